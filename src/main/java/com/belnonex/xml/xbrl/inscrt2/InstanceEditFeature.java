/*
 * Gives an editor shared helpers for running tasks, saving an instance and editing an instance's
 * system id. prepareForTask attaches a task to whichever console, task-list and status functions
 * the editor provides, and cleanTask resets them afterwards. saveInstance uses both: it prepares
 * the task, runs it on a background thread, then cleans up on the event dispatch thread and
 * reports to a result handler. Output settings and XML Schema validation are read from the
 * editor's option manager. The editable flag only affects the system-id panel.
 */
package com.belnonex.xml.xbrl.inscrt2;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.inscrt2.pane.InstanceCreatorTaskListPane;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.panel.InstanceSystemIdPanel;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.TaskListFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.OutputOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ValidationOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.DialogSingleFileOverwriteHandler;
import com.belnonex.xml.xbrl.util.task.FileOverwriteHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.task.TaskResultHandler;
import com.belnonex.xml.xbrl.util.xwand.Calculator;
import com.belnonex.xml.xbrl.util.xwand.task.SaveInstanceTask;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.transform.Result;

public class InstanceEditFeature {
    private Editor editor;
    /**
     * Defaults to true, and is used only by setSystemId to set whether the panel can be edited.
     */
    private boolean editable = true;

    public InstanceEditFeature(Editor editor) {
        this(editor, true);
    }

    public InstanceEditFeature(Editor editor, boolean editable) {
        this.editor = editor;
        this.editable = editable;
    }

    /**
     * One ConsoleTaskHandler receives both status and log output. Each function is looked up by
     * type, and any the editor lacks is skipped. A console that is also a ConsoleEditorPane is
     * selected so the output is visible.
     */
    public void prepareForTask(final Task task) {
        final ConsoleTaskHandler handler = new ConsoleTaskHandler();
        task.setStatusHandler(handler);
        task.setLogHandler(handler);

        // prepare console
        ConsoleFunction function = (ConsoleFunction) editor.getFunctionManager().findFunction(
                ConsoleFunction.TYPE);
        if (function != null) {
            function.setTask(task);
            if (function instanceof ConsoleEditorPane) {
                ((ConsoleEditorPane) function).setSelected(true);
            }
        }

        // prepare task list
        TaskListFunction taskbarFunction = (TaskListFunction) editor.getFunctionManager()
                .findFunction(TaskListFunction.TYPE);
        if (taskbarFunction != null) {
            taskbarFunction.setTask(task);
        }

        // prepare status
        StatusFunction statFunction = (StatusFunction) editor.getFunctionManager()
                .findFunction(StatusFunction.TYPE);
        if (statFunction != null) {
            statFunction.setTask(task);
        }
    }

    /**
     * The status function is always cleaned when present. The task list is selected only when it
     * is an InstanceCreatorTaskListPane reporting at least one error, which brings the errors to
     * the front; other task-list types are left as they are.
     */
    public void cleanTask() {
        StatusFunction statFunction = (StatusFunction) editor.getFunctionManager().findFunction(
                StatusFunction.TYPE);
        if (statFunction != null) {
            statFunction.clean();
        }

        TaskListFunction taskbarFunction = (TaskListFunction) editor.getFunctionManager()
                .findFunction(TaskListFunction.TYPE);
        if (taskbarFunction != null && taskbarFunction instanceof InstanceCreatorTaskListPane) {
            InstanceCreatorTaskListPane function = (InstanceCreatorTaskListPane) taskbarFunction;
            if (function.getErrorCount() > 0) {
                function.setSelected(true);
            }
        }
    }

    public void saveInstance(Instance instance, boolean confirmOverwrite, boolean isModal,
            TaskResultHandler resultHandler) {
        this.saveInstance(instance, confirmOverwrite, isModal, resultHandler, null);
    }

