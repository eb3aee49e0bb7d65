/*
 * Shows a schema diff as a three-column, single-selection table: a narrow icon column for the diff
 * type, then the FROM and TO element declarations. Rows come from SchemaResultTableModel, and
 * every cell is drawn by one SchemaResultTableCellRenderer that is given the two editor views.
 * Keyword searches are handed to a SchemaResultSearcher bound to this table. One
 * SchemaResultSearchInfo is kept across calls, so an option set through setSearchOption applies to
 * each later search.
 */
package com.belnonex.xml.xbrl.tool.diff.gui.main.schema;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.diff.engine.DiffModel;
import com.belnonex.xml.xbrl.tool.diff.util.SchemaResultSearchInfo;
import com.belnonex.xml.xbrl.tool.diff.util.SchemaResultSearchOption;
import com.belnonex.xml.xbrl.tool.diff.util.SchemaResultSearcher;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableColumnModel;

public class JTableSchemaResult extends JTable {

	/**
	 * Created at field initialisation, so it already exists when the constructor registers its
	 * listener and installs it.
	 */
	private SchemaResultTableModel tableModel = new SchemaResultTableModel();
	private SchemaResultTableCellRenderer renderer;
	private SchemaResultSearcher searcher;
	private SchemaResultSearchInfo searchInfo;
    
	public JTableSchemaResult(EditorView fromEditorView, EditorView toEditorView){
		renderer = new SchemaResultTableCellRenderer(fromEditorView, toEditorView);
		// Registered before setModel on purpose: AbstractTableModel notifies listeners from the
		// last added to the first, so the JTable rebuilds its columns before this listener runs.
		// That order lets the widths be re-applied after fireTableStructureChanged replaces the
		// columns.
		tableModel.addTableModelListener(new TableModelListener(){
			public void tableChanged(TableModelEvent e){
                DefaultTableColumnModel cmodel = (DefaultTableColumnModel)getColumnModel();
                cmodel.getColumn(0).setPreferredWidth(20);
                cmodel.getColumn(0).setMaxWidth(20);
                cmodel.getColumn(0).setMinWidth(20);
                cmodel.getColumn(1).setPreferredWidth(400);
                cmodel.getColumn(2).setPreferredWidth(400);
			}
		});		
		setModel(tableModel);
		
		setDefaultRenderer(Object.class, renderer);
		
		getTableHeader().setReorderingAllowed(false);
		
        // setModel has just created the columns, so they get the same widths here. Column 0 is
        // pinned at 20 pixels for the diff icon.
        DefaultTableColumnModel cmodel = (DefaultTableColumnModel)getColumnModel();

        cmodel.getColumn(0).setPreferredWidth(20);
        cmodel.getColumn(0).setMaxWidth(20);
        cmodel.getColumn(0).setMinWidth(20);
        cmodel.getColumn(1).setPreferredWidth(400);
        cmodel.getColumn(2).setPreferredWidth(400);

        ListSelectionModel lsm = getSelectionModel();
        lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);		

        // Both editor views are passed to the searcher, the same pair the renderer receives.
        searcher = new SchemaResultSearcher(this);
        searcher.setFromEditorView(fromEditorView);
        searcher.setToEditorView(toEditorView);
        		
    	searchInfo = new SchemaResultSearchInfo();
	}
    
	public void filter(short filterType){
		tableModel.filter(filterType);
	}
	
	public void setDiffModel(DiffModel diffModel, String fromSysid, String toSysid){
		tableModel.setDiffModel(diffModel,fromSysid,toSysid);
	}

    /**
     * Each search method overwrites only the find type, the keyword and the direction (always
     * forward) in the shared searchInfo. The search option stays as setSearchOption last set it.
     */
    public void searchBoth(String keyword, int row, int col){
    	searchInfo.setFindType(SchemaResultSearchInfo.FIND_TYPE_BOTH);
    	searchInfo.setKeyword(keyword);
    	searchInfo.setGoForward(true);
    	searcher.find(searchInfo);
    }
    
    public void searchFrom(String keyword, int row){
    	searchInfo.setFindType(SchemaResultSearchInfo.FIND_TYPE_FROM);
    	searchInfo.setKeyword(keyword);
    	searchInfo.setGoForward(true);
    	searcher.find(searchInfo);
    }
    
    public void searchTo(String keyword, int row){
    	searchInfo.setFindType(SchemaResultSearchInfo.FIND_TYPE_TO);
    	searchInfo.setKeyword(keyword);
    	searchInfo.setGoForward(true);
    	searcher.find(searchInfo);
    }
    
    /**
     * Matches if the keyword equals the element name exactly, or if any label resolved through the
     * owning taxonomy set's label link contains the keyword. Both checks are case-sensitive. An
     * element with no labels matches only by its name.
     */
    public boolean findSub(ElementDecl elm, String keyword){
    	if( keyword.equals(elm.getName()) ) return true;
    	TaxonomySet taxSet = elm.getOwnerXMLSchema().getOwnerTaxonomySet();
    	LabelLink labelLink = taxSet.getLabelLink();
    	ResourceList resources = labelLink.getResources(elm,ResourceLink.FILTER_RESOLVING,null,null);
    	for(int i=0; i<resources.size(); i++){
    		Label label = (Label)resources.get(i);
    		String candidate = label.getLabelElementsAsString();
    		if( candidate.indexOf(keyword)>-1 ) return true;
    	}
    	return false;
    }
                                          
    public void setSearchOption(SchemaResultSearchOption searchOption){
    	searchInfo.setSearchOption(searchOption);
    }
}
