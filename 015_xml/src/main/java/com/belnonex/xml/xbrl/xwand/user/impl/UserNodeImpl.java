package com.belnonex.xml.xbrl.xwand.user.impl;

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
 * Implementation of {@link com.belnonex.xml.xbrl.xwand.user.UserNode UserNode}.<br>
 */
public class UserNodeImpl implements UserNode, Serializable {
	private static final long serialVersionUID = -830743868975289563L;

	private XBRLDocument m_xbrlDoc;
	private transient Node node;
	private String m_fid;
	private byte[] m_buf; // serialized form of the node, only set during serialization

	/**
	 * Nonzero only while this object is being serialized or deserialized.
	 */
	private short m_nodeType = 0;

	/**
	 * Creates a user node owned by the given document.<br>
	 *
	 * @param doc  the owning XBRLDocument
	 */
	public UserNodeImpl(XBRLDocument doc){
		if (doc == null){
			throw new NullPointerException();
		}
		m_xbrlDoc = doc;
	}

	public Node getNode(){
		return this.node;
	}
	public void setNode(Node node){
		// Only these node kinds are accepted; attributes, document types, entities and notations
		// are refused. A null node throws NullPointerException here.
		if (node.getNodeType() != Node.DOCUMENT_NODE &&
				node.getNodeType() != Node.DOCUMENT_FRAGMENT_NODE &&
				node.getNodeType() != Node.ELEMENT_NODE &&
				node.getNodeType() != Node.PROCESSING_INSTRUCTION_NODE &&
				node.getNodeType() != Node.COMMENT_NODE &&
				node.getNodeType() != Node.TEXT_NODE &&
				node.getNodeType() != Node.CDATA_SECTION_NODE &&
				node.getNodeType() != Node.ENTITY_REFERENCE_NODE){
			throw new IllegalArgumentException();
		}
		this.node = node;
	}

	public String getFragmentIdentifier(){
		return m_fid;
	}
	public void setFragmentIdentifier(String fid){
		m_fid = fid;
	}

	public final XBRLDocument getOwnerDocument() {
		return this.m_xbrlDoc;
	}
	public final void setOwnerDocument(XBRLDocument ownerDoc) {
		if (ownerDoc == null){
			throw new NullPointerException();
		}
		this.m_xbrlDoc = ownerDoc;
	}

	public short getAnchorType(){
		return 0;
	}

	/**
	 * The DOM node is not serializable, so it is written as a byte array together with its kind
	 * (1: document, 2: document fragment, 3: other node).
	 */
	private synchronized void writeObject(final ObjectOutputStream stream) throws IOException {
		m_nodeType = 0;
		if (this.node != null){
			if (this.node instanceof Document){
				m_nodeType = 1;
				m_buf = XMLUtils.convertDocumentToByteArray((Document)this.node);
			}else if (this.node instanceof DocumentFragment){
				// Fragments and other nodes are written with a type resolver from the owner's
				// validator, or with none when there is no validator.
				final XBRLValidator validator = XBRLUtils.getValidator(this.getOwnerDocument());
				final NodeTypeResolverImpl resolver = (validator != null) ? new NodeTypeResolverImpl(validator) : null;
				m_nodeType = 2;
				m_buf = XMLUtils.convertDocumentFragmentToByteArray((DocumentFragment)this.node, resolver);
			}else{
				final XBRLValidator validator = XBRLUtils.getValidator(this.getOwnerDocument());
				final NodeTypeResolverImpl resolver = (validator != null) ? new NodeTypeResolverImpl(validator) : null;
				m_nodeType = 3;
				m_buf = XMLUtils.convertNodeToByteArray(this.node, resolver);
			}
		}
		stream.defaultWriteObject();
		// The buffer is cleared right after writing so the bytes are not kept in memory.
		m_nodeType = 0;
		m_buf = null;
	}

	/**
	 * Restores the DOM node from the byte array written by writeObject(ObjectOutputStream).
	 */
	private void readObject(final ObjectInputStream stream) throws IOException, ClassNotFoundException {
		stream.defaultReadObject();
		// A null buffer means no node was written, and the node stays null.
		if (m_buf != null){
			if (m_nodeType == 1){
				this.node = XMLUtils.convertByteArrayToDocument(m_buf);
			}else if (m_nodeType == 2){
				final XBRLDocument owner = this.getOwnerDocument();
				// Without an owner the fragment is not rebuilt, and the node stays null.
				if (owner != null){
					// a fragment needs an owning DOM document to be rebuilt in
					this.node = XMLUtils.convertByteArrayToDocumentFragment(
							(owner instanceof InstanceImpl) ? ((InstanceImpl)owner).getEmptyDocument() : XBRLUtils.getRelatedTaxonomySet(owner).getEmptyDocument(),
							m_buf);
				}
			}else if (m_nodeType == 3){
				this.node = XMLUtils.convertByteArrayToNode(m_buf);
			}
		}
		// The buffer and kind are cleared so they hold data only during serialization.
		m_nodeType = 0;
		m_buf = null;
	}

	/**
	 * @return "{namespace}name" of this node, or the default string if it has no name
	 */
	public String toString(){
		String ns = Utils.getNonNullString(XBRLUtils.getNamespace(this));
		String ln = Utils.getNonNullString(XBRLUtils.getName(this));
		// An empty local name falls back to the default Object string.
		if (ln.length() > 0){
			return "{" + ns + "}" + ln;
		}
		return super.toString();
	}
}
