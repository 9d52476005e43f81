package ru.galrivo.report.behavior;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.print.Paper;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import ru.galrivo.report.PageRecord;
import ru.galrivo.util.InterformListener;

/**
 * Shows a property panel in a frame and works its controls on the EDT as a user would: focus,
 * typing, Enter, leaving the field, clicks. Obs stands in for Horse.BehaviorPanelObserver: it
 * records the codes and answers 2 with refreshShape.
 */
class PanelDriver {

    private static JFrame frame;
    private static final JButton spare = new JButton("spare");
    private static final JPanel holder = new JPanel();
    private final Object panel;

    static class Obs implements InterformListener {
        final List<Integer> codes = new ArrayList<>();
        BehaviorPanel panel;
        Object shape;

        @Override
        public void action(Object arg) {
            codes.add((Integer) arg);
            if ((Integer) arg == 2 && panel != null) {
                panel.refreshShape(shape);
            }
        }
    }

    /** A4 in points with 36 pt margins: x in 36..559, y in 36..806. */
    static PageRecord page() {
        Paper paper = new Paper();
        paper.setSize(595, 842);
        paper.setImageableArea(36, 36, 523, 770);
        return new PageRecord(paper);
    }

    PanelDriver(BehaviorPanel panel, Obs obs, Object shape) {
        this(panel, shape);
        obs.panel = panel;
        obs.shape = shape;
        obs.codes.clear();
    }

    PanelDriver(BehaviorPanel panel, Object shape) {
        this.panel = panel;
        edt(() -> {
            if (frame == null) {
                frame = new JFrame("panel");
                frame.add(holder, BorderLayout.CENTER);
                frame.add(spare, BorderLayout.SOUTH);
                frame.pack();
                frame.setVisible(true);
            }
        });
        // The panel shown before must lose the focus while it is still in the frame.
        focus(spare);
        edt(() -> {
            holder.removeAll();
            holder.add((Component) panel);
            frame.pack();
            frame.setVisible(true);
            panel.refreshFields(shape);
        });
        focus(spare);
    }

    /** Disposes of the frame, so other tests get the focus back. */
    static void close() {
        edt(() -> {
            if (frame != null) {
                frame.dispose();
                frame = null;
            }
        });
    }

    static void edt(Runnable r) {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    <T> T c(String name) {
        try {
            Field f = panel.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(panel);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    String text(String name) {
        return ((JTextComponent) c(name)).getText();
    }

    void focus(Component comp) {
        // Without a window manager a closed dialog may keep the focus, so the frame is brought back.
        edt(() -> {
            if (!frame.isFocused()) {
                frame.toFront();
            }
            comp.requestFocus();
        });
        long end = System.currentTimeMillis() + 5000;
        while (!comp.isFocusOwner() && System.currentTimeMillis() < end) {
            edt(() -> { });
        }
        if (!comp.isFocusOwner()) {
            throw new IllegalStateException("no focus on " + comp);
        }
    }

    /** Types a new value into the field and presses Enter. */
    void enter(String name, String value) {
        javax.swing.JTextField field = c(name);
        focus(field);
        edt(() -> {
            field.setText(value);
            field.postActionEvent();
        });
    }

    /** Types text at the end of the field, which keeps the focus. */
    void type(String name, String text) {
        JTextComponent field = c(name);
        focus(field);
        edt(() -> {
            field.setCaretPosition(field.getText().length());
            field.replaceSelection(text);
        });
    }

    /** Moves the focus out of the panel. */
    void leavePanel() {
        focus(spare);
        edt(() -> { });
    }

    /** Types a new value into the field and moves the focus away. */
    void leave(String name, String value) {
        JTextComponent field = c(name);
        focus(field);
        edt(() -> field.setText(value));
        focus(spare);
        edt(() -> { });
    }

    void click(String name) {
        AbstractButton b = c(name);
        edt(b::doClick);
    }
}
