/*
 * Describes the menu entry for opening taxonomies in other formats, with a localized label, and
 * names the open-taxonomy item as its reference point with isAfter answering true.
 */
package com.belnonex.xml.xbrl.taxeditor2.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.RelativeMenuItemPosition;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 *  他形式のタクソノミオープンメニュー情報
 */
@SuppressWarnings("serial")
public class OpenTaxonomyInOtherFormatsMenuInfo extends
		DefaultMenuInfo implements RelativeMenuItemPosition {
	static {
		MessageCreator
				.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public static final String ID = "menu.file.opentaxonomyinotherformats";

	public OpenTaxonomyInOtherFormatsMenuInfo() {
		super( ID );
		setMenuString(MessageCreator.createMessage("taxeditor.menu.openTaxonomInOtherFormats"));
	}

	/**
	 * Read from OpenTaxonomyMenuItemInfo.ID rather than a copied string, so renaming that ID keeps
	 * this reference in step.
	 */
	public String getMenuIdRef() {
		return OpenTaxonomyMenuItemInfo.ID;
	}

	public boolean isAfter() {
		return true;
	}
	
}
