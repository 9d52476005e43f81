/*
 * Runs the update client against a local HTTP server script, started as a child process on a free
 * port. It checks which requests the client makes, what it keeps in the program's user folder and
 * which dialogs it shows. Each test gets its own home folder under one temporary root, and the
 * server is destroyed after the test. The server's output is read into serverLog, keeping only the
 * request path of each line, so tests can compare the order of requests. The forced-update test
 * goes on in a second JVM through main, and a shell script there records how the updater is
 * launched instead of running it.
 */
package ru.galrivo.updateProgs;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import ru.galrivo.dialog.MessageDialog;
import ru.galrivo.dialog.ProgressDialog;
import ru.galrivo.util.DialogDriver;

/**
 * The update library against the stand-in update server (stubs/update-server) on 127.0.0.1.
 */
public class ServerManagerTest {

    private static final String PROG = "TestProg";
    /**
     * Locale options for the child JVM started in forcedUpdate.
     */
    private static final String[] LOCALE = {"-Duser.language=ru", "-Duser.country=RU", "-Djava.locale.providers=COMPAT,CLDR"};
    /**
     * The port was free at setup; the probe socket is closed again before the server binds it.
     */
    private static int port;
    /**
     * Canonical path, so appDir's path compares equal with the pwd -P line the script records.
     */
    private static File root;

