/*
 * Implements the multi-instance comparison editor. init builds a Duplicate Window menu item, the
 * panes, the value-detail layouts and a perspective. A load starts in menuOpenMultiInstances or
 * loadOpenHistory and ends in openMultiInstanceHistory, which runs a load task on a background
 * thread and fills the shared model. It then records openHistory and, on the event thread,
 * dispatches ROOT_INSTANCE_ELEMENT_LOADED and restores component properties. duplicateWindow skips
 * reloading: it passes the already loaded instances and a saved history to a new Dashboard through
 * loadInstances. The fields model and openHistory are written on the loader thread and read later
 * on the event thread.
 */
package com.belnonex.xml.xbrl.dashboard;

import com.belnonex.xml.xbrl.dashboard.component.DashboardInstanceLoadPanel;
import com.belnonex.xml.xbrl.dashboard.formula.FormulaResultSet;
import com.belnonex.xml.xbrl.dashboard.formula.FormulaSettingOptionModel;
import com.belnonex.xml.xbrl.dashboard.history.MultipleInstanceOpenHistory;
import com.belnonex.xml.xbrl.dashboard.menu.DuplicateWindowMenuItemInfo;
import com.belnonex.xml.xbrl.dashboard.model.RootInstanceElementModel;
import com.belnonex.xml.xbrl.dashboard.pane.DashboardDTSEditorPane;
import com.belnonex.xml.xbrl.dashboard.pane.DashboardEditorViewEditorCore;
import com.belnonex.xml.xbrl.dashboard.pane.DashboardElementDeclSummaryPane;
import com.belnonex.xml.xbrl.dashboard.pane.DashboardPageListPane;
import com.belnonex.xml.xbrl.dashboard.pane.DashboardPageTablePane;
import com.belnonex.xml.xbrl.dashboard.pane.DashboardValueDetailPane;
import com.belnonex.xml.xbrl.dashboard.pane.DashboardValueHandlerManagerEditorCore;
import com.belnonex.xml.xbrl.dashboard.pane.ValueDetailPaneVisibilityEditorCore;
import com.belnonex.xml.xbrl.dashboard.pane.ValueDetailPaneVisibilityEditorCore.PaneLayout;
import com.belnonex.xml.xbrl.dashboard.res.DashboardResourceKeys;
import com.belnonex.xml.xbrl.dashboard.task.AbstractLoadMultipleInstanceTask;
import com.belnonex.xml.xbrl.dashboard.task.LoadFormulaMultipleInstanceTask;
import com.belnonex.xml.xbrl.dashboard.task.LoadMultipleInstanceTask;
import com.belnonex.xml.xbrl.framework.common.AbstractEditor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.framework.common.conf.SimpleEditorOpenHistory;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.inscrt2.pane.InstanceCreatorTaskListPane;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.TaskListFunction;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.StatusEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.tool.dimension.instance.MultiInstanceRootInstanceElement;
import com.belnonex.xml.xbrl.tool.dimension.instance.RootInstanceElement;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Cursor;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * 複数インスタンスの比較を行う、ダッシュボードエディターです。
 */
public class Dashboard extends AbstractEditor {
    /**
     * Returned by getId and stored as the editor id of every MultipleInstanceOpenHistory this
     * editor creates.
     */
    public final static String ID ="editor.dashboard";
    public final static String NAME;

    static {
        // Every bundle must be registered before createMessage below, or the dashboard.toolName
        // key used for NAME could not be resolved; the dashboard bundle is loaded through its own
        // class loader.
        MessageCreator.addResourceBundle(
            DashboardResourceKeys.RESOURCE_NAME,
            DashboardResourceKeys.class.getClassLoader());
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
        NAME = MessageCreator.createMessage("dashboard.toolName");
    }

    /**
     * Holds the loaded data that the panes receive through model events; init creates it,
     * loadInstances replaces it, and dispose sets it to null.
     */
    private RootInstanceElementModel model;
    /**
     * Stays null until a load succeeds; while it is null, saveOpenHistory returns null and
     * duplicateWindow does nothing.
     */
    private SimpleEditorOpenHistory openHistory;
    private String historyTitle = "";

