/*
 * Binds Swing form components to JPA entity objects by component name. A manager is built either
 * by walking a container tree or from an explicit list. It records every JComponent it finds in
 * one map and the named ones in a name-to-component map, and all later lookups go through the name
 * map. fillFieldsFromEntity and fillEntityFromFields copy values in each direction by matching the
 * @Column name of each declared entity field to a component of the same name, converting dates,
 * times, combo positions and booleans on the way. Listener helpers route key, item and button
 * events to an InterformListener so a form can react to any edit.
 */
package ru.galrivo.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

import org.hibernate.proxy.HibernateProxy;

public class ComponentsManager2 {

    /**
     * Every collected component, keyed by itself, with its name as value; unnamed components map
     * to null but still take part in clearing, listener wiring and combo filling.
     */
    private final Map<JComponent, String> mapComps = new HashMap<>();
    /**
     * Reverse lookup holding only named components; with duplicate names the last put wins, and
     * since prepareMaps iterates a HashSet that order is not fixed.
     */
    private final Map<String, JComponent> mapNames = new HashMap<>();
    


    /**
     * Walks the whole tree under panel; the panel itself is not registered, only the components
     * inside it.
     */
    public ComponentsManager2(Container panel) {
        prepareMaps(panel);
    }

    /**
     * Registers exactly the given components without descending into their children.
     */
    public ComponentsManager2(JComponent... comps) {
        for (JComponent comp : comps) {
            // The name may be null, in which case the component is kept only in mapComps.
            mapComps.put(comp, comp.getName());
            if (comp.getName() != null) {
                mapNames.put(comp.getName(), comp);
            }
        }
    }

    /**
     * Returns the live map, so changes made by the caller affect this manager.
     */
    public Map<JComponent, String> getMapComponents() {
        return mapComps;
    }

    public Map<String, JComponent> getMapComponentsNames() {
        return mapNames;
    }

    /**
     * For each combo box whose name the FillerListModel reports as known, replaces its items with
     * that model's strings; combos with no matching model are left as they are.
     */
    public void fillComboBoxModel(FillerListModel models) {
        Set<JComponent> compNames = mapComps.keySet();
        for (JComponent comp : compNames) {
            String fieldName = mapComps.get(comp);
            if (comp != null && comp instanceof JComboBox) {
                JComboBox cmb = (JComboBox) comp;
                if (models.isHas(fieldName)) {
                    fillComboBox(cmb, models.getModel(fieldName));
                }
            }
        }
    }

    /**
     * Removing all items first leaves the combo with exactly the model's items in list order, and
     * the previous selection is lost.
     */
    private void fillComboBox(JComboBox component, List<String> model) {
        component.removeAllItems();
        for (String item : model) {
            component.addItem(item);
        }
    }

    /**
     * Hooks every text component, combo box, check box and radio button so that the observer's
     * action(null) runs on edits; calling it twice adds a second set of listeners and doubles
     * notifications.
     */
    public void fillListeners(InterformListener observer) {
        for (JComponent component : mapComps.keySet()) {
            if (component instanceof JTextComponent) {
                // KeListener fires on both keyTyped and keyReleased, so one keystroke usually
                // notifies twice.
                component.addKeyListener(new KeListener(observer));
            }
            else if (component instanceof JComboBox) {
                JComboBox cmb = (JComboBox) component;
                // A combo selection change raises a DESELECTED and a SELECTED item event, so the
                // observer may run twice per change.
                cmb.addItemListener(new ItListener(observer));
                if (cmb.isEditable()) {
                    // Typing in an editable combo raises no item event until the text is
                    // committed, so the editor gets its own key listener; the cast expects the
                    // editor component to be a JTextField.
                    JTextField editorComponent = (JTextField) cmb.getEditor().getEditorComponent();
                    editorComponent.addKeyListener(new KeListener(observer));
                }
            }
            else if (component instanceof JCheckBox) {
                ((JCheckBox)component).addItemListener(new ItListener(observer));
            }
            else if (component instanceof JRadioButton) {
                ((JRadioButton)component).addItemListener(new ItListener(observer));
            }
        }

    }

