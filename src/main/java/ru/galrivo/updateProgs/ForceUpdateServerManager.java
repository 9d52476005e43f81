/*
 * Checks an update server for a newer release of the running program and decides whether to
 * install a previously downloaded archive or fetch a new one, then hands the chosen archive to an
 * update dialog. start stores the storage directory and the program data, then queries the server;
 * ServerConnectObserver receives the answer, compares versions from the server, the local
 * descriptor file and the installed program, and then opens the dialog, starts a download or shows
 * a message. After a successful download, DownloadObserver writes the descriptor file from the
 * server answer and opens the dialog. The descriptor in userDirStore records what is on disk: it
 * names the archive and its version, and each lookup reads it again.
 */
package ru.galrivo.updateProgs;

import java.awt.Dialog;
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

public class ForceUpdateServerManager {
    private Dialog parentDialog = null;
    private JFrame parentFrame = null;
    private String userDirStore;
    public static final String VERSION = "version";
    public static final String FILE_DESCRIPT_NAME = "descriptVersion.txt";
    public static final int HAS_UPDATE_FILE = 205;
    public static final int NOT_UPDATE_FILE = 209;
    public static final String FULLNAME_TAG = "<fullName>";
    public static final String SECRET_UPDATE_TAG = "<param>";
    public static final String VERSION_TAG = "<version>";
    public static final String FILE_NAME_UPDATE_TAG = "<fileNameUpdate>";
    /**
     * Server answer of the latest query, reset to an empty map on each connector callback and
     * filled only on success; saveToFile reads it after a download, so it must still hold the
     * answer that started that download.
     */
    private Map<String, String> mapResponse;
    /**
     * Program data passed to start, keyed by UpdUtils constants; it supplies the installed version
     * that local archives are compared against and is handed on to the update dialog.
     */
    private Map<Integer, String> mapData;
    
    public ForceUpdateServerManager(Dialog parent) {
        this.parentDialog = parent;
    }
    
    public ForceUpdateServerManager(JFrame parent) {
        this.parentFrame = parent;
    }
    
    /**
     * Call this before the query methods below, since they read userDirStore and mapData set here;
     * only the program name and installed version are sent, and the reply is delivered to
     * ServerConnectObserver.
     */
    public void start(String strURL, String userDirStore, Map<Integer, String> mapData) {
        this.userDirStore = userDirStore;
        this.mapData = mapData;
        ServerConnector scon = new ServerConnector(strURL, new ServerConnectObserver());
        scon.start(mapData.get(UpdUtils.PROGRAMM_NAME), mapData.get(UpdUtils.VERSION));
    }
    
    /**
     * Prefers the dialog parent and otherwise shows the message over the frame.
     */
    private void msgbox(String text) {
        if (parentDialog!=null) {
            SUtil.Msgbox(parentDialog, text);
        } else {
            SUtil.Msgbox(parentFrame, text);
        }
    }
    
