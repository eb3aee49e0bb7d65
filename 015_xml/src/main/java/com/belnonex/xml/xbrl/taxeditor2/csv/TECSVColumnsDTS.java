/*
 * Builds a nine-column set that getAllColumns returns, with one getter per column and the fixed
 * title "DTS". Unlike the link column classes, it extends TECSVColumns directly and inherits no
 * columns. Most descriptions are literal strings; only the system-id column reads its description
 * from the CSV resource bundle, which is why the static initializer registers that bundle.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.csv.res.CSVResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * Columns of DTS<br>
 */
public class TECSVColumnsDTS extends TECSVColumns
{

	static {
		MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
	}

	public static final String NAME_DOCUMENT_TYPE = "DocumentType";
	public static final String NAME_PREFIX = "Prefix";
	public static final String NAME_TARGET_NAMESPACE = "TargetNamespace";

	public static final String NAME_ELEMENT_FORM_DEFAULT = "ElementFormDefault";
	public static final String NAME_ATTRIBUTE_FORM_DEFAULT = "AttributeFormDefault";
	public static final String NAME_REFERENCED_FROM = "ReferencedFrom";
	public static final String NAME_DOCUMENTATION = "Documentation";
	public static final String NAME_DOCUMENTATION_LANGUAGE = "DocumentationLanguage";
	public static final String NAME_SYSTEM_ID = "SystemId";

	private String title = "DTS";

	/**
	 * Five columns are built with true as the third argument (document type, prefix, target
	 * namespace, system id and referenced from), and the other four are built with false.
	 */
	private CSVColumn documentType = new CSVColumn(NAME_DOCUMENT_TYPE, "Document Type", true);
	private CSVColumn prefix = new CSVColumn(NAME_PREFIX, "Prefix", true);
	private CSVColumn targetNamespace = new CSVColumn(NAME_TARGET_NAMESPACE, "Target Namespace", true);
	/**
	 * This is the only description resolved from the bundle, and it is looked up once per instance
	 * when the field is initialized.
	 */
	private CSVColumn systemId = new CSVColumn(NAME_SYSTEM_ID, MessageCreator.createMessage("DESC_XML_SCHEMA_SYSTEM_ID"), true);
	private CSVColumn elementFormDefault = new CSVColumn(NAME_ELEMENT_FORM_DEFAULT, "elementFormDefault", false);
	private CSVColumn attributeFormDefault = new CSVColumn(NAME_ATTRIBUTE_FORM_DEFAULT, "attributeFormDefault", false);
	private CSVColumn referencedFrom = new CSVColumn(NAME_REFERENCED_FROM, "Referenced From", true);
	private CSVColumn documentationLanguage = new CSVColumn(NAME_DOCUMENTATION_LANGUAGE, "Documentation Language", false);
	private CSVColumn documentation = new CSVColumn(NAME_DOCUMENTATION, "Documentation", false);

	/**
	 * The array order differs from the declaration order of the name constants: system id comes
	 * fourth, right after target namespace, and documentation language comes before documentation.
	 * Every column must be declared above this array, because field initializers run in order.
	 */
	private CSVColumn[] columns = new CSVColumn[]{
		documentType,
		prefix,
		targetNamespace,
		systemId,
		elementFormDefault,
		attributeFormDefault,
		referencedFrom,
		documentationLanguage,
		documentation};

	/**
	 * constructor
	 */
	public TECSVColumnsDTS() {
	}

	public String getTitle()
	{
		return title;
	}

	public CSVColumn getDocumentType()
	{
		return documentType;
	}

	public CSVColumn getPrefix()
	{
		return prefix;
	}

	public CSVColumn getTargetNamespace()
	{
		return targetNamespace;
	}

	public CSVColumn getSystemId()
	{
		return systemId;
	}

	public CSVColumn getElementFormDefault()
	{
		return elementFormDefault;
	}

	public CSVColumn getAttributeFormDefault()
	{
		return attributeFormDefault;
	}

	public CSVColumn getReferencedFrom()
	{
		return referencedFrom;
	}

	public CSVColumn getDocumentationLanguage()
	{
		return documentationLanguage;
	}

	public CSVColumn getDocumentation()
	{
		return documentation;
	}

	public CSVColumn[] getAllColumns()
	{
		// Returns the internal array itself, not a copy, so writes by a caller change this
		// instance.
		return columns;
	}

}
