/*
 * Evaluates XPath text against a node of the om tree and returns a node set, number, boolean or
 * string. Each typed method with six arguments builds a MyNode from the given prefix map, or from
 * the name table when the map is null. It parses the text with ExprParser against the variable set
 * of a VariableMgr, evaluates that set's variables, and then evaluates the expression with a
 * MyExprContext that carries the current node, position and size. The shorter overloads fill in
 * init_nsmap, position 1 of a size of 1, and a new MyVariableMgr. The here node and here handler
 * stored on the manager are read through both MyVariableMgr and MyExprContext.
 */
package com.belnonex.xml.xpath;

import com.belnonex.xml.xslt.expr.BooleanExpr;
import com.belnonex.xml.xslt.expr.ExprContext;
import com.belnonex.xml.xslt.expr.ExprParser;
import com.belnonex.xml.xslt.expr.ExtensionContext;
import com.belnonex.xml.xslt.expr.NodeSetExpr;
import com.belnonex.xml.xslt.expr.NumberExpr;
import com.belnonex.xml.xslt.expr.StringExpr;
import com.belnonex.xml.xslt.expr.StringVariant;
import com.belnonex.xml.xslt.expr.VariableSet;
import com.belnonex.xml.xslt.expr.Variant;
import com.belnonex.xml.xslt.om.Name;
import com.belnonex.xml.xslt.om.NameTable;
import com.belnonex.xml.xslt.om.NameTableImpl;
import com.belnonex.xml.xslt.om.NamespacePrefixMap;
import com.belnonex.xml.xslt.om.Node;
import com.belnonex.xml.xslt.om.NodeIterator;
import com.belnonex.xml.xslt.om.XSLException;
import com.belnonex.xml.xslt.tr.LoadContext;
import com.belnonex.xml.xslt.util.LocalizedMessageCreator;

import java.net.URL;

abstract class OmQueryMgrBase {
    /**
     * Created once per manager in the constructor, and used to build the MyNode whenever no prefix
     * map is supplied.
     */
    protected final NameTable nametbl;
    /**
     * Prefix map the short overloads pass on; when it is null the parse falls back to nametbl.
     */
    protected NamespacePrefixMap init_nsmap;
    /**
     * Null until setHereContext is called; the inner classes read the field at call time, so a
     * later change is seen by contexts that already exist.
     */
    protected Node hereNode = null;
    /**
     * Null until setHereHandler is called; while it is null both getHereHandler methods return
     * null.
     */
    protected HereHandler hdlr = null;

    /**
     * Constructor
     */
    OmQueryMgrBase() {
	nametbl = new NameTableImpl();
    }

    /**
     * Get name table used in this query manager
     */
    NameTable getNameTable() {
	return nametbl;
    }
	
    protected NodeIterator getNodesWithXPath(Node current, String xpath) throws XSLException {
	// Defaults are init_nsmap, position 1 of a size of 1, and a fresh MyVariableMgr, to which no
	// variable can be added because its add methods throw.
	return getNodesWithXPath(current, xpath, init_nsmap, 1, 1, new MyVariableMgr());
    }
	
    protected NodeIterator getNodesWithXPath(Node current, String xpath, NamespacePrefixMap nsmap) throws XSLException {
	return getNodesWithXPath(current, xpath, nsmap, 1, 1, new MyVariableMgr());
    }
	
    protected NodeIterator getNodesWithXPath(Node current, String xpath, NamespacePrefixMap nsmap, 
					    int pos, int sz, VariableMgr vm) 
	throws XSLException {
	MyNode xpath_node;

	if(nsmap != null)
	    xpath_node = new MyNode(nsmap);
	else
	    xpath_node = new MyNode(nametbl);
	// The parse is given vm's variable set, so any variable the text uses has to be in vm before
	// this call.
	NodeSetExpr nse = ExprParser.parseNodeSetExpr(xpath_node, xpath, vm.getVariableSet());

	// evaluate variables prior to evaluation of nodeset expression
	vm.eval(current, new MyExprContext(current, pos, sz, vm));

	return nse.eval(current, new MyExprContext(current, pos, sz, vm));
    }
	
    protected double getNumberWithXPath(Node current, String xpath) throws XSLException {
	return getNumberWithXPath(current, xpath, init_nsmap, 1, 1, new MyVariableMgr());
    }
	
