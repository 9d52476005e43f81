package ru.galrivo.report;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits letter-spaced text into the part that fits a width by height frame and the rest. A
 * line holds characters while the sum of their advances plus space between each two of them is
 * at most the width; it breaks after the last blank that fits (the blank is dropped), or inside a
 * word longer than the line, and always at "\n". Each call of getDivideLine on one instance
 * splits the over-text of the previous call, so successive frames go on where the last stopped.
 */
public class SpacingDividerLine {

    private String text;
    private String targetText = "";
    private String overText;
    private final List<String> lines = new ArrayList<>();

    public SpacingDividerLine(String text) {
        this.overText = text;
    }

    /**
     * @return the lines of the fitting part
     */
    public List<String> getDivideLine(Graphics2D g2, double width, double height, Font font, double interval, double space) {
        text = overText;
        lines.clear();
        FontMetrics fm = g2.getFontMetrics(font);
        FontRenderContext frc = new FontRenderContext(null, true, true);
        int end = 0;
        int begin = 0;
        while (begin < text.length()) {
            // Line n fits while fm.getHeight() + (n - 1) * fm.getHeight() * interval + 1 <= height.
            if (fm.getHeight() + lines.size() * fm.getHeight() * interval + 1 > height) {
                break;
            }
            int[] line = getLine(begin, width, font, frc, space);
            lines.add(text.substring(begin, line[0]));
            end = line[0];
            begin = line[1];
        }
        targetText = text.substring(0, end);
        overText = text.substring(begin);
        return lines;
    }

    /**
     * @return end of the line and start of the next one in text
     */
    private int[] getLine(int begin, double width, Font font, FontRenderContext frc, double space) {
        double lineWidth = 0;
        int lastBlank = -1;
        int i = begin;
        while (i < text.length()) {
            char ch = text.charAt(i);
            if (ch == '\n') {
                return new int[]{i, i + 1};
            }
            double advance = getAdvance(ch, font, frc);
            double newWidth = (i == begin) ? advance : lineWidth + space + advance;
            if (newWidth > width && i > begin) {
                if (ch == ' ') {
                    return new int[]{i, i + 1};
                }
                if (lastBlank > begin) {
                    return new int[]{lastBlank, lastBlank + 1};
                }
                return new int[]{i, i};
            }
            if (ch == ' ') {
                lastBlank = i;
            }
            lineWidth = newWidth;
            i++;
        }
        return new int[]{i, i};
    }

    public static double getAdvance(char ch, Font font, FontRenderContext frc) {
        return font.getStringBounds(String.valueOf(ch), frc).getWidth();
    }

    /**
     * @return number of lines of the fitting part of the last call
     */
    public int getLinesCount() {
        return lines.size();
    }

    public String getTargetText() {
        return targetText;
    }

    public String getOverText() {
        return overText;
    }
}
