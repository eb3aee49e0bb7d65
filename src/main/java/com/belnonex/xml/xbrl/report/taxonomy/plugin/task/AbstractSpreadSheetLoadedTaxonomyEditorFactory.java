/*
 * Loads a taxonomy from a spreadsheet or CSV source into a new SpreadSheetTaxonomoyEditor. A
 * load-option dialog is shown first, then the load runs on a worker thread while a progress dialog
 * is shown, and the result is read after join. The resulting TaxonomySet is installed in the
 * editor, and model events announce the load, the editability and, when present, the file option.
 * createTaxonomySet stores saveDir and the loader's existing-document set in fields that
 * updateTaxonomies and saveTaxonomy read later, so both need a successful createTaxonomySet on the
 * same factory first. updateTaxonomies moves local system IDs under saveDir and saveTaxonomy
 * writes each document to its system ID, both walking schemas recursively through base schemas.
 */
package com.belnonex.xml.xbrl.report.taxonomy.plugin.task;

import com.belnonex.xml.xbrl.framework.common.AbstractEditor;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorFactory;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuProvider;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoad;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadErrorHandler;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadException;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadOption;
import com.belnonex.xml.xbrl.report.taxonomy.plugin.SpreadSheetTaxonomoyEditor;
import com.belnonex.xml.xbrl.report.taxonomy.plugin.swing.DialogProgress;
import com.belnonex.xml.xbrl.report.taxonomy.plugin.swing.DialogTaxonomyLoadOption;
import com.belnonex.xml.xbrl.report.taxonomy.plugin.swing.ResourceManager;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FileOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.taxeditor2.util.XBRLConstants;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorer;
import com.belnonex.xml.xbrl.xwexplorer.process.XWandExplorerProcess;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.xml.transform.Transformer;
import javax.xml.transform.stream.StreamResult;

/**
 * スプレッドシートで記述されたタクソノミをロードするエディタのファクトリ。
 */
public class AbstractSpreadSheetLoadedTaxonomyEditorFactory extends AbstractEditorFactory
{

	/**
	 * MenuProvider
	 */
	protected DefaultMenuProvider menuProvider;

	/**
	 * エクスプローラー。
	 */
	protected XWandExplorer explorer = null;

	/**
	 * エディタ。
	 */
	protected TaxonomyEditor editor = null;

	/**
	 * ロード保存ディレクトリ。
	 */
	protected String saveDir = null;

	/**
	 * すでに存在するロード対象のドキュメント集合。
	 */
	protected HashSet existDocHash = null;

	/**
	 * エクスプローラーを生成する。
	 * @param flag フラグ
	 * @return エクスプローラー
	 */
	public XWandExplorer createXWandExplorer( boolean flag )
	{
		// The flag is not consulted; each call returns a fresh explorer and leaves the explorer
		// field unchanged.
		return new XWandExplorer();
	}

	/**
	 * デフォルトの TaxonomySet を生成する。
	 * @return タクソノミセット
	 */
    private TaxonomySet createDefaultTaxonomySet()
    {
        // Used by openTaxonomy, so the editor field, not the explorer field, supplies the view
        // model, option models, console pane and dialog parent.
        return createTaxonomySet( false );
    }

