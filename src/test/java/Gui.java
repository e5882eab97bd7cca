/*
 * Test helpers that find a window's components by type or by the class of a button's first
 * listener, and poll a condition with a time limit. They also run one background thread that shuts
 * each JOptionPane dialog it finds, recording its message and a count for tests to read.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/** Finds the components of a window, and closes the message boxes the program shows, counting them */
class Gui {
    static volatile int closed = 0;
    static volatile Object message = null;
    private static Thread closer = null;

    static synchronized void closeMessages() {
        // Synchronized together with this check, so repeated calls start only one closer thread.
        if (closer != null) return;
        closer = new Thread(() -> {
            while (true) {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing()
                            && ((JDialog) window).getContentPane().getComponentCount() > 0
                            && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
                        message = ((JOptionPane) ((JDialog) window).getContentPane().getComponent(0)).getMessage();
                        // Only the closer thread writes closed, so this increment on the volatile
                        // field has no competing writer.
                        closed++;
                        window.dispose();
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // A daemon thread does not keep the JVM running after the tests end.
        closer.setDaemon(true);
        closer.start();
    }

    /** The components of a type below a container, in the order they were added */
    static <T> List<T> all(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) found.add(type.cast(component));
            // Depth first: a matching container comes before the matches inside it.
            if (component instanceof Container) found.addAll(all((Container) component, type));
        }
        return found;
    }

    /** The button whose listener is of the given class */
    static AbstractButton button(Container container, Class<?> listener) {
        for (AbstractButton button : all(container, AbstractButton.class)) {
            // Only the first action listener of each button is compared.
            if (button.getActionListeners().length > 0 && listener.isInstance(button.getActionListeners()[0])) return button;
        }
        throw new AssertionError(listener.getName());
    }

    static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 times at 100 ms, about 30 seconds, then checks once more before failing.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) Thread.sleep(100);
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }
}
