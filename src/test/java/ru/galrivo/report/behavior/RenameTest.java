/*
 * Runs a real Horse on a fresh document and renames a record field, a line and a top title through
 * their panels. Horse's own behavior observer judges each name. Every shape starts named "X" and
 * another record named "X1" sits on the shape page, so appending "1" must clash: the name field
 * turns red and leaving the panel restores "X". Appending "7" plus the loop index gives a unique
 * name, so the field stays black and leaving the panel stores it. Horse's private shapeBook,
 * pageRec and behaviorObserver are read by reflection.
 */
package ru.galrivo.report.behavior;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ru.galrivo.report.Horse;
import ru.galrivo.report.PageRecord;
import ru.galrivo.report.shapes.Shape;
import ru.galrivo.report.shapes.ShapeBook;
import ru.galrivo.report.shapes.lines.LineShape;
import ru.galrivo.report.shapes.lines.LineShapeDecor;
import ru.galrivo.report.shapes.records.RecordShape;
import ru.galrivo.report.shapes.records.RecordShapeDecor;
import ru.galrivo.report.shapes.title.TitleShape;
import ru.galrivo.report.shapes.title.TitleShapeUp;
import ru.galrivo.report.utilities.Utils;
import ru.galrivo.util.InterformListener;

/**
 * Renaming in the property panels with Horse's own observer answering the name checks; UNICUM_NAME
 * is on by default.
 */
public class RenameTest {

    /**
     * Built once on the event thread before the tests, and read only through get.
     */
    private static Horse horse;

    @AfterClass
    public static void closeFrame() {
        PanelDriver.close();
    }

    @BeforeClass
    public static void newDocument() throws Exception {
        File home = Files.createTempDirectory("rename").toFile();
        // user.home points at a new empty temporary directory before Horse is created.
        System.setProperty("user.home", home.getPath());
        // Horse is built and its new portrait document is opened inside PanelDriver.edt.
        PanelDriver.edt(() -> {
            horse = new Horse();
            horse.newDocument(Utils.PORTRAIT_ORIENTATION);
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(String name) throws Exception {
        Field f = Horse.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(horse);
    }

    private static RecordShape field(String name) {
        RecordShape rec = new RecordShape(name);
        rec.setNewRectangle(new Rectangle2D.Double(100, 100, 120, 30));
        rec.setFont(new Font("Dialog", Font.PLAIN, 10));
        rec.setInterval("100%");
        return rec;
    }

    @Test
    public void aNameAnotherShapeHasIsRefusedAndAUniqueOneKept() throws Exception {
        ShapeBook book = get("shapeBook");
        PageRecord pageRec = get("pageRec");
        InterformListener observer = get("behaviorObserver");
        TitleShape t = new TitleShape("X");
        t.setNewRectangle(new Rectangle2D.Double(100, 5, 200, 20));
        t.setFont(new Font("Dialog", Font.PLAIN, 10));
        t.setInterval("100%");
        Shape[] shapes = {new RecordShapeDecor(field("X")), new LineShapeDecor(new LineShape("X", 50, 50, 50, 90)),
            new TitleShapeUp(t)};
        // "X1" is the clash target, the name that typing "1" after "X" produces.
        book.getShapePage().getListShapes().add(new RecordShapeDecor(field("X1")));
        book.getShapePage().getListShapes().add(shapes[0]);
        book.getShapePage().getListShapes().add(shapes[1]);
        // The title goes on the title page, not the shape page, so the selection below uses the
        // matching page.
        book.getTitlePage().addShape(shapes[2]);

        for (int i = 0; i < shapes.length; i++) {
            Shape shape = shapes[i];
            // The selection is cleared and only the current shape is selected on its own page
            // before its panel is taken.
            book.clearAllSelected();
            if (shape instanceof TitleShapeUp) {
                book.getTitlePage().setSelectedShape(shape);
            } else {
                book.getShapePage().setSelectedShapes(new Shape[]{shape});
            }
            PanelDriver d = new PanelDriver(shape.getBehaviorPanel(observer, pageRec), shape);
            // type adds to the text already shown, so "X" becomes "X1", a name the record on the
            // shape page already holds.
            d.type("txtName", "1");
            assertEquals(Color.RED, ((JTextField) d.c("txtName")).getForeground());
            // Leaving the panel commits the name; the refused name is replaced by the old one in
            // both the field and the shape.
            d.leavePanel();
            assertEquals("X", d.text("txtName"));
            assertEquals("X", shape.getName());

            // The names "X70", "X71" and "X72" use the index to stay distinct from the shapes
            // renamed in earlier rounds.
            d.type("txtName", "7" + i);
            assertEquals(Color.BLACK, ((JTextField) d.c("txtName")).getForeground());
            d.leavePanel();
            assertEquals("X7" + i, shape.getName());
        }
    }
}
