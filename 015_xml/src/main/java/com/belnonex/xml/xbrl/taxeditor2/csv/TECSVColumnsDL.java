/*
 * Builds the column set that getAllColumns returns: the twenty columns inherited from
 * TECSVColumnsRelationLink, then four arc columns for context element, closed, usable and target
 * role. The title and the four descriptions are read from the CSV resource bundle when an instance
 * is created. Each getter returns the same CSVColumn object that the array holds, so a column
 * reached through a getter and one reached through getAllColumns are the same object.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.csv.res.CSVResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * Columns of Definition Link<br>
 * <p>
 */
public class TECSVColumnsDL extends TECSVColumnsRelationLink
{

	static {
		MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
	}
	public static final String NAME_ARC_CONTEXT_ELEMENT = "ArcContextElement";
	public static final String NAME_ARC_CLOSED = "ArcClosed";
	public static final String NAME_ARC_USABLE = "ArcUsable";
	public static final String NAME_ARC_TARGET_ROLE = "ArcTargetRole";


	private String title = MessageCreator.createMessage("RBKEY_TITLE_DL");

	/**
	 * These four columns are declared above columns because field initializers run in order;
	 * moving them below the array would put nulls into it.
	 */
	private CSVColumn arcContextElement = new CSVColumn(NAME_ARC_CONTEXT_ELEMENT, MessageCreator.createMessage("RBKEY_DECL_ARC_CONTEXT_ELEMENT"), false);
	private CSVColumn arcClosed = new CSVColumn(NAME_ARC_CLOSED, MessageCreator.createMessage("RBKEY_DECL_ARC_CLOSED"), false);
	private CSVColumn arcUsable = new CSVColumn(NAME_ARC_USABLE, MessageCreator.createMessage("RBKEY_DECL_ARC_USABLE"), false);
	private CSVColumn arcTargetRole = new CSVColumn(NAME_ARC_TARGET_ROLE, MessageCreator.createMessage("RBKEY_DECL_ARC_TARGET_ROLE"), false);

	/**
	 * The order here is the order getAllColumns reports: the shared prefix in the same order as
	 * the other relation-link sets, then the four columns specific to this set.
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
		arcContextElement,
		arcClosed,
		arcUsable,
		arcTargetRole};

	/**
	 * construct instance
	 */
	public TECSVColumnsDL() {
	}

	public String getTitle()
	{
		return title;
	}

	public CSVColumn getArcContextElement()
	{
		return arcContextElement;
	}

	public CSVColumn getArcClosed()
	{
		return arcClosed;
	}

	public CSVColumn getArcUsable()
	{
		return arcUsable;
	}

	public CSVColumn getArcTargetRole()
	{
		return arcTargetRole;
	}

	public CSVColumn[] getAllColumns()
	{
		// Returns the internal array, so a caller that writes into it changes this instance's
		// column set.
		return columns;
	}

}
