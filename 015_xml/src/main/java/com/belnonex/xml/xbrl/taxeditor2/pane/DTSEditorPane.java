/*
 * Shows the taxonomy set as an XBRL tree of schemas and their linkbases, and lets the user
 * restructure it through popup menus, the Delete key and drag and drop. init builds the tree,
 * drag-and-drop handlers, tree settings, listeners and menus in that order, and updateMenu
 * re-enables menu items from the tree selection on every selection change. Edits run as framework
 * commands through executeCommand; after its own commands succeed the pane reloads the tree itself
 * and reselects the touched documents, while model events from other sources reload it through
 * taxonomyChanged. The selected and pending documents, the editability object and a deferred
 * EditorView are shared state that links the selection, listener and command-sequence callbacks.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dnd.CursorDragSourceListener;
import com.belnonex.xml.xbrl.swing.dnd.DefaultDropTargetListener;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.swing.xwand.XBRLTree;
import com.belnonex.xml.xbrl.swing.xwand.transfer.ElementDeclTransferable;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.command.EditabilityChangeToEditableCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.EditabilityChangeToTargetCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.EditabilityChangeToUnEditableCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkbaseAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkbaseRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.OwnerXMLSchemaOfArcroleTypeChangeCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.OwnerXMLSchemaOfElementChangeCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.OwnerXMLSchemaOfRoleTypeChangeCommand;
import com.belnonex.xml.xbrl.taxeditor2.function.PrefixEditFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.PropertyFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.RemoveSchemaLinkbaseFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.SaveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.SchemaLocationEditFunction;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddLinkbaseMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.ChangeEditabilityMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.ChangeLinkbaseTypeMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.ChangeTargetMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.DetachRefDocMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SaveMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SystemIdMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FileOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkbaseModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.prefix.PrefixMapSettingMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.slocation.SchemaLocationSettingMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.transfer.ArcroleTypeTransferable;
import com.belnonex.xml.xbrl.taxeditor2.transfer.RoleTypeTransferable;
import com.belnonex.xml.xbrl.taxeditor2.transfer.XBRLDocumentTransferable;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandExecutor;
import com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandSupporter;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/*******************************************************************************
 * DTSエディタペインです。
 *
 */
