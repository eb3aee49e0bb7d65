/*
 * Hosts a Swing editor for one XBRL taxonomy set and wires its menus, toolbar, panes, layout,
 * command listener, extension point and function providers in init. The loaded set lives in
 * m_taxSetModel, and m_editabilityModel records which schemas and linkbases may be edited and
 * which are target schemas. Each open, append, save, import, export, serialize and validate action
 * checks for a loaded set, builds a task, then passes it with its context to a helper object and
 * calls start on that object. The package-private taxonomyLoaded and taxonomyImported install a
 * set, clear undo history and dispatch model events. Unsaved state combines m_changedAfterSaved
 * with a net command count, and an auto-save timer and locked temporary files support keeping and
 * restoring work.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.framework.common.AbstractEditor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandListener;
import com.belnonex.xml.xbrl.framework.common.conf.SimpleEditorOpenHistory;
import com.belnonex.xml.xbrl.framework.common.file.EditorFileSelectionPanel;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroupManager;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.standard.HelpMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ReportMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ValidationMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.VersionInfoMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.EditorExtensionPoint;
import com.belnonex.xml.xbrl.swing.auth.GUIAuthenticator;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.VersionDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.FileSummaryFileChooserAccessory;
import com.belnonex.xml.xbrl.swing.file.filter.TaxonomyFileFilter;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.file.XMLSchemaSummaryPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.GLTaxonomySystemIdPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.TaxonomySettingEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.TaxonomySystemIdPanel;
import com.belnonex.xml.xbrl.taxeditor2.csv.CSVExportDialogPane;
import com.belnonex.xml.xbrl.taxeditor2.csv.CSVExporter;
import com.belnonex.xml.xbrl.taxeditor2.csv.CSVImportDialogPane;
import com.belnonex.xml.xbrl.taxeditor2.csv.CSVImporter;
import com.belnonex.xml.xbrl.taxeditor2.csv.TECSVTool;
import com.belnonex.xml.xbrl.taxeditor2.function.ChildUserLinkResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.PropertyFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.RemoveLinkbaseFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.RemoveSchemaFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.RemoveSchemaLinkbaseFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.SaveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.UserLinkNameResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.impl.ChildUserLinkResolveFunctionImpl;
import com.belnonex.xml.xbrl.taxeditor2.function.impl.RoleResolveFunctionImpl;
import com.belnonex.xml.xbrl.taxeditor2.function.impl.UserLinkNameResolveFunctionImpl;
import com.belnonex.xml.xbrl.taxeditor2.menu.ExportCSVMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.ImportCSVMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.ImportTaxonomyMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SaveAsMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SaveMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.StoreMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SystemIdMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.ValidateMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.AutoCompleteManagerModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FileOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ArcroleTypeListEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.CalculationLinkEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.ContentModelEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.DTSEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.DefinitionLinkEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.EditorViewEditorCore;
import com.belnonex.xml.xbrl.taxeditor2.pane.ElementDeclEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.ElementDeclListEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.ElementDeclListTableEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.ElementFinderPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.LabelLinkEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.LinkToolCore;
import com.belnonex.xml.xbrl.taxeditor2.pane.OperationCheckerCore;
import com.belnonex.xml.xbrl.taxeditor2.pane.PresentationLinkEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.ReferenceLinkEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.RelationLinkFinderPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.RoleTypeListEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.StatusEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.TaskListPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.TaxonomyEditabilityEditorCore;
import com.belnonex.xml.xbrl.taxeditor2.pane.UserRelationLinkEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.WebBrowserPane;
import com.belnonex.xml.xbrl.taxeditor2.panel.SchemaAndLinkbasePanel;
import com.belnonex.xml.xbrl.taxeditor2.prefix.PrefixMapEditorCore;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.slocation.SchemaLocationEditorCore;
import com.belnonex.xml.xbrl.taxeditor2.task.ExportCSVTask;
import com.belnonex.xml.xbrl.taxeditor2.task.ImportCSVTask;
import com.belnonex.xml.xbrl.taxeditor2.task.ValidateUserLinkTask;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.taxeditor2.util.GUIUtil;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.taxeditor2.util.XBRLConstants;
import com.belnonex.xml.xbrl.util.OutputSetting;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.openhistory.SingleFileOpenHistory;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.BackupUtils;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.task.AppendTaxonomyTask;
import com.belnonex.xml.xbrl.util.xwand.task.DeserializeTaxonomyTask;
import com.belnonex.xml.xbrl.util.xwand.task.ImportTaxonomyTask;
import com.belnonex.xml.xbrl.util.xwand.task.KeepTaxonomyTask;
import com.belnonex.xml.xbrl.util.xwand.task.LoadTaxonomyTask;
import com.belnonex.xml.xbrl.util.xwand.task.RemoveDocRefTaskBase;
import com.belnonex.xml.xbrl.util.xwand.task.RemoveLinkbaseRefTask;
import com.belnonex.xml.xbrl.util.xwand.task.RemoveSchemaLinkbaseRefTask;
import com.belnonex.xml.xbrl.util.xwand.task.RemoveSchemaRefTask;
import com.belnonex.xml.xbrl.util.xwand.task.RepairTaxonomyTask;
import com.belnonex.xml.xbrl.util.xwand.task.SaveAllTaxonomiesTask;
import com.belnonex.xml.xbrl.util.xwand.task.SaveTaxonomyTask;
import com.belnonex.xml.xbrl.util.xwand.task.SaveXBRLDocumentTask;
import com.belnonex.xml.xbrl.util.xwand.task.SerializeTaxonomyTask;
import com.belnonex.xml.xbrl.util.xwand.task.ValidateTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.Authenticator;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Also listens for model events from other components, so option changes, editability changes and
 * taxonomy loads made elsewhere reach this editor through eventOccurred.
 */
