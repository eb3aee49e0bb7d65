/*
 * Adds a label search window to the editor: an Edit menu item (Ctrl+Shift+L) and, once a taxonomy
 * is loaded, a popup item on the dimensional table, both open one shared JFrame that hosts a
 * LabelInfoSearchPanel. Model events drive the state: a loaded or imported taxonomy, or a changed
 * label dictionary option, rebuilds the search target from the taxonomy plus any CSV dictionaries
 * through loadTaxonomy, while schema or link edits only set layoutStale, which searchStarting
 * consumes before the next search to rebuild the selectable columns. The column layout is built
 * when the frame first opens, from columns derived from the taxonomy's label and reference links,
 * chosen by saved configuration or by built-in defaults. The inner configurable component reads
 * and writes frame size, divider position and column keys, and double-clicking a result row sends
 * a selection of that element to the editor.
 */
package com.belnonex.xml.xbrl.tools.plugin.labelsearch;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.EditorExtensionPoint;
import com.belnonex.xml.xbrl.framework.common.plugin.PopupMenuExtension;
import com.belnonex.xml.xbrl.inscrt2.model.TaxonomyUpdateModel;
import com.belnonex.xml.xbrl.report.xmlss.model.DefaultRichText;
import com.belnonex.xml.xbrl.report.xmlss.model.RichText;
import com.belnonex.xml.xbrl.swing.grid.ObjectGridCell;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.search.label.LabelInfoSearchListener;
import com.belnonex.xml.xbrl.swing.xwand.search.label.LabelInfoSearchPanel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LabelLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ReferenceLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.tool.dimension.component.ConceptDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ExplicitDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tools.labelsearch.option.LabelDictionaryOptionModel;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.search.TokenizeRegexpMatcher;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.search.label.ColumnLayout;
import com.belnonex.xml.xbrl.util.xwand.search.label.CompositeLabelInfoSearchTarget;
import com.belnonex.xml.xbrl.util.xwand.search.label.ConceptInfo;
import com.belnonex.xml.xbrl.util.xwand.search.label.ConceptInfoSearchFilter;
import com.belnonex.xml.xbrl.util.xwand.search.label.ConceptInfoSearchTarget;
import com.belnonex.xml.xbrl.util.xwand.search.label.ConceptInfoUtils;
import com.belnonex.xml.xbrl.util.xwand.search.label.DefaultLabelInfoSearchTarget;
import com.belnonex.xml.xbrl.util.xwand.search.label.ElementDeclConceptInfo;
import com.belnonex.xml.xbrl.util.xwand.search.label.TaxonomySetConceptInfoSearchTarget;
import com.belnonex.xml.xbrl.util.xwand.search.label.column.ConceptInfoTableColumn;
import com.belnonex.xml.xbrl.util.xwand.search.label.column.ElementBalanceConceptInfoTableColumn;
import com.belnonex.xml.xbrl.util.xwand.search.label.column.ElementNameConceptInfoTableColumn;
import com.belnonex.xml.xbrl.util.xwand.search.label.column.ElementPeriodTypeConceptInfoTableColumn;
import com.belnonex.xml.xbrl.util.xwand.search.label.column.ElementSubGroupConceptInfoTableColumn;
import com.belnonex.xml.xbrl.util.xwand.search.label.column.ElementTypeConceptInfoTableColumn;
import com.belnonex.xml.xbrl.util.xwand.search.label.column.LabelConceptInfoTableColumn;
import com.belnonex.xml.xbrl.util.xwand.search.label.column.ReferenceConceptInfoTableColumn;
import com.belnonex.xml.xbrl.util.xwand.search.label.res.LabelSearchResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Serves as both the editor's model event listener and the search panel's listener, so one
 * instance owns the panel, frame, search target and column layout for as long as it is attached to
 * the editor.
 */
