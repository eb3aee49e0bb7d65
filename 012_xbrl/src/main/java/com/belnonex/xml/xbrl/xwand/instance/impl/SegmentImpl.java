/*
 * Represents a context segment whose content is a DOM fragment, and checks that content whenever a
 * non-null fragment is set. Equality goes through s_equals. It can first rule out a match by
 * structural hash, then hands both fragments, with each side's element map and validator, to
 * XBRLUtils. The structural hash is cached in m_hash, and attrChanged clears it, so each change to
 * the fragment must go through attrChanged. For Java serialization, writeObject flattens the
 * fragment into buf, and readObject rebuilds it inside the owning instance's empty document.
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
import com.belnonex.xml.xbrl.xwand.instance.ComparisonOption;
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

public final class SegmentImpl
  extends SSBase
  implements Segment, XBRLComparable,
             SubSignatureHolder, SubSignatureHolderFormula,
             ESignatureHolderDimContainer,
             SHashCodeHolder,
             EHashCodeHolderDimContainer {
  
  private static final long serialVersionUID = -9051972985494314121L;

  /**
   * Null means the segment has no content. The field is left out of default serialization and
   * carried through buf instead.
   */
  private transient DocumentFragment segmentElems; // could be null

  //not used for normal operation. used for serialization
  private byte[] buf;
  
  /**
   * Cached structural hash, where 0 means not yet computed. Because it is transient, it is 0 again
   * after deserialization, so the first getSHashCode call recomputes it.
   */
  private transient int m_hash = 0;

  public SegmentImpl(Instance inst) {
    super(inst);
  }

  /**
   * @see com.belnonex.xml.xbrl.xwand.instance.Segment#getSegmentElements()
   */
  public DocumentFragment getSegmentElements() {
    return segmentElems;
  }

  /**
   * @see com.belnonex.xml.xbrl.xwand.instance.Segment#setSegmentElements(org.w3c.dom.DocumentFragment)
   */
  public void setSegmentElements(DocumentFragment elem) {
    // A null fragment skips both checks. If either check throws, the assignment below is never
    // reached, so the previous fragment and cached hash stay in place.
    if (elem != null) {
      checkNamespace(elem);
      checkChildren(elem);
    }
    segmentElems = elem;
    // Clears m_hash so the next getSHashCode call reflects the new content.
    attrChanged();
  }

  /**
   * @see com.belnonex.xml.xbrl.xwand.instance.impl.SSBase#checkChildren(DocumentFragment)
   */
  protected void checkChildren(DocumentFragment e) {
    super.checkChildren(e);
    // A taxonomy set that is not a TaxonomySetImpl counts as absent, which turns off the schema
    // validation below.
    TaxonomySetImpl taxoSet =
      (instance.getTaxonomySet() instanceof TaxonomySetImpl)?
      (TaxonomySetImpl) instance.getTaxonomySet() : null;
    
    XBRLValidator validator= getValidator();
    if (validator != null && taxoSet != null && !taxoSet.isModified()) {
      // validate only against an unmodified taxonomy set
      ValidationUtils.validateSegment(instance, e, validator);
    }
  }

  /**
   * @see com.belnonex.xml.xbrl.xwand.instance.Segment#s_equals(com.belnonex.xml.xbrl.xwand.instance.Segment)
   */
  public boolean s_equals(Segment seg) {
    // docElems can both be null
    if (seg == null) {
      return false;
    } else if (seg == this) {
      return true;
    } else {
      // Any other Segment implementation fails here with ClassCastException, because the instance
      // field and element map of the other side are read directly.
      SegmentImpl segImpl = (SegmentImpl) seg;
      
      if (getDataProperties().isFastSEqualEnabled()) {
        // 1) check hashCode. (Return false if hashcode isn't equal)
        // If hashcode is same, fall through.
        
        if ( !Utils.sh_equals(this, segImpl)) { return false; }
      }
      
      // Segments from different instances are compared using each side's own element map and
      // validator. Within one instance, this segment's map and validator serve both fragments.
      if (segImpl.instance != this.instance) {
        return XBRLUtils.s_equals(this.instance, 
                                  segImpl.instance,
                                  this.getSegmentElements(), 
                                  seg.getSegmentElements(),
                                  this.getExiElementMap(),
                                  this.getValidator(),
                                  segImpl.getExiElementMap(),
                                  segImpl.getValidator()
                                  );
      } else {
        return XBRLUtils.s_equals(this.instance, 
                                  this.getSegmentElements(), 
                                  seg.getSegmentElements(),
                                  this.getExiElementMap(),
                                  this.getValidator());
      }
    }
  }

  /**
   * @see com.belnonex.xml.xbrl.xwand.helper.XBRLComparable#s_equals
   * (com.belnonex.xml.xbrl.xwand.helper.XBRLComparable, java.util.Map)
   */
  public boolean s_equals(XBRLComparable o, Map replacements) {
    if (o == null || !(o instanceof Segment) ) {
      return false;
    } else {
      return s_equals((Segment) o);
    }
  }
  
  public boolean dim_equals(Segment seg, ComparisonOption opt) {
    return dim_equals(((SSBase) seg), opt);
  }

  public boolean non_dim_equals(Segment seg, ComparisonOption opt) {
    return non_dim_equals(((SSBase) seg), opt);
  }

  /**
   * @see com.belnonex.xml.xbrl.xwand.instance.impl.SSBase#attrChanged()
   */
  protected final synchronized void attrChanged() {
    super.attrChanged();
    m_hash = 0;
  }

  /**
   * Computes the structural hash code from the <code>Segment</code> class
   * and the signature. The value is cached until the attributes change.
   * 
   * @return hashCode
   */
  public final synchronized int getSHashCode() {
    if (m_hash == 0) {
      // The hash is the Segment class's hash times 31 plus the signature's hash. For example, a
      // class hash of 7 and a signature hash of 5 give 7*31+5 = 222, which then passes through
      // Utils.getNonZeroSHashCode. The class object is loaded once and kept in segmentClass.
      int h = segmentClass == null ?
        (segmentClass = classForName("com.belnonex.xml.xbrl.xwand.instance.Segment")).hashCode()
        : segmentClass.hashCode();
        h = h * 31;
        h += getSignature().hashCode();
        m_hash = Utils.getNonZeroSHashCode(h);
    }
    return m_hash;
  }
  
  protected DocumentFragment getDocumentFragment() {
    return getSegmentElements();
  }
  
  protected String getLocalName() {
    return "segment";
  }

  private synchronized void writeObject(ObjectOutputStream out)
       throws IOException {
    // Only a non-null fragment is flattened. When a validator is present it is wrapped in a
    // NodeTypeResolverImpl for the conversion; otherwise null is passed.
    if (segmentElems != null) {
      XBRLValidator validator = getValidator();
      NodeTypeResolverImpl ntr =
        (validator != null)?
        new NodeTypeResolverImpl(validator) : null;
      
      buf = XMLUtils.convertDocumentFragmentToByteArray(segmentElems, ntr);
    }
    out.defaultWriteObject();
    // buf holds the bytes only for the duration of this call, so the live object keeps no byte
    // copy after it is written.
    buf = null;
  }

  private void readObject(ObjectInputStream in)
      throws IOException, ClassNotFoundException {
    // Default reading must come first, since it restores both buf and the instance field used
    // below.
    in.defaultReadObject();
    if (buf != null) {
      // Rebuilds the fragment inside the owning instance's empty document. This cast requires the
      // instance to be an InstanceImpl.
      segmentElems =
        XMLUtils.convertByteArrayToDocumentFragment(
            ((InstanceImpl) instance).getEmptyDocument(), buf);
    }
    buf = null;
  }

  // cached Segment class, loaded on first use
  static Class segmentClass;

  static Class classForName(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      // Turns the checked ClassNotFoundException into an error, so getSHashCode needs no throws
      // clause.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
