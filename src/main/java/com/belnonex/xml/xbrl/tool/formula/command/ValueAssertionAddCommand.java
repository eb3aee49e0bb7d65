package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds the valueAssertion element for a new resource. The test, aspectModel and
 * implicitFiltering values are kept as given and only written when the element is built.
 */
public class ValueAssertionAddCommand extends FormulaResourceAddCommandBase {
    private String testAttr;
    private String aspectModelAttr;
    private String implicitFilteringAttr;

    /**
     * Creates a new ValueAssertion resource in a Linkbase.
     * 
     * @param owner command's owner object
     * @param linkbase linkbase
     * @param label ValueAssertion resource's label(xlink:label attribute)
     * @param testAttr "test" attribute value(XPath2)
     * @param aspectModelAttr "aspectModel" attribute value
     * @param implicitFilteringAttr "implicitFiltering" attribute value
     * @param builder builder used to create the resource element
     */
    public ValueAssertionAddCommand(
            Object owner,
            Linkbase linkbase,
            String label,
            String testAttr,
            String aspectModelAttr,
            String implicitFilteringAttr,
            DocumentBuilder builder)
    {
        super(owner, linkbase, label, builder);
        
        this.testAttr = testAttr;
        this.aspectModelAttr = aspectModelAttr;
        this.implicitFilteringAttr = implicitFilteringAttr;
    }

    /*
     * @see com.belnonex.xml.xbrl.tool.formula.command.FormulaResourceAddCommandBase#createResourceElement(javax.xml.parsers.DocumentBuilder)
     */
    protected Element createResourceElement(DocumentBuilder builder) {
        // Each call builds the element in a new, empty document from the builder, so repeated
        // calls never share an owner document.
        Document doc = builder.newDocument();
        
        Element e = FormulaXMLUtils.createElementNS(
                linkbase,
                doc, 
                "http://xbrl.org/2008/assertion/value",
                "valueAssertion");

        // A null value leaves the attribute out entirely, while an empty string is still written.
        // All three attributes are unqualified (null namespace).
        if(testAttr != null) e.setAttributeNS(null, "test", testAttr);
        if(aspectModelAttr != null) e.setAttributeNS(null, "aspectModel", aspectModelAttr);
        if(implicitFilteringAttr != null) e.setAttributeNS(null, "implicitFiltering", implicitFilteringAttr);
        
        return e;
    }

    /*
     * @see com.belnonex.xml.xbrl.tool.formula.command.FormulaResourceAddCommandBase#getIdPrefix()
     */
    protected String getIdPrefix() {
        return "valueAssertion";
    }

    public String getDescription() {
        return MessageCreator.createMessage("formulaEditor.labelValueAssertion");
    }
}
