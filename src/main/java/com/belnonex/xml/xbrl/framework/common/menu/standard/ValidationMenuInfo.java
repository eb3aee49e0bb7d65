/*
 * Submenu with ID menu.validation, labelled from the message key framework.validation, that starts
 * with no children and no mnemonic.
 */
package com.belnonex.xml.xbrl.framework.common.menu.standard;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 標準の「検証」メニュです。
 */
public class ValidationMenuInfo extends DefaultMenuInfo {

	public ValidationMenuInfo() {
		super("menu.validation");
		setMenuString(MessageCreator.createMessage("framework.validation"));
	}
}