public class LabelSearch implements ModelEventListener,
    LabelInfoSearchListener {

  private Editor editor;
  private TaxonomySet taxonomySet;
  private EditorView editorView;
  private LabelInfoSearchPanel searchPanel;
  private JFrame searchFrame;
  /**
   * Set by eventOccurred and loadTaxonomy, and cleared only in searchStarting, so edits to the
   * taxonomy are folded into the column layout when the next search begins rather than on every
   * event.
   */
  private boolean layoutStale = false;
  /**
   * Null until the frame is first shown; loadTaxonomy checks it to decide whether an existing
   * layout must be marked stale.
   */
  private ColumnLayout columnLayout;

  /**
   * Starts as the taxonomy-set target and is wrapped in one CompositeLabelInfoSearchTarget for
   * each dictionary file that yields concepts; replaced entirely on each loadTaxonomy.
   */
  private ConceptInfoSearchTarget searchTarget;
  private ConfigurableComponentImpl configComponent;
  private DefaultMenuItemInfo labelSearchItem;

  /**
   * Guards loadTaxonomy so the popup extension is added at most once, even though a taxonomy can
   * be loaded, imported or reloaded many times.
   */
  private boolean extensionsRegistered = false;

  /**
   * Element and label or reference link addition and removal types; eventOccurred marks the layout
   * stale for any of them.
   */
  private static final Set modelEventTypes;

  static {
    // Use the static special resource-bundle for this tool
    MessageCreator.addResourceBundle(LabelSearchResourceKeys.RESOURCE_NAME,
        LabelSearch.class.getClassLoader());

    modelEventTypes = new HashSet();
    modelEventTypes.add(ElementDeclModel.ELEMENT_ADDED);
    modelEventTypes.add(ElementDeclModel.ELEMENT_REMOVED);
    modelEventTypes.add(LabelLinkModificationModel.LABEL_LINK_ADDED);
    modelEventTypes.add(LabelLinkModificationModel.LABEL_LINK_REMOVED);
    modelEventTypes.add(ReferenceLinkModificationModel.REFERENCE_LINK_ADDED);
    modelEventTypes.add(ReferenceLinkModificationModel.REFERENCE_LINK_REMOVED);
  }

  /**
   * Wires this object into the editor: it listens to model events, contributes the Edit menu item
   * in a disabled state, creates the search panel before any frame exists so find options can be
   * applied to its filter at once, and registers the configurable component under
   * "core.labelsearch", whose values buildColumnLayout and showSearchFrame consult later.
   */
  public LabelSearch(final Editor editor) {
    this.editor = editor;

    this.editor.getModelEventManager().addModelEventListener(this);

    // A fresh provider whose only menu is an Edit entry; the label search item is added to it as a
    // child below.
    DefaultMenuProvider defaultMenuProvider = new DefaultMenuProvider();
    this.editor.getMenuManager().addMenuProvider(defaultMenuProvider);

    EditMenuInfo editMenuInfo = new EditMenuInfo();
    defaultMenuProvider.addMenu(editMenuInfo);

    labelSearchItem = new DefaultMenuItemInfo(
        "menu.edit.labelsearch");
    labelSearchItem
        .setMenuString(MessageCreator
            .createMessage("labelsearch.menuLabelSearch"));
    labelSearchItem.setMenuWithDialog(true);
    labelSearchItem.setMnemonic(KeyEvent.VK_B);
    // The window is built from the loaded taxonomy, so the item waits for loadTaxonomy.
    labelSearchItem.setEnabled(false);
    labelSearchItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L,
        InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
    // Reuses the frame while it is visible; otherwise showSearchFrame either builds the frame or
    // shows the one kept from an earlier opening.
    labelSearchItem.setMenuExecutor(new MenuExecutor() {
          public void execute(MenuItemInfo menuItem) {
            // if already opened, just bring to front
            if (searchFrame != null && searchFrame.isVisible()) {
              searchFrame.toFront();
              return;
            }

            showSearchFrame();
          }
        });
    editMenuInfo.addChild(labelSearchItem);

    searchPanel = new LabelInfoSearchPanel();
    searchPanel.addLabelInfoSearchListener(this);

    // Only double-clicks on an actual row (rowAtPoint gives -1 outside any row) whose concept is
    // an ElementDeclConceptInfo produce a selection; all other concepts are ignored.
    searchPanel.getLabelInfoTable().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
          int row = searchPanel.getLabelInfoTable().rowAtPoint(e.getPoint());
          if (row != -1) {
            ConceptInfo conceptInfo = searchPanel.getLabelInfoTable()
                .getConceptInfo(row);

            if (conceptInfo instanceof ElementDeclConceptInfo) {
              ElementDeclModel model = new ElementDeclModel(
                  ((ElementDeclConceptInfo) conceptInfo).getElementDecl());
              // Listeners of the editor's selection manager receive a new ElementDeclModel
              // wrapping the row's element declaration, with this object as the source.
              LabelSearch.this.editor.getModelSelectionManager()
                  .fireModelSelectionChanged(LabelSearch.this, model);
            }
          }
        }
      }
    });

    // Applies the find options current at start-up; later changes reach applyFindOptions through
    // FindOptionModel events in eventOccurred.
    FindOptionModel findOptionModel = (FindOptionModel) this.editor
        .getOptionManager().getOptionModel(FindOptionModel.TYPE);
    if (findOptionModel != null) {
      applyFindOptions(findOptionModel);
    }

    configComponent = new ConfigurableComponentImpl();
    this.editor.getConfigurableComponentManager().addConfiguableComponent(
        "core.labelsearch", configComponent);
  }

  /**
   * Frame disposal is queued with invokeLater so it runs on the event dispatch thread, while the
   * editor, taxonomy, configuration and target references are cleared at once; most methods here
   * dereference editor or configComponent, so they must not run after this.
   */
  public void dispose() {
    if (searchFrame != null) {
      SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              searchFrame.dispose();
            }
          });
    }
    this.editor = null;
    this.taxonomySet = null;
    this.configComponent = null;
    this.searchTarget = null;
  }

  /**
   * The checks are ordered and only the first matching branch runs: taxonomy load or import,
   * taxonomy update, find option, label dictionary option, element or link add/remove types, then
   * editor view change. For example, a TaxonomyUpdateModel marks the layout stale only after a
   * taxonomy has been loaded, whereas an event whose type is in modelEventTypes marks it stale
   * even before any load.
   */
  public void eventOccurred(Object historyRegisterer, Model model,
      ModelEventType eventType) {
    if (eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)
        || eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {
      // taxonomy created or imported. construct all the layout for the UI
      TaxonomySetModel taxSetModel = (TaxonomySetModel) model;
      // This local shadows the field; loadTaxonomy is what assigns the field.
      TaxonomySet taxonomySet = taxSetModel.getTaxonomySet();
      if (taxonomySet != null) {
        loadTaxonomy(taxonomySet);
      }
    } else if (model.isModelTypeSupported(TaxonomyUpdateModel.TYPE)) {
      // schema, label link or reference link updated
      TaxonomyUpdateModel taxUpdateModel = (TaxonomyUpdateModel) model;
      if (taxUpdateModel.isSchemaUpdated()
          || taxUpdateModel.isLinkUpdated((short) 4)
          || taxUpdateModel.isLinkUpdated((short) 5)) {
        // check if already initialized
        if (taxonomySet != null) {
          // Only a flag is set here; the column rebuild is deferred to searchStarting.
          layoutStale = true;
        }
      }
    } else if (model.isModelTypeSupported(FindOptionModel.TYPE)) {
      // find option modified
      applyFindOptions((FindOptionModel) model);
    } else if (model.isModelTypeSupported(LabelDictionaryOptionModel.TYPE)) {
      // label dictionary updated
      if (taxonomySet != null) {
        // just reload
        loadTaxonomy(taxonomySet);
      }
    } else if (modelEventTypes.contains(eventType)) {
      // an element or link was added or removed. mark the layout stale
      layoutStale = true;
    } else if (EditorViewModel.EDITORVIEW_CHANGED.equals(eventType)) {
      // Stored so getSortedLanguages can put this view's language first the next time columns are
      // built.
      editorView = ((EditorViewModel) model).getEditorView();
    }
  }

  /**
   * Switches the filter's matcher to regular-expression mode when the option is set and to mode 1
   * otherwise, then reruns the current search so the shown results follow the new mode at once.
   */
  private void applyFindOptions(FindOptionModel findOptionModel) {
    ConceptInfoSearchFilter filter = searchPanel.getSearchFilter();
    if (findOptionModel.isUseRegexp()) {
      filter.getRegexpMatcher().setMode(TokenizeRegexpMatcher.MODE_REGEXP);
    } else {
      filter.getRegexpMatcher().setMode(1);
    }
    searchPanel.updateSearchResult();
  }

  /**
   * Builds the search target, enables the menu item and, on the first call, hooks the popup
   * extension. Each dictionary CSV that loads with at least one concept wraps the current target,
   * so with files A and B the target becomes Composite(Composite(taxonomy, A), B); a file failing
   * with IOException is printed and skipped while the remaining files still load.
   */
  private void loadTaxonomy(TaxonomySet taxonomySet) {
    this.taxonomySet = taxonomySet;
    this.searchTarget = new TaxonomySetConceptInfoSearchTarget(taxonomySet);

    // load label dictionary
    LabelDictionaryOptionModel optionModel = (LabelDictionaryOptionModel) this.editor
        .getOptionManager().getOptionModel(LabelDictionaryOptionModel.TYPE);
    if (optionModel != null) {
      String[] filePaths = optionModel.getLabelDictionaryFiles();
      if (filePaths != null && filePaths.length > 0) {
        for (int i = 0; i < filePaths.length; i++) {
          String filePath = filePaths[i];
          try {
            ConceptInfo[] conceots = ConceptInfoUtils.loadCSV(filePath);
            if (conceots != null && conceots.length > 0) {
              DefaultLabelInfoSearchTarget labelTarget = new DefaultLabelInfoSearchTarget(
                  conceots);
              this.searchTarget = new CompositeLabelInfoSearchTarget(
                  searchTarget, labelTarget);
            }
          } catch (IOException e) {
            // ignore
            e.printStackTrace();
          }
        }
      }
    }

    // The panel gets the new target now; an existing column layout is only flagged below and is
    // rebuilt on the next search.
    this.searchPanel.setSearchTarget(searchTarget);
    labelSearchItem.setEnabled(true);

    if (columnLayout != null) {
      // UI already constructed. set stale flag
      layoutStale = true;
    }

    if (!extensionsRegistered) {
      extensionsRegistered = true;

      // register popup menu extension for the dimensional table
      EditorExtensionPoint[] extensionPoints = this.editor.getExtensionPoints();
      for (int i = 0; i < extensionPoints.length; i++) {
        EditorExtensionPoint ep = extensionPoints[i];
        // Only an extension point with exactly this id receives the popup item; if none matches,
        // no popup is added and the flag still prevents another attempt.
        if ("inscrt.dimensionaltable.popupmenu".equals(ep.getId())) {
          ep.addExtension(new MyPopupExtension());
        }
      }
    }
  }

  /**
   * Discards any previous layout and builds a new one from the target's languages, with the editor
   * view's language first, then hands it to the panel.
   */
  private void refreshColumnLayout() {
    columnLayout = buildColumnLayout(getSortedLanguages(searchTarget));
    this.searchPanel.setColumnLayout(columnLayout);
  }

  /**
   * Builds the frame only on the first call: the column layout is created, and the frame is sized
   * from the saved configuration when it loaded, or from its packed size widened by 200 pixels
   * otherwise. Later calls skip construction and just show the existing frame, even after Escape
   * or the close button disposed it, so the panel keeps its search state between openings. It
   * needs a loaded taxonomy, which is why the menu item stays disabled until loadTaxonomy.
   */
  private void showSearchFrame() {
    if (this.searchFrame == null) {
      refreshColumnLayout();

      this.searchFrame = new JFrame(MessageCreator
          .createMessage("labelsearch.menuLabelSearch"));

      Frame frame = SwingUtils.getFrameAncestor(editor.getComponent());
      if (frame != null) {
        searchFrame.setIconImage(frame.getIconImage());
      }

      searchFrame.getContentPane().add(this.searchPanel);

      if (configComponent.isConfigLoaded()) {
        if (configComponent.getFrameSize() != null) {
          searchFrame.setSize(configComponent.getFrameSize());
        }
        // -1 means no divider position is known, so the panel keeps its own divider location.
        if (configComponent.getDividerLocation2() != -1) {
          searchPanel.setDividerLocation(configComponent.getDividerLocation2());
        }
      } else {
        searchFrame.pack();

        searchFrame.setSize(searchFrame.getWidth() + 200, searchFrame
            .getHeight());
      }

      searchFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      SwingUtils.centeringComponent(searchFrame);

      // Escape anywhere in the focused window disposes the frame, the same as the close button
      // under DISPOSE_ON_CLOSE.
      searchFrame.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
          .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close-it");
      searchFrame.getRootPane().getActionMap().put("close-it",
          new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
              searchFrame.dispose();
            }
          });
    }

    searchFrame.show();
  }

  /**
   * Partitions the available columns: the selectable catalogue comes from the taxonomy, table and
   * detail columns are picked from it by saved key or by defaults, and what remains stays
   * selectable. Search columns are the saved searchContents keys that still match a column, or by
   * default every table and detail column. Saved widths are then applied by key; for example
   * tableContents {"a","b"} with widths {120,80} gives column a width 120 and column b width 80.
   */
  private ColumnLayout buildColumnLayout(String[] languages) {
    ColumnLayout columnLayout = new ColumnLayout();

    List selectableColumnList = buildSelectableColumns(languages);
    List tableColumnList = buildTableColumns(languages, selectableColumnList);
    List detailColumnList = buildDetailColumns(languages, selectableColumnList);

    Set searchColumnSet = new HashSet();
    if (configComponent.isConfigLoaded()) {
      String[] searchContents = configComponent.getSearchContents();
      for (int i = 0; i < searchContents.length; i++) {
        ConceptInfoTableColumn metaColumn = findColumnByKey(
            selectableColumnList, searchContents[i]);
        if (metaColumn != null) {
          searchColumnSet.add(metaColumn);
        }
      }
    } else {
      for (int i = 0; i < tableColumnList.size(); i++) {
        searchColumnSet.add(tableColumnList.get(i));
      }
      for (int i = 0; i < detailColumnList.size(); i++) {
        searchColumnSet.add(detailColumnList.get(i));
      }
    }

    columnLayout.setSearchColumnSet(searchColumnSet);

    // remove found tableColumnList and detailColumnList from
    // selectableColumnList
    for (Iterator iter = selectableColumnList.iterator(); iter.hasNext();) {
      ConceptInfoTableColumn metaColumn = (ConceptInfoTableColumn) iter.next();
      // it is okay to remove searchColumn from selectable since it has same
      // instance
      if (tableColumnList.contains(metaColumn)
          || detailColumnList.contains(metaColumn)) {
        iter.remove();
      }
    }

    columnLayout.setSelectableColumnList(selectableColumnList);
    columnLayout.setTableColumnList(tableColumnList);
    columnLayout.setDetailColumnList(detailColumnList);

    // Widths are read by position in tableContents; loadProperties sets configLoaded only when
    // both arrays have the same length, so the index stays in range.
    if (configComponent.isConfigLoaded()) {
      String[] tableContents = configComponent.getTableContents();
      int[] tableContentWidths = configComponent.getTableContentWidths();
      for (int i = 0; i < tableContents.length; i++) {
        String columnKey = tableContents[i];
        columnLayout.setTableColumnWidth(columnKey, tableContentWidths[i]);
      }
    }

    return columnLayout;
  }

  /**
   * Runs from searchStarting when the layout is stale: it refreshes the target's data, rebuilds
   * the selectable catalogue from the current taxonomy and drops those already shown in the table
   * or detail area, keeping the user's chosen table and detail columns. Matching uses
   * List.contains, so freshly built column objects are paired with existing ones through equals.
   * It requires columnLayout, which showSearchFrame creates.
   */
  public void updateColumnLayout() {
    // update search target
    searchTarget.update();

    // update column layout
    String[] languages = getSortedLanguages(searchTarget);

    List selectableColumnList = buildSelectableColumns(languages);
    List tableColumnList = columnLayout.getTableColumnList();
    List detailColumnList = columnLayout.getDetailColumnList();

    for (Iterator iter = selectableColumnList.iterator(); iter.hasNext();) {
      ConceptInfoTableColumn metaColumn = (ConceptInfoTableColumn) iter.next();
      if (tableColumnList.contains(metaColumn)
          || detailColumnList.contains(metaColumn)) {
        iter.remove();
      }
    }

    columnLayout.setSelectableColumnList(selectableColumnList);
    searchPanel.setColumnLayout(columnLayout);
  }

  /**
   * When the editor view has a language, moves that language to the front; the others keep their
   * relative order because Arrays.sort on objects is stable. For example, {en, ja, de} with view
   * language ja becomes {ja, en, de}. The array returned by getLanguages is sorted in place and
   * returned.
   */
  private String[] getSortedLanguages(ConceptInfoSearchTarget searchTarget) {
    String[] languages = searchTarget.getLanguages();
    if (editorView != null && editorView.getLanguage() != null) {
      Arrays.sort(languages, new Comparator() {
            public int compare(Object obj1, Object obj2) {
              String lang1 = (String) obj1;
              String lang2 = (String) obj2;
              if (lang1.equals(editorView.getLanguage())) {
                return -1;
              } else if (lang2.equals(editorView.getLanguage())) {
                return 1;
              }
              return 0;
            }
          });
    }
    return languages;
  }

  /**
   * Produces the full column catalogue in a fixed order: five element attribute columns, then one
   * label column per distinct extended-link role, label role and language found on resolving
   * concept-label arcs, sorted by those three keys, then reference columns per extended-link role
   * found on concept-reference arcs, with reference roles sorted within each link role.
   * taxonomySet must be set, as it is dereferenced directly.
   */
  private List buildSelectableColumns(String[] languages) {
    List metaColumnList = new ArrayList();

    metaColumnList.add(ElementNameConceptInfoTableColumn.INSTANCE);
    metaColumnList.add(ElementTypeConceptInfoTableColumn.INSTANCE);
    metaColumnList.add(ElementSubGroupConceptInfoTableColumn.INSTANCE);
    metaColumnList.add(ElementBalanceConceptInfoTableColumn.INSTANCE);
    metaColumnList.add(ElementPeriodTypeConceptInfoTableColumn.INSTANCE);

    // label roles

    String[] xLinkRoles = XWandUtils.getXLinkRoles(taxonomySet, (short) 4);
    Arrays.sort(xLinkRoles);

    LabelLink labelLink = taxonomySet.getLabelLink();

    AnchorList anchorList = labelLink.getAnchors();
    Set visitedSet = new HashSet();
    List sabLabelColumns = new ArrayList();
    for (int i = 0; i < xLinkRoles.length; i++) {
      String xLinkRole = xLinkRoles[i];
      // A null role is replaced before the lookup so the label column built from it, and the
      // compareTo in the sort below, never see a null link role.
      if (xLinkRole == null) {
        xLinkRole = "";
      }

      // Duplicates are tracked per extended-link role only, so the same label role and language
      // under two link roles yields two columns.
      visitedSet.clear();

      int anchorCount = anchorList.size();
      for (int j = 0; j < anchorCount; j++) {
        LinkModelList resourceModelList = labelLink.getResourceModels(
            anchorList.get(j), ResourceLink.FILTER_RESOLVING, xLinkRole,
            "http://www.xbrl.org/2003/arcrole/concept-label");

        int resourceModelCount = resourceModelList.size();
        for (int k = 0; k < resourceModelCount; k++) {
          ResourceLinkModel model = (ResourceLinkModel) resourceModelList.get(
              k);
          Label label = (Label) model.getResource();
          String destLoc = model.getLinkInformation().getDestLocator()
              .getRole();

          // Arcs whose destination locator has no role produce no label column.
          if (destLoc != null) {
            String lang = label.getLanguage();

            // The key joins label role and language, so one label role in two languages gives two
            // columns, while the same role and language repeated across many anchors gives just
            // one.
            String visitedStr = destLoc + " " + lang;
            if (!visitedSet.contains(visitedStr)) {
              visitedSet.add(visitedStr);

              LabelConceptInfoTableColumn labelMetaColumn = new LabelConceptInfoTableColumn(
                  xLinkRole, destLoc, lang);
              sabLabelColumns.add(labelMetaColumn);
            }
          }
        }
      }
    }

    // sort label columns and put into the list
    Collections.sort(sabLabelColumns, new Comparator() {
          public int compare(Object obj1, Object obj2) {
            LabelConceptInfoTableColumn col1 = (LabelConceptInfoTableColumn) obj1;
            LabelConceptInfoTableColumn col2 = (LabelConceptInfoTableColumn) obj2;

            int rc = col1.getXLinkRole().compareTo(col2.getXLinkRole());
            if (rc != 0) {
              return rc;
            }

            rc = col1.getLabelRole().compareTo(col2.getLabelRole());
            if (rc != 0) {
              return rc;
            }

            rc = col1.getLanguage().compareTo(col2.getLanguage());

            return rc;
          }
        });

    metaColumnList.addAll(sabLabelColumns);

    // reference roles
    xLinkRoles = XWandUtils.getXLinkRoles(taxonomySet, (short) 5);
    Arrays.sort(xLinkRoles);

    ReferenceLink referenceLink = taxonomySet.getReferenceLink();

    anchorList = referenceLink.getAnchors();
    // Cleared for each extended-link role, it collects the distinct destination roles across all
    // anchors, which are then sorted and turned into one reference column each.
    List destLocRoles = new ArrayList(5);
    for (int i = 0; i < xLinkRoles.length; i++) {
      String xLinkRole = xLinkRoles[i];
      destLocRoles.clear();

      int anchorCount = anchorList.size();
      for (int j = 0; j < anchorCount; j++) {
        LinkModelList destModels = referenceLink.getResourceModels(anchorList
            .get(j), ResourceLink.FILTER_RESOLVING, xLinkRole,
            "http://www.xbrl.org/2003/arcrole/concept-reference");

        int destModelCount = destModels.size();
        for (int k = 0; k < destModelCount; k++) {
          String destLocRole = destModels.get(k).getLinkInformation()
              .getDestLocator().getRole();
          if (!destLocRoles.contains(destLocRole)) {
            destLocRoles.add(destLocRole);
          }
        }
      }

      Collections.sort(destLocRoles);
      int destLocRoleCount = destLocRoles.size();
      for (int j = 0; j < destLocRoleCount; j++) {
        ReferenceConceptInfoTableColumn refMetaColumn = new ReferenceConceptInfoTableColumn(
            xLinkRole, (String) destLocRoles.get(j));
        metaColumnList.add(refMetaColumn);
      }
    }

    return metaColumnList;
  }

  /**
   * With saved configuration, saved keys that no longer match a selectable column are dropped;
   * without it, one standard-label column per language is made in the given order, so the view
   * language comes first. These default columns are new instances, and buildColumnLayout removes
   * their counterparts from the selectable list through equals. If nothing results, the first
   * selectable column, or the element name column when the catalogue is empty, is used so the
   * table keeps one column.
   */
  private List buildTableColumns(String[] languages,
      List selectableColumnList) {
    List tableColumnList = new ArrayList();

    if (configComponent.isConfigLoaded()) {
      String[] tableContents = configComponent.getTableContents();
      for (int i = 0; i < tableContents.length; i++) {
        ConceptInfoTableColumn metaColumn = findColumnByKey(
            selectableColumnList, tableContents[i]);
        if (metaColumn != null) {
          tableColumnList.add(metaColumn);
        }
      }
    } else {
      for (int i = 0; i < languages.length; i++) {
        String language = languages[i];
        LabelConceptInfoTableColumn tableColumn = new LabelConceptInfoTableColumn(
            "http://www.xbrl.org/2003/role/link",
            "http://www.xbrl.org/2003/role/label", language);
        tableColumnList.add(tableColumn);
      }
    }

    if (tableColumnList.size() == 0) {
      // at least one column must be exist in table
      if (selectableColumnList.size() > 0) {
        tableColumnList.add(selectableColumnList.get(0));
      } else {
        tableColumnList.add(ElementNameConceptInfoTableColumn.INSTANCE);
      }
    }

    return tableColumnList;
  }

  /**
   * Linear scan returning the first column whose key equals columnKey, or null when none does;
   * columnKey must not be null, since equals is called on it.
   */
  private ConceptInfoTableColumn findColumnByKey(List metaColumnList,
      String columnKey) {
    for (int i = 0; i < metaColumnList.size(); i++) {
      ConceptInfoTableColumn metaColumn = (ConceptInfoTableColumn) metaColumnList
          .get(i);
      if (columnKey.equals(metaColumn.getColumnKey())) {
        return metaColumn;
      }
    }
    return null;
  }

  /**
   * With saved configuration, only saved keys that still match a selectable column are kept.
   * Otherwise the documentation label in the first language and the standard reference column are
   * added, each only if the catalogue holds an equal column, so a taxonomy lacking them gets an
   * empty detail area; with no languages, no default detail columns are added.
   */
  private List buildDetailColumns(String[] languages,
      List selectableColumnList) {
    List detailColumnList = new ArrayList();
    if (configComponent.isConfigLoaded()) {
      String[] detailContents = configComponent.getDetailContents();
      for (int i = 0; i < detailContents.length; i++) {
        ConceptInfoTableColumn metaColumn = findColumnByKey(
            selectableColumnList, detailContents[i]);
        if (metaColumn != null) {
          detailColumnList.add(metaColumn);
        }
      }
    } else {
      if (languages.length > 0) {
        // add first documentation, label roles
        LabelConceptInfoTableColumn tableColumn = new LabelConceptInfoTableColumn(
            "http://www.xbrl.org/2003/role/link",
            "http://www.xbrl.org/2003/role/documentation", languages[0]);
        if (selectableColumnList.contains(tableColumn)) {
          detailColumnList.add(tableColumn);
        }

        // add first reference
        ReferenceConceptInfoTableColumn refColumn = new ReferenceConceptInfoTableColumn(
            "http://www.xbrl.org/2003/role/link",
            "http://www.xbrl.org/2003/role/reference");
        if (selectableColumnList.contains(refColumn)) {
          detailColumnList.add(refColumn);
        }
      }
    }
    return detailColumnList;
  }

  /**
   * Called by the panel before a search; the flag is cleared before the update, so several edits
   * lead to one rebuild. For example, three element additions followed by one search trigger a
   * single updateColumnLayout.
   */
  public void searchStarting(Object source) {
    if (layoutStale) {
      layoutStale = false;

      updateColumnLayout();
    }
  }

  /**
   * Popup item on the dimensional table that opens the search window prefilled with text from the
   * clicked cell. execute relies on updateMenus having stored selectedText for the current click.
   */
  private class MyPopupExtension implements PopupMenuExtension {

    private DefaultMenuItemInfo menuItem;
    private String selectedText;

    public MyPopupExtension() {
      menuItem = new DefaultMenuItemInfo("popupmenu.edit.labelsearch");
      menuItem.setMenuString(MessageCreator
          .createMessage("labelsearch.menuLabelSearch"));
      menuItem.setMenuWithDialog(true);
      menuItem.setMnemonic(KeyEvent.VK_B);
      menuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItem) {
              // if already opened, just bring to front
              if (searchFrame != null && searchFrame.isVisible()) {
                searchFrame.toFront();
              } else {
                showSearchFrame();
              }

              if (selectedText != null) {
                searchPanel.setSearchText(selectedText);
                searchPanel.updateSearchResult();
              }
            }
          });
    }

    public MenuItemInfo[] getMenus() {
      return new MenuItemInfo[] {menuItem};
    }

    public void init(Object target) {
    }

    /**
     * Enables the item only for non-blank text. A grid cell qualifies only when it holds a concept
     * or explicit domain member component; its HTML text is parsed and only uncoloured sub-texts
     * are concatenated, so a cell showing a coloured prefix and a plain name searches for just the
     * name. If no uncoloured text exists, the instance stays a grid cell, is not a String, and the
     * item ends disabled, as it does for other grid cells and other non-String instances.
     */
    public void updateMenus(Object data, Object instance) {
      if (instance instanceof ObjectGridCell) {
        ObjectGridCell gridCell = (ObjectGridCell) instance;
        Object object = gridCell.getObject();

        if (object instanceof ConceptDimensionComponent
            || object instanceof ExplicitDomainMemberDimensionComponent) {
          if (gridCell.getText() != null) {
            // text is rich text
            RichText richText = DefaultRichText.parseHTML(gridCell.getText());
            StringBuffer buffer = new StringBuffer();

            int subTextCount = richText.getSubTextCount();
            for (int i = 0; i < subTextCount; i++) {
              RichText.SubText subText = richText.getSubText(i);
              if (subText.getColor() == null) {
                // non colored text is the selected one
                buffer.append(subText.getString());
              }
            }

            if (buffer.length() > 0) {
              instance = buffer.toString();
            }
          }
        } else {
          menuItem.setEnabled(false);
          return;
        }
      }

      if (instance instanceof String) {
        selectedText = (String) instance;
        if (selectedText.trim().length() > 0) {
          menuItem.setEnabled(true);
          return;
        }
      }
      menuItem.setEnabled(false);
    }

  }

  /**
   * Holds the settings read for usage 0 and writes them back from the live panel; configLoaded
   * becomes true only when every property was read and parsed, so the layout code either uses a
   * complete saved set or falls back entirely to its defaults.
   */
  private class ConfigurableComponentImpl implements ConfigurableComponent {
    private boolean configLoaded = false;

    private Dimension frameSize;
    private int dividerLocation = -1;
    private String[] tableContents;
    private String[] detailContents;
    private String[] searchContents;
    private int[] tableContentWidths;

    /**
     * Any exception while reading or parsing, such as a width string "x" failing Integer.parseInt,
     * or a count mismatch between table keys and widths, ends the load with configLoaded still
     * false. Fields assigned before the failure keep their new values, but callers check
     * isConfigLoaded before reading them.
     */
    public void loadProperties(int usage, ConfigProperties properties) {
      if (usage == 0) {
        configLoaded = false;

        try {
          this.frameSize = properties.getPropertyAsDimension("frameSize");
          dividerLocation = properties.getPropertyAsInt("dividerLocation");
          tableContents = properties.getPropertyAsStringArray("tableContents");
          detailContents = properties
              .getPropertyAsStringArray("detailContents");
          searchContents = properties
              .getPropertyAsStringArray("searchContents");
          String[] tableWidthStrs = properties
              .getPropertyAsStringArray("tableContentWidths");
          // Widths are matched to table columns by position, so both arrays must have the same
          // length.
          if (tableContents.length != tableWidthStrs.length) {
            throw new IllegalArgumentException("Table column length not matched");
          }

          this.tableContentWidths = new int[tableWidthStrs.length];
          for (int i = 0; i < tableWidthStrs.length; i++) {
            tableContentWidths[i] = Integer.parseInt(tableWidthStrs[i]);
          }

          configLoaded = true;
        } catch (Exception e) {
          // ignore
        }
      }
    }

    /**
     * Writes only when the panel has a column layout. Search columns come from a Set, so their
     * saved order follows its iteration order; table keys and widths are written in parallel by
     * index, the pairing loadProperties reads back, and the frame size is skipped when no frame
     * exists.
     */
    public void saveProperties(int usage, ConfigProperties properties) {
      if (usage == 0) {
        ColumnLayout columnLayout = searchPanel.getColumnLayout();
        if (columnLayout != null) {
          if (searchFrame != null) {
            properties.setProperty("frameSize", searchFrame.getSize());
          }

          properties.setProperty("dividerLocation", searchPanel
              .getDividerLocation());

          List list = new ArrayList(columnLayout.getSearchColumnSet());
          String[] keys = new String[list.size()];
          for (int i = 0; i < list.size(); i++) {
            ConceptInfoTableColumn metaColumn = (ConceptInfoTableColumn) list
                .get(i);
            keys[i] = metaColumn.getColumnKey();
          }
          properties.setProperty("searchContents", keys);

          list = columnLayout.getTableColumnList();
          keys = new String[list.size()];
          String[] widthStrs = new String[list.size()];
          for (int i = 0; i < list.size(); i++) {
            ConceptInfoTableColumn metaColumn = (ConceptInfoTableColumn) list
                .get(i);
            keys[i] = metaColumn.getColumnKey();
            widthStrs[i] = String.valueOf(columnLayout
                .getTableColumnWidth(metaColumn.getColumnKey()));
          }
          properties.setProperty("tableContents", keys);
          properties.setProperty("tableContentWidths", widthStrs);

          list = columnLayout.getDetailColumnList();
          keys = new String[list.size()];
          for (int i = 0; i < list.size(); i++) {
            ConceptInfoTableColumn metaColumn = (ConceptInfoTableColumn) list
                .get(i);
            keys[i] = metaColumn.getColumnKey();
          }
          properties.setProperty("detailContents", keys);
        }
      }
    }

    public boolean isConfigLoaded() {
      return configLoaded;
    }

    public String[] getDetailContents() {
      return detailContents;
    }

    /**
     * Returns -1 until a divider location has been read from the properties.
     */
    public int getDividerLocation2() {
      return dividerLocation;
    }

    public Dimension getFrameSize() {
      return frameSize;
    }

    public String[] getTableContents() {
      return tableContents;
    }

    public String[] getSearchContents() {
      return searchContents;
    }

    public int[] getTableContentWidths() {
      return tableContentWidths;
    }

  }
}
