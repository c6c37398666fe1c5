// Stand-in for the B4A runtime's DateTime keywords (anywheresoftware.b4a.keywords.DateTime).
package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Dates as ticks (ms since the epoch), formatted with one global pattern in the default locale and zone. */
public class DateTime {
    private static String dateFormat = "MM/dd/yyyy";

    public static void setDateFormat(String pattern) {
        new SimpleDateFormat(pattern, Locale.getDefault()); // rejects a bad pattern now
        dateFormat = pattern;
    }

    /** The date of the ticks, in the current pattern. */
    public static String Date(long ticks) {
        return formatter().format(new java.util.Date(ticks));
    }

    /** The ticks of a date written in the current pattern. */
    public static long DateParse(String date) throws ParseException {
        return formatter().parse(date).getTime();
    }

    // Made at each call, so that a Locale.setDefault by the app is honoured.
    private static SimpleDateFormat formatter() {
        return new SimpleDateFormat(dateFormat, Locale.getDefault());
    }
}
