/*
 * A right-aligned panel that puts a localised label beside a SearchBox. The box runs its searches
 * through a SchemaResultSearcher built over the given table.
 */
package com.belnonex.xml.xbrl.tool.diff.gui.main.schema;

import com.belnonex.xml.xbrl.swing.search.SearchBox;
import com.belnonex.xml.xbrl.tool.diff.engine.ResourceBundller;
import com.belnonex.xml.xbrl.tool.diff.util.SchemaResultSearcher;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.search.SearchInfo;

import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class SearchPanel extends JPanel{

    private ResourceBundle m_res = ResourceBundller.getCurrentResourcebundle();

    private JTableSchemaResult table;
    private SearchInfo  searchInfo;
    private SearchBox   searchBox;

    private SchemaResultSearcher elementSearcher;

    public SearchPanel(JTableSchemaResult table){
    	this.table = table;
    	
    	// This searcher and the SearchInfo below belong to the panel, apart from the ones inside
    	// the table. The search is set to run forward, case-insensitively and over everything
    	// rather than a selected part.
    	elementSearcher =  new SchemaResultSearcher(table);
    	searchInfo = new SearchInfo();
    	searchInfo.setGoForward(true);
    	searchInfo.setMatchCase(false);
    	searchInfo.setOnlySelectedPart(false);

    	searchBox = new SearchBox(searchInfo, elementSearcher); 
    	// The label text is looked up by key in the current resource bundle and passed through
    	// MessageCreator.
    	JLabel label = new JLabel(MessageCreator.createMessage(m_res.getString("KEY002003")));
		this.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		this.add(label);		
		this.add(searchBox);
    }

}
