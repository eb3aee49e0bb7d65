package com.belnonex.xml.xpath;

import com.belnonex.xml.xslt.expr.ExprContext;
import com.belnonex.xml.xslt.expr.VariableSet;
import com.belnonex.xml.xslt.expr.Variant;
import com.belnonex.xml.xslt.om.Name;
import com.belnonex.xml.xslt.om.XSLException;

import org.w3c.dom.Node;

/**
 * Holds the variables that an XPath expression may refer to, keyed by names given as strings.
 */
abstract class VariableMgr{
    /**
     * Add a new variable that maps from F-QName *var* to
     * the XPath expression *expr*.
     */
    abstract void addVariable( String var, String expr  )
	throws XSLException;

    /**
     * Add a string-type variable that maps from F-QName *var* to
     * the string value *sval*.
     */
    abstract void addStringVariable( String var, String sval  )
	throws XSLException;
    /**
     * Add a number type variable that maps from F-QName *var* to
     * the number *nval*.
     */
    abstract void addNumberVariable( String var, double nval  )
	throws XSLException;
    
    /**
     * Add a boolean type variable that maps from F-QName *var* to
     * the boolean value *bval*.
     */
    abstract void addBooleanVariable( String var, boolean bval )
	throws XSLException;
    
    /**
     * Add a nodeset type variable that maps from F-QName *var* to
     * the single node *nval*.
     */
    abstract void addSingleNodeVariable( String var, Node nval )
	throws XSLException;
    
    /**
     * Add a nodeset type variable that maps from F-QName *var* to
     * the *len* nodes of array nval, starting at nval[offset].
     */
    abstract void addNodeArrayVariable( String var, 
					Node[] nval, int offset, int len )
	throws XSLException;
    
    /**
     * Drops all variables added so far.
     */
    abstract void reset();

    /**
     * Must run before an expression that refers to variables is evaluated, with the context that
     * expression will use.
     */
    abstract void eval( com.belnonex.xml.xslt.om.Node node, ExprContext ecxt)
	throws XSLException;

    abstract VariableSet getVariableSet();
    /**
     * Looks up a variable by expanded name. The implementations in this package throw XSLException
     * when the name is absent.
     */
    abstract Variant getVariableValue(Name name)
	throws XSLException;
}
