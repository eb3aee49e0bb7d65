/*
 * Implements the explorer editor: it builds its panes, layout and menus, keeps the loaded data of
 * each project, and rebuilds that data by handing folder and RSS searches to a search thread. The
 * current project lives in projectData, whose processor, project and data model are swapped by
 * that thread through the static accessors near the end of the class, while whole project entries
 * are cached by name in projectDataMap. Model events from other components drive re-searches,
 * renames, project switches and reference-fixing tasks, and events this editor sends itself are
 * ignored. The project cache map and the locator reference cache are written to a compressed
 * object file through a post-process registered at disposal and are read back by loadProjectCache,
 * with lock files guarding both directions.
 */
package com.belnonex.xml.xbrl.xwexplorer;

import com.belnonex.xml.xbrl.framework.common.AbstractEditor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.framework.common.conf.MultiFileEditorOpenHistory;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.HelpMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.VersionInfoMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.auth.GUIAuthenticator;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.VersionDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.panel.DirectorySelectionPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.EditorViewEditorCore;
import com.belnonex.xml.xbrl.taxeditor2.pane.StatusEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.TaskListPane;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.OutputSetting;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.file.FileLockSupport;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.dts.FileSelector;
import com.belnonex.xml.xbrl.util.xwand.dts.FileSelectorResolver;
import com.belnonex.xml.xbrl.util.xwand.dts.FileSelectorResolverImpl;
import com.belnonex.xml.xbrl.util.xwand.dts.MinXBRLErrorHandler;
import com.belnonex.xml.xbrl.util.xwand.dts.MinXBRLProcessor;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.util.xwand.task.SearchDTSTask;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwexplorer.function.FileOperateFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.MinTaxonomySetResolveFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.PaneProvideFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.ProjectMemberProvideFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.RSSResolveFunction;
import com.belnonex.xml.xbrl.xwexplorer.menu.RemoveBackupFolderMenuItemInfo;
import com.belnonex.xml.xbrl.xwexplorer.menu.UpdateFilesMenuItemInfo;
import com.belnonex.xml.xbrl.xwexplorer.model.ExplorerDataModel;
import com.belnonex.xml.xbrl.xwexplorer.model.FileModel;
import com.belnonex.xml.xbrl.xwexplorer.model.LinkbaseEditModel;
import com.belnonex.xml.xbrl.xwexplorer.model.ProjectModel;
import com.belnonex.xml.xbrl.xwexplorer.model.XMLSchemaEditModel;
import com.belnonex.xml.xbrl.xwexplorer.option.ExplorerOptionModel;
import com.belnonex.xml.xbrl.xwexplorer.pane.DropTargetPane;
import com.belnonex.xml.xbrl.xwexplorer.pane.FileOperatePane;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerDetailPane;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerEditorViewEditorCore;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerFolderPane;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerInstancePane;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerProjectPane;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerRSSPane;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerReferencePane;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerSearchPane;
import com.belnonex.xml.xbrl.xwexplorer.pane.XWandExplorerTaxonomyPane;
import com.belnonex.xml.xbrl.xwexplorer.process.XWandExplorerProcess;
import com.belnonex.xml.xbrl.xwexplorer.project.Project;
import com.belnonex.xml.xbrl.xwexplorer.project.ProjectData;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.task.ChangeDescriptionTask;
import com.belnonex.xml.xbrl.xwexplorer.task.ChangeReferenceForSystemIdTask;
import com.belnonex.xml.xbrl.xwexplorer.task.ChangeReferenceForTargetNamespaceTask;
import com.belnonex.xml.xbrl.xwexplorer.task.MoveFileAndChangeReferenceForSystemIdTask;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerConstants;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.Frame;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Authenticator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * XWandExplorer is an editor for XWand.
 */
public class XWandExplorer extends AbstractEditor implements ModelEventListener {
  public static final String ID = "editor.xwexplorer";
  /**
   * Assigned once in the static block below, from the resource bundles registered there.
   */
  public static final String NAME;
  /**
   * Directory and file names are resolved under the platform configuration directory by
   * getTrashBoxPath, getBackupPath and getProjectDataFilePath.
   */
  public static final String TRASH_BOX_DIR = "trash_box_xwexplorer";
  public static final String BACKUP_DIR = "backup_xwexplorer";
  public static final String PROJECT_DATA_FILE_NAME = "project_xwexplorer.dat";

  static {
    // The bundles must be registered before the createMessage call below, because NAME is looked
    // up in them.
    MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
    MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);

