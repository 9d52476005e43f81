/*
 * Builds and runs the Swing property panel that edits one text field shape on a report page.
 * refreshFields copies the RecordShape inside a RecordShapeDecor into the controls while
 * flagRefresh is raised, and refreshShape parses the controls back into that shape. Between those
 * two calls, the listeners attached by fillListener turn user edits into action codes for the
 * current InterformListener, where 2 followed by 25 marks a committed change. The numeric fields
 * share tempValue as their last accepted text and are checked against the imageable area of the
 * paper from pageRecord. One static instance is reused, and getBehaviorPanel rebinds its observer
 * and page record before each use.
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
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataListener;

import ru.galrivo.report.PageRecord;
import ru.galrivo.report.shapes.records.RecordShape;
import ru.galrivo.report.shapes.records.RecordShapeDecor;
import ru.galrivo.report.textarea.DialogTextArea;
import ru.galrivo.report.utilities.ProgramOptions;
import ru.galrivo.report.utilities.Utils;
import ru.galrivo.util.InterformListener;
import ru.galrivo.util.SUtil;

/**
 * Property panel for a field (RecordShape). refreshFields fills the controls from a shape and
 * refreshShape writes them back. User changes are reported to the observer as action codes: 8
 * while the name is typed, 2 for an accepted change and 25 after it for an undo step, 29 and 27
 * around the text dialog.
 */
public class PaneBehaviorShapeRecord extends JPanel implements BehaviorPanel {

    /**
     * Receives every action code the panel sends. getBehaviorPanel replaces it on each call, so
     * the codes go to whoever made the latest call.
     */
    private InterformListener observer;
    /**
     * openDialog creates a new dialog each time. AreaObserver reads this field, so it must be set
     * before the dialog is shown and can call back.
     */
    private DialogTextArea dialogTextArea;
    /**
     * Only one panel exists; getBehaviorPanel gives it the observer and page record of each call.
     */
    private static PaneBehaviorShapeRecord panel = null;
    /**
     * DListener, KListener, AItemListener and ABackgroundListener check this flag and send nothing
     * while it is true.
     */
    private boolean flagRefresh = false; // true -если данные поместил объект, не пользователь!
    /**
     * Supplies the paper whose imageable area bounds X, Y, width and height in isValidX and
     * isValidY.
     */
    private PageRecord pageRecord;
    /**
     * Last accepted text of whichever numeric field has focus, shared by X, Y, width, height,
     * indent, last line cutting and thickness.
     */
    private String tempValue = "0";
    /**
     * Name last committed; validateName puts it back into txtName.
     */
    private String tempName = "";
    /**
     * Fill colour as an RGB int, -1 for none, as RecordShape stores it.
     */
    private int background = -1;
    private JButton btnBackground;
    private JButton btnTextArea;
    private JCheckBox cbDynamic;
    private JCheckBox chbBackground;
    private JCheckBox chbExpansion;
    private JCheckBox chbLine;
    private JCheckBox chbPatternUnderline;
    private JCheckBox chbRotate;
    private JCheckBox chbUncut;
    private JCheckBox chbUnderline;
    private JComboBox cmbAlign;
    /**
     * After construction this holds a FontCombo, which selects by exact family name.
     */
    private JComboBox cmbFontName;
    /**
     * After construction this holds a ComboSize, whose items are Integer objects, so refreshShape
     * goes through toString before parseInt.
     */
    private JComboBox cmbFontSize;
    private JComboBox cmbFontStyle;
    /**
     * After construction this holds a FontInterval, whose items and selection are percent strings
     * such as "100%".
     */
    private JComboBox cmbInterval;
    private JComboBox cmbVertAlign;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JSeparator jSeparator1;
    private JLabel lblInterval;
    private JTextField txtBackground;
    private JTextField txtHeight;
    private JTextField txtHeightmm;
    private JTextField txtIndent;
    private JTextField txtLastCutting;
    private JTextField txtName;
    private JTextArea txtText;
    private JTextField txtThickness;
    private JTextField txtWidth;
    private JTextField txtWidthmm;
    private JTextField txtX;
    private JTextField txtXmm;
    private JTextField txtY;
    private JTextField txtYmm;

    /**
     * initComponents must run first because it creates the combos. The models set next replace the
     * string models it installs there.
     */
    private PaneBehaviorShapeRecord() {
        initComponents();
        // FontInterval and FontCombo start with their own selection ("100%" and index 0), so the
        // combos show a real item before any shape is loaded.
        cmbInterval.setModel(new FontInterval());
        cmbFontName.setModel(new FontCombo());
        // These selections happen before fillListener attaches listeners, so they report nothing;
        // the observer is still null here.
        cmbFontName.setSelectedItem("Serif");
        // A new ComboSize starts at index 0, which is size 6, until the next line picks 12.
        cmbFontSize.setModel(new ComboSize());
        // Passing the Integer 12 works because ComboSize parses the item's text; 12 sits at index
        // 6 of the list 6..72.
        cmbFontSize.setSelectedItem(12);
        cmbInterval.setSelectedItem("100%");
        fillListener();
        // This listener sits outside fillListener and sends 8 on every change to the name text.
        // The KListener attached in fillListener sends 2 for each typed key, so one keystroke in
        // the focused name field reports both codes.
        txtName.getDocument().addDocumentListener(new DListener());
    }