public class TaxonomyEditor
  extends AbstractEditor
  implements ModelEventListener
{
  /**
   * Returned by getId and written into each SimpleEditorOpenHistory, so a stored history entry
   * names this editor type.
   */
  public static final String ID                  = "editor.taxeditor";
  /**
   * Resolved from the resource bundle in the static block. It starts every display name and
   * appears in the version dialog and the open history entry.
   */
  public static final String NAME;

  public static final String TMP_FILE_PREFIX     = "tmp";
  public static final String TMP_FILE_SUFFIX     = "stx";
  /**
   * The shared serialize and deserialize file, "tmp.stx", under the config directory. The
   * per-instance keep file from getTmpFileName puts the hash code between prefix and suffix, so
   * the two never collide.
   */
  public static final String TMP_FILE_NAME       = TMP_FILE_PREFIX + "." + TMP_FILE_SUFFIX;
  /**
   * Log files are named prefix, current milliseconds, dot, suffix, as built in getLogFilePath.
   */
  public static final String LOG_FILE_PREFIX     = "taxeditor";
  public static final String LOG_FILE_SUFFIX     = "log";
  /**
   * Subdirectory name under the config directory. It is passed to every URIMapSupport and used by
   * getCacheDirPath.
   */
  public static final String CACHE_DIR           = "repository";

  /**
   * Read once at class load from the JVM property gl-mode. Only the exact, case-sensitive value
   * "yes" turns it on. When on, save, save-as and the property dialog take the all-edit path,
   * whatever the edit-all option says.
   */
  public static final boolean GL_MODE_ENABLED;
  /**
   * Read once from the append-mode property. It only decides whether the two append items are
   * attached to the File menu.
   */
  public static final boolean APPEND_TAXONOMY_ENABLED;

  static
  {
    // The bundle must be registered before createMessage on the next line, or NAME would not
    // resolve against the editor's keys.
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    NAME = MessageCreator.createMessage("taxeditor.label.editorTitle");

    // equals is called on the literal, so an unset property (null) just gives false.
    GL_MODE_ENABLED       = "yes".equals(System.getProperty("gl-mode"));

    APPEND_TAXONOMY_ENABLED = "yes".equals(System.getProperty("append-mode"));
  }

  /**
   * Holds the current taxonomy set. A null set means nothing is loaded, and most actions return
   * early on it.
   */
  protected TaxonomySetModel        m_taxSetModel;
  /**
   * Records which documents are editable and which schemas are targets. getFirstTargetSchema reads
   * it, and updateTaxonomyEditability may share its TaxonomyEditability object with other
   * components through an editor property.
   */
  protected TaxonomyEditabilityModel
                                    m_editabilityModel;

  /**
   * Dialog panel for the single-file property and save-as path in setSystemIdsDefault.
   */
  protected TaxonomySystemIdPanel   m_taxSysIdPanel;
  /**
   * Dialog panel for the all-edit and GL path in editTaxonomyEditabilityForAllEdit. It also gets
   * the taxonomy set on every load or import.
   */
  protected TaxonomySettingEditPanel
                                    m_taxSysIdPanelForAllEdit;

  /**
   * Set for a freshly created or newly loaded template set. While true, the next save first runs
   * the system id dialog as a save-as; it is cleared once that dialog is accepted.
   */
  boolean                                newFlag;
  /**
   * Explicit unsaved flag, set by system id edits and imports. isChangedAfterSaved also treats a
   * non-zero command count as unsaved.
   */
  private boolean                   m_changedAfterSaved = false;
  /**
   * System id for the open history. saveOpenHistory writes no default entry while it is null.
   */
  String                            m_hsSysId = null;

  /**
   * Current auto-save task. fileOptionChanged replaces it and dispose cancels it.
   */
  private TimerTask                 m_timerTask;

  /**
   * Lock on the shared temp file, held through m_tmpFileInputStream. lockTmpFileLock sets both and
   * releaseTmpFileLock clears both together.
   */
  private FileLock                  m_tmpFileLock;
  private FileInputStream           m_tmpFileInputStream;

  /**
   * Kept so fileOptionChanged can relabel it by mode and dispose can detach its executor.
   */
  private DefaultMenuItemInfo       saveMenuItem;
  /**
   * At most one extension, set through TaxonomyEditorExtensionPoint. A null value means the
   * default behaviour is used at every hook.
   */
  TaxonomyEditorExtension            extension;

  /**
   * The console, presentation and user-link panes are kept because fileOptionChanged manages the
   * console log writer and whether the user-link pane sits in the perspective.
   */
  private ConsoleEditorPane         m_consolePane;
  private TaxonomyEditorPerspective m_perspective;
  private PresentationLinkEditorPane
                                    m_presEditor;
  private UserRelationLinkEditorPane
                                    m_userEditor;

  /**
   * Net commands since the last clean point: plus one per execute or redo, minus one per undo.
   * Zero means the history is back at the saved state. setChangedAfterSaved(false) resets it.
   */
  private int                       m_commandCount = 0;

  // cached DerivedType class, loaded on first use
  static Class                      derivedTypeClass;

  public String getId()
  {
    return ID;
  }

  /**
   * Returns a fresh editor with no models or panes. Its fields are created only when init runs.
   */
  public EditorCore newInstance()
  {
    return new TaxonomyEditor();
  }

  /**
   * Cancels the auto-save task first so keepEditor cannot fire during teardown. It then releases
   * the temp lock before releaseEditor deletes this instance's keep file, and only then lets the
   * base class dispose.
   */
  public void dispose()
  {
    if (m_timerTask != null)
    {
      m_timerTask.cancel();
      m_timerTask = null;
    }

    releaseTmpFileLock();
    releaseEditor();
    super.dispose();
    // Detaching the executor drops the menu item's reference to this editor through the executor
    // created in init.
    saveMenuItem.setMenuExecutor(null);
    saveMenuItem = null;

    m_taxSetModel = null;
    m_editabilityModel = null;
    m_taxSysIdPanel = null;
    m_taxSysIdPanelForAllEdit = null;

    m_hsSysId = null;

    // Closes the log file writer that fileOptionChanged may have opened. A failure to close is
    // ignored because the editor is going away.
    Writer writer = m_consolePane.getWriter();
    if (writer != null)
    {
      try
      {
        writer.close();
      }
      catch (IOException ex)
      {
        // ignore
      }
    }
    m_consolePane = null;
  }

  /**
   * Order matters: models first, then the id panels that need the editability, then menus, panes
   * and layout. fileOptionChanged runs last among these because it uses saveMenuItem, the console
   * pane, the perspective and the user-link pane built here.
   */
  public void init()
  {
    setDisplayName(NAME);
    m_taxSetModel = new TaxonomySetModel();
    // Either adopts the editability from an existing shared model property or creates and
    // publishes one. It must run before the next line reads the model.
    updateTaxonomyEditability();
    TaxonomyEditability editability = m_editabilityModel.getTaxonomyEditability();
    JFrame parent = (JFrame) SwingUtilities.getRoot(getComponent());
    m_taxSysIdPanel = new TaxonomySystemIdPanel();
    m_taxSysIdPanel.setTaxonomyEditability(editability);
    m_taxSysIdPanelForAllEdit = new TaxonomySettingEditPanel(parent);
    m_taxSysIdPanelForAllEdit.setTaxonomyEditability(editability);
    // The auto-complete model is shared through an editor property. A new one is created only when
    // none is set yet, so an existing manager is reused.
    if (getProperty(AutoCompleteManagerModel.TYPE) == null)
    {
      AutoCompleteManagerModel model = new AutoCompleteManagerModel(new AutoCompleteManager());
      setProperty(AutoCompleteManagerModel.TYPE, model);
    }

    DefaultMenuProvider menuProvider = new DefaultMenuProvider();

    DefaultMenuInfo fileMenu = new FileMenuInfo();
    // The Save, Save As, Store and System Id items are attached to this second menu.
    DefaultMenuInfo editMenu = new FileMenuInfo();
    DefaultMenuInfo toolMenu = new ToolMenuInfo();
    menuProvider.addMenu(fileMenu);
    menuProvider.addMenu(editMenu);
    menuProvider.addMenu(toolMenu);

    DefaultMenuInfo validationMenu = new ValidationMenuInfo();
    ReportMenuInfo reportMenu = new ReportMenuInfo();
    toolMenu.addChild(validationMenu);
    toolMenu.addChild(reportMenu);

    // Both append items are always built and wired, but they reach the File menu only when append
    // mode is on. Their labels are literals, not resource keys.
    DefaultMenuItemInfo appendTaxonomy = new DefaultMenuItemInfo("appendTaxonomy");
    if (APPEND_TAXONOMY_ENABLED)
    {
      fileMenu.addChild(appendTaxonomy);
    }
    appendTaxonomy.setEnabled(true);
    appendTaxonomy.setMenuString("Append Taxonomy");
    appendTaxonomy.setMenuIcon(Icons.SCHEMA_ICON);
    appendTaxonomy.setMenuExecutor(new MenuExecutor()
    {
      public void execute(MenuItemInfo menuItem)
      {
        // Appends a chosen taxonomy with neither the XBRL-base nor the clone-base option.
        appendTaxonomy(false, false);
      }
    });

    DefaultMenuItemInfo appendTaxonomy2 = new DefaultMenuItemInfo("appendTaxonomy(cloneBase)");
    if (APPEND_TAXONOMY_ENABLED)
    {
      fileMenu.addChild(appendTaxonomy2);
    }
    appendTaxonomy2.setEnabled(true);
    appendTaxonomy2.setMenuString("Append Taxonomy (cloneBase)");
    appendTaxonomy2.setMenuIcon(Icons.SCHEMA_ICON);
    appendTaxonomy2.setMenuExecutor(new MenuExecutor()
    {
      public void execute(MenuItemInfo menuItem)
      {
        // Same as the first append item but with clone-base on, which appendTaxonomy_sub passes to
        // AppendTaxonomyTask.
        appendTaxonomy(false, true);
      }
    });

    DefaultMenuItemInfo importTaxonomy = new ImportTaxonomyMenuItemInfo();
    fileMenu.addChild(importTaxonomy);
    importTaxonomy.setMenuExecutor(new MenuExecutor()
    {
      public void execute(MenuItemInfo menuItem)
      {
        importTaxonomy();
      }
    });

    DefaultMenuItemInfo importCSV = new ImportCSVMenuItemInfo();
    fileMenu.addChild(importCSV);
    importCSV.setMenuExecutor(new MenuExecutor()
    {
      public void execute(MenuItemInfo menuItem)
      {
        importCSV();
      }
    });

    DefaultMenuItemInfo exportCSV = new ExportCSVMenuItemInfo();
    fileMenu.addChild(exportCSV);
    exportCSV.setMenuExecutor(new MenuExecutor()
    {
      public void execute(MenuItemInfo menuItem)
      {
        exportCSV();
      }
    });

    saveMenuItem = new SaveMenuItemInfo();
    editMenu.addChild(saveMenuItem);
    saveMenuItem.setMenuExecutor(new MenuExecutor()
    {
      public void execute(MenuItemInfo menuItem)
      {
        // menuSave picks between saving every editable document and saving the single target
        // schema.
        menuSave();
      }
    });

    DefaultMenuItemInfo saveAs = new SaveAsMenuItemInfo();
    editMenu.addChild(saveAs);
    saveAs.setMenuExecutor(new MenuExecutor()
    {
      public void execute(MenuItemInfo menuItem)
      {
        menuSaveAs();
      }
    });

    DefaultMenuItemInfo storeMenuItem = new StoreMenuItemInfo();
    editMenu.addChild(storeMenuItem);
    storeMenuItem.setMenuExecutor(new MenuExecutor()
    {
      public void execute(MenuItemInfo menuItem)
      {
        // Store writes to the shared temp file from getTmpFilePath, not the per-instance keep file
        // used by auto-save.
        serializeTaxonomy();
      }
    });

    DefaultMenuItemInfo systemIdItem = new SystemIdMenuItemInfo();
    editMenu.addChild(systemIdItem);
    systemIdItem.setMenuExecutor(new MenuExecutor()
    {
      public void execute(MenuItemInfo menuItem)
      {
        // Opens the system id dialog in property mode (not save-as) through setSystemIds().
        menuProperty();
      }
    });

    DefaultMenuItemInfo validateItem = new ValidateMenuItemInfo();
    validationMenu.addChild(validateItem);
    validateItem.setMenuExecutor(new MenuExecutor()
    {
      public void execute(MenuItemInfo menuItem)
      {
        validateTaxonomy();
      }
    });

    HelpMenuInfo helpMenu = new HelpMenuInfo();
    menuProvider.addMenu(helpMenu);

    VersionInfoMenuItemInfo versionInfoItem = new VersionInfoMenuItemInfo();
    helpMenu.addChild(versionInfoItem);
    versionInfoItem.setMenuExecutor(new MenuExecutor()
    {
      public void execute(MenuItemInfo menuItem)
      {
        // Builds the version dialog from the window root and centres it before showing.
        VersionDialog dialog = new ToolVersionDialog((Frame) getRootWindow());
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
      }
    });

    getMenuManager().addMenuProvider(menuProvider);

    ToolBarGroupManager toolBarManager = getToolBarGroupManager();
    DefaultToolBarGroup fileTbGroup = new FileToolBarGroup();
    // The toolbar takes the same item objects that were added to the menus, so one executor serves
    // both entry points.
    fileTbGroup.addMenuItem(saveMenuItem);
    fileTbGroup.addMenuItem(saveAs);
    fileTbGroup.addMenuItem(importTaxonomy);
    fileTbGroup.addMenuItem(validateItem);
    toolBarManager.addToolBarGroup(fileTbGroup);

    EditorViewEditorCore editorViewPane = new EditorViewEditorCore();
    addPane(editorViewPane);
    // The XLink role view is switched on after the pane has been added.
    editorViewPane.setXLinkRoleViewEnabled(true);
    addPane(new OperationCheckerCore());
    addPane(new TaxonomyEditabilityEditorCore());
    addPane(new PrefixMapEditorCore());
    addPane(new SchemaLocationEditorCore());

    DTSEditorPane dtsEditorPane = new DTSEditorPane();
    addPane(dtsEditorPane);

    ElementDeclListEditorPane eleDeclListPane = new ElementDeclListEditorPane();
    addPane(eleDeclListPane);
    ElementDeclEditorPane eleDeclPane = new ElementDeclEditorPane();
    addPane(eleDeclPane);
    RoleTypeListEditorPane roleTypeListPane = new RoleTypeListEditorPane();
    addPane(roleTypeListPane);
    ArcroleTypeListEditorPane arcroleTypeListPane = new ArcroleTypeListEditorPane();
    addPane(arcroleTypeListPane);
    ContentModelEditorPane contentModelPane = new ContentModelEditorPane();
    addPane(contentModelPane);
    ElementDeclListTableEditorPane eleDeclTablePane = new ElementDeclListTableEditorPane();
    addPane(eleDeclTablePane);

    addPane(new LinkToolCore());
    m_presEditor = new PresentationLinkEditorPane();
    addPane(m_presEditor);
    CalculationLinkEditorPane calEditor = new CalculationLinkEditorPane();
    addPane(calEditor);
    DefinitionLinkEditorPane defEditor = new DefinitionLinkEditorPane();
    addPane(defEditor);
    LabelLinkEditorPane labEditor = new LabelLinkEditorPane();
    addPane(labEditor);
    ReferenceLinkEditorPane refEditor = new ReferenceLinkEditorPane();
    addPane(refEditor);
    m_userEditor= new UserRelationLinkEditorPane();
    addPane(m_userEditor);

    m_consolePane = new ConsoleEditorPane();
    addPane(m_consolePane);

    TaskListPane taskListPane = new TaskListPane();
    addPane(taskListPane);

    addPane(new StatusEditorPane());
    addPane(new ElementFinderPane());
    addPane(new RelationLinkFinderPane());
    addPane(new WebBrowserPane());

    // Each later addPane call names, as its first argument, a pane that was already placed, so
    // these calls must keep this order.
    m_perspective = new TaxonomyEditorPerspective();
    addPerspective(m_perspective);
    m_perspective.addPane(dtsEditorPane);
    m_perspective.addPane(dtsEditorPane, 5, eleDeclListPane, 2.0f);
    m_perspective.addPane(eleDeclListPane, 4, eleDeclPane, 0.5f);
    m_perspective.addPane(eleDeclListPane, 3, m_presEditor, 2.0f);
    m_perspective.addPane(m_presEditor, 5, defEditor);
    m_perspective.addPane(m_presEditor, 5, calEditor);
    m_perspective.addPane(m_presEditor, 5, labEditor);
    m_perspective.addPane(m_presEditor, 5, refEditor);
    // The user-link pane joins the layout only while that option is on. fileOptionChanged adds or
    // removes it later as the option changes.
    if (isFileEditUserLinkEnabled())
    {
      m_perspective.addPane(m_presEditor, 5, m_userEditor);
    }
    m_perspective.addPane(m_presEditor, 5, contentModelPane);
    m_perspective.addPane(m_presEditor, 5, roleTypeListPane);
    m_perspective.addPane(m_presEditor, 5, arcroleTypeListPane);
    m_perspective.addPane(m_presEditor, 5, eleDeclTablePane);
    m_perspective.addPane(m_presEditor, 4, m_consolePane, 0.25f);
    m_perspective.addPane(m_consolePane, 5, taskListPane);

    // Selections are made before setCurrentLayoutAsDefault so the stored default layout includes
    // them.
    m_perspective.setSelected(true);
    eleDeclListPane.setSelected(true);
    eleDeclPane.setSelected(true);
    m_presEditor.setSelected(true);
    m_consolePane.setSelected(true);
    m_perspective.setCurrentLayoutAsDefault();

    // Applies the current file options once at start: auto-save timer, log writer, save label and
    // user-link pane.
    fileOptionChanged();

    // Registers for model events. eventOccurred ignores events whose source is this editor, so its
    // own dispatches do not loop back.
    getModelEventManager().addModelEventListener(this);

    // Keeps m_commandCount in step with the command history so isChangedAfterSaved can tell when
    // undo returns to the saved state.
    addCommandListener(new CommandListener()
    {
      public void commandExecuted(Command cmd)
      {
        m_commandCount++;
        check();
      }

      public void commandRedone(Command cmd)
      {
        m_commandCount++;
        check();
      }

      public void commandUndone(Command cmd)
      {
        m_commandCount--;
        check();
      }

      // Refreshes the title only near zero. For example, execute from 0 to 1 adds " (*)"; a second
      // execute to 2 skips the refresh because the title is already marked; undo from 1 to 0
      // refreshes again and drops the mark unless m_changedAfterSaved is set.
      private void check()
      {
        if (m_commandCount >= -1 && m_commandCount <= 1)
        {
          updateDisplayName();
        }
      }
    });

    // Lets a TaxonomyEditorExtension attach; the extension point stores it in the extension field.
    addExtensionPoint(new TaxonomyEditorExtensionPoint());

    // Publishes save, property and three removal operations through the function manager. Other
    // components find them by function type.
    getFunctionManager().addFunctionProvider(new SaveFunctionImpl());
    getFunctionManager().addFunctionProvider(new PropertyFunctionImpl());
    getFunctionManager().addFunctionProvider(new RemoveLinkbaseFunctionImpl());
    getFunctionManager().addFunctionProvider(new RemoveSchemaFunctionImpl());
    getFunctionManager().addFunctionProvider(new RemoveSchemaLinkbaseFunctionImpl());
  }

  /**
   * In GL or all-edit mode, saves every editable document without save-as. Otherwise it saves the
   * first target schema.
   */
  protected void menuSave()
  {
    if (GL_MODE_ENABLED || isFileEditAllEnabled())
    {
      saveAllTaxonomies(false, true);
    }
    else
    {
      saveTaxonomy(false);
    }
  }

  /**
   * Same split as menuSave but in save-as mode, so the system id dialog always opens first.
   */
  protected void menuSaveAs()
  {
    if (GL_MODE_ENABLED || isFileEditAllEnabled())
    {
      saveAllTaxonomies(true, true);
    }
    else
    {
      saveTaxonomy(true);
    }
  }

  protected void menuProperty()
  {
    setSystemIds();
  }

  protected boolean setSystemIds()
  {
    return setSystemIds(false);
  }

  /**
   * Routes the system id dialog by mode: all-edit or GL mode uses the whole-set panel, and
   * otherwise only the given or first target schema is edited.
   */
  protected boolean setSystemIds(boolean isSaveAs)
  {
    if (GL_MODE_ENABLED || isFileEditAllEnabled())
    {
      return setSystemIdsForAllEdit(isSaveAs);
    }
    else
    {
      return setSystemIdsForSingleEdit(isSaveAs);
    }
  }

  protected boolean setSystemIdsForSingleEdit()
  {
    return setSystemIdsForSingleEdit(false);
  }

  protected boolean setSystemIdsForSingleEdit(boolean isSaveAs)
  {
    return setSystemIdsForFS(null, isSaveAs);
  }

  protected boolean setSystemIdsForFS(XMLSchema targetSchema)
  {
    return setSystemIdsForFS(targetSchema, false);
  }

  /**
   * Returns false when no set is loaded, no target schema exists, the dialog is cancelled or the
   * extension declines. On success it refreshes the title, dispatches information, namespace and
   * editability events, and marks the editor unsaved.
   */
  protected boolean setSystemIdsForFS(XMLSchema targetSchema, boolean isSaveAs)
  {
    TaxonomySet taxSet = m_taxSetModel.getTaxonomySet();
    if (taxSet == null)
    {
      return false;
    }

    if (targetSchema == null)
    {
      // A null argument means the first target schema from the editability model.
      targetSchema = getFirstTargetSchema();
    }
    if (targetSchema == null)
    {
      return false;
    }

    // Namespaces and prefixes are captured before the dialog or extension can change them, so
    // dispatchNamespaceChanged can compare before and after.
    Map schemaTargetNamespaceMap = getSchemaToNamespaceMap(taxSet);
    Map schemaPrefixMap = getSchemaToPrefixMap(taxSet);

    // The extension handles the update only when present and it asks to override. Otherwise the
    // default dialog runs.
    if (extension == null || !extension.overrideUpdateSystemIds())
    {
      if (!setSystemIdsDefault(targetSchema, false, isSaveAs))
      {
        return false;
      }
    }
    else
    {
      if (!extension.updateSystemIds(this, taxSet))
      {
        return false;
      }
    }

    updateDisplayName();
    getModelEventManager().dispatchModelEvent(this,
        m_taxSetModel, TaxonomySetModel.TAXONOMY_INFORMATION_CHANGED);
    dispatchNamespaceChanged(taxSet, schemaTargetNamespaceMap, schemaPrefixMap);
    getModelEventManager().dispatchModelEvent(this,
        m_editabilityModel, TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED);
    // Changing system ids marks the editor unsaved even though no command was executed.
    setChangedAfterSaved(true);

    return true;
  }

  /**
   * Maps each schema object to its target namespace. Schemas with a null namespace are left out,
   * so a later lookup for them returns null.
   */
  private Map getSchemaToNamespaceMap(TaxonomySet taxSet)
  {
    Map schemaTargetNamespaceMap = new HashMap();

    XBRLDocumentList schemas = taxSet.getAllSchemas();
    int numOfSchemas = schemas.size();
    for (int i = 0; i < numOfSchemas; i++)
    {
      XMLSchema schema = (XMLSchema) schemas.get(i);

      String targetNamespace = schema.getTargetNamespaceOfIncludingSchema();
      if (targetNamespace != null)
      {
        schemaTargetNamespaceMap.put(schema, targetNamespace);
      }
    }

    return schemaTargetNamespaceMap;
  }

  /**
   * Records a prefix only when the schema has both a target namespace and a prefix bound to it.
   */
  private Map getSchemaToPrefixMap(TaxonomySet taxSet)
  {
    Map schemaPrefixMap = new HashMap();

    XBRLDocumentList schemas = taxSet.getAllSchemas();
    int numOfSchemas = schemas.size();
    for (int i = 0; i < numOfSchemas; i++)
    {
      XMLSchema schema = (XMLSchema) schemas.get(i);

      String targetNamespace = schema.getTargetNamespaceOfIncludingSchema();
      if (targetNamespace != null)
      {
        String prefix = schema.getNamespacePrefix(targetNamespace);
        if (prefix != null)
        {
          schemaPrefixMap.put(schema, prefix);
        }
      }
    }

    return schemaPrefixMap;
  }

  /**
   * Fires TARGET_NAMESPACE_CHANGED for each schema whose namespace or prefix differs from the
   * snapshot. For example, namespace N with prefix p before and prefix q after gives one event. A
   * schema missing from a snapshot is compared against null, so one that now has a namespace also
   * gets an event.
   */
  private void dispatchNamespaceChanged(TaxonomySet taxSet,
                                        Map schemaTargetNamespaceMap,
                                        Map schemaPrefixMap)
  {
    XBRLDocumentList schemas = taxSet.getAllSchemas();
    int numOfSchemas = schemas.size();
    for (int i = 0; i < numOfSchemas; i++)
    {
      XMLSchema schema = (XMLSchema) schemas.get(i);
      String targetNamespace = schema.getTargetNamespaceOfIncludingSchema();
      String prefix = targetNamespace != null ?
          schema.getNamespacePrefix(targetNamespace) : null;

      String savedTargetNamespace = (String) schemaTargetNamespaceMap.get(schema);
      String savedPrefix = (String) schemaPrefixMap.get(schema);

      if (!XWandUtils.s_equals(targetNamespace, savedTargetNamespace)
          || !XWandUtils.s_equals(prefix, savedPrefix))
      {
        XMLSchemaModel model = new XMLSchemaModel(schema);
        getModelEventManager().dispatchModelEvent(this,
            model, XMLSchemaModel.TARGET_NAMESPACE_CHANGED);
      }
    }
  }

  /**
   * Shows the single-schema id dialog. On accept, updateSystemIds(isClone) applies the edits and
   * true is returned. On cancel, the two same-directory checkboxes are put back and false is
   * returned.
   */
  private boolean setSystemIdsDefault(XMLSchema targetSchema, boolean isClone, boolean isSaveAs)
  {
    if (targetSchema == null)
    {
      return false;
    }

    // Saved first so a cancelled dialog leaves the checkboxes as they were.
    boolean isSameDirForSchemas = m_taxSysIdPanel.isSameDirForBSCheckBoxSelected();
    boolean isSameDirForLinkbases = m_taxSysIdPanel.isSameDirForLBCheckBoxSelected();

    m_taxSysIdPanel.setSchema(targetSchema);
    // Syncing base schemas is turned off in all-edit and GL mode and on otherwise.
    if (GL_MODE_ENABLED || isFileEditAllEnabled())
    {
      m_taxSysIdPanel.setSyncBsEnabled(false);
    }
    else
    {
      m_taxSysIdPanel.setSyncBsEnabled(true);
    }

    String title = isSaveAs ?
        MessageCreator.createMessage("taxeditor.panel.saveAs") :
        MessageCreator.createMessage("taxeditor.panel.property");
    OKCancelDialog dialog = new FormValidationOKCancelDialog(
        SwingUtils.getFrameAncestor(getComponent()),
        title, m_taxSysIdPanel);
    dialog.setResizable(true);
    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.setVisible(true);
    if (dialog.isAccepted())
    {
      m_taxSysIdPanel.updateSystemIds(isClone);
      return true;
    }
    else
    {
      m_taxSysIdPanel.setSameDirForBSCheckBoxSelected(isSameDirForSchemas);
      m_taxSysIdPanel.setSameDirForLBCheckBoxSelected(isSameDirForLinkbases);
      return false;
    }
  }

  protected boolean setSystemIdsForAllEdit()
  {
    return setSystemIdsForAllEdit(false);
  }

  /**
   * Mirrors setSystemIdsForFS but edits the whole set through editTaxonomyEditabilityForAllEdit.
   * It needs no target schema, only a loaded set.
   */
  protected boolean setSystemIdsForAllEdit(boolean isSaveAs)
  {
    TaxonomySet taxSet = m_taxSetModel.getTaxonomySet();
    if (taxSet == null)
    {
      return false;
    }

    Map schemaTargetNamespaceMap = getSchemaToNamespaceMap(taxSet);
    Map schemaPrefixMap = getSchemaToPrefixMap(taxSet);

    if (extension == null || !extension.overrideUpdateSystemIds())
    {
      if (!editTaxonomyEditabilityForAllEdit(taxSet, isSaveAs))
      {
        return false;
      }
    }
    else
    {
      if (!extension.updateSystemIds(this, taxSet))
      {
        return false;
      }
    }

    updateDisplayName();
    getModelEventManager().dispatchModelEvent(this,
        m_taxSetModel, TaxonomySetModel.TAXONOMY_INFORMATION_CHANGED);
    dispatchNamespaceChanged(taxSet, schemaTargetNamespaceMap, schemaPrefixMap);
    getModelEventManager().dispatchModelEvent(this,
        m_editabilityModel, TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED);
    setChangedAfterSaved(true);

    return true;
  }

  /**
   * Builds a template set in the start directory. It binds the "xsd" prefix to the XML Schema
   * namespace and the default prefix to the target namespace, and sets qualified element form.
   * Then it loads the set with newFlag on, so the first save asks for system ids.
   */
  public void newTaxonomy()
  {
    String initPath = FileSelectionPanel.getInitPath() != null ?
         FileSelectionPanel.getInitPath() : System.getProperty("user.dir");
    try
    {
      // only checks that the path can be resolved
      (new File(initPath)).getCanonicalPath();
    }
    catch (Exception e)
    {
      initPath = System.getProperty("user.dir");
    }

    TaxonomySet taxSet = TaxonomyUtils.createTemplateTaxonomySet(initPath
        + File.separator + XBRLConstants.DEFAULT_SCHEMA_SYSTEMID,
        XBRLConstants.DEFAULT_SCHEMA_TARGETNAMESPACE);

    XMLSchema targetSchema = (XMLSchema) taxSet.getPrimarySchemas().get(0);
    targetSchema.putNamespacePrefix("http://www.w3.org/2001/XMLSchema", "xsd");
    // getNonNullString keeps a null target namespace from reaching putNamespacePrefix.
    targetSchema.putNamespacePrefix(StringUtils.getNonNullString(targetSchema.getTargetNamespaceOfIncludingSchema()),
        XBRLConstants.DEFAULT_PREFIX);

    targetSchema.setElementFormDefault("qualified");

    if (extension != null)
    {
      // An extension can decline the new set. The editor then removes itself from its parent and
      // nothing is loaded.
      if (!extension.newTaxonomyCreated(this, taxSet))
      {
        // removeEditor
        getParent().removeEditor(this);
        return;
      }
    }

    newFlag = true;
    taxonomyLoaded(taxSet, true);
  }

  /**
   * Asks for a taxonomy file. A cancel or an empty selection removes this editor from its parent.
   * Otherwise the file goes through openHistory_sub as a single-file history entry.
   */
  public void openTaxonomy(boolean isCloneBase)
  {
    EditorFileSelectionPanel filePanel = new EditorFileSelectionPanel(this);
    filePanel.setDocumentType(1);
    filePanel.addChoosableFileFilter(new TaxonomyFileFilter());
    XMLSchemaSummaryPanel xmlSchemaSummaryPanel = new XMLSchemaSummaryPanel();
    // Adds a schema summary panel to the file chooser as its accessory.
    FileSummaryFileChooserAccessory.addFileSummaryPanelToFileChooser(filePanel.getFileChooser(), xmlSchemaSummaryPanel);

    OKCancelDialog dialog = new FormValidationOKCancelDialog(
        (JFrame) SwingUtilities.getRoot(getComponent()),
        MessageCreator.createMessage("taxeditor.panel.chooseTaxonomy"),
        filePanel);

    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.setVisible(true);

    if (dialog.isAccepted())
    {
      // The id is unescaped here for the history entry and escaped again in openHistory_sub before
      // loading.
      String systemId = URIUtils.getUnescapedSystemId(filePanel.getFileString());
      if (systemId != null && systemId.length() != 0)
      {
        OpenHistory openHistory = new SingleFileOpenHistory(systemId);
        openHistory_sub(openHistory, isCloneBase);
      }
      else
      {
        // removeEditor
        getParent().removeEditor(this);
      }
    }
    else
    {
      // removeEditor
      getParent().removeEditor(this);
    }
  }

  /**
   * The cast means every history passed here must be a SingleFileOpenHistory, or a
   * ClassCastException is thrown. Component properties are taken only from a
   * SimpleEditorOpenHistory and are null otherwise.
   */
  private void openHistory_sub(OpenHistory openHistory, boolean isCloneBase)
  {
    SingleFileOpenHistory singleFileOpenHistory = (SingleFileOpenHistory) openHistory;
    String systemId = singleFileOpenHistory.getFullText();
    systemId = URIUtils.getEscapedSystemId(systemId);

    ConfigProperties componentProperties = null;
    if (openHistory instanceof SimpleEditorOpenHistory)
    {
      SimpleEditorOpenHistory simpleEditorOpenHistory = (SimpleEditorOpenHistory) openHistory;
      componentProperties = simpleEditorOpenHistory.getComponentProperties();
    }
    final ConfigProperties config = componentProperties;

    LoadTaxonomyTask task = new LoadTaxonomyTask();
    task.setXMLSchemaValidationEnabled(isXMLSchemaValidationEnabled());
    URIMapSupport uriMapSupport = createURIMapSupport();
    task.setEntityResolver(uriMapSupport.getEntityResolver());
    // Authenticator.setDefault is JVM-wide, so the GUI prompt becomes the authenticator for every
    // later network request in the process, not just this load.
    Authenticator.setDefault(new GUIAuthenticator((JFrame) SwingUtilities.getRoot(getComponent())));
    new TaxonomyEditor$13(
        this,
        task,
        systemId,
        openHistory,
        config,
        isCloneBase,
        uriMapSupport).start();
  }

  /**
   * Needs a loaded target schema and starts the chooser in that schema's directory. Unlike
   * opening, a cancel or empty selection leaves the editor as it is.
   */
  public void appendTaxonomy(boolean isXBRLBase, boolean isCloneBase)
  {
    XMLSchema targetSchema = getFirstTargetSchema();
    if (targetSchema == null)
    {
      return;
    }

    File initPath = XWandUtils.getDirectory(targetSchema, FileSelectionPanel.getInitPath());
    FileSelectionPanel filePanel = new FileSelectionPanel();
    filePanel.addChoosableFileFilter(new TaxonomyFileFilter());
    filePanel.setCurrentDirectory(initPath);

    OKCancelDialog dialog = new FormValidationOKCancelDialog(
        (JFrame) SwingUtilities.getRoot(getComponent()),
        MessageCreator.createMessage("taxeditor.panel.chooseTaxonomy"),
        filePanel);
    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.setVisible(true);

    if (dialog.isAccepted())
    {
      String systemId = URIUtils.getUnescapedSystemId(filePanel.getFileString());
      if (systemId != null && systemId.length() != 0)
      {
        appendTaxonomy_sub(systemId, isXBRLBase, isCloneBase);
      }
    }
    else
    {
      return;
    }
  }

  /**
   * Escapes the id, gives up if no set is loaded, and builds an AppendTaxonomyTask on the current
   * set with clone-base and validation settings.
   */
  private void appendTaxonomy_sub(String systemId, boolean isXBRLBase, boolean isCloneBase)
  {
    systemId = URIUtils.getEscapedSystemId(systemId);

    TaxonomySet taxSet = m_taxSetModel.getTaxonomySet();
    if (taxSet == null)
    {
      return;
    }

    AppendTaxonomyTask task = new AppendTaxonomyTask(taxSet);
    task.setXMLSchemaValidationEnabled(isXMLSchemaValidationEnabled());

    task.setCloneBaseEnabled(isCloneBase);

    URIMapSupport uriMapSupport = createURIMapSupport();
    task.setEntityResolver(uriMapSupport.getEntityResolver());

    Authenticator.setDefault(new GUIAuthenticator((JFrame) SwingUtilities.getRoot(getComponent())));
    new TaxonomyEditor$16(
        this,
        task,
        systemId,
        isXBRLBase,
        uriMapSupport).start();
  }

  /**
   * Prefills a panel with default plt and ext prefixes, namespaces and file names. On accept, both
   * file names are resolved against the chosen base directory, and the base taxonomy is loaded
   * with all values handed on. A cancel removes the editor.
   */
  public void newGLTaxonomy()
  {
    GLTaxonomySystemIdPanel panel = new GLTaxonomySystemIdPanel();
    panel.setBaseDirectory(System.getProperty("user.dir"));
    panel.setPltPrefix(XBRLConstants.DEFAULT_GL_PLT_SCHEMA_PREFIX);
    panel.setPltNamespace(XBRLConstants.DEFAULT_GL_PLT_SCHEMA_TARGETNAMESPACE);
    panel.setPltFileName(XBRLConstants.DEFAULT_GL_PLT_SCHEMA_SYSTEMID);
    panel.setExtPrefix(XBRLConstants.DEFAULT_GL_EXT_SCHEMA_PREFIX);
    panel.setExtNamespace(XBRLConstants.DEFAULT_GL_EXT_SCHEMA_TARGETNAMESPACE);
    panel.setExtFileName(XBRLConstants.DEFAULT_GL_EXT_SCHEMA_SYSTEMID);

    OKCancelDialog dialog = new FormValidationOKCancelDialog(
        (JFrame) SwingUtilities.getRoot(getComponent()),
        MessageCreator.createMessage("taxeditor.panel.chooseTaxonomy"),
        panel);

    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.setVisible(true);

    if (dialog.isAccepted())
    {
      String baseDirectory = panel.getBaseDirectory();
      String pltPrefix = panel.getPltPrefix();
      String pltNamespace = panel.getPltNamespace();
      String pltSystemId = URIUtils.toAbsoluteURIString(baseDirectory, panel.getPltFileName());
      String extPrefix = panel.getExtPrefix();
      String extNamespace = panel.getExtNamespace();
      String extSystemId = URIUtils.toAbsoluteURIString(baseDirectory, panel.getExtFileName());
      String fileString = panel.getBaseTaxonomySystemId();

      String systemId = URIUtils.getEscapedSystemId(fileString);

      LoadTaxonomyTask task = new LoadTaxonomyTask();
      task.setXMLSchemaValidationEnabled(isXMLSchemaValidationEnabled());
      URIMapSupport uriMapSupport = createURIMapSupport();
      task.setEntityResolver(uriMapSupport.getEntityResolver());
      Authenticator.setDefault(new GUIAuthenticator((JFrame) SwingUtilities.getRoot(getComponent())));
      new TaxonomyEditor$19(
              this,
              task,
              systemId,
              baseDirectory,
              pltPrefix,
              pltNamespace,
              pltSystemId,
              extPrefix,
              extNamespace,
              extSystemId,
              uriMapSupport).start();
    }
    else
    {
      // removeEditor
      getParent().removeEditor(this);
    }
  }

  /**
   * Reshapes a loaded base set in place and returns the same object. The primary schema is
   * replaced by the plt schema, which takes over the old base schemas. Every descendant that
   * includes schemas gets the ext instance schema as a base and is moved into baseDirectory. The
   * ext instance schema includes the ext schema, and both import the content schema.
   */
  final TaxonomySet toNewGLTaxonomySet(TaxonomySet taxSet,
                                                 String baseDirectory,
                                                 String pltPrefix,
                                                 String pltNamespace,
                                                 String pltSystemId,
                                                 String extPrefix,
                                                 String extNamespace,
                                                 String extSystemId)
  {
    XMLSchema baseSchema = (XMLSchema) taxSet.getPrimarySchemas().get(0);
    XMLSchema contentSchema = TaxonomyUtils.createInstanceSchema(taxSet);
    XMLSchema pltSchema = taxSet.createXMLSchema(pltSystemId, pltNamespace);
    XMLSchema extSchema = taxSet.createXMLSchema(extSystemId, extNamespace);
    // The ext instance schema shares the ext namespace but gets its own file name from
    // toContentSchemaSystemId.
    XMLSchema extInstanceSchema = taxSet.createXMLSchema(toContentSchemaSystemId(extSystemId), extNamespace);

    taxSet.removePrimarySchema(baseSchema);
    taxSet.addPrimarySchema(pltSchema);

    // numOfSchemas is captured once, before each base schema is moved from the old primary schema
    // to the plt schema.
    XBRLDocumentList schemas = baseSchema.getBaseSchemas();
    int numOfSchemas = schemas.size();
    for (int i = 0; i < numOfSchemas; i++)
    {
      XMLSchema targetSchema = (XMLSchema) schemas.get(i);
      baseSchema.removeBaseSchema(targetSchema);
      pltSchema.addBaseSchema(targetSchema);
    }

    // The list includes the plt schema itself, so it is handled by the same loop as its
    // descendants.
    schemas = XWandUtils.getDescendantAndSelfSchemas(pltSchema);
    numOfSchemas = schemas.size();
    for (int i = 0; i < numOfSchemas; i++)
    {
      // change file location
      XMLSchema targetSchema = (XMLSchema) schemas.get(i);
      // Only schemas that include others are changed. Each copies its own prefix bindings into the
      // ext instance schema and keeps its file name under baseDirectory.
      if (targetSchema.getIncludedSchemas().size() > 0)
      {
        targetSchema.addBaseSchema(extInstanceSchema);
        targetSchema.putNamespacePrefix(extNamespace, extPrefix);
        Enumeration namespaces = targetSchema.getNamespaceURIs();
        while (namespaces.hasMoreElements())
        {
          String namespace = (String) namespaces.nextElement();
          String prefix = targetSchema.getNamespacePrefix(namespace);
          extInstanceSchema.putNamespacePrefix(namespace, prefix);
        }
        targetSchema.setSystemId(URIUtils.toAbsoluteURIString(baseDirectory,
                URIUtils.getFileName(targetSchema.getSystemId())));
      }
    }

    // append
    extInstanceSchema.addIncludedSchema(extSchema);
    extSchema.addBaseSchema(contentSchema);
    extInstanceSchema.addBaseSchema(contentSchema);

    // prefix
    pltSchema.putNamespacePrefix(pltNamespace, pltPrefix);
    extSchema.putNamespacePrefix(extNamespace, extPrefix);
    extInstanceSchema.putNamespacePrefix(extNamespace, extPrefix);

    return taxSet;
  }

  /**
   * Builds the ext instance schema's id. For "a.b.xsd", the cut at the first dot gives "a-" plus
   * the content suffix plus ".xsd". A name with no dot, or one starting with a dot, just gets
   * ".xsd" added. The result is resolved against the base system id.
   */
  private String toContentSchemaSystemId(String baseSystemId)
  {
    String fileName = URIUtils.getFileName(baseSystemId);
    String id;
    int firstCommaPoint = fileName.indexOf('.');
    if (firstCommaPoint > 0)
    {
      id = fileName.substring(0, firstCommaPoint) + "-" + XBRLConstants.DEFAULT_GL_EXT_CONT_SCHEMA_SUFFIX + ".xsd";
    }
    else
    {
      id = fileName + ".xsd";
    }
    return URIUtils.toAbsoluteURIString(baseSystemId, id);
  }

  /**
   * Saves one document. An extension may veto the save. With needConfirmation on, BackupUtils
   * checks overwrite and backup first, and the task is started only when that check passes.
   */
  public void saveXBRLDocument(XBRLDocument xbrlDocument, boolean needConfirmation)
  {
    TaxonomySet taxSet = m_taxSetModel.getTaxonomySet();
    if (taxSet == null)
    {
      return;
    }

    if (extension != null)
    {
      if (!extension.taxonomySaving(this, taxSet))
      {
        return;
      }
    }

    TaxonomyEditability editability = m_editabilityModel.getTaxonomyEditability();

    SaveXBRLDocumentTask task = new SaveXBRLDocumentTask(xbrlDocument);
    task.setTaxonomyEditability(editability);

    OutputSetting outputSetting = getOutputSetting();
    if (outputSetting != null)
    {
      task.setOutputSetting(outputSetting);
    }

    URIMapSupport uriMapSupport = createURIMapSupport();
    task.setEntityResolver(uriMapSupport.getEntityResolver());

    Authenticator.setDefault(new GUIAuthenticator((JFrame) SwingUtilities.getRoot(getComponent())));

    boolean bResult = false;
    try
    {
      bResult = !needConfirmation
          || BackupUtils.checkOverrideXBRLDocument(getComponent(),
                xbrlDocument,
                editability,
                isFileBackupEnabled());
    }
    catch (Exception ex)
    {
      // On a failed check the error is reported and the URI map support created for this save is
      // undone. bResult stays false, so nothing is written.
      processTaskError(ex, "taxeditor.msg.failedToSaveTaxonomy");
      uriMapSupport.undoMap();
    }

    if (bResult)
    {
      new TaxonomyEditor$22(
          this,
          taxSet,
          task,
          uriMapSupport).start();
    }
  }

  /**
   * The parameter acts as save-as. A new set or save-as first opens the system id dialog, and a
   * cancel stops here with newFlag unchanged. After acceptance, confirmation is forced on so the
   * overwrite check runs for the new location.
   */
  public void saveTaxonomy(boolean needConfirmation/*isSaveAs*/)
  {
    if (newFlag || needConfirmation)
    {
      if (!setSystemIds(true))
      {
        return;
      }
      newFlag = false;
      needConfirmation = true;
    }

    TaxonomySet taxSet = m_taxSetModel.getTaxonomySet();
    if(taxSet == null)
    {
      return;
    }

    if (extension != null)
    {
      if (!extension.taxonomySaving(this, taxSet))
      {
        return;
      }
    }

    TaxonomyEditability editability = m_editabilityModel.getTaxonomyEditability();

    // Read after the dialog because the dialog may have changed the target schema's ids.
    XMLSchema targetSchema = getFirstTargetSchema();
    if (targetSchema == null)
    {
      return;
    }

    SaveTaxonomyTask task = new SaveTaxonomyTask(targetSchema);
    task.setTaxonomyEditability(editability);

    OutputSetting outputSetting = getOutputSetting();
    if (outputSetting != null)
    {
      task.setOutputSetting(outputSetting);
    }

    URIMapSupport uriMapSupport = createURIMapSupport();
    task.setEntityResolver(uriMapSupport.getEntityResolver());

    Authenticator.setDefault(new GUIAuthenticator((JFrame) SwingUtilities.getRoot(getComponent())));

    boolean bResult = false;
    try
    {
      // For a plain save of a loaded set, newFlag and needConfirmation are both false, so bResult
      // is true at once and no overwrite check runs.
      bResult = !needConfirmation
          || BackupUtils.checkOverrideTaxonomy(getComponent(),
                targetSchema,
                editability,
                isFileBackupEnabled());
    }
    catch (Exception ex)
    {
      processTaskError(ex, "taxeditor.msg.failedToSaveTaxonomy");
      uriMapSupport.undoMap();
    }

    if (bResult)
    {
      new TaxonomyEditor$25(
          this,
          taxSet,
          task,
          targetSchema,
          uriMapSupport).start();
    }
  }

  /**
   * Works like saveTaxonomy but for the whole set. Editability reaches the task only when
   * isEditableOnly is true. The target schema is not required here and may be passed on as null.
   */
  public void saveAllTaxonomies(boolean isSaveAs, boolean isEditableOnly)
  {
    if (newFlag || isSaveAs)
    {
      if (!setSystemIds(true))
      {
        return;
      }
      newFlag = false;
      isSaveAs = true;
    }

    TaxonomySet taxSet = m_taxSetModel.getTaxonomySet();
    if(taxSet == null)
    {
      return;
    }

    if (extension != null)
    {
      if (!extension.taxonomySaving(this, taxSet))
      {
        return;
      }
    }

    TaxonomyEditability editability = m_editabilityModel.getTaxonomyEditability();
    XMLSchema targetSchema = getFirstTargetSchema();

    SaveAllTaxonomiesTask task = new SaveAllTaxonomiesTask(taxSet);
    if (isEditableOnly)
    {
      task.setTaxonomyEditability(editability);
    }

    OutputSetting outputSetting = getOutputSetting();
    if (outputSetting != null)
    {
      task.setOutputSetting(outputSetting);
    }

    URIMapSupport uriMapSupport = createURIMapSupport();
    task.setEntityResolver(uriMapSupport.getEntityResolver());

    Authenticator.setDefault(new GUIAuthenticator((JFrame) SwingUtilities.getRoot(getComponent())));

    boolean bResult = false;
    try
    {
      // The overwrite and backup check runs only in save-as mode, including the forced save-as of
      // a new set.
      bResult = !isSaveAs
          || BackupUtils.checkOverrideTaxonomySet(getComponent(),
                taxSet,
                editability,
                isFileBackupEnabled());
    }
    catch (Exception ex)
    {
      processTaskError(ex, "taxeditor.msg.failedToSaveTaxonomy");
      uriMapSupport.undoMap();
    }

    if (bResult)
    {
      new TaxonomyEditor$28(
          this,
          taxSet,
          task,
          targetSchema,
          uriMapSupport).start();
    }
  }

  /**
   * Opens the shared temp file and takes a shared lock over its whole range. A missing file shows
   * a message and removes the editor. Stream and lock are then handed to the helper object with
   * the deserialize task.
   */
  public void deserializeTaxonomy()
  {
    String tmpFilePath = getTmpFilePath();
    FileInputStream in = null;
    FileLock lock = null;
    try
    {
      in = new FileInputStream(tmpFilePath);
      lock = in.getChannel().tryLock(0, Long.MAX_VALUE, true);
      if (lock == null)
      {
        close(in);
        // SecurityException is not an IOException, so the catch blocks below do not handle it and
        // it leaves this method.
        throw new SecurityException("Another process is now serializing a taxonomy. Please wait a while.");
      }
    }
    catch (FileNotFoundException ex)
    {
      close(in);
      showErrorDialog(MessageCreator.createMessage("taxeditor.msg.noStoredTaxonomy"));

      // removeEditor
      getParent().removeEditor(this);
      return;
    }
    catch (IOException ex)
    {
      close(in);
      showErrorDialog(ex.getMessage());

      // removeEditor
      getParent().removeEditor(this);
      return;
    }

    DeserializeTaxonomyTask task = new DeserializeTaxonomyTask(in);
    new TaxonomyEditor$31(
            this,
            task,
            lock).start();
  }

  /**
   * Writes the current set to the shared temp file under an exclusive lock. Any failure while
   * opening or locking shows its message and leaves the editor as it is.
   */
  public void serializeTaxonomy()
  {
    String tmpFilePath = getTmpFilePath();
    TaxonomySet taxSet = m_taxSetModel.getTaxonomySet();
    if (taxSet == null)
    {
      return;
    }

    FileOutputStream out = null;
    FileLock lock = null;
    try
    {
      // Opening a FileOutputStream truncates the file, so the lock check comes first.
      if (URIUtils.canLock(tmpFilePath) == false)
      {
        throw new SecurityException("Another process is now serializing or deserializing a taxonomy. Please wait a while.");
      }
      out = new FileOutputStream(tmpFilePath);
      // Exclusive lock over the whole file. null means another holder already locks it.
      lock = out.getChannel().tryLock(0, Long.MAX_VALUE, false);
      if (lock == null)
      {
        close(out);
        throw new SecurityException("Another process is now serializing or deserializing a taxonomy. Please wait a while.");
      }
    }
    catch (Exception ex)
    {
      close(out);
      showErrorDialog(ex.getMessage());
      return;
    }

    SerializeTaxonomyTask task = new SerializeTaxonomyTask(taxSet, out);
    new TaxonomyEditor$34(
            this,
            task,
            lock).start();
  }

  
  /**
   * Builds a repair task on the given file and hands it, with the path, to the helper object.
   */
  public void repairTaxonomy(final String filePath)
  {
    RepairTaxonomyTask task = new RepairTaxonomyTask(new File(filePath));
    new TaxonomyEditor$37(
          this,
          task,
          filePath).start();
  }
  
  public void keepTaxonomy(final String filePath)
  { 
    // The editor and its component are disabled before the set is checked and the keep task is
    // built.
    setEnabled(false);
    getComponent().setEnabled(false);
    
    TaxonomySet taxSet = m_taxSetModel.getTaxonomySet();
    if (taxSet == null)
    {
      return;
    }
    
    KeepTaxonomyTask task = new KeepTaxonomyTask(taxSet, new File(filePath));
    // The keep task is marked continuous before it is handed to the helper object with its file
    // path.
    task.setContinuous(true);
    new TaxonomyEditor$41(
          this,
          task,
          filePath).start();
  }

  /**
   * Lets the user pick schema and linkbase files to add to the current set under the first target
   * schema. Fixing primary schemas is on, and the selected names go to the helper object with the
   * task.
   */
  public void importTaxonomy()
  {
    SchemaAndLinkbasePanel panel = new SchemaAndLinkbasePanel();

    OKCancelDialog dialog = new FormValidationOKCancelDialog((JFrame) SwingUtilities
            .getRoot(getComponent()), MessageCreator
            .createMessage("taxeditor.panel.chooseTaxonomy"), panel);
    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.setVisible(true);

    if (!dialog.isAccepted())
    {
      return;
    }

    String[] schemaFileNames = panel.getSchemaFiles();
    String[] linkbaseFileNames = panel.getLinkbaseFiles();

    TaxonomySet taxSet = m_taxSetModel.getTaxonomySet();
    if (taxSet == null)
    {
      return;
    }

    XMLSchema targetSchema = getFirstTargetSchema();
    if (targetSchema == null)
    {
      return;
    }

    ImportTaxonomyTask task = new ImportTaxonomyTask(taxSet, targetSchema);
    task.setFixPrimarySchemasEnabled(true);
    task.setXMLSchemaValidationEnabled(isXMLSchemaValidationEnabled());
    URIMapSupport uriMapSupport = createURIMapSupport();
    task.setEntityResolver(uriMapSupport.getEntityResolver());
    Authenticator.setDefault(new GUIAuthenticator((JFrame) SwingUtilities.getRoot(getComponent())));
    new TaxonomyEditor$44(
        this,
        targetSchema,
        schemaFileNames,
        linkbaseFileNames,
        task,
        uriMapSupport).start();
  }

  /**
   * Copies each of the six linkbase lists of the schema, indexed 0 to 5 as passed to getLinkbases.
   * The copies are taken before an import so the linkbase-map form of taxonomyImported can tell
   * which linkbases are new.
   */
  public List[] getLinkbases(XMLSchema schema)
  {
    List[] linkbasesMap = new List[6];
    for (short i=0; i<=5; i++)
    {
      XBRLDocumentList linkbases = schema.getLinkbases(i);
      linkbasesMap[i] = new ArrayList(linkbases.size());
      int numOfLinkbases = linkbases.size();
      for (int j=0; j<numOfLinkbases; j++)
      {
        linkbasesMap[i].add(linkbases.get(j));
      }
    }
    return linkbasesMap;
  }

  /**
   * Needs a loaded set and target schema. A CSV tool built from the current models and CSV
   * properties supplies the importers shown in the dialog. The import runs only if the dialog
   * ended with OK and the tool reports import enabled.
   */
  public void importCSV()
  {
    TaxonomySet taxSet = m_taxSetModel.getTaxonomySet();
    if (taxSet == null)
    {
      return;
    }

    XMLSchema targetSchema = getFirstTargetSchema();
    if (targetSchema == null)
    {
      return;
    }

    Properties property = getCSVProperty();
    TECSVTool csvTool = new TECSVTool(m_taxSetModel, m_editabilityModel, property);
    csvTool.initializeImporters();
    File initPath = XWandUtils.getDirectory(targetSchema, FileSelectionPanel.getInitPath());
    CSVImporter[] importers = csvTool.getCSVImporters();
    CSVImportDialogPane panel = new CSVImportDialogPane(importers, initPath);
    GUIUtil.showDialogAtCenter(panel.createJDialog(SwingUtilities.getRoot(getComponent()),
        MessageCreator.createMessage("taxeditor.panel.chooseCSV"),
        true));
    if (!panel.isOKExit() || !csvTool.isImportEnabled())
    {
      return;
    }

    ImportCSVTask task = new ImportCSVTask(targetSchema, csvTool);
    // Language split, default-language and arc reuse options are read from the current file
    // options at each import.
    task.setDivLbByLang(isFileDivLbByLangEnabled());
    task.setDefLangToDefLb(isFileDefLangToDefLbEnabled());
    task.setReuseArc(isFileReuseArcEnabled());
    task.setDefaultValueResolver(getDefaultValueResolver());
    new TaxonomyEditor$47(
        this,
        targetSchema,
        task,
        taxSet,
        csvTool,
        property).start();
  }

  /**
   * Only the target schema is checked here. Export starts only when the dialog ended with OK and
   * the tool reports export enabled, and the task gets the component and backup option for its own
   * prompts.
   */
  public void exportCSV()
  {
    TaxonomySet taxSet = m_taxSetModel.getTaxonomySet();
    XMLSchema targetSchema = getFirstTargetSchema();
    if (targetSchema == null)
    {
      return;
    }

    Properties property = getCSVProperty();
    TECSVTool csvTool = new TECSVTool(m_taxSetModel, m_editabilityModel, property);
    csvTool.initializeExporters();
    File initPath = XWandUtils.getDirectory(targetSchema, FileSelectionPanel.getInitPath());
    CSVExporter[] exporters = csvTool.getCSVExporters();
    CSVExportDialogPane panel = new CSVExportDialogPane(exporters, initPath);
    GUIUtil.showDialogAtCenter(panel.createJDialog(SwingUtilities.getRoot(getComponent()),
        MessageCreator.createMessage("taxeditor.panel.chooseCSV"),
        true));
    if (!panel.isOKExit() || !csvTool.isExportEnabled())
    {
      return;
    }

    ExportCSVTask task = new ExportCSVTask(targetSchema, csvTool);
    task.setComponent(getComponent());
    task.setBackup(isFileBackupEnabled());
    new TaxonomyEditor$50(
        this,
        taxSet,
        task,
        csvTool,
        property).start();
  }

  /**
   * Needs a loaded set and validates it with the current XML Schema validation option.
   */
  public void validateTaxonomy()
  {
    TaxonomySet taxSet = m_taxSetModel.getTaxonomySet();
    if (taxSet == null)
    {
      return;
    }

    ValidateTaxonomyTask task = new ValidateTaxonomyTask(taxSet);
    task.setXMLSchemaValidationEnabled(isXMLSchemaValidationEnabled());
    new TaxonomyEditor$53(
        this,
        task,
        taxSet).start();
  }


  /**
   * Runs synchronously: startAndWait blocks the caller until the task ends. It returns true at
   * once when there is no set or no root user relation links. Otherwise it returns true only if
   * the task reported no error.
   */
  public boolean validateUserLink(TaxonomySet taxSet, boolean continuous)
    throws TaskException
  {
    if(taxSet == null || taxSet.getRootUserRelationLinks().size() == 0)
    {
      return true;
    }

    ValidateUserLinkTask validateUserLinkTask = null;

    RoleResolveFunction  roleResolver = null;
    UserLinkNameResolveFunction userLinkNameResolver = null;
    ChildUserLinkResolveFunction childUserLinkResolver = null;

    // Each resolver wraps every function the manager finds for its type, including ones added
    // through setRoleResolver.
    Object[] functions = getFunctionManager().findFunctions(RoleResolveFunction.TYPE);
    roleResolver = new RoleResolveFunctionImpl(functions);

    functions = getFunctionManager().findFunctions(UserLinkNameResolveFunction.TYPE);
    userLinkNameResolver = new UserLinkNameResolveFunctionImpl(functions);

    functions = getFunctionManager().findFunctions(ChildUserLinkResolveFunction.TYPE);
    childUserLinkResolver = new ChildUserLinkResolveFunctionImpl(functions);

    validateUserLinkTask = new ValidateUserLinkTask(taxSet);
    validateUserLinkTask.setContinuous(continuous);
    validateUserLinkTask.setRoleResolver(roleResolver);
    validateUserLinkTask.setUserLinkNameResolver(userLinkNameResolver);
    validateUserLinkTask.setChildUserLinkResolver(childUserLinkResolver);

    setHandlers(validateUserLinkTask);
    validateUserLinkTask.startAndWait();

    return !validateUserLinkTask.errorOccured();
  }

  
  
  /**
   * Acts only when the schema belongs to the loaded set; the owner is compared by identity.
   */
  public void removeLinkbases(XMLSchema xmlSchema, Linkbase[] linkbases)
  {
    TaxonomySet taxSet = m_taxSetModel.getTaxonomySet();
    if(taxSet == null || xmlSchema.getOwnerTaxonomySet() != taxSet)
    {
      return;
    }

    RemoveLinkbaseRefTask task = new RemoveLinkbaseRefTask(taxSet, xmlSchema, linkbases);
    execRemoveDocRef(taxSet, task,
      "taxeditor.msg.failedToRemoveLinkbases");
  }

  public void removeSchemas(XMLSchema targetSchema, XMLSchema[] schemasToRemove)
  {
    TaxonomySet taxSet = m_taxSetModel.getTaxonomySet();
    if(taxSet == null || targetSchema.getOwnerTaxonomySet() != taxSet)
    {
      return;
    }

    RemoveSchemaRefTask task = new RemoveSchemaRefTask(taxSet, targetSchema, schemasToRemove);
    execRemoveDocRef(taxSet, task,
      "taxeditor.msg.failedToRemoveSchemas");
  }

  /**
   * The owner is taken from the first key found in either map. Two empty maps give null, which
   * never matches, so nothing happens.
   */
  public void removeSchemasLinkbases(Map removedLinkbasesMap,
                                     Map removedSchemasMap)
  {
    TaxonomySet taxSet = m_taxSetModel.getTaxonomySet();
    TaxonomySet ownerTaxSet = getOwnerTaxonomySet(removedLinkbasesMap, removedSchemasMap);
    if(taxSet == null || ownerTaxSet != taxSet)
    {
      return;
    }

    RemoveSchemaLinkbaseRefTask task =
      new RemoveSchemaLinkbaseRefTask(taxSet, removedLinkbasesMap,
                                      removedSchemasMap);
    execRemoveDocRef(taxSet, task,
      "taxeditor.msg.failedToRemoveSchemasLinkbases");
  }


  /**
   * Shared tail of the three removals: sets validation and hands the set, task and error message
   * key to the helper object.
   */
  private void execRemoveDocRef(TaxonomySet taxSet,
                                RemoveDocRefTaskBase task,
                                final String errMsgId)
  {
    task.setXMLSchemaValidationEnabled(isXMLSchemaValidationEnabled());
    new TaxonomyEditor$56(
            this,
            taxSet,
            task,
            errMsgId).start();
  }

  /**
   * Looks at one key only, from the linkbase map first, and takes it as the owner for all entries.
   */
  private TaxonomySet getOwnerTaxonomySet(Map linkbaseRefMap,
                                          Map schemaRefMap)
  {
    Iterator ite = linkbaseRefMap.keySet().iterator();
    if(ite.hasNext())
    {
      XMLSchema xmlSchema = (XMLSchema)ite.next();
      return xmlSchema.getOwnerTaxonomySet();
    }

    ite = schemaRefMap.keySet().iterator();
    if(ite.hasNext())
    {
      XMLSchema xmlSchema = (XMLSchema)ite.next();
      return xmlSchema.getOwnerTaxonomySet();
    }

    return null;
  }

  public EditorView getEditorView()
  {
    return TEUtils.getEditorView(this);
  }


  /**
   * If another component already published an editability model, this editor adopts that model's
   * TaxonomyEditability object into its own model. Otherwise it publishes its own model, so later
   * editors share the same object.
   */
  private void updateTaxonomyEditability()
  {
    if (m_editabilityModel == null)
    {
      m_editabilityModel = new TaxonomyEditabilityModel(null);
    }

    if (getProperty(TaxonomyEditabilityModel.TYPE) != null)
    {
      TaxonomyEditability editability = ((TaxonomyEditabilityModel) getProperty(
          TaxonomyEditabilityModel.TYPE)).getTaxonomyEditability();
      m_editabilityModel.setTaxonomyEditability(editability);
    }
    else
    {
      TaxonomyEditability editability = new TaxonomyEditability();
      m_editabilityModel.setTaxonomyEditability(editability);
      setProperty(TaxonomyEditabilityModel.TYPE, m_editabilityModel);
    }
  }

  /**
   * Builds NAME, then " - " and the display form of the unescaped first target system id, then "
   * (*)" when unsaved. Calling getFirstTargetSchema here may also register a target schema and
   * dispatch an editability event.
   */
  protected void updateDisplayName()
  {
    String displayName = NAME;

    XMLSchema schema = getFirstTargetSchema();
    if (schema != null && schema.getSystemId() != null)
    {
      String displaySystemId = URIUtils.getURIForDisplay(URIUtils.getUnescapedSystemId(schema.getSystemId()));
      displayName = displayName + " - " + displaySystemId;
    }
    if (isChangedAfterSaved())
    {
      displayName += " (*)";
    }

    setDisplayName(displayName);
  }

  public void setHandlers(Task task)
  {
    TEUtils.setHandlers(this, task);
  }

  /**
   * Public entry that sets newFlag and installs the set with TAXONOMY_LOADED dispatched.
   */
  public void loadTaxonomy(TaxonomySet taxSet, boolean newFlag)
  {
    this.newFlag = newFlag;
    taxonomyLoaded(taxSet, true);
  }

  final void taxonomyLoaded(TaxonomySet taxSet, boolean dispatchEvent)
  {
    taxonomyLoaded(taxSet, dispatchEvent, false);
  }

  /**
   * Installs a set as freshly loaded. It rebuilds editability for GL or single-file mode, clears
   * undo history and marks the editor saved. It syncs the id panels and the file chooser start
   * directory, then dispatches events.
   */
  final void taxonomyLoaded(TaxonomySet taxSet,
                                      boolean dispatchEvent,
                                      boolean isGLMode)
  {
    m_taxSetModel.setTaxonomySet(taxSet);

    if (isGLMode)
    {
      initTaxonomyEditabilityForGL(taxSet);
      // In GL mode the all-edit id dialog is shown as part of loading.
      editTaxonomyEditabilityForAllEdit(taxSet, false);
    }
    else
    {
      initTaxonomyEditabilityForFS(taxSet);
    }

    XMLSchema targetSchema = getFirstTargetSchema();

    updateDisplayName();

    // History is cleared before setChangedAfterSaved(false), which also zeroes m_commandCount, so
    // the title loses its unsaved mark.
    getCommandManager().clear();
    updateUndoRedoMenus();
    setChangedAfterSaved(false);

    m_taxSysIdPanel.setSameDirForLBCheckBoxSelected(isSameDir());
    m_taxSysIdPanelForAllEdit.setSameDirForLBCheckBoxSelected(isSameDir());
    m_taxSysIdPanelForAllEdit.setTaxonomySet(taxSet);

    if (targetSchema != null)
    {
      File initPath = XWandUtils.getDirectory(targetSchema, FileSelectionPanel.getInitPath());
      FileSelectionPanel.setInitPath(initPath.getAbsolutePath());
    }

    // false is passed when reacting to another component's load, so the same event is not sent
    // back out. The editability event below is always sent.
    if (dispatchEvent)
    {
      getModelEventManager().dispatchModelEvent(this,
          m_taxSetModel, TaxonomySetModel.TAXONOMY_LOADED);
    }
    getModelEventManager().dispatchModelEvent(this,
        m_editabilityModel, TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED);
  }

  public void importTaxonomy(TaxonomySet taxSet)
  {
    taxonomyImported(taxSet, true);
  }

  /**
   * Like taxonomyLoaded, but it keeps the editability as it is and marks the editor unsaved, since
   * imported content is not yet on disk.
   */
  private void taxonomyImported(TaxonomySet taxSet, boolean dispatchEvent)
  {
    m_taxSetModel.setTaxonomySet(taxSet);

    XMLSchema targetSchema = getFirstTargetSchema();

    updateDisplayName();

    getCommandManager().clear();
    updateUndoRedoMenus();
    setChangedAfterSaved(true);
    m_taxSysIdPanel.setSameDirForLBCheckBoxSelected(isSameDir());
    m_taxSysIdPanelForAllEdit.setSameDirForLBCheckBoxSelected(isSameDir());
    m_taxSysIdPanelForAllEdit.setTaxonomySet(taxSet);

    if (targetSchema != null)
    {
      File initPath = XWandUtils.getDirectory(targetSchema, FileSelectionPanel.getInitPath());
      FileSelectionPanel.setInitPath(initPath.getAbsolutePath());
    }

    if (dispatchEvent)
    {
      getModelEventManager().dispatchModelEvent(this,
          m_taxSetModel, TaxonomySetModel.TAXONOMY_IMPORTED);
    }
  }

  /**
   * Makes every linkbase of the target schema that is missing from the pre-import snapshot
   * editable. For example, if slot 2 held L1 before and now holds L1 and L2, only L2 is added.
   * linkbasesMap must come from getLinkbases on the same schema.
   */
  final void taxonomyImported(TaxonomySet taxSet, XMLSchema targetSchema,
      List[] linkbasesMap, boolean dispatchEventneed)
  {
    m_taxSetModel.setTaxonomySet(taxSet);

    TaxonomyEditability editability =
      m_editabilityModel.getTaxonomyEditability();

    for (short i=0; i<=5; i++)
    {
      XBRLDocumentList linkbases = targetSchema.getLinkbases(i);
      int numOfLinkbases = linkbases.size();
      for (int j=0; j<numOfLinkbases; j++)
      {
        Linkbase base = (Linkbase) linkbases.get(j);
        if (!linkbasesMap[i].contains(base))
        {
          editability.addEditableLinkbase(base);
        }
      }
    }

    updateDisplayName();

    getCommandManager().clear();
    updateUndoRedoMenus();
    setChangedAfterSaved(true);
    m_taxSysIdPanel.setSameDirForLBCheckBoxSelected(isSameDir());
    m_taxSysIdPanelForAllEdit.setSameDirForLBCheckBoxSelected(isSameDir());
    m_taxSysIdPanelForAllEdit.setTaxonomySet(taxSet);

    if (dispatchEventneed)
    {
      getModelEventManager().dispatchModelEvent(this,
          m_taxSetModel, TaxonomySetModel.TAXONOMY_IMPORTED);
    }

    getModelEventManager().dispatchModelEvent(this,
        m_editabilityModel, TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED);
  }

  /**
   * Clears the editability. The first primary schema, if any, becomes both editable and the
   * target; with no primary schema nothing is editable.
   */
  private void initTaxonomyEditabilityForFS(TaxonomySet taxSet)
  {
    TaxonomyEditability editability = m_editabilityModel.getTaxonomyEditability();
    editability.clear();
    XBRLDocumentList primarySchemas = taxSet.getPrimarySchemas();
    if (primarySchemas.size() > 0)
    {
      XMLSchema targetSchema = (XMLSchema) primarySchemas.get(0);

      editability.addEditableTaxonomy(targetSchema); // basic
      editability.addTargetSchema(targetSchema); // target schema
    }
  }

  /**
   * Expects at least one primary schema. Each descendant that includes schemas becomes editable.
   * If its namespace does not start with the standard prefix tested below, it is a DerivedType
   * target and each schema it includes becomes editable and a target. The base schema is added
   * last.
   */
  private void initTaxonomyEditabilityForGL(TaxonomySet taxSet)
  {
    TaxonomyEditability editability = m_editabilityModel.getTaxonomyEditability();
    editability.clear();

    XMLSchema baseSchema = (XMLSchema) taxSet.getPrimarySchemas().get(0);

    XBRLDocumentList schemas = XWandUtils.getDescendantAndSelfSchemas(baseSchema);
    int numOfSchemas = schemas.size();
    for (int i = 0; i < numOfSchemas; i++)
    {
      XMLSchema targetSchema = (XMLSchema) schemas.get(i);

      XBRLDocumentList includedSchemas = targetSchema.getIncludedSchemas();
      if (includedSchemas.size() > 0)
      {
        editability.addEditableTaxonomy(targetSchema); // plt/extension

        if (!targetSchema.getTargetNamespaceOfIncludingSchema().startsWith("http://www.xbrl.org/"))
        {
          // The class is looked up once and cached in the static field. loadClass turns a missing
          // class into NoClassDefFoundError.
          Class c = derivedTypeClass == null ?
                  (derivedTypeClass = loadClass("com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType")) :
                  derivedTypeClass;
          editability.addTargetSchema(c, targetSchema); // derived type
          int numOfIncludedSchemas = includedSchemas.size();
          for (int j = 0; j < numOfIncludedSchemas; j++)
          {
            XMLSchema inSchema = (XMLSchema) includedSchemas.get(j);
            editability.addEditableTaxonomy(inSchema); // extension
            editability.addTargetSchema(inSchema); // target schema
          }
        }
      }
    }

    editability.addEditableTaxonomy(baseSchema);
  }

  /**
   * Gives the panel the editor view once, then opens the whole-set dialog. Accept writes the edits
   * into the set. Cancel restores the set through the panel and puts back both same-directory
   * checkboxes.
   */
  private boolean editTaxonomyEditabilityForAllEdit(TaxonomySet taxSet, boolean isSaveAs)
  {
    EditorView editorView = getEditorView();
    if (editorView != null && m_taxSysIdPanelForAllEdit.getEditorView() == null)
    {
      m_taxSysIdPanelForAllEdit.setEditorView(editorView);
    }

    boolean sameDirForSchemas = m_taxSysIdPanelForAllEdit.isSameDirForBSCheckBoxSelected();
    boolean sameDirForLinkbases = m_taxSysIdPanelForAllEdit.isSameDirForLBCheckBoxSelected();

    Border border = SwingUtils.createBoldTitledBorder(
        MessageCreator.createMessage("taxeditor.panel.schemasAndLinkbases"));
    m_taxSysIdPanelForAllEdit.setBorder(border);
    m_taxSysIdPanelForAllEdit.setTaxonomySet(taxSet);

    String title = isSaveAs ?
        MessageCreator.createMessage("taxeditor.panel.saveAs") :
        MessageCreator.createMessage("taxeditor.panel.property");
    OKCancelDialog dialog = new FormValidationOKCancelDialog(
        SwingUtils.getFrameAncestor(getComponent()),
        title, m_taxSysIdPanelForAllEdit);
    dialog.setResizable(true);
    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.setVisible(true);
    if (dialog.isAccepted())
    {
      m_taxSysIdPanelForAllEdit.updateTaxonomySet();
      return true;
    }
    else
    {
      m_taxSysIdPanelForAllEdit.restoreTaxonomySet();
      m_taxSysIdPanelForAllEdit.setSameDirForBSCheckBoxSelected(sameDirForSchemas);
      m_taxSysIdPanelForAllEdit.setSameDirForLBCheckBoxSelected(sameDirForLinkbases);
      return false;
    }
  }

  /**
   * A new support object is made for each operation, rooted at the cache subdirectory. Saves undo
   * it when their pre-check fails.
   */
  public URIMapSupport createURIMapSupport()
  {
    return new URIMapSupport(this, CACHE_DIR);
  }

  /**
   * A cancellation, direct or as the cause, shows only an information message. Any other error
   * shows two error dialogs: the exception text, then the message for messageId.
   */
  public void processTaskError(Exception ex, String messageId)
  {
    if (ex instanceof TaskCanceledException || ex.getCause() instanceof TaskCanceledException)
    {
      showMessageDialog(ex.getMessage());
    }
    else
    {
      showErrorDialog(ex.getMessage());
      showErrorDialog(MessageCreator.createMessage(messageId));
    }
  }

  /**
   * The extension gets the first chance. Its UnmatchedOpenHistoryException means it does not
   * handle this entry, and the default loader runs. The default path requires a
   * SingleFileOpenHistory.
   */
  public void loadOpenHistory(OpenHistory openHistory)
    throws UnmatchedOpenHistoryException
  {
    if(extension != null)
    {
      try
      {
        extension.loadOpenHistory(this, openHistory);
        return;
      }
      catch (UnmatchedOpenHistoryException ex)
      {
      }
    }

    openHistory_sub(openHistory, false);
  }

  /**
   * A non-null entry from the extension wins. Otherwise nothing is returned until m_hsSysId is
   * set, and then the entry carries ID, NAME, the unescaped id and this editor's config
   * properties.
   */
  public OpenHistory saveOpenHistory()
  {
    if(extension != null)
    {
      OpenHistory ex = extension.saveOpenHistory(this);
      if(ex != null)
      {
        return ex;
      }
    }

    if(m_hsSysId == null)
    {
      return null;
    }

    // create config properties
    ConfigProperties componentProperties =
      saveConfigProperties(0);

    OpenHistory openHistory =
      new SimpleEditorOpenHistory(ID, NAME,
                                  URIUtils.getUnescapedSystemId(m_hsSysId),
                                  componentProperties);
    return openHistory;
  }

  /**
   * These option getters all read this editor's settings through TEUtils at call time, so a
   * changed option applies to the next operation.
   */
  public boolean isXMLSchemaValidationEnabled()
  {
    return TEUtils.isXMLSchemaValidationEnabled(this);
  }

  public URIMap getURIMap()
  {
    return TEUtils.getURIMap(this);
  }

  public boolean isFileBackupEnabled()
  {
    return TEUtils.isFileBackupEnabled(this);
  }

  public boolean isFileAutoSaveEnabled()
  {
    return TEUtils.isFileAutoSaveEnabled(this);
  }

  public long getFileAutoSavePeriod()
  {
    return TEUtils.getFileAutoSavePeriod(this);
  }

  public boolean isFileErrorLogSaveEnabled()
  {
    return TEUtils.isFileErrorLogSaveEnabled(this);
  }

  public boolean isFileDivLbByLangEnabled()
  {
    return TEUtils.isFileDivLbByLangEnabled(this);
  }

  public boolean isFileDefLangToDefLbEnabled()
  {
    return TEUtils.isFileDefLangToDefLbEnabled(this);
  }

  public boolean isFileReuseArcEnabled()
  {
    return TEUtils.isFileReuseArcEnabled(this);
  }

  public boolean isFileEditAllEnabled()
  {
    return TEUtils.isFileEditAllEnabled(this);
  }

  public OutputSetting getOutputSetting()
  {
    return TEUtils.getOutputSetting(this);
  }

  public Properties getCSVProperty()
  {
    return TEUtils.getCSVProperty(this);
  }

  public DefaultValueResolver getDefaultValueResolver()
  {
    return TEUtils.getDefaultValueResolver(this);
  }

  public boolean isFileEditUserLinkEnabled()
  {
    return TEUtils.isFileEditUserLinkEnabled(this);
  }

  public boolean isClosable()
  {
    String title = MessageCreator.createMessage("common.confirmExit");
    String message = MessageCreator.createMessage("taxeditor.msg.quitConfirmation");
    return isDisposable(title, message);
  }

  /**
   * A saved editor may always close. An unsaved one is brought to the front and closes only on
   * Yes; No or closing the prompt keeps it open.
   */
  public boolean isDisposable(String title, String message)
  {
    if (isChangedAfterSaved())
    {
      setSelected(true);
      if(JOptionPane.showConfirmDialog(getComponent(), message,
          title, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Each call adds another provider that answers only RoleResolveFunction.TYPE. validateUserLink
   * collects all of them, and none is removed here.
   */
  public void setRoleResolver(final RoleResolveFunction roleResolver)
  {
    getFunctionManager().addFunctionProvider(new FunctionProvider()
    {
      public Object getFunction(FunctionType type)
      {
        return isFunctionTypeSupported(type) ? roleResolver : null;
      }

      public boolean isFunctionTypeSupported(FunctionType type)
      {
        return type == RoleResolveFunction.TYPE;
      }
    });
  }

  /**
   * shows message dialog.
   */
  public void showMessageDialog(String message)
  {
    MessageDialog.showMessageDialog(getComponent(), message,
                                    JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * shows error dialog.
   */
  public void showErrorDialog(String message)
  {
    MessageDialog.showMessageDialog(getComponent(), message,
                                    JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Called from MyTimerTask on the timer's own thread, not the Swing event thread. It keeps the
   * set in this instance's file under the config directory.
   */
  public void keepEditor()
  {
    String tmpFileName = getTmpFileName();
    keepTaxonomy(new File(getConfigDirectoryPath(), tmpFileName).getPath());
  }

  /**
   * Deletes this instance's keep file. If delete fails, including when the file does not exist,
   * deletion is scheduled for JVM exit instead.
   */
  public void releaseEditor()
  {
    String tmpFileName = getTmpFileName();
    File file = new File(getConfigDirectoryPath(), tmpFileName);

    if (!file.delete())
    {
      file.deleteOnExit();
    }
  }

  private String getTmpFileName()
  {
    // Uses the hash code to make the name per instance. For example, hash 12345 gives
    // "tmp12345.stx", and a negative hash gives a name with a minus sign.
    return TMP_FILE_PREFIX + hashCode() + "." + TMP_FILE_SUFFIX;
  }

  /**
   * Does nothing while no lock is held. Otherwise it releases the lock, closes the stream, ignores
   * errors from both, and clears both fields.
   */
  final void releaseTmpFileLock()
  {
    if (m_tmpFileLock != null)
    {
      try
      {
        m_tmpFileLock.release();
      }
      catch (Exception ex)
      {
        // ignore
      }
      try
      {
        m_tmpFileInputStream.close();
      }
      catch (Exception ex)
      {
        // ignore
      }
      m_tmpFileLock = null;
      m_tmpFileInputStream = null;
    }
  }

  /**
   * Takes a shared lock over the whole file. Errors are swallowed, and tryLock returning null
   * leaves m_tmpFileLock null.
   */
  final void lockTmpFileLock(String tmpFilePath)
  {
    try
    {
      m_tmpFileInputStream = new FileInputStream(tmpFilePath);
      m_tmpFileLock = m_tmpFileInputStream.getChannel().tryLock(0, Long.MAX_VALUE, true);
    }
    catch (Exception ex)
    {
      // ignore
    }
  }

  /**
   * Closes a stream if present; null is allowed and close errors are ignored.
   */
  private void close(InputStream in)
  {
    if (in != null)
    {
      try
      {
        in.close();
      }
      catch (Exception e)
      {
        // ignore
      }
    }
  }

  private void close(OutputStream out)
  {
    if (out != null)
    {
      try
      {
        out.close();
      }
      catch (Exception e)
      {
        // ignore
      }
    }
  }

  /**
   * Reapplies all file options. Any old auto-save task is cancelled, and a new one runs at a fixed
   * period when enabled. The log writer is opened or closed to match the log option. The save
   * label and the user-link pane follow the mode and options.
   */
  private void fileOptionChanged()
  {
    if (m_timerTask != null)
    {
      m_timerTask.cancel();
      m_timerTask = null;
    }
    if(isFileAutoSaveEnabled())
    {
      // The period is in minutes. For example, 5 gives 5 * 60 * 1000 = 300000 ms, used as both
      // first delay and repeat. Zero or less schedules nothing, and the long literals keep the
      // product in long range.
      long delay = getFileAutoSavePeriod() * 60L * 1000L;
      if(delay > 0)
      {
        m_timerTask = new MyTimerTask(this);
        (new Timer()).schedule(m_timerTask, delay, delay);
      }
    }

    Writer writer = m_consolePane.getWriter();
    if (isFileErrorLogSaveEnabled())
    {
      // A new log file with a fresh timestamped name is opened only when none is open yet.
      if (writer == null)
      {
        try
        {
          FileWriter fileWriter = new FileWriter(getLogFilePath());
          m_consolePane.setWriter(fileWriter);
        }
        catch (IOException e)
        {
          showErrorDialog(e.getMessage());
        }
      }
    }
    else
    {
      if (writer != null)
      {
        try
        {
          writer.close();
        }
        catch (IOException e)
        {
          showErrorDialog(e.getMessage());
        }
      }
      // When logging is off, any open writer is closed and detached from the console.
      m_consolePane.setWriter(null);
    }

    if (GL_MODE_ENABLED || isFileEditAllEnabled())
    {
      saveMenuItem.setMenuString(MessageCreator.createMessage("taxeditor.menu.saveAllEditable"));
    }
    else
    {
      saveMenuItem.setMenuString(MessageCreator.createMessage("taxeditor.menu.save"));
    }

    if (isFileEditUserLinkEnabled())
    {
      if (!m_perspective.containsPane(m_userEditor)){
        m_perspective.addPane(m_presEditor, 5, m_userEditor);
      }
    }
    else if (m_perspective.containsPane(m_userEditor))
    {
      m_perspective.removePane(m_userEditor);
    }
  }

  /**
   * True when there is no target schema, or when every linkbase with a system id sits in the
   * schema's directory. For example, a schema at file:/t/a.xsd and a linkbase at file:/t/lb/x.xml
   * give "file:/t/" against "file:/t/lb/", so the result is false.
   */
  private boolean isSameDir()
  {
    XMLSchema schema = getFirstTargetSchema();

    if (schema != null)
    {
      String dirOfSchema = getParentDirectory(schema.getSystemId());
      for (short i = 0; i <= 5; i++)
      {
        XBRLDocumentList linkbases = schema.getLinkbases(i);
        int len = linkbases.size();
        for (int j = 0; j < len; j++)
        {
          String dir = getParentDirectory(((Linkbase) linkbases.get(j)).getSystemId());
          if (dir != null && !dir.equals(dirOfSchema))
          {
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * Null or empty gives null. Otherwise it returns the unescaped absolute form, or the input
   * unchanged if conversion throws.
   */
  private String getNormalizedSystemId(String systemId)
  {
    if(systemId == null || systemId.length() == 0)
    {
      return null;
    }

    try
    {
      systemId = URIUtils.toUnescapedAbsoluteURIString(systemId);
    }
    catch(Exception ex)
    {
      // ignore
    }
    return systemId;
  }

  /**
   * Keeps everything up to and including the last slash. For example, "file:/t/a.xsd" becomes
   * "file:/t/", and a string with no slash is kept whole before unescaping.
   */
  private String getParentDirectory(String systemId)
  {
    if(systemId == null || systemId.length() == 0)
    {
      return null;
    }

    systemId = getNormalizedSystemId(systemId);
    int pos = systemId.lastIndexOf('/');
    if(pos >= 0)
    {
      systemId = systemId.substring(0, pos+1);
    }
    return URIUtils.getUnescapedSystemId(systemId);
  }

  /**
   * Has a side effect: a schema picked by XWandUtils that is not yet a target is added as one and
   * an editability event is dispatched. It returns null unless the result is among the targets.
   */
  private XMLSchema getFirstTargetSchema()
  {
    TaxonomySet taxSet = m_taxSetModel.getTaxonomySet();
    TaxonomyEditability editability = m_editabilityModel.getTaxonomyEditability();
    XMLSchema firstTargetSchema = XWandUtils.getFirstTargetSchema(taxSet, editability);

    if (firstTargetSchema != null && !editability.getTargetSchemas().contains(firstTargetSchema))
    {
      editability.addTargetSchema(firstTargetSchema); // target schema
      getModelEventManager().dispatchModelEvent(this,
          m_editabilityModel, TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED);
    }

    return editability.getTargetSchemas().contains(firstTargetSchema) ?
        firstTargetSchema : null;
  }

  /**
   * Temp, keep, log and cache paths all derive from the parent's config directory.
   */
  public String getConfigDirectoryPath()
  {
    return getParent().getConfigDirectoryPath();
  }

  public String getCacheDirPath()
  {
    return new File(getConfigDirectoryPath(), CACHE_DIR).getAbsolutePath();
  }

  public String getTmpFilePath()
  {
    return new File(getConfigDirectoryPath(), TMP_FILE_NAME).getAbsolutePath();
  }

  /**
   * Retries with the current milliseconds until the file does not exist, giving a name like
   * "taxeditor<millis>.log". If the name is taken, the loop repeats until the clock advances.
   */
  public String getLogFilePath()
  {
    File file = null;
    while(file == null || file.exists())
    {
      long time = System.currentTimeMillis();
      String logFileName = LOG_FILE_PREFIX + time + "." + LOG_FILE_SUFFIX;
      file = new File(getConfigDirectoryPath(), logFileName);
    }
    return file.getAbsolutePath();
  }

  /**
   * Ignores events this editor sent itself. The first matching type wins. A load reported
   * elsewhere installs the set with newFlag off and without re-dispatching TAXONOMY_LOADED.
   */
  public void eventOccurred(Object src, Model model, ModelEventType eventType)
  {
    if (src != this)
    {
      if (eventType.isEventTypeSupported(FileOptionModel.OPTION_FILE_CHANGED))
      {
        fileOptionChanged();
      }
      else if (eventType.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED))
      {
        // Adopts the other component's editability object into this model and both id panels, so
        // all of them share it.
        TaxonomyEditability editability = ((TaxonomyEditabilityModel) model).getTaxonomyEditability();
        m_editabilityModel.setTaxonomyEditability(editability);
        m_taxSysIdPanel.setTaxonomyEditability(editability);
        m_taxSysIdPanelForAllEdit.setTaxonomyEditability(editability);
      }
      else if (eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED))
      {
        TaxonomySet taxonomySet = ((TaxonomySetModel) model).getTaxonomySet();
        newFlag = false;
        taxonomyLoaded(taxonomySet, false);
      }
      else if (eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_CHANGED))
      {
        updateDisplayName();
        updateUndoRedoMenus();
      }
    }
  }

  /**
   * For example, a flag of false and a count of 0 means saved, while one undo past the saved point
   * gives -1 and counts as unsaved.
   */
  public boolean isChangedAfterSaved()
  {
    return m_changedAfterSaved || m_commandCount != 0;
  }

  /**
   * Passing false also zeroes the command count. The title is refreshed only when the stored flag
   * actually changes.
   */
  public void setChangedAfterSaved(boolean status)
  {
    if (!status)
    {
      m_commandCount = 0;
    }

    if (status != m_changedAfterSaved)
    {
      m_changedAfterSaved = status;
      updateDisplayName();
    }
  }

  /**
   * Holds at most one extension. Adding another replaces the current one, and the new one is
   * initialised after assignment. Removal clears the field only for the same object.
   */
  private class TaxonomyEditorExtensionPoint
    implements EditorExtensionPoint
  {
    public String getId()
    {
      return "editor.taxeditor.extension";
    }

    public void addExtension(Object extension)
    {
      if(extension instanceof TaxonomyEditorExtension)
      {
        TaxonomyEditorExtension ex = (TaxonomyEditorExtension) extension;
        TaxonomyEditor.this.extension = ex;
        ex.initialize(TaxonomyEditor.this);
      }
    }

    public void removeExtension(Object extension)
    {
      if(TaxonomyEditor.this.extension == extension)
      {
        TaxonomyEditor.this.extension = null;
      }
    }

    public Object[] getExtensions()
    {
      if(TaxonomyEditor.this.extension == null)
      {
        return new Object[0];
      }
      else
      {
        return new Object[]{TaxonomyEditor.this.extension};
      }
    }
  }

  /**
   * Saves a single document without the overwrite check, and answers only for SaveFunction.TYPE.
   */
  private class SaveFunctionImpl
    implements SaveFunction, FunctionProvider
  {
    //
    // SaveFunction
    //

    public void save(XBRLDocument xbrlDocument)
    {
      saveXBRLDocument(xbrlDocument, false);
    }

    //
    // FunctionProvider
    //

    public Object getFunction(FunctionType type)
    {
      return type == SaveFunction.TYPE ? this : null;
    }

    public boolean isFunctionTypeSupported(FunctionType type)
    {
      return type == SaveFunction.TYPE;
    }
  }

   /**
    * Always opens the single-schema property dialog for the given schema, even in all-edit mode.
    */
   private class PropertyFunctionImpl
     implements PropertyFunction, FunctionProvider
   {
    //
    // PropertyFunction
    //

    public void showProperty(XMLSchema targetSchema)
    {
      setSystemIdsForFS(targetSchema);
    }

    //
    // FunctionProvider
    //

    public Object getFunction(FunctionType type)
    {
      return type == PropertyFunction.TYPE ? this : null;
    }

    public boolean isFunctionTypeSupported(FunctionType type)
    {
      return type == PropertyFunction.TYPE;
    }
  }

  /**
   * Forwards to the editor's removeLinkbases, which ignores schemas from another set.
   */
  private class RemoveLinkbaseFunctionImpl
    implements RemoveLinkbaseFunction, FunctionProvider
  {
    //
    // RemoveLinkbaseFunction
    //

    public void removeLinkbases(XMLSchema xmlSchema, Linkbase[] linkbases)
    {
      TaxonomyEditor.this.removeLinkbases(xmlSchema, linkbases);
    }

    //
    // FunctionProvider
    //

    public Object getFunction(FunctionType type)
    {
      return type == RemoveLinkbaseFunction.TYPE ? this : null;
    }

    public boolean isFunctionTypeSupported(FunctionType type)
    {
      return type == RemoveLinkbaseFunction.TYPE;
    }
  }

  /**
   * Forwards to the editor's removeSchemas with the parent schema as the target.
   */
  private class RemoveSchemaFunctionImpl
    implements RemoveSchemaFunction, FunctionProvider
  {
    //
    // RemoveSchemaFunction
    //

    public void removeSchemas(XMLSchema parentSchema,
      XMLSchema[] removedSchemas)
    {
      TaxonomyEditor.this.removeSchemas(parentSchema, removedSchemas);
    }

    //
    // FunctionProvider
    //

    public Object getFunction(FunctionType type)
    {
      return type == RemoveSchemaFunction.TYPE ? this : null;
    }

    public boolean isFunctionTypeSupported(FunctionType type)
    {
      return type == RemoveSchemaFunction.TYPE;
    }
  }


  /**
   * Forwards both maps to removeSchemasLinkbases, which takes the owner from the first key found.
   */
  private class RemoveSchemaLinkbaseFunctionImpl
    implements RemoveSchemaLinkbaseFunction, FunctionProvider
  {
    //
    // RemoveSchemaLinkbaseFunction
    //

    public void removeSchemasLinkbases(Map linkbaseMap, Map schemaMap)
    {
      TaxonomyEditor.this.removeSchemasLinkbases(linkbaseMap, schemaMap);
    }

    //
    // FunctionProvider
    //

    public Object getFunction(FunctionType type)
    {
      return type == RemoveSchemaLinkbaseFunction.TYPE ? this : null;
    }

    public boolean isFunctionTypeSupported(FunctionType type)
    {
      return type == RemoveSchemaLinkbaseFunction.TYPE;
    }
  }

  /**
   * A static nested class holding the editor explicitly. run executes on the java.util.Timer
   * thread at each period.
   */
  private static class MyTimerTask extends TimerTask
  {
    private final TaxonomyEditor editor;

    private MyTimerTask(TaxonomyEditor editor)
    {
      this.editor = editor;
    }
    
    public void run()
    {
      editor.keepEditor();
    }
  }

  private static class ToolVersionDialog extends VersionDialog
  {
    public ToolVersionDialog(Frame parent)
    {
      super(parent,
          XBRLConstants.PRODUCT_NAME + "\n" +
          NAME + " (" + "100" + ")" + "\n" +
          XBRLConstants.COPYRIGHT,
          Icons.IC_48_ICON);
    }
  }

  /**
   * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers need no try
   * block.
   */
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
