/*
 * Hosts the Formula result view inside an editor and adds two Tool menu items that run the loaded
 * formula taxonomy against the input instance, either evaluating formulas or evaluating
 * assertions. A FormulaLinkExecModel arriving through model events rebuilds the processor and the
 * parameter panels and enables the menus. A menu click collects parameters, builds an
 * ApplyFormulaTask and starts the inner FormulaApplyThread. That thread wires the task into the
 * console, task list and status functions, then posts the results back to the Swing thread, where
 * finishTask clears the running flag. Selecting a result marks its bound facts and dispatches
 * those marks as an error-map event.
 */
package com.belnonex.xml.xbrl.inscrt.formula;

import com.belnonex.xml.xbrl.formula.BoundVariable;
import com.belnonex.xml.xbrl.formula.FormulaLinkErrorHandler;
import com.belnonex.xml.xbrl.formula.FormulaLinkException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.formula.FormulaLinkProcessor;
import com.belnonex.xml.xbrl.formula.FormulaLinkProcessorFactory;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.RelativeMenuItemPosition;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.inscrt.formula.dialog.FormulaParameterSettingPanel;
import com.belnonex.xml.xbrl.inscrt.formula.model.FormulaLinkExecModel;
import com.belnonex.xml.xbrl.inscrt.formula.res.FormulaEvalResourceKeys;
import com.belnonex.xml.xbrl.inscrt.formula.table.FormulaResultDetailPanel2;
import com.belnonex.xml.xbrl.inscrt.formula.util.FormulaEvalUtils;
import com.belnonex.xml.xbrl.inscrt.plugin.formula.ApplyFormulaTask;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultObjectMark;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.model.ElementDeclPathModel;
import com.belnonex.xml.xbrl.inscrt2.model.ErrorUserElementMapModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.inscrt2.pane.InstanceCreatorTaskListPane;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.TaskListFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskStatusHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.util.Locale;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * This class displays values of XBRL Formula variables in XBRLFormula.
 *
 */