    /**
     * Gathers components at every nesting depth: it first builds the set of all containers
     * reachable from panel, then registers the direct children of each.
     */
    private void prepareMaps(Container panel) {
            Set<java.awt.Container> panelSet = new HashSet<>();
            panelSet.add(panel);
            // expand the set with nested containers until no new ones are found
            while (addNestedContainers(panelSet)); 
            
            // Every JComponent is itself a Container, so the set holds every Swing component in
            // the tree, and visiting each one's direct children registers each component once as a
            // key.
            Iterator<Container> it = panelSet.iterator();
            while (it.hasNext()) {
                java.awt.Component[] components = null;
                Container container = it.next();
                // A JMenu keeps its items in its popup menu rather than as ordinary children, so
                // getMenuComponents is used to reach them.
                if (container instanceof JMenu) {
                    components = ((JMenu) container).getMenuComponents();
                } else {
                    components = container.getComponents();
                }

                for (int i = 0; i < components.length; i++) {
                    if (components[i] instanceof JComponent) {
                        // Plain AWT components that are not JComponents are not registered,
                        // although AWT containers were still walked, so Swing components inside
                        // them are found.
                        mapComps.put((JComponent) components[i], components[i].getName());
                        if (components[i].getName() != null) {
                            mapNames.put(components[i].getName(), (JComponent) components[i]);
                        }
                    }
                }

            }

    }

    /**
     * Runs one expansion pass, adding the direct child containers of every container already in
     * the set. It returns true only if at least one was new, and that result ends the caller's
     * loop. Example: root holds panel A, which holds field B. Pass 1 adds A, pass 2 adds B, and
     * pass 3 adds nothing and returns false. Each pass rescans the whole set.
     */
    private boolean addNestedContainers(Set<java.awt.Container> setPanels){
        Set<java.awt.Container> enclPanels = new HashSet<>();
        for (java.awt.Container panel : setPanels) {
            Set<java.awt.Container> subPanels = getAllPanelsFromOne(panel);
            if (subPanels != null ){
                enclPanels.addAll(subPanels);
            }
        }
        boolean res = false;
        for (java.awt.Container enclPanel : enclPanels) {
            // Set.add returns false for containers already present, so revisits add nothing and
            // the caller's loop cannot run forever.
            if (setPanels.add(enclPanel)) {
                res = true;
            }
        }
        return res;
    }

    /**
     * Returns the direct children that are Containers, or null rather than an empty set when there
     * are none, so callers must check for null.
     */
    private Set<java.awt.Container> getAllPanelsFromOne(java.awt.Container panel){
        Set<java.awt.Container> panels = new HashSet<>();
        boolean res = false;
        java.awt.Component[] arr = panel.getComponents();
        for (java.awt.Component component : arr) {
            if (component instanceof java.awt.Container){
                res = true;
                panels.add((java.awt.Container)component);
            }
        }
        if (res) {
            return panels;
        }
        return null;
    }

    /**
     * Makes btn fill field from a date chooser via SOptionPane, without notifying anyone
     * afterwards.
     */
    public void commitDateField(Window parent,SDataTextField field, JButton btn){
             btn.addActionListener(new BtnListener(parent,field,null));
    }

    /**
     * Works like the three-argument form but calls observer.action(null) once a date has been set.
     */
    public void commitDateField(Window parent,SDataTextField field, JButton btn, InterformListener observer){
             btn.addActionListener(new BtnListener(parent,field,observer));
    }

    /**
     * Button handler that fills a date field from a calendar dialog owned by parent.
     */
    class BtnListener implements ActionListener {
        private final InterformListener observer;
        private final SDataTextField field;
        private Window parent=null;
        public BtnListener(Window parent,SDataTextField field, InterformListener observer) {
            this.parent=parent;
            this.observer = observer;
            this.field=field;
            this.parent=parent;
        }

        @Override
        public void actionPerformed(ActionEvent arg0) {
            // With no field or no parent window, a click does nothing.
            if (field!=null && parent!=null) {
                // The observer is told only when the dialog call returns true, and stays silent on
                // any other outcome.
                if (SOptionPane.setDateFromCalendarInField(parent,field)) {
                    if (observer != null) observer.action(null);
                }
            }
        }
    }

    /**
     * Change listener that forwards every change to the observer; the event itself is not passed
     * on.
     */
    class ChanListener implements ChangeListener {

        private final InterformListener observer;

        public ChanListener(InterformListener obs) {
            observer = obs;
        }

        @Override
        public void  stateChanged(ChangeEvent arg0) {
            observer.action(null);
        }
    }

