/*
 * Feeds the side menu from AppUtils.getItems, read again on every call. A title containing ###
 * marks a section header, shown without the marker and not selectable; other rows show the item's
 * icon and title. The English title replaces the default one when SettingsFragment reports English
 * enabled.
 */
package app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldenia.rebindictplus.R;
import com.taldenia.rebindictplus.fragments.SettingsFragment;
import com.taldenia.rebindictplus.shared.AppUtils;

public class MenuAdapter extends BaseAdapter
{
    Context context;

    public MenuAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public int getCount() {
        return AppUtils.getInstance().getItems(context).size();
    }

    @Override
    public Object getItem(int position) {
        return AppUtils.getInstance().getItems(context).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View cell;
        MenuItem item =  AppUtils.getInstance().getItems(context).get(position);

        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Loads the icon before building the row; for headers loadIcon returns at once.
        AppUtils.getInstance().getItems(context).get(position).loadIcon(context);


            // The header test reads title even when titleEnglish is shown, so the default title
            // alone decides the row kind; a title "###A" is shown as "A".
            if (item.title.contains("###"))
            {
                // Inflating with parent and false takes its layout params without attaching the
                // row; convertView is not reused.
                cell = mInflater.inflate(R.layout.cell_menu_header, parent, false);
                TextView txt = (TextView) cell.findViewById(R.id.my_id_header_title_menu);

                String s = item.title;
                if (SettingsFragment.isEnglishLangEnabled(context))
                    s = item.titleEnglish;
                s = s.replace("###", "");
                txt.setText(s);
            }
            else
            {
                cell = mInflater.inflate(R.layout.cell_menu_main, parent, false);
                TextView txt = (TextView) cell.findViewById(R.id.my_Id_TextView_Menu_Cell_Main_Title);
                ImageView imageView = (ImageView) cell.findViewById(R.id.myId_imageView_menu_Icon);
                imageView.setImageDrawable(item.icon);

                String s = item.title;
                if (SettingsFragment.isEnglishLangEnabled(context))
                    s = item.titleEnglish;
                // Regular rows show the title as is, with no ### removal.
                txt.setText(s);
        }
        return cell;
    }

    public boolean isEnabled(int position)
    {
        // Uses the same ### test as getView, so header rows can't be clicked; the two checks must
        // stay in step.
        return !( AppUtils.getInstance().getItems(context).get(position).title.contains("###"));
    }
}
