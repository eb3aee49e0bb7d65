/*
 * Runs the validation task on this background thread, then, on the Swing event thread, puts the
 * task's exception list into the pane's result model, clears the cached result, selects the pane
 * and reports the outcome. A failed or canceled task instead shows its exception message, and task
 * cleanup runs in every case.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.plugin.gui;

import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.EDGARManualValidationExceptionList;

import javax.swing.SwingUtilities;

/**
 *
 * Thread class for running the EDGARManual validation and showing its result.
 */
class EDGARManualValidationResultPane$10 extends Thread {

	private final EDGARManualValidationTask task;
	private final EDGARManualValidationResultPane pane;

	EDGARManualValidationResultPane$10(EDGARManualValidationResultPane pane, EDGARManualValidationTask task) {
		super();
		this.pane = pane;
		this.task = task;
	}

	/* (非 Javadoc)
	 * @see java.lang.Thread#run()
	 */

	 public void run() {
			try {
			task.startAndWait();
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {

					EDGARManualValidationExceptionList eel = task
							.getSECRuleExceptionList();
					EDGARManualValidationResultPane.getResultModel(pane).setExceptionList(eel);
					// The cached result is set to null right after the model receives the new
					// list.
					EDGARManualValidationResultPane.setCachedResult(pane, null);
					pane.setSelected(true);
					// Only zero errors and zero warnings together give the no-errors message; for
					// example, 0 errors and 2 warnings shows the some-errors message.
					if (eel.getErrorCount() == 0 && eel.getWarningCount() == 0) {
						MessageDialog.showMessageDialog(pane.getRootWindow(),
								MessageCreator.createMessage("taxeditor.msg.validationCompletedNoErrors"),
								1);
					} else {
						MessageDialog.showMessageDialog(pane.getRootWindow(),
								MessageCreator.createMessage("taxeditor.msg.validationFinishedSomeErrors"),
								0);
					}
				}
			});

		} catch (TaskException e) {
			// The stack trace is printed only when the DEBUG system property is set, whatever its
			// value.
			if (System.getProperty("DEBUG") != null) {
				e.printStackTrace();
			}

			int exitCode = 0;
			// A cancellation passes code 1 to the dialog, and any other failure passes 0.
			if (e.getCause() instanceof TaskCanceledException) {
				exitCode = 1;
			}
			final TaskException TaskException = e;
			final int code2 = exitCode;
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					MessageDialog.showMessageDialog(pane.getRootWindow(),
							TaskException.getMessage(), code2);
				}
			});

		} finally {
			// Runs whether the task succeeded or threw, but before the queued dialog work has run.
			TaskUtils.cleanTask(pane.getParent());
		}

	}
}
