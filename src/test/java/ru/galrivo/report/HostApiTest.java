/*
 * Drives the report viewer, the block layout and SimplePrint from a test thread the way a host
 * program would, and checks the results by counting pixels in painted pages. Each viewer test
 * fills a PreviewManagerDialog and opens it through start, which waits for the "из N" page count
 * and then settles the event queue. It then reads pages with shot and count and ends with close.
 * Every Swing call goes through onEdt, which runs it on the event dispatch thread and hands back
 * its result or exception. Class-wide state set in setUp and undone in tearDown collects each
 * opened window and each log record of Printer, which simplePrint inspects.
 */
package ru.galrivo.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static ru.galrivo.report.preview.ReportTemplate.waitFor;
import static ru.galrivo.util.DialogDriver.find;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.IntPredicate;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.galrivo.report.printdoc.MessagePrintDialog;
import ru.galrivo.report.printdoc.Printer;
import ru.galrivo.report.utilities.Block;
import ru.galrivo.report.utilities.Utils;

/** A host program's use of the report API: PrepareData fills, the viewer, blocks, SimplePrint. */
public class HostApiTest {

    /**
     * Gives the tests a scratch folder that setUp uses as the home directory; it is removed after
     * the class.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A pixel counts as dark when its red, green and blue sum to under 150: black text (0) counts,
     * a gray of 60 per channel (180) does not.
     */
    private static final IntPredicate DARK = c -> (c >> 16 & 255) + (c >> 8 & 255) + (c & 255) < 150;
    /**
     * getRGB puts the alpha byte on top, so the mask keeps only the color for exact pure-red
     * matches here and pure-blue matches below.
     */
    private static final IntPredicate RED = c -> (c & 0xFFFFFF) == 0xFF0000;
    private static final IntPredicate BLUE = c -> (c & 0xFFFFFF) == 0x0000FF;

    /**
     * Filled on the event dispatch thread by OPENED and read by the test thread, hence the
     * synchronized list.
     */
    private static final List<Window> opened = Collections.synchronizedList(new ArrayList<>());
    private static final AWTEventListener OPENED = e -> {
        if (e.getID() == WindowEvent.WINDOW_OPENED) {
            opened.add(((WindowEvent) e).getWindow());
        }
    };
    /**
     * Records published under the Printer logger's name are gathered in printLog; simplePrint
     * waits on their count and checks the thrown exception.
     */
    private static final Logger PRINT_LOGGER = Logger.getLogger(Printer.class.getName());
    private static final List<LogRecord> printLog = Collections.synchronizedList(new ArrayList<>());
    private static final Handler PRINTS = new Handler() {
        public void publish(LogRecord r) {
            printLog.add(r);
        }

        public void flush() {
        }

        public void close() {
        }
    };

    @BeforeClass
    public static void setUp() throws Exception {
        // Points the home directory at the temporary folder, so what the code under test reads or
        // writes there stays out of the real one.
        System.setProperty("user.home", tmp.newFolder("home").getPath());
        Toolkit.getDefaultToolkit().addAWTEventListener(OPENED, AWTEvent.WINDOW_EVENT_MASK);
        PRINT_LOGGER.addHandler(PRINTS);
    }

    @AfterClass
    public static void tearDown() {
        // Undoes setUp and disposes of every window still open, including the owner frames the
        // tests create and never show.
        Toolkit.getDefaultToolkit().removeAWTEventListener(OPENED);
        PRINT_LOGGER.removeHandler(PRINTS);
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    /**
     * Resolved against the working directory, so the tests must run from the folder that holds
     * templates.
     */
    private static File template(String name) {
        return new File("templates", name);
    }

    /**
     * A 40 by 40 solid square has 1600 pixels, so the image check in fillAndView asks for over
     * 1500 red ones to allow for edges.
     */
    private static BufferedImage image(int rgb) {
        BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 40, 40);
        g.dispose();
        return img;
    }

