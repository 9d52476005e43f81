/*
 * Static helpers for modal prompts. Every msgbox overload funnels into getResultMessageDialog,
 * which fills in defaults and returns MessageDialog's result. Two date helpers seed a calendar
 * dialog from an SDataTextField, then write the chosen date back as MEDIUM-formatted text. The int
 * constants are the type codes passed to MessageDialog.
 */
package ru.galrivo.util;

import java.awt.Window;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JFrame;

import ru.galrivo.calendar.CalendarDialog;
import ru.galrivo.calendar2.CalendarDialog2;
import ru.galrivo.dialog.MessageDialog;

public class SOptionPane {

    public static final int CANCEL=1; // отменить, отказаться
    public static final int CHECK=2;  // подтвердить, принять
    public static final int DELETE=3; // удалить
    public static final int QUESTION=4; // вопрос
    public static final int INFO=5; // информация
    public static final int NEGATIVE=6; // отрицательный ответ

    /**
     * Null arguments get defaults: a new JFrame as owner (disposed after the dialog), INFO as type
     * and "Внимание" as title.
     * The return value is whatever MessageDialog.getResult reports.
     */
    private static int getResultMessageDialog(Window aParent, Integer aType, String text, String aTitle, String... btns){
        Window parent;

        if(aParent==null) parent=new JFrame();
        else parent=aParent;

        int type;
        if(aType==null) type=SOptionPane.INFO;
        else type=aType;

        String title;
        if(aTitle==null) title="Внимание";
        else title=aTitle;

        MessageDialog dialog = new MessageDialog(parent);
        dialog.start(type, text, title, btns);
        // Only a temporary owner created here is disposed; a caller's window is left as is.
        if(aParent==null) parent.dispose();
        return dialog.getResult();

    }

    /**
     * The shorter overloads pass no buttons, so btns reaches MessageDialog as an empty array.
     */
    public static int msgbox(String message){
        return getResultMessageDialog(null, null, message, null);
    }

    public static int msgbox(Window parent, String message){
        return getResultMessageDialog(parent, null, message, null);
    }

    public static int msgbox(Window parent, String message, String title){
        return getResultMessageDialog(parent, null, message, title);
    }

    /**
     * type is boxed to a non-null Integer, so it is always used as given rather than defaulting to
     * INFO.
     */
    public static int msgbox(Window parent, String message, String title, int type, String... btns){
        return getResultMessageDialog(parent, type, message, title, btns);
    }

    /**
     * The calendar opens on the field's parsed date, or on today when the value is null or "". A
     * null answer leaves the field untouched and returns false.
     */
    public static boolean setDateFromCalendarInField(Window parent, SDataTextField txtDate){
        Date d;

        if(txtDate.getValue()!=null && !txtDate.getValue().toString().equals("")) d=SUtil.getStringDate(txtDate.getValue().toString());
        else d=new Date();

        Date newDate = CalendarDialog.getDateFromCalendar(parent,d);

        if(newDate==null) return false;

        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
        txtDate.setValue(df.format(newDate));
        return true;
    }

    /**
     * Same flow as setDateFromCalendarInField, but with CalendarDialog2.
     */
    public static boolean setDateFromCalendar2InField(Window parent, SDataTextField txtDate){
        Date d;

        if(txtDate.getValue()!=null && !txtDate.getValue().toString().equals("")) d=SUtil.getStringDate(txtDate.getValue().toString());
        else d=new Date();

        Date newDate = CalendarDialog2.getDateFromCalendar(parent,d);

        if(newDate==null) return false;

        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
        txtDate.setValue(df.format(newDate));
        return true;
    }

    /**
     * Opens the calendar with a null owner and prints the returned date.
     */
    public static void main(String[] args) {
        System.out.println(CalendarDialog.getDateFromCalendar(null));
    }

}
