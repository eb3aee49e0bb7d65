/*
 * Requests a rename without touching files: it keeps its parent's move-request behaviour with
 * given target IDs and changes only the description.
 */
package com.belnonex.xml.xbrl.xwexplorer.command;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;

public class FileRenameRequestCommand extends FileMoveRequestCommand
{
	public FileRenameRequestCommand(Object src, String sysIds[], String newSysIds[], OtherSystemIdResolver resolver)
	{
		super(src, sysIds, newSysIds, resolver);
	}

	public String getDescription()
	{
		return MessageCreator.createMessage("xwexplorer.panel.renameFile");
	}
}
