/*
 * Wraps plain text into lines that fit a frame of a given width and height, then splits the text
 * into the part that fits and the overflow. The three-argument prepare checks and stores the
 * spacing and indents. The no-argument prepare then breaks each newline-separated paragraph into
 * TextLayouts, building up the total height, the count of lines that fit and the character offset
 * where the overflow starts. The getters only read that state, so they report zero lines and empty
 * lists until prepare has run.
 */
package ru.galrivo.report;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.List;

import ru.galrivo.report.utilities.STokenizer;

public class PlainTextDivider {

    private final String text;
    private final Graphics2D g2;
    int linesInFrame = 0;
    private final List<TextLayout> listTextLayout = new ArrayList<TextLayout>();
    private int indexOverPosition = 0;
    private double textHeight = 0;
    private double interval = 1; //интервал
    private int firstLineIndent = 0; // отступ первой строки
    private int lastLineCutting = 0; //отсечение последней строки справа
    private final Font font;
    private final double width, height; // высота, ширина контейнера, в который нужно засунуть текст

    public PlainTextDivider(Graphics2D g2, String text, Font font, double width, double height) {
        this.text = text;
        this.g2 = g2;
        this.font = font;
        this.width = width;
        this.height = height;
    }

    public void prepare(double interval, int firstLineIndent, int lastLineCutting) {
        // An indent equal to or larger than width is rejected with a RuntimeException.
        if (firstLineIndent >= width) {
            throw new RuntimeException("Отступ первой строки больши ширины контейнера");
        }
        this.firstLineIndent = firstLineIndent;
        if (lastLineCutting >= width) {
            throw new RuntimeException("Отступ последней строки больши ширины контейнера");
        }
        this.interval = interval;
        this.lastLineCutting = lastLineCutting;
        prepare();

    }

    /**
     * This method is public, so it can run with the current settings, which are interval 1 and no
     * indents unless the three-argument prepare stored others. Each call appends to the same list
     * and adds to the same totals.
     */
    public void prepare() {
        STokenizer tokParag = new STokenizer(text);
        List<String> paragraphs = tokParag.getAllTokens("\n");
        double fontHeight = g2.getFontMetrics(font).getHeight() * interval;
        int index = 1;
        int position = 0;
        for (String paragraph : paragraphs) {
            // The added newline gives each paragraph one extra character of position for its
            // separator, so the final position may exceed the text length by one.
            paragraph = paragraph + "\n";
            FontRenderContext frc = new FontRenderContext(null, true, true);
            AttributedString textAS = new AttributedString(paragraph);
            textAS.addAttribute(TextAttribute.FONT, font);
            AttributedCharacterIterator textIterator = textAS.getIterator();
            LineBreakMeasurer lbm = new LineBreakMeasurer(textIterator, frc);
            int lbmBegin = 0;
            while (lbm.getPosition() < textIterator.getEndIndex()) {
                int edgeOffset = 6;
                TextLayout textLayout;
                // The first line wraps at width − firstLineIndent − 6; when less than two line
                // heights remain below the current total, a line wraps at width − lastLineCutting
                // − 6; otherwise it wraps at width − 6.
                if (index == 1) {
                    textLayout = lbm.nextLayout((int) (width - firstLineIndent - edgeOffset));
                } else if (textHeight + (fontHeight * 2) > height) {
                    textLayout = lbm.nextLayout((int) (width - lastLineCutting - edgeOffset));
                } else {
                    textLayout = lbm.nextLayout((int) width - edgeOffset);
                }
                textHeight += fontHeight;
                listTextLayout.add(textLayout);
                position += lbm.getPosition() - lbmBegin;
                lbmBegin = lbm.getPosition();
                // Example: with height 100 and line height 15, six lines end at 15 through 90 and
                // are counted; the seventh ends at 105 and only joins the overflow layouts.
                if (textHeight <= height) {
                    linesInFrame++;
                    indexOverPosition = position;
                }
                index++;
            }
        }
    }

    public int getLinesCount() {
        return linesInFrame;
    }

    public String getOverText() {
        // The overflow is empty once the split reaches the end of the text.
        if (indexOverPosition >= text.length()) {
            return "";
        }
        return text.substring(indexOverPosition, text.length());
    }

    public String getTextInFrame() {
        if (indexOverPosition > text.length()) {
            indexOverPosition = text.length();
        }
        return text.substring(0, indexOverPosition);
    }

    public double getNewHeight() {
        return textHeight;
    }

    public List<TextLayout> getAllTextLayouts() {
        return listTextLayout;
    }

    public List<TextLayout> getTextLayouts() {
        // Both this method and the next return subList views of the same layout list, split at
        // linesInFrame.
        return listTextLayout.subList(0, linesInFrame);
    }

    public List<TextLayout> getOverTextLayouts() {
        return listTextLayout.subList(linesInFrame, listTextLayout.size());
    }

    public Double getHeightDifference() {
        if (textHeight > height) {
            return textHeight - height;
        } else {
            return 0.0;
        }
    }
}
