/*
 * Runs a read-only viewer for XBRL taxonomies: init builds the menus, the panes and one
 * perspective, and adds a command permitter that refuses every command. Opening, importing and
 * validating each build a task, give it an entity resolver and handlers, and run it on a new
 * thread synchronized on the editor. The result or error is then handed back to the Swing event
 * thread with invokeLater. The loaded set lives in m_taxSetModel and the file editability in
 * m_editabilityModel; changes to either are broadcast through the model event manager, and
 * eventOccurred ignores events this editor sent itself. On dispose, cached files not covered by
 * the URI map are deleted and the console writer is closed.
 */
package com.belnonex.xml.xbrl.integratedview;

import com.belnonex.xml.xbrl.framework.common.AbstractEditor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandPermitter;
import com.belnonex.xml.xbrl.framework.common.conf.SimpleEditorOpenHistory;
import com.belnonex.xml.xbrl.framework.common.file.EditorFileSelectionPanel;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.HelpMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ReportMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ValidationMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.VersionInfoMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.integratedview.image.IntegratedViewIcons;
import com.belnonex.xml.xbrl.integratedview.pane.IntegratedViewPrefixMapEditorCore;
import com.belnonex.xml.xbrl.integratedview.util.IntegratedViewConstants;
import com.belnonex.xml.xbrl.swing.auth.GUIAuthenticator;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.VersionDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.FileSummaryFileChooserAccessory;
import com.belnonex.xml.xbrl.swing.file.filter.TaxonomyFileFilter;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.file.XMLSchemaSummaryPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.SchemaSystemIdPanel;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditorPerspective;
import com.belnonex.xml.xbrl.taxeditor2.function.ChildUserLinkResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.UserLinkNameResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.impl.ChildUserLinkResolveFunctionImpl;
import com.belnonex.xml.xbrl.taxeditor2.function.impl.RoleResolveFunctionImpl;
import com.belnonex.xml.xbrl.taxeditor2.function.impl.UserLinkNameResolveFunctionImpl;
import com.belnonex.xml.xbrl.taxeditor2.menu.ImportTaxonomyMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SystemIdMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.ValidateMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.AutoCompleteManagerModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultRoleOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ArcroleTypeListEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.CalculationLinkEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.ContentModelEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.DTSEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.DefinitionLinkEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.EditorViewEditorCore;
import com.belnonex.xml.xbrl.taxeditor2.pane.ElementDeclEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.ElementDeclListEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.ElementDeclListTableEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.ElementFinderPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.LabelLinkEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.PresentationLinkEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.ReferenceLinkEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.RelationLinkFinderPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.RoleTypeListEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.StatusEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.TaskListPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.TaxonomyEditabilityEditorCore;
import com.belnonex.xml.xbrl.taxeditor2.pane.WebBrowserPane;
import com.belnonex.xml.xbrl.taxeditor2.panel.SchemaAndLinkbasePanel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.task.ValidateUserLinkTask;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.OutputSetting;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.openhistory.SingleFileOpenHistory;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.task.ImportTaxonomyTask;
import com.belnonex.xml.xbrl.util.xwand.task.LoadTaxonomyTask;
import com.belnonex.xml.xbrl.util.xwand.task.ValidateTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Frame;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.net.Authenticator;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * コントローラークラス(XWand Viewer)。
 */
public class TaxonomyViewer extends AbstractEditor implements ModelEventListener
{

    private static class ToolVersionDialog extends VersionDialog
    {
        public ToolVersionDialog( final Frame owner )
        {
            super( owner, new StringBuffer().append(IntegratedViewConstants.PRODUCT_NAME).append("\n").append(NAME).append("(").append(IntegratedViewConstants.TOOL_VERSION).append(")").append("\n").append(IntegratedViewConstants.COPYRIGHT).toString(),
                    IntegratedViewIcons.getVersionIcon() );
        }
    }

    /** このエディターのID */
    public static final String ID = "editor.taxviewer";

    /** 表示名 */
    public static final String NAME = "XWand Viewer";

    /** ログファイル名の接頭辞。 */
    public static final String LOG_FILE_PREFIX = "taxviewer";

    /** ログファイル名のサフィックス。 */
    public static final String LOG_FILE_SUFFIX = "log";

    /** キャッシュ用ディレクトリ名。 */
    public static final String CACHE_DIR = "repository";

    /**
     * Runs once when the class loads and registers the taxeditor resource bundle with
     * MessageCreator, so the taxeditor message keys used by the dialogs below can be looked up.
     */
    static
    {
        MessageCreator.addResourceBundle( TaxEditorResourceKeys.RESOURCE_NAME );
    }

    /** スキーマあたりの分野のモデル。 */
    protected TaxonomySetModel m_taxSetModel;

    /** タクソノミ編集可能ファイルのモデル。 */
    protected TaxonomyEditabilityModel m_editabilityModel;

    /** スキーマあたりの分野のプロパティパネル。 */
    protected SchemaSystemIdPanel m_taxSysIdPanel;

    /**
     * Escaped system ID of the last taxonomy that loaded without error. It stays null until then,
     * and saveOpenHistory writes no history while it is null.
     */
    private String m_hsSysId = null;

    // ログを表示するペイン
    private ConsoleEditorPane m_consolePane;

    // このエディタ独自のパースペクティブ
    private TaxonomyEditorPerspective m_perspective;

    // プレゼンテーションリンクを表示するペイン
    private PresentationLinkEditorPane m_presEditor;

    /**
     * The same ID is recorded as the editor ID in the open history written by saveOpenHistory.
     */
    public String getId()
    {
        return ID;
    }

    /**
     * Returns a fresh viewer with no models. Its init has to run before the taxonomy methods are
     * used, because they read m_taxSetModel and m_editabilityModel.
     */
    public EditorCore newInstance()
    {
        return new TaxonomyViewer();
    }

    /**
     * リソースの解放等を行う。
     */
    public void dispose()
    {
        // キャッシュファイルを削除
        try
        {
            // Cached files are deleted first, while the editor is not yet disposed. A malformed
            // URI in the map stops the cleanup and is only printed, so disposal still goes on.
            this.clearFileCache();
        }
        catch( MalformedURLException e )
        {
            e.printStackTrace();
        }

        super.dispose();

        // After these fields are nulled the instance cannot be reused; the taxonomy methods would
        // fail on the null models.
        m_taxSetModel = null;
        m_editabilityModel = null;
        m_taxSysIdPanel = null;
        m_hsSysId = null;

        // ログを表示するペインを閉じる
        Writer w = m_consolePane.getWriter();
        // The console writer is closed to end the log output. An IOException on close is ignored
        // so that disposal finishes.
        if( w != null )
        {
            try
            {
                w.close();
            }
            catch( IOException ioex )
            {
            }
        }
        m_consolePane = null;
    }

