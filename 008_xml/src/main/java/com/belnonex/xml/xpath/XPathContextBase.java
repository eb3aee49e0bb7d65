/*
 * Holds the DOM context node, prefix map, position and size for a query, and serves as its
 * variable manager. Each add method expands the name through a MyNode built from the manager's
 * name table and puts a new MyAddVariableSet in front of the current varset. getVariableValue
 * searches from the newest link, so the most recent binding of a name wins. Literal and node
 * values are stored at once. An expression variable is parsed when added and computed on each
 * eval, after all older links. DOM nodes are mapped to om nodes through query_mgr.getXtOmNode.
 */
package com.belnonex.xml.xpath;

import com.belnonex.xml.xslt.expr.ArrayNodeIterator;
import com.belnonex.xml.xslt.expr.BooleanVariant;
import com.belnonex.xml.xslt.expr.ExprContext;
import com.belnonex.xml.xslt.expr.ExprParser;
import com.belnonex.xml.xslt.expr.NodeSetVariant;
import com.belnonex.xml.xslt.expr.NumberVariant;
import com.belnonex.xml.xslt.expr.SingleNodeIterator;
import com.belnonex.xml.xslt.expr.StringVariant;
import com.belnonex.xml.xslt.expr.VariableSet;
import com.belnonex.xml.xslt.expr.Variant;
import com.belnonex.xml.xslt.expr.VariantExpr;
import com.belnonex.xml.xslt.om.Name;
import com.belnonex.xml.xslt.om.NameTable;
import com.belnonex.xml.xslt.om.NamespacePrefixMap;
import com.belnonex.xml.xslt.om.XSLException;

import org.w3c.dom.Node;

class XPathContextBase extends VariableMgr{
    private final DomQueryMgr     query_mgr;
    private Node         	          dom_node;
    private NamespacePrefixMap      nspm;
    private int            position;
    private int            size;
    protected final NameTable nametbl;
    protected MyVariableSet varset;


    XPathContextBase( DomQueryMgr qmgr ){
        this.query_mgr = qmgr;
        this.dom_node = null;
        this.nspm = null;
        this.position = 1;
        this.size     = 1;
        // Taken from the manager, so names expanded here and in the manager's queries come from
        // one table.
        this.nametbl = qmgr.getNameTable();
        // Base of the chain; each add method wraps it in a new link.
        this.varset = new MyVariableSet();
    }

    
    XPathContextBase( DomQueryMgr qmgr, Node dn, NamespacePrefixMap ns ){
    	this.query_mgr = qmgr;
        this.dom_node = dn;
        this.nspm = ns;
        this.position = 1;
        this.size     = 1;
        this.nametbl = qmgr.getNameTable();
        this.varset = new MyVariableSet();
    }
    
    XPathContextBase( DomQueryMgr qmgr, Node dn, NamespacePrefixMap ns, int pos, int sz ){
        this.query_mgr = qmgr;
        this.dom_node = dn;
        this.nspm = ns;
        this.position = pos;
        this.size     = sz;
        this.nametbl = qmgr.getNameTable();
        this.varset = new MyVariableSet();
    }
    
    
    /**
     * Set DOM Node
     */
    public void setDomNode(Node node){
        this.dom_node = node;
    }

    
    /**
     * Set Namespace Prefix Map
     */
    public void setNamespacePrefixMap(NamespacePrefixMap nspm){
        this.nspm = nspm;
    }

    /**
     * Set Position
     */
    public void setPosition(int p) {
	this.position = p;
    }

    /**
     * Set Size
     */
    public void setSize(int s) {
	this.size = s;
    }
    
    
    /**
     * Get Node
     */
    public Node getDomNode(){
        return this.dom_node;
    }

    
    /**
     * Get NamespacePrefix Map
     */
    public NamespacePrefixMap getNamespacePrefixMap(){
        return this.nspm;
    }

    public int getPosition() {
	return this.position;
    }
    
    public int getSize() {
        return this.size;
    }
    
    public void addVariable( String var, String expr ) throws XSLException{
	MyNode node = new MyNode( nametbl );
	// Parsed against the set as it is before this variable is added, so the expression can use
	// earlier variables but not the one being defined.
	VariantExpr vexpr = ExprParser.parseVariantExpr(node, expr, this.varset);
	Name varname = node.getNamespacePrefixMap().expandAttributeName( var, new MyNode( nametbl ) );
	// This link's value stays null until eval runs, so a lookup before that returns null for it.
	varset = new MyAddVariableSet(varname, vexpr, varset);
    }
    
    public void addStringVariable( String var, String sval  )
        	throws XSLException{
	MyNode node = new MyNode( nametbl );
	Name varname = node.getNamespacePrefixMap().expandAttributeName( var, new MyNode( nametbl ) );
	Variant val = new StringVariant(sval);
	varset = new MyAddVariableSet(varname, 	val.makePermanent(), varset);
    }
    
