/*
 * Shows one page of a rendering report as a dimensional instance table, with a title label, a
 * search bar that can be toggled, and menus for copying the table, a quick report, opening
 * text-block values in a browser and hiding empty rows and columns. Model events drive it. A
 * page-selection event binds the report document's data accessor and header converter, then
 * setCurrentPage stores the outgoing page's layout in layoutMementos and lays out the incoming
 * page from a memento or from its own categories. User rearrangements are written back onto the
 * page later on the event thread and announced as a table-changed event. Selections that arrive
 * with a page change wait in pendingSelections until the next layout-changed event, so they search
 * the rebuilt table.
 */
package com.belnonex.xml.xbrl.dashboard.pane;

import com.belnonex.xml.xbrl.dashboard.formula.FormulaResultSet;
import com.belnonex.xml.xbrl.dashboard.menu.CopyTableMenuItemInfo;
import com.belnonex.xml.xbrl.dashboard.menu.HideEmptyRowsColumnsMenuItemInfo;
import com.belnonex.xml.xbrl.dashboard.menu.OpenBrowserMenuItemInfo;
import com.belnonex.xml.xbrl.dashboard.model.RootInstanceElementModel;
import com.belnonex.xml.xbrl.dashboard.res.DashboardResourceKeys;
import com.belnonex.xml.xbrl.dashboard.table.DashboardValueColumn;
import com.belnonex.xml.xbrl.dashboard.table.DashboardViewerTableCellRenderer;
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
import com.belnonex.xml.xbrl.inscrt.formula.FormulaResult;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultObjectMark;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMark;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.InstanceSheetFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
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
import com.belnonex.xml.xbrl.swing.grid.DefaultStyledSheet;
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
import com.belnonex.xml.xbrl.tool.dimension.pane.DimensionalInstanceTableElementDeclSearcher;
import com.belnonex.xml.xbrl.tool.dimension.pane.EditableDimensionalInstanceTablePane;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionLayoutMemento;
import com.belnonex.xml.xbrl.tool.dimension.table.DynamicCacheDimensionInstanceDataAccessor;
import com.belnonex.xml.xbrl.tool.dimension.table.HideEmptyRowAndColumnFilter;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.SpecialDataTypeManagerDefault;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * Table pane of Dashboard part.
 *
 */
public class DashboardPageTablePane extends EditableDimensionalInstanceTablePane {

  /**
   * Returned by getId and used as the key under which the configurable component that persists the
   * hide-empty setting is registered.
   */
  public static final String ID = "dashboard.tablepane";

  /**
   * Id of the extension point through which plugins add items to the cell popup menu.
   */
  public static final String CELL_POPUP_EXTENSION_ID = "dashboard.table.cellpopupmenu";

  /**
   * Component handed to hosts by getComponent: the title panel sits in the north, and the search
   * holder (search bar plus the inherited table component) fills the center.
   */
  private JPanel rootPanel;

  private MultiLineLabel2 pageTitleLabel;

  /**
   * Same object the constructor passes to the superclass, kept under its concrete type so
   * setCurrentPage can tell it which page is current.
   */
  private RenderingReportDimensionComponentCategoryPropertyManager propertyManager;

  /**
   * Document of the last page-selection event; switching to a different document clears all saved
   * layouts.
   */
  private RenderingReportDocument reportDocument;

  /**
   * Page on display; null until the first page is set, and several methods return early while it
   * is null.
   */
  private RenderingReportPage currentPage;

  /**
   * Maps a page to the DimensionLayoutMemento saved when it was left, so a later non-forced switch
   * back restores the user's arrangement instead of the page definition.
   */
  private Map layoutMementos = new HashMap();

  /**
   * When false, setCurrentPage does not store the outgoing layout. It is cleared on a document
   * change and for the placeholder page, so those layouts never enter layoutMementos, and it is
   * set again once a real page is shown.
   */
  private boolean saveLayoutEnabled = true;

  private DefaultMenuItemInfo quickReportMenuItem;

  private CopyTableMenuItemInfo copyTableMenuItem;

  private OpenBrowserMenuItemInfo openBrowserMenuItem;

  private JPopupMenu popupMenu;

  private SearchPanel searchPanel;

  private JToggleButton searchToggle;

  /**
   * Created in createHeaderStringConverter; its delegate is swapped to the current document's
   * converter whenever a page selection brings a different one.
   */
  private HeaderStringConverterDelegate headerConverterDelegate;

  private TableCellPopupMenuExtensionPoint cellPopupExtensionPoint;

  /**
   * Placeholder with an empty title and no categories, shown when a page-selection event carries
   * no page.
   */
  private RenderingReportPage emptyPage;

  /**
   * Installed on both view-mode sheets only while the hide-empty menu state is on.
   */
  private InstanceSheetFilter hideEmptyFilter;

  /**
   * Created lazily by createValueElementColumn and reused; it also holds the formula result set
   * that the renderer and the copied sheet use.
   */
  private DashboardValueColumn valueColumn;

  /**
   * Menu state that decides whether empty rows and columns are hidden; init sets it on, and
   * ConfigurableComponentImpl saves and restores it.
   */
  protected HideEmptyRowsColumnsMenuItemInfo hideEmptyRowColumnMenu
                   = new HideEmptyRowsColumnsMenuItemInfo();

  /**
   * Last-in-first-out queue of selection tasks waiting for a layout-changed event; every access
   * synchronizes on the stack itself, and each such event runs only the top task.
   */
  private Stack pendingSelections = new Stack();

  static {
    // Registers both resource bundles once, before any instance builds its labels, so
    // MessageCreator can resolve the dimensiontool and dashboard keys used below.
    MessageCreator.addResourceBundle(DimensionToolResourceKeys.RESOURCE_NAME,
                                     DashboardPageTablePane.class.getClassLoader());
    MessageCreator.addResourceBundle(DashboardResourceKeys.RESOURCE_NAME,
                                     DashboardPageTablePane.class.getClassLoader());
  }

