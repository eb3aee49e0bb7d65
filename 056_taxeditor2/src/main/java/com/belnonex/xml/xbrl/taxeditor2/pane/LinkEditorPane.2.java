package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuManager;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dnd.CursorDragSourceListener;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTable;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.LinkTreeTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddLinkInfoMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddLinkMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddXLinkRoleMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.CMToRLMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.CollapseTreeMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.EditXLinkRoleMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.ExpandTreeMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.FindMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RLSToCMSMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RLToCMMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemoveLinkInfoMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemoveLinkMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemoveXLinkRoleMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SelectRelatedElementsMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SelectRelatedLinksMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.UpdateOrderAttrMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultRoleOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DisplayOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FileOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandExecutor;
import com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandSupporter;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import java.awt.Component;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/*
 * リンクベースを編集するペインです。
 */
@SuppressWarnings({ "serial" })
public abstract class LinkEditorPane extends AbstractEditorPane implements ModelSelectionListener,
		ModelEventListener, SequenceCommandExecutor {

	// The same action mask is given to the drop target and to the drag gesture recognizer, so what
	// can be dragged out and what can be dropped in always match.
	private static final int AVAILABLE_ACTIONS;

	/** スプリッタペイン */
	protected JSplitPane m_panel;

	/** link操作を行うオペレータ */
	protected LinkOperator m_linkOperator;

	/** 編集可能かどうか */
	boolean m_editable = true;

	/** TreeTablePanel */
	protected LinkTreeTablePanel m_treePanel;

	/** treeTable */
	protected JTreeTable m_treeTable;

	/** tree */
	protected JTree m_tree;

	/** 切替用のトグルボタン */
	private JToggleButton m_liChangeButton;

	/** Find Next Link */
	private JButton m_findLinkFWBtn;

	/** Find Prev Link */
	private JButton m_findLinkBWBtn;

	/** 列設定ボタン */
	private JButton m_colSetBtn;

	/** フィルタ設定ボタン */
	private JButton m_filSetBtn;

	/** エディタビュー */
	protected EditorView m_editorView;

	/** コマンド発火のリスナ */
	protected CommandListener m_comListener;

	// For property parameters for LinkTreeTable.
	/** DisplayOption */
	private DisplayOptionModel m_displayOption;
	/** FileOption */
	private FileOptionModel m_fileOption;
	/** DefaultRoleOptionModel */
	protected DefaultRoleOptionModel m_defRoleOption;
	/** デフォルト値選択オプション */
	protected DefaultValueOptionModel m_defValueOption;
	/** 一連のエディタコマンドを纏めるサポータ */
	private SequenceCommandSupporter m_seqComSupporter;
	/** 編集制御情報 */
	protected TaxonomyEditability m_editability;

	/** ポップアップメニュー（ヘッダ用） */
	private JPopupMenu m_popupMenuForHeader;

	/** Root popup menu */
	protected JPopupMenu rootNodePopup;
	/** Role popup menu */
	protected JPopupMenu roleNodePopup;
	/** Link popup menu */
	protected JPopupMenu linkNodePopup;
	/** Add XLink Role menu */
	protected AddXLinkRoleMenuItemInfo addXLinkRoleMenu;
	/** Edit XLink Role menu */
	protected EditXLinkRoleMenuItemInfo editXLinkRoleMenu;
	/** Remove XLink Role menu */
	protected RemoveXLinkRoleMenuItemInfo removeXLinkRoleMenu;
	/** Add Link menu */
	protected AddLinkMenuItemInfo addLinkMenu;
	/** Remove Link menu */
	protected RemoveLinkMenuItemInfo removeLinkMenu;
	/** Add Link Info menu */
	protected DefaultMenuItemInfo m_addLinkInfo;
	/** Remove Link Info menu */
	protected DefaultMenuItemInfo m_removeLinkInfo;
	/** 関係リンク→内容モデルのメニュー */
	protected DefaultMenuItemInfo m_rlToCM;
	/** 内容モデル→関係リンクのメニュー */
	protected DefaultMenuItemInfo m_cmToRL;
	/** 全関係リンク→内容モデルのメニュー */
	protected DefaultMenuItemInfo m_rlsToCMs;
	/** Expand menu */
	protected ExpandTreeMenuItemInfo expandMenu;
	/** Collapse menu */
	protected CollapseTreeMenuItemInfo collapseMenu;
	/** Find menu */
	protected FindMenuItemInfo findMenuInfo;
	/** 関係リンク選択メニュー */
	private DefaultCheckBoxMenuItemInfo m_selLinksItemInfo;
	/** 関連要素選択メニュー */
	private DefaultCheckBoxMenuItemInfo m_selElemsItemInfo;
	/** 順序属性更新メニュー */
	protected DefaultMenuItemInfo m_updateOrderInfo;
	/** フィルタ表示メニュー */
	private JMenuItem m_filterMenu;

	/**
	 * TreeTableを初期化します．
	 */
	private void initTreeTable() {
		m_treeTable = m_treePanel.getJTreeTable();
		m_treeTable.setTransferHandler(new LinkTreeTableTransferHandlerEx(this));

		// コマンド発火のリスナを登録
		m_treePanel.setCommandListener(m_comListener);

		// Drag and drop is set up only when the pane is editable, and m_editable is read once
		// here. Calling setEditable after this method has run neither adds nor removes the drop
		// target or the drag gesture recognizer.
		if (m_editable) {
			// DropTargetを生成
			DropTargetListener dtl = createDropTargetListener();
			new DropTarget(m_treeTable, AVAILABLE_ACTIONS, dtl, true);

			// DragGestureListenerを生成
			CursorDragSourceListener dsl = new CursorDragSourceListener();
			MyDragGestureListener dgl = new MyDragGestureListener(dsl);

			// DragSourceにDragGestureListenerを登録
			DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(m_treeTable, AVAILABLE_ACTIONS,
					dgl);
		}

		// m_tree is set here and is used by the selection and mouse listeners added later.
		m_tree = m_treeTable.getTree();
		m_tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent tse) {
				// Only events whose first path was added reach treeSelectionChanged. Clearing the
				// selection alone does not call it.
				if (tse.isAddedPath()) {
					treeSelectionChanged();
				}
			}
		});
	}

	/**
	 * モデルを初期化します.
	 */
	@SuppressWarnings("deprecation")
	private void initModels() {

		Editor editor = getParent();

		m_editorView = TEUtils.getEditorView(editor);

		// EditorViewが取得できない場合は新規に生成
		if (m_editorView == null) {
			m_editorView = new EditorView();
		}
		m_treePanel.setEditorView(m_editorView);

		// 編集可能な制御
		TaxonomyEditabilityModel temodel = (TaxonomyEditabilityModel) editor.getProperty(TaxonomyEditabilityModel.TYPE);
		// Without an editability property on the editor, a new TaxonomyEditability is used in its
		// place.
		if (temodel != null) {
			m_editability = temodel.getTaxonomyEditability();
		} else {
			m_editability = new TaxonomyEditability();
		}
		// The operator and the tree panel get the same TaxonomyEditability instance, so both apply
		// one set of editing rules.
		m_linkOperator.setTaxonomyEditability(m_editability);
		m_treePanel.setTaxonomyEditability(m_editability);

		// DisplayOption
		m_displayOption = (DisplayOptionModel) editor.getOptionManager().getOptionModel(DisplayOptionModel.TYPE);
		// Each option model is stored and then its change handler is called once, so the current
		// values take effect at start and not only on later change events.
		displayOptionChanged();

		// FileOption
		m_fileOption = (FileOptionModel) editor.getOptionManager().getOptionModel(FileOptionModel.TYPE);
		fileOptionChanged();

		// DefaultRoleOptionModel
		m_defRoleOption = (DefaultRoleOptionModel) editor.getOptionManager().getOptionModel(
				DefaultRoleOptionModel.TYPE);
		defaultRoleOptionChanged();

		// DefaultValueOptionModel
		m_defValueOption = (DefaultValueOptionModel) editor.getOptionManager().getOptionModel(
				DefaultValueOptionModel.TYPE);
		defaultValueOptionChanged();

		boolean useRegexp = TEUtils.isUseRegexpEnabled(editor);
		m_treePanel.getSearchBoxOfValueSelectionPanel().getFinder().getWordFindOption().setUseRegexp(useRegexp);
	}

	/**
	 * リスナを初期化します.
	 */
	private void initListeners() {

		Editor parent = getParent();

		// モデルイベントとモデル選択のリスナを登録
		parent.getModelEventManager().addModelEventListener(this);
		parent.getModelSelectionManager().addModelSelectionListener(this);

		// Enterで検索、Ctrl+Cでコピー、Ctrl+Vで貼り付け
		m_treeTable.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent ke) {
				// Enter starts a find only when the search box lacks focus, so Enter typed into
				// the search box is left to it. Copy and paste act only while the value selection
				// panel has focus, and paste also requires the pane to be editable.
				if ((ke.getKeyCode() == KeyEvent.VK_ENTER) && (!m_treePanel.isSearchBoxFocused())) {
					fireFindElement();
				} else if ((ke.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) != 0) {
					if (ke.getKeyCode() == KeyEvent.VK_C) {
						if (m_treePanel.isValueSelectionPanelFocused()) {
							m_treePanel.doCopy();
						}
					} else if ((ke.getKeyCode() == KeyEvent.VK_V) && m_editable) {
						if (m_treePanel.isValueSelectionPanelFocused()) {
							m_treePanel.doPaste();
						}
					}
				}
			}
		});

		// トグルボタン
		m_liChangeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				toggleButtonSelectionChanged();
			}
		});
		// Find Next リンクボタン
		m_findLinkFWBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// 1 is passed by the forward button and 2 by the backward one. The second argument
				// is true while Shift is held.
				findLinkWithComboBox((short) 1, (ae.getModifiers() & ActionEvent.SHIFT_MASK) != 0 ? true : false);
			}
		});
		// Find Previous リンクボタン
		m_findLinkBWBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				findLinkWithComboBox((short) 2, (ae.getModifiers() & ActionEvent.SHIFT_MASK) != 0 ? true : false);
			}
		});
		// 列設定ボタン
		m_colSetBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				setColumns();
			}
		});
		// フィルタ設定ボタン
		m_filSetBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				showValueSelectionDialog_sysId();
			}
		});
		// ヘッダで右クリックした場合
		m_treeTable.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent ae) {
				if (ae.isPopupTrigger()) {
					// The filter item's enabled state is refreshed on every popup, since the value
					// selection panel can be switched on or off at any time.
					m_filterMenu.setEnabled(m_treePanel.isValueSelectionPanelEnabled());
					m_popupMenuForHeader.show(m_treePanel.getJTreeTable(), ae.getX(), ae.getY());
				}
			}
		});
		// JTreeTableの余分な部分をクリックしたときに、ポップアップメニューを表示
		m_treeTable.getParent().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent me) {
				if (me.getButton() == MouseEvent.BUTTON3) {
					// The instanceof check keeps this listener inert if the table's parent is not
					// a viewport.
					if (me.getSource() instanceof JViewport) {
						JViewport vp = (JViewport) me.getSource();
						Component c = vp.getView();
						int y = me.getY();
						// This handles only clicks below the last row of the view, that is, the
						// empty area of the viewport. The link popup is used when the value
						// selection panel is enabled, otherwise the role popup.
						if (c.getHeight() < y) {
							if (m_treePanel.isValueSelectionPanelEnabled()) {
								linkNodePopup.show((Component) me.getSource(), me.getX(), me.getY());
							} else {
								roleNodePopup.show((Component) me.getSource(), me.getX(), me.getY());
							}
						}
					}
				}
			}
		});
		// ツリー表で右クリックしたときに、ノードの階層に応じたポップアップメニューを表示
		m_treeTable.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent me) {
				if (me.getButton() == MouseEvent.BUTTON3) {
					// rowAtPoint gives -1 outside any row, which yields a null path and no popup.
					int row = m_treeTable.rowAtPoint(me.getPoint());
					TreePath path = m_tree.getPathForRow(row);
					if (path == null) {
						return;
					}
					// A right-click on an unselected row replaces the selection with that row. A
					// click inside an existing multi-selection keeps it, so popup actions apply to
					// all selected rows.
					if (!m_tree.isPathSelected(path)) {
						m_tree.setSelectionPath(path);
					}
					JPopupMenu popup;
					// Depth picks the popup: 1 is the root, 2 a role node, and anything deeper a
					// link node.
					switch (path.getPathCount()) {
					case 1:
						popup = rootNodePopup;
						break;
					case 2:
						popup = roleNodePopup;
						break;
					default:
						popup = linkNodePopup;
						break;
					}
					popup.show(m_treeTable, me.getX(), me.getY());
				}
			}
		});

		// 画面がHIDDENになったときの処理
		getComponent().addComponentListener(new ComponentListener() {
			public void componentHidden(ComponentEvent ce) {
				m_treePanel.componentHidden();
			}

			public void componentShown(ComponentEvent ce) {
			}

			public void componentResized(ComponentEvent ce) {
			}

			public void componentMoved(ComponentEvent ce) {
			}
		});

		// The supporter sends grouped editor commands back to this pane as its executor.
		m_seqComSupporter = new SequenceCommandSupporter();
		m_seqComSupporter.setExecutor(this);
	}

	/**
	 * メニューを初期化します.
	 */
	private void initMenus() {
		// Add XLink Role
		addXLinkRoleMenu = new AddXLinkRoleMenuItemInfo();
		addXLinkRoleMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				addXLinkRole();
			}
		});
		// Edit XLink Role
		editXLinkRoleMenu = new EditXLinkRoleMenuItemInfo();
		editXLinkRoleMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				editXLinkRole();
			}
		});
		// Remove XLink Role
		removeXLinkRoleMenu = new RemoveXLinkRoleMenuItemInfo();
		removeXLinkRoleMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				removeXLinkRole();
			}
		});
		// Add Link
		addLinkMenu = new AddLinkMenuItemInfo();
		addLinkMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				addLink();
			}
		});
		// Remove Link
		removeLinkMenu = new RemoveLinkMenuItemInfo();
		removeLinkMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				removeLinks();
			}
		});
		// Expand
		expandMenu = new ExpandTreeMenuItemInfo();
		expandMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				expandTree();
			}
		});
		// Collapse
		collapseMenu = new CollapseTreeMenuItemInfo();
		collapseMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				collapseTree();
			}
		});
		// Find
		findMenuInfo = new FindMenuItemInfo();
		findMenuInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				fireFindElement();
			}
		});

		// ポップアップメニュの作成
		// Add Link Info
		m_addLinkInfo = new AddLinkInfoMenuItemInfo();
		// Exceptions from these actions are shown as an error dialog holding the exception message
		// instead of leaving the menu handler.
		m_addLinkInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				try {
					addLinkInfo();
				} catch (Exception e) {
					MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		// Remove Link Info
		m_removeLinkInfo = new RemoveLinkInfoMenuItemInfo();
		m_removeLinkInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				try {
					removeLinkInfo();
				} catch (Exception e) {
					MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		// RLToCM
		m_rlToCM = new RLToCMMenuItemInfo();
		m_rlToCM.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				try {
					copyRelationLinkToContentModel();
				} catch (Exception e) {
					MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		// CMToRL
		m_cmToRL = new CMToRLMenuItemInfo();
		m_cmToRL.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				try {
					copyContentModelToRelationLink();
				} catch (Exception e) {
					MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		// RLSToCMS
		m_rlsToCMs = new RLSToCMSMenuItemInfo();
		m_rlsToCMs.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				try {
					copyAllRelationLinkToContentModel();
				} catch (Exception e) {
					MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		// updateOrder
		m_updateOrderInfo = new UpdateOrderAttrMenuItemInfo();
		m_updateOrderInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				try {
					updateOrder();
				} catch (Exception e) {
					MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		// 関係リンクを取得する/しないのチェックボックスを登録しておく
		Editor edt = getParent();
		DefaultMenuProvider dmp = new DefaultMenuProvider();
		ViewMenuInfo vm = new ViewMenuInfo();
		dmp.addMenu(vm);
		// 関係リンクを選択するかどうかをメニューから設定する (selectRelatedLinks)
		MenuManager menuManager = edt.getMenuManager();
		// A menu item already registered under this id is reused, so every pane shares one check
		// state. Only when none exists is a new one created, unchecked, under a fresh View menu.
		m_selLinksItemInfo = (SelectRelatedLinksMenuItemInfo) menuManager.getMenuItemInfoById("menu.edit.selectRelatedLinks");
		if (m_selLinksItemInfo == null) {
			m_selLinksItemInfo = new SelectRelatedLinksMenuItemInfo();
			vm.addChild(m_selLinksItemInfo);
			m_selLinksItemInfo.setState(false);
		}
		// 関連要素を選択するかどうかをメニューから設定する (selectRelatedElements)
		m_selElemsItemInfo = (SelectRelatedElementsMenuItemInfo) menuManager.getMenuItemInfoById("menu.edit.selectRelatedElements");
		if (m_selElemsItemInfo == null) {
			m_selElemsItemInfo = new SelectRelatedElementsMenuItemInfo();
			vm.addChild(m_selElemsItemInfo);
			m_selElemsItemInfo.setState(false);
		}
		// The View menu provider is registered only if it received a new item. A later pane that
		// finds both items already present adds no duplicate menu.
		if (vm.getChildCount() > 0) {
			menuManager.addMenuProvider(dmp);
		}

		// ヘッダ用のポップアップメニューを生成します．
		m_popupMenuForHeader = new JPopupMenu();
		JMenuItem menu = new JMenuItem(MessageCreator.createMessage("taxeditor.label.columnSetting"));
		menu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				setColumns();
			}
		});
		m_popupMenuForHeader.add(menu);
		m_filterMenu = new JMenuItem(MessageCreator.createMessage("taxeditor.label.columnFilterSetting"));
		m_filterMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				showValueSelectionDialogForHeader();
			}
		});
		m_popupMenuForHeader.add(m_filterMenu);

		// One creator builds all three popups. clear() after each createPopupMenu keeps items from
		// running into the next popup. The same MenuItemInfo objects appear in several popups.
		DefaultPopupMenuCreator pmc = new DefaultPopupMenuCreator((JComponent) getComponent());

		// Root popup menu
		if (m_editable) {
			// Add XLink Role
			pmc.addMenuItem(addXLinkRoleMenu);
			// RLSToCMS
			if (getLinkbaseType() == 1
					|| getLinkbaseType() == 2
					|| getLinkbaseType() == 3) {
				pmc.addSeparator();
				pmc.addMenuItem(m_rlsToCMs);
			}

			// updateOrder
			if (getLinkbaseType() <= 3) {
				pmc.addSeparator();
				pmc.addMenuItem(m_updateOrderInfo);
			}
			pmc.addSeparator();
		}
		// Expand
		pmc.addMenuItem(expandMenu);
		// Collapse
		pmc.addMenuItem(collapseMenu);
		rootNodePopup = pmc.createPopupMenu();
		pmc.clear();

		// Role popup menu
		if (m_editable) {
			// Add XLink Role
			pmc.addMenuItem(addXLinkRoleMenu);
			pmc.addMenuItem(editXLinkRoleMenu);
			// Remove XLink Role
			pmc.addMenuItem(removeXLinkRoleMenu);
			pmc.addSeparator();
			// Add Link
			pmc.addMenuItem(addLinkMenu);
			if (getLinkbaseType() == 1
					|| getLinkbaseType() == 2
					|| getLinkbaseType() == 3) {
				pmc.addSeparator();
				pmc.addMenuItem(m_rlsToCMs);
			}

			// updateOrder
			if (getLinkbaseType() <= 3) {
				pmc.addSeparator();
				pmc.addMenuItem(m_updateOrderInfo);
			}
			pmc.addSeparator();
		}
		// Expand
		pmc.addMenuItem(expandMenu);
		// Collapse
		pmc.addMenuItem(collapseMenu);
		roleNodePopup = pmc.createPopupMenu();
		pmc.clear();

		// Link popup menu
		if (m_editable) {
			pmc.addMenuItem(addLinkMenu);
			pmc.addMenuItem(removeLinkMenu);
			pmc.addSeparator();
			pmc.addMenuItem(m_addLinkInfo);
			pmc.addMenuItem(m_removeLinkInfo);

			if (getLinkbaseType() == 1
					|| getLinkbaseType() == 2
					|| getLinkbaseType() == 3) {
				pmc.addSeparator();
				pmc.addMenuItem(m_rlToCM);
				pmc.addMenuItem(m_cmToRL);
			}

			// updateOrder
			if (getLinkbaseType() <= 3) {
				pmc.addSeparator();
				pmc.addMenuItem(m_updateOrderInfo);
			}
			pmc.addSeparator();
		}
		// Expand
		pmc.addMenuItem(expandMenu);
		// Collapse
		pmc.addMenuItem(collapseMenu);
		pmc.addSeparator();
		// find
		pmc.addMenuItem(findMenuInfo);
		linkNodePopup = pmc.createPopupMenu();
		pmc.clear();

		// 各ポップアップメニューにコピー／貼り付けのメニューを追加
		if (m_editable) {
			// Copy and paste items are appended after each popup is built, so they always come
			// last, and only in editable panes.
			rootNodePopup.addSeparator();
			new LinkTreeTableCopySupport(this, rootNodePopup);
			roleNodePopup.addSeparator();
			new LinkTreeTableCopySupport(this, roleNodePopup);
			linkNodePopup.addSeparator();
			new LinkTreeTableCopySupport(this, linkNodePopup);
		}
	}

	/**
	 * 編集可能かどうかを返します.
	 * 
	 * @return 編集可能かどうか
	 */
	public boolean isEditable() {
		return m_editable;
	}

	/**
	 * 編集可能な状態を設定します.
	 * 
	 * @param editable
	 *            編集可能状態の設定
	 */
	public void setEditable(boolean editable) {
		// The value is read when the tree table and the popups are built. Changing it afterwards
		// leaves drag and drop and the popup items as they are. Only the Ctrl+V key handler checks
		// it again, on each key press.
		m_editable = editable;
	}

	/**
	 * 対象のコンポーネントを返します．
	 * 
	 * @return 対象のコンポーネント
	 */
	@Override
	public Component getComponent() {
		// The split pane also serves as the parent of message dialogs and as the component of the
		// popup creator, which casts it to JComponent.
		return m_panel;
	}
}
