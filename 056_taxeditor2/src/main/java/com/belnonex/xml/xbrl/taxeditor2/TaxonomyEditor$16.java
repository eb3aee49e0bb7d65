/*
 * Imports additional schemas and linkbases for a given schema on a background thread synchronized
 * on the editor. Each path is escaped into a system id and resolved through the task's entity
 * resolver, falling back to a plain stream source. The two source arrays are then handed to the
 * import task. The schema's linkbases are captured before the task runs and are passed, with the
 * new set, to applyImportedLinkbases on the Swing event thread, after user-link validation when
 * that feature is enabled. On failure the error is reported and the URI map is undone.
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

class TaxonomyEditor$16
  extends Thread
{
  private final XMLSchema schema;
  private final String[] schemaPaths;
  private final String[] linkbasePaths;
  private final ImportTaxonomyTask task;
  private final URIMapSupport uriMap;
  private final TaxonomyEditor editor;
  
  TaxonomyEditor$16(TaxonomyEditor editor, XMLSchema schema, String[] schemaPaths, String[] linkbasePaths, ImportTaxonomyTask task, URIMapSupport uriMap)
  {
    this.editor = editor;
    this.schema = schema;
    this.schemaPaths = schemaPaths;
    this.linkbasePaths = linkbasePaths;
    this.task = task;
    this.uriMap = uriMap;
  }
  
  public void run()
  {
    synchronized (this.editor)
    {
      try
      {
        // Captured before the task runs, so these are the schema's linkbases from before the
        // import.
        final List[] linkbases = this.editor.getLinkbases(this.schema);
        
        // The source arrays match the path arrays one for one, so empty path arrays give empty
        // source arrays and the import proceeds with nothing of that kind.
        Source[] schemaSources = new Source[this.schemaPaths.length];
        Source[] linkbaseSources = new Source[this.linkbasePaths.length];
        
        String escaped;
        Source source;
        for (int i = 0; i < this.schemaPaths.length; i++)
        {
          // Paths are escaped before resolving, so the resolver and the resulting source both see
          // the same system id.
          escaped = URIUtils.getEscapedSystemId(this.schemaPaths[i]);
          source = this.task.getEntityResolver().resolveInputEntity(null, escaped);
          if (source == null) {
            source = new StreamSource(escaped);
          }
          schemaSources[i] = source;
          // The system id is set even on sources supplied by the resolver, so every source carries
          // the escaped id.
          schemaSources[i].setSystemId(escaped);
        }
        for (int i = 0; i < this.linkbasePaths.length; i++)
        {
          escaped = URIUtils.getEscapedSystemId(this.linkbasePaths[i]);
          source = this.task.getEntityResolver().resolveInputEntity(null, escaped);
          if (source == null) {
            source = new StreamSource(escaped);
          }
          linkbaseSources[i] = source;
          linkbaseSources[i].setSystemId(escaped);
        }
        this.task.setSchemaSources(schemaSources);
        this.task.setLinkbaseSources(linkbaseSources);
        
        this.editor.setHandlers(this.task);
        this.task.startAndWait();
        
        final TaxonomySet loaded = this.task.getTaxonomySet();
        if (this.editor.isFileEditUserLinkEnabled()) {
          this.editor.validateUserLink(loaded, true);
        }
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            TaxonomyEditor.applyImportedLinkbases(editor, loaded, schema, linkbases, true);
            // checkAppliedURIMap here on success is paired with undoMap on failure below.
            uriMap.checkAppliedURIMap();
          }
        });
      }
      catch (final Exception e)
      {
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            editor.processTaskError(e, "taxeditor.msg.failedToImportTaxonomy");
            uriMap.undoMap();
          }
        });
      }
    }
  }
}
