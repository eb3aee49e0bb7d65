/*
 * Adds the parent-element namespace and name columns to the shared link columns for subclasses
 * that describe parent-child relationships. The class stays abstract and leaves getTitle and the
 * full column array to subclasses such as the presentation-link set.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.csv.res.CSVResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * リレーションシップリンク用カラム定義の基底定義
 */
public abstract class TECSVColumnsRelationLink extends TECSVColumnsLink
{
	public static final String NAME_PARENT_ELEMENT_NAMESPACE = "ParentElementNamespace";
	public static final String NAME_PARENT_ELEMENT_NAME = "ParentElementName";

	protected CSVColumn _colParentElementNamespace;
	protected CSVColumn _colParentElementName;

	static
	{
		MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Runs after the TECSVColumnsLink constructor, so the shared fields already exist when a
	 * subclass builds its array.
	 */
	public TECSVColumnsRelationLink()
	{
		_colParentElementNamespace = new CSVColumn(
			NAME_PARENT_ELEMENT_NAMESPACE,
			MessageCreator.createMessage("DESC_PARENT_ELEMENT_NAMESPACE"),
			false);

		_colParentElementName = new CSVColumn(
			NAME_PARENT_ELEMENT_NAME,
			MessageCreator.createMessage("DESC_PARENT_ELEMENT_NAME"),
			true);
	}

	public CSVColumn getParentElementNamespace()
	{
		return _colParentElementNamespace;
	}

	public CSVColumn getParentElementName()
	{
		return _colParentElementName;
	}
}
