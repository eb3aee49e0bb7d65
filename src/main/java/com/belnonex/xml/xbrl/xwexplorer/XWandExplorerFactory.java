/*
 * Builds the explorer's File menu and toolbar entries, registers its option provider, and opens
 * explorer editors from menu actions, saved open history or dropped directories. Every opening
 * path first creates an editor through createXWandExplorer and then calls preProcessAndProcess.
 * That method loads the project cache through XWandExplorerUtils.process and hands over the
 * path-specific runnable as the final step. The option provider is only created in init. The
 * search and history paths also clear the project name in its option model, so init must run
 * before those paths are used.
 */
package com.belnonex.xml.xbrl.xwexplorer;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorFactory;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.framework.common.conf.MultiFileEditorOpenHistory;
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
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.menu.LaunchExplorerMenuItemInfo;
import com.belnonex.xml.xbrl.xwexplorer.menu.SearchFilesMenuItemInfo;
import com.belnonex.xml.xbrl.xwexplorer.option.ExplorerOptionModel;
import com.belnonex.xml.xbrl.xwexplorer.option.ExplorerOptionProvider;
import com.belnonex.xml.xbrl.xwexplorer.process.XWandExplorerProcess;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.datatransfer.Transferable;

/**
 * Factory class for XWandExplorer.
 */
public class XWandExplorerFactory extends AbstractEditorFactory {

    /**
     * Filled once in the constructor with the File menu and its two items, and handed out
     * unchanged by getMenuProvider.
     */
    private DefaultMenuProvider menuProvider;

    /**
     * Stays null until init runs; createXWandExplorer(true) dereferences it.
     */
    private ExplorerOptionProvider m_optionProvider;

