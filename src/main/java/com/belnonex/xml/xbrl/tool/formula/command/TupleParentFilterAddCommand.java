/*
 * Builds the tuple parentFilter resource element through overrides of
 * FormulaResourceAddCommandBase. The constructor stores the tuple QName, createResourceElement
 * nests it as parentFilter, then parent, then qname in a fresh DOM document, getIdPrefix supplies
 * the id stem, and getDescription supplies the localized label.
 */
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
 * Command for adding tupleParentFilter.
 */
public class TupleParentFilterAddCommand extends
		FormulaResourceAddCommandBase {

	/**
	 * QName of the tuple to which the generated facts belong.
	 */
	private QName qname;
	
	public TupleParentFilterAddCommand(Object source, Linkbase linkbase, String xlinkRole, QName qname, DocumentBuilder documentBuilder){
		super(source, linkbase, xlinkRole, documentBuilder);
		this.qname = qname;
	}
	
	/**
	 * @see com.belnonex.xml.xbrl.tool.formula.command.FormulaResourceAddCommandBase#createResourceElement(javax.xml.parsers.DocumentBuilder)
     * @return a parentFilter element having a parent/qname of the tuple specified at qname.
	 */
	protected Element createResourceElement(DocumentBuilder documentBuilder) {
		// Each call creates a new standalone Document, so the returned element is not yet part of
		// the linkbase's own DOM.
		Document document = documentBuilder.newDocument();
        Element parentFilter = FormulaXMLUtils.createElementNS(linkbase, document, "http://xbrl.org/2008/filter/tuple", "parentFilter");
        Element parent = FormulaXMLUtils.createElementNS(linkbase, document, "http://xbrl.org/2008/filter/tuple", "parent");
        parentFilter.appendChild(parent);
        // The QName is turned into text in terms of the linkbase, so the written string depends on
        // that linkbase's namespace declarations.
        String qnameString = FormulaResourceUtils.getQNameString(linkbase, qname);
        Element qnameElement = FormulaXMLUtils.createElementNS(linkbase, document, "http://xbrl.org/2008/filter/tuple", "qname");
        qnameElement.appendChild(document.createTextNode(qnameString));
        // Appending parent to parentFilter before filling it still works, because DOM appendChild
        // keeps a live reference to the same node.
        parent.appendChild(qnameElement);
        return parentFilter;
	}
	
    /**
     * @see com.belnonex.xml.xbrl.tool.formula.command.FormulaResourceAddCommandBase#getIdPrefix()
     */
    protected String getIdPrefix() {
    	// Used as the stem of the generated resource id.
    	return "parentFilter";
    }

    /**
     * Returns a message.
     */
    public String getDescription() {
        return MessageCreator.createMessage("formulaEditor.labelTupleParentFilter");
    }

}
