/*
 * Presses the interval dialog's presets in turn and reads begin date, end date and name after each
 * one, then picks two years in the year combo box and presses ОК. Expected dates are built from
 * the current year, so the test holds in any year. The month preset selects index 1, February,
 * whose last day is taken from the calendar.
 */
package ru.galrivo.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;

import org.junit.Test;

public class DateIntervalDialogTest {

    @Test
    public void presetsSetBeginEndAndName() throws Throwable {
        JFrame frame = new JFrame();
        String y = Integer.toString(new GregorianCalendar().get(Calendar.YEAR));
        // Last day of February this year: 29 in a leap year and 28 otherwise, e.g. 29.02.2024.
        String feb = new GregorianCalendar(Integer.parseInt(y), 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH) + ".02." + y;
        List<String> seen = new ArrayList<>();
        DateIntervalDialog dialog = new DateIntervalDialog(frame);
        DialogDriver<DateIntervalDialog> d = DialogDriver.when(DateIntervalDialog.class, dlg -> {
            for (String preset : new String[]{"Год", "Первый квартал", "Первое полугодие", "9 месяцев", "месяц"}) {
                DialogDriver.press(dlg, preset);
                if (preset.equals("месяц")) {
                    // The month combo box is told apart from the year combo box by its 12 items.
                    DialogDriver.find(dlg, JComboBox.class, c -> c.getItemCount() == 12).setSelectedIndex(1);
                }
                seen.add(dlg.getBeginDate() + " " + dlg.getEndDate() + " " + dlg.getIntervalName());
            }
            for (String year : new String[]{"2024", "2023"}) {
                // The combo box without 12 items is taken as the year box; changing the year keeps
                // the February month preset.
                DialogDriver.find(dlg, JComboBox.class, c -> c.getItemCount() != 12).setSelectedItem(year);
                seen.add(dlg.getBeginDate() + " " + dlg.getEndDate() + " " + dlg.getIntervalName());
            }
            DialogDriver.press(dlg, "ОК");
        });
        dialog.start();
        d.check();
        assertEquals(List.of(
                "01.01." + y + " 31.12." + y + " годовой за " + y + " г.",
                "01.01." + y + " 31.03." + y + " 1-й квартал " + y + " г.",
                "01.01." + y + " 30.06." + y + " 1-е полугодие " + y + " г.",
                "01.01." + y + " 30.09." + y + " 9 месяцев " + y + " г.",
                "01.02." + y + " " + feb + " февраль " + y + " г.",
                "01.02.2024 29.02.2024 февраль 2024 г.",
                "01.02.2023 28.02.2023 февраль 2023 г."), seen);
        // After ОК the dialog keeps its last state, February 2023.
        assertEquals("01.02.2023", dialog.getBeginDate());
        frame.dispose();
    }
}
