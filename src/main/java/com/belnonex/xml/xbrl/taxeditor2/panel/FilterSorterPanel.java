/*
 * Stacks an element filter panel above an element sorter panel, each inside a titled border from
 * the tax editor resource bundle. Callers reach both through getters. init delegates to each
 * panel's own init, the filter first and then the sorter.
 */
package com.belnonex.xml.xbrl.taxeditor2.panel;

import com.belnonex.xml.xbrl.swing.panel.FilterPanel;
import com.belnonex.xml.xbrl.swing.panel.SorterPanel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class FilterSorterPanel 
	extends JPanel
{
	//========================================================================================
	// CONTROLS
	//========================================================================================
	FilterPanel m_filterPanel;
	SorterPanel m_sorterPanel;	
	
	static
	{
		MessageCreator.addResourceBundle( TaxEditorResourceKeys.RESOURCE_NAME );
	}
	
	//========================================================================================
	// CONSTRUCTOR
	//========================================================================================
	public FilterSorterPanel()
	{
		// The sorter sits at NORTH of an inner panel that fills CENTER, so it keeps its preferred
		// height at the top while the inner panel takes up the remaining space.
		JPanel soundEditPanel = new JPanel();
		m_filterPanel = new FilterPanel();
		m_sorterPanel = new SorterPanel();
		
		soundEditPanel.setLayout(new BorderLayout());
		
		m_filterPanel.setBorder(new TitledBorder(MessageCreator.createMessage("taxeditor.panel.elementFilter")));
		m_sorterPanel.setBorder(new TitledBorder(MessageCreator.createMessage("taxeditor.panel.elementSorter")));
		
		setLayout(new BorderLayout());
		add(m_filterPanel, BorderLayout.NORTH);
		add(soundEditPanel, BorderLayout.CENTER);
		soundEditPanel.add(m_sorterPanel, BorderLayout.NORTH);		
	}
	
	//========================================================================================
	// ACCESSORS
	//========================================================================================
	public FilterPanel getFilterPanel()
	{
		return m_filterPanel;
	}
	
	public SorterPanel getSorterPanel()
	{
		return m_sorterPanel;
	}
	
	//========================================================================================
	// INIT
	//========================================================================================
	public void init()
	{
		// The panels are built in the constructor, so init can be called at any time after
		// construction.
		m_filterPanel.init();
		m_sorterPanel.init();
	}

}
