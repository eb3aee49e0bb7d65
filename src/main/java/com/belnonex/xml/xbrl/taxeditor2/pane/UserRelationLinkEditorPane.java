/*
 * Editor pane for user-defined relation links, shown in a tree table with add and delete buttons,
 * one popup menu per node kind and a bottom area that switches between the link information card
 * and the isolated link information card. Each tree selection change runs treeSelectionChanged and
 * then updateComponent, which enables the buttons and menus according to the kind of node
 * selected. Model events refresh the tree, install the child user link resolver when a taxonomy is
 * loaded or imported, and send errors to errorOccurred. errorOccurred searches the tree
 * breadth-first and selects the node that matches the failing link information or DOM node.
 * Selecting a child user link that has an anchor finalizes the taxonomy set through a processor
 * created once, whose handler turns errors into ErrorModel events.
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
 * ユーザリレーションリンクペイン。 
*/
public class UserRelationLinkEditorPane extends RelationLinkEditorPane {
	/**
	 * Identifier returned by getId for this pane type.
	 */
	public static final String ID = "pane.userrelationlink";

	static {
		// Registers both bundles once per class load, so the keys passed to
		// MessageCreator.createMessage in init and initComponents can be resolved.
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	/** 追加/削除ボタン */
	protected JButton m_addButton = new JButton();
	/**
	 * Both buttons start disabled in initComponents; updateComponent enables them again for each
	 * selection that allows adding or deleting.
	 */
	protected JButton m_delButton = new JButton();
	
	/** ユーザリソース追加メニュー */
	protected AddUserResourceMenuItemInfo m_addUserResourceMenu;
	/** ユーザリソース内容編集メニュー */
	protected EditUserResourceContentsMenuItemInfo m_editUserResourceContentsMenu;
	/** 間接リンク追加メニュー */
	protected AddIsoLinkMenuItemInfo m_addIsoLinkMenu;
	/** リソースノード追加メニュー */
	protected AddIsoResourceMenuItemInfo m_addIsoResourceMenu;
	/** 属性編集メニュー */
	protected EditUserArcAttrsMenuItemInfo m_editUserArcAttrMenu;
	
	/** ロールノードPopupメニュー */
	protected JPopupMenu m_roleNodePopup;
	/** リンクノードPopupメニュー */
	protected JPopupMenu m_linkNodePopup;
	/** 間接リンクノードPopupメニュー */
	protected JPopupMenu m_isoLinkNodePopup;
		
	/** 間接リンク情報ペイン */
	protected IsolatedLinkInfoEditorPane m_iliePane;
	
	/** 間接リンクモデル */
	private IsolatedLinkInformationModel m_isoLinkInfoModel;
	/** XBRLプロセッサー */
	private XBRLProcessor m_xbrlProc;
	/** エラーハンドラ */
	private MyErrorHandler m_errHandler = new MyErrorHandler();
		
	/** 子ユーザリンク解決機能 */
	private ChildUserLinkResolveFunction m_childUserLinkResolveFunction;
	
	/**
	 * コンストラクタ。 
	 */	
	public UserRelationLinkEditorPane() {
	}
		
	/**
	 * The panel gets a fresh modifier from createLinkModifier, which builds it from the field
	 * m_linkOperator cast to UserRelationLinkOperator rather than from the linkOperator parameter.
	 */
	protected LinkTreeTablePanel createLinkTreeTablePanel(LinkOperator linkOperator) {
		return new UserRelationLinkTreeTablePanel(linkOperator, createLinkModifier());
	}

	/**
	 * Passed to the isolated link information pane in initComponents as the link type that pane
	 * reacts to.
	 */
	protected short getLinkbaseType() {
		return 0;
	}
	
	//-------------------------------------------------------------
	// implements Editor
	//-------------------------------------------------------------
	public String getId() {
		return ID;
	}

	/**
	 * Returns a new pane that is not yet initialized; init must run on it before it is used.
	 */
	public EditorCore newInstance() {
		return new UserRelationLinkEditorPane();
	}
	
	/**
	 * super.init runs first because initComponents and initMenus use inherited members such as
	 * m_panelForBottom, addLinkMenu and isEditable(); initMenus runs last because the popups need
	 * the menu items it creates.
	 */
	public void init() {
		super.init();		
		setDisplayName(MessageCreator.createMessage("taxeditor.pane.uleditortitle"));
		setDescription(MessageCreator.createMessage("taxeditor.panel.desc.userRelationLink"));
		initComponents();
		initMenus();
	}
	
	/**
	 * GUIを初期化します。 
	 */
	private void initComponents() {		
		Editor parent = getParent();
		
		// Placeholder that wraps null until an isolated link node is selected;
		// treeSelectionChanged then replaces it with a model for that node.
		m_isoLinkInfoModel = new IsolatedLinkInformationModel(null);
		
		// 間接リンク情報エディタペイン
		m_iliePane = new IsolatedLinkInfoEditorPane();
		m_iliePane.setOwnerLinkbaseChangable(true); // リンクベース変更可能
		m_iliePane.setReactLinkType(getLinkbaseType()); // 反応するリンクタイプを設定
		// The nested pane is registered with the owning editor as a pane of its own as well as
		// being embedded below the tree.
		parent.addPane(m_iliePane);
		// The card name "isoLinkInfo" must match the name treeSelectionChanged passes to
		// m_cardLayoutForBottom.show, or that card can never be shown.
		m_panelForBottom.add(
				"isoLinkInfo",
				m_iliePane.getComponent());
				
		m_addButton.setText(MessageCreator.createMessage("button.add"));
		m_delButton.setText(MessageCreator.createMessage("button.delete"));
		// Disabled until updateComponent finds a selected node that supports adding or deleting.
		m_addButton.setEnabled(false);
		m_delButton.setEnabled(false);		
		
		// Does not act directly; additionRequested chooses the action from the kind of node
		// selected.
		m_addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				additionRequested();
			}
		});

		m_delButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deletionRequested();
			}
		});

		// Centered row with a 5 pixel horizontal gap and a 3 pixel vertical gap between the
		// buttons.
		JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER,5,3));
		p.add(m_addButton);
		p.add(m_delButton);
				
		
		m_panelForButtons.add(BorderLayout.CENTER, p);
	}

	/**
	 * メニューを初期化します。 
	 */
	private void initMenus() {
		// Each menu item only forwards to a private method of this pane, which then works on
		// m_selectedTreeNode.
		m_addUserResourceMenu =  new AddUserResourceMenuItemInfo();
		m_addUserResourceMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				addUserResource();
			}
		});
		m_editUserResourceContentsMenu =  new EditUserResourceContentsMenuItemInfo();
		m_editUserResourceContentsMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				editUserResourceContents();
			}
		});
		m_addIsoLinkMenu =  new AddIsoLinkMenuItemInfo();
		m_addIsoLinkMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				addIsoLink();
			}
		});
		m_addIsoResourceMenu =  new AddIsoResourceMenuItemInfo();
		m_addIsoResourceMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				addIsoResource();
			}
		});
		// Only setEnabled(false) is called on these two items anywhere in this class, so they stay
		// disabled.
		m_addIsoLinkMenu.setEnabled(false);
		m_addIsoResourceMenu.setEnabled(false);
		m_editUserArcAttrMenu =  new EditUserArcAttrsMenuItemInfo();
		m_editUserArcAttrMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				editUserArcAttrs();
			}
		});
		
		
		// One creator builds all three popups and is cleared after each createPopupMenu, so items
		// added for one node kind never carry into the next popup.
		DefaultPopupMenuCreator creator = new DefaultPopupMenuCreator((JComponent)getComponent());
		//---------------
		// ロールノード
		//---------------
		if (isEditable()) {
			creator.addMenuItem(addXLinkRoleMenu);
			creator.addMenuItem(editXLinkRoleMenu);
			creator.addMenuItem(removeXLinkRoleMenu);
			creator.addSeparator();
			creator.addMenuItem(addLinkMenu);
			creator.addMenuItem(m_addUserResourceMenu);
			creator.addSeparator();
			creator.addMenuItem(m_addIsoLinkMenu);
			creator.addMenuItem(m_addIsoResourceMenu);
			creator.addSeparator();
			creator.addMenuItem(m_updateOrderInfo);
			creator.addSeparator();
		}
		creator.addMenuItem(expandMenu);
		creator.addMenuItem(collapseMenu);
		
		
		// Popup for role nodes, shown by showPopupMenu for UserRelationLinkRoleTreeNode.
		m_roleNodePopup = creator.createPopupMenu();
	
		creator.clear();		
		
		//---------------
		// リンクノード
		//---------------
		if (isEditable()) {
			creator.addMenuItem(addLinkMenu);
			creator.addMenuItem(m_addUserResourceMenu);
			creator.addMenuItem(m_editUserResourceContentsMenu);
			creator.addMenuItem(removeLinkMenu);
			creator.addSeparator();
			creator.addMenuItem(m_addLinkInfo);
			creator.addMenuItem(m_removeLinkInfo);
			creator.addSeparator();
			creator.addMenuItem(m_editUserArcAttrMenu);
			creator.addSeparator();
			creator.addMenuItem(m_updateOrderInfo);
			creator.addSeparator();
		}
		creator.addMenuItem(expandMenu);
		creator.addMenuItem(collapseMenu);
		creator.addSeparator();
		creator.addMenuItem(findMenuInfo);
		
		// Popup for relation link nodes, including the arc attribute and link information items.
		m_linkNodePopup = creator.createPopupMenu();
	
		creator.clear();					
		
		//---------------------
		// 間接リンクノード
		//---------------------
		if (isEditable()) {
			creator.addMenuItem(m_editUserResourceContentsMenu);
			creator.addMenuItem(removeLinkMenu);
			creator.addSeparator();
		}
		creator.addMenuItem(expandMenu);
		creator.addMenuItem(collapseMenu);
		creator.addSeparator();
		creator.addMenuItem(findMenuInfo);

		// Popup for isolated link nodes, which offers only editing of resource contents and
		// removal.
		m_isoLinkNodePopup = creator.createPopupMenu();
				
		creator.clear();		
		
		// Copy and paste support is added to each of the three popups after a separator, and only
		// in editable mode.
		if (isEditable()) {
			// TreeTable右クリックでのリンクCopy/Paste機能
			m_roleNodePopup.addSeparator();
			new LinkEditorPane.LinkTreeTableCopySupport(this, m_roleNodePopup);
			m_linkNodePopup.addSeparator();
			new LinkEditorPane.LinkTreeTableCopySupport(this, m_linkNodePopup);
			m_isoLinkNodePopup.addSeparator();
			new LinkEditorPane.LinkTreeTableCopySupport(this, m_isoLinkNodePopup);
		}
	}

	/**
	 * The checks run in this order and the first match wins; any node of another kind falls
	 * through to the superclass popup.
	 */
	protected void showPopupMenu(TreeNode treeNode, Component component, int x, int y) {
		if (treeNode instanceof UserRelationLinkRoleTreeNode) {
			m_roleNodePopup.show(component, x, y);
		} else if (treeNode instanceof RelationLinkTreeNode) {
			m_linkNodePopup.show(component, x, y);
		} else if (treeNode instanceof IsolatedLinkTreeNode) {
			m_isoLinkNodePopup.show(component, x, y);
		} else {
			super.showPopupMenu(treeNode, component, x, y);
		}
	}

	/**
	 * ユーザリソースを追加します。
	 */
	private void addUserResource() {
		// Saves the children before the add so that selectAppendedTreeNodes can find and select
		// the new ones by comparing the lists; if the modifier returns false the selection stays
		// as it was.
		List prevSelChildNodes = JTreeUtils.getChildList(m_selectedTreeNode);
		
		if (((UserRelationLinkModifier)linkModifier).addUserResource(
				m_selectedTreeNode, null)) {
			List afterSelChildNodes = JTreeUtils.getChildList(m_selectedTreeNode);
			JTreeTableUtils.selectAppendedTreeNodes(
					m_treeTable, prevSelChildNodes, afterSelChildNodes);
		}	
	}

	/**
	 * ユーザリソースの内容を編集します。
	 */
	private void editUserResourceContents() {
		
		// Only relation link nodes take part: a child node, whose parent is also a relation link,
		// opens the user resource tab on its child tab, and a top-level node selects its first
		// child and then opens the parent tab.
		if (m_selectedTreeNode instanceof RelationLinkTreeNode) {
			if (m_selectedTreeNode.getParent() instanceof RelationLinkTreeNode) {
				// 選択されたノードが子ノードの場合
				m_liePane.selectUserResourceTabAndChildTab();
			} else {
				// 選択されたノードが親ノードの場合
				TreeNode firstChild = m_selectedTreeNode.getChildCount() > 0 ? m_selectedTreeNode.getChildAt(0) : null;
				// firstChild is null when the node has no children, and instanceof is false for
				// null, so a top-level link with no relation link child does nothing.
				if (firstChild instanceof RelationLinkTreeNode) {
					JTreeTableUtils.select(m_treeTable, firstChild);
					m_liePane.selectUserResourceTabAndParentTab();						
				}
			}
		}
		
	}
	
	/**
	 * 間接リンクを追加します。
	 */
	private void addIsoLink() {
		//TODO: not implemented
	}
	
	/**
	 * リソースノードを追加します。
	 */
	private void addIsoResource() {
		//TODO: not implemented
	}

	/**
	 * Acts only on child relation link nodes, whose parent is also a relation link; for top-level
	 * links and other nodes nothing happens.
	 */
	private void editUserArcAttrs() {
		if (m_selectedTreeNode instanceof RelationLinkTreeNode) {
			if (m_selectedTreeNode.getParent() instanceof RelationLinkTreeNode) {
				m_liePane.selectArcTabAndOtherTab();
			}
		}
	}

	/**
	 * The cast throws ClassCastException if m_linkOperator is not a UserRelationLinkOperator.
	 */
	protected LinkModifier createLinkModifier() {
		return new UserRelationLinkModifier(getParent(), m_comListener, this, (UserRelationLinkOperator)m_linkOperator);
	}
	
	/**
	 * Builds the model from the node kind: a relation link node gives the parent link, child link,
	 * role and resolved link information; a role node gives only its role; any other node gives a
	 * model whose fields are all null.
	 */
	protected LinkModel createLinkModel(TreeNode node) {
		if (node instanceof RelationLinkTreeNode) {
			RelationLinkTreeNode relLinkTreeNode = (RelationLinkTreeNode)node;
			// Assumes every relation link in this tree is a UserRelationLink; any other link type
			// throws ClassCastException here.
			UserRelationLink parentLink = (UserRelationLink)relLinkTreeNode.getParentRelationLink();
			UserRelationLink childLink = (UserRelationLink)relLinkTreeNode.getRelationLink();
			
			return new UserRelationLinkModel(parentLink, childLink, relLinkTreeNode.getXLinkRole(), null,
					relLinkTreeNode.getResolvedLinkInformation());
		} else if (node instanceof LinkRoleTreeNode) {
			LinkRoleTreeNode linkRoleTreeNode = (LinkRoleTreeNode)node;
			return new UserRelationLinkModel(null, null, linkRoleTreeNode.getXLinkRole(), null, null);
		}
		return new UserRelationLinkModel(null, null, null, null, null);
	}

	protected void treeSelectionChanged() {
		
		// Saved before the superclass call, because the later comparison checks m_selectedTreeNode
		// as it stands after that call.
		TreeNode prevSelectedTreeNode = m_selectedTreeNode;		
		TreeNode currSelectedTreeNode = JTreeUtils.getSelectedTreeNode(m_tree);

		// Resets to the link information card first, so leaving an isolated node hides the
		// isolated card again.
		m_cardLayoutForBottom.show(m_panelForBottom, "linkInfo");
		
		super.treeSelectionChanged();
		
		if (currSelectedTreeNode instanceof IsolatedLinkTreeNode) {
			IsolatedLinkTreeNode isolatedLinkTreeNode = (IsolatedLinkTreeNode)currSelectedTreeNode;
			
			// Creates a new model for each isolated node selected; m_iliePane sees it through the
			// selection event fired below.
			m_isoLinkInfoModel = new IsolatedLinkInformationModel(isolatedLinkTreeNode.getIsolatedLinkInformation());			
			m_cardLayoutForBottom.show(m_panelForBottom, "isoLinkInfo");
			// Fires only when the selection really moved, so selecting the same isolated node
			// again does not notify listeners a second time.
			if (m_selectedTreeNode != prevSelectedTreeNode) {
				getParent().getModelSelectionManager().fireModelSelectionChanged(this, m_isoLinkInfoModel);
			}
			
			// Recomputes the enabled state of buttons and menus now that an isolated node is
			// selected.
			updateComponent();			
		} 
		
	}
	
	/**
	 * Each flag is set from the class of the selected node; with no selection every flag stays
	 * false, which disables both buttons and both menus.
	 */
	protected void updateComponent() {
		
		super.updateComponent();
		
		boolean isUserResourceExists = false;
		boolean isResolvedLinkInfoExists = false;
		boolean isRootSelected = false;
		boolean isRoleSelected = false;
		boolean isLinkSelected = false;
		
		if (m_selectedTreeNode instanceof RelationLinkTreeNode) {
			RelationLinkTreeNode linkTreeNode = (RelationLinkTreeNode)m_selectedTreeNode;
			// The edit contents menu is enabled only when the node's anchor resolves to a user
			// resource.
			isUserResourceExists = LinkbaseUtils.getUserResource(linkTreeNode.getAnchor()) != null;
			isResolvedLinkInfoExists = linkTreeNode.getResolvedLinkInformation() != null;
			isLinkSelected = true;
		} else if (m_selectedTreeNode instanceof IsolatedLinkTreeNode) {
			IsolatedLinkTreeNode isolatedLinkTreeNode = (IsolatedLinkTreeNode)m_selectedTreeNode;
			// Isolated nodes can enable the edit contents menu, but they leave isLinkSelected
			// false, so both buttons stay disabled for them.
			isUserResourceExists = LinkbaseUtils.getUserResource(isolatedLinkTreeNode.getAnchor()) != null;			
		} else if (m_selectedTreeNode instanceof LinkRootTreeNode) {
			isRootSelected = true;
		} else if (m_selectedTreeNode instanceof LinkRoleTreeNode) {
			isRoleSelected = true;			
		}

		m_editUserResourceContentsMenu.setEnabled(isUserResourceExists);
		m_editUserArcAttrMenu.setEnabled(isResolvedLinkInfoExists);

		// Adding is allowed on the root only while it is a leaf, that is before any role exists;
		// for example, a root with one role child disables Add, and the user must select that role
		// instead.
		m_addButton.setEnabled(
				(isRootSelected && m_selectedTreeNode.isLeaf()) || isRoleSelected || isLinkSelected);
		m_delButton.setEnabled(
				isRoleSelected || isLinkSelected);
		
	}

	/**
	 * The root adds a new XLink role; a role or link node adds a user resource under it; for any
	 * other node nothing happens.
	 */
	protected void additionRequested() {
		if (m_selectedTreeNode instanceof LinkRootTreeNode) {
			addXLinkRole();
		} else if (m_selectedTreeNode instanceof LinkRoleTreeNode || m_selectedTreeNode instanceof LinkTreeNode) {
			addUserResource();
		}
	}
	
	protected void deletionRequested() {
		// Removes without checking the node kind; updateComponent enables the delete button only
		// for role and relation link nodes.
		removeLinks();
	}
		
	public void eventOccurred(Object source, Model model, ModelEventType modelEventType) {
		
		// The superclass handles the event first; after that this else-if chain acts on the first
		// supported event type only.
		super.eventOccurred(source, model, modelEventType);
		
		// The resolver is set on the operator only when a taxonomy is loaded or imported; it is
		// built once in getChildUserLinkResolveFunction.
		if (modelEventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED) ||
				modelEventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {
			
			((UserRelationLinkOperator)m_linkOperator).setChildUserLinkResolver(getChildUserLinkResolveFunction());			
			
		} else if (modelEventType.isEventTypeSupported(XLinkDeclModel.XLINK_DECL_ADDED) ||
				modelEventType.isEventTypeSupported(XLinkDeclModel.XLINK_DECL_REMOVED)) {
			
			updateTree(((XLinkDeclModel)model).getXLinkDecl());
			
		} else if (modelEventType.isEventTypeSupported(ElementDeclModel.ELEMENT_NAME_CHANGED)) {
			
			ElementDecl elementDecl = ((ElementDeclModel)model).getElementDecl();
			// Only concrete elements that can substitute for the XLink resource element trigger a
			// refresh; renaming other elements leaves the tree unchanged.
			if (!elementDecl.isAbstract() && 
					elementDecl.canSubstituteElement(
							"http://www.xbrl.org/2003/XLink", "resource")) {
				updateTree(elementDecl);
			}
			
		} else if (modelEventType.isEventTypeSupported(RoleTypeModel.ROLE_TYPE_ID_CHANGED)) {
			
			updateTree(((RoleTypeModel)model).getRoleType());
			
		} else if (modelEventType.isEventTypeSupported(ArcroleTypeModel.ARCROLE_TYPE_ID_CHANGED)) {
			
			updateTree(((ArcroleTypeModel)model).getArcroleType());
			
		} else if (modelEventType.isEventTypeSupported(FacetModel.FACET_ID_CHANGED)) {
			
			updateTree(((FacetModel)model).getFacet());			

		} else if (modelEventType.isEventTypeSupported(ErrorModel.ERROR_OCCURRED)) {
			
			// Errors from any source, including MyErrorHandler during finalization, are used to
			// move the selection to the node at fault.
			ClassifiedError error = ((ErrorModel)model).getError();
			errorOccurred(error);			
			
		}		
				
	}
	
	
	public void modelSelectionChanged(Object source, Model model) {
		
		super.modelSelectionChanged(source, model);

		// Finalizes only for a user relation link model whose child link exists and has an anchor;
		// the result of finalizeTaxonomySet is not used here.
		if (model.isModelTypeSupported(UserRelationLinkModel.TYPE)) {
			
			UserRelationLink childLink =
				((UserRelationLinkModel)model).getChildUserRelationLink();
			
			if (childLink != null && childLink.getAnchor() != null) {
				finalizeTaxonomySet();
			}			
		}		
	}

	//----------------------------------------
	// エラー発生時の選択
	//----------------------------------------
	private void errorOccurred(ClassifiedError error) {
		
		// A FocusException acts only when it targets this pane; a schema validation error uses the
		// node at supplement index 1, and a data model creation error uses the node inside a
		// wrapped XBRLDataException at index 0.
		boolean focused = false;
		
		if (error.getError() instanceof FocusException) {
			
			FocusException focusException = (FocusException)error.getError();			
			if (focusException.isTarget(this)) {
				focused = focusObjects(focusException.getFocusObjects());               
			}            
			
		} else if (error.getError() instanceof XBRLProcessorException) {
			
			XBRLProcessorException excep = (XBRLProcessorException)error.getError();
			if (excep.getCode() == XBRLProcessorException.ERROR_SCHEMA_VALIDATION_ERROR) {
				Node node = (Node)excep.getSupplementObjects()[1];
				focused = focusObject(node);
				
			} else if (excep.getCode() == XBRLProcessorException.ERROR_DATA_MODEL_CREATION_ERROR) {
				if (excep.getSupplementObjects().length > 0 &&
						(excep.getSupplementObjects()[0] instanceof XBRLDataException)) {
					
					XBRLDataException dataExcep = (XBRLDataException)excep.getSupplementObjects()[0];
					if (dataExcep.getCode() == XBRLDataException.ERROR_SCHEMA_VALIDATION_ERROR) {
						Node node = (Node)dataExcep.getSupplementObjects()[0];
						focused = focusObject(node);
					}            
				}

			}
			
		}
		
		if (focused) {
			// When a node was focused the pane is brought forward if it is not already selected;
			// when none was, the tree selection is cleared so no stale node stays selected.
			if (!isSelected()) {
				setSelected(true);
			}
			
		} else {
			// 未選択クリア
			m_tree.clearSelection();
			
		}
		
	}

	/**
	 * The first object that can be focused wins; an empty array, unsupported types or objects with
	 * no match all give false.
	 */
	private boolean focusObjects(Object[] focusObjects) {
		for (int i = 0; i < focusObjects.length; i++) {
			
			Object focusObject = focusObjects[i];
			
			if (focusObject instanceof LinkInformation) {				
				if (focusObject((LinkInformation)focusObject)) {
					return true;
				}
			} else if (focusObject instanceof RelationLinkModel) {				
				// A RelationLinkModel is reduced to its link information and matched the same way
				// as a LinkInformation.
				LinkInformation linkInfo = ((RelationLinkModel)focusObject).getLinkInformation();
				if (focusObject(linkInfo)) {
					return true;
				}
				
			} else if (focusObject instanceof Node) {
				if (focusObject((Node)focusObject)) {
					return true;
				}
			}
		}
		return false;
	}
	
	private boolean focusObject(LinkInformation linkInfo) {
		
		// Selects the first matching relation link node in breadth-first order; with no match the
		// selection is not changed.
		TreeNode treeNode = getNodeByLinkInformation(linkInfo);
				
		if (treeNode != null) {
			JTreeTableUtils.select(m_treeTable, treeNode);
			return true;
		}
		return false;
	}
	
	/**
	 * Breadth-first order returns the shallowest match; nodes with no link information list are
	 * skipped, and matching relies on the list's contains, and so on equals.
	 */
	private TreeNode getNodeByLinkInformation(LinkInformation linkInfo) {
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)m_tree.getModel().getRoot();
		Enumeration e = rootNode.breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			TreeNode treeNode = (TreeNode)e.nextElement();
			if (treeNode instanceof RelationLinkTreeNode) {
				RelationLinkTreeNode relLinkTreeNode = (RelationLinkTreeNode)treeNode;
				if (relLinkTreeNode.getLinkInformationList() != null &&
						relLinkTreeNode.getLinkInformationList().contains(linkInfo)) {
					return treeNode;
				}
			}			
		}
		return null;
	}
	
	
	/**
	 * Only element and document fragment nodes can be matched; getNodeByNode returns null for any
	 * other node type.
	 */
	private boolean focusObject(Node node) {
		
		TreeNode treeNode = getNodeByNode(node);
				
		if (treeNode != null) {
			JTreeTableUtils.select(m_treeTable, treeNode);
			return true;
		}
		return false;
	}	
	
	private TreeNode getNodeByNode(Node node) {
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			return getNodeByElement((Element)node);
		} else if (node.getNodeType() == Node.DOCUMENT_FRAGMENT_NODE) {
			return getNodeByDocumentFragment((DocumentFragment)node);
		}
		return null;
	}
		
	/**
	 * Matches a node whose anchor is a resource anchor holding a UserResource whose child nodes
	 * equal the fragment.
	 */
	private TreeNode getNodeByDocumentFragment(DocumentFragment fragment) {
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)m_tree.getModel().getRoot();
		Enumeration e = rootNode.breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			TreeNode treeNode = (TreeNode)e.nextElement();
			if (treeNode instanceof RelationLinkTreeNode) {
				RelationLinkTreeNode relLinkTreeNode = (RelationLinkTreeNode)treeNode;				
				Anchor anchor = relLinkTreeNode.getRelationLink().getAnchor();				
				if (anchor instanceof ResourceAnchor) {
					Resource resource = ((ResourceAnchor)anchor).getResource();
					if (resource instanceof UserResource) {						
						if (equals(((UserResource)resource).getChildNodes(), fragment)) {
							return treeNode;
						}                     
					} 
				} 
			}
		}
		return null;
	}
	
	/**
	 * When the node's resolved arc is a UserArc with the same local name and namespace as the
	 * element, the node matches only if xlink:from and xlink:to equal the source and destination
	 * locator labels. For example, an arc element with from "a" and to "b" matches the node whose
	 * locators are labelled "a" and "b". Otherwise the element is compared with the anchor's
	 * resource element.
	 */
	private TreeNode getNodeByElement(Element element) {
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)m_tree.getModel().getRoot();
		Enumeration e = rootNode.breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			TreeNode treeNode = (TreeNode)e.nextElement();
			if (treeNode instanceof RelationLinkTreeNode) {
				RelationLinkTreeNode relLinkTreeNode = (RelationLinkTreeNode)treeNode;				
				Anchor anchor = relLinkTreeNode.getRelationLink().getAnchor();				
				
				LinkInformation linkInfo = relLinkTreeNode.getResolvedLinkInformation();				
				UserArc arc = null;
				String srcLabel = null;
				String destLabel = null;
				if (linkInfo != null && linkInfo.getArc() instanceof UserArc) {
					arc = (UserArc)linkInfo.getArc();
					srcLabel = linkInfo.getSrcLocator().getLabel();
					destLabel = linkInfo.getDestLocator().getLabel();
				}
				// When the arc name matches but the labels do not, the resource comparison in the
				// else branch is skipped and the search moves to the next node.
				if (arc != null &&
						XWandUtils.s_equals(arc.getLocalName(), element.getLocalName()) &&
						XWandUtils.s_equals(arc.getNamespaceURI(), element.getNamespaceURI())) {
					
					if (XWandUtils.s_equals(element.getAttributeNS(
							"http://www.w3.org/1999/xlink", "from"), srcLabel) &&
							XWandUtils.s_equals(element.getAttributeNS(
									"http://www.w3.org/1999/xlink", "to"), destLabel)) {
							return treeNode;						
					}
				} else if (anchor instanceof ResourceAnchor) {
					if (equals(((ResourceAnchor)anchor).getResourceAsElement(), element)) {
						return treeNode;
					}                     
				} 
			}
		}
		return null;
	}
	
	/**
	 * Checks identity first and then structural equality through XMLUtils.equalsNodes.
	 */
	private boolean equals(DocumentFragment fr1, DocumentFragment fr2) {
		if (fr1 == fr2) {
			return true;
		} else if (XMLUtils.equalsNodes(fr1, fr2)) {
			return true;
		}
		return false;
	}

	/**
	 * Same rule as the fragment overload, using XMLUtils.equalsNode for single elements.
	 */
	private boolean equals(Element e1, Element e2) {
		if (e1 == e2) {
			return true;
		} else if (XMLUtils.equalsNode(e1, e2)) {
			return true;
		}
		return false;
	}

	/**
	 * Synchronized so that concurrent calls do not share the processor or the error flag. The flag
	 * is cleared first, so a missing or already finalized taxonomy set returns true.
	 */
	private synchronized boolean finalizeTaxonomySet() {
	
		m_errHandler.clear();
		TaxonomySetImpl taxonomySet = (TaxonomySetImpl)m_linkOperator.getTaxonomySet();
		if (taxonomySet != null && !taxonomySet.isFinalized()) {
			try {
				// The processor is created on the first call that needs it and then reused, with
				// the same handler attached.
				if (m_xbrlProc == null) {
					m_xbrlProc = XWandUtils.createXBRLProcessor();
					m_xbrlProc.setErrorHandler(m_errHandler);
				}
				m_xbrlProc.finalizeTaxonomySet(taxonomySet, false);
			} catch (Exception ex) {				
			}
		}
		
		// True unless the handler recorded an error or fatal error during this call.
		return !m_errHandler.isErrorOccurred();
	}

	
	/**
	 * Built once from every registered implementation of the function type; synchronized so that
	 * concurrent callers get the same instance.
	 */
	private synchronized ChildUserLinkResolveFunction getChildUserLinkResolveFunction() {
		if (m_childUserLinkResolveFunction == null) {
			Object[] funcImpls = getParent().getFunctionManager().findFunctions(
					ChildUserLinkResolveFunction.TYPE);
			
			m_childUserLinkResolveFunction = new ChildUserLinkResolveFunctionImpl(funcImpls);			
		}
		return m_childUserLinkResolveFunction;
	}
	
	
	/**
	 * Turns processor errors and fatal errors into ErrorModel events sent through the parent's
	 * event manager and sets a flag that finalizeTaxonomySet reads; warnings and messages set
	 * nothing.
	 */
	private class MyErrorHandler implements XBRLErrorHandler {
		
		/**
		 * Reset by clear at the start of each finalizeTaxonomySet call, so it reflects only the
		 * latest finalization.
		 */
		private boolean m_errOccurred = false;
		
		public void fatalError(XBRLProcessorException exception) throws XBRLProcessorException {
			ErrorModel event = new ErrorModel(
					new ClassifiedError(ClassifiedError.LEVEL_FATAL_ERROR, exception));
			
			getParent().getModelEventManager().dispatchModelEvent(
					this, event, ErrorModel.ERROR_OCCURRED);
			m_errOccurred = true;
		}
		
		public void error(XBRLProcessorException exception) throws XBRLProcessorException {
			ErrorModel event = new ErrorModel(
					new ClassifiedError(ClassifiedError.LEVEL_ERROR, exception));
			
			getParent().getModelEventManager().dispatchModelEvent(
					this, event, ErrorModel.ERROR_OCCURRED);
			m_errOccurred = true;
		}
		
		public void warning(XBRLProcessorException exception) throws XBRLProcessorException {
		}
		
		public void message(XBRLProcessorException exception) throws XBRLProcessorException {
					
		}
		
		/**
		 * Read by finalizeTaxonomySet after finalizing to compute its result.
		 */
		public boolean isErrorOccurred() {
			return m_errOccurred;
		}
		
		public void clear() {
			m_errOccurred = false;
		}
		
	}	
}
