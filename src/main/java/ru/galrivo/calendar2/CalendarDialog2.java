/*
 * Lets the user pick one day in a modal dialog that pages through months with arrow buttons. The
 * constructor keeps the start date in initial and the first of its month in shown. fillMonth walks
 * 42 consecutive days from the Monday on or before shown and hands each to a CalendLabel cell,
 * while the four arrow buttons move shown through showOther and redraw. All cells report a click
 * to one CellObserver, which stores the date in result and disposes the dialog so
 * getDateFromCalendar can return it. result stays null on Cancel or window close.
 */
package ru.galrivo.calendar2;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import ru.galrivo.util.DateIntervalDialog;
import ru.galrivo.util.InterformListener;

/**
 * Modal date picker on a 6 by 7 grid of CalendLabel cells, weeks from Monday, with buttons for the
 * previous and next month and year. Days of the neighbouring months are shown but disabled. A click
 * on a day closes the dialog with that date; Cancel or closing the window gives null.
 */
public class CalendarDialog2 extends javax.swing.JDialog {

    private static final String[] DAYS = {"Пн", "Вт", "Ср", "Чт", "Пт", "Сб", "Вс"};

    /**
     * Six rows of seven cells; 42 days cover any month together with leading and trailing days
     * from its neighbours.
     */
    private final CalendLabel[] cells = new CalendLabel[42];
    /**
     * Start date; fillMonth compares each shown day against it to decide which cell gets
     * setCurrent.
     */
    private final Calendar initial = new GregorianCalendar();
    // First day of the month on show.
    private final Calendar shown = new GregorianCalendar();
    private Date result = null;

