package ru.galrivo.report.printdoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static ru.galrivo.report.preview.ReportTemplate.*;

import java.awt.AWTEvent;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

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
import ru.galrivo.util.DialogDriver;

/**
 * Print one page, print all pages and PDF export of a two-page preview, joined as Horse and
 * PreviewManagerDialog join them. There is no printer here, so the printables are drawn into images.
 */
public class PrintingTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static String home;
    private static final List<Window> opened = Collections.synchronizedList(new ArrayList<>());
    private static final Logger PRINT_LOGGER = Logger.getLogger(Printer.class.getName());
    private static final List<LogRecord> log = Collections.synchronizedList(new ArrayList<>());
    private static final Handler handler = new Handler() {
        public void publish(LogRecord r) {
            log.add(r);
        }

        public void flush() {
        }

        public void close() {
        }
    };

    private ShapePreview preview;
    private PageRecord pageRecord;
    private int orientation;
    private PageFormat format;

    @BeforeClass
    public static void setUpClass() throws Exception {
        home = System.getProperty("user.home");
        System.setProperty("user.home", tmp.newFolder("home").getPath());
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            if (e.getID() == WindowEvent.WINDOW_OPENED) {
                opened.add(((WindowEvent) e).getWindow());
            }
        }, AWTEvent.WINDOW_EVENT_MASK);
        PRINT_LOGGER.addHandler(handler);
    }

    @AfterClass
    public static void tearDown() {
        PRINT_LOGGER.removeHandler(handler);
        System.setProperty("user.home", home);
    }

    @Before
    public void setUp() {
        preview = preview(save(tmp.getRoot()));
        pageRecord = preview.getPageRecord();
        // as Horse.printPage and PreviewManagerDialog.printPage choose it
        orientation = pageRecord.getPaper().getWidth() > pageRecord.getPaper().getHeight() ? 2 : 1;
        format = Utils.getPageFormat(pageRecord.getPaper(), orientation);
        opened.clear();
        log.clear();
    }

    private static MessagePrintDialog closedNotice() throws Exception {
        waitFor("notice closed", () -> opened.stream().anyMatch(w -> w instanceof MessagePrintDialog)
                && opened.stream().noneMatch(Window::isDisplayable));
        return (MessagePrintDialog) opened.stream().filter(w -> w instanceof MessagePrintDialog).findFirst().get();
    }

    @Test
    public void printOnePage() throws Exception {
        PreparedPrint pp = new PreparedPrint(preview);
        pp.setNumberPage(1);
        BufferedImage img = page();
        assertEquals(Printable.PAGE_EXISTS, pp.print(img.createGraphics(), format, 0));
        assertTrue(ink(img, NOTE_REST));
        assertTrue(ink(img, TITLE));
        assertFalse(ink(img, CODE));
        assertEquals(Printable.NO_SUCH_PAGE, pp.print(page().createGraphics(), format, 1));
        assertEquals(2, preview.getCountPage());

        assumeTrue("a print service exists", PrinterJob.lookupPrintServices().length == 0);
        Printer printer = new Printer(new JFrame(), pp, orientation, pageRecord.getPaper());
        printer.setNumberPage(1);
        printer.print();
        MessagePrintDialog notice = closedNotice();
        assertNotNull(DialogDriver.find(notice, JLabel.class, l -> "Страница №2".equals(l.getText())));
        assertEquals(1, log.size());
        assertTrue(log.get(0).getThrown() instanceof PrinterException);
    }

    @Test
    public void printAllPages() throws Throwable {
        PreparedPrintPages pp = new PreparedPrintPages(preview);
        BufferedImage first = page();
        BufferedImage second = page();
        assertEquals(Printable.PAGE_EXISTS, pp.print(first.createGraphics(), format, 0));
        assertEquals(Printable.PAGE_EXISTS, pp.print(second.createGraphics(), format, 1));
        assertEquals(Printable.NO_SUCH_PAGE, pp.print(page().createGraphics(), format, 2));
        assertTrue(ink(first, CODE) && ink(first, ROWS) && ink(first, NOTE));
        assertTrue(ink(second, NOTE_REST) && !ink(second, CODE));

        // with no service the print dialog gives way to the JDK notice; OK closes it and nothing is sent
        assumeTrue("a print service exists", PrinterJob.lookupPrintServices().length == 0);
        String[] message = new String[1];
        DialogDriver<JDialog> d = DialogDriver.when(JDialog.class, dlg -> {
            JOptionPane op = DialogDriver.find(dlg, JOptionPane.class, x -> true);
            message[0] = String.valueOf(op.getMessage());
            op.setValue(JOptionPane.OK_OPTION);
        });
        new PrinterPages(new JFrame(), pp, orientation, pageRecord.getPaper()).printWithDialogAttr();
        d.check();
        assertEquals("No print service found.", message[0]);
        Thread.sleep(300);
        assertTrue(opened.stream().noneMatch(w -> w instanceof MessagePrintDialog));
        assertTrue(log.isEmpty());
    }

    @Test
    public void exportPdf() throws Exception {
        File pdf = new File(tmp.getRoot(), "report.pdf");
        new PdfExporter(new JFrame(), new PreparedPrintPages(preview), orientation, pageRecord.getPaper())
                .startExport(pdf);
        closedNotice();
        assertTrue(log.isEmpty());
        PdfReader reader = new PdfReader(pdf.getPath());
        assertEquals(2, reader.getNumberOfPages());
        assertEquals(595.19f, reader.getPageSize(1).getWidth(), 0.01f);
        assertEquals(841.8f, reader.getPageSize(2).getHeight(), 0.01f);
        // text is written as glyph outlines
        byte[] first = reader.getPageContent(1);
        assertTrue(glyphs(first, CODE) && glyphs(first, ROWS) && glyphs(first, NOTE) && glyphs(first, TITLE));
        assertFalse(glyphs(first, NOTE_OLD));
        byte[] second = reader.getPageContent(2);
        assertTrue(glyphs(second, NOTE_REST) && glyphs(second, TITLE));
        assertFalse(glyphs(second, CODE));
    }

    /** True if a path point of the page content lies in r (page coordinates, y down from the top). */
    private static boolean glyphs(byte[] content, Rectangle r) {
        List<Double> numbers = new ArrayList<>();
        for (String t : new String(content, StandardCharsets.ISO_8859_1).split("\\s+")) {
            if (t.matches("-?[0-9.]+")) {
                numbers.add(Double.valueOf(t));
                continue;
            }
            if (t.matches("[mlcvy]")) {
                for (int i = 0; i + 1 < numbers.size(); i += 2) {
                    if (r.contains(numbers.get(i), 841.8 - numbers.get(i + 1))) {
                        return true;
                    }
                }
            }
            numbers.clear();
        }
        return false;
    }
}
