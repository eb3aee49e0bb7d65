/*
 * Option form with three display check boxes whose selection state is read and written through
 * paired accessors, with all labels taken from the tax editor resource bundle. The console and
 * task list boxes are created and labelled but never placed in the layout, so their values can be
 * set and read by code while the user cannot change them. validateForms has an empty body, so this
 * form never reports a validation result of its own.
 */
package com.belnonex.xml.xbrl.taxeditor2.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class DisplayOptionPanel 
	extends FormValidationPanel
{
	//========================================================================================
	// CONTROLS
	//========================================================================================
	private BorderLayout borderLayout1 = new BorderLayout();
	private JCheckBox m_chkConsole;
	private JCheckBox m_chkTaskList;
	private JCheckBox m_chkLinkInfo;
	private Box m_box = Box.createVerticalBox();

	static
	{
		// Registers the bundle when the class loads, before any instance exists, so the
		// createMessage calls in jbInit can resolve the taxeditor.option keys.
		MessageCreator.addResourceBundle( TaxEditorResourceKeys.RESOURCE_NAME );
	}

	//========================================================================================
	// CONSTRUCTOR
	//========================================================================================
	public DisplayOptionPanel()
	{
		// The boxes are created here, before jbInit, because jbInit only labels and places them;
		// if jbInit throws, the trace is printed and the accessors still work on the existing
		// boxes.
		m_chkConsole = new JCheckBox();
		m_chkTaskList = new JCheckBox();
		m_chkLinkInfo = new JCheckBox();

		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	//##########################################################################
	// GUI INITIALIZING SECTION
	//##########################################################################
	void jbInit() throws Exception
	{
		this.setLayout(borderLayout1);

		m_chkConsole.setText(
			MessageCreator.createMessage("taxeditor.option.dispDescConsole"));
		m_chkTaskList.setText(
			MessageCreator.createMessage("taxeditor.option.dispDescTaskList"));
		m_chkLinkInfo.setText(
			MessageCreator.createMessage("taxeditor.option.dispDescLinkInfo"));
			
		// only the link information check box is shown
		JPanel comp = new JPanel(new FlowLayout(FlowLayout.LEFT)); 
		comp.add(m_chkLinkInfo);
		m_box.add(comp);

		// NORTH keeps the box at its preferred height at the top instead of stretching it over the
		// panel.
		this.add(m_box, BorderLayout.NORTH);
	}
	
	//========================================================================================
	// ACCESSORS
	//========================================================================================
	public boolean isConsolePanelSelected()
	{
		// Reads a box that is not on screen, so this returns whatever setConsolePanelSelected last
		// stored, or false for a new panel.
		return m_chkConsole.isSelected();
	}
	
	public void setConsolePanelSelected( boolean selected )
	{
		m_chkConsole.setSelected( selected );
	}
	
	public boolean isTaskListPanelSelected()
	{
		return m_chkTaskList.isSelected();
	}
	
	public void setTaskListPanelSelected( boolean selected )
	{
		m_chkTaskList.setSelected( selected );
	}
	
	public boolean isLinkInformationPanelSelected()
	{
		return m_chkLinkInfo.isSelected();
	}
	
	public void setLinkInformationPanelSelected( boolean selected )
	{
		m_chkLinkInfo.setSelected( selected );
	}
	
	//========================================================================================
	// FORM VALIDATION
	//========================================================================================
	public void validateForms()
	{
	}

}