public class DTSEditorPane extends AbstractEditorPane
        implements ModelEventListener, ModelSelectionListener, SequenceCommandExecutor {

    /**
     * Identifier that getId returns for this kind of pane.
     */
    public static final String ID = "pane.dts";

    /**
     * Linkbase type values offered in the add and change-type submenus when user linkbase editing
     * is off. Each value is also the index into linkbaseTypeTitleKeys and into the menu-item
     * arrays, and the order here is the order in which the items appear.
     */
    private static final short[] defaultLinkbaseTypes = {1, 3, 2, 4, 5};

    /**
     * The same list with 0 appended, used when isFileEditUserLinkEnabled is true. Every value must
     * stay below 6, the length of the title-key array and of both menu-item arrays.
     */
    private static final short[] userLinkbaseTypes = {1, 3, 2, 4, 5, 0};

    // リンクベース種別ごとのメニュー表示名のリソースキー
    private static final String[] linkbaseTypeTitleKeys = {
        "taxeditor.pane.uleditortitle",
        "taxeditor.pane.pleditortitle",
        "taxeditor.pane.cleditortitle",
        "taxeditor.pane.dleditortitle",
        "taxeditor.pane.lleditortitle",
        "taxeditor.pane.rleditortitle"
    };

    static {
        // Registers the pane's message bundle once, at class load, so the keys are there before
        // init or buildMenus calls MessageCreator.createMessage.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }
    
    // コンポーネント
    private XBRLTree tree;
    /**
     * Wraps the tree and is what getComponent returns, so the popup creator, the componentShown
     * listener, the isShowing check and the dialogs all use the scroll pane rather than the tree.
     */
    private JScrollPane scrollPane;

    // メニュー
    private DefaultMenuInfo addLinkbaseMenu;                        // リンクベースを追加メニュー
    private DefaultMenuInfo changeLinkbaseTypeMenu;                 // リンクベース種別を変更メニュー
    /**
     * Indexed by linkbase type value, not by loop position. Slots for types missing from the
     * current type list stay null, so only values taken from currentLinkbaseTypes may index it.
     */
    private DefaultMenuItemInfo[] addLinkbaseItems;                 // XMLスキーマにリンクベースを追加メニューアイテム
    /**
     * Filled and indexed in the same way as addLinkbaseItems, from the same type list.
     */
    private DefaultMenuItemInfo[] changeLinkbaseTypeItems;          // リンクベース種別を変更メニューアイテム
    private DefaultMenuItemInfo detachRefDocItem;                   // 参照文書を切り離すメニューアイテム
    private DefaultMenuItemInfo changeEditabilityItem;              // 編集可否を変更するメニューアイテム
    private DefaultMenuItemInfo changeTargetItem;                   // ターゲットを変更するメニューアイテム
    private DefaultMenuItemInfo saveItem;                           // 文書を保存メニューアイテム
    private DefaultMenuItemInfo systemIdItem;                       // 物理的な場所へのURIを設定するメニューアイテム
    private DefaultMenuItemInfo prefixSettingItem;                  // 名前空間プレフィックスを設定するメニューアイテム
    private DefaultMenuItemInfo schemaLocationItem;                 // URI属性に対応する物理的な場所を設定するメニューアイテム

    // ポップアップ
    private JPopupMenu popupMenu;                                   // ポップアップメニュー

    // スキーマセットモデル
    private TaxonomySetModel taxonomySetModel;

    // 選択文書
    private XBRLDocument selectedDocument = null;                   // 選択文書・オブジェクト

    // 編集可否
    private TaxonomyEditability editability;         // 編集可否オブジェクト

    // 保留文書
    private XBRLDocument pendingDocument;

    // コマンドシーケンス・サポータ
    private SequenceCommandSupporter sequenceSupporter;

    // Drag&Dropのイネーブル指定
    private boolean dragDropEnabled = true;

    // 保留EditorView
    private EditorView pendingEditorView = null;

    /*
     * コンストラクタ
     */

    public DTSEditorPane() {
        // The no-argument form enables drag and drop. newInstance uses it, so panes created that
        // way always have drag and drop and the popup menu.
        this(true);
    }

    /**
     * When false, setupDragAndDrop installs no handlers and showPopupMenu returns at once, so the
     * pane has neither drag and drop nor a context menu.
     */
    public DTSEditorPane(boolean dragDropEnabled) {
        this.dragDropEnabled = dragDropEnabled;
    }

    /*
     * Editorインタフェースの実装
     */

    /**
     * エディタのIDを取得します。
     */
    public String getId() {
        return ID;
    }

    /**
     * 新規インスタンスを作成します。
     */
    public EditorCore newInstance() {
        // Returns a fresh pane with default settings; init must still run on it, because the tree
        // and the menus are built there.
        return new DTSEditorPane();
    }

    /**
     * 再表示させます。
     */
    public void repaint() {
        // Repaints only the tree, so it needs init to have run first; until then tree is null.
        tree.repaint();
    }
    
    /*
     * AbstractEditorPaneのオーバーライド
     */

    /**
     * 下位フレームワークによる初期化処理を行います。 <br>
     */
    public void init() {
        // Must run before the pane is used. createTree comes first because each later step reads
        // tree or the scroll pane from getComponent. registerListeners creates the
        // sequenceSupporter that eventOccurred relies on, and buildMenus creates the items that
        // updateMenu enables.
        setDisplayName(MessageCreator.createMessage("taxeditor.pane.dtsEditorTitle"));
        setDescription(MessageCreator.createMessage("taxeditor.panel.desc.DTS"));
        createTree();
        setupDragAndDrop();
        initTreeSettings();
        registerListeners();
        buildMenus();
    }

    /*
     * 内部メソッド
     */

    /**
     * ツリーを作成します。
     */
    private void createTree() {
        tree = new XBRLTree();
        // Sets the Swing client property that draws angled connecting lines between tree nodes in
        // look-and-feels that honour it.
        tree.putClientProperty("JTree.lineStyle", "Angled");
        scrollPane = new JScrollPane(tree);
        // Sets both the preferred size and the current size of the scroll pane to 200 by 200
        // pixels.
        scrollPane.setPreferredSize(new Dimension(200, 200));
        scrollPane.setSize(new Dimension(200, 200));
    }

    /**
     * ドラッグ＆ドロップの設定を行います。
     *
     */
    private void setupDragAndDrop() {
        // The tree becomes both a drop target and a drag source, each allowing copy or move. The
        // final true argument makes the DropTarget active at once.
        if (dragDropEnabled) {
            DropTargetListener dtl = new MyDropTargetListener();
            new DropTarget(tree, DnDConstants.ACTION_COPY_OR_MOVE, dtl, true);
            DragSourceListener dsl = new CursorDragSourceListener();
            // The gesture listener keeps the cursor-updating source listener and hands it to
            // startDrag when a drag begins.
            DragGestureListener dgl = new MyDragGestureListener(dsl);
            DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
                    tree, DnDConstants.ACTION_COPY_OR_MOVE, dgl);
        }
    }

    /**
     * ツリーの設定を行います。
     *
     */
    private void initTreeSettings() {
        // Editor
        Editor editor = this.getParent();
        // EditorView
        EditorView editorView = TEUtils.getEditorView(editor);
        // Falls back to a new EditorView, and below to a new TaxonomyEditability, when the parent
        // editor holds none. The tree therefore always gets non-null settings, and editability is
        // non-null right after init.
        if (editorView == null) {
            editorView = new EditorView();
        }
        tree.setEditorView(editorView);
        // URIMap
        URIMap uriMap = TEUtils.getURIMapIfEnabled(editor);
        tree.setURIMap(uriMap);
        // TaxonomyEditability
        TaxonomyEditabilityModel model = (TaxonomyEditabilityModel) editor.getProperty(TaxonomyEditabilityModel.TYPE);
        if (model != null) {
            editability = model.getTaxonomyEditability();
        } else {
            editability = new TaxonomyEditability();
        }
        tree.setTaxonomyEditability(editability);

        // Register the tree for tooltips.
        ToolTipManager.sharedInstance().registerComponent(tree);
    }

    /**
     * リスナーの設置を行います。
     *
     */
    private void registerListeners() {
        Editor editor = this.getParent();

        // ModelEventListener / ModelSelectionListener
        editor.getModelEventManager().addModelEventListener(this);

        // Registers this pane for model events and for selection changes made by other panes.
        // eventOccurred and modelSelectionChanged are the callbacks, and either can run while the
        // pane is hidden.
        editor.getModelSelectionManager().addModelSelectionListener(this);

        // TreeSelectionListener
        tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                // Every tree selection change, whether made by the user or by selectObject, goes
                // through treeSelectionChanged, which refreshes the menus and broadcasts the
                // selection.
                treeSelectionChanged();
            }
        });

        // キーイベントリスナ
        tree.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // The Delete key runs the same detach action as the popup item, and it acts on all
                // selected nodes.
                if (e.getKeyCode() == KeyEvent.VK_DELETE) {
                    removeRefDoc();
                }
            }
        });

        // コンポーネントリスナ
        // ・保留文書の選択
        getComponent().addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                // A selection requested while the pane was hidden is stored as pendingDocument and
                // applied here once the scroll pane is shown.
                applyPendingDocument();
            }
        });

        // コマンドのシーケンスサポータを設定
        sequenceSupporter = new SequenceCommandSupporter();
        // The supporter tracks whether a command sequence is in progress. eventOccurred passes it
        // every event, and sequenceEnded is called back through this executor, which is where a
        // deferred EditorView gets applied.
        sequenceSupporter.setExecutor(this);
    }

    /**
     * メニューの設定を行います。
     */
    private void buildMenus() {
        Editor editor = getParent();

        /*
         * メニュー
         */
        DefaultMenuProvider menuProvider = new DefaultMenuProvider();

        // The provider is registered with the editor's menu manager only if the tool menu ends up
        // with children, so an empty tool menu adds nothing.
        ToolMenuInfo toolMenu = new ToolMenuInfo();
        menuProvider.addMenu(toolMenu);
        if (toolMenu.getChildCount() > 0) {
            editor.getMenuManager().addMenuProvider(menuProvider);
        }

        /*
         * ポップアップメニュー
         */
        // リンクベースを追加
        addLinkbaseMenu = new AddLinkbaseMenuInfo();

        // Sized 6 so that any type value from either list can be used directly as an index; with
        // the default list, slot 0 stays null.
        addLinkbaseItems = new DefaultMenuItemInfo[6];
        short[] linkbaseTypes = currentLinkbaseTypes();
        for (int i = 0; i < linkbaseTypes.length; i++) {
            // Copied into a final local so that each anonymous executor captures its own type
            // value.
            final short linkbaseType = linkbaseTypes[i];
            // Item ids are built from the type value, so type 3 gives "menu.edit.addlinkbase.3",
            // and the label comes from the title key at that same index.
            addLinkbaseItems[linkbaseType] = new DefaultMenuItemInfo(
                    "menu.edit.addlinkbase." + linkbaseType);
            addLinkbaseItems[linkbaseType].setMenuString(
                    MessageCreator.createMessage(linkbaseTypeTitleKeys[linkbaseType]));
            addLinkbaseItems[linkbaseType].setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo item) {
                    addLinkbase(linkbaseType);
                }
            });
            addLinkbaseMenu.addChild(addLinkbaseItems[linkbaseType]);
        }

        // リンクベース種別を変更
        changeLinkbaseTypeMenu = new ChangeLinkbaseTypeMenuInfo();
        // Built from the same linkbaseTypes array as the add submenu, so both submenus list the
        // same types in the same order.
        changeLinkbaseTypeItems = new DefaultMenuItemInfo[6];
        for (int i = 0; i < linkbaseTypes.length; i++) {
            final short linkbaseType = linkbaseTypes[i];
            changeLinkbaseTypeItems[linkbaseType] = new DefaultMenuItemInfo(
                    "menu.edit.changelinkbasetype." + linkbaseType);
            changeLinkbaseTypeItems[linkbaseType].setMenuString(
                    MessageCreator.createMessage(linkbaseTypeTitleKeys[linkbaseType]));
            changeLinkbaseTypeItems[linkbaseType].setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo item) {
                    changeLinkbaseType(linkbaseType);
                }
            });
            changeLinkbaseTypeMenu.addChild(changeLinkbaseTypeItems[linkbaseType]);
        }

        // リンクされている文書を切り離す
        detachRefDocItem = new DetachRefDocMenuItemInfo();
        detachRefDocItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo item) {
                removeRefDoc();
            }
        });

        // 編集可否を変更する
        changeEditabilityItem = new ChangeEditabilityMenuItemInfo();
        changeEditabilityItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo item) {
                changeEditability();
            }
        });

        // ターゲットを変更する
        changeTargetItem = new ChangeTargetMenuItemInfo();
        changeTargetItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo item) {
                changeTarget();
            }
        });

        // 文書を保存する
        saveItem = new SaveMenuItemInfo();
        // The save item's menu icon, toolbar icons and accelerator are cleared, so it appears in
        // the popup as a plain text entry.
        saveItem.setMenuIcon(null); // アイコンの表示を無効化
        saveItem.setToolbarSmallIcon(null);
        saveItem.setToolbarLargeIcon(null);
        saveItem.setAccelerator(null);
        saveItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo item) {
                save();
            }
        });

        // システム識別子（=物理的な場所へのURI）の変更
        systemIdItem = new SystemIdMenuItemInfo();
        systemIdItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo item) {
                property();
            }
        });

        // プレフィックスを設定する場合
        prefixSettingItem = new PrefixMapSettingMenuItemInfo();
        prefixSettingItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo item) {
                prefixSetting();
            }
        });

        // URI属性に対応する物理的な場所を設定する場合
        schemaLocationItem = new SchemaLocationSettingMenuItemInfo();
        schemaLocationItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo item) {
                schemaLocationSetting();
            }
        });

        // ポップアップメニューの生成
        DefaultPopupMenuCreator pc = new DefaultPopupMenuCreator((JComponent)getComponent());
        pc.addMenuItem(addLinkbaseMenu);
        pc.addMenuItem(changeLinkbaseTypeMenu);
        pc.addSeparator();
        pc.addMenuItem(detachRefDocItem);
        pc.addSeparator();
        pc.addMenuItem(prefixSettingItem);
        pc.addMenuItem(schemaLocationItem);
        
        // The editability and target items are added only in GL mode or when all-file editing is
        // on. This is decided when the menus are built, so an option change needs buildMenus
        // again, which eventOccurred does on a file option event.
        if (TaxonomyEditor.GL_MODE_ENABLED || isFileEditAllEnabled()) {
            pc.addSeparator();
            pc.addMenuItem(changeEditabilityItem);
            pc.addMenuItem(changeTargetItem);
        }

        if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
            pc.addSeparator();
            pc.addMenuItem(saveItem);
        }

        pc.addSeparator();
        pc.addMenuItem(systemIdItem);
        // The popup is created here from the items added above, and clear then empties the
        // creator.
        popupMenu = pc.createPopupMenu();
        pc.clear();

        // Both press and release are passed on, because which of them counts as the popup trigger
        // differs between platforms; showPopupMenu tests isPopupTrigger itself.
        tree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showPopupMenu(e);
            }

            public void mouseReleased(MouseEvent e) {
                showPopupMenu(e);
            }
        });
    }

    /**
     * ファイル編集オプションに応じて、リンクベース種別を返します。
     *
     * @return リンクベース種別
     */
    private short[] currentLinkbaseTypes() {
        short[] currentTypes;
        // Returns one of the two shared static arrays, not a copy, so callers must only read it.
        if (isFileEditUserLinkEnabled()) {
            currentTypes = userLinkbaseTypes;
        } else {
            currentTypes = defaultLinkbaseTypes;
        }
        return currentTypes;
    }

    /**
     * ポップアップメニューの表示/非表示を行います。
     *
     */
    protected void showPopupMenu(MouseEvent e) {
        // The popup shows only for trigger events, and only when drag and drop is enabled.
        if (!dragDropEnabled ||         // ドラッグアンドドロップを使わないモード
                !e.isPopupTrigger()) {  // ポップアップトリガーイベントではない
            return;
        }

        TreePath treePath = tree.getPathForLocation(e.getX(), e.getY());
        if (treePath != null) {
            // A trigger on a row that is not selected first selects that row through
            // JTreeUtils.select, so the actions apply to the clicked node. A click inside the
            // current selection keeps it.
            if (!tree.isPathSelected(treePath)) {
                JTreeUtils.select(tree, treePath);
            }
        }
        // Shown even when the click hits no row; the items then reflect the existing selection as
        // last set by updateMenu.
        popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * メニューの更新を行います。
     *
     */
    protected void updateMenu() {
        // メニューアイテムをいったん無効化
        short[] linkbaseTypes = currentLinkbaseTypes();
        // Every item starts disabled and is enabled again only for the case the selection matches,
        // so an empty or unrecognised selection leaves all items off.
        for (int i = 0; i < linkbaseTypes.length; i++) {
            short linkbaseType = linkbaseTypes[i];
            // リンクベースを追加
            addLinkbaseItems[linkbaseType].setEnabled(false);
            // リンクベース種別を変更メニュー
            changeLinkbaseTypeItems[linkbaseType].setEnabled(false);
        }
        // 参照文書を切り離すメニューアイテム
        detachRefDocItem.setEnabled(false);
        // 編集可否を変更するメニューアイテム
        changeEditabilityItem.setEnabled(false);
        // ターゲットを変更するメニューアイテム
        changeTargetItem.setEnabled(false);
        // 文書を保存メニューアイテム
        saveItem.setEnabled(false);
        // URIを設定するメニューアイテム
        systemIdItem.setEnabled(false);
        // プレフィックスを設定するメニューアイテム
        prefixSettingItem.setEnabled(false);
        // URI属性に対応する物理的な場所を設定するメニューアイテム
        schemaLocationItem.setEnabled(false);

        // The enabled state is worked out from the single node that getSelectedTreeNode returns,
        // while actions such as detach and change type later act on every selected node.
        TreeNode selectedNode = JTreeUtils.getSelectedTreeNode(tree);
        if (selectedNode != null) {
            TreeNode parentNode = selectedNode.getParent();
            // Items that act on a child of a document depend on the parent. When the parent node
            // has type 1, the detach item follows whether the parent document is editable, and it
            // is always on when editability is null.
            if (parentNode instanceof XBRLDocumentNode) {
                XBRLDocumentNode pnode = (XBRLDocumentNode) parentNode;
                XBRLDocument parent = pnode.getDocument();

                // 参照文書を切り離すメニューアイテム
                if (pnode.getType() == 1) {
                    detachRefDocItem.setEnabled((editability == null) ? true : editability.isEditable(parent));

                    if (selectedNode instanceof XBRLDocumentNode) {
                        XBRLDocumentNode snode = (XBRLDocumentNode) selectedNode;
                        XBRLDocument selected = snode.getDocument();

                        // リンクベース種別を変更メニューアイテム
                        // 空のLinkbaseのみを変更可能とする
                        if ((selected instanceof Linkbase) && ((Linkbase) selected).getXLinkDecls().size() == 0) {
                            // Change-type items are enabled only for a linkbase with no XLink
                            // declarations, and the item for its current type stays off. For
                            // example, a node whose link type is 3 enables every listed type
                            // except 3, each depending on the parent's editability.
                            short nowType = XBRLDocumentNode.getLinkType(snode.getType());
                            for (int i = 0; i < linkbaseTypes.length; i++) {
                                short linkbaseType = linkbaseTypes[i];
                                if (linkbaseType != nowType) {
                                    changeLinkbaseTypeItems[linkbaseType].setEnabled(
                                            (editability == null) ? true : editability.isEditable(parent));
                                }
                            }
                        }
                    }
                }
            }

            if (selectedNode instanceof XBRLDocumentNode) {
                XBRLDocumentNode snode = (XBRLDocumentNode) selectedNode;
                // For a selected document node, changing editability needs a non-null editability
                // object and a document that is not an XBRL standard schema. Target change and the
                // save, system id, prefix and location items also need the document to be
                // editable, and target change also needs document type 2.
                XBRLDocument document = snode.getDocument();

                // リンクベースを追加メニューアイテム
                if (snode.getType() == 1) {
                    // Adding a linkbase needs the selected node itself to have type 1. Every
                    // listed type then follows the editability of that document.
                    for (int i = 0; i < linkbaseTypes.length; i++) {
                        short linkbaseType = linkbaseTypes[i];
                        addLinkbaseItems[linkbaseType].setEnabled(
                                (editability == null) ? true : editability.isEditable(document));
                    }
                }
                // 編集可否を変更するメニューアイテム
                changeEditabilityItem.setEnabled((editability == null) ? false : !XWandUtils.isXbrlStdXMLSchema(document));
                // ターゲットを変更するメニューアイテム
                changeTargetItem.setEnabled((editability == null) ? false : (editability.isEditable(document) && !XWandUtils.isXbrlStdXMLSchema(document) && document.getDocumentType() == 2));
            
                // ファイル編集・保存機能の制御
                boolean fileEditable = ((editability == null) ? false : (editability.isEditable(document) && !XWandUtils.isXbrlStdXMLSchema(document)));
                 // 文書を保存メニューアイテム
                saveItem.setEnabled(fileEditable);
                 // URIを設定するメニューアイテム
                systemIdItem.setEnabled(fileEditable);
                // プレフィックスを設定するメニューアイテム
                prefixSettingItem.setEnabled(fileEditable);
                // URI属性に対応する物理的な場所を設定するメニューアイテム
                schemaLocationItem.setEnabled(fileEditable);
            }
        }
        
        // 有効なサブメニューを持たないメニューを無効化する
        addLinkbaseMenu.setEnabled(
                hasEnabledChild(addLinkbaseMenu));
        // A submenu whose child items are all disabled is disabled as well.
        changeLinkbaseTypeMenu.setEnabled(
                hasEnabledChild(changeLinkbaseTypeMenu));
    }

    // メニューが有効なサブメニューを持つかを判定する
    private boolean hasEnabledChild(DefaultMenuInfo menu) {
        // Scans the children in order and stops at the first enabled one. Null children are
        // skipped, and a menu with no children gives false.
        boolean result = false;
        int childCnt = menu.getChildCount();
        for (int i = 0; (i < childCnt && !result); i++) {
            MenuItemInfo item = menu.getChild(i);
            if (item != null && item.isEnabled()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 指定されたXBRLDocumentを選択します。
     *
     * @param document 選択するXBRLDocument
     */
    private void selectDocument(XBRLDocument document) {
        // Delegates to selectObject, which finds the tree nodes that hold the document.
        selectObject(document);
    }

    /**
     * 指定されたオブジェクトを選択します。
     *
     * @param obj 選択するオブジェクト
     */
    private void selectObject(Object obj) {
        // A null object leaves the current selection untouched.
        if (obj != null) {
            // Selects all nodes returned by getObjectHolderTreeNodes, so an object held by several
            // nodes is selected at each of them.
            DefaultMutableTreeNode[] nodePathArray = JTreeUtils.getObjectHolderTreeNodes(tree, obj);
            JTreeUtils.select(tree, nodePathArray);

            // 一度も選択されなかった場合、treeSelectionChanged()を呼び出して選択イベントを発生させる
            if (nodePathArray.length == 0) {
                // This direct call also updates selectedDocument and broadcasts an empty selection
                // when the object was not found, for example after taxonomyChanged reloads a tree
                // that no longer contains it.
                treeSelectionChanged();
            }
        }
    }

    /**
     * 指定されたオブジェクトの配列を選択します。
     *
     * @param objs 選択するオブジェクト
     */
    private void selectObjects(Object[] objs) {
        // Collects the matching nodes for all objects and skips duplicates, so a node holding two
        // of the objects, or an object passed twice, is added only once.
        List selectedNodes = new ArrayList();
        for (int i = 0; i < objs.length; i++) {
            Object obj = objs[i];
            DefaultMutableTreeNode[] nodePathArray = JTreeUtils.getObjectHolderTreeNodes(tree, obj);
            for (int ii = 0; ii < nodePathArray.length; ii++) {
                if (!selectedNodes.contains(nodePathArray[ii])) {
                    selectedNodes.add(nodePathArray[ii]);
                }
            }
        }

        TreeNode[] nodes = new TreeNode[selectedNodes.size()];
        selectedNodes.toArray(nodes);
        JTreeUtils.select(tree, nodes);

        // 一度も選択されなかった場合、treeSelectionChanged()を呼び出して選択イベントを発生させる
        if (nodes.length == 0) {
            treeSelectionChanged();
        }
    }

    /**
     * リンクされている文書を切り離します。
     */
    protected void removeRefDoc() {
        try {
            // Detaching needs the remove function from the parent editor. Without it, each
            // eligible node gets its own error dialog and nothing is removed.
            RemoveSchemaLinkbaseFunction removeSchemaLinkbaseFunc =
                    (RemoveSchemaLinkbaseFunction) getParent().
                    getFunctionManager().findFunction(RemoveSchemaLinkbaseFunction.TYPE);

            // Both maps group the selected children by their parent schema, linkbases in
            // linkbaseList and child schemas in schemaList, so the function receives one batch per
            // parent.
            Map<XMLSchema, List<Linkbase>> linkbaseList = new HashMap<XMLSchema, List<Linkbase>>();
            Map<XMLSchema, List<XMLSchema>> schemaList = new HashMap<XMLSchema, List<XMLSchema>>();

            TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes(tree);
            for (int i = 0; i < nodes.length; i++) {
                DefaultMutableTreeNode selectedNode =
                        (DefaultMutableTreeNode) nodes[i];
                DefaultMutableTreeNode parentNode =
                        (DefaultMutableTreeNode) selectedNode.getParent();

                Object obj = selectedNode.getUserObject();
                // A root node has no parent, so parent is null and the node matches neither
                // branch; nodes whose parent is not a schema are skipped the same way.
                Object parent = (parentNode != null) ? parentNode.getUserObject() : null;
                if (obj instanceof Linkbase && parent instanceof XMLSchema) {
                    XMLSchema key = (XMLSchema) parent;
                    Linkbase linkbase = (Linkbase) obj;
                    // Children of a parent that is not editable are skipped without a message.
                    // Only the parent's editability is checked, not the child's.
                    if ((editability == null) ? true : editability.isEditable(key)) {
                        if (removeSchemaLinkbaseFunc == null) {
                            MessageDialog.showMessageDialog(getComponent(), MessageCreator.createMessage("taxeditor.msg.canNotDetachLinkbase", new Object[]{selectedNode.toString()}), 0);
                        } else {
                            List l = (List) linkbaseList.get(key);
                            if (l == null) {
                                l = new ArrayList();
                                linkbaseList.put(key, l);
                            }
                            l.add(linkbase);
                        }
                    }
                } else if (obj instanceof XMLSchema && parent instanceof XMLSchema) {
                    XMLSchema key = (XMLSchema) parent;
                    XMLSchema schema = (XMLSchema) obj;
                    if ((editability == null) ? true : editability.isEditable(key)) {
                        if (removeSchemaLinkbaseFunc == null) {
                            MessageDialog.showMessageDialog(getComponent(), MessageCreator.createMessage("taxeditor.msg.canNotDetachSchema", new Object[]{selectedNode.toString()}), 0);
                        } else {
                            List l = (List) schemaList.get(key);
                            if (l == null) {
                                l = new ArrayList();
                                schemaList.put(key, l);
                            }
                            l.add(schema);
                        }
                    }
                }
            }

            if (removeSchemaLinkbaseFunc != null) {
                if (linkbaseList.size() > 0 || schemaList.size() > 0) {
                    // The user confirms once for the whole batch because the removal cannot be
                    // undone. Nothing is asked when no eligible node was collected, and answering
                    // No removes nothing.
                    int ret = JOptionPane.showConfirmDialog(
                            getParent().getComponent(),
                            MessageCreator.createMessage("taxeditor.msg.canNotUndoOperationOkOrNot", new Object[]{}),
                            MessageCreator.createMessage("taxeditor.panel.confirmation"),
                            JOptionPane.YES_NO_OPTION);
                    if (ret == JOptionPane.YES_OPTION) {
                        removeSchemaLinkbaseFunc.removeSchemasLinkbases(schemaList, linkbaseList);
                    }
                }
            }
        } catch (Exception e) {
            MessageDialog.showMessageDialog(getComponent(), e.getMessage(), 0);
        }
    }

    /**
     * リンクベースを追加します。
     *
     * @param linkbaseType リンクベース種別
     */
    protected void addLinkbase(short linkbaseType) {
        // Works on the single selected node. A selection that is not a schema, or a schema that is
        // not editable, does nothing.
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) JTreeUtils.getSelectedTreeNode(tree);
        Object selectedObject = (selectedNode != null) ? selectedNode.getUserObject() : null;

        try {
            if (selectedObject instanceof XMLSchema) {
                XMLSchema xmlSchema = (XMLSchema) selectedObject;
                if ((editability == null) ? true : editability.isEditable(xmlSchema)) {
                    // システム識別子（ファイルの場所）の生成
                    String systemId = xmlSchema.getSystemId();
                    // The new file sits next to the schema: the name from getLinkFileName is
                    // resolved against the schema's system identifier.
                    systemId = URIUtils.toAbsoluteURIString(systemId,
                            XWandUtils.getLinkFileName(systemId, linkbaseType));

                    Linkbase linkbase = LinkbaseUtils.createLinkbase(xmlSchema, linkbaseType, null);
                    // システム識別子の設定
                    linkbase.setSystemId(systemId);

                    // Numbering starts at 2 and is inserted before the last four characters of the
                    // original identifier. For example, if "x/a.xml" is taken, the loop tries
                    // "x/a2.xml" and then "x/a3.xml" until hasSameLinkbaseFileName returns false.
                    int i = 2;
                    // システム識別子の重複の回避
                    while (XWandUtils.hasSameLinkbaseFileName(xmlSchema, linkbaseType, linkbase.getSystemId())) {
                        int systemIdLength = systemId.length();
                        // 末尾4文字（拡張子）の直前に連番を挿入する
                        linkbase.setSystemId(systemId.substring(0, systemIdLength - 4) + (i++) + systemId.substring(systemIdLength - 4));
                    }

                    // On success the pane reloads the tree itself and selects the new linkbase.
                    // eventOccurred ignores document events whose source is this pane, so this
                    // call is what refreshes the view.
                    if (executeCommand(new LinkbaseAddCommand(this, new XMLSchemaModel(xmlSchema), linkbaseType, new LinkbaseModel(linkbase), new LinkbaseModel(null), editability))) {
                        taxonomyChanged(taxonomySetModel);
                        selectObject(linkbase);
                    }
                }
            }
        } catch (Exception e) {
            MessageDialog.showMessageDialog(getComponent(), e.getMessage(), 0);
        }
    }

    /**
     * リンクベース種別を変更します。
     *
     * @param linkbaseType リンクベース種別
     */
    protected void changeLinkbaseType(short linkbaseType) {
        TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes(tree);
        // All remove/add pairs run as one named sequence that stops at the first failing command,
        // so a batch change is a single command.
        DefaultSequenceCommand sequenceCommand = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.changeLinkbaseType"));
        sequenceCommand.setAbortWhenErrorOccurred(true);

        List selectedLinkbases = new ArrayList();

        for (int i = 0; i < nodes.length; i++) {
            DefaultMutableTreeNode selectedNode =
                    (DefaultMutableTreeNode) nodes[i];
            Object selectedObject = (selectedNode != null) ? selectedNode.getUserObject() : null;
            DefaultMutableTreeNode parentNode = (selectedNode != null) ? (DefaultMutableTreeNode) selectedNode.getParent() : null;
            Object parentObject = (parentNode != null) ? parentNode.getUserObject() : null;

            if (parentObject instanceof XMLSchema && selectedObject instanceof Linkbase
                    && selectedNode instanceof XBRLDocumentNode) {
                XMLSchema xmlSchema = (XMLSchema) parentObject;
                Linkbase linkbase = (Linkbase) selectedObject;
                XBRLDocumentNode linkbaseNode = (XBRLDocumentNode) selectedNode;
                // The node's current link type is derived from its node type, so the linkbase can
                // be removed under that type before it is added under the new one.
                short nowLinkbaseType = XBRLDocumentNode.getLinkType(((XBRLDocumentNode) linkbaseNode).getType());

                // 指定したオブジェクトを子に持つモジュール文書の編集可否をチェック
                // 空のLinkbaseのみを変更可能とする
                if (((editability == null) ? true : editability.isEditable(xmlSchema)) && linkbase.getXLinkDecls().size() == 0 && linkbaseType != nowLinkbaseType) {
                    // A linkbase qualifies only if its parent schema is editable, it has no XLink
                    // declarations and its type differs from the chosen one. It is removed under
                    // its current type and then added back under the new type, reusing the same
                    // Linkbase object.
                    LinkbaseRemoveCommand removeCommand = new LinkbaseRemoveCommand(this, new XMLSchemaModel(xmlSchema), nowLinkbaseType, new LinkbaseModel(linkbase), null);
                    LinkbaseAddCommand addCommand = new LinkbaseAddCommand(this, new XMLSchemaModel(xmlSchema), linkbaseType, new LinkbaseModel(linkbase), new LinkbaseModel(null), null);
                    sequenceCommand.addCommand(removeCommand);
                    sequenceCommand.addCommand(addCommand);
                    selectedLinkbases.add(linkbase);
                }
            }
        }


        try {
            // Reselection comes after taxonomyChanged has rebuilt the tree and uses the Linkbase
            // objects themselves, which stay the same through the remove and the add.
            if (executeCommand(sequenceCommand)) {
                Linkbase[] selections = new Linkbase[selectedLinkbases.size()];
                selectedLinkbases.toArray(selections);
                taxonomyChanged(taxonomySetModel);
                selectObjects(selections);
            }
        } catch (Exception e) {
            MessageDialog.showMessageDialog(getComponent(), e.getMessage(), 0);
        }
    }

    /**
     * ファイル編集オプションが「すべてのファイルの編集を有効にする」かを確認します。
     *
     * @return true:すべてのファイルの編集を有効にする、false:無効
     */
    public boolean isFileEditAllEnabled() {
        // Reads the option from the parent editor on each call, so it reflects the current file
        // edit setting.
        return TEUtils.isFileEditAllEnabled(getParent());
    }

    /**
     * ファイル編集オプションが「ユーザリンクベースの編集を有効にする」かを確認します。
     *
     * @return true:ユーザリンクベースの編集を有効にする、false:無効
     */
    public boolean isFileEditUserLinkEnabled() {
        return TEUtils.isFileEditUserLinkEnabled(getParent());
    }

    /**
     * 名前空間プレフィックスのマップを設定します。
     */
    protected void prefixSetting() {
        // Does nothing when the prefix function is not registered or the selected node does not
        // hold a document; schemas and linkbases are both accepted.
        PrefixEditFunction function = (PrefixEditFunction)getParent().getFunctionManager().findFunction(PrefixEditFunction.TYPE);
        if (function != null) {
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) JTreeUtils.getSelectedTreeNode(tree);
            Object selectedObject = (selectedNode != null) ? selectedNode.getUserObject() : null;
            if (selectedObject instanceof XBRLDocument) {
                function.edit((XBRLDocument)selectedObject);
            }
        }
    }
    
    /**
     * URI属性に対応する物理的な場所を設定します。
     */
    protected void schemaLocationSetting() {
        // Same pattern as prefixSetting, using the schema location function.
        SchemaLocationEditFunction function = (SchemaLocationEditFunction)getParent().getFunctionManager().findFunction(SchemaLocationEditFunction.TYPE);
        if (function != null) {
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)JTreeUtils.getSelectedTreeNode(tree);
            Object selectedObject = (selectedNode != null) ? selectedNode.getUserObject() : null;
            if (selectedObject instanceof XBRLDocument) {
                function.edit((XBRLDocument)selectedObject);
            }
        }    
    }

    /**
     * 編集可否を変更します。
     *
     */
    protected void changeEditability() {
        // Without an editability object there is nothing to change, and updateMenu keeps the item
        // disabled in that case.
        if (editability == null) {
            return;
        }

        // 編集可能、ターゲットのスキーマリストを作成
        List editableList = new ArrayList();
        List targetList = new ArrayList();

        // First records which schemas in the whole taxonomy set are editable now and which are
        // targets.
        XBRLDocumentList xmlSchema = taxonomySetModel.getTaxonomySet().getAllSchemas();
        int sz = xmlSchema.size();
        for (int i = 0; i < sz; i++) {
            XMLSchema schema = (XMLSchema) xmlSchema.get(i);
            if (editability.isEditable(schema)) {
                editableList.add(schema);
            }
            if (editability.getTargetSchemas().contains(schema)) {
                targetList.add(schema);
            }
        }

        TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes(tree);
        // Then simulates the toggle for each selected schema: one that is not editable is added to
        // the editable list, and one that is editable is removed from both lists.
        for (int i = 0; i < nodes.length; i++) {
            DefaultMutableTreeNode selectedNode =
                    (DefaultMutableTreeNode) nodes[i];
            Object selectedObject = (selectedNode != null) ? selectedNode.getUserObject() : null;
            if (selectedObject instanceof XMLSchema) {
                XMLSchema schema = (XMLSchema) selectedObject;
                if (!editability.isEditable(schema)) {
                    // 編集可に変更するスキーマを登録
                    editableList.add(schema);
                } else {
                    // 編集不可に変更するスキーマをリストから削除
                    editableList.remove(schema);
                    targetList.remove(schema);
                }
            }
        }
        // The change is refused if it would leave no editable schema or no target schema. For
        // example, with A as the only editable schema and the only target, selecting A empties
        // both lists and shows this message. Selected linkbases play no part in this check.
        if (editableList.size() == 0 || targetList.size() == 0) {
            MessageDialog.showMessageDialog(getComponent(),
                    MessageCreator.createMessage("taxeditor.msg.atLeastOneSchemaMustBeEditable"),
                    0);
            return;
        }

        // A second pass builds the real commands in selection order: an editable item gets an
        // un-editable command and any other item gets an editable command. XBRL standard schemas
        // get a message and no command, but the rest of the selection still goes ahead.
        DefaultSequenceCommand sequenceCommand = new DefaultSequenceCommand(this,
                MessageCreator.createMessage("taxeditor.command.changeEditability"));
        try {
            for (int i = 0; i < nodes.length; i++) {
                DefaultMutableTreeNode selectedNode =
                        (DefaultMutableTreeNode) nodes[i];
                Object selectedObject = (selectedNode != null) ? selectedNode.getUserObject() : null;
                if (selectedObject instanceof Linkbase) {
                    Linkbase linkbase = (Linkbase) selectedObject;
                    if (editability.isEditable(linkbase)) {
                        sequenceCommand.addCommand(new EditabilityChangeToUnEditableCommand(this, editability, linkbase));
                    } else {
                        EditabilityChangeToEditableCommand addCmd = new EditabilityChangeToEditableCommand(this, editability, linkbase);
                        sequenceCommand.addCommand(addCmd);
                    }
                } else if (selectedObject instanceof XMLSchema) {
                    XMLSchema schema = (XMLSchema) selectedObject;
                    if (XWandUtils.isXbrlStdXMLSchema(schema)) {
                        MessageDialog.showMessageDialog(getComponent(),
                                MessageCreator.createMessage("taxeditor.msg.xbrlStdSchemaCanNotBecomeEditable"),
                                0);
                    } else if (editability.isEditable(schema)) {
                        sequenceCommand.addCommand(new EditabilityChangeToUnEditableCommand(this, editability, schema));
                    } else {
                        EditabilityChangeToEditableCommand addCmd = new EditabilityChangeToEditableCommand(this, editability, schema);
                        sequenceCommand.addCommand(addCmd);
                    }
                }
            }
            if (executeCommand(sequenceCommand)) {
            }
        } catch (Exception e) {
            MessageDialog.showMessageDialog(getComponent(), e.getMessage(), 0);
        }
    }

    /**
     * ターゲットを変更します。
     *
     */
    protected void changeTarget() {
        // Needs an editability object; updateMenu also enables the item only for an editable
        // document of type 2.
        if (editability == null) {
            return;
        }
        DefaultSequenceCommand sequenceCommand = new DefaultSequenceCommand(this,
                MessageCreator.createMessage("taxeditor.command.changeTarget"));
        try {
            TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes(tree);
            for (int i = 0; i < nodes.length; i++) {
                DefaultMutableTreeNode selectedNode =
                        (DefaultMutableTreeNode) nodes[i];
                Object selectedObject = (selectedNode != null) ? selectedNode.getUserObject() : null;
                if (selectedObject instanceof XMLSchema) {
                    XMLSchema schema = (XMLSchema) selectedObject;
                    // Each selected schema gets two target commands, the second one also given
                    // DerivedType.class. Selections that are not schemas are ignored.
                    sequenceCommand.addCommand(
                            new EditabilityChangeToTargetCommand(this,
                            editability, schema));
                    sequenceCommand.addCommand(
                            new EditabilityChangeToTargetCommand(this,
                            editability, schema, DerivedType.class));
                }
            }
            if (executeCommand(sequenceCommand)) {
            }
        } catch (Exception e) {
            MessageDialog.showMessageDialog(getComponent(), e.getMessage(), 0);
        }
    }

    /**
     * 選択された文書を保存します。
     */
    protected void save() {
        // When the save function is registered, saves each selected document that is editable, one
        // call per document; nodes without a document are skipped.
        SaveFunction func = (SaveFunction) getParent().getFunctionManager().findFunction(SaveFunction.TYPE);
        if (func != null) {
            TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes(tree);
            for (int i = 0; i < nodes.length; i++) {
                DefaultMutableTreeNode selectedNode =
                        (DefaultMutableTreeNode) nodes[i];
                Object selectedObject = (selectedNode != null) ? selectedNode.getUserObject() : null;
                if (selectedObject instanceof XBRLDocument) {
                    XBRLDocument document = (XBRLDocument) selectedObject;
                    if (editability.isEditable(document)) {
                        func.save(document);
                    }
                }
            }
        }
    }

    /**
     * 選択したXMLスキーマのシステム識別子を指定します。
     */
    protected void property() {
        // For a linkbase, the schema returned by getParentSchema is shown instead, and nothing
        // happens if there is none.
        PropertyFunction func = (PropertyFunction) getParent().getFunctionManager().findFunction(PropertyFunction.TYPE);
        if (func != null) {
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) JTreeUtils.getSelectedTreeNode(tree);
            Object selectedObject = (selectedNode != null) ? selectedNode.getUserObject() : null;
            if (selectedObject instanceof XMLSchema) {
                func.showProperty((XMLSchema) selectedObject);
            } else if (selectedObject instanceof Linkbase) {
                // リンクベースの場合は親スキーマを対象とする
                XMLSchema xschema = XWandUtils.getParentSchema((Linkbase) selectedObject);
                if (xschema != null) {
                    func.showProperty(xschema);
                }
            }
        }
    }

    /**
     * ツリーのノードが選択された場合に呼ばれます。
     *
     */
    protected void treeSelectionChanged() {
        // Keeps the previous document so that the selection is broadcast only when the selected
        // document changes by reference.
        XBRLDocument previous = selectedDocument;
        selectedDocument = null;
        // This is the default when the selection is empty or is not a recognised document node, so
        // listeners then get a schema model with no document.
        XBRLDocumentModel source = new XMLSchemaModel(null);

        TreeNode selectedNode = JTreeUtils.getSelectedTreeNode(tree);

        // XMLドキュメントノード
        if (selectedNode != null && selectedNode instanceof XBRLDocumentNode) {
            XBRLDocumentNode docNode = (XBRLDocumentNode) selectedNode;

            // XMLスキーマノード
            if (docNode.getType() == 1) {
                // Node type 1 holds a schema, and the listed other node types hold linkbases, so
                // the documents are cast to match. Any other node type leaves selectedDocument
                // null.
                XMLSchema document = (XMLSchema) docNode.getDocument();
                selectedDocument = document;
                source = new XMLSchemaModel(document);
            } // リンクベースノード
            else if (docNode.getType() == 3
                    || docNode.getType() == 4
                    || docNode.getType() == 2
                    || docNode.getType() == 5
                    || docNode.getType() == 6
                    || docNode.getType() == 8) {
                Linkbase document = (Linkbase) docNode.getDocument();
                selectedDocument = document;
                source = new LinkbaseModel(document);
            }
        }

        // Menus are refreshed on every call, even when the document is unchanged, because they
        // depend on the selected node and its parent, not only on the document.
        updateMenu();

        // taxonomyChanged clears selectedDocument before reselecting, so reselecting the same
        // document after a reload broadcasts again.
        if (selectedDocument != previous) {
            getParent().getModelSelectionManager().fireModelSelectionChanged(this, source);
        }
    }

    /**
     * 選択依頼された場合に動作します。
     *
     * @param document 選択するXBRLDocument
     */
    private void selectDocumentIfChanged(XBRLDocument document) {
        // Skips the tree update when the document is already the selected one, so repeated
        // requests cause no extra selection events.
        if (document != selectedDocument) {
            selectDocument(document);
        }
    }

    /**
     * 保留文書を設定します。
     *
     * @param document 保留するXBRLDocument
     */
    private void setPendingDocument(XBRLDocument document) {
        // Only the latest request is kept, and any earlier pending document is overwritten.
        pendingDocument = document;
    }

    /**
     * DTSが変更された場合に呼び出されます。
     *
     * @param taxonomySetModel TaxonomySetModel
     */
    protected void taxonomyChanged(TaxonomySetModel taxonomySetModel) {
        // Stores the model for later commands and clears both documents, so the reselection below
        // counts as a change and is broadcast again.
        this.taxonomySetModel = taxonomySetModel;
        pendingDocument = null;
        selectedDocument = null;

        // The selected node is read before the reload, and afterwards the node holding the same
        // object is selected in the new tree. If that object is gone, selectObject finds no node
        // and still runs treeSelectionChanged.
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) JTreeUtils.getSelectedTreeNode(tree);

        TaxonomySet taxonomySet = taxonomySetModel.getTaxonomySet();
        tree.loadTaxonomySet(taxonomySet);
        tree.repaint();
        JTreeUtils.expandAllTreeNode(tree, 3);

        if (selectedNode != null) {
            selectObject(selectedNode.getUserObject());
        }
    }

    /**
     * 保留文書を適用します。
     *
     */
    private void applyPendingDocument() {
        // The pending document is cleared after use, so showing the pane again does not repeat the
        // selection.
        if (pendingDocument != null) {
            selectDocumentIfChanged(pendingDocument);
            pendingDocument = null;
        }
    }

    /*
     * Editorインタフェースの実装
     */

    /**
     * コンポーネントを返します。
     *
     * @return ツリーを含むスクロールペイン
     */
    public Component getComponent() {
        // The scroll pane, not the tree, is this pane's component, so the isShowing check in
        // modelSelectionChanged refers to it.
        return scrollPane;
    }

    /*
     * ModelSelectionListenerインタフェースの実装
     */

    /**
     * 選択モデルが変更された場合に呼び出されます。 <br>
     * 他のエディタペインなどによるモデル選択変更を選択状態に反映します。 <br>
     *
     * @param
     * source 変更の発生源
     * @param model
     * 変更後のモデル
     */
    public void modelSelectionChanged(Object source, Model model) {
        // Schema selections from the two element declaration list panes are followed even while
        // this pane is hidden: if it is not showing, the schema is stored and applied when the
        // pane is shown. The model is cast to XMLSchemaModel, so the model in this branch must be
        // one.
        if (model.isModelTypeSupported(XMLSchemaModel.TYPE)
                && (source instanceof ElementDeclListEditorPane || source instanceof ElementDeclListTableEditorPane)) {
            XMLSchema xmlSchema = ((XMLSchemaModel) model).getXMLSchema();
            if (getComponent().isShowing()) {
                selectDocumentIfChanged(xmlSchema);
            } else {
                setPendingDocument(xmlSchema);
            }
        } else if (source != this // 自分からの変更発信以外、
                && model.isModelTypeSupported(XBRLDocumentModel.TYPE)) {

            // Only the exact classes XMLSchemaModel and LinkbaseModel are followed, not
            // subclasses, and selections raised by this pane itself are ignored.
            Class modelClass = model.getClass();
            if (modelClass == XMLSchemaModel.class
                    || modelClass == LinkbaseModel.class) {

                XBRLDocumentModel documentModel = (XBRLDocumentModel) model;

                // 文書を選択する
                selectDocumentIfChanged(documentModel.getDocument());

                // フォーカスの適用
                if (!isSelected() && documentModel.isFocusRequested()) {
                    // Focus is taken only when the model asks for it and the pane is not already
                    // selected.
                    setSelected(true);
                }
            }
        }
    }
    
    /*
     * SequenceCommandExecutor
     */
    public void sequenceEnded() {
        // Applies an EditorView that arrived in the middle of a command sequence. The finally
        // block clears the field even if setEditorView throws, so that view is not applied again
        // later.
        if (pendingEditorView != null) {
            try {
                // 保留していたEditorViewを適用する
                tree.setEditorView(pendingEditorView);
            } finally {
                pendingEditorView = null;
            }
        }
    }

    /*
     * ModelEventListenerインタフェースの実装
     */

    /**
     * TaxonomyEditorでモデル構築に関わるイベントが発生した場合に呼び出されます。 <br>
     * ツリー構造の構築やアイコンの状態更新などを行います。 <br>
     *
     * @param source
     * イベントの発生源<br>
     * @param model
     * イベントの発生したモデル<br>
     * @param eventType
     * 発生したイベントの種別
     */
    public void eventOccurred(Object source, Model model, ModelEventType eventType) {
        // コマンドのシーケンスの中にあるかどうかを確認
        sequenceSupporter.eventOccurred(source, model, eventType);

        // Structure-changing events reload the tree from the event's model, which must then be a
        // TaxonomySetModel. Events raised by this pane are skipped, because its own actions call
        // taxonomyChanged directly after a command succeeds.
        if (eventType.isEventTypeSupported(XBRLDocumentModel.DOCUMENT_ADDED)
                || eventType.isEventTypeSupported(XBRLDocumentModel.DOCUMENT_REMOVED)) {
            if (source != this) {
                taxonomyChanged((TaxonomySetModel) model);
            }
        } else if (eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)
                || eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)
                || eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_INFORMATION_CHANGED)
                || eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_SAVED)) {
            if (source != this) {
                taxonomyChanged((TaxonomySetModel) model);
            }
        }

        // An EditorView change is applied at once outside a command sequence and deferred to
        // sequenceEnded inside one; only the latest deferred view is kept.
        if (eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
            EditorViewModel evModel = (EditorViewModel) model;
            if (sequenceSupporter.isSequenceEnded()) {
                tree.setEditorView(evModel.getEditorView());
            } else {
                pendingEditorView = evModel.getEditorView();
            }
        } else if (eventType.isEventTypeSupported(URIMapOptionModel.OPTION_URI_MAP_CHANGED)) {
            // The tree gets whatever map the option model returns. On an editability event below,
            // the field is replaced as well, so later menu and drop checks use the new object.
            URIMapOptionModel model1 = (URIMapOptionModel) model;
            URIMap uriMap = model1.getURIMapIfEnabled();
            tree.setURIMap(uriMap);
        } else if (eventType.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)) {
            TaxonomyEditabilityModel model1 = (TaxonomyEditabilityModel) model;
            editability = model1.getTaxonomyEditability();
            tree.setTaxonomyEditability(editability);
        } else if (eventType.isEventTypeSupported(FileOptionModel.OPTION_FILE_CHANGED)) {
            // A file option change can switch between the default and user linkbase type lists and
            // add or drop the optional popup sections, so the menus are rebuilt and then
            // re-enabled for the current selection.
            buildMenus();
            updateMenu();
        }
    }

    protected boolean executeCommand(Command command) throws CommandExecutionException, UnpermittedCommandException {
        // Runs the command through the parent editor. Callers treat true as success before
        // refreshing, and both exception types reach their catch blocks.
        return CommandUtils.executeCommand(this.getParent(), command);
    }

    /*
     * inner class
     */
    /**
     * DropTargetListener
     *
     */
    private class MyDropTargetListener extends DefaultDropTargetListener {

        /**
         * Entering is handled exactly like moving over the tree, so the acceptance test lives only
         * in dragOver.
         */
        public void dragEnter(DropTargetDragEvent dtde) {
            dragOver(dtde);
        }

        public void dragOver(DropTargetDragEvent dtde) {
            // Only element declarations, role types and arcrole types can be dropped; any other
            // payload is rejected before the location is looked at.
            boolean isElementDecl = dtde.isDataFlavorSupported(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS);
            boolean isRoleType = dtde.isDataFlavorSupported(RoleTypeTransferable.FLAVOR_ROLE_TYPES);
            boolean isArcroleType = dtde.isDataFlavorSupported(ArcroleTypeTransferable.FLAVOR_ARCROLE_TYPES);
            if (!isElementDecl && !isRoleType && !isArcroleType) {
                dtde.rejectDrag();
                return;
            }

            Point ldp = dtde.getLocation();
            TreeNode targetTreeNode = JTreeUtils.getTreeNodeAt(tree, ldp);
            if (targetTreeNode instanceof XBRLDocumentNode) {
                XBRLDocumentNode dnode = (XBRLDocumentNode) targetTreeNode;
                XBRLDocument currentDdoc = dnode.getDocument();

                // The node under the cursor must hold a document of type 2 that is editable, or
                // any such document when editability is null; drop casts that document to
                // XMLSchema.
                if (currentDdoc.getDocumentType() == 2) {
                    if ((isElementDecl || isRoleType || isArcroleType) && ((editability == null) ? true : editability.isEditable(currentDdoc))) {
                        // The hovered target is selected as the drag moves, which also raises the
                        // usual selection change and menu update.
                        if (targetTreeNode != JTreeUtils.getSelectedTreeNode(tree)) {
                            JTreeUtils.select(tree, targetTreeNode);
                        }
                        dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
                        return;
                    }
                }
            }
            // Hovering anywhere else, including empty space or a linkbase node, rejects the drag.
            dtde.rejectDrag();
        }

        /**
         * Repeats the flavour, location and editability checks of dragOver at the release point
         * before touching the payload.
         */
        public void drop(DropTargetDropEvent dtde) {
            boolean isElementDecl = dtde.isDataFlavorSupported(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS);
            boolean isRoleType = dtde.isDataFlavorSupported(RoleTypeTransferable.FLAVOR_ROLE_TYPES);
            boolean isArcroleType = dtde.isDataFlavorSupported(ArcroleTypeTransferable.FLAVOR_ARCROLE_TYPES);
            if (!isElementDecl && !isRoleType && !isArcroleType) {
                dtde.rejectDrop();
                dtde.dropComplete(false);
                return;
            }

            try {
                Point ldp = dtde.getLocation();
                TreeNode targetTreeNode = JTreeUtils.getTreeNodeAt(tree, ldp);
                if (targetTreeNode instanceof XBRLDocumentNode) {
                    XBRLDocumentNode dnode = (XBRLDocumentNode) targetTreeNode;
                    XBRLDocument targetDoc = dnode.getDocument();

                    if (targetDoc.getDocumentType() == 2) {
                        if ((isElementDecl || isRoleType || isArcroleType) && ((editability == null) ? true : editability.isEditable(targetDoc))) {
                            XMLSchema targetSchema = (XMLSchema) targetDoc;
                            // The drop is accepted before getTransferData is called, as the AWT
                            // drop protocol requires, and every later exit reports the outcome
                            // through dropComplete.
                            dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                            Transferable tr = dtde.getTransferable();

                            if (isElementDecl) {
                                ElementDecl[] elements = (ElementDecl[]) tr.getTransferData(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS);
                                if (elements.length == 0) {
                                    // 転送されたエレメント宣言の数が 0
                                    dtde.dropComplete(false);
                                    return;
                                }
                                // ドロップ前のチェック
                                for (int i = 0; i < elements.length; i++) {
                                    ElementDecl elementDecl = elements[i];
                                    // The whole drop is refused if any element is not editable,
                                    // already belongs to the target schema, or belongs to a schema
                                    // in another taxonomy set. For example, dropping three
                                    // elements of which one already lives in the target changes
                                    // nothing.
                                    if (((editability != null) && !editability.isEditable(elementDecl))
                                            || elementDecl.getOwnerXMLSchema() == targetSchema
                                            || elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet() != targetSchema.getOwnerTaxonomySet()) {
                                        dtde.dropComplete(false);
                                        return;
                                    }
                                }

                                // ドロップ処理
                                Linkbase[] linkbases = new Linkbase[7];
                                // The linkbases array and linkMap are created once and passed to
                                // every element command, so all commands of this drop share them.
                                HashMap linkMap = new HashMap();
                                DefaultSequenceCommand commands = new DefaultSequenceCommand(this,
                                        MessageCreator.createMessage("taxeditor.command.changeOwnerSchema"));

                                for (int i = 0; i < elements.length; i++) {
                                    ElementDecl elementDecl = elements[i];
                                    ElementDeclModel model = new ElementDeclModel(elementDecl);
                                    // Passes true when the drop action is a move and false for any
                                    // other action.
                                    commands.addCommand(new OwnerXMLSchemaOfElementChangeCommand(this, model, targetSchema, linkbases, linkMap, dtde.getDropAction() == DnDConstants.ACTION_MOVE, editability));
                                }

                                executeCommand(commands);
                                // Reports success once the sequence has run without throwing,
                                // whatever executeCommand returned.
                                dtde.dropComplete(true);

                            } else if (isRoleType) {

                                RoleType[] roleTypes = (RoleType[]) tr.getTransferData(RoleTypeTransferable.FLAVOR_ROLE_TYPES);

                                if (roleTypes.length == 0) {
                                    // 転送されたロールタイプの数が 0
                                    dtde.dropComplete(false);
                                    return;
                                }
                                // ドロップ前のチェック
                                for (int i = 0; i < roleTypes.length; i++) {
                                    RoleType roleType = roleTypes[i];
                                    // Role types are checked by the editability of their owner
                                    // schema, and the same three rules as for elements refuse the
                                    // whole drop.
                                    if (((editability != null) && !editability.isEditable(roleType.getOwnerXMLSchema()))
                                            || roleType.getOwnerXMLSchema() == targetSchema
                                            || roleType.getOwnerXMLSchema().getOwnerTaxonomySet() != targetSchema.getOwnerTaxonomySet()) {
                                        dtde.dropComplete(false);
                                        return;
                                    }
                                }

                                // ドロップ処理
                                DefaultSequenceCommand commands = new DefaultSequenceCommand(this,
                                        MessageCreator.createMessage("taxeditor.command.changeOwnerSchema"));

                                for (int i = 0; i < roleTypes.length; i++) {
                                    RoleType roleType = roleTypes[i];
                                    RoleTypeModel model = new RoleTypeModel(roleType);
                                    OwnerXMLSchemaOfRoleTypeChangeCommand command = new OwnerXMLSchemaOfRoleTypeChangeCommand(this, model, targetSchema, editability);

                                    // A role type whose referencing resources are not all editable
                                    // aborts the whole drop after naming the first such resource.
                                    // Commands collected so far are dropped, since the sequence
                                    // has not run yet.
                                    if (!command.isRefEditable()) {
                                        // 移動・コピーしようとしたロールタイプIDが参照をしているリソースの少なくとも1つが編集可能でない
                                        showUneditableRefsMessage(command.getUneditableRefs());
                                        dtde.dropComplete(false);
                                        return;
                                    }
                                    // A role type whose URI already exists at the target is added
                                    // only if the user confirms. Declining skips just that one,
                                    // and the others are still moved or copied.
                                    if (!command.sameRoleTypeExists()
                                            // 移動・コピーしようとしたロールタイプURIが移動先（名前空間）ですでに存在する場合はメッセージ表示&確認
                                            || confirmSameRoleType(roleType.getRoleURI())) {
                                        // 同じロールタイプがあるがOKの場合
                                        commands.addCommand(command);
                                    }
                                }
                                // コマンド実行
                                executeCommand(commands);
                                dtde.dropComplete(true);

                            } else if (isArcroleType) {
                                // アークロールタイプのドロップ処理

                                ArcroleType[] arcroleTypes = (ArcroleType[]) tr.getTransferData(ArcroleTypeTransferable.FLAVOR_ARCROLE_TYPES);
                                if (arcroleTypes.length == 0) {
                                    // 転送されたアークロールタイプの数が 0
                                    dtde.dropComplete(false);
                                    return;
                                }
                                // ドロップ前のチェック
                                for (int i = 0; i < arcroleTypes.length; i++) {
                                    ArcroleType arcroleType = arcroleTypes[i];
                                    // Arcrole types follow the same checks and confirmation as
                                    // role types, with the arcrole URI shown in the prompt.
                                    if (((editability != null) && !editability.isEditable(arcroleType.getOwnerXMLSchema()))
                                            || arcroleType.getOwnerXMLSchema() == targetSchema
                                            || arcroleType.getOwnerXMLSchema().getOwnerTaxonomySet() != targetSchema.getOwnerTaxonomySet()) {
                                        dtde.dropComplete(false);
                                        return;
                                    }
                                }

                                // ドロップ処理
                                DefaultSequenceCommand commands = new DefaultSequenceCommand(this,
                                        MessageCreator.createMessage("taxeditor.command.changeOwnerSchema"));

                                for (int i = 0; i < arcroleTypes.length; i++) {
                                    ArcroleType arcroleType = arcroleTypes[i];
                                    ArcroleTypeModel model = new ArcroleTypeModel(arcroleType);
                                    OwnerXMLSchemaOfArcroleTypeChangeCommand command = new OwnerXMLSchemaOfArcroleTypeChangeCommand(this, model, targetSchema, editability);

                                    if (!command.isRefEditable()) {
                                        // 移動・コピーしようとしたアークロールタイプIDが参照をしているリソースの少なくとも1つが編集可能でない
                                        showUneditableRefsMessage(command.getUneditableRefs());
                                        dtde.dropComplete(false);
                                        return;
                                    }
                                    if (!command.sameRoleTypeExists()
                                            // 移動・コピーしようとしたアークロールタイプURIが移動先（名前空間）ですでに存在する場合はメッセージ表示&確認
                                            || confirmSameRoleType(arcroleType.getArcroleURI())) {
                                        // 同じアークロールタイプがあるがOKの場合
                                        commands.addCommand(command);
                                    }
                                }
                                // コマンド実行
                                executeCommand(commands);
                                dtde.dropComplete(true);

                            } else {
                                dtde.dropComplete(false);
                            }
                            return;
                        }
                    }
                }
                // A drop outside an editable type-2 document node is rejected.
                dtde.rejectDrop();
                dtde.dropComplete(false);
            } catch (Exception e) {
                // Failures while reading the payload or running the commands are shown with their
                // message and reported as a failed drop.
                MessageDialog.showMessageDialog(getComponent(), e.getMessage(), 0);
                dtde.dropComplete(false);
            }
        }

        private void showUneditableRefsMessage(XBRLDocument[] refs) {
            // 移動・コピーしようとしたIDが参照をしているリソースの少なくとも1つが編集可能でない
            String refDocUri = refs[0].getSystemId();
            Object[] messageArgument = new Object[]{URIUtils.getLastPath(refDocUri)};
            MessageDialog.showMessageDialog(getComponent(),
                    MessageCreator.createMessage("taxeditor.msg.refDocNotEditable", messageArgument),
                    0);
        }

        private boolean confirmSameRoleType(String roleURI) {
            // 移動・コピーしようとしたロールURIが移動先（名前空間）ですでに存在する
            String message = MessageCreator.createMessage("taxeditor.msg.sameRoleTypeConf", new Object[]{roleURI});
            String title = MessageCreator.createMessage("taxeditor.panel.confirmation");

            Editor ed = getParent();
            Component parent = ed.getComponent();

            // Returns true only for Yes; No or closing the dialog counts as declining.
            return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
        }

        public void dragExit(DropTargetEvent dte) {
            super.dragExit(dte);
        }
    }

    /**
     * DragGestureListener
     *
     */
    private class MyDragGestureListener implements DragGestureListener {

        private DragSourceListener sourceListener;

        public MyDragGestureListener(DragSourceListener listener) {
            sourceListener = listener;
        }

        public void dragGestureRecognized(DragGestureEvent dge) {
            // Drags start only from this tree and only when the first selected node is a document
            // node. Other selected nodes that are not document nodes are left out of the payload.
            if (dge.getComponent() == tree) {
                TreeNode[] paths = JTreeUtils.getSelectedTreeNodes(tree);
                if (paths.length > 0 && paths[0] instanceof XBRLDocumentNode) {
                    ArrayList dndTrees = new ArrayList();
                    for (int i = 0; i < paths.length; i++) {
                        TreeNode path = paths[i];
                        if (path instanceof XBRLDocumentNode) {
                            dndTrees.add(((XBRLDocumentNode) path).getDocument());
                        }
                    }
                    // The documents are copied into an array in selection order and offered as one
                    // transferable, with the move-drop cursor.
                    XBRLDocument[] dnodeArray = new XBRLDocument[dndTrees.size()];
                    int sz = dndTrees.size();
                    for (int i = 0; i < sz; i++) {
                        dnodeArray[i] = (XBRLDocument) dndTrees.get(i);
                    }
                    XBRLDocumentTransferable transferable = new XBRLDocumentTransferable(dnodeArray);
                    dge.getDragSource().startDrag(dge, DragSource.DefaultMoveDrop, transferable, sourceListener);
                }
            }
        }
    }

}