    protected double getNumberWithXPath(Node current, String xpath, NamespacePrefixMap nsmap) throws XSLException {
	return getNumberWithXPath(current, xpath, nsmap, 1, 1, new MyVariableMgr());
    }
	
    /**
     * Follows the same parse, variable-evaluation and evaluation order as getNodesWithXPath; the
     * result comes from NumberExpr.eval.
     */
    protected double getNumberWithXPath(Node current, String xpath, NamespacePrefixMap nsmap,
					int pos, int sz, VariableMgr vm) throws XSLException {
	MyNode xpath_node;

	if(nsmap != null)
	    xpath_node = new MyNode(nsmap);
	else
	    xpath_node = new MyNode(nametbl);
	NumberExpr nu = ExprParser.parseNumberExpr(xpath_node, xpath, vm.getVariableSet());

	// evaluate variables prior to evaluation of number expression
	vm.eval(current, new MyExprContext(current, pos, sz, vm));

	return nu.eval(current, new MyExprContext(current, pos, sz, vm));
    }
	
    protected boolean getBooleanWithXPath(Node current, String xpath) throws XSLException {
	return getBooleanWithXPath(current, xpath, init_nsmap, 1, 1, new MyVariableMgr());
    }
	
    protected boolean getBooleanWithXPath(Node current, String xpath, NamespacePrefixMap nsmap) throws XSLException {
	return getBooleanWithXPath(current, xpath, nsmap, 1, 1, new MyVariableMgr());
    }
	
    /**
     * Same steps again, with the text parsed as a boolean expression.
     */
    protected boolean getBooleanWithXPath(Node current, String xpath, NamespacePrefixMap nsmap,
					  int pos, int sz, VariableMgr vm) throws XSLException {
	MyNode xpath_node;

	if(nsmap != null)
	    xpath_node = new MyNode(nsmap);
	else
	    xpath_node = new MyNode(nametbl);
	BooleanExpr be = ExprParser.parseBooleanExpr(xpath_node, xpath, vm.getVariableSet());

	// evaluate variables prior to evaluation of boolean expression
	vm.eval(current, new MyExprContext(current, pos, sz, vm));

	return be.eval(current, new MyExprContext(current, pos, sz, vm));
    }
	
    protected String getStringWithXPath(Node current, String xpath) throws XSLException {
	return getStringWithXPath(current, xpath, init_nsmap, 1, 1, new MyVariableMgr());
    }
	
    protected String getStringWithXPath(Node current, String xpath, NamespacePrefixMap nsmap) throws XSLException {
	return getStringWithXPath(current, xpath, nsmap, 1, 1, new MyVariableMgr());
    }
	
    /**
     * Same steps again, with the text parsed as a string expression.
     */
    protected String getStringWithXPath(Node current, String xpath, NamespacePrefixMap nsmap,
					int pos, int sz, VariableMgr vm) throws XSLException {
	MyNode xpath_node;

	if(nsmap != null)
	    xpath_node = new MyNode(nsmap);
	else
	    xpath_node = new MyNode(nametbl);
	StringExpr se = ExprParser.parseStringExpr(xpath_node, xpath, vm.getVariableSet());

	// evaluate variables prior to evaluation of string expression
	vm.eval(current, new MyExprContext(current, pos, sz, vm));

	return se.eval(current, new MyExprContext(current, pos, sz, vm));
    }
	
    protected void setHereContext(Node node)
	throws XSLException {
	// Only stores the node; both inner classes read it later through getHereContext.
	this.hereNode = node;
    }

    protected void setHereHandler(HereHandler hdlr)
	throws XSLException {
	this.hdlr = hdlr;
    }

    /**
     * Variable manager used by the short overloads. Every add method throws XSLException, and
     * getVariableValue always throws, so a local variable lookup made by an expression evaluated
     * with this manager fails.
     */
    protected class MyVariableMgr extends VariableMgr {
	protected MyVariableSet varset = new MyVariableSet();

	MyVariableMgr() {
	} 

	void addVariable(String name, String expr) throws XSLException {
	    throw new XSLException("addVariable operation not supported in MyVariableMgr.");
	}

	void addStringVariable(String name, String sval) throws XSLException {
	    throw new XSLException("addStringVariable operation not supported in MyVariableMgr.");
	}

	void addNumberVariable(String name, double nval) throws XSLException {
	    throw new XSLException("addNumberVariable operation not supported in MyVariableMgr.");
	}

