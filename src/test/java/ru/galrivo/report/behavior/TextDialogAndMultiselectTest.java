package ru.galrivo.report.behavior;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;

import javax.swing.JButton;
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

public class TextDialogAndMultiselectTest {

    private final PageRecord page = PanelDriver.page();

    @AfterClass
    public static void closeFrame() {
        PanelDriver.close();
    }

    /**
     * Opens the panel's text dialog on the EDT, as Horse does, types into it from another thread
     * and presses OK.
     */
    private Obs editInDialog(Shape decor, String newText) throws Exception {
        Obs obs = new Obs();
        BehaviorPanel panel = decor.getBehaviorPanel(obs, page);
        PanelDriver d = new PanelDriver(panel, obs, decor);
        Thread user = new Thread(() -> {
            DialogTextArea dialog = null;
            while (dialog == null) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof DialogTextArea && w.isShowing()) {
                        dialog = (DialogTextArea) w;
                    }
                }
                Thread.yield();
            }
            DialogTextArea shown = dialog;
            PanelDriver.edt(() -> {
                find(shown, JTextArea.class, null).setText(newText);
                // The OK button, in Cyrillic or Latin letters.
                find(shown, JButton.class, "[ОO][КK]").doClick();
            });
        });
        user.start();
        PanelDriver.edt(panel::openDialog);
        user.join(10000);
        assertEquals(newText, d.text("txtText"));
        assertEquals(Integer.valueOf(29), obs.codes.get(0));
        assertEquals(Arrays.asList(2, 25, 27), obs.codes.subList(obs.codes.size() - 3, obs.codes.size()));
        return obs;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Component> T find(Container c, Class<T> type, String textRegex) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)
                    && (textRegex == null || ((JButton) child).getText().matches(textRegex))) {
                return (T) child;
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, textRegex);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void textOfFieldAndTitleIsEditedInTheDialog() throws Exception {
        RecordShape rec = new RecordShape("F1");
        rec.setNewRectangle(new Rectangle2D.Double(100, 100, 120, 30));
        rec.setFont(new Font("Dialog", Font.PLAIN, 10));
        rec.setInterval("100%");
        rec.setText("old");
        editInDialog(new RecordShapeDecor(rec), "new\ntext");
        assertEquals("new\ntext", rec.getText());

        TitleShape t = new TitleShape("T1");
        t.setNewRectangle(new Rectangle2D.Double(100, 5, 200, 20));
        t.setFont(new Font("Dialog", Font.PLAIN, 10));
        t.setInterval("100%");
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
        LineShape h = new LineShape("H", 100, 100, 150, 100);
        LineShape v = new LineShape("V", 200, 100, 200, 160);
        RecordShape rec = new RecordShape("F1");
        rec.setNewRectangle(new Rectangle2D.Double(300, 100, 120, 30));
        rec.setFont(new Font("Dialog", Font.PLAIN, 10));
        rec.setInterval("100%");
        ShapePage sp = new ShapePage();
        sp.getListShapes().addAll(Arrays.asList(new LineShapeDecor(h), new LineShapeDecor(v), new RecordShapeDecor(rec)));
        sp.setAllShapesToSelected();
        Obs obs = new Obs();
        PanelDriver d = new PanelDriver(PaneBehaviorMultiselect.getBehaviorPanel(obs, page), obs, sp);

        d.enter("txtXelement", "120");
        d.leave("txtYelement", "200");
        assertEquals(Arrays.asList(120.0, 200.0, 50.0), Arrays.asList(h.getLine().getX1(), h.getLine().getY1(), h.getLength()));
        assertEquals(Arrays.asList(120.0, 200.0, 60.0), Arrays.asList(v.getLine().getX1(), v.getLine().getY1(), v.getLength()));
        d.enter("txtHeight", "40");
        assertEquals(Arrays.asList(2, 25, 2, 25, 2, 25), obs.codes);
        assertEquals(new Rectangle2D.Double(120, 200, 120, 40), rec.getRectangle());
        assertEquals(50.0, h.getLength(), 0);
        // A typed name numbers the selected shapes, lines included.
        d.enter("txtName", "Item5");
        assertEquals(Arrays.asList("Item5", "Item6", "Item7"), Arrays.asList(h.getName(), v.getName(), rec.getName()));
    }
}
