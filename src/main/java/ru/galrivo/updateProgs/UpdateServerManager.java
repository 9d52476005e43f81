/*
 * Checks for and applies program updates: it asks an update server about the installed version
 * and, using the reply and any update saved earlier, either downloads a new file, reuses the saved
 * one or gives up. start stores the store directory and program data, then ServerConnector answers
 * through ServerConnectObserver. A download answers through DownloadObserver, which writes the
 * descriptor file before opening the update dialog, and the dialog answers through
 * DialogUpdateProg. The descriptor in the store directory links a saved update file to its
 * version, silent-install flag and release notes, so a later run can use that file without the
 * server. start must run before the other public methods, which read the directory and program
 * data it sets.
 */
package ru.galrivo.updateProgs;

import java.awt.EventQueue;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

import ru.galrivo.util.InterformListener;
import ru.galrivo.util.SUtil;
import ru.galrivo.util.ToupleTwo;

public class UpdateServerManager {

    /**
     * Outer listener that gets each final result as a ToupleTwo of HAS_UPDATE_FILE or
     * NOT_UPDATE_FILE and the version from the server reply.
     */
    private final InterformListener observer;
    /**
     * Owner frame handed to the update dialog.
     */
    private final JFrame parent;
    /**
     * Directory that holds the descriptor and the downloaded update file; every file lookup below
     * is resolved against it.
     */
    private String userDirStore;
    public static final String VERSION = "version";
    public static final String FILE_DESCRIPT_NAME = "descriptVersion.txt";
    /**
     * 205 is sent when the dialog reports refusal or failure; 209 is sent on every other finishing
     * path, including after a silent install.
     */
    public static final int HAS_UPDATE_FILE = 205;
    public static final int NOT_UPDATE_FILE = 209;
    /**
     * Opening tags of the descriptor; saveToFile writes each with its end tag from
     * UpdUtils.getEndTag, and the getters read them back with UpdUtils.getTagText.
     */
    public static final String FULLNAME_TAG = "<fullName>";
    public static final String SECRET_UPDATE_TAG = "<param>";
    public static final String VERSION_TAG = "<version>";
    public static final String FILE_NAME_UPDATE_TAG = "<fileNameUpdate>";
    /**
     * Server reply from the latest connection callback. It is replaced by an empty map at the
     * start of each callback, so after a failed connection every lookup in it, including the
     * version sent to observer, is null.
     */
    private Map<String, String> mapResponse;
    /**
     * Caller's program data keyed by UpdUtils constants; its VERSION entry is the installed
     * version that a saved update must exceed.
     */
    private Map<Integer, String> mapData;

    public UpdateServerManager(JFrame parent, InterformListener observer) {
        this.observer = observer;
        this.parent = parent;
    }

    /**
     * The fields are set before the connector starts because every callback reads them.
     */
    public void start(String strURL, String userDirStore, Map<Integer, String> mapData) {

        this.userDirStore = userDirStore;
        this.mapData = mapData;

        ServerConnector scon = new ServerConnector(strURL, new ServerConnectObserver());
        scon.start(mapData.get(UpdUtils.PROGRAMM_NAME), mapData.get(UpdUtils.VERSION));
    }

    /**
     * Chooses among the saved update, a download and giving up, using the connection status and
     * the server's HAS_UPDATE flag. A status other than FAILURE or READY sends nothing to
     * observer.
     */
    class ServerConnectObserver implements InterformListener {

