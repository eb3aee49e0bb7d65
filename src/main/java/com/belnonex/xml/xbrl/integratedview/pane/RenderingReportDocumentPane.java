/*
 * Shows the pages of a rendering report document as a selectable list, lets the user add, remove,
 * reorder and search those pages, and exports the rendered tables to Excel, HTML or registered
 * report functions. Selecting a page dispatches a page-selection model event that the table pane
 * renders, and selections made in other panes are mapped back to the listed pages that contain the
 * selected item or element. The document stores each presentation-link page as an adjacent pair,
 * first without and then with all dimension members, while the list shows only the half that
 * matches the "show all members" menu state, so list indexes and document indexes differ and the
 * add, remove, up and down edits update both. The page list is saved and restored through a
 * configurable component, and properties loaded before a document exists are kept until
 * setReportDocument runs.
 */
package com.belnonex.xml.xbrl.integratedview.pane;

import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigImportException;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigImporterExporter;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.EditorPaneMenuStateController;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ReportMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.inscrt2.panel.TableSearcher;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.integratedview.function.IntegratedViewReportFunction;
import com.belnonex.xml.xbrl.integratedview.menu.ReportAllPagesMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.menu.ReportCurrentPageMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.menu.ShowAllDimensionMembersMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.model.ShowAllDimensionMembersModel;
import com.belnonex.xml.xbrl.integratedview.panel.IntegratedViewReportPanel;
import com.belnonex.xml.xbrl.integratedview.panel.Table2DCreationPanel;
import com.belnonex.xml.xbrl.integratedview.res.IntegratedViewResourceKeys;
import com.belnonex.xml.xbrl.integratedview.util.ExcelCreatorUtils;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.MultiLineLabel2;
import com.belnonex.xml.xbrl.swing.general.SingleScrollPane;
import com.belnonex.xml.xbrl.swing.grid.DefaultStyledSheet;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.GridCellFont;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;
import com.belnonex.xml.xbrl.swing.grid.LabelGridCell;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.swing.grid.StyledSheetHTMLExporter;
import com.belnonex.xml.xbrl.swing.grid.XMLSSExcelCreator;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.search.SearchBox;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModelModel;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.header.HeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.header.PredefinedHeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.model.RenderingReportPageModel;
import com.belnonex.xml.xbrl.tool.dimension.model.RenderingReportTableModel;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocument;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocumentMarshaler;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportModelUtils;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPageSelectionInfo;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.search.RegexpMatcher;
import com.belnonex.xml.xbrl.util.search.SearchInfo;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is a pane to show list of report page.
 */
