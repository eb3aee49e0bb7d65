/*
 * Plain holder for three collections, primaryBases, expDimMemsMap and filterAxises, all initially
 * null.
 */
package bt;

import java.util.List;
import java.util.Map;

public class BTAddInfo{
   public List primaryBases = null;
      public Map expDimMemsMap = null;
      public List filterAxises = null;
}
