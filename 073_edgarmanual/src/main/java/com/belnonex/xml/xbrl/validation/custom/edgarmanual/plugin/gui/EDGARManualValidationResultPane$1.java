/*
 * Runs the validation task on this background thread, then, on the Swing event thread, writes the
 * task's exception list as a spreadsheet report to the given output path and shows a completion or
 * error dialog. The report writer gets the target document's system id, the section list, the
 * exception list and the message map from a freshly loaded configuration. A task failure skips the
 * report and is shown in a dialog instead. Task cleanup on the pane's parent runs in every
 * outcome, as soon as the report work is queued rather than after it finishes.
 */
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

import javax.swing.SwingUtilities;

/**
 *
 * Thread class for saving the Validation Result Window to EDGARManual Exception List Spreadsheet UI.
 *
 */
class EDGARManualValidationResultPane$1 extends Thread {

	private final EDGARManualValidationTask task;
	private final String outputPath;
	private final EDGARManualValidationResultPane pane;

	EDGARManualValidationResultPane$1(EDGARManualValidationResultPane pane, EDGARManualValidationTask task, String outputPath) {
		super();
		this.pane = pane;
		this.task = task;
		this.outputPath = outputPath;
	}

	/* (非 Javadoc)
	 * @see java.lang.Thread#run()
	 */

	 public void run() {
			try {
			// Blocks this thread until the task ends; a TaskException jumps straight to the
			// failure dialog, so no report is written.
			task.startAndWait();
			// Dialogs and pane accessors are used only on the event dispatch thread, so the report
			// work is queued there.
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					PropertyOrganizer po = new PropertyOrganizer();
					// The config file must be loaded before getMessageMap is read for the writer.
					po.loadConfigFile();
					EDGARManualValidationExceptionList eel = task
							.getSECRuleExceptionList();

					String systemId = EDGARManualValidationResultPane.getTargetDocument(pane).getSystemId();
					EDGARManualValidationSectionInfo[] sections = null;
					// Sections stay null unless the pane's option is the internal option type.
					if (EDGARManualValidationResultPane.getValidationOption(pane) instanceof EDGARManualValidationOptionInternal) {
						sections = ((EDGARManualValidationOptionInternal) EDGARManualValidationResultPane.getValidationOption(pane))
								.getAllSections();
					}
					EDGARManualValidationExceptionListLogWriter writer =
									new EDGARManualValidationExceptionListLogWriter(systemId, sections, eel, po.getMessageMap());

					// Any exception from writing the report is caught here and its message shown,
					// so it never escapes the event thread.
					try {
						writer.createXMLSSReport(outputPath);
						MessageDialog.showMessageDialog(pane.getRootWindow(),
								MessageCreator
										.createMessage("common.message.msgCompleted"),
								1);
					} catch (Exception ex) {
						MessageDialog.showMessageDialog(pane.getRootWindow(),
								ex.getMessage(),
								0);
					}
				}
			});

		} catch (TaskException e) {

			int exitCode = 0;
			// A cancellation passes code 1 to the dialog, and any other failure passes 0.
			if (e.getCause() instanceof TaskCanceledException) {
				exitCode = 1;
			}
			// Final copies let the anonymous Runnable capture the exception and code.
			final TaskException TaskException = e;
			final int code2 = exitCode;
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					MessageDialog.showMessageDialog(pane.getRootWindow(),
							TaskException.getMessage(), code2);
				}
			});

		} finally {
			TaskUtils.cleanTask(pane.getParent());
		}

	}
}
