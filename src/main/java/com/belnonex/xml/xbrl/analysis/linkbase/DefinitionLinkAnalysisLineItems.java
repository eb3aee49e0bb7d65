/*
 * Holds one from/to relationship as a row of 19 strings for the table named "definition". It has
 * the same endpoint, role, label and arc fields as the calculation row, plus targetRole, usable,
 * closed and contextElement. Values arrive through the full constructor or the setters.
 * getTableName, getTableHeaders and toStringArray then give the table name, the header row and the
 * data row, and the header and data positions must stay aligned.
 */
package com.belnonex.xml.xbrl.analysis.linkbase;

import com.belnonex.xml.xbrl.analysis.ReportAnalysisLineItems;

public class DefinitionLinkAnalysisLineItems implements ReportAnalysisLineItems
{
	public static final String name = "definition";

	/**
	 * Entry i is the header for index i of toStringArray. Indices 0 to 14 are the shared endpoint
	 * and arc columns, and 15 to 18 are TargetRole, Usable, Closed and ContextElement.
	 */
	public static final String[] columns =
	{
		"FileName",
		"ParentFileName",
		"FromURI",
		"FromFragment",
		"ToURI",
		"ToFragment",
		"ExtRole",
		"FromLocRole",
		"ToLocRole",
		"FromLabel",
		"ToLabel",
		"Arcrole",
		"Order",
		"Priority",
		"Use",
		"TargetRole",
		"Usable",
		"Closed",
		"ContextElement"
	};

	/**
	 * Every field starts empty, so a row that is never filled exports 19 empty strings, not nulls.
	 */
	String fileName = "";
	String parentFileName = "";
	String fromUri = "";
	String fromFragment = "";
	String toUri = "";
	String toFragment = "";
	String extRole = "";
	String fromLocRole = "";
	String toLocRole = "";
	String fromLabel = "";
	String toLabel = "";
	String arcrole = "";
	String order = "";
	String priority = "";
	String use = "";
	String targetRole = "";
	/**
	 * usable and closed are kept as strings rather than booleans, so any text passes through
	 * unchanged and an absent value stays empty.
	 */
	String usable = "";
	String closed = "";
	String contextElement = "";

	/**
	 * Keeps all fields at their empty defaults; the setters fill them afterwards.
	 */
	public DefinitionLinkAnalysisLineItems()
	{
		super();
	}

	/**
	 * The parameter order matches columns, so the last four arguments become indices 15 to 18.
	 */
	public DefinitionLinkAnalysisLineItems(
		String fileName,
		String parentFileName,
		String fromUri,
		String fromFragment,
		String toUri,
		String toFragment,
		String extRole,
		String fromLocRole,
		String toLocRole,
		String fromLabel,
		String toLabel,
		String arcrole,
		String order,
		String priority,
		String use,
		String targetRole,
		String usable,
		String closed,
		String contextElement)
	{
		super();

		this.fileName = fileName;
		this.parentFileName = parentFileName;
		this.fromUri = fromUri;
		this.fromFragment = fromFragment;
		this.toUri = toUri;
		this.toFragment = toFragment;
		this.extRole = extRole;
		this.fromLocRole = fromLocRole;
		this.toLocRole = toLocRole;
		this.fromLabel = fromLabel;
		this.toLabel = toLabel;
		this.arcrole = arcrole;
		this.order = order;
		this.priority = priority;
		this.use = use;
		this.targetRole = targetRole;
		this.usable = usable;
		this.closed = closed;
		this.contextElement = contextElement;

		// share string instances to reduce memory use
		if (eco_mode)
		{
			// This block runs only when eco_mode from ReportAnalysisLineItems is true. After all
			// 19 fields are assigned, each one is replaced by the interned instance of an equal
			// string, so the same role or URI repeated across many rows is one object. A null
			// argument makes intern throw NullPointerException, so with eco_mode on every argument
			// must be non-null.
			this.fileName = this.fileName.intern();
			this.parentFileName = this.parentFileName.intern();
			this.fromUri = this.fromUri.intern();
			this.fromFragment = this.fromFragment.intern();
			this.toUri = this.toUri.intern();
			this.toFragment = this.toFragment.intern();
			this.extRole = this.extRole.intern();
			this.fromLocRole = this.fromLocRole.intern();
			this.toLocRole = this.toLocRole.intern();
			this.fromLabel = this.fromLabel.intern();
			this.toLabel = this.toLabel.intern();
			this.arcrole = this.arcrole.intern();
			this.order = this.order.intern();
			this.priority = this.priority.intern();
			this.use = this.use.intern();
			this.targetRole = this.targetRole.intern();
			this.usable = this.usable.intern();
			this.closed = this.closed.intern();
			this.contextElement = this.contextElement.intern();
		}
	}

