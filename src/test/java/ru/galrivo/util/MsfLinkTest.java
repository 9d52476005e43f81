/*
 * Checks that a click on MsfLink hands its address to xdg-open. A shell script named xdg-open
 * writes its first argument to a file. A child JVM with the same classpath, run with this script's
 * folder placed first on PATH, performs the click. The test then reads back the recorded address.
 */
package ru.galrivo.util;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MsfLinkTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Run in a child JVM: a click on the link. */
    public static class Click {
        public static void main(String[] args) {
            MsfLink link = new MsfLink();
            // Builds a single left-button click with a click count of 1 and sends it straight to
            // the link's listeners.
            link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
        }
    }

    @Test
    public void clickOpensAddressWithXdgOpen() throws Exception {
        // A stand-in xdg-open first on PATH records its argument. The child runs headless, where
        // Desktop cannot browse, so BrowserControl takes the xdg-open way.
        File bin = tmp.newFolder("bin");
        File record = new File(tmp.getRoot(), "opened.txt");
        File script = new File(bin, "xdg-open");
        // The script writes only "$1", so the file holds exactly the address that was passed.
        Files.write(script.toPath(), ("#!/bin/sh\necho \"$1\" > '" + record + "'\n").getBytes(StandardCharsets.UTF_8));
        script.setExecutable(true);

        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
                "-cp", System.getProperty("java.class.path"), Click.class.getName());
        pb.environment().put("PATH", bin + File.pathSeparator + System.getenv("PATH"));
        pb.inheritIO();
        // An exit code of 0 means the click did not end in an uncaught exception.
        assertEquals(0, pb.start().waitFor());
        // Waits up to 100 × 100 ms = 10 s, since the script may still be writing after the child
        // has exited.
        for (int i = 0; i < 100 && record.length() == 0; i++) Thread.sleep(100);
        // trim drops the newline that echo adds.
        assertEquals("https://vendor.example/", new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8).trim());
    }
}
