/*
 * Runs SOptionPane.msgbox against a live MessageDialog. A handler registered with
 * DialogDriver.when inspects the dialog while it is open and then closes it, and check() after
 * msgbox returns makes the handler's assertions count. The first call checks the title, question
 * icon, wrapped label and three buttons, and that pressing the second button returns 2; the second
 * checks that closing the window returns -1.
 */
package ru.galrivo.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.Test;

import ru.galrivo.util.DialogDriver;
import ru.galrivo.util.SOptionPane;

public class MessageDialogTest {

    @Test
    public void msgboxShowsIconTextButtonsAndReturnsPressedNumber() throws Throwable {
        JFrame frame = new JFrame();
        String text = "Сохранить изменения в отчете перед закрытием программы? Несохраненные данные будут потеряны.";
        List<String> shown = new ArrayList<>();
        // A one-element array lets the handler pass the label text out of the lambda.
        String[] label = new String[1];
        DialogDriver<MessageDialog> d = DialogDriver.when(MessageDialog.class, dlg -> {
            assertEquals("Вопрос", dlg.getTitle());
            // assertSame holds because Toolkit.getImage caches images by URL, so the dialog's icon
            // and this lookup are the same object.
            assertSame(Toolkit.getDefaultToolkit().getImage(MessageDialog.class.getResource(MessageDialog.PATH + "Help-icon.png")),
                    dlg.getIconImages().get(0));
            JLabel lbl = DialogDriver.find(dlg, JLabel.class, l -> true);
            label[0] = lbl.getText();
            FontMetrics fm = lbl.getFontMetrics(lbl.getFont());
            // Every html line of the label must fit within LBL_WIDTH_1 pixels in the label's own
            // font.
            for (String line : label[0].replaceAll("</?html>", "").split("<br>")) {
                assertTrue(line, fm.stringWidth(line) <= MessageDialog.LBL_WIDTH_1);
            }
            // The predicate always answers false, so find visits every button and only the visible
            // ones are recorded.
            DialogDriver.find(dlg, JButton.class, b -> {
                if (b.isVisible()) shown.add(b.getText());
                return false;
            });
            DialogDriver.press(dlg, "Нет");
        });
        int res = SOptionPane.msgbox(frame, text, "Вопрос", SOptionPane.QUESTION, "Да", "Нет", "Отмена");
        d.check();
        assertEquals(2, res);
        assertEquals(3, shown.size());
        assertTrue(shown.containsAll(List.of("Да", "Нет", "Отмена")));
        // The text is wrapped into html lines, with no raw line feed left.
        assertTrue(label[0], label[0].startsWith("<html>") && label[0].contains("<br>") && !label[0].contains("\n"));
        assertTrue(label[0].contains("Несохраненные"));

        d = DialogDriver.when(MessageDialog.class,
                dlg -> dlg.dispatchEvent(new WindowEvent(dlg, WindowEvent.WINDOW_CLOSING)));
        res = SOptionPane.msgbox(frame, "Файл не найден", "Ошибка", SOptionPane.NEGATIVE, "ОК");
        d.check();
        assertEquals(-1, res);
        frame.dispose();
    }
}
