/*
 * Loads a taxonomy on a worker thread while holding the editor's monitor, then hands the outcome
 * to the Swing event thread. The source path is resolved through the load task's entity resolver,
 * the task runs to completion, and the loaded set has its primary schema replaced using the schema
 * path, root, namespace, prefix, language, version and label given at construction. On success an
 * extension may reject the set, which closes the editor; otherwise the set is installed with a
 * save marked pending and the URI mapping is checked. On any exception the error is reported, the
 * editor closed and the URI mapping undone.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.xwand.task.LoadTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

class TaxonomyEditor$29
  extends Thread
{
  private final LoadTaxonomyTask loadTask;
  private final String sourcePath;
  private final String schemaPath;
  private final String rootPath;
  private final String namespace;
  private final String prefix;
  private final String language;
  private final String version;
  private final String label;
  private final URIMapSupport uriMap;
  private final TaxonomyEditor editor;
  
  TaxonomyEditor$29(TaxonomyEditor editor, LoadTaxonomyTask loadTask, String sourcePath, String schemaPath, String rootPath, String namespace, String prefix, String language, String version, String label, URIMapSupport uriMap)
  {
    this.editor = editor;this.loadTask = loadTask;this.sourcePath = sourcePath;this.schemaPath = schemaPath;this.rootPath = rootPath;this.namespace = namespace;this.prefix = prefix;this.language = language;this.version = version;
    this.label = label;this.uriMap = uriMap;
  }
  
  public void run()
  {
    // Every worker in this package synchronizes on the same editor, so a load cannot interleave
    // with a save, export, validation, restore or repair.
    synchronized (editor)
    {
      try
      {
        // Fall back to a plain stream source when the resolver does not map the path
        Source source = loadTask.getEntityResolver().resolveInputEntity(null, sourcePath);
        if (source == null) {
          source = new StreamSource(sourcePath);
        }
        // The system id is set even on a resolved source, so relative references inside the
        // document resolve against the requested path.
        source.setSystemId(sourcePath);
        loadTask.setSource(source);
        
        editor.setHandlers(loadTask);
        
        // Blocks this thread until loading ends; the task's set is read only after this returns.
        loadTask.startAndWait();
        
        TaxonomySet set = TaxonomyEditor.replacePrimarySchema(editor, loadTask.getTaxonomySet(), 
          schemaPath, rootPath, namespace, prefix, 
          language, version, label);
        
        // Swing components must be touched only on the event thread, so the result is posted with
        // invokeLater and the editor's lock is released without waiting for it to run.
        SwingUtilities.invokeLater(new Runnable()
        {
          private final TaxonomySet taxonomySet = set;
          
          public void run()
          {
            if ((TaxonomyEditor.getExtension(editor) != null) && 
              (!TaxonomyEditor.getExtension(editor).taxonomyLoaded(editor, 
              taxonomySet)))
            {
              editor.getParent().removeEditor(editor);
              return;
            }
            // Marks a save as pending, unlike the restore and repair paths, which pass false.
            TaxonomyEditor.setPendingSave(editor, true);
            TaxonomyEditor.setTaxonomySetInternal(editor, taxonomySet, true, true);
            
            uriMap.checkAppliedURIMap();
          }
        });
      }
      catch (Exception e)
      {
        SwingUtilities.invokeLater(new Runnable()
        {
          private final Exception error = e;
          
          public void run()
          {
            editor.processTaskError(error, "taxeditor.msg.failedToLoadTaxonomy");
            editor.getParent().removeEditor(editor);
            
            uriMap.undoMap();
          }
        });
      }
    }
  }
}
