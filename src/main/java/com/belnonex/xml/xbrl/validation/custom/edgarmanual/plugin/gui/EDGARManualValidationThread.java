package com.belnonex.xml.xbrl.validation.custom.edgarmanual.plugin.gui;

import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.EDGARManualValidationExceptionList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Thread for SEC Rule Validation.
 */
class EDGARManualValidationThread extends Thread {
  private final EDGARManualValidationTask task;
  private final EDGARManualValidationResultPane pane;

  /**
   * Constructor.
   * 
   * @param pane SEC Rule Validation result pane
   * @param task SEC Rule Validation task
   */
  EDGARManualValidationThread(
      EDGARManualValidationResultPane pane,
      EDGARManualValidationTask task) {
    this.pane = pane;
    this.task = task;
  }

  /**
   * Main process for SEC Rule Validation.
   */
  public void run() {
    // startAndWait blocks this worker thread, not the event thread.
    try {
      // Execute SEC Rule Validation with the child thread
      task.startAndWait();
      // The tree and the pane change only on the event thread.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          // SEC Rule validation is complete
          // Get a list of exceptions from the SEC Rule validation task
          EDGARManualValidationExceptionList exceptionList = task.getSECRuleExceptionList();
          // If error exist, display error list
          pane.getErrorTree().setExceptionList(exceptionList);
          // The tree now holds a new list, so any node remembered for double-click cycling is
          // dropped.
          pane.setSelectedNode(null);

          // Show this pane anytime
          pane.setSelected(true);

          // If error exist, display dialog to notify this
          if (exceptionList.getErrorCount() != 0 ||
              exceptionList.getWarningCount() != 0) {
            // Warnings alone also produce this dialog, shown as an error message.
            MessageDialog.showMessageDialog(pane.getRootWindow(),
                    MessageCreator.createMessage(
                        "taxeditor.msg.validationFinishedSomeErrors"),
                        JOptionPane.ERROR_MESSAGE);
          }
          else {
            // If no error, display dialog to notify no errors
            MessageDialog.showMessageDialog(pane.getRootWindow(),
                    MessageCreator.createMessage(
                        "taxeditor.msg.validationCompletedNoErrors"),
                        JOptionPane.INFORMATION_MESSAGE);
          }
        }
      });
    }
    catch (TaskException e) {
      // The stack trace is printed only when the DEBUG system property is set.
      if (System.getProperty("DEBUG") != null) {
        e.printStackTrace();
      }
      // A cancelled task is reported as information, other failures as errors
      final int exitCode =
          (e.getCause() instanceof TaskCanceledException) ? JOptionPane.INFORMATION_MESSAGE
              : JOptionPane.ERROR_MESSAGE;
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          // Display dialog to notify this situation
          MessageDialog.showMessageDialog(pane.getRootWindow(),
                  e.getMessage(),
                  exitCode);
        }
      });
    }
    finally {
      // Runs as soon as the dialog work is queued, not after the dialog closes.
      TaskUtils.cleanTask(pane.getParent());
    }
  }
}
