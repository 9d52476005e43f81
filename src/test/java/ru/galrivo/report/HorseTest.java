/*
 * One designer window serves every test. Before any test runs, a landscape file of two pages is
 * written and opened through Horse.main, and the state it shows is saved in static fields for the
 * first test to check. Tests run in no fixed order, so each begins with fresh(), which starts a
 * new document and declines to save anything the previous test changed. All Swing access goes
 * through edt or call on the event thread, private fields are read by reflection, and each modal
 * dialog is answered by a DialogDriver registered before the action that opens it.
 */
package ru.galrivo.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ru.galrivo.dialog.MessageDialog;
import ru.galrivo.report.options.FormPreferences;
import ru.galrivo.report.options.OptionsKeeper;
import ru.galrivo.report.preview.PanelShapePreview;
import ru.galrivo.report.shapes.Shape;
import ru.galrivo.report.shapes.ShapeBook;
import ru.galrivo.report.shapes.ShapeType;
import ru.galrivo.report.shapes.lines.LineShape;
import ru.galrivo.report.shapes.lines.LineShapeDecor;
import ru.galrivo.report.shapes.records.RecordShape;
import ru.galrivo.report.shapes.records.RecordShapeDecor;
import ru.galrivo.report.shapes.repeaters.RepeatShapeDecor;
import ru.galrivo.report.shapes.spacing.SpacingShape;
import ru.galrivo.report.shapes.spacing.SpacingShapeDecor;
import ru.galrivo.report.shapes.title.TitleShapeDown;
import ru.galrivo.report.shapes.title.TitleShapeUp;
import ru.galrivo.report.utilities.ProgramOptions;
import ru.galrivo.report.utilities.Utils;
import ru.galrivo.util.DialogDriver;

/**
 * Drives the designer as a user does: Horse.main with a file argument, then menu items, toolbar
 * buttons, mouse and key events on the canvas; dialogs are answered by DialogDriver. Runs under
 * Xvfb with user.home in a temporary folder.
 */
public class HorseTest {
    /**
     * Ctrl modifier for Ctrl-click and Ctrl shortcuts.
     */
    private static final int CTRL = InputEvent.CTRL_DOWN_MASK;
    private static File home;
    private static FrameTuning frame;
    private static Horse horse;
    /**
     * Captured right after startup, before any test changes the window, for
     * startOpensTheFileOfTheFirstArgument.
     */
    private static String startTitle, startCounter, startNames;
    private static Dimension startSize;
    private static boolean startPanelShown;

    /**
     * Like Runnable, but may throw checked exceptions.
     */
    interface Job {
        void run() throws Exception;
    }

    @BeforeClass
    public static void startWithFile() throws Exception {
        home = Files.createTempDirectory("horse").toFile();
        System.setProperty("user.home", home.getPath());
        // Called after user.home is changed, so options are read again with the temporary home in
        // place.
        OptionsKeeper.refreshKeeper();
        // a landscape document of two pages with a field on the second
        File start = new File(home, "start.udx");
        ShapeBook book = new ShapeBook();
        book.addNewPage();
        book.addNewPage();
        book.setNumberPage(1);
        // The field goes on page index 1, the second page, selected on the line above.
        book.createNewShape(100, 100, ShapeType.FIELD);
        ShapesController contr = new ShapesController();
        contr.setFile(start);
        // ALBUM_ORIENTATION is the landscape layout; it shows as a canvas of 841 by 595.
        contr.saveListShapes(Utils.getDefaultPageRecord(Utils.ALBUM_ORIENTATION), book, 2);

        Horse.main(new String[]{start.getPath()});

        // Of several showing FrameTuning windows, the last one found is used.
        for (Window w : Window.getWindows()) {
            if (w instanceof FrameTuning && w.isShowing()) {
                frame = (FrameTuning) w;
            }
        }
        horse = (Horse) get(frame, "horse");
        // Read on the event thread while the started document is still unchanged.
        edt(() -> {
            startTitle = frame.getTitle();
            startCounter = counter();
            startSize = canvas().getPreferredSize();
            startNames = book().getShapePages().get(1).getListShapes().get(0).getName();
            startPanelShown = panel().getHeight() > 0;
        });
    }

