/*
 * Holds an XML fragment for either a taxonomy set or an instance, in one of two forms: a live
 * DocumentFragment or its string, converting lazily between them. Each setter clears the other
 * form, and each getter rebuilds its own form from the other on first use and then caches it. All
 * accessors lock the holder, and each conversion also locks the DOM document it touches. For Java
 * serialization the fragment is turned into bytes in m_buf around defaultWriteObject and rebuilt
 * from m_buf after defaultReadObject, and m_buf is cleared afterwards in both cases.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.helper.NodeTypeResolverImpl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Text;

public final class DocumentFragmentHolderImpl
    implements DocumentFragmentHolder, Serializable{

  private static final long serialVersionUID = 7891406231859268547L;

  /** Owning taxonomy set, or null */
  private final TaxonomySetImpl m_taxonomySet;

  /** Owning instance, or null */
  private final InstanceImpl m_instance;

  /** Held elements; not serialized directly */
  private transient DocumentFragment elements;

  /** Serialized form of elements, only set while writing or reading */
  private byte[] m_buf;

  /**
   * String form of the elements
   */
  private String m_value;

  /**
   * The instance owner stays null, so getElements takes its empty document from the taxonomy set.
   */
  public DocumentFragmentHolderImpl(TaxonomySetImpl taxonomySet){
    m_taxonomySet = taxonomySet;
    m_instance = null;
  }

  /**
   * The taxonomy owner stays null, so getElements and readObject take the empty document from the
   * instance.
   */
  public DocumentFragmentHolderImpl(InstanceImpl instance){
    m_instance = instance;
    m_taxonomySet = null;
  }

  public synchronized DocumentFragment getElements() {
    // The string is not parsed: it becomes a single text node, so a value such as "<a/>" gives a
    // fragment with one Text child whose data is "<a/>". If neither form is set, null is returned.
    if(elements == null && m_value!=null){
        Document emptyDoc;
        if(m_taxonomySet != null){
          emptyDoc = m_taxonomySet.getEmptyDocument();
        } else {
          emptyDoc = m_instance.getEmptyDocument();
        }
        /* Convert String to DocumentFragment Node */
        synchronized(emptyDoc){
          // Locking the owner's empty document keeps node creation on it in step with other code
          // that locks the same document.
          elements = emptyDoc.createDocumentFragment();
          Text th = emptyDoc.createTextNode(m_value);
          elements.appendChild(th);
        }
    }
    // m_value is kept, so after this call both forms are cached and hasString stays true.
    return elements;
  }

	public synchronized void setElements(DocumentFragment elem){
    // The cached string is dropped so that the next getElementsAsString serializes the new
    // fragment instead of returning stale text.
    elements = elem;
    m_value = null;
  }

  public synchronized String getElementsAsString(){
      // The fragment is serialized only once; the string is then reused until a setter runs. If
      // neither form is set, null is returned.
      if ((m_value == null) && (elements != null)) {
      /* Lock the document that owns the elements */
        synchronized (elements.getOwnerDocument()) {
          m_value = XMLUtils.getString(elements);
        }
      }
      return m_value;
  }

  public synchronized void setElementsAsString(String value){
    // Dropping the fragment makes the next getElements build a text-node fragment from this
    // string.
    elements = null;
    m_value = value;
  }

  public synchronized boolean hasElements() {
    // Only the live fragment counts, so after setElementsAsString this stays false until
    // getElements builds a fragment.
    return (elements != null);
  }

  public synchronized boolean hasString() {
    return (m_value != null);
  }

  /**
   * Synchronized so the fragment cannot be swapped between its conversion to bytes and the default
   * write. The string form travels as an ordinary field.
   */
  private synchronized void writeObject(
      ObjectOutputStream out) throws IOException {
    /* Store the DocumentFragment as a byte array */
    if (elements != null) {
      NodeTypeResolverImpl resolver = null;
      XBRLValidator validator = null;
      if(m_taxonomySet != null){
        validator = m_taxonomySet.getValidator();
      } else if(m_instance != null){
        validator = m_instance.getValidator();
      }
      // Without a validator on the owner, a null resolver is passed to the conversion.
      if(validator != null){
        resolver = new NodeTypeResolverImpl(validator);
      }
      m_buf = XMLUtils.convertDocumentFragmentToByteArray(elements, resolver);
    }
    out.defaultWriteObject();
    // Clearing the buffer after writing keeps the byte copy from staying on the holder between
    // serializations.
    m_buf = null;
  }

  private void readObject(ObjectInputStream in)
      throws IOException, ClassNotFoundException {
      // The owners and m_buf are restored by the default read, so the fragment can only be rebuilt
      // after it. The instance's empty document is preferred when both owners exist.
      in.defaultReadObject();
      if (m_buf != null) {
          elements = XMLUtils.convertByteArrayToDocumentFragment(
              (m_instance!=null)? m_instance.getEmptyDocument():m_taxonomySet.getEmptyDocument(), m_buf);
      }
      m_buf = null;
  }
}
