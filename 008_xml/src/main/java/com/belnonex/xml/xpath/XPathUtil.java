package com.belnonex.xml.xpath;

import org.w3c.dom.Node;

public class XPathUtil{
    /**
     * Passed on each addNamespaceDecl call as the default namespace flag; off by default.
     */
    private boolean dfNsFlag = false;

    /**
     * Add namespace declaration
     * @param nsdc namespacedeclarations
     * @param node Node
     */
    public void addNamespaceDecl(NamespaceDeclarations nsdc, Node node)
	throws XPathException{
	// Any Throwable, errors included, becomes an XPathException carrying its message, or its
	// toString when the message is null.
	try{
	    nsdc.updateNsmapFromNode(node, dfNsFlag);
	} catch (Throwable ex) {
	    if (ex. getMessage() == null)
		throw new XPathException(ex. toString());
	    else
		throw new XPathException(ex. getMessage());
	}
    }

    /**
     * Set the default namespace effective flag.
     */
    public void setAutoDefaultNSMode( boolean flag)
    {
	this.dfNsFlag = flag;
    }

    /**
     * @return true if the default namespace effective flag is on, false otherwise.
     */
    public boolean isAutoDefaultNSMode()
    {
	return this.dfNsFlag;
    }

}