    /**
     * Builds the components through this() and then binds the observer and page record. Only
     * getBehaviorPanel calls it.
     */
    private PaneBehaviorShapeRecord(InterformListener obs, PageRecord pageRecord) {
        this();
        observer = obs;
        this.pageRecord = pageRecord;
    }

    /**
     * Reports every change of the name text with action code 8. It does so only while txtName owns
     * focus and no refresh is running.
     */
    class DListener implements DocumentListener {

        @Override
        public void insertUpdate(DocumentEvent e) {
            // The focus test filters out text that code writes while another control has focus,
            // even when flagRefresh is false.
            if (txtName.isFocusOwner()) {
                // The flag covers a refresh that runs while txtName still has focus.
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
            // Attribute changes go through the same two checks as inserts and removals.
            if (txtName.isFocusOwner()) {
                if (!flagRefresh) {
                    observer.action(8);
                }
            }
        }
    }

    /**
     * Checks only direct children; every input here is added directly to this panel.
     */
    @Override
    public boolean isHasFocus() {
        for (Component comp : getComponents()) {
            if (comp.isFocusOwner()) {
                return true;
            }
        }
        // This is also false when focus sits in DialogTextArea or the colour chooser, because
        // those are separate windows and not children of this panel.
        return false;
    }

    /**
     * A wrong name is only shown in red and not stored. A good one becomes the new tempName
     * between action(2) and action(25).
     */
    @Override
    public void submitName(boolean wrong) {
        // The caller decides whether the name is wrong; this panel runs no name check of its own.
        if (wrong) {
            // Red leaves both the text and tempName unchanged, so a later validateName still
            // restores the last good name.
            txtName.setForeground(Color.RED);
        } else {
            txtName.setForeground(Color.BLACK);
            // 2 is sent before tempName changes and 25 after it, the same bracket that
            // approveNewValue puts around tempValue.
            observer.action(2);
            tempName = txtName.getText();
            observer.action(25);
        }
    }

    /**
     * Runs when txtName loses focus for good. It puts back tempName, so an edit not accepted
     * through submitName(false) is discarded.
     */
    @Override
    public void validateName() {
        // Black is forced because a red, rejected name is about to be replaced by the last good
        // one.
        txtName.setForeground(Color.BLACK);
        txtName.setText(tempName);
        // The pair is sent even when the text already equalled tempName, so every permanent focus
        // loss produces one commit pair.
        observer.action(2);
        observer.action(25);
    }

    /**
     * The text is edited in DialogTextArea, since txtText itself is read-only. The result is
     * copied back once setVisible returns.
     */
    @Override
    public void openDialog() {
        // The dialog is parented to the program's main frame, and the true flag is passed through
        // to DialogTextArea.
        dialogTextArea = new DialogTextArea(ProgramOptions.getJFrame(), true, new AreaObserver());
        // The dialog starts with the text the shape currently shows.
        dialogTextArea.setText(txtText.getText());
        // 29 comes just before the dialog is shown and 27 comes last, after the commit pair, so
        // the observer sees the dialog's changes bracketed by these two codes.
        observer.action(29);
        dialogTextArea.setVisible(true);
        // The final text is copied again even if AreaObserver already mirrored it, so the field
        // matches whatever the dialog holds when it closes.
        txtText.setText(dialogTextArea.getText());
        // The commit pair is sent whether or not the text changed.
        observer.action(2);
        observer.action(25);
        observer.action(27);
    }

    /**
     * The panel is built once; each call hands it the current observer and page record.
     */
    public static PaneBehaviorShapeRecord getBehaviorPanel(InterformListener obs, PageRecord pageRecord) {
        if (panel == null) {
            panel = new PaneBehaviorShapeRecord(obs, pageRecord);
        }
        // These assignments repeat the constructor's work on the first call but matter on every
        // later call, because the listeners read these fields.
        panel.observer = obs;
        panel.pageRecord = pageRecord;
        return panel;
    }