        @Override
        public void action(Object arg) {
            ToupleTwo<Integer, Map> tt = (ToupleTwo) arg;
            mapResponse = new HashMap<>();
            // 4 - не удалось связаться с сервером, 3 - ответ сервера получен
            if (tt.first == ServerConnector.FAILURE) {

                Logger.getLogger(getClass().getName()).log(Level.INFO, "не удалось связаться с сервером обновлений");

                // With the server unreachable, a saved file is still offered if isHasFileForUpdate
                // accepts it.
                if (isHasFileForUpdate()) {
                    startDialogUpdate(getFileVersion());
                } else {
                    Logger.getLogger(getClass().getName()).log(Level.INFO, "не удалось связаться с сервером и нет обновления на компьютере");
                    observer.action(new ToupleTwo<>(NOT_UPDATE_FILE, mapResponse.get(VERSION)));
                }
            } else if (tt.first == ServerConnector.READY) {

                Logger.getLogger(getClass().getName()).log(Level.INFO, "связались с сервером обновлений получили сведения");

                mapResponse = tt.second;
                if (Boolean.parseBoolean(mapResponse.get(ServerConnector.HAS_UPDATE))) {
                    String fileVersion = getFileVersion();
                    Logger.getLogger(getClass().getName()).log(Level.INFO, "если на сервере есть более новая версия или файла для обновления нет");

                    // The download is skipped only when a saved version exists and the server's is
                    // not newer. Example: server 1.2.0 against saved 1.3.0 makes
                    // isFirstVersionNewer false, so the saved file is tried; a null saved version
                    // always takes the else branch and downloads.
                    if (!isFirstVersionNewer(mapResponse.get(VERSION), fileVersion) && fileVersion != null) {

                        Logger.getLogger(getClass().getName()).log(Level.INFO, "если версия на сервере не новее, то пытаемся установить обновление, сохраненное на компьютере");

                        // A non-null saved version means both files exist, so this is false only
                        // when that version is not above the installed one, and the server's file
                        // is downloaded instead.
                        if (isHasFileForUpdate()) {
                            startDialogUpdate(getFileVersion());
                        } else {
                            Logger.getLogger(getClass().getName()).log(Level.INFO, "если файла не оказалось на компьютере, скачиваем файл для обновления");

                            String updateFileName = mapResponse.get(ServerConnector.UPDATE_FILE_NAME);
                            // The server's file name is checked before it becomes a path, so a
                            // name such as ../x.zip or an empty name ends the flow with
                            // NOT_UPDATE_FILE.
                            if (!isInsideStore(updateFileName)) {
                                Logger.getLogger(getClass().getName()).log(Level.INFO, "недопустимое имя файла для обновления");
                                observer.action(new ToupleTwo<>(NOT_UPDATE_FILE, mapResponse.get(VERSION)));
                            } else {
                                String filePath = new File(userDirStore, updateFileName).getPath();
                                DownloadFile df = new DownloadFile(mapResponse.get(ServerConnector.UPDATE_PATH),
                                        filePath, new DownloadObserver());
                                df.start();
                            }
                        }
                    } else {

                        Logger.getLogger(getClass().getName()).log(Level.INFO, "скачиваем файл для обновления");

                        String updateFileName = mapResponse.get(ServerConnector.UPDATE_FILE_NAME);
                        if (!isInsideStore(updateFileName)) {
                            Logger.getLogger(getClass().getName()).log(Level.INFO, "недопустимое имя файла для обновления");
                            observer.action(new ToupleTwo<>(NOT_UPDATE_FILE, mapResponse.get(VERSION)));
                        } else {
                            String filePath = new File(userDirStore, updateFileName).getPath();
                            DownloadFile df = new DownloadFile(mapResponse.get(ServerConnector.UPDATE_PATH),
                                    filePath, new DownloadObserver());
                            df.start();
                        }
                    }
                } else {
                    // The server offers nothing new, yet an update saved earlier may still be
                    // newer than the installed version.
                    if (isHasFileForUpdate()) {

                        Logger.getLogger(getClass().getName()).log(Level.INFO, "если обновления нет на сервере, проверяем есть файл для обновления на компьютере");

                        startDialogUpdate(getFileVersion());
                    } else {
                        observer.action(new ToupleTwo<>(NOT_UPDATE_FILE, mapResponse.get(VERSION)));
                    }
                }
            }
        }
    }

