/*
 * Shows the list of rendering report pages built from the loaded XBRL instances in an editor pane,
 * and tells the rest of the editor which page is selected. When a root-instance-loaded model event
 * arrives, the inner strategy turns each instance into a dimensional instance and chains the
 * editor's registered function plugins. It then builds a merged document plus one document per
 * instance, and fills a combo box (merged first, then each instance file) and the page list.
 * Picking a page dispatches REPORT_PAGE_SELECTION_CHANGED, and an item selected elsewhere is
 * looked up in every document, asking the user to choose when several pages hold it. Excel export
 * steps through the pages by dispatching selections and capturing each rendered table when a
 * RENDERING_TABLE_CHANGED event arrives. Per-document table layouts are saved and restored through
 * a configurable component registered under ID.
 */
package com.belnonex.xml.xbrl.dashboard.pane;

import com.belnonex.xml.xbrl.dashboard.function.CompositeDashboardComparisonFunction;
import com.belnonex.xml.xbrl.dashboard.function.CompositeReportDocumentCreatorFunction;
import com.belnonex.xml.xbrl.dashboard.function.CompositeReportDocumentPageModifyFunction;
import com.belnonex.xml.xbrl.dashboard.function.DashboardComparisonFunction;
import com.belnonex.xml.xbrl.dashboard.function.DashboardMergedReportDocumentCreatorFunction;
import com.belnonex.xml.xbrl.dashboard.function.MergedReportDocumentModifyFunction;
import com.belnonex.xml.xbrl.dashboard.merge.DashboardMergedRenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.dashboard.merge.DashboardXBRLDocumentComponentMap;
import com.belnonex.xml.xbrl.dashboard.merge.MergedRenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.dashboard.model.RootInstanceElementModel;
import com.belnonex.xml.xbrl.dashboard.res.DashboardResourceKeys;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.inscrt2.model.ContextGroupOptionModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.mapping.common.sheet.ExcelCreator;
import com.belnonex.xml.xbrl.mapping.common.sheet.POIExcelCreator;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.MultiLineLabel2;
import com.belnonex.xml.xbrl.swing.general.TooltipComboBox;
import com.belnonex.xml.xbrl.swing.grid.DefaultStyledSheet;
import com.belnonex.xml.xbrl.swing.grid.GridCellFont;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;
import com.belnonex.xml.xbrl.swing.grid.LabelGridCell;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.function.ReportDocumentCreatorFunction;
import com.belnonex.xml.xbrl.tool.dimension.function.ReportDocumentPageModifyFunction;
import com.belnonex.xml.xbrl.tool.dimension.instance.RootInstanceElement;
import com.belnonex.xml.xbrl.tool.dimension.model.RenderingReportPageModel;
import com.belnonex.xml.xbrl.tool.dimension.model.RenderingReportTableModel;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocument;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocumentMarshaler;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportModelUtils;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPageSelectionInfo;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.Configurable;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Implements both listener interfaces so init can register the pane itself with the parent
 * editor's event and selection managers; the visible list and all document state live in the
 * strategy object.
 */
public class DashboardPageListPane extends AbstractEditorPane implements ModelEventListener, ModelSelectionListener {
  /**
   * Serves both as this pane's id and as the key under which init registers
   * ConfigurableComponentImpl with the editor.
   */
  public static final String ID = "dashboard.pane.pagelist";
  private JPanel               rootPanel = new JPanel(new BorderLayout());
  /**
   * Set by loadRootInstanceElement and read by ReportPageListCellRenderer2 to look up role labels;
   * stays null until the first load event.
   */
  private RootInstanceElement  rootElement;

  /**
   * Receives item selections and export requests; in the shown code it is only ever assigned
   * dimensionStrategy.
   */
  private DimensionAnalyzeStrategy    activeStrategy;

  static {
    // Registering the bundles once per class load lets every MessageCreator.createMessage key used
    // in this pane resolve; the first bundle is added without an explicit class loader, unlike the
    // other two.
    MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
    MessageCreator.addResourceBundle(DashboardResourceKeys.RESOURCE_NAME, DashboardResourceKeys.class.getClassLoader());
    MessageCreator.addResourceBundle(DimensionToolResourceKeys.RESOURCE_NAME, DimensionToolResourceKeys.class.getClassLoader());
  }

  /**
   * Must stay after rootPanel's initializer: field initializers run in textual order, and the
   * strategy's constructor adds a listener to rootPanel, which would otherwise still be null.
   */
  private DimensionAnalyzeStrategy    dimensionStrategy = new DimensionInstanceDimensionAnalyzeStrategy();
  /**
   * Stays null when POIExcelCreator cannot be constructed, and init then adds no export menu at
   * all.
   */
  private ExcelCreator       excelCreator;
  /**
   * Created by init only when excelCreator exists; refreshPageList enables or disables it by
   * whether the shown document has pages, and export code reads its menu text as a window title.
   */
  private DefaultMenuItemInfo exportMenuItem;

  public DashboardPageListPane() {
    activeStrategy      = dimensionStrategy;

    JPanel innerPanel = new JPanel(new BorderLayout());
    // The strategy is itself the panel holding the combo box and page list, so its component fills
    // the pane.
    Component listComponent = dimensionStrategy.getComponent();
    innerPanel.add(listComponent, BorderLayout.CENTER);

    rootPanel.add(innerPanel, BorderLayout.CENTER);

    // Any Throwable from construction, including a class-loading error, is swallowed here, leaving
    // excelCreator null so export is simply not offered.
    try {
      excelCreator = new POIExcelCreator();
    } catch (Throwable error) {
    }
    
  }

  /**
   * Returns the outer panel, not the strategy panel, so the pane's component stays the same object
   * across loads.
   */
  public Component getComponent() {
    return rootPanel;
  }

  public void repaint() {
    // revalidate runs before repaint so layout changes are applied before the panel is painted
    // again.
    rootPanel.revalidate();
    rootPanel.repaint();
  }

  public String getId() {
    return ID;
  }

  /**
   * Each new instance builds its own strategy, list and Excel creator, so panes share no document
   * state.
   */
  public EditorCore newInstance() {
    return new DashboardPageListPane();
  }
  
  /**
   * Drops the cached file chooser panel and Excel creator after the base cleanup; a later
   * exportToExcel would recreate the file panel.
   */
  public void dispose() {
    super.dispose();
    fileSelectionPanel = null;
    excelCreator = null;
  }

