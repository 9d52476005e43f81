/*
 * Relaunches the running program from the jar or exe its window class was loaded from, then ends
 * the current JVM. start wraps restartApplication: when that reports false, the user sees a
 * message (given or built in) and the program exits anyway, so start never returns normally after
 * a false result.
 */
package ru.galrivo.util;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

public class Restart {

    public static  void start(Window parent, String txt){
        Restart r=new Restart();
        if(!r.restartApplication(parent)){
            SUtil.Msgbox(parent, txt);
            System.exit(0);
        }
    }
    public static  void start(Window parent){
        Restart r=new Restart();
        if(!r.restartApplication(parent)){
            SUtil.Msgbox(parent, "Не удалось произвести перезапуск программы. Перезапустите программу самостоятельно. Программа будет закрыта.");
            System.exit(0);
        }
    }

    /**
     * Returns false when no relaunch was tried: no code source, an unconvertible URL, or a
     * location ending in neither .jar nor .exe. Otherwise it starts the new process and calls
     * System.exit(0), so true is never returned.
     */
    public boolean restartApplication(Window parent) {
        // A platform class such as JFrame has no code source: nothing to relaunch.
        if(parent.getClass().getProtectionDomain().getCodeSource()==null) return false;
        URL url=parent.getClass().getProtectionDomain().getCodeSource().getLocation();
        String fileName;
        try {
            fileName = new File(url.toURI()).getPath();
        } catch (URISyntaxException ex) {
            Logger.getLogger(Restart.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
                
        //---------- перезапуск -------------------
        if(fileName.endsWith(".jar") || fileName.endsWith(".exe")) {
            List<String> command = new ArrayList<String>();

            // A jar is run with the java binary of the current installation, as in
            // <java.home>/bin/java -jar app.jar; an exe is run as is.
            if(fileName.endsWith(".jar")) {
                String javaBin = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
                command.add(javaBin);
                command.add("-jar");
                command.add(fileName);
            }
            
            if (fileName.endsWith(".exe")) {
                command.add(fileName);
            }

            ProcessBuilder builder = new ProcessBuilder(command);

            try {
                builder.start();
            } catch (IOException ex) {
                Logger.getLogger(Restart.class.getName()).log(Level.SEVERE, null, ex);
            }
            // The old process exits even when builder.start threw and the error was only logged.
            System.exit(0);
        } //-----------------------------------------
        else return false;
        return false;
    }

    /**
     * A bare JFrame has no code source, so this shows the failure message and exits.
     */
    public static void main(String[] args) {
        Restart.start(new JFrame());
    }


}
