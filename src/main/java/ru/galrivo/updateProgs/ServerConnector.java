/*
 * Sends program data as a URL-encoded POST form to the URL given at construction, and reports the
 * server's reply to the observer. Either start method fills the shared parameter map and runs a
 * TaskRequest on a new thread. That thread writes the form, reads the whole reply, and turns it
 * into a map. getResponseMap, getPairs and getTokens do the parsing: they keep only the text
 * between <body> and </body> if that tag is present, split it on "&amp;" and then split each piece
 * at "=". The observer receives a ToupleTwo whose first element is READY (with the parsed map) or
 * FAILURE (with null).
 */
package ru.galrivo.updateProgs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.galrivo.util.InterformListener;
import ru.galrivo.util.ToupleTwo;

/**
 * Класс передает адрес сервера, на который будет отправлено сообщение и
 * наблюдатель, информация о завершении реализуется через интерфейс
 * {@link InterformListener}
 */
public class ServerConnector {
    /**
     * Request parameters keyed by the form field names below. Both start methods write into this
     * one map and never clear it, so fields from an earlier call on the same instance are sent
     * again in later requests.
     */
    private final Map<String, String> map = new HashMap<>();

    private final String strURL;
    private final InterformListener observer;

    public static final String PROGRAMM_NAME = "programm_name";
    public static final String VERSION = "version";
    public static final String CODE = "code";
    public static final String ADRESS = "adress";
    public static final String RAW_KEY = "rawKey";
    public static final String REGISTRATION = "registration";

    /**
     * First element of the tuple passed to the observer. READY carries the parsed reply map;
     * FAILURE carries null.
     */
    public static final int READY = 3;
    public static final int FAILURE = 4;

    public static final String HAS_UPDATE = "hasUpdate";
    public static final String DATE_UPDATE = "dateUpdate";
    public static final String DESCRIPT_VERSION = "descriptVersion";
    public static final String UPDATE_PATH = "updatePath";
    public static final String UPDATE_FILE_NAME = "updateFileName";
    public static final String FULL_NAME_PROGRAMM = "fullNameProgramm";
    public static final String SECRET_UPDATE = "secretUpdate";
    public static final String NEED_UPDATE = "needUpdate";
    /**
     * Separates the key=value pairs in the server reply. Requests themselves are joined with a
     * plain "&" (see run).
     */
    public static final String SPLITTER = "&amp;"; // стандарт xml

    public ServerConnector(String strURL, InterformListener observer) {
        this.strURL = strURL;
        this.observer = observer;
    }


    /**
     * Старт контейнера по проверке обновлений
     *
     * @param programmName
     * @param version
     */
    public void start(String programmName, String version) {
        map.put(PROGRAMM_NAME, programmName);
        map.put(VERSION, version);

        // Each call starts its own thread and returns at once, so the observer is called on that
        // worker thread, not on the caller's thread.
        TaskRequest tr = new TaskRequest(strURL, map);
        Thread t = new Thread(tr);
        t.start();
    }

    /**
     * Старт контейнера по регистрации
     *
     * @param mapData данные программы
     *
     */
    public void start(Map<Integer, String> mapData) {
        // Values are read with the UpdUtils int keys and stored under the string form names. All
        // six must be non-null, because run passes each value to URLEncoder.encode.
        map.put(PROGRAMM_NAME, mapData.get(UpdUtils.PROGRAMM_NAME));
        map.put(VERSION, mapData.get(UpdUtils.VERSION));
        map.put(CODE, mapData.get(UpdUtils.CODE));
        map.put(ADRESS, mapData.get(UpdUtils.ADRESS));

        map.put(REGISTRATION, mapData.get(UpdUtils.REGISTRATION));
        map.put(RAW_KEY, mapData.get(UpdUtils.RAW_KEY));

        TaskRequest tr = new TaskRequest(strURL, map);
        Thread t = new Thread(tr);
        t.start();
    }
    
    /**
     * Performs one POST on the worker thread. parameters is the outer map object itself, so the
     * request sends whatever that map holds when the loop reads it.
     */
    private class TaskRequest implements Runnable {

