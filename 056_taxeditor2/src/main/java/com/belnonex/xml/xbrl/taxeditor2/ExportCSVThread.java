/*
 * Exports a taxonomy set to CSV on a worker thread that holds the editor's monitor. The tool's
 * properties are saved only after the export task finishes without a TaskException. The outcome is
 * posted to the event thread as ExportCSVDoneTask or ExportCSVErrorTask.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.taxeditor2.csv.TECSVTool;
import com.belnonex.xml.xbrl.taxeditor2.task.ExportCSVTask;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.Properties;

import javax.swing.SwingUtilities;

class ExportCSVThread extends Thread
{
	final TaxonomyEditor editor;
	private final TaxonomySet taxonomySet;
	private final ExportCSVTask exportTask;
	private final TECSVTool tool;
	private final Properties props;

	ExportCSVThread(TaxonomyEditor editor, TaxonomySet taxonomySet, ExportCSVTask exportTask,
			TECSVTool tool, Properties props)
	{
		this.editor = editor;
		this.taxonomySet = taxonomySet;
		this.exportTask = exportTask;
		this.tool = tool;
		this.props = props;
	}

	public void run()
	{
		synchronized(editor)
		{
			try
			{
				if(editor.isFileEditUserLinkEnabled() && (taxonomySet != null))
				{
					// User links are validated before export only when they are enabled and the
					// set has at least one root user relation link; the boolean result is not
					// checked here, and the export task is then set continuous.
					if(taxonomySet.getRootUserRelationLinks().size() > 0)
					{
						editor.validateUserLink(taxonomySet,false);
						exportTask.setContinuous(true);
					}
				}

				editor.setHandlers(exportTask);
				exportTask.startAndWait();
				tool.saveProperties(props);
				SwingUtilities.invokeLater(new ExportCSVDoneTask(this));
			}
			catch(TaskException e)
			{
				SwingUtilities.invokeLater(new ExportCSVErrorTask(this,e));
			}
			finally
			{
				// Exporters are finalized in the finally block, so this runs after success, after
				// a TaskException, and when any other exception propagates.
				tool.finalizeExporters();
			}
		}
	}
}
