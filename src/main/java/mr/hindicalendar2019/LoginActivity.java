/*
 * Acts as the home screen. It shows a banner ad and three buttons in one bundled font: one opens
 * the calendar, and two open HolidayListActivity in different modes. On every resume it asks
 * GSDBHelper how many rows the device table holds and, when there are none, hands over to
 * SetupActivity. It also holds a converter: a single read of the "2019" node passes the snapshot
 * to LoadDataAsync, which reshapes it off the main thread. Back on the main thread, that task
 * writes the result under "2019V1", the node SetupActivity downloads.
 */
package mr.hindicalendar2019;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LoginActivity extends AppCompatActivity {

    String TAG = "LoginActivity";
    private FirebaseDatabase database;

    private AdView mAdView;

    /**
     * Loads a banner into the layout's adView slot. It must run after setContentView, since
     * findViewById returns null before the layout is inflated.
     */
    private void initiateAdd() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_activity);
        initiateAdd();

        Button btnCalender = findViewById(R.id.btnCalender);
        btnCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(i);
            }
        });

        Button btnHolidays = findViewById(R.id.btnHolidays);
        btnHolidays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginActivity.this, HolidayListActivity.class);
                // The "key" extra is the only difference between this button and the next. Its
                // values, "H" and "F", match the field keys handled in LoadDataAsync and
                // TransactionPojo.
                i.putExtra("key", "H");
                startActivity(i);
            }
        });

        Button btnSpecial = findViewById(R.id.btnSpecial);
        btnSpecial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginActivity.this, HolidayListActivity.class);
                i.putExtra("key", "F");
                startActivity(i);
            }
        });

        // The font is loaded from assets once and shared by the three buttons and the header text.
        Typeface custom_font = Typeface.createFromAsset(this.getAssets(), "fonts/HelveticaNeue.ttf");
        btnCalender.setTypeface(custom_font);
        btnHolidays.setTypeface(custom_font);
        btnSpecial.setTypeface(custom_font);
        ((TextView)findViewById(R.id.tvHeader)).setTypeface(custom_font);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This check sits in onResume, so it repeats whenever the screen comes back to the front,
        // for example after SetupActivity's Go button starts this activity again. finish() drops
        // this instance so the setup screen takes its place instead of stacking above it.
        if (GSDBHelper.getCount(this, GSDBHelper.DEVICE_TABLE) == 0) {
            startActivity(new Intent(LoginActivity.this, SetupActivity.class));
            finish();
        }

    }

    private void loadDataFromServer() {
        // The node is read once rather than watched, and the snapshot goes to a background task
        // for the walk over every month and date.
        DatabaseReference myRef = database.getReference("2019");
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.d(TAG, "onDataChange: Data received");
                new LoadDataAsync(dataSnapshot).execute();

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Failed to read value
                Log.w(TAG, "Failed to read value.", databaseError.toException());
            }
        });
    }

    /**
     * Only defers to the default back behaviour, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Turns a snapshot of month, date and field nodes into nested maps keyed the same way. Holiday
     * (H) and special (F) entries are recoded as indexes into string-array resources. yearMap is
     * filled in the background and read only in onPostExecute.
     */
    class LoadDataAsync extends AsyncTask<Void, Void, Void> {
        Map<String, Object> yearMap = new HashMap<String, Object>();
        private DataSnapshot dataSnapshot;

        public LoadDataAsync(DataSnapshot dataSnapshot) {
            this.dataSnapshot = dataSnapshot;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("onPreExecute", "Processing data now.");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The resource arrays are read once per run. A name's position in these lists is the
            // number stored in place of the name.
            final List<String> holidays = Arrays.asList(getResources().getStringArray(R.array.holidays));
            final List<String> specialMuhurthas = Arrays.asList(getResources().getStringArray(R.array.specialMuhurthas));
            try {
                yearMap.clear();
                // Month and date keys are trimmed before use, so " 05" and "05" land on one entry
                // and the later one wins.
                for (DataSnapshot month : dataSnapshot.getChildren()) {
                    Iterator<DataSnapshot> dates = month.getChildren().iterator();
                    Map<String, Object> monthMap = new HashMap<String, Object>();
                    while (dates.hasNext()) {
                        DataSnapshot date = dates.next();
                        Log.e("DATE", date.getKey().trim());
                        Map<String, String> dateMap = new HashMap<String, String>();
                        // A failure inside one date is caught here. That date keeps the fields
                        // copied so far, and the walk moves on to the next date.
                        try {
                            for (DataSnapshot field : date.getChildren()) {
                                // The H value is a comma list of names. Each token found in
                                // holidays adds its index to indices, and any token not found puts
                                // the whole raw value into dateMap. If at least one token matched,
                                // the index list overwrites that raw value below, so unmatched
                                // names are dropped; with no match the raw text stays. Example:
                                // "A,B", with A at index 3 and B absent, gives H = "3".
                                if (field.getKey().equalsIgnoreCase("H")) {
                                    String indices = "";
                                    String splits[] = field.getValue().toString().trim().split("\\,");
                                    for (int i = 0; i < splits.length; i++) {
                                        if (holidays.contains(splits[i])) {
                                            if (indices.length() > 0) {
                                                indices = indices + ",";
                                            }
                                            indices = indices + holidays.indexOf(splits[i].trim());
                                        } else
                                            dateMap.put(field.getKey(), field.getValue().toString());
                                    }
                                    if(indices.trim().length()>0){
                                        dateMap.put(field.getKey(), indices);
                                    }
                                } else if (field.getKey().equalsIgnoreCase("F")) {
                                    String indices = "";
                                    String splits[] = field.getValue().toString().trim().split("\\,");
                                    for (int i = 0; i < splits.length; i++) {
                                        if (specialMuhurthas.contains(splits[i])) {
                                            if (indices.length() > 0) {
                                                indices = indices + ",";
                                            }
                                            indices = indices + specialMuhurthas.indexOf(splits[i]);
                                        } else
                                            dateMap.put(field.getKey(), field.getValue().toString());
                                    }
                                    if(indices.trim().length()>0){
                                        dateMap.put(field.getKey(), indices);
                                    }
                                } else {
                                    // Every other field is copied as its string value, unchanged.
                                    dateMap.put(field.getKey(), field.getValue().toString());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        // The date map is stored even when it is empty or only partly filled after
                        // an exception.
                        monthMap.put(date.getKey().trim(), dateMap);
                    }
                    yearMap.put(month.getKey().trim(), monthMap);
                    Log.e("Month", month.getKey().trim());

                }
            } catch (Exception e) {
                // An error outside a single date stops the walk. yearMap keeps the months finished
                // so far and is still written in onPostExecute.
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e("onPostExecute", "Processed successfully.");
            // setValue replaces everything under "2019V1" with yearMap. The completion listener
            // logs the same message whether or not databaseError is set.
            DatabaseReference mDatabase = database.getReference("2019V1");
            mDatabase.setValue(yearMap, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    Log.e("onComplete", "Data Updated in firebase.");
                }
            });
        }
    }
}