        private final String url;
        private final Map<String, String> parameters;

        public TaskRequest(String url, Map<String, String> parameters) {
            this.url = url;
            this.parameters = parameters;
        }

        @Override
        public void run() {
            try {
                // This is a JVM-wide system property: it turns off connection reuse for every
                // HttpURLConnection opened afterwards in this process, not only this one.
                System.setProperty("http.keepAlive", "false");

                HttpURLConnection connection = (HttpURLConnection) (new URL(url).openConnection());
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);

                OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
                StringBuilder argumentBuilder = new StringBuilder();
                
                // Keys are sent as they are, and values are URL-encoded as UTF-8, in HashMap
                // iteration order. For example, {version=1.0 1, programm_name=P} builds something
                // like "version=1.0+1&programm_name=P&" before the trailing "&" is removed.
                for (String key : parameters.keySet()) {
                    argumentBuilder.append(key + "=" + URLEncoder.encode(parameters.get(key), "UTF-8"));
                    argumentBuilder.append("&");
                }
                String argument = argumentBuilder.toString();
                // Removes the trailing "&" left by the loop.
                argument = argument.substring(0, argument.length() - 1);
                writer.write(argument);

                writer.close();
                
                InputStream inputStream = connection.getInputStream();
                String response = "";
                if (inputStream != null) {
                    BufferedReader in;
                    StringBuilder st = new StringBuilder();
                    in = new BufferedReader(
                            new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    String inputLine;
                    while ((inputLine = in.readLine()) != null) {
                        // A newline is appended after every line, so the reply text ends with one.
                        // getPairs trims values, which strips it from the last value.
                        st.append(inputLine).append("\n");
                    }
                    response = st.toString();
                    in.close();
                }

                Map<String,String> mapResponse = getResponseMap(response);
                // Called on the worker thread. The map is empty if the reply contained no
                // key=value pairs.
                observer.action(new ToupleTwo<>(READY, mapResponse));
               
                inputStream.close();
                connection.disconnect();
            } catch (IOException e) {
                observer.action(new ToupleTwo<>(FAILURE, null));
            }
        }
    }

    /**
     * For example, " <html><body> a=1 </body></html>" yields the body "a=1". Without </body>, the
     * body runs to the end of the reply; without <body>, the whole reply is parsed.
     */
    private Map<String,String> getResponseMap(String response){

        String bodyStartTag = "<body>";
        String bodyEndTag = "</body>";
        
        if (!response.contains(bodyStartTag)){
            return getPairs(response);
        }
        
        int index1 = response.indexOf(bodyStartTag) + bodyStartTag.length();
        int index2 = response.indexOf(bodyEndTag);
        if (index2 == -1) {
            index2 = response.length();
        }
        
        String body = response.substring(index1, index2).trim();
        
        return getPairs(body);
        
    }
    
    /**
     * Each token is split at its first "=", so "k=x=y" gives key k and value x=y. Tokens with no
     * "=" are skipped, values are trimmed but keys are not, and a repeated key keeps its last
     * value.
     */
    private Map<String,String> getPairs(String response){
        Map<String,String> result = new HashMap<>();
        List<String> list = getTokens(response, SPLITTER);
        for (String element:list){
            int index = element.indexOf("=");
            if (index == -1) {
                continue;
            }
            result.put(element.substring(0, index), element.substring(index + 1, element.length()).trim());
        }
        return result;
    }
    
    /**
     * Splits on every occurrence of splitter and keeps empty pieces: "a=1&amp;b=2" gives [a=1,
     * b=2], and "a=1&amp;" gives [a=1, ""]. The result always has at least one element.
     */
    private List<String> getTokens(String st, String splitter){
        List<String> list = new ArrayList<>();
        int index;
        while ((index = st.indexOf(splitter)) != -1){
            list.add(st.substring(0, index));
            st = st.substring(index + splitter.length(), st.length());
        }
        list.add(st);
        return list;
    }
}
