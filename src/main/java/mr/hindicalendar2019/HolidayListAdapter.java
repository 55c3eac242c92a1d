/*
 * Shows holidays as list rows with a day, a name and a short month name, reusing inflated rows
 * through a ViewHolder kept in each view's tag. The two typefaces and the month-name array are
 * loaded once in the constructor and used for every row.
 */
package mr.hindicalendar2019;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HolidayListAdapter extends ArrayAdapter<HolidayPojo> {

    Context mContext;
    Typeface custom_font = null;
    Typeface custom_font_thin = null;
    private List<String> monthShortNames;

    // Provide a suitable constructor (depends on the kind of dataset)
    public HolidayListAdapter(Context context, ArrayList<HolidayPojo> data) {
        super(context, R.layout.holiday_list_list_item, data);
        mContext = context;
        // Typefaces are read from assets once here and applied only to newly inflated rows,
        // because recycled rows already carry them.
        custom_font = Typeface.createFromAsset(mContext.getAssets(), "fonts/HelveticaNeue.ttf");
        custom_font_thin = Typeface.createFromAsset(mContext.getAssets(), "fonts/helveticaneue-light.ttf");
        monthShortNames = Arrays.asList(mContext.getResources().getStringArray(R.array.months_short));
    }

    private static class ViewHolder {
        TextView txtDate;
        TextView txtHoliday;
        TextView month;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolidayPojo holiday = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        // A new row is inflated and its views looked up once. Later calls with a recycled view
        // take them from the tag instead of searching the layout again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.holiday_list_list_item, parent, false);
            viewHolder.txtDate = convertView.findViewById(R.id.date);
            viewHolder.txtHoliday = convertView.findViewById(R.id.name);
            viewHolder.txtHoliday.setTypeface(custom_font);
            viewHolder.month = convertView.findViewById(R.id.month);
            viewHolder.month.setTypeface(custom_font_thin);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.txtDate.setText(holiday.date);
        viewHolder.txtHoliday.setText(holiday.holiday);
        // holiday.month is one-based text, so '3' shows months_short element 2. A non-numeric
        // month, or one outside the array's range, throws.
        viewHolder.month.setText(monthShortNames.get(Integer.parseInt(holiday.month)-1));

        return convertView;
    }
}
