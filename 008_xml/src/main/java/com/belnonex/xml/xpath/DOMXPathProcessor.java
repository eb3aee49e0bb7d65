package com.belnonex.xml.xpath;

import com.belnonex.xml.xslt.om.XSLException;
import com.belnonex.xml.xslt.processor.FXSLP;

import java.util.Enumeration;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/** 
 * The <code>DOMXPathProcessor</code> class is used for processing the 
 * XPath expression.
 * <p>
 * This example shows how to get a String type data.
 * <pre>
 * 	// get a Document Object. 
 * 	// get a String from the document object.
 *	DOMXPathProcessor xpath = new DOMXPathProcessor();
 *	String str = xpath.getString(document, "/section"); 
 * </pre>
 */

public class DOMXPathProcessor
{

	/**
	 * The Constructor of DOMXPathProcessor class.
	 */
	public DOMXPathProcessor()
	{
		domqmgr = null;
		// This FXSLP is not kept; only its locale is set to the JVM default.
		FXSLP p = new FXSLP();
		p.setLocale(Locale.getDefault());
	}

	/**
	 * Gets a boolean value from the specified XPath expression.
	 *
	 * @param node The node of DOM(Document Object Model).
	 * @param path The XPath expression.
	 *
	 * @return The boolean value of XPath expression. 
	 *
	 * @exception XPathException Reports an error of XPath module.
	 */
	public boolean getBoolean(Node node, String path)
		throws XPathException
	{
		try {
			boolean bool = false;
			Document domDoc = null;
			// getOwnerDocument returns null for a Document itself, which is why a Document is
			// taken directly here.
			if ( node instanceof Document ) {
				domDoc = (Document) node;
			} else {
				domDoc = node.getOwnerDocument();
			}
			// Either branch leaves domqmgr built for this call's document. The HereHandler is
			// attached only when one has been set.
			if ( hdlr != null ) {
				domqmgr = new DomQueryMgr(domDoc);
				domqmgr.setHereHandler(hdlr);
			} else if ( domqmgr == null || 
				 domqmgr != new DomQueryMgr(domDoc) ) {
				domqmgr = new DomQueryMgr(domDoc);
			}
			// The path is evaluated with the given node as context node.
			bool = domqmgr.getBooleanByXPath(node, path);
			return bool;
		} catch (XSLException e) {
			throw new XPathException(e.getMessage());
		}
	}

	/**
	 * Gets a number value from the specified XPath expression.
	 *
	 * @param node The node of DOM(Document Object Model).
	 * @param path The XPath expression.
	 *
	 * @return The number value of XPath expression.
	 *
	 * @exception XPathException Reports an error of XPath module.
	 */
	public double getNumber(Node node, String path)
		throws XPathException
	{
		try {
			double dbl = 0;
			Document domDoc = null;
			// Same document and manager setup as getBoolean(Node, String).
			if ( node instanceof Document ) {
				domDoc = (Document) node;
			} else {
				domDoc = node.getOwnerDocument();
			}
			if ( hdlr != null ) {
				domqmgr = new DomQueryMgr(domDoc);
				domqmgr.setHereHandler(hdlr);
			} else if ( domqmgr == null || 
				domqmgr != new DomQueryMgr(domDoc) ) {
				domqmgr = new DomQueryMgr(domDoc);
			}
			dbl = domqmgr.getNumberByXPath(node, path);
			return dbl;
		} catch (XSLException e) {
			throw new XPathException(e.getMessage());
		}
	}

	/**
	 * Gets a String value from the specified XPath expression.
	 *
	 * @param node The node of DOM(Document Object Model).
	 * @param path The XPath expression.
	 *
	 * @return The String value of XPath expression.
	 *
	 * @exception XPathException Reports an error of XPath module.
	 */
	public String getString(Node node, String path)
		throws XPathException
	{
		try {
			Document domDoc = null;
			// Same document and manager setup as getBoolean(Node, String).
			if ( node instanceof Document ) {
				domDoc = (Document) node;
			} else {
				domDoc = node.getOwnerDocument();
			}
			if ( hdlr != null ) {
				domqmgr = new DomQueryMgr(domDoc);
				domqmgr.setHereHandler(hdlr);
			} else if ( domqmgr == null || 
				domqmgr != new DomQueryMgr(domDoc) ) {
				domqmgr = new DomQueryMgr(domDoc);
			}
			String str = domqmgr.getStringByXPath(node, path);
			return str;
		} catch (XSLException e) {
			throw new XPathException(e.getMessage());
		}
	}

