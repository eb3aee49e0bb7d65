/*
 * Holds one particle of a content model: an occurrence range and a term, which is a model group, a
 * wildcard or an element declaration. The XSCParticle(XSCParticle) constructor copies a particle
 * and records the copy as a child of the source, so a later setTerm on the source also reaches
 * every copy through propagateTerm. getEffectiveOccurs folds the ranges of nested model groups
 * into one range, and isEmptiable uses that range. resolve freezes or resolves the term only once
 * per particle.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import java.util.ArrayList;
import java.util.Vector;

/**
 * A Particle indicate the appearance of element information items.
 * It is made up of three properties, minOccurs, maxOccurs and Term.
 */
public class XSCParticle extends XSCAbstractSchemaComponent
{
  /**
   * Marks an unlimited maxOccurs; the sums and products below check for it before adding or
   * multiplying.
   */
  public static final int UNBOUNDED = -1;

  private XSCSchema schema;
  private XMLSchemaComponent owner;
  /**
   * Set by the first call to either setMinOccurs or setMaxOccurs, which stores its value
   * unchecked; later calls are checked against the other bound. For example, setMinOccurs(5) as
   * the first call leaves maxOccurs at 1 without an error.
   */
  private boolean occurrenceSet = false;
  private boolean resolved = false;
  private boolean marked = false;
  private int minOccurs = 1;
  private int maxOccurs = 1;
  private XMLSchemaComponent term = null;
  private boolean checked = false;

  /**
   * Copies made with the XSCParticle(XSCParticle) constructor, which propagateTerm walks to keep
   * their terms in step with this particle.
   */
  private final ArrayList children;

  XSCParticle(NamespaceNameList namespaceNameList)
  {
    this(null, null, namespaceNameList);
  }

  XSCParticle(XSCSchema owner, XMLSchemaComponent parent,
    NamespaceNameList namespaceNameList)
  {
    super(namespaceNameList);

    this.schema = owner;
    this.owner = parent;
    this.children = new ArrayList();
  }

  /**
   * Copies every field except children and checked, then registers the copy with the source so
   * that later term changes reach it.
   */
  XSCParticle(XSCParticle parent)
  {
    this(null, null, parent.namespaceNameList);
    copyFrom(parent);
    parent.children.add(this);
  }

  final void setMinOccurs(int minOccurs) throws XMLSchemaException
  {
    if (occurrenceSet) {
      // An UNBOUNDED maximum accepts any minimum; otherwise the new minimum must not exceed the
      // stored maximum.
      if (this.maxOccurs != UNBOUNDED && minOccurs > this.maxOccurs) {
        throw new XMLSchemaException((short) 6083);
      }
      this.minOccurs = minOccurs;
    }
    else {
      this.minOccurs = minOccurs;
      occurrenceSet = true;
    }
  }

  public final int getMinOccurs()
  {
    return minOccurs;
  }

  final void setMaxOccurs(int maxOccurs) throws XMLSchemaException
  {
    if (occurrenceSet) {
      if (maxOccurs != UNBOUNDED && minOccurs > maxOccurs) {
        throw new XMLSchemaException((short) 6062);
      }
      this.maxOccurs = maxOccurs;
    }
    else {
      this.maxOccurs = maxOccurs;
      occurrenceSet = true;
    }
  }

  public final int getMaxOccurs()
  {
    return maxOccurs;
  }

  final void setTerm(XSCModelGroup group)
  {
    propagateTerm(this, group);
  }

  final void setTerm(XSCWildcard wildcard)
  {
    propagateTerm(this, wildcard);
  }

  final void setTerm(XSCElementDeclaration elem)
  {
    propagateTerm(this, elem);
  }

  /**
   * Recursive and depth first, so copies of copies receive the same term.
   */
  private static final void propagateTerm(XSCParticle particle,
    XMLSchemaComponent term)
  {
    particle.term = term;
    int size = particle.children.size();
    for (int i = 0; i < size; i++) {
      propagateTerm((XSCParticle) particle.children.get(i), term);
    }
  }

  public final XMLSchemaComponent getTerm()
  {
    return term;
  }

  final XSCSchema getSchema()
  {
    return schema;
  }

  final void setOwner(XMLSchemaComponent owner)
  {
    this.owner = owner;
  }

  final XMLSchemaComponent getOwner()
  {
    return owner;
  }

  final void setMarked(boolean marked)
  {
    this.marked = marked;
  }

  final boolean isMarked()
  {
    return marked;
  }

  /**
   * An element or wildcard term with minOccurs of at least 1 is never emptiable. A model group is
   * emptiable when its effective minimum works out to 0.
   */
  final boolean isEmptiable()
  {
    if (minOccurs == 0) {
      return true;
    }
    else if (term == null) {
      // not yet set (dangling particle). Treat it as emptiable
      return true;
    }
    else if (term != null) {
      if (term instanceof XSCModelGroup) {
        int[] orr = getEffectiveOccurs(this);
        if (orr[0] == 0) {
          return true;
        }
      }
    }
    return false;
  }

