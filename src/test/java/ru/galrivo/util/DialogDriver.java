package ru.galrivo.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Test helper: waits on its own thread for a showing window of a class and works it on the EDT,
 * so that a test thread may block in a modal dialog. A failure, or no window within 10 s, is kept
 * for check() and the window is disposed, so no modal dialog is left blocking.
 */
public class DialogDriver<W extends Window> {

    private final Thread thread;
    private volatile Throwable error;

    public static <W extends Window> DialogDriver<W> when(Class<W> cls, Consumer<W> action) {
        return new DialogDriver<>(cls, action);
    }

    private DialogDriver(Class<W> cls, Consumer<W> action) {
        thread = new Thread(() -> {
            W w = null;
            long end = System.currentTimeMillis() + 10000;
            while (w == null && System.currentTimeMillis() < end) {
                for (Window win : Window.getWindows()) {
                    if (cls.isInstance(win) && win.isShowing()) w = cls.cast(win);
                }
                if (w == null) sleep(50);
            }
            if (w == null) {
                error = new AssertionError("no window " + cls.getSimpleName());
                return;
            }
            W win = w;
            try {
                SwingUtilities.invokeAndWait(() -> action.accept(win));
            } catch (InvocationTargetException e) {
                error = e.getCause();
                SwingUtilities.invokeLater(win::dispose);
            } catch (InterruptedException e) {
                error = e;
            }
        });
        thread.start();
    }

    public void check() throws Throwable {
        thread.join(15000);
        if (error != null) throw error;
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** First component of the class under the container that passes the test, or null. */
    public static <T extends Component> T find(Container root, Class<T> cls, Predicate<T> test) {
        for (Component c : root.getComponents()) {
            if (cls.isInstance(c) && test.test(cls.cast(c))) return cls.cast(c);
            if (c instanceof Container) {
                T found = find((Container) c, cls, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static void press(Container root, String text) {
        AbstractButton b = find(root, AbstractButton.class, x -> text.equals(x.getText()) && x.isShowing());
        if (b == null) throw new AssertionError("no button " + text);
        b.doClick();
    }
}
