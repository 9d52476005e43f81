/*
 * Shows how a program hooks into the update service. The window implements FrameVersion, so
 * ServerManager gets both the JFrame and a way to show a version notice. The constructor loads the
 * manager with program name, version, stored CODE, address, an unregistered flag and an empty key.
 * main builds the window on the event thread and calls start() once it is visible; the button asks
 * for a forced update at any time.
 */
package ru.galrivo.updateProgs;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Пример вызывающей программы: главное окно реализует {@link FrameVersion},
 * при запуске проверяет обновление ({@link ServerManager#start()}), кнопка
 * запускает принудительное обновление. Адрес сервера обновлений задается
 * свойством -Dru.galrivo.update.url.
 */
public class ExampleUpdate extends JFrame implements FrameVersion {

    public static final String PROGRAMM_NAME = "ExampleUpdate";
    public static final String VERSION = "1.0.1";

    private final ServerManager serverManager;
    private final JLabel lblVersion = new JLabel();

    public ExampleUpdate(ProgramProperties progProp) {
        super("Пример обновления, версия " + VERSION);
        serverManager = new ServerManager(this, progProp);
        serverManager.putData(UpdUtils.PROGRAMM_NAME, PROGRAMM_NAME);
        serverManager.putData(UpdUtils.VERSION, VERSION);
        // CODE comes from the user's saved properties and is empty when none is stored.
        serverManager.putData(UpdUtils.CODE, progProp.getUserProperties().getProperty("CODE", ""));
        serverManager.putData(UpdUtils.ADRESS, "Пример");
        serverManager.putData(UpdUtils.REGISTRATION, ServerManager.REGISTRATION_FALSE);
        serverManager.putData(UpdUtils.RAW_KEY, "");
        serverManager.setFrameParent(this);

        JButton btnUpdate = new JButton("Проверить обновление");
        btnUpdate.addActionListener(e -> serverManager.startServerForceUpdate());
        lblVersion.setForeground(Color.RED);
        // The notice stays hidden until setVisibleVersion shows it.
        lblVersion.setVisible(false);

        getContentPane().setLayout(new FlowLayout(FlowLayout.LEFT, 15, 20));
        getContentPane().add(btnUpdate);
        getContentPane().add(lblVersion);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(460, 120);
        setLocationRelativeTo(null);
    }

    @Override
    public JFrame getJFrame() {
        return this;
    }

    @Override
    public void setVisibleVersion(boolean visible, String text) {
        // Label changes are posted to the event dispatch thread, whatever thread calls this.
        EventQueue.invokeLater(() -> {
            lblVersion.setText(text);
            lblVersion.setVisible(visible);
        });
    }

    public static void main(String[] args) {
        EventQueue.invokeLater(() -> {
            ExampleUpdate frame = new ExampleUpdate(new ProgramProperties(PROGRAMM_NAME));
            frame.setVisible(true);
            frame.serverManager.start();
        });
    }
}
