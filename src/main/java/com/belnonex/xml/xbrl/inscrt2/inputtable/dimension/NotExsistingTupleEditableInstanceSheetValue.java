/*
 * Extends the editable empty sheet value with a NonExistingTupleInfo. A value tied to tuples
 * absent from the instance thereby also carries their existing parent and the missing tuples.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.dimension;

import com.belnonex.xml.xbrl.inscrt2.inputtable.EditableEmptyInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class NotExsistingTupleEditableInstanceSheetValue
  extends EditableEmptyInstanceSheetValue {
    
  private NonExistingTupleInfo nonExistingTupleInfo;

  public NotExsistingTupleEditableInstanceSheetValue(
      Instance instance, InstanceElement elem, ElementDecl decl,
      NamedFilter namedFilter, Object condition,
      NonExistingTupleInfo nonExistingTupleInfo, String valueStr) {
    // Every other argument goes to the superclass unchanged. The tuple info is only stored here
    // and read back through its getter.
    super(instance, elem, decl, namedFilter, condition, valueStr);
    
    this.nonExistingTupleInfo = nonExistingTupleInfo;
  }
  
  public NonExistingTupleInfo getNonExistingTupleInfo() {
    return nonExistingTupleInfo;
  }
}