public class FormulaResultPane extends AbstractEditorPane
    implements ModelEventListener, ItemSelectHandler, FormulaResultSelectionHandler, ConfigurableComponent {

    /**
     * Returned by getId, and also the key under which init registers this pane as a configurable
     * component.
     */
    public static final String ID = "inscrt.formula.result";

    /**
     * Menu items added to the Tool menu.
     */
    private DefaultMenuItemInfo applyFormulaMenuItem;
    /**
     * The assertion-only counterpart of applyFormulaMenuItem; its executor calls
     * applyFormula(false).
     */
    private DefaultMenuItemInfo evaluateAssertionMenuItem;

    /**
     * Holds the highlight marks for the currently selected result; resultSelected rebuilds it on
     * each selection.
     */
    private DefaultObjectMarkManager objectMarkManager;
    /**
     * Carries the marks from objectMarkManager in ERROR_MAP_UPDATED events to other listeners.
     */
    private ErrorUserElementMapModel errorMap;

    /**
     * One handler reused for every run; applyFormula clears it and attaches it to the processor
     * before each task starts.
     */
    private FormulaResultHandlerImpl resultHandler = new FormulaResultHandlerImpl();

    /**
     * True from the start of a background run until finishTask, so a second run does not share the
     * handler and processor with one still in progress.
     */
    private volatile boolean evaluationRunning;

    /**
     * Set only after setFormulaLinkExecModel builds the processor and parameter panels without
     * error; the menu items are enabled only while it is true.
     */
    private boolean modelReady;

    /**
     * Supplies the formula taxonomy, input instance and output taxonomy; it is null until the
     * first model event arrives.
     */
    FormulaLinkExecModel execModel;
    /**
     * Created from the exec model's formula taxonomy by setFormulaLinkExecModel; applyFormula
     * dereferences it, which the disabled menus guard against while no model has loaded.
     */
    private FormulaLinkProcessor formulaLinkProcessor;
    /**
     * Source of the label language for the parameter panels, with the default locale's language
     * used when it is null.
     */
    EditorView editorView;
    FormulaResultDetailPanel2 resultDetailPanel;
    JScrollPane scrollPane;

    /**
     * Receives the selected formula's output element when it is attached to an editor; a detached
     * creator is dropped in applyFormula.
     */
    private InstanceCreator instanceCreator;
    private DefaultMenuProvider menuProvider;
    /**
     * Light cyan marks facts of passing results; errorColor marks facts of failed assertions.
     */
    private static final Color highlightColor = new Color(200, 255, 255);
    private static final Color errorColor = Color.PINK;

    /**
     * Parameter form shown before formula evaluation; it is null when the taxonomy has no
     * parameters for that mode, and then the confirmation dialog is skipped.
     */
    private FormulaParameterSettingPanel formulaParameterPanel;

    /**
     * Parameter form shown before assertion evaluation, null under the same rule as
     * formulaParameterPanel.
     */
    private FormulaParameterSettingPanel assertionParameterPanel;

    public FormulaResultPane() {
    }

    /**
     * The scroll pane exists only after init, so this returns null before it; the wait and default
     * cursors are also set on it.
     */
    public Component getComponent() {
        return this.scrollPane;
    }

    public void repaint() {
    }

    public String getId() {
        return ID;
    }

    /**
     * The new pane is uninitialized; init builds its components and registrations.
     */
    public EditorCore newInstance() {
        return new FormulaResultPane();
    }

    /**
     * Requires an attached parent editor, since it registers the menu provider, the model listener
     * and the configurable component with it.
     */
    public void init() {
        this.setDisplayName("Formula");
        this.resultDetailPanel = new FormulaResultDetailPanel2(this);
        this.resultDetailPanel.setFormulaResultSelectionHandler(this);
        // The detail panel must exist before it is wrapped, since getComponent returns this scroll
        // pane.
        this.scrollPane = new JScrollPane(this.resultDetailPanel);

        menuProvider = new DefaultMenuProvider();
        ToolMenuInfo toolMenu = new ToolMenuInfo();
        menuProvider.addMenu(toolMenu);

        this.applyFormulaMenuItem = new ApplyFormulaMenuItemInfo();
        toolMenu.addChild(applyFormulaMenuItem);
        this.applyFormulaMenuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItem) {
                FormulaResultPane.this.applyFormula(true);
            }
        });

        this.evaluateAssertionMenuItem = new EvaluateAssertionMenuItemInfo();
        toolMenu.addChild(evaluateAssertionMenuItem);
        this.evaluateAssertionMenuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItem) {
                FormulaResultPane.this.applyFormula(false);
            }
        });

        // Register menuProvider
        Editor editor = getParent();
        editor.getMenuManager().addMenuProvider(menuProvider);
        // Register ModelEventListener
        editor.getModelEventManager().addModelEventListener(this);
        // Register to the ConfigurableComponentManager so that this instance
        // will propagate ConfigProperties loading/saving
        editor.getConfigurableComponentManager().addConfiguableComponent(getId(), this);

        // The mark manager and error map are created after registration but before any event can
        // reach resultSelected through the detail panel.
        this.objectMarkManager = new DefaultObjectMarkManager(this);
        this.errorMap = new ErrorUserElementMapModel();

        // With no exec model yet, this leaves both menu items disabled.
        updateMenuItems();
    }

    /**
     * Both items share one state: disabled without an exec model, otherwise enabled exactly when
     * modelReady is true.
     */
    private void updateMenuItems() {

        if (this.execModel != null) {
            this.applyFormulaMenuItem.setEnabled(this.modelReady);
            this.evaluateAssertionMenuItem.setEnabled(modelReady);
        } else {
            this.applyFormulaMenuItem.setEnabled(false);
            this.evaluateAssertionMenuItem.setEnabled(false);
        }
    }

    /**
     * Starts one evaluation in the background; evaluateFormula picks formula evaluation (true) or
     * assertion evaluation (false), and with it the parameter panel and the task name.
     */
    public void applyFormula(boolean evaluateFormula) {

        // Ignores the request while a run is in progress, since the handler and processor are
        // shared with it.
        if (this.evaluationRunning) {
            return;
        }

        if (instanceCreator != null) {
            if (instanceCreator.getParent() == null) {
                instanceCreator = null;
            }
        }

        // Discards the previous run's results before the handler is reused, then tells it which
        // mode this run uses.
        this.resultHandler.clear();
        resultHandler.setEvaluateFormula(evaluateFormula);
        this.formulaLinkProcessor.setResultHandler(resultHandler);
        // A fresh error handler each run looks up the console pane again, so messages go to the
        // console present now.
        this.formulaLinkProcessor.setErrorHandler(new MyErrorHandler());

        // get parameter
        FormulaParameterSettingPanel paraSetPanel =
            evaluateFormula ? formulaParameterPanel : assertionParameterPanel;
         if (paraSetPanel != null) {
            if (editorView != null && editorView.getLanguage() != null) {
                // Refreshes the parameter labels to the editor view's current language before the
                // dialog shows them.
                paraSetPanel.updateLabelLanguage(editorView.getLanguage());
            }

            // Cancelling the parameter dialog aborts the run before any task exists, leaving the
            // running flag unset.
            if (!confirmParameters(paraSetPanel)) {
                return;
            }
        }

        // With no parameter panel for this mode, the task receives a null parameter list.
        FormulaLinkParameterList paraList = paraSetPanel != null ?
            paraSetPanel.createParameterList() : null;

        ApplyFormulaTask task =
            new ApplyFormulaTask(execModel.getInputInstance(),
                                 formulaLinkProcessor,
                                 evaluateFormula,
                                 execModel.getOutputTaxonomy(),
                                 paraList);
        // The task is named after the clicked menu item, so the task list and console show which
        // mode ran.
        if (evaluateFormula) {
            task.setName(this.applyFormulaMenuItem.getMenuString());
        } else {
            task.setName(this.evaluateAssertionMenuItem.getMenuString());
        }
        FormulaApplyThread thread = new FormulaApplyThread(task, evaluateFormula);
        // The flag is set before the thread starts so a second click cannot slip in; finishTask
        // resets it on the event thread.
        this.evaluationRunning = true;
        thread.start();
    }

    /**
     * Rebuilds everything derived from the exec model: the processor, the two parameter panels and
     * the menu state. modelReady is cleared first so a load failure leaves the menus disabled.
     */
    public void setFormulaLinkExecModel(FormulaLinkExecModel execModel) {

        this.modelReady = false;

        this.execModel = execModel;

        try {
            EditorViewModel viewModel = (EditorViewModel)getParent().getProperty(EditorViewModel.TYPE);
            if (viewModel != null) {
                this.editorView = viewModel.getEditorView();
            }

            // The factory property is set before the processor is created, so it applies to
            // loading the formula taxonomy.
            FormulaLinkProcessorFactory factory = FormulaLinkProcessorFactory.newInstance();
            factory.setProperty("http://www.belnonex.com/xml/xbrl/formula/check_formula_with_input_taxonomy_when_load",
                                "no");
            formulaLinkProcessor = factory.createFormulaLinkProcessor(execModel.getFormulaTaxonomy());
            formulaLinkProcessor.setProperty("http://www.belnonex.com/xml/xbrl/formula/output-formula-facts-under-assetion",
                                             "yes");

            // Both panels are reset so a taxonomy without parameters does not keep the previous
            // model's forms.
            this.formulaParameterPanel = null;
            this.assertionParameterPanel = null;

            FLParameter[] paras;

            // The flags passed here differ between the two calls: this call's parameters back the
            // formula panel, the next call's back the assertion panel.
            paras = FormulaEvalUtils.getParameters(execModel.getFormulaTaxonomy(),
                                              true,
                                              false);

            if (paras.length > 0) {
                String language = (editorView != null) ?
                    editorView.getLanguage() : Locale.getDefault().getLanguage();

                this.formulaParameterPanel = new FormulaParameterSettingPanel(paras, language);
            }

            paras = FormulaEvalUtils.getParameters(execModel.getFormulaTaxonomy(),
                                              false,
                                              true);

            if (paras.length > 0) {

                String language = (editorView != null) ?
                    editorView.getLanguage() : Locale.getDefault().getLanguage();

                this.assertionParameterPanel = new FormulaParameterSettingPanel(paras, language);
            }

            // Reached only if processor creation and both parameter lookups succeed.
            this.modelReady = true;

            this.resultDetailPanel.setMessageTabVisible(true);
            this.setVisible(true);

        } catch (GNLDataModelException ex1) {
            ex1.printStackTrace();
            this.modelReady = false;

        } catch (FormulaLinkLoadException ex2) {

            ex2.printStackTrace();
            this.modelReady = false;
        }

        // Runs on success and on failure, so results from the previous model never remain shown.
        this.resultDetailPanel.clear();

        updateMenuItems();
    }


    /**
     * Shows the parameter form in an OK/Cancel dialog and returns true only when the user accepts
     * it; a null panel counts as not confirmed.
     */
    private boolean confirmParameters(FormulaParameterSettingPanel paraPanel) {
        if (paraPanel == null) {
            return false;
        }

        FormValidationOKCancelDialog dialog =
            new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(getComponent()),
                                             MessageCreator.createMessage("formulaeval.labelParameterSetting"),
                                             paraPanel);
        dialog.setResizable(true);
        dialog.pack();
        // After pack, the height is capped at 500 pixels and the width kept, so a long parameter
        // list scrolls instead of growing past the screen. For example, a packed height of 720
        // becomes 500.
        if (dialog.getHeight() > 500) {
            dialog.setSize(dialog.getWidth(), 500);
        }

        SwingUtils.centeringComponent(SwingUtils.getFrameAncestor(getComponent()), dialog);
        dialog.setVisible(true);
        dialog.dispose();

        // The accepted state is read after dispose, so dispose must not reset it.
        if (!dialog.isAccepted()) {
            return false;
        }

        return true;
    }

    /**
     * Empties the highlight marks and broadcasts the empty map so other views drop their
     * highlights; it also marks the model as not ready.
     */
    private void clearErrorMap() {
        this.modelReady = false;

        this.objectMarkManager.clear();
        this.errorMap.setErrorMap(objectMarkManager);
        // The event is only sent when a parent editor is still attached.
        if (getParent() != null) {
            getParent().getModelEventManager()
                .dispatchModelEvent(this,
                                    this.errorMap,
                                    ErrorUserElementMapModel.ERROR_MAP_UPDATED);
        }
    }

    /**
     * Runs on the event thread after each run ends, whether it succeeded, failed or was cancelled.
     * It lets a new run start, shows the task list when it reports errors, and restores the cursor
     * set by startTask.
     */
    private void finishTask() {
        this.evaluationRunning = false;
        // select taskList function
        TaskListFunction taskListFunction =
            (TaskListFunction)getParent().getFunctionManager().findFunction(TaskListFunction.TYPE);
        if (taskListFunction != null && taskListFunction instanceof InstanceCreatorTaskListPane) {
            InstanceCreatorTaskListPane tmpPane = (InstanceCreatorTaskListPane)taskListFunction;
            if (tmpPane.getErrorCount() > 0) {
                tmpPane.setSelected(true);
            }
        }

        this.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Registers the task with the editor's console, task list and status functions, skipping any
     * the editor lacks, so all three follow this run's progress and log.
     */
    private void startTask(Task task) {

        ConsoleTaskHandler consoleHander = new ConsoleTaskHandler();

        // Log output goes to the console through the ConsoleTaskHandler, and status through a
        // default handler.
        task.setStatusHandler(new DefaultTaskStatusHandler());
        task.setLogHandler(consoleHander);

        Editor editor = getParent();

        ConsoleFunction consoleFunction =
            (ConsoleFunction)editor.getFunctionManager().findFunction(ConsoleFunction.TYPE);
        if (consoleFunction != null) {
            consoleFunction.setTask(task);
        }

        TaskListFunction taskListFunction =
            (TaskListFunction)editor.getFunctionManager().findFunction(TaskListFunction.TYPE);
        if (taskListFunction != null) {
            taskListFunction.setTask(task);
        }

        StatusFunction statusFunction =
            (StatusFunction)editor.getFunctionManager().findFunction(StatusFunction.TYPE);
        if (statusFunction != null) {
            statusFunction.setTask(task);
        }

        // The wait cursor stays until finishTask restores the default one.
        this.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    /**
     * Turns the selected result into highlight marks and broadcasts them; a null result clears the
     * marks, so the broadcast removes existing highlights.
     */
    public void resultSelected(FormulaResult formulaResult) {

        this.objectMarkManager.clear();

        if (formulaResult != null) {
            BoundVariable[] boundVars = formulaResult.getBoundVariables();
            if (boundVars != null) {
                // Each bound value that is a UserElement gets its own mark, labelled with the
                // variable's local name. For example, a variable bound to three values, two of
                // them UserElements, adds two marks.
                for (BoundVariable var : boundVars) {
                    int bindSize = var.getBoundSize();
                    for (int i = 0; i < bindSize; i++) {
                        if (var.getValue(i) instanceof UserElement) {

                            Color color = highlightColor;

                            // Only a failed assertion turns the marks pink; formula results and
                            // passing assertions stay light cyan.
                            if (formulaResult.isAssertion() && !formulaResult.getAssertionResult()) {
                                color = errorColor;
                            }

                            DefaultObjectMark objectMark =
                                new DefaultObjectMark(var.getValue(i), var.getLocalName(), color);
                            this.objectMarkManager.addObjectMark(objectMark);
                        }
                    }
                }
            }
            // highlight the aspect matching fact.
            if (formulaResult.isAssertion() && formulaResult.getResourceInformation().getResourceType() == 1) {
                // For assertion results whose resource type is 1, the matched fact is also marked,
                // under a localized label instead of a variable name.
                Item matchingFact = formulaResult.getMatchedFact();

                if (matchingFact != null) {
                    Color color = highlightColor;
                    if (formulaResult.isAssertion() && !formulaResult.getAssertionResult()) {
                        color = errorColor;
                    }
                    DefaultObjectMark objectMark =
                        new DefaultObjectMark(matchingFact,
                                              MessageCreator.createMessage("formulaeval.AspectMatchingFact"),
                                              color);
                    this.objectMarkManager.addObjectMark(objectMark);
                }
            }

            // The formula's output element is selected in the instance creator only while that
            // creator is attached to an editor.
            if (this.instanceCreator != null && this.instanceCreator.getParent() != null) {
                UserElement result = formulaResult.getFormulaResult();
                if (result != null) {
                    UserElementModel selModel =  new UserElementModel();
                    selModel.setUserElement(result);
                    this.instanceCreator.getModelSelectionManager().
                        fireModelSelectionChanged(this, selModel);
                }
            }
        }

        // Sent even when no marks were added, so listeners always see the current selection's
        // state.
        this.errorMap.setErrorMap(this.objectMarkManager);
        getParent().getModelEventManager().dispatchModelEvent(this,
                                                              errorMap,
                                                              ErrorUserElementMapModel.ERROR_MAP_UPDATED);
    }

    /**
     * Wraps the declaration in a one-element path so it can be sent as a model selection.
     */
    public void selectElementDecl(com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl elementDecl) {
        ElementDeclPathModel elementDeclPathModel = new ElementDeclPathModel();
        ElementDecl[] elementDeclArray = new ElementDecl[1];
        elementDeclArray[0] = elementDecl;
        elementDeclPathModel.setElementDeclPath(elementDeclArray);
        getParent().getModelSelectionManager().fireModelSelectionChanged(this,
                                                                         elementDeclPathModel);
    }
    /**
     * Sends the element as a selection so other views in the editor can show it.
     */
    public void selectItem(com.belnonex.xml.xbrl.xwand.instance.UserElement userElement) {
        UserElementModel selModel =  new UserElementModel();
        selModel.setUserElement(userElement);
        this.getParent().getModelSelectionManager()
            .fireModelSelectionChanged(this, selModel);
    }

    /**
     * Several branches can fire for one event, since each event type is tested against each
     * supported type independently.
     */
    public void eventOccurred(Object source, Model model, ModelEventType eventType) {
        if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
            InstanceModel instanceModel = (InstanceModel) model;

            if (this.execModel != null) {
                // A newly loaded instance becomes the exec model's input, and the whole model is
                // reloaded so the processor and panels match it.
                this.execModel.setInputInstance(instanceModel.getInstance());
                this.setFormulaLinkExecModel(this.execModel);
            }
        }

        if (eventType.isEventTypeSupported(FormulaLinkExecModel.CHANGED)) {
            // A changed exec model replaces the current one and rebuilds everything derived from
            // it.
            setFormulaLinkExecModel((FormulaLinkExecModel) model);
        }

        if (eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
            this.editorView = ((EditorViewModel) model).getEditorView();
        }

        if (model.isModelTypeSupported(UserElementModel.TYPE)) {
        }


        // The filter mode is recomputed when find options change and when the exec model changes,
        // so a new model keeps the current regexp setting.
        if (eventType.isEventTypeSupported(FindOptionModel.FIND_OPTION_CHANGED) ||
            eventType.isEventTypeSupported(FormulaLinkExecModel.CHANGED)) {
            FindOptionModel optionModel = (FindOptionModel)this.getParent().getOptionManager().getOptionModel(FindOptionModel.TYPE);

            // 1: label matching, 2: regular expression matching
            int keywordMatchingMode = 1;

            if (optionModel != null && optionModel.isUseRegexp()) {
                keywordMatchingMode = 2;
            }
            this.resultDetailPanel.getResultTable().getFilterTableModel().setKeywordMatchingMode(keywordMatchingMode);
        }
    }

    /**
     * Unregisters from the parent before super.dispose, then clears the highlights and removes an
     * attached instance creator from its editor.
     */
    public void dispose() {
        if (getParent() != null) {
            getParent().getMenuManager().removeMenuProvider(menuProvider);
            // Unregister ModelEventListener
            getParent().getModelEventManager().removeModelEventListener(this);

            getParent().getConfigurableComponentManager().removeConfigurableComponent(this);
        }
        super.dispose();

        // Clears the marks so other views stop highlighting facts from this pane; the event is
        // skipped if the parent is already gone.
        clearErrorMap();

        resultDetailPanel = null;


        if (instanceCreator != null) {
            if (instanceCreator.getParent() != null) {
                Editor patternEditor = instanceCreator.getParent();
                patternEditor.removeEditor(instanceCreator);
            }
        }
    }

    /*
     * A dummy method required by implementing ConfigurableComponent
     */
    public void loadProperties(int timing, ConfigProperties props) {
    }

    /*
     * A dummy method required by implementing ConfigurableComponent
     */
    public void saveProperties(int timing, ConfigProperties props) {
    }

    /**
     * Thread to apply Formula.
     */
    class FormulaApplyThread extends Thread {
        /**
         * Being an inner class, the thread reaches the pane's resultHandler, resultDetailPanel and
         * task methods directly.
         */
        private ApplyFormulaTask _task;
        private boolean _execFormula;

        FormulaApplyThread(ApplyFormulaTask task, boolean execFormula) {
            this._task = task;
            this._execFormula = execFormula;
        }

        public void run() {
            try {
                // Registers the task with the console and status functions, then blocks this
                // worker thread until the task ends.
                startTask(_task);
                _task.startAndWait();

                // Result display, selection of this pane and the finishTask reset run on the Swing
                // event thread.
                SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            finishTask();

                            resultDetailPanel.setValidationResult(resultHandler.getValidationResults());
                            setSelected(true);
                        }
                    });
            } catch (TaskException te) {
                final String message;
                final int messageType;
                Throwable cause = te.getCause();
                cause.printStackTrace();
                // A cancelled task gets message type 1 and any other failure type 0; the text is
                // the TaskException's message either way.
                if (cause instanceof TaskCanceledException) {
                    message = te.getMessage();
                    messageType = 1;
                } else {
                    message = te.getMessage();
                    messageType = 0;
                }

                SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            MessageDialog.showMessageDialog(getParent().getComponent(),
                                                            message,
                                                            messageType);
                            finishTask();
                            resultDetailPanel.clear();
                        }
                    });
            } catch (final Exception e) {
                e.printStackTrace();

                // Any other exception is also reported as type 0, and the pane is reset the same
                // way so a new run can start.
                SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            MessageDialog.showMessageDialog(getParent().getComponent(),
                                                            e.getMessage(),
                                                            0);
                            finishTask();
                            resultDetailPanel.clear();
                        }
                    });
            }
        }
    }


    /**
     * Sends processor messages to the console pane at four severities: 0 for messages, 1 for
     * warnings, 2 for errors and 3 for fatal errors.
     */
    private class MyErrorHandler implements FormulaLinkErrorHandler {
        ConsoleEditorPane consolePane;

        MyErrorHandler() {
            // The console pane is looked up once when the handler is built; without a parent or
            // console every message is dropped.
            if (getParent() != null) {
                this.consolePane =
                    (ConsoleEditorPane)FrameworkUtils.getEditorPaneById(getParent(), "pane.console");
            }
        }

        public void message(String message) {
            if (consolePane != null) {
                consolePane.log(0, message);
            }
        }
        public void warning(FormulaLinkException fle) {
            if (consolePane != null) {
                consolePane.log(1, fle.getMessage());
            }
        }
        public void error(FormulaLinkException fle) {
            if (consolePane != null) {
                consolePane.log(2, fle.getMessage());
            }
        }
        public void fatalError(FormulaLinkException fle) {
            if (consolePane != null) {
                consolePane.log(3, fle.getMessage());
            }
        }
    }
    /**
     * Placed right after the formula settings item in the Tool menu.
     */
    private static class ApplyFormulaMenuItemInfo extends DefaultMenuItemInfo implements RelativeMenuItemPosition {
        public ApplyFormulaMenuItemInfo() {
            super("menu.tool.evaluateformula");
            this.setMenuString(MessageCreator.createMessage("formulaeval.menuEvaluateFormulae"));
        }
        public String getMenuIdRef() {
            return "menu.tool.formulasetting";
        }
        public boolean isAfter() {
            return true;
        }
    }

    /**
     * Placed right after the evaluate-formulae item, so the assertion item follows it in the menu.
     */
    private static class EvaluateAssertionMenuItemInfo extends DefaultMenuItemInfo implements RelativeMenuItemPosition {
        public EvaluateAssertionMenuItemInfo() {
            super("menu.tool.evaluateassertions");
            this.setMenuString(MessageCreator.createMessage("formulaeval.menuEvaluateAssertion"));
        }
        public String getMenuIdRef() {
            return "menu.tool.evaluateformula";
        }
        public boolean isAfter() {
            return true;
        }
    }

    static {
        // Registers this module's message bundle when the class loads, before the menu item
        // constructors look up their labels through MessageCreator.
        MessageCreator.addResourceBundle(FormulaEvalResourceKeys.RESOURCE_NAME,
                                         FormulaResultPane.class.getClassLoader());
    }
}
