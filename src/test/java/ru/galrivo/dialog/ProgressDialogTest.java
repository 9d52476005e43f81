/*
 * Steps a ProgressDialog with a maximum of 10 from inside its own modal show: the handler calls
 * next() four times, reads the bar, and presses "Отменить", checking that the stop flag goes from
 * false to true.
 */
package ru.galrivo.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

import org.junit.Test;

import ru.galrivo.util.DialogDriver;

public class ProgressDialogTest {

    @Test
    public void countsStepsAndReportsCancel() throws Throwable {
        JFrame frame = new JFrame();
        ProgressDialog dialog = new ProgressDialog(frame);
        dialog.setMax(10);
        boolean[] stopBefore = new boolean[1];
        int[] value = new int[1];
        DialogDriver<ProgressDialog> d = DialogDriver.when(ProgressDialog.class, dlg -> {
            for (int i = 0; i < 4; i++) dlg.next();
            JProgressBar bar = DialogDriver.find(dlg, JProgressBar.class, b -> true);
            value[0] = bar.getValue();
            stopBefore[0] = dlg.isStop();
            DialogDriver.press(dlg, "Отменить");
            // The dialog is disposed only when the press set the stop flag, and disposing is what
            // lets setVisible return.
            if (dlg.isStop()) dlg.dispose();
        });
        dialog.setVisible(true);
        d.check();
        // next() shows the count before stepping, so four steps show 3.
        assertEquals(3, value[0]);
        assertFalse(stopBefore[0]);
        assertTrue(dialog.isStop());
        frame.dispose();
    }
}
