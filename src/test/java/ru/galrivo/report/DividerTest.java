/*
 * Tests Divider's split of text into the part that fits a frame and the part left over. One test
 * checks that HTML markup and formatting runs are kept across the cut. The other checks that a
 * plain screen graphics and one with fractional metrics break text at the same word for Divider,
 * for plain and HTML text alike, and for SpacingDividerLine.
 */
package ru.galrivo.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.util.Random;

import org.junit.Test;

import ru.galrivo.editPanel.HtmlMap;
import ru.galrivo.editPanel.HtmlParser;
import ru.galrivo.editPanel.Paragraf;
import ru.galrivo.editPanel.RecTag;

public class DividerTest {

    /** Each character of the plain text followed by the codes of the runs over it. */
    private static String signature(String html) {
        HtmlMap map = new HtmlParser(html).getHtmlMap();
        StringBuilder sb = new StringBuilder();
        for (Paragraf p : map.getMap().values()) {
            for (int i = 0; i < p.getText().length(); i++) {
                sb.append(p.getText().charAt(i));
                for (RecTag t : p.getList()) {
                    if (t.getStart() <= i && i < t.getEnd()) {
                        sb.append('{').append(t.getTagType()).append('}');
                    }
                }
            }
        }
        return sb.toString();
    }

    @Test
    public void htmlTextSplitsWhereFrameIsFull() {
        Graphics2D g2 = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics();
        Font font = new Font("SansSerif", Font.PLAIN, 12);
        String line = "<b>Жалобы:</b> боль в <i>эпигастрии</i>, изжога, <u>метеоризм</u> и тяжесть.";
        String html = "<html>" + line + "<br><br>" + line + "<br>" + line + "</html>";
        // Room for four lines plus one point, so a fifth line cannot fit.
        double height = g2.getFontMetrics(font).getHeight() * 4 + 1;
        Divider div = new Divider(g2, html, font, 150, height);
        div.prepare(1, 0, 0);
        assertEquals(4, div.getLinesCount());

        String inFrame = div.getTextInFrame();
        String over = div.getOverText();
        assertTrue(inFrame.startsWith("<html>") && inFrame.endsWith("</html>"));
        assertTrue(over.startsWith("<html>") && over.endsWith("</html>"));
        int fitting = 0;
        for (TextLayout layout : div.getTextLayouts()) {
            fitting += layout.getCharacterCount();
        }
        // The characters laid out in the frame must equal the plain text of the HTML returned for
        // the frame, so the markup matches the layouts.
        assertEquals(fitting, new HtmlParser(inFrame).getHtmlMap().getPureText().length());
        // Joining the two parts must rebuild the original exactly, formatting included, with
        // nothing lost or repeated at the cut.
        assertEquals(signature(html), signature(inFrame) + signature(over));
        assertTrue(inFrame.contains("<b>") && inFrame.contains("<u>"));
        // The left-over part has its own bold, italic and underline tags, so it can be laid out on
        // its own.
        assertTrue(over.contains("<b>") && over.contains("<i>") && over.contains("<u>"));
    }

    /** The screen measures text without fractional metrics, the PDF graphics with them. */
    @Test
    public void screenAndPaperBreakAtTheSamePlaces() {
        Graphics2D screen = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics();
        Graphics2D paper = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics();
        paper.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        Font font = new Font("Dialog", Font.PLAIN, 10);
        String[] words = "жалобы на боль в эпигастрии изжогу тяжесть после еды Замечание".split(" ");
        // A fixed seed gives the same 20 texts of 60 words on every run.
        Random random = new Random(1);
        for (int t = 0; t < 20; t++) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 60; i++) {
                sb.append(words[random.nextInt(words.length)]).append(' ');
            }
            // Each text is checked both as plain text and wrapped in html tags.
            for (String text : new String[]{sb.toString(), "<html>" + sb + "</html>"}) {
                Divider onScreen = new Divider(screen, text, font, 445, 40);
                onScreen.prepare(1, 0, 0);
                Divider onPaper = new Divider(paper, text, font, 445, 40);
                onPaper.prepare(1, 0, 0);
                assertEquals(onScreen.getOverText(), onPaper.getOverText());
            }
            SpacingDividerLine onScreen = new SpacingDividerLine(sb.toString());
            // The last two arguments, 1 and 3, are the same as in the spacing test of
            // DesignerModelTest.
            onScreen.getDivideLine(screen, 445, 40, font, 1, 3);
            SpacingDividerLine onPaper = new SpacingDividerLine(sb.toString());
            onPaper.getDivideLine(paper, 445, 40, font, 1, 3);
            assertEquals(onScreen.getOverText(), onPaper.getOverText());
        }
    }
}
