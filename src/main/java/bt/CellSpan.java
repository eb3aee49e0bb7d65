package bt;

import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Counts how many rows and columns a cell covers by looking it up in a map from cells to merged
 * regions.
 */
public class CellSpan {
   public int row = 0;
   public int col = 0;
   
   public CellSpan(Cell cell, Map mergedRegions){
       if (mergedRegions==null){
       	  this.row = 1;
       	  this.col = 1;
       } else{
       	  CellRangeAddress cra = (CellRangeAddress) mergedRegions.get(cell);
       	  if(null != cra){
       	                // A region spanning rows 2 to 4 and column 1 gives row 3 and col 1.
       	                // Without a map or a matching entry the span is 1 by 1.
       	                this.row = cra.getLastRow() - cra.getFirstRow() + 1;
       	                this.col = cra.getLastColumn() - cra.getFirstColumn() + 1;     	  
       	  }else{
       	   this.row = 1;
       	  this.col = 1;
       	  }
       }
   }
}
