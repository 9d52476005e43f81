/*
 * Edits one line shape through a single shared panel: getBehaviorPanel hands it the current
 * observer and page record, refreshFields copies the shape into the fields with the listeners
 * muted, and refreshShape writes the fields back as a new Line2D. Each numeric field stores its
 * text in the shared tempValue when it gains focus; Enter or leaving the field runs
 * approveNewValue, which keeps the text only if it passes its check and differs, sending observer
 * codes 2 and 25 around the update. Name edits go through submitName and validateName, with
 * tempName as the fallback. The millimetre readouts are recomputed from the X, Y and length fields
 * after each accepted value.
 */
package ru.galrivo.report.behavior;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.Line2D;
import java.awt.print.Paper;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ru.galrivo.report.PageRecord;
import ru.galrivo.report.shapes.lines.LineShape;
import ru.galrivo.report.shapes.lines.LineShapeDecor;
import ru.galrivo.report.utilities.Utils;
import ru.galrivo.util.InterformListener;
import ru.galrivo.util.SUtil;

/**
 * Property panel for a line. It edits the start point, the length along the line's own direction,
 * the thickness and the dynamic flag; the line stays vertical or horizontal as it was.
 */
public class PaneBehaviorLineRecord extends JPanel implements BehaviorPanel {
    /**
     * Receives the numeric action codes that every listener sends; it is null until the chained
     * constructor assigns it, and getBehaviorPanel replaces it on each call.
     */
    private InterformListener observer;
    /**
     * Only one panel exists; getBehaviorPanel gives it the observer and page record of each call.
     */
    private static PaneBehaviorLineRecord panel = null;
    private boolean flagRefresh = false;
    /**
     * Source of the Paper whose imageable area isInArea checks; it is replaced on each
     * getBehaviorPanel call, so checks use the page of the latest caller.
     */
    private PageRecord pageRecord;
    /**
     * Direction of the line last shown, as LineShape.isVertical gives it. The length runs down
     * from the start point when true, to the right otherwise.
     */
    private boolean vertical = true;
    /**
     * tempValue is shared by the X, Y, length and thickness fields and is reset from the field that
     * last gained focus. tempName holds the last committed name, which validateName restores.
     */
    private String tempValue = "0", tempName = "";
    private JCheckBox cbDynamic;
    private JLabel jLabel1;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JSeparator jSeparator1;
    private JTextField txtLength;
    /**
     * txtXmm, txtYmm and txtLengthmm are made non-editable in initComponents and are written only
     * by refreshFieldmm.
     */
    private JTextField txtLengthmm;
    private JTextField txtName;
    private JTextField txtThickness;
    private JTextField txtX;
    private JTextField txtXmm;
    private JTextField txtY;
    private JTextField txtYmm;

    /**
     * The widgets must exist before fillListener and the document listener are attached, since
     * both dereference the text fields that initComponents creates.
     */
    private PaneBehaviorLineRecord() {
        initComponents();

        fillListener();

        // The name field alone gets a document listener, so each insertion or removal made while
        // it has focus sends code 8, in addition to the code 2 that KListener sends per typed key.
        txtName.getDocument().addDocumentListener(new DListener());
    }

    /**
     * Chains to the no-argument constructor so the layout and listeners are built before observer
     * and pageRecord are set.
     */
    private PaneBehaviorLineRecord(InterformListener obs, PageRecord pageRecord) {
        this();
        observer = obs;
        this.pageRecord = pageRecord;
    }

