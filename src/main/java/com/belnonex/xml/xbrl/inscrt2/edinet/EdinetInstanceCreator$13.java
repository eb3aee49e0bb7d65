/*
 * A background thread that runs an instance-save task and passes its outcome to a
 * TaskResultHandler on the Swing event thread. On success it cleans the creator's task state and
 * then calls completed. On a TaskException it shows the message and cleans the task state. It then
 * calls canceled when the cause is a TaskCanceledException, and exceptionOccurred with the cause
 * otherwise. A null handler receives no callback.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet;

import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.task.TaskResultHandler;
import com.belnonex.xml.xbrl.util.xwand.task.SaveInstanceTask;

import javax.swing.SwingUtilities;

class EdinetInstanceCreator$13 extends Thread {
    private final SaveInstanceTask task;
    private final TaskResultHandler handler;
    private final EdinetInstanceCreator creator;

    EdinetInstanceCreator$13(EdinetInstanceCreator creator, SaveInstanceTask task, TaskResultHandler handler) {
        this.creator = creator;
        this.task = task;
        this.handler = handler;
    }

    public void run() {
        try {
            // Blocks this thread until the save ends. Only TaskException is caught here.
            task.startAndWait();

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // In both paths cleanTask runs before any handler callback.
                    TaskUtils.cleanTask(EdinetInstanceCreator$13.getCreator(EdinetInstanceCreator$13.this));
                    if (EdinetInstanceCreator$13.getHandler(EdinetInstanceCreator$13.this) != null) {
                        EdinetInstanceCreator$13.getHandler(EdinetInstanceCreator$13.this).completed(EdinetInstanceCreator$13.getTask(EdinetInstanceCreator$13.this));
                    }
                }
            });
        } catch (final TaskException exception) {
            final int messageType;
            final Throwable cause = exception.getCause();
            // messageType 1 marks cancellation and 0 any other failure. The same value later
            // chooses between canceled and exceptionOccurred, so the dialog type and the callback
            // always agree.
            if (cause instanceof TaskCanceledException) {
                messageType = 1;
            } else {
                messageType = 0;
            }
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    MessageDialog.showMessageDialog(EdinetInstanceCreator$13.getCreator(EdinetInstanceCreator$13.this).getComponent(), exception.getMessage(), messageType);
                    TaskUtils.cleanTask(EdinetInstanceCreator$13.getCreator(EdinetInstanceCreator$13.this));
                    if (EdinetInstanceCreator$13.getHandler(EdinetInstanceCreator$13.this) != null) {
                        if (messageType == 1) {
                            EdinetInstanceCreator$13.getHandler(EdinetInstanceCreator$13.this).canceled(EdinetInstanceCreator$13.getTask(EdinetInstanceCreator$13.this));
                        } else {
                            // Passes the unwrapped cause rather than the TaskException itself. It
                            // is null if the exception has no cause.
                            EdinetInstanceCreator$13.getHandler(EdinetInstanceCreator$13.this).exceptionOccurred(EdinetInstanceCreator$13.getTask(EdinetInstanceCreator$13.this), cause);
                        }
                    }
                }
            });
        }
    }

    /**
     * Accessors used by the queued Runnables to read the creator, handler and task fields.
     */
    static EdinetInstanceCreator getCreator(EdinetInstanceCreator$13 owner) {
        return owner.creator;
    }

    static TaskResultHandler getHandler(EdinetInstanceCreator$13 owner) {
        return owner.handler;
    }

    static SaveInstanceTask getTask(EdinetInstanceCreator$13 owner) {
        return owner.task;
    }
}
