/*
 * Shows an XBRL instance as an editable pivot table whose row, column and sheet axes come from the
 * dimensional taxonomy of a chosen primary item, and lets the user fill empty cells by creating
 * matching contexts. init builds the menus, popup menu, configurable component and popup extension
 * point, and must run before setInstance, which hides those menu items or reads them. setInstance
 * then builds a DimensionalInstanceImpl on the event thread and feeds it to the primary-item
 * panel. Each primary-item selection runs initDimensionCategories, which saves the previous layout
 * as a memento and restores or rebuilds the axes. Editing an empty value cell goes through
 * MyValueColumn, which chains a NewContextCommand built from the cell's dimension components with
 * the value command.
 */
package com.belnonex.xml.xbrl.tool.dimension.tablepane;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.impl.DimensionalInstanceImpl;
import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.dimension.util.DimensionalInstanceUtils;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigImportException;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigImporterExporter;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ReportMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.AbstractPopupMenuExtensionPoint;
import com.belnonex.xml.xbrl.framework.common.plugin.PopupMenuExtension;
import com.belnonex.xml.xbrl.inscrt2.command.NewContextCommand;
import com.belnonex.xml.xbrl.inscrt2.inputtable.EditableEmptyInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceItemCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ValueColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.InstanceSheetFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.PasteException;
import com.belnonex.xml.xbrl.inscrt2.menu.FindContextMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.ReverseSignMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.SetValueToNilMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.ShowCalculationDetailMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.model.ContextGroupOptionModel;
import com.belnonex.xml.xbrl.inscrt2.model.ContextModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.TableSettingModel;
import com.belnonex.xml.xbrl.inscrt2.panel.ContextPanel;
import com.belnonex.xml.xbrl.inscrt2.panel.SearchPanel;
import com.belnonex.xml.xbrl.inscrt2.panel.TableSearcher;
import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteSupport;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.general.PopupMenuSupport;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.tool.dimension.CompositeDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.CompositeHeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DefaultDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DefaultDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DefaultStructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.NotAllowdDimensionComponentManager;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.analyze.DimensionComponentCreator;
import com.belnonex.xml.xbrl.tool.dimension.analyze.XBRLDimensionalTaxonomyDimensionComponentCreator;
import com.belnonex.xml.xbrl.tool.dimension.component.AbsolutePeriodDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ConceptDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ContextSetFilterDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ElementDeclDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ExplicitDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.IdentifierAndPeriodDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.IdentifierDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ParentElementDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.TypedDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.context.CreateDimensionContextTask;
import com.belnonex.xml.xbrl.tool.dimension.context.DimensionContextCreator;
import com.belnonex.xml.xbrl.tool.dimension.context.DimensionContextIdGenerator;
import com.belnonex.xml.xbrl.tool.dimension.context.wizard.CreateDimensionContextWizardDialog;
import com.belnonex.xml.xbrl.tool.dimension.function.DimensionContextIdGenerationFunction;
import com.belnonex.xml.xbrl.tool.dimension.instance.RootInstanceElement;
import com.belnonex.xml.xbrl.tool.dimension.menu.CopyWholeTableMenuItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.menu.CreateDimensionContextsMenuItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.menu.DimensionQuinkReportMenuItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.pane.DimensionalInstanceTableValueSearcher;
import com.belnonex.xml.xbrl.tool.dimension.pane.EditableDimensionalInstanceTablePane;
import com.belnonex.xml.xbrl.tool.dimension.property.DefaultDimensionComponentCategoryPropertyManager;
import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.CollapsiblePanel;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.DimensionLayoutMemento;
import com.belnonex.xml.xbrl.tool.dimension.table.HideEmptyRowAndColumnFilter;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetWriter;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 *  An editable dimension table pane for XBRL Dimension.
 *
 */
