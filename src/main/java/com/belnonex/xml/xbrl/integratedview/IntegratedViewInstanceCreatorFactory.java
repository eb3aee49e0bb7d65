/*
 * Opens instance documents in IntegratedViewInstanceCreator editors, which can be started from a
 * File menu item, from a saved open history or from dropped or pasted data. init fills the menu
 * provider and registers options under the viewer's editor id. The menu executor leads to
 * menuOpen, which builds a selected editor through createEditor and shows its open dialog.
 * Transfer handling resolves a path or URL with getInstanceFile and wraps it in a
 * SimpleEditorOpenHistory that carries the same editor id isOpenHistorySupported accepts, then
 * goes through loadOpenHistory. init reads the parent's factories, so it only sees factories
 * registered before it runs.
 */
package com.belnonex.xml.xbrl.integratedview;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorFactory;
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
import com.belnonex.xml.xbrl.inscrt2.InstanceCreatorFactory;
import com.belnonex.xml.xbrl.inscrt2.model.ContextGroupOptionProvider;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.integratedview.res.IntegratedViewResourceKeys;
import com.belnonex.xml.xbrl.swing.file.filter.InstanceFileFilter;
import com.belnonex.xml.xbrl.taxeditor2.model.OutputOptionModel;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;

public class IntegratedViewInstanceCreatorFactory extends AbstractEditorFactory {

	/**
	 * Empty until init adds the File menu, so getMenuProvider returns a provider without items
	 * before init.
	 */
	private DefaultMenuProvider menuProvider = new DefaultMenuProvider();

