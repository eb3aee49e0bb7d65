/*
 * Row for one label resource attached to a concept, carrying the label text and its language. It
 * has no parent concept, so it extends the resource base rather than the relation base. Its header
 * list drops the element-label and parent-element columns and appends label and language.
 */
package com.belnonex.xml.xbrl.analyzer.linkbase;

import com.belnonex.xml.xbrl.analyzer.schema.ConceptAnalysisLineItems;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LabelLinkAnalysisLineItems extends ResourceLinkAnalysisLineItemsBase
{
	public static final String name =
		"unresolvedlabel";
	
	final public static String[] columns;

	static
	{
		List<String> list = new ArrayList<String>(
			Arrays.asList(LinkAnalysisLineItemsBase.base_columns));
		// List.remove(Object) drops the first entry equal to the given name. Removing two and
		// adding two leaves 24 headers, with Label and LabelLanguage at the end.
		list.remove("ElementLabel");
		list.remove("ParentElement");
		list.add("Label");
		list.add("LabelLanguage");

		columns = list.toArray(new String[list.size()]);
	}
	
	/**
	 * These empty defaults are always overwritten by the constructor, even with null.
	 */
	String label = "";
	String labelLanguage = "";

	public LabelLinkAnalysisLineItems(String linkbaseSystemId, ConceptAnalysisLineItems concept,
		String xLinkRole, String srcLocatorRole, String destLocatorRole,
		String srcLocatorLabel, String destLocatorLabel, String arcrole,
		BigDecimal linkOrder, int priority, String use, String resourceId,
		String label, String labelLanguage)
	{
		super(linkbaseSystemId, concept, xLinkRole, srcLocatorRole, destLocatorRole,
			srcLocatorLabel, destLocatorLabel, arcrole, linkOrder, priority, use,
			resourceId);
		this.label = label;
		this.labelLanguage = labelLanguage;
	}

	public String getLabel()
	{
		return label;
	}

	public String getLabelLanguage()
	{
		return labelLanguage;
	}

	public void setLabelLanguage(String labelLanguage)
	{
		this.labelLanguage = labelLanguage;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getTableName()
	{
		return "unresolvedlabel";
	}

	public String[] getTableHeaders()
	{
		return columns;
	}
}
