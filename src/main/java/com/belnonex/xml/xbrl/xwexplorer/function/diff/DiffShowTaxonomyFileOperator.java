/*
 * Shows the differences between two selected taxonomy schemas in the diff function's view, with no
 * report file written. The first selected id is the source and the second is the target.
 */
package com.belnonex.xml.xbrl.xwexplorer.function.diff;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * Function to diff taxonomies and show the differences
 */
public final class DiffShowTaxonomyFileOperator extends DiffTaxonomyFileOperatorBase
{
	private static final String ID = "xwexplorer.menu.diffTaxonomy";

	public DiffShowTaxonomyFileOperator(Editor editor)
	{
		super(editor);
	}

	/*--------------------------------------------------
	 * AbstractFileOperator methods
	 *--------------------------------------------------*/
	public String getFunctionName()
	{
		return MessageCreator.createMessage("xwexplorer.panel.diffTaxonomy");
	}

	public String getFunctionDescription()
	{
		return MessageCreator.createMessage("xwexplorer.panel.diffTaxonomyDesc");
	}

	/**
	 * No output directory is needed here, so the report queue and the directory field are left
	 * untouched.
	 */
	public boolean operate(EditorComponent target, short[] fileTypes, String[] fileNames, String[] systemIds)
	{
		return show((short)1, systemIds[0], systemIds[1]);
	}

	/*--------------------------------------------------
	 * Command Methods
	 *--------------------------------------------------*/
	public String getId()
	{
		return ID;
	}
}
