/*
 * Keeps a segment's XML content as a DOM fragment and follows the same pattern as the scenario
 * holder, with segment validation. The setter checks namespaces, content and segment rules before
 * it stores the fragment and clears the cached structural hash. getSHashCode derives that hash
 * lazily from the signature, and s_equals may use it to reject unequal segments before the full
 * DOM comparison. The fragment is transient and crosses Java serialization as bytes in buf.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.SHashCodeHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.SubSignatureHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.SubSignatureHolderFormula;
import com.belnonex.xml.xbrl.xwand.helper.ExiElementMap;
import com.belnonex.xml.xbrl.xwand.helper.NodeTypeResolverImpl;
import com.belnonex.xml.xbrl.xwand.helper.ValidationUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLComparable;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

import org.w3c.dom.DocumentFragment;

public final class SegmentImpl extends SSBase implements
Segment,
XBRLComparable,
SubSignatureHolder,
SubSignatureHolderFormula,
SHashCodeHolder {

  private static final long serialVersionUID = -9051972985494314121L;
  /**
   * Not serialized as DOM; writeObject and readObject convert it to and from buf.
   */
  private transient DocumentFragment segmentElems;
  private byte[] buf;
  /**
   * Zero means nothing is cached; attrChanged clears it on every content change.
   */
  private transient int m_hash = 0;

  public SegmentImpl(final Instance instance) {
    super(instance);
  }


  public DocumentFragment getSegmentElements() {
    return (this.segmentElems);
  }

  public void setSegmentElements(final DocumentFragment node) {

    // Passing null bypasses validation entirely and leaves the segment empty.
    if (node != null) {
      checkNamespace(node);
      checkChildren(node);
    }

    this.segmentElems = node;
    // Must follow the assignment so the next getSHashCode sees the new fragment.
    attrChanged();
  }

  protected void checkChildren(final DocumentFragment frag) {
    super.checkChildren(frag);

    final TaxonomySetImpl taxonomy;

    // Validation needs a concrete TaxonomySetImpl that is not marked modified, plus a validator;
    // if either is missing, only the base content rules are enforced.
    if (instance.getTaxonomySet() instanceof TaxonomySetImpl) {
      taxonomy = (TaxonomySetImpl) instance.getTaxonomySet();
    } else {
      taxonomy = null;
    }

    final XBRLValidator validator = getValidator();

    if (validator != null && taxonomy != null && !taxonomy.isModified()) {
      ValidationUtils.validateSegment(instance, frag, validator);
    }
  }

  public boolean s_equals(final Segment segment) {

    if (segment == null) {
      return false;
    }
    if (segment == this) {
      return (true);
    }

    // Assumes the other Segment is a SegmentImpl, because its instance field and lookups are read
    // directly.
    final SegmentImpl segmentImpl = (SegmentImpl) segment;
    // Used only when the data properties enable fast comparison; a hash mismatch means the
    // segments differ, and a match proves nothing by itself.
    if (getDataProperties().isFastSEqualEnabled()) {
      if (!Utils.sh_equals(this, segmentImpl)) {
        return false;
      }
    }

    final boolean ret;
    // Fragments from different instances are compared with each instance's own EXI element map and
    // validator.
    if (segmentImpl.instance != instance) {
      final Instance instance2 = segmentImpl.instance;
      final ExiElementMap exiElementMap = segmentImpl.getExiElementMap();
      final XBRLValidator validator = segmentImpl.getValidator();
      ret = XBRLUtils.s_equals(instance, instance2,
          getSegmentElements(),
          segment.getSegmentElements(),
          getExiElementMap(),
          getValidator(),
          exiElementMap, validator);
    } else {
      // Within one instance a single map and validator serve both fragments.
      ret = XBRLUtils.s_equals(instance,
          getSegmentElements(),
          segment.getSegmentElements(),
          getExiElementMap(),
          getValidator());
    }

    return (ret);
  }

  public boolean s_equals(final XBRLComparable comparable, final Map options) {
    if (comparable == null || !(comparable instanceof Segment)) {
      return false;
    }
    return s_equals((Segment) comparable);
  }

  protected final synchronized void attrChanged() {
    m_hash = 0;
  }

  public final synchronized int getSHashCode() {
    if (m_hash == 0) {
      // The hash mixes the Segment class hash with the signature hash and is made nonzero by
      // getNonZeroSHashCode so it can be cached.
      final int hash = 31 * Segment.class.hashCode()
          + getSignature().hashCode();
      m_hash = Utils.getNonZeroSHashCode(hash);
    }
    return m_hash;
  }

  protected DocumentFragment getDocumentFragment() {
    return this.getSegmentElements();
  }

  protected String getLocalName() {
    return ("segment");
  }

  /**
   * Converts the fragment into buf just for the default write and then discards it. Synchronized
   * like the hash methods.
   */
  private synchronized void writeObject(final ObjectOutputStream out) throws IOException {

    if (segmentElems != null) {
      final XBRLValidator validator = getValidator();
      final NodeTypeResolverImpl resolver = (validator != null) ?
                                            new NodeTypeResolverImpl(validator) : null;
      buf = XMLUtils.convertDocumentFragmentToByteArray(this.segmentElems, resolver);
    }

    out.defaultWriteObject();
    buf = null;
  }

  private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    if (buf != null) {
      // Restores the nodes into the empty document of the deserialized instance, so that instance
      // must be an InstanceImpl.
      segmentElems = XMLUtils.convertByteArrayToDocumentFragment(((InstanceImpl) instance).getEmptyDocument(), buf);
    }
    buf = null;
  }
}
