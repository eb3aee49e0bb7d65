/*
 * Shows several XBRL instances loaded together in one editor window, with a fixed set of panes
 * arranged by a single perspective. init builds the menu, panes, pane layouts and default layout.
 * menuOpenMultiInstances asks the user for files and starts a MultiInstanceLoadThread; that thread
 * fills the package-visible model and openHistory fields and then, on the Swing event thread,
 * dispatches ROOT_INSTANCE_ELEMENT_LOADED. duplicateWindow does not parse anything again: it
 * passes the already loaded instances, taxonomy set and formula results to a new Dashboard through
 * loadInstances, which follows the same event, config and title steps. The static block registers
 * resource bundles before NAME is resolved.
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
import com.belnonex.xml.xbrl.dashboard.pane.DashboardFormulaResultPane;
import com.belnonex.xml.xbrl.dashboard.pane.DashboardPageListPane;
import com.belnonex.xml.xbrl.dashboard.pane.DashboardPageTablePane;
import com.belnonex.xml.xbrl.dashboard.pane.DashboardValueDetailPane;
import com.belnonex.xml.xbrl.dashboard.pane.DashboardValueHandlerManagerEditorCore;
import com.belnonex.xml.xbrl.dashboard.pane.ValueDetailPaneVisibilityEditorCore;
import com.belnonex.xml.xbrl.dashboard.pane.ValueDetailPaneVisibilityEditorCore.PaneLayout;
import com.belnonex.xml.xbrl.dashboard.res.DashboardResourceKeys;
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
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.TaskListFunction;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.StatusEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.instance.MultiInstanceRootInstanceElement;
import com.belnonex.xml.xbrl.tool.dimension.instance.RootInstanceElement;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Cursor;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Dashboard
 */
public class Dashboard extends AbstractEditor {
	/** ID */
	public static final String ID = "editor.dashboard";

	/** NAME */
	public static final String NAME;
	

	/** MODEL */
	RootInstanceElementModel model;

	/** Open Histories */
	SimpleEditorOpenHistory openHistory;
	
	/**
	 * Empty by default and only touched by getHistoryTitle and setHistoryTitle; updateTitle does
	 * not read it.
	 */
	private String historyTitle = "";

	public String getId() {
		return ID;
	}

	public EditorCore newInstance() {
		return new Dashboard();
	}

	/**
	 * Drops the model reference after the superclass has released its own resources.
	 */
	public void dispose() {
		super.dispose();
		model = null;
	}

	/**
	 * Expects model to be non-null, which init or loadInstances guarantees. Once openHistory is
	 * null, saveOpenHistory returns null and updateTitle falls back to the plain NAME.
	 */
	public void clean() {
		model.setRootInstanceElement(null);
		openHistory = null;
		
		super.clean();
	}

