/*
 * Supplies instance-creator editors to the host framework. It builds a File menu and a toolbar
 * group whose New and Open items each create a fresh editor and forward the command to it. It also
 * opens editors from saved history and from dropped files or URLs. Both of those routes meet in
 * loadOpenHistory: a dropped path is wrapped in a SimpleEditorOpenHistory carrying the
 * "editor.inscrt" id, which isOpenHistorySupported accepts. The same id keys the option provider
 * registered in init.
 */
package com.belnonex.xml.xbrl.inscrt2;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorFactory;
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
import com.belnonex.xml.xbrl.inscrt2.menu.NewInstanceMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.OpenInstanceMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.model.ContextGroupOptionProvider;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.file.filter.InstanceFileFilter;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;

public class InstanceCreatorFactory extends AbstractEditorFactory {

    static {
        // Runs once when the class loads, before any constructor, so the message keys used by the
        // menu items can be resolved.
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
    }

    /**
     * The menu items stored here are the same objects added to the toolbar group below, so menu
     * and toolbar run the same executors.
     */
    private DefaultMenuProvider menuProvider = new DefaultMenuProvider();

    public InstanceCreatorFactory() {
        DefaultMenuInfo fileMenu = new FileMenuInfo();
        menuProvider.addMenu(fileMenu);
        DefaultMenuItemInfo newItem = new NewInstanceMenuItemInfo();
        fileMenu.addChild(newItem);
        newItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                menuNew();
            }
        });
        DefaultMenuItemInfo openItem = new OpenInstanceMenuItemInfo();
        fileMenu.addChild(openItem);
        openItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                menuOpen();
            }
        });

        ToolBarGroupManager toolBarGroupManager = this.getToolBarGroupManager();
        DefaultToolBarGroup group = new PlatformToolBarGroup();
        group.addMenuItem(newItem);
        group.addMenuItem(openItem);
        toolBarGroupManager.addToolBarGroup(group);
    }

    protected void menuNew() {
        createEditor().menuNew();
    }

    protected void menuOpen() {
        createEditor().menuOpen();
    }

    /**
     * Every call adds a new editor to the parent and selects it, so New, Open and history loading
     * never reuse an editor that is already open.
     */
    public InstanceCreator createEditor() {
        InstanceCreator editor = new InstanceCreator();
        this.getParent().addEditor(editor);
        editor.setSelected(true);
        return editor;
    }

    public MenuProvider getMenuProvider() {
        return this.menuProvider;
    }
    
    /**
     * Accepts only a SimpleEditorOpenHistory whose editor id is exactly "editor.inscrt". A null id
     * or any other history type gives false, because equals is called on the literal.
     */
    public boolean isOpenHistorySupported(OpenHistory openHistory) {
        if (!(openHistory instanceof SimpleEditorOpenHistory)) {
            return false;
        }
        String editorId = ((SimpleEditorOpenHistory) openHistory)
                .getEditorId();
        return "editor.inscrt".equals(editorId);
    }

    /**
     * The editor is added and selected before the history is applied. An
     * UnmatchedOpenHistoryException thrown by the editor is caught and printed here rather than
     * passed on.
     */
    public void loadOpenHistory(OpenHistory openHistory) throws UnmatchedOpenHistoryException {
        InstanceCreator editor = this.createEditor();
        try {
            editor.loadOpenHistory(openHistory);
        } catch (UnmatchedOpenHistoryException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the option provider under the same "editor.inscrt" key that identifies this
     * editor's open history.
     */
    public void init() {
        ContextGroupOptionProvider prov = new ContextGroupOptionProvider();
        this.getParent().getOptionManager().addOptionProvider(
                "editor.inscrt", prov);
    }

    /**
     * Returns true exactly when findOpenablePath finds a path, so both this check and
     * openEditorForTransferable use one rule.
     */
    public boolean isTransferableSupported(Transferable t) {
        return (findOpenablePath(t) != null);
    }

    public void openEditorForTransferable(Transferable t) {
        String transferredPath = findOpenablePath(t);
        if (transferredPath == null) {
            return;
        }
        // Reuses the history route, so a dropped file opens through the same code as a reopened
        // history entry.
        SimpleEditorOpenHistory openHistory = new SimpleEditorOpenHistory(
                "editor.inscrt",
                "", transferredPath);
        try {
            loadOpenHistory(openHistory);
        } catch (UnmatchedOpenHistoryException e) {
        }
    }

    /**
     * File lists are checked first, and the first file in list order that InstanceFileFilter
     * accepts wins. If no file is accepted, or the list cannot be read, the search falls through
     * to URL flavors.
     */
    private String findOpenablePath(Transferable t) {
        if (t.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            // search for instance file
            InstanceFileFilter filter = new InstanceFileFilter();
            try {
                List<File> list = (List<File>) t.getTransferData(DataFlavor.javaFileListFlavor);
                if (list.size() > 0) {
                    int listLength = list.size();
                    for (int i = 0; i < listLength; ++i) {
                        File file = list.get(i);
                        if (filter.accept(file)) {
                            return file.getAbsolutePath();
                        }
                    }
                }
            } catch (UnsupportedFlavorException e) {
            } catch (IOException e) {
            }
        }

        // search for URI
        for (DataFlavor flavor : t.getTransferDataFlavors()) {
            // Only flavors whose representation class is URL are read. Any failure while reading
            // one is ignored, and the next flavor is tried.
            if (URL.class.equals(flavor.getRepresentationClass())) {
                try {
                    Object data = t.getTransferData(flavor);
                    if (data instanceof URL) {
                        URL url = (URL) data;
                        // The match is case-insensitive and covers the whole string.
                        // "a/Report.XBRL" matches and is returned with its case kept, while
                        // "a/x.xml?v=1" fails because it does not end in .xml.
                        if (url.toString().toLowerCase().matches(".*\\.(xml|xbrl)")) {
                            return url.toString();
                        }
                    }
                } catch (Exception ex) {
                    // ignored.
                }
            }
        }
        // Null means nothing openable was found; isTransferableSupported then reports false and
        // openEditorForTransferable does nothing.
        return null;
    }

}
