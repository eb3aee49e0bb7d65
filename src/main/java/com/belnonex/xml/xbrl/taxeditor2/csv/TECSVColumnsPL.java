/*
 * Defines the CSV columns for presentation links: the relationship base class adds parent-element
 * columns to the shared link columns, and this class adds one preferred-label arc column and fixes
 * the full order in one array. The title is looked up at construction.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.csv.res.CSVResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 表示リンク用の定義
 */
public class TECSVColumnsPL extends TECSVColumnsRelationLink
{
	public static final String RBKEY_TITLE = "TITLE";

	public static final String NAME_ARC_PREF_LABEL = "ArcPrefLabel";

	private String _title;

	private CSVColumn _colArcPrefLabel;

	private CSVColumn[] _allColumns;

	static
	{
		MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
	}

	public TECSVColumnsPL()
	{
		_title = MessageCreator.createMessage("RBKEY_TITLE_PL");

		_colArcPrefLabel = new CSVColumn(
			NAME_ARC_PREF_LABEL,
			MessageCreator.createMessage("RBKEY_DECL_ARC_PREF_LABEL"),
			false);

		// Both superclass constructors have run by now, so every inherited field is set; the
		// preferred-label column comes last, after ArcOrder.
		_allColumns = new CSVColumn[]
		{
			_colExtendedLinkRole,
			_colParentElementNamespace,
			_colParentElementName,
			_colElementNamespace,
			_colElementName,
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
			_colArcOrder,
			_colArcPrefLabel
		};
	}

	public String getTitle()
	{
		return _title;
	}

	public CSVColumn getArcPrefLabel()
	{
		return _colArcPrefLabel;
	}

	public CSVColumn[] getAllColumns()
	{
		return _allColumns;
	}
}
