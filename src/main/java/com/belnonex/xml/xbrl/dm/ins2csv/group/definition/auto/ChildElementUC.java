/*
 * Abstract type for parsed group-definition elements that turn an XBRL instance into a list of
 * unit groups; both unitId elements and unit combining elements extend it.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroupList;
import com.belnonex.xml.xbrl.dm.ins2csv.group.definition.AbstractElement;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import org.w3c.dom.Element;

public abstract class ChildElementUC extends AbstractElement {
  
  public ChildElementUC (final Element self) throws MappingProcessorException {
    super (self);
  }
  
  public abstract UnitGroupList getUnitGroups (final Instance instance) throws MappingProcessorException;
  
}
