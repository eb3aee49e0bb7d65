/*
 * Column set for CL links: the columns from TECSVColumnsRelationLink plus one optional ArcWeight
 * column, with a title read from the resource bundle registered in the static block.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.csv.res.CSVResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class TECSVColumnsCL extends TECSVColumnsRelationLink
{
	public static final String NAME_ARC_WEIGHT = "ArcWeight";

	private String _title;

	private CSVColumn _colArcWeight;

	private CSVColumn[] _allColumns;

	static
	{
		MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
	}

	public TECSVColumnsCL()
	{
		// The parent constructor sets the inherited column fields, and it runs before the array
		// below reads them.
		super();

		_title = MessageCreator.createMessage("RBKEY_TITLE_CL");

		_colArcWeight = new CSVColumn(NAME_ARC_WEIGHT,
		        MessageCreator.createMessage("RBKEY_DECL_ARC_WEIGHT"),
		        false);

		// The array is built last because it refers to every column created above; ArcWeight sits
		// at the end, after ArcOrder.
		_allColumns = new CSVColumn[] { _colExtendedLinkRole, _colParentElementNamespace, _colParentElementName,
				_colElementNamespace, _colElementName, _colParentLocatorRole, _colParentLocatorTitle,
				_colParentLocatorLabel, _colParentLocatorId, _colLocatorRole, _colLocatorTitle, _colLocatorLabel,
				_colLocatorId, _colArcrole, _colArcTitle, _colArcUse, _colArcActuate, _colArcShow, _colArcPriority,
				_colArcOrder, _colArcWeight };
	}

	public String getTitle()
	{
		return _title;
	}

	public CSVColumn getArcWeight()
	{
		return _colArcWeight;
	}

	public CSVColumn[] getAllColumns()
	{
		return _allColumns;
	}
}