    NAME = MessageCreator.createMessage("xwexplorer.label.explorerTitle");
  }

  /**
   * Defaults to one and is read by the search thread through getMaxThreadCount.
   */
  private static int maxThreadCount = 1;

  static {
    // When the property is absent the default stays; when it does not parse, a message is printed
    // and the default stays; any integer that parses, including zero or a negative value, is
    // stored as is.
    String countS = System.getProperty("max-thread-count");
    if (countS != null) {
      try {
        maxThreadCount = Integer.parseInt(countS);
      } catch (Exception e) {
        System.err.println("invalid number format: " + countS);
      }
    }
  }

  /**
   * Kept as a field so that addExtraPanes can dock more panes into the same layout after init.
   */
  private XWandExplorerPerspective perspective;

  /**
   * Kept as a field because extra panes from function providers are docked beside it and it is
   * reselected afterwards.
   */
  private XWandExplorerDetailPane detailPane;

  /**
   * map of project cache data
   */
  private Map projectDataMap = new HashMap();

  /**
   * current project data
   */
  private ProjectData projectData;

  /**
   * FileAttribute map (empty at initial)
   */
  private Map fileAttributeMap = new LinkedHashMap();

  /**
   * MinXBRLProcessor for resolving a single TaxonomySet
   */
  private MinXBRLProcessor minProcessor;

  /**
   * Copied from the option model at init and updated only when an option change event carries a
   * different value; it is handed to reference-changing tasks and a change triggers a full
   * re-search.
   */
  private boolean processLocatorReferencesEnabled = false;

  /**
   * Written to and read from the project cache file together with projectDataMap; its source time
   * map seeds the update check started after a cached project is applied.
   */
  private SearchDTSTask.LocatorReferencesCache locatorReferencesCache =
    new SearchDTSTask.LocatorReferencesCache();

  /**
   * Taken in init and held until disposeResources, where it decides whether the trash box
   * directory may be deleted.
   */
  private FileLockSupport trashBoxLock;
  /**
   * The most recent update check; it is cancelled when another project is switched in so that a
   * stale prompt is not shown.
   */
  private CheckUpdateProcess checkUpdateProcess;

  public XWandExplorer() {
  }

  /**
   * Order matters: initProjectData must run first because setProject and getCurrentProject read
   * and write projectData, and the layout is stored as the default only after every pane has been
   * placed and selected.
   */
  public void init() {
    setDisplayName(NAME);

    initProjectData(); // Creates default model.

    // The option model may be missing; then the project stays named "default" and locator
    // reference processing stays off.
    ExplorerOptionModel optionModel =
      (ExplorerOptionModel)
      getParent().getOptionManager().getOptionModel(
        ExplorerOptionModel.TYPE);
    if (optionModel != null) {
      String initProjectName = optionModel.getProjectName();

      // Call setProject on initialization since it is needed before loading
      // open history. Model event does not need to be fired since there are
      // no listeners at this states.
      setProject(new Project(initProjectName, null, null));

      processLocatorReferencesEnabled =
        optionModel.isProcessLocatorReferencesEnabled();
    }

    // The view core is added before the other panes and has XLink role view enabled right after
    // being added.
    EditorViewEditorCore core = new XWandExplorerEditorViewEditorCore();
    addPane(core);
    core.setXLinkRoleViewEnabled(true);

    XWandExplorerProjectPane projectPane = new XWandExplorerProjectPane();
    addPane(projectPane);

    XWandExplorerTaxonomyPane taxonomyPane = new XWandExplorerTaxonomyPane();
    addPane(taxonomyPane);

    XWandExplorerInstancePane instancePane = new XWandExplorerInstancePane();
    addPane(instancePane);

    XWandExplorerFolderPane folderPane = new XWandExplorerFolderPane();
    addPane(folderPane);

    XWandExplorerRSSPane rssPane = new XWandExplorerRSSPane();
    addPane(rssPane);

    detailPane = new XWandExplorerDetailPane();
    addPane(detailPane);

    XWandExplorerReferencePane referencePane =
      new XWandExplorerReferencePane();
    addPane(referencePane);

    XWandExplorerSearchPane searchPane =
      new XWandExplorerSearchPane();
    addPane(searchPane);

    ConsoleEditorPane consolePane = new ConsoleEditorPane();
    addPane(consolePane);

    TaskListPane taskListPane = new TaskListPane();
    addPane(taskListPane);

    EditorPane statusPane = new StatusEditorPane();
    addPane(statusPane);

    EditorPane fileOperatePane = new FileOperatePane();
    addPane(fileOperatePane);

    EditorPane dropTargetPane = new DropTargetPane();
    addPane(dropTargetPane);

    // The perspective is registered before panes are placed in it so it exists as the target of
    // the following addPane calls.
    perspective = new XWandExplorerPerspective();
    addPerspective(perspective);

    // The one-argument call places the project pane on its own; each later call places a new pane
    // relative to a pane that is already placed, so the calls must stay in this order.
    perspective.addPane(projectPane);
    perspective.addPane(projectPane, 3, taxonomyPane, 2.5f);
    perspective.addPane(taxonomyPane, 5, instancePane);
    perspective.addPane(taxonomyPane, 5, folderPane);
    perspective.addPane(taxonomyPane, 5, rssPane);
    perspective.addPane(taxonomyPane, 3, referencePane, 0.8f);
    perspective.addPane(referencePane, 5, searchPane);
    perspective.addPane(referencePane, 5, detailPane);
    perspective.addPane(taxonomyPane, 4, consolePane, 0.25f);
    perspective.addPane(consolePane, 5, taskListPane);

    // Selection happens before setCurrentLayoutAsDefault so that the stored default shows these
    // panes in front.
    perspective.setSelected(true);
    projectPane.setSelected(true);
    consolePane.setSelected(true);
    taxonomyPane.setSelected(true);
    detailPane.setSelected(true);

    perspective.setCurrentLayoutAsDefault();

    DefaultMenuProvider menuProvider = new DefaultMenuProvider();
    DefaultMenuInfo fileMenu = new FileMenuInfo();
    menuProvider.addMenu(fileMenu);

    // The backup removal item is added only when the system property equals exactly "yes"; an
    // absent property leaves the File menu without it.
    if ("yes".equals(System.getProperty("enable-remove-backup-folder-menu"))) {
      DefaultMenuItemInfo removeBackupMenu =
        new RemoveBackupFolderMenuItemInfo();
      fileMenu.addChild(removeBackupMenu);
      removeBackupMenu.setMenuExecutor(new MenuExecutor() {
          public void execute(MenuItemInfo info) {
            removeBackupFolder();
          }
        });
    }

    ToolMenuInfo toolMenu = new ToolMenuInfo();
    menuProvider.addMenu(toolMenu);

    // The item re-searches every folder and RSS file of the current project from scratch.
    DefaultMenuItemInfo updateFilesMenu = new UpdateFilesMenuItemInfo();
    toolMenu.addChild(updateFilesMenu);
    updateFilesMenu.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo info) {
          updateFiles();
        }
      });

    HelpMenuInfo helpMenu = new HelpMenuInfo();
    menuProvider.addMenu(helpMenu);

    VersionInfoMenuItemInfo menuInfo = new VersionInfoMenuItemInfo();
    helpMenu.addChild(menuInfo);

    // The dialog is owned by the root window cast to Frame, packed, centred and then shown.
    menuInfo.setMenuExecutor(new MenuExecutor() {
        public void execute(MenuItemInfo menuInfo) {
          VersionDialog dialog =
            new ToolVersionDialog((Frame)getRootWindow());
          dialog.pack();
          SwingUtils.centeringComponent(dialog);
          dialog.setVisible(true);
        }
      });

    getMenuManager().addMenuProvider(menuProvider);

    // All model events reach eventOccurred, which skips those whose origin is this editor so its
    // own dispatches do not loop back.
    getModelEventManager().addModelEventListener(this);

    // Makes resolve and append reachable by other components through the function manager under
    // the MinTaxonomySetResolveFunction type.
    getFunctionManager().addFunctionProvider(
      new MinTaxonomySetResolveFunctionImpl());

    // The lock file sits next to the trash box directory; it is closed and tried again in
    // disposeResources before the trash box is deleted.
    String trashBoxLockPath = getTrashBoxLockPath();
    trashBoxLock = new FileLockSupport(trashBoxLockPath, 0L, 0L);
    trashBoxLock.tryLock(true);
  }

  /**
   * Under the explorer platform, saving the project cache and releasing resources are deferred to
   * a post-process that runs save first and release second; under any other platform resources are
   * released at once and the cache is not saved.
   */
  public void dispose() {
    Platform platform = getParent();

    if (platform instanceof XWandExplorerPlatform) {
      XWandExplorerPlatform explorerPlatform = (XWandExplorerPlatform)platform;

      // The post-process id is this editor's class name and its description is the saving message
      // shown while it runs.
      XWandExplorerProcess postProcess = new XWandExplorerProcess() {
          public String getId() {
            return XWandExplorer.this.getClass().getName();
          }

          public String getDescription() {
            return MessageCreator.createMessage(
              "xwexplorer.msg.savingProjectData");
          }

          public void execute() {
            saveProjectCache();
          }

          public void dispose() {
            disposeResources();
          }
        };

      explorerPlatform.addPostProcess(postProcess);
    } else {
      disposeResources();
    }
  }

  /**
   * Disposes resources and deletes the files under the trash box
   * directory if its lock can be obtained.
   */
  private void disposeResources() {
    // Call file operator dispose methods.
    FileOperateFunction[] operators = getFileOperators();
    // File operators are disposed before the trash box and the editor itself are released.
    for (int i = 0; i < operators.length; i++) {
      operators[i].dispose();
    }

    try {
      // The editor's own hold on the lock is closed first; the trash box is deleted only when
      // tryLock(false) then returns true, and the finally block closes the lock again either way.
      trashBoxLock.close();
      if (trashBoxLock.tryLock(false)) {
        // Delete trash box directory.
        File trashBox = new File(getTrashBoxPath());
        if (trashBox.exists()) {
          try {
            XWandExplorerUtils.delete(trashBox, true, true);
          } catch (IOException e) {
            // A failed delete is reported in a dialog and disposal goes on.
            MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
          }
        }
      }
    } finally {
      trashBoxLock.close();
    }

    // Field references are cleared only after the superclass has disposed, so nothing in that call
    // may need them.
    super.dispose();

    projectDataMap = null;
    projectData = null;
    fileAttributeMap = null;
    minProcessor = null;
    locatorReferencesCache = null;
    trashBoxLock = null;
  }

  /**
   * Initializes projectData.
   */
  private void initProjectData() {
    // Creates a processor and an empty data model for a project named "default"; setProject in
    // init relies on projectData existing already.
    MinXBRLProcessor processor = createProcessor();
    ExplorerDataModel dataModel = createDataModel();
    Project newProject = new Project("default", null, null);
    projectData = new ProjectData(processor, dataModel, newProject);

    // A second, separate processor serves resolve, whose clear() would otherwise wipe the
    // project's loaded data.
    minProcessor = createProcessor();
  }

  /**
   * Each processor gets an error handler that discards every message and an entity resolver from a
   * fresh URI map support.
   */
  private MinXBRLProcessor createProcessor() {
    MinXBRLProcessor processor = new MinXBRLProcessor();

    processor.setErrorHandler(new EmptyErrorHandler());
    processor.setEntityResolver(createUriMapSupport().getEntityResolver());

    return processor;
  }

  /**
   * Each model gets new empty sets and a new resolver, but the file attribute map is always the
   * editor's single fileAttributeMap, so models created here share one attribute map.
   */
  private ExplorerDataModel createDataModel() {
    Set existingSystemIds = new LinkedHashSet();
    Map fileAttrMap = fileAttributeMap;
    Set rssMemberIds = new LinkedHashSet();
    FileSelectorResolverImpl selResolver = new FileSelectorResolverImpl();

    ExplorerDataModel dataModel = new ExplorerDataModel();
    dataModel.setExistingSystemIdSet(existingSystemIds);
    dataModel.setFileAttributeMap(fileAttrMap);
    dataModel.setRSSMemberIdSet(rssMemberIds);
    dataModel.setFileSelectorResolver(selResolver);

    return dataModel;
  }

  /**
   * Re-searches the whole current project without a task.
   */
  public void updateFiles() {
    updateFiles(null);
  }

  public void updateFiles(Task task) {
    Project project = getCurrentProject();
    // Strict search with keepOpen true and no console message: a fresh processor and model replace
    // the current ones once the search completes.
    searchProject(project.getFolders(), project.getRSSFiles(), true, false,
                  true, task, null);
  }

  /**
   * Searches the current project again without the specified folders and
   * RSS files.
   *
   * <p>
   * If none of them belongs to the current project, no search is performed.
   * </p>
   *
   * @param deletedFolders deleted folder paths
   * @param deletedRSSFiles deleted RSS files
   */
  public void removeFromSearch(String[] deletedFolders, String[] deletedRSSFiles) {
    // Paths are compared with containsPath, so a folder stays only when it is not among the
    // deleted ones; the search runs only if at least one folder or RSS file was dropped.
    Project project = getCurrentProject();
    String[] folders = project.getFolders();
    String[] rssFiles = project.getRSSFiles();

    List updatedFolders = new ArrayList();
    for (int i = 0; i < folders.length; i++) {
      String folder = folders[i];
      if (!XWandExplorerUtils.containsPath(deletedFolders, folder)) {
        updatedFolders.add(folder);
      }
    }

    List updatedRSSFiles = new ArrayList();
    for (int i = 0; i < rssFiles.length; i++) {
      String rssFile = rssFiles[i];
      if (!XWandExplorerUtils.containsPath(deletedRSSFiles, rssFile)) {
        updatedRSSFiles.add(rssFile);
      }
    }

    // Example: folders [a, b, c] with deletedFolders [b] gives [a, c], sizes 2 versus 3 differ, so
    // a strict search over a and c starts; if nothing matched, nothing happens.
    if (updatedFolders.size() != folders.length || updatedRSSFiles.size() != rssFiles.length) {
      String[] newFolders = new String[updatedFolders.size()];
      updatedFolders.toArray(newFolders);
      String[] newRSSFiles = new String[updatedRSSFiles.size()];
      updatedRSSFiles.toArray(newRSSFiles);

      searchProject(newFolders, newRSSFiles, true, false, true, null, null);
    }
  }

  /**
   * Opens the current project of the explorer option model.
   *
   * <p>
   * If loaded data of the project is cached, it is applied to the current
   * project data; otherwise the folders and RSS files of the project are
   * searched.
   * </p>
   */
  public void openCurrentProject() {
    // Nothing happens when the option model is missing.
    ExplorerOptionModel optionModel =
      (ExplorerOptionModel)
      getParent().getOptionManager().getOptionModel(
        ExplorerOptionModel.TYPE);
    if (optionModel != null) {
      String projectName = optionModel.getProjectName();

      // Recover data model from cache.
      ProjectData cache = getLoadedProjectData(projectName);
      // Only cache entries whose data model already holds a taxonomy set count as hits; see
      // getLoadedProjectData.
      if (cache != null) {
        // cache hit
        applyProjectData(cache);
      } else {
        // cache hit failed
        // Call search routine.
        Project project = optionModel.getProjectList().getProject(projectName);
        // On a miss the project is searched non-strictly with keepOpen false and a console
        // message, so its folders are added to the current model.
        searchProject(project.getFolders(), project.getRSSFiles(), false,
                      true, false, null, null);
      }
    }
  }

  /**
   * Shows a directory chooser and searches the selected folders.
   *
   * <p>
   * When the dialog is canceled or no folder is selected, this editor is
   * closed unless keepOpen is true.
   * </p>
   *
   * @param keepOpen true to keep this XWand Explorer open.
   */
  public void searchFiles(boolean keepOpen) {
    // Builds a directory selection dialog owned by this editor's root frame and blocks until it is
    // closed.
    DirectorySelectionPanel dirSelPanel = new DirectorySelectionPanel();
    OKCancelDialog dialog = new FormValidationOKCancelDialog(
      (JFrame) SwingUtilities.getRoot(getComponent()),
      MessageCreator.createMessage("xwexplorer.panel.chooseFolder"),
      dirSelPanel);
    dialog.setResizable(true);
    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.setVisible(true);

    // A cancelled dialog closes the whole editor unless keepOpen is true.
    if (!dialog.isAccepted()) {
      if (!keepOpen) {
        getParent().removeEditor(this);
      }
      return;
    }

    // A null or empty result from unescaping is treated like a cancel.
    String[] targetPaths = URIUtils.getUnescapedSystemIds(dirSelPanel.getDirectories());
    if (targetPaths == null || targetPaths.length == 0) {
      if (!keepOpen) {
        getParent().removeEditor(this);
      }
      return;
    }

    // Goes through the four-argument searchFiles, which adds the chosen folders to the current
    // model instead of replacing it.
    searchFiles(targetPaths, new String[0], keepOpen, true);
  }

  /**
   * Shows a file chooser and searches the members of the selected RSS file.
   *
   * <p>
   * When the dialog is canceled or no file is selected, this editor is
   * closed unless keepOpen is true.
   * </p>
   *
   * @param keepOpen true to keep this XWand Explorer open.
   */
  public void searchFilesByRSS(boolean keepOpen) {
    FileSelectionPanel panel = new FileSelectionPanel();
    OKCancelDialog dialog = new FormValidationOKCancelDialog(
      (JFrame) SwingUtilities.getRoot(getComponent()),
      MessageCreator.createMessage("xwexplorer.panel.chooseRssFile"), panel);

    dialog.setResizable(true);
    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.setVisible(true);

    if (!dialog.isAccepted()) {
      if (!keepOpen) {
        getParent().removeEditor(this);
      }
      return;
    }

    // The entered file is unescaped; a null result is treated like a cancel.
    String file = panel.getFileString();
    String canonical = URIUtils.getUnescapedSystemId(file);
    if (canonical == null) {
      if (!keepOpen) {
        getParent().removeEditor(this);
      }
      return;
    }

    // The single RSS file is searched with no folders.
    searchFiles(new String[0], new String[] { canonical }, keepOpen, true);
  }

  /**
   * Searches the target folders and RSS files with the current processor
   * and data model.
   * Target folders are filtered so that the hidden folders are skipped
   * when skip hidden option is enabled.
   *
   * @param targetFolders the String array indicating set of absolute system
   * id of target folders. These string must not be escaped.
   * @param rssFiles the String array indicating set of absolute canonical path
   * of the RSS files to search. These strings must not be escaped.
   * @param keepOpen true to keep this XWand Explorer open.
   * @param postToConsole true if once search message shall be posted to the console.
   */
  public void searchFiles(String[] targetFolders, String[] rssFiles,
                          boolean keepOpen, boolean postToConsole) {
    // Non-strict search with progress shown: the current processor and model are kept and the
    // current project's folders and RSS files are restored along with the new targets.
    startSearch(targetFolders, rssFiles, keepOpen, postToConsole, true, false, null, null);
  }

  public void searchFiles(String[] targetFolders, String[] rssFiles,
                          boolean keepOpen, boolean postToConsole,
                          boolean continuous) {
    // Example: continuous true gives showProgress true and strict false, adding to the current
    // model; continuous false gives showProgress false and strict true, replacing the model.
    startSearch(targetFolders, rssFiles, keepOpen, postToConsole, continuous,
                !continuous, null, null);
  }

  private void searchProject(String[] folders, String[] rssFiles, boolean keepOpen,
                             boolean postToConsole, boolean strict,
                             Task task, String newProjectName) {
    // Progress is always shown for project searches; only strictness, task and rename vary.
    startSearch(folders, rssFiles, keepOpen, postToConsole, true, strict, task, newProjectName);
  }

  /**
   * Starts search for files.
   *
   * @param targetFolders the target folders to search.
   * @param targetRSSFiles the RSS files to search their members.
   * @param keepOpen true to keep this explorer open.
   * @param postToConsole true to post the default message to the console at the end of the search.
   * @param showProgress true to show the details of the progress in the console.
   * @param strict true to start a new project model, false to continuously add folders to an existing model.
   * @param newProjectName if this name is not null, the name gets renamed to the model when applied.
   */
  private void startSearch(String[] targetFolders, String[] targetRSSFiles,
                           boolean keepOpen, boolean postToConsole,
                           boolean showProgress, boolean strict, Task task,
                           String newProjectName) {
    // The current model and project are read first, because the non-strict branch reuses both.
    ExplorerDataModel currentModel = getDataModel();
    Project currentProject = getCurrentProject();
    // A non-null newProjectName wins over the current project's name for the data built by this
    // search.
    String projectName = (newProjectName != null)
      ? newProjectName : currentProject.getName();

    // Filter non-searching folders.
    targetFolders = filterSkippedPaths(targetFolders);

    MinXBRLProcessor processor;
    String[] restoringFolders;
    String[] restoringRSSFiles;
    ExplorerDataModel dataModel;

    // Strict: a fresh processor and model are used and nothing is restored, so the result holds
    // only the given targets.
    if (strict) {
      processor = createProcessor();
      restoringFolders = new String[0];
      restoringRSSFiles = new String[0];
      dataModel = createDataModel();
    } else {
      // Non-strict: the current processor and model are reused, and the current project's folders
      // and RSS files are passed on to be restored with the new targets.
      processor = getProcessor();
      // The entity resolver is rebuilt because URI map settings may have changed since the
      // processor was created.
      processor.setEntityResolver(createUriMapSupport().getEntityResolver());

      restoringFolders = currentProject.getFolders();
      restoringRSSFiles = currentProject.getRSSFiles();
      dataModel = currentModel;
    }

    // These collections come from whichever model the branch chose and are handed to the search
    // thread to fill.
    Set existingSystemIdSet = dataModel.getExistingSystemIdSet();
    Map fileAttrMap = dataModel.getFileAttributeMap();
    Set rssMemberIdSet = dataModel.getRSSMemberIdSet();
    FileSelectorResolverImpl fileSelectorResolver =
      (FileSelectorResolverImpl) dataModel.getFileSelectorResolver();

    // Authenticator.setDefault is JVM-wide, so every later network authentication in the process
    // prompts through this editor's frame.
    Authenticator.setDefault(new GUIAuthenticator((JFrame) SwingUtilities.getRoot(getComponent())));

    // Start searching.
    new SearchThread(this, task, keepOpen, newProjectName, restoringFolders,
                     restoringRSSFiles, targetRSSFiles, showProgress,
                     processor, targetFolders, existingSystemIdSet,
                     fileSelectorResolver, fileAttrMap, rssMemberIdSet,
                     dataModel, projectName, postToConsole).start();
  }

  /**
   * A path is kept when skipping hidden files is off, when its file is not hidden, or when it has
   * no parent, so root directories are never dropped.
   */
  private String[] filterSkippedPaths(String[] paths) {
    boolean isSkipHiddenEnabled = isSkipHiddenEnabled();

    List pathList = new ArrayList();
    for (int i = 0; i < paths.length; i++) {
      File file = new File(URIUtils.getUnescapedSystemId(paths[i]));
      // Example: with skip hidden on, "/data/.tmp" (hidden) is dropped, "/data/tax" is kept, and
      // "/" is kept because getParent() is null.
      if (!isSkipHiddenEnabled || !file.isHidden() || file.getParent() == null) {
        pathList.add(paths[i]);
      }
    }
    String[] newFolders = new String[pathList.size()];
    pathList.toArray(newFolders);

    return newFolders;
  }

  /**
   * Asks at most twice: first to enable remote loading if it is off, then, only if remote loading
   * is on after the first answer, to enable the URI map cache if that is off.
   */
  private void confirmRemoteLoadingOptions() {
    if (!isLoadRemoteFilesEnabled()) {
      String message =
        MessageCreator.createMessage(
          "xwexplorer.msg.enableLoadRemoteFiles");
      String title =
        MessageCreator.createMessage(
          "taxeditor.panel.confirmation");
      int option = JOptionPane.showConfirmDialog(getComponent(), message, title,
        JOptionPane.YES_NO_OPTION);
      if (option == JOptionPane.YES_OPTION) {
        setLoadRemoteFilesEnabled(true);
      }
    }
    if (isLoadRemoteFilesEnabled() && !isCacheEnabled()) {
      String message =
        MessageCreator.createMessage(
          "xwexplorer.msg.enableUriMapCache");
      String title =
        MessageCreator.createMessage(
          "taxeditor.panel.confirmation");
      int option = JOptionPane.showConfirmDialog(getComponent(), message, title,
        JOptionPane.YES_NO_OPTION);
      if (option == JOptionPane.YES_OPTION) {
        setCacheEnabled(true);
      }
    }
  }

  /**
   * A new support object is built on each call, so entity resolvers pick up the current settings
   * every time.
   */
  private URIMapSupport createUriMapSupport() {
    URIMapSupport urimapSupport = new URIMapSupport(this, "repository");
    return urimapSupport;
  }

  /**
   * Called for the search thread through the static bridge; with keepOpen false the editor is
   * removed, otherwise a rename search announces PROJECT_CHANGED under the project name now
   * current.
   */
  private void handleProjectChange(boolean keepOpen, String newProjectName,
      String[] folders, String[] rssFiles) {
    if (!keepOpen) {
      getParent().removeEditor(this);
    } else if (newProjectName != null) {
      String currentProjectName = getCurrentProject().getName();
      getModelEventManager().dispatchModelEvent(
        this,
        new ProjectModel(currentProjectName, folders, rssFiles),
        ProjectModel.PROJECT_CHANGED);
    }
  }

  /**
   * moveFile chooses the task that moves files as well as fixing system id references; both write
   * backups under getBackupPath.
   */
  private Task createFileChangeTask(FileModel model, boolean moveFile, boolean undo) {
    MinXBRLProcessor processor = getProcessor();
    OtherSystemIdResolver otherSysIdRes =
      processor.getOtherSystemIdResolver();

    ChangeReferenceForSystemIdTask task =
      (moveFile)
      ? new MoveFileAndChangeReferenceForSystemIdTask(model,
          getBackupPath(), otherSysIdRes, undo)
      : new ChangeReferenceForSystemIdTask(model, getBackupPath(), otherSysIdRes, undo);
    // The current locator references flag decides whether the task resolves all references; the
    // output setting is applied only when one exists.
    task.setAllReferencesResolved(processLocatorReferencesEnabled);

    OutputSetting outputSetting = getOutputSetting();
    if (outputSetting != null) {
      task.setOutputSetting(outputSetting);
    }

    return task;
  }

  /**
   * Same setup as the file change task, but for target namespace references in schemas.
   */
  private Task createNamespaceChangeTask(XMLSchemaEditModel model, boolean undo) {
    MinXBRLProcessor processor = getProcessor();
    OtherSystemIdResolver otherSysIdRes =
      processor.getOtherSystemIdResolver();

    ChangeReferenceForTargetNamespaceTask task =
      new ChangeReferenceForTargetNamespaceTask(model, getBackupPath(), otherSysIdRes, undo);

    task.setAllReferencesResolved(processLocatorReferencesEnabled);

    OutputSetting outputSetting = getOutputSetting();
    if (outputSetting != null) {
      task.setOutputSetting(outputSetting);
    }
    return task;
  }

  /**
   * Description changes need no system id resolver; only the backup path, undo flag and optional
   * output setting are passed.
   */
  private Task createDescriptionChangeTask(LinkbaseEditModel model,
      boolean undo) {
    ChangeDescriptionTask task =
      new ChangeDescriptionTask(model, getBackupPath(), undo);
    OutputSetting outputSetting = getOutputSetting();
    if (outputSetting != null) {
      task.setOutputSetting(outputSetting);
    }
    return task;
  }

  /**
   * Loads into the given processor and returns the processor's whole taxonomy set, not just what
   * this call added; any exception is reported through processTaskError and yields null.
   */
  private TaxonomySet loadTaxonomy(Object source, MinXBRLProcessor processor,
                                   String[] targetNamespaces, String[] folders,
                                   String[] rssFiles) {
    boolean loaded = false;

    OtherSystemIdResolver otherSysIdRes =
      processor.getOtherSystemIdResolver();

    Set existingSystemIdSet = getDataModel().getExistingSystemIdSet();

    try {
      // folders and targetNamespaces are paired by index, so targetNamespaces must have at least
      // as many entries as folders.
      for (int i = 0; i < folders.length; i++) {
        String targetNamespace = targetNamespaces[i];
        String folder = folders[i];
        StreamSource folderSource = new StreamSource(folder);

        TaxonomySet loadedTaxonomySet = processor.loadTaxonomySet(targetNamespace, folderSource);
        // loaded reflects only the latest entry, so each registration check below uses the result
        // of its own load.
        loaded = loadedTaxonomySet != null;

        String escapedFolder = XWandExplorerUtils.toEscapedAbsoluteURIString(folder);

        // Newly loaded local files are registered as existing system ids.
        if (loaded && existingSystemIdSet != null && !existingSystemIdSet.contains(escapedFolder)
            && URIUtils.existsCanonical(folder)) {
          // Only newly loaded local paths are registered, together with their ancestors, so later
          // searches and update checks know them.
          embedPath(new File(URIUtils.getUnescapedSystemId(folder)), false);
        }

        // A primary schema that is not included by another schema takes the given namespace when
        // it is non-empty; a null or empty namespace leaves the schema unchanged.
        XMLSchema primarySchema = otherSysIdRes.getXMLSchema(escapedFolder);
        if (primarySchema != null &&
            primarySchema.getTargetNamespaceOfIncludingSchema() == null &&
            targetNamespace != null && targetNamespace.length() > 0) {
          primarySchema.setTargetNamespace(targetNamespace);
        }
      } // for

      for (int i = 0; i < rssFiles.length; i++) {
        String rssDirectory = rssFiles[i];
        StreamSource rssSource = new StreamSource(rssDirectory);

        // Each RSS file is loaded as the second source array with no schemas, one file per call.
        TaxonomySet loadedTaxonomySet = processor.loadTaxonomySet(new Source[0], new Source[] { rssSource });
        loaded = loadedTaxonomySet != null;

        String escapedDirectory = XWandExplorerUtils.toEscapedAbsoluteURIString(rssDirectory);

        if (loaded && existingSystemIdSet != null && !existingSystemIdSet.contains(escapedDirectory)
            && URIUtils.existsCanonical(rssDirectory)) {
          embedPath(new File(URIUtils.getUnescapedSystemId(rssDirectory)), false);
        }
      } // for

      // The fix-up calls run only when the processor holds a taxonomy set.
      TaxonomySet taxonomySet = processor.getTaxonomySet();
      if (taxonomySet != null) {
        XWandUtils.fixPrimarySchemas(taxonomySet);
        XWandUtils.fixPrimaryLinkbases(taxonomySet);
      }

      return taxonomySet;
    } catch (Exception e) {
      // The second argument is a message key naming the failure for the error dialog.
      processTaskError(e, "taxeditor.msg.failedToLoadTaxonomy");
      return null;
    }
  }

  /**
   * Does nothing when the current model has no existing system id set.
   */
  private void embedPath(File newFile, boolean folderIsAlreadyIncluded) {
    Set existingSystemIdSet = getDataModel().getExistingSystemIdSet();

    if (existingSystemIdSet != null) {
      XWandExplorerUtils.embedAncestorAndSelfPaths(newFile,
                                                   existingSystemIdSet,
                                                   folderIsAlreadyIncluded);
    }
  }

  /**
   * Removes the backup folder after confirmation.
   */
  private void removeBackupFolder() {
    // Reports and stops if the backup directory is missing; otherwise deletes it only after a Yes
    // answer.
    String backupPath = getBackupPath();
    File backupDir = new File(backupPath);

    if (!backupDir.exists()) {
      MessageDialog.showMessageDialog(getComponent(), MessageCreator.createMessage("xwexplorer.msg.backupFolderNotExist"), JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    String message = MessageCreator.createMessage("xwexplorer.msg.removeBackupFolder",
      new Object[] { backupPath });
    String title = MessageCreator.createMessage("taxeditor.panel.confirmation");
    int answer =
      JOptionPane.showConfirmDialog(getComponent(), message, title, JOptionPane.YES_NO_OPTION);
    if (answer != JOptionPane.YES_OPTION) {
      return;
    }

    try {
      // delete returning false and delete throwing both end in an error dialog, with different
      // texts.
      if (XWandExplorerUtils.delete(backupDir, true, true)) {
        MessageDialog.showMessageDialog(getComponent(),
          MessageCreator.createMessage("xwexplorer.msg.backupFolderRemoved"),
          JOptionPane.INFORMATION_MESSAGE);
      } else {
        MessageDialog.showMessageDialog(getComponent(),
          MessageCreator.createMessage("xwexplorer.msg.backupFolderNotRemoved"),
          JOptionPane.ERROR_MESSAGE);
      }
    } catch (Exception e) {
      MessageDialog.showMessageDialog(getComponent(), e.getMessage(),
        JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * The branches are checked in order and only the first match runs; every branch requires the
   * event to come from another origin.
   */
  public void eventOccurred(Object origin, Model model, ModelEventType type) {
    // A rename touches only the current project and the cache; nothing is searched.
    if (origin != this && type.isEventTypeSupported(
        ProjectModel.PROJECT_NAME_CHANGED)) {
      ProjectModel projModel = (ProjectModel) model;

      onProjectNameChanged(projModel);
    } else if (origin != this && type.isEventTypeSupported(
        ProjectModel.PROJECT_CHANGED)) {
      ProjectModel projModel = (ProjectModel) model;

      onProjectChanged(projModel);
    } else if (origin != this && type.isEventTypeSupported(
               ProjectModel.PROJECT_REMOVED)) {
      ProjectModel projModel = (ProjectModel) model;

      onProjectRemoved(projModel);
    } else if (origin != this && type.isEventTypeSupported(
        ProjectModel.FOLDER_ADDED)) {
      ProjectModel projModel = (ProjectModel) model;

      // A continuous folder addition runs a non-strict project search with a continuous task,
      // adding to the current model.
      if (projModel.isContinuous()) {
        Task task = new Task();
        task.setContinuous(true);
        searchProject(projModel.getFolders(), projModel.getRSSFiles(), true, true,
                      false, task, null);
      } else {
        // A non-continuous addition goes through searchFiles, which also searches non-strictly.
        searchFiles(projModel.getFolders(), projModel.getRSSFiles(), true, true);
      }
    } else if (origin != this && type.isEventTypeSupported(
               ProjectModel.FOLDER_REMOVED)) {
      ProjectModel projectModel = (ProjectModel) model;
      // Removal re-searches strictly with the remaining paths, or does nothing if none of them
      // belonged to the project.
      removeFromSearch(projectModel.getFolders(), projectModel.getRSSFiles());
    } else if (origin != this && (
               type.isEventTypeSupported(FileModel.FILE_ADDED)   ||
               type.isEventTypeSupported(FileModel.FILE_REMOVED) ||
               type.isEventTypeSupported(FileModel.FILE_MOVED)   ||
               type.isEventTypeSupported(FileModel.FILE_CHANGED)   )) {
      // Any file addition, removal, move or change leads to a full strict re-search of the current
      // project.
      updateFiles();
    } else if (origin != this && (
               FileModel.isRefFixRequested(type) ||
               FileModel.isFileMoveAndRefFixRequested(type))) {
      // Reference fixing runs as the task of a full re-search; a move request also moves the
      // files.
      FileModel fileModel = (FileModel)model;
      boolean fileMove = FileModel.isFileMoveAndRefFixRequested(type);
      boolean undo = FileModel.isRequestedUndo(type);

      // With no files the search still runs, but without a task.
      if (fileModel.getAllFiles().length > 0) {
        updateFiles(createFileChangeTask(fileModel, fileMove, undo));
      } else {
        // There are no files to move. Execute searching anyway.
        updateFiles();
      }

      // The result event is sent right after the search is started, as executed or undone
      // depending on the request.
      getModelEventManager().dispatchModelEvent(
        this,
        model,
        (!undo) ? FileModel.FILE_MOVED_EXEC : FileModel.FILE_MOVED_UNDO);
    } else if (origin != this && XMLSchemaEditModel.isTargetNamespaceChangeRequested(type)) {
      XMLSchemaEditModel schemaEditModel = (XMLSchemaEditModel)model;
      boolean undo = FileModel.isRequestedUndo(type);

      // The namespace task runs as part of a full re-search of the current project.
      updateFiles(createNamespaceChangeTask(schemaEditModel, undo));

      XMLSchemaEditModel result;
      if (!undo) {
        // Example: a request changing A to B reports A to B; its undo reports B back to A, so
        // listeners always see the change as it was applied.
        result = new XMLSchemaEditModel(
          schemaEditModel.getFiles(),
          schemaEditModel.getTargetNamespaces(),
          schemaEditModel.getTargetNamespacesNew());
      } else {
        result = new XMLSchemaEditModel(
          schemaEditModel.getFiles(),
          schemaEditModel.getTargetNamespacesNew(),
          schemaEditModel.getTargetNamespaces());
      }

      getModelEventManager().dispatchModelEvent(this, result, XMLSchemaEditModel.TARGET_NAMESPACE_CHANGED);
    } else if (origin != this && LinkbaseEditModel.isDescriptionChangeRequested(type)) {
      LinkbaseEditModel editModel = (LinkbaseEditModel)model;
      boolean undo = FileModel.isRequestedUndo(type);

      updateFiles(createDescriptionChangeTask(editModel, undo));

		  // Only the first file of the edit model is carried in the result.
		  LinkbaseEditModel result = new LinkbaseEditModel(editModel.getFiles()[0]);
          String description = "";
	      String descriptionNew = "";
	  	  // As with namespaces, undo swaps old and new so the reported change matches what was
	  	  // applied.
	  	  if (!undo) {
	        description = editModel.getDescription();
	        descriptionNew = editModel.getDescriptionNew();
	  	  } else {
	        description = editModel.getDescriptionNew();
 	        descriptionNew = editModel.getDescription();
	  	  }
	  	  result.setDescription(description, descriptionNew);

      getModelEventManager().dispatchModelEvent(this, result, LinkbaseEditModel.DESCRIPTION_CHANGED);
	} else if (origin != this && type.isEventTypeSupported(ExplorerOptionModel.OPTION_EXPLORER_CHANGED)) {
      // Search if the locator references option has changed.
      ExplorerOptionModel optionModel = (ExplorerOptionModel) model;
      // Re-searching happens only when the locator references flag really changed; other option
      // changes are ignored here.
      boolean enabled = optionModel.isProcessLocatorReferencesEnabled();
      if (enabled != processLocatorReferencesEnabled) {
        processLocatorReferencesEnabled = enabled;
        updateFiles();
      }
    }
  }

  /**
   * Gets current project setting.
   */
  private Project getCurrentProject() {
    // The current-project getters and setters below all read or write the single projectData
    // object, so search-thread updates through the static bridges are seen by every caller.
    return projectData.getProject();
  }

  /**
   * Sets current project setting.
   */
  private void setProject(Project project) {
    projectData.setProject(project);
  }

  /**
   * Gets current data model.
   */
  private ExplorerDataModel getDataModel() {
    return projectData.getDataModel();
  }

  /**
   * Sets current data model.
   */
  private void setDataModel(ExplorerDataModel dataModel) {
    projectData.setDataModel(dataModel);
  }

  /**
   * Gets current MinXBRLProcessor instance.
   */
  private MinXBRLProcessor getProcessor() {
    return projectData.getProcessor();
  }

  /**
   * Sets current MinXBRLProcessor instance.
   */
  private void setProcessor(MinXBRLProcessor processor) {
    projectData.setProcessor(processor);
  }

  /**
   * Applies a project rename to the current project and the cached data.
   */
  private void onProjectNameChanged(ProjectModel model) {
    // Renames the current project if it has the old name, then moves any cached entry to the new
    // key.
    String newName = model.getName();
    String oldName = model.getOldName();

    Project project = getCurrentProject();
    // The project object is replaced by a renamed clone rather than changed in place, and the
    // title is updated to match.
    if (oldName.equals(project.getName())) {
      // Rename current project.
      setProject(project.clone(newName));
      updateDisplayName();
    }

    // This local shadows the projectData field; only the cached entry under the old name is
    // changed here.
    ProjectData projectData = (ProjectData)projectDataMap.get(oldName);

    if (projectData != null) {
      // The project has been already loaded.
      projectData.setProject(projectData.getProject().clone(newName));
      projectDataMap.remove(oldName);
      projectDataMap.put(newName, projectData);
    }
  }

  private void onProjectChanged(ProjectModel model) {
    // A pending update check for the old project is cancelled so its prompt cannot show for the
    // new one.
    if (checkUpdateProcess != null) {
      checkUpdateProcess.cancel();
    }

    String newProjectName = model.getName();

    // A loaded cache entry is applied directly; otherwise a strict search runs that gives the
    // result the new project name.
    ProjectData projectData = getLoadedProjectData(newProjectName);

    if (projectData != null) {
      applyProjectData(projectData);
    } else {
      // Call search routine.
      searchProject(model.getFolders(), model.getRSSFiles(), true, true, true, null, newProjectName);
    }
  }

  /**
   * Only the cached entry is dropped; the current project is left as it is.
   */
  private void onProjectRemoved(ProjectModel model) {
    removeProjectData(model.getName());
  }

  /**
   * Saves current project data to projectDataMap so it can be recovered later
   * by calling <code>getLoadedProjectData()</code>.
   *
   * @param projectName the name under which current project data should be
   * cached.
   */
  private void cacheProjectData(String projectName) {
    // The cached entry refers to the current processor, project and model, so later changes to
    // them are visible through the cache.
    ProjectData projectData = new ProjectData();

    projectData.setProcessor(getProcessor());
    projectData.setProject(getCurrentProject());
    projectData.setDataModel(getDataModel());

    projectDataMap.put(projectName, projectData);
  }

  /**
   * Gets and returns the ProjectData if cached data that has been loaded
   * exists with the specifed project name, or null will be returned.
   * <code>Taxonomyset</code> must not be null for this method to return
   * non-null.
   *
   * @param projectName the target project name.
   * @return returns the cached data if the cached data already loaded or null.
   */
  private ProjectData getLoadedProjectData(String projectName) {
    // An entry whose data model or taxonomy set is null counts as not loaded, so callers fall back
    // to searching.
    ProjectData projectData = (ProjectData)projectDataMap.get(projectName);
    if (projectData != null &&
        projectData.getDataModel() != null &&
        projectData.getDataModel().getTaxonomySet() != null) {
      return projectData; // Approved as cache.
    }

    return null; // Cache data is not cached or not loaded.
  }

  /**
   * Removes the cached data of the specified project.
   *
   * @param projectName the project name to remove its cache.
   * @return the removed data, or null if there was none.
   */
  private ProjectData removeProjectData(String projectName) {
    return (ProjectData)projectDataMap.remove(projectName);
  }

  /**
   * Applies loaded project data to current project data.
   */
  private void applyProjectData(ProjectData projectData) {
    // Swaps in the cached processor, project and model before any event is sent, so listeners read
    // the new state.
    setProcessor(projectData.getProcessor());
    setProject(projectData.getProject());
    setDataModel(projectData.getDataModel());

    updateDisplayName();

    Project project = getCurrentProject();
    String projectName = project.getName();
    String[] folders = project.getFolders();
    String[] rssFiles = project.getRSSFiles();

    // Events go out in a fixed order: data loaded, folder changed, folder added (only when there
    // is at least one folder or RSS file), then project loaded; the folder-added event carries
    // this editor as origin, so its own handler does not re-search.
    getModelEventManager().dispatchModelEvent(
      this, getDataModel(), ExplorerDataModel.EXPLORER_DATA_LOADED);

    getModelEventManager().dispatchModelEvent(
      this,
      new ProjectModel(projectName, folders, rssFiles),
      ProjectModel.FOLDER_CHANGED);

    if (folders.length > 0 || rssFiles.length > 0) {
      getModelEventManager().dispatchModelEvent(
        this,
        new ProjectModel(projectName, folders, rssFiles),
        ProjectModel.FOLDER_ADDED);
    }
    getModelEventManager().dispatchModelEvent(
      this,
      new ProjectModel(projectName, folders, rssFiles),
      ProjectModel.PROJECT_LOADED);

    // After the events, the option model is brought in line with the file selectors and a
    // background check for changed files starts.
    updateExplorerOptionModel();

    startUpdateCheck(projectData);
  }

  /**
   * The check works on copies of the known ids and the recorded file times, so it can remove
   * entries as it walks without touching the data model or the cache.
   */
  private void startUpdateCheck(ProjectData projectData) {
    String[] folders = projectData.getProject().getFolders();
    ExplorerDataModel dataModel = getDataModel();
    // A model without an id set gives an empty set, so any existing project file reads as new.
    Set existingSystemIds = dataModel.getExistingSystemIdSet() != null
      ? new HashSet(dataModel.getExistingSystemIdSet())
      : new HashSet();
    Map fileTimes = new HashMap(locatorReferencesCache.m_srcSysIdToTimeMap);
    boolean skipHidden = isSkipHiddenEnabled();
    final CheckUpdateProcess process =
      new CheckUpdateProcess(folders, existingSystemIds, fileTimes, skipHidden);
    XWandExplorerProcess[] processes = { process };

    // Stored before the process runs so that a later project switch can cancel it.
    checkUpdateProcess = process;

    // The prompt to update appears only if the check found a change and was not cancelled; a Yes
    // answer starts a full re-search.
    XWandExplorerUtils.process(processes, new Runnable() {
        public void run() {
          if (!process.isCanceled() && process.updateNeeded()) {
            String message = MessageCreator.createMessage("xwexplorer.msg.updateFiles");
            String title = MessageCreator.createMessage("taxeditor.panel.confirmation");
            int option = JOptionPane.showConfirmDialog(getComponent(), message, title,
                                                       JOptionPane.YES_NO_OPTION);
            if (option == JOptionPane.YES_OPTION) {
              updateFiles();
            }
          }
        }
      });
  }

  /**
   * Updates explorer option model with the current
   * FileSelectorResolver.
   * The model is null safe.
   */
  protected void updateExplorerOptionModel() {
    // Selectors come from the current model's resolver, or none when it has no resolver, and are
    // turned into file operators.
    FileSelectorResolver resolver = getDataModel().getFileSelectorResolver();
    FileSelector[] selectors = (resolver != null)
      ? resolver.getAllFileSelectors() : new FileSelector[0];
    FileOperateFunction[] selectorFuncs =
      XWandExplorerUtils.getFileOperators(selectors);

    ExplorerOptionModel model =
      (ExplorerOptionModel)
      getParent().getOptionManager().getOptionModel(
        ExplorerOptionModel.TYPE);

    // The option model is reinitialized and an option event sent only when its operators differ
    // from the ones found, so repeated calls with no change send nothing.
    if (model != null &&
        !Arrays.equals(selectorFuncs, model.getFileOperators(selectorFuncs))) {
      model.initFileOperators(selectorFuncs);
      getModelEventManager().dispatchModelEvent(
        this, model, ExplorerOptionModel.OPTION_EXPLORER_CHANGED);
    }
  }

  /**
   * Each pane from a pane-providing function is added to the editor and docked beside the detail
   * pane; the detail pane is reselected and the layout is stored again as the default.
   */
  protected void addExtraPanes() {
    Object[] paneFuncArray =
      getFunctionManager().findFunctions(PaneProvideFunction.TYPE);
    PaneProvideFunction[] paneFuncs = new PaneProvideFunction[paneFuncArray.length];
    Arrays.asList(paneFuncArray).toArray(paneFuncs);

    for (int i = 0; i < paneFuncs.length; i++) {
      EditorPane pane = paneFuncs[i].getPane(this);

      addPane(pane);
      perspective.addPane(detailPane, 5, pane);
    }
    detailPane.setSelected(true);

    perspective.setCurrentLayoutAsDefault();
  }

  /**
   * Collects every function found for the file operator type into a typed array; the RSS and
   * project member lookups below work the same way.
   */
  protected FileOperateFunction[] getFileOperators() {
    Object[] fileOperateFuncArray = getFunctionManager().findFunctions(FileOperateFunction.TYPE);
    FileOperateFunction[] fileOperateFuncs = new FileOperateFunction[fileOperateFuncArray.length];
    Arrays.asList(fileOperateFuncArray).toArray(fileOperateFuncs);
    return fileOperateFuncs;
  }

  protected RSSResolveFunction[] getRSSResolvers() {
    Object[] rssResolveFuncArray = getFunctionManager().findFunctions(RSSResolveFunction.TYPE);
    RSSResolveFunction[] rssResolveFuncs = new RSSResolveFunction[rssResolveFuncArray.length];
    Arrays.asList(rssResolveFuncArray).toArray(rssResolveFuncs);
    return rssResolveFuncs;
  }

  protected ProjectMemberProvideFunction[] getProjectMemberProviders() {
    Object[] funcArray = getFunctionManager().findFunctions(ProjectMemberProvideFunction.TYPE);
    ProjectMemberProvideFunction[] funcs = new ProjectMemberProvideFunction[funcArray.length];
    Arrays.asList(funcArray).toArray(funcs);
    return funcs;
  }

  /**
   * Updates explorer's display name.
   */
  protected void updateDisplayName() {
    // Example: project "Sample" gives NAME + " - Sample"; a null name is shown as "default"; an
    // empty name leaves the title as NAME alone.
    String newDisplayName = NAME;

    String projectName = getCurrentProject().getName();
    if (projectName == null) {
      projectName = "default";
    }

    if (projectName != null && projectName.length() > 0) {
      newDisplayName = newDisplayName + " - " + projectName;
    }

    setDisplayName(newDisplayName);
  }

  /**
   * Resolves a taxonomy set apart from the current project, using minProcessor.
   */
  public TaxonomySet resolve(Object source, String[] targetNamespaces,
                             String[] folders, String[] rssFiles) {
    // Callers are serialized on minProcessor because each call clears and reconfigures it before
    // loading.
    synchronized (minProcessor) {
    // Clearing first means the result holds only what this call loads, unlike append.
    minProcessor.clear();

    URIMap uriMap = null;

    // The URI map is applied only if enabled; local-only processing is switched off so remote
    // files may be fetched.
    uriMap = TEUtils.getURIMapIfEnabled(this);
    try {
      minProcessor.setProperty(
        "http://www.belnonex.com/xml/minxwand/process-only-local-file", "no");
    } catch (XBRLProcessorException e) {
      // Just in case.
    }

    minProcessor.setEntityResolver(createUriMapSupport().getEntityResolver());
    minProcessor.setURIMap(uriMap);
    return loadTaxonomy(source, minProcessor, targetNamespaces, folders, rssFiles);
    }
  }

  /**
   * Loads into the current project's processor without clearing it, so the result includes
   * everything already loaded there.
   */
  public TaxonomySet append(Object source, String[] targetNamespaces,
                            String[] folders, String[] rssFiles) {
    MinXBRLProcessor processor = getProcessor();
    // Synchronized on the project's processor; linkbase processing and remote loading are switched
    // on before loading.
    synchronized (processor) {
    try {
      processor.setProperty(
        "http://www.belnonex.com/xml/minxwand/skip-process-linkbase", "no");
      processor.setProperty(
        "http://www.belnonex.com/xml/minxwand/process-only-local-file", "no");
    } catch (XBRLProcessorException e) {
      // Just in case.
    }

    processor.setEntityResolver(createUriMapSupport().getEntityResolver());
    URIMap uriMap = TEUtils.getURIMapIfEnabled(this);
    processor.setURIMap(uriMap);

    return loadTaxonomy(source, processor, targetNamespaces, folders, rssFiles);
    }
  }

  public boolean isProcessLocatorReferencesEnabled() {
    ExplorerOptionModel model =
      (ExplorerOptionModel)
      getParent().getOptionManager().getOptionModel(
        ExplorerOptionModel.TYPE);

    // Missing option model means false.
    return (model != null) ? model.isProcessLocatorReferencesEnabled() : false;
  }

  /**
   * @return false if this method could not get the option.
   */
  public boolean isLoadRemoteFilesEnabled() {
    ExplorerOptionModel model =
      (ExplorerOptionModel)
      getParent().getOptionManager().getOptionModel(
        ExplorerOptionModel.TYPE);

    return (model != null) ? model.isLoadRemoteFilesEnabled() : false;
  }

  /**
   * Sets the "load remote files" option on the explorer option model.
   *
   * @param enable true or false.
   */
  public void setLoadRemoteFilesEnabled(boolean enable) {
    // A missing option model makes this a no-op with no event; otherwise the change is sent as an
    // option event so listeners update.
    ExplorerOptionModel model =
      (ExplorerOptionModel)
      getParent().getOptionManager().getOptionModel(
        ExplorerOptionModel.TYPE);
    if (model != null) {
      model.setLoadRemoteFilesEnabled(enable);

      getModelEventManager().dispatchModelEvent(
        this, model, ExplorerOptionModel.OPTION_CHANGED);
    }
  }

  /**
   * @return true if skip hidden is enabled, false if it is disabled.
   */
  public boolean isSkipHiddenEnabled() {
    ExplorerOptionModel model =
      (ExplorerOptionModel)
      getParent().getOptionManager().getOptionModel(
        ExplorerOptionModel.TYPE);
    // Unlike the other option getters, a missing option model means true, so hidden paths are
    // skipped by default.
    return (model != null)
      ? model.isSkipHiddenEnabled() : true;
  }

  /**
   * @return true if cache is enabled, otherwize false.
   */
  public boolean isCacheEnabled() {
    // Reads the cache flag of the URI map option model; missing model means false.
    URIMapOptionModel model =
      (URIMapOptionModel) getParent().getOptionManager().getOptionModel(
        URIMapOptionModel.TYPE);
    return (model != null)
      ? model.isCache() : false;
  }

  /**
   * Sets the cache option of the URI map option model and dispatches the
   * option change.
   *
   * @param enable true or false.
   */
  public void setCacheEnabled(boolean enable) {
    // Like setLoadRemoteFilesEnabled, but on the URI map option model.
    URIMapOptionModel model =
      (URIMapOptionModel) getParent().getOptionManager().getOptionModel(
        URIMapOptionModel.TYPE);
    if (model != null) {
      model.setCache(enable);

      getModelEventManager().dispatchModelEvent(
        this, model, URIMapOptionModel.OPTION_CHANGED);
    }
  }

  /**
   * @return the trash box path of this module.
   */
  public String getTrashBoxPath() {
    // The path is absolute, under the platform configuration directory.
    File trashBox =
      new File(getParent().getConfigDirectoryPath(), TRASH_BOX_DIR);
    return trashBox.getAbsolutePath();
  }

  /**
   * @return the lock file path of trash box.
   */
  public String getTrashBoxLockPath() {
    String trashBoxPath = getTrashBoxPath();
    // A trailing separator is removed so the lock becomes a sibling file, for example
    // "conf/trash_box_xwexplorer/" becomes "conf/trash_box_xwexplorer.lock".
    if (trashBoxPath.endsWith("/") || trashBoxPath.endsWith("\\")) {
      trashBoxPath = trashBoxPath.substring(0, trashBoxPath.length() - 1);
    }
    return trashBoxPath + ".lock";
  }

  /**
   * @return the backup path of this module.
   */
  public String getBackupPath() {
    // Shared by every reference and description task and by the backup removal menu.
    File theDir = new File(getParent().getConfigDirectoryPath(), BACKUP_DIR);
    return theDir.getAbsolutePath();
  }

  /**
   * Sets the handlers of this editor to the task.
   */
  public void setHandlers(Task task) {
    TEUtils.setHandlers(this, task);
  }

  /**
   * Gets the target output setting model.
   *
   * @return outputSetting the target output setting model.
   */
  public OutputSetting getOutputSetting() {
    return TEUtils.getOutputSetting(this);
  }

  /**
   * Cancellation shows the exception message as information; any other failure shows two error
   * dialogs, first the exception message, then the text for the given key.
   */
  public void processTaskError(Exception e, String methodName) {
    if (e instanceof TaskCanceledException ||
        e.getCause() instanceof TaskCanceledException) {
      showMessageDialog(e.getMessage());
    } else {
      showErrorDialog(e.getMessage());
      showErrorDialog(MessageCreator.createMessage(methodName));
    }
  }

  public void showMessageDialog(String message) {
    MessageDialog.showMessageDialog(getComponent(), message, JOptionPane.INFORMATION_MESSAGE);
  }

  public void showErrorDialog(String message) {
    MessageDialog.showMessageDialog(getComponent(), message, JOptionPane.ERROR_MESSAGE);
  }

  /**
   * A multi-file history is split at the "<RSS>" marker into folders and RSS files; any other
   * history is searched as one folder. keepOpen is false in both cases.
   */
  public void loadOpenHistory(OpenHistory history)
      throws UnmatchedOpenHistoryException {
    if (history instanceof MultiFileEditorOpenHistory) {
      String[] filenames =
        ((MultiFileEditorOpenHistory)history).getFilenames();

      searchFiles(getFoldersFrom(filenames), getRssFilesFrom(filenames), false, true);
    } else {
      String filename = history.getFullText();
      searchFiles(new String[] { filename }, new String[0], false, true);
    }
  }

  /**
   * Saves the folders and RSS files of the current project, separated by
   * "&lt;RSS&gt;", as unescaped system identifiers.
   */
  public OpenHistory saveOpenHistory() {
    // Returns null for a project with no folders and no RSS files, so no history entry is kept.
    String[] files = getAllPaths(getCurrentProject());
    if (files.length > 0) {
      ConfigProperties props = saveConfigProperties(0);
      return new MultiFileEditorOpenHistory(
        ID, NAME, URIUtils.getUnescapedSystemIds(files), props);
    } else {
      return null; // nothing to persist.
    }
  }

  /**
   * Example: folders [a, b] and RSS files [r] give [a, b, "<RSS>", r]; with no RSS files the
   * marker is left out; null arrays are treated as empty.
   */
  private String[] getAllPaths(Project project) {
    String[] folders = project.getFolders();
    String[] rssFiles = project.getRSSFiles();

    List pathList = new ArrayList();
    if (folders != null && folders.length > 0) {
      for (String folder:folders) {
        pathList.add(folder);
      }
    }
    if (rssFiles != null && rssFiles.length > 0) {
      // delimited.
      pathList.add("<RSS>");
      for (String rss:rssFiles) {
        pathList.add(rss);
      }
    }

    String[] paths = new String[pathList.size()];
    pathList.toArray(paths);

    return paths;
  }

  /**
   * Takes entries up to the first "<RSS>" marker; with no marker every entry is a folder.
   */
  private String[] getFoldersFrom(String[] paths) {
    List folders = new ArrayList();
    for (int i = 0, imax = paths.length; i < imax; i++) {
      if ("<RSS>".equals(paths[i])) {
        break;
      }

      folders.add(paths[i]);
    }

    String[] results = new String[folders.size()];
    folders.toArray(results);

    return results;
  }

  /**
   * Takes entries after the first "<RSS>" marker and skips any later marker; with no marker the
   * result is empty.
   */
  private String[] getRssFilesFrom(String[] paths) {
    List rssFiles = new ArrayList();
    boolean readingRss = false;
    for (int i = 0, imax = paths.length; i < imax; i++) {
      if ("<RSS>".equals(paths[i])) {
        readingRss = true;
        continue;
      }

      if (readingRss) {
        rssFiles.add(paths[i]);
      }
    }

    String[] results = new String[rssFiles.size()];
    rssFiles.toArray(results);

    return results;
  }

  public String getId() {
    return ID;
  }

  /**
   * Each new editor instance starts with its own empty cache and state.
   */
  public EditorCore newInstance() {
    return new XWandExplorer();
  }

  /**
   * Reads the file in the order saveProjectCache writes it: operator class names, project map,
   * locator reference cache.
   */
  public void loadProjectCache() {
    String fileP = getProjectDataFilePath();
    String lockP = getProjectDataLockPath();

    try {
      FileLockSupport lock = new FileLockSupport(lockP);

      ObjectInputStream oin = null;
      try {
        // Load project data cache.
        Set operatorNames = getFileOperatorClassNames();
        // Reading happens only if the lock is obtained; otherwise nothing is loaded and the
        // current cache stays.
        if (lock.tryLock(true)) {
          Inflater inflater = new Inflater();

          oin = new ObjectInputStream(
            new InflaterInputStream(new BufferedInputStream(
              new FileInputStream(fileP)), inflater));
          Set storedOperatorNames = (Set)oin.readObject();

          // Returning here still runs the finally block, which closes the stream and lock.
          if (!storedOperatorNames.equals(operatorNames)) {
            return; // Don't load.
          }

          final Map map = (Map)oin.readObject();
          final SearchDTSTask.LocatorReferencesCache cache =
            (SearchDTSTask.LocatorReferencesCache)oin.readObject();

          FileOperateFunction[] operators = getFileOperators();
          Iterator i = map.values().iterator();
          while (i.hasNext()) {
            ProjectData pd = (ProjectData)i.next();
            // Each entry is rebound to the current operators and its file attributes are merged
            // into the editor's map, which then replaces the entry's map so all loaded models
            // share it.
            pd.bindFileSelectors(operators);

            // Load FileAttributes.
            Map fileAttrMap = pd.getDataModel().getFileAttributeMap();
            // Skipping the merge when both maps are the same object avoids putAll of a map into
            // itself.
            if (fileAttrMap != null && fileAttrMap != fileAttributeMap) {
              // Merge.
              fileAttributeMap.putAll(fileAttrMap);
            }
            pd.getDataModel().setFileAttributeMap(fileAttributeMap);
          }

          // The fields are replaced on the Swing event thread, after the file has been closed.
          SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                projectDataMap = map;
                locatorReferencesCache = cache;
              }
            });
        }
      } finally {
        if (oin != null) {
          oin.close();
        }
        lock.close();
      }
    } catch (Exception e) {
      // Ignore. The cache is discarded.
      SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            // Any failure, such as a missing or unreadable file, leaves an empty project map and a
            // new locator cache, also set on the event thread.
            projectDataMap = new HashMap();
            locatorReferencesCache =
              new SearchDTSTask.LocatorReferencesCache();
          }
        });
    }
  }

  /**
   * Writes only if the lock is obtained; any failure is ignored and the cache file may be left as
   * it was.
   */
  public void saveProjectCache() {
    String fileP = getProjectDataFilePath();
    String lockP = getProjectDataLockPath();
    try {
      FileLockSupport lock = new FileLockSupport(lockP);

      ObjectOutputStream oout = null;
      try {

        Set operatorNames = getFileOperatorClassNames();
        if (lock.tryLock(false)) {
          // Fastest compression, to keep saving quick when the editor closes.
          Deflater deflater = new Deflater(Deflater.BEST_SPEED);

          oout = new ObjectOutputStream(
            new DeflaterOutputStream(new BufferedOutputStream(
              new FileOutputStream(fileP)), deflater));
          // The write order here must match the read order in loadProjectCache.
          oout.writeObject(operatorNames);
          oout.writeObject(projectDataMap);
          oout.writeObject(locatorReferencesCache);

        }
      } finally {
        if (oout != null) {
          oout.close();
        }
        lock.close();
      }
    } catch (Exception e) {
      // Ignore because losing the cache is not a critical error.
    }
  }

  /**
   * Only class names are stored, so two operators of the same class count once.
   */
  private Set getFileOperatorClassNames() {
    FileOperateFunction[] operators = getFileOperators();
    Set operatorNames = new HashSet();
    for (int i = 0; i < operators.length; i++) {
      operatorNames.add(operators[i].getClass().getName());
    }
    return operatorNames;
  }

  private String getProjectDataFilePath() {
    File dataFile =
      new File(getParent().getConfigDirectoryPath(), PROJECT_DATA_FILE_NAME);
    return dataFile.getAbsolutePath();
  }

  /**
   * The lock file is the data file path with ".lock" appended.
   */
  private String getProjectDataLockPath() {
    return getProjectDataFilePath() + ".lock";
  }

  // Accessors used by the search thread.

  static void handleProjectChange(XWandExplorer explorer, boolean keepOpen,
      String newProjectName, String[] folders, String[] rssFiles) {
    explorer.handleProjectChange(keepOpen, newProjectName, folders, rssFiles);
  }

  static void confirmRemoteLoadingOptions(XWandExplorer explorer) {
    explorer.confirmRemoteLoadingOptions();
  }

  /**
   * The static bridges below let the search thread reach private members of a given editor.
   */
  static int getMaxThreadCount() {
    return maxThreadCount;
  }

  /**
   * Returns the live cache object, not a copy.
   */
  static SearchDTSTask.LocatorReferencesCache getLocatorReferencesCache(XWandExplorer explorer) {
    return explorer.locatorReferencesCache;
  }

  static void setProcessor(XWandExplorer explorer, MinXBRLProcessor processor) {
    explorer.setProcessor(processor);
  }

  static void setProject(XWandExplorer explorer, Project project) {
    explorer.setProject(project);
  }

  static void setDataModel(XWandExplorer explorer, ExplorerDataModel dataModel) {
    explorer.setDataModel(dataModel);
  }

  /**
   * Stores the editor's current project data in the cache under the given name.
   */
  static void cacheProjectData(XWandExplorer explorer, String projectName) {
    explorer.cacheProjectData(projectName);
  }

  /**
   * Tool Specific Version Dialog
   */
  private static class ToolVersionDialog extends VersionDialog {
    private static final long serialVersionUID = -2558660296742916809L;

    public ToolVersionDialog(Frame owner) {
      super(
        owner,
        new StringBuffer().append(XWandExplorerConstants.PRODUCT_NAME)
        .append("\n").append(NAME).append(" (").append("110")
        .append(")").append("\n").append(XWandExplorerConstants.COPYRIGHT)
        .toString(), Icons.IC_48_ICON);
    }
  }

  /**
   * MinXBRLErrorHandler that does nothing.
   */
  private static class EmptyErrorHandler implements MinXBRLErrorHandler {
    /**
     * Discards every message, warning and error.
     */
    private EmptyErrorHandler() {
    }

    public void message(String message) {
    }

    public void warning(Exception exception) {
    }

    public void error(Exception exception) {
    }
  }

  /**
   * Bridges the function manager to this editor's resolve and append.
   */
  private class MinTaxonomySetResolveFunctionImpl implements MinTaxonomySetResolveFunction, FunctionProvider {
    public TaxonomySet resolve(Object source, String[] targetNamespaces,
                               String[] folders, String[] rssFiles) {
      return XWandExplorer.this.resolve(source, targetNamespaces, folders, rssFiles);
    }

    public TaxonomySet append(Object source, String[] targetNamespaces,
                              String[] folders, String[] rssFiles) {
      return XWandExplorer.this.append(source, targetNamespaces, folders, rssFiles);
    }

    /**
     * Returns itself only for its own function type and null for any other.
     */
    public Object getFunction(FunctionType type) {
      if (type == MinTaxonomySetResolveFunction.TYPE) {
        return this;
      } else {
        return null;
      }
    }

    public boolean isFunctionTypeSupported(FunctionType type) {
      return type == MinTaxonomySetResolveFunction.TYPE;
    }
  }

  /**
   * Walks the project folders off the Swing thread to decide whether the loaded data is out of
   * date, comparing the disk with the known system ids and recorded file times.
   */
  private static class CheckUpdateProcess implements XWandExplorerProcess {
    /**
     * The known ids; entries are removed as the walk visits them, so this must be a copy.
     */
    private String[] folders;
    private Set existingSystemIds;
    /**
     * Maps escaped system ids to recorded modification times as Long values.
     */
    private Map fileTimes;
    private boolean needsUpdate = false;
    private boolean canceled = false;
    /**
     * When true, hidden files and folders are treated as absent.
     */
    private boolean skipHidden = true;

    public CheckUpdateProcess(String[] folders, Set existingSystemIds,
                              Map fileTimes, boolean skipHidden) {
      this.folders = folders;
      this.existingSystemIds = existingSystemIds;
      this.fileTimes = fileTimes;
      this.skipHidden = skipHidden;
    }

    /**
     * Id and description are null, so this process has no label.
     */
    public String getId() {
      return null;
    }

    public String getDescription() {
      return null;
    }

    /**
     * Any exception, including the one thrown on cancellation, ends the check with no update
     * needed.
     */
    public void execute() {
      try {
        needsUpdate = checkFolders();
      } catch (Exception e) {
        needsUpdate = false;
      }
    }

    public void dispose() {
    }

    public boolean updateNeeded() {
      return needsUpdate;
    }

    public void cancel() {
      canceled = true;
    }

    public boolean isCanceled() {
      return canceled;
    }

    /**
     * First walks each folder looking for a new or modified file, then checks whether any known id
     * was not reached.
     */
    private boolean checkFolders() {
      for (int i = 0; i < folders.length; i++) {
        String folder = folders[i];
        if (checkFile(new File(folder))) {
          return true;
        }
      }

      // Ids the walk reached were removed by checkFile, so any id still here was not found on
      // disk.
      Iterator it = existingSystemIds.iterator();
      while (it.hasNext()) {
        if (canceled) {
          throw new RuntimeException();
        }

        String escapedSystemId = (String)it.next();
        // Only leftover ids that isProjectMember accepts for the folders force an update.
        if (XWandExplorerUtils.isProjectMember(escapedSystemId, folders)) {
          // A known project member was not found in the folders.
          return true;
        }
      }

      return false;
    }

    /**
     * Example: a file whose escaped path is not known means true; a known file whose recorded time
     * differs means true; a known unchanged directory is removed from the set and its children are
     * checked in turn.
     */
    private boolean checkFile(File file) {
      if (canceled) {
        throw new RuntimeException();
      }

      // A missing path, or a hidden one while skipping hidden, counts as unchanged and is left in
      // the set.
      if (!file.exists() || (file.isHidden() && skipHidden)) {
        return false;
      }
      String escapedFilePath =
        URIUtils.toEscapedAbsoluteURIStringNE(file.getAbsolutePath());

      if (!existingSystemIds.contains(escapedFilePath)) {
        return true;
      }

      if (file.isFile()) {
        if (isModified(file, escapedFilePath, fileTimes)) {
          return true;
        }
      }
      // Removed only after passing both checks, so the leftover pass in checkFolders sees just the
      // ids never reached.
      existingSystemIds.remove(escapedFilePath);

      if (file.isDirectory()) {
        // Children are checked depth-first, and the first change found stops the walk.
        File[] children = file.listFiles();
        for (File child : children) {
          if (checkFile(child)) {
            return true;
          }
        }
      }

      return false;
    }

    /**
     * A file with no recorded time counts as unmodified; only a recorded time that differs from
     * lastModified counts as a change.
     */
    private boolean isModified(File file, String id, Map fileTimes) {
      Long recordedTime = (Long)fileTimes.get(id);
      return recordedTime != null &&
        file.lastModified() != recordedTime.longValue();
    }
  }
}
