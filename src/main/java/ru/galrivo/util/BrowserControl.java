/*
 * Opens an address in the default browser through Desktop when the platform supports browsing,
 * otherwise by running xdg-open; a malformed URI or a launch failure is only logged.
 */
package ru.galrivo.util;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Opens an address in the system browser: through Desktop where it can browse, else with
 * xdg-open.
 */
public class BrowserControl {

    public static void displayURL(String url) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
            } else {
                // The array form hands the address to xdg-open as one argument, and exec returns
                // without waiting for the browser.
                Runtime.getRuntime().exec(new String[]{"xdg-open", url});
            }
        } catch (IOException ex) {
            Logger.getLogger(BrowserControl.class.getName()).log(Level.SEVERE, null, ex);
        } catch (URISyntaxException ex) {
            Logger.getLogger(BrowserControl.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
