package com.belnonex.xml.xbrl.filter.model.tuple.impl;

import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleVariableModelFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.QNameConvResult;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base for tuple filters that name a variable by QName in the variable attribute.
 */
public abstract class FLTupleVariableModelFilterImpl extends FLTupleFilterImpl implements 
																			FLTupleVariableModelFilter
{
	// =================================================================================================
	//  Local variables
	//
	
	// Variable
	private QName variable;
	/**
	 * Set true whenever the attribute is present, even if QName conversion failed. So variable can
	 * be null while this is true.
	 */
	private boolean isVariableSpecified;
    
    // =================================================================================================
    //  Construction and initialization
    //
    
    /** Creates a new instance of FLTupleVariableModelFilterImpl */
    protected FLTupleVariableModelFilterImpl( XWDLinkObject owner, GNLGenericLinkImpl gnlGenericLink ) 
											throws GNLDataModelException
	{
    	super( owner, gnlGenericLink );
	}

    // =================================================================================================
    //  Implementation of FLTupleVariableModelFilter
    //
	
	// - Variable
	public QName getVariable() { return variable; }
	public boolean isVariableSpecified() { return isVariableSpecified; }
	
	// =================================================================================================
	//  Implementation defined in FLTupleVariableModelFilterImpl
	//
	
	// - Variable
	protected void setLocalVariableFromAttribute( UserAttrList xWandUserAttrList ) 
																throws GNLDataModelException
	{
		Linkbase xWandLinkbase =getXWandLinkbase();
		
		// variable
		String variableStr = 
			xWandUserAttrList.getValue( NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, "variable" );
		// Both fields are reset before reading, so a reload starts from nothing.
		isVariableSpecified =false;
		variable =null;
		// Check the attribute value. If it cannot be converted to a QName, report "Invalid Attribute Value"
		// error and continue in order to get all error information.
		if( variableStr != null )
		{
			isVariableSpecified =true;
			
			// The prefix is resolved against the linkbase and this element's namespace prefix map.
			QNameConvResult qr =
				Utility.convertQName( variableStr, xWandLinkbase, getNamespacePrefixMap(), false );
			variable =qr.getResultValue();
            if( variable == null )
            {
            	// Error level depends on the conversion error code
            	int errorType 
						= ( qr.getErrorCode() == QNameConvResult.ERROR_PREFIX_DECLARED )
						? 3 
						: 4;
            	// Error level depends on the conversion code: code 1 gives level 3, any other code
            	// gives level 4. Loading continues either way.
            	gnlGenericLink.reportLoadError( 4098, errorType,
								new Object[] { getElementLocalName(), // element local name 
												getNamespaceURI(), // element namespace URI 
												"variable", // attribute local name 
												NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, // attribute namespace URI 
												variableStr, // attribute value 
												GNLErrorCode.DATA_TYPE_VARIABLE_QNAME } );	// data type 
            }
		}
		// It is an error, if XWand does not return this attribute.
		else
		{
			// A missing attribute is reported as 4097, and variable stays null.
			gnlGenericLink.reportLoadError( 4097,
												new Object[]{ getElementLocalName(), // element name 
																getNamespaceURI(), // element namespace  
																"variable",// attribute name 
																NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE } ); // attribute namespace		
		}
	}
	
	public QNameValue getVariableQNameValue() 
	{
		// Returns null when no variable is set or conversion failed; otherwise a new wrapper on
		// each call.
		if( variable == null ) return null;
		else return new QNameValue( variable );
	}
	
	/* (non Javadoc)
	 * Sets the attribute value that corresponds to '@variable'.
	 **/
	public void setVariable( QNameValue variable )
	{
		// Null is rejected so that setting always leaves a non-null QName.
		if( variable == null ) throw new NullPointerException();
		isVariableSpecified =true;
		this.variable =variable.getQName();
	}
	
	protected static void setDefaultVariableQName( Element e )
	{
		// Default value is the literal unprefixed name "variable".
		e.setAttributeNS( null, "variable", "variable" );
	}
	
	// =================================================================================================
	//  Other public methods
	//
	public void setResourceElement( Linkbase owner, Document doc, Element resourceElement )
	{
		// variable
		if( isVariableSpecified() && getVariable() != null )
		{
			QName variable =getVariable();
			// The attribute text is rebuilt from the namespace URI and local name through the
			// owner linkbase.
			resourceElement.setAttributeNS( null, "variable", 
												Utility.getQNameString( owner, 
																variable.getNamespaceURI(), 
																variable.getLocalName() ) );
		} 
	}
	
    /**
     * No state is reset at this level.
     */
    public void clearAll()
	{
	}
}
