/*
 * Defines a menu with a bundle-sourced label that places itself relative to another entry, naming
 * the import-taxonomy item as its anchor and reporting that it goes after it.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.RelativeMenuItemPosition;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 *
 *
 * <p>XBRL標準XSD（及びラベル/リファレンス）取込メニュー</p>
 */
public class ImpStdXsdMenuInfo extends DefaultMenuInfo implements RelativeMenuItemPosition {

	static {
		// This registers the bundle at class initialization, so it is present before the
		// constructor looks up the label.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public static final String ID = "menu.file.importStdXsd";

	public ImpStdXsdMenuInfo() {
		super(ID);
		setMenuString(MessageCreator.createMessage("taxeditor.menu.importTaxonomyStdXsd"));

	}


	/**
	 * The anchor is the ID of ImportTaxonomyMenuItemInfo, "menu.file.importtaxonomy", so renaming
	 * that constant moves this menu's anchor with it.
	 */
	public String getMenuIdRef() {
		return ImportTaxonomyMenuItemInfo.ID;
	}


	public boolean isAfter() {
		// ImportTaxonomyMenuItemInfo の後に配置する
		return true;
	}

}
