/*
 * Builds the column set that getAllColumns returns: twenty columns inherited from
 * TECSVColumnsRelationLink followed by an ArcWeight column, with the title and that column's
 * description taken from the CSV resource bundle.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.csv.res.CSVResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * Columns of Calculation Link<br>
 * <p>
 */
public class TECSVColumnsCL extends TECSVColumnsRelationLink
{

	static {
		// The static initializer runs before any instance field initializer, so the createMessage
		// calls below can look up their keys.
		MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
	}

	public static final String NAME_ARC_WEIGHT = "ArcWeight";

	private String title = MessageCreator.createMessage("RBKEY_TITLE_CL");

	private CSVColumn arcWeight = new CSVColumn(NAME_ARC_WEIGHT, MessageCreator.createMessage("RBKEY_DECL_ARC_WEIGHT"), false);

	/**
	 * Field initializers run in declaration order, so arcWeight must stay above this array or the
	 * array would hold null; getAllColumns returns this array itself, not a copy.
	 */
	private CSVColumn[] columns = new CSVColumn[]{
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
		arcWeight};

	/**
	 * construct instance
	 */
	public TECSVColumnsCL() {
	}

	public String getTitle()
	{
		return title;
	}

	public CSVColumn getArcWeight()
	{
		return arcWeight;
	}

	public CSVColumn[] getAllColumns()
	{
		return columns;
	}

}
