/*
 * Queries a server with the given program data and reports the outcome to the supplied observer as
 * a pair of a status code and a value.
 */
package ru.galrivo.updateProgs;

import java.io.IOException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import ru.galrivo.util.InterformListener;
import ru.galrivo.util.ToupleTwo;

public class MarkerServerManager {
    
    private final InterformListener observer;
    public static final int NOT_CONNECTION = 203;
    public static final int HAS_CONNECTION = 207;
    
    public MarkerServerManager(InterformListener observer) {
        this.observer = observer;
    }
    
    /**
     * Sends the whole data map, and the answer is delivered to ServerConnectObserver.
     */
    public void start(String strURL, Map<Integer, String> mapData) {
        ServerConnector scon = new ServerConnector(strURL, new ServerConnectObserver());
        scon.start(mapData);
    }
    
    /**
     * Failure becomes NOT_CONNECTION with a null value, and success becomes HAS_CONNECTION with
     * the response's CODE entry; any other status forwards nothing.
     */
    class ServerConnectObserver implements InterformListener {
        @Override
        public void action(Object arg) {
            ToupleTwo<Integer, Map> tt = (ToupleTwo<Integer, Map>)arg;
            if (tt.first == ServerConnector.FAILURE) {
                Logger.getLogger(getClass().getName()).log(Level.INFO, "не удалось связаться с сервером Marker");
                observer.action(new ToupleTwo<>(NOT_CONNECTION, null));
            } else if (tt.first == ServerConnector.READY) {
                Logger.getLogger(getClass().getName()).log(Level.INFO, "связались с сервером Marker, получили сведения");
                Map<String, String> mapResponse = tt.second;
                observer.action(new ToupleTwo<>(HAS_CONNECTION, mapResponse.get(ServerConnector.CODE)));
            }
        }
        
    }
    
    public static void main(String[] args) throws IOException {
        
    }
    
}
