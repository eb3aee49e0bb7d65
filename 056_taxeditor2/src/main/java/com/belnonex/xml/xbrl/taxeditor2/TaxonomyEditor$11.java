/*
 * Opens a taxonomy from a system id on a background thread. The id is resolved to a Source through
 * the task's entity resolver, the load task runs, and the result is checked before it goes to the
 * Swing event thread. A null set, or one with no primary schemas, becomes an error, and user links
 * are validated first when that feature is enabled. On the event thread the extension either
 * accepts the set, so config properties are applied and the taxonomy is opened, or rejects it,
 * which drops the open-history entry and closes the editor. Any exception closes the editor and
 * undoes the URI map.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.task.LoadTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.FileNotFoundException;

import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

class TaxonomyEditor$11
  extends Thread
{
  private final LoadTaxonomyTask task;
  private final String systemId;
  /**
   * Open-history entry that is invalidated when the extension rejects the set or the file is
   * missing.
   */
  private final OpenHistory history;
  private final ConfigProperties properties;
  private final boolean useUriMap;
  private final URIMapSupport uriMap;
  private final TaxonomyEditor editor;
  
  TaxonomyEditor$11(TaxonomyEditor editor, LoadTaxonomyTask task, String systemId, OpenHistory history, ConfigProperties properties, boolean useUriMap, URIMapSupport uriMap)
  {
    this.editor = editor;
    this.task = task;
    this.systemId = systemId;
    this.history = history;
    this.properties = properties;
    this.useUriMap = useUriMap;
    this.uriMap = uriMap;
  }
  
  public void run()
  {
    synchronized (this.editor)
    {
      try
      {
        Source source = this.task.getEntityResolver().resolveInputEntity(null, this.systemId);
        // When the resolver has no mapping for the id, the id itself is read as a stream URI. In
        // both cases the system id is then set on the source, so relative references resolve
        // against it.
        if (source == null) {
          source = new StreamSource(this.systemId);
        }
        source.setSystemId(this.systemId);
        this.task.setSource(source);
        
        this.editor.setHandlers(this.task);
        this.task.startAndWait();
        final TaxonomySet loaded = this.task.getTaxonomySet();
        // An empty primary-schema list is treated like a failed load: the exception reaches the
        // catch block, which reports it and closes the editor.
        if ((loaded == null) || (loaded.getPrimarySchemas().size() == 0)) {
          throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noSchemas"));
        }
        if (this.editor.isFileEditUserLinkEnabled()) {
          this.editor.validateUserLink(loaded, true);
        }
        // Recorded on this thread before the hand-off, so the id is already set even if the
        // extension later rejects the set.
        TaxonomyEditor.setCurrentSystemId(this.editor, this.systemId);
        
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            if ((TaxonomyEditor.getExtension(editor) == null) || (TaxonomyEditor.getExtension(editor).taxonomyLoaded(editor, loaded)))
            {
              // Properties are applied before the taxonomy is opened, so the open runs with them
              // in place.
              if (properties != null) {
                editor.loadConfigProperties(0, properties);
              }
              TaxonomyEditor.setSystemIdsPending(editor, false);
              
              TaxonomyEditor.setOpenedTaxonomy(editor, loaded, true, useUriMap);
              
              uriMap.checkAppliedURIMap();
            }
            else
            {
              editor.getParent().invalidateOpenHistory(history);
              editor.getParent().removeEditor(editor);
            }
          }
        });
      }
      catch (final Exception e)
      {
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            editor.processTaskError(e, "taxeditor.msg.failedToLoadTaxonomy");
            // Only a missing file, thrown directly or as the cause, removes the history entry; any
            // other error leaves it in the history.
            if ((e instanceof FileNotFoundException) || (e.getCause() instanceof FileNotFoundException)) {
              editor.getParent().invalidateOpenHistory(history);
            }
            editor.getParent().removeEditor(editor);
            // undoMap on failure is the counterpart of checkAppliedURIMap on success, so every
            // path through this thread settles the URI map.
            uriMap.undoMap();
          }
        });
      }
    }
  }
}
