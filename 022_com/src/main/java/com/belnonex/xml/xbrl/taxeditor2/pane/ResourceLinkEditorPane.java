/*
 * Abstract link editor pane for resource links, which finds and selects the tree-table nodes
 * matching a resource link model. Such a model can arrive from a selection elsewhere, or among an
 * error's supplement objects. Selecting a link first switches the displayed element through
 * selectElementDecl, which rebuilds and expands the tree, and only then searches that rebuilt
 * tree, so the two steps must stay in this order. The add and delete buttons built in init call
 * addXLinkRole, addLink or removeLinks, and updateComponent enables them from the selected node
 * kind and the current element declaration. When a destination locator's role changes, that role
 * is stored as the default resource role for the link type.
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
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalXBRLValidatorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * リンク(リソース接続)エディタペイン
 * 
 * 
 */
public abstract class ResourceLinkEditorPane extends LinkEditorPane {	
	/**
	 * Add and delete buttons start disabled in initButtons and are re-enabled only by
	 * updateComponent; they are laid out only in editable panes.
	 */
	protected javax.swing.JButton m_addButton = new javax.swing.JButton();
	protected javax.swing.JButton m_delButton = new javax.swing.JButton();
	
	static {
		// Registers the Swing resource bundle once when the class loads, ahead of the
		// createMessage calls made in initButtons.
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}
	
	protected ResourceLinkEditorPane() {
		// The no-argument form builds an editable pane.
		this(true);
	}
	
	protected ResourceLinkEditorPane(boolean editable) {
		super(editable);
	}
	
	public void init() {
		// Buttons are built only after the base initialization has run.
		super.init();
		
		initButtons();
	}
	
	public void modelSelectionChanged(Object source, Model model) {
		super.modelSelectionChanged(source, model);
		// Selections this pane dispatched itself are ignored, so its own selection does not loop
		// back in; the request must also be for this pane's linkbase type.
		if (model.isModelTypeSupported(ResourceLinkModel.TYPE) && source != this) {
			ResourceLinkModel resLinkModel = (ResourceLinkModel)model;
			if (resLinkModel.getLinkType() == getLinkbaseType()) {
				LinkInformation linkInformation = resLinkModel.getResolvedLinkInformation();
				LinkModel resolvedLinkModel = linkInformation != null ? linkInformation.getOwnerLinkModel() : null;
				// The resolved owner link is checked again, because the resolved link information
				// may belong to a link of another linkbase type.
				if (resolvedLinkModel != null && resolvedLinkModel.getLink().getLinkType() == getLinkbaseType()) {					
					selectResourceLinkModel((com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel)resolvedLinkModel, resLinkModel.isFocusRequested());
				}
			}
		}
	}
	
	protected void selectResourceLinkModel(com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel resLinkModel, boolean proceedFocus) {
		// The element is switched first because elementSelectionChanged rebuilds the tree and
		// selects its first resource link; the search below must run on that rebuilt tree. If no
		// node matches, that default selection stays.
		selectElementDecl(resLinkModel);
		TreeNode[] nodes = getLinkTreeNodesForResourceLinkModel(resLinkModel);
		if (nodes != null) {
			// Ends any cell edit in progress before the selection moves.
			m_treePanel.stopEditing();
			
			JTreeTableUtils.select(m_treeTable, nodes);
			// Focus is claimed only when the caller asks for it and the pane is not already
			// selected.
			if (!isSelected() && proceedFocus) {
				setSelected(true);
			}
		}
	}
	
	protected void selectElementDecl(com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel resLinkModel) {
		if (resLinkModel != null) {
			Anchor anchor = resLinkModel.getAnchor();
			ElementDeclModel elementDeclModel;
			// Anchors that are not element declarations still trigger a view switch, but with an
			// ElementDeclModel holding null.
			if (anchor instanceof ElementDecl) {
				elementDeclModel = new ElementDeclModel((ElementDecl)anchor);
			} else {
				elementDeclModel = new ElementDeclModel(null);
			}
			elementSelectionChanged(elementDeclModel, true);			
		}
	}
	