    private static <T> T onEdt(Callable<T> c) throws Exception {
        // Slot 0 takes the result and slot 1 a checked exception, since the lambda cannot assign
        // locals. An Error such as a failed assertion is not caught here; invokeAndWait reports it
        // wrapped in an InvocationTargetException.
        Object[] res = new Object[2];
        SwingUtilities.invokeAndWait(() -> {
            try {
                res[0] = c.call();
            } catch (Exception e) {
                res[1] = e;
            }
        });
        // Rethrows on the calling thread, so the test sees the original exception.
        if (res[1] != null) {
            throw (Exception) res[1];
        }
        @SuppressWarnings("unchecked")
        T t = (T) res[0];
        return t;
    }

    private static AbstractButton button(Container c, String icon) {
        // Toolbar buttons are told apart by the description of their ImageIcon, matched by
        // substring, e.g. next_16.
        return find(c, AbstractButton.class, b -> b.getIcon() instanceof ImageIcon
                && ((ImageIcon) b.getIcon()).getDescription().contains(icon));
    }

    private static JTextField pageField(Container c) {
        // The page-number box is taken to be the editable field; the field that shows the page
        // count is not matched.
        return find(c, JTextField.class, JTextField::isEditable);
    }

    /** Starts the viewer and waits until it shows "из pages". */
    private static FrameTuningReport start(PreviewManagerDialog pm, int pages) throws Exception {
        pm.start();
        FrameTuningReport f = (FrameTuningReport) pm.getFrameTuning();
        // The viewer counts as ready once it is shown and one text field reads, for pages 3, "из
        // 3".
        waitFor("viewer", () -> f.isShowing() && find(f, JTextField.class, t -> t.getText().equals("из " + pages)) != null);
        settle();
        return f;
    }

