/*
 * Models a tuple ancestor filter resource whose only content is an element QName held in a single
 * <ancestor> child. Loading relies on the inherited child-element reader, which uses
 * getChildElementLocalName to find that child and builds qnameModel from the first match. The
 * attribute hook is empty. setAncestor replaces the model through the null-checking setter, and
 * the parent's setResourceElement writes the model back as an <ancestor> element.
 * getDefaultResourceElement builds a fresh DOM template that does not depend on any instance.
 */
package com.belnonex.xml.xbrl.filter.model.tuple.impl;

import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleAncestorFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleFilter;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLTupleAncestorFilterImpl extends FLTupleQNameModelFilterImpl implements FLTupleAncestorFilter
{
	// =================================================================================================
	//  Construction and initialization
	//

    /**
     * Construction
     **/
    public FLTupleAncestorFilterImpl( XWDLinkObject owner, GNLGenericLinkImpl gnlGenericLink ) 
											throws GNLDataModelException
	{
    	super(owner, gnlGenericLink);
	}
    
	public short getTupleFilterType() { return FLTupleFilter.TUPLE_FILTER_TYPE_ANCESTOR_FILTER; }
	
    // =================================================================================================
   	//  Implementation of FLFilter
   	//
   	// - Filter name
    public String getElementLocalName() { return "ancestorFilter"; }

	// =================================================================================================
	//  Interface defined in FLTupleAncestorFilter
	//

	// - Ancestor
    public FLQNameModel getAncestor() { return qnameModel; }
    /**
     * The inherited loader and writer both read this name. With no such child the load reports
     * error 4099 and getAncestor stays null; with two or more it reports 4100 and keeps the first.
     */
    public String getChildElementLocalName() { return "ancestor"; }
      
    // =================================================================================================
    //  Implementation defined in FLTupleQNameModelFilterImpl
    //
    protected void setLocalVariableFromAttribute() throws GNLDataModelException
    {
    	// Nothing to do here; All information is contained in <ancestor> element.
    }
    public void setAncestor( FLQNameModel ancestor )
    {
    	// setQNameModel throws NullPointerException on null, so this call can replace a loaded
    	// model but cannot clear it.
    	setQNameModel( ancestor );
    }
      
    /* (non Javadoc)
     * Create a default <ancestorFilter> element containing an <ancestor> child.
     **/
    public static Element getDefaultResourceElement( Linkbase owner, Document doc )
    {
    	Element e =Utility.createElementNS( owner, doc, "http://xbrl.org/2008/filter/tuple", "ancestorFilter" );
    	Element child1 =Utility.createElementNS( owner, doc, "http://xbrl.org/2008/filter/tuple", "ancestor" );
   		child1.appendChild( getDefaultQNameExpression( owner, doc ) );
   		e.appendChild( child1 );
    	return e;
    }
}
