/*
 * Provides an editor pane for user relation links shown in a tree table. It adds its own popup
 * menus, add and delete buttons, and a bottom card that switches to an isolated-link information
 * pane when an isolated link node is selected. init builds the panels first and the menus second.
 * Each selection change then drives updateComponent, which enables menu items and buttons
 * according to the kind of selected node. Model events from the parent editor refresh tree nodes,
 * give the link operator a child user link resolver once a taxonomy set is loaded or imported, and
 * pass errors to selectErrorSource. That method searches the tree breadth-first for the node
 * matching the error's link information or DOM node. Selecting a user relation link model whose
 * child link has an anchor finalizes the taxonomy set through a lazily created XBRL processor. The
 * processor's error handler records whether any error or fatal error was reported.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.ErrorModel;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTableUtils;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.function.ChildUserLinkResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.impl.ChildUserLinkResolveFunctionImpl;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.LinkTreeTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.UserRelationLinkTreeTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.UserRelationLinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.UserRelationLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.IsolatedLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.UserRelationLinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddIsoLinkMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddIsoResourceMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddUserResourceMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.EditUserArcAttrsMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.EditUserResourceContentsMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.IsolatedLinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.UserRelationLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.FacetModel;
import com.belnonex.xml.xbrl.taxeditor2.util.FocusException;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * ユーザ関連リンクの編集を行うクラス。<p>
 */
public class UserRelationLinkEditorPane extends RelationLinkEditorPane {

	// 静的フィールド群。
	/** 本クラスのＩＤ。 */
	 public static final String ID = "pane.userrelationlink";