    /**
     * タクソノミセットを生成する。
     * @param isExplorer エクスプローラから呼び出された場合はtrue
     * @return タクソノミセット
     */
    public TaxonomySet createTaxonomySet( boolean isExplorer )
	{
        // 必要な対象をセットする
	    Object target = editor;
	    // On the explorer path the explorer field must already be set, and it is cast to both
	    // AbstractEditor and Editor below.
	    if ( isExplorer ) {
	        target = explorer;
	    }
	    // ベースパスをロード
	    String basePath = FileSelectionPanel.getInitPath() == null ? System.getProperty( "user.dir" ) :
	        FileSelectionPanel.getInitPath();

	    // 現在のレポートはnullに設定
	    TaxonomySet currentTaxonomySet = null;

        SpreadSheetTaxonomyLoadOption op = new SpreadSheetTaxonomyLoadOption();
        // Editorのビューモデルを取得する
        EditorViewModel viewModel = ( EditorViewModel )( ( AbstractEditor )target ).getProperty( EditorViewModel.TYPE );
        String viewLanguage = null;
        String language = "";
        if ( viewModel != null ) {
            viewLanguage = viewModel.getEditorView().getLanguage();
        }
        // An empty or missing view language falls back to the JVM default locale's language code,
        // for example "ja" under a Japanese default locale, and that code becomes the key language
        // of the load.
        if ( viewLanguage == null || viewLanguage.length() == 0 ) {

            Locale l = Locale.getDefault();
            language = l.getLanguage();

        } else {
            language = viewLanguage;
        }

        op.setKeyLanguageCode( language );
        // 登録REP用のEntityResolverをセットする
        URIMapSupport ums = createUriMapSupport( (Editor)target );
        // The loader resolves entities through the URIMapSupport that createUriMapSupport builds
        // for the target.
        op.setXBRLEntityResolver( ums.getEntityResolver() );

        if ( isExplorer ) {
            // Only the explorer path asks the loader to build the data point model.
            op.setLoadDataPointModel( true );
        }
	    // 親フレームを取得しておく
	    Frame dialogParent = SwingUtils.getFrameAncestor( ( ( AbstractEditor )target ).getComponent() );
        // The false argument selects the spreadsheet form of the dialog; loadTaxonomyFromCsv
        // passes true.
        DialogTaxonomyLoadOption dialog = new DialogTaxonomyLoadOption( op, false, dialogParent );

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dlgSize = dialog.getSize();
        // The size is clamped to the screen before centring, so an oversized dialog gets offset 0
        // instead of a negative one: a 1000x1200 dialog on a 1920x1080 screen is treated as
        // 1000x1080 and placed at (460, 0). getSize returns a copy, so the dialog's real size is
        // unchanged.
        if ( dlgSize.height > screenSize.height ) {
            dlgSize.height = screenSize.height;
        }
        if ( dlgSize.width > screenSize.width ) {
            dlgSize.width = screenSize.width;
        }
        dialog.setLocation(
            ( screenSize.width  - dlgSize.width  ) / 2,
            ( screenSize.height - dlgSize.height ) / 2 );
        dialog.setVisible( true );
        if ( dialog.isOK() ) {
            String fileName = dialog.getLoadingSysid();
            // 保存ディレクトリの取得
            saveDir = URIUtils.getFolderPath( fileName );
            SpreadSheetTaxonomyLoadOption loadOption = dialog.getOption();

            // プログレスバーダイアログを表示する
            DialogProgress progress = new DialogProgress( dialogParent );
            screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            dlgSize = progress.getSize();
            if ( dlgSize.height > screenSize.height ) {
                dlgSize.height = screenSize.height;
            }
            if ( dlgSize.width > screenSize.width ) {
                dlgSize.width = screenSize.width;
            }
            progress.setLocation(
                ( screenSize.width  - dlgSize.width  ) / 2,
                ( screenSize.height - dlgSize.height ) / 2 );

            SpreadSheetTaxonomyLoad ssLoad = new SpreadSheetTaxonomyLoad();
            DefaultValueOptionModel defaultValueOptionModel =
                ( DefaultValueOptionModel )( ( AbstractEditor )target ).getOptionManager().getOptionModel( DefaultValueOptionModel.TYPE );
            // Falls back to a fresh DefaultValueOptionModel when the target's option manager has
            // none, so the loader always gets a default value resolver.
            if ( defaultValueOptionModel == null ) {
                defaultValueOptionModel = new DefaultValueOptionModel();
            }
            ssLoad.setDefaultValueResolver( defaultValueOptionModel );

            if ( !isExplorer ) {
                // Outside the explorer the output path is forced to the working directory,
                // replacing whatever the dialog option held; the explorer keeps the dialog's
                // value.
                loadOption.setOutputPath( System.getProperty( "user.dir" ) );
            }
            ssLoad.setOption( loadOption );
            ssLoad.setErrorHandler( new LoadErrorHandler( ( AbstractEditor )target ) );
            ssLoad.setProgressEventHandler( progress );
            XMLSSLoadThread thread = new XMLSSLoadThread( progress, ssLoad, fileName );
            // The thread's finally block always disposes the progress dialog on the event thread,
            // whether loading succeeds or throws.
            thread.start();
            progress.setVisible( true );
            try {
                // join makes the worker's taxonomySet, existDocList and exception fields visible
                // here. An interrupt ends the wait early and restores the interrupt flag, and the
                // fields may then still be null.
                thread.join();
            } catch ( InterruptedException e ) {
                Thread.currentThread().interrupt();
            }

            // Results are read after join. If loadReport returns null without throwing, both the
            // taxonomy and the exception are null, and only the generic message below is shown.
            currentTaxonomySet = thread.getTaxonomySet();
            //登録現在リストの取得
            existDocHash = thread.getExistDocList();
            // existDocHash is replaced on every load, including a failed one where it becomes
            // null. The localize and save methods call contains on it, so they need a successful
            // load first.
            if ( currentTaxonomySet != null ) {
                return currentTaxonomySet;
            }
            // ロードに失敗した場合
            if ( currentTaxonomySet  == null ) {
    	        // 失敗時も例外は発生しないためエラーか否かをチェックする

                Exception ex = thread.getException();
                // Up to two dialogs appear: the exception text when one was recorded, then the
                // generic load-failure message, which is shown on every failure.
                if ( ex != null ) {
                    MessageDialog.showMessageDialog( dialogParent, thread.getException().getMessage(), JOptionPane.ERROR_MESSAGE );
                }
                String msg = ResourceManager.getMsg( 103, null );
                MessageDialog.showMessageDialog( dialogParent, msg , JOptionPane.ERROR_MESSAGE );

                if ( currentTaxonomySet == null ) {
                    return null;     // 失敗したのでnullを返して終わり
                }
    	    }
        } else {
            // Cancelling the option dialog returns null without starting a load, and openTaxonomy
            // then removes the editor it just added.
            return null;        // cancelをおされたのでnullを返して終わり
        }

    	// テンプレートを生成する
        TaxonomySet newTaxonomySet = TaxonomyUtils.createTemplateTaxonomySet(
            basePath + File.separator + XBRLConstants.DEFAULT_SCHEMA_SYSTEMID, XBRLConstants.DEFAULT_SCHEMA_TARGETNAMESPACE );
        XMLSchema newSchema = (XMLSchema)newTaxonomySet.getPrimarySchemas().get( 0 );
        // 名前空間の接頭辞を設定
        newSchema.putNamespacePrefix( "http://www.w3.org/2001/XMLSchema", "xsd" );
        newSchema.putNamespacePrefix( newSchema.getTargetNamespaceOfIncludingSchema(), XBRLConstants.DEFAULT_PREFIX );
        newSchema.setElementFormDefault( "qualified" );
        return newTaxonomySet;
	}

