/*
 * Builds a two-page preview from a saved template before each test, then drives the two printables
 * into offscreen images and the PDF exporter into a temporary file, checking which text regions
 * land on which page. Class setup points user.home at a temporary folder for the whole class and
 * puts it back afterwards. It also records each window that opens, so the export test can wait for
 * its notice to appear and close. Orientation and page format are worked out per test from the
 * preview's paper and used by both tests.
 */
package ru.galrivo.report.printdoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.galrivo.report.preview.ReportTemplate.*;

import java.awt.AWTEvent;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.pdf.PdfReader;

import ru.galrivo.report.PageRecord;
import ru.galrivo.report.preview.ShapePreview;
import ru.galrivo.report.utilities.Utils;

/**
 * Print one page, print all pages and PDF export of a two-page preview, joined as Horse and
 * PreviewManagerDialog join them. There is no printer here, so the printables are drawn into images.
 */
public class PrintingTest {

    /**
     * JUnit applies this rule around setUpClass and tearDown, so the home folder made inside it
     * lasts for the whole class.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The original user.home, put back in tearDown.
     */
    private static String home;
    /**
     * Written by the listener on the AWT event thread and read from the test thread, hence a
     * synchronized list.
     */
    private static final List<Window> opened = Collections.synchronizedList(new ArrayList<>());

    private ShapePreview preview;
    private PageRecord pageRecord;
    private int orientation;
    private PageFormat format;

    @BeforeClass
    public static void setUpClass() throws Exception {
        home = System.getProperty("user.home");
        // Redirected before any code under test runs, so whatever it writes under user.home goes
        // into the temporary folder.
        System.setProperty("user.home", tmp.newFolder("home").getPath());
        // The listener is added once and never removed; it keeps windows even after they are
        // disposed, which exportPdf needs in order to see that its notice both opened and closed.
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            if (e.getID() == WindowEvent.WINDOW_OPENED) {
                opened.add(((WindowEvent) e).getWindow());
            }
        }, AWTEvent.WINDOW_EVENT_MASK);
    }

    @AfterClass
    public static void tearDown() {
        System.setProperty("user.home", home);
    }

    @Before
    public void setUp() {
        preview = preview(save(tmp.getRoot()));
        pageRecord = preview.getPageRecord();
        // as Horse.printPage and PreviewManagerDialog.printPage choose it
        orientation = pageRecord.getPaper().getWidth() > pageRecord.getPaper().getHeight() ? 2 : 1;
        format = Utils.getPageFormat(pageRecord.getPaper(), orientation);
    }

    @Test
    public void printOnePageAndAllPages() throws Exception {
        // PreparedPrint gives the chosen page once
        PreparedPrint one = new PreparedPrint(preview);
        // Selects the page that PreparedPrintPages prints at index 1, the second one.
        one.setNumberPage(1);
        BufferedImage img = page();
        // The chosen page is given only at print index 0; index 1 gets NO_SUCH_PAGE below.
        assertEquals(Printable.PAGE_EXISTS, one.print(img.createGraphics(), format, 0));
        assertTrue(ink(img, NOTE_REST) && !ink(img, CODE));
        assertEquals(Printable.NO_SUCH_PAGE, one.print(page().createGraphics(), format, 1));
        // PreparedPrintPages gives every page, then no such page
        PreparedPrintPages all = new PreparedPrintPages(preview);
        // A fresh image per page, so ink found in one cannot come from another page.
        BufferedImage first = page();
        BufferedImage second = page();
        assertEquals(Printable.PAGE_EXISTS, all.print(first.createGraphics(), format, 0));
        assertEquals(Printable.PAGE_EXISTS, all.print(second.createGraphics(), format, 1));
        // Index 2 is past the last of the two pages.
        assertEquals(Printable.NO_SUCH_PAGE, all.print(page().createGraphics(), format, 2));
        assertTrue(ink(first, CODE) && ink(second, NOTE_REST) && !ink(second, CODE));
    }

    @Test
    public void exportPdf() throws Exception {
        File pdf = new File(tmp.getRoot(), "report.pdf");
        new PdfExporter(new JFrame(), new PreparedPrintPages(preview), orientation, pageRecord.getPaper())
                .startExport(pdf);
        // Export counts as finished only when a MessagePrintDialog has opened, every window opened
        // so far is no longer displayable, and the PDF has been written.
        waitFor("notice closed", () -> opened.stream().anyMatch(w -> w instanceof MessagePrintDialog)
                && opened.stream().noneMatch(Window::isDisplayable) && pdfWritten(pdf));
        PdfReader reader = new PdfReader(pdf.getPath());
        assertEquals(2, reader.getNumberOfPages());
        // Both pages are 595.19 by 841.8 points; glyphs uses the same 841.8 to turn y around.
        assertEquals(595.19f, reader.getPageSize(1).getWidth(), 0.01f);
        assertEquals(841.8f, reader.getPageSize(2).getHeight(), 0.01f);
        // text is written as glyph outlines
        byte[] first = reader.getPageContent(1);
        assertTrue(glyphs(first, CODE) && glyphs(first, NOTE));
        byte[] second = reader.getPageContent(2);
        assertTrue(glyphs(second, NOTE_REST) && !glyphs(second, CODE));
    }

    /** True if a path point of the page content lies in r (page coordinates, y down from the top). */
    private static boolean glyphs(byte[] content, Rectangle r) {
        // Numbers gather until the next operator token; after a path operator (m, l, c, v, y) they
        // are read as x,y pairs, and after any other operator they are dropped.
        List<Double> numbers = new ArrayList<>();
        // ISO-8859-1 maps each byte to exactly one char, so binary bytes in the stream cannot
        // break the split.
        for (String t : new String(content, StandardCharsets.ISO_8859_1).split("\\s+")) {
            if (t.matches("-?[0-9.]+")) {
                numbers.add(Double.valueOf(t));
                continue;
            }
            if (t.matches("[mlcvy]")) {
                // The numbers are taken in pairs and an odd last number is skipped: c tests its
                // three points and v its two.
                for (int i = 0; i + 1 < numbers.size(); i += 2) {
                    // PDF y grows upward from the bottom edge, so 841.8 minus y is the distance
                    // from the top; y = 800 becomes 41.8.
                    if (r.contains(numbers.get(i), 841.8 - numbers.get(i + 1))) {
                        return true;
                    }
                }
            }
            // Reached after any token that is not a number, so pairs never run across two
            // operators.
            numbers.clear();
        }
        return false;
    }
}
