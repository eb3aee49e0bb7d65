/*
 * Abstract type for parsed group-definition elements that turn an XBRL instance into a list of
 * context groups; both combining elements and contextId elements extend it.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroupList;
import com.belnonex.xml.xbrl.dm.ins2csv.group.definition.AbstractElement;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import org.w3c.dom.Element;

public abstract class ChildElementCC extends AbstractElement {
  
  public ChildElementCC (final Element self) throws MappingProcessorException {
    super (self);
  }
  
  public abstract ContextGroupList getContextGroups (final Instance instance) throws MappingProcessorException;
  
}
