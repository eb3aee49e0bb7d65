/*
 * Adds a comparison viewer for XBRL taxonomy sets and instances to a host editor. It adds Tools
 * menu entries and panes, registers function providers other components can call, and opens a
 * window showing how two documents differ. Each comparison starts from a menu, a function call or
 * an update button; worker threads load the files, then mainDiffProcessor compares first against
 * second and baseDiffProcessor compares an optional base against each side. The setters keep only
 * one of taxonomySetDiffInfo and instanceDiffInfo non-null. The swapped flag decides which
 * document sits on the left, so titles, panel contents, selection listeners, editor views,
 * editability and regexp settings are all mirrored on it. Merges call preUpdate to snapshot
 * editability, update one or both sides, then postUpdate to recompute, reload the host editor and
 * restore editability.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer;

import com.belnonex.xml.xbrl.diff.common.ComparisonInfo;
import com.belnonex.xml.xbrl.diff.common.DTSPartModel;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ObjectMap;
import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.common.XBRLDiffException;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.processor.DiffInfoSorter;
import com.belnonex.xml.xbrl.diff.processor.ObjectComparator;
import com.belnonex.xml.xbrl.diff.processor.TargetClassResolver;
import com.belnonex.xml.xbrl.diff.processor.XBRLDiffProcessor;
import com.belnonex.xml.xbrl.diff.processor.resolver.DefaultDiffInfoSorter;
import com.belnonex.xml.xbrl.diff.processor.resolver.DefaultTargetClassResolver;
import com.belnonex.xml.xbrl.diff.processor.resolver.DefaultTargetDocumentResolver;
import com.belnonex.xml.xbrl.diff.processor.resolver.ObjectComparisonManager;
import com.belnonex.xml.xbrl.diff.processor.resolver.RelativePeriodComparator;
import com.belnonex.xml.xbrl.diff.processor.resolver.TargetClassManagerEx;
import com.belnonex.xml.xbrl.diff.processor.resolver.UnionTargetClassResolverEx;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.EditorFactory;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.Perspective;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionManager;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreatorFactory;
import com.belnonex.xml.xbrl.inscrt2.model.ContextModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.UnitModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.auth.GUIAuthenticator;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.FileSummaryFileChooserAccessory;
import com.belnonex.xml.xbrl.swing.file.filter.InstanceFileFilter;
import com.belnonex.xml.xbrl.swing.file.filter.TaxonomyFileFilter;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.file.InstanceSummaryPanel;
import com.belnonex.xml.xbrl.swing.xwand.file.XMLSchemaSummaryPanel;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditorFactory;
import com.belnonex.xml.xbrl.taxeditor2.function.TaxonomyMergeFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModelModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkbaseModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.pane.CommentPane;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.function.CommentResolver;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.pane.HistoryPane;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.CompareInstancesMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.CompareTaxonomiesMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.MergeTaxonomiesAutoMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.MergeTaxonomiesManualMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNode;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNodeForDTSPartModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNodeForLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNodeForRelationLink;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.instance.DiffNodeForContext;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.instance.DiffNodeForUnit;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.instance.DiffNodeForUserElement;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.taxonomy.DiffNodeForAttrDecl;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.taxonomy.DiffNodeForAttrGroupDecl;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.taxonomy.DiffNodeForDerivedType;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.taxonomy.DiffNodeForElementDecl;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.taxonomy.DiffNodeForGroupDecl;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.DiffMapPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.DiffOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.DiffOptionPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffPanelBase;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffSubPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.DiffTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common.MergeTargetSelectionPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.instance.DiffPanelIns;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.taxonomy.DiffPanelTax;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.taxonomy.LabelEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.HTMLFileFilter;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.VersioningFileFilter;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.XLSXFileFilter;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.XMLSSFileFilter;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.DerivedTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.BackupUtils;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.task.LoadInstanceTask;
import com.belnonex.xml.xbrl.util.xwand.task.LoadTaxonomyTask;
import com.belnonex.xml.xbrl.ver.base.NamespaceEvent;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.base.ReportRef;
import com.belnonex.xml.xbrl.ver.base.RoleEvent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentFilter;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.concept.ConceptEvent;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwexplorer.function.XBRLDiffFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.XBRLMappingFunction;
import com.belnonex.xml.xbrl.xwexplorer.model.ElementDeclComparator;
import com.belnonex.xml.xbrl.xwexplorer.model.InstanceMappingInfoModel;
import com.belnonex.xml.xbrl.xwexplorer.model.TaxonomyMappingInfoModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.Authenticator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.filechooser.FileFilter;

/**
 * Acts as a menu and pane contributor, a listener for model events and selections from the host
 * editor, and the update listener of the diff sub-panels. Through that last role, preUpdate and
 * postUpdate bracket every merge step the panels perform.
 */