    @AfterClass
    public static void close() throws Exception {
        edt(() -> frame.dispose());
        new File("temp.udx").delete();
    }

    @Test
    public void startOpensTheFileOfTheFirstArgument() {
        assertEquals("start.udx", startTitle);
        // The counter shows the first page of two, although the only field is on the second.
        assertEquals("1 из 2", startCounter);
        assertEquals(new Dimension(841, 595), startSize);
        assertEquals("Noname1", startNames);
        assertTrue(startPanelShown);
    }

    @Test
    public void newDocumentPortraitAndLandscape() throws Throwable {
        fresh("itemMenuAlbum");
        // Landscape gives a canvas of 841 by 595, and portrait swaps it to 595 by 841.
        assertEquals(new Dimension(841, 595), canvas().getPreferredSize());
        assertEquals("1 из 1", counter());
        place("btnField", 100, 100);
        // Switching layout with an unsaved field asks whether to save; declining starts an empty
        // portrait page with the page panel shown.
        message(null, "не сохранять", () -> click("itemMenuPortrait"));
        assertEquals("", names());
        assertEquals(new Dimension(595, 841), canvas().getPreferredSize());
        assertEquals("PanelBehaviorPageRecord", panelName());
    }

    @Test
    public void eachToolPlacesItsShapeWithTheDefaults() throws Throwable {
        fresh("itemMenuPortrait");
        place("btnField", 100, 100);
        place("btnSpacingField", 100, 200);
        place("btnVert", 300, 100);
        place("btnHor", 300, 300);
        place("btnRepeatField", 100, 400);
        assertEquals("Noname1 Noname2 Noname3 Noname4 Noname5", names());
        List<Shape> s = shapes();
        RecordShape field = ((RecordShapeDecor) s.get(0)).getRecordShape();
        // A field is 100 by 20 with its top-left corner at the click, in size 10 font at 100% line
        // interval.
        assertEquals(new Rectangle2D.Double(100, 100, 100, 20), field.getRectangle());
        assertEquals(10, field.getFont().getSize());
        assertEquals("100%", field.getInterval());
        SpacingShape spacing = ((SpacingShapeDecor) s.get(1)).getSpacingShape();
        assertEquals(new Rectangle2D.Double(100, 200, 100, 20), spacing.getRectangle());
        assertEquals(3.0, spacing.getSpace(), 0);
        LineShape vert = ((LineShapeDecor) s.get(2)).getLineShape();
        LineShape hor = ((LineShapeDecor) s.get(3)).getLineShape();
        assertEquals(new Point2D.Double(300, 150), vert.getLine().getP2());
        assertEquals(new Point2D.Double(350, 300), hor.getLine().getP2());
        assertEquals(new Rectangle2D.Double(100, 400, 100, 20),
                ((RepeatShapeDecor) s.get(4)).getRepeatShape().getRectangle());

        // a title 20 high does not fit the 5 pt default top margin
        message("больше области", "OK", () -> place("btnTitleUp", 100, 2));
        // Top and bottom margins of 40 make room for 20-high titles: 10..30 at the top, and
        // 810..830 inside the bottom band of 801..841.
        margin("txtUp", "40");
        margin("txtDown", "40");
        place("btnTitleUp", 100, 10);
        place("btnTitleDown", 100, 810);
        List<Shape> titles = book().getTitlePage().getListShapes();
        assertTrue(titles.get(0) instanceof TitleShapeUp);
        assertTrue(titles.get(1) instanceof TitleShapeDown);
        assertEquals(new Rectangle2D.Double(100, 10, 100, 20), titles.get(0).getRectangleContain());
        assertEquals(new Rectangle2D.Double(100, 810, 100, 20), titles.get(1).getRectangleContain());
        // Name numbering carries on from the five page shapes into the title page.
        assertEquals("Noname6", titles.get(0).getName());
    }

