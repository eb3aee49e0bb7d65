/*
 * Zero-based row and column of a spreadsheet cell, taken from a POI cell or given directly. -1
 * marks an unset position.
 */
package bt;

import org.apache.poi.ss.usermodel.Cell;

public class CellPos {
   public int row = -1;
   public int col = -1;
   
   public CellPos(){
      
   }
   
   public CellPos(Cell cell){
      this.row = cell.getRowIndex();
      this.col = cell.getColumnIndex();
   }
   
   public CellPos(int r, int c){
      this.row = r;
      this.col = c;
   }
}
