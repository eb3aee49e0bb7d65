package com.belnonex.xml.xbrl.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * What the platform tests do as a person at the window would: click a menu item (posted to the
 * Swing thread, so that the modal dialog it opens does not block the test), wait for a dialog to
 * show, fill it and press its buttons, and read tables and texts. Every look at a component runs
 * on the Swing thread; the modal dialogs' own event loops run those calls while they show.
 */
public final class PlatformWindows {

	private static final long TIMEOUT = 60000;

	private PlatformWindows() {
	}

	/** Runs the call on the Swing thread and returns its value. */
	public static Object onEdt(final Callable call) throws Exception {
		if (SwingUtilities.isEventDispatchThread())
			return call.call();
		final Object[] result = new Object[2];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					result[0] = call.call();
				} catch (Throwable t) {
					result[1] = t;
				}
			}
		});
		if (result[1] instanceof Exception)
			throw (Exception) result[1];
		if (result[1] instanceof Error)
			throw (Error) result[1];
		return result[0];
	}

	/** The menu item of the menu bar (or its submenus) with this text. */
	public static JMenuItem menuItem(MenuElement m, String text) {
		MenuElement[] children = m.getSubElements();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof JMenuItem && text.equals(((JMenuItem) children[i]).getText()))
				return (JMenuItem) children[i];
			JMenuItem found = menuItem(children[i], text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The enabled menu item with this text in the menu bar of any window (an editor's own frame). */
	public static JMenuItem menuItemOfAnyWindow(final String text) throws Exception {
		return (JMenuItem) onEdt(new Callable() {
			public Object call() {
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++) {
					if (windows[i] instanceof javax.swing.JFrame && ((javax.swing.JFrame) windows[i]).getJMenuBar() != null) {
						JMenuItem item = menuItem(((javax.swing.JFrame) windows[i]).getJMenuBar(), text);
						if (item != null && item.isEnabled())
							return item;
					}
				}
				return null;
			}
		});
	}

	/** Clicks the button or menu item later on the Swing thread (it may open a modal dialog). */
	public static void clickLater(final AbstractButton button) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick(0);
			}
		});
	}

	/** Waits for a showing dialog of this class (a JOptionPane's dialog: JOptionPane.class). */
	public static Dialog waitForDialog(final Class type) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (System.currentTimeMillis() < end) {
			Dialog d = (Dialog) onEdt(new Callable() {
				public Object call() {
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++) {
						if (windows[i] instanceof Dialog && windows[i].isShowing()
								&& (type.isInstance(windows[i]) || !all((Container) windows[i], type).isEmpty()))
							return windows[i];
					}
					return null;
				}
			});
			if (d != null)
				return d;
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getName() + " dialog showed");
	}

	/** Waits until the call returns true on the Swing thread. */
	public static void waitUntil(String what, Callable condition) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (System.currentTimeMillis() < end) {
			if (Boolean.TRUE.equals(onEdt(condition)))
				return;
			Thread.sleep(100);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** The message of a showing JOptionPane dialog (its texts), after which the dialog is closed. */
	public static String closeMessageDialog() throws Exception {
		final Dialog d = waitForDialog(JOptionPane.class);
		return (String) onEdt(new Callable() {
			public Object call() {
				StringBuffer text = new StringBuffer();
				List texts = all(d, JTextComponent.class);
				for (int i = 0; i < texts.size(); i++)
					text.append(((JTextComponent) texts.get(i)).getText()).append('\n');
				button(d, "OK").doClick(0);
				return text.toString();
			}
		});
	}

	/** The button of the container with this text. */
	public static AbstractButton button(Container c, String text) {
		List buttons = all(c, AbstractButton.class);
		for (int i = 0; i < buttons.size(); i++) {
			if (text.equals(((AbstractButton) buttons.get(i)).getText()))
				return (AbstractButton) buttons.get(i);
		}
		throw new AssertionError("no button " + text);
	}

	/** The components of this class in the container, depth first. */
	public static List all(Component c, Class type) {
		List found = new ArrayList();
		collect(c, type, found);
		return found;
	}

	private static void collect(Component c, Class type, List found) {
		if (type.isInstance(c))
			found.add(c);
		if (c instanceof Container) {
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++)
				collect(children[i], type, found);
		}
	}

	/** Each table of the container as text: its column names, then one line a row. */
	public static String tables(Component c) {
		StringBuffer out = new StringBuffer();
		List tables = all(c, JTable.class);
		for (int t = 0; t < tables.size(); t++) {
			JTable table = (JTable) tables.get(t);
			for (int col = 0; col < table.getColumnCount(); col++)
				out.append(table.getColumnName(col)).append(" | ");
			out.append('\n');
			for (int row = 0; row < table.getRowCount(); row++) {
				for (int col = 0; col < table.getColumnCount(); col++)
					out.append(table.getValueAt(row, col)).append(" | ");
				out.append('\n');
			}
			out.append("--\n");
		}
		return out.toString();
	}
}
