/*
 * Builds the single-window, multi-editor tool platform. The constructor assembles the file,
 * recent-files, window and tool menus and wires their executors, and init() then loads the XML
 * config holding open history, options and per-editor default layouts. addEditor and removeEditor
 * keep the editor-select menu, the close item and a map from each editor to its menu item in step,
 * while closeEditor records open history and default properties before removing an editor. On
 * exit, saveProperties writes histories, options and default properties back through the config
 * marshaler. When no editors remain, a start screen is rebuilt from the editor factories' toolbar
 * items, the open history and an information XML file, and MD5 digests of files in the default
 * config directory decide which stored per-editor defaults are discarded.
 */
package com.belnonex.xml.xbrl.framework.common;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroupManager;
import com.belnonex.xml.xbrl.framework.common.menu.standard.CloseMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditorSelectMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditorSelectMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ExitMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.OpenHistoryMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.OptionMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.PlatformToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.standard.RecentFilesMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.WindowMenuInfo;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistoryChangeListener;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistoryManager;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.FileXMLConfigPropertiesMarshaler;
import com.belnonex.xml.xbrl.util.property.MarshalException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Super-class of all tool-type (single-window, multiple-editor) platform classes.
 */
public abstract class ToolPlatformBase extends AbstractPlatform {

    /**
     * Key used in two places: as an editor property holding the editor's configuration saved right
     * after it was added, and as the child of the saved config tree that holds defaultProps.
     */
    public static final String KEY_DEFAULT_PROPS = "defaultProperties";

    /**
     * Property set on each perspective child of loaded default properties: true when the child
     * came from a file in the default config directory, false when it came from the user's saved
     * defaults.
     */
    public static final String KEY_CUSTOM_DEFAULT_FLAG = "customDefaultFlag";
    
    /**
     * Prefix of keys in defaultProps that hold the hex MD5 digest of the default config file
     * supplying an editor's defaults. The full key is this prefix, a dot and the editor id, e.g.
     * "defaultFileDigest.ed1".
     */
    public static final String KEY_CUSTOM_DEFAULT_FILE_DIGEST = "defaultFileDigest";
    
    /**
     * Values for getHistoryMenuLayoutMode. Mode 0 places a RecentFilesMenuInfo under its own
     * top-level file menu. Mode 1 nests the history menu inside the first file menu.
     */
    protected static final int HISTORY_UNDER_RECENT_FILES_MENU = 0;
    protected static final int HISTORY_UNDER_FILE_MENU = 1;
    
    static {
        // Runs once when the class loads. Only under a default locale whose language is Japanese,
        // it replaces the cancel button text of Swing's file chooser and option pane with the
        // localized common message.
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if ("ja".equals(language)) {
            // Swingのメッセージの切り替え
            UIDefaults defaults = UIManager.getDefaults();
            defaults.put("FileChooser.cancelButtonText",
                MessageCreator.createMessage("common.buttonCancel"));
                defaults.put("OptionPane.cancelButtonText",
                        MessageCreator.createMessage("common.buttonCancel"));
        }
    }
    private EditorSelectMenuInfo selectEditorMenuInfo;
    /**
     * Maps each added Editor to its EditorSelectMenuItemInfo. Entries are added in addEditor and
     * removed in removeEditor. SelectEditorExecutor and the state listener look an editor's item
     * up here.
     */
    private Map editorMenuItems;
    /**
     * Menu providers the superclass reads through the two getters below. Only the provider for
     * menus after the editor menus receives menus in this class.
     */
    private DefaultMenuProvider beforeEditorMenuProvider;
    private DefaultMenuProvider afterEditorMenuProvider;
    private MenuExecutor selectEditorExecutor;
    /**
     * Reads and writes the main config XML named by getConfigFilename(). It is created last in the
     * constructor.
     */
    private FileXMLConfigPropertiesMarshaler configMarshaler;
    protected OpenHistoryManager historyManager;
    protected OpenHistoryMenuManager historyMenuManager;
    protected DefaultMenuInfo historyMenu;
    private CloseMenuItemInfo closeMenuItem;
    /**
     * Option properties from the last load. These are either the "options" child of the config
     * file or, when reading that file failed, the options from option.xml in the default config
     * directory.
     */
    protected ConfigProperties optionProps;
    private EditorStateListener editorStateListener;
    /**
     * User-saved per-editor defaults keyed by editor id, plus the digest properties. It stays null
     * until loading succeeds or until saveDefaultProperties or getCustomizedDefaultProperties
     * first creates it.
     */
    protected ConfigProperties defaultProps;
    /**
     * True only while super.addEditor runs, so updateMenuBar skips rebuilds triggered from there.
     * addEditor calls updateMenuBar itself once its own menu items are in place.
     */
    private boolean editorAdding = false;

    // for buildStartScreen()
    private JPanel startPanel;
    
