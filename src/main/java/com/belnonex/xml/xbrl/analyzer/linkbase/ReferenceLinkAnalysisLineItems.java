/*
 * Row for one reference resource attached to a concept, holding one part's namespace URI, name and
 * value. The copy constructor duplicates a row so that its part fields can be set independently.
 * Headers drop the parent-element column and add the three part columns, giving 26.
 */
package com.belnonex.xml.xbrl.analyzer.linkbase;

import com.belnonex.xml.xbrl.analyzer.schema.ConceptAnalysisLineItems;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReferenceLinkAnalysisLineItems extends ResourceLinkAnalysisLineItemsBase
{
	public static final String name =
		"unresolvedreference";

	final public static String[] columns;

	static
	{
		List<String> list = new ArrayList<String>(
			Arrays.asList(LinkAnalysisLineItemsBase.base_columns));
		// Only ParentElement is removed, so ElementLabel stays, unlike in the label row.
		list.remove("ParentElement");
		list.add("PartURI");
		list.add("PartName");
		list.add("PartValue");

		columns = list.toArray(new String[list.size()]);
	}

	String partURI;
	String partName;
	String partValue;

	public ReferenceLinkAnalysisLineItems(String linkbaseSystemId, ConceptAnalysisLineItems concept,
		String xLinkRole, String srcLocatorRole, String destLocatorRole,
		String srcLocatorLabel, String destLocatorLabel, String arcrole,
		BigDecimal linkOrder, int priority, String use, String resourceId,
		String partURI, String partName, String partValue)
	{
		super(linkbaseSystemId, concept, xLinkRole, srcLocatorRole, destLocatorRole,
			srcLocatorLabel, destLocatorLabel, arcrole, linkOrder, priority, use,
			resourceId);
		this.partURI = partURI;
		this.partName = partName;
		this.partValue = partValue;
	}
	
	/**
	 * Rebuilds the row from the source's getters, so its values pass through the base
	 * constructor's normalization and triple selection again. Priority goes back to an int through
	 * intValue, and the concept is read from the field directly, so both rows share the same
	 * concept object.
	 */
	public ReferenceLinkAnalysisLineItems(ReferenceLinkAnalysisLineItems src)
	{
		super(
			src.getLinkbaseSystemId(),
			src.concept, 
			src.getXLinkRole(),
			src.getSrcLocatorRole(),
			src.getDestLocatorRole(),
			src.getSrcLocatorLabel(),
			src.getDestLocatorLabel(),
			src.getArcrole(),
			src.getLinkOrder(),
			src.getPriority().intValue(),
			src.getUse(),
			src.getResourceId());
		
		// Part fields are copied as references; the new row's setters can change them without
		// affecting the source.
		this.partURI = src.getPartURI();
		this.partName = src.getPartName();
		this.partValue = src.getPartValue();
	}
	

	public String getPartURI()
	{
		return partURI;
	}

	public String getPartName()
	{
		return partName;
	}

	public String getPartValue()
	{
		return partValue;
	}

	public void setPartURI(String partURI)
	{
		this.partURI = partURI;
	}

	public void setPartName(String partName)
	{
		this.partName = partName;
	}

	public void setPartValue(String partValue)
	{
		this.partValue = partValue;
	}

	public String getTableName()
	{
		return "unresolvedreference";
	}

	public String[] getTableHeaders()
	{
		return columns;
	}
}
