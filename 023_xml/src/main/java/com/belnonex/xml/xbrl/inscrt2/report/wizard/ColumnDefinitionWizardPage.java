/*
 * Lets the user define columns page by page. On the left is a list of PageInfo entries taken from
 * the wizard's "pageList" property; on the right, a ColumnDefinitionPanel edits the selected
 * page's context set list, and a relation tree shows that page's roles and root elements.
 * activated rebuilds the list, fills in any missing context set lists, then selects the first
 * page. Each selection change, and each move forward or back, first writes the panel's edits into
 * the PageInfo at the previously selected index. isCompleted accepts the page only when every
 * PageInfo has a non-empty context set list.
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
import javax.swing.ScrollPaneConstants;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 科目定義ウィザードページ
 */
public class ColumnDefinitionWizardPage extends AbstractWizardPage {

	private static final String title = MessageCreator.createMessage("inscrt.labelColumnDefinition");

	private Instance instance;
	/**
	 * Index of the page whose data the panels currently show. It starts at 0 and becomes -1 when
	 * nothing is selected.
	 */
	private int lastSelectedIndex;
	/**
	 * Same list object as the dialog's pageList property, assigned in activated. PageInfo entries
	 * are edited in place, so the changes are seen through that property too.
	 */
	private List pageList;
	private JList pageJList;
	private JPanel mainPanel;
	private ColumnDefinitionPanel columnDefinitionPanel;
	private MergedRelationLinkTreePanel relationTreePanel;
	/**
	 * Passed to PageInfoUtils.updateContextSetList whenever a page has no context set list yet.
	 */
	private int tableSettingIndex;

