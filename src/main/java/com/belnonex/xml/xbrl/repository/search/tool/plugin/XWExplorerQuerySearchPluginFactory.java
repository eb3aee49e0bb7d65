/*
 * Builds the query search plugin and decides which components it applies to. The explorer class is
 * looked up by name once when the class loads, and is null if that lookup fails. isAvailable has
 * side effects: an editor gets the file access helper registered if that exact helper object is
 * not already present; a Platform gets the repository option provider once, loaded from
 * repositoryConf.xml in its config directory, plus a new helper instance. Only a component whose
 * class is exactly the explorer class is accepted.
 */
package com.belnonex.xml.xbrl.repository.search.tool.plugin;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.file.FileAccessHelperFunction;
import com.belnonex.xml.xbrl.framework.common.file.FileAccessHelperFunctionProvider;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.repository.search.tool.option.RepositorySearchOptionProvider;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;

public class XWExplorerQuerySearchPluginFactory implements PluginFactory {

	public final static String ID = "plugin.xwexplore.search.query";
	private static Class xwandExplorerClass;
	static Class xwandExplorerClassCache;
	static {
		// Any failure during lookup, including a missing class, is caught here, so the factory
		// still loads and simply never matches the explorer.
		try {
			xwandExplorerClass =
				(xwandExplorerClassCache == null
					? (xwandExplorerClassCache =
						loadClass("com.belnonex.xml.xbrl.xwexplorer.XWandExplorer"))
					: xwandExplorerClassCache);
		} catch (Throwable e) {
			xwandExplorerClass = null;
		}
	}

	private RepositorySearchOptionProvider optionProvider;
	
	private EDGARRSSFileAccessHelperFunction fileAccessHelperFunction;

	public String getId() {
		return ID;
	}

	public String getName() {
		return "XWand Explore Extension for Query Search";
	}
	public String getDescription() {
		return "This plugin enables to search instances in XWand Explore";
	}
	public String getVersion() {
		return "0.01";
	}

	public boolean isAvailable(EditorComponent comp) {
		if (comp instanceof Editor) {
			Editor editor = (Editor) comp;
			boolean hasHelper = false;
			// Helpers are compared by identity, so only this factory's current helper object
			// counts as already registered.
			Object[] objs = editor.getFunctionManager().findFunctions(FileAccessHelperFunction.TYPE);
			for (int i = 0; i < objs.length; ++i) {
				if (objs[i] == fileAccessHelperFunction) {
					hasHelper = true;
					break;
				}
			}
			if (!hasHelper) {
				FileAccessHelperFunctionProvider fileAccessHelperFunctionProvider = 
					new FileAccessHelperFunctionProvider(fileAccessHelperFunction);
				editor.getFunctionManager().addFunctionProvider(fileAccessHelperFunctionProvider);
			}
		}		
		// Exact class equality means a subclass of the explorer is not accepted.
		if (xwandExplorerClass != null && comp.getClass() == xwandExplorerClass) {
			return true;
		} else if (comp instanceof Platform) {
			
			// The option provider is created and registered only on the first Platform seen; later
			// platforms reuse it.
			if (optionProvider == null) {
				Platform platform = (Platform) comp;
				optionProvider =
					new RepositorySearchOptionProvider(
						platform.getConfigDirectoryPath() + "/repositoryConf.xml");
				//各機能の設定情報取得
				optionProvider.getOptionModel().loadProperties(new ConfigProperties());
				platform.getOptionManager().addOptionProvider(optionProvider);
			}
			
			// A new helper is created on every Platform call, so the next editor check will not
			// find it by identity and registers another provider.
			fileAccessHelperFunction = new EDGARRSSFileAccessHelperFunction();
		}
		return false;
	}
	public Plugin createPlugin() {
		return new XWExplorerQuerySearchPlugin();
	}
	/**
	 * クラスロード
	 */
	 static Class loadClass(String name) {
		 try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // The ClassNotFoundException is rethrown as a NoClassDefFoundError with the original
            // as its cause; the static block's catch of Throwable absorbs it.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }

	 }

}
