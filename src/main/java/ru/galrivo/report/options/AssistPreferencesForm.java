package ru.galrivo.report.options;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 *
 *         Класс вспомогательных функций для вызова настроечной формы
 *
 */
public class AssistPreferencesForm {
    
    /**
     * Created once per helper and reused, so each call to setVisible shows the same dialog
     * instance.
     */
    private final FormPreferences dialog;
    private boolean okClose;
    private final JFrame parent;
    
    public AssistPreferencesForm(JFrame parent) {
        this.parent = parent;
        dialog = new FormPreferences(this.parent, true, new PrefListener());
        // Reset on each showing and set only when the OK listener fires, so after the dialog
        // closes callers use isOkClose to tell OK from any other close.
        okClose=false;
        dialog.setProperties();
    }
    
    public boolean isOkClose(){
        return okClose;
    }
    
    private void changeIndexBasicTabbed(int index) {
        // An index outside the tab range is ignored and the current tab stays selected; a null
        // Integer fails on unboxing before this check.
        if (index < dialog.getBasicTabbed().getTabCount() && index > -1) {
            dialog.getBasicTabbed().setSelectedIndex(index);
        }
    }
    
    public void setVisibleNeedPane(Integer index) {
        changeIndexBasicTabbed(index);
        okClose=false;
        dialog.setVisible(true);
    }
    
    public void setVisible() {
        okClose=false;
        dialog.setVisible(true);
    }
    
    private void save() {
        dialog.validateProperties();
        dialog.dispose();
    }
    
    public static void main(String[] args) {
        AssistPreferencesForm assist = new AssistPreferencesForm(new JFrame());
        assist.setVisible();
        System.exit(0);
    }
    
    class PrefListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            // save() runs first so the keeper reloads only after the dialog has validated its
            // properties and been disposed.
            save();
            OptionsKeeper.refreshKeeper();
            okClose=true;
        }
    }
    
}
