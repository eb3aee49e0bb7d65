/*
 * Wraps a single range-selection page in a wizard and reports the outcome to a WizardStateHandler:
 * finishing calls accepted, and cancelling runs the base cancel first and then calls canceled.
 */
package com.belnonex.xml.xbrl.mappingeditor.sheet.wizard;

import com.belnonex.xml.xbrl.swing.grid.SelectableGridCellPane;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;

import java.awt.Frame;

public class AutoMappingWizardDialog extends WizardDialog {
	public static final String KEY_LABEL_REGION = "labelRegion";  
	public static final String KEY_VALUE_REGION = "valueRegion";  
	private WizardStateHandler handler;
	
	public AutoMappingWizardDialog(Frame parent, String title, 
			SelectableGridCellPane gridPane, WizardStateHandler handler) {
		super(parent, title);
		// The wizard holds only one page, so Back and Next are hidden.
		this.backButton.setVisible(false);
		this.nextButton.setVisible(false);
		this.addWizardPage(new RangeSelectionWizardPage(this, gridPane));
		this.handler = handler;
	}
	
	protected void performFinish() {
		handler.accepted(this);
	}
	protected void performCancel() {
		super.performCancel();
		handler.canceled(this);
	}
}
