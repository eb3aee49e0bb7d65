/*
 * Creates an empty template taxonomy set around a default schema, then loads a caller-given list
 * of schema and linkbase URIs into it through an import task run on a separate worker thread.
 * loadTaxonomySet first prepares the template schema and configures the task. It then picks one of
 * two progress paths: the editor's own task handling when no base dialog is passed, or a modal
 * status dialog owned by that dialog. It also installs an entity resolver for the EDINET
 * taxonomy's domain and folder, and sets a GUI authenticator. The worker thread turns every URI
 * into a DOM source, hands the sources to the task, runs the task to the end and reports to the
 * result handler; afterwards it detaches the status handler and disposes any dialog on the Swing
 * event thread.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.util;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
import com.belnonex.xml.xbrl.preparer.edit.panel.ModalTaskStatusDialog;
import com.belnonex.xml.xbrl.swing.auth.GUIAuthenticator;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.XBRLConstants;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.DefaultTaskLogHandler;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.task.TaskResultHandler;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.task.ImportTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Dialog;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Authenticator;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

/**
 * 指定されたスキーマとリンクベースを含むタクソノミセットの読み込みを行います。
 */
public class AllPatternLinkbasesLoader
{



    /** エディタ */
    private Editor editor;


    /**
     * エディタを指定して、AllPatternLinkbasesLoaderを作成します。
     * @param editor Editor
     */
    public AllPatternLinkbasesLoader(final Editor editor)
    {
        // The editor is used for task preparation and cleanup and to find the root frame for the
        // authenticator; loadTaxonomySet calls editor.getComponent() on every call, so it needs a
        // non-null editor.
        this.editor = editor;
    }
    

