/*
 * Builds a twenty-column set that getAllColumns returns. It takes columns inherited from
 * TECSVColumnsLink and adds two label columns, one for language and one for value. Their
 * descriptions and the title are read from the CSV resource bundle registered in the static
 * initializer.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.csv.res.CSVResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * Columns of Link of Label Link<br>
 * <p>
 */
public class TECSVColumnsLL extends TECSVColumnsLink
{

	static {
		MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
	}

	public static final String RBKEY_TITLE = "TITLE";

	public static final String NAME_LABEL_LANG = "LabelLang";
	public static final String NAME_LABEL_VALUE = "LabelValue";

	private String title = MessageCreator.createMessage("RBKEY_TITLE_LL");

	private CSVColumn labelLang = new CSVColumn(NAME_LABEL_LANG, MessageCreator.createMessage("DESC_LABEL_LANG"), true);
	private CSVColumn labelValue = new CSVColumn(NAME_LABEL_VALUE, MessageCreator.createMessage("DESC_LABEL_VALUE"), true);

	/**
	 * Unlike the relation-link sets, this set has no parent element namespace or name columns, and
	 * the two label columns sit right after the element name, before the locator and arc columns.
	 * Both label columns must be declared above this array because initializers run in order.
	 */
	private CSVColumn[] columns = new CSVColumn[]{
		_colExtendedLinkRole,
		_colElementNamespace,
		_colElementName,
		labelLang,
		labelValue,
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
		_colArcOrder};

	/**
	 * construct instance
	 */
	public TECSVColumnsLL() {
	}

	public String getTitle()
	{
		return title;
	}

	public CSVColumn getLabelLang()
	{
		return labelLang;
	}

	public CSVColumn getLabelValue()
	{
		return labelValue;
	}

	public CSVColumn[] getAllColumns()
	{
		return columns;
	}

}
