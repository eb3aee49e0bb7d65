/*
 * Carries a schema validation failure with its public and system ids, line and column, and the
 * object it was found in, and keeps that object across Java serialization. When writing, a
 * serializable source is stored as it is, while a DOM node is stored as its whole document in
 * bytes plus a locator for the node. Reading reverses this. Any other source comes back as null.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.util.NodeLocator;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xsc.SchemaValidatorException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * An exception that contains information about ValidationError.
 */
public class XSCValidationException extends Exception {
	private static final long serialVersionUID = 1435272300056323782L;

	private String	m_publicId	= null;
	private String	m_systemId	= null;
	private int	m_lineNumber	= -1;
	private int	m_columnNumber	= -1;
	/**
	 * Transient, so it is never written directly; readObject rebuilds it from the three fields
	 * below.
	 */
	private transient Object	m_src;

	/**
	 * These three are set only inside writeObject, just before the default write, and are read
	 * back in readObject.
	 */
	private Object m_src2;
	private byte[] buf;
	private NodeLocator m_nodeLoc;

	XSCValidationException (SchemaValidatorException e, String publicId, String systemId, int lineNumber, int columnNumber, Object src) {
		super(e);
		m_publicId		= publicId;
		m_systemId		= systemId;
		m_lineNumber	= lineNumber;
		m_columnNumber	= columnNumber;
		m_src			= src;
	}

	public String
	getPublicId () {
		return m_publicId;
	}

	public String
	getSystemId () {
		return m_systemId;
	}

	public int
	getLineNumber () {
		return m_lineNumber;
	}

	public int
	getColumnNumber () {
		return m_columnNumber;
	}

	public Object
	getSource () {
		return m_src;
	}

	private synchronized void writeObject(ObjectOutputStream s) throws IOException
    {
        if(m_src != null) {
        	if(m_src instanceof Serializable) {
        		this.m_src2 = m_src;
            	this.buf = null;
            	this.m_nodeLoc = null;
            } else if (m_src instanceof Node) {
            	Node node = (Node)m_src;
            	// A Document has no owner document, so it must be used itself.
            	Document doc
           		= (node.getNodeType() == Node.DOCUMENT_NODE)
           		 ? (Document)node
           		 : node.getOwnerDocument();
            	this.m_src2 = null;
            	this.buf	= XMLUtils.convertDocumentToByteArray(doc);
            	this.m_nodeLoc = new NodeLocator(doc, node);
            }
        }
        	
        s.defaultWriteObject();
        
        // Reset after writing so the live exception does not keep the document bytes.
        this.m_src2 = null;
        this.buf = null;
        this.m_nodeLoc = null;
     }

     private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
     {
        s.defaultReadObject();
        if(m_src2 != null) {
        	m_src = m_src2;
        } else if (buf != null && m_nodeLoc != null) {
        	Document doc = XMLUtils.convertByteArrayToDocument(buf);
        	m_src  = m_nodeLoc.getNode(doc);
        }
     	// Cleared so the restored exception holds its source only in m_src.
     	m_src2 = null;
     	buf = null;
     	m_nodeLoc = null;
    }
}
