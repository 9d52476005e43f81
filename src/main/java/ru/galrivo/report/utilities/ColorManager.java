/*
 * Keeps the border and text colours of static and dynamic fields in public static fields, which
 * hold light gray borders and black text until refresh() reloads them from the user properties.
 */
package ru.galrivo.report.utilities;

import java.awt.Color;
import java.util.Properties;

/**
 * Цвета рамок и текста статических и динамических полей из настроек.
 */
public class ColorManager {

    public static Color STATIC_BORDER_COLOR = Color.LIGHT_GRAY;
    public static Color DYNAMIC_BORDER_COLOR = Color.LIGHT_GRAY;
    public static Color STATIC_TEXT_COLOR = Color.BLACK;
    public static Color DYNAMIC_TEXT_COLOR = Color.BLACK;

    public static void refresh() {
        Properties propUser = new ProgramOptions().getUserProperties();
        STATIC_BORDER_COLOR = getColor(propUser, "STATIC_BORDER_COLOR", Color.LIGHT_GRAY);
        DYNAMIC_BORDER_COLOR = getColor(propUser, "DYNAMIC_BORDER_COLOR", Color.LIGHT_GRAY);
        STATIC_TEXT_COLOR = getColor(propUser, "STATIC_TEXT_COLOR", Color.BLACK);
        DYNAMIC_TEXT_COLOR = getColor(propUser, "DYNAMIC_TEXT_COLOR", Color.BLACK);
    }

    /**
     * A colour is stored as the decimal of Color.getRGB(), e.g. -16777216 for black; a missing key
     * falls back to the default, and a value that is not an integer throws NumberFormatException
     * out of refresh.
     */
    private static Color getColor(Properties propUser, String key, Color def) {
        return new Color(Integer.parseInt(propUser.getProperty(key, String.valueOf(def.getRGB()))));
    }
}
