/*
 * Same shape as the Y-axis table: a row list plus row and column counts.
 */
package bt;

import java.util.ArrayList;
import java.util.List;

public class BTTableZ{
   public List btRows = new ArrayList<>();
    
   public int total_row_num;
   public int max_col_num;
}
