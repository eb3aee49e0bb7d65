/*
 * Editor pane without a visible component that registers itself as the StatusFunction and shows a
 * task's progress in a TaskStatusDialog created on the first task. setTask, clean and dispose all
 * do their dialog work on the Swing event thread: setTask blocks with invokeAndWait, while clean
 * and dispose queue the work with invokeLater. The dialog reference is kept after hiding, so later
 * tasks reuse the same dialog.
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

/**
 * タスクのステータスパネル。<br>
 *
 */
public
class StatusEditorPane extends AbstractEditorPane
implements FunctionProvider, StatusFunction {
  public static final String ID = "pane.status";

  private TaskStatusDialog statusDialog;

  public String getId() {
    return ID;
  }

  public EditorCore newInstance() {
    return new StatusEditorPane();
  }

  public void repaint() {
  }

  /**
   * Off the event thread, disposal is only queued, so it may not have finished when this method
   * returns.
   */
  public void dispose() {
    if (SwingUtilities.isEventDispatchThread()) {
      disposeDialog();
    } else {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          disposeDialog();
        }
      });
    }
  }

  /** ステータスダイアログを破棄します。
   @see #dispose
   */
  private void disposeDialog() {
    super.dispose();
    if (statusDialog != null) {
      statusDialog.dispose();
    }
  }

  /**
   * Uses getParent, so the pane must be attached to its editor before init is called.
   */
  public synchronized void init() {
    getParent().getFunctionManager().addFunctionProvider(this);
  }

  public Object getFunction(FunctionType func) {
    if (func == StatusFunction.TYPE) {
      return this;
    }
    return null;
  }

  public boolean isFunctionTypeSupported(FunctionType func) {
    return func == StatusFunction.TYPE;
  }

  /**
   * Off the event thread the caller waits until the dialog is bound to the task. An interrupt or
   * an exception thrown inside showDialog is only printed, so in that case the task may run
   * without a status handler.
   */
  public void setTask(final Task task) {
    if (SwingUtilities.isEventDispatchThread()) {
      showDialog(task);
    } else {
      try {
        SwingUtilities.invokeAndWait(new Runnable() {
          private final Task currentTask = task;
          public void run() {
            showDialog(currentTask);
          }
        });
      } catch (InterruptedException ie) {
        ie.printStackTrace();
      } catch (InvocationTargetException ite) {
        ite.printStackTrace();
      }
    }
  }

  /** ステータスダイアログを表示します。
   @see #setTask
   */
  private void showDialog(Task task) {
    if (statusDialog == null) {
      // The root window is cast to JFrame, so this requires the pane to sit in a JFrame.
      statusDialog = new TaskStatusDialog((JFrame) getRootWindow(), "Loading");
      statusDialog.pack();
    }
    // Each new task starts in determinate progress mode, even when the dialog is being reused.
    statusDialog.setIndeterminate(false);

    // The task is given the dialog as its status handler before the dialog is handed the task.
    task.setStatusHandler(statusDialog);
    statusDialog.setTask(task);
  }

  public Component getComponent() {
    return null;
  }

  public void clean() {
    if (SwingUtilities.isEventDispatchThread()) {
      hideDialog();
    } else {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          hideDialog();
        }
      });
    }
  }

  /** ステータスダイアログを非表示にします。
    @see #clean
   */
  private void hideDialog() {
    // The reference is kept after disposal, so the next setTask skips creation and reuses this
    // dialog.
    if (statusDialog != null) {
      statusDialog.setVisible(false);
      statusDialog.dispose();
    }
  }
}
