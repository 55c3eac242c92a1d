/*
 * Checks the rows HolidayListActivity builds from the synced table for the holiday (H) and
 * special-day (F) keys.
 */
package mr.hindicalendar2019;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HolidayListTest {

    /**
     * Starts a fresh list activity for the key and renders one row through the adapter with no
     * recycled view. It returns the row count with the row's date, month and name, e.g. "5: 1 Jan
     * New Year's Day".
     */
    private static String row(String key, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HolidayListActivity.class).putExtra("key", key);
        ListView list = Robolectric.buildActivity(HolidayListActivity.class, intent).setup().get().findViewById(R.id.list);
        View row = list.getAdapter().getView(position, null, list);
        return list.getAdapter().getCount() + ": " + text(row, R.id.date) + " " + text(row, R.id.month) + " " + text(row, R.id.name);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsHolidaysAndSpecialDays() throws Exception {
        // The device table is filled from the sample first, so the rows below come from it.
        AppTestSupport.sync();
        assertEquals("5: 1 Jan New Year's Day", row("H", 0));
        assertEquals("5: 14 Apr Ram Navami,Ambedkar Jayanti", row("H", 3));
        assertEquals("3: 13 Jan Lohri", row("F", 0));
        assertEquals("3: 19 Apr Hanuman Jayanti", row("F", 2));
    }
}
