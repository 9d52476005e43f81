package ru.galrivo.updateProgs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UpdUtils {
    
    public static final int SUCCESS_UPDATE = 505; 
    public static final int FAILURE_UPDATE = 511; 
    public static final int REFUSAL_UPDATE = 515; 

    public static final String SECRET_UPDATE = "secret_update"; 
    public static final String FRAME_UPDATE = "frame_update"; 

    public static final int VERSION = 1200;
    public static final int CODE = 1201;
    public static final int PROGRAMM_NAME = 1204;
    public static final int ADRESS = 1206;
    public static final int REGISTRATION = 1210;
    public static final int RAW_KEY = 1212;
    public static final int SOURCE_LOCATION = 1216;

    public static final String JAVA_UPDATER_SOURCE = "/ru/galrivo/res/JavaUpdater.jar";
    public static final String JAVA_UPDATER_NAME_FILE = "JavaUpdater.jar";
    
    public static void updateProgramm(String type, String fileUpdate, Map<Integer, String> mapData) {
        
        // The name of the current JAR file
        File current = new File(mapData.get(SOURCE_LOCATION)); 
        // The path where it is located. We need to check that it is
        // there JavaUpdater.jar for updating to work properly
        String path = current.getParent(); 
        
        if(!new File(path, JAVA_UPDATER_NAME_FILE).exists() && !createJavaUpdater(path)){ 
                    // No updater to run: the program goes on and the caller reports the failure
                    return;
        }
        
        // start the updater
        ArrayList<String> command = new ArrayList<>();

        String javaBin = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";

        command.add(javaBin);
        command.add("-jar");
        command.add(JAVA_UPDATER_NAME_FILE);
        command.add(type);
        command.add(current.getName());
        command.add(fileUpdate);
        command.add(path);

        ProcessBuilder builder = new ProcessBuilder(command);
        builder.directory(new File(path));
        
        try {
            builder.start();
            // After starting the updater, this program exits
            System.exit(0);
        } catch (IOException ex) {
            Logger.getLogger(UpdateServerManager.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    public static boolean createJavaUpdater(String path) {
        URL url = UpdUtils.class.getResource(JAVA_UPDATER_SOURCE); 
        
        // Копируем JavaUpdater.jar из ресурсов
        File fileDest = new File(path, JAVA_UPDATER_NAME_FILE);
        
        return copy(url, fileDest); 
    }
    
    
    /**
     * So that the program knows where to stop reading 
     * @param tag tag should be written in the form below
     * <pre>
     * String tag = "OPEN_DATE";
     * String xmlTag = "<" + tag + ">";
     * String dateLicenseText = UpdUtils.getTagText(st, xmlTag);
     * String endTag = UpdUtils.getEndTag(xmlTag);
     * </pre>
     * @return 
     */
     public static String getEndTag(String tag){
        return tag.substring(0,1) + "/" + tag.substring(1, tag.length());
    }
    
    /**
     * Getting text in a tag
     * @param text
     * @param tag
     * @return 
     */
    public static String getTagText(String text, String tag){
        int index1 = text.indexOf(tag) + tag.length();
        int index2 = text.indexOf(getEndTag(tag));
        if (index2 != -1){
            return text.substring(index1, index2).trim();
        }
        return "";
    }
    
    /**
     * Получаем текст после тега
     * @param text
     * @param tag
     * @return 
     */
    public static String getTextAfterTag(String text, String tag){
        String endTag = getEndTag(tag);
        int index = text.indexOf(endTag);
        if (index != -1){
            return text.substring(index + endTag.length(), text.length()).trim();
        }
        return text;
    }
    
    /**
     * Заносит текст в строку из файла
     * @param file - файл из которого записываем текст в строку
     * @return                                                             
     */
    public static String getTextFromFile(File file) {

        String line; 
        StringBuilder st = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            while ((line = br.readLine()) != null) {
                st.append(line);
            }
        } catch (Exception e) {
            Logger.getLogger(UpdUtils.class.getName()).log(Level.INFO, null, e); 
            return null; 
        }  
        return st.toString();
    }
    
    /**
     * Copies file
     *
     * @param urlSource
     * @param dst - destanation
     * @return false when the copy failed; no partial file is left then
     */
    public static boolean copy(URL urlSource, File dst) {
        try (InputStream in = urlSource.openStream(); OutputStream out = new FileOutputStream(dst)) {
            
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        dst.delete();
        return false;
    }
}
