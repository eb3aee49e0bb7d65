/*
 * Drives creation of a company-specific taxonomy. The static getStandardTaxonomy methods choose a
 * registered EDINET taxonomy and an optional TDnet taxonomy, either through a selection dialog or
 * by matching an instance's imports, and the caller passes the result to the constructor. The
 * first newTaxonomy overload shows the settings dialog and derives the schema id, namespace and
 * prefix, switching to TDnet values when a TDnet taxonomy is present. It then calls startImport,
 * which builds a template taxonomy set and loads the chosen schemas and linkbases on a background
 * thread. The second overload imports pattern linkbases into a given taxonomy set instead. Results
 * reach the caller through TaskResultHandler callbacks, and the getters expose the fields those
 * paths fill.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetBaseTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.StandardTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.TDnetTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.TDnetTaxonomyAnalyzer;
import com.belnonex.xml.xbrl.inscrt2.edinet.existing.ExistingInformationModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.EdinetDocumentProperties;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.InformationModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.InformationModelUtils;
import com.belnonex.xml.xbrl.inscrt2.edinet.setting.ConsoleViewOptionModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.setting.EdinetTaxonomyOptionModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.setting.TDnetTaxonomyOptionModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.util.AllPatternLinkbasesLoader;
import com.belnonex.xml.xbrl.inscrt2.edinet.util.EdinetEntityResolver;
import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.taxonomy.TaxonomySettingDialog;
import com.belnonex.xml.xbrl.inscrt2.tdnet.CashFlowChangeDialog;
import com.belnonex.xml.xbrl.inscrt2.tdnet.ConvertSettingDialog;
import com.belnonex.xml.xbrl.inscrt2.tdnet.TDnetDocumentModel;
import com.belnonex.xml.xbrl.inscrt2.tdnet.TDnetUtilities;
import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
import com.belnonex.xml.xbrl.swing.auth.GUIAuthenticator;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.task.TaskResultHandler;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.task.ImportTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Authenticator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

/**
 * EDINETタクソノミ作成クラス
 */
public class EdinetTaxonomyCreator
{

    /**
     * Set by the constructor. startImport reads its EDINET domain and folder, and its TDnet ones
     * when present, to configure the entity resolver. newTaxonomy's own standardTaxonomy parameter
     * decides TDnet mode, while the settings dialog receives this field.
     */
    private StandardTaxonomy standardTaxonomy;
    private Editor editor;
    /**
     * Null until the background import finishes, then set before handler.completed is queued.
     */
    private TaxonomySet taxonomySet;
    
    // EDINETタクソノミ作成ダイアログで設定された情報
    private InformationModel informationModel;
    
    /**
     * Filled from the settings dialog only in TDnet mode, or directly by initTDnet; otherwise it
     * stays null.
     */
    private TDnetDocumentModel tdnetDocumentModel = null;
    
    /**
     * @param editor
     * @param standardTaxonomy
     */
    public EdinetTaxonomyCreator(Editor editor, StandardTaxonomy standardTaxonomy) 
    {
        // Only stores references; no dialog or loading happens until a newTaxonomy overload is
        // called.
        this.editor = editor;
        this.standardTaxonomy = standardTaxonomy;
    }