	/**
	 * コンストラクタ
	 */
	public ColumnDefinitionWizardPage(WizardDialog wizardDialog,
			Instance instance, EditorView editorView,
			TableSetting tableSetting, int tableSettingIndex) {

		super(wizardDialog, title);

		this.instance = instance;
		this.tableSettingIndex = tableSettingIndex;

		DefaultListModel listModel = new DefaultListModel();
		pageJList = new JList(listModel);

		pageJList.setCellRenderer(new PageInfoListCellRenderer());
		// Registering with the shared tooltip manager is what lets the list show tooltips supplied
		// by its cell renderer.
		ToolTipManager.sharedInstance().registerComponent(pageJList);

		pageJList.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent event) {
					roleSelectionChanged();
				}
			});

		JScrollPane jlistScrollPane = new JScrollPane(pageJList);
		jlistScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jlistScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		jlistScrollPane.setPreferredSize(new Dimension(250, 250));

		JPanel listPanel = new JPanel(new BorderLayout());
		listPanel.setBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("inscrt.labelPageList")));
		listPanel.add(jlistScrollPane, BorderLayout.CENTER);

		// レポートツリー
		relationTreePanel = new MergedRelationLinkTreePanel((short) 1);
		relationTreePanel.setEditorView(editorView);
		relationTreePanel.setBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("inscrt.labelReportTree")));
		relationTreePanel.setPreferredSize(new Dimension(250, 200));

		JPanel treePanel = new JPanel(new BorderLayout());
		treePanel.add(listPanel, BorderLayout.CENTER);
		treePanel.add(relationTreePanel, BorderLayout.SOUTH);

		columnDefinitionPanel = new ColumnDefinitionPanel(instance);
		Border border = BorderFactory.createLoweredBevelBorder();
		columnDefinitionPanel.setBorder(border);

		mainPanel = new JPanel(new BorderLayout());
		mainPanel.setFocusCycleRoot(true);

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				treePanel, columnDefinitionPanel);

		mainPanel.add(splitPane, BorderLayout.CENTER);
	}

	protected void roleSelectionChanged() {

		// Saves only when the index actually changed, so a repeated call for the same page does
		// not overwrite its PageInfo. The save must come before lastSelectedIndex is updated,
		// because saveCurrentPageInfo reads the old index.
		if (this.lastSelectedIndex != pageJList.getSelectedIndex()) {
			saveCurrentPageInfo();
		}

		lastSelectedIndex = pageJList.getSelectedIndex();
		// Loads the newly selected page into both panels. Index -1 or a missing list leaves the
		// panels showing their previous content.
		if (-1 != lastSelectedIndex && null != pageList) {
			PageInfo pageInfo = (PageInfo) pageList.get(lastSelectedIndex);
			if (pageInfo != null) {

				// ColumnDefinitionPanel のコンテントをセットする
				columnDefinitionPanel.setContextSetList(
						pageInfo.getContextSetList(), pageInfo.getRoles());

				// ツリーのコンテントをセットする
				relationTreePanel.setTaxonomySet(
						instance.getTaxonomySet(),
						pageInfo.getRoles(),
						pageInfo.getRootElementSet());
			}
		}
	}

	/**
	 * Writes the panel state back into the PageInfo at lastSelectedIndex, ignoring out-of-range
	 * indices such as -1. If that page has no context set list yet, one is computed and loaded
	 * into the panel instead of copying the panel's content. Otherwise the panel's list replaces
	 * the stored one, and the roles are copied only when the list has at least one entry, so an
	 * emptied list keeps the earlier roles.
	 */
	private void saveCurrentPageInfo() {
		if (this.lastSelectedIndex >= 0 && this.lastSelectedIndex < pageList.size()) {
			PageInfo oldPageInfo = (PageInfo) pageList.get(lastSelectedIndex);
			if (oldPageInfo == null) {
				return;
			}
			if (oldPageInfo.getContextSetList() == null) {
				PageInfoUtils.updateContextSetList(instance, oldPageInfo, this.tableSettingIndex);
				columnDefinitionPanel.setContextSetList(
						oldPageInfo.getContextSetList(), oldPageInfo.getRoles());
				
			} else {
				ContextSetList oldContextSetList = columnDefinitionPanel.getContextSetList();
				oldPageInfo.setContextSetList(oldContextSetList);
				if (oldContextSetList.size() > 0) {
					oldPageInfo.setRoles(columnDefinitionPanel.getXLinkRoles());
				}
			}
		}
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.wizard.WizardPage#getComponent()
	 */
	public Component getComponent() {
		return mainPanel;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.wizard.AbstractWizardPage#isCompleted()
	 */
	public boolean isCompleted() {
		// Reads the dialog property rather than the field, so it works before activated has run.
		// An empty list counts as complete, while a single page with a null or zero-size context
		// set list makes the whole page incomplete.
		List pageList = (List) getWizardDialog().getProperty("pageList");

		if (pageList == null) {
			return false;
		}

		Iterator i = pageList.iterator();
		while (i.hasNext()) {
			PageInfo pageInfo = (PageInfo) i.next();
			ContextSetList contextSetList = pageInfo.getContextSetList();
			if (contextSetList == null || contextSetList.size() == 0) {
				return false;
			}
		}

		return true;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.wizard.AbstractWizardPage#movedToNext()
	 */
	public boolean movedToNext() {
		// Stores the edits of the page currently shown, since no selection change will save them
		// when the wizard moves on.
		saveCurrentPageInfo();
		return true;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.wizard.AbstractWizardPage#activated()
	 */
	public void activated() {

		DefaultListModel listModel = (DefaultListModel) pageJList.getModel();

		// 余計なエントリーを消去する
		listModel.removeAllElements();

		// The list is re-read on every activation, so pages changed on earlier wizard pages
		// replace the previous entries.
		this.pageList = (List) getWizardDialog().getProperty("pageList");

		int pageCount = pageList.size();
		for (int i = 0; i < pageCount; ++i) {
			PageInfo pageInfo = (PageInfo) pageList.get(i);

			// Filling missing lists here means every listed PageInfo has a context set list before
			// the first one is shown.
			if (pageInfo.getContextSetList() == null) {
				// プロパティpageListのContextSetListを更新する
				PageInfoUtils.updateContextSetList(instance, pageInfo, this.tableSettingIndex);
			}
			listModel.addElement(pageInfo);
		}

		// roleSelectionChanged is also called directly, so the panels load whether or not
		// setSelectedIndex fires a selection event. If the event did fire, the second call finds
		// the index unchanged and only reloads. With an empty list nothing is selected and the
		// index becomes -1.
		pageJList.setSelectedIndex(0);
		roleSelectionChanged();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.wizard.AbstractWizardPage#movedToBack()
	 */
	public void movedToBack() {
		// Going back also keeps the edits of the page shown.
		saveCurrentPageInfo();
	}
}
