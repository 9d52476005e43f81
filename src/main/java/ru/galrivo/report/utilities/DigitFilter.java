/*
 * Keeps a document digit-only: an insert or replacement goes through only when SUtil.isDigit
 * accepts its text, and anything else is dropped without notice.
 */
package ru.galrivo.report.utilities;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import ru.galrivo.util.SUtil;

/**
 * Пропускает в поле только цифры.
 */
public class DigitFilter extends DocumentFilter {

    @Override
    public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
            throws BadLocationException {
        if (SUtil.isDigit(string)) {
            super.insertString(fb, offset, string, attr);
        }
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
            throws BadLocationException {
        // A replace with null or empty text only deletes, so it is let through and erasing stays
        // possible.
        if (text == null || text.isEmpty() || SUtil.isDigit(text)) {
            super.replace(fb, offset, length, text, attrs);
        }
    }
}
