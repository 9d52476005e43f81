package ru.galrivo.util;

import javax.swing.JFormattedTextField;

/**
 * Code entry field, read by name through ComponentsManager2.getKodDTextField.
 */
public class SKodDTextField extends JFormattedTextField {
}
