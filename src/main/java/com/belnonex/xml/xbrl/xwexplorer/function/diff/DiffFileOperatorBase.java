/*
 * Shared base for operators that compare two XBRL files, either by showing the differences or by
 * writing a report file into a chosen directory. Both paths pass the work to the editor's
 * XBRLDiffFunction and do nothing when none is registered. report queues each report's system id
 * in m_repSysIdList. When compare events have arrived for all queued ids, the output directory is
 * added to the explorer folders. setDirectory must run before report, because it sets the output
 * directory and empties the queue.
 */
package com.belnonex.xml.xbrl.xwexplorer.function.diff;

import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.function.XBRLDiffFunction;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.model.XBRLRootDiffInfoModel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * Abstract function to diff two XBRL objects
 */
public abstract class DiffFileOperatorBase extends FileOperatorBase
{
	/**
	 * Output directory for reports, set by setDirectory and handed to postProcess.
	 */
	private String m_dir;

	/**
	 * System ids of reports that were requested but not yet confirmed by a compare event; emptied
	 * by setDirectory.
	 */
	private List m_repSysIdList = new ArrayList();

	static
	{
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
	}

	public DiffFileOperatorBase(Editor editor)
	{
		super(editor);
	}

	/*--------------------------------------------------
	 * FunctionBase methods
	 *--------------------------------------------------*/
	public final String getShortFunctionName()
	{
		return MessageCreator.createMessage("common.menuCompare");
	}

	/*--------------------------------------------------
	 * AbstractFileOperator methods
	 *--------------------------------------------------*/
	public final Icon getFunctionIcon()
	{
		return Icons.DIFF_TOP_ICON;
	}

	/**
	 * Exactly two files are required: index 0 is the source and index 1 is the target.
	 */
	public final int getMinFileCount()
	{
		return 2;
	}

	public final int getMaxFileCount()
	{
		return 2;
	}

	/**
	 * Any index other than 0 or 1 gives null.
	 */
	public final String getFileIndexName(int index)
	{
		if (index == 0)
		{
			return MessageCreator.createMessage("xwexplorer.panel.diffSource");
		}
		else if (index == 1)
		{
			return MessageCreator.createMessage("xwexplorer.panel.diffTarget");
		}

		return null;
	}

	/*--------------------------------------------------
	 * Command methods
	 *--------------------------------------------------*/
	public void eventOccurred(Object source, Model model, ModelEventType type)
	{
		super.eventOccurred(source, model, type);

		if (source != this)
		{
			// Only compare events from other sources are handled, so the operator's own events do
			// not drain the report queue.
			if (type.isEventTypeSupported(XBRLRootDiffInfoModel.XBRL_ROOT_OBJECT_COMPARED))
			{
				xbrlRootObjectCompared((XBRLRootDiffInfoModel)model);
			}
		}
	}

	/*--------------------------------------------------
	 * Protected
	 *--------------------------------------------------*/
	protected final void setDirectory(String dir)
	{
		m_dir = dir;
		m_repSysIdList.clear();
	}

	// type 1: taxonomy schema, type 7: instance
	protected final boolean show(short type, String sys1, String sys2)
	{
		// Type 1 opens the taxonomy view and type 7 the instance view; any other type, or a
		// missing diff function, shows nothing. The result is false in every case.
		XBRLDiffFunction func = getDiffFunction();
		if (func != null)
		{
			if (type == 1)
			{
				func.showTaxonomyDiff(sys1, sys2);
			}
			else if (type == 7)
			{
				func.showInstanceDiff(sys1, sys2);
			}
		}

		return false;
	}

	protected final boolean report(short type, String sys1, String sys2)
	{
		// The report name joins both base names and a date-time string. For example, source a.xsd
		// and target b.xsd give a_b_ followed by the date-time, resolved against the output
		// directory.
		String name1 = URIUtils.withoutExtention(URIUtils.getFileName(sys1));
		String name2 = URIUtils.withoutExtention(URIUtils.getFileName(sys2));
		String date = XWandExplorerUtils.getDateTimeString();
		String fileName = name1 + "_" + name2 + "_" + date;
		String absId = URIUtils.getUnescapedSystemId(URIUtils.toAbsoluteURIString(m_dir, fileName));

		XBRLDiffFunction func = getDiffFunction();
		if (func != null)
		{
			// Queued before the diff is requested, so a compare event raised while the diff runs
			// still finds this id in the list.
			m_repSysIdList.add(absId);

			if (type == 1)
			{
				func.reportTaxonomyDiff(sys1, sys2, absId);
			}
			else if (type == 7)
			{
				func.reportInstanceDiff(sys1, sys2, absId);
			}
		}

		return false;
	}

	/*--------------------------------------------------
	 * Private
	 *--------------------------------------------------*/
	private void xbrlRootObjectCompared(XBRLRootDiffInfoModel model)
	{
		XBRLRootDiffInfo diffInfo = model.getXBRLRootDiffInfo();
		String repSysId = model.getReportSystemId();

		// Events with no diff info or report id, or for reports not queued here, are ignored.
		// After the last queued report is removed, the output directory is post-processed.
		if (diffInfo != null && repSysId != null)
		{
			if (m_repSysIdList.contains(repSysId))
			{
				m_repSysIdList.remove(repSysId);

				if (m_repSysIdList.size() == 0)
				{
					postProcess(m_dir);
				}
			}
		}
	}

	/*--------------------------------------------------
	 * Private
	 *--------------------------------------------------*/
	private void postProcess(String dir)
	{
		// When m_folders is null, the directory is not added.
		if (m_folders != null)
		{
			XWandExplorerUtils.addDirectries(m_editor, this, m_folders, new String[] { dir }, true);
		}
	}

	/*--------------------------------------------------
	 * Protected
	 *--------------------------------------------------*/
	protected final XBRLDiffFunction getDiffFunction()
	{
		// Looked up on every call, so callers check for null in case the editor has no diff
		// function registered.
		return (XBRLDiffFunction)m_editor.getFunctionManager().findFunction(XBRLDiffFunction.TYPE);
	}
}
