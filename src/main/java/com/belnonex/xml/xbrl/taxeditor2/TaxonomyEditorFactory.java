/*
 * Builds the taxonomy editor's File menu and toolbar entries, registers its option pages, and
 * creates a new, selected TaxonomyEditor for each action: new, open, GL new and open, restore from
 * a serialized file, open history, drag-and-drop and repair. Every creation path goes through
 * createEditor, which adds the editor to the parent platform before the editor starts its own new,
 * open or load step. On the first window activation after init, repairEditors scans the config
 * directory for leftover temporary files that can be locked and opens a repair editor for each.
 * Transferables are accepted when they carry a schema file or an .xsd URL, and are routed through
 * loadOpenHistory with the editor id.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorFactory;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.framework.common.conf.SimpleEditorOpenHistory;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroupManager;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.PlatformToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.menu.NewGLTaxonomyMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.NewTaxonomyMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.OpenGLTaxonomyMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.OpenTaxonomyMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RestoreMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.CSVOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultRoleOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.DisplayOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.FileOptionProvider;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

import javax.swing.JFrame;

/**
 * The taxonomy editor factory
 */
public class TaxonomyEditorFactory extends AbstractEditorFactory
{
	/**
	 * Set by the first windowActivated call so repairEditors runs once per factory; the listener
	 * method is synchronized so two activations cannot both see false.
	 */
	boolean m_activated = false;
	/**
	 * Built once in the constructor; getMenuProvider returns this same instance every time.
	 */
	private DefaultMenuProvider menuProvider;

