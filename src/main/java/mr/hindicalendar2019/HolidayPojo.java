/*
 * Holds one holiday's date, name and month as strings; the two-argument constructor leaves month
 * as the empty string.
 */
package mr.hindicalendar2019;

import android.database.Cursor;

public class HolidayPojo {

    public String date = "";
    public String holiday = "";
    public String month = "";

    public HolidayPojo(String date, String holiday) {
        this.date = date;
        this.holiday = holiday;
    }

    /**
     * Reads the cursor's current row, so the cursor must already be positioned; holidayType names
     * the column holding the holiday text.
     */
    public HolidayPojo(Cursor cursor, String holidayType) {
        date = cursor.getString(cursor.getColumnIndex(GSDBHelper.DATE));
        month = cursor.getString(cursor.getColumnIndex(GSDBHelper.MONTH));
        holiday = cursor.getString(cursor.getColumnIndex(holidayType));
    }
}
