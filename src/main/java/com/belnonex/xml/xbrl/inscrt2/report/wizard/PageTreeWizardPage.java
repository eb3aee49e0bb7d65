/*
 * Lets the user build an ordered list of report pages from the presentation link roles of an
 * instance's taxonomy set. The left tree shows relation links limited to the allowed roles.
 * Selecting nodes there collects role titles and anchor elements, and the add button turns them
 * into a PageInfo appended to the page list. Selecting a list entry shows it in the detail panel,
 * and that panel's state is pushed back through updateCurrentPageInfo before the selection
 * changes, the list is sorted or the page is left. The list is shared with the wizard dialog under
 * the "pageList" property: activated reads it, or builds one page per role when it is absent, and
 * movedToNext writes it back.
 */
package com.belnonex.xml.xbrl.inscrt2.report.wizard;

import com.belnonex.xml.xbrl.inscrt2.report.page.PageInfo;
import com.belnonex.xml.xbrl.inscrt2.report.page.PageInfoUtils;
import com.belnonex.xml.xbrl.inscrt2.report.wizard.panel.PageInfoListCellRenderer;
import com.belnonex.xml.xbrl.inscrt2.report.wizard.panel.PageTreePanel;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.inscrt2.tree.RoleDefRelationLinkTreeCellRenderer;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.wizard.AbstractWizardPage;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.RelationLinkDefultMutableTreeNodeCreator;
import com.belnonex.xml.xbrl.swing.xwand.RelationLinkTree;
import com.belnonex.xml.xbrl.swing.xwand.RelationLinkTreeTransferHandler;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.RelationLinkInformationTreeCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class PageTreeWizardPage extends AbstractWizardPage {
	/**
	 * Supplies the taxonomy set for roles and renderers, and is passed to PageInfoUtils when pages
	 * are created.
	 */
	private Instance instance;
	private static final String pageCompositionLabel = MessageCreator
			.createMessage("inscrt.labelPageComposition");
	private RelationLinkTree relationLinkTree;
	private JList pageInfoList;
	private PageTreePanel pageTreePanel;
	private JPanel mainPanel;
	/**
	 * True only while the page list is non-empty; set by updateStatus and reported through
	 * isCompleted.
	 */
	private boolean completed = false;
	/**
	 * Controls role order both in the tree and in the default page list built by activated.
	 */
	private boolean sortRoles;
	/**
	 * Role URIs of link type 1, gathered once in the constructor; they limit both the tree's roles
	 * and the default pages.
	 */
	private Set allowedRoles;
	private EditorView editorView;
	private DefaultListModel pageListModel;
	private JButton addButton;
	private JButton deleteButton;
	private JButton upButton;
	private JButton downButton;
	private JButton sortButton;
	/**
	 * Label of the first anchor in the current tree selection, used as the added page's title;
	 * null when only role nodes are selected.
	 */
	private String anchorLabel;
	/**
	 * Distinct role titles of the current selection, in selection order; a list keeps that order,
	 * so duplicates are filtered by hand.
	 */
	private List selectedRoleTitles;
	private Set selectedAnchors;

	public PageTreeWizardPage(WizardDialog dialog, Instance instance,
			final EditorView editorView, final TableSetting tableSetting,
			boolean sortRoles) {
		super(dialog, pageCompositionLabel);
		this.instance = instance;
		this.editorView = editorView;
		this.sortRoles = sortRoles;
		// Link type 1 is the same value later given to the tree creator and used again in
		// activated, so all three agree on the role set.
		List roleURIList = XWandUtils.getXLinkRolesAsList(instance
				.getTaxonomySet(), (short) 1);

		// role tree panel
		relationLinkTree = new RelationLinkTree();
		// Installs drag support on the role tree.
		relationLinkTree.setTransferHandler(new RelationLinkTreeTransferHandler());
		RoleDefRelationLinkTreeCellRenderer cellRenderer = new RoleDefRelationLinkTreeCellRenderer();
		cellRenderer.setTaxonomySet(instance.getTaxonomySet());
		cellRenderer.setEditorView(editorView);
		relationLinkTree.setEditorView(editorView);
		relationLinkTree.setCellRenderer(cellRenderer);
		JScrollPane treeScroll = new JScrollPane(relationLinkTree);
		treeScroll.setPreferredSize(new Dimension(300, 300));
		JPanel treePanel = new JPanel(new BorderLayout());
		treePanel.add(treeScroll, BorderLayout.CENTER);
		treePanel.setBorder(BorderFactory.createTitledBorder(MessageCreator
				.createMessage("inscrt.labelPresentationLinkTree")));

		// pageInfo list panel
		pageListModel = new DefaultListModel();
		pageInfoList = new JList(pageListModel);
		pageInfoList.setCellRenderer(new PageInfoListCellRenderer());
		JScrollPane pageScroll = new JScrollPane(pageInfoList);
		pageScroll.setPreferredSize(new Dimension(350, 150));
		pageScroll.setMinimumSize(new Dimension(350, 150));
		JPanel pageListPanel = new JPanel(new BorderLayout(5, 5));
		pageListPanel.add(pageScroll, BorderLayout.CENTER);
		pageListPanel.setBorder(BorderFactory
				.createTitledBorder(MessageCreator
						.createMessage("inscrt.labelPageList")));
		JPanel pageButtonPanel = new JPanel(new GridLayout(0, 1));
		addButton = new JButton(MessageCreator.createMessage("common.buttonAdd"));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addPage();
			}
		});
		deleteButton = new JButton(MessageCreator
				.createMessage("common.buttonDelete"));
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removePage();
			}
		});
		upButton = new JButton(Icons.UP_ICON);
		upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				upPage();
			}
		});
		downButton = new JButton(Icons.DOWN_ICON);
		downButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				downPage();
			}
		});
		sortButton = new JButton(MessageCreator
				.createMessage("inscrt.sort"));
		sortButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sortPage();
			}
		});
		pageButtonPanel.add(addButton);
		pageButtonPanel.add(deleteButton);
		pageButtonPanel.add(upButton);
		pageButtonPanel.add(downButton);
		pageButtonPanel.add(Box.createVerticalStrut(2));
		pageButtonPanel.add(sortButton);
		JPanel pageSortButtonPanel = new JPanel(new FlowLayout());
		pageSortButtonPanel.add(pageButtonPanel);
		pageListPanel.add(pageSortButtonPanel, BorderLayout.EAST);
		JLabel descriptionLabel = new JLabel(
				"<html><body>"
						+ MessageCreator
								.createMessage("inscrt.labelAddPageExplanation")
						+ "</body></html");
		descriptionLabel.setPreferredSize(new Dimension(350, 30));
		pageListPanel.add(descriptionLabel, BorderLayout.SOUTH);

		mainPanel = new JPanel(new BorderLayout());
		// Keeps keyboard focus traversal cycling inside this page's components.
		mainPanel.setFocusCycleRoot(true);
		JPanel rightPanel = new JPanel(new BorderLayout());
		rightPanel.add(pageListPanel, BorderLayout.NORTH);
		pageTreePanel = new PageTreePanel();
		pageTreePanel.setTreatPreferredLabelAsSpecial(tableSetting.isTreatPreferredLabelAsSpecial());
		pageTreePanel.setPreferredSize(new Dimension(350, 300));
		pageTreePanel.setMinimumSize(new Dimension(350, 300));
		pageTreePanel
				.setBorder(BorderFactory.createTitledBorder(MessageCreator
						.createMessage("inscrt.labelPageDetails")));
		pageTreePanel.setTaxonomySet(instance.getTaxonomySet());
		pageTreePanel.setEditorView(editorView);
		rightPanel.add(pageTreePanel, BorderLayout.CENTER);
		final JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				treePanel, rightPanel);
		mainPanel.add(splitPane, BorderLayout.CENTER);

		// Store allowed roles
		allowedRoles = new HashSet();
		// Copied into a set so the per-role membership checks in activated stay cheap; the same
		// set also restricts the tree creator.
		for (int i = 0, size = roleURIList.size(); i < size; i++) {
			String role = (String) roleURIList.get(i);
			allowedRoles.add(role);
		}

		// relation link
		RelationLinkDefultMutableTreeNodeCreator nodeCreator = new RelationLinkDefultMutableTreeNodeCreator(
				instance.getTaxonomySet(), false);
		RelationLinkInformationTreeCreator treeCreator = nodeCreator
				.getTreeCreator();
		treeCreator.setSortXLinkRoles(sortRoles);
		treeCreator.setTreatPreferredLabelAsSpecial(tableSetting.isTreatPreferredLabelAsSpecial());
		// Restricts the tree to link type 1, leaves out prohibited links and shows only roles in
		// allowedRoles rather than every role.
		treeCreator.setLinkType((short) 1);
		treeCreator.setContainProhibitedLinks(false);
		treeCreator.setAllRoleEnabled(false);
		treeCreator.setLinkRoleSet(allowedRoles);
		// Roles are ordered by definition text when the editor shows definitions, either alone or
		// together with the role.
		treeCreator
				.setSortByXLinkRoleDefinition(editorView.getXLinkRoleViewType() == EditorView.XLINK_ROLE_VIEW_DEFINITION
						|| editorView.getXLinkRoleViewType() == EditorView.XLINK_ROLE_VIEW_DEFINITION_AND_ROLE);
		treeCreator.setLanguage(editorView.getLanguage());
		treeCreator.setUseGNL(editorView.isUseGNL());
		// The node creator must be installed before expandRoot, or there is no content to expand.
		relationLinkTree.setTreeNodeCreator(nodeCreator);
		relationLinkTree.expandRoot();
		pageInfoList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				listSelectionChanged();
			}
		});

		selectedRoleTitles = new ArrayList();
		selectedAnchors = new HashSet(2);
		relationLinkTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				treeSelectionChanged();
			}
		});
		// Runs once with an empty selection so the add button starts disabled.
		treeSelectionChanged();
	}

	/**
	 * Rebuilds selectedRoleTitles, selectedAnchors and anchorLabel from scratch on every selection
	 * event. A String user object is a role node; a LinkModel node adds its anchor and the title
	 * of its nearest String ancestor; other nodes are ignored. Example: selecting two links under
	 * the same role gives one title, two anchors, and the label of the first path's anchor.
	 */
	public void treeSelectionChanged() {
		selectedRoleTitles.clear();
		selectedAnchors.clear();
		anchorLabel = null;
		TreePath[] treePathList = relationLinkTree.getSelectionPaths();
		if (treePathList == null || treePathList.length == 0) {
			addButton.setEnabled(false);
			return;
		}
		for (int i = 0; i < treePathList.length; i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePathList[i]
					.getLastPathComponent();
			Object userObject = node.getUserObject();
			String roleTitle = null;
			if (userObject instanceof String) {
				roleTitle = (String) userObject;
			} else if (userObject instanceof LinkModel) {
				RelationLink link = (RelationLink) ((LinkModel) userObject)
						.getLink();
				ElementDecl anchor = (ElementDecl) link.getAnchor();
				// Get label only from the first anchor
				if (anchorLabel == null) {
					anchorLabel = editorView.getLabelString(anchor);
				}
				selectedAnchors.add(anchor);
				roleTitle = getRoleTitle(node);
			} else {
				// Nodes that are neither role nor link add nothing to the selection.
				continue;
			}
			if (!selectedRoleTitles.contains(roleTitle)) {
				selectedRoleTitles.add(roleTitle);
			}
		}
		// Add is enabled only when at least one role title was found; otherwise any partial state
		// is discarded.
		if (!selectedRoleTitles.isEmpty()) {
			addButton.setEnabled(true);
		} else {
			selectedAnchors.clear();
			selectedRoleTitles.clear();
			addButton.setEnabled(false);
		}
	}

	/**
	 * Walks up through the parents until it reaches a node holding a String, which is the role
	 * title; returns null if the root is passed without finding one.
	 */
	private String getRoleTitle(DefaultMutableTreeNode node) {
		while (node != null) {
			Object userObject = node.getUserObject();
			if (userObject instanceof String) {
				return (String) userObject;
			}
			node = (DefaultMutableTreeNode) node.getParent();
		}
		return null;
	}

	/**
	 * Creates a page from the current tree selection. Anchors stay null when only role nodes were
	 * chosen, and the set is copied so later selection changes do not alter the new page.
	 */
	protected void addPage() {
		if (selectedRoleTitles.isEmpty()) {
			return;
		}
		Set anchors = null;
		if (selectedAnchors != null && !selectedAnchors.isEmpty()) {
			anchors = new HashSet(selectedAnchors);
		}
		String[] roles = (String[]) selectedRoleTitles
				.toArray(new String[selectedRoleTitles.size()]);
		PageInfo pageInfo = PageInfoUtils.createDefaultPageInfo(instance,
				editorView, roles, anchors);
		if (anchorLabel != null) {
			pageInfo.setTitle(anchorLabel);
		}
		pageListModel.addElement(pageInfo);
		// Selecting the new entry fires listSelectionChanged, which shows it in the detail panel
		// and sets the button states.
		pageInfoList.setSelectedValue(pageInfo, true);
		updateStatus();
	}

	/**
	 * Removes every selected entry, then keeps the selection at the index of the first removed
	 * one, or at the last entry if the list got shorter. Example: five pages with indices 1 and 2
	 * removed leaves three, and index 1, formerly index 3, is selected.
	 */
	protected void removePage() {
		int index = pageInfoList.getSelectedIndex();
		Object[] selectedPageObjects = pageInfoList.getSelectedValues();
		if (selectedPageObjects != null && selectedPageObjects.length > 0) {
			for (int i = 0, size = selectedPageObjects.length; i < size; i++) {
				pageListModel.removeElement(selectedPageObjects[i]);
			}
			if (pageListModel.getSize() > index) {
				pageInfoList.setSelectedIndex(index);
			} else if (pageListModel.getSize() > 0) {
				pageInfoList.setSelectedIndex(pageListModel.getSize() - 1);
			}
			updateStatus();
		}
	}

	/**
	 * Moves only the first selected entry one place up by removing it and inserting it at index
	 * minus one; the first entry is left where it is.
	 */
	protected void upPage() {
		int index = pageInfoList.getSelectedIndex();
		if (index != -1 && index > 0) {
			PageInfo pageInfo = (PageInfo) pageListModel.getElementAt(index);
			pageListModel.removeElement(pageInfo);
			pageListModel.insertElementAt(pageInfo, index - 1);
			// Reselecting fires listSelectionChanged, which refreshes the up and down button
			// states for the new position.
			pageInfoList.setSelectedValue(pageInfo, true);
		}
	}

	/**
	 * Moves the first selected entry one place down by the same remove-and-insert steps.
	 */
	protected void downPage() {
		int index = pageInfoList.getSelectedIndex();
		if (index != -1 && index < pageListModel.getSize()) {
			PageInfo pageInfo = (PageInfo) pageListModel.getElementAt(index);
			pageListModel.removeElement(pageInfo);
			pageListModel.insertElementAt(pageInfo, index + 1);
			pageInfoList.setSelectedValue(pageInfo, true);
		}
	}

	protected void sortPage() {
		// Pushes the detail panel's state into its page before the list is rebuilt.
		pageTreePanel.updateCurrentPageInfo();
		Object selectedPageObject = pageInfoList.getSelectedValue();
		List pages = new ArrayList(pageListModel.getSize());
		for (int i = 0, size = pageListModel.getSize(); i < size; i++) {
			pages.add(pageListModel.get(i));
		}
		// Orders by title with String.compareTo, which is case-sensitive: null titles count as
		// empty and sort first, and "B" sorts before "a".
		Collections.sort(pages, new Comparator() {
			public int compare(Object o1, Object o2) {
				PageInfo pageInfo1 = (PageInfo) o1;
				PageInfo pageInfo2 = (PageInfo) o2;
				String str1 = pageInfo1.getTitle();
				String str2 = pageInfo2.getTitle();
				if (str1 == null)
					str1 = "";
				if (str2 == null)
					str2 = "";
				return str1.compareTo(str2);
			}
		});
		pageListModel.removeAllElements();
		for (int i = 0, size = pages.size(); i < size; i++) {
			pageListModel.addElement(pages.get(i));
		}
		// Restores the selection that was cleared when the model was emptied.
		if (selectedPageObject != null) {
			pageInfoList.setSelectedValue(selectedPageObject, true);
		}
	}

	/**
	 * Pushes the detail panel's state into the page it was showing before switching to the new
	 * selection. Up is enabled unless the first entry is selected, and down unless the last is;
	 * for example, with three pages and index 2 selected, down is disabled.
	 */
	protected void listSelectionChanged() {
		pageTreePanel.updateCurrentPageInfo();
		int selectedIndex = pageInfoList.getSelectedIndex();
		PageInfo pageInfo = (PageInfo) pageInfoList.getSelectedValue();
		if (pageInfo == null) {
			pageTreePanel.setVisible(false);
			deleteButton.setEnabled(false);
			upButton.setEnabled(false);
			downButton.setEnabled(false);
		} else {
			pageTreePanel.setVisible(true);
			pageTreePanel.setPageInfo(pageInfo);
			deleteButton.setEnabled(true);
			upButton.setEnabled(selectedIndex > 0);
			downButton.setEnabled(selectedIndex < pageListModel.getSize() - 1);
		}
	}

	/**
	 * Recomputes completed from the list size and tells the dialog, so it can update its
	 * navigation state.
	 */
	protected void updateStatus() {
		if (pageListModel.getSize() > 0) {
			completed = true;
		} else {
			completed = false;
		}
		getWizardDialog().pageStatusChanged(this);
	}

	public Component getComponent() {
		return mainPanel;
	}

	public boolean isCompleted() {
		return completed;
	}

	/**
	 * Publishes a fresh list of the current pages to the dialog after the detail panel's state is
	 * pushed back; leaving the page is never refused.
	 */
	public boolean movedToNext() {
		pageTreePanel.updateCurrentPageInfo();
		List pageList = new ArrayList(pageListModel.getSize());
		for (int i = 0, size = pageListModel.getSize(); i < size; i++) {
			pageList.add(pageListModel.getElementAt(i));
		}
		getWizardDialog().setProperty("pageList", pageList);
		return true;
	}

	/**
	 * Reloads the list each time the page is shown. The detail panel is detached before the model
	 * is cleared, and a list saved by an earlier visit takes priority over building default pages.
	 */
	public void activated() {
		pageTreePanel.setPageInfo(null);
		pageListModel.removeAllElements();
		List pageList = (List) getWizardDialog().getProperty("pageList");
		if (pageList != null) {
			for (int i = 0, size = pageList.size(); i < size; i++) {
				pageListModel.addElement(pageList.get(i));
			}
		} else {
			List roleURIList = XWandUtils.getXLinkRolesAsList(instance
					.getTaxonomySet(), (short) 1);
			int roleViewType = editorView.getXLinkRoleViewType();
			// For view types 1 and 3, roles are sorted by GNL or by definition, depending on the
			// editor's setting; otherwise they are sorted by URI string. No sorting happens unless
			// sortRoles is set.
			boolean sortLinkRoleOrder = (roleViewType == 1 || roleViewType == 3);
			if (sortRoles) {
				if (sortLinkRoleOrder) {
					if (editorView.isUseGNL()) {
						XWandUtils.sortXLinkRolesByGNL(instance.getTaxonomySet(), roleURIList, editorView.getLanguage());	
					} else {
						XWandUtils.sortXLinkRolesByDefinition(instance.getTaxonomySet(),
								roleURIList);	
					}
				} else {
					Collections.sort(roleURIList);
				}
			}
			for (int i = 0, size = roleURIList.size(); i < size; i++) {
				String role = (String) roleURIList.get(i);
				// Default pages are made only for allowed roles that have at least one item in the
				// instance.
				if (!allowedRoles.contains(role)
						|| !PageInfoUtils.hasItemInRole(instance, role)) {
					continue;
				}
				PageInfo pageInfo = PageInfoUtils.createDefaultPageInfo(instance, editorView, role, null);
				pageListModel.addElement(pageInfo);
			}
		}
		// Selecting the first page shows it in the detail panel straight away.
		if (pageListModel.getSize() > 0) {
			pageInfoList.setSelectedIndex(0);
		}
		// Called explicitly because an empty list fires no selection event; this hides the detail
		// panel and disables the delete, up and down buttons.
		listSelectionChanged();
		updateStatus();
	}

}
