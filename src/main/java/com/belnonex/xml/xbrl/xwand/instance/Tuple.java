package com.belnonex.xml.xbrl.xwand.instance;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;

/**
 * This interface represents an <code>xbrli:tuple</code> element, which provides 
 * access to various components of a tuple declared in a taxonomy schema file.
 * <p>
 * 
 *
 */
public interface Tuple extends UserElement {

  /**
   * This method tests whether xbrli:tuple can be a valid parent for the 
   * specified element declaration. This method returns true if the substitution 
   * group of the specified decl is a member of the substitution closure defined 
   * in tuple base schema.
   * 
   * @param decl  an element declaration to be checked
   * @return true when the decl can be a valid child
   */

  boolean canAddAsChild(ElementDecl decl);

  /**
   * This method tests whether all the children specified to an xbrl:tuple 
   * match the "tuple content model", i.e. every <code>minOccurs</code> element
   * appears at least once. The <code>maxOccurs</code> is not checked.
   *
   * @return true when all elements are conforming to the tuple content model.
   */

  boolean hasAllRequiredChildren();

  /**
   * This method tests whether all the children specified to an xbrli:tuple are
   * valid as defined in this DTS. It returns a list of elements which are not 
   * valid as a child of this tuple.
   *
   * @return a list of invalid elements. 
   *         If it is empty, children are all valid.
   */

  InstanceElementList validateChildren(); 

  /**
   * This method returns element declalarions which are top level elements
   * in this DTS can be its children.  If there is no ID attribute, you should 
   * access this method after "createTuple(Elementdecl elmdecl)".
   *
   * @return list of element declarations
   */

  ElementDeclList getCandChildren();

  /**
   * This method returns element declalarions which are top level elements
   * in the taxonomy set owned by the instance containing this tuple.
   *
   * @return list of element declarations
   */

  ElementDeclList getCandChildrenFromTaxonomySet();

}
