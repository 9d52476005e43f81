/*
 * Builds a settings dialog with three tabs (preferences, element defaults, colours) that edits the
 * user Properties obtained from ProgramOptions. The constructor builds the widgets in
 * initComponents, then groups the radio buttons and swaps in the font name, size and interval
 * combo models. Only after that should setProperties copy stored values into the widgets.
 * validateProperties does the reverse: it reads every widget, writes the matching keys, saves
 * through updateUserProperties and calls ColorManager.refresh. OK does only what the caller's
 * listener does, Cancel only hides the dialog, and the folder and colour buttons change widgets
 * without touching stored settings.
 */
package ru.galrivo.report.options;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import ru.galrivo.report.utilities.ColorManager;
import ru.galrivo.report.utilities.ProgramOptions;
import ru.galrivo.util.SUtil;

/**
 * Основные и базовые настройки программы
 */
public class FormPreferences extends JDialog
{
    /**
     * Holds the owner passed to the constructor, already cast to JFrame; it is assigned once and
     * never replaced.
     */
    private final JFrame parent;

    /**
     * Takes the owner frame, the modality flag and the listener that decides what OK does. The
     * owner must really be a JFrame, because the field assignment casts it, and a plain Frame
     * causes a ClassCastException before any widget exists.
     */
    public FormPreferences(Frame parent, boolean modal, ActionListener listenerButtonOK) 
    {
        // The JDialog super constructor must run first; passing the owner here ties the dialog's
        // window to it, and the modal flag decides whether setVisible(true) blocks the caller
        // until the dialog is hidden.
        super(parent, modal);
        // The cast is checked at run time, so this line is where a non-JFrame owner fails.
        this.parent = (JFrame) parent;
        
        // Every widget field is null until this call, so all the following steps (listener,
        // groups, models) depend on it running first.
        initComponents();

        // The dialog attaches no handler of its own to OK, so pressing it neither saves nor closes
        // anything unless this listener does so, for example by calling validateProperties and
        // hiding the dialog.
        btnOK.addActionListener(listenerButtonOK);

        // Centring has to come after initComponents, whose final pack() gives the dialog its size;
        // centring an unsized window would place its corner, not its middle, over the owner.
        setLocationRelativeTo(parent);

        setTitle("Настройки программы");

        // Putting the two selection-mode radios into one ButtonGroup makes them exclusive, so
        // setProperties can select one and the other is cleared automatically; without the group
        // both could end up checked.
        btnGroupTypeSelect.add(rbSelectContain);
        btnGroupTypeSelect.add(rbSelectIntersect);

        // Same arrangement for the folder radios, which is what lets validateProperties rely on
        // exactly one of the pair being selected once setProperties has run.
        buttonGroupDir.add(rbLastDirectory);
        buttonGroupDir.add(rbDefaultDirectory);

        // These replace the string models that initComponents installed, so the designer lists of
        // fonts and sizes never reach the user. The order matters: setProperties selects items by
        // value, and calling it before this swap would select in models that are then thrown away.
        field_cmbFontName.setModel(new FontCombo());
        field_cmbFontSize.setModel(new ComboSize());
        field_cmbInterval.setModel(new FontInterval());

        // Each combo gets its own new model instance rather than a shared one, so picking a value
        // in the title group does not change the field or spaced-field groups.
        title_cmbFontName.setModel(new FontCombo());
        title_cmbFontSize.setModel(new ComboSize());
        title_cmbInterval.setModel(new FontInterval());

        fieldSpacing_cmbFontName.setModel(new FontCombo());
        fieldSpacing_cmbFontSize.setModel(new ComboSize());
        fieldSpacing_cmbInterval.setModel(new FontInterval());
    }

    /**
     * Exposes the tab container so the caller can select or add tabs.
     */
    public JTabbedPane getBasicTabbed() {
        return basicTabbed;
    }
    
