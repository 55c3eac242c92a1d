/*
 * Shows a holiday list: the launching intent's "key" extra goes to GSDBHelper.getHolidays, and
 * HolidayListAdapter renders the returned holidays in the layout's list view.
 */
package mr.hindicalendar2019;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

public class HolidayListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.holiday_list_activity);
        ListView list = findViewById(R.id.list);
        list.setAdapter(new HolidayListAdapter(this, GSDBHelper.getHolidays(this, getIntent().getStringExtra("key"))));
    }
}