	static {
		// Runs once when the class is loaded, before any instance exists, so that the message keys
		// used by init and initPanels can be looked up through MessageCreator.
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	// フィールド群。
	/** ユーザ分離リンク情報を入力するためのパネル。 */
	protected IsolatedLinkInfoEditorPane m_iliePane;
	/* 付加ボタン。 */
	protected JButton m_addButton = new JButton();
	/* 削除ボタン。 */
	protected JButton m_delButton = new JButton();
	/** 「リソース追加」メニュー。 */
	protected AddUserResourceMenuItemInfo m_addUserResourceMenu;
	/** 「リソース編集」メニュー。 */
	protected EditUserResourceContentsMenuItemInfo
		m_editUserResourceContentsMenu;
	/** 「ユーザ分離リンク追加」メニュー。 */
	protected AddIsoLinkMenuItemInfo m_addIsoLinkMenu;
	/** 「ユーザ分離リソース追加」メニュー。 */
	protected AddIsoResourceMenuItemInfo m_addIsoResourceMenu;
	/** 「アークの属性編集」メニュー。 */
	protected EditUserArcAttrsMenuItemInfo m_editUserArcAttrMenu;
	/** ロールに対するポップアップメニュー。 */
	protected JPopupMenu m_roleNodePopup;
	/** 分離リンク以外のリンクノードに対するポップアップメニュー。 */
	protected JPopupMenu m_linkNodePopup;
	/** 分離リンクノードに対するポップアップメニュー。 */
	protected JPopupMenu m_isoLinkNodePopup;

	/** ユーザ分離リンク情報のモデル。 */
	private IsolatedLinkInformationModel isolatedLinkInfoModel;
	/** ＸＢＲＬ処理系。 */
	private XBRLProcessor processor;
	/** ＸＢＲＬエラーハンドラ。 */
	private MyErrorHandler errorHandler = new MyErrorHandler();
	/** 子ユーザリンク解決機能。 */
	private ChildUserLinkResolveFunction childUserLinkResolver;

	// 関数群。
	/**
	 * ここでリンクツリーテーブルペインを生成する。
	 */
	protected LinkTreeTablePanel createLinkTreeTablePanel(
		LinkOperator linkOperator) {
		// Each call builds a fresh modifier through createLinkModifier for the new panel, so the
		// panel and the pane's own linkModifier field are not necessarily the same object.
		return new UserRelationLinkTreeTablePanel(linkOperator,
			createLinkModifier());
	}

	/**
	 * リンクベースタイプを返す。<p>
	 *
	 * @return リンクベースタイプ。
	 */
	protected short getLinkbaseType() {
		// The same value is handed to the isolated link information pane in initPanels, so both
		// panes react to the same linkbase type.
		return 0;
	}
	
	/**
	 * Returns the fixed identifier constant, which is identical for every instance of this pane.
	 */
	public String getId() {
		return ID;
	}

	/**
	 * The returned pane has no panels or menus yet; they are built only when its init runs.
	 */
	public EditorCore newInstance() {
		return new UserRelationLinkEditorPane();
	}

	// ライフサイクルメソッド群。

	/**
	 * 初期化を行う。
	 */
	public void init() {
		// The superclass setup runs first because initPanels and createMenus use inherited fields
		// such as m_panelForBottom, m_panelForButtons, addLinkMenu and expandMenu.
		super.init();
		// 表示名を設定する。
		setDisplayName(MessageCreator
			.createMessage("taxeditor.pane.uleditortitle"));
		// 説明文を設定する。
		setDescription(MessageCreator
			.createMessage("taxeditor.panel.desc.userRelationLink"));
		// パネルを初期化する。
		initPanels();
		// メニューを生成する。
		createMenus();
	}

	/**
	 * パネルを初期化する。
	 */
	private void initPanels() {
		// The isolated link information pane is registered with the owning editor as a pane of its
		// own, and its component is also shown here as a card of the bottom panel.
		Editor editor = getParent();
		// ＩＬＩＥ用のモデルを生成する。
		isolatedLinkInfoModel = new IsolatedLinkInformationModel(null);
		// ユーザ分離リンク情報用パネルを生成する。
		m_iliePane = new IsolatedLinkInfoEditorPane();
		// Both settings are made before the pane is added to the editor, so it is configured when
		// the editor first sees it.
		m_iliePane.setOwnerLinkbaseChangable(true);
		m_iliePane.setReactLinkType(getLinkbaseType());
		editor.addPane(m_iliePane);
		// The card name must match the name treeSelectionChanged passes to the card layout, or the
		// isolated link card would never be shown.
		m_panelForBottom.add("isoLinkInfo", m_iliePane.getComponent());
		// ボタンを設定する。
		m_addButton.setText(MessageCreator
			.createMessage("button.add"));
		m_delButton.setText(MessageCreator
			.createMessage("button.delete"));
		// ボタン群を無効にする。
		m_addButton.setEnabled(false);
		// Both buttons stay disabled until updateComponent enables them from the current
		// selection.
		m_delButton.setEnabled(false);
		// ボタン群にイベントハンドラを登録する。
		m_addButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					// The handlers only delegate, so subclasses can change the button behaviour by
					// overriding additionRequested and deletionRequested.
					additionRequested();
				}
			});
		m_delButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					deletionRequested();
				}
			});
		// ボタン群用のパネルを生成する。
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 3));
		buttonPanel.add(m_addButton);
		buttonPanel.add(m_delButton);
		// パネルにボタンを貼り付ける。
		m_panelForButtons.add(BorderLayout.CENTER, buttonPanel);
	}

	/**
	 * メニュー項目を生成する。
	 */
	private void createMenus() {
		// 「リソース追加」メニューを生成する。
		m_addUserResourceMenu = new AddUserResourceMenuItemInfo();
		// The executors ignore the passed MenuItemInfo and act on m_selectedTreeNode, which
		// treeSelectionChanged keeps current.
		m_addUserResourceMenu.setMenuExecutor(new MenuExecutor() {
				public void execute(MenuItemInfo info) {
					addUserResource2();
				}
			});
		// 「リソース編集」メニューを生成する。
		m_editUserResourceContentsMenu =
			new EditUserResourceContentsMenuItemInfo();
		m_editUserResourceContentsMenu.setMenuExecutor(new MenuExecutor() {
				public void execute(MenuItemInfo info) {
					selectUserResourceTab();
				}
			});
		// 「ユーザ分離リンク追加」メニューを生成する。
		m_addIsoLinkMenu = new AddIsoLinkMenuItemInfo();
		m_addIsoLinkMenu.setMenuExecutor(new MenuExecutor() {
				public void execute(MenuItemInfo info) {
					addIsolatedLinkRequested();
				}
			});
		// 「ユーザ分離リソース追加」メニューを生成する。
		m_addIsoResourceMenu = new AddIsoResourceMenuItemInfo();
		m_addIsoResourceMenu.setMenuExecutor(new MenuExecutor() {
				public void execute(MenuItemInfo info) {
					addIsolatedResourceRequested();
				}
			});
		// 未実装なので、
		m_addIsoLinkMenu.setEnabled(false);
		m_addIsoResourceMenu.setEnabled(false);
		// 「ユーザ関連属性の編集」メニューを生成する。
		m_editUserArcAttrMenu = new EditUserArcAttrsMenuItemInfo();
		m_editUserArcAttrMenu.setMenuExecutor(new MenuExecutor() {
				public void execute(MenuItemInfo info) {
					selectArcTab();
				}
			});
		// ポップアップメニューの生成用作業領域を生成する。
		DefaultPopupMenuCreator pmc =
			new DefaultPopupMenuCreator((JComponent) getComponent());
		// 「ロール」ノードに対するポップアップメニューを生成する。
		if (isEditable()) {
			// Editing items are added only when the pane is editable; expand and collapse are
			// added in every case, so a read-only pane still gets a small popup.
			pmc.addMenuItem(addXLinkRoleMenu);
			pmc.addMenuItem(editXLinkRoleMenu);
			pmc.addMenuItem(removeXLinkRoleMenu);
			pmc.addSeparator();
			pmc.addMenuItem(addLinkMenu);
			pmc.addMenuItem(m_addUserResourceMenu);
			pmc.addSeparator();
			pmc.addMenuItem(m_addIsoLinkMenu);
			pmc.addMenuItem(m_addIsoResourceMenu);
			pmc.addSeparator();
			pmc.addMenuItem(m_updateOrderInfo);
			pmc.addSeparator();
		}
		pmc.addMenuItem(expandMenu);
		pmc.addMenuItem(collapseMenu);
		// clear empties the creator after each popup is built; without it the next popup would
		// also contain the previous popup's items.
		m_roleNodePopup = pmc.createPopupMenu();
		pmc.clear();
		// 「リンク」ノードに対するポップアップメニューを生成する。
		if (isEditable()) {
			// Link nodes get the resource and arc editing items, plus adding and removing link
			// information, which role nodes lack.
			pmc.addMenuItem(addLinkMenu);
			pmc.addMenuItem(m_addUserResourceMenu);
			pmc.addMenuItem(m_editUserResourceContentsMenu);
			pmc.addMenuItem(removeLinkMenu);
			pmc.addSeparator();
			pmc.addMenuItem(m_addLinkInfo);
			pmc.addMenuItem(m_removeLinkInfo);
			pmc.addSeparator();
			pmc.addMenuItem(m_editUserArcAttrMenu);
			pmc.addSeparator();
			pmc.addMenuItem(m_updateOrderInfo);
			pmc.addSeparator();
		}
		pmc.addMenuItem(expandMenu);
		pmc.addMenuItem(collapseMenu);
		pmc.addSeparator();
		pmc.addMenuItem(findMenuInfo);
		m_linkNodePopup = pmc.createPopupMenu();
		pmc.clear();
		// 「ユーザ分離リンク」ノードに対するポップアップメニューを生成する。
		if (isEditable()) {
			// Isolated link nodes offer only resource editing and removal, so none of the add
			// items can be reached from them.
			pmc.addMenuItem(m_editUserResourceContentsMenu);
			pmc.addMenuItem(removeLinkMenu);
			pmc.addSeparator();
		}
		pmc.addMenuItem(expandMenu);
		pmc.addMenuItem(collapseMenu);
		pmc.addSeparator();
		pmc.addMenuItem(findMenuInfo);
		m_isoLinkNodePopup = pmc.createPopupMenu();
		pmc.clear();
		// その他。
		if (isEditable()) {
			// In editable mode each of the three popups ends with a separator followed by copy
			// support for the tree table.
			m_roleNodePopup.addSeparator();
			new LinkTreeTableCopySupport(m_roleNodePopup);
			m_linkNodePopup.addSeparator();
			new LinkTreeTableCopySupport(m_linkNodePopup);
			m_isoLinkNodePopup.addSeparator();
			new LinkTreeTableCopySupport(m_isoLinkNodePopup);
		}
	}

	// リンクツリーテーブルペインのスーパクラスの
	// 関数群をオーバライドする。
	/**
	 * ノードに応じたポップアップメニューを表示する。<p>
	 *
	 * @param node 選択されているノード。
 	 * @param component 呼び出し元のコンポーネント。
 	 * @param x コンポーネント上のＸ座標。
 	 * @param y コンポーネント上のＹ座標。
	 */
	protected void showPopupMenu(
		TreeNode node,
		Component component,
		int x,
		int y) {
		// ロールノードの場合。
		if (node instanceof UserRelationLinkRoleTreeNode) {
			// The checks run in this order and the first match wins; any node type not listed here
			// falls back to the superclass popup.
			m_roleNodePopup.show(component, x, y);
		// 通常のリンクノードの場合。
		} else if (node instanceof RelationLinkTreeNode) {
			m_linkNodePopup.show(component, x, y);
		// 分離リンクノードの場合。
		} else if (node instanceof IsolatedLinkTreeNode) {
			m_isoLinkNodePopup.show(component, x, y);
		// その他。
		} else {
			super.showPopupMenu(node, component, x, y);
		}
	}

	// ユーザ関連リンクエディタ固有の機能群。
	/**
	 * 「ユーザリソース追加」形式を使わずにユーザリソースを追加する。
	 */
	private void addUserResource2() {
		// ユーザリソースを追加する。
		List oldList = JTreeUtils.getChildList(m_selectedTreeNode);
		// The child list is captured before the resource is added so that selectAppendedTreeNodes
		// can compare the old and new lists and select only the appended nodes. The cast assumes
		// linkModifier was built by createLinkModifier; when nothing is added, the selection is
		// left unchanged.
		boolean isAdded =
			((UserRelationLinkModifier) linkModifier).addUserResource(
				m_selectedTreeNode, null);
		if (isAdded) {
			List newList = JTreeUtils.getChildList(m_selectedTreeNode);
			JTreeTableUtils.selectAppendedTreeNodes(m_treeTable, oldList, newList);
		}
	}

	/**
	 * 「ユーザリソース編集」タブを選択する。
	 */
	private void selectUserResourceTab() {
		// Any node other than a relation link node, such as a role, root or isolated link node, is
		// ignored.
		if (!(m_selectedTreeNode instanceof RelationLinkTreeNode)) {
			return;
		}
		// 選択ノードが、第2階層のリンクノードであれば、
		// 自身のユーザリソースタブを、
		// 第1階層のリンクノードであれば、
		// 子リンクのユーザリソースタブを選択する。
		if (m_selectedTreeNode.getParent() instanceof RelationLinkTreeNode) {
			// A selected node whose parent is also a relation link node is treated as second
			// level, so its own resource tab is opened together with the child tab.
			m_liePane.selectUserResourceTabAndChildTab();
		} else {
			// For a first-level link only the first child is examined. For example, with children
			// A and B, node A is selected and its tab opened; with no children, or a first child
			// of another type, nothing happens.
			TreeNode childNode =
				(m_selectedTreeNode.getChildCount() > 0)
					? m_selectedTreeNode.getChildAt(0)
					: null;
			if (childNode instanceof RelationLinkTreeNode) {
				// The child is selected before the tab is chosen, so that the tab refers to the
				// child link rather than the first-level link.
				JTreeTableUtils.select(m_treeTable, childNode);
				m_liePane.selectUserResourceTabAndParentTab();
			}
		}
	}

	/**
	 * 「ユーザ分離リンク追加」が要求されている場合に呼び出される。
	 */
	private void addIsolatedLinkRequested() {
		// 未実装。
	}

	/**
	 * 「ユーザ分離リソース追加」が要求されている場合に呼び出される。
	 */
	private void addIsolatedResourceRequested() {
		// 未実装。
	}

	/**
	 * 「ユーザ関連属性」タブを選択する。
	 */
	private void selectArcTab() {
		// The arc tab applies only to a second-level relation link node, one whose parent is also
		// a relation link node; every other selection returns without effect.
		if (!(m_selectedTreeNode instanceof RelationLinkTreeNode)
			|| !(m_selectedTreeNode.getParent()
				instanceof RelationLinkTreeNode)) {
			return;
		}
		m_liePane.selectArcTabAndOtherTab();
	}

	// リンクツリーテーブルペインのスーパクラスの
	// 関数群をオーバライドする。
	/**
	 * リンクモデファイアを生成する。
	 */
	protected LinkModifier createLinkModifier() {
		// m_linkOperator must be a UserRelationLinkOperator, or the cast throws
		// ClassCastException; the parent editor, m_comListener and this pane are passed on to the
		// modifier.
		return new UserRelationLinkModifier(getParent(), m_comListener, this,
			(UserRelationLinkOperator) m_linkOperator);
	}

	/**
	 * リンクツリーテーブルモデルを生成する。
	 */
	protected LinkModel createLinkModel(TreeNode treeNode) {
		// A relation link node yields a model holding its parent link, its link, its role and its
		// resolved link information. A role node yields a model with only the role. Any other node
		// yields a model with all fields null. The fourth argument is null in every case.
		if (treeNode instanceof RelationLinkTreeNode) {
			RelationLinkTreeNode rance = (RelationLinkTreeNode) treeNode;
			UserRelationLink paLink =
				(UserRelationLink) rance.getParentRelationLink();
			UserRelationLink link =
				(UserRelationLink) rance.getRelationLink();
			return new UserRelationLinkModel(
				paLink,
				link,
				rance.getXLinkRole(),
				null,
				rance.getResolvedLinkInformation());
		}
		if (treeNode instanceof LinkRoleTreeNode) {
			LinkRoleTreeNode rance = (LinkRoleTreeNode) treeNode;
			return new UserRelationLinkModel(
				null,
				null,
				rance.getXLinkRole(),
				null,
				null);
		}
		return new UserRelationLinkModel(null, null, null, null, null);
	}

	/**
	 * ツリーの選択が変更されたときに呼び出される。<p>
	 *
	 * 分離リンクノードが選択された場合、下部パネルを分離リンク情報に切り替える。
	 */
	protected void treeSelectionChanged() {
		// The old selection is saved here and compared after super.treeSelectionChanged, to decide
		// whether a selection event must be fired.
		TreeNode oldSelectedNode = m_selectedTreeNode;
		TreeNode newSelectedNode = JTreeUtils.getSelectedTreeNode(m_tree);
		// The link information card is restored before the superclass runs, so that every
		// selection other than an isolated link node ends up showing it.
		m_cardLayoutForBottom.show(m_panelForBottom, "linkInfo");
		super.treeSelectionChanged();
		if (newSelectedNode instanceof IsolatedLinkTreeNode) {
			IsolatedLinkTreeNode isoNode = (IsolatedLinkTreeNode) newSelectedNode;
			// A new model wraps the selected node's isolated link information, replacing the model
			// created with null in initPanels.
			isolatedLinkInfoModel =
				new IsolatedLinkInformationModel(
					isoNode.getIsolatedLinkInformation());
			m_cardLayoutForBottom.show(m_panelForBottom, "isoLinkInfo");
			// 選択ノードが変わった場合、モデル選択を通知する。
			if (m_selectedTreeNode != oldSelectedNode) {
				// The event is fired only when the selected node actually changed, so reselecting
				// the same isolated node sends no duplicate notification.
				getParent().getModelSelectionManager().fireModelSelectionChanged(
					this, isolatedLinkInfoModel);
			}
			// Menu and button states are refreshed again after the card switch, for the isolated
			// node that is now selected.
			updateComponent();
		}
	}

	/**
	 * 選択ノードに応じてメニューとボタンの状態を更新する。
	 */
	protected void updateComponent() {
		// The flags are derived from the selected node type, and each starts false, so a null or
		// unknown selection disables everything set below.
		super.updateComponent();
		boolean hasUserResource = false;
		boolean hasLinkInformation = false;
		boolean isRoot = false;
		boolean isRole = false;
		boolean isLink = false;
		if (m_selectedTreeNode instanceof RelationLinkTreeNode) {
			RelationLinkTreeNode rlnode = (RelationLinkTreeNode) m_selectedTreeNode;
			// A node counts as having a user resource when LinkbaseUtils finds one behind its
			// anchor; relation link and isolated link nodes are checked the same way.
			if (LinkbaseUtils.getUserResource(rlnode.getAnchor()) != null) {
				hasUserResource = true;
			}
			// The arc attribute menu depends on resolved link information, which only relation
			// link nodes are checked for here.
			hasLinkInformation = rlnode.getResolvedLinkInformation() != null;
			isLink = true;
		} else if (m_selectedTreeNode instanceof IsolatedLinkTreeNode) {
			if (LinkbaseUtils.getUserResource(
				((IsolatedLinkTreeNode) m_selectedTreeNode).getAnchor()) != null) {
				hasUserResource = true;
			}
		} else if (m_selectedTreeNode instanceof LinkRootTreeNode) {
			isRoot = true;
		} else if (m_selectedTreeNode instanceof LinkRoleTreeNode) {
			isRole = true;
		}
		m_editUserResourceContentsMenu.setEnabled(hasUserResource);
		m_editUserArcAttrMenu.setEnabled(hasLinkInformation);
		// && binds tighter than ||, so adding is allowed for a root without children, for any role
		// node and for any relation link node. For example, a root with two role children is not a
		// leaf, so the button is disabled; an isolated link node disables both buttons.
		m_addButton.setEnabled(isRoot && m_selectedTreeNode.isLeaf() || isRole || isLink);
		m_delButton.setEnabled(isRole || isLink);
	}

	/**
	 * 付加ボタンが押されたときに呼び出される。
	 */
	protected void additionRequested() {
		// At the root the add button adds an XLink role. At a role or link tree node it adds a
		// user resource under the selected node. Other nodes do nothing.
		if (m_selectedTreeNode instanceof LinkRootTreeNode) {
			addXLinkRole();
		} else if (m_selectedTreeNode instanceof LinkRoleTreeNode
			|| m_selectedTreeNode instanceof LinkTreeNode) {
			addUserResource2();
		}
	}

	/**
	 * 削除ボタンが押されたときに呼び出される。
	 */
	protected void deletionRequested() {
		// removeLinks is called whatever node is selected; updateComponent enables the button only
		// for role and relation link nodes.
		removeLinks();
	}

	/**
	 * イベントを受け取る。<p>
	 *
	 * @param sender イベント送信元。
	 * @param model 本イベントが生成されたときに使用されたモデル(generator)。
	 * @param type イベントの型。
	 */
	public void eventOccurred(
		Object sender,
		Model model,
		ModelEventType type) {
		// The superclass handles the event first. After that at most one of the branches below
		// runs, and the first matching event type wins.
		super.eventOccurred(sender, model, type);
		// タクソノミセットが読み込まれたとき、又はインポートされたとき、
		// 子ユーザリンク解決機能を設定する。
		if (type
			.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)
			|| type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {
			((UserRelationLinkOperator) m_linkOperator)
				.setChildUserLinkResolver(getChildUserLinkResolver());
		// リンクロールのロール定義が追加/削除された場合、定義に応じてツリーノードを更新する。
		} else if (type
			.isEventTypeSupported(XLinkDeclModel.XLINK_DECL_ADDED)
			|| type.isEventTypeSupported(XLinkDeclModel.XLINK_DECL_REMOVED)) {
			// Additions and removals of XLink declarations refresh the tree nodes that refer to
			// the declaration carried by the event model.
			XLinkDeclModel mod = (XLinkDeclModel) model;
			updateTree(mod.getXLinkDecl());
		// 参照エレメント宣言が更新されたとき、
		// 抽象エレメント以外のエレメント宣言に対してツリーノードを更新する。
		} else if (type
			.isEventTypeSupported(ElementDeclModel.ELEMENT_NAME_CHANGED)) {
			// Only element declarations that are not abstract and can substitute for the XLink
			// resource element in the XBRL 2003 XLink namespace cause a refresh; other renamed
			// elements are skipped.
			ElementDecl decl = ((ElementDeclModel) model).getElementDecl();
			if (!decl
				.isAbstract()
				&& decl.canSubstituteElement("http://www.xbrl.org/2003/XLink", "resource")) {
				updateTree(decl);
			}
		// ロール定義に対する変更があった場合、ツリーノードを更新する。
		} else if (type
			.isEventTypeSupported(RoleTypeModel.ROLE_TYPE_ID_CHANGED)) {
			updateTree(((RoleTypeModel) model).getRoleType());
		// アークロール定義に対する変更があった場合、ツリーノードを更新する。
		} else if (
			type.isEventTypeSupported(ArcroleTypeModel.ARCROLE_TYPE_ID_CHANGED)) {
			updateTree(((ArcroleTypeModel) model).getArcroleType());
		// ファセットのＩＤが変更された場合、ツリーノードを更新する。
		} else if (type.isEventTypeSupported(FacetModel.FACET_ID_CHANGED)) {
			updateTree(((FacetModel) model).getFacet());
		// エラーがあった場合、エラーの対象を選択する。
		} else if (type.isEventTypeSupported(ErrorModel.ERROR_OCCURRED)) {
			// Errors dispatched by this pane's own error handler arrive through this branch as
			// well, in the same way as errors from other sources.
			selectErrorSource(((ErrorModel) model).getError());
		}
	}

	/**
	 * モデルの選択イベントを受け取る。<p>
	 *
	 * @param sender イベント送信元。
	 * @param model イベントが生成されたときに使われたモデル(generator)。
	 */
	public void modelSelectionChanged(
		Object sender,
		Model model) {
		// The superclass handles the selection first, before the taxonomy check below.
		super.modelSelectionChanged(sender, model);
		// ユーザ関連リンクモデルが選択されたとき、その子リンクが空でなければ、
		// タクソノミセットを確定する。
		if (model.isModelTypeSupported(UserRelationLinkModel.TYPE)) {
			UserRelationLink ref =
				((UserRelationLinkModel) model).getChildUserRelationLink();
			// Finalization runs only when the child link exists and has an anchor.
			// finalizeTaxonomy returns at once for an already finalized set, so repeated
			// selections do not reprocess it; its result is not used here.
			if (ref != null && ref.getAnchor() != null) {
				finalizeTaxonomy();
			}
		}
	}

	/**
	 * このエディタが対象のエラーを選択する。
	 *
	 * @param cerror エラー。
	 */
	private void selectErrorSource(ClassifiedError cerror) {
		// エラーを処理する。
		boolean isFound = false;
		// 1. focusExceptionなら、そのフォーカス対象を選択する。
		if (cerror.getError() instanceof FocusException) {
			// 目的のエディタ以外はスルーする。
			FocusException e = (FocusException) cerror.getError();
			// A FocusException aimed at a different editor leaves isFound false, so the tree
			// selection is cleared below.
			if (e.isTarget(this)) {
				isFound = selectFocusObjects(e.getFocusObjects());
			}
		// 2. ＸＢＲＬ処理例外なら、
		} else if (cerror.getError() instanceof XBRLProcessorException) {
			XBRLProcessorException e =
				(XBRLProcessorException) cerror.getError();
			// 2-1. 結果ツリー生成例外であれば、
			if (e.getCode() == 36864) {
				// For this code the supplement array is read at index 1 and cast to a DOM Node.
				// The nested data exception further down reads its node from index 0 instead.
				Object[] plst = (Object[]) e.getSupplementObjects();
				// 例外を引き起こした結果ツリーノードを選択する。
				isFound = selectNode((Node) plst[1]);
			// 2-2. テンプレート実行例外なら、
			} else if (e.getCode() == 39321) {
				// パラメータがあれば、
				if (e.getSupplementObjects().length > 0) {
					// ＸＢＲＬデータ例外なら、
					if (e.getSupplementObjects()[0] instanceof XBRLDataException) {
						// Only the first supplement object is inspected. Any other kind of
						// exception or code leaves isFound false.
						XBRLDataException e2 =
							(XBRLDataException) e.getSupplementObjects()[0];
						// 結果ツリー例外なら、
						if (e2.getCode() == 36864) {
							Object[] pl2st = (Object[]) e2.getSupplementObjects();
							// 例外を引き起こしたノードを選択する。
							isFound = selectNode((Node) pl2st[0]);
						}
					}
				}
			}
		}
		// 最終確認。選択されなければ、全選択を解除する。
		if (!isFound) {
			// When no matching node is found, the tree selection is cleared whatever error
			// arrived. When one is found, this pane is marked selected if it is not already.
			m_tree.clearSelection();
		} else if (!isSelected()) {
			setSelected(true);
		}
	}

	/**
	 * フォーカス対象を選択する。
	 *
	 * @param objs 選択対象。
	 * @return 対象が存在する場合真。
	 */
	private boolean selectFocusObjects(Object[] objs) {
		// フォーカス対象は内容で以下のいずれか。
		for (int cntr = 0; cntr < objs.length; cntr++) {
			// The first object that resolves to a tree node ends the search and later objects are
			// ignored; an empty array returns false.
			Object obj = objs[cntr];
			// 1. リンク情報。
			if (obj instanceof LinkInformation) {
				if (selectLinkInformation((LinkInformation) obj)) {
					return true;
				}
			// 2. 関連リンク。
			} else if (obj instanceof RelationLinkModel) {
				// A relation link model is reduced to its link information and searched like a
				// plain LinkInformation.
				LinkInformation lobj = ((RelationLinkModel)obj).getLinkInformation();
				if (selectLinkInformation(lobj)) {
					return true;
				}
			// 3. 結果ツリーノード。
			} else if (obj instanceof Node) {
				if (selectNode((Node) obj)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * リンク情報を選択する。
	 *
	 * @param information リンク情報。
	 * @return 見つかれば真。
	 */
	private boolean selectLinkInformation(LinkInformation information) {
		// The match is selected in the tree table, not only in the tree, so the table row stays in
		// step with the selection.
		TreeNode node = findLinkInformationNode(information);
		// ツリーノードがあれば、選択する。
		if (node != null) {
			JTreeTableUtils.select(m_treeTable, node);
			return true;
		}
		return false;
	}
	
	/**
	 * リンク情報に対するノードを検索する。
	 * 
	 * @param information リンク情報。
	 * @return リンク情報に対するノード。
	 */
	private TreeNode findLinkInformationNode(LinkInformation information) {
		// ツリーを幅優先で検索する。
		Enumeration enumeration =
			((DefaultMutableTreeNode) m_tree
				.getModel()
				.getRoot())
				.breadthFirstEnumeration();
		// Breadth-first order makes the shallowest matching node win. The root must be a
		// DefaultMutableTreeNode for the cast to succeed. A node matches when its link information
		// list contains the given object by equals.
		while (enumeration.hasMoreElements()) {
			TreeNode node = (TreeNode) enumeration.nextElement();
			// リンクツリーノードだけ対象にする。
			if (node instanceof RelationLinkTreeNode) {
				RelationLinkTreeNode rlnode = (RelationLinkTreeNode) node;
				// リンク情報が一致するノードを探す。
				if (rlnode.getLinkInformationList() != null &&
					rlnode.getLinkInformationList().contains(information)) {
					// ノードを返す。
					return node;
				}
			}
		}
		return null;
	}

	private boolean selectNode(Node node) {
		// Element and fragment nodes are searched; any other DOM node type gives null and so
		// returns false.
		TreeNode tnode = findTreeNodeForNode(node);
		if (tnode != null) {
			JTreeTableUtils.select(m_treeTable, tnode);
			return true;
		}
		return false;
	}

	/**
	 * 結果ツリーノードに対応するツリーノードを検索する。
	 *
	 * @param node 結果ツリーノード。
	 * @return ツリーノード。
	 */
	private TreeNode findTreeNodeForNode(Node node) {
		// For example, a text or attribute node matches neither branch and returns null.
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			return findNodeForElement((Element) node);
		} else if (node.getNodeType() == Node.DOCUMENT_FRAGMENT_NODE) {
			return findNodeForFragment((DocumentFragment) node);
		}
		return null;
	}

	/**
	 * 対象フラグメントに対応するノードを検索する。<br>
	 *
	 * @param fragment フラグメント。
	 * @return フラグメントに対応するノード。
	 */
	private TreeNode findNodeForFragment(DocumentFragment fragment) {
		// ツリーを幅優先で検索する。
		Enumeration enumeration =
			((DefaultMutableTreeNode) m_tree
				.getModel()
				.getRoot())
				.breadthFirstEnumeration();
		while (enumeration.hasMoreElements()) {
			TreeNode node = (TreeNode) enumeration.nextElement();
			// リンクツリーノードだけ対象にする。
			if (node instanceof RelationLinkTreeNode) {
				RelationLinkTreeNode rlnode = (RelationLinkTreeNode) node;
				// Only relation links whose anchor is a ResourceAnchor holding a UserResource are
				// compared, using that resource's child nodes against the fragment.
				Anchor anchor = rlnode.getRelationLink().getAnchor();
				if (anchor instanceof ResourceAnchor) {
					Resource resource = ((ResourceAnchor) anchor).getResource();
					// ユーザリソースだけ対象にする。
					if (resource instanceof UserResource) {
						DocumentFragment resFrag =
							((UserResource) resource).getChildNodes();
						// リソースと一致したノードを返す。
						// フラグメントの同値性を比較する。
						if (equalsFragment(resFrag, fragment)) {
							return node;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * 対象エレメントに対応するノードを検索する。<br>
	 *
	 * @param element エレメント。
	 * @return エレメントに対応するノード。
	 */
	private TreeNode findNodeForElement(Element element) {
		Enumeration enumeration =
			((DefaultMutableTreeNode) m_tree
				.getModel()
				.getRoot())
				.breadthFirstEnumeration();
		while (enumeration.hasMoreElements()) {
			TreeNode node = (TreeNode) enumeration.nextElement();
			// リンクツリーノードだけ対象にする。
			if (node instanceof RelationLinkTreeNode) {
				RelationLinkTreeNode rlnode = (RelationLinkTreeNode) node;
				// An element whose local name and namespace match the node's user arc must also
				// match its xlink:from and xlink:to attributes against the source and destination
				// locator labels. For example, from "a" and to "b" match locators labelled a and
				// b. When the arc name matches but the labels do not, the anchor comparison is
				// skipped for that node and the search moves on.
				Anchor anchor = rlnode.getRelationLink().getAnchor();
				// リンク情報から、
				LinkInformation info = rlnode.getResolvedLinkInformation();
				// アークと始終点のラベルを取り出す。
				UserArc arc = null;
				String fromLabel = null;
				String toLabel = null;
				if (info != null && info.getArc() instanceof UserArc) {
					arc = (UserArc) info.getArc();
					fromLabel = info.getSrcLocator().getLabel();
					toLabel = info.getDestLocator().getLabel();
				}
				// まず、アークの名前で調べ、一致すればfrom/toの同値性もテスト。
				if (arc != null
					&& XWandUtils
						.s_equals(arc.getLocalName(), element.getLocalName())
					&& XWandUtils
						.s_equals(
							arc.getNamespaceURI(),
							element.getNamespaceURI())) {
					if (XWandUtils.s_equals(
						element.getAttributeNS("http://www.w3.org/1999/xlink", "from"),
						fromLabel)
						&& XWandUtils.s_equals(
							element.getAttributeNS("http://www.w3.org/1999/xlink", "to"),
							toLabel)) {
						return node;
					}
				// 次に、アンカの同値性で調べる。
				} else if (
					anchor instanceof ResourceAnchor
						&& equalsElement(
							((ResourceAnchor) anchor).getResourceAsElement(),
							element)) {
					return node;
				}
			}
		}
		return null;
	}
	
	/**
	 * フラグメントノードの同値性をテストする。
	 * 
	 * @param frag1 フラグメントノード1。
	 * @param frag2 フラグメントノード2。
	 * @return 同値性。
	 */
	private boolean equalsFragment(DocumentFragment frag1, DocumentFragment frag2) {
		// The identity check is a shortcut; otherwise the fragments are compared by content
		// through XMLUtils.equalsNodes.
		if(frag1 == frag2) {
			return true;
		}
		// フラグメントの内容を比較する。
		if(XMLUtils.equalsNodes(frag1, frag2)) {
			return true;
		}
		return false;
	}

	/**
	 * エレメントノードの同値性をテストする。
	 * 
	 * @param elem1 エレメントノード1。
	 * @param elem2 エレメントノード2。
	 * @return 同値性。
	 */
	private boolean equalsElement(Element elem1, Element elem2) {
		// Same pattern as equalsFragment, but single elements are compared by content with
		// XMLUtils.equalsNode.
		if(elem1 == elem2) {
			return true;
		}
		// エレメントの内容を比較する。
		if(XMLUtils.equalsNode(elem1, elem2)) {
			return true;
		}
		return false;
	}

	/**
	 * ＸＢＲＬ処理系を呼び出してタクソノミを確定する。
	 * 
	 * @return 確定されたら真。エラーが発生した場合偽。
	 */
	private synchronized boolean finalizeTaxonomy() {
		// The flag is reset first so that the result reflects only errors reported during this
		// call. The method is synchronized so that concurrent calls share the processor and the
		// flag in turn.
		errorHandler.clearError();
		TaxonomySetImpl taxonomySet =
			(TaxonomySetImpl) (m_linkOperator.getTaxonomySet());
		// With no taxonomy set, or one already finalized, the method reports success without
		// touching the processor.
		if (taxonomySet == null || taxonomySet.isFinalized())
			return true;
		try {
			// The processor is created once, on first need, and reused afterwards; the error
			// handler is attached only at creation.
			if (processor == null) {
				processor = XWandUtils.createXBRLProcessor();
				processor.setErrorHandler(errorHandler);
			}
			processor.finalizeTaxonomySet(taxonomySet, false);
		} catch (Exception ex) {
			// ここの例外は無視する。
		}
		// Because exceptions from the processor are caught above, success is judged only by
		// whether the handler recorded an error or fatal error.
		return !errorHandler.hasError();
	}

	// 子ユーザリンク解決機能を取得する。
	/**
	 * 子ユーザリンクリゾルバを取得する。
	 * 
	 * @return 子ユーザリンクリゾルバ。
	 */
	private synchronized ChildUserLinkResolveFunction getChildUserLinkResolver() {
		// The resolver is built once from the functions registered under
		// ChildUserLinkResolveFunction.TYPE at the time of the first call, and the same instance
		// is returned afterwards.
		if (childUserLinkResolver == null) {
			Object[] funcs =
				getParent().getFunctionManager().findFunctions(
					ChildUserLinkResolveFunction.TYPE);
			childUserLinkResolver = new ChildUserLinkResolveFunctionImpl(funcs);
		}
		return childUserLinkResolver;
	}

	/**
	 * ＸＢＲＬ処理系へ渡されるエラーハンドラクラス。
	 */
	private class MyErrorHandler implements XBRLErrorHandler {

		/**
		 * Set by error and fatalError, and reset only by clearError, which finalizeTaxonomy calls
		 * before each run.
		 */
		private boolean errorOccurred = false;

		public void fatalError(XBRLProcessorException ex) throws XBRLProcessorException {
			// エラーモデルを通知する。
			ErrorModel model =
				new ErrorModel(
					new ClassifiedError(
						ClassifiedError.LEVEL_FATAL_ERROR,
						ex));
			// The error is wrapped with fatal level and dispatched as an ERROR_OCCURRED event
			// through the parent editor, with the handler as sender. Nothing is thrown, so the
			// processor continues.
			getParent().getModelEventManager().dispatchModelEvent(
				this,
				model,
				ErrorModel.ERROR_OCCURRED);
			errorOccurred = true;
			// 処理を継続する。
		}

		public void error(XBRLProcessorException ex) throws XBRLProcessorException {
			// エラーモデルを通知する。
			ErrorModel model =
				new ErrorModel(
					new ClassifiedError(
						ClassifiedError.LEVEL_ERROR,
						ex));
			// Same as fatalError, but with the ordinary error level.
			getParent().getModelEventManager().dispatchModelEvent(
				this,
				model,
				ErrorModel.ERROR_OCCURRED);
			errorOccurred = true;
			// 処理を継続する。
		}

		/**
		 * Warnings and messages are dropped and do not set the flag, so they never make
		 * finalizeTaxonomy return false.
		 */
		public void warning(XBRLProcessorException ex) throws XBRLProcessorException {
		}

		public void message(XBRLProcessorException ex) throws XBRLProcessorException {
		}

		public boolean hasError() {
			return errorOccurred;
		}

		public void clearError() {
			errorOccurred = false;
		}
	}
}
