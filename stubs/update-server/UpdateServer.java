/*
 * STAND-IN for the update server that ru.galrivo.updateProgs talks to (the real one is an
 * outside web site, not part of this project). For local runs and tests only; it listens on
 * 127.0.0.1 and nowhere else.
 *
 * Run (single-file source launcher, from the repo root):
 *     java stubs/update-server/UpdateServer.java <port> <folder>
 * and start the calling program with -Dru.galrivo.update.url=http://127.0.0.1:<port>
 *
 * Folder layout, one sub-folder per program, named as the program's programm_name:
 *     <folder>/<programm_name>/update.properties   (UTF-8)
 *         version=1.0.2          version held here, three numbers
 *         file=update.zip        the update zip in this sub-folder; also its name in the user folder
 *         fullName=...           full name of the program
 *         secretUpdate=0         1: the program installs it without asking
 *     <folder>/<programm_name>/changes.txt   (UTF-8) change list, blocks of
 *         версия_1.0.2
 *         <empty line>
 *         one change per line
 *     <folder>/<programm_name>/<file>        the zip
 * The folder is read on every request, so updates can be put or changed while it runs.
 *
 * Endpoints (form POST, reply key=value pairs joined by the literal "&amp;", UTF-8):
 *     /updateProg_2.php, /updateProg_3.php   programm_name, version -> hasUpdate=true and the
 *         update's keys when the held version is newer than the one sent, else hasUpdate=false
 *     /index_2019.php   marker: registers nobody, answers code=<the code it was sent>
 *     GET /files/<programm_name>/<file>      the zip
 * Each request is logged to stdout as one line: "<path> <parameters>".
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class UpdateServer {

    private static final String SPLITTER = "&amp;";

    private static File folder;
    private static int port;

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java UpdateServer.java <port> <folder>");
            System.exit(2);
        }
        port = Integer.parseInt(args[0]);
        folder = new File(args[1]).getAbsoluteFile();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/updateProg_2.php", UpdateServer::update);
        server.createContext("/updateProg_3.php", UpdateServer::update);
        server.createContext("/index_2019.php", UpdateServer::marker);
        server.createContext("/files/", UpdateServer::file);
        server.start();
        System.out.println("update server stand-in on http://127.0.0.1:" + port + " serving " + folder);
    }

    private static void update(HttpExchange ex) throws IOException {
        Map<String, String> params = form(ex);
        String name = params.getOrDefault("programm_name", "");
        File dir = new File(folder, name);
        File propFile = new File(dir, "update.properties");
        if (!propFile.isFile()) {
            reply(ex, "hasUpdate=false");
            return;
        }
        Properties prop = new Properties();
        try (Reader r = Files.newBufferedReader(propFile.toPath(), StandardCharsets.UTF_8)) {
            prop.load(r);
        }
        String version = prop.getProperty("version", "").trim();
        if (!isNewer(version, params.getOrDefault("version", ""))) {
            reply(ex, "hasUpdate=false" + SPLITTER + "version=" + version);
            return;
        }
        String file = prop.getProperty("file", "").trim();
        File changes = new File(dir, "changes.txt");
        String descript = changes.isFile() ? Files.readString(changes.toPath(), StandardCharsets.UTF_8) : "";
        reply(ex, String.join(SPLITTER,
                "hasUpdate=true",
                "version=" + version,
                "updatePath=http://127.0.0.1:" + port + "/files/" + name + "/" + file,
                "updateFileName=" + file,
                "fullNameProgramm=" + prop.getProperty("fullName", name).trim(),
                "secretUpdate=" + prop.getProperty("secretUpdate", "0").trim(),
                "descriptVersion=" + descript.replace("\r\n", "\n")));
    }

    private static void marker(HttpExchange ex) throws IOException {
        Map<String, String> params = form(ex);
        reply(ex, "code=" + params.getOrDefault("code", ""));
    }

    private static void file(HttpExchange ex) throws IOException {
        log(ex.getRequestURI().getPath(), "");
        File f = new File(folder, ex.getRequestURI().getPath().substring("/files/".length()));
        if (!f.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/zip");
        ex.sendResponseHeaders(200, f.length());
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(f.toPath(), out);
        }
    }

    /** true when first is a newer three-part version than second (compared part by part) */
    private static boolean isNewer(String first, String second) {
        String[] a = first.split("\\.");
        String[] b = second.split("\\.");
        for (int i = 0; i < 3; i++) {
            int x = Integer.parseInt(a[i]);
            int y = Integer.parseInt(b[i]);
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> map = new TreeMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        log(ex.getRequestURI().getPath(), map.toString());
        return map;
    }

    private static void reply(HttpExchange ex, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static synchronized void log(String path, String params) {
        System.out.println(path + " " + params);
        System.out.flush();
    }
}