    /**
     * Handles the download result; on success the server reply becomes the new descriptor, so
     * getFileName and getFileVersion then point at the downloaded file.
     */
    class DownloadObserver implements InterformListener {

        @Override
        public void action(Object arg) {
            int res = (int) arg;
            if (res == DownloadFile.READY) {

                Logger.getLogger(getClass().getName()).log(Level.INFO, "внедряем в скачанный файл версию");
                Logger.getLogger(getClass().getName()).log(Level.INFO, "сохраняем описание изменений имеющихся в новой версии");

                // Must come before startDialogUpdate, which reads the file name, flag and release
                // notes back from this descriptor.
                saveToFile(new File(userDirStore, FILE_DESCRIPT_NAME));

                Logger.getLogger(getClass().getName()).log(Level.INFO, "пытаемся обновить скачанным файлом");

                startDialogUpdate(getFileVersion());

            } else {

                Logger.getLogger(getClass().getName()).log(Level.INFO, "ошибка при скачивании файла");

                observer.action(new ToupleTwo<>(NOT_UPDATE_FILE, mapResponse.get(VERSION)));
            }
        }
    }

    /**
     * метод проверяет есть ли файл для обновления на компьютере
     *
     * @return - если возвращает true - то есть, иначе - нет
     */
    public boolean isHasFileForUpdate() {

        // True only when the descriptor exists, its file name passes isInsideStore, that file
        // exists and its version is newer than mapData's VERSION. Example: saved 1.4.0 against
        // installed 1.3.9 is true, while equal versions are false.
        File fileDescript = new File(userDirStore, FILE_DESCRIPT_NAME);
        String fileUpdateName = getFileName();
        if (fileUpdateName == null) {
            return false;
        }
        File file = new File(userDirStore, getFileName());
        if (file.exists() && fileDescript.exists()) {

            String fileVersion = getFileVersion();
            if (fileVersion != null && isFirstVersionNewer(fileVersion, mapData.get(UpdUtils.VERSION))) {
                return true;
            }
        }
        return false;
    }

    public String getFileVersion() {

        // Gives the descriptor's version tag only while the update file it names also exists;
        // otherwise null.
        String fileDescriptName = new File(userDirStore, FILE_DESCRIPT_NAME).getPath();
        String fileUpdateName = getFileName();
        if (fileUpdateName == null) {
            return null;
        }
        File file = new File(userDirStore, getFileName());
        File fileDescript = new File(fileDescriptName);
        if (file.exists() && fileDescript.exists()) {
            String text = UpdUtils.getTextFromFile(fileDescript);
            return UpdUtils.getTagText(text, VERSION_TAG);
        }
        return null;
    }

    public String getFileName() {

        // Returns null when the descriptor is missing or its file name fails isInsideStore, so any
        // name returned can be joined to the store directory.
        String fileDescriptName = new File(userDirStore, FILE_DESCRIPT_NAME).getPath();
        File fileDescript = new File(fileDescriptName);

        if (!fileDescript.exists()) {
            return null;
        }
        String text = UpdUtils.getTextFromFile(fileDescript);
        String updateFileName = UpdUtils.getTagText(text, FILE_NAME_UPDATE_TAG);
        if (!isInsideStore(updateFileName)) {
            return null;
        }

        return updateFileName;
    }