	public void init() {

		setDisplayName(NAME);

		// Undo is not supported.
		setUndoEnabled(false);
		
		model = new RootInstanceElementModel();
		
		// Menu
		DefaultMenuProvider menuProvider = new DefaultMenuProvider();

		// [File Menu]
		FileMenuInfo fileMenuInfo = new FileMenuInfo();
		menuProvider.addMenu(fileMenuInfo);
		
		// The duplicate-window item is the only entry added under the File menu here; its executor
		// calls duplicateWindow.
		final DuplicateWindowMenuItemInfo duplicateWindowMenuInfo = new DuplicateWindowMenuItemInfo();
		fileMenuInfo.addChild(duplicateWindowMenuInfo);
		
		duplicateWindowMenuInfo.setMenuExecutor(new MenuExecutor() {
			// @see DuplicateWindowMenuItemInfo
			public void execute(MenuItemInfo menuItemInfo) {
				duplicateWindow();
			}
		});
		
		getMenuManager().addMenuProvider(menuProvider);

		
		
		// Add Views/Panes
		
		// Editor (View)
		DashboardEditorViewEditorCore editorPane = new DashboardEditorViewEditorCore();
		addPane(editorPane);
		
		// Page (View)
		DashboardPageTablePane pagePane = new DashboardPageTablePane(false);
		addPane(pagePane);
		
		// Value Handler Manager (Function)
		DashboardValueHandlerManagerEditorCore handlerManagerEditorCore = new DashboardValueHandlerManagerEditorCore();
		addPane(handlerManagerEditorCore);

		// DTS
		DashboardDTSEditorPane dtsPane = new DashboardDTSEditorPane();
		addPane(dtsPane);
				
		// PageList (Function)
		DashboardPageListPane pageListPane = new DashboardPageListPane();
		addPane(pageListPane);
				
		// Console
		ConsoleEditorPane consolePane = new ConsoleEditorPane();
		addPane(consolePane);
		
		// Status
		addPane(new StatusEditorPane());
		
		// ElementDecl Summary
		DashboardElementDeclSummaryPane elementDeclPane = new DashboardElementDeclSummaryPane();
		addPane(elementDeclPane);

		// Value Detail
		DashboardValueDetailPane valueDetailPane = new DashboardValueDetailPane();
		addPane(valueDetailPane);
		
		// Formula Result Time Series
		DashboardFormulaResultPane formulaResultPane = new DashboardFormulaResultPane();
		addPane(formulaResultPane);
		
		// The formula result pane can be left out by a system property.
		boolean disableFormulaPane = "true".equals(System.getProperty("DISABLE_FORMULA_RESULT_PANE")); 
        
        PaneLayout[]  paneLayouts;
        
        // The array is sized to the number of layouts actually filled, so no null entry reaches
        // ValueDetailPaneVisibilityEditorCore when the formula pane is disabled.
        if (disableFormulaPane){
        	paneLayouts = new PaneLayout[3];
        }else{
        	paneLayouts = new PaneLayout[4];	
        }
        // Each layout pairs a pane with another, already added pane. The value detail and formula
        // result layouts both refer to the console pane.
        paneLayouts[0] = new PaneLayout(elementDeclPane, pageListPane, 4, 0.3f);
        paneLayouts[1] = new PaneLayout(consolePane, pagePane, 4, 0.3f);
        paneLayouts[2] = new PaneLayout(valueDetailPane, consolePane, 5, 0.0f);
        if(!disableFormulaPane){
        	paneLayouts[3] = new PaneLayout(formulaResultPane, consolePane, 5, 0.0f);
        }
        // The visibility core receives every layout and is itself registered as a pane, like the
        // views.
        ValueDetailPaneVisibilityEditorCore valueDetailPaneVisibilityEditorCore = new ValueDetailPaneVisibilityEditorCore(paneLayouts);
        addPane(valueDetailPaneVisibilityEditorCore);
		
		// Put New Perspective
		final DashboardPerspective newPerspective = new DashboardPerspective();
		// Only the DTS, page list and page panes are placed in the perspective directly. dtsPane
		// is added once on its own and then again in relation to pageListPane.
		addPerspective(newPerspective);
		newPerspective.addPane(dtsPane);
		newPerspective.addPane(dtsPane, 5, pageListPane);
		newPerspective.addPane(pageListPane, 3, pagePane, 2.7f);
		
        
		newPerspective.setSelected(true);
		pagePane.setSelected(true);

		// Visibility is applied before setCurrentLayoutAsDefault, so the saved default layout
		// already reflects which panes are shown.
		valueDetailPaneVisibilityEditorCore.updatePaneVisibility(); 
		newPerspective.setCurrentLayoutAsDefault(); // Save DefaultLayout!

		// Hide the tool bar.
		setToolBarVisible(false);
	}

	
	/**
	 * Menu [openMultipleInstances]
	 */
	public void menuOpenMultiInstances() {
		// The dialog edits a FormulaSettingOptionModel built from the shared one. The shared
		// option model receives it through setFormulaSettings only after OK.
		FormulaSettingOptionModel optionModel = (FormulaSettingOptionModel) getParent().getOptionManager().getOptionModel(FormulaSettingOptionModel.TYPE);			
		FormulaSettingOptionModel formulaSetting = new FormulaSettingOptionModel(optionModel);
		
		DashboardInstanceLoadPanel loadPanel = new DashboardInstanceLoadPanel(this, formulaSetting); 			
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog( (JFrame) SwingUtilities.getRoot(getComponent()),
				MessageCreator.createMessage("inscrt.labelChooseInstance"), loadPanel);
	    dialog.pack();
	    SwingUtils.centeringComponent(dialog);
		dialog.show();
		// Cancelling removes this editor from its parent, so a window opened for loading is not
		// left empty.
		if(!dialog.isAccepted()) {
			// Canceled -> close.
			getParent().removeEditor(this);
			return;
		}		
		optionModel.setFormulaSettings(formulaSetting);

		// Starts loading with no status handler. The load thread itself removes the editor if
		// loading fails.
		openMultiInstanceHistory(loadPanel.getOpenHistory(), false, null);
	}


