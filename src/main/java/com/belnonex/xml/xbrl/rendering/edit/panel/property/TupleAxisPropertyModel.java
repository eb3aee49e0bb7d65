/*
 * Exposes the tuple element that a tuple axis is bound to as one property, edited as an element
 * declaration rather than as free text.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.property;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.TupleAxisImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class TupleAxisPropertyModel extends RenderingComponentPropertyModelBase {
  public TupleAxisPropertyModel() {
    addSinglePropertyModel(new TupleModel());
  }
  
  public boolean isSupportedObject(Object object) {
    return object instanceof TupleAxisImpl;
  }
  
  private static class TupleModel extends ElementDeclSinglePropertyModelBase {
    public String getName() {
      return "tuple";
    }

    /**
     * Shows the tuple as prefix:name; for example, prefix "p" and name "Items" read as "p:Items".
     * An unset tuple reads as the empty string.
     */
    public Object getValue(Object object) {
      TupleAxisImpl tupleAxis = (TupleAxisImpl)object;
      ElementDecl tuple = tupleAxis.getTuple();
      if (tuple == null) return "";
      return tuple.getPrefix() + ":" + tuple.getName();
    }
    
    public void setValue(Object object, ElementDecl value) {
      TupleAxisImpl tupleAxis = (TupleAxisImpl)object;
      tupleAxis.setTuple(value);
    }
  }
}
