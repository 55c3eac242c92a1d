/*
 * Exercises the first-run sync and the backup import over the JSON file behind the Firebase
 * replacement. read2019V1 fetches the 2019V1 node through the replacement, whose results arrive on
 * the main looper, and the tests pass it straight to GSDBHelper.insertFromBackup. The tests then
 * read the device table through getCount and getDays.
 */
package mr.hindicalendar2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private static String text(SetupActivity setup, int id) {
        return ((TextView) setup.findViewById(id)).getText().toString();
    }

    @Test
    public void syncFillsTheTableThenGoOpensTheMenu() throws Exception {
        // The sample fills nine rows. Back is ignored on this screen, and Go opens LoginActivity
        // and closes setup.
        SetupActivity setup = AppTestSupport.sync();
        assertEquals("Up to Date!", text(setup, R.id.tvTitle));
        assertEquals(View.GONE, setup.findViewById(R.id.progress).getVisibility());
        assertEquals(9, GSDBHelper.getCount(setup, GSDBHelper.DEVICE_TABLE));
        setup.onBackPressed();
        assertFalse(setup.isFinishing());

        setup.findViewById(R.id.btnGo).performClick();
        Intent next = shadowOf(setup).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(setup.isFinishing());
    }

    @Test
    public void unreadableStoreLetsTheUserTryAgain() {
        // Points the replacement at a missing file, so the read fails and the listener's
        // onCancelled is posted to the main looper. idle then delivers it.
        System.setProperty("firebase.database.file", "no-such-file.json");
        SetupActivity setup = Robolectric.setupActivity(SetupActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Synchronization failed!", text(setup, R.id.tvTitle));
        assertEquals(View.GONE, setup.findViewById(R.id.progress).getVisibility());
        // The failure leaves the table empty, yet Go still opens LoginActivity.
        assertEquals(0, GSDBHelper.getCount(setup, GSDBHelper.DEVICE_TABLE));
        setup.findViewById(R.id.btnGo).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
    }

    private static DataSnapshot read2019V1() {
        // A one-slot array lets the anonymous listener hand the snapshot out, since a captured
        // local must be effectively final.
        DataSnapshot[] read = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference("2019V1").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                read[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        AppTestSupport.idleUntil(() -> read[0] != null);
        return read[0];
    }

    @Test
    public void aFailedImportKeepsTheRowsAndALaterImportStillWorks() throws Exception {
        SetupActivity setup = AppTestSupport.sync();
        // A fresh copy is made and then overwritten with a tree whose indices the import rejects.
        // The nine rows from the earlier sync stay in the table.
        File data = AppTestSupport.useCopyOfSample();
        Files.write(data.toPath(), "{\"2019V1\": {\"1\": {\"1\": {\"H\": \"0\"}, \"2\": {\"H\": \"99\"}}}}".getBytes(StandardCharsets.UTF_8));
        // The rejected import returns false and keeps all nine rows.
        assertFalse(GSDBHelper.insertFromBackup(setup, read2019V1()));
        assertEquals(9, GSDBHelper.getCount(setup, GSDBHelper.DEVICE_TABLE));

        // Repointing at a new copy of the sample lets the same import succeed. The count stays at
        // nine, so a repeat import does not add rows.
        AppTestSupport.useCopyOfSample();
        assertTrue(GSDBHelper.insertFromBackup(setup, read2019V1()));
        assertEquals(9, GSDBHelper.getCount(setup, GSDBHelper.DEVICE_TABLE));
    }

    @Test
    public void insertFromBackupDecodesIndicesThroughTheArrays() throws Exception {
        // No SetupActivity runs here; the import alone fills the table.
        AppTestSupport.useCopyOfSample();
        assertTrue(GSDBHelper.insertFromBackup(RuntimeEnvironment.getApplication(), read2019V1()));

        // getDays takes a 0-based month (0 is January, 3 is April) and keys days by their number
        // as text. Indices come back as names, and absent fields as empty strings.
        Map<String, TransactionPojo> january = GSDBHelper.getDays(RuntimeEnvironment.getApplication(), 0);
        TransactionPojo first = january.get("1");
        assertEquals("2019", first.YEAR);
        assertEquals("Ekadashi-16:46", first.TIDHI);
        assertEquals("Anuradha-21:23", first.STAR);
        assertEquals("New Year's Day", first.HOLIDAY);
        assertEquals("", first.FESTIVAL);
        assertEquals("", first.ECLIPSE);
        assertEquals("Pongal", january.get("15").FESTIVAL);
        assertEquals("Lunar eclipse (total)", january.get("21").ECLIPSE);
        assertEquals("Ram Navami,Ambedkar Jayanti", GSDBHelper.getDays(RuntimeEnvironment.getApplication(), 3).get("14").HOLIDAY);
    }
}
