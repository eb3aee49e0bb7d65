package com.belnonex.xml.xbrl.xwand.user.impl;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.NodeTypeResolverImpl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.user.UserNode;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

/**
 * <code>UserNode</code> interface implementation.
 */
public class UserNodeImpl implements UserNode, Serializable
{
	/** The serial version UID of this class. */
	private static final long serialVersionUID = -830743868975289563L;

	/** A node type constant for unknown-type node.*/
	private static final short NODE_TYPE_UNKNOWN = 0;
	/** A node type constant for document node.*/
	private static final short NODE_TYPE_DOCUMENT = 1;
	/** A node type constant for document-fragment node.*/
	private static final short NODE_TYPE_DOCUMENT_FRAGMENT = 2;
	/** A node type constant for other type nodes.*/
	private static final short NODE_TYPE_OTHER_NODE = 3;
	
	/** A DOM document which this node belongs to.*/
	private XBRLDocument m_xbrlDoc;
	
	/** The Node object of this instance. */
	private transient Node m_node;

	/** A fragment identifier for sub-resource.*/
	private String m_fid;
	
	/** A buffer used for serialization.*/
	private byte[] m_buf;
	
	/** The node type of the node object stored in m_node.*/
	private short m_nodeType = NODE_TYPE_UNKNOWN;
	
	/**
	 * Constructs a <code>UserNodeImpl</code> object.
	 * @param xbrld the owner document.	
	 */
	public UserNodeImpl(final XBRLDocument xbrld)
	{
		if(xbrld == null) throw new NullPointerException();

		m_xbrlDoc = xbrld;
	}
	
	public Node getNode() { return m_node; }
	
	public void setNode(final Node n)
	{
		// Only the node kinds listed here are accepted; attribute, document type, entity and
		// notation nodes throw IllegalArgumentException. A null node throws NullPointerException
		// from getNodeType.
		if(n.getNodeType() != Node.DOCUMENT_NODE
		   && n.getNodeType() != Node.DOCUMENT_FRAGMENT_NODE
		   && n.getNodeType() != Node.ELEMENT_NODE
		   && n.getNodeType() != Node.PROCESSING_INSTRUCTION_NODE
		   && n.getNodeType() != Node.COMMENT_NODE
		   && n.getNodeType() != Node.TEXT_NODE
		   && n.getNodeType() != Node.CDATA_SECTION_NODE
		   && n.getNodeType() != Node.ENTITY_REFERENCE_NODE) {
			throw new IllegalArgumentException();
		}
		m_node = n;
	}
	
	public String getFragmentIdentifier()
	{
		return m_fid;	
	}
	
	public void setFragmentIdentifier(String fid)
	{
		m_fid = fid;
	}

	public final XBRLDocument getOwnerDocument() { return m_xbrlDoc; }
	
	/**
	 * Sets specified DOM document to be the owner document for this DOM node.
	 * @param doc The owner document.
	 */
	public final void setOwnerDocument(final XBRLDocument doc)
	{
		if(doc == null) {
			throw new NullPointerException();
		}

		m_xbrlDoc = doc;
	}
	
	/**
	 * Always returns 0.
	 * @return 0.
	 */
	public short getAnchorType() { return Anchor.ANCHOR_TYPE_UNSPECIFIED; }

	/**
	 * The DOM node is transient, so it is written as m_buf plus a type tag saying how to rebuild
	 * it. Both are cleared after writing so the buffer is not kept between serializations.
	 */
	private synchronized void writeObject(ObjectOutputStream out)
		throws IOException
	{
		m_nodeType = NODE_TYPE_UNKNOWN;
		
		if(m_node != null) {
			if(m_node instanceof Document) {
				m_nodeType = NODE_TYPE_DOCUMENT;
				m_buf = XMLUtils.convertDocumentToByteArray((Document)m_node);
			}
			else if(m_node instanceof DocumentFragment) {
				final XBRLValidator xv
					= XBRLUtils.getValidator(getOwnerDocument());
				// Without a validator for the owner document the resolver is null and conversion
				// proceeds without it.
				final NodeTypeResolverImpl resolver
					= (xv != null) ? new NodeTypeResolverImpl(xv) : null;

				m_nodeType = NODE_TYPE_DOCUMENT_FRAGMENT;
				m_buf = XMLUtils.convertDocumentFragmentToByteArray(
					(DocumentFragment)m_node, resolver);
			}
			else {
				final XBRLValidator xv
					= XBRLUtils.getValidator(getOwnerDocument());
				final NodeTypeResolverImpl resolver
					= (xv != null) ? new NodeTypeResolverImpl(xv) : null;

				m_nodeType = NODE_TYPE_OTHER_NODE;
				m_buf = XMLUtils.convertNodeToByteArray(m_node, resolver);
			}
		}

		out.defaultWriteObject();
		
		m_nodeType = NODE_TYPE_UNKNOWN;
		m_buf = null;
	}

	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException
	{
		// Default fields must be read first, since m_buf and m_nodeType arrive with them.
		in.defaultReadObject();
		
		if(m_buf != null) {
			if(m_nodeType == NODE_TYPE_DOCUMENT) {
				m_node = XMLUtils.convertByteArrayToDocument(m_buf);
			}
			else if(m_nodeType == NODE_TYPE_DOCUMENT_FRAGMENT) {
				final XBRLDocument ownerDoc = getOwnerDocument();
				if(ownerDoc != null) {
					// A fragment must be rebuilt inside a document. An Instance owner supplies its
					// own empty document, and any other owner the one from its related taxonomy
					// set. If the owner document is null the node stays null.
					final Document emptyDoc = ((ownerDoc instanceof InstanceImpl)
											   ? ((InstanceImpl)ownerDoc).getEmptyDocument()
											   : XBRLUtils.getRelatedTaxonomySet(ownerDoc).getEmptyDocument());
					m_node = XMLUtils.convertByteArrayToDocumentFragment(
						emptyDoc, m_buf);
				}
			}
			else if(m_nodeType == NODE_TYPE_OTHER_NODE) {
				m_node = XMLUtils.convertByteArrayToNode(m_buf);
			}
		}
		
		m_nodeType = NODE_TYPE_UNKNOWN;
		m_buf = null;
	}

	public String toString()
	{
		final String ns = Utils.getNonNullString(XBRLUtils.getNamespace(this));
		final String ln = Utils.getNonNullString(XBRLUtils.getName(this));
		// Falls back to the default object string when no local name can be derived.
		if(ln.length() > 0) {
			return "{" + ns + "}" + ln;
		}
		else {
			return super.toString();
		}
	}
}