    public void addNumberVariable( String var, double nval  ) throws XSLException{
	MyNode node = new MyNode( nametbl );
	Name varname = node.getNamespacePrefixMap().expandAttributeName( var, new MyNode( nametbl ) );
	Variant val = new NumberVariant(nval);
	varset = new MyAddVariableSet(varname, val.makePermanent(), varset);
    }
    
    public void addBooleanVariable( String var, boolean bval ) throws XSLException{
	MyNode node = new MyNode( nametbl );
	Name varname = node.getNamespacePrefixMap().expandAttributeName( var, new MyNode( nametbl ) );
	Variant val = new BooleanVariant(bval);
	varset = new MyAddVariableSet(varname, val.makePermanent(), varset);
	
    }
    
    
    public void addSingleNodeVariable( String var, Node nval ) throws XSLException{
	MyNode node = new MyNode( nametbl );
	Name varname = node.getNamespacePrefixMap().expandAttributeName( var, new MyNode( nametbl ) );

	if(query_mgr instanceof DomQueryMgr) {
	    // The DOM node is mapped to its om counterpart and wrapped as a one-node set.
	    com.belnonex.xml.xslt.om.Node xtNode = query_mgr.getXtOmNode(nval);
	    SingleNodeIterator snodeiter = new SingleNodeIterator( xtNode );
	    Variant val = new NodeSetVariant(snodeiter);
	    varset = new MyAddVariableSet(varname, val.makePermanent(), varset);
	}
	else
	    throw new XSLException("use DomQueryMgr instead of XtOmQueryTest.");
    }
    

    public void addNodeArrayVariable( String var,  Node[] nval, int offset, int len )
	throws XSLException{
	MyNode node = new MyNode( nametbl );
	Name varname = node.getNamespacePrefixMap().expandAttributeName( var, new MyNode( nametbl ) );

	if(query_mgr instanceof DomQueryMgr) {
	    // Copies len nodes starting at nval[offset]. With offset 2 and len 3, nval[2], nval[3] and
	    // nval[4] become entries 0 to 2; a range past the end of nval throws
	    // ArrayIndexOutOfBoundsException.
	    com.belnonex.xml.xslt.om.Node[] xtNodeArray = new com.belnonex.xml.xslt.om.Node[len];
	    for(int i=0; i<len; i++)
		xtNodeArray[i] = query_mgr.getXtOmNode(nval[offset+i]);

	    ArrayNodeIterator anode = new ArrayNodeIterator( xtNodeArray, 0, len );
	    Variant val = new NodeSetVariant(anode);
	    varset = new MyAddVariableSet(varname, val.makePermanent(), varset);
	}
	else
	    throw new XSLException("use DomQueryMgr instead of XtOmQueryTest.");

    }
	
    public void resetVariableSet(){
	// Sets that were already given to parsed expressions keep their old links.
	reset();
    }

    void reset(){
	varset = new MyVariableSet();
    }

    void eval(com.belnonex.xml.xslt.om.Node node, ExprContext ecxt) throws XSLException{
	varset.eval(node, ecxt);
    }

    VariableSet getVariableSet(){
	return varset;
    }

    /**
     * Walks from the newest link toward the base and returns the first link whose name equals
     * name. After x is set to 1 and then to 2, the chain is x=2, x=1, base, and 2 is returned.
     * Reaching a link that is not a MyAddVariableSet ends the search with an exception.
     */
    Variant getVariableValue(Name name) throws XSLException {
	MyVariableSet vs = varset;
	MyAddVariableSet avs;

	while(vs != null && vs instanceof MyAddVariableSet){
	    avs = (MyAddVariableSet)vs;
	    if(avs.var.equals(name))
		return avs.val;
	    else
		vs = avs.next;
	}
	throw new XSLException("no such local variable");
    }

    /**
     * One link of the variable chain: a name bound either to a fixed value or to an expression
     * recomputed on eval, placed in front of the older links.
     */
    protected class MyAddVariableSet  extends MyVariableSet{
	private final Name     var;
	private final VariantExpr    expr;
	private final MyVariableSet  next;
	private Variant val;

	MyAddVariableSet( Name var, VariantExpr expr, MyVariableSet next )
	{
	    this.var      = var;
	    this.expr     = expr;
	    this.next     = next;
	}
	MyAddVariableSet( Name var, Variant val, MyVariableSet next )
	{
	    this.var      = var;
	    this.expr     = null;
	    this.next     = next;
	    this.val = val;
	}

	void eval( com.belnonex.xml.xslt.om.Node node, ExprContext ecxt )
	    throws XSLException
	{
	    // Older links are evaluated first, so an expression variable reads values already
	    // refreshed for this node and context.
	    next.eval( node, ecxt );

	    // Links with a fixed value keep it; an expression link replaces its value on every eval.
	    if(expr != null)
		val = expr.eval( node, ecxt ).makePermanent();
	}

	public boolean contains(Name name)
	{
	    // True when this link or any older one binds the name.
	    return name.equals(var) || next.contains(name);
	}
    }


}
