/*
 * Builds TestFrame on the event thread, loads HTML into its EditPanel and puts the caret inside
 * the bold run. It then clicks the button captioned "Разделить" and reads the three labels from
 * top to bottom: the caret position, the HTML before the caret and the HTML after it.
 */
package ru.galrivo.report.html;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import ru.galrivo.editPanel.EditPanel;

public class TestFrameTest {

    @Test
    public void divideCutsTextAtCaret() throws Exception {
        List<String> halves = new ArrayList<String>();
        // All Swing work runs inside invokeAndWait. The label texts leave through halves, and the
        // assertions run after the call returns.
        SwingUtilities.invokeAndWait(() -> {
            TestFrame frame = new TestFrame();
            Container pane = frame.getContentPane();
            List<JLabel> labels = new ArrayList<JLabel>();
            for (Component c : pane.getComponents()) {
                // The visible text is "abcdefgh", so caret 3 falls between "c" and "d", inside the
                // bold "cd".
                if (c instanceof EditPanel) {
                    ((EditPanel) c).setHtmlText("ab<b>cd</b>ef<br><i>gh</i>");
                    ((EditPanel) c).getTextPane().setCaretPosition(3);
                } else if (c instanceof JLabel) {
                    labels.add((JLabel) c);
                }
            }
            // A second pass over the components, so the text is set and the labels are collected
            // before the click.
            for (Component c : pane.getComponents()) {
                if (c instanceof JButton && "Разделить".equals(((JButton) c).getText())) {
                    ((JButton) c).doClick();
                }
            }
            // lbl1 above lbl2, lblPos above both
            labels.sort((a, b) -> a.getY() - b.getY());
            // Sorted by y, the labels give the position first, then the first half, then the
            // second half.
            for (JLabel l : labels) {
                halves.add(l.getText());
            }
            frame.dispose();
        });
        assertEquals("3", halves.get(0));
        // The cut closes the bold run in the first half and reopens it for "d" in the second half,
        // which keeps the line break and the italic text.
        assertEquals("<html>ab<b>c</b></html>", halves.get(1));
        assertEquals("<html><b>d</b>ef<br><i>gh</i></html>", halves.get(2));
    }
}
