package com.belnonex.xml.xbrl.plugin.frta.gui;

import com.belnonex.xml.xbrl.frta.FRTAExceptionList;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Scrollable panel around a JTreeFRTAErrors. clear and setExceptionList pass straight through to
 * the tree.
 */
public class JPanelFRTAErrors extends JPanel {
	BorderLayout borderLayout1 = new BorderLayout();
	JScrollPane jScrollMain = new JScrollPane();
	JTreeFRTAErrors jTreeFRTAErrors = new JTreeFRTAErrors();
	
	public JPanelFRTAErrors() {
		// Layout failures are printed, not thrown, so construction always returns.
		try {
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		this.add(jScrollMain, BorderLayout.CENTER);
		jScrollMain.getViewport().add(jTreeFRTAErrors, null);
	}
	
	public void clear(){
		jTreeFRTAErrors.clear();
	}
	
	/**
	 * set error list & display errors
	 * @param expList
	 * @param showMust - if false, skip MUST check.
	 * @param showShould - if false, skip SHOULD check.
	 * @param showMay - if false, skip MAY check.
	 * 
	 */
	public void setExceptionList(FRTAExceptionList expList, boolean showMust, boolean showShould, boolean showMay){
		jTreeFRTAErrors.setExceptionList(expList, showMust, showShould, showMay);
	}
}
