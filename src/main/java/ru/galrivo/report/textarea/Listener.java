/*
 * Prints each action argument's string form; a null argument throws.
 */
package ru.galrivo.report.textarea;

import ru.galrivo.util.InterformListener;

class Listener implements InterformListener{
    
    @Override
    public void action(Object arg)
    {
        System.out.println(arg.toString());
    }

    
}