    /**
     * Copies every stored setting into its widget, using the literal default written next to each
     * key when the key is absent. It creates its own ProgramOptions, so it reads whatever user
     * properties that object provides at the moment of the call. Malformed stored numbers make
     * Integer.parseInt throw NumberFormatException, and stored indexes outside a combo's list make
     * setSelectedIndex throw IllegalArgumentException, which stops the method part way with
     * earlier widgets already updated.
     */
    public void setProperties() {
        // Each call builds a fresh ProgramOptions; the values are not cached in the dialog, so
        // calling this again after editing discards unsaved edits and reloads what is stored.
        Properties propUser = new ProgramOptions().getUserProperties();
        
        // ------- возврат значений во вкладку "Предпочтения"
        boolean selectContain = Boolean.parseBoolean(propUser.getProperty("TYPE_SEL_CONTAIN", "true"));
        // Boolean.parseBoolean treats any text other than "true" (case ignored) as false, so a
        // damaged value falls through to the intersect mode rather than failing. Because of the
        // ButtonGroup, selecting one radio deselects the other.
        if (selectContain) {
            rbSelectContain.setSelected(true);
        } else {
            rbSelectIntersect.setSelected(true);
        }
        
        boolean selectDirectory = Boolean.parseBoolean(propUser.getProperty("SELECT_LAST_DIRECTORY", "true"));
        if (selectDirectory) {
            rbLastDirectory.setSelected(true);
        } else {
            rbDefaultDirectory.setSelected(true);
        }

        // Colours are stored as the signed int from Color.getRGB, alpha included. With no stored
        // value the default is the light grey's RGB, which is 0xFFC0C0C0 or -4144960; new
        // Color(int) then ignores the top byte and rebuilds an opaque (192,192,192).
        int colorStaticBorder = Integer.parseInt(propUser.getProperty("STATIC_BORDER_COLOR", Integer.toString(Color.LIGHT_GRAY.getRGB())));
        // The border is rebuilt with BorderFactory.createLineBorder, which returns a LineBorder;
        // validateProperties and the border-colour button cast this border back to LineBorder, so
        // any other border type set on this field would break them.
        txtStaticField.setBorder(BorderFactory.createLineBorder(new Color(colorStaticBorder)));
        // Black's getRGB is 0xFF000000, which is -16777216 as a signed int; that string is what
        // the default becomes before parsing.
        int colorStaticText = Integer.parseInt(propUser.getProperty("STATIC_TEXT_COLOR", Integer.toString(Color.BLACK.getRGB())));
        txtStaticField.setForeground(new Color(colorStaticText));

        // The dynamic preview field follows the same rules as the static one: its border must stay
        // a LineBorder and both colours are stored as signed RGB ints.
        int colorDynamicBorder = Integer.parseInt(propUser.getProperty("DYNAMIC_BORDER_COLOR", Integer.toString(Color.LIGHT_GRAY.getRGB())));
        txtDynamicField.setBorder(BorderFactory.createLineBorder(new Color(colorDynamicBorder)));
        int colorDynamicText = Integer.parseInt(propUser.getProperty("DYNAMIC_TEXT_COLOR", Integer.toString(Color.BLACK.getRGB())));
        txtDynamicField.setForeground(new Color(colorDynamicText));
        
        // Plain text fields receive the stored string unparsed, so anything saved earlier, valid
        // or not, is shown as is; range checks only happen on save.
        txtStackCapacity.setText(propUser.getProperty("STACK_CAPACITY", "30"));
        txtWidthForm.setText(propUser.getProperty("WIDTH_FORM", "1100"));
        txtHeightForm.setText(propUser.getProperty("HEIGHT_FORM", "877"));
        // The two path fields are not editable by typing, so the text loaded here changes only
        // through the folder buttons or a later reload.
        txtPath.setText(propUser.getProperty("DEFAULT_DIRECTORY", ""));
        txtPathWater.setText(propUser.getProperty("WATERMARKING_DIRECTORY", ""));

        // The title group's width, height, frame and underline are loaded as raw text and
        // booleans; nothing here checks that width and height are numbers.
        title_txtWidth.setText(propUser.getProperty("titleWidth", "100"));
        title_txtHeight.setText(propUser.getProperty("titleHeight", "20"));
        title_chbLine.setSelected(Boolean.parseBoolean(propUser.getProperty("titleFrame","FALSE")));
        title_chbUnderline.setSelected(Boolean.parseBoolean(propUser.getProperty("titleUnderline","FALSE")));
        // The alignment is stored as a list index, not as text. The default "1" selects the second
        // entry of the left/center/right list, which is "center"; a stored 2 selects "right".
        // Values below -1 or past the end throw.
        title_cmbAlign.setSelectedIndex(Integer.parseInt(propUser.getProperty("titleAlign", "1")));
        // setSelectedItem on a non-editable combo only changes the selection when the model holds
        // an equal item; a stored font name missing from the model leaves the previous selection
        // in place without an error.
        title_cmbFontName.setSelectedItem(propUser.getProperty("titleFontName", "Tahoma"));
        // The stored size text is parsed to an Integer object before selecting, so the selection
        // only takes when the size model holds items equal to that Integer; a model of strings
        // would not match and the previous selection stays.
        title_cmbFontSize.setSelectedItem(Integer.parseInt(propUser.getProperty("titleFontSize", "10")));
        // Style is an index into the plain/bold/italic/italicbold list set in initComponents, so 0
        // means plain and 3 means italicbold.
        title_cmbFontStyle.setSelectedIndex(Integer.parseInt(propUser.getProperty("titleFontStyle", "0")));
        // Unlike size, the interval is selected by its raw string, so the default "100%" must
        // match an item in the interval model exactly, percent sign included.
        title_cmbInterval.setSelectedItem(propUser.getProperty("titleFontInterval", "100%"));
        
        // The field group repeats the title group's keys with a "field" prefix and adds the
        // expansion flag; keys here must match those written in validateProperties character for
        // character or values will not round-trip.
        field_txtWidth.setText(propUser.getProperty("fieldWidth", "100"));
        field_txtHeight.setText(propUser.getProperty("fieldHeight", "20"));
        field_chbLine.setSelected(Boolean.parseBoolean(propUser.getProperty("fieldFrame","FALSE")));
        field_chbUnderline.setSelected(Boolean.parseBoolean(propUser.getProperty("fieldUnderline","FALSE")));
        field_cmbAlign.setSelectedIndex(Integer.parseInt(propUser.getProperty("fieldAlign", "1")));
        field_cmbFontName.setSelectedItem(propUser.getProperty("fieldFontName", "Tahoma"));
        field_cmbFontSize.setSelectedItem(Integer.parseInt(propUser.getProperty("fieldFontSize", "10")));
        field_cmbFontStyle.setSelectedIndex(Integer.parseInt(propUser.getProperty("fieldFontStyle", "0")));
        field_cmbInterval.setSelectedItem(propUser.getProperty("fieldFontInterval", "100%"));
        field_chbExpansion.setSelected(Boolean.parseBoolean(propUser.getProperty("fieldExpansion", "FALSE")));
        
        // The spaced-field group has no underline key but adds spacing and rotation.
        fieldSpacing_txtWidth.setText(propUser.getProperty("fieldSpacingWidth", "100"));
        fieldSpacing_txtHeight.setText(propUser.getProperty("fieldSpacingHeight", "20"));
        fieldSpacing_chbLine.setSelected(Boolean.parseBoolean(propUser.getProperty("fieldSpacingFrame","FALSE")));
        // The spacing text defaults to "3" and, like the other text settings, is loaded without
        // parsing.
        fieldSpacing_space.setText(propUser.getProperty("fieldSpacing", "3"));
        fieldSpacing_cmbAlign.setSelectedIndex(Integer.parseInt(propUser.getProperty("fieldSpacingAlign", "1")));
        fieldSpacing_cmbFontName.setSelectedItem(propUser.getProperty("fieldSpacingFontName", "Tahoma"));
        fieldSpacing_cmbFontSize.setSelectedItem(Integer.parseInt(propUser.getProperty("fieldSpacingFontSize", "10")));
        fieldSpacing_cmbFontStyle.setSelectedIndex(Integer.parseInt(propUser.getProperty("fieldSpacingFontStyle", "0")));
        fieldSpacing_cmbInterval.setSelectedItem(propUser.getProperty("fieldSpacingFontInterval", "100%"));
        fieldSpacing_chbRotate.setSelected(Boolean.parseBoolean(propUser.getProperty("fieldSpacingRotate", "FALSE")));
        
        // The repeat panel keeps only size, frame and one index-valued choice.
        repeater_txtHeight.setText(propUser.getProperty("repeatHeight", "20"));
        repeater_txtWidth.setText(propUser.getProperty("repeatWidth", "100"));
        repeater_chbLine.setSelected(Boolean.parseBoolean(propUser.getProperty("repeatFrame","FALSE")));
        // repeatType is an index into the left/center/right model given to repeater_cmbType, so
        // the default 1 again selects "center".
        repeater_cmbType.setSelectedIndex(Integer.parseInt(propUser.getProperty("repeatType", "1")));
        
        // The four page margins each default to "5" and are loaded as text; their visual order in
        // the page panel is left, up, right, down, which differs from the order here.
        txtDown.setText(propUser.getProperty("borderDown", "5"));
        txtLeft.setText(propUser.getProperty("borderLeft", "5"));
        txtRight.setText(propUser.getProperty("borderRight", "5"));
        txtUp.setText(propUser.getProperty("borderUp", "5"));
        chbBorder.setSelected(Boolean.parseBoolean(propUser.getProperty("borderFrame","FALSE")));
        
        // Unlike most flags, this one defaults to true; Boolean.parseBoolean accepts the
        // upper-case "TRUE" because it ignores case.
        cbUniqueName.setSelected(Boolean.parseBoolean(propUser.getProperty("UNICUM_NAME", "TRUE")));
        
        // The line length defaults to "50" and is the only setting shown in the line panel.
        txtLength.setText(propUser.getProperty("lineLength", "50"));
    }
    
    
    /**
     * Reads every widget back into the user properties, saves them, then refreshes colours. Only
     * the undo depth and the form size are checked before storing; every other text field is
     * stored verbatim, even if empty or not numeric. Each combo must have a selected item, because
     * getSelectedItem().toString() is called without a null check. The widgets keep their values
     * afterwards, so calling it twice stores the same values twice.
     */
    public void validateProperties() {
        // -------------- предпочтения ---------------
        ProgramOptions options = new ProgramOptions();
        Properties propUser = options.getUserProperties();
        // The radios write upper-case "TRUE"/"FALSE" while the checkboxes below write lower-case
        // via Boolean.toString; both read back the same because parseBoolean ignores case.
        if (rbSelectContain.isSelected()) {
            options.getUserProperties().setProperty("TYPE_SEL_CONTAIN", "TRUE");
        }
        if (rbSelectIntersect.isSelected()) {
            options.getUserProperties().setProperty("TYPE_SEL_CONTAIN", "FALSE");
        }
        
        // If neither radio in a group were selected, neither branch would run and the earlier
        // stored value would stay unchanged.
        if (rbLastDirectory.isSelected()) {
            options.getUserProperties().setProperty("SELECT_LAST_DIRECTORY", "TRUE");
        }
        if (rbDefaultDirectory.isSelected()) {
            options.getUserProperties().setProperty("SELECT_LAST_DIRECTORY", "FALSE");
        }

        // The undo depth is stored only when SUtil.isNum accepts the text and it lies in 5..100,
        // the range the label shows. For "30" both checks pass and "30" is stored; for "3" or
        // "120" the stored value stays as before while the field still shows the rejected text.
        // The && order means parseInt only runs after isNum has accepted the text.
        String stack = txtStackCapacity.getText();
        if (SUtil.isNum(stack) && Integer.parseInt(stack)>=5 && Integer.parseInt(stack)<=100 ) {
            propUser.setProperty("STACK_CAPACITY", stack);
        }
        
        // The borders are cast back to LineBorder, which holds because every border set on these
        // preview fields comes from createLineBorder. A grey border of (192,192,192) is stored as
        // "-4144960", the same form setProperties parses.
        propUser.setProperty("STATIC_BORDER_COLOR", java.lang.Integer.toString(((LineBorder) txtStaticField.getBorder()).getLineColor().getRGB()));
        propUser.setProperty("STATIC_TEXT_COLOR", java.lang.Integer.toString(txtStaticField.getForeground().getRGB()));
        propUser.setProperty("DYNAMIC_BORDER_COLOR", java.lang.Integer.toString(((LineBorder) txtDynamicField.getBorder()).getLineColor().getRGB()));
        // The foreground colour is written with its alpha byte, so an opaque colour always becomes
        // a negative number in the stored text.
        propUser.setProperty("DYNAMIC_TEXT_COLOR", java.lang.Integer.toString(txtDynamicField.getForeground().getRGB()));

        // Stored under the key UNICUM_NAME, the same key setProperties reads, so the checkbox
        // round-trips.
        propUser.setProperty("UNICUM_NAME", Boolean.toString(cbUniqueName.isSelected()));

        // Form width and height are only checked with SUtil.isNum, with no range; "1100" is
        // stored, while rejected text leaves the old value and the field keeps showing what was
        // typed.
        String width = txtWidthForm.getText();
        if (SUtil.isNum(width)) {
            propUser.setProperty("WIDTH_FORM", width);
        }
        String height = txtHeightForm.getText();
        if (SUtil.isNum(height)) {
            propUser.setProperty("HEIGHT_FORM", height );
        }

        // Paths are stored exactly as the non-editable fields show them, so whatever the folder
        // choosers wrote is what gets saved.
        propUser.setProperty("DEFAULT_DIRECTORY", txtPath.getText());
        propUser.setProperty("WATERMARKING_DIRECTORY", txtPathWater.getText());

        // Width and height of each element group are stored with no validation, so non-numeric
        // text is saved and later shown back unchanged by setProperties.
        propUser.setProperty("titleWidth", title_txtWidth.getText());
        propUser.setProperty("titleHeight", title_txtHeight.getText());
        propUser.setProperty("titleFrame", Boolean.toString(title_chbLine.isSelected()));
        propUser.setProperty("titleUnderline", Boolean.toString(title_chbUnderline.isSelected()));
        // Alignment and style are stored as the selected index, not the label, so reordering the
        // designer lists in initComponents would change the meaning of values already saved.
        propUser.setProperty("titleAlign", Integer.toString(title_cmbAlign.getSelectedIndex()));
        // Font name, size and interval are stored as the selected item's toString; setProperties
        // parses size back with Integer.parseInt, so the size items' text must be plain integers
        // for a later load to succeed.
        propUser.setProperty("titleFontName", title_cmbFontName.getSelectedItem().toString());
        propUser.setProperty("titleFontSize", title_cmbFontSize.getSelectedItem().toString());
        propUser.setProperty("titleFontStyle", Integer.toString(title_cmbFontStyle.getSelectedIndex()));
        propUser.setProperty("titleFontInterval", title_cmbInterval.getSelectedItem().toString());
        
        propUser.setProperty("fieldWidth", field_txtWidth.getText());
        propUser.setProperty("fieldHeight", field_txtHeight.getText());
        propUser.setProperty("fieldFrame", Boolean.toString(field_chbLine.isSelected()));
        propUser.setProperty("fieldUnderline", Boolean.toString(field_chbUnderline.isSelected()));
        propUser.setProperty("fieldAlign", Integer.toString(field_cmbAlign.getSelectedIndex()));
        propUser.setProperty("fieldFontName", field_cmbFontName.getSelectedItem().toString());
        propUser.setProperty("fieldFontSize", field_cmbFontSize.getSelectedItem().toString());
        propUser.setProperty("fieldFontStyle", Integer.toString(field_cmbFontStyle.getSelectedIndex()));
        propUser.setProperty("fieldFontInterval", field_cmbInterval.getSelectedItem().toString());
        // The expansion flag exists only for the plain field group.
        propUser.setProperty("fieldExpansion", Boolean.toString(field_chbExpansion.isSelected()));
        
        propUser.setProperty("fieldSpacingWidth", fieldSpacing_txtWidth.getText());
        propUser.setProperty("fieldSpacingHeight", fieldSpacing_txtHeight.getText());
        propUser.setProperty("fieldSpacingFrame", Boolean.toString(fieldSpacing_chbLine.isSelected()));
        propUser.setProperty("fieldSpacingAlign", Integer.toString(fieldSpacing_cmbAlign.getSelectedIndex()));
        propUser.setProperty("fieldSpacingFontName", fieldSpacing_cmbFontName.getSelectedItem().toString());
        propUser.setProperty("fieldSpacingFontSize", fieldSpacing_cmbFontSize.getSelectedItem().toString());
        propUser.setProperty("fieldSpacingFontStyle", Integer.toString(fieldSpacing_cmbFontStyle.getSelectedIndex()));
        propUser.setProperty("fieldSpacingFontInterval", fieldSpacing_cmbInterval.getSelectedItem().toString());
        // Rotation exists only for the spaced-field group.
        propUser.setProperty("fieldSpacingRotate", Boolean.toString(fieldSpacing_chbRotate.isSelected()));
        // The spacing amount is stored as typed, without a numeric check.
        propUser.setProperty("fieldSpacing", fieldSpacing_space.getText());
        
        propUser.setProperty("repeatHeight", repeater_txtHeight.getText());
        propUser.setProperty("repeatWidth", repeater_txtWidth.getText());
        propUser.setProperty("repeatFrame", Boolean.toString(repeater_chbLine.isSelected()));
        // Like alignment, the repeat panel's choice is saved as an index into its three-entry
        // list.
        propUser.setProperty("repeatType", Integer.toString(repeater_cmbType.getSelectedIndex()));
        
        // Margins are stored without a numeric check, in any order, since each has its own key.
        propUser.setProperty("borderDown", txtDown.getText());
        propUser.setProperty("borderLeft", txtLeft.getText());
        propUser.setProperty("borderRight", txtRight.getText());
        propUser.setProperty("borderUp", txtUp.getText());
        propUser.setProperty("borderFrame", Boolean.toString(chbBorder.isSelected()));
        
        propUser.setProperty("lineLength", txtLength.getText());
        
        //сохраняем настройки пользователя
        options.updateUserProperties();
        // Runs last, after every key has been set and updateUserProperties has saved them, so the
        // refresh happens only once the new values are in place.
        ColorManager.refresh();
        // -------- конец предпочтений -------------
    }
    
