/*
 * Builds the left-hand explorer pane: a tree of XBRL document nodes from a panel the subclass
 * creates, plus a strip of file-operation buttons, a popup menu and tool-menu entries generated
 * from the file operators of the loaded explorer data. Editor model events drive it: a data-loaded
 * event rebuilds the system-ID-to-node maps, registers new operators and reapplies earlier
 * remove-from-view actions. Selection events from other views are mirrored into the tree with the
 * tree listener detached, so they are not echoed back. Each tree selection change re-evaluates
 * which operators accept the selected documents, enabling their entries and recording accepted
 * schema files in a shared set that resolveSystemId reads when an operator runs. init() must run
 * first, since it creates the panel, listeners, menus and all maps.
 */
package com.belnonex.xml.xbrl.xwexplorer.pane;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuManager;
import com.belnonex.xml.xbrl.framework.common.menu.MenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.ErrorModel;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.dnd.CursorDragSourceListener;
import com.belnonex.xml.xbrl.swing.dnd.DefaultDropTargetListener;
import com.belnonex.xml.xbrl.swing.general.SingleScrollPane;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.transfer.UnionTransferable;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.swing.xwand.transfer.XBRLTreeTransferHandler;
import com.belnonex.xml.xbrl.taxeditor2.menu.CollapseTreeMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.ExpandTreeMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.dts.FileSelector;
import com.belnonex.xml.xbrl.util.xwand.dts.FileSelectorResolver;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorer;
import com.belnonex.xml.xbrl.xwexplorer.dialog.ItemSelectionOKCancelDialog;
import com.belnonex.xml.xbrl.xwexplorer.function.DropTargetFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.FileOperateFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.MinTaxonomySetResolveFunction;
import com.belnonex.xml.xbrl.xwexplorer.menu.RemoveFromViewMenuItemInfo;
import com.belnonex.xml.xbrl.xwexplorer.menu.RemoveLinkbasesFromViewMenuItemInfo;
import com.belnonex.xml.xbrl.xwexplorer.menu.RestoreViewMenuItemInfo;
import com.belnonex.xml.xbrl.xwexplorer.menu.SelectDocumentMenuItemInfo;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.model.ProjectModel;
import com.belnonex.xml.xbrl.xwexplorer.model.UnknownDocumentModel;
import com.belnonex.xml.xbrl.xwexplorer.model.XMLSchemaModelEx;
import com.belnonex.xml.xbrl.xwexplorer.option.ExplorerOptionModel;
import com.belnonex.xml.xbrl.xwexplorer.panel.ItemSelectionPanel;
import com.belnonex.xml.xbrl.xwexplorer.panel.XWandExplorerPanelBase;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.transfer.XBRLDocumentNodeTransferable;
import com.belnonex.xml.xbrl.xwexplorer.transfer.XWandExplorerTreeTransferHandler;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerConstants;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Abstract: subclasses supply the panel through createPanel and may change behaviour through
 * useSystemIdOfSelectedNode and the getPopupMenuItemsOf* hooks. It listens to model events and
 * model selections from the parent editor, ignoring those it sent itself.
 */
