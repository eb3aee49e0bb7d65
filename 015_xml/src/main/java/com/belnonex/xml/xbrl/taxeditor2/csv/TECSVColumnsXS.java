/*
 * Defines the CSV column set for XML Schema element declarations in thirteen columns. They cover
 * the element's namespace, name and id, and its substitution group and type as namespace and local
 * name pairs. They also cover the abstract and nillable flags, balance, period type, documentation
 * and typed domain reference. The constructor builds each column from a constant name and a
 * localized description, then fixes the column order in allColumns. getTitle, the per-column
 * getters and getAllColumns hand out these same objects. A static block registers the CSV resource
 * bundle with MessageCreator at class initialization, so the bundle is already registered when the
 * constructor looks up descriptions.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.csv.res.CSVResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class TECSVColumnsXS	extends TECSVColumns {

	// XS specific column names
	public static final String NAME_ELEMENT_NAMESPACE = "ElementNamespace";
	public static final String NAME_ELEMENT_NAME = "ElementName";
	public static final String NAME_ELEMENT_ID = "ElementId";
	public static final String NAME_SUBSTITUTIONGROUP_NAMESPACE = "SubstitutionGroupNamespace";
	public static final String NAME_SUBSTITUTIONGROUP_LOCALNAME = "SubstitutionGroupLocalName";
	public static final String NAME_TYPE_NAMESPACE = "TypeNamespace";
	public static final String NAME_TYPE_LOCALNAME = "TypeLocalName";
	public static final String NAME_ABSTRACT = "Abstract";
	public static final String NAME_NILLABLE = "Nillable";
	public static final String NAME_BALANCE = "Balance";
	public static final String NAME_PERIOD_TYPE = "PeriodType";
	public static final String NAME_DOCUMENTATION = "Documentation";
	public static final String NAME_TYPED_DOMAIN_REF = "TypedDomainRef";

	// XS Columns
	private String title;
	/**
	 * Each column field is assigned once in the constructor and never reassigned, so each getter
	 * returns the same object on every call of one instance.
	 */
	private CSVColumn elementNamespaceColumn;
	private CSVColumn elementNameColumn;
	private CSVColumn elementIdColumn;
	private CSVColumn substitutionGroupNamespaceColumn;
	private CSVColumn substitutionGroupLocalNameColumn;
	private CSVColumn typeNamespaceColumn;
	private CSVColumn typeLocalNameColumn;
	private CSVColumn abstractColumn;
	private CSVColumn nillableColumn;
	private CSVColumn balanceColumn;
	private CSVColumn periodTypeColumn;
	private CSVColumn documentationColumn;
	private CSVColumn typedDomainRefColumn;

	// Columns
	private CSVColumn[] allColumns;

	/*
	 * コンストラクター
	 */
	public TECSVColumnsXS	() {
		// The static block at the end of the class has already run by the time any instance is
		// built, so the createMessage calls below see the CSV resource bundle.
		super();

		// XS specific
		title = MessageCreator.createMessage("RBKEY_TITLE_XS");
		// Descriptions are resolved once here, so they reflect the MessageCreator resources
		// present when the instance is created.
		elementNamespaceColumn = new CSVColumn(NAME_ELEMENT_NAMESPACE, MessageCreator.createMessage("DESC_ELEMENT_NAMESPACE"), false);
		elementNameColumn = new CSVColumn(NAME_ELEMENT_NAME, MessageCreator.createMessage("DESC_ELEMENT_NAME"), true);
		elementIdColumn = new CSVColumn(NAME_ELEMENT_ID, MessageCreator.createMessage("DESC_ELEMENT_ID"), true);
		substitutionGroupNamespaceColumn = new CSVColumn(NAME_SUBSTITUTIONGROUP_NAMESPACE, MessageCreator.createMessage("DESC_SUBSTITUTIONGROUP_NAMESPACE"), true);
		substitutionGroupLocalNameColumn = new CSVColumn(NAME_SUBSTITUTIONGROUP_LOCALNAME, MessageCreator.createMessage("DESC_SUBSTITUTIONGROUP_LOCALNAME"), true);
		typeNamespaceColumn = new CSVColumn(NAME_TYPE_NAMESPACE, MessageCreator.createMessage("DESC_TYPE_NAMESPACE"), true);
		typeLocalNameColumn = new CSVColumn(NAME_TYPE_LOCALNAME, MessageCreator.createMessage("DESC_TYPE_LOCALNAME"), true);
		abstractColumn = new CSVColumn(NAME_ABSTRACT, MessageCreator.createMessage("DESC_ABSTRACT"), false);
		nillableColumn = new CSVColumn(NAME_NILLABLE, MessageCreator.createMessage("DESC_NILLABLE"), false);
		balanceColumn = new CSVColumn(NAME_BALANCE, MessageCreator.createMessage("DESC_BALANCE"), false);
		periodTypeColumn = new CSVColumn(NAME_PERIOD_TYPE, MessageCreator.createMessage("DESC_PERIOD_TYPE"), false);
		documentationColumn = new CSVColumn(NAME_DOCUMENTATION, MessageCreator.createMessage("DESC_DOCUMENTATION"), false);
		typedDomainRefColumn = new CSVColumn(NAME_TYPED_DOMAIN_REF, MessageCreator.createMessage("DESC_TYPED_DOMAIN_REF"), false);

		// Columns
		allColumns = new CSVColumn[]
			{
				elementNamespaceColumn,
				elementNameColumn,
				elementIdColumn,
				substitutionGroupNamespaceColumn,
				substitutionGroupLocalNameColumn,
				typeNamespaceColumn,
				typeLocalNameColumn,
				abstractColumn,
				nillableColumn,
				balanceColumn,
				periodTypeColumn,
				documentationColumn,
				typedDomainRefColumn
			};
	}

	/*
	 * XS specific
	 */
	public String   getTitle() {
		return title;
	}

	public CSVColumn getElementNamespace() {
		return elementNamespaceColumn;
	}

	public CSVColumn getElementName() {
		return elementNameColumn;
	}

	public CSVColumn getElementId() {
		return elementIdColumn;
	}

	public CSVColumn getSubstitutionGroupNamespace() {
		return substitutionGroupNamespaceColumn;
	}

	public CSVColumn getSubstitutionGroupLocalName() {
		return substitutionGroupLocalNameColumn;
	}

	public CSVColumn getTypeNamespace() {
		return typeNamespaceColumn;
	}

	public CSVColumn getTypeLocalName() {
		return typeLocalNameColumn;
	}

	public CSVColumn getAbstract() {
		return abstractColumn;
	}

	public CSVColumn getNillable() {
		return nillableColumn;
	}

	public CSVColumn getBalance() {
		return balanceColumn;
	}

	public CSVColumn getPeriodType() {
		return periodTypeColumn;
	}

	public CSVColumn getDocumentation() {
		return documentationColumn;
	}

	public CSVColumn getTypedDomainRef() {
		return typedDomainRefColumn;
	}

	/*
	 * Columns
	 */
	public CSVColumn[]    getAllColumns() {
		// Returns the internal array, not a copy. Its order follows the field declarations, from
		// element namespace, name and id first to typed domain reference last. An exporter whose
		// getAllCSVColumns returns this array uses the same order when it appends required columns
		// that a saved selection left out.
		return allColumns;
	}

	static {
		// 国際化リソースをMessageCreatorに追加しておく。
		MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
	}
}
