/*
 * Result of template parsing: a list of table infos plus a dimensional instance, which is null
 * until set.
 */
package bt;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;

import java.util.ArrayList;
import java.util.List;

public class BusinessTemplateInfo{
   public List tblInfos = new ArrayList<>();

   public DimensionalInstance dimIns = null;
}