    @Test
    public void selectMoveAndResizeWithThePanelFollowing() throws Throwable {
        fresh("itemMenuPortrait");
        place("btnField", 100, 100);
        place("btnField", 300, 100);
        place("btnField", 100, 300);
        // selected() gives one digit per shape in page order. A plain click selects one field,
        // Ctrl-click adds the second, and a click on empty space clears the selection.
        clickAt(150, 110, 0, 1);
        assertEquals("100", selected());
        assertEquals("PaneBehaviorShapeRecord", panelName());
        clickAt(350, 110, CTRL, 1);
        assertEquals("110", selected());
        assertEquals("PaneBehaviorMultiselect", panelName());
        clickAt(50, 600, 0, 1);
        assertEquals("000", selected());
        assertEquals("PanelBehaviorPageRecord", panelName());
        // The rubber band from 90,90 to 420,130 encloses the first two fields (100..200 and
        // 300..400 across, 100..120 down), but not the third at y 300.
        drag(90, 90, 420, 130);
        assertEquals("110", selected());
        key(KeyEvent.VK_A, CTRL);
        assertEquals("111", selected());

        clickAt(150, 110, 0, 1);
        // Dragging from 150,110 to 180,130 moves the field by 30 and 20, to 130,120. rect is the
        // live rectangle, so the later checks read the moved shape.
        drag(150, 110, 180, 130);
        Rectangle2D rect = shapes().get(0).getRectangleContain();
        assertEquals(new Rectangle2D.Double(130, 120, 100, 20), rect);
        assertTrue(panelShows("130"));
        // Each arrow key moves the selection by one point.
        key(KeyEvent.VK_RIGHT, 0);
        key(KeyEvent.VK_DOWN, 0);
        assertEquals(new Rectangle2D.Double(131, 121, 100, 20), rect);
        assertTrue(panelShows("131"));
        // the bottom edge handle stretches the field
        mouse(MouseEvent.MOUSE_MOVED, 180, 140, 0, 0, 0);
        assertEquals(Cursor.S_RESIZE_CURSOR, canvas().getCursor().getType());
        // The bottom edge follows the pointer to y 170, so the height becomes 170 - 121 = 49.
        drag(180, 140, 180, 170);
        assertEquals(new Rectangle2D.Double(131, 121, 100, 49), rect);
        assertTrue(panelShows("49"));
    }

    @Test
    public void copyCutPasteAndDeleteByKeysPopupAndButton() throws Throwable {
        fresh("itemMenuPortrait");
        place("btnField", 100, 100);
        clickAt(150, 110, 0, 1);
        key(KeyEvent.VK_C, CTRL);
        // A keyboard paste has no pointer position; the copy lands at 5,5 with a new name.
        key(KeyEvent.VK_V, CTRL);
        assertEquals("Noname1 Noname2", names());
        assertEquals(new Rectangle2D.Double(5, 5, 100, 20), shapes().get(1).getRectangleContain());
        key(KeyEvent.VK_X, CTRL);
        // Ctrl+X removes the selected original.
        assertEquals("Noname2", names());
        // the popup pastes where it was opened
        clickAt(300, 300, 0, 3);
        popup("INSERT");
        // The cut shape comes back from the popup under its old name, Noname1, at the point where
        // the popup was opened.
        assertEquals("Noname2 Noname1", names());
        assertEquals(new Rectangle2D.Double(300, 300, 100, 20), shapes().get(1).getRectangleContain());
        clickAt(350, 310, 0, 3);
        popup("CUT");
        clickAt(50, 10, 0, 3);
        popup("COPY");
        clickAt(200, 500, 0, 3);
        popup("INSERT");
        // After the second cut, a Copy on empty space and an Insert give a shape named Noname3 at
        // 200,500.
        assertEquals("Noname2 Noname3", names());
        assertEquals(new Rectangle2D.Double(200, 500, 100, 20), shapes().get(1).getRectangleContain());

        clickAt(250, 510, 0, 1);
        key(KeyEvent.VK_DELETE, 0);
        assertEquals("Noname2", names());
        place("btnField", 100, 100);
        clickAt(150, 110, 0, 1);
        // The toolbar Delete removes the selected field, just as the Delete key did.
        click("btnDelete");
        assertEquals("Noname2", names());
        clickAt(50, 10, 0, 3);
        // DELETE from a popup opened on empty space removes the one remaining field.
        popup("DELETE");
        assertEquals("", names());
    }

