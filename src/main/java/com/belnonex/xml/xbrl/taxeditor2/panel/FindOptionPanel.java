/*
 * Pair of grouped radio buttons choosing wildcard or regular expression matching, with the choice
 * exposed as one boolean through isUseRegexp and setUseRegexp. isUseRegexp reads only the regexp
 * button, so false means wildcard.
 */
package com.belnonex.xml.xbrl.taxeditor2.panel;

import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class FindOptionPanel
	extends JPanel
{
	//========================================================================================================
	// CONTROLS
	//========================================================================================================	
	private JRadioButton wildcardButton;
	private JRadioButton regexpButton;
	
	static
	{
		MessageCreator.addResourceBundle( TaxEditorResourceKeys.RESOURCE_NAME );
	}
	
	//========================================================================================================
	// CONSTRUCTOR
	//========================================================================================================
	public FindOptionPanel()
	{
		setLayout(new BorderLayout());
		
		JPanel optP = null;
		
		// Both buttons start selected, but ButtonGroup.add unselects a selected button when the
		// group already holds a selection, so wildcard is the default after the group is built.
		wildcardButton = new JRadioButton(MessageCreator.createMessage("taxeditor.option.wildcard"), true);
		regexpButton = new JRadioButton(MessageCreator.createMessage("taxeditor.option.eregexp"), 	true);
		
		// to select only one button
		ButtonGroup group = new ButtonGroup();
		group.add(wildcardButton);
		group.add(regexpButton);
		
		optP = new JPanel(new FlowLayout(FlowLayout.LEFT)); 
		optP.add(wildcardButton);
		add(optP, BorderLayout.NORTH);
		
		optP = new JPanel(new FlowLayout(FlowLayout.LEFT)); 
		optP.add(regexpButton);
		// Placing the buttons at NORTH and CENTER stacks them in two left-aligned rows.
		add(optP, BorderLayout.CENTER);
	}
	
	//========================================================================================================
	// ACCESSORS
	//========================================================================================================
	public boolean isUseRegexp()
	{
		return regexpButton.isSelected();
	}
	
	/**
	 * Inside a ButtonGroup, setSelected(false) on the currently selected button has no effect; the
	 * selection actually moves when the other button is set true, so the net result is still that
	 * only the requested button is selected.
	 */
	public void setUseRegexp( boolean value )
	{
		if( value )
		{
			regexpButton.setSelected( true );
			wildcardButton.setSelected( false );
		}
		else
		{
			regexpButton.setSelected( false );
			wildcardButton.setSelected( true );
		}
	}
}
