/*
 * Supplies the status function through the parent editor's function manager and shows a task's
 * progress in a dialog. The dialog is created on the first task and reused for later tasks. Dialog
 * creation, binding, hiding and disposal always run on the Swing event dispatch thread. Setting a
 * task waits for that work to finish, while dispose and clean return at once when called from
 * another thread.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.swing.task.TaskStatusDialog;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.util.task.Task;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class StatusEditorPane extends AbstractEditorPane implements
		FunctionProvider, StatusFunction {

	public static final String ID = "pane.status";

	/**
	 * Null until the first setTask; the same instance is bound to each later task.
	 */
	private TaskStatusDialog statusDialog;

	public String getId() {
		return ID;
	}

	public EditorCore newInstance() {
		return new StatusEditorPane();
	}

	public void repaint() {
		// do nothing.
	}

	public void dispose() {
		// Off the event dispatch thread, disposal is queued and this method returns before it
		// happens.
		if (SwingUtilities.isEventDispatchThread()) {
			dispose_sub();
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					dispose_sub();
				}
			});
		}
	}

	private void dispose_sub() {
		super.dispose();

		if (statusDialog != null) {
			statusDialog.dispose();
		}

	}

	public synchronized void init() {
		// Registers the pane as a function provider with the parent's function manager, so
		// getFunction can be queried from then on.
		super.getParent().getFunctionManager().addFunctionProvider(this);
	}

	public Object getFunction(FunctionType functionType) {
		// Compares the type by reference, returning this pane only for the status type and null
		// for any other.
		if (functionType == StatusFunction.TYPE) {
			return this;
		}
		return null;
	}

	public boolean isFunctionTypeSupported(FunctionType functionType) {
		return functionType == StatusFunction.TYPE;
	}

	public void setTask(final Task task) {
		if (SwingUtilities.isEventDispatchThread()) {
			setTask_sub(task);
		} else {
			try {
				// Blocks the calling thread until the dialog is bound to the task. Interruption or
				// an exception inside the runnable is printed and not rethrown.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						setTask_sub(task);
					}
				});
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	private void setTask_sub(final Task task) {
		if (statusDialog == null) {
			// The dialog is owned by the root window, titled "Loading" and packed only when first
			// created.
			statusDialog = new TaskStatusDialog((JFrame) getRootWindow(),
					"Loading");
			statusDialog.pack();
		}
		// Switched to determinate progress on every call, and the dialog becomes both the task's
		// status handler and its displayed task.
		statusDialog.setIndeterminate(false);

		task.setStatusHandler(statusDialog);
		statusDialog.setTask(task);
	}

	/**
	 * If this editor pane has its own UI, then return the resource the UI
	 * belongs to. otherwise return <code>null</code>.
	 * 
	 * @return the resource of UI of this editor pane.
	 */
	public Component getComponent() {
		return null;
	}

	public void clean() {
		if (SwingUtilities.isEventDispatchThread()) {
			clean_sub();
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					clean_sub();
				}
			});
		}
	}

	private void clean_sub() {
		// Does nothing if no task was ever set.
		if (statusDialog != null) {
			statusDialog.setVisible(false);
			statusDialog.dispose();
		}
	}

}
