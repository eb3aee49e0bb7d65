/*
 * Collects the footnotes attached to fact cells of a report header table, then numbers the
 * footnotes and the footnoted cells by first appearance, scanning rows top to bottom and each row
 * left to right. update swaps in a table, clears all three collections and rebuilds them. Every
 * query therefore answers for the latest table only, and before any update it returns empty
 * iterators and -1 indexes.
 */
package com.belnonex.xml.xbrl.app.report.runtime;

import com.belnonex.xml.xbrl.app.report.datamodel.FactCellInfo;
import com.belnonex.xml.xbrl.app.report.datamodel.ReportHeaderTable;
import com.belnonex.xml.xbrl.app.report.datamodel.ReportTableCell;
import com.belnonex.xml.xbrl.app.report.datamodel.ReportTableCellInfo;
import com.belnonex.xml.xbrl.util.NullIterator;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 *  報告書中の脚注を管理し、注記番号割り当てに用いるためのクラス
 */
public class FootnoteListManager
{
	private static final List emptyList = new ArrayList();
	
	//脚注から脚注を提供するセルを取得できるようにする
    //map<Footnote, List<ReportTableCell>>
    protected Map footnoteCellMap = new HashMap();

    //すべての脚注をあらわすリスト
    protected List footnoteList = new ArrayList();

    protected ReportHeaderTable table;
    protected List cellList = new ArrayList();

	
    /**
     * A null table fails with a NullPointerException at getRowCount, after the old results have
     * already been cleared.
     */
    public void update(ReportHeaderTable table)
    {
        this.table = table;
        
        footnoteCellMap.clear();
        footnoteList.clear();
        cellList.clear();
        
		collectFootnotes();
    }
	    
	private void collectFootnotes()
	{
		int nrow = table.getRowCount();
		for(int ri = 0 ; ri < nrow ; ri ++){
			int ncol = table.getColumnCount();
			for(int ci = 0 ;ci < ncol; ci++){
				ReportTableCell cell = table.getCell(ri, ci);
                if (cell != null){
					ReportTableCellInfo cellInfo = cell.getCellInfo();
					// type 1: fact cell
					if(cellInfo != null && cellInfo.getType() == ReportTableCellInfo.TYPE_FACT){
						Footnote[] footnotes = ((FactCellInfo)cellInfo).getFootnotes();
						// A cell whose type is not TYPE_FACT, or a fact with no footnotes, enters
						// none of the collections and so gets index -1.
						if(footnotes != null && footnotes.length != 0){
                            if(!cellList.contains(cell))
                                cellList.add(cell);
							for(int i = 0 ; i < footnotes.length ; i ++)
							{
								Footnote fn = footnotes[i];

								// Example: cell A in row 0 carries f2 then f1, and cell B in row 1
								// carries f1. footnoteList becomes [f2, f1], cellList becomes [A,
								// B], and f1 maps to [A, B], so getFootnoteIndex(f1) is 1.
								if(!footnoteList.contains(fn))
									footnoteList.add(fn);
                                List fc = (List)footnoteCellMap.get(fn);
                                if(fc == null){
                                    fc = new ArrayList();
                                    footnoteCellMap.put(fn, fc);
                                }
                                // The cell is not deduplicated here, so a footnote repeated in one
                                // cell's array lists that cell twice.
                                fc.add(cell);
							}
						}
					}
				}
			}
		}
	}
    
    public Iterator getFootnotes(){
        return footnoteList.iterator();
    }
    
    public Iterator getCellByFootnote(Footnote fn){
        
        List fnlist = (List)footnoteCellMap.get(fn);
        if(fnlist == null)
            return NullIterator.INSTANCE;
        return fnlist.iterator();
    }
    
    public int getFootnoteIndex(Footnote footnote){
        return footnoteList.indexOf(footnote);
    }
    
    public int getCellIndex(ReportTableCell cell){
        return cellList.indexOf(cell);
    }
}