	/**
	 * Opens MultipleInstanceOpenHistory.
	 */
	public void openMultiInstanceHistory(MultipleInstanceOpenHistory history, boolean showsParseErrorDiolog, InstanceCreator.StatusHandler handler) {
		// Returns as soon as the background thread starts; the model is filled later on that
		// thread.
		final String taxonomyFileName = history.getTaxonomyFilename();
		final String[] instanceFileNames = history.getInstanceFilenames();
		final ConfigProperties componentProperties = history.getComponentProperties();
				
		MultiInstanceLoadThread thread = new MultiInstanceLoadThread(this, taxonomyFileName, instanceFileNames, history, componentProperties, handler);
		thread.start();
		
	}

	/**
	 * A history of any other type makes the cast throw ClassCastException.
	 */
	private void loadHistory(OpenHistory history, boolean showErrorDialog, InstanceCreator.StatusHandler statusHandler) {		
		MultipleInstanceOpenHistory multiInstanceOpenHistory = (MultipleInstanceOpenHistory) history;
		openMultiInstanceHistory(multiInstanceOpenHistory, showErrorDialog, statusHandler);
	}
	
	/**
	 * Returns the history title.
	 * @return
	 */
	public String getHistoryTitle(){
		return this.historyTitle;
	}

	/**
	 * Sets the history title.
	 * @param title
	 */
	public void setHistoryTitle(final String title){
		this.historyTitle = title;
	}
	
