/*
 * Tests the designer's model with no window open. A ShapeBook is built through its factory
 * methods, written by ShapesController and read back, and UndoManager snapshots are stepped both
 * ways. Moves and resizes are checked against the page and margin bands. Rotated fields and spaced
 * text are drawn into images, and a repeat band is filled from lists through FillerFields and
 * ControlRepeatShape. All tests share one class-wide temporary folder, and user.home points into
 * it before any test runs, so every file a test creates needs a name of its own.
 */
package ru.galrivo.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.Paper;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.galrivo.report.preview.FillerFields;
import ru.galrivo.report.shapes.PlaceIntersect;
import ru.galrivo.report.shapes.Shape;
import ru.galrivo.report.shapes.ShapeBook;
import ru.galrivo.report.shapes.ShapeType;
import ru.galrivo.report.shapes.records.RecordShape;
import ru.galrivo.report.shapes.records.RecordShapeDecor;
import ru.galrivo.report.shapes.repeaters.ControlRepeatShape;
import ru.galrivo.report.shapes.repeaters.RepeatShape;
import ru.galrivo.report.shapes.repeaters.RepeatShapeDecor;
import ru.galrivo.report.shapes.spacing.SpacingShape;
import ru.galrivo.report.shapes.spacing.SpacingShapeDecor;
import ru.galrivo.report.shapes.title.TitleShapeDecor;
import ru.galrivo.report.shapes.title.TitleShapeDown;
import ru.galrivo.report.shapes.title.TitleShapeUp;
import ru.galrivo.report.utilities.Utils;

