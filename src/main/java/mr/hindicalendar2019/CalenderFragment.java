/*
 * Shows one month as a seven-column grid, with that month's holidays listed below it. onCreateView
 * reads the month index and starts LoadDataAsync. processData runs in the background and builds
 * the data cells and the holidays list from GSDBHelper's day records. The post step then binds
 * both to the grid and the list. onItemClick later reads data to open an AlertBox for a tapped
 * day.
 */
package mr.hindicalendar2019;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalenderFragment extends Fragment implements RecyclerAdapter.ItemClickListener {
    public static final String ARG_OBJECT = "object";
    final int numberOfColumns = 7;
    /**
     * Taken from ARG_OBJECT and used directly as an index into daysInMonth and the months array,
     * so it must lie in 0..11.
     */
    int month = 0;
    TextView tvHeader;
    private View rootView;
    private RecyclerView recyclerView;
    private RecyclerAdapter adapter;
    private final String TAG = "CalenderFragment";
    private AdView mAdView;
    private ProgressBar pb;
    public TransactionPojo[] data = null;
    private String[] weekNames = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    ListView lv;
    private int[] daysInMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    private Map<String, TransactionPojo> daysMap = new HashMap<>();
    private List<String> months;
    private ArrayList<HolidayPojo> holidays = new ArrayList<>();

    private void initiateAdd() {
        mAdView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.calendar_fragment, container, false);
        initiateAdd();
        Bundle args = getArguments();
        month = args.getInt(ARG_OBJECT);
        months = Arrays.asList(getActivity().getResources().getStringArray(R.array.months));
        recyclerView = rootView.findViewById(R.id.recyclerView);
        pb = rootView.findViewById(R.id.pb);
        lv = rootView.findViewById(R.id.lv);
        tvHeader = rootView.findViewById(R.id.tvHeader);
        new LoadDataAsync().execute();
        return rootView;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The first seven positions are the weekday header cells, so taps on them are ignored. Of
        // the other cells, only those with a non-empty DATE open the dialog.
        if (position >= 7) {
            if (data[position].DATE.length() > 0) {
                new AlertBox(getActivity(), data[position], months.get(month)).show();
            }
        }
    }

    private void processData() {
        // Cleared first so that running this again on the same fragment does not duplicate
        // holidays.
        holidays.clear();
        daysMap = GSDBHelper.getDays(getActivity(), month);
        Log.e("daysMap.size()", daysMap.size() + "");
        String day = GSHelper.getFirstDay(2019, month);
        Log.e("day", day);
        // i starts at 7 and the search walks weekNames until it finds the month's first weekday.
        // Once found, i - 7 is that weekday's index, which is also the number of blank cells
        // before day 1.
        int i = weekNames.length;
        while (true) {
            if (weekNames[i - weekNames.length].equalsIgnoreCase(day)) {
                break;
            } else {
                i++;
            }
        }
        int blanks = i - weekNames.length;
        // Example: a 31-day month starting on Wed gives i = 10, blanks = 3 and len = 41. Cells 0-6
        // are headers, 7-9 are blanks and 10-40 hold days 1 to 31.
        int len = daysInMonth[month] + i;
        data = new TransactionPojo[len];
        List<String> weeks = Arrays.asList(getResources().getStringArray(R.array.weeks));
        for (i = 0; i < weekNames.length; i++) {
            data[i] = new TransactionPojo(weeks.get(i));
        }
        for (i = weekNames.length; i < weekNames.length + blanks; i++) {
            data[i] = new TransactionPojo("");
        }
        int day1 = 1;
        for (i = weekNames.length + blanks; i < data.length; i++, day1++) {
            // daysMap is keyed by the day number as a string. A day without a stored record gets a
            // cell built from its number alone, and only stored records can add holidays.
            if (daysMap.containsKey(day1 + "")) {
                data[i] = daysMap.get(day1 + "");
                if (data[i].HOLIDAY.length() > 0) {
                    holidays.add(new HolidayPojo(data[i].DATE, data[i].HOLIDAY));
                }
            } else {
                data[i] = new TransactionPojo(day1);
            }
        }

    }

    class LoadDataAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pb.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Work is skipped if the fragment is detached, because processData needs the activity
            // and its resources.
            if (isAdded()) processData();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The fragment may have been detached while loading, and touching its views or
            // resources then would fail.
            if (!isAdded()) return;
            pb.setVisibility(View.GONE);
            // Seven columns make the first seven cells the header row and place each later cell
            // under its weekday.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), numberOfColumns));
            adapter = new RecyclerAdapter(getActivity(), data);
            adapter.setClickListener(CalenderFragment.this);
            recyclerView.setAdapter(adapter);
            lv.setAdapter(new HolidaysAdapter(getActivity(), holidays));
            if (holidays.size() > 0)
                tvHeader.setText(holidays.size() + " " + getResources().getString(R.string.holidays_txt));
            else
                tvHeader.setText(getResources().getString(R.string.holidays_no_txt));
        }
    }
}
