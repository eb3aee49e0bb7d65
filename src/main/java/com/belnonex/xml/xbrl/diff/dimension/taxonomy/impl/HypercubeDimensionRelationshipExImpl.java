/*
 * Wraps a hypercube-dimension relationship together with the extended link role it was found
 * under, for use by the diff code. Most getters forward to the wrapped relationship and present
 * the hypercube as the parent and the dimension item as the child, each with a fixed label. The
 * type and the domain declaration are taken from the dimension item. equals and hashCode both rest
 * on the role plus the wrapped relationship, and the hash is summed once in the constructor.
 */
package com.belnonex.xml.xbrl.diff.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipEx;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class HypercubeDimensionRelationshipExImpl implements HypercubeDimensionRelationshipEx {

  private final String xLinkRole;
  private final HypercubeDimensionRelationship hypercubeDimensionRelationship;
  /**
   * Fixed at construction, so the wrapped relationship's own hashCode must stay stable for this
   * wrapper to be found again in a hash-based collection.
   */
  private final int cachedHashCode;

  /**
   * Constructor.
   */
  public HypercubeDimensionRelationshipExImpl(String xLinkRole, HypercubeDimensionRelationship hypercubeDimensionRelationship) {
      this.xLinkRole = xLinkRole;
      this.hypercubeDimensionRelationship = hypercubeDimensionRelationship;
      // Sums the interface's class hash with the role and relationship hashes, leaving out any
      // that is null; with both null the hash is the class hash alone. The int sum wraps silently
      // on overflow.
      int hash = HypercubeDimensionRelationshipEx.class.hashCode();
      if (getXLinkRole() != null) {
          hash += getXLinkRole().hashCode();
      }
      if (getHypercubeDimensionRelationship() != null) {
          hash += getHypercubeDimensionRelationship().hashCode();
      }
      cachedHashCode = hash;
  }

  /**
   * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipEx#getOriginalRelationship()
   */
  public Object getOriginalRelationship() {
      return hypercubeDimensionRelationship;
  }

  /**
   * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipEx#getParent()
   */
  public Object getParent(){
    return hypercubeDimensionRelationship.getHypercube();
  }
  
  /**
   * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipEx#getChild()
   */
  public Object getChild(){
    return hypercubeDimensionRelationship.getDimensionItem();
  }
  
  /**
   * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipEx#getParentName()
   */
  public String getParentName(){
    // This label names what getParent returns, and "DimensionItem" in getChildName names what
    // getChild returns.
    return "Hypercube";
  }
  
  /**
   * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipEx#getChildName()
   */
  public String getChildName(){
    return "DimensionItem";
  }
  
  /**
   * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipEx#getHypercubeDimensionRelationship()
   */
  public HypercubeDimensionRelationship getHypercubeDimensionRelationship() {
      return hypercubeDimensionRelationship;
  }

  /**
   * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipEx#getDomainElementDecl()
   */
  public ElementDecl getDomainElementDecl() {
      DimensionItem dimension = hypercubeDimensionRelationship.getDimensionItem();
      // A null dimension item also fails the instanceof test, so this method returns null rather
      // than throwing. The diff class then sends any null result to its general equivalence test
      // instead of the content-type comparison.
      if (dimension instanceof TypedDimensionItem) {
          return ((TypedDimensionItem) dimension).getDomainElementDecl();
      }
      else {
          // Only typed dimension items carry a domain element declaration.
          return null;
      }
  }

  /**
   * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipEx#getTargetRole()
   */
  public String getTargetRole() {
      return hypercubeDimensionRelationship.getTargetRole();
  }

  /**
   * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipEx#getType()
   */
  public DimensionItemType getType() {
      // Unlike getDomainElementDecl, this dereferences the dimension item without any test, so a
      // relationship with no dimension item throws NullPointerException here.
      return hypercubeDimensionRelationship.getDimensionItem().getType();
  }

  /**
   * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipEx#getUserAttrList()
   */
  public UserAttrList getUserAttrList() {
      return hypercubeDimensionRelationship.getUserAttrList();
  }
  
  /**
   * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipEx#getXLinkRole()
   */
  public String getXLinkRole() {
      return xLinkRole;
  }
  
  public String getArcrole(){
    return hypercubeDimensionRelationship.getArcrole();
  }
  
  /**
   * @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals(Object obj) {
      // Any HypercubeDimensionRelationshipEx implementation qualifies, not just this class; the
      // roles go through DiffUtils.equals and the relationships through their own equals.
      if (obj instanceof HypercubeDimensionRelationshipEx) {
          HypercubeDimensionRelationshipEx other = (HypercubeDimensionRelationshipEx) obj;
          return DiffUtils.equals(other.getXLinkRole(), this.xLinkRole) 
              && other.getHypercubeDimensionRelationship().equals(this.hypercubeDimensionRelationship);
      }
      else {
          // Any other argument falls back to Object.equals, which is reference identity because
          // the class extends Object directly.
          return super.equals(obj);
      }
  }

  /**
   * @see java.lang.Object#hashCode()
   */
  public int hashCode() {
      return cachedHashCode;
  }
}
