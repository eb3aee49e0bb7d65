/*
 * Opens TaxonomyViewer editors from a File menu item, from saved histories, or from dropped data
 * that carries a schema file or an .xsd URL. init adds the menu only when no TaxonomyEditorFactory
 * is registered in the parent. If one is found it returns early, so the menu provider stays empty
 * and the diff option is not disabled. Transferables become SimpleEditorOpenHistory objects with
 * the taxviewer id and go through loadOpenHistory, which builds a selected editor through
 * createEditor.
 */
package com.belnonex.xml.xbrl.integratedview;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorFactory;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.framework.common.conf.SimpleEditorOpenHistory;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.RelativeMenuItemPosition;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.framework.common.option.OptionManager;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditorFactory;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.net.URL;

public class TaxonomyViewerFactory extends AbstractEditorFactory {

	private DefaultMenuProvider menuProvider = new DefaultMenuProvider();
	
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	
	public TaxonomyViewerFactory() {
		super();
	}

	public void init() {
		// the taxonomy editor already provides an open menu
		int nFactoryCount = getParent().getEditorFactoryCount();
		// Only factories registered in the parent before init runs are seen; any match ends init
		// at once.
		for (int i = 0; i < nFactoryCount; ++i) {
			if (getParent().getEditorFactory(i) instanceof TaxonomyEditorFactory) {
				return;
			}
		}
		
		// Positioned after the instance viewer's open item through getMenuIdRef.
		DefaultMenuItemInfo openItem = new OpenXWandViewerMenuIteminfo();
		
		DefaultMenuInfo fileMenu = new FileMenuInfo();
		menuProvider.addMenu(fileMenu);
		fileMenu.addChild(openItem);
		
		openItem.setMenuExecutor(new MenuExecutor(){
			public void execute(MenuItemInfo menuItem) {
				openTaxonomy();
			}
		});
		
		OptionManager optMan = getParent().getOptionManager();
		// Disabled only when this factory supplies its own menu; the early return above skips it.
		optMan.addDisabledOptionId("editor.taxviewer", "option.diff");
	}
	
	
	/**
	 * Creates and selects the editor first, then asks it to open a taxonomy, passing false.
	 */
	public TaxonomyViewer openTaxonomy() {
		TaxonomyViewer editor = createEditor();
		editor.openTaxonomy(false);
		return editor;
	}


	public TaxonomyViewer createEditor() {
		TaxonomyViewer taxonomyViewer = new TaxonomyViewer();
		getParent().addEditor(taxonomyViewer);
		taxonomyViewer.setSelected(true);
		return taxonomyViewer;
	}
	

	@Override
	public MenuProvider getMenuProvider() {
		return menuProvider;
	}

	@Override
	public boolean isOpenHistorySupported(OpenHistory history) {
		if(history instanceof SimpleEditorOpenHistory == false) {
			return false;
		}
		SimpleEditorOpenHistory simpleHistory
		        = (SimpleEditorOpenHistory)history;
		return "editor.taxviewer".equals(simpleHistory.getEditorId());
	}

	@Override
	public void loadOpenHistory(OpenHistory history) throws UnmatchedOpenHistoryException {
		// The cast is unconditional, so callers must pass a SimpleEditorOpenHistory, as
		// isOpenHistorySupported checks.
		SimpleEditorOpenHistory simpleHistory
	        = (SimpleEditorOpenHistory)history;
		// Histories for other editor ids are ignored quietly, so no editor is created for them.
		if("editor.taxviewer".equals(simpleHistory.getEditorId()) == false) {
			return;
		}
		Editor editor = createEditor();
		try {
		    editor.loadOpenHistory(history);
		} catch(UnmatchedOpenHistoryException e) {
			// The editor already added to the parent stays there when its load fails; the error is
			// only printed.
			e.printStackTrace();
		}
	}