    /**
     * Points each local document of the set at a file under saveDir. Primary schemas are walked
     * with one shared visited-namespace set, then primary linkbases of types 3, 1, 2, 4, 5 and 0
     * in that order. Any exception is printed and swallowed, so a partial run leaves the system
     * IDs changed so far in place.
     */
    public void updateTaxonomies( TaxonomySet taxonomySet ) {
        try{
            // Shared across all primary schemas, so a namespace reached through several of them is
            // handled once.
            HashSet hashSet = new HashSet();
            XBRLDocumentList ssl = taxonomySet.getPrimarySchemas();
            for ( int i = 0; i < ssl.size(); i++ ) {
                 localizeSchemaTree( ( XMLSchema ) ssl.get(i), hashSet );
            }

            XBRLDocumentList lbl = taxonomySet.getPrimaryLinkbases( ( short ) 3 );
            for ( int i = 0; i < lbl.size(); i++ ) {
                localizeLinkbase( ( Linkbase ) lbl.get(i) );
            }
            lbl = taxonomySet.getPrimaryLinkbases( ( short ) 1 );
            for ( int i = 0; i < lbl.size(); i++ ) {
                localizeLinkbase( ( Linkbase ) lbl.get(i) );
            }
            lbl = taxonomySet.getPrimaryLinkbases( ( short ) 2 );
            for ( int i = 0; i < lbl.size(); i++ ) {
                localizeLinkbase( ( Linkbase ) lbl.get(i) );
            }
            lbl = taxonomySet.getPrimaryLinkbases( ( short ) 4 );
            for ( int i = 0; i < lbl.size(); i++ ) {
                localizeLinkbase( ( Linkbase ) lbl.get(i) );
            }
            lbl = taxonomySet.getPrimaryLinkbases( ( short ) 5 );
            for ( int i = 0; i < lbl.size(); i++ ) {
                localizeLinkbase( ( Linkbase ) lbl.get(i) );
            }
            lbl = taxonomySet.getPrimaryLinkbases( ( short ) 0 );
            for ( int i = 0; i < lbl.size(); i++ ) {
                localizeLinkbase( ( Linkbase ) lbl.get(i) );
            }
        }catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites a schema's system ID under saveDir, creates the parent folders, does the same for
     * its linkbases and then recurses into its base schemas. The standard XBRL and XML Schema
     * namespaces, and namespaces already in hashSet, stop the walk, which also ends recursion when
     * base schemas refer back to each other.
     */
    private void localizeSchemaTree( XMLSchema s, HashSet hashSet ) throws Exception {

        String nsuri = s.getTargetNamespace();

        if ( "http://www.xbrl.org/2003/instance".equals( nsuri ) ||
            "http://www.xbrl.org/2003/linkbase".equals( nsuri )
            || "http://xbrl.org/2005/xbrldt".equals( nsuri )
            || "http://www.xbrl.org/2006/ref".equals( nsuri )
            || "http://www.xbrl.org/2004/ref".equals( nsuri )
            || "http://www.w3.org/2001/XMLSchema".equals( nsuri ) ) {
            return;
        }

        // The namespace is recorded before the existDocHash and HTTP checks, so a schema skipped
        // by those checks still blocks any later schema with the same namespace.
        if ( hashSet.contains( nsuri ) ) {
            return;
        } else {
            hashSet.add( nsuri );
        }

        String systemId = s.getSystemId();
        //すでに登録されていればそのまま返す
        if ( existDocHash.contains(s) ) return;
        // This return and the existDocHash one above both end the walk at this schema, so its
        // linkbases and base schemas are not localized either.
        if ( Utils.isHttpFile( systemId ) ) return;
        File path = new File( saveDir, systemId );
        path.getParentFile().mkdirs();
        s.setSystemId( path.getAbsolutePath() );

        XBRLDocumentList ssl = s.getLinkbases( ( short ) 3 );
        for ( int i = 0; i < ssl.size(); i++ ) {
            localizeLinkbase( ( Linkbase ) ssl.get(i) );
        }
        ssl = s.getLinkbases( ( short ) 1 );
        for ( int i = 0; i < ssl.size(); i++ ) {
            localizeLinkbase( ( Linkbase ) ssl.get(i) );
        }
        ssl = s.getLinkbases( ( short ) 2 );
        for ( int i = 0; i < ssl.size(); i++ ) {
            localizeLinkbase( ( Linkbase ) ssl.get(i) );
        }
        ssl = s.getLinkbases( ( short ) 4 );
        for ( int i = 0; i < ssl.size(); i++ ) {
            localizeLinkbase( ( Linkbase ) ssl.get(i) );
        }
        ssl = s.getLinkbases( ( short ) 5 );
        for ( int i = 0; i < ssl.size(); i++ ) {
            localizeLinkbase( ( Linkbase ) ssl.get(i) );
        }
        ssl = s.getLinkbases( ( short ) 0 );
        for ( int i = 0; i < ssl.size(); i++ ) {
            localizeLinkbase( ( Linkbase ) ssl.get(i) );
        }

        // Base schemas are visited after this schema's own linkbases and share the same hashSet.
        ssl = s.getBaseSchemas();
        for ( int i = 0; i < ssl.size(); i++ ) {
            localizeSchemaTree( ( XMLSchema ) ssl.get(i), hashSet );
        }
    }

    /**
     * The same rewrite for one linkbase, except that an already absolute system ID keeps its path
     * and only a relative one is placed under saveDir. In both cases the parent folders are
     * created and the stored ID becomes absolute.
     */
    private void localizeLinkbase( Linkbase lb )
        throws Exception {
        String systemId = lb.getSystemId();
        //すでに登録済みであればそのまま返す
        if ( existDocHash.contains( lb ) ) return;
        if ( Utils.isHttpFile( systemId ) ) return;

        File path = new File( systemId );
        if ( ! path.isAbsolute() ) path = new File( saveDir, systemId );
        path.getParentFile().mkdirs();
        lb.setSystemId( path.getAbsolutePath() );
    }

    /**
     * Mirrors localizeSchemaTree with the same namespace and duplicate rules. It writes the schema
     * to its system ID, then its linkbases in type order 3, 1, 2, 4, 5, 0, then recurses into base
     * schemas. Existing and remote schemas end the walk without being written.
     */
    private void saveSchemaTree( XMLSchema s, XBRLProcessor proc, HashSet hashSet )
            throws Exception {

            String nsuri = s.getTargetNamespace();

            if ( "http://www.xbrl.org/2003/instance".equals( nsuri ) ||
                 "http://www.xbrl.org/2003/linkbase".equals( nsuri ) ||
                 "http://xbrl.org/2005/xbrldt".equals( nsuri ) ||
                 "http://www.xbrl.org/2006/ref".equals( nsuri ) ||
                 "http://www.xbrl.org/2004/ref".equals( nsuri ) ||
                 "http://www.w3.org/2001/XMLSchema".equals( nsuri ) ) {
                return;
            }

            if ( hashSet.contains( nsuri ) ) {
                return;
            } else {
                hashSet.add( nsuri );
            }
            //すでに登録されていればそのまま返す
            if ( existDocHash.contains(s) ) return;
            // The schema is written before its linkbases. The stream is opened directly on the
            // system ID, so an ID that is still relative resolves against the working directory.
            if ( Utils.isHttpFile( s.getSystemId() ) ) return;

            //スキーマを書き出す
            proc.saveXMLSchema(s, new StreamResult(new FileOutputStream(s.getSystemId())));
            XBRLDocumentList ssl = s.getLinkbases( ( short ) 3 );
            for ( int i = 0; i < ssl.size(); i++ ) {
                saveLinkbase( ( Linkbase ) ssl.get(i), proc );
            }
            ssl = s.getLinkbases( ( short ) 1 );
            for ( int i = 0; i < ssl.size(); i++ ) {
                saveLinkbase( ( Linkbase ) ssl.get(i), proc );
            }
            ssl = s.getLinkbases( ( short ) 2 );
            for ( int i = 0; i < ssl.size(); i++ ) {
                saveLinkbase( ( Linkbase ) ssl.get(i), proc );
            }
            ssl = s.getLinkbases( ( short ) 4 );
            for ( int i = 0; i < ssl.size(); i++ ) {
                saveLinkbase( ( Linkbase ) ssl.get(i), proc );
            }
            ssl = s.getLinkbases( ( short ) 5 );
            for ( int i = 0; i < ssl.size(); i++ ) {
                saveLinkbase( ( Linkbase ) ssl.get(i), proc );
            }
            ssl = s.getLinkbases( ( short ) 0 );
            for ( int i = 0; i < ssl.size(); i++ ) {
                saveLinkbase( ( Linkbase ) ssl.get(i), proc );
            }

            ssl = s.getBaseSchemas();
            for ( int i = 0; i < ssl.size(); i++ ) {
                saveSchemaTree( ( XMLSchema ) ssl.get(i), proc, hashSet );
            }
        }

        /**
         * Drops XLink declarations whose link information list is empty, then writes the linkbase
         * to its system ID. Linkbases in existDocHash and remote ones are not written.
         */
        private void saveLinkbase( Linkbase lb, XBRLProcessor proc )
                throws Exception {
            //すでに登録されていればそのまま返す
            if ( existDocHash.contains( lb ) )return;
            if ( Utils.isHttpFile( lb.getSystemId() ) ) return;

            // リンク情報を持たないXLink宣言を削除する
            XLinkDeclList decls = lb.getXLinkDecls();
            int size = decls.size();
            for ( int i = 0; i < size; i++ ) {
                XLinkDecl decl = decls.get( i );
                if ( 0 == decl.getLinkInformationList().size() ) {
                    lb.removeXLinkDecl( decl );
                }
            }
            //システムIDの場所に書き出しを行う
            proc.saveLinkbase(lb, new StreamResult(new FileOutputStream(lb.getSystemId())));
        }

    /**
     * 保存ロジックです。
     * @param taxonomySet タクソノミセット
     */
    public void saveTaxonomy( TaxonomySet taxonomySet )
    {
        // Each document is written to its current system ID, so updateTaxonomies should already
        // have moved those IDs under saveDir. The first exception ends the whole save, is printed
        // and rethrown unchecked, and leaves the remaining documents unwritten.
        try{
            // Local to one save, so each call walks the whole tree again, independent of the set
            // used by updateTaxonomies.
            HashSet hashSet = new HashSet();
            XBRLProcessor proc = new XBRLProcessor();
            proc.setErrorHandler( new SpreadSheetTaxonomyLoad.SilentErrorHandler() );

            //インデントは設定
            Transformer trans = ( Transformer )proc.getProperty( "http://www.belnonex.com/xml/xwand/transformer" );
            // Output is indented by two spaces through the processor's Transformer. The
            // indent-amount key is the Apache XSLT output property for indent width.
            trans.setOutputProperty( "indent", "yes" );
            trans.setOutputProperty( "{http://xml.apache.org/xslt}indent-amount", "2" );

            // Primary schema trees are written first, then primary linkbases in type order 3, 1,
            // 2, 4, 5, 0, the same order updateTaxonomies uses.
            XBRLDocumentList ssl = taxonomySet.getPrimarySchemas();
            for ( int i = 0; i < ssl.size(); i++ ) {
                saveSchemaTree( ( XMLSchema ) ssl.get(i),proc,hashSet );
            }


            XBRLDocumentList lbl = taxonomySet.getPrimaryLinkbases( ( short ) 3 );
            for ( int i = 0; i < lbl.size(); i++ ) {
            	saveLinkbase( ( Linkbase ) lbl.get(i),proc );
            }
            lbl = taxonomySet.getPrimaryLinkbases( ( short ) 1 );
            for ( int i = 0; i < lbl.size(); i++ ) {
            	saveLinkbase( ( Linkbase ) lbl.get(i),proc );
            }
            lbl = taxonomySet.getPrimaryLinkbases( ( short ) 2 );
            for ( int i = 0; i < lbl.size(); i++ ) {
                saveLinkbase( ( Linkbase ) lbl.get(i),proc );
            }
            lbl = taxonomySet.getPrimaryLinkbases( ( short ) 4 );
            for ( int i = 0; i < lbl.size(); i++ ) {
                saveLinkbase( ( Linkbase ) lbl.get(i),proc );
            }
            lbl = taxonomySet.getPrimaryLinkbases( ( short ) 5 );
            for ( int i = 0; i < lbl.size(); i++ ) {
                saveLinkbase( ( Linkbase ) lbl.get(i),proc );
            }
            lbl = taxonomySet.getPrimaryLinkbases( ( short ) 0 );
            for ( int i = 0; i < lbl.size(); i++ ) {
                saveLinkbase( ( Linkbase ) lbl.get(i),proc );
            }
        }catch ( Exception e ) {
            e.printStackTrace();
            throw new RuntimeException( e );
        }
    }

	/**
	 *	タクソノミを開きます。
	 */
	public void openTaxonomy() {
		// The editor is added and selected before loading because createTaxonomySet reads the
		// editor field for its view model, option models and dialog parent. On cancel or failure
		// it is removed again.
		SpreadSheetTaxonomoyEditor editor = new SpreadSheetTaxonomoyEditor();

		// エディタを追加する
		getParent().addEditor( editor );
		editor.setSelected( true );
        // The local variable shadows the field, so the field is set to the same editor explicitly.
        this.editor = editor;

		TaxonomySet taxonomySet = createDefaultTaxonomySet();
		if ( taxonomySet == null ) {
		    getParent().removeEditor( editor );
		    return;
		}
		// After loading, up to three events go out in order: taxonomy loaded, editability changed,
		// and file option changed with edit-all set, the last only when a FileOptionModel exists.
		editor.loadTaxonomy( taxonomySet, true );

		// イベントを発行する
		TaxonomySetModel taxonomySetModel = editor.getTaxonomySetModel();
		editor.getModelEventManager().dispatchModelEvent(
			this,
			taxonomySetModel,
			TaxonomySetModel.TAXONOMY_LOADED );

		// 全ロードタクソノミが編集可能として、
		// イベントを発行する
		TaxonomyEditability editability = new TaxonomyEditability();
		// markEditability fills a fresh TaxonomyEditability before it is stored in the model, so
		// the editability event carries the full set.
		markEditability( taxonomySet, editability );
		TaxonomyEditabilityModel taxonomyEditabilityModel = editor.getTaxonomyEditabilityModel();
		taxonomyEditabilityModel.setTaxonomyEditability( editability );
		editor.getModelEventManager().dispatchModelEvent(
			this,
			taxonomyEditabilityModel,
			TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED );


		// OptionModel がある場合は、編集すべてを有効にする。
		FileOptionModel fileOptionModel = null;
		fileOptionModel = ( FileOptionModel )editor.getOptionManager().getOptionModel( FileOptionModel.TYPE );
		if ( fileOptionModel != null ) {
			
			// 編集すべてを有効にして、イベントを発行する。
			fileOptionModel.setEditAll( true );
			editor.getModelEventManager().dispatchModelEvent(
				this,
				fileOptionModel,
				FileOptionModel.OPTION_FILE_CHANGED );
		}
	}

	/**
	 * CSVを指定したタクソノミを開きます。
	 */
	public void openTaxonomyFromCSV() {

        // Same flow as openTaxonomy with loadTaxonomyFromCsv as the source. The loaded event is
        // sent only after the editability model is filled, and no file option event is sent.
        SpreadSheetTaxonomoyEditor editor = new SpreadSheetTaxonomoyEditor();

        // エディタを追加する
        getParent().addEditor( editor );
        editor.setSelected( true );
        this.editor = editor;

        TaxonomySet taxonomySet = loadTaxonomyFromCsv();
        if ( taxonomySet == null ) {
            getParent().removeEditor( editor );
            return;
        }
        editor.loadTaxonomy( taxonomySet, true );

        // 全ロードタクソノミが編集可能として、
        // イベントを発行する
        TaxonomyEditability editability = new TaxonomyEditability();
        markEditability( taxonomySet, editability );

        // モデルを取得し、編集可否を設定
        TaxonomySetModel taxonomySetModel = editor.getTaxonomySetModel();
        TaxonomyEditabilityModel taxonomyEditabilityModel = editor.getTaxonomyEditabilityModel();
        taxonomyEditabilityModel.setTaxonomyEditability( editability );

        // イベント発行
        editor.getModelEventManager().dispatchModelEvent(
                this,
                taxonomySetModel,
                TaxonomySetModel.TAXONOMY_LOADED );
        editor.getModelEventManager().dispatchModelEvent(
                this,
                taxonomyEditabilityModel,
                TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED );
	}

	 /**
     * 前処理とプロセスを実行する。
     * （プロジェクトデータのロード）
     * @param explorer エクスプローラー
     * @param afterRunnable 後続処理
     */
    public void preProcessAndProcess( final XWandExplorer explorer, Runnable afterRunnable )
    {
        // プロセス
        final XWandExplorerProcess PROCESS = new XWandExplorerProcess() {

        	/**
        	 * ID を取得します。
        	 */
        	public String getId() {
        		// The process ID is the factory's runtime class name, so each subclass gets its
        		// own ID.
        		return AbstractSpreadSheetLoadedTaxonomyEditorFactory.this.getClass().getName();
        	}
        	/**
        	 * 説明を取得します。
        	 */
        	public String getDescription() {
        		return MessageCreator.createMessage( "xwexplorer.msg.loadingProjectData" );
        	}

            /**
             * 実行する。
             */
            public void execute() {

                // ProjectDataを読み込む
                explorer.loadProjectCache();
            }
            /**
             * 実行を無効にする。
             */
            public void dispose() {
            }
        };

        // Runs one process that calls explorer.loadProjectCache, passing afterRunnable along to
        // XWandExplorerUtils.process.
        XWandExplorerUtils.process(
                explorer.getComponent(),
                MessageCreator.createMessage( "xwexplorer.label.preProcessing" ),
                false,
                new XWandExplorerProcess[] { PROCESS },
                afterRunnable
        );
    }

    /**
	 * 編集可能なタクソノミを設定します。
	 * @param taxonomySet 新しくロードされたタクソノミ
	 * @param editability 編集可否を管理するオブジェクト
	 */
	private void markEditability( TaxonomySet taxonomySet, TaxonomyEditability editability ) {
		// Each primary schema tree becomes editable, but only the first primary schema, index 0,
		// is passed on as the target. All primary linkbases of types 2, 3, 4, 1, 5 and 0 are made
		// editable, while linkbases owned by schemas are not walked here.
		XBRLDocumentList primarySchemas = taxonomySet.getPrimarySchemas();
		for ( int i = 0; i < primarySchemas.size(); ++i ) {
			XMLSchema primarySchema = ( XMLSchema )primarySchemas.get( i );
			markSchemaEditability( primarySchema, editability, i == 0 );
		}
		short[] linkbaseTypes = { 2, 3, 4, 1, 5, 0 };
		for ( int i = 0; i < linkbaseTypes.length; ++i ) {
			short type = linkbaseTypes[ i ];
			XBRLDocumentList primaryLinkbases = taxonomySet.getPrimaryLinkbases( type );
			for ( int j = 0; j < primaryLinkbases.size(); ++j ) {
				Linkbase primaryLinkbase = ( Linkbase )primaryLinkbases.get( j );
				editability.addEditableLinkbase( primaryLinkbase );
			}
		}
	}

	/**
	 * スキーマの編集可否を設定します。
	 * @param schema スキーマ
	 * @param editability 編集可否を管理するオブジェクト
	 * @param last 対象スキーマか
	 */
	private void markSchemaEditability( XMLSchema schema, TaxonomyEditability editability, boolean last ) {

		// システムスキーマは除外
		final String nsuri = schema.getTargetNamespace();
		// Only four system namespaces are skipped here, against six in the localize and save
		// walks, so schemas in the two ref namespaces are marked editable. No visited set is kept,
		// so a base schema reached by several paths is added each time.
		if ( "http://www.xbrl.org/2003/instance".equals( nsuri ) ||
			 "http://www.xbrl.org/2003/linkbase".equals( nsuri ) ||
			 "http://www.w3.org/2001/XMLSchema".equals( nsuri ) ||
			 "http://xbrl.org/2005/xbrldt".equals( nsuri ) ) {
			return;
		}

		editability.addEditableTaxonomy( schema );
		// Only the top-level call can pass true; recursive calls pass false, so base schemas are
		// never targets.
		if ( last ) {
			editability.addTargetTaxonomy( schema );
		}
		XBRLDocumentList baseSchemas = schema.getBaseSchemas();
		for ( int i = 0; i < baseSchemas.size(); ++i ) {
			XMLSchema baseSchema = ( XMLSchema )baseSchemas.get( i );

			// ベースのスキーマはリカーシブに実行
			markSchemaEditability( baseSchema, editability, false );
		}
    }



    /**
     * URIMapSupport を生成する。
     * @param editor エディタ
     * @return URIMapSupportのインスタンス
     */
    private URIMapSupport createUriMapSupport( Editor editor ) {

        // Each resolver built here uses the "repository" key with the given editor.
        return new URIMapSupport( editor, "repository" );
    }

    /**
     * CSVを指定してタクソノミをロードする。
     * @return タクソノミセット
     */
    private TaxonomySet loadTaxonomyFromCsv()
    {
        // ベースパスをロード
        String basePath = FileSelectionPanel.getInitPath() == null ? System.getProperty( "user.dir" ) :
            FileSelectionPanel.getInitPath();

        // 現在のレポートはnullに設定
        TaxonomySet currentTaxonomySet = null;

        // Follows createTaxonomySet but always uses the editor field. It sets no entity resolver,
        // and the output path is basePath instead of the working directory. saveDir and
        // existDocHash are left unchanged, and the chosen file becomes the panel's next initial
        // path.
        SpreadSheetTaxonomyLoadOption op = new SpreadSheetTaxonomyLoadOption();
        // Editorのビューモデルを取得する
        EditorViewModel viewModel = ( EditorViewModel )editor.getProperty( EditorViewModel.TYPE );
        String viewLanguage = null;
        String language = "";
        if ( viewModel != null ) {
            viewLanguage = viewModel.getEditorView().getLanguage();
        }
        if ( viewLanguage == null || viewLanguage.length() == 0 ) {

            Locale l = Locale.getDefault();
            language = l.getLanguage();

        } else {
            language = viewLanguage;
        }

        op.setKeyLanguageCode( language );

        // 親フレームを取得しておく
        Frame dialogParent = SwingUtils.getFrameAncestor( editor.getComponent() );
        // true selects the CSV form of the option dialog.
        DialogTaxonomyLoadOption dialog = new DialogTaxonomyLoadOption( op, true, dialogParent );

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dlgSize = dialog.getSize();
        if ( dlgSize.height > screenSize.height ) {
            dlgSize.height = screenSize.height;
        }
        if ( dlgSize.width > screenSize.width ) {
            dlgSize.width = screenSize.width;
        }
        dialog.setLocation(
            ( screenSize.width  - dlgSize.width  ) / 2,
            ( screenSize.height - dlgSize.height ) / 2 );
        dialog.setVisible( true );

        if ( dialog.isOK() ) {
            String fileName = dialog.getLoadingSysid();
            SpreadSheetTaxonomyLoadOption loadOption = dialog.getOption();

            // プログレスバーダイアログを表示する
            DialogProgress progress = new DialogProgress( dialogParent );
            screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            dlgSize = progress.getSize();
            if ( dlgSize.height > screenSize.height ) {
                dlgSize.height = screenSize.height;
            }
            if ( dlgSize.width > screenSize.width ) {
                dlgSize.width = screenSize.width;
            }
            progress.setLocation(
                ( screenSize.width  - dlgSize.width  ) / 2,
                ( screenSize.height - dlgSize.height ) / 2 );

            SpreadSheetTaxonomyLoad ssLoad = new SpreadSheetTaxonomyLoad();
            DefaultValueOptionModel defaultValueOptionModel =
                ( DefaultValueOptionModel )editor.getOptionManager().getOptionModel( DefaultValueOptionModel.TYPE );
            if ( defaultValueOptionModel == null ) {
                defaultValueOptionModel = new DefaultValueOptionModel();
            }
            ssLoad.setDefaultValueResolver( defaultValueOptionModel );

            // basePath is the panel's initial path, or the working directory when none is set.
            loadOption.setOutputPath( basePath );
            ssLoad.setOption( loadOption );
            LoadErrorHandler eh = new LoadErrorHandler( this.editor );
            ssLoad.setErrorHandler( eh );
            ssLoad.setProgressEventHandler( progress );
            CSVLoadThread thread = new CSVLoadThread( progress, ssLoad, fileName );
            thread.start();
            progress.setVisible( true );
            try {
                thread.join();
            } catch ( InterruptedException e ) {
                Thread.currentThread().interrupt();
            }

            currentTaxonomySet = thread.getTaxonomySet();
            // The chosen file is stored as the panel's initial path whether or not the load
            // succeeded.
            FileSelectionPanel.setInitPath( fileName );

            if ( currentTaxonomySet != null ) {
                return currentTaxonomySet;
            }
            // ロードに失敗した場合
            if ( currentTaxonomySet  == null ) {
                // 失敗時も例外は発生しないためエラーか否かをチェックする
                Exception ex = thread.getException();
                if ( ex != null ) {
                    // This shows the fatal error recorded by the handler, or the thread's
                    // exception text when none was recorded.
                    SpreadSheetTaxonomyLoadException fatal = eh.getFatalError();
                    MessageDialog.showMessageDialog( dialogParent, fatal != null ? fatal.getDescription() : ex.getMessage(), JOptionPane.ERROR_MESSAGE );
                }
                String msg = ResourceManager.getMsg( 103, null );
                // The generic failure message follows on every failure, even after a more specific
                // one.
                MessageDialog.showMessageDialog( dialogParent, msg , JOptionPane.ERROR_MESSAGE );

                if ( currentTaxonomySet == null ) {
                    return null;     // 失敗したのでnullを返して終わり
                }
            }

        } else {
            return null;        // cancelをおされたのでnullを返して終わり
        }

        // テンプレートを生成する
        TaxonomySet newTaxonomySet = TaxonomyUtils.createTemplateTaxonomySet(
            basePath + File.separator + XBRLConstants.DEFAULT_SCHEMA_SYSTEMID, XBRLConstants.DEFAULT_SCHEMA_TARGETNAMESPACE );
        XMLSchema newSchema = (XMLSchema)newTaxonomySet.getPrimarySchemas().get( 0 );
        // 名前空間の接頭辞を設定
        newSchema.putNamespacePrefix( "http://www.w3.org/2001/XMLSchema", "xsd" );
        newSchema.putNamespacePrefix( newSchema.getTargetNamespaceOfIncludingSchema(), XBRLConstants.DEFAULT_PREFIX );
        newSchema.setElementFormDefault( "qualified" );
        return newTaxonomySet;
    }

    /**
     * Runs loadReportFromCSV off the event thread and keeps its result or exception in fields that
     * the caller reads after join. Loader exceptions are stored without printing, while any other
     * exception is also printed. Disposal of the progress dialog is queued on the event thread in
     * every outcome.
     */
    class CSVLoadThread extends Thread {
        private DialogProgress progress;
        private SpreadSheetTaxonomyLoad load;
        private TaxonomySet taxonomySet = null;
        private String loadingSysid;
        private Exception exception = null;

        public CSVLoadThread( DialogProgress progress, SpreadSheetTaxonomyLoad load, String loadingSysid ) {
            this.progress = progress;
            this.load = load;
            this.loadingSysid = loadingSysid;
        }
        public TaxonomySet getTaxonomySet() {
            return taxonomySet;
        }
        public Exception getException() {
            return exception;
        }
        public void run() {
            try {
                taxonomySet = load.loadReportFromCSV( loadingSysid );
            } catch ( SpreadSheetTaxonomyLoadException ex ) {
                exception = ex;
            } catch ( Exception ex ) {
                ex.printStackTrace();
                exception = ex;
            } finally {
                EventQueue.invokeLater( new Runnable() {
                    public void run() {
                        progress.dispose();
                    }
                } );
            }
        }
    }

    /**
     * Same as CSVLoadThread but calls loadReport and also captures the loader's existing-document
     * set.
     */
    class XMLSSLoadThread extends Thread {
        private DialogProgress progress;
        private SpreadSheetTaxonomyLoad load;
        private TaxonomySet taxonomySet = null;
        private String loadingSysid;
        private Exception exception = null;
        private HashSet existDocList = null;

        public XMLSSLoadThread( DialogProgress progress, SpreadSheetTaxonomyLoad load, String loadingSysid ) {
            this.progress = progress;
            this.load = load;
            this.loadingSysid = loadingSysid;
        }
        public TaxonomySet getTaxonomySet() {
            return taxonomySet;
        }
        public HashSet getExistDocList() {
            return existDocList;
        }
        public Exception getException() {
            return exception;
        }
        public void run() {
            try {
                taxonomySet = load.loadReport( loadingSysid );
                // Reached only when loadReport returns normally, so existDocList stays null after
                // an exception.
                existDocList = load.getExistDocList();
            } catch ( SpreadSheetTaxonomyLoadException ex ) {
                exception = ex;
            } catch ( Exception ex ) {
                ex.printStackTrace();
                exception = ex;
            } finally {
                EventQueue.invokeLater( new Runnable() {
                    public void run() {
                        progress.dispose();
                    }
                } );
            }
        }
    }

    /**
     * Forwards loader messages to the editor's console pane at levels 3, 2, 1 and 0 for fatal,
     * error, warning and information. Without a console pane messages are dropped, but the latest
     * fatal error is still kept for getFatalError.
     */
    class LoadErrorHandler implements SpreadSheetTaxonomyLoadErrorHandler {
        ConsoleEditorPane consolePane = null;
        SpreadSheetTaxonomyLoadException fatalError = null;
        public LoadErrorHandler( AbstractEditor editor ) {
            // The pane is looked up once by the id "pane.console"; a null result turns off logging
            // for this handler.
            consolePane = ( ConsoleEditorPane )FrameworkUtils.getEditorPaneById( editor, "pane.console" );
        }
        public void fatalError( SpreadSheetTaxonomyLoadException ex ) {
            // Each fatal error replaces the previous one, so only the last is reported by
            // getFatalError.
            this.fatalError = ex;
            if ( consolePane != null ) {
                consolePane.log( 3, ex.getMessage() );
            }
        }
        public void error( SpreadSheetTaxonomyLoadException ex ) {
            if ( consolePane != null ) {
                consolePane.log( 2, ex.getMessage() );
            }
        }
        public void warning( SpreadSheetTaxonomyLoadException ex ) {
            if ( consolePane != null ) {
                consolePane.log( 1, ex.getMessage() );
            }
        }
        public void information( SpreadSheetTaxonomyLoadException ex ) {
            if ( consolePane != null ) {
                consolePane.log( 0, ex.getMessage() );
            }
        }
        public SpreadSheetTaxonomyLoadException getFatalError() {
            return fatalError;
        }
    }

    @Override
    public void init() {
    }

    /**
     * menuProvider is never assigned in this class, so this returns null unless a subclass sets
     * it.
     */
    public MenuProvider getMenuProvider() {
        return menuProvider;
    }

    /**
     * Open history is not supported, and loadOpenHistory ignores its argument.
     */
    public boolean isOpenHistorySupported(OpenHistory history) {
        return false;
    }

    public void loadOpenHistory(OpenHistory history) {
    }
}
