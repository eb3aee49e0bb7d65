package com.belnonex.xml.xbrl.swing;

import com.belnonex.xml.xbrl.framework.common.ToolPlatformBase;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * What the Swing platform tests share: building and showing a platform as its main does after its
 * check, waiting (off the Swing thread) for a modal dialog the program opens, reading and pressing
 * its parts on the Swing thread, menu items by text, and the tables and trees a window shows. A test
 * never blocks on a modal dialog: the program's action runs through invokeLater and the test waits
 * for the dialog here; the modal dialogs' own event loops run the looks at the components.
 */
public final class SwingTestSupport {

	private SwingTestSupport() {
	}

	/** The platform that build makes with the plug-in factories of that file (-Dpluginfactories), as its main builds it. */
	public static Object withPluginFactories(String file, Callable build) throws Exception {
		String old = System.getProperty("pluginfactories");
		System.setProperty("pluginfactories", file);
		try {
			return build.call();
		} finally {
			if (old == null)
				System.clearProperty("pluginfactories");
			else
				System.setProperty("pluginfactories", old);
		}
	}

	/** Disposes every window: the platform's frames and any dialog left open. */
	public static void disposeWindows() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				Window[] ws = Window.getWindows();
				for (int i = 0; i < ws.length; i++)
					ws[i].dispose();
			}
		});
	}

	/** Initializes the platform as its main does after its check: init, then its frame sized and shown. */
	public static JFrame initAsMainDoes(final ToolPlatformBase platform) throws Exception {
		return (JFrame) onEdt(new Callable() {
			public Object call() {
				platform.init();
				JFrame frame = (JFrame) platform.getComponent();
				frame.setSize(1024, 768);
				frame.setVisible(true);
				return frame;
			}
		});
	}

	/** Runs r on the Swing thread and waits for it. */
	public static void onEdt(final Runnable r) throws Exception {
		onEdt(new Callable() {
			public Object call() {
				r.run();
				return null;
			}
		});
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

	/** The first visible dialog (that is not one of the given ones) within the time, else null. */
	public static Dialog waitForDialog(long millis, Dialog[] not) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Window[] ws = Window.getWindows();
			for (int i = 0; i < ws.length; i++) {
				if (!(ws[i] instanceof Dialog) || !ws[i].isShowing())
					continue;
				boolean old = false;
				for (int j = 0; not != null && j < not.length; j++)
					old |= not[j] == ws[i];
				if (!old)
					return (Dialog) ws[i];
			}
			Thread.sleep(100);
		}
		return null;
	}

	public static Dialog waitForDialog(long millis) throws Exception {
		return waitForDialog(millis, (Dialog[]) null);
	}

	/**
	 * The first visible dialog of that class, or holding a component of that class (a JOptionPane's
	 * dialog: JOptionPane.class), within the time, else null.
	 */
	public static Dialog waitForDialog(long millis, final Class type) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Dialog d = (Dialog) onEdt(new Callable() {
				public Object call() {
					Window[] ws = Window.getWindows();
					for (int i = 0; i < ws.length; i++)
						if (ws[i] instanceof Dialog && ws[i].isShowing()
								&& (type.isInstance(ws[i]) || !findAll(ws[i], type).isEmpty()))
							return ws[i];
					return null;
				}
			});
			if (d != null)
				return d;
			Thread.sleep(100);
		}
		return null;
	}

	/**
	 * Answers the program's own file dialog (an OKCancelDialog around a FileSelectionPanel, as File >
	 * Open shows) with the file and waits until it is closed.
	 */
	public static void answerFileDialog(final String file) throws Exception {
		final OKCancelDialog dialog = (OKCancelDialog) waitForDialog(20000, OKCancelDialog.class);
		if (dialog == null)
			throw new IllegalStateException("no file dialog");
		onEdt(new Runnable() {
			public void run() {
				((FileSelectionPanel) dialog.getDialogComponent()).setFileString(new File(file).getAbsolutePath());
			}
		});
		press(dialog, "OK");
		if (!waitUntil(10000, new Condition() {
			public boolean holds() {
				return !dialog.isShowing();
			}
		}))
			throw new IllegalStateException("the file dialog stays: " + text(dialog));
	}

	/** The first visible message dialog (a dialog holding a JOptionPane) within the time, else null. */
	public static Dialog waitForMessage(long millis) throws Exception {
		return waitForDialog(millis, JOptionPane.class);
	}

	/** The message of a showing JOptionPane dialog (its texts), after which the dialog is closed. */
	public static String closeMessageDialog() throws Exception {
		final Dialog d = waitForMessage(60000);
		if (d == null)
			throw new AssertionError("no message dialog showed");
		return (String) onEdt(new Callable() {
			public Object call() {
				StringBuffer text = new StringBuffer();
				List texts = findAll(d, JTextComponent.class);
				for (int i = 0; i < texts.size(); i++)
					text.append(((JTextComponent) texts.get(i)).getText()).append('\n');
				button(d, "OK").doClick(0);
				return text.toString();
			}
		});
	}

	/** Waits until the condition holds (checked on the Swing thread), at most millis. */
	public static boolean waitUntil(long millis, final Condition c) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (Boolean.TRUE.equals(onEdt(new Callable() {
				public Object call() throws Exception {
					return Boolean.valueOf(c.holds());
				}
			})))
				return true;
			Thread.sleep(100);
		}
		return false;
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	/** The components of that class under c (c included). */
	public static List findAll(Component c, Class type) {
		List out = new ArrayList();
		collect(c, type, out);
		return out;
	}

	private static void collect(Component c, Class type, List out) {
		if (c == null)
			return;
		if (type.isInstance(c))
			out.add(c);
		if (c instanceof Container) {
			Component[] cs = ((Container) c).getComponents();
			for (int i = 0; i < cs.length; i++)
				collect(cs[i], type, out);
		}
	}

	/** The texts of the labels and text components under c, one a line. */
	public static String text(Component c) {
		StringBuffer sb = new StringBuffer();
		List l = findAll(c, JLabel.class);
		for (int i = 0; i < l.size(); i++)
			sb.append(((JLabel) l.get(i)).getText()).append('\n');
		l = findAll(c, JTextComponent.class);
		for (int i = 0; i < l.size(); i++)
			sb.append(((JTextComponent) l.get(i)).getText()).append('\n');
		return sb.toString();
	}

	/** The button with that text under c. */
	public static AbstractButton button(Component c, String text) {
		List l = findAll(c, AbstractButton.class);
		for (int i = 0; i < l.size(); i++)
			if (text.equals(((AbstractButton) l.get(i)).getText()))
				return (AbstractButton) l.get(i);
		throw new IllegalStateException("no button " + text);
	}

	/** Clicks the button with that text under c (on the Swing thread, later). */
	public static void press(Component c, String text) {
		clickLater(button(c, text));
	}

	/** Clicks the button or menu item later on the Swing thread (it may open a modal dialog). */
	public static void clickLater(final AbstractButton button) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick(0);
			}
		});
	}

	/** The user objects of all nodes of the trees (tree tables' trees too) under c. */
	public static List treeObjects(Component c) {
		List out = new ArrayList();
		List trees = findAll(c, JTree.class);
		List tables = findAll(c, JTreeTable.class);
		for (int i = 0; i < tables.size(); i++)
			trees.add(((JTreeTable) tables.get(i)).getTree());
		for (int i = 0; i < trees.size(); i++) {
			Object root = ((JTree) trees.get(i)).getModel().getRoot();
			if (!(root instanceof DefaultMutableTreeNode))
				continue;
			Enumeration e = ((DefaultMutableTreeNode) root).preorderEnumeration();
			while (e.hasMoreElements()) {
				Object o = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
				if (o != null)
					out.add(o);
			}
		}
		return out;
	}

	/** The cells of the table, a row a line, cells separated by '|'. */
	public static String cells(JTable t) {
		StringBuffer sb = new StringBuffer();
		for (int r = 0; r < t.getRowCount(); r++) {
			for (int c = 0; c < t.getColumnCount(); c++)
				sb.append(t.getValueAt(r, c)).append('|');
			sb.append('\n');
		}
		return sb.toString();
	}

	/** Each table under c as text: its column names, then its cells (see cells). */
	public static String tables(Component c) {
		StringBuffer out = new StringBuffer();
		List tables = findAll(c, JTable.class);
		for (int t = 0; t < tables.size(); t++) {
			JTable table = (JTable) tables.get(t);
			for (int col = 0; col < table.getColumnCount(); col++)
				out.append(table.getColumnName(col)).append('|');
			out.append('\n').append(cells(table)).append("--\n");
		}
		return out.toString();
	}

	/** The menu item of that text (at any depth) in the menu element, else null. */
	public static JMenuItem menuItem(MenuElement m, String text) {
		MenuElement[] subs = m.getSubElements();
		for (int i = 0; i < subs.length; i++) {
			Component c = subs[i].getComponent();
			if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
				return (JMenuItem) c;
			JMenuItem r = menuItem(subs[i], text);
			if (r != null)
				return r;
		}
		return null;
	}

	/** The enabled menu item with this text in the menu bar of any showing window (an editor's own frame). */
	public static JMenuItem menuItemOfAnyWindow(final String text) throws Exception {
		return (JMenuItem) onEdt(new Callable() {
			public Object call() {
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++) {
					if (windows[i].isShowing() && windows[i] instanceof JFrame && ((JFrame) windows[i]).getJMenuBar() != null) {
						JMenuItem item = menuItem(((JFrame) windows[i]).getJMenuBar(), text);
						if (item != null && item.isEnabled())
							return item;
					}
				}
				return null;
			}
		});
	}
}
