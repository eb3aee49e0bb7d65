package com.belnonex.xml.xbrl.filter.model.dimension.impl;

import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberQNameType;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.QNameConvResult;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Element;

/**
 * An implementation class representing the QName 
 * in the dimension filter (for qname of member).
 */
public class FLMemberQNameTypeImpl
    extends FLMemberQNameInfoImpl
    implements FLMemberQNameType {
    
    /**
     * Constructor.
     * 
     * @param namespaceUri
     *            Namespace URI of the QName for holding.
     * @param localPart
     *            Local part of the QName for holding.
     */
    public FLMemberQNameTypeImpl(String namespaceUri, String localPart) {
        super(namespaceUri, localPart);
    }
    
	/**
	 * Constructor.
	 * @param resourceElement The resource element.
	 * @param linkbase The Linkbase object containing the target generic linkage element.
	 * @param genericLink The GNLGenericLinkImpl object.
	 */
	public FLMemberQNameTypeImpl(Element resourceElement,
                                    Linkbase linkbase,
                                    GNLGenericLinkImpl genericLink) 
	throws GNLDataModelException {
		super(resourceElement, linkbase, genericLink) ;
	}	

	/**
	 * Gets the kind of member information.
	 * @return 1 representing QName.
	 */
	public short getInfoType() {
		// 1 is the qname code; variable uses 0 and qnameExpression uses 2.
		return FLMemberInfo.INFO_TYPE_QNAME_TYPE ;
	}

	/**
     * Gets the local name which will be set in the element name.
     * 
     * @return The local name which will be set in the element name.
     */
    @Override
    public String getElementLocalName() {
        return "qname";
    }
    
	/**
	 * Loads the data of qname element in the resource element.
	 * @param resourceElement The resource element.
	 * @param linkbase The Linkbase object containing the target generic linkage element.
	 * @param genericLink The GNLGenericLinkImpl object.
	 */
	@Override
	protected void setLocalVariableFromTextData(Element resourceElement,
			Linkbase linkbase, GNLGenericLinkImpl genericLink) 
	    throws GNLDataModelException {
		String elemName = Utility.getElementValue(resourceElement);
		// The prefix is resolved using the element's namespace declarations and the linkbase. The
		// last argument is true here and false in the variable loader.
		QNameConvResult result = Utility.convertQName(
		        elemName, linkbase, getNamespacePrefixMap(), true);
		// A null result means the conversion failed. The error is reported and loading continues
		// with name left null.
		this.name = result.getResultValue();
		if (this.name == null) {
		    // XMLSchema QName check
            int convErrorCode = result.getErrorCode(); 
            // Conversion error 1 maps to detail 1 and any other code maps to 2. For example, 1
            // gives 1 and 5 gives 2. The variable loader uses 3 and 4 for the same two cases.
            int detailErrorCode = 
                (convErrorCode == 1) ? 1 : 2;
		    // The error is reported through genericLink rather than thrown here. It carries the
		    // element name, the dimension filter namespace and the original text.
		    genericLink.reportLoadError(4101,
                    detailErrorCode,
                    new Object[]
                          {this.getElementLocalName(),
		            "http://xbrl.org/2008/filter/dimension",
		            elemName,
		            GNLErrorCode.DATA_TYPE_XSD_QNAME});
		}
	}

}
