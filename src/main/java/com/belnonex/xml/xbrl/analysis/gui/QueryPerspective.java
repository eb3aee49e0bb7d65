/*
 * Defines a floatable perspective with a fixed ID, a display name and an icon. newInstance returns
 * a fresh QueryPerspective, and init and dispose only call the base class.
 */
package com.belnonex.xml.xbrl.analysis.gui;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.FloatablePerspective;
import com.belnonex.xml.xbrl.swing.image.Icons;

import javax.swing.Icon;

public class QueryPerspective extends FloatablePerspective {

	/**
	 * getId returns this same identifier for every instance.
	 */
	public static final String ID = "perspective.query";
	
	public String getId() {
		return ID;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#newInstance()
	 */
	public EditorCore newInstance() {
		return new QueryPerspective();
	}
	
	public void dispose() {
		super.dispose();
	}

	public void init() {
		super.init();
	}

	public String getDisplayName() {
		return "Query View";
	}

	public Icon getIcon() {
		return Icons.FJ_LOGO_ICON;
	}

}
