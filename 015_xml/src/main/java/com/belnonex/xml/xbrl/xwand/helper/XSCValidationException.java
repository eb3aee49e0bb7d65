/*
 * Wraps a schema-validator error together with where it occurred: public and system id, line,
 * column and the source object. The source is transient, so writeObject copies it into a
 * serializable field. A serializable source is copied directly; a DOM node is saved as its owner
 * document in bytes plus a NodeLocator. readObject rebuilds the document and looks the node up
 * again. The helper fields are cleared after each write and read, so they hold data only during
 * serialization.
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

public class  XSCValidationException  extends Exception 
{
    private static final long serialVersionUID = 1435272300056323782L;

    private String  m_publicId    = null;
    private String  m_systemId    = null;
	/**
	 * A value of -1 means no known position; collectErrors in XSCValidator always passes -1 for
	 * both line and column.
	 */
	private int     m_lineNumber   = -1;
	private int     m_columnNumber = -1;
	/**
	 * Not serialized directly; it survives serialization only through m_src2, or through buf and
	 * m_nodeLoc.
	 */
	private transient Object  source;
    
    private Object  m_src2        = null;
    private byte[]  buf           = null;
    private NodeLocator  m_nodeLoc = null;
    
 	/**
 	 * The error becomes the cause. Source may be any object; XSCValidator passes the element or
 	 * attribute being checked.
 	 */
 	XSCValidationException(
 		  SchemaValidatorException exception,
 		  String publicId,
 		  String systemId,
 		  int    lineNumber,
 		  int    columnNumber,
 		  Object source)
	{
 		super(exception);
 		this.m_publicId     = publicId;
 		this.m_systemId     = systemId;
 		this.m_lineNumber   = lineNumber;
 		this.m_columnNumber = columnNumber;
 		this.source         = source;
	}

 	
 	public String getPublicId()
    {
        return m_publicId;        
    }
 	
 	public String getSystemId()
    {
        return m_systemId;        
    }
 	
    public int getLineNumber()
    {
        return m_lineNumber;        
    }
 	
    public int getColumnNumber()
    {
        return m_columnNumber;        
    }
    
    public Object getSource()
    {
        return source;        
    }
    
    private synchronized void writeObject(ObjectOutputStream ous) throws IOException
	{
		if ( source != null )
		{
		    // Check the source
		    if (  source instanceof Serializable )
		    {
		        m_src2    = source;
		        buf       = null;
		        m_nodeLoc = null;
		    }
		    else
		    {
		        // Source is not serializable.  Check for documents/nodes
		        if ( source instanceof Node )
		        {
		            Node node         = (Node)source;
		            // For a Document node, getOwnerDocument returns null, so the node itself is
		            // used as the document.
		            Document document = (node.getNodeType() == Node.DOCUMENT_NODE ) 
		                                ? (Document)node : node.getOwnerDocument();
		            
		            // Convert the document to an array of bytes that can be reassembled at read time
		            m_src2                 = null;
	                byte[] bytes           = XMLUtils.convertDocumentToByteArray( document );
	                buf                    = bytes;
	                // Records where the node sits in the document, so readObject can find the
	                // matching node in the reparsed copy.
	                m_nodeLoc              = new NodeLocator( document, node );
		        }
		    }
		}

		// Serialize the exception data
		ous.defaultWriteObject();
		
		// Clean up for the next serialization
		m_src2 = null;
		// Cleared so the byte copy of the document is not kept between serializations.
		buf    = null;
		m_nodeLoc = null;
	}
    
    private void readObject(ObjectInputStream ois) throws IOException,
	            ClassNotFoundException
	{
		// Read in the data
		ois.defaultReadObject();
		
		// If the source was neither serializable nor a Node, all helper fields were null when
		// written, so source stays null.
		if ( m_src2 != null )
		{
            source = (Object)m_src2;
		}
		else 
		{
		    if ( buf != null && m_nodeLoc != null )
		    {
	            Document document = XMLUtils.convertByteArrayToDocument( buf );
	            source            = m_nodeLoc.getNode( document );
		    }
		}
		
		// Clean up
		m_src2 = null;
		buf    = null;
		m_nodeLoc = null;
	}

 	
}
