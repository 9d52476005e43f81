/*
 * Downloads one URL into a local file on a background thread and reports the outcome to an
 * observer as READY or FAILURE. The constructor opens the HTTP connection at once, with 5-second
 * connect and read timeouts. A start method then launches Process, either immediately or, when a
 * ProgressDialog is used, once that dialog opens. Process copies the stream in 4096-byte reads and
 * feeds block counts to the dialog. On an IO error it sets status to FAILURE, notifies the
 * observer and deletes the partial file. The connection, status and progressDialog fields are
 * shared between the caller's thread and the download thread.
 */
package ru.galrivo.updateProgs;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFrame;

import ru.galrivo.dialog.ProgressDialog;
import ru.galrivo.util.InterformListener;

/**
 * класс закачивает файл, если закачка прошла без ошибок, отсылается сообщение
 * action(DownloadFile.READY). При ошибке уберает за собой и отсылет
 * action(DownloadFile.FAILURE).
 *
 */
public class DownloadFile {

    /**
     * Both the read size and the progress unit: the dialog counts whole 4096-byte blocks.
     */
    private final int BUFFER_SIZE = 4096;
    /**
     * Milliseconds, applied both to connecting and to each read.
     */
    private final int CONNECT_TIMEOUT = 5000;
    /**
     * Stays null if the constructor could not connect; run() then fails at once.
     */
    private HttpURLConnection connection;
    /**
     * These values are stored in status; only READY and FAILURE are ever passed to
     * observer.action.
     */
    public static final int LOADING = 1;
    public static final int READY = 3;
    public static final int FAILURE = 4;
    private Process process;
    private InterformListener observer;
    /**
     * Read by deleteFile(), which removes the file only when this is FAILURE.
     */
    private int status;
    /**
     * Null unless a startWithProgressDialog method was used; Process checks it to decide when to
     * start the thread and whether to report progress.
     */
    private ProgressDialog progressDialog = null;

    public DownloadFile(String strURL, String strPath, InterformListener observer) {
        this.observer = observer;
        // Made even when the connection fails, so start() reports FAILURE to the observer.
        process = new Process(strPath);
        try {
            connection = (HttpURLConnection) (new URL(strURL)).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(CONNECT_TIMEOUT);
            connection.connect();
        } catch (Exception ex) {
            Logger.getLogger(DownloadFile.class.getName()).log(Level.SEVERE, "Ошибка связи с сервером", ex);
        }
    }

    public void startWithProgressDialog(Dialog parent) {
        progressDialog = new ProgressDialog(parent);
        progressDialog.setEnableBtnCancel(false);
        status = LOADING;
        // Called before setVisible so the windowOpened listener is in place before the dialog
        // opens; otherwise the open event would be missed and the thread would never start.
        process.start();
        progressDialog.setVisible(true);
    }

    public void startWithProgressDialog(Frame parent) {
        // The parent must be a JFrame, or this cast throws ClassCastException.
        progressDialog = new ProgressDialog((JFrame) parent);
        progressDialog.setEnableBtnCancel(false);
        status = LOADING;
        process.start();
        progressDialog.setVisible(true);
    }

    /**
     * With no dialog, the thread starts at once and no progress is reported.
     */
    public void start() {
        status = LOADING;
        process.start();
    }

    class Process implements Runnable {

        private final String strPath;
        private InputStream inputStream;
        private OutputStream outputStream;

        public Process(String strPath) {
            this.strPath = strPath;
        }

        public void start() {
            // Final so the anonymous listener below can start it.
            final Thread t = new Thread(this);
            if (progressDialog == null) {
                t.start();
                return;
            }
            // With a progress dialog the download starts once the dialog is open, so a quick end
            // closes a shown dialog.
            progressDialog.addWindowListener(new WindowAdapter() {
                @Override
                public void windowOpened(WindowEvent e) {
                    // windowOpened is delivered the first time the window becomes visible, so the
                    // thread is started only once.
                    t.start();
                }
            });
        }

        @Override
        public void run() {
            int len;
            try {
                if (connection == null) {
                    throw new IOException("Нет соединения с сервером обновлений");
                }
                inputStream = connection.getInputStream();
                outputStream = new FileOutputStream(new File(strPath));
                byte[] buffer = new byte[BUFFER_SIZE];
                int sum = 0;
                // Integer division: a 10000-byte body gives max 2; when the length is unknown,
                // getContentLength returns -1 and max is 0.
                int max = connection.getContentLength() / BUFFER_SIZE;
                if (progressDialog != null) {
                    progressDialog.setMax(max);
                }
                // read returns -1 at the end of the stream; a 0-byte read writes nothing and the
                // loop continues.
                while ((len = inputStream.read(buffer)) >= 0) {
                    if (len > 0) {
                        outputStream.write(buffer, 0, len);
                    }
                    // Running byte total; after 10000 bytes, next() receives 10000 / 4096 = 2,
                    // matching max.
                    sum += len;
                    if (progressDialog != null) {
                        progressDialog.next((sum / BUFFER_SIZE));
                    }
                }
                // Set before the streams close so that deleteFile() in the finally block keeps the
                // finished file.
                status = DownloadFile.READY;
                outputStream.close();
                inputStream.close();
                connection.disconnect();
                // The observer is called on the download thread, not on the Swing event thread.
                observer.action(DownloadFile.READY);

                closeProgressDialog();

            } catch (SocketTimeoutException ex) {
                Logger.getLogger(DownloadFile.class.getName()).log(Level.SEVERE, "Потеряна связь с сервером обновлений", ex);
                status = DownloadFile.FAILURE;
                observer.action(DownloadFile.FAILURE);
                closeProgressDialog();
            } catch (IOException ex) {
                Logger.getLogger(DownloadFile.class.getName()).log(Level.SEVERE, "Произошла ошибка при загрузке файла", ex);
                status = DownloadFile.FAILURE;
                observer.action(DownloadFile.FAILURE);
                closeProgressDialog();

            } finally {
                // Runs on every path: it closes whatever was opened, deletes the file only on
                // FAILURE and disposes the dialog.
                try {
                    // потоки могут быть не открыты, если ошибка произошла раньше
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    deleteFile();
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                    closeProgressDialog();
                } catch (IOException ex) {
                    Logger.getLogger(DownloadFile.class.getName()).log(Level.SEVERE, null, ex);
                    closeProgressDialog();
                }
            }
        }

        private void closeProgressDialog() {
            if (progressDialog != null) {
                progressDialog.dispose();
            }
        }

        /**
         * A successful download keeps its file; only a FAILURE status removes whatever was
         * written.
         */
        private void deleteFile() {
            if (status != DownloadFile.FAILURE) {
                return;
            }
            File f = new File(strPath);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    /**
     * Manual run: downloads to a fixed local path with a progress dialog owned by a new JDialog
     * and prints the code the observer receives.
     */
    public static void main(String[] args) {
        String strURL = "http://update.example/soft/updateExam302.zip";
        String strPath = "D:\\HTML\\output\\Examination302\\updateExam302.zip";
        DownloadFile d = new DownloadFile(strURL, strPath, new InterformListener() {
            @Override
            public void action(Object arg) {
                System.out.println(arg);
            }
        });
        d.startWithProgressDialog(new JDialog());
    }
}
