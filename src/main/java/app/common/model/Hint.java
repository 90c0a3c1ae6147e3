/*
 * A hint text and its translation, with an integer priority.
 */
package app.common.model;

public class Hint
{
    public int priority;
    public String text;
    public String translation;
}