    /**
     * On failure, falls back to a local archive newer than the installed program; on success with
     * an update, it either reuses the local archive or downloads; with no update on the server, it
     * still offers a usable local archive.
     */
    class ServerConnectObserver implements InterformListener {
        @Override
        public void action(Object arg) {
            ToupleTwo<Integer, Map> tt = (ToupleTwo<Integer, Map>)arg;
            mapResponse = new HashMap<>();
            if (tt.first == ServerConnector.FAILURE) {
                Logger.getLogger(getClass().getName()).log(Level.INFO, "не удалось связаться с сервером обновлений");
                if (isHasFileForUpdate()) {
                    startDialogUpdate(getFileVersion());
                } else {
                    Logger.getLogger(getClass().getName()).log(Level.INFO, "не удалось связаться с сервером и нет обновления на компьютере");
                    msgbox("Не удалось связаться с сервером обновлений");
                }
            } else if (tt.first == ServerConnector.READY) {
                Logger.getLogger(getClass().getName()).log(Level.INFO, "связались с сервером обновлений получили сведения");
                mapResponse = tt.second;
                if (Boolean.parseBoolean(mapResponse.get(ServerConnector.HAS_UPDATE))) {                        
                    String fileVersion = getFileVersion();
                    Logger.getLogger(getClass().getName()).log(Level.INFO, "если на сервере есть более новая версия или файла для обновления нет");
                    // The local archive is reused only when one is recorded and the server version
                    // is not newer than it, e.g. server 1.4.0 and descriptor 1.4.0 give not-newer;
                    // a null or unparsable server version also counts as not newer.
                    if (!isFirstVersionNewer(mapResponse.get(VERSION), fileVersion) && fileVersion!=null) {
                        Logger.getLogger(getClass().getName()).log(Level.INFO, "если версия на сервере не новее, то пытаемся установить обновление, сохраненное на компьютере");
                        // The recorded archive may be missing or not newer than the installed
                        // version, in which case it is fetched again.
                        if (isHasFileForUpdate()) {
                            startDialogUpdate(getFileVersion());
                        } else {
                            Logger.getLogger(getClass().getName()).log(Level.INFO, "если файла не оказалось на компьютере, скачиваем файл для обновления");
                            // The server-supplied name is joined to userDirStore, so it must be a
                            // bare file name to stay inside that directory.
                            if (!isPlainFileName(mapResponse.get(ServerConnector.UPDATE_FILE_NAME))) {
                                Logger.getLogger(getClass().getName()).log(Level.INFO, "некорректное имя файла для обновления");
                                msgbox("Произошла ошибка при скачивании файла с сервера.");
                                return;
                            }
                            String filePath = new File(userDirStore, mapResponse.get(ServerConnector.UPDATE_FILE_NAME)).getPath();
                            DownloadFile df = new DownloadFile(mapResponse.get(ServerConnector.UPDATE_PATH), filePath, new DownloadObserver());
                            // This download runs without a progress dialog, unlike the branch
                            // below.
                            df.start();
                        }
                    } else {
                        Logger.getLogger(getClass().getName()).log(Level.INFO, "скачиваем файл для обновления");
                        if (!isPlainFileName(mapResponse.get(ServerConnector.UPDATE_FILE_NAME))) {
                            Logger.getLogger(getClass().getName()).log(Level.INFO, "некорректное имя файла для обновления");
                            msgbox("Произошла ошибка при скачивании файла с сервера.");
                            return;
                        }
                        String filePath = new File(userDirStore, mapResponse.get(ServerConnector.UPDATE_FILE_NAME)).getPath();
                        DownloadFile df = new DownloadFile(mapResponse.get(ServerConnector.UPDATE_PATH), filePath, new DownloadObserver());
                        // Here the server version is newer or nothing is recorded locally, so the
                        // archive is downloaded with a progress dialog over the available parent.
                        if (parentDialog!=null) {
                            df.startWithProgressDialog(parentDialog);
                        } else {
                            df.startWithProgressDialog(parentFrame);
                        }
                    }
                } else {
                    if (isHasFileForUpdate()) {
                        Logger.getLogger(getClass().getName()).log(Level.INFO, "если обновления нет на сервере, проверяем есть ли файл для обновления на компьютере");
                        startDialogUpdate(getFileVersion());
                    } else {
                        msgbox("Обновления программы на сервере не имеется. У вас установлена последняя версия.");
                    }
                }
            }
        }
    }
    
    /**
     * On success, the descriptor is rewritten from mapResponse before the dialog opens, because
     * getFileName and getFileVersion read the archive name and version from that file.
     */
    class DownloadObserver implements InterformListener {
        @Override
        public void action(Object arg) {
            int res = (int)arg;
            if (res == DownloadFile.READY) {
                Logger.getLogger(getClass().getName()).log(Level.INFO, "внедряем в скачанный файл версию");
                Logger.getLogger(getClass().getName()).log(Level.INFO, "сохраняем описание изменений имеющихся в новой версии");
                saveToFile(new File(userDirStore, FILE_DESCRIPT_NAME));
                Logger.getLogger(getClass().getName()).log(Level.INFO, "пытаемся обновить скачанным файлом");
                startDialogUpdate(getFileVersion());
            } else {
                Logger.getLogger(getClass().getName()).log(Level.INFO, "ошибка при скачивании файла");
                msgbox("Произошла ошибка при скачивании файла с сервера.");
            }
        }
    }
    
