/*
 * Supplies dashboard editors to a host platform, along with the menu entry that opens them. A
 * dashboard can come from the open-multiple-instances menu item, from a stored open history, or
 * from dropped files. Each of these paths goes through createDashboard, which adds a new editor to
 * the parent and selects it. Dropped files are first narrowed by an instance-file filter and then
 * bundled into one multi-instance history. An optional history title set on the factory is copied
 * onto every dashboard created after it is set.
 */
package com.belnonex.xml.xbrl.dashboard;

import com.belnonex.xml.xbrl.dashboard.formula.FormulaSettingOptionProvider;
import com.belnonex.xml.xbrl.dashboard.history.MultipleInstanceOpenHistory;
import com.belnonex.xml.xbrl.dashboard.res.DashboardResourceKeys;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorFactory;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.framework.common.conf.SimpleEditorOpenHistory;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.file.filter.InstanceFileFilter;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DashboardFactory extends AbstractEditorFactory {

	/**
	 * Built once in the constructor and returned as is by getMenuProvider, so the menu tree is
	 * fixed for the factory's lifetime.
	 */
	private DefaultMenuProvider menuProvider;
	
	static {
		// Registers the message bundles when the class loads, before any constructor calls
		// MessageCreator.createMessage for menu labels.
		MessageCreator.addResourceBundle(DashboardResourceKeys.RESOURCE_NAME, DashboardResourceKeys.class.getClassLoader());
		MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
	}
	
	/**
	 * Null means dashboards keep their own title; a non-null value reaches only dashboards created
	 * after it is set.
	 */
	private String historyTitle = null;

	/**
	 * constructor.
	 */
	public DashboardFactory() {
		this(false);
	}

	/**
	 * With isToolMenu false the open item goes straight into the standard File menu; with true it
	 * goes into a submenu, labelled with the tool name and nested inside File.
	 */
	public DashboardFactory(boolean isToolMenu) {
		menuProvider = new DefaultMenuProvider();
		DefaultMenuInfo fm = new FileMenuInfo();
		menuProvider.addMenu(fm);
		DefaultMenuInfo fileMenu = fm;
		if (isToolMenu) {
			fileMenu = new DefaultMenuInfo("dashboard.menu.file");
			fileMenu.setMenuString(MessageCreator.createMessage("dashboard.toolName"));
			fm.addChild(fileMenu);
		}
		
		DefaultMenuItemInfo openMultiMenu = new DefaultMenuItemInfo("dashboard.menu.openmulch");
		openMultiMenu.setMenuString(MessageCreator.createMessage("dashboard.menuOpenInstances"));
		openMultiMenu.setMnemonic(KeyEvent.VK_O);
		openMultiMenu.setMenuWithDialog(true);
		fileMenu.addChild(openMultiMenu);
		// Each click creates a new dashboard rather than reusing an open one.
		openMultiMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo item) {
				menuOpenMultiInstances();
			}
		});
	}
	
	protected void menuOpenMultiInstances() {
		Dashboard dashboard = createDashboard();
		dashboard.menuOpenMultiInstances();
	}

	/**
	 * Adds the editor to the parent before selecting it; getParent() must already return the host
	 * at this point.
	 */
	private Dashboard createDashboard() {
		Dashboard dashboard = new Dashboard();
		if (historyTitle != null) {
			dashboard.setHistoryTitle(historyTitle);
		}
		getParent().addEditor(dashboard);
		dashboard.setSelected(true);
		return dashboard;
	}
	
	public MenuProvider getMenuProvider() {
		return menuProvider;
	}

	/**
	 * checks the OpenHistory.
	 * @param history OpenHistory
	 * @return if the OpenHistory is supported return true.
	 */
	public boolean isOpenHistorySupported(OpenHistory history) {
		// Only simple editor histories are accepted, and only when their editor id matches the
		// dashboard id, so a history saved by another editor gives false.
		if (!(history instanceof SimpleEditorOpenHistory)) {
			return false;
		}
		SimpleEditorOpenHistory openHistory = (SimpleEditorOpenHistory) history;
		return "editor.dashboard".equals(openHistory.getEditorId());
	}

	/**
	 * loads the OpenHistory.
	 * @param history OpenHistory
	 * @throws UnmatchedOpenHistoryException
	 */
	public void loadOpenHistory(OpenHistory history) throws UnmatchedOpenHistoryException {
		// The dashboard is created and added before loading, so it stays open even if the history
		// does not match; the mismatch is printed to standard error and not rethrown.
		Dashboard editor = createDashboard();
		
		try {
			editor.loadOpenHistory(history);
		} catch (UnmatchedOpenHistoryException e) {
			e.printStackTrace();
		}
	}

	public void init() {
		FormulaSettingOptionProvider formulaSettingOptionProvider = new FormulaSettingOptionProvider();
		// Registers the formula settings page with the parent's option manager, so the parent must
		// be set before init runs.
		getParent().getOptionManager().addOptionProvider(formulaSettingOptionProvider);
	}

	/**
	 * checks the Transferable.
	 * @param data Transferable
	 * @return if the file is instance return true.
	 */
	public boolean isTransferableSupported(Transferable data) {
		// For example, dropping two files of which one passes the instance filter gives true,
		// while dropping only rejected files gives an empty list and false.
		List files = filterInstanceFiles(data);
		if (files != null && files.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public void openEditorForTransferable(Transferable data) {
		List files = filterInstanceFiles(data);
		if (files != null && files.size() > 0) {
			/** loads the instance files as one OpenHistory */
			String[] files2 = new String[files.size()];
			int numFile = files.size();
			for (int i = 0; i < numFile; i++) {
				File file = (File) files.get(i);
				files2[i] = file.getAbsolutePath();
			}
			// All accepted files go into one history as absolute paths, so a single dashboard
			// opens them together.
			MultipleInstanceOpenHistory oh = new MultipleInstanceOpenHistory("editor.dashboard", Dashboard.NAME, null, files2);
			try {
				loadOpenHistory(oh);
			} catch (UnmatchedOpenHistoryException e) {
			}
		}
	}

	/**
	 * filters instance file.
	 * @param data Transferable
	 * @return instance files
	 */
	private List filterInstanceFiles(Transferable data) {
		// Returns null when the file-list flavor is absent, the list is empty or reading fails,
		// and an empty list when files exist but none pass the filter; callers treat both the same
		// way.
		if (data.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			List files = new ArrayList();
			InstanceFileFilter filter = new InstanceFileFilter();
			try {
				List list = (List) data.getTransferData(DataFlavor.javaFileListFlavor);
				if (list.size() <= 0) {
					return null;
				}
				int numFile = list.size();
				for (int i = 0; i < numFile; i++) {
					File file = (File) list.get(i);
					if (filter.accept(file)) {
						files.add(file);
					}
				}
				return files;
			} catch (UnsupportedFlavorException e) {
			} catch (IOException ex) {
			}
		}
		return null;
	}
	
	/**
	 * return history title name
	 * @return history title name
	 */
	public String getHistoryTitle() {
		return historyTitle;
	}
	
	/**
	 * set history title name
	 * @param historyTitle
	 */
	public void setHistoryTitle(String historyTitle) {
		this.historyTitle = historyTitle;
	}

}
