/*
 * Shows one page of a rendered report as a dimensional instance table inside a panel that adds a
 * multi-line title and a search bar, which starts hidden. Model events drive it. A page-selection
 * event installs the report document's data accessor and header converter, then calls
 * setCurrentPage, which saves the outgoing page's layout as a memento and restores or rebuilds the
 * incoming one. Layout edits are written back into the page object and rebroadcast as a
 * table-changed event. Selection requests that arrive with a page are queued and run after the
 * next layout-changed event. Popup and menu items for copying, opening text blocks in a browser,
 * quick report and hiding empty rows and columns call into these steps, and plug-in popup
 * extensions are refreshed each time the popup opens.
 */
package com.belnonex.xml.xbrl.dashboard.pane;

import com.belnonex.xml.xbrl.dashboard.formula.FormulaResultSet;
import com.belnonex.xml.xbrl.dashboard.menu.CopyTableMenuItemInfo;
import com.belnonex.xml.xbrl.dashboard.menu.HideEmptyRowsColumnsMenuItemInfo;
import com.belnonex.xml.xbrl.dashboard.menu.OpenBrowserMenuItemInfo;
import com.belnonex.xml.xbrl.dashboard.model.RootInstanceElementModel;
import com.belnonex.xml.xbrl.dashboard.res.DashboardResourceKeys;
import com.belnonex.xml.xbrl.dashboard.table.DashboardValueColumn;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.AbstractPopupMenuExtensionPoint;
import com.belnonex.xml.xbrl.framework.common.plugin.PopupMenuExtension;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DefaultColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DefaultHeaderColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.DefaultInstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.InstanceSheetFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableValueSearcher;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.PasteException;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.TableSettingModel;
import com.belnonex.xml.xbrl.inscrt2.panel.SearchPanel;
import com.belnonex.xml.xbrl.inscrt2.panel.TableSearcher;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteSupport;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.general.MultiLineLabel2;
import com.belnonex.xml.xbrl.swing.general.PopupMenuSupport;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.tool.dimension.CompositeHeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DefaultStructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.NotAllowdDimensionComponentManager;
import com.belnonex.xml.xbrl.tool.dimension.component.ConceptDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ExplicitDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.header.HeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.header.HeaderStringConverterDelegate;
import com.belnonex.xml.xbrl.tool.dimension.model.DimensionComponentCategoryLayoutModel;
import com.belnonex.xml.xbrl.tool.dimension.model.RenderingReportPageModel;
import com.belnonex.xml.xbrl.tool.dimension.model.RenderingReportTableModel;
import com.belnonex.xml.xbrl.tool.dimension.page.GeneralIntegratedViewHeaderStringConverter;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDimensionComponentCategoryPropertyManager;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocument;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;
import com.belnonex.xml.xbrl.tool.dimension.pane.DimensionalInstanceTableValueSearcher;
import com.belnonex.xml.xbrl.tool.dimension.pane.EditableDimensionalInstanceTablePane;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionLayoutMemento;
import com.belnonex.xml.xbrl.tool.dimension.table.DynamicCacheDimensionInstanceDataAccessor;
import com.belnonex.xml.xbrl.tool.dimension.table.HideEmptyRowAndColumnFilter;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.SpecialDataTypeManagerDefault;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * Builds on the inherited editable dimensional pane, reusing its table, sheet, scroll pane and the
 * row, column and page list panels, none of which are declared here.
 */
