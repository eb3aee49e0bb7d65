/*
 * Holds a filtered list of DiffItem references taken from a DiffModel and serves each one as a
 * row. Column 0 is the boxed diff type, and columns 1 and 2 are the FROM and TO element
 * declarations. setDiffModel stores the model, resets the filter to show everything and fires a
 * structure change so the headers pick up the new system ids. filter rebuilds the list and fires a
 * data change.
 */
package com.belnonex.xml.xbrl.tool.diff.gui.main.schema;

import com.belnonex.xml.xbrl.tool.diff.engine.DiffItem;
import com.belnonex.xml.xbrl.tool.diff.engine.DiffModel;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class SchemaResultTableModel extends AbstractTableModel{

	final String[] columnNames = {"R","[FROM]","[TO]"};
	private DiffModel diffModel = new DiffModel();
	/**
	 * Row order follows the diff model's index order, because each filter scans indexes 0 to
	 * sizeOfSchemaDiff in turn.
	 */
	private ArrayList viewDataList = new ArrayList();
	private String fromSysid = "";
	private String toSysid = "";
	
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return viewDataList.size();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return columnNames.length;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int column) {
		// Rows outside the list yield null, which the renderer draws as an empty cell.
		if( row <0 ) return null;
		
		if( row <viewDataList.size() ){
			DiffItem item = (DiffItem)viewDataList.get(row);
			switch(column){
				case 0:
					// Boxed as Short because the renderer tells the icon column apart by an
					// instanceof Short check.
					return new Short(item.getDiffType());
				case 1:
					return item.getFromElementDecl();
				case 2:
					return item.getToElementDecl();
				default:
					return null;
			}
		}		
		return null;
	}

    /**
     * The system id is stored with a leading space, so "[FROM]" with fromSysid "a.xsd" gives
     * "[FROM] a.xsd".
     */
    public String getColumnName(int col) {
		String result = columnNames[col];
		if(col == 1)
		{	result +=fromSysid;}
		else if(col == 2)
		{	result +=toSysid;}
        return result;
    }

	public void filter(short filterType){
		updateList(filterType);
		fireTableDataChanged();		
	}

    public void setDiffModel(DiffModel diffModel, String fromSysid, String toSysid){
    	this.fromSysid = " "+fromSysid;
		this.toSysid = " "+toSysid;
    	// A null model keeps the previous model and rows, but the headers still change to the new
    	// system ids.
    	if( diffModel!=null)
    	{	this.diffModel = diffModel;
    		updateList(0);}
        fireTableStructureChanged();
    }
		
    /**
     * Filter 1 keeps identical items, 2 everything not identical, 3 content differences, 4
     * FROM-only, 5 TO-only and 6 either one-sided kind. Any other value, including the 0 that
     * setDiffModel passes, keeps all items.
     */
    private void updateList(int filterType){
    	DiffItem item = null;
    	
    	viewDataList.clear();
    	
    	// diff type: 1 = match, 2 = from only, 3 = to only, 4 = mismatch
    	switch(filterType){
			case 1:
			{
				for(int i=0; i< diffModel.sizeOfSchemaDiff(); i++){
					item = diffModel.getDiffItem(i);
					if(item.getDiffType() == DiffItem.DIFF_IDENTICAL){
						viewDataList.add(item);
					}
				}
				break;
			}
			case 2:
			{
				for(int i=0; i< diffModel.sizeOfSchemaDiff(); i++){
					item = diffModel.getDiffItem(i);
					if(item.getDiffType() != DiffItem.DIFF_IDENTICAL){
						viewDataList.add(item);
					}
				}
				break;
			}
			case 3:
			{
				for(int i=0; i< diffModel.sizeOfSchemaDiff(); i++){
					item = diffModel.getDiffItem(i);
					if(item.getDiffType() == DiffItem.DIFF_CONTENT){
						viewDataList.add(item);
					}
				}
				break;
			}
			case 4:
			{
				for(int i=0; i< diffModel.sizeOfSchemaDiff(); i++){
					item = diffModel.getDiffItem(i);
					if(item.getDiffType() == DiffItem.DIFF_FROM_ONLY){
						viewDataList.add(item);
					}
				}
				break;				
			}
			case 5:
			{
				for(int i=0; i< diffModel.sizeOfSchemaDiff(); i++){
					item = diffModel.getDiffItem(i);
					if(item.getDiffType() == DiffItem.DIFF_TO_ONLY){
						viewDataList.add(item);
					}
				}
				break;
			}			
			case 6:
			{
				for(int i=0; i< diffModel.sizeOfSchemaDiff(); i++){
					item = diffModel.getDiffItem(i);
					if( (item.getDiffType() == DiffItem.DIFF_FROM_ONLY) || (item.getDiffType() == DiffItem.DIFF_TO_ONLY) ){
						viewDataList.add(item);
					}
				}
				break;
			}			
			default:
			{
				for(int i=0; i< diffModel.sizeOfSchemaDiff(); i++){
					item = diffModel.getDiffItem(i);
					viewDataList.add(item);
				}
				break;
			}
		}
    	
    }
    
}