	static {
		// Runs once when the class loads, before any menu item labels are built through
		// MessageCreator.
		MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME, IntegratedViewInstanceCreatorFactory.class.getClassLoader());
		MessageCreator.addResourceBundle(IntegratedViewResourceKeys.RESOURCE_NAME, IntegratedViewInstanceCreatorFactory.class.getClassLoader());
	}
	
	public IntegratedViewInstanceCreatorFactory() {
		super();
	}

	/**
	 * Invoked by the File menu item's executor set in init; the new editor is already added and
	 * selected when its open dialog appears.
	 */
	protected void menuOpen() {
		IntegratedViewInstanceCreator textFrame = createEditor();
		textFrame.menuOpen();
	}

	/**
	 * The editor is added to the parent and selected before it is returned, so callers work on the
	 * focused editor.
	 */
	public IntegratedViewInstanceCreator createEditor() {
		IntegratedViewInstanceCreator creator = new IntegratedViewInstanceCreator(false);
		getParent().addEditor(creator);
		creator.setSelected(true);
		return creator;
	}


	@Override
	public MenuProvider getMenuProvider() {
		return menuProvider;
	}

	@Override
	public boolean isOpenHistorySupported(OpenHistory history) {
		// Any other history type is rejected outright, so loadOpenHistory only receives matching
		// simple histories when callers check here first.
		if(history instanceof SimpleEditorOpenHistory == false) {
			return false;
		}
		SimpleEditorOpenHistory simpleHistory
		        = (SimpleEditorOpenHistory)history;
		return "editor.xwandviewer".equals(simpleHistory.getEditorId());
	}

	@Override
	public void loadOpenHistory(OpenHistory history) throws UnmatchedOpenHistoryException {
		// The editor is created before loading, so it stays in the parent even when its own
		// loadOpenHistory throws, because the exception is printed here and not passed on.
		IntegratedViewInstanceCreator creator = createEditor();
		try {
		    creator.loadOpenHistory(history);
		} catch(UnmatchedOpenHistoryException e) {
			e.printStackTrace();
		}
	}


	public void init() {
		DefaultMenuInfo fileMenu = new FileMenuInfo();
		menuProvider.addMenu(fileMenu);
		DefaultMenuItemInfo openItem = new OpenXWandViewerMenuIteminfo();
		// use the "(XWand Viewer)" labelled item when an instance creator is also present
		int nFactoryCount = getParent().getEditorFactoryCount();
		// The first InstanceCreatorFactory found switches to the labelled variant with mnemonic
		// 'V'; with none present the plain item with mnemonic 'O' is kept.
		for (int i = 0; i < nFactoryCount; ++i) {
			if (getParent().getEditorFactory(i) instanceof InstanceCreatorFactory) {
				openItem = new OpenXWandViewerMenuIteminfo2();
				break;
			}
		}
		fileMenu.addChild(openItem);

		// The executor is set after the item is added; either item class accepts it because both
		// extend DefaultMenuItemInfo.
		openItem.setMenuExecutor(new MenuExecutor(){
			@Override
			public void execute(MenuItemInfo item) {
				menuOpen();
			}
			
		});
		
		// Option provider and disabled options are keyed by the same editor id used in open
		// histories, so they apply only to this viewer's editors.
		ContextGroupOptionProvider provider = new ContextGroupOptionProvider();
		OptionManager optionManager = getParent().getOptionManager();
		optionManager.addOptionProvider("editor.xwandviewer", provider);
		optionManager.addDisabledOptionId("editor.xwandviewer", "option.validation");		
		optionManager.addDisabledOptionId("editor.xwandviewer", OutputOptionModel.ID);
		optionManager.addDisabledOptionId("editor.xwandviewer", "option.diff");
	}
	
	public boolean isTransferableSupported(Transferable transferable) {
		// Runs the same lookup that openEditorForTransferable repeats, so a true result means a
		// later open will find a path or URL.
		return getInstanceFile(transferable) != null;
	}
	
	public void openEditorForTransferable(Transferable transferable) {
		String absPath = getInstanceFile(transferable);
		if(absPath == null) {
			return;
		}
        // The second argument is left empty; the third is either an absolute file path or a URL
        // string, depending on which branch of getInstanceFile matched.
        SimpleEditorOpenHistory history
                = new SimpleEditorOpenHistory("editor.xwandviewer","",absPath);
        try {
	        loadOpenHistory(history);
        } catch(UnmatchedOpenHistoryException e) {
        }
	}
	
	/**
	 * Files win over URLs: the first list entry that is a regular file accepted by
	 * InstanceFileFilter gives its absolute path. Failing that, the first URL flavor whose
	 * lowercased text ends in .xml or .xbrl is returned, and null if none match.
	 */
	private String getInstanceFile(Transferable transferable) {
		//files first.
		if(transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
		    InstanceFileFilter filter = new InstanceFileFilter();
			try {
				List fileList = (List)transferable.getTransferData(DataFlavor.javaFileListFlavor);
				if(fileList.size() > 0) {
					for (int i = 0, size = fileList.size(); i < size; i++) {
						File file = (File)fileList.get(i);
						if(file.isFile() && filter.accept(file)) {
							return file.getAbsolutePath();
						}
					}
				}
			} catch (UnsupportedFlavorException e) {
			} catch (IOException e) {
			}
		}
		//platform dependent flavor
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

					if(url.toString().toLowerCase().matches(".*\\.(xml|xbrl)") == false) {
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
     * Placed after the item with id "menu.file.openinstance" because isAfter returns true.
     */
    private static class OpenXWandViewerMenuIteminfo extends DefaultMenuItemInfo
        implements RelativeMenuItemPosition {
    	
    	public static final String ID = "menu.file.open.xwandviewer";

         public OpenXWandViewerMenuIteminfo() {
    		super(ID);
    		setMenuString(MessageCreator.createMessage("inscrt.menuOpenInstance"));
    		setMenuWithDialog(true);
    		setMnemonic('O');
    	}

		/* (non-Javadoc)
		 * @see com.belnonex.xml.xbrl.framework.common.menu.RelativeMenuItemPosition#getMenuIdRef()
		 */
		public String getMenuIdRef() {
			return "menu.file.openinstance";
		}

		/* (non-Javadoc)
		 * @see com.belnonex.xml.xbrl.framework.common.menu.RelativeMenuItemPosition#isAfter()
		 */
		public boolean isAfter() {
			return true;
		}

	}
    
    /**
     * Shares its ID with the plain item; init adds only one of the two, so the id stays unique in
     * the File menu.
     */
    private static class OpenXWandViewerMenuIteminfo2 extends DefaultMenuItemInfo
    implements RelativeMenuItemPosition {
	
	public static final String ID = "menu.file.open.xwandviewer";

     public OpenXWandViewerMenuIteminfo2() {
		super(ID);
		setMenuString(MessageCreator.createMessage("inscrt.menuOpenInstance") + "(XWand Viewer)");
		setMenuWithDialog(true);
		setMnemonic('V');
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.menu.RelativeMenuItemPosition#getMenuIdRef()
	 */
	public String getMenuIdRef() {
		return "menu.file.openinstance";
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.menu.RelativeMenuItemPosition#isAfter()
	 */
	public boolean isAfter() {
		return true;
	}

	}


}