    /**
     * タクソノミセットの読み込みを行います。
     * 
     * @param baseDlg ベースとなるダイアログ
     * @param edinetTaxonomy  EDINETタクソノミであることを示すオブジェクト
     * @param schemaUris スキーマファイルのURISets
     * @param linkbaseUris リンクベースファイルのURISets
     * @param resultHandler 結果ハンドラ
     */
    public void loadTaxonomySet( final Dialog baseDlg,
                                 final EdinetTaxonomy edinetTaxonomy,
                                 final String[] schemaUris,
                                 final String[] linkbaseUris,
                                 final TaskResultHandler resultHandler )
    {

        // The template schema's location is the file-selection panel's initial path, or the JVM
        // working directory when there is none, with the default schema system id appended after a
        // file separator.
        String path = FileSelectionPanel.getInitPath();
        // 空のタクソノミセットをつくりだす

        if(path == null )
        {
            path = System.getProperty( "user.dir" );
        }

        // スキーマファイルのURIを整形する
        path += File.separator + XBRLConstants.DEFAULT_SCHEMA_SYSTEMID;

        // The first primary schema of this template set is the one the import task loads the given
        // schemas and linkbases into.
        final TaxonomySet taxonomySet
                = TaxonomyUtils.createTemplateTaxonomySet( path, XBRLConstants.DEFAULT_SCHEMA_TARGETNAMESPACE );

        final XMLSchema schema = (XMLSchema)taxonomySet.getPrimarySchemas().get( 0 );
        schema.putNamespacePrefix( "http://www.w3.org/2001/XMLSchema", "xsd" );
        // Besides the xsd prefix for the XML Schema namespace, the default prefix is bound to the
        // including schema's target namespace, passed through getNonNullString.
        schema.putNamespacePrefix( StringUtils.getNonNullString( schema.getTargetNamespaceOfIncludingSchema()),
                                   XBRLConstants.DEFAULT_PREFIX); // default

        // "qualified" makes local element declarations of the template schema namespace-qualified.
        schema.setElementFormDefault( "qualified" );

        // タクソノミ読み込みタスクを生成する
        final ImportTaxonomyTask task = new ImportTaxonomyTask(taxonomySet, schema);

        task.setName(MessageCreator.createMessage(
                "common_xwand.msgLoadingTaxonomy"));
        // キャンセル不可能
        task.setCancelable(false);
        // The lowest thread priority keeps the load from competing with the Swing event thread.
        task.setThreadPriority(Thread.MIN_PRIORITY);


        // dlg is final so the anonymous worker thread can read it, which is why both branches
        // assign it.
        final ModalTaskStatusDialog dlg;
        if(baseDlg == null)
        {
            // With no base dialog, the editor's own task machinery tracks the task and no status
            // dialog is created.
            TaskUtils.prepareForTask(editor, task);
            dlg = null;
        }
        else
        {
            // With a base dialog, the task logs through a default handler and reports status to a
            // modal dialog owned by baseDlg.
            task.setLogHandler( new DefaultTaskLogHandler() );
            // ステータスダイアログを生成する
            dlg = new ModalTaskStatusDialog(baseDlg, "" );
            dlg.pack();
            dlg.setTask(task);
            task.setStatusHandler(dlg);
        }

        // The resolver maps the taxonomy's domain to its local folder; the worker thread below
        // also uses it to look up each URI before falling back to the raw URI.
        final EdinetEntityResolver resolver = new EdinetEntityResolver();
        resolver.add( edinetTaxonomy.getDomain(), edinetTaxonomy.getFolder() );

        task.setEntityResolver( resolver);

        // GUI認証器を設定
        Authenticator.setDefault(new GUIAuthenticator((JFrame)
                                                      SwingUtilities.getRoot(editor.getComponent())));

        // 別スレッドで読み込む
        new Thread()
                {

            // Exceptions from building sources, from the task run and from the completed callback
            // all reach exceptionOccurred, and the finally block always runs.
            public void run()
            {
                try
                {
                    try
                    {

                        // スキーマのSetを設定する
                        final Source[] schemaSources
                                = new Source[schemaUris.length];
                        int size = schemaUris.length;
                        for(int i = 0; i < size; i++)
                        {
                            final String uri = schemaUris[i];

                            // Each URI is first offered to the task's resolver; only when the
                            // resolver returns null is the URI opened directly as a stream source.
                            Source source = task.getEntityResolver().resolveInputEntity( null, uri);

                            if( source == null )
                            {
                                source = new StreamSource( uri );
                            }

                            final DOMSource domSource =
                                    XMLUtils.getDOMSource(source);
                            // The DOM source is given the original URI as its system id, whatever
                            // location the resolver actually read from.
                            domSource.setSystemId(uri);
                            schemaSources[i] = domSource;
                        }

                        // リンクベースのSetを設定する
                        final Source[] linkbaseSources
                                = new Source[linkbaseUris.length];
                        size = linkbaseUris.length;
                        for(int i = 0; i < size; i++)
                        {
                            final String uri = linkbaseUris[i];

                            // Linkbases are resolved exactly like schemas, and both arrays keep
                            // the order of the input URIs.
                            Source source = task.getEntityResolver().resolveInputEntity( null, uri);

                            if( source == null )
                            {
                                source = new StreamSource( uri );
                            }

                            final DOMSource domSource =
                                    XMLUtils.getDOMSource( source );
                            domSource.setSystemId(uri);
                            linkbaseSources[i] = domSource;
                        }

                        // The sources are handed to the task only after both arrays are complete,
                        // so an IOException during the loops leaves neither set.
                        task.setSchemaSources(schemaSources);
                        task.setLinkbaseSources(linkbaseSources);
                    }
                    catch( final IOException ex )
                    {
                        // A missing file goes through URIUtils.fixException; only a
                        // FileNotFoundException thrown from it is wrapped, and if it returns
                        // normally, control falls through to starting the task.
                        if(ex instanceof FileNotFoundException)
                        {
                            final FileNotFoundException fnfe
                                    = (FileNotFoundException)ex;
                            try
                            {
                                URIUtils.fixException(fnfe);
                            }
                            catch( FileNotFoundException ex1 )
                            {
                                throw new TaskException(task, ex1);
                            }
                        }
                        else
                        {
                            // Any other I/O failure is wrapped in a TaskException, which the outer
                            // catch passes to exceptionOccurred.
                            throw new TaskException(task, ex);
                        }
                    }

                    // タスク開始
                    task.startAndWait();
                    // Editor-side task cleanup is queued to the event thread before the result
                    // handler is called on this worker thread.
                    SwingUtilities.invokeLater(new Runnable()
                    {

                        public void run()
                        {
                            TaskUtils.cleanTask(editor);
                        }
                    });
                    // completed runs on the worker thread, not on the Swing event thread.
                    resultHandler.completed(task);
                }
                catch(final Exception e)
                {
                    resultHandler.exceptionOccurred( task, e );
                }
                finally
                {
                    // The status handler is detached in every outcome, and the dialog is disposed
                    // on the event thread because Swing components belong to that thread.
                    task.setStatusHandler(null);
                    if( dlg != null )
                    {
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                dlg.dispose();
                            }
                        } );
                    }
                }
            }
        }.start();
    }

}
