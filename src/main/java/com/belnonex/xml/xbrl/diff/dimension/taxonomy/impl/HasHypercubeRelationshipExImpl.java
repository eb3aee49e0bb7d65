/*
 * Wraps a has-hypercube relationship together with the extended link role it was found under,
 * giving the diff code a uniform view of it. The getters forward to the wrapped relationship and
 * present the primary item as the parent and the hypercube as the child, each with a fixed label.
 * Identity rests on two parts, the role and the wrapped relationship. equals compares both parts,
 * and hashCode returns a sum of the same two parts taken once in the constructor, so instances can
 * act as keys in hash-based collections.
 */
package com.belnonex.xml.xbrl.diff.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipEx;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

public class HasHypercubeRelationshipExImpl implements HasHypercubeRelationshipEx {

  private final String xLinkRole;
  private final HasHypercubeRelationship hasHypercubeRelationship;
  /**
   * Fixed at construction, so the wrapped relationship's own hashCode must not change afterwards,
   * or a hash-based collection holding this wrapper would no longer find it.
   */
  private final int cachedHashCode;

  /**
   * Constructor.
   */
  public HasHypercubeRelationshipExImpl(String xLinkRole, HasHypercubeRelationship hasHypercubeRelationship) {
      this.xLinkRole = xLinkRole;
      this.hasHypercubeRelationship = hasHypercubeRelationship;
      // Starts from the interface's class hash and adds the role and relationship hashes, skipping
      // whichever is null; with a null role the result is the class hash plus the relationship
      // hash. int addition wraps silently on overflow.
      int hash = HasHypercubeRelationshipEx.class.hashCode();
      if (getXLinkRole() != null) {
          hash += getXLinkRole().hashCode();
      }
      if (getHasHypercubeRelationship() != null) {
          hash += getHasHypercubeRelationship().hashCode();
      }
      cachedHashCode = hash;
  }

  /**
   * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipEx#getOriginalRelationship()
   */
  public Object getOriginalRelationship() {
      return hasHypercubeRelationship;
  }

  /**
   * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipEx#getParent()
   */
  public Object getParent() {
      // The constructor accepts a null relationship, but this and the other forwarding getters
      // dereference it directly and would throw NullPointerException in that case.
      return hasHypercubeRelationship.getPrimaryItem();
  }
  
  /**
   * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipEx#getChild()
   */
  public Object getChild() {
      return hasHypercubeRelationship.getHypercube();
  }

  /**
   * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipEx#getParentName()
   */
  public String getParentName() {
      // This label names what getParent returns, and getChildName's "Hypercube" names what
      // getChild returns.
      return "PrimaryItem";
  }
  /**
   * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipEx#getChildName()
   */
  public String getChildName() {
      return "Hypercube";
  }
  
  /**
   * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipEx#getHasHypercubeRelationship()
   */
  public HasHypercubeRelationship getHasHypercubeRelationship() {
      return hasHypercubeRelationship;
  }

  /**
   * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipEx#getContextElementType()
   */
  public ContextElementType getContextElementType() {
      return hasHypercubeRelationship.getContextElement();
  }

  /**
   * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipEx#getTargetRole()
   */
  public String getTargetRole() {
      return hasHypercubeRelationship.getTargetRole();
  }

  /**
   * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipEx#getType()
   */
  public HasHypercubeRelationshipType getType() {
      return hasHypercubeRelationship.getType();
  }

  /**
   * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipEx#getUserAttrList()
   */
  public UserAttrList getUserAttrList() {
      return hasHypercubeRelationship.getUserAttrList();
  }

  /**
   * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipEx#isClosed()
   */
  public boolean isClosed() {
      return hasHypercubeRelationship.isClosed();
  }

  /**
   * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipEx#getXLinkRole()
   */
  public String getXLinkRole() {
      return xLinkRole;
  }
  
  public String getArcrole(){
    return hasHypercubeRelationship.getArcrole();
  }

  /**
   * @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals(Object obj) {
      // Any HasHypercubeRelationshipEx implementation qualifies, not just this class; roles are
      // compared through DiffUtils.equals and the relationships through their own equals.
      if (obj instanceof HasHypercubeRelationshipEx) {
          HasHypercubeRelationshipEx other = (HasHypercubeRelationshipEx) obj;
          return DiffUtils.equals(other.getXLinkRole(), this.xLinkRole) 
              && other.getHasHypercubeRelationship().equals(this.hasHypercubeRelationship);
      }
      else {
          // A non-HasHypercubeRelationshipEx argument falls back to Object.equals, which is
          // reference identity here because the class extends Object directly.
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
