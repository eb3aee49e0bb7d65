package com.belnonex.xml.xbrl.filter.model.dimension.impl;

import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberQNameExpression;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An implementation class representing the QNameExpression 
 * in the dimension filter.
 */
public class FLMemberQNameExpressionImpl
    extends FLMemberInfoImpl
    implements FLMemberQNameExpression {

    /**
     * String representing the data of qnameExpression.
     */
	private String expression ;

	/**
     * Constructor.
     * 
     * @param expression
     *            String representing the QNameExpression.
     */
	public FLMemberQNameExpressionImpl(String expression) {
	    // This bypasses element loading. The expression is stored without a syntax check, and null
	    // is accepted here, unlike in setExpression.
	    this.expression = expression;
	}
	
	/**
	 * Constructor.
	 * @param resourceElement The resource element.
	 * @param linkbase The Linkbase object containing the target generic linkage element.
	 * @param genericLink The GNLGenericLinkImpl object.
	 */
	public FLMemberQNameExpressionImpl(Element resourceElement,
                                    Linkbase linkbase,
                                    GNLGenericLinkImpl genericLink) 
	throws GNLDataModelException {
		// expression is filled by setLocalVariableFromTextData during the super constructor. The
		// field has no initializer, so the loaded text survives.
		super(resourceElement, linkbase, genericLink) ;
	}

	/**
	 * Gets the kind of member information.
	 * @return 2 representing QNameExpression.
	 */
	public short getInfoType() {
		// Member info type codes across the subclasses are 0 for variable, 1 for qname and 2 for
		// qnameExpression.
		return FLMemberInfo.INFO_TYPE_QNAME_EXPRESSION ;
	}
	
	/**
     * Gets the data of qnameExpression element.
     * 
     * @return The data of qnameExpression element.
     */
	public String getExpression() {
		return expression;
	}

	/**
	 * Loads the data of qnameExpression element in the resource element.
	 * @param resourceElement The resource element.
	 * @param linkbase The Linkbase object containing the target generic linkage element.
	 * @param genericLink The GNLGenericLinkImpl object.
	 */
	@Override
	protected void setLocalVariableFromTextData(Element resourceElement,
			Linkbase linkbase, GNLGenericLinkImpl genericLink) 
	throws GNLDataModelException {
        // The raw text is stored with no whitespace normalization and no syntax check.
        expression = Utility.getElementValue( resourceElement );
	}
	
	/**
     * Sets the data of qnameExpression element.
     * 
     * @param expression
     *            The string data of qnameExpression element for setting.
     */
	public void setExpression(String expression) {
	    if (expression == null) {
	        throw new NullPointerException();
	    } else {
	        this.expression = expression;
	    }
	}
	
	/**
     * Constructs an element base on this resource.
     * @param linkbase Linkbase which includes the target network.
     * @param document Document which creates the qnameExpression element.
     * @param element The main resource element.
     */
    @Override
    public void setResourceElement(Linkbase linkbase, 
            Document document, Element element) {
        // Create resource element and text node
        Element memberInfoElem = Utility.createElementNS(linkbase, document, 
                "http://xbrl.org/2008/filter/dimension", 
                "qnameExpression");
        // Unlike qname and variable, the expression text is written verbatim. Prefixes are not
        // resolved against linkbase.
        memberInfoElem.appendChild(Utility.createTextNode(document, this.getExpression()));
        element.appendChild(memberInfoElem);
    }
}
