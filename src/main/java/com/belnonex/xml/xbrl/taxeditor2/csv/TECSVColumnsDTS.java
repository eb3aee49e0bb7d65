/*
 * Column set for DTS data with the fixed title "DTS". Nine columns are defined. Five are required
 * (document type, prefix, target namespace, system id and referenced-from) and four are optional
 * (the two form defaults, documentation language and documentation). Since getDefaultExportColumns
 * is not overridden, the default export set is those five required columns, in array order.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.csv.res.CSVResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class TECSVColumnsDTS extends TECSVColumns
{
	/**
	 * These are the names passed to CSVColumn, so callers can refer to a column by the same string
	 * the set uses.
	 */
	public static final String NAME_DOCUMENT_TYPE = "DocumentType";
	public static final String NAME_PREFIX = "Prefix";
	public static final String NAME_TARGET_NAMESPACE = "TargetNamespace";
	public static final String NAME_ELEMENT_FORM_DEFAULT = "ElementFormDefault";
	public static final String NAME_ATTRIBUTE_FORM_DEFAULT = "AttributeFormDefault";
	public static final String NAME_REFERENCED_FROM = "ReferencedFrom";
	public static final String NAME_DOCUMENTATION = "Documentation";
	public static final String NAME_DOCUMENTATION_LANGUAGE = "DocumentationLanguage";
	public static final String NAME_SYSTEM_ID = "SystemId";

	private String _title;

	private CSVColumn _colDocumentType;
	private CSVColumn _colPrefix;
	private CSVColumn _colTargetNamespace;
	private CSVColumn _colSystemId;
	private CSVColumn _colElementFormDefault;
	private CSVColumn _colAttributeFormDefault;
	private CSVColumn _colReferencedFrom;
	private CSVColumn _colDocumentationLang;
	private CSVColumn _colDocumentation;

	private CSVColumn[] _allColumns;

	static
	{
		MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
	}

	public TECSVColumnsDTS()
	{
		// The title is a fixed string, not read from the bundle as in the CL and DL sets.
		_title = "DTS";

		_colDocumentType = new CSVColumn(NAME_DOCUMENT_TYPE,
		                                 "Document Type",
		                                 true);
		_colPrefix = new CSVColumn(NAME_PREFIX,
		                           "Prefix",
		                           true);
		_colTargetNamespace = new CSVColumn(NAME_TARGET_NAMESPACE,
		                                    "Target Namespace",
		                                    true);
		// This is the only description read from the resource bundle, which is why the static
		// block registers the bundle before any instance is built; the other descriptions are
		// literal strings.
		_colSystemId = new CSVColumn(NAME_SYSTEM_ID,
		                             MessageCreator.createMessage("DESC_XML_SCHEMA_SYSTEM_ID"),
		                             true);
		_colElementFormDefault = new CSVColumn(NAME_ELEMENT_FORM_DEFAULT,
		                                       "elementFormDefault",
		                                       false);
		_colAttributeFormDefault = new CSVColumn(NAME_ATTRIBUTE_FORM_DEFAULT,
		                                         "attributeFormDefault",
		                                         false);
		// ReferencedFrom is required even though it follows two optional columns, so the required
		// columns do not form a prefix of the array.
		_colReferencedFrom = new CSVColumn(NAME_REFERENCED_FROM,
		                                   "Referenced From",
		                                   true);
		_colDocumentationLang = new CSVColumn(NAME_DOCUMENTATION_LANGUAGE,
		                                      "Documentation Language",
		                                      false);
		_colDocumentation = new CSVColumn(NAME_DOCUMENTATION,
		                                  "Documentation",
		                                  false);

		// This order is the one that getAllColumns and getRequiredColumns report; for example, the
		// required result is DocumentType, Prefix, TargetNamespace, SystemId, ReferencedFrom.
		_allColumns =
		new CSVColumn[] { _colDocumentType, _colPrefix, _colTargetNamespace,
		                  _colSystemId, _colElementFormDefault, _colAttributeFormDefault,
		                  _colReferencedFrom, _colDocumentationLang, _colDocumentation };
	}

	public String getTitle()
	{
		return _title;
	}

	/**
	 * The getters return the same CSVColumn objects held in the array, so a column taken from
	 * getAllColumns can be compared by identity against them.
	 */
	public CSVColumn getDocumentType()
	{
		return _colDocumentType;
	}

	public CSVColumn getPrefix()
	{
		return _colPrefix;
	}

	public CSVColumn getTargetNamespace()
	{
		return _colTargetNamespace;
	}

	public CSVColumn getSystemId()
	{
		return _colSystemId;
	}

	public CSVColumn getElementFormDefault()
	{
		return _colElementFormDefault;
	}

	public CSVColumn getAttributeFormDefault()
	{
		return _colAttributeFormDefault;
	}

	public CSVColumn getReferencedFrom()
	{
		return _colReferencedFrom;
	}

	public CSVColumn getDocumentationLanguage()
	{
		return _colDocumentationLang;
	}

	public CSVColumn getDocumentation()
	{
		return _colDocumentation;
	}

	public CSVColumn[] getAllColumns()
	{
		return _allColumns;
	}
}
