package mr.hindicalendar2019;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Points the Firebase replacement at a copy of the sample in stubs/, so no tracked file changes. */
    static File useCopyOfSample() throws IOException {
        // A new temp file per call, so each test starts from the untouched sample; deleteOnExit
        // removes it only when the JVM ends.
        File copy = File.createTempFile("firebase", ".json");
        copy.deleteOnExit();
        Files.copy(Paths.get("stubs/sample-database.json"), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Set only after the copy is complete, so readers never see a half-written file; later
        // calls repoint the property at a fresh copy.
        System.setProperty("firebase.database.file", copy.getPath());
        return copy;
    }

    /** Runs the main looper (and so the AsyncTasks' results) until done says so. */
    static void idleUntil(BooleanSupplier done) {
        // A 30-second deadline turns a condition that never comes true into an AssertionError
        // instead of a hung build.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // idleFor moves the main looper's clock and runs posted results; the short real sleep
            // gives background AsyncTask threads time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first-run sync from the sample, as SetupActivity does it. */
    static SetupActivity sync() throws IOException {
        useCopyOfSample();
        SetupActivity setup = Robolectric.setupActivity(SetupActivity.class);
        // btnGo becomes visible once the sync has ended, whether it succeeded or failed.
        idleUntil(() -> setup.findViewById(R.id.btnGo).getVisibility() == View.VISIBLE);
        return setup;
    }
}
