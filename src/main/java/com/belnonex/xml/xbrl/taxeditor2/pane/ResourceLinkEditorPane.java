/*
 * Shared base for panes that edit label or reference resource links, restricted to the linkbase
 * type returned by getLinkbaseType. A resource link model selected elsewhere is mirrored here by
 * first selecting its element declaration, which rebuilds and expands the tree. The matching tree
 * nodes are then found and selected. Changing the role of a destination locator stores that role
 * as the default resource role for the current taxonomy set and link type. The add and delete
 * buttons are enabled from the selected tree node and the current element declaration, and they
 * route to the inherited role and link operations.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTableUtils;
import com.belnonex.xml.xbrl.swing.treetable.TreeTableModel;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ResourceLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ResourceLinkModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * ラベル・リファレンスの編集に共通の処理を実装します。
 */
public abstract class ResourceLinkEditorPane extends LinkEditorPane {
	static {
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Created with the pane but labelled and wired only in initComponents; both stay disabled
	 * until updateComponent judges the current selection.
	 */
	protected JButton m_addButton = new JButton();
	protected JButton m_delButton = new JButton();

	protected ResourceLinkEditorPane() {
		this(true);
	}

	/**
	 * The no-argument constructor passes true, so undo support is on unless a subclass asks
	 * otherwise.
	 */
	protected ResourceLinkEditorPane(boolean supportsUndo) {
		super(supportsUndo);
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#init()
	 */
	public void init() {
		super.init();

		// Runs after the base initialization, so the buttons are built once the inherited pane is
		// set up.
		initComponents();
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#modelSelectionChanged(Object,Model)
	 */
	public void modelSelectionChanged(Object src, Model model) {
		super.modelSelectionChanged(src, model);

		// Events whose source is this pane are skipped, so a selection this pane made does not
		// come back and reselect itself.
		if (model.isModelTypeSupported(ResourceLinkModel.TYPE)) {
			if (src != this) {
				ResourceLinkModel resLinkModel = (ResourceLinkModel) model;

				// Both the model's link type and the link type of the resolved owner link must
				// equal this pane's linkbase type. A missing resolved link information or owner
				// link model leaves the selection untouched.
				if (resLinkModel.getLinkType() == getLinkbaseType()) {
					LinkInformation linkInfo = resLinkModel
							.getResolvedLinkInformation();
					LinkModel linkModel = (linkInfo != null) ? linkInfo
							.getOwnerLinkModel()
							: null;

					if (linkModel != null)
						if (linkModel.getLink().getLinkType() == getLinkbaseType())
							selectResourceLinkModel(
									(com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel) linkModel,
									resLinkModel.isFocusRequested());
				}
			}
		}
	}

	protected void selectResourceLinkModel(
			com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel linkModel,
			boolean isRequested) {
		// The element declaration must be selected first, because elementSelectionChanged rebuilds
		// the tree. The nodes are then searched for in that rebuilt tree.
		selectElementDecl(linkModel);

		TreeNode[] nodes = getLinkTreeNodesForResourceLinkModel(linkModel);

		// nodes が null の場合、選択し直さない
		if (nodes != null) {
			// Ends any active cell edit before the selection moves to other rows.
			m_treePanel.stopEditing();

			JTreeTableUtils.select(m_treeTable, nodes);

			// Focus is taken only when the caller requested it and the pane is not already
			// selected.
			if (!isSelected() && isRequested) {
				setSelected(true);
			}
		}
	}

	/**
	 * Selects the element declaration for the specified linkModel.
	 * 
	 * @param linkModel
	 *            a label or reference link model.
	 */
	protected void selectElementDecl(
			com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel linkModel) {
		if (linkModel != null) {
			Anchor anchor = linkModel.getAnchor();
			ElementDeclModel declModel;

			// An anchor that is not an ElementDecl still triggers a selection change, with a model
			// holding null.
			if (anchor instanceof ElementDecl)
				declModel = new ElementDeclModel((ElementDecl) anchor);
			else
				declModel = new ElementDeclModel(null);

			elementSelectionChanged(declModel, true);
		}
	}

	/**
	 * Obtains tree nodes representing links of the specified linkModel.
	 * 
	 * @param linkModel
	 *            a label or reference link model.
	 * @return an array of the tree nodes representing links of the specified
	 *         linkModel.
	 */
	protected TreeNode[] getLinkTreeNodesForResourceLinkModel(
			com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel linkModel) {
		// Walks the whole tree breadth-first and keeps each resource link node whose anchor is the
		// same object as the model's anchor and whose link information list contains the model's
		// link information. When nothing matches, null is returned instead of an empty array, so
		// callers skip reselection.
		if (linkModel != null) {
			List nodeList = new ArrayList(2);
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) m_tree
					.getModel().getRoot();
			Anchor anchor = linkModel.getAnchor();
			LinkInformation linkInfo = linkModel.getLinkInformation();

			if (root != null) {
				Enumeration emu = root.breadthFirstEnumeration();

				while (emu.hasMoreElements()) {
					Object treeNode = emu.nextElement();

					if (treeNode instanceof ResourceLinkTreeNode) {
						ResourceLinkTreeNode node = (ResourceLinkTreeNode) treeNode;

						// Identity comparison: an equal but distinct anchor object does not match.
						if (node.getAnchor() == anchor) {
							LinkInformationList linkInfoList = node
									.getLinkInformationList();

							if (linkInfoList != null) {
								if (linkInfoList.contains(linkInfo))
									nodeList.add(node);
							}
						}
					}
				}
			}

			if (nodeList.isEmpty()) {
				return null;
			} else {
				return (TreeNode[]) nodeList.toArray(new TreeNode[nodeList
						.size()]);
			}
		} else {
			return null;
		}
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#eventOccurred(Object,Model,ModelEventType)
	 */
	public void eventOccurred(Object src, Model model, ModelEventType eventType) {
		super.eventOccurred(src, model, eventType);

		// Only LOCATOR_CHANGED events for this pane's link type are examined, and only role
		// changes among them count. The role is taken only when the changed locator is the
		// destination locator of its link information. Example: the default is D and the
		// destination locator's role becomes R, so R is stored and an option event is dispatched.
		// If the new role already equals D, nothing is stored or dispatched.
		if (eventType.isEventTypeSupported(LocatorModel.LOCATOR_CHANGED)) {
			LocatorModel locatorModel = (LocatorModel) model;
			short linkType = locatorModel.getLinkModel().getLinkType();

			if (linkType == getLinkbaseType()) {
				if (eventType.isEventTypeSupported(LocatorModel.LOCATOR_ROLE_CHANGED)) {
					TaxonomySet tSet = m_linkOperator.getTaxonomySet();
					LinkInformation linkInfo = locatorModel.getLinkInformation();
					Locator loc = locatorModel.getLocator();
					String role = null;

					if ((linkInfo != null)
							&& (linkInfo.getDestLocator() == loc)) {
						role = loc.getRole();
					}

					if (role != null) {
						if (!role.equals(m_defRoleOption
								.getDefaultResrole(tSet, linkType))) {
							m_defRoleOption.setDefaultResrole(tSet, linkType,
									role);
							dispatchDefaultRoleOptionModelEvent();
						}
					}
				}
			}
		}
	}

	public String getId() {
		return null;
	}

	public EditorCore newInstance() {
		return null;
	}

	private void initComponents() {
		m_addButton.setText(MessageCreator.createMessage("button.add"));
		m_delButton.setText(MessageCreator.createMessage("button.delete"));

		m_addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				additionRequested();
			}
		});

		m_delButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				deletionRequested();
			}
		});

		// Disabled until updateComponent evaluates a selection.
		m_addButton.setEnabled(false);
		m_delButton.setEnabled(false);

		// The buttons are labelled and wired in every case, but they are placed in the button
		// panel only when the pane is editable.
		if (isEditable()) {
			JPanel panelForAddOrDelButton = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 3));
			panelForAddOrDelButton.add(m_addButton);
			panelForAddOrDelButton.add(m_delButton);
			m_panelForButtons.add(BorderLayout.CENTER, panelForAddOrDelButton);
		}
	}

	/**
	 * @see com.belnonex.xml.xbrl.taxeditor2.pane.LinkEditorPane#updateComponent()
	 */
	protected void updateComponent() {
		super.updateComponent();

		ElementDecl elementDecl = m_linkOperator.getCurrentElementDecl();
		boolean isLinkRoleSelected = (m_selectedTreeNode instanceof LinkRoleTreeNode);
		boolean isLinkRootSelected = (m_selectedTreeNode instanceof LinkRootTreeNode);
		boolean isLinkSelected = (m_selectedTreeNode instanceof LinkTreeNode);
		// Only item or tuple declarations count as available; a null or other kind of declaration
		// disables the link-level actions.
		boolean elementDeclAvailable = ((elementDecl != null) && (elementDecl
				.isItemDecl() || elementDecl.isTupleDecl()));

		// Add: a selected root node always enables it, while a role or link node needs an
		// available declaration. Delete: a selected role node always enables it, a link node needs
		// a declaration, and a root node never enables it.
		m_addButton
				.setEnabled(isLinkRootSelected
						|| ((isLinkRoleSelected || isLinkSelected) && elementDeclAvailable));
		m_delButton
				.setEnabled(isLinkRoleSelected
						|| (isLinkSelected && elementDeclAvailable));
	}

	/**
	 * @see com.belnonex.xml.xbrl.taxeditor2.pane.LinkEditorPane#isFindLinkEnabled()
	 */
	protected boolean isFindLinkEnabled() {
		return false;
	}

	/**
	 * Performs processes for adding a new link.
	 */
	protected void additionRequested() {
		// A root node adds a new extended link role, and a role or link node adds a link under it.
		// Any other selection does nothing.
		if (m_selectedTreeNode instanceof LinkRootTreeNode) {
			addXLinkRole();
		} else if (m_selectedTreeNode instanceof LinkRoleTreeNode
				|| m_selectedTreeNode instanceof LinkTreeNode) {
			addLink();
		}
	}

	/**
	 * Performs a process for deleting a link.
	 */
	protected void deletionRequested() {
		removeLinks();
	}

	/**
	 * @see com.belnonex.xml.xbrl.taxeditor2.pane.LinkEditorPane#elementSelectionChanged(ElementDeclModel,boolean)
	 */
	protected void elementSelectionChanged(ElementDeclModel model,
			boolean isRequested) {
		// After the base handling, the tree is reloaded and fully expanded. The first resource is
		// then selected, and the role count is refreshed against the new contents.
		super.elementSelectionChanged(model, isRequested);

		m_treePanel.modelChanged();
		JTreeUtils.expandAllTreeNode(m_tree);
		selectFirstResource();

		updateXLinkRoleCount();
	}

	/**
	 * Selects the first resource link node found in breadth-first order.
	 */
	private void selectFirstResource() {
		TreeTableModel model = m_treeTable.getTreeTableModel();

		// If the root is not a DefaultMutableTreeNode, nothing is selected. Otherwise only the
		// first resource node found breadth-first is selected, and the search stops there.
		if (model.getRoot() instanceof DefaultMutableTreeNode) {
			Enumeration emu = ((DefaultMutableTreeNode) model.getRoot())
					.breadthFirstEnumeration();

			while (emu.hasMoreElements()) {
				Object treeNode = emu.nextElement();

				if (treeNode instanceof ResourceLinkTreeNode) {
					JTreeTableUtils.select(m_treeTable, (TreeNode) treeNode);
					return;
				}
			}
		}
	}
}
