package utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Server dates (yyyy-MM-dd or yyyy-MM-dd HH:mm:ss) turned into display text. Text that is not such
 * a date comes back as given.
 */
public class DateFormate {

    private static final String SERVER_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String SERVER_DATE = "yyyy-MM-dd";

    /** Bus fix time: "05 Jan 2024 10:15:30 AM". */
    public static String parsefullDate(String date) {
        return formatDateTime(date, "dd MMM yyyy hh:mm:ss a");
    }

    /** Leave applied on: "05 Jan 2024 10:15 AM". */
    public static String parsefullDate2(String date) {
        return formatDateTime(date, "dd MMM yyyy hh:mm a");
    }

    /** Leave date: "05 Jan 2024". */
    public static String parsefullDatee(String date) {
        return formatDate(date, "dd MMM yyyy");
    }

    /** Child's date of birth: "05 Jan 2024". */
    public static String parsefullDateChildDialog(String date) {
        return formatDate(date, "dd MMM yyyy");
    }

    /** Coupon expiry date: "05 Jan 2024". */
    public static String formateServerDate2(String date) {
        return formatDate(date, "dd MMM yyyy");
    }

    private static String formatDateTime(String text, String outPattern) {
        Date date = parse(text, SERVER_DATE_TIME);
        if (date != null) {
            return new SimpleDateFormat(outPattern, Locale.US).format(date);
        }
        return formatDate(text, "dd MMM yyyy");
    }

    private static String formatDate(String text, String outPattern) {
        Date date = parse(text, SERVER_DATE);
        if (date == null) {
            return text;
        }
        return new SimpleDateFormat(outPattern, Locale.US).format(date);
    }

    private static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        try {
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