    /**
     * メニュー、ペイン、パースペクティブを初期化する。
     */
    public void init()
    {

        // 表示名
        super.setDisplayName( TaxonomyViewer.NAME );

        // undo/redo は使えない
        super.setUndoEnabled( false );

        // デフォルトロールのオプションモデルを設定
        if( getOptionManager().getOptionModel( DefaultRoleOptionModel.TYPE ) == null )
        {
            // A default-role option model is created only when the option manager has none, so one
            // that is already set up is kept.
            DefaultRoleOptionModel orm = new DefaultRoleOptionModel();
            getOptionManager().setOptionModel( orm );
        }

        // クライアントプロパティ
        m_taxSetModel = new TaxonomySetModel();
        // ココでEditabilityModelを更新しないとNPEがでる
        updateTaxonomyEditability();
        m_editabilityModel.getTaxonomyEditability();

        // One system ID panel is reused by every property dialog, and it is read-only in line with
        // the viewer refusing all commands.
        m_taxSysIdPanel = new SchemaSystemIdPanel();
        m_taxSysIdPanel.setEditable( false );

        // オートコンプリート用のクライアントプロパティ
        if( getProperty( AutoCompleteManagerModel.TYPE ) == null )
        {
            // As with the option model, an auto-complete manager already stored under this
            // property key is kept and is not replaced.
            AutoCompleteManagerModel acmm = new AutoCompleteManagerModel( new AutoCompleteManager() );
            setProperty( AutoCompleteManagerModel.TYPE, acmm );
        }

        // メニュー
        DefaultMenuProvider mp = new DefaultMenuProvider();

        // 「ファイル」メニュー
        DefaultMenuInfo fileMenu = new FileMenuInfo();

        // 「プロパティ」メニュー(File直下)
        DefaultMenuInfo propMenu = new FileMenuInfo();

        // 「ツール」メニュー
        DefaultMenuInfo toolMenu = new ToolMenuInfo();

        // propMenu is a second FileMenuInfo instance that holds only the system ID item. It is
        // registered between the file menu and the tool menu.
        mp.addMenu( fileMenu );
        mp.addMenu( propMenu );
        mp.addMenu( toolMenu );

        // 「ツール」メニュー つづき
        // 「妥当性検査」メニュー
        DefaultMenuInfo validationMenu = new ValidationMenuInfo();

        // 「レポート」メニュー
        ReportMenuInfo reportMenu = new ReportMenuInfo();

        toolMenu.addChild( validationMenu );
        toolMenu.addChild( reportMenu );

        // 「ファイル」メニュー つづき
        // メニュー項目「インポート」
        DefaultMenuItemInfo importMenuItem = new ImportTaxonomyMenuItemInfo();
        fileMenu.addChild( importMenuItem );
        // The import item runs importTaxonomy on the calling thread. That method shows its dialog
        // there and then starts its own worker thread.
        importMenuItem.setMenuExecutor( new MenuExecutor()
        {
            public void execute( final MenuItemInfo menuItemInfo )
            {
                importTaxonomy();
            }
        } );

        // 「プロパティ」メニュー つづき
        DefaultMenuItemInfo propMenuItem = new SystemIdMenuItemInfo();
        propMenu.addChild( propMenuItem );
        // The property item ends in setSystemIdsForFS with no schema, so the dialog shows the
        // first primary schema of the loaded set.
        propMenuItem.setMenuExecutor( new MenuExecutor()
        {
            public void execute( final MenuItemInfo menuItemInfo )
            {
                menuProperty();
            }
        } );

        // 「ツール」メニュー つづき
        // 「妥当性検査」メニュー つづき
        // 「妥当性検査」メニュー項目
        DefaultMenuItemInfo validMenuItemInfo = new ValidateMenuItemInfo();
        validationMenu.addChild( validMenuItemInfo );
        // メニュー実行時実行
        validMenuItemInfo.setMenuExecutor( new MenuExecutor()
        {
            public void execute( final MenuItemInfo menuItemInfo )
            {
                // validateTaxonomy returns at once when no taxonomy is loaded, so this item does
                // nothing before one is opened.
                validateTaxonomy();
            }
        } );

        // ヘルプメニュー
        HelpMenuInfo helpMenu = new HelpMenuInfo();
        mp.addMenu( helpMenu );

        // バージョン情報
        VersionInfoMenuItemInfo versionInfo = new VersionInfoMenuItemInfo();
        helpMenu.addChild( versionInfo );
        versionInfo.setMenuExecutor( new MenuExecutor()
        {
            public void execute( final MenuItemInfo menuItemInfo )
            {
                // The dialog is owned by the root window, cast to Frame, and is packed and centred
                // before it is shown.
                final VersionDialog versionDialog = new ToolVersionDialog( ( Frame )getRootWindow() );
                versionDialog.pack();
                SwingUtils.centeringComponent( versionDialog );
                versionDialog.setVisible( true );
            }
        } );

        // The provider is registered here, before the panes exist and before init hides menu items
        // by ID at its end.
        getMenuManager().addMenuProvider( mp );

        // ペインの追加
        // パースペクティブのイメージ
        //   スキーマ別タクソノミ(dts) ... A
        //   スキーマ別の概念(elmlst) ... D-1
        //   解説リンク(presentation) ... C

        // EditorView
        EditorViewEditorCore viewEd = new EditorViewEditorCore();
        // The editor view core is added first. The block below configures its EditorView only when
        // a model for it is already stored as a property.
        this.addPane( viewEd );

        // XLinkRoleViewEnabledをtrueに
        if( getProperty( EditorViewModel.TYPE ) != null )
        {
            // The view shows XLink roles by their definition and sorts them.
            EditorView ev = ( ( EditorViewModel )getProperty( EditorViewModel.TYPE ) ).getEditorView();
            ev.setXLinkRoleViewType( EditorView.XLINK_ROLE_VIEW_DEFINITION );
            ev.setSortXLinkRoles( true );
        }
        // XLink role viewing is switched on for the core whether or not the EditorView model was
        // present.
        viewEd.setXLinkRoleViewEnabled( true );

        // 編集可能ファイル
        this.addPane( new TaxonomyEditabilityEditorCore() );

        // Prefix Map - 編集を無効にする
        this.addPane( new IntegratedViewPrefixMapEditorCore( false ) );

        // A
        DTSEditorPane dtsPane = new DTSEditorPane( false );
        this.addPane( dtsPane );

        // D-1
        ElementDeclListEditorPane elmlstEditor1 = new ElementDeclListEditorPane( false );
        this.addPane( elmlstEditor1 );

        // D-2
        ElementDeclEditorPane elmEditor1 = new ElementDeclEditorPane();
        this.addPane( elmEditor1 );

        // G
        RoleTypeListEditorPane rleEditor = new RoleTypeListEditorPane();
        this.addPane( rleEditor );

        // H
        ArcroleTypeListEditorPane arleEditor = new ArcroleTypeListEditorPane();
        this.addPane( arleEditor );

        // スキーマ別Content Model(contentm)
        ContentModelEditorPane contentmEditor = new ContentModelEditorPane();
        this.addPane( contentmEditor );

        // スキーマ別概念一覧
        ElementDeclListTableEditorPane elmLstTableEditor = new ElementDeclListTableEditorPane();
        this.addPane( elmLstTableEditor );

        // C
        m_presEditor = new PresentationLinkEditorPane( false );
        this.addPane( m_presEditor );

        // E
        CalculationLinkEditorPane callinkEditor = new CalculationLinkEditorPane( false );
        this.addPane( callinkEditor );

        // F
        DefinitionLinkEditorPane deflinkEditor = new DefinitionLinkEditorPane( false );
        this.addPane( deflinkEditor );

        // I
        LabelLinkEditorPane labellinkEditor = new LabelLinkEditorPane( false );
        this.addPane( labellinkEditor );

        // J
        ReferenceLinkEditorPane reflinkEditor = new ReferenceLinkEditorPane( false );
        this.addPane( reflinkEditor );

        // ログを表示するペインを追加
        m_consolePane = new ConsoleEditorPane();
        this.addPane( m_consolePane );

        // バックグラウンドタスクを表示するペインを追加
        TaskListPane tlPane = new TaskListPane();
        this.addPane( tlPane );

        // ステータス情報を表示するペインを追加
        StatusEditorPane sPane = new StatusEditorPane();
        this.addPane( sPane );

        // 概念検索ペインを追加
        ElementFinderPane efEditor = new ElementFinderPane();
        this.addPane( efEditor );

        // リレーション検索ペインを追加
        RelationLinkFinderPane rlfEditor = new RelationLinkFinderPane();
        this.addPane( rlfEditor );

        // Webブラウザペインを追加
        this.addPane( new WebBrowserPane() );

        // パースペクティブ
        m_perspective = new TaxonomyEditorPerspective();
        this.addPerspective( m_perspective );

        // パースペクティブにペインを追加
        m_perspective.addPane( dtsPane );
        // Each addPane call places a pane relative to an anchor pane already in the perspective.
        // That is why dtsPane goes in alone first, and why every later anchor appears earlier in
        // this sequence.
        m_perspective.addPane( dtsPane, 5, elmlstEditor1, 2.0f );
        m_perspective.addPane( elmlstEditor1, 4, elmEditor1, 0.5f );
        m_perspective.addPane( elmlstEditor1, 3, m_presEditor, 2.0f );
        // The link, content model, role, arcrole and table panes all use m_presEditor as their
        // anchor with the same position code.
        m_perspective.addPane( m_presEditor, 5, deflinkEditor );
        m_perspective.addPane( m_presEditor, 5, callinkEditor );
        m_perspective.addPane( m_presEditor, 5, labellinkEditor );
        m_perspective.addPane( m_presEditor, 5, reflinkEditor );
        m_perspective.addPane( m_presEditor, 5, contentmEditor );
        m_perspective.addPane( m_presEditor, 5, rleEditor );
        m_perspective.addPane( m_presEditor, 5, arleEditor );
        // 概念一覧表示（表形式）を追加
        m_perspective.addPane( m_presEditor, 5, elmLstTableEditor );

        // コンソール・ペインをプレゼンテーションリンクの下に追加
        m_perspective.addPane( m_presEditor, 4, m_consolePane, 0.25f );

        // タスクペインをコンソールペイン(スタック)に合流させる
        m_perspective.addPane( m_consolePane, 5, tlPane );

        // パースペクティブと各ペインを選択状態にする
        m_perspective.setSelected( true );
        elmlstEditor1.setSelected( true );
        elmEditor1.setSelected( true );
        m_presEditor.setSelected( true );
        m_consolePane.setSelected( true );

        // 現在のレイアウトをデフォルトとして保存
        m_perspective.setCurrentLayoutAsDefault();

        // イベント通知を受け取る
        getModelEventManager().addModelEventListener( this );

        // タクソノミモデルに対する変更を禁止する
        this.addCommandPermitter( new CommandPermitter()
        {
            // Returns false for every command, so this permitter refuses any command aimed at the
            // taxonomy models from this editor.
            public boolean isPermitted( Command command )
            {
                return false;
            }
        } );

        // 非表示にするメニュー項目のID
        final String[][] modMenues = {{"menu.view.sortxlinkroles", "menu.view.sortrootrellinks"}};
    
        // The array has a single row, so only modMenues[0] is walked. Every item registered under
        // each listed ID is hidden.
        for( int i = 0; i < modMenues[0].length; i++ )
        {
            String menuId = modMenues[0][i];
            MenuItemInfo[] menuInfos = this.getMenuManager().getMenuItemInfosById( menuId );
            for( int j = 0; j < menuInfos.length; j++ )
            {
                menuInfos[j].setVisible( false );
            }
        }
	}