    /**
     * True only when the descriptor names a bare file name, both that file and the descriptor
     * exist, and the recorded version is strictly newer than the installed one from mapData; e.g.
     * recorded 2.1.0 against installed 2.1.0 gives false.
     */
    public boolean isHasFileForUpdate() {
        File fileDescript = new File(userDirStore, FILE_DESCRIPT_NAME);
        String fileUpdateName = getFileName();
        if (fileUpdateName==null) return false;
        File file = new File(userDirStore, getFileName());
        if (file.exists() && fileDescript.exists()) {
            String fileVersion = getFileVersion();
            if (fileVersion!=null)
                if (isFirstVersionNewer(fileVersion, mapData.get(UpdUtils.VERSION))) {
                    return true;
                }
        }
        return false;
    }
    
    /**
     * Returns the descriptor's version tag, or null when the descriptor or the archive it names is
     * absent.
     */
    public String getFileVersion() {
        String fileDescriptName = new File(userDirStore, FILE_DESCRIPT_NAME).getPath();
        String fileUpdateName = getFileName();
        if (fileUpdateName==null) return null;
        File file = new File(userDirStore, getFileName());
        File fileDescript = new File(fileDescriptName);
        if (file.exists() && fileDescript.exists()) {
            String text = UpdUtils.getTextFromFile(fileDescript);
            return UpdUtils.getTagText(text, VERSION_TAG);
        }
        return null;
    }
    
    /**
     * Reads the archive name from the descriptor's fileNameUpdate tag; null when the descriptor is
     * absent or the name is not a bare file name, which the checking callers treat as no local
     * archive.
     */
    public String getFileName() {
        String fileDescriptName = new File(userDirStore, FILE_DESCRIPT_NAME).getPath();
        File fileDescript = new File(fileDescriptName);
        if (!fileDescript.exists()) return null;
        String text = UpdUtils.getTextFromFile(fileDescript);
        String updateFileName = UpdUtils.getTagText(text, FILE_NAME_UPDATE_TAG);
        if (!isPlainFileName(updateFileName)) return null;
        return updateFileName;
    }    
    
