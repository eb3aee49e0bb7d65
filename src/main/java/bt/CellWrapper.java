/*
 * Captures a POI cell with its text value, position and merged span, all computed once at
 * construction. It adds span tests and a lookup of the last cell of a merged region.
 */
package bt;

import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;

public class CellWrapper {
   Cell cell = null;
   String value = null;
   CellPos pos = null;
   CellSpan span = null;
   
   public CellWrapper(Cell cell1){
       // With no merged-region map the span is 1 by 1, so isRowSpan and isColSpan return false.
       this(cell1, null);
   }
  
   public CellWrapper(Cell cell1, Map mergedRegions){
      this.cell = cell1;
      // The value is read once here, so later changes to the cell are not seen through getValue.
      this.value = Utility.getCellValueAsString(cell1);
      this.pos = new CellPos(cell1);
      this.span = new CellSpan(cell1, mergedRegions);
   }
   
   public boolean isAvailable(){
   	  if(this.cell==null){
   	  	  return false;
   	  }else{
         return true;
      }
   }
   
   public CellPos getPos(){
      return this.pos;
   }
   
   public String getValue(){
      return this.value;
   }
   
   public CellSpan getSpan(){
      return this.span;
   }
   
   public Cell getCell(){
      return this.cell;
   }
   
   public boolean isRowSpan(){
       if(this.span==null){
       	  return false;
       }else{
          if(this.span.row>1){
             return true;
          }else{
          	 return false;
          }
      }
   }
   
   public boolean isColSpan(){
      if(this.span==null){
      	  return false;
      }else{
         if(this.span.col>1){
            return true;
         }else{
         	 return false;
         }
     }
   }
   
   // returns the last cell of a merged region, along rows if rowSpan is set, else along columns
   public Cell getLastCell(boolean rowSpan){
       Cell last = this.cell;
       // With rowSpan false, a cell at row 5, column 2 spanning 3 columns yields the cell at row
       // 5, column 4. With no span in the chosen direction the cell itself is returned.
       if(rowSpan!=true){
            if(this.isColSpan()){
                  last = Utility.getCell(this.cell.getSheet(),
                           this.pos.row,
                           this.pos.col + this.span.col - 1);
            }
       }else{
       	if(this.isRowSpan()){
            	 last = Utility.getCell(this.cell.getSheet(),
                      this.pos.row + this.span.row - 1,
                      this.pos.col);
        }                   
      }
      return last;
   }
}