    /**
     * Creates and lays out every widget: first all objects, then the preferences tab on absolute
     * coordinates, the elements tab made of GridBag panels placed on absolute coordinates, the
     * colours tab, and finally the OK and Cancel buttons on the dialog itself. It must run before
     * any other method that touches a widget field. Combo models and the preview borders set here
     * are later replaced by the constructor and by setProperties.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents()
    {
        // All components are created before any is configured, so later statements can reference
        // any field regardless of where it sits on screen.
        btnGroupTypeSelect = new ButtonGroup();
        buttonGroupDir = new ButtonGroup();
        basicTabbed = new JTabbedPane();
        jPanel2 = new JPanel();
        jLabel4 = new JLabel();
        panelPreferences = new JPanel();
        rbSelectContain = new JRadioButton();
        rbSelectIntersect = new JRadioButton();
        jLabel2 = new JLabel();
        jSeparator12 = new JSeparator();
        txtHeightForm = new JTextField();
        jLabel36 = new JLabel();
        jLabel45 = new JLabel();
        jLabel46 = new JLabel();
        txtStackCapacity = new JTextField();
        txtWidthForm = new JTextField();
        jLabel47 = new JLabel();
        txtPath = new JTextField();
        btnTxtPath = new JButton();
        rbDefaultDirectory = new JRadioButton();
        rbLastDirectory = new JRadioButton();
        jLabel48 = new JLabel();
        txtPathWater = new JTextField();
        btnTxtPathWater = new JButton();
        jLabel49 = new JLabel();
        cbUniqueName = new JCheckBox();
        jSeparator13 = new JSeparator();
        panelElements = new JPanel();
        jPanel13 = new JPanel();
        jLabel8 = new JLabel();
        jLabel16 = new JLabel();
        title_txtWidth = new JTextField();
        jLabel22 = new JLabel();
        title_txtHeight = new JTextField();
        jLabel23 = new JLabel();
        title_cmbFontName = new JComboBox();
        jLabel28 = new JLabel();
        jLabel29 = new JLabel();
        title_cmbFontSize = new JComboBox();
        jLabel30 = new JLabel();
        title_cmbAlign = new JComboBox();
        title_cmbFontStyle = new JComboBox();
        title_chbUnderline = new JCheckBox();
        title_chbLine = new JCheckBox();
        jLabel32 = new JLabel();
        jLabel33 = new JLabel();
        jSeparator4 = new JSeparator();
        lblInterval1 = new JLabel();
        title_cmbInterval = new JComboBox();
        jPanel6 = new JPanel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        field_txtWidth = new JTextField();
        jLabel11 = new JLabel();
        field_txtHeight = new JTextField();
        jLabel12 = new JLabel();
        field_cmbFontName = new JComboBox();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        field_cmbFontSize = new JComboBox();
        jLabel15 = new JLabel();
        field_cmbAlign = new JComboBox();
        field_cmbFontStyle = new JComboBox();
        field_chbUnderline = new JCheckBox();
        field_chbLine = new JCheckBox();
        jLabel17 = new JLabel();
        jLabel18 = new JLabel();
        jSeparator1 = new JSeparator();
        jLabel19 = new JLabel();
        field_chbExpansion = new JCheckBox();
        lblInterval = new JLabel();
        field_cmbInterval = new JComboBox();
        jPanel9 = new JPanel();
        jLabel24 = new JLabel();
        repeater_txtWidth = new JTextField();
        jLabel25 = new JLabel();
        repeater_txtHeight = new JTextField();
        lblType = new JLabel();
        repeater_cmbType = new JComboBox();
        repeater_chbLine = new JCheckBox();
        jLabel26 = new JLabel();
        jLabel27 = new JLabel();
        jSeparator3 = new JSeparator();
        jPanel7 = new JPanel();
        jLabel1 = new JLabel();
        jSeparator2 = new JSeparator();
        jLabel3 = new JLabel();
        txtLeft = new JTextField();
        jLabel5 = new JLabel();
        txtUp = new JTextField();
        txtRight = new JTextField();
        jLabel6 = new JLabel();
        jLabel20 = new JLabel();
        txtDown = new JTextField();
        jLabel21 = new JLabel();
        chbBorder = new JCheckBox();
        jPanel15 = new JPanel();
        jLabel7 = new JLabel();
        txtLength = new JTextField();
        jLabel34 = new JLabel();
        jSeparator5 = new JSeparator();
        jPanel8 = new JPanel();
        jLabel31 = new JLabel();
        jLabel35 = new JLabel();
        fieldSpacing_txtWidth = new JTextField();
        fieldSpacing_txtHeight = new JTextField();
        fieldSpacing_cmbFontName = new JComboBox();
        jLabel38 = new JLabel();
        jLabel39 = new JLabel();
        fieldSpacing_cmbFontSize = new JComboBox();
        jLabel40 = new JLabel();
        fieldSpacing_cmbAlign = new JComboBox();
        fieldSpacing_cmbFontStyle = new JComboBox();
        fieldSpacing_chbLine = new JCheckBox();
        jLabel41 = new JLabel();
        jLabel42 = new JLabel();
        jSeparator6 = new JSeparator();
        lblInterval2 = new JLabel();
        fieldSpacing_cmbInterval = new JComboBox();
        jLabel37 = new JLabel();
        fieldSpacing_space = new JTextField();
        jLabel43 = new JLabel();
        jLabel44 = new JLabel();
        fieldSpacing_chbRotate = new JCheckBox();
        jPanel1 = new JPanel();
        jPanel3 = new JPanel();
        txtStaticField = new JTextField();
        btnTextStatic = new JButton();
        btnBorderStatic = new JButton();
        jLabel50 = new JLabel();
        jSeparator14 = new JSeparator();
        jLabel52 = new JLabel();
        btnTextDynamic = new JButton();
        btnBorderDynamic = new JButton();
        jPanel5 = new JPanel();
        txtDynamicField = new JTextField();
        jLabel51 = new JLabel();
        jPanel4 = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();

        // Closing the window disposes it, whereas the Cancel button only hides it; a disposed
        // dialog releases its native resources, a hidden one can be shown again with its widget
        // values intact.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The minimum and preferred sizes are hints; pack() at the end sizes the window from the
        // layout.
        setMinimumSize(new Dimension(680, 590));
        setPreferredSize(new Dimension(725, 560));
        // The content pane uses NetBeans' AbsoluteLayout, where each AbsoluteConstraints gives x,
        // y, width, height, and -1 for width or height means the component's preferred size.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // The middle Font argument is the style, and 0 is Font.PLAIN; the tab labels use 12-point
        // plain Tahoma.
        basicTabbed.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        basicTabbed.setMinimumSize(new Dimension(650, 500));
        basicTabbed.setPreferredSize(new Dimension(650, 500));

        jPanel2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Style 1 is Font.BOLD, which is why the tab heading looks different from the 12-point
        // plain labels.
        jLabel4.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        jLabel4.setText("Предпочтения");
        jLabel4.setMinimumSize(new Dimension(600, 15));
        jLabel4.setPreferredSize(new Dimension(600, 15));
        jPanel2.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, -1, 20));

        panelPreferences.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        rbSelectContain.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        rbSelectContain.setText("выбрать попавших полностью внутрь рамки");
        // The radio buttons are positioned here but only become exclusive when the constructor
        // adds them to their ButtonGroup.
        panelPreferences.add(rbSelectContain, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, -1, -1));

        rbSelectIntersect.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        rbSelectIntersect.setText("выбрать всех кого коснулась рамка");
        // This listener forwards to a handler with an empty body, so choosing the intersect mode
        // changes nothing until validateProperties reads the radio.
        rbSelectIntersect.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                rbSelectIntersectActionPerformed(evt);
            }
        });
        panelPreferences.add(rbSelectIntersect, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 70, -1, -1));

        jLabel2.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        jLabel2.setText("Работа с папками");
        panelPreferences.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 210, 210, -1));
        // The separator at y=100 splits the selection-mode block from the undo and form-size rows;
        // the folder heading sits lower, at y=210.
        panelPreferences.add(jSeparator12, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 100, 540, 10));

        // Pressing Enter in this field fires an action that reaches an empty handler; the value is
        // only read when validateProperties runs.
        txtHeightForm.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                txtHeightFormActionPerformed(evt);
            }
        });
        panelPreferences.add(txtHeightForm, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 170, 80, -1));

        jLabel36.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel36.setText("Рабочая папка по умолчанию");
        panelPreferences.add(jLabel36, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 300, 200, 20));

        jLabel45.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        // The label states the same 5..100 bounds that validateProperties enforces for the undo
        // depth, so changing one without the other would mislead the user.
        jLabel45.setText("Глубина стека undo (5 - 100 )");
        panelPreferences.add(jLabel45, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 110, 190, 20));

        jLabel46.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel46.setText("Ширина формы при открытии");
        panelPreferences.add(jLabel46, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 140, 200, 20));

        txtStackCapacity.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                txtStackCapacityActionPerformed(evt);
            }
        });
        panelPreferences.add(txtStackCapacity, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 110, 80, -1));

        txtWidthForm.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                txtWidthFormActionPerformed(evt);
            }
        });
        panelPreferences.add(txtWidthForm, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 140, 80, -1));

        jLabel47.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel47.setText("Высота формы при открытии");
        panelPreferences.add(jLabel47, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 170, 200, 20));

        // Making the path field read-only means the folder button is the only way to change it
        // through the UI.
        txtPath.setEditable(false);
        txtPath.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                txtPathActionPerformed(evt);
            }
        });
        panelPreferences.add(txtPath, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 300, 380, -1));

        // getResource returns null when the image is not on the class path, and constructing the
        // ImageIcon from that null fails, so the dialog cannot be built without this resource.
        btnTxtPath.setIcon(new ImageIcon(getClass().getResource("/ru/galrivo/report/image/folder.png"))); // NOI18N
        btnTxtPath.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnTxtPathActionPerformed(evt);
            }
        });
        panelPreferences.add(btnTxtPath, new org.netbeans.lib.awtextra.AbsoluteConstraints(620, 300, 23, 23));

        rbDefaultDirectory.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        rbDefaultDirectory.setText("Использовать установленную по умолчанию рабочую папку");
        panelPreferences.add(rbDefaultDirectory, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 270, -1, -1));

        rbLastDirectory.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        rbLastDirectory.setText("Запоминать последнюю рабочую папку");
        panelPreferences.add(rbLastDirectory, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 240, -1, -1));

        jLabel48.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        jLabel48.setText("При выделении элементов");
        panelPreferences.add(jLabel48, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 210, -1));

        // The underlay path field is read-only for the same reason as the default folder field:
        // only its chooser button sets it.
        txtPathWater.setEditable(false);
        txtPathWater.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                txtPathWaterActionPerformed(evt);
            }
        });
        panelPreferences.add(txtPathWater, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 340, 450, -1));

        btnTxtPathWater.setIcon(new ImageIcon(getClass().getResource("/ru/galrivo/report/image/folder.png"))); // NOI18N
        btnTxtPathWater.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnTxtPathWaterActionPerformed(evt);
            }
        });
        panelPreferences.add(btnTxtPathWater, new org.netbeans.lib.awtextra.AbsoluteConstraints(620, 340, 23, 23));

        jLabel49.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel49.setText("Путь к файлу подложке");
        panelPreferences.add(jLabel49, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 340, 200, 20));

        cbUniqueName.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        cbUniqueName.setText("Использовать уникальные имена для названий элементов");
        // This checkbox shares the preferences panel with the radios but needs no group, since it
        // is a single on/off setting.
        panelPreferences.add(cbUniqueName, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 370, -1, -1));

        // The preferences panel is 660x400 at (10,60) inside the tab, leaving room above for the
        // heading and its separator.
        jPanel2.add(panelPreferences, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, 660, 400));
        jPanel2.add(jSeparator13, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, 540, 10));

        // Tabs are added in order, so preferences is tab 0, elements tab 1 and colours tab 2.
        basicTabbed.addTab("Предпочтения", jPanel2);

        panelElements.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // The title panel uses GridBagLayout; its minimum height of 360 exceeds the preferred 250,
        // so its final height depends on how the layout respects these hints.
        jPanel13.setMinimumSize(new Dimension(200, 360));
        jPanel13.setPreferredSize(new Dimension(200, 250));
        jPanel13.setLayout(new GridBagLayout());

        // Each label is 26 pixels wide preferred plus ipadx 60, so in the preferred layout it
        // takes 26 + 60 = 86 pixels, giving the left column one common width.
        jLabel8.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel8.setText("           style");
        jLabel8.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel8.setPreferredSize(new Dimension(26, 20));
        // A fresh constraints object is created before each add so no setting from the previous
        // component carries over; GridBagLayout keeps its own copy of the constraints, so reusing
        // the variable does not affect widgets already added.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        // Rows 2 to 4 are skipped in this panel; GridBagLayout gives rows with no components zero
        // height, so the gap leaves no empty space.
        jPanel13.add(jLabel8, gridBagConstraints);

        jLabel16.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel16.setText("width");
        jLabel16.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel16.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel13.add(jLabel16, gridBagConstraints);

        // Each editable widget is named after the property key it holds, though setProperties and
        // validateProperties address the fields directly rather than by name.
        title_txtWidth.setName("titleWidth"); // NOI18N
        title_txtWidth.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        // Value widgets sit in column 1 spanning two columns, so the two-column header and
        // separator above line up with label plus value.
        jPanel13.add(title_txtWidth, gridBagConstraints);

        jLabel22.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel22.setText("height");
        jLabel22.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel22.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel13.add(jLabel22, gridBagConstraints);

        title_txtHeight.setName("titleHeight"); // NOI18N
        title_txtHeight.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        jPanel13.add(title_txtHeight, gridBagConstraints);

        jLabel23.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel23.setText("underline");
        jLabel23.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel23.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 14;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel13.add(jLabel23, gridBagConstraints);

        // This designer list of four fonts is replaced by the constructor's FontCombo model, so
        // editing it here has no effect on what the user sees.
        title_cmbFontName.setModel(new DefaultComboBoxModel(new String[] { "Serif", "Arial", "Times", "Tahoma" }));
        title_cmbFontName.setName("titleFontName"); // NOI18N
        title_cmbFontName.setPreferredSize(new Dimension(60, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        // Combo preferred width 60 plus ipadx 40 gives 100 pixels, the same as the text fields'
        // preferred width, so the value column lines up.
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        jPanel13.add(title_cmbFontName, gridBagConstraints);

        jLabel28.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel28.setText("font    name");
        jLabel28.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel28.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel13.add(jLabel28, gridBagConstraints);

        jLabel29.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel29.setText("           size");
        jLabel29.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel29.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel13.add(jLabel29, gridBagConstraints);

        // This size list is also replaced in the constructor, by ComboSize.
        title_cmbFontSize.setModel(new DefaultComboBoxModel(new String[] { "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17" }));
        title_cmbFontSize.setName("titleFontSize"); // NOI18N
        title_cmbFontSize.setPreferredSize(new Dimension(60, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        jPanel13.add(title_cmbFontSize, gridBagConstraints);

        jLabel30.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel30.setText("align");
        jLabel30.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel30.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel13.add(jLabel30, gridBagConstraints);

        // The align model is not replaced, so these three entries and their order (0 left, 1
        // center, 2 right) define what stored alignment indexes mean.
        title_cmbAlign.setModel(new DefaultComboBoxModel(new String[] { "left", "center", "right" }));
        title_cmbAlign.setName("titleAlign"); // NOI18N
        title_cmbAlign.setPreferredSize(new Dimension(60, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        jPanel13.add(title_cmbAlign, gridBagConstraints);

        // The style model also stays, so its index order (0 plain to 3 italicbold) is the meaning
        // of stored style values.
        title_cmbFontStyle.setModel(new DefaultComboBoxModel(new String[] { "plain", "bold", "italic", "italicbold" }));
        title_cmbFontStyle.setName("titleFontStyle"); // NOI18N
        title_cmbFontStyle.setPreferredSize(new Dimension(60, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        jPanel13.add(title_cmbFontStyle, gridBagConstraints);

        // The underline checkbox gets a black line border while the frame checkbox below gets the
        // grey one used by the labels.
        title_chbUnderline.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        title_chbUnderline.setName("titleUnderline"); // NOI18N
        // Checkbox preferred width 20 plus ipadx 40 gives 60 pixels in the preferred layout.
        title_chbUnderline.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 14;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 6, 1, 6);
        jPanel13.add(title_chbUnderline, gridBagConstraints);

        title_chbLine.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        title_chbLine.setName("titleFrame"); // NOI18N
        title_chbLine.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 6, 1, 6);
        jPanel13.add(title_chbLine, gridBagConstraints);

        jLabel32.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel32.setText("frame");
        jLabel32.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel32.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel13.add(jLabel32, gridBagConstraints);

        jLabel33.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel33.setText("Колонтитул");
        gridBagConstraints = new GridBagConstraints();
        // The header leaves gridx and gridy at RELATIVE and spans three columns; the separator
        // below is pinned to row 1 with ipadx 150 to stretch it under the header.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);
        jPanel13.add(jLabel33, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.ipadx = 150;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);
        jPanel13.add(jSeparator4, gridBagConstraints);

        lblInterval1.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        lblInterval1.setText("           interval");
        lblInterval1.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        lblInterval1.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel13.add(lblInterval1, gridBagConstraints);

        // The designer interval list is replaced by FontInterval in the constructor, which is why
        // setProperties can select "100%" though no such entry appears here.
        title_cmbInterval.setModel(new DefaultComboBoxModel(new String[] { "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17" }));
        title_cmbInterval.setName("titleFontInterval"); // NOI18N
        title_cmbInterval.setPreferredSize(new Dimension(60, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        jPanel13.add(title_cmbInterval, gridBagConstraints);

        // The title panel goes at (10,10) of the elements tab at its preferred size; the field
        // panel follows at x=230 and the spaced-field panel at x=460.
        panelElements.add(jPanel13, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, -1, -1));

        // The field panel repeats the title panel's row layout, rows 5 to 14, with one extra row
        // for expansion.
        jPanel6.setMinimumSize(new Dimension(200, 360));
        jPanel6.setPreferredSize(new Dimension(200, 250));
        jPanel6.setLayout(new GridBagLayout());

        jLabel9.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel9.setText("           style");
        jLabel9.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel9.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel6.add(jLabel9, gridBagConstraints);

        jLabel10.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel10.setText("width");
        jLabel10.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel10.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel6.add(jLabel10, gridBagConstraints);

        field_txtWidth.setName("fieldWidth"); // NOI18N
        field_txtWidth.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        jPanel6.add(field_txtWidth, gridBagConstraints);

        jLabel11.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel11.setText("height");
        jLabel11.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel11.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel6.add(jLabel11, gridBagConstraints);

        field_txtHeight.setName("fieldHeight"); // NOI18N
        field_txtHeight.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        jPanel6.add(field_txtHeight, gridBagConstraints);

        jLabel12.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel12.setText("underline");
        jLabel12.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel12.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 14;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel6.add(jLabel12, gridBagConstraints);

        field_cmbFontName.setModel(new DefaultComboBoxModel(new String[] { "Serif", "Arial", "Times", "Tahoma" }));
        field_cmbFontName.setName("fieldFontName"); // NOI18N
        field_cmbFontName.setPreferredSize(new Dimension(60, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        jPanel6.add(field_cmbFontName, gridBagConstraints);

        jLabel13.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel13.setText("font    name");
        jLabel13.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel13.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel6.add(jLabel13, gridBagConstraints);

        jLabel14.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel14.setText("           size");
        jLabel14.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel14.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel6.add(jLabel14, gridBagConstraints);

        field_cmbFontSize.setModel(new DefaultComboBoxModel(new String[] { "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17" }));
        field_cmbFontSize.setName("fieldFontSize"); // NOI18N
        field_cmbFontSize.setPreferredSize(new Dimension(60, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        jPanel6.add(field_cmbFontSize, gridBagConstraints);

        jLabel15.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel15.setText("align");
        jLabel15.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel15.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel6.add(jLabel15, gridBagConstraints);

        field_cmbAlign.setModel(new DefaultComboBoxModel(new String[] { "left", "center", "right" }));
        field_cmbAlign.setName("fieldAlign"); // NOI18N
        field_cmbAlign.setPreferredSize(new Dimension(60, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        jPanel6.add(field_cmbAlign, gridBagConstraints);

        field_cmbFontStyle.setModel(new DefaultComboBoxModel(new String[] { "plain", "bold", "italic", "italicbold" }));
        field_cmbFontStyle.setName("fieldFontStyle"); // NOI18N
        field_cmbFontStyle.setPreferredSize(new Dimension(60, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        jPanel6.add(field_cmbFontStyle, gridBagConstraints);

        field_chbUnderline.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        field_chbUnderline.setName("fieldUnderline"); // NOI18N
        field_chbUnderline.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 14;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 6, 1, 6);
        jPanel6.add(field_chbUnderline, gridBagConstraints);

        field_chbLine.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        field_chbLine.setName("fieldFrame"); // NOI18N
        field_chbLine.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 6, 1, 6);
        jPanel6.add(field_chbLine, gridBagConstraints);

        jLabel17.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel17.setText("frame");
        jLabel17.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel17.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel6.add(jLabel17, gridBagConstraints);

        jLabel18.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel18.setText("Поле");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);
        jPanel6.add(jLabel18, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.ipadx = 150;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);
        jPanel6.add(jSeparator1, gridBagConstraints);

        jLabel19.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel19.setText("expansion");
        jLabel19.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel19.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel6.add(jLabel19, gridBagConstraints);

        // The expansion checkbox sits in row 15, below underline, and exists only in this group.
        field_chbExpansion.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        field_chbExpansion.setName("fieldExpansion"); // NOI18N
        field_chbExpansion.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 6, 1, 6);
        jPanel6.add(field_chbExpansion, gridBagConstraints);

        lblInterval.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        lblInterval.setText("           interval");
        lblInterval.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        lblInterval.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel6.add(lblInterval, gridBagConstraints);

        field_cmbInterval.setModel(new DefaultComboBoxModel(new String[] { "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17" }));
        field_cmbInterval.setName("fieldFontInterval"); // NOI18N
        field_cmbInterval.setPreferredSize(new Dimension(60, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        jPanel6.add(field_cmbInterval, gridBagConstraints);

        // Placed at y=20 rather than 10, so this panel starts slightly lower than the title panel
        // beside it.
        panelElements.add(jPanel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 20, -1, -1));

        // The repeat panel is shorter, with a 200x130 preferred size, and holds width, height, a
        // choice and a frame flag.
        jPanel9.setMinimumSize(new Dimension(200, 200));
        jPanel9.setPreferredSize(new Dimension(200, 130));
        jPanel9.setLayout(new GridBagLayout());

        jLabel24.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel24.setText("width");
        jLabel24.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel24.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel9.add(jLabel24, gridBagConstraints);

        repeater_txtWidth.setName("repeatWidth"); // NOI18N
        repeater_txtWidth.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        jPanel9.add(repeater_txtWidth, gridBagConstraints);

        jLabel25.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel25.setText("height");
        jLabel25.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel25.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel9.add(jLabel25, gridBagConstraints);

        repeater_txtHeight.setName("repeatHeight"); // NOI18N
        repeater_txtHeight.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        jPanel9.add(repeater_txtHeight, gridBagConstraints);

        // The label reads "align" and its combo offers left/center/right, but the value is stored
        // under repeatType.
        lblType.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        lblType.setText("align");
        lblType.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        lblType.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel9.add(lblType, gridBagConstraints);

        // This model stays as built, so repeatType indexes 0..2 map to left, center and right.
        repeater_cmbType.setModel(new DefaultComboBoxModel(new String[] { "left", "center", "right" }));
        repeater_cmbType.setName("repeatType"); // NOI18N
        repeater_cmbType.setPreferredSize(new Dimension(60, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        jPanel9.add(repeater_cmbType, gridBagConstraints);

        repeater_chbLine.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        repeater_chbLine.setName("repeatFrame"); // NOI18N
        repeater_chbLine.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 6, 1, 6);
        jPanel9.add(repeater_chbLine, gridBagConstraints);

        jLabel26.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel26.setText("frame");
        jLabel26.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel26.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel9.add(jLabel26, gridBagConstraints);

        jLabel27.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel27.setText("Панель повторения");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);
        jPanel9.add(jLabel27, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.ipadx = 150;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);
        jPanel9.add(jSeparator3, gridBagConstraints);

        // The repeat panel sits under the title panel at (10,310), and the page and line panels
        // share that row at x=230 and x=470.
        panelElements.add(jPanel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 310, -1, -1));

        // The page panel has only two grid columns, so its header and separator span 2 instead of
        // 3.
        jPanel7.setLayout(new GridBagLayout());

        jLabel1.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel1.setText("Страница");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);
        jPanel7.add(jLabel1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 150;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);
        jPanel7.add(jSeparator2, gridBagConstraints);

        jLabel3.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel3.setText("border left");
        jLabel3.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel3.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel7.add(jLabel3, gridBagConstraints);

        // Only the left margin field also sets a minimum size; in GridBagLayout that keeps it at
        // 100 pixels if the panel shrinks, while the others may narrow.
        txtLeft.setMinimumSize(new Dimension(100, 20));
        txtLeft.setName("borderLeft"); // NOI18N
        txtLeft.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        jPanel7.add(txtLeft, gridBagConstraints);

        jLabel5.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel5.setText("border up");
        jLabel5.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel5.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel7.add(jLabel5, gridBagConstraints);

        txtUp.setName("borderUp"); // NOI18N
        txtUp.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        jPanel7.add(txtUp, gridBagConstraints);

        txtRight.setName("borderRight"); // NOI18N
        txtRight.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        jPanel7.add(txtRight, gridBagConstraints);

        jLabel6.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel6.setText("border right");
        jLabel6.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel6.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel7.add(jLabel6, gridBagConstraints);

        jLabel20.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel20.setText("border down");
        jLabel20.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel20.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel7.add(jLabel20, gridBagConstraints);

        txtDown.setName("borderDown"); // NOI18N
        txtDown.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        jPanel7.add(txtDown, gridBagConstraints);

        jLabel21.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel21.setText("frame");
        jLabel21.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel21.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel7.add(jLabel21, gridBagConstraints);

        // The page frame checkbox uses ipadx 40 but no gridwidth, since this panel has just the
        // two columns.
        chbBorder.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        chbBorder.setName("borderFrame"); // NOI18N
        chbBorder.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 6, 1, 6);
        jPanel7.add(chbBorder, gridBagConstraints);

        panelElements.add(jPanel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 310, -1, -1));

        // The line panel holds a single setting, the line length, in row 4 under its header and
        // separator.
        jPanel15.setLayout(new GridBagLayout());

        jLabel7.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel7.setText("length");
        jLabel7.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel7.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel15.add(jLabel7, gridBagConstraints);

        txtLength.setName("lineLength"); // NOI18N
        txtLength.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        jPanel15.add(txtLength, gridBagConstraints);

        jLabel34.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel34.setText("Линия");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);
        jPanel15.add(jLabel34, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 150;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);
        jPanel15.add(jSeparator5, gridBagConstraints);

        panelElements.add(jPanel15, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 310, -1, -1));

        // The spaced-field panel uses rows 5 to 13 like the others, then skips to rows 18 and 19
        // for spacing and rotation; the skipped rows collapse to zero height.
        jPanel8.setMinimumSize(new Dimension(200, 360));
        jPanel8.setPreferredSize(new Dimension(200, 250));
        jPanel8.setLayout(new GridBagLayout());

        jLabel31.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel31.setText("           style");
        jLabel31.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel31.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel8.add(jLabel31, gridBagConstraints);

        jLabel35.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel35.setText("width");
        jLabel35.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel35.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel8.add(jLabel35, gridBagConstraints);

        // There is no underline row here, matching the absence of an underline key for this group
        // in setProperties.
        fieldSpacing_txtWidth.setName("fieldSpacingWidth"); // NOI18N
        fieldSpacing_txtWidth.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        jPanel8.add(fieldSpacing_txtWidth, gridBagConstraints);

        fieldSpacing_txtHeight.setName("fieldSpacingHeight"); // NOI18N
        fieldSpacing_txtHeight.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        jPanel8.add(fieldSpacing_txtHeight, gridBagConstraints);

        fieldSpacing_cmbFontName.setModel(new DefaultComboBoxModel(new String[] { "Serif", "Arial", "Times", "Tahoma" }));
        fieldSpacing_cmbFontName.setName("fieldSpacingFontName"); // NOI18N
        fieldSpacing_cmbFontName.setPreferredSize(new Dimension(60, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        jPanel8.add(fieldSpacing_cmbFontName, gridBagConstraints);

        jLabel38.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel38.setText("font    name");
        jLabel38.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel38.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel8.add(jLabel38, gridBagConstraints);

        jLabel39.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel39.setText("           size");
        jLabel39.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel39.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel8.add(jLabel39, gridBagConstraints);

        fieldSpacing_cmbFontSize.setModel(new DefaultComboBoxModel(new String[] { "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17" }));
        fieldSpacing_cmbFontSize.setName("fieldSpacingFontSize"); // NOI18N
        fieldSpacing_cmbFontSize.setPreferredSize(new Dimension(60, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        jPanel8.add(fieldSpacing_cmbFontSize, gridBagConstraints);

        jLabel40.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel40.setText("align");
        jLabel40.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel40.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel8.add(jLabel40, gridBagConstraints);

        fieldSpacing_cmbAlign.setModel(new DefaultComboBoxModel(new String[] { "left", "center", "right" }));
        fieldSpacing_cmbAlign.setName("fieldSpacingAlign"); // NOI18N
        fieldSpacing_cmbAlign.setPreferredSize(new Dimension(60, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        jPanel8.add(fieldSpacing_cmbAlign, gridBagConstraints);

        fieldSpacing_cmbFontStyle.setModel(new DefaultComboBoxModel(new String[] { "plain", "bold", "italic", "italicbold" }));
        fieldSpacing_cmbFontStyle.setName("fieldSpacingFontStyle"); // NOI18N
        fieldSpacing_cmbFontStyle.setPreferredSize(new Dimension(60, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        jPanel8.add(fieldSpacing_cmbFontStyle, gridBagConstraints);

        fieldSpacing_chbLine.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        fieldSpacing_chbLine.setName("fieldSpacingFrame"); // NOI18N
        fieldSpacing_chbLine.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 6, 1, 6);
        jPanel8.add(fieldSpacing_chbLine, gridBagConstraints);

        // The rotate label sits in row 19 beside fieldSpacing_chbRotate; the frame label for row
        // 13 is added further down.
        jLabel41.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel41.setText("rotate");
        jLabel41.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel41.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 19;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel8.add(jLabel41, gridBagConstraints);

        jLabel42.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel42.setText("Поле с разрядкой");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);
        jPanel8.add(jLabel42, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.ipadx = 150;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);
        jPanel8.add(jSeparator6, gridBagConstraints);

        lblInterval2.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        lblInterval2.setText("           interval");
        lblInterval2.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        lblInterval2.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel8.add(lblInterval2, gridBagConstraints);

        fieldSpacing_cmbInterval.setModel(new DefaultComboBoxModel(new String[] { "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17" }));
        fieldSpacing_cmbInterval.setName("fieldSpacingFontInterval"); // NOI18N
        fieldSpacing_cmbInterval.setPreferredSize(new Dimension(60, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        jPanel8.add(fieldSpacing_cmbInterval, gridBagConstraints);

        // The height label for row 6 is added late but its gridy places it beside
        // fieldSpacing_txtHeight regardless of add order.
        jLabel37.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel37.setText("height");
        jLabel37.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel37.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel8.add(jLabel37, gridBagConstraints);

        // The spacing text field is in row 18 and is loaded and saved under the key fieldSpacing.
        fieldSpacing_space.setName("fieldSpacing"); // NOI18N
        fieldSpacing_space.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 18;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        jPanel8.add(fieldSpacing_space, gridBagConstraints);

        jLabel43.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel43.setText("spacing");
        jLabel43.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel43.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 18;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel8.add(jLabel43, gridBagConstraints);

        jLabel44.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel44.setText("frame");
        jLabel44.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jLabel44.setPreferredSize(new Dimension(26, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel8.add(jLabel44, gridBagConstraints);

        fieldSpacing_chbRotate.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        fieldSpacing_chbRotate.setName("fieldSpacingRotate"); // NOI18N
        fieldSpacing_chbRotate.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 19;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 6, 1, 6);
        jPanel8.add(fieldSpacing_chbRotate, gridBagConstraints);

        panelElements.add(jPanel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(460, 20, -1, -1));

        // The elements tab becomes index 1.
        basicTabbed.addTab("Элементы", panelElements);

        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // The white panel frames a sample text field so colour choices can be seen against a plain
        // background.
        jPanel3.setBackground(new Color(255, 255, 255));
        jPanel3.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jPanel3.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        txtStaticField.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        txtStaticField.setText("текст");
        // This initial grey (153,153,153) border is a placeholder look; setProperties replaces it
        // with the stored colour, and validateProperties reads the border's colour back.
        txtStaticField.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        txtStaticField.setPreferredSize(new Dimension(33, 21));
        jPanel3.add(txtStaticField, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, 90, -1));

        jPanel1.add(jPanel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 100, 130, 40));

        // The colour buttons only recolour the sample fields; the chosen colours reach the stored
        // settings only when validateProperties runs.
        btnTextStatic.setIcon(new ImageIcon(getClass().getResource("/ru/galrivo/report/image/color.png"))); // NOI18N
        btnTextStatic.setText("Цвет текста");
        btnTextStatic.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnTextStaticActionPerformed(evt);
            }
        });
        jPanel1.add(btnTextStatic, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 110, -1, -1));

        btnBorderStatic.setIcon(new ImageIcon(getClass().getResource("/ru/galrivo/report/image/color.png"))); // NOI18N
        btnBorderStatic.setText("Цвет рамки");
        btnBorderStatic.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnBorderStaticActionPerformed(evt);
            }
        });
        jPanel1.add(btnBorderStatic, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 110, -1, -1));

        jLabel50.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel50.setText("Поле редактирования");
        jPanel1.add(jLabel50, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 70, 180, 20));
        jPanel1.add(jSeparator14, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 50, 540, 10));

        jLabel52.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        jLabel52.setText("Настройка цвета");
        jLabel52.setMinimumSize(new Dimension(600, 15));
        jLabel52.setPreferredSize(new Dimension(600, 15));
        jPanel1.add(jLabel52, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, -1, 20));

        btnTextDynamic.setIcon(new ImageIcon(getClass().getResource("/ru/galrivo/report/image/color.png"))); // NOI18N
        btnTextDynamic.setText("Цвет текста");
        btnTextDynamic.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnTextDynamicActionPerformed(evt);
            }
        });
        jPanel1.add(btnTextDynamic, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 210, -1, -1));

        btnBorderDynamic.setIcon(new ImageIcon(getClass().getResource("/ru/galrivo/report/image/color.png"))); // NOI18N
        btnBorderDynamic.setText("Цвет рамки");
        btnBorderDynamic.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnBorderDynamicActionPerformed(evt);
            }
        });
        jPanel1.add(btnBorderDynamic, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 210, -1, -1));

        jPanel5.setBackground(new Color(255, 255, 255));
        jPanel5.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jPanel5.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        txtDynamicField.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        txtDynamicField.setText("текст");
        txtDynamicField.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        txtDynamicField.setPreferredSize(new Dimension(33, 21));
        jPanel5.add(txtDynamicField, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, 90, -1));

        // The dynamic sample is built the same way as the static one, at y=200, so the same
        // LineBorder rule applies to it.
        jPanel1.add(jPanel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 200, 130, 40));

        jLabel51.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        jLabel51.setText("Цвет динамического поля");
        jPanel1.add(jLabel51, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 170, 180, 20));

        basicTabbed.addTab("Цвета", jPanel1);

        // The tab pane spans 690 pixels at the top of the dialog; its height comes from its
        // preferred 500.
        getContentPane().add(basicTabbed, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 0, 690, -1));

        // This panel is added with a GridBag layout but receives no children.
        jPanel4.setLayout(new GridBagLayout());
        getContentPane().add(jPanel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(562, 502, -1, -1));

        btnOK.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        btnOK.setText("OK");
        // No listener is added to OK here; the constructor attaches the caller's listener after
        // this method returns.
        getContentPane().add(btnOK, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 520, 110, -1));

        btnCancel.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        btnCancel.setText("Отмена");
        btnCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnCancelActionPerformed(evt);
            }
        });
        // Cancel is wired to a handler that only hides the dialog.
        getContentPane().add(btnCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(590, 520, 110, -1));

        // pack() sizes the dialog from the preferred sizes just set, which is why the constructor
        // centres it only afterwards.
        pack();
    }// </editor-fold>

    /**
     * Hides the dialog without saving or resetting widgets; the edited values stay in the widgets
     * until setProperties reloads the stored ones.
     */
    private void btnCancelActionPerformed(ActionEvent evt)
    {
        setVisible(false);
    }

