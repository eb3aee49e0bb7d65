/*
 * Holds the column list of an X-axis table along with its column and row counts and a cell-value
 * flag.
 */
package bt;

import java.util.ArrayList;
import java.util.List;

public class BTTableX{
   public List btCols = new ArrayList<>();
   
   public int total_col_num;
   public int max_row_num;

   public boolean isCellValueSpecified;
   
    public BTTableX(){
     
    }
}
