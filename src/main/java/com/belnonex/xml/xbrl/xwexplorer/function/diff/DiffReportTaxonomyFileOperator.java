/*
 * Writes a difference report for two selected taxonomy schemas into a directory obtained from
 * getDirectory. It uses the base class's report queue, so the directory is added to the explorer
 * once the comparison has finished.
 */
package com.belnonex.xml.xbrl.xwexplorer.function.diff;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * Function to diff taxonomies and report the differences
 */
public class DiffReportTaxonomyFileOperator extends DiffTaxonomyFileOperatorBase
{
	private static final String ID = "xwexplorer.menu.diffReportTaxonomy";
	
	public DiffReportTaxonomyFileOperator(Editor editor)
	{
		super(editor);
	}

	/*--------------------------------------------------
	 * AbstractFileOperator methods
	 *--------------------------------------------------*/
	public String getFunctionName()
	{
		return MessageCreator.createMessage("xwexplorer.panel.diffTaxonomyReport");
	}
	
	public String getFunctionDescription()
	{
		return MessageCreator.createMessage("xwexplorer.panel.diffTaxonomyReportDesc");
	}

	/**
	 * Returns true once the report has been requested, without waiting for it, and false only when
	 * no directory was obtained. systemIds[0] is the source and systemIds[1] the target.
	 */
	public boolean operate(EditorComponent target, short[] fileTypes, String[] fileNames, String[] systemIds)
	{
		String dir = getDirectory();
		if (dir != null)
		{
			setDirectory(dir);
			report((short)1, systemIds[0], systemIds[1]);
			return true;
		}
		
		return false;
	}
	
	/*--------------------------------------------------
	 * Command Methods
	 *--------------------------------------------------*/
	public String getId()
	{
		return ID;
	}
}