    //***********************************************************************
    //* システムIDとプロパティ
    //***********************************************************************

    /**
     * MenuProviderからのプロパティ(システムID)の表示・設定
     */
    protected void menuProperty()
    {
        // The menu path runs setSystemIds, then setSystemIdsForSingleEdit, then setSystemIdsForFS
        // with a null schema.
        setSystemIds();
    }

    /**
     * システムIDの設定
     */
    protected boolean setSystemIds()
    {
        return setSystemIdsForSingleEdit();
    }

    protected boolean setSystemIdsForSingleEdit()
    {
        return setSystemIdsForFS( null );
    }

    protected boolean setSystemIdsForFS( XMLSchema schema )
    {
        // With no loaded taxonomy there is no schema to show, so nothing happens and false is
        // returned.
        if( m_taxSetModel.getTaxonomySet() == null )
        {
            return false;
        }

        // システムIDを表示するschemaを選択
        if( schema == null )
        {
            // A null schema stands for the first primary schema of the loaded set.
            schema = getFirstTargetSchema();
        }
        if( schema == null )
        {
            return false;
        }

        // A false result ends the method here. setSystemIdsDefault returns false after its dialog
        // closes.
        boolean targetChanged = setSystemIdsDefault( schema, false );
        if( !targetChanged )
        {
            return false;
        }

        updateDisplayName();

        // Listeners are told first that the taxonomy information changed, then that the
        // editability changed.
        getModelEventManager().dispatchModelEvent( this, m_taxSetModel, TaxonomySetModel.TAXONOMY_INFORMATION_CHANGED );
        getModelEventManager().dispatchModelEvent( this, m_editabilityModel, TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED );

        return true;
    }

    /**
     * システムIDの表示ダイアログを表示する。
     */
    private boolean setSystemIdsDefault( XMLSchema schema, boolean checkOnly )
    {
        if( schema == null )
        {
            return false;
        }

        // The schema is loaded into the shared read-only panel, which is shown in a resizable
        // OK/Cancel dialog. The dialog is packed, centred, and disposed once setVisible returns.
        m_taxSysIdPanel.setSchema( schema );
        OKCancelDialog diag = new OKCancelDialog( SwingUtils.getFrameAncestor( getComponent() ), MessageCreator.createMessage( "taxeditor.panel.property" ),
                m_taxSysIdPanel );
        diag.setResizable( true );
        diag.pack();
        SwingUtils.centeringComponent( diag );
        diag.setVisible( true );
        diag.dispose();

        return false;
    }

    //***********************************************************************
    //* タクソノミの読み込み
    //***********************************************************************

