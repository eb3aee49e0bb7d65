/*
 * Shows the validation error tree inside a scroll pane that fills this panel, and passes clear and
 * setExceptionList calls straight on to that tree.
 */
package com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.plugin.gui;

import com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.util.USGAAPTableStructureValidationExceptionList;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 *  This class is the panel which have the tree of the errors.
 */
public class JPanelUSGAAPTableStructureValidationErrors extends JPanel {
	
	public JPanelUSGAAPTableStructureValidationErrors() {
		super();
		
		try {
			// If jbInit throws, the stack trace is printed and the panel is still built, though it
			// may lack its scroll pane.
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * The fields declared below are set before the constructor body runs, so jbInit already sees
	 * the scroll pane and the tree.
	 */
	void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		this.add(jScrollMain, BorderLayout.CENTER);
		jScrollMain.getViewport().add(jTreeSECRuleErrors, null);
	}
	
	JScrollPane jScrollMain = new JScrollPane();
	JTreeUSGAAPTableStructureValidationErrors jTreeSECRuleErrors = new JTreeUSGAAPTableStructureValidationErrors();
	
	public void clear() {
		jTreeSECRuleErrors.clear();
	}

	public void setExceptionList(USGAAPTableStructureValidationExceptionList exceptionList) {
		jTreeSECRuleErrors.setExceptionList(exceptionList);
	}
}
