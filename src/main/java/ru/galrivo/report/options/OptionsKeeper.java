/*
 * Holds the program's user settings in one lazily created shared instance, so every reader sees
 * the same map. fillMap pulls each key from the ProgramOptions user properties and substitutes a
 * default when a key is absent. The static getters convert the stored value through its toString
 * into the type the caller asks for, each with a fixed fallback. refreshKeeper clears and reloads
 * the map, so values saved through the preferences dialog become visible to later getter calls.
 */
package ru.galrivo.report.options;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import ru.galrivo.report.utilities.ProgramOptions;
import ru.galrivo.util.SUtil;

/**
 *
 *                       Описание работы с параметрами
 *                                 программы
 *
 */


public class OptionsKeeper {
    
    /**
     * Values are mixed by key: sizes, font names and intervals are stored as String, while
     * frame/underline flags are Boolean and align/style/type values are Integer. Getters therefore
     * always go through toString.
     */
    private final Map<String, Object> mapOptions;


    /**
     * Stays null until the first getter or refreshKeeper call creates and fills it.
     */
    private static OptionsKeeper keeper = null;


    private OptionsKeeper() {
        this.mapOptions = new HashMap<>();
    }


    private Map<String, Object> getMap() {
        return this.mapOptions;
    }


    /**
     * Creation and the first refresh happen together, so callers never see an empty map for a key
     * that fillMap defines.
     */
    private static OptionsKeeper getKeeper() {
        if (keeper == null) {
            keeper = new OptionsKeeper();
            keeper.refresh();
        }
        return keeper;
    }


    public static void refreshKeeper() {
        getKeeper().refresh();
    }


    /**
     * Clearing first drops any key that fillMap no longer puts, so the map always mirrors exactly
     * one fillMap pass.
     */
    private void refresh() {
        mapOptions.clear();
        fillMap();
    }


    public static String getString(String key) {
        Map<String,Object> map = getKeeper().getMap();
        if (!map.containsKey(key)) {
            // An unknown key yields an empty string, not null.
            return("");
        }
        return (map.get(key).toString());
    }


    /**
     * Returns 0 for an unknown key, or -1 when SUtil.isPositiveInteger rejects the stored text.
     * Because Integer keys such as titleAlign print as digits, a stored 1 comes back as 1.
     */
    public static Integer getInt(String key) {
        Map<String,Object> map = getKeeper().getMap();
        if (!map.containsKey(key)) {
            return(0);
        }
        String val = map.get(key).toString();
        if (!SUtil.isPositiveInteger(val)) {
            return(-1);
        }
        return(Integer.parseInt(val));
    }


    /**
     * Boolean.parseBoolean ignores case, so both a stored Boolean and text such as "TRUE" convert
     * correctly. Any other text, and any unknown key, gives false.
     */
    public static Boolean getBoolean(String key) {
        Map<String,Object> map = getKeeper().getMap();
        if (!map.containsKey(key)) {
            return(false);
        }
        Boolean val = Boolean.parseBoolean(map.get(key).toString());
        return(val);
    }


    /**
     * Both an unknown key and text that SUtil.isDouble rejects give 0.0. For example, titleWidth
     * with its default "100" returns 100.0.
     */
    public static Double getDouble(String key) {
        Map<String,Object> map = getKeeper().getMap();
        if (!map.containsKey(key)) {
            return(0.0);
        }
        String val = map.get(key).toString();
        if (!SUtil.isDouble(val)) {
            return(0.0);
        }
        return(Double.parseDouble(val));
    }


