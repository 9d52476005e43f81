package ru.galrivo.report.preview;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import ru.galrivo.report.PageRecord;
import ru.galrivo.report.ShapesController;
import ru.galrivo.report.options.OptionsKeeper;
import ru.galrivo.report.shapes.Shape;
import ru.galrivo.report.shapes.ShapeBook;
import ru.galrivo.report.shapes.ShapeType;
import ru.galrivo.report.shapes.records.RecordShapeDecor;
import ru.galrivo.report.shapes.repeaters.RepeatShapeDecor;
import ru.galrivo.report.shapes.spacing.SpacingShapeDecor;
import ru.galrivo.report.shapes.title.TitleShapeDecor;
import ru.galrivo.report.utilities.Utils;

/**
 * Test template on A4 (page coordinates): a spacing field "code", a repeater band with the field
 * "col", the field "note" that stretches over two pages, and the bottom title "Лист #page# из
 * #count#". Filled, the band takes three rows and lowers "note" by 40.
 */
public final class ReportTemplate {

    public static final Rectangle CODE = new Rectangle(380, 60, 150, 20);
    public static final Rectangle ROWS = new Rectangle(310, 100, 200, 60);
    public static final Rectangle FOURTH_ROW = new Rectangle(300, 160, 250, 20);
    /** Where "note" stood in the template and where it starts once lowered. */
    public static final Rectangle NOTE_OLD = new Rectangle(50, 300, 200, 38);
    public static final Rectangle NOTE = new Rectangle(50, 340, 200, 20);
    public static final Rectangle NOTE_REST = new Rectangle(50, 5, 200, 30);
    public static final Rectangle TITLE = new Rectangle(400, 810, 150, 20);
    public static final List<String> ROW_TEXTS = Arrays.asList("первый", "второй", "третий");
    public static final String NOTE_TEXT;

    static {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            sb.append("слово").append(i).append(' ');
        }
        NOTE_TEXT = sb.toString();
    }

    /** Builds the template through ShapeBook and saves it with ShapesController, as the designer does. */
    public static File save(File dir) {
        // new shapes take the default sizes and fonts of a fresh user folder
        OptionsKeeper.refreshKeeper();
        ShapeBook book = new ShapeBook();
        book.addNewPage();
        book.createNewShape(0, 0, ShapeType.SPACING);
        book.createNewShape(0, 0, ShapeType.REPEATER);
        book.createNewShape(0, 0, ShapeType.FIELD);
        book.createNewShape(0, 0, ShapeType.FIELD);
        book.createNewTitleShape(0, 0, ShapeType.TITLE_DOWN);
        List<Shape> shapes = book.getShapePageList();
        ((SpacingShapeDecor) shapes.get(0)).getSpacingShape().getRectangle().setRect(CODE);
        ((RepeatShapeDecor) shapes.get(1)).getRepeatShape().getRectangle().setRect(300, 100, 250, 20);
        ((RecordShapeDecor) shapes.get(2)).getRecordShape().getRectangle().setRect(310, 100, 200, 20);
        ((RecordShapeDecor) shapes.get(3)).getRecordShape().getRectangle().setRect(50, 300, 200, 20);
        TitleShapeDecor title = (TitleShapeDecor) book.getTitlePage().getListShapes().get(0);
        title.getTitleShape().getRectangle().setRect(TITLE);
        title.getTitleShape().setText("Лист #page# из #count#");
        shapes.get(0).setName("code");
        shapes.get(1).setName("band");
        shapes.get(2).setName("col");
        shapes.get(3).setName("note");
        File file = new File(dir, "template.udx");
        PageRecord pageRecord = Utils.getDefaultPageRecord(Utils.PORTRAIT_ORIENTATION);
        new ShapesController(file).saveListShapes(pageRecord, book, 1);
        return file;
    }

    /** Opens the template in a ShapesController, fills it and lays it out into preview pages. */
    public static ShapePreview preview(File file) {
        ShapesController sc = new ShapesController(file);
        sc.refreshListShapes();
        FillerFields ff = new FillerFields(sc);
        ff.setText("code", "1234");
        ff.setTextList("col", ROW_TEXTS);
        ff.setText("note", NOTE_TEXT);
        ff.setExpansion("note", true);
        return new ShapePreview(ff, new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics(), null);
    }

    /** A white page-sized image. */
    public static BufferedImage page() {
        BufferedImage img = new BufferedImage(596, 842, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = img.createGraphics();
        g2.setColor(Color.WHITE);
        g2.fillRect(0, 0, 596, 842);
        return img;
    }

    /** True if anything is drawn in r. */
    public static boolean ink(BufferedImage img, Rectangle r) {
        for (int x = r.x; x < r.x + r.width; x++) {
            for (int y = r.y; y < r.y + r.height; y++) {
                if ((img.getRGB(x, y) & 0xFFFFFF) != 0xFFFFFF) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The pixels of r, to tell two drawings apart. */
    public static int[] pixels(BufferedImage img, Rectangle r) {
        return img.getRGB(r.x, r.y, r.width, r.height, null, 0, r.width);
    }

    /** True once the PDF file ends with %%EOF. */
    public static boolean pdfWritten(File pdf) throws Exception {
        return pdf.length() > 0 && new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1)
                .trim().endsWith("%%EOF");
    }

    public static void waitFor(String what, Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!cond.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out: " + what);
            }
            Thread.sleep(100);
        }
    }
}