public class DesignerModelTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void home() throws Exception {
        // Points any use of user.home during these tests into the temporary folder rather than the
        // real home directory.
        System.setProperty("user.home", tmp.newFolder("home").getPath());
    }

    /** A book as Horse builds it: default page record, pages, shapes from the factory. */
    private static PageRecord pageRec() {
        PageRecord pr = Utils.getDefaultPageRecord(Utils.PORTRAIT_ORIENTATION);
        // The imageable area gives margins of 40 on the left, 50 on top, 30 on the right (595.19 -
        // 40 - 525.19) and 60 at the bottom (841.8 - 50 - 731.8). The band tests below use these
        // limits: the top band is 0..50, the bottom band 781.8..841.8, and the field area
        // 40..565.19 across and 50..781.8 down.
        pr.getPaper().setImageableArea(40, 50, 595.19 - 70, 841.8 - 110);
        return pr;
    }

    /**
     * Relies on a new shape being appended at the end of the current page's list; an empty page
     * throws IndexOutOfBoundsException here.
     */
    private static Shape last(ShapeBook book) {
        List<Shape> list = book.getShapePageList();
        return list.get(list.size() - 1);
    }

    private static RecordShape field(ShapeBook book, double x, double y) {
        book.createNewShape(x, y, ShapeType.FIELD);
        return ((RecordShapeDecor) last(book)).getRecordShape();
    }

    /**
     * count is the number of pages passed to saveListShapes, separate from how many pages the book
     * holds.
     */
    private static ShapesController save(File file, PageRecord pr, ShapeBook book, int count) {
        ShapesController contr = new ShapesController(file);
        contr.saveListShapes(pr, book, count);
        return contr;
    }

    @Test
    public void savedBookOpensWithEveryProperty() throws Exception {
        PageRecord pr = pageRec();
        pr.setBorder(true);
        ShapeBook book = new ShapeBook();
        book.addNewPage();
        book.addNewPage();
        // Shapes created before setNumberPage(1) land on page index 0, as the reopened lists show,
        // and the repeater created after it lands on page index 1.
        RecordShape rec = field(book, 60, 70);
        rec.setFont(new Font("Serif", Font.BOLD, 13));
        rec.setInterval("150%");
        rec.setType(2);
        rec.setVerticalAlignment(1);
        rec.setLine(true);
        rec.setUnderline(true);
        rec.setExpansion(true);
        // Bold markup, an escaped ampersand and a bare '<' all have to survive the save and reload
        // unchanged.
        rec.setText("<html><b>Итого</b> &amp; 5 < 6</html>");
        book.createNewShape(60, 120, ShapeType.SPACING);
        SpacingShape sp = ((SpacingShapeDecor) last(book)).getSpacingShape();
        sp.setText("12345");
        sp.setSpace(4.5);
        sp.setRotate(true);
        book.createNewShape(300, 100, ShapeType.VERTICAL_LINE);
        book.createNewShape(300, 300, ShapeType.HORIZONTAL_LINE);
        book.setNumberPage(1);
        book.createNewShape(60, 200, ShapeType.REPEATER);
        book.createNewTitleShape(100, 10, ShapeType.TITLE_UP);
        book.createNewTitleShape(100, 800, ShapeType.TITLE_DOWN);
        ((TitleShapeDecor) book.getTitlePage().getShape(1)).getTitleShape().setText("стр. #page# из #count#");
        File file = tmp.newFile("book.udx");
        save(file, pr, book, 2);

        ShapesController open = new ShapesController(file);
        open.refreshListShapes();
        assertEquals(2, open.getPageCount());
        Paper p = open.getPageRecord().getPaper();
        // Comparing all six paper values as one list makes a failure show every value at once.
        assertEquals(Arrays.asList(595.19, 841.8, 40.0, 50.0, 525.19, 731.8), Arrays.asList(p.getWidth(),
                p.getHeight(), p.getImageableX(), p.getImageableY(), p.getImageableWidth(), p.getImageableHeight()));
        assertTrue(open.getPageRecord().getBorder());
        RecordShape r = open.getListRecordShape(0).get(0);
        assertEquals(rec, r);
        assertEquals(rec.getRectangle(), r.getRectangle());
        assertEquals("150%", r.getInterval());
        SpacingShape s = open.getListSpacingShape(0).get(0);
        assertEquals(Arrays.asList("12345", 4.5, true, sp.getRectangle()),
                Arrays.asList(s.getText(), s.getSpace(), s.getRotate(), s.getRectangle()));
        // Both line shapes, vertical and horizontal, were placed on page 0.
        assertEquals(2, open.getListLineShape(0).size());
        assertEquals(1, open.getListRepeatShape(1).size());
        List<Shape> titles = open.getShapeBook().getTitlePage().getListShapes();
        assertTrue(titles.get(0) instanceof TitleShapeUp);
        assertTrue(titles.get(1) instanceof TitleShapeDown);
        assertEquals("стр. #page# из #count#", ((TitleShapeDecor) titles.get(1)).getTitleShape().getText());
        // The reopened book writes the same file again, so no property is lost on the way.
        File again = tmp.newFile("again.udx");
        save(again, open.getPageRecord(), open.getShapeBook(), open.getPageCount());
        // A byte-for-byte match means writing a loaded book reproduces the first file, so output
        // order and formatting are deterministic.
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(again.toPath()));

        // An empty or missing file is logged and gives no document instead of an exception.
        List<LogRecord> logged = new ArrayList<>();
        // Collects every record logged while it is attached, so the test can count the failures
        // that were reported.
        Handler h = new Handler() {
            public void publish(LogRecord lr) { logged.add(lr); }
            public void flush() { }
            public void close() { }
        };
        // The handler is attached to XmlHandler's logger and detached in the finally block, so it
        // never collects records from other tests.
        Logger.getLogger(XmlHandler.class.getName()).addHandler(h);
        try {
            // newFile creates a zero-length file; the next line uses a path that is never created.
            assertNull(new ShapesController(tmp.newFile("empty.udx")).getDocument());
            assertNull(new ShapesController(new File(tmp.getRoot(), "missing.udx")).getDocument());
        } finally {
            Logger.getLogger(XmlHandler.class.getName()).removeHandler(h);
        }
        // One record for the empty file and one for the missing file.
        assertEquals(2, logged.size());
    }

    @Test
    public void undoAndRedoGiveBackEachStep() {
        PageRecord pr = pageRec();
        ShapeBook book = new ShapeBook();
        book.addNewPage();
        RecordShape rec = field(book, 60, 70);
        rec.setText("один");
        book.createNewTitleShape(100, 10, ShapeType.TITLE_UP);
        UndoManager undo = new UndoManager();
        // Three snapshots: S1 (x 60, "один"), S2 (x 90, "один"), S3 (x 90, "два").
        undo.saveState(pr, book, 1);
        // The rectangle is changed in place after S1 was saved, yet the second undo still reads x
        // 60, so a saved state does not share the live rectangle.
        rec.getRectangle().setRect(90, 95, 100, 20);
        undo.saveState(pr, book, 1);
        rec.setText("два");
        undo.saveState(pr, book, 1);

        // Undo steps back from S3: first S2, then S1. After that isCanUndo is false and undo
        // returns null; redo then returns S2, then S3, then null.
        ShapesController step = undo.undo();
        assertState(step, 90, "один");
        step = undo.undo();
        assertState(step, 60, "один");
        assertFalse(undo.isCanUndo());
        assertNull(undo.undo());
        assertState(undo.redo(), 90, "один");
        assertState(undo.redo(), 90, "два");
        assertNull(undo.redo());
    }

    private static void assertState(ShapesController c, double x, String text) {
        // Besides the field's x and text, it checks that the title page survives each restored
        // state.
        RecordShape r = ((RecordShapeDecor) c.getShapeBook().getShapePage().getShape(0)).getRecordShape();
        assertEquals(x, r.getRectangle().getX(), 0);
        assertEquals(text, r.getText());
        assertTrue(c.getShapeBook().getTitlePage().getShape(0) instanceof TitleShapeUp);
    }

    @Test
    public void shapesStayInTheirBands() {
        PageRecord pr = pageRec();
        Paper paper = pr.getPaper();
        ShapeBook book = new ShapeBook();
        book.addNewPage();
        book.createNewTitleShape(100, 10, ShapeType.TITLE_UP);
        book.createNewTitleShape(100, 800, ShapeType.TITLE_DOWN);
        Shape up = book.getTitlePage().getShape(0);
        Shape down = book.getTitlePage().getShape(1);
        // Pushes the top title down for 400 steps: it ends below its start at y 10 but stays
        // inside the 0..50 top band.
        drag(book, up, 0, 1, paper);
        assertInside(up, 0, 0, 595.19, 50);
        assertTrue(up.getRectangleContain().getY() > 10);
        drag(book, up, 1, 0, paper);
        assertInside(up, 0, 0, 595.19, 50);
        // The bottom title dragged upward stays inside 781.8..841.8, which is the paper height
        // minus the 60 bottom margin.
        drag(book, down, 0, -1, paper);
        assertInside(down, 0, 781.8, 595.19, 841.8);
        // The last drag left the bottom title selected, so these resizes act on it. Pulling its
        // top edge to y 400 keeps it in its band, and pulling its bottom edge to 900 stops at
        // 840.8, one point short of the paper edge.
        book.sizeSelectedShapeUp(new Point(110, 400), paper);
        assertInside(down, 0, 781.8, 595.19, 841.8);
        book.sizeSelectedShapeDown(new Point(110, 900), paper);
        assertEquals(840.8, down.getRectangleContain().getMaxY(), 1e-9);
        book.getTitlePage().setSelectedShape(up);
        // The top title's bottom edge stops at 49, one point short of the band limit at 50.
        book.sizeSelectedShapeDown(new Point(110, 400), paper);
        assertEquals(49, up.getRectangleContain().getMaxY(), 1e-9);

        RecordShape rec = field(book, 60, 70);
        Shape f = last(book);
        // Title selection is cleared first, so the move below applies only to the field.
        book.getTitlePage().clearSelectedShapes();
        book.getShapePage().setSelectedShapes(new Shape[]{f});
        drag(book, f, -1, -1, paper);
        // The field is pushed toward the top-left corner but stays inside the imageable area that
        // starts at 40, 50.
        assertInside(f, 40, 50, 565.19, 781.8);
        book.sizeSelectedShapeRight(new Point(900, 70), paper);
        // The right edge stops at 564.19, one point short of 40 + 525.19.
        assertEquals(564.19, rec.getRectangle().getMaxX(), 1e-9);

        // Margins that would cut the field are refused with its name; others are accepted.
        rec.getRectangle().setRect(100, 100, 100, 20);
        // The field now spans 100..200 across and 100..120 down; a margin of 150 reaches past its
        // near edges.
        Paper cut = PageRecord.createPaper(150, 50, 30, 60, paper.getWidth(), paper.getHeight());
        assertTrue(PageRecord.checkBorderPaper(cut, book).contains(rec.getName()));
        Paper wide = PageRecord.createPaper(20, 20, 20, 20, paper.getWidth(), paper.getHeight());
        // An empty string means the margins were accepted; 555.19 is 595.19 - 20 - 20.
        assertEquals("", PageRecord.checkBorderPaper(wide, book));
        assertEquals(555.19, wide.getImageableWidth(), 1e-9);

        // a cleared page keeps no selection for the pointer to hit
        book.clearAllPages();
        assertEquals(PlaceIntersect.NOTHING, book.getPlaceIntersectSelectedShape(new Point(110, 110)));
    }

    /** A mouse drag of 400 one-pixel steps, as ShapeMover sends it. */
    private static void drag(ShapeBook book, Shape shape, int dx, int dy, Paper paper) {
        // Titles keep their selection on the title page, so that page has to select the shape
        // before the book will move it.
        if (shape instanceof TitleShapeDecor) {
            book.getTitlePage().setSelectedShape(shape);
        }
        Rectangle2D r = shape.getRectangleContain();
        // Starting at the centre of the rectangle puts the pointer on the shape.
        Point lp = new Point((int) r.getCenterX(), (int) r.getCenterY());
        for (int i = 0; i < 400; i++) {
            lp = book.moveSelectedShape(lp, new Point(lp.x + dx, lp.y + dy), paper);
        }
    }

    private static void assertInside(Shape shape, double x1, double y1, double x2, double y2) {
        Rectangle2D r = shape.getRectangleContain();
        // The rectangle's text is the failure message, so a failed check shows where the shape
        // ended up.
        assertTrue(r.toString(), r.getMinX() >= x1 && r.getMinY() >= y1 && r.getMaxX() <= x2 && r.getMaxY() <= y2);
    }

    /** A turned field is filled where it stands, behind its text. */
    @Test
    public void rotatedFieldIsFilledInItsPlace() {
        // TYPE_INT_RGB starts all black, so a pixel the shape does not paint keeps the value of
        // Color.BLACK.
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        RecordShape rec = new RecordShape("R");
        rec.setNewRectangle(new Rectangle2D.Double(100, 100, 40, 120));
        rec.setFont(new Font("Dialog", Font.PLAIN, 10));
        rec.setInterval("100%");
        // Empty text means only the background is painted, so the pixel checks below test only
        // where the fill lands.
        rec.setText("");
        rec.setRotate(true);
        rec.setBackground(Color.GREEN.getRGB());
        rec.drawOwn(img.createGraphics(), true);
        // (120, 160) lies inside the field's rectangle of 100..140 across and 100..220 down; (160,
        // 80) lies outside it and stays unpainted.
        assertEquals(Color.GREEN.getRGB(), img.getRGB(120, 160));
        assertEquals(Color.BLACK.getRGB(), img.getRGB(160, 80));
    }

    @Test
    public void spacingTextIsSpacedWrappedAndContinued() {
        BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = img.createGraphics();
        Font font = new Font("Dialog", Font.PLAIN, 20);
        SpacingShape sp = new SpacingShape("S");
        sp.setNewRectangle(new Rectangle2D.Double(10, 10, 380, 280));
        sp.setFont(font);
        // The same shape and image are reused, and ink repaints the image white before each
        // drawing.
        int plain = ink(img, sp, "ABC", 0.0).width;
        Rectangle spaced = ink(img, sp, "ABC", 20.0);
        // Three letters have two gaps, so a spacing of 20 adds 40, within 2 pixels for rounding.
        assertEquals(plain + 40, spaced.width, 2);
        double oneWord = width(g2, font, "ABC", 20);
        // The frame is one pixel wider than a single spaced "ABC", so "ABC ABC" must wrap onto a
        // second line of the same width.
        sp.getRectangle().setRect(10, 10, oneWord + 1, 280);
        Rectangle wrapped = ink(img, sp, "ABC ABC", 20.0);
        assertEquals(spaced.width, wrapped.width, 1);
        assertTrue(wrapped.height > g2.getFontMetrics(font).getHeight());

        String text = "one two three four five six";
        // The width fits "three" drawn with a spacing of 3; the height fits two lines with one
        // point to spare.
        double w = width(g2, font, "three", 3) + 0.5;
        double h = 2 * g2.getFontMetrics(font).getHeight() + 1;
        SpacingDividerLine div = new SpacingDividerLine(text);
        List<String> parts = new ArrayList<>();
        // Each call continues from the text the previous call left over. The three calls take "one
        // two", then "three four", then "five six", each filling two lines, until nothing is left.
        for (int i = 0; i < 3; i++) {
            div.getDivideLine(g2, w, h, font, 1.0, 3);
            parts.add(div.getTargetText() + "|" + div.getLinesCount() + "|" + div.getOverText());
        }
        assertEquals(Arrays.asList("one two|2|three four five six", "three four|2|five six", "five six|2|"), parts);
        SpacingDividerLine fresh = new SpacingDividerLine(text);
        // Two points less height leaves room for one line only, so only "one" fits and the rest is
        // left over.
        fresh.getDivideLine(g2, w, h - 2, font, 1.0, 3);
        assertEquals("one|1|two three four five six", fresh.getTargetText() + "|" + fresh.getLinesCount() + "|" + fresh.getOverText());
    }

    private static double width(Graphics2D g2, Font font, String s, double space) {
        // Adds the spacing once between each pair of neighbouring characters, so "ABC" with a
        // spacing of 20 adds 40 on top of the glyph widths.
        double w = space * (s.length() - 1);
        for (char c : s.toCharArray()) {
            w += font.getStringBounds(String.valueOf(c), g2.getFontRenderContext()).getWidth();
        }
        return w;
    }

    /** Bounds of the pixels the shape inks in preview mode. */
    private static Rectangle ink(BufferedImage img, SpacingShape sp, String text, double space) {
        // The image is cleared to white first, so any non-white pixel counts as drawn by the
        // shape.
        Graphics2D g2 = img.createGraphics();
        g2.setColor(Color.WHITE);
        g2.fillRect(0, 0, img.getWidth(), img.getHeight());
        sp.setText(text);
        sp.setSpace(space);
        // The true argument selects preview mode for drawing.
        sp.drawOwn(g2, true);
        Rectangle r = null;
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                if (img.getRGB(x, y) != Color.WHITE.getRGB()) {
                    if (r == null) {
                        r = new Rectangle(x, y, 1, 1);
                    } else {
                        r.add(new Rectangle(x, y, 1, 1));
                    }
                }
            }
        }
        // Returns null if the shape painted nothing.
        return r;
    }

    @Test
    public void repeatBandGivesEachRowItsRecord() throws Exception {
        PageRecord pr = pageRec();
        ShapeBook book = new ShapeBook();
        book.addNewPage();
        book.createNewShape(50, 100, ShapeType.REPEATER);
        RepeatShape band = ((RepeatShapeDecor) last(book)).getRepeatShape();
        // The band spans 100..120 down, so fields at y 101 belong to it and the field at y 300
        // does not.
        band.getRectangle().setRect(50, 100, 300, 20);
        RecordShape qty = field(book, 60, 101);
        qty.setText("кол");
        RecordShape name = field(book, 200, 101);
        name.setText("имя");
        RecordShape total = field(book, 60, 300);
        File file = tmp.newFile("repeat.udx");
        save(file, pr, book, 1);

        // FillerFields reads the saved file; setTextList gives each field its rows by field name,
        // three for qty and two for name.
        FillerFields ff = new FillerFields(file);
        ff.setTextList(qty.getName(), Arrays.asList("1", "2", "3"));
        ff.setTextList(name.getName(), Arrays.asList("a", "b"));
        ShapesController contr = ff.getShapesController();
        List<RecordShape> records = contr.getListRecordShape(0);
        List<RepeatShape> bands = new ArrayList<>();
        ControlRepeatShape control = new ControlRepeatShape(contr.getListRepeatShape(0).get(0), records,
                contr.getListLineShape(0), bands, ff);
        // prepareRepeat returns the added height: two extra rows of the 20-point band make 40. The
        // controller adds copies of the row fields into the shared records list, so the list grows
        // from 3 to 7 entries.
        assertEquals(40, control.prepareRepeat(), 1e-9);
        assertEquals(3, bands.size());
        List<String> rows = new ArrayList<>();
        for (RecordShape r : records) {
            rows.add(r.getName().equals(total.getName()) ? "total" : r.getRowInRepeatShape() + ":" + r.getText() + "@" + (int) r.getRectangle().getY());
        }
        // Row i sits at y 101 + 20·i. The name copy in row 2 is empty because only two values were
        // given, and the total field outside the band is left as it was.
        assertEquals(Arrays.asList("total", "0:1@101", "0:a@101", "1:2@121", "1:b@121", "2:3@141", "2:@141"), rows);
        // Each copied row owns its own rectangle, so moving one row cannot move another.
        assertNotSame(records.get(1).getRectangle(), records.get(3).getRectangle());
    }
}