    public static void main(String[] args) {
        System.out.println(getDouble("titleWidth"));
    }

    
    /**
     * A fresh ProgramOptions read supplies the properties on every refresh. The second argument of
     * each getProperty is the default used when the user file lacks that key.
     */
    private void fillMap() {
        Properties propUser = new ProgramOptions().getUserProperties();
        this.mapOptions.put("titleWidth", propUser.getProperty("titleWidth", "100"));
        this.mapOptions.put("titleHeight", propUser.getProperty("titleHeight", "20"));
        // parseBoolean turns the default "FALSE" into false and accepts any casing of "true" from
        // the file.
        this.mapOptions.put("titleFrame",  Boolean.parseBoolean(propUser.getProperty("titleFrame", "FALSE")));
        this.mapOptions.put("titleUnderline",  Boolean.parseBoolean(propUser.getProperty("titleUnderline", "FALSE")));
        // Integer.parseInt throws NumberFormatException for non-numeric text, which then
        // propagates out of refresh and out of whichever getter triggered it.
        this.mapOptions.put("titleAlign",  Integer.parseInt(propUser.getProperty("titleAlign", "1")));
        this.mapOptions.put("titleFontName", propUser.getProperty("titleFontName", "Tahoma"));
        this.mapOptions.put("titleFontSize", propUser.getProperty("titleFontSize", "10"));
        this.mapOptions.put("titleFontStyle", Integer.parseInt(propUser.getProperty("titleFontStyle", "0")));
        // Interval keys default to text with a percent sign, so they are meant for getString
        // rather than getInt.
        this.mapOptions.put("titleFontInterval", propUser.getProperty("titleFontInterval", "100%"));
        this.mapOptions.put("fieldWidth", propUser.getProperty("fieldWidth", "100"));
        this.mapOptions.put("fieldHeight", propUser.getProperty("fieldHeight", "20"));
        this.mapOptions.put("fieldFrame",  Boolean.parseBoolean(propUser.getProperty("fieldFrame", "FALSE")));
        this.mapOptions.put("fieldUnderline",  Boolean.parseBoolean(propUser.getProperty("fieldUnderline", "FALSE")));
        this.mapOptions.put("fieldAlign",  Integer.parseInt(propUser.getProperty("fieldAlign", "1")));
        this.mapOptions.put("fieldFontName", propUser.getProperty("fieldFontName", "Tahoma"));
        this.mapOptions.put("fieldFontSize", propUser.getProperty("fieldFontSize", "10"));
        this.mapOptions.put("fieldFontStyle", Integer.parseInt(propUser.getProperty("fieldFontStyle", "0")));
        this.mapOptions.put("fieldFontInterval", propUser.getProperty("fieldFontInterval", "100%"));
        this.mapOptions.put("fieldExpansion",  Boolean.parseBoolean(propUser.getProperty("fieldExpansion", "FALSE")));
        this.mapOptions.put("fieldSpacingWidth", propUser.getProperty("fieldSpacingWidth", "100"));
        this.mapOptions.put("fieldSpacingHeight", propUser.getProperty("fieldSpacingHeight", "20"));
        this.mapOptions.put("fieldSpacingFrame",  Boolean.parseBoolean(propUser.getProperty("fieldSpacingFrame", "FALSE")));
        this.mapOptions.put("fieldSpacing",  propUser.getProperty("fieldSpacing", "3"));
        this.mapOptions.put("fieldSpacingAlign",  Integer.parseInt(propUser.getProperty("fieldSpacingAlign", "1")));
        this.mapOptions.put("fieldSpacingFontName", propUser.getProperty("fieldSpacingFontName", "Tahoma"));
        this.mapOptions.put("fieldSpacingFontSize", propUser.getProperty("fieldSpacingFontSize", "10"));
        this.mapOptions.put("fieldSpacingFontStyle", Integer.parseInt(propUser.getProperty("fieldSpacingFontStyle", "0")));
        this.mapOptions.put("fieldSpacingFontInterval", propUser.getProperty("fieldSpacingFontInterval", "100%"));
        this.mapOptions.put("fieldSpacingRotate",  Boolean.parseBoolean(propUser.getProperty("fieldSpacingRotate", "FALSE")));
        this.mapOptions.put("repeatHeight",  propUser.getProperty("repeatHeight", "20"));
        this.mapOptions.put("repeatWidth",  propUser.getProperty("repeatWidth", "100"));
        this.mapOptions.put("repeatFrame",  Boolean.parseBoolean(propUser.getProperty("repeatFrame", "FALSE")));
        this.mapOptions.put("repeatType",  Integer.parseInt(propUser.getProperty("repeatType", "1")));
        this.mapOptions.put("borderDown",  propUser.getProperty("borderDown", "5"));
        this.mapOptions.put("borderLeft",  propUser.getProperty("borderLeft", "5"));
        this.mapOptions.put("borderRight",  propUser.getProperty("borderRight", "5"));
        this.mapOptions.put("borderUp",  propUser.getProperty("borderUp", "5"));
        this.mapOptions.put("borderFrame",  Boolean.parseBoolean(propUser.getProperty("borderFrame", "FALSE")));
        this.mapOptions.put("lineLength",  propUser.getProperty("lineLength", "50"));
    }
    
}
