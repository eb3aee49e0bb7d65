/*
 * Wraps the tuple range page in a wizard that exchanges data through three property keys, and
 * reports finish or cancel to a WizardStateHandler; cancelling runs the base cancel before calling
 * canceled.
 */
package com.belnonex.xml.xbrl.mappingeditor.sheet.wizard;

import com.belnonex.xml.xbrl.swing.grid.SelectableGridCellPane;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;

import java.awt.Frame;

public class TupleMappingWizardDialog extends WizardDialog {
	public static final String KEY_ONE_TUPLE_REGION = "oneTupleRegion";  
	public static final String KEY_ALL_TUPLES_REGION = "allTuplesRegion";  
	/**
	 * Stored as a Boolean; the page treats a missing value as an unchecked box.
	 */
	public static final String KEY_ALLOW_EXTENSION = "allowExtension";  
	private WizardStateHandler handler;
	
	public TupleMappingWizardDialog(Frame parent, String title, 
			SelectableGridCellPane gridPane, WizardStateHandler handler) {
		super(parent, title);
		this.addWizardPage(new TupleMappingWizardPage(this, gridPane));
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
