// Stand-in for the B4A runtime (anywheresoftware.b4a.keywords): the clock and date parsing.
package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import anywheresoftware.b4a.BA;

public class DateTime {
    private static String dateFormat = "MM/dd/yyyy";

    public static long getNow() {
        return System.currentTimeMillis();
    }

    public static void setDateFormat(String format) {
        dateFormat = format;
    }

    public static long DateParse(String date) throws ParseException {
        return new SimpleDateFormat(dateFormat, BA.cul).parse(date).getTime();
    }
}
