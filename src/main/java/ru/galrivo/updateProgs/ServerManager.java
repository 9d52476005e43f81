package ru.galrivo.updateProgs;

import java.awt.Dialog;
import java.io.File;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

import ru.galrivo.util.InterformListener;
import ru.galrivo.util.SUtil;
import ru.galrivo.util.ToupleTwo;

/**
 * We start the update process.
 *
 * Подготовка класса к работе производится следующим образом:
 * 1) Создаем объект класса {@link ProgramProperties};
 * 2) Создаем объект класса {@link FrameVersion} и передаем в конструктор
 * ServerManager оба созданных объекта;
 * 3) Записываем данные в мап посредством метода {@link #putData(java.lang.Integer, java.lang.String) }
 *
 * Данные которые необходимо записать:
 * {@link UpdUtils#PROGRAMM_NAME};
 * {@link UpdUtils#VERSION};
 * {@link UpdUtils#ADRESS};
 * {@link UpdUtils#CODE}.
 *
 * Метод {@link #start() } проверяет регистрацию, после чего запускается
 * метод {@link #startServerUpdate() }.
 *
 * Для принудительного обновления запускается метод
 * {@link #startServerForceUpdate() }.
 */
public class ServerManager {
    /**
     * Базовый адрес сервера обновлений; системное свойство ru.galrivo.update.url
     * задает другой (например http://127.0.0.1:8090).
     */
    private static final String URL_BASE = System.getProperty("ru.galrivo.update.url", "http://update.vendor.example");
    public static final String URL_UPDATE_PROG = URL_BASE + "/updateProg_2.php";
    public static final String URL_FORCE_UPDATE_PROG = URL_BASE + "/updateProg_3.php";
            
    public static final String URL_2019 = URL_BASE + "/index_2019.php";
    public static final String NETBEANS_DIR = "D:\\YandexDisk\\HTML\\workspace";

    public static final String REGISTRATION_TRUE = "1";
    public static final String REGISTRATION_FALSE = "0";

    private Map<Integer, String> map = new HashMap();
    
    private final ProgramProperties progProp;

    private FrameVersion basicFrame = null;
    private boolean testMode = false;
    private Dialog dialogParent = null;
    private JFrame frameParent = null;

    /**
     * The constructor is designed to receive the main window of the program and
     * the program properties
     *
     * @param basicFrame
     * @param progProp
     */
    public ServerManager(FrameVersion basicFrame, ProgramProperties progProp) {
        this.progProp = progProp;
        this.basicFrame = basicFrame;
        this.testMode = false;
        
        // The name of the current JAR file
        String fileName;
        try {
            fileName = new File(progProp.getClass().getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        } catch (URISyntaxException ex) {
            throw new RuntimeException(ex);
        }
        
        map.put(UpdUtils.SOURCE_LOCATION, fileName);
    }

    /**
     * Записываем данные в мэп.
     *
     * @param key
     * @param value
     */
    public void putData(Integer key, String value){
        map.put(key, value);
    }
    
    /**
     * Выбирает на какое окно следует реагировать в случае успешного или
     * неуспешного исполнения программы {@link #startServerForceUpdate() },
     * если ничего не было выбрано будет создан тип окна по умолчанию:
     * {@link javax.swing.JFrame}
     *
     * @param parent
     */
    public void setFrameParent(Dialog parent) {
        dialogParent = parent;
    }

    /**
     * Выбирает на какое окно следует реагировать в случае успешного или
     * неуспешного исполнения программы {@link #startServerForceUpdate() },
     * если ничего не было выбрано будет создан тип окна по умолчанию:
     * {@link javax.swing.JFrame}
     *
     * @param parent
     */
    public void setFrameParent(JFrame parent) {
        frameParent = parent;
    }
    

    public void start() {
        
        if (map.get(UpdUtils.VERSION) == null){
            throw new RuntimeException("The value of the variable \"version\" is not entered");
        }
        
        if (!map.containsKey(UpdUtils.CODE)){
            throw new RuntimeException("The value of the variable \"code\" is not entered");
        }
        if (map.get(UpdUtils.CODE) == null){
            map.put(UpdUtils.CODE, "");
        }
        
        if (map.get(UpdUtils.PROGRAMM_NAME) == null){
            throw new RuntimeException("The value of the variable \"programmName\" is not entered");
        }

        if (map.get(UpdUtils.ADRESS) == null){
            throw new RuntimeException("The value of the variable \"adress\" is not entered");
        }

        startServerMarker(URL_2019);
    }

    public void setTestMode(){
        testMode = true;
    }
    
    private void startServerMarker(String url) {
        MarkerServerManager serverManager = new MarkerServerManager(new ConnectMarkerObserver());
        serverManager.start(url, map);
    }

    /**
     * После проверки регистрации запускается проверка на обновления
     */
    class ConnectMarkerObserver implements InterformListener {

        @Override
        public void action(Object arg) {
            ToupleTwo<Integer, String> tt = (ToupleTwo) arg;

            if (tt.first == MarkerServerManager.HAS_CONNECTION) {
                // если пришёл другой код,
                // записываем его в пользовательские настройки
                String newCode = tt.second;
                if (!map.get(UpdUtils.CODE).equals(newCode)){
                    progProp.getUserProperties().put("CODE", newCode);
                    progProp.updateUserProperties();
                }
            }

            startServerUpdate();
        }

    }

    public void startServerUpdate() {
        UpdateServerManager serverManager = new UpdateServerManager(basicFrame.getJFrame(), new ServerUpdateObserver());
        String userDir = System.getProperty("user.dir");
        
        // not run from the development directory unless in test mode
        if (!userDir.startsWith(NETBEANS_DIR) || testMode) {
            serverManager.start(URL_UPDATE_PROG, progProp.getUserFolder(), map);
        }
    }

    /**
     * запускаем приготовленную заранее процедуру обновления
     */
    public void startServerForceUpdate() {
        ForceUpdateServerManager serverManager;
        
        if (dialogParent != null){
            serverManager = new ForceUpdateServerManager(dialogParent); 
        } else if (frameParent != null){
            serverManager = new ForceUpdateServerManager(frameParent); 
        } else {
            serverManager = new ForceUpdateServerManager(new JFrame());
        }
        
        String userDir = System.getProperty("user.dir");
        if (userDir.startsWith(NETBEANS_DIR) && !testMode) {
            if (dialogParent != null){
                SUtil.Msgbox(dialogParent, "Попытка обновить программу в режиме разработки");
            } else if (frameParent != null){
                SUtil.Msgbox(frameParent, "Попытка обновить программу в режиме разработки");
            } else {
                SUtil.Msgbox(new JFrame(), "Попытка обновить программу в режиме разработки");
            }
            return;
        }
        serverManager.start(URL_FORCE_UPDATE_PROG, progProp.getUserFolder(), map);
    }
    

    class ServerUpdateObserver implements InterformListener {

        @Override
        public void action(Object arg) {
            ToupleTwo<Integer, String> tt = (ToupleTwo) arg;

            if (tt.first == UpdateServerManager.HAS_UPDATE_FILE) {
                basicFrame.setVisibleVersion(true, "Версия " + tt.second);
            } else if (tt.first == UpdateServerManager.NOT_UPDATE_FILE) {
                basicFrame.setVisibleVersion(false, "");
            }
        }
    }
    
}