    private File home;
    private Process server;
    private final List<String> serverLog = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void setUpClass() throws IOException {
        root = Files.createTempDirectory("updateTest").toFile().getCanonicalFile();
        // Port 0 lets the system pick a free port, bound on the loopback address only.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = s.getLocalPort();
        }
        // Set once for this JVM and passed again to the child JVM in forcedUpdate, so both use the
        // port above.
        System.setProperty("ru.galrivo.update.url", "http://127.0.0.1:" + port);
    }

    @Before
    public void setUp() throws IOException {
        home = Files.createTempDirectory(root.toPath(), "home").toFile();
        // A fresh user.home per test, so state written under one home is not seen by the next
        // test.
        System.setProperty("user.home", home.getPath());
    }

    @After
    public void tearDown() throws InterruptedException {
        if (server != null) {
            // Waiting for the process to end frees the port before the next test starts its own
            // server.
            server.destroy();
            server.waitFor();
        }
    }

    /** the window of the calling program: records setVisibleVersion */
    static class Frame implements FrameVersion {
        /**
         * Each setVisibleVersion call adds "visible text"; tests poll with a 30 s timeout because
         * the call may come after start() returns.
         */
        final BlockingQueue<String> shown = new LinkedBlockingQueue<>();
        final JFrame frame = new JFrame();

        @Override
        public JFrame getJFrame() {
            return frame;
        }

        @Override
        public void setVisibleVersion(boolean visible, String text) {
            shown.add(visible + " " + text);
        }
    }

    /**
     * Only the version differs between tests: 1.0.2 (the server's version) gets no offer, 1.0.1
     * gets one.
     */
    static ServerManager manager(FrameVersion frame, String version) {
        ServerManager sm = new ServerManager(frame, new ProgramProperties(PROG));
        sm.putData(UpdUtils.PROGRAMM_NAME, PROG);
        sm.putData(UpdUtils.VERSION, version);
        sm.putData(UpdUtils.CODE, "7");
        sm.putData(UpdUtils.ADRESS, "Тест");
        sm.putData(UpdUtils.REGISTRATION, ServerManager.REGISTRATION_FALSE);
        sm.putData(UpdUtils.RAW_KEY, "key");
        return sm;
    }

    /** the stand-in server with version 1.0.2 of PROG */
    private void startServer() throws Exception {
        // The server is given dir's parent, the updates folder, as its root.
        File dir = new File(root, "updates/" + PROG);
        dir.mkdirs();
        Files.writeString(new File(dir, "update.properties").toPath(),
                "version=1.0.2\nfile=upd.zip\nfullName=Тестовая программа\nsecretUpdate=0\n", StandardCharsets.UTF_8);
        Files.writeString(new File(dir, "changes.txt").toPath(),
                "версия_1.0.2\n\nПервое изменение\nВторое изменение\n", StandardCharsets.UTF_8);
        // A one-entry archive; its bytes are later compared with the downloaded copy.
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(new File(dir, "upd.zip").toPath()))) {
            zip.putNextEntry(new ZipEntry("new.txt"));
            zip.write("1.0.2".getBytes(StandardCharsets.UTF_8));
        }
        server = new ProcessBuilder(javaBin(), "stubs/update-server/UpdateServer.java", "" + port,
                dir.getParent()).redirectErrorStream(true).start();
        BufferedReader in = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        // The banner is read before the background reader starts, so the test goes on only after
        // the server has started.
        String first = in.readLine();
        assertTrue("server: " + first, first != null && first.startsWith("update server stand-in"));
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    // Only the first word of each line, the request path, is kept.
                    serverLog.add(line.split(" ")[0]);
                }
            } catch (IOException ex) {
                // the server was stopped
            }
        });
        // A daemon thread, so a reader still blocked on the pipe never keeps the JVM alive.
        reader.setDaemon(true);
        reader.start();
    }

    private static String javaBin() {
        return System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    }

    static boolean isShowing(Class<? extends Window> type) {
        return Arrays.stream(Window.getWindows()).anyMatch(w -> type.isInstance(w) && w.isShowing());
    }

    /** The server's log lines reach the test through a pipe, so they may come after the reply. */
    private void awaitLog(String... paths) throws InterruptedException {
        // Waits at most about 10 s (100 × 100 ms) for enough lines, then compares the whole log,
        // so an extra or reordered request also fails.
        for (int i = 0; i < 100 && serverLog.size() < paths.length; i++) {
            Thread.sleep(100);
        }
        assertEquals(Arrays.asList(paths), serverLog);
    }

    private File userFolder() {
        return new File(new ProgramProperties(PROG).getUserFolder());
    }

    @Test
    public void updateCheckAtStart() throws Throwable {
        startServer();

        Frame frame = new Frame();
        manager(frame, "1.0.2").start();
        // "false " means visible false with empty text: no newer version was reported.
        assertEquals("false ", frame.shown.poll(30, SECONDS));
        // Two requests and no download, since both sides have 1.0.2.
        awaitLog("/index_2019.php", "/updateProg_2.php");
        assertFalse(isShowing(DialogUpdateZipProg.class));
        assertFalse(new File(userFolder(), "descriptVersion.txt").exists());

        serverLog.clear();
        frame = new Frame();
        // The exit button's label has a trailing space, and the press must match it exactly.
        DialogDriver<DialogUpdateZipProg> refuse = DialogDriver.when(DialogUpdateZipProg.class,
                d -> DialogDriver.press(d, "Выход "));
        manager(frame, "1.0.1").start();
        refuse.check();
        assertEquals("true Версия 1.0.2", frame.shown.poll(30, SECONDS));
        // A third request fetches the archive even though the update is refused.
        awaitLog("/index_2019.php", "/updateProg_2.php", "/files/" + PROG + "/upd.zip");
        assertTrue(Arrays.equals(Files.readAllBytes(new File(root, "updates/" + PROG + "/upd.zip").toPath()),
                Files.readAllBytes(new File(userFolder(), "upd.zip").toPath())));
        String descript = Files.readString(new File(userFolder(), "descriptVersion.txt").toPath());
        // The kept description starts with version, full name, the secretUpdate value as param and
        // the archive name, followed by the changes as HTML list items.
        assertTrue(descript, descript.startsWith("<version>1.0.2</version><fullName>Тестовая программа</fullName>"
                + "<param>0</param><fileNameUpdate>upd.zip</fileNameUpdate>"));
        assertTrue(descript, descript.contains("<li>Второе изменение</li>"));
    }

    @Test
    public void forcedUpdate() throws Throwable {
        startServer();

        // Tags and whitespace are stripped from the label before matching, so line breaks in its
        // HTML do not matter.
        DialogDriver<MessageDialog> noUpdate = DialogDriver.when(MessageDialog.class, msg -> {
            assertTrue(DialogDriver.find(msg, JLabel.class, l -> String.valueOf(l.getText())
                    .replaceAll("<[^>]*>|\\s", "").contains("Обновленияпрограммынасерверенеимеется")) != null);
            DialogDriver.find(msg, AbstractButton.class, b -> "BTN_1".equals(b.getName())).doClick();
        });
        manager(new Frame(), "1.0.2").startServerForceUpdate();
        noUpdate.check();

        // the updater ends this JVM, so the newer version is taken in another one (main below),
        // its ProgramProperties loaded from app.jar, the program jar of that run
        File appDir = new File(root, "my app");
        // The grandparent of this file is passed to main as the java.home to use, so the updater
        // starts this script.
        File fakeJava = new File(root, "fakejava/bin/java");
        File record = new File(root, "updater-run.txt");
        appDir.mkdirs();
        try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(new File(appDir, "app.jar").toPath()))) {
            jar.putNextEntry(new ZipEntry("ru/galrivo/updateProgs/ProgramProperties.class"));
            jar.write(ProgramProperties.class.getResourceAsStream("ProgramProperties.class").readAllBytes());
        }
        fakeJava.getParentFile().mkdirs();
        // The script writes its resolved working directory and then each argument on its own line
        // to updater-run.txt, and runs nothing else.
        Files.writeString(fakeJava.toPath(), "#!/bin/sh\n{ pwd -P; for a in \"$@\"; do echo \"$a\"; done; } > '"
                + record.getPath() + "'\n");
        fakeJava.setExecutable(true);
        // app.jar must come before the test classes on the class path.
        List<String> cmd = new ArrayList<>(Arrays.asList(javaBin(), "-cp",
                new File(appDir, "app.jar") + File.pathSeparator + System.getProperty("java.class.path"),
                "-Duser.home=" + home.getPath(), "-Dru.galrivo.update.url=http://127.0.0.1:" + port));
        cmd.addAll(Arrays.asList(LOCALE));
        cmd.addAll(Arrays.asList(ServerManagerTest.class.getName(), fakeJava.getParentFile().getParent()));
        Process child = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        List<String> out = new BufferedReader(new InputStreamReader(child.getInputStream(), StandardCharsets.UTF_8))
                .lines().collect(Collectors.toList());
        // Child output goes into the failure message; exit code 3 would mean main's 30 s timer
        // fired.
        assertEquals(String.join("\n", out), 0, child.waitFor());
        assertTrue(String.join("\n", out), out.contains("progress dialog true")
                && out.contains("changes версия 1.0.2 Первое изменение Второе изменение"));
        // Waits up to about 10 s for all seven lines: the directory plus six arguments.
        for (int i = 0; i < 100 && (!record.exists() || Files.readAllLines(record.toPath()).size() < 7); i++) {
            Thread.sleep(100);
        }
        // Expected launch: from the app folder, -jar JavaUpdater.jar frame_update with the program
        // jar, the downloaded archive and the app folder.
        assertEquals(Arrays.asList(appDir.getPath(), "-jar", "JavaUpdater.jar", "frame_update", "app.jar",
                new File(userFolder(), "upd.zip").getPath(), appDir.getPath()), Files.readAllLines(record.toPath()));
        assertTrue(new File(userFolder(), "upd.zip").isFile());
        // JavaUpdater.jar in the app folder has the same size as the resource bundled with
        // UpdUtils.
        assertEquals(UpdUtils.class.getResource(UpdUtils.JAVA_UPDATER_SOURCE).openStream().readAllBytes().length,
                new File(appDir, "JavaUpdater.jar").length());
    }

    /** forced update of 1.0.1 up to "Обновить программу"; args: java.home for the updater run */
    public static void main(String[] args) throws Throwable {
        // Ends this JVM with code 3 after 30 s if no dialog appears or the update does not end the
        // process.
        new Thread(() -> {
            try {
                Thread.sleep(30000);
            } catch (InterruptedException ex) {
                // exits all the same
            }
            System.exit(3);
        }).start();
        DialogDriver<DialogUpdateZipProg> update = DialogDriver.when(DialogUpdateZipProg.class, dialog -> {
            // Prints whether a ProgressDialog is among the windows while the update dialog is up;
            // forcedUpdate expects true.
            System.out.println("progress dialog " + Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof ProgressDialog));
            // The first text component holds the change list; whitespace is folded so the parent
            // can match a single line.
            Document changes = DialogDriver.find(dialog, JTextComponent.class, t -> true).getDocument();
            try {
                System.out.println("changes " + changes.getText(0, changes.getLength()).replaceAll("\\s+", " ").trim());
            } catch (BadLocationException ex) {
                throw new IllegalStateException(ex);
            }
            // Set just before pressing, so the updater is launched through the script under
            // args[0]/bin.
            System.setProperty("java.home", args[0]);
            DialogDriver.press(dialog, "Обновить программу");
        });
        manager(new Frame(), "1.0.1").startServerForceUpdate();
        update.check();
    }

    @Test
    public void serverDown() throws Throwable {
        // No server is started, so nothing listens on the port.
        Frame frame = new Frame();
        manager(frame, "1.0.1").start();
        assertEquals("false ", frame.shown.poll(30, SECONDS));
        assertFalse(isShowing(DialogUpdateZipProg.class) || isShowing(MessageDialog.class));
        assertFalse(new File(userFolder(), "descriptVersion.txt").exists());

        // a kept update 1.10.0 is older than the running 2.0.0, so none is offered
        Files.writeString(new File(userFolder(), "descriptVersion.txt").toPath(), "<version>1.10.0</version>"
                + "<fullName>Т</fullName><param>0</param><fileNameUpdate>upd.zip</fileNameUpdate>");
        // A one-byte archive kept next to the description.
        Files.write(new File(userFolder(), "upd.zip").toPath(), new byte[1]);
        frame = new Frame();
        manager(frame, "2.0.0").start();
        assertEquals("false ", frame.shown.poll(30, SECONDS));
        // The forced check against the down server shows a message, closed by BTN_1, and no update
        // dialog follows even though an update is kept.
        DialogDriver<MessageDialog> offline = DialogDriver.when(MessageDialog.class, msg -> DialogDriver.find(msg,
                AbstractButton.class, b -> "BTN_1".equals(b.getName())).doClick());
        manager(frame, "2.0.0").startServerForceUpdate();
        offline.check();
        assertFalse(isShowing(DialogUpdateZipProg.class));

        // a download from the server that is down ends in FAILURE
        BlockingQueue<Object> got = new LinkedBlockingQueue<>();
        // The result comes through the callback; with the connection refused it must be FAILURE
        // within 30 s.
        new DownloadFile("http://127.0.0.1:" + port + "/files/" + PROG + "/upd.zip",
                new File(root, "upd.zip").getPath(), got::add).start();
        assertEquals(DownloadFile.FAILURE, got.poll(30, SECONDS));
    }
}
