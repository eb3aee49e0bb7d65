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

/**
 * An instance of this class represents a set of elements of dummy tags in the XBRLDocument.
 * This class is not intended to be extended by users.
 */
public final class DocumentFragmentHolderImpl implements DocumentFragmentHolder, Serializable
{
	/**
	 * The content is held as a DOM fragment, a string, or both. Each setter clears the other form,
	 * and each getter derives and caches the missing one, so both can be set after a getter call.
	 */
	private static final long serialVersionUID = 7891406231859268547L;

	private final TaxonomySetImpl m_taxonomySet;
	private final InstanceImpl    m_instance;
	
	/**
	 * This field is transient because the fragment is serialized through m_buf instead.
	 */
	private transient DocumentFragment m_elems;
	private byte[] m_buf;
	private String m_value;

	/**
	 * Constructs an instance of this class.
	 * A taxonomySet instance is needed for internal use only.
	 * @param taxonomySet
	 */
	public DocumentFragmentHolderImpl(TaxonomySetImpl taxonomySet) {
		m_taxonomySet = taxonomySet;
		m_instance    = null;
	}
	
	/**
	 * Constructs an instance of this class.
	 * A instance instance is needed for internal use only.
	 * @param instance
	 */
	public DocumentFragmentHolderImpl(InstanceImpl instance) {
		m_taxonomySet = null;
		m_instance    = instance;
	}
	
	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolder#getElements()
	 */
	public synchronized DocumentFragment getElements() {
		// A string becomes a single text node and is not parsed as markup. The document is locked
		// because creating nodes mutates it.
		if (m_elems == null && m_value != null) {
			// One of the two constructor arguments must be non-null, and the taxonomy set takes
			// priority.
			Document doc = (m_taxonomySet != null) 
				? m_taxonomySet.getEmptyDocument() : m_instance.getEmptyDocument();
			synchronized (doc) {
				m_elems = doc.createDocumentFragment();
				Text text = doc.createTextNode(m_value);
				m_elems.appendChild(text);
			}
		}
		return m_elems;
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolder#setElements()
	 */
	public synchronized void setElements(DocumentFragment elems) {
		m_elems = elems;
		m_value = null;
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolder#getElementsAsString()
	 */
	public synchronized String getElementsAsString() {
		if (m_value == null && m_elems != null) {
			synchronized (m_elems.getOwnerDocument()) {
				m_value = XMLUtils.getString(m_elems);
			}
		}
		return m_value;
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolder#setElementsAsString()
	 */
	public synchronized void setElementsAsString(String value) {
		m_elems = null;
		m_value = value;
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolder#hasElements()
	 */
	public synchronized boolean hasElements() {
		// This returns true after getElements has built a fragment from a string, not only after
		// setElements.
		return (m_elems != null);
	}

	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolder#hasString()
	 */
	public synchronized boolean hasString() {
		return (m_value != null);
	}

	private synchronized void writeObject(ObjectOutputStream out)
	throws IOException
	{
		// need synchronization
		if (m_elems != null) {
			XBRLValidator validator = null;
			if (m_taxonomySet != null) {
				validator = m_taxonomySet.getValidator();
			} else if (m_instance != null) {
				validator = m_instance.getValidator();
			}
			NodeTypeResolverImpl typeResolver = (validator != null) ? new NodeTypeResolverImpl(validator) : null;
			m_buf = XMLUtils.convertDocumentFragmentToByteArray(m_elems, typeResolver);
		}
		out.defaultWriteObject();
		m_buf = null;
	}

	private void readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		// This method prefers the instance while getElements prefers the taxonomy set. Each
		// constructor sets only one of them, so both pick the same source.
		if (m_buf != null) {
			m_elems = XMLUtils.convertByteArrayToDocumentFragment(
				(m_instance != null) ? m_instance.getEmptyDocument() : m_taxonomySet.getEmptyDocument(),
				m_buf);
		}
		m_buf = null;
	}

}
