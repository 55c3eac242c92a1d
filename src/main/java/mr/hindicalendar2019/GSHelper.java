package mr.hindicalendar2019;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

public class GSHelper {

    // English three-letter weekday ("Sun".."Sat") of the 1st of the month (0..11)
    public static String getFirstDay(int year, int month) {
        return new SimpleDateFormat("EEE", Locale.ENGLISH).format(new GregorianCalendar(year, month, 1).getTime());
    }
}