    /**
     * タクソノミを開く。
     */
    public void openTaxonomy( boolean fromHistory )
    {
        // ファイル選択ダイアログを表示
        EditorFileSelectionPanel fsPanel = new EditorFileSelectionPanel( this );
        fsPanel.setDocumentType( 1 );
        fsPanel.setFileSelectionType( FileSelectionPanel.FILE_SELECTION_TYPE_FILE_OR_URL );
        fsPanel.addChoosableFileFilter( new TaxonomyFileFilter() );

        // 参照パネルを追加
        XMLSchemaSummaryPanel referencePanel = new XMLSchemaSummaryPanel();
        FileSummaryFileChooserAccessory.addFileSummaryPanelToFileChooser( fsPanel.getFileChooser(), referencePanel );

        final OKCancelDialog dialog = new FormValidationOKCancelDialog( ( JFrame )SwingUtilities.getRoot( getComponent() ), MessageCreator.createMessage( "taxeditor.panel.chooseTaxonomy" ),
                fsPanel );
        dialog.pack();
        SwingUtils.centeringComponent( dialog );
        dialog.setVisible( true );

        // Cancelling removes this editor from its parent, so the viewer does not stay open without
        // a taxonomy.
        if( !dialog.isAccepted() )
        {
            // キャンセルされた
            getParent().removeEditor( this );
            return;
        }


        // The entered file or URL is unescaped here, and openHistory_sub escapes it again before
        // loading. The history object therefore carries the unescaped form.
        final String xsSysId = URIUtils.getUnescapedSystemId( fsPanel.getFileString() );

        // A null or empty path is handled the same way as a cancel.
        if( xsSysId == null || xsSysId.length() == 0 )
        {
            getParent().removeEditor( this );
            return;
        }

        // fromHistory is passed on to taxonomyLoaded, which receives it as isfromHistory.
        openHistory_sub( new SingleFileOpenHistory( xsSysId ), fromHistory );
    }