  /** 
   * Returns an array as follows;
   * <ul>
   *   <li>[0]: the effective minOccurs value
   *   <li>[1]: the effective maxOccurs value
   * </ul> 
   */
  static final int[] getEffectiveOccurs(XSCParticle particle)
  {
    final int[] orr = { 0, 0 };
    XSCParticle[] parts;

    // Covers element and wildcard terms and also a null term, since instanceof is false for null:
    // the particle's own range is returned.
    if (!(particle.getTerm() instanceof XSCModelGroup)) {
      orr[0] = particle.getMinOccurs();
      orr[1] = particle.getMaxOccurs();
      return orr;
    }
    XSCModelGroup group = (XSCModelGroup) particle.getTerm();
    if (group == null)
      return orr;

    // The group's particle vector is preferred. The particles array is used only when the vector
    // is empty, and {0, 0} is returned when both are empty.
    Vector v = group.getParticleVector();
    parts = group.getParticles();
    if (v.isEmpty()) {
      if (parts == null)
        return orr;
    }
    else {
      parts = new XSCParticle[v.size()];
      v.copyInto(parts);
    }

    orr[0] = particle.getMinOccurs();
    orr[1] = particle.getMaxOccurs();

    // For a non-choice group, the child ranges are summed, then scaled by this particle's range.
    // For example, children (1,1) and (0,2) sum to (1,3); under a particle of (2,3) this gives
    // (2,9).
    if (group.getCompositor() != XSCModelGroup.CHOICE) {
      int minOccurs = 0, maxOccurs = 0;
      int maxOcc;
      for (int i = 0; i < parts.length; i++) {
        if (parts[i].getTerm() instanceof XSCModelGroup) {
          int array[] = getEffectiveOccurs(parts[i]);
          minOccurs += array[0];
          if (array[1] == UNBOUNDED)
            maxOccurs = UNBOUNDED;
          else if (maxOccurs == UNBOUNDED)
            maxOccurs = UNBOUNDED;
          else
            maxOccurs = maxOccurs + array[1];
        }
        else {
          minOccurs += parts[i].getMinOccurs();
          maxOcc = parts[i].getMaxOccurs();
          if (maxOcc == UNBOUNDED)
            maxOccurs = UNBOUNDED;
          else if (maxOccurs == UNBOUNDED)
            maxOccurs = UNBOUNDED;
          else
            maxOccurs = maxOccurs + maxOcc;
        }
      }
      // The minimum is multiplied without an UNBOUNDED check, because minOccurs is not set to
      // UNBOUNDED here.
      minOccurs = minOccurs * orr[0];
      maxOccurs = maxOccurs == UNBOUNDED ? UNBOUNDED :
        (orr[1] == UNBOUNDED) ? UNBOUNDED :
        maxOccurs * orr[1];

      orr[0] = minOccurs;
      orr[1] = maxOccurs;
      return orr;
    }
    else { // Choice
      // Starts at Integer.MAX_VALUE so the first alternative sets the minimum.
      int minOccurs = Integer.MAX_VALUE, maxOccurs = 0;

      for (int i = 0; i < parts.length; i++) {
        int array[] = new int[2];
        if (parts[i].getTerm() instanceof XSCModelGroup) {
          array = getEffectiveOccurs(parts[i]);
        }
        else {
          array[0] = parts[i].getMinOccurs();
          array[1] = parts[i].getMaxOccurs();
        }

        // A choice takes the smallest alternative minimum and the largest alternative maximum. For
        // example, alternatives (1,1) and (0,3) under a particle of (2,2) give (0,6).
        if (array[0] < minOccurs)
          minOccurs = array[0];

        if (array[1] == UNBOUNDED) {
          maxOccurs = array[1];
        }
        else if (maxOccurs == UNBOUNDED) {
          // already unbounded, keep it
        }
        else if (array[1] > maxOccurs) {
          maxOccurs = array[1];
        }
      }

      minOccurs = minOccurs * orr[0];
      maxOccurs = maxOccurs == UNBOUNDED ? UNBOUNDED :
        (orr[1] == UNBOUNDED) ? UNBOUNDED :
        maxOccurs * orr[1];

      orr[0] = minOccurs;
      orr[1] = maxOccurs;
      return orr;
    }
  }

  final boolean isResolved()
  {
    return resolved;
  }

  final void resolve()
  {
    if (resolved) {
      return;
    }
    // The flag is set before the term is handled, so a re-entrant call reaching this particle
    // through its term returns at once.
    resolved = true;

    if (term instanceof XSCModelGroup) {
      ((XSCModelGroup) term).freeze();
    }
    else if (term instanceof XSCElementDeclaration) {
      ((XSCElementDeclaration) term).resolve();
    }
  }

  /**
   * Does not copy children or checked, so a copy starts with no copies of its own and is
   * unchecked.
   */
  final void copyFrom(XSCParticle other)
  {
    schema = other.schema;
    owner = other.owner;
    occurrenceSet = other.occurrenceSet;
    resolved = other.resolved;
    marked = other.marked;
    minOccurs = other.minOccurs;
    maxOccurs = other.maxOccurs;
    term = other.term;
  }

  final boolean isChecked()
  {
    return checked;
  }
  
  final void setChecked(boolean checked)
  {
    this.checked = checked;
  }
}
