/*
 * Writes a user.properties file into a temporary home folder and opens the preferences dialog
 * through AssistPreferencesForm, checking that the form shows the stored values. A DialogDriver
 * handler, registered before setVisible, reads and edits the form's private controls by
 * reflection, then presses OK or the cancel button. After OK, the file holds the new values, new
 * record shapes take them as defaults, and dynamic text is drawn in the chosen colour. After
 * cancel, the file bytes and the OptionsKeeper value stay as they were.
 */
package ru.galrivo.report.options;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.galrivo.report.shapes.ShapeFactory;
import ru.galrivo.report.shapes.records.RecordShape;
import ru.galrivo.report.utilities.ColorManager;
import ru.galrivo.report.utilities.ProgramOptions;
import ru.galrivo.util.DialogDriver;

/** Horse.showOptions: AssistPreferencesForm shows FormPreferences with the stored settings. */
public class PreferencesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The caller's user.home, restored in tearDown.
     */
    private String home;
    private File file;

    @Before
    public void setUp() throws Exception {
        home = System.getProperty("user.home");
        System.setProperty("user.home", tmp.getRoot().getPath());
        // ProgramOptions is created after user.home changes, so its user folder lies under the
        // temporary root.
        file = new File(new ProgramOptions().getUserFolder(), "user.properties");
        Properties stored = new Properties();
        stored.setProperty("fieldWidth", "150");
        stored.setProperty("fieldFrame", "true");
        stored.setProperty("titleFontSize", "12");
        stored.setProperty("STACK_CAPACITY", "40");
        // Colours are stored as the decimal string of getRGB, here blue.
        stored.setProperty("STATIC_TEXT_COLOR", Integer.toString(Color.BLUE.getRGB()));
        try (OutputStream out = new FileOutputStream(file)) {
            stored.store(out, null);
        }
    }

    @After
    public void tearDown() {
        // Removes the stored file and reloads OptionsKeeper and ColorManager, so later tests do
        // not see these settings, then restores user.home.
        file.delete();
        OptionsKeeper.refreshKeeper();
        ColorManager.refresh();
        System.setProperty("user.home", home);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(FormPreferences form, String name) {
        try {
            java.lang.reflect.Field f = FormPreferences.class.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(form);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void okSavesAndRefreshesCancelChangesNothing() throws Throwable {
        // The handler runs when the FormPreferences dialog shows. It checks the stored width 150,
        // the frame box on, title font 12, stack capacity 40 and blue static text, then edits the
        // form.
        DialogDriver<FormPreferences> d = DialogDriver.when(FormPreferences.class, form -> {
            JTextField width = field(form, "field_txtWidth");
            assertEquals("150", width.getText());
            assertTrue(((JCheckBox) field(form, "field_chbLine")).isSelected());
            assertEquals(12, ((JComboBox<?>) field(form, "title_cmbFontSize")).getSelectedItem());
            assertEquals("40", ((JTextField) field(form, "txtStackCapacity")).getText());
            assertEquals(Color.BLUE, ((JTextField) field(form, "txtStaticField")).getForeground());
            width.setText("180");
            ((JCheckBox) field(form, "field_chbLine")).setSelected(false);
            // what the text colour button leaves after a choice
            ((JTextField) field(form, "txtDynamicField")).setForeground(Color.RED);
            DialogDriver.press(form, "OK");
        });
        // setVisible shows the dialog, and the handler registered above answers it.
        AssistPreferencesForm assist = new AssistPreferencesForm(new JFrame());
        assist.setVisible();
        d.check();
        assertTrue(assist.isOkClose());
        Properties saved = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            saved.load(in);
        }
        assertEquals("180", saved.getProperty("fieldWidth"));
        // The unticked frame box is saved as "false" under fieldFrame, and the title font size 12
        // is written back unchanged.
        assertEquals("false", saved.getProperty("fieldFrame"));
        assertEquals("12", saved.getProperty("titleFontSize"));
        assertEquals(Integer.toString(Color.RED.getRGB()), saved.getProperty("DYNAMIC_TEXT_COLOR"));
        // new shapes take the new defaults, dynamic fields the new colour
        RecordShape rec = ShapeFactory.createNewRecordShape(10, 10, new ArrayList<>());
        // The new width 180 comes from the saved settings, and x and y are the given 10, 10.
        assertEquals(new Rectangle2D.Double(10, 10, 180, 20), rec.getRectangle());
        assertFalse(rec.getLine());
        // ColorManager already holds the colour chosen in the form.
        assertEquals(Color.RED, ColorManager.DYNAMIC_TEXT_COLOR);
        rec.setDynamic(true);
        rec.setText("ШШШ");
        // The record spans x 10 to 190 and y 10 to 30 of this 200 by 40 image, which is the area
        // the pixel scan covers.
        BufferedImage img = new BufferedImage(200, 40, BufferedImage.TYPE_INT_RGB);
        rec.drawOwn(img.createGraphics(), false);
        boolean red = false;
        // Any pixel of exact red shows that the dynamic text was drawn in the new colour.
        for (int x = 10; x < 190; x++) {
            for (int y = 10; y < 30; y++) {
                red |= img.getRGB(x, y) == Color.RED.getRGB();
            }
        }
        assertTrue(red);

        // The file's bytes after OK, kept to compare with the bytes after cancel.
        byte[] before = Files.readAllBytes(file.toPath());
        d = DialogDriver.when(FormPreferences.class, form -> {
            ((JTextField) field(form, "field_txtWidth")).setText("999");
            // The width is changed to 999 and the dialog is cancelled.
            DialogDriver.press(form, "Отмена");
        });
        assist = new AssistPreferencesForm(new JFrame());
        assist.setVisible();
        d.check();
        assertFalse(assist.isOkClose());
        assertArrayEquals(before, Files.readAllBytes(file.toPath()));
        // OptionsKeeper still reads 180, so the cancelled 999 never reached it.
        assertEquals(180.0, OptionsKeeper.getDouble("fieldWidth"), 0);
    }
}
