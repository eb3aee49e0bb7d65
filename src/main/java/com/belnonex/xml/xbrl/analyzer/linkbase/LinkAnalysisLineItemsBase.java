/*
 * Common row data for every linkbase arc. It holds the linkbase system id, the concept, the XLink
 * roles and labels, and an order, priority and use triple. Subclasses pass everything through this
 * constructor, which normalizes the strings and picks or builds the triple, then read concept
 * details through the delegating getters. The static base_columns list is the starting point from
 * which each subclass builds its own headers.
 */
package com.belnonex.xml.xbrl.analyzer.linkbase;

import com.belnonex.xml.xbrl.analyzer.XBRLAnalyzerLineItems;
import com.belnonex.xml.xbrl.analyzer.schema.ConceptAnalysisLineItems;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;

import java.math.BigDecimal;

public abstract class LinkAnalysisLineItemsBase implements XBRLAnalyzerLineItems
{
	/**
	 * Twenty-four headers, in the order of the getters below; subclasses copy, trim or extend this
	 * list.
	 */
	final protected static String[] base_columns =
	{
		"LinkbaseSystemId",
		"Element",
		"ElementLabel",
		"ElementPrefix",
		"ElementURI",
		"ElementName",
		"ElementTypeURI",
		"ElementTypeName",
		"ElementSubstitutionGroupURI",
		"ElementSubstitutionGroupName",
		"ElementPeriodType",
		"ElementBalance",
		"ElementAbstract",
		"ElementNillable",
		"ParentElement",
		"XLinkRole",
		"SrcLocatorRole",
		"SrcLocatorLabel",
		"DestLocatorRole",
		"DestLocatorLabel",
		"Arcrole",
		"LinkOrder",
		"Priority",
		"Use"
	};
	
	/**
	 * The empty default is replaced in the constructor by the unescaped system id.
	 */
	String linkbaseSystemId = "";
	ConceptAnalysisLineItems concept;	
	String xLinkRole;
	String srcLocatorRole;
	String destLocatorRole;
	String srcLocatorLabel;
	String destLocatorLabel;
	String arcrole;
	/**
	 * May point to one of the two shared static instances, so its fields must not be changed in
	 * place.
	 */
	OrderPriorityUse orderPriorityUse;
	/**
	 * BigDecimal.equals compares scale, so "1" and "1.0" are unequal. Both constants are needed to
	 * recognise each written form of the default order.
	 */
	private static final BigDecimal zero = new BigDecimal("0");
	private static final BigDecimal one = new BigDecimal("1");
	private static final BigDecimal onePointZero = new BigDecimal("1.0");
	
	/**
	 * Bundles order, priority and use so that rows with the common default values can share one
	 * object.
	 */
	private static class OrderPriorityUse
	{
		BigDecimal linkOrder;
		BigDecimal priority;
		String use;

		OrderPriorityUse(BigDecimal linkOrder, BigDecimal priority,
			String use)
		{
			this.linkOrder = linkOrder;
			this.priority = priority;
			this.use = use;
		}
	}
	
	// Shared instance for link order "1", priority 0 and use "optional".
	private static OrderPriorityUse defaultOrderPriorityUse =
		new OrderPriorityUse(one,zero,"optional");
	
	// Shared instance for link order "1.0", priority 0 and use "optional".
	private static OrderPriorityUse decimalOrderPriorityUse =
		new OrderPriorityUse(onePointZero,zero,"optional");