	public TaxonomyEditorFactory()
	{
		menuProvider = new DefaultMenuProvider();

		DefaultMenuInfo file = new FileMenuInfo();
		menuProvider.addMenu(file);

		DefaultMenuItemInfo newTaxonomy = new NewTaxonomyMenuItemInfo();
		file.addChild(newTaxonomy);
		newTaxonomy.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuInfo) {
				newTaxonomy();
			}
		});

		DefaultMenuItemInfo openTaxonomy = new OpenTaxonomyMenuItemInfo();
		file.addChild(openTaxonomy);
		openTaxonomy.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuInfo) {
				openTaxonomy();
			}
		});

		// The GL items are always created and given executors, but they are attached to the File
		// menu only when GL mode is enabled, so otherwise they cannot be reached from the menu.
		DefaultMenuItemInfo newGLTaxonomy = new NewGLTaxonomyMenuItemInfo();
		if ( TaxonomyEditor.GL_MODE_ENABLED )
			file.addChild(newGLTaxonomy);
		newGLTaxonomy.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuInfo) {
				newGLTaxonomy();
			}
		});

		DefaultMenuItemInfo openGLTaxonomy = new OpenGLTaxonomyMenuItemInfo();
		if ( TaxonomyEditor.GL_MODE_ENABLED )
			file.addChild(openGLTaxonomy);
		openGLTaxonomy.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuInfo) {
				openGLTaxonomy();
			}
		});

		DefaultMenuItemInfo serializedOpen = new RestoreMenuItemInfo();
		file.addChild(serializedOpen);
		serializedOpen.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuInfo) {
				deserializeTaxonomy();
			}
		});

		// Only New and Open go on the toolbar; the GL and restore items stay menu-only.
		ToolBarGroupManager manager = getToolBarGroupManager();
		DefaultToolBarGroup group = new PlatformToolBarGroup();
				
		group.addMenuItem(newTaxonomy);
		group.addMenuItem(openTaxonomy);
		
		manager.addToolBarGroup(group);
	}
	
	/**
	 * Needs a parent already set, since it registers option providers with the parent's option
	 * manager and casts the parent component to JFrame; all five providers share the
	 * editor.taxeditor key.
	 */
	public void init()
	{
		OptionProvider option = new DisplayOptionProvider();
		getParent().getOptionManager().addOptionProvider("editor.taxeditor", option);

		option = new CSVOptionProvider();
		getParent().getOptionManager().addOptionProvider("editor.taxeditor", option);

		option = new FileOptionProvider();
		getParent().getOptionManager().addOptionProvider("editor.taxeditor", option);

		option = new DefaultRoleOptionProvider();
		getParent().getOptionManager().addOptionProvider("editor.taxeditor", option);

		option = new DefaultValueOptionProvider();
		getParent().getOptionManager().addOptionProvider("editor.taxeditor", option);

		// repair editors left over in the config directory once, when the frame is first activated
		((JFrame) getParent().getComponent()).addWindowListener(new WindowAdapter() {
			public synchronized void windowActivated(WindowEvent e)
			{
				if ( !m_activated )
				{
					m_activated = true;
					repairEditors();
				}
			}

		});
	}

	/**
	 * Creates a new taxonomy.
	 */
	public TaxonomyEditor newTaxonomy()
	{
		TaxonomyEditor editor = createEditor();
		editor.newTaxonomy();
		return editor;
	}

	/**
	 * Opens a taxonomy.
	 * @return the taxonomy editor.
	 */
	public TaxonomyEditor openTaxonomy()
	{
		TaxonomyEditor editor = createEditor();
		editor.openTaxonomy(false);
		return editor;
	}

	/**
	 * Creates a new GL taxonomy.
	 * @return the taxonomy editor.
	 */
	public TaxonomyEditor newGLTaxonomy()
	{
		TaxonomyEditor editor = createEditor();
		editor.newGLTaxonomy();
		return editor;
	}

	/**
	 * Opens a GL taxonomy.
	 * @return the taxonomy editor.
	 */
	public TaxonomyEditor openGLTaxonomy()
	{
		TaxonomyEditor editor = createEditor();
		editor.openTaxonomy(true);
		return editor;
	}

	/**
	 * Opens a taxonomy from a serialized file.
	 *
	 * @return   the taxonomy editor.
	 */
	public TaxonomyEditor deserializeTaxonomy()
	{
		TaxonomyEditor editor = createEditor();
		editor.deserializeTaxonomy();
		return editor;
	}

	/**
	 * Shared by every open path: the editor is registered with the platform and selected before
	 * the caller starts its new, open or load step on it.
	 */
	public TaxonomyEditor createEditor()
	{
		TaxonomyEditor editor = new TaxonomyEditor();
		getParent().addEditor(editor);
		editor.setSelected(true);
		return editor;
	}

	public MenuProvider getMenuProvider()
	{
		return menuProvider;
	}

	public boolean isOpenHistorySupported(OpenHistory hist) 
	{
		// Rejects other history types, which the unchecked cast in loadOpenHistory could not
		// handle; only simple histories tagged editor.taxeditor qualify.
		if ( !(hist instanceof SimpleEditorOpenHistory) )
			return false;
		
		return "editor.taxeditor".equals(((SimpleEditorOpenHistory)hist).getEditorId());
	}

	public void loadOpenHistory(OpenHistory hist) throws UnmatchedOpenHistoryException
	{
		// The cast is unchecked, so callers must pass a SimpleEditorOpenHistory, as
		// isOpenHistorySupported ensures; a different editor id does nothing.
		if( "editor.taxeditor".equals(((SimpleEditorOpenHistory)hist).getEditorId()) ) 
		{
			Editor editor = createEditor();
			// A mismatch is printed and swallowed here, so it never reaches the caller and the
			// created editor stays in place.
			try{
				editor.loadOpenHistory(hist);
			}
			catch(UnmatchedOpenHistoryException e) {
				e.printStackTrace();
			}
		}
	}

	public void repairEditors()
	{
		// listFiles returns null when the path is not a readable directory, which the check below
		// handles by doing nothing.
		File[] children = new File(getParent().getConfigDirectoryPath()).listFiles();

		if ( children != null )
		{
			for( int i = 0; i < children.length; i++ )
			{
				File child = children[i];
				String path = child.getPath();
				String name = child.getName();

				// Matches names longer than seven characters that start with tmp and end with stx:
				// tmp42.stx passes, while tmp.stx and tmp1stx are not longer than seven.
				if( name.length() > "tmp.stx".length() && name.startsWith("tmp") && name.endsWith("stx") )
				{
					boolean lockable = false;
					// Any exception from the lock test counts as not lockable, so that file is
					// skipped; a file is repaired only when canLock returns true.
					try { lockable = URIUtils.canLock(path); }
					catch(Exception e) {}
					if ( lockable )
					{
						TaxonomyEditor editor = createEditor();
						editor.repairTaxonomy(path);
					}
				}
			}
		}
	}

	/**
	 *  Tests whether the Transferable supportable.
	 */
	public boolean isTransferableSupported(Transferable  transferable)
	{
		// Checks for a local schema file first, then falls back to scanning the flavors for an
		// .xsd URL.
		return SwingUtils.getSchemaFile(transferable) != null ||
			getSchemaURL(transferable) != null;
	}

	/**
	 *  Opens the editor matched this transferable.
	 */
	public void openEditorForTransferable(Transferable t)
	{
		// Both branches can run, so a transferable that yields both a schema file and an .xsd URL
		// opens two editors.
		File schema = SwingUtils.getSchemaFile(t);
		if (schema != null) {
			SimpleEditorOpenHistory hist =
				new SimpleEditorOpenHistory(
					"editor.taxeditor",
					TaxonomyEditor.NAME,
					schema.getAbsolutePath());
			try {
				loadOpenHistory(hist);
			}
			catch(UnmatchedOpenHistoryException e) {
				// cannot come this place
			}
		}

		String url = getSchemaURL(t);
		if (url != null) {
			SimpleEditorOpenHistory hist =
				new SimpleEditorOpenHistory(
					"editor.taxeditor",
					TaxonomyEditor.NAME,
					url);
			try {
				loadOpenHistory(hist);
			}
			catch(UnmatchedOpenHistoryException e) {
				// cannot come this place
			}
		}
	}

	private String getSchemaURL(Transferable transferable) {
		for(DataFlavor flavor : transferable.getTransferDataFlavors()) {
			// A flavor whose data cannot be fetched is skipped and the next one is tried.
			if(URL.class
					.equals(flavor.getRepresentationClass())) {
				Object result = null;  
				try {
					result = transferable.getTransferData(flavor);
				} catch(Exception ex) {
					continue;
				}
				if(result instanceof URL) {
					URL url = (URL) result;
					// The whole lowercased URL must end in .xsd, so a path ending in A.XSD matches
					// but one ending in a.xsd?v=1 does not.
					if(url.toString().toLowerCase().matches(".*\\.xsd")) {
						return url.toString();
					}
				}
			}
		}
		// Null when no URL flavor yields an .xsd URL, including when fetching fails for every one.
		return null;
	}
	
}
