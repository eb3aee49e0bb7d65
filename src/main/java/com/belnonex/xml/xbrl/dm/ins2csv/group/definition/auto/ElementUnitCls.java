/*
 * Parses a unitCls element that must hold exactly one child, either a unitId or an and element,
 * and answers unit-group requests by delegating to that child. A second child of either kind, an
 * unknown child, or no child at all is reported as a group-definition format error.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroupList;
import com.belnonex.xml.xbrl.dm.ins2csv.group.definition.AbstractElement;
import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import org.w3c.dom.Element;

public final class ElementUnitCls extends AbstractElement {
  
  private ChildElementUC m_child;
  
  public static boolean accept (final Element self) {
    return "unitCls".equals (self.getNodeName ());
  }
  
  public ElementUnitCls (final Element self) throws MappingProcessorException {
    super (self);
  }
  
  protected void processAttributes (final Element self) throws MappingProcessorException {
    checkAttributes (self, null);
  }
  
  protected void processChildren (final Element self) throws MappingProcessorException {
    super.processChildren (self);
    // Null here means no accepted child was seen, so getUnitGroups can rely on m_child being set
    // after parsing.
    if (m_child == null)
      GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT (8193, new String[]{self.getNodeName (), "unitId|and"});
  }
  
  protected void processChild (final Element self) throws MappingProcessorException {
    if (ElementUnitId.accept (self)) {
      // Rejects the second of two accepted children, for example a unitId followed by an and
      // element, so the first child is never silently replaced.
      if (m_child != null)
        GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT (8194, new String[]{self.getNodeName ()});
      m_child = new ElementUnitId (self);
    }
    else if (ElementAndUC.accept (self)) {
      if (m_child != null)
        GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT (8194, new String[]{self.getNodeName ()});
      m_child = new ElementAndUC (self);
    }
    else
      GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT (8194, new String[]{self.getNodeName ()});
  }
  
  public UnitGroupList getUnitGroups (final Instance instance) throws MappingProcessorException {
    return m_child.getUnitGroups (instance);
  }
  
}