    @Test
    public void undoAndRedoByButtonsAndCtrlZ() throws Throwable {
        fresh("itemMenuPortrait");
        place("btnField", 100, 100);
        click("btnNewPage");
        place("btnField", 300, 100);
        // the restored state holds one page: the counter and the page shown follow it
        click("btnUndo");
        assertEquals("1 из 1", counter());
        assertEquals("Noname1", names());
        click("btnRedo");
        // Redo brings back two pages while showing the first page.
        assertEquals("1 из 2", counter());
        click("btnNextPage");
        assertEquals("Noname2", names());
        key(KeyEvent.VK_Z, CTRL);
        assertEquals("1 из 1", counter());
        assertEquals("Noname1", names());
    }

    @Test
    public void pagesAddDeleteNextPreviousWithTheCounter() throws Throwable {
        fresh("itemMenuPortrait");
        assertEquals("1 из 1", counter());
        click("btnNewPage");
        assertEquals("2 из 2", counter());
        place("btnField", 100, 100);
        click("btnPrevPage");
        assertEquals("1 из 2", counter());
        // The second page's field is not shown on the first page.
        assertEquals("", names());
        // Previous on the first page and Next on the last page leave the counter as it is.
        click("btnPrevPage");
        assertEquals("1 из 2", counter());
        click("btnNextPage");
        click("btnNextPage");
        assertEquals("2 из 2", counter());
        assertEquals("Noname1", names());
        click("btnDeletePage");
        assertEquals("1 из 1", counter());
        assertEquals("", names());
        // Deleting when only one page is left still leaves one page.
        click("btnDeletePage");
        assertEquals("1 из 1", counter());
    }

    @Test
    public void saveSaveAsAndOpen() throws Throwable {
        fresh("itemMenuPortrait");
        // Open cancelled on a new document leaves no document controller, as a start without a file
        choose(null, () -> click("itemOpen"));
        place("btnField", 100, 100);
        // no file yet: Save asks for a name and adds the extension
        choose(new File(home, "doc"), () -> click("itemSave"));
        File doc = new File(home, "doc.udx");
        assertEquals("doc.udx", frame.getTitle());
        // A save clears the private changed flag, so the next fresh() asks nothing.
        assertFalse((Boolean) get(horse, "changed"));
        assertEquals(doc.getAbsolutePath(),
                new ProgramOptions().getUserProperties().getProperty("LAST_DIRECTORY"));
        // the file is known now: Save writes it again without asking
        place("btnField", 300, 100);
        click("itemSave");
        assertTrue(read(doc).contains("Noname2"));

        choose(new File(home, "other.udx"), () -> click("itemSaveAs"));
        assertEquals("other.udx", frame.getTitle());
        assertTrue(read(new File(home, "other.udx")).contains("Noname2"));
        // Open cancelled with a file open keeps the document as it is, without reading it again
        ShapeBook kept = book();
        choose(null, () -> click("itemOpen"));
        // Identity, not equality: the same ShapeBook object is still in use.
        assertTrue(kept == book());

        fresh("itemMenuAlbum");
        choose(doc, () -> click("itemOpen"));
        assertEquals("doc.udx", frame.getTitle());
        assertEquals("Noname1 Noname2", names());
        // The opened portrait file replaces the landscape layout shown before it.
        assertEquals(new Dimension(595, 841), canvas().getPreferredSize());
        assertEquals("1 из 1", counter());
    }