    public String getId() {
        return ID;
    }

    public EditorCore newInstance() {
        return new Dashboard();
    }

    /**
     * After this call model is null, so clean, duplicateWindow and a pending load must not run on
     * this editor again.
     */
    public void dispose() {
        super.dispose();
        this.model = null;
    }

    /**
     * Clears the root element inside the model before dropping the history; this requires model to
     * be non-null, so it must not follow dispose.
     */
    public void clean() {
        model.setRootInstanceElement(null);
        this.openHistory = null;
        super.clean();
    }

    public void init() {
        setDisplayName(NAME);
        setUndoEnabled(false);
        model = new RootInstanceElementModel();

        // The standard File menu is extended with one Duplicate Window item whose executor calls
        // duplicateWindow.
        DefaultMenuProvider menuProvider = new DefaultMenuProvider();
        FileMenuInfo fileMenuInfo = new FileMenuInfo(); 
        menuProvider.addMenu(fileMenuInfo);
        {
            // FileMenu を拡張
            DuplicateWindowMenuItemInfo menuInfo = new DuplicateWindowMenuItemInfo();
            fileMenuInfo.addChild(menuInfo);

            menuInfo.setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo menuItemInfo) {
                    duplicateWindow();
                }
            });
        }
        getMenuManager().addMenuProvider(menuProvider);

        // Each pane is registered with the editor; the ones kept in locals are also needed for the
        // layouts and the perspective below.
        addPane(new DashboardEditorViewEditorCore());

        DashboardPageTablePane pageTablePane = new DashboardPageTablePane(false);
        addPane(pageTablePane);

        addPane(new DashboardValueHandlerManagerEditorCore());

        DashboardDTSEditorPane dtsPane = new DashboardDTSEditorPane();
        addPane(dtsPane);

        DashboardPageListPane pageListPane = new DashboardPageListPane();
        addPane(pageListPane);

        ConsoleEditorPane consolePane = new ConsoleEditorPane();
        addPane(consolePane);
        addPane(new StatusEditorPane());

        DashboardElementDeclSummaryPane elementDeclSummaryPane = new DashboardElementDeclSummaryPane();
        addPane(elementDeclSummaryPane);

        DashboardValueDetailPane valueDetailPane = new DashboardValueDetailPane();
        addPane(valueDetailPane);

        // Each entry pairs a pane with a second pane, an int and a float, and all three are handed
        // to ValueDetailPaneVisibilityEditorCore; consolePane is the first pane of one entry and
        // the second pane of another.
        PaneLayout[] paneLayouts = new PaneLayout[3];
        paneLayouts[0] = new PaneLayout(elementDeclSummaryPane,
                                        pageListPane,
                                        4, 0.3f);
      paneLayouts[1] = new PaneLayout(consolePane,
                                      pageTablePane,
                                      4, 0.3f);
      paneLayouts[2] = new PaneLayout(valueDetailPane,
                                      consolePane,
                                      5, 0.0f);

      final ValueDetailPaneVisibilityEditorCore valueDetailPaneVisibilityEditorCore = new ValueDetailPaneVisibilityEditorCore(paneLayouts);
      addPane(valueDetailPaneVisibilityEditorCore);

      // dtsPane is added first, pageListPane is placed relative to dtsPane, and pageTablePane
      // relative to pageListPane with a ratio of 2.7f.
      DashboardPerspective perspective = new DashboardPerspective();
      addPerspective(perspective);
      perspective.addPane(dtsPane);
      perspective.addPane(dtsPane, 5, pageListPane);
      perspective.addPane(pageListPane, 3, pageTablePane, 2.7f);

      // Selection and visibility are settled before setCurrentLayoutAsDefault, so this arrangement
      // becomes the saved default.
      perspective.setSelected(true);
      pageTablePane.setSelected(true);
      valueDetailPaneVisibilityEditorCore.updatePaneVisibility();

      perspective.setCurrentLayoutAsDefault();

      setToolBarVisible(false);
    }

    /**
     * The dialog edits a copy of the formula options, so cancelling leaves the stored options
     * untouched; on acceptance the copy is written back.
     */
    public void menuOpenMultiInstances() {
      FormulaSettingOptionModel fsom =
          (FormulaSettingOptionModel)getParent().getOptionManager().
          getOptionModel(FormulaSettingOptionModel.TYPE);

      FormulaSettingOptionModel fsomClone = new FormulaSettingOptionModel(fsom);

    	DashboardInstanceLoadPanel form = new DashboardInstanceLoadPanel(this, fsomClone);
    	FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
			(JFrame)SwingUtilities.getRoot(getComponent()),
			MessageCreator.createMessage("inscrt.labelChooseInstance"),
			form);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();

      // Cancelling the dialog closes this editor entirely instead of leaving it empty.
      if (dialog.isAccepted() == false) {
        getParent().removeEditor(this);
      	return;
      }

      fsom.setFormulaSettings(fsomClone);  // 設定を保存

      // With a null status handler, a failed load invalidates the history (unless the user
      // cancelled) and removes this editor.
      openMultiInstanceHistory(form.getOpenHistory(), false, null);
    }

    /**
     * Returns at once: the work runs on initThread and success or failure is reported later on the
     * event thread. The parameters are copied into finals so the inner classes can read them.
     */
    public void openMultiInstanceHistory(MultipleInstanceOpenHistory mih, boolean loadComponentProperties,
                                         InstanceCreator.StatusHandler handler) {
        final String taxonomyFilename = mih.getTaxonomyFilename();
        final String[] instanceFilenames = mih.getInstanceFilenames();
        final MultipleInstanceOpenHistory history = mih;
        final ConfigProperties cp = mih.getComponentProperties();
        final InstanceCreator.StatusHandler statusHandler = handler;

        // 読み込みは別スレッドで行い、結果の反映は EDT で行う
        Thread initThread = new Thread() {
            public void run() {
                // Supplies the entity resolver for the task; on failure its undoMap is called on
                // the event thread.
                URIMapSupport mapSupport = new URIMapSupport(Dashboard.this);
                XBRLEntityResolver entityResolver = mapSupport.getEntityResolver();
                StreamSource taxonomySource = null;
                // taxonomySource stays null when the history has no taxonomy filename; it is then
                // passed to LoadMultipleInstanceTask as null.
                if (taxonomyFilename != null && taxonomySource == null) {
                    taxonomySource = new StreamSource(taxonomyFilename);
                }
                // One StreamSource is built per instance filename, in the same order, so index i
                // of instanceSources matches instanceFilenames[i].
                Source[] instanceSources = new Source[instanceFilenames.length];
                for (int i = 0, n = instanceFilenames.length; i < n; i++) {
                    StreamSource instanceSource = null;
                    if (instanceSource == null) {
                        instanceSource = new StreamSource(instanceFilenames[i]);
                    }
                    instanceSources[i] = instanceSource;
                }

                AbstractLoadMultipleInstanceTask loadTask;
                // A formula taxonomy filename selects the formula task, which ignores
                // taxonomySource; the formula output taxonomy is optional and passed as null when
                // absent. Without a formula taxonomy the plain task is used.
                if (history.getFormulaTaxonomyFilename() != null) {
                	StreamSource fmlTaxSrc =
                		new StreamSource(history.getFormulaTaxonomyFilename());
                	StreamSource fmlOutTxnSrc = null;
                	if (history.getFormulaOutputTaxonomyFilename() != null) {
                		fmlOutTxnSrc =
                			new StreamSource(history.getFormulaOutputTaxonomyFilename());
                	}
                    loadTask = new LoadFormulaMultipleInstanceTask(getComponent(),
                              instanceSources, fmlTaxSrc, fmlOutTxnSrc,
                              history.isMergeFormulaResultsAndFacts());
                }
                else {
                  loadTask = new LoadMultipleInstanceTask(taxonomySource, instanceSources);
                }

                // Handlers are attached before startAndWait so that the console, task list and
                // status functions follow the task from its start.
                loadTask.setThreadPriority(Thread.MIN_PRIORITY);
                attachTask(loadTask);
                loadTask.setEntityResolver(entityResolver);
                try {
                    // Blocks only this background thread until the task finishes; any failure
                    // arrives in the catch block below.
                    loadTask.startAndWait();

                    // The instances to merge become one MultiInstanceRootInstanceElement. The
                    // comparison taxonomy set is replaced only when the task produced one, so a
                    // null keeps any earlier value.
                    Instance[] instances = loadTask.getInstancesForMerge();
                    RootInstanceElement rootInstanceElement = new MultiInstanceRootInstanceElement(instances);
                    if (loadTask.getTaxonomySet() != null) {
                        model.setTaxonomySetForCompare(loadTask.getTaxonomySet());
                    }
                    model.setRootInstanceElement(rootInstanceElement);
                    model.setInstancesForIndividualView(loadTask.getInstancesForIndividualView());

                    // The formula taxonomy set is stored even when null, while the formula result
                    // set is stored, after sorting, only when it exists.
                    model.setFormulaTaxonomySet(loadTask.getFormulaTaxonomySet());

                    FormulaResultSet frs = loadTask.getFormulaResultSet();
                    if (frs != null) {
                      frs.sortFormulaResults();
                      model.setFormulaResultSet(frs);
                    }

                    // The history name is NAME only when the parent has more than one editor
                    // factory; otherwise it is the empty string.
                    String title = "";
                    if (getParent().getEditorFactoryCount() > 1) {
                        title = NAME;
                    }
                    // Built without component properties; saveOpenHistory attaches the current
                    // ones whenever the history is saved.
                    openHistory = new MultipleInstanceOpenHistory(
                    		ID, title, taxonomyFilename, instanceFilenames,
                    	    history.getFormulaTaxonomyFilename(),
                    	    history.getFormulaOutputTaxonomyFilename(),
                    	    history.isMergeFormulaResultsAndFacts());
                    // Runs on the loader thread after openHistory is set, so the title includes
                    // the frame title text of the new history.
                    updateDisplayName();

                    // UI work is queued on the event thread. The wait cursor covers the event
                    // dispatch and the property restore, and the handler hears of success last.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            refreshTaskStatus();
                            getComponent().setCursor(Cursor.getPredefinedCursor(
                                                               Cursor.WAIT_CURSOR));
                            getModelEventManager().dispatchModelEvent(Dashboard.this, model,
                                RootInstanceElementModel.ROOT_INSTANCE_ELEMENT_LOADED);
                            // Properties saved with the history are applied only after the panes
                            // have received the loaded event for the new model.
                            if (cp != null) {
                              loadConfigProperties(0, cp);
                            }
                            getComponent().setCursor(Cursor.getPredefinedCursor(
                                                           Cursor.DEFAULT_CURSOR));
                            if (statusHandler != null) {
                                statusHandler.completed(true);
                            }
                        }
                    });

                } catch (final Exception e) {
                    // The dialog is chosen by the exception's cause. A TaskCanceledException shows
                    // e.getMessage() with type 1. Any other IOException, for example a
                    // FileNotFoundException, shows the file-not-found message naming
                    // loadTask.getCurrentFile() with type 0. An UnknownHostException is also an
                    // IOException but is excluded, so it falls to the last branch, which shows
                    // e.getMessage() with type 0.
                    Throwable t = e.getCause();
                    final String dialogMessage;
                    final int dialogType;
                    if (t instanceof TaskCanceledException) {
                        dialogMessage = e.getMessage();
                        dialogType = 1;
                    } else if (t instanceof java.io.IOException &&
                               !(t instanceof java.net.UnknownHostException)) {
                        dialogMessage = MessageCreator.createMessage("inscrt.msgFileNotFound",
                                                                   new Object[] {loadTask.getCurrentFile()});
                        dialogType = 0;
                    } else {
                        dialogMessage = e.getMessage();
                        dialogType = 0;
                    }

                    // Final copies so the Runnable below can use the URI map and the cause.
                    final URIMapSupport support = mapSupport;
                    final Throwable t2 = t;
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            MessageDialog.showMessageDialog(getRootWindow(),
                                                            dialogMessage,
                                                            dialogType);

                            refreshTaskStatus();
                            support.undoMap();
                            // With a handler, failure is only reported and the editor stays open.
                            // Without one, the history is invalidated unless the user cancelled,
                            // and the editor is removed in both cases.
                            if (statusHandler != null) {
                                statusHandler.completed(false);
                            } else {
                                if (!(t2 instanceof TaskCanceledException)) {
                                    getParent().invalidateOpenHistory(history);
                                }
                                getParent().removeEditor(Dashboard.this);
                            }
                        }
                    });

                }
            }
        };
        initThread.start();
    }

    /**
     * The cast means any history other than a MultipleInstanceOpenHistory fails here with a
     * ClassCastException.
     */
    private void openHistoryAsMulti(OpenHistory openHistory, boolean loadComponentProperties,
    		                        InstanceCreator.StatusHandler handler) {
    	openMultiInstanceHistory((MultipleInstanceOpenHistory)openHistory, loadComponentProperties,
    			                  handler);
    }

    public String getHistoryTitle() {
        return historyTitle;
    }
    public void setHistoryTitle(String historyTitle) {
        this.historyTitle = historyTitle;
    }

    /**
     * One ConsoleTaskHandler serves as both status and log handler; each console, task list or
     * status function found by type is given the task, and missing functions are skipped.
     */
    private void attachTask(Task worker) {
        ConsoleTaskHandler handler = new ConsoleTaskHandler();
        worker.setStatusHandler(handler);
        worker.setLogHandler(handler);

        ConsoleFunction consoleFunction =
            (ConsoleFunction)getFunctionManager().findFunction(ConsoleFunction.TYPE);
        if (consoleFunction != null) {
            consoleFunction.setTask(worker);
        }

        TaskListFunction taskListFunction =
            (TaskListFunction)getFunctionManager().findFunction(TaskListFunction.TYPE);
        if (taskListFunction != null) {
            taskListFunction.setTask(worker);
        }

        StatusFunction statusFunction =
            (StatusFunction)getFunctionManager().findFunction(StatusFunction.TYPE);
        if (statusFunction != null) {
            statusFunction.setTask(worker);
        }
    }

    /**
     * Clears the status display and, when the task list is an InstanceCreatorTaskListPane with at
     * least one error, selects it so the errors are shown.
     */
    private void refreshTaskStatus() {
        StatusFunction statusFunction =
            (StatusFunction)getFunctionManager().findFunction(StatusFunction.TYPE);
        if (statusFunction != null) {
            statusFunction.clean();
        }

        TaskListFunction taskListFunction =
            (TaskListFunction)getFunctionManager().findFunction(TaskListFunction.TYPE);
        if (taskListFunction != null &&
            taskListFunction instanceof InstanceCreatorTaskListPane) {
            InstanceCreatorTaskListPane pane =
                (InstanceCreatorTaskListPane) taskListFunction;
            int errorCount = pane.getErrorCount();
            if (errorCount > 0) {
                pane.setSelected(true);
            }
        }
    }

    /**
     * For example, with a MultipleInstanceOpenHistory the title becomes NAME + " - " +
     * getFrameTitleText(); other histories use their filename, and with no history the title is
     * NAME alone.
     */
    private void updateDisplayName() {
        String title = NAME;
        if (openHistory != null) {
            if (openHistory instanceof MultipleInstanceOpenHistory) {
              MultipleInstanceOpenHistory mih = (MultipleInstanceOpenHistory)openHistory;
              title += " - " + mih.getFrameTitleText();
            }
            else {
              title += " - " + openHistory.getFilename();
            }
        }
        setDisplayName(title);
    }

    /**
     * saveOpenHistory also writes the current component properties into the history, so the copy
     * restores the same pane settings. When nothing has been loaded yet, the method returns
     * without opening anything.
     */
    public void duplicateWindow() {
        OpenHistory history = saveOpenHistory();
        if (history == null || !(history instanceof MultipleInstanceOpenHistory))
          return;
          
        MultipleInstanceOpenHistory mih = (MultipleInstanceOpenHistory)history;

        // The new editor is added to the parent before loadInstances runs. It receives the same
        // Instance objects, in root element index order, so nothing is read from disk again.
        Dashboard dashboardEditor = new Dashboard();
        getParent().addEditor(dashboardEditor);

        RootInstanceElement rie = model.getRootInstanceElement();
        Instance[] instances = new Instance[rie.getInstanceCount()];
        for (int i = 0; i < instances.length; i++) {
            instances[i] = rie.getInstance(i);
        }

        dashboardEditor.loadInstances(mih,
        		model.getTaxonomySetForCompare(), instances,
        		model.getInstancesForIndividualView());
    }

    /**
     * The history is copied field by field, component properties included, and a new model
     * replaces the one built by init. The UI update is deferred to the event thread, and the new
     * model is the one announced to the panes there.
     */
    public void loadInstances(
        MultipleInstanceOpenHistory oldOpenHistory,
    	TaxonomySet taxonomySetForCompare, Instance[] instances,
    	Instance[] individualViewInstances) {
        openHistory = new MultipleInstanceOpenHistory(
          oldOpenHistory.getEditorId(), oldOpenHistory.getName(),
          oldOpenHistory.getTaxonomyFilename(), oldOpenHistory.getInstanceFilenames(),
          oldOpenHistory.getFormulaTaxonomyFilename(),
          oldOpenHistory.getFormulaOutputTaxonomyFilename(),
          oldOpenHistory.isMergeFormulaResultsAndFacts(),
          oldOpenHistory.getComponentProperties());
        model = new RootInstanceElementModel();
        model.setTaxonomySetForCompare(taxonomySetForCompare);
        model.setRootInstanceElement(new MultiInstanceRootInstanceElement(instances));
        model.setInstancesForIndividualView(individualViewInstances);

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                refreshTaskStatus();
                getComponent().setCursor(Cursor.getPredefinedCursor(
                                                   Cursor.WAIT_CURSOR));

                getModelEventManager().dispatchModelEvent(Dashboard.this, model,
                    RootInstanceElementModel.ROOT_INSTANCE_ELEMENT_LOADED);
                // Reads the properties from the copied history, which is why they carry over from
                // the source window.
                ConfigProperties cp = openHistory.getComponentProperties();
                if (cp != null) {
                  loadConfigProperties(0, cp);
                }
                getComponent().setCursor(Cursor.getPredefinedCursor(
                                                                    Cursor.DEFAULT_CURSOR));

                // In this path the display name is updated on the event thread, after the
                // properties are restored.
                updateDisplayName();
            }
        });
    }

    /**
     * Passes a null handler, so a failed load removes this editor, and unless the user cancelled
     * it also invalidates the history.
     */
    public void loadOpenHistory(OpenHistory openHistory) throws UnmatchedOpenHistoryException {
     	openHistoryAsMulti(openHistory, true, null);
    }

    /**
     * saveConfigProperties is called even when there is no history. When a history exists, the
     * same object is updated in place and returned.
     */
    public OpenHistory saveOpenHistory() {
        ConfigProperties cp = saveConfigProperties(0);
        if (openHistory != null) {
            openHistory.setComponentProperties(cp);
            return openHistory;
        }
        return null;
    }

    public boolean isClosable() {
        return true;
    }

    protected boolean isResetPerspectiveEnabled() {
        return false;
    }
    
}