	public boolean isTransferableSupported(Transferable transferable) {
		// Either source is enough: a schema file found by SwingUtils or an .xsd URL.
		return (SwingUtils.getSchemaFile(transferable) != null)
				|| getSchemaURL(transferable) != null;
	}
	
	public void openEditorForTransferable(Transferable transferable) {
		// schemaFile
        File file = SwingUtils.getSchemaFile(transferable);
        // The file and URL branches run independently, so data carrying both a schema file and an
        // .xsd URL opens two editors.
        if (file != null) {
        	String filePath = file.getAbsolutePath();
            SimpleEditorOpenHistory history
                    = new SimpleEditorOpenHistory("editor.taxviewer","XWand Viewer",filePath);
            try {
    	        loadOpenHistory(history);
            } catch(UnmatchedOpenHistoryException e) {
            }
        }

        // URL
        String url = getSchemaURL(transferable);
        if (url != null) {
            SimpleEditorOpenHistory history
                    = new SimpleEditorOpenHistory("editor.taxviewer","XWand Viewer",url);
            try {
            	loadOpenHistory(history);
            } catch(UnmatchedOpenHistoryException e) {
            }
        }

	}
	
	private String getSchemaURL(Transferable transferable) {
		DataFlavor[] flavors = transferable.getTransferDataFlavors();
		for (int i = 0; i < flavors.length; i++) {
			DataFlavor flavor = flavors[i];
			if(URL.class.equals(flavor.getRepresentationClass())){
				try {
					Object data = transferable.getTransferData(flavor);
					if(data instanceof URL == false) {
						continue;
					}
					URL url = (URL)data;

					if(url.toString().toLowerCase().matches(".*\\.xsd") == false) {
						continue;
					}
					return url.toString();
				} catch(Exception e) {
				}
			}
		}
		return null;
	}
	
	
    /**
     * Sits after the item whose id is "menu.file.open.xwandviewer", the id used by the instance
     * viewer's open items.
     */
    private static class OpenXWandViewerMenuIteminfo extends DefaultMenuItemInfo
        implements RelativeMenuItemPosition {
    	
    	public static final String ID = "menu.file.open.xwandviewertax";

         public OpenXWandViewerMenuIteminfo() {
    		super(ID);
    		setMenuString(MessageCreator.createMessage("taxeditor.menu.openTaxonomy"));
    		setMenuWithDialog(true);
    		setMnemonic('T');
    	}

		/* (non-Javadoc)
		 * @see com.belnonex.xml.xbrl.framework.common.menu.RelativeMenuItemPosition#getMenuIdRef()
		 */
		public String getMenuIdRef() {
			return "menu.file.open.xwandviewer";
		}

		/* (non-Javadoc)
		 * @see com.belnonex.xml.xbrl.framework.common.menu.RelativeMenuItemPosition#isAfter()
		 */
		public boolean isAfter() {
			return true;
		}
	}
    

    /**
     * Labelled variant with mnemonic 'W'; it shares the ID and position of the plain taxonomy
     * item.
     */
    private static class OpenXWandViewerMenuIteminfo2 extends DefaultMenuItemInfo
    implements RelativeMenuItemPosition {
	
    	public static final String ID = "menu.file.open.xwandviewertax";
    	
    	public OpenXWandViewerMenuIteminfo2() {
    		super(ID);
    		setMenuString(MessageCreator.createMessage("taxeditor.menu.openTaxonomy") + "(XWand Viewer)");
    		setMenuWithDialog(true);
    		setMnemonic('W');
    	}
    	
    	/* (non-Javadoc)
    	 * @see com.belnonex.xml.xbrl.framework.common.menu.RelativeMenuItemPosition#getMenuIdRef()
    	 */
    	public String getMenuIdRef() {
    		return "menu.file.open.xwandviewer";
    	}
    	
    	/* (non-Javadoc)
    	 * @see com.belnonex.xml.xbrl.framework.common.menu.RelativeMenuItemPosition#isAfter()
    	 */
    	public boolean isAfter() {
    		return true;
    	}
    }


}
