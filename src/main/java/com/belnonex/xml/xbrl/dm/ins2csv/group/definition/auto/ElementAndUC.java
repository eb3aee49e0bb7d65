/*
 * Unit combining element chosen for nodes named "and"; it keeps the base parsing and merges each
 * pair of children's unit groups with GDUtils.and.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.util.GDUtils;

import java.util.Set;

import org.w3c.dom.Element;

public final class ElementAndUC extends AndOrUCBase {
  
  public static boolean accept (final Element self) {
    return "and".equals (self.getNodeName ());
  }
  
  public ElementAndUC (final Element self) throws MappingProcessorException {
    super (self);
  }
  
  protected Set[] merge (final Set[] groups1, final Set[] groups2) {
    return GDUtils.and (groups1, groups2);
  }
  
}