    /**
     * EDINETタクソノミ作成ダイアログを表示し、
     * 関係ファイルの取得を行います。
     * 
     * @param handler
     */
    public void newTaxonomy(final TaskResultHandler handler, final ExistingInformationModel existingModel, final StandardTaxonomy standardTaxonomy)
    {
		// Exceptions from building the dialogs or preparing the import go to
		// handler.exceptionOccurred with a null task. Failures inside the background import are
		// reported by startImport's own thread.
		try {
	        AllPatternLinkbasesLoader allPatternLinkbasesLoader = new AllPatternLinkbasesLoader(editor);
	
	        // The product name used in the dialog title. Index 1 selects TDnet when the passed
	        // StandardTaxonomy has a TDnet part, otherwise index 0 selects EDINET.
	        String tmp[] = new String[]{"EDINET","TDnet"};
	        boolean tdnet = false;
	        if (standardTaxonomy.getTdnetTaxonomy() != null) {
	            tdnet = true;
	        }
	        int index = tdnet==true?1:0;
	        TaxonomySettingDialog dialog = null;
	        ConsoleViewOptionModel consoleViewOptionModel = 
	        	(ConsoleViewOptionModel)editor.getOptionManager().getOptionModel(ConsoleViewOptionModel.TYPE);
	        // The console option's isCheckPattern flag is handed to the settings dialog as its
	        // validation switch.
	        boolean isValidation = consoleViewOptionModel.isCheckPattern();
	        
	        // The three branches differ only in the title: new creation when there is no existing
	        // model, modification when its modify flag is set, otherwise reuse of the existing
	        // taxonomy.
	        if(existingModel == null) {
		        dialog = 
		            new TaxonomySettingDialog(
		            	SwingUtils.getFrameAncestor(editor.getComponent()),
		            	tmp[index] + "企業別タクソノミの新規作成",true,
		            	this.standardTaxonomy, allPatternLinkbasesLoader, existingModel, isValidation);
	        }else {
		        if(existingModel.isModifyExistingFlag()) {
			        dialog = 
			            new TaxonomySettingDialog(
			            	SwingUtils.getFrameAncestor(editor.getComponent()),
			            	tmp[index] + "企業別タクソノミの修正",true,
			            	this.standardTaxonomy, allPatternLinkbasesLoader, existingModel, isValidation);
		        }else {
		        	dialog = 
			            new TaxonomySettingDialog(
			            	SwingUtils.getFrameAncestor(editor.getComponent()),
			            	tmp[index] + "企業別タクソノミの活用",true,
			            	this.standardTaxonomy, allPatternLinkbasesLoader, existingModel, isValidation);
		        }
	        }
	        dialog.setSize(700,600);
	        SwingUtils.centeringComponent(dialog);
	        // The dialog is constructed as modal, so show blocks until it closes and isOK below
	        // reads the user's final choice.
	        dialog.show();
	        dialog.dispose();
	        // A cancel changes no fields, so informationModel keeps any earlier value and no
	        // import is started.
	        if (!dialog.isOK()) {
	            if (handler != null) {
	                // キャンセルが押された場合
	                handler.canceled(null);
	            }
	            return;
	        }
	        // Stored before the import starts, so getInformationModel returns this model even if
	        // the later import fails.
	        this.informationModel = dialog.getInformationModel();
	        EdinetDocumentProperties props = informationModel.getProperties();
	        // These are EDINET defaults from the document properties. In TDnet mode the schema id,
	        // selected schemas, namespace and prefix are all replaced below.
	        String schemaSystemId = props.getSchemaSystemId();
	        String selectSchemaSystemId[] = dialog.getSelectedSchemaSystemIDs();
	        String namespace = props.getSchemaNamespaceURI();
	        String prefix = props.getSchemaPrefix();
	        
	        if (tdnet == true) {
	        	
	            this.tdnetDocumentModel = dialog.getTDnetDocumentModel();
	            
	            if(existingModel != null) {
	            	// The existing model receives the same TDnet document model object that this
	            	// creator keeps.
	            	existingModel.setTDnetDocumentModel(this.tdnetDocumentModel);
	            }
	            
	            schemaSystemId = 
	            	TDnetUtilities.getTDnetSchemaSystemId(
	            			props.getSchemaSystemId(),
	            			tdnetDocumentModel);
	            
	            // 必須スキーマを組み合わせる。
	            String reqSchema[] = standardTaxonomy.getTdnetTaxonomy().getRequiredSchema();
	            // The TDnet required schemas are appended after the user's selection without
	            // removing duplicates. For example, selected [a.xsd, b.xsd] plus required [r.xsd]
	            // gives [a.xsd, b.xsd, r.xsd].
	            selectSchemaSystemId = getCombinedArray(selectSchemaSystemId, reqSchema);
	            
	            // 名前空間を取得
	            namespace = TDnetUtilities.getTDnetNamespaceUri(tdnetDocumentModel);
	            // プリフィックスを取得
	            prefix = TDnetUtilities.getTDnetSchemaPrefix(tdnetDocumentModel);
	            
	        }
	        
	        // startImport returns once its worker thread is started, so the handler's results
	        // arrive later on the event thread.
	        this.startImport(
	            selectSchemaSystemId,
	            dialog.getSelectedLinkbaseSystemIDs(),
	            namespace,
	            prefix,
	            schemaSystemId,
	            handler);
            
		} catch (Exception e) {
			
		    if (handler != null) {
		        // EXCEPTIONが発生した場合
		        handler.exceptionOccurred(null, e);
		    }
			
		}
        
    }