public class RenderingReportDocumentPane extends AbstractEditorPane
		implements ModelSelectionListener {

	/** ID of this pane. */
	public static final String ID = "pane.reportdocument";

	/**
	 * Upper bound applied to the height of every row in each exported sheet, so tall table rows
	 * are clipped to 60 in the sheet's row height units.
	 */
	private static final int MAX_ROW_HEIGHT_FOR_REPORT = 60;

	/**
	 * Root component returned by getComponent; it is also re-validated after the list cell width
	 * changes.
	 */
	private JPanel panel;

	/**
	 * Holds only the visible pages, meaning independent pages plus the half of each pair that
	 * matches the menu state; its selection is the current page, and reportDocumentChanged
	 * replaces its model with a plain DefaultListModel that the casts below rely on.
	 */
	private JList reportPageList;

	/**
	 * Kept in a field so selectPageSelectionInfo can detach it while it selects a page
	 * programmatically and dispatches its own event instead.
	 */
	private ListSelectionListener listSelectionListener;

	private JButton addButton;

	private JButton removeButton;

	private JButton upButton;

	private JButton downButton;

	/**
	 * Builds pages and whole documents for the loaded instance; it is null until
	 * setReportDocumentCreator is called, and addPage and the property round trips use it.
	 */
	private RenderingReportDocumentCreator reportDocumentCreator;

	/**
	 * The full document, which includes both halves of every presentation-link pair even though
	 * the list shows only one of them.
	 */
	private RenderingReportDocument reportDocument;

	/**
	 * Report options panel, created lazily by reportTables and reused across dialogs until clean
	 * discards it.
	 */
	private IntegratedViewReportPanel reportPanel;

	private DefaultMenuItemInfo reportCurrentPageMenuItem;

	private DefaultMenuItemInfo reportIntegratedViewMenuItem;

	/**
	 * Computed in setReportDocumentCreator and only applied to the button when updateButtons runs.
	 */
	private boolean addButtonEnabled = false;

	/**
	 * Saved page list read by loadProperties before a document or creator was available;
	 * setReportDocument consumes it and then clears it.
	 */
	private ConfigProperties loadedProperties;

	/**
	 * Its checked state decides which half of each presentation-link pair is listed, and it starts
	 * checked in init.
	 */
	private ShowAllDimensionMembersMenuItemInfo showAllMembersMenu;

	/**
	 * Search target wired to the search box; its regexp or wildcard mode follows FindOptionModel
	 * through updateSearchMode.
	 */
	private PageListSearcher pageListSearcher;

	static {
		// Bundles are registered once at class load, so the createMessage calls in the constructor
		// already find their keys.
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME, RenderingReportDocumentPane.class.getClassLoader());
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME, RenderingReportDocumentPane.class.getClassLoader());
		MessageCreator.addResourceBundle(IntegratedViewResourceKeys.RESOURCE_NAME, RenderingReportDocumentPane.class.getClassLoader());
		MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME, RenderingReportDocumentPane.class.getClassLoader());
	}

	/** Constructor. */
	public RenderingReportDocumentPane() {
		// The initial ListModelImpl only serves until the first reportDocumentChanged installs a
		// new model.
		this.reportPageList = new JList(new ListModelImpl());
		this.reportPageList.setCellRenderer(new ReportPageListCellRenderer2());
		this.reportPageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.listSelectionListener = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate events during a selection gesture are skipped, so each finished
				// change dispatches exactly one page-selection event.
				if(!e.getValueIsAdjusting()) {
					listSelectionChanged();
				}
			}
		};
		this.reportPageList.addListSelectionListener(this.listSelectionListener);

		JPanel buttonPanel = new JPanel(new FlowLayout());
		this.addButton = new JButton(MessageCreator.createMessage("common.buttonAdd"));
		this.addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addPage();
			}
		});
		buttonPanel.add(this.addButton);

		this.removeButton = new JButton(MessageCreator.createMessage("common.buttonDelete"));
		this.removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removePage();
			}
		});
		buttonPanel.add(this.removeButton);

		this.upButton = new JButton(Icons.UP_ICON);
		this.upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				upPage();
			}
		});
		buttonPanel.add(this.upButton);

		this.downButton = new JButton(Icons.DOWN_ICON);
		this.downButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				downPage();
			}
		});
		buttonPanel.add(this.downButton);


		// Searching starts forward and case insensitive over the whole list.
		SearchInfo si = new SearchInfo();
		si.setGoForward(true);
		si.setMatchCase(false);
		si.setOnlySelectedPart(false);
		this.pageListSearcher = new PageListSearcher();
		SearchBox searchBox = new SearchBox(si,pageListSearcher);
		searchBox.setPreferredSize(new Dimension(250,30));
		// Horizontal scrolling is off, so long titles wrap in the multi-line renderer instead of
		// widening the list.
		JScrollPane scrollListBar = new JScrollPane(reportPageList,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		JPanel northPane = new JPanel(new BorderLayout());
		northPane.add(searchBox,BorderLayout.NORTH);
		northPane.add(scrollListBar);
		northPane.add(new SingleScrollPane(buttonPanel),BorderLayout.SOUTH);
		this.panel = new JPanel(new BorderLayout());
		panel.add(northPane);

		// A resize or a show changes the list width, and the multi-line renderer derives row
		// heights from that width, so the heights are recomputed on both.
		this.panel.addComponentListener(new ComponentListener() {
			public void componentHidden(ComponentEvent arg0) {
			}
			public void componentMoved(ComponentEvent arg0) {
			}
			public void componentResized(ComponentEvent arg0) {
				updateListCellHeights();
			}
			public void componentShown(ComponentEvent arg0) {
				updateListCellHeights();
			}
		});
	}

	/** Returns component object of this pane. */
	public Component getComponent() {
		return this.panel;
	}

	/**
	 * Discards the report panel.
	 */
	public void clean() {
		// The next reportTables call rebuilds the panel and picks up the report functions
		// registered at that time.
		this.reportPanel = null;
	}

	/**
	 * Refreshs the display information.
	 */
	public void repaint() {
		this.panel.revalidate();
		this.panel.repaint();
	}

	/** Initializes the pane before actually use it. */
	public void init() {
		super.init();

		setDisplayName(MessageCreator.createMessage("integratedview.labelPageList"));

		// All menu items of this pane reach the menu bar through this provider, which is
		// registered with the parent's menu manager.
		DefaultMenuProvider menuProvider = new DefaultMenuProvider();
		getParent().getMenuManager().addMenuProvider(menuProvider);

		ViewMenuInfo viewMenu = new ViewMenuInfo();
		this.showAllMembersMenu = new ShowAllDimensionMembersMenuItemInfo();
		// Checked by default; loadProperties may overwrite the state from saved settings before
		// any list is built.
		this.showAllMembersMenu.setState(true);
		viewMenu.addChild(this.showAllMembersMenu);
		menuProvider.addMenu(viewMenu);

		this.showAllMembersMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				showAllMembersMenuChanged();
			}
		});

		ToolMenuInfo toolMenu = new ToolMenuInfo();
		ReportMenuInfo reportMenu = new ReportMenuInfo();
		toolMenu.addChild(reportMenu);
		menuProvider.addMenu(toolMenu);

		this.reportCurrentPageMenuItem = new ReportCurrentPageMenuItemInfo();
		// Both report items stay disabled until listSelectionChanged finds a selected page.
		this.reportCurrentPageMenuItem.setMenuStateController(new EditorPaneMenuStateController(this,1));
		this.reportCurrentPageMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				reportTables(false);
			}
		});
		this.reportCurrentPageMenuItem.setEnabled(false);
		reportMenu.addChild(this.reportCurrentPageMenuItem);

		this.reportIntegratedViewMenuItem = new ReportAllPagesMenuItemInfo();
		this.reportIntegratedViewMenuItem.setMenuStateController(new EditorPaneMenuStateController(this,1));
		this.reportIntegratedViewMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				reportTables(true);
			}
		});
		this.reportIntegratedViewMenuItem.setEnabled(false);
		reportMenu.addChild(this.reportIntegratedViewMenuItem);

		getParent().getModelEventManager().addModelEventListener(new ModelEventListener() {
			public void eventOccurred(Object source, Model model, ModelEventType type) {
				// A title change from another pane only needs a repaint of the list, which is
				// deferred with invokeLater so it runs on the event dispatch thread after the
				// current event.
				if(source != RenderingReportDocumentPane.this && type.isEventTypeSupported(RenderingReportPageModel.REPORT_PAGE_TITLE_CHANGED)) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							reportPageList.updateUI();
						}
					});
				} else if(source != RenderingReportDocumentPane.this && type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
					// After a new instance loads, the creator cache is refreshed and the current
					// document is round-tripped through properties, so its pages are rebuilt
					// against the new instance; the old selection index is restored only when the
					// rebuild succeeded and the index is still inside the list.
					if(RenderingReportDocumentPane.this.reportDocumentCreator != null) {
						RenderingReportDocumentPane.this.reportDocumentCreator.updateCache();
						if(RenderingReportDocumentPane.this.reportDocument != null) {
							// update report document
							int index = RenderingReportDocumentPane.this.reportPageList.getSelectedIndex();
							ConfigProperties prop = RenderingReportDocumentMarshaler.createConfigProperties(RenderingReportDocumentPane.this.reportDocument);
							if(updateReportDocumentByProperty(prop) && index != -1 && index < RenderingReportDocumentPane.this.reportPageList.getModel().getSize()) {
								RenderingReportDocumentPane.this.reportPageList.setSelectedIndex(index);
							}
						}
					}
				} else if(type.isEventTypeSupported(FindOptionModel.FIND_OPTION_CHANGED)) {
					// Search mode follows the global find option whenever it changes, whatever the
					// event source.
					updateSearchMode();
				}
			}
		});

		// Receives selections made in other panes; modelSelectionChanged maps them to listed
		// pages.
		getParent().getModelSelectionManager().addModelSelectionListener(this);

		// One object handles both saving/loading and import/export, and it is registered under
		// this pane's ID.
		ConfigurableComponentImpl confComp = new ConfigurableComponentImpl();
		getParent().getConfigurableComponentManager().addConfiguableComponent(ID, confComp);
		getParent().getConfigurableComponentManager().addConfigImporterExporter(confComp);

		// Register 'ShowAllDimensionMembersModel'
		getParent().setProperty(ShowAllDimensionMembersModel.TYPE, new MyShowAllDimensionMembersModel());

		// Applies the current find option once, because no change event may arrive before the
		// first search.
		updateSearchMode();
	}

	/**
	 * Switches the page searcher between regexp and wildcard matching; when no find option model
	 * is registered the current mode is kept.
	 */
	private void updateSearchMode() {
		FindOptionModel findOptionModel = (FindOptionModel)getParent().getOptionManager().getOptionModel(FindOptionModel.TYPE);
		if(findOptionModel != null) {
			this.pageListSearcher.setUseRegexp(findOptionModel.isUseRegexp());
		}
	}

	/** Returns ID of this pane. */
	public String getId() {
		return ID;
	}

	/** Creates a new instance of this pane. */
	public EditorCore newInstance() {
		return new RenderingReportDocumentPane();
	}

	// get indexes of specified page in report document.
	// For presentation link pages the result also contains the index of the paired page.
	protected int[] getPageIndexes(RenderingReportPage page) {
		// z stays -1 when the page is not found in the document. Pages with a primary item occupy
		// one index; paired pages return both halves, relying on the without-then-with order that
		// addPage writes. Example: the visible page at document index 5 gives {4,5} when the menu
		// is checked and {5,6} when it is not.
		int z = -1;
		int maxz = this.reportDocument.getPageCount();
		for(int i=0;i<maxz;i++) {
			if(this.reportDocument.getPage(i) == page) {
				z = i;
				break;
			}
		}
		if(page.getPrimaryItem() != null) {
			// return index if page is independent type
			return new int[]{z};
		} else {
			// get index of page includes another type of page.
			if(this.showAllMembersMenu.getState()) {
				return new int[]{z - 1,z};
			} else {
				return new int[]{z,z + 1};
			}
		}
	}

	protected void addPage() {
		// The creation panel works on the dimensional taxonomy when the instance has one, and on
		// the plain taxonomy set otherwise.
		Table2DCreationPanel creationPanel = new Table2DCreationPanel();
		creationPanel.setEditorView(this.reportDocumentCreator.getEditorView());
		if(this.reportDocumentCreator.getDimensionalInstance() != null) {
			creationPanel.setDimensionalTaxonomy(this.reportDocumentCreator.getDimensionalInstance().getDimensionalTaxonomy());
		} else {
			creationPanel.setTaxonomy(this.reportDocumentCreator.getInstance().getTaxonomySet());
		}

		// check whether new page can be added
		if(!creationPanel.canAddPage()) {
			// Shown when the creation panel reports that no page can be added; the dialog is then
			// never opened.
			MessageDialog.showMessageDialog(
					getComponent(),
					MessageCreator.createMessage("integratedview.errorCannotAddPage"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				SwingUtils.getFrameAncestor(getComponent()),
				"Add Page", creationPanel);
		dialog.setResizable(true);
		dialog.pack();
		// Height comes from pack, while the width is fixed at 600.
		dialog.setSize(600,dialog.getHeight());
		SwingUtils.centeringComponent(dialog);
		dialog.setVisible(true);
		dialog.dispose();

		if(!dialog.isAccepted()) {
			return;
		}

		// A non-null primary item means one independent page; a null one means a presentation
		// link, for which both halves of a pair are created.
		PrimaryItem primaryItem = creationPanel.getPrimaryItem();
		short arcrole = creationPanel.getLinkType();
		if(primaryItem != null) {
			// generate a new report page with creation panel information
			RenderingReportPage page = this.reportDocumentCreator.createPageForPrimaryItem(primaryItem,arcrole);
			int idx = this.reportPageList.getSelectedIndex();
			DefaultListModel model = (DefaultListModel)this.reportPageList.getModel();
			// The new page goes right after the selection at the same index in the list model and
			// in the document; with no selection, or with the last entry selected, it is appended
			// to both.
			if(idx != -1 && idx != this.reportPageList.getModel().getSize() - 1) {
				model.insertElementAt(page,idx + 1);
				this.reportDocument.addPage(idx + 1,page);
			} else {
				model.addElement(page);
				this.reportDocument.addPage(page);
			}
			this.reportPageList.setSelectedValue(page,true);
		} else {
			// Both halves are built from the same extended link role, and only the half matching
			// the menu state is put into the list.
			RenderingReportPage pageWithoutAllMembers = this.reportDocumentCreator.createPageForPresentationLink(creationPanel.getPresentationXLinkRole(),false);
			RenderingReportPage pageWithAllMembers = this.reportDocumentCreator.createPageForPresentationLink(creationPanel.getPresentationXLinkRole(),true);
			RenderingReportPage pageToSelect;
			if(this.showAllMembersMenu.getState()) {
				pageToSelect = pageWithAllMembers;
			} else {
				pageToSelect = pageWithoutAllMembers;
			}

			int idx = this.reportPageList.getSelectedIndex();
			DefaultListModel model = (DefaultListModel)this.reportPageList.getModel();
			if(idx != -1 && idx != this.reportPageList.getModel().getSize() - 1) {
				// The document indexes of the selected page are read before the list changes, and
				// the pair is inserted after the last of them. Inserting "with" and then "without"
				// at the same position leaves "without" first, keeping the order getPageIndexes
				// expects. Example: a selection occupying document indexes 3 and 4 puts the new
				// pair at 5 and 6.
				int[] indexes = getPageIndexes(getCurrentPage());
				model.insertElementAt(pageToSelect,idx + 1);
				idx = indexes[indexes.length - 1];
				this.reportDocument.addPage(idx + 1,pageWithAllMembers);
				this.reportDocument.addPage(idx + 1,pageWithoutAllMembers);
			} else {
				model.addElement(pageToSelect);
				// Appended in the without-then-with order for the same reason.
				this.reportDocument.addPage(pageWithoutAllMembers);
				this.reportDocument.addPage(pageWithAllMembers);
			}
			this.reportPageList.setSelectedValue(pageToSelect,true);
		}
	}

	protected void removePage() {
		int idx = this.reportPageList.getSelectedIndex();
		// With no selection there is nothing to remove.
		if(idx == -1) {
			return;
		}
		// The page is captured before the list entry goes, and getPageIndexes reads only the
		// document, so it still finds both halves afterwards.
		RenderingReportPage page = getCurrentPage();

		// remove page from list model
		DefaultListModel model = (DefaultListModel)this.reportPageList.getModel();
		model.remove(idx);

		// remove page from report document
		int[] indexes = getPageIndexes(page);
		// Each removal shifts later pages left by one, so the i-th index is reduced by i. Example:
		// a pair at {4,5} removes index 4 twice, deleting both halves.
		for(int i=0;i<indexes.length;i++) {
			int z = indexes[i] - i;
			this.reportDocument.removePage(z);
		}

		// update selection
		if(idx < model.getSize()) {
			this.reportPageList.setSelectedIndex(idx);
		} else if(model.getSize() > 0) {
			this.reportPageList.setSelectedIndex(model.getSize() - 1);
		}
	}

	protected void upPage() {
		int idx = this.reportPageList.getSelectedIndex();
		// Index 0 and no selection (-1) cannot move up.
		if(idx < 1) {
			return;
		}

		DefaultListModel model = (DefaultListModel)this.reportPageList.getModel();
		RenderingReportPage oldUpPage = (RenderingReportPage)model.get(idx - 1);
		RenderingReportPage page = (RenderingReportPage)model.remove(idx);
		model.insertElementAt(page,idx - 1);

		// up all of pages when page is other type.
		int[] oldDownIndexes = getPageIndexes(page);
		int[] oldUpIndexes = getPageIndexes(oldUpPage);
		// Moved pages are inserted from the first document index of the page above. Example:
		// moving pair {4,5} above pair {2,3}: page 4 goes to 2, which pushes 2 and 3 to 3 and 4
		// and leaves 5 in place, then page 5 goes to 3, giving the order 4,5,2,3.
		int z = oldUpIndexes[0];
		for(int i=0;i<oldDownIndexes.length;i++) {
			int current = oldDownIndexes[i];
			RenderingReportPage pageToMove = this.reportDocument.getPage(current);
			this.reportDocument.removePage(pageToMove);
			this.reportDocument.addPage(z + i,pageToMove);
		}

		this.reportPageList.setSelectedValue(page,true);
	}

	protected void downPage() {
		int idx = this.reportPageList.getSelectedIndex();
		// No selection, or the last entry, cannot move down.
		if(idx == -1 || idx == this.reportPageList.getModel().getSize() - 1) {
			return;
		}
		DefaultListModel model = (DefaultListModel)this.reportPageList.getModel();
		RenderingReportPage oldDownPage = (RenderingReportPage)model.get(idx + 1);
		RenderingReportPage page = (RenderingReportPage)model.remove(idx);
		model.insertElementAt(page,idx + 1);

		// down all of pages when page is other type.
		int[] oldUpIndexes = getPageIndexes(page);
		int[] oldDownIndexes = getPageIndexes(oldDownPage);
		// The target is the last document index of the page below. Example: moving {2,3} below
		// {4,5} gives z=5; page 2 is removed, later pages shift left, and it is inserted at 5; its
		// partner has shifted from 3 to 2, hence current - i, and it also goes to 5, giving the
		// order 4,5,2,3 in the old indexes.
		int z = oldDownIndexes[oldDownIndexes.length - 1];
		for(int i=0;i<oldUpIndexes.length;i++) {
			int current = oldUpIndexes[i];
			RenderingReportPage pageToMove = this.reportDocument.getPage(current - i);
			this.reportDocument.removePage(pageToMove);
			this.reportDocument.addPage(z,pageToMove);
		}

		this.reportPageList.setSelectedValue(page,true);
	}

	/**
	 * Sets the report document to show.
	 */
	public void setReportDocument(RenderingReportDocument reportDocument) {
		// The document is stored before properties are applied, because
		// updateReportDocumentByProperty checks its page count.
		this.reportDocument = reportDocument;

		// Properties that loadProperties stored earlier are applied now that a document exists; on
		// failure a warning is shown and the list falls back to the pages of the given document.
		if(this.loadedProperties != null) {
			// need to load this property when RenderingReportDocument have set.
			boolean success = updateReportDocumentByProperty(this.loadedProperties);
			this.loadedProperties = null;
			if(!success) {
				// cannot load from saved property
				MessageDialog.showMessageDialog(
						SwingUtils.getFrameAncestor(getComponent()),
						MessageCreator.createMessage("integratedview.errorPageList"),
						JOptionPane.WARNING_MESSAGE);
				// show default setting page from opened instance.
				reportDocumentChanged();
			}
		} else {
			reportDocumentChanged();
		}
	}

	/**
	 * Rebuilds the list from the document: pages with a primary item always appear, and paired
	 * pages only when their show-all flag equals the menu state. Example: with the document [P,
	 * A-without, A-with] and the menu checked, the list becomes [P, A-with].
	 */
	private void reportDocumentChanged() {
		DefaultListModel model = new DefaultListModel();
		int maxz = this.reportDocument.getPageCount();
		for(int i=0;i<maxz;i++) {
			RenderingReportPage page = this.reportDocument.getPage(i);
			if(page.getPrimaryItem() != null || this.showAllMembersMenu.getState() == page.isShowAllDimensionMembers()) {
				model.addElement(page);
			}
		}
		this.reportPageList.setModel(model);
		// Selecting index 0 goes through the list listener, which dispatches the page-selection
		// event; an empty list calls listSelectionChanged directly so the buttons still update.
		if(model.getSize() > 0) {
			this.reportPageList.clearSelection();
			// need this procedure when this method called from showAllMembersMenuChanged()
			// In this case, old selected index can bigger or equal than current list size.
			this.reportPageList.setSelectedIndex(0);
		} else {
			// fire event
			listSelectionChanged();
		}
		// Row heights depend on the list width and on the new titles.
		updateListCellHeights();
	}

	/**
	 * Gets the report document to show.
	 */
	public RenderingReportDocument getReportDocument() {
		return this.reportDocument;
	}


	/** Updates report document with loaded property. */
	public boolean updateReportDocumentByProperty(ConfigProperties prop) {
		// An existing document with no pages is kept and counts as success without reading prop.
		// Otherwise the creator builds a new document from prop; a null result returns false and
		// leaves the current document and list unchanged.
		if(this.reportDocument != null) {
			// if reportDocument doesnt have page, then just use default page information from instance file.
			if(this.reportDocument.getPageCount() == 0) {
				return true;
			}
		}
		RenderingReportDocument doc = RenderingReportDocumentMarshaler.createRenderingReportDocument(this.reportDocumentCreator,prop);
		if(doc != null) {
			this.reportDocument = doc;
			reportDocumentChanged();
			return true;
		}
		return false;
	}


	/**
	 * Gets the report document creator.
	 */
	public RenderingReportDocumentCreator getReportDocumentCreator() {
		return this.reportDocumentCreator;
	}

	/**
	 * Sets the report document creator.
	 */
	public void setReportDocumentCreator(RenderingReportDocumentCreator reportDocumentCreator) {
		this.reportDocumentCreator = reportDocumentCreator;
		// The add button needs a creator; for an instance without dimensional data it also needs
		// at least one extended link role from getXLinkRolesAsList, while dimensional instances
		// skip that check.
		if(reportDocumentCreator != null) {
			this.addButtonEnabled = true;
			if(reportDocumentCreator.getDimensionalInstance() == null) {
				// check whether ELR exists in current instance
				List elrList = XWandUtils.getXLinkRolesAsList(reportDocumentCreator.getInstance().getTaxonomySet(),(short)1);
				if(elrList.isEmpty()) {
					this.addButtonEnabled = false;
				}
			}
		} else {
			this.addButtonEnabled = false;
		}
		// Applies the new add-button state and re-dispatches the current page, if any.
		listSelectionChanged();
	}

	private void listSelectionChanged() {
		// Plain selection: nothing extra to select, and table initialization is not forced.
		listSelectionChanged(null,false);
	}

	private void listSelectionChanged(Object selectModel,boolean showOnly) {
		// Buttons are refreshed in every case; only with a selected page are both report items
		// enabled and REPORT_PAGE_SELECTION_CHANGED dispatched with this pane as source, carrying
		// the optional object to select and showOnly as the force-to-initialize flag. Without a
		// selection the report items keep their previous enabled state.
		RenderingReportPage page = getCurrentPage();

		// update button enable state.
		updateButtons();

		if(page != null) {
			this.reportIntegratedViewMenuItem.setEnabled(true);
			this.reportCurrentPageMenuItem.setEnabled(true);

			RenderingReportPageModel rpp = new RenderingReportPageModel(this.reportDocument,page);
			if(selectModel != null) {
				rpp.setSelectionObject(selectModel);
			}
			rpp.setForceToInitializeTable(showOnly);
			getParent().getModelEventManager().dispatchModelEvent(this,rpp,RenderingReportPageModel.REPORT_PAGE_SELECTION_CHANGED);
		}
	}

	/**
	 * Returns current selected page.
	 */
	public RenderingReportPage getCurrentPage() {
		// Null when nothing is selected.
		return (RenderingReportPage)this.reportPageList.getSelectedValue();
	}

	/**
	 * Sets current selected page.
	 */
	public void setCurrentPage(RenderingReportPage page) {
		// Selecting through the list fires its listener, which dispatches the page event; the true
		// argument scrolls the page into view.
		this.reportPageList.setSelectedValue(page,true);
	}

	private void updateButtons() {
		RenderingReportPage page = getCurrentPage();
		int idx = this.reportPageList.getSelectedIndex();

		this.addButton.setEnabled(this.addButtonEnabled);
		// Up is enabled above index 0, down below the last entry, and remove only when more than
		// one page is listed, so the button can never empty the list.
		this.upButton.setEnabled(idx > 0);
		this.downButton.setEnabled(idx != -1 && idx < this.reportPageList.getModel().getSize() - 1);
		this.removeButton.setEnabled(page != null && this.reportPageList.getModel().getSize() > 1);
	}

	private void showAllMembersMenuChanged() {
		// The list index is kept rather than the page, because the rebuilt list holds different
		// objects; after the rebuild the entry at the same position is selected again when it
		// still exists.
		int idx = this.reportPageList.getSelectedIndex();
		reportDocumentChanged();
		if(idx != -1 && idx < this.reportPageList.getModel().getSize()) {
			this.reportPageList.setSelectedValue(this.reportPageList.getModel().getElementAt(idx),true);
		}
		updateListCellHeights();
	}

	protected void updateListCellHeights() {
		Rectangle r = this.reportPageList.getVisibleRect();

		// A width of zero or less means the list is not laid out yet, so nothing is done.
		int listWidth = this.reportPageList.getWidth();
		if(listWidth <= 0) return ;

		// The visible width is used whenever it differs from the full list width.
		if(listWidth != r.width) {
			listWidth = r.width;
		}

		// this change needs to re-render the list
		this.reportPageList.setFixedCellWidth(listWidth);
		this.reportPageList.updateUI();
		this.reportPageList.invalidate();
		this.panel.validate();
	}

	/**
	 * Shows the report dialog and creates the report.
	 */
	public void reportTables(boolean allPages) {
		// The panel is built once with one type name per registered report function; array entries
		// whose object is not an IntegratedViewReportFunction stay null.
		if(this.reportPanel == null) {
			Object[] functions = getParent().getFunctionManager().findFunctions(IntegratedViewReportFunction.TYPE);
			String[] reportTypes = null;
			if(functions != null && functions.length > 0) {
				reportTypes = new String[functions.length];
				for(int i=0;i<functions.length;i++) {
					if(functions[i] instanceof IntegratedViewReportFunction) {
						reportTypes[i] = ((IntegratedViewReportFunction)functions[i]).getReportTypeName();
					}
				}
			}
			this.reportPanel = new IntegratedViewReportPanel(reportTypes);
		}
		String title;
		// The dialog title is the text of the menu item that started the report.
		if(allPages) {
			title = this.reportIntegratedViewMenuItem.getMenuString();
		} else {
			title = this.reportCurrentPageMenuItem.getMenuString();
		}
		FormValidationOKCancelDialog reportDialog = new FormValidationOKCancelDialog(
				SwingUtils.getFrameAncestor(getComponent()),
				title, this.reportPanel);
		reportDialog.pack();
		SwingUtils.centeringComponent(reportDialog);
		reportDialog.setVisible(true);
		reportDialog.dispose();

		// Cancelling the dialog writes nothing.
		if(!reportDialog.isAccepted()) {
			return;
		}

		reportTables(this.reportPanel.getOutputDestination(),this.reportPanel.getFileType(),allPages);
	}

	public void reportTables(String file,String type,boolean allPages) {
		// The work runs through a new ReportCreateHandler, which for all pages only finishes later
		// as model events arrive.
		new ReportCreateHandler(file,type,allPages).start();
	}

	public void modelSelectionChanged(final Object source, final Model model) {
		// Nothing can be mapped before a document exists.
		if(this.reportDocument == null) {
			return;
		}

		// Selections caused by this pane or by the table pane are ignored, so the pane does not
		// react to page changes it started itself.
		if(source == this || source instanceof RenderingReportTablePane) {
			return;
		}

		// Mapping runs only while this pane belongs to the selected perspective.
		if(!getParent().getSelectedPerspective().containsPane(this)) {
			// This process will be performed only when this pane is active
			return ;
		}

		if(model.isModelTypeSupported(UserElementModel.TYPE)) {
			UserElementModel resourceModel = (UserElementModel)model;
			// Only items of the instance are mapped to pages.
			if(!(resourceModel.getUserElement() instanceof Item)) {
				return;
			}

			// Candidate pages are reduced to those in the list, so hidden halves of pairs are
			// never chosen.
			RenderingReportPageSelectionInfo[] infos = RenderingReportModelUtils.getPagesContainingItem(this.reportDocument,(Item)resourceModel.getUserElement());
			infos = getActualPageSelectionInfos(infos);
			if(infos.length > 0) {
				selectPageSelectionInfo(infos,resourceModel.getUserElement());
			}
		} else if(model.isModelTypeSupported(ElementDeclModel.TYPE)) {
			ElementDecl e = ((ElementDeclModel)model).getElementDecl();

			// Only item declarations can appear in report tables, so other declarations select
			// nothing.
			if(e == null || !e.isItemDecl()) {
				return;
			}

			RenderingReportPageSelectionInfo[] infos = RenderingReportModelUtils.getPagesContainingElementDecl(this.reportDocument,e);
			infos = getActualPageSelectionInfos(infos);
			if(infos.length > 0) {
				selectPageSelectionInfo(infos,e);
			}

		} else if(model.isModelTypeSupported(LinkModelModel.TYPE)) {
			LinkModelModel lmm = (LinkModelModel)model;
			LinkModel lm = ((LinkModelModel)model).getLinkModel();
			if(lm == null) return;
			RelationLink link;
			
			if(lm instanceof RelationLinkModel) {
				RelationLinkModel rlm = (RelationLinkModel)lm;
				// Pages are found from the relation link model itself, while the element to select
				// is the parent or child anchor, depending on isParentLink; anchors that are not
				// item declarations select nothing.
				RenderingReportPageSelectionInfo[] infos = RenderingReportModelUtils.getPagesContainingRelationLinkModel(this.reportDocument,rlm,lmm.isParentLink());
				infos = getActualPageSelectionInfos(infos);
				if(infos.length > 0) {
					if(lmm.isParentLink()) {
						// need to get parent element of selected model
						link = rlm.getParentRelationLink();
					} else {
						link = rlm.getChildRelationLink();
					}
					Anchor anchor = link.getAnchor();
					ElementDecl e = (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL)? (ElementDecl)anchor: null;
					if(e != null && e.isItemDecl()) {
						selectPageSelectionInfo(infos,e);
					}
				}
			} else if(lm instanceof ResourceLinkModel) {
				ResourceLinkModel rlm = (ResourceLinkModel)lm;
				// Resource links are mapped through their anchor element, the same way as an
				// ElementDeclModel.
				if(rlm.getAnchor().getAnchorType() != Anchor.ANCHOR_TYPE_ELEMENT_DECL) return ;
				ElementDecl e = (ElementDecl)rlm.getAnchor();
				if(e == null || !e.isItemDecl()) {
					return;
				}

				RenderingReportPageSelectionInfo[] infos = RenderingReportModelUtils.getPagesContainingElementDecl(this.reportDocument,e);
				infos = getActualPageSelectionInfos(infos);
				if(infos.length > 0) {
					selectPageSelectionInfo(infos,e);
				}
			}
		}
	}

	private RenderingReportPageSelectionInfo[] getActualPageSelectionInfos(RenderingReportPageSelectionInfo[] infos) {
		// Filter selection info to exclude pages doesnt exists in current page list
		List result = new ArrayList(infos.length);
		if(infos != null) {
			DefaultListModel model = (DefaultListModel)this.reportPageList.getModel();
			for(int i=0;i<infos.length;i++) {
				RenderingReportPageSelectionInfo info = infos[i];
				if(model.contains(info.getPage())) {
					result.add(info);
				}
			}
		}
		return (RenderingReportPageSelectionInfo[])result.toArray(new RenderingReportPageSelectionInfo[result.size()]);
	}

	private void selectPageSelectionInfo(RenderingReportPageSelectionInfo[] infos,Object selectedModel) {
		// Several candidate pages: the user picks one in a dialog that starts on the current page
		// when it is among them.
		if(infos.length > 1) {
			// show dialog to select page.
			PageSelectionPanel panel = new PageSelectionPanel();
			panel.setPageSelectionInfos(infos);
			if(getCurrentPage() != null) {
				panel.selectPage(getCurrentPage());
			}
			FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
					SwingUtils.getFrameAncestor(getComponent()),
					MessageCreator.createMessage("integratedview.labelSelectPage"),
					panel);
			dialog.setResizable(true);
			dialog.pack();
			// Height is fixed at 250 after pack, while the width comes from pack.
			dialog.setSize(dialog.getWidth(),250);
			SwingUtils.centeringComponent(SwingUtils.getFrameAncestor(getComponent()),dialog);
			dialog.setVisible(true);

			if(!dialog.isAccepted()) {
				return;
			}

			RenderingReportPageSelectionInfo info = panel.getSelectedPageSelectionInfo();

			RenderingReportPage pageToSelect = info.getPage();
			// When the target members are not all visible on the chosen page, that page's member
			// selection is changed before it is shown.
			if(!info.isAllTargetMemberIsVisible()) {
				info.changeSelectedMembersOfPage();
			}
			// The listener is detached so setSelectedValue dispatches no plain event; the single
			// dispatch below carries the selected object and forces table initialization.
			this.reportPageList.removeListSelectionListener(this.listSelectionListener);
			this.reportPageList.setSelectedValue(pageToSelect,true);
			this.reportPageList.addListSelectionListener(this.listSelectionListener);
			listSelectionChanged(selectedModel,true);
		} else if(infos.length == 1) {
			RenderingReportPageSelectionInfo info = infos[0];
			RenderingReportPage pageToSelect = infos[0].getPage();
			// Here the listener stays attached, so selecting the page dispatches a plain event
			// first.
			this.reportPageList.setSelectedValue(pageToSelect,true);
			if(!info.isAllTargetMemberIsVisible()) {
				// With hidden target members the page is shown once without forcing, then the user
				// confirms the layout change; only an explicit Cancel answer leaves the table as
				// it is.
				listSelectionChanged(selectedModel,false);
				if(JOptionPane.showConfirmDialog(
						SwingUtils.getFrameAncestor(getComponent()),
						MessageCreator.createMessage("integratedview.labelTableLayoutWillBeChanged"),
						MessageCreator.createMessage("panel.title.confirmation"),
						JOptionPane.OK_CANCEL_OPTION) == JOptionPane.CANCEL_OPTION) {
					return;
				}
				info.changeSelectedMembersOfPage();
				listSelectionChanged(selectedModel,true);
			} else {
				listSelectionChanged(selectedModel,true);
			}
		}
	}

	private int getPreferredCellHeight(Graphics g, StyledSheet sheet, GridCell cell) {
		// Returns -1 when there is no Graphics, for a cell type other than 0, for blank text or
		// when line wrap is off; otherwise it measures the wrapped text height. addPageToBook adds
		// 20, so -1 gives a row height of 19.
		Graphics2D g2 = (Graphics2D)g;
		if(g2 == null) {
			return -1;
		}
		int cellHeight = -1;
		if(cell.getCellType() == 0) {
			String text = cell.getText();
			if(text == null || text.trim().length() == 0) {
				return -1;
			}
			GridCellStyle cellStyle = cell.getCellStyle();
			boolean isMultiLineText = cellStyle.isLineWrap();
			if(isMultiLineText) {
				float w = 0;
				int s = cell.getColumnSpan();
				// The wrap width is the sum of all spanned columns. Example: a span of 3 with
				// widths 20, 100 and 100 measures against 220.
				for(int i=0;i<s;i++) {
					w += sheet.getColumnWidth(cell.getColumn() + i);
				}
				Font font = cellStyle.getFont().getFont();
				cellHeight = (int)getTextHeight(text,g2.getFontRenderContext(),g2.getFontMetrics(font),font,w);
			}
		}
		return cellHeight;
	}

	private static float getTextHeight(String text, FontRenderContext frc, FontMetrics fMetrics, Font font, float maxWidth) {
		int len = text.length();
		// Newlines are kept as their own tokens so that consecutive blank lines can be counted.
		StringTokenizer st = new StringTokenizer(text,"\n",true);
		boolean encounterCR = false;
		float textHeight = 0f;
		while(st.hasMoreTokens()) {
			String currentToken = st.nextToken();
			// text of current cell
			if(currentToken.length() != 1 || currentToken.charAt(0) != '\n') {
				int pos;
				AttributedString as = new AttributedString(currentToken);
				as.addAttribute(TextAttribute.FONT,font);
				AttributedCharacterIterator styledText = as.getIterator();
				LineBreakMeasurer measurer = new LineBreakMeasurer(styledText,frc);
				TextLayout nextLayout;
				if(measurer != null) {
					measurer.setPosition(0);
					while ((pos = measurer.getPosition()) < len) {
						nextLayout = measurer.nextLayout(maxWidth);
						if(nextLayout == null) {
							break;
						}
						textHeight += nextLayout.getAscent() + nextLayout.getDescent() + 1;
					}
				}
				encounterCR = false;
			} else {
				// encounters newline character
				if(encounterCR) {
					// previous token is also '\n'
					textHeight += fMetrics.getAscent() + fMetrics.getDescent() + 1;
				}
				encounterCR = true;
			}
		}
		return textHeight;
	}

	
	/**
	 * One handler runs one report. Its book collects one sheet per page, and the book's sheet
	 * count also serves as the index of the next list page to render; gridCellItemMap is filled
	 * while the sheets are built and is handed to report functions.
	 */
	private class ReportCreateHandler implements ModelEventListener {

		private Book book = new Book();

		private javax.swing.JDialog dialog;

		private String file;

		private String fileType;

		private HeaderStringConverter headerConv = new PredefinedHeaderStringConverter();

		private Map gridCellItemMap = new HashMap();

		private boolean allPages;

		ReportCreateHandler(String file,String fileType,boolean allPages) {
			this.file = file;
			this.fileType = fileType;
			this.allPages = allPages;
		}

		public void start() {
			// The handler listens for table-rendered events, hides the table pane while pages are
			// switched and shows a progress dialog that cannot be closed by the user.
			RenderingReportDocumentPane.this.getParent().getModelEventManager().addModelEventListener(ReportCreateHandler.this);
			RenderingReportTablePane pane = (RenderingReportTablePane)FrameworkUtils.getEditorPaneById(RenderingReportDocumentPane.this.getParent(),"integratedview.tablepane");
			pane.getComponent().setVisible(false);
			ReportCreateHandler.this.dialog = new javax.swing.JDialog(SwingUtils.getFrameAncestor(RenderingReportDocumentPane.this.getParent().getComponent()),"Report");
			ReportCreateHandler.this.dialog.setDefaultCloseOperation(javax.swing.JDialog.DO_NOTHING_ON_CLOSE);
			JLabel jLabel = new javax.swing.JLabel("Now Processing...");
			jLabel.setHorizontalAlignment(JLabel.CENTER);
			ReportCreateHandler.this.dialog.getContentPane().add(jLabel);
			ReportCreateHandler.this.dialog.setSize(200,100);
			SwingUtils.centeringComponent(SwingUtils.getFrameAncestor(RenderingReportDocumentPane.this.getParent().getComponent()),ReportCreateHandler.this.dialog);
			ReportCreateHandler.this.dialog.setVisible(true);
			// For all pages the work is event driven: dispatchEvent asks the table pane to render
			// a page and eventOccurred collects it. For the current page, its sheet is built at
			// once from the table pane.
			if(allPages) {
				dispatchEvent();
			} else {
				RenderingReportPage pageToAdd = RenderingReportDocumentPane.this.getCurrentPage();
				addPageToBook(pageToAdd);
				clear();
				// The page event is dispatched again so the table pane, shown again by clear,
				// returns to the selected page.
				listSelectionChanged();

				if("excel".equals(ReportCreateHandler.this.fileType)) {
					writeToExcel();
				} else if("html".equals(ReportCreateHandler.this.fileType)) {
					writeToHTML();
				} else {
					writeOtherTypeReport(ReportCreateHandler.this.fileType);
				}
			}
		}

		public void clear() {
			// Guarded by the dialog field so the cleanup runs only once: it closes the dialog,
			// shows the table pane again and stops listening.
			if(ReportCreateHandler.this.dialog != null) {
				ReportCreateHandler.this.dialog.dispose();
				ReportCreateHandler.this.dialog = null;
				RenderingReportTablePane pane = (RenderingReportTablePane)FrameworkUtils.getEditorPaneById(RenderingReportDocumentPane.this.getParent(),"integratedview.tablepane");
				pane.getComponent().setVisible(true);
				RenderingReportDocumentPane.this.getParent().getModelEventManager().removeModelEventListener(ReportCreateHandler.this);
			}
		}

		public void dispatchEvent() {
			// Requests the list page at index book.getSheetCount(), which is the first page while
			// the book is empty; the list selection itself does not change.
			RenderingReportPage pageToAdd = (RenderingReportPage)RenderingReportDocumentPane.this.reportPageList.getModel().getElementAt(book.getSheetCount());
			RenderingReportPageModel rpp = new RenderingReportPageModel(RenderingReportDocumentPane.this.reportDocument,pageToAdd);
			RenderingReportDocumentPane.this.getParent().getModelEventManager().dispatchModelEvent(ReportCreateHandler.this,rpp,RenderingReportPageModel.REPORT_PAGE_SELECTION_CHANGED);
		}

		public void eventOccurred(Object source, Model model,ModelEventType type) {
			// Each RENDERING_TABLE_CHANGED event, from any source, is taken as the rendering of
			// the requested page: that page becomes the next sheet, and the next page is requested
			// until the sheet count reaches the list size. Example: with 3 listed pages it
			// requests page 0, 1 and 2, then writes the output after the third sheet.
			if(type.isEventTypeSupported(RenderingReportTableModel.RENDERING_TABLE_CHANGED)) {
				RenderingReportPage pageToAdd = (RenderingReportPage)RenderingReportDocumentPane.this.reportPageList.getModel().getElementAt(book.getSheetCount());
				addPageToBook(pageToAdd);
				if(book.getSheetCount() < RenderingReportDocumentPane.this.reportPageList.getModel().getSize()) {
					dispatchEvent();
				} else {
					clear();
					RenderingReportDocumentPane.this.listSelectionChanged();

					if("excel".equals(ReportCreateHandler.this.fileType)) {
						writeToExcel();
					} else if("html".equals(ReportCreateHandler.this.fileType)) {
						writeToHTML();
					} else {
						writeOtherTypeReport(ReportCreateHandler.this.fileType);
					}
				}
			}
		}

		public void addPageToBook(RenderingReportPage pageToAdd) {
			RenderingReportTablePane pane = (RenderingReportTablePane)FrameworkUtils.getEditorPaneById(RenderingReportDocumentPane.this.getParent(),"integratedview.tablepane");
			DimensionComponentCategory[] allPageCategories = pageToAdd.getPageCategories();
			// The table pane gets 3 plus the category count and 1; above the table this method
			// writes the title at row 0, the additional information at row 1 and the category
			// labels from row 2 in column 1.
			DefaultStyledSheet sheet = pane.createWholeTableStyledSheet(3 + allPageCategories.length,1,gridCellItemMap);

			// The sheet is widened to at least 10 columns so the title and information rows can
			// span 10 columns; column 0 is narrowed to 20.
			int minz = 10;
			if(sheet.getColumnCount() < minz) {
				sheet.setColumnCount(minz);
			}
			sheet.setColumnWidth(0,20);

			GridCellStyle baseStyle = new GridCellStyle();
			GridCellFont baseFont = new GridCellFont();
			baseFont.setSize((short)14);
			baseFont.setName("Serif");
			baseStyle.setFont(baseFont);
			baseStyle.setBorderColor(Color.black);

			GridCellFont elPageFont = new GridCellFont(baseFont);
			elPageFont.setSize((short)12);
			GridCellStyle elPageStyle = new GridCellStyle(baseStyle);
			elPageStyle.setFont(elPageFont);

			// Wrapping is switched on after elPageStyle copied baseStyle, so title and information
			// wrap while the category labels do not.
			baseStyle.setLineWrap(true);
			elPageStyle.setLineWrap(false);

			String title = pageToAdd.getTitle();
			LabelGridCell labelCell = new LabelGridCell(title,0,0,1,minz,baseStyle);
			sheet.addCell(labelCell);
			sheet.setRowHeight(0,50);

			// The cap runs before the information row height is set, so that row may exceed 60,
			// while the title row's 50 stays under it.
			int psz = sheet.getRowCount();
			for(int i=0;i<psz;i++) {
				int getRowHeight = sheet.getRowHeight(i);
				if(getRowHeight > MAX_ROW_HEIGHT_FOR_REPORT) {
					sheet.setRowHeight(i,MAX_ROW_HEIGHT_FOR_REPORT);
				}
			}

			if(pane.isAdditionalInfoVisible() && pageToAdd.getAdditionalInformation() != null) {
				GridCellStyle addInfoStyle = new GridCellStyle(baseStyle);
				GridCellFont addInfoFont = new GridCellFont();
				addInfoFont.setSize((short)12);
				addInfoFont.setName("Courier New");
				addInfoStyle.setFont(addInfoFont);
				labelCell = new LabelGridCell(pageToAdd.getAdditionalInformation(),1,0,1,minz,addInfoStyle);
				sheet.addCell(labelCell);
				// Information row height is the measured wrapped height plus a margin of 20.
				sheet.setRowHeight(1,getPreferredCellHeight(RenderingReportDocumentPane.this.getComponent().getGraphics(),sheet,labelCell) + 20);
			}

			for(int i=0;i<allPageCategories.length;i++) {
				DimensionComponentCategory category = allPageCategories[i];
				// Each page category gets a "name : member" label in column 1 of rows 2, 3 and so
				// on, with the member text from the predefined header converter.
				HeaderDimensionComponent dimInfo = pageToAdd.getProperty(category).getPageMember();
				String header = headerConv.getString(dimInfo);
				labelCell = new LabelGridCell(category.getName() + " : " + header,2+i,1,1,1,elPageStyle);
				sheet.addCell(labelCell);
			}

			String sheetName;
			// Excel sheets are named Sheet1, Sheet2 and so on; other outputs use the page title.
			if("excel".equals(ReportCreateHandler.this.fileType)) {
				sheetName = "Sheet" + (book.getSheetCount() + 1);
			} else {
				sheetName = pageToAdd.getTitle();
			}
			book.addSheet(sheetName,sheet);
		}


		private void writeToExcel() {
			FileOutputStream fs = null;
			try {
				fs = new FileOutputStream(ReportCreateHandler.this.file);
				// A destination ending in ".xlsx", in any case, uses the 2007 creator when it is
				// available; every other case uses XMLSSExcelCreator, whatever the extension.
				if(ReportCreateHandler.this.file.toLowerCase().endsWith(".xlsx") && ExcelCreatorUtils.isExcel2007Available()) {
					ExcelCreatorUtils.createExcel2007Creator().createExcel(book,fs);
				} else {
					new XMLSSExcelCreator().createExcel(book,fs);
				}
				MessageDialog.showMessageDialog(
						RenderingReportDocumentPane.this.getParent().getComponent(),
						MessageCreator.createMessage("inscrt.msgOutputCompleted"),
						JOptionPane.INFORMATION_MESSAGE);
			} catch (Exception e) {
				MessageDialog.showMessageDialog(RenderingReportDocumentPane.this.getParent().getComponent(),e.getMessage(),JOptionPane.ERROR_MESSAGE);
			} finally {
				// The stream is closed in every case, and a failure while closing is ignored.
				if(fs != null) {
					try {
						fs.close();
					} catch (IOException e) {
					}
				}
			}
		}

		private void writeToHTML() {
			// The destination is treated as a folder and created with mkdir when missing, which
			// creates a single level only.
			File htmlDir = new File(ReportCreateHandler.this.file);
			if(!htmlDir.exists() && !htmlDir.mkdir()) {
				MessageDialog.showMessageDialog(
						RenderingReportDocumentPane.this.getRootWindow(),
						MessageCreator.createMessage("swing.errFailedToCreateFolder"),JOptionPane.ERROR_MESSAGE);
				return;
			}

			try {
				StyledSheetHTMLExporter.exportToHTML(book,ReportCreateHandler.this.file);
				MessageDialog.showMessageDialog(RenderingReportDocumentPane.this.getParent().getComponent(),MessageCreator.createMessage("inscrt.msgOutputCompleted"),JOptionPane.INFORMATION_MESSAGE);
				BrowserOptionModel option = (BrowserOptionModel)RenderingReportDocumentPane.this.getParent().getOptionManager().getOptionModel(BrowserOptionModel.TYPE);
				if(option != null) {
					BrowserSetting setting = option.getBrowserSetting();
					if(setting.isUseBrowser()) {
						// The exporter's index.html inside the folder is opened when the browser
						// option is set.
						SwingUtils.openBrowser(setting,htmlDir.getAbsolutePath() + File.separator + "index.html");
					}
				}
			} catch(Exception e) {
				MessageDialog.showMessageDialog(RenderingReportDocumentPane.this.getRootWindow(),e.getMessage(),JOptionPane.ERROR_MESSAGE);
			}
		}

		private void writeOtherTypeReport(String reportType) {
			try {
				Object[] functions = RenderingReportDocumentPane.this.getParent().getFunctionManager().findFunctions(IntegratedViewReportFunction.TYPE);
				if(functions != null && functions.length > 0) {
					// The first registered function whose type name equals reportType creates the
					// report from the instance, the book, the destination and the cell map; when
					// none matches nothing is written and no message is shown.
					for(int i=0;i<functions.length;i++) {
						IntegratedViewReportFunction f = (IntegratedViewReportFunction)functions[i];
						if(reportType.equals(f.getReportTypeName())) {
							f.createReport(RenderingReportDocumentPane.this.reportDocumentCreator.getInstance(),book,ReportCreateHandler.this.file,gridCellItemMap);
							return;
						}
					}
				}
			} catch (Exception e) {
				MessageDialog.showMessageDialog(RenderingReportDocumentPane.this.getRootWindow(),e.getMessage(),JOptionPane.ERROR_MESSAGE);
			}
		}

		public Book getBook() {
			return book;
		}
	}

	private class ConfigurableComponentImpl implements ConfigurableComponent,ConfigImporterExporter {
		private static final String PROP_REPORT_DOCUMENT = "reportDocument";

		private static final String PROP_SHOW_ALL_DIMENSION_MEMBERS = "showAllDimensionMembers";


		public ConfigurableComponentImpl() {
		}

		public void saveProperties(int reason, ConfigProperties prop) {
			// The show-all flag is saved for every reason, while the page list is saved only for
			// reason 0 and only when a document exists.
			prop.setProperty(PROP_SHOW_ALL_DIMENSION_MEMBERS,RenderingReportDocumentPane.this.showAllMembersMenu.getState());

			if(reason != 0) {
				// the report document is only saved for reason 0
				return;
			}

			if(RenderingReportDocumentPane.this.reportDocument == null) {
				return;
			}

			// let the current page information be updated before saving
			RenderingReportPage page = (RenderingReportPage)RenderingReportDocumentPane.this.reportPageList.getSelectedValue();
			if(page != null) {
				// UPDATE_CURRENT_PAGE_INFORMATION is dispatched for the selected page before
				// marshaling, so listeners can write the page's current state into it.
				RenderingReportPageModel model = new RenderingReportPageModel(RenderingReportDocumentPane.this.reportDocument,page);
				RenderingReportDocumentPane.this.getParent().getModelEventManager().dispatchModelEvent(RenderingReportDocumentPane.this,model,RenderingReportPageModel.UPDATE_CURRENT_PAGE_INFORMATION);
			}

			prop.addChild(PROP_REPORT_DOCUMENT,RenderingReportDocumentMarshaler.createConfigProperties(RenderingReportDocumentPane.this.reportDocument));
		}

		public void loadProperties(int reason, ConfigProperties prop) {
			String str = prop.getProperty(PROP_SHOW_ALL_DIMENSION_MEMBERS);
			// Only the exact value "false" turns the menu off; a missing value leaves it checked.
			RenderingReportDocumentPane.this.showAllMembersMenu.setState(!"false".equals(str));

			if(reason != 0) {
				// For other reasons only the list is rebuilt with the restored flag.
				if(RenderingReportDocumentPane.this.reportDocument != null) {
					// update list page.
					reportDocumentChanged();
				}
				return;
			}

			ConfigProperties re = prop.getChild(PROP_REPORT_DOCUMENT);
			// For reason 0 the page list is applied now when a document and a creator exist, and
			// otherwise stored, possibly as null, for setReportDocument.
			if(re != null && RenderingReportDocumentPane.this.reportDocument != null && RenderingReportDocumentPane.this.reportDocumentCreator != null) {
				if(!updateReportDocumentByProperty(re)) {
					MessageDialog.showMessageDialog(
							SwingUtils.getFrameAncestor(getComponent()),
							MessageCreator.createMessage("integratedview.errorPageList"),
							JOptionPane.WARNING_MESSAGE);
					if(RenderingReportDocumentPane.this.reportDocument != null) {
						// update list page.
						reportDocumentChanged();
					}
				}
			} else {
				RenderingReportDocumentPane.this.loadedProperties = re;
			}
		}

		public String getName() {
			return RenderingReportDocumentPane.this.getDisplayName();
		}

		public void importProperties(ConfigProperties prop) throws ConfigImportException {
			ConfigProperties re = prop.getChild(PROP_REPORT_DOCUMENT);
			// Import is applied only when a document and a creator exist and is ignored otherwise;
			// a failed rebuild is raised as ConfigImportException instead of a dialog.
			if(re != null && RenderingReportDocumentPane.this.reportDocument != null && RenderingReportDocumentPane.this.reportDocumentCreator != null) {
				if(!updateReportDocumentByProperty(re)) {
					throw new ConfigImportException(MessageCreator.createMessage("integratedview.errorPageList"));
				}
			}
		}

		public void exportProperties(ConfigProperties prop) {
			// Export is the same as a save for reason 0.
			saveProperties(0,prop);
		}

		public String getDescription() {
			return RenderingReportDocumentPane.this.getDisplayName();
		}

		public String getId() {
			return RenderingReportDocumentPane.this.getId();
		}
	}

	/**
	 * Lets the user choose among several candidate pages; a double click accepts the dialog, and
	 * validateForms turns the selection into a validation result.
	 */
	private static class PageSelectionPanel extends FormValidationPanel {

		private ListModelImpl model = new ListModelImpl();

		private JList pageList;

		public PageSelectionPanel() {
			this.pageList = new JList(this.model);
			this.pageList.setCellRenderer(new ReportPageListCellRenderer2());
			this.pageList.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if(e.getClickCount() == 2) {
						accept();
					}
				}
			});
			JScrollPane scrollPane = new JScrollPane(this.pageList,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			setLayout(new BorderLayout());
			add(scrollPane,BorderLayout.CENTER);
			JLabel label = new JLabel(MessageCreator.createMessage("integratedview.labelSelectedItemInSeveralPages"));
			JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			labelPanel.add(label);
			add(labelPanel,BorderLayout.NORTH);

			setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

			addFormComponent(this.pageList);


			// Applies the same width fix as updateListCellHeights to this dialog's list on resize.
			addComponentListener(new ComponentListener() {
				public void componentHidden(ComponentEvent arg0) {
				}
				public void componentMoved(ComponentEvent arg0) {
				}
				public void componentResized(ComponentEvent arg0) {
					Rectangle r = PageSelectionPanel.this.pageList.getVisibleRect();

					int listWidth = PageSelectionPanel.this.pageList.getWidth();
					if(listWidth <= 0) return ;

					if(listWidth != r.width) {
						listWidth = r.width;
					}

					// this change needs to re-render the list
					PageSelectionPanel.this.pageList.setFixedCellWidth(listWidth);
					PageSelectionPanel.this.pageList.updateUI();
					PageSelectionPanel.this.pageList.invalidate();
					PageSelectionPanel.this.pageList.validate();
				}
				public void componentShown(ComponentEvent e) {
				}
			});
		}

		public void setPageSelectionInfos(RenderingReportPageSelectionInfo[] infos) {
			// The first entry is selected and validated; empty input leaves no selection and no
			// validation call.
			this.model.removeAllElements();
			for(int i=0;i<infos.length;i++) {
				RenderingReportPageSelectionInfo info = infos[i];
				this.model.addElement(info);
			}
			if(this.model.getSize() > 0) {
				this.pageList.setSelectedIndex(0);
				validateForms();
			}
		}

		public RenderingReportPageSelectionInfo getSelectedPageSelectionInfo() {
			return (RenderingReportPageSelectionInfo)this.pageList.getSelectedValue();
		}

		/**
		 * Pages are compared by identity; when none matches, the selection is left unchanged.
		 */
		public void selectPage(RenderingReportPage pageToSelect) {
			int maxz = this.model.getSize();
			for(int i=0;i<maxz;i++) {
				if(((RenderingReportPageSelectionInfo)this.model.get(i)).getPage() == pageToSelect) {
					this.pageList.setSelectedIndex(i);
					return ;
				}
			}
		}

		public void validateForms() {
			RenderingReportPageSelectionInfo info = (RenderingReportPageSelectionInfo)this.pageList.getSelectedValue();
			if(info == null) {
				// No selection and hidden target members each report a message-bearing result; any
				// other selection is valid.
				notifyValidationResult(new FormValidationEvent(this,0,MessageCreator.createMessage("integratedview.labelSelectedItemInSeveralPages")));
			} else if(!info.isAllTargetMemberIsVisible()) {
				notifyValidationResult(new FormValidationEvent(this,2,MessageCreator.createMessage("integratedview.labelTableLayoutWillBeChanged")));
			} else {
				notifyValid();
			}
		}
	}

	/**
	 * Exposes a public refresh that reports every row, from 0 up to the size, as changed.
	 */
	private static class ListModelImpl extends DefaultListModel {
		public void fireContentsChanged() {
			fireContentsChanged(this,0,getSize());
		}
	}

	/**
	 * One instance renders every row; getListCellRendererComponent stores the list width so
	 * getPreferredSize can ask for the multi-line height at that width.
	 */
	private static class ReportPageListCellRenderer2 extends MultiLineLabel2 implements ListCellRenderer {
		int listWidth;

		public ReportPageListCellRenderer2() {
			super();
			setOpaque(true);
			setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		}

		public Component getListCellRendererComponent(
				JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus)
		{
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());

			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			setIcon(null);

			// Selection infos are unwrapped to their page, so PageSelectionPanel can use the same
			// renderer.
			if(value instanceof RenderingReportPageSelectionInfo) {
				value = ((RenderingReportPageSelectionInfo)value).getPage();
			}
			if(value == null) {
				return this;
			}
			RenderingReportPage page = (RenderingReportPage)value;
			String title = page.getTitle();
			if(title != null && title.trim().length() > 0) {
				setText(title);
				if(title.matches("https?://")) {
					setToolTipText(title);
				} else {
					// Tooltip shows the escaped title and the page's extended link role on
					// separate lines.
					setToolTipText("<html><body>" + XMLUtils.escapeTextValue(title) + "<br><br>"
							+ XMLUtils.escapeTextValue(page.getXLinkRole()) + "</body></html>");
				}
			} else {
				setText(title);
				setToolTipText(getText());
			}
			// Pages without values in the current instance get a prefix label and red text when
			// not selected; a page's own foreground color set below overrides the red.
			if(!page.hasValueInInstance()) {
				// show mark when this page hasnt values in current instance.
				setText(MessageCreator.createMessage("integratedview.labelNoValue") + " " + getText());
				if(!isSelected) {
					setForeground(Color.RED);
				}
			}
			if(page.getForegroundColor() != null && !isSelected) {
				setForeground(page.getForegroundColor());
			}
			// set row background color.
			if(!isSelected) {
				// Unselected rows alternate white on even indexes and light cyan (RGB 200, 255,
				// 255) on odd ones.
				if(index % 2 == 0) {
					setBackground(Color.WHITE);
				} else {
					setBackground(new Color(200,255,255));
				}
			}

			this.listWidth = list.getWidth();
			setOpaque(true);

			return this;
		}

		public Dimension getPreferredSize() {
			int conHeight = calculatePreferredHeight(getGraphics(),this.listWidth);
			return new Dimension(this.listWidth,conHeight);
		}
	}

	/**
	 * Renders the title as HTML with one line per newline-separated part, escaping "&" and "<",
	 * and shows the no-title label for a blank title.
	 */
	private static class ReportPageListCellRenderer extends DefaultListCellRenderer {

		public Component getListCellRendererComponent(
				JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus)
		{
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			RenderingReportPage page = (RenderingReportPage)value;
			StringBuffer buf = new StringBuffer();
			String title = page.getTitle();
			if(title != null && title.trim().length() > 0) {
				title = title.replaceAll("&","&amp;").replaceAll("<","&lt;");
				buf.append("<html><body>");
				StringTokenizer st = new StringTokenizer(title,"\n");
				while(st.hasMoreTokens()) {
					buf.append(st.nextToken());
					if(st.hasMoreTokens()) {
						buf.append("<br>");
					}
				}
				buf.append("</body></html>");
				setText(buf.toString());
				setToolTipText(title);
			} else {
				buf.append(MessageCreator.createMessage("integratedview.labelNoTitle"));
				setText(buf.toString());
				setToolTipText(getText());
			}

			// set row background color.
			if(!isSelected) {
				if(index % 2 == 0) {
					setBackground(Color.WHITE);
				} else {
					setBackground(new Color(200,255,255));
				}
			}

			return this;
		}

		public Dimension getPreferredSize() {
			return super.getPreferredSize();
		}
	}

	/**
	 * Search over the page titles of the list; it has no editor view, and its matching mode
	 * follows the find option.
	 */
	private class PageListSearcher implements TableSearcher {
		private RegexpMatcher matcher = new RegexpMatcher();
		public String getName() {
			return "Page List";
		}
		public EditorView getEditorView() {
			return null;
		}
		public void setEditorView(EditorView view) {
		}
		public boolean isUseRegexp() {
			return (matcher.getMode() == RegexpMatcher.MODE_REGEXP);
		}
		public void setUseRegexp(boolean b) {
			if(b) {
				matcher.setMode(RegexpMatcher.MODE_REGEXP);
			} else {
				matcher.setMode(RegexpMatcher.MODE_WILDCARD);
			}
		}
		public boolean find(SearchInfo info) {
			if(RenderingReportDocumentPane.this.reportPageList == null) {
				return false;
			}
			int d;
			if(info.doGoForward()) {
				d = 1;
			} else {
				d = -1;
			}
			int selectedIndex = RenderingReportDocumentPane.this.reportPageList.getSelectedIndex();
			// With no selection the scan starts at the first entry going forward or at the last
			// going backward; otherwise at the neighbour of the selection.
			if(selectedIndex == -1) {
				if(info.doGoForward()) {
					selectedIndex = 0;
				} else {
					selectedIndex = RenderingReportDocumentPane.this.reportPageList.getModel().getSize()-1;
				}
			} else {
				selectedIndex += d;
			}

			// The scan does not wrap around: it stops at either end and selects the first matching
			// title.
			for(int i=selectedIndex;i>=0 && i<RenderingReportDocumentPane.this.reportPageList.getModel().getSize();i+=d) {
				RenderingReportPage page = (RenderingReportPage)RenderingReportDocumentPane.this.reportPageList.getModel().getElementAt(i);
				if(isMatch(info,page)) {
					RenderingReportDocumentPane.this.reportPageList.setSelectedValue(page,true);
					return true;
				}
			}
			return false;
		}

		public boolean matchesCurrently(SearchInfo info){
			// Tests only the selected page and reselects it when it matches.
			int selectedIndex = RenderingReportDocumentPane.this.reportPageList.getSelectedIndex();
			if(selectedIndex == -1) {
				return false;
			}
			RenderingReportPage elem = (RenderingReportPage)RenderingReportDocumentPane.this.reportPageList.getModel().getElementAt(selectedIndex);
			if(isMatch(info,elem)) {
				RenderingReportDocumentPane.this.reportPageList.setSelectedValue(elem,true);
				return true;
			}
			return false;
		}
		private boolean isMatch(SearchInfo info, RenderingReportPage elem) {
			String word = info.getKeyword();
			matcher.setWord(word);
			matcher.setCaseInsensitive(!info.doMatchCase());
			// For a case-insensitive search the title is lower-cased and the matcher is also set
			// to ignore case; the keyword itself is passed unchanged.
			String title = info.doMatchCase() ? elem.getTitle(): elem.getTitle().toLowerCase();
			if(matcher.matches(title)) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Exposes the menu state through ShowAllDimensionMembersModel, which init registers as a
	 * parent property; the setter rebuilds the list only when the state actually changes.
	 */
	private class MyShowAllDimensionMembersModel extends ShowAllDimensionMembersModel {

		public boolean isShowAllDimensionMembers() {
			return RenderingReportDocumentPane.this.showAllMembersMenu.getState();
		}

		public void setShowAllDimensionMembers(boolean show) {
			if(RenderingReportDocumentPane.this.showAllMembersMenu.getState() != show) {
				RenderingReportDocumentPane.this.showAllMembersMenu.setState(show);

				// generate report page list for each members.
				showAllMembersMenuChanged();
			}
		}
	}

}
