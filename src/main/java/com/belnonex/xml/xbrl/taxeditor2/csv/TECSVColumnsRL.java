/*
 * Defines the CSV columns for reference links: the link base class builds the shared columns, this
 * constructor adds the reference identifier and the part namespace, local-name and value columns,
 * and one array fixes the complete order. The title and descriptions are looked up once per
 * instance.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 参照リンク用の定義
 */
public class TECSVColumnsRL extends TECSVColumnsLink
{
	public static final String NAME_REFERENCE_IDENTIFIER = "ReferenceIdentifier";
	public static final String NAME_PART_NAMESPACE = "PartNamespace";
	public static final String NAME_PART_LOCALNAME = "PartLocalName";
	public static final String NAME_PART_VALUE = "PartValue";

	private String _title;

	private CSVColumn _colReferenceIdentifier;
	private CSVColumn _colPartNamespace;
	private CSVColumn _colPartLocalName;
	private CSVColumn _colPartValue;

	private CSVColumn[] _allColumns;

	/**
	 * There is no static block here: the resource bundle is registered when the superclass
	 * TECSVColumnsLink is initialized, which happens before this constructor can call
	 * createMessage.
	 */
	public TECSVColumnsRL()
	{
		_title = MessageCreator.createMessage("RBKEY_TITLE_RL");

		// The identifier column is created with the flag false, while the three part columns are
		// created with it true.
		_colReferenceIdentifier = new CSVColumn(
			NAME_REFERENCE_IDENTIFIER,
			MessageCreator.createMessage("DESC_REFERENCE_IDENTIFIER"),
			false);

		_colPartNamespace = new CSVColumn(
			NAME_PART_NAMESPACE,
			MessageCreator.createMessage("DESC_PART_NAMESPACE"),
			true);

		_colPartLocalName = new CSVColumn(
			NAME_PART_LOCALNAME,
			MessageCreator.createMessage("DESC_PART_LOCALNAME"),
			true);

		_colPartValue = new CSVColumn(
			NAME_PART_VALUE,
			MessageCreator.createMessage("DESC_PART_VALUE"),
			true);

		// The reference columns sit between the element columns and the locator columns.
		_allColumns = new CSVColumn[]
		{
			_colExtendedLinkRole,
			_colElementNamespace,
			_colElementName,
			_colReferenceIdentifier,
			_colPartNamespace,
			_colPartLocalName,
			_colPartValue,
			_colParentLocatorRole,
			_colParentLocatorTitle,
			_colParentLocatorLabel,
			_colParentLocatorId,
			_colLocatorRole,
			_colLocatorTitle,
			_colLocatorLabel,
			_colLocatorId,
			_colArcrole,
			_colArcTitle,
			_colArcUse,
			_colArcActuate,
			_colArcShow,
			_colArcPriority,
			_colArcOrder
		};
	}

	public String getTitle()
	{
		return _title;
	}

	public CSVColumn getReferenceIdentifier()
	{
		return _colReferenceIdentifier;
	}

	public CSVColumn getPartNamespace()
	{
		return _colPartNamespace;
	}

	public CSVColumn getPartLocalName()
	{
		return _colPartLocalName;
	}

	public CSVColumn getPartValue()
	{
		return _colPartValue;
	}


	public CSVColumn[] getAllColumns()
	{
		return _allColumns;
	}
}