    /**
     * Key handler that reports every typed or released key to the observer; pressed keys are
     * ignored.
     */
    class KeListener extends KeyAdapter {

        private final InterformListener observer;

        public KeListener(InterformListener obs) {
            observer = obs;
        }

        @Override
        public void keyTyped(KeyEvent arg0) {
            observer.action(null);
        }

        @Override
        public void keyReleased(KeyEvent arg0) {
            observer.action(null);
        }
    }


    /**
     * Item handler that reports every select and deselect event to the observer.
     */
    class ItListener implements ItemListener {

        private final InterformListener observer;

        public ItListener(InterformListener obs) {
            observer = obs;
        }

        @Override
        public void itemStateChanged(ItemEvent arg0) {
            observer.action(null);
        }
    }

    /**
     * Returns null for an unknown name or an unnamed component, and every lookup helper below
     * relies on this.
     */
    public JComponent getComponentByName(String name) {
        return mapNames.get(name);
    }

    /**
     * Resets each registered input to empty; labels, buttons and lists are left untouched.
     */
    public void clearFields(){
        for (JComponent component : mapComps.keySet()) {
            // JFormattedTextField must be tested before JTextComponent because it is a subclass,
            // and setting its value to null clears the committed value, which setText alone would
            // not.
            if (component instanceof JFormattedTextField) {
                JFormattedTextField textField = (JFormattedTextField) component;
                textField.setValue(null);
            }
            else if (component instanceof JTextComponent) {
                JTextComponent textField = (JTextComponent) component;
                textField.setText("");
            }
            else if (component instanceof JComboBox) {
                JComboBox  comboBox = (JComboBox) component;
                // Index -1 removes the selection, so getSelectedItem later returns null.
                comboBox.setSelectedIndex(-1);                
            }
            else if (component instanceof JCheckBox) {
                JCheckBox checkBox = (JCheckBox)component;
                checkBox.setSelected(false);
            }
            else if (component instanceof JRadioButton) {
                JRadioButton radioButton = (JRadioButton)component;
                radioButton.setSelected(false);
            }
        }
    }

    /**
     * Reads a component's state as a string. It gives "" for an empty formatted field or a combo
     * with no selection, and "true" or "false" for check boxes and radio buttons. It gives null
     * when the name is unknown or the component has another type, such as a label.
     */
    public String getTextFromComponent(String key) {
        String result = null;
 
        JComponent component = getComponentByName(key);

        if (component  instanceof JFormattedTextField) {
            
            JFormattedTextField textField = (JFormattedTextField) component;
            // The committed value is read, not the visible text, so an edit that has not been
            // committed is not reflected.
            if (textField.getValue()==null) return ""; 
            result = textField.getValue().toString();
        }
        else if (component instanceof JTextComponent) {
            JTextComponent textField = (JTextComponent) component;
            result = textField.getText();
        }
        else if (component instanceof JComboBox) {
            JComboBox comboBox = (JComboBox) component;
            if (comboBox.getSelectedItem()==null) {
                result = "";
            }
            else {
                result = comboBox.getSelectedItem().toString();
            }
        }
        else if (component instanceof JCheckBox) {
            JCheckBox checkBox = (JCheckBox)component;
            result = Boolean.toString(checkBox.isSelected());
        }
        else if (component instanceof JRadioButton) {
            JRadioButton radioButton = (JRadioButton)component;
            result = Boolean.toString(radioButton.isSelected());
        }
        return result;
    }
    
    /**
     * Writes a string into the named component; unknown names and unsupported types are ignored
     * without error.
     */
    public void setTextToComponent(String key, String text) {
        JComponent component = getComponentByName(key);
        if (component  instanceof JFormattedTextField) {
            JFormattedTextField textField = (JFormattedTextField) component;
            // The string itself becomes the value, so getTextFromComponent returns it unchanged.
            textField.setValue(text);
                }
        else if (component instanceof JTextComponent) {
            JTextComponent textField = (JTextComponent) component;
            textField.setText(text);
        }
        else if (component instanceof JLabel) {
            JLabel label = (JLabel)component;
            label.setText(text);
        }
        else if (component instanceof JComboBox) {
            JComboBox  comboBox = (JComboBox) component;
            // Selects the item equal to text; in a non-editable combo with no equal item, the
            // selection stays as it was.
            comboBox.setSelectedItem(text);
        }
        else if (component instanceof JCheckBox) {
            JCheckBox checkBox = (JCheckBox)component;
            // parseBoolean gives true only for "true" in any letter case; null or any other text
            // unchecks the box.
            checkBox.setSelected(Boolean.parseBoolean(text));
        }
        else if (component instanceof JRadioButton) {
            JRadioButton radioButton = (JRadioButton)component;
            radioButton.setSelected(Boolean.parseBoolean(text));
        }
    }