    /**
     * Default constructor.
     */
    public XWandExplorerFactory() {
        menuProvider = new DefaultMenuProvider();

        // create file menu
        DefaultMenuInfo fileMenu = new FileMenuInfo();
        menuProvider.addMenu(fileMenu);
        
        // add menu item for XWandExplorer launching
        DefaultMenuItemInfo launchExplorerMenuItem = new LaunchExplorerMenuItemInfo();
        fileMenu.addChild(launchExplorerMenuItem);
        // Each menu executor calls the public factory method and discards the editor it returns.
        launchExplorerMenuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                launchExplorer();
            }
        });

        // add menu item for file searching
        DefaultMenuItemInfo searchFilesMenuItem = new SearchFilesMenuItemInfo();
        fileMenu.addChild(searchFilesMenuItem);
        searchFilesMenuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                searchFiles();
            }
            
        });
        
        // add toolbar group for XWandExplorer launching
        ToolBarGroupManager toolbarGroupManager = getToolBarGroupManager();
        DefaultToolBarGroup toolBarGroup = new PlatformToolBarGroup();
        toolBarGroup.addMenuItem(launchExplorerMenuItem);
        toolbarGroupManager.addToolBarGroup(toolBarGroup);

    }

    @Override
    public void init() {
        m_optionProvider = new ExplorerOptionProvider(getParent());
        // Registered under the same "editor.xwexplorer" id that open-history entries are matched
        // against in isOpenHistorySupported and loadOpenHistory.
        getParent().getOptionManager().addOptionProvider("editor.xwexplorer", m_optionProvider);
    }

    /**
     * Launches XWandExplorer for the currently selected project.
     * @return The created XWandExplorer instance.
     */
    public XWandExplorer launchExplorer() {
        final XWandExplorer editor = createXWandExplorer(false);
        // The project cache is loaded first; only then does the runnable open the current project
        // in the new editor.
        preProcessAndProcess(editor, new Runnable() {
            public void run() {
                editor.openCurrentProject();
            }
        });
        return editor;
    }
    
    /**
     * Opens an XWandExplorer tab for file searching.
     * @return The created XWandExplorer instance.
     */
    public XWandExplorer searchFiles() {
        final XWandExplorer editor = createXWandExplorer(true);
        preProcessAndProcess(editor, new Runnable() {
            public void run() {
                editor.searchFiles(false);
            }
        });
        return editor;
    }

    /**
     * Creates an XWandExplorer instance.
     * @param forcibleForFileSearch set true to clear the selected project for file searching. 
     * @return The created XWandExplorer instance.
     */
    public XWandExplorer createXWandExplorer(boolean forcibleForFileSearch) {
        // Passing true clears the project name held in the provider's option model before the
        // editor is built.
        if (forcibleForFileSearch) {
            ((ExplorerOptionModel) m_optionProvider.getOptionModel()).setProjectName(null);
        }
        XWandExplorer editor = new XWandExplorer();
        // The editor is added to the parent before its extra panes are added and before it is
        // selected.
        getParent().addEditor(editor);
        editor.addExtraPanes();
        editor.setSelected(true);
        return editor;
    }

    @Override
    public MenuProvider getMenuProvider() {
        return menuProvider;
    }

    public boolean isOpenHistorySupported(OpenHistory openHistory) {
        // The instanceof test guards the cast on the next line; a simple history with any other
        // editor id is also rejected.
        if (!(openHistory instanceof SimpleEditorOpenHistory))
            return false;
        return "editor.xwexplorer".equals(((SimpleEditorOpenHistory) openHistory).getEditorId());
    }

    public void loadOpenHistory(OpenHistory openHistory)
            throws UnmatchedOpenHistoryException {
        // This cast has no instanceof check, so a history of another type throws
        // ClassCastException. A matching cast with a different editor id opens nothing.
        if ("editor.xwexplorer".equals(((SimpleEditorOpenHistory) openHistory).getEditorId())) {
            final XWandExplorer editor = createXWandExplorer(true);
            preProcessAndProcess(editor, new Runnable() {
                public void run() {
                    try {
                        editor.loadOpenHistory(openHistory);
                    } catch (UnmatchedOpenHistoryException e) {
                        // run cannot throw this checked exception, so inside the runnable it is
                        // only printed.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public boolean isTransferableSupported(Transferable transferable) {
        // Supported only when at least one directory or file entry can be read from the
        // transferable; a drop with none yields false.
        return SwingUtils.getDirFiles(transferable).length > 0;
    }

    public void openEditorForTransferable(Transferable transferable) {
        final String[] dirFiles = SwingUtils.getDirFilesAsStringArray(transferable);
        // An empty array means nothing is opened.
        if (dirFiles.length > 0) {
            // The history carries the explorer id, so the id check in loadOpenHistory matches and
            // opens a search-mode editor.
            MultiFileEditorOpenHistory history = new MultiFileEditorOpenHistory("editor.xwexplorer",
                    XWandExplorer.NAME, dirFiles);
            try {
                loadOpenHistory(history);
            } catch (UnmatchedOpenHistoryException e) {
            }
        }
    }

    /**
     * Loads the project cache for the editor, then runs the given process.
     * @param editor The target XWandExplorer instance.
     * @param finalRunnable runnable process to finalize.
     */
    private void preProcessAndProcess(final XWandExplorer editor, Runnable finalRunnable) {
        // One process is passed in the array, and finalRunnable is given to the same call to run
        // after it.
        XWandExplorerUtils.process(editor.getComponent(), MessageCreator
                .createMessage("xwexplorer.label.preProcessing"), false,
                new XWandExplorerProcess[] { new XWandExplorerProcess() {

                    public String getId() {
                        // getClass is evaluated on the factory instance, so a subclass reports its
                        // own class name as the id.
                        return XWandExplorerFactory.this.getClass().getName();
                    }

                    public String getDescription() {
                        return MessageCreator
                                .createMessage("xwexplorer.msg.loadingProjectData");
                    }

                    public void execute() {
                        editor.loadProjectCache();
                    }

                    // There is nothing to release, because execute only asks the editor to load
                    // its cache.
                    public void dispose() {
                    }
                } }, finalRunnable);
    }

}
