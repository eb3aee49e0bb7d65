package com.belnonex.xml.xbrl.app.report.runtime;

import com.belnonex.xml.xbrl.app.report.datamodel.LabelCellInfo;
import com.belnonex.xml.xbrl.app.report.datamodel.ReportHeaderTable;
import com.belnonex.xml.xbrl.app.report.datamodel.ReportTableCellInfo;
import com.belnonex.xml.xbrl.app.report.datamodel.impl.SubReportHeaderTable;

import java.util.ArrayList;
import java.util.List;

/**
 * ReportHeaderTableSplitter to split the ReportHeaderTable by row count.
 */
public class RowSizeReportHeaderTableSplitter implements ReportHeaderTableSplitter {
  
  private int maxRowCount;
  private int minRowCount;
  private int maxIndent;

  /**
   * create a new ReportHeaderTableSplitter which will split table by maxRowCount
   * @param maxRowCount maximum row count of split table
   */
  public RowSizeReportHeaderTableSplitter(int maxRowCount) {
    // A minimum of 1 row and a negative indent mean splitting by row count only.
    this(maxRowCount, 1, -1);
  }

  /**
   * create a new ReportHeaderTableSplitter which will split table by maxRowCount
   * @param maxRowCount maximum row count of split table.
   * @param minRowCount minimum row count of split table.
   * @param maxIndent maximum indent of row header element of split table. the
   * splitter tries to split at a row header whose indent is not greater than
   * this value. a negative value splits by row count only.
   */
  public RowSizeReportHeaderTableSplitter(int maxRowCount, int minRowCount, int maxIndent) {
    if (maxRowCount <= 0) {
      throw new IllegalArgumentException(
          "maxRowCount must be greater than zero : " + maxRowCount);
    }
    if (minRowCount <= 0) {
      throw new IllegalArgumentException(
          "minRowCount must be greater than zero : " + minRowCount);
    }
    this.maxRowCount = maxRowCount;
    this.minRowCount = minRowCount;
    this.maxIndent = maxIndent;
  }
  
  /* (non-Javadoc)
   * @see com.belnonex.xml.xbrl.app.report.runtime.ReportHeaderTableSplitter#splitTable(com.belnonex.xml.xbrl.app.report.datamodel.ReportHeaderTable)
   */
  public ReportHeaderTable[] splitTable(ReportHeaderTable t) {
    // Only row-count mode returns the table itself; indent mode always goes through the loop.
    if (maxIndent < 0 && t.getRowCount() <= maxRowCount) {
      // table is small enough : return original table
      return new ReportHeaderTable[]{t};
    }
    List l = new ArrayList();
    int len = t.getRowCount();
    
    for (int i = 0; i < len; ++i) {
      int thisLen = len - i;
      // The remaining rows fit in one piece, which is the last. For example, 25 rows with a
      // maximum of 10 give pieces of 10, 10 and 5.
      if (thisLen <= maxRowCount) {
        l.add(new SubReportHeaderTable(t, i, 0, thisLen, t.getColumnCount()));
        break;
      }
      if (maxIndent >= 0) {
        boolean indentMatch = false;
        // Searching from the largest size down, the first hit gives the longest piece whose next
        // row (i + j) has an indent not greater than maxIndent.
        int j = maxRowCount;
        for ( ; j >= minRowCount; --j) {
          if (i + j < len) {
            // find a split row whose label indent is not greater than maxIndent
            ReportTableCellInfo ci = t.getRowHeaderCell(i + j).getCellInfo();
            // Only label cells carry an indent; other cell types are never chosen as split rows.
            if (ci.getType() == ReportTableCellInfo.TYPE_LABEL) {
              LabelCellInfo lci = (LabelCellInfo) ci;
              if (lci.getIndent() <= maxIndent) {
                indentMatch = true;
                int baseIndent = lci.getIndent();
                // move the split back over preceding abstract rows
                for (int k = j - 1; k >= minRowCount; --k) {
                  ci = t.getRowHeaderCell(i + k).getCellInfo();
                  if (ci.getType() == ReportTableCellInfo.TYPE_LABEL) {
                    lci = (LabelCellInfo) ci;
                    if (lci.getElementDecl().isAbstract()) {
                      j = k;
                      lci.getIndent();
                    } else {
                      break;
                    }
                  } else {
                    break;
                  }
                }
                break;
              }
            }
          }
        }
        // Without a matching row, the rows are scanned back from maxRowCount, and the piece ends
        // at the first row found that is not an abstract label. If all the scanned rows are
        // abstract, the full maxRowCount is used. Either way j is at least minRowCount, so i
        // always advances.
        if (!indentMatch) {
          // check abstract present and all row header element is abstract
          boolean allAbstract = true;
          j = maxRowCount;
          for ( ; j >= minRowCount; --j) {
            if (i + j - 1 < len && i + j - 1 >= 0) {
              ReportTableCellInfo ci = t.getRowHeaderCell(i + j - 1).getCellInfo();
              if (ci.getType() != ReportTableCellInfo.TYPE_LABEL) {
                allAbstract = false;
                break;
              } else if (!((LabelCellInfo) ci).getElementDecl().isAbstract()) {
                allAbstract = false;
                break;
              }
            } 
          }
          if (allAbstract) {
            j = maxRowCount;
          }
        }
        l.add(new SubReportHeaderTable(t, i, 0, j, t.getColumnCount()));
        // Minus one because the loop's ++i adds it back.
        i = i + j - 1;
      } else {
        l.add(new SubReportHeaderTable(t, i, 0, maxRowCount, t.getColumnCount()));
        i = i + maxRowCount - 1;
      }
    }
    
    return (ReportHeaderTable[]) l.toArray(new ReportHeaderTable[l.size()]);
  }
}