    /**
     * Both paths are made canonical, so .. segments are resolved before comparing. Path.startsWith
     * compares whole name elements, so store2/x does not count as inside store. The store itself
     * is rejected, and an I/O error while resolving counts as outside.
     */
    private boolean isInsideStore(String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            return false;
        }
        try {
            File base = new File(userDirStore).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            return !target.equals(base) && target.toPath().startsWith(base.toPath());
        } catch (IOException ex) {
            return false;
        }
    }

    public void startDialogUpdate(String version) {

        String fileDescriptName = new File(userDirStore, FILE_DESCRIPT_NAME).getPath();

        String filePath = new File(userDirStore, getFileName()).getPath();

        File fileDescript = new File(fileDescriptName);
        final String text = UpdUtils.getTextFromFile(fileDescript);
        // The descriptor's param tag picks the install path: "1" installs silently through
        // UpdUtils.updateProgramm and then reports NOT_UPDATE_FILE, while any other value opens
        // DialogUpdateZipProg, whose answer goes to DialogUpdateProg.
        final String secretUpdateFlag = UpdUtils.getTagText(text, SECRET_UPDATE_TAG);

        if (secretUpdateFlag.equals("1")) {
            UpdUtils.updateProgramm(UpdUtils.SECRET_UPDATE, filePath, mapData);
            Logger.getLogger(getClass().getName()).log(Level.INFO, "если не удалось обновить программу сохраненным файлом");
            observer.action(new ToupleTwo<>(NOT_UPDATE_FILE, mapResponse.get(VERSION)));
        } else {
            final DialogUpdateZipProg dialog = new DialogUpdateZipProg(parent, new DialogUpdateProg());
            final String updVersion = UpdUtils.getTagText(text, VERSION_TAG);

            // Swing components must be used on the event dispatch thread, and this method is
            // called from the connection and download callbacks, so the dialog is started through
            // invokeLater.
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {

                    dialog.start(text, filePath, mapData, updVersion);
                }
            });
        }
    }

    /**
     * Maps the dialog's answer to a result for observer. Refusal or failure reports
     * HAS_UPDATE_FILE, since nothing here removes the saved file and descriptor. Any other answer
     * sends nothing from this listener.
     */
    class DialogUpdateProg implements InterformListener {

        @Override
        public void action(Object arg) {
            int res = (int) arg;
            if (res == UpdUtils.REFUSAL_UPDATE) {

                Logger.getLogger(getClass().getName()).log(Level.INFO, "пользователь отказался, сообщаем что имеется готовое неиспользованное обновление");

                observer.action(new ToupleTwo<>(HAS_UPDATE_FILE, mapResponse.get(VERSION)));
            } else if (res == UpdUtils.FAILURE_UPDATE) {

                Logger.getLogger(getClass().getName()).log(Level.INFO, "не удалось обновить, сообщаем что имеется готовое неиспользованное обновление");

                observer.action(new ToupleTwo<>(HAS_UPDATE_FILE, mapResponse.get(VERSION)));
            }

        }
    }

    public static void main(String[] args) throws IOException {
    }

    /**
     * Overwrites the descriptor in UTF-8 with the reply's version, full name, silent-install flag
     * and file name, each wrapped in its tags, followed by the release notes as HTML.
     * StringBuilder writes a missing reply value as the text null. Errors are only logged.
     */
    private void saveToFile(File file) {

        BufferedWriter wr = null;
        try {

            if(!file.exists()){
                file.createNewFile();
            }
            wr = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));

            StringBuilder text = new StringBuilder();

            text.append(VERSION_TAG).append(mapResponse.get(VERSION));
            text.append(UpdUtils.getEndTag(VERSION_TAG));

            text.append(FULLNAME_TAG).append(mapResponse.get(ServerConnector.FULL_NAME_PROGRAMM));
            text.append(UpdUtils.getEndTag(FULLNAME_TAG));

            text.append(SECRET_UPDATE_TAG).append(mapResponse.get(ServerConnector.SECRET_UPDATE));
            text.append(UpdUtils.getEndTag(SECRET_UPDATE_TAG));

            text.append(FILE_NAME_UPDATE_TAG).append(mapResponse.get(ServerConnector.UPDATE_FILE_NAME));
            text.append(UpdUtils.getEndTag(FILE_NAME_UPDATE_TAG));            
            
            text.append(getHtml(mapResponse.get(ServerConnector.DESCRIPT_VERSION)));

            wr.write(text.toString());
            wr.close();

        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(UpdateServerManager.class.getName()).log(Level.SEVERE, null, ex);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(UpdateServerManager.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(UpdateServerManager.class.getName()).log(Level.SEVERE, null, ex);
        } finally {

            if (wr != null) {
                try {
                    wr.close();
                } catch (IOException ex) {
                    Logger.getLogger(UpdateServerManager.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    /**
     * Compares the three dot-separated parts as integers and returns at the first difference. Null
     * or empty input, a part rejected by SUtil.isPositiveInteger, or equal versions all give
     * false. Example: 1.2.3 against 1.2.10 compares 3 with 10 and returns false.
     */
    private boolean isFirstVersionNewer(String first, String second) {
        if (first == null || first.isEmpty() || second == null || second.isEmpty()) {
            return false;
        }
        String[] firstParts = getPartVersion(first);
        String[] secondParts = getPartVersion(second);
        // Part by part as numbers, so 1.10.0 is older than 2.0.0.
        for (int i = 0; i < 3; i++) {
            if (!SUtil.isPositiveInteger(secondParts[i]) || !SUtil.isPositiveInteger(firstParts[i])) {
                return false;
            }
            if (Integer.parseInt(firstParts[i]) != Integer.parseInt(secondParts[i])) {
                return Integer.parseInt(firstParts[i]) > Integer.parseInt(secondParts[i]);
            }
        }
        return false;
    }

    /**
     * Takes the first three dot-separated tokens and ignores any more; with fewer, StringTokenizer
     * throws NoSuchElementException. A one-character third part gets a leading zero, so 1.2.3
     * gives 1, 2, 03, which Integer.parseInt still reads as 3.
     */
    private String[] getPartVersion(String vers) {
        String[] res = new String[3];
        StringTokenizer tok = new StringTokenizer(vers);
        res[0] = tok.nextToken(".");
        res[1] = tok.nextToken(".");
        res[2] = tok.nextToken(".");
        if (res[2].length() == 1) {
            res[2] = "0" + res[2];
        }
        return res;
    }

    public String getHtml(String text) {

        // Each piece after this marker holds a version before the first blank line and one change
        // per line after it. Example: "версия_1.2.0\n\nfix A\nfix B" gives a bold heading for
        // 1.2.0 and a list with fix A and fix B.
        String splitter = "версия_";
        List<String> list = getTokens(text, splitter);
        StringBuilder res = new StringBuilder();

        for (String line : list) {
            // The piece before the first marker is skipped only when empty, as it is when the
            // notes begin with the marker.
            if (line.isEmpty()) {
                continue;
            }
            // A piece without a blank line gives -1 here, and the substring below then throws
            // StringIndexOutOfBoundsException.
            int index1 = line.indexOf("\n\n");
            res.append("<p><strong>версия ");
            String version = line.substring(0, index1);
            res.append(version).append("</strong></p>");

            String descript = line.substring(index1 + 2, line.length());

            List<String> listDescript = getTokens(descript, "\n");
            res.append("<ul>");
            for (String lineDescript : listDescript) {
                if (lineDescript.isEmpty()) {
                    continue;
                }
                res.append("<li>").append(lineDescript).append("</li>");
            }
            res.append("</ul>");
        }

        return res.toString();
    }

    /**
     * Cuts st at each occurrence of splitter, so n occurrences give n+1 pieces, with an empty
     * piece between adjacent splitters; only the last piece is trimmed. Example: "a\n\nb" split on
     * "\n" gives "a", "" and "b".
     */
    private List<String> getTokens(String st, String splitter) {
        List<String> list = new ArrayList<>();
        int index;
        while ((index = st.indexOf(splitter)) != -1) {
            list.add(st.substring(0, index));
            st = st.substring(index + splitter.length(), st.length());
        }
        list.add(st.trim());
        return list;
    }
}
