package com.belnonex.xml.xbrl.filter.model.dimension.impl;

import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberVariableType;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.QNameConvResult;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Element;

/**
 * An implementation class representing the variable name 
 * in the dimension filter (for variable of member).
 */
public class FLMemberVariableTypeImpl
    extends FLMemberQNameInfoImpl
    implements FLMemberVariableType {
    
    /**
     * Constructor.
     * 
     * @param namespaceUri
     *            Namespace URI of the QName for holding.
     * @param localPart
     *            Local part of the QName for holding.
     */
    public FLMemberVariableTypeImpl(String namespaceUri, String localPart) {
        super(namespaceUri, localPart);
    }
    
	/**
	 * Constructor.
	 * @param resourceElement The resource element.
	 * @param linkbase The Linkbase object containing the target generic linkage element.
	 * @param genericLink The GNLGenericLinkImpl object.
	 */
	public FLMemberVariableTypeImpl(Element resourceElement,
                                    Linkbase linkbase,
                                    GNLGenericLinkImpl genericLink) 
	throws GNLDataModelException {
		super(resourceElement, linkbase, genericLink) ;
	}	

	/**
	 * Gets the kind of member information.
	 * @return 0 representing a variable.
	 */
	public short getInfoType() {
		// 0 is the variable code; qname uses 1 and qnameExpression uses 2.
		return FLMemberInfo.INFO_TYPE_VARIABLE_TYPE ;
	}

	/**
     * Gets the local name which will be set in the element name.
     * 
     * @return The local name which will be set in the element name.
     */
    @Override
    public String getElementLocalName() {
        return "variable";
    }
    
	/**
	 * Loads the data of variable element in the resource element.
	 * @param resourceElement The resource element.
	 * @param linkbase The Linkbase object containing the target generic linkage element.
	 * @param genericLink The GNLGenericLinkImpl object.
	 */
	@Override
	protected void setLocalVariableFromTextData(Element resourceElement,
			Linkbase linkbase, GNLGenericLinkImpl genericLink) 
	    throws GNLDataModelException {
		String elemName = Utility.getElementValue(resourceElement);
		// The last argument is false here, where the qname loader passes true. The prefix is
		// resolved from the element's namespace declarations and the linkbase.
		QNameConvResult result = Utility.convertQName(
		        elemName, linkbase, getNamespacePrefixMap(), false);
		// A null result means the conversion failed. The error is reported and loading continues
		// with name left null.
		this.name = result.getResultValue();
		if (this.name == null) {
		    // XMLSchema QName check
            int convErrorCode = result.getErrorCode(); 
            // Conversion error 1 maps to detail 3 and any other code maps to 4. For example, 1
            // gives 3 and 7 gives 4. This keeps variable errors apart from the qname details 1 and
            // 2.
            int detailErrorCode = 
                (convErrorCode == 1) ? 3 : 4;
		    // This is reported rather than thrown, with DATA_TYPE_VARIABLE_QNAME instead of the
		    // plain xsd:QName type used for qname.
		    genericLink.reportLoadError(4101,
                    detailErrorCode,
                    new Object[]
                          {this.getElementLocalName(),
		            "http://xbrl.org/2008/filter/dimension",
		            elemName,
		            GNLErrorCode.DATA_TYPE_VARIABLE_QNAME});
		}
	}

}