	void addBooleanVariable(String name, boolean bval) throws XSLException {
	    throw new XSLException("addBooleanVariable operation not supported in MyVariableMgr.");
	}

	void addSingleNodeVariable(String name, org.w3c.dom.Node nval) 
	    throws XSLException {
	    throw new XSLException("addSingleNodeVariable operation not supported in MyVariableMgr.");
	}

	void addNodeArrayVariable(String name, org.w3c.dom.Node[] nval, int offset, int len) 
	    throws XSLException {
	    throw new XSLException("addNodeArrayVariable operation not supported in MyVariableMgr.");
	}

	void reset() {
	    // Replaces the set with a new MyVariableSet rather than changing the old one, so a set
	    // already handed to a parsed expression keeps its contents.
	    varset = new MyVariableSet();
	}

	void eval(Node node, ExprContext ecxt) throws XSLException {
	    varset.eval(node, ecxt);
	}

	VariableSet getVariableSet() {
	    return varset;
	}

	Variant getVariableValue(Name name) throws XSLException {
	    throw new XSLException("no such local variable");
	}

	Node getHereContext(){
	    return hereNode;
	}

	/**
	 * Returns null unless both the argument and the manager's here handler are set; otherwise it
	 * passes on the handler's result.
	 */
	NodeSet getHereHandler(org.w3c.dom.Node here){
	    if(here != null && hdlr != null)
		return hdlr.here(here);
	    else
		return null;
	}
    }

    /**
     * Expression context with a fixed node, position and size. It returns null for global
     * variables, extensions, keys and the key root set, and an empty string for every system
     * property. getDocument and getTree always throw. Local variables are looked up in var_mgr.
     */
    protected class MyExprContext implements ExprContext {
	final Node currentNode;
	final int position;
	final int size;
	final VariableMgr var_mgr;

	/**
	 * Treats the node as the only item: position 1 of a size of 1.
	 */
	public MyExprContext(Node widget, VariableMgr vm) {
	    currentNode = widget;
	    position = 1;
	    size = 1;
	    var_mgr = vm;
	}

	public MyExprContext(Node widget, int pos, int sz, VariableMgr vm) {
	    currentNode = widget;
	    position = pos;
	    size = sz;
	    var_mgr = vm;
	}

	public int getPosition() throws XSLException {
	    return position;
	}

	public int getLastPosition() throws XSLException {
	    return size;
	}

	public Variant getGlobalVariableValue(Name name) throws XSLException {
	    return null;
	}

	public Variant getLocalVariableValue(Name name) throws XSLException {
	    // With MyVariableMgr this always throws; with XPathContextBase it searches that manager's
	    // chain of added variables.
	    return var_mgr.getVariableValue(name);
	}

	public ExtensionContext getExtensionContext(String prefix) throws XSLException {
	    return null;
	}

	public Variant getSystemProperty(Name name) {
	    return new StringVariant("");
	}

	/**
	 * styleNode is ignored; the node given at construction is always returned.
	 */
	public Node getCurrent(Node styleNode) {
	    return currentNode;
	}

	public NodeIterator getDocument(URL url, String base_url) throws XSLException {
	    // getDocument always fails, with the message built by LocalizedMessageCreator.
	    String errmsg = LocalizedMessageCreator.createLocalMessage((short) 4112);
	    throw new XSLException(errmsg);
	}

	public Node getTree(Variant arg) throws XSLException {
	    throw new XSLException("Conversion of result tree fragment into nodeset currently not supported.");
	}

	public NodeIterator getKey(Name keyName, String keyValue) {
	    return null;
	}

	public NodeSetExpr getKeyRootSet() {
	    return null;
	}

	public Node getHereContext(){
	    return hereNode;
	}

	public NodeSet getHereHandler(org.w3c.dom.Node here){
	    if(here != null && hdlr != null)
		return hdlr.here(here);
	    else
		return null;
	}
    }

    /**
     * Load settings: getStripSource returns false for every element name, and both comments and
     * processing instructions are included.
     */
    protected class MyLoadContext implements LoadContext {
	public boolean getStripSource(Name elname) {
	    return false;
	}

	public boolean getIncludeComments() {
	    return true;
	}

	public boolean getIncludeProcessingInstructions() {
	    return true;
	}
    }
}