	/**
	 * Sets some Task Default Settings.(including Panes)
	 * @param task
	 */
	final void setTaskToPanes(Task task){

		// must set ConsoleTaskHandler !!
		ConsoleTaskHandler handler = new ConsoleTaskHandler();
		// One ConsoleTaskHandler instance serves as both the status handler and the log handler of
		// the task.
		task.setStatusHandler(handler);
		task.setLogHandler(handler);
		
		// Each function lookup may return null when no pane provides that function; only the
		// functions found are attached to the task.
		ConsoleFunction consoleFunction = (ConsoleFunction) getFunctionManager().findFunction(ConsoleFunction.TYPE);
		if(consoleFunction != null) {
			consoleFunction.setTask(task);
		}
			
		TaskListFunction taskListPaneFunction = (TaskListFunction) getFunctionManager().findFunction(TaskListFunction.TYPE);
		if(taskListPaneFunction != null) {
			taskListPaneFunction.setTask(task);
		}
		
		StatusFunction statusPaneFunction = (StatusFunction) getFunctionManager().findFunction(StatusFunction.TYPE);
		if(statusPaneFunction != null) {
			statusPaneFunction.setTask(task);
		}
	}

	
	/**
	 * Cleans the status pane and selects the task list pane if it holds errors.
	 */
	final void resetTaskPanes(){
		
		// Called on the Swing event thread after both a successful and a failed load.
		StatusFunction statusPaneFunction = (StatusFunction) getFunctionManager().findFunction(StatusFunction.TYPE);
		if(statusPaneFunction != null) {

			statusPaneFunction.clean();

		}
		
		TaskListFunction taskListPaneFunction = (TaskListFunction) getFunctionManager().findFunction(TaskListFunction.TYPE); 
    	// Only an InstanceCreatorTaskListPane exposes an error count; selecting it brings the
    	// errors into view after a load.
    	if(taskListPaneFunction != null && 
    			taskListPaneFunction instanceof InstanceCreatorTaskListPane){ 
    		InstanceCreatorTaskListPane taskListPane = 
        		(InstanceCreatorTaskListPane) taskListPaneFunction;
    		if(taskListPane.getErrorCount()>0){
 		   		taskListPane.setSelected(true); // focus to [TaskListPane]
 		   	}
    	}
	}

	
	/**
	 * Updates the display name from the open history.
	 */
	final void updateTitle(){
		
		// For example, a multi-instance history with frame title text T gives NAME + " - " + T;
		// with no history the title is NAME alone.
		String displayName = NAME;

		if(openHistory!= null){
			if (openHistory instanceof MultipleInstanceOpenHistory) {
				MultipleInstanceOpenHistory multipleOpenHistory = (MultipleInstanceOpenHistory)  openHistory; 
			 	displayName += " - " + multipleOpenHistory.getFrameTitleText();
			} else {
				// Any other OpenHistory type contributes its file name instead.
				displayName += " - " + openHistory.getFilename(); // old style
			}
		}
		
		this.setDisplayName(displayName);

	}

	
	/**
	 * Duplicates Window by using same model/instances.
	 * 
	 */
	public void duplicateWindow() {
		// saveOpenHistory also stores the current component properties in openHistory, so the new
		// window inherits the current pane settings. It returns null when nothing has been loaded.
		OpenHistory history = saveOpenHistory();
		if(history == null || !(history instanceof MultipleInstanceOpenHistory)) {
			// Invalid..
			return;
		}		
		MultipleInstanceOpenHistory multipleInstanceOpenHistory = (MultipleInstanceOpenHistory) history;
		
		Dashboard newEditor = new Dashboard();
		getParent().addEditor(newEditor);
		
		RootInstanceElement rootElem = model.getRootInstanceElement();
		// Collects the merged root element's instances by index, so the new window's
		// MultiInstanceRootInstanceElement is built over the same Instance objects instead of
		// parsing the files again.
		Instance[] instancesForMerge = new Instance[rootElem.getInstanceCount()];
		for(int i = 0; i < instancesForMerge.length; i++) {
			instancesForMerge[i] = rootElem.getInstance(i);
		}
		
		// The compare taxonomy set, individual-view instances and formula results are also passed
		// by reference from this window's model.
		newEditor.loadInstances(multipleInstanceOpenHistory,
				model.getTaxonomySetForCompare(),
				instancesForMerge,
				model.getInstancesForIndividualView(),
				model.getFormulaResultSet());
		
	}

	
	public void loadInstances(
			MultipleInstanceOpenHistory history,
			TaxonomySet taxonomySetCompare,
			Instance[] mergeInstances,
			Instance[] individualViewInstances,
			FormulaResultSet formulaResultSet){

		// Builds a separate history object from the given one's fields. Because saveOpenHistory
		// later calls setComponentProperties on openHistory, each window writes only to its own
		// history.
		openHistory = new MultipleInstanceOpenHistory(history.getEditorId(),history.getName(),
				history.getTaxonomyFilename(), history.getInstanceFilenames(),
				history.getFormulaTaxonomyFilename(), history.getFormulaOutputTaxonomyFilename(),
				history.isMergeFormulaResultsAndFacts(),
				history.getComponentProperties());
		
		// Replaces the model created in init with one filled directly from the arguments, with no
		// task involved.
		model = new RootInstanceElementModel();
		model.setTaxonomySetForCompare(taxonomySetCompare);
		model.setRootInstanceElement(new MultiInstanceRootInstanceElement(mergeInstances));
		model.setInstancesForIndividualView(individualViewInstances);
		model.setFormulaResultSet(formulaResultSet);
		
		// The loaded event and the UI updates run on the Swing event thread, with a wait cursor
		// shown around the event dispatch.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				resetTaskPanes();
				
				getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				getModelEventManager().dispatchModelEvent(Dashboard.this, model, RootInstanceElementModel.ROOT_INSTANCE_ELEMENT_LOADED);
							
				final ConfigProperties componentProperties = openHistory.getComponentProperties();
				if(componentProperties != null) {
					// Saved pane settings are applied only after the loaded event has been
					// dispatched, so panes receive them after the new data.
					loadConfigProperties(0, componentProperties);
				}

				getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				updateTitle(); // must be last of all
			}
		});
		
	}

	/**
	 * Passes true for the error-dialog flag and no status handler.
	 */
	public void loadOpenHistory(OpenHistory history) throws UnmatchedOpenHistoryException {
		loadHistory(history, true, null);
	}
	
	/**
	 * Captures component properties at index 0, the same index used by loadConfigProperties in the
	 * load paths.
	 */
	public OpenHistory saveOpenHistory() {
		ConfigProperties componentProperties = saveConfigProperties(0);
		if(openHistory != null) {
			openHistory.setComponentProperties(componentProperties);
			return openHistory;
		}
		return null;
	}

	public boolean isClosable() {
        return true;
    }
    
    /**
     * Perspective reset is turned off for this editor.
     */
    protected boolean isResetPerspectiveEnabled() {
        return false;
    }

	/**
	 * NAME can only be resolved after the Dashboard bundle and the shared bundles are registered,
	 * because createMessage looks up the key among the registered bundles.
	 */
	static
    {
       	MessageCreator.addResourceBundle(DashboardResourceKeys.RESOURCE_NAME, DashboardResourceKeys.class.getClassLoader());
    	MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
        NAME =  MessageCreator.createMessage("dashboard.toolName");
    }
	
	
}
