/*
 * Holds a boolean filter with its name, an original string and a list of cell positions. Both
 * strings start empty, not null.
 */
package bt;

import com.belnonex.xml.xbrl.filter.model.bool.FLBooleanFilter;

import java.util.ArrayList;
import java.util.List;

public class BooleanFilterInfo {
   public String original = "";
   public String name = "";
   public List listCellPos = new ArrayList();
   public FLBooleanFilter booleanFilter = null;
}
