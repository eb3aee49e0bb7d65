/*
 * Runs a formula-apply task on a background thread and hands its outcome back to the Swing event
 * thread. On success the pane receives the result handler's validation results and is selected. On
 * a task failure or other exception a message dialog is shown and the detail panel is cleared.
 * Each path calls pane.finishTask after pane.startTask was called at the start of run.
 */
package com.belnonex.xml.xbrl.inscrt.formula;

import com.belnonex.xml.xbrl.inscrt.plugin.formula.ApplyFormulaTask;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;

import javax.swing.SwingUtilities;

/**
 * Thread to apply Formula.
 */
class FormulaApplyThread extends Thread {
    /**
     * The result pane that registers the task with the editor before the run and receives the
     * results and errors afterwards.
     */
    private XWandViewerFormulaResultPane pane;
    /**
     * Must not be started elsewhere, since run drives it with startAndWait.
     */
    private ApplyFormulaTask task;

    FormulaApplyThread(XWandViewerFormulaResultPane pane, ApplyFormulaTask task) {
        this.pane = pane;
        this.task = task;
    }

    public void run() {
        try {
            // Wires the task into the pane's console and status displays before it runs, so its
            // log output is not lost.
            pane.startTask(task);
            // Blocks this worker thread until the task ends, keeping the long evaluation off the
            // Swing event thread.
            task.startAndWait();

            // Swing components are only touched from the event thread, so the result handling is
            // posted there.
            SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        pane.finishTask();

                        FormulaResult[] results =
                            pane.resultHandler.getValidationResults();
                        pane.resultDetailPanel.setValidationResult(results);
                        pane.setSelected(true);
                    }
                });
        } catch (TaskException te) {
            final String message;
            final int messageType;
            Throwable cause = te.getCause();
            cause.printStackTrace();
            // A cancelled task is shown with message type 1 and any other failure with type 0; the
            // message text comes from the TaskException in both cases.
            if (cause instanceof TaskCanceledException) {
                message = te.getMessage();
                messageType = 1;
            } else {
                message = te.getMessage();
                messageType = 0;
            }

            // The dialog, finishTask and the clearing of stale results all run on the event
            // thread.
            SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        MessageDialog.showMessageDialog(pane.getParent().getComponent(),
                                                        message,
                                                        messageType);
                        pane.finishTask();
                        pane.resultDetailPanel.clear();
                    }
                });
        } catch (final Exception e) {
            // Any other failure takes the same path as a task failure, with message type 0 and the
            // exception's own message.
            e.printStackTrace();

            SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        MessageDialog.showMessageDialog(pane.getParent().getComponent(),
                                                        e.getMessage(),
                                                        0);
                        pane.finishTask();
                        pane.resultDetailPanel.clear();
                    }
                });
        }
    }
}
