/*
 * Holds one from/to relationship as a row of 16 strings for the table named "calculation". The row
 * carries the URI, fragment, locator role and label of each end, the extended role, and the
 * arcrole, order, priority, use and weight values. A caller fills it through the full constructor
 * or the setters. getTableName, getTableHeaders and toStringArray then supply the table name, the
 * header row and a data row whose positions line up one for one.
 */
package com.belnonex.xml.xbrl.analysis.linkbase;

import com.belnonex.xml.xbrl.analysis.ReportAnalysisLineItems;

public class CalculationLinkAnalysisLineItems implements ReportAnalysisLineItems
{
	public static final String name = "calculation";

	/**
	 * Entry i is the header for index i of toStringArray, from "FileName" at 0 to "Weight" at 15.
	 * Order, priority and weight are held as text, so they are exported exactly as passed and are
	 * never parsed or checked as numbers.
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
		"Weight"
	};

	/**
	 * Each field defaults to the empty string, so an unfilled row exports 16 empty strings instead
	 * of nulls.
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
	String weight = "";

	/**
	 * Leaves every field empty, for callers that fill the row through the setters.
	 */
	public CalculationLinkAnalysisLineItems()
	{
		super();
	}

	/**
	 * Arguments follow the order of columns: the from endpoint's URI and fragment, then the to
	 * endpoint's, then the roles, labels and arc values.
	 */
	public CalculationLinkAnalysisLineItems(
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
		String weight)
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
		this.weight = weight;

		// share string instances to reduce memory use
		if (eco_mode)
		{
			// This block runs only when the eco_mode flag from ReportAnalysisLineItems is true. It
			// swaps each of the 16 fields for the pooled instance of an equal string, so values
			// repeated across rows share one object. Because intern is called on each field, a
			// null argument here throws NullPointerException, so in this mode every argument must
			// be non-null.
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
			this.weight = this.weight.intern();
		}
	}

	public String getFileName()
	{
		return fileName;
	}

	/**
	 * Setters keep the given reference without interning, even when eco_mode is on, and they
	 * accept null, which toStringArray then passes through.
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

	public String getWeight()
	{
		return weight;
	}

	public void setWeight(String weight)
	{
		this.weight = weight;
	}

	public String getTableName()
	{
		return name;
	}

	/**
	 * Returns the shared static columns array, the same object for every row.
	 */
	public String[] getTableHeaders()
	{
		return columns;
	}

	/**
	 * Makes a new array on every call, ordered like columns. For example, weight is always at
	 * index 15 and fromUri at index 2. A default row gives 16 empty strings.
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
			weight
		};

		return item;
	}
}
