/*
 * Lets the user pick one day in a modal dialog. getDateFromCalendar builds the dialog, and the
 * constructor fills the widgets from the start date. setVisible then blocks until a day button or
 * Cancel disposes the window, and the static method reads the result field. The month list and the
 * year spinner both rebuild the grid through fillDays. dayActionPerformed turns the pressed
 * button's text, with the current month and year, into the date. result stays null unless a day
 * was pressed.
 */
package ru.galrivo.calendar;

import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import ru.galrivo.util.DateIntervalDialog;

/**
 * Modal date picker: a month of day buttons, weeks from Monday, with a month list and a year field.
 * Pressing a day closes the dialog with that date; Cancel or closing the window gives null.
 */
public class CalendarDialog extends javax.swing.JDialog {

    private static final String[] DAYS = {"Пн", "Вт", "Ср", "Чт", "Пт", "Сб", "Вс"};

    /**
     * Six weeks of seven cells are enough for any month. The worst case is a month starting on
     * Sunday (offset 6) with 31 days, which reaches index 36.
     */
    private final JButton[] dayButtons = new JButton[42];
    /**
     * Start date; fillDays compares each shown day against it to mark that day, and it is not
     * changed after the constructor.
     */
    private final Calendar initial = new GregorianCalendar();
    private Date result = null;

    public CalendarDialog(Window parent, Date date) {
        super(parent, ModalityType.DOCUMENT_MODAL);
        // A null date falls back to today.
        initial.setTime(date == null ? new Date() : date);
        initComponents();
        // Month and year are set before the listeners are attached, so these calls do not trigger
        // fillDays; it runs once explicitly below.
        cmbMonth.setSelectedIndex(initial.get(Calendar.MONTH));
        spnYear.setValue(initial.get(Calendar.YEAR));
        fillDays();
        // Any later change of month or year redraws the grid, and the highlight returns only when
        // the view is back on the initial month and year.
        cmbMonth.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fillDays();
            }
        });
        spnYear.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                fillDays();
            }
        });
        setLocationRelativeTo(parent);
    }

    /**
     * Shows the calendar at the given date and waits for a choice.
     * @return the picked day, or null when the dialog was cancelled or closed
     */
    public static Date getDateFromCalendar(Window parent, Date date) {
        CalendarDialog dialog = new CalendarDialog(parent, date);
        // For a modal dialog setVisible returns only after dispose, so result is already final
        // when it is read on the next line.
        dialog.setVisible(true);
        return dialog.result;
    }

    public static Date getDateFromCalendar(Window parent) {
        return getDateFromCalendar(parent, new Date());
    }

    /**
     * Lays the days of the chosen month and year on the buttons; buttons before the first and
     * after the last day are hidden. The day of the initial date is shown in bold red.
     */
    private void fillDays() {
        int year = ((Number) spnYear.getValue()).intValue();
        int month = cmbMonth.getSelectedIndex();
        Calendar cal = new GregorianCalendar(year, month, 1);
        // Monday is column 0.
        int offset = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < dayButtons.length; i++) {
            // Maps button index to day number: with offset 2 and a 30-day month, button 2 shows 1,
            // button 31 shows 30, and buttons 32 to 41 are hidden.
            int day = i - offset + 1;
            JButton btn = dayButtons[i];
            if (day < 1 || day > lastDay) {
                // GridLayout places components by index, so hidden buttons still hold their cells
                // and the days stay under the right weekday labels.
                btn.setVisible(false);
                continue;
            }
            btn.setVisible(true);
            btn.setText(Integer.toString(day));
            boolean isInitial = year == initial.get(Calendar.YEAR) && month == initial.get(Calendar.MONTH)
                    && day == initial.get(Calendar.DAY_OF_MONTH);
            // Font and colour are reset on every visible button, so a highlight left from an
            // earlier month is cleared.
            btn.setFont(new Font("Tahoma", isInitial ? Font.BOLD : Font.PLAIN, 12));
            btn.setForeground(isInitial ? Color.RED : Color.BLACK);
        }
    }

    private void dayActionPerformed(ActionEvent evt) {
        // The day comes back from the text fillDays wrote on the button. Month and year are read
        // from the widgets at click time, which match what the grid shows.
        int day = Integer.parseInt(((JButton) evt.getSource()).getText());
        int year = ((Number) spnYear.getValue()).intValue();
        // The result is at midnight in the default time zone, not at the time of day of the
        // initial date.
        result = new GregorianCalendar(year, cmbMonth.getSelectedIndex(), day).getTime();
        dispose();
    }

    private void initComponents() {

        panelTop = new javax.swing.JPanel();
        cmbMonth = new javax.swing.JComboBox();
        spnYear = new javax.swing.JSpinner();
        panelDays = new javax.swing.JPanel();
        panelBtns = new javax.swing.JPanel();
        btnCancel = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Календарь");
        setResizable(false);

        cmbMonth.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        String[] months = new String[12];
        for (int i = 0; i < 12; i++) {
            months[i] = DateIntervalDialog.getStringMonthIm(i);
        }
        cmbMonth.setModel(new javax.swing.DefaultComboBoxModel(months));
        cmbMonth.setPreferredSize(new java.awt.Dimension(110, 22));
        panelTop.add(cmbMonth);

        spnYear.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        // The 2000 start value is replaced in the constructor, and the spinner arrows step only
        // within 1900 to 2100.
        spnYear.setModel(new javax.swing.SpinnerNumberModel(2000, 1900, 2100, 1));
        // The "#" pattern shows the year without a grouping separator.
        spnYear.setEditor(new javax.swing.JSpinner.NumberEditor(spnYear, "#"));
        spnYear.setPreferredSize(new java.awt.Dimension(70, 22));
        panelTop.add(spnYear);

        getContentPane().add(panelTop, java.awt.BorderLayout.NORTH);

        // The first row holds the seven weekday labels and the other six rows hold the 42 day
        // buttons.
        panelDays.setLayout(new java.awt.GridLayout(7, 7, 2, 2));
        panelDays.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        for (String name : DAYS) {
            JLabel lbl = new JLabel(name, SwingConstants.CENTER);
            lbl.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
            panelDays.add(lbl);
        }
        for (int i = 0; i < dayButtons.length; i++) {
            JButton btn = new JButton();
            btn.setMargin(new java.awt.Insets(2, 2, 2, 2));
            btn.setPreferredSize(new java.awt.Dimension(40, 25));
            // All buttons share one handler, which finds the pressed button from the event source.
            btn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    dayActionPerformed(evt);
                }
            });
            dayButtons[i] = btn;
            panelDays.add(btn);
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
    private javax.swing.JComboBox cmbMonth;
    private javax.swing.JPanel panelBtns;
    private javax.swing.JPanel panelDays;
    private javax.swing.JPanel panelTop;
    private javax.swing.JSpinner spnYear;
    // End of variables declaration
}
