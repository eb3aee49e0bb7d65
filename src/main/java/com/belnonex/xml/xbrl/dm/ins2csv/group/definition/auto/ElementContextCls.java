/*
 * Parses a contextCls element that must hold exactly one child, either a contextId or an and
 * element, and answers context-group requests by delegating to that child. A second child of
 * either kind, an unknown child, or no child at all is reported as a group-definition format
 * error.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroupList;
import com.belnonex.xml.xbrl.dm.ins2csv.group.definition.AbstractElement;
import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import org.w3c.dom.Element;

public final class ElementContextCls extends AbstractElement {
  
  private ChildElementCC m_child;
  
  public static boolean accept (final Element self) {
    return "contextCls".equals (self.getNodeName ());
  }
  
  public ElementContextCls (final Element self) throws MappingProcessorException {
    super (self);
  }
  
  protected void processAttributes (final Element self) throws MappingProcessorException {
    checkAttributes (self, null);
  }
  
  protected void processChildren (final Element self) throws MappingProcessorException {
    super.processChildren (self);
    // Null here means no accepted child was seen, so getContextGroups can rely on m_child being
    // set after parsing.
    if (m_child == null)
      GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT (8193, new String[]{self.getNodeName (), "contextId|and"});
  }
  
  protected void processChild (final Element self) throws MappingProcessorException {
    if (ElementContextId.accept (self)) {
      // Rejects the second of two accepted children, for example a contextId followed by an and
      // element, so the first child is never silently replaced.
      if (m_child != null)
        GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT (8194, new String[]{self.getNodeName ()});
      m_child = new ElementContextId (self);
    }
    else if (ElementAndCC.accept (self)) {
      if (m_child != null)
        GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT (8194, new String[]{self.getNodeName ()});
      m_child = new ElementAndCC (self);
    }
    else
      GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT (8194, new String[]{self.getNodeName ()});
  }
  
  public ContextGroupList getContextGroups (final Instance instance) throws MappingProcessorException {
    return m_child.getContextGroups (instance);
  }
  
}