  /**
   * Requires getParent() to be set, since the menu, event, selection and configuration managers
   * are all reached through it.
   */
  public void init() {
    this.setDisplayName(MessageCreator.createMessage("dashboard.pageList"));

    Editor       currentEditor = getParent();

    DefaultMenuProvider menuProvider = new DefaultMenuProvider();
    menuProvider.addMenu(new ViewMenuInfo());

    // Whether the tool menu exists is fixed here from the constructor's result; a null creator
    // means no Tool menu is added by this provider.
    if (excelCreator != null) {
      ToolMenuInfo toolMenu = new ToolMenuInfo();
      menuProvider.addMenu(toolMenu);
      exportMenuItem = new DefaultMenuItemInfo("dashboard.menu.tool.exportExcel");
      exportMenuItem.setMenuString(MessageCreator.createMessage("dashboard.menuExportToExcel"));
      exportMenuItem.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo item) {
          exportToExcel();
        }
      });
      toolMenu.addChild(exportMenuItem);
    }

    currentEditor.getMenuManager().addMenuProvider(menuProvider);

    // Registering for model events is what lets the root-instance-loaded, editor-view and
    // period-format models reach eventOccurred.
    currentEditor.getModelEventManager().addModelEventListener(this);
    currentEditor.getModelSelectionManager().addModelSelectionListener(this);

    // The key ID ties saved layouts to this pane; ConfigurableComponentImpl forwards to
    // dimensionStrategy.
    currentEditor.getConfigurableComponentManager().addConfiguableComponent(ID, new ConfigurableComponentImpl());
  }

  /**
   * The three checks are independent rather than else-if, so one model that supports several types
   * is handled by each matching branch in turn.
   */
  public void eventOccurred(Object source, Model model, ModelEventType eventType) {
    if (eventType.isEventTypeSupported(RootInstanceElementModel.ROOT_INSTANCE_ELEMENT_LOADED)) {
      loadRootInstanceElement((RootInstanceElementModel) model);
    }

    // The editor view is forwarded to the strategy, which passes it to the list renderer; it
    // controls GNL labels and how role and title are combined in each row.
    if (model.isModelTypeSupported(EditorViewModel.TYPE)) {
      EditorView editorView = ((EditorViewModel) model).getEditorView();

      dimensionStrategy.setEditorView(editorView);
    }

    if (model.isModelTypeSupported(ContextGroupOptionModel.TYPE)) {
      ContextGroupOptionModel contextGroupModel = (ContextGroupOptionModel) model;
      // Only the period format type is taken from the context group options; the strategy receives
      // it through setPeriodFormatType.
      dimensionStrategy.setPeriodFormatType(contextGroupModel.getPeriodFormatType());
    }
  }

  public void modelSelectionChanged(Object origin, Model model) {
    // Selections this pane fired itself come back through the same manager, so they are dropped to
    // avoid acting on them twice.
    if (origin == this) {
      return;
    }

    // Selections coming from the table pane are also ignored, so clicking in the table does not
    // trigger a page lookup here.
    if (origin instanceof DashboardPageTablePane) {
      return; // from table pane
    }

    if (model.isModelTypeSupported(UserElementModel.TYPE)) {
      UserElementModel userElementModel = (UserElementModel) model;

      // A user element model without an element is ignored; only a non-null element starts the
      // page search in the active strategy.
      if (userElementModel.getUserElement() != null) {
        activeStrategy.userElementSelected(userElementModel.getUserElement());
      }
    }
  }

  private void loadRootInstanceElement(RootInstanceElementModel model) {
    // Stored before the strategy runs so the renderer can already resolve GNL role labels while
    // the new list paints.
    rootElement = model.getRootInstanceElement();

    activeStrategy = dimensionStrategy;

    dimensionStrategy.getComponent().setVisible(true);

    // The model's comparison taxonomy set becomes the strategy's presentation taxonomy, and its
    // individual-view instances become the strategy's comparison instances.
    activeStrategy.setRootInstanceElement(model.getTaxonomySetForCompare(), model.getRootInstanceElement(), model.getInstancesForIndividualView());
  }

  public void elementDeclPathChanged(Object origin, String extendedLinkName, String extendedLinkLabel, ElementDecl[] decls) {
  }

  private boolean ignoreSelection;

  /**
   * Republishes the first selected declaration as an ElementDeclModel; null or empty arrays and
   * the ignoreSelection flag stop it before any event is fired.
   */
  public void elementDeclSelectionChanged(Object origin, ElementDecl[] decls) {
    if (ignoreSelection) {
      return;
    }
    
    if (decls == null || decls.length <= 0) {
      return;
    }

    ElementDeclModel model = new ElementDeclModel();
    model.setElementDecl(decls[0]);

    // The pane passes itself as origin, so when the event comes back to modelSelectionChanged it
    // returns at once.
    getParent().getModelSelectionManager().fireModelSelectionChanged(this, model);
  }

  /**
   * Created lazily on the first export and reused afterwards, so whatever the panel holds carries
   * over between exports.
   */
  private FileSelectionPanel fileSelectionPanel;

  public void exportToExcel() {
    if (fileSelectionPanel == null) {
      fileSelectionPanel = new FileSelectionPanel(false);
      // The file filter limits the chooser to the .xls extension that the export writes.
      fileSelectionPanel.setFileSelectionType(2);
      fileSelectionPanel.addChoosableFileFilter(new GeneralFileFilter("Excel(*.xls)", "xls"));
    }

    // The dialog title comes from the export menu item, so this relies on init having created that
    // item.
    FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(this.getComponent()), this.exportMenuItem.getMenuString(), fileSelectionPanel);

    dialog.pack();

    SwingUtils.centeringComponent(dialog);

    dialog.setVisible(true);

    // isAccepted is read after dispose; a cancelled dialog returns before any file path is read or
    // export is started.
    dialog.dispose();

    if (dialog.isAccepted() == false) {
      return;
    }

    String filePath = fileSelectionPanel.getFileString();

    // The path is handed to the strategy, which exports the document currently shown in its list.
    activeStrategy.exportToExcel(filePath);
  }

  /**
   * Renders entries of the page-choice dialog; values are RenderingReportPageSelectionInfo
   * objects, or bare pages, and rows may span several lines.
   */
  private static class ReportPageListCellRenderer3 extends MultiLineLabel2 implements ListCellRenderer {

    /**
     * Recorded on every render call from the list's current width and reused by getPreferredSize
     * to wrap text.
     */
    int listWidth; 

    public ReportPageListCellRenderer3() {
      setOpaque(true);
      setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
    }

    /**
     * Colours are reset on every call because Swing reuses this single component for all rows.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      if (isSelected) {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      } else {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }

      // The icon is cleared on each call, so no row keeps an icon set earlier on this shared
      // component.
      setIcon(null);
      RenderingReportPage page;

      String          additionalText = "";

      if (value instanceof RenderingReportPageSelectionInfo) {
        RenderingReportPageSelectionInfo pageSelectionInfo = (RenderingReportPageSelectionInfo) value;
        page = pageSelectionInfo.getPage();

        // The combo label attached by userElementSelected becomes the first line; for example
        // label a.xbrl and title Balance sheet give a.xbrl on one line and Balance sheet below it.
        if (pageSelectionInfo.getAdditionalInfomation() != null) {
          additionalText = pageSelectionInfo.getAdditionalInfomation() + "\n";
        }
      } else {
        page = (RenderingReportPage) value;
      }

      // A null page, or a null value passed through the cast, leaves the colours set but the
      // previous text untouched.
      if (page == null) {
        return this;
      }

      String pageTitle = page.getTitle();
      // A blank or null title drops the extra label, so the row shows the title as it is and the
      // tooltip copies that text.
      if (pageTitle != null && pageTitle.trim().length() > 0) {

        setText(additionalText + pageTitle);
        setToolTipText(additionalText + pageTitle);
      } else {
        setText(pageTitle);
        setToolTipText(this.getText());
      }
      // Unselected rows are striped: even indexes get white and odd ones a tinted background,
      // overriding the list background set above.
      if (isSelected == false) {
        if (index % 2 == 0) {
          setBackground(Color.WHITE);
        } else {
          setBackground(new Color(200, 255, 255));
        }
      }

      listWidth = list.getWidth();

      this.setOpaque(true);
      return this;
    }

    /**
     * MultiLineLabel2 computes the height of the wrapped text for the recorded width, so long
     * titles give taller rows.
     */
    public Dimension getPreferredSize() {
      int height = calculatePreferredHeight(getGraphics(),listWidth);

      return new Dimension(listWidth, height);
    }
  }

  /**
   * Makes the protected change notification callable with a range starting at zero and ending at
   * the list size.
   */
  private static class ListModelImpl extends DefaultListModel {
    public void fireContentsChanged() {
      super.fireContentsChanged(this, 0, getSize());
    }
  }

  /**
   * Form shown when an item lies on several pages; it lists each candidate, selects one and
   * reports whether the choice will change the table layout.
   */
  private static class PageSelectionPanel extends FormValidationPanel {
    private ListModelImpl model = new ListModelImpl();
    private JList pageList;

    public PageSelectionPanel() {
      pageList = new JList(model);
      pageList.setCellRenderer(new ReportPageListCellRenderer3());

      pageList.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent event) {
          // A double click accepts the dialog directly with the clicked row already selected.
          if (event.getClickCount() == 2) {
            accept();
          }
        }
      });

      // No horizontal scrollbar is allowed, so long text has to wrap within the visible width
      // rather than scroll.
      JScrollPane tableScrollPane = new JScrollPane(pageList,
          JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
          JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

      this.setLayout(new BorderLayout());
      this.add(tableScrollPane, BorderLayout.CENTER);

      JLabel label = new JLabel(MessageCreator.createMessage("dashboard.labelSelectedItemInSeveralPages"));
      JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      labelPanel.add(label);
      this.add(labelPanel, BorderLayout.NORTH);

      setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

      addFormComponent(pageList);

      addComponentListener(new ComponentListener() {
        public void componentHidden(ComponentEvent event) {
        }

        public void componentMoved(ComponentEvent event) {
        }

        // Fixing the cell width to the visible width makes the renderer wrap to it; updateUI then
        // makes the list drop its cached row sizes and ask the renderer again.
        public void componentResized(ComponentEvent event) {
          Rectangle visibleRect = pageList.getVisibleRect();
          int listWidth = pageList.getWidth();

          int newWidth;

          // Before the first layout the list width is 0, and nothing is resized until it has a
          // real size.
          if (listWidth > 0) { 
            if (listWidth != visibleRect.width) {
              newWidth = visibleRect.width;
            } else {
              newWidth = listWidth;
            }
    
            pageList.setFixedCellWidth(newWidth); 
            pageList.updateUI();
            pageList.invalidate(); 
            pageList.validate(); 
          }
        }

        public void componentShown(ComponentEvent event) {
        }
      });
    }

    /**
     * Replaces the list contents, then selects the first entry and validates; an empty list leaves
     * nothing selected and skips validation.
     */
    public void setPageSelectionInfos(List reportPageSelectionInfos) {
      model.removeAllElements();
      for (int i = 0; i < reportPageSelectionInfos.size(); i++) {
        RenderingReportPageSelectionInfo pageSelectionInfo = (RenderingReportPageSelectionInfo) reportPageSelectionInfos.get(i);
        model.addElement(pageSelectionInfo);
      }
     

      if (model.getSize() > 0) {
        pageList.setSelectedIndex(0);
  
        validateForms();
      }
    }

    public RenderingReportPageSelectionInfo getSelectedPageSelectionInfo() {
      return (RenderingReportPageSelectionInfo) pageList.getSelectedValue();
    }

    /**
     * Matches by object identity; when the page is not among the choices the first-entry selection
     * from setPageSelectionInfos stays.
     */
    public void selectPage(RenderingReportPage selectedPage) {

      int count = model.getSize();

      for (int i = 0; i < count; i++) {
        RenderingReportPageSelectionInfo pageSelectionInfo = (RenderingReportPageSelectionInfo) model.get(i);
        if (pageSelectionInfo.getPage() == selectedPage) {
          pageList.setSelectedIndex(i);
          return;
        }
      }
    }

    /**
     * Nothing selected gives the select-page message; a choice whose target members are not all
     * visible gives the layout-change message instead of being reported valid.
     */
    public void validateForms() {
      RenderingReportPageSelectionInfo pageSelectionInfo = (RenderingReportPageSelectionInfo) pageList.getSelectedValue();

      if (pageSelectionInfo == null) {
        notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("dashboard.errSelectPage")));
        return;
      }

      if (pageSelectionInfo.isAllTargetMemberIsVisible() == false) {
        notifyValidationResult(new FormValidationEvent(this, 2, MessageCreator.createMessage("dashboard.labelTableLayoutWillBeChanged")));
        return;
      }

      this.notifyValid();
    }
  }

  /**
   * Non-static so it can read the pane's rootElement; it renders the main page list and holds the
   * editor view that decides labels and row layout.
   */
  private class ReportPageListCellRenderer2 extends MultiLineLabel2 implements ListCellRenderer, EditorViewHolder {

    int listWidth; 

    EditorView editorView;

    public ReportPageListCellRenderer2(JList list) {
      setOpaque(true);
      setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

      // Width is tracked from resize and show events of the list, so getPreferredSize wraps text
      // to the list's current width.
      list.addComponentListener(new ComponentListener() {
        public void componentHidden(ComponentEvent e) {
        }

        public void componentMoved(ComponentEvent e) {
        }

        public void componentResized(ComponentEvent e) {
          listWidth = e.getComponent().getWidth();
        }

        public void componentShown(ComponentEvent e) {
          listWidth = e.getComponent().getWidth();
        }
      });
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      if (isSelected) {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      } else {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }

      setIcon(null);
      if (value == null) {
        return this;
      }
      // Values in the main list are always pages, so the cast here expects RenderingReportPage.
      RenderingReportPage page = (RenderingReportPage) value;

      String pageTitle = page.getTitle();
      String xLinkRole;
      // A page with a primary item takes its role from that item rather than from the page itself.
      if (page.getPrimaryItem() != null) {
        xLinkRole = page.getPrimaryItem().getXLinkRole();
      } else {
        xLinkRole = page.getXLinkRole();
      }

      // With both a loaded root element and a GNL-using editor view, the role's GNL label in the
      // view's language replaces the title; a null label keeps the page title.
      if (rootElement != null && editorView != null) {
        if (editorView.isUseGNL()) {
          String myName = XWandUtils.getRoleTypeGNL(rootElement.getTaxonomySet(), xLinkRole, editorView.getLanguage());
        
          if (myName != null) {
            pageTitle = myName;
          }
        }
      }

      String pageMentionString = pageTitle;

      // 0: role URI only, 2: role URI above title, 3: title above role URI
      if (editorView != null) {
        // For example, with role R and title T, type 2 shows R, a blank line, then T; if R equals
        // T the title alone is shown for types 2 and 3.
        switch (editorView.getXLinkRoleViewType()) {
        case 0:
          pageMentionString = xLinkRole;
          break;

        case 2:
          // xLinkRole must be non-null here, because equals is called on it.
          if (!xLinkRole.equals(pageTitle)) {
            pageMentionString = xLinkRole + "\n\n" + pageTitle;
          }
          break;

        case 3:
          if (!xLinkRole.equals(pageTitle)) {
            pageMentionString = pageTitle + "\n\n" + xLinkRole;
          }
          break;

        default:
          break;
        }
      }

      String pageToolTipString;
      // When role and title differ the tooltip is HTML with the title, a blank line, then the
      // role; otherwise it is the title alone.
      if (xLinkRole.equals(pageTitle)) {
        pageToolTipString = pageTitle;
      } else {
        pageToolTipString = "<html><body>" + pageTitle + "<br><br>" + xLinkRole + "</body></html>";
      }

      if (pageTitle != null && pageTitle.trim().length() > 0) {

        setText(pageMentionString);
        setToolTipText(pageToolTipString);
      } else {
        setText(pageMentionString);
        setToolTipText(pageToolTipString);
      }
      // Same striping as the dialog renderer: even unselected rows white, odd ones tinted.
      if (isSelected == false) {
        if (index % 2 == 0) {
          setBackground(Color.WHITE);
        } else {
          setBackground(new Color(200, 255, 255));
        }
      }

      this.setOpaque(true);
      return this;
    }

    /**
     * Uses the width tracked by the list listener, so before the list is shown the width is 0.
     */
    public Dimension getPreferredSize() {
      int height = calculatePreferredHeight(getGraphics(), listWidth);

      return new Dimension(listWidth, height);
    }

    public EditorView getEditorView() {
      return editorView;
    }

    /**
     * Set by the strategy whenever the editor view changes; the next repaint uses the new view
     * settings.
     */
    public void setEditorView(EditorView editorView) {
      this.editorView = editorView;
    }
  }

  /**
   * Contract between the pane and the object that owns the page list; extending Configurable lets
   * it save and load table layouts.
   */
  private interface DimensionAnalyzeStrategy extends Configurable {
    public void setRootInstanceElement(TaxonomySet taxonomySetForPresentation, RootInstanceElement rootElement, Instance[] instancesForComparison);

    public Component getComponent();

    public void setEditorView(EditorView editorView);
    
    public void setPeriodFormatType(int formatType);

    public void userElementSelected(UserElement userElement);

    public void exportToExcel(String filepath);
    
    public void exportComplete();
  }

  /**
   * Package-private and non-static so PageListResizeListener can reach reportPageList while the
   * strategy still uses the pane's rootPanel, parent and export menu item.
   */
  class DimensionInstanceDimensionAnalyzeStrategy extends JPanel implements DimensionAnalyzeStrategy {
    private JComboBox    instanceComboBox;
    /**
     * Left package-visible because PageListResizeListener calls updateUI on it.
     */
    JList    reportPageList;

    /**
     * True while setRootInstanceElement rebuilds the combo model, so the action listener does not
     * switch documents mid-rebuild.
     */
    private boolean    updatingComboBox = false;
    /**
     * Combo index whose document is shown; -1 before the first load, which tells
     * applyComboBoxSelection there is no earlier page to remember.
     */
    private int        comboBoxIndex = -1;

    /**
     * One remembered list selection per combo entry, length instance count plus one; slots start
     * at 0 from array creation.
     */
    private int[] selectedPageIndexes;

    /**
     * Null until setRootInstanceElement completes; owns the merged document at combo index 0 and
     * one document per instance.
     */
    private MergedRenderingReportDocumentCreator mergeCreator;

    private ActionListener roleActionListener;

    private RootInstanceElement root;
    /**
     * The document currently listed; refreshPageList, getCurrentPage and page events all read it.
     */
    private RenderingReportDocument document;
    private EditorView    editorView;
    private ExcelCreateHandler excelCreateHandler;

    /**
     * Layouts loaded before any document existed; setRootInstanceElement applies them after
     * merging and clears the field.
     */
    private ConfigProperties[] loadedProperties;

    private ReportPageListCellRenderer2 renderer;

    private ListSelectionListener listSelectionListener;

    /**
     * Built from the combined comparison function and shared by the merge creator and the page
     * lookup in userElementSelected.
     */
    private DashboardXBRLDocumentComponentMap docCompMap;

    public DimensionInstanceDimensionAnalyzeStrategy() {
      super();

      DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel();

      instanceComboBox = new TooltipComboBox();
      instanceComboBox.setModel(comboBoxModel);
     
      instanceComboBox.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          // Combo changes made by the user switch the listed document; programmatic rebuilds set
          // updatingComboBox to skip this.
          if (updatingComboBox == false) {
            applyComboBoxSelection();
          }
        }
      });



      reportPageList = new JList();
      reportPageList.setMinimumSize(new Dimension(100, 100));

      renderer = new ReportPageListCellRenderer2(reportPageList);
      reportPageList.setCellRenderer(renderer);
      reportPageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      // Ignores adjusting events, so a drag across rows dispatches only the final selection;
      // selectFromPages removes this listener temporarily.
      listSelectionListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          if (e.getValueIsAdjusting()) {
            return;
          }

          refreshCategories();
        }
      };

      reportPageList.addListSelectionListener(listSelectionListener);
      // A second resize listener posts updateUI later, after the current resize event has
      // finished.
      reportPageList.addComponentListener(new PageListResizeListener(this, DashboardPageListPane.this));

      this.setLayout(new BorderLayout());

      JPanel comboBoxPanel = new JPanel(new BorderLayout());
      comboBoxPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));

      comboBoxPanel.add(instanceComboBox, BorderLayout.NORTH);
      this.add(comboBoxPanel, BorderLayout.NORTH);

      JScrollPane reportPageListScrollPane = new JScrollPane(reportPageList,
          JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
          JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

      this.add(reportPageListScrollPane, BorderLayout.CENTER);

      // Listening on rootPanel rather than the list means resizing the whole pane also rewraps the
      // rows.
      rootPanel.addComponentListener(new ComponentListener() {
        public void componentHidden(ComponentEvent e) {
        }

        public void componentMoved(ComponentEvent e) {
        }

        public void componentResized(ComponentEvent e) {
          updateListCellHeights();
        }

        public void componentShown(ComponentEvent e) {
          updateListCellHeights();
        }
      });
    }


    private void applyComboBoxSelection() {
      // Remembers the page selected under the old combo index before switching; for example,
      // merged document with page 3 selected, then picking entry 2 stores 3 in slot 0 and lists
      // the second instance's document.
      int index = instanceComboBox.getSelectedIndex();

      if (index < 0) {
        return;
      }

      if (comboBoxIndex != -1) {
        selectedPageIndexes[comboBoxIndex] = reportPageList.getSelectedIndex();
      }
     
      // Re-selecting the same entry does not rebuild the list, so the current page selection
      // survives.
      if (comboBoxIndex != index) {
        setDocument(getDocumentAt(index));
      }

      comboBoxIndex = index;
    }
  
    // index 0 is the merged document, the rest follow the instances
    private RenderingReportDocument  getDocumentAt(int index) {
      // Index 0 is the merged document; index i above 0 maps to instance i - 1.
      if (index == 0) {
        return mergeCreator.getDocument();
      }

      return mergeCreator.getDocumentForInstance(index - 1);
    }
 
    /**
     * Compares by identity; a document not held by mergeCreator gives -1, which
     * applyComboBoxSelection ignores.
     */
    private int indexOfDocument(RenderingReportDocument document) {
      if (mergeCreator.getDocument() == document) {
        return 0;
      }

      int count = mergeCreator.getInstanceCount();

      for (int i = 0; i < count; i++) {
        if (mergeCreator.getDocumentForInstance(i) == document) {
          return i + 1;
        }
      }

      return -1;
    }
    
    private int getComboItemCount() {
      return instanceComboBox.getItemCount();
    }
   
    protected RenderingReportPage getCurrentPage() {
      if (document == null) {
        return null;
      }

      int selectedIndex = reportPageList.getSelectedIndex();

      // The list model can hold more rows than the document only in odd cases, so the index is
      // checked against the page count before getPage.
      if (selectedIndex != -1 && selectedIndex < document.getPageCount()) {
        RenderingReportPage page = document.getPage(selectedIndex);
        
        return page;
      }

      return null;
    }

    protected void initDimensionCategories() {
      // Dispatches without forcing the table to reinitialise; the page may be null when nothing is
      // selected.
      dispatchPageSelection(getCurrentPage(), false);
    }

    private void dispatchPageSelection(RenderingReportPage page, boolean forceToInitializeTable) {
      // The model carries the document with the page, so listeners know which document's layout
      // the page belongs to.
      RenderingReportPageModel model = new RenderingReportPageModel(document, page);
      model.setForceToInitializeTable(forceToInitializeTable);

      DashboardPageListPane.this.getParent().getModelEventManager().dispatchModelEvent(
          DimensionInstanceDimensionAnalyzeStrategy.this, model, RenderingReportPageModel.REPORT_PAGE_SELECTION_CHANGED);
    }


    public Component getComponent() {
      return this;
    }

    /**
     * Changing the view can change row text and height, so cell heights are recomputed at once.
     */
    public void setEditorView(EditorView editorView) {
      this.editorView = editorView;
      renderer.setEditorView(editorView);
      this.updateListCellHeights();
    }

    public void setPeriodFormatType(int periodFormatType) {
     
    }
    public void setRootInstanceElement(TaxonomySet taxonomySetForPresentation, RootInstanceElement rootElement, Instance[] instancesForComparison) {
      // Stores the root element, builds all dimensional instances, composes plugin functions,
      // merges documents and then resets the combo box and page list.
      this.root = rootElement;

      XBRLDimensionProcessor processor = new XBRLDimensionProcessor();
      // Every callback is empty, so processing problems surface here only as the
      // XBRLDimensionException caught below.
      processor.setErrorHandler(new XBRLDimensionErrorHandler() {
        public void error(XBRLDimensionException exception) {
        }

        public void warning(XBRLDimensionException exception) {
        }

        public void fatalError(XBRLDimensionException exception) {
        }

        public void message(String message) {
        }
      });

      // Maps each root instance to its dimensional form so comparison instances already in the
      // root are not processed twice.
      Map dimensionalInstanceMap = new HashMap();

      DimensionalInstance[] allDimensionalInstances = new DimensionalInstance[rootElement.getInstanceCount()];

      DimensionalInstance dInstance;
      try {
        // If one instance fails, the error is shown and loading stops.
        for (int i = 0, count = allDimensionalInstances.length; i < count; i++) {
          dInstance = processor.createDimensionalInstance(rootElement.getInstance(i));
          allDimensionalInstances[i] = dInstance;
          dimensionalInstanceMap.put(rootElement.getInstance(i), dInstance);
        }
      } catch (XBRLDimensionException e) {
        // Returning here, before mergeCreator is reset, leaves the previously loaded documents and
        // list in place.
        MessageDialog.showMessageDialog(DashboardPageListPane.this.getParent().getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
        return;
      }

      DimensionalInstance[] comparisonDimensionalInstances = new DimensionalInstance[instancesForComparison.length];
     

      try {
        for (int i = 0, count = instancesForComparison.length; i < count; i++) {
          Instance targetInstance = instancesForComparison[i];
          // Comparison instances outside the root set are converted on their own; one failure
          // shows its message and stops loading.
          dInstance = (DimensionalInstance) dimensionalInstanceMap.get(targetInstance);
          if (dInstance == null) {
            dInstance = processor.createDimensionalInstance(targetInstance);
          }

          comparisonDimensionalInstances[i] = dInstance;
        }
      } catch (XBRLDimensionException e) {
        MessageDialog.showMessageDialog(DashboardPageListPane.this.getParent().getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
        return;
      }


      mergeCreator = null;


      // Functions are chained so the newest wraps the rest: found functions A, B, C become
      // Composite(C, Composite(B, A)); with none found it stays null.
      DashboardComparisonFunction totalComparisonFunction = null;
      
      Object[] comparisonFunctions = DashboardPageListPane.this.getParent().getFunctionManager().findFunctions(DashboardComparisonFunction.TYPE);
      
      if (comparisonFunctions != null && comparisonFunctions.length > 0) {
        for (int i = 0; i < comparisonFunctions.length; i++) {
          // Entries of the wrong type, including null entries, fail instanceof and are skipped.
          if (comparisonFunctions[i] instanceof DashboardComparisonFunction == false) {
            continue;
          }

          DashboardComparisonFunction currentFunction = (DashboardComparisonFunction) comparisonFunctions[i];
          
          if (totalComparisonFunction == null ) {
            totalComparisonFunction = currentFunction;
          } else {
            totalComparisonFunction = new CompositeDashboardComparisonFunction(currentFunction, totalComparisonFunction);
          }
        }
      }

      // Page modify functions are combined in the same nested order as the comparison functions.
      ReportDocumentPageModifyFunction totalPageModifyFunction = null;
      
      Object[] pageModifyFunctions = DashboardPageListPane.this.getParent().getFunctionManager().findFunctions(ReportDocumentPageModifyFunction.TYPE);

      if (pageModifyFunctions != null && pageModifyFunctions.length > 0) {
        for (int i = 0; i < pageModifyFunctions.length; i++) {
          if (pageModifyFunctions[i] instanceof ReportDocumentPageModifyFunction == false) {
            continue;
          }

          ReportDocumentPageModifyFunction currentFunction = (ReportDocumentPageModifyFunction) pageModifyFunctions[i];
          
          if (totalPageModifyFunction == null ) {
            totalPageModifyFunction = currentFunction;
          } else {
            totalPageModifyFunction = new CompositeReportDocumentPageModifyFunction(currentFunction, totalPageModifyFunction);
          }
        }
      }

      // Creator functions are chained the same way; the result may be null when none are
      // registered.
      ReportDocumentCreatorFunction totalReportDocumentCreatorFunction = null;

      Object[] creatorFunctions = DashboardPageListPane.this.getParent().getFunctionManager().findFunctions(ReportDocumentCreatorFunction.TYPE);
      if (creatorFunctions != null && creatorFunctions.length > 0) {
        for (int i = 0; i < creatorFunctions.length; i++) {
          if (creatorFunctions[i] instanceof ReportDocumentCreatorFunction == false) {
            continue;
          }

          ReportDocumentCreatorFunction currentFunction = (ReportDocumentCreatorFunction) creatorFunctions[i];
          
          if (totalReportDocumentCreatorFunction == null ) {
            totalReportDocumentCreatorFunction = currentFunction;
          } else {
            totalReportDocumentCreatorFunction = new CompositeReportDocumentCreatorFunction(currentFunction, totalReportDocumentCreatorFunction);
          }
        }
      }

      // The comparison function may be null here when no plugin registered one.
      docCompMap = new DashboardXBRLDocumentComponentMap(totalComparisonFunction);

      Object[] mergeReportDocumentCreatorFunctions = DashboardPageListPane.this.getParent().getFunctionManager().findFunctions(DashboardMergedReportDocumentCreatorFunction.TYPE);

      // The first plugin that reports itself available for this taxonomy and instance set supplies
      // the merge creator, and later ones are not asked.
      if (mergeReportDocumentCreatorFunctions != null && mergeReportDocumentCreatorFunctions.length > 0) {
        for (int i = 0; i < mergeReportDocumentCreatorFunctions.length; i++) {
          if (mergeReportDocumentCreatorFunctions[i] instanceof DashboardMergedReportDocumentCreatorFunction) {
            DashboardMergedReportDocumentCreatorFunction function = (DashboardMergedReportDocumentCreatorFunction) mergeReportDocumentCreatorFunctions[i];
            if (function.isAvailable(taxonomySetForPresentation, allDimensionalInstances)) {
              mergeCreator = function.createMergedRenderingReportDocumentCreator(taxonomySetForPresentation, allDimensionalInstances, comparisonDimensionalInstances, docCompMap, editorView, totalReportDocumentCreatorFunction, totalPageModifyFunction, totalComparisonFunction);
              break;
            }
          }
        }
      }
  
      // Without an available plugin the dashboard's own merge creator is used with the same
      // inputs.
      if (mergeCreator == null) {
        mergeCreator = new DashboardMergedRenderingReportDocumentCreator(taxonomySetForPresentation, allDimensionalInstances, comparisonDimensionalInstances, docCompMap, editorView, totalReportDocumentCreatorFunction, totalPageModifyFunction, totalComparisonFunction);
      }


      // Merging must finish before layouts are restored and before any document is read from the
      // creator.
      mergeCreator.mergeReportDocument();

      // Layouts loaded earlier are applied now that documents exist, then cleared so they apply
      // once.
      if (loadedProperties != null) {
        updateReportDocumentByProperty(loadedProperties);
        loadedProperties = null;
      }

      // Set before the modify functions run so they receive the merged document, not the one shown
      // previously.
      this.document = mergeCreator.getDocument();

      Object[] functions = DashboardPageListPane.this.getParent().getFunctionManager().findFunctions(MergedReportDocumentModifyFunction.TYPE);
      if (functions != null && functions.length > 0) {
        for (int i = 0; i < functions.length; i++) {
          if (functions[i] instanceof MergedReportDocumentModifyFunction == false) {
            continue;
          }

          MergedReportDocumentModifyFunction function = (MergedReportDocumentModifyFunction) functions[i];
          function.modifyDocument(document, allDimensionalInstances);
        }
      }
 
      // Guards the combo action listener while entries are removed and re-added.
      updatingComboBox = true;
      
      DefaultComboBoxModel instanceComboBoxModel = (DefaultComboBoxModel) instanceComboBox.getModel();
      instanceComboBoxModel.removeAllElements();


      // applyComboBoxSelection indexes this by combo index, so it relies on the creator's instance
      // count matching the number of dimensional instances.
      selectedPageIndexes = new int[allDimensionalInstances.length + 1];

      instanceComboBoxModel.addElement(MessageCreator.createMessage("dimensiontool.labelAllInstances"));

      for (int i = 0, count = mergeCreator.getInstanceCount(); i < count; i++) {
        // Each instance entry shows only the file name taken from its unescaped system id.
        instanceComboBoxModel.addElement(URIUtils.getFileName(URIUtils.getUnescapedSystemId(mergeCreator.getDimensionalInstance(i).getInstance().getSystemId())));
      }

      instanceComboBox.setModel(instanceComboBoxModel);

      // comboBoxIndex is set by hand because the guarded listener did not run
      // applyComboBoxSelection for this selection.
      instanceComboBox.setSelectedIndex(0);
      comboBoxIndex = 0;
      updatingComboBox = false;


      // Lists the merged document first; with the fresh zero-filled slots its first page gets
      // selected.
      setDocument(mergeCreator.getDocument());

      updateListCellHeights();
    }

    /**
     * Every document switch goes through here, so the list is rebuilt to match the document that
     * becomes current.
     */
    private void setDocument(RenderingReportDocument document) {
      this.document = document;
      refreshPageList();
    }

    private void refreshPageList() {
      if (document == null) {
        return;
      }

      // An empty combo box gives -1, and the list is then left as it was.
      int instanceIndex = instanceComboBox.getSelectedIndex();

      if (instanceIndex == -1) {
        return;
      }

      // A fresh model per refresh replaces all rows at once instead of editing the old model.
      DefaultListModel listModel = new DefaultListModel();

      
      for (int i = 0, count = document.getPageCount(); i < count; i++) {
        listModel.addElement(document.getPage(i));
      }

      reportPageList.setModel(listModel);

      if (listModel.isEmpty() == false) {
       
        // Restores the page remembered for this combo entry; a stored -1 means nothing was
        // selected there, and the first page is used.
        if (selectedPageIndexes != null && instanceIndex < selectedPageIndexes.length && selectedPageIndexes[instanceIndex] != -1) {
          reportPageList.setSelectedIndex(selectedPageIndexes[instanceIndex]);
        } else {
          reportPageList.setSelectedIndex(0);
        }

        
        // Export is enabled only while the shown document has at least one page.
        if (exportMenuItem != null) {
          exportMenuItem.setEnabled(true);
        }
      } else {
        // With no pages no selection event fires, so categories are refreshed directly with a null
        // page.
        refreshCategories();
        if (exportMenuItem != null) {
          exportMenuItem.setEnabled(false);
        }
      }

      updateListCellHeights();
    }

    /**
     * Same width logic as the dialog list, but it validates rootPanel so the whole pane is laid
     * out again.
     */
    protected void updateListCellHeights() {
      Rectangle reportPageListVisibleRect = reportPageList.getVisibleRect();
      int reportPageListWidth = reportPageList.getWidth();

      int newWidth;

      if (reportPageListWidth > 0) { 
        if (reportPageListWidth != reportPageListVisibleRect.width) {
          newWidth = reportPageListVisibleRect.width;
        } else {
          newWidth = reportPageListWidth;
        }

        reportPageList.setFixedCellWidth(newWidth); 
        reportPageList.updateUI();
        reportPageList.invalidate(); 
        rootPanel.validate(); 
      }
    }

    private void refreshCategories() {
      initDimensionCategories();
    }

    /**
     * Only items are looked up; each document in combo order is searched, and each hit is tagged
     * with its combo label for the choice dialog.
     */
    public void userElementSelected(UserElement userElement) {
      if (document == null) {
        return; 
      }
      
      if (userElement instanceof Item == false) {
        return;
      }

      List targetPageList = new ArrayList(); 
     
      // Combo index i and getDocumentAt(i) refer to the same document, so labels and documents
      // stay paired.
      for (int i = 0, count = getComboItemCount(); i < count; i++) {
        String additionalMessage = (String) instanceComboBox.getItemAt(i);

        RenderingReportDocument currentDocument = getDocumentAt(i);

        RenderingReportPageSelectionInfo[] selections = RenderingReportModelUtils.getPagesContainingItem(currentDocument, (Item) userElement, docCompMap);

        for (int j = 0; j < selections.length; j++) {
          RenderingReportPageSelectionInfo selectionInfo = selections[j];
          selectionInfo.setAdditionalInfomation(additionalMessage);
          targetPageList.add(selectionInfo);
        }
      }

      // When no document has a page holding the item, nothing changes.
      if (targetPageList.size() > 0) {
        selectFromPages(targetPageList, userElement);
      }
    }

    /**
     * Several hits open a choice dialog and exactly one switches straight to its page; in both
     * paths the list listener is detached so a single forced selection is dispatched at the end.
     */
    private void selectFromPages(List pageSelectionInfos, Object targetUserElement) {
      if (pageSelectionInfos.size() > 1) {
        PageSelectionPanel selectionPanel = new PageSelectionPanel();
        selectionPanel.setPageSelectionInfos(pageSelectionInfos);

        // Pre-selects the page already shown when it is among the choices, so accepting keeps the
        // user in place.
        if (getCurrentPage() != null) {
          selectionPanel.selectPage(getCurrentPage());
        }

        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(getComponent()), MessageCreator.createMessage("dashboard.labelSelectPage"), selectionPanel);

        dialog.setResizable(true);

        dialog.pack();

        // The size is fixed after pack, so the dialog opens at 500 by 300 whatever the rows need.
        dialog.setSize(500, 300);

        SwingUtils.centeringComponent(SwingUtils.getFrameAncestor(this.getComponent()), dialog);

        dialog.setVisible(true);

        if (dialog.isAccepted() == false) {
          return;
        }

        RenderingReportPageSelectionInfo pageSelectionInfo = selectionPanel.getSelectedPageSelectionInfo();
        RenderingReportPage selectedPage = pageSelectionInfo.getPage();

        // The dialog already showed the layout-change message for this choice, so the members are
        // changed without another prompt.
        if (pageSelectionInfo.isAllTargetMemberIsVisible() == false) {
          pageSelectionInfo.changeSelectedMembersOfPage();
        }

        Object dispatchingUserElement = null;

        // Detached so the combo switch and list selection below do not dispatch an unforced
        // selection before the forced one.
        reportPageList.removeListSelectionListener(listSelectionListener);

        RenderingReportDocument targetDocumet = findDocumentContaining(selectedPage);

        // If the combo action listener has already applied the index, the explicit call that
        // follows only records the list's current selection.
        instanceComboBox.setSelectedIndex(indexOfDocument(targetDocumet));

        applyComboBoxSelection();

        reportPageList.setSelectedValue(selectedPage, true);

        reportPageList.addListSelectionListener(listSelectionListener);

        // Forcing table reinitialisation carries the selected item in the model so listeners can
        // find it on the new page.
        dispatchCurrentPageSelection(targetUserElement, true);

      } else if (pageSelectionInfos.size() == 1) {
        RenderingReportPageSelectionInfo pageSelectionInfo = (RenderingReportPageSelectionInfo) pageSelectionInfos.get(0);
        RenderingReportPage selectedPage = pageSelectionInfo.getPage();

        reportPageList.removeListSelectionListener(listSelectionListener);

        RenderingReportDocument targetDocumet = findDocumentContaining(selectedPage);

        instanceComboBox.setSelectedIndex(indexOfDocument(targetDocumet));

        applyComboBoxSelection();

        reportPageList.setSelectedValue(selectedPage, true);

        reportPageList.addListSelectionListener(listSelectionListener);

        // The page is first shown unchanged, then the user confirms; Cancel keeps that view,
        // otherwise the members are changed and the table is forced to rebuild.
        if (pageSelectionInfo.isAllTargetMemberIsVisible() == false) { 
          dispatchCurrentPageSelection(targetUserElement, false);

          int userAction = JOptionPane.showConfirmDialog(SwingUtils.getFrameAncestor(getComponent()),
              MessageCreator.createMessage("dashboard.labelTableLayoutWillBeChanged"),
              MessageCreator.createMessage("panel.title.confirmation"),
              JOptionPane.OK_CANCEL_OPTION);

          if (userAction == JOptionPane.CANCEL_OPTION) {
            return;
          }

          pageSelectionInfo.changeSelectedMembersOfPage();    

          dispatchCurrentPageSelection(targetUserElement, true);
        } else {
          dispatchCurrentPageSelection(targetUserElement, true);
        }
      }
    }

    /**
     * Searches documents in combo order by page identity, so when a page object sits in several
     * documents the merged one at index 0 wins; null when none holds it.
     */
    private RenderingReportDocument findDocumentContaining(RenderingReportPage selectedPage) {
      for (int i = 0, count = getComboItemCount(); i < count; i++) {
        String additionalMessage = (String) instanceComboBox.getItemAt(i);

        RenderingReportDocument currentDocument = getDocumentAt(i);

        for (int j = 0, pageCount = currentDocument.getPageCount(); j < pageCount; j++) {
          if (currentDocument.getPage(j) == selectedPage) {
            return currentDocument;
          }
        }
      }

      return null;
    }
  
    private void dispatchCurrentPageSelection(Object targetUserElement, boolean forceToInitializeTable) {
      // Uses the list's current selection, so it must run after the list has been moved to the
      // target page.
      RenderingReportPage selectedPage = getCurrentPage();

      if (selectedPage != null) {
        RenderingReportPageModel currentSelectionModel
          = new RenderingReportPageModel(document, selectedPage);

        // Without a target element the model carries no selection object, only the page and the
        // force flag.
        if (targetUserElement != null) {
          currentSelectionModel.setSelectionObject(targetUserElement);
        }
        currentSelectionModel.setForceToInitializeTable(forceToInitializeTable);
        
        DashboardPageListPane.this.getParent().getModelEventManager().dispatchModelEvent(
            DimensionInstanceDimensionAnalyzeStrategy.this, currentSelectionModel, RenderingReportPageModel.REPORT_PAGE_SELECTION_CHANGED);
      }
      
    }

    public void exportToExcel(String filepath) {
      // A running export is unregistered and closed first, so only one handler at a time listens
      // for table events.
      if (excelCreateHandler != null) {
        DashboardPageListPane.this.getParent().getModelEventManager().removeModelEventListener(excelCreateHandler);
        excelCreateHandler.close();
      }

      // Captures the document shown now, merged or one instance, and exports all of its pages.
      excelCreateHandler = new ExcelCreateHandler(document, filepath);
      DashboardPageListPane.this.getParent().getModelEventManager().addModelEventListener(excelCreateHandler);
      excelCreateHandler.start();
    }

    /**
     * After export the table pane was left on the last exported page, so the current list page is
     * dispatched again.
     */
    public void exportComplete() {
      excelCreateHandler = null;
      initDimensionCategories();
    }

    /**
     * Shows the pages one after another and collects each rendered table
     * as a sheet; writes the workbook once every page has been added.
     */
    private class ExcelCreateHandler implements ModelEventListener {
      /**
       * Fixed at start, so switching the combo during export does not change which pages are
       * written.
       */
      private RenderingReportDocument document;
      private String  filePath;
      /**
       * The sheet count doubles as the index of the next page: after two sheets, page 2 is the one
       * requested and captured.
       */
      private Book    book = new Book();

      private JDialog      dialog;

      ExcelCreateHandler(RenderingReportDocument document, String filePath) {
        this.document = document;
        this.filePath = filePath;
      }

      /**
       * Hides the table pane while pages are cycled, shows a progress dialog the user cannot
       * close, then requests the first page.
       */
      public void start() {
        // Requires an editor pane with id dashboard.tablepane of type DashboardPageTablePane; the
        // cast expects that type.
        DashboardPageTablePane tablePane = ((DashboardPageTablePane) FrameworkUtils.getEditorPaneById(DashboardPageListPane.this.getParent(), "dashboard.tablepane"));

        tablePane.getComponent().setVisible(false);

        dialog = new JDialog(
            SwingUtils.getFrameAncestor(DashboardPageListPane.this.getComponent()),
            exportMenuItem.getMenuString());
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        JLabel label = new JLabel(MessageCreator.createMessage("dashboard.labelNowProcessing"));
        label.setHorizontalAlignment(SwingConstants.CENTER);
        dialog.getContentPane().add(label);
        dialog.setSize(200, 100);
        dialog.setVisible(true);

        SwingUtils.centeringComponent(SwingUtils.getFrameAncestor(DashboardPageListPane.this.getComponent()), dialog);

        this.showNextPage();
      }

      /**
       * A non-null dialog means the export has not finished, so the table pane is made visible
       * again here too.
       */
      public void close() {
        if (dialog != null) {
          dialog.dispose();
          dialog = null;

          DashboardPageTablePane tablePane = ((DashboardPageTablePane) FrameworkUtils.getEditorPaneById(DashboardPageListPane.this.getParent(), "dashboard.tablepane"));

          tablePane.getComponent().setVisible(true);
        }
      }

      public void showNextPage() {
        // Dispatches without forcing reinitialisation; each page must be answered by a
        // RENDERING_TABLE_CHANGED event for the export to go on.
        dispatchPageSelection(document.getPage(book.getSheetCount()), false);
      }

      public void eventOccurred(Object source, Model model, ModelEventType type) {
        // Other event types are ignored, so only a finished table render adds a sheet.
        if (type.isEventTypeSupported(RenderingReportTableModel.RENDERING_TABLE_CHANGED) == false) {
          return;
        }

        DashboardPageTablePane tablePane = ((DashboardPageTablePane) FrameworkUtils.getEditorPaneById(DashboardPageListPane.this.getParent(), "dashboard.tablepane"));

        // The page for the current sheet count is the one whose selection was dispatched last.
        RenderingReportPage page = document.getPage(book.getSheetCount());

        DimensionComponentCategory[]  categories = page.getPageCategories();

        DefaultStyledSheet sheet
          = tablePane.createWholeTableStyledSheet(3 + categories.length, 1);

        sheet.setColumnWidth(0, 20);

        GridCellStyle titleStyle = new GridCellStyle();

        GridCellFont  titleFont = new GridCellFont();
        titleFont.setSize((short) 14);
        titleFont.setName("Serif");
        titleStyle.setFont(titleFont);
        titleStyle.setBorderColor(Color.black);

        GridCellFont  font = new GridCellFont(titleFont);
        font.setSize((short) 12);

        // The label style copies the title style and only swaps in the 12-point font, keeping name
        // and border colour.
        GridCellStyle labelStyle = new GridCellStyle(titleStyle);
        labelStyle.setFont(font);

        // Both wrap flags are set explicitly after the copy, so the title wraps and the labels do
        // not, whatever the copy carried over.
        titleStyle.setLineWrap(true);
        labelStyle.setLineWrap(false);

        String pageTitle = page.getTitle();
        String xLinkRole;

        if (page.getPrimaryItem() != null) {
          xLinkRole = page.getPrimaryItem().getXLinkRole();
        } else {
          xLinkRole = page.getXLinkRole();
        }

        // Same role and title rules as the list renderer, but joined by a single line break for
        // the sheet cell.
        String pageMentionString = pageTitle;

        if (editorView != null) {
          switch (editorView.getXLinkRoleViewType()) {
          case 0:
            pageMentionString = xLinkRole;
            break;

          case 2:
            if (!xLinkRole.equals(pageTitle)) {
              pageMentionString = xLinkRole + "\n" + pageTitle;
            }
            break;

          case 3:
            if (!xLinkRole.equals(pageTitle)) {
              pageMentionString = pageTitle + "\n" + xLinkRole;
            }
            break;

          default:
            break;
          }
        }

        sheet.addCell(new LabelGridCell(pageMentionString, 0, 0, 1, 10, titleStyle));
            
        // The first row is set to 50, then every row taller than 60 is cut down to 60.
        sheet.setRowHeight(0, 50);
        for (int i = 0, rowCount = sheet.getRowCount(); i < rowCount; i++) {
          if (sheet.getRowHeight(i) > 60) {
            sheet.setRowHeight(i, 60);
          }
        }
        DimensionComponentCategory category;
        // Each page category adds one label of the form category name, colon, member text, using
        // the document's header string converter.
        for (int j = 0; j < categories.length; j++) {
          category = categories[j];
          HeaderDimensionComponent pageMember = page.getProperty(category).getPageMember();
          String memberName = document.getHeaderStringConverter().getString(pageMember);
          sheet.addCell(new LabelGridCell(category.getName() + " : " + memberName, 2 + j, 1, 1, 1, labelStyle));
        }

        // Sheets are named by position: the first page becomes Sheet1, the second Sheet2.
        book.addSheet("Sheet" + (book.getSheetCount() + 1),
            sheet);

        // Stops once sheets equal the page count; a document of three pages produces exactly three
        // render events before writing.
        if (book.getSheetCount() < document.getPageCount()) {
          this.showNextPage();
        } else {
          // Unregistered before writing so later table events no longer reach this handler.
          DashboardPageListPane.this.getParent().getModelEventManager().removeModelEventListener(this);

          if (dialog != null) {
            dialog.dispose();
            dialog = null;
          }

          FileOutputStream fileOutput = null;
          try {
            // Creating the stream truncates or creates the file at the chosen path.
            fileOutput = new FileOutputStream(filePath);

            excelCreator.createExcel(book, fileOutput);

            try {
              fileOutput.close();
              // Clearing the reference after a close keeps the finally block from closing the
              // stream a second time.
              fileOutput = null;
            } catch (IOException ioe) {
            }

            MessageDialog.showMessageDialog(DashboardPageListPane.this.getParent().getComponent(), MessageCreator.createMessage("inscrt.msgOutputCompleted"), JOptionPane.INFORMATION_MESSAGE);
          } catch (IOException ioe) {
            // Only IOException is reported; the message comes from the exception itself.
            MessageDialog.showMessageDialog(DashboardPageListPane.this.getParent().getComponent(), ioe.getMessage(), JOptionPane.ERROR_MESSAGE);
          } finally {
            if (fileOutput != null) {
              try {
                fileOutput.close();
              } catch (IOException ioe) {
              }
            }

            // Runs whether writing succeeded or not, so the handler is released and the table pane
            // returns in both cases.
            activeStrategy.exportComplete();

            tablePane.getComponent().setVisible(true);
          }
        }
      }
    }


    /**
     * With documents already built the layouts apply at once; otherwise they wait in
     * loadedProperties until setRootInstanceElement merges.
     */
    public void loadProperties(ConfigProperties props) {
      ConfigProperties[] reportDocumentProperties = props.getChildArray("tableLayouts");
      
      if (reportDocumentProperties != null && mergeCreator != null) {
        updateReportDocumentByProperty(reportDocumentProperties);
        loadedProperties = null;
      } else {
        loadedProperties = reportDocumentProperties;
      }
    }

    /**
     * Restores every document's layout in combo order; the count must match, so two instances need
     * exactly three property entries, or nothing is restored.
     */
    public boolean updateReportDocumentByProperty(ConfigProperties[] props) {
      if (mergeCreator == null) {
        return false;
      }

      if (props == null) {
        return false;
      }

      if (mergeCreator.getInstanceCount() + 1 != props.length) {
        return false;
      }

      boolean result = true;
      
      // The &= keeps restoring later documents after one fails; the result is false if any single
      // restore fails.
      result &= RenderingReportDocumentMarshaler.restoreDocumentLayout(mergeCreator.getDocument(), props[0]);

      for (int i = 0, count = mergeCreator.getInstanceCount(); i < count; i++) {
        result &= RenderingReportDocumentMarshaler.restoreDocumentLayout(mergeCreator.getDocumentForInstance(i), props[i + 1]);
      }

      // Dispatched with forcing, so the table rebuilds using the restored layout.
      dispatchPageSelection(getCurrentPage(), true);

      return result;
    }

    /**
     * Does nothing before the first load; otherwise it writes one layout entry per combo entry
     * under tableLayouts.
     */
    public void saveProperties(ConfigProperties props) {
      if (mergeCreator == null) {
        return;
      }

      RenderingReportPage page = null;

      if (reportPageList.getModel().getSize() > 0) {
        page = (RenderingReportPage) reportPageList.getSelectedValue();
      }

      if (page != null) { 
        RenderingReportPageModel pageModel = new RenderingReportPageModel(document, page);

        // Sent for the selected page first, so listeners can write the page's current state before
        // the documents are marshalled.
        DashboardPageListPane.this.getParent().getModelEventManager().dispatchModelEvent(DashboardPageListPane.this, pageModel, RenderingReportPageModel.UPDATE_CURRENT_PAGE_INFORMATION);
      }

      // Array order mirrors the combo order: merged document at 0, then instance i at i + 1,
      // matching the restore order.
      ConfigProperties[] reportDocumentProperties = new ConfigProperties[mergeCreator.getInstanceCount() + 1];

      reportDocumentProperties[0] = RenderingReportDocumentMarshaler.createConfigProperties(mergeCreator.getDocument());

      for (int i = 0, count = mergeCreator.getInstanceCount(); i < count; i++) {
        reportDocumentProperties[i + 1] = RenderingReportDocumentMarshaler.createConfigProperties(mergeCreator.getDocumentForInstance(i));
      }

      props.addChildArray("tableLayouts", reportDocumentProperties);
    }
  }

  /**
   * Bridges the editor's configuration manager to the strategy, nesting the layouts under a
   * dimension child.
   */
  private class ConfigurableComponentImpl implements ConfigurableComponent {

    public void saveProperties(int version, ConfigProperties prop) {
      // Only version 0 is handled; any other version neither writes nor reads anything.
      if (version != 0) {
        return;
      }

      ConfigProperties dimensionProps = new ConfigProperties();
      dimensionStrategy.saveProperties(dimensionProps);
      prop.addChild("dimension", dimensionProps);
    }

    public void loadProperties(int version, ConfigProperties prop) {
      if (version != 0) {
        return;
      }

      ConfigProperties dimensionProps = prop.getChild("dimension");
      // A missing dimension child leaves any current layouts untouched.
      if (dimensionProps != null) {
        dimensionStrategy.loadProperties(dimensionProps);
      }
    }
  }
}
