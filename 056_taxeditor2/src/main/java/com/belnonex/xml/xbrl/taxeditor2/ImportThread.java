/*
 * Imports schemas and linkbases, given as system identifiers, on a worker thread that holds the
 * editor's monitor. Each identifier is escaped and resolved through the task's entity resolver,
 * falling back to a plain stream source. Both source arrays are set on the task before it starts.
 * The resulting set is user-link validated if enabled, and then ImportDoneTask or ImportErrorTask
 * runs on the event thread, sharing this thread's uriMapSupport.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.task.ImportTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.List;

import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

class ImportThread extends Thread
{
	final TaxonomyEditor editor;
	final XMLSchema schema;
	private final String[] xsSysIds;
	private final String[] lbSysIds;
	private final ImportTaxonomyTask importTask;
	final URIMapSupport uriMapSupport;

	ImportThread(TaxonomyEditor editor, XMLSchema schema, String[] xsSysIds, String[] lbSysIds,
			ImportTaxonomyTask importTask, URIMapSupport uriMapSupport)
	{
		this.editor = editor;
		this.schema = schema;
		this.xsSysIds = xsSysIds;
		this.lbSysIds = lbSysIds;
		this.importTask = importTask;
		this.uriMapSupport = uriMapSupport;
	}

	public void run()
	{
		synchronized(editor)
		{
			try
			{
				List[] orgLinkbaseLists = editor.getLinkbases(schema);

				// The arrays match the input lengths; for example, two schema identifiers and no
				// linkbase identifiers give a two-element srcs array and an empty lbCodes array.
				Source srcs[] = new Source[xsSysIds.length];
				Source lbCodes[] = new Source[lbSysIds.length];

				for(int i = 0; i < xsSysIds.length; i++)
				{
					String systemId = URIUtils.getEscapedSystemId(xsSysIds[i]);
					Source src = importTask.getEntityResolver(
							).resolveInputEntity(null, systemId);
					// When the resolver returns null, the escaped identifier is read directly as a
					// stream source.
					if(src == null) src = new StreamSource(systemId);
					srcs[i] = src;
					// The system id is set even on a resolver-supplied source, so every source
					// carries the escaped identifier and not whatever the resolver assigned.
					srcs[i].setSystemId(systemId);
				}

				for(int i = 0; i < lbSysIds.length; i++)
				{
					String systemId = URIUtils.getEscapedSystemId(lbSysIds[i]);
					Source lbSrc = importTask.getEntityResolver(
							).resolveInputEntity(null, systemId);
					if(lbSrc == null) lbSrc = new StreamSource(systemId);
					lbCodes[i] = lbSrc;
					lbCodes[i].setSystemId(systemId);
				}

				importTask.setSchemaSources(srcs);
				importTask.setLinkbaseSources(lbCodes);

				editor.setHandlers(importTask);
				importTask.startAndWait();
				TaxonomySet taxSet = importTask.getTaxonomySet();

				if(editor.isFileEditUserLinkEnabled())
				{
					editor.validateUserLink(taxSet,true);
				}

				SwingUtilities.invokeLater(new ImportDoneTask(this,taxSet,orgLinkbaseLists));
			}
			catch(Exception e)
			{
				// Any exception, including one thrown while resolving sources, is routed to
				// ImportErrorTask, which also undoes the URI map.
				SwingUtilities.invokeLater(new ImportErrorTask(this,e));
			}
		}
	}
}
