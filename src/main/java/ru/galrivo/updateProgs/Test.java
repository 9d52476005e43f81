/*
 * Exercises the update, forced-update and registration-marker clients by hand. Each starter fills
 * a map keyed by UpdUtils constants and starts one manager against a fixed script URL, and the two
 * inner observers print the result codes they receive. main applies the Windows look and feel when
 * it is installed and then runs only startUpdateProgramm_3.
 */
package ru.galrivo.updateProgs;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import ru.galrivo.util.InterformListener;
import ru.galrivo.util.ToupleTwo;

public class Test {

    /**
     * Sends only the program name and version. The archive path string is passed as the manager's
     * folder argument.
     */
    public void startUpdateProgramm() {
        Map<Integer, String> map = new HashMap<>();

        String strURL = "http://update.vendor.example/updateProg.php";

        map.put(UpdUtils.PROGRAMM_NAME, "_Exam302_");
        String filePath = "D:\\HTML\\output\\Examination302\\updateExam302.zip";

        map.put(UpdUtils.VERSION, "1.1.16");
        String userDir = "D:\\HTML\\Projects\\Examination302_Test";

        UpdateServerManager sm = new UpdateServerManager(new JFrame(), new SmObserver());
        sm.start(strURL, filePath, map);
    }

    /**
     * Same as startUpdateProgramm, but it targets the test script and passes a user data folder as
     * the folder argument.
     */
    public void startUpdateProgramm_2() {
        Map<Integer, String> map = new HashMap<>();

        String strURL = "http://update.vendor.example/updateProg_test.php";

        map.put(UpdUtils.PROGRAMM_NAME, "Karta88");
        String userDirStore = "C:\\Users\\sample.user\\AppData\\Roaming\\JavaApplications\\Karta88";

        map.put(UpdUtils.VERSION, "1.0.07");
        String userDir = "D:\\HTML\\Projects\\Examination302_Test";

        UpdateServerManager sm = new UpdateServerManager(new JFrame(), new SmObserver());
        sm.start(strURL, userDirStore, map);
    }

    /**
     * Passes a new JDialog as the parent, which is the constructor variant ServerManager chooses
     * after setFrameParent(Dialog).
     */
    public void startUpdateProgramm_3() {
        Map<Integer, String> map = new HashMap<>();

        String strURL = "http://update.vendor.example/updateProg_3.php";

        map.put(UpdUtils.PROGRAMM_NAME, "Exam29");
        String userDirStore = "C:\\Users\\sample-user\\AppData\\Roaming\\JavaApplications\\Examination";

        map.put(UpdUtils.VERSION, "2.0.05");

        ForceUpdateServerManager sm = new ForceUpdateServerManager(new JDialog());
        sm.start(strURL, userDirStore, map);
    }

    /**
     * Builds every field that ServerManager.start requires, plus the raw key and registration flag
     * "0". An empty code is allowed, and ServerManager.start likewise turns a null code into "".
     */
    public void startMarkProgramm() {
        Map<Integer, String> map = new HashMap<>();

        String strURL = "http://update.vendor.example/index_2.php";

        map.put(UpdUtils.PROGRAMM_NAME, "testProg");
        map.put(UpdUtils.VERSION, "1.1.25");
        map.put(UpdUtils.CODE, "");
        map.put(UpdUtils.ADRESS, "Тестовый район - ");
        map.put(UpdUtils.RAW_KEY, "row_key");
        map.put(UpdUtils.REGISTRATION, "0");

        MarkerServerManager sm = new MarkerServerManager(new SmMarkerObserver());
        sm.start(strURL, map);
    }

    /**
     * Uses the same fields with code "2" and registration "1", sent to ServerManager.URL_2019,
     * whose base address the ru.galrivo.update.url system property can change.
     */
    public void startMarkProgramm_2019() {
        Map<Integer, String> map = new HashMap<>();

        String strURL = ServerManager.URL_2019;

        map.put(UpdUtils.PROGRAMM_NAME, "Exam302");
        map.put(UpdUtils.VERSION, "1.1.51");
        map.put(UpdUtils.CODE, "2");
        map.put(UpdUtils.ADRESS, "Тестовый район - ");
        map.put(UpdUtils.RAW_KEY, "row_key");
        map.put(UpdUtils.REGISTRATION, "1");

        MarkerServerManager sm = new MarkerServerManager(new SmMarkerObserver());
        sm.start(strURL, map);
    }

    /**
     * Prints a name only for the two update results and ignores any other code. The switch unboxes
     * tt.first, so a tuple whose first element is null throws NullPointerException.
     */
    class SmObserver implements InterformListener {

        @Override
        public void action(Object arg) {
            ToupleTwo<Integer, String> tt = (ToupleTwo) arg;

            switch (tt.first) {
                case UpdateServerManager.HAS_UPDATE_FILE:
                    System.out.println("HAS_UPDATE_FILE");
                    break;
                case UpdateServerManager.NOT_UPDATE_FILE:
                    System.out.println("NOT_UPDATE_FILE");
                    break;

            }
        }
    }

    /**
     * Prints both tuple fields before naming the code. ServerManager's ConnectMarkerObserver reads
     * second as the server-issued code on HAS_CONNECTION.
     */
    class SmMarkerObserver implements InterformListener {
        @Override
        public void action(Object arg) {
            ToupleTwo<Integer, String> tt = (ToupleTwo) arg;
            System.out.println("first - " + tt.first);
            System.out.println("second - " + tt.second);
            switch (tt.first) {
                case MarkerServerManager.NOT_CONNECTION:
                    System.out.println("NOT_CONNECTION");
                    break;
                case MarkerServerManager.HAS_CONNECTION:
                    System.out.println("HAS_CONNECTION");
                    break;

            }
        }
    }
    
    
     public static void main(String[] args) throws IOException {
        try {
            // Picks the first installed look and feel named Windows; if there is none, the default
            // stays in place.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Windows".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            // Each failure is only logged, so startup continues with the current look and feel.
            Logger.getLogger(Test.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(Test.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(Test.class
                    .getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(Test.class
                    .getName()).log(Level.SEVERE, null, ex);
        }

        Test test = new Test();
        // Only the forced-update path runs here; the other starters must be called from main to be
        // exercised.
        test.startUpdateProgramm_3();


        
    }

}
