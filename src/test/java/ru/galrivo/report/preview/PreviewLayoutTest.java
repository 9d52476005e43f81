package ru.galrivo.report.preview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.galrivo.report.preview.ReportTemplate.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JFrame;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.galrivo.report.FrameTuningReport;
import ru.galrivo.report.PreviewManagerDialog;
import ru.galrivo.report.shapes.title.TitleShape;
import ru.galrivo.report.shapes.title.TitleShapeDecor;

public class PreviewLayoutTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static String home;

    @BeforeClass
    public static void setUp() throws Exception {
        home = System.getProperty("user.home");
        System.setProperty("user.home", tmp.newFolder("home").getPath());
    }

    @AfterClass
    public static void tearDown() {
        System.setProperty("user.home", home);
    }

    @Test
    public void filledTemplateIsLaidOutIntoPages() throws Exception {
        File file = save(tmp.getRoot());
        PreviewManagerDialog pm = new PreviewManagerDialog(new JFrame(), file);
        pm.setText("code", "1234");
        pm.setTextList("col", ROW_TEXTS);
        pm.setText("note", NOTE_TEXT);
        pm.setExpansion("note", true);
        BufferedImage yellow = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = yellow.createGraphics();
        g.setColor(Color.YELLOW);
        g.fillRect(0, 0, 4, 4);
        pm.setBackgroundImage(yellow);
        pm.start();
        FrameTuningReport f = (FrameTuningReport) pm.getFrameTuning();
        PanelShapePreviewMainReport[] panel = new PanelShapePreviewMainReport[1];
        waitFor("preview", () -> onEdt(() -> {
            panel[0] = (PanelShapePreviewMainReport) f.getScrollPane().getViewport().getView();
            return f.isShowing() && panel[0] != null && panel[0].getShapesPreview() != null;
        }));
        ShapePreview sp = panel[0].getShapesPreview();
        assertEquals(2, sp.getCountPage());

        BufferedImage[] pages = onEdt(() -> {
            BufferedImage[] res = {page(), page(), page()};
            for (int i = 0; i < 2; i++) {
                sp.setNumberPage(i);
                sp.drawShapes(res[i].createGraphics());
            }
            // the second page's title as "Лист 2 из 2" written out
            TitleShapeDecor title = (TitleShapeDecor) sp.getFillerFields().getShapesController().getShapeBook()
                    .getTitlePage().getListShapes().get(0);
            TitleShape expected = new TitleShape(title.getTitleShape());
            expected.setText("Лист 2 из 2");
            expected.drawOwn(res[2].createGraphics(), 0, 0);
            // the background image fills the page behind the shapes
            BufferedImage shown = new BufferedImage(panel[0].getWidth(), panel[0].getHeight(), BufferedImage.TYPE_INT_RGB);
            panel[0].paint(shown.createGraphics());
            assertTrue(shown.getRGB(panel[0].getWidth() / 2, panel[0].getHeight() / 2) == Color.YELLOW.getRGB());
            return res;
        });
        // page 1: the spacing field, three band rows, "note" lowered below them, the title
        BufferedImage first = pages[0];
        assertTrue(ink(first, CODE));
        for (int i = 0; i < 3; i++) {
            assertTrue("row " + i, ink(first, new Rectangle(ROWS.x, ROWS.y + 20 * i, ROWS.width, 20)));
        }
        assertFalse(ink(first, FOURTH_ROW));
        assertFalse(ink(first, NOTE_OLD));
        assertTrue(ink(first, NOTE));
        assertTrue(ink(first, TITLE));
        // page 2: the rest of "note" from the top, no band or spacing field, its own page number
        BufferedImage second = pages[1];
        assertTrue(ink(second, NOTE_REST));
        assertFalse(ink(second, CODE));
        assertFalse(ink(second, ROWS));
        assertArrayEquals(pixels(pages[2], TITLE), pixels(second, TITLE));
        assertFalse(java.util.Arrays.equals(pixels(first, TITLE), pixels(second, TITLE)));

        onEdt(() -> {
            pm.changeScale(1.5);
            return null;
        });
        assertEquals(new Dimension((int) (595.19 * 1.5), (int) (841.8 * 1.5)), panel[0].getPreferredSize());
        onEdt(() -> {
            f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
            return null;
        });
    }
}
