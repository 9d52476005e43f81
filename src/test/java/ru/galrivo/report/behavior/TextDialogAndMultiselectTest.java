/*
 * Covers two panel paths. The first edits a field's or a title's text in the DialogTextArea that
 * the panel opens. The second uses the multiselect panel, which moves, sizes and names several
 * selected shapes at once. The dialog opens on the event thread, and a DialogDriver handler
 * registered beforehand types the new text and presses the OK button. The multiselect panel is
 * static and gets a ShapePage in place of a shape. Line lengths survive a height change, and typed
 * names are numbered in the reading order of the shapes.
 */
package ru.galrivo.report.behavior;

import static org.junit.Assert.assertEquals;

import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;

import javax.swing.JTextArea;

import org.junit.AfterClass;
import org.junit.Test;

import ru.galrivo.report.PageRecord;
import ru.galrivo.report.behavior.PanelDriver.Obs;
import ru.galrivo.report.shapes.Shape;
import ru.galrivo.report.shapes.ShapePage;
import ru.galrivo.report.shapes.lines.LineShape;
import ru.galrivo.report.shapes.lines.LineShapeDecor;
import ru.galrivo.report.shapes.records.RecordShape;
import ru.galrivo.report.shapes.records.RecordShapeDecor;
import ru.galrivo.report.shapes.title.TitleShape;
import ru.galrivo.report.shapes.title.TitleShapeUp;
import ru.galrivo.report.textarea.DialogTextArea;
import ru.galrivo.util.DialogDriver;

public class TextDialogAndMultiselectTest {

    private final PageRecord page = PanelDriver.page();

    @AfterClass
    public static void closeFrame() {
        PanelDriver.close();
    }

    /**
     * Opens the panel's text dialog on the EDT, as Horse does, and types into it and presses OK
     * from another thread.
     */
    private void editInDialog(Shape decor, String newText) throws Throwable {
        // A fresh observer per call, so the code list holds only the codes from this dialog.
        Obs obs = new Obs();
        BehaviorPanel panel = decor.getBehaviorPanel(obs, page);
        PanelDriver d = new PanelDriver(panel, obs, decor);
        // The handler is registered before openDialog so it is in place when the dialog shows. It
        // fills the first JTextArea it finds and presses the OK button by its caption.
        DialogDriver<DialogTextArea> user = DialogDriver.when(DialogTextArea.class, dlg -> {
            DialogDriver.find(dlg, JTextArea.class, a -> true).setText(newText);
            DialogDriver.press(dlg, "ОК");
        });
        // openDialog runs on the event thread, the way Horse calls it.
        PanelDriver.edt(panel::openDialog);
        user.check();
        assertEquals(newText, d.text("txtText"));
        // Opening the dialog is expected to report 29 first, and the accepted text ends the list
        // with 2, 25, 27.
        assertEquals(Integer.valueOf(29), obs.codes.get(0));
        assertEquals(Arrays.asList(2, 25, 27), obs.codes.subList(obs.codes.size() - 3, obs.codes.size()));
    }

    @Test
    public void textOfFieldAndTitleIsEditedInTheDialog() throws Throwable {
        RecordShape rec = new RecordShape("F1");
        rec.setNewRectangle(new Rectangle2D.Double(100, 100, 120, 30));
        rec.setFont(new Font("Dialog", Font.PLAIN, 10));
        rec.setInterval("100%");
        rec.setText("old");
        // Text with a line break is stored as is in the record.
        editInDialog(new RecordShapeDecor(rec), "new\ntext");
        assertEquals("new\ntext", rec.getText());

        TitleShape t = new TitleShape("T1");
        t.setNewRectangle(new Rectangle2D.Double(100, 5, 200, 20));
        t.setFont(new Font("Dialog", Font.PLAIN, 10));
        t.setInterval("100%");
        // The title starts with empty text, and the dialog must still store the new text.
        t.setText("");
        editInDialog(new TitleShapeUp(t), "стр. #page#");
        assertEquals("стр. #page#", t.getText());
    }

    /**
     * The multiselect panel is driven with the page as the shape, as Horse does for several
     * selected shapes.
     */
    @Test
    public void multiselectMovesAndResizesAllKeepingLineLengths() {
        // A horizontal line of length 50 and a vertical line of length 60, beside a 120 by 30
        // record.
        LineShape h = new LineShape("H", 100, 100, 150, 100);
        LineShape v = new LineShape("V", 200, 100, 200, 160);
        RecordShape rec = new RecordShape("F1");
        rec.setNewRectangle(new Rectangle2D.Double(300, 100, 120, 30));
        rec.setFont(new Font("Dialog", Font.PLAIN, 10));
        rec.setInterval("100%");
        ShapePage sp = new ShapePage();
        sp.getListShapes().addAll(Arrays.asList(new LineShapeDecor(h), new LineShapeDecor(v), new RecordShapeDecor(rec)));
        // All three shapes are selected, so the panel's edits reach each of them.
        sp.setAllShapesToSelected();
        Obs obs = new Obs();
        PanelDriver d = new PanelDriver(PaneBehaviorMultiselect.getBehaviorPanel(obs, page), obs, sp);

        // X and Y set the start point of every selected shape. Both lines and the record end up
        // with their top-left at (120, 200), rather than all being shifted by a common offset.
        d.enter("txtXelement", "120");
        d.leave("txtYelement", "200");
        assertEquals(Arrays.asList(120.0, 200.0, 50.0), Arrays.asList(h.getLine().getX1(), h.getLine().getY1(), h.getLength()));
        assertEquals(Arrays.asList(120.0, 200.0, 60.0), Arrays.asList(v.getLine().getX1(), v.getLine().getY1(), v.getLength()));
        // Height 40 resizes the record to 120 by 40, while the horizontal line keeps its length of
        // 50.
        d.enter("txtHeight", "40");
        assertEquals(Arrays.asList(2, 25, 2, 25, 2, 25), obs.codes);
        assertEquals(new Rectangle2D.Double(120, 200, 120, 40), rec.getRectangle());
        assertEquals(50.0, h.getLength(), 0);
        // A typed name numbers the selected shapes, lines included.
        d.enter("txtName", "Item5");
        // "Item5" starts the sequence. All three shapes share the top-left (120, 200), so they are
        // numbered in list order: h, v, rec.
        assertEquals(Arrays.asList("Item5", "Item6", "Item7"), Arrays.asList(h.getName(), v.getName(), rec.getName()));

        // Shapes placed apart are numbered top to bottom, a row left to right.
        h.getLine().setLine(100, 300, 150, 300);
        // Now rec is at (100, 200), v starts at (300, 200) and h is at y 300. The y 200 row comes
        // first, read left to right, and h comes last.
        v.getLine().setLine(300, 200, 300, 260);
        rec.getRectangle().setRect(100, 200, 120, 30);
        d.enter("txtName", "Row10");
        // So rec gets Row10, v gets Row11 and h gets Row12.
        assertEquals(Arrays.asList("Row12", "Row11", "Row10"), Arrays.asList(h.getName(), v.getName(), rec.getName()));
    }
}
