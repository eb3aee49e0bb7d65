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
 * Command for adding tupleAncestorFilter.
 */
public class TupleAncestorFilterAddCommand extends
		FormulaResourceAddCommandBase {

	/**
	 * QName of the ancestor element this filter requires.
	 */
	private QName qname;
	
	/**
	 * @param source
	 * @param linkbase
	 * @param xlinkRole
	 * @param qname QName of the ancestor element this filter requires.
	 * @param documentBuilder
	 */
	public TupleAncestorFilterAddCommand(Object source, Linkbase linkbase, String xlinkRole, QName qname, DocumentBuilder documentBuilder){
		super(source, linkbase, xlinkRole, documentBuilder);
		this.qname = qname;
	}
	
	/**
	 * Creates a tupleAncestorFilter element to be added to the target extended link. 
	 * A qname element is put as a child of ancestor element within the tupleAncestorFilter.
	 * @see com.belnonex.xml.xbrl.tool.formula.command.FormulaResourceAddCommandBase#createResourceElement(javax.xml.parsers.DocumentBuilder)
	 */
	protected Element createResourceElement(DocumentBuilder documentBuilder) {
		// A new document owns the elements built here.
		Document document = documentBuilder.newDocument();
        // The result has the shape ancestorFilter > ancestor > qname, all in the tuple filter
        // namespace.
        Element tupleAncestorFilter = FormulaXMLUtils.createElementNS(linkbase, document, "http://xbrl.org/2008/filter/tuple", "ancestorFilter");
        Element ancestor = FormulaXMLUtils.createElementNS(linkbase, document, "http://xbrl.org/2008/filter/tuple", "ancestor");
        tupleAncestorFilter.appendChild(ancestor);
        // The QName is written as text, formatted for this linkbase by FormulaResourceUtils.
        String qnameString = FormulaResourceUtils.getQNameString(linkbase, qname);
        Element qnameElement = FormulaXMLUtils.createElementNS(linkbase, document, "http://xbrl.org/2008/filter/tuple", "qname");
        qnameElement.appendChild(document.createTextNode(qnameString));
        ancestor.appendChild(qnameElement);
        return tupleAncestorFilter;
	}
	
    /**
     * @see com.belnonex.xml.xbrl.tool.formula.command.FormulaResourceAddCommandBase#getIdPrefix()
     */
    protected String getIdPrefix() {
    	// This value is used as the start of the ids generated for the new resource.
    	return "ancestorFilter";
    }

    /**
     * Returns a message.
     */
    public String getDescription() {
        return MessageCreator.createMessage("formulaEditor.labelTupleAncestorFilter");
    }
	
}