	/**
	 * Gets a NodeSet value from the specified XPath expression.
	 *
	 * @param node The node of DOM(Document Object Model).
	 * @param path The XPath expression.
	 *
	 * @return The NodeSet value of XPath expression.
	 *
	 * @exception XPathException Reports an error of XPath module.
	 */
	public NodeSet getNodes(Node node, String path)
		throws XPathException
	{
		try {
			Document domDoc = null;
			// Same document and manager setup as getBoolean(Node, String).
			if ( node instanceof Document ) {
				domDoc = (Document) node;
			} else {
				domDoc = node.getOwnerDocument();
			}
			if ( hdlr != null ) {
				domqmgr = new DomQueryMgr(domDoc);
				domqmgr.setHereHandler(hdlr);
			} else if ( domqmgr == null || 
				domqmgr != new DomQueryMgr(domDoc) ) {
				domqmgr = new DomQueryMgr(domDoc);
			}
   	 		Enumeration e = domqmgr.getNodesByXPath(node, path);
			// Wraps the manager's Enumeration of matches as a NodeSet.
			NodeSet ns = new NodeSet(e);
			return ns;
		} catch (XSLException e) {
			throw new XPathException(e.getMessage());
		}
	}

	/**
	 * Takes the manager from the context instead of building one. With a handler set, the handler
	 * is installed on the context's own manager, so later queries through that context see it too.
	 */
	public boolean getBoolean(XPathContext xpctx, String path)
		throws XPathException
	{
		try {
			boolean bool = false;
			if ( hdlr != null ) {
				domqmgr = xpctx.getDomQMgr();
				domqmgr.setHereHandler(hdlr);
			} else if ( domqmgr == null || 
				 domqmgr != xpctx.getDomQMgr() ) {
				domqmgr = xpctx.getDomQMgr();
			}
			// The path is evaluated against the context's base rather than against a node.
			bool = domqmgr.getBooleanByXPath(path,
				xpctx.getXPathContextBase());
			return bool;
		} catch (XSLException e) {
			throw new XPathException(e.getMessage());
		}
	}

	public double getNumber(XPathContext xpctx, String path)
		throws XPathException
	{
		try {
			double dbl = 0;
			// Same manager selection as getBoolean(XPathContext, String).
			if ( hdlr != null ) {
				domqmgr = xpctx.getDomQMgr();
				domqmgr.setHereHandler(hdlr);
			} else if ( domqmgr == null || 
				domqmgr != xpctx.getDomQMgr() ) {
				domqmgr = xpctx.getDomQMgr();
			}
			dbl = domqmgr.getNumberByXPath(path,
				xpctx.getXPathContextBase());
			return dbl;
		} catch (XSLException e) {
			throw new XPathException(e.getMessage());
		}
	}

	public String getString(XPathContext xpctx, String path)
		throws XPathException
	{
		try {
			// Same manager selection as getBoolean(XPathContext, String).
			if ( hdlr != null ) {
				domqmgr = xpctx.getDomQMgr();
				domqmgr.setHereHandler(hdlr);
			} else if ( domqmgr == null || 
				domqmgr != xpctx.getDomQMgr() ) {
				domqmgr = xpctx.getDomQMgr();
			}
			String str = domqmgr.getStringByXPath(path,
				xpctx.getXPathContextBase());
			return str;
		} catch (XSLException e) {
			throw new XPathException(e.getMessage());
		}
	}

	public NodeSet getNodes(XPathContext xpctx, String path)
		throws XPathException
	{
		try {		
			// Same manager selection as getBoolean(XPathContext, String).
			if ( hdlr != null ) {
				domqmgr = xpctx.getDomQMgr();
				domqmgr.setHereHandler(hdlr);
			} else if ( domqmgr == null || 
				domqmgr != xpctx.getDomQMgr() ) {
				domqmgr = xpctx.getDomQMgr();
			}
   	 		Enumeration e = domqmgr.getNodesByXPath(path,
				xpctx.getXPathContextBase());
			NodeSet ns = new NodeSet(e);
			return ns;
		} catch (XSLException e) {
			throw new XPathException(e.getMessage());
		}
	}

	/**
	 * Set the HereHandler interface.
	 *
	 * @param handler The HereHandler interface when evaluating the here( )
	 */
	 public void setHereHandler(HereHandler handler) {
		// Takes effect from the next query. Setting null stops attaching a handler to newly chosen
		// managers.
		hdlr = handler;
	}

	/**
	 * Manager used by the most recent query; every query reassigns it.
	 */
	private DomQueryMgr domqmgr;
	private HereHandler hdlr = null;
}
