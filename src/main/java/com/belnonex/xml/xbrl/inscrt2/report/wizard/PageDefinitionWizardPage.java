/*
 * Lets the user edit each report page's settings through a PagePanel, choose for each page whether
 * its existing column definition is kept, and copy one page's settings onto other pages. activated
 * copies the dialog's "pageList" into a new list and publishes that copy back as the property. It
 * also marks pages without a ContextSetList as not reusing one. Selecting a page first writes the
 * panel's PageInfo and its reuse choice back at currentIndex, and then loads the newly selected
 * page. On moving forward, the ContextSetList of every page marked not to reuse is cleared, so the
 * column definition step builds a new list for it.
 */
package com.belnonex.xml.xbrl.inscrt2.report.wizard;

import com.belnonex.xml.xbrl.inscrt2.report.page.PageInfo;
import com.belnonex.xml.xbrl.inscrt2.report.wizard.panel.MergedRelationLinkTreePanel;
import com.belnonex.xml.xbrl.inscrt2.report.wizard.panel.PageInfoListCellRenderer;
import com.belnonex.xml.xbrl.inscrt2.report.wizard.panel.PageListSelectionPanel;
import com.belnonex.xml.xbrl.inscrt2.report.wizard.panel.PagePanel;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.wizard.AbstractWizardPage;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PageDefinitionWizardPage extends AbstractWizardPage {
	/**
	 * Index of the page shown in pagePanel. activated resets it to -1, and at -1 updateCurrentPage
	 * writes nothing back.
	 */
	private int currentIndex;
	private static final String NAME = MessageCreator.createMessage("inscrt.labelPageDefinition");
	private Instance instance;
	private List pageList;
	/**
	 * Pages whose ContextSetList movedToNext will set to null; membership follows the panel's
	 * reuse option.
	 */
	private Set notReusePageInfoSet;
	private EditorView editorView;
	private JList pageListComp;
	private JPanel panel;
	private MergedRelationLinkTreePanel treePanel;
	private PagePanel pagePanel;
	private JButton copyToOtherPageButton;
	private PageListSelectionPanel listSelectionPanel;

	public PageDefinitionWizardPage(WizardDialog wizardDialog, Instance instance,
		EditorView editorView, TableSetting setting) {
		super(wizardDialog, NAME);

		this.instance = instance;
		this.editorView = editorView;

		DefaultListModel listModel = new DefaultListModel();
		pageListComp = new JList(listModel);
		pageListComp.setCellRenderer(new PageInfoListCellRenderer());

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
		treePanel.setEditorView(this.editorView);
		treePanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("inscrt.labelReportTree")));
		treePanel.setPreferredSize(new Dimension(250, 200));

		JPanel leftPanel = new JPanel(new BorderLayout());
		leftPanel.add(pageListPanel, BorderLayout.CENTER);
		leftPanel.add(treePanel, BorderLayout.SOUTH);

		pagePanel = new PagePanel();
		pagePanel.setEditorView(editorView);
		JPanel pagePanel2 = new JPanel(new BorderLayout());
		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pagePanel2.add(pagePanel, BorderLayout.CENTER);
		copyToOtherPageButton = new JButton(MessageCreator.createMessage("inscrt.labelCopyToOtherPages"));
		copyToOtherPageButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				copyToOtherPage();
			}
		});
		panel2.add(copyToOtherPageButton);

		pagePanel2.add(panel2, BorderLayout.SOUTH);
		pagePanel2.setBorder(BorderFactory.createLoweredBevelBorder());

		panel = new JPanel(new BorderLayout());
		panel.setFocusCycleRoot(true);
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, pagePanel2);
		panel.add(splitPane, BorderLayout.CENTER);

		// A single selection panel is created here and reused by every copy dialog;
		// copyToOtherPage resets its page list each time.
		listSelectionPanel = new PageListSelectionPanel();
	}

	/**
	 * Unlike the column definition step, this saves the current page on every selection event,
	 * even when the index has not changed; only a currentIndex of -1 skips the save.
	 */
	protected void roleSelectionChanged()	{
		updateCurrentPage();
		currentIndex = pageListComp.getSelectedIndex();
		if (currentIndex == -1 || pageList == null) {
			return;
		}
		PageInfo pageInfo = (PageInfo)pageList.get(currentIndex);
		if (pageInfo == null) {
			return;
		}
		pagePanel.setPageInfo(pageInfo);
		// The reuse option is on unless the page is in notReusePageInfoSet.
		pagePanel.setReuseColumnDefinition(!notReusePageInfoSet.contains(pageInfo));
		treePanel.setTaxonomySet(instance.getTaxonomySet(), pageInfo.getRoles(),
			pageInfo.getRootElementSet());
	}

	/**
	 * Stores whatever PageInfo the panel returns at currentIndex, so the published list holds that
	 * object, and records the reuse choice. A null PageInfo from the panel leaves both the list
	 * and the set unchanged.
	 */
	private void updateCurrentPage() {
		if (currentIndex < 0) {
			return;
		}

		PageInfo pageInfo = pagePanel.getPageInfo();
		if (pageInfo == null) {
			return;
		}

		pageList.set(currentIndex, pageInfo);

		if (pagePanel.isReuseColumnDefinition()) {
			notReusePageInfoSet.remove(pageInfo);
		}
		else {
			notReusePageInfoSet.add(pageInfo);
		}
}

	public Component getComponent() {
		return panel;
	}

	/**
	 * Only checks that a page list has been published; the pages' contents are not checked.
	 */
	public boolean isCompleted() {
		List pageList = (List)getWizardDialog().getProperty("pageList");
		if (pageList == null) {
			return false;
		}
		return true;
	}

	/**
	 * Clearing happens only on moving forward; moving back keeps the lists even of pages marked
	 * not to reuse them. Example: with pages A and B and reuse unchecked for B, B ends with a null
	 * list, which the column step's activated rebuilds, while A keeps its own list.
	 */
	public boolean movedToNext() {
		updateCurrentPage();
		Iterator notReuseIterator = notReusePageInfoSet.iterator();
		while (notReuseIterator.hasNext()) {
			PageInfo pageInfo = (PageInfo)notReuseIterator.next();
			pageInfo.setContextSetList(null);
		}
		return true;
	}

	public void activated() {
		// Reset first, so selection events fired while the model is cleared and refilled cannot
		// write the panel's old page into the new list.
		currentIndex = -1;
		DefaultListModel listModel = (DefaultListModel)pageListComp.getModel();
		listModel.removeAllElements();
		List pageInfoList = (List)getWizardDialog().getProperty("pageList");
		// A new list and a new set are made on each activation, so earlier reuse choices are not
		// carried over; a page starts in the set only if it has no ContextSetList.
		pageList = new ArrayList();
		notReusePageInfoSet = new HashSet();

		int size = pageInfoList.size();
		for (int i = 0; i < size; i++) {
			PageInfo pageInfo = (PageInfo)pageInfoList.get(i);
			listModel.addElement(pageInfo);
			pageList.add(pageInfo);
			if (pageInfo.getContextSetList() == null) {
				notReusePageInfoSet.add(pageInfo);
			}
		}

		pageListComp.setModel(listModel);
		// On an empty list JList ignores index 0 and roleSelectionChanged returns early.
		// Otherwise, the explicit call loads the first page even if the listener has already done
		// so.
		pageListComp.setSelectedIndex(0);
		roleSelectionChanged();
		// Copying needs at least one page besides the source.
		copyToOtherPageButton.setEnabled(pageList.size() > 1);
		// Published last, so isCompleted and the later steps read this copy rather than the list
		// this step started from.
		getWizardDialog().setProperty("pageList", pageList);
	}

	public void movedToBack() {
		updateCurrentPage();
	}

	/**
	 * Offers every page except the one in the panel as a copy target; List.remove(Object) drops
	 * the first equal element, so the source cannot be chosen as its own target. Nothing changes
	 * unless the dialog is accepted.
	 */
	private void copyToOtherPage() {
		List destPageList = new ArrayList(pageList);
		PageInfo pageInfo = pagePanel.getPageInfo();
		if (pageInfo != null) {
			destPageList.remove(pageInfo);
		}

		listSelectionPanel.setPageList(destPageList);
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
			SwingUtils.getFrameAncestor(getComponent()),
			MessageCreator.createMessage("inscrt.labelCopyToOtherPages"),
			listSelectionPanel);
		dialog.setResizable(true);
		dialog.setSize(400, 400);
		dialog.setErrorMessageVisible(false);
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		dialog.dispose();

		if (dialog.isAccepted()) {
			PageInfo[] destPageInfoArray = listSelectionPanel.getSelectedPages();
			int destSize = destPageInfoArray.length;
			for (int i = 0; i < destSize; i++) {
				PageInfo destPageInfo = destPageInfoArray[i];
				// Keep the page-specific values of the destination page.
				String title = destPageInfo.getTitle();
				String[] roles = destPageInfo.getRoles();
				Set rootElements = destPageInfo.getRootElementSet();
				ContextSetList contextSetList = destPageInfo.getContextSetList();
				// Overwrites the destination with the source page's settings; restoring the four
				// saved values afterwards means that copying A to B changes every setting of B
				// except its title, roles, root elements and ContextSetList.
				pageInfo.copy(destPageInfo);
				destPageInfo.setTitle(title);
				destPageInfo.setRoles(roles);
				destPageInfo.setRootElementSet(rootElements);
				destPageInfo.setContextSetList(contextSetList);
			}
		}
	}
}