	/**
	 * Walks the whole tree breadth-first and collects every ResourceLinkTreeNode whose anchor is
	 * the same object (identity, not equals) as the model's anchor and whose link information list
	 * contains the model's link information. Several nodes can match. It returns null, not an
	 * empty array, when the model is null or nothing matches.
	 */
	protected TreeNode[] getLinkTreeNodesForResourceLinkModel(com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel resLinkModel) {
		if (resLinkModel != null) {		
			List foundNodes = new ArrayList(2);
			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)m_tree.getModel().getRoot();
			Anchor anchor = resLinkModel.getAnchor();
			LinkInformation matchedlinkInformation = resLinkModel.getLinkInformation();
			if (rootNode != null) {	
				for (Enumeration enumeration2 = rootNode.breadthFirstEnumeration(); enumeration2.hasMoreElements();) {
					TreeNode treeNode = (TreeNode)enumeration2.nextElement();
					if (treeNode instanceof ResourceLinkTreeNode) {
						ResourceLinkTreeNode resLinkTreeNode = (ResourceLinkTreeNode)treeNode;
						if (resLinkTreeNode.getAnchor() == anchor) {
							LinkInformationList linkInformationList = resLinkTreeNode.getLinkInformationList();
							if (linkInformationList != null && linkInformationList.contains(matchedlinkInformation)) {
								foundNodes.add(resLinkTreeNode);
							}
						}
					}
				}
			}
			
			if (foundNodes.isEmpty()) {
				return null;
			} else {
				return (TreeNode[])foundNodes.toArray( new TreeNode[foundNodes.size()] );
			}
		} else {
			return null;
		}
	}

	public void eventOccurred(Object source, Model model, ModelEventType evtType) {
		super.eventOccurred(source, model, evtType);
		// Only locator-role changes on this pane's linkbase type are handled here; any other event
		// is left to the base class.
		if (evtType.isEventTypeSupported(LocatorModel.LOCATOR_CHANGED)) {
			LocatorModel locator = (LocatorModel)model;	
			short lnkType = locator.getLinkModel().getLinkType();
			if (lnkType == getLinkbaseType() && evtType.isEventTypeSupported(LocatorModel.LOCATOR_ROLE_CHANGED)) {
				// 接続先ロケータのロールをデフォルトのリソースロールとして記憶する
				TaxonomySet taxonomySet = m_linkOperator.getTaxonomySet();
				LinkInformation linkInformation = locator.getLinkInformation();
				Locator loc = locator.getLocator();
				
				// A role is taken only when the changed locator is the destination locator of its
				// link information; a source locator gives null and nothing is stored.
				String role = ((linkInformation != null && linkInformation.getDestLocator() == loc) ? loc.getRole() : null); 
				// Storing and dispatching happen only when the role differs from the current
				// default, so an unchanged role sends no event.
				if (role != null && !role.equals(m_defRoleOption.getDefaultResrole(taxonomySet, lnkType))) {
					m_defRoleOption.setDefaultResrole(taxonomySet, lnkType, role);
					dispatchDefaultRoleOptionModelEvent();
				}
			}
		}
	}

	/**
	 * Tries to select the node named by the error's supplement objects; if the error is not an
	 * XBRLProcessorException, or nothing matches, the tree selection is cleared.
	 */
	protected void errorOccurred(ClassifiedError error) {
		boolean selected = false;
		if (error.getError() instanceof XBRLProcessorException) {
			XBRLProcessorException procEx = (XBRLProcessorException)error.getError();
			
			if (!selected) {
				selected = selectFromSupplementObjects(procEx.getSupplementObjects());
			} 					
		}
		
		if (!selected) {
			m_tree.clearSelection();
		}
	}
	
	/**
	 * Searches the array depth-first and stops at the first resource link model of this linkbase
	 * type. Link information recurses into its owner link model, and both exception kinds recurse
	 * into their nested objects. For example, [LinkInformation] whose owner is a matching
	 * ResourceLinkModel selects that model and returns true. The array must not be null.
	 */
	private boolean selectFromSupplementObjects(Object[] objects) {
		for (int i=0; i<objects.length; ++i) {
			Object o = objects[i];
			if (o instanceof com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel) {
				com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel resModel = (com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel)o;
				if (resModel.getLink().getLinkType() == getLinkbaseType()) {
					selectResourceLinkModel(resModel, true);
					return true;
				}
			} else if (o instanceof LinkInformation) {
				LinkInformation info = (LinkInformation)o;
				LinkModel linkModel = info.getOwnerLinkModel();
				if (linkModel != null && selectFromSupplementObjects(new Object[]{linkModel})) {
					return true;
				}
			} else if (o instanceof XBRLDataException) {
				if (selectFromSupplementObjects(((XBRLDataException)o).getSupplementObjects())) {
					return true;
				}
			} else if (o instanceof ExternalXBRLValidatorException) {
				if (selectFromSupplementObjects(((ExternalXBRLValidatorException)o).getAdditionalObjects())) {
					return true;
				}
			}
		}
		return false;
		
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getId() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public EditorCore newInstance() {
		return null;
	}

	private void initButtons() {
		m_addButton.setText(MessageCreator.createMessage("button.add"));
		m_delButton.setText(MessageCreator.createMessage("button.delete"));
		
		m_addButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				additionRequested();
			}
		});
		
		m_delButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				deletionRequested();
			}
		});
		
		m_addButton.setEnabled(false);
		m_delButton.setEnabled(false);
		
		// In read-only panes the buttons keep their listeners but are never placed in the layout.
		if (isEditable()) {		
			JPanel btnPanel = new JPanel( new FlowLayout(FlowLayout.CENTER, 5, 3) );
			btnPanel.add(m_addButton);
			btnPanel.add(m_delButton);
			m_panelForButtons.add(BorderLayout.CENTER, btnPanel);
		}
	}
	
	/** 
	 * {@inheritDoc}
	 */
	protected void updateComponent() {
		super.updateComponent();
		
		ElementDecl element = m_linkOperator.getCurrentElementDecl();

		boolean isLinkRole = (m_selectedTreeNode instanceof LinkRoleTreeNode);
		boolean isLinkRoot = (m_selectedTreeNode instanceof LinkRootTreeNode);
		boolean isLink = (m_selectedTreeNode instanceof LinkTreeNode);
		// Only item and tuple declarations count as a usable current element; a null element
		// counts as not usable.
		boolean isSelectedType = (element != null && (element.isItemDecl() || element.isTupleDecl()));
		
		// Add is always allowed on the root node, and on role or link nodes only with a usable
		// element. Delete is allowed on role nodes always, and on link nodes only with a usable
		// element. For example, a link node with no current element disables both buttons.
		m_addButton.setEnabled(isLinkRoot || ((isLinkRole || isLink) && isSelectedType));
		m_delButton.setEnabled(isLinkRole || (isLink && isSelectedType));
	}
	
	/**
	 * リンク検索が有効かどうかを返します。
	 * @return リンク検索が有効かどうか
	 */
	protected boolean isFindLinkEnabled() {
		return false;
	}
	
	protected void additionRequested() {
		// The root node adds a role, and role or link nodes add a link; any other node kind does
		// nothing.
		if (m_selectedTreeNode instanceof LinkRootTreeNode) {
			addXLinkRole();
		} else if (m_selectedTreeNode instanceof LinkRoleTreeNode || m_selectedTreeNode instanceof LinkTreeNode) {				
			addLink();
		}
	}
	
	protected void deletionRequested() {
		// Deletion does not check the node kind here; it relies on updateComponent having disabled
		// the button where deletion does not apply.
		removeLinks();
	}
		
	protected void elementSelectionChanged(ElementDeclModel element, boolean viewAll) {
		super.elementSelectionChanged(element, viewAll);
		
		// After the base class switches the element, the table is refreshed, fully expanded, given
		// a first selection and its role count updated. Expanding first means the node to be
		// selected is already shown.
		m_treePanel.modelChanged();
		
		JTreeUtils.expandAllTreeNode( m_tree );
		
		selectFirstResourceLinkNode();
		
		updateXLinkRoleCount();
	}
	
	
	/**
	 * Selects the shallowest resource link node, taking the first one found in breadth-first
	 * order. If the root is not a DefaultMutableTreeNode or no such node exists, the selection is
	 * left unchanged.
	 */
	private void selectFirstResourceLinkNode() {
		TreeTableModel model = m_treeTable.getTreeTableModel();
		
		if (model.getRoot() instanceof DefaultMutableTreeNode) {
			DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();		
			
			for (Enumeration enumeration = root.breadthFirstEnumeration(); enumeration.hasMoreElements(); ) {
				TreeNode treeNode = (TreeNode)enumeration.nextElement();
				if (treeNode instanceof ResourceLinkTreeNode) {
					JTreeTableUtils.select(m_treeTable, treeNode);
					break;
				}
			}
		}
	}

}
