/*
 * Lets the user edit the column definition of each report page that an earlier wizard step stored
 * in the dialog's "pageList" property. A column definition here is a ContextSetList plus XLink
 * roles. activated fills the left-hand list from that property and builds a ContextSetList for any
 * page that has none. Selecting a page loads its list and roles into the column panel, and its
 * roles and root elements into the tree panel. Before another page is shown, and when the user
 * leaves the step in either direction, updateCurrentPage writes the column panel's edits back into
 * the PageInfo at currentIndex, so currentIndex must still name the page the panel shows at that
 * moment.
 */
package com.belnonex.xml.xbrl.inscrt2.report.wizard;

import com.belnonex.xml.xbrl.inscrt2.report.page.PageInfo;
import com.belnonex.xml.xbrl.inscrt2.report.page.PageInfoUtils;
import com.belnonex.xml.xbrl.inscrt2.report.wizard.panel.ColumnDefinitionPanel;
import com.belnonex.xml.xbrl.inscrt2.report.wizard.panel.MergedRelationLinkTreePanel;
import com.belnonex.xml.xbrl.inscrt2.report.wizard.panel.PageInfoListCellRenderer;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.swing.wizard.AbstractWizardPage;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The wizard page for column definition.
 *
 *
 */
public class ColumnDefinitionWizardPage extends AbstractWizardPage {
	/**
	 * Index into pageList of the page whose data the column panel shows, or -1 until a page is
	 * selected; roleSelectionChanged compares it with the new selection to decide whether the
	 * panel's edits must be saved first.
	 */
	private int currentIndex = -1;
	private static final String NAME = MessageCreator.createMessage("inscrt.labelColumnDefinition");
	private Instance instance;
	private List pageList;
	private JList pageListComp;
	private JPanel panel;
	private ColumnDefinitionPanel columnPanel;
	private MergedRelationLinkTreePanel treePanel;
	private int periodFormatType;

