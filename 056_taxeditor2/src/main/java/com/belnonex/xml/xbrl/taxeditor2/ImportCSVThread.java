/*
 * Imports CSV data for a schema on a worker thread that holds the editor's monitor. When user
 * links are enabled, it also validates them, then posts ImportCSVDoneTask or ImportCSVErrorTask to
 * the event thread. The set, schema, tool and props fields are package-visible so that the done
 * task can read them.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.taxeditor2.csv.TECSVTool;
import com.belnonex.xml.xbrl.taxeditor2.task.ImportCSVTask;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.List;
import java.util.Properties;

import javax.swing.SwingUtilities;

class ImportCSVThread extends Thread
{
	final TaxonomyEditor editor;
	final XMLSchema schema;
	private final ImportCSVTask importTask;
	final TaxonomySet taxonomySet;
	final TECSVTool tool;
	final Properties props;

	ImportCSVThread(TaxonomyEditor editor, XMLSchema schema, ImportCSVTask importTask,
			TaxonomySet taxonomySet, TECSVTool tool, Properties props)
	{
		this.editor = editor;
		this.schema = schema;
		this.importTask = importTask;
		this.taxonomySet = taxonomySet;
		this.tool = tool;
		this.props = props;
	}

	public void run()
	{
		synchronized(editor)
		{
			try
			{
				// Captured before the import runs, so the done task receives the schema's linkbase
				// lists as they were beforehand.
				List[] orgLinkbaseLists = editor.getLinkbases(schema);
				editor.setHandlers(importTask);
				importTask.startAndWait();

				if(editor.isFileEditUserLinkEnabled())
				{
					editor.validateUserLink(taxonomySet,true);
				}

				SwingUtilities.invokeLater(new ImportCSVDoneTask(this,orgLinkbaseLists));
			}
			catch(TaskException e)
			{
				SwingUtilities.invokeLater(new ImportCSVErrorTask(this,e));
			}
			finally
			{
				// Importers are finalized whether the import succeeded or threw.
				tool.finalizeImporters();
			}
		}
	}
}