    /**
     * タクソノミの読み込みを行う処理。
     */
    private void openHistory_sub( final OpenHistory history, final boolean fromHistory )
    {
        // The cast requires history to be a SingleFileOpenHistory; any other type throws
        // ClassCastException before the task starts.
        final String xsSysId = URIUtils.getEscapedSystemId( ( ( SingleFileOpenHistory )history ).getFullText() );

        ConfigProperties properties = null;
        // Only a SimpleEditorOpenHistory carries component properties. They are applied on the
        // event thread after a successful load.
        if( history instanceof SimpleEditorOpenHistory )
        {
            properties = ( ( SimpleEditorOpenHistory )history ).getComponentProperties();
        }
        // The value is copied into a final local so the anonymous classes below can read it.
        final ConfigProperties props = properties;

        final LoadTaxonomyTask loadTask = new LoadTaxonomyTask();
        // The XML Schema validation setting is read now, on the calling thread, and stays fixed
        // for this load.
        loadTask.setXMLSchemaValidationEnabled( this.isXMLSchemaValidationEnabled() );

        // URIMap読み込み処理
        final URIMapSupport uriMapSupport = createURIMapSupport();
        // The URIMapSupport created here serves the whole load. Its resolver feeds the task, and
        // afterwards it is either checked with checkAppliedURIMap on success or undone with
        // undoMap on failure.
        loadTask.setEntityResolver( uriMapSupport.getEntityResolver() );

        // プロキシ認証用
        Authenticator.setDefault( new GUIAuthenticator( ( JFrame )SwingUtilities.getRoot( getComponent() ) ) );

        // 処理の主な部分
        Thread thread = new Thread()
        {
            // Holding the editor's monitor makes the load, import and validation workers of this
            // editor run one at a time. The default Authenticator set just before this is
            // process-wide, so any proxy prompt uses this window.
            public void run()
            {
                synchronized( TaxonomyViewer.this )
                {
                    try
                    {
                        Source source = null;
                        // The URI map resolver is asked first. A null result means there is no
                        // mapping, and the system ID is then opened directly.
                        source = loadTask.getEntityResolver().resolveInputEntity( null, xsSysId );
                        if( source == null )
                        {
                            source = new StreamSource( xsSysId );
                        }

                        // Setting the system ID after resolving makes the source report the
                        // requested ID even when the resolver supplied another location.
                        source.setSystemId( xsSysId );
                        loadTask.setSource( source );

                        setHandlers( loadTask );

                        // 以下がメイン処理
                        loadTask.startAndWait();

                        // startAndWait blocks this worker thread, not the event thread, until the
                        // load finishes.
                        final TaxonomySet taxSet = loadTask.getTaxonomySet();

                        // A missing set and a set with no primary schemas are both turned into
                        // exceptions, so they take the same failure path as a load error.
                        if( taxSet == null )
                        {
                            throw new TERuntimeException( MessageCreator.createMessage( "taxeditor.msg.noTaxonomySet" ) );
                        }

                        if( taxSet.getPrimarySchemas().size() == 0 )
                        {
                            throw new TERuntimeException( MessageCreator.createMessage( "taxeditor.msg.noSchemas" ) );
                        }

                        // The ID is recorded only after both checks pass and before the
                        // event-thread handoff, so saveOpenHistory can write it once the load has
                        // succeeded.
                        m_hsSysId = xsSysId;

                        // タクソノミの読み込みが完了しました、という事をAWTスレッドで伝える
                        SwingUtilities.invokeLater( new Runnable()
                        {
                            public void run()
                            {
                                if( props != null )
                                {
                                    // Saved component properties are restored at index 0 before
                                    // taxonomyLoaded dispatches TAXONOMY_LOADED.
                                    loadConfigProperties( 0, props );
                                }

                                taxonomyLoaded( taxSet, true, fromHistory );
                                uriMapSupport.checkAppliedURIMap();
                            }
                        } );

                    }
                    catch( final Exception e1 )
                    {
                        // タクソノミの読み込みが失敗した、という事をAWTスレッドで伝える
                        SwingUtilities.invokeLater( new Runnable()
                        {
                            public void run()
                            {
                                // Every exception, including the TERuntimeException thrown by the
                                // checks above, lands here and is reported on the event thread.
                                processTaskError( e1, "taxeditor.msg.failedToLoadTaxonomy" );
                                // 存在しないファイルがOpen Historyに入っていた場合、Open Historyを初期化する。
                                if( e1 instanceof FileNotFoundException || e1.getCause() instanceof FileNotFoundException )
                                {
                                    // A missing file, whether thrown directly or carried as the
                                    // cause, also invalidates this history entry in the parent.
                                    getParent().invalidateOpenHistory( history );
                                }
                                // The editor is removed, and undoMap is called on the support
                                // object created for this load.
                                getParent().removeEditor( TaxonomyViewer.this );
                                uriMapSupport.undoMap();
                            }
                        } );
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * タクソノミをインポートする。
     */
    public void importTaxonomy()
    {
        // スキーマとリンクベースの選択ダイアログを表示
        SchemaAndLinkbasePanel schemaAndLinkbasePanel = new SchemaAndLinkbasePanel();

        final OKCancelDialog dialog = new FormValidationOKCancelDialog( ( JFrame )SwingUtilities.getRoot( getComponent() ), MessageCreator.createMessage( "taxeditor.panel.chooseTaxonomy" ),
                schemaAndLinkbasePanel );

        dialog.pack();
        SwingUtils.centeringComponent( dialog );
        dialog.setVisible( true );

        // Unlike openTaxonomy, cancelling here leaves the editor and its current taxonomy as they
        // are.
        if( !dialog.isAccepted() )
        {
            return;
        }

        final String[] xsSysIds = schemaAndLinkbasePanel.getSchemaFiles();
        final String[] lbSysIds = schemaAndLinkbasePanel.getLinkbaseFiles();
        // An import needs a loaded set and its first primary schema. Without either, the method
        // returns silently after the dialog.
        TaxonomySet taxSet = m_taxSetModel.getTaxonomySet();

        if( taxSet == null )
        {
            return;
        }

        final XMLSchema schema = getFirstTargetSchema();

        if( schema == null )
        {
            return;
        }

        // The task receives the current set, and the first primary schema as the import target.
        final ImportTaxonomyTask importTask = new ImportTaxonomyTask( taxSet, schema );
        importTask.setXMLSchemaValidationEnabled( this.isXMLSchemaValidationEnabled() );

        // URIMap読み込み処理
        final URIMapSupport uriMapSupport = createURIMapSupport();
        importTask.setEntityResolver( uriMapSupport.getEntityResolver() );

        // プロキシ認証用
        Authenticator.setDefault( new GUIAuthenticator( ( JFrame )SwingUtilities.getRoot( getComponent() ) ) );

        // 処理の主な部分
        Thread thread = new Thread()
        {

            // This worker runs under the editor's monitor, like the load and validation workers.
            public void run()
            {
                synchronized( TaxonomyViewer.this )
                {
                    // The linkbase lists are copied before the task runs, so taxonomyImported can
                    // tell which linkbases the import added.
                    try
                    {
                        // インポート前のリンクベースリスト
                        List[] orgLinkbaseLists = getLinkbases( schema );

                        // インポートするスキーマのソースを生成する
                        Source[] xsSources = new Source[xsSysIds.length];
                        Source[] lbSources = new Source[lbSysIds.length];

                        // Each chosen schema ID is escaped, resolved through the URI map first or
                        // else opened directly, and stamped with the escaped ID. Linkbases are
                        // handled the same way below, index for index with the panel's arrays.
                        for( int i = 0; i < xsSysIds.length; i++ )
                        {
                            // スキーマファイルのURLエンコーディングパスの適用（スペース対応）
                            String xsSysId = URIUtils.getEscapedSystemId( xsSysIds[i] );

                            Source source = null;
                            source = importTask.getEntityResolver().resolveInputEntity( null, xsSysId );
                            if( source == null )
                            {
                                source = new StreamSource( xsSysId );
                            }
                            xsSources[i] = source;
                            xsSources[i].setSystemId( xsSysId );
                        }

                        // インポートするリンクベースのソースを生成する
                        for( int i = 0; i < lbSysIds.length; i++ )
                        {
                            // リンクベースファイルのURLエンコーディングパスの適用（スペース対応）
                            String lbSysId = URIUtils.getEscapedSystemId( lbSysIds[i] );

                            Source source = null;
                            source = importTask.getEntityResolver().resolveInputEntity( null, lbSysId );
                            if( source == null )
                            {
                                source = new StreamSource( lbSysId );
                            }
                            lbSources[i] = source;
                            lbSources[i].setSystemId( lbSysId );
                        }

                        // タスクのプロパティに設定
                        importTask.setSchemaSources( xsSources );
                        importTask.setLinkbaseSources( lbSources );
                        setHandlers( importTask );

                        // 以下がメイン処理
                        importTask.startAndWait();

                        // The set returned by the task is passed to taxonomyImported together with
                        // the target schema and the pre-import snapshot.
                        final TaxonomySet taxSet = importTask.getTaxonomySet();

                        // タクソノミのインポートが完了しました、という事をAWTスレッドで伝える
                        SwingUtilities.invokeLater( new Runnable()
                        {

                            public void run()
                            {
                                // The four-argument form marks the new linkbases editable and
                                // dispatches TAXONOMY_IMPORTED and then the editability event.
                                taxonomyImported( taxSet, schema, orgLinkbaseLists, true );
                                uriMapSupport.checkAppliedURIMap();
                            }
                        } );

                    }
                    catch( final Exception e1 )
                    {
                        // タクソノミのインポートが失敗した、という事をAWTスレッドで伝える
                        SwingUtilities.invokeLater( new Runnable()
                        {

                            public void run()
                            {
                                // Unlike a failed load, a failed import keeps the editor open: the
                                // error dialogs are shown and undoMap is called.
                                processTaskError( e1, "taxeditor.msg.failedToImportTaxonomy" );
                                uriMapSupport.undoMap();
                            }
                        } );
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Returns six lists, one for each linkbase type code 0 to 5, each copied from
     * schema.getLinkbases for that code. Adding to or removing from the schema's own lists
     * afterwards does not alter these lists.
     */
    public List[] getLinkbases( XMLSchema schema )
    {
        List[] result = new List[6];
        for( short i = 0; i <= 5; i++ )
        {
            XBRLDocumentList linkbases = schema.getLinkbases( i );
            result[i] = new ArrayList( linkbases.size() );
            int size = linkbases.size();
            for( int j = 0; j < size; j++ )
            {
                result[i].add( linkbases.get( j ) );
            }
        }

        return result;
    }

    //***********************************************************************
    //* タクソノミの妥当性検査
    //***********************************************************************

    /**
     * タクソノミの妥当性検査を行う。
     */
    public void validateTaxonomy()
    {
        // Does nothing while no taxonomy is loaded.
        TaxonomySet taxSet = m_taxSetModel.getTaxonomySet();

        if( taxSet == null )
        {
            return;
        }

        // 検査処理用のタスク
        final ValidateTaxonomyTask valTask = new ValidateTaxonomyTask( taxSet );
        valTask.setXMLSchemaValidationEnabled( this.isXMLSchemaValidationEnabled() );

        // 検査処理
        Thread thread = new Thread()
        {

            // This worker runs under the editor's monitor, so it waits for a running load or
            // import of this editor to finish.
            public void run()
            {
                synchronized( TaxonomyViewer.this )
                {
                    try
                    {
                        setHandlers( valTask );

                        // 以下がメイン処理
                        valTask.startAndWait();

                        // タクソノミの妥当性検査が完了した事を通知
                        SwingUtilities.invokeLater( new Runnable()
                        {

                            public void run()
                            {
                                // The title is refreshed first, then errorOccured chooses between
                                // the success message and the error dialog.
                                updateDisplayName();
                                if( !valTask.errorOccured() )
                                {
                                    showMessageDialog( MessageCreator.createMessage( "taxeditor.msg.validationCompletedNoErrors" ) );
                                }
                                else
                                {
                                    showErrorDialog( MessageCreator.createMessage( "taxeditor.msg.validationFinishedSomeErrors" ) );
                                }
                            }
                        } );

                    }
                    catch( final TaskException e1 )
                    {
                        // Only TaskException is caught here. A failed validation shows the
                        // exception message and then the validation failure message.
                        SwingUtilities.invokeLater( new Runnable()
                        {
                            public void run()
                            {
                                processTaskError( e1, "taxeditor.msg.failedToValidateTaxonomy" );
                            }
                        } );
                    }
                }
            }
        };
        thread.start();
    }

    //***********************************************************************
    //* ユーザーリンクベースの検査
    //***********************************************************************

    /**
     * ユーザーリンクの整合性検査。
     * 
     * @param taxSet タクソノミセット
     * @param continuous true ならば全ての問題通知、false ならば一つ目の検出で中止
     * @return エラーが無ければtrue
     * @throws TaskException タスク処理中での例外
     */
    public boolean validateUserLink( TaxonomySet taxSet, boolean continuous ) throws TaskException
    {
        // A null set, or one with no root user relation links, counts as valid without running any
        // task.
        if( taxSet == null || taxSet.getRootUserRelationLinks().size() == 0 )
        {
            return true;
        }

        // Each resolver is built from the functions the function manager finds for its type.
        Object[] objs = getFunctionManager().findFunctions( RoleResolveFunction.TYPE );
        RoleResolveFunctionImpl roleResolver = new RoleResolveFunctionImpl( objs );

        objs = getFunctionManager().findFunctions( UserLinkNameResolveFunction.TYPE );
        UserLinkNameResolveFunctionImpl linkNameResolver = new UserLinkNameResolveFunctionImpl( objs );

        objs = getFunctionManager().findFunctions( ChildUserLinkResolveFunction.TYPE );
        ChildUserLinkResolveFunctionImpl childLinkResolver = new ChildUserLinkResolveFunctionImpl( objs );

        ValidateUserLinkTask valTask = new ValidateUserLinkTask( taxSet );
        valTask.setContinuous( continuous );
        valTask.setRoleResolver( roleResolver );
        valTask.setUserLinkNameResolver( linkNameResolver );
        valTask.setChildUserLinkResolver( childLinkResolver );
        setHandlers( valTask );

        // Unlike the other tasks, this one runs on the calling thread, blocks it until done, and
        // does not take the editor's monitor.
        valTask.startAndWait();

        return !valTask.errorOccured();
    }

    //***********************************************************************
    //* Accessorsその他
    //***********************************************************************

    public EditorView getEditorView()
    {
        return TEUtils.getEditorView( this );
    }

    //***********************************************************************
    //* protected/private methods
    //***********************************************************************

    /**
     * 新しいタクソノミ編集可能ファイルで編集を始める場合に、タクソノミ編集可能ファイルを初期化するメソッド。
     */
    private void updateTaxonomyEditability()
    {
        // The model is created once, and later calls reuse it.
        if( m_editabilityModel == null )
        {
            m_editabilityModel = new TaxonomyEditabilityModel( null );
        }
        // If a TaxonomyEditabilityModel is already stored as a property, its editability is set
        // into this model. Otherwise a new editability is created and this model is stored under
        // that key, so the next call takes the first branch.
        if( getProperty( TaxonomyEditabilityModel.TYPE ) != null )
        {
            TaxonomyEditability editability = ( ( TaxonomyEditabilityModel )getProperty( TaxonomyEditabilityModel.TYPE ) ).getTaxonomyEditability();
            m_editabilityModel.setTaxonomyEditability( editability );
        }
        else
        {
            TaxonomyEditability editability = new TaxonomyEditability();
            m_editabilityModel.setTaxonomyEditability( editability );
            setProperty( TaxonomyEditabilityModel.TYPE, m_editabilityModel );
        }
    }

    /**
     * タイトルバーを更新する。
     */
    protected void updateDisplayName()
    {
        // The title is the viewer name alone, or the name followed by the first schema's unescaped
        // display path, for example "XWand Viewer - C:/tax/sample.xsd". getFirstTargetSchema needs
        // a loaded set here.
        String newTitle = NAME;
        XMLSchema targetSchema = getFirstTargetSchema();
        if( targetSchema != null && targetSchema.getSystemId() != null )
        {
            String path = URIUtils.getURIForDisplay( URIUtils.getUnescapedSystemId( targetSchema.getSystemId() ) );

            newTitle = new StringBuffer().append( newTitle ).append( " - " ).append( path ).toString();
        }
        setDisplayName( newTitle );
    }

    /**
     * ハンドラを設定する。
     */
    public void setHandlers( Task task )
    {
        TEUtils.setHandlers( this, task );
    }

    /**
     * タクソノミを読み込む。
     * 
     * @param taxonomySet 読み込むタクソノミ
     */
    public void loadTaxonomy( TaxonomySet taxonomySet, boolean fireEvent )
    {
        // The fireEvent argument is not read; TAXONOMY_LOADED is always dispatched.
        taxonomyLoaded( taxonomySet, true );
    }

    /**
     * タクソノミを読み込んだ状態に設定する。
     * 
     * @param taxonomySet 読み込むタクソノミ
     * @param fireEvent TAXONOMY_LOADEDイベントを通知する場合true
     */
    private void taxonomyLoaded( TaxonomySet taxonomySet, boolean fireEvent )
    {
        // Loads that do not come from openHistory_sub pass false for isfromHistory.
        taxonomyLoaded( taxonomySet, fireEvent, false );
    }

    /**
     * タクソノミを読み込んだ状態に設定する。
     * 
     * @param taxonomySet 読み込むタクソノミ
     * @param fireEvent TAXONOMY_LOADEDイベントを通知する場合true
     * @param isfromHistory open historyからの読み込みの場合true
     */
    private void taxonomyLoaded( TaxonomySet taxonomySet, boolean fireEvent, boolean isfromHistory )
    {
        // クライアントプロパティ
        m_taxSetModel.setTaxonomySet( taxonomySet );

        // Editability is rebuilt from the new set before the title and the events, so
        // TAXONOMY_EDITABILITY_CHANGED listeners see the reset state.
        initTaxonomyEditabilityForFS( taxonomySet );

        XMLSchema schema = getFirstTargetSchema();

        // ウインドウタイトル
        updateDisplayName();

        // クリアー
        getCommandManager().clear();
        // The command history of the old set is cleared, and the undo and redo menus are refreshed
        // to match.
        updateUndoRedoMenus();

        if( schema != null )
        {
            // The file chooser's starting directory moves to the first schema's directory, with
            // the current start path passed to XWandUtils.getDirectory.
            FileSelectionPanel.setInitPath( XWandUtils.getDirectory( schema, FileSelectionPanel.getInitPath() ).getAbsolutePath() );
        }

        // fireEvent is false when eventOccurred relays a load from another source, so
        // TAXONOMY_LOADED is not sent back out. The editability event below is dispatched in both
        // cases.
        if( fireEvent )
        {
            getModelEventManager().dispatchModelEvent( this, m_taxSetModel, TaxonomySetModel.TAXONOMY_LOADED );
        }

        getModelEventManager().dispatchModelEvent( this, m_editabilityModel, TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED );
    }

    /**
     * タクソノミをインポートした状態に設定する。
     * 
     * @param taxonomySet インポートするタクソノミ
     */
    public void importTaxonomy( TaxonomySet taxonomySet )
    {
        // This takes the two-argument path, which leaves the current editability unchanged.
        taxonomyImported( taxonomySet, true );
    }

    /**
     * タクソノミをインポートした状態に設定する。
     * 
     * @param taxonomySet インポートするタクソノミ
     * @param fireEvent TAXONOMY_IMPORTEDイベントを通知する場合true
     */
    private void taxonomyImported( TaxonomySet taxonomySet, boolean fireEvent )
    {
        // クライアントプロパティ
        m_taxSetModel.setTaxonomySet( taxonomySet );

        // !!タクソノミ編集可能ファイルの初期化は行わない

        XMLSchema schema = getFirstTargetSchema();

        // ウインドウタイトル
        updateDisplayName();

        // クリアー
        getCommandManager().clear();
        updateUndoRedoMenus();

        if( schema != null )
        {
            FileSelectionPanel.setInitPath( XWandUtils.getDirectory( schema, FileSelectionPanel.getInitPath() ).getAbsolutePath() );
        }

        // Unlike the load path, no editability event is dispatched here.
        if( fireEvent )
        {
            getModelEventManager().dispatchModelEvent( this, m_taxSetModel, TaxonomySetModel.TAXONOMY_IMPORTED );
        }
    }

    /**
     * タクソノミをインポートした状態に設定する。!!編集可能ファイルのみ更新する
     * 
     * @param taxonomySet インポートするタクソノミ
     * @param firstTargetSchema ターゲットのスキーマ
     * @param impLinkbaseLists リンクベースのリスト
     * @param fireEvent イベントを発生させる場合
     */
    private void taxonomyImported( TaxonomySet taxonomySet, XMLSchema firstTargetSchema, List[] impLinkbaseLists, boolean fireEvent )
    {
        // クライアントプロパティ
        m_taxSetModel.setTaxonomySet( taxonomySet );

        // !!タクソノミ編集可能ファイルを更新する
        TaxonomyEditability editability = m_editabilityModel.getTaxonomyEditability();

        // Each linkbase now on the target schema that is absent from the pre-import list of the
        // same type is made editable. For example, if type 2 held [A] before the import and holds
        // [A, B] after it, only B is added.
        for( short i = 0; i <= 5; i++ )
        {
            XBRLDocumentList linkbases = firstTargetSchema.getLinkbases( i );
            int size = linkbases.size();
            for( int j = 0; j < size; j++ )
            {
                Linkbase link = ( Linkbase )linkbases.get( j );
                if( !impLinkbaseLists[i].contains( link ) )
                {
                    editability.addEditableLinkbase( link );
                }
            }
        }

        // ウインドウタイトル
        updateDisplayName();

        // クリアー
        getCommandManager().clear();
        updateUndoRedoMenus();

        if( fireEvent )
        {
            getModelEventManager().dispatchModelEvent( this, m_taxSetModel, TaxonomySetModel.TAXONOMY_IMPORTED );
        }

        // Listeners learn of the taxonomy change first and of the editability change second.
        getModelEventManager().dispatchModelEvent( this, m_editabilityModel, TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED );
    }

    /**
     * 新しい外部分野で編集を始める場合に、ファイルの編集可否を初期化するメソッド。
     * 
     * @param taxonomySet 編集する外部分野
     */
    private void initTaxonomyEditabilityForFS( TaxonomySet taxonomySet )
    {
        // The editability held by the model is cleared so nothing from a previous set stays
        // editable, and remote files are marked as not editable.
        TaxonomyEditability editability = m_editabilityModel.getTaxonomyEditability();
        editability.clear();
        XBRLDocumentList primarySchemas = taxonomySet.getPrimarySchemas();

        // リモートスキーマは編集不可
        editability.setRemoteFileEditable( false );

        if( primarySchemas.size() > 0 )
        {
            XMLSchema firstTargetSchema = ( XMLSchema )primarySchemas.get( 0 );
            editability.addEditableSchema( firstTargetSchema );
            editability.removeEditableSchema( firstTargetSchema );
        }
    }

    /**
     * URIMapSupportのファクトリーメソッド。
     * 
     * @return URIMapSupport
     */
    public URIMapSupport createURIMapSupport()
    {
        // Each load or import gets its own support object, bound to this editor and to the cache
        // directory name.
        return new URIMapSupport( this, CACHE_DIR );
    }

    //***********************************************************************
    //* 共通の処理
    //***********************************************************************

    /**
     * タスク実行時のエラーを処理する。
     * 
     * @param error タスク実行中の例外オブジェクト
     * @param errorMsgId エラーメッセージのキー
     */
    public void processTaskError( Exception error, String errorMsgId )
    {

        // A cancellation, direct or carried as the cause, shows the exception message as
        // information. Any other error shows two error dialogs in turn: the exception message,
        // then the message for errorMsgId.
        if( error instanceof TaskCanceledException || error.getCause() instanceof TaskCanceledException )
        {
            showMessageDialog( error.getMessage() );
        }
        else
        {
            showErrorDialog( error.getMessage() );
            showErrorDialog( MessageCreator.createMessage( errorMsgId ) );
        }
    }

    public void loadOpenHistory( OpenHistory openHistory ) throws UnmatchedOpenHistoryException
    {
        // Loads from the history without a file dialog, with fromHistory passed as false.
        openHistory_sub( openHistory, false );
    }

    public OpenHistory saveOpenHistory()
    {
        if( m_hsSysId == null )
        {
            return null;
        }

        // Component properties at index 0 are saved with the unescaped system ID; openHistory_sub
        // restores the same index.
        ConfigProperties properties = saveConfigProperties( 0 );

        return new SimpleEditorOpenHistory( ID, NAME, URIUtils.getUnescapedSystemId( m_hsSysId ), properties );
    }

    public boolean isXMLSchemaValidationEnabled()
    {
        return TEUtils.isXMLSchemaValidationEnabled( this );
    }

    public URIMap getURIMap()
    {
        return TEUtils.getURIMap( this );
    }

    public OutputSetting getOutputSetting()
    {
        return TEUtils.getOutputSetting( this );
    }

    public DefaultValueResolver getDefaultValueResolver()
    {
        return TEUtils.getDefaultValueResolver( this );
    }

    public boolean isClosable()
    {
        // isDisposable returns true whatever title and message it is given, so closing the viewer
        // asks for no confirmation.
        return isDisposable( MessageCreator.createMessage( "common.confirmExit" ), MessageCreator.createMessage( "taxeditor.msg.quitConfirmation" ) );
    }

    public boolean isDisposable( String title, String confMsg )
    {
        return true;
    }

    public void setRoleResolver( final RoleResolveFunction roleResolver )
    {
        // Adds a provider that answers only for RoleResolveFunction.TYPE, compared by identity,
        // and returns null for any other type. Each call adds another provider.
        getFunctionManager().addFunctionProvider( new FunctionProvider()
        {
            public Object getFunction( FunctionType type )
            {
                return isFunctionTypeSupported( type ) ? roleResolver : null;
            }

            public boolean isFunctionTypeSupported( FunctionType type )
            {
                return RoleResolveFunction.TYPE == type;
            }
        } );
    }

    public void showMessageDialog( String message )
    {

        MessageDialog.showMessageDialog( getComponent(), message, JOptionPane.INFORMATION_MESSAGE );
    }

    public void showErrorDialog( String errorMessage )
    {

        MessageDialog.showMessageDialog( getComponent(), errorMessage, JOptionPane.ERROR_MESSAGE );
    }

    //***********************************************************************
    //* ファイルキャッシュ処理
    //***********************************************************************

    /**
     * キャッシュファイルを削除します
     */
    private void clearFileCache() throws MalformedURLException
    {
        // URIMapを取得
        URIMap map = getURIMap();

        // 末端のファイルを削除していき、空のディレクトリが出来た場合、そのディレクトリを削除します
        File baseDir = new File( getCacheDirPath() );
        // Only the direct children of the cache directory go to the recursive form. A missing
        // directory or a null listing leaves nothing to do.
        if( baseDir.isDirectory() )
        {
            File[] files = baseDir.listFiles();
            if( files != null )
            {
                for( int i = 0; i < files.length; i++ )
                {
                    clearFileCache( files[i], map );
                }
            }
        }
    }

    /**
     * キャッシュファイルを削除します（再帰処理）。
     * 
     * @param file ファイル・オブジェクト
     * @param map URIマップ
     */
    private void clearFileCache( File file, URIMap map ) throws MalformedURLException {

        // A file is deleted only if no local system ID in the URI map is a prefix of its URI. A
        // file that cannot be deleted now is scheduled for deletion when the JVM exits.
        if( file.isFile() )
        {
            // 探索先がファイルの場合、削除します
            if( !exists( file, map ) )
            {
                if( !file.delete() )
                {
                    // 削除に失敗した場合はdeleteOnExitにより、終了時に削除します
                    file.deleteOnExit();
                }
            }
        }
        else
        {
            // 探索先がディレクトリの場合、末端のファイルを削除していき、空のディレクトリが出来た場合、そのディレクトリを削除します
            if( file.isDirectory() )
            {
                File[] files = file.listFiles();
                if( files != null )
                {
                    for( int i = 0; i < files.length; i++ )
                    {
                        clearFileCache( files[i], map );
                    }

                    // files holds the listing taken before the recursive calls, so only a
                    // directory that was already empty when listed is deleted here.
                    if( files.length == 0 )
                    {
                        if( !file.delete() )
                        {
                            // 削除に失敗した場合はdeleteOnExitにより、終了時に削除します
                            file.deleteOnExit();
                        }
                    }
                }
            }
        }
    }

    /**
     * 対象ファイルのURLが URIMap に存在するか検査します。
     * 
     * @param file 対象ファイル
     * @param map URIMap
     */
    private boolean exists( File file, URIMap map ) throws MalformedURLException
    {
        // Absolute URI strings are compared by prefix. For example, a map entry whose local ID is
        // file:/cache/repository/x/ keeps file:/cache/repository/x/a.xsd but does not match
        // file:/cache/repository/y/b.xsd.
        String s = URIUtils.toAbsoluteURIString( file.getAbsolutePath() );

        int mapCount = map.getURIMapCount();

        for( int i = 0; i < mapCount; i++ )
        {
            String sysId = URIUtils.toAbsoluteURIString( map.getLocalSystemId( i ) );

            if( s.startsWith( sysId ) )
            {
                return true;
            }
        }

        return false;
    }

    /**
     * ディレクトリを比較する。
     */
    private boolean isSameDir()
    {
        String basePath = null;
        String nextPath = null;

        // Returns true when there is no target schema, or when every linkbase of types 0 to 5
        // shares the schema's parent directory. A linkbase whose directory is null is skipped.
        XMLSchema targeSchema = getFirstTargetSchema();

        if( targeSchema != null )
        {
            basePath = getParentDirectory( targeSchema.getSystemId() );

            for( short type = 0; type <= 5; type++ )
            {
                XBRLDocumentList linkbases = targeSchema.getLinkbases( type );

                int size = linkbases.size();
                for( int i = 0; i < size; i++ )
                {
                    nextPath = getParentDirectory( ( ( Linkbase )linkbases.get( i ) ).getSystemId() );
                    if( nextPath != null && !nextPath.equals( basePath ) )
                    {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * システムIDを正規化する。
     */
    private String getNormalizedSystemId( String schemaId )
    {
        // Null or empty gives null. If conversion to an unescaped absolute URI throws, the ID is
        // returned unchanged.
        if( schemaId == null || schemaId.length() == 0 )
        {
            return null;
        }

        String nsId = schemaId;

        try
        {
            nsId = URIUtils.toUnescapedAbsoluteURIString( schemaId );
        }
        catch( Exception e )
        {
        }

        return nsId;
    }

    /**
     * スキーマが所属するディレクトリのパス。
     */
    private String getParentDirectory( String schemaId )
    {
        if( schemaId == null || schemaId.length() == 0 )
        {
            return null;
        }

        String parentPath = getNormalizedSystemId( schemaId );

        // 最後のスラッシュまでを取り出す
        int slash = parentPath.lastIndexOf( '/' );
        // Keeps everything up to and including the last slash, so file:/tax/a/b.xsd gives
        // file:/tax/a/. With no slash, the whole normalized ID is kept.
        if( slash >= 0 )
        {
            parentPath = parentPath.substring( 0, slash + 1 );
        }

        return URIUtils.getUnescapedSystemId( parentPath );
    }

    //***********************************************************************
    //* protectedのゲッター・セッター
    //***********************************************************************

    /**
     * 先頭のスキーマを取得する。
     * 
     * @return 先頭のスキーマ
     */
    private XMLSchema getFirstTargetSchema()
    {
        // Requires a loaded set, because a null taxonomy set throws NullPointerException here.
        // Callers such as setSystemIdsForFS and importTaxonomy check the set first.
        XBRLDocumentList targetSchemas = m_taxSetModel.getTaxonomySet().getPrimarySchemas();
        return ( XMLSchema )targetSchemas.get( 0 );
    }

    public String getConfigDirectoryPath()
    {
        // The config directory comes from the parent, and the cache and log paths below are built
        // under it.
        return getParent().getConfigDirectoryPath();
    }

    public String getCacheDirPath()
    {
        // Gives the repository folder named by CACHE_DIR inside the config directory.
        return new File( getConfigDirectoryPath(), CACHE_DIR ).getAbsolutePath();
    }

    public String getLogFilePath()
    {

        File logFile = null;

        // Loops until it finds a name that does not exist yet. Each try is taxviewer plus the
        // current time in milliseconds plus .log, so a clash is retried with a new clock reading.
        while( logFile == null || logFile.exists() )
        {
            String logFileName = new StringBuffer().append( LOG_FILE_PREFIX ).append( System.currentTimeMillis() ).append( "." ).append( LOG_FILE_SUFFIX ).toString();

            logFile = new File( getConfigDirectoryPath(), logFileName );
        }

        return logFile.getAbsolutePath();
    }

    /**
     * タクソノミモデルのやり取りを行うためのコールバックメソッド。
     * 
     * @param source event source.
     * @param model model.
     * @param type event type.
     */
    public void eventOccurred( Object source, Model model, ModelEventType type )
    {
        // Events this editor dispatched itself are ignored, which keeps its own broadcasts from
        // coming back into taxonomyLoaded.
        if( source == this )
        {
            return;
        }

        // The checks run in order, and only the first supported type is handled.
        if( type.isEventTypeSupported( TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED ) )
        {
            TaxonomyEditability editability = ( ( TaxonomyEditabilityModel )model ).getTaxonomyEditability();

            // An editability change from elsewhere replaces the editability held by this editor's
            // model, without dispatching a new event.
            m_editabilityModel.setTaxonomyEditability( editability );
        }
        else if( type.isEventTypeSupported( TaxonomySetModel.TAXONOMY_LOADED ) )
        {
            // A load announced elsewhere is applied with fireEvent false; taxonomyLoaded still
            // dispatches the editability event.
            taxonomyLoaded( ( ( TaxonomySetModel )model ).getTaxonomySet(), false );
        }
        // タクソノミデータへ変更があったことを示す
        else if( type.isEventTypeSupported( TaxonomySetModel.TAXONOMY_CHANGED ) )
        {
            updateDisplayName();
            updateUndoRedoMenus();
        }
        return;
    }

    public boolean isChangedAfterSaved()
    {
        // The viewer never reports unsaved changes, and the setter below ignores its argument.
        return false;
    }

    public void setChangedAfterSaved( boolean changed )
    {
    }
}