    /**
     * The flag is raised for the whole copy, so the listeners do not report these programmatic
     * changes as user edits.
     */
    @Override
    public void refreshFields(Object shape) {
        // This clears any red left by a rejected name before a new shape is shown.
        txtName.setForeground(Color.BLACK);
        flagRefresh = true;
        // The argument must be a RecordShapeDecor; any other object throws ClassCastException
        // here.
        RecordShape rec = ((RecordShapeDecor) shape).getRecordShape();
        // tempName is reset so that validateName restores this shape's name and not the previous
        // shape's.
        tempName = rec.getName();
        txtName.setText(rec.getName());
        cbDynamic.setSelected(rec.isDynamic());
        // The (int) casts drop the fraction: an X of 12.7 shows as "12".
        txtX.setText(Integer.toString((int) rec.getRectangle().getX()));
        txtY.setText(Integer.toString((int) rec.getRectangle().getY()));
        txtWidth.setText(Integer.toString((int) rec.getRectangle().getWidth()));
        txtHeight.setText(Integer.toString((int) rec.getRectangle().getHeight()));
        // FontCombo compares family names with equals, so case and spelling must match an
        // installed family.
        cmbFontName.setSelectedItem(rec.getFont().getFamily());
        // The list order plain, bold, italic, italicbold matches the Font style values 0 to 3.
        cmbFontStyle.setSelectedIndex(rec.getFont().getStyle());
        // getSize returns an int, which is boxed to Integer. ComboSize parses its text, so 14
        // selects index 8.
        cmbFontSize.setSelectedItem(rec.getFont().getSize());
        // FontInterval keeps whatever string it is given, so the stored interval need not be one
        // of the listed labels.
        cmbInterval.setSelectedItem(rec.getInterval());
        // The stored type indexes the align list: 0 left, 1 center, 2 right.
        cmbAlign.setSelectedIndex(rec.getType());
        cmbVertAlign.setSelectedIndex(rec.getVerticalAlignment());
        txtText.setText(rec.getText());
        chbLine.setSelected(rec.getLine());
        chbUnderline.setSelected(rec.getUnderline());
        chbPatternUnderline.setSelected(rec.isPatternUnderline());
        chbExpansion.setSelected(rec.getExpansion());
        // -1 means no fill, and refreshBackground ticks the box for any other value.
        background = rec.getBackground();
        refreshBackground();
        txtIndent.setText(Integer.toString(rec.getIndent()));
        txtLastCutting.setText(Integer.toString(rec.getLastCutting()));
        // Float.toString shows a thickness of 1 as "1.0".
        txtThickness.setText(Float.toString(rec.getThickness()));
        chbUncut.setSelected(rec.isUncut());
        chbRotate.setSelected(rec.isRotate());
        // Must follow the coordinate setText calls, since the millimetre fields are computed from
        // their text.
        refreshFieldmm();
        // The flag is lowered only after every control has been set.
        flagRefresh = false;
    }

    /**
     * Fills the read-only millimetre fields from the current text of the four coordinate fields.
     */
    private void refreshFieldmm() {
        // This runs from refreshFields and from approveNewValue after an accepted edit, so the
        // millimetre column follows accepted values only. A rejected edit is reverted before it
        // could appear here.
        txtXmm.setText(Utils.getInMm(txtX));
        txtYmm.setText(Utils.getInMm(txtY));
        txtWidthmm.setText(Utils.getInMm(txtWidth));
        txtHeightmm.setText(Utils.getInMm(txtHeight));
    }

    /**
     * Shows the fill colour in txtBackground; with no fill the field keeps the panel's colour.
     */
    private void refreshBackground() {
        // The checkbox follows background, which keeps it in step after chooseBackground or a
        // refresh.
        chbBackground.setSelected(background != -1);
        if (background != -1) {
            // new Color(int) ignores the top byte, so the stored 24-bit value gives an opaque
            // colour.
            txtBackground.setBackground(new Color(background));
        } else {
            // getBackground here is the panel's own colour, so a field with no fill blends in.
            txtBackground.setBackground(getBackground());
        }
    }

    @Override
    public String getShapeName() {
        // Returns the live text, which may be an edit that submitName has not accepted yet.
        return txtName.getText();
    }

    @Override
    public void refreshShape(Object shape) {
        // The same cast as in refreshFields, with the same ClassCastException for other objects.
        RecordShape rec = ((RecordShapeDecor) shape).getRecordShape();
        // Double.parseDouble keeps fractions, so typed "12.5" stays 12.5 here, while refreshFields
        // would later show it as "12".
        Double x = Double.parseDouble(txtX.getText());
        Double y = Double.parseDouble(txtY.getText());
        Double width = Double.parseDouble(txtWidth.getText());
        Double height = Double.parseDouble(txtHeight.getText());
        // A new rectangle replaces the old one as a whole.
        rec.setRectangle(new Rectangle2D.Double(x, y, width, height));
        String fn = cmbFontName.getSelectedItem().toString();
        // The combo index becomes the Font style, the inverse of the mapping in refreshFields.
        int fStyle = cmbFontStyle.getSelectedIndex();
        // ComboSize items are Integer objects, so toString followed by parseInt yields the point
        // size.
        int fSize = Integer.parseInt(cmbFontSize.getSelectedItem().toString());
        // new Font takes the family name, a style from 0 to 3 and the point size.
        rec.setFont(new Font(fn, fStyle, fSize));
        // Stored as its label text, for example "100%".
        rec.setInterval((String) cmbInterval.getSelectedItem());
        rec.setType(cmbAlign.getSelectedIndex());
        rec.setVerticalAlignment(cmbVertAlign.getSelectedIndex());
        rec.setText(txtText.getText());
        rec.setLine(chbLine.isSelected());
        rec.setUnderline(chbUnderline.isSelected());
        rec.setPatternUnderline(chbPatternUnderline.isSelected());
        rec.setExpansion(chbExpansion.isSelected());
        rec.setBackground(background);
        // Integer.parseInt throws NumberFormatException on text such as "2.5". isValidValue
        // accepts only positive integers here, so text it accepted parses.
        rec.setIndent(Integer.parseInt(txtIndent.getText()));
        rec.setLastCutting(Integer.parseInt(txtLastCutting.getText()));
        // Only thickness is guarded. Text that fails isDouble leaves the shape's thickness
        // unchanged.
        if (SUtil.isDouble(txtThickness.getText())) {
            rec.setThickness(Float.parseFloat(txtThickness.getText()));
        }
        rec.setUncut(chbUncut.isSelected());
        rec.setRotate(chbRotate.isSelected());
        // The name is written from the live text, whether or not submitName accepted it.
        rec.setName(txtName.getText());
        rec.setDynamic(cbDynamic.isSelected());
    }

