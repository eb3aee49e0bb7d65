/*
 * Collects errors reported by tasks into a TaskListPanel and links them back to the editor. init
 * registers the pane as a model event listener and as a function provider that answers both task
 * list function types with itself. setTask makes it the task's error handler, and error() forwards
 * every error that is not message-level. Selecting a row turns the error's objects or its cause
 * into models for the selection manager, then dispatches an ErrorModel event. The latest
 * EditorView received through an EditorViewModel supplies item labels for calculation errors, both
 * when they are added and when the view changes.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.model.ErrorModel;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.function.InstanceCreatorTaskListFunction;
import com.belnonex.xml.xbrl.inscrt2.model.CalculationItemModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceCreatorModelUtils;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.swing.event.TaskListEvent;
import com.belnonex.xml.xbrl.swing.event.TaskListListener;
import com.belnonex.xml.xbrl.swing.panel.TaskListPanel;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.function.TaskListFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskErrorHandler;
import com.belnonex.xml.xbrl.util.xwand.CalculationException;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Component;

/**
 * インスタンス作成プログラムのタスクリストを保持するPaneです。
 * 
 * 
 */
public class InstanceCreatorTaskListPane extends AbstractEditorPane implements
		ModelEventListener, FunctionProvider, InstanceCreatorTaskListFunction,
		TaskErrorHandler, TaskListListener {

	public static final String ID = "inscrt.pane.tasklist";

	private TaskListPanel taskListPanel;

	private Instance instance;

	private EditorView editorView;

	public InstanceCreatorTaskListPane() {
	}

	/**
	 * Forgets the instance and removes rows one at a time from index 0 until the row count reaches
	 * zero.
	 */
	public void clean() {
		instance = null;
		while (taskListPanel.getRowCount() > 0) {
			taskListPanel.removeError(0);
		}
	}

	public String getId() {
		return ID;
	}

	public EditorCore newInstance() {
		return new InstanceCreatorTaskListPane();
	}

	public void repaint() {
		taskListPanel.repaint();
	}

	public void init() {
		setDisplayName(MessageCreator.createMessage("inscrt.labelTaskList"));
		setDescription(MessageCreator
				.createMessage("taxeditor.panel.desc.taskList"));
		taskListPanel = new TaskListPanel();
		taskListPanel.setShowMessageDialog(false);
		taskListPanel.addTaskListListener(this);

		Editor editor = getParent();
		editor.getModelEventManager().addModelEventListener(this);
		editor.getFunctionManager().addFunctionProvider(this);
	}

	public Component getComponent() {
		return taskListPanel;
	}

	/**
	 * Must recognise the same two function types as isFunctionTypeSupported. For either one it
	 * returns this pane, otherwise null.
	 */
	public Object getFunction(FunctionType functionType) {
		if (functionType == TaskListFunction.TYPE
				|| functionType == InstanceCreatorTaskListFunction.TYPE) {
			return this;
		} else {
			return null;
		}
	}

	public boolean isFunctionTypeSupported(FunctionType functionType) {
		if (functionType == TaskListFunction.TYPE
				|| functionType == InstanceCreatorTaskListFunction.TYPE) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The pane becomes the task's error handler. Only a non-continuous task resets the panel, so a
	 * continuous task's errors are appended to the existing rows.
	 */
	public void setTask(Task task) {
		task.setErrorHandler(this);
		if (!task.isContinuous()) {
			taskListPanel.init();
		}
	}

	/**
	 * Errors at LEVEL_MESSAGE are dropped; all other levels go through addError.
	 */
	public void error(ClassifiedError error) {
		if (!ClassifiedError.LEVEL_MESSAGE.equals(error.getLevel())) {
			addError(error);
		}
	}

	/**
	 * If the error carries objects, only the first is selected. Otherwise the cause decides: each
	 * supplement object of an XBRLProcessorException, the user element of a failed command's
	 * UserElementModel, or a CalculationItemModel built from a calculation error's role and item.
	 * In every case an ErrorModel event is dispatched afterwards.
	 */
	public void selected(TaskListEvent event) {
		ClassifiedError error = event.getError();

		Object[] obs = error.getErrorObjects();
		if (obs != null && obs.length > 0) {
			selectModelFor(obs[0]);
		} else {
			Throwable error2 = error.getError();
			if (error2 instanceof XBRLProcessorException) {
				XBRLProcessorException ex = (XBRLProcessorException) error2;
				Object[] sups = ex.getSupplementObjects();
				for (Object ob : sups) {
					selectModelFor(ob);
				}
			} else if (error2 instanceof CommandExecutionException) {
				CommandExecutionException ex = (CommandExecutionException) error2;
				Model model = ex.getCommand().getModel();
				if (model != null
						&& model.isModelTypeSupported(UserElementModel.TYPE)) {
					selectModelFor(((UserElementModel) model).getUserElement());
				}
			} else if (error2 instanceof CalculationException) {
				CalculationException ce = (CalculationException) error2;
				CalculationItemModel itemModel = new CalculationItemModel();
				itemModel.setXlinkRole(ce.getXlinkRole());
				itemModel.setUserElement(ce.getItem());
				getParent().getModelSelectionManager().fireModelSelectionChanged(
						this, itemModel);
			}
		}

		ErrorModel model = new ErrorModel(error);
		getParent().getModelEventManager().dispatchModelEvent(this, model,
				ErrorModel.ERROR_OCCURRED);
	}

	/**
	 * Objects for which no model can be created are ignored rather than changing the selection.
	 */
	private void selectModelFor(Object obj) {
		Model model = InstanceCreatorModelUtils.createModelFromObject(obj);
		if (model != null) {
			getParent().getModelSelectionManager().fireModelSelectionChanged(
					this, model);
		}

	}

	public void eventOccurred(Object source, Model model,
			ModelEventType modelEventType) {
		if (modelEventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
			instance = ((InstanceModel) model).getInstance();
		}
		if (model.isModelTypeSupported(EditorViewModel.TYPE)) {
			updateEditorView(((EditorViewModel) model).getEditorView());
		}
	}

	/**
	 * Stores the view, then relabels every existing calculation-error row from it. revalidate and
	 * repaint make the new labels show.
	 */
	private void updateEditorView(EditorView editorView) {
		this.editorView = editorView;
		int cnt = taskListPanel.getRowCount();
		ClassifiedError error;
		Throwable cause;
		for (int i = 0; i < cnt; i++) {
			error = taskListPanel.getError(i);
			cause = error.getError();
			if (cause instanceof CalculationException) {
				updateItemLabel((CalculationException) cause);
			}
		}
		taskListPanel.revalidate();
		taskListPanel.repaint();
	}

	public int getErrorCount() {
		return taskListPanel.getRowCount();
	}

	/**
	 * The label is set before the row is added, so the row shows the name from the current view.
	 * If no view has arrived yet, the label is left unset.
	 */
	public void addError(ClassifiedError error) {
		Throwable cause = error.getError();
		if (cause instanceof CalculationException) {
			updateItemLabel((CalculationException) cause);
		}
		taskListPanel.addError(error);
	}

	/**
	 * With no editor view received yet, the exception's label stays as it was.
	 */
	private void updateItemLabel(CalculationException ce) {
		ElementDecl elm = ce.getItem().getElementDecl();
		if (editorView != null) {
			ce.setItemLabel(editorView.getLabelString(elm));
		}
	}

	public void clear() {
		taskListPanel.init();
	}

	public boolean isEmpty() {
		return (taskListPanel.getRowCount() == 0);
	}

	/**
	 * getRowCount is read on every pass, and i is stepped back after a removal because later rows
	 * shift down. For rows [A, B] both accepted: i=0 removes A, i returns to 0, B is now at index
	 * 0 and is removed, and the loop ends with zero rows.
	 */
	public void clear(ClassifiedErrorFilter filter) {
		ClassifiedError error;
		for (int i = 0; i < taskListPanel.getRowCount(); i++) {
			error = taskListPanel.getError(i);
			if (filter.accept(error)) {
				taskListPanel.removeError(i);
				i--;
			}
		}
	}

}
