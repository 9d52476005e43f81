/*
 * Loads user.properties from the program's per-user folder once, at construction, hands out the
 * live Properties object for callers to read and change, and writes it back only when
 * updateUserProperties is called. A missing file leaves the settings empty, and read or write
 * errors are logged rather than thrown.
 */
package ru.galrivo.updateProgs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Пользовательские настройки программы и папка пользователя
 * (%APPDATA%\JavaApplications\имя программы, без APPDATA -
 * ~/.JavaApplications/имя программы).
 */
public class ProgramProperties {

    private static final String FILE_NAME = "user.properties";

    private final String programName;
    private final Properties userProperties = new Properties();

    public ProgramProperties(String programName) {
        this.programName = programName;
        File file = new File(getUserFolder(), FILE_NAME);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                userProperties.load(in);
            } catch (IOException ex) {
                Logger.getLogger(ProgramProperties.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    public Properties getUserProperties() {
        return userProperties;
    }

    public void updateUserProperties() {
        try (OutputStream out = new FileOutputStream(new File(getUserFolder(), FILE_NAME))) {
            // The program name becomes the header comment of the stored file.
            userProperties.store(out, programName);
        } catch (IOException ex) {
            Logger.getLogger(ProgramProperties.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public String getUserFolder() {
        // With APPDATA set the folder is JavaApplications under it, otherwise .JavaApplications in
        // the home folder, each followed by the program name; every call rebuilds the path.
        String appData = System.getenv("APPDATA");
        File base = appData != null ? new File(appData, "JavaApplications")
                : new File(System.getProperty("user.home"), ".JavaApplications");
        File folder = new File(base, programName);
        // Creates every missing folder on the path, so a first save has somewhere to write.
        folder.mkdirs();
        return folder.getPath();
    }
}
