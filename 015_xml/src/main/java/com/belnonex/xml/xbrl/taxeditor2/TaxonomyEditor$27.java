/*
 * Appends a taxonomy read from a URI on a background thread. The whole run holds the editor's
 * monitor, so it runs one at a time with the other workers that lock the same editor. The URI
 * becomes a Source for the append task and the task runs; all editor UI work is then queued to the
 * Swing event thread. On success an extension may veto the set; otherwise the set is applied with
 * the URI-map flag and the applied map is checked. On failure the error is shown, the editor is
 * closed and the URI map is undone.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.xwand.task.AppendTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * Worker thread for appending a taxonomy.
 */
class TaxonomyEditor$27 extends Thread
{
    private final String uri;
    private final boolean applyUriMap;
    private final AppendTaxonomyTask task;
    private final URIMapSupport uriMap;
    private final TaxonomyEditor editor;

    TaxonomyEditor$27(TaxonomyEditor editor, AppendTaxonomyTask task, String uri, boolean applyUriMap,
                      URIMapSupport uriMap)
    {
        this.editor = editor;
        this.task = task;
        this.uri = uri;
        this.applyUriMap = applyUriMap;
        this.uriMap = uriMap;
    }

    public void run()
    {
        synchronized (editor) {
            try {
                // The task's entity resolver maps the URI first, and a null result falls back to
                // reading the URI directly; either way the system id is set to the URI.
                Source src = task.getEntityResolver().resolveInputEntity(null, uri);
                if (src == null)
                    src = new StreamSource(uri);
                src.setSystemId(uri);

                // The check is case-sensitive: "a.xml" goes into the second array of setSources
                // with an empty first array, while "a.xsd" or "A.XML" goes through setSource.
                if (uri.endsWith(".xml"))
                    task.setSources(new Source[0], new Source[] { src });
                else
                    task.setSource(src);
                editor.setHandlers(task);
                task.startAndWait();
                final TaxonomySet newSet = task.getTaxonomySet();

                if (editor.isFileEditUserLinkEnabled())
                    editor.validateUserLink(newSet, true);

                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        if (TaxonomyEditor.getExtension(editor) != null) {
                            if (!TaxonomyEditor.getExtension(editor).taxonomyLoaded(editor, newSet)) {
                                editor.getParent().removeEditor(editor);
                                return;
                            }
                        }
                        TaxonomyEditor.applyLoadedTaxonomy(editor, newSet, true, applyUriMap);
                        uriMap.checkAppliedURIMap();
                    }
                });
            } catch (final Exception ex) {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        editor.processTaskError(ex, "taxeditor.msg.failedToLoadTaxonomy");
                        editor.getParent().removeEditor(editor);
                        uriMap.undoMap();
                    }
                });
            }
        }
    }
}