    @Override
    public boolean isHasFocus() {
        // Only direct children are checked; every field is added straight to this panel, so a
        // focused field anywhere in it counts.
        for (Component comp : getComponents()) {
            if (comp.isFocusOwner()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each callback sends code 8 only when the name field owns focus and no refresh is running, so
     * text set while focus is elsewhere, or inside refreshFields, sends nothing.
     */
    class DListener implements DocumentListener {

        @Override
        public void insertUpdate(DocumentEvent e) {
            if (txtName.isFocusOwner()) {
                if (!flagRefresh) {
                    observer.action(8);
                }
            }
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            if (txtName.isFocusOwner()) {
                if (!flagRefresh) {
                    observer.action(8);
                }
            }
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            if (txtName.isFocusOwner()) {
                if (!flagRefresh) {
                    observer.action(8);
                }
            }
        }
    }

    @Override
    public void submitName(boolean wrong) {
        if (wrong) {
            txtName.setForeground(Color.RED);
        } else {
            txtName.setForeground(Color.BLACK);
            observer.action(2);
            tempName = txtName.getText();
            observer.action(25);
        }
    }

    @Override
    public void validateName() {
        txtName.setForeground(Color.BLACK);
        txtName.setText(tempName);
        observer.action(2);
        observer.action(25);
    }

    /**
     * A line has no text.
     */
    @Override
    public void openDialog() {
    }

    /**
     * The panel is built once; each call hands it the current observer and page record.
     */
    public static PaneBehaviorLineRecord getBehaviorPanel(InterformListener obs, PageRecord pageRecord) {
        // Lazy creation; the constructor's observer and pageRecord are then assigned again below,
        // so the first call and later calls end in the same state.
        if (panel == null) {
            panel = new PaneBehaviorLineRecord(obs, pageRecord);
        }
        // Listeners attached once at construction read these fields at event time, so they report
        // to whichever caller asked last.
        panel.observer = obs;
        panel.pageRecord = pageRecord;
        return panel;
    }

    @Override
    public void refreshFields(Object shape) {
        txtName.setForeground(Color.BLACK);
        // Keeps the document, key and check box listeners from notifying the observer while fields
        // are filled from the shape.
        flagRefresh = true;
        // The shape must be a LineShapeDecor; any other type throws ClassCastException.
        LineShape rec = ((LineShapeDecor) shape).getLineShape();
        // Cached for isValidLine, which works from the fields without a shape; it decides whether
        // the length extends down or to the right.
        vertical = rec.isVertical();
        // Set so that a later validateName restores this shape's own name rather than one from a
        // shape shown earlier.
        tempName = rec.getName();
        txtName.setText(rec.getName());
        // The cast to int truncates toward zero, so 12.7 shows as "12".
        txtX.setText(Integer.toString((int) rec.getLine().getX1()));
        txtY.setText(Integer.toString((int) rec.getLine().getY1()));
        txtLength.setText(Integer.toString((int) rec.getLength()));
        // Thickness keeps its fraction: 1.5 shows as "1.5" and 2 as "2.0".
        txtThickness.setText(Float.toString(rec.getThickness()));
        cbDynamic.setSelected(rec.isDynamic());
        // Runs after X, Y and length are filled, because the millimetre text is derived from those
        // fields, and before the flag is cleared.
        refreshFieldmm();
        flagRefresh = false;
    }

    /**
     * The millimetre fields are read-only and derived from the point fields.
     */
    private void refreshFieldmm() {
        txtXmm.setText(Utils.getInMm(txtX));
        txtYmm.setText(Utils.getInMm(txtY));
        txtLengthmm.setText(Utils.getInMm(txtLength));
    }

    @Override
    public String getShapeName() {
        return txtName.getText();
    }

    /**
     * The line gets a new Line2D from the start point and the length, straight in its own
     * direction.
     */
    @Override
    public void refreshShape(Object shape) {
        LineShape rec = ((LineShapeDecor) shape).getLineShape();
        // X, Y and length are parsed without a check, so non-numeric text here throws
        // NumberFormatException; approveNewValue puts back the previous text on Enter or focus
        // loss when isValidLine fails.
        double x = Double.parseDouble(txtX.getText());
        double y = Double.parseDouble(txtY.getText());
        double length = Double.parseDouble(txtLength.getText());
        // Direction comes from the shape itself, not the cached flag. Example: a vertical line
        // with X 10, Y 20 and length 50 becomes (10, 20) to (10, 70).
        if (rec.isVertical()) {
            rec.setLine(new Line2D.Double(x, y, x, y + length));
        } else {
            rec.setLine(new Line2D.Double(x, y, x + length, y));
        }
        // Text that is not a number leaves the shape's previous thickness in place.
        if (SUtil.isDouble(txtThickness.getText())) {
            rec.setThickness(Float.parseFloat(txtThickness.getText()));
        }
        rec.setDynamic(cbDynamic.isSelected());
        rec.setName(txtName.getText());
    }

    /**
     * Column 0 holds labels, column 1 the editable values and column 2 the millimetre readouts.
     * Rows: 1 separator, 2 name, 3 dynamic, 4 X, 5 Y, 6 length, 7 thickness.
     */
    private void initComponents() {
        jLabel1 = new JLabel();
        txtName = new JTextField();
        jLabel14 = new JLabel();
        cbDynamic = new JCheckBox();
        jLabel2 = new JLabel();
        txtX = new JTextField();
        txtXmm = new JTextField();
        jLabel3 = new JLabel();
        txtY = new JTextField();
        txtYmm = new JTextField();
        jLabel5 = new JLabel();
        txtLength = new JTextField();
        txtLengthmm = new JTextField();
        jLabel6 = new JLabel();
        txtThickness = new JTextField();
        jLabel13 = new JLabel();
        jSeparator1 = new JSeparator();

        setMinimumSize(new Dimension(200, 360));
        setPreferredSize(new Dimension(200, 360));
        setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints;

        // Style 0 is Font.PLAIN; every label in the panel uses this plain 12 point font.
        jLabel13.setFont(new Font("Tahoma", 0, 12));
        jLabel13.setText("Свойства компонента");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);
        add(jLabel13, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        // A horizontal separator has almost no preferred width, so the padding stretches it across
        // the three columns it spans.
        gridBagConstraints.ipadx = 150;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);
        add(jSeparator1, gridBagConstraints);

        jLabel1.setFont(new Font("Tahoma", 0, 12));
        jLabel1.setText("name");
        jLabel1.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel1.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // The 60 pixels of padding are added to the 26 pixel preferred width, giving each label
        // about 86 pixels; the other labels repeat this.
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        add(jLabel1, gridBagConstraints);

        txtName.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        add(txtName, gridBagConstraints);

        jLabel14.setFont(new Font("Tahoma", 0, 12));
        jLabel14.setText("dynamic line");
        jLabel14.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel14.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        add(jLabel14, gridBagConstraints);

        cbDynamic.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        cbDynamic.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 6, 1, 6);
        add(cbDynamic, gridBagConstraints);

        jLabel2.setFont(new Font("Tahoma", 0, 12));
        jLabel2.setText("X");
        jLabel2.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel2.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        add(jLabel2, gridBagConstraints);

        txtX.setPreferredSize(new Dimension(55, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        add(txtX, gridBagConstraints);

        txtXmm.setEditable(false);
        txtXmm.setPreferredSize(new Dimension(42, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(txtXmm, gridBagConstraints);

        jLabel3.setFont(new Font("Tahoma", 0, 12));
        jLabel3.setText("Y");
        jLabel3.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel3.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        add(jLabel3, gridBagConstraints);

        txtY.setPreferredSize(new Dimension(55, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        add(txtY, gridBagConstraints);

        txtYmm.setEditable(false);
        txtYmm.setPreferredSize(new Dimension(42, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(txtYmm, gridBagConstraints);

        jLabel5.setFont(new Font("Tahoma", 0, 12));
        jLabel5.setText("length");
        jLabel5.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel5.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        add(jLabel5, gridBagConstraints);

        txtLength.setPreferredSize(new Dimension(55, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        add(txtLength, gridBagConstraints);

        txtLengthmm.setEditable(false);
        txtLengthmm.setPreferredSize(new Dimension(42, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(txtLengthmm, gridBagConstraints);

        jLabel6.setFont(new Font("Tahoma", 0, 12));
        jLabel6.setText("thickness");
        jLabel6.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel6.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        add(jLabel6, gridBagConstraints);

        txtThickness.setPreferredSize(new Dimension(55, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        add(txtThickness, gridBagConstraints);
    }

    /**
     * A value is kept only when the start and the end of the line lie in the paper's imageable
     * area and the text differs from the value held when the field gained focus. Otherwise the
     * field is reset to that value.
     */
    private void approveNewValue(JTextField field) {
        boolean valid;
        // Thickness is checked only as a number and never against the page; each other field
        // re-checks the whole line, since changing X, Y or length moves one or both ends.
        if (field == txtThickness) {
            valid = SUtil.isDouble(field.getText());
        } else {
            valid = isValidLine();
        }
        // Unchanged text counts as rejected: it is written back as it was and no codes are sent,
        // so entering and leaving X without typing is silent.
        if (valid && !tempValue.equals(field.getText())) {
            observer.action(2);
            // tempValue moves forward so a second Enter in the same field compares against the
            // value just accepted and sends nothing.
            tempValue = field.getText();
            refreshFieldmm();
            observer.action(25);
        } else {
            // Rejected text, for example an X of 5 when the imageable area starts at 36, is
            // replaced by the text held when the field gained focus.
            field.setText(tempValue);
        }
    }

    /**
     * Both ends may touch the imageable bounds. The end lies length below the start for a vertical
     * line and length to the right for a horizontal one. Non-numeric text fails.
     */
    private boolean isValidLine() {
        // Uses the vertical flag cached by refreshFields, not the shape. Example for a horizontal
        // line: X 100, Y 50 and length 200 give the end (300, 50), and both points must pass
        // isInArea.
        if (SUtil.isNum(txtX.getText()) && SUtil.isNum(txtY.getText()) && SUtil.isNum(txtLength.getText())) {
            double x = Double.parseDouble(txtX.getText());
            double y = Double.parseDouble(txtY.getText());
            double length = Double.parseDouble(txtLength.getText());
            double xEnd = x;
            double yEnd = y;
            if (vertical) {
                yEnd = y + length;
            } else {
                xEnd = x + length;
            }
            return isInArea(x, y) && isInArea(xEnd, yEnd);
        } else {
            return false;
        }
    }

    private boolean isInArea(double x, double y) {
        // The paper is read on each check, so margins changed on the live Paper apply from the
        // next check on.
        Paper paper = pageRecord.getPaper();
        // Both ranges are closed: with imageable X 36 and width 523, any x from 36 to 559 passes,
        // while 35.9 or 559.1 fails.
        if (x < paper.getImageableX() || x > paper.getImageableX() + paper.getImageableWidth()) {
            return false;
        }
        if (y < paper.getImageableY() || y > paper.getImageableY() + paper.getImageableHeight()) {
            return false;
        }
        return true;
    }

    private void fillListener() {
        // Each numeric field gets its own ACoordListener and FCoordListener bound to itself, so
        // the shared approveNewValue knows which field to check.
        AItemListener ilist = new AItemListener();
        KeyListener klist = new KListener();
        cbDynamic.addActionListener(ilist);
        // The name field reports on each typed key and restores tempName on permanent focus loss;
        // code 8 comes separately from the document listener.
        txtName.addKeyListener(klist);
        txtName.addFocusListener(new FList());
        txtX.addActionListener(new ACoordListener(txtX));
        txtX.addFocusListener(new FCoordListener(txtX));
        txtY.addActionListener(new ACoordListener(txtY));
        txtY.addFocusListener(new FCoordListener(txtY));
        txtLength.addActionListener(new ACoordListener(txtLength));
        txtLength.addFocusListener(new FCoordListener(txtLength));
        txtThickness.addActionListener(new ACoordListener(txtThickness));
        txtThickness.addFocusListener(new FCoordListener(txtThickness));
    }

    /**
     * Only focus loss matters here: tempName is updated by refreshFields and submitName, not when
     * the field is entered.
     */
    class FList implements FocusListener {

        @Override
        public void focusGained(FocusEvent e) {
        }

        @Override
        public void focusLost(FocusEvent ev) {
            // A temporary loss, such as to another window, keeps the edit; only a permanent move
            // to another component restores tempName.
            if (ev.isTemporary()) {
                return;
            }
            validateName();
        }
    }

    class KListener extends KeyAdapter {

        @Override
        public void keyTyped(KeyEvent e) {
            // Sends code 2 for each typed key outside a refresh; the text itself is not read here.
            if (!flagRefresh) {
                observer.action(2);
            }
        }
    }

    /**
     * Bound to one field so that Enter approves that field against the tempValue its
     * FCoordListener stored.
     */
    class ACoordListener implements ActionListener {

        private final JTextField textField;

        ACoordListener(JTextField textField) {
            this.textField = textField;
        }

        /**
         * Enter in a field runs the same check as leaving it.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            approveNewValue(textField);
        }
    }

    class FCoordListener implements FocusListener {

        private final JTextField textField;

        FCoordListener(JTextField textField) {
            this.textField = textField;
        }

        @Override
        public void focusGained(FocusEvent e) {
            // tempValue is shared, so the field being left must be approved before the next
            // field's focusGained overwrites it; Swing delivers focusLost to the old owner before
            // focusGained to the new one.
            tempValue = textField.getText();
        }

        @Override
        public void focusLost(FocusEvent ev) {
            // When Enter has already accepted the text, leaving the field sends nothing more,
            // since tempValue now equals the text.
            approveNewValue(textField);
        }
    }

    /**
     * The dynamic check box sends codes 2 and 25 unless a refresh is in progress.
     */
    class AItemListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // refreshFields sets the box with setSelected, which fires no ActionEvent, so only
            // user clicks reach here; the flag check holds on that path too.
            if (!flagRefresh) {
                observer.action(2);
                observer.action(25);
            }
        }
    }
}
