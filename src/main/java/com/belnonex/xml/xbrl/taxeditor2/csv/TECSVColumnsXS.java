/*
 * Defines the CSV columns for schema element definitions: element namespace, name and id,
 * substitution group, type, the abstract, nillable, balance and period-type columns, documentation
 * and a typed-domain reference. It extends TECSVColumns directly rather than the link hierarchy,
 * so it declares its own name constants and column fields. The constructor builds each column with
 * a description looked up through MessageCreator, then fixes the order in one array.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.csv.res.CSVResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * スキーマ用カラム定義
 */
public class TECSVColumnsXS extends TECSVColumns
{
	/**
	 * These two strings repeat the values in TECSVColumnsLink but are separate constants, so
	 * changing one does not change the other.
	 */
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

	private String _title;

	private CSVColumn _colElementNamespace;
	private CSVColumn _colElementName;
	private CSVColumn _colElementId;
	private CSVColumn _colSubstitutionGroupNamespace;
	private CSVColumn _colSubstitutionGroupLocalName;
	private CSVColumn _colTypeNamespace;
	private CSVColumn _colTypeLocalName;
	private CSVColumn _colAbstract;
	private CSVColumn _colNillable;
	private CSVColumn _colBalance;
	private CSVColumn _colPeriodType;
	private CSVColumn _colDocumentation;
	private CSVColumn _colTypedDomainRef;

	private CSVColumn[] _allColumns;

	/**
	 * Registers the bundle at class initialization, before the constructor's first createMessage
	 * call needs the CSV keys.
	 */
	static
	{
		MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Every column is built before the array because the array captures the field values at that
	 * moment; a column assigned after it would appear there as null.
	 */
	public TECSVColumnsXS()
	{
		_title = MessageCreator.createMessage("RBKEY_TITLE_XS");

		// From ElementNamespace through TypeLocalName, only the namespace column is created false;
		// the six columns from Abstract onward are all created false.
		_colElementNamespace = new CSVColumn(
			NAME_ELEMENT_NAMESPACE,
			MessageCreator.createMessage("DESC_ELEMENT_NAMESPACE"),
			false);

		_colElementName = new CSVColumn(
			NAME_ELEMENT_NAME,
			MessageCreator.createMessage("DESC_ELEMENT_NAME"),
			true);

		_colElementId = new CSVColumn(
			NAME_ELEMENT_ID,
			MessageCreator.createMessage("DESC_ELEMENT_ID"),
			true);

		_colSubstitutionGroupNamespace = new CSVColumn(
			NAME_SUBSTITUTIONGROUP_NAMESPACE,
			MessageCreator.createMessage("DESC_SUBSTITUTIONGROUP_NAMESPACE"),
			true);

		_colSubstitutionGroupLocalName = new CSVColumn(
			NAME_SUBSTITUTIONGROUP_LOCALNAME,
			MessageCreator.createMessage("DESC_SUBSTITUTIONGROUP_LOCALNAME"),
			true);

		_colTypeNamespace = new CSVColumn(
			NAME_TYPE_NAMESPACE,
			MessageCreator.createMessage("DESC_TYPE_NAMESPACE"),
			true);

		_colTypeLocalName = new CSVColumn(
			NAME_TYPE_LOCALNAME,
			MessageCreator.createMessage("DESC_TYPE_LOCALNAME"),
			true);

		_colAbstract = new CSVColumn(
			NAME_ABSTRACT,
			MessageCreator.createMessage("DESC_ABSTRACT"),
			false);

		_colNillable = new CSVColumn(
			NAME_NILLABLE,
			MessageCreator.createMessage("DESC_NILLABLE"),
			false);

		_colBalance = new CSVColumn(
			NAME_BALANCE,
			MessageCreator.createMessage("DESC_BALANCE"),
			false);

		_colPeriodType = new CSVColumn(
			NAME_PERIOD_TYPE,
			MessageCreator.createMessage("DESC_PERIOD_TYPE"),
			false);

		_colDocumentation = new CSVColumn(
			NAME_DOCUMENTATION,
			MessageCreator.createMessage("DESC_DOCUMENTATION"),
			false);

		_colTypedDomainRef = new CSVColumn(
			NAME_TYPED_DOMAIN_REF,
			MessageCreator.createMessage("DESC_TYPED_DOMAIN_REF"),
			false);

		// The array order matches the field declaration order; nothing is inherited, so every
		// entry is built above.
		_allColumns = new CSVColumn[]
		{
			_colElementNamespace,
			_colElementName,
			_colElementId,
			_colSubstitutionGroupNamespace,
			_colSubstitutionGroupLocalName,
			_colTypeNamespace,
			_colTypeLocalName,
			_colAbstract,
			_colNillable,
			_colBalance,
			_colPeriodType,
			_colDocumentation,
			_colTypedDomainRef
		};
	}

	/**
	 * Returns the title text looked up once in the constructor.
	 */
	public String getTitle()
	{
		return _title;
	}

	public CSVColumn getElementNamespace()
	{
		return _colElementNamespace;
	}

	public CSVColumn getElementName()
	{
		return _colElementName;
	}

	public CSVColumn getElementId()
	{
		return _colElementId;
	}

	public CSVColumn getSubstitutionGroupNamespace()
	{
		return _colSubstitutionGroupNamespace;
	}

	public CSVColumn getSubstitutionGroupLocalName()
	{
		return _colSubstitutionGroupLocalName;
	}

	public CSVColumn getTypeNamespace()
	{
		return _colTypeNamespace;
	}

	public CSVColumn getTypeLocalName()
	{
		return _colTypeLocalName;
	}

	public CSVColumn getAbstract()
	{
		return _colAbstract;
	}

	public CSVColumn getNillable()
	{
		return _colNillable;
	}

	public CSVColumn getBalance()
	{
		return _colBalance;
	}

	public CSVColumn getPeriodType()
	{
		return _colPeriodType;
	}

	public CSVColumn getDocumentation()
	{
		return _colDocumentation;
	}

	public CSVColumn getTypedDomainRef()
	{
		return _colTypedDomainRef;
	}

	/**
	 * Returns the stored array itself, so writing into it changes this instance's column list; the
	 * getters above return the same objects it holds.
	 */
	public CSVColumn[] getAllColumns()
	{
		return _allColumns;
	}
}
