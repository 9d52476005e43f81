/*
 * Static helpers for Swing windows, input checks, locale dates, system info strings and message
 * boxes. Window helpers need a window that already has its size. The number checks use regular
 * expressions or a currency parser. Date strings are parsed with the default-locale MEDIUM format,
 * and date comparisons go through one helper that moves both dates to 23:59 of their day. The
 * Msgbox overloads fill in a default title, icon code or owner and pass the call to SOptionPane.
 */
package ru.galrivo.util;

import java.awt.Toolkit;
import java.awt.Window;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class SUtil {
	
    /**
     * Icon codes passed on as the titleImage argument; ALARM, ALERT and BURN share the value 1, so
     * SOptionPane cannot tell them apart.
     */
    public static final int INFO 	= 5;
    public static final int ALARM 	= 1;
    public static final int ALERT 	= 1;
    public static final int BURN 	= 1;
    public static final int QUESTION 	= 4;


    /**
     * Windows that are not a JFrame or JDialog are left where they are; the size is read from the
     * window, so set it before the call, e.g. 1920 screen width and 800 window width give x = 560.
     */
    public static void setCenter(Window frame) {
        if (frame instanceof JFrame || frame instanceof JDialog) {
            Toolkit t = Toolkit.getDefaultToolkit();
            int width = t.getScreenSize().width;
            int height = t.getScreenSize().height;
            frame.setLocation((width - frame.getWidth()) / 2, (height - frame.getHeight()) / 2);
        }
    }

    public static void clipScreen(JFrame parent) {
        // Path of the code source the parent's class was loaded from; a ClipboardScreen starts
        // only when that path ends in neither ".jar" nor ".exe".
        String fileName = parent.getClass().getProtectionDomain().getCodeSource().getLocation().getFile();
        if (!fileName.endsWith(".jar") && !fileName.endsWith(".exe")) {
            new ClipboardScreen(parent).start();
        }
    }

    /**
     * Accepts 1 to 8 ASCII digits only, so "0" passes while "", "-5" and a 9-digit string fail.
     */
    public static boolean isPositiveInteger(String st) {
        String regex = "([0-9]{1,8})";
        Pattern p = Pattern.compile(regex);
        return p.matcher(st).matches();
    }

    /**
     * Returns the whole days from date1 to date2, negative when date2 is earlier, and 0 when
     * either date is null.
     */
    public static int getDaysBetweenDate(Date date1, Date date2) {
        if (date1 != null && date2 != null) {
            Calendar cal1 = new GregorianCalendar();
            cal1.setTime(date1);
            Calendar cal2 = new GregorianCalendar();
            cal2.setTime(date2);
            // Holds milliseconds; dividing by 86,400,000 and casting truncates toward zero, so 36
            // hours gives 1 and minus 36 hours gives -1.
            Long sec = (cal2.getTimeInMillis() - cal1.getTimeInMillis());
            return (int) (sec / (1000 * 60 * 60 * 24));
        } else {
            return 0;
        }
    }

    /**
     * Empty strings give 0, but null strings throw on isEmpty; a string that does not parse makes
     * getStringDate throw a RuntimeException.
     */
    public static int getDaysBetweenDate(String date1, String date2) {
        if (!date1.isEmpty() && !date2.isEmpty()) {
            Date dDate1 = getStringDate(date1);
            Date dDate2 = getStringDate(date2);
            return getDaysBetweenDate(dDate1, dDate2);
        } else {
            return 0;
        }
    }

    /**
     * Uses the default-locale MEDIUM date style; a ParseException is logged and rethrown
     * unchecked, so callers get either a Date or an exception, never null.
     */
    public static Date getStringDate(String date) {
        Date d = null;
        DateFormat formatter = DateFormat.getDateInstance(DateFormat.MEDIUM);
        try {
            d = formatter.parse(date);
        } catch (Exception e) {
            Logger.getLogger(SUtil.class.getName()).log(Level.SEVERE, null, e);
            throw new RuntimeException(e);
        }
        return d;
    }

    public static Date stringToDate(String date) {
        return SUtil.getStringDate(date);
    }

    /**
     * A system property that is absent is appended as the text "null", since Properties.get
     * returns null and StringBuilder prints it.
     */
    public static String getSystemInfo() {
        Properties prop;
        prop = System.getProperties();
        StringBuilder info = new StringBuilder();
        info.append(prop.get("os.name"));
        info.append(" версия ");
        info.append(prop.get("os.version"));
        info.append(" запущена на ");
        info.append(prop.get("os.arch"));
        info.append("; ");
        info.append(prop.get("sun.jnu.encoding"));
        info.append("; ");
        info.append(prop.get("user.country"));
        info.append("_");
        info.append(prop.get("user.language"));
        return info.toString();
    }

    public static String getJavaInfo() {
        Properties prop;
        prop = System.getProperties();
        StringBuilder info = new StringBuilder();
        info.append(prop.get("java.version"));
        info.append("; ");
        info.append(prop.get("java.vm.name"));
        return info.toString();
    }

    /**
     * An empty string is rejected before parsing; the verdict then depends only on how the error
     * index set by the currency parser compares with the string length.
     */
    public static boolean isNum(String st) {
        if (st.equals("")) {
            return false;
        }
        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        ParsePosition pos = new ParsePosition(0);
        // вообще строка будет разобрана, но индекс будет стоять на первом символе, не удовлетворяющем парсеру  
        formatter.parse(st, pos);
        if (st.length() > pos.getErrorIndex()) {
            return false;
        }
        return true;
    }

    public static boolean isDouble(String st) {
        // Either 1 to 8 digits, or 1 to 8 digits, one dot and 1 to 8 digits; a leading or trailing
        // dot, a sign or a comma separator fails.
        String regex = "([0-9]{1,8}[.]{1}[0-9]{1,8})|([0-9]{1,8})";
        Pattern p = Pattern.compile(regex);
        return p.matcher(st).matches();
    }

    public static boolean isDate(String date) {
        DateFormat formatter;
        formatter = DateFormat.getDateInstance(DateFormat.MEDIUM);
        // Non-lenient parsing rejects out-of-range fields such as a day 32 instead of rolling them
        // into the next month.
        formatter.setLenient(false);
        try {
            formatter.parse(date);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean isDigit(String st) {
        // One or more digits of any length, so an empty string fails.
        String regex = "([0-9]+)";
        Pattern p = Pattern.compile(regex);
        return p.matcher(st).matches();
    }

    public static int Msgbox(String message) {
    	return SOptionPane.msgbox(message);
    }

    public static int Msgbox(String message, int titleImage) {
    	// No parent: SOptionPane makes an owner frame and releases it with the dialog.
    	return SOptionPane.msgbox(null, message, "Информация", titleImage, "\u041e\u041a");
    }

    public static int Msgbox(Window parent, String message, int titleImage) {
        return SOptionPane.msgbox(parent, message, "Информация", titleImage, "\u041e\u041a");
    }

    /**
     * Empty strings sort before any date and two empty strings are equal; otherwise the dates are
     * compared by calendar day.
     */
    public static int compare(String date1, String date2) {
        if (date1.equals("") && date2.equals("")) {
            return 0;
        } else if (date1.equals("") && !date2.equals("")) {
            return -1;
        } else if (!date1.equals("") && date2.equals("")) {
            return 1;
        }

        if (isFirstDateAfter(SUtil.getStringDate(date1), SUtil.getStringDate(date2))) {
            return 1;
        } else if (isFirstDateBefore(SUtil.getStringDate(date1), SUtil.getStringDate(date2))) {
            return -1;
        } else {
            return 0;
        }
    }

    public static boolean isFirstDateBefore(Date d1, Date d2) {
        ToupleTwo<Date, Date> twoDates = getDateAsCalendar(d1, d2);
        return twoDates.first.before(twoDates.second);
    }

    public static boolean isFirstDateAfter(Date d1, Date d2) {
        ToupleTwo<Date, Date> twoDates = getDateAsCalendar(d1, d2);
        return twoDates.first.after(twoDates.second);
    }

    /**
     * Formats each date with the default style, which is the same as MEDIUM, and parses it back,
     * which drops the time of day; both are then set to 23:59:00, so only the day decides
     * before/after.
     */
    private static ToupleTwo<Date, Date> getDateAsCalendar(Date d1, Date d2) {
        DateFormat df = DateFormat.getDateInstance();
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(SUtil.getStringDate(df.format(d1)));
        cal1.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH), cal1.get(Calendar.DAY_OF_MONTH), 23, 59, 0);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(SUtil.getStringDate(df.format(d2)));
        cal2.set(cal2.get(Calendar.YEAR), cal2.get(Calendar.MONTH), cal2.get(Calendar.DAY_OF_MONTH), 23, 59, 0);
        return new ToupleTwo<>(cal1.getTime(), cal2.getTime());
    }

    /**
     * Same as the other parent overloads but with the INFO icon code.
     */
    public static int Msgbox(Window parent, String message) {
        return SOptionPane.msgbox(parent, message, "Информация", INFO, "\u041e\u041a");
    }

    /**
     * The only overload that uses the QUESTION icon code and its own title.
     */
    public static int MsgboxQuestion(Window parent, String message, String[] btnType) {
        return SOptionPane.msgbox(parent, message, "Внимание", QUESTION, btnType);
    }

    public static int Msgbox(String message, String[] btnType) {
        return SOptionPane.msgbox(null, message, "Информация", INFO, btnType);
    }

    public static int Msgbox(Window parent, String message, String[] btnType) {
        return SOptionPane.msgbox(parent, message, "Информация", INFO, btnType);
    }

    public static int Msgbox(Window parent, String message, String title, String[] btnType) {
        return SOptionPane.msgbox(parent, message, title, INFO, btnType);
    }

    public static int Msgbox(String message, String title, String[] btnType) {
        return SOptionPane.msgbox(null, message, title, INFO, btnType);
    }

    public static int Msgbox(Window parent, String message, String title, int titleImage, String[] btnType) {
        return SOptionPane.msgbox(parent, message, title, titleImage, btnType);
    }

    public static int Msgbox(String message, String title, int titleImage, String[] btnType) {    	
        return SOptionPane.msgbox(null, message, title, titleImage, btnType);       
    }

    public static void main(String[] args) {
        System.out.println(SUtil.getStringDate("12.12.1987 11:11"));
    }
}
