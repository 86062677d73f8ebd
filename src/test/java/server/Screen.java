package server;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Finds the program's windows and components for the tests, and clicks and answers them as the
 * user does.
 */
public final class Screen {

	private Screen() {
	}

	/** The components of that class in c at any depth, and in its menus' items. */
	public static <T> ArrayList<T> find(Container c, Class<T> type) {
		ArrayList<T> found = new ArrayList<T>();
		// A JMenu keeps its items in its popup menu, not among its own components, so for a menu
		// getMenuComponents is searched.
		Component[] children = (c instanceof JMenu) ? ((JMenu) c).getMenuComponents() : c.getComponents();
		for (Component child : children) {
			// A match is still searched further, so nested matches count too. Results come in
			// depth-first order, which the last-match lookups rely on.
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(find((Container) child, type));
		}
		return found;
	}

	/** The window of that class on screen, holding a component of that class, once it shows (the test's timeout ends the wait). */
	public static <W extends Window> W shown(Class<W> type, Class<?> holding) throws InterruptedException {
		// Polls every 100 ms and never gives up. The caller's test timeout ends a wait for a
		// window that never shows.
		while (true) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing() && find(w, holding).size() > 0)
					return type.cast(w);
			Thread.sleep(100);
		}
	}

	/**
	 * Any window of that class that holds at least one component.
	 */
	public static <W extends Window> W shown(Class<W> type) throws InterruptedException {
		return shown(type, Component.class);
	}

	/** Clicks the menu item or button with that text on the event thread, without waiting. */
	public static void click(Container c, String text) {
		SwingUtilities.invokeLater(button(c, text)::doClick);
	}

	/** Presses the showing menu item or button with that text once it shows; returns its window. */
	public static Window press(String text) throws InterruptedException {
		// Windows are searched in Window.getWindows order, and the first showing match is pressed.
		for (;; Thread.sleep(100))
			for (Window window : Window.getWindows())
				for (AbstractButton b : find(window, AbstractButton.class))
					if (b.isShowing() && text.equals(b.getText())) {
						SwingUtilities.invokeLater(b::doClick);
						return window;
					}
	}

	/** Presses the showing button with that text and waits until its window is gone. */
	public static void leave(String text) throws InterruptedException {
		Window page = press(text);
		// If the window stays up, this waits until the test's timeout.
		while (page.isShowing())
			Thread.sleep(50);
	}

	/** The first menu item or button in c with that text. */
	public static AbstractButton button(Container c, String text) {
		for (AbstractButton b : find(c, AbstractButton.class))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("no button " + text);
	}

	/**
	 * Disposes every window on the event thread. Disposed from another thread, a window can leave
	 * that thread waiting for good when the event thread disposes it meanwhile (the shared owner
	 * frame of an option pane closing).
	 */
	public static void closeAll() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	/** Answers the confirm box with that message. */
	public static void answer(String message, final int option) throws Exception {
		while (true) {
			// A showing window whose option pane has another message sends the loop round again.
			for (final JOptionPane pane : find(shown(Window.class, JOptionPane.class), JOptionPane.class))
				if (message.equals(pane.getMessage())) {
					// Setting the value on the event thread closes the pane's dialog, and the call
					// that showed it returns option.
					SwingUtilities.invokeAndWait(() -> pane.setValue(option));
					return;
				}
			Thread.sleep(100);
		}
	}
}
