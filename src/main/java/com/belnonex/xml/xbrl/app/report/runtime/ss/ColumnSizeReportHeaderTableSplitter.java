/*
 * Splits a report table into column-wise sub-tables of at most maxColumnCount columns. It tries to
 * cut where a new top-level element begins, so that a group of columns stays together. Each piece
 * is a SubReportHeaderTable over all rows, and the pieces are returned in column order.
 */
package com.belnonex.xml.xbrl.app.report.runtime.ss;

import com.belnonex.xml.xbrl.app.report.datamodel.LabelCellInfo;
import com.belnonex.xml.xbrl.app.report.datamodel.ReportHeaderTable;
import com.belnonex.xml.xbrl.app.report.datamodel.ReportTableCellInfo;
import com.belnonex.xml.xbrl.app.report.datamodel.impl.SubReportHeaderTable;
import com.belnonex.xml.xbrl.app.report.runtime.ReportHeaderTableSplitter;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

public class ColumnSizeReportHeaderTableSplitter
    implements ReportHeaderTableSplitter {
  
  private int maxColumnCount;
  private int minColumnCount;
  private int fixedColumnCount;
  
  public ColumnSizeReportHeaderTableSplitter(int maxColumnCount) {
    this(maxColumnCount, -1, -1);
  }
  
  /**
   * minColumnCount bounds how narrow a piece may become while searching for a clean cut; -1 lets
   * it shrink to one column. fixedColumnCount matters only by its sign: a non-negative value skips
   * the early return, but a table that fits still yields a single piece.
   */
  public ColumnSizeReportHeaderTableSplitter(int maxColumnCount, int minColumnCount, int fixedColumnCount) {
    if(maxColumnCount <= 0)
      throw new IllegalArgumentException("maxRowCount must be greater than zero : " + maxColumnCount);
    this.maxColumnCount = maxColumnCount;
    this.minColumnCount = minColumnCount;
    this.fixedColumnCount = fixedColumnCount;
  }

  /**
   * Example: max 5 and twelve label columns whose top elements are A for columns 0-2, B for 3-7
   * and C for 8-11. From column 0 the search rejects widths 5 and 4, because the column before the
   * cut is also B, and accepts width 3. From column 3, width 5 starts C. The last four columns fit
   * and end the list. With zero columns and a non-negative fixedColumnCount the result is empty.
   */
  public ReportHeaderTable[] splitTable(ReportHeaderTable table) {
    
    if(this.fixedColumnCount < 0 && table.getColumnCount() <= this.maxColumnCount) {
      return new ReportHeaderTable[] {table};
    } else {
      
      List list = new ArrayList();
      
      int size = table.getColumnCount();
      for(int i = 0; i < size; i++) {
        int spareColumns = size - i;

        if(spareColumns <= this.maxColumnCount) {
          list.add(new SubReportHeaderTable(table, 0, i, table.getRowCount(), spareColumns));
          break;
        } else {
          boolean hasSplited = false;
          
          int remain = this.maxColumnCount;
          
          ReportTableCellInfo columnInfo = table.getColumnHeaderCell(i).getCellInfo();
          // label columns only
          if(columnInfo.getType() == ReportTableCellInfo.TYPE_LABEL) {
            
            LabelCellInfo labelCellInfo = (LabelCellInfo)columnInfo;
            
            ElementDecl firstElm = labelCellInfo.getElementDeclPath()[0];
            // look for the widest split that starts a new top-level element
            for(remain = this.maxColumnCount; remain >= this.minColumnCount && remain > 0; remain--) {
              if(i + remain < size) {
                ReportTableCellInfo probeInfo = table.getColumnHeaderCell(i + remain).getCellInfo();
                if(probeInfo.getType() != ReportTableCellInfo.TYPE_LABEL)
                  continue;
                labelCellInfo = (LabelCellInfo)probeInfo;
                ElementDecl elmPath = labelCellInfo.getElementDeclPath()[0];
                
                if(elmPath != firstElm) {
                  // remain > 0, so the column before the cut always exists.
                  ReportTableCellInfo prevInfo = table.getColumnHeaderCell(i + remain - 1).getCellInfo();
                  if(prevInfo.getType() != ReportTableCellInfo.TYPE_LABEL || ((LabelCellInfo)prevInfo).getElementDeclPath()[0] != elmPath) {
                    
                    hasSplited = true;
                    break;
                  }
                } 
              }
            }
            // When no clean cut exists, or the first column is not a label, the piece takes the
            // full maxColumnCount.
            if(hasSplited == false) {
              remain = this.maxColumnCount;
            }
            
          }
          list.add(new SubReportHeaderTable(table, 0, i, table.getRowCount(), remain));
          // Together with the loop's own increment, this moves i to the first column after the
          // piece.
          i += remain - 1;
        }
      }
      
      return (ReportHeaderTable[])list.toArray(new ReportHeaderTable[list.size()]);
    }
  }

}
