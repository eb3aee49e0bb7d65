/*
 * An editor pane that evaluates a formula linkbase against the current input instance on a
 * background thread, lists the per-formula results in a detail panel, and highlights the facts
 * bound to whichever result the user selects. setFormulaLinkExecModel, called directly or from
 * eventOccurred, builds the processor and the optional parameter panels, then enables the two
 * Tools menu items. applyFormula asks for parameters, runs an ApplyFormulaTask on a new thread,
 * and then hands back to the Swing event thread. There it fills the detail panel and, for formula
 * evaluation, loads the result instance into an InstanceCreator editor that it creates or reuses.
 * The evaluationRunning flag blocks overlapping runs and is cleared by finishEvaluation on every
 * completion path.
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
import com.belnonex.xml.xbrl.inscrt.formula.table.FormulaResultDetailPanel;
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
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskStatusHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.util.Locale;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class FormulaResultPane extends AbstractEditorPane implements ModelEventListener, ItemSelectHandler,
		FormulaResultSelectionHandler, ConfigurableComponent {

	/**
	 * Both items are created in init and are enabled only through updateMenuItemsEnabled, which
	 * follows formulaReady.
	 */
	private DefaultMenuItemInfo applyFormulaMenuItem, evaluateAssertionMenuItem;

	/** Editor ID */
	public final static String ID = "inscrt.formula.result";

	/**
	 * Background for the facts marked for a selected result; errorColor replaces it when the
	 * result is an assertion that evaluated to false.
	 */
	private static final Color highlightColor = new Color(200, 255, 255);

	private static final Color errorColor = Color.PINK;

	/**
	 * Rebuilt by each successful setFormulaLinkExecModel call; applyFormula dereferences it
	 * without a null check, so the menu items that trigger it stay disabled until a model has
	 * loaded.
	 */
	private FormulaLinkProcessor formulaProcessor;

	/**
	 * Holds the marks for the currently selected result only; resultSelected clears it each time,
	 * and errorMapModel publishes its contents to other panes.
	 */
	private DefaultObjectMarkManager objectMarkManager;

	private ErrorUserElementMapModel errorMapModel;

	/**
	 * One handler is reused across runs: applyFormula clears it before each run, and the event
	 * thread reads its results after the task finishes.
	 */
	private FormulaResultHandlerImpl resultHandler = new FormulaResultHandlerImpl();

	/**
	 * True from the start of a background run until finishEvaluation, so a second run does not
	 * share the handler and processor with one still in progress.
	 */
	private volatile boolean evaluationRunning;

	/**
	 * Becomes true only at the end of a setFormulaLinkExecModel call that raised no exception; it
	 * is reset at the start of that method and in resetErrorMarks.
	 */
	private boolean formulaReady;

	/**
	 * Supplies the input instance, formula taxonomy and output taxonomy that applyFormula and
	 * setFormulaLinkExecModel read.
	 */
	FormulaLinkExecModel formulaExecModel;

	EditorView editorView;

	FormulaResultDetailPanel detailPanel;

	/** Scroll pane */
	JScrollPane scrollPane;

	/**
	 * Constructs.
	 */
	public FormulaResultPane() {
	}

	/**
	 * Returns null until init has created the scroll pane.
	 */
	public Component getComponent() {
		return scrollPane;
	}

	public void repaint() {
	}

	public String getId() {
		return ID;
	}

	/**
	 * The new pane is uninitialized; its scroll pane and menus appear only once init runs on it.
	 */
	public EditorCore newInstance() {
		return new FormulaResultPane();
	}

	/**
	 * The detail panel must exist before setFormulaLinkExecModel is called, and the menu items
	 * must exist before updateMenuItemsEnabled runs at the end of this method.
	 */
	public void init() {
		setDisplayName("Formula");

		detailPanel = new FormulaResultDetailPanel(this);
		detailPanel.setFormulaResultSelectionHandler(this);
		scrollPane = new JScrollPane(detailPanel);

		menuProvider = new DefaultMenuProvider();
		ToolMenuInfo toolMenu = new ToolMenuInfo();
		menuProvider.addMenu(toolMenu);

		applyFormulaMenuItem = new ApplyFormulaMenuItemInfo();
		toolMenu.addChild(applyFormulaMenuItem);
		applyFormulaMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo source) {
				applyFormula(true);
			}
		});

		evaluateAssertionMenuItem = new EvaluateAssertionMenuItemInfo();
		toolMenu.addChild(evaluateAssertionMenuItem);
		evaluateAssertionMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo source) {
				applyFormula(false);
			}
		});

		// These three registrations are undone one for one in dispose; the model-event listener is
		// what makes eventOccurred receive instance loads and exec-model changes.
		Editor editor = getParent();
		editor.getMenuManager().addMenuProvider(menuProvider);
		editor.getModelEventManager().addModelEventListener(this);
		editor.getConfigurableComponentManager().addConfiguableComponent(getId(), this);

		objectMarkManager = new DefaultObjectMarkManager(this);
		errorMapModel = new ErrorUserElementMapModel();

		updateMenuItemsEnabled();
	}

	/**
	 * Both items are enabled only when an exec model is set and its last load succeeded; otherwise
	 * both are disabled.
	 */
	private void updateMenuItemsEnabled() {
		if (formulaExecModel != null) {
			applyFormulaMenuItem.setEnabled(formulaReady);
			evaluateAssertionMenuItem.setEnabled(formulaReady);
		} else {
			applyFormulaMenuItem.setEnabled(false);
			evaluateAssertionMenuItem.setEnabled(false);
		}
	}

	/** InstanceCreator */
	private InstanceCreator instanceCreator;

	/**
	 * Applys formula.
	 */
	public void applyFormula(boolean evaluateFormula) {
		// A second menu click during a running evaluation is ignored without any message.
		if (evaluationRunning) {
			return;
		}
		// Drops the reference to a result editor that has been removed from its parent, so the
		// next successful formula run creates a fresh one.
		if (instanceCreator != null && instanceCreator.getParent() == null) {
			instanceCreator = null;
		}

		// The handler is cleared before the new run's settings are applied, so results from the
		// previous run do not mix with this one.
		resultHandler.clear();
		resultHandler.setEvaluateFormula(evaluateFormula);
		formulaProcessor.setResultHandler(resultHandler);
		formulaProcessor.setErrorHandler(new MyErrorHandler());

		// Formula evaluation uses the panel built from getParameters(..., true, false) and
		// assertion evaluation uses the one from (false, true); either panel is null when the
		// taxonomy yields no parameters for it.
		FormulaParameterSettingPanel parameterPanel = evaluateFormula ? evaluateParameterPanel : assertionParameterPanel;
		if (parameterPanel != null) {
			if (editorView != null && editorView.getLanguage() != null) {
				parameterPanel.updateLabelLanguage(editorView.getLanguage());
			}
			// Cancelling the dialog returns before any task exists, so evaluationRunning stays
			// false.
			if (!confirmParameters(parameterPanel)) {
				return;
			}
		}

		FormulaLinkParameterList parameterList = parameterPanel != null ? parameterPanel.createParameterList() : null;

		ApplyFormulaTask task = new ApplyFormulaTask(formulaExecModel.getInputInstance(), formulaProcessor,
				evaluateFormula, formulaExecModel.getOutputTaxonomy(), parameterList);
		// The task takes the label of the menu item that started it as its name.
		if (evaluateFormula) {
			task.setName(applyFormulaMenuItem.getMenuString());
		} else {
			task.setName(evaluateAssertionMenuItem.getMenuString());
		}

		// Set before the thread starts; only finishEvaluation resets it, and each of the three
		// exit paths below schedules that call.
		evaluationRunning = true;
		new Thread() {
			public void run() {
				try {
					// Connects the task to the console, task list and status functions, and sets
					// the wait cursor, before the blocking startAndWait.
					startTask(task);
					task.startAndWait();
					final Instance resultInstance = task.getResultInstance();
					if (resultInstance != null) {
						String systemId = formulaExecModel.getInputInstance().getSystemId();
						// Replaces the final dot and everything after it, e.g. "/data/report.xml"
						// becomes "/data/report_result.xbrl"; a systemId without a dot is left
						// unchanged.
						resultInstance.setSystemId(systemId.replaceAll("\\.[^.]+$", "_result.xbrl"));
					}

					// The two invokeLater calls run in order on the event thread, so the results
					// appear and the flag is cleared before the result instance is loaded.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							finishEvaluation();
							FormulaResult[] results = resultHandler.getValidationResults();
							detailPanel.setValidationResult(results);
							setSelected(true);
						}
					});

					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// Only formula evaluation that produced an instance opens a result
							// editor; assertion runs end after the detail panel is filled.
							if (evaluateFormula && resultInstance != null) {
								ConfigProperties conf = null;
								if (evaluateFormula) {
									// A missing or detached InstanceCreator is created and added
									// to the parent of this pane's editor; an attached one has its
									// level-0 configuration saved and reapplied before the new
									// instance loads.
									if (instanceCreator == null || instanceCreator.getParent() == null) {
										instanceCreator = new InstanceCreator();
										getParent().getParent().addEditor(instanceCreator);
									} else if (instanceCreator != null) {
										conf = instanceCreator.saveConfigProperties(0);
									}
								}
								if (conf != null) {
									instanceCreator.loadConfigProperties(0, conf);
								}
								instanceCreator.loadInstance(resultInstance, false);
							}
						}
					});
				} catch (final TaskException e) {
					// Cancellation is shown with message type 1 and every other task failure with
					// type 0; both clear the detail panel afterwards.
					e.getCause().printStackTrace();
					final String errorMessage;
					final int errorType;

					if (e.getCause() instanceof TaskCanceledException) {
						errorMessage = e.getMessage();
						errorType = 1;
					} else {
						errorMessage = e.getMessage();
						errorType = 0;
					}

					// The dialog is parented to the result editor when one exists, otherwise to
					// this pane.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// no result editor exists yet when no formula result was shown before
							if (instanceCreator != null) {
								MessageDialog.showMessageDialog(instanceCreator.getComponent(), errorMessage, errorType);
							} else {
								MessageDialog.showMessageDialog(getComponent(), errorMessage, errorType);
							}
							finishEvaluation();
							detailPanel.clear();
						}
					});
				} catch (final Exception e) {
					// Any other exception is reported as message type 0, then the same cleanup
					// runs as for task failures.
					e.printStackTrace();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							if (instanceCreator != null) {
								MessageDialog.showMessageDialog(instanceCreator.getRootWindow(), e.getMessage(), 0);
							} else {
								MessageDialog.showMessageDialog(getComponent(), e.getMessage(), 0);
							}
							finishEvaluation();
							detailPanel.clear();
						}
					});
				}
			}
		}.start();
	}

	/** Parameter setting panels */
	private FormulaParameterSettingPanel evaluateParameterPanel, assertionParameterPanel;

	/**
	 * Sets FormulaLinkExecModel object.
	 * 
	 * @param execModel
	 *            FormulaLinkExecModel object.
	 */
	public void setFormulaLinkExecModel(FormulaLinkExecModel execModel) {
		// Readiness is reset first, so an exception below leaves both menu items disabled.
		formulaReady = false;
		this.formulaExecModel = execModel;
		try {
			// The editor view supplies the language for parameter labels; without an
			// EditorViewModel the previous editorView is kept.
			EditorViewModel evModel = (EditorViewModel) getParent().getProperty(EditorViewModel.TYPE);
			if (evModel != null) {
				editorView = evModel.getEditorView();
			}

			FormulaLinkProcessorFactory processorFactory = FormulaLinkProcessorFactory.newInstance();
			processorFactory.setProperty(
					"http://www.belnonex.com/xml/xbrl/formula/check_formula_with_input_taxonomy_when_load",
					"no");
			// A FormulaLinkLoadException here skips every assignment below, so the previous
			// processor and parameter panels remain while formulaReady stays false.
			this.formulaProcessor = processorFactory.createFormulaLinkProcessor(execModel.getFormulaTaxonomy());
			this.formulaProcessor.setProperty(
					"http://www.belnonex.com/xml/xbrl/formula/output-formula-facts-under-assetion", "yes");

			// Cleared so that a taxonomy without parameters does not reuse the panels of the
			// previous model.
			evaluateParameterPanel = null;
			assertionParameterPanel = null;

			FLParameter[] parameters = FormulaEvalUtils.getParameters(execModel.getFormulaTaxonomy(), true, false);
			if (parameters.length > 0) {
				// Falls back to the default locale's language when no editor view is known.
				String language = editorView != null ? editorView.getLanguage() : Locale.getDefault().getLanguage();
				evaluateParameterPanel = new FormulaParameterSettingPanel(parameters, language);
			}

			parameters = FormulaEvalUtils.getParameters(execModel.getFormulaTaxonomy(), false, true);
			if (parameters.length > 0) {
				String language = editorView != null ? editorView.getLanguage() : Locale.getDefault().getLanguage();
				assertionParameterPanel = new FormulaParameterSettingPanel(parameters, language);
			}

			// Reached only when nothing above threw an exception.
			formulaReady = true;
			detailPanel.setMessageTabVisible(true);
			setVisible(true);
		} catch (GNLDataModelException e) {
			e.printStackTrace();
			formulaReady = false;
		} catch (FormulaLinkLoadException e) {
			e.printStackTrace();
			formulaReady = false;
		}
		// Runs on both the success and the failure path, so stale results never remain beside a
		// newly loaded model.
		detailPanel.clear();
		updateMenuItemsEnabled();
	}

	/**
	 * Forwards processor output to the console pane with levels 0 to 3 for message, warning, error
	 * and fatal error; when no console pane is found, the output is discarded.
	 */
	private class MyErrorHandler implements FormulaLinkErrorHandler {
		ConsoleEditorPane consolePane;

		MyErrorHandler() {
			// The console pane is looked up once per handler, which means once per applyFormula
			// run.
			consolePane = getParent() != null ? (ConsoleEditorPane) FrameworkUtils.getEditorPaneById(getParent(),
					"pane.console") : null;
		}

		public void message(String message) {
			if (consolePane != null) {
				consolePane.log(0, message);
			}
		}

		public void warning(FormulaLinkException e) {
			if (consolePane != null) {
				consolePane.log(1, e.getMessage());
			}
		}

		public void error(FormulaLinkException e) {
			if (consolePane != null) {
				consolePane.log(2, e.getMessage());
			}
		}

		public void fatalError(FormulaLinkException e) {
			if (consolePane != null) {
				consolePane.log(3, e.getMessage());
			}
		}
	}

	/**
	 * Returns true only when the user accepts the dialog; a null panel returns false, though
	 * applyFormula calls this only with a non-null panel.
	 */
	private boolean confirmParameters(FormulaParameterSettingPanel parameterPanel) {
		if (parameterPanel == null) {
			return false;
		}
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				SwingUtils.getFrameAncestor(getComponent()),
				MessageCreator.createMessage("formulaeval.labelParameterSetting"), parameterPanel);
		dialog.setResizable(true);
		dialog.pack();
		// Caps the packed height at 500 pixels, e.g. 300x800 becomes 300x500, with the width kept;
		// the dialog stays resizable, so the user can enlarge it.
		if (dialog.getHeight() > 500) {
			dialog.setSize(dialog.getWidth(), 500);
		}
		SwingUtils.centeringComponent(SwingUtils.getFrameAncestor(getComponent()), dialog);
		dialog.setVisible(true);
		dialog.dispose();

		// isAccepted is read right after setVisible returns, so this relies on the dialog blocking
		// until the user closes it.
		if (!dialog.isAccepted()) {
			return false;
		}

		return true;
	}

	/**
	 * Called from dispose: it publishes an empty error map so other panes drop their highlights,
	 * and it marks the pane as not ready.
	 */
	private void resetErrorMarks() {
		formulaReady = false;
		objectMarkManager.clear();
		errorMapModel.setErrorMap(objectMarkManager);
		if (getParent() != null) {
			getParent().getModelEventManager().dispatchModelEvent(this, errorMapModel,
					ErrorUserElementMapModel.ERROR_MAP_UPDATED);
		}
	}

	/**
	 * Runs on the event thread. Besides clearing the run guard and restoring the cursor, it brings
	 * the task list to front when that list is an InstanceCreatorTaskListPane reporting errors.
	 */
	private void finishEvaluation() {
		evaluationRunning = false;
		TaskListFunction taskListFunction = (TaskListFunction) getParent().getFunctionManager().findFunction(
				TaskListFunction.TYPE);
		if (taskListFunction != null && taskListFunction instanceof InstanceCreatorTaskListPane) {
			InstanceCreatorTaskListPane taskListPane = (InstanceCreatorTaskListPane) taskListFunction;
			if (taskListPane.getErrorCount() > 0) {
				taskListPane.setSelected(true);
			}
		}
		getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Each of the console, task list and status functions is optional and skipped when the parent
	 * editor lacks it; this runs on the worker thread started by applyFormula.
	 */
	private void startTask(Task task) {
		ConsoleTaskHandler taskHandler = new ConsoleTaskHandler();
		task.setStatusHandler(new DefaultTaskStatusHandler());
		task.setLogHandler(taskHandler);
		Editor editor = getParent();
		ConsoleFunction consoleFunction = (ConsoleFunction) editor.getFunctionManager().findFunction(
				ConsoleFunction.TYPE);
		if (consoleFunction != null) {
			consoleFunction.setTask(task);
		}
		TaskListFunction taskListFunction = (TaskListFunction) editor.getFunctionManager().findFunction(
				TaskListFunction.TYPE);
		if (taskListFunction != null) {
			taskListFunction.setTask(task);
		}
		StatusFunction statusFunction = (StatusFunction) editor.getFunctionManager().findFunction(StatusFunction.TYPE);
		if (statusFunction != null) {
			statusFunction.setTask(task);
		}
		getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	/**
	 * Invoked when result selected.
	 */
	public void resultSelected(FormulaResult result) {
		// Marks are always cleared first, so a null result publishes an empty map and removes
		// earlier highlights.
		objectMarkManager.clear();

		if (result != null) {
			BoundVariable[] variables = result.getBoundVariables();

			if (variables != null) {
				for (BoundVariable variable : variables) {
					int boundSize = variable.getBoundSize();

					for (int i = 0; i < boundSize; i++) {
						// Only bound values that are UserElement instances are marked, each one
						// labelled with its variable's local name; every index up to the bound
						// size is checked.
						if (variable.getValue(i) instanceof UserElement) {
							Color color = highlightColor;
							if (result.isAssertion() && !result.getAssertionResult()) {
								color = errorColor;
							}
							DefaultObjectMark objectMark = new DefaultObjectMark(variable.getValue(i),
									variable.getLocalName(), color);
							objectMarkManager.addObjectMark(objectMark);
						}
					}
				}
			}

			// For assertions whose resource type is 1, the fact matched by aspect is also marked,
			// with a label taken from the resource bundle.
			if (result.isAssertion() && result.getResourceInformation().getResourceType() == 1) {
				Item aspectMatchedFormulaFact = result.getMatchedFact();
				if (aspectMatchedFormulaFact != null) {
					Color color = highlightColor;
					if (result.isAssertion() && !result.getAssertionResult()) {
						color = errorColor;
					}
					DefaultObjectMark objectMark = new DefaultObjectMark(aspectMatchedFormulaFact, MessageCreator
							.createMessage("formulaeval.AspectMatchingFact"), color);
					objectMarkManager.addObjectMark(objectMark);
				}
			}

			// The selection is mirrored into the result editor only while it is still attached and
			// the result has a formula output.
			if (instanceCreator != null && instanceCreator.getParent() != null) {
				if (result.getFormulaResult() != null) {
					UserElementModel userElementModel = new UserElementModel();
					userElementModel.setUserElement(result.getFormulaResult());
					instanceCreator.getModelSelectionManager().fireModelSelectionChanged(this, userElementModel);
				}
			}
		}

		// The map is published even when it is empty, so listeners can clear the highlights of a
		// previous selection.
		errorMapModel.setErrorMap(objectMarkManager);
		getParent().getModelEventManager().dispatchModelEvent(this, errorMapModel,
				ErrorUserElementMapModel.ERROR_MAP_UPDATED);
	}

	/**
	 * Selects ElementDecl object.
	 */
	public void selectElementDecl(ElementDecl elementDecl) {
		// Wraps the single declaration as a one-element path for the selection event.
		ElementDeclPathModel model = new ElementDeclPathModel();
		model.setElementDeclPath(new ElementDecl[] { elementDecl });
		getParent().getModelSelectionManager().fireModelSelectionChanged(this, model);
	}

	/**
	 * Selects UserElement.
	 */
	public void selectItem(UserElement item) {
		UserElementModel userElementModel = new UserElementModel();
		userElementModel.setUserElement(item);
		getParent().getModelSelectionManager().fireModelSelectionChanged(this, userElementModel);
	}

	/**
	 * Invoked when Model updated.
	 */
	public void eventOccurred(Object source, Model model, ModelEventType modelEventType) {
		// A newly loaded instance becomes the input of the existing exec model, and the whole
		// setup is rebuilt; that rebuild also clears the detail panel.
		if (modelEventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
			InstanceModel instanceModel = (InstanceModel) model;
			if (formulaExecModel != null) {
				formulaExecModel.setInputInstance(instanceModel.getInstance());
				setFormulaLinkExecModel(formulaExecModel);
			}
		}
		if (modelEventType.isEventTypeSupported(FormulaLinkExecModel.CHANGED)) {
			// The local variable shadows the field; the field is updated through
			// setFormulaLinkExecModel.
			FormulaLinkExecModel formulaExecModel = (FormulaLinkExecModel) model;
			setFormulaLinkExecModel(formulaExecModel);
		}
		if (modelEventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
			EditorViewModel viewModel = (EditorViewModel) model;
			// Later used as the language source for parameter panel labels.
			editorView = viewModel.getEditorView();
		}
		if (model.isModelTypeSupported(UserElementModel.TYPE)) {

		}
	}

	/** Menu provider */
	private DefaultMenuProvider menuProvider;

	/** {@inheritDoc} */
	public void dispose() {
		// Removes the three registrations made in init.
		if (getParent() != null) {
			getParent().getMenuManager().removeMenuProvider(menuProvider);
			getParent().getModelEventManager().removeModelEventListener(this);
			getParent().getConfigurableComponentManager().removeConfigurableComponent(this);
		}
		super.dispose();

		resetErrorMarks();

		detailPanel = null;

		// Closes the result editor that this pane created, if it is still attached.
		if (instanceCreator != null && instanceCreator.getParent() != null) {
			instanceCreator.getParent().removeEditor(instanceCreator);
		}
	}

	/**
	 * No configuration is read or written, even though the pane registers as a configurable
	 * component.
	 */
	public void loadProperties(int loadLevel, ConfigProperties prop) {
	}

	public void saveProperties(int saveLevel, ConfigProperties prop) {
	}

	/**
	 * Placed directly after the menu item with id "menu.tool.formulasetting".
	 */
	private static class ApplyFormulaMenuItemInfo extends DefaultMenuItemInfo implements RelativeMenuItemPosition {
		public ApplyFormulaMenuItemInfo() {
			super("menu.tool.evaluateformula");
			setMenuString(MessageCreator.createMessage("formulaeval.menuEvaluateFormulae"));
		}

		public String getMenuIdRef() {
			return "menu.tool.formulasetting";
		}

		public boolean isAfter() {
			return true;
		}
	}

	/**
	 * Anchored after the evaluate-formula item, so the Tools menu order is formula setting,
	 * evaluate formulae, evaluate assertions.
	 */
	private static class EvaluateAssertionMenuItemInfo extends DefaultMenuItemInfo implements RelativeMenuItemPosition {
		public EvaluateAssertionMenuItemInfo() {
			super("menu.tool.evaluateassertions");
			setMenuString(MessageCreator.createMessage("formulaeval.menuEvaluateAssertion"));
		}

		public String getMenuIdRef() {
			return "menu.tool.evaluateformula";
		}

		public boolean isAfter() {
			return true;
		}
	}

	static {
		// Registers the resource bundle when the class loads, so the MessageCreator lookups in the
		// menu item constructors and dialogs can resolve their keys.
		MessageCreator.addResourceBundle(FormulaEvalResourceKeys.RESOURCE_NAME, FormulaResultPane.class
				.getClassLoader());
	}
}
