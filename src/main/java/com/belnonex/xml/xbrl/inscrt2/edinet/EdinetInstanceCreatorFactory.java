/*
 * Supplies the menus, toolbar and open-history handling for EDINET instance creator editors, and
 * opens a new editor for each request. The constructor builds a File menu whose six items each
 * call one of the protected menu methods. It also adds Edit, Tool and Help menus and a toolbar
 * group holding the New and Open items. Every menu action, history reload and accepted file drop
 * goes through createEditor, which adds a fresh EdinetInstanceCreator to the parent and selects it
 * before the request is passed on. The factory's history title is copied into each editor when
 * that editor is created.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet;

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
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.HelpMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.PlatformToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.VersionInfoMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.edinet.image.ToolIcons;
import com.belnonex.xml.xbrl.inscrt2.edinet.menu.ConvertToEdinetMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.edinet.menu.ConvertToTDnetMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.edinet.menu.ModifyMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.edinet.menu.NewMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.edinet.menu.OpenMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.edinet.menu.UseMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.EdinetDocumentProperties;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.inscrt2.tdnet.TDnetUtilities;
import com.belnonex.xml.xbrl.swing.dialog.VersionDialog;
import com.belnonex.xml.xbrl.swing.file.filter.InstanceFileFilter;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Frame;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.List;

public class EdinetInstanceCreatorFactory extends AbstractEditorFactory {
    private DefaultMenuProvider menuProvider;
    /**
     * Never null, because setHistoryTitle maps null to an empty string.
     */
    private String historyTitle = "";

    public EdinetInstanceCreatorFactory() {
        this.menuProvider = new DefaultMenuProvider();
        DefaultMenuInfo fileMenu = new FileMenuInfo();
        this.menuProvider.addMenu(fileMenu);
        DefaultMenuItemInfo newItem = new NewMenuItemInfo();
        fileMenu.addChild(newItem);
        // Each executor ignores the info argument and delegates to the matching factory method.
        newItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                EdinetInstanceCreatorFactory.this.menuNew();
            }
        });
        DefaultMenuItemInfo openItem = new OpenMenuItemInfo();
        fileMenu.addChild(openItem);
        openItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                EdinetInstanceCreatorFactory.this.menuOpen();
            }
        });
        DefaultMenuItemInfo convertToEdinetItem = new ConvertToEdinetMenuItemInfo();
        fileMenu.addChild(convertToEdinetItem);
        convertToEdinetItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                // The boolean picks the conversion direction: true for this EDINET item, false for
                // the TDnet item below.
                EdinetInstanceCreatorFactory.this.menuConvert(true);
            }
        });
        DefaultMenuItemInfo convertToTDnetItem = new ConvertToTDnetMenuItemInfo();
        fileMenu.addChild(convertToTDnetItem);
        convertToTDnetItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                EdinetInstanceCreatorFactory.this.menuConvert(false);
            }
        });
        DefaultMenuItemInfo modifyItem = new ModifyMenuItemInfo();
        fileMenu.addChild(modifyItem);
        modifyItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                // True for the Modify item, false for the Use item below; both open an existing
                // instance in a new editor.
                EdinetInstanceCreatorFactory.this.menuExisting(true);
            }
        });
        DefaultMenuItemInfo useItem = new UseMenuItemInfo();
        fileMenu.addChild(useItem);
        useItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                EdinetInstanceCreatorFactory.this.menuExisting(false);
            }
        });
        EditMenuInfo editMenu = new EditMenuInfo();
        this.menuProvider.addMenu(editMenu);
        ToolMenuInfo toolMenu = new ToolMenuInfo();
        this.menuProvider.addMenu(toolMenu);
        HelpMenuInfo helpMenu = new HelpMenuInfo();
        this.menuProvider.addMenu(helpMenu);
        VersionInfoMenuItemInfo versionItem = new VersionInfoMenuItemInfo();
        helpMenu.addChild(versionItem);
        versionItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo info) {
                // The owner frame comes from the selected editor if there is one, otherwise from
                // the parent's own component.
                Editor selectedEditor = EdinetInstanceCreatorFactory.this.getParent().getSelectedEditor();
                Frame frame = null;
                if (selectedEditor != null) {
                    frame = SwingUtils.getFrameAncestor(selectedEditor.getComponent());
                } else {
                    frame = SwingUtils.getFrameAncestor(EdinetInstanceCreatorFactory.this.getParent().getComponent());
                }

                VersionDialog dialog = new EdinetInstanceCreatorFactory.ToolVersionDialog(frame);
                dialog.pack();
                SwingUtils.centeringComponent(dialog);
                // A new dialog is built for every click and disposed once show returns.
                dialog.show();
                dialog.dispose();
            }
        });
        ToolBarGroupManager toolBarGroupManager = this.getToolBarGroupManager();
        DefaultToolBarGroup toolBarGroup = new PlatformToolBarGroup();
        // Only New and Open appear on the toolbar; the other File items are reachable from the
        // menu alone.
        toolBarGroup.addMenuItem(newItem);
        toolBarGroup.addMenuItem(openItem);
        toolBarGroupManager.addToolBarGroup(toolBarGroup);
    }

    protected void menuNew() {
        this.createEditor().menuNew();
    }

    protected void menuOpen() {
        this.createEditor().menuOpen();
    }

    protected void menuConvert(boolean toEdinet) {
        this.createEditor().menuConvert(toEdinet);
    }

    protected void menuExisting(boolean modify) {
        this.createEditor().menuUseExisting(modify);
    }

    /**
     * The editor is added and selected before the caller sends its request, so that request runs
     * against the editor the user now has selected.
     */
    private EdinetInstanceCreator createEditor() {
        EdinetInstanceCreator creator = new EdinetInstanceCreator();
        // The title is copied at creation; a later setHistoryTitle on the factory does not change
        // editors that already exist.
        creator.setHistoryTitle(this.historyTitle);
        this.getParent().addEditor(creator);
        creator.setSelected(true);
        return creator;
    }

    public MenuProvider getMenuProvider() {
        return this.menuProvider;
    }

    public boolean isOpenHistorySupported(OpenHistory history) {
        // Only a SimpleEditorOpenHistory whose editor id is "editor.edinetinscrt" is accepted; a
        // null history fails the instanceof test and returns false.
        if (!(history instanceof SimpleEditorOpenHistory)) {
            return false;
        } else {
            String editorId = ((SimpleEditorOpenHistory)history).getEditorId();
            return "editor.edinetinscrt".equals(editorId);
        }
    }

    /**
     * The editor is created before loading. An UnmatchedOpenHistoryException from it is printed
     * and not rethrown, so this method never throws it, and the new editor stays added.
     */
    public void loadOpenHistory(OpenHistory history) throws UnmatchedOpenHistoryException {
        EdinetInstanceCreator creator = this.createEditor();

        try {
            creator.loadOpenHistory(history);
        } catch (UnmatchedOpenHistoryException e) {
            e.printStackTrace();
        }

    }

    /**
     * Nothing to initialize; the menus are built in the constructor.
     */
    public void init() {
    }

    public boolean isTransferableSupported(Transferable transferable) {
        // Supported exactly when findEdinetFile returns a file; openEditorForTransferable repeats
        // the same search.
        return this.findEdinetFile(transferable) != null;
    }

    public void openEditorForTransferable(Transferable transferable) {
        File file = this.findEdinetFile(transferable);
        if (file == null) {
            return;
        }

        // Uses the same editor id that isOpenHistorySupported accepts, an empty second argument
        // and the file's absolute path.
        SimpleEditorOpenHistory history = new SimpleEditorOpenHistory("editor.edinetinscrt", "", file.getAbsolutePath());

        try {
            // Ignoring this is harmless, since loadOpenHistory already catches the exception
            // itself.
            this.loadOpenHistory(history);
        } catch (UnmatchedOpenHistoryException e) {
        }

    }

    // returns the first dropped instance file with an EDINET or TDnet file name
    private File findEdinetFile(Transferable transferable) {
        // Only file-list drops are considered; any other drop yields null.
        if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            InstanceFileFilter filter = new InstanceFileFilter();

            try {
                List files = (List)transferable.getTransferData(DataFlavor.javaFileListFlavor);
                // An empty list returns null at once.
                if (files.size() <= 0) {
                    return null;
                }

                int size = files.size();

                for(int i = 0; i < size; ++i) {
                    File file = (File)files.get(i);
                    // A file must pass the instance filter and then either parse as an EDINET file
                    // name or match the TDnet naming; the first match in list order wins, so if
                    // only the second of two files qualifies, the second is returned.
                    if (filter.accept(file)) {
                        if (EdinetDocumentProperties.parseEdinetFilename(file.getAbsolutePath()) != null) {
                            return file;
                        }

                        if (TDnetUtilities.isTDnetFileName(file.getAbsolutePath())) {
                            return file;
                        }
                    }
                }
            } catch (UnsupportedFlavorException e) {
            } catch (IOException e) {
            }
        }

        return null;
    }

    public String getHistoryTitle() {
        return this.historyTitle;
    }

    public void setHistoryTitle(String historyTitle) {
        // Null is stored as an empty string, so editors never receive a null title.
        if (historyTitle == null) {
            this.historyTitle = "";
        } else {
            this.historyTitle = historyTitle;
        }

    }

    static {
        // Runs once when the class is loaded, registering the resource bundle before any factory
        // method can run.
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
    }

    /**
     * A version dialog with fixed text and the tool icon, opened from the Help menu.
     */
    private static class ToolVersionDialog extends VersionDialog {
        public ToolVersionDialog(Frame frame) {
            super(frame, "XWand Tool version 1.0\nCOPYRIGHT 2010 EXAMPLE CORPORATION", ToolIcons.ICON_48);
        }
    }
}
