/*
 * Models a tuple location filter, which carries two attributes: the inherited variable QName and a
 * location string. Loading runs setLocalVariableFromAttribute, which first lets the parent parse
 * and check variable from the attribute list and then reads location; there are no child elements
 * to read. The isLocationSpecified flag records whether location was found or set, and
 * setResourceElement uses it to decide whether to write the attribute back after the parent writes
 * variable.
 */
package com.belnonex.xml.xbrl.filter.model.tuple.impl;

import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleFilter;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleLocationFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLTupleLocationFilterImpl extends FLTupleVariableModelFilterImpl implements FLTupleLocationFilter 
{
	// =================================================================================================
	//  Local variables
	//
	private String location;
	private boolean isLocationSpecified;   
	
	// =================================================================================================
	//  Construction and initialization
	//
	public FLTupleLocationFilterImpl( XWDLinkObject owner, GNLGenericLinkImpl gnlGenericLink ) throws GNLDataModelException
	{
		super( owner, gnlGenericLink );
	}
    public short getTupleFilterType() { return FLTupleFilter.TUPLE_FILTER_TYPE_LOCATION_FILTER; }
	// =================================================================================================
	//  Implementation of FLFilter
	//
    // - Filter name
    public String getElementLocalName() { return "locationFilter"; }

    // =================================================================================================
    //  Interface defined in FLTupleLocationFilter
    //
    public String getLocation() { return location; }
    public boolean isLocationSpecified() { return isLocationSpecified; }

    // =================================================================================================
    //  Implementation defined in FLTupleVaribaleModelFilterImpl
    //
    protected void setLocalVariableFromAttribute() throws GNLDataModelException
    {
    	UserAttrList xWandUserAttrList =getXWandUserAttrList();
    	
		// Set the variable(from-model) attribute information into local variables.
		super.setLocalVariableFromAttribute( xWandUserAttrList );
		
		// location
		location = xWandUserAttrList.getValue( NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, "location" );
		// The flag is reset before the check so that a reload without the attribute does not keep
		// the earlier flag; location itself was already overwritten by the lookup above.
		isLocationSpecified =false;
		if( location != null )
    	{
			isLocationSpecified =true;
    	}
		// It is an error, if XWand does not return this attribute.
		else
    	{
			// Reports error 4097 and lets loading continue with location null and the flag false,
			// so getLocation then returns null.
			gnlGenericLink.reportLoadError( 4097,
												new Object[]{ "locationFilter", // element name
																"http://xbrl.org/2008/filter/tuple",// element namespace 
																"location",// attribute name 
																NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE } ); // attribute namespace		
    	}
    }

    protected void setLocalVariableFromChildElement() throws GNLDataModelException
    {
    	// Nothing to do here; All information is contained in attributes.
    }

    public void setLocation( String location )
    {
    	// Null is rejected with NullPointerException, so this setter can only mark the location as
    	// specified and never unset it.
    	if( location == null ) throw new NullPointerException();
    	this.isLocationSpecified =true;
		this.location =location; 
    }
    
    public static Element getDefaultResourceElement( Linkbase owner, Document doc )
    {
    	Element e =Utility.createElementNS( owner, doc, "http://xbrl.org/2008/filter/tuple", "locationFilter" );
    	setDefaultVariableQName( e );
    	// Default for the location attribute, written without a namespace like the variable
    	// attribute set just above.
    	e.setAttributeNS( null, "location", "../*" );
    	return e;
    }
    
    public void setResourceElement( Linkbase owner, Document doc, Element resourceElement )
    {
    	// The parent writes variable first, and only when it was specified and converted to a
    	// QName; location is then added only if it is specified.
    	super.setResourceElement( owner, doc, resourceElement );
    	
    	// location
    	if( isLocationSpecified() )
        {
        	resourceElement.setAttributeNS( null, "location", getLocation() );
        }
    }
    
    /** Override the FLTupleVariableModelFilterImpl#clearAll(). */
    public void clearAll()
    {
    	// The inherited clearAll has an empty body, so location and its flag keep their values.
    	super.clearAll();
    } 
}
