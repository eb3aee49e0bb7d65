/*
 * Runs a Runnable as a named task on a low-priority background thread. The task is first wired to
 * the editor's console and status functions, if they are registered. Once it ends, the status
 * display is cleared and an optional handler hears of completion, cancellation or failure.
 */
package com.belnonex.xml.xbrl.inscrt2.util;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.RunnableTask;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskResultHandler;

public class TaskUtils {

  /**
   * Returns at once. The handler callbacks run on the worker thread, not on the caller's thread.
   */
  public static void execute(Editor editor,
                             String name, Runnable command, TaskResultHandler handler) {
    final Editor editor0 = editor;
    final RunnableTask command0 = new RunnableTask(name, command);
    final TaskResultHandler handler0 = handler;

    // Wiring happens on the calling thread before the thread starts, so the console and status
    // functions hold the task before it begins running.
    prepareForTask(editor0, command0);

    Thread t = new Thread() {
      public void run() {
        try {
          // Blocks only this worker thread until the task finishes or throws.
          command0.startAndWait();
          // Status is cleared before the handler is called, on both the success path and the
          // failure path.
          cleanTask(editor0);
          if (handler0 != null) {
            handler0.completed(command0);
          }
        } catch (Exception ex) {
          cleanTask(editor0);
          // Cancellation is recognized only when the exception's cause is a TaskCanceledException;
          // any other exception goes to exceptionOccurred.
          if (ex.getCause() instanceof TaskCanceledException) {
            if (handler0 != null) {
              handler0.canceled(command0);
            }
          } else {
            if (handler0 != null) {
              handler0.exceptionOccurred(command0, ex);
            }
          }
        }
      }
    };
    t.setPriority(Thread.MIN_PRIORITY);
    t.start();
  }



  /**
   * Same as the three-argument form, and it also brings the console pane to the front.
   */
  public static void prepareForTask(Editor editor, Task task) {
    prepareForTask(editor, task, true);
  }

  /**
   * One ConsoleTaskHandler serves as both status and log handler. A missing console or status
   * function is simply skipped.
   */
  public static void prepareForTask(Editor editor, Task task, boolean select) {
    ConsoleTaskHandler taskHandler =  new ConsoleTaskHandler();
    task.setStatusHandler(taskHandler);
    task.setLogHandler(taskHandler);
    ConsoleFunction console =
        (ConsoleFunction) editor.getFunctionManager().findFunction(
            ConsoleFunction.TYPE);
    
    if (console != null) {
      console.setTask(task);
      // Only a console that is a ConsoleEditorPane can be selected; other console implementations
      // just get the task.
      if (select && console instanceof ConsoleEditorPane) {
        ConsoleEditorPane consoleEditorPane = (ConsoleEditorPane) console;
        consoleEditorPane.setSelected(true);
      }
    }
    StatusFunction status = (StatusFunction) editor.getFunctionManager()
        .findFunction(StatusFunction.TYPE);
    if (status != null) {
      status.setTask(task);
    }
  }
  
  /**
   * A null editor is tolerated here, unlike in prepareForTask, which dereferences it.
   */
  public static void cleanTask(Editor editor) {
    if (editor == null) {
      return;
    }
    StatusFunction status = (StatusFunction) editor.getFunctionManager()
        .findFunction(StatusFunction.TYPE);
    if (status != null) {
      status.clean();
    }
  }

}
