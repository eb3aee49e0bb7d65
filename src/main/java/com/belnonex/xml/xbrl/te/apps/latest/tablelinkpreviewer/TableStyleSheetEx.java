/*
 * Fills the top-left corner of a table grid with cells that name the aspects placed on a header.
 * The two-table addCornerCell picks the layout. When the row header carries aspect-node aspects,
 * it stacks a blank block over one labelled cell per row-header column. Otherwise, when the column
 * header carries them, it puts a blank block beside one labelled cell per column-header row. With
 * neither, it adds a single blank corner cell. Labels come from buildAspectLabels in aspect order.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.swing.grid.LabelGridCell;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectTypedDimension;
import com.belnonex.xml.xbrl.table.model.layout.EditableTable;
import com.belnonex.xml.xbrl.table.model.layout.EditableTableHeader;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.Table;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.HeaderCellImpl;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleCornerRowLabel;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.HeaderGridCell;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class TableStyleSheetEx extends TableStyleSheet
{
	
	/**
	 * One shared style instance used by every aspect-label cell in the corner.
	 */
	public static final GridCellStyleCornerRowLabel STYLE_CORNER_ROW_LABEL = new GridCellStyleCornerRowLabel();

	public TableStyleSheetEx(DimensionalTaxonomy dts, EditableTable table, EditorView editorView) 
	{
		super(dts, table, editorView);
	}

	public TableStyleSheetEx(DimensionalInstance dxi, EditableTable table, TLTableLink tableLink, EditorView editorView) 
	{
		super(dxi, table, tableLink, editorView);
	}

	public TableStyleSheetEx(EditableTable table, EditorView editorView) 
	{
		super(table, editorView);
	}
	
	/**
	 * Passes y ahead of x, matching addCornerForRow, which gives the row span before the column
	 * span.
	 */
	protected void addCornerCell(int x, int y) 
	{
		addCell(new LabelGridCell("", 0, 0, y, x, STYLE_CORNER));
	}
	
    /**
     * The row header is checked first, so it wins when both headers carry aspects. Note that
     * coAspects holds the row header's aspects and roAspects the column header's. The x and y
     * arguments are used only in the blank fallback.
     */
    @Override
    protected void addCornerCell(EditableTable eTable, int x, int y) 
	{
    	EditableTableHeader eColumnHeader = eTable.getEditableColumnHeader();
    	EditableTableHeader eRowHeader = eTable.getEditableRowHeader();
    	AspectInformation[] coAspects = eRowHeader.getAspectNodeAspectTypes();
		AspectInformation[] roAspects = eColumnHeader.getAspectNodeAspectTypes();
		if(coAspects != null && coAspects.length > 0)
        {
			int columnCount = eRowHeader.getColumnCount();
			int rowCount = eColumnHeader.getRowCount();
			// A row header with aspects but zero columns still gets one label cell per aspect,
			// e.g. 2 aspects and 0 columns give 2 cells.
			if(columnCount == 0) columnCount = coAspects.length;
        	addCornerForRow(eTable, eRowHeader, 0, columnCount, rowCount);
        }
		else if(roAspects != null && roAspects.length > 0)
		{
			int columnCount = eRowHeader.getColumnCount();
			int rowCount = eColumnHeader.getRowCount();
			if(rowCount == 0) rowCount = roAspects.length;
			addCornerForColumn(eTable, eColumnHeader, 0, columnCount, rowCount);
		}
		else
		{
			addCornerCell(x, y);
		}
	}
    
	/**
	 * x is the number of label columns and y the height of the corner in rows. Example: y = 3, x =
	 * 2 gives a blank cell 2 rows high and 2 columns wide, then label cells in row 2 at columns
	 * originX and originX + 1.
	 */
	protected void addCornerForRow(Table table, EditableTableHeader header, int originX, int x, int y) 
	{
	    int lastX = 1;
	    if(lastX == 0) lastX = 1;
	    AspectInformation[] rowAspects = null;
	    int label_pos = 0;
	    int rh = 0;
	    // With y of 0 or 1 no blank block is added and the labels sit in row 0.
	    if(y > 1) rh = y - 1;
	    if(rh > 0) addCell(new LabelGridCell("", 0, 0, rh, x, STYLE_CORNER));
	    rowAspects = header.getAspectNodeAspectTypes();
	    if (rowAspects != null) 
	    {
			String[] rowAspectLabels = buildAspectLabels(rowAspects);
			for (int i = 0; i < x; i++) 
			{
			    boolean f = false;
			    String label = "";
			    // Takes the first cell in this column whose axis is an aspect node; a column
			    // without one still gets a cell, with an empty label and no header cell.
			    for(int k = 0;k < header.getRowCount(); k++)
			    {
					HeaderCell headerCell = header.getHeaderCell(k, i);
					if(headerCell == null) continue;
					// Every non-null header cell is assumed to be a HeaderCellImpl; any other type
					// throws ClassCastException.
					HeaderCellImpl impl = (HeaderCellImpl)headerCell;
					if(impl.getAxis() instanceof TLAspectNode)
					{
						f = true;
						// Labels are handed out in order across columns; once they run out, later
						// cells get an empty label.
						if(label_pos < rowAspectLabels.length)
						{
							label = rowAspectLabels[label_pos];
							label_pos++;
						}
						addCell(new HeaderGridCell(label, rh, i + originX, lastX, 1, STYLE_CORNER_ROW_LABEL, headerCell, TLAxisType.Y));
						break;
					}
				} 
			    if(f == false)
			    {
					addCell(new HeaderGridCell(label, rh, i + originX, lastX, 1, STYLE_CORNER_ROW_LABEL, null, TLAxisType.Y));
			    }
			}
	    }
	}
	
	/**
	 * Mirror of addCornerForRow with the roles swapped: x is the corner's width in columns and y
	 * the number of label rows. The blank block spans y rows and x - 1 columns, and the labels go
	 * in column x - 1, one per column-header row.
	 */
	protected void addCornerForColumn(Table table, EditableTableHeader header, int originX, int x, int y) 
	{
	    int lastY = 1;
	    if(lastY == 0) lastY = 1;
	    AspectInformation[] colAspects = null;
	    int label_pos = 0;
	    int rh = 0;
	    if(x > 1) rh = x - 1;
	    if(rh > 0) addCell(new LabelGridCell("", 0, 0, y, rh, STYLE_CORNER));
	    colAspects = header.getAspectNodeAspectTypes();
	    if (colAspects != null) 
	    {
			String[] colAspectLabels = buildAspectLabels(colAspects);
			for (int i = 0; i < y; i++) 
			{
				boolean f = false;
				String label = "";
			    // Scans each column of header row i for the first aspect-node cell, in the same
			    // way addCornerForRow scans rows.
			    for(int k = 0;k < header.getColumnCount(); k++)
			    {
					HeaderCell headerCell = header.getHeaderCell(i, k);
					if(headerCell == null) continue;
					HeaderCellImpl impl = (HeaderCellImpl)headerCell;
					if(impl.getAxis() instanceof TLAspectNode)
					{
						f = true;
						if(label_pos < colAspectLabels.length)
						{
							label = colAspectLabels[label_pos];
							label_pos++;
						}
						addCell(new HeaderGridCell(label, i + originX, rh, 1, lastY, STYLE_CORNER_ROW_LABEL, headerCell, TLAxisType.X));
						break;
					}
				} 
			    if(f == false)
			    {
					addCell(new HeaderGridCell(label, i + originX, rh, 1, lastY, STYLE_CORNER_ROW_LABEL, null, TLAxisType.Y));
			    }
			}
	    }
	}
	    
	/**
	 * Returns one label per aspect at the same index. Dimensions use the editor view's label when
	 * a view is set; otherwise they use prefix:name, or the bare name if there is no prefix.
	 * Example without a view: an explicit dimension with prefix ex and name Region, followed by a
	 * period aspect, gives ex:Region, Period. Types not listed leave a null entry.
	 */
	private String[] buildAspectLabels(AspectInformation[] zAspects) 
	{
		String[] labels = new String[zAspects.length];
		EditorView eView = this.getEditorView();
		int numberOfAspects = zAspects.length;
		for(int counter=0; counter<numberOfAspects; counter++)
		{
			AspectInformation aspect = zAspects[counter];
			if(aspect.getType().equals(AspectType.TYPED_DIMENSION))
			{
				AspectTypedDimension aspectTypedDimension = (AspectTypedDimension)aspect;
				ElementDecl tdim = aspectTypedDimension.getTypedDimensionItemDecl();
				if(eView != null)
				{
					labels[counter] = eView.getLabelString(tdim);
				}
				else
				{	
					String prefix = tdim.getPrefix();
					if(prefix != null)
					{
						labels[counter] = prefix+":"+tdim.getName();
					}
					else
					{
						labels[counter] = tdim.getName();
					}
				}
			}
			else if(aspect.getType().equals(AspectType.EXPLICIT_DIMENSION))
			{
				AspectExplicitDimension aspectExplicitDimension = (AspectExplicitDimension)aspect;
				ElementDecl tdim = aspectExplicitDimension.getExplicitDimensionItemDecl();
				if(eView != null)
				{
					labels[counter] = eView.getLabelString(tdim);
				}
				else
				{	
					String prefix = tdim.getPrefix();
					if(prefix != null)
					{
						labels[counter] = prefix+":"+tdim.getName();
					}
					else
					{
						labels[counter] = tdim.getName();
					}
				}
			}
			else if(aspect.getType().equals(AspectType.UNIT))
			{
				labels[counter] = "Unit";
			}
			else if(aspect.getType().equals(AspectType.PERIOD))
			{
				labels[counter] = "Period";
			}
			else if(aspect.getType().equals(AspectType.IDENTIFIER))
			{
				labels[counter] = "Entity Identifier";
			}
		}
		return labels;
	}
}
