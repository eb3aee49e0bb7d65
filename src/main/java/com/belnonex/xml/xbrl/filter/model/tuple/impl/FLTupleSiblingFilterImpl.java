/*
 * Models a tuple sibling filter, which has no child content and only a variable attribute. Loading
 * goes through setLocalVariableFromAttribute, which fetches the attribute list and lets the parent
 * parse variable into a QName; the child-element hook is empty. Writing and the variable getters
 * and setter are all inherited.
 */
package com.belnonex.xml.xbrl.filter.model.tuple.impl;

import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleSiblingFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLTupleSiblingFilterImpl extends FLTupleVariableModelFilterImpl implements 
																	FLTupleSiblingFilter
{
	// =================================================================================================
	//  Construction and initialization
	//
	public FLTupleSiblingFilterImpl( XWDLinkObject owner, GNLGenericLinkImpl gnlGenericLink )
											throws GNLDataModelException
	{
		super(  owner, gnlGenericLink );
	}

    public short getTupleFilterType() { return FLTupleFilter.TUPLE_FILTER_TYPE_SIBLING_FILTER; }

    // =================================================================================================
    //   Implementation of FLFilter
    //
    // - Filter name
    public String getElementLocalName() { return "siblingFilter"; }

    // =================================================================================================
    //  Implementation defined in FLTupleVaribaleModelFilterImpl
    //
    protected void setLocalVariableFromAttribute() throws GNLDataModelException
    {
    	// The parent reports error 4097 if variable is missing and 4098 if it does not convert to
    	// a QName, at level 3 for the declared-prefix error code and 4 otherwise. In both cases
    	// loading continues with variable null.
    	UserAttrList xWandUserAttrList =getXWandUserAttrList();
    	
		// Set the variable(from-model) attribute information into local variables.
		super.setLocalVariableFromAttribute( xWandUserAttrList );
    }

    protected void setLocalVariableFromChildElement() throws GNLDataModelException
    {
    	// Nothing to do here; All information is contained in attributes.
    }
    
    /* (non Javadoc)
     * Create a default <siblingFilter> element.
     **/
    public static Element getDefaultResourceElement( Linkbase owner, Document doc )
    {
    	Element e =Utility.createElementNS( owner, doc, "http://xbrl.org/2008/filter/tuple", "siblingFilter" );
    	// The default value is the literal text variable, which setLocalVariableFromAttribute
    	// converts to a QName when this template is loaded.
    	setDefaultVariableQName( e );
    	return e;
    }
}
