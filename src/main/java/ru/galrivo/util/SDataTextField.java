/*
 * Formatted text field for dates typed through a ##.##.#### mask whose unfilled positions show
 * '_', so an untouched field reads __.__.____. An input verifier blocks leaving the field with
 * text that is neither a date nor that blank mask. An optional listener fires on focus loss when
 * the committed value differs from the one seen at focus gain, with blank read as null through
 * isEmpty.
 */
package ru.galrivo.util;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

public class SDataTextField extends JFormattedTextField{
    private MaskFormatter mask;
    private InterformListener changeObserver=null;
    private String lastValue=null;

    public SDataTextField(){
        this(10);
    }
    
    /**
     * column sets the visible width; the no-argument constructor passes 10, the mask's character
     * count.
     */
    public SDataTextField(int column){
        try {
            mask = new MaskFormatter("##.##.####");
            mask.setPlaceholderCharacter('_');
        } catch (Exception e) {
            Logger.getLogger(SDataTextField.class.getName()).log(Level.SEVERE, null, e);
        }
        this.setFormatterFactory(new DefaultFormatterFactory(mask));
        this.setColumns(column);
        this.setInputVerifier(new VerifierIsDate());
    }

    /**
     * Each call replaces the observer and also adds another focus listener.
     */
    public void setChangeListener(InterformListener observer){
        changeObserver=observer;
        addFocusListener(new FListener());
    }
    
    class FListener implements FocusListener{

        @Override
        public void focusGained(FocusEvent e) {
            lastValue=getStringValue();
        }

        /**
         * Commits first so getStringValue reflects the typed text. It fires when exactly one of
         * old and new is null, or both differ. For example, 01.02.2020 cleared to __.__.____
         * becomes value "", which reads as null against a non-null lastValue, so action(null)
         * runs.
         */
        @Override
        public void focusLost(FocusEvent e) {
            if(changeObserver==null) return;
            commitDate();
            if(getStringValue()==null && lastValue==null) return;
            if(getStringValue()!=null && lastValue!=null) {
                if(getStringValue().equals(lastValue)) return;
                changeObserver.action(null);
                return;
            }
             changeObserver.action(null);
        }

    }

    /**
     * The blank mask becomes value "" rather than null; text SUtil.isDate rejects stays
     * uncommitted, keeping the previous value.
     */
    public void commitDate(){
        if(getText().equals("__.__.____")){
            setValue("");
            return;
        }
        if(!SUtil.isDate(getText())) return;

        try {
            commitEdit();
        } catch (ParseException ex) {
            Logger.getLogger(SDataTextField.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Null, "" and the blank mask string all count as empty.
     */
    public boolean  isEmpty(){
        if(getValue()==null) return true;
        String st=getValue().toString();
        if(st.isEmpty() || st.equals("__.__.____")) return true;
        return false;
    }

    public void setStringValue(String value){
        if(value!=null && SUtil.isDate(value)){
            setValue(value);
        }else{
            setValue(null);
        }
    }

    /**
     * Uses the default locale's MEDIUM date style, so the text fits the mask only where that style
     * yields the ##.##.#### shape.
     */
    public void setDateValue(Date date){
        if(date!=null){
            DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
            setValue(df.format(date));
        }else{
            setValue(null);
        }
    }

    public Date getDateValue(){
        if(!isEmpty()) return SUtil.getStringDate(getValue().toString());
        return null;
    }
    
    public String getStringValue(){
        if(!isEmpty()) return getValue().toString();
        return null;
    }

    private class VerifierIsDate extends InputVerifier {
        /**
         * Non-lenient parse from position 0; success is judged only by the error index staying -1.
         */
        private boolean isDate(String st) {
            DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
            df.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            df.parse(st, pos);

            if (pos.getErrorIndex() == -1) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean verify(JComponent input) {
            String st = ((JFormattedTextField) input).getText();

            // Returning false keeps focus in the field after the warning dialog closes.
            if (isDate(st)==false && !st.equals("__.__.____")){
                JOptionPane.showMessageDialog(input,
                                              "Введенное значение не соответствует формату даты");
                return false;
            }
            if (st.equals("__.__.____")){
                ((JFormattedTextField) input).setValue("");
            }
            return true;
        }
        
    }
}
