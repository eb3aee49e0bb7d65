/*
 * Narrows the two-file diff base to XBRL instances. Single files are accepted only with type 7, a
 * pair is rejected when both system ids are equal, and the operator is enabled only while the
 * editor has a diff function.
 */
package com.belnonex.xml.xbrl.xwexplorer.function.diff;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import javax.swing.Icon;

/**
 * Abstract function to diff instances
 */
public abstract class DiffInstanceFileOperatorBase extends DiffFileOperatorBase
{
	public DiffInstanceFileOperatorBase(Editor editor)
	{
		super(editor);
	}

	/*--------------------------------------------------
	 * FunctionBase methods
	 *--------------------------------------------------*/
	public final String getTargetName()
	{
		return MessageCreator.createMessage("label.instance");
	}

	/*--------------------------------------------------
	 * AbstractFileOperator methods
	 *--------------------------------------------------*/
	public boolean accept(short fileType, String fileName, String systemId)
	{
		// 7: instance
		return fileType == 7;
	}

	/**
	 * Comparing a file with itself is refused; the equality check runs only after the base accepts
	 * and when at least two ids are present.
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
	 * Ignores the target component; availability depends only on whether a diff function is
	 * registered.
	 */
	public boolean isFunctionEnabled(EditorComponent editorComp)
	{
		return getDiffFunction() != null;
	}

	public final Icon getFileIcon(short helperType, String fileName, String systemId)
	{
		return Icons.INSTANCE_ICON;
	}
}
