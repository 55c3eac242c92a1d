/*
 * Checks the January page of the month pager against the sample database. The setup method syncs
 * the sample into the device table, opens MainActivity and waits until the first fragment's grid
 * has laid out the cells the tests read. The helpers read cells by adapter position, so every
 * position below counts 7 weekday headers first. The last test holds the AsyncTasks back, so that
 * their results arrive after the activity is destroyed, and passes if that raises nothing.
 */
package mr.hindicalendar2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CalendarTest {

    private CalenderFragment january;

    @Before
    public void openTheCalendar() throws Exception {
        AppTestSupport.sync();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(12, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
        // Fragment 0 is January. Its content loads asynchronously, so the wait ends only once the
        // view exists and the holder for day 15 (position 23) is laid out.
        january = (CalenderFragment) main.getSupportFragmentManager().getFragments().get(0);
        AppTestSupport.idleUntil(() -> january.getView() != null
                && ((RecyclerView) january.getView().findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(23) != null);
    }

    private View cell(int position) {
        RecyclerView grid = january.getView().findViewById(R.id.recyclerView);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int dateColour(View cell) {
        return ((TextView) cell.findViewById(R.id.text_date)).getCurrentTextColor();
    }

    @Test
    public void januaryPageShowsHeadersBlanksDaysAndHolidays() {
        RecyclerView grid = january.getView().findViewById(R.id.recyclerView);
        // The count is 7 headers, plus 2 empty cells because the month's first falls on a Tuesday,
        // plus 31 days. Position 8 is the second of those empty cells.
        assertEquals(7 + 2 + 31, grid.getAdapter().getItemCount());
        assertEquals("Sun", text(cell(0), R.id.header_text));
        assertEquals(2, grid.getAdapter().getItemViewType(8));

        // Position 9 is day 1 (7 headers + 2 blanks). It carries a holiday and shows red with no
        // festival marker. Day 2 at position 10 is plain black, and day 15 at position 23 takes
        // the festival colour.
        View first = cell(9);
        assertEquals("1", text(first, R.id.text_date));
        assertEquals("Ekadashi", text(first, R.id.text_tidhi));
        assertEquals("16:46", text(first, R.id.text_tidhiTime));
        assertEquals("Anuradha", text(first, R.id.text_star));
        assertEquals("21:23", text(first, R.id.text_starTime));
        int red = january.getResources().getColor(R.color.colorRed);
        assertEquals(red, dateColour(first));
        assertEquals(View.GONE, first.findViewById(R.id.viewFestival).getVisibility());
        assertEquals(0xFF000000, dateColour(cell(10)));
        assertEquals(january.getResources().getColor(R.color.colorFestival), dateColour(cell(23)));

        // Position 14 is day 6, a Sunday, which is red and shows both the tidhi and festival
        // markers.
        View sunday = cell(14);
        assertEquals(red, dateColour(sunday));
        assertEquals(View.VISIBLE, sunday.findViewById(R.id.viewTidhi).getVisibility());
        assertEquals(View.VISIBLE, sunday.findViewById(R.id.viewFestival).getVisibility());

        // The header and the list below the grid both count the month's three holidays.
        assertEquals("3 Holidays", january.tvHeader.getText().toString());
        ListView holidays = january.getView().findViewById(R.id.lv);
        assertEquals(3, holidays.getAdapter().getCount());
        assertEquals("New Year's Day", ((HolidayPojo) holidays.getAdapter().getItem(0)).holiday);
    }

    @Test
    public void tappingADayOpensItsDetails() {
        // Day 1's dialog splits the stored tidhi and star values (name-time) into labelled lines.
        // It shows the holiday, hides the empty festival line, and OK dismisses it.
        cell(9).performClick();
        AlertBox box = (AlertBox) ShadowDialog.getLatestDialog();
        assertEquals("1", box.txt_date.getText().toString());
        assertEquals("January, 2019", box.txt_monthYear.getText().toString());
        assertEquals("Tidhi - Ekadashi-16:46", box.txt_tidhi.getText().toString());
        assertEquals("Star - Anuradha-21:23", box.txt_star.getText().toString());
        assertEquals("New Year's Day", box.txt_holiday.getText().toString());
        assertEquals(View.GONE, box.txt_festival.getVisibility());
        box.txtok.performClick();
        assertFalse(box.isShowing());

        // Day 15 has a festival but no holiday, so the holiday text and its heading are hidden.
        cell(23).performClick();
        AlertBox festival = (AlertBox) ShadowDialog.getLatestDialog();
        assertTrue(festival.isShowing());
        assertEquals(View.GONE, festival.txt_holiday.getVisibility());
        assertEquals(View.GONE, festival.tvHH.getVisibility());
        assertEquals("Pongal", festival.txt_festival.getText().toString());
    }

    @Test
    public void leavingBeforeTheMonthsLoadDoesNotCrash() {
        List<Runnable> held = new ArrayList<>();
        // Queued AsyncTask runnables are kept instead of run, so the test picks when each one
        // works.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Only the first held task runs before the activity is paused, stopped and destroyed. The
        // rest, and the main-looper results they post, run afterwards, and the test passes if none
        // of that throws.
        held.remove(0).run();
        main.pause().stop().destroy();
        held.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
