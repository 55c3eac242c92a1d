/*
 * A home screen whose three buttons open the calendar, or the holiday list in holiday ("H") or
 * festival ("F") mode, and which also rewrites calendar data on Firebase. onCreate sets up ads and
 * fonts, then reads the whole source node once. LoadDataAsync rebuilds that snapshot off the main
 * thread into nested maps, turning holiday and festival names into indices into local string
 * arrays. It then writes the result to a second node from the main thread. onResume sends the user
 * to SetupActivity and closes this screen while the device table is empty.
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
import java.util.List;
import java.util.Map;

public class DeveloperActivity extends AppCompatActivity {

    private FirebaseDatabase database;
    private AdView mAdView;
    String TAG = "LoginActivity";

    private void initiateAdd() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        initiateAdd();
        Button button = findViewById(R.id.btnCalender);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeveloperActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
        Button button2 = findViewById(R.id.btnHolidays);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeveloperActivity.this, HolidayListActivity.class);
                // The "key" extra picks the list mode: "H" here, and "F" for the specials button
                // below.
                intent.putExtra("key", "H");
                startActivity(intent);
            }
        });
        Button button3 = findViewById(R.id.btnSpecial);
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeveloperActivity.this, HolidayListActivity.class);
                intent.putExtra("key", "F");
                startActivity(intent);
            }
        });
        // The font asset is loaded once and shared by all three buttons and the header.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue.ttf");
        button.setTypeface(typeface);
        button2.setTypeface(typeface);
        button3.setTypeface(typeface);
        TextView tvHeader = findViewById(R.id.tvHeader);
        tvHeader.setTypeface(typeface);
        database = FirebaseDatabase.getInstance();
        loadDataFromServer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, after onCreate has already started the Firebase read. That
        // read's listener is not removed by finish(), so the conversion can still run after this
        // redirect.
        if (GSDBHelper.getCount(this, GSDBHelper.DEVICE_TABLE) == 0) {
            //show setup screen
            Intent intent = new Intent(this, SetupActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void loadDataFromServer() {
        DatabaseReference myRef = database.getReference("2019V1");
        // A single-value listener fires once with the full snapshot and then detaches, so later
        // server changes do not start the conversion again.
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.d(TAG, "onDataChange: Data received");
                // Firebase delivers this callback on the main thread, so the conversion of the
                // whole snapshot is handed to a background task.
                new LoadDataAsync(dataSnapshot).execute();
            }

            // On failure only a warning is logged, and nothing is converted or written.
            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.w(TAG, "Failed to read value.", error.toException());
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    class LoadDataAsync extends AsyncTask<Void, Void, Void> {

        private DataSnapshot dataSnapshot;
        /**
         * Filled in doInBackground and read in onPostExecute; AsyncTask makes the background
         * writes visible to the main thread.
         */
        Map<String, Object> yearMap = new HashMap<>();

        public LoadDataAsync(DataSnapshot dataSnapshot) {
            this.dataSnapshot = dataSnapshot;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A name's position in these resource arrays is the index stored in its place, so
            // reordering the arrays changes what stored indices mean.
            List<String> holidaysList = Arrays.asList(getResources().getStringArray(R.array.holidays));
            List<String> specialsList = Arrays.asList(getResources().getStringArray(R.array.specialMuhurthas));
            try {
                yearMap.clear();
                // month -> date -> field; holiday and festival names are replaced by their array indices, unless one of them is unknown
                for (DataSnapshot month : dataSnapshot.getChildren()) {
                    Map<String, Object> monthMap = new HashMap<>();
                    for (DataSnapshot date : month.getChildren()) {
                        Map<String, Object> dateMap = new HashMap<>();
                        try {
                            for (DataSnapshot field : date.getChildren()) {
                                if (field.getKey().equalsIgnoreCase("H")) {
                                    // Example: with "A" at 4 and "B" at 9 in holidaysList, "A, B"
                                    // becomes "4,9". "A, X" with X unknown instead stores the raw
                                    // "A, X" string.
                                    String[] temp = field.getValue().toString().trim().split("\\,");
                                    String indices = "";
                                    for (int i = 0; i < temp.length; i++) {
                                        if (holidaysList.contains(temp[i].trim())) {
                                            // A comma goes only between indices, so a single known
                                            // name gives just its index with no separator.
                                            if (indices.length() > 0)
                                                indices = indices + ",";
                                            indices = indices + holidaysList.indexOf(temp[i].trim());
                                        } else {
                                            dateMap.put(field.getKey(), field.getValue().toString());
                                            Log.e("H-" + date.getKey() + "-" + month.getKey(), field.getValue().toString().trim());
                                        }
                                    }
                                    // The containsKey check keeps any raw value stored because of
                                    // an unknown name. Otherwise the joined indices replace the
                                    // name list.
                                    if (indices.trim().length() > 0 && !dateMap.containsKey(field.getKey()))
                                        dateMap.put(field.getKey(), indices);
                                } else if (field.getKey().equalsIgnoreCase("F")) {
                                    String[] temp = field.getValue().toString().trim().split("\\,");
                                    String indices = "";
                                    for (int i = 0; i < temp.length; i++) {
                                        if (specialsList.contains(temp[i].trim())) {
                                            if (indices.length() > 0)
                                                indices = indices + ",";
                                            indices = indices + specialsList.indexOf(temp[i].trim());
                                        } else {
                                            dateMap.put(field.getKey(), field.getValue().toString());
                                            Log.e("F-" + date.getKey() + "-" + month.getKey(), field.getValue().toString().trim());
                                        }
                                    }
                                    if (indices.trim().length() > 0 && !dateMap.containsKey(field.getKey()))
                                        dateMap.put(field.getKey(), indices);
                                } else {
                                    // Every other field is copied as its string form, so numbers
                                    // or booleans from the server are written back as text.
                                    dateMap.put(field.getKey(), field.getValue().toString());
                                }
                            }
                        } catch (Exception e) {
                            // A field that throws, for example a null value whose toString fails,
                            // ends the loop for that date. The fields converted before it are
                            // still stored.
                            e.printStackTrace();
                        }
                        // Date and month keys are trimmed before use, while field keys keep their
                        // original text and case.
                        monthMap.put(date.getKey().trim(), dateMap);
                    }
                    yearMap.put(month.getKey().trim(), monthMap);
                    Log.e("Month", month.getKey().trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("onPreExecute", "Processing data now.");
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.e("onPostExecute", "Processed successfully.");
            // setValue replaces everything under this path with yearMap exactly as the background
            // step left it.
            DatabaseReference myRef2 = database.getReference("2019V2");

            myRef2.setValue(yearMap, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    Log.e("onComplete", "Data Updated in firebase.");
                }
            });
        }
    }
}