    /**
     * GridBagLayout with labels in column 0 and inputs from column 1. Rows: 1 separator, 2 name, 3
     * dynamic, 4 X, 5 Y, 6 width, 7 height, 8 font name, 9 style, 10 size, 11 interval, 12 align,
     * 13 vertical align, 14 text, 15 frame, 16 underline, 17 pattern underline, 18 expansion, 19
     * background, 20 indent, 21 last line cutting, 22 thickness, 23 uncut, 24 rotate. Column 2 of
     * rows 4 to 7 holds the millimetre values.
     */
    private void initComponents() {
        // Creation order does not decide placement; the gridx and gridy values set below do.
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
        txtWidth = new JTextField();
        txtWidthmm = new JTextField();
        jLabel6 = new JLabel();
        txtHeight = new JTextField();
        txtHeightmm = new JTextField();
        jLabel8 = new JLabel();
        cmbFontName = new JComboBox<>();
        jLabel4 = new JLabel();
        cmbFontStyle = new JComboBox<>();
        jLabel9 = new JLabel();
        cmbFontSize = new JComboBox<>();
        lblInterval = new JLabel();
        cmbInterval = new JComboBox<>();
        jLabel10 = new JLabel();
        cmbAlign = new JComboBox<>();
        jLabel7 = new JLabel();
        cmbVertAlign = new JComboBox<>();
        jLabel11 = new JLabel();
        txtText = new JTextArea();
        btnTextArea = new JButton();
        jLabel12 = new JLabel();
        chbLine = new JCheckBox();
        jLabel15 = new JLabel();
        chbUnderline = new JCheckBox();
        jLabel16 = new JLabel();
        chbPatternUnderline = new JCheckBox();
        jLabel17 = new JLabel();
        chbExpansion = new JCheckBox();
        jLabel18 = new JLabel();
        chbBackground = new JCheckBox();
        txtBackground = new JTextField();
        btnBackground = new JButton();
        jLabel19 = new JLabel();
        txtIndent = new JTextField();
        jLabel20 = new JLabel();
        txtLastCutting = new JTextField();
        jLabel21 = new JLabel();
        txtThickness = new JTextField();
        jLabel22 = new JLabel();
        chbUncut = new JCheckBox();
        jLabel23 = new JLabel();
        chbRotate = new JCheckBox();
        jLabel13 = new JLabel();
        jSeparator1 = new JSeparator();

        // Minimum and preferred size are both 200 by 560, so a parent layout that honours them
        // keeps the panel at that size.
        setMinimumSize(new Dimension(200, 560));
        setPreferredSize(new Dimension(200, 560));
        setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints;

        // Font style 0 is Font.PLAIN.
        jLabel13.setFont(new Font("Tahoma", 0, 12));
        jLabel13.setText("Свойства компонента");
        gridBagConstraints = new GridBagConstraints();
        // gridx and gridy stay RELATIVE. As the first component added, the title lands in row 0
        // and spans all four columns.
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);
        add(jLabel13, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        // ipadx 150 adds 150 pixels to the separator's width, since a JSeparator has little width
        // of its own.
        gridBagConstraints.ipadx = 150;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);
        add(jSeparator1, gridBagConstraints);

        jLabel1.setFont(new Font("Tahoma", 0, 12));
        jLabel1.setText("name");
        jLabel1.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        // A preferred width of 26 plus ipadx 60 gives each label about 86 pixels in column 0.
        // Every label uses the same pair.
        jLabel1.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 60;
        // NORTHWEST keeps a label at the top left of its cell when the row is taller than 20
        // pixels, as it can be in the text row.
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        add(jLabel1, gridBagConstraints);

        // The 100-pixel field spans columns 1 to 3, so the name gets the widest input.
        txtName.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        add(txtName, gridBagConstraints);

        jLabel14.setFont(new Font("Tahoma", 0, 12));
        jLabel14.setText("dynamic field");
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
        // A 20-pixel box plus ipadx 40 gives each checkbox cell about 60 pixels, and insets of 6
        // on either side set it in from column 1.
        cbDynamic.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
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

