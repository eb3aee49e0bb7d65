/*
 * Shared base for the combining elements of a context classification. It parses an element whose
 * children must all be contextId elements, and builds context groups by asking each child for its
 * groups and folding them pairwise through the subclass's merge. Parsing rejects an element with
 * no children, any child of another kind, and more than one child whose name is in the period name
 * set.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.group.ContextGroupList;
import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;

public abstract class AndOrCCBase extends ChildElementCC {
  
  protected List /*<ChildElementCC>*/ m_children;
  
  public AndOrCCBase (final Element self) throws MappingProcessorException {
    super (self);
  }
  
  protected void initialize (final Element self) throws MappingProcessorException {
    super.initialize (self);
    m_children = new ArrayList ();
  }
  
  protected final void processAttributes (final Element self) throws MappingProcessorException {
    checkAttributes (self, null);
  }
  
  protected final void processChildren (final Element self) throws MappingProcessorException {
    // The checks below run after super.processChildren, once m_children holds every accepted
    // child.
    super.processChildren (self);
    if (m_children.size () == 0)
      GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT (8193, new String[]{self.getNodeName (), "contextId|and"});
    // Counts only the contextId children whose name is in the period set: a second such child
    // raises the error, while any number of other contextId names pass.
    int count = 0;
    for (int i = 0, l = m_children.size (); i < l; i++) {
      final Object child = m_children.get (i);
      if (child instanceof ElementContextId) {
        final String name = ((ElementContextId) child).getName ();
        if (CONTEXT_ID_PERIOD_NAME_SET.contains (name)) {
          count++;
          if (count > 1)
            GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT (8199, new String[]{self.getNodeName (), "contextId"});
        }
      }
    }
  }
  
  protected final void processChild (final Element self) throws MappingProcessorException {
    if (ElementContextId.accept (self)) {
      final ElementContextId contxt = new ElementContextId (self);
      m_children.add (contxt);
    }
    else
      GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT (8194, new String[]{self.getNodeName ()});
  }
  
  public final ContextGroupList getContextGroups (final Instance instance) throws MappingProcessorException {
    // Index 0 exists because processChildren rejected an empty list; with children A, B, C the
    // result is merge(merge(A, B), C), converted to sets and back.
    Set[] groups = GDUtils.toSets (((ChildElementCC) m_children.get (0)).getContextGroups (instance));
    for (int i = 1, l = m_children.size (); i < l; i++) {
      final Set[] tmp = GDUtils.toSets (((ChildElementCC) m_children.get (i)).getContextGroups (instance));
      groups = merge (groups, tmp);
    }
    return GDUtils.toContextGroupList (groups);
  }
  
  protected abstract Set[] merge (final Set[] groups1, final Set[] groups2);
  
}