    /**
     * Accepts only a single path segment: no separator of either platform, no drive colon, and not
     * the current or parent directory name; e.g. "upd.zip" passes, while "../upd.zip" and
     * "C:upd.zip" fail.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf(':') < 0;
    }
    
    /**
     * Reads the descriptor again and passes its whole text, the archive path, the program data and
     * the recorded version to the update dialog; the dialog is created here but started on the AWT
     * event thread through invokeLater, and its outcome goes to DialogUpdateProg.
     */
    public void startDialogUpdate(String version) {
        String fileDescriptName = new File(userDirStore, FILE_DESCRIPT_NAME).getPath();
        final String filePath = new File(userDirStore, getFileName()).getPath();
        File fileDescript = new File(fileDescriptName);
        String text = UpdUtils.getTextFromFile(fileDescript);
        final String updVersion = UpdUtils.getTagText(text, VERSION_TAG);
        if (parentDialog!=null) {
            final DialogUpdateZipProg dialog = new DialogUpdateZipProg(parentDialog, new DialogUpdateProg());
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    dialog.start(text, filePath, mapData, updVersion);
                }
            });
        } else {
            final DialogUpdateZipProg dialog = new DialogUpdateZipProg(parentFrame, new DialogUpdateProg());
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    dialog.start(text, filePath, mapData, updVersion);
                }
            });
        }
    }
    
    /**
     * Handles only the refusal and failure codes: refusal is just logged, failure also tells the
     * user, and any other code is ignored.
     */
    class DialogUpdateProg implements InterformListener {

        @Override
        public void action(Object arg) {
            int res = (int)arg;
            if (res == UpdUtils.REFUSAL_UPDATE) {
                Logger.getLogger(getClass().getName()).log(Level.INFO, "пользователь отказался");
            } else if (res == UpdUtils.FAILURE_UPDATE) {
                Logger.getLogger(getClass().getName()).log(Level.INFO, "не удалось обновить");
                msgbox("Не удалось запустить процесс обновления");
            }
        }
        
    }
    
    /**
     * Overwrites the descriptor in UTF-8 with consecutive tagged fields (version, full name,
     * param, archive name) followed by the change notes rendered as HTML; the tags match those
     * getFileName and getFileVersion look up. I/O errors are logged rather than thrown, and the
     * writer is closed in either case.
     */
    private void saveToFile(File file) {
        BufferedWriter wr = null;
        try {
            if (!file.exists()) file.createNewFile();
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
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(ForceUpdateServerManager.class.getName()).log(Level.SEVERE, null, ex);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ForceUpdateServerManager.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(ForceUpdateServerManager.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (wr != null) wr.close();
            } catch (IOException ex) {
                Logger.getLogger(ForceUpdateServerManager.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    
    /**
     * Splits the change notes on the splitter; each piece holds a version, a blank line, then one
     * change per line. E.g. "версия_1.2.0\n\nfix A\nfix B" gives an empty first piece, which is
     * skipped, then a bold heading "версия 1.2.0" and a two-item list of "fix A" and "fix B".
     */
    public String getHtml(String text) {
        String splitter = "версия_";
        List<String> list = getTokens(text, splitter);
        StringBuilder res = new StringBuilder();
        for (String line: list) {
            if (line.isEmpty()) continue;
            int index1 = line.indexOf("\n\n");
            res.append("<p><strong>").append("версия ");
            String version = line.substring(0, index1);
            res.append(version).append("</strong></p>");
            String descript = line.substring(index1+2, line.length());
            List<String> listDescript = getTokens(descript, "\n");
            res.append("<ul>");
            for (String lineDescript: listDescript) {
                if (lineDescript.isEmpty()) continue;
                res.append("<li>").append(lineDescript).append("</li>");
            }
            res.append("</ul>");
        }
        return res.toString();
    }
    
    /**
     * Pieces before each occurrence keep their whitespace, while the final remainder is trimmed;
     * text ending in the splitter yields a trailing empty piece, e.g. "a\nb\n" on "\n" gives a, b
     * and an empty string.
     */
    private List<String> getTokens(String st, String splitter) {
        List<String> list = new ArrayList<>();
        int index;
        while ((index = st.indexOf(splitter))!=-1) {
            list.add(st.substring(0, index));
            st = st.substring(index+splitter.length(), st.length());
        }
        list.add(st.trim());
        return list;
    }
    
    /**
     * True only when first is strictly greater at the first differing part; equal versions, null
     * or empty input, or a compared part that fails SUtil.isPositiveInteger give false. E.g.
     * 1.10.5 against 1.9.7 differs at the second part, and 10 > 9 gives true.
     */
    private boolean isFirstVersionNewer(String first, String second) {
        if (first==null || first.isEmpty() || second==null || second.isEmpty()) return false;
        String[] firstParts = getPartVersion(first); 
        String[] secondParts = getPartVersion(second);
        // Part by part as numbers, so 1.10.5 is older than 2.0.0.
        for (int i = 0; i < 3; i++) {
            if (!SUtil.isPositiveInteger(secondParts[i]) || !SUtil.isPositiveInteger(firstParts[i])) return false;
            if (Integer.parseInt(firstParts[i])!=Integer.parseInt(secondParts[i]))
                return Integer.parseInt(firstParts[i])>Integer.parseInt(secondParts[i]);
        }
        return false;
    }
    
    /**
     * Splits on dots into three parts; a one-character third part gets a leading zero, which
     * leaves its numeric value in the comparison above unchanged.
     */
    private String[] getPartVersion(String vers) {
        String res[] = new String[3];
        StringTokenizer tok = new StringTokenizer(vers);
        res[0] = tok.nextToken(".");
        res[1] = tok.nextToken(".");
        res[2] = tok.nextToken(".");
        if (res[2].length()==1) res[2]="0"+res[2];
        return res;
    }
    
    public static void main(String[] args) throws IOException {
        
    }
    
}
