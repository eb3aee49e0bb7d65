/*
 * Checks that WizardDialog does not report itself finished when the finish button is pressed but
 * the page refuses to move on, even after the dialog is then disposed.
 */
package com.belnonex.xml.xbrl.swing.wizard;

import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JPanel;

import org.junit.Test;

public class WizardDialogTest {

	@Test
	public void finishVetoedByThePageLeavesTheWizardUnfinished() {
		// performFinish is overridden with an empty body, so no finishing work runs during the
		// test.
		WizardDialog dialog = new WizardDialog((Frame) null, "wizard") {
			protected void performFinish() {
			}
		};
		final JPanel component = new JPanel();
		dialog.addWizardPage(new AbstractWizardPage(dialog, "page") {
			public Component getComponent() {
				return component;
			}
			public boolean isCompleted() {
				return true;
			}
			// Returning false is the veto: the finish request must stop here.
			public boolean movedToNext() {
				return false;
			}
		});
		dialog.finishButton.doClick();
		// the user then closes the window another way
		dialog.dispose();
		assertFalse(dialog.isFinished());
	}
}
