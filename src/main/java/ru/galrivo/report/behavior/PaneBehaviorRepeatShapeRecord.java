/*
 * A Swing properties panel for a repeat shape: name, X, Y, width and height in points, read-only
 * millimetre copies, a hidden alignment combo and a frame checkbox. refreshFields loads a
 * RepeatShapeDecor into the fields with flagRefresh raised so that listeners stay silent, and
 * refreshShape parses the fields back into the shape. Coordinate edits pass through
 * approveNewValue, which keeps the rectangle inside the page's imageable area, notifies the
 * observer with codes 2 then 25, or restores the text saved when the field gained focus. One
 * static instance is shared, and getBehaviorPanel must have set the observer and page record
 * before any listener fires.
 */
package ru.galrivo.report.behavior;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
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
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataListener;

import ru.galrivo.report.PageRecord;
import ru.galrivo.report.shapes.repeaters.RepeatShape;
import ru.galrivo.report.shapes.repeaters.RepeatShapeDecor;
import ru.galrivo.report.utilities.Utils;
import ru.galrivo.util.InterformListener;
import ru.galrivo.util.SUtil;

public class PaneBehaviorRepeatShapeRecord extends JPanel implements BehaviorPanel {
    private InterformListener observer;
    /**
     * The one instance that getBehaviorPanel creates and then hands to every caller.
     */
    private static PaneBehaviorRepeatShapeRecord panel = null;
    /**
     * True only while refreshFields writes into the controls; DListener, KListener and
     * AItemListener check it so that text and selections set by code do not reach the observer.
     */
    public boolean flagRefresh = false;
    private boolean action = false;
    private PageRecord pageRecord;
    /**
     * tempValue holds a coordinate field's text from when it last gained focus, or from its last
     * accepted edit, and approveNewValue puts it back on rejection; tempName is the last committed
     * name, which validateName restores.
     */
    private String tempValue = "0", tempName = "";
    private JCheckBox chbLine;
    private JComboBox cmbType;
    private JLabel jLabel1;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JSeparator jSeparator1;
    private JLabel lblType;
    private JTextField txtHeight;
    private JTextField txtHeightmm;
    private JTextField txtName;
    private JTextField txtWidth;
    private JTextField txtWidthmm;
    private JTextField txtX;
    private JTextField txtXmm;
    private JTextField txtY;
    private JTextField txtYmm;

    /**
     * initComponents must run before fillListener, because the listeners attach to controls it
     * creates. The align combo and its label are hidden, but refreshFields and refreshShape still
     * read and write cmbType.
     */
    private PaneBehaviorRepeatShapeRecord() {
        initComponents();

        fillListener();
        cmbType.setVisible(false);
        lblType.setVisible(false);

        txtName.getDocument().addDocumentListener(new DListener());

    }