    /**
     * 変換設定ダイアログを表示し、パターンリンクベースをインポートします。
     * 
     * @param handler
     * @param model
     * @param standardTaxonomy
     * @param taxonomySet
     * @param dialog
     * @param entityResolver
     */
    public void newTaxonomy(
    		final TaskResultHandler handler, final ExistingInformationModel model, final StandardTaxonomy standardTaxonomy,
    		final TaxonomySet taxonomySet, final CashFlowChangeDialog dialog, final EdinetEntityResolver entityResolver)
    {
        // An exception while building or showing the dialog is only printed; the caller's handler
        // is not notified in that case.
        try {
            AllPatternLinkbasesLoader allPatternLinkbasesLoader = new AllPatternLinkbasesLoader(editor);

            ConvertSettingDialog convertSettingDialog = 
                new ConvertSettingDialog(
                		SwingUtils.getFrameAncestor(editor.getComponent()),
                		allPatternLinkbasesLoader,standardTaxonomy,model,dialog);
            // The dialog loads its taxonomy data and is laid out again before it is sized and
            // shown modally.
            convertSettingDialog.loadTaxonomySet();
            convertSettingDialog.invalidate();
            convertSettingDialog.validate();
            convertSettingDialog.setSize(700,600);
            SwingUtils.centeringComponent(convertSettingDialog);
            convertSettingDialog.show();
            convertSettingDialog.dispose();
            
            if (!convertSettingDialog.isOK()) {
                // ダイアログでOKボタンが押されなかった場合、処理を終了
                if (handler != null) {
                    handler.canceled(null);
                }
                return;
            }

            // Declared final so the anonymous Runnable can read it. The entries go unchanged to
            // TDnetUtilities.importPatternLinkbase together with the caller's taxonomy set.
            final String[] fileAndTextEntry = convertSettingDialog.getSelectedLinkbaseSystemIDs();
            Runnable task = new Runnable() {
                public void run() {
                    TDnetUtilities.importPatternLinkbase(entityResolver, taxonomySet, fileAndTextEntry);
                }
            };
            // Adapts the task's results for the caller. A cancel is ignored, so the caller's
            // handler gets no canceled call at that stage, and a failure is printed and shown in
            // an error dialog but not forwarded.
            TaskResultHandler resultHandler = new TaskResultHandler() {
                public void canceled(Task task) {
                }
                public void completed(Task task) {
                    // On the event thread, informationModel is rebuilt from the updated taxonomy
                    // set, the existing model and the cash-flow dialog. Only after that is the
                    // caller's handler told of completion, with a null task.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            informationModel = InformationModelUtils.getFromExistingInformationModel(taxonomySet, model, dialog);
                            if (handler != null) {
                                handler.completed(null);
                            }
                        }
                    });
                }
                public void exceptionOccurred(Task task, Throwable t) {
                    t.printStackTrace();
                    MessageDialog.showMessageDialog(editor.getComponent(), t.getMessage(), JOptionPane.ERROR_MESSAGE);
                }

            };
            
            // The caller learns of success only through resultHandler's completed callback, which
            // is also where informationModel is set.
            TaskUtils.execute(this.editor, "タクソノミのロード中", task, resultHandler);

        } catch (Exception e) {
            e.printStackTrace();
        }  
    }

    /**
     * タクソノミのインポートを開始
     * @param schemaSystemIds
     * @param linkbaseSystemIds
     * @param namespace
     * @param prefix
     * @param schemaFileName
     * @param handler
     */
    private void startImport(
    		final String[] schemaSystemIds,
    		final String[] linkbaseSystemIds,
            final String namespace,
            final String prefix,
            final String schemaFileName,
            final TaskResultHandler handler)
    {
        // タクソノミセットの作成
        // 現在フォルダ
        String directoryPath;
        // The new schema goes into the folder last used by the file selection panel, or into the
        // working directory if there is none. For example, with separator "/", folder "/work" and
        // name "X.xsd" give "/work/X.xsd".
        if (FileSelectionPanel.getInitPath() != null) {
            directoryPath = FileSelectionPanel.getInitPath();
        } else {
            directoryPath = System.getProperty("user.dir");
        }
        String systemId = directoryPath + File.separator + schemaFileName;
        // The template set's first primary schema is then configured; the code requires the set to
        // hold at least one primary schema.
        TaxonomySet taxonomySet = TaxonomyUtils.createTemplateTaxonomySet(systemId, namespace);
        XMLSchema primarySchema = (XMLSchema) taxonomySet.getPrimarySchemas().get(0);
        // The XML Schema namespace is bound to "xsd", and the target namespace is bound to the
        // chosen prefix; a null target namespace becomes the empty string.
        primarySchema.putNamespacePrefix("http://www.w3.org/2001/XMLSchema", "xsd");
        primarySchema.putNamespacePrefix(
            StringUtils.getNonNullString(primarySchema.getTargetNamespaceOfIncludingSchema()),
            prefix);
        // Makes locally declared elements namespace-qualified, as the XML Schema
        // elementFormDefault attribute defines.
        primarySchema.setElementFormDefault("qualified");

        final ImportTaxonomyTask task = new ImportTaxonomyTask(taxonomySet, primarySchema);
        task.setName(MessageCreator.createMessage("common_xwand.msgLoadingTaxonomy"));
        // Minimum priority keeps the loading thread from competing with the user interface.
        task.setThreadPriority(Thread.MIN_PRIORITY);

        // Paired with the TaskUtils.cleanTask calls that the worker thread queues on success and
        // on both caught failure paths.
        TaskUtils.prepareForTask(this.editor, task);

        // The resolver always receives the EDINET domain and folder, and receives the TDnet pair
        // only when a TDnet taxonomy is configured. resolveInputEntity below uses it for every
        // schema and linkbase id.
        EdinetEntityResolver entityResolver = new EdinetEntityResolver();
        entityResolver.add(
                this.standardTaxonomy.getEdinetTaxonomy().getDomain(), 
                this.standardTaxonomy.getEdinetTaxonomy().getFolder());
        
        if(this.standardTaxonomy.getTdnetTaxonomy() != null){
	        entityResolver.add(
	                this.standardTaxonomy.getTdnetTaxonomy().getDomain(), 
	                this.standardTaxonomy.getTdnetTaxonomy().getFolder());
        }
        
            task.setEntityResolver(entityResolver);

            // Authenticator.setDefault is JVM-wide, so every later authentication request in the
            // process prompts against the editor's root window. The cast requires that root to be
            // a JFrame.
            Authenticator.setDefault(new GUIAuthenticator((JFrame)SwingUtilities.getRoot(editor.getComponent())));

            // Everything below runs on a new thread, so startImport returns immediately and hands
            // all Swing work back through invokeLater.
            new Thread() {
                public void run() {
                    try {
                        try {
                            // Each schema id is offered first to the task's resolver, and a plain
                            // StreamSource on the id is used when it returns null. The source is
                            // read into a DOM whose system id is reset to the requested id.
                            Source[] schemaSources = new Source[schemaSystemIds.length];
                            for (int i = 0, len = schemaSystemIds.length; i < len; i++) {
                                String id = schemaSystemIds[i];
                                Source source;
                                source = task.getEntityResolver().resolveInputEntity(null, id);
                                if (source == null) {
                                    source = new StreamSource(id);
                                }
                                DOMSource domSource = XMLUtils.getDOMSource(source);
                                domSource.setSystemId(id);
                                schemaSources[i] = domSource;
                            }
                            // Linkbases are loaded exactly like schemas, and both arrays keep the
                            // order of the ids they were built from.
                            Source[] linkbaseSources = new Source[linkbaseSystemIds.length];
                            for (int i = 0, len = linkbaseSystemIds.length; i < len; i++) {
                                String id = linkbaseSystemIds[i];
                                Source source = task.getEntityResolver().resolveInputEntity(null, id);
                                if (source == null) {
                                    source = new StreamSource(id);
                                }
                                DOMSource domSource = XMLUtils.getDOMSource(source);
                                domSource.setSystemId(id);
                                linkbaseSources[i] = domSource;
                            }
                            // The sources are handed to the task only when every id loaded without
                            // an IOException.
                            task.setSchemaSources(schemaSources);
                            task.setLinkbaseSources(linkbaseSources);
                        } catch (IOException e) {
                            // Any IOException other than FileNotFoundException becomes a
                            // TaskException. For a missing file, URIUtils.fixException is given
                            // the exception, and any FileNotFoundException it throws is wrapped
                            // the same way.
                            if (!(e instanceof FileNotFoundException)) {
                                throw new TaskException(task, e);
                            }
                            try {
                                URIUtils.fixException((FileNotFoundException)e);
                            } catch (FileNotFoundException fixed) {
                                throw new TaskException(task, fixed);
                            }
                        }

                        // The import runs on this worker thread, and the code after it reads the
                        // finished taxonomy set.
                        task.startAndWait();
                        // Runnables queued with invokeLater run in order: first this clean-up with
                        // the wait cursor, then handler.completed, then the default-cursor reset
                        // from finally.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                editor.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                TaskUtils.cleanTask(editor);
                            }
                        });
                        
                        // Called directly on the worker thread, so it can run before the queued
                        // clean-up above.
                        editor.clearCommands();


                        // Assigned before handler.completed is queued, so getTaxonomySet already
                        // returns the loaded set inside that callback.
                        EdinetTaxonomyCreator.this.taxonomySet = task.getTaxonomySet();
                        
                        // 基底スキーマがさらに参照するスキーマの集合
                        Set baseBaseSchemaURIs = new HashSet();
                        // 主要スキーマファイルの集合
                        XBRLDocumentList primarySchemas = EdinetTaxonomyCreator.this.taxonomySet.getPrimarySchemas();
                        // For each primary schema, a base schema outside xbrl.org is dropped when
                        // another non-xbrl.org base schema already imports it. For example, if a
                        // primary schema imports A and B and A imports B, then B is removed and A
                        // is kept. The set holds XMLSchema objects, not URIs, and it accumulates
                        // across all primary schemas.
                        int size = primarySchemas.size();
                        for (int i = 0; i < size; i++) {
                            // 各主要スキーマファイルについて、
                            XMLSchema primarySchema = (XMLSchema)primarySchemas.get(i);
                            XBRLDocumentList baseSchemas = primarySchema.getBaseSchemas();
                            int size2 = baseSchemas.size();
                            for (int j = 0; j < size2; j++) {
                                XMLSchema baseSchema = (XMLSchema)baseSchemas.get(j);
                                if (!baseSchema.getSystemId().startsWith("http://www.xbrl.org/")) {
                                    XBRLDocumentList baseBaseSchemas = baseSchema.getBaseSchemas();
                                    int size1 = baseBaseSchemas.size();
                                    for (int k = 0; k < size1; k++) {
                                        baseBaseSchemaURIs.add(baseBaseSchemas.get(k));
                                    }
                                }
                            }
                            
                            // size() is read again on every pass, and j steps back after a
                            // removal. So with [A, B, C] and B removed, the entry then at index 1
                            // is examined next.
                            for (int j = 0; j < baseSchemas.size(); j++) {
                                XMLSchema baseSchema = (XMLSchema)baseSchemas.get(j);
                                if (!baseSchema.getSystemId().startsWith("http://www.xbrl.org/")) {
                                    if (baseBaseSchemaURIs.contains(baseSchema)) {
                                        // already referenced through another base schema
                                        primarySchema.removeBaseSchema(baseSchema);
                                        j--;
                                    }
                                }
                            }
                        }
                        // The handler shows the next dialogs, so it is called on the event
                        // thread, as on the failure paths below.
                        if (handler != null) {
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    handler.completed(task);
                                }
                            });
                        }

                    } catch (TaskException e) {
                        // Cancellation is recognized by a TaskCanceledException cause. Both
                        // branches use the exception message, and the cancel flag chooses the
                        // dialog type and which handler method is called.
                        final String msg;
                        final boolean cancel;
                        if (e.getCause() instanceof TaskCanceledException) {
                            msg = e.getMessage();
                            cancel = true;
                        } else {
                            msg = e.getMessage();
                            cancel = false;
                        }
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                MessageDialog.showMessageDialog(
                                    editor.getComponent(), msg,
                                    cancel ? 1 : 0);
                                TaskUtils.cleanTask(editor);
                                if (cancel) {
                                    handler.canceled(task);
                                } else {
                                    handler.exceptionOccurred(task, e);
                                }
                            }
                        });
                    } catch (final Exception e) {
                        // Any other exception shows no message dialog; only task clean-up and
                        // handler.exceptionOccurred run on the event thread.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                TaskUtils.cleanTask(editor);
                                handler.exceptionOccurred(task, e);
                            }
                        });
                    } finally {
                        // Runs after every outcome, including an uncaught Error, and is the last
                        // runnable this thread queues.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                editor.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                            }
                        });
                    }
                }
            }.start();
    }
    
    /**
     * Holds the model from the last accepted settings dialog or from a completed pattern import;
     * it is null before either.
     */
    public InformationModel getInformationModel(){
        return informationModel;
    }

    /**
     * Null until a startImport run finishes.
     */
    public TaxonomySet getTaxonomySet()
    {
        return taxonomySet;
    }
    
    /**
     * @param editor
     * @param isNew
     * @param isTDnetModify
     */
    public static StandardTaxonomy getStandardTaxonomy(
        Editor editor, boolean isNew, boolean isTDnetModify)
    {
        // Returns null when no EDINET taxonomy is registered, when a required TDnet taxonomy is
        // missing, or when the dialog is cancelled. The first two cases also show an error
        // message.
        Platform platform = editor.getParent();
        
        /**
         * EDINETタクソノミのチェック
         */
        EdinetTaxonomyOptionModel edinetTaxonomyOptionModel = 
            (EdinetTaxonomyOptionModel)platform.getOptionManager().getOptionModel(EdinetTaxonomyOptionModel.TYPE);
        
        if(edinetTaxonomyOptionModel == null || edinetTaxonomyOptionModel.size() == 0){
            MessageDialog.showMessageDialog(editor.getComponent(), "EDINETタクソノミが登録されていません", JOptionPane.ERROR_MESSAGE);
            return null;            
        }
        
        /**
         * TDnetタクソノミのチェック
         */
        TDnetTaxonomyOptionModel tdnetTaxonomyOptionModel = 
            (TDnetTaxonomyOptionModel)platform.getOptionManager().getOptionModel(TDnetTaxonomyOptionModel.TYPE);
        
        // A TDnet taxonomy is mandatory only when both isNew and isTDnetModify are false; new
        // creation can proceed with EDINET alone.
        if(!isNew && !isTDnetModify){
	        if(tdnetTaxonomyOptionModel == null || tdnetTaxonomyOptionModel.size() == 0){
	            MessageDialog.showMessageDialog(editor.getComponent(), "TDnetタクソノミが登録されていません", JOptionPane.ERROR_MESSAGE);
	            return null;
	        }
        }

        /**
         * タクソノミの選択
         */
        JRadioButton bEdinet = null;
        JRadioButton bTdnet = null;
        
        JPanel addXbrlPanel = null;
        
        // The output-format radio buttons exist only for new creation. Otherwise bEdinet stays
        // null, and the later TDnet check avoids it by testing isNew first.
        if(isNew){
	        bEdinet = new JRadioButton();
	        bTdnet = new JRadioButton();
	        addXbrlPanel = createDataSelectedJPanel(bEdinet, bTdnet);
        }
        
        JComboBox edinetTaxonomy = new JComboBox();
        JComboBox tdnetTaxonomy = new JComboBox();

        
        // The TDnet row is added when isNew is true or isTDnetModify is false. Here the
        // non-short-circuit | gives the same result as ||. For example, isNew false and
        // isTDnetModify true show only the EDINET row.
        JPanel addTaxonomy = createTaxonomySelectedJPanel(
        	edinetTaxonomy, tdnetTaxonomy,
        	edinetTaxonomyOptionModel, tdnetTaxonomyOptionModel,
        	(isNew| !isTDnetModify));
        
        JPanel panel = new JPanel();
        if(isNew){
	        // For new creation there are two rows, with the output choice above the taxonomy
	        // panel; otherwise the taxonomy panel is the only row.
	        panel.setLayout(new GridLayout(2,1));
	        panel.add(addXbrlPanel);
        }else{
	        panel.setLayout(new GridLayout(1,1));
        }
        if(isNew){
	        // With no TDnet taxonomy registered, the TDnet button and combo box are disabled, so
	        // the default EDINET selection cannot be changed.
	        if(tdnetTaxonomyOptionModel == null || tdnetTaxonomyOptionModel.size() == 0){
	            // タクソノミが登録されていない場合作成データをEDINETに固定
	            bTdnet.setEnabled(false);
	            tdnetTaxonomy.setEnabled(false);
	        }
        }
        panel.add(addTaxonomy);

        panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        
        String message = "作成するxbrlデータの選択";
        if(!isNew){
        	message = "タクソノミの選択";
        }
        OKCancelDialog okCancel =
            new OKCancelDialog(
                SwingUtils.getFrameAncestor(editor.getComponent()),
                message, panel);
        okCancel.pack();
        SwingUtils.centeringComponent(okCancel);
        okCancel.setVisible(true);
        okCancel.dispose();
        
        if(!okCancel.isAccepted()){
            return null;
        }
        
        EdinetTaxonomy resultEdinetTaxonomy = null;
        TDnetTaxonomy resultTDnetTaxonomy = null;

        // edinetタクソノミの解析
        EdinetTaxonomyCache edinetTaxonomyCache = 
            new EdinetTaxonomyCache(editor.getParent().getConfigDirectoryPath());
        // The cache is created on the platform's configuration directory and uses the same option
        // model whose descriptions filled the combo box in order. The selected index therefore
        // addresses the matching taxonomy.
        edinetTaxonomyCache.setModel(edinetTaxonomyOptionModel);
        
        int selectedEdinetIndex = edinetTaxonomy.getSelectedIndex();
        resultEdinetTaxonomy = edinetTaxonomyCache.getEdinetTaxonomy(selectedEdinetIndex);         

        // TDnet is analysed when TDnet output is chosen for new creation, or for non-new calls
        // without isTDnetModify. Otherwise resultTDnetTaxonomy stays null and the returned pair
        // holds only EDINET.
        if((isNew && !bEdinet.isSelected()) || (!isNew && !isTDnetModify)) {
	        // tdnetタクソノミの解析
	    	int selectedTdnetIndex = tdnetTaxonomy.getSelectedIndex();
	    	// The combo box was filled in option-model order, so the selected index gives the
	    	// folder that TDnetTaxonomyAnalyzer reads.
	    	String tdnetTaxonomyPath = tdnetTaxonomyOptionModel.getTaxonomyFolder(selectedTdnetIndex);
	        TDnetTaxonomyAnalyzer tdnetTaxonomyAnalyzer = new TDnetTaxonomyAnalyzer(tdnetTaxonomyPath);
	        resultTDnetTaxonomy = tdnetTaxonomyAnalyzer.getTaxonomy();
        }
        
        return new StandardTaxonomy(resultEdinetTaxonomy, resultTDnetTaxonomy);
    }

    /**
     * Picks the first registered EDINET taxonomy with a relation-taxonomy schema file that the
     * instance's first primary schema imports directly. Only the missing-registration case shows a
     * message; when nothing matches, null is returned silently.
     */
    public static StandardTaxonomy getStandardTaxonomy(Editor editor, Instance instance) {
        Platform platform = editor.getParent();
        
        /**
         * EDINETタクソノミのチェック
         */
        EdinetTaxonomyOptionModel edinetTaxonomyOptionModel = 
            (EdinetTaxonomyOptionModel)platform.getOptionManager().getOptionModel(EdinetTaxonomyOptionModel.TYPE);
        
        if(edinetTaxonomyOptionModel == null || edinetTaxonomyOptionModel.size() == 0){
            MessageDialog.showMessageDialog(editor.getComponent(), "EDINETタクソノミが登録されていません", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        
        // Only the keys matter here; they are the system ids of the primary schema's base schemas.
        HashMap base = new HashMap();

        // インスタンスの主要スキーマが参照するxsdファイルの一覧を調べる
        TaxonomySet activeTaxonomySet = instance.getTaxonomySet();
        XMLSchema primarySchema = (XMLSchema)activeTaxonomySet.getPrimarySchemas().get(0);
        for(int i = 0; i < primarySchema.getBaseSchemas().size(); i++){
            base.put(primarySchema.getBaseSchemas().get(i).getSystemId(), "");
        }
        
        EdinetTaxonomy resultEdinetTaxonomy = null;

        // edinetタクソノミの解析
        EdinetTaxonomyCache edinetTaxonomyCache = 
            new EdinetTaxonomyCache(editor.getParent().getConfigDirectoryPath());
        edinetTaxonomyCache.setModel(edinetTaxonomyOptionModel);
        
        boolean taxonomyFound = false;
        // The search runs in option-model order, then by base taxonomy, then by relation taxonomy,
        // and the first match wins. The break leaves only the innermost loop, and the return right
        // after it ends the search.
        for (int i = 0; i < edinetTaxonomyOptionModel.size(); i++) {
            EdinetTaxonomy edinetTaxonomy = edinetTaxonomyCache.getEdinetTaxonomy(i);
            for (int ebtIndex = 0; ebtIndex < edinetTaxonomy.getBaseTaxonomyCount(); ebtIndex ++) {
                EdinetBaseTaxonomy ebt = edinetTaxonomy.getBaseTaxonomy(ebtIndex);
                for (int etIndex = 0; etIndex < ebt.getRelationTaxonomyCount(); etIndex++){
                    String taxonomySchemaFile = ebt.getRelationTaxonomy(etIndex).getSchemaFile();
                    if ((base.containsKey(taxonomySchemaFile))) {
                        // インスタンスが参照するEDINETタクソノミが見つかった
                        resultEdinetTaxonomy = edinetTaxonomy;
                        taxonomyFound = true;
                        break;
                    }
                }
                if (taxonomyFound) {
                    return new StandardTaxonomy(resultEdinetTaxonomy, null);
                }
            }
        }
        return null;
    }
    
    /**
     * 作成データ選択のコンポーネント生成
     */
    public static JPanel createDataSelectedJPanel(JRadioButton bEdinet, JRadioButton bTdnet)
    {
        // Configures the caller's two radio buttons in place and puts them in one ButtonGroup, so
        // at most one is selected. EDINET starts selected, and the caller later reads isSelected
        // on the same buttons.
        int preferredSizeX = 200;
        int preferredSizeY = 20;

        JPanel addXbrlPanel = new JPanel(new GridLayout(2,1));
        
        bEdinet.setSelected(true);
        bEdinet.setText("EDINET形式のxbrlデータを作成する");
        bTdnet.setText("TDnet形式のxbrlデータを作成する");
        
        bEdinet.setPreferredSize(new Dimension(preferredSizeX, preferredSizeY));
        bTdnet.setPreferredSize(new Dimension(preferredSizeX, preferredSizeY));
        
        ButtonGroup addXbrlButtonGroup = new ButtonGroup();
        addXbrlButtonGroup.add(bEdinet);
        addXbrlButtonGroup.add(bTdnet);
        
        addXbrlPanel.setBorder(new TitledBorder("作成データの選択"));
        addXbrlPanel.add(bEdinet);
        addXbrlPanel.add(bTdnet);
        
        return addXbrlPanel;
    }
    
    /**
     * タクソノミ選択のコンポーネント生成
     */
    public static JPanel createTaxonomySelectedJPanel(
        JComboBox edinetTaxonomy, JComboBox tdnetTaxonomy,
        EdinetTaxonomyOptionModel edinetTaxonomyOptionModel,
        TDnetTaxonomyOptionModel tdnetTaxonomyOptionModel,
        boolean isAddTdnet)
    {
        // Fills the caller's combo boxes with descriptions in option-model order, so a selected
        // index equals the model index. The EDINET model is read without a null check, and the
        // TDnet row appears only when isAddTdnet is true.
        int preferredSizeX = 200;
        int preferredSizeY = 20;
        
        JPanel addTaxonomy = null;
        if(isAddTdnet){
        	addTaxonomy = new JPanel(new GridLayout(2,1));
        }else{
        	addTaxonomy = new JPanel(new GridLayout(1,1));
        }
        
        JPanel panelEdinet = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel labelEdinet = new JLabel("EDINETタクソノミ");

        edinetTaxonomy.setPreferredSize(new Dimension(preferredSizeX, preferredSizeY));
        
        int edinetSize = edinetTaxonomyOptionModel.size();
        for(int i=0; i < edinetSize; i++) {
            edinetTaxonomy.addItem(edinetTaxonomyOptionModel.getTaxonomyDescription(i));
        }
        panelEdinet.add(labelEdinet);
        panelEdinet.add(edinetTaxonomy);
        
        JPanel panelTdnet = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel labelTdnet = new JLabel("TDnetタクソノミ");

        tdnetTaxonomy.setPreferredSize(new Dimension(preferredSizeX, preferredSizeY));
        // Only the label is disabled here; the combo box is disabled by getStandardTaxonomy when
        // it is called for new creation.
        if(tdnetTaxonomyOptionModel == null || tdnetTaxonomyOptionModel.size() == 0){
            // タクソノミが登録されていない場合
            labelTdnet.setEnabled(false);
        }

        
        addTaxonomy.setBorder(new TitledBorder("タクソノミの選択"));
        addTaxonomy.add(panelEdinet);
        // Filling reads tdnetTaxonomyOptionModel.size(); a null TDnet model leaves the combo box
        // empty.
        if(isAddTdnet){
	        // TDnetタクソノミの選択欄も追加する
	        int tdnetSize = tdnetTaxonomyOptionModel == null ? 0 : tdnetTaxonomyOptionModel.size();
	        for(int i=0; i < tdnetSize; i++) {
	            tdnetTaxonomy.addItem(tdnetTaxonomyOptionModel.getTaxonomyDescription(i));
	        }
	        panelTdnet.add(labelTdnet);
	        panelTdnet.add(tdnetTaxonomy);
	        addTaxonomy.add(panelTdnet);
        }
        // Both labels are passed even when the TDnet row is absent, so the EDINET label is sized
        // together with the TDnet label.
        SwingUtils.arrangePreferredSize(new JComponent[] { labelEdinet, labelTdnet });
        
        return addTaxonomy;
    }
    
    
    /**
     * Null unless newTaxonomy ran in TDnet mode or initTDnet set it.
     */
    public TDnetDocumentModel getTDnetDocumentModel(){
    	return tdnetDocumentModel;
    }
    
    
    /**
     * Returns a new array with arrayA's entries first and then arrayB's; for example, lengths 2
     * and 1 give length 3. Neither argument may be null.
     */
    public String[] getCombinedArray( String[] arrayA, String[] arrayB ) {

		String[] result_array = new String[ arrayA.length + arrayB.length ];
		System.arraycopy( arrayA, 0, result_array, 0, arrayA.length );
		System.arraycopy( arrayB, 0, result_array, arrayA.length, arrayB.length );
		
		return result_array;
	}    
    
    /**
     * Sets the model directly without any dialog; a later newTaxonomy run in TDnet mode replaces
     * it.
     */
    public void initTDnet(TDnetDocumentModel tdnetDocumentModel){
        this.tdnetDocumentModel = tdnetDocumentModel;
    }   
}
