/*
 * Builds the element, locator and arc columns that every link column set shares, and exposes each
 * one through a getter. Each column gets its fixed name constant and a description looked up
 * through MessageCreator, both set once in the constructor. Concrete subclasses run this
 * constructor first, then add their own columns, arrange the protected fields into their full
 * column arrays and supply getTitle. The static block registers the CSV resource bundle, so it is
 * in place before the first lookup.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.csv.res.CSVResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * リンク用カラム定義の基底定義
 */
public abstract class TECSVColumnsLink extends TECSVColumns
{
	/**
	 * The exporter saves column lists as getName() values and matches them again with isSameName,
	 * dropping any name it cannot match, so these strings act as stable keys across saved
	 * settings.
	 */
	public static final String NAME_EXTENDED_LINK_ROLE = "ExtendedLinkRole";
	public static final String NAME_ELEMENT_NAMESPACE = "ElementNamespace";
	public static final String NAME_ELEMENT_NAME = "ElementName";

	public static final String NAME_PARENT_LOCATOR_ROLE = "ParentLocatorRole";
	public static final String NAME_PARENT_LOCATOR_TITLE = "ParentLocatorTitle";
	public static final String NAME_PARENT_LOCATOR_LABEL = "ParentLocatorLabel";
	public static final String NAME_PARENT_LOCATOR_ID = "ParentLocatorId";

	public static final String NAME_LOCATOR_ROLE = "LocatorRole";
	public static final String NAME_LOCATOR_TITLE = "LocatorTitle";
	public static final String NAME_LOCATOR_LABEL = "LocatorLabel";
	public static final String NAME_LOCATOR_ID = "LocatorId";

	public static final String NAME_ARC_ROLE = "Arcrole";
	public static final String NAME_ARC_TITLE = "ArcTitle";
	public static final String NAME_ARC_USE = "ArcUse";
	public static final String NAME_ARC_ACTUATE = "ArcActuate";
	public static final String NAME_ARC_SHOW = "ArcShow";
	public static final String NAME_ARC_ORDER = "ArcOrder";
	public static final String NAME_ARC_PRIORITY = "ArcPriority";

	/**
	 * Protected so that subclass constructors can place these objects directly into their own
	 * all-columns arrays.
	 */
	protected CSVColumn _colExtendedLinkRole;
	protected CSVColumn _colElementNamespace;
	protected CSVColumn _colElementName;

	protected CSVColumn _colParentLocatorRole;
	protected CSVColumn _colParentLocatorTitle;
	protected CSVColumn _colParentLocatorLabel;
	protected CSVColumn _colParentLocatorId;

	protected CSVColumn _colLocatorRole;
	protected CSVColumn _colLocatorTitle;
	protected CSVColumn _colLocatorLabel;
	protected CSVColumn _colLocatorId;

	protected CSVColumn _colArcrole;
	protected CSVColumn _colArcTitle;
	protected CSVColumn _colArcUse;
	protected CSVColumn _colArcActuate;
	protected CSVColumn _colArcShow;
	protected CSVColumn _colArcOrder;
	protected CSVColumn _colArcPriority;

	/**
	 * Class initialization runs this registration before any constructor, so the lookups below can
	 * find the CSV keys; subclasses without their own static block, such as the reference-link
	 * set, rely on it.
	 */
	static
	{
		MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
	}