  /**
   * Builds the Swing layout, search panel, title, popup menu and placeholder page; menu-bar items,
   * the extension point and configuration are added later in init, which needs a parent.
   */
  public DashboardPageTablePane(boolean editable) {
    super(editable,
          new RenderingReportDimensionComponentCategoryPropertyManager());

    setViewChangeEnabled(false);
    table.setDisplayPartOfLongText(true);
    // The cast holds because the superclass was just given this concrete type.
    propertyManager = (RenderingReportDimensionComponentCategoryPropertyManager)getPropertyManager();
    // Root-Panel
    rootPanel = new JPanel(new BorderLayout());

    JPanel searchHolder = new JPanel(new BorderLayout());
    rootPanel.add(searchHolder);

    // Uses the superclass component directly because getComponent is overridden here to return
    // rootPanel, which would otherwise be added into its own child.
    searchHolder.add(super.getComponent());

    // Two searchers, one matching element declarations and one matching cell values; the panel
    // stays hidden until the toggle button shows it.
    TableSearcher[] searchers = {new DimensionalInstanceTableElementDeclSearcher(table),
                                 new InstanceTableValueSearcher(table)};
    this.searchPanel = new SearchPanel(searchers);
    searchPanel.setPreferredSize(new Dimension(250, 30));
    searchHolder.add(searchPanel, BorderLayout.NORTH);
    searchPanel.setVisible(false);

    JPanel titlePanel = new JPanel(new BorderLayout());
    titlePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
    pageTitleLabel = new MultiLineLabel2();

    // Borrows a plain JLabel's font so the title matches ordinary label text.
    pageTitleLabel.setFont(new JLabel().getFont());
    pageTitleLabel.addComponentListener(new ComponentListener() {
      public void componentHidden(ComponentEvent e) {
      }

      public void componentMoved(ComponentEvent e) {
      }

      // When the title's size changes, for example because it wraps onto another line, the whole
      // root panel is laid out again so the table below moves to fit the new title height.
      public void componentResized(ComponentEvent e) {
        pageTitleLabel.invalidate();
        rootPanel.validate();
        rootPanel.revalidate();
        rootPanel.repaint();
      }

      public void componentShown(ComponentEvent e) {
      }
    });
    JScrollPane pane = new JScrollPane(pageTitleLabel);
    pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

    titlePanel.add(pageTitleLabel, BorderLayout.CENTER);

    searchToggle = new JToggleButton(MessageCreator.createMessage("dashboard.labelSearch"), false);
    searchToggle.setToolTipText(MessageCreator.createMessage("dashboard.labelShowSearchField"));
    searchToggle.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        toggleSearchPanel();
      }
    });
    rootPanel.add(titlePanel, BorderLayout.NORTH);

    JPanel togglePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 2));
    togglePanel.add(searchToggle);
    titlePanel.add(togglePanel, BorderLayout.EAST);

    // Default accessor; each page-selection event replaces it with the report document's own
    // accessor.
    dataAccessor = new DynamicCacheDimensionInstanceDataAccessor();

    copyTableMenuItem = new CopyTableMenuItemInfo();
    copyTableMenuItem.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo itemInfo) {
        copyWholeTableToClipboard();
      }
    });

    openBrowserMenuItem = new OpenBrowserMenuItemInfo();
    openBrowserMenuItem.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo itemInfo) {
        openValueInBrowser();
      }
    });

    // Resulting popup order: the cut, copy and paste items from InstanceTableCopySupport, a
    // separator, copy-table, a separator, open-in-browser; plugin items are appended later by the
    // extension point.
    popupMenu = new JPopupMenu();
    // Built only for its side effects: it adds its items to popupMenu and attaches itself to the
    // table.
    new InstanceTableCopySupport(popupMenu);
    DefaultPopupMenuCreator popupMenuCreator = new DefaultPopupMenuCreator();

    popupMenuCreator.addSeparator();
    popupMenuCreator.addMenuItem(copyTableMenuItem);
    popupMenuCreator.addSeparator();
    popupMenuCreator.addMenuItem(openBrowserMenuItem);
    popupMenuCreator.addToPopupMenu(popupMenu);

    // Hooks the mouse handling that calls updatePopupMenu before the popup appears, so item
    // enablement matches the clicked cell.
    new TablePopupMenuSupport(popupMenu);

    // Empty category arrays let setCurrentPage and createLayoutMemento handle the placeholder
    // without null checks.
    emptyPage = new RenderingReportPage("");
    emptyPage.setTitle("");
    emptyPage.setRowCategories(new DimensionComponentCategory[0]);
    emptyPage.setColumnCategories(new DimensionComponentCategory[0]);
    emptyPage.setPageCategories(new DimensionComponentCategory[0]);
    hideEmptyFilter = new HideEmptyRowAndColumnFilter();
  }

  /**
   * Called once the pane has a parent: registers the edit, view and tool menus, the cell popup
   * extension point and the configuration hook, then applies the initial hide-empty state.
   */
  public void init() {
    super.init();

    setDisplayName(MessageCreator.createMessage("dimensiontool.labelTable"));

    // Takes the regular-expression option from the current settings; later changes arrive through
    // eventOccurred.
    FindOptionModel optionModel = (FindOptionModel)getParent().getOptionManager().getOptionModel(FindOptionModel.TYPE);
    if(optionModel != null) {
      searchPanel.setUseRegexp(optionModel.isUseRegexp());
    }

    DefaultMenuProvider menuProvider = new DefaultMenuProvider();
    EditMenuInfo editMenuInfo = new EditMenuInfo();
    menuProvider.addMenu(editMenuInfo);
    editMenuInfo.addChild(copyTableMenuItem);

    ViewMenuInfo viewMenuInfo = new ViewMenuInfo();
    menuProvider.addMenu(viewMenuInfo);
    // Default is on; a saved configuration, if any, overrides it when loadProperties runs.
    hideEmptyRowColumnMenu.setState(true);
    hideEmptyRowColumnMenu.setMenuExecutor(new MenuExecutor() {
      public void execute(final MenuItemInfo menuItemInfo) {
        hideEmptyFilterEnabledChanged();
      }
    });
    viewMenuInfo.addChild(hideEmptyRowColumnMenu);

    ToolMenuInfo toolMenuInfo = new ToolMenuInfo();
    menuProvider.addMenu(toolMenuInfo);

    quickReportMenuItem = new DefaultMenuItemInfo("dashboard.menu.quickreport");
    quickReportMenuItem.setMenuString(MessageCreator.createMessage("dashboard.menuQuickReport"));
    quickReportMenuItem.setMnemonic('Q');
    quickReportMenuItem.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo itemInfo) {
        quickReport();
      }
    });
    toolMenuInfo.addChild(quickReportMenuItem);

    getParent().getMenuManager().addMenuProvider(menuProvider);

    cellPopupExtensionPoint = new TableCellPopupMenuExtensionPoint();
    getParent().addExtensionPoint(cellPopupExtensionPoint);

    setSelectElementMenuVisible(false);

    // Applies the default filter state to the sheets now; the trailing dimensionCategoryChanged
    // call does nothing yet because no page is set.
    hideEmptyFilterEnabledChanged();

    getParent().getConfigurableComponentManager().addConfiguableComponent(ID,
         new ConfigurableComponentImpl());
  }

  /**
   * Saves the hide-empty flag under the key hideEmptyRowColumn. On load a missing key means on,
   * and the filter is reapplied at once so the table matches the restored state.
   */
  private class ConfigurableComponentImpl implements ConfigurableComponent {
    public void saveProperties(int version, ConfigProperties props) {
      props.setProperty("hideEmptyRowColumn", hideEmptyRowColumnMenu.getState());
    }

    public void loadProperties(int version, ConfigProperties props) {
      String prop = props.getProperty("hideEmptyRowColumn");
      if(prop == null) {
        hideEmptyRowColumnMenu.setState(true);
      } else {
        // Boolean.valueOf is true only for the text "true" in any letter case, so any other stored
        // value turns hiding off.
        hideEmptyRowColumnMenu.setState(Boolean.valueOf(prop));
      }
      hideEmptyFilterEnabledChanged();
    }
  }

  public String getId() {
    return ID;
  }

  protected void contextChanged() {
  }

  /**
   * No analyzed categories and no not-allowed manager are supplied, so the superclass receives
   * null for both.
   */
  protected DimensionComponentCategory[] getAnalyzedCategories() {
    return null;
  }

  protected NotAllowdDimensionComponentManager getNotAlloedDimensionComponentManager() {
    return null;
  }

  /**
   * Returns one shared column so the table, applyFormulaResults and createWholeTableStyledSheet
   * all work on the same object.
   */
  protected InstanceElementColumn createValueElementColumn() {
    if (valueColumn == null) {
      valueColumn = new DashboardValueColumn();
    }
    return valueColumn;
  }

  public EditorCore newInstance() {
    return new DashboardPageTablePane(isEditable());
  }

  /**
   * Returns the wrapper rather than the superclass component, so hosts embed the title and search
   * bar along with the table.
   */
  public Component getComponent() {
    return rootPanel;
  }

  public RenderingReportPage getCurrentPage() {
    return currentPage;
  }

  /**
   * The outgoing layout is saved before currentPage is replaced, because saveCurrentLayout reads
   * both currentPage and the live arrangement. With initialize true the page definition wins over
   * any memento; with false, a memento stored earlier for this page is preferred.
   */
  public void setCurrentPage(RenderingReportPage page, boolean initialize) {
    if(saveLayoutEnabled) {
      saveCurrentLayout();
    }

    scrollPane.getHeaderStringConverter().setLabelXLinkRole(page.getLabelXLinkRole());

    // Reselecting the same page with forced initialization first refreshes the selectors of all
    // three category lists.
    if(this.currentPage == page && initialize) {
      rowListPanel.updateSelectors();
      colListPanel.updateSelectors();
      pageListPanel.updateSelectors();
    }

    this.currentPage = page;
    this.propertyManager.setCurrentPage(page);
    updatePageTitle();

    boolean changed = false;
    DimensionLayoutMemento memento = null;
    if(!initialize) {
      memento = (DimensionLayoutMemento)layoutMementos.get(page);
    }
    // With no stored memento, or when initialization is forced, a memento is built from the page's
    // own categories, properties and header widths; createLayoutMemento always returns one.
    if(memento == null) {
      memento = createLayoutMemento(page);
    }
    if (memento != null) {
      // Joins the row, column and page categories into one array. For example, 2 row, 1 column and
      // 3 page categories give 6 entries: rows at 0 and 1, the column at 2 and pages at 3 to 5.
      DimensionComponentCategory[] allCategories = new DimensionComponentCategory[page.getRowCategories().length
                                                   + page.getColumnCategories().length
                                                   + page.getPageCategories().length];
      System.arraycopy(page.getRowCategories(), 0, allCategories, 0,
                       page.getRowCategories().length);
      System.arraycopy(page.getColumnCategories(), 0, allCategories,
                       page.getRowCategories().length,
                       page.getColumnCategories().length);
      System.arraycopy(page.getPageCategories(), 0, allCategories,
                       page.getRowCategories().length
                       + page.getColumnCategories().length,
                       page.getPageCategories().length);
      changed = changeLayoutByMemento(allCategories, memento);
    }

    // Falls back to the page's raw categories only when the memento could not be applied.
    if(!changed) {
      initializeDimensionCategories(page.getRowCategories(), page.getColumnCategories(),
                                    page.getPageCategories());
    }

    // Scrolls back to the top-left cell so a new page does not open at the previous page's scroll
    // offset.
    table.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
    pageTitleLabel.invalidate();
    rootPanel.validate();
    rootPanel.revalidate();
    rootPanel.repaint();
  }

  /**
   * The title starts as the page title and becomes the GNL role-type text when the editor view
   * uses GNL and such text exists. The role comes from the primary item if there is one, otherwise
   * from the page. The view type then selects role only, role above title, or title above role,
   * and any other type shows the title alone.
   */
  private void updatePageTitle() {
    if(currentPage == null) {
      return;
    }
    String title = currentPage.getTitle();
    String xLinkRole;
    if(currentPage.getPrimaryItem() != null) {
      xLinkRole = currentPage.getPrimaryItem().getXLinkRole();
    } else {
      xLinkRole = currentPage.getXLinkRole();
    }
    if (rootInstanceElement != null && editorView != null &&
        editorView.isUseGNL()) {
      String gnlTitle = XWandUtils.getRoleTypeGNL(rootInstanceElement.
                                                  getTaxonomySet(), xLinkRole,
                                                  editorView.getLanguage());
      if (gnlTitle != null) {
        title = gnlTitle;
      }
    }
    String displayedTitle = title;

    if(editorView != null) {
      switch(editorView.getXLinkRoleViewType()) {
      case EditorView.XLINK_ROLE_VIEW_ROLE:
        displayedTitle = xLinkRole;
        break;
      case EditorView.XLINK_ROLE_VIEW_ROLE_AND_DEFINITION:
        // For example, role "r" and title "T" display as "r" above "T"; when the role equals the
        // title, the title is shown once.
        if(!xLinkRole.equals(title)) {
          displayedTitle = xLinkRole + "\n" + title;
        }
        break;
      case EditorView.XLINK_ROLE_VIEW_DEFINITION_AND_ROLE:
        if(!xLinkRole.equals(title)) {
          displayedTitle = title + "\n" + xLinkRole;
        }
        break;
      }
    }
    pageTitleLabel.setText(displayedTitle);
    // Clearing the preferred size lets the label compute its height again for the new number of
    // lines.
    pageTitleLabel.setPreferredSize(null);
    pageTitleLabel.invalidate();
    rootPanel.validate();
  }

  private void saveCurrentLayout() {
    if(currentPage != null) {
      DimensionLayoutMemento memento = createCurrentLayoutMemento();
      layoutMementos.put(currentPage, memento);
    }
  }

  /**
   * Builds the memento from the page definition, not from the live table. Header widths are copied
   * only when the page holds some; otherwise the memento keeps its own defaults.
   */
  private DimensionLayoutMemento createLayoutMemento(
      RenderingReportPage page) {
    DimensionLayoutMemento memento = new DimensionLayoutMemento();
    memento.setRowCategoryIds(createCategoryIdArray(page.getRowCategories()));
    memento.setColumnCategoryIds(createCategoryIdArray(page.getColumnCategories()));
    memento.setPageCategoryIds(createCategoryIdArray(page.getPageCategories()));
    DimensionComponentCategory[] categories = page.getAllCategories();
    for(int i = 0; i < categories.length; i++) {
      DimensionComponentCategory category = categories[i];
      memento.setCategoryProperty(category, page.getProperty(category));
    }
    if(page.getRowHeaderWidths() != null) {
      memento.setRowHeaderWidths(page.getRowHeaderWidths());
    }
    if(page.getColumnHeaderWidths() != null) {
      memento.setColumnHeaderWidths(page.getColumnHeaderWidths());
    }

    return memento;
  }

  private void toggleSearchPanel() {
    if(searchPanel.isVisible()) {
      searchPanel.setVisible(false);
      searchToggle.setToolTipText(MessageCreator.createMessage("dashboard.labelShowSearchField"));
    } else {
      searchPanel.setVisible(true);
      searchToggle.setToolTipText(MessageCreator.createMessage("dashboard.labelHideSearchField"));
    }
    searchPanel.invalidate();
    rootPanel.validate();
    rootPanel.revalidate();
    rootPanel.repaint();
  }

  /**
   * Skipped while no page is set, which covers the call made during init. The page update and the
   * table-changed event run later with invokeLater, so they read the category lists and widths
   * after the superclass has finished its rebuild.
   */
  protected void dimensionCategoryChanged() {
    if(currentPage == null) {
      return;
    }
    super.dimensionCategoryChanged();

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        updatePageFromLayout();
        getParent().getModelEventManager().dispatchModelEvent(DashboardPageTablePane.this,
                                                     new RenderingReportTableModel(),
                                                     RenderingReportTableModel.RENDERING_TABLE_CHANGED);
      }
    });
  }

  /**
   * Copies the live arrangement and header widths back onto the page so the page itself records
   * user edits; widths are written only when the current layout reports them.
   */
  private void updatePageFromLayout() {
    if(currentPage == null) {
      return;
    }

    currentPage.setRowCategories(rowListPanel.getCategories());
    currentPage.setColumnCategories(colListPanel.getCategories());
    currentPage.setPageCategories(pageListPanel.getCategories());

    DimensionLayoutMemento memento = createCurrentLayoutMemento();
    if(memento.getRowHeaderWidths() != null) {
      currentPage.setRowHeaderWidths(memento.getRowHeaderWidths());
    }
    if(memento.getColumnHeaderWidths() != null) {
      currentPage.setColumnHeaderWidths(memento.getColumnHeaderWidths());
    }
  }

  /**
   * Combines the first component of the page-axis list with the page's fixed component. With
   * neither the result is null; with only one of them it is that one (the fixed one wrapped); with
   * both it is a composite, list component first. currentPage must be set.
   */
  protected HeaderDimensionComponent getPageDimensionComponent() {
    DimensionComponentIterator iter = pageListPanel.getDimensionComponentIterator();
    HeaderDimensionComponent pageDimComp = null;
    if(iter != null && iter.hasNext()) {
      pageDimComp = iter.next();
    }
    if(currentPage.getFixedDimensionComponent() != null) {
      if(pageDimComp == null) {
        pageDimComp = new DefaultStructuredDimensionComponent(currentPage.
            getFixedDimensionComponent());
      } else {
        pageDimComp = new CompositeHeaderDimensionComponent(pageDimComp,
            new DefaultStructuredDimensionComponent(currentPage.
            getFixedDimensionComponent()));
      }
    }
    return pageDimComp;
  }

  /**
   * The checks below are independent and run in order, so one event can match several; the
   * superclass always handles the event last.
   */
  public void eventOccurred(Object source, Model model, ModelEventType type) {
    // After an instance loads, the table gets the new root element first, then the value column
    // gets the formula results.
    if(type.isEventTypeSupported(RootInstanceElementModel.ROOT_INSTANCE_ELEMENT_LOADED)) {
      RootInstanceElementModel rootModel = (RootInstanceElementModel)model;
      setInstance(rootModel.getRootInstanceElement());
      applyFormulaResults(rootModel.getFormulaResultSet());
    }

    // Events from this pane are ignored here so its own page changes do not loop back into it.
    if(source != this && type.isEventTypeSupported(RenderingReportPageModel.REPORT_PAGE_SELECTION_CHANGED)) {
      final RenderingReportPageModel pageModel = (RenderingReportPageModel)model;

      // True when no document is bound yet or the new one differs. Saved layouts are cleared, and
      // saving is turned off so the outgoing page's layout is not stored in the fresh map.
      if(reportDocument == null ||
          reportDocument != null &&
          reportDocument != pageModel.getReportDocument()) {
        layoutMementos.clear();
        saveLayoutEnabled = false;
      }

      // Rebinds the header converter before the page is shown, so header text comes from the new
      // document's converter.
      if(reportDocument == null ||
         headerConverterDelegate.getDelegate() != pageModel.getReportDocument().getHeaderStringConverter()) {
        headerConverterDelegate.setDelegate(pageModel.getReportDocument().getHeaderStringConverter());
        headerConverterDelegate.setEditorView(editorView);
      }
      reportDocument = pageModel.getReportDocument();
      setDataAccessor(reportDocument.getDataAccessor());
      if(pageModel.getReportPage() != null) {
        setCurrentPage(pageModel.getReportPage(), pageModel.isForceToInitializeTable());
        // Saving is turned back on only after the new page is displayed, so the first switch after
        // a document change stores nothing from the old document.
        saveLayoutEnabled = true;
        quickReportMenuItem.setEnabled(true);
        copyTableMenuItem.setEnabled(true);

        // The selection waits for the next layout-changed event, when the table has been rebuilt
        // for the new page; the task keeps the event's force flag.
        if(pageModel.getSelectionObject() != null) {
          synchronized(pendingSelections) {
            pendingSelections.push(new Runnable() {
              public void run() {
                selectObject(pageModel.getSelectionObject(), pageModel.
                             isForceToInitializeTable());
              }
            });
          }
        }
      } else {
        // With no page, the placeholder is shown, and quick report and copy-table are disabled
        // because there is nothing to act on.
        setCurrentPage(emptyPage,pageModel.isForceToInitializeTable());
        saveLayoutEnabled = false;
        quickReportMenuItem.setEnabled(false);
        copyTableMenuItem.setEnabled(false);
      }
    }

    if(type.isEventTypeSupported(DimensionComponentCategoryLayoutModel.LAYOUT_CHANGED)) {
      synchronized(pendingSelections) {
        if(!pendingSelections.isEmpty()) {
          // Pops only the most recent task; older tasks stay queued until further layout-changed
          // events arrive.
          SwingUtilities.invokeLater((Runnable)pendingSelections.pop());
        }
      }
    }

    if(source != this && type.isEventTypeSupported(RenderingReportPageModel.UPDATE_CURRENT_PAGE_INFORMATION)) {
      updatePageFromLayout();
    }

    if(model.isModelTypeSupported(TableSettingModel.TYPE)) {
      tableSetting = ((TableSettingModel)model).getTableSetting();
    }

    if(model.isModelTypeSupported(FindOptionModel.TYPE)) {
      FindOptionModel optionModel = (FindOptionModel)model;
      searchPanel.setUseRegexp(optionModel.isUseRegexp());
    }
    if(type.isEventTypeSupported(InstanceModel.INSTANCE_CALCULATED)) {
      // Calculation changes cell values, so the sheet reloads its data.
      table.getInstanceTableModel().getSheet().updateData();
    }

    if(type.isEventTypeSupported(InstanceModel.INSTANCE_LOAD_COMPLETED) &&
       currentPage != null) {
      // After loading completes, the current page is applied again without forced initialization,
      // so its just-saved layout is rebuilt against the loaded data.
      setCurrentPage(currentPage, false);
    }

    super.eventOccurred(source, model, type);
  }

  /**
   * Here a page selection is applied without forced initialization, and any selection object is
   * scheduled right away with invokeLater instead of waiting for a layout-changed event.
   */
  public void modelSelectionChanged(Object source, Model model) {
    if(model.isModelTypeSupported(RenderingReportPageModel.TYPE)) {
      final RenderingReportPageModel pageModel = (RenderingReportPageModel)model;
      if(pageModel.getReportPage() != null) {
        setCurrentPage(pageModel.getReportPage(),false);
        if(pageModel.getSelectionObject() != null) {
          SwingUtilities.invokeLater(new Runnable(){
            public void run() {
              selectObject(pageModel.getSelectionObject(), false);
            }
          });
        }
      }
    }

    // selectInSheet can itself fire an ElementDeclModel selection, so selections from this pane,
    // and those made while throwEventsFromSelf is non-zero, are ignored to avoid a loop.
    if(throwEventsFromSelf == 0 &&
       source != this && model.isModelTypeSupported(ElementDeclModel.TYPE)) {
      ElementDeclModel elementDeclModel = (ElementDeclModel)model;
      if(elementDeclModel.getElementDecl() != null) {
        selectObject(elementDeclModel.getElementDecl(), false);
      }
    }

    super.modelSelectionChanged(source, model);
  }

  /**
   * Searches down from the selected row (or row 0) to the end, then wraps to the rows above it.
   * For example, with cell (5,3) selected, rows 5 to the last are searched first, row 5 starting
   * at column 3, then rows 0 to 4 from column 0. An empty table selects nothing.
   */
  public synchronized void selectObject(Object elem, boolean force) {
    if(table == null) {
      return;
    }
    if(table.getColumnCount() < 1 ||
       table.getRowCount() < 1) {
      return;
    }
    int startRow = 0;
    if(table.getSelectedRow() != -1) {
      startRow = table.getSelectedRow();
    }
    int startColumn = 0;

    int endRow = table.getRowCount();
    int endColumn = table.getSelectedColumn();
    if(endColumn == -1) {
      endColumn = 0;
    }

    HeaderInstanceSheet sheet = (HeaderInstanceSheet)table.getInstanceTableModel().getSheet();
    if(selectInSheet(elem, sheet, startRow, endRow, endColumn)) {
      return;
    }

    endRow = startRow;
    endColumn = 0;
    if(selectInSheet(elem, sheet, startColumn, endRow, endColumn)) {
      return;
    }
  }

  /**
   * Returns true when a match is handled, and also for a dimension-item declaration, which ends
   * the search without selecting anything. A UserElement matches a cell by identity. An
   * ElementDecl matches the cell's concept component, or else its explicit domain member. Other
   * object types never match.
   */
  private synchronized boolean selectInSheet(Object elem, HeaderInstanceSheet sheet,
                                             int startRow, int endRow,
                                             int endColumn) {
    UserElement userElem = elem instanceof UserElement ? (UserElement)elem : null;
    ElementDecl elementDecl = elem instanceof ElementDecl ? (ElementDecl)
        elem : null;

    if(elementDecl != null && DimensionalTaxonomyUtils.isDimensionItem(
        elementDecl)) {
      return true;
    }

    for(int r = startRow; r < endRow; r++) {
      for(int c = endColumn; c < sheet.getColumnCount(); c++) {
        // Cells beyond the table's current row or column count are skipped.
        if(r < table.getRowCount() && c < table.getColumnCount()) {
          if(userElem != null) {
            if(sheet.getValue(r, c).getUserElement() == userElem) {
              table.setRowSelectionInterval(r, r);
              table.setColumnSelectionInterval(c, c);
              Rectangle rect = table.getCellRect(r, c, true);
              table.scrollRectToVisible(rect);
              return true;
            }
          } else if(elementDecl != null) {
            List dimCompList = getDimensionComponentsAt(r, c);
            ConceptDimensionComponent conceptComp = (ConceptDimensionComponent)findDimensionComponent(
                dimCompList,
                ConceptDimensionComponent.class);
            if(conceptComp != null && conceptComp.getElementDecl() == elementDecl) {
              table.setRowSelectionInterval(r, r);
              table.setColumnSelectionInterval(c, c);
              Rectangle rect = table.getCellRect(r, c, true);
              table.scrollRectToVisible(rect);
              return true;
            } else {
              ExplicitDomainMemberDimensionComponent domainMemberComp = (ExplicitDomainMemberDimensionComponent)
                  findDimensionComponent(dimCompList,
                                         ExplicitDomainMemberDimensionComponent.class);
              if(domainMemberComp != null &&
                 domainMemberComp.getMemberElementDecl() == elementDecl) {

                // A domain-member match has no single cell, so the selection is cleared, the cell
                // is only scrolled into view, and the declaration is broadcast as a model
                // selection.
                table.clearSelection();
                Rectangle rect = table.getCellRect(r, c, true);
                table.scrollRectToVisible(rect);

                ElementDeclModel model = new ElementDeclModel(elementDecl);
                getParent().getModelSelectionManager().fireModelSelectionChanged(this, model);
                return true;
              }
            }
          }
          // After the first cell checked, this makes every later row start at column 0, so only
          // the first row scanned begins at the given column.
          endColumn = 0;
        }
      }
    }

    return false;
  }

  /**
   * The value column holds the results and the renderer reads them from it; the repaint makes them
   * visible.
   */
  private void applyFormulaResults(FormulaResultSet resultSet) {
    valueColumn.setFormulaResultSet(resultSet);
    table.revalidate();
    table.repaint();
  }

  /**
   * When error marks and formula results both exist, errorMap is swapped for a copy that also
   * marks each formula result in the calculated colour. The superclass builds the sheet from that
   * copy, and the original is put back so the live table's marks stay unchanged.
   */
  public DefaultStyledSheet createWholeTableStyledSheet(int dimCompRows,
      int headerRows,
      Map rowHeaderValueMap) {
    ObjectMarkManager orgMap = this.errorMap;
    if(this.errorMap != null && valueColumn.getFormulaResultSet() != null) {
      DefaultObjectMarkManager mgr = new DefaultObjectMarkManager(this.errorMap.
          getSource(),
          this.errorMap.getMarkTypeId());

      for(Iterator itr = this.errorMap.getObjectMarks(); itr.hasNext(); ) {
        ObjectMark mark = (ObjectMark)itr.next();
        mgr.addObjectMark(mark);
      }

      FormulaResultSet set = valueColumn.getFormulaResultSet();
      int count = set.getFormulaResultCount();
      for(int i = 0; i < count; i++) {
        FormulaResult result = set.getFormulaResult(i);
        DefaultObjectMark mark = new DefaultObjectMark(result.getFormulaResult(), null, null);
        mark.setForegroundColor(DashboardViewerTableCellRenderer.FGCOLOR_CALCULATED);
        mgr.addObjectMark(mark);
      }

      this.errorMap = mgr;
    }
    DefaultStyledSheet sheet = super.createWholeTableStyledSheet(dimCompRows, headerRows,
        rowHeaderValueMap);
    this.errorMap = orgMap;
    return sheet;
  }

  /**
   * Returns the first component whose class is the target or a subclass of it; null for an empty
   * collection or when none matches.
   */
  private DimensionComponent findDimensionComponent(Collection dimComps,
      Class target) {
    for(Iterator iter = dimComps.iterator(); iter.hasNext(); ) {
      DimensionComponent comp = (DimensionComponent)iter.next();

      if(target.isAssignableFrom(comp.getClass())) {
        return comp;
      }
    }
    return null;
  }

  /**
   * The title depends on the editor view's language, GNL flag and role view type, so it is rebuilt
   * whenever the view changes.
   */
  protected void editorViewChanged(EditorView editorView) {
    super.editorViewChanged(editorView);
    searchPanel.setEditorView(editorView);
    updatePageTitle();
  }

  /**
   * Both view modes' sheets get the same settings, so switching modes keeps the same filtering.
   * Updates on the table, sheets and scroll pane are turned off while the flags and filters
   * change, and the single dimensionCategoryChanged call at the end passes the change on.
   */
  protected void hideEmptyFilterEnabledChanged() {
    boolean enabled = hideEmptyRowColumnMenu.getState();
    HeaderInstanceSheet tableSheet = tableViewMode.getSheet();
    HeaderInstanceSheet listSheet = listViewMode.getSheet();
    table.setNeedToUpdate(false);
    tableSheet.setNeedToUpdate(false);
    listSheet.setNeedToUpdate(false);
    scrollPane.setNeedToUpdate(false);

    if(enabled) {
      tableSheet.setEmptyColumnHidden(true);
      listSheet.setEmptyColumnHidden(true);
      tableSheet.setFilter(hideEmptyFilter);
      listSheet.setFilter(hideEmptyFilter);
    } else {
      tableSheet.setEmptyColumnHidden(false);
      listSheet.setEmptyColumnHidden(false);
      tableSheet.setFilter(null);
      listSheet.setFilter(null);
    }

    // While hiding is on, the category lists also ignore members that are not present.
    rowListPanel.setIgnoreNotPresentMembers(enabled);
    colListPanel.setIgnoreNotPresentMembers(enabled);
    pageListPanel.setIgnoreNotPresentMembers(enabled);
    dimensionCategoryChanged();
  }

  /**
   * The delegate starts on a general converter; keeping a reference lets eventOccurred switch it
   * to a document's converter without replacing the scroll pane's converter object.
   */
  protected HeaderStringConverter createHeaderStringConverter() {
    headerConverterDelegate
        = new HeaderStringConverterDelegate(new GeneralIntegratedViewHeaderStringConverter());
    return headerConverterDelegate;
  }

  /**
   * Acts only on an Item with a specified value from the current user-element model. The value is
   * written to a UTF-8 temporary HTML file under the config directory's temp folder and opened
   * with the configured browser. The folder is created before the browser setting is checked.
   */
  private void openValueInBrowser() {
    if(userElemModel == null) {
      return;
    }
    UserElement elem = userElemModel.getUserElement();
    if(elem == null) {
      return;
    }
    if(!(elem instanceof Item)) {
      return;
    }
    String value = ((Item)elem).getSpecifiedValue();
    if(value == null) {
      return;
    }

    // For example, "Sales rose" becomes an html document with a UTF-8 meta tag and "Sales rose" as
    // its body, while text that already contains "<BODY" in any case is written unchanged.
    if(value.toLowerCase().indexOf("<body") == -1) {
      value = "<html>" + "<head>" +
              "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"></head>" +
              "<body>" + value + "</body></html>";
    }
    String path = getParent().getParent().getConfigDirectoryPath() +
        File.separator + "temp";
    File tempDir = new File(path);
    if(!tempDir.exists()) {
      tempDir.mkdirs();
    }
    BrowserOptionModel browserOptionModel = (BrowserOptionModel)getParent().
        getOptionManager().getOptionModel(BrowserOptionModel.TYPE);
    BrowserSetting browserSetting = browserOptionModel.getBrowserSetting();

    if(!browserSetting.isUseBrowser()) {
      return;
    }

    try {
      File tempFile = File.createTempFile("inscrt", ".html", tempDir);
      PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(tempFile), "utf-8"));
      out.println(value);
      out.flush();
      out.close();

      SwingUtils.openBrowser(SwingUtils.getFrameAncestor(getComponent()),
                             browserSetting, tempFile.getAbsolutePath());
      // deleteOnExit removes the file only when the JVM ends, so the browser can still read it
      // after this method returns.
      tempFile.deleteOnExit();
    } catch(IOException e) {
      MessageDialog.showMessageDialog(SwingUtils.getFrameAncestor(
          getComponent()), e.getMessage(), JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Moves the selection to the clicked cell when needed, then sets the enablement of copy,
   * open-in-browser and plugin items. With a null event the existing selection counts are used as
   * they are.
   */
  protected void updatePopupMenu(MouseEvent me) {
    InstanceTableModel model = table.getInstanceTableModel();
    HeaderInstanceSheet sheet = (HeaderInstanceSheet)model.getSheet();

    int rowCount = table.getSelectedRowCount();
    int columnCount = table.getSelectedColumnCount();
    if(me != null) {
      Point p = me.getPoint();

      int row = table.rowAtPoint(p);
      int column = table.columnAtPoint(p);

      // For example, with rows 2 to 3 and columns 1 to 2 selected, a right-click at (3,2) keeps
      // that selection, while one at (7,0) replaces it with the single cell (7,0).
      if(rowCount != 0 || columnCount != 0 ||
         me.isShiftDown() || me.isControlDown()) {
        int[] rows = table.getSelectedRows();
        int[] columns = table.getSelectedColumns();
        boolean found = false;

        for(int i = 0; i < rows.length; i++) {
          if(rows[i] == row) {
            for(int j = 0; j < columns.length; j++) {
              if(columns[j] == column) {
                found = true;
                break;
              }
            }
            if(found) {
              break;
            }
          }
        }
        if(!found) {
          rowCount = 1;
          columnCount = 1;
          if(row < table.getRowCount()) {
            table.setRowSelectionInterval(row, row);
          }
          if(column < table.getColumnCount()) {
            table.setColumnSelectionInterval(column, column);
          }
        }
      } else {
        if(row < table.getRowCount() &&
           column < table.getColumnCount()) {
          table.setRowSelectionInterval(row, row);
          table.setColumnSelectionInterval(column, column);
        }
        rowCount = 1;
        columnCount = 1;
      }
    }

    copyAvailable = rowCount > 0 && columnCount > 0;
    transferHandler.setCopyEnabled(copyAvailable);

    // Open-in-browser is enabled only for a single selected cell holding a text-block Item with a
    // specified value, and only when the browser option is on.
    openBrowserMenuItem.setEnabled(false);
    if(rowCount == 1 && columnCount == 1) {
      int row = table.getSelectedRow();
      // The table column is converted to the sheet column because the two indexes can differ; a
      // negative result falls back to 0.
      int column = model.getSheetColumnFromTableColumn(table.getSelectedColumn());
      if(column < 0) {
        column = 0;
      }

      InstanceSheetValue value = sheet.getValue(row, column);
      if(value != null) {
        UserElement elem = value.getUserElement();
        if(elem instanceof Item) {
          Item item = (Item)elem;
          if(item.getSpecifiedValue() != null) {
            if(SpecialDataTypeManagerDefault.getDefault().isTextBlockItemType(item.getElementDecl())) {
              BrowserOptionModel browserOptionModel = (BrowserOptionModel)getParent().
                  getOptionManager().getOptionModel(BrowserOptionModel.TYPE);
              if(browserOptionModel != null &&
                 browserOptionModel.getBrowserSetting().isUseBrowser()) {
                openBrowserMenuItem.setEnabled(true);
              }
            }
          }
        }
      }
    }

    PopupMenuExtension[] exs = cellPopupExtensionPoint.getPopupMenuExtensions();
    for(int i = 0; i < exs.length; i++) {
      exs[i].updateMenus(this, table);
    }
  }

  /**
   * Always lets the popup show after its items are refreshed.
   */
  private class TablePopupMenuSupport extends PopupMenuSupport {
    TablePopupMenuSupport(JPopupMenu popupMenu) {
      super(table, popupMenu);
    }

    protected boolean popupMenuShowing(MouseEvent me) {
      updatePopupMenu(me);
      return true;
    }
  }

  /**
   * Each added extension is initialised with this pane, and its items are appended to the shared
   * popup after a separator.
   */
  private class TableCellPopupMenuExtensionPoint extends AbstractPopupMenuExtensionPoint {
    List extensions;
    /**
     * Starts empty so both getters return an empty array, not null, before any extension is added.
     */
    PopupMenuExtension[] exArray = new PopupMenuExtension[0];

    public String getId() {
      return CELL_POPUP_EXTENSION_ID;
    }

    public void addExtension(PopupMenuExtension extension) {
      extension.init(DashboardPageTablePane.this);
      if(extensions == null) {
        extensions = new ArrayList(2);
      }
      extensions.add(extension);
      // The array snapshot is rebuilt on every add, so updatePopupMenu iterates a plain array.
      exArray = (PopupMenuExtension[])extensions.toArray(new PopupMenuExtension[extensions.size()]);

      DefaultPopupMenuCreator creator = new DefaultPopupMenuCreator(table);

      creator.addSeparator();

      MenuItemInfo[] items = extension.getMenus();
      for(int i = 0; i < items.length; i++) {
        creator.addMenuItem(items[i]);
      }
      creator.addToPopupMenu(popupMenu);
    }

    public PopupMenuExtension[] getPopupMenuExtensions() {
      return exArray;
    }

    public Object[] getExtensions() {
      return exArray;
    }

    public void removeExtension(Object obj) {
    }
  }

  /**
   * Routes the popup's copy and paste items to the table's TransferHandler. Cut is never
   * available, keyboard shortcuts are off, and the cut and paste items are hidden when the pane is
   * not editable.
   */
  private class InstanceTableCopySupport extends CutAndPasteSupport
      implements CutAndPasteHandler {
    public InstanceTableCopySupport(JPopupMenu popupMenu) {
      super(table, popupMenu);
      setCutAndPasteHandler(this);
      setKeyEnabled(false);
      if(!DashboardPageTablePane.this.editable) {
        cutMenuItem.setVisible(false);
        pasteMenuItem.setVisible(false);
      }
    }

    /**
     * copyAvailable is set by updatePopupMenu; a cell must also be selected.
     */
    public boolean canCopy() {
      if(table == null) {
        return false;
      }
      if(!copyAvailable) {
        return false;
      }
      return table.getSelectedRow() != -1 && table.getSelectedColumn() != -1;
    }

    public boolean canCut() {
      return false;
    }

    /**
     * Requires pasteAvailable and clipboard content whose flavors the table's handler can import.
     */
    public boolean canPaste() {
      if(!pasteAvailable) {
        return false;
      }
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      Clipboard clipboard = toolkit.getSystemClipboard();
      Transferable tr = clipboard.getContents(null);
      if(tr == null) {
        return false;
      }
      return table.getTransferHandler().canImport(table, tr.getTransferDataFlavors());
    }

    public void copy() {
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      Clipboard clipboard = toolkit.getSystemClipboard();
      table.getTransferHandler().exportToClipboard(table, clipboard, TransferHandler.COPY);
    }

    public void cut() {
    }

    public void paste() {
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      Clipboard clipboard = toolkit.getSystemClipboard();
      Transferable tr = clipboard.getContents(null);
      if(tr == null) {
        return;
      }
      try {
        table.getTransferHandler().importData(table, tr);
      } catch(PasteException e) {
        MessageDialog.showMessageDialog(DashboardPageTablePane.this.
                                        getRootWindow(),
                                        e.getMessage(), JOptionPane.ERROR_MESSAGE);
      }
    }

    /**
     * Refreshes item enablement for the clicked cell before the menu appears.
     */
    protected void showPopupMenu(MouseEvent me) {
      updatePopupMenu(me);
      super.showPopupMenu(me);
    }
  }
};
