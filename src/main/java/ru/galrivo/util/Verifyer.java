/*
 * Collects validation errors for a form and marks the matching Swing components with a red border.
 * An instance reads values either from a JPA entity, whose @Column fields are copied by reflection
 * into a map keyed by column name, or from a panel through a ComponentsManager2; the constructor
 * used fixes the mode. Subclasses record wrong fields in two maps, basic and alt, keyed by
 * component name with a message as value. Callers then ask whether anything is wrong, build
 * message strings, and call setWarningColorFields on the panel; setNormColorForAll resets the
 * borders.
 */
package ru.galrivo.util;

import java.awt.Color;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import org.hibernate.proxy.HibernateProxy;

import ru.galrivo.util.table.PanelWithTable;

public abstract class Verifyer {

    /**
     * Column name to field value, filled only in entity mode; addEntity can add more entries, and
     * a repeated column name overwrites the earlier value.
     */
    private final java.util.Map<String, Object> entityMap = new HashMap<>();
    /**
     * Component name to message; putting the same name again replaces its message, so each name is
     * counted once.
     */
    private final Map<String, String> wrongBasicFields = new HashMap<>();
    private final Map<String, String> wrongAltFields = new HashMap<>();
    public ComponentsManager2 comps;
    /**
     * ENTITY or PANEL, set only by the constructors; get and isEmptyField branch on it.
     */
    private int type;

    private static final int ENTITY = 10;
    private static final int PANEL = 12;

    public static final Color WARNING_COLOR = Color.RED;
    public static final Color NORM_BORDER_COLOR = new Color(204, 204, 204);
    public static final Color NORM_SCROLL_BORDER_COLOR = new Color(140, 140, 140);

    protected Verifyer(Object entity) {
        if (entity != null) {
            fillFieldsFromEntity(entity);
        }
        type = ENTITY;
    }

    protected void addEntity(Object entity) {
        fillFieldsFromEntity(entity);
    }

    /**
     * Panel mode leaves entityMap empty, so getString, getInteger and getDate return null here.
     */
    protected Verifyer(ComponentsManager2 comps) {
        this.comps = comps;
        type = PANEL;
    }

    public ComponentsManager2 getComponentsManager() {
        return comps;
    }

    /**
     * Only components found on the given panel under a name that is a key in wrongBasicFields are
     * highlighted; names with no component are ignored.
     */
    public void setWarningColorToBasicFields(Container panel) {
        ComponentsManager2 containerPanel = new ComponentsManager2(panel);
        Map<String, JComponent> compsOnPanel = containerPanel.getMapComponentsNames();
        for (String compName : compsOnPanel.keySet()) {
            if (wrongBasicFields.containsKey(compName)) {
                setWarningBorder(compsOnPanel.get(compName));
            }
        }
    }

    public void setWarningColorToAltFields(Container panel) {
        ComponentsManager2 containerPanel = new ComponentsManager2(panel);
        Map<String, JComponent> compsOnPanel = containerPanel.getMapComponentsNames();
        for (String compName : compsOnPanel.keySet()) {
            if (wrongAltFields.containsKey(compName)) {
                setWarningBorder(compsOnPanel.get(compName));
            }
        }
    }

