/*
 * Defines the floatable perspective for taxonomy editing, identified as perspective.taxeditor and
 * shown as Edit Taxonomy with the DTS icon.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.FloatablePerspective;
import com.belnonex.xml.xbrl.swing.image.Icons;

import javax.swing.Icon;

/**
 * The perspective for the editor.
 */
public class TaxonomyEditorPerspective extends FloatablePerspective 
{
	public static final String ID = "perspective.taxeditor";
	
	/**
	 * Turns off the base option, named by this method, of selecting the editor when a pane is
	 * selected.
	 */
	protected boolean isSelectEditorWhenPaneSelectedEnabled()
	{
		return false;
	}

	public String getId()
	{
		return ID;
	}

	/**
	 * Returns a fresh perspective on each call, not a copy of this one.
	 */
	public EditorCore newInstance()
	{
		return new TaxonomyEditorPerspective();
	}

	public void dispose()
	{
		super.dispose();
	}

	public void init()
	{
		super.init();
	}

	public String getDisplayName()
	{
		return "Edit Taxonomy";
	}

	public Icon getIcon()
	{
		return Icons.DTS_ICON;
	}
}