        // 55 pixels leaves column 2 of this row free for the millimetre field.
        txtX.setPreferredSize(new Dimension(55, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        add(txtX, gridBagConstraints);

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

        jLabel5.setFont(new Font("Tahoma", 0, 12));
        jLabel5.setText("width");
        jLabel5.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel5.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        add(jLabel5, gridBagConstraints);

        txtWidth.setPreferredSize(new Dimension(55, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        add(txtWidth, gridBagConstraints);

        jLabel6.setFont(new Font("Tahoma", 0, 12));
        jLabel6.setText("height");
        jLabel6.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel6.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        add(jLabel6, gridBagConstraints);

        txtHeight.setPreferredSize(new Dimension(55, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        add(txtHeight, gridBagConstraints);

        // This model, and those set on cmbFontSize and cmbInterval below, are replaced in the
        // constructor by FontCombo, ComboSize and FontInterval.
        jLabel8.setFont(new Font("Tahoma", 0, 12));
        jLabel8.setText("font    name");
        jLabel8.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel8.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        add(jLabel8, gridBagConstraints);

        cmbFontName.setModel(new DefaultComboBoxModel<>(new String[]{"Serif", "Arial", "Times", "Tahoma"}));
        // All the combos share a preferred width of 60 plus ipadx 40, spanning columns 1 to 3.
        cmbFontName.setPreferredSize(new Dimension(60, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        add(cmbFontName, gridBagConstraints);

        // The leading spaces indent style, size and interval under the font name label.
        jLabel4.setFont(new Font("Tahoma", 0, 12));
        jLabel4.setText("           style");
        jLabel4.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel4.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        add(jLabel4, gridBagConstraints);

        // Keep this order: the index is used as the Font style value.
        cmbFontStyle.setModel(new DefaultComboBoxModel<>(new String[]{"plain", "bold", "italic", "italicbold"}));
        cmbFontStyle.setPreferredSize(new Dimension(60, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        add(cmbFontStyle, gridBagConstraints);

        jLabel9.setFont(new Font("Tahoma", 0, 12));
        jLabel9.setText("           size");
        jLabel9.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel9.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        add(jLabel9, gridBagConstraints);

        cmbFontSize.setModel(new DefaultComboBoxModel<>(new String[]{"6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17"}));
        cmbFontSize.setPreferredSize(new Dimension(60, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        add(cmbFontSize, gridBagConstraints);

        lblInterval.setFont(new Font("Tahoma", 0, 12));
        lblInterval.setText("           interval");
        lblInterval.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        lblInterval.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        add(lblInterval, gridBagConstraints);

        cmbInterval.setModel(new DefaultComboBoxModel<>(new String[]{"6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17"}));
        cmbInterval.setPreferredSize(new Dimension(60, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        add(cmbInterval, gridBagConstraints);

        jLabel10.setFont(new Font("Tahoma", 0, 12));
        jLabel10.setText("align");
        jLabel10.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel10.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        add(jLabel10, gridBagConstraints);

        // Keep this order: the index is the shape type, 0 left, 1 center, 2 right.
        cmbAlign.setModel(new DefaultComboBoxModel<>(new String[]{"left", "center", "right"}));
        cmbAlign.setPreferredSize(new Dimension(60, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        add(cmbAlign, gridBagConstraints);

        jLabel7.setFont(new Font("Tahoma", 0, 12));
        jLabel7.setText("vertical align");
        jLabel7.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel7.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        add(jLabel7, gridBagConstraints);

        // Keep this order: the index is the vertical alignment, 0 top, 1 center, 2 bottom.
        cmbVertAlign.setModel(new DefaultComboBoxModel<>(new String[]{"top", "center", "bottom"}));
        cmbVertAlign.setPreferredSize(new Dimension(60, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        add(cmbVertAlign, gridBagConstraints);

        jLabel11.setFont(new Font("Tahoma", 0, 12));
        jLabel11.setText("text");
        jLabel11.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel11.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 14;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        add(jLabel11, gridBagConstraints);

        // Read-only; the text changes only through the dialog opened by btnTextArea.
        txtText.setEditable(false);
        // The explicit 78 by 19 preferred size set below takes precedence over the size that 6
        // columns and 1 row would give.
        txtText.setColumns(6);
        txtText.setFont(new Font("Tahoma", 0, 13));
        txtText.setRows(1);
        txtText.setAutoscrolls(false);
        txtText.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        txtText.setMaximumSize(new Dimension(78, 20));
        txtText.setMinimumSize(new Dimension(78, 19));
        txtText.setPreferredSize(new Dimension(78, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 14;
        // A gridwidth of 2 covers columns 1 and 2 and leaves column 3 for the edit button.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        add(txtText, gridBagConstraints);

        // The icon is loaded from the classpath when the panel is built.
        btnTextArea.setIcon(new ImageIcon(getClass().getResource("/ru/galrivo/report/image/icon_edit.png")));
        btnTextArea.setMinimumSize(new Dimension(20, 20));
        btnTextArea.setPreferredSize(new Dimension(20, 20));
        // The anonymous listener only forwards, so the dialog logic stays in openDialog.
        btnTextArea.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnTextAreaActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 14;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(btnTextArea, gridBagConstraints);

        jLabel12.setFont(new Font("Tahoma", 0, 12));
        jLabel12.setText("frame");
        jLabel12.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel12.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        add(jLabel12, gridBagConstraints);

        chbLine.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        chbLine.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 6, 1, 6);
        add(chbLine, gridBagConstraints);

        jLabel15.setFont(new Font("Tahoma", 0, 12));
        jLabel15.setText("underline");
        jLabel15.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel15.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 16;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        add(jLabel15, gridBagConstraints);

        chbUnderline.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        chbUnderline.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 16;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 6, 1, 6);
        add(chbUnderline, gridBagConstraints);

        jLabel16.setFont(new Font("Tahoma", 0, 12));
        jLabel16.setText("pattern line");
        jLabel16.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel16.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 17;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        add(jLabel16, gridBagConstraints);

        chbPatternUnderline.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        chbPatternUnderline.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 17;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 6, 1, 6);
        add(chbPatternUnderline, gridBagConstraints);

        jLabel17.setFont(new Font("Tahoma", 0, 12));
        jLabel17.setText("expansion");
        jLabel17.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel17.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 18;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        add(jLabel17, gridBagConstraints);

        chbExpansion.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        chbExpansion.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 18;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 6, 1, 6);
        add(chbExpansion, gridBagConstraints);

        jLabel18.setFont(new Font("Tahoma", 0, 12));
        jLabel18.setText("background");
        jLabel18.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel18.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 19;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        add(jLabel18, gridBagConstraints);

        // This box has no gridwidth and takes only column 1, leaving columns 2 and 3 for the
        // colour swatch and the chooser button.
        chbBackground.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        chbBackground.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 19;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 6, 1, 6);
        add(chbBackground, gridBagConstraints);

        // Shows the fill colour; it is never edited by hand.
        txtBackground.setEditable(false);
        // A 20 by 20 field works as a colour swatch whose background shows the fill.
        txtBackground.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 19;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(txtBackground, gridBagConstraints);

        // Like the swatch, this button is never disabled; it opens the chooser whether or not the
        // box is ticked.
        btnBackground.setIcon(new ImageIcon(getClass().getResource("/ru/galrivo/report/image/color.png")));
        btnBackground.setMinimumSize(new Dimension(20, 20));
        btnBackground.setPreferredSize(new Dimension(20, 20));
        btnBackground.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnBackgroundActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 19;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(btnBackground, gridBagConstraints);

        jLabel19.setFont(new Font("Tahoma", 0, 12));
        jLabel19.setText("indent");
        jLabel19.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel19.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 20;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        add(jLabel19, gridBagConstraints);

        // The indent, last line cutting and thickness fields use the same 55-pixel width as the
        // coordinates.
        txtIndent.setPreferredSize(new Dimension(55, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 20;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        add(txtIndent, gridBagConstraints);

        jLabel20.setFont(new Font("Tahoma", 0, 12));
        jLabel20.setText("last cutting");
        jLabel20.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel20.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 21;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        add(jLabel20, gridBagConstraints);

        txtLastCutting.setPreferredSize(new Dimension(55, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 21;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        add(txtLastCutting, gridBagConstraints);

        jLabel21.setFont(new Font("Tahoma", 0, 12));
        jLabel21.setText("thickness");
        jLabel21.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel21.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 22;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        add(jLabel21, gridBagConstraints);

        txtThickness.setPreferredSize(new Dimension(55, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 22;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        add(txtThickness, gridBagConstraints);

        jLabel22.setFont(new Font("Tahoma", 0, 12));
        jLabel22.setText("uncut");
        jLabel22.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel22.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 23;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        add(jLabel22, gridBagConstraints);

        chbUncut.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        chbUncut.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 23;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 6, 1, 6);
        add(chbUncut, gridBagConstraints);

        jLabel23.setFont(new Font("Tahoma", 0, 12));
        jLabel23.setText("rotate");
        jLabel23.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel23.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 24;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        add(jLabel23, gridBagConstraints);

        chbRotate.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        chbRotate.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 24;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 6, 1, 6);
        add(chbRotate, gridBagConstraints);

        // The millimetre fields are read-only and only refreshFieldmm writes them.
        txtXmm.setEditable(false);
        // 42 pixels in columns 2 and 3, beside each pixel field.
        txtXmm.setPreferredSize(new Dimension(42, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(txtXmm, gridBagConstraints);

        txtYmm.setEditable(false);
        txtYmm.setPreferredSize(new Dimension(42, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(txtYmm, gridBagConstraints);

        txtWidthmm.setEditable(false);
        txtWidthmm.setPreferredSize(new Dimension(42, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(txtWidthmm, gridBagConstraints);

        txtHeightmm.setEditable(false);
        txtHeightmm.setPreferredSize(new Dimension(42, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(txtHeightmm, gridBagConstraints);

    }

    private void btnTextAreaActionPerformed(ActionEvent evt) {
        // The button goes through the same entry point as the interface method.
        openDialog();
    }

    private void btnBackgroundActionPerformed(ActionEvent evt) {
        // The button opens the chooser directly, without going through chbBackground.
        chooseBackground();
    }

    /**
     * Picks the fill colour. A cancelled chooser returns null and changes nothing. The alpha byte
     * is dropped, so white is stored as 0xFFFFFF and never as -1, which means no fill.
     */
    private void chooseBackground() {
        // White is offered as the starting colour when there is no fill yet.
        Color prevColor = Color.WHITE;
        if (background != -1) {
            prevColor = new Color(background);
        }
        // The chooser is parented to the program's main frame and blocks until it closes.
        Color color = JColorChooser.showDialog(ProgramOptions.getJFrame(), "Background", prevColor);
        if (color != null) {
            // Example: an opaque red has getRGB 0xFFFF0000, and the mask leaves 0xFF0000, the
            // value that refreshShape will store.
            background = color.getRGB() & 0xFFFFFF;
            // This also ticks chbBackground, because background is no longer -1.
            refreshBackground();
            observer.action(2);
            observer.action(25);
        }
    }

    /**
     * Shared commit rule for the numeric fields. A value is kept only if it passes its check and
     * the text differs from tempValue; otherwise the field reverts to tempValue.
     */
    private void approveNewValue(JTextField field) {
        // Example: X holds "10" when it gains focus and the user enters "10" again. The texts
        // match, so nothing is reported and "10" is written back. Entering "abc" fails isValidX
        // and reverts the same way.
        if (isValidValue(field) && !tempValue.equals(field.getText())) {
            observer.action(2);
            // Updated between 2 and 25, so a second Enter with the same text counts as no change.
            tempValue = field.getText();
            // Only the coordinate fields feed the millimetre column, but it is refreshed after any
            // accepted numeric field.
            refreshFieldmm();
            observer.action(25);
        } else {
            // This also runs when the text equals tempValue, writing the same text back.
            field.setText(tempValue);
        }
    }

    /**
     * Coordinates must keep the whole rectangle in the imageable area. Indent and last line
     * cutting are whole numbers below the width, since Divider refuses larger ones. Thickness is
     * a number with an optional dot fraction.
     */
    private boolean isValidValue(JTextField field) {
        // Example: with width "100", an indent of "30" passes and "100" fails, because 100 is not
        // below 100.
        if (field == txtIndent || field == txtLastCutting) {
            // The checks run left to right and stop at the first false one, so parsing happens
            // only after both text checks pass.
            return SUtil.isPositiveInteger(field.getText()) && SUtil.isNum(txtWidth.getText())
                    && Integer.parseInt(field.getText()) < Double.parseDouble(txtWidth.getText());
        }
        if (field == txtThickness) {
            return SUtil.isDouble(field.getText());
        }
        // An edit to any of X, Y, width or height rechecks both axes, so a change to X can fail
        // because of the current Y or height text.
        return isValidX() && isValidY();
    }

    /**
     * True when X and X + width both lie within imageableX .. imageableX + imageableWidth and the
     * width is not negative. Text that isNum rejects gives false.
     */
    private boolean isValidX() {
        if (SUtil.isNum(txtX.getText()) && SUtil.isNum(txtWidth.getText())) {
            // Example: imageableX 36 and imageableWidth 523 give x1 36 and x2 559. X 40 with width
            // 500 ends at 540 and passes; with width 530 it ends at 570 and fails.
            double x1 = pageRecord.getPaper().getImageableX();
            double x2 = pageRecord.getPaper().getImageableWidth() + x1;
            double xRec1 = Double.parseDouble(txtX.getText());
            double xRec2 = Double.parseDouble(txtWidth.getText()) + xRec1;
            // xRec2 is below xRec1 only for a negative width, so a zero width passes.
            if (xRec1 < x1 || xRec2 < xRec1) {
                return false;
            }
            // Ending exactly on x2 is allowed, because only a larger value fails.
            if (xRec2 > x2) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same rule along Y, using imageableY and imageableHeight.
     */
    private boolean isValidY() {
        if (SUtil.isNum(txtY.getText()) && SUtil.isNum(txtHeight.getText())) {
            // Example: imageableY 36 and imageableHeight 770 give y2 806. Y 800 with height 10
            // ends at 810 and fails.
            double y1 = pageRecord.getPaper().getImageableY();
            double y2 = pageRecord.getPaper().getImageableHeight() + y1;
            double yRec1 = Double.parseDouble(txtY.getText());
            double yRec2 = Double.parseDouble(txtHeight.getText()) + yRec1;
            // A negative height fails here, while a zero height passes.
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
     * Passed to DialogTextArea. On each call it mirrors the dialog text into txtText and reports
     * action(2) only, without 25.
     */
    class AreaObserver implements InterformListener {

        @Override
        public void action(Object arg) {
            // The callback argument is ignored; the text is read from the dialog itself.
            txtText.setText(dialogTextArea.getText());
            // No 25 is sent here. openDialog sends 2 and 25 once the dialog returns, so the
            // observer gets a single commit pair after any run of edits inside it.
            observer.action(2);
        }
    }

    /**
     * Sizes 6 to 72 held as Integer objects. setSelectedItem accepts anything whose text is an
     * integer, so 12 and "12" select the same entry.
     */
    class ComboSize implements ComboBoxModel {

        /**
         * Index i holds size i + 6, so index 6 is 12 and index 66 is 72.
         */
        private List<Integer> arrInt;
        /**
         * Index into arrInt; 0 means size 6 until something else is selected.
         */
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
        public void setSelectedItem(Object anItem) {
            // Example: "14" and 14 both parse to 14, which is found at index 8. A size outside 6
            // to 72 gives -1 from indexOf, and text that is not an integer makes parseInt throw
            // NumberFormatException.
            selected = arrInt.indexOf(Integer.parseInt(anItem.toString()));
        }

        /**
         * No listeners are kept, so this model never notifies the combo of changes.
         */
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
     * Lists the font families of the local graphics environment, read once at construction.
     * Selection is by exact name.
     */
    class FontCombo implements ComboBoxModel {

        private List<String> fontNames;
        private int selected = 0;

        public FontCombo() {
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            String[] arrFontNames = ge.getAvailableFontFamilyNames();
            // The names are copied into a list so that indexOf can look up a family.
            fontNames = new ArrayList<>(Arrays.asList(arrFontNames));
        }

        @Override
        public Object getSelectedItem() {
            return fontNames.get(selected);
        }

        @Override
        public void setSelectedItem(Object anItem) {
            // indexOf uses equals, so only an exact match of case and spelling selects an entry.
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
     * Line interval as percent labels from 50% to 200%, with "100%" preselected.
     */
    class FontInterval implements ComboBoxModel {

        /**
         * The steps are 5% from 50% to 170% and then 10% up to 200%, giving 28 items.
         */
        private List<String> listItem = Arrays.asList("50%", "55%", "60%", "65%", "70%", "75%", "80%", "85%", "90%",
                "95%", "100%", "105%", "110%", "115%", "120%", "125%", "130%", "135%", "140%", "145%", "150%", "155%",
                "160%", "165%", "170%", "180%", "190%", "200%");
        /**
         * The selection is held as the string itself, not an index, and getSelectedItem returns
         * exactly what was set.
         */
        private String selected = "100%";

        @Override
        public void setSelectedItem(Object anItem) {
            // The cast requires a String; refreshShape casts it back the same way.
            selected = (String) anItem;
        }

        @Override
        public Object getSelectedItem() {
            return selected;
        }

        @Override
        public int getSize() {
            return listItem.size();
        }

        @Override
        public Object getElementAt(int index) {
            return listItem.get(index);
        }

        @Override
        public void addListDataListener(ListDataListener l) {
        }

        @Override
        public void removeListDataListener(ListDataListener l) {
        }
    }

    /**
     * Numeric fields commit on Enter and on focus loss through approveNewValue. Name commits are
     * left to submitName and validateName, while typing reports only action(2).
     */
    private void fillListener() {
        // One AItemListener serves every combo and checkbox, since they all send the same commit
        // pair.
        AItemListener ilist = new AItemListener();
        KeyListener klist = new KListener();
        cbDynamic.addActionListener(ilist);
        cmbFontName.addActionListener(ilist);
        cmbFontStyle.addActionListener(ilist);
        cmbFontSize.addActionListener(ilist);
        cmbInterval.addActionListener(ilist);
        cmbAlign.addActionListener(ilist);
        cmbVertAlign.addActionListener(ilist);
        chbLine.addActionListener(ilist);
        chbUnderline.addActionListener(ilist);
        chbPatternUnderline.addActionListener(ilist);
        chbExpansion.addActionListener(ilist);
        chbUncut.addActionListener(ilist);
        chbRotate.addActionListener(ilist);
        // The background box gets its own listener because ticking it opens the chooser instead of
        // committing at once.
        chbBackground.addActionListener(new ABackgroundListener());
        txtName.addKeyListener(klist);
        txtName.addFocusListener(new FNameList());
        // Each field gets its own pair of listeners that hold that field, so approveNewValue and
        // tempValue act on the right one.
        for (JTextField field : new JTextField[]{txtX, txtY, txtWidth, txtHeight, txtIndent, txtLastCutting,
            txtThickness}) {
            // A JTextField fires its ActionListener when Enter is pressed.
            field.addActionListener(new ACoordListener(field));
            field.addFocusListener(new FCoordListener(field));
        }
    }

    /**
     * Focus handling for the name field. Gaining focus needs no work, because refreshFields and
     * submitName keep tempName current.
     */
    class FNameList implements FocusListener {

        @Override
        public void focusGained(FocusEvent ev) {
        }

        /**
         * Temporary losses, such as to another window, keep the pending edit. Only a permanent
         * loss restores the committed name.
         */
        @Override
        public void focusLost(FocusEvent ev) {
            if (ev.isTemporary()) {
                return;
            }
            validateName();
        }
    }

    /**
     * Enter commits through the same rule as focus loss. When the field later loses focus,
     * approveNewValue runs again, finds the text equal to tempValue and reports nothing more.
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
     * Pairs with ACoordListener; together they make Enter and focus loss the only ways a numeric
     * edit is committed or reverted.
     */
    class FCoordListener implements FocusListener {

        private final JTextField textField;

        FCoordListener(JTextField textField) {
            this.textField = textField;
        }

        /**
         * tempValue is shared, so it is reset each time one of the numeric fields gains focus. A
         * rejected value reverts to it.
         */
        @Override
        public void focusGained(FocusEvent ev) {
            tempValue = textField.getText();
        }

        @Override
        public void focusLost(FocusEvent ev) {
            // Unlike FNameList, this listener commits on temporary focus losses too.
            approveNewValue(textField);
        }
    }

    /**
     * A typed key in the name field reports action(2) only; the commit with action(25) happens
     * elsewhere.
     */
    class KListener extends KeyAdapter {

        @Override
        public void keyTyped(KeyEvent e) {
            // Unlike DListener, there is no focus test, because key events reach only the focused
            // txtName.
            if (!flagRefresh) {
                observer.action(2);
            }
        }
    }

    /**
     * Ticking the background box opens the colour chooser; the box stays clear when it is
     * cancelled. Clearing the box removes the fill.
     */
    class ABackgroundListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // This guard keeps a refresh from opening the chooser or clearing the fill.
            if (flagRefresh) {
                return;
            }
            // isSelected already shows the new state when the action fires.
            if (chbBackground.isSelected()) {
                chooseBackground();
                // This covers the cancel case, where chooseBackground does not call
                // refreshBackground. Example: cancelling leaves background at -1 and clears the
                // box again, while picking blue stores 0x0000FF and keeps it ticked.
                chbBackground.setSelected(background != -1);
            } else {
                // -1 is the value refreshShape writes for no fill.
                background = -1;
                refreshBackground();
                observer.action(2);
                observer.action(25);
            }
        }
    }

    /**
     * Combo and checkbox changes commit at once with action(2) then action(25), unless a refresh
     * is running.
     */
    class AItemListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // JComboBox fires this event when code calls setSelectedItem as well as when the user
            // picks an item, which is why refreshFields must raise the flag.
            if (!flagRefresh) {
                observer.action(2);
                observer.action(25);
            }
        }
    }
}
