/*
 * Holds one label relationship as a row of 15 strings for the table named "label". It pairs a from
 * endpoint (URI, fragment, locator role, label) with the label text, its language and its label
 * role, plus the extended role and the arcrole, order, priority and use values. Callers fill the
 * row through the full constructor or the setters. getTableName, getTableHeaders and toStringArray
 * then give the table name, the header row and an index-aligned data row.
 */
package com.belnonex.xml.xbrl.analysis.linkbase;

import com.belnonex.xml.xbrl.analysis.ReportAnalysisLineItems;

public class LabelLinkAnalysisLineItems implements ReportAnalysisLineItems
{
	public static final String name = "label";

	/**
	 * Entry i is the header for index i of toStringArray. Indices 4 and 5 hold the label text and
	 * its language, and index 8 holds the label role; no column holds a to-side URI or fragment.
	 */
	public static final String[] columns =
	{
		"FileName",
		"ParentFileName",
		"FromURI",
		"FromFragment",
		"Label",
		"Language",
		"ExtRole",
		"FromLocRole",
		"LabelRole",
		"FromLabel",
		"ToLabel",
		"Arcrole",
		"Order",
		"Priority",
		"Use"
	};

	/**
	 * Each field defaults to the empty string, so an unfilled row exports 15 empty strings.
	 */
	String fileName = "";
	String parentFileName = "";
	String fromUri = "";
	String fromFragment = "";
	String label = "";
	String language = "";
	String extRole = "";
	String fromLocRole = "";
	String labelRole = "";
	String fromLabel = "";
	String toLabel = "";
	String arcrole = "";
	String order = "";
	String priority = "";
	String use = "";

	/**
	 * Leaves every field at its empty default, for filling through the setters.
	 */
	public LabelLinkAnalysisLineItems()
	{
		super();
	}

	/**
	 * Arguments follow the order of columns, with label and language coming right after the from
	 * fragment.
	 */
	public LabelLinkAnalysisLineItems(
		String fileName,
		String parentFileName,
		String fromUri,
		String fromFragment,
		String label,
		String language,
		String extRole,
		String fromLocRole,
		String labelRole,
		String fromLabel,
		String toLabel,
		String arcrole,
		String order,
		String priority,
		String use)
	{
		super();

		this.fileName = fileName;
		this.parentFileName = parentFileName;
		this.fromUri = fromUri;
		this.fromFragment = fromFragment;
		this.label = label;
		this.language = language;
		this.extRole = extRole;
		this.fromLocRole = fromLocRole;
		this.labelRole = labelRole;
		this.fromLabel = fromLabel;
		this.toLabel = toLabel;
		this.arcrole = arcrole;
		this.order = order;
		this.priority = priority;
		this.use = use;

		// share string instances to reduce memory use
		if (eco_mode)
		{
			// This block runs only when eco_mode from ReportAnalysisLineItems is true. Once all 15
			// fields are assigned, each is replaced by the pooled instance of an equal string, so
			// a repeated language or role is stored once. Calling intern on a null field throws
			// NullPointerException, so in this mode every argument must be non-null.
			this.fileName = this.fileName.intern();
			this.parentFileName = this.parentFileName.intern();
			this.fromUri = this.fromUri.intern();
			this.fromFragment = this.fromFragment.intern();
			this.label = this.label.intern();
			this.language = this.language.intern();
			this.extRole = this.extRole.intern();
			this.fromLocRole = this.fromLocRole.intern();
			this.labelRole = this.labelRole.intern();
			this.fromLabel = this.fromLabel.intern();
			this.toLabel = this.toLabel.intern();
			this.arcrole = this.arcrole.intern();
			this.order = this.order.intern();
			this.priority = this.priority.intern();
			this.use = this.use.intern();
		}
	}

	public String getFileName()
	{
		return fileName;
	}

	/**
	 * Setters keep the reference as passed, without interning, even with eco_mode on. A null is
	 * stored and passed through by toStringArray.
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

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getLanguage()
	{
		return language;
	}

	public void setLanguage(String language)
	{
		this.language = language;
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

	public String getLabelRole()
	{
		return labelRole;
	}

	public void setLabelRole(String labelRole)
	{
		this.labelRole = labelRole;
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

	public String getTableName()
	{
		return name;
	}

	/**
	 * Returns the shared static columns array, the same object for every instance.
	 */
	public String[] getTableHeaders()
	{
		return columns;
	}

	/**
	 * Builds a fresh array on each call, in column order. For example, label is at index 4,
	 * language at 5 and use at 14. A default row yields 15 empty strings.
	 */
	public String[] toStringArray()
	{
		String[] item = new String[]
		{ 
			fileName,
			parentFileName,
			fromUri,
			fromFragment,
			label,
			language,
			extRole,
			fromLocRole,
			labelRole,
			fromLabel,
			toLabel,
			arcrole,
			order,
			priority,
			use
		};

		return item;
	}
}