	public ColumnDefinitionWizardPage(WizardDialog wizardDialog, Instance instance,
		EditorView editorView, TableSetting setting, int periodFormatType) {
		super(wizardDialog, NAME);

		this.instance = instance;
		this.periodFormatType = periodFormatType;

		DefaultListModel listModel = new DefaultListModel();
		pageListComp = new JList(listModel);
		pageListComp.setCellRenderer(new PageInfoListCellRenderer());
		// Registering the JList with the shared ToolTipManager lets it show the tooltips supplied
		// by its cell renderer.
		ToolTipManager.sharedInstance().registerComponent(pageListComp);

		pageListComp.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				roleSelectionChanged();
			}
		});

		JScrollPane scrollPane = new JScrollPane(pageListComp);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setPreferredSize(new Dimension(250, 250));

		JPanel pageListPanel = new JPanel(new BorderLayout());
		pageListPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("inscrt.labelPageList")));
		pageListPanel.add(scrollPane, BorderLayout.CENTER);

		treePanel = new MergedRelationLinkTreePanel((short) 1);
		treePanel.setEditorView(editorView);
		treePanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("inscrt.labelReportTree")));
		treePanel.setPreferredSize(new Dimension(250, 200));

		JPanel leftPanel = new JPanel(new BorderLayout());
		leftPanel.add(pageListPanel, BorderLayout.CENTER);
		leftPanel.add(treePanel, BorderLayout.SOUTH);

		columnPanel = new ColumnDefinitionPanel(instance);
		Border border = BorderFactory.createLoweredBevelBorder();
		columnPanel.setBorder(border);

		panel = new JPanel(new BorderLayout());
		panel.setFocusCycleRoot(true);
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, columnPanel);
		panel.add(splitPane, BorderLayout.CENTER);
	}

	/**
	 * Saves the page being left only when the selection really moved. When activated calls this
	 * again after setSelectedIndex(0), the index already equals currentIndex, so nothing is
	 * written back and the first page is only reloaded.
	 */
	protected void roleSelectionChanged() {
		int index = pageListComp.getSelectedIndex();
		if (currentIndex != index) {
			updateCurrentPage();
		}
		// Updated before the null checks, so a cleared selection (-1) is remembered and the next
		// save does nothing.
		currentIndex = pageListComp.getSelectedIndex();
		if (currentIndex == -1 || pageList == null) {
			return;
		}
		PageInfo pageInfo = (PageInfo)pageList.get(currentIndex);
		if (pageInfo == null) {
			return;
		}
		ContextSetList contextSetList = pageInfo.getContextSetList();
		String[] roles = pageInfo.getRoles();
		// The column panel and the tree panel both take the selected page's roles, so the two
		// views follow the same page.
		columnPanel.setContextSetList(contextSetList, roles);
		treePanel.setTaxonomySet(instance.getTaxonomySet(), pageInfo.getRoles(),
			pageInfo.getRootElementSet());
	}

	/**
	 * An index outside pageList, such as -1, means no page is loaded, so there is nothing to save.
	 */
	private void updateCurrentPage()	{
		if (currentIndex < 0 || currentIndex >= pageList.size()) {
			return;
		}

		PageInfo pageInfo = (PageInfo)pageList.get(currentIndex);
		if (pageInfo == null) {
			return;
		}

		if (pageInfo.getContextSetList() == null) {
			// Create ContextSetList if it is not created (= not visited).
			PageInfoUtils.updateContextSetList(instance, pageInfo, periodFormatType);
			// The freshly built list is also pushed into the panel so that the panel and the
			// PageInfo hold the same list.
			columnPanel.setContextSetList(pageInfo.getContextSetList(), pageInfo.getRoles());
		}
		else {
			// Otherwise the panel's list replaces the page's list. Roles are copied only when that
			// list has at least one entry, so an emptied list leaves the page's previous roles in
			// place.
			ContextSetList contextSetList = columnPanel.getContextSetList();
			pageInfo.setContextSetList(contextSetList);
			if (contextSetList.size() > 0)	{
				pageInfo.setRoles(columnPanel.getXLinkRoles());
			}
		}
	}

	public Component getComponent() {
		return panel;
	}

	/**
	 * Complete only when every page in the dialog's "pageList" property has a non-empty
	 * ContextSetList. A missing property fails, while an empty list passes because the loop never
	 * runs.
	 */
	public boolean isCompleted() {
		List pageList = (List)getWizardDialog().getProperty("pageList");
		if (pageList == null) {
			return false;
		}
		Iterator iterator = pageList.iterator();
		while (iterator.hasNext()) {
			PageInfo pageInfo = (PageInfo)iterator.next();
			ContextSetList contextSetList = pageInfo.getContextSetList();
			if (contextSetList == null || contextSetList.size() == 0) {
				return false;
			}
		}
		return true;
	}

	public boolean movedToNext()	{
		updateCurrentPage();
		return true;
	}

	/**
	 * Rebuilds the list on every entry because the page definition step may have replaced pages or
	 * cleared their ContextSetList, which is rebuilt below.
	 */
	public void activated() {
		DefaultListModel listModel = (DefaultListModel)pageListComp.getModel();
		listModel.removeAllElements();
		pageList = (List)getWizardDialog().getProperty("pageList");

		int size = pageList.size();
		for (int i = 0; i < size; i++) {
			PageInfo pageInfo = (PageInfo)pageList.get(i);
			if (pageInfo.getContextSetList() == null)	{
				// Create ContextSetList for pages that have none yet.
				PageInfoUtils.updateContextSetList(instance, pageInfo, periodFormatType);
			}
			listModel.addElement(pageInfo);
		}
		// With an empty pageList, JList ignores index 0 and the selection stays -1, so
		// roleSelectionChanged returns without loading anything.
		pageListComp.setSelectedIndex(0);
		roleSelectionChanged();
	}

	/**
	 * Saving here as well keeps the edits when the user goes back a step.
	 */
	public void movedToBack() {
		updateCurrentPage();
	}
}