    /**
     * Checks only the panel's direct children; every field is added directly to this panel, so a
     * focused field makes this true.
     */
    @Override
    public boolean isHasFocus() {
        for (Component comp : getComponents()) {
            if (comp.isFocusOwner()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports code 8 for any change to the name's document, but only while txtName owns focus and
     * no refresh is under way, so setText on the name field while it lacks focus stays silent.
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

    /**
     * this() builds the controls first, so observer is still null while the controls and listeners
     * are being set up.
     */
    private PaneBehaviorRepeatShapeRecord(InterformListener obs, PageRecord pageRecord) {
        this();
        observer = obs;
        this.pageRecord = pageRecord;
    }

    /**
     * A wrong name turns red and is not stored. An accepted name is saved to tempName between
     * codes 2 and 25, so a later validateName keeps it instead of reverting.
     */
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
    /**
     * Discards uncommitted typing by putting back tempName; FList calls this on every permanent
     * focus loss, so a name only survives leaving the field if submitName(false) stored it first.
     */
    @Override
    public void validateName() {
        txtName.setForeground(Color.BLACK);
        txtName.setText(tempName);
        observer.action(2);
        observer.action(25);
    }
    @Override
    public void openDialog() {
    }

    /**
     * Only the first call builds the panel; each call hands it the current observer and page
     * record.
     */
    public static PaneBehaviorRepeatShapeRecord getBehaviorPanel(InterformListener obs, PageRecord pageRecord) {
        // The observer and page record are replaced on each call, so events and bounds checks go
        // to the most recent caller's observer and paper.
        if (panel == null) {
            panel = new PaneBehaviorRepeatShapeRecord(obs, pageRecord);
        }
        panel.observer = obs;
        panel.pageRecord = pageRecord;
        return panel;
    }

    /**
     * The cast means shape must be a RepeatShapeDecor. Coordinates are truncated by the int cast,
     * so an X of 12.7 shows as "12". cmbType has three entries, so getType must give 0 to 2, or -1
     * to clear the selection; other values make setSelectedIndex throw before flagRefresh is
     * cleared.
     */
    @Override
    public void refreshFields(Object shape) {
        txtName.setForeground(Color.BLACK);
        flagRefresh = true;
        RepeatShape rec = ((RepeatShapeDecor) shape).getRepeatShape();
        // Keeping tempName in step with the shape means that a later validateName reverts to this
        // shape's stored name.
        tempName = rec.getName();
        txtName.setText(rec.getName());
        txtX.setText(Integer.toString((int) rec.getRectangle().getX()));
        txtY.setText(Integer.toString((int) rec.getRectangle().getY()));
        txtWidth.setText(Integer.toString((int) rec.getRectangle().getWidth()));
        txtHeight.setText(Integer.toString((int) rec.getRectangle().getHeight()));
        cmbType.setSelectedIndex(rec.getType());
        chbLine.setSelected(rec.isLine());
        // The millimetre fields are computed from the point fields' text, so this must follow the
        // four setText calls above.
        refreshFieldmm();
        flagRefresh = false;
    }

    /**
     * Each read-only millimetre field is derived from the current text of its point field via
     * Utils.getInMm; this is the only code that writes them.
     */
    private void refreshFieldmm() {
        txtXmm.setText(Utils.getInMm(txtX));
        txtYmm.setText(Utils.getInMm(txtY));
        txtWidthmm.setText(Utils.getInMm(txtWidth));
        txtHeightmm.setText(Utils.getInMm(txtHeight));
    }

    @Override
    public String getShapeName() {
        return txtName.getText();
    }

    /**
     * Every point field must hold text that Double.parseDouble accepts, or NumberFormatException
     * is thrown; empty fields before the first refreshFields fail this way. The whole rectangle is
     * replaced, and the null check covers a decor that holds no repeat shape.
     */
    @Override
    public void refreshShape(Object shape) {
        RepeatShape rec = ((RepeatShapeDecor) shape).getRepeatShape();
        if (rec != null) {
            Double x = Double.parseDouble(txtX.getText());
            Double y = Double.parseDouble(txtY.getText());
            Double width = Double.parseDouble(txtWidth.getText());
            Double height = Double.parseDouble(txtHeight.getText());
            rec.setRectangle(new Rectangle2D.Double(x, y, width, height));
            rec.setType(cmbType.getSelectedIndex());
            rec.setLine(chbLine.isSelected());
            rec.setName(txtName.getText());
        }
    }

    /**
     * Grid layout: column 0 holds labels, column 1 the editable fields, and column 2 the read-only
     * millimetre fields. Row 0 is the caption, row 1 the separator, rows 2 to 6 are name, X, Y,
     * width and height, row 10 is align and row 12 is frame.
     */
    private void initComponents() {
        jLabel1 = new JLabel();
        txtName = new JTextField();
        txtX = new JTextField();
        jLabel2 = new JLabel();
        txtY = new JTextField();
        jLabel3 = new JLabel();
        jLabel5 = new JLabel();
        txtWidth = new JTextField();
        jLabel6 = new JLabel();
        txtHeight = new JTextField();
        lblType = new JLabel();
        cmbType = new JComboBox<>();
        chbLine = new JCheckBox();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        jSeparator1 = new JSeparator();
        txtYmm = new JTextField();
        txtWidthmm = new JTextField();
        txtHeightmm = new JTextField();
        txtXmm = new JTextField();

        // Minimum and preferred size are both 200 by 360, so the layout does not ask for more room
        // than that.
        setMinimumSize(new Dimension(200, 360));
        setPreferredSize(new Dimension(200, 360));
        setLayout(new GridBagLayout());

        jLabel1.setBackground(new Color(255, 255, 255));
        jLabel1.setFont(new Font("Tahoma", 0, 12));
        jLabel1.setText("name");
        jLabel1.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel1.setPreferredSize(new Dimension(26, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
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

        txtX.setMinimumSize(new Dimension(100, 20));
        txtX.setPreferredSize(new Dimension(55, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;

        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        add(txtX, gridBagConstraints);

        jLabel2.setFont(new Font("Tahoma", 0, 12));
        jLabel2.setText("X");
        jLabel2.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel2.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        add(jLabel2, gridBagConstraints);

        txtY.setPreferredSize(new Dimension(55, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;

        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        add(txtY, gridBagConstraints);

        jLabel3.setFont(new Font("Tahoma", 0, 12));
        jLabel3.setText("Y");
        jLabel3.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel3.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        add(jLabel3, gridBagConstraints);

        jLabel5.setFont(new Font("Tahoma", 0, 12));
        jLabel5.setText("width");
        jLabel5.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel5.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        add(jLabel5, gridBagConstraints);

        txtWidth.setPreferredSize(new Dimension(55, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;

        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        add(txtWidth, gridBagConstraints);

        jLabel6.setFont(new Font("Tahoma", 0, 12));
        jLabel6.setText("height");
        jLabel6.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel6.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        add(jLabel6, gridBagConstraints);

        txtHeight.setPreferredSize(new Dimension(55, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;

        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        add(txtHeight, gridBagConstraints);

        lblType.setFont(new Font("Tahoma", 0, 12));
        lblType.setText("align");
        lblType.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        lblType.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        add(lblType, gridBagConstraints);

        // The selected index, 0 to 2, is what refreshShape stores as the shape's type.
        cmbType.setModel(new DefaultComboBoxModel<>(new String[]{"left", "center", "right"}));
        cmbType.setPreferredSize(new Dimension(60, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        add(cmbType, gridBagConstraints);

        chbLine.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        chbLine.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 6, 1, 6);
        add(chbLine, gridBagConstraints);

        jLabel12.setFont(new Font("Tahoma", 0, 12));
        jLabel12.setText("frame");
        jLabel12.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel12.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        add(jLabel12, gridBagConstraints);

        jLabel13.setFont(new Font("Tahoma", 0, 12));
        jLabel13.setText("Свойства компонента");
        // No gridx or gridy is set, so the caption takes GridBagConstraints.RELATIVE placement,
        // which puts it on the first row above the separator.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);
        add(jLabel13, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.ipadx = 150;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);
        add(jSeparator1, gridBagConstraints);

        // Not editable; only refreshFieldmm writes these four fields.
        txtYmm.setEditable(false);
        txtYmm.setPreferredSize(new Dimension(42, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(txtYmm, gridBagConstraints);

        txtWidthmm.setEditable(false);
        txtWidthmm.setPreferredSize(new Dimension(42, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(txtWidthmm, gridBagConstraints);

        txtHeightmm.setEditable(false);
        txtHeightmm.setPreferredSize(new Dimension(42, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(txtHeightmm, gridBagConstraints);

        txtXmm.setEditable(false);
        txtXmm.setPreferredSize(new Dimension(42, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(txtXmm, gridBagConstraints);
    }

    /**
     * Both axes are checked whatever field changed, because X with width and Y with height are
     * judged together. Unchanged text takes the else branch, which rewrites the same text and
     * sends no notifications. After Enter accepts an edit, tempValue equals the text, so the focus
     * loss that follows does not notify twice. For example, with tempValue "100", typing "abc"
     * fails isNum and the field goes back to "100".
     */
    private void approveNewValue(JTextField field) {
        if (isValidX() && isValidY() && !tempValue.equals(field.getText())) {
            observer.action(2);
            tempValue = field.getText();
            refreshFieldmm();
            observer.action(25);
        } else {
            field.setText(tempValue);
        }
    }

    /**
     * Both edges may touch the imageable bounds. With an imageable X of 72 and an imageable width
     * of 451, the right limit is 523, so x=100 with width 400 ends at 500 and passes, while width
     * 450 ends at 550 and fails. Non-numeric X or width, or a negative width, also fails.
     */
    private boolean isValidX() {
        if (SUtil.isNum(txtX.getText()) && SUtil.isNum(txtWidth.getText())) {
            // pageRecord comes from the latest getBehaviorPanel call; its paper supplies the
            // imageable bounds.
            double x1 = pageRecord.getPaper().getImageableX();
            double x2 = pageRecord.getPaper().getImageableWidth() + x1;
            double xRec1 = Double.parseDouble(txtX.getText());
            double xRec2 = Double.parseDouble(txtWidth.getText()) + xRec1;
            // A negative width makes the right edge smaller than X, which this rejects.
            if (xRec1 < x1 || xRec2 < xRec1) {
                return false;
            }
            if (xRec2 > x2) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same rule as isValidX on the vertical axis: Y must be at least the imageable Y, the height
     * not negative, and Y plus height must not exceed the imageable Y plus the imageable height.
     */
    private boolean isValidY() {
        // Mirrors isValidX, using the paper's imageable Y and height with the Y and height fields.
        if (SUtil.isNum(txtY.getText()) && SUtil.isNum(txtHeight.getText())) {
            double y1 = pageRecord.getPaper().getImageableY();
            double y2 = pageRecord.getPaper().getImageableHeight() + y1;
            double yRec1 = Double.parseDouble(txtY.getText());
            double yRec2 = Double.parseDouble(txtHeight.getText()) + yRec1;
            // A negative height makes the bottom edge smaller than Y, which this rejects.
            if (yRec1 < y1 || yRec2 < yRec1) {
                return false;
            }
            if (yRec2 > y2) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * A combo model over the integers 6 to 72 inclusive, 67 entries, with index 0 holding 6.
     * Listener registration keeps nothing, and the list never changes after construction.
     */
    class ComboSize implements ComboBoxModel {

        private List<Integer> arrInt;
        private int selected = 0;

        public ComboSize() {
            arrInt = new ArrayList<>();
            for (int i = 6; i <= 72; i++) {
                arrInt.add(i);
            }
        }

        @Override
        public Object getSelectedItem() {
            return arrInt.get(selected);
        }

        @Override
        public void setSelectedItem(Object item) {
            // An item of "14" selects index 8. A number outside 6 to 72 sets selected to -1, and
            // getSelectedItem then throws IndexOutOfBoundsException; non-numeric text throws
            // NumberFormatException here.
            selected = arrInt.indexOf(Integer.parseInt(item.toString()));
        }

        @Override
        public void addListDataListener(ListDataListener l) {
        }

        @Override
        public Object getElementAt(int index) {
            return arrInt.get(index);
        }

        @Override
        public int getSize() {
            return arrInt.size();
        }

        @Override
        public void removeListDataListener(ListDataListener l) {
        }
    }

    /**
     * A combo model over the font family names installed when it is built; later font changes are
     * not seen. A name not in the list sets selected to -1, so getSelectedItem then throws.
     */
    class FontCombo implements ComboBoxModel {

        private List<String> fontNames;
        private int selected = 0;

        public FontCombo() {
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            String[] arrFontNames = ge.getAvailableFontFamilyNames();
            fontNames = new ArrayList<>(Arrays.asList(arrFontNames));
        }

        @Override
        public Object getSelectedItem() {
            return fontNames.get(selected);
        }

        @Override
        public void setSelectedItem(Object anItem) {
            selected = fontNames.indexOf(anItem);
        }

        @Override
        public void addListDataListener(ListDataListener l) {
        }

        @Override
        public Object getElementAt(int index) {
            return fontNames.get(index);
        }

        @Override
        public int getSize() {
            return fontNames.size();
        }

        @Override
        public void removeListDataListener(ListDataListener l) {
        }
    }

    /**
     * Each of X, Y, width and height gets its own Enter listener and focus listener bound to that
     * field. The name gets key and focus listeners, and the checkbox and combo share one
     * AItemListener.
     */
    private void fillListener() {
        AItemListener ilist = new AItemListener();
        KeyListener klist = new KListener();
        chbLine.addActionListener(ilist);
        cmbType.addActionListener(ilist);
        txtName.addKeyListener(klist);
        txtName.addFocusListener(new FList());
        txtX.addActionListener(new ACoordListener(txtX));
        txtX.addFocusListener(new FCoordListener(txtX));
        txtY.addActionListener(new ACoordListener(txtY));
        txtY.addFocusListener(new FCoordListener(txtY));
        txtWidth.addActionListener(new ACoordListener(txtWidth));
        txtWidth.addFocusListener(new FCoordListener(txtWidth));
        txtHeight.addActionListener(new ACoordListener(txtHeight));
        txtHeight.addFocusListener(new FCoordListener(txtHeight));
    }

    /**
     * A temporary focus loss, such as switching windows, keeps the typed name. A permanent loss
     * reverts the name through validateName.
     */
    class FList implements FocusListener {

        @Override
        public void focusGained(FocusEvent e) {
        }

        @Override
        public void focusLost(FocusEvent ev) {
            if (ev.isTemporary()) {
                return;
            }
            validateName();
        }
    }

    /**
     * Sends code 2 for each typed key unless a refresh is under way; DListener separately sends
     * code 8 for the document change.
     */
    class KListener extends KeyAdapter {

        @Override
        public void keyTyped(KeyEvent e) {
            if (!flagRefresh) {
                observer.action(2);
            }
        }
    }

    /**
     * Runs approveNewValue when Enter is pressed in the bound field.
     */
    class ACoordListener implements ActionListener {

        private final JTextField textField;

        ACoordListener(JTextField textField) {
            this.textField = textField;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            approveNewValue(textField);
        }
    }

    /**
     * All four coordinate fields share one tempValue, which works because focusGained refreshes it
     * before the newly focused field can be edited.
     */
    class FCoordListener implements FocusListener {

        private final JTextField textField;

        FCoordListener(JTextField textField) {
            this.textField = textField;
        }

        @Override
        public void focusGained(FocusEvent e) {
            tempValue = textField.getText();
        }

        @Override
        public void focusLost(FocusEvent ev) {
            approveNewValue(textField);
        }
    }

    /**
     * Sends codes 2 then 25 when the checkbox is toggled or the combo selection changes. The combo
     * also fires this when refreshFields calls setSelectedIndex, and flagRefresh suppresses that
     * call.
     */
    class AItemListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            if (!flagRefresh) {
                observer.action(2);
                observer.action(25);
            }
        }
    }
}
