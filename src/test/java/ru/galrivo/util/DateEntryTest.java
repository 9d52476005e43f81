/*
 * Drives the two date pickers for date fields: the button inside SDataTextFieldWithButton, which
 * opens CalendarDialog, and SOptionPane.setDateFromCalendar2InField, which opens CalendarDialog2.
 * Each test first picks a day, then dismisses the dialog with Отмена and again by closing the
 * window, and the field must keep the picked date. DialogDriver finds each dialog and works it on
 * the event thread while the test thread waits in the click or call.
 */
package ru.galrivo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import ru.galrivo.calendar.CalendarDialog;
import ru.galrivo.calendar2.CalendLabel;
import ru.galrivo.calendar2.CalendarDialog2;

public class DateEntryTest {

    @Test
    public void calendarButtonOfDateFieldPutsPickedDay() throws Throwable {
        JFrame frame = new JFrame();
        SDataTextFieldWithButton field = new SDataTextFieldWithButton();
        int[] changes = new int[1];
        // The field is built and shown on the EDT, with an observer that counts change
        // notifications.
        SwingUtilities.invokeAndWait(() -> {
            field.setParentFrame(frame);
            field.setObserver(arg -> changes[0]++);
            field.setValue("10.02.2024");
            frame.add(field);
            frame.pack();
            frame.setVisible(true);
        });
        // The only button inside the field is the one that opens the calendar.
        JButton btn = DialogDriver.find(field, JButton.class, b -> true);

        // The calendar opens at the field's month.
        DialogDriver<CalendarDialog> d = DialogDriver.when(CalendarDialog.class, dlg -> DialogDriver.press(dlg, "15"));
        SwingUtilities.invokeAndWait(btn::doClick);
        d.check();
        assertEquals("15.02.2024", field.getStringValue());
        // Exactly one notification for one picked day.
        assertEquals(1, changes[0]);

        d = DialogDriver.when(CalendarDialog.class, dlg -> DialogDriver.press(dlg, "Отмена"));
        SwingUtilities.invokeAndWait(btn::doClick);
        d.check();
        d = DialogDriver.when(CalendarDialog.class,
                dlg -> dlg.dispatchEvent(new WindowEvent(dlg, WindowEvent.WINDOW_CLOSING)));
        SwingUtilities.invokeAndWait(btn::doClick);
        d.check();
        assertEquals("15.02.2024", field.getStringValue());
        // Neither cancel nor closing the window changes the value or sends a notification.
        assertEquals(1, changes[0]);
        frame.dispose();
    }

    @Test
    public void calendar2PutsPickedDayAfterMonthStep() throws Throwable {
        SDataTextField field = new SDataTextField();
        field.setValue("10.02.2024");
        int[] enabled = new int[1];
        DialogDriver<CalendarDialog2> d = DialogDriver.when(CalendarDialog2.class, dlg -> {
            // The dialog opens at the field's month, labelled "февраль 2024".
            assertTrue(DialogDriver.find(dlg, JLabel.class, l -> "февраль 2024".equals(l.getText())) != null);
            DialogDriver.press(dlg, ">");
            // March 2024 starts on a Friday: four February days lead, seven April days trail.
            DialogDriver.find(dlg, CalendLabel.class, c -> {
                if (c.isEnabled()) enabled[0]++;
                return false;
            });
            // The first label in component order is the leading day 26 from February, shown
            // disabled.
            CalendLabel leading = DialogDriver.find(dlg, CalendLabel.class, c -> true);
            assertEquals("26", leading.getText());
            assertFalse(leading.isEnabled());
            CalendLabel day = DialogDriver.find(dlg, CalendLabel.class, c -> c.isEnabled() && "15".equals(c.getText()));
            // A single left-button click at (5,5) picks the day.
            day.dispatchEvent(new MouseEvent(day, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        });
        // true when a day was picked; false when the dialog is cancelled or closed, as below.
        assertTrue(SOptionPane.setDateFromCalendar2InField(null, field));
        d.check();
        // 4 + 31 + 7 = 42 labels in six rows of seven, and only the 31 March days are enabled.
        assertEquals(31, enabled[0]);
        assertEquals("15.03.2024", field.getValue());

        d = DialogDriver.when(CalendarDialog2.class, dlg -> DialogDriver.press(dlg, "Отмена"));
        assertFalse(SOptionPane.setDateFromCalendar2InField(null, field));
        d.check();
        d = DialogDriver.when(CalendarDialog2.class,
                dlg -> dlg.dispatchEvent(new WindowEvent(dlg, WindowEvent.WINDOW_CLOSING)));
        assertFalse(SOptionPane.setDateFromCalendar2InField(null, field));
        d.check();
        assertEquals("15.03.2024", field.getValue());
    }
}