public final class XBRLDiffViewerPlugin
  implements Plugin, ModelEventListener, ModelSelectionListener, DiffSubPanel.UpdateListener
{
  /**
   * Document loaded from a file the user chose. It is the left side unless swapped is set, and it
   * is replaced when the second editor opened for it reloads a taxonomy.
   */
  TaxonomySet loadedTaxonomySet;
  /**
   * Taxonomy set currently open in the host editor. describeTaxonomySet compares against it by
   * identity to add the "editing" marker to the window title.
   */
  TaxonomySet editingTaxonomySet;
  /**
   * Right-hand taxonomy set unless swapped. It is set together with editingTaxonomySet on
   * TAXONOMY_LOADED, and postUpdate_tax reloads it into the host editor after a merge.
   */
  TaxonomySet latestTaxonomySet;
  /**
   * Last taxonomy comparison result. setTaxonomySetDiffInfo nulls instanceDiffInfo whenever it
   * sets this, and the null/non-null state of the two fields decides which kind of window and
   * refresh path is active.
   */
  TaxonomySetDiffInfo taxonomySetDiffInfo;
  /**
   * Instance counterpart of loadedTaxonomySet: the file-loaded side, updated by
   * MyModelEventListener when the second editor reloads an instance.
   */
  Instance loadedInstance;
  /**
   * Instance open in the host editor, used only for the identity check that adds the "editing"
   * marker in describeInstance.
   */
  Instance editingInstance;
  /**
   * Right-hand instance unless swapped. postUpdate_ins reloads it into the host editor after a
   * merge.
   */
  Instance currentInstance;
  /**
   * Last instance comparison result, kept mutually exclusive with taxonomySetDiffInfo by the two
   * setters.
   */
  InstanceDiffInfo instanceDiffInfo;
  /**
   * Second editor opened on the loaded document by openEditorForTaxonomy or openEditorForInstance.
   * It is null when the user declined or no matching factory was found; selection sync then has no
   * target for the loaded side.
   */
  private Editor createdEditor;
  /**
   * Host editor passed to initialize. Most dialogs are parented to its root window, and its
   * option, model-event and function managers are used throughout.
   */
  Editor editor;
  /**
   * Diff window, disposed and rebuilt each time a new comparison or mapping dialog starts.
   */
  JFrame diffFrame;
  /**
   * Panel of the current taxonomy window. It is used by refresh paths only while
   * taxonomySetDiffInfo is non-null.
   */
  private DiffPanelTax taxonomyDiffPanel;
  /**
   * Panel of the current instance window, held as a JPanel and cast to DiffPanelIns or
   * DiffPanelBase where needed.
   */
  private JPanel instanceDiffPanel;
  /**
   * Display settings of the second editor, used for the loaded side. When null,
   * createFirstEditorView falls back to secondEditorView.
   */
  EditorView firstEditorView;
  /**
   * Editability of the second editor's taxonomy. It is given to the loaded side of the panel and
   * cleared when no second editor is open.
   */
  private TaxonomyEditability editorTaxonomyEditability;
  /**
   * Display settings of the host editor, refreshed on EDITORVIEW_CHANGED events.
   */
  EditorView secondEditorView;
  /**
   * Editability of the host editor's taxonomy. preUpdate and postUpdate_tax snapshot and restore
   * it around merges.
   */
  TaxonomyEditability taxonomyEditability;
  /**
   * Find-option regexp flag for the loaded side. It copies secondUseRegexp when no second editor
   * exists.
   */
  private boolean firstUseRegexp;
  /**
   * Find-option regexp flag of the host editor, read at initialize and on FindOptionModel events.
   */
  private boolean secondUseRegexp;
  /**
   * Settings panel of the current window, created in openDiffWindow; applyDiffOptionChanges
   * returns early while it is null.
   */
  private DiffOptionPanel diffOptionPanel;
  /**
   * Mapping panel of the current window. Its default maps are swapped together with the processor
   * maps in swapAllMaps, so it must exist before a swap refresh.
   */
  private DiffMapPanel diffMapPanel;
  /**
   * Tools menu items. Each starts disabled and is enabled only after the host editor reports a
   * loaded document of the matching kind.
   */
  private DefaultMenuItemInfo compareTaxonomiesMenuItem;
  private DefaultMenuItemInfo mergeTaxonomiesAutoMenuItem;
  private DefaultMenuItemInfo mergeTaxonomiesManualMenuItem;
  private DefaultMenuItemInfo compareInstancesMenuItem;
  /**
   * Filter state of the "only different rows" check box. It is a plugin field, so the choice
   * carries over to the next window.
   */
  private boolean showOnlyDifferentRows = false;
  /**
   * When true, the loaded and current documents trade sides. Every entry point that starts a new
   * comparison resets it to false, and the swap button toggles it.
   */
  boolean swapped = false;
  /**
   * Maps each DiffTablePanel to the selection listener added to it, so removeSelectionListeners
   * can detach exactly those listeners before rebinding.
   */
  private Map selectionListeners = new HashMap();
  /**
   * Maps each DiffTablePanel to its column-model listener, for the same detach-before-rebind
   * cycle.
   */
  private Map columnModelListeners = new HashMap();
  /**
   * Merge button of the current toolbar. It exists only for merge-capable windows and is shown
   * only when base info exists and the sides differ.
   */
  private JButton mergeButton;
  /**
   * Editability snapshot taken by preUpdate and consumed by postUpdate_tax. These sets are
   * non-null only between those two calls.
   */
  private Set editabilityNamesFirst;
  private Set editabilityNamesSecond;
  private Set editabilityNamesThird;
  /**
   * Per-linkbase-type sets of escaped absolute linkbase URIs present before a merge.
   * postUpdate_tax treats any linkbase missing from its set as new and makes it editable.
   */
  private Set[] linkbaseUrisByType;
  /**
   * Set to false while a panel is being filled, so table selection events raised by setDiff are
   * not forwarded to the editors as model selections.
   */
  private boolean syncEnabled = true;
  /**
   * Compares the two displayed documents. It alone gets the sorter, class resolver and object
   * comparator in refreshDiffProcessors.
   */
  XBRLDiffProcessor mainDiffProcessor;
  /**
   * Compares an optional base document against each side when a three-way result is needed. It
   * gets only the map settings, not the sorter or comparators.
   */
  XBRLDiffProcessor baseDiffProcessor;
  /**
   * Holds the user's map-usage flags. applyMapSettings copies them into a processor whenever no
   * base document is present.
   */
  private DiffOption diffOption = new DiffOption();
  /**
   * Sort configuration read from diff_sort.cfg. It stays null when that file is absent or fails to
   * load.
   */
  private DiffInfoSorter diffInfoSorter;
  /**
   * Class-target configuration read from diff_target_class.cfg, combined with targetClassManager
   * by getTargetClassResolver.
   */
  private TargetClassResolver targetClassResolver;
  private TargetClassManagerEx targetClassManager;
  /**
   * Concept pairs taken from versioning reports. It is set by registerElementDeclChanges only when
   * at least one pair was found, and reset by clearDiffProcessor.
   */
  private ElementDeclComparator elementDeclComparator;
  /**
   * User-defined object maps shared by both processors. clearDiffProcessor empties them, and
   * swapAllMaps reverses each of them in place.
   */
  private ObjectComparisonManager objectComparisonManager;
  private RelativePeriodComparator relativePeriodComparator;
  /**
   * Cached flag for limiting comparison to certain documents. applyProcInsAndExtTaxOnly sets it
   * and passes it into embedUserOptions.
   */
  private boolean procInsAndExtTaxOnlyEnabled;
  /**
   * Key/value settings passed in by function callers (merge type, continuous flag, versioning
   * reports). resetProperties replaces the map, and createReportButton copies it.
   */
  private Map properties = new HashMap();
  
  /**
   * Registers the message bundles once at class load, before any MessageCreator.createMessage call
   * made here. The diff viewer bundle is loaded with this class's class loader.
   */
  static
  {
    MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
    MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME, XBRLDiffViewerPlugin.class.getClassLoader());
  }
  
  /**
   * Builds the two processors and the option helpers up front, so initialize can apply stored
   * options to them before any comparison runs.
   */
  public XBRLDiffViewerPlugin()
  {
    this.mainDiffProcessor = new XBRLDiffProcessor();
    this.baseDiffProcessor = new XBRLDiffProcessor();
    this.targetClassManager = new TargetClassManagerEx();
    this.objectComparisonManager = DiffMapPanel.createObjectComparisonManagerIns();
    this.relativePeriodComparator = new RelativePeriodComparator();
    // Only the main processor registers second-side objects in its diff info map.
    // baseDiffProcessor keeps the default setting.
    this.mainDiffProcessor.getDiffOption().setRegistSecondForDiffInfoMapEnabled(true);
  }
  
  /**
   * Casts the component to Editor, adds menus and panes that depend on the host kind, applies
   * stored diff options, then registers listeners and function providers. Any error from the
   * optional config files is swallowed, so initialization always reaches the regexp setup.
   */
  public void initialize(EditorComponent paramEditorComponent)
  {
    this.editor = ((Editor)paramEditorComponent);
    // A taxonomy editor gets the compare item, plus the two merge items when the consortium flag
    // is on. An instance creator gets only the compare-instances item. Other hosts get no menu.
    if (DiffViewerUtils.isTaxonomyEditor(this.editor))
    {
      DefaultMenuProvider localDefaultMenuProvider = new DefaultMenuProvider();
      ToolMenuInfo localToolMenuInfo = new ToolMenuInfo();
      this.compareTaxonomiesMenuItem = new CompareTaxonomiesMenuItemInfo();
      this.compareTaxonomiesMenuItem.setEnabled(false);
      this.compareTaxonomiesMenuItem.setMenuExecutor(new MenuExecutor()
      {
        public void execute(MenuItemInfo paramAnonymousMenuItemInfo)
        {
          XBRLDiffViewerPlugin.this.diffTaxonomySet();
        }
      });
      localToolMenuInfo.addChild(this.compareTaxonomiesMenuItem);
      // The merge items pass true for automatic and false for manual to mergeTaxonomySet(boolean).
      if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED)
      {
        this.mergeTaxonomiesAutoMenuItem = new MergeTaxonomiesAutoMenuItemInfo();
        this.mergeTaxonomiesAutoMenuItem.setEnabled(false);
        this.mergeTaxonomiesAutoMenuItem.setMenuExecutor(new MenuExecutor()
        {
          public void execute(MenuItemInfo paramAnonymousMenuItemInfo)
          {
            XBRLDiffViewerPlugin.this.mergeTaxonomySet(true);
          }
        });
        localToolMenuInfo.addChild(this.mergeTaxonomiesAutoMenuItem);
        this.mergeTaxonomiesManualMenuItem = new MergeTaxonomiesManualMenuItemInfo();
        this.mergeTaxonomiesManualMenuItem.setEnabled(false);
        this.mergeTaxonomiesManualMenuItem.setMenuExecutor(new MenuExecutor()
        {
          public void execute(MenuItemInfo paramAnonymousMenuItemInfo)
          {
            XBRLDiffViewerPlugin.this.mergeTaxonomySet(false);
          }
        });
        localToolMenuInfo.addChild(this.mergeTaxonomiesManualMenuItem);
      }
      localDefaultMenuProvider.addMenu(localToolMenuInfo);
      this.editor.getMenuManager().addMenuProvider(localDefaultMenuProvider);
    }
    else if (DiffViewerUtils.isInstanceCreator(this.editor))
    {
      DefaultMenuProvider localDefaultMenuProvider = new DefaultMenuProvider();
      ToolMenuInfo localToolMenuInfo = new ToolMenuInfo();
      this.compareInstancesMenuItem = new CompareInstancesMenuItemInfo();
      this.compareInstancesMenuItem.setEnabled(false);
      this.compareInstancesMenuItem.setMenuExecutor(new MenuExecutor()
      {
        public void execute(MenuItemInfo paramAnonymousMenuItemInfo)
        {
          XBRLDiffViewerPlugin.this.diffInstance();
        }
      });
      localToolMenuInfo.addChild(this.compareInstancesMenuItem);
      localDefaultMenuProvider.addMenu(localToolMenuInfo);
      this.editor.getMenuManager().addMenuProvider(localDefaultMenuProvider);
    }
    // Integrated views get the comment pane too, but the history pane is added only in a taxonomy
    // editor or instance creator with the consortium flag on.
    if ((DiffViewerUtils.isTaxonomyEditor(this.editor)) || (DiffViewerUtils.isInstanceCreator(this.editor)) || (DiffViewerUtils.isIntegratedViewTax(this.editor)) || (DiffViewerUtils.isIntegratedViewIns(this.editor)))
    {
      HistoryPane localHistoryPane = new HistoryPane();
      CommentPane localCommentPane = new CommentPane();
      if ((CommonConstants.CONSORTIUM_FUNCTION_ENABLED) && ((DiffViewerUtils.isTaxonomyEditor(this.editor)) || (DiffViewerUtils.isInstanceCreator(this.editor))))
      {
        this.editor.addPane(localHistoryPane);
      }
      this.editor.addPane(localCommentPane);
      // In each perspective the new panes are placed relative to the console pane, or to the last
      // pane if no console exists. Perspectives with no panes are skipped.
      int i = this.editor.getPerspectiveCount();
      for (int j = 0; j < i; j++)
      {
        Perspective localPerspective = this.editor.getPerspective(j);
        EditorPane localEditorPane = findConsolePane(localPerspective);
        if (localEditorPane != null)
        {
          if ((CommonConstants.CONSORTIUM_FUNCTION_ENABLED) && ((DiffViewerUtils.isTaxonomyEditor(this.editor)) || (DiffViewerUtils.isInstanceCreator(this.editor))))
          {
            // Chains the panes: history goes next to the console and comment next to history, both
            // at position 5. Otherwise the comment pane goes directly next to the console.
            localPerspective.addPane(localEditorPane, 5, localHistoryPane);
            localPerspective.addPane(localHistoryPane, 5, localCommentPane);
          }
          else
          {
            localPerspective.addPane(localEditorPane, 5, localCommentPane);
          }
          // Saves the rearranged layout as the perspective's default.
          localPerspective.setCurrentLayoutAsDefault();
        }
      }
    }
    // The option model may not be registered yet. A fresh DiffOptionModel then supplies default
    // values, so the processors are always configured the same way.
    DiffOptionModel localDiffOptionModel = (DiffOptionModel)this.editor.getOptionManager().getOptionModel(DiffOptionModel.TYPE);
    if (localDiffOptionModel == null) {
      localDiffOptionModel = new DiffOptionModel();
    }
    // The same stored options are copied into both processors and the plugin's own diffOption, so
    // a later applyMapSettings sees consistent map flags.
    localDiffOptionModel.updateDiffOption(this.mainDiffProcessor.getDiffOption());
    localDiffOptionModel.updateDiffOption(this.baseDiffProcessor.getDiffOption());
    localDiffOptionModel.updateDiffOption(this.diffOption);
    localDiffOptionModel.updateTargetClassManager(this.targetClassManager);
    localDiffOptionModel.updateRelativePeriodComparator(this.relativePeriodComparator);
    // Installs or removes the target document resolver to match the stored flag, then embeds the
    // user options into the main processor.
    applyProcInsAndExtTaxOnly(localDiffOptionModel.isProcInsAndExtTaxOnlyEnabled());
    this.editor.getModelEventManager().addModelEventListener(this);
    this.editor.getModelSelectionManager().addModelSelectionListener(this);
    // Four function providers let other components call into this plugin. Each answers only for
    // its own FunctionType.
    this.editor.getFunctionManager().addFunctionProvider(new XBRLDiffFunctionImpl());
    this.editor.getFunctionManager().addFunctionProvider(new XBRLMappingFunctionImpl());
    this.editor.getFunctionManager().addFunctionProvider(new TaxonomyMergeFunctionImpl());
    this.editor.getFunctionManager().addFunctionProvider(new CommentResolver());
    // Both config files are optional. A read failure leaves diffInfoSorter and targetClassResolver
    // null, and refreshDiffProcessors passes those nulls on.
    try
    {
      loadConfigs();
    }
    catch (Exception localException)
    {
      ;
    }
    // With no second editor yet, both sides start with the host editor's regexp setting.
    this.firstUseRegexp = TEUtils.isUseRegexpEnabled(this.editor);
    this.secondUseRegexp = this.firstUseRegexp;
  }
  
  /**
   * Returns the pane whose id is "pane.console", otherwise the last pane. It is null only for a
   * perspective with zero panes.
   */
  private EditorPane findConsolePane(Perspective paramPerspective)
  {
    EditorPane localEditorPane = null;
    int i = paramPerspective.getPaneCount();
    for (int j = 0; j < i; j++)
    {
      EditorPane localPane = paramPerspective.getPane(j);
      if ("pane.console".equals(localPane.getId()))
      {
        localEditorPane = localPane;
        break;
      }
    }
    if ((localEditorPane == null) && (paramPerspective.getPaneCount() > 0)) {
      localEditorPane = paramPerspective.getPane(paramPerspective.getPaneCount() - 1);
    }
    return localEditorPane;
  }
  
  /**
   * Loads the sorter and target-class resolver from the platform config directory. Each file is
   * handled on its own, so a missing sort file does not stop the target-class file from loading.
   */
  private void loadConfigs()
    throws IOException
  {
    Reader localReader = openConfigReader(getSortConfigFilename());
    if (localReader != null)
    {
      DefaultDiffInfoSorter localDefaultDiffInfoSorter = new DefaultDiffInfoSorter();
      localDefaultDiffInfoSorter.loadSortTypes(localReader);
      this.diffInfoSorter = localDefaultDiffInfoSorter;
    }
    Reader localTargetReader = openConfigReader(getTargetClassConfigFilename());
    if (localTargetReader != null)
    {
      DefaultTargetClassResolver localDefaultTargetClassResolver = new DefaultTargetClassResolver();
      localDefaultTargetClassResolver.loadTargets(localTargetReader);
      this.targetClassResolver = localDefaultTargetClassResolver;
    }
  }
  
  /**
   * Returns null for a missing path or a directory. That lets loadConfigs treat both cases as "no
   * configuration" instead of failing.
   */
  private Reader openConfigReader(String paramString)
    throws FileNotFoundException
  {
    File localFile = new File(paramString);
    if ((localFile.exists()) && (localFile.isFile())) {
      return new FileReader(localFile);
    }
    return null;
  }
  
  /**
   * Prepares both processors before a compare. paramBoolean is true when a base document exists;
   * it disables map use on both processors. The sorter, class resolver and union comparator are
   * then rebuilt from current settings and set on the main processor only.
   */
  private void refreshDiffProcessors(boolean paramBoolean)
  {
    applyMapSettings(this.mainDiffProcessor, paramBoolean);
    applyMapSettings(this.baseDiffProcessor, paramBoolean);
    // Read each time, not cached, so changes from the settings dialog or from versioning reports
    // apply on the next refresh.
    DiffInfoSorter localDiffInfoSorter = getDiffInfoSorter();
    TargetClassResolver localTargetClassResolver = getTargetClassResolver();
    ObjectComparator localObjectComparator = createObjectComparator();
    this.mainDiffProcessor.setDiffInfoSorter(localDiffInfoSorter);
    this.mainDiffProcessor.setTargetClassResolver(localTargetClassResolver);
    this.mainDiffProcessor.setObjectComparator(localObjectComparator);
    refreshUserOptions();
  }
  
  private DiffInfoSorter getDiffInfoSorter()
  {
    return this.diffInfoSorter;
  }
  
  /**
   * Picks the resolver from what is configured. File resolver plus a partial manager selection
   * gives a union of both; file resolver alone, or with everything selected, gives the file
   * resolver. With no file, a partial selection gives the manager, and otherwise the result is
   * null. For example, no config file and all classes selected returns null.
   */
  private TargetClassResolver getTargetClassResolver()
  {
    Object localResolver = null;
    if ((this.targetClassResolver != null) && (this.targetClassManager != null) && (!this.targetClassManager.isAllSelected())) {
      localResolver = new UnionTargetClassResolverEx(this.targetClassResolver, this.targetClassManager);
    } else if (this.targetClassResolver != null) {
      localResolver = this.targetClassResolver;
    } else if ((this.targetClassManager != null) && (!this.targetClassManager.isAllSelected())) {
      localResolver = this.targetClassManager;
    }
    return (TargetClassResolver)localResolver;
  }
  
  /**
   * Combines the concept comparator, the object-map manager and the relative-period comparator.
   * Each one that is inactive is passed as null in the array handed to
   * DiffUtils.getUnionComparator.
   */
  private ObjectComparator createObjectComparator()
  {
    ObjectComparator localObjectComparator1 = getElementDeclComparator();
    ObjectComparisonManager localObjectComparator2 = getActiveComparisonManager();
    ObjectComparator localObjectComparator3 = getActiveRelativePeriodComparator();
    return DiffUtils.getUnionComparator(new ObjectComparator[] { localObjectComparator1, localObjectComparator2, localObjectComparator3 });
  }
  
  private ObjectComparator getElementDeclComparator()
  {
    return this.elementDeclComparator;
  }
  
  /**
   * The manager counts as inactive when every one of its object maps is empty.
   */
  private ObjectComparisonManager getActiveComparisonManager()
  {
    if ((this.objectComparisonManager == null) || (this.objectComparisonManager.isAllEmpty())) {
      return null;
    }
    return this.objectComparisonManager;
  }
  
  /**
   * Relative-period comparison applies only with the consortium flag on and at least one
   * configured entry.
   */
  private ObjectComparator getActiveRelativePeriodComparator()
  {
    if ((!CommonConstants.CONSORTIUM_FUNCTION_ENABLED) || (this.relativePeriodComparator == null) || (this.relativePeriodComparator.isEmpty())) {
      return null;
    }
    return this.relativePeriodComparator;
  }
  
  /**
   * With a base document all four map kinds are switched off. Otherwise each flag is copied from
   * the plugin's diffOption, which holds the user's stored choice.
   */
  private void applyMapSettings(XBRLDiffProcessor paramXBRLDiffProcessor, boolean paramBoolean)
  {
    DiffOption localDiffOption = paramXBRLDiffProcessor.getDiffOption();
    if (paramBoolean)
    {
      localDiffOption.setUseMapForArcroleURIEnabled(false);
      localDiffOption.setUseMapForRoleURIEnabled(false);
      localDiffOption.setUseMapForSystemIdEnabled(false);
      localDiffOption.setUseMapForTargetNamespaceEnabled(false);
    }
    else
    {
      localDiffOption.setUseMapForArcroleURIEnabled(this.diffOption.isUseMapForArcroleURIEnabled());
      localDiffOption.setUseMapForRoleURIEnabled(this.diffOption.isUseMapForRoleURIEnabled());
      localDiffOption.setUseMapForSystemIdEnabled(this.diffOption.isUseMapForSystemIdEnabled());
      localDiffOption.setUseMapForTargetNamespaceEnabled(this.diffOption.isUseMapForTargetNamespaceEnabled());
    }
  }
  
  /**
   * Disposes the window and drops references to documents, results, editors, panels and
   * processors. No refresh method checks mainDiffProcessor for null, so the plugin cannot run
   * comparisons after this.
   */
  public void dispose()
  {
    if (this.diffFrame != null) {
      this.diffFrame.dispose();
    }
    this.loadedTaxonomySet = (this.editingTaxonomySet = this.latestTaxonomySet = null);
    
    this.taxonomySetDiffInfo = null;
    this.loadedInstance = (this.editingInstance = this.currentInstance = null);
    
    this.instanceDiffInfo = null;
    this.createdEditor = (this.editor = null);
    this.diffFrame = null;
    this.taxonomyDiffPanel = null;
    this.instanceDiffPanel = null;
    this.firstEditorView = (this.secondEditorView = null);
    
    this.editorTaxonomyEditability = (this.taxonomyEditability = null);
    
    this.mainDiffProcessor = null;
    this.baseDiffProcessor = null;
    this.diffOption = null;
    this.diffOptionPanel = null;
    this.diffMapPanel = null;
    this.mergeButton = null;
    this.editabilityNamesFirst = (this.editabilityNamesSecond = this.editabilityNamesThird = null);
    
    this.linkbaseUrisByType = null;
  }
  
  /**
   * Synchronized entry from the compare-taxonomies menu. It asks for a file, builds a loader that
   * shares the editor's validation setting and entity resolver, installs a GUI authenticator, and
   * starts the comparison thread. An empty or cancelled choice returns before any state changes.
   */
  protected synchronized void diffTaxonomySet()
  {
    if (!DiffViewerUtils.isTaxonomyEditor(this.editor)) {
      return;
    }
    String str = chooseTaxonomyFile();
    if ((str == null) || (str.length() == 0)) {
      return;
    }
    this.swapped = false;
    final LoadTaxonomyTask localLoadTaxonomyTask = new LoadTaxonomyTask();
    localLoadTaxonomyTask.setXMLSchemaValidationEnabled(isXmlSchemaValidationEnabled());
    final URIMapSupport localURIMapSupport = createURIMapSupport();
    localLoadTaxonomyTask.setEntityResolver(localURIMapSupport.getEntityResolver());
    // Replaces the JVM-wide default Authenticator with one parented to the editor window, so
    // authentication prompts during remote loads appear over the editor.
    Authenticator.setDefault(new GUIAuthenticator((JFrame)SwingUtilities.getRoot(this.editor.getComponent())));
    
    new CompareOneTaxonomyThread(this, localLoadTaxonomyTask, str, localURIMapSupport).start();
  }
  
  /**
   * Asks for a comparison target and a base revision. Index 0 is the target and index 1 the base,
   * matching the order chooseMergeTargets returns; any null or empty entry aborts.
   */
  protected synchronized void mergeTaxonomySet(boolean paramBoolean)
  {
    if (!DiffViewerUtils.isTaxonomyEditor(this.editor)) {
      return;
    }
    String[] arrayOfString = chooseMergeTargets();
    if ((arrayOfString == null) || (arrayOfString.length < 2)) {
      return;
    }
    String str1 = arrayOfString[0];
    if ((str1 == null) || (str1.length() == 0)) {
      return;
    }
    String str2 = arrayOfString[1];
    if ((str2 == null) || (str2.length() == 0)) {
      return;
    }
    mergeTaxonomySet(str1, str2, paramBoolean);
  }
  
  /**
   * Confirms first because the merge cannot be undone, then loads both taxonomies with shared
   * validation and entity resolution. paramBoolean picks automatic (true) or manual (false)
   * merging and is passed to the thread unchanged.
   */
  protected synchronized void mergeTaxonomySet(String paramString1, String paramString2, boolean paramBoolean)
  {
    if (!DiffViewerUtils.isTaxonomyEditor(this.editor)) {
      return;
    }
    this.swapped = false;
    
    // Any answer other than YES, including closing the dialog, cancels because the merge
    // cannot be undone.
    int i = JOptionPane.showConfirmDialog(this.diffFrame != null ? this.diffFrame : SwingUtilities.getRoot(this.editor.getComponent()), MessageCreator.createMessage("taxeditor.msg.canNotUndoOperationOkOrNot", new Object[0]), MessageCreator.createMessage("taxeditor.panel.confirmation"), JOptionPane.YES_NO_OPTION);
    if (i != JOptionPane.YES_OPTION) {
      return;
    }
    final LoadTaxonomyTask localLoadTaxonomyTask1 = new LoadTaxonomyTask();
    final LoadTaxonomyTask localLoadTaxonomyTask2 = new LoadTaxonomyTask();
    localLoadTaxonomyTask1.setXMLSchemaValidationEnabled(isXmlSchemaValidationEnabled());
    localLoadTaxonomyTask2.setXMLSchemaValidationEnabled(isXmlSchemaValidationEnabled());
    // Only the second loader is marked continuous; the first runs as a normal task.
    localLoadTaxonomyTask2.setContinuous(true);
    final URIMapSupport localURIMapSupport = createURIMapSupport();
    localLoadTaxonomyTask1.setEntityResolver(localURIMapSupport.getEntityResolver());
    localLoadTaxonomyTask2.setEntityResolver(localURIMapSupport.getEntityResolver());
    Authenticator.setDefault(new GUIAuthenticator((JFrame)SwingUtilities.getRoot(this.editor.getComponent())));
    // The URIMapSupport is passed along with the tasks, so the thread works with the same entity
    // resolver the loaders use.
    new CompareTwoTaxonomiesThread(this, localLoadTaxonomyTask1, paramString1, localLoadTaxonomyTask2, paramString2, paramBoolean, localURIMapSupport).start();
  }
  
  /**
   * Instance counterpart of diffTaxonomySet. It runs only in an instance creator and starts
   * InstanceCompareThread after a file is chosen.
   */
  protected synchronized void diffInstance()
  {
    if (!DiffViewerUtils.isInstanceCreator(this.editor)) {
      return;
    }
    String str = chooseInstanceFile();
    if ((str == null) || (str.length() == 0)) {
      return;
    }
    this.swapped = false;
    final LoadInstanceTask localLoadInstanceTask = new LoadInstanceTask();
    localLoadInstanceTask.setXMLSchemaValidationEnabled(isXmlSchemaValidationEnabled());
    final URIMapSupport localURIMapSupport = createURIMapSupport();
    localLoadInstanceTask.setEntityResolver(localURIMapSupport.getEntityResolver());
    Authenticator.setDefault(new GUIAuthenticator((JFrame)SwingUtilities.getRoot(this.editor.getComponent())));
    
    new InstanceCompareThread(this, localLoadInstanceTask, str, localURIMapSupport).start();
  }
  
  /**
   * Returns the value stored under the key, or null when none was set.
   */
  public Object getProperty(String paramString)
  {
    return this.properties.get(paramString);
  }
  
  public void setProperty(String paramString, Object paramObject)
  {
    this.properties.put(paramString, paramObject);
  }
  
  /**
   * Replaces the map rather than clearing it, so the copy already taken by an existing report
   * button keeps its entries.
   */
  final void resetProperties()
  {
    this.properties = new HashMap();
  }
  
  /**
   * Opens a window for two taxonomy files. The null report path means the result is shown, not
   * written.
   */
  public void showTaxonomyDiff(String paramString1, String paramString2)
  {
    loadAndDiffTaxonomies(paramString1, paramString2, null);
  }
  
  public void showTaxonomyDiff(TaxonomySet paramTaxonomySet1, TaxonomySet paramTaxonomySet2)
  {
    diffTaxonomySets(paramTaxonomySet1, paramTaxonomySet2, null);
  }
  
  /**
   * Writes a report for two taxonomy files. An empty or null output path returns without loading
   * anything.
   */
  public void reportTaxonomyDiff(String paramString1, String paramString2, String paramString3)
  {
    if ((paramString3 == null) || (paramString3.length() == 0)) {
      return;
    }
    loadAndDiffTaxonomies(paramString1, paramString2, paramString3);
  }
  
  /**
   * Writes a report for two already loaded taxonomy sets, guarded the same way against an empty
   * path.
   */
  public void reportTaxonomyDiff(TaxonomySet paramTaxonomySet1, TaxonomySet paramTaxonomySet2, String paramString)
  {
    if ((paramString == null) || (paramString.length() == 0)) {
      return;
    }
    diffTaxonomySets(paramTaxonomySet1, paramTaxonomySet2, paramString);
  }
  
  /**
   * Shows the difference between two instance files, with no report output.
   */
  public void showInstanceDiff(String paramString1, String paramString2)
  {
    loadAndDiffInstances(paramString1, paramString2, null);
  }
  
  public void showInstanceDiff(Instance paramInstance1, Instance paramInstance2)
  {
    diffInstances(paramInstance1, paramInstance2, null);
  }
  
  /**
   * Writes an instance-file report; an empty path is ignored.
   */
  public void reportInstanceDiff(String paramString1, String paramString2, String paramString3)
  {
    if ((paramString3 == null) || (paramString3.length() == 0)) {
      return;
    }
    loadAndDiffInstances(paramString1, paramString2, paramString3);
  }
  
  public void reportInstanceDiff(Instance paramInstance1, Instance paramInstance2, String paramString)
  {
    if ((paramString == null) || (paramString.length() == 0)) {
      return;
    }
    diffInstances(paramInstance1, paramInstance2, paramString);
  }

	/**
	 * Loads two taxonomy files and compares them. The current report type is read now and passed
	 * to the thread, so a report uses the format chosen at start even if options change during
	 * loading. Either path null or empty returns before the old window is disposed.
	 */
	private synchronized void loadAndDiffTaxonomies(final String paramString1, final String paramString2, final String paramString3) {
		if ((paramString1 == null) || (paramString1.length() == 0) || (paramString2 == null) || (paramString2.length() == 0)) {
			return;
		}
		
		// Closes any open window before resetting swapped, so the previous window cannot show a
		// side order that no longer matches the flag.
		if (this.diffFrame != null) { 
			this.diffFrame.dispose();
		}
		this.swapped = false;
		this.diffInProgress = false;
		final LoadTaxonomyTask localLoadTaxonomyTask1 = new LoadTaxonomyTask();
		final LoadTaxonomyTask localLoadTaxonomyTask2 = new LoadTaxonomyTask();
		// Only the second loader is continuous, the same arrangement mergeTaxonomySet uses.
		localLoadTaxonomyTask2.setContinuous(true);
		localLoadTaxonomyTask1.setXMLSchemaValidationEnabled(isXmlSchemaValidationEnabled());
		localLoadTaxonomyTask2.setXMLSchemaValidationEnabled(isXmlSchemaValidationEnabled());
		final URIMapSupport localURIMapSupport = createURIMapSupport();
		localLoadTaxonomyTask1.setEntityResolver(localURIMapSupport.getEntityResolver());
		localLoadTaxonomyTask2.setEntityResolver(localURIMapSupport.getEntityResolver());
		Authenticator.setDefault(new GUIAuthenticator((JFrame) SwingUtilities.getRoot(this.editor.getComponent())));
		final short s = getReportType();
		new CompareTaxonomyAndReportThread(this, localLoadTaxonomyTask1, paramString1, localLoadTaxonomyTask2, paramString2, paramString3, s, localURIMapSupport).start();
	}

	/**
	 * Compares two taxonomy sets already in memory, skipping the loading step. Nulls are rejected
	 * before the old window is touched.
	 */
	private synchronized void diffTaxonomySets(final TaxonomySet paramTaxonomySet1, final TaxonomySet paramTaxonomySet2, final String paramString) {
		if ((paramTaxonomySet1 == null) || (paramTaxonomySet2 == null))
			return;
		if (this.diffFrame != null) { 
			this.diffFrame.dispose();
		}
		this.swapped = false;
		this.diffInProgress = false;
		final short s = getReportType();
		new DiffTaxonomiesThread(this, paramTaxonomySet1, paramTaxonomySet2, paramString, s).start();
	}

	/**
	 * Instance twin of loadAndDiffTaxonomies: two loaders (the second continuous), a shared entity
	 * resolver, and the report type captured at start.
	 */
	private synchronized void loadAndDiffInstances(final String paramString1, final String paramString2, final String paramString3) {
		if ((paramString1 == null) || (paramString1.length() == 0) || (paramString2 == null) || (paramString2.length() == 0)) {
			return;
		}
		if (this.diffFrame != null) {
			this.diffFrame.dispose();
		}
		this.swapped = false;
		this.diffInProgress = false;
		final LoadInstanceTask localLoadInstanceTask1 = new LoadInstanceTask();
		final LoadInstanceTask localLoadInstanceTask2 = new LoadInstanceTask();
		localLoadInstanceTask2.setContinuous(true);
		localLoadInstanceTask1.setXMLSchemaValidationEnabled(isXmlSchemaValidationEnabled());
		localLoadInstanceTask2.setXMLSchemaValidationEnabled(isXmlSchemaValidationEnabled());
		final URIMapSupport localURIMapSupport = createURIMapSupport();
		localLoadInstanceTask1.setEntityResolver(localURIMapSupport.getEntityResolver());
		localLoadInstanceTask2.setEntityResolver(localURIMapSupport.getEntityResolver());
		Authenticator.setDefault(new GUIAuthenticator((JFrame) SwingUtilities.getRoot(this.editor.getComponent())));
		final short s = getReportType();
		
		new LoadAndDiffInstancesThread(this, localLoadInstanceTask1, paramString1, localLoadInstanceTask2, paramString2, paramString3, s, localURIMapSupport).start();
	}

	/**
	 * Compares two in-memory instances on DiffInstancesThread. A null on either side returns with
	 * no state change.
	 */
	private synchronized void diffInstances(final Instance paramInstance1, final Instance paramInstance2, final String paramString)
	{
		if ((paramInstance1 == null) || (paramInstance2 == null)) {
			return;
		}
		if (this.diffFrame != null) {
			this.diffFrame.dispose();
		}
		this.swapped = false;
		this.diffInProgress = false;
		final short s = getReportType();
		new DiffInstancesThread(this, paramInstance1, paramInstance2, paramString, s).start();
	}
  
  /**
   * Starts interactive taxonomy mapping. The continuous flag and versioning reports come from
   * properties set earlier through setProperty. Both casts fail at runtime if a caller stored
   * another type under those keys; absent keys yield nulls.
   */
  private synchronized void startTaxonomyMapping(TaxonomySet paramTaxonomySet1, TaxonomySet paramTaxonomySet2)
  {
    if ((paramTaxonomySet1 == null) || (paramTaxonomySet2 == null)) {
      return;
    }
    if (this.diffFrame != null) {
      this.diffFrame.dispose();
    }
    this.swapped = false;
    this.diffInProgress = false;
    final Boolean localBoolean = (Boolean)getProperty("com.belnonex.xml.xbrl.xwexplorer.function.continuous");
    final Report[] arrayOfReport = (Report[])getProperty("com.belnonex.xml.xbrl.xwexplorer.function.versioningReports");
    new MapTaxonomiesThread(this, paramTaxonomySet1, paramTaxonomySet2, localBoolean, arrayOfReport).start();
  }
  
  private synchronized void mapTaxonomyFiles(String paramString1, String paramString2)
  {
    throw new UnsupportedOperationException("not implemented yet");
  }
  
  private synchronized void mapInstances(Instance paramInstance1, Instance paramInstance2)
  {
    throw new UnsupportedOperationException("not implemented yet");
  }
  
  private synchronized void mapInstanceFiles(String paramString1, String paramString2)
  {
    throw new UnsupportedOperationException("not implemented yet");
  }
  
  private synchronized void mapTaxonomySets(TaxonomySet paramTaxonomySet1, TaxonomySet paramTaxonomySet2)
  {
    throw new UnsupportedOperationException("not implemented yet");
  }
  
  /**
   * Calls the file-based merge with false, so the merge is always manual.
   */
  private synchronized void mergeTaxonomyFiles(String paramString1, String paramString2)
  {
    mergeTaxonomySet(paramString1, paramString2, false);
  }
  
  /**
   * Offers to open a taxonomy editor on the loaded taxonomy set. The first TaxonomyEditorFactory
   * on the platform is used, and its editor view, editability and regexp setting become the loaded
   * side's settings. A listener keeps them current. If the user declines or no factory exists,
   * those fields are cleared and firstUseRegexp copies the host's. Either way the panel is
   * refreshed.
   */
  final void openEditorForTaxonomy()
  {
    int i = JOptionPane.showConfirmDialog(SwingUtilities.getRoot(this.editor.getComponent()), MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.openEditorForLoadedTaxonomy"), MessageCreator.createMessage("taxeditor.panel.confirmation"), JOptionPane.YES_NO_OPTION);
    
    boolean bool = false;
    if (i == JOptionPane.YES_OPTION)
    {
      Platform localPlatform = this.editor.getParent();
      int j = localPlatform.getEditorFactoryCount();
      for (int k = 0; k < j; k++)
      {
        EditorFactory localEditorFactory = localPlatform.getEditorFactory(k);
        if ((localEditorFactory instanceof TaxonomyEditorFactory))
        {
          this.createdEditor = ((TaxonomyEditorFactory)localEditorFactory).createEditor();
          ((TaxonomyEditor)this.createdEditor).loadTaxonomy(this.loadedTaxonomySet, true);
          this.firstEditorView = TEUtils.getEditorView(this.createdEditor);
          this.editorTaxonomyEditability = TEUtils.getTaxonomyEditability(this.createdEditor);
          this.firstUseRegexp = TEUtils.isUseRegexpEnabled(this.createdEditor);
          this.createdEditor.getModelEventManager().addModelEventListener(new MyModelEventListener());
          
          bool = true;
          break;
        }
      }
    }
    if (!bool)
    {
      this.createdEditor = null;
      this.firstEditorView = null;
      this.editorTaxonomyEditability = null;
      this.firstUseRegexp = this.secondUseRegexp;
    }
    refreshEditorViews();
    refreshEditability();
    refreshUseRegexp();
  }
  
  /**
   * Instance twin of openEditorForTaxonomy. It uses the first InstanceCreatorFactory and loads
   * loadedInstance into the new editor.
   */
  final void openEditorForInstance()
  {
    int i = JOptionPane.showConfirmDialog(SwingUtilities.getRoot(this.editor.getComponent()), MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.openEditorForLoadedInstance"), MessageCreator.createMessage("taxeditor.panel.confirmation"), JOptionPane.YES_NO_OPTION);
    
    boolean bool = false;
    if (i == JOptionPane.YES_OPTION)
    {
      Platform localPlatform = this.editor.getParent();
      int j = localPlatform.getEditorFactoryCount();
      for (int k = 0; k < j; k++)
      {
        EditorFactory localEditorFactory = localPlatform.getEditorFactory(k);
        if ((localEditorFactory instanceof InstanceCreatorFactory))
        {
          this.createdEditor = ((InstanceCreatorFactory)localEditorFactory).createEditor();
          ((InstanceCreator)this.createdEditor).loadInstance(this.loadedInstance, true);
          this.firstEditorView = TEUtils.getEditorView(this.createdEditor);
          this.editorTaxonomyEditability = TEUtils.getTaxonomyEditability(this.createdEditor);
          this.firstUseRegexp = TEUtils.isUseRegexpEnabled(this.createdEditor);
          this.createdEditor.getModelEventManager().addModelEventListener(new MyModelEventListener());
          
          bool = true;
          break;
        }
      }
    }
    if (!bool)
    {
      this.createdEditor = null;
      this.firstEditorView = null;
      this.editorTaxonomyEditability = null;
      this.firstUseRegexp = this.secondUseRegexp;
    }
    refreshEditorViews();
    refreshEditability();
    refreshUseRegexp();
  }
  
  /**
   * Shows a modal taxonomy chooser with a schema summary preview. It returns the unescaped system
   * id, or null when the dialog is cancelled or the result is empty.
   */
  private String chooseTaxonomyFile()
  {
    FileSelectionPanel localFileSelectionPanel = new FileSelectionPanel();
    localFileSelectionPanel.addChoosableFileFilter(new TaxonomyFileFilter());
    XMLSchemaSummaryPanel localXMLSchemaSummaryPanel = new XMLSchemaSummaryPanel();
    FileSummaryFileChooserAccessory.addFileSummaryPanelToFileChooser(localFileSelectionPanel.getFileChooser(), localXMLSchemaSummaryPanel);
    OKCancelDialog localOKCancelDialog = new FormValidationOKCancelDialog((JFrame)SwingUtilities.getRoot(this.editor.getComponent()), MessageCreator.createMessage("taxeditor.panel.chooseTaxonomy"), localFileSelectionPanel);
    
    localOKCancelDialog.pack();
    SwingUtils.centeringComponent(SwingUtilities.getRoot(this.editor.getComponent()), localOKCancelDialog);
    localOKCancelDialog.setVisible(true);
    if (!localOKCancelDialog.isAccepted()) {
      return null;
    }
    String str = URIUtils.getUnescapedSystemId(localFileSelectionPanel.getFileString());
    if ((str == null) || (str.length() == 0)) {
      return null;
    }
    return str;
  }
  
  /**
   * Returns {comparison target, base revision}, both unescaped, or null if cancelled or if either
   * one is empty.
   */
  private String[] chooseMergeTargets()
  {
    MergeTargetSelectionPanel localMergeTargetSelectionPanel = new MergeTargetSelectionPanel();
    OKCancelDialog localOKCancelDialog = new FormValidationOKCancelDialog((JFrame)SwingUtilities.getRoot(this.editor.getComponent()), MessageCreator.createMessage("taxeditor.panel.chooseTaxonomy"), localMergeTargetSelectionPanel);
    
    localOKCancelDialog.pack();
    SwingUtils.centeringComponent(SwingUtilities.getRoot(this.editor.getComponent()), localOKCancelDialog);
    localOKCancelDialog.setVisible(true);
    if (!localOKCancelDialog.isAccepted()) {
      return null;
    }
    String str1 = URIUtils.getUnescapedSystemId(localMergeTargetSelectionPanel.getComparisonTarget());
    
    String str2 = URIUtils.getUnescapedSystemId(localMergeTargetSelectionPanel.getBaseRevision());
    
    if ((str1 == null) || (str1.length() == 0) || (str2 == null) || (str2.length() == 0)) {
      return null;
    }
    return new String[] { str1, str2 };
  }
  
  /**
   * Instance version of chooseTaxonomyFile, with an instance filter and summary preview.
   */
  private String chooseInstanceFile()
  {
    FileSelectionPanel localFileSelectionPanel = new FileSelectionPanel();
    localFileSelectionPanel.addChoosableFileFilter(new InstanceFileFilter());
    InstanceSummaryPanel localInstanceSummaryPanel = new InstanceSummaryPanel();
    FileSummaryFileChooserAccessory.addFileSummaryPanelToFileChooser(localFileSelectionPanel.getFileChooser(), localInstanceSummaryPanel);
    OKCancelDialog localOKCancelDialog = new FormValidationOKCancelDialog((JFrame)SwingUtilities.getRoot(this.editor.getComponent()), MessageCreator.createMessage("inscrt.labelChooseInstance"), localFileSelectionPanel);
    
    localOKCancelDialog.pack();
    SwingUtils.centeringComponent(SwingUtilities.getRoot(this.editor.getComponent()), localOKCancelDialog);
    localOKCancelDialog.setVisible(true);
    if (!localOKCancelDialog.isAccepted()) {
      return null;
    }
    String str = URIUtils.getUnescapedSystemId(localFileSelectionPanel.getFileString());
    if ((str == null) || (str.length() == 0)) {
      return null;
    }
    return str;
  }
  
  /**
   * Opens the taxonomy window with no extra OK handler.
   */
  final synchronized void showTaxonomyDiffWindow()
  {
    openTaxonomyDiffWindow(null);
  }
  
  private synchronized void openTaxonomyDiffWindow(ActionListener paramActionListener)
  {
    openDiffWindow(paramActionListener, true);
  }
  
  final synchronized void showInstanceDiffWindow()
  {
    openInstanceDiffWindow(null);
  }
  
  private synchronized void openInstanceDiffWindow(ActionListener paramActionListener)
  {
    openDiffWindow(paramActionListener, false);
  }
  
  /**
   * Rebuilds the window for the active result. paramBoolean is true for taxonomies. The panel
   * field is assigned before the refresh calls, because getDiffPanelBase reads it. getRootDiffInfo
   * must already return a result at this point, since its maps seed the mapping panel.
   */
  private synchronized void openDiffWindow(ActionListener paramActionListener, boolean paramBoolean)
  {
    if (this.diffFrame != null) {
      this.diffFrame.dispose();
    }
    this.diffFrame = new JFrame(paramBoolean ? getTaxonomyWindowTitle() : getInstanceWindowTitle());
    
    Frame localFrame = SwingUtils.getFrameAncestor(this.editor.getComponent());
    if (localFrame != null) {
      this.diffFrame.setIconImage(localFrame.getIconImage());
    }
    JPanel localJPanel;
    if (paramBoolean)
    {
      this.taxonomyDiffPanel = createTaxonomyDiffPanel();
      localJPanel = this.taxonomyDiffPanel;
    }
    else
    {
      this.instanceDiffPanel = createInstanceDiffPanel();
      localJPanel = this.instanceDiffPanel;
    }
    this.diffOptionPanel = new DiffOptionPanel();
    // Passes true for instance windows and false for taxonomy windows, the inverse of
    // paramBoolean.
    this.diffMapPanel = new DiffMapPanel(!paramBoolean);
    XBRLRootDiffInfo localXBRLRootDiffInfo = getRootDiffInfo();
    this.diffMapPanel.setDefaultMaps(localXBRLRootDiffInfo.getNamespaceURIMap(), localXBRLRootDiffInfo.getSystemIdMap(), localXBRLRootDiffInfo.getXLinkRoleMap(), localXBRLRootDiffInfo.getArcroleMap(), localXBRLRootDiffInfo.getResourceRoleMap());
    
    refreshEditorViews();
    refreshEditability();
    refreshUseRegexp();
    JButton localJButton1 = new JButton(MessageCreator.createMessage("common.buttonOK"));
    // The OK button closes the window first, then runs any extra listener the caller supplied.
    localJButton1.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent paramAnonymousActionEvent)
      {
        XBRLDiffViewerPlugin.this.diffFrame.dispose();
      }
    });
    if (paramActionListener != null) {
      localJButton1.addActionListener(paramActionListener);
    }
    JPanel localJPanel1 = new JPanel();
    localJPanel1.setBorder(BorderFactory.createEtchedBorder());
    localJPanel1.add(localJButton1);
    
    JPanel localJPanel2 = new JPanel(new BorderLayout());
    localJPanel2.add(localJPanel, BorderLayout.CENTER);
    localJPanel2.add(localJPanel1, BorderLayout.SOUTH);
    
    this.diffFrame.getContentPane().add(localJPanel2);
    
    // Fixed size of 850 by 700 pixels, centred on the editor's root window.
    this.diffFrame.setSize(850, 700);
    // Closing the window releases it like the OK button does.
    this.diffFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    SwingUtils.centeringComponent(SwingUtilities.getRoot(this.editor.getComponent()), this.diffFrame);
    // The panel is filled before the frame is shown, so the window first appears with content.
    if (paramBoolean) {
      refreshTaxonomyDiffPanel();
    } else {
      refreshInstanceDiffPanel();
    }
    this.diffFrame.setVisible(true);
  }
  
  /**
   * Defaults to the taxonomy variant.
   */
  private synchronized void showMappingDialog(ComparisonInfo paramComparisonInfo)
  {
    showMappingDialog(paramComparisonInfo, true);
  }
  
  /**
   * Lets the user edit the mapping maps before a comparison. The first and second documents follow
   * swapped, and the panel is prefilled from paramComparisonInfo. On OK, the edited maps go into
   * the main processor's maps and the shared object maps. A configured or not-configured model
   * event with a new mapping info model is dispatched in both cases, carrying the processor's maps
   * whether or not they changed.
   */
  private synchronized void showMappingDialog(ComparisonInfo paramComparisonInfo, boolean paramBoolean)
  {
    if (this.diffFrame != null) {
      this.diffFrame.dispose();
    }
    Frame localFrame = SwingUtils.getFrameAncestor(this.editor.getComponent());
    
    TaxonomySet localTaxonomySet1;
    TaxonomySet localTaxonomySet2;
    if (this.swapped)
    {
      localTaxonomySet1 = this.latestTaxonomySet;
      localTaxonomySet2 = this.loadedTaxonomySet;
    }
    else
    {
      localTaxonomySet1 = this.loadedTaxonomySet;
      localTaxonomySet2 = this.latestTaxonomySet;
    }
    Instance localInstance1;
    Instance localInstance2;
    if (this.swapped)
    {
      localInstance1 = this.currentInstance;
      localInstance2 = this.loadedInstance;
    }
    else
    {
      localInstance1 = this.loadedInstance;
      localInstance2 = this.currentInstance;
    }
    // A new panel is built each time instead of reusing diffMapPanel, so cancelling leaves the
    // main window's mapping panel untouched.
    DiffMapPanel localDiffMapPanel = new DiffMapPanel(!paramBoolean);
    localDiffMapPanel.setFirstUseRegexp(isFirstUseRegexp());
    localDiffMapPanel.setSecondUseRegexp(isSecondUseRegexp());
    localDiffMapPanel.setDefaultMaps(paramComparisonInfo.getNamespaceURIMap(), paramComparisonInfo.getSystemIdMap(), paramComparisonInfo.getXLinkRoleMap(), paramComparisonInfo.getArcroleMap(), paramComparisonInfo.getResourceRoleMap());
    if (paramBoolean)
    {
      localDiffMapPanel.updatePanels(localTaxonomySet1, localTaxonomySet2, paramComparisonInfo.getNamespaceURIMap(), paramComparisonInfo.getSystemIdMap(), paramComparisonInfo.getXLinkRoleMap(), paramComparisonInfo.getArcroleMap(), paramComparisonInfo.getResourceRoleMap(), this.objectComparisonManager.getObjectMaps());
    }
    else
    {
      localDiffMapPanel.updatePanels(localInstance1, localInstance2, paramComparisonInfo.getNamespaceURIMap(), paramComparisonInfo.getSystemIdMap(), paramComparisonInfo.getXLinkRoleMap(), paramComparisonInfo.getArcroleMap(), paramComparisonInfo.getResourceRoleMap(), this.objectComparisonManager.getObjectMaps());
    }
    OKCancelDialog localOKCancelDialog = new OKCancelDialog(localFrame, MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.button.mapping"), localDiffMapPanel);
    
    localOKCancelDialog.setResizable(true);
    localOKCancelDialog.setSize(640, 520);
    SwingUtils.centeringComponent(localFrame, localOKCancelDialog);
    localOKCancelDialog.setVisible(true);
    boolean bool = localOKCancelDialog.isAccepted();
    if (bool) {
      // Only acceptance writes the maps. On cancel the processor keeps whatever maps it already
      // had.
      localDiffMapPanel.updateMaps(this.mainDiffProcessor.getNamespaceURIMap(), this.mainDiffProcessor.getSystemIdMap(), this.mainDiffProcessor.getXLinkRoleMap(), this.mainDiffProcessor.getArcroleMap(), this.mainDiffProcessor.getResourceRoleMap(), this.objectComparisonManager.getObjectMaps());
    }
    if (paramBoolean)
    {
      TaxonomyMappingInfoModel localTaxonomyMappingInfoModel = new TaxonomyMappingInfoModel(localTaxonomySet1, localTaxonomySet2, this.mainDiffProcessor.getNamespaceURIMap(), this.mainDiffProcessor.getSystemIdMap(), this.mainDiffProcessor.getXLinkRoleMap(), this.mainDiffProcessor.getArcroleMap(), this.mainDiffProcessor.getResourceRoleMap(), extractElementDeclComparator(this.mainDiffProcessor), this.swapped);
      
      ModelEventType localModelEventType = bool ? TaxonomyMappingInfoModel.TAXONOMY_MAPPING_CONFIGURED : TaxonomyMappingInfoModel.TAXONOMY_MAPPING_NOT_CONFIGURED;
      
      this.editor.getModelEventManager().dispatchModelEvent(this, localTaxonomyMappingInfoModel, localModelEventType);
    }
    else
    {
      InstanceMappingInfoModel localInstanceMappingInfoModel = new InstanceMappingInfoModel(localInstance1, localInstance2, this.mainDiffProcessor.getNamespaceURIMap(), this.mainDiffProcessor.getSystemIdMap(), this.mainDiffProcessor.getXLinkRoleMap(), this.mainDiffProcessor.getArcroleMap(), this.mainDiffProcessor.getResourceRoleMap(), extractElementDeclComparator(this.mainDiffProcessor), this.swapped);
      
      ModelEventType localModelEventType = bool ? InstanceMappingInfoModel.INSTANCE_MAPPING_CONFIGURED : InstanceMappingInfoModel.INSTANCE_MAPPING_NOT_CONFIGURED;
      
      this.editor.getModelEventManager().dispatchModelEvent(this, localInstanceMappingInfoModel, localModelEventType);
    }
  }
  
  /**
   * Builds "<compare title> - <left> <-> <right>", with the sides ordered by swapped. For example,
   * unswapped puts the loaded set first and the current editing set second, the latter marked
   * "(editing)".
   */
  private String getTaxonomyWindowTitle()
  {
    if (this.swapped) {
      return MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.compareTaxonomies") + " - " + describeTaxonomySet(this.latestTaxonomySet) + " <-> " + describeTaxonomySet(this.loadedTaxonomySet);
    }
    return MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.compareTaxonomies") + " - " + describeTaxonomySet(this.loadedTaxonomySet) + " <-> " + describeTaxonomySet(this.latestTaxonomySet);
  }
  
  private String getInstanceWindowTitle()
  {
    if (this.swapped) {
      return MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.compareInstances") + " - " + describeInstance(this.currentInstance) + " <-> " + describeInstance(this.loadedInstance);
    }
    return MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.compareInstances") + " - " + describeInstance(this.loadedInstance) + " <-> " + describeInstance(this.currentInstance);
  }
  
  /**
   * Shows the first primary schema's system id in display form. It returns "(none)" for a null set
   * or one with no primary schemas.
   */
  private String describeTaxonomySet(TaxonomySet paramTaxonomySet)
  {
    if ((paramTaxonomySet == null) || (paramTaxonomySet.getPrimarySchemas().size() == 0)) {
      return "(none)";
    }
    XMLSchema localXMLSchema = (XMLSchema)paramTaxonomySet.getPrimarySchemas().get(0);
    String str = paramTaxonomySet == this.editingTaxonomySet ? " (" + MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.editing") + ") " : "";
    
    return URIUtils.getURIForDisplay(URIUtils.getUnescapedSystemId(localXMLSchema.getSystemId())) + str;
  }
  
  /**
   * Shows the instance system id for display, with the editing marker when it is the host editor's
   * instance.
   */
  private String describeInstance(Instance paramInstance)
  {
    if (paramInstance == null) {
      return "(none)";
    }
    String str = paramInstance == this.editingInstance ? " (" + MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.editing") + ") " : "";
    
    return URIUtils.getURIForDisplay(URIUtils.getUnescapedSystemId(paramInstance.getSystemId())) + str;
  }
  
  /**
   * Fills the taxonomy panel with the current result, ordered by swapped. Selection sync is off
   * during setDiff and back on afterwards, so automatic row selection does not push model
   * selections into the editors. The merge button then shows only when base info exists and the
   * result reports differences.
   */
  private synchronized void refreshTaxonomyDiffPanel()
  {
    this.syncEnabled = false;
    Component localComponent = SwingUtilities.getRoot(this.editor.getComponent());
    this.taxonomyDiffPanel.setShowOnlyDifferentRowsEnabled(this.showOnlyDifferentRows);
    if (this.swapped) {
      this.taxonomyDiffPanel.setDiff(localComponent, this.latestTaxonomySet, this.loadedTaxonomySet, this.taxonomySetDiffInfo);
    } else {
      this.taxonomyDiffPanel.setDiff(localComponent, this.loadedTaxonomySet, this.latestTaxonomySet, this.taxonomySetDiffInfo);
    }
    this.syncEnabled = true;
    if (this.mergeButton != null)
    {
      boolean bool = (this.taxonomySetDiffInfo != null) && (this.taxonomySetDiffInfo.hasBaseInfo()) && (this.taxonomySetDiffInfo.isDifferent());
      
      this.mergeButton.setVisible(bool);
    }
  }
  
  /**
   * Instance counterpart of refreshTaxonomyDiffPanel, with the same sync guard and merge-button
   * rule.
   */
  private synchronized void refreshInstanceDiffPanel()
  {
    DiffPanelIns localDiffPanelIns = (DiffPanelIns)this.instanceDiffPanel;
    this.syncEnabled = false;
    Component localComponent = SwingUtilities.getRoot(this.editor.getComponent());
    localDiffPanelIns.setShowOnlyDifferentRowsEnabled(this.showOnlyDifferentRows);
    if (this.swapped) {
      localDiffPanelIns.setDiff(localComponent, this.currentInstance, this.loadedInstance, this.instanceDiffInfo);
    } else {
      localDiffPanelIns.setDiff(localComponent, this.loadedInstance, this.currentInstance, this.instanceDiffInfo);
    }
    this.syncEnabled = true;
    if (this.mergeButton != null)
    {
      boolean bool = (this.instanceDiffInfo != null) && (this.instanceDiffInfo.hasBaseInfo()) && (this.instanceDiffInfo.isDifferent());
      
      this.mergeButton.setVisible(bool);
    }
  }
  
  /**
   * Builds the taxonomy panel with the merge type from properties, defaulting to none. Selection
   * listeners are bound to its sub-panels before the toolbar is added, and the plugin registers as
   * update listener so merges call preUpdate and postUpdate.
   */
  private DiffPanelTax createTaxonomyDiffPanel()
  {
    Short localShort = (Short)getProperty("com.belnonex.xml.xbrl.xwexplorer.function.mergeType");
    if (localShort == null)
      localShort = XBRLDiffFunction.MERGE_TYPE_NONE;
    DiffPanelTax localDiffPanelTax = new DiffPanelTax(this.diffFrame);
    localDiffPanelTax.setMergeType(localShort.shortValue());
    bindPanelListeners(localDiffPanelTax);
    
    JPanel localJPanel = createToolbar(localShort);
    localJPanel.setBorder(BorderFactory.createEtchedBorder());
    localDiffPanelTax.add(localJPanel, BorderLayout.NORTH);
    localDiffPanelTax.addUpdateListener(this);
    return localDiffPanelTax;
  }
  
  /**
   * Instance version of createTaxonomyDiffPanel with the same merge-type default and listener
   * wiring.
   */
  private DiffPanelIns createInstanceDiffPanel()
  {
    Short localShort = (Short)getProperty("com.belnonex.xml.xbrl.xwexplorer.function.mergeType");
    if (localShort == null)
      localShort = XBRLDiffFunction.MERGE_TYPE_NONE;
    DiffPanelIns localDiffPanelIns = new DiffPanelIns(this.diffFrame);
    localDiffPanelIns.setMergeType(localShort.shortValue());
    bindPanelListeners(localDiffPanelIns);
    
    JPanel localJPanel = createToolbar(localShort);
    localJPanel.setBorder(BorderFactory.createEtchedBorder());
    localDiffPanelIns.add(localJPanel, BorderLayout.NORTH);
    localDiffPanelIns.addUpdateListener(this);
    return localDiffPanelIns;
  }
  
  /**
   * Lays out the window toolbar: action controls in the centre, and settings, mapping and report
   * on the right. A merge button, hidden until refresh shows it, is built unless paramShort is
   * MERGE_TYPE_NONE.
   */
  private JPanel createToolbar(Short paramShort)
  {
    JPanel localJPanel1 = new JPanel(new BorderLayout());
    JPanel localJPanel2 = new JPanel();
    JButton localJButton1 = createUpdateButton();
    final JCheckBox localJCheckBox = createShowOnlyDifferentCheckBox();
    JButton localJButton2 = createSwapButton();
    if (paramShort != XBRLDiffFunction.MERGE_TYPE_NONE)
    {
      this.mergeButton = createMergeButton(paramShort);
      this.mergeButton.setVisible(false);
    }
    JPanel localJPanel3 = new JPanel();
    JButton localJButton3 = createSettingButton();
    final JButton localJButton4 = createMappingButton();
    final JButton localJButton5 = createReportButton();
    // Update and merge are offered only where the host editor holds a document that a merge can
    // reload.
    if ((DiffViewerUtils.isTaxonomyEditor(this.editor)) || (DiffViewerUtils.isInstanceCreator(this.editor)))
    {
      localJPanel2.add(localJButton1);
      if (this.mergeButton != null) {
        localJPanel2.add(this.mergeButton);
      }
    }
    localJPanel2.add(localJCheckBox);
    
    // The swap button appears only in hosts that are neither a taxonomy editor nor an instance
    // creator, and only with the consortium flag on.
    if ((CommonConstants.CONSORTIUM_FUNCTION_ENABLED) && (!DiffViewerUtils.isTaxonomyEditor(this.editor)) && (!DiffViewerUtils.isInstanceCreator(this.editor)))
    {
      localJPanel2.add(localJButton2);
    }
    localJPanel3.add(localJButton3);
    localJPanel3.add(localJButton4);
    localJPanel3.add(localJButton5);
    localJPanel1.add(BorderLayout.CENTER, localJPanel2);
    localJPanel1.add(BorderLayout.EAST, localJPanel3);
    
    return localJPanel1;
  }
  
  /**
   * The update button recomputes the diff without swapping.
   */
  private JButton createUpdateButton()
  {
    JButton localJButton = new JButton(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.button.update"));
    localJButton.setIcon(Icons.LOOP_ICON);
    localJButton.setMargin(new Insets(2, 4, 2, 4));
    
    localJButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent paramAnonymousActionEvent)
      {
        XBRLDiffViewerPlugin.this.refreshDiff();
      }
    });
    return localJButton;
  }
  
  /**
   * The box starts from the stored filter state. Toggling it stores the new state and recomputes,
   * and refreshing the panel applies the filter.
   */
  private JCheckBox createShowOnlyDifferentCheckBox()
  {
    final JCheckBox localJCheckBox = new JCheckBox(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.button.showOnlyDifferentRows"), this.showOnlyDifferentRows);
    
    localJCheckBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent paramAnonymousActionEvent)
      {
        XBRLDiffViewerPlugin.this.showOnlyDifferentRows = localJCheckBox.isSelected();
        XBRLDiffViewerPlugin.this.refreshDiff();
      }
    });
    return localJCheckBox;
  }
  
  /**
   * Toggles swapped and runs refreshDiffs(true). That reverses every map, recomputes, rebinds
   * listeners and mirrors the views.
   */
  private JButton createSwapButton()
  {
    JButton localJButton = new JButton(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.button.swapSourceAndTarget"));
    
    localJButton.setIcon(Icons.SWAP_ICON);
    localJButton.setMargin(new Insets(2, 4, 2, 4));
    
    localJButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent paramAnonymousActionEvent)
      {
        XBRLDiffViewerPlugin.this.swapped = (!XBRLDiffViewerPlugin.this.swapped);
        XBRLDiffViewerPlugin.this.refreshDiffs(true);
      }
    });
    return localJButton;
  }
  
  /**
   * Each click runs applyMerge with the merge type fixed when the button was built.
   */
  private JButton createMergeButton(final Short paramShort)
  {
    JButton localJButton = new JButton(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.merge"));
    localJButton.setIcon(Icons.SWAP_ICON);
    localJButton.setMargin(new Insets(2, 4, 2, 4));
    localJButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent paramAnonymousActionEvent)
      {
        XBRLDiffViewerPlugin.this.applyMerge(paramShort);
      }
    });
    return localJButton;
  }
  
  private JButton createSettingButton()
  {
    JButton localJButton = new JButton(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.button.setting"));
    
    localJButton.setIcon(ToolBarIcons.OPTION_ICON);
    localJButton.setMargin(new Insets(2, 4, 2, 4));
    
    localJButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent paramAnonymousActionEvent)
      {
        XBRLDiffViewerPlugin.this.showSettingDialog();
      }
    });
    return localJButton;
  }
  
  private JButton createMappingButton()
  {
    JButton localJButton = new JButton(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.button.mapping"));
    
    localJButton.setIcon(Icons.MAPPING_ICON);
    localJButton.setMargin(new Insets(2, 4, 2, 4));
    
    localJButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent paramAnonymousActionEvent)
      {
        XBRLDiffViewerPlugin.this.showDiffMappingDialog();
      }
    });
    return localJButton;
  }
  
  /**
   * Copies properties when the button is built, so later setProperty calls do not change this
   * window's reports. Because applyReportLabels writes the versioning label into this copy, the
   * label is asked for once and reused on later clicks in the same window.
   */
  private JButton createReportButton()
  {
    final HashMap localHashMap = new HashMap(this.properties);
    JButton localJButton = new JButton(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.button.report"));
    
    localJButton.setIcon(ToolBarIcons.QUICK_REPORT_ICON);
    localJButton.setMargin(new Insets(2, 4, 2, 4));
    
    localJButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent paramAnonymousActionEvent)
      {
        XBRLDiffViewerPlugin.this.generateReport(localHashMap);
      }
    });
    return localJButton;
  }
  
  /**
   * Copies the settings panel values into both processors, diffOption, the class manager and the
   * period comparator, then stores them in the option model. It dispatches OPTION_DIFF_CHANGED
   * with this plugin as source, which eventOccurred ignores so the values are not applied twice.
   * It does nothing without an editor, a panel or a registered option model.
   */
  private void applyDiffOptionChanges()
  {
    if ((this.editor == null) || (this.diffOptionPanel == null)) {
      return;
    }
    DiffOptionModel localDiffOptionModel = (DiffOptionModel)this.editor.getOptionManager().getOptionModel(DiffOptionModel.TYPE);
    if (localDiffOptionModel == null) {
      return;
    }
    this.diffOptionPanel.updateDiffOption(this.mainDiffProcessor.getDiffOption());
    this.diffOptionPanel.updateDiffOption(this.baseDiffProcessor.getDiffOption());
    this.diffOptionPanel.updateDiffOption(this.diffOption);
    this.diffOptionPanel.updateTargetClassManager(this.targetClassManager);
    this.diffOptionPanel.updateRelativePeriodComparator(this.relativePeriodComparator);
    localDiffOptionModel.setDiffOption(this.mainDiffProcessor.getDiffOption());
    localDiffOptionModel.setTargetClassManager(this.targetClassManager);
    localDiffOptionModel.setRelativePeriodComparator(this.relativePeriodComparator);
    
    localDiffOptionModel.setReportType(this.diffOptionPanel.getReportType());
    localDiffOptionModel.setProcInsAndExtTaxOnlyEnabled(this.diffOptionPanel.isProcInsAndExtTaxOnlyEnabled());
    
    applyProcInsAndExtTaxOnly(localDiffOptionModel.isProcInsAndExtTaxOnlyEnabled());
    
    this.editor.getModelEventManager().dispatchModelEvent(this, localDiffOptionModel, DiffOptionModel.OPTION_DIFF_CHANGED);
  }
  
  /**
   * Loads current values into the shared settings panel, shows it modally, and on OK applies the
   * changes and recomputes. Cancel leaves all settings as they were.
   */
  private void showSettingDialog()
  {
    this.diffOptionPanel.setDiffOption(this.mainDiffProcessor.getDiffOption());
    this.diffOptionPanel.setTargetClassManager(this.targetClassManager);
    this.diffOptionPanel.setRelativePeriodComparator(this.relativePeriodComparator);
    this.diffOptionPanel.setReportType(getReportType());
    this.diffOptionPanel.setProcInsAndExtTaxOnlyEnabled(isProcInsAndExtTaxOnly());
    
    JPanel localJPanel = new JPanel(new BorderLayout());
    localJPanel.setBorder(BorderFactory.createEtchedBorder());
    localJPanel.add(BorderLayout.CENTER, this.diffOptionPanel);
    
    OKCancelDialog localOKCancelDialog = new FormValidationOKCancelDialog(this.diffFrame, MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.button.setting"), localJPanel, this.diffOptionPanel);
    
    localOKCancelDialog.setResizable(true);
    localOKCancelDialog.pack();
    SwingUtils.centeringComponent(this.diffFrame, localOKCancelDialog);
    localOKCancelDialog.setVisible(true);
    if (localOKCancelDialog.isAccepted())
    {
      applyDiffOptionChanges();
      refreshDiff();
    }
  }
  
  /**
   * Refreshes the mapping panel from the current result's documents and maps. On OK it writes the
   * edited maps into the main processor and recomputes.
   */
  private void showDiffMappingDialog()
  {
    XBRLRootDiffInfo localXBRLRootDiffInfo = getRootDiffInfo();
    this.diffMapPanel.updatePanels(localXBRLRootDiffInfo.getFirstObject(), localXBRLRootDiffInfo.getSecondObject(), localXBRLRootDiffInfo.getNamespaceURIMap(), localXBRLRootDiffInfo.getSystemIdMap(), localXBRLRootDiffInfo.getXLinkRoleMap(), localXBRLRootDiffInfo.getArcroleMap(), localXBRLRootDiffInfo.getResourceRoleMap(), this.objectComparisonManager.getObjectMaps());
    
    OKCancelDialog localOKCancelDialog = new OKCancelDialog(this.diffFrame, MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.button.mapping"), this.diffMapPanel);
    
    localOKCancelDialog.setResizable(true);
    localOKCancelDialog.setSize(640, 520);
    SwingUtils.centeringComponent(this.diffFrame, localOKCancelDialog);
    localOKCancelDialog.setVisible(true);
    if (localOKCancelDialog.isAccepted())
    {
      this.diffMapPanel.updateMaps(this.mainDiffProcessor.getNamespaceURIMap(), this.mainDiffProcessor.getSystemIdMap(), this.mainDiffProcessor.getXLinkRoleMap(), this.mainDiffProcessor.getArcroleMap(), this.mainDiffProcessor.getResourceRoleMap(), this.objectComparisonManager.getObjectMaps());
      
      refreshDiff();
    }
  }
  
  /**
   * Writes the current result to a file. The filter chooses the format, with the file extension as
   * fallback. Overwrite is confirmed, and a versioning report needs a label. The chosen directory
   * becomes the next initial path. HTML output opens in the browser when a browser setting exists.
   * The used type is stored as the new default. Any failure is shown as an error dialog.
   */
  private void generateReport(Map paramMap)
  {
    JFileChooser localJFileChooser = createReportFileChooser(getReportType());
    SwingUtils.centeringComponent(this.diffFrame, localJFileChooser);
    // Anything but APPROVE_OPTION cancels.
    if (localJFileChooser.showSaveDialog(this.diffFrame) != JFileChooser.APPROVE_OPTION) {
      return;
    }
    try {
      File localFile = localJFileChooser.getSelectedFile();
      String str = localFile.getAbsolutePath();
      if (!BackupUtils.checkOverrideFile(this.diffFrame, str, false)) {
        return;
      }
      // The report type is read from the chooser before labels are collected, because only type 3
      // needs the label step.
      short s = detectReportType(localJFileChooser);
      Map localReportProperties = applyReportLabels(s, paramMap);
      if (localReportProperties == null) {
        return;
      }
      str = DiffViewerUtils.report(getRootDiffInfo(), localFile, false, s, localReportProperties);
      
      FileSelectionPanel.setInitPath(XWandUtils.getDirectory(str, FileSelectionPanel.getInitPath()).getAbsolutePath());
      
      MessageDialog.showMessageDialog(this.diffFrame != null ? this.diffFrame : SwingUtilities.getRoot(this.editor.getComponent()), MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.reportSaved"), JOptionPane.INFORMATION_MESSAGE);
      // Type 1 is the HTML type in createReportFileChooser and detectReportType, so only HTML
      // reports open in the browser.
      if (s == 1)
      {
        BrowserSetting localBrowserSetting = getBrowserSetting();
        if (localBrowserSetting != null) {
          SwingUtils.openBrowser(this.editor.getComponent(), localBrowserSetting, str);
        }
      }
      // Stored only after a successful write, so a failed or cancelled report leaves the default
      // format unchanged.
      setReportType(s);
    }
    catch (Exception localException)
    {
      MessageDialog.showMessageDialog(this.diffFrame != null ? this.diffFrame : SwingUtilities.getRoot(this.editor.getComponent()), localException.getMessage(), JOptionPane.ERROR_MESSAGE);
    }
  }
  
  /**
   * For type 3 (the versioning filter) it asks for a label unless a LABELS entry already exists,
   * and fills LANGUAGE from the default locale when it is absent. It returns null if the label
   * dialog is cancelled, which ends generateReport. Other types return the map unchanged.
   */
  private Map applyReportLabels(short paramShort, Map paramMap)
  {
    if (paramShort == 3)
    {
      if (!paramMap.containsKey("com.belnonex.xml.xbrl.diff.reporter.VersioningReporter.LABELS"))
      {
        LabelEditPanel localLabelEditPanel = new LabelEditPanel();
        localLabelEditPanel.setLabel((String)paramMap.get("com.belnonex.xml.xbrl.diff.reporter.VersioningReporter.LABEL"));
        if (!confirmLabelDialog(localLabelEditPanel)) {
          return null;
        }
        paramMap.put("com.belnonex.xml.xbrl.diff.reporter.VersioningReporter.LABEL", localLabelEditPanel.getLabel());
      }
      if (!paramMap.containsKey("com.belnonex.xml.xbrl.diff.reporter.VersioningReporter.LANGUAGE")) {
        paramMap.put("com.belnonex.xml.xbrl.diff.reporter.VersioningReporter.LANGUAGE", Locale.getDefault().getLanguage());
      }
    }
    return paramMap;
  }
  
  private boolean confirmLabelDialog(LabelEditPanel paramLabelEditPanel)
  {
    OKCancelDialog localOKCancelDialog = new OKCancelDialog(this.diffFrame, MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.versioning"), paramLabelEditPanel);
    
    localOKCancelDialog.setResizable(true);
    localOKCancelDialog.pack();
    SwingUtils.centeringComponent(this.diffFrame, localOKCancelDialog);
    localOKCancelDialog.setVisible(true);
    return localOKCancelDialog.isAccepted();
  }
  
  /**
   * Reads the browser option from the platform's option manager, not the editor's. It returns null
   * when none is registered.
   */
  private BrowserSetting getBrowserSetting()
  {
    BrowserOptionModel localBrowserOptionModel = (BrowserOptionModel)this.editor.getParent().getOptionManager().getOptionModel(BrowserOptionModel.TYPE);
    
    return localBrowserOptionModel != null ? localBrowserOptionModel.getBrowserSetting() : null;
  }
  
  /**
   * Builds the save chooser in the last-used directory, or user.dir. The pre-selected filter
   * follows the report type: 0 is instance (if enabled), 2 XML spreadsheet, 4 XLSX (consortium
   * only), 3 versioning, and anything else HTML. For example, type 4 without the consortium flag
   * falls back to HTML.
   */
  private static JFileChooser createReportFileChooser(short paramShort)
  {
    String str = FileSelectionPanel.getInitPath() != null ? FileSelectionPanel.getInitPath() : System.getProperty("user.dir");
    JFileChooser localJFileChooser = new JFileChooser(str);
    FileFilter localFileFilter1 = new com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.InstanceFileFilter();
    FileFilter localFileFilter2 = new XMLSSFileFilter();
    FileFilter localFileFilter3 = new HTMLFileFilter();
    FileFilter localFileFilter4 = new VersioningFileFilter();
    FileFilter localFileFilter5 = new XLSXFileFilter();
    if (DiffViewerUtils.INSTANCE_REPORT_ENABLED) {
      localJFileChooser.addChoosableFileFilter(localFileFilter1);
    }
    localJFileChooser.addChoosableFileFilter(localFileFilter2);
    if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
      localJFileChooser.addChoosableFileFilter(localFileFilter5);
    }
    localJFileChooser.addChoosableFileFilter(localFileFilter3);
    localJFileChooser.addChoosableFileFilter(localFileFilter4);
    if ((DiffViewerUtils.INSTANCE_REPORT_ENABLED) && (paramShort == 0)) {
      localJFileChooser.setFileFilter(localFileFilter1);
    } else if (paramShort == 2) {
      localJFileChooser.setFileFilter(localFileFilter2);
    } else if ((CommonConstants.CONSORTIUM_FUNCTION_ENABLED) && (paramShort == 4)) {
      localJFileChooser.setFileFilter(localFileFilter5);
    } else if (paramShort == 3) {
      localJFileChooser.setFileFilter(localFileFilter4);
    } else {
      localJFileChooser.setFileFilter(localFileFilter3);
    }
    return localJFileChooser;
  }
  
  /**
   * Maps the chosen filter back to a type code; any other filter, such as "All Files", falls back
   * to the extension. For example, "Result.XLSX" lowercases to ".xlsx" and gives 4, ".xml" gives
   * 2, and a name with no known extension gives 1.
   */
  private static short detectReportType(JFileChooser paramJFileChooser)
  {
    short s;
    FileFilter localFileFilter = paramJFileChooser.getFileFilter();
    if ((localFileFilter instanceof com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.InstanceFileFilter))
    {
      s = 0;
    }
    else if ((localFileFilter instanceof XMLSSFileFilter))
    {
      s = 2;
    }
    else if ((localFileFilter instanceof XLSXFileFilter))
    {
      s = 4;
    }
    else if ((localFileFilter instanceof HTMLFileFilter))
    {
      s = 1;
    }
    else if ((localFileFilter instanceof VersioningFileFilter))
    {
      s = 3;
    }
    else
    {
      String str = paramJFileChooser.getSelectedFile().getName().toLowerCase();
      if ((DiffViewerUtils.INSTANCE_REPORT_ENABLED) && (str.endsWith(".xbrl"))) {
        s = 0;
      } else if (str.endsWith(".xml")) {
        s = 2;
      } else if (str.endsWith(".xlsx")) {
        s = 4;
      } else {
        s = 1;
      }
    }
    return s;
  }
  
  /**
   * Empties all five URI and system-id maps of the given processor and removes its comparator. It
   * also clears the shared object maps and the concept comparator, so clearing either processor
   * resets those for both.
   */
  private void clearDiffProcessor(XBRLDiffProcessor paramXBRLDiffProcessor)
  {
    paramXBRLDiffProcessor.getNamespaceURIMap().clearURIMaps();
    paramXBRLDiffProcessor.getSystemIdMap().clearSystemIdMaps();
    paramXBRLDiffProcessor.getXLinkRoleMap().clearURIMaps();
    paramXBRLDiffProcessor.getArcroleMap().clearURIMaps();
    paramXBRLDiffProcessor.getResourceRoleMap().clearURIMaps();
    paramXBRLDiffProcessor.setObjectComparator(null);
    this.objectComparisonManager.clearAllObjectMaps();
    this.elementDeclComparator = null;
  }
  
  /**
   * Adds the result's maps into the processor's maps without clearing them first, so entries the
   * processor already has are kept.
   */
  private void copyRootDiffMaps(XBRLRootDiffInfo paramXBRLRootDiffInfo, XBRLDiffProcessor paramXBRLDiffProcessor)
  {
    paramXBRLDiffProcessor.getNamespaceURIMap().addAll(paramXBRLRootDiffInfo.getNamespaceURIMap());
    paramXBRLDiffProcessor.getSystemIdMap().addAll(paramXBRLRootDiffInfo.getSystemIdMap());
    paramXBRLDiffProcessor.getXLinkRoleMap().addAll(paramXBRLRootDiffInfo.getXLinkRoleMap());
    paramXBRLDiffProcessor.getArcroleMap().addAll(paramXBRLRootDiffInfo.getArcroleMap());
    paramXBRLDiffProcessor.getResourceRoleMap().addAll(paramXBRLRootDiffInfo.getResourceRoleMap());
  }
  
  /**
   * Same merge-into behaviour as copyRootDiffMaps, with the maps taken from a ComparisonInfo.
   */
  private void copyComparisonMaps(ComparisonInfo paramComparisonInfo, XBRLDiffProcessor paramXBRLDiffProcessor)
  {
    paramXBRLDiffProcessor.getNamespaceURIMap().addAll(paramComparisonInfo.getNamespaceURIMap());
    paramXBRLDiffProcessor.getSystemIdMap().addAll(paramComparisonInfo.getSystemIdMap());
    paramXBRLDiffProcessor.getXLinkRoleMap().addAll(paramComparisonInfo.getXLinkRoleMap());
    paramXBRLDiffProcessor.getArcroleMap().addAll(paramComparisonInfo.getArcroleMap());
    paramXBRLDiffProcessor.getResourceRoleMap().addAll(paramComparisonInfo.getResourceRoleMap());
  }
  
  /**
   * Adds namespace renames and role changes from every non-null report to the comparison's
   * namespace and XLink role maps. One visited set covers all reports, so a report reached from
   * several places is read once.
   */
  private void collectNamespaceAndRoleChanges(Report[] paramArrayOfReport, ComparisonInfo paramComparisonInfo)
  {
    URIMap localURIMap1 = paramComparisonInfo.getNamespaceURIMap();
    URIMap localURIMap2 = paramComparisonInfo.getXLinkRoleMap();
    HashSet localHashSet = new HashSet();
    for (Report localReport : paramArrayOfReport) {
      if (localReport != null) {
        collectVersioningMaps(localReport, localURIMap1, localURIMap2, localHashSet);
      }
    }
  }
  
  /**
   * Depth-first walk over a report and its referenced reports. A report already in paramSet
   * returns at once, which stops repeated visits and cycles. An event is used only when both its
   * from and to URIs have values.
   */
  private void collectVersioningMaps(Report paramReport, URIMap paramURIMap1, URIMap paramURIMap2, Set paramSet)
  {
    if (paramSet.contains(paramReport)) {
      return;
    }
    paramSet.add(paramReport);
    VersioningComponentList localNamespaceRenameEvents = paramReport.getNamespaceRenameEvents();
    int i = localNamespaceRenameEvents.size();
    for (int j = 0; j < i; j++)
    {
      NamespaceEvent localNamespaceEvent = (NamespaceEvent)localNamespaceRenameEvents.get(j);
      if ((localNamespaceEvent.getFromURI() != null) && (localNamespaceEvent.getFromURI().getValue() != null) && (localNamespaceEvent.getToURI() != null) && (localNamespaceEvent.getToURI().getValue() != null)) {
        paramURIMap1.addURIMap(localNamespaceEvent.getFromURI().getValue(), localNamespaceEvent.getToURI().getValue());
      }
    }
    VersioningComponentList localRoleChangeEvents = paramReport.getRoleChangeEvents();
    int k = localRoleChangeEvents.size();
    for (int j = 0; j < k; j++)
    {
      RoleEvent localRoleEvent = (RoleEvent)localRoleChangeEvents.get(j);
      if ((localRoleEvent.getFromURI() != null) && (localRoleEvent.getFromURI().getValue() != null) && (localRoleEvent.getToURI() != null) && (localRoleEvent.getToURI().getValue() != null)) {
        paramURIMap2.addURIMap(localRoleEvent.getFromURI().getValue(), localRoleEvent.getToURI().getValue());
      }
    }
    VersioningComponentList localReportRefs = paramReport.getReportRefs();
    int m = localReportRefs.size();
    for (int j = 0; j < m; j++)
    {
      Report localReport = ((ReportRef)localReportRefs.get(j)).getReport();
      if (localReport != null) {
        collectVersioningMaps(localReport, paramURIMap1, paramURIMap2, paramSet);
      }
    }
  }
  
  /**
   * Collects concept pairs from all reports into a new comparator. It replaces
   * elementDeclComparator only if at least one pair was found, otherwise the previous comparator
   * stays. The processor then gets a rebuilt union comparator.
   */
  private void registerElementDeclChanges(Report[] paramArrayOfReport, XBRLDiffProcessor paramXBRLDiffProcessor)
  {
    ElementDeclComparator localElementDeclComparator = new ElementDeclComparator();
    HashSet localHashSet = new HashSet();
    for (Report localReport : paramArrayOfReport) {
      if (localReport != null) {
        collectElementDeclChanges(localReport, localElementDeclComparator, localHashSet);
      }
    }
    if (localElementDeclComparator.getFirstElementDecls().hasNext()) {
      this.elementDeclComparator = localElementDeclComparator;
    }
    paramXBRLDiffProcessor.setObjectComparator(createObjectComparator());
  }
  
  /**
   * Registers from/to concept pairs for every concept event, at any depth in the report, whose
   * modified-attribute code is 1. A pair is used only when both sides resolve to element
   * declarations. Referenced reports are then walked with the same visited set.
   */
  private void collectElementDeclChanges(Report paramReport, ElementDeclComparator paramElementDeclComparator, Set paramSet)
  {
    if (paramSet.contains(paramReport)) {
      return;
    }
    paramSet.add(paramReport);
    
    VersioningComponentList localConceptEvents = paramReport.getDescendantsAndSelf(new VersioningComponentFilter()
    {
      public boolean accept(VersioningComponent paramAnonymousVersioningComponent)
      {
        if ((paramAnonymousVersioningComponent.getComponentType().isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_CONCEPT_EVENT)) && (((ConceptEvent)paramAnonymousVersioningComponent).getModifiedAttribute() == 1)) {
          return true;
        }
        return false;
      }
    });
    int i = localConceptEvents.size();
    for (int j = 0; j < i; j++)
    {
      ConceptEvent localConceptEvent = (ConceptEvent)localConceptEvents.get(j);
      if ((localConceptEvent.getFromConcept() != null) && (localConceptEvent.getFromConcept().getElementDecl() != null) && (localConceptEvent.getToConcept() != null) && (localConceptEvent.getToConcept().getElementDecl() != null)) {
        paramElementDeclComparator.regist(localConceptEvent.getFromConcept().getElementDecl(), localConceptEvent.getToConcept().getElementDecl());
      }
    }
    VersioningComponentList localReportRefs = paramReport.getReportRefs();
    int k = localReportRefs.size();
    for (int j = 0; j < k; j++)
    {
      Report localReport = ((ReportRef)localReportRefs.get(j)).getReport();
      if (localReport != null) {
        collectElementDeclChanges(localReport, paramElementDeclComparator, paramSet);
      }
    }
  }
  
  /**
   * Detaches all earlier listeners, then links each sub-panel's tables to editors. Unswapped, the
   * first table follows the second editor and the second table follows the host editor; swapped
   * reverses this. It must run again after each swap.
   */
  private void bindPanelListeners(DiffPanelBase paramDiffPanelBase)
  {
    removeSelectionListeners();
    DiffSubPanel[] arrayOfDiffSubPanel = paramDiffPanelBase.getDiffSubPanels();
    for (int i = 0; i < arrayOfDiffSubPanel.length; i++)
    {
      DiffSubPanel localDiffSubPanel = arrayOfDiffSubPanel[i];
      if (this.swapped)
      {
        addSelectionListeners(localDiffSubPanel.getFirstDiffTablePanel(), this.editor);
        
        addSelectionListeners(localDiffSubPanel.getSecondDiffTablePanel(), this.createdEditor);
      }
      else
      {
        addSelectionListeners(localDiffSubPanel.getFirstDiffTablePanel(), this.createdEditor);
        
        addSelectionListeners(localDiffSubPanel.getSecondDiffTablePanel(), this.editor);
      }
    }
  }
  
  /**
   * Adds both listener types to the table and records them for later removal. A later call for the
   * same panel replaces the map entry.
   */
  private void addSelectionListeners(DiffTablePanel paramDiffTablePanel, Editor paramEditor)
  {
    MyListSelectionListener localMyListSelectionListener = new MyListSelectionListener(paramDiffTablePanel, paramEditor);
    MyTableColumnModelListener localMyTableColumnModelListener = new MyTableColumnModelListener(paramDiffTablePanel, paramEditor);
    paramDiffTablePanel.addListSelectionListener(localMyListSelectionListener);
    paramDiffTablePanel.addColumnModelListener(localMyTableColumnModelListener);
    this.selectionListeners.put(paramDiffTablePanel, localMyListSelectionListener);
    this.columnModelListeners.put(paramDiffTablePanel, localMyTableColumnModelListener);
  }
  
  /**
   * Removes every recorded listener from its table and empties both maps.
   */
  private void removeSelectionListeners()
  {
    for (Iterator localIterator = this.selectionListeners.entrySet().iterator(); localIterator.hasNext();)
    {
      Map.Entry localEntry = (Map.Entry)localIterator.next();
      ((DiffTablePanel)localEntry.getKey()).removeListSelectionListener((ListSelectionListener)localEntry.getValue());
    }
    this.selectionListeners.clear();
    for (Iterator localIterator = this.columnModelListeners.entrySet().iterator(); localIterator.hasNext();)
    {
      Map.Entry localEntry = (Map.Entry)localIterator.next();
      ((DiffTablePanel)localEntry.getKey()).removeColumnModelListener((TableColumnModelListener)localEntry.getValue());
    }
    this.columnModelListeners.clear();
  }
  
  /**
   * Sends the selected row's document object to the given editor as a model selection. It stops
   * when no row is selected, the row is out of range, sync is paused, no editor is given, or the
   * node has no model. Taxonomy set models are forced to select and request focus.
   */
  private void syncSelectedNode(DiffTablePanel paramDiffTablePanel, Editor paramEditor)
  {
    int i = paramDiffTablePanel.getSelectedRow();
    ModelSelectionManager localModelSelectionManager = paramEditor != null ? paramEditor.getModelSelectionManager() : null;
    if ((i < 0) || (i >= paramDiffTablePanel.getRowCount()) || (!this.syncEnabled) || (localModelSelectionManager == null)) {
      return;
    }
    Model localModel = createModelForNode(paramDiffTablePanel.getDiffNodeAt(i));
    if (localModel == null) {
      return;
    }
    if ((localModel instanceof TaxonomySetModel))
    {
      TaxonomySetModel localTaxonomySetModel = (TaxonomySetModel)localModel;
      localTaxonomySetModel.setForceSelectEnabled(true);
      localTaxonomySetModel.setFocusRequested(true);
    }
    localModelSelectionManager.fireModelSelectionChanged(this, localModel);
  }
  
  /**
   * Turns a diff node into the editor model type its object needs. Node types not listed here give
   * null. A relation link node uses only the first child link model, marked as the parent link,
   * and gives null when there are no child models.
   */
  private Model createModelForNode(DiffNode paramDiffNode)
  {
    Object localModel = null;
    Object localNodeObject = paramDiffNode.getObject();
    if ((paramDiffNode instanceof DiffNodeForDTSPartModel))
    {
      localModel = createDocumentModel(((DTSPartModel)localNodeObject).getChildDocument());
    }
    else if ((paramDiffNode instanceof DiffNodeForElementDecl))
    {
      ElementDecl localElementDecl = (ElementDecl)localNodeObject;
      localModel = new ElementDeclModel(localElementDecl);
    }
    else if ((paramDiffNode instanceof DiffNodeForGroupDecl))
    {
      GroupDecl localGroupDecl = (GroupDecl)localNodeObject;
      localModel = new GroupDeclModel(localGroupDecl);
    }
    else if ((paramDiffNode instanceof DiffNodeForAttrDecl))
    {
      AttrDecl localAttrDecl = (AttrDecl)localNodeObject;
      localModel = new AttrDeclModel(localAttrDecl);
    }
    else if ((paramDiffNode instanceof DiffNodeForAttrGroupDecl))
    {
      AttrGroupDecl localAttrGroupDecl = (AttrGroupDecl)localNodeObject;
      localModel = new AttrGroupDeclModel(localAttrGroupDecl);
    }
    else if ((paramDiffNode instanceof DiffNodeForDerivedType))
    {
      localModel = DerivedTypeModel.createDerivedTypeModel((DerivedType)localNodeObject);
    }
    else if ((paramDiffNode instanceof DiffNodeForUserElement))
    {
      UserElement localUserElement = (UserElement)localNodeObject;
      UserElementModel localUserElementModel = new UserElementModel();
      localUserElementModel.setUserElement(localUserElement);
      localModel = localUserElementModel;
    }
    else if ((paramDiffNode instanceof DiffNodeForRelationLink))
    {
      LinkModelList localLinkModelList = ((RelationLink)localNodeObject).getChildModels(null, null, null);
      
      LinkModel localLinkModel = localLinkModelList.size() > 0 ? localLinkModelList.get(0) : null;
      if (localLinkModel != null)
      {
        LinkModelModel localLinkModelModel = new LinkModelModel(localLinkModel);
        
        localLinkModelModel.setParentLink(true);
        localModel = localLinkModelModel;
      }
    }
    else if ((paramDiffNode instanceof DiffNodeForLinkModel))
    {
      localModel = com.belnonex.xml.xbrl.taxeditor2.model.LinkModel.createLinkModel((LinkModel)localNodeObject);
    }
    else if ((paramDiffNode instanceof DiffNodeForContext))
    {
      Context localContext = (Context)localNodeObject;
      ContextModel localContextModel = new ContextModel();
      localContextModel.setContext(localContext);
      localModel = localContextModel;
    }
    else if ((paramDiffNode instanceof DiffNodeForUnit))
    {
      Unit localUnit = (Unit)localNodeObject;
      UnitModel localUnitModel = new UnitModel();
      localUnitModel.setUnit(localUnit);
      localModel = localUnitModel;
    }
    return (Model)localModel;
  }
  
  /**
   * Wraps a document in an instance, schema or linkbase model by document type. Any other type
   * gives null, which syncSelectedNode ignores.
   */
  private TaxonomySetModel createDocumentModel(XBRLDocument paramXBRLDocument)
  {
    if (paramXBRLDocument.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_INSTANCE) {
      return new InstanceModel((Instance)paramXBRLDocument);
    }
    if (paramXBRLDocument.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
      return new XMLSchemaModel((XMLSchema)paramXBRLDocument);
    }
    if (paramXBRLDocument.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
      return new LinkbaseModel((Linkbase)paramXBRLDocument);
    }
    return null;
  }
  
  private void refreshDiff()
  {
    refreshDiffs(false);
  }
  
  /**
   * paramBoolean is true only for the swap button. At most one branch runs, because the diff-info
   * setters keep only one result non-null.
   */
  private void refreshDiffs(boolean paramBoolean)
  {
    if (this.taxonomySetDiffInfo != null) {
      refreshTaxonomyDiff(paramBoolean);
    }
    if (this.instanceDiffInfo != null) {
      refreshInstanceDiff(paramBoolean);
    }
  }
  
  /**
   * Recomputes the taxonomy comparison with the current settings. Auto-mapping is turned off
   * during the compare and restored afterwards, so maps already in the processor are used as they
   * are. Old base results are read before the new result replaces the field, and are recomputed
   * only when a base set exists. For a swap, the maps are reversed first, and the title,
   * listeners, views, editability and regexp settings are rebuilt before the panel refresh.
   */
  private void refreshTaxonomyDiff(boolean paramBoolean)
  {
    try
    {
      DiffOption localDiffOption = this.mainDiffProcessor.getDiffOption(); boolean useAutoMapping = localDiffOption.isUseAutoMappingEnabled();
      localDiffOption.setUseAutoMappingEnabled(false);

      if(paramBoolean) {
        // Maps are reversed before compare, so an entry a→b learned for loaded→current reads b→a
        // when current is on the left.
        swapAllMaps();
      }
      TaxonomySetDiffInfo baseToFirstDiffInfo = (TaxonomySetDiffInfo)this.taxonomySetDiffInfo.getBaseToFirstDiffInfo();
      TaxonomySetDiffInfo baseToSecondDiffInfo = (TaxonomySetDiffInfo)this.taxonomySetDiffInfo.getBaseToSecondDiffInfo();
      
      // A base set makes refreshDiffProcessors disable map use on both processors.
      TaxonomySet localTaxonomySet = (TaxonomySet)this.taxonomySetDiffInfo.getBaseObject();
      refreshDiffProcessors(localTaxonomySet != null);
      if (this.swapped)
      {
        DiffViewerUtils.setLabelInfo(this.mainDiffProcessor, this.secondEditorView, this.firstEditorView);
        
        DiffViewerUtils.setTargetDocumentResolver(this.mainDiffProcessor, this.latestTaxonomySet, this.loadedTaxonomySet);
        
        setTaxonomySetDiffInfo(this.mainDiffProcessor.compare(this.latestTaxonomySet, this.loadedTaxonomySet));
        if (localTaxonomySet != null)
        {
          baseToFirstDiffInfo = this.baseDiffProcessor.compare(localTaxonomySet, this.latestTaxonomySet);
          baseToSecondDiffInfo = this.baseDiffProcessor.compare(localTaxonomySet, this.loadedTaxonomySet);
        }
      }
      else
      {
        DiffViewerUtils.setLabelInfo(this.mainDiffProcessor, this.firstEditorView, this.secondEditorView);
        
        DiffViewerUtils.setTargetDocumentResolver(this.mainDiffProcessor, this.loadedTaxonomySet, this.latestTaxonomySet);
        
        setTaxonomySetDiffInfo(this.mainDiffProcessor.compare(this.loadedTaxonomySet, this.latestTaxonomySet));
        if (localTaxonomySet != null)
        {
          baseToFirstDiffInfo = this.baseDiffProcessor.compare(localTaxonomySet, this.loadedTaxonomySet);
          baseToSecondDiffInfo = this.baseDiffProcessor.compare(localTaxonomySet, this.latestTaxonomySet);
        }
      }
      // The base results go on the new result object that setTaxonomySetDiffInfo just stored.
      this.taxonomySetDiffInfo.setBaseInfo(baseToFirstDiffInfo, baseToSecondDiffInfo);
      localDiffOption.setUseAutoMappingEnabled(useAutoMapping);

      if(paramBoolean) {
        this.diffFrame.setTitle(getTaxonomyWindowTitle());
        bindPanelListeners(this.taxonomyDiffPanel);
        refreshEditorViews();
        refreshEditability();
        refreshUseRegexp();
      }
      refreshTaxonomyDiffPanel();
    }
    catch (XBRLDiffException localXBRLDiffException) {
      MessageDialog.showMessageDialog(this.diffFrame != null ? this.diffFrame : SwingUtilities.getRoot(this.editor.getComponent()), localXBRLDiffException.getMessage(), JOptionPane.ERROR_MESSAGE);
    }
  }
  
  /**
   * Instance twin of refreshTaxonomyDiff, with the same auto-mapping suspension, swap handling and
   * base recomputation.
   */
  private void refreshInstanceDiff(boolean paramBoolean)
  {
    try
    {
      DiffOption localDiffOption = this.mainDiffProcessor.getDiffOption(); boolean useAutoMapping = localDiffOption.isUseAutoMappingEnabled();
      localDiffOption.setUseAutoMappingEnabled(false);
      if(paramBoolean) {
        swapAllMaps();
      }
      InstanceDiffInfo baseToFirstDiffInfo = (InstanceDiffInfo)this.instanceDiffInfo.getBaseToFirstDiffInfo();
      InstanceDiffInfo baseToSecondDiffInfo = (InstanceDiffInfo)this.instanceDiffInfo.getBaseToSecondDiffInfo();
      
      Instance localInstance = (Instance)this.instanceDiffInfo.getBaseObject();
      refreshDiffProcessors(localInstance != null);
      if (this.swapped)
      {
        DiffViewerUtils.setLabelInfo(this.mainDiffProcessor, this.secondEditorView, this.firstEditorView);
        
        DiffViewerUtils.setTargetDocumentResolver(this.mainDiffProcessor, this.currentInstance, this.loadedInstance);
        
        setInstanceDiffInfo(this.mainDiffProcessor.compare(this.currentInstance, this.loadedInstance));
        if (localInstance != null)
        {
          baseToFirstDiffInfo = this.baseDiffProcessor.compare(localInstance, this.currentInstance);
          baseToSecondDiffInfo = this.baseDiffProcessor.compare(localInstance, this.loadedInstance);
        }
      }
      else
      {
        DiffViewerUtils.setLabelInfo(this.mainDiffProcessor, this.firstEditorView, this.secondEditorView);
        
        DiffViewerUtils.setTargetDocumentResolver(this.mainDiffProcessor, this.loadedInstance, this.currentInstance);
        
        setInstanceDiffInfo(this.mainDiffProcessor.compare(this.loadedInstance, this.currentInstance));
        if (localInstance != null)
        {
          baseToFirstDiffInfo = this.baseDiffProcessor.compare(localInstance, this.loadedInstance);
          baseToSecondDiffInfo = this.baseDiffProcessor.compare(localInstance, this.currentInstance);
        }
      }
      this.instanceDiffInfo.setBaseInfo(baseToFirstDiffInfo, baseToSecondDiffInfo);
      localDiffOption.setUseAutoMappingEnabled(useAutoMapping);
      if(paramBoolean) {
        this.diffFrame.setTitle(getInstanceWindowTitle());
        bindPanelListeners((DiffPanelIns)this.instanceDiffPanel);
        refreshEditorViews();
        refreshEditability();
        refreshUseRegexp();
      }
      refreshInstanceDiffPanel();
    }
    catch (XBRLDiffException localXBRLDiffException) {
      MessageDialog.showMessageDialog(this.diffFrame != null ? this.diffFrame : SwingUtilities.getRoot(this.editor.getComponent()), localXBRLDiffException.getMessage(), JOptionPane.ERROR_MESSAGE);
    }
  }
  
  /**
   * Reverses every mapping the next comparison uses: the main processor's five maps, the mapping
   * panel's default maps, the concept pairs, and each shared object map. The union comparator is
   * then rebuilt so it uses the new concept comparator. diffMapPanel must exist here.
   */
  private void swapAllMaps()
  {
    swapUriMap(this.mainDiffProcessor.getNamespaceURIMap());
    swapSystemIdMap(this.mainDiffProcessor.getSystemIdMap());
    swapUriMap(this.mainDiffProcessor.getXLinkRoleMap());
    swapUriMap(this.mainDiffProcessor.getArcroleMap());
    swapUriMap(this.mainDiffProcessor.getResourceRoleMap());
    
    swapUriMap(this.diffMapPanel.getDefaultNamespaceURIMap());
    swapSystemIdMap(this.diffMapPanel.getDefaultSystemIdMap());
    swapUriMap(this.diffMapPanel.getDefaultXLinkRoleMap());
    swapUriMap(this.diffMapPanel.getDefaultArcroleMap());
    swapUriMap(this.diffMapPanel.getDefaultResourceRoleMap());
    
    ElementDeclComparator localElementDeclComparator = this.elementDeclComparator;
    if (localElementDeclComparator != null) {
      this.elementDeclComparator = swapElementDecls(localElementDeclComparator);
    }
    ObjectMap[] arrayOfObjectMap = this.objectComparisonManager.getObjectMaps();
    for (int i = 0; i < arrayOfObjectMap.length; i++) {
      swapObjectMap(arrayOfObjectMap[i]);
    }
    this.mainDiffProcessor.setObjectComparator(createObjectComparator());
  }
  
  /**
   * Swaps in place, clearing and refilling the same map, so objects that hold a reference to it
   * see the reversed entries.
   */
  private void swapUriMap(URIMap paramURIMap)
  {
    URIMap localURIMap = DiffUtils.swap(paramURIMap);
    paramURIMap.clearURIMaps();
    paramURIMap.addAll(localURIMap);
  }
  
  private void swapSystemIdMap(SystemIdMap paramSystemIdMap)
  {
    SystemIdMap localSystemIdMap = DiffUtils.swap(paramSystemIdMap);
    paramSystemIdMap.clearSystemIdMaps();
    paramSystemIdMap.addAll(localSystemIdMap);
  }
  
  private void swapObjectMap(ObjectMap paramObjectMap)
  {
    ObjectMap localObjectMap = DiffUtils.swap(paramObjectMap);
    paramObjectMap.clearObjectMaps();
    paramObjectMap.addAll(localObjectMap);
  }
  
  /**
   * Builds a new comparator with every pair reversed. For example, a pair (A, B) with B registered
   * under A becomes B registered with A as its second.
   */
  private ElementDeclComparator swapElementDecls(ElementDeclComparator paramElementDeclComparator)
  {
    ElementDeclComparator localElementDeclComparator = new ElementDeclComparator();
    for (Iterator localIterator1 = paramElementDeclComparator.getFirstElementDecls(); localIterator1.hasNext();)
    {
      ElementDecl localFirstDecl = (ElementDecl)localIterator1.next();
      for (Iterator localIterator2 = paramElementDeclComparator.getSecondElementDecls(localFirstDecl); localIterator2.hasNext();)
      {
        ElementDecl localSecondDecl = (ElementDecl)localIterator2.next();
        localElementDeclComparator.regist(localSecondDecl, localFirstDecl);
      }
    }
    return localElementDeclComparator;
  }
  
  /**
   * Applies a merge to the whole result. preUpdate snapshots editability first, then the first
   * side is updated when the commit bit is set and the second when the update bit is set.
   * postUpdate gets whether either step reported a change. With no result it does nothing.
   */
  private void applyMerge(Short paramShort)
  {
    XBRLRootDiffInfo localXBRLRootDiffInfo = getRootDiffInfo();
    if (localXBRLRootDiffInfo == null) {
      return;
    }
    preUpdate(null);
    
    boolean bool = false;
    if (hasCommitFlag(paramShort)) {
      bool |= localXBRLRootDiffInfo.updateFirstUBI();
    }
    if (hasUpdateFlag(paramShort)) {
      bool |= localXBRLRootDiffInfo.updateSecondUBI();
    }
    postUpdate(null, bool);
  }
  
  /**
   * True when the commit bit is set in the merge type. A value that carries both bits makes both
   * this and hasUpdateFlag true.
   */
  private boolean hasCommitFlag(Short paramShort)
  {
    return (paramShort.shortValue() & XBRLDiffFunction.MERGE_TYPE_COMMIT.shortValue()) > 0;
  }
  
  private boolean hasUpdateFlag(Short paramShort)
  {
    return (paramShort.shortValue() & XBRLDiffFunction.MERGE_TYPE_UPDATE.shortValue()) > 0;
  }
  
  /**
   * Snapshots editability of the current taxonomy set before a merge. It starts with empty name
   * sets and an array of six null entries. If a set and an editability are present, it stores
   * editability names, and for each linkbase type 0 to 5 the escaped absolute URIs of the first
   * primary schema's linkbases. Instances skip the snapshot because latestTaxonomySet is null for
   * them.
   */
  public void preUpdate(DiffSubPanel paramDiffSubPanel)
  {
    this.editabilityNamesFirst = new HashSet();
    this.editabilityNamesSecond = new HashSet();
    this.editabilityNamesThird = new HashSet();
    this.linkbaseUrisByType = new Set[6];
    
    if ((this.latestTaxonomySet == null) || (this.taxonomyEditability == null)) {
      return;
    }
    TaxonomyUtils.storeEditability(this.latestTaxonomySet, this.taxonomyEditability, this.editabilityNamesFirst, this.editabilityNamesSecond, this.editabilityNamesThird);
    
    XMLSchema localXMLSchema1 = this.latestTaxonomySet.getPrimarySchemas().size() > 0 ? (XMLSchema)this.latestTaxonomySet.getPrimarySchemas().get(0) : null;
    if (localXMLSchema1 != null) {
      for (short s = 0; s <= 5; s++)
      {
        this.linkbaseUrisByType[s] = new HashSet();
        XBRLDocumentList localXBRLDocumentList = localXMLSchema1.getLinkbases(s);
        for (int j = 0; j < localXBRLDocumentList.size(); j++)
        {
          String str = URIUtils.toEscapedAbsoluteURIStringNE(((Linkbase)localXBRLDocumentList.get(j)).getSystemId());
          
          this.linkbaseUrisByType[s].add(str);
        }
      }
    }
  }
  
  /**
   * When a taxonomy result exists, the taxonomy path is taken even if instanceDiffInfo is also
   * set.
   */
  public void postUpdate(DiffSubPanel paramDiffSubPanel, boolean paramBoolean)
  {
    if (this.taxonomySetDiffInfo != null) {
      postUpdate_tax(paramDiffSubPanel, paramBoolean);
    } else if (this.instanceDiffInfo != null) {
      postUpdate_ins(paramDiffSubPanel, paramBoolean);
    }
  }
  
  /**
   * Finishes a taxonomy merge. Current result maps go into the processor, the diff is recomputed,
   * and the host editor reloads the changed set and is marked changed. When editability exists,
   * the snapshot is restored, every linkbase not in the snapshot becomes editable, and the change
   * is broadcast. An error dialog appears when paramBoolean is false. The snapshot fields are then
   * cleared.
   */
  public void postUpdate_tax(DiffSubPanel paramDiffSubPanel, boolean paramBoolean)
  {
    // Copying the current maps first keeps user-edited mappings in the processor for the recompute
    // that follows.
    copyRootDiffMaps(this.taxonomySetDiffInfo, this.mainDiffProcessor);
    
    refreshDiff();
    // Kept across the editor reload and set again afterwards, so taxonomySetDiffInfo ends as the
    // recomputed result whatever events the reload dispatches.
    TaxonomySetDiffInfo localTaxonomySetDiffInfo = this.taxonomySetDiffInfo;
    ((TaxonomyEditor)this.editor).loadTaxonomy(this.latestTaxonomySet, false);
    ((TaxonomyEditor)this.editor).setChangedAfterSaved(true);
    if ((this.latestTaxonomySet != null) && (this.taxonomyEditability != null))
    {
      TaxonomyUtils.restoreEditability(this.latestTaxonomySet, this.taxonomyEditability, this.editabilityNamesFirst, this.editabilityNamesSecond, this.editabilityNamesThird);
      
      XMLSchema localXMLSchema = this.latestTaxonomySet.getPrimarySchemas().size() > 0 ? (XMLSchema)this.latestTaxonomySet.getPrimarySchemas().get(0) : null;
      if (localXMLSchema != null) {
        for (short s = 0; s <= 5; s++)
        {
          XBRLDocumentList localXBRLDocumentList = localXMLSchema.getLinkbases(s);
          for (int j = 0; j < localXBRLDocumentList.size(); j++)
          {
            Linkbase localLinkbase = (Linkbase)localXBRLDocumentList.get(j);
            String str = URIUtils.toEscapedAbsoluteURIStringNE(localLinkbase.getSystemId());
            // A URI missing from the pre-merge snapshot of the same type counts as added by the
            // merge.
            if (!this.linkbaseUrisByType[s].contains(str)) {
              this.taxonomyEditability.addEditableLinkbase(localLinkbase);
            }
          }
        }
      }
      TaxonomyEditabilityModel localTaxonomyEditabilityModel = new TaxonomyEditabilityModel(this.taxonomyEditability);
      
      this.editor.getModelEventManager().dispatchModelEvent(this, localTaxonomyEditabilityModel, TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED);
    }
    
    setTaxonomySetDiffInfo(localTaxonomySetDiffInfo);
    if (!paramBoolean) {
      MessageDialog.showMessageDialog(this.diffFrame != null ? this.diffFrame : SwingUtilities.getRoot(this.editor.getComponent()), MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.mergeFailed"), JOptionPane.ERROR_MESSAGE);
    }
    this.editabilityNamesFirst = (this.editabilityNamesSecond = this.editabilityNamesThird = null);
    
    this.linkbaseUrisByType = null;
  }
  
  /**
   * Instance twin of postUpdate_tax without editability handling. It reloads currentInstance into
   * the host editor and keeps the recomputed result.
   */
  public void postUpdate_ins(DiffSubPanel paramDiffSubPanel, boolean paramBoolean)
  {
    copyRootDiffMaps(this.instanceDiffInfo, this.mainDiffProcessor);
    
    refreshDiff();
    InstanceDiffInfo localInstanceDiffInfo = this.instanceDiffInfo;
    ((InstanceCreator)this.editor).loadInstance(this.currentInstance, false);
    ((InstanceCreator)this.editor).setChangedAfterSaved(true);
    setInstanceDiffInfo(localInstanceDiffInfo);
    if (!paramBoolean) {
      MessageDialog.showMessageDialog(this.diffFrame != null ? this.diffFrame : SwingUtilities.getRoot(this.editor.getComponent()), MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.mergeFailed"), JOptionPane.ERROR_MESSAGE);
    }
    this.editabilityNamesFirst = (this.editabilityNamesSecond = this.editabilityNamesThird = null);
    
    this.linkbaseUrisByType = null;
  }
  
  /**
   * Returns the processor's comparator only when it is an ElementDeclComparator itself. A union or
   * null comparator gives null.
   */
  private ElementDeclComparator extractElementDeclComparator(XBRLDiffProcessor paramXBRLDiffProcessor)
  {
    if ((paramXBRLDiffProcessor.getObjectComparator() instanceof ElementDeclComparator)) {
      return (ElementDeclComparator)paramXBRLDiffProcessor.getObjectComparator();
    }
    return null;
  }
  
  /**
   * Handles events from the host editor. The first matching branch wins. A loaded instance or
   * taxonomy becomes both the editing and the current/latest document and enables the matching
   * menu items. View and editability changes update the host side, and find options set the host
   * regexp flag (and the loaded side's flag while no second editor exists). Diff option changes
   * from other sources are re-applied to the processors.
   */
  public void eventOccurred(Object paramObject, Model paramModel, ModelEventType paramModelEventType)
  {
    if (paramModelEventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED))
    {
      InstanceModel localInstanceModel = (InstanceModel)paramModel;
      this.editingInstance = (this.currentInstance = localInstanceModel.getInstance());
      if (this.compareInstancesMenuItem != null) {
        this.compareInstancesMenuItem.setEnabled(true);
      }
      onSelectionModelChanged();
    }
    else if (paramModelEventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED))
    {
      TaxonomySetModel localTaxonomySetModel = (TaxonomySetModel)paramModel;
      this.editingTaxonomySet = (this.latestTaxonomySet = localTaxonomySetModel.getTaxonomySet());
      if (this.compareTaxonomiesMenuItem != null) {
        this.compareTaxonomiesMenuItem.setEnabled(true);
      }
      if (this.mergeTaxonomiesAutoMenuItem != null) {
        this.mergeTaxonomiesAutoMenuItem.setEnabled(true);
      }
      if (this.mergeTaxonomiesManualMenuItem != null) {
        this.mergeTaxonomiesManualMenuItem.setEnabled(true);
      }
      onSelectionModelChanged();
    }
    else if (paramModelEventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED))
    {
      EditorViewModel localEditorViewModel = (EditorViewModel)paramModel;
      this.secondEditorView = localEditorViewModel.getEditorView();
      refreshEditorViews();
    }
    else if (paramModelEventType.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED))
    {
      this.taxonomyEditability = ((TaxonomyEditabilityModel)paramModel).getTaxonomyEditability();
      onSelectionModelChanged();
      refreshEditability();
    }
    else if (paramModel.isModelTypeSupported(FindOptionModel.TYPE))
    {
      FindOptionModel localFindOptionModel = (FindOptionModel)paramModel;
      this.secondUseRegexp = localFindOptionModel.isUseRegexp();
      if (this.createdEditor == null) {
        this.firstUseRegexp = localFindOptionModel.isUseRegexp();
      }
      refreshUseRegexp();
    }
    else if ((paramModelEventType.isEventTypeSupported(DiffOptionModel.OPTION_DIFF_CHANGED)) && (paramObject != this))
    {
      DiffOptionModel localDiffOptionModel = (DiffOptionModel)paramModel;
      localDiffOptionModel.updateDiffOption(this.mainDiffProcessor.getDiffOption());
      localDiffOptionModel.updateDiffOption(this.baseDiffProcessor.getDiffOption());
      localDiffOptionModel.updateDiffOption(this.diffOption);
      localDiffOptionModel.updateTargetClassManager(this.targetClassManager);
      localDiffOptionModel.updateRelativePeriodComparator(this.relativePeriodComparator);
      
      applyProcInsAndExtTaxOnly(localDiffOptionModel.isProcInsAndExtTaxOnlyEnabled());
    }
  }
  
  /**
   * Only schema model selections are passed on.
   */
  public void modelSelectionChanged(Object paramObject, Model paramModel)
  {
    if (paramModel.isModelTypeSupported(XMLSchemaModel.TYPE)) {
      onSelectionModelChanged();
    }
  }
  
  private void onSelectionModelChanged() {}
  
  /**
   * Copies 13 display settings from the first view to the second.
   */
  private void copyEditorViewSettings(EditorView paramEditorView1, EditorView paramEditorView2)
  {
    paramEditorView2.setArcrole(paramEditorView1.getArcrole());
    paramEditorView2.setElementDeclView(paramEditorView1.getElementDeclView());
    paramEditorView2.setHideProhibitedLinks(paramEditorView1.isHideProhibitedLinks());
    paramEditorView2.setLabelRoleList(paramEditorView1.getLabelRoleList());
    paramEditorView2.setLanguage(paramEditorView1.getLanguage());
    paramEditorView2.setQNameView(paramEditorView1.getQNameView());
    paramEditorView2.setSortXLinkRoles(paramEditorView1.isSortXLinkRoles());
    paramEditorView2.setSortRootRelLinks(paramEditorView1.isSortRootRelLinks());
    paramEditorView2.setTotalLabelRole(paramEditorView1.getTotalLabelRole());
    paramEditorView2.setUseDefaultLabel(paramEditorView1.isUseDefaultLabel());
    paramEditorView2.setXLinkRole(paramEditorView1.getXLinkRole());
    paramEditorView2.setXLinkRoleViewType(paramEditorView1.getXLinkRoleViewType());
    paramEditorView2.setUseGNL(paramEditorView1.isUseGNL());
  }
  
  /**
   * Returns a new view, so panel changes do not touch the editors' own views. It copies the loaded
   * side's settings, or the host's when there is no second editor, and is left at construction
   * defaults when neither exists.
   */
  private EditorView createFirstEditorView()
  {
    EditorView localEditorView = new EditorView();
    if (this.firstEditorView != null) {
      copyEditorViewSettings(this.firstEditorView, localEditorView);
    } else if (this.secondEditorView != null) {
      copyEditorViewSettings(this.secondEditorView, localEditorView);
    }
    return localEditorView;
  }
  
  /**
   * Same as createFirstEditorView, preferring the host editor's view and falling back to the
   * loaded side's.
   */
  private EditorView createSecondEditorView()
  {
    EditorView localEditorView = new EditorView();
    if (this.secondEditorView != null) {
      copyEditorViewSettings(this.secondEditorView, localEditorView);
    } else if (this.firstEditorView != null) {
      copyEditorViewSettings(this.firstEditorView, localEditorView);
    }
    return localEditorView;
  }
  
  private TaxonomyEditability getEditorTaxonomyEditability()
  {
    return this.editorTaxonomyEditability;
  }
  
  private TaxonomyEditability getTaxonomyEditability2()
  {
    return this.taxonomyEditability;
  }
  
  private boolean isFirstUseRegexp()
  {
    return this.firstUseRegexp;
  }
  
  private boolean isSecondUseRegexp()
  {
    return this.secondUseRegexp;
  }
  
  /**
   * Taxonomy results take precedence; it returns null when neither result exists.
   */
  private XBRLRootDiffInfo getRootDiffInfo()
  {
    return this.taxonomySetDiffInfo != null ? this.taxonomySetDiffInfo : this.instanceDiffInfo;
  }
  
  /**
   * Chooses the panel by which result is active, so a taxonomy panel left from an earlier window
   * is not used while an instance result is active.
   */
  private DiffPanelBase getDiffPanelBase()
  {
    return this.taxonomySetDiffInfo != null ? this.taxonomyDiffPanel : (DiffPanelBase)this.instanceDiffPanel;
  }
  
  /**
   * Gives the panel fresh copies of both sides' views, mirrored when swapped, and sets label info
   * on the result in the same order. It does nothing while no panel is active.
   */
  private void refreshEditorViews()
  {
    XBRLRootDiffInfo localXBRLRootDiffInfo = getRootDiffInfo();
    DiffPanelBase localDiffPanelBase = getDiffPanelBase();
    if (localDiffPanelBase != null) {
      if (this.swapped)
      {
        localDiffPanelBase.setFirstEditorView(createSecondEditorView());
        localDiffPanelBase.setSecondEditorView(createFirstEditorView());
        DiffViewerUtils.setLabelInfo(localXBRLRootDiffInfo, this.secondEditorView, this.firstEditorView);
      }
      else
      {
        localDiffPanelBase.setFirstEditorView(createFirstEditorView());
        localDiffPanelBase.setSecondEditorView(createSecondEditorView());
        DiffViewerUtils.setLabelInfo(localXBRLRootDiffInfo, this.firstEditorView, this.secondEditorView);
      }
    }
  }
  
  /**
   * Gives the side showing the loaded document the second editor's editability and the other side
   * the host's. A swap exchanges them.
   */
  private void refreshEditability()
  {
    DiffPanelBase localDiffPanelBase = getDiffPanelBase();
    if (localDiffPanelBase == null) {
      return;
    }
    if (this.swapped)
    {
      localDiffPanelBase.setFirstTaxonomyEditability(getTaxonomyEditability2());
      localDiffPanelBase.setSecondTaxonomyEditability(getEditorTaxonomyEditability());
    }
    else
    {
      localDiffPanelBase.setFirstTaxonomyEditability(getEditorTaxonomyEditability());
      localDiffPanelBase.setSecondTaxonomyEditability(getTaxonomyEditability2());
    }
  }
  
  /**
   * Mirrors both regexp flags onto the active panel and the mapping panel, swapping them when the
   * sides are swapped. Each target that is absent is skipped.
   */
  private void refreshUseRegexp()
  {
    DiffPanelBase localDiffPanelBase = getDiffPanelBase();
    if (localDiffPanelBase != null) {
      if (this.swapped)
      {
        localDiffPanelBase.setFirstUseRegexp(isSecondUseRegexp());
        localDiffPanelBase.setSecondUseRegexp(isFirstUseRegexp());
      }
      else
      {
        localDiffPanelBase.setFirstUseRegexp(isFirstUseRegexp());
        localDiffPanelBase.setSecondUseRegexp(isSecondUseRegexp());
      }
    }
    if (this.diffMapPanel != null) {
      if (this.swapped)
      {
        this.diffMapPanel.setFirstUseRegexp(isSecondUseRegexp());
        this.diffMapPanel.setSecondUseRegexp(isFirstUseRegexp());
      }
      else
      {
        this.diffMapPanel.setFirstUseRegexp(isFirstUseRegexp());
        this.diffMapPanel.setSecondUseRegexp(isSecondUseRegexp());
      }
    }
  }
  
  private boolean isXmlSchemaValidationEnabled()
  {
    return TEUtils.isXMLSchemaValidationEnabled(this.editor);
  }
  
  /**
   * Falls back to 1, the HTML type in the report chooser, when no option model is registered.
   */
  private short getReportType()
  {
    DiffOptionModel localDiffOptionModel = (DiffOptionModel)this.editor.getOptionManager().getOptionModel(DiffOptionModel.TYPE);
    
    return localDiffOptionModel != null ? localDiffOptionModel.getReportType() : 1;
  }
  
  /**
   * Updates the stored default and notifies listeners only when the value actually changes.
   */
  private void setReportType(short paramShort)
  {
    DiffOptionModel localDiffOptionModel = (DiffOptionModel)this.editor.getOptionManager().getOptionModel(DiffOptionModel.TYPE);
    if ((localDiffOptionModel == null) || (localDiffOptionModel.getReportType() == paramShort)) {
      return;
    }
    localDiffOptionModel.setReportType(paramShort);
    
    this.editor.getModelEventManager().dispatchModelEvent(this, localDiffOptionModel, DiffOptionModel.OPTION_DIFF_CHANGED);
  }
  
  private boolean isProcInsAndExtTaxOnly()
  {
    DiffOptionModel localDiffOptionModel = (DiffOptionModel)this.editor.getOptionManager().getOptionModel(DiffOptionModel.TYPE);
    
    return localDiffOptionModel != null ? localDiffOptionModel.isProcInsAndExtTaxOnlyEnabled() : false;
  }
  
  /**
   * Installs a DefaultTargetDocumentResolver only when none is set and the flag is on, and removes
   * the resolver only when one is set and the flag is off. Repeated calls with the same flag
   * therefore keep the existing resolver. User options are re-embedded every time.
   */
  private void applyProcInsAndExtTaxOnly(boolean paramBoolean)
  {
    this.procInsAndExtTaxOnlyEnabled = paramBoolean;
    if ((this.mainDiffProcessor.getTargetDocumentResolver() == null) && (paramBoolean)) {
      this.mainDiffProcessor.setTargetDocumentResolver(new DefaultTargetDocumentResolver());
    } else if ((this.mainDiffProcessor.getTargetDocumentResolver() != null) && (!paramBoolean)) {
      this.mainDiffProcessor.setTargetDocumentResolver(null);
    }
    refreshUserOptions();
  }
  
  private void refreshUserOptions()
  {
    DiffViewerUtils.embedUserOptions(this.mainDiffProcessor, this.relativePeriodComparator, this.procInsAndExtTaxOnlyEnabled, CommonConstants.CONSORTIUM_FUNCTION_ENABLED);
  }
  
  /**
   * Each call builds a new support object for the editor with the "repository" name, so each
   * comparison gets its own entity resolver.
   */
  public URIMapSupport createURIMapSupport()
  {
    return new URIMapSupport(this.editor, "repository");
  }
  
  /**
   * Resolves diff_sort.cfg inside the platform config directory as an absolute path.
   */
  protected String getSortConfigFilename()
  {
    Platform localPlatform = this.editor.getParent();
    return new File(localPlatform.getConfigDirectoryPath(), "diff_sort.cfg").getAbsolutePath();
  }
  
  protected String getTargetClassConfigFilename()
  {
    Platform localPlatform = this.editor.getParent();
    return new File(localPlatform.getConfigDirectoryPath(), "diff_target_class.cfg").getAbsolutePath();
  }
  
  /**
   * A cancellation, direct or as the cause, gives one information dialog with its message. Any
   * other error gives two error dialogs: the exception message, then the resource message under
   * paramString.
   */
  public void processTaskError(Exception paramException, String paramString)
  {
    if ((!(paramException instanceof TaskCanceledException)) && (!(paramException.getCause() instanceof TaskCanceledException)))
    {
      showErrorDialog(paramException.getMessage());
      showErrorDialog(MessageCreator.createMessage(paramString));
    }
    else
    {
      showMessageDialog(paramException.getMessage());
    }
  }
  
  public void showMessageDialog(String paramString)
  {
    MessageDialog.showMessageDialog(this.editor.getComponent(), paramString, JOptionPane.INFORMATION_MESSAGE);
  }
  
  public void showErrorDialog(String paramString)
  {
    MessageDialog.showMessageDialog(this.editor.getComponent(), paramString, JOptionPane.ERROR_MESSAGE);
  }
  
  /**
   * Stores a taxonomy result and drops any instance result, which switches getRootDiffInfo and
   * getDiffPanelBase to the taxonomy side.
   */
  private void setTaxonomySetDiffInfo(TaxonomySetDiffInfo paramTaxonomySetDiffInfo)
  {
    this.taxonomySetDiffInfo = paramTaxonomySetDiffInfo;
    this.instanceDiffInfo = null;
  }
  
  private void setInstanceDiffInfo(InstanceDiffInfo paramInstanceDiffInfo)
  {
    this.instanceDiffInfo = paramInstanceDiffInfo;
    this.taxonomySetDiffInfo = null;
  }
  
  // Entry points used by the worker threads that load and compare documents
  static void invokeClearDiffProcessor(XBRLDiffViewerPlugin paramPlugin, XBRLDiffProcessor paramXBRLDiffProcessor)
  {
    paramPlugin.clearDiffProcessor(paramXBRLDiffProcessor);
  }
  
  static void invokeRefreshDiffProcessors(XBRLDiffViewerPlugin paramPlugin, boolean paramBoolean)
  {
    paramPlugin.refreshDiffProcessors(paramBoolean);
  }
  
  static void invokeSetTaxonomySetDiffInfo(XBRLDiffViewerPlugin paramPlugin, TaxonomySetDiffInfo paramTaxonomySetDiffInfo)
  {
    paramPlugin.setTaxonomySetDiffInfo(paramTaxonomySetDiffInfo);
  }
  
  static void invokeCopyRootDiffMaps(XBRLDiffViewerPlugin paramPlugin, XBRLRootDiffInfo paramXBRLRootDiffInfo, XBRLDiffProcessor paramXBRLDiffProcessor)
  {
    paramPlugin.copyRootDiffMaps(paramXBRLRootDiffInfo, paramXBRLDiffProcessor);
  }
  
  static void invokeSetInstanceDiffInfo(XBRLDiffViewerPlugin paramPlugin, InstanceDiffInfo paramInstanceDiffInfo)
  {
    paramPlugin.setInstanceDiffInfo(paramInstanceDiffInfo);
  }
  
  static void invokeCollectNamespaceAndRoleChanges(XBRLDiffViewerPlugin paramPlugin, Report[] paramArrayOfReport, ComparisonInfo paramComparisonInfo)
  {
    paramPlugin.collectNamespaceAndRoleChanges(paramArrayOfReport, paramComparisonInfo);
  }
  
  static void invokeRegisterElementDeclChanges(XBRLDiffViewerPlugin paramPlugin, Report[] paramArrayOfReport, XBRLDiffProcessor paramXBRLDiffProcessor)
  {
    paramPlugin.registerElementDeclChanges(paramArrayOfReport, paramXBRLDiffProcessor);
  }
  
  static void invokeCopyComparisonMaps(XBRLDiffViewerPlugin paramPlugin, ComparisonInfo paramComparisonInfo, XBRLDiffProcessor paramXBRLDiffProcessor)
  {
    paramPlugin.copyComparisonMaps(paramComparisonInfo, paramXBRLDiffProcessor);
  }
  
  static void invokeShowMappingDialog(XBRLDiffViewerPlugin paramPlugin, ComparisonInfo paramComparisonInfo)
  {
    paramPlugin.showMappingDialog(paramComparisonInfo);
  }
  
  /**
   * Forwards row selection changes in one table to the editor bound to that table.
   */
  private class MyListSelectionListener
    implements ListSelectionListener
  {
    private final DiffTablePanel panel;
    private final Editor editor;
    
    public MyListSelectionListener(DiffTablePanel paramDiffTablePanel, Editor paramEditor)
    {
      this.panel = paramDiffTablePanel;
      this.editor = paramEditor;
    }
    
    public void valueChanged(ListSelectionEvent paramListSelectionEvent)
    {
      XBRLDiffViewerPlugin.this.syncSelectedNode(this.panel, this.editor);
    }
  }
  
  /**
   * Listens on the second editor and updates the loaded-side fields: the loaded document, view,
   * editability and regexp flag. The view, editability and regexp branches refresh the panel right
   * away.
   */
  private class MyModelEventListener
    implements ModelEventListener
  {
    public MyModelEventListener() {}
    
    public void eventOccurred(Object paramObject, Model paramModel, ModelEventType paramModelEventType)
    {
      if (paramModelEventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED))
      {
        InstanceModel localInstanceModel = (InstanceModel)paramModel;
        XBRLDiffViewerPlugin.this.loadedInstance = localInstanceModel.getInstance();
      }
      else if (paramModelEventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED))
      {
        TaxonomySetModel localTaxonomySetModel = (TaxonomySetModel)paramModel;
        XBRLDiffViewerPlugin.this.loadedTaxonomySet = localTaxonomySetModel.getTaxonomySet();
      }
      else if (paramModelEventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED))
      {
        EditorViewModel localEditorViewModel = (EditorViewModel)paramModel;
        XBRLDiffViewerPlugin.this.firstEditorView = localEditorViewModel.getEditorView();
        XBRLDiffViewerPlugin.this.refreshEditorViews();
      }
      else if (paramModelEventType.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED))
      {
        TaxonomyEditabilityModel localTaxonomyEditabilityModel = (TaxonomyEditabilityModel)paramModel;
        XBRLDiffViewerPlugin.this.editorTaxonomyEditability = localTaxonomyEditabilityModel.getTaxonomyEditability();
        XBRLDiffViewerPlugin.this.onSelectionModelChanged();
        XBRLDiffViewerPlugin.this.refreshEditability();
      }
      else if (paramModel.isModelTypeSupported(FindOptionModel.TYPE))
      {
        FindOptionModel localFindOptionModel = (FindOptionModel)paramModel;
        XBRLDiffViewerPlugin.this.firstUseRegexp = localFindOptionModel.isUseRegexp();
        if (XBRLDiffViewerPlugin.this.editor == null) {
          XBRLDiffViewerPlugin.this.secondUseRegexp = localFindOptionModel.isUseRegexp();
        }
        XBRLDiffViewerPlugin.this.refreshUseRegexp();
      }
    }
  }
  
  /**
   * Also syncs on column selection changes, so selecting a cell in another column re-sends the
   * row's model. The other column events are ignored.
   */
  private class MyTableColumnModelListener
    implements TableColumnModelListener
  {
    private final DiffTablePanel panel;
    
    private final Editor editor;
    
    public MyTableColumnModelListener(DiffTablePanel paramDiffTablePanel, Editor paramEditor)
    {
      this.panel = paramDiffTablePanel;
      this.editor = paramEditor;
    }
    
    public void columnAdded(TableColumnModelEvent paramTableColumnModelEvent) {}
    
    public void columnMarginChanged(ChangeEvent paramChangeEvent) {}
    
    public void columnMoved(TableColumnModelEvent paramTableColumnModelEvent) {}
    
    public void columnRemoved(TableColumnModelEvent paramTableColumnModelEvent) {}
    
    public void columnSelectionChanged(ListSelectionEvent paramListSelectionEvent)
    {
      XBRLDiffViewerPlugin.this.syncSelectedNode(this.panel, this.editor);
    }
  }
  
  /**
   * Reset to false by every entry point that starts a new comparison or mapping thread.
   */
  boolean diffInProgress;
  
  /**
   * Exposes merging under the TaxonomyMergeFunction type and forwards property settings to the
   * plugin.
   */
  private class TaxonomyMergeFunctionImpl
    implements TaxonomyMergeFunction, FunctionProvider
  {
    private TaxonomyMergeFunctionImpl() {}
    
    public void setProperty(String paramString, Object paramObject)
    {
      XBRLDiffViewerPlugin.this.setProperty(paramString, paramObject);
    }
    
    public void mergeTaxonomySet(TaxonomySet paramTaxonomySet1, TaxonomySet paramTaxonomySet2)
    {
      XBRLDiffViewerPlugin.this.mapTaxonomySets(paramTaxonomySet1, paramTaxonomySet2);
    }
    
    /**
     * File-based merge; it always runs the manual, confirmed merge path.
     */
    public void mergeTaxonomySet(String paramString1, String paramString2)
    {
      XBRLDiffViewerPlugin.this.mergeTaxonomyFiles(paramString1, paramString2);
    }
    
    /**
     * Returns this provider only for its own function type and null otherwise.
     */
    public Object getFunction(FunctionType paramFunctionType)
    {
      return isFunctionTypeSupported(paramFunctionType) ? this : null;
    }
    
    public boolean isFunctionTypeSupported(FunctionType paramFunctionType)
    {
      return paramFunctionType == TaxonomyMergeFunction.TYPE;
    }
  }
  
  /**
   * Exposes mapping under the XBRLMappingFunction type. Callers set "continuous" and
   * "versioningReports" through setProperty before calling showTaxonomyMapping.
   */
  private class XBRLMappingFunctionImpl
    implements XBRLMappingFunction, FunctionProvider
  {
    private XBRLMappingFunctionImpl() {}
    
    public void setProperty(String paramString, Object paramObject)
    {
      XBRLDiffViewerPlugin.this.setProperty(paramString, paramObject);
    }
    
    /**
     * Starts interactive mapping for two loaded taxonomy sets.
     */
    public void showTaxonomyMapping(TaxonomySet paramTaxonomySet1, TaxonomySet paramTaxonomySet2)
    {
      XBRLDiffViewerPlugin.this.startTaxonomyMapping(paramTaxonomySet1, paramTaxonomySet2);
    }
    
    public void showTaxonomyMapping(String paramString1, String paramString2)
    {
      XBRLDiffViewerPlugin.this.mapTaxonomyFiles(paramString1, paramString2);
    }
    
    public void showInstanceMapping(Instance paramInstance1, Instance paramInstance2)
    {
      XBRLDiffViewerPlugin.this.mapInstances(paramInstance1, paramInstance2);
    }
    
    public void showInstanceMapping(String paramString1, String paramString2)
    {
      XBRLDiffViewerPlugin.this.mapInstanceFiles(paramString1, paramString2);
    }
    
    public Object getFunction(FunctionType paramFunctionType)
    {
      return isFunctionTypeSupported(paramFunctionType) ? this : null;
    }
    
    public boolean isFunctionTypeSupported(FunctionType paramFunctionType)
    {
      return paramFunctionType == XBRLMappingFunction.TYPE;
    }
  }
  
  /**
   * Exposes show and report for taxonomies and instances under the XBRLDiffFunction type. Each
   * method forwards to the plugin method with the same name, and the report variants ignore an
   * empty output path.
   */
  private class XBRLDiffFunctionImpl
    implements XBRLDiffFunction, FunctionProvider
  {
    private XBRLDiffFunctionImpl() {}
    
    /**
     * Lets callers set the merge type and other keys before calling a show method.
     * createTaxonomyDiffPanel and createInstanceDiffPanel read the merge type when the window is
     * built.
     */
    public void setProperty(String paramString, Object paramObject)
    {
      XBRLDiffViewerPlugin.this.setProperty(paramString, paramObject);
    }
    
    public void showTaxonomyDiff(TaxonomySet paramTaxonomySet1, TaxonomySet paramTaxonomySet2)
    {
      XBRLDiffViewerPlugin.this.showTaxonomyDiff(paramTaxonomySet1, paramTaxonomySet2);
    }
    
    public void reportTaxonomyDiff(TaxonomySet paramTaxonomySet1, TaxonomySet paramTaxonomySet2, String paramString)
    {
      XBRLDiffViewerPlugin.this.reportTaxonomyDiff(paramTaxonomySet1, paramTaxonomySet2, paramString);
    }
    
    public void showTaxonomyDiff(String paramString1, String paramString2)
    {
      XBRLDiffViewerPlugin.this.showTaxonomyDiff(paramString1, paramString2);
    }
    
    public void reportTaxonomyDiff(String paramString1, String paramString2, String paramString3)
    {
      XBRLDiffViewerPlugin.this.reportTaxonomyDiff(paramString1, paramString2, paramString3);
    }
    
    public void showInstanceDiff(Instance paramInstance1, Instance paramInstance2)
    {
      XBRLDiffViewerPlugin.this.showInstanceDiff(paramInstance1, paramInstance2);
    }
    
    public void reportInstanceDiff(Instance paramInstance1, Instance paramInstance2, String paramString)
    {
      XBRLDiffViewerPlugin.this.reportInstanceDiff(paramInstance1, paramInstance2, paramString);
    }
    
    public void showInstanceDiff(String paramString1, String paramString2)
    {
      XBRLDiffViewerPlugin.this.showInstanceDiff(paramString1, paramString2);
    }
    
    public void reportInstanceDiff(String paramString1, String paramString2, String paramString3)
    {
      XBRLDiffViewerPlugin.this.reportInstanceDiff(paramString1, paramString2, paramString3);
    }
    
    public Object getFunction(FunctionType paramFunctionType)
    {
      return isFunctionTypeSupported(paramFunctionType) ? this : null;
    }
    
    public boolean isFunctionTypeSupported(FunctionType paramFunctionType)
    {
      return paramFunctionType == XBRLDiffFunction.TYPE;
    }
  }
}
