/*
 * Runs one dimension-taxonomy validation task on a background thread while holding the parent's
 * monitor, so validations for the same parent run one after another. The core is prepared and the
 * task started, and this thread blocks until the task ends. The lock is still held while the
 * result step runs on the event thread and finishes. In that step the core cleans up the task.
 * Then either errors are copied to the task list and a finished event is dispatched, or a
 * completion dialog is shown. If the task fails, an error dialog appears only when showResults is
 * true.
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

import javax.swing.SwingUtilities;

class ValidationThread
    extends Thread
{
    private final ValidateDimensionTaxonomyTask task;

    /**
     * True shows dialogs to the user. False forwards errors to the task list and dispatches
     * DIMENSION_VALIDATION_FINISHED.
     */
    private final boolean showResults;

    private final TEDimensionValidatorCore core;

    ValidationThread(
        TEDimensionValidatorCore core,
        ValidateDimensionTaxonomyTask task,
        boolean showResults) 
    {
        this.core = core;
        this.task = task;
        this.showResults = showResults;
    }
    public void run() 
    {
        synchronized(core.getParent())
        {
            try
            {
                // startAndWait blocks until the task ends. A TaskException thrown here skips the
                // whole result step below.
                core.prepareForTask(task, showResults);
                task.startAndWait();

                // The UI work is posted only after startAndWait returns. The lock is held until it
                // has run on the event thread.
                try
                {
                SwingUtilities.invokeAndWait(new Runnable()
                    {
                        public void run() 
                        {
                            // cleanTask runs first on the event thread. Errors are still read
                            // afterwards from core.getErrorHandler().
                            core.cleanTask();

                            if (!showResults)
                            {
                                TaskListFunction taskListFunction = (TaskListFunction)
                                    core.getParent().getFunctionManager().findFunction(TaskListFunction.TYPE);
                                // Errors are copied only when the task-list function exists and
                                // also implements TaskErrorHandler. The finished event is
                                // dispatched in every case.
                                if (taskListFunction != null &&
                                    taskListFunction instanceof TaskErrorHandler)
                                {
                                    TaskErrorHandler handler = (TaskErrorHandler)
                                        taskListFunction;
                                    int errorCount = core.getErrorHandler().getErrorCount();
                                    // Errors are passed in index order. With a count of zero,
                                    // nothing is forwarded.
                                    for (int i = 0; i < errorCount; i++)
                                    {
                                        handler.error(core.getErrorHandler().getError(i));
                                    }
                                }
                                core.getParent().getModelEventManager()
                                    .dispatchModelEvent(core, new DimensionTaxonomyValidationModel(core.getTaxonomySet()),
                                        DimensionTaxonomyValidationModel.DIMENSION_VALIDATION_FINISHED);
                            }
                            else
                            {
                                // task.hasError() decides which completion message is shown.
                                if (!task.hasError())
                                {
                                    MessageDialog.showMessageDialog(
                                        core.getRootWindow(),
                                        MessageCreator.createMessage("xbrldimensionplugin.msgValidationCompletedNoErrors"),
                                        1);
                                }
                                else
                                {
                                    MessageDialog.showMessageDialog(
                                        core.getRootWindow(),
                                        MessageCreator.createMessage("xbrldimensionplugin.msgValidationCompletedSomeErrors"),
                                        0);
                                }
                            }
                        }
                    });
                }
                catch(InterruptedException ie)
                {
                    // The interrupt flag is restored and the thread then ends, so the result step
                    // may not have completed.
                    Thread.currentThread().interrupt();
                }
                catch(InvocationTargetException ite)
                {
                    // An exception thrown inside the runnable is unwrapped and rethrown unchecked,
                    // which ends this thread.
                    throw new RuntimeException(ite.getCause());
                }
            }
            catch(TaskException te)
            {
                // With showResults false, a failed task ends the thread silently and no finished
                // event is dispatched.
                if (showResults)
                {
                    // invokeLater, unlike the success path, lets the thread release the lock
                    // without waiting for the dialogs.
                    SwingUtilities.invokeLater(new Runnable()
                        {
                            private TaskException e = te;
                            public void run() 
                            {
                                // A cancellation shows only the task's own message. Any other
                                // failure shows that message followed by a generic
                                // validation-failed dialog.
                                if (e.getCause() instanceof TaskCanceledException)
                                {
                                    MessageDialog.showMessageDialog(
                                        core.getRootWindow(),
                                        e.getMessage(),
                                        1);
                                }
                                else
                                {
                                    MessageDialog.showMessageDialog(
                                        core.getRootWindow(),
                                        e.getMessage(),
                                        0);
                                    MessageDialog.showMessageDialog(
                                        core.getRootWindow(),
                                        MessageCreator.createMessage("inscrt.msgValidationFailed"),
                                        0);
                                }
                            }
                        });
                }
            }
        }
    }
}