public class XBRLDimensionInstanceTablePane
    extends EditableDimensionalInstanceTablePane {

  /**
   *  The Id of this pane.
   */
  public static final String ID = "inscrt.dimensiontable";

  /**
   *  The Id of the extension point for the cell popup menu.
   */
  public static final String CELL_POPUP_EXTENSION_ID = "inscrt.dimensiontable.cellpopupmenu";

  /**
   * Outer component returned by getComponent: search and primary-item panels on top, the inherited
   * table area in the centre.
   */
  private JPanel panel;
  /**
   * Primary-item selector; its selection drives initDimensionCategories and is the root of the
   * subtree searched when contexts are created.
   */
  protected PrimaryItemSelectionPanel dimensionMeasurePanel;
  private SearchPanel searchPanel;
  /**
   * Dimensional view of the instance; null until the deferred part of setInstance succeeds, and
   * several methods return early while it is null.
   */
  private DimensionalInstanceImpl dimensionInstance;

  /**
   * Builds the taxonomy-driven categories for the selected primary item; created in setInstance
   * once dimensionInstance exists.
   */
  private XBRLDimensionalTaxonomyDimensionComponentCreator xbrlDimCreator;
  /**
   * Builds categories found by analysing the instance itself (the sheet categories); rebuilt by
   * initDimensionCreator when the period format option changes.
   */
  private DimensionComponentCreator dimCreator;

  /**
   * Gate checked by contextChanged; the finally block of the context-creation thread sets it back
   * to true.
   */
  private boolean contextChangedEventEnabled = true;

  /**
   *  The notAllowManager.
   */
  private NotAllowdDimensionComponentManager notAllowManager;

  /**
   *  The parentCategory.
   */
  private DimensionComponentCategory parentCategory;

  /**
   *  The createDimensionContextsMenu.
   */
  private DefaultMenuItemInfo createDimensionContextsMenu;

  /**
   * Quick report item; hidden when there is no dimensional instance or primary item.
   */
  private DefaultMenuItemInfo quickReportMenuItem;
  private Instance instance;
  /**
   * Last applied hide-empty state; setHideEmptyFilterEnabled compares against it so the rebuild
   * runs only on a real change.
   */
  private boolean hideEmptyFilterEnabled;
  /**
   * Row filter put on the list-view sheet while empty rows and columns are hidden.
   */
  private InstanceSheetFilter hideEmptyFilter;

  /**
   *  The copyTableMenuItem.
   */
  private DefaultMenuItemInfo copyTableMenuItem;

  /**
   *  A DefaultDimensionComponentCategoryPropertyManager.
   */
  private DefaultDimensionComponentCategoryPropertyManager propertyManager;

  /**
   *  Category layout memento manager.
   */
  private DimensionLayoutMementoManager mementoManager;

  /**
   *  The size for context create dialog.
   */
  private Dimension contextDialogSize;

  /**
   *  The selectedPrimaryItem.
   */
  private PrimaryItem selectedPrimaryItem;

  /**
   *  To save property or not.
   *  If this is false, user choise is not remembered.
   */
  private boolean updateMemento = true;

  /**
   *  A SetValueToNilMenuItem.
   */
  protected SetValueToNilMenuItemInfo setToNilMenu;

  /**
   *  A ReverseSignMenuItem.
   */
  protected ReverseSignMenuItemInfo reverseSignMenu;

  /**
   *  A FindContextMenuItem.
   */
  protected FindContextMenuItemInfo findContextMenu;

  /**
   *  A ShowCalculationDetailMEnuItem.
   */
  private ShowCalculationDetailMenuItemInfo showDetailMenuInfo;

  /**
   * A popup menu for cells.
   */
  private JPopupMenu cellPopupMenu;

  /**
   *  To enable pane or not.
   */
  private boolean paneEnabled = true;

  /**
   *  An extention point for cell popup menu.
   */
  private TableCellPopupMenuExtensionPoint tableCellMenuExtensionPoint;

  /**
   *  Creates a XBRLDimensionInstanceTablePane.
   */
  public XBRLDimensionInstanceTablePane() {
    // The no-argument form always builds an editable pane.
    this(true);
  }

  /**
   *  Creates a XBRLDimensionInstanceTablePane.
   *
   *  @param editable true to allow editing, false to show only.
   */
  public XBRLDimensionInstanceTablePane(boolean editable) {
    // The property manager handed to the superclass is read back and cast below, so the two stay
    // the same object.
    super(editable, new DefaultDimensionComponentCategoryPropertyManager());
    panel = new JPanel(new BorderLayout());
    // Two value searchers are given to the search panel in this order, the dimension-specific one
    // first.
    TableSearcher searchers[] =
        {new XBRLDimensionInstanceTableValueSearcher(table),
        new DimensionalInstanceTableValueSearcher(table)};
    searchPanel = new SearchPanel(searchers);
    searchPanel.setPreferredSize(new Dimension(250, 30));

    JPanel panel2 = new JPanel(new BorderLayout());
    panel2.add(searchPanel, BorderLayout.NORTH);

    // A new primary-item selection rebuilds the axes, which also saves the layout of the previous
    // item.
    dimensionMeasurePanel = new PrimaryItemSelectionPanel();
    dimensionMeasurePanel.setPrimaryItemSelectionListener(
        new PrimaryItemSelectionListener() {
          public void selectionChanged(PrimaryItem primaryItem) {
            initDimensionCategories();
          }
        });

    panel2.add(new CollapsiblePanel(
        MessageCreator.createMessage("xbrldimension.labelPrimaryItem"),
        dimensionMeasurePanel),
        BorderLayout.CENTER);
    panel.add(panel2, BorderLayout.NORTH);
    // The inherited table area goes in the centre; this class overrides getComponent, so super is
    // called to get it.
    panel.add(super.getComponent(), BorderLayout.CENTER);

    hideEmptyFilter = new HideEmptyRowAndColumnFilter();
    propertyManager =
        (DefaultDimensionComponentCategoryPropertyManager) (getPropertyManager());
    mementoManager = new DimensionLayoutMementoManager();

    // A double click may create contexts for empty cells; single clicks are left to the table.
    table.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
          cellDoubleClicked();
        }
      }
    });
  }

  /**
   *  Cleans resources.
   */
  public void clean() {
    // Only delegates; none of this class's listeners or registrations are undone here.
    super.clean();
  }

  public Component getComponent() {
    return panel;
  }

  public String getId() {
    return ID;
  }

  public EditorCore newInstance() {
    // Copies made by the framework are always editable, whatever this pane was built with.
    return new XBRLDimensionInstanceTablePane();
  }

  /**
   *  Initialize.
   */
  public void init() {
    // The superclass sets up its own state first; the menu items built below are later read by
    // setInstance and updatePopupMenu.
    super.init();
    setDisplayName(MessageCreator.createMessage("xbrldimension.labelDimensionTable"));

    final Editor parent = getParent();
    DefaultMenuProvider menuProvider = new DefaultMenuProvider();

    EditMenuInfo editMenu = new EditMenuInfo();
    menuProvider.addMenu(editMenu);

    // This item is always enabled but is placed in the Edit menu only when the pane is editable.
    createDimensionContextsMenu = new CreateDimensionContextsMenuItemInfo();
    createDimensionContextsMenu.setEnabled(true);
    createDimensionContextsMenu.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItemInfo) {
        createDimensionContexts();
      }
    });

    copyTableMenuItem = new CopyWholeTableMenuItemInfo();
    copyTableMenuItem.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItemInfo) {
        copyWholeTableToClipboard();
      }
    });

    if (editable) {
      editMenu.addChild(createDimensionContextsMenu);
    }
    // Copying the whole table is offered in both editable and read-only panes.
    editMenu.addChild(copyTableMenuItem);

    ToolMenuInfo toolMenu = new ToolMenuInfo();
    menuProvider.addMenu(toolMenu);
    ReportMenuInfo reportMenu = new ReportMenuInfo();
    toolMenu.addChild(reportMenu);

    quickReportMenuItem = new DimensionQuinkReportMenuItemInfo();
    quickReportMenuItem.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItemInfo) {
        quickReport();
      }
    });
    reportMenu.addChild(quickReportMenuItem);

    // Registers the Edit and Tool menus with the parent's menu manager; the menu bar is refreshed
    // further down.
    getParent().getMenuManager().addMenuProvider(menuProvider);

    setToNilMenu = new SetValueToNilMenuItemInfo();
    setToNilMenu.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItemInfo) {
        setFieldToNil();
      }
    });

    reverseSignMenu = new ReverseSignMenuItemInfo();
    reverseSignMenu.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItemInfo) {
        reverseSign();
      }
    });

    findContextMenu = new FindContextMenuItemInfo();
    findContextMenu.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItemInfo) {
        findContext();
      }
    });

    // An editable pane offers set-to-nil, reverse-sign and find-context in the cell popup; a
    // read-only pane offers only find-context.
    if (editable) {
      DefaultPopupMenuCreator popupMenuCreator = new DefaultPopupMenuCreator();
      popupMenuCreator.addMenuItem(setToNilMenu);
      popupMenuCreator.addMenuItem(reverseSignMenu);
      popupMenuCreator.addMenuItem(findContextMenu);

      cellPopupMenu = popupMenuCreator.createPopupMenu();
    }
    else {
      DefaultPopupMenuCreator popupMenuCreator = new DefaultPopupMenuCreator();
      popupMenuCreator.addMenuItem(findContextMenu);

      cellPopupMenu = popupMenuCreator.createPopupMenu();
    }

    // Both supports attach to the same table and popup, and each refreshes item states through
    // updatePopupMenu before showing it.
    new InstanceTablePopupMenuSupport(cellPopupMenu);
    new InstanceTableCopySupport(cellPopupMenu);

    // A second creator appends a separator and the calculation-detail item to the popup already
    // built, so that item appears in both modes.
    DefaultPopupMenuCreator popupMenuCreator = new DefaultPopupMenuCreator();
    showDetailMenuInfo = new ShowCalculationDetailMenuItemInfo();
    showDetailMenuInfo.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItemInfo) {
        showCalculationDetail();
      }
    });
    popupMenuCreator.addSeparator();
    popupMenuCreator.addMenuItem(showDetailMenuInfo);
    popupMenuCreator.addToPopupMenu(cellPopupMenu);

    // Applied after the menus exist, so the editable state is set on a complete pane.
    setEditable(editable);

    // Refreshes the top-level menu bar so the menu provider registered above becomes visible.
    parent.getParent().updateMenuBar();

    // Starts the search panel with the current regular-expression option, if that option model is
    // registered; later changes arrive through eventOccurred.
    FindOptionModel model =
        (FindOptionModel) parent.getOptionManager().getOptionModel(
        FindOptionModel.TYPE);
    if (model != null) {
      searchPanel.setUseRegexp(model.isUseRegexp());
    }

    // Registered both as a configurable component and as an importer/exporter, so layout state is
    // saved, loaded, exported and imported through the same object.
    ConfigurableComponentImpl configurableComponent = new ConfigurableComponentImpl();
    parent.getConfigurableComponentManager().addConfiguableComponent(configurableComponent.
        getId(), configurableComponent);
    parent.getConfigurableComponentManager().addConfigImporterExporter(
        configurableComponent);

    // Created last because added extensions append their items to cellPopupMenu, which must
    // already exist.
    tableCellMenuExtensionPoint = new TableCellPopupMenuExtensionPoint();
    getParent().addExtensionPoint(tableCellMenuExtensionPoint);
  }

  /**
   *  Notifies editor view changed to subcompoment.
   */
  protected void editorViewChanged(EditorView editorView) {
    // Passes the new editor view on to the primary-item and search panels so they work against the
    // same view as the table.
    super.editorViewChanged(editorView);
    dimensionMeasurePanel.setEditorView(editorView);

    searchPanel.setEditorView(editorView);
  }

  /**
   *  Sets the instance shown in this pane.
   *
   *  @param rootInstanceElem root instance element.
   */
  public void setInstance(final RootInstanceElement rootInstanceElem) {
    // A taxonomy set without any hasHypercube link has no dimensional data, so the pane and its
    // menu items are hidden and nothing else is set up.
    if (!DimensionalTaxonomyUtils.containsHasHypercubeLink(
        rootInstanceElem.getTaxonomySet())) {
      // not dimensional taxonomy instance.
      quickReportMenuItem.setVisible(false);
      createDimensionContextsMenu.setVisible(false);
      copyTableMenuItem.setVisible(false);
      // invisible this pane
      super.setVisible(false);
      // Cleared so the setVisible override keeps the pane hidden even if the framework asks to
      // show it.
      paneEnabled = false;
      // Listener removal is deferred to the event thread, after the current event handling has
      // finished.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          getParent().getModelEventManager().removeModelEventListener(
              XBRLDimensionInstanceTablePane.this);
          getParent().getModelSelectionManager().removeModelSelectionListener(
              XBRLDimensionInstanceTablePane.this);
        }
      });
      return;
    }
    // All remaining setup runs later on the event thread, so dimensionInstance and the creators
    // are still null when setInstance returns.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // Set before super.setVisible because the override of setVisible in this class uses this
        // flag.
        paneEnabled = true;
        XBRLDimensionInstanceTablePane.super.setVisible(true);
        quickReportMenuItem.setVisible(true);

        XBRLDimensionInstanceTablePane.super.setInstance(rootInstanceElem);

        instance = rootInstanceElem.getOwnerInstance();
        // Applies only to an instance with no contexts and no child elements.
        if (instance.getContexts().size() == 0 && instance.getChildren().size() == 0) {
          // Empty instance: register the xbrldi namespace and schema location.
          String ns = "http://xbrl.org/2006/xbrldi";

          // The prefix is added only when the namespace has none, so an existing prefix is kept.
          if (instance.getNamespacePrefix(ns) == null) {
            instance.putNamespacePrefix(ns, "xbrldi");
          }
          // Scans the schemaLocation entries for the namespace and adds an entry only when none
          // exists, so no duplicate is written.
          boolean flg = false;
          int max = instance.getSchemaLocationEntryCount();
          for (int i = 0; i < max; i++) {
            if (ns.equals(instance.getSchemaLocationEntryNamespaceURI(i))) {
              flg = true;
              break;
            }
          }
          if (!flg) {
            instance.addSchemaLocationEntry(ns, "http://www.xbrl.org/2006/xbrldi-2006.xsd");
          }
        }

        XBRLDimensionProcessor dimensionProcessor = new XBRLDimensionProcessor();
        // Every method of this handler is empty, so reported errors, warnings and messages do not
        // stop processing; only a thrown XBRLDimensionException ends setup.
        dimensionProcessor.setErrorHandler(new XBRLDimensionErrorHandler() {

          public void error(XBRLDimensionException exception) {
          }

          public void warning(XBRLDimensionException exception) {
          }

          public void fatalError(XBRLDimensionException exception) {
          }

          public void message(String message) {
          }
        });
        // On failure the stack trace is printed and setup stops before the creators are built.
        try {
          dimensionInstance = (DimensionalInstanceImpl) dimensionProcessor.
              createDimensionalInstance(instance);
        }
        catch (XBRLDimensionException ex) {
          ex.printStackTrace();
          return;
        }

        // The taxonomy-driven creator is bound to this dimensional instance; it gets its primary
        // item later, in initDimensionCategories.
        xbrlDimCreator =
            new XBRLDimensionalTaxonomyDimensionComponentCreator(dimensionInstance);
        initDimensionCreator();

        // Only a taxonomy with root primary items is handed to the primary-item panel and
        // refreshed.
        if (dimensionInstance.getDimensionalTaxonomy().getRootPrimaryItems().size() > 0) {
          templateTaxonomyChanged();
        }
      }
    });
  }

  /**
   *  Initialize dimension creator.
   */
  private void initDimensionCreator() {
    // These two values are passed to the creator unchanged; only the period format may be
    // replaced, by the option model.
    int repeatedSheetSetting = 3;
    int periodType = 1;
    ContextGroupOptionModel model =
        (ContextGroupOptionModel) getParent().getOptionManager().
        getOptionModel(ContextGroupOptionModel.TYPE);
    // Without a registered context group option, the default period format of 1 is used.
    if (model != null) {
      periodType = model.getPeriodFormatType();
    }
    // Needs the instance field, so it is called only after setInstance has set it; eventOccurred
    // compares against this creator's period format.
    dimCreator =
        new DimensionComponentCreator(instance,
                                      repeatedSheetSetting,
                                      periodType,
                                      false);
  }

  /**
   *  Creates dimension contexts with the wizard dialog.
   */
  private void createDimensionContexts() {
    // The current primary-item selection is passed to the wizard as its starting point.
    PrimaryItem primaryItem = dimensionMeasurePanel.getSelectedPrimaryItem();

    CreateDimensionContextWizardDialog dialog =
        new CreateDimensionContextWizardDialog((Frame) (getRootWindow()),
                                               MessageCreator.
                                               createMessage("xbrldimension.menuCreateDimensionContexts"),
                                               instance,
                                               editorView,
                                               primaryItem);
    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    // The results are read as soon as show returns, and nothing is created unless the wizard
    // reports it finished.
    dialog.show();
    if (!dialog.isFinished()) {
      dialog.dispose();
      return;
    }
    // All results are copied out before dispose so nothing is read from a disposed dialog.
    final Context baseContext = dialog.getBaseContext();
    final boolean createDefaultContext = dialog.isCreateInstantAndDurationContext();
    final DocumentFragment[] segments = dialog.getSegmentDocumentFragments();
    final DocumentFragment[] scenarios = dialog.getScenarioDocumentFragments();
    dialog.dispose();

    // With no segment and no scenario fragments there is nothing to combine, so no task is
    // started.
    if (segments.length == 0 && scenarios.length == 0) {
      return;
    }

    // The ID generator comes from the first available registered function and may be null when
    // none applies.
    final DimensionContextCreator c = new DimensionContextCreator(instance);
    c.setContextIdGenerator(getContextIdGenerator());
    final CreateDimensionContextTask task = new CreateDimensionContextTask(c,
        baseContext,
        createDefaultContext,
        segments,
        scenarios);

    // The task is prepared on the event thread, then run on a worker thread so the UI stays
    // responsive while contexts are built.
    TaskUtils.prepareForTask(getParent(), task);
    Thread t = new Thread() {
      public void run() {
        try {
          task.startAndWait();
          // On success the task is cleaned up from the worker thread; the error paths clean it up
          // on the event thread instead.
          TaskUtils.cleanTask(getParent());

          // The created contexts are wrapped in a command so adding them can be undone.
          final Context[] contexts = task.getCreatedContexts();
          final NewContextCommand command =
              new NewContextCommand(this, instance, contexts);
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              // Runs on the event thread: execute the command, recompute sums in the dimensional
              // view, then rebuild the axes so new contexts get rows and columns.
              executeCommand(command);
              // For refresh sum
              dimensionInstance.update();
              initDimensionCategories();
            }
          });
        }
        catch (final TaskException ex) {
          ex.printStackTrace();
          // The cause picks the dialog: a cancel is shown as information with the task's message,
          // an IOException as an error with its own message, and anything else as an error with
          // the task's message.
          Throwable e = ex.getCause();
          final String message;
          final int messageType;
          if (e instanceof TaskCanceledException) {
            message = ex.getMessage();
            messageType = JOptionPane.INFORMATION_MESSAGE;
          }
          else if (e instanceof IOException) {
            message = e.getMessage();
            messageType = JOptionPane.ERROR_MESSAGE;
          }
          else {
            message = ex.getMessage();
            messageType = JOptionPane.ERROR_MESSAGE;
          }
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              TaskUtils.cleanTask(getParent());
              MessageDialog.showMessageDialog(
                  getRootWindow(), message, messageType);
            }
          });
        }
        catch (final Exception ex) {
          ex.printStackTrace();
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              TaskUtils.cleanTask(getParent());
              MessageDialog.showMessageDialog(
                  getRootWindow(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
            }
          });
        }
        finally {
          // Runs on every exit from the worker, so context-change handling is enabled again
          // whether the task succeeded or failed.
          contextChangedEventEnabled = true;
        }
      }
    };
    t.start();

    dialog.dispose();

  }

  /**
   *  Creates contexts for the selected cells when an empty value cell is double-clicked.
   */
  private void cellDoubleClicked() {
    // Double clicks never create anything in a read-only pane.
    if (!editable) {
      return;
    }

    // A lead row and column are needed; -1 means nothing is selected.
    int row = table.getSelectedRow();
    int column = table.getSelectedColumn();
    if (row == -1 || column == -1) {
      return;
    }
    InstanceTableModel tableModel = table.getInstanceTableModel();
    // The table column is mapped to the sheet column before the value is read, because the two
    // indexes can differ.
    InstanceSheetValue value =
        ((HeaderInstanceSheet) tableModel.getSheet()).getValue(
        row, tableModel.getSheetColumnFromTableColumn(column));

    // Only value columns hold item values; double clicks on label or header columns are ignored.
    if (!(table.getInstanceTableModel().getColumn(column) instanceof
          ValueColumn)) {
      // not value column.
      return;
    }
    if (value == null) {
      return;
    }
    // Only an editable empty cell whose context does not exist yet starts creation, and creation
    // covers the whole selection, not only the clicked cell.
    if (value instanceof EditableEmptyInstanceSheetValue) {
      if (value.isEditable()) {
        EditableEmptyInstanceSheetValue ev = (EditableEmptyInstanceSheetValue) value;

        if (ev.getContextExistense() != EditableEmptyInstanceSheetValue.EXISTENCE_EXISTS) {
          createDimensionContextsForSelectedCells();
        }
      }
    }
  }

  /**
   *  Creates dimension contexts for selected cells.
   */
  private void createDimensionContextsForSelectedCells() {
    // The pane is the command source; the result is null when no cell qualifies or the user
    // cancels a context dialog.
    final Command command = createCommandForDimensionContextsForSelectedCells(this);
    if (command != null) {
      // Posted to the event thread: execute, recompute sums, then let the current table mode react
      // to the new context.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          executeCommand(command);
          // For refresh sum
          dimensionInstance.update();
          currentTableMode.contextCreatedForSelectedCell();
        }
      });
    }
  }

  /**
   *  Creates a Command for Dimension Context for selected cells.
   */
  public Command createCommandForDimensionContextsForSelectedCells(Object source) {
    // A fresh DOM document holds the member elements built here; every element put in a fragment
    // must belong to it.
    Document doc = XMLUtils.createDocumentBuilder().newDocument();

    // Rows and columns are crossed, and pairs the table does not report as selected are skipped,
    // so non-rectangular selections work.
    int rows[] = table.getSelectedRows();
    int columns[] = table.getSelectedColumns();
    // Collects the accepted contexts over all cells; duplicates are dropped by s_equals before the
    // user is asked.
    List contexts = new ArrayList();

    DimensionContextCreator c = new DimensionContextCreator(instance);
    c.setContextIdGenerator(getContextIdGenerator());

    // Refilled for each cell with the context-set filter components of that cell.
    List contextFilterList = new ArrayList();

    // Cells count only when their concept lies in the subtree of this selected primary item.
    PrimaryItem selectedPItem = dimensionMeasurePanel.getSelectedPrimaryItem();

    for (int r = 0; r < rows.length; r++) {
      for (int c2 = 0; c2 < columns.length; c2++) {
        contextFilterList.clear();
        int column = columns[c2];
        if (!table.isCellSelected(rows[r], column)) {
          continue;
        }
        int row = rows[r];
        List dimComps = getDimensionComponentsAt(row, column);

        // A cell needs a concrete, non-abstract item declaration; tuples, abstract concepts and
        // cells without a concept are skipped.
        ElementDeclDimensionComponent componentElemDecl =
            (ElementDeclDimensionComponent) getDimensionComponentForClass(dimComps,
            ElementDeclDimensionComponent.class);
        if (componentElemDecl == null) {
          continue;
        }
        ElementDecl elemDecl = componentElemDecl.getElementDecl();
        if (elemDecl.isAbstract() || !elemDecl.isItemDecl()) {
          continue;
        }
        // Finds the primary item for this concept under the selection; its hypercubes decide where
        // each dimension member goes.
        PrimaryItem pItem = getDescendantPrimaryItem(selectedPItem, elemDecl);
        if (pItem == null) {
          // Not primary item
          continue;
        }

        String identifier = null;
        String scheme = null;
        // Identifier and scheme are optional; without them a default identifier is used further
        // down.
        IdentifierDimensionComponent componentIdent =
            (IdentifierDimensionComponent) getDimensionComponentForClass(dimComps,
            IdentifierDimensionComponent.class);
        if (componentIdent != null) {
          identifier = componentIdent.getIdentifier();
          scheme = componentIdent.getScheme();
        }
        Date start = null;
        Date end = null;
        // An absolute period component wins; otherwise an identifier-and-period component gives
        // dates for the identifier found above, which may be null.
        AbsolutePeriodDimensionComponent componentAbsolutePeriod =
            (AbsolutePeriodDimensionComponent) getDimensionComponentForClass(dimComps,
            AbsolutePeriodDimensionComponent.class);
        if (componentAbsolutePeriod != null) {
          end = componentAbsolutePeriod.getEndDate();
          start = componentAbsolutePeriod.getStartDate();
        }
        else {
          IdentifierAndPeriodDimensionComponent componentIdentPeriod =
              (IdentifierAndPeriodDimensionComponent) getDimensionComponentForClass(dimComps,
              IdentifierAndPeriodDimensionComponent.class);
          if (componentIdentPeriod != null) {
            end = componentIdentPeriod.getEndDate(identifier);
            start = componentIdentPeriod.getStartDate(identifier);
          }
        }

        // Base ID hint, replaced below with a suffix for the concept's period type.
        String id =
            "Context";
        // Period and entity are filled below; the scenario stays null because scenario members are
        // passed through the fragment instead.
        Period period = null;
        ContextEntity contextEntity = null;
        Scenario scenario = null;

        if (identifier != null && end != null && start != null) {
          if (elemDecl.getPeriodType() ==
              "duration") {
            if (end.equals(start)) {
              period = null;
            }
            period = null;
          }
        }

        // One segment fragment and one scenario fragment per cell, each holding that cell's sorted
        // members.
        DocumentFragment segment = doc.createDocumentFragment();
        DocumentFragment scena = doc.createDocumentFragment();

        List segmentMembers = new ArrayList(3);
        List scenaMembers = new ArrayList(3);
        // Each component of the cell is examined: context-set filters are kept for later, and
        // explicit and typed members become member elements.
        for (int i = 0, max = dimComps.size(); i < max; i++) {
          DimensionComponent c2_ = (DimensionComponent) (dimComps.get(i));
          if (c2_ instanceof ContextSetFilterDimensionComponent) {
            contextFilterList.add(c2_);
          }
          if (c2_ instanceof ExplicitDomainMemberDimensionComponent) {
            ExplicitDomainMemberDimensionComponent c3 =
                (ExplicitDomainMemberDimensionComponent) c2_;
            ExplicitDimensionItem dItem = c3.getDimensionItem();
            // An explicit member equal to the dimension default is left out, since the default is
            // implied by its absence.
            if (dItem.getDefaultDomainMemberDecl() == c3.getMemberElementDecl()) {
              // Use default member. not necessary to create member element.
              continue;
            }
            Element elem = DimensionalInstanceUtils.createExplicitMemberElement(
                doc,
                instance,
                dItem.getElementDecl(),
                c3.getMemberElementDecl());
            // Segment or scenario is decided by the hasHypercube relationship of the primary item,
            // not by the cell.
            if (isDomainMemberInSegment(pItem,
                                        c3.getDimensionItem())) {
              segmentMembers.add(elem);
            }
            else {
              scenaMembers.add(elem);
            }
          }
          else if (c2_ instanceof TypedDomainMemberDimensionComponent) {
            TypedDomainMemberDimensionComponent comp =
                (TypedDomainMemberDimensionComponent) c2_;
            TypedDimensionItem dItem = comp.getDimensionItem();
            Element domaine = comp.getDomainElement();
            // A typed dimension with no domain element gets no member element.
            if (domaine == null) {
              // null domaine. not necessary to create member element.
              continue;
            }
            // The domain element comes from another document, so a deep import is required;
            // appending a node from a different DOM document throws a wrong-document error.
            domaine = (Element) doc.importNode(domaine, true);
            Element elem = DimensionalInstanceUtils.createTypedMemberElement(doc,
                instance,
                dItem.getElementDecl(),
                domaine);
            if (isDomainMemberInSegment(pItem,
                                        dItem)) {
              segmentMembers.add(elem);
            }
            else {
              scenaMembers.add(elem);
            }
          }
        }

        // Sorts members by element name, then by dimension attribute, so the order does not depend
        // on the component order. For example, explicit members on X and Y come out X before Y,
        // and all explicit members come before typed ones, since explicitMember sorts before
        // typedMember.
        Comparator comp = new Comparator() {
          public int compare(Object o1, Object o2) {
            Element e1 = (Element) o1;
            Element e2 = (Element) o2;
            int ret = e1.getNodeName().compareTo(e2.getNodeName());
            if (ret != 0) {
              return ret;
            }
            return e1.getAttribute("dimension").compareTo(
                e2.getAttribute("dimension"));
          }
        };
        Collections.sort(segmentMembers, comp);
        Collections.sort(scenaMembers, comp);

        for (int i = 0; i < segmentMembers.size(); i++) {
          segment.appendChild((Element) (segmentMembers.get(i)));
        }
        for (int i = 0; i < scenaMembers.size(); i++) {
          scena.appendChild((Element) (scenaMembers.get(i)));
        }

        // The period follows the concept's period type: duration uses start and end when both are
        // known, instant uses only the end date and only when both dates are known, and any other
        // type gets forever. Without dates the period is created with none set.
        if (period == null) {
          if (elemDecl.getPeriodType() ==
              "duration") {
            Duration d = instance.createDuration();
            if (start != null && end != null) {
              d.setStartDateAsDateObject(start);
              d.setEndDateAsDateObject(end);
            }
            period = d;
            if (id != null) {
              id = "Context_Duration";
            }
          }
          else if (elemDecl.getPeriodType() ==
                   "instant") {
            Instant d = instance.createInstant();
            if (start != null && end != null) {
              d.setDateAsDateObject(end);
            }
            period = d;
            if (id != null) {
              id = "Context_Instant";
            }
          }
          else {
            period = instance.createForever();
            if (id != null) {
              id = "Context_Forever";
            }
          }
        }
        // Uses the found identifier and scheme, or a default identifier when no identifier
        // component was present.
        if (contextEntity == null) {
          Identifier ident = null;
          if (identifier != null) {
            ident = instance.createIdentifier(identifier, scheme);
          }
          else {
            ident = instance.createIdentifier();
          }
          contextEntity = instance.createContextEntity();
          contextEntity.setIdentifier(ident);
        }
        // create context
        Context[] cs = c.createContexts(id,
                                        period,
                                        contextEntity,
                                        scenario,
                                        new DocumentFragment[] {segment},
                                        new DocumentFragment[] {scena});
        // Each context produced for this cell is skipped if it equals one already accepted in this
        // call; otherwise the user reviews it in a dialog.
        for (int i = 0; i < cs.length; i++) {
          Context context = cs[i];
          boolean add = true;
          for (int j = 0; j < contexts.size(); j++) {
            if ( ( (Context) (contexts.get(j))).s_equals(context)) {
              add = false;
              break;
            }
          }
          if (add) {
            ContextPanel contextPanel = new ContextPanel();
            contextPanel.setContext(context);
            FormValidationOKCancelDialog contextDialog =
                new FormValidationOKCancelDialog(
                SwingUtils.getFrameAncestor(getComponent()),
                MessageCreator.createMessage(
                "inscrt.comAddContext"),
                contextPanel);
            contextDialog.setResizable(true);
            contextDialog.pack();
            // The dialog reuses the last size the user left it at, kept across cells and across
            // calls.
            if (contextDialogSize != null) {
              contextDialog.setSize(contextDialogSize);
            }
            SwingUtils.centeringComponent(contextDialog);
            contextDialog.show();
            contextDialogSize = contextDialog.getSize();
            contextDialog.dispose();
            // The context built from the panel, possibly edited, is the one kept, and each
            // context-set filter of this cell is told about it.
            if (contextDialog.isAccepted()) {
              context = contextPanel.createContext();
              contexts.add(context);
              for (int j = 0; j < contextFilterList.size(); j++) {
                ( (ContextSetFilterDimensionComponent) (contextFilterList.get(j))).
                    addTargetContext(context);
              }
            }
            else {
              // Cancelling any dialog abandons the whole operation, including contexts already
              // accepted for earlier cells.
              return null;
            }
          }
        }
      }
    }

    // No qualifying cell, or only duplicates, yields no command.
    if (contexts.isEmpty()) {
      return null;
    }

    return new NewContextCommand(
        source,
        instance,
        (Context[]) contexts.toArray(new Context[contexts.size()]));
  }

  /**
   *  Returns an instance of dimension component for the given class.
   *  This method returns first instance found.
   */
  private DimensionComponent getDimensionComponentForClass(Collection dimComps,
      Class clazz) {
    // Returns the first component, in collection order, whose class is the given class or a
    // subclass of it, else null. For example, a list [ConceptX, IdentifierY] searched with
    // IdentifierDimensionComponent gives IdentifierY.
    Iterator it = dimComps.iterator();
    while (it.hasNext()) {
      DimensionComponent dimComp = (DimensionComponent) (it.next());
      if (clazz.isAssignableFrom(dimComp.getClass())) {
        return dimComp;
      }
    }
    return null;
  }

  private PrimaryItem getDescendantPrimaryItem(PrimaryItem pItem,
      ElementDecl elemDecl) {
    // Depth-first, parent before children, comparing declarations by identity; the first match
    // wins and null means the concept is outside this subtree.
    if (pItem.getElementDecl() == elemDecl) {
      return pItem;
    }
    PrimaryItemList children = pItem.getChildPrimaryItems();
    for (int i = 0, max = children.size(); i < max; i++) {
      PrimaryItem c = children.get(i);
      PrimaryItem cc = getDescendantPrimaryItem(c, elemDecl);
      if (cc != null) {
        return cc;
      }
    }
    return null;
  }

  private boolean isDomainMemberInSegment(PrimaryItem pItem, DimensionItem dItem) {
    // Walks the inherited hasHypercube relationships in order; the first hypercube that has this
    // dimension decides, and true means its context element is the segment.
    HasHypercubeRelationshipList hyphas = pItem.getInheritedHasHypercubeRelationships();
    for (int i = 0, max = hyphas.size(); i < max; i++) {
      HasHypercubeRelationship c3 = hyphas.get(i);
      HypercubeDimensionRelationshipList dims =
          c3.getHypercube().getHypercubeDimensionRelationships();
      for (int j = 0, jmax = dims.size(); j < jmax; j++) {
        if (dims.get(j).getDimensionItem().getElementDecl() == dItem.getElementDecl()) {
          return c3.getContextElement() ==
              ContextElementType.SEGMENT;
        }
      }
    }
    // A dimension found in no hypercube goes to the scenario, because the caller treats false that
    // way.
    return false;
  }

  /**
   *  Notifies the template taxonomy has changed.
   */
  public void templateTaxonomyChanged() {
    // Pushes the dimensional taxonomy to the primary-item panel, then reloads the sheet data.
    dimensionMeasurePanel.setTemplateTaxonomy(dimensionInstance.
                                              getDimensionalTaxonomy());
    update();
  }

  /**
   * Refreshes the current sheet's data from the instance without changing the layout.
   */
  private void update() {
    (table.getInstanceTableModel().getSheet()).updateData();
  }

  /**
   *  Initializes dimension categories
   */
  protected void initDimensionCategories() {
    // Without a dimensional instance or a selected primary item, the inherited root element is
    // cleared and the quick report hidden, leaving no data to show.
    PrimaryItem primaryItem = dimensionMeasurePanel.getSelectedPrimaryItem();
    if (null == dimensionInstance || null == primaryItem) {
      rootInstanceElement = null;
      quickReportMenuItem.setVisible(false);
      return;
    }

    // Saves the layout of the previously selected item before switching; loadProperties turns this
    // off so freshly loaded mementos are not overwritten.
    if (updateMemento) {

      updateCurrentMemento();
    }
    selectedPrimaryItem = primaryItem;

    // Clears properties left by the previous item before the creator is pointed at the new primary
    // item.
    propertyManager.clear();
    xbrlDimCreator.setPrimaryItem(primaryItem);

    DimensionComponentCategory[] categories =
        xbrlDimCreator.getCategories();
    // With no taxonomy categories the current layout is left untouched.
    if (categories == null || categories.length == 0) {
      return;
    }
    DimensionComponentCategory[] sheetCategories = getAnalyzedCategories();
    // The root element, combined with the fixed component when there is one, becomes the single
    // child of the "parent" category; getPageDimensionComponent reads child 0.
    DimensionComponent parent = new ParentElementDimensionComponent(
        rootInstanceElement);
    if (xbrlDimCreator.getFixedDimensionComponent() != null) {
      parent = new CompositeDimensionComponent(parent,
          xbrlDimCreator.
          getFixedDimensionComponent());
    }
    DefaultStructuredDimensionComponent structuredDimensionComponent = new
        DefaultStructuredDimensionComponent(
        new DefaultDimensionComponent());
    structuredDimensionComponent.add(new DefaultStructuredDimensionComponent(parent));
    parentCategory = new DefaultDimensionComponentCategory("parent", "parent",
        "Root", structuredDimensionComponent);

    notAllowManager = xbrlDimCreator.getNotAllowedDimensionComponentManager();

    // Mementos are keyed by link role, namespace and local name of the primary item.
    DimensionLayoutMemento memento = mementoManager.getMemento(
        primaryItem.getXLinkRole(),
        primaryItem.
        getElementDecl().getNamespace(),
        primaryItem.getElementDecl().getName());
    if (memento != null) {
      // Taxonomy categories come first, then sheet categories, so the memento sees every category;
      // if it applies, the default layout is skipped.
      DimensionComponentCategory[] cats =
          new DimensionComponentCategory[categories.length +
          sheetCategories.length];
      System.arraycopy(categories, 0, cats, 0, categories.length);
      System.arraycopy(sheetCategories, 0, cats, categories.length,
                       sheetCategories.length);
      if (changeLayoutByMemento(cats, memento)) {
        // applied
        return;
      }
    }

    DimensionComponentCategory[] topCategories;
    DimensionComponentCategory[] leftCategories;
    // Default layout: the first category goes on top and the rest on the left. For example, [A, B,
    // C] gives top [A] and left [B, C], with the sheet categories unchanged.
    if (categories.length >= 2) {
      topCategories = new DimensionComponentCategory[] {
          categories[0]};
      leftCategories = new DimensionComponentCategory[categories.length - 1];
      for (int i = 1; i < categories.length; i++) {
        leftCategories[i - 1] = categories[i];
      }
    }
    else if (categories.length == 1) {
      // With only one taxonomy category, the first sheet category is moved to the left axis. For
      // example, sheet [S1, S2] becomes left [S1] and sheet [S2]; with no sheet categories the
      // left axis is empty.
      topCategories = new DimensionComponentCategory[] {
          categories[0]};
      if (sheetCategories.length > 0) {
        leftCategories = new DimensionComponentCategory[] {
            sheetCategories[0]};
        DimensionComponentCategory[] newSheetCategories =
            new DimensionComponentCategory[
            sheetCategories.length - 1];

        System.arraycopy(sheetCategories, 1, newSheetCategories, 0,
                         newSheetCategories.length);
        sheetCategories = newSheetCategories;
      }
      else {
        leftCategories = new DimensionComponentCategory[] {};
      }
    }
    else {
      topCategories = new DimensionComponentCategory[] {};
      leftCategories = new DimensionComponentCategory[] {};
    }

    initializeDimensionCategories(topCategories,
                                  leftCategories,
                                  sheetCategories);
  }

  private void updateCurrentMemento() {
    // Nothing to save before the first primary item is selected.
    if (selectedPrimaryItem == null) {
      return;
    }
    // Stored under the key of the item being left, so returning to it restores this layout.
    DimensionLayoutMemento memento2 = createCurrentLayoutMemento();
    mementoManager.setMemento(selectedPrimaryItem.getXLinkRole(),
                              selectedPrimaryItem.getElementDecl().
                              getNamespace(),
                              selectedPrimaryItem.getElementDecl().getName(),
                              memento2);

  }

  protected void dimensionCategoryChanged() {
    // Category changes are ignored until a dimensional instance and a primary item exist.
    PrimaryItem primaryItem = dimensionMeasurePanel.getSelectedPrimaryItem();
    if (null == dimensionInstance || null == primaryItem) {
      return;
    }
    super.dimensionCategoryChanged();
  }

  /**
   *  Retutrns analyzed dimension categories.
   */
  protected DimensionComponentCategory[] getAnalyzedCategories() {
    // Re-analyses the instance on every call, so sheet categories reflect contexts added since.
    dimCreator.updateDimensions();
    return dimCreator.getCategories();
  }

  /**
   *  Retutrns the page dimension component.
   */
  protected HeaderDimensionComponent getPageDimensionComponent() {
    // The root-element component is always part of the page; it is combined with any page
    // component from the superclass, or used alone when there is none.
    HeaderDimensionComponent page = super.getPageDimensionComponent();
    if (parentCategory == null) {
      return page;
    }
    StructuredDimensionComponent parent =
        parentCategory.getRootStructuredDimensionComponent().
        getChild(0);
    HeaderDimensionComponent dim = null;
    if (page == null) {
      dim = parent;
    }
    else {
      dim = new CompositeHeaderDimensionComponent(page, parent);
    }
    return dim;

  }

  /**
   *  Creates a ValueElementColumn.
   */
  protected InstanceElementColumn createValueElementColumn() {
    // Swaps in the column that creates missing contexts before a value is written.
    return new MyValueColumn();
  }

  /**
   *  Returns a NotAlloedDimensionComponentManager.
   */
  protected NotAllowdDimensionComponentManager
      getNotAlloedDimensionComponentManager() {
    // Set from the taxonomy creator in initDimensionCategories; null before the first successful
    // initialisation.
    return notAllowManager;
  }

  /**
   *  This method is called when selected cell is changed.
   */
  protected void contextChanged() {
    // Skipped while the gate is off.
    if (!contextChangedEventEnabled) {
      return;
    }
    int row = table.getSelectedRow();
    int column = table.getSelectedColumn();

    // Sums are recomputed before the axes are rebuilt, so new values are shown.
    dimensionInstance.update(); // for update unit sum etc.
    initDimensionCategories();

    super.contextChanged();
  }

  /*  (non Javadoc)
   *  @see com.belnonex.xml.xbrl.framework.common.model.ModelEventListener#eventOccurred(java.lang.Object, com.belnonex.xml.xbrl.framework.common.model.Model, com.belnonex.xml.xbrl.framework.common.model.ModelEventType)
   */
  public void eventOccurred(Object source, Model model, ModelEventType type) {
    // A table setting change toggles hiding of empty rows and columns.
    if (model.isModelTypeSupported(TableSettingModel.TYPE)) {
      TableSettingModel tableSettingModel = (TableSettingModel) model;
      setHideEmptyFilterEnabled(tableSettingModel.getTableSetting().isEmptyColumnsHidden());
    }
    if (model.isModelTypeSupported(FindOptionModel.TYPE)) {
      FindOptionModel findOptionModel = (FindOptionModel) model;
      searchPanel.setUseRegexp(findOptionModel.isUseRegexp());
    }

    // Only once the analysing creator exists, and only when the period format really changed, is
    // it rebuilt and the view refreshed.
    if (model.isModelTypeSupported(ContextGroupOptionModel.TYPE) &&
        dimCreator != null) {
      ContextGroupOptionModel cgm = (ContextGroupOptionModel) model;
      if (dimCreator.getPeriodFormatType() !=
          cgm.getPeriodFormatType()) {
        initDimensionCreator();
        contextChanged();
      }
    }

    // After a recalculation only the sheet data is reloaded; the layout stays.
    if (type.isEventTypeSupported(InstanceModel.INSTANCE_CALCULATED)) {
      (table.getInstanceTableModel().getSheet()).updateData();
    }

    // The superclass always sees the event, whichever branch above ran.
    super.eventOccurred(source, model, type);
  }

  /*  (non Javadoc)
   *  @see com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener#modelSelectionChanged(java.lang.Object, com.belnonex.xml.xbrl.framework.common.model.Model)
   */
  public void modelSelectionChanged(Object source, final Model model) {
    // The counter blocks re-entry: selection events raised while this pane is selecting, and
    // events this pane sent itself, are not handled again.
    if (throwEventsFromSelf == 0 && source != this) {
      if (model.isModelTypeSupported(ElementDeclModel.TYPE)) {
        ElementDeclModel decl = (ElementDeclModel) model;
        if (decl.getElementDecl() != null) {
          throwEventsFromSelf++;
          selectElementDecl(decl.getElementDecl());
          throwEventsFromSelf--;
        }
      }
    }
    super.modelSelectionChanged(source, model);
  }

  /**
   *  Selects element decl.
   */
  public void selectElementDecl(ElementDecl decl) {
    // Nothing to search in an empty table.
    if (table == null
        || table.getColumnCount() < 1 || table.getRowCount() < 1) {
      return;
    }
    // Searches from the selected row, or row 0, to the end, then wraps to the rows above. For
    // example, with 10 rows and row 6 selected, rows 6 to 9 are tried, then 0 to 5.
    int selectedRow = 0;
    if (table.getSelectedRow() != -1) {
      selectedRow = table.getSelectedRow();
    }

    int end = table.getRowCount();

    HeaderInstanceSheet sheet =
        (HeaderInstanceSheet) table.getInstanceTableModel().getSheet();
    if (selectElementDecl(decl, sheet, selectedRow, end)) {
      return;
    }
    if (selectElementDecl(decl, sheet, 0, selectedRow)) {
      return;
    }
  }

  private boolean selectElementDecl(ElementDecl decl,
                                    HeaderInstanceSheet sheet,
                                    int start,
                                    int end) {
    // Row by row, left to right; the first cell whose concept component has this exact declaration
    // is selected and scrolled into view.
    for (int r = start; r < end; r++) {
      for (int c = 0; c < sheet.getColumnCount(); c++) {
        List dimComps = getDimensionComponentsAt(r, c);
        ConceptDimensionComponent compConcept =
            (ConceptDimensionComponent) getDimensionComponentForClass(dimComps,
            ConceptDimensionComponent.class);
        if (compConcept == null) {
          continue;
        }
        if (compConcept.getElementDecl() == decl) {
          table.setRowSelectionInterval(r, r);
          table.setColumnSelectionInterval(c, c);
          Rectangle rect = table.getCellRect(r, c, true);
          table.scrollRectToVisible(rect);
          return true;
        }
      }
    }
    return false;
  }

  /**
   *  Returns hide empty filter is enabled or not.
   */
  public boolean isHideEmptyFilterEnabled() {
    return hideEmptyFilterEnabled;
  }

  /**
   *  Sets hide empty filter enabled.
   *
   *  @param hideEmptyFilterEnabled true to hide empty filter.
   */
  public void setHideEmptyFilterEnabled(boolean hideEmptyFilterEnabled) {
    // Runs only on a change; updates are suspended on the table, both sheets and the scroll pane
    // before the views are switched.
    if (this.hideEmptyFilterEnabled != hideEmptyFilterEnabled) {
      table.setNeedToUpdate(false);
      HeaderInstanceSheet tableSheet = (tableViewMode.
          getSheet());
      HeaderInstanceSheet listSheet = (listViewMode.
          getSheet());

      table.setNeedToUpdate(false);
      tableSheet.setNeedToUpdate(false);
      listSheet.setNeedToUpdate(false);
      scrollPane.setNeedToUpdate(false);

      // The table view hides empty columns itself, while the list view uses the row filter.
      if (hideEmptyFilterEnabled) {
        tableSheet.setEmptyColumnHidden(true);
        listSheet.setFilter(hideEmptyFilter);
      }
      else {
        tableSheet.setEmptyColumnHidden(false);
        listSheet.setFilter(null);
      }
      // The axis lists also skip members that do not occur, then the axes are rebuilt.
      rowListPanel.setIgnoreNotPresentMembers(hideEmptyFilterEnabled);
      colListPanel.setIgnoreNotPresentMembers(hideEmptyFilterEnabled);
      pageListPanel.setIgnoreNotPresentMembers(hideEmptyFilterEnabled);
      dimensionCategoryChanged();
    }
    // Stored after the rebuild; the comparison above uses the old value.
    this.hideEmptyFilterEnabled = hideEmptyFilterEnabled;
  }

  /**
   *  Copies the current record sheet to the clipboard as TSV.
   */
  private void createDimensionCSV() {
    // Nothing is copied when there is no current record sheet.
    Sheet sheet = createCurrentRecordSheet();
    if (sheet == null) {
      return;
    }
    StringWriter writer = new StringWriter();
    try {
      SheetWriter.writeTSV(sheet, writer, true);
      String tsv = writer.toString();
      Toolkit.getDefaultToolkit().getSystemClipboard().
          setContents(new StringSelection(tsv), null);
    }
    catch (IOException ex) {
      // A write failure is only printed, and the clipboard is left unchanged.
      ex.printStackTrace();
    }
  }

  /**
   *  Shows this pane only while it is enabled.
   */
  public void setVisible(boolean flag) {
    // The argument is ignored; visibility always follows paneEnabled, so a non-dimensional
    // instance keeps the pane hidden.
    super.setVisible(paneEnabled);
  }

  /**
   *  Returns an instance of DimensionContextIdGenerator.
   */
  protected DimensionContextIdGenerator getContextIdGenerator() {
    // Returns the first registered ID function that is available for the current instance, or
    // null, in which case the context creator gets no generator.
    Object[] objs = getParent().getFunctionManager().findFunctions(DimensionContextIdGenerationFunction.TYPE);
    if (objs == null) {
      return null;
    }
    for (int i = 0; i < objs.length; i++) {
      if (objs[i] instanceof DimensionContextIdGenerationFunction) {
        DimensionContextIdGenerationFunction func = (DimensionContextIdGenerationFunction)
            objs[i];
        if (func.isAvailable(instance)) {
          return func;
        }
      }
    }

    return null;
  }

  /////////////////// Popup Menu related methods....///////////////////////////

  protected void setFieldToNil() {
    // Needs a non-empty selection; the current mode's model handles each selected row and column
    // pair.
    int[] rows = table.getSelectedRows();
    int[] columns = table.getSelectedColumns();
    if (rows == null || rows.length <= 0 ||
        columns == null || columns.length <= 0) {
      return;
    }
    ( (InstanceTableModel) (currentTableMode.getTableModel())).
        setValueToNilAt(rows, columns);
  }

  /**
   * Needs a non-empty selection; signs are reversed by the current mode's model over the selected
   * rows and columns.
   */
  protected void reverseSign() {
    int[] rows = table.getSelectedRows();
    int[] columns = table.getSelectedColumns();
    if (rows == null || rows.length <= 0 ||
        columns == null || columns.length <= 0) {
      return;
    }
    ( (InstanceTableModel) (currentTableMode.getTableModel())).
        reverseSignAt(rows, columns);
  }

  protected void findContext() {
    int row = table.getSelectedRow();
    int column = table.getSelectedColumn();
    InstanceTableModel tableModel =
        (currentTableMode.getTableModel());
    // A negative index means the table column has no sheet column.
    int c = tableModel.getSheetColumnFromTableColumn(column);
    if (c < 0) {
      return;
    }

    // Only an item cell with a context can be located; the context is sent as a selection so other
    // views can show it.
    UserElement userElem = currentTableMode.getSheet().getValue(row, c).
        getUserElement();
    if ( ! (userElem instanceof Item)) {
      return;
    }
    Context context = ( (Item) userElem).getContext();
    if (context == null) {
      return;
    }
    ContextModel model = new ContextModel(context);
    getParent().getModelSelectionManager().fireModelSelectionChanged(this, model);

  }

  protected void updatePopupMenu(MouseEvent e) {
    // Recomputes which popup items and copy/paste actions apply before the popup is shown.
    InstanceTableModel tableModel = table.getInstanceTableModel();
    HeaderInstanceSheet sheet =
        (HeaderInstanceSheet) tableModel.getSheet();
    int rCount = table.getSelectedRowCount();
    int cCount = table.getSelectedColumnCount();
    // Reset here and set again by the scan below.
    pasteAvailable = false;
    copyAvailable = false;
    if (e != null) {
      Point p = e.getPoint();
      int row = table.rowAtPoint(p);
      int column = table.columnAtPoint(p);
      // With nothing selected and no modifier key, the clicked cell becomes the selection and is
      // treated as a single cell.
      if (rCount == 0 && cCount == 0 &&
          !e.isShiftDown() && !e.isControlDown()) {
        if ( (row < table.getRowCount()) &&
            (column < table.getColumnCount())) {
          table.setRowSelectionInterval(row, row);
          table.setColumnSelectionInterval(column, column);
        }
        cCount = 1;
        rCount = 1;
      }
      else { // not necessary to change selection

        // When something is selected, a click outside it moves the selection to the clicked cell.
        // For example, with rows 2 to 3 and columns 1 to 2 selected, a click at row 5, column 1
        // selects only that cell.
        boolean selected = false;
        int[] rows = table.getSelectedRows();
        int[] columns = table.getSelectedColumns();
        for (int r : rows) {
          if (r == row) {
            for (int c : columns) {
              if (c == column) {
                selected = true;
                break;
              }
            }
            if (selected) {
              break;
            }
          }
        }
        if (!selected) {
          cCount = 1;
          rCount = 1;
          if (row < table.getRowCount()) {
            table.setRowSelectionInterval(row, row);
          }
          if (column < table.getColumnCount()) {
            table.setColumnSelectionInterval(column, column);
          }
        }
      }
    }
    // With an empty selection, the value actions stay disabled.
    if ( (rCount == 0) || (cCount == 0)) {
      setToNilMenu.setEnabled(false);
      reverseSignMenu.setEnabled(false);
    }
    else {
      // Each selected item cell may enable copy (editable value), paste (editable cell), reverse
      // sign (numeric item with a specified value) or set to nil (nillable and not already nil).
      int[] rows = table.getSelectedRows();
      int[] columns = table.getSelectedColumns();
      setToNilMenu.setEnabled(false);
      reverseSignMenu.setEnabled(false);

      for (int r = 0; r < rows.length; r++) {
        for (int c = 0; c < columns.length; c++) {
          int row = rows[r];
          int column = columns[c];
          int c2 = tableModel.getSheetColumnFromTableColumn(column);
          if (c2 < 0) {
            continue;
          }
          InstanceSheetValue value = (sheet.
              getValue(row, c2));
          ElementDecl decl = value.getElementDecl();
          if (decl.isItemDecl()) {
            if (value.isEditable()) {
              copyAvailable = true;
            }
            if (tableModel.isCellEditable(row, column)) {
              pasteAvailable = true;
            }
            if (tableModel.getInstanceElementColumn(column) instanceof
                ValueColumn) {
              if (tableModel.isCellEditable(row, column)) {
                if (decl.isNumericItemDecl() &&
                    value.getUserElement() != null &&
                    ( (Item) (value.getUserElement())).getSpecifiedValue() !=
                    null) {
                  reverseSignMenu.setEnabled(true);
                }
                if (decl.isNillable()) {
                  if ( (value.getUserElement() == null) ||
                      !value.getUserElement().isNil()) {
                    setToNilMenu.setEnabled(true);
                  }
                }
              }
            }
          }
          else if (decl.isTupleDecl() && decl.isNillable()) {
            // not supported yet
          }
          // The scan stops early once all four flags are on, since no further cell can change
          // them.
          if (reverseSignMenu.isEnabled() && setToNilMenu.isEnabled() &&
              pasteAvailable && copyAvailable) {
            break;
          }
        }
        if (reverseSignMenu.isEnabled() && setToNilMenu.isEnabled() &&
            pasteAvailable && copyAvailable) {
          break;
        }
      }
    }

    // The transfer handler follows the copy flag, so keyboard and menu copy agree.
    transferHandler.setCopyEnabled(copyAvailable);

    // Calculation detail and find context need exactly one selected cell; a negative sheet column
    // falls back to sheet column 0.
    if ( (rCount == 1) && (cCount == 1)) {
      // check calculation detail can be shown or not.
      findContextMenu.setEnabled(false);
      int row = table.getSelectedRow();
      int column = tableModel.getSheetColumnFromTableColumn(table.
          getSelectedColumn());
      if (column < 0) {
        column = 0;
      }
      InstanceSheetValue value =
          (sheet.getValue(row, column));
      if ( (value != null) && (value.getCalculatedValue() != null)) {
        showDetailMenuInfo.setEnabled(true);
      }
      else {
        showDetailMenuInfo.setEnabled(false);
      }
      if (value != null) {
        UserElement elem = value.getUserElement();
        if ( (elem instanceof Item) &&
            ( ( (Item) elem).getContext() != null)) {
          findContextMenu.setEnabled(true);
        }
      }
    }
    else {
      showDetailMenuInfo.setEnabled(false);
      findContextMenu.setEnabled(false);
    }

    // Each registered extension updates its own items for the current selection.
    PopupMenuExtension[] extensions =
        tableCellMenuExtensionPoint.getPopupMenuExtensions();
    for (int i = 0; i < extensions.length; i++) {
      extensions[i].updateMenus(this, table);
    }

  }

  protected void showCalculationDetail() {
    // The current element is sent as a selection first, so the calculation-detail view opens on
    // it.
    if (userElemModel.getUserElement() != null) {
      getParent().getModelSelectionManager().
          fireModelSelectionChanged(this, userElemModel);
    }
    // The registered view menu item is run by its ID, if one exists.
    MenuItemInfo menuInfo = getParent().getMenuManager().getMenuItemInfoById(
        "menu.view.showcalcdetail");
    if (menuInfo != null) {
      menuInfo.getMenuExecutor().execute(menuInfo);
    }
  }

  /**
   *  A MyValueColumn for XBRL Dimension Instance Table Pane.
   */
  private class MyValueColumn
      extends ValueColumn {

    /*  (non Javadoc)
     *  @see com.belnonex.xml.xbrl.inscrt2.inputtable.column.ValueColumn#setValue(com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel, com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue, java.lang.Object)
     */
    public Command setValue(final InstanceTableModel model,
                            InstanceSheetValue value, Object newValue) {
      // An empty cell whose context does not exist needs a context first; every other cell is
      // handled by the plain value column.
      if (value instanceof EditableEmptyInstanceSheetValue) {
        EditableEmptyInstanceSheetValue eValue = (EditableEmptyInstanceSheetValue) (
            value);
        if (eValue.getContextExistense() != EditableEmptyInstanceSheetValue.EXISTENCE_EXISTS) {
          // It is necessary to create Context and Item element.
          Command c =
              createCommandForDimensionContextsForSelectedCells(this);

          // No command means no qualifying cell or a cancelled dialog, so the edit is dropped.
          if (c == null) {
            return null;
          }

          try {
            // Only a command whose model is a context model supplies the context used to filter
            // the new item.
            Model m = c.getModel();
            if (! (m instanceof ContextModel)) {
              return null;
            }
            final Context filterContext = ( (ContextModel) m).getContext();
            // Matches only the new context object by identity, so the value column puts the item
            // on exactly that context.
            NamedFilter namedFilter = new NamedFilter() {
              public boolean accept(Object o1, Object o2) {
                return filterContext == o1;
              }

              public String getName() {
                return "context";
              }
            };

            // Execute new context command here
            c.execute();
            // The context command runs first so the context is in the instance when the value
            // command is built.
            Command c2 = super.setValue(
                model,
                new EditableEmptyInstanceSheetValue(
                eValue.getInstance(),
                eValue.getParent(),
                eValue.getElementDecl(),
                namedFilter,
                eValue.getContextCondition()),
                newValue);

            // When the value cannot be set, the context is removed again and the edit is dropped.
            if (c2 == null) {
              // error in set value
              c.undo();
              return null;
            }
            // Do undo (because c is already executed here
            c.undo();
            DefaultSequenceCommand seqCommand = new DefaultSequenceCommand(
                c2.getSource(), c2.getDescription());
            seqCommand.addCommand(c);
            seqCommand.addCommand(c2);

            return seqCommand;
          }
          catch (CommandExecutionException ex) {
            // Failure while running the context command is shown to the user, and the edit is
            // dropped.
            MessageDialog.showMessageDialog(
                XBRLDimensionInstanceTablePane.this.getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
            return null;
          }
        }
      }
      return super.setValue(model, value, newValue);
    }

    /*  (non Javadoc)
     *  @see com.belnonex.xml.xbrl.inscrt2.inputtable.column.ValueColumn#isCellEditable(com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel, com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue)
     */
    public boolean isCellEditable(InstanceTableModel model,
                                  InstanceSheetValue value) {
      // Null cells are never editable; tuple cells always are.
      if (value == null) {
        return false;
      }
      ElementDecl decl = value.getElementDecl();
      if (decl.isTupleDecl()) {
        return true;
      }
      if (!value.isEditable() ||
          decl.isTupleDecl() || decl.isAbstract() ||
          (!decl.isItemDecl())) {
        return false;
      }
      // For an empty cell the item creator decides: only result codes 0, 1 and 4 allow editing,
      // and with no creator the cell is editable.
      if (value.isEmpty()) {
        InstanceItemCreator creator = model.getItemCreator();
        if (creator != null) {
          int c = creator.getItemCreatable(value.getParent(), decl,
                                           value.getContextFilter(),
                                           value.getContextCondition());
          if (c == 0 || c == 4 ||
              c == 1) {
            return true;
          }
          else {
            return false;
          }
        }
        return true;
      }
      else {
        // Editable, concrete item cells that already hold a value are always editable.
        return true;
      }
    }
  }

  /////////////////////// Private classes ...../////////////////////////////

  /**
   *  A copy support for table.
   */
  private class InstanceTableCopySupport
      extends CutAndPasteSupport
      implements CutAndPasteHandler {
    /**
     * Acts as its own cut-and-paste handler, on the shared popup, with key bindings off.
     */
    public InstanceTableCopySupport(JPopupMenu popupMenu) {
      super(XBRLDimensionInstanceTablePane.this.table, popupMenu);
      setCutAndPasteHandler(this);
      setKeyEnabled(false);
    }

    /**
     * Copy needs a lead cell and the copy flag set by updatePopupMenu.
     */
    public boolean canCopy() {
      if (table == null) {
        return false;
      }
      if (!copyAvailable) {
        return false;
      }
      if ( (table.getSelectedRow() == -1) || (table.getSelectedColumn() == -1)) {
        return false;
      }
      return true;
    }

    /**
     * Cut is never offered.
     */
    public boolean canCut() {
      return false;
    }

    /**
     * Paste needs the paste flag and clipboard content the table's transfer handler can import.
     */
    public boolean canPaste() {
      if (!pasteAvailable) {
        return false;
      }
      Transferable tr = Toolkit.getDefaultToolkit().
          getSystemClipboard().getContents(null);
      if (tr == null) {
        return false;
      }
      return table.getTransferHandler().canImport(
          table, tr.getTransferDataFlavors());
    }

    /**
     * Copies through the table's transfer handler, so the format matches what paste accepts.
     */
    public void copy() {
      Clipboard clip = Toolkit.getDefaultToolkit().
          getSystemClipboard();
      table.getTransferHandler().
          exportToClipboard(table, clip, TransferHandler.COPY);
    }

    public void cut() {
      // not supported.
    }

    /**
     * An empty clipboard does nothing; a rejected paste is shown as an error.
     */
    public void paste() {
      Transferable tr = Toolkit.getDefaultToolkit().
          getSystemClipboard().getContents(null);
      if (tr == null) {
        return;
      }
      try {
        table.getTransferHandler().importData(
            table, tr);
      }
      catch (PasteException ex) {
        MessageDialog.showMessageDialog(
            getRootWindow(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
      }
    }

    /*  (non Javadoc)
     *  @see com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteSupport#showPopupMenu(java.awt.event.MouseEvent)
     */
    protected void showPopupMenu(MouseEvent e) {
      // Flags are refreshed before the popup opens so its items reflect the click.
      updatePopupMenu(e);
      super.showPopupMenu(e);
    }
  }

  /**
   *  A popup menu support for table.
   */
  private class InstanceTablePopupMenuSupport
      extends PopupMenuSupport {
    InstanceTablePopupMenuSupport(JPopupMenu popupMenu) {
      super(XBRLDimensionInstanceTablePane.this.table, popupMenu);
    }

    /*  (non Javadoc)
     *  @see com.belnonex.xml.xbrl.swing.general.PopupMenuSupport#popupMenuShowing(java.awt.event.MouseEvent)
     */
    protected boolean popupMenuShowing(MouseEvent e) {
      // Always shows the popup after refreshing item states.
      updatePopupMenu(e);
      return true;
    }

  }

  /**
   *  A ConfigurableComponent.
   */
  private class ConfigurableComponentImpl
      implements ConfigurableComponent, ConfigImporterExporter {

    private static final String PROP_XLINK_ROLE = "xlinkRole";
    private static final String PROP_PRIMARY_ITEM_NS = "primaryItemNS";
    private static final String PROP_PRIMARY_ITEM_NAME = "primaryItemName";
    private static final String PROP_MAX_CELL_COUNT = "maxCellCount";

    /*  (non Javadoc)
     *  @see com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent#saveProperties(int, com.belnonex.xml.xbrl.util.property.ConfigProperties)
     */
    public void saveProperties(int type, ConfigProperties properties) {
      // The maximum cell count is saved for every type; layouts and the selected primary item only
      // when type is 0.
      properties.setProperty(PROP_MAX_CELL_COUNT, getMaxCellCount());

      if (type != 0) {
        return;
      }
      // Captures the current layout first, so the active item's arrangement is saved too.
      updateCurrentMemento();
      mementoManager.saveProperties(properties);

      // The selected item is saved by link role, namespace and local name, the same key the
      // mementos use.
      PrimaryItem pItem = dimensionMeasurePanel.getSelectedPrimaryItem();
      if (pItem != null) {
        properties.setProperty(PROP_XLINK_ROLE, pItem.getXLinkRole());
        properties.setProperty(PROP_PRIMARY_ITEM_NS,
                               pItem.getElementDecl().getNamespace());
        properties.setProperty(PROP_PRIMARY_ITEM_NAME,
                               pItem.getElementDecl().getName());
      }

    }

    /*  (non Javadoc)
     *  @see com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent#loadProperties(int, com.belnonex.xml.xbrl.util.property.ConfigProperties)
     */
    public void loadProperties(int type, ConfigProperties properties) {
      // A missing, non-numeric or non-positive value is ignored. For example, "0" or "abc" leaves
      // the count unchanged.
      String value = properties.getProperty(PROP_MAX_CELL_COUNT);
      if (value != null) {
        try {
          int count = Integer.parseInt(value);
          if (count > 0) {
            setMaxCellCount(count);
            notifyMaxCellCountChanged();
          }

        }
        catch (NumberFormatException e) {
          // Do nothing.
        }
      }

      // Layouts and the primary item are restored only for type 0.
      if (type != 0) {
        return;
      }

      mementoManager.loadProperties(properties);

      String xlinkRole = properties.getProperty(PROP_XLINK_ROLE);
      String primaryItemNS =
          properties.getProperty(PROP_PRIMARY_ITEM_NS);
      String primaryItemName =
          properties.getProperty(PROP_PRIMARY_ITEM_NAME);

      // With a dimensional instance and all three keys present, the root primary items for the
      // saved role are searched for the saved concept.
      if (dimensionInstance != null && xlinkRole != null &&
          primaryItemNS != null && primaryItemName != null) {
        PrimaryItemList items =
            dimensionInstance.getDimensionalTaxonomy().getRootPrimaryItems(xlinkRole);
        for (int i = 0, max = items.size(); i < max; i++) {
          PrimaryItem item = items.get(i);
          if (primaryItemNS.equals(item.getElementDecl().getNamespace()) &&
              primaryItemName.equals(item.getElementDecl().getName())) {
            // Find match primary item element
            updateMemento = false;
            dimensionMeasurePanel.setSelectedPrimaryItem(item);
            updateMemento = true;
            return;
          }
        }
      }
      else {
        // Without a saved item, or before the instance is ready, the axes are rebuilt for the
        // current selection.
        initDimensionCategories();
      }
    }

    /*  (non Javadoc)
     *  @see com.belnonex.xml.xbrl.framework.common.Component#getDescription()
     */
    public String getDescription() {
      // The description is the localised layout name.
      return getName();
    }

    /*  (non Javadoc)
     *  @see com.belnonex.xml.xbrl.framework.common.Component#getId()
     */
    public String getId() {
      return ID;
    }

    /*  (non Javadoc)
     *  @see com.belnonex.xml.xbrl.framework.common.Component#getName()
     */
    public String getName() {
      return MessageCreator.createMessage(
          "xbrldimensionplugin.dimensionTableLayout");
    }

    /*  (non Javadoc)
     *  @see com.belnonex.xml.xbrl.framework.common.conf.ConfigImporterExporter#exportProperties(com.belnonex.xml.xbrl.util.property.ConfigProperties)
     */
    public void exportProperties(ConfigProperties properties) {
      // Export always saves the full state, as type 0.
      saveProperties(0, properties);
    }

    /*  (non Javadoc)
     *  @see com.belnonex.xml.xbrl.framework.common.conf.ConfigImporterExporter#importProperties(com.belnonex.xml.xbrl.util.property.ConfigProperties)
     */
    public void importProperties(ConfigProperties properties) throws
        ConfigImportException {
      // Mementos are cleared first, so an import replaces the stored layouts instead of merging
      // with them.
      mementoManager.clear();
      loadProperties(0, properties);
    }
  }

  /**
   *  An PopupMenuExtensionPoint for table cell popup menu.
   */
  private class TableCellPopupMenuExtensionPoint
      extends AbstractPopupMenuExtensionPoint {

    /**
     *  List of PopupMenuExtension.
     */
    List extensionList;
    /**
     *  An array of extensions.
     */
    PopupMenuExtension[] extensions = new PopupMenuExtension[0];

    /**
     * Starts with an empty array so callers can loop over extensions before any are added.
     */
    TableCellPopupMenuExtensionPoint() {
    }

    /*  (non Javadoc)
     *  @see com.belnonex.xml.xbrl.framework.common.plugin.ExtensionPoint#getId()
     */
    public String getId() {
      return CELL_POPUP_EXTENSION_ID;
    }

    /**
     *  Adds an extension and appends its menus to the cell popup menu.
     */
    public void addExtension(PopupMenuExtension extension) {
      // Each extension is initialised with this pane before its menus are added.
      extension.init(XBRLDimensionInstanceTablePane.this);
      if (extensionList == null) {
        extensionList = new ArrayList(2);
      }
      extensionList.add(extension);
      // The array is rebuilt on each addition, so readers always get a complete snapshot.
      extensions =
          (PopupMenuExtension[]) (extensionList.toArray(new PopupMenuExtension[extensionList.
          size()]));
      DefaultPopupMenuCreator creator =
          new DefaultPopupMenuCreator(table);
      // A separator and then the extension's items are appended to the shared popup built in init.
      creator.addSeparator();
      MenuItemInfo[] menus = extension.getMenus();
      for (int i = 0; i < menus.length; i++) {
        creator.addMenuItem(menus[i]);
      }
      creator.addToPopupMenu(cellPopupMenu);
    }

    /*  (non Javadoc)
     *  @see com.belnonex.xml.xbrl.framework.common.plugin.AbstractExtensionPoint#getExtensions()
     */
    public Object[] getExtensions() {
      // Returns the current snapshot array, which is empty before any extension is added.
      return extensions;
    }

    /*  (non Javadoc)
     *  @see com.belnonex.xml.xbrl.framework.common.plugin.AbstractExtensionPoint#removeExtension(java.lang.Object)
     */
    public void removeExtension(Object ext) {
      // Not supported yet.
    }

    /*  (non Javadoc)
     *  @see com.belnonex.xml.xbrl.framework.common.plugin.PopupMenuExtensionPoint#getPopupMenuExtensions()
     */
    public PopupMenuExtension[] getPopupMenuExtensions() {
      // Used by updatePopupMenu to let each extension refresh its items.
      return extensions;
    }
  }

  static {
    // Registers this plugin's resource bundle when the class loads, so the message keys used in
    // the constructor and init resolve.
    MessageCreator.addResourceBundle(
        XBRLDimensionPluginResourceKeys.RESOURCE_NAME,
        XBRLDimensionInstanceTablePane.class.
        getClassLoader());
  }
}
