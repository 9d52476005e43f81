/*
 * Checks that ComponentsManager2 moves values both ways between an annotated entity and Swing
 * fields matched by component name, and that a Verifyer subclass reports and marks empty fields.
 * Fields are found by their names, including those inside a nested panel. The entity's @Column
 * names are the keys, and the column length and @Temporal type shape the converted values. The
 * single test runs in order: fill the fields from the entity, edit the fields and write them back,
 * then clear the fields and verify.
 */
package ru.galrivo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

import org.junit.Test;

public class FormBindingTest {

    @Entity
    static class Person {
        /**
         * The length of 10 is what fillEntityFromFields cuts the name to further down.
         */
        @Column(name = "NAME", length = 10)
        String name = "Иванов";
        @Column(name = "BDATE")
        @Temporal(TemporalType.DATE)
        Date born = new GregorianCalendar(2024, 2, 15).getTime();
        @Column(name = "KIND")
        Integer kind = 2;
        @Column(name = "ACTIVE")
        Boolean active = true;
    }

    static class PersonVerifyer extends Verifyer {
        PersonVerifyer(ComponentsManager2 comps) {
            super(comps);
            if (isEmptyField("NAME")) addWrongBasicField("NAME", "Фамилия");
            if (isEmptyField("BDATE")) addWrongAltField("BDATE", "Дата рождения");
            if (isEmptyField("KIND")) addWrongAltField("KIND", "Вид");
        }
    }

    /**
     * Gives a component the name under which the manager matches it to a column, and returns it
     * for inline use.
     */
    private static <T extends javax.swing.JComponent> T named(T c, String name) {
        c.setName(name);
        return c;
    }

    /**
     * A field counts as marked when its border is a CompoundBorder whose outer part is a red
     * LineBorder.
     */
    private static boolean red(javax.swing.JComponent c) {
        return c.getBorder() instanceof CompoundBorder
                && ((CompoundBorder) c.getBorder()).getOutsideBorder() instanceof LineBorder
                && Color.RED.equals(((LineBorder) ((CompoundBorder) c.getBorder()).getOutsideBorder()).getLineColor());
    }

    @Test
    public void fieldsAndEntityExchangeValuesAndVerifyerMarksWrongFields() {
        JPanel panel = new JPanel();
        JPanel inner = new JPanel();
        JTextField name = named(new JTextField(), "NAME");
        SDataTextField born = named(new SDataTextField(), "BDATE");
        JComboBox<String> kind = named(new JComboBox<>(new String[]{"a", "b", "c"}), "KIND");
        JCheckBox active = named(new JCheckBox(), "ACTIVE");
        panel.add(name);
        panel.add(inner);
        // These three fields sit one panel deeper, so the lookup must search nested containers.
        inner.add(born);
        inner.add(kind);
        inner.add(active);

        ComponentsManager2 comps = new ComponentsManager2(panel);
        Person p = new Person();
        comps.fillFieldsFromEntity(p);
        assertEquals("Иванов", name.getText());
        assertEquals("15.03.2024", born.getValue());
        assertEquals(2, kind.getSelectedIndex());
        assertTrue(active.isSelected());
        // Making the combo editable must still leave the value set as an index, not as text.
        kind.setEditable(true);
        comps.fillFieldsFromEntity(p);
        assertEquals(2, kind.getSelectedIndex());
        kind.setEditable(false);

        name.setText("Петров-Водкин");
        born.setValue("01.04.2024");
        kind.setSelectedIndex(0);
        active.setSelected(false);
        comps.fillEntityFromFields(p);
        // "Петров-Водкин" has 13 characters; with length 10 only the first ten, "Петров-Вод", are
        // stored.
        assertEquals("Петров-Вод", p.name);
        assertEquals(new GregorianCalendar(2024, 3, 1).getTime(), p.born);
        assertEquals(Integer.valueOf(0), p.kind);
        assertFalse(p.active);

        comps.clearFields();
        // A selection is made again after clearing so that KIND is not empty and only NAME and
        // BDATE are reported.
        kind.setSelectedIndex(1);
        javax.swing.border.Border kindBorder = kind.getBorder();
        PersonVerifyer v = new PersonVerifyer(new ComponentsManager2(panel));
        assertTrue(v.isWrongBasicFields() && v.isWrongAltFields());
        // The basic label comes first, then the alternative one, joined by a comma and a space.
        assertEquals("Фамилия, Дата рождения", v.getWrongString());
        v.setWarningColorFields(panel);
        assertTrue(red(name) && red(born));
        // KIND was not reported, so its border must stay as it was.
        assertEquals(kindBorder, kind.getBorder());
        Verifyer.setNormColorForAll(panel);
        assertFalse(red(name) || red(born));
    }
}