public class DashboardPageTablePane extends
		EditableDimensionalInstanceTablePane {

	/**
	 * Returned by getId and also used in init as the key under which ConfigurableComponentImpl is
	 * registered, so the saved hide-empty setting is stored under this id.
	 */
	public static final String ID = "dashboard.tablepane";

	/**
	 * Returned by the cell popup extension point's getId; extensions added through that point
	 * append their items to this pane's table popup.
	 */
	public static final String CELL_POPUP_EXTENSION_ID = "dashboard.table.cellpopupmenu";

	/**
	 * Outermost component, returned by getComponent in place of the inherited table component; the
	 * title panel sits at north and the table panel, which holds the search bar and the inherited
	 * component, sits in the center.
	 */
	private JPanel mainPanel;

	private MultiLineLabel2 titleLabel;

	/**
	 * The same instance that is passed to the superclass constructor; the constructor casts it
	 * back so setCurrentPage can tell it which page is current.
	 */
	private RenderingReportDimensionComponentCategoryPropertyManager propertyManager;

	private RenderingReportDocument reportDocument;

	private RenderingReportPage currentPage;

	/**
	 * Maps each RenderingReportPage object to the layout saved when the user last left it; cleared
	 * whenever a page selection arrives from a different report document.
	 */
	private Map layoutMementos = new HashMap();

	/**
	 * When false, setCurrentPage skips saving the outgoing page's layout; it is set false for a
	 * new document or the empty page and back to true once a real page is shown.
	 */
	private boolean rememberLayout = true;

	private DefaultMenuItemInfo quickReportMenu;

	private CopyTableMenuItemInfo copyTableMenu;

	private OpenBrowserMenuItemInfo openBrowserMenu;

	private JPopupMenu popupMenu;

	private SearchPanel searchPanel;

	private JToggleButton searchToggle;

	private HeaderStringConverterDelegate headerConverter;

	private TableCellPopupMenuExtensionPoint cellPopupExtensionPoint;

	/**
	 * Page with an empty title and no row, column or page categories, shown when a selection event
	 * carries no page, so currentPage stays non-null afterwards.
	 */
	private RenderingReportPage emptyPage;

	/**
	 * Filter installed on the sheet only while the hide-empty menu state is on; a null filter is
	 * installed otherwise.
	 */
	private InstanceSheetFilter emptyFilter;

	private DashboardValueColumn valueColumn;

	/**
	 * Its check state decides whether empty rows and columns are hidden; ConfigurableComponentImpl
	 * persists it under the key "hideEmptyRowColumn".
	 */
	protected HideEmptyRowsColumnsMenuItemInfo hideEmptyRowColumnMenu = new HideEmptyRowsColumnsMenuItemInfo();

	/**
	 * Deferred selection actions. eventOccurred pushes one when a page selection carries a
	 * selection object, and each LAYOUT_CHANGED event pops only the newest one; every access
	 * synchronizes on the stack itself.
	 */
	private Stack pendingSelections = new Stack();

	static {
		// Registers both resource bundles once, when the class loads, so every MessageCreator
		// lookup made in the constructor and init already resolves these keys.
		MessageCreator.addResourceBundle(DimensionToolResourceKeys.RESOURCE_NAME,
				DashboardPageTablePane.class.getClassLoader());
		MessageCreator.addResourceBundle(DashboardResourceKeys.RESOURCE_NAME,
				DashboardPageTablePane.class.getClassLoader());
	}

	/**
	 * Builds the column layout, panels, search bar, popup menu, empty page and filter; menu bar
	 * items, the extension point and the configurable component need getParent and are added later
	 * in init.
	 */
	public DashboardPageTablePane(boolean editable) {
		super(editable,
				new RenderingReportDimensionComponentCategoryPropertyManager());
		table.setDisplayPartOfLongText(true);

		// The instance element group holds only the value column, which is kept in a field so
		// formula results can be pushed into it later.
		DefaultColumnGroup columnGroup = new DefaultColumnGroup();
		columnGroup.setHeaderColumnGroup(new DefaultHeaderColumnGroup());
		DefaultInstanceElementColumnGroup ieColumnGroup = new DefaultInstanceElementColumnGroup();
		valueColumn = new DashboardValueColumn();
		ieColumnGroup.add(valueColumn);
		columnGroup.setInstanceElementColumnGroup(ieColumnGroup);
		tableModel.setColumnGroup(columnGroup);

		propertyManager = (RenderingReportDimensionComponentCategoryPropertyManager) getPropertyManager();

		mainPanel = new JPanel(new BorderLayout());

		JPanel tablePanel = new JPanel(new BorderLayout());
		mainPanel.add(tablePanel);
		// Uses super.getComponent because this class overrides getComponent to return mainPanel;
		// calling the override here would add the panel to itself.
		tablePanel.add(super.getComponent());

		// The dimensional searcher is listed before the plain instance searcher, and SearchPanel
		// receives them in that order.
		TableSearcher[] searchers = new TableSearcher[] {
				new DimensionalInstanceTableValueSearcher(table),
				new InstanceTableValueSearcher(table) };
		searchPanel = new SearchPanel(searchers);
		searchPanel.setPreferredSize(new Dimension(250, 30));

		tablePanel.add(searchPanel, BorderLayout.NORTH);
		searchPanel.setVisible(false);

		JPanel titlePanel = new JPanel(new BorderLayout());
		titlePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

		titleLabel = new MultiLineLabel2();
		// Copies a default JLabel's font so the multi-line title matches ordinary labels.
		titleLabel.setFont(new JLabel().getFont());

		titleLabel.addComponentListener(new ComponentListener() {

			public void componentHidden(ComponentEvent e) {

			}

			public void componentMoved(ComponentEvent e) {

			}

			// A resize can change how many lines the title wraps into, so the whole main panel is
			// validated again to give the title its new height.
			public void componentResized(ComponentEvent e) {
				titleLabel.invalidate();
				mainPanel.validate();
				mainPanel.revalidate();
				mainPanel.repaint();
			}

			public void componentShown(ComponentEvent e) {

			}

		});

		JScrollPane jp = new JScrollPane(titleLabel);
		jp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		titlePanel.add(titleLabel, BorderLayout.CENTER);

		// Clicking the toggle calls toggleSearchPanel, which shows or hides the search bar.
		searchToggle = new JToggleButton(MessageCreator
				.createMessage("dashboard.labelSearch"), false);
		searchToggle.setToolTipText(MessageCreator
				.createMessage("dashboard.labelShowSearchField"));
		searchToggle.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				toggleSearchPanel();
			}

		});
		mainPanel.add(titlePanel, BorderLayout.NORTH);

		JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 2));
		rightPanel.add(searchToggle);

		titlePanel.add(rightPanel, BorderLayout.EAST);

		// Serves only until the first page selection, when eventOccurred replaces it with the
		// report document's own accessor.
		dataAccessor = new DynamicCacheDimensionInstanceDataAccessor();

		copyTableMenu = new CopyTableMenuItemInfo();
		copyTableMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo item) {
				copyWholeTableToClipboard();
			}
		});
		openBrowserMenu = new OpenBrowserMenuItemInfo();
		openBrowserMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo item) {
				openCellInBrowser();
			}
		});
		popupMenu = new JPopupMenu();
		// Constructing the copy support adds the copy, cut and paste items to popupMenu and binds
		// it to the table; the object itself is not kept.
		new InstanceTableCopySupport(popupMenu);

		// Appends a separator, the whole-table copy item, another separator and the
		// open-in-browser item after the copy support's items.
		DefaultPopupMenuCreator menuCreator = new DefaultPopupMenuCreator();
		menuCreator.addSeparator();
		menuCreator.addMenuItem(copyTableMenu);
		menuCreator.addSeparator();
		menuCreator.addMenuItem(openBrowserMenu);
		menuCreator.addToPopupMenu(popupMenu);
		// Binds the same popup to the table so updatePopupMenu runs before it is shown.
		new TablePopupMenuSupport(popupMenu);

		emptyPage = new RenderingReportPage("");
		emptyPage.setTitle("");
		emptyPage.setRowCategories(new DimensionComponentCategory[0]);
		emptyPage.setColumnCategories(new DimensionComponentCategory[0]);
		emptyPage.setPageCategories(new DimensionComponentCategory[0]);

		emptyFilter = new HideEmptyRowAndColumnFilter();

	}

	public void init() {
		// Must run after construction, since it needs getParent for option, menu, extension and
		// configuration managers.
		super.init();
		setDisplayName(MessageCreator.createMessage("dimensiontool.labelTable")); //$NON-NLS-1$
		FindOptionModel model = (FindOptionModel) getParent()
				.getOptionManager().getOptionModel(FindOptionModel.TYPE);
		if (model != null) {
			searchPanel.setUseRegexp(model.isUseRegexp());
		}

		DefaultMenuProvider provider = new DefaultMenuProvider();

		EditMenuInfo editMenu = new EditMenuInfo();
		provider.addMenu(editMenu);
		editMenu.addChild(copyTableMenu);

		ViewMenuInfo viewMenu = new ViewMenuInfo();
		provider.addMenu(viewMenu);
		// Hiding empty rows and columns is on by default; loadProperties overrides this when a
		// saved value exists.
		hideEmptyRowColumnMenu.setState(true);
		hideEmptyRowColumnMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo item) {
				hideEmptyFilterEnabledChanged();
			}
		});

		viewMenu.addChild(hideEmptyRowColumnMenu);

		ToolMenuInfo toolMenu = new ToolMenuInfo();
		provider.addMenu(toolMenu);
		quickReportMenu = new DefaultMenuItemInfo("dashboard.menu.quickreport");
		quickReportMenu.setMenuString(MessageCreator
				.createMessage("dashboard.menuQuickReport"));
		quickReportMenu.setMnemonic(KeyEvent.VK_Q);
		quickReportMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo item) {
				quickReport();
			}
		});
		toolMenu.addChild(quickReportMenu);
		// Contributes the edit, view and tool menu additions to the parent's menu bar.
		getParent().getMenuManager().addMenuProvider(provider);

		cellPopupExtensionPoint = new TableCellPopupMenuExtensionPoint();
		// Created here rather than in the constructor because it must be registered with the
		// parent.
		getParent().addExtensionPoint(cellPopupExtensionPoint);

		setSelectElementMenuVisible(false);

		// Applies the default hide-empty state to the sheet; no event is broadcast yet because
		// dimensionCategoryChanged returns early while there is no current page.
		hideEmptyFilterEnabledChanged();

		// Registered after the hide-empty menu item is configured, because loadProperties reads
		// and writes that item's state.
		getParent().getConfigurableComponentManager()
				.addConfiguableComponent(ID, new ConfigurableComponentImpl());
	}

	public String getId() {
		return ID;
	}

	protected void contextChanged() {

	}

	protected DimensionComponentCategory[] getAnalyzedCategories() {
		return null;
	}

	protected NotAllowdDimensionComponentManager getNotAlloedDimensionComponentManager() {
		return null;
	}

	/**
	 * Creates a fresh pane with the same editable flag; layout mementos and the current page are
	 * not carried over.
	 */
	public EditorCore newInstance() {
		return new DashboardPageTablePane(isEditable());
	}

	public Component getComponent() {
		return mainPanel;
	}

	public RenderingReportPage getCurrentPage() {
		return currentPage;
	}

	/**
	 * Switches the table to a page. The outgoing layout is saved, the page becomes current and its
	 * title is shown. A layout memento is then chosen: the saved one unless forceToInitializeTable
	 * is set, otherwise one built from the page's own stored definition. The memento is applied to
	 * the page's categories, and if that reports no change the categories are initialized directly
	 * from the page.
	 */
	public void setCurrentPage(RenderingReportPage page,
			boolean forceToInitializeTable) {
		// Must happen before currentPage is overwritten, because rememberCurrentLayout stores the
		// memento under the current page.
		if (rememberLayout) {
			rememberCurrentLayout();
		}

		// The label role is set before any categories are applied, so headers built afterwards use
		// the new page's role.
		scrollPane.getHeaderStringConverter().setLabelXLinkRole(
				page.getLabelXLinkRole());

		// Only a forced reload of the page already shown refreshes the selectors of the three list
		// panels.
		if (this.currentPage == page && forceToInitializeTable) {
			rowListPanel.updateSelectors();
			colListPanel.updateSelectors();
			pageListPanel.updateSelectors();
		}

		this.currentPage = page;
		propertyManager.setCurrentPage(page);
		updateTitle();
		DimensionLayoutMemento memento = null;

		// A forced switch ignores any saved memento, so the page returns to its stored definition.
		if (!forceToInitializeTable) {
			memento = (DimensionLayoutMemento) layoutMementos.get(page);
		}

		if (memento == null) {
			memento = createLayoutMemento(page);
		}
		boolean changed = false;
		if (memento != null) {
			// Concatenates row, column and page categories in that order. For example, 2 row, 1
			// column and 0 page categories give a 3-element array with the rows at 0 and 1 and the
			// column at 2.
			DimensionComponentCategory[] categories = new DimensionComponentCategory[page
					.getRowCategories().length
					+ page.getColumnCategories().length
					+ page.getPageCategories().length];
			System.arraycopy(page.getRowCategories(), 0, categories, 0, page
					.getRowCategories().length);
			System.arraycopy(page.getColumnCategories(), 0, categories, page
					.getRowCategories().length, page.getColumnCategories().length);
			System.arraycopy(page.getPageCategories(), 0, categories, page
					.getRowCategories().length
					+ page.getColumnCategories().length, page
					.getPageCategories().length);

			changed = changeLayoutByMemento(categories, memento);
		}

		if (!changed) {
			initializeDimensionCategories(page.getRowCategories(), page
					.getColumnCategories(), page.getPageCategories());
		}

		// Scrolls to the top-left cell so each newly shown page starts at its origin.
		table.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
		titleLabel.invalidate();
		mainPanel.validate();
		mainPanel.revalidate();
		mainPanel.repaint();
	}

	/**
	 * Builds the title text from the page title and a role URI, taken from the primary item when
	 * there is one and from the page otherwise. The view type chooses the combination; any other
	 * type, or no editor view, keeps the title alone. For example, with view type 2, role "r" and
	 * title "t", the text is "r\nt", and when role and title are equal the text is shown only
	 * once.
	 */
	private void updateTitle() {
		if (currentPage == null) {
			return;
		}
		String title = currentPage.getTitle();
		String roleUri;
		if (currentPage.getPrimaryItem() != null) {
			roleUri = currentPage.getPrimaryItem().getXLinkRole();
		} else {
			roleUri = currentPage.getXLinkRole();
		}

		String txt = title;
		if (editorView != null) {
			switch (editorView.getXLinkRoleViewType()) {
			// role only
			case 0:
				txt = roleUri;
				break;
			// role, then title
			case 2:
				if (!roleUri.equals(title)) {
					txt = roleUri + "\n" + title;
				}
				break;
			// title, then role
			case 3:
				if (!roleUri.equals(title)) {
					txt = title + "\n" + roleUri;
				}
				break;
			default:
				break;
			}
		}

		titleLabel.setText(txt);
		// Clearing the preferred size makes the label compute its height from the new text.
		titleLabel.setPreferredSize(null);
		titleLabel.invalidate();

		mainPanel.validate();
	}

	/**
	 * Overwrites any earlier memento for the same page; does nothing before the first page is
	 * shown.
	 */
	private void rememberCurrentLayout() {
		if (currentPage != null) {
			DimensionLayoutMemento memento = createCurrentLayoutMemento();
			layoutMementos.put(currentPage, memento);
		}
	}

	/**
	 * Builds a memento from the page's stored definition rather than from the current table:
	 * category ids for each axis, each category's property, and header widths only when the page
	 * has them.
	 */
	private DimensionLayoutMemento createLayoutMemento(RenderingReportPage page) {
		DimensionLayoutMemento memento = new DimensionLayoutMemento();

		memento.setRowCategoryIds(createCategoryIdArray(page
				.getRowCategories()));
		memento.setColumnCategoryIds(createCategoryIdArray(page
				.getColumnCategories()));
		memento.setPageCategoryIds(createCategoryIdArray(page
				.getPageCategories()));

		DimensionComponentCategory[] allCategories = page.getAllCategories();

		for (int j = 0; j < allCategories.length; j++) {
			DimensionComponentCategory category = allCategories[j];
			memento.setCategoryProperty(category, page.getProperty(category));
		}

		if (page.getRowHeaderWidths() != null) {
			memento.setRowHeaderWidths(page.getRowHeaderWidths());
		}
		if (page.getColumnHeaderWidths() != null) {
			memento.setColumnHeaderWidths(page.getColumnHeaderWidths());
		}

		return memento;
	}

	/**
	 * Flips the search bar's visibility and sets the tooltip to describe what the next click will
	 * do.
	 */
	private void toggleSearchPanel() {
		if (searchPanel.isVisible()) {
			searchPanel.setVisible(false);
			searchToggle.setToolTipText(MessageCreator
					.createMessage("dashboard.labelShowSearchField"));
		} else {
			searchPanel.setVisible(true);
			searchToggle.setToolTipText(MessageCreator
					.createMessage("dashboard.labelHideSearchField"));
		}
		searchPanel.invalidate();
		mainPanel.validate();
		mainPanel.revalidate();
		mainPanel.repaint();
	}

	/**
	 * Nothing happens before any page is shown. After the superclass handles the change, writing
	 * the layout into the page and broadcasting RENDERING_TABLE_CHANGED are deferred to the Swing
	 * event queue, so they run after the current event has finished.
	 */
	protected void dimensionCategoryChanged() {
		if (currentPage == null) {
			return;
		}

		super.dimensionCategoryChanged();

		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				storeCurrentPageCategories();
				getParent().getModelEventManager().dispatchModelEvent(
						DashboardPageTablePane.this,
						new RenderingReportTableModel(),
						RenderingReportTableModel.RENDERING_TABLE_CHANGED);
			}

		});

	}

	/**
	 * Writes the list panels' current categories back into the page object so the layout stays
	 * with the page; the page's header widths are replaced only when the current layout provides
	 * them.
	 */
	private void storeCurrentPageCategories() {
		if (currentPage == null) {
			return;
		}
		currentPage.setRowCategories(rowListPanel.getCategories());
		currentPage.setColumnCategories(colListPanel.getCategories());
		currentPage.setPageCategories(pageListPanel.getCategories());

		DimensionLayoutMemento memento = createCurrentLayoutMemento();
		if (memento.getRowHeaderWidths() != null) {
			currentPage.setRowHeaderWidths(memento.getRowHeaderWidths());
		}
		if (memento.getColumnHeaderWidths() != null) {
			currentPage.setColumnHeaderWidths(memento.getColumnHeaderWidths());
		}
	}

	/**
	 * Combines the first component from the page list panel with the page's fixed component. With
	 * neither it returns null, with one it returns that one (the fixed one wrapped in a structured
	 * component), and with both it returns a composite with the panel's component first.
	 * currentPage must be non-null here.
	 */
	protected HeaderDimensionComponent getPageDimensionComponent() {
		DimensionComponentIterator it = pageListPanel
				.getDimensionComponentIterator();
		HeaderDimensionComponent dc = null;
		if (it != null && it.hasNext()) {
			dc = it.next();
		}

		if (currentPage.getFixedDimensionComponent() != null) {
			if (dc == null) {
				dc = new DefaultStructuredDimensionComponent(currentPage
						.getFixedDimensionComponent());
			} else {
				DefaultStructuredDimensionComponent dc2 = new DefaultStructuredDimensionComponent(
						currentPage.getFixedDimensionComponent());
				dc = new CompositeHeaderDimensionComponent(dc, dc2);
			}
		}

		return dc;
	}

	/**
	 * Checks each event type in turn, so one event can match several branches; the superclass
	 * handler always runs last.
	 */
	public void eventOccurred(Object source, Model model, ModelEventType type) {

		// A loaded instance supplies both the root element for the table and the formula results
		// shown in the value column.
		if (type
				.isEventTypeSupported(RootInstanceElementModel.ROOT_INSTANCE_ELEMENT_LOADED)) {
			final RootInstanceElementModel rieModel = (RootInstanceElementModel) model;
			setInstance(rieModel.getRootInstanceElement());
			setFormulaResults(rieModel.getFormulaResultSet());
		}

		// Page selections sent by this pane itself are ignored.
		if (source != this
				&& type
						.isEventTypeSupported(RenderingReportPageModel.REPORT_PAGE_SELECTION_CHANGED)) {
			final RenderingReportPageModel pageModel = (RenderingReportPageModel) model;

			// A first or different report document discards all saved layouts, and clearing
			// rememberLayout stops setCurrentPage below from saving the outgoing page under the
			// old document.
			if (reportDocument == null
					|| (reportDocument != null && reportDocument != pageModel
							.getReportDocument())) {
				layoutMementos.clear();
				rememberLayout = false;
			}

			// The header converter's delegate is swapped only for the first document or when the
			// document's converter differs, and the editor view is applied again after each swap.
			if (reportDocument == null
					|| headerConverter.getDelegate() != pageModel
							.getReportDocument().getHeaderStringConverter()) {
				headerConverter.setDelegate(pageModel.getReportDocument()
						.getHeaderStringConverter());
				headerConverter.setEditorView(editorView);
			}

			reportDocument = pageModel.getReportDocument();
			setDataAccessor(reportDocument.getDataAccessor());

			if (pageModel.getReportPage() != null) {
				setCurrentPage(pageModel.getReportPage(), pageModel
						.isForceToInitializeTable());
				// Turned back on after the switch, so leaving this page later saves its layout.
				rememberLayout = true;
				quickReportMenu.setEnabled(true);
				copyTableMenu.setEnabled(true);

				// The selection is not made now. It is queued and runs on the Swing event queue
				// after the next LAYOUT_CHANGED event, reading the selection object and force flag
				// from the model at that time.
				if (pageModel.getSelectionObject() != null) {
					synchronized (pendingSelections) {
						pendingSelections.push(new Runnable() {
							public void run() {
								selectObject(pageModel.getSelectionObject(),
										pageModel.isForceToInitializeTable());
							}
						});
					}
				}
			} else {
				// Without a page, the empty page is shown and both the quick report and
				// whole-table copy items are disabled.
				setCurrentPage(emptyPage, pageModel
						.isForceToInitializeTable());
				rememberLayout = false;
				quickReportMenu.setEnabled(false);
				copyTableMenu.setEnabled(false);
			}
		}

		if (type
				.isEventTypeSupported(DimensionComponentCategoryLayoutModel.LAYOUT_CHANGED)) {
			synchronized (pendingSelections) {
				if (!pendingSelections.isEmpty()) {
					// Only the newest pending selection runs for each layout event; older entries
					// wait for later layout events.
					SwingUtilities.invokeLater((Runnable) pendingSelections
							.pop());
				}
			}
		}

		if (source != this
				&& type
						.isEventTypeSupported(RenderingReportPageModel.UPDATE_CURRENT_PAGE_INFORMATION)) {
			// Another component asked for the current page's layout to be written back into the
			// page.
			storeCurrentPageCategories();
		}
		if (model.isModelTypeSupported(TableSettingModel.TYPE)) {
			tableSetting = ((TableSettingModel) model).getTableSetting();
		}

		if (model.isModelTypeSupported(FindOptionModel.TYPE)) {
			FindOptionModel findModel = (FindOptionModel) model;
			searchPanel.setUseRegexp(findModel.isUseRegexp());
		}
		// Recalculating the instance refreshes the sheet's values.
		if (type.isEventTypeSupported(InstanceModel.INSTANCE_CALCULATED)) {
			sheet.updateData();
		}
		if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOAD_COMPLETED)) {
			if (currentPage != null) {
				// Re-shows the current page without force. Because its layout is saved first, the
				// same layout is reapplied to the newly loaded data.
				setCurrentPage(currentPage, false);
			}
		}
		super.eventOccurred(source, model, type);
	}

	/**
	 * A page chosen through the selection manager is switched to without force, and its selection
	 * object runs directly on the event queue rather than waiting for a layout event.
	 */
	public void modelSelectionChanged(Object source, Model model) {

		if (model.isModelTypeSupported(RenderingReportPageModel.TYPE)) {
			final RenderingReportPageModel pageModel = (RenderingReportPageModel) model;

			if (pageModel.getReportPage() != null) {

				setCurrentPage(pageModel.getReportPage(), false);

				if (pageModel.getSelectionObject() != null) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							selectObject(pageModel.getSelectionObject(), false);
						}
					});
				}
			}
		}

		// Element declaration selections from other components are followed only while
		// throwEventsFromSelf is zero.
		if (throwEventsFromSelf == 0) {
			if (source != this && model.isModelTypeSupported(ElementDeclModel.TYPE)) {
				ElementDeclModel declModel = (ElementDeclModel) model;
				if (declModel.getElementDecl() != null) {
					selectObject(declModel.getElementDecl(), false);
				}
			}
		} 

		super.modelSelectionChanged(source, model);
	}

	/**
	 * Searches for the object starting at the selected cell, or at the top-left cell when nothing
	 * is selected, through to the last row, then wraps to the rows above the start row. For
	 * example, with 10 rows and cell (5, 2) selected, rows 5 to 9 are searched first (row 5 from
	 * column 2, later rows from column 0), then rows 0 to 4. Returns at once on an empty table.
	 */
	public synchronized void selectObject(Object obj,
			boolean forceToInitializeTable) {

		if (table == null || table.getColumnCount() < 1
				|| table.getRowCount() < 1) {
			return;
		}

		int startRow = 0;
		if (table.getSelectedRow() != -1) {
			startRow = table.getSelectedRow();
		}
		int endRow = table.getRowCount();

		int startCol = table.getSelectedColumn();
		if (startCol == -1) {
			startCol = 0;
		}

		if (selectCellMatching(obj, sheet, startRow, endRow, startCol)) {
			return;
		}

		if (selectCellMatching(obj, sheet, 0, startRow, 0)) {
			return;
		}
	}

	/**
	 * Returns true when a match is found, or immediately for a dimension item declaration so the
	 * caller stops searching. A UserElement is matched by identity against each cell's element. An
	 * ElementDecl matched as a cell's concept selects that cell; matched as an explicit domain
	 * member, it clears the table selection, scrolls to the cell and fires an ElementDeclModel
	 * selection instead. Any other object scans without matching and returns false.
	 */
	private synchronized boolean selectCellMatching(Object ud,
			HeaderInstanceSheet sheet, int startRow, int endRow, int startCol) {

		UserElement item = ud instanceof UserElement ? (UserElement) ud : null;
		ElementDecl decl = ud instanceof ElementDecl ? (ElementDecl) ud : null;

		if (decl != null
				&& DimensionalTaxonomyUtils.isDimensionItem(decl)) {
			return true;
		}

		// Columns are counted on the sheet, but each cell is also checked against the table's row
		// and column counts, and cells outside the table are skipped.
		int endCol = sheet.getColumnCount();
		for (int row = startRow; row < endRow; row++) {
			for (int col = startCol; col < endCol; col++) {
				if (row < table.getRowCount() && col < table.getColumnCount()) {
					if (item != null) {
						if (sheet.getValue(row, col).getUserElement() == item) {
							table.setRowSelectionInterval(row, row);
							table.setColumnSelectionInterval(col, col);
							Rectangle rect = table.getCellRect(row, col, true);
							table.scrollRectToVisible(rect);
							return true;
						}
					} else if (decl != null) {
						Collection dcs = getDimensionComponentsAt(row, col);
						ConceptDimensionComponent cdc = (ConceptDimensionComponent) findDimensionComponent(
								dcs, ConceptDimensionComponent.class);
						if (cdc != null && cdc.getElementDecl() == decl) {
							table.setRowSelectionInterval(row, row);
							table.setColumnSelectionInterval(col, col);
							Rectangle rect = table.getCellRect(row, col, true);
							table.scrollRectToVisible(rect);
							return true;
						}
						ExplicitDomainMemberDimensionComponent edmdc = (ExplicitDomainMemberDimensionComponent) findDimensionComponent(
								dcs, ExplicitDomainMemberDimensionComponent.class);
						if (edmdc != null && edmdc.getMemberElementDecl() == decl) {
							table.clearSelection();
							Rectangle rect = table.getCellRect(row, col,
									true);
							table.scrollRectToVisible(rect);

							ElementDeclModel model = new ElementDeclModel(
									decl);
							getParent().getModelSelectionManager()
									.fireModelSelectionChanged(this, model);
							return true;
						}
					}
					// following rows are searched from the first column
					startCol = 0;
				}
			}
		}

		return false;
	}

	/**
	 * The value column uses the result set when rendering, so the table is revalidated and
	 * repainted to show the new results.
	 */
	private void setFormulaResults(FormulaResultSet frs) {
		valueColumn.setFormulaResultSet(frs);
		table.revalidate();
		table.repaint();
	}

	/**
	 * Returns the first component whose class is type or a subclass of it, or null when none
	 * matches or the collection is empty.
	 */
	private DimensionComponent findDimensionComponent(Collection dcs,
			Class type) {
		Iterator it = dcs.iterator();
		while (it.hasNext()) {
			DimensionComponent dc = (DimensionComponent) it.next();
			if (type.isAssignableFrom(dc.getClass())) {
				return dc;
			}
		}
		return null;
	}

	/**
	 * The search panel and the title both follow the new view; the title depends on the view's
	 * role display type.
	 */
	protected void editorViewChanged(EditorView view) {
		super.editorViewChanged(view);
		searchPanel.setEditorView(view);

		updateTitle();
	}

	/**
	 * Persists the hide-empty setting as the property "hideEmptyRowColumn".
	 */
	private class ConfigurableComponentImpl implements
			ConfigurableComponent {
		/*
		 * (non-Javadoc)
		 * 
		 * @see com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent#saveProperties(int,
		 *      com.belnonex.xml.xbrl.util.property.ConfigProperties)
		 */
		public void saveProperties(int version, ConfigProperties properties) {
			properties.setProperty("hideEmptyRowColumn",
					hideEmptyRowColumnMenu.getState());
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent#loadProperties(int,
		 *      com.belnonex.xml.xbrl.util.property.ConfigProperties)
		 */
		public void loadProperties(int version, ConfigProperties properties) {
			// A missing property falls back to the default on state; otherwise Boolean.valueOf
			// yields true only for "true" in any letter case, so any other string turns hiding
			// off. The result is then applied to the sheet.
			String b = (String) properties.getProperty("hideEmptyRowColumn");
			if (b == null) {
				hideEmptyRowColumnMenu.setState(true);
			} else {
				hideEmptyRowColumnMenu.setState(Boolean.valueOf(b));
			}
			hideEmptyFilterEnabledChanged();
		}
	}

	/**
	 * Clears the update flags on the table, sheet and scroll pane, then switches empty-column
	 * hiding and the sheet filter together. It tells the three list panels whether to ignore
	 * members that are not present, and finally runs dimensionCategoryChanged so the page stores
	 * and broadcasts the result.
	 */
	protected void hideEmptyFilterEnabledChanged() {
		boolean state = hideEmptyRowColumnMenu.getState();
		
		table.setNeedToUpdate(false);
		sheet.setNeedToUpdate(false);
		scrollPane.setNeedToUpdate(false);
		
		if (state) {
			sheet.setEmptyColumnHidden(true);
			sheet.setFilter(emptyFilter);
		} else {
			sheet.setEmptyColumnHidden(false);
			sheet.setFilter(null);
		}

		rowListPanel.setIgnoreNotPresentMembers(state);
		colListPanel.setIgnoreNotPresentMembers(state);
		pageListPanel.setIgnoreNotPresentMembers(state);
		
		dimensionCategoryChanged();
	}

	/**
	 * Keeps the delegate in headerConverter so eventOccurred can later point it at each report
	 * document's converter; the field stays null until this factory method runs.
	 */
	protected HeaderStringConverter createHeaderStringConverter() {
		headerConverter = new HeaderStringConverterDelegate(
				new GeneralIntegratedViewHeaderStringConverter());
		return headerConverter;
	}

	/**
	 * Opens the selected cell's value in the configured browser, only for an Item with a specified
	 * value. The text is written as UTF-8 to a uniquely named .html file in the config directory's
	 * temp folder, which is created if missing. It returns without opening anything when browser
	 * use is off, and I/O errors are shown in a message dialog.
	 */
	private void openCellInBrowser() {
		if (userElemModel == null) {
			return;
		}
		UserElement ud = userElemModel.getUserElement();

		if (ud == null) {
			return;
		}

		if (!(ud instanceof Item)) {
			return;
		}

		String source = ((Item) ud).getSpecifiedValue();
		if (source == null) {
			return;
		}

		// The check is case-insensitive because of toLowerCase; a fragment such as "<p>x</p>" is
		// wrapped in a page that declares UTF-8, while text already containing a "<BODY" tag is
		// written unchanged.
		if (source.toLowerCase().indexOf("<body") == -1) { //$NON-NLS-1$
			StringBuffer buf = new StringBuffer();
			buf
					.append("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"></head><body>"); //$NON-NLS-1$
			buf.append(source);
			buf.append("</body></html>"); //$NON-NLS-1$
			source = buf.toString();
		}

		String tempPath = getParent().getParent().getConfigDirectoryPath()
				+ File.separator + "temp"; //$NON-NLS-1$

		File dir = new File(tempPath);

		if (!dir.exists()) {
			dir.mkdirs();
		}

		BrowserOptionModel model = (BrowserOptionModel) getParent()
				.getOptionManager().getOptionModel(BrowserOptionModel.TYPE);
		BrowserSetting setting = model.getBrowserSetting();

		if (!setting.isUseBrowser()) {
			return;
		}

		try {
			File tempFile = File.createTempFile("inscrt", ".html", dir); //$NON-NLS-1$ //$NON-NLS-2$

			PrintWriter writer = new PrintWriter(new OutputStreamWriter(
					new FileOutputStream(tempFile), "utf-8")); //$NON-NLS-1$
			writer.println(source);
			writer.flush();
			writer.close();

			SwingUtils.openBrowser(SwingUtils.getFrameAncestor(getComponent()),
					setting, tempFile.getAbsolutePath());

			// The file is kept until the JVM exits, so the browser can still read it after this
			// method returns.
			tempFile.deleteOnExit();
		} catch (IOException e) {
			MessageDialog.showMessageDialog(SwingUtils
					.getFrameAncestor(getComponent()), e.getMessage(), 0);
		}
	}

	/**
	 * Supplies copy and paste for the table popup. Keyboard shortcuts are switched off here, and
	 * the cut and paste items are hidden when the pane is not editable.
	 */
	private class InstanceTableCopySupport extends CutAndPasteSupport implements
			CutAndPasteHandler {
		/**
		 * Constructor for InstanceTableCopySupport.
		 * 
		 * @param popupMenu
		 */
		public InstanceTableCopySupport(JPopupMenu popupMenu) {
			super(table, popupMenu);
			setCutAndPasteHandler(this);
			setKeyEnabled(false);
			if (!editable) {
				cutMenuItem.setVisible(false);
				pasteMenuItem.setVisible(false);
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler#canCopy()
		 */
		public boolean canCopy() {
			// Copying requires copyAvailable, which updatePopupMenu sets, plus a selected row and
			// column.
			if (table == null) {
				return false;
			}
			if (!copyAvailable) {
				return false;
			}

			int selectedRow = table.getSelectedRow();
			int selectedCol = table.getSelectedColumn();

			return selectedRow != -1 && selectedCol != -1;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler#canCut()
		 */
		public boolean canCut() {
			// Cutting is never offered, and cut() does nothing.
			return false;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler#canPaste()
		 */
		public boolean canPaste() {
			// Pasting requires pasteAvailable and clipboard content in a flavor the table's
			// transfer handler can import.
			if (!pasteAvailable) {
				return false;
			}

			Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable tran = cb.getContents(null);
			if (tran == null) {
				return false;
			}

			return table.getTransferHandler().canImport(table,
					tran.getTransferDataFlavors());

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler#copy()
		 */
		public void copy() {
			Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
			// Exports the current selection through the table's own transfer handler.
			table.getTransferHandler().exportToClipboard(table, cb,
					TransferHandler.COPY);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler#cut()
		 */
		public void cut() {

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler#paste()
		 */
		public void paste() {
			Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable tran = cb.getContents(null);
			if (tran == null) {
				return;
			}

			try {
				table.getTransferHandler().importData(table, tran);
			} catch (PasteException ex) {
				// A rejected paste is reported in a message dialog instead of being thrown.
				MessageDialog.showMessageDialog(getRootWindow(), ex
						.getMessage(), 0);
			}
		}

		protected void showPopupMenu(MouseEvent me) {
			// Refreshes item states before the menu is shown.
			updatePopupMenu(me);
			super.showPopupMenu(me);
		}
	}

	/**
	 * Prepares the popup for a click. If the click falls outside the current selection, or nothing
	 * is selected and no modifier key is held, the selection moves to the clicked cell. Copy is
	 * enabled whenever something is selected. The browser item is enabled only for a single cell
	 * holding an Item of text block type with a specified value, and only when browser use is on.
	 * Each popup extension then updates its own items.
	 */
	protected void updatePopupMenu(MouseEvent me) {
		int selectedRow = table.getSelectedRowCount();
		int selectedCol = table.getSelectedColumnCount();

		if (me != null) {
			Point p = me.getPoint();
			int y = table.rowAtPoint(p);
			int x = table.columnAtPoint(p);
			if (selectedRow != 0 || selectedCol != 0 || me.isShiftDown()
					|| me.isControlDown()) {
				int[] selRows = table.getSelectedRows();
				int[] selCols = table.getSelectedColumns();
				boolean found = false;
				for (int i = 0; i < selRows.length; i++) {
					if (selRows[i] == y) {
						for (int j = 0; j < selCols.length; j++) {
							if (selCols[j] == x) {
								found = true;
								break;
							}
						}
						if (found) {
							break;
						}
					}
				}
				// For example, with rows 2 and 3 and columns 1 and 2 selected, a click on cell (5,
				// 1) is outside the selection, so only (5, 1) becomes selected and both counts are
				// treated as 1.
				if (!found) {
					selectedRow = 1;
					selectedCol = 1;
					if (y < table.getRowCount()) {
						table.setRowSelectionInterval(y, y);
					}
					if (x < table.getColumnCount()) {
						table.setColumnSelectionInterval(x, x);
					}
				}
			} else {
				if (y < table.getRowCount() && x < table.getColumnCount()) {
					table.setRowSelectionInterval(y, y);
					table.setColumnSelectionInterval(x, x);
				}
				selectedRow = 1;
				selectedCol = 1;
			}
		}

		copyAvailable = (selectedRow > 0 && selectedCol > 0);
		transferHandler.setCopyEnabled(copyAvailable);

		openBrowserMenu.setEnabled(false);
		if (selectedRow == 1 && selectedCol == 1) {
			int row = table.getSelectedRow();
			int col = table.getSelectedColumn();
			// Maps the table column to a sheet column; a negative mapping falls back to the first
			// sheet column.
			int sheetIndex = tableModel.getSheetColumnFromTableColumn(col);
			if (sheetIndex < 0) {
				sheetIndex = 0;
			}
			InstanceSheetValue value = sheet.getValue(row, sheetIndex);
			if (value != null) {
				UserElement ud = value.getUserElement();
				if (ud instanceof Item) {
					Item item = (Item) ud;
					if (item.getSpecifiedValue() != null) {
						ElementDecl decl = item.getElementDecl();
						if (SpecialDataTypeManagerDefault.getDefault()
								.isTextBlockItemType(decl)) {
							BrowserOptionModel model = (BrowserOptionModel) getParent()
									.getOptionManager().getOptionModel(
											BrowserOptionModel.TYPE);
							if (model != null
									&& model.getBrowserSetting()
											.isUseBrowser()) {
								openBrowserMenu.setEnabled(true);
							}
						}

					}
				}
			}
		}

		PopupMenuExtension[] extensions = cellPopupExtensionPoint
				.getPopupExtensions();
		// Every registered extension receives this pane and the table so it can update its own
		// items.
		for (int i = 0; i < extensions.length; i++) {
			extensions[i].updateMenus(this, table);
		}
	}

	private class TablePopupMenuSupport extends PopupMenuSupport {
		/**
		 * @param popupMenu
		 */
		TablePopupMenuSupport(JPopupMenu popupMenu) {
			super(table, popupMenu);

		}

		/**
		 * Always returns true, so the menu is shown once its items have been updated.
		 */
		protected boolean popupMenuShowing(MouseEvent me) {
			updatePopupMenu(me);
			return true;
		}
	}

	/**
	 * Extension point for popup menu items on the table cells.
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.PopupMenuExtension
	 */
	private class TableCellPopupMenuExtensionPoint extends
			AbstractPopupMenuExtensionPoint {
		/**
		 * Created only when the first extension is added.
		 */
		List extensionList;

		/**
		 * Starts empty and is only ever replaced by a fresh array, so both getters never return
		 * null.
		 */
		PopupMenuExtension[] extensionArray = new PopupMenuExtension[0];

		public String getId() {
			return CELL_POPUP_EXTENSION_ID;
		}

		/**
		 * Initializes the extension with this pane, rebuilds the array snapshot, then appends the
		 * extension's menu items after a separator in the shared table popup built in the
		 * constructor.
		 */
		public void addExtension(PopupMenuExtension extension) {
			extension.init(DashboardPageTablePane.this);

			if (extensionList == null) {
				extensionList = new ArrayList(2);
			}

			extensionList.add(extension);

			extensionArray = (PopupMenuExtension[]) extensionList
					.toArray(new PopupMenuExtension[extensionList.size()]);

			DefaultPopupMenuCreator menuCreator = new DefaultPopupMenuCreator(
					table);
			menuCreator.addSeparator();

			MenuItemInfo[] menuInfos = extension.getMenus();
			for (int i = 0; i < menuInfos.length; i++) {
				menuCreator.addMenuItem(menuInfos[i]);
			}
			menuCreator.addToPopupMenu(popupMenu);
		}

		public Object[] getExtensions() {
			return extensionArray;
		}

		/**
		 * Removing an extension has no effect; it stays in the list, the array and the popup.
		 */
		public void removeExtension(Object extension) {

		}

		public PopupMenuExtension[] getPopupExtensions() {
			return extensionArray;
		}
	}
}
