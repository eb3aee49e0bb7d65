/*
 * Runs one dimension validation task on a background thread while holding the owning editor's
 * monitor for the whole run. It prepares the task through the core, blocks until the task ends,
 * then runs a hand-off block on the event dispatch thread and waits for it. A non-interactive run
 * replays the collected errors into the task list and dispatches the validation-finished event. An
 * interactive run instead shows a success or failure message. A TaskException produces dialogs
 * only for interactive runs.
 */
package com.belnonex.xml.xbrl.tool.dimension.pane;

import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.taxeditor2.function.TaskListFunction;
import com.belnonex.xml.xbrl.tool.dimension.model.DimensionTaxonomyValidationModel;
import com.belnonex.xml.xbrl.tool.dimension.task.ValidateDimensionTaxonomyTask;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.TaskException;

import java.lang.reflect.InvocationTargetException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Thread to execute validation task
 * 
 */
class ValidationThread extends Thread {
    private final TEDimensionValidatorCore owner;
    private final ValidateDimensionTaxonomyTask task;
    /**
     * The displayErrorDialog flag from startValidation: true when started from the menu, false
     * after a taxonomy load.
     */
    private final boolean interactive;

    ValidationThread(TEDimensionValidatorCore owner,
            ValidateDimensionTaxonomyTask task, boolean interactive) {
        this.owner = owner;
        this.task = task;
        this.interactive = interactive;
    }

    public void run() {
        // The editor stays locked until the results are handed over, so a second run cannot reset
        // the shared error handler before this one has replayed it.
        synchronized (owner.getParent()) {
        // Any event-thread code that synchronizes on the editor will wait until this run ends,
        // including the invokeAndWait block below.
        try {
            owner.prepareForTask(task, interactive);
            // Blocks until the task ends; a TaskException from a failed or canceled run skips the
            // hand-off block entirely.
            task.startAndWait();
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    owner.cleanTask();

                    if (!interactive) {
                        TaskListFunction taskListFunction = (TaskListFunction) owner
                                .getParent().getFunctionManager().findFunction(
                                        TaskListFunction.TYPE);
                        // Replay happens only when the task list also implements TaskErrorHandler;
                        // otherwise the collected errors are not shown, but the finished event is
                        // still dispatched.
                        if (taskListFunction != null
                                && taskListFunction instanceof TaskErrorHandler) {
                            TaskErrorHandler errorHandler = (TaskErrorHandler) taskListFunction;
                            // Errors are replayed in the order they were recorded. Example: a
                            // count of 3 calls error with indexes 0, 1 and 2.
                            int count = TEDimensionValidatorCore
                                    .getErrorHandler(owner).getErrorCount();
                            for (int i = 0; i < count; i++) {
                                errorHandler.error(TEDimensionValidatorCore
                                        .getErrorHandler(owner).getError(i));
                            }
                        }

                        owner.getParent().getModelEventManager()
                                .dispatchModelEvent(
                                        owner,
                                        new DimensionTaxonomyValidationModel(
                                                TEDimensionValidatorCore
                                                        .getTaxonomySet(owner)),
                                        DimensionTaxonomyValidationModel.DIMENSION_VALIDATION_FINISHED);
                    } else {
                        // The message types 1 and 0 are the values of
                        // JOptionPane.INFORMATION_MESSAGE and JOptionPane.ERROR_MESSAGE, which the
                        // catch block below uses by name.
                        if (!task.hasError()) {
                            MessageDialog
                                    .showMessageDialog(
                                            owner.getRootWindow(),
                                            MessageCreator
                                                    .createMessage("xbrldimensionplugin.msgValidationCompletedNoErrors"),
                                            1);
                        } else {
                            MessageDialog
                                    .showMessageDialog(
                                            owner.getRootWindow(),
                                            MessageCreator
                                                    .createMessage("xbrldimensionplugin.msgValidationCompletedSomeErrors"),
                                            0);
                        }
                    }
                }
            });
        } catch (final TaskException e) {
            // Non-interactive failures show nothing and dispatch no finished event. Interactive
            // ones are queued with invokeLater and not awaited, so the lock is released before the
            // dialogs appear.
            if (interactive) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // A cancellation shows only the task's message as information; any other
                        // failure shows that message as an error and then a general failure
                        // message.
                        if (e.getCause() instanceof TaskCanceledException) {
                            MessageDialog.showMessageDialog(
                                    owner.getRootWindow(), e.getMessage(),
                                    JOptionPane.INFORMATION_MESSAGE);
                        } else {
                            MessageDialog.showMessageDialog(
                                    owner.getRootWindow(), e.getMessage(),
                                    JOptionPane.ERROR_MESSAGE);

                            MessageDialog.showMessageDialog(owner
                                    .getRootWindow(), MessageCreator
                                    .createMessage("inscrt.msgValidationFailed"),
                                    JOptionPane.ERROR_MESSAGE);
                        }
                    }
                });
            }
        } catch (InterruptedException ie) {
            // Restores the interrupt flag, and the thread then ends.
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException ite) {
            // A failure inside the event-thread block is rethrown unchecked and ends this thread;
            // leaving the synchronized block releases the editor lock.
            throw new RuntimeException(ite.getCause());
        }
        }
    }
}
