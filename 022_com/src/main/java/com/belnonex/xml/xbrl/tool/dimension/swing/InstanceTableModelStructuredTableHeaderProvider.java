/*
 * Serves the header data of an InstanceTableModel through StructuredTableHeaderProvider: the
 * counts come straight from the model. Column header lists are built fresh on every call. Row
 * header objects are taken from the model's sheet.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing;

import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceTableColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeaderList;
import com.belnonex.xml.xbrl.tool.dimension.table.listview.DimensionComponentCategoryListViewStructuredHeaderList;
import com.belnonex.xml.xbrl.tool.dimension.table.listview.DimensionComponentInstanceElementColumn;
import com.belnonex.xml.xbrl.tool.dimension.table.listview.InstanceTableColumnListViewStructuredHeaderList;

/**
 * InstanceTableModelの情報を利用する
 * StructuredTableHeaderProviderの実装クラス.
 *
 */
public class InstanceTableModelStructuredTableHeaderProvider implements StructuredTableHeaderProvider{
    /**
     * インスタンス表ロジックモデル.
     */
    private InstanceTableModel tableModel;

    /**
     * コンストラクタ
     */
    public InstanceTableModelStructuredTableHeaderProvider(InstanceTableModel tableModel){
	this.tableModel = tableModel;
    }

    /**
     * ヘッダ列の数.
     */
    public int getColumnCount(){
	return tableModel.getColumnCount();
    }

    /**
     * ヘッダ列を得る.
     * @param column ヘッダ列位置.
     * @return StructuredHeaderListの実装
     */
    public StructuredHeaderList getColumnHeader(int column){
	// A column index at or beyond the count gives null rather than an exception; negative indices
	// are not checked here.
	if(column>=tableModel.getColumnCount()){
	    return null;
	}

	InstanceTableColumn c = tableModel.getColumn(column);
	// Dimension-component columns get a header list built from their category; every other column
	// gets a list built from the column and its header text.
	if(c instanceof DimensionComponentInstanceElementColumn){
	    DimensionComponentInstanceElementColumn dc = (DimensionComponentInstanceElementColumn)c;
	    return new DimensionComponentCategoryListViewStructuredHeaderList(dc.getCategory());
	}else{
	    // Table and sheet column positions are mapped through the model, so the sheet header is
	    // read at the sheet position.
	    int sheetColumn = tableModel.getSheetColumnFromTableColumn(column);
	    String header = "";
	    // The text is empty unless the sheet is a HeaderInstanceSheet.
	    if(tableModel.getSheet() instanceof HeaderInstanceSheet){
		header = ((HeaderInstanceSheet)tableModel.getSheet()).getColumnHeader(sheetColumn).getHeaderObject().toString();
	    }

	    return new InstanceTableColumnListViewStructuredHeaderList(c,
								       header);
	}
    }

    /**
     * ヘッダ行の数.
     */
    public int getRowCount(){
	return tableModel.getRowCount();
    }

    /**
     * ヘッダ行を得る.
     * @param row ヘッダ行位置.
     * @return StructuredHeaderListの実装
     */
    public StructuredHeaderList getRowHeader(int row){
	// Needs a HeaderInstanceSheet whose row header objects are StructuredHeaderList instances;
	// otherwise the casts throw ClassCastException.
	return (StructuredHeaderList)((HeaderInstanceSheet)(tableModel.getSheet())).getRowHeader(row).getHeaderObject();
    }
}
