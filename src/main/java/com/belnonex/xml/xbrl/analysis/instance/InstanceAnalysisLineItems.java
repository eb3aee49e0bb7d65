/*
 * Holds one fact from an instance document as a flat row of 22 strings, for export to the table
 * named "instance". A caller fills the row either all at once through the full constructor or
 * field by field through the setters. The caller then reads the table name from getTableName, the
 * header row from getTableHeaders and the data row from toStringArray. Each position in
 * toStringArray matches the same position in columns, so the two lists must always be edited
 * together.
 */
package com.belnonex.xml.xbrl.analysis.instance;

import com.belnonex.xml.xbrl.analysis.ReportAnalysisLineItems;

public class InstanceAnalysisLineItems implements ReportAnalysisLineItems
{
	/**
	 * getTableName returns this for every instance, so all rows of this type land in one table.
	 */
	public static final String name = "instance";

	/**
	 * Entry i is the header for index i of toStringArray. For example, index 5 "Name" holds
	 * localName and index 21 "Unit" holds unit. A new column needs a field, a constructor argument
	 * and a slot at the same index in toStringArray.
	 */
	public static final String[] columns =
	{
		"FileName",
		"ParentFileName",
		"EDINETcode",
		"EDINEToiban",
		"NamespaceURI",
		"Name",
		"Value",
		"Decimals",
		"Precision",
		"Nil",
		"PeriodType",
		"ContextID",
		"Identifier",
		"Scheme",
		"Segment",
		"Instant",
		"StartDate",
		"EndDate",
		"Forever",
		"Scenario",
		"UnitID",
		"Unit"
	};

	/**
	 * Every field starts as the empty string, so a row built with the no-argument constructor
	 * exports 22 empty strings rather than nulls.
	 */
	String fileName = "";
	String parentFileName = "";
	String edinetCode = "";
	String edinetOiban = "";
	String namespaceUri = "";
	String localName = "";
	String value = "";
	String decimals = "";
	String precision = "";
	String nil = "";
	String periodType = "";
	String contextId = "";
	String identifier = "";
	String scheme = "";
	String segment = "";
	String instant ="";
	String startDate = "";
	String endDate = "";
	String forever = "";
	String scenario = "";
	String unitId = "";
	String unit = "";

	/**
	 * Leaves all 22 fields at their empty-string defaults, ready for the setters.
	 */
	public InstanceAnalysisLineItems()
	{
		super();
	}

	/**
	 * Parameters come in the same order as columns, so a caller can pass values in header order.
	 */
	public InstanceAnalysisLineItems(
		String fileName,
		String parentFileName,
		String edinetCode,
		String edinetOiban,
		String namespaceUri,
		String localName,
		String value,
		String decimals,
		String precision,
		String nil,
		String periodType,
		String contextId,
		String identifier,
		String scheme,
		String segment,
		String instant,
		String startDate,
		String endDate,
		String forever,
		String scenario,
		String unitId,
		String unit)
	{
		super();

		this.fileName = fileName;
		this.parentFileName = parentFileName;
		this.edinetCode = edinetCode;
		this.edinetOiban = edinetOiban;
		this.namespaceUri = namespaceUri;
		this.localName = localName;
		this.value = value;
		this.decimals = decimals;
		this.precision = precision;
		this.nil = nil;
		this.periodType = periodType;
		this.contextId = contextId;
		this.identifier = identifier;
		this.scheme = scheme;
		this.segment = segment;
		this.instant = instant;
		this.startDate = startDate;
		this.endDate = endDate;
		this.forever = forever;
		this.scenario = scenario;
		this.unitId = unitId;
		this.unit = unit;

		// share string instances to reduce memory use
		if (eco_mode)
		{
			// This block runs only when eco_mode is true; eco_mode comes from
			// ReportAnalysisLineItems, since the class declares no such field. Each field is
			// interned only after all of them have been assigned, and is replaced by the pooled
			// instance of an equal string. A file name repeated across thousands of facts then
			// becomes one shared object. String.intern throws NullPointerException on a null
			// receiver, so in this mode every argument must be non-null.
			this.fileName = this.fileName.intern();
			this.parentFileName = this.parentFileName.intern();
			this.edinetCode = this.edinetCode.intern();
			this.edinetOiban = this.edinetOiban.intern();
			this.namespaceUri = this.namespaceUri.intern();
			this.localName = this.localName.intern();
			this.value = this.value.intern();
			this.decimals = this.decimals.intern();
			this.precision = this.precision.intern();
			this.nil = this.nil.intern();
			this.periodType = this.periodType.intern();
			this.contextId = this.contextId.intern();
			this.identifier = this.identifier.intern();
			this.scheme = this.scheme.intern();
			this.segment = this.segment.intern();
			this.instant = this.instant.intern();
			this.startDate = this.startDate.intern();
			this.endDate = this.endDate.intern();
			this.forever = this.forever.intern();
			this.scenario = this.scenario.intern();
			this.unitId = this.unitId.intern();
			this.unit = this.unit.intern();
		}
	}

