/*
 * Defines the CSV columns for label links: the base-class constructor builds the shared element,
 * locator and arc columns first, then this constructor adds the language and label-value columns
 * and fixes the complete order in one array. The title and descriptions are looked up once, when
 * an instance is built.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.csv.res.CSVResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * ラベルリンク用の定義
 */
public class TECSVColumnsLL extends TECSVColumnsLink
{
	public static final String RBKEY_TITLE = "TITLE";

	public static final String NAME_LABEL_LANG = "LabelLang";
	public static final String NAME_LABEL_VALUE = "LabelValue";

	private String _title;

	private CSVColumn _colLabelLang;
	private CSVColumn _colLabelValue;

	private CSVColumn[] _allColumns;

	static
	{
		MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
	}

	public TECSVColumnsLL()
	{
		_title = MessageCreator.createMessage("RBKEY_TITLE_LL");

		_colLabelLang = new CSVColumn(
			NAME_LABEL_LANG,
			MessageCreator.createMessage("DESC_LABEL_LANG"),
			true);

		_colLabelValue = new CSVColumn(
			NAME_LABEL_VALUE,
			MessageCreator.createMessage("DESC_LABEL_VALUE"),
			true);

		// The inherited fields are already set here because the superclass constructor runs first;
		// the two label columns follow the element columns and come before the locator columns.
		_allColumns = new CSVColumn[]
		{
			_colExtendedLinkRole,
			_colElementNamespace,
			_colElementName,
			_colLabelLang,
			_colLabelValue,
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

	public CSVColumn getLabelLang()
	{
		return _colLabelLang;
	}

	public CSVColumn getLabelValue()
	{
		return _colLabelValue;
	}

	/**
	 * Returns the stored array itself, not a copy, so writing into it changes this instance's
	 * column list.
	 */
	public CSVColumn[] getAllColumns()
	{
		return _allColumns;
	}
}
