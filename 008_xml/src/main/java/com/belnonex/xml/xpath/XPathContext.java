/*
 * Public XPath context that ties together a DomQueryMgr, an XPathContextBase holding the context
 * node, prefix map and variables, and a NamespaceDeclarations object. setContextNode points the
 * manager at the node's document and stores the node in the base. The addVariable overloads
 * forward to the base and turn XSLException into XPathException.
 */
package com.belnonex.xml.xpath;

import com.belnonex.xml.xslt.om.NamespacePrefixMap;
import com.belnonex.xml.xslt.om.XSLException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XPathContext{
    private DomQueryMgr          query_mgr  = null;
    private Node                 dom_node;
    private NamespaceDeclarations nsdc;
    private XPathContextBase     context_base = null;
    
    
    /**
     * Constructor of XPathContext without parameter
     */
    public XPathContext(){
	// If building the empty document fails, the exception is dropped and query_mgr and
	// context_base stay null until setContextNode creates them.
	try{
	    query_mgr = new DomQueryMgr
		( DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument() );
	    context_base = query_mgr.createXPathContextBase();
	} catch(Exception e){ }
	nsdc    = new NamespaceDeclarations( query_mgr );
    }

    /**
     * Get context node
     */
    public Node getContextNode(){
	return context_base.getDomNode();
    }

    /**
     * Set context node
     */
    public void setContextNode( Node node ){
	// With no manager yet, one is built from the node's owner document. Otherwise the root becomes
	// the node itself when it is a Document, because under DOM a Document's getOwnerDocument is
	// null; in every other case it becomes the node's owner document.
	if(query_mgr == null){
	    query_mgr = new DomQueryMgr( node.getOwnerDocument() );
	    context_base = query_mgr.createXPathContextBase();
	} else if(node instanceof Document)
	    query_mgr.setRootNode((Document)node);
	else
	    query_mgr.setRootNode(node.getOwnerDocument());

	context_base.setDomNode( node );
	// Copies the prefix map as it is now; declarations added later reach the base through
	// getXPathContextBase or another setContextNode.
	context_base.setNamespacePrefixMap( nsdc.getNamespacePrefixMap() );
    }

    public void addVariable(String name, String expr)
	throws XPathException{
	try{
	    // The string is stored as a literal string value, not parsed as an expression.
	    context_base.addStringVariable( name, expr );
	} catch(XSLException xsle){
	    throw new XPathException(xsle.getMessage());
	}
    }

    public void addVariable(String name, double value)
	throws XPathException{
	try{
	    context_base.addNumberVariable( name, value );
	} catch(XSLException xsle){
	    throw new XPathException(xsle.getMessage());
	}
    }

    public void addVariable(String name, boolean value)
	throws XPathException{
	try{
	    context_base.addBooleanVariable( name, value );
	} catch(XSLException xsle){
	    throw new XPathException(xsle.getMessage());
	}
    }

    public void addVariable(String name, Node value)
	throws XPathException{
	try{
	    context_base.addSingleNodeVariable( name, value );
	} catch(XSLException xsle){
	    throw new XPathException(xsle.getMessage());
	}
    }

    public void addVariable(String name, NodeSet value)
	throws XPathException{
	// The NodeSet's items are copied in order into an array, which is passed whole with offset 0
	// and length len.
	int len = value.getLength();
	Node[] nodearray = new Node[len];
	for(int i=0; i<len; i++)
	    nodearray[i] = value.item(i);
	try{
	    context_base.addNodeArrayVariable( name, nodearray, 0, len );
	} catch(XSLException xsle){
	    throw new XPathException(xsle.getMessage());
	}
    }

    private void removeVariable(String name){
    }

    public void clearVariables(){
	// Removes every added variable by starting a new, empty chain.
	context_base.resetVariableSet();
    }

    /**
     * Get namespace prefix map 
     */
    public NamespaceDeclarations getNamespaces(){
	return nsdc;
    }
   
    protected XPathContextBase getXPathContextBase(){
        NamespacePrefixMap nspm = nsdc.getNamespacePrefixMap();
	// Pushes the latest prefix map into both the manager's root and the base before each use.
	query_mgr.setRootNodeNSPrefixMap( nspm );
        context_base.setNamespacePrefixMap( nspm );
	return context_base;
    }

    private void addVariableByExpr(String name, String expr)
	throws XPathException{
	try{
	    context_base.addVariable( name, expr );
	} catch(XSLException xsle){
	    throw new XPathException(xsle.getMessage());
	}
    }

    protected DomQueryMgr getDomQMgr(){
	return query_mgr;
    }
	
}