	public String getFileName()
	{
		return fileName;
	}

	/**
	 * Setters store what they are given as is. Nothing is interned, whatever eco_mode says, and
	 * null is kept and appears as null in toStringArray.
	 */
	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public String getParentFileName()
	{
		return parentFileName;
	}

	public void setParentFileName(String parentFileName)
	{
		this.parentFileName = parentFileName;
	}

	public String getFromURI()
	{
		return fromUri;
	}

	public void setFromURI(String fromUri)
	{
		this.fromUri = fromUri;
	}

	public String getFromFragment()
	{
		return fromFragment;
	}

	public void setFromFragment(String fromFragment)
	{
		this.fromFragment = fromFragment;
	}

	public String getToURI()
	{
		return toUri;
	}

	public void setToURI(String toUri)
	{
		this.toUri = toUri;
	}

	public String getToFragment()
	{
		return toFragment;
	}

	public void setToFragment(String toFragment)
	{
		this.toFragment = toFragment;
	}

	public String getExtRole()
	{
		return extRole;
	}

	public void setExtRole(String extRole)
	{
		this.extRole = extRole;
	}

	public String getFromLocRole()
	{
		return fromLocRole;
	}

	public void setFromLocRole(String fromLocRole)
	{
		this.fromLocRole = fromLocRole;
	}

	public String getToLocRole()
	{
		return toLocRole;
	}

	public void setToLocRole(String toLocRole)
	{
		this.toLocRole = toLocRole;
	}

	public String getFromLabel()
	{
		return fromLabel;
	}

	public void setFromLabel(String fromLabel)
	{
		this.fromLabel = fromLabel;
	}

	public String getToLabel()
	{
		return toLabel;
	}

	public void setToLabel(String toLabel)
	{
		this.toLabel = toLabel;
	}

	public String getArcrole()
	{
		return arcrole;
	}

	public void setArcrole(String arcrole)
	{
		this.arcrole = arcrole;
	}

	public String getOrder()
	{
		return order;
	}

	public void setOrder(String order)
	{
		this.order = order;
	}

	public String getPriority()
	{
		return priority;
	}

	public void setPriority(String priority)
	{
		this.priority = priority;
	}

	public String getUse()
	{
		return use;
	}

	public void setUse(String use)
	{
		this.use = use;
	}

	public String getTargetRole()
	{
		return targetRole;
	}

	public void setTargetRole(String targetRole)
	{
		this.targetRole = targetRole;
	}

	public String getUsable()
	{
		return usable;
	}

	public void setUsable(String usable)
	{
		this.usable = usable;
	}

	public String getClosed()
	{
		return closed;
	}

	public void setClosed(String closed)
	{
		this.closed = closed;
	}

	public String getContextElement()
	{
		return contextElement;
	}

	public void setContextElement(String contextElement)
	{
		this.contextElement = contextElement;
	}

	public String getTableName()
	{
		return name;
	}

	/**
	 * Returns the static columns array itself rather than a copy, shared by every instance.
	 */
	public String[] getTableHeaders()
	{
		return columns;
	}

	/**
	 * Builds a new array each call, in column order. For example, contextElement lands at index 18
	 * and targetRole at index 15. A default row yields a length-19 array of empty strings.
	 */
	public String[] toStringArray()
	{
		String[] item = new String[]
		{ 
			fileName,
			parentFileName,
			fromUri,
			fromFragment,
			toUri,
			toFragment,
			extRole,
			fromLocRole,
			toLocRole,
			fromLabel,
			toLabel,
			arcrole,
			order,
			priority,
			use,
			targetRole,
			usable,
			closed,
			contextElement
		};

		return item;
	}
}
