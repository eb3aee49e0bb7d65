/*
 * Models a tuple parent filter whose only content is the QName of the parent element, held in one
 * <parent> child. The inherited loader finds <parent> children by the name
 * getChildElementLocalName returns and builds qnameModel from the first one. getParent exposes
 * that model, and the inherited writer re-emits it inside a new <parent> element. No attributes
 * are read.
 */
package com.belnonex.xml.xbrl.filter.model.tuple.impl;

import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleParentFilter;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLTupleParentFilterImpl extends FLTupleQNameModelFilterImpl implements FLTupleParentFilter
{
	// =================================================================================================
	//  Construction and initialization
	//
	public FLTupleParentFilterImpl( XWDLinkObject owner, GNLGenericLinkImpl gnlGenericLink )
											throws GNLDataModelException
	{
		super(  owner, gnlGenericLink );
	}

    public short getTupleFilterType() { return FLTupleFilter.TUPLE_FILTER_TYPE_PARENT_FILTER; }

    // =================================================================================================
    //   Implementation of FLFilter
    //
    // - Filter name
    public String getElementLocalName() { return "parentFilter"; }

    // =================================================================================================
    //  Interface defined in FLTupleParentFilter
    //  
    public FLQNameModel getParent() { return qnameModel; }
    /**
     * Renaming this changes both which children a load accepts and which element
     * setResourceElement writes, so reading and writing always use the same name.
     */
    public String getChildElementLocalName() { return "parent"; }
    
    // =================================================================================================
    //  Implementation defined in FLTupleQNameModelFilterImpl
    //
    protected void setLocalVariableFromAttribute() throws GNLDataModelException
    {
     	// Nothing to do here; All information is contained in <parent> element.
    }
    public void setParent( FLQNameModel parent )
    {
    	// Delegates to the null-checking setter, so passing null throws NullPointerException and
    	// leaves the current model in place.
    	setQNameModel( parent );
    }

    /* (non Javadoc)
     * Create a default <parentFilter> element containing a <parent> child.
     **/
    public static Element getDefaultResourceElement( Linkbase owner, Document doc )
    {
    	Element e =Utility.createElementNS( owner, doc, "http://xbrl.org/2008/filter/tuple", "parentFilter" );
    	Element child1 =Utility.createElementNS( owner, doc, "http://xbrl.org/2008/filter/tuple", "parent" );
   		// The child gets the inherited default qnameExpression element with its placeholder text,
   		// so the template already holds the content a load looks for.
   		child1.appendChild( getDefaultQNameExpression( owner, doc ) );
   		e.appendChild( child1 );
    	return e;
    }

}
