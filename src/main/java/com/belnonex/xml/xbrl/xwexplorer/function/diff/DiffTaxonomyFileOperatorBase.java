/*
 * Narrows the two-file diff base to taxonomy schemas. Single files are accepted only with type 1,
 * a pair with identical system ids is rejected, and the operator is enabled only while the editor
 * has a diff function.
 */
package com.belnonex.xml.xbrl.xwexplorer.function.diff;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import javax.swing.Icon;

/**
 * Abstract function to diff two taxonomies
 */
public abstract class DiffTaxonomyFileOperatorBase extends DiffFileOperatorBase
{
	public DiffTaxonomyFileOperatorBase(Editor editor)
	{
		super(editor);
	}

	/*--------------------------------------------------
	 * FunctionBase methods
	 *--------------------------------------------------*/
	public final String getTargetName()
	{
		return MessageCreator.createMessage("xwexplorer.label.taxonomySchema");
	}

	/*--------------------------------------------------
	 * AbstractFileOperator methods
	 *--------------------------------------------------*/
	public boolean accept(short fileType, String fileName, String systemId)
	{
		// 1: taxonomy schema
		return fileType == 1;
	}

	/**
	 * Comparing a schema with itself is refused; the equality check runs only after the base
	 * accepts and when at least two ids are present.
	 */
	public boolean accept(short[] fileTypes, String[] fileNames, String[] systemIds)
	{
		boolean ret = super.accept(fileTypes, fileNames, systemIds);
		if (ret && systemIds.length >= 2)
		{
			ret &= !systemIds[0].equals(systemIds[1]);
		}
		return ret;
	}

	/**
	 * The target component is not consulted; availability depends only on whether a diff function
	 * is registered.
	 */
	public boolean isFunctionEnabled(EditorComponent editorComp)
	{
		return getDiffFunction() != null;
	}

	public final Icon getFileIcon(short helperType, String fileName, String systemId)
	{
		return Icons.SCHEMA_ICON;
	}
}