    /**
     * Steps run in this order: resolve the output, build and configure the task, confirm
     * overwriting, then prepare the task and start it. The method returns early without notifying
     * the handler if resolving fails or the user declines to overwrite.
     */
    public void saveInstance(Instance instance, boolean confirmOverwrite, boolean isModal,
            TaskResultHandler resultHandler, Calculator calculator) {
        // The mapping made here is undone only when the task fails or is canceled, in the error
        // branch below.
        final URIMapSupport uriMapSupport = new URIMapSupport(editor, "repository");
        final TaskResultHandler handler = resultHandler;
        // isModal is used only to decide whether a failure dialog is shown.
        final boolean showErrorDialog = isModal;
        final XBRLEntityResolver resolver = uriMapSupport.getEntityResolver();

        // When no resolver exists, res stays null and the task is built with a null Result.
        Result res = null;
        if (resolver != null) {
            try {
                // A resolving failure shows the message in an error dialog and ends the save
                // before any task exists.
                res = resolver.resolveOutputEntity(null, instance.getSystemId());
            } catch (Exception e) {
                MessageDialog.showMessageDialog(editor.getComponent(), e.getMessage(),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        OutputOptionModel outOpt = (OutputOptionModel) editor.getOptionManager().getOptionModel(
                OutputOptionModel.TYPE);
        final SaveInstanceTask task = new SaveInstanceTask(instance, res);
        task.setXMLSchemaValidationEnabled(isXmlSchemaValidationEnabled());
        if (calculator != null) {
            XBRLProcessor proc = task.getXBRLProcessor();
            try {
                // Each of modes 0, 1 and 2 selects one contributing-item-type value; for example,
                // mode 1 sets "specified-then-calculated". Any other mode leaves that property
                // unset.
                switch (calculator.getCalculationMode()) {
                case 0:
                    proc.setProperty("http://www.belnonex.com/xml/xwand/contributing-item-type",
                            "specified-only");
                    break;
                case 1:
                    proc.setProperty("http://www.belnonex.com/xml/xwand/contributing-item-type",
                            "specified-then-calculated");
                    break;
                case 2:
                    proc.setProperty("http://www.belnonex.com/xml/xwand/contributing-item-type",
                            "calculated-then-specified");
                    break;
                }
                // The calculator's boolean flags are passed to the processor as the strings "yes"
                // and "no".
                proc.setProperty("http://www.belnonex.com/xml/xwand/ignore-incomplete-calculation",
                        calculator.isIncompleteCalculationIgnored() ? "yes" : "no");
                proc.setProperty("http://www.belnonex.com/xml/xwand/allow-computation-error",
                        calculator.isComputationErrorAllowed() ? "yes" : "no");
            } catch (XBRLProcessorException e) {
            }
        }
        if (outOpt != null) {
            task.setOutputSetting(outOpt.getOutputSetting());
        }

        // The overwrite check runs before prepareForTask, so declining leaves the console and
        // status functions untouched.
        if (confirmOverwrite) {
            FileOverwriteHandler overwriteHandler = new DialogSingleFileOverwriteHandler(editor
                    .getComponent(), instance.getSystemId());
            if (overwriteHandler.shouldConfirmOverwriting()) {
                if (!overwriteHandler.confirmOverwriting()) {
                    return;
                }
            }
        }
        // Tuple validation is always off for saves, whatever the options say.
        task.setTupleValidationEnabled(false);
        prepareForTask(task);
        task.setEntityResolver(resolver);
        // startAndWait blocks only this background thread. Every UI update after the task is
        // posted with invokeLater.
        Thread thread = new Thread() {
            public void run() {
                try {
                    task.startAndWait();
                    // On success, the display is cleaned before the handler's completed callback
                    // runs.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            cleanTask();
                            if (handler != null) {
                                handler.completed(task);
                            }
                        }
                    });

                } catch (TaskException e) {
                    final Throwable cause = e.getCause();
                    // A TaskCanceledException cause marks a cancel. A null cause counts as a
                    // failure, and exceptionOccurred then receives null.
                    final boolean isCanceled = (cause instanceof TaskCanceledException);

                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            if (showErrorDialog) {
                                // Type 0 matches JOptionPane.ERROR_MESSAGE, used for the resolver
                                // failure above, and 1 matches INFORMATION_MESSAGE, so a cancel is
                                // shown as information.
                                MessageDialog.showMessageDialog(editor.getComponent(), e
                                        .getMessage(), isCanceled ? 1 : 0);
                            }
                            cleanTask();
                            // Cleanup happens before the handler is told, so the handler sees the
                            // display already reset.
                            uriMapSupport.undoMap();
                            if (handler != null) {
                                if (isCanceled) {
                                    handler.canceled(task);
                                } else {
                                    handler.exceptionOccurred(task, cause);
                                }
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * Returns true only when the dialog is accepted. updateSystemId is called only in that case,
     * after the dialog closes.
     */
    public boolean setSystemId(Instance instance) {
        InstanceSystemIdPanel panel = new InstanceSystemIdPanel(instance);
        panel.setEditable(editable);
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(SwingUtils
                .getFrameAncestor(editor.getComponent()), MessageCreator
                .createMessage("common.menuProperty"), panel, true);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();
        if (dialog.isAccepted()) {
            panel.updateSystemId();
            return true;
        }
        return false;
    }

    /**
     * A missing validation option model is treated as validation being disabled.
     */
    private boolean isXmlSchemaValidationEnabled() {
        ValidationOptionModel validationModel = (ValidationOptionModel) editor.getOptionManager()
                .getOptionModel(ValidationOptionModel.TYPE);
        return validationModel != null ? validationModel.isXMLSchemaValidationEnabled()
                : false;
    }

}
