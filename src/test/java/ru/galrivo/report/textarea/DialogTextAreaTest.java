/*
 * Opens the text-area dialog with a callback that records each value it reports, then appends to
 * the text from DialogDriver's thread and presses Отмена. The edited text must have been reported.
 * After cancel, both the dialog's text and the last reported value must be the original.
 */
package ru.galrivo.report.textarea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;

import org.junit.Test;

import ru.galrivo.util.DialogDriver;

public class DialogTextAreaTest {

    @Test
    public void editsTextAndGivesOriginalBackOnCancel() throws Throwable {
        List<Object> seen = new ArrayList<>();
        DialogTextArea dialog = new DialogTextArea(null, true, seen::add);
        dialog.setText("Итого по разделу");
        DialogDriver<DialogTextArea> d = DialogDriver.when(DialogTextArea.class, dlg -> {
            DialogDriver.find(dlg, JTextArea.class, a -> true).append(" 1");
            DialogDriver.press(dlg, "Отмена");
        });
        dialog.setVisible(true);
        d.check();
        assertTrue(seen.contains("Итого по разделу 1"));
        assertEquals("Итого по разделу", dialog.getText());
        assertEquals("Итого по разделу", seen.get(seen.size() - 1));
    }
}
