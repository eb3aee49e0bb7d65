package com.belnonex.xml.xbrl.xwexplorer.model;

import com.belnonex.xml.xbrl.diff.common.ComparisonInfo;
import com.belnonex.xml.xbrl.diff.processor.ObjectComparator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.util.EmptyIterator;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Base class for element declaration comparator.
 *
 *
 */
public class ElementDeclComparator implements ObjectComparator {
  private static final Iterator EMPTY_ITERATOR = new EmptyIterator();

  /**
   * Maps each first declaration to the set of second declarations paired with it. The linked
   * collections keep registration order for both keys and sets.
   */
  private Map m_fElemToSElemSetMap;

  /**
   * Create an instance of <code>ElementDeclCompator</code>.
   */
  public ElementDeclComparator() {
    m_fElemToSElemSetMap = new LinkedHashMap();
  }

  public Boolean isEquivalent(Object fObj, Object sObj, ComparisonInfo info) {
    // Only a registered (first, second) pair gives a decision, TRUE. Anything else returns null
    // rather than FALSE.
    Set sElemSet = (Set)m_fElemToSElemSetMap.get(fObj);
    if (sElemSet != null && sElemSet.contains(sObj)) {
      return Boolean.TRUE;
    }
    return null;
  }

  /**
   * Get the elements declarations registered by {@link #regist(ElementDecl, ElementDecl)
   * regist} method.
   *
   * @return an Iterator containing the registered elements declarations.
   */
  public Iterator getFirstElementDecls() {
    return m_fElemToSElemSetMap.keySet().iterator();
  }

  /**
   * Get the elements declarations registered by {@link #regist(ElementDecl, ElementDecl)
   * regist} method as a value of mapping to specified element declaration.
   *
   * @return an Iterator containing the registered elements declarations.
   */
  public Iterator getSecondElementDecls(ElementDecl sElem) {
    // The argument is looked up as a first-declaration key. The result is the declarations regist
    // paired with it, in registration order.
    Set sElemSet = (Set)m_fElemToSElemSetMap.get(sElem);
    return (sElemSet != null) ? sElemSet.iterator() : EMPTY_ITERATOR;
  }

  /**
   * Register the element declaration pair.
   *
   * @param fElem
   *   the first element declaration.
   * @param sElem
   *   the second element declaration.
   *
   * @return <code>true</code> if this <code>ElementDeclComparator</code> did not already contain the
   *   specified pair; <code>false</code> if this <code>ElementDeclComparator</code> already contains the
   *   specified pair.
   */
  public boolean regist(ElementDecl fElem, ElementDecl sElem) {
    Set sElemSet = (Set)m_fElemToSElemSetMap.get(fElem);
    // A key gets its set on its first registration. Registering the same pair again leaves the set
    // unchanged and returns false.
    if (sElemSet == null) {
      sElemSet = new LinkedHashSet();
      m_fElemToSElemSetMap.put(fElem, sElemSet);
    }
    return sElemSet.add(sElem);
  }

  /**
   * Clear the registered pairs.
   */
  public void clear() {
    m_fElemToSElemSetMap.clear();
  }
}
