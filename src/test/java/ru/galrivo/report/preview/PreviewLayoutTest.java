/*
 * Saves the ReportTemplate test template into a temporary folder, reopens and fills it, and checks
 * the two preview pages for drawn pixels in the template's known rectangles. The band grows to
 * three rows and pushes "note" down, and note runs on to the second page. Each page draws its own
 * title number. The second page's title pixels must match a copy of the title drawn with the text
 * "Лист 2 из 2".
 */
package ru.galrivo.report.preview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.galrivo.report.preview.ReportTemplate.*;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.galrivo.report.shapes.title.TitleShape;
import ru.galrivo.report.shapes.title.TitleShapeDecor;

public class PreviewLayoutTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static String home;

    @BeforeClass
    public static void setUp() throws Exception {
        home = System.getProperty("user.home");
        // user.home points at a fresh folder for the whole class, and tearDown restores it.
        System.setProperty("user.home", tmp.newFolder("home").getPath());
    }

    @AfterClass
    public static void tearDown() {
        System.setProperty("user.home", home);
    }

    @Test
    public void filledTemplateIsLaidOutIntoPages() {
        // The long note text runs past page 1, which gives two pages.
        ShapePreview sp = preview(save(tmp.getRoot()));
        assertEquals(2, sp.getCountPage());
        BufferedImage first = page();
        BufferedImage second = page();
        // setNumberPage chooses which page drawShapes paints.
        sp.setNumberPage(0);
        sp.drawShapes(first.createGraphics());
        sp.setNumberPage(1);
        sp.drawShapes(second.createGraphics());
        // the second page's title as "Лист 2 из 2" written out
        TitleShapeDecor title = (TitleShapeDecor) sp.getFillerFields().getShapesController().getShapeBook()
                .getTitlePage().getListShapes().get(0);
        // A copy of the template's title with the page number written out, drawn at offset 0, 0
        // into its own page image.
        TitleShape expected = new TitleShape(title.getTitleShape());
        expected.setText("Лист 2 из 2");
        BufferedImage written = page();
        expected.drawOwn(written.createGraphics(), 0, 0);

        // page 1: the spacing field, three band rows, "note" lowered below them, the title
        assertTrue(ink(first, CODE));
        for (int i = 0; i < 3; i++) {
            // Each of the three filled rows is 20 high, covering y 100 to 160.
            assertTrue("row " + i, ink(first, new Rectangle(ROWS.x, ROWS.y + 20 * i, ROWS.width, 20)));
        }
        // There is no fourth row, and nothing is left where note stood in the template, because
        // the band lowered it by 40 to y 340.
        assertFalse(ink(first, FOURTH_ROW));
        assertFalse(ink(first, NOTE_OLD));
        assertTrue(ink(first, NOTE));
        assertTrue(ink(first, TITLE));
        // page 2: the rest of "note" from the top, no band or spacing field, its own page number
        assertTrue(ink(second, NOTE_REST));
        assertFalse(ink(second, CODE));
        assertFalse(ink(second, ROWS));
        // Page 2's title matches the written-out "Лист 2 из 2" pixel for pixel and differs from
        // page 1's title.
        assertArrayEquals(pixels(written, TITLE), pixels(second, TITLE));
        assertFalse(Arrays.equals(pixels(first, TITLE), pixels(second, TITLE)));
    }
}