	/**
	 * Priority arrives as an int and is stored as a BigDecimal inside the triple. Link order is
	 * not checked, so a null order yields a triple with a null order.
	 */
	protected LinkAnalysisLineItemsBase(String linkbaseSystemId, ConceptAnalysisLineItems concept,
		String xLinkRole, String srcLocatorRole, String destLocatorRole,
		String srcLocatorLabel, String destLocatorLabel, String arcrole,
		BigDecimal linkOrder, int priority, String use)
	{
		this.linkbaseSystemId = URIUtils.getUnescapedSystemId(linkbaseSystemId);
		this.concept = concept;
		this.xLinkRole = xLinkRole;
		this.srcLocatorRole = StringUtils.getNonEmptyString(srcLocatorRole);
		this.destLocatorRole = StringUtils.getNonEmptyString(destLocatorRole);
		this.srcLocatorLabel = StringUtils.getNonEmptyString(srcLocatorLabel);
		this.destLocatorLabel = StringUtils.getNonEmptyString(destLocatorLabel);
		this.arcrole = arcrole;
		// A missing or empty use is replaced before the shortcut test, so null and "" both count
		// as "optional".
		if ((use == null) || (use.length() == 0))
		{
			// The default value of use is "optional".
			use = "optional";
		}

		// Example: priority 0, use "optional" and linkOrder "1" reuse the shared default triple. A
		// linkOrder of "1.00" matches neither constant, leaves the field null and falls through to
		// a new triple.
		if ((priority == 0) && ("optional".equals(use)))
		{
			// shortcut
			if (one.equals(linkOrder))
			{
				orderPriorityUse = defaultOrderPriorityUse;
			}
			else if (onePointZero.equals(linkOrder))
			{
				orderPriorityUse = decimalOrderPriorityUse;
			}
		}

		// Reached when the shortcut found no shared instance, including every nonzero priority or
		// non-optional use.
		if (orderPriorityUse == null)
		{
			// Priority 0 and 1 reuse the constants. Any other value is converted, for example -2
			// becomes BigDecimal -2.
			BigDecimal priorityValue = zero;
			if (priority == 1)
			{
				priorityValue = one;
			}
			else if (priority != 0)
			{
				priorityValue = new BigDecimal(priority);				
			}
			orderPriorityUse = new OrderPriorityUse(linkOrder,priorityValue,use);
		}
	}

	public String getLinkbaseSystemId()
	{
		return linkbaseSystemId;
	}

	/**
	 * Every element getter delegates to the concept, so a row built with a null concept throws
	 * NullPointerException here.
	 */
	public String getElement()
	{
		return concept.getElement();
	}

	public String getElementLabel()
	{
		return concept.getElementLabel();
	}

	public String getElementPrefix()
	{
		return concept.getElementPrefix();
	}

	public String getElementURI()
	{
		return concept.getElementURI();
	}

	public String getElementName()
	{
		return concept.getElementName();
	}

	public String getElementTypeURI()
	{
		return concept.getElementTypeURI();
	}

	public String getElementTypeName()
	{
		return concept.getElementTypeName();
	}

	public String getElementSubstitutionGroupURI()
	{
		return concept.getElementSubstitutionGroupURI();
	}

	public String getElementSubstitutionGroupName()
	{
		return concept.getElementSubstitutionGroupName();
	}

	public String getElementPeriodType()
	{
		return concept.getElementPeriodType();
	}

	public String getElementBalance()
	{
		return concept.getElementBalance();
	}

	public boolean getElementAbstract()
	{
		return concept.getElementAbstract();
	}

	public boolean getElementNillable()
	{
		return concept.getElementNillable();
	}

	public String getXLinkRole()
	{
		return xLinkRole;
	}

	public String getSrcLocatorRole()
	{
		return srcLocatorRole;
	}

	public String getDestLocatorRole()
	{
		return destLocatorRole;
	}

	/**
	 * Unlike the constructor, this stores the value without getNonEmptyString normalization.
	 */
	public void setDestLocatorRole(String destLocatorRole)
	{
		this.destLocatorRole = destLocatorRole;
	}

	public String getSrcLocatorLabel()
	{
		return srcLocatorLabel;
	}

	public String getDestLocatorLabel()
	{
		return destLocatorLabel;
	}

	public String getArcrole()
	{
		return arcrole;
	}

	/**
	 * Order, priority and use are read from the triple, which is never null after construction.
	 */
	public BigDecimal getLinkOrder()
	{
		return orderPriorityUse.linkOrder;
	}

	public BigDecimal getPriority()
	{
		return orderPriorityUse.priority;
	}

	public String getUse()
	{
		return orderPriorityUse.use;
	}
}
