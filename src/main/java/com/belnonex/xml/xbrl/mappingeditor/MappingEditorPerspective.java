/*
 * Defines the perspective the mapping editor lays its panes out in, with a fixed title and icon
 * and pane moving turned off.
 */
package com.belnonex.xml.xbrl.mappingeditor;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.FloatablePerspective;
import com.belnonex.xml.xbrl.swing.image.Icons;

import javax.swing.Icon;

/**
 * Mapping definition editor Perspective
 */
public class MappingEditorPerspective extends FloatablePerspective {

	/** Perspective ID */
	public static final String ID = "perspective.sheetmapping"; //$NON-NLS-1$

	public MappingEditorPerspective() {
		super(false);
		// Pane moving is turned off for this perspective.
		setMovePaneEnabled(false);
	}
	
	public String getId() {
		return ID;
	}

	public EditorCore newInstance() {
		return new MappingEditorPerspective();
	}

	public void dispose() {
		super.dispose();
	}

	public void init() {
		super.init();
	}

	/**
	 * The title is a fixed literal and is not taken from a resource bundle.
	 */
	public String getDisplayName() {
		return "Edit Mapping";
	}

	public Icon getIcon() {
		return Icons.ATTR_NODE_ICON;
	}

}