    private static void settle() throws Exception {
        // Three rounds of a 200 ms pause and an empty EDT task, about 600 ms in all, let queued
        // layout and repaint events run before the page is read.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(200);
            onEdt(() -> null);
        }
    }

    private static void click(FrameTuningReport f, String icon) throws Exception {
        onEdt(() -> {
            button(f, icon).doClick();
            return null;
        });
        settle();
    }

    private static String pageNumber(FrameTuningReport f) throws Exception {
        return onEdt(() -> pageField(f).getText());
    }

    private static void close(FrameTuningReport f) throws Exception {
        onEdt(() -> {
            // Sends the same event as the window's close button, so the viewer runs its closing
            // path and notifies its observer.
            f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
            return null;
        });
    }

    /** The viewer's current page as painted, cut to page coordinates (scale 100%). */
    private static BufferedImage shot(FrameTuningReport f) throws Exception {
        return onEdt(() -> {
            // Paints the viewport's view into an offscreen image at its current size.
            JComponent v = (JComponent) f.getScrollPane().getViewport().getView();
            BufferedImage img = new BufferedImage(v.getWidth(), v.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            v.paint(g);
            g.dispose();
            // The pixel at the left end of the middle row is taken as background. x0 walks right
            // to the first other pixel, the page's left edge, and y0 then walks down the column
            // five pixels inside to the page's top edge.
            int mid = img.getHeight() / 2, bg = img.getRGB(0, mid), x0 = 0, y0 = 0;
            while (img.getRGB(x0, mid) == bg) {
                x0++;
            }
            while (img.getRGB(x0 + 5, y0) == bg) {
                y0++;
            }
            // Crops to at most 596 pixels wide, an A4 page in points at 100%, and to the rest of
            // the height, so the coordinates used later are page coordinates.
            return img.getSubimage(x0, y0, Math.min(596, img.getWidth() - x0), img.getHeight() - y0);
        });
    }

    /**
     * Counts the pixels matching p in the w by h rectangle at (x, y); a 100 by 100 rectangle gives
     * at most 10000.
     */
    private static int count(BufferedImage page, IntPredicate p, int x, int y, int w, int h) {
        int n = 0;
        for (int i = x; i < x + w; i++) {
            for (int j = y; j < y + h; j++) {
                n += p.test(page.getRGB(i, j)) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void fillAndView() throws Exception {
        String twoLines = "первая строка\nвторая строка";
        // from a File: dynamic fields cleared, then filled
        PreviewManagerDialog a = new PreviewManagerDialog(new JFrame(), template("testBold.udx"));
        // The observer's argument is kept, so the close code can be checked after the window
        // closes.
        int[] closing = new int[1];
        a.setObserver(arg -> closing[0] = (Integer) arg);
        // Clearing the dynamic fields first is what leaves the CODE area empty in the check below.
        a.clearDynamicFields();
        a.setText("NAME", "Сидоров");
        a.setLineVisible("LINE1", true);
        a.setText("TEXT", twoLines);
        a.setImage(image(0xFF0000), 450, 300, 40, 40);
        FrameTuningReport fa = start(a, 2);
        BufferedImage pa = shot(fa);
        // Kept as a baseline, because the bold 14 pt NAME of the second viewer must cover more
        // dark pixels.
        int name = count(pa, DARK, 133, 91, 300, 10);
        assertTrue(name > 0);
        assertEquals(0, count(pa, DARK, 133, 122, 195, 16)); // CODE cleared
        assertTrue(count(pa, DARK, 100, 228, 400, 5) > 0); // LINE1 shown
        assertTrue(count(pa, DARK, 133, 170, 300, 18) > 0); // second line fits
        assertTrue(count(pa, RED, 450, 300, 40, 40) > 1500); // image
        assertTrue(count(pa, DARK, 30, 40, 545, 30) > 0); // static CAPTION stays
        close(fa);
        assertEquals(PreviewManagerDialog.WINDOW_CLOSING, closing[0]);

        // from an InputStream: template texts kept, font and interval changed, line hidden
        FileInputStream in = new FileInputStream(template("testBold.udx"));
        // Without clearDynamicFields the template's own texts stay, so CODE shows.
        PreviewManagerDialog b = new PreviewManagerDialog(new JFrame(), in);
        b.setText("NAME", "Сидоров");
        b.setFont("NAME", new Font("Serif", Font.BOLD, 14));
        b.setLineVisible("LINE1", false);
        b.setText("TEXT", twoLines);
        // The wider line interval pushes the second line of TEXT out of its field, which the check
        // at y 170 confirms.
        b.setInterval("TEXT", 200);
        FrameTuningReport fb = start(b, 2);
        BufferedImage pb = shot(fb);
        assertTrue(count(pb, DARK, 133, 91, 300, 10) > name); // bold, larger
        assertTrue(count(pb, DARK, 133, 122, 195, 16) > 0); // CODE from the template
        assertEquals(0, count(pb, DARK, 100, 228, 400, 5));
        assertTrue(count(pb, DARK, 133, 152, 300, 18) > 0);
        assertEquals(0, count(pb, DARK, 133, 170, 300, 18)); // second line does not fit
        close(fb);
        assertThrows(IOException.class, in::available); // the viewer closed the stream

        // from a URL: the overflow of TEXT goes to EXTRA on page 2, MESSAGE gets the note
        PreviewManagerDialog c = new PreviewManagerDialog(new JFrame(),
                template("testBold.udx").toURI().toURL());
        String[] words = new String[200];
        Arrays.fill(words, "диагноз");
        // Two hundred words overflow TEXT. The rest goes to EXTRA after the prefix, and MESSAGE
        // gets a note, which is awaited below because it may appear after the first paint.
        c.setText("TEXT", String.join(" ", words), "EXTRA", "Продолжение: ", "MESSAGE");
        c.setBackgroundImage(image(0x0000FF));
        FrameTuningReport fc = start(c, 2);
        waitFor("note", () -> count(shot(fc), DARK, 130, 192, 445, 15) > 0);
        BufferedImage pc = shot(fc);
        // Every pixel of this 100 by 100 sample shows the blue background, 10000 in all.
        assertEquals(100 * 100, count(pc, BLUE, 300, 400, 100, 100));
        click(fc, "lst_16");
        assertEquals("2", pageNumber(fc));
        assertTrue(count(shot(fc), DARK, 33, 83, 540, 290) > 0);
        close(fc);
    }

    @Test
    public void viewer() throws Exception {
        // TestList's calls; 100 rows take several pages
        PreviewManagerDialog pm = new PreviewManagerDialog(new JFrame(), template("test_list.udx"));
        pm.clearDynamicFields();
        pm.showBtnExportPdf(null);
        pm.showBtnPrintParam();
        List<String> list1 = new ArrayList<>(), list2 = new ArrayList<>();
        list1.add("<html><b>Заболевания БСК</b></html>");
        // One HTML header plus 99 rows in FIELD1, with 99 codes in FIELD2, make the three pages
        // that start waits for.
        for (int i = 1; i < 100; i++) {
            list1.add("строка " + i);
            list2.add("I" + i);
        }
        pm.setTextList("FIELD1", list1);
        pm.setTextList("FIELD2", list2);
        FrameTuningReport f = start(pm, 3);
        BufferedImage first = shot(f);

        click(f, "next_16");
        assertEquals("2", pageNumber(f));
        // Compares the top 300 rows of pages 1 and 2 to prove the page really changed.
        assertFalse(Arrays.equals(first.getRGB(0, 0, 596, 300, null, 0, 596),
                shot(f).getRGB(0, 0, 596, 300, null, 0, 596)));
        click(f, "lst_16");
        assertEquals("3", pageNumber(f));
        // Next on the last page, like previous on the first below, leaves the page number
        // unchanged.
        click(f, "next_16");
        assertEquals("3", pageNumber(f));
        click(f, "previous_16");
        assertEquals("2", pageNumber(f));
        click(f, "first_16");
        assertEquals("1", pageNumber(f));
        click(f, "previous_16");
        assertEquals("1", pageNumber(f));

        // typed page number: digits only; Enter goes there, a number out of range is restored
        onEdt(() -> {
            JTextField t = pageField(f);
            t.setText("");
            // Typing one character at a time goes through the field's input filter: x and y are
            // dropped and only 2 remains.
            for (String ch : "x2y".split("")) {
                t.replaceSelection(ch);
            }
            assertEquals("2", t.getText());
            t.postActionEvent();
            return null;
        });
        settle();
        assertEquals("2", pageNumber(f));
        onEdt(() -> {
            JTextField t = pageField(f);
            // Page 9 is past the last of three, so the field goes back to 2.
            t.setText("9");
            t.postActionEvent();
            return t.getText();
        });
        assertEquals("2", pageNumber(f));

        onEdt(() -> {
            find(f, JComboBox.class, x -> true).setSelectedItem("50%");
            return null;
        });
        settle();
        // At 50% the view must be (int)(595.19 * 0.493) = (int)293.43 = 293 pixels wide.
        assertEquals((int) (595.19 * 0.493), onEdt(() -> f.getScrollPane().getViewport().getView()
                .getPreferredSize().width).intValue());

        close(f);
    }

    private static Block block(String template, int x, int y, String surname) throws Exception {
        // Places the template at offset (x, y) and fills two texts and a three-row list; that
        // list's extra rows move the content below it.
        Block b = new Block(template(template).toURI().toURL(), x, y);
        b.addText("HOSPITAL", "Больница");
        b.addText("SURNAME", surname);
        b.addTextList("EXAM", Arrays.asList("ЭКГ", "УЗИ", "МРТ"));
        return b;
    }

    @Test
    public void blocks() throws Exception {
        // page 1: blocks at y 0 and 300, the first shows its cut line; page 2: one block at (40, 100)
        List<List<Block>> pages = Arrays.asList(new ArrayList<>(), new ArrayList<>());
        pages.get(0).add(block("direction.udx", 0, 0, "Петров"));
        pages.get(0).get(0).addLine("LINE_CUT");
        pages.get(0).add(block("direction.udx", 0, 300, "Сидоров"));
        pages.get(1).add(block("direction.udx", 40, 100, "Иванов"));
        // With BLOCKS_WITH_VALUES, field and line names get a suffix __k numbered across all
        // blocks in page order: 1 and 2 on page 1, and 3 on page 2.
        PreviewManagerDialog pm = new PreviewManagerDialog(new JFrame(), pages,
                Utils.PORTRAIT_ORIENTATION, Utils.BLOCKS_WITH_VALUES);
        for (int k = 1; k <= 3; k++) {
            assertTrue(pm.isHasField("SURNAME__" + k));
        }
        assertFalse(pm.isHasField("SURNAME"));
        assertTrue(pm.isHasLine("LINE_CUT__1"));
        // A suffixed name addresses a single block, so only block 2 gets a birth date.
        pm.setText("DATE_BIRTH__2", "01.01.1990");
        FrameTuningReport f = start(pm, 2);
        BufferedImage p1 = shot(f);
        assertTrue(count(p1, DARK, 143, 96, 200, 9) > 0); // SURNAME__1
        assertTrue(count(p1, DARK, 143, 432, 200, 9) > 0); // SURNAME__2, below 2 added rows
        assertTrue(count(p1, DARK, 143, 457, 100, 9) > 0); // DATE_BIRTH__2
        assertEquals(0, count(p1, DARK, 143, 121, 100, 9)); // DATE_BIRTH__1 empty
        assertTrue(count(p1, DARK, 33, 206, 390, 14) > 0); // third row of EXAM__1
        assertTrue(count(p1, DARK, 100, 274, 400, 4) > 0); // LINE_CUT__1, below 2 added rows
        // Only block 1 had addLine, so the cut line of block 2 is not drawn.
        assertEquals(0, count(p1, DARK, 100, 610, 400, 4)); // LINE_CUT__2 stays hidden
        click(f, "lst_16");
        BufferedImage p2 = shot(f);
        assertTrue(count(p2, DARK, 183, 268, 200, 9) > 0); // SURNAME__3 at (40, 100) + the 2 x 2 rows of page 1
        // Nothing sits where block 1 was, so page 2 holds only the shifted block 3.
        assertEquals(0, count(p2, DARK, 143, 95, 400, 20));
        close(f);

        // BLOCKS_EMPTY: names unchanged, one name fills every block, lists ignored
        pages.get(1).clear();
        PreviewManagerDialog empty = new PreviewManagerDialog(new JFrame(), pages,
                Utils.PORTRAIT_ORIENTATION, Utils.BLOCKS_EMPTY);
        assertTrue(empty.isHasField("SURNAME"));
        assertFalse(empty.isHasField("SURNAME__1"));
        // One plain name sets the field in both blocks, 300 apart at y 121 and 421, because the
        // ignored lists add no rows.
        empty.setText("DATE_BIRTH", "02.02.1992");
        FrameTuningReport fe = start(empty, 2);
        BufferedImage e1 = shot(fe);
        assertTrue(count(e1, DARK, 143, 121, 100, 9) > 0);
        assertTrue(count(e1, DARK, 143, 421, 100, 9) > 0);
        assertEquals(0, count(e1, DARK, 33, 188, 300, 10)); // no second row
        close(fe);
    }

    @Test
    public void simplePrint() throws Exception {
        // Runs only when no print service exists, so every print attempt fails.
        Assume.assumeTrue(PrinterJob.lookupPrintServices().length == 0);
        SimplePrint sp = new SimplePrint(template("test2.udx"));
        sp.setText("FIELD2", "Напечатать");
        // Cleared here so that only this test's windows and print records are counted.
        opened.clear();
        printLog.clear();
        sp.start(1);
        // Printing one page yields exactly one log record, carrying a PrinterException.
        waitFor("page failure", () -> printLog.size() == 1 && printLog.get(0).getThrown() instanceof PrinterException);
        // A MessagePrintDialog must have opened, and every opened window must be gone, before the
        // label is checked.
        waitFor("notice closed", () -> opened.stream().anyMatch(w -> w instanceof MessagePrintDialog)
                && opened.stream().noneMatch(Window::isDisplayable));
        assertTrue(opened.stream().anyMatch(w -> find(w, JLabel.class, l -> "Страница №2".equals(l.getText())) != null));
        // Printing all pages logs a second failure and, like start, never opens the viewer frame.
        sp.printAllPage();
        waitFor("all pages failure", () -> printLog.size() == 2);
        assertFalse(opened.stream().anyMatch(w -> w instanceof FrameTuningReport));
    }
}
