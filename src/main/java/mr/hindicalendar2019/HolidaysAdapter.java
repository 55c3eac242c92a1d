/*
 * Shows holidays as list rows with a date and a name, reusing inflated rows through a ViewHolder
 * stored in each view's tag.
 */
package mr.hindicalendar2019;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class HolidaysAdapter extends ArrayAdapter<HolidayPojo> {

    Context mContext;
    /**
     * Holds the same list passed to the superclass; getView reads items through getItem instead.
     */
    private ArrayList<HolidayPojo> dataSet;

    // Provide a suitable constructor (depends on the kind of dataset)
    public HolidaysAdapter(Context context, ArrayList<HolidayPojo> data) {
        super(context, R.layout.holiday_list_item, data);
        this.dataSet = data;
        this.mContext = context;
    }

    private static class ViewHolder {
        TextView txtDate;
        TextView txtHoliday;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolidayPojo holiday = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        // Views are looked up once per inflated row, and recycled rows reuse the holder from their
        // tag. Text is set on every call, so a reused row always shows the current item.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.holiday_list_item, parent, false);
            viewHolder.txtDate = convertView.findViewById(R.id.date);
            viewHolder.txtHoliday = convertView.findViewById(R.id.name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.txtDate.setText(holiday.date);
        viewHolder.txtHoliday.setText(holiday.holiday);

        return convertView;
    }
}
