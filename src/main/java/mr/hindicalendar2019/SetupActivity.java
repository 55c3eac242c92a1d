/*
 * Downloads the "2019V1" node once from Firebase Realtime Database and passes the snapshot to
 * GSDBHelper.insertFromBackup on a background thread. When that finishes, the screen shows a done
 * state with a Go button. Go also appears after a failed read: it starts LoginActivity, whose
 * onResume sends the user back here while the device table is still empty, which gives a retry.
 * Back presses are ignored, so the screen closes only through Go.
 */
package mr.hindicalendar2019;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class SetupActivity extends AppCompatActivity {

    private TextView tvTitle, tvMessage;
    private ImageView iv;
    private Button btnGo;
    private ProgressBar progressBar;
    private String TAG="SetupActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_activity);

        iv = findViewById(R.id.iv);
        progressBar = findViewById(R.id.progress);
        tvTitle = findViewById(R.id.tvTitle);
        tvMessage = findViewById(R.id.tvMessage);
        btnGo = findViewById(R.id.btnGo);
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(SetupActivity.this,LoginActivity.class);
                startActivity(i);
                finish();
            }
        });
        // Starting state: the spinner shows, and Go stays hidden until the read fails or the data
        // is stored.
        btnGo.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        iv.setImageResource(R.drawable.app_sync);
        tvTitle.setText("Synchronization");
        tvMessage.setText("Loading " + getResources().getString(R.string.app_name) + " from cloud.\nVersion 1.0");
        loadDataFromServer();
    }

    private void loadDataFromServer() {
        // A single-value listener fires once with the whole node; each onCreate issues one such
        // read.
        FirebaseDatabase.getInstance().getReference("2019V1").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.d(TAG, "onDataChange: Data received");
                new LoadDataAsync(dataSnapshot).execute();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Failed to read value
                Log.w(TAG, "Failed to read value.", databaseError.toException());
                tvTitle.setText("Synchronization failed!");
                tvMessage.setText("Could not load " + getResources().getString(R.string.app_name) + " from cloud.\nTap Go to try again.");
                btnGo.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
    }

    class LoadDataAsync extends AsyncTask<Void, Void, Void> {
        private DataSnapshot dataSnapshot;
        public LoadDataAsync(DataSnapshot dataSnapshot) {
            this.dataSnapshot = dataSnapshot;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread. onPostExecute then updates the views on the main thread,
            // so the done state appears only after this call returns.
            GSDBHelper.insertFromBackup(SetupActivity.this,dataSnapshot);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            iv.setImageResource(R.drawable.app_sync_done);
            tvTitle.setText("Up to Date!");
            tvMessage.setText(getResources().getString(R.string.app_name)+" is updated.\nVersion 1.0");
            btnGo.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

}
