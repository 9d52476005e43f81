/*
 * Swing dialog for choosing a date interval. A year combo and five radio presets fill two
 * read-only date fields. Four presets start on 1 January and end on 31 March, 30 June, 30
 * September or 31 December; the fifth covers one chosen month. Two calendar buttons set a custom
 * begin or end date. The handlers share three pieces of state (the two fields and intervalName),
 * and most changes call the optional observer. The year handler uses the name's prefix to tell a
 * preset from a custom range. A caller shows the dialog with start and, once it is disposed, reads
 * getBeginDate, getEndDate and getIntervalName.
 */
package ru.galrivo.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DateIntervalDialog extends javax.swing.JDialog {

    /**
     * Optional listener, told through action(null) after the interval changes; while null, nobody
     * is told, and setObserver may replace it at any time.
     */
    private InterformListener observer;
    /**
     * Holds either the text a radio or month handler builds, or the text beginning with "c " that
     * changeNameInterval builds from both dates; it is cleared when changeNameInterval finds a
     * blank field.
     */
    private String intervalName = "";

    /**
     * Document-modal: while visible, the dialog blocks input to the other windows of the parent's
     * document. init must follow initComponents because it groups and selects the buttons created
     * there.
     */
    public DateIntervalDialog(java.awt.Window parent) {
        super(parent, javax.swing.JDialog.ModalityType.DOCUMENT_MODAL);
        initComponents();
        setLocationRelativeTo(parent);
        init();
    }
    
    /**
     * this(parent) runs init first, so the selections made there fire their handlers while
     * observer is still null; the listener given here hears only later changes.
     */
    public DateIntervalDialog(java.awt.Window parent, InterformListener observer) {
        this(parent);
        this.observer = observer;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        groupBtn = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        rbYear = new javax.swing.JRadioButton();
        rbQuart1 = new javax.swing.JRadioButton();
        rbNineMonth = new javax.swing.JRadioButton();
        cmbYear = new javax.swing.JComboBox();
        rbHalfYear1 = new javax.swing.JRadioButton();
        rbMonth = new javax.swing.JRadioButton();
        cmbMonth = new javax.swing.JComboBox();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        btnOk = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel4 = new javax.swing.JLabel();
        jSeparator2 = new javax.swing.JSeparator();
        jSeparator3 = new javax.swing.JSeparator();
        btnDateEnd = new javax.swing.JButton();
        txtDateEnd = new ru.galrivo.util.SDataTextField();
        btnDateBegin = new javax.swing.JButton();
        txtDateBegin = new ru.galrivo.util.SDataTextField();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel1.setPreferredSize(new java.awt.Dimension(320, 370));
        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        rbYear.setFont(new java.awt.Font("Tahoma", 0, 12));
        rbYear.setText("Год");
        rbYear.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rbYearItemStateChanged(evt);
            }
        });
        jPanel1.add(rbYear, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 140, -1, -1));

        rbQuart1.setFont(new java.awt.Font("Tahoma", 0, 12));
        rbQuart1.setText("Первый квартал");
        rbQuart1.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rbQuart1ItemStateChanged(evt);
            }
        });
        rbQuart1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbQuart1ActionPerformed(evt);
            }
        });
        jPanel1.add(rbQuart1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, -1, -1));

        rbNineMonth.setFont(new java.awt.Font("Tahoma", 0, 12));
        rbNineMonth.setText("9 месяцев");
        rbNineMonth.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rbNineMonthItemStateChanged(evt);
            }
        });
        jPanel1.add(rbNineMonth, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, -1, -1));

        cmbYear.setFont(new java.awt.Font("Tahoma", 0, 12));
        // These years are only a placeholder: init replaces the model with CYModel, which follows
        // the current year.
        cmbYear.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"2009", "2010", "2011"}));
        cmbYear.setPreferredSize(new java.awt.Dimension(80, 20));
        cmbYear.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cmbYearItemStateChanged(evt);
            }
        });
        jPanel1.add(cmbYear, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, 150, -1));

        rbHalfYear1.setFont(new java.awt.Font("Tahoma", 0, 12));
        rbHalfYear1.setText("Первое полугодие");
        rbHalfYear1.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rbHalfYear1ItemStateChanged(evt);
            }
        });
        jPanel1.add(rbHalfYear1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 100, -1, -1));

        rbMonth.setFont(new java.awt.Font("Tahoma", 0, 12));
        rbMonth.setText("месяц");
        rbMonth.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rbMonthItemStateChanged(evt);
            }
        });
        jPanel1.add(rbMonth, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 80, -1, -1));

        cmbMonth.setFont(new java.awt.Font("Tahoma", 0, 12));
        cmbMonth.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"январь", "февраль", "март", "апрель", "май", "июнь", "июль", "август", "сентябрь", "октябрь", "ноябрь", "декабрь"}));
        cmbMonth.setPreferredSize(new java.awt.Dimension(90, 20));
        cmbMonth.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cmbMonthItemStateChanged(evt);
            }
        });
        jPanel1.add(cmbMonth, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 80, 130, -1));

        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 14));
        jLabel1.setText("<html>Выберите один из предустановленных интервалов</html>");
        jLabel1.setMinimumSize(new java.awt.Dimension(300, 60));
        jLabel1.setPreferredSize(new java.awt.Dimension(300, 60));
        jPanel1.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 370, 30));

        jLabel2.setFont(new java.awt.Font("Tahoma", 0, 12));
        jLabel2.setText("Конечная дата");
        jPanel1.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 190, -1, 20));

        btnOk.setFont(new java.awt.Font("Tahoma", 0, 12));
        btnOk.setText("\u041e\u041a");
        btnOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });
        jPanel1.add(btnOk, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 230, 200, -1));
        jPanel1.add(jSeparator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 220, 470, 10));

        jLabel4.setFont(new java.awt.Font("Tahoma", 0, 12));
        jLabel4.setText("Начальная дата");
        jPanel1.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 190, -1, 20));
        jPanel1.add(jSeparator2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 180, 470, 10));
        jPanel1.add(jSeparator3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 470, 10));

        btnDateEnd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ru/galrivo/util/image/calendar.png"))); // NOI18N
        btnDateEnd.setMaximumSize(new java.awt.Dimension(23, 23));
        btnDateEnd.setMinimumSize(new java.awt.Dimension(23, 23));
        btnDateEnd.setName("BTN_DATE_BEGIN"); // NOI18N
        btnDateEnd.setPreferredSize(new java.awt.Dimension(25, 25));
        btnDateEnd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDateEndActionPerformed(evt);
            }
        });
        jPanel1.add(btnDateEnd, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 189, -1, -1));

        txtDateEnd.setFont(new java.awt.Font("Tahoma", 0, 14));
        txtDateEnd.setName("DATE_BEGIN"); // NOI18N
        jPanel1.add(txtDateEnd, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 190, 90, -1));

        btnDateBegin.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ru/galrivo/util/image/calendar.png"))); // NOI18N
        btnDateBegin.setMaximumSize(new java.awt.Dimension(23, 23));
        btnDateBegin.setMinimumSize(new java.awt.Dimension(23, 23));
        btnDateBegin.setName("BTN_DATE_BEGIN"); // NOI18N
        btnDateBegin.setPreferredSize(new java.awt.Dimension(25, 25));
        btnDateBegin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDateBeginActionPerformed(evt);
            }
        });
        jPanel1.add(btnDateBegin, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 189, -1, -1));

        txtDateBegin.setFont(new java.awt.Font("Tahoma", 0, 14));
        txtDateBegin.setName("DATE_BEGIN"); // NOI18N
        jPanel1.add(txtDateBegin, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 190, 90, -1));

        getContentPane().add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 490, 260));

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void cmbYearItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cmbYearItemStateChanged
        // Without both dates (while init runs) nothing changes.
        if (isEmpty(txtDateBegin.getStringValue()) || isEmpty(txtDateEnd.getStringValue())) {
            return;
        }
        // A preset gives its dates and name in the chosen year: only the handler of the selected
        // button acts.
        if (!intervalName.startsWith("c ")) {
            // For example, with rbQuart1 selected and 2012 chosen, only rbQuart1ItemStateChanged
            // passes its isSelected check and writes 01.01.2012 and 31.03.2012 with its name; the
            // handlers ignore evt.
            rbYearItemStateChanged(evt);
            rbHalfYear1ItemStateChanged(evt);
            rbQuart1ItemStateChanged(evt);
            rbNineMonthItemStateChanged(evt);
            rbMonthItemStateChanged(evt);
            return;
        }
        // The fields hold the day.month.year text the handlers write, which SUtil.getStringDate
        // turns back into dates.
        String date1 = this.txtDateBegin.getValue().toString();
        String date2 = this.txtDateEnd.getValue().toString();

        String year = this.cmbYear.getSelectedItem().toString();        
        // A range from the calendar buttons moves by whole years to begin in the chosen year, so
        // the end stays after the begin; 29 February becomes 28 February in a common year.
        Calendar begin = new GregorianCalendar();
        begin.setTime(SUtil.getStringDate(date1));
        // Worked example: begin 20.12.2011, end 10.01.2012 and chosen year 2014 give years = 3,
        // hence 20.12.2014 to 10.01.2015; a range that crosses the year end keeps its length and
        // only its begin lands in the chosen year. A negative difference moves the range back.
        int years = Integer.parseInt(year) - begin.get(Calendar.YEAR);
        Calendar end = new GregorianCalendar();
        end.setTime(SUtil.getStringDate(date2));
        begin.add(Calendar.YEAR, years);
        end.add(Calendar.YEAR, years);
        txtDateBegin.setDateValue(begin.getTime());
        txtDateEnd.setDateValue(end.getTime());
        // Renames from the shifted dates and notifies the observer; the name keeps its prefix, so
        // the next year change shifts again.
        changeNameInterval();
    }//GEN-LAST:event_cmbYearItemStateChanged

    /**
     * Fills the whole chosen month of the chosen year without checking rbMonth. The presets
     * disable cmbMonth, so users reach it only in month mode, but init and setDefaultMonth also
     * select it in code. Example: index 1 with year 2012 gives month "02", begin 01.02.2012, a
     * maximum of 29 and end 29.02.2012.
     */
    private void cmbMonthItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cmbMonthItemStateChanged
        String month = Integer.toString(cmbMonth.getSelectedIndex() + 1);
        // Zero-pads months 1 to 9 so the text reads 01.03.yyyy rather than 01.3.yyyy; months 10 to
        // 12 already have two digits.
        if (month.length() == 1) {
            month = "0" + month;
        }
        String year = this.cmbYear.getSelectedItem().toString();
        Date d = SUtil.getStringDate("01." + month + "." + year);
        Calendar cal = new GregorianCalendar();
        cal.setTime(d);
        // getActualMaximum gives the month's real length in that year: 28 or 29 for February,
        // otherwise 30 or 31.
        String lastDayMonth = Integer.toString(cal.getActualMaximum(GregorianCalendar.DAY_OF_MONTH));
        txtDateBegin.setValue("01." + month + "." + year);
        txtDateEnd.setValue(lastDayMonth + "." + month + "." + year);
        // Calendar.MONTH is 0-based like cmbMonth's index, so getStringMonthIm yields the same
        // name the combo shows.
        intervalName = getStringMonthIm(cal.get(Calendar.MONTH)) + " " + cal.get(Calendar.YEAR) + " г.";
        if (observer != null) {
            observer.action(null);
        }
    }//GEN-LAST:event_cmbMonthItemStateChanged

    /**
     * Only closes the window; the fields and name keep their values, so the caller reads them with
     * the getters afterwards. Closing with the frame button also disposes (DISPOSE_ON_CLOSE) and
     * leaves the same values.
     */
    private void btnOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnOkActionPerformed
        dispose();
    }//GEN-LAST:event_btnOkActionPerformed

    /**
     * After the calendar helper updates the end field, the interval becomes a custom range named
     * from both dates. The radio button stays selected, but the new name prefix sends later year
     * changes down the shifting path.
     */
    private void btnDateEndActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDateEndActionPerformed
        SOptionPane.setDateFromCalendarInField(this, txtDateEnd);
        changeNameInterval();
    }//GEN-LAST:event_btnDateEndActionPerformed

    /**
     * Same as for the end date, applied to the begin field.
     */
    private void btnDateBeginActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDateBeginActionPerformed
        SOptionPane.setDateFromCalendarInField(this, txtDateBegin);
        changeNameInterval();
    }//GEN-LAST:event_btnDateBeginActionPerformed

    /**
     * An ItemListener fires when a radio button is deselected as well as when it is selected, so
     * the isSelected check lets only the newly chosen preset write. cmbYear's handler relies on
     * this when it calls all five handlers. Example: year 2011 gives 01.01.2011 to 31.12.2011.
     */
    private void rbYearItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_rbYearItemStateChanged
        if (this.rbYear.isSelected()) {
            txtDateBegin.setValue("01.01." + this.cmbYear.getSelectedItem().toString());
            txtDateEnd.setValue("31.12." + this.cmbYear.getSelectedItem().toString());
            // The month combo matters only in month mode; rbMonth's handler enables it again.
            cmbMonth.setEnabled(false);
            intervalName = "годовой за " + this.cmbYear.getSelectedItem().toString() + " г.";
            if (observer != null) {
                observer.action(null);
            }
        }
    }//GEN-LAST:event_rbYearItemStateChanged

    /**
     * Begins on 1 January and ends on 30 June of the selected year, with the same selection guard
     * and observer call as the year preset.
     */
    private void rbHalfYear1ItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_rbHalfYear1ItemStateChanged
        if (this.rbHalfYear1.isSelected()) {
            txtDateBegin.setValue("01.01." + this.cmbYear.getSelectedItem().toString());
            txtDateEnd.setValue("30.06." + this.cmbYear.getSelectedItem().toString());
            cmbMonth.setEnabled(false);
            intervalName = "1-е полугодие " + this.cmbYear.getSelectedItem().toString() + " г.";
            if (observer != null) {
                observer.action(null);
            }
        }
    }//GEN-LAST:event_rbHalfYear1ItemStateChanged

    /**
     * Begins on 1 January and ends on 31 March of the selected year.
     */
    private void rbQuart1ItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_rbQuart1ItemStateChanged
        if (this.rbQuart1.isSelected()) {
            txtDateBegin.setValue("01.01." + this.cmbYear.getSelectedItem().toString());
            txtDateEnd.setValue("31.03." + this.cmbYear.getSelectedItem().toString());
            cmbMonth.setEnabled(false);
            intervalName = "1-й квартал " + this.cmbYear.getSelectedItem().toString() + " г.";
            if (observer != null) {
                observer.action(null);
            }
        }
    }//GEN-LAST:event_rbQuart1ItemStateChanged

    /**
     * Begins on 1 January and ends on 30 September of the selected year.
     */
    private void rbNineMonthItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_rbNineMonthItemStateChanged
        if (rbNineMonth.isSelected()) {
            txtDateBegin.setValue("01.01." + this.cmbYear.getSelectedItem().toString());
            txtDateEnd.setValue("30.09." + this.cmbYear.getSelectedItem().toString());
            cmbMonth.setEnabled(false);
            intervalName = "9 месяцев " + this.cmbYear.getSelectedItem().toString() + " г.";
            if (observer != null) {
                observer.action(null);
            }
        }
    }//GEN-LAST:event_rbNineMonthItemStateChanged

    private void rbQuart1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbQuart1ActionPerformed
    }//GEN-LAST:event_rbQuart1ActionPerformed

    /**
     * Enables the month combo and repeats cmbMonthItemStateChanged's computation, so selecting
     * this button alone fills the interval of the month already shown in the combo.
     */
    private void rbMonthItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_rbMonthItemStateChanged
        if (this.rbMonth.isSelected()) {
            cmbMonth.setEnabled(true);
            String month = Integer.toString(cmbMonth.getSelectedIndex() + 1);
            if (month.length() == 1) {
                month = "0" + month;
            }
            String year = this.cmbYear.getSelectedItem().toString();
            Date d = SUtil.getStringDate("01." + month + "." + year);
            Calendar cal = new GregorianCalendar();
            cal.setTime(d);
            String lastDayMonth = Integer.toString(cal.getActualMaximum(GregorianCalendar.DAY_OF_MONTH));
            txtDateBegin.setValue("01." + month + "." + year);
            txtDateEnd.setValue(lastDayMonth + "." + month + "." + year);
            intervalName = getStringMonthIm(cal.get(Calendar.MONTH)) + " " + cal.get(Calendar.YEAR) + " г.";
            if (observer != null) {
                observer.action(null);
            }
        }
    }//GEN-LAST:event_rbMonthItemStateChanged
    /**
     * The grouping makes choosing one button deselect the others.
     */
    private void init() {
        groupBtn.add(rbYear);
        groupBtn.add(rbHalfYear1);
        groupBtn.add(rbQuart1);
        groupBtn.add(rbNineMonth);
        groupBtn.add(rbMonth);
        // The year must be set before any month or radio selection: those handlers call toString
        // on cmbYear's selected item, which CYModel leaves null until it is set.
        cmbYear.setModel(new CYModel()); 
        cmbYear.setSelectedItem(Integer.toString(getCurrentYear()));
        // Calendar.MONTH is 0-based, matching the combo index; if it differs from the current
        // index, the month handler fills the fields here.
        cmbMonth.setSelectedIndex(getCurrentMonth());
        // The selection runs rbMonthItemStateChanged, which gives the fields their first month
        // interval and intervalName its first value.
        rbMonth.setSelected(true);
        // Read-only fields mean the dates change only through the handlers and the calendar
        // buttons.
        txtDateBegin.setEditable(false);
        txtDateEnd.setEditable(false);
    }
    
    /**
     * Because the dialog is modal, this call returns only after the dialog is hidden or disposed,
     * for example by OK.
     */
    public void start() {
        setVisible(true);
    }

    public void setObserver(InterformListener observer) {
        this.observer = observer;
    }
    
    /**
     * Month-only mode disables the four other presets and selects rbMonth; its handler runs only
     * if rbMonth was not already selected. Passing false re-enables the presets without changing
     * the selection. value must not be null, since !value unboxes it.
     */
    public void setOnlyMonth(Boolean value) {
        rbYear.setEnabled(!value);
        rbHalfYear1.setEnabled(!value);
        rbQuart1.setEnabled(!value);
        rbNineMonth.setEnabled(!value);
        if (value) {
            cmbMonth.setEnabled(true);
            rbMonth.setSelected(true);
        }
    }
    
    /**
     * Takes a 0-based index (January is 0), as cmbMonth does. A different index fires
     * cmbMonthItemStateChanged, which refills the fields and name for that month in the selected
     * year. JComboBox rejects indexes outside -1 to 11 with IllegalArgumentException.
     */
    public void setDefaultMonth(int month) {
        cmbMonth.setSelectedIndex(month);
    }
    
    public String getIntervalName() {
        return intervalName;
    }

    public String getBeginDate() {
        // A null or empty string value yields "", otherwise the text of the field's value.
        if (isEmpty(txtDateBegin.getStringValue())) {
            return "";
        }
        return txtDateBegin.getValue().toString();
    }

    public String getEndDate() {
        // Same rule as getBeginDate, applied to the end field.
        if (isEmpty(txtDateEnd.getStringValue())) {
            return "";
        }
        return txtDateEnd.getValue().toString();
    }

    /**
     * Year of the system clock in the default time zone.
     */
    private int getCurrentYear() {
        Date d = new Date();
        Calendar cal = new GregorianCalendar();
        cal.setTime(d);
        return cal.get(Calendar.YEAR);
    }

    /**
     * The month is 0-based, as init's setSelectedIndex expects.
     */
    private int getCurrentMonth() {
        Date d = new Date();
        Calendar cal = new GregorianCalendar();
        cal.setTime(d);
        return cal.get(Calendar.MONTH);
    }

    /**
     * Both field values must be non-null, since toString is called on them. If either text is
     * empty, the name is cleared and the observer is not told. The name's leading "c " is what
     * cmbYearItemStateChanged checks to shift the range instead of recomputing it.
     */
    private void changeNameInterval() {
        if (txtDateBegin.getValue().toString().isEmpty() || txtDateEnd.getValue().toString().isEmpty()) {
            intervalName = "";
        } else {
            intervalName = "c " + txtDateBegin.getValue().toString() + " по " + txtDateEnd.getValue().toString();
            if (observer != null) {
                observer.action(null);
            }
        }
    }
    // <editor-fold defaultstate="collapsed" desc="Models">
    // Years from BEGIN_YEAR up to the year after the current one
    class CYModel implements javax.swing.ComboBoxModel {
        /**
         * Built once in the constructor: for a current year Y it holds the strings 2010 through Y
         * + 1, that is Y − 2008 entries.
         */
        private List<String> list = new ArrayList<String>();
        private final int beginYear;
        /**
         * Kept apart from list: any object's text is accepted, even one not in the list, and it
         * stays null until the first setSelectedItem.
         */
        private String selected;
        private final int BEGIN_YEAR = 2010;

        public CYModel() {
            int currentYear = getCurrentYear();
            beginYear = BEGIN_YEAR;
            for (int i = beginYear; i <= (currentYear + 1); i++) {
                list.add(Integer.toString(i));
            }
        }

        public Object getSelectedItem() {
            return selected;
        }        

        public void setSelectedItem(Object obj) {
            // obj must not be null, since its toString is called.
            selected = obj.toString();
        }

        /**
         * Listeners are not stored, so this model never sends change events to the combo.
         */
        public void addListDataListener(javax.swing.event.ListDataListener l) {
        }

        public Object getElementAt(int index) {
            return list.get(index);
        }

        public int getSize() {
            return list.size();
        }

        public void removeListDataListener(javax.swing.event.ListDataListener l) {
        }
    }
    // </editor-fold>
    public static void main(String args[]) {
        // Runs the dialog on its own with a new invisible JFrame as parent; setVisible blocks
        // while the modal dialog is open, and System.exit then ends the program.
        DateIntervalDialog dialog = new DateIntervalDialog(new javax.swing.JFrame());
        dialog.setVisible(true);
        System.exit(0);
    }

    public static Boolean isEmpty(String value) {
        // Only null and "" count as empty; a string of spaces does not.
        if (value == null || value.equals("")) {
            return true;
        }
        return false;
    }

    /**
     * index is 0-based, in the same order as cmbMonth's entries and Calendar.MONTH; values outside
     * 0 to 11 throw ArrayIndexOutOfBoundsException.
     */
    public static String getStringMonthIm(int index) {
        String[] monthes = {"январь", "февраль", "март", "апрель", "май", "июнь",
            "июль", "август", "сентябрь", "октябрь", "ноябрь", "декабрь"
        };
        return monthes[index];
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnDateBegin;
    private javax.swing.JButton btnDateEnd;
    private javax.swing.JButton btnOk;
    private javax.swing.JComboBox cmbMonth;
    private javax.swing.JComboBox cmbYear;
    /**
     * Makes the five radio buttons exclusive once init adds them.
     */
    private javax.swing.ButtonGroup groupBtn;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JRadioButton rbHalfYear1;
    private javax.swing.JRadioButton rbMonth;
    private javax.swing.JRadioButton rbNineMonth;
    private javax.swing.JRadioButton rbQuart1;
    private javax.swing.JRadioButton rbYear;
    /**
     * Read-only after init; the fields hold the interval that getBeginDate and getEndDate return.
     */
    private ru.galrivo.util.SDataTextField txtDateBegin;
    private ru.galrivo.util.SDataTextField txtDateEnd;
    // End of variables declaration//GEN-END:variables
}
