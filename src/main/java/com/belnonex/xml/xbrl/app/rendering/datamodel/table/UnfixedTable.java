/*
 * Builds a table whose rows and cells depend on document context. resolve first resolves the
 * wrapped table part. If that part has become static, it expands the part into a DynamicTable
 * grid: merged positions are skipped, empty positions are filled, and rows left with no cells are
 * dropped. It then removes cells marked as dummies and, if either skip flag is set, drops empty
 * rows or columns. If the part is still dynamic, resolve returns a new UnfixedTable that carries
 * the same settings, so a later pass can finish the job.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.table;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.ConvertException;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTable;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTableCell;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTableRow;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;

public class UnfixedTable extends DynamicElementBase{

	/**
	 * Name of the user attribute that marks a cell as a dummy; any non-null value on a cell
	 * triggers the dummy-removal pass after expansion.
	 */
	public static final String USERATTR_NEED_TO_REMOVE = "@needToRemove";
	/**
	 * Template for grid positions that have no cell; when null, a blank DynamicTableCell is used
	 * instead.
	 */
	private DynamicTableCell emptyCell;
	private boolean skipEmptyRow;
	private boolean skipEmptyColumn;
	private DynamicTablePart tablePartResolver;
	
	public UnfixedTable(DynamicTablePart resolver)
	{
		this.tablePartResolver = resolver;
	}
	
	public DynamicTableCell getEmptyCell() {
		return emptyCell;
	}

	public void setEmptyCell(DynamicTableCell emptyCell) {
		this.emptyCell = emptyCell;
	}

	public boolean isSkipEmptyRow() {
		return skipEmptyRow;
	}

	public void setSkipEmptyRow(boolean skipEmptyRow) {
		this.skipEmptyRow = skipEmptyRow;
	}

	public boolean isSkipEmptyColumn() {
		return skipEmptyColumn;
	}

	public void setSkipEmptyColumn(boolean skipEmptyColumn) {
		this.skipEmptyColumn = skipEmptyColumn;
	}

	@Override
	public DynamicElement resolve(DocumentContext context,
			CategorizedFilter filter, FormatterManager formatter) {
		// The part is resolved first, because whether it is now static decides between full
		// expansion and deferring.
		DynamicTablePart tablePart = tablePartResolver.resolve(context,filter,formatter);
		if(tablePart.isStaticTablePart()){
			DynamicTable resolved = new DynamicTable();
			resolved.setSkipEmptyColumn(skipEmptyColumn);
			resolved.setSkipEmptyRow(skipEmptyRow);
			
			//クラス単位に属性値をコピー
			resolved.copyResolvedUserAttributes(this, context,filter,formatter);
			
			//テーブルを展開しセルの内容解決
			try
			{
				StaticTablePart staticTablePart = tablePart.convertToStaticTablePart();
				boolean dummyCellIncluded = false;
				for(int i = 0,rowCount = staticTablePart.getRowCount();i < rowCount; i++){
					DynamicTableRow dtr = new DynamicTableRow();
					for(int j = 0, colCount = staticTablePart.getColumnCount(); j < colCount; j++){
						// Merged positions get no cell of their own; in a 2x3 grid where (0,1) is
						// merged into (0,0), row 0 receives only two cells.
						if(!staticTablePart.isMergedCell(i,j)){
							DynamicTableCell cell = staticTablePart.getCell(i,j);
							if(cell == null){
								if(emptyCell == null){
									cell = new DynamicTableCell();
								}
								else{
									// The template is resolved against the current context and
									// filter separately for each empty position it fills.
									cell = (DynamicTableCell)emptyCell.resolve(context,filter,formatter);
								}
							}
							else if(cell.getUserAttrs().getValue(null, USERATTR_NEED_TO_REMOVE) != null){
								dummyCellIncluded = true;
							}
							dtr.addCell(cell);
						}
					}
					// A row whose positions are all merged would be empty, so it is left out.
					if(dtr.getCellCount() > 0){
						resolved.addRow(dtr);
					}
				}
				
				// The dummy-removal rebuild runs only when at least one marked cell was seen.
				if(dummyCellIncluded){
					resolved = resolved.createDummyCellRemovedTable();
				}
				
				//空行／空列の処理
				if(resolved.isStaticElement() && (skipEmptyColumn || skipEmptyRow)){
					resolved = resolved.createSkipEmptyLineTable();
				}
				
				return resolved;

			}
			catch(ConvertException ce)
			{
				// On a conversion failure the trace is printed and control falls through to return
				// this, the table still unresolved.
				ce.printStackTrace();
			}
		}
		else{
			// A still-dynamic part is wrapped in a fresh UnfixedTable with the same empty-cell
			// template and skip flags, so a later resolve can expand it.
			UnfixedTable resolved = new UnfixedTable(tablePart);
			if(emptyCell != null){
				resolved.setEmptyCell((DynamicTableCell)emptyCell.resolve(context,filter,formatter));
			}
			//属性値をコピー
			resolved.copyResolvedUserAttributes(this, context,filter,formatter);	
			resolved.setSkipEmptyColumn(this.skipEmptyColumn);
			resolved.setSkipEmptyRow(this.skipEmptyRow);
			return resolved;
		}
		return this;
	}

}