    /**
     * Each typed lookup returns null for an unknown name and throws ClassCastException when the
     * named component has another type.
     */
    public JFormattedTextField getFormattedTextField(String key) {
        return (JFormattedTextField) getComponentByName(key);
    }

    public JTextField getTextField(String key) {
        return (JTextField) getComponentByName(key);
    }

    public JComponent getComponent(String key) {
        return  getComponentByName(key);
    }

    public SKodDTextField getKodDTextField(String key) {
        return (SKodDTextField) getComponentByName(key);
    }
    
    public JTextArea getTextArea(String key) {
        return (JTextArea) getComponentByName(key);
    }
    
    public JRadioButton getRadioButton(String key) {
        return (JRadioButton) getComponentByName(key);
    }

    public JComboBox getComboBox(String key) {
        return (JComboBox) getComponentByName(key);
    }
    
    public JCheckBox getCheckBox(String key) {
        return (JCheckBox) getComponentByName(key);
    }
    
    public JButton getButton(String key) {
        return (JButton) getComponentByName(key);
    }
    
    public JLabel getLabel(String key) {
        return (JLabel) getComponentByName(key);
    }
    
    public JList getJList(String key) {
        return (JList) getComponentByName(key);
    }
    
    public void fillFieldsFromEntity(Object entity) {
        Object object;
        // A lazy proxy is unwrapped to its real instance: the runtime proxy subclass does not
        // report @Entity, which is not an inherited annotation, and its own declared fields do not
        // hold the entity's values.
        if (entity instanceof HibernateProxy) {
            HibernateProxy hibernateProxy = (HibernateProxy) entity;
            object = hibernateProxy.getHibernateLazyInitializer().getImplementation();
        } else {
            object = entity;
        }
        Class<? extends Object> objClass = object.getClass();
        if (objClass.isAnnotationPresent(Entity.class)) {
            Field[] fields = objClass.getDeclaredFields();
            for (Field field : fields) {
                try {
                    if (field.isAnnotationPresent(Column.class)) {
                        // Entity fields are normally private; without this call, each get would
                        // throw IllegalAccessException.
                        field.setAccessible(true);
                        String columnName = field.getAnnotation(Column.class).name();
                        JComponent component = getComponentByName(columnName);
                        if (component instanceof JFormattedTextField) {
                            // Only Date fields are written into formatted fields; a formatted
                            // field bound to any other type is left untouched.
                            if (field.getType() == Date.class) {
                                Temporal anno = field.getAnnotation(Temporal.class);
                                if (anno.value() == TemporalType.DATE) {

                                    if (field.get(object) != null) {
                                        // Uses the default-style date format of the default
                                        // locale; fillEntityFromFields parses with the same
                                        // format, so the text survives the round trip.
                                        DateFormat format = DateFormat.getDateInstance();
                                        Date d = (Date) field.get(object);
                                        ((JFormattedTextField) component).setValue(format.format(d));
                                    } else {
                                        ((JFormattedTextField) component).setValue("");
                                    }
                                } else if (anno.value() == TemporalType.TIME) {
                                    if (field.get(object) != null) {
                                        DateFormat format = DateFormat.getTimeInstance(DateFormat.SHORT);
                                        Date d = (Date) field.get(object);
                                        String t = format.format(d);
                                        // Pads a one-digit hour so that times line up in a
                                        // fixed-width field: for example "9:05", four characters,
                                        // becomes "09:05".
                                        if (t.length() < 5) {
                                            t = "0" + t;
                                        }
                                        ((JFormattedTextField) component).setValue(t);
                                    } else {
                                        ((JFormattedTextField) component).setValue("");
                                    }
                                }
                            }
                        } else if (component instanceof JTextComponent) {
                            // The value's toString is shown, so a number appears as its plain text
                            // and null becomes an empty field.
                            if (field.get(object) != null) {
                                ((JTextComponent) component).setText(field.get(object).toString());
                            } else {
                                ((JTextComponent) component).setText("");
                            }
                        } else if (component instanceof JComboBox) {
                            JComboBox cb = (JComboBox) component;
                            if (field.get(object) != null) {
                                // A String column selects the matching item, while an Integer
                                // column is read as a position in the list.
                                if (field.getType() == String.class) {
                                    cb.setSelectedItem(field.get(object));
                                } else if (field.getType() == Integer.class) {
                                    Object value = field.get(object);
                                    Integer index = (Integer) value;
                                    // Example with three items: 1 selects the second item, -2
                                    // clears the selection, and 7 is out of range, so the Integer
                                    // 7 itself is passed to setSelectedItem.
                                    if (index < 0)  cb.setSelectedItem(null);
                                    else {
                                        if  ( index >= 0 &&  index < cb.getItemCount() ) { cb.setSelectedIndex(index);}
                                        else cb.setSelectedItem(value);
                                    }
                                }
                            } else {
                                cb.setSelectedItem(null);
                            }
                        }
                        else if (component instanceof JCheckBox) {
                            // Only Boolean fields are shown, and null displays as unchecked.
                            if (field.getType() == Boolean.class) {
                                if (field.get(object) != null) {
                                    ((JCheckBox) component).setSelected(Boolean.parseBoolean(field.get(object).toString()));
                                } else {
                                            ((JCheckBox) component).setSelected(false);
                                }
                            }
                        }
                    }
                } catch (IllegalArgumentException ex) {
                    // Failures are logged per field and the loop moves on, so one bad field does
                    // not stop the others being shown.
                    Logger.getLogger(ComponentsManager2.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(ComponentsManager2.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        } else {
            Logger.getLogger(ComponentsManager2.class.getName()).log(Level.SEVERE, "not Entity-class");
            // An object whose class has no @Entity is rejected with an unchecked exception after
            // logging.
            throw new RuntimeException("not Entity-class");
        }
    }


    public void fillEntityFromFields(Object entity) {
        if (entity == null) return;
        Object object;
        if (entity instanceof HibernateProxy) {
            HibernateProxy hibernateProxy = (HibernateProxy) entity;
            object = hibernateProxy.getHibernateLazyInitializer().getImplementation();
        } else {
            object = entity;
        }
        Class<? extends Object> objClass = object.getClass();
        if (objClass.isAnnotationPresent(Entity.class)) {
            Field[] fields = objClass.getDeclaredFields();

            for (Field field : fields) {
                try {
                    if (field.isAnnotationPresent(Column.class)) {
                        field.setAccessible(true);
                        String columnName = field.getAnnotation(Column.class).name();

                        JComponent component = getComponentByName(columnName);
                        if (component instanceof JFormattedTextField) {
                            if (field.getType() == Date.class) {
                                Temporal anno = field.getAnnotation(Temporal.class);
                                // The committed value is read, so text typed but not yet committed
                                // is not saved.
                                Object fieldValue = ((JFormattedTextField) component).getValue();
                                if (anno.value() == TemporalType.DATE) {
                                    DateFormat format = DateFormat.getDateInstance();
                                    // A null value leaves the field unchanged while an empty
                                    // string sets it to null, so the two cases differ.
                                    if (fieldValue != null) {
                                        String strDate = fieldValue.toString();
                                        if (!strDate.equals("")) {
                                            // Text that does not parse raises ParseException,
                                            // which is logged, and this field keeps its old value.
                                            field.set(object, format.parse(strDate));
                                        }else{
                                            field.set(object, null);
                                        }
                                    }

                                } else if (anno.value() == TemporalType.TIME) {
                                    DateFormat format = DateFormat.getTimeInstance(DateFormat.SHORT);
                                    if (fieldValue != null) {
                                        String strTime = fieldValue.toString();
                                        if (!strTime.equals("")) {
                                            field.set(object, format.parse(fieldValue.toString()));
                                        }else{
                                            field.set(object, null);
                                        }
                                    }
                                }
                            }
                        } else if (component instanceof JTextComponent) {
                            // Only String and Integer fields take text from these components;
                            // fields of other types keep their values.
                            if (field.getType() == String.class) {
                                String columnDefinition = field.getAnnotation(Column.class).columnDefinition();
                                String txt = ((JTextComponent) component).getText(); 
                                // Columns declared as TEXT keep the full text, and any other
                                // String column is cut to its length attribute. For example, with
                                // length 10 a 15-character entry keeps only its first 10
                                // characters.
                                if (!columnDefinition.equals("TEXT")) {
                                    Integer columnLength = field.getAnnotation(Column.class).length();
                                    if (txt.length() > columnLength) {
                                        txt = txt.substring(0, columnLength);
                                    }
                                }
                                field.set(object, txt);
                            }
                            else if (field.getType() == Integer.class) {
                                String st = ((JTextComponent) component).getText();
                                // Empty text clears the number, and text that SUtil.isNum rejects
                                // leaves the previous value in place.
                                if (st.isEmpty()) field.set(object, null);  
                                else if (SUtil.isNum(st)) {
                                    int value = Integer.parseInt(st);
                                    field.set(object, value); 
                                }
                            }
                        } else if (component instanceof JComboBox) {
                            // Unlike text fields, combo text is always cut to the column length,
                            // and no selection stores "" rather than null.
                            if (field.getType() == String.class) {
                                Integer columnLength = field.getAnnotation(Column.class).length();
                                Object selItem = ((JComboBox) component).getSelectedItem();
                                String txt = "";
                                if (selItem != null) {
                                    txt = selItem.toString();
                                }
                                if (txt.length() > columnLength) {
                                    txt = txt.substring(0, columnLength);
                                }
                                field.set(object, txt);
                            }
                            else if (field.getType() == Integer.class) {
                                // The stored number is the selection's position, matching how
                                // fillFieldsFromEntity turns an Integer back into a selection; -1
                                // means nothing is selected and is stored as null.
                                if (((JComboBox) component).getSelectedIndex() == -1){
                                    field.set(object, null);
                                } 
                                else {
                                field.set(object, ((JComboBox) component).getSelectedIndex());
                            }
                            }
                        }
                        else if (component instanceof JCheckBox) {
                            if (field.getType() == Boolean.class) {
                                    // The primitive result is boxed to Boolean, so this field is
                                    // never left null here.
                                    field.set(object, (((JCheckBox) component).isSelected()) );
                            }
                        }
                    }
                } catch (ParseException ex) {
                    // Each failure is logged and the loop continues, so one bad value does not
                    // stop the rest being copied.
                    Logger.getLogger(ComponentsManager2.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalArgumentException ex) {
                    Logger.getLogger(ComponentsManager2.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(ComponentsManager2.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        } else {
            Logger.getLogger(ComponentsManager2.class.getName()).log(Level.SEVERE, "not Entity-class");
            throw new RuntimeException("not Entity-class");
        }

    }

    public void setValueToEntityField(Object entity, String fieldName, String value) {
        if (entity == null) return;
        Object object;
        if (entity instanceof HibernateProxy) {
            HibernateProxy hibernateProxy = (HibernateProxy) entity;
            object = hibernateProxy.getHibernateLazyInitializer().getImplementation();
        } else {
            object = entity;
        }
        Class<? extends Object> objClass = object.getClass();
        if (objClass.isAnnotationPresent(Entity.class)) {
            Field[] fields = objClass.getDeclaredFields();

            for (Field field : fields) {
                try {
                    if (field.isAnnotationPresent(Column.class)) {
                        field.setAccessible(true);
                        String columnName = field.getAnnotation(Column.class).name();
                        // Scanning does not stop at the first match, so every column with this
                        // name is set.
                        if (columnName.equals(fieldName)) {

                            if (field.getType() == String.class) {
                                String columnDefinition = field.getAnnotation(Column.class).columnDefinition();
                                // Example: "  abc  " becomes "abc" before the length check, so
                                // surrounding spaces never count against the limit.
                                String txt = value.trim();
                                if (!columnDefinition.equals("TEXT")) {
                                    Integer columnLength = field.getAnnotation(Column.class).length();
                                    if (txt.length() > columnLength) {
                                        txt = txt.substring(0, columnLength);
                                    }
                                }
                                field.set(object, txt);
                            }

                        }
                    }
                } catch (IllegalArgumentException ex) {
                    Logger.getLogger(ComponentsManager2.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(ComponentsManager2.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        } else {
            Logger.getLogger(ComponentsManager2.class.getName()).log(Level.SEVERE, "not Entity-class");
            throw new RuntimeException("not Entity-class");
        }

    }

}
