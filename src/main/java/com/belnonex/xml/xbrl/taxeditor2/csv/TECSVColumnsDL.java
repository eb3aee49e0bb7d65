/*
 * Column set for DL links: the twenty columns from TECSVColumnsRelationLink plus four optional arc
 * columns for context element, closed, usable and target role. The title comes from the resource
 * bundle registered in the static block. Because none of the four new columns is required,
 * getRequiredColumns returns only the required ones among the twenty inherited columns.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.csv.res.CSVResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class TECSVColumnsDL extends TECSVColumnsRelationLink
{
	public static final String NAME_ARC_CONTEXT_ELEMENT = "ArcContextElement";
	public static final String NAME_ARC_CLOSED = "ArcClosed";
	public static final String NAME_ARC_USABLE = "ArcUsable";
	public static final String NAME_ARC_TARGET_ROLE = "ArcTargetRole";

	private String _title;

	private CSVColumn _colArcContextElement;
	private CSVColumn _colArcClosed;
	private CSVColumn _colArcUsable;
	private CSVColumn _colArcTargetRole;

	private CSVColumn[] _allColumns;

	static
	{
		MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
	}

	public TECSVColumnsDL()
	{
		super();

		_title = MessageCreator.createMessage("RBKEY_TITLE_DL");

		// Each new column is created with required set to false, which keeps it out of
		// getRequiredColumns and the default export set.
		_colArcContextElement = new CSVColumn(NAME_ARC_CONTEXT_ELEMENT,
		        MessageCreator.createMessage("RBKEY_DECL_ARC_CONTEXT_ELEMENT"),
		        false);
		_colArcClosed = new CSVColumn(NAME_ARC_CLOSED,
		        MessageCreator.createMessage("RBKEY_DECL_ARC_CLOSED"),
		        false);
		_colArcUsable = new CSVColumn(NAME_ARC_USABLE,
		        MessageCreator.createMessage("RBKEY_DECL_ARC_USABLE"),
		        false);
		_colArcTargetRole = new CSVColumn(NAME_ARC_TARGET_ROLE,
		        MessageCreator.createMessage("RBKEY_DECL_ARC_TARGET_ROLE"),
		        false);

		// Built after super() and the four columns above, so no slot is null; the four DL columns
		// follow ArcOrder at the end, which fixes their place in getAllColumns and in
		// getRequiredColumns.
		_allColumns = new CSVColumn[] { _colExtendedLinkRole, _colParentElementNamespace, _colParentElementName,
				_colElementNamespace, _colElementName, _colParentLocatorRole, _colParentLocatorTitle,
				_colParentLocatorLabel, _colParentLocatorId, _colLocatorRole, _colLocatorTitle, _colLocatorLabel,
				_colLocatorId, _colArcrole, _colArcTitle, _colArcUse, _colArcActuate, _colArcShow, _colArcPriority,
				_colArcOrder, _colArcContextElement, _colArcClosed, _colArcUsable, _colArcTargetRole };

	}

	public String getTitle()
	{
		return _title;
	}

	public CSVColumn getArcContextElement()
	{
		return _colArcContextElement;
	}

	public CSVColumn getArcClosed()
	{
		return _colArcClosed;
	}

	public CSVColumn getArcUsable()
	{
		return _colArcUsable;
	}

	public CSVColumn getArcTargetRole()
	{
		return _colArcTargetRole;
	}

	public CSVColumn[] getAllColumns()
	{
		return _allColumns;
	}
}