	public TECSVColumnsLink()
	{
		// Of the columns built here, only ExtendedLinkRole and ElementName are created with the
		// flag true; the namespace, locator and arc columns are all created false.
		_colExtendedLinkRole = new CSVColumn(
			NAME_EXTENDED_LINK_ROLE,
			MessageCreator.createMessage("DESC_EXTENDED_LINK_ROLE"),
			true);

		_colElementNamespace = new CSVColumn(
			NAME_ELEMENT_NAMESPACE,
			MessageCreator.createMessage("DESC_ELEMENT_NAMESPACE"),
			false);

		_colElementName = new CSVColumn(
			NAME_ELEMENT_NAME,
			MessageCreator.createMessage("DESC_ELEMENT_NAME"),
			true);

		_colParentLocatorRole = new CSVColumn(
			NAME_PARENT_LOCATOR_ROLE,
			MessageCreator.createMessage("DESC_PARENT_LOCATOR_ROLE"),
			false);

		_colParentLocatorTitle = new CSVColumn(
			NAME_PARENT_LOCATOR_TITLE,
			MessageCreator.createMessage("DESC_PARENT_LOCATOR_TITLE"),
			false);

		_colParentLocatorLabel = new CSVColumn(
			NAME_PARENT_LOCATOR_LABEL,
			MessageCreator.createMessage("DESC_PARENT_LOCATOR_LABEL"),
			false);

		_colParentLocatorId = new CSVColumn(
			NAME_PARENT_LOCATOR_ID,
			MessageCreator.createMessage("DESC_PARENT_LOCATOR_ID"),
			false);

		_colLocatorRole = new CSVColumn(
			NAME_LOCATOR_ROLE,
			MessageCreator.createMessage("DESC_LOCATOR_ROLE"),
			false);

		_colLocatorTitle = new CSVColumn(
			NAME_LOCATOR_TITLE,
			MessageCreator.createMessage("DESC_LOCATOR_TITLE"),
			false);

		_colLocatorLabel = new CSVColumn(
			NAME_LOCATOR_LABEL,
			MessageCreator.createMessage("DESC_LOCATOR_LABEL"),
			false);

		_colLocatorId = new CSVColumn(
			NAME_LOCATOR_ID,
			MessageCreator.createMessage("DESC_LOCATOR_ID"),
			false);

		_colArcrole = new CSVColumn(
			NAME_ARC_ROLE,
			MessageCreator.createMessage("DESC_ARC_ROLE"),
			false);

		_colArcTitle = new CSVColumn(
			NAME_ARC_TITLE,
			MessageCreator.createMessage("DESC_ARC_TITLE"),
			false);

		_colArcUse = new CSVColumn(
			NAME_ARC_USE,
			MessageCreator.createMessage("DESC_ARC_USE"),
			false);

		_colArcActuate = new CSVColumn(
			NAME_ARC_ACTUATE,
			MessageCreator.createMessage("DESC_ARC_ACTUATE"),
			false);

		_colArcShow = new CSVColumn(
			NAME_ARC_SHOW,
			MessageCreator.createMessage("DESC_ARC_SHOW"),
			false);

		// ArcPriority is created before ArcOrder, the order the subclasses use in their arrays,
		// although the fields and getters are declared the other way round.
		_colArcPriority = new CSVColumn(
			NAME_ARC_PRIORITY,
			MessageCreator.createMessage("DESC_ARC_PRIORITY"),
			false);

		_colArcOrder = new CSVColumn(
			NAME_ARC_ORDER,
			MessageCreator.createMessage("DESC_ARC_ORDER"),
			false);
	}

	/**
	 * Each concrete subclass returns the title text it looked up in its own constructor.
	 */
	public abstract String getTitle();

	/**
	 * Each getter returns the same object that a subclass places in its all-columns array, not a
	 * copy.
	 */
	public CSVColumn getExtendedLinkRole()
	{
		return _colExtendedLinkRole;
	}

	public CSVColumn getElementNamespace()
	{
		return _colElementNamespace;
	}

	public CSVColumn getElementName()
	{
		return _colElementName;
	}

	public CSVColumn getParentLocatorRole()
	{
		return _colParentLocatorRole;
	}

	public CSVColumn getParentLocatorTitle()
	{
		return _colParentLocatorTitle;
	}

	public CSVColumn getParentLocatorLabel()
	{
		return _colParentLocatorLabel;
	}

	public CSVColumn getParentLocatorId()
	{
		return _colParentLocatorId;
	}

	public CSVColumn getLocatorRole()
	{
		return _colLocatorRole;
	}

	public CSVColumn getLocatorTitle()
	{
		return _colLocatorTitle;
	}

	public CSVColumn getLocatorLabel()
	{
		return _colLocatorLabel;
	}

	public CSVColumn getLocatorId()
	{
		return _colLocatorId;
	}

	public CSVColumn getArcrole()
	{
		return _colArcrole;
	}

	public CSVColumn getArcTitle()
	{
		return _colArcTitle;
	}

	public CSVColumn getArcUse()
	{
		return _colArcUse;
	}

	public CSVColumn getArcActuate()
	{
		return _colArcActuate;
	}

	public CSVColumn getArcShow()
	{
		return _colArcShow;
	}

	public CSVColumn getArcOrder()
	{
		return _colArcOrder;
	}

	public CSVColumn getArcPriority()
	{
		return _colArcPriority;
	}

}
