package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Command for add TypedDimension filter.
 */
public class TypedDimensionFilterAddCommand extends
		FormulaResourceAddCommandBase {

	/**
	 * QName of the dimension.
	 */
	private QName dimensionQName;

	/**
	 * The XPath test expression. 
	 */
	private String test;
	
	/**
	 * @param source
	 * @param linkbase
	 * @param xlinkRole
	 * @param dimensionQName QName of the dimension.
	 * @param test The XPath test expression. 
	 * @param documentBuilder
	 */
	public TypedDimensionFilterAddCommand(Object source, Linkbase linkbase, String xlinkRole, QName dimensionQName, String test, DocumentBuilder documentBuilder){
		super(source, linkbase, xlinkRole, documentBuilder);
		this.dimensionQName = dimensionQName;
		this.test = test;
	}
	
	/**
     * @see com.belnonex.xml.xbrl.tool.formula.command.FormulaResourceAddCommandBase#createResourceElement(javax.xml.parsers.DocumentBuilder)
     * @return a typedDimension element having a dimension/qname of the dimension specified at dimensionQName and optional test attribute.
	 */
	protected Element createResourceElement(DocumentBuilder documentBuilder) {
		// A new document owns the elements built here.
		Document document = documentBuilder.newDocument();
		// create typedDimension element
        Element dimensionElement = FormulaXMLUtils.createElementNS(linkbase, document, "http://xbrl.org/2008/filter/dimension", "typedDimension");
        // The result has the shape typedDimension > dimension > qname in the dimension filter
        // namespace, which is not the namespace used by the tuple filters.
        Element dimension = FormulaXMLUtils.createElementNS(linkbase, document, "http://xbrl.org/2008/filter/dimension", "dimension");
        dimension.appendChild(createQNameElement(document, dimensionQName));
        dimensionElement.appendChild(dimension);
        
        // The test attribute is written only for a non-empty string. Null or "" omits it, but
        // whitespace such as " " is still written.
        if (test != null && test.length() > 0 ) {
        	// A null namespace makes test an unqualified attribute.
        	dimensionElement.setAttributeNS(null, "test", test);
        }
        return dimensionElement;
	}
	
    /**
     * creates a qname element of the specified qName.
     * @param document a document node.
     * @param qName the QName to be written.
     * @return a qname element.
     */
    private Element createQNameElement(Document document, QName qName) {
        // The qname element uses the dimension filter namespace, and its text is the QName
        // formatted for this linkbase.
        Element qname = FormulaXMLUtils.createElementNS(linkbase, document, "http://xbrl.org/2008/filter/dimension", "qname");
        qname.appendChild(document.createTextNode(FormulaResourceUtils.getQNameString(linkbase, qName)));
        return qname;
    }

    /**
     * @see com.belnonex.xml.xbrl.tool.formula.command.FormulaResourceAddCommandBase#getIdPrefix()
     */
    protected String getIdPrefix() {
    	// This value is used as the start of the ids generated for the new resource.
    	return "typedDimensionFilter";
    }

    /**
     * Returns a message.
     */
    public String getDescription() {
        return MessageCreator.createMessage("formulaEditor.labelTypedDimensionFilter");
    }

	
}
