/*
 * Runs editor work as tasks on a background thread and ties each task to the editor's console and
 * status functions. execute wraps a Runnable in a task and prepares the console and status before
 * starting the thread. The thread waits for the task to end, clears the status and reports
 * completion, cancellation or failure to an optional handler.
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

/**
 * タスク処理関連のユーティリティです。
 *
 */
public class TaskUtils {

    /**
     * 指定のタスクを処理します。
     * @param editor エディタ
     * @param taskId タスク ID
     * @param runnable 処理
     * @param handler ハンドラ
     */
    public static void execute(final Editor editor, final String taskId, final Runnable runnable, final TaskResultHandler handler) {
        final RunnableTask task = new RunnableTask(taskId, runnable);
        // Preparation runs on the calling thread before the worker starts, so the console and
        // status already point at the task when it begins.
        prepareForTask(editor, task);
        Thread thread = new Thread() {
            public void run() {
                try {
                    // Blocks only the worker thread; handler callbacks therefore also run on this
                    // thread.
                    task.startAndWait();
                    cleanTask(editor);
                    if(handler != null) {
                        handler.completed(task);
                    }
                } catch(Exception e) {
                    cleanTask(editor);
                    // Cancellation is recognised only when the exception's direct cause is a
                    // TaskCanceledException; any other failure goes to exceptionOccurred.
                    if (e.getCause() instanceof TaskCanceledException) {
                        if(handler != null) {
                            handler.canceled(task);
                        }
                    } else if(handler != null) {
                        handler.exceptionOccurred(task, e);
                    }
                }
            }
        };
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }
    
    public static void prepareForTask(Editor editor, Task task) {
        // Defaults to selecting the console pane.
        prepareForTask(editor, task, true);
    }
    
    public static void prepareForTask(Editor editor, Task task, boolean isExamined) {
        // One console handler receives both the status and the log output of the task.
        ConsoleTaskHandler taskHandler = new ConsoleTaskHandler();
        task.setStatusHandler(taskHandler);
        task.setLogHandler(taskHandler);
        
        ConsoleFunction console = (ConsoleFunction)editor.getFunctionManager().findFunction(ConsoleFunction.TYPE);
        if(console != null) {
            console.setTask(task);
            if(isExamined) {
                // The pane is selected only when asked and only when the console function is a
                // ConsoleEditorPane.
                if(console instanceof ConsoleEditorPane) {
                    ((ConsoleEditorPane)console).setSelected(true);
                }
            }
        }

        StatusFunction status = (StatusFunction)editor.getFunctionManager().findFunction(StatusFunction.TYPE);
        if(status != null) {
            status.setTask(task);
        }
    }
    
    public static void cleanTask(Editor editor) {
        // Only the status function is cleared; the console keeps its task.
        if(editor == null) return;
        
        StatusFunction status = (StatusFunction)editor.getFunctionManager().findFunction(StatusFunction.TYPE);
        if(status != null) {
            status.clean();
        }
    }
    
}
