/*
 * Evaluates formula-linkbase assertions against the instance open in the editor, shows their
 * results, and marks the facts each selected result touched. When an instance finishes loading,
 * eventOccurred starts a thread that builds a formula processor from the editor's validation
 * options; the pane and its menu item appear only if that build succeeds. The menu item calls
 * applyAssertion, which may first ask for parameters, then runs an ApplyFormulaTask on a worker
 * thread and hands the collected results to the detail panel on the Swing thread. Selecting a
 * result calls resultSelected, which rebuilds the object marks and broadcasts them as an error-map
 * event. applyAssertion needs formulaProcessor to have been set by a completed load.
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
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ValidationMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt.formula.dialog.FormulaParameterSettingPanel;
import com.belnonex.xml.xbrl.inscrt.formula.res.FormulaEvalResourceKeys;
import com.belnonex.xml.xbrl.inscrt.formula.table.AssertionResultDetailPanel;
import com.belnonex.xml.xbrl.inscrt.plugin.formula.ApplyFormulaTask;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultObjectMark;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.model.ElementDeclPathModel;
import com.belnonex.xml.xbrl.inscrt2.model.ErrorUserElementMapModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.inscrt2.pane.InstanceCreatorTaskListPane;
import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.service.validation.formula.FormulaOption;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.TaskListFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskStatusHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

public class XWandViewerFormulaResultPane extends AbstractEditorPane implements
		ModelEventListener, ItemSelectHandler, FormulaResultSelectionHandler,
		ConfigurableComponent {

	/**
	 * Returned by getId, which is also the key under which init registers this pane as a
	 * configurable component.
	 */
	public final static String ID = "xwviewer.formula.result";

	static {
		// Registers the resource bundle once per class load, so createMessage can resolve the menu
		// label and dialog keys used below.
		MessageCreator.addResourceBundle(FormulaEvalResourceKeys.RESOURCE_NAME,
				XWandViewerFormulaResultPane.class.getClassLoader());
	}

	/**
	 * Mark colour for bound values of passing assertions and of results that are not assertions.
	 */
	private static final Color defaultColor = new Color(200, 255, 255);

	/**
	 * Mark colour used only when the result is an assertion that evaluated to false.
	 */
	private static final Color errorColor = Color.PINK;

	/**
	 * Rebuilt on each instance load; null while a load is in progress, when formula processing is
	 * switched off, or when loading fails.
	 */
	private FormulaLinkProcessor formulaProcessor;
	/**
	 * Kept for the life of the pane and reused for every run; applyAssertion clears it first, and
	 * the Swing thread reads its results after the task ends.
	 */
	private FormulaResultHandlerImpl resultHandler = new FormulaResultHandlerImpl();

	/**
	 * Set from the most recent instance-load event; passed to the task, and its taxonomy set
	 * supplies the formulas when no formula path is configured.
	 */
	Instance instance;
	EditorView editorView;
	AssertionResultDetailPanel detailPanel;
	JScrollPane scrollPane;
	/**
	 * Holds the marks built by resultSelected; errorMapModel wraps it for dispatch to other panes.
	 */
	private DefaultObjectMarkManager objectMarkManager;
	private ErrorUserElementMapModel errorMapModel;
	/**
	 * When null, applyAssertion shows no dialog and passes a null parameter list to the task.
	 */
	private FormulaParameterSettingPanel parameterSettingPanel;
	/**
	 * Hidden until loadFormulaProcessor finishes successfully, so the command cannot run without a
	 * processor.
	 */
	private DefaultMenuItemInfo applyMenuItem;

	public XWandViewerFormulaResultPane() {

	}

	/**
	 * Null until init runs; also the component whose cursor marks a running task.
	 */
	public Component getComponent() {
		return scrollPane;
	}

	@Override
	public void repaint() {

	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public EditorCore newInstance() {
		return new XWandViewerFormulaResultPane();
	}

	/**
	 * Builds the detail panel before the scroll pane that wraps it, adds the hidden evaluate item
	 * under Tool > Validation, and registers this pane as a model listener so instance loads reach
	 * eventOccurred.
	 */
	@Override
	public void init() {
		setDisplayName("Assertion");
		setEnabled(false);
		setVisible(false);
		detailPanel = new AssertionResultDetailPanel(this);
		detailPanel.setFormulaResultSelectionHandler(this);
		// Results are reported to resultSelected on double-click rather than on single selection.
		detailPanel.setNotifySelectEventWhenDoubleClicked(true);
		scrollPane = new JScrollPane(detailPanel);
		Editor editor = getParent();
		DefaultMenuProvider mp = new DefaultMenuProvider();
		ToolMenuInfo toolMenu = new ToolMenuInfo();
		mp.addMenu(toolMenu);
		ValidationMenuInfo validationMenu = new ValidationMenuInfo();
		toolMenu.addChild(validationMenu);
		applyMenuItem = new EvaluateAssertionMenuItemInfo();
		applyMenuItem.setVisible(false);
		applyMenuItem.setMenuOrder(40);
		validationMenu.addChild(applyMenuItem);
		applyMenuItem.setMenuExecutor(new MenuExecutor() {

			@Override
			public void execute(MenuItemInfo menuItem) {
				applyAssertion();
			}
		});
		editor.getMenuManager().addMenuProvider(mp);
		editor.getModelEventManager().addModelEventListener(this);
		editor.getConfigurableComponentManager().addConfiguableComponent(
				getId(), this);
		objectMarkManager = new DefaultObjectMarkManager(this);
		errorMapModel = new ErrorUserElementMapModel();
	}

	/**
	 * Menu item with a fixed id whose label comes from the resource bundle registered in the
	 * static block.
	 */
	private static class EvaluateAssertionMenuItemInfo extends
			DefaultMenuItemInfo {
		public EvaluateAssertionMenuItemInfo() {
			super("menu.tool.evaluateassertions");
			this
					.setMenuString(MessageCreator
							.createMessage("formulaeval.menuEvaluateAssertion"));
		}

	}

	/**
	 * Resets the shared result handler and installs a console-logging error handler, lets the user
	 * confirm parameters, then runs the task off the Swing thread. Every UI update is posted back
	 * through invokeLater, whether the task succeeds, is cancelled or fails.
	 */
	public void applyAssertion() {
		resultHandler.clear();
		resultHandler.setEvaluateFormula(false);
		formulaProcessor.setResultHandler(resultHandler);
		formulaProcessor.setErrorHandler(new MyErrorHandler());
		final FormulaParameterSettingPanel param = this.parameterSettingPanel;
		if (param != null) {
			if (editorView != null && editorView.getLanguage() != null) {
				param.updateLabelLanguage(editorView.getLanguage());
			}
			// A cancelled dialog ends the call before any task starts, although the previous
			// results were already cleared above.
			if (!confirmParameters(param)) {
				return;
			}
		}
		FormulaLinkParameterList paramList = null;
		if (param != null) {
			paramList = param.createParameterList();
		}
		final ApplyFormulaTask task = new ApplyFormulaTask(instance,
				formulaProcessor, false, instance.getTaxonomySet(),
				paramList);
		task.setName(applyMenuItem.getMenuString());
		// Runs on a worker thread so the editor stays responsive while formulas are evaluated.
		new Thread() {

			public void run() {
				try {
					// Handlers go on before startAndWait so the console, task list and status bar
					// follow the whole run and the wait cursor appears.
					attachTaskHandlers(task);
					task.startAndWait();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							finishValidation();
							FormulaResult[] results = resultHandler
									.getValidationResults();

							detailPanel.setValidationResult(results);
							setSelected(true);
						}
					});
				} catch (TaskException e) {
					final String message;
					final int messageType;
					Throwable t = e.getCause();
					t.printStackTrace();

					// A cancelled task and any other task failure both show the TaskException
					// message, but with different message types.
					if (t instanceof TaskCanceledException) {
						message = e.getMessage();
						messageType = 1;
					} else {
						message = e.getMessage();
						messageType = 0;
					}
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							MessageDialog.showMessageDialog(getParent()
									.getComponent(), message, messageType);
							finishValidation();
							detailPanel.clear();
						}
					});
				} catch (final Exception e) {
					e.printStackTrace();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							MessageDialog.showMessageDialog(getParent()
									.getComponent(), e.getMessage(),
									0);
							finishValidation();
							detailPanel.clear();
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Called on a background thread from eventOccurred. It first clears the processor and hides
	 * the menu item; a missing validation option, a missing formula option, or formula processing
	 * switched off each disable and hide the pane and return.
	 */
	private void loadFormulaProcessor() {
		formulaProcessor = null;
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				applyMenuItem.setVisible(false);
			}
		});
		ValidationOption option = (ValidationOption) getParent()
				.getProperty(ValidationOption.class);
		if (option == null) {
			setEnabled(false);
			setVisible(false);
			return;
		}
		FormulaOption formulaOption = option.getFormulaOption();
		if (formulaOption == null) {
			setEnabled(false);
			setVisible(false);
			return;
		}
		if(!formulaOption.doesProcessFormulaLinkbase()) {
			setEnabled(false);
			setVisible(false);
			return;
		}
		String filePath = formulaOption.getFormulaTaxonomyPath();

		try {
			EditorViewModel editorModel = (EditorViewModel) getParent()
			.getProperty(EditorViewModel.TYPE);
			if(editorModel!=null) {
				this.editorView = editorModel.getEditorView();
			}

			XBRLProcessor proc = XWandUtils.createXBRLProcessor();
			// Every callback is empty and throws nothing, so problems the XBRL processor reports
			// while loading are not surfaced here.
			proc.setErrorHandler(new XBRLErrorHandler() {
				public void error(XBRLProcessorException exception)
						throws XBRLProcessorException {
				}

				public void fatalError(XBRLProcessorException exception)
						throws XBRLProcessorException {
				}

				public void message(XBRLProcessorException message)
						throws XBRLProcessorException {
				}

				public void warning(XBRLProcessorException exception)
						throws XBRLProcessorException {
				}
			});
			FormulaLinkProcessorFactory.setUpXBRLProcessor(proc);
			FormulaLinkProcessorFactory factory =
				FormulaLinkProcessorFactory.newInstance();
			factory.setXBRLProcessor(proc);
			// References met while loading resolve through the editor's URI map.
			URIMapSupport urimap= new URIMapSupport(getParent());
			factory.getXBRLProcessor().setEntityResolver(urimap.getEntityResolver());
			factory.setProperty("http://www.belnonex.com/xml/xbrl/formula/check_formula_with_input_taxonomy_when_load", "no");
			// Without a configured path, formulas come from the instance's taxonomy set; otherwise
			// the configured file is the only formula source, with an empty second source array.
			if (filePath == null) {
				formulaProcessor = factory.createFormulaLinkProcessor(
						instance.getTaxonomySet());
			} else {
				formulaProcessor =
					factory.createFormulaLinkProcessor(
							new Source[] {new StreamSource( filePath )} ,
							new Source[0]);
			}
			formulaProcessor.setProperty("http://www.belnonex.com/xml/xbrl/formula/output-formula-facts-under-assetion", "yes");
			// The pane and menu item are shown on the Swing thread, and only after a processor has
			// been created.
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					setEnabled(true);
					setVisible(true);
					applyMenuItem.setVisible(true);
				}
			});
		} catch (FormulaLinkLoadException e) {
			if (System.getProperty("DEBUG") != null) {
				e.printStackTrace();
			}
			setEnabled(false);
			setVisible(false);
		}
	}

	public void setVisible(boolean show) {
		if(show && this.isEnabled()) {
			super.setVisible(true);
		} else {
			super.setVisible(show);
		}
	}

	/**
	 * Returns false for a null panel. Otherwise it shows the panel in a resizable OK/Cancel dialog
	 * centred on the owning frame and returns whether the user accepted.
	 */
	private boolean confirmParameters(FormulaParameterSettingPanel param) {
		if (param == null) {
			return false;
		}
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				SwingUtils.getFrameAncestor(getComponent()), MessageCreator
						.createMessage("formulaeval.labelParameterSetting"),
				param);
		dialog.setResizable(true);
		dialog.pack();
		// Caps the packed height at 500 pixels so a long parameter list does not give an oversized
		// dialog; the user can still resize it.
		if (dialog.getHeight() > 500) {
			dialog.setSize(dialog.getWidth(), 500);
		}
		SwingUtils.centeringComponent(SwingUtils
				.getFrameAncestor(getComponent()), dialog);
		dialog.setVisible(true);
		dialog.dispose();
		if (dialog.isAccepted()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Empties the marks and broadcasts the empty map so other panes drop their highlights; the
	 * broadcast is skipped when the pane has no parent.
	 */
	private void clearErrorMarks() {
		objectMarkManager.clear();
		errorMapModel.setErrorMap(objectMarkManager);
		if (getParent() != null)
		getParent().getModelEventManager().dispatchModelEvent(this,
				errorMapModel, ErrorUserElementMapModel.ERROR_MAP_UPDATED);
	}

	/**
	 * Runs on the Swing thread after every run. It brings the task list forward only when it is an
	 * InstanceCreatorTaskListPane with at least one error, then restores the cursor that
	 * attachTaskHandlers set to wait.
	 */
	private void finishValidation() {
		// if task list shows error messages, select the task list
		TaskListFunction taskFunction = (TaskListFunction) getParent()
				.getFunctionManager().findFunction(TaskListFunction.TYPE);
		if (taskFunction != null) {
			if (taskFunction instanceof InstanceCreatorTaskListPane) {
				InstanceCreatorTaskListPane pane = (InstanceCreatorTaskListPane) taskFunction;
				if (pane.getErrorCount() > 0) {
					pane.setSelected(true);
				}
			}
		}
		getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Each editor function that exists is pointed at the task; absent ones are skipped. The
	 * console handler receives the task's log output.
	 */
	private void attachTaskHandlers(Task task) {
		ConsoleTaskHandler consoleTaskHandler = new ConsoleTaskHandler();
		task.setStatusHandler(new DefaultTaskStatusHandler());
		task.setLogHandler(consoleTaskHandler);
		Editor editor = getParent();
		ConsoleFunction consoleFunction = (ConsoleFunction) editor
				.getFunctionManager()
				.findFunction(
						com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction.TYPE);
		if (consoleFunction != null) {
			consoleFunction.setTask(task);
		}

		TaskListFunction taskListFunction = (TaskListFunction) editor
				.getFunctionManager().findFunction(TaskListFunction.TYPE);
		if (taskListFunction != null) {
			taskListFunction.setTask(task);
		}
		StatusFunction statusFunction = (StatusFunction) editor
				.getFunctionManager().findFunction(StatusFunction.TYPE);
		if (statusFunction != null) {
			statusFunction.setTask(task);
		}
		getComponent().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	/**
	 * Rebuilds the marks from scratch. Every bound value that is a UserElement gets a mark
	 * labelled with its variable's local name; for example, a failed assertion binding two
	 * variables to three elements each yields six pink marks. A null result leaves the marks
	 * empty, and the map is still broadcast, so highlights clear.
	 */
	public void resultSelected(FormulaResult result) {
		objectMarkManager.clear();
		if (result != null) {
			BoundVariable[] vars = result.getBoundVariables();
			if (vars != null) {
				for (int i = 0; i < vars.length; i++) {
					BoundVariable var = vars[i];
					int size = var.getBoundSize();
					for (int j = 0; j < size; j++) {
						if (var.getValue(j) instanceof UserElement) {
							Color color = defaultColor;
							if (result.isAssertion()
									&& !result.getAssertionResult()) {
								color = errorColor;
							}
							DefaultObjectMark mark;
							mark = new DefaultObjectMark(var.getValue(j), var
									.getLocalName(), color);
							objectMarkManager.addObjectMark(mark);
						}
					}
				}
			}
			if(result.isAssertion()) {
			// For assertions of resource type 1, the matched fact gets one extra mark with a fixed
			// localized label, coloured by the same pass/fail rule.
			if (result.getResourceInformation().getResourceType() == 1) {
				Item item = result.getMatchedFact();
				if(item != null) {
					Color color = defaultColor;
					if (result.isAssertion()
							&& !result.getAssertionResult()) {
						color = errorColor;
					}
					DefaultObjectMark mark;
					mark = new DefaultObjectMark(item, MessageCreator
							.createMessage("formulaeval.AspectMatchingFact"),
							color);
					objectMarkManager.addObjectMark(mark);
				}
			}
			}
		}
		// Broadcasting the map lets other panes redraw their highlights from the new marks.
		errorMapModel.setErrorMap(objectMarkManager);
		getParent().getModelEventManager().dispatchModelEvent(this,
				errorMapModel, ErrorUserElementMapModel.ERROR_MAP_UPDATED);
	}

	/**
	 * Wraps the single declaration in a one-element path so listeners of the selection manager can
	 * navigate to it.
	 */
	public void selectElementDecl(ElementDecl decl) {
		ElementDeclPathModel model = new ElementDeclPathModel();
		model.setElementDeclPath(new ElementDecl[] { decl });
		getParent().getModelSelectionManager().fireModelSelectionChanged(this,
				model);
	}

	/**
	 * Fires a selection of this element so other panes can move to it.
	 */
	public void selectItem(UserElement element) {
		UserElementModel model = new UserElementModel();
		model.setUserElement(element);
		getParent().getModelSelectionManager().fireModelSelectionChanged(this,
				model);
	}

	/**
	 * The two event checks are independent. An instance load stores the instance and rebuilds the
	 * processor on a new thread; an editor-view change points the detail panel's result and input
	 * views at the new view.
	 */
	public void eventOccurred(Object source, Model model,
			ModelEventType eventType) {
		if (eventType
				.isEventTypeSupported(InstanceModel.INSTANCE_LOAD_COMPLETED)) {
			InstanceModel instanceModel = (InstanceModel) model;
			instance = instanceModel.getInstance();
			new Thread() {

				public void run() {
					loadFormulaProcessor();
				}
			}.start();
		}
		if (eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
			EditorViewModel editorModel = (EditorViewModel) model;
			this.editorView = editorModel.getEditorView();
			detailPanel.setResultEditorView(editorView);
			detailPanel.setInputEditorView(editorView);
		}
	}

	/**
	 * Unregisters from the editor before super.dispose, then broadcasts empty marks so no
	 * highlights outlive the pane.
	 */
	public void dispose() {
		if (getParent() != null) {
			Editor editor = getParent();
			editor.getModelEventManager().removeModelEventListener(this);
			editor.getConfigurableComponentManager()
					.removeConfigurableComponent(this);
		}
		super.dispose();
		clearErrorMarks();
		detailPanel = null;
	}

	/**
	 * Forwards formula messages to the console pane, which is looked up once when the handler is
	 * built; without a parent or console pane, reports are dropped. Message, warning, error and
	 * fatal error log at levels 0 to 3 in that order.
	 */
	private class MyErrorHandler implements FormulaLinkErrorHandler {
		ConsoleEditorPane consolePane;

		MyErrorHandler() {
			consolePane = null;
			if (getParent() != null) {
				consolePane = (ConsoleEditorPane) FrameworkUtils
						.getEditorPaneById(getParent(),
								"pane.console");
			}
		}

		public void message(String message) {
			if (consolePane != null) {
				consolePane.log(0, message);
			}
		}

		public void warning(FormulaLinkException exception) {
			if (consolePane != null) {
				consolePane.log(1, exception
						.getMessage());
			}
		}

		public void error(FormulaLinkException exception) {
			if (consolePane != null) {
				consolePane.log(2, exception
						.getMessage());
			}
		}

		public void fatalError(FormulaLinkException exception) {
			if (consolePane != null) {
				consolePane.log(3,
						exception.getMessage());
			}
		}
	}

	/**
	 * Nothing is loaded or saved, although init registers the pane as a configurable component.
	 */
	@Override
	public void loadProperties(int version, ConfigProperties p) {

	}

	@Override
	public void saveProperties(int version, ConfigProperties p) {

	}

}
