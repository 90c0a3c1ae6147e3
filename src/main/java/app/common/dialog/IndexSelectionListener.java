/*
 * Callback that receives a selected position as an int index.
 */
package app.common.dialog;

public interface IndexSelectionListener
{
    public void select(int index);
}
