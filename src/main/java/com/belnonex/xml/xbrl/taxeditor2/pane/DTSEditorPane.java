/*
 * Shows the schemas and linkbases of the loaded taxonomy set as a tree and turns user actions on
 * it into editor commands. init builds the tree, drag and drop, settings taken from the parent
 * editor, listeners and the popup menu, in that order. Each tree selection change runs
 * treeSelectionChanged, which updates the popup's enabled items through updateMenu and tells the
 * parent editor's other panes about the selected document. Menu actions and the Delete key build
 * Command objects or call editor functions, and those commands go through executeCommand on the
 * parent editor. Model events reload the tree through taxonomyChanged, except events this pane
 * sent itself, so the pane's own actions reload the tree after they succeed. Element declarations,
 * role types and arcrole types dropped onto an editable schema node become owner-change command
 * sequences, and dragging the selected document nodes exports them.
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

/**
 ******************************************************************************
 * DTS のスキーマファイルとリンクベースをツリー表示するエディタペイン。
 ******************************************************************************
 */
public class DTSEditorPane extends AbstractEditorPane implements ModelEventListener
    , ModelSelectionListener, SequenceCommandExecutor
{
    /**
     * Constant id that getId returns for every instance of this pane.
     */
    public final static String ID = "pane.dts";
    
    /**
     * Link type values offered by the add and change-type menus, in menu order. Each value is used
     * directly as an index into LINK_NAME_KEYS and into the six-slot item arrays built in
     * initMenus, so every value must stay between 0 and 5. With this list, slot 0 of those arrays
     * is left null.
     */
    private final static short[] LINK_TYPES = new short[] {
        1,
        3,
        2,
        4,
        5,
    };

    /**
     * Used instead of LINK_TYPES when isFileEditUserLinkEnabled is true. It matches LINK_TYPES
     * except for the trailing 0, the only value that reaches index 0 of LINK_NAME_KEYS and of the
     * menu item arrays.
     */
    private final static short[] LINK_TYPES_UL = new short[] {
        1,
        3,
        2,
        4,
        5,
        0,
    };

    /**
     * Resource keys for menu labels, indexed by link type value and not by position in the link
     * type lists; for example, link type 3 takes its label from the key at index 3. A new link
     * type needs a key at the matching index and larger item arrays in initMenus.
     */
    private final static String[] LINK_NAME_KEYS = new String[] {
        "taxeditor.pane.uleditortitle",
        "taxeditor.pane.pleditortitle",
        "taxeditor.pane.cleditortitle",
        "taxeditor.pane.dleditortitle",
        "taxeditor.pane.lleditortitle",
        "taxeditor.pane.rleditortitle",
    };

    /**
     * The tree that shows the taxonomy set. All selection, drag and drop and popup handling works
     * on it, but getComponent returns the surrounding scroll pane.
     */
    private XBRLTree m_tree;
    private JScrollPane scrollPane;

    /**
     * Submenu with one add item per link type. updateMenu enables it only while at least one of
     * its children is enabled.
     */
    private DefaultMenuInfo m_addLinkbaseMenu;
    private DefaultMenuInfo m_changeLinkbaseTypeMenu;
    /**
     * Both arrays have six slots indexed by link type value. Slots for values missing from
     * getLinkTypes stay null, so index them only with values taken from getLinkTypes.
     */
    private DefaultMenuItemInfo[] m_addLinkbaseInfos;
    private DefaultMenuItemInfo[] m_changeLinkbaseTypeInfos;
    /**
     * Single-action popup items. updateMenu recomputes whether each is enabled from the current
     * selection on every selection change.
     */
    private DefaultMenuItemInfo m_removeRefDocInfo;
    private DefaultMenuItemInfo m_changeEditabilityInfo;
    private DefaultMenuItemInfo m_changeTargetInfo;
    private DefaultMenuItemInfo m_saveInfo;
    private DefaultMenuItemInfo m_propInfo;
    private DefaultMenuItemInfo m_prefixInfo;
    private DefaultMenuItemInfo m_sLocationInfo;
    
    /**
     * Popup built once per initMenus call and shown by showPopupMenu. It holds the same item
     * objects as the fields above, so enabling an item changes the popup directly.
     */
    private JPopupMenu m_popupMenu;
    
    /**
     * Last taxonomy set passed to taxonomyChanged. changeEditability reads every schema from it,
     * and addLinkbase and changeLinkbaseType pass it back to taxonomyChanged to reload the tree.
     */
    private TaxonomySetModel m_taxonomySetModel;
    /**
     * Document of the selected node when treeSelectionChanged recognises it as a schema or
     * linkbase node, otherwise null. treeSelectionChanged and documentSelectionChanged compare
     * against it so the same document is not announced or selected twice.
     */
    private XBRLDocument m_xbrlDoc = null;
    /**
     * Editability state shared with the tree and handed to several commands. A
     * TAXONOMY_EDITABILITY_CHANGED event replaces it, and most checks in this class treat null as
     * allowing edits.
     */
    private TaxonomyEditability m_editability;
    /**
     * Selection requested by an element declaration list pane while this pane was hidden.
     * componentShown applies and clears it, and taxonomyChanged discards it.
     */
    private XBRLDocument m_documentSelectionCache;
    /**
     * Receives every model event this pane gets and calls back sequenceEnded, because
     * initListeners registers this pane as its executor.
     */
    private SequenceCommandSupporter m_seqComSupporter;
    /**
     * When false, initDnDs installs no drag and drop, and the popup menu and Delete key do
     * nothing.
     */
    private boolean m_editable = true;
    
    /**
     * Editor view that arrived while a command sequence was running. sequenceEnded applies it;
     * null means no view is waiting.
     */
    private EditorView m_editorViewCache = null;
    
    static {
        // Registers the pane's resource bundle once when the class loads, so the MessageCreator
        // keys used in this class resolve.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * デフォルトコンストラクタ。
     */
    public DTSEditorPane()
    {
        // The no-argument constructor gives an editable pane. newInstance uses it, so instances
        // made there are always editable.
        this(true);
    }
    
    /**
     * コンストラクタ。
     *
     * @param editable 編集可能な場合は true、それ以外は false
     */
    public DTSEditorPane(boolean editable)
    {
        // initDnDs reads this flag, so it must be set before init runs; later changes do not add
        // or remove drag and drop.
        m_editable = editable;
    }

    /**
     * このコンポーネントIDを返す。
     *
     * @return コンポーネントID
     */
    public String getId()
    {
        return ID;
    }

    /**
     * インスタンスを生成して返す。
     */
    public EditorCore newInstance()
    {
        // Returns a fresh editable pane that has not been initialised; the caller must still run
        // init on it.
        return new DTSEditorPane();
    }

    public void repaint()
    {
        // Repaints only the tree, not the scroll pane around it.
        m_tree.repaint();
    }
    
    /**
     * エディタペインの初期化処理。
     */
    public void init()
    {
        setDisplayName(MessageCreator.createMessage("taxeditor.pane.dtsEditorTitle"));
        setDescription(MessageCreator.createMessage("taxeditor.panel.desc.DTS"));
        
        // The order matters. initComponents creates m_tree, which the drag and drop, model,
        // listener and menu steps all use, and initMenus needs getComponent, which returns the
        // scroll pane created here.
        initComponents();
        initDnDs();
        initModels();
        initListeners();
        initMenus();
    }
    
    private void initComponents()
    {
        m_tree = new XBRLTree();
        // Swing client property asking the look and feel to draw angled connecting lines between
        // parent and child rows.
        m_tree.putClientProperty("JTree.lineStyle", "Angled");
        scrollPane = new JScrollPane(m_tree);
        // Sets both the preferred size and the current size to 200 by 200 pixels as a starting
        // size before layout takes over.
        scrollPane.setPreferredSize(new Dimension(200, 200));
        scrollPane.setSize(new Dimension(200, 200));
    }
    
    private void initDnDs()
    {
        // Read-only panes get neither a drop target nor a drag gesture recogniser.
        if (m_editable) {
            MyDropTargetListener targetListener = new MyDropTargetListener(this);
            // The final true makes the drop target active at once. It accepts copy and move
            // actions and sends every drop event to a listener that holds a reference to this
            // pane.
            new DropTarget(m_tree, DnDConstants.ACTION_COPY_OR_MOVE, targetListener, true);
            DragSourceListener sourceListener = new CursorDragSourceListener();
            MyDragGestureListener listener = new MyDragGestureListener(sourceListener);
            // Drag gestures that start on the tree go to MyDragGestureListener, which decides from
            // the current selection whether to start a drag.
            DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
                m_tree, 
                DnDConstants.ACTION_COPY_OR_MOVE,
                listener
            );
        }
    }
    
    private void initModels()
    {
        // Each setting is read from the parent editor, and each has a fallback, so the tree starts
        // with a non-null view and editability object.
        Editor rootEditor = getParent();

        EditorView view = TEUtils.getEditorView(rootEditor);
        if (view == null) {
            view = new EditorView();
        }
        m_tree.setEditorView(view);
        
        // The tree takes whatever map TEUtils returns here; a later OPTION_URI_MAP_CHANGED event
        // replaces it in eventOccurred.
        URIMap uriMap = TEUtils.getURIMapIfEnabled(rootEditor);
        m_tree.setURIMap(uriMap);
        
        TaxonomyEditabilityModel taxEditabilityModel = (TaxonomyEditabilityModel)rootEditor.
            getProperty(TaxonomyEditabilityModel.TYPE);
        // When the parent has no TaxonomyEditabilityModel, a new TaxonomyEditability is created,
        // so the tree, the menus and the commands still share one instance.
        if (taxEditabilityModel != null) {
            m_editability = taxEditabilityModel.getTaxonomyEditability();
        } else {
            m_editability = new TaxonomyEditability();
        }
        m_tree.setTaxonomyEditability(m_editability);
        
        // A JTree shows tooltips only after it has been registered with the shared ToolTipManager.
        ToolTipManager.sharedInstance().registerComponent(m_tree);
    }
    
    private void initListeners()
    {
        Editor rootEditor = getParent();
        // The pane receives every model event and every selection change of the parent editor;
        // eventOccurred and modelSelectionChanged decide which ones matter.
        rootEditor.getModelEventManager().addModelEventListener(this);
        rootEditor.getModelSelectionManager().addModelSelectionListener(this);

        // Every selection change, whether made by the user or by selectTreeNode, recomputes the
        // menus and may announce a new document.
        m_tree.getSelectionModel().addTreeSelectionListener(
            new TreeSelectionListener() {
                public void valueChanged(TreeSelectionEvent e) {
                    treeSelectionChanged();
                }
            }
        );
        m_tree.addKeyListener(
            new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    // Delete starts the same detach as the popup item but skips that item's
                    // enabled check; removeRefDoc still applies its own editability filter.
                    if (m_editable && e.getKeyCode() == KeyEvent.VK_DELETE) {
                        removeRefDoc();
                    }
                }
            }
        );
        
        // The listener is attached to the scroll pane, because getComponent returns it, so a
        // selection cached while the pane was hidden is applied when the pane appears.
        getComponent().addComponentListener(
            new ComponentAdapter() {
                public void componentShown(ComponentEvent e) {
                    DTSEditorPane.this.componentShown();
                }
            }
        );
        
        // The supporter is created last here; eventOccurred calls it on every event from then on.
        m_seqComSupporter = new SequenceCommandSupporter();
        m_seqComSupporter.setExecutor(this);
    }
    
    private void initMenus()
    {
        final Editor rootEditor = getParent();
        
        // ツールバー
        DefaultMenuProvider provider = new DefaultMenuProvider();
        // The toolbar provider is registered with the menu manager only if ToolMenuInfo has
        // children after being added to it.
        ToolMenuInfo toolMenu = new ToolMenuInfo();
        provider.addMenu(toolMenu);
        if (toolMenu.getChildCount() > 0) {
            rootEditor.getMenuManager().addMenuProvider(provider);
        }

        // リンクベースの追加
        m_addLinkbaseMenu = new AddLinkbaseMenuInfo();
        // Six slots indexed by link type value, enough for the values 0 to 5.
        m_addLinkbaseInfos = new DefaultMenuItemInfo[6];
        short[] linkTypes = getLinkTypes();
        // Worked example: with LINK_TYPES the loop visits 1, 3, 2, 4 and 5, fills slots 1 to 5 and
        // adds children in that order. Slot 0 is filled only when LINK_TYPES_UL supplies 0.
        for (int i = 0; i < linkTypes.length; i++) {
            // Copied into a final local so that each anonymous executor keeps its own link type.
            final short linkType = linkTypes[i];
            // The item id ends with the numeric link type, for example menu.edit.addlinkbase.3.
            m_addLinkbaseInfos[linkType] = new DefaultMenuItemInfo("menu.edit.addlinkbase." + linkType);
            m_addLinkbaseInfos[linkType].setMenuString(MessageCreator.createMessage(LINK_NAME_KEYS[linkType]));
            m_addLinkbaseInfos[linkType].setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo menuItemInfo) {
                    addLinkbase(linkType);
                }
            });
            m_addLinkbaseMenu.addChild(m_addLinkbaseInfos[linkType]);
        }

        // リンクベースのタイプ変更
        m_changeLinkbaseTypeMenu = new ChangeLinkbaseTypeMenuInfo();
        // Same layout as the add items and built from the same linkTypes array, so both submenus
        // always list the same types in the same order.
        m_changeLinkbaseTypeInfos = new DefaultMenuItemInfo[6];
        for (int i = 0; i < linkTypes.length; i++) {
            final short linkType = linkTypes[i];
            m_changeLinkbaseTypeInfos[linkType] = new DefaultMenuItemInfo("menu.edit.changelinkbasetype." + linkType);
            m_changeLinkbaseTypeInfos[linkType].setMenuString(MessageCreator.createMessage(LINK_NAME_KEYS[linkType]));
            m_changeLinkbaseTypeInfos[linkType].setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo menuItemInfo) {
                    changeLinkbaseType(linkType);
                }
            });
            m_changeLinkbaseTypeMenu.addChild(m_changeLinkbaseTypeInfos[linkType]);
        }
        
        m_removeRefDocInfo = new DetachRefDocMenuItemInfo();
        m_removeRefDocInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                removeRefDoc();
            }
        });
        
        m_changeEditabilityInfo = new ChangeEditabilityMenuItemInfo();
        m_changeEditabilityInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                changeEditability();
            }
        });
        
        m_changeTargetInfo = new ChangeTargetMenuItemInfo();
        m_changeTargetInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                changeTarget();
            }
        });
        
        m_saveInfo = new SaveMenuItemInfo();
        // The save item loses its menu icon, toolbar icons and accelerator, so in this popup it
        // shows only text and has no key binding.
        m_saveInfo.setMenuIcon(null);
        m_saveInfo.setToolbarSmallIcon(null);
        m_saveInfo.setToolbarLargeIcon(null);
        m_saveInfo.setAccelerator(null);
        m_saveInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                save();
            }
        });
        
        m_propInfo = new SystemIdMenuItemInfo();
        m_propInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                property();
            }
        });
        
        m_prefixInfo = new PrefixMapSettingMenuItemInfo();
        m_prefixInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                prefixSetting();
            }
        });
        
        m_sLocationInfo = new SchemaLocationSettingMenuItemInfo();
        m_sLocationInfo.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItemInfo) {
                schemaLocationSetting();
            }
        });
        
        // The popup is built from the item objects stored in the fields, so updateMenu can enable
        // or disable entries without rebuilding the popup.
        DefaultPopupMenuCreator creator = new DefaultPopupMenuCreator((JComponent)getComponent());
        
        creator.addMenuItem(m_addLinkbaseMenu);
        creator.addMenuItem(m_changeLinkbaseTypeMenu);
        creator.addSeparator();
        creator.addMenuItem(m_removeRefDocInfo);
        creator.addSeparator();
        creator.addMenuItem(m_prefixInfo);
        creator.addMenuItem(m_sLocationInfo);
        
        // The editability and target items are placed in the popup only in GL mode or when the
        // parent allows editing all files. Otherwise they still exist and updateMenu still sets
        // them, but they are not shown.
        if (TaxonomyEditor.GL_MODE_ENABLED || isFileEditAllEnabled()) {
            creator.addSeparator();
            creator.addMenuItem(m_changeEditabilityInfo);
            creator.addMenuItem(m_changeTargetInfo);
        }
        
        // The save item appears only when the consortium flag is on.
        if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
            creator.addSeparator();
            creator.addMenuItem(m_saveInfo);
        }
        creator.addSeparator();
        creator.addMenuItem(m_propInfo);
        
        // clear only empties the creator after the popup is built; the menu objects stay reachable
        // through the fields.
        m_popupMenu = creator.createPopupMenu();
        creator.clear();
        // Depending on the platform, the popup trigger comes on press or on release, so both
        // events are forwarded and showPopupMenu checks isPopupTrigger.
        m_tree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showPopupMenu(e);
            }
            public void mouseReleased(MouseEvent e) {
                showPopupMenu(e);
            }
        });
    }
    
    private short[] getLinkTypes()
    {
        // The list is chosen on every call from the parent's current setting, so results can
        // differ over time. This is why eventOccurred rebuilds the menus on OPTION_FILE_CHANGED.
        if (isFileEditUserLinkEnabled()) return LINK_TYPES_UL;
        else return LINK_TYPES;
    }
    
    /**
     * ポップアップメニューを表示する。
     *
     * @param e MouseEventオブジェクト
     */
    protected void showPopupMenu(MouseEvent e)
    {
        // Read-only panes never show the popup.
        if (!m_editable) return;
        if (!e.isPopupTrigger()) return;
        
        TreePath path = m_tree.getPathForLocation(e.getX(), e.getY());
        // Right-clicking a row outside the selection selects only that row first, so the menu acts
        // on the clicked row. Right-clicking inside a multi-selection keeps the whole selection.
        if (path != null && !m_tree.isPathSelected(path)) {
            JTreeUtils.select(m_tree, path);
        }
        
        m_popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }
    
    /**
     * Works out which popup items are enabled from the lead selected node: it first disables
     * everything and then enables items rule by rule. It runs on every selection change and after
     * a file option change.
     */
    protected void updateMenu()
    {
        short[] linkTypes = getLinkTypes();
        
        TreeNode targetNode;
        
        // Only slots named by getLinkTypes are touched, because the other slots may be null.
        for (int i = 0; i < linkTypes.length; i++) {
            short linkType = linkTypes[i];
            m_addLinkbaseInfos[linkType].setEnabled(false);
            m_changeLinkbaseTypeInfos[linkType].setEnabled(false);
        }
        m_removeRefDocInfo.setEnabled(false);
        m_changeEditabilityInfo.setEnabled(false);
        m_changeTargetInfo.setEnabled(false);
        m_saveInfo.setEnabled(false);
        m_propInfo.setEnabled(false);
        m_prefixInfo.setEnabled(false);
        m_sLocationInfo.setEnabled(false);
        
        // Only the node that JTreeUtils reports as selected drives the rules below, even when
        // several rows are selected.
        targetNode = JTreeUtils.getSelectedTreeNode(m_tree);
        if (targetNode != null) {
            final TreeNode ownerNode = targetNode.getParent();
            
            // Rules based on the parent node: detach and change type need the parent to be a type
            // 1 XBRLDocumentNode, and edit rights are checked on the parent's document, not on the
            // selected one.
            if (ownerNode instanceof XBRLDocumentNode) {
                XBRLDocumentNode refNode = null;
                XBRLDocument refDoc = null;
                refNode = (XBRLDocumentNode) ownerNode;
                refDoc = refNode.getDocument();
                if (refNode.getType() == 1) {
                    m_removeRefDocInfo.setEnabled(
                        m_editability == null || m_editability.isEditable(refDoc)
                    );
                    if (targetNode instanceof XBRLDocumentNode) {
                        XBRLDocumentNode targetNode2 = (XBRLDocumentNode) targetNode;
                        XBRLDocument doc = targetNode2.getDocument();
                        if (doc instanceof Linkbase && doc.getXLinkDecls().size() == 0) {
                            /*
                             * リンクベースが空の場合のみ，以下のことを許可する。
                             */
                            short linkType = XBRLDocumentNode.getLinkType(targetNode2.getType());
                            // Example: with LINK_TYPES and an empty linkbase whose node maps to
                            // link type 2, items 1, 3, 4 and 5 are enabled and item 2 stays
                            // disabled; changeLinkbaseType also skips a type equal to the current
                            // one.
                            for (int i = 0; i < linkTypes.length; i++) {
                                short aType = linkTypes[i];
                                if (aType != linkType) {
                                    m_changeLinkbaseTypeInfos[aType].setEnabled(
                                        m_editability == null || m_editability.isEditable(refDoc)
                                    );
                                }
                            }
                        }
                    }
                }
            }
            // Rules based on the selected node itself: adding linkbases needs a type 1 node, and
            // the editability, target, save, property, prefix and schema location items test the
            // selected document.
            if (targetNode instanceof XBRLDocumentNode) {
                XBRLDocumentNode refNode = null;
                XBRLDocument refDoc = null;
                refNode = (XBRLDocumentNode) targetNode;
                refDoc = refNode.getDocument();
                if (refNode.getType() == 1) {
                    for (int i = 0; i < linkTypes.length; i++) {
                        short linkType = linkTypes[i];
                        m_addLinkbaseInfos[linkType].setEnabled(
                            m_editability == null || m_editability.isEditable(refDoc)
                        );
                    }
                }
                // Editability can be switched in either direction, so this item is not tied to the
                // current state; it only excludes the XBRL standard schemas and a null
                // editability.
                m_changeEditabilityInfo.setEnabled(
                    m_editability != null && !XWandUtils.isXbrlStdXMLSchema(refDoc)
                );
                // The target item requires an editable, non-standard document whose document type
                // is an XML schema.
                m_changeTargetInfo.setEnabled(
                    m_editability != null && 
                    m_editability.isEditable(refDoc) && 
                    !XWandUtils.isXbrlStdXMLSchema(refDoc) &&
                    refDoc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA
                );
                // One condition shared by four items: editability is known, the document is
                // editable, and it is not an XBRL standard schema.
                boolean saveAndProps = 
                    m_editability != null && 
                    m_editability.isEditable(refDoc) && 
                    !XWandUtils.isXbrlStdXMLSchema(refDoc);
                m_saveInfo.setEnabled(saveAndProps);
                m_propInfo.setEnabled(saveAndProps);
                m_prefixInfo.setEnabled(saveAndProps);
                m_sLocationInfo.setEnabled(saveAndProps);
            }
        }
        
        // Each submenu is enabled only if at least one of its children ended up enabled, so a
        // submenu with no usable entries cannot be opened.
        m_addLinkbaseMenu.setEnabled(hasAvailableChildItem(m_addLinkbaseMenu));
        m_changeLinkbaseTypeMenu.setEnabled(hasAvailableChildItem(m_changeLinkbaseTypeMenu));
    }
    
    /**
     * Returns true at the first enabled child and skips null children; a menu with no children
     * gives false.
     */
    private boolean hasAvailableChildItem(DefaultMenuInfo menu)
    {
        int count = menu.getChildCount();
        for (int i = 0; i < count; i++) {
            MenuItemInfo item = menu.getChild(i);
            if (item != null && item.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Selects the node or nodes that hold the given document.
     */
    private void selectXBRLDocument(XBRLDocument xbrlDoc)
    {
        selectTreeNode(xbrlDoc);
    }
    
    /**
     * Selects every tree node whose user object is the given object; a null object leaves the
     * selection unchanged.
     */
    private void selectTreeNode(Object userObject)
    {
        if (userObject != null) {
            DefaultMutableTreeNode[] nodes = JTreeUtils.getObjectHolderTreeNodes(m_tree, userObject);
            JTreeUtils.select(m_tree, nodes);
            // If no node holds the object, treeSelectionChanged is called directly, so m_xbrlDoc,
            // the menus and the other panes match whatever selection is left.
            if (nodes.length == 0) {
                treeSelectionChanged();
            }
        }
    }

    /**
     * Multi-object form of selectTreeNode, used after several linkbases change type.
     */
    private void selectTreeNodes(Object[] userObjs)
    {
        List nodes = new ArrayList();
        for (int i = 0; i < userObjs.length; i++) {
            Object userObj = userObjs[i];
            DefaultMutableTreeNode[] ns = JTreeUtils.getObjectHolderTreeNodes(m_tree, userObj);
            
            /*
             * 同じノードを重複して選択しないようにする。
             */
            for (int k = 0; k < ns.length; k++) {
                if (!nodes.contains(ns[k])) nodes.add(ns[k]);
            }
        }
        TreeNode[] newNodes = new TreeNode[nodes.size()];
        nodes.toArray(newNodes);
        JTreeUtils.select(m_tree, newNodes);
        // Same fallback as in selectTreeNode when none of the objects is found in the tree.
        if (newNodes.length == 0) {
            treeSelectionChanged();
        }
    }
    
    /**
     * 参照をとり外す。
     */
    protected void removeRefDoc()
    {
        try {
            // The remove function is looked up once. If it is missing, every qualifying selected
            // node gets its own error dialog and nothing is removed.
            RemoveSchemaLinkbaseFunction function =
                (RemoveSchemaLinkbaseFunction)getParent().getFunctionManager().
                    findFunction(RemoveSchemaLinkbaseFunction.TYPE);
            
            // Selected items are grouped by owner: linkbasesMap maps an owner schema to its
            // selected linkbases, and schemasMap maps a parent schema to its selected child
            // schemas, so one function call detaches them all.
            Map linkbasesMap = new HashMap();
            Map schemasMap = new HashMap();
            
            TreeNode[] selectedNodes = JTreeUtils.getSelectedTreeNodes(m_tree);
            for (int i = 0; i < selectedNodes.length; i++) {
                DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)selectedNodes[i];
                // The owner is the node's parent in the tree. A node without a parent gets a null
                // owner object and matches neither branch below.
                DefaultMutableTreeNode ownerNode = (DefaultMutableTreeNode)selectedNode.getParent();
                Object selectedObject = selectedNode.getUserObject();
                Object ownerObject = ownerNode != null ? ownerNode.getUserObject() : null;
                if (selectedObject instanceof Linkbase && ownerObject instanceof XMLSchema) {
                    XMLSchema owner = (XMLSchema)ownerObject;
                    Linkbase linkbase = (Linkbase)selectedObject;
                    // Only references whose owner is editable, or all of them when editability is
                    // null, are collected; the rest are skipped without a message.
                    if (
                        m_editability == null ||
                        m_editability.isEditable(owner)
                    ) {
                        if (function == null) {
                            MessageDialog.showMessageDialog(
                                getComponent(),
                                MessageCreator.createMessage(
                                    "taxeditor.msg.canNotDetachLinkbase",
                                    new Object[]{selectedNode.toString()}
                                ),
                                JOptionPane.ERROR_MESSAGE
                            );
                        } else {
                            // Creates the list the first time an owner appears, so several
                            // selected linkbases of one schema share one list.
                            List list = (List)linkbasesMap.get(owner);
                            if (list == null) {
                                list = new ArrayList();
                                linkbasesMap.put(owner, list);
                            }
                            list.add(linkbase);
                        }
                    }
                } else if (selectedObject instanceof XMLSchema && ownerObject instanceof XMLSchema) {
                    XMLSchema parent = (XMLSchema)ownerObject;
                    XMLSchema schema = (XMLSchema)selectedObject;
                    if (
                        m_editability == null ||
                        m_editability.isEditable(parent)
                    ) {
                        if (function == null) {
                            MessageDialog.showMessageDialog(
                                getComponent(),
                                MessageCreator.createMessage(
                                    "taxeditor.msg.canNotDetachSchema",
                                    new Object[]{selectedNode.toString()}
                                ),
                                JOptionPane.ERROR_MESSAGE
                            );
                        } else {
                            List list = (List)schemasMap.get(parent);
                            if (list == null) {
                                list = new ArrayList();
                                schemasMap.put(parent, list);
                            }
                            list.add(schema);
                        }
                    }
                }
            }
            
            // Removal happens only if the function exists, something was collected and the user
            // answers Yes to the cannot-be-undone warning; nothing is asked when no item
            // qualified.
            if (
                function != null && 
                (linkbasesMap.size() > 0 || schemasMap.size() > 0) &&
                JOptionPane.showConfirmDialog(
                    getParent().getComponent(),
                    MessageCreator.createMessage("taxeditor.msg.canNotUndoOperationOkOrNot", new Object[0]),
                    MessageCreator.createMessage("taxeditor.panel.confirmation"),
                    JOptionPane.YES_NO_OPTION
                ) == JOptionPane.YES_OPTION
            ) {
                function.removeSchemasLinkbases(schemasMap, linkbasesMap);
            }
            
        } catch (Exception e) {
            // Any exception, including one from the remove function, is shown as an error dialog
            // with its message.
            MessageDialog.showMessageDialog(
                getComponent(), 
                e.getMessage(), 
                JOptionPane.ERROR_MESSAGE
            );
        }
    }
    
    /**
     * リンクベースを追加する。<br>
     * スキーマファイルが選択されている時のみ機能する。
     *
     * @param linkType リンクタイプ
     */
    protected void addLinkbase(short linkType)
    {
        // Works only on the single selected node; if its user object is not an XMLSchema, nothing
        // happens.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)JTreeUtils.getSelectedTreeNode(m_tree);
        Object ownerObject = node != null ? node.getUserObject() : null;
        
        try {
            if (ownerObject instanceof XMLSchema) {
                XMLSchema owner = (XMLSchema)ownerObject;
                if (
                    m_editability == null ||
                    m_editability.isEditable(owner)
                ) {
                    // The new file name comes from XWandUtils for this link type and is resolved
                    // against the schema's own system id, so the new linkbase sits beside the
                    // schema.
                    String systemId = URIUtils.toAbsoluteURIString(
                        owner.getSystemId(),
                        XWandUtils.getLinkFileName(owner.getSystemId(), linkType)
                    );
                    Linkbase linkbase = LinkbaseUtils.createLinkbase(owner, linkType, null);
                    linkbase.setSystemId(systemId);
    
                    // While a linkbase of this type with the same file name exists, a counter is
                    // inserted before the last four characters of the original id. If the id ends
                    // in x.xml, the attempts are x2.xml, x3.xml and so on; each attempt rebuilds
                    // from the original id, so counters never pile up.
                    int seq = 2;
                    while (XWandUtils.hasSameLinkbaseFileName(owner, linkType, linkbase.getSystemId())) {
                        int len = systemId.length();
                        linkbase.setSystemId(
                            systemId.substring(0, len-4) + (seq++) + systemId.substring(len-4)
                        );
                    }
                    
                    // The command names this pane as its source, so eventOccurred ignores the
                    // document event it causes. The pane therefore reloads the tree and selects
                    // the new linkbase itself, and only when the command reports success.
                    if (executeCommand(
                        new LinkbaseAddCommand(
                            this,
                            new XMLSchemaModel(owner), 
                            linkType, 
                            new LinkbaseModel(linkbase),
                            new LinkbaseModel(null),
                            m_editability
                        )
                    )) {
                        taxonomyChanged(m_taxonomySetModel);
                        selectTreeNode(linkbase);
                    }
                }
            }
        
        } catch (Exception e) {
            MessageDialog.showMessageDialog(
                getComponent(), 
                e.getMessage(), 
                JOptionPane.ERROR_MESSAGE
            );
        }
    }
    
    /**
     * リンクベースのタイプを変更する。<br>
     *
     * @param newLinkType 新しいリンクタイプ
     */
    protected void changeLinkbaseType(short newLinkType)
    {
        // Every selected node is examined, so several empty linkbases can change type in one
        // sequence command.
        TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes(m_tree);
        DefaultSequenceCommand cmd = new DefaultSequenceCommand(
            this, 
            MessageCreator.createMessage(
                "taxeditor.command.changeLinkbaseType"
            )
        );
        // With this flag set, an error in one step stops the remaining steps of the sequence.
        cmd.setAbortWhenErrorOccurred(true);
        
        List linkbases = new ArrayList();
        
        for (int i = 0; i < nodes.length; i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes[i];
            Object userObj = node != null ? node.getUserObject() : null;
            DefaultMutableTreeNode parentNode = 
                node != null ? (DefaultMutableTreeNode) node.getParent() : null;
            Object parentObj = parentNode != null ? parentNode.getUserObject() : null;
            
            if (
                parentObj instanceof XMLSchema &&
                userObj instanceof Linkbase &&
                node instanceof XBRLDocumentNode
            ) {
                /*
                 * リンクベースが選択された場合のみ，タイプ変更をコマンドコンテナ
                 * に追加していく。
                 */
                XMLSchema owner = (XMLSchema) parentObj;
                Linkbase linkbase = (Linkbase) userObj;
                short currentLinkType = XBRLDocumentNode.getLinkType(
                    ((XBRLDocumentNode)node).getType()
                );
                // A linkbase changes type only if its owner is editable (or editability is null),
                // it holds no XLink declarations and the new type differs; these match the rules
                // updateMenu uses to enable the item.
                if (
                    (m_editability == null || 
                        m_editability.isEditable(owner)) &&
                    linkbase.getXLinkDecls().size() == 0 &&
                    newLinkType != currentLinkType
                ) {
                    // A type change is a removal under the current type followed by adding the
                    // same Linkbase object under the new type, both appended in that order.
                    LinkbaseRemoveCommand rcmd = new LinkbaseRemoveCommand(
                        this, new XMLSchemaModel(owner), currentLinkType,
                        new LinkbaseModel(linkbase), null
                    );
                    LinkbaseAddCommand acmd = new LinkbaseAddCommand(
                        this, new XMLSchemaModel(owner), newLinkType,
                        new LinkbaseModel(linkbase),
                        new LinkbaseModel(null),
                        null
                    );
                    cmd.addCommand(rcmd);
                    cmd.addCommand(acmd);
                    linkbases.add(linkbase);
                }
            }
        }
        
        try {
            // On success the tree is reloaded and the changed linkbases are selected again; a
            // false result leaves the tree unchanged.
            if (executeCommand(cmd)) {
                Linkbase[] lbs = new Linkbase[linkbases.size()];
                linkbases.toArray(lbs);
                taxonomyChanged(m_taxonomySetModel);
                selectTreeNodes(lbs);
            }
        } catch (Exception e) {
            MessageDialog.showMessageDialog(
                getComponent(), 
                e.getMessage(), 
                JOptionPane.ERROR_MESSAGE
            );
        }
    }
    
    /**
     * Both flags are read from the parent editor through TEUtils on every call and are not cached.
     */
    public boolean isFileEditAllEnabled()
    {
        return TEUtils.isFileEditAllEnabled(getParent());
    }
    
    public boolean isFileEditUserLinkEnabled()
    {
        return TEUtils.isFileEditUserLinkEnabled(getParent());
    }
    
    /**
     * プレフィックスを設定する。
     */
    protected void prefixSetting()
    {
        // Acts on the single selected node; if the function is not installed or the node holds no
        // XBRLDocument, the call does nothing.
        PrefixEditFunction function = (PrefixEditFunction)getParent().
            getFunctionManager().findFunction(PrefixEditFunction.TYPE);
        if (function != null) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                JTreeUtils.getSelectedTreeNode(m_tree);
            Object userObject = node != null ? node.getUserObject() : null;
            if (userObject instanceof XBRLDocument) {
                function.edit((XBRLDocument)userObject);
            }
        }
    }

    /**
     * スキーマロケーションを設定する。
     */
    protected void schemaLocationSetting()
    {
        // Same pattern as prefixSetting, using the schema location function.
        SchemaLocationEditFunction function = (SchemaLocationEditFunction)getParent().
            getFunctionManager().findFunction(SchemaLocationEditFunction.TYPE);
        if (function != null) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                JTreeUtils.getSelectedTreeNode(m_tree);
            Object userObject = node != null ? node.getUserObject() : null;
            if (userObject instanceof XBRLDocument) {
                function.edit((XBRLDocument)userObject);
            }
        }
    }
    
    /**
     * スキーマファイル編集可能フラグを設定する。
     */
    protected void changeEditability()
    {
        // Without editability information there is nothing to switch.
        if (m_editability == null) {
            return;
        }
        
        // The two lists preview the state after the switch; they start as every schema in the
        // taxonomy set that is now editable, and every schema that is now a target.
        List editableSchemas = new ArrayList();
        List targetSchemas = new ArrayList();
        
        XBRLDocumentList list = m_taxonomySetModel.getTaxonomySet().getAllSchemas();
        for (int i = 0, s = list.size(); i < s; i++) {
            XMLSchema schema = (XMLSchema) list.get(i);
            if (m_editability.isEditable(schema)) {
                editableSchemas.add(schema);
            }
            if (m_editability.getTargetSchemas().contains(schema)) {
                targetSchemas.add(schema);
            }
        }

        // Selected schemas are switched in the preview: a non-editable one becomes editable, and
        // an editable one loses both its editable and its target status. Selected linkbases play
        // no part in this check.
        TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes(m_tree);
        for (int i = 0; i < nodes.length; i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes[i];
            Object userObj = node != null ? node.getUserObject() : null;
            if (userObj instanceof XMLSchema) {
                XMLSchema schema = (XMLSchema) userObj;
                if (!m_editability.isEditable(schema)) {
                    /*
                     * 編集不可 → 編集可
                     */
                    editableSchemas.add(schema);
                } else {
                    /*
                     * 編集可 → 編集不可
                     */
                    editableSchemas.remove(schema);
                    targetSchemas.remove(schema);
                }
            }
        }
        
        // Example: schema A is editable and a target, and schema B is neither. Selecting only A
        // empties both lists, so the error is shown and no command is built.
        if (editableSchemas.size() == 0 || targetSchemas.size() == 0) {
            /*
             * 編集可能なスキーマまたはターゲットのスキーマがなくなる場合
             */
            MessageDialog.showMessageDialog(
                getComponent(), 
                MessageCreator.createMessage(
                    "taxeditor.msg.atLeastOneSchemaMustBeEditable"
                ), 
                JOptionPane.ERROR_MESSAGE
            );
            return;
        }
        
        // All actual changes are collected into one sequence command and run by a single
        // executeCommand call.
        DefaultSequenceCommand cmd = new DefaultSequenceCommand(
            this, 
            MessageCreator.createMessage(
                "taxeditor.command.changeEditability"
            )
        );
        
        try {
            // Each selected linkbase or schema is switched to the opposite state. An XBRL standard
            // schema produces an error dialog and is left out, while the other nodes still go into
            // the sequence.
            for (int i = 0; i < nodes.length; i++) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes[i];
                Object userObj = node != null ? node.getUserObject() : null;
                if (userObj instanceof Linkbase) {
                    Linkbase linkbase = (Linkbase) userObj;
                    if (m_editability.isEditable(linkbase)) {
                        cmd.addCommand(new EditabilityChangeToUnEditableCommand(this, m_editability, linkbase));
                    } else {
                        cmd.addCommand(new EditabilityChangeToEditableCommand(this, m_editability, linkbase));
                    }
                } else if (userObj instanceof XMLSchema) {
                    XMLSchema schema = (XMLSchema) userObj;
                    if (XWandUtils.isXbrlStdXMLSchema(schema)) {
                        MessageDialog.showMessageDialog(
                            getComponent(), 
                            MessageCreator.createMessage(
                                "taxeditor.msg.xbrlStdSchemaCanNotBecomeEditable"
                            ), 
                            JOptionPane.ERROR_MESSAGE
                        );
                    } else if (m_editability.isEditable(schema)) {
                        cmd.addCommand(new EditabilityChangeToUnEditableCommand(this, m_editability, schema));
                    } else {
                        cmd.addCommand(new EditabilityChangeToEditableCommand(this, m_editability, schema));
                    }
                }
            }
            
            if (executeCommand(cmd)) {
                // なにもしない
            }
        } catch (Exception e) {
            MessageDialog.showMessageDialog(
                getComponent(), 
                e.getMessage(), 
                JOptionPane.ERROR_MESSAGE
            );
        }
    }
    
    /**
     * スキーマファイルをターゲットとする／しないを変更する。
     */
    protected void changeTarget()
    {
        if (m_editability == null) {
            return;
        }
        
        DefaultSequenceCommand cmd = new DefaultSequenceCommand(
            this, 
            MessageCreator.createMessage(
                "taxeditor.command.changeTarget"
            )
        );
        
        try {
            TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes(m_tree);
            // Each selected schema adds two target commands to the same sequence, one without a
            // class argument and one with DerivedType.class; nodes that are not schemas are
            // ignored.
            for (int i = 0; i < nodes.length; i++) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes[i];
                Object userObj = node != null ? node.getUserObject() : null;
                if (userObj instanceof XMLSchema) {
                    XMLSchema schema = (XMLSchema) userObj;
                    cmd.addCommand(new EditabilityChangeToTargetCommand(this, m_editability, schema));
                    cmd.addCommand(new EditabilityChangeToTargetCommand(this, m_editability, schema, DerivedType.class));
                }
            }
            
            if (executeCommand(cmd)) {
                // なにもしない
            }
        } catch (Exception e) {
            MessageDialog.showMessageDialog(
                getComponent(), 
                e.getMessage(), 
                JOptionPane.ERROR_MESSAGE
            );
        }
    }
    
    /**
     * 保存。
     */
    protected void save()
    {
        // Saves each selected document that the editability state marks as editable, one save call
        // per document; nothing happens if the save function is not installed.
        SaveFunction function = (SaveFunction)getParent().
            getFunctionManager().findFunction(SaveFunction.TYPE);
        if (function != null) {
            TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes(m_tree);
            for (int i = 0; i < nodes.length; i++) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes[i];
                Object userObj = node != null ? node.getUserObject() : null;
                if (userObj instanceof XBRLDocument) {
                    XBRLDocument doc = (XBRLDocument) userObj;
                    if (m_editability.isEditable(doc)) {
                        function.save(doc);
                    }
                }
            }
        }
    }
    
    /**
     * プロパティ表示。
     */
    protected void property()
    {
        // A selected linkbase shows the properties of its parent schema; if XWandUtils finds no
        // parent schema, nothing is shown.
        PropertyFunction function = (PropertyFunction)getParent().
            getFunctionManager().findFunction(PropertyFunction.TYPE);
        if (function != null) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                JTreeUtils.getSelectedTreeNode(m_tree);
            Object userObject = node != null ? node.getUserObject() : null;
            if (userObject instanceof XMLSchema) {
                function.showProperty((XMLSchema)userObject);
            } else if (userObject instanceof Linkbase) {
                XMLSchema schema = XWandUtils.getParentSchema((Linkbase)userObject);
                if (schema != null) {
                    function.showProperty(schema);
                }
            }
        }
    }
    
    /**
     * Finds the selected document from the lead node, refreshes the menus and, when the document
     * changed, tells the parent editor's other panes.
     */
    protected void treeSelectionChanged()
    {
        XBRLDocument oldDocument = m_xbrlDoc;
        m_xbrlDoc = null;
        
        // Starts as a schema model holding null, which is what gets sent when the selection leaves
        // every document node.
        XBRLDocumentModel xbrlDocumentModel = new XMLSchemaModel(null);
        
        TreeNode selectedNode = JTreeUtils.getSelectedTreeNode(m_tree);
        if (selectedNode != null && selectedNode instanceof XBRLDocumentNode) {
            XBRLDocumentNode xbrlDocNode = (XBRLDocumentNode) selectedNode;
            // Type 1 nodes are cast to XMLSchema and types 2 to 6 and 8 to Linkbase; any other
            // node type leaves m_xbrlDoc null.
            if (xbrlDocNode.getType() == 1) {
                XMLSchema xbrlDoc = (XMLSchema)xbrlDocNode.getDocument();
                m_xbrlDoc = xbrlDoc;
                xbrlDocumentModel = new XMLSchemaModel(xbrlDoc);
            } else if (
                xbrlDocNode.getType() == 3 ||
                xbrlDocNode.getType() == 4 ||
                xbrlDocNode.getType() == 2 ||
                xbrlDocNode.getType() == 5 ||
                xbrlDocNode.getType() == 6 ||
                xbrlDocNode.getType() == 8
            ) {
                Linkbase xbrlDoc = (Linkbase)xbrlDocNode.getDocument();
                m_xbrlDoc = xbrlDoc;
                xbrlDocumentModel = new LinkbaseModel(xbrlDoc);
            }
        }

        // Menus are updated on every call, before the change check, because they depend on the
        // selected node and its parent and not only on the document.
        updateMenu();
        
        /*
         * 直前に選択されていたノードと同じ場合は何も通知しない
         */
        if (m_xbrlDoc != oldDocument) {
            getParent().getModelSelectionManager().fireModelSelectionChanged(this, xbrlDocumentModel);
        }
    }
    
    /**
     * Selects the document only if it differs from the current one, so a selection coming back
     * from another pane is not applied a second time.
     */
    private void documentSelectionChanged(XBRLDocument xbrlDoc)
    {
        if (xbrlDoc != m_xbrlDoc) {
            selectXBRLDocument(xbrlDoc);
        }
    }
    
    /**
     * While hidden, only the most recent request is kept; earlier ones are overwritten.
     */
    private void documentSelectionChangedNotShowing(XBRLDocument xbrlDoc)
    {
        m_documentSelectionCache = xbrlDoc;
    }
    
    /**
     * Reloads the tree from the given taxonomy set and tries to keep the selection. The pending
     * hidden selection and the cached selected document are reset first.
     */
    protected void taxonomyChanged(TaxonomySetModel taxonomySetModel)
    {
        m_taxonomySetModel = taxonomySetModel;
        m_documentSelectionCache = null;
        m_xbrlDoc = null;
        
        // The selected node is captured before loadTaxonomySet; afterwards the node holding the
        // same user object is searched for and selected.
        DefaultMutableTreeNode sn = (DefaultMutableTreeNode)JTreeUtils.getSelectedTreeNode(m_tree);
        
        TaxonomySet taxonomySet = m_taxonomySetModel.getTaxonomySet();
        m_tree.loadTaxonomySet(taxonomySet);
        m_tree.repaint();
        JTreeUtils.expandAllTreeNode(m_tree, 3);
        
        // m_xbrlDoc was cleared above, so if this reselection reaches treeSelectionChanged, the
        // document counts as changed and is announced again.
        if (sn != null) {
            selectTreeNode(sn.getUserObject());
        }
    }
    
    /**
     * Called when the scroll pane becomes visible. It applies the selection cached by
     * documentSelectionChangedNotShowing and then clears it, so it runs only once.
     */
    final void componentShown()
    {
        if (m_documentSelectionCache != null) {
            documentSelectionChanged(m_documentSelectionCache);
            m_documentSelectionCache = null;
        }
    }
    
    /**
     * このエディタのコンポーネントを返す。<br>
     *
     * @return このエディタのコンポーネント
     */
    public Component getComponent()
    {
        // The scroll pane, not the tree, is this pane's component; the component listener and the
        // dialogs use it as their parent.
        return scrollPane;
    }

    /**
     * 他エディタでのモデル選択変化を受けるメソッド。
     *
     * @param source 変化の発生源
     * @param model 選択されたモデル
     *
     * @see com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener#modelSelectionChanged(java.lang.Object, com.belnonex.xml.xbrl.framework.common.model.Model)
     */
    public void modelSelectionChanged(Object source, Model model)
    {
        // A selection from an element declaration list pane carries the schema of the chosen
        // element. It is applied at once if the pane is visible, otherwise cached until
        // componentShown.
        if (
            model.isModelTypeSupported(XMLSchemaModel.TYPE) &&
            (source instanceof ElementDeclListEditorPane || 
                    source instanceof ElementDeclListTableEditorPane)
        ) {
            XMLSchema doc = ((XMLSchemaModel) model).getXMLSchema();
            if (getComponent().isShowing()) {
                documentSelectionChanged(doc);
            } else {
                documentSelectionChangedNotShowing(doc);
            }
        } else if (
            source != this &&
            model.isModelTypeSupported(XBRLDocumentModel.TYPE)
        ) {
            Class cl = model.getClass();
            // Classes are compared exactly, so subclasses of XMLSchemaModel or LinkbaseModel are
            // ignored here.
            if (
                cl == XMLSchemaModel.class ||
                cl == LinkbaseModel.class
            ) {
                XBRLDocumentModel xModel = (XBRLDocumentModel) model;
                documentSelectionChanged(xModel.getDocument());
                // If the sender asked for focus and this pane is not selected, it becomes selected
                // after the tree selection has been updated.
                if (!isSelected() && xModel.isFocusRequested()) {
                    setSelected(true);
                }
            }
        }
    }
    
    /**
     * Called through the sequence supporter when a command sequence ends, to apply an editor view
     * that arrived during the sequence. The finally block clears the cache even if setEditorView
     * throws, so an old view is never applied again.
     */
    public void sequenceEnded()
    {
        if (m_editorViewCache != null) {
            try {
                m_tree.setEditorView(m_editorViewCache);
            } finally {
                m_editorViewCache = null;
            }
        }
    }
    
    public void eventOccurred(Object source, Model model, ModelEventType eventType)
    {
        // The supporter sees every event first, and its isSequenceEnded answer below decides
        // whether a new editor view is applied now or cached.
        m_seqComSupporter.eventOccurred(source, model, eventType);
        
        // Document added or removed events and taxonomy-level events reload the tree unless this
        // pane sent them. For these event types the model is cast to TaxonomySetModel.
        if (
            (eventType.isEventTypeSupported(XBRLDocumentModel.DOCUMENT_ADDED) ||
            eventType.isEventTypeSupported(XBRLDocumentModel.DOCUMENT_REMOVED)) &&
            source != this
        ) {
            taxonomyChanged((TaxonomySetModel)model);
        } else if (
            (eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED) ||
            eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED) ||
            eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_INFORMATION_CHANGED) ||
            eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_SAVED)) &&
            source != this
        ) {
            taxonomyChanged((TaxonomySetModel)model);
        }
        
        if (
            eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)
        ) {
            /*
             * コマンドシーケンスの実行中はエディタビューを保持しておき，
             * シーケンス終了時に反映する。
             */
            EditorViewModel evm = (EditorViewModel) model;
            if (m_seqComSupporter.isSequenceEnded()) {
                m_tree.setEditorView(evm.getEditorView());
            } else {
                m_editorViewCache = evm.getEditorView();
            }
        } else if (
            eventType.isEventTypeSupported(URIMapOptionModel.OPTION_URI_MAP_CHANGED)
        ) {
            // Replaces the tree's URI map with the one the option model now returns.
            URIMap uriMap = ((URIMapOptionModel)model).getURIMapIfEnabled();
            m_tree.setURIMap(uriMap);
        } else if (
            eventType.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)
        ) {
            // The field and the tree receive the same new instance, so menus, drops and tree
            // display use the same state.
            m_editability = ((TaxonomyEditabilityModel)model).getTaxonomyEditability();
            m_tree.setTaxonomyEditability(m_editability);
        } else if (
            eventType.isEventTypeSupported(FileOptionModel.OPTION_FILE_CHANGED)
        ) {
            // Menus are rebuilt because getLinkTypes may now return a different list; updateMenu
            // then applies the current selection to the new items.
            initMenus();
            updateMenu();
        }
    }
    
    /**
     * Every command runs through the parent editor, and the boolean result tells callers whether
     * to reload and reselect. Execution and permission failures are thrown to the callers' catch
     * blocks.
     */
    protected boolean executeCommand(Command command)
        throws CommandExecutionException, UnpermittedCommandException
    {
        return CommandUtils.executeCommand(getParent(), command);
    }
    
    /**
     * Static listener holding an explicit pane reference. It accepts element declarations, role
     * types and arcrole types dropped onto editable schema nodes.
     */
    private static class MyDropTargetListener extends DefaultDropTargetListener
    {
        private final DTSEditorPane pane;
        
        private MyDropTargetListener(DTSEditorPane pane)
        {
            this.pane = pane;
        }
        
        /**
         * Entering the tree applies the same accept or reject rules as moving over it.
         */
        public void dragEnter(DropTargetDragEvent dtde) {
            dragOver(dtde);
        }

        /**
         * Rejects the drag unless one of the three flavors is offered and the node under the
         * pointer is an editable XML schema document. On acceptance that node is selected to show
         * the target, which also runs the usual menu and notification update.
         */
        public void dragOver(DropTargetDragEvent dtde) {
            boolean isElementDecls = dtde.isDataFlavorSupported(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS);
            boolean isRoleTypes = dtde.isDataFlavorSupported(RoleTypeTransferable.FLAVOR_ROLE_TYPES);
            boolean isArcroleTypes = dtde.isDataFlavorSupported(ArcroleTypeTransferable.FLAVOR_ARCROLE_TYPES);
            if (!isElementDecls && !isRoleTypes && !isArcroleTypes) {
                dtde.rejectDrag();
                return;
            }
            
            Point p = dtde.getLocation();
            TreeNode node = JTreeUtils.getTreeNodeAt(pane.m_tree, p);
            
            if (node instanceof XBRLDocumentNode) {
                XBRLDocumentNode xnode = (XBRLDocumentNode) node;
                XBRLDocument doc = xnode.getDocument();
                if (doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA && (isElementDecls || isRoleTypes || isArcroleTypes)) {
                    if (
                        pane.m_editability == null ||
                        pane.m_editability.isEditable(doc)
                    ) {
                        if (node != JTreeUtils.getSelectedTreeNode(pane.m_tree)) {
                            JTreeUtils.select(pane.m_tree, node);
                        }
                        dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
                        return;
                    }
                }
            }
            
            dtde.rejectDrag();
        }
        
        public void drop(DropTargetDropEvent dtde) {
            // The flavors are checked again because the drop arrives as its own event.
            boolean isElementDecls = dtde.isDataFlavorSupported(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS);
            boolean isRoleTypes = dtde.isDataFlavorSupported(RoleTypeTransferable.FLAVOR_ROLE_TYPES);
            boolean isArcroleTypes = dtde.isDataFlavorSupported(ArcroleTypeTransferable.FLAVOR_ARCROLE_TYPES);
            if (!isElementDecls && !isRoleTypes && !isArcroleTypes) {
                dtde.rejectDrop();
                dtde.dropComplete(false);
                return;
            }
            
            try {
                Point p = dtde.getLocation();
                TreeNode node = JTreeUtils.getTreeNodeAt(pane.m_tree, p);
                
                if (node instanceof XBRLDocumentNode) {
                    XBRLDocumentNode xnode = (XBRLDocumentNode) node;
                    XBRLDocument doc = xnode.getDocument();
                    if (doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA && (isElementDecls || isRoleTypes || isArcroleTypes)) {
                        if (
                            pane.m_editability == null ||
                            pane.m_editability.isEditable(doc)
                        ) {
                            XMLSchema recipient = (XMLSchema) doc;
                            // The drop is accepted before the data is read; every later failure
                            // path reports dropComplete(false).
                            dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                            Transferable t = dtde.getTransferable();
                            
                            // Flavors are handled in a fixed order (element declarations, then
                            // role types, then arcrole types), and only the first one offered is
                            // used.
                            if (isElementDecls) {

                                ElementDecl[] elements = (ElementDecl[]) t.getTransferData(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS);
                                // An empty array ends the drop as failed without running any
                                // command.
                                if (elements.length == 0) {
                                    dtde.dropComplete(false);
                                    return;
                                }
                                
                                /*
                                 * 前処理 : 移動できないものがある場合はエラー
                                 */
                                for (int i = 0; i < elements.length; i++) {
                                    // All-or-nothing check: one element that is not editable,
                                    // already belongs to the target schema or comes from another
                                    // taxonomy set fails the whole drop before any command is
                                    // built.
                                    ElementDecl ed = elements[i];
                                    if (
                                        (pane.m_editability != null && !pane.m_editability.isEditable(ed)) ||
                                        ed.getOwnerXMLSchema() == recipient ||
                                        ed.getOwnerXMLSchema().getOwnerTaxonomySet() != recipient.getOwnerTaxonomySet()
                                    ) {
                                        dtde.dropComplete(false);
                                        return;
                                    }
                                }
                                
                                /*
                                 * 前処理 : リンクベースの保持
                                 */
                                Linkbase[] recipientLinkbases = new Linkbase[7];

                                // recipientLinkbases (seven slots) and refActMap are created once
                                // and passed to every element command, so all commands of this
                                // drop share the same array and map.
                                HashMap refActMap = new HashMap();
                                
                                DefaultSequenceCommand cmd = new DefaultSequenceCommand(
                                    this, 
                                    MessageCreator.createMessage(
                                        "taxeditor.command.changeOwnerSchema"
                                    )
                                );
                                
                                for (int i = 0; i < elements.length; i++) {
                                    ElementDecl ed = elements[i];
                                    ElementDeclModel edm = new ElementDeclModel(ed);
                                    // The move flag is true only when the drop action is
                                    // ACTION_MOVE; any other action is passed as false.
                                    cmd.addCommand(new OwnerXMLSchemaOfElementChangeCommand(
                                        this,
                                        edm, recipient, 
                                        recipientLinkbases, 
                                        refActMap,
                                        dtde.getDropAction() == DnDConstants.ACTION_MOVE,
                                        pane.m_editability
                                    ));
                                }
                                // The drop is reported as complete once the command has run,
                                // whatever executeCommand returns; exceptions go to the catch
                                // below.
                                pane.executeCommand(cmd);
                                dtde.dropComplete(true);
                            } else if (isRoleTypes) {
                                
                                RoleType[] roleTypes = (RoleType[]) t.getTransferData(RoleTypeTransferable.FLAVOR_ROLE_TYPES);
                                if (roleTypes.length == 0) {
                                    dtde.dropComplete(false);
                                    return;
                                }
                                
                                /*
                                 * 前処理 : 移動できないものがある場合はエラー
                                 */
                                for (int i = 0; i < roleTypes.length; i++) {
                                    // For role types, editability is checked on each role type's
                                    // owner schema, not on the role type itself as in the element
                                    // case.
                                    RoleType role = roleTypes[i];
                                    if (
                                        (pane.m_editability != null && !pane.m_editability.isEditable(role.getOwnerXMLSchema())) ||
                                        role.getOwnerXMLSchema() == recipient ||
                                        role.getOwnerXMLSchema().getOwnerTaxonomySet() != recipient.getOwnerTaxonomySet()
                                    ) {
                                        dtde.dropComplete(false);
                                        return;
                                    }
                                }
                                
                                DefaultSequenceCommand cmd = new DefaultSequenceCommand(
                                    this, 
                                    MessageCreator.createMessage(
                                        "taxeditor.command.changeOwnerSchema"
                                    )
                                );
                                
                                for (int i = 0; i < roleTypes.length; i++) {
                                    RoleType role = roleTypes[i];
                                    RoleTypeModel rm = new RoleTypeModel(role);
                                    OwnerXMLSchemaOfRoleTypeChangeCommand rtcmd = new OwnerXMLSchemaOfRoleTypeChangeCommand(
                                        this, rm, recipient, pane.m_editability
                                    );
                                    // If any document that refers to a role type is not editable,
                                    // the whole drop stops with an error naming the first such
                                    // document. Roles already queued never run, because the
                                    // sequence has not been executed yet.
                                    if (!rtcmd.isRefEditable()) {
                                        showError_MSG_REF_DOC_NOT_EDITABLE(rtcmd.getUneditableRefs());
                                        dtde.dropComplete(false);
                                        return;
                                    }
                                    // When the target already has the same role type, the user is
                                    // asked about each such role; answering No skips only that
                                    // role, and the others still run.
                                    if (!rtcmd.sameRoleTypeExists() || confirmSameRoleType(role.getRoleURI())) {
                                        cmd.addCommand(rtcmd);
                                    }
                                }
                                pane.executeCommand(cmd);
                                dtde.dropComplete(true);
                            } else if (isArcroleTypes) {
                                
                                ArcroleType[] arcroleTypes = (ArcroleType[]) t.getTransferData(ArcroleTypeTransferable.FLAVOR_ARCROLE_TYPES);
                                if (arcroleTypes.length == 0) {
                                    dtde.dropComplete(false);
                                    return;
                                }
                                
                                /*
                                 * 前処理 : 移動できないものがある場合はエラー
                                 */
                                for (int i = 0; i < arcroleTypes.length; i++) {
                                    ArcroleType arcrole = arcroleTypes[i];
                                    if (
                                        (pane.m_editability != null && !pane.m_editability.isEditable(arcrole.getOwnerXMLSchema())) ||
                                        arcrole.getOwnerXMLSchema() == recipient ||
                                        arcrole.getOwnerXMLSchema().getOwnerTaxonomySet() != recipient.getOwnerTaxonomySet()
                                    ) {
                                        dtde.dropComplete(false);
                                        return;
                                    }
                                }
                                
                                DefaultSequenceCommand cmd = new DefaultSequenceCommand(
                                    this, 
                                    MessageCreator.createMessage(
                                        "taxeditor.command.changeOwnerSchema"
                                    )
                                );
                                
                                for (int i = 0; i < arcroleTypes.length; i++) {
                                    ArcroleType arcrole = arcroleTypes[i];
                                    ArcroleTypeModel rm = new ArcroleTypeModel(arcrole);
                                    OwnerXMLSchemaOfArcroleTypeChangeCommand atcmd = new OwnerXMLSchemaOfArcroleTypeChangeCommand(
                                        this, rm, recipient, pane.m_editability
                                    );
                                    // Same reference check as for role types; the first arcrole
                                    // with uneditable references stops the drop.
                                    if (!atcmd.isRefEditable()) {
                                        showError_MSG_REF_DOC_NOT_EDITABLE(atcmd.getUneditableRefs());
                                        dtde.dropComplete(false);
                                        return;
                                    }
                                    // Same confirmation as for role types, with the arcrole URI
                                    // shown in the message.
                                    if (!atcmd.sameRoleTypeExists() || confirmSameRoleType(arcrole.getArcroleURI())) {
                                        cmd.addCommand(atcmd);
                                    }
                                }
                                pane.executeCommand(cmd);
                                dtde.dropComplete(true);
                            } else {
                                dtde.dropComplete(false);
                            }
                            
                            return;

                        }
                    }
                }
                
                // Reached when the pointer is not over an editable schema node.
                dtde.rejectDrop();
                dtde.dropComplete(false);
            } catch (Exception e) {
                // Failures such as data that cannot be read in the requested flavor, or command
                // exceptions, are shown to the user, and the drop is reported as failed.
                MessageDialog.showMessageDialog(
                    pane.getComponent(), 
                    e.getMessage(), 
                    JOptionPane.ERROR_MESSAGE
                );
                dtde.dropComplete(false);
            }
        }
        
        /**
         * Only the last path segment of the first document's system id appears in the message, so
         * docs must contain at least one document.
         */
        private void showError_MSG_REF_DOC_NOT_EDITABLE(XBRLDocument[] docs)
        {
            Object[] params = new Object[] {
                URIUtils.getLastPath(docs[0].getSystemId())
            };
            MessageDialog.showMessageDialog(
                pane.getComponent(), 
                MessageCreator.createMessage(
                    "taxeditor.msg.refDocNotEditable",
                    params
                ), 
                JOptionPane.ERROR_MESSAGE
            );
        }
        
        /**
         * Yes/No dialog shown over the parent editor; any answer other than Yes, including closing
         * the dialog, returns false.
         */
        private boolean confirmSameRoleType(String roleURI)
        {
            String msg = MessageCreator.createMessage(
                "taxeditor.msg.sameRoleTypeConf",
                new Object[]{roleURI}
            );
            String title = MessageCreator.createMessage(
                "taxeditor.panel.confirmation"
            );
            int select = JOptionPane.showConfirmDialog(
                pane.getParent().getComponent(),
                msg,
                title,
                JOptionPane.YES_NO_OPTION
            );
            return (select == JOptionPane.YES_OPTION);
        }
        
        public void dragExit(DropTargetEvent dte) {
            super.dragExit(dte);
        }
    }
    
    /**
     * Inner class, so it can use m_tree directly. It starts a drag of the selected documents with
     * the default move cursor.
     */
    private class MyDragGestureListener implements DragGestureListener
    {
        private DragSourceListener m_dragSrcListener;
        
        public MyDragGestureListener(DragSourceListener dragSrcListener) {
            m_dragSrcListener = dragSrcListener;
        }
        
        public void dragGestureRecognized(DragGestureEvent dge) {
            // Only gestures that start on this pane's tree are handled.
            if (dge.getComponent() == m_tree) {
                TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes(m_tree);
                // A drag starts only when the first selected node is a document node; later
                // selected nodes of other kinds are skipped and do not block the drag.
                if (nodes.length > 0 && nodes[0] instanceof XBRLDocumentNode) {
                    List docs = new ArrayList();
                    for (int i = 0; i < nodes.length; i++) {
                        Object node = nodes[i];
                        XBRLDocument doc = null;
                        if (node instanceof XBRLDocumentNode) {
                            doc = ((XBRLDocumentNode)node).getDocument();
                            docs.add(doc);
                        }
                    }
                    XBRLDocument[] xbrlDocs = new XBRLDocument[docs.size()];
                    for (int i = 0, s = docs.size(); i < s; i++) {
                        xbrlDocs[i] = (XBRLDocument)docs.get(i);
                    }
                    
                    // Documents are exported in selection order through XBRLDocumentTransferable,
                    // and drag feedback goes to the source listener passed in from initDnDs.
                    Transferable transferable = new XBRLDocumentTransferable(xbrlDocs);
                    
                    dge.getDragSource().startDrag(dge,
                        DragSource.DefaultMoveDrop,
                        transferable,
                        m_dragSrcListener
                    );
                }
            }
        }
    }
}