    /**
     * Highlighted components other than JScrollPane get a CompoundBorder, which setNormColorForAll
     * uses to spot them; combo boxes, table panels and LblScrollPanel get no inner padding, the
     * rest a 2-pixel inset.
     */
    public static void setWarningBorder(JComponent component) {
        Border border = BorderFactory.createLineBorder(WARNING_COLOR);
        if (component instanceof JScrollPane) {
            component.setBorder(BorderFactory.createLineBorder(WARNING_COLOR));
        } else if (component instanceof JComboBox || component instanceof PanelWithTable || component instanceof LblScrollPanel) {
            Border emptyBorder = BorderFactory.createEmptyBorder(0, 0, 0, 0);
            component.setBorder(BorderFactory.createCompoundBorder(border, emptyBorder));
        } else {
            Border emptyBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);
            component.setBorder(BorderFactory.createCompoundBorder(border, emptyBorder));
        }
    }

    public void setWarningColorFields(Container panel) {
        setWarningColorToAltFields(panel);
        setWarningColorToBasicFields(panel);
    }

    /**
     * The border of a fresh JTextField is the default for plain fields; a JScrollPane is always
     * reset to the grey line, and any other component is reset only when its border is a
     * CompoundBorder, so other borders stay as they are.
     */
    public static void setNormColorForAll(Container panel) {
        JTextField txtTemp = new JTextField();
        Border border = txtTemp.getBorder();
        ComponentsManager2 containerPanel = new ComponentsManager2(panel);
        Map<String, JComponent> compsOnPanel = containerPanel.getMapComponentsNames();
        for (String compName : compsOnPanel.keySet()) {
            if (compsOnPanel.get(compName) instanceof JScrollPane) {
                compsOnPanel.get(compName).setBorder(BorderFactory.createLineBorder(NORM_SCROLL_BORDER_COLOR));
            } else if (compsOnPanel.get(compName).getBorder() instanceof CompoundBorder) {
                if (compsOnPanel.get(compName) instanceof PanelWithTable) {
                    compsOnPanel.get(compName).setBorder(null);
                } else if (compsOnPanel.get(compName) instanceof LblScrollPanel) {
                    compsOnPanel.get(compName).setBorder(BorderFactory.createLineBorder(NORM_BORDER_COLOR));
                } else {
                    compsOnPanel.get(compName).setBorder(border);
                }
            }
        }
    }

    public void addWrongBasicField(String name, String wrongLine) {
        wrongBasicFields.put(name, wrongLine);
    }

    public void addWrongAltField(String name, String wrongLine) {
        wrongAltFields.put(name, wrongLine);
    }

    /**
     * Joins the messages with ", " in HashMap order, which is not fixed; trim drops the last space
     * and the trailing comma is cut, so "A" and "B" give "A, B", and an empty map gives "".
     */
    public String getWrongBasicString() {
        StringBuilder res = new StringBuilder();
        for (String name : wrongBasicFields.keySet()) {
            res.append(wrongBasicFields.get(name)).append(", ");
        }
        String result = res.toString().trim();
        if (result.endsWith(",")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    public String getWrongAltString() {
        StringBuilder res = new StringBuilder();
        for (String name : wrongAltFields.keySet()) {
            res.append(wrongAltFields.get(name)).append(", ");
        }
        String result = res.toString().trim();
        if (result.endsWith(",")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Basic messages come first, and a separator is added only when both parts are non-empty.
     */
    public String getWrongString() {
        StringBuilder res = new StringBuilder();
        String wrongBasicString = getWrongBasicString();
        String wrongAltString = getWrongAltString();
        if (!wrongBasicString.isEmpty()) {
            res.append(wrongBasicString);
        }
        if (!wrongAltString.isEmpty()) {
            if (!wrongBasicString.isEmpty()) {
                res.append(", ");
            }
            res.append(wrongAltString);
        }
        return res.toString();
    }

    /**
     * Lists at most count messages and appends "..." when some were left out; with three entries
     * and count 2 the result is "A, B...", and count 0 with entries gives "...".
     */
    public String getPartWrongAltString(int count) {
        StringBuilder res = new StringBuilder();
        boolean all = true;
        if (wrongAltFields.keySet().size() <= count) {
            for (String name : wrongAltFields.keySet()) {
                res.append(wrongAltFields.get(name)).append(", ");
            }
        } else {
            List<String> list = new ArrayList<>();
            int i = 0;
            for (String st : wrongAltFields.keySet()) {
                if (i < count) {
                    list.add(st);
                } else {
                    all = false;
                }
                i++;
            }
            for (String name : list) {
                res.append(wrongAltFields.get(name)).append(", ");
            }
        }
        String result = res.toString().trim();
        if (result.endsWith(",")) {
            result = result.substring(0, result.length() - 1);
        }
        if (!all) {
            result += "...";
        }
        return result;
    }

    public boolean isWrongBasicFields() {
        return !wrongBasicFields.isEmpty();
    }

    public boolean isWrongAltFields() {
        return !wrongAltFields.isEmpty();
    }

    public boolean isWrongFields() {
        if (wrongAltFields.isEmpty() && wrongBasicFields.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * In entity mode the stored value is cast to String, so a non-String column throws
     * ClassCastException; in panel mode the text comes from the named component.
     */
    protected String get(String name) {
        if (type == ENTITY) {
            if (!entityMap.containsKey(name)) {
                return null;
            }
            return (String) (entityMap.get(name));
        } else {
            return comps.getTextFromComponent(name);
        }
    }

    /**
     * Reads only entityMap whatever the mode; the cast throws ClassCastException if the column
     * holds another type, and getInteger and getDate follow the same rule.
     */
    protected String getString(String name) {
        if (!entityMap.containsKey(name)) {
            return null;
        }
        return (String) (entityMap.get(name));
    }

    protected Integer getInteger(String name) {
        if (!entityMap.containsKey(name)) {
            return null;
        }
        return (Integer) (entityMap.get(name));
    }

    protected Date getDate(String name) {
        if (!entityMap.containsKey(name)) {
            return null;
        }
        return (Date) (entityMap.get(name));
    }

    /**
     * Entity mode: a missing key, a null value or an empty String count as empty, any other
     * non-null value does not. Panel mode: a table panel is empty with zero rows, other components
     * when their text is empty.
     */
    protected boolean isEmptyField(String name) {
        if (type == ENTITY) {
            if (!entityMap.containsKey(name)) {
                return true;
            } else if (entityMap.get(name) == null) {
                return true;
            } else if (entityMap.get(name) instanceof String) {
                return ((String) entityMap.get(name)).isEmpty();
            }
        } else if (type == PANEL) {
            if (comps.getComponent(name) instanceof PanelWithTable) {
                PanelWithTable tablePanel = (PanelWithTable) comps.getComponent(name);
                return tablePanel.getTable().getModel().getRowCount() < 1;
            }
            return comps.getTextFromComponent(name).isEmpty();
        }
        return false;
    }

    protected boolean isEmpty(String st) {
        return st == null || st.equals("");
    }

    protected boolean isEmpty(Date d) {
        return d == null;
    }

    protected boolean isEmpty(Integer i) {
        return i == null;
    }

    /**
     * Final, so the constructor calls a method subclasses cannot override.
     */
    protected final void fillFieldsFromEntity(Object entity) {
        Object object = null;
        // A Hibernate proxy is replaced by its real object, so the reflection below sees the
        // entity's own class and field values.
        if (entity instanceof HibernateProxy) {
            HibernateProxy proxy = (HibernateProxy) entity;
            object = proxy.getHibernateLazyInitializer().getImplementation();
        } else {
            object = entity;
        }

        Class<? extends Object> objClass = object.getClass();
        if (objClass.isAnnotationPresent(Entity.class)) {
            // getDeclaredFields returns only fields of this class, so @Column fields inherited
            // from a superclass are not copied.
            Field[] fields = objClass.getDeclaredFields();
            for (Field field : fields) {
                try {
                    if (field.isAnnotationPresent(Column.class)) {
                        field.setAccessible(true);
                        String columnName = field.getAnnotation(Column.class).name();
                        // The map key is the name set in @Column, not the Java field name.
                        entityMap.put(columnName, field.get(object));
                    }
                } catch (IllegalArgumentException ex) {
                    Logger.getLogger(ComponentsManager2.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(ComponentsManager2.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        } else {
            // A class without @Entity is logged and rejected with an unchecked exception, so the
            // verifier is never built with an empty map by mistake.
            Logger.getLogger(ComponentsManager2.class.getName()).log(Level.SEVERE, "not Entity-class");
            throw new RuntimeException("not Entity-class");
        }
    }
}
