/*
 * Wraps plain or HTML text into lines that fit a frame of a given width and height, then reports
 * which part fits and which part overflows. The constructor treats text wrapped in html tags as
 * HTML and extracts its pure text through HtmlParser. prepare checks the indents and runs the
 * matching line-breaking pass, which fills the layout list and sets the count of fitting lines,
 * the total height and the character position where the overflow starts. The getters only read
 * that state, so prepare must run first. For HTML, the fitting and overflowing parts are rebuilt
 * by splitting a fresh parse at that position.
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

import ru.galrivo.editPanel.HtmlMap;
import ru.galrivo.editPanel.HtmlMapSeparator;
import ru.galrivo.editPanel.HtmlParser;
import ru.galrivo.editPanel.Paragraf;
import ru.galrivo.editPanel.RecTag;
import ru.galrivo.report.utilities.STokenizer;
import ru.galrivo.util.ToupleTwo;

public class Divider {

    private final String text;
    /**
     * Holds the original HTML markup so the split getters can parse it again; it stays null for
     * plain text.
     */
    private String htmlText = null;
    private final Graphics2D g2;
    int linesInFrame = 0;
    private final List<TextLayout> listTextLayout = new ArrayList<TextLayout>();
    /**
     * Character offset just past the last line that fits, which is the split point between fitting
     * and overflow text.
     */
    private int indexOverPosition = 0;
    private double textHeight = 0;
    private double interval = 1; //интервал
    private int firstLineIndent = 0; // отступ первой строки
    private int lastLineCutting = 0; //отсечение последней строки справа
    private final Font font;
    private final double width, height; // высота, ширина контейнера, в который нужно засунуть текст
    private boolean isHtml = false;
    private HtmlParser parser;

    public Divider(Graphics2D g2, String text, Font font, double width, double height) {
        if (text.startsWith("<html>") && text.endsWith("</html>")) {
            isHtml = true;
            htmlText = text;
            parser = new HtmlParser(htmlText);
            this.text = parser.getHtmlMap().getPureText();
        } else {
            this.text = text;
        }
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
        if (isHtml) {
            prepareHtml();
        } else {
            prepare();
        }
    }

    private void prepare() {
        STokenizer tokParag = new STokenizer(text);
        List<String> paragraphs = tokParag.getAllTokens("\n");
        // Line height is the font's metric height scaled by the spacing factor, e.g. 16 × 1.5 =
        // 24.
        double fontHeight = g2.getFontMetrics(font).getHeight() * interval;
        int index = 1;
        int position = 0;
        for (String paragraph : paragraphs) {
            // The appended newline makes each paragraph count one extra character of position for
            // its separator, so after the last paragraph the position can be one past the end of
            // the text; the getters guard against that.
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
                // The first line loses firstLineIndent, lines near the bottom lose
                // lastLineCutting, and every line loses a 6-unit margin; with width 200 and indent
                // 20, the first line wraps at 174 and normal lines at 194.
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
                // Only lines ending within height are counted and move the split position; later
                // lines stay in the list as overflow.
                if (textHeight <= height) {
                    linesInFrame++;
                    indexOverPosition = position;
                }
                index++;
            }
        }
    }

    private void prepareHtml() {
        FontRenderContext frc = new FontRenderContext(null, true, true);
        double fontHeight = g2.getFontMetrics(font).getHeight() * interval;
        int index = 1;
        int position = 0;
        for (Integer parNumber : parser.getHtmlMap().getMap().keySet()) {
            Paragraf paragraf = parser.getHtmlMap().getMap().get(parNumber);
            AttributedString textAS;
            // An empty paragraph becomes one space, because AttributedString rejects attributes on
            // zero-length text; it still yields one line and one character of position.
            if (paragraf.getText().isEmpty() || paragraf.getText().equals(HtmlMap.EMPTY_PARAGRAF)) {
                textAS = new AttributedString(" ");
            } else {
                textAS = new AttributedString(paragraf.getText());
            }
            // Size and family are set separately instead of a FONT attribute, which would take
            // precedence over the per-range weight and posture set below.
            textAS.addAttribute(TextAttribute.SIZE, font.getSize());
            textAS.addAttribute(TextAttribute.FAMILY, font.getFamily());
            for (RecTag tag : paragraf.getList()) {
                // Each recognized tag type adds one style attribute over the tag's start-to-end
                // range; other types add nothing.
                if (tag.getTagType() == 11) {
                    textAS.addAttribute(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD, tag.getStart(), tag.getEnd());
                } else if (tag.getTagType() == 13) {
                    textAS.addAttribute(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE, tag.getStart(), tag.getEnd());
                } else if (tag.getTagType() == 17) {
                    textAS.addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON, tag.getStart(), tag.getEnd());
                } else if (tag.getTagType() == 23) {
                    textAS.addAttribute(TextAttribute.SUPERSCRIPT, TextAttribute.SUPERSCRIPT_SUPER, tag.getStart(), tag.getEnd());
                } else if (tag.getTagType() == 25) {
                    textAS.addAttribute(TextAttribute.SUPERSCRIPT, TextAttribute.SUPERSCRIPT_SUB, tag.getStart(), tag.getEnd());
                }
            }
            AttributedCharacterIterator textIterator = textAS.getIterator();
            LineBreakMeasurer lbm = new LineBreakMeasurer(textIterator, frc);
            int lbmBegin = 0;
            while (lbm.getPosition() < textIterator.getEndIndex()) {
                int edgeOffset = 6;
                TextLayout textLayout;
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
        // Nothing overflows when the split is at or past the end, which includes the extra
        // position left by the last appended newline.
        if (indexOverPosition >= text.length()) {
            return "";
        }

        if (isHtml) {
            HtmlParser parser = new HtmlParser(htmlText);
            HtmlMapSeparator separator = new HtmlMapSeparator(parser.getHtmlMap());
            // The second map of the split holds the overflow part, which is wrapped in html tags
            // again.
            ToupleTwo<HtmlMap, HtmlMap> tt = separator.getSeparatedMaps(indexOverPosition);
            return "<html>" + tt.second.getHtmlText() + "</html>";
        }
        return text.substring(indexOverPosition, text.length());
    }

    public String getTextInFrame() {
        // Clamps the split position to the text length; this changes the stored field.
        if (indexOverPosition > text.length()) {
            indexOverPosition = text.length();
        }
        if (isHtml) {
            HtmlParser parser = new HtmlParser(htmlText);
            HtmlMapSeparator separator = new HtmlMapSeparator(parser.getHtmlMap());
            ToupleTwo<HtmlMap, HtmlMap> tt = separator.getSeparatedMaps(indexOverPosition);
            return "<html>" + tt.first.getHtmlText() + "</html>";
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
        // Returns a subList view of the layout list, divided at linesInFrame.
        return listTextLayout.subList(0, linesInFrame);
    }

    public List<TextLayout> getOverTextLayouts() {
        return listTextLayout.subList(linesInFrame, listTextLayout.size());
    }

    public Double getHeightDifference() {
        // This is the amount by which all lines together exceed the frame; e.g. a total of 105 in
        // a frame of 100 gives 5.0.
        if (textHeight > height) {
            return textHeight - height;
        } else {
            return 0.0;
        }
    }
}
