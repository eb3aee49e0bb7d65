package com.belnonex.xml.xbrl.filter.model.tuple.impl;

import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleQNameModelFilter;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLQNameInfoImpl;
import com.belnonex.xml.xbrl.formula.model.common.impl.FLQNameModelImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChangeUtils;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Base for tuple filters whose data is one QName model held in a named child element. Subclasses
 * supply that child's local name.
 */
public abstract class FLTupleQNameModelFilterImpl extends FLTupleFilterImpl implements 
																	FLTupleQNameModelFilter
{
	// =================================================================================================
	//  Local variables
	//
	
	protected FLQNameModel qnameModel;
    
    // =================================================================================================
    //  Construction and initialization
    //
    
    /** Creates a new instance of FLTupleQNameModelFilterImpl */
    protected FLTupleQNameModelFilterImpl( XWDLinkObject owner, GNLGenericLinkImpl gnlGenericLink ) 
											throws GNLDataModelException
	{
    	super( owner, gnlGenericLink );
	}

    // =================================================================================================
    //  Implementation defined in FLTupleFilterImpl
    // 

	protected void setLocalVariableFromChildElement() throws GNLDataModelException
	{
		Linkbase xWandLinkbase =getXWandLinkbase();
		DocumentFragment resourceElement =getChildNodes();
		String etcName =getChildElementLocalName();
		List etcList = 
				Utility.getChildElementNodeList( resourceElement 
											, etcName
											, "http://xbrl.org/2008/filter/tuple" );
		// The model is cleared first, so a load that finds no matching child leaves it null
		// instead of a previous value.
		qnameModel =null;
		int count =etcList.size();
		if( count == 0 )
		{ 
			// No matching child: error 4099 is reported, the model stays null and loading
			// continues.
			gnlGenericLink.reportLoadError( 4099,
						new Object[] { getElementLocalName(), "http://xbrl.org/2008/filter/tuple",
										etcName, "http://xbrl.org/2008/filter/tuple" } );
		}
		else
		{
			// At least 2 child elements are loaded, report 'TooManyChildren' error
			// and continue.
			if( count > 1 )
			{
				// More than one child: error 4100 is reported, but the first child is still used
				// and the rest are ignored. For example, two <parent> children give one error and
				// a model built from the first.
				gnlGenericLink.reportLoadError( 4100,
					new Object[] { getElementLocalName(), "http://xbrl.org/2008/filter/tuple",
									etcName, "http://xbrl.org/2008/filter/tuple" } );
			}
			Element e =(Element) etcList.get( 0 );
			// Create the QName model from the first child element
			qnameModel = 
					new FLQNameModelImpl( e, etcName, "http://xbrl.org/2008/filter/tuple", xWandLinkbase, 
														gnlGenericLink );
		}
	}
	
	// =================================================================================================
	//  Interface defined in FLTupleQNameModelFilter
	//
	
	// - Child element local name
	public abstract String getChildElementLocalName();

	// =================================================================================================
	//  Implementation defined in FLTupleQNameModelFilterImpl
	//
	
	// - QNameModel information
	protected void setQNameModel( FLQNameModel qnameModel )
	{
		// After any explicit set the model is non-null. Only a load can leave it null.
		if( qnameModel == null ) throw new NullPointerException();
		this.qnameModel =qnameModel;
	}
	
	// =================================================================================================
	//  Other public methods
	//
	protected static Element getDefaultQNameExpression( Linkbase owner, Document doc )
	{
		Element e =
			Utility.createElementNS( owner, doc, 
							"http://xbrl.org/2008/filter/tuple", "qnameExpression" );
		// Placeholder expression text for newly created default elements.
		e.appendChild( Utility.createTextNode( doc, "QName('', 'name')" ) );
		return e;
	}

    /**
     * Set plugged DOM resource according to the values held in this object
     *
     * @param owner linkbase xml fragment
     * @param doc document containing the linkbase XML resource element
     * @param resourceElement plugged resource element in the 'owner'
     */
	public void setResourceElement( Linkbase owner, Document doc, Element resourceElement )
    {
		// QNameExpression element
        if( qnameModel != null )
        {
            // The child element is written only when a model exists, so a filter loaded without
            // one gets no child at all.
            FLQNameModel qnm = qnameModel;
            Element targetElement =
                Utility.createElementNS( owner, doc, "http://xbrl.org/2008/filter/tuple"
                                            , getChildElementLocalName() );
            // FLQNameInfoImpl.setResourceElement() creates the QNameExpression element.
            FLQNameInfo qNameInfo =qnm.getQNameInfo();
            if( qNameInfo != null ) // It may be null.
            {
                ((FLQNameInfoImpl)qNameInfo).setResourceElement( owner, doc, targetElement,
                                                                    "http://xbrl.org/2008/filter/tuple" );
            }
            // The child is appended even when the QName info is null, which leaves it empty.
            resourceElement.appendChild( targetElement );
        }
    }
	
    public void clearAll()
	{
	}
    
	// =================================================================================================
    //  Overide methods defined in FLFilterImpl
    //
    
    /**
     * Change an element name in an ELResource to the other element name.
     *
     * @param oldName old element name
     * @param newName new element name
     * @return true: change is made. false: no change.
     */
    public boolean changeReferenceElementName( QName oldName, QName newName )
    {
    	// Both the superclass and qnameModel are always checked, so a change in one does not skip
    	// the other. The result is true if either changed.
    	boolean ret =false;
    	
        // super class
        if( super.changeReferenceElementName( oldName, newName ) ) ret =true;
        
        // qnameModel
        if( ModelChangeUtils.replaceReferenceElementName( qnameModel, oldName, newName ) ) ret =true;
        
        // return
        return ret;
    }
}
