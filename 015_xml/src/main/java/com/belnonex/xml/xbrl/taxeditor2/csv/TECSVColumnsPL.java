/*
 * Builds the column set that getAllColumns returns: the twenty columns inherited from
 * TECSVColumnsRelationLink followed by an ArcPrefLabel column, with the title and that column's
 * description read from the CSV resource bundle registered in the static initializer.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.csv.res.CSVResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * Columns of Presentation Link<br>
 * <p>
 */
public class TECSVColumnsPL extends TECSVColumnsRelationLink
{

	static {
		MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
	}

	public static final String RBKEY_TITLE = "TITLE";

	public static final String NAME_ARC_PREF_LABEL = "ArcPrefLabel";

	private String title = MessageCreator.createMessage("RBKEY_TITLE_PL");

	private CSVColumn arcPrefLabel = new CSVColumn(NAME_ARC_PREF_LABEL, MessageCreator.createMessage("RBKEY_DECL_ARC_PREF_LABEL"), false);

	/**
	 * Uses the same twenty-column prefix, in the same order, as TECSVColumnsCL and TECSVColumnsDL,
	 * so only the last entry differs; arcPrefLabel must be declared above this array, and
	 * getAllColumns returns the array itself.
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
		arcPrefLabel};

	/**
	 * construct instance
	 */
	public TECSVColumnsPL() {
	}

	public String getTitle()
	{
		return title;
	}

	public CSVColumn getArcPrefLabel()
	{
		return arcPrefLabel;
	}

	public CSVColumn[] getAllColumns()
	{
		return columns;
	}

}
