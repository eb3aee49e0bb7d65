/*
 * Editor factory for formula editors. It registers its resource bundle at class load. The
 * constructor builds a File menu with New and Open items and places the same two items on a
 * platform toolbar group. Both items, stored open histories and dropped files all end in
 * createEditor, which builds a FormulaEditor with the stored edit mode, adds it to the parent and
 * selects it. Dropped files and histories pass through loadOpenHistory, which creates the editor
 * before loading into it.
 */
package com.belnonex.xml.xbrl.tool.formula;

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
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.DisplayOptionProvider;
import com.belnonex.xml.xbrl.tool.dimension.image.DimensionIconResolver;
import com.belnonex.xml.xbrl.tool.formula.menu.NewFormulaMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.menu.OpenFormulaMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaOpenHistory;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.List;

public class FormulaEditorFactory extends AbstractEditorFactory
{
    private DefaultMenuProvider menuProvider ;
    /**
     * Set by the constructor and passed to every FormulaEditor this factory creates.
     */
    private int editMode = 0;

    static
    {
    	// Runs once when the class is loaded, so the bundle is registered before any instance is
    	// built.
    	MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME,FormulaEditorFactory.class.getClassLoader());
    }

    /**
     * コンストラクター
     */
    public FormulaEditorFactory(int editMode)
    {
    	this.editMode = editMode;
        menuProvider = new DefaultMenuProvider();
        DefaultMenuInfo fileMenu = new FileMenuInfo();
        menuProvider.addMenu(fileMenu);

        DefaultMenuItemInfo newTaxonomy = new NewFormulaMenuItemInfo();
        fileMenu.addChild(newTaxonomy);
        // The executor calls the factory's own method and discards the returned editor.
        newTaxonomy.setMenuExecutor(new MenuExecutor()
        {
            public void execute(MenuItemInfo info)
            {
                newFormulaLink();
            }
        }
        );

        DefaultMenuItemInfo openTaxonomy = new OpenFormulaMenuItemInfo();
        fileMenu.addChild(openTaxonomy);
        openTaxonomy.setMenuExecutor(new MenuExecutor()
        {
            public void execute(MenuItemInfo info)
            {
            	openFormulaLink();
            }
        }
        );

        //tool bar ---------------

        ToolBarGroupManager toolBarGroupManager;
        toolBarGroupManager = getToolBarGroupManager();
        DefaultToolBarGroup fileToolBar = new PlatformToolBarGroup();
        // The same item objects back both the menu and the toolbar, so each pair shares one
        // executor.
        fileToolBar.addMenuItem(newTaxonomy);
        fileToolBar.addMenuItem(openTaxonomy);

        toolBarGroupManager.addToolBarGroup(fileToolBar);
    }

    public void init()
    {
    		DisplayOptionProvider displayOptionProvider = new DisplayOptionProvider();
			// Uses getParent(), so init must run only after the factory has a parent. The option
			// key is the same editor id that open histories are matched against.
			getParent().getOptionManager().addOptionProvider("editor.formula",displayOptionProvider);

    	//ディメンション専用のアイコンリゾルバをセット
    	XWandSwingUtils.addIconResolver(new DimensionIconResolver());
    	
    }
    public FormulaEditor newFormulaLink()
    {

        // Each call opens a new editor. Existing editors are never reused.
        FormulaEditor editor = createEditor();
        editor.newFormulaLink();
        return editor;
    }

    public FormulaEditor openFormulaLink()
    {
        FormulaEditor editor = createEditor();
        editor.openFormulaLink();
        return editor;
    }

    public FormulaEditor createEditor()
    {
        FormulaEditor editor = new FormulaEditor(editMode);
        // The editor is registered with the parent and then marked selected.
        getParent().addEditor(editor);
        editor.setSelected(true);
        return editor;
    }

    public MenuProvider getMenuProvider()
    {
        return menuProvider;
    }

    public boolean isOpenHistorySupported(OpenHistory history)
    {
    	// A FormulaOpenHistory is accepted outright. A SimpleEditorOpenHistory is accepted only
    	// when its editor id is "editor.formula", and any other history is refused.
    	if(history instanceof FormulaOpenHistory)
    	{
    		return true;
    	}
        if(!(history instanceof SimpleEditorOpenHistory))
        {
            return false;
        }
        SimpleEditorOpenHistory simpleHistory = (SimpleEditorOpenHistory)history;
        return "editor.formula".equals(simpleHistory.getEditorId());
    }

    /**
     * 履歴情報を元に、エディタを開く
     */
    public void loadOpenHistory(OpenHistory history) throws UnmatchedOpenHistoryException
    {
        // The editor is created and added before the load. A mismatch during loading is printed
        // rather than passed on, and the created editor stays with the parent.
        Editor editor = createEditor();
        try
        {
            editor.loadOpenHistory(history);
        }catch(UnmatchedOpenHistoryException ex)
        {
            ex.printStackTrace();
        }
    }

    public boolean isTransferableSupported(Transferable transferable)
    {
        // Accepts any non-empty file list without checking file types. A failure while reading the
        // list gives false.
        if(transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
        {
            try
            {
                List l = (List)transferable.getTransferData(DataFlavor.javaFileListFlavor);
                return l.size() > 0;
            }catch(UnsupportedFlavorException ex)
            {
                return false;
            }catch(IOException ex)
            {
                return false;
            }
        }
          return false;
    }

    public void openEditorForTransferable(Transferable transferable)
    {
        if(transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
        {
            try
            {
                List l = (List)transferable.getTransferData(DataFlavor.javaFileListFlavor);
                if(l.size() > 0)
                {
                    // Only the first dropped file is opened. It is wrapped in a simple history
                    // with the formula editor id, the parent's display name and the absolute path.
                    // All listed exceptions are ignored.
                    loadOpenHistory(new SimpleEditorOpenHistory("editor.formula", getParent().getDisplayName(), ((File)l.get(0)).getAbsolutePath()));
                }
            }catch(UnsupportedFlavorException ex) { }catch(IOException ex) { }catch(UnmatchedOpenHistoryException ex)
            { }
        }
    }
}