    public CalendarDialog2(Window parent, Date date) {
        super(parent, ModalityType.DOCUMENT_MODAL);
        // A null date falls back to today.
        initial.setTime(date == null ? new Date() : date);
        // clear() resets the time fields, so shown and every day cloned from it are at midnight,
        // and a picked date has no time of day.
        shown.clear();
        // Keeping day 1 lets showOther move by months or years without the day being clamped to a
        // shorter month.
        shown.set(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), 1);
        initComponents();
        // fillMonth needs the cells created in initComponents, so it must run after it.
        fillMonth();
        setLocationRelativeTo(parent);
    }

    /**
     * Shows the calendar at the given date and waits for a choice.
     * @return the picked day, or null when the dialog was cancelled or closed
     */
    public static Date getDateFromCalendar(Window parent, Date date) {
        CalendarDialog2 dialog = new CalendarDialog2(parent, date);
        dialog.setVisible(true);
        return dialog.result;
    }

    private void fillMonth() {
        // The heading is the text DateIntervalDialog gives for the month index, followed by the
        // year.
        lblMonth.setText(DateIntervalDialog.getStringMonthIm(shown.get(Calendar.MONTH)) + " " + shown.get(Calendar.YEAR));
        int month = shown.get(Calendar.MONTH);
        Calendar day = (Calendar) shown.clone();
        // Back to the Monday on or before the first day of the month.
        day.add(Calendar.DAY_OF_MONTH, -((shown.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        for (CalendLabel cell : cells) {
            // Each cell gets its own copy, so advancing day below cannot alter a Calendar a cell
            // was handed.
            Calendar cal = (Calendar) day.clone();
            // Every cell is cleared before being set, so nothing remains from the month shown
            // before.
            cell.clear();
            // Comparing only MONTH is enough, because 42 days starting at most six days before the
            // first never reach the same month of another year.
            if (cal.get(Calendar.MONTH) == month) {
                cell.currentMonth(cal);
                // Year plus day of year identifies one calendar date, so only the initial date is
                // marked, and only when its month is on show.
                if (cal.get(Calendar.YEAR) == initial.get(Calendar.YEAR)
                        && cal.get(Calendar.DAY_OF_YEAR) == initial.get(Calendar.DAY_OF_YEAR)) {
                    cell.setCurrent(cal);
                }
            } else {
                cell.setEnabledAnotherMonthDays(true);
                cell.anoherMonth(cal);
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private void showOther(int field, int amount) {
        // Example: 1 January 2024 minus one month is 1 December 2023, and 1 February 2024 plus one
        // year is 1 February 2025.
        shown.add(field, amount);
        fillMonth();
    }

    /**
     * Gets the date of the clicked cell.
     */
    class CellObserver implements InterformListener {

        @Override
        public void action(Object arg) {
            // The argument is cast to Calendar. dispose then ends the modal setVisible in
            // getDateFromCalendar, which reads result.
            result = ((Calendar) arg).getTime();
            dispose();
        }
    }

    private void initComponents() {

        panelTop = new javax.swing.JPanel();
        btnPrevYear = new javax.swing.JButton();
        btnPrevMonth = new javax.swing.JButton();
        lblMonth = new javax.swing.JLabel();
        btnNextMonth = new javax.swing.JButton();
        btnNextYear = new javax.swing.JButton();
        panelDays = new javax.swing.JPanel();
        panelBtns = new javax.swing.JPanel();
        btnCancel = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Календарь");
        setResizable(false);

        btnPrevYear.setText("<<");
        btnPrevYear.setToolTipText("Предыдущий год");
        // The four arrow buttons differ only in the field and step they pass to showOther.
        btnPrevYear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showOther(Calendar.YEAR, -1);
            }
        });
        panelTop.add(btnPrevYear);

        btnPrevMonth.setText("<");
        btnPrevMonth.setToolTipText("Предыдущий месяц");
        btnPrevMonth.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showOther(Calendar.MONTH, -1);
            }
        });
        panelTop.add(btnPrevMonth);

        lblMonth.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        lblMonth.setHorizontalAlignment(SwingConstants.CENTER);
        lblMonth.setPreferredSize(new java.awt.Dimension(110, 20));
        panelTop.add(lblMonth);

        btnNextMonth.setText(">");
        btnNextMonth.setToolTipText("Следующий месяц");
        btnNextMonth.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showOther(Calendar.MONTH, 1);
            }
        });
        panelTop.add(btnNextMonth);

        btnNextYear.setText(">>");
        btnNextYear.setToolTipText("Следующий год");
        btnNextYear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showOther(Calendar.YEAR, 1);
            }
        });
        panelTop.add(btnNextYear);

        getContentPane().add(panelTop, java.awt.BorderLayout.NORTH);

        // Row one holds the weekday labels and rows two to seven hold the 42 cells, in the same
        // Monday-first order that fillMonth uses.
        panelDays.setLayout(new java.awt.GridLayout(7, 7, 1, 1));
        panelDays.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        for (String name : DAYS) {
            JLabel lbl = new JLabel(name, SwingConstants.CENTER);
            lbl.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
            panelDays.add(lbl);
        }
        // One observer serves every cell, because the clicked date arrives as the argument.
        CellObserver observer = new CellObserver();
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new CalendLabel();
            cells[i].setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
            cells[i].setObserver(observer);
            panelDays.add(cells[i]);
        }
        getContentPane().add(panelDays, java.awt.BorderLayout.CENTER);

        panelBtns.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        btnCancel.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        btnCancel.setText("Отмена");
        // Cancel disposes without setting result, so the caller gets null.
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        panelBtns.add(btnCancel);
        getContentPane().add(panelBtns, java.awt.BorderLayout.SOUTH);

        pack();
    }

    // Variables declaration - do not modify
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnNextMonth;
    private javax.swing.JButton btnNextYear;
    private javax.swing.JButton btnPrevMonth;
    private javax.swing.JButton btnPrevYear;
    private javax.swing.JLabel lblMonth;
    private javax.swing.JPanel panelBtns;
    private javax.swing.JPanel panelDays;
    private javax.swing.JPanel panelTop;
    // End of variables declaration
}
