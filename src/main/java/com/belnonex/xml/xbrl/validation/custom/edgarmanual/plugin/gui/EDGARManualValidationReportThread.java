package com.belnonex.xml.xbrl.validation.custom.edgarmanual.plugin.gui;

import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
import com.belnonex.xml.xbrl.service.conf.PropertyOrganizer;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidationOptionInternal;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidationSectionInfo;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.service.EDGARManualValidationExceptionListLogWriter;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.EDGARManualValidationExceptionList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * SEC Rule Validation report file generation Thread.
 */
class EDGARManualValidationReportThread extends Thread {
  private final EDGARManualValidationTask task;
  private final String outputDestination;
  private final EDGARManualValidationResultPane pane;

  /**
   * Constructor.
   * 
   * @param pane SEC Rule Validation result pane
   * @param task SEC Rule Validation task
   * @param destination Output destination
   */
  EDGARManualValidationReportThread(
      EDGARManualValidationResultPane pane,
      EDGARManualValidationTask task, String destination) {
    this.pane = pane;
    this.task = task;
    this.outputDestination = destination;
  }

  /**
   * Method which executes for the SEC Rule Validation report file generation Thread.
   */
  public void run() {
    // startAndWait blocks this worker thread until the validation ends or throws.
    try {
      // Run the validation
      task.startAndWait();
      // The report is written on the event thread, after the validation has finished.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          // Get the SEC Rule Validation Control file
          PropertyOrganizer organizer =
              new PropertyOrganizer();
          // The configuration file is read again for every report.
          organizer.loadConfigFile();
          
          // Get the list of exceptions
          EDGARManualValidationExceptionList exceptionList = task.getSECRuleExceptionList();
          // Get the system ID of the instance
          String systemId = pane.getInstance().getSystemId();
          
          // Stays null when the option is not EDGARManualValidationOptionInternal. The writer then
          // receives no section list.
          EDGARManualValidationSectionInfo[] allSections = null;
          // Check validation option
          if (pane.getValidationOption() instanceof EDGARManualValidationOptionInternal) {
            allSections = ((EDGARManualValidationOptionInternal)pane.getValidationOption()).getAllSections();
          }
          
          EDGARManualValidationExceptionListLogWriter logWriter =
              new EDGARManualValidationExceptionListLogWriter(
                  systemId, allSections, exceptionList, organizer.getMessageMap());

          // Any failure while writing the report appears as an error dialog with the exception
          // message.
          try {
            // Generate the report file
            logWriter.createXMLSSReport(outputDestination);
            // Open the dialog to inform the completion of the output process
            MessageDialog.showMessageDialog(pane.getRootWindow(),
                    MessageCreator.createMessage("common.message.msgCompleted"),
                    JOptionPane.INFORMATION_MESSAGE);
          }
          catch (Exception e) {          
            // Open the dialog to inform the failure of the output process
            MessageDialog.showMessageDialog(pane.getRootWindow(),
                    e.getMessage(),
                    JOptionPane.ERROR_MESSAGE);
          }
        }
      });
    }
    catch (TaskException e) {
      // A cancelled task is reported as information, other failures as errors
      final int exitCode =
          (e.getCause() instanceof TaskCanceledException) ? JOptionPane.INFORMATION_MESSAGE
              : JOptionPane.ERROR_MESSAGE;
      // Dialogs are shown on the event thread. A cancelled task appears as information, not as an
      // error.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          // Open the dialog to inform the failure of the output process
          MessageDialog.showMessageDialog(pane.getRootWindow(),
                  e.getMessage(),
                  exitCode);
        }
      });
    }
    finally {
      // Runs right after the event-thread work is queued, so it does not wait for the report or
      // the dialogs.
      TaskUtils.cleanTask(pane.getParent());
    }
  }
}