    /**
     * Has no body; the radio's state is read only by validateProperties.
     */
    private void rbSelectIntersectActionPerformed(ActionEvent evt)
    {
    }

    /**
     * Enter in the form-height field is wired here and does nothing more.
     */
    private void txtHeightFormActionPerformed(ActionEvent evt)
    {
    }

    private void txtStackCapacityActionPerformed(ActionEvent evt)
    {
    }

    private void txtWidthFormActionPerformed(ActionEvent evt)
    {
    }

    private void txtPathActionPerformed(ActionEvent evt)
    {
    }

    /**
     * Opens a folder-only chooser starting at the folder in txtPath, and writes the chosen
     * absolute path back into that field. Cancelling or closing the chooser leaves the field as it
     * was. Nothing is stored until validateProperties runs.
     */
    private void btnTxtPathActionPerformed(ActionEvent evt)
    {
        JFileChooser chooser = new JFileChooser();
        // назначаем режим только для каталогов
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // The chooser starts in the directory currently shown, so repeated use opens where the
        // user last picked.
        chooser.setCurrentDirectory(new File (txtPath.getText()));

        // A null parent makes the chooser use a default frame instead of this dialog, so it is
        // centred on the screen rather than over the settings window.
        int result = chooser.showOpenDialog(null);

        // Only APPROVE_OPTION changes the field; CANCEL_OPTION and ERROR_OPTION both leave it
        // untouched.
        if(result == JFileChooser.APPROVE_OPTION) {
            txtPath.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }

    private void txtPathWaterActionPerformed(ActionEvent evt)
    {
    }

    /**
     * Works like the folder button but allows files as well as folders, since the label asks for
     * the path to an underlay file.
     */
    private void btnTxtPathWaterActionPerformed(ActionEvent evt)
    {
        JFileChooser chooser = new JFileChooser();
        // назначаем режим для файлов и каталогов
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        chooser.setCurrentDirectory(new File (txtPathWater.getText()));

        int result = chooser.showOpenDialog(null);

        if(result == JFileChooser.APPROVE_OPTION) {
            // getAbsolutePath turns any relative selection into a full path before it is shown and
            // later saved.
            txtPathWater.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }

    /**
     * Offers a colour dialog preset to the static sample's current border colour and, on
     * confirmation, rebuilds the border as a new LineBorder in the chosen colour. The cast on the
     * current border relies on every border set on this field coming from createLineBorder.
     */
    private void btnBorderStaticActionPerformed(ActionEvent evt)
    {
        //получение значения цвета текущего компонента для показа его в диалоге выбора цвета
        Color prevColor = ((LineBorder) txtStaticField.getBorder()).getLineColor();
        // JColorChooser.showDialog returns null when the user cancels, which is why the border is
        // only replaced when a colour comes back.
        Color color = JColorChooser.showDialog(ProgramOptions.getJFrame(), "Border", prevColor);
        if (color != null) {
            txtStaticField.setBorder(BorderFactory.createLineBorder(color));
        }
    }

    /**
     * Presets the chooser with the static sample's text colour and applies a confirmed choice as
     * its foreground; cancelling keeps the old colour.
     */
    private void btnTextStaticActionPerformed(ActionEvent evt)
    {
        Color prevColor;
        prevColor = txtStaticField.getForeground();
        Color color = JColorChooser.showDialog(ProgramOptions.getJFrame(), "Foreground", prevColor);
        if (color != null) {
            txtStaticField.setForeground(color);
        }
    }

    /**
     * The dynamic-field counterpart of the static border button, with the same LineBorder rule and
     * null-on-cancel guard.
     */
    private void btnBorderDynamicActionPerformed(ActionEvent evt)
    {
        //получение значения цвета текущего компонента для показа его в диалоге выбора цвета
        Color prevColor = ((LineBorder) txtDynamicField.getBorder()).getLineColor();
        Color color = JColorChooser.showDialog(ProgramOptions.getJFrame(), "Border", prevColor);
        if (color != null) {
            txtDynamicField.setBorder(BorderFactory.createLineBorder(color));
        }
    }

    /**
     * Sets the dynamic sample's text colour, leaving it unchanged when the chooser is cancelled.
     */
    private void btnTextDynamicActionPerformed(ActionEvent evt)
    {
        Color prevColor;
        prevColor = txtDynamicField.getForeground();
        Color color = JColorChooser.showDialog(ProgramOptions.getJFrame(), "Foreground", prevColor);
        if (color != null) {
            txtDynamicField.setForeground(color);
        }
    }
    
    /**
     * Has an empty body, so running the class directly opens no window.
     */
    public static void main(String[] args)
    {
    } 
    // Variables declaration - do not modify
    private ButtonGroup btnGroupTypeSelect;
    /**
     * Groups the last-folder and default-folder radios; both groups are filled in the constructor,
     * not in initComponents.
     */
    private ButtonGroup buttonGroupDir;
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
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel3;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel33;
    private JLabel jLabel34;
    private JLabel jLabel35;
    private JLabel jLabel36;
    private JLabel jLabel37;
    private JLabel jLabel38;
    private JLabel jLabel39;
    private JLabel jLabel4;
    private JLabel jLabel40;
    private JLabel jLabel41;
    private JLabel jLabel42;
    private JLabel jLabel43;
    private JLabel jLabel44;
    private JLabel jLabel45;
    private JLabel jLabel46;
    private JLabel jLabel47;
    private JLabel jLabel48;
    private JLabel jLabel49;
    private JLabel jLabel5;
    private JLabel jLabel50;
    private JLabel jLabel51;
    private JLabel jLabel52;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel13;
    private JPanel jPanel15;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JSeparator jSeparator1;
    private JSeparator jSeparator12;
    private JSeparator jSeparator13;
    private JSeparator jSeparator14;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JLabel lblInterval;
    private JLabel lblInterval1;
    private JLabel lblInterval2;
    private JLabel lblType;
    private JPanel panelElements;
    private JPanel panelPreferences;
    private JRadioButton rbDefaultDirectory;
    private JRadioButton rbLastDirectory;
    /**
     * The two selection-mode radios; validateProperties writes TYPE_SEL_CONTAIN from whichever one
     * is selected.
     */
    private JRadioButton rbSelectContain;
    private JRadioButton rbSelectIntersect;
    private JButton btnBorderDynamic;
    private JButton btnBorderStatic;
    private JButton btnCancel;
    /**
     * The OK button, whose only action listener comes from the constructor's argument.
     */
    private JButton btnOK;
    private JButton btnTextDynamic;
    private JButton btnTextStatic;
    private JButton btnTxtPath;
    private JButton btnTxtPathWater;
    private JCheckBox cbUniqueName;
    private JCheckBox chbBorder;
    private JCheckBox fieldSpacing_chbLine;
    private JCheckBox fieldSpacing_chbRotate;
    private JComboBox fieldSpacing_cmbAlign;
    private JComboBox fieldSpacing_cmbFontName;
    private JComboBox fieldSpacing_cmbFontSize;
    private JComboBox fieldSpacing_cmbFontStyle;
    private JComboBox fieldSpacing_cmbInterval;
    private JTextField fieldSpacing_space;
    private JTextField fieldSpacing_txtHeight;
    private JTextField fieldSpacing_txtWidth;
    private JCheckBox field_chbExpansion;
    private JCheckBox field_chbLine;
    private JCheckBox field_chbUnderline;
    private JComboBox field_cmbAlign;
    private JComboBox field_cmbFontName;
    private JComboBox field_cmbFontSize;
    private JComboBox field_cmbFontStyle;
    private JComboBox field_cmbInterval;
    private JTextField field_txtHeight;
    private JTextField field_txtWidth;
    /**
     * The tab container returned by getBasicTabbed; tab indexes follow the order addTab was
     * called.
     */
    private JTabbedPane basicTabbed;
    private JCheckBox repeater_chbLine;
    private JComboBox repeater_cmbType;
    private JTextField repeater_txtHeight;
    private JTextField repeater_txtWidth;
    private JCheckBox title_chbLine;
    private JCheckBox title_chbUnderline;
    private JComboBox title_cmbAlign;
    private JComboBox title_cmbFontName;
    private JComboBox title_cmbFontSize;
    private JComboBox title_cmbFontStyle;
    private JComboBox title_cmbInterval;
    private JTextField title_txtHeight;
    private JTextField title_txtWidth;
    private JTextField txtDown;
    /**
     * Sample field for the dynamic colour settings; its border must remain a LineBorder for the
     * casts in validateProperties and the border button.
     */
    private JTextField txtDynamicField;
    private JTextField txtHeightForm;
    private JTextField txtLeft;
    private JTextField txtLength;
    /**
     * Read-only field holding the default folder path, changed only by its chooser button and by
     * setProperties.
     */
    private JTextField txtPath;
    private JTextField txtPathWater;
    private JTextField txtRight;
    /**
     * Holds the undo depth as text; only values that pass SUtil.isNum and the 5..100 range are
     * saved.
     */
    private JTextField txtStackCapacity;
    /**
     * Sample field for the static colour settings, with the same LineBorder requirement as the
     * dynamic one.
     */
    private JTextField txtStaticField;
    private JTextField txtUp;
    private JTextField txtWidthForm;
    // End of variables declaration
  
}