    /**
     * getHistoryMenuLayoutMode, isSelectEditorEnabled and getConfigFilename are called from this
     * constructor. Overrides therefore run before any subclass constructor body and must not rely
     * on subclass fields.
     */
    public ToolPlatformBase() {
        beforeEditorMenuProvider = new DefaultMenuProvider();
        afterEditorMenuProvider = new DefaultMenuProvider();

        DefaultMenuInfo fileMenu = new FileMenuInfo();
        {
            // The first file menu is added before any other menu, so it precedes the history,
            // file-action, window and tool menus in the after-editors provider.
            afterEditorMenuProvider.addMenu(fileMenu);
        }
        selectEditorMenuInfo = new EditorSelectMenuInfo();
        selectEditorExecutor = new SelectEditorExecutor();
        if (getHistoryMenuLayoutMode() == HISTORY_UNDER_FILE_MENU) {
            historyMenu = new FileMenuInfo();
            fileMenu.addChild(historyMenu);
        } else {
            // 履歴メニュー追加
            DefaultMenuInfo recentMenuParent = new FileMenuInfo();
            afterEditorMenuProvider.addMenu(recentMenuParent);
            historyMenu = new RecentFilesMenuInfo();
            recentMenuParent.addChild(historyMenu);
        }

        // ファイル関連メニュー
        DefaultMenuInfo fileSubMenu = new FileMenuInfo();
        afterEditorMenuProvider.addMenu(fileSubMenu);
        {
            // ファイル関連メニュー＞閉じるメニュー
            closeMenuItem = new CloseMenuItemInfo();
            // Stays hidden until an editor exists. addEditor shows it, and removeEditor hides it
            // again when the last editor is removed.
            closeMenuItem.setVisible(false);
            fileSubMenu.addChild(closeMenuItem);

            // Closing may be vetoed, in which case the editor count is unchanged. When the last
            // editor was closed, the start frame is made visible again.
            closeMenuItem.setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo menuItem) {
                    closeCurrentEditor();
                    if (getEditorCount() == 0) {
                        getStartFrame().setVisible(true);
                    }
                }
            });
            // ファイル関連メニュー＞終了メニュー
            ExitMenuItemInfo exitMenuItem = new ExitMenuItemInfo();
            fileSubMenu.addChild(exitMenuItem);

            // closeAllEditors returns without exiting if any editor refuses to close.
            exitMenuItem.setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo menuItem) {
                    closeAllEditors();
                }
            });
        }

        // Window関連メニュー/Edtior選択メニュー
        WindowMenuInfo windowMenu = new WindowMenuInfo();
        afterEditorMenuProvider.addMenu(windowMenu);
        // Overriding isSelectEditorEnabled to return false leaves the editor-select submenu out of
        // the window menu. Its items are still created and tracked by addEditor.
        if (isSelectEditorEnabled()) {
            windowMenu.addChild(selectEditorMenuInfo);
        }

        // 環境関連メニュー
        ToolMenuInfo toolMenu = new ToolMenuInfo();
        afterEditorMenuProvider.addMenu(toolMenu);
        {
            //環境関連メニュー＞オプションメニュー
            OptionMenuItemInfo optionMenuItem = new OptionMenuItemInfo();
            toolMenu.addChild(optionMenuItem);

            // Passes selectedEditor as it is at the moment the item runs, not as it was when the
            // menu was built.
            optionMenuItem.setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo menuItem) {
                    editOptions(selectedEditor);
                }
            });

            // ツールバーグループの追加
            ToolBarGroupManager toolBarGroupManager = getToolBarGroupManager();
            // The option item is also placed in the platform toolbar group. collectToolBarButtons
            // later turns that group into a start-screen button.
            DefaultToolBarGroup group = new PlatformToolBarGroup();
            group.addMenuItem(optionMenuItem);
            toolBarGroupManager.addToolBarGroup(group);
        }

        editorMenuItems = new HashMap();
        // Keeps an editor's select-menu text and description in sync with the editor's state. The
        // editor must still be in editorMenuItems, which is why removeEditor detaches this
        // listener before removing the map entry.
        editorStateListener = new EditorStateListener() {
            public void stateChanged(EditorCore editor) {
                DefaultMenuItemInfo menuItem =
                    (DefaultMenuItemInfo)editorMenuItems.get(editor);
                menuItem.setMenuString(editor.getDisplayName());
                menuItem.setDescription(editor.getDescription());
            }
        };
        // The extended manager falls back to the plugin class loader. The menu manager registers
        // itself as the change listener, so the history menu is rebuilt whenever the history
        // changes.
        historyManager = new ExtendedOpenHistoryManager();
        historyMenuManager = new OpenHistoryMenuManager(historyManager, historyMenu);
        configMarshaler = new FileXMLConfigPropertiesMarshaler(getConfigFilename());
    }

    /**
     * Returns the file name of config XML.
     * 
     * @return the file name of config XML.
     */
    protected abstract String getConfigFilename();

    /**
     * Returns "<config.dir>/default" when the system property config.dir is set, otherwise
     * "conf/default" relative to the working directory. For example, -Dconfig.dir=/opt/app/conf
     * gives "/opt/app/conf/default" on Unix.
     */
    protected String getDefaultConfigDirectoryPath() {
        String confDir = System.getProperty("config.dir");
        if (confDir != null) {
            return confDir + File.separator + "default";
        } else {
            return "conf" + File.separator + "default";
        }
    }

    /**
     * Factories are asked in index order. The first one that supports the history loads it and the
     * search stops, even when loading throws UnmatchedOpenHistoryException, which is only printed.
     * If no factory supports the history, nothing happens.
     */
    protected void openHistory(OpenHistory history) {
        int factoryCount = getEditorFactoryCount();
        for (int i = 0; i < factoryCount; i++) {
            EditorFactory factory = getEditorFactory(i);
            if (factory.isOpenHistorySupported(history)) {
                try {
                    factory.loadOpenHistory(history);
                } catch (UnmatchedOpenHistoryException e) {
                    e.printStackTrace();
                }
                break;
            };
        }
    }

    public void addEditor(Editor editor) {
        // editorAddingフラグの導入
        editorAdding = true;
        super.addEditor(editor);        
        editorAdding = false;
        
        // Only editors with more than one perspective get their selected perspective's panes
        // rebuilt after registration.
        if(editor.getPerspectiveCount() > 1)
        {
            Perspective selectedPespec = editor.getSelectedPerspective();
            if (selectedPespec != null) {
                selectedPespec.rebuildPaneComponents();
            }
        }

        // Defaults are layered in a fixed order. First, directory-supplied defaults are loaded,
        // flagged true, and made each perspective's default layout. Next, the resulting
        // configuration is stored on the editor. Last, the user's saved defaults, flagged false,
        // are loaded over it.
        ConfigProperties customizedDefaultProps =
            getCustomizedDefaultProperties(editor);
        if (customizedDefaultProps != null) {
            Iterator pespecPropsIt = customizedDefaultProps.getChildNames();
            while (pespecPropsIt.hasNext()) {
                ConfigProperties pespecProps = customizedDefaultProps.getChild((String)pespecPropsIt.next());
                pespecProps.setProperty(KEY_CUSTOM_DEFAULT_FLAG, true);
            }
            
            editor.loadConfigProperties(1, customizedDefaultProps);

            // set current layout as customized default of each perspective.
            int pespecCount = editor.getPerspectiveCount();
            // Makes the directory-supplied layout the layout each perspective treats as its
            // default.
            for (int i = 0; i < pespecCount; i++) {
                editor.getPerspective(i).
                    setCurrentLayoutAsDefault();
            }
        }
        // This snapshot is taken before the user's saved defaults are applied. It therefore holds
        // only the built-in or directory-supplied configuration.
        editor.setProperty(KEY_DEFAULT_PROPS,
            editor.saveConfigProperties(1));

        // User defaults saved by saveDefaultProperties for this editor id are applied last, so
        // they override the directory-supplied ones.
        if (defaultProps != null) {
            ConfigProperties editorSelfDefaultProps =
                defaultProps.getChild(editor.getId());
            if (editorSelfDefaultProps != null) {
                Iterator pespecPropsIt = editorSelfDefaultProps.getChildNames();
                while (pespecPropsIt.hasNext()) {
                    ConfigProperties pespecProps = editorSelfDefaultProps.getChild((String)pespecPropsIt.next());
                    pespecProps.setProperty(KEY_CUSTOM_DEFAULT_FLAG, false);
                }            
                editor.loadConfigProperties(1, editorSelfDefaultProps);
            }
        }
        // Registers a select item whose shared executor finds this editor through an identity
        // lookup in editorMenuItems.
        EditorSelectMenuItemInfo editorMenuItem = new EditorSelectMenuItemInfo();
        editorMenuItem.setMenuString(editor.getDisplayName());
        editorMenuItem.setDescription(editor.getDescription());
        editorMenuItem.setMenuExecutor(selectEditorExecutor);
        selectEditorMenuInfo.addChild(editorMenuItem);
        editorMenuItems.put(editor, editorMenuItem);
        closeMenuItem.setVisible(true);
        editor.addStateListener(editorStateListener);
        // editorAdding is false again here, so this call actually rebuilds the menu bar.
        updateMenuBar();
    }
    
    /**
     * メニューを更新します.
     * 
     * {@link #addEditor}からの呼び出しでは動作しません。
     */
    public void updateMenuBar() {
        // Skipping the rebuild while editorAdding is set avoids showing a menu bar that lacks the
        // new editor's select item.
        if (!editorAdding) {
            super.updateMenuBar();
        }
    }

    /**
     * The editor must have been added through addEditor, because its menu item is fetched from
     * editorMenuItems and used without a null check. The listener is detached and the item's
     * executor cleared before the superclass removes the editor.
     */
    public void removeEditor(Editor editor) {
        editor.removeStateListener(editorStateListener);
        EditorSelectMenuItemInfo editorMenuItem = (EditorSelectMenuItemInfo)editorMenuItems.get(editor);
        editorMenuItem.setMenuExecutor(null);
        editorMenuItems.remove(editor);
        selectEditorMenuInfo.removeChild(editorMenuItem);
        super.removeEditor(editor);
        // When the last editor goes, the close item is hidden and the start panel is rebuilt. The
        // rebuilt history list then includes any history closeEditor just recorded.
        if (getEditorCount() == 0) {
            closeMenuItem.setVisible(false);
            buildStartScreen();
        }
        updateMenuBar();
    }

    public void invalidateOpenHistory(OpenHistory history) {
        // Removes the entry and rebuilds the history menu items directly from the manager's
        // current contents.
        historyManager.removeOpenHistory(history);
        historyMenuManager.rebuildMenuItems();
    }

    protected void closeCurrentEditor() {
        // Falls back to the layout manager's active editor when none is selected. If both are
        // null, closeEditor returns false and nothing is closed.
        Editor editor = getSelectedEditor();
        if (editor == null) {
            editor = editorLayoutManager.getActiveEditor();
        }
        closeEditor(editor, true);
    }

    /**
     * Returns true only when the editor was removed. Failures while recording history or default
     * properties are printed and do not stop the removal. Passing checkClosable false skips the
     * close listeners and isClosable, which closeAllEditors relies on after checking every editor
     * itself.
     */
    protected boolean closeEditor(Editor editor, boolean checkClosable) {
        if (editor == null) {
            return false;
        }
        boolean canClose = true;
        if (checkClosable) {
            canClose = canCloseEditor(editor);
        }
        if (canClose) {
            try {
                OpenHistory history = editor.saveOpenHistory();
                if (history != null) {
                    historyManager.addOpenHistory(history);
                }
                saveDefaultProperties(editor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            removeEditor(editor);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the editor's current configuration under its id, creating defaultProps on first use.
     * The data reaches the config file only when saveProperties runs. A null configuration stores
     * nothing.
     */
    protected void saveDefaultProperties(Editor editor) {
        if (defaultProps == null) {
            defaultProps = new ConfigProperties();
        }
        ConfigProperties editorProp =
            editor.saveConfigProperties(1);
        if (editorProp != null) {
            defaultProps.addChild(editor.getId(), editorProp);
        }
    }

    /**
     * Two passes: the first asks every editor whether it may close and returns at the first
     * refusal, so no editor is closed if any refuses. The second repeatedly closes index 0 until
     * none remain, because each removal shifts the indexes down.
     */
    protected void closeAllEditors() {
        int count = getEditorCount();
        for (int i = 0; i < count; i++) {
            Editor editor = getEditor(i);
            if (!canCloseEditor(editor)) {
                return;
            }
        }
        while (getEditorCount() > 0) {
            closeEditor(getEditor(0), false);
        }
        exit();
    }

    /**
     * Close listeners are asked in array order and the first veto stops the loop. A null array
     * counts as having no listeners. isClosable is consulted only when no listener vetoed.
     */
    private boolean canCloseEditor(Editor editor) {
        boolean canClose = true;
        EditorCloseListener[] closeListeners = editor.getEditorCloseListeners();
        if (closeListeners != null) {
            for (int i = 0; i < closeListeners.length; i++) {
                if (!closeListeners[i].editorClosing(editor)) {
                    canClose = false;
                    break;
                }
            }
        }
        if (canClose) {
            canClose = editor.isClosable();
        }
        return canClose;
    }

    /**
     * The config is written before dispose. System.exit(0) ends the JVM, so no code after a call
     * to exit runs.
     */
    protected void exit() {
        saveProperties();
        dispose();
        System.exit(0);
    }

    protected MenuProvider getMenuProviderAfterEditorMenus() {
        return afterEditorMenuProvider;
    }

    protected MenuProvider getMenuProviderBeforeEditorMenus() {
        return beforeEditorMenuProvider;
    }

    /**
     * Builds a fresh tree with "histories", "options" and, when present, defaultProps under
     * KEY_DEFAULT_PROPS. A MarshalException is only printed.
     */
    protected void saveProperties() {
        ConfigProperties props = new ConfigProperties();

        ConfigProperties historyProps = new ConfigProperties();
        props.addChild("histories", historyProps);
        historyManager.saveProperties(historyProps);

        ConfigProperties optionPropsTmp = new ConfigProperties();
        props.addChild("options", optionPropsTmp);
        getOptionManager().saveProperties(optionPropsTmp);

        if (defaultProps != null) {
            props.addChild(KEY_DEFAULT_PROPS, defaultProps);
        }

        try {
            configMarshaler.marshal(props);
        } catch (MarshalException e) {
            e.printStackTrace();
        }
    }

    /**
     * On a successful read, stale directory-supplied defaults are pruned by syncDefaultFileDigests
     * before options are loaded. On MarshalException, options come from option.xml when that file
     * provides them, and the propertyFileNotFound hook runs. Histories and defaultProps keep their
     * current values in that case.
     */
    protected void loadProperties() {
        try {
            ConfigProperties props = configMarshaler.unmarshal();
            ConfigProperties historyProps = props.getChild("histories");
            historyManager.loadProperties(historyProps);
            defaultProps = props.getChild(KEY_DEFAULT_PROPS);
            syncDefaultFileDigests(defaultProps); 
            optionProps = props.getChild("options");
            getOptionManager().loadProperties(optionProps);
            optionChanged();
        } catch (MarshalException e) {
            optionProps = getCustomizedOptionProperties();
            if (optionProps != null) {
                getOptionManager().loadProperties(optionProps);
                optionChanged();
            }
            propertyFileNotFound();
        }
    }

    /**
     * Hook called after the config file could not be read. It does nothing here.
     */
    protected void propertyFileNotFound() {
    }
    
    /**
     * Scans the *.xml files in the default config directory, matching the extension
     * case-insensitively, in the order File.listFiles returns them, which is unspecified. The
     * first file whose root has a child named by the editor id wins, and unreadable files are
     * skipped. Returns null when no file matches.
     */
    protected ConfigProperties getCustomizedDefaultProperties(Editor editor)
    {
        ConfigProperties customizedDefaultProps = null;
        String config = getDefaultConfigDirectoryPath();
        if (config != null) {
            File configDir = new File(config);
            if (configDir.isDirectory()) {
                File[] files = configDir.listFiles(new FileFilter() {
                    public boolean accept(File file) {
                        return file.getName().toLowerCase().endsWith(".xml");
                    }
                });
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    FileXMLConfigPropertiesMarshaler propertiesMarshaler = 
                        new FileXMLConfigPropertiesMarshaler(file.getAbsolutePath());
                    try {
                        ConfigProperties props = propertiesMarshaler.unmarshal();
                        ConfigProperties editorProps = props.getChild(editor.getId());
                        if (editorProps != null) {
                            customizedDefaultProps = editorProps;
                            try {
                                MessageDigestAdapter mda = new MessageDigestAdapter("MD5");
                                FileInputStream is = new FileInputStream(file);
                                String formatedDigest = mda.digest(is);
                                String key = KEY_CUSTOM_DEFAULT_FILE_DIGEST
                                        + "." + editor.getId();
                                // A digest is recorded here only while defaultProps is still null,
                                // by creating it with the key "defaultFileDigest.<id>". Otherwise
                                // no digest is written.
                                if (defaultProps == null) {
                                    defaultProps = new ConfigProperties();
                                    defaultProps.setProperty(key,
                                            formatedDigest);
                                }
                            } catch (NoSuchAlgorithmException e) {
                            } catch (FileNotFoundException e) {
                            } catch (IOException e) {
                            }
                            break;
                        }
                    } catch (MarshalException e) {}
                }
            }
        }
        return customizedDefaultProps;
    }

    /**
     * {@link #defaultProps}に残っている defaultFileDigestプロパティを読み、
     * configディレクトリのファイルのダイジェストと照合して、
     * 一致しないもの、ファイルが存在しないものの配下データを除去する
     * @param values defaultProperties
     */
    private void syncDefaultFileDigests(ConfigProperties values) {
        // Keeps user defaults only while the directory file they shadow is unchanged. For example,
        // with stored keys for ids a and b, and a directory file with children a (same digest) and
        // c: a is kept; c's digest is recorded; b's child is removed and its key set to null,
        // because no file supplies b.
        if (values == null) return;
        // If MD5 is unavailable, no pruning is done at all.
        MessageDigestAdapter mda = null;
        try {
            mda = new MessageDigestAdapter("MD5");
        } catch (NoSuchAlgorithmException e) {
            return;
        }
        /*
         * 1.「defaultFileDigest」のプロパティ名群を、 整理用リストに取得
         */
        Set propNames = new HashSet();
        // Collects every stored digest key. Keys still in this set after step 2 belong to ids that
        // no directory file supplies.
        for (Iterator it = values.getPropertyNames();it.hasNext();) {
            String name = (String) it.next();
            if (name.startsWith(KEY_CUSTOM_DEFAULT_FILE_DIGEST)) {
                propNames.add(name);
            }
        }

        /*
         * 2. configディレクトリに存在するチェックサムと「defaultProps」に保持されているデータ比較検証
         */
        String config = getDefaultConfigDirectoryPath();
        if (config != null) {
            File configDir = new File(config);
            if (configDir.isDirectory()) {
                File[] files = configDir.listFiles(new FileFilter() {
                    public boolean accept(File file) {
                        return file.getName().toLowerCase().endsWith(".xml");
                    }
                });
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    FileXMLConfigPropertiesMarshaler propertiesMarshaler = 
                    new FileXMLConfigPropertiesMarshaler(file.getAbsolutePath());
                    try {
                        ConfigProperties props = propertiesMarshaler.unmarshal();
                        for (Iterator it = props.getChildNames();it.hasNext();) {
                            String id = (String) it.next();
                            // The whole file is hashed once per child id, so every id from one
                            // file gets the same digest.
                            String formatedDigest = mda
                                    .digest(new FileInputStream(file));
                            String key = KEY_CUSTOM_DEFAULT_FILE_DIGEST + "." + id;
                            String digest = values.getProperty(key);
                            // Marks this id as still supplied by a file, so step 3 leaves it
                            // alone.
                            propNames.remove(key);
                            // A missing or different digest means the file is new or changed. The
                            // user's saved defaults for that id are dropped so the directory
                            // defaults apply again, and the new digest is stored.
                            if (digest == null || !digest.equals(formatedDigest)) {
                                values.removeChild(id);
                                values.setProperty(key, formatedDigest);
                            }
                        }
                    } catch (MarshalException e) {
                    } catch (FileNotFoundException e) {
                    } catch (IOException e) {
                    }
                }
            }
        }
        
        /*
         * 3. configディレクトリに存在しない残りデータはそのまま除去
         */
        for (Iterator it = propNames.iterator();it.hasNext();) {
            // Strips the prefix and the dot to recover the editor id, e.g. "defaultFileDigest.b"
            // gives "b".
            String key = (String) it.next();
            values.removeChild(key
                    .substring(KEY_CUSTOM_DEFAULT_FILE_DIGEST.length() + 1));
            values.setProperty(key, (String) null);
        }
    }

    /**
     * Reads the "options" child of option.xml in the default config directory. Returns null when
     * the file is missing, cannot be unmarshaled, or lacks that child.
     */
    protected ConfigProperties getCustomizedOptionProperties() {
        ConfigProperties props = null;
        String path = getDefaultConfigDirectoryPath() + File.separator + 
            "option.xml";
        File file = new File(path);
        if (file.exists()) {
            FileXMLConfigPropertiesMarshaler propertiesMarshaler = 
                new FileXMLConfigPropertiesMarshaler(file.getAbsolutePath());
            try {
                ConfigProperties fileProps = propertiesMarshaler.unmarshal();
                ConfigProperties optionProps = 
                    fileProps.getChild("options");
                if (optionProps != null) {
                    props = optionProps;
                }
            } catch (MarshalException e) {
            }
        }
        return props;
    }

    protected Image getIconImage() {
        // The cast requires Icons.IC_16_ICON to be an ImageIcon.
        return ((ImageIcon)Icons.IC_16_ICON).getImage();
    }

    /**
     * Shows an error and exits with status 1 once the current time is more than one day past
     * expiryDate. For example, with expiryDate at midnight starting day D, any run during day D
     * continues, while a run at 10:00 on day D+1 gives D 10:00, which is after the expiry, so it
     * exits.
     */
    protected void checkExpired(Calendar expiryDate) {
        Calendar today = Calendar.getInstance();
        today.add(Calendar.DATE, -1);
        if (today.after(expiryDate)) {
            MessageDialog.showMessageDialog(
                MessageCreator.createMessage("framework.errLicenseExpired"),
                JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * 初期化し、プロパティを読み込みます。
     */
    public void init() {
        // Properties are loaded only after the superclass initialization finishes, so option
        // loading and optionChanged run on an initialized platform.
        super.init();
        loadProperties();
    }

    /**
     * スタートウィンドウに起動画面を表示します。
     */
    public void showStarupScreen() {
        // Creates startPanel, which buildStartScreen needs. Rebuilds requested before this call do
        // nothing.
        JFrame startFrame = getStartFrame();

        startPanel = new JPanel(new BorderLayout());
        buildStartScreen();

        startFrame.getContentPane().add(startPanel);
    }

    /**
     * 起動画面を構築します。
     */
    private void buildStartScreen() {
        // removeEditor can call this before showStarupScreen has created the panel.
        if (startPanel == null) {
            // if startPanel is not created yet, ignore
            return;
        }

        // ボタンリストの生成
        List buttonList = new ArrayList();
        // Tool buttons come from each factory's toolbar groups in factory order, followed by the
        // platform group holding the option item.
        int factoryCount = getEditorFactoryCount();
        for (int i = 0; i < factoryCount; i++) {
            EditorFactory factory = getEditorFactory(i);
            ToolBarGroupManager toolBarGroupManager = factory.getToolBarGroupManager();

            collectToolBarButtons(toolBarGroupManager, buttonList);
        }
        collectToolBarButtons(getToolBarGroupManager(), buttonList);
        List historyList = new ArrayList();
        collectHistoryButtons(historyList);
        
        // 概要説明文書の生成
        String infoText = loadInformationText();
        
        // インストールされているEditorに応じて、操作ボタンが表示される
        int visibleRows = Math.max(buttonList.size(), historyList.size());
        // Both grids use the same row count, capped at 8. For example, 3 tool buttons and 12
        // history entries give 8 rows, showing all 3 tools and the first 8 history entries. With
        // both lists empty the count is 0, which GridLayout accepts because the column count is 1.
        visibleRows = Math.min(visibleRows, 8);
        
        JPanel logoPanel;
        JPanel toolPanel;
        JPanel recentPanel;
        JPanel infoPanel;
        JPanel framePanel = new JPanel();
        framePanel.setBorder(BorderFactory.createEtchedBorder());
        {
            JPanel innerPanel = new JPanel(new BorderLayout());
            framePanel.add(innerPanel);

            logoPanel = new JPanel();
            {
                logoPanel.add(new JLabel(Icons.BIZ_LOGO_ICON));
            }

            toolPanel = new JPanel(new GridLayout(visibleRows, 1));
            {
                toolPanel.setBorder(BorderFactory
                    .createTitledBorder(MessageCreator.createMessage("common.menuTool")));
                // Buttons beyond visibleRows are not shown. Because of the cap, at most 8 appear.
                int count = Math.min(visibleRows, buttonList.size());
                for (int i = 0; i < count; i++) {
                    JComponent button = (JComponent)buttonList.get(i);
                    toolPanel.add(button);
                }
            }

            recentPanel = new JPanel(new GridLayout(visibleRows, 1));
            {
                recentPanel.setBorder(BorderFactory
                    .createTitledBorder(MessageCreator.createMessage("framework.recentFiles")));
                int count = Math.min(visibleRows, historyList.size());
                for (int i = 0; i < count; i++) {
                    JComponent button = (JComponent)historyList.get(i);
                    recentPanel.add(button);
                }
            }

            infoPanel = new JPanel(new BorderLayout());
            {
                infoPanel.setBorder(BorderFactory
                    .createTitledBorder(MessageCreator.createMessage("swing.labelInformation")));
                JTextArea infoTextArea = new JTextArea(5, 40);
                infoTextArea.setText(infoText);
                // The caret is set to 0 so the scroll pane starts at the top of the text rather
                // than at its end.
                infoTextArea.setCaretPosition(0);
                infoTextArea.setEditable(false);
                infoPanel.add(new JScrollPane(infoTextArea), BorderLayout.CENTER);
            }

            innerPanel.add(logoPanel, BorderLayout.NORTH);
            innerPanel.add(toolPanel, BorderLayout.WEST);
            innerPanel.add(recentPanel, BorderLayout.CENTER);
            innerPanel.add(infoPanel, BorderLayout.SOUTH);
        }

        // フッタの部分
        JPanel copyrightPanel = new JPanel(new BorderLayout());
        {
            copyrightPanel.setBorder(BorderFactory.createEtchedBorder());
            JLabel copyrightLabel = new JLabel("Powered by Example Studio");
            copyrightPanel.add(copyrightLabel, BorderLayout.EAST);
        }

        // Clearing first makes repeated rebuilds replace the content instead of stacking it.
        startPanel.removeAll();
        startPanel.add(framePanel, BorderLayout.CENTER);
        startPanel.add(copyrightPanel, BorderLayout.SOUTH);
    }

    /**
     * 起動画面ツールバーボタンのメニュー項目を検索し、ボタンリストに追加します。
     */
    private void collectToolBarButtons(ToolBarGroupManager toolBarGroupManager, List buttonList) {

        // Adds one button per menu item, in group order and then item order within each group.
        int toolBarGroupCount = toolBarGroupManager.getToolBarGroupCount();
        for (int i = 0; i < toolBarGroupCount; i++) {

            ToolBarGroup toolGroup = toolBarGroupManager.getToolBarGroup(i);

            // MenuItemButtonを配列する
            {
                int itemCount = toolGroup.getMenuItemCount();
                for (int j = 0; j < itemCount; j++) {
                    MenuItemInfo menuItem = toolGroup.getMenuItem(j);
                    addMenuItemButton(menuItem, buttonList);
                }
            }
        }
    }

    /**
     * 閲覧履歴からリンクを検索し、ボタンリストに追加します。
     */
    private void collectHistoryButtons(List buttonList) {
        // Each history entry becomes a 440-pixel-wide button with a doubled XMLS icon and the full
        // text as tooltip. Clicking it calls openHistory with the entry captured when the screen
        // was built.
        int historyCount = historyManager.size();
        for (int i=0;i<historyCount;i++) {
            OpenHistory openHistory = historyManager.getOpenHistory(i);
            String displayText = openHistory.getDisplayText();
            String menuString = openHistory.getFullText();
            
            Icon originalIcon = Icons.XMLS_ICON;
            Icon icon = Icons.getScalableIcon(originalIcon, 2.0);
            JButton button = new JButton(displayText, icon);
            button.setHorizontalAlignment(SwingConstants.LEADING);
            button.setToolTipText(menuString);

            Dimension size = button.getPreferredSize();
            button.setPreferredSize(new Dimension(440, size.height));
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    openHistory(openHistory);
                }
            });
            buttonList.add(button);
        }
    }
    /**
     * ツールバーメニューをブートバーボタンに変換し、ボタンリストに追加します。
     */
    private void addMenuItemButton(final MenuItemInfo info, List pool) {

        // The executor is fetched when the button is clicked, not when it is built. Executors set
        // on the item later are therefore the ones that run.
        String text = info.getMenuString();
        String toolTipText = info.getDescription();
        Icon icon = getToolbarIcon(info);

        JButton button = new JButton(text, icon);
        button.setHorizontalAlignment(SwingConstants.LEADING);
        button.setToolTipText(toolTipText);

        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MenuExecutor executor = info.getMenuExecutor();
                executor.execute(info);
            }
        });
        pool.add(button);
    }

    /**
     * ブートバーボタンアイコンを取得します。
     */
    private Icon getToolbarIcon(MenuItemInfo info) {
        // Prefers the large toolbar icon, then the small icon scaled by 2, then the XMLS icon
        // scaled by 2.
        Icon buttonIcon = info.getToolbarLargeIcon();

        if (buttonIcon == null && info.getToolbarSmallIcon() != null) {
            buttonIcon = Icons.getScalableIcon(info.getToolbarSmallIcon(), 2.0);
        }

        if (buttonIcon == null) {
            buttonIcon = Icons.getScalableIcon(Icons.XMLS_ICON, 2.0);
        }

        return buttonIcon;
    }

    /**
     * Returns the root element's text trimmed, or null when no file was found, parsing failed, or
     * no builder was created.
     */
    private String loadInformationText() {
        String text = null;
        Document doc = loadInformationDocument();
        if (doc != null && doc.getDocumentElement() != null) {
            text = XMLUtils.getString(doc.getDocumentElement());
        }
        return (text != null) ? text.trim() : null;
    }

    private Document loadInformationDocument() {
        Document doc = null;
        DocumentBuilder docbuilder = XMLUtils.createDocumentBuilder();

        // Parse errors and I/O errors leave doc null, so the start screen simply shows no
        // information text.
        File file = findInformationFile();
        if (docbuilder != null && file != null) {
            try {
                doc = docbuilder.parse(file);
            } catch (SAXException e) {
            } catch (IOException e) {
            }
        }

        return doc;
    }

    /**
     * Tries "<base>_<language>.xml" first, then "<base>.xml". For example, base "conf/info" under
     * a Japanese locale tries conf/info_ja.xml and then conf/info.xml. Returns null if neither
     * file exists.
     */
    private File findInformationFile() {
        String baseFile = getInformationFilePath();
        String lang = Locale.getDefault().getLanguage();

        File file = new File(baseFile + "_" + lang + ".xml");
        if (!file.exists()) {
            file = new File(baseFile + ".xml");
        }

        return (file.exists()) ? file : null;
    }

    protected String getInformationFilePath() {
        // The system property info.path overrides the default base path "conf/info"; the language
        // suffix and ".xml" are appended by findInformationFile.
        String path = System.getProperty("info.path");
        if (path != null) {
            return path;
        } else {
            return "conf" + File.separator + "info";
        }
    }

    /**
     * Wraps a single MessageDigest, which holds state between updates. Every method is
     * synchronized and resets the digest after computing, so one instance can be reused across
     * calls. The String forms are lowercase hex, 32 characters for MD5.
     */
    public class MessageDigestAdapter {
        private MessageDigest messageDigest;

        public MessageDigestAdapter(String algorithm)
            throws java.security.NoSuchAlgorithmException {
            messageDigest = MessageDigest.getInstance(algorithm);
        }

        /**
         * ストリームデータのダイジェスト(要約値)を取得する
         * 
         * @param stream 取得元ストリーム
         * @return ダイジェスト(要約値)
         * @throws java.io.IOException 読み込み系例外発生時
         */
        public synchronized String digest(InputStream stream)
            throws java.io.IOException {
            return toHexString(digestArray(stream));
        }

        /**
         * 文字列データのダイジェスト(要約値)を取得する
         * 
         * @param value 要約元文字列 null不可
         * @return ダイジェスト(要約値)
         */
        public synchronized String digest(String value) {
            return toHexString(digestArray(value));
        }

        /**
         * Reads 4096-byte chunks until read returns -1. The stream is not closed here, so closing
         * it is up to the caller.
         */
        public synchronized byte[] digestArray(InputStream stream)
            throws IOException {
            try {
            // 4096バイトずつ読み込む
            final byte[] buffer = new byte[4096];
            int count = 0;
            while ((count = stream.read(buffer, 0, buffer.length)) >= 0) {
                // 読み込み内容からmessageDigestオブジェクトをアップデート
                messageDigest.update(buffer, 0, count);
            }
            } catch (IOException e) {
               throw e;
            }
            // 要約値の計算
            byte[] digest = messageDigest.digest();
            messageDigest.reset();
            return digest;
        }

        /**
         * 文字列データのダイジェスト(要約値)を取得する
         * 
         * @param value 要約元文字列 null不可
         * @return ダイジェスト(要約値)
         */
        public synchronized byte[] digestArray(String value) {
            // getBytes uses the platform default charset, so the same string can produce different
            // digests on platforms with different defaults.
            byte[] buf = value.getBytes();
            byte[] digest = messageDigest.digest(buf);
            messageDigest.reset();
            return digest;
        }

        /**
         * バイト値配列を16進値文字列に変換する
         * 
         * @param digest バイト値配列
         * @return 16進値文字列
         */
        private String toHexString(byte digest[]) {
            // 取得したダイジェスト(要約値)を16進数形式に変換
            StringBuffer buf = new StringBuffer(digest.length * 2);

            // 変換ループ
            for (int i = 0; i < digest.length; i++) {
                // バイトの符号による補正
                int b = digest[i] & 0xff;
                // 16進数に変換
                String hex = Integer.toHexString(b);
                // ダイジェストを印字できるように整形
                if (hex.length() == 1) {
                    // Pads single-digit values, e.g. byte 0x0a becomes "0a" instead of "a". This
                    // keeps exactly two characters per byte so digests compare correctly as
                    // strings.
                    buf.append("0");
                }
                buf.append(hex);
                // ダイジェストを印字できるように整形ここまで
            }
            // 変換ループ ここまで

            return buf.toString();
        }
    }

    /**
     * 閲覧履歴変更リスナーを実装するクラスです。
     * <p>
     * 
     * 履歴が変更される度に、コンストラクタで指定されたメニューの項目を入れ替えます。<br>
     * メニューを操作すると閲覧履歴ファイルを開きます。
     * 
     */
    private class OpenHistoryMenuManager implements OpenHistoryChangeListener, MenuExecutor {

        /**
         * These are the manager and menu passed to the constructor. For the outer class they are
         * the same objects as its historyManager and historyMenu fields.
         */
        OpenHistoryManager historyManager;
        DefaultMenuInfo historyMenu;

        public OpenHistoryMenuManager(OpenHistoryManager manager,
            DefaultMenuInfo menuInfo) {
            this.historyManager = manager;
            // Registered as a listener during construction, so every later history change rebuilds
            // the menu.
            historyManager.addOpenHistoryChangeListener(this);
            historyMenu = menuInfo;
        }

        /**
         * The menu bar rebuild after the item rebuild is skipped while an editor is being added.
         */
        public void openHistoryChanged(OpenHistoryManager manager) {
            rebuildMenuItems();
            updateMenuBar();
        }

        /**
         * Discards all items and creates one per history entry in the manager's order. Every new
         * item uses this manager as its executor.
         */
        private void rebuildMenuItems() {
            historyMenu.removeAllChildren();
            int historyCount = historyManager.size();
            for (int i = 0; i < historyCount; i++) {
                OpenHistory history = historyManager.getOpenHistory(i);
                OpenHistoryMenuItemInfo info =
                    new OpenHistoryMenuItemInfo(history);
                info.setMenuExecutor(this);
                historyMenu.addChild(info);
            }
        }

        public void execute(MenuItemInfo menuItem) {
            // The cast holds because this executor is set only on OpenHistoryMenuItemInfo items
            // created by rebuildMenuItems.
            OpenHistoryMenuItemInfo info = (OpenHistoryMenuItemInfo)menuItem;
            openHistory(info.getOpenHistory());
        }
    }
    private class ExtendedOpenHistoryManager extends OpenHistoryManager {
        /**
         * Tries the default class loading first and the plugin class loader second, so history
         * entries naming plugin classes can still be restored.
         */
        protected Class loadClass(String name) throws ClassNotFoundException {
            try {
                return super.loadClass(name);
            } catch (ClassNotFoundException ex) {
                return(getPluginFactoryLoader().getClassLoader().loadClass(name));
            }
        }
    }
    private class SelectEditorExecutor implements MenuExecutor {
        /**
         * Finds the editor by an identity comparison against the map's values and selects the
         * first match. If the item is no longer in the map, nothing is selected.
         */
        public void execute(MenuItemInfo menuItem) {
            EditorSelectMenuItemInfo info =
                (EditorSelectMenuItemInfo)menuItem;
            Iterator iterator = editorMenuItems.keySet().iterator();
            while (iterator.hasNext()) {
                Editor key = (Editor)iterator.next();
                if (editorMenuItems.get(key) == info) {
                    key.setSelected(true);
                    break;
                }
            }
        }
    }
    /**
     * Read only in the constructor. Returning false keeps the editor-select submenu out of the
     * window menu.
     */
    protected boolean isSelectEditorEnabled() {
        return true;
    }
    /**
     * Read only in the constructor. Return HISTORY_UNDER_FILE_MENU to nest the history menu inside
     * the first file menu.
     */
    protected int getHistoryMenuLayoutMode() {
        return HISTORY_UNDER_RECENT_FILES_MENU;
    }
    
}
