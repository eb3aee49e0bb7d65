/*
 * Creates mapping editors from the New and Open menu items it contributes and from saved
 * open-history entries. The constructor builds the menu once. When the tool-name flag is set, the
 * items go into a submenu labelled with the tool name instead of directly into the File menu. The
 * same flag is passed to every editor so its history entries carry that name. Each editor is added
 * to the parent and selected before it starts opening or loading.
 */
package com.belnonex.xml.xbrl.mappingeditor;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorFactory;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.mappingeditor.history.MappingOpenHistory;
import com.belnonex.xml.xbrl.mappingeditor.menu.NewMappingMenuItemInfo;
import com.belnonex.xml.xbrl.mappingeditor.menu.OpenMappingMenuItemInfo;
import com.belnonex.xml.xbrl.mappingeditor.res.MappingEditorResourceKeys;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class MappingEditorFactory extends AbstractEditorFactory {

	static {
		MessageCreator.addResourceBundle(MappingEditorResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
	}

	private DefaultMenuProvider menuProvider;
	
	/**
	 * Decides both the submenu layout built in the constructor and the flag handed to each new
	 * editor.
	 */
	private boolean addToolNameToHistory = false;

	public MappingEditorFactory() {
		this(false);
	}
	
	public MappingEditorFactory(boolean addToolNameToHistory) {
		
		this.addToolNameToHistory = addToolNameToHistory;
		
		menuProvider = new DefaultMenuProvider();
		DefaultMenuInfo fileMenu = new FileMenuInfo();
		menuProvider.addMenu(fileMenu);

		DefaultMenuInfo mappingMenu;
		// With the flag set, a submenu named after the tool is nested inside File; otherwise the
		// items are added straight to File.
		if (addToolNameToHistory) {
			mappingMenu = new DefaultMenuInfo("mappingtool.menu.file"); //$NON-NLS-1$
			mappingMenu.setMenuString(MessageCreator.createMessage("mappingeditor.labelMappingTool")); //$NON-NLS-1$
			fileMenu.addChild(mappingMenu);
		}
		else {
			mappingMenu = fileMenu;
		}
		
		DefaultMenuItemInfo newMenuItem = new NewMappingMenuItemInfo();
		mappingMenu.addChild(newMenuItem);
		newMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				// false starts a new mapping; the Open item below passes true to load a mapping
				// file.
				openMapping(false);
			}
		});

		DefaultMenuItemInfo openMenuItem = new OpenMappingMenuItemInfo();
		mappingMenu.addChild(openMenuItem);
		openMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				openMapping(true);
			}
		});
	}

	/**
	 * If the user cancels the editor's dialog, the editor removes itself from the parent.
	 */
	public void openMapping(boolean loadFile) {
		MappingEditor newEditor = createEditor();;
		newEditor.openMapping(loadFile);
	}
	
	
	/**
	 * The flag is set and the editor is registered and selected before any open or load call
	 * reaches it.
	 */
	private MappingEditor createEditor() {
		MappingEditor newEditor = new MappingEditor();
		newEditor.setAddToolNameToHistory(addToolNameToHistory);
		getParent().addEditor(newEditor);
		newEditor.setSelected(true);
		return newEditor;
	}
	
	public MenuProvider getMenuProvider() {
		return menuProvider;
	}

	public boolean isOpenHistorySupported(OpenHistory history) {
		if (!(history instanceof MappingOpenHistory)) {
			return false;
		}
		
		return true;
	}

	/**
	 * An UnmatchedOpenHistoryException from the editor is printed and passed on to the caller; the
	 * editor created for it is removed again.
	 */
	public void loadOpenHistory(OpenHistory history)
			throws UnmatchedOpenHistoryException {
		
		// The editor is added before its own history type check runs, which is why the catch below
		// has to remove it again.
		MappingEditor newEditor = createEditor();
		
		try {
			newEditor.loadOpenHistory(history);
		} catch (UnmatchedOpenHistoryException e) {
			e.printStackTrace();
			getParent().removeEditor(newEditor);
			throw e;
		}
	}

}
