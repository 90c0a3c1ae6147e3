/*
 * Adapts the static TranslateDialog.languages list to a list view, one row per language showing
 * its Kurdish name.
 */
package app.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldenia.rebindictplus.R;

class TranslateMenuAdapter extends BaseAdapter
{
    Context context;

    public TranslateMenuAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count follows the current size of that shared list.
        return TranslateDialog.languages.size();
    }

    @Override
    public Object getItem(int position)
    {
        // getItem and getItemId carry no data, so click handlers must read
        // TranslateDialog.languages by position themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View cell;
        LayoutInflater inflater = LayoutInflater.from(context);
        // convertView is ignored: each call inflates a new row, without a parent.
        cell = inflater.inflate(R.layout.cell_translate_menu, null);
        TextView textView = (TextView) cell.findViewById(R.id.my_Id_TextView);
        textView.setText(TranslateDialog.languages.get(position).kurdish);

        return cell;
    }


}