	public String getFileName()
	{
		return fileName;
	}

	/**
	 * Setters store the reference exactly as given. The value is not interned even when eco_mode
	 * is on, and a null is kept and later shows up as null in toStringArray.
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

	public String getEDINETcode()
	{
		return edinetCode;
	}

	public void setEDINETcode(String edinetCode)
	{
		this.edinetCode = edinetCode;
	}

	public String getEDINEToiban()
	{
		return edinetOiban;
	}

	public void setEDINEToiban(String edinetOiban)
	{
		this.edinetOiban = edinetOiban;
	}

	public String getNamespaceURI()
	{
		return namespaceUri;
	}

	public void setNamespaceURI(String namespaceUri)
	{
		this.namespaceUri = namespaceUri;
	}

	/**
	 * getName returns localName, which is exported under the "Name" column.
	 */
	public String getName()
	{
		return localName;
	}

	public void setName(String localName)
	{
		this.localName = localName;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public String getDecimals()
	{
		return decimals;
	}

	public void setDecimals(String decimals)
	{
		this.decimals = decimals;
	}

	public String getPrecision()
	{
		return precision;
	}

	public void setPrecision(String precision)
	{
		this.precision = precision;
	}

	public String getNil()
	{
		return nil;
	}

	public void setNil(String nil)
	{
		this.nil = nil;
	}

	public String getPeriodType()
	{
		return periodType;
	}

	public void setPeriodType(String periodType)
	{
		this.periodType = periodType;
	}

	public String getContextID()
	{
		return contextId;
	}

	public void setContextID(String contextId)
	{
		this.contextId = contextId;
	}

	public String getIdentifier()
	{
		return identifier;
	}

	public void setIdentifier(String identifier)
	{
		this.identifier = identifier;
	}

	public String getScheme()
	{
		return scheme;
	}

	public void setScheme(String scheme)
	{
		this.scheme = scheme;
	}

	public String getSegment()
	{
		return segment;
	}

	public void setSegment(String segment)
	{
		this.segment = segment;
	}

	public String getInstant()
	{
		return instant;
	}

	public void setInstant(String instant)
	{
		this.instant = instant;
	}

	public String getStartDate()
	{
		return startDate;
	}

	public void setStartDate(String startDate)
	{
		this.startDate = startDate;
	}

	public String getEndDate()
	{
		return endDate;
	}

	public void setEndDate(String endDate)
	{
		this.endDate = endDate;
	}

	public String getForever()
	{
		return forever;
	}

	public void setForever(String forever)
	{
		this.forever = forever;
	}

	public String getScenario()
	{
		return scenario;
	}

	public void setScenario(String scenario)
	{
		this.scenario = scenario;
	}

	public String getUnitID()
	{
		return unitId;
	}

	public void setUnitID(String unitId)
	{
		this.unitId = unitId;
	}

	public String getUnit()
	{
		return unit;
	}

	public void setUnit(String unit)
	{
		this.unit = unit;
	}

	public String getTableName()
	{
		return name;
	}

	/**
	 * Returns the static columns array itself, the same object for every instance; no copy is made
	 * per call.
	 */
	public String[] getTableHeaders()
	{
		return columns;
	}

	/**
	 * Builds a new array on each call, in the same order as columns. For example, with "a.xml" as
	 * fileName, index 0 holds "a.xml" and index 21 holds unit. A row left at its defaults yields a
	 * length-22 array of empty strings.
	 */
	public String[] toStringArray()
	{
		String[] item = new String[]
		{ 
			fileName,
			parentFileName,
			edinetCode,
			edinetOiban,
			namespaceUri,
			localName,
			value,
			decimals,
			precision,
			nil,
			periodType,
			contextId,
			identifier,
			scheme,
			segment,
			instant,
			startDate,
			endDate,
			forever,
			scenario,
			unitId,
			unit
		};

		return item;
	}
}