@SuppressWarnings("rawtypes")
public abstract class XWandExplorerLeftPaneBase extends XWandExplorerPaneBase implements
		ModelEventListener, ModelSelectionListener {

	static {
		// Registered in a static initializer so message keys such as the search button tooltips
		// resolve as soon as the first instance builds its components.
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Direction codes passed to findSchema; the backward one scans toward index 0 of the pre-order
	 * node list, the other toward its end.
	 */
	private static final short DIRECTION_FORWORD = 1;
	private static final short DIRECTION_BACKWORD = 2;

	/**
	 * Fallback icon for a button whose available operators all lack an icon.
	 */
	private static final Icon DEFAULT_ICON = Icons.OPEN_ANY_ICON;

	/**
	 * Root component returned by getComponent: the explorer panel in the centre and, at the
	 * bottom, the scrollable operator button strip next to the two search buttons.
	 */
	protected JPanel m_panel;
	protected JPanel m_btnPanel;

	protected XWandExplorerPanelBase m_explorerPanel;
	private JButton m_findSchemaFWBtn;
	private JButton m_findSchemaBWBtn;

	/**
	 * Set only when initListeners installs it, so it stays null when the tree already had an
	 * unrelated transfer handler; every use checks for null.
	 */
	protected XWandExplorerTreeTransferHandler m_transfer;

	protected DefaultMenuProvider m_menuProvider;

	protected DefaultMenuInfo m_toolMenu;

	/**
	 * Null until the first explorer data load builds it in updateFileOperators, which keeps
	 * showPopupMenu inert before then.
	 */
	protected JPopupMenu m_popupMenu;
	protected DefaultMenuItemInfo m_selectDocumentMenu;
	protected DefaultMenuItemInfo m_removeFromViewInfo;
	protected DefaultMenuItemInfo m_removeLinkbasesFromViewInfo;
	protected DefaultMenuItemInfo m_restoreViewInfo;
	protected DefaultMenuItemInfo m_expandMenu;
	protected DefaultMenuItemInfo m_collapseMenu;

	/**
	 * Latest model from an explorer-data-loaded event; the resolver and system-ID getters near the
	 * end return null while it is unset.
	 */
	protected ExplorerDataModel m_explorerDataModel;

	/**
	 * Each of these three maps goes from a ButtonOrMenu to the list of FileOperateFunctions
	 * grouped under it; buttons, popup entries and tool-menu entries are kept apart so one
	 * operator can appear in several.
	 */
	private Map m_btnToFileOprListMap;
	private Map m_menuToFileOprListMap;
	private Map m_toolMenuToFileOprListMap;
	/**
	 * Every operator registered so far, in registration order; it stops updateFileOperators from
	 * registering one twice across reloads and is the pool searched when the table is
	 * double-clicked.
	 */
	private Set m_operatorSet;
	/**
	 * Hidden nodes in removal order; popping restores them in reverse so each stored index is
	 * valid again. m_removeFromViewMap holds each one's former parent and index.
	 */
	protected Stack m_removeFromViewList;
	protected Map m_removeFromViewMap;
	/**
	 * Keyed by the document's own system ID, so nodes without a document are left out, unlike the
	 * next map, which is keyed by each node's absolute system ID.
	 */
	protected Map m_xbrlDocToTreeNodeListMap; // String to List (of XBRLDocumentNode)
	protected Map m_sysIdToTreeNodeListMap;
	protected List m_operationMenuList;
	protected List m_toolMenuList;

	private TreeSelectionListener m_treeSelectionListener;
	/**
	 * Filled as a side effect of accept and cleared at the start of every
	 * getAvailableFileOperators call, so it reflects only the most recent availability check;
	 * resolveSystemId reads it to choose files for the operator being run.
	 */
	private AcceptedSchemaSet m_acceptedSchemaSet = new AcceptedSchemaSet();
	/**
	 * Project folders from the last FOLDER_CHANGED event, forwarded to the panel, the transfer
	 * handler and each drag transferable.
	 */
	private String[] m_folders;

	/**
	 * Order matters: initComponents creates m_explorerPanel, which initModels and initListeners
	 * use, and initMenus creates the items that treeSelectionChanged enables; the maps and lists
	 * created at the end must exist before explorerDataChanged calls createMaps.
	 */
	public void init() {
		super.init();
		initComponents();
		initModels();
		initListeners();
		initMenus();
		m_removeFromViewList = new Stack();
		m_removeFromViewMap = new HashMap();
		m_xbrlDocToTreeNodeListMap = new HashMap();
		m_sysIdToTreeNodeListMap = new HashMap();
		m_btnToFileOprListMap = new HashMap();
		m_menuToFileOprListMap = new HashMap();
		m_toolMenuToFileOprListMap = new HashMap();
		m_operatorSet = new LinkedHashSet();
		m_operationMenuList = new ArrayList();
		m_toolMenuList = new ArrayList();
	}

	/**
	 * Both search buttons start disabled; updateMenus enables them only while a schema document is
	 * selected.
	 */
	private void initComponents() {
		m_panel = new JPanel(new BorderLayout());
		m_explorerPanel = createPanel();

		m_findSchemaFWBtn = new JButton(Icons.SEARCH_FORWARD_ICON);
		m_findSchemaBWBtn = new JButton(Icons.SEARCH_BACKWARD_ICON);
		m_findSchemaFWBtn.setMargin(new Insets(2, 2, 2, 2));
		m_findSchemaBWBtn.setMargin(new Insets(2, 2, 2, 2));
		m_findSchemaFWBtn.setToolTipText(MessageCreator
				.createMessage("swing.labelSearchForward"));
		m_findSchemaBWBtn.setToolTipText(MessageCreator
				.createMessage("swing.labelSearchBackward"));
		m_findSchemaFWBtn.setEnabled(false);
		m_findSchemaBWBtn.setEnabled(false);

		JPanel panel = new JPanel(new BorderLayout());

		m_btnPanel = new JPanel();
		// Operator buttons added later by updateFileOperators go into m_btnPanel, which scrolls in
		// the centre of the bottom strip.
		SingleScrollPane scrollPane = new SingleScrollPane(m_btnPanel);

		JPanel nsBtnPanel = new JPanel();
		JPanel gridPanel = new JPanel(new GridLayout(1, 2));
		gridPanel.add(m_findSchemaFWBtn);
		gridPanel.add(m_findSchemaBWBtn);
		nsBtnPanel.add(gridPanel);

		panel.add(scrollPane, BorderLayout.CENTER);
		panel.add(nsBtnPanel, BorderLayout.EAST);

		m_panel.add(m_explorerPanel, BorderLayout.CENTER);
		m_panel.add(panel, BorderLayout.SOUTH);
	}

	protected abstract XWandExplorerPanelBase createPanel();

	/**
	 * Takes the URI map through getURIMapIfEnabled; later option changes arrive as
	 * OPTION_URI_MAP_CHANGED in eventOccurred.
	 */
	private void initModels() {
		Editor editor = getParent();
		EditorView editorView = XWandExplorerUtils.getEditorView(editor);
		m_explorerPanel.setEditorView(editorView);
		URIMap uriMap = TEUtils.getURIMapIfEnabled(editor);
		m_explorerPanel.setURIMap(uriMap);
	}

	public void initListeners() {
		Editor editor = getParent();
		editor.getModelEventManager().addModelEventListener(this);
		editor.getModelSelectionManager().addModelSelectionListener(this);

		JTree tree = m_explorerPanel.getTree();
		// Kept in a field so code that changes the selection programmatically can detach and
		// reattach exactly this listener.
		m_treeSelectionListener = new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				treeSelectionChanged();
			}
		};
		tree.getSelectionModel().addTreeSelectionListener(m_treeSelectionListener);
		// Key releases also re-run selection handling when JTreeUtils.isOperationNeeded says so.
		tree.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if (JTreeUtils.isOperationNeeded(e)) {
					treeSelectionChanged();
				}
			}
		});
		tree.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				showPopupMenu(e);
			}

			public void mouseReleased(MouseEvent e) {
				// workaround for LAFs who
				// do not use mousePressed for JTree item selection
				if (SwingUtils.isTrigger(e) && tree.getPathForLocation(e.getX(), e.getY()) != null) {
					treeSelectionChanged();
				}
				showPopupMenu(e);
			}
		});

		JTable table = m_explorerPanel.getTable();
		table.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// True only for a non-right-button double-click that isOperationNeeded accepts; it
				// runs the acceleration path, which offers the operators whose
				// isAccelerationEnabled accepts the table.
				boolean multiSelect = !SwingUtilities.isRightMouseButton(e)
						&& SwingUtils.isOperationNeeded(e)
						&& e.getClickCount() == 2;
				if (multiSelect) {
					accelerationRequested(table);
				}
			}
		});

		m_findSchemaFWBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent a) {
				findSchema(DIRECTION_FORWORD);
			}
		});
		m_findSchemaBWBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent a) {
				findSchema(DIRECTION_BACKWORD);
			}
		});

		// Drop
		MyDropTargetListener dropTargetListener = new MyDropTargetListener(this);
		// The drop listener handles node, file-list and URL flavors; see MyDropTargetListener for
		// which are accepted.
		new DropTarget(tree, DnDConstants.ACTION_COPY_OR_MOVE, dropTargetListener, true);

		// Drag
		CursorDragSourceListener dragSourceListener = new CursorDragSourceListener();
		// The gesture listener only starts a drag when useSystemIdOfSelectedNode is true and every
		// selected node is a document node.
		MyDragGestureListener dragGestureListener = new MyDragGestureListener(dragSourceListener);
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(tree,
				DnDConstants.ACTION_COPY_OR_MOVE, dragGestureListener);

		// Replaces the tree's transfer handler only if there is none or it is an
		// XBRLTreeTransferHandler, leaving any other handler in place; the new handler gets the
		// same URI map as the panel.
		if (tree.getTransferHandler() == null
				|| tree.getTransferHandler() instanceof XBRLTreeTransferHandler) {
			m_transfer = createTransferHandler();
			URIMap uriMap = TEUtils.getURIMapIfEnabled(editor);
			m_transfer.setURIMap(uriMap);
			tree.setTransferHandler(m_transfer);
		}
	}

	/**
	 * The select-document, remove, remove-linkbases and restore items start disabled;
	 * treeSelectionChanged, updateMenus and updateMenuOfViewInfoMenu enable them later. The items
	 * reach a popup only through createPopupMenu.
	 */
	public void initMenus() {
		m_menuProvider = new DefaultMenuProvider();
		m_toolMenu = new ToolMenuInfo();
		m_menuProvider.addMenu(m_toolMenu);

		m_selectDocumentMenu = new SelectDocumentMenuItemInfo();
		m_selectDocumentMenu.setEnabled(false);
		m_selectDocumentMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				selectDocumentMenuSelected();
			}
		});

		m_removeFromViewInfo = new RemoveFromViewMenuItemInfo();
		m_removeFromViewInfo.setEnabled(false);
		m_removeFromViewInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				removeFromViewButtonPressed();
			}
		});

		m_removeLinkbasesFromViewInfo = new RemoveLinkbasesFromViewMenuItemInfo();
		m_removeLinkbasesFromViewInfo.setEnabled(false);
		m_removeLinkbasesFromViewInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				removeLinkbasesFromViewButtonPressed();
			}
		});

		m_restoreViewInfo = new RestoreViewMenuItemInfo();
		m_restoreViewInfo.setEnabled(false);
		m_restoreViewInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				restoreViewButtonPressed();
			}
		});

		m_expandMenu = new ExpandTreeMenuItemInfo();
		m_expandMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				expandTree();
			}
		});

		m_collapseMenu = new CollapseTreeMenuItemInfo();
		m_collapseMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				collapseTree();
			}
		});
	}

	public XWandExplorerPanelBase getExplorerPanel() {
		return m_explorerPanel;
	}

	/**
	 * Adds only operator tool-menu items whose ID the editor's menu manager does not already
	 * resolve, registers m_menuProvider once it has children and is not yet registered, and
	 * refreshes the menu bar only when an item was added, so it can run after every data load.
	 */
	private void createToolMenu() {
		Editor editor = getParent();
		MenuManager menuManager = editor.getMenuManager();

		boolean menuModified = false;
		for (int i = 0; i < m_toolMenuList.size(); i++) {
			MenuItemInfo menuItemInfo = (MenuItemInfo) m_toolMenuList.get(i);
			MenuItemInfo found = menuManager.getMenuItemInfoById(menuItemInfo.getId());
			if (found == null) {
				m_toolMenu.addChild(menuItemInfo);
				menuModified = true;
			}
		}

		if (m_toolMenu.getChildCount() > 0 && !containsMenuProvider(menuManager, m_menuProvider)) {
			menuManager.addMenuProvider(m_menuProvider);
		}

		if (menuModified) {
			editor.getParent().updateMenuBar();
		}
	}

	/**
	 * Identity comparison: only this exact provider instance counts.
	 */
	private boolean containsMenuProvider(MenuManager menuManager, MenuProvider menuProvider) {
		int menuProviderCount = menuManager.getMenuProviderCount();
		for (int i = 0; i < menuProviderCount; i++) {
			MenuProvider mp = menuManager.getMenuProvider(i);
			if (mp == menuProvider) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Rebuilt from scratch after every operator update. Order: top extras, operator menus
	 * (followed by a separator only if there are any), middle1 extras, the three view items, a
	 * separator, middle2 extras, expand and collapse, then bottom extras with no trailing
	 * separator.
	 */
	private void createPopupMenu() {
		DefaultPopupMenuCreator creator = new DefaultPopupMenuCreator((JComponent) getComponent());
		addExtraMenus(creator, getPopupMenuItemsOfTop(), true);
		for (int i = 0; i < m_operationMenuList.size(); i++) {
			MenuItemInfo menuItem = (MenuItemInfo) m_operationMenuList.get(i);
			creator.addMenuItem(menuItem);
		}
		if (m_operationMenuList.size() > 0) {
			creator.addSeparator();
		}
		addExtraMenus(creator, getPopupMenuItemsOfMiddle1(), true);
		creator.addMenuItem(m_removeFromViewInfo);
		creator.addMenuItem(m_removeLinkbasesFromViewInfo);
		creator.addMenuItem(m_restoreViewInfo);
		creator.addSeparator();
		addExtraMenus(creator, getPopupMenuItemsOfMiddle2(), true);
		creator.addMenuItem(m_expandMenu);
		creator.addMenuItem(m_collapseMenu);
		addExtraMenus(creator, getPopupMenuItemsOfBottom(), false);

		m_popupMenu = creator.createPopupMenu();
		creator.clear();
	}

	/**
	 * Null or empty arrays add nothing, not even a separator.
	 */
	private void addExtraMenus(DefaultPopupMenuCreator creator, MenuItemInfo[] menuItems,
			boolean addSeparator) {
		if (menuItems != null && menuItems.length > 0) {
			for (int i = 0; i < menuItems.length; i++) {
				creator.addMenuItem(menuItems[i]);
			}
			if (addSeparator) {
				creator.addSeparator();
			}
		}
	}

	/**
	 * Hook for subclasses; all four getPopupMenuItemsOf* methods return empty arrays here, so the
	 * base popup holds only its own items.
	 */
	protected MenuItemInfo[] getPopupMenuItemsOfTop() {
		return new MenuItemInfo[0];
	}

	protected MenuItemInfo[] getPopupMenuItemsOfMiddle1() {
		return new MenuItemInfo[0];
	}

	protected MenuItemInfo[] getPopupMenuItemsOfMiddle2() {
		return new MenuItemInfo[0];
	}

	protected MenuItemInfo[] getPopupMenuItemsOfBottom() {
		return new MenuItemInfo[0];
	}

	/**
	 * Right-clicking a row outside the current selection first selects just that row, while
	 * right-clicking inside a multi-selection keeps it, so popup actions act on the selection the
	 * user sees.
	 */
	protected void showPopupMenu(MouseEvent e) {
		if (m_popupMenu == null || !e.isPopupTrigger()) {
			return;
		}
		JTree tree = m_explorerPanel.getTree();
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		if (path == null || tree.isPathSelected(path)) {
			// already selected
		} else { // new selection
			JTreeUtils.select(tree, path);
		}
		m_popupMenu.show(e.getComponent(), e.getX(), e.getY());
	}

	/**
	 * Notifies to this listener that a model event has occurred.
	 * 
	 * @param source the source of the event
	 * @param model the model where the event occurred
	 * @param type the type of the event
	 */
	public void eventOccurred(Object source, Model model, ModelEventType type) {
		// Every branch ignores events this pane fired itself, and the chain stops at the first
		// supported type, so a type that supports several event types only reaches the earliest
		// matching branch.
		if (source != this && type.isEventTypeSupported(ExplorerDataModel.EXPLORER_DATA_LOADED)) {
			// Rebuilds the maps and operators for the new tree and reapplies earlier removals; see
			// explorerDataChanged.
			explorerDataChanged((ExplorerDataModel) model);
		} else if (source != this && type.isEventTypeSupported(ProjectModel.PROJECT_LOADED)) {
			updateButtonsAndMenus();
		} else if (source != this && type.isEventTypeSupported(ProjectModel.FOLDER_CHANGED)) {
			ProjectModel projectModel = (ProjectModel) model;
			setFolders(projectModel.getFolders());
		} else if (source != this && type.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
			EditorViewModel editorViewModel = (EditorViewModel) model;
			m_explorerPanel.setEditorView(editorViewModel.getEditorView());
		} else if (source != this
				&& type.isEventTypeSupported(URIMapOptionModel.OPTION_URI_MAP_CHANGED)) {
			URIMap uriMap = ((URIMapOptionModel) model).getURIMapIfEnabled();
			m_explorerPanel.setURIMap(uriMap);
			if (m_transfer != null) {
				m_transfer.setURIMap(uriMap);
			}
			updateButtonsAndMenus();
		} else if (source != this
				&& type.isEventTypeSupported(ExplorerOptionModel.OPTION_EXPLORER_CHANGED)) {
			updateButtonsAndMenus();
		} else if (source != this && type.isEventTypeSupported(ErrorModel.ERROR_OCCURRED)) {
			// errorOccurred runs with the tree selection listener detached, and the follow-up
			// treeSelectionChanged(false) refreshes buttons and menus without firing a
			// document-selected event.
			ErrorModel errModel = (ErrorModel) model;
			removeTreeSelectionListener();
			errorOccurred(m_explorerPanel.getTree(), errModel.getError());
			addTreeSelectionListener();
			treeSelectionChanged(false);
		} else {
			// Do nothing
		}
	}

	/**
	 * Notifies to this listener that a model selection has been changed.
	 * 
	 * @param source the source of the event
	 * @param selectedModel the selected model
	 */
	public void modelSelectionChanged(Object source, Model selectedModel) {
		// Only XBRLDocumentModel selections from other sources are mirrored. A system ID comes
		// from the XMLSchemaModelEx node when present, else from an UnknownDocumentModel; it is
		// used when there is no document or the pane prefers selected-node IDs, otherwise the
		// document's own ID is matched.
		if (source != this && selectedModel.isModelTypeSupported(XBRLDocumentModel.TYPE)) {
			XBRLDocumentNode node = null;
			if (selectedModel instanceof XMLSchemaModelEx) {
				node = ((XMLSchemaModelEx) selectedModel).getXMLSchemaNode();
			}
			XBRLDocument document = ((XBRLDocumentModel) selectedModel).getDocument();
			String sysId = null;
			if (node != null) {
				sysId = node.getAbsoluteSysid();
			} else if (selectedModel instanceof UnknownDocumentModel) {
				sysId = ((UnknownDocumentModel) selectedModel).getSystemId();
			}

			// Detached so mirroring another view's selection does not come back out as a new
			// document-selected event.
			removeTreeSelectionListener();
			if (sysId != null && (document == null || useSystemIdOfSelectedNode())) {
				selectDocument(sysId);
			} else {
				selectDocument(document);
			}
			addTreeSelectionListener();
			treeSelectionChanged(false); // don't fire document selected (caution!)
		}
	}

	/**
	 * Normalizes the ID to an absolute, unescaped URI string before the lookup because
	 * m_sysIdToTreeNodeListMap is keyed by getAbsoluteSysid values; a null ID, or one without
	 * nodes, clears the selection.
	 */
	protected void selectDocument(String systemId) {
		if (systemId != null) {
			systemId = URIUtils.getUnescapedSystemId(URIUtils.toAbsoluteURIString(systemId));
			List nodeList = (List) m_sysIdToTreeNodeListMap.get(systemId);
			selectNodes(nodeList);
		} else {
			JTree tree = m_explorerPanel.getTree();
			tree.clearSelection();
		}
	}

	/**
	 * Looks up m_xbrlDocToTreeNodeListMap with the document's system ID as is, since that map is
	 * keyed by the same getSystemId values.
	 */
	protected void selectDocument(XBRLDocument document) {
		String sysId = document != null ? document.getSystemId() : null;
		if (sysId != null) {
			List nodeList = (List) m_xbrlDocToTreeNodeListMap.get(sysId);
			selectNodes(nodeList);
		} else {
			JTree tree = m_explorerPanel.getTree();
			tree.clearSelection(); // 選択解除
		}
	}

	/**
	 * Expands each node's parent so every node is visible, then selects them all in one call; a
	 * null list clears the selection.
	 */
	private void selectNodes(List nodeList) {
		JTree tree = m_explorerPanel.getTree();
		if (nodeList != null) {
			int count = nodeList.size();
			TreeNode[] nodes = new TreeNode[count];
			for (int i = 0; i < count; i++) {
				nodes[i] = (TreeNode) nodeList.get(i);
			}

			for (int i = 0; i < nodes.length; i++) {
				JTreeUtils.expandTreeNode(tree, nodes[i].getParent());
			}
			JTreeUtils.select(tree, nodes);
		} else {
			tree.clearSelection();
		}
	}

	/**
	 * Gathers the nodes for all keys, normalized as in selectDocument(String), dropping duplicates
	 * so a node reached by two keys is selected once; no match or an empty array clears the
	 * selection.
	 */
	@SuppressWarnings("unchecked")
	protected void selectTreeNodes(String[] documentkeys) {
		JTree tree = m_explorerPanel.getTree();
		if (documentkeys.length > 0) {
			List treeNodeList = new ArrayList();
			for (int i = 0; i < documentkeys.length; i++) {
				String sysId = URIUtils.getUnescapedSystemId(URIUtils
						.toAbsoluteURIString(documentkeys[i]));
				List nodeList = (List) m_sysIdToTreeNodeListMap.get(sysId);
				// Add treeNode
				if (nodeList != null) {
					int count = nodeList.size();
					for (int j = 0; j < count; j++) {
						TreeNode treeNode = (TreeNode) nodeList.get(j);
						if (!treeNodeList.contains(treeNode)) {
							treeNodeList.add(treeNode);
						}
					}
				}
			}
			// Select treeNodes
			if (treeNodeList.size() > 0) {
				TreeNode[] nodes = new TreeNode[treeNodeList.size()];
				treeNodeList.toArray(nodes);
				for (int i = 0; i < nodes.length; i++) {
					JTreeUtils.expandTreeNode(tree, nodes[i].getParent());
				}
				JTreeUtils.select(tree, nodes);
			} else {
				tree.clearSelection();
			}
		} else {
			tree.clearSelection(); // 選択解除
		}
	}

	/**
	 * Order matters: the panel receives the model before createMaps walks the tree, the operators
	 * are then registered against the new resolver, and finally nodes hidden from the old tree are
	 * matched by system ID in the new maps and hidden again, so a reload keeps hidden documents
	 * hidden.
	 */
	protected void explorerDataChanged(ExplorerDataModel explorerDataModel) {
		m_explorerDataModel = explorerDataModel;
		m_explorerPanel.setExplorerDatatModel(explorerDataModel);

		if (m_transfer != null && m_explorerDataModel != null) {
			m_transfer.setOtherSystemIdResolver(explorerDataModel.getOtherSystemIdResolver());
			m_transfer.setFileSelectorResolver(explorerDataModel.getFileSelectorResolver());
			m_transfer.setExistingSystemIdSet(explorerDataModel.getExistingSystemIdSet());
			m_transfer.setFileAttributeMap(explorerDataModel.getFileAttributeMap());
			m_transfer.setRSSMemberIdSet(explorerDataModel.getRSSMemberIdSet());
		}

		createMaps();

		updateFileOperators();

		// getRemovedNodes must run before clearRemoveViewList empties the stack it reads;
		// removeNodesFromView then pushes the matching new nodes, rebuilding the stack.
		TreeNode[] nodes = getRemovedNodes();
		clearRemoveViewList();
		removeNodesFromView(nodes);
	}

	/**
	 * Folders go to the panel, to the transfer handler if one is installed, and to later drag
	 * transferables through m_folders.
	 */
	protected void setFolders(String[] folders) {
		m_folders = folders;
		m_explorerPanel.setFolders(folders);
		if (m_transfer != null) {
			m_transfer.setFolders(folders);
		}
	}

	/**
	 * For each hidden node, collects the current tree nodes that share its absolute system ID. A
	 * detached node (removeFromParent clears its parent) matches every such node, while a node
	 * that still has a parent matches only itself; duplicates are skipped.
	 */
	@SuppressWarnings("unchecked")
	protected TreeNode[] getRemovedNodes() {
		List nodeList = new ArrayList();
		int size = m_removeFromViewList.size();
		for (int i = 0; i < size; i++) {
			XBRLDocumentNode nodeToRemove = (XBRLDocumentNode) m_removeFromViewList.get(i);
			List nodes = (List) m_sysIdToTreeNodeListMap.get(nodeToRemove.getAbsoluteSysid());
			if (nodes != null) {
				int nSize = nodes.size();
				for (int j = 0; j < nSize; j++) {
					TreeNode node = (TreeNode) nodes.get(j);
					if (nodeToRemove.getParent() != null && nodeToRemove != node) { // 1つのみ削除
						continue;
					}
					if (!nodeList.contains(node)) {
						nodeList.add(node);
					}
				}
			}
		}

		TreeNode[] nodes = new TreeNode[nodeList.size()];
		nodeList.toArray(nodes);
		return nodes;
	}

	/**
	 * Also refreshes the restore and remove-linkbases items, whose enabled state depends on the
	 * stack and the tree.
	 */
	protected void clearRemoveViewList() {
		m_removeFromViewList.clear();
		m_removeFromViewMap.clear();
		updateMenuOfViewInfoMenu();
	}

	/**
	 * Walks the whole tree breadth-first, so each list is ordered by depth; the same document can
	 * sit under several parents and so map to several nodes.
	 */
	@SuppressWarnings("unchecked")
	protected void createMaps() {
		m_xbrlDocToTreeNodeListMap.clear();
		m_sysIdToTreeNodeListMap.clear();

		JTree tree = m_explorerPanel.getTree();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		Enumeration enumeration = root.breadthFirstEnumeration();
		while (enumeration.hasMoreElements()) {
			TreeNode node = (TreeNode) enumeration.nextElement();
			if (node instanceof XBRLDocumentNode) {
				XBRLDocument document = ((XBRLDocumentNode) node).getDocument();
				String absSysId = ((XBRLDocumentNode) node).getAbsoluteSysid();
				String sysId = document != null ? document.getSystemId() : null;

				// Nodes whose document is null are indexed only by absolute system ID.
				if (sysId != null) {
					List nodeList = (List) m_xbrlDocToTreeNodeListMap.get(sysId);
					if (nodeList == null) {
						nodeList = new ArrayList();
						m_xbrlDocToTreeNodeListMap.put(sysId, nodeList);
					}
					nodeList.add(node);
				}

				List nodeList2 = (List) m_sysIdToTreeNodeListMap.get(absSysId);
				if (nodeList2 == null) {
					nodeList2 = new ArrayList();
					m_sysIdToTreeNodeListMap.put(absSysId, nodeList2);
				}
				nodeList2.add(node);
			}
		}
	}

	/**
	 * Operators already in m_operatorSet or disabled for this pane are skipped, so each reload
	 * only adds new ones. displayType is a bit set: 1 adds a button, 2 a popup entry, 4 a
	 * tool-menu entry; for example 5 puts the operator on a button and in the tool menu. The popup
	 * and tool menu are rebuilt even when no resolver exists.
	 */
	@SuppressWarnings("unchecked")
	private void updateFileOperators() {

		FileSelectorResolver resolver = getFileSelectorResolver();

		if (resolver != null) {
			FileOperateFunction[] operators = XWandExplorerUtils.getFileOperators(resolver
					.getAllFileSelectors());

			int size = operators.length;
			for (int i = 0; i < size; i++) {
				FileOperateFunction operator = operators[i];
				if (!operator.isFunctionEnabled(this) || m_operatorSet.contains(operator)) {
					continue;
				}

				m_operatorSet.add(operator);

				String operationId = operator.getId();
				String funcName = StringUtils.getNonNullString(operator.getShortFunctionName());
				String menuName = StringUtils.getNonNullString(operator.getFunctionName());
				String description = operator.getFunctionDescription();
				Icon icon = operator.getFunctionIcon();

				short displayType = operator.getDisplayType();

				// bit 1: button
				if ((displayType & 1) > 0) {
					// Reuses an existing button with the same short function name and adds this
					// operator to its list, so one button can front several operators and later
					// offer a choice dialog.
					MyButton button = (MyButton) getButtonOrMenuByFunctionName(funcName,
							m_btnToFileOprListMap);
					if (button == null) {
						button = createButton(funcName, description, icon);
					} else if (button.getIcon() == null) {// デフォルトでOPEN_ANY_ICONがセットされている場合あり
						button.setIcon(icon);
					}

					addOperator(button, operator, m_btnToFileOprListMap);
					// Added to the strip only once, even when several operators share the button.
					Component[] comps = m_btnPanel.getComponents();
					List compList = Arrays.asList(comps);
					if (!compList.contains(button)) {
						m_btnPanel.add(button);
					}
				}
				// bit 2: popup menu
				if ((displayType & 2) > 0) {
					MyMenu menu = (MyMenu) getButtonOrMenuByFunctionName(funcName,
							m_menuToFileOprListMap);
					if (menu == null) {
						menu = createMenu(operationId, funcName, description, m_menuToFileOprListMap);
					}
					addOperator(menu, operator, m_menuToFileOprListMap);
					if (!m_operationMenuList.contains(menu)) {
						m_operationMenuList.add(menu);
					}
				}
				// bit 4: tool menu
				if ((displayType & 4) > 0) {
					MyMenu menu = (MyMenu) getButtonOrMenuByFunctionName(menuName,
							m_toolMenuToFileOprListMap);
					if (menu == null) {
						menu = createMenu(operationId, menuName, description,
								m_toolMenuToFileOprListMap);
					}
					addOperator(menu, operator, m_toolMenuToFileOprListMap);
					if (!m_toolMenuList.contains(menu)) {
						m_toolMenuList.add(menu);
					}
				}
			}

		}
		createPopupMenu();
		createToolMenu();
	}

	/**
	 * Created disabled; updateButtonsOrMenus enables it once an operator in its list accepts the
	 * selection. The listener reads m_btnToFileOprListMap at press time, so operators added later
	 * are included.
	 */
	private MyButton createButton(String funcName, String description, Icon icon) {
		final MyButton button = new MyButton(funcName, icon);
		button.setMargin(XWandExplorerConstants.BUTTON_MARGIN);
		button.setToolTipText(StringUtils.getNonEmptyString(description));
		button.setEnabled(false);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent a) {
				buttonPressed(button, m_btnToFileOprListMap);
			}
		});
		return button;
	}

	/**
	 * The executor captures the map the entry belongs to, so popup and tool entries resolve
	 * operators from their own map.
	 */
	private MyMenu createMenu(String operationId, String funcName, String description, final Map map) {
		final MyMenu menu = new MyMenu(operationId);
		menu.setMenuString(funcName);
		menu.setDescription(description);
		menu.setEnabled(false);
		menu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				buttonPressed(menu, map);
			}
		});

		return menu;
	}

	/**
	 * Linear scan over the map's keys, comparing names after getNonNullString; returns the first
	 * match or null.
	 */
	private ButtonOrMenu getButtonOrMenuByFunctionName(String funcName, Map map) {
		Iterator keyItr = map.entrySet().iterator();
		while (keyItr.hasNext()) {
			Map.Entry mapEntry = (Map.Entry) keyItr.next();
			ButtonOrMenu btn = (ButtonOrMenu) mapEntry.getKey();
			if (funcName.equals(StringUtils.getNonNullString(btn.getFunctionName()))) {
				return btn;
			}
		}
		return null;
	}

	/**
	 * Returns an empty array when the key has no list.
	 */
	@SuppressWarnings("unchecked")
	private FileOperateFunction[] getOperators(ButtonOrMenu btnOrMenu, Map map) {
		List list = (List) map.get(btnOrMenu);
		if (list != null) {
			FileOperateFunction[] operators = new FileOperateFunction[list.size()];
			list.toArray(operators);
			return operators;
		}
		return new FileOperateFunction[0];
	}

	/**
	 * Candidates for a double-click: every registered operator whose isAccelerationEnabled accepts
	 * the source, in registration order.
	 */
	@SuppressWarnings("unchecked")
	private FileOperateFunction[] getOperators(Object source) {
		List list = new ArrayList();
		Iterator iter = m_operatorSet.iterator();
		while (iter.hasNext()) {
			FileOperateFunction operator = (FileOperateFunction) iter.next();
			if (operator.isAccelerationEnabled(source)) {
				list.add(operator);
			}
		}

		FileOperateFunction[] operators = new FileOperateFunction[list.size()];
		list.toArray(operators);
		return operators;
	}

	/**
	 * Creates the list on first use and ignores an operator that is already in it.
	 */
	@SuppressWarnings("unchecked")
	private void addOperator(ButtonOrMenu btnOrMenu, FileOperateFunction operator, Map map) {
		List list = (List) map.get(btnOrMenu);
		if (list == null) {
			list = new ArrayList();
			map.put(btnOrMenu, list);
		}
		if (!list.contains(operator)) {
			list.add(operator);
		}
	}

	/**
	 * Notifies to this listener that the tree selection has been changed.
	 */
	protected void treeSelectionChanged() {
		treeSelectionChanged(true);
	}

	/**
	 * Notifies to this listener that the tree selection has been changed.
	 * 
	 * @param fireSelectDocument true if DocumentSelect event will be fired
	 */
	protected void treeSelectionChanged(boolean fireSelectDocument) {
		JTree tree = m_explorerPanel.getTree();

		XBRLDocumentNode docNode = m_explorerPanel.getSelectedDocumentNode();
		XBRLDocument document = docNode != null ? docNode.getDocument() : null;

		updateButtonsAndMenus();

		TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes(tree);
		// Remove-from-view is enabled when at least one selected node is a document node.
		m_removeFromViewInfo.setEnabled(false);
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] instanceof XBRLDocumentNode) {
				m_removeFromViewInfo.setEnabled(true);
				break;
			}
		}

		// document type 3: taxonomy set
		if (document != null && document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
			// For a selected linkbase, the taxonomy-set resolver, if one is registered, is asked
			// to append the linkbase's system ID, and the table is refreshed.
			MinTaxonomySetResolveFunction function = getTaxonomySetResolver();
			if (function != null) {
				String[] docSysIds = new String[] { document.getSystemId() };
				function.append(this, new String[0], new String[0], docSysIds);
				m_explorerPanel.updateTable();
			}
		}

		// Callers that changed the selection themselves pass false so no document-selected event
		// is fired.
		if (fireSelectDocument) {
			fireDocumentSelected(docNode);
		}
	}

	/**
	 * Fires DocumentSelect event.
	 * 
	 * @param docNode the new XBRLDocument to be selected
	 */
	protected void fireDocumentSelected(XBRLDocumentNode docNode) {
		// When the pane prefers selected-node IDs the node itself is sent; otherwise its document
		// is sent, and the node only when it has no document.
		if (useSystemIdOfSelectedNode()) {
			XWandExplorerUtils.fireDocumentSelected(this, docNode);
		} else {
			XBRLDocument document = docNode != null ? docNode.getDocument() : null;
			if (document != null) {
				XWandExplorerUtils.fireDocumentSelected(this, document);
			} else {
				XWandExplorerUtils.fireDocumentSelected(this, docNode);
			}
		}
	}

	/**
	 * Updates enable/disable and description of buttons and menus, depending on the tree selection
	 * and file operators.
	 */
	protected void updateButtonsAndMenus() {
		// updateMenus runs first, then the three operator maps, each of which disables all its
		// entries before re-enabling those with available operators.
		updateMenus();
		updateButtonsOrMenus(m_btnToFileOprListMap);
		updateButtonsOrMenus(m_menuToFileOprListMap);
		updateButtonsOrMenus(m_toolMenuToFileOprListMap);
	}

	/**
	 * The select-document item needs any document; the two search buttons need a schema document.
	 */
	private void updateMenus() {
		XBRLDocument document = m_explorerPanel.getSelectedDocumentNode() != null ? m_explorerPanel
				.getSelectedDocumentNode().getDocument() : null;
		m_selectDocumentMenu.setEnabled(document != null);
		// document type 2: schema
		boolean enabled = document != null && document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA;
		m_findSchemaFWBtn.setEnabled(enabled);
		m_findSchemaBWBtn.setEnabled(enabled);
	}

	/**
	 * For each entry: reset it to disabled with no description, then enable it if at least one
	 * operator is available. Buttons take the first distinct non-null operator icon, or
	 * DEFAULT_ICON if none; menus ignore icons. The description joins the distinct descriptions of
	 * the available operators.
	 */
	@SuppressWarnings("unchecked")
	private void updateButtonsOrMenus(Map map) {
		Iterator keyItr = map.entrySet().iterator();
		while (keyItr.hasNext()) {
			Map.Entry mapEntry = (Map.Entry) keyItr.next();
			ButtonOrMenu btn = (ButtonOrMenu) mapEntry.getKey();
			btn.setEnabled(false);
			btn.setDescription(null);
			List operatorList = (List) mapEntry.getValue();
			FileOperateFunction[] operators = new FileOperateFunction[operatorList.size()];
			operatorList.toArray(operators);
			FileOperateFunction[] operators2 = getAvailableFileOperators(operators);
			if (operators2.length > 0) {
				btn.setEnabled(true);

				if (btn.canSetIcon()) {
					List list = new ArrayList(); // Icon
					for (int i = 0; i < operators2.length; i++) {
						Icon icon = operators2[i].getFunctionIcon();
						if (icon == null) {
							continue;
						}
						if (!list.contains(icon)) {
							list.add(icon);
						}
					}
					Icon[] icons = new Icon[list.size()];
					list.toArray(icons);
					Icon icon = icons.length > 0 ? icons[0] : null;
					if (icon == null) {
						icon = DEFAULT_ICON;
					}
					btn.setIcon(icon);
				}

				String desc = getDescription(operators2);
				btn.setDescription(desc);
			}
		}
	}

	/**
	 * Drops null and repeated descriptions before XWandExplorerUtils.getToolTipText combines them;
	 * returns null when no operator has a description.
	 */
	@SuppressWarnings("unchecked")
	private String getDescription(FileOperateFunction[] operators2) {
		List list = new ArrayList(); // String(description)
		for (int i = 0; i < operators2.length; i++) {
			String desc = operators2[i].getFunctionDescription();
			if (desc == null) {
				continue;
			}
			if (!list.contains(desc)) {
				list.add(desc);
			}
		}
		if (list.size() > 0) {
			String[] descs = new String[list.size()];
			list.toArray(descs);
			return XWandExplorerUtils.getToolTipText(descs, getComponent());
		} else {
			return null;
		}
	}

	/**
	 * Clears m_acceptedSchemaSet first, then keeps the operators the explorer options allow and
	 * accept approves. accept records accepted schema files as it goes, even for operators it
	 * later rejects, so the set must be read before the next call.
	 */
	@SuppressWarnings("unchecked")
	private FileOperateFunction[] getAvailableFileOperators(FileOperateFunction[] operators) {
		m_acceptedSchemaSet.clear();
		List list = new ArrayList();
		int size = operators.length;
		for (int i = 0; i < size; i++) {
			FileOperateFunction operator = operators[i];
			if (isAvailable(operator) && accept(operator)) {
				list.add(operator);
			}
		}
		FileOperateFunction[] operators2 = new FileOperateFunction[list.size()];
		list.toArray(operators2);
		return operators2;
	}

	/**
	 * With no explorer option model, every operator counts as available.
	 */
	private boolean isAvailable(FileOperateFunction operator) {
		ExplorerOptionModel optionModel = (ExplorerOptionModel) getParent().getOptionManager()
				.getOptionModel(ExplorerOptionModel.TYPE);
		return optionModel != null ? optionModel.isAvailable(operator) : true;
	}

	/**
	 * Operators that acceptAll skip every check. Otherwise the number of selected nodes must lie
	 * within min and max (a negative max means no upper bound), except that a single selected
	 * schema may meet the minimum with its count of existing files. Example: min 2, max 2, one
	 * schema with three existing files: selectedCount 1 is under 2 but count 3 is not, so the
	 * check passes.
	 */
	private boolean accept(FileOperateFunction operator) {
		if (operator.acceptAll(this)) {
			return true;
		}

		XBRLDocumentNode[] allNodes = m_explorerPanel.getSelectedDocumentNodes();
		int count = allNodes.length;
		int selectedCount = count;

		boolean acceptSubOfSelectedSchema = false;
		String[] featureSystemIds = null;
		// node type 1: schema
		if (selectedCount == 1 && allNodes[0].getType() == 1) {
			XMLSchema selectedSchema = (XMLSchema) allNodes[0].getDocument();
			if (selectedSchema != null) {
				featureSystemIds = getExistingSystemIds(selectedSchema);
				count = featureSystemIds.length;
				acceptSubOfSelectedSchema = true;
			}
		}

		int minFileCount = operator.getMinFileCount();
		int maxFileCount = operator.getMaxFileCount();
		if ((selectedCount < minFileCount && count < minFileCount)
				|| (maxFileCount >= 0 && selectedCount > maxFileCount)) {
			return false;
		}

		// Parallel arrays describing every selected node, passed together to operator.accept after
		// the per-node checks.
		short[] arrTypes = new short[selectedCount];
		String[] arrNsURIs = new String[selectedCount];
		String[] arrSysIds = new String[selectedCount];
		for (int i = 0; i < selectedCount; i++) {
			XBRLDocumentNode node = allNodes[i];
			short type = node.getType();
			String nsURI;
			String sysId = XWandExplorerUtils.toEscapedAbsoluteURIString(node.getAbsoluteSysid());
			XMLSchema schema = (type == 1) ? (XMLSchema) node.getDocument() : null;

			nsURI = schema != null ? schema.getTargetNamespaceOfIncludingSchema() : null;
			// Each node's candidates are its own escaped absolute ID followed by the schema's
			// existing IDs, with duplicates removed, so index 0 is always the node itself.
			String[] sysIds = schema != null ? getExistingSystemIds(schema) : new String[0];
			arrTypes[i] = type;
			arrNsURIs[i] = nsURI;
			arrSysIds[i] = sysId;

			sysIds = toArray(sysId, sysIds);

			// When the pane prefers selected-node IDs, the node's own ID at index 0 must be
			// accepted; otherwise any accepted candidate will do. Each accepted candidate of a
			// schema is recorded in m_acceptedSchemaSet for later resolution.
			int acceptedCount = 0;
			boolean accepted = !useSystemIdOfSelectedNode(); // 選択されていないノードは考慮しない
			int size = sysIds.length;
			for (int j = 0; j < size; j++) {
				String sysId2 = sysIds[j];
				if (accept(operator, type, nsURI, sysId2)) {
					acceptedCount++;
					if (!accepted && j == 0) {
						accepted = true;
					}
					if (schema != null) {
						m_acceptedSchemaSet.addSystemId(operator, schema, sysId2);
					}
				}
			}

			if (!accepted) {
				return false;
			}

			// A lone selected schema must supply at least minFileCount accepted files; any other
			// node needs one. Example: min 2, candidates A, B, C with only C accepted gives
			// acceptedCount 1, so the operator is rejected.
			if (acceptSubOfSelectedSchema) {
				if (acceptedCount < minFileCount) {
					return false;
				}
			} else {
				if (acceptedCount == 0) {
					return false;
				}
			}
		}

		// The operator makes the final call over the whole selection.
		boolean dock = operator.accept(arrTypes, arrNsURIs, arrSysIds);

		return dock ? true : false;
	}

	/**
	 * For file-extracting operators, a file the resolver already selects for this operator is
	 * accepted outright; otherwise a local file is rejected and the operator decides. For the
	 * others, && binds tighter than ||, so the file is rejected if it is missing while the
	 * operator cannot handle missing files, or if the operator refuses it.
	 */
	private boolean accept(FileOperateFunction operator, short type, String nsURI, String sysId) {
		if (operator.extractFiles()) {
			if (!getFileSelectorResolver().containsFileSelector(sysId, operator)) {
				// for operator-specific files
				if (XWandExplorerUtils.isLocalFile(sysId)) {
					return false;
				}
				if (!operator.accept(type, nsURI, sysId)) {
					return false;
				}
			}
		} else {
			if (!operator.operateNonExistentFiles() && !exists(sysId)
					|| !operator.accept(type, nsURI, sysId)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Puts sysId first and keeps the first occurrence of each later ID; the LinkedHashSet gives
	 * both order and de-duplication. Example: (A, [B, A, C]) gives [A, B, C].
	 */
	@SuppressWarnings("unchecked")
	private String[] toArray(String sysId, String[] arr) {
		LinkedHashSet set = new LinkedHashSet();
		set.add(sysId);
		for (int i = 0; i < arr.length; i++) {
			String sysId2 = arr[i];
			if (!set.contains(sysId2)) {
				set.add(sysId2);
			}
		}
		String[] arr2 = new String[set.size()];
		set.toArray(arr2);
		return arr2;
	}

	protected boolean exists(String sysId) { // sysId is absolute and escaped
		// Only local files are checked: an ID in the loaded existing-ID set counts at once,
		// otherwise the unescaped path is tested on disk. Non-local IDs always count as existing.
		Set existingSystemIdSet = getExistingSystemIdSet();
		if (XWandExplorerUtils.isLocalFile(sysId)) {
			if (existingSystemIdSet != null && existingSystemIdSet.contains(sysId)) {
				return true;
			} else {
				return URIUtils.existsCanonical(new File(URIUtils.getUnescapedSystemId(sysId)));
			}
		}

		return true;
	}

	/**
	 * Returns treeNodes specified by SystemId.
	 * 
	 * @param tree the tree to be examined
	 * @param sysId the systemId of the node to be searched
	 * 
	 * @return List (of TreeNode)
	 */
	protected List getNodesBySystemId(JTree tree, String sysId) {
		// Normalized as in selectDocument(String); falls back to the superclass search when the
		// map has no entry.
		sysId = URIUtils.getUnescapedSystemId(URIUtils.toAbsoluteURIString(sysId));
		List list = (List) m_sysIdToTreeNodeListMap.get(sysId); // caution!
		return list != null ? list : super.getNodesBySystemId(tree, sysId);
	}

	/**
	 * Returns all schemas that have a target namespace and at least two existing systemIds.
	 * 
	 * @return an array of XMLSchema
	 */
	@SuppressWarnings("unchecked")
	public XMLSchema[] getAllSchemasInSameNamespaces() {
		// Returns an empty array when the resolver, the existing-ID set or the taxonomy set is
		// missing.
		List schemaList = new ArrayList();
		OtherSystemIdResolver resolver = getOtherSystemIdResolver();
		Set allSysIdSet = getExistingSystemIdSet();
		XBRLDocumentList schemas = getAllSchemas();
		if (resolver != null && allSysIdSet != null) {
			if (schemas != null) {
				int size = schemas.size();
				for (int i = 0; i < size; i++) {
					XMLSchema schema = (XMLSchema) schemas.get(i);
					String[] sysIds = getExistingSystemIds(schema);
					if (sysIds.length >= 2 && schema.getTargetNamespace() != null) {
						schemaList.add(schema);
					}
				}
			}
		}

		XMLSchema[] nodes = new XMLSchema[schemaList.size()];
		schemaList.toArray(nodes);
		return nodes;
	}

	/**
	 * Returns all schemas in the taxonomy set model.
	 * 
	 * @return a list of XMLSchema models
	 */
	private XBRLDocumentList getAllSchemas() {
		if (m_explorerDataModel != null) {
			TaxonomySet taxonomySet = m_explorerDataModel.getTaxonomySet();
			if (taxonomySet != null) {
				return taxonomySet.getAllSchemas();
			}
		}
		return null;
	}

	/**
	 * Button Event
	 */
	private void buttonPressed(ButtonOrMenu btnOrMenu, Map map) {
		// Availability is recomputed on press, so the operator list, and the m_acceptedSchemaSet
		// that resolveSystemId reads, match the current selection; a cancelled choice dialog does
		// nothing.
		FileOperateFunction operator = getOperator(btnOrMenu, map);
		if (operator != null) {
			operate(operator);
		}
	}

	/**
	 * Entry point for the table double-click: chooses among the accelerated operators the same way
	 * buttons do.
	 */
	final void accelerationRequested(Object source) {
		FileOperateFunction operator = getOperator(source);
		if (operator != null) {
			operate(operator);
		}
	}

	/**
	 * Finds the button whose label equals the localized open command and runs its first available
	 * operator without a choice dialog; does nothing when that button or an available operator is
	 * absent.
	 */
	final void openFile() {
		MyButton button = (MyButton) getButtonOrMenuByFunctionName(MessageCreator
				.createMessage("common.menuOpen"), m_btnToFileOprListMap);
		if (button != null) {
			FileOperateFunction[] operators = getAvailableFileOperators(getOperators(button,
					m_btnToFileOprListMap));
			if (operators.length > 0) {
				operate(operators[0]);
			}
		}
	}

	/**
	 * File counts are checked again on the resolved FileInfo array, which can be shorter than the
	 * selection, for example empty when a schema file could not be resolved. Any exception from
	 * the operator is shown as an error dialog with its message.
	 */
	private void operate(FileOperateFunction operator) {
		FileInfo[] fileInfos = getFileInfos(operator);
		int minFileCount = operator.getMinFileCount();
		int maxFileCount = operator.getMaxFileCount();
		if (!operator.acceptAll(this)
				&& (fileInfos.length < minFileCount || (maxFileCount >= 0 && fileInfos.length > maxFileCount))) {
			return;
		}
		try {
			operator.operate(this, getTypes(fileInfos), getNamespaceURIs(fileInfos),
					getSystemIds(fileInfos));
		} catch (Exception ex) {
			MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
	}

	private FileOperateFunction getOperator(ButtonOrMenu btnOrMenu, Map map) {
		return getOperator(getAvailableFileOperators(getOperators(btnOrMenu, map)));
	}

	private FileOperateFunction getOperator(Object source) {
		return getOperator(getAvailableFileOperators(getOperators(source)));
	}

	/**
	 * Returns the specified operator. if there are more than one operator, choose the one in the
	 * dialog.
	 * 
	 * @param operators the operators to be examined
	 * 
	 * @return the specified operator
	 */
	@SuppressWarnings("unchecked")
	private FileOperateFunction getOperator(FileOperateFunction[] operators) {
		// No operators gives null. Several open a selection dialog whose labels are made unique by
		// appending apostrophes, so two operators named Open appear as Open and Open'; a null name
		// uses the localized unknown label. Cancelling returns null.
		FileOperateFunction operator = null;
		if (operators.length == 1) {
			operator = operators[0];
		} else if (operators.length > 1) {
			List list = new ArrayList();
			String[] descs = new String[operators.length];
			Map map = new HashMap();
			for (int i = 0; i < operators.length; i++) {
				String funcName = operators[i].getFunctionName();
				String desc = operators[i].getFunctionDescription();
				if (funcName == null) {
					funcName = MessageCreator.createMessage("xwexplorer.label.unknown");
				}
				while (list.contains(funcName)) {
					funcName = funcName + "'";
				}
				list.add(funcName);
				// descs stays index-aligned with the labels because each operator adds exactly one
				// label.
				descs[i] = desc;
				map.put(funcName, operators[i]);
			}

			String[] items = new String[list.size()];
			list.toArray(items);
			ItemSelectionPanel panel = new ItemSelectionPanel();
			panel.setItems(items);
			panel.setDescriptions(descs);
			String title = MessageCreator
					.createMessage("xwexplorer.panel.selectTool");
			JFrame parent = (JFrame) SwingUtilities.getRoot(getComponent());
			OKCancelDialog dlg = new ItemSelectionOKCancelDialog(parent, title, panel);
			dlg.setVisible(true);
			if (dlg.isAccepted()) {
				operator = (FileOperateFunction) map.get(panel.getSelectedItem());
			}
		}
		return operator;
	}

	/**
	 * Returns a list of FileInfo to be operated by the FileOperate function.
	 * 
	 * @param operator the file operator
	 * 
	 * @return a list of FileInfo
	 */
	@SuppressWarnings("unchecked")
	private FileInfo[] getFileInfos(FileOperateFunction operator) {
		// Nodes with repeated system IDs are dropped first, with a warning; an empty selection or
		// an acceptAll operator yields no files.
		XBRLDocumentNode[] allNodes = getSingleNodes(m_explorerPanel.getSelectedDocumentNodes());
		if (allNodes.length != 0 && !operator.acceptAll(this)) {
			// A single schema node with at most minFileCount existing files hands over all of
			// them, e.g. min 2 and files [A, B] give two entries. With more files, minFileCount of
			// them are resolved one by one, each excluding those already chosen and labelled by
			// getFileIndexName(i); any unresolved file empties the result, and when minFileCount
			// is 0 the node's own ID is used.
			if (allNodes.length == 1) {
				XBRLDocumentNode node = allNodes[0];
				short type = node.getType();
				String nsURI = XWandExplorerUtils.getTargetNamespace(node);
				if (node.getType() == 1) {
					XMLSchema schema = (XMLSchema) node.getDocument();
					if (schema != null) {
						String[] sysIds = getExistingSystemIds(schema);
						int minFileCount = operator.getMinFileCount();
						if (sysIds.length <= minFileCount) {
							FileInfo[] arrInfos = new FileInfo[sysIds.length];
							for (int i = 0; i < sysIds.length; i++) {
								arrInfos[i] = new FileInfo(type, nsURI, sysIds[i]);
							}
							return arrInfos;
						} else {
							List infoList = new ArrayList();
							// Holds the escaped absolute IDs already chosen, passed to
							// resolveSystemId as the set to skip.
							Set sysIdSet = new HashSet();
							for (int i = 0; i < minFileCount; i++) {
								String sysId = resolveSystemId(operator, schema, sysIdSet,
										operator.getFileIndexName(i));
								sysId = XWandExplorerUtils.toEscapedAbsoluteURIString(sysId);
								if (sysId == null) {
									return new FileInfo[0];
								}
								sysIdSet.add(sysId);
								infoList.add(new FileInfo(type, nsURI, sysId));
							}
							if (infoList.size() > 0) {
								FileInfo[] arrInfos = new FileInfo[infoList.size()];
								infoList.toArray(arrInfos);
								return arrInfos;
							} else {
								String sysId = node.getAbsoluteSysid();
								sysId = XWandExplorerUtils.toEscapedAbsoluteURIString(sysId);
								return new FileInfo[] { new FileInfo(type, nsURI, sysId) };
							}
						}
					} else {
						String sysId = node.getAbsoluteSysid();
						sysId = XWandExplorerUtils.toEscapedAbsoluteURIString(sysId);
						return new FileInfo[] { new FileInfo(type, nsURI, sysId) };
					}
				} else {
					String sysId = node.getAbsoluteSysid();
					sysId = XWandExplorerUtils.toEscapedAbsoluteURIString(sysId);
					return new FileInfo[] { new FileInfo(type, nsURI, sysId) };
				}
			} else {
				// With several nodes, the i-th schema node resolves one file labelled
				// getFileIndexName(i), excluding files picked for earlier nodes; non-schema nodes
				// and schemas without a document use their own ID. An unresolved schema file
				// empties the whole result.
				List infoList = new ArrayList();
				Set sysIdSet = new HashSet();

				for (int i = 0; i < allNodes.length; i++) {
					XBRLDocumentNode node = allNodes[i];
					short type = node.getType();

					String nsURI = XWandExplorerUtils.getTargetNamespace(node);
					if (node.getType() == 1) {
						XMLSchema schema = (XMLSchema) node.getDocument();
						String sysId;
						if (schema != null) {
							sysId = resolveSystemId(operator, schema, sysIdSet,
									operator.getFileIndexName(i));
							sysId = XWandExplorerUtils.toEscapedAbsoluteURIString(sysId);
						} else {
							sysId = node.getAbsoluteSysid();
							sysId = XWandExplorerUtils.toEscapedAbsoluteURIString(sysId);
						}
						if (sysId == null) {
							return new FileInfo[0];
						}
						sysIdSet.add(sysId);
						infoList.add(new FileInfo(type, nsURI, sysId));
					} else {
						String sysId = node.getAbsoluteSysid();
						sysId = XWandExplorerUtils.toEscapedAbsoluteURIString(sysId);
						infoList.add(new FileInfo(type, nsURI, sysId));
					}
				}

				FileInfo[] arrInfos = new FileInfo[infoList.size()];
				infoList.toArray(arrInfos);
				return arrInfos;
			}
		}
		return new FileInfo[0];
	}

	/**
	 * Returns treeNodes that has unique systemIds.
	 * 
	 * @param allNodes the XBRLDocumentNodes to be examined
	 * 
	 * @return an array of XBRLDocumentNodes with unique systemIds
	 */
	@SuppressWarnings("unchecked")
	private XBRLDocumentNode[] getSingleNodes(XBRLDocumentNode[] allNodes) {
		// Keeps the first node for each unescaped absolute ID and shows one warning per repeated
		// ID, however many copies there are; nodes with a null ID are dropped.
		List list = new ArrayList();
		Set set = new HashSet();
		Set found = new HashSet();
		for (int i = 0; i < allNodes.length; i++) {
			XBRLDocumentNode node = allNodes[i];
			String sysId = URIUtils.getUnescapedSystemId(node.getAbsoluteSysid());
			if (sysId != null) {
				if (!set.contains(sysId)) {
					list.add(node);
					set.add(sysId);
				} else if (!found.contains(sysId)) {
					String message = MessageCreator.createMessage(
							"xwexplorer.msg.duplicateDocuments",
							new Object[] { sysId });
					MessageDialog.showMessageDialog(getComponent(), message,
							JOptionPane.WARNING_MESSAGE);
					found.add(sysId);
				}
			}
		}
		XBRLDocumentNode[] arrNodes = new XBRLDocumentNode[list.size()];
		list.toArray(arrNodes);
		return arrNodes;
	}

	/**
	 * Returns a systemId of schema. Basically, full path is returned.
	 * 
	 * @param function the file operator
	 * @param schema the schema located in the same namespace
	 * @param thisSystemId a systemId to be excluded, or null
	 * @param doc a document name
	 * 
	 * @return a resolved systemId of the specified schema
	 */
	@SuppressWarnings("unchecked")
	public final String resolveSystemId(FileOperateFunction function, XMLSchema schema,
			String thisSystemId, String doc) {
		// Wraps a single excluded ID into an escaped set; a null ID excludes nothing.
		Set sysIdSet = null;
		if (thisSystemId != null) {
			sysIdSet = new HashSet();
			sysIdSet.add(XWandExplorerUtils.toEscapedAbsoluteURIString(thisSystemId));
		}
		return resolveSystemId(function, schema, sysIdSet, doc);
	}

	/**
	 * Returns a systemId of schema. Basically, full path is returned.
	 * 
	 * @param function the file operator
	 * @param schema the schema located in the same namespace
	 * @param hrefSysIdSet a set of hrefs of files which have already been operated by the operator
	 * @param doc a document name such as "label linkbase"
	 * 
	 * @return a resolved systemId of the specified schema
	 */
	@SuppressWarnings("unchecked")
	protected final String resolveSystemId(FileOperateFunction function, XMLSchema schema,
			Set hrefSysIdSet, String doc) {
		// When the pane prefers selected-node IDs, a selected node holding this very schema
		// instance whose escaped ID is not yet used wins, and its ID is returned as the node
		// stores it.
		if (useSystemIdOfSelectedNode()) {
			XBRLDocumentNode[] allNodes = m_explorerPanel.getSelectedDocumentNodes();
			for (int i = 0; i < allNodes.length; i++) {
				XBRLDocumentNode node = allNodes[i];
				if (node.getDocument() == schema) {
					String sysId = XWandExplorerUtils.toEscapedAbsoluteURIString(node
							.getAbsoluteSysid());
					if (hrefSysIdSet == null || !hrefSysIdSet.contains(sysId)) {
						return node.getAbsoluteSysid();
					}
				}
			}
		}

		// Otherwise the candidates are the files accept recorded for this operator and schema in
		// the latest availability check. If there are none, all of the schema's system IDs are
		// filtered instead: not yet used, not a broken link unless the operator handles missing
		// files, and accepted unless the operator acceptsAll. The unescaped candidates and the doc
		// label go to the two-argument resolveSystemId, whose return value is the result.
		String[] allSysIds = m_acceptedSchemaSet.getSystemIds(function, schema);

		List list = new ArrayList();
		if (allSysIds.length == 0) {
			allSysIds = getSystemIds(schema, getOtherSystemIdResolver());
			boolean acceptAll = function.acceptAll(this);
			short typeValue = 1; // node type: schema
			String nsURI = schema.getTargetNamespace();
			for (int i = 0; i < allSysIds.length; i++) {
				String sysId = allSysIds[i];
				if ((hrefSysIdSet == null || !hrefSysIdSet.contains(sysId))
						&& (function.operateNonExistentFiles() || !XWandExplorerUtils
								.isBrokenLink(sysId, getExistingSystemIdSet()))
						&& (acceptAll || function.accept(typeValue, nsURI, sysId))) {
					list.add(URIUtils.getUnescapedSystemId(sysId));
				}
			}
		} else {
			for (String sysId : allSysIds) {
				if (hrefSysIdSet != null && hrefSysIdSet.contains(sysId)) {
					continue;
				}
				list.add(URIUtils.getUnescapedSystemId(sysId));
			}
		}
		String[] sysIds = new String[list.size()];
		list.toArray(sysIds);
		return resolveSystemId(sysIds, doc);
	}

	/**
	 * Returns true if systemId of a selected node is to be used.
	 * 
	 * @return true if systemId of a selected node is to be used
	 */
	protected boolean useSystemIdOfSelectedNode() {
		// Default false; subclasses returning true switch on node drag-and-drop, node-based
		// document-selected events and the rule that a selected node's own file must be accepted.
		return false;
	}

	/**
	 * Returns an array of unescaped systemIds of existing files among the files of the specified
	 * schema.
	 * 
	 * @param schema an XMLSchema object
	 * 
	 * @return an array of unescaped systemIds of existing files
	 */
	public String[] getUnescapedExistingSystemIds(XMLSchema schema) {
		// Unescapes in place, in the array getExistingSystemIds has just built.
		String[] arrSysIds2 = getExistingSystemIds(schema);
		for (int i = 0; i < arrSysIds2.length; i++) {
			String sysId = arrSysIds2[i];
			arrSysIds2[i] = URIUtils.getUnescapedSystemId(sysId);
		}
		return arrSysIds2;
	}

	/**
	 * Returns an array of systemIds of existing files among the files of the specified schema.
	 * 
	 * @param schema an XMLSchema object
	 * 
	 * @return an array of systemIds of existing files
	 */
	@SuppressWarnings("unchecked")
	public String[] getExistingSystemIds(XMLSchema schema) {
		// Keeps the schema's system IDs from the other-system-ID resolver that are not broken
		// links against the loaded existing-ID set; empty when either one is missing.
		List list = new ArrayList();
		OtherSystemIdResolver otherSystemIdResolver = getOtherSystemIdResolver();
		Set allSysIdSet = getExistingSystemIdSet();
		if (otherSystemIdResolver != null && allSysIdSet != null) {
			String[] sysIds = getSystemIds(schema, otherSystemIdResolver);
			for (String sysId : sysIds) {
				if (!XWandExplorerUtils.isBrokenLink(sysId, allSysIdSet)) {
					list.add(sysId);
				}
			}
		}
		String[] arrSysIds = new String[list.size()];
		list.toArray(arrSysIds);
		return arrSysIds;
	}

	protected final OtherSystemIdResolver getOtherSystemIdResolver() {
		return m_explorerDataModel != null ? m_explorerDataModel.getOtherSystemIdResolver() : null;
	}

	protected Set getExistingSystemIdSet() {
		return m_explorerDataModel != null ? m_explorerDataModel.getExistingSystemIdSet() : null;
	}

	protected Map getFileAttributeMap() {
		return m_explorerDataModel != null ? m_explorerDataModel.getFileAttributeMap() : null;
	}

	protected Set getRSSMemberIdSet() {
		return m_explorerDataModel != null ? m_explorerDataModel.getRSSMemberIdSet() : null;
	}

	protected FileSelectorResolver getFileSelectorResolver() {
		return m_explorerDataModel != null ? m_explorerDataModel.getFileSelectorResolver() : null;
	}

	/**
	 * Fires the document-selected event again for the current node.
	 */
	protected void selectDocumentMenuSelected() {
		XBRLDocumentNode docNode = m_explorerPanel.getSelectedDocumentNode();
		if (docNode != null) {
			fireDocumentSelected(docNode);
		}
	}

	/**
	 * Remove-linkbases needs at least one linkbase node still in the tree; restore needs at least
	 * one hidden node.
	 */
	private void updateMenuOfViewInfoMenu() {
		m_removeLinkbasesFromViewInfo.setEnabled(getAllLinkbaseNodes().length > 0);
		m_restoreViewInfo.setEnabled(m_removeFromViewList.size() > 0);
	}

	protected void removeFromViewButtonPressed() {
		JTree tree = m_explorerPanel.getTree();
		removeNodesFromView(JTreeUtils.getSelectedTreeNodes(tree));
	}

	protected void removeLinkbasesFromViewButtonPressed() {
		removeNodesFromView(getAllLinkbaseNodes());
	}

	/**
	 * Breadth-first scan of the whole tree for nodes whose document is a Linkbase.
	 */
	@SuppressWarnings("unchecked")
	protected TreeNode[] getAllLinkbaseNodes() {
		JTree tree = m_explorerPanel.getTree();
		List nodeList = new ArrayList(); // TreeNode
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		Enumeration enumeration = root.breadthFirstEnumeration();
		while (enumeration.hasMoreElements()) {
			TreeNode tn = (TreeNode) enumeration.nextElement();
			if (tn instanceof XBRLDocumentNode
					&& ((XBRLDocumentNode) tn).getDocument() instanceof Linkbase) {
				nodeList.add(tn);
			}
		}
		TreeNode[] nodes = new TreeNode[nodeList.size()];
		nodeList.toArray(nodes);
		return nodes;
	}

	/**
	 * Only document nodes are hidden. Each one's parent and index are recorded before detaching,
	 * and the tree model is notified so the JTree updates; if the selected node is hidden, the
	 * selection moves to its next or previous node. Example: children [a, b, c, d, e], hiding b
	 * then d stores indices 1 and 2 and leaves [a, c, e].
	 */
	@SuppressWarnings("unchecked")
	protected void removeNodesFromView(TreeNode[] nodes) {
		JTree tree = m_explorerPanel.getTree();
		TreeNode nodeToRetrieve = JTreeUtils.getSelectedTreeNode(tree);
		boolean removed = false;
		for (int i = 0; i < nodes.length; i++) {
			TreeNode node = nodes[i];
			if (node instanceof XBRLDocumentNode) {
				if (node == nodeToRetrieve) {
					nodeToRetrieve = JTreeUtils
							.getNextOrPreviousTreeNode((DefaultMutableTreeNode) nodeToRetrieve); // 選択項目復元用
				}
				DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
				int index = parent.getIndex(node);
				ParentAndIndex pi = new ParentAndIndex(parent, index);
				((DefaultMutableTreeNode) node).removeFromParent();
				((DefaultTreeModel) tree.getModel()).nodesWereRemoved(parent, new int[] { index },
						new Object[] { node });
				m_removeFromViewList.push(node);
				m_removeFromViewMap.put(node, pi);
				removed = true;
			}
		}
		if (removed) {
			updateMenuOfViewInfoMenu();

			if (nodeToRetrieve != null) {
				JTreeUtils.select(tree, nodeToRetrieve);
			}
		}
	}

	protected void restoreViewButtonPressed() {
		JTree tree = m_explorerPanel.getTree();
		// Pops in reverse order so each stored index is valid again: continuing the example, d
		// goes back at 2 giving [a, c, d, e], then b at 1 giving [a, b, c, d, e].
		while (m_removeFromViewList.size() > 0) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) m_removeFromViewList.pop();
			ParentAndIndex pi = (ParentAndIndex) m_removeFromViewMap.get(node);
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) pi.m_parent;
			int index = pi.m_index;
			parent.insert(node, index);
			((DefaultTreeModel) tree.getModel()).nodesWereInserted(parent, new int[] { index });
		}
		// Then the root and each of its children are expanded so restored nodes are visible.
		clearRemoveViewList();

		TreeNode root = (TreeNode) tree.getModel().getRoot();
		JTreeUtils.expandTreeNode(tree, root);
		int size = root.getChildCount();
		for (int i = 0; i < size; i++) {
			JTreeUtils.expandTreeNode(tree, root.getChildAt(i));
		}

	}

	/**
	 * Paired with addTreeSelectionListener around programmatic selection changes so they do not
	 * fire document-selected events.
	 */
	protected void removeTreeSelectionListener() {
		m_explorerPanel.getTree().getSelectionModel().removeTreeSelectionListener(
				m_treeSelectionListener);
	}

	protected void addTreeSelectionListener() {
		m_explorerPanel.getTree().getSelectionModel().addTreeSelectionListener(
				m_treeSelectionListener);
	}

	private void expandTree() {
		m_explorerPanel.expandTreeAtSelectedNode();
	}

	private void collapseTree() {
		m_explorerPanel.collapseTreeAtSelectedNode();
	}

	/**
	 * Jumps to another tree node whose user object is the same schema instance as the first
	 * selected schema node, scanning the pre-order node list from that node's position in the
	 * given direction.
	 */
	private void findSchema(short direction) {
		XBRLDocumentNode refNode = getFirstSchemaNode();
		if (refNode == null) {
			return;
		}
		XMLSchema refSchema = (XMLSchema) refNode.getDocument();
		if (refSchema == null) {
			return;
		}

		JTree tree = m_explorerPanel.getTree();
		List allTreeNodeList = JTreeUtils.getAllTreeNodeListByPreOrder(tree);
		// If nothing matches beyond the start point, the scan is repeated from the far end of the
		// list (index -1 going forward, size going backward), so the search wraps around.
		if (!findSchema(tree, allTreeNodeList, allTreeNodeList.indexOf(refNode), refSchema,
				direction)) {
			// 最後まで見つからなかった場合
			if (direction == DIRECTION_BACKWORD) {
				// 最後尾から再び前向きに探す
				findSchema(tree, allTreeNodeList, allTreeNodeList.size(), refSchema, direction);
			} else {
				// 先頭から再び後ろ向きに探す
				findSchema(tree, allTreeNodeList, -1, refSchema, direction);
			}
		}
	}

	/**
	 * Returns the first selected node of type 1 in selection order, or null.
	 */
	private XBRLDocumentNode getFirstSchemaNode() {
		XBRLDocumentNode[] allNodes = m_explorerPanel.getSelectedDocumentNodes();
		for (int i = 0; i < allNodes.length; i++) {
			XBRLDocumentNode node = allNodes[i];
			if (node.getType() == 1) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Compares user objects by identity. A match is selected with the listener detached, then
	 * buttons are refreshed without firing a document-selected event; returns false when nothing
	 * matched.
	 */
	private boolean findSchema(JTree tree, List allTreeNodeList, int idx, XMLSchema refSchema,
			short direction) {
		DefaultMutableTreeNode nextNode = null;
		int size;

		if (direction == DIRECTION_BACKWORD) {
			for (int i = idx - 1; i >= 0; i--) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) allTreeNodeList.get(i);
				Object _schema = node.getUserObject();
				if (_schema == refSchema) {
					nextNode = node;
					break;
				}
			}
		} else {
			size = allTreeNodeList.size();
			for (int i = idx + 1; i < size; i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) allTreeNodeList.get(i);
				Object _schema = node.getUserObject();
				if (_schema == refSchema) {
					nextNode = node;
					break;
				}
			}
		}

		if (nextNode != null) {
			removeTreeSelectionListener();
			JTreeUtils.select(tree, nextNode);
			addTreeSelectionListener();
			treeSelectionChanged(false);
			return true;
		}
		return false;
	}

	/**
	 * These three split FileInfo entries into the parallel arrays that FileOperateFunction.operate
	 * takes.
	 */
	private short[] getTypes(FileInfo[] infos) {
		short[] arr = new short[infos.length];
		for (int i = 0; i < infos.length; i++) {
			arr[i] = infos[i].type;
		}
		return arr;
	}

	private String[] getNamespaceURIs(FileInfo[] infos) {
		String[] arr = new String[infos.length];
		for (int i = 0; i < infos.length; i++) {
			arr[i] = infos[i].nsURI;
		}
		return arr;
	}

	private String[] getSystemIds(FileInfo[] infos) {
		String[] arr = new String[infos.length];
		for (int i = 0; i < infos.length; i++) {
			arr[i] = infos[i].sysId;
		}
		return arr;
	}

	/**
	 * One file handed to an operator: node type, target namespace (which may be null) and system
	 * ID.
	 */
	private static class FileInfo {
		public short type;
		public String nsURI;
		public String sysId;

		public FileInfo(short type, String nsURI, String sysId) {
			this.type = type;
			this.nsURI = nsURI;
			this.sysId = sysId;
		}
	}

	/**
	 * Drop functions registered with the editor's function manager that are enabled for this pane,
	 * in the order the manager returns them.
	 */
	@SuppressWarnings("unchecked")
	protected DropTargetFunction[] getDropTargets() {
		Object[] functions = getParent().getFunctionManager().findFunctions(DropTargetFunction.TYPE);
		List list = new ArrayList();
		for (int i = 0, length = functions.length; i < length; i++) {
			DropTargetFunction op = (DropTargetFunction) functions[i];
			if (op.isFunctionEnabled(this)) {
				list.add(op);
			}
		}
		DropTargetFunction[] arrList = new DropTargetFunction[list.size()];
		list.toArray(arrList);
		return arrList;
	}

	public Component getComponent() {
		return m_panel;
	}

	public void repaint() {
		m_explorerPanel.repaint();
	}

	/**
	 * Creates the tree transfer handler of this pane.
	 */
	protected XWandExplorerTreeTransferHandler createTransferHandler() {
		return new XWandExplorerTreeTransferHandlerEx(this);
	}

	/**
	 * Transfer handler that adds node drag and drop between tree items on top of the base handler,
	 * active only when the owner prefers selected-node IDs.
	 */
	protected static class XWandExplorerTreeTransferHandlerEx extends
			XWandExplorerTreeTransferHandler {

		private static final long serialVersionUID = -807568271625614669L;

		private final XWandExplorerLeftPaneBase owner;

		protected XWandExplorerTreeTransferHandlerEx(XWandExplorerLeftPaneBase owner) {
			this.owner = owner;
		}

		/**
		 * Combines the base transferable with the owner's node transferable; null when neither
		 * exists.
		 */
		@SuppressWarnings("unchecked")
		protected Transferable createTransferable(JComponent comp) {
			JTree tree = owner.m_explorerPanel.getTree();
			List list = new ArrayList();
			Transferable transferable = super.createTransferable(comp);
			if (transferable != null) {
				list.add(transferable);
			}
			if (comp == tree && owner.useSystemIdOfSelectedNode()) {
				transferable = owner.getTransferable();
				if (transferable != null) {
					list.add(transferable);
				}
			}
			return list.size() > 0 ? new UnionTransferable(list) : null;
		}

		public boolean canImport(JComponent comp, DataFlavor[] flavors) {
			return canImport_int(comp, flavors);
		}

		/**
		 * Import is allowed only onto the owner's tree, with a selected document node and the node
		 * flavor present; that selected node serves as the drop target.
		 */
		private boolean canImport_int(JComponent comp, DataFlavor[] flavors) {
			if (!owner.useSystemIdOfSelectedNode()) {
				return false;
			}

			JTree tree = owner.m_explorerPanel.getTree();
			List flavorList = Arrays.asList(flavors);
			XBRLDocumentNode node = owner.m_explorerPanel.getSelectedDocumentNode();
			return comp == tree
					&& flavorList.contains(XBRLDocumentNodeTransferable.FLAVOR_XBRL_DOCUMENT_NODES)
					&& node != null;
		}

		/**
		 * Checks again against the transferable's own flavors before importing.
		 */
		public boolean importData(JComponent comp, Transferable transferable) {
			return canImport_int(comp, transferable.getTransferDataFlavors())
					&& importData_int(comp, transferable);
		}

		private boolean importData_int(JComponent comp, Transferable transferable) {
			if (!owner.useSystemIdOfSelectedNode()) {
				return false;
			}

			JTree tree = owner.m_explorerPanel.getTree();
			// Imports through this handler always copy.
			int action = DnDConstants.ACTION_COPY;

			XBRLDocumentNode node = owner.m_explorerPanel.getSelectedDocumentNode();
			if (comp == tree && node != null) {
				try {
					return owner.dropData((short) action, node, transferable);
				} catch (UnsupportedFlavorException ex) {
					return false;
				} catch (IOException ex) {
					return false;
				}
			}
			return false;
		}
	}

	/**
	 * Drop listener for the tree: node flavors go to the owner's drop functions, file lists and
	 * URLs to the explorer's file search.
	 */
	private static class MyDropTargetListener extends DefaultDropTargetListener {

		private final XWandExplorerLeftPaneBase owner;

		private MyDropTargetListener(XWandExplorerLeftPaneBase owner) {
			this.owner = owner;
		}

		public void dragEnter(DropTargetDragEvent dtde) {
			dragOver(dtde);
		}

		/**
		 * Node drags need selected-node mode and a document node under the cursor, which is
		 * selected while hovering; file and URL drags are accepted anywhere. The accepted action
		 * is limited to copy or move.
		 */
		public void dragOver(DropTargetDragEvent dtde) {
			JTree tree = owner.m_explorerPanel.getTree();
			boolean containsNodes = dtde
					.isDataFlavorSupported(XBRLDocumentNodeTransferable.FLAVOR_XBRL_DOCUMENT_NODES);
			boolean containsFiles = dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
			boolean containsURL = dtde.isDataFlavorSupported(SwingUtils.FLAVOR_URL);
			if (!containsNodes && !containsFiles && !containsURL) {
				dtde.rejectDrag();
			} else if (containsNodes) {
				if (!owner.useSystemIdOfSelectedNode()) {
					dtde.rejectDrag();
					return;
				}
				TreeNode node = JTreeUtils.getTreeNodeAt(tree, dtde.getLocation());
				if (node == null || !(node instanceof XBRLDocumentNode)) {
					dtde.rejectDrag();
				} else {
					if (node != JTreeUtils.getSelectedTreeNode(tree)) {
						JTreeUtils.select(tree, node);
					}
					dtde.acceptDrag(dtde.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE);
				}
			} else if (containsFiles) {
				dtde.acceptDrag(dtde.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE);
			} else if (containsURL) {
				dtde.acceptDrag(dtde.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE);
			} else {
				dtde.rejectDrag();
			}
		}

		/**
		 * Node drops pass ACTION_COPY only when the drop action is exactly copy, otherwise
		 * ACTION_NONE. File and URL drops need the pane's parent to be an XWandExplorer. Any
		 * exception is shown as an error and the drop is marked failed.
		 */
		public void drop(DropTargetDropEvent dtde) {
			JTree tree = owner.m_explorerPanel.getTree();
			boolean containsNodes = dtde
					.isDataFlavorSupported(XBRLDocumentNodeTransferable.FLAVOR_XBRL_DOCUMENT_NODES);
			boolean containsFiles = dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
			boolean containsURL = dtde.isDataFlavorSupported(SwingUtils.FLAVOR_URL);
			if (!containsNodes && !containsFiles && !containsURL) {
				dtde.rejectDrop();
				dtde.dropComplete(false);
			} else {
				try {
					if (containsNodes) {
						if (!owner.useSystemIdOfSelectedNode()) {
							dtde.rejectDrop();
							dtde.dropComplete(false);
							return;
						}

						TreeNode node = JTreeUtils.getTreeNodeAt(tree, dtde.getLocation());
						if (node != null && node instanceof XBRLDocumentNode) {
							int action = DnDConstants.ACTION_NONE;
							if (dtde.getDropAction() == DnDConstants.ACTION_COPY) {
								action = DnDConstants.ACTION_COPY;
							}
							dtde.acceptDrop(dtde.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE);

							XBRLDocumentNode docNode = (XBRLDocumentNode) node;
							Transferable transferable = dtde.getTransferable();
							boolean dock = owner.dropData((short) action, docNode, transferable);
							dtde.dropComplete(dock ? true : false);
						} else {
							dtde.rejectDrop();
							dtde.dropComplete(false);
						}
					} else {
						if (owner.getParent() instanceof XWandExplorer) {

							dtde.acceptDrop(dtde.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE);

							Transferable transferable = dtde.getTransferable();
							String[] dirSysIds = new String[0];
							String[] filSysIds = new String[0];
							// If any directories are dropped, plain files in the same drop are
							// ignored; a URL becomes a single escaped absolute file ID.
							if (containsFiles) {
								dirSysIds = SwingUtils.getDirFilesAsStringArray(transferable);
								if (dirSysIds.length == 0) {
									filSysIds = SwingUtils.getFilFilesAsStringArray(transferable);
								}
							} else {
								URL url = SwingUtils.getURL(transferable);
								if (url != null) {
									String sysId = XWandExplorerUtils.toEscapedAbsoluteURIString(url
											.toString());
									filSysIds = new String[] { sysId };
								}
							}

							// The drop succeeds only when there is something to search.
							if (dirSysIds.length > 0 || filSysIds.length > 0) {
								((XWandExplorer) owner.getParent()).searchFiles(dirSysIds, filSysIds,
										true, true);
								dtde.dropComplete(true);
							} else {
								dtde.dropComplete(false);
							}
						} else {
							dtde.rejectDrop();
							dtde.dropComplete(false);
						}
					}
				} catch (Exception e) {
					MessageDialog.showMessageDialog(owner.getComponent(), e.getMessage(),
							JOptionPane.ERROR_MESSAGE);
					dtde.dropComplete(false);
				}
			}
		}
	}

	private class MyDragGestureListener implements DragGestureListener {

		private DragSourceListener m_dragSrcListener;

		public MyDragGestureListener(DragSourceListener dragSourceListener) {
			m_dragSrcListener = dragSourceListener;
		}

		/**
		 * Starts a move-cursor drag of the selected document nodes; does nothing unless the pane
		 * prefers selected-node IDs, the gesture is on the tree and a transferable can be built.
		 */
		public void dragGestureRecognized(DragGestureEvent e) {
			if (!useSystemIdOfSelectedNode()) {
				return;
			}

			JTree tree = m_explorerPanel.getTree();
			if (e.getComponent() == tree) {
				Transferable transferable = getTransferable();
				if (transferable != null) {
					e.getDragSource().startDrag(e, DragSource.DefaultMoveDrop, transferable,
							m_dragSrcListener);
				}
			}
		}
	}

	/**
	 * Returns null when the mode is off, nothing is selected, or any selected node is not a
	 * document node; the transferable carries the resolvers, existing-ID set, folders and URI map
	 * along with the nodes.
	 */
	private Transferable getTransferable() {
		if (!useSystemIdOfSelectedNode()) {
			return null;
		}

		TreeNode[] nodes = JTreeUtils.getSelectedTreeNodes(m_explorerPanel.getTree());
		if (nodes.length == 0) {
			return null;
		}

		for (int i = 0; i < nodes.length; i++) {
			TreeNode node = nodes[i];
			if (!(node instanceof XBRLDocumentNode)) {
				return null;
			}
		}

		XBRLDocumentNode[] docNodes = new XBRLDocumentNode[nodes.length];
		for (int i = 0; i < nodes.length; i++) {
			docNodes[i] = (XBRLDocumentNode) nodes[i];
		}

		return new XBRLDocumentNodeTransferable(docNodes, getOtherSystemIdResolver(),
				getFileSelectorResolver(), getExistingSystemIdSet(), m_folders, m_explorerPanel
						.getURIMap(), false);
	}

	/**
	 * Needs at least one dragged node and one enabled drop function. Functions that cannot handle
	 * missing files are skipped if any source or the target is missing; the first function that
	 * accepts runs and its result is returned, otherwise false.
	 */
	private boolean dropData(short action, XBRLDocumentNode targetNode, Transferable transferable)
			throws UnsupportedFlavorException, IOException {
		if (!useSystemIdOfSelectedNode()) {
			return false;
		}

		XBRLDocumentNode[] nodes = (XBRLDocumentNode[]) transferable
				.getTransferData(XBRLDocumentNodeTransferable.FLAVOR_XBRL_DOCUMENT_NODES);

		DropTargetFunction[] functions = getDropTargets();
		if (nodes.length == 0 || functions.length == 0) {
			return false;
		}

		XWandExplorerLeftPaneBase target = this;
		short[] types = getTypes(nodes);
		String[] nsURIs = getNamespaceURIs(nodes);
		String[] sources = getSystemIds(nodes);

		short type2 = targetNode.getType();
		String nsURI2 = getNamespaceURI(targetNode.getDocument());
		String sysId2 = XWandExplorerUtils.toEscapedAbsoluteURIString(targetNode.getAbsoluteSysid());

		boolean allSourceExists = true;
		for (int i = 0; i < sources.length; i++) {
			if (!exists(sources[i])) {
				allSourceExists = false;
				break;
			}
		}
		boolean targetExists = exists(sysId2);
		for (int i = 0; i < functions.length; i++) {
			DropTargetFunction function = functions[i];
			if (!function.operateNonExistentFiles() && (!allSourceExists || !targetExists)) {
				continue;
			}
			if (function.accept(action, types, nsURIs, sources, type2, nsURI2, sysId2)) {
				return function.operate(target, action, types, nsURIs, sources, type2, nsURI2,
						sysId2);
			}
		}
		return false;
	}

	/**
	 * Like the FileInfo splitters but for dragged nodes; IDs become escaped absolute URIs, and
	 * namespaces come from schema documents only.
	 */
	private short[] getTypes(XBRLDocumentNode[] nodes) {
		short[] types = new short[nodes.length];
		for (int i = 0; i < nodes.length; i++) {
			types[i] = nodes[i].getType();
		}
		return types;
	}

	private String[] getNamespaceURIs(XBRLDocumentNode[] nodes) {
		String[] nsURIs = new String[nodes.length];
		for (int i = 0; i < nodes.length; i++) {
			XBRLDocumentNode node = nodes[i];
			nsURIs[i] = getNamespaceURI(node.getDocument());
		}
		return nsURIs;
	}

	/**
	 * Only schema documents yield a namespace; other types and null give null.
	 */
	private String getNamespaceURI(XBRLDocument document) {
		// document type 2: schema
		return (document != null && document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) ? ((XMLSchema) document)
				.getTargetNamespace() : null;
	}

	private String[] getSystemIds(XBRLDocumentNode[] nodes) {
		String[] sysIds = new String[nodes.length];
		for (int i = 0; i < nodes.length; i++) {
			sysIds[i] = XWandExplorerUtils.toEscapedAbsoluteURIString(nodes[i].getAbsoluteSysid());
		}
		return sysIds;
	}

	/**
	 * Common view of operator buttons and menu entries, so the grouping, enabling and description
	 * code treats both alike.
	 */
	private interface ButtonOrMenu {

		String getFunctionName();

		void setEnabled(boolean b);

		boolean canSetIcon();

		void setIcon(Icon icon);

		void setDescription(String desc);
	}

	/**
	 * Two-level map from operator to schema to the list of accepted system IDs; IDs are appended
	 * without de-duplication.
	 */
	@SuppressWarnings("unchecked")
	protected static class AcceptedSchemaSet {
		private Map m_map = new HashMap(); // FileSelector to Map{Schema to List(String)}

		public void addSystemId(FileSelector operator, XMLSchema schema, String sysId) {
			Map map = (Map) m_map.get(operator);
			if (map == null) {
				map = new HashMap();
				m_map.put(operator, map);
			}
			List list = (List) map.get(schema);
			if (list == null) {
				list = new ArrayList();
				map.put(schema, list);
			}
			list.add(sysId);
		}

		/**
		 * Returns an empty array when nothing was recorded for the pair.
		 */
		public String[] getSystemIds(FileSelector operator, XMLSchema schema) {
			Map map = (Map) m_map.get(operator);
			List list = map != null ? (List) map.get(schema) : null;
			if (list != null) {
				String[] arr = new String[list.size()];
				list.toArray(arr);
				return arr;
			} else {
				return new String[0];
			}
		}

		public void clear() {
			m_map.clear();
		}
	}

	/**
	 * Menu-entry variant: its function name is its menu string, and it ignores icons.
	 */
	private static class MyMenu extends DefaultMenuItemInfo implements ButtonOrMenu {

		public MyMenu(String id) {
			super(id);
		}

		public String getFunctionName() {
			return this.getMenuString();
		}

		public boolean canSetIcon() {
			return false;
		}

		public void setIcon(Icon icon) {
			// Do nothing
		}

		public void setDescription(String desc) {
			super.setDescription(desc);
		}
	}

	/**
	 * Button variant: its function name is its text, it takes icons, and descriptions become
	 * tooltips through getNonEmptyString.
	 */
	private static class MyButton extends JButton implements ButtonOrMenu {

		private static final long serialVersionUID = -8654343539204583235L;

		public MyButton(String text, Icon icon) {
			super(text, icon);
		}

		public String getFunctionName() {
			return this.getText();
		}

		public boolean canSetIcon() {
			return true;
		}

		public void setDescription(String desc) {
			super.setToolTipText(StringUtils.getNonEmptyString(desc));
		}
	}

	/**
	 * Parent and child index a hidden node had before removal, used to reinsert it.
	 */
	private static class ParentAndIndex {
		public TreeNode m_parent;
		public int m_index;

		public ParentAndIndex(TreeNode parent, int index) {
			m_parent = parent;
			m_index = index;
		}
	}
}
