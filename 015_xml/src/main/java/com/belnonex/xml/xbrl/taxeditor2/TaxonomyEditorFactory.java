/*
 * Builds the taxonomy editor's File menu and toolbar, and opens editors from menu commands,
 * open-history entries, dropped schema files or URLs, and leftover recovery files. Every path goes
 * through createEditor, which registers a new TaxonomyEditor with the parent and selects it before
 * the specific new, open, restore or repair call runs on it. init registers the editor's option
 * providers and hooks the parent frame so the first window activation scans the configuration
 * directory for recovery files. The repaired flag keeps that scan from repeating on later
 * activations. init reads getParent(), so the parent must be set before it is called.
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

public class TaxonomyEditorFactory extends AbstractEditorFactory {

    private DefaultMenuProvider menuProvider;
    /**
     * Stays false until the first window activation, then set true so later activations skip
     * repairEditors.
     */
    private boolean repaired = false;

    /**
     * コンストラクタ
     */
    public TaxonomyEditorFactory() {
        //メニューを作成
        menuProvider = new DefaultMenuProvider();
        // The File menu is the only top-level menu; every item below is added as its child.
        DefaultMenuInfo mi = new FileMenuInfo();
        menuProvider.addMenu(mi);

        // 新規作成メニュー
        DefaultMenuItemInfo ncmi = new NewTaxonomyMenuItemInfo();
        mi.addChild(ncmi);
        ncmi.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo){
                newTaxonomy();
            }
        });

        // 参照メニュー
        DefaultMenuItemInfo ocmi = new OpenTaxonomyMenuItemInfo();
        mi.addChild(ocmi);
        ocmi.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo){
                openTaxonomy();
            }
        });

        // GL 新規作成メニュー
        DefaultMenuItemInfo gncmi = new NewGLTaxonomyMenuItemInfo();
        // The GL item is built and given an executor either way, but appears in the menu only when
        // GL_MODE_ENABLED is true.
        if (TaxonomyEditor.GL_MODE_ENABLED) {
            mi.addChild(gncmi);
        }
        gncmi.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo){
                newGLTaxonomy();
            }
        });

        // GL 参照メニュー
        DefaultMenuItemInfo gocmi = new OpenGLTaxonomyMenuItemInfo();
        if (TaxonomyEditor.GL_MODE_ENABLED) {
            mi.addChild(gocmi);
        }
        gocmi.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo){
                openGLTaxonomy();
            }
        });

        // 復旧メニュー
        DefaultMenuItemInfo omi = new RestoreMenuItemInfo();
        mi.addChild(omi);
        omi.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo){
                deserializeTaxonomy();
            }
        });

        //ツールバーを作成
        ToolBarGroupManager toolBarManager = getToolBarGroupManager();
        // The toolbar holds only the plain new and open items; the GL and restore commands are
        // menu-only.
        DefaultToolBarGroup tbt = new PlatformToolBarGroup();
        tbt.addMenuItem(ncmi);
        tbt.addMenuItem(ocmi);

        toolBarManager.addToolBarGroup(tbt);
    }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.framework.common.AbstractEditorFactory#init()
         */
    public void init() {
        // オプションを追加
        DisplayOptionProvider  displayModel  = new DisplayOptionProvider();
        // All five providers go under "editor.taxeditor", the same id that isOpenHistorySupported
        // and loadOpenHistory match against.
        getParent().getOptionManager().addOptionProvider(
            "editor.taxeditor", displayModel);
        CSVOptionProvider      csvModel      = new CSVOptionProvider();
        getParent().getOptionManager().addOptionProvider(
            "editor.taxeditor", csvModel);
        FileOptionProvider     fileModel     = new FileOptionProvider();
        getParent().getOptionManager().addOptionProvider(
            "editor.taxeditor", fileModel);
        DefaultRoleOptionProvider defaultModel = new DefaultRoleOptionProvider();
        getParent().getOptionManager().addOptionProvider(
            "editor.taxeditor", defaultModel);
        DefaultValueOptionProvider valueModel = new DefaultValueOptionProvider();
        getParent().getOptionManager().addOptionProvider(
            "editor.taxeditor", valueModel);

        // The cast requires the parent's component to be a JFrame, otherwise a ClassCastException
        // is thrown here.
        JFrame frame = (JFrame) getParent().getComponent();
        frame.addWindowListener(new WindowAdapter() {
            // The check and the set run under the adapter's lock, so only the first activation
            // triggers repairEditors.
            public synchronized void windowActivated(WindowEvent e) {
                if (!isRepaired()) {
                    setRepaired(true);
                    repairEditors();
                }
            }
        });
    }

    /**
     * 新規作成
     * @return 新規作成したエディタ
     */
    public TaxonomyEditor newTaxonomy() {
        // The editor is already added to the parent and selected when newTaxonomy runs on it.
        TaxonomyEditor ed = createEditor();
        ed.newTaxonomy();
        return ed;
    }

    /**
     * ファイルを開く
     * @return 作成したエディタ
     */
    public TaxonomyEditor openTaxonomy() {
        TaxonomyEditor ed = createEditor();
        // false selects the ordinary taxonomy open; openGLTaxonomy passes true for the GL variant.
        ed.openTaxonomy(false);
        return ed;
    }

    /**
     * GL 新規作成
     * @return 新規作成したエディタ
     */
    public TaxonomyEditor newGLTaxonomy() {
        TaxonomyEditor ed = createEditor();
        ed.newGLTaxonomy();
        return ed;
    }

    /**
     * GL ファイルを開く
     * @return 作成したエディタ
     */
    public TaxonomyEditor openGLTaxonomy() {
        TaxonomyEditor ed = createEditor();
        ed.openTaxonomy(true);
        return ed;
    }

    /**
     * 復旧ファイルを開く
     * @return 作成したエディタ
     */
    public TaxonomyEditor deserializeTaxonomy() {
        TaxonomyEditor ed = createEditor();
        ed.deserializeTaxonomy();
        return ed;
    }

    /**
     * Creates the editor, adds it to the parent, then selects it; selection follows registration
     * with the parent.
     */
    public TaxonomyEditor createEditor() {
        TaxonomyEditor ed = new TaxonomyEditor();
        getParent().addEditor(ed);
        ed.setSelected(true);
        return ed;
    }

    public MenuProvider getMenuProvider() {
        return menuProvider;
    }

    public boolean isOpenHistorySupported(OpenHistory oh) {
        // Only a SimpleEditorOpenHistory whose editor id is "editor.taxeditor" is accepted; any
        // other history type yields false.
        if (!(oh instanceof SimpleEditorOpenHistory)) return false;

        String editorId = ((SimpleEditorOpenHistory)oh).getEditorId();

        if ("editor.taxeditor".equals(editorId)) {
            return true;
        } else {
            return false;
        }
    }

    public void loadOpenHistory(OpenHistory oh) throws UnmatchedOpenHistoryException {
        // The cast requires a SimpleEditorOpenHistory, the type isOpenHistorySupported checks; for
        // any other editor id nothing happens and no exception is thrown.
        String editorId = ((SimpleEditorOpenHistory)oh).getEditorId();

        if ("editor.taxeditor".equals(editorId)) {
            // The editor is registered before loading, so if loading throws, the exception is
            // printed and the already added editor stays open.
            Editor ed = createEditor();

            try {
                ed.loadOpenHistory(oh);
            } catch (UnmatchedOpenHistoryException e) {
                e.printStackTrace();
            }
        }
    }

    public void repairEditors() {
        // listFiles returns null when the path is not a readable directory, in which case there is
        // nothing to repair.
        File files[] = (new File( getParent().getConfigDirectoryPath())).listFiles();
        if (files == null) return;
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            String fileName = file.getPath();
            String name = file.getName();
            // The name must exceed seven characters, start with "tmp" and end with "stx":
            // "tmp.stx" itself is rejected (length 7), while "tmp1.stx" and even "tmpabstx" (no
            // dot) pass.
            if (name.length() > "tmp.stx".length()
                    && name.startsWith("tmp")
                    && name.endsWith("stx")) {
                boolean success = false;
                try {
                    // A file is restored only when canLock returns true; any exception from the
                    // check counts as not lockable and the file is skipped.
                    success = URIUtils.canLock(fileName);
                } catch (Exception e) {
                    success = false;
                }
                if (success) {
                    TaxonomyEditor ed = createEditor();
                    ed.repairTaxonomy(fileName);
                }
            }
        }
    }

    /**
     * True when either a local schema file or a URL ending in ".xsd" can be taken from the
     * transfer data.
     */
    public boolean isTransferableSupported(Transferable transferable) {
        File xsdFile = SwingUtils.getSchemaFile(transferable);
        if (xsdFile != null) return true;

        String xsdURL = findXsdUrl(transferable);
        if (xsdURL != null) return true;

        return false;
    }

    /**
     * The file and URL branches are independent, so a transferable carrying both opens two
     * editors.
     */
    public void openEditorForTransferable(Transferable transferable) {
        File xsdFile = SwingUtils.getSchemaFile(transferable);
        if (xsdFile != null) {
            SimpleEditorOpenHistory history = new SimpleEditorOpenHistory(
                "editor.taxeditor",
                TaxonomyEditor.NAME,
                xsdFile.getAbsolutePath());

            try {
                loadOpenHistory(history);
            } catch (UnmatchedOpenHistoryException e) {}
        }

        String url = findXsdUrl(transferable);
        if (url != null) {
            SimpleEditorOpenHistory history = new SimpleEditorOpenHistory(
                "editor.taxeditor",
                TaxonomyEditor.NAME,
                url);

            try {
                loadOpenHistory(history);
            } catch (UnmatchedOpenHistoryException e) {}
        }
    }

    /**
     * Walks the flavors in order and returns the first URL-typed data whose lowercased text ends
     * in ".xsd"; a name ending "Schema.XSD" matches after lowercasing, but one ending ".xsd#part"
     * does not, since matches() must cover the whole string. A flavor whose data cannot be read is
     * skipped.
     */
    private String findXsdUrl(Transferable transferable) {
        DataFlavor[] flavors = transferable.getTransferDataFlavors();
        for (int i = 0; i < flavors.length; i++) {
            DataFlavor flavor = flavors[i];
            if (URL.class.equals(flavor.getRepresentationClass())) {
                try {
                    Object data = transferable.getTransferData(flavor);
                    if (!(data instanceof URL)) continue;
                    URL url = (URL) data;
                    if (!url.toString().toLowerCase().matches(".*\\.xsd")) continue;

                    return url.toString();
                } catch (Exception e) {}
            }
        }

        return null;
    }

    /**
     * repairedを取得します。
     * @return repaired
     */
    boolean isRepaired() {
        return repaired;
    }

    /**
     * repairedを変更します。
     * @param repaired
     */
    boolean setRepaired(boolean repaired) {
        // Returns the value just assigned.
        return this.repaired = repaired;
    }

}
