/*
 * Holds a cell-cover aspect value together with its element type and a dimension item. All three
 * are set once in the constructor, and the three getters only read them back.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.table.model.layout.AspectNodeChildElementType;

public class AspectNodeAspectInfo {
  
  /**
   * The field is typed as Object, so the companion cellCoverAspectType is the only shown hint for
   * how to read it.
   */
  private Object cellCoverAspect;
  private AspectNodeChildElementType cellCoverAspectType;
  private DimensionItem dimItem;
  
  
  public AspectNodeAspectInfo(Object cellCoverAspect, AspectNodeChildElementType cellCoverAspectType, DimensionItem dimItem) {
    this.cellCoverAspect = cellCoverAspect;
    this.cellCoverAspectType = cellCoverAspectType;
    this.dimItem = dimItem;
  }
  
  public Object getCreatedAspectNodeCellCoverAspect() {
    return cellCoverAspect;
  }
  
  public AspectNodeChildElementType getCreatedAspectNodeCellCoverAspectType() {
    return cellCoverAspectType;
  }
  
  public DimensionItem getDimItem() {
    return dimItem;
  }
  
}
