/*
 * Holds the rows of a Y-axis table with its row count and maximum column count.
 */
package bt;

import java.util.ArrayList;
import java.util.List;

public class BTTableY{
   public List btRows = new ArrayList<>();
   public int total_row_num;
   public int max_col_num;
}