    @Test
    public void closeAndExitAskToSaveAndDoAsAnswered() throws Throwable {
        fresh("itemMenuPortrait");
        place("btnField", 100, 100);
        message(null, "отмена", () -> click("itemClose"));
        // Cancelling the save question keeps the document open in the CONSTRUCTOR state.
        assertEquals(FrameTuning.CONSTRUCTOR, frame.getStatus());
        // the close box asks as Exit does; closing the question keeps the program running
        answer(MessageDialog.class, d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)),
                () -> edt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING))));
        assertTrue(frame.isShowing());
        assertEquals("Noname1", names());

        message(null, "не сохранять", () -> click("itemClose"));
        assertEquals(FrameTuning.NOTHING, frame.getStatus());
        // After the document is closed there is no view in the scroll pane and the page counter is
        // empty.
        assertEquals(null, frame.getScrollPane().getViewport().getView());
        assertEquals("", counter());
        // with no document the shortcut keys do nothing
        key(KeyEvent.VK_DELETE, 0);
        key(KeyEvent.VK_A, CTRL);

        fresh("itemMenuPortrait");
        place("btnField", 100, 100);
        File closed = new File(home, "closed.udx");
        choose(closed, () -> click("itemSaveAs"));
        place("btnField", 300, 100);
        // The file is already known from Save As, so answering "сохранить" writes it without
        // asking for a name, then closes.
        message(null, "сохранить", () -> click("itemClose"));
        assertTrue(read(closed).contains("Noname2"));
        assertEquals(FrameTuning.NOTHING, frame.getStatus());

        // a margin edit is a change too
        fresh("itemMenuPortrait");
        margin("txtLeft", "40");
        // The test passes only if the save question appears, because answer's check fails
        // otherwise.
        message(null, "не сохранять", () -> click("itemClose"));
    }

    @Test
    public void previewScaleAndBack() throws Throwable {
        fresh("itemMenuPortrait");
        place("btnField", 100, 100);
        click("btnPreview");
        // The preview fills the counter some time after the click, so the test polls for it.
        waitFor(() -> "1 из 1".equals(counter()));
        PanelShapePreview preview = (PanelShapePreview) get(horse, "panelPreview");
        assertEquals(preview, frame.getScrollPane().getViewport().getView());
        edt(() -> ((JComboBox<?>) get(frame, "cmbScale")).setSelectedItem("150%"));
        // 595.19 × 1.5 = 892.785 and 841.8 × 1.5 = 1262.7, which match with the fractions dropped.
        assertEquals(new Dimension(892, 1262), preview.getPreferredSize());

        click("btnConstruct");
        assertTrue(frame.getScrollPane().getViewport().getView() instanceof ShapeMover);
        // Going back to the designer resets the scale box to 100%.
        assertEquals("100%", ((JComboBox<?>) get(frame, "cmbScale")).getSelectedItem());
        assertEquals("Noname1", names());
    }

    @Test
    public void preferencesAboutAndWatermark() throws Throwable {
        fresh("itemMenuPortrait");
        // No watermark path is set yet, so turning the watermark on is refused and the button
        // stays off.
        message("Неправильное имя файла", "OK", () -> click("btnWatermark"));
        assertFalse(((AbstractButton) get(frame, "btnWatermark")).isSelected());

        File png = new File(home, "mark.png");
        // a file no image reader takes is refused as an unreadable one; Delete typed in the
        // options dialog deletes no selected shape
        Files.write(png.toPath(), "text".getBytes(StandardCharsets.UTF_8));
        place("btnField", 100, 100);
        clickAt(150, 110, 0, 1);
        answer(FormPreferences.class, d -> {
            JTextField path = (JTextField) get(d, "txtPathWater");
            // The Delete key is typed into the options dialog while a field is selected; the field
            // must survive, as checked below.
            path.dispatchEvent(new KeyEvent(path, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
            path.setText(png.getPath());
            DialogDriver.press(d, "OK");
        }, () -> click("itemOptions"));
        message("Ошибка при открытии", "OK", () -> click("btnWatermark"));
        assertFalse(((AbstractButton) get(frame, "btnWatermark")).isSelected());
        assertEquals("Noname1", names());

        BufferedImage img = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(java.awt.Color.RED);
        g.fillRect(0, 0, 10, 10);
        ImageIO.write(img, "png", png);
        answer(FormPreferences.class, d -> {
            ((JTextField) get(d, "txtPathWater")).setText(png.getPath());
            DialogDriver.press(d, "OK");
        }, () -> click("itemOptions"));
        // The WATERMARKING_DIRECTORY option holds the full path of the image file.
        assertEquals(png.getPath(),
                new ProgramOptions().getUserProperties().getProperty("WATERMARKING_DIRECTORY"));

        click("btnWatermark");
        // A pixel in the page area is red from the 10×10 red image while the watermark is on, and
        // white once it is turned off.
        assertEquals(0xFF0000, pixel(300, 400));
        click("btnWatermark");
        assertEquals(0xFFFFFF, pixel(300, 400));

        answer(AboutDialog.class, d -> DialogDriver.press(d, "OK"), () -> click("itemAbout"));
    }

    // ---- driving the window

    private static void fresh(String newItem) throws Throwable {
        // The changed flag is read on the event thread; if it is set, the menu item asks whether
        // to save, and fresh declines.
        if ((Boolean) call(() -> get(horse, "changed"))) {
            message(null, "не сохранять", () -> click(newItem));
        } else {
            click(newItem);
        }
    }

    /**
     * Finds a button or menu item by its private field name in the frame and clicks it on the
     * event thread.
     */
    private static void click(String button) throws Exception {
        edt(() -> ((AbstractButton) get(frame, button)).doClick());
    }

    /**
     * Picks the tool, then clicks the canvas where the shape should go.
     */
    private static void place(String tool, int x, int y) throws Exception {
        click(tool);
        clickAt(x, y, 0, 1);
    }

    private static void margin(String field, String value) throws Exception {
        edt(() -> {
            // Margin text fields are private to the page panel held by Horse. postActionEvent
            // sends the same action as Enter, which applies the value.
            JTextField t = (JTextField) get(get(horse, "panelPage"), field);
            t.setText(value);
            t.postActionEvent();
        });
    }

    private static void popup(String name) throws Exception {
        edt(() -> {
            // a click on an item closes the menu, then does the item's action
            MenuSelectionManager.defaultManager().clearSelectedPath();
            // Items are matched by their component name, not their label text.
            for (Component c : canvas().getComponentPopupMenu().getComponents()) {
                if (name.equals(c.getName())) {
                    ((JMenuItem) c).doClick();
                }
            }
        });
    }

    private static void mouse(int id, int x, int y, int mods, int clicks, int button) throws Exception {
        edt(() -> {
            ShapeMover c = canvas();
            // as on Linux, the right button's press opens the popup
            boolean trigger = id == MouseEvent.MOUSE_PRESSED && button == 3;
            // dispatchEvent on the event thread delivers the event before this call returns.
            c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mods, x, y, clicks, trigger, button));
        });
    }

    private static void clickAt(int x, int y, int mods, int button) throws Exception {
        // As in real input, only the press carries the button-down mask; the release and the click
        // report the button as up.
        int down = mods | (button == 1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK);
        mouse(MouseEvent.MOUSE_PRESSED, x, y, down, 1, button);
        mouse(MouseEvent.MOUSE_RELEASED, x, y, mods, 1, button);
        mouse(MouseEvent.MOUSE_CLICKED, x, y, mods, 1, button);
    }

    private static void drag(int x1, int y1, int x2, int y2) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, x1, y1, InputEvent.BUTTON1_DOWN_MASK, 1, 1);
        // A single drag event jumps straight to the end point, with a click count of 0.
        mouse(MouseEvent.MOUSE_DRAGGED, x2, y2, InputEvent.BUTTON1_DOWN_MASK, 0, 1);
        mouse(MouseEvent.MOUSE_RELEASED, x2, y2, 0, 1, 1);
    }

    private static void key(int code, int mods) throws Exception {
        edt(() -> {
            // Once a document is closed there is no canvas, so keys go to the frame.
            Component c = canvas() == null ? frame : canvas();
            long t = System.currentTimeMillis();
            c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, t, mods, code, KeyEvent.CHAR_UNDEFINED));
            c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, t, mods, code, KeyEvent.CHAR_UNDEFINED));
        });
    }

    /** Runs the action that opens a modal dialog of the class, which act then works. */
    private static <W extends Window> void answer(Class<W> cls, Consumer<W> act, Job action) throws Throwable {
        DialogDriver<W> driver = DialogDriver.when(cls, act);
        action.run();
        driver.check();
    }

    /** Answers the message box the action opens with the button; text, unless null, must be in it. */
    private static void message(String text, String button, Job action) throws Throwable {
        answer(MessageDialog.class, d -> {
            // String.valueOf turns a null label text into "null" rather than throwing.
            assertTrue(text == null
                    || DialogDriver.find(d, JLabel.class, l -> String.valueOf(l.getText()).contains(text)) != null);
            DialogDriver.press(d, button);
        }, action);
    }

    /** Answers the file chooser the action opens with the file, or cancels it for null. */
    private static void choose(File file, Job action) throws Throwable {
        answer(JDialog.class, d -> {
            // The chooser is looked up inside whichever JDialog opens.
            JFileChooser ch = DialogDriver.find(d, JFileChooser.class, c -> true);
            if (file == null) {
                ch.cancelSelection();
            } else {
                ch.setSelectedFile(file);
                ch.approveSelection();
            }
        }, action);
    }

    // ---- reading the state

    private static ShapeMover canvas() {
        // Null once a document is closed; the cast fails while the preview panel is the view.
        return (ShapeMover) frame.getScrollPane().getViewport().getView();
    }

    private static ShapeBook book() {
        return (ShapeBook) get(horse, "shapeBook");
    }

    private static List<Shape> shapes() throws Exception {
        // Copies the list on the event thread, so later streaming does not race with the window.
        return call(() -> new ArrayList<>(book().getShapePage().getListShapes()));
    }

    private static String names() throws Exception {
        return shapes().stream().map(Shape::getName).collect(Collectors.joining(" "));
    }

    private static String selected() throws Exception {
        // One digit per shape in page order: 1 for selected, 0 otherwise.
        return shapes().stream().map(s -> s.isSelected() ? "1" : "0").collect(Collectors.joining());
    }

    private static String counter() throws Exception {
        return call(() -> ((JTextField) get(frame, "txtNumberPage")).getText());
    }

    /**
     * The behaviour panel stacks its panels and shows one. The last visible child is returned, or
     * null if none is visible.
     */
    private static JPanel panel() {
        Component shown = null;
        for (Component c : frame.getPanelBehavior().getComponents()) {
            if (c.isVisible()) {
                shown = c;
            }
        }
        return (JPanel) shown;
    }

    private static String panelName() throws Exception {
        return call(() -> panel().getClass().getSimpleName());
    }

    private static boolean panelShows(String value) throws Exception {
        return call(() -> DialogDriver.find(panel(), JTextField.class, t -> value.equals(t.getText())) != null);
    }

    /**
     * Paints the canvas into a 600×850 off-screen image rather than reading the screen. The mask
     * drops the alpha byte so results compare as 0xRRGGBB.
     */
    private static int pixel(int x, int y) throws Exception {
        return call(() -> {
            BufferedImage img = new BufferedImage(600, 850, BufferedImage.TYPE_INT_RGB);
            canvas().paint(img.getGraphics());
            return img.getRGB(x, y) & 0xFFFFFF;
        });
    }

    /**
     * Returns an empty string on any failure, so the contains checks fail instead of throwing.
     */
    private static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    // ---- plumbing

    private static Object get(Object o, String name) {
        try {
            // getDeclaredField searches only the object's own class, not its superclasses.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void edt(Job job) throws Exception {
        call(() -> {
            job.run();
            return null;
        });
    }

    private static <T> T call(Callable<T> c) throws Exception {
        // invokeAndWait throws an Error when called from the event thread, so there the callable
        // runs directly.
        if (SwingUtilities.isEventDispatchThread()) {
            return c.call();
        }
        List<T> res = new ArrayList<>();
        List<Exception> err = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                res.add(c.call());
            } catch (Exception e) {
                // Exceptions thrown on the event thread are captured and thrown again on the
                // calling thread, so the test still sees them.
                err.add(e);
            }
        });
        if (!err.isEmpty()) {
            throw err.get(0);
        }
        return res.get(0);
    }

    private static void waitFor(Callable<Boolean> cond) throws Exception {
        // Polls every 100 ms for up to 200 tries, about 20 seconds, then asserts one last time so
        // a timeout shows as a failure.
        for (int i = 0; i < 200 && !call(cond); i++) {
            Thread.sleep(100);
        }
        assertTrue(call(cond));
    }
}
