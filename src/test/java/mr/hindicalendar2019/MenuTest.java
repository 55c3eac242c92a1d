/*
 * Runs the same checks against both menu activities, LoginActivity and DeveloperActivity. With an
 * empty device table each one hands over to SetupActivity and finishes. Once synced, each stays
 * open, and its three buttons start the calendar or the holiday list with key H or F.
 */
package mr.hindicalendar2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void emptyTableOpensSetup() throws Exception {
        // This only points the replacement at the sample. With no sync, the table stays empty.
        AppTestSupport.useCopyOfSample();
        for (Class<? extends Activity> menu : new Class[] {LoginActivity.class, DeveloperActivity.class}) {
            Activity activity = Robolectric.setupActivity(menu);
            assertEquals(SetupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void buttonsOpenTheCalendarAndTheLists() throws Exception {
        AppTestSupport.sync();
        for (Class<? extends Activity> menu : new Class[] {LoginActivity.class, DeveloperActivity.class}) {
            Activity activity = Robolectric.setupActivity(menu);
            assertFalse(activity.isFinishing());

            activity.findViewById(R.id.btnCalender).performClick();
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

            // getNextStartedActivity takes intents off the queue, so each read sees the intent of
            // the click just made.
            activity.findViewById(R.id.btnHolidays).performClick();
            Intent holidays = shadowOf(activity).getNextStartedActivity();
            assertEquals(HolidayListActivity.class.getName(), holidays.getComponent().getClassName());
            assertEquals("H", holidays.getStringExtra("key"));

            activity.findViewById(R.id.btnSpecial).performClick();
            Intent special = shadowOf(activity).getNextStartedActivity();
            assertEquals(HolidayListActivity.class.getName(), special.getComponent().getClassName());
            assertEquals("F", special.getStringExtra("key"));
        }
    }
}
