/*
 * Covers DeveloperActivity's conversion of the name-based 2019V1 tree into the index-based 2019V2
 * tree, in the JSON file behind the Firebase replacement, and the bottom sheet's layout. The
 * conversion test waits by polling the file itself, since that is where the write shows up.
 */
package mr.hindicalendar2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeveloperTest {

    /**
     * Rethrows IO failures unchecked, so the reader can sit inside the BooleanSupplier lambda
     * given to idleUntil.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void conversionWritesNamesAsIndicesTo2019V2() throws Exception {
        File data = AppTestSupport.useCopyOfSample();
        // Replaces the sample with a small 2019V1 tree. It holds single names, a comma list whose
        // names all convert, and entries holding a name the conversion leaves as text.
        Files.write(data.toPath(), ("{\"2019V1\": {\"1\": {"
                + "\"26\": {\"T\": \"5-18:38\", \"H\": \"Republic Day\"},"
                + "\"15\": {\"F\": \"Pongal\", \"E\": \"none\"}, \"16\": {\"F\": \"Pongal,Kite Day\"}},"
                + "\"4\": {\"14\": {\"H\": \"Ram Navami,Ambedkar Jayanti\"}, \"20\": {\"H\": \"Founders Day\"},"
                + "\"21\": {\"H\": \"Ram Navami,Founders Day\"}}}}")
                .getBytes(StandardCharsets.UTF_8));
        Robolectric.setupActivity(DeveloperActivity.class);
        // Starting the activity triggers the conversion, and the wait ends once the rewritten file
        // contains the 2019V2 key.
        AppTestSupport.idleUntil(() -> read(data).contains("2019V2"));

        JSONObject converted = new JSONObject(read(data)).getJSONObject("2019V2");
        // Names that convert become indices (Republic Day to 2, Pongal to 1, the pair to 6,9),
        // while T and E values are copied unchanged. A lone unconverted name stays as text, and a
        // list with any such name keeps every name as text, as days 16 and 21 show.
        assertEquals("2", converted.getJSONObject("1").getJSONObject("26").getString("H"));
        assertEquals("5-18:38", converted.getJSONObject("1").getJSONObject("26").getString("T"));
        assertEquals("1", converted.getJSONObject("1").getJSONObject("15").getString("F"));
        assertEquals("none", converted.getJSONObject("1").getJSONObject("15").getString("E"));
        assertEquals("6,9", converted.getJSONObject("4").getJSONObject("14").getString("H"));
        assertEquals("Founders Day", converted.getJSONObject("4").getJSONObject("20").getString("H"));
        assertEquals("Pongal,Kite Day", converted.getJSONObject("1").getJSONObject("16").getString("F"));
        assertEquals("Ram Navami,Founders Day", converted.getJSONObject("4").getJSONObject("21").getString("H"));
    }

    @Test
    public void bottomSheetOpensItsLayout() {
        FragmentActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The sheet is shown inside MainActivity, and its root view is a TextView holding the app
        // name.
        BottomDialogFragment sheet = BottomDialogFragment.newInstance();
        sheet.show(activity.getSupportFragmentManager(), "sheet");
        AppTestSupport.idleUntil(() -> sheet.getDialog() != null);
        assertTrue(sheet.getDialog() instanceof BottomSheetDialog);
        assertTrue(sheet.getDialog().isShowing());
        assertEquals(activity.getString(R.string.app_name), ((TextView) sheet.getView()).getText().toString());
    }
}
