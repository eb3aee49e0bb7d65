/*
 * Edits a general filter resource, whose test expression is required, and turns it into a general
 * element carrying id and test attributes in a new document.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.filter.model.general.FLGeneralFilter;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * General Filter プロパティ編集パネル
 */
public class GeneralFilterPanel extends TestAttributeFilterPanelBase
{
    public GeneralFilterPanel()
    {
		super();
		// Marks the test attribute as required for this filter.
		setTestAttrRequired(true);
    }
    
	public Element getResourceElement(Linkbase linkbase, DocumentBuilder builder)
	{
		// Each call builds a new document, so the returned element belongs to that document alone.
		Document document = builder.newDocument();
		
		Element element = FormulaXMLUtils.createElementNS(linkbase, document,
														  "http://xbrl.org/2008/filter/general", "general");

		setIdAttributeFromElement(element);

		element.setAttributeNS(null, "test", getTestAttribute());
		
		return element;
	}

	public void setResource(FLResource resource)
	{
		// The resource must be an FLGeneralFilter; any other type fails the cast.
		FLGeneralFilter filter = (FLGeneralFilter)resource;

		setTestAttribute(filter.getTest());
		
		updateIdField(filter);
	}
}
