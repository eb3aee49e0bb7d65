/*
 * Panel holding one left-aligned label whose text setTitle replaces; the title is empty until
 * setTitle is first called.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.wizard.taxonomy;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class TitlePanel extends JPanel {
	private JLabel lTitle;

	public TitlePanel(){
		setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));
		lTitle = new JLabel();
		add(lTitle);
	}
	public void setTitle(String title){
		lTitle.setText(title);
	}
}
