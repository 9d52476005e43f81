/*
 * Opens EditPanel's demo through its main method, finds the showing UnForm and takes the first
 * component of its content pane as the panel under test, disposing the form after each test. Tests
 * check the bold and italic runs of the sample, that toolbar buttons found by tooltip restyle a
 * selection, and that getHtmlText and setHtmlText round-trip.
 */
package ru.galrivo.editPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ru.galrivo.util.UnForm;

public class EditPanelTest {

    private UnForm form;
    private EditPanel panel;

    @Before
    public void openDemo() throws Exception {
        EditPanel.main(new String[0]);
        // The empty task waits until whatever main has already posted to the event queue has run,
        // so the form is showing before windows are searched.
        SwingUtilities.invokeAndWait(() -> { });
        // Only a showing UnForm counts, so forms disposed by earlier tests are passed over; if
        // several show, the last one found wins.
        for (Window w : Window.getWindows()) {
            if (w instanceof UnForm && w.isShowing()) {
                form = (UnForm) w;
            }
        }
        assertNotNull(form);
        panel = (EditPanel) form.getContentPane().getComponent(0);
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> form.dispose());
    }

    private static AttributeSet attr(EditPanel p, int i) {
        return p.getTextPane().getStyledDocument().getCharacterElement(i).getAttributes();
    }

    /**
     * Selects the range start to end, then clicks each button whose tooltip equals tip, all on the
     * event thread.
     */
    private void click(String tip, int start, int end) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            panel.getTextPane().select(start, end);
            for (Component c : panel.getComponents()) {
                if (c instanceof AbstractButton && tip.equals(((AbstractButton) c).getToolTipText())) {
                    ((AbstractButton) c).doClick();
                }
            }
        });
    }

    @Test
    public void demoShowsSampleWithRunsAndBreaks() {
        String text = panel.getPureText();
        assertTrue(text.startsWith("28.02.2022 врач-специалист\n\nЖалобы: боль"));
        // Splitting with limit -1 keeps trailing empty strings, so every line of the sample is
        // counted, empty ones at the end included.
        assertEquals(34, text.split("\n", -1).length);
        assertTrue(StyleConstants.isBold(attr(panel, 0)));
        // In "28.02.2022 врач-специалист" offset 9 is the date's last digit, 10 the plain space
        // between two bold runs and 11 the first letter of the second bold word.
        assertTrue(StyleConstants.isBold(attr(panel, 9)));
        assertFalse(StyleConstants.isBold(attr(panel, 10)));
        assertTrue(StyleConstants.isBold(attr(panel, 11)));
        assertFalse(StyleConstants.isBold(attr(panel, text.indexOf("боль"))));
        int doctor = text.lastIndexOf("Иванов И.И.");
        assertTrue(StyleConstants.isItalic(attr(panel, doctor)));
        // "Иванов И.И." has 11 characters, so doctor + 10 is its last one and doctor - 1 lies just
        // outside the italic run.
        assertTrue(StyleConstants.isItalic(attr(panel, doctor + 10)));
        assertFalse(StyleConstants.isItalic(attr(panel, doctor - 1)));
    }

    @Test
    public void buttonsRestyleSelection() throws Exception {
        // "боль" has four characters, so s to s + 4 selects the word and s + 4 itself is the plain
        // character after it.
        int s = panel.getPureText().indexOf("боль");
        click("Полужирный", s, s + 4);
        assertTrue(StyleConstants.isBold(attr(panel, s)));
        assertTrue(StyleConstants.isBold(attr(panel, s + 3)));
        assertFalse(StyleConstants.isBold(attr(panel, s + 4)));
        click("Курсив", s, s + 4);
        assertTrue(StyleConstants.isItalic(attr(panel, s)));
        // Each style button replaces the selection's style rather than adding to it, so italic
        // clears the bold set just before.
        assertFalse(StyleConstants.isBold(attr(panel, s)));
        click("Подчеркнутый", s, s + 4);
        assertTrue(StyleConstants.isUnderline(attr(panel, s + 3)));
        assertFalse(StyleConstants.isItalic(attr(panel, s + 3)));
        click("Нормальный", s, s + 4);
        AttributeSet a = attr(panel, s);
        assertFalse(StyleConstants.isBold(a) || StyleConstants.isItalic(a) || StyleConstants.isUnderline(a));
    }

    @Test
    public void htmlTextRoundTrips() throws Exception {
        int s = panel.getPureText().indexOf("боль");
        click("Подчеркнутый", s, s + 4);
        String html = panel.getHtmlText();
        // Neighbouring bold runs stay separate tags, each paragraph break is written as br and the
        // new underline appears as a u tag.
        assertTrue(html.startsWith("<b>28.02.2022</b> <b>врач-специалист</b><br><br><b>Жалобы:</b> <u>боль</u> "));
        EditPanel copy = new EditPanel();
        // The copy is never shown; setting the html alone must give the same text and write back
        // identical html.
        copy.setHtmlText(html);
        assertEquals(panel.getPureText(), copy.getPureText());
        assertEquals(html, copy.getHtmlText());
    }
}
