/*
 * Unit-side counterpart of the context combining base. It parses an element whose children must
 * all be unitId elements, rejecting an empty child list or any other child. It builds unit groups
 * by folding each child's groups through the subclass's merge, left to right.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroupList;
import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;

public abstract class AndOrUCBase extends ChildElementUC {
  
  protected List /*<ChildElementUC>*/ m_children;
  
  public AndOrUCBase (final Element self) throws MappingProcessorException {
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
    // The emptiness check runs only after super.processChildren has filled m_children; unlike the
    // context base, there is no limit on how many children share a name.
    super.processChildren (self);
    if (m_children.size () == 0)
      GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT (8193, new String[]{self.getNodeName (), "unitId|and"});
  }
  
  protected final void processChild (final Element self) throws MappingProcessorException {
    if (ElementUnitId.accept (self)) {
      final ElementUnitId contxt = new ElementUnitId (self);
      m_children.add (contxt);
    }
    else
      GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT (8194, new String[]{self.getNodeName ()});
  }
  
  public final UnitGroupList getUnitGroups (final Instance instance) throws MappingProcessorException {
    // Reading index 0 is possible because an empty child list fails parsing; two children X and Y
    // yield merge(X, Y), converted to sets and back.
    Set[] groups = GDUtils.toSets (((ChildElementUC) m_children.get (0)).getUnitGroups (instance));
    for (int i = 1, l = m_children.size (); i < l; i++) {
      final Set[] tmp = GDUtils.toSets (((ChildElementUC) m_children.get (i)).getUnitGroups (instance));
      groups = merge (groups, tmp);
    }
    return GDUtils.toUnitGroupList (groups);
  }
  
  protected abstract Set[] merge (final Set[] groups1, final Set[] groups2);
  
}
