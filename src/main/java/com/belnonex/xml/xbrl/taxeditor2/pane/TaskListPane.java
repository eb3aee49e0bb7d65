/*
 * Presents errors reported by tasks in a task list panel and offers the task list function to the
 * parent editor. Setting a task makes this pane the task's error handler, and it reinitializes the
 * panel unless the task is continuous. Errors above message level are added to the panel on the
 * event dispatch thread. Selecting an entry dispatches an ERROR_OCCURRED event carrying that
 * error.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.model.ErrorModel;
import com.belnonex.xml.xbrl.swing.event.TaskListEvent;
import com.belnonex.xml.xbrl.swing.event.TaskListListener;
import com.belnonex.xml.xbrl.swing.panel.TaskListPanel;
import com.belnonex.xml.xbrl.taxeditor2.function.TaskListFunction;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskErrorHandler;

import java.awt.Component;

import javax.swing.SwingUtilities;

public class TaskListPane extends AbstractEditorPane implements
		FunctionProvider, TaskListFunction, TaskErrorHandler, TaskListListener {

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public static final String ID = "pane.tasklist";
	/**
	 * Created in init; repaint and getComponent rely on init having run first.
	 */
	private TaskListPanel m_panel;

	public String getId() {
		return ID;
	}

	public EditorCore newInstance() {
		return new TaskListPane();
	}

	public void repaint() {
		m_panel.repaint();
	}

	public void init() {
		setDisplayName(MessageCreator.createMessage("taxeditor.pane.taskListTitle"));
		setDescription(MessageCreator.createMessage("taxeditor.panel.desc.taskList"));

		m_panel = new TaskListPanel();
		m_panel.addTaskListListener(this);

		super.getParent().getFunctionManager().addFunctionProvider(this);
	}

	/**
	 * If this editor pane has its own UI, then return the resource the UI
	 * belongs to. otherwise return <code>null</code>.
	 * 
	 * @return the resource of UI of this editor pane.
	 */
	public Component getComponent() {
		return m_panel;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.function.FunctionProvider#getFunction(FunctionType)
	 */
	public Object getFunction(FunctionType functionType) {
		if (functionType == TaskListFunction.TYPE) {
			return this;
		}
		return null;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.function.FunctionProvider#isFunctionTypeSupported(FunctionType)
	 */
	public boolean isFunctionTypeSupported(FunctionType functionType) {
		return functionType == TaskListFunction.TYPE;
	}

	/**
	 * @see com.belnonex.xml.xbrl.taxeditor2.function.TaskListFunction#setTask(com.belnonex.xml.xbrl.util.task.Task)
	 */
	public void setTask(final Task task) {
		// Every task reports errors here. Only non-continuous tasks reinitialize the panel, so
		// errors from a continuous task are added to the existing list.
		task.setErrorHandler(this);

		if (!task.isContinuous()) {
			execute(new Runnable() {
				public void run() {
					m_panel.init();
				}
			});
		}
	}

	public void error(final ClassifiedError error) {
		// Message-level errors are dropped. Calling equals on the constant keeps a null level from
		// throwing and lets it through.
		if (!ClassifiedError.LEVEL_MESSAGE.equals(error.getLevel())) {
			execute(new Runnable() {
				public void run() {
					m_panel.addError(error);
				}
			});
		}
	}

	/**
	 * Runs inline on the event dispatch thread and otherwise queues without waiting, so error and
	 * setTask can return before the panel changes.
	 */
	private void execute(Runnable runnable) {
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}
	}

	public void selected(TaskListEvent event) {
		ClassifiedError error = event.getError();

		// The selected error is wrapped in a new model and dispatched with this pane as the
		// source.
		ErrorModel errorModel = new ErrorModel(error);
		super
				.getParent()
				.getModelEventManager()
				.dispatchModelEvent(this, errorModel, ErrorModel.ERROR_OCCURRED);
	}
}
