/*
 * Builds a precondition element in the variable namespace, carrying the test expression given at
 * construction if there is one. The base class receives the linkbase, unique id and builder, and
 * the two protected overrides give it the element and the id prefix.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PreconditionAddCommand extends FormulaResourceAddCommandBase {

    private String test;
    
    public PreconditionAddCommand(Object source, 
                                  Linkbase linkbase, 
                                  String uniqueId, 
                                  String test, 
                                  DocumentBuilder builder) {
        super(source, linkbase, uniqueId, builder);
        this.test = test;
    }

    protected Element createResourceElement(DocumentBuilder builder) {
        // A new empty document from the builder is used to create the element, and the linkbase is
        // passed to the helper along with it.
        Document dummy = builder.newDocument();
        
        Element precondition = 
            FormulaXMLUtils.createElementNS(linkbase, dummy, 
                                            "http://xbrl.org/2008/variable",
                                            "precondition");
        // A null test leaves the attribute off completely. A non-null test is stored as a "test"
        // attribute with no namespace.
        if (test != null) {
            precondition.setAttributeNS(null, "test", test);
        }
        
        return precondition;
    }

    protected String getIdPrefix() {
        return "precondition";
    }

    public String getDescription() {
        return MessageCreator.createMessage("formulaEditor.labelPrecondition");
    }
    
}
