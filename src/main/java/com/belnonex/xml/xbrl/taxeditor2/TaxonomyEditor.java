/*
 * Implements a Swing editor for one XBRL taxonomy set, built on the editor framework's menus,
 * panes, perspectives, model events and function providers. init wires the menu and toolbar items
 * to handlers that open, append, import, save, store, validate and convert the set, and it lays
 * out the panes. Most long operations build a Task, attach handlers with setHandlers, and run it
 * on a new Thread whose finally calls setEnabled(true). The shared state is m_taxSetModel, which
 * holds the current TaxonomySet, and m_editabilityModel, which holds the editable and target
 * schemas; getTargetSchema reads both. Unsaved changes are tracked by changedAfterSaved together
 * with changeCount, and updateDisplayName shows them in the title. Work files in the config
 * directory are guarded by FileLocks, and an optional Timer keeps a per-instance copy.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.framework.common.AbstractEditor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandListener;
import com.belnonex.xml.xbrl.framework.common.conf.SimpleEditorOpenHistory;
import com.belnonex.xml.xbrl.framework.common.file.EditorFileSelectionPanel;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroupManager;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.standard.HelpMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ReportMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ValidationMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.VersionInfoMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.EditorExtensionPoint;
import com.belnonex.xml.xbrl.swing.auth.GUIAuthenticator;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.VersionDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.FileSummaryFileChooserAccessory;
import com.belnonex.xml.xbrl.swing.file.filter.TaxonomyFileFilter;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.file.XMLSchemaSummaryPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.GLTaxonomySystemIdPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.TaxonomySettingEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.TaxonomySystemIdPanel;
import com.belnonex.xml.xbrl.taxeditor2.csv.CSVExportDialogPane;
import com.belnonex.xml.xbrl.taxeditor2.csv.CSVImportDialogPane;
import com.belnonex.xml.xbrl.taxeditor2.csv.TECSVTool;
import com.belnonex.xml.xbrl.taxeditor2.function.ChildUserLinkResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.PropertyFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.RemoveLinkbaseFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.RemoveSchemaFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.RemoveSchemaLinkbaseFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.SaveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.UserLinkNameResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.impl.ChildUserLinkResolveFunctionImpl;
import com.belnonex.xml.xbrl.taxeditor2.function.impl.RoleResolveFunctionImpl;
import com.belnonex.xml.xbrl.taxeditor2.function.impl.UserLinkNameResolveFunctionImpl;
import com.belnonex.xml.xbrl.taxeditor2.menu.ExportCSVMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.ImportCSVMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.ImportTaxonomyMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SaveAsMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SaveMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.StoreMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SystemIdMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.ValidateMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.AutoCompleteManagerModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FileOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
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
import com.belnonex.xml.xbrl.taxeditor2.pane.LinkToolCore;
import com.belnonex.xml.xbrl.taxeditor2.pane.OperationCheckerCore;
import com.belnonex.xml.xbrl.taxeditor2.pane.PresentationLinkEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.ReferenceLinkEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.RelationLinkFinderPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.RoleTypeListEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.StatusEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.TaskListPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.TaxonomyEditabilityEditorCore;
import com.belnonex.xml.xbrl.taxeditor2.pane.UserRelationLinkEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.WebBrowserPane;
import com.belnonex.xml.xbrl.taxeditor2.panel.SchemaAndLinkbasePanel;
import com.belnonex.xml.xbrl.taxeditor2.prefix.PrefixMapEditorCore;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.slocation.SchemaLocationEditorCore;
import com.belnonex.xml.xbrl.taxeditor2.task.ExportCSVTask;
import com.belnonex.xml.xbrl.taxeditor2.task.ImportCSVTask;
import com.belnonex.xml.xbrl.taxeditor2.task.ValidateUserLinkTask;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.taxeditor2.util.GUIUtil;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.taxeditor2.util.XBRLConstants;
import com.belnonex.xml.xbrl.util.OutputSetting;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.openhistory.SingleFileOpenHistory;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.BackupUtils;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.task.AppendTaxonomyTask;
import com.belnonex.xml.xbrl.util.xwand.task.DeserializeTaxonomyTask;
import com.belnonex.xml.xbrl.util.xwand.task.ImportTaxonomyTask;
import com.belnonex.xml.xbrl.util.xwand.task.KeepTaxonomyTask;
import com.belnonex.xml.xbrl.util.xwand.task.LoadTaxonomyTask;
import com.belnonex.xml.xbrl.util.xwand.task.RemoveDocRefTaskBase;
import com.belnonex.xml.xbrl.util.xwand.task.RemoveLinkbaseRefTask;
import com.belnonex.xml.xbrl.util.xwand.task.RemoveSchemaLinkbaseRefTask;
import com.belnonex.xml.xbrl.util.xwand.task.RemoveSchemaRefTask;
import com.belnonex.xml.xbrl.util.xwand.task.RepairTaxonomyTask;
import com.belnonex.xml.xbrl.util.xwand.task.SaveAllTaxonomiesTask;
import com.belnonex.xml.xbrl.util.xwand.task.SaveTaxonomyTask;
import com.belnonex.xml.xbrl.util.xwand.task.SaveXBRLDocumentTask;
import com.belnonex.xml.xbrl.util.xwand.task.SerializeTaxonomyTask;
import com.belnonex.xml.xbrl.util.xwand.task.ValidateTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.Authenticator;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * 分類法エディタ
 */
public class TaxonomyEditor extends AbstractEditor implements ModelEventListener {

    /**
     * エディタID
     */
    public static final String ID = "editor.taxeditor";

    /**
     * エディタ名
     */
    public static final String NAME;

    /**
     * 作業ファイル接頭語
     */
    public static final String TMP_FILE_PREFIX = "tmp";

    /**
     * 作業ファイル接尾語
     */
    public static final String TMP_FILE_SUFFIX = "stx";

    /**
     * 作業ファイル名
     */
    public static final String TMP_FILE_NAME = TMP_FILE_PREFIX + "." + TMP_FILE_SUFFIX;

    /**
     * ログファイル接頭語
     */
    public static final String LOG_FILE_PREFIX = "taxeditor";

    /**
     * ログファイル接尾語
     */
    public static final String LOG_FILE_SUFFIX = "log";

    /**
     * キャッシュディレクトリ
     */
    public static final String CACHE_DIR = "repository";

    static {
        // リソースを追加
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        // NAME is assigned only after the editor's resource bundle has been added, so the
        // localized title key can be resolved; swapping these two statements would make the lookup
        // miss the editor's own keys.
        NAME = MessageCreator.createMessage("taxeditor.label.editorTitle");
    }

    /**
     * GLモードが有効かどうか
     */
    public static final boolean GL_MODE_ENABLED = "yes".equals(System.getProperty("gl-mode"));

    /**
     * Append機能が有効かどうか
     */
    public static final boolean APPEND_TAXONOMY_ENABLED = "yes".equals(System.getProperty("append-mode"));

    /**
     * 分類法モデル
     */
    protected TaxonomySetModel m_taxSetModel;

    /**
     * 編集可能性モデル
     */
    protected TaxonomyEditabilityModel m_editabilityModel;

    /**
     * 分類法SystemID設定パネル
     */
    protected TaxonomySystemIdPanel m_taxSysIdPanel;

    /**
     * 分類法SystemID設定パネル (書き込み可能ファイルをすべて編集する場合用)
     */
    protected TaxonomySettingEditPanel m_taxSysIdPanelForAllEdit;

    /**
     * 保存状態
     */
    private boolean changedAfterSaved = false;

    /**
     * 開いたSystemIDを保持するキャッシュ
     */
    private String openedSystemId = null;

    /**
     * SystemID設定要求
     */
    private boolean needsSystemIdSetup;

    /**
     * 自動保存タスク
     */
    private TimerTask autoSaveTask;

    /**
     * 作業ファイルロック
     */
    private FileLock fileLock;

    /**
     * 作業ファイルストリーム
     */
    private FileInputStream lockStream;

    /**
     * 保存メニュー
     */
    private DefaultMenuItemInfo saveMenuItem;

    /**
     * エディタ拡張機能
     */
    private TaxonomyEditorExtension extension;

    /**
     * コンソールペイン
     */
    private ConsoleEditorPane consolePane;

    /**
     * パースペクティブ
     */
    private TaxonomyEditorPerspective perspective;

    /**
     * プレゼンテーションリンクペイン
     */
    private PresentationLinkEditorPane presentationPane;

    /**
     * ユーザーリンクペイン
     */
    private UserRelationLinkEditorPane userLinkPane;

    /**
     * コマンドの実行・やり直しと取り消しによる変更回数
     */
    private int changeCount = 0;

    /**
     * ID取得
     */
    public String getId() {
        // Returns the same ID that saveOpenHistory stores in a SimpleEditorOpenHistory, so the
        // framework can match a saved history entry to this editor type.
        return TaxonomyEditor.ID;
    }

    /**
     * インスタンス生成
     */
    public EditorCore newInstance() {
        // The new instance shares no state with this one and has not had init run on it, so its
        // models, panels and panes are all still unset.
        return new TaxonomyEditor();
    }

    /**
     * 廃棄
     */
    public void dispose() {
        // The auto-save task is cancelled first so that no further scheduled keepEditor call runs
        // while the editor is being torn down.
        if (autoSaveTask != null) {
            autoSaveTask.cancel();
            autoSaveTask = null;
        }
        // The work-file lock is released before releaseEditor tries to delete that file. Where the
        // platform refuses to delete an open file, the delete would otherwise fail and only
        // deleteOnExit would remain.
        releaseFileLock();
        releaseEditor();
        super.dispose();

        // メニュー解放
        saveMenuItem.setMenuExecutor(null);
        // The executor is cleared before the field is dropped, so the menu item no longer refers
        // back to this editor through its anonymous MenuExecutor.
        saveMenuItem = null;

        // モデル破棄
        m_taxSetModel = null;
        // After these fields are nulled, any later call that reads m_taxSetModel or
        // m_editabilityModel, such as getTargetSchema, would throw a NullPointerException, so
        // dispose must be the last call made on the editor.
        m_editabilityModel = null;
        m_taxSysIdPanel = null;
        m_taxSysIdPanelForAllEdit = null;
        openedSystemId = null;

        // コンソール解放
        Writer writer = consolePane.getWriter();
        // A writer is present only when applyFileOptions opened an error log. Closing it flushes
        // the log file, and a failure to close is ignored because the editor is going away anyway.
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
                // ignored
            }
        }
        // consolePane is cleared last because the writer above had to be read from it first.
        consolePane = null;
    }

    /**
     * 初期化
     */
    public void init() {
        // エディタ名設定
        setDisplayName(NAME);

        // 分類法モデル初期化
        m_taxSetModel = new TaxonomySetModel();
        // The editability model has to exist before the panels below are given its
        // TaxonomyEditability. initEditabilityModel adopts an editability already stored as a
        // property, if there is one, instead of creating a new one.
        initEditabilityModel();
        TaxonomyEditability editability = m_editabilityModel.getTaxonomyEditability();

        // The root of this editor's component is cast to JFrame and used as the owner window of
        // the all-edit settings panel, so that root must be a JFrame when init runs.
        JFrame owner = (JFrame) SwingUtilities.getRoot(getComponent());
        // Both settings panels receive the same TaxonomyEditability object that the rest of the
        // editor uses. eventOccurred later points both of them at a replacement whenever another
        // source announces an editability change.
        m_taxSysIdPanel = new TaxonomySystemIdPanel();
        m_taxSysIdPanel.setTaxonomyEditability(editability);
        m_taxSysIdPanelForAllEdit = new TaxonomySettingEditPanel(owner);
        m_taxSysIdPanelForAllEdit.setTaxonomyEditability(editability);

        // 予測入力管理初期化
        if (getProperty(AutoCompleteManagerModel.TYPE) == null) {
            // The auto-complete manager is created and stored only when no property of that type
            // exists yet, so a manager that is already registered is kept as it is.
            AutoCompleteManagerModel autoCompModel = new AutoCompleteManagerModel(
                new AutoCompleteManager());
            setProperty(AutoCompleteManagerModel.TYPE, autoCompModel);
        }

        // メニュー初期化
        DefaultMenuProvider menuProvider = new DefaultMenuProvider();
        // fileMenu and saveMenu are both FileMenuInfo objects but are added to the provider as two
        // separate menus: the first holds the append, import and CSV items, and the second holds
        // the save, save-as, store and system-ID items.
        DefaultMenuInfo fileMenu = new FileMenuInfo();
        DefaultMenuInfo saveMenu = new FileMenuInfo();
        DefaultMenuInfo toolMenu = new ToolMenuInfo();

        // メニュー追加
        menuProvider.addMenu(fileMenu);
        menuProvider.addMenu(saveMenu);
        menuProvider.addMenu(toolMenu);

        // ツールサブメニュー追加
        DefaultMenuInfo toolValidationMenu = new ValidationMenuInfo();
        // The report submenu is attached under the tool menu, but this method adds no items to it.
        ReportMenuInfo toolReportMenu = new ReportMenuInfo();
        toolMenu.addChild(toolValidationMenu);
        toolMenu.addChild(toolReportMenu);

        // メニューアイテム初期化
        final DefaultMenuItemInfo appendTaxonomy = new DefaultMenuItemInfo("appendTaxonomy");
        // The item is fully configured in every case, but it reaches the file menu only when the
        // append-mode system property equals "yes". Its executor calls appendTaxonomy with mapping
        // false and cloneBase false.
        if (APPEND_TAXONOMY_ENABLED) {
            fileMenu.addChild(appendTaxonomy);
        }

        appendTaxonomy.setEnabled(true);
        appendTaxonomy.setMenuString("Append Taxonomy");
        appendTaxonomy.setMenuIcon(Icons.SCHEMA_ICON);
        appendTaxonomy.setMenuExecutor(new MenuExecutor() {
            private final TaxonomyEditor editor = TaxonomyEditor.this;
            public void execute(MenuItemInfo menu) {
                editor.appendTaxonomy(false, false);
            }
        });

        final DefaultMenuItemInfo appendCloneBase = new DefaultMenuItemInfo("appendTaxonomy(cloneBase)");
        // This variant differs only in passing cloneBase true, which appendTaxonomyFrom hands to
        // AppendTaxonomyTask.setCloneBaseEnabled.
        if (APPEND_TAXONOMY_ENABLED) {
            fileMenu.addChild(appendCloneBase);
        }

        appendCloneBase.setEnabled(true);
        appendCloneBase.setMenuString("Append Taxonomy (cloneBase)");
        appendCloneBase.setMenuIcon(Icons.SCHEMA_ICON);
        appendCloneBase.setMenuExecutor(new MenuExecutor() {
            private final TaxonomyEditor editor = TaxonomyEditor.this;
            public void execute(MenuItemInfo menu) {
                editor.appendTaxonomy(false, true);
            }
        });

        final DefaultMenuItemInfo importTaxonomy = new ImportTaxonomyMenuItemInfo();
        // The import item is always present. Its handler asks for schema and linkbase files and
        // merges them into the current set next to the target schema.
        fileMenu.addChild(importTaxonomy);
        importTaxonomy.setMenuExecutor(new MenuExecutor() {
            private final TaxonomyEditor editor = TaxonomyEditor.this;
            public void execute(MenuItemInfo menu) {
                editor.importTaxonomy();
            }
        });

        final DefaultMenuItemInfo importCSV = new ImportCSVMenuItemInfo();
        // CSV import needs both a loaded set and a target schema; importCSV returns silently when
        // either is missing.
        fileMenu.addChild(importCSV);
        importCSV.setMenuExecutor(new MenuExecutor() {
            private final TaxonomyEditor editor = TaxonomyEditor.this;
            public void execute(MenuItemInfo menu) {
                editor.importCSV();
            }
        });

        final DefaultMenuItemInfo exportCSV = new ExportCSVMenuItemInfo();
        // The export item runs exportCSV, which writes the target schema's content through the
        // chosen exporter and leaves the dirty flag as it is.
        fileMenu.addChild(exportCSV);
        exportCSV.setMenuExecutor(new MenuExecutor() {
            private final TaxonomyEditor editor = TaxonomyEditor.this;
            public void execute(MenuItemInfo menu) {
                editor.exportCSV();
            }
        });

        // The save item is kept in a field because applyFileOptions later changes its label to
        // match the save mode, and dispose clears its executor.
        saveMenuItem = new SaveMenuItemInfo();
        saveMenu.addChild(saveMenuItem);
        saveMenuItem.setMenuExecutor(new MenuExecutor() {
            private final TaxonomyEditor editor = TaxonomyEditor.this;
            public void execute(MenuItemInfo menu) {
                editor.menuSave();
            }
        });

        final DefaultMenuItemInfo saveAs = new SaveAsMenuItemInfo();
        // Save As goes through menuSaveAs, which passes overwrite true and therefore always shows
        // the system ID dialog and the overwrite check.
        saveMenu.addChild(saveAs);
        saveAs.setMenuExecutor(new MenuExecutor() {
            private final TaxonomyEditor editor = TaxonomyEditor.this;
            public void execute(MenuItemInfo menu) {
                editor.menuSaveAs();
            }
        });

        final DefaultMenuItemInfo store = new StoreMenuItemInfo();
        // Store writes the current set to the shared work file through serializeTaxonomy;
        // deserializeTaxonomy reads that same file back.
        saveMenu.addChild(store);
        store.setMenuExecutor(new MenuExecutor() {
            private final TaxonomyEditor editor = TaxonomyEditor.this;
            public void execute(MenuItemInfo menu) {
                editor.serializeTaxonomy();
            }
        });

        final DefaultMenuItemInfo systemId = new SystemIdMenuItemInfo();
        // The system ID item opens the property dialog through menuProperty, which calls
        // setSystemIds with saveAs false, so the dialog uses the property title.
        saveMenu.addChild(systemId);
        systemId.setMenuExecutor(new MenuExecutor() {
            private final TaxonomyEditor editor = TaxonomyEditor.this;
            public void execute(MenuItemInfo menu) {
                editor.menuProperty();
            }
        });

        final DefaultMenuItemInfo validate = new ValidateMenuItemInfo();
        // Validation runs the schema validation task and then checks user-defined links on one
        // worker thread.
        toolValidationMenu.addChild(validate);
        validate.setMenuExecutor(new MenuExecutor() {
            private final TaxonomyEditor editor = TaxonomyEditor.this;
            public void execute(MenuItemInfo menu) {
                editor.validateTaxonomy();
            }
        });

        HelpMenuInfo helpMenu = new HelpMenuInfo();
        menuProvider.addMenu(helpMenu);

        VersionInfoMenuItemInfo versionInfo = new VersionInfoMenuItemInfo();
        // The root window is cast to Frame when the dialog is built; ToolVersionDialog builds its
        // text from the product name, NAME and a fixed build label.
        helpMenu.addChild(versionInfo);
        versionInfo.setMenuExecutor(new MenuExecutor() {
            private final TaxonomyEditor editor = TaxonomyEditor.this;
            public void execute(MenuItemInfo menu) {
                VersionDialog dlg = new ToolVersionDialog((Frame) editor.getRootWindow());
                dlg.pack();
                SwingUtils.centeringComponent(dlg);
                dlg.setVisible(true);
            }
        });
        // The provider is registered only after all of its menus and items have been filled in.
        getMenuManager().addMenuProvider(menuProvider);

        // ツールバー初期化
        ToolBarGroupManager groupManager = getToolBarGroupManager();

        DefaultToolBarGroup saveToolBar = new FileToolBarGroup();
        // The same item objects used in the menus are added to the toolbar, so both places share
        // one executor for each action.
        saveToolBar.addMenuItem(saveMenuItem);
        saveToolBar.addMenuItem(saveAs);
        saveToolBar.addMenuItem(importTaxonomy);
        saveToolBar.addMenuItem(validate);
        groupManager.addToolBarGroup(saveToolBar);

        // ペイン初期化
        EditorViewEditorCore editorViewPane = new EditorViewEditorCore();
        // The editor view pane is added first and has its XLink role view turned on. getEditorView
        // later looks it up so the all-edit settings panel can use it.
        addPane(editorViewPane);
        editorViewPane.setXLinkRoleViewEnabled(true);

        // 操作チェッカ
        addPane(new OperationCheckerCore());
        // 編集可能性ペイン
        addPane(new TaxonomyEditabilityEditorCore());
        // プレフィックスエディタ
        addPane(new PrefixMapEditorCore());
        // Schema LOCATION設定
        addPane(new SchemaLocationEditorCore());
        // DTSペイン
        DTSEditorPane dts = new DTSEditorPane();
        // Panes that the perspective layout refers to below are kept in locals; panes added
        // without a local are registered but not placed in the layout by this method.
        addPane(dts);
        // 要素定義一覧
        ElementDeclListEditorPane eule = new ElementDeclListEditorPane();
        addPane(eule);
        // 要素定義
        ElementDeclEditorPane elst = new ElementDeclEditorPane();
        addPane(elst);
        // ロールタイプ一覧
        RoleTypeListEditorPane role = new RoleTypeListEditorPane();
        addPane(role);
        // アークロールタイプ一覧
        ArcroleTypeListEditorPane arcrole = new ArcroleTypeListEditorPane();
        addPane(arcrole);
        // 内容モデル
        ContentModelEditorPane content = new ContentModelEditorPane();
        addPane(content);
        // 要素定義一覧テーブル
        ElementDeclListTableEditorPane eult = new ElementDeclListTableEditorPane();
        addPane(eult);
        // リンクツールペイン
        addPane(new LinkToolCore());
        // プレゼンテーションリンク
        presentationPane = new PresentationLinkEditorPane();
        addPane(presentationPane);
        // 計算リンク
        CalculationLinkEditorPane calculationPane = new CalculationLinkEditorPane();
        addPane(calculationPane);
        // 定義リンク
        DefinitionLinkEditorPane definitionPane = new DefinitionLinkEditorPane();
        addPane(definitionPane);
        // ラベルリンク
        LabelLinkEditorPane labelPane = new LabelLinkEditorPane();
        addPane(labelPane);
        // 参照リンク
        ReferenceLinkEditorPane referencePane = new ReferenceLinkEditorPane();
        addPane(referencePane);
        // ユーザーリンク
        userLinkPane = new UserRelationLinkEditorPane();
        addPane(userLinkPane);
        // コンソールペイン
        consolePane = new ConsoleEditorPane();
        addPane(consolePane);
        // タスク一覧ペイン
        TaskListPane taskList = new TaskListPane();
        addPane(taskList);
        // ステータスペイン
        addPane(new StatusEditorPane());
        // 要素ファインダペイン
        addPane(new ElementFinderPane());
        // リレーションファインダペイン
        addPane(new RelationLinkFinderPane());
        // Webブラウザペイン
        addPane(new WebBrowserPane());

        // パースペクティブ初期化
        perspective = new TaxonomyEditorPerspective();
        // The perspective is registered before any pane is attached to it.
        addPerspective(perspective);

        // ペイン接続
        perspective.addPane(dts); // ルート
        // Each call attaches the third argument to the first argument's pane using the integer
        // position code and optional float ratio given; these codes and ratios are passed to the
        // perspective unchanged.
        perspective.addPane(dts, 5, eule, 2.0f);
        perspective.addPane(eule, 4, elst, 1 / 2f);
        // The presentation pane becomes the anchor: most link and list panes are then attached to
        // it with the same position code, 5.
        perspective.addPane(eule, 3, presentationPane, 2.0f);
        perspective.addPane(presentationPane, 5,
                            definitionPane);
        perspective.addPane(presentationPane, 5,
                            calculationPane);
        perspective.addPane(presentationPane, 5,
                            labelPane);
        perspective.addPane(presentationPane, 5,
                            referencePane);
        // The user link pane joins the layout here only when the option is on. applyFileOptions
        // later adds or removes it with the same anchor and code when the option changes.
        if (isFileEditUserLinkEnabled()) {
            // ユーザーリンクを有効にする場合のみ追加
            perspective.addPane(presentationPane, 5,
                            userLinkPane);
        }
        perspective.addPane(presentationPane, 5,
                            content);
        perspective.addPane(presentationPane, 5,
                            role);
        perspective.addPane(presentationPane, 5,
                            arcrole);
        perspective.addPane(presentationPane, 5, eult);

        // The console is attached below the presentation group with code 4 and ratio 0.25, and the
        // task list is then attached to the console rather than to the presentation pane.
        perspective.addPane(presentationPane, 4,
                            consolePane, 0.25f);

        perspective.addPane(consolePane, 5, taskList); // コンソールエディタにタスクエディタ接続

        // デフォルト表示ペイン設定
        perspective.setSelected(true);
        // These panes are selected before setCurrentLayoutAsDefault so that the stored default
        // layout shows them.
        eule.setSelected(true);
        elst.setSelected(true);
        presentationPane.setSelected(true);
        consolePane.setSelected(true);
        // The layout is saved as default before applyFileOptions runs, and applyFileOptions needs
        // consolePane, saveMenuItem, perspective, presentationPane and userLinkPane all to be
        // assigned above.
        perspective.setCurrentLayoutAsDefault();

        // オプション適用
        applyFileOptions();

        // リスナ登録
        getModelEventManager().addModelEventListener(this);
        // changeCount holds executed plus redone minus undone commands since the last clean point.
        // The title changes only when the count lands in -1..1, because isChangedAfterSaved can
        // flip only when the count crosses zero. For example, 2 to 3 skips the update, since "
        // (*)" is already shown, while 1 to 0 after an undo refreshes the title.
        addCommandListener(new CommandListener() {
            private final TaxonomyEditor editor = TaxonomyEditor.this;
            public void commandExecuted(Command cmd) {
                editor.changeCount++;
                updateIfChangeCountSmall();
            }

            public void commandRedone(Command cmd) {
                editor.changeCount++;
                updateIfChangeCountSmall();
            }

            public void commandUndone(Command cmd) {
                editor.changeCount--;
                updateIfChangeCountSmall();
            }

            private void updateIfChangeCountSmall() {
                // 変更数が -1 から 1 の範囲のときだけタイトルを更新
                if (editor.changeCount >= -1 && editor.changeCount <= 1) {
                    editor.updateDisplayName();
                }
            }
        });

        // エディタ拡張ポイント初期化
        addExtensionPoint(new TaxonomyEditorExtensionPoint());

        // エディタ拡張サービス登録
        getFunctionManager().addFunctionProvider(new SaveFunctionImpl());
        // Each provider answers only for its own FunctionType, so panes can look up save, property
        // and removal operations through the function manager without a direct reference to this
        // editor.
        getFunctionManager().addFunctionProvider(new PropertyFunctionImpl());
        getFunctionManager().addFunctionProvider(new RemoveLinkbaseFunctionImpl());
        getFunctionManager().addFunctionProvider(new RemoveSchemaFunctionImpl());
        getFunctionManager().addFunctionProvider(new RemoveSchemaLinkbaseFunctionImpl());
    }

    /**
     * 保存メニューハンドラ
     */
    protected void menuSave() {
        // With GL mode or the edit-all option, every editable file is saved through
        // saveAllTaxonomies with editability applied; otherwise only the target schema's taxonomy
        // is saved. In both cases overwrite false still shows the system ID dialog if
        // needsSystemIdSetup is set.
        if (GL_MODE_ENABLED || isFileEditAllEnabled()) {
            // GLモード or すべて編集の場合は全保存
            saveAllTaxonomies(false, true);
        } else {
            saveTaxonomy(false);
        }
    }

    /**
     * 名前を付けて保存メニューハンドラ
     */
    protected void menuSaveAs() {
        // Passing true forces the system ID dialog with the Save As title, followed by the
        // overwrite confirmation for the new destinations.
        if (GL_MODE_ENABLED || isFileEditAllEnabled()) {
            // GLモード or すべて編集の場合は全保存
            saveAllTaxonomies(true, true);
        } else {
            saveTaxonomy(true);
        }
    }

    /**
     * プロパティメニューハンドラ
     */
    protected void menuProperty() {
        // The return value is ignored; a cancelled dialog simply leaves everything unchanged.
        setSystemIds();
    }

    /**
     * スキーマSystemID設定
     * @return 操作成功かどうか
     */
    protected boolean setSystemIds() {
        // saveAs false selects the property title rather than the Save As title in the dialog.
        return setSystemIds(false);
    }

    /**
     * スキーマSystemID設定
     * @param saveAs 最初の保存時の場合true
     * @return 操作成功かどうか
     */
    protected boolean setSystemIds(boolean saveAs) {
        // The same mode test as in menuSave picks the dialog, so the settings shown always match
        // the save path that will use them.
        if (GL_MODE_ENABLED || isFileEditAllEnabled()) {
            // GLモード or すべて編集の場合は全編集用ダイアログで設定
            return setSystemIdsForAllEdit(saveAs);
        }
        // Single mode edits only the target schema's settings in the single-file panel.
        return setSystemIdsForSingleEdit(saveAs);
    }

    /**
     * Singleモードスキーマ保存属性設定
     * @return 操作成功かどうか
     */
    protected boolean setSystemIdsForSingleEdit() {
        return setSystemIdsForSingleEdit(false);
    }

    /**
     * Singleモードスキーマ保存属性設定
     * @param saveAs 最初の保存時の場合 true
     * @return 操作成功かどうか
     */
    protected boolean setSystemIdsForSingleEdit(boolean saveAs) {
        // A null target tells setSystemIdsForFS to resolve the current target schema itself.
        return setSystemIdsForFS(null, saveAs);
    }

    /**
     * スキーマ保存属性プロパティ
     * @param target 対象スキーマ (null の場合は編集ターゲット)
     * @return 保存されたかどうか
     */
    protected boolean setSystemIdsForFS(XMLSchema target) {
        return setSystemIdsForFS(target, false);
    }

    /**
     * スキーマ保存属性プロパティ
     * @param target 対象スキーマ (null の場合は編集ターゲット)
     * @param saveAs 最初の保存時の場合 true
     * @return 保存されたかどうか
     */
    protected boolean setSystemIdsForFS(XMLSchema target, boolean saveAs) {
        // Returns false without showing anything when no set is loaded, so callers such as
        // saveTaxonomy stop there.
        TaxonomySet txs = m_taxSetModel.getTaxonomySet();
        if (txs == null) {
            return false;
        }

        if (target == null) {
            // Resolving the target can itself register the first candidate as a target and
            // dispatch an editability event.
            target = getTargetSchema();
            if (target == null) {
                return false;
            }
        }

        // 変更通知用に変更前の情報を退避
        Map<XMLSchema, String> oldTargetNamespaces = collectTargetNamespaces(txs);
        // The namespace and prefix snapshots are taken before the dialog runs so that
        // fireNamespaceChanges can compare each schema's values afterwards.
        Map<XMLSchema, String> oldPrefixes = collectNamespacePrefixes(txs);

        // プロパティ設定
        if (extension != null && extension.overrideUpdateSystemIds()) {
            // An installed extension that overrides system ID handling replaces the dialog
            // completely; its false result aborts with no events sent and the dirty flag
            // unchanged.
            if (!extension.updateSystemIds(this, txs)) {
                return false;
            }
        } else if (!showSystemIdDialog(target,
                false, saveAs)) {
            // A cancelled dialog returns false here, so saveTaxonomy does not save and
            // needsSystemIdSetup stays set.
            return false;
        }

        // After acceptance the order is: title, set information event, per-schema namespace
        // events, editability event, and finally the dirty flag. setChangedAfterSaved updates the
        // title again only if the flag actually changes.
        updateDisplayName();
        getModelEventManager().dispatchModelEvent(this, m_taxSetModel,
                                                   TaxonomySetModel.TAXONOMY_INFORMATION_CHANGED);
        // ターゲットネームスペースの変更通知
        fireNamespaceChanges(txs, oldTargetNamespaces, oldPrefixes);

        // 編集可能性の変更通知
        getModelEventManager().dispatchModelEvent(this, m_editabilityModel,
                TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED);
        // The set is marked as changed even when the user accepted the dialog without altering
        // anything.
        setChangedAfterSaved(true);
        return true;
    }

    /**
     * ネームスペースを収集
     * @param txs 収集元の分類法セット
     * @return スキーマーネームスペースのマップ
     */
    private Map collectTargetNamespaces(TaxonomySet txs) {
        // Map keyed by the schema objects returned by getAllSchemas. Schemas without a namespace
        // are left out, so a later lookup for them yields null.
        Map targetNamespaces = new HashMap();
        XBRLDocumentList schemas = txs.getAllSchemas();
        for (int i = 0, size = schemas.size(); i < size; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            // Both snapshot helpers and fireNamespaceChanges read
            // getTargetNamespaceOfIncludingSchema, so the values they compare come from the same
            // accessor.
            String targetNamespace = schema.getTargetNamespaceOfIncludingSchema();
            if (targetNamespace != null) {
                targetNamespaces.put(schema, targetNamespace);
            }
        }
        return targetNamespaces;
    }

    /**
     * プレフィックスを収集
     * @param txs 収集元の分類法セット
     * @return スキーマープレフィックスのマップ
     */
    private Map collectNamespacePrefixes(TaxonomySet txs) {
        // A prefix is recorded only when the schema has a target namespace and a prefix is bound
        // to it; otherwise the schema is absent from the map.
        Map namespacePrefixes = new HashMap();
        XBRLDocumentList schemas = txs.getAllSchemas();
        for (int i = 0, size = schemas.size(); i < size; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            String targetNamespace = schema.getTargetNamespaceOfIncludingSchema();
            if (targetNamespace != null) {
                // The prefix looked up is the one bound to the schema's own target namespace;
                // other namespace bindings are not recorded.
                String namespacePrefix = schema.getNamespacePrefix(targetNamespace);
                if (namespacePrefix != null) {
                    namespacePrefixes.put(schema, namespacePrefix);
                }
            }
        }
        return namespacePrefixes;
    }

    /**
     * ネームスペースの変更を通知
     * @param txs 通知元の分類法セット
     * @param oldTargetNamespaces 変更前の namespace set
     * @param oldPrefixes 変更前のprefix set
     */
    private void fireNamespaceChanges(TaxonomySet txs,
                                      Map oldTargetNamespaces,
                                      Map oldPrefixes) {
        // Walks the schemas in the set as it is now, so a schema that was not in the snapshot has
        // null old values and produces an event if it now has a namespace or prefix.
        XBRLDocumentList schemas = txs.getAllSchemas();
        for (int i = 0, size = schemas.size(); i < size; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            String targetNamespace = schema.getTargetNamespaceOfIncludingSchema();
            String namespacePrefix = (targetNamespace != null) ?
                                     schema.getNamespacePrefix(targetNamespace) : null;

            // Missing entries come back as null from the snapshot maps and are compared like any
            // other value.
            String oldTargetNamespace = (String) oldTargetNamespaces.get(schema);
            String oldPrefix = (String) oldPrefixes.get(schema);
            // For example, if schema A had namespace n1 and prefix a before the dialog and prefix
            // b after it, the prefix comparison fails and exactly one TARGET_NAMESPACE_CHANGED
            // event is sent for A.
            if (!XWandUtils.s_equals(targetNamespace, oldTargetNamespace) ||
                !XWandUtils.s_equals(namespacePrefix, oldPrefix)) {
                // 変更があったので通知
                XMLSchemaModel props = new XMLSchemaModel(schema);
                getModelEventManager().dispatchModelEvent(this, props,
                                        XMLSchemaModel.TARGET_NAMESPACE_CHANGED);
            }
        }
    }

    /**
     * SystemIDダイアログを表示しプロパティを設定する
     * @param target 対象スキーマ
     * @param mapping updateSystemIds に渡すフラグ
     * @param saveAs 名前を付けて保存のタイトルにする場合 true
     * @return 保存される場合は true, されない場合 false
     */
    private boolean showSystemIdDialog(XMLSchema target,
                                       boolean mapping, boolean saveAs) {
        // A null target returns false before any panel state is touched.
        if (target == null) {
            return false;
        }

        // チェックボックス状態記憶
        boolean isSameDirChecked = m_taxSysIdPanel.isSameDirForBSCheckBoxSelected();
        // The panel is reused across calls, so both checkbox states are saved here and restored on
        // cancel; otherwise a cancelled dialog would leave changed checkbox settings behind.
        boolean isSameDirForLBChecked = m_taxSysIdPanel.isSameDirForLBCheckBoxSelected();

        // The panel is pointed at this call's schema before it is shown.
        m_taxSysIdPanel.setSchema(target);

        // In GL or edit-all mode, syncing the base-schema destination is turned off; in single
        // mode it is turned on again, because the flag would otherwise stay as the last call left
        // it.
        if (GL_MODE_ENABLED || isFileEditAllEnabled()) {
            // GL mode の場合または編集可能スキーマ一括保存時は
            // ベーススキーマの保存先同期を無効にする
            m_taxSysIdPanel.setSyncBsEnabled(false);
        } else {
            m_taxSysIdPanel.setSyncBsEnabled(true);
        }

        // saveAs chooses only between the two localized titles; the panel contents are the same
        // either way.
        String title = saveAs ?
                       MessageCreator.createMessage("taxeditor.panel.saveAs") :
                       MessageCreator.createMessage("taxeditor.panel.property");
        // The dialog is owned by the nearest frame ancestor of the editor component, and
        // isAccepted is read as soon as setVisible returns.
        OKCancelDialog dialog = new FormValidationOKCancelDialog(
            SwingUtils.getFrameAncestor(getComponent()), title,
            m_taxSysIdPanel);
        dialog.setResizable(true);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        if (dialog.isAccepted()) {
            // The new system IDs are written to the schemas only on OK, and the mapping flag is
            // passed through; the only caller in this class passes false.
            m_taxSysIdPanel.updateSystemIds(mapping);
            return true;
        }

        // チェックボックス状態を元に戻す
        m_taxSysIdPanel.setSameDirForBSCheckBoxSelected(isSameDirChecked);
        // Restoring both checkboxes on cancel makes the next opening of the dialog show what was
        // last accepted.
        m_taxSysIdPanel.setSameDirForLBCheckBoxSelected(isSameDirForLBChecked);
        return  false;
    }

    /**
     * スキーマSystemID設定(全編集)
     * @return 操作成功かどうか
     */
    protected boolean setSystemIdsForAllEdit() {
        // saveAs false selects the property title for the all-edit dialog.
        return setSystemIdsForAllEdit(false);
    }

    /**
     * スキーマSystemID設定(全編集)
     * @param saveAs 最初の保存時の場合true
     * @return 操作成功かどうか
     */
    protected boolean setSystemIdsForAllEdit(boolean saveAs) {
        // Same flow as setSystemIdsForFS, but it works on the whole set and needs no target
        // schema.
        TaxonomySet txs = m_taxSetModel.getTaxonomySet();
        if (txs == null) {
            return false;
        }

        // 変更通知用に変更前の情報を退避
        Map<XMLSchema, String> oldTargetNamespaces = collectTargetNamespaces(txs);
        // Snapshots are taken before the all-edit dialog can change namespaces or prefixes.
        Map<XMLSchema, String> oldPrefixes = collectNamespacePrefixes(txs);

        // プロパティ設定
        if (extension != null && extension.overrideUpdateSystemIds()) {
            // An extension that overrides system ID handling replaces the all-edit dialog too,
            // with the same veto on false.
            if (!extension.updateSystemIds(this, txs)) {
                return false;
            }
        } else if (!showSystemIdDialogForAllEdit(txs, saveAs)) {
            // A cancelled dialog restores the panel's own copy of the set and returns false
            // without events.
            return false;
        }

        updateDisplayName();
        getModelEventManager().dispatchModelEvent(this, m_taxSetModel,
                                                   TaxonomySetModel.TAXONOMY_INFORMATION_CHANGED);
        // ターゲットネームスペースの変更通知
        fireNamespaceChanges(txs, oldTargetNamespaces, oldPrefixes);

        // 編集可能性の変更通知
        getModelEventManager().dispatchModelEvent(this, m_editabilityModel,
                TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED);
        // As in single mode, acceptance always marks the set as changed.
        setChangedAfterSaved(true);
        return true;
    }

    /**
     * 分類法(一式)を作成
     */
    public void newTaxonomy() {
        // 初期ディレクトリの取得
        String baseDir = (FileSelectionPanel.getInitPath() != null) ?
        		FileSelectionPanel.getInitPath() :
        		System.getProperty("user.dir");
        // getCanonicalPath is called only to check that the directory string resolves as a path;
        // its result is discarded, and an exception switches to user.dir.
        try {
            // パスとして解決できない場合は user.dir を使う
            new File(baseDir).getCanonicalPath();
        } catch (Exception e) {
            baseDir = System.getProperty("user.dir");
        }

        // The template set gets the default schema file name inside baseDir and the default target
        // namespace.
        TaxonomySet txs = TaxonomyUtils.createTemplateTaxonomySet(
            baseDir + File.separator + XBRLConstants.DEFAULT_SCHEMA_SYSTEMID,
            XBRLConstants.DEFAULT_SCHEMA_TARGETNAMESPACE);

        // テンプレートの一次スキーマを取得
        XMLSchema primary = (XMLSchema) txs.getPrimarySchemas().get(0);

        // いくつかの属性を追加、設定
        primary.putNamespacePrefix("http://www.w3.org/2001/XMLSchema", "xsd");
        // getNonNullString protects the prefix mapping from a null target namespace on the
        // template schema.
        primary.putNamespacePrefix(StringUtils.getNonNullString(primary.getTargetNamespaceOfIncludingSchema()),
                              XBRLConstants.DEFAULT_PREFIX);
        // Qualified element form is set on the new primary schema so that its local elements are
        // namespace-qualified.
        primary.setElementFormDefault("qualified");

        if (extension != null) {
            // An extension may refuse the new set; the editor then removes itself from its parent
            // instead of staying open with nothing loaded.
            if (!extension.newTaxonomyCreated(this, txs)) {
                getParent().removeEditor(this);
                return;
            }
        }

        // The flag is set after the extension hook and before applying, so the first save of a new
        // set always opens the system ID dialog with the Save As title.
        needsSystemIdSetup = true;
        // applyTaxonomy does not change needsSystemIdSetup, which is why it was set directly on
        // the line above.
        applyTaxonomy(txs, true);
    }

    /**
     * 分類法(一式)を開く
     * @param mapping 読み込み後に loadTaxonomy へ渡すフラグ
     */
    public void openTaxonomy(final boolean mapping) {
        // ファイル選択ダイアログを表示する
        EditorFileSelectionPanel panel = new EditorFileSelectionPanel(this);
        panel.setDocumentType(1);
        // The taxonomy filter limits the chooser to taxonomy files, and the accessory shows a
        // schema summary for the file selected in the chooser.
        panel.addChoosableFileFilter(new TaxonomyFileFilter());

        // 分類法情報表示の為のアクセサリをセット
        XMLSchemaSummaryPanel accessory = new XMLSchemaSummaryPanel();
        FileSummaryFileChooserAccessory.addFileSummaryPanelToFileChooser(
            panel.getFileChooser(), accessory);

        OKCancelDialog dialog = new FormValidationOKCancelDialog(
            (JFrame) SwingUtilities.getRoot(getComponent()),
            MessageCreator.createMessage("taxeditor.panel.chooseTaxonomy"),
            panel);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        // Cancelling removes this editor from its parent, so no empty editor stays open after an
        // aborted open.
        if (!dialog.isAccepted()) {
            getParent().removeEditor(this);
            return;
        }

        // The chosen path is unescaped here; loadFromOpenHistory escapes it again before loading.
        String systemId = URIUtils.getUnescapedSystemId(panel.getFileString());
        if (systemId == null || systemId.length() == 0) {
            getParent().removeEditor(this);
            // A null or empty selection is treated like a cancel and removes the editor.
            return;
        }
        // Wrapping the path in a SingleFileOpenHistory lets a dialog selection and a restored
        // history entry share one loading path.
        loadFromOpenHistory(new SingleFileOpenHistory(systemId), mapping);
    }

    /**
     * OpenHistoryオブジェクトから編集対象を開く
     * オープン履歴を保持していた場合 SimpleEditorOpenHistory は正当な履歴クラスとなる。
     * @param osh OpenHistoryオブジェクト
     * @param mapping 読み込み後に loadTaxonomy へ渡すフラグ
     */
    private void loadFromOpenHistory(OpenHistory osh, boolean mapping) {
        // Any OpenHistory passed here must be a SingleFileOpenHistory, or this cast throws
        // ClassCastException; its full text is escaped to form the source system ID.
        final String systemId = URIUtils.getEscapedSystemId(
            ((SingleFileOpenHistory) osh).getFullText());
        ConfigProperties prop = null;
        if (osh instanceof SimpleEditorOpenHistory) {
            prop = ((SimpleEditorOpenHistory) osh).getComponentProperties();
        }
        final ConfigProperties props = prop;

        // XMLの読み込み
        final LoadTaxonomyTask task = new LoadTaxonomyTask();
        // XML Schema validation while loading follows the editor's option.
        task.setXMLSchemaValidationEnabled(isXMLSchemaValidationEnabled());

        final URIMapSupport urimapSupport = createURIMapSupport();
        // A new URIMapSupport is created for each load and provides the entity resolver. Its
        // undoMap is called when the load fails.
        task.setEntityResolver(urimapSupport.getEntityResolver());

        // This replaces the JVM-wide default Authenticator, so credential prompts raised by any
        // network access during the load appear as dialogs owned by this editor's frame.
        Authenticator.setDefault(new GUIAuthenticator((JFrame) SwingUtilities.getRoot(getComponent())));

        final boolean applyUriMap = mapping;
        // Loading runs on a new thread so the Swing event thread stays free while the task runs;
        // the finally block re-enables the editor whether the load succeeds or fails.
        new Thread() {
            private final TaxonomyEditor editor = TaxonomyEditor.this;
            public void run() {
                try {
                    setHandlers(task);
                    task.setSource(new javax.xml.transform.stream.StreamSource(systemId));
                    // startAndWait blocks only this worker thread until the task finishes or
                    // throws.
                    task.startAndWait();
                    // openedSystemId is recorded only after the task succeeds, so saveOpenHistory
                    // never stores a path that failed to load; a failed load keeps the previous
                    // value.
                    openedSystemId = systemId;
                    // The panes fill their trees on TAXONOMY_LOADED, so it is applied on the AWT
                    // thread, not beside the painting of the same trees.
                    try {
                        SwingUtilities.invokeAndWait(new Runnable() {
                            public void run() {
                                // applyUriMap becomes needsSystemIdSetup inside loadTaxonomy, so
                                // true makes the next save ask for system IDs.
                                loadTaxonomy(task.getTaxonomySet(), applyUriMap);
                            }
                        });
                    } catch (java.lang.reflect.InvocationTargetException e) {
                        // loadTaxonomy's own failure is handled below as itself
                        if (e.getCause() instanceof Error) throw (Error) e.getCause();
                        // An Error cause is rethrown unchanged. Any other cause is cast to
                        // RuntimeException, since loadTaxonomy declares no checked exceptions, so
                        // the outer catch sees the original exception.
                        throw (RuntimeException) e.getCause();
                    }
                } catch (Exception e) {
                    // On any failure the user sees the exception and the localized load message,
                    // the URI mapping is undone, and this editor is removed from its parent.
                    processTaskError(e, "taxeditor.msg.failedToLoadTaxonomy");
                    urimapSupport.undoMap();
                    getParent().removeEditor(editor);
                } finally {
                    // Runs after both success and failure, so a failed load never leaves the
                    // editor disabled.
                    setEnabled(true);
                }
            }
        }.start();
    }

    /**
     * 既存分類法(一式)に追記
     * @param mapping 読み込み後に loadTaxonomy へ渡すフラグ
     * @param cloneBase ベーススキーマをクローンするか
     */
    public void appendTaxonomy(final boolean mapping, final boolean cloneBase) {
        // スキーマを取得
        XMLSchema target = getTargetSchema();
        // Without a target schema there is no directory to start from, so nothing happens and no
        // message is shown.
        if (target == null)return;

        // The chooser starts in the target schema's directory, using FileSelectionPanel's initial
        // path as the fallback.
        File workDir = XWandUtils.getDirectory(target, FileSelectionPanel.getInitPath());

        // 入力対象のファイルを選択させる
        final FileSelectionPanel panel = new FileSelectionPanel();
        panel.addChoosableFileFilter(new TaxonomyFileFilter());
        panel.setCurrentDirectory(workDir);
        OKCancelDialog dialog = new FormValidationOKCancelDialog(
            (JFrame) SwingUtilities.getRoot(getComponent()),
            MessageCreator.createMessage("taxeditor.panel.chooseTaxonomy"),
            panel);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        // A cancel or empty selection returns quietly and leaves the current set and this editor
        // untouched, unlike openTaxonomy, which removes the editor.
        if (!dialog.isAccepted())return;

        String systemId = URIUtils.getUnescapedSystemId(panel.getFileString());
        if (systemId == null || systemId.length() == 0)return;
        // The unescaped path is handed on; appendTaxonomyFrom escapes it before building the
        // source.
        appendTaxonomyFrom(systemId, mapping, cloneBase);
    }

    /**
     * 既存分類法(一式)に追記
     * @param systemId 追記する分類法のSystemID
     * @param mapping 読み込み後に loadTaxonomy へ渡すフラグ
     * @param cloneBase ベーススキーマをクローンするか
     */
    private void appendTaxonomyFrom(String systemId, final boolean mapping, final boolean cloneBase) {
        // The system ID is escaped here because the value from the chooser was unescaped when it
        // was checked.
        systemId = URIUtils.getEscapedSystemId(systemId);

        TaxonomySet txs = m_taxSetModel.getTaxonomySet();
        if (txs == null)return;

        // AppendTaxonomyTask receives the current set and adds the loaded documents to it;
        // cloneBase is passed through from the menu item.
        final AppendTaxonomyTask task = new AppendTaxonomyTask(txs);
        task.setXMLSchemaValidationEnabled(isXMLSchemaValidationEnabled());
        task.setCloneBaseEnabled(cloneBase);

        final URIMapSupport urimapSupport = createURIMapSupport();
        task.setEntityResolver(urimapSupport.getEntityResolver());
        final String url = systemId;

        Authenticator.setDefault(new GUIAuthenticator((JFrame) SwingUtilities.getRoot(getComponent())));

        new Thread() {
            public void run() {
                try {
                    setHandlers(task);
                    task.setSource(new javax.xml.transform.stream.StreamSource(url));
                    task.startAndWait();
                    // The appended result is applied with loadTaxonomy, so editability is reset to
                    // the first primary schema and the set counts as freshly loaded and clean.
                    loadTaxonomy(task.getTaxonomySet(), mapping);
                } catch (Exception e) {
                    // On failure the existing set stays in place, so the editor is not removed;
                    // only the messages and undoMap run.
                    processTaskError(e, "taxeditor.msg.failedToLoadTaxonomy");
                    urimapSupport.undoMap();
                } finally {
                    setEnabled(true);
                }
            }
        }.start();
    }

    /**
     * GL仕様準拠の分類法(一式)を作成
     */
    public void newGLTaxonomy() {
        GLTaxonomySystemIdPanel panel = new GLTaxonomySystemIdPanel();
        // New GL sets start in the working directory; the panel lets the user change the base
        // directory and each field before accepting.
        panel.setBaseDirectory(System.getProperty("user.dir"));

        // Both pairs of prefix, namespace and file name fields start from constants; panel
        // validation happens inside the dialog.
        panel.setPltPrefix(XBRLConstants.DEFAULT_GL_PLT_SCHEMA_PREFIX);
        panel.setPltNamespace(XBRLConstants.DEFAULT_GL_PLT_SCHEMA_TARGETNAMESPACE);
        panel.setPltFileName(XBRLConstants.DEFAULT_GL_PLT_SCHEMA_SYSTEMID);

        panel.setExtPrefix(XBRLConstants.DEFAULT_GL_EXT_SCHEMA_PREFIX);
        panel.setExtNamespace(XBRLConstants.DEFAULT_GL_EXT_SCHEMA_TARGETNAMESPACE);
        panel.setExtFileName(XBRLConstants.DEFAULT_GL_EXT_SCHEMA_SYSTEMID);

        OKCancelDialog dialog = new FormValidationOKCancelDialog(
            (JFrame) SwingUtilities.getRoot(getComponent()),
            MessageCreator.createMessage("taxeditor.panel.chooseTaxonomy"),
            panel);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);

        // Cancelling removes the editor, as openTaxonomy does, because nothing has been loaded
        // yet.
        if (!dialog.isAccepted()) {
            getParent().removeEditor(this);
            return;
        }

        String baseDir = panel.getBaseDirectory();

        String pltPrefix = panel.getPltPrefix();
        String pltNamespace = panel.getPltNamespace();
        // The plt and ext file names are turned into absolute URIs against the chosen base
        // directory before any schema is created.
        String pltSystemId = URIUtils.toAbsoluteURIString(baseDir, panel.getPltFileName());

        String extPrefix = panel.getExtPrefix();
        String extNamespace = panel.getExtNamespace();
        String extSystemId = URIUtils.toAbsoluteURIString(baseDir, panel.getExtFileName());

        // Only the base taxonomy is loaded from disk; the plt, ext and extCont schemas are created
        // after loading in createGLSchemas.
        String systemId = URIUtils.getEscapedSystemId(panel.getBaseTaxonomySystemId());

        // XMLの読み込み
        final LoadTaxonomyTask task = new LoadTaxonomyTask();
        task.setXMLSchemaValidationEnabled(isXMLSchemaValidationEnabled());

        final URIMapSupport urimapSupport = createURIMapSupport();
        task.setEntityResolver(urimapSupport.getEntityResolver());

        Authenticator.setDefault(new GUIAuthenticator((JFrame) SwingUtilities.getRoot(getComponent())));

        new Thread() {
            private final TaxonomyEditor editor = TaxonomyEditor.this;

            public void run() {
                try {
                    setHandlers(task);
                    task.setSource(new javax.xml.transform.stream.StreamSource(systemId));
                    task.startAndWait();
                    // The loaded set is restructured in place into the GL layout before it is
                    // applied.
                    TaxonomySet glTxs = createGLSchemas(task.getTaxonomySet(),
                                        baseDir,
                                        pltPrefix,
                                        pltNamespace,
                                        pltSystemId,
                                        extPrefix,
                                        extNamespace,
                                        extSystemId);
                    // isAllEdit true makes every schema that has included schemas editable and
                    // opens the all-edit settings dialog immediately, with notify set so panes
                    // receive TAXONOMY_LOADED.
                    applyLoadedTaxonomy(glTxs, true, true);
                } catch (Exception e) {
                    processTaskError(e, "taxeditor.msg.failedToLoadTaxonomy");
                    urimapSupport.undoMap();
                    getParent().removeEditor(editor);
                } finally {
                    setEnabled(true);
                }
            }
        }.start();
    }

    /**
     * GL仕様準拠の分類法のスキーマ群を作成
     * @param txs 読み込んだ分類法セット
     * @param baseDir 保存先ディレクトリ
     * @param pltPrefix pltスキーマの接頭語
     * @param pltNamespace pltスキーマのネームスペース
     * @param pltSystemId pltスキーマのSystemID
     * @param extPrefix extスキーマの接頭語
     * @param extNamespace extスキーマのネームスペース
     * @param extSystemId extスキーマのSystemID
     * @return 生成された分類法セット
     */
    private TaxonomySet createGLSchemas(TaxonomySet txs,
                                        String baseDir,
                                        String pltPrefix,
                                        String pltNamespace,
                                        String pltSystemId,
                                        String extPrefix,
                                        String extNamespace,
                                        String extSystemId) {
        // The first primary schema of the loaded set is the one replaced, so the loaded set must
        // have at least one primary schema.
        XMLSchema primary = (XMLSchema) txs.getPrimarySchemas().get(0);
        // The base schema created from the set becomes a base schema of both ext and extCont
        // further down.
        XMLSchema base = TaxonomyUtils.createInstanceSchema(txs);
        XMLSchema plt = txs.createXMLSchema(pltSystemId, pltNamespace);
        XMLSchema ext = txs.createXMLSchema(extSystemId, extNamespace);
        // extCont shares ext's namespace; its path is derived from ext's file name by
        // getGLExtContSchemaPath.
        XMLSchema extCont = txs.createXMLSchema(
            getGLExtContSchemaPath(extSystemId), extNamespace);

        // plt takes the old primary schema's place as the set's primary schema.
        txs.removePrimarySchema(primary);
        txs.addPrimarySchema(plt);

        // プライマリスキーマの参照先を plt に変更
        XBRLDocumentList baseSchemas = primary.getBaseSchemas();
        // Every base schema of the old primary is detached from it and attached to plt, so plt now
        // refers to what the loaded primary referred to.
        for (int i = 0, size = baseSchemas.size(); i < size; i++) {
            XMLSchema baseSchema = (XMLSchema) baseSchemas.get(i);
            primary.removeBaseSchema(baseSchema);
            plt.addBaseSchema(baseSchema);
        }

        // plt以下でインクルードスキーマを持つスキーマには
        // 接頭語、extContの追加などを実施
        XBRLDocumentList descendantAndSelf = XWandUtils.getDescendantAndSelfSchemas(plt);
        // Covers plt and all its descendants. Each one that has included schemas gains extCont as
        // a base schema and the ext prefix, copies its prefixes onto extCont, and is moved into
        // the base directory.
        for (int i = 0, size = descendantAndSelf.size(); i < size; i++) {
            XMLSchema schema = (XMLSchema) descendantAndSelf.get(i);

            if (schema.getIncludedSchemas().size() > 0) {
                schema.addBaseSchema(extCont);

                schema.putNamespacePrefix(extNamespace, extPrefix);
                Enumeration namespaces = schema.getNamespaceURIs();
                while (namespaces.hasMoreElements()) {
                    String namespace = (String) namespaces.nextElement();
                    // Copying every prefix binding lets extCont use the same prefixes as each
                    // schema that refers to it.
                    extCont.putNamespacePrefix(namespace, schema.getNamespacePrefix(namespace));
                }

                String fileName = URIUtils.getFileName(schema.getSystemId());
                // Only the file name of the old system ID is kept; it is resolved against baseDir,
                // so the schema will be saved into the chosen directory.
                schema.setSystemId(URIUtils.toAbsoluteURIString(baseDir, fileName));
            }
        }
        // ext is included by extCont, and both take the base schema as a base schema, which ties
        // the extension pair to the instance schema.
        extCont.addIncludedSchema(ext);
        ext.addBaseSchema(base);
        extCont.addBaseSchema(base);
        // Each new schema's own namespace is bound to its chosen prefix last, after the loop above
        // has copied other prefixes onto extCont.
        plt.putNamespacePrefix(pltNamespace, pltPrefix);
        ext.putNamespacePrefix(extNamespace, extPrefix);
        extCont.putNamespacePrefix(extNamespace, extPrefix);

        return txs;
    }

    /**
     * GL仕様におけるextCont拡張スキーマパスを取得
     * @param extSystemId 拡張スキーマ
     * @return 拡張スキーマパス
     */
    private String getGLExtContSchemaPath(String extSystemId) {
        // Only the final file name segment of the ext system ID is used.
        String fileName =  URIUtils.getFileName(extSystemId);
        // The first dot is used, so for "ext.xsd" index is 3 and the result is "ext-" plus the
        // suffix constant plus ".xsd"; "a.b.xsd" becomes "a-" plus the suffix plus ".xsd".
        int index = fileName.indexOf('.');
        String extContFileName;
        if (index > 0) {
            extContFileName = fileName.substring(0, index) + "-" +
                XBRLConstants.DEFAULT_GL_EXT_CONT_SCHEMA_SUFFIX + ".xsd";
        } else {
            // With no dot (index -1) or a leading dot (index 0), ".xsd" is simply appended, so
            // "ext" becomes "ext.xsd".
            extContFileName = fileName + ".xsd";
        }
        // The new file name is resolved relative to the ext system ID, so extCont's path is built
        // from ext's own location.
        return URIUtils.toAbsoluteURIString(extSystemId, extContFileName);
    }

    /**
     * XBRLドキュメントを保存する
     * @param doc XBRLドキュメント
     * @param overwrite 上書き確認するかどうか
     */
    public void saveXBRLDocument(final XBRLDocument doc, boolean overwrite) {
        // Without a loaded set the call does nothing, even though only one document is saved.
        TaxonomySet txs = m_taxSetModel.getTaxonomySet();
        if (txs == null) return;

        // 保存前処理
        if (extension != null) {
            // The extension's taxonomySaving hook can cancel the save before any task is built.
            if (!extension.taxonomySaving(this, txs)) {
                return;
            }
        }

        // 編集権限セットを適用して保存
        final TaxonomyEditability editability =
            m_editabilityModel.getTaxonomyEditability();

        // Only the given document is written, with the current editability applied to the task.
        final SaveXBRLDocumentTask task = new SaveXBRLDocumentTask(doc);
        task.setTaxonomyEditability(editability);
        // Output settings are optional; when none are configured the task keeps its own defaults.
        OutputSetting os = getOutputSetting();
        if (os != null) {
            task.setOutputSetting(os);
        }

        final URIMapSupport urimapSupport = createURIMapSupport();
        task.setEntityResolver(urimapSupport.getEntityResolver());

        Authenticator.setDefault(new GUIAuthenticator((JFrame) SwingUtilities.getRoot(getComponent())));

        // 上書き確認
        final Component owner = getComponent();
        // Final copies are made for the overwrite check below.
        final boolean doOverwrite = overwrite;
        final boolean isBackup = isFileBackupEnabled();
        boolean proceed = false;
        try {
            // When overwrite is false the save proceeds without asking. Otherwise BackupUtils
            // decides, and the backup option is passed to it. An exception during the check leaves
            // proceed false and is reported.
            proceed = (!doOverwrite ||
                       BackupUtils.checkOverrideXBRLDocument(
                               owner, doc, editability, isBackup));
        } catch (Exception e) {
            processTaskError(e, "taxeditor.msg.failedToSaveTaxonomy");
            urimapSupport.undoMap();
        }

        if (proceed) {
            // Unlike saveTaxonomy, this path does not clear the dirty flag or call the extension's
            // taxonomySaved hook after success.
            new Thread() {
                public void run() {
                    try {
                        setHandlers(task);
                        task.startAndWait();
                    } catch (Exception e) {
                        processTaskError(e, "taxeditor.msg.failedToSaveTaxonomy");
                        urimapSupport.undoMap();
                    } finally {
                        setEnabled(true);
                    }
                }
            }.start();
        }
    }

    /**
     * 編集可能ファイルを保存する
     * @param overwrite 上書き確認を行うかどうか
     */
    public void saveTaxonomy(boolean overwrite) {
        // The first save after a new set or a load that requested it, and every Save As, goes
        // through the system ID dialog. A cancel aborts the save, and acceptance forces overwrite
        // checking for the new destinations.
        if (needsSystemIdSetup || overwrite) {
            if (!setSystemIds(true)) {
                return;
            }
            // The flag is cleared only after the dialog was accepted, so a cancelled first save
            // asks again next time.
            needsSystemIdSetup = false;
            overwrite = true;
        }

        // The set is read after the dialog because the dialog may have changed its system IDs.
        TaxonomySet txs = m_taxSetModel.getTaxonomySet();
        if (txs == null) {
            return;
        }

        // 保存前処理
        if (extension != null) {
            // Extension veto runs after the system ID dialog, so the user may have accepted new
            // IDs even if the save is then cancelled.
            if (!extension.taxonomySaving(this, txs)) {
                return;
            }
        }

        // 編集権限セットを適用して保存
        TaxonomyEditability editability =
            m_editabilityModel.getTaxonomyEditability();
        XMLSchema target = getTargetSchema();
        // Without a target schema the save stops silently; there is nothing to save in single
        // mode.
        if (target == null)return;
        // SaveTaxonomyTask starts from the target schema and writes what the editability allows.
        final SaveTaxonomyTask task = new SaveTaxonomyTask(target);
        task.setTaxonomyEditability(editability);
        OutputSetting os = getOutputSetting();
        if (os != null) {
            task.setOutputSetting(os);
        }

        final URIMapSupport urimapSupport = createURIMapSupport();
        task.setEntityResolver(urimapSupport.getEntityResolver());

        Authenticator.setDefault(new GUIAuthenticator((JFrame) SwingUtilities.getRoot(getComponent())));

        // 上書き確認
        final Component owner = getComponent();
        final boolean doOverwrite = overwrite;
        final boolean isBackup = isFileBackupEnabled();
        boolean proceed = false;
        try {
            // With overwrite false, which is a normal Save on an already configured set, no
            // confirmation is shown.
            proceed = (!doOverwrite ||
                       BackupUtils.checkOverrideTaxonomy(owner, target, editability, isBackup));
        } catch (Exception e) {
            processTaskError(e, "taxeditor.msg.failedToSaveTaxonomy");
            urimapSupport.undoMap();
        }

        if (proceed) {
            // The target is captured in a final so the worker thread can pass it to taxonomySaved.
            final XMLSchema primary = target;
            new Thread() {
                private final TaxonomyEditor editor = TaxonomyEditor.this;
                public void run() {
                    try {
                        setHandlers(task);
                        task.startAndWait();
                        // The dirty flag is cleared only after the task succeeds, and this also
                        // resets changeCount to zero; a failed save keeps the title marker.
                        setChangedAfterSaved(false);
                        // The extension is told about a completed save with the set as it is now
                        // and the schema that was saved.
                        if (extension != null) {
                            extension.taxonomySaved(editor, m_taxSetModel.getTaxonomySet(),
                                            primary);
                        }
                    } catch (Exception e) {
                        processTaskError(e, "taxeditor.msg.failedToSaveTaxonomy");
                        urimapSupport.undoMap();
                    } finally {
                        setEnabled(true);
                    }
                }
            }.start();
        }
    }

    /**
     * 編集可能ファイルを保存する
     * @param overwrite 上書き確認を行うかどうか
     * @param withEditability TaxonomyEditabilityの設定指定
     */
    public void saveAllTaxonomies(boolean overwrite, boolean withEditability) {
        // Same first-save and Save As handling as saveTaxonomy, but the dialog chosen by
        // setSystemIds is the all-edit one in this mode.
        if (needsSystemIdSetup || overwrite) {
            if (!setSystemIds(true)) {
                return;
            }
            needsSystemIdSetup = false;
            overwrite = true;
        }

        TaxonomySet txs = m_taxSetModel.getTaxonomySet();
        if (txs == null) {
            // No set means no save, after any system ID dialog has already run.
            return;
        }

        // 保存前処理
        if (extension != null) {
            // Same extension veto as the single save.
            if (!extension.taxonomySaving(this, txs)) {
                return;
            }
        }

        TaxonomyEditability editability =
                m_editabilityModel.getTaxonomyEditability();

        // 編集権限セットを適用して保存
        final XMLSchema target = getTargetSchema();
        // The whole set is handed to the task. Editability is applied only when withEditability is
        // true, which is what both menu handlers pass. The target may be null here; it is used
        // only for taxonomySaved.
        final SaveAllTaxonomiesTask task = new SaveAllTaxonomiesTask(txs);
        if (withEditability) {
            task.setTaxonomyEditability(editability);
        }
        OutputSetting os = getOutputSetting();
        if (os != null) {
            task.setOutputSetting(os);
        }

        final URIMapSupport urimapSupport = createURIMapSupport();
        task.setEntityResolver(urimapSupport.getEntityResolver());

        Authenticator.setDefault(new GUIAuthenticator((JFrame) SwingUtilities.getRoot(getComponent())));

        // 上書き確認
        final Component owner = getComponent();
        final boolean doOverwrite = overwrite;
        final boolean isBackup = isFileBackupEnabled();
        boolean proceed = false;
        try {
            // The overwrite check covers the whole set, not just one schema.
            proceed = (!doOverwrite ||
                       BackupUtils.checkOverrideTaxonomySet(owner, txs, editability, isBackup));
        } catch (Exception e) {
            processTaskError(e, "taxeditor.msg.failedToSaveTaxonomy");
            urimapSupport.undoMap();
        }

        if (proceed) {
            new Thread() {
                private final TaxonomyEditor editor = TaxonomyEditor.this;
                public void run() {
                    try {
                        setHandlers(task);
                        task.startAndWait();
                        // A successful save of the set marks it clean and resets the command
                        // count.
                        setChangedAfterSaved(false);
                        if (extension != null) {
                            extension.taxonomySaved(editor, m_taxSetModel.getTaxonomySet(),
                                            target);
                        }
                    } catch (Exception e) {
                        processTaskError(e, "taxeditor.msg.failedToSaveTaxonomy");
                        urimapSupport.undoMap();
                    } finally {
                        setEnabled(true);
                    }
                }
            }.start();
        }
    }

    /**
     * 作業ファイルの内容を分類法にして編集可能にする
     */
    public void deserializeTaxonomy() {
        // Deserialize reads the fixed work file name in the config directory, the same file
        // serializeTaxonomy writes, not the per-instance file used by keepEditor.
        final String jarPath = getTmpFilePath();

        FileInputStream jin = null;
        final FileLock lock;
        try {
            jin = new FileInputStream(jarPath);
            // A shared lock over the whole file lets several readers load at once while blocking a
            // writer. A null result throws SecurityException, which none of the catch clauses
            // below handles, so it reaches the caller after the stream has been closed.
            lock = jin.getChannel().tryLock(0, Long.MAX_VALUE, true);
            if (lock == null) {
                closeQuietly(jin);
                throw new SecurityException("Another process is now serializing a taxonomy. " +
                                            "Please wait a while.");
            }
        } catch (FileNotFoundException e1) {
            // A missing work file shows the no-stored-taxonomy message and removes this editor,
            // which has nothing to show.
            closeQuietly(jin);
            // 作業ファイルが存在しない
            showErrorDialog(MessageCreator.createMessage("taxeditor.msg.noStoredTaxonomy"));
            getParent().removeEditor(this);
            return;
        } catch (IOException e2) {
            // Any other I/O failure while opening or locking shows the exception message and
            // removes the editor.
            closeQuietly(jin);
            // 作業ファイルが読めない
            showErrorDialog(e2.getMessage());
            getParent().removeEditor(this);
            return; 
        }

        // The stream stays open while the task reads it; the worker's finally releases the lock
        // and closes the channel taken from that stream.
        final DeserializeTaxonomyTask task = new DeserializeTaxonomyTask(jin);
        new Thread() {
            private final TaxonomyEditor editor = TaxonomyEditor.this;
            public void run() {
                try {
                    setHandlers(task);
                    task.startAndWait();
                    // 分類法を適用する
                    loadTaxonomy(task.getTaxonomySet(), false);
                } catch (Exception e) {
                    processTaskError(e, "taxeditor.msg.failedToLoadTaxonomy");
                    // A failed deserialization also removes the editor, since no set was applied.
                    getParent().removeEditor(editor);
                } finally {
                    try {
                        // Release and close are attempted in the worker's finally, so the lock is
                        // released even when loading fails.
                        lock.release();
                        lock.channel().close();
                    } catch (IOException ignored) {
                        // ignored
                    }
                    setEnabled(true);
                }
            }
        }.start();
    }

    /**
     * 作業ファイルに編集可能な分類法を記憶させる
     */
    public void serializeTaxonomy() {
        // Serialize writes the same fixed work file that deserializeTaxonomy reads.
        final String jarPath = getTmpFilePath();

        TaxonomySet txs = m_taxSetModel.getTaxonomySet();
        if (txs == null) {
            return;
        }

        FileOutputStream jout = null;
        final FileLock lock;
        try {
            // Opening a FileOutputStream truncates the file, so URIUtils.canLock is consulted
            // before the stream is created; a refusal throws before anything is written.
            if (!URIUtils.canLock(jarPath)) {
                throw new SecurityException("Another process is now serializing or " +
                                            "deserializing a taxonomy. " +
                                            "Please wait a while.");
            }
            jout = new FileOutputStream(jarPath);
            // The exclusive lock blocks both readers using a shared lock and other writers for as
            // long as the task writes.
            lock = jout.getChannel().tryLock(0, Long.MAX_VALUE, false);
            if (lock == null) {
                closeQuietly(jout);
                throw new SecurityException("Another process is now serializing or " +
                                            "deserializing a taxonomy. " +
                                            "Please wait a while.");
            }
        } catch (Exception e) {
            // Every failure here, including both SecurityExceptions above, is shown as a message;
            // the editor and its set stay as they were.
            closeQuietly(jout);
            // 作業ファイルが開けない
            showErrorDialog(e.getMessage());
            return; 
        }

        // The task writes the set into the locked stream; the worker's finally releases the lock
        // and closes the channel.
        final SerializeTaxonomyTask task = new SerializeTaxonomyTask(txs, jout);
        new Thread() {
            public void run() {
                try {
                    setHandlers(task);
                    task.startAndWait();
                } catch (Exception e) {
                    processTaskError(e, "taxeditor.msg.failedToSaveTaxonomyToCache");
                } finally {
                    try {
                        lock.release();
                        lock.channel().close();
                    } catch (IOException ignored) {
                        // ignored
                    }
                    setEnabled(true);
                }
            }
        }.start();
    }

    /**
     * 分類法を修復する
     * @param saveJarPath 修復する作業ファイルのパス
     */
    public void repairTaxonomy(String saveJarPath) {
        // The repair task reads the given work file and yields a rebuilt set, which is then loaded
        // as clean with no system ID setup requested.
        final RepairTaxonomyTask task
            = new RepairTaxonomyTask(new File(saveJarPath));
        new Thread() {
            public void run() {
                try {
                    setHandlers(task);
                    task.startAndWait();
                    // After a successful repair, this editor keeps a shared lock on the repaired
                    // file until releaseFileLock runs.
                    lockFile(saveJarPath);
                    // 分類法を適用する
                    loadTaxonomy(task.getTaxonomySet(), false);
                } catch (Exception e) {
                    processTaskError(e, "taxeditor.msg.failedToRepairTaxonomy");
                } finally {
                    setEnabled(true);
                }
            }
        }.start();
    }

    /**
     * 分類法を保持する
     * @param saveJarPath 作業ファイルを保存するパス
     */
    public void keepTaxonomy(String saveJarPath) {
        // The editor and its component are disabled before the save and re-enabled by the worker's
        // finally.
        setEnabled(false);
        getComponent().setEnabled(false);

        TaxonomySet txs = m_taxSetModel.getTaxonomySet();
        if (txs == null) {
            return;
        }

        // The whole set is kept into the given file; this is the path used by the auto-save timer
        // through keepEditor.
        KeepTaxonomyTask task = new KeepTaxonomyTask(txs, new File(saveJarPath));
        task.setContinuous(true);
        new Thread() {
            public void run() {
                try {
                    // The editor's own lock on this file is released first because the task
                    // rewrites the file, and lockFile takes a new shared lock after it finishes.
                    releaseFileLock();
                    setHandlers(task);
                    task.startAndWait();
                    lockFile(saveJarPath);
                } catch (Exception e) {
                    processTaskError(e, "taxeditor.msg.failedToKeepTaxonomy");
                } finally {
                    // The component is re-enabled along with the editor whether the keep succeeds
                    // or fails.
                    getComponent().setEnabled(true);
                    setEnabled(true);
                }
            }
        }.start();
    }

    /**
     * 分類法(一式)を読み込む
     */
    public void importTaxonomy() {
        // The panel returns two string arrays, one of schema files and one of linkbase files,
        // which are turned into sources below.
        SchemaAndLinkbasePanel panel = new SchemaAndLinkbasePanel();
        OKCancelDialog dialog = new FormValidationOKCancelDialog(
            (JFrame) SwingUtilities.getRoot(getComponent()),
            MessageCreator.createMessage("taxeditor.panel.chooseTaxonomy"),
            panel);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        if (!dialog.isAccepted()) {
            // A cancel leaves the current set untouched.
            return;
        }

        String[] schemaFiles = panel.getSchemaFiles();
        String[] linkbaseFiles = panel.getLinkbaseFiles();

        TaxonomySet txs = m_taxSetModel.getTaxonomySet();
        if (txs == null)return;
        XMLSchema target = getTargetSchema();
        // Import needs both a loaded set and a target schema; without either it returns silently.
        if (target == null)return;

        // ImportTaxonomyTask adds the chosen files to the current set relative to the target
        // schema, with primary schema fixing turned on.
        final ImportTaxonomyTask task = new ImportTaxonomyTask(txs, target);
        task.setFixPrimarySchemasEnabled(true);
        task.setXMLSchemaValidationEnabled(isXMLSchemaValidationEnabled());

        final URIMapSupport urimapSupport = createURIMapSupport();
        task.setEntityResolver(urimapSupport.getEntityResolver());

        Authenticator.setDefault(new GUIAuthenticator((JFrame) SwingUtilities.getRoot(getComponent())));

        // 分類法をインポート
        final XMLSchema primarySchema = target;
        new Thread() {
            public void run() {
                try {
                    // 取り込み前のリンクベースを記憶
                    List[] oldLinkbases = getLinkbases(primarySchema);
                    // The linkbase snapshot is taken on the worker thread just before the task
                    // runs, so applyImportedLinkbases can tell which linkbases the import added.
                    setHandlers(task);
                    // toSources keeps the order of the chosen files, one StreamSource per path.
                    task.setSchemaSources(toSources(schemaFiles));
                    task.setLinkbaseSources(toSources(linkbaseFiles));
                    task.startAndWait();
                    // The imported result marks only the new linkbases editable, marks the set
                    // changed and notifies with TAXONOMY_IMPORTED.
                    applyImportedLinkbases(task.getTaxonomySet(), primarySchema, oldLinkbases, true);
                } catch (Exception e) {
                    processTaskError(e, "taxeditor.msg.failedToImportTaxonomy");
                    urimapSupport.undoMap();
                } finally {
                    setEnabled(true);
                }
            }
        }.start();
    }

    /**
     * 格納済みリンクベースリストを取得する
     * @param primary 対象スキーマ
     * @return リンクベースリストの配列
     */
    public List[] getLinkbases(XMLSchema primary) {
        // Six slots, one for each linkbase type code from 0 to 5, the same range used by
        // applyImportedLinkbases and isLinkbasesInSameDir.
        List[] linkbases = new List[6];
        for (short i = 0; i <= 5; i++) {
            XBRLDocumentList docList = primary.getLinkbases(i);
            // Each list is copied into a new ArrayList, so later changes to the schema's linkbases
            // do not alter the snapshot.
            linkbases[i] = new ArrayList(docList.size());
            for (int j = 0, size = docList.size(); j < size; j++) {
                linkbases[i].add(docList.get(j));
            }
        }
        return linkbases;
    }

    /**
     * CSVを分類法にインポートする
     */
    public void importCSV() {
        TaxonomySet txs = m_taxSetModel.getTaxonomySet();
        if (txs == null) {
            return;
        }
        XMLSchema target = getTargetSchema();
        if (target == null)return;
        // The CSV properties come from the editor options and configure the importers built by
        // TECSVTool.
        Properties prop = getCSVProperty();

        // CSVをインポートする
        TECSVTool tool = new TECSVTool(
            m_taxSetModel, m_editabilityModel, prop);
        // Importers must be initialized before the dialog is built, because the dialog pane
        // receives the list from getCSVImporters.
        tool.initializeImporters();

        // 対象ファイルを選択させる
        File workDir = XWandUtils.getDirectory(target, FileSelectionPanel.getInitPath());
        // The file chooser inside the pane starts in the target schema's directory.
        CSVImportDialogPane importPane =
            new CSVImportDialogPane(tool.getCSVImporters(), workDir);
        GUIUtil.showDialogAtCenter(importPane.createJDialog(
                        SwingUtilities.getRoot(getComponent()),
                        MessageCreator.createMessage("taxeditor.panel.chooseCSV"), true));
        // The import runs only if the pane was closed with OK and the tool reports import enabled;
        // otherwise nothing happens.
        if (importPane.isOKExit()
            && tool.isImportEnabled()) {
            // インポート実行
            final ImportCSVTask task = new ImportCSVTask(target, tool);
            // Label splitting by language, default-language labels and arc reuse all follow the
            // editor's file options.
            task.setDivLbByLang(isFileDivLbByLangEnabled());
            task.setDefLangToDefLb(isFileDefLangToDefLbEnabled());
            task.setReuseArc(isFileReuseArcEnabled());

            DefaultValueResolver dr = getDefaultValueResolver();
            task.setDefaultValueResolver(dr);
            new Thread() {
                public void run() {
                    try {
                        setHandlers(task);
                        task.startAndWait();
                        // A successful import refreshes the title and marks the set changed so
                        // closing will ask for confirmation.
                        updateDisplayName();
                        setChangedAfterSaved(true);
                    } catch (Exception e) {
                        processTaskError(e, "taxeditor.msg.failedToImportCSV");
                    } finally {
                    	setEnabled(true);
                    }
                }
            }.start();
        }
    }

    /**
     * 分類法をCSVとしてエクスポートする
     */
    public void exportCSV() {
        TaxonomySet txs = m_taxSetModel.getTaxonomySet();

        // Only the target schema is needed for export; without one the method returns silently.
        XMLSchema target = getTargetSchema();
        if (target == null)return;
        Properties prop = getCSVProperty();

        // CSVをエクスポートする
        TECSVTool tool = new TECSVTool(
            m_taxSetModel, m_editabilityModel, prop);
        // Exporters must be initialized before the pane lists them.
        tool.initializeExporters();

        // 保存対象ファイルを選択させる
        File workDir = XWandUtils.getDirectory(target, FileSelectionPanel.getInitPath());
        CSVExportDialogPane exportPane =
            new CSVExportDialogPane(tool.getCSVExporters(), workDir);
        GUIUtil.showDialogAtCenter(exportPane.createJDialog(
                        SwingUtilities.getRoot(getComponent()),
                        MessageCreator.createMessage("taxeditor.panel.chooseCSV"), true));
        // The export runs only on OK with export enabled in the tool.
        if (exportPane.isOKExit()
            && tool.isExportEnabled()) {
            // エクスポート実行
            final ExportCSVTask task = new ExportCSVTask(target, tool);
            // The task receives the editor component, and the backup option is applied to the
            // files it writes.
            task.setComponent(getComponent());
            task.setBackup(isFileBackupEnabled());

            new Thread() {
                public void run() {
                    try {
                        setHandlers(task);
                        task.startAndWait();
                        // The title is refreshed, but the dirty flag is left alone because export
                        // does not change the set.
                        updateDisplayName();
                    } catch (Exception e) {
                        processTaskError(e, "taxeditor.msg.failedToExportCSV");
                    } finally {
                    	setEnabled(true);
                    }
                }
            }.start();
        }
    }

    /**
     * 分類法を検証する
     */
    public void validateTaxonomy() {
        TaxonomySet txs = m_taxSetModel.getTaxonomySet();
        if (txs == null)return;

        // Validation follows the XML Schema validation option, like loading does.
        final ValidateTaxonomyTask task = new ValidateTaxonomyTask(txs);
        task.setXMLSchemaValidationEnabled(isXMLSchemaValidationEnabled());
        new Thread() {
            public void run() {
                try {
                    setHandlers(task);
                    // User link validation runs only after the main validation task returns
                    // without an exception, with needSuccessMessage true.
                    task.startAndWait();
                    // ユーザ定義リンクも検証
                    validateUserLink(txs, true);
                } catch (Exception e) {
                    processTaskError(e, "taxeditor.msg.failedToValidateTaxonomy");
                } finally {
                    setEnabled(true);
                }
            }
        }.start();
    }

    /**
     * ユーザ定義リンク検証を行う。
     * @param txs UserLinkを検証する対象のTaxonomySet
     * @param needSuccessMessage タスクの continuous 設定
     * @return UserLinkの検証がOKの場合はtrue
     * @throws TaskException タスクの実行時エラー
     */
    public boolean validateUserLink(TaxonomySet txs, boolean needSuccessMessage)
            throws TaskException {
        // With no set or no root user relation links the check passes at once and no task is run.
        if (txs == null || txs.getRootUserRelationLinks().size() == 0) {
            return true;
        }

        // Each resolver wraps every provider currently registered for its FunctionType, including
        // any added through setRoleResolver.
        Object[] functions = getFunctionManager().findFunctions(
                RoleResolveFunction.TYPE);
        RoleResolveFunctionImpl roleImpl = new RoleResolveFunctionImpl(functions);

        functions = getFunctionManager().findFunctions(
                UserLinkNameResolveFunction.TYPE);
        UserLinkNameResolveFunctionImpl userlinkNameImpl = new UserLinkNameResolveFunctionImpl(functions);

        functions = getFunctionManager().findFunctions(
                ChildUserLinkResolveFunction.TYPE);
        ChildUserLinkResolveFunctionImpl childUserLinkImpl = new ChildUserLinkResolveFunctionImpl(functions);

        final ValidateUserLinkTask task = new ValidateUserLinkTask(txs);
        // The success-message flag is passed as the task's continuous setting.
        task.setContinuous(needSuccessMessage);
        task.setRoleResolver(roleImpl);
        task.setUserLinkNameResolver(userlinkNameImpl);
        task.setChildUserLinkResolver(childUserLinkImpl);

        // Runs synchronously on the caller's thread; validateTaxonomy calls it from its own worker
        // thread.
        setHandlers(task);
        task.startAndWait();
        // The result is the inverse of errorOccured, so true means the user links passed.
        return !task.errorOccured();
    }

    /**
     * リンクベースを削除する
     * @param primary スキーマ
     * @param linkbases 削除するリンクベース
     */
    public void removeLinkbases(final XMLSchema primary,
                                final Linkbase[] linkbases) {
        TaxonomySet txs = m_taxSetModel.getTaxonomySet();
        // The request is ignored unless the given schema belongs to the set currently loaded in
        // this editor.
        if (txs == null || primary.getOwnerTaxonomySet() != txs) {
            return;
        }

        RemoveLinkbaseRefTask task =
            new RemoveLinkbaseRefTask(txs, primary, linkbases);
        // The shared runner reports failures under the linkbase removal message key.
        runRemoveTask(txs, task, "taxeditor.msg.failedToRemoveLinkbases");
    }

    /**
     * スキーマを削除する
     * @param primary スキーマ
     * @param schemas 削除するスキーマ
     */
    public void removeSchemas(final XMLSchema primary,
                              final XMLSchema[] schemas) {
        TaxonomySet txs = m_taxSetModel.getTaxonomySet();
        // As with linkbases, a schema from another set is ignored.
        if (txs == null || primary.getOwnerTaxonomySet() != txs) {
            return;
        }

        RemoveSchemaRefTask task =
            new RemoveSchemaRefTask(txs, primary, schemas);

        // Removal of schema references runs on a worker thread through runRemoveTask.
        runRemoveTask(txs, task, "taxeditor.msg.failedToRemoveSchemas");
    }

    /**
     * スキーマとリンクベースを削除する
     * @param removeMap 削除するスキーマ、リンクベースのマップ
     * @param unreferencedMap 未参照のスキーマ、リンクベースのマップ
     */
    public void removeSchemasLinkbases(final Map removeMap,
                                       final Map unreferencedMap) {
        TaxonomySet txs = m_taxSetModel.getTaxonomySet();
        // The owner set is taken from the first key of removeMap, or of unreferencedMap if that is
        // empty. Two empty maps give null, which never equals a loaded set, so nothing is removed.
        TaxonomySet tmptxs = findOwnerTaxonomySet(removeMap, unreferencedMap);
        if (txs == null || tmptxs != txs) {
            return;
        }

        RemoveSchemaLinkbaseRefTask task =
            new RemoveSchemaLinkbaseRefTask(txs, removeMap, unreferencedMap);

        // Both maps are passed to the task unchanged.
        runRemoveTask(txs, task, "taxeditor.msg.failedToRemoveSchemasLinkbases");
    }

    /**
     * 参照削除のTaskを実行する
     * @param txs タクソノミセット
     * @param task タスク
     * @param errorMessage エラーメッセージのキー
     */
    private void runRemoveTask(final TaxonomySet txs,
                               final RemoveDocRefTaskBase task,
                               final String errorMessage) {

        // All three removal tasks share this runner, which applies the validation option and
        // reports failures under the given message key.
        task.setXMLSchemaValidationEnabled(isXMLSchemaValidationEnabled());

        new Thread() {
            public void run() {
                try {
                    setHandlers(task);
                    task.startAndWait();
                } catch (Exception e) {
                    processTaskError(e, errorMessage);
                } finally {
                    setEnabled(true);
                }
            }
        }.start();
    }

    /**
     * マップの最初のキーのスキーマのTaxonomySetを取り出す
     * @param removeMap 削除するスキーマ、リンクベースのマップ
     * @param unreferencedMap 未参照のスキーマ、リンクベースのマップ
     * @return TaxonomySet
     */
    private TaxonomySet findOwnerTaxonomySet(final Map removeMap,
                                             final Map unreferencedMap) {
        // The loop body returns on the first key, so only one schema's owner is checked; which key
        // comes first depends on the map's iteration order.
        for (Iterator it = removeMap.keySet().iterator(); it.hasNext(); ) {
            return ((XMLSchema) it.next()).getOwnerTaxonomySet();
        }

        // Keys of either map are expected to be XMLSchema objects; any other key type throws
        // ClassCastException here.
        for (Iterator it = unreferencedMap.keySet().iterator(); it.hasNext(); ) {
            return ((XMLSchema) it.next()).getOwnerTaxonomySet();
        }
        return null;
    }

    /**
     * EditorViewオブジェクトを取得
     * @return EditorViewオブジェクト
     */
    public EditorView getEditorView() {
        // Returns the editor view found through TEUtils; showSystemIdDialogForAllEdit hands it to
        // the all-edit panel.
        return TEUtils.getEditorView(this);
    }

    /**
     * 編集可能性モデル初期化
     */
    private void initEditabilityModel() {
        // The model is created only once, so a second call keeps the same model object and only
        // replaces its editability.
        if (m_editabilityModel == null) {
            m_editabilityModel = new TaxonomyEditabilityModel(null);
        }

        // If an editability model is already stored as a property, its TaxonomyEditability is
        // adopted, so this editor works on that same object.
        if (getProperty(TaxonomyEditabilityModel.TYPE) != null) {
            // 既存の編集可能性プロパティを取得
            TaxonomyEditability editability =
                ((TaxonomyEditabilityModel) getProperty(TaxonomyEditabilityModel.TYPE))
                    .getTaxonomyEditability();
            m_editabilityModel.setTaxonomyEditability(editability);
        } else {
            // 新しい編集可能性を設定
            TaxonomyEditability editability = new TaxonomyEditability();
            m_editabilityModel.setTaxonomyEditability(editability);
            // Otherwise a new editability is stored under the model type, and later calls find it
            // through the property.
            setProperty(TaxonomyEditabilityModel.TYPE,
                    m_editabilityModel);
        }
    }

    /**
     * タイトルを更新
     */
    protected void updateDisplayName() {
        // The title is NAME, then " - " and the displayed, unescaped target system ID when there
        // is one, then " (*)" when the set is dirty.
        String dispName = NAME;
        // Reading the target can register it and dispatch an editability event as a side effect of
        // refreshing the title.
        XMLSchema schema = getTargetSchema();
        if (schema != null && schema.getSystemId() != null) {
            dispName += " - " + URIUtils.getURIForDisplay(
                URIUtils.getUnescapedSystemId(schema.getSystemId()));
        }
        if (isChangedAfterSaved()) {
            dispName += " (*)";
        }
        setDisplayName(dispName);
    }

    /**
     * 処理ハンドラ設定
     * @param task タスク
     */
    public void setHandlers(Task task) {
        // Every task in this class goes through this method so that the handlers are attached by
        // TEUtils in one place.
        TEUtils.setHandlers(this, task);
    }

    /**
     * Taxonomyを適用する
     * @param txs 編集対象の分類法
     * @param resetSysId 保存時にシステムIDの設定を要求するかどうか
     */
    public void loadTaxonomy(TaxonomySet txs, boolean resetSysId) {
        // resetSysId is stored before applying, so a true value makes the next save open the
        // system ID dialog.
        needsSystemIdSetup = resetSysId;
        applyTaxonomy(txs, true);
    }

    /**
     * Taxonomyを適用する
     * @param txs 編集対象の分類法
     * @param notify モデルのロード通知をディスパッチするかどうか
     */
    private void applyTaxonomy(TaxonomySet txs, boolean notify) {
        // Single-file loading makes only the first primary schema editable.
        applyLoadedTaxonomy(txs, notify, false);
    }

    /**
     * ロードされたTaxonomyを適用する
     * @param txs 編集対象の分類法
     * @param notify モデルのロード通知をディスパッチするかどうか
     * @param isAllEdit 編集可能性をスキーマ中心で設定するかどうか
     */
    private void applyLoadedTaxonomy(TaxonomySet txs, boolean notify, boolean isAllEdit) {
        // The model is updated first, because the editability setup and target lookup below read
        // the set through it.
        m_taxSetModel.setTaxonomySet(txs);
        if (isAllEdit) {
            // インクルードスキーマを持つスキーマを中心に編集可能性を設定
            initEditabilityFromSchemas(txs);
            showSystemIdDialogForAllEdit(txs, false);
        } else {
            // 一次スキーマのみ編集可能にする
            initEditabilityFromPrimary(txs);
        }

        // The target is looked up only after editability is set up, since getTargetSchema depends
        // on it.
        XMLSchema target = getTargetSchema();

        updateDisplayName();
        // The command history is cleared so undo cannot reach into the previously loaded set.
        getCommandManager().clear();
        updateUndoRedoMenus();

        // A freshly loaded set counts as saved, which also resets changeCount.
        setChangedAfterSaved(false);

        // チェックボックス反映 & タクソノミセット設定
        boolean areLinkbasesInSameDir = isLinkbasesInSameDir();
        // Both panels' linkbase same-directory checkbox is initialised from where the target's
        // linkbases actually are.
        m_taxSysIdPanel.setSameDirForLBCheckBoxSelected(areLinkbasesInSameDir);
        m_taxSysIdPanelForAllEdit.setSameDirForLBCheckBoxSelected(areLinkbasesInSameDir);
        m_taxSysIdPanelForAllEdit.setTaxonomySet(txs);

        // 一次ファイルのディレクトリを記憶
        if (target != null) {
            // The target schema's directory becomes the starting directory for later file dialogs.
            FileSelectionPanel.setInitPath(XWandUtils.getDirectory(target, FileSelectionPanel.getInitPath()).getAbsolutePath());
        }

        // notify is false when eventOccurred applies a set that another source already announced,
        // so the load is not announced a second time.
        if (notify) {
            getModelEventManager().dispatchModelEvent(this, m_taxSetModel,
                                                   TaxonomySetModel.TAXONOMY_LOADED);
        }
        // The editability event is sent in every case because editability was just rebuilt.
        getModelEventManager().dispatchModelEvent(this, m_editabilityModel,
                TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED);
    }

    /**
     * 分類法をインポートする
     * @param txs 編集対象の分類法
     */
    public void importTaxonomy(TaxonomySet txs) {
        // Imported sets are applied with notification and counted as changed.
        applyImportedTaxonomy(txs, true);
    }

    /**
     * インポートされたTaxonomyを適用する
     * @param txs 編集対象の分類法
     * @param notify モデルのインポート通知をディスパッチするかどうか
     */
    private void applyImportedTaxonomy(TaxonomySet txs, boolean notify) {
        // Unlike loading, this leaves editability as it was, marks the set changed, and announces
        // TAXONOMY_IMPORTED instead of TAXONOMY_LOADED.
        m_taxSetModel.setTaxonomySet(txs);
        XMLSchema target = getTargetSchema();
        updateDisplayName();
        getCommandManager().clear();
        updateUndoRedoMenus();

        // The imported content is not on disk yet, so it counts as unsaved.
        setChangedAfterSaved(true);

        // チェックボックス反映 & タクソノミセット設定
        boolean areLinkbasesInSameDir = isLinkbasesInSameDir();
        m_taxSysIdPanel.setSameDirForLBCheckBoxSelected(areLinkbasesInSameDir);
        m_taxSysIdPanelForAllEdit.setSameDirForLBCheckBoxSelected(areLinkbasesInSameDir);
        m_taxSysIdPanelForAllEdit.setTaxonomySet(txs);

        // 一次ファイルのディレクトリを記憶
        if (target != null) {
            // The starting directory for file dialogs is updated from the target schema, as after
            // a load.
            FileSelectionPanel.setInitPath(XWandUtils.getDirectory(target, FileSelectionPanel.getInitPath()).getAbsolutePath());
        }
        if (notify) {
            getModelEventManager().dispatchModelEvent(this, m_taxSetModel,
                                                   TaxonomySetModel.TAXONOMY_IMPORTED);
        }
    }

    /**
     * インポートされたリンクベースを適用する
     * @param txs 編集対象の分類法
     * @param target 対象スキーマ
     * @param oldLinkbases 変更前のリンクベースリスト
     * @param notify モデルのインポート通知をディスパッチするかどうか
     */
    private void applyImportedLinkbases(TaxonomySet txs,
                                        XMLSchema target,
                                        List[] oldLinkbases,
                                        boolean notify) {
        // The model gets the imported set before the editability is extended.
        m_taxSetModel.setTaxonomySet(txs);

        // 新しく登録されたリンクベースを編集可能にする
        TaxonomyEditability editability = m_editabilityModel.getTaxonomyEditability();
        // For example, if type-2 linkbases were [L1] before the import and [L1, L2] after it, only
        // L2 is made editable; linkbases that existed before keep their editability.
        for (short i = 0; i <= 5; i++) {
            XBRLDocumentList linkbases = target.getLinkbases(i);
            for (int j = 0, size = linkbases.size(); j < size; j++) {
                Linkbase linkbase = (Linkbase) linkbases.get(j);
                if (!oldLinkbases[i].contains(linkbase)) {
                    editability.addEditableLinkbase(linkbase);
                }
            }
        }

        // Title, command history and undo menus are refreshed as after an import of a whole set.
        updateDisplayName();
        getCommandManager().clear();
        updateUndoRedoMenus();

        // The newly imported linkbases are not saved yet, so the set is marked changed.
        setChangedAfterSaved(true);

        // チェックボックス反映 & タクソノミセット設定
        boolean areLinkbasesInSameDir = isLinkbasesInSameDir();
        m_taxSysIdPanel.setSameDirForLBCheckBoxSelected(areLinkbasesInSameDir);
        m_taxSysIdPanelForAllEdit.setSameDirForLBCheckBoxSelected(areLinkbasesInSameDir);
        m_taxSysIdPanelForAllEdit.setTaxonomySet(txs);

        // Panes are told about the import, and then about the extended editability.
        if (notify) {
            getModelEventManager().dispatchModelEvent(this, m_taxSetModel,
                                                   TaxonomySetModel.TAXONOMY_IMPORTED);
        }
        getModelEventManager().dispatchModelEvent(this, m_editabilityModel,
                TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED);
    }

    /**
     * 編集可能性モデルを一次ファイル単位で初期化
     * @param txs 編集対象の分類法
     */
    private void initEditabilityFromPrimary(TaxonomySet txs) {
        // 一次ファイルのみ編集可能にする
        TaxonomyEditability editability =
            m_editabilityModel.getTaxonomyEditability();
        // Clearing first drops every editable entry from the previous set before the new one is
        // configured.
        editability.clear();
        XBRLDocumentList primaries = txs.getPrimarySchemas();
        // With no primary schema nothing becomes editable and no target is set.
        if (primaries.size() > 0) {
            // 一次スキーマを保存可能にする
            XMLSchema primary = (XMLSchema) primaries.get(0);
            // Only the first primary schema is made editable and registered as the target.
            editability.addEditableTaxonomy(primary);
            editability.addTargetSchema(primary);
        }
    }

    /**
     * 編集可能性モデルをスキーマ中心で初期化
     * @param txs 編集対象の分類法
     */
    private void initEditabilityFromSchemas(TaxonomySet txs) {
        // 分類法の編集可能性
        TaxonomyEditability editability =
            m_editabilityModel.getTaxonomyEditability();
        // Clearing first, as in primary mode, so only schemas from the new set remain.
        editability.clear();

        // The set must contain at least one primary schema, or this get(0) throws.
        XMLSchema primary = (XMLSchema) txs.getPrimarySchemas().get(0);

        // primary配下の全スキーマのうち、インクルードスキーマを持つものを編集可能に設定する
        XBRLDocumentList schemas = XWandUtils.getDescendantAndSelfSchemas(primary);
        // Walks the primary schema and all its descendants; only schemas that include other
        // schemas are made editable.
        for (int i = 0, size = schemas.size(); i < size; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            XBRLDocumentList baseSchemas = schema.getIncludedSchemas();
            if (baseSchemas.size() > 0) {
                // The including schema is made editable even when its namespace fails the prefix
                // test below.
                editability.addEditableTaxonomy(schema);

                // http://www.xbrl.org/ 以外のネームスペースのものを対象とする
                if (!schema.getTargetNamespaceOfIncludingSchema().startsWith("http://www.xbrl.org/")) {
                    // DerivedType の対象スキーマとして登録
                    editability.addTargetSchema(DerivedType.class, schema);

                    // インクルードしているスキーマも編集対象にする
                    for (int j = 0, jSize = baseSchemas.size(); j < jSize; j++) {
                        // Schemas included by a schema that passed the namespace test become both
                        // editable and targets.
                        XMLSchema baseSchema = (XMLSchema) baseSchemas.get(j);
                        editability.addEditableTaxonomy(baseSchema);
                        editability.addTargetSchema(baseSchema);
                    }
                }
            }
        }

        // ルート一次スキーマを編集可能にする
        editability.addEditableTaxonomy(primary);
    }

    /**
     * システムID選択ダイアログ表示 (全編集)
     * @param txs 分類法
     * @param saveAs 最初の保存時の場合true
     * @return OKが押された場合true
     */
    private boolean showSystemIdDialogForAllEdit(TaxonomySet txs, boolean saveAs) {
        // Viewがあれば未設定の場合に設定
        EditorView view = getEditorView();
        // The editor view is handed to the panel only once, the first time one is available.
        if (view != null && m_taxSysIdPanelForAllEdit.getEditorView() == null) {
            m_taxSysIdPanelForAllEdit.setEditorView(view);
        }

        // チェックボックス状態記憶
        boolean isSameDirChecked = m_taxSysIdPanelForAllEdit.isSameDirForBSCheckBoxSelected();
        // The checkbox states are saved so a cancel can put them back.
        boolean isSameDirForLBChecked = m_taxSysIdPanelForAllEdit.isSameDirForLBCheckBoxSelected();

        Border titledBorder = SwingUtils.createBoldTitledBorder(
                MessageCreator.createMessage("taxeditor.panel.schemasAndLinkbases"));
        // The titled border is rebuilt on every call, and the panel is bound to the set passed in
        // before it is shown.
        m_taxSysIdPanelForAllEdit.setBorder(titledBorder);
        m_taxSysIdPanelForAllEdit.setTaxonomySet(txs);

        String title = saveAs ?
                       MessageCreator.createMessage("taxeditor.panel.saveAs") :
                       MessageCreator.createMessage("taxeditor.panel.property");
        OKCancelDialog dialog = new FormValidationOKCancelDialog(
            SwingUtils.getFrameAncestor(getComponent()), title,
            m_taxSysIdPanelForAllEdit);
        dialog.setResizable(true);
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.setVisible(true);
        // isAccepted is read once, after setVisible returns.
        boolean accepted = dialog.isAccepted();

        if (accepted) {
            // OK writes the panel's edits into the set.
            m_taxSysIdPanelForAllEdit.updateTaxonomySet();
        }
        else {
            // Cancel restores the set from the panel's saved state and resets both checkboxes.
            m_taxSysIdPanelForAllEdit.restoreTaxonomySet();
            // チェックボックス状態を元に戻す
            m_taxSysIdPanelForAllEdit.setSameDirForBSCheckBoxSelected(isSameDirChecked);
            m_taxSysIdPanelForAllEdit.setSameDirForLBCheckBoxSelected(isSameDirForLBChecked);
        }
        return accepted;
    }

    /**
     * URIMapSupportを生成
     * @return URIMapSupportのインスタンス
     */
    public URIMapSupport createURIMapSupport() {
        // A new URIMapSupport using the cache directory name is created for each task, so undoMap
        // after a failure affects only that task's mapping.
        return new URIMapSupport(this, CACHE_DIR);
    }

    /**
     * タスクの例外処理を行う
     * @param e 例外
     * @param msg エラーメッセージのキー
     */
    public void processTaskError(Exception e, String msg) {
        // A cancellation, whether thrown directly or as the cause, shows only its message as
        // information. Any other failure shows two error dialogs: the exception message, then the
        // localized message for the key.
        if (e instanceof TaskCanceledException ||
            e.getCause() instanceof TaskCanceledException) {
            showMessageDialog(e.getMessage());
        } else {
            showErrorDialog(e.getMessage());
            showErrorDialog(MessageCreator.createMessage(msg));
        }
    }

    /**
     * 最後に開いたものを開く
     * @param osh OpenHistory オブジェクト
     * @throws UnmatchedOpenHistoryException
     */
    public void loadOpenHistory(OpenHistory osh)
        throws UnmatchedOpenHistoryException {
        // An extension gets the first chance to restore the history; if it throws
        // UnmatchedOpenHistoryException, the default loader runs with mapping false.
        if (extension != null) {
            try {
                extension.loadOpenHistory(this, osh);
                return;
            } catch (UnmatchedOpenHistoryException ignored) {
                // ignored
            }
        }
        loadFromOpenHistory(osh, false);
    }

    /**
     * 最後に開いたものを保持する
     * @return OpenHistory オブジェクト
     */
    public OpenHistory saveOpenHistory() {
        // A non-null history from the extension wins over the default one.
        if (extension != null) {
            OpenHistory oh = extension.saveOpenHistory(this);
            if (oh != null) {
                return oh;
            }
        }

        // Nothing opened from a file, such as a new set or a deserialized work file, leaves
        // openedSystemId null, and no history is saved.
        if (openedSystemId == null) {
            return null;
        }
        // The component properties are saved with the argument 0 and stored with the unescaped
        // system ID in the history entry.
        ConfigProperties props = saveConfigProperties(0);
        return new SimpleEditorOpenHistory(ID, NAME,
                                           URIUtils.getUnescapedSystemId(openedSystemId),
                                           props);
    }

    /**
     * スキーマ妥当性検証オプションを取得
     * @return XMLスキーマ検証オプション
     */
    public boolean isXMLSchemaValidationEnabled() {
        // This getter and the option getters below all read this editor's options through TEUtils,
        // so an option change takes effect on the next call with no caching here.
        return TEUtils.isXMLSchemaValidationEnabled(this);
    }

    /**
     * URIマップオプションを取得
     * @return URIMap オプション
     */
    public URIMap getURIMap() {
        return TEUtils.getURIMap(this);
    }

    /**
     * ファイルバックアップオプションが有効かどうか
     * @return ファイルバックアップオプション
     */
    public boolean isFileBackupEnabled() {
        return TEUtils.isFileBackupEnabled(this);
    }

    /**
     * ファイル自動保存オプションが有効かどうか
     * @return ファイル自動保存オプション
     */
    public boolean isFileAutoSaveEnabled() {
        return TEUtils.isFileAutoSaveEnabled(this);
    }

    /**
     * ファイル自動保存間隔 (分) を取得
     * @return ファイル自動保存間隔
     */
    public long getFileAutoSavePeriod() {
        // The period is in minutes; applyFileOptions multiplies it by 60,000 to get milliseconds.
        return TEUtils.getFileAutoSavePeriod(this);
    }

    /**
     * エラーログファイル書き出しオプションが有効かどうか
     * @return エラーログファイル生成オプション
     */
    public boolean isFileErrorLogSaveEnabled() {
        return TEUtils.isFileErrorLogSaveEnabled(this);
    }

    /**
     * 言語ごとにラベルリンクベースを分けるかどうか
     * @return 分ける場合true
     */
    public boolean isFileDivLbByLangEnabled() {
        return TEUtils.isFileDivLbByLangEnabled(this);
    }

    /**
     * デフォルト言語をデフォルトラベルにするかどうか
     * @return する場合は true
     */
    public boolean isFileDefLangToDefLbEnabled() {
        return TEUtils.isFileDefLangToDefLbEnabled(this);
    }

    /**
     * アークを再利用するかどうか
     * @return 再利用する場合は true
     */
    public boolean isFileReuseArcEnabled() {
        return TEUtils.isFileReuseArcEnabled(this);
    }

    /**
     * 読み込んだ書き込み可能ファイルをすべて編集可能にするかどうか
     * @return 読み込んだ書き込み可能ファイルをすべて編集可能にする場合 true
     */
    public boolean isFileEditAllEnabled() {
        // This option switches save, Save As, the settings dialog and the save menu label to the
        // all-file variants.
        return TEUtils.isFileEditAllEnabled(this);
    }

    /**
     * 出力設定を取得
     * @return 出力設定
     */
    public OutputSetting getOutputSetting() {
        return TEUtils.getOutputSetting(this);
    }

    /**
     * CSVプロパティを取得
     * @return CSVプロパティ
     */
    public Properties getCSVProperty() {
        return TEUtils.getCSVProperty(this);
    }

    /**
     * デフォルト値リゾルバーを取得
     * @return デフォルト値リゾルバー
     */
    public DefaultValueResolver getDefaultValueResolver() {
        return TEUtils.getDefaultValueResolver(this);
    }

    /**
     * ユーザーリンクが編集可能かどうか
     * @return ユーザーリンクの編集が可能かどうか
     */
    public boolean isFileEditUserLinkEnabled() {
        return TEUtils.isFileEditUserLinkEnabled(this);
    }

    /**
     * エディタが閉じれるかどうか
     * @return エディタが閉じれる場合 true
     */
    public boolean isClosable() {
        // Closing uses the generic exit title with the editor's own quit message.
        return isDisposable(
            MessageCreator.createMessage("common.confirmExit"),
            MessageCreator.createMessage("taxeditor.msg.quitConfirmation"));
    }

    /**
     * エディタのクローズ確認をする
     * @param title タイトル
     * @param message メッセージ
     * @return エディタが閉じれる場合 true
     */
    public boolean isDisposable(String title, String message) {
        // The dialog appears only when there are unsaved changes. The editor is selected first so
        // the user can see which one is asking, and any answer other than YES, including closing
        // the dialog, keeps it open.
        if (isChangedAfterSaved()) {
            setSelected(true);
            int ret = JOptionPane.showConfirmDialog(getComponent(),
                message, title, JOptionPane.YES_NO_OPTION);
            if (ret != JOptionPane.YES_OPTION) {
                return false;
            }
        }
        return true;
    }

    /**
     * ロールリゾルバーを設定する
     * @param role ロールリゾルバー
     */
    public void setRoleResolver(final RoleResolveFunction role) {
        // Each call registers another provider, and validateUserLink gathers all role resolvers
        // through findFunctions.
        getFunctionManager().addFunctionProvider(new FunctionProvider() {
            private final RoleResolveFunction roleResolveFunction = role;
            public Object getFunction(FunctionType type) {
                // The provider returns the resolver only for RoleResolveFunction.TYPE and null for
                // any other type.
                return isFunctionTypeSupported(type)? roleResolveFunction: null;
            }
            public boolean isFunctionTypeSupported(FunctionType type) {
                return type == RoleResolveFunction.TYPE;
            }
        });
    }

    /**
     * メッセージダイアログを表示する
     * @param message メッセージ
     */
    public void showMessageDialog(String message) {
        // Information dialogs are owned by this editor's component.
        MessageDialog.showMessageDialog(
            getComponent(), message, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * エラーダイアログを表示する
     * @param message メッセージ
     */
    public void showErrorDialog(String message) {
        // Error dialogs use the same owner with the error message type.
        MessageDialog.showMessageDialog(
            getComponent(), message, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * 作業結果として作業ファイルを保持する
     */
    public void keepEditor() {
        // The kept copy uses a per-instance file name so that several editors never write the same
        // keep file; the auto-save timer calls this from its own thread.
        String name = getTmpFileName();
        keepTaxonomy(new File(getConfigDirectoryPath(), name).getPath());
    }

    /**
     * 作業ファイルを削除する
     */
    public void releaseEditor() {
        // If deletion fails, for example because the file is still open, deleteOnExit schedules it
        // for removal when the JVM exits.
        String name = getTmpFileName();
        File tmp = new File(getConfigDirectoryPath(), name);
        if (!tmp.delete()) {
            tmp.deleteOnExit();
        }
    }

    /**
     * 作業ファイル名を取得する
     * @return 作業ファイル名
     */
    private String getTmpFileName() {
        // For a hash code of 12345 the name is "tmp12345.stx", which differs from the shared
        // "tmp.stx" used by store and deserialize.
        return TMP_FILE_PREFIX + hashCode() + "." + TMP_FILE_SUFFIX;
    }

    /**
     * 作業ファイルのロックを解放する
     */
    private void releaseFileLock() {
        // Failures are ignored at each step, and both fields are cleared, so a second call does
        // nothing.
        if (fileLock != null) {
            try {
                fileLock.release();
            } catch (Exception ignored) {
                // ignored
            }
            try {
                lockStream.close();
            } catch (Exception ignored) {
                // ignored
            }
            fileLock = null;
            lockStream = null;
        }
    }

    /**
     * 作業ファイルをロックする
     * @param path 作業ファイルのパス
     */
    private void lockFile(String path) {
        try {
            // Takes a shared lock over the whole file so a writer elsewhere cannot replace it
            // while this editor holds it; any failure is ignored.
            lockStream = new FileInputStream(path);
            fileLock = lockStream.getChannel().tryLock(0,
                    Long.MAX_VALUE, true);
        } catch (Exception ignored) {
            // ignored
        }
    }

    /**
     * 入力ストリームを静かに閉じる
     * @param in 入力ストリーム
     */
    private void closeQuietly(InputStream in) {
        // Closing a null stream is skipped, and close failures are ignored, because this runs only
        // on paths that are already reporting another error.
        if (in != null) {
            try {
                in.close();
            } catch (Exception ignored) {
                // ignored
            }
        }
    }

    /**
     * 出力ストリームを静かに閉じる
     * @param out 出力ストリーム
     */
    private void closeQuietly(OutputStream out) {
        // Same quiet close for the output stream used by serializeTaxonomy.
        if (out != null) {
            try {
                out.close();
            } catch (Exception ignored) {
                // ignored
            }
        }
    }

    /**
     * ファイルオプション適用
     */
    private void applyFileOptions() {
        // AutoSave設定
        if (autoSaveTask != null) {
            // Any existing schedule is cancelled first, so changing the options replaces the
            // auto-save timer instead of adding a second one.
            autoSaveTask.cancel();
            autoSaveTask = null;
        }
        if (isFileAutoSaveEnabled()) {
            long interval = getFileAutoSavePeriod();
            // For example, a period of 5 minutes gives 300,000 ms, used both as the first delay
            // and as the repeat interval; a period of 0 or less schedules nothing.
            interval = interval * 60 * 1000; // ms
            if (interval > 0) {
                autoSaveTask = new MyTimerTask();
                new Timer().schedule(autoSaveTask, interval, interval);
            }
        }

        // ConsolePane設定
        Writer writer = consolePane.getWriter();
        // When error logging is enabled, a writer is opened at a fresh log path only if none is
        // set yet, so reapplying the options keeps the current log file.
        if (isFileErrorLogSaveEnabled()) {
            // ログ出力が有効
            if (writer == null) {
                // Writer をセット
                try {
                    writer = new FileWriter(getLogFilePath());
                    consolePane.setWriter(writer);
                } catch (IOException e) {
                    showErrorDialog(e.getMessage());
                }
            }
        } else {
            // ログ出力が無効な場合
            if (writer != null) {
                // When logging is disabled, any existing writer is closed and detached from the
                // console pane.
                try {
                    writer.close();
                } catch (IOException e) {
                    showErrorDialog(e.getMessage());
                }
            }
            consolePane.setWriter(null);
        }

        // 保存メニュー設定
        if (TaxonomyEditor.GL_MODE_ENABLED || isFileEditAllEnabled()) {
            // The save menu label follows the same mode test that menuSave uses to choose the save
            // path.
            saveMenuItem.setMenuString(
                    MessageCreator.createMessage("taxeditor.menu.saveAllEditable"));
        } else {
            saveMenuItem.setMenuString(
                    MessageCreator.createMessage("taxeditor.menu.save"));
        }

        // ユーザーリンクペイン切り替え
        if (isFileEditUserLinkEnabled()) {
            // ユーザーリンクが有効な場合
            if (!perspective.containsPane(userLinkPane)) {
                // The pane is added back with the same anchor and code as in init, and
                // containsPane prevents it being added twice.
                perspective.addPane(presentationPane, 5,
                                    userLinkPane);
            }
        } else {
            // ユーザーリンクが無効な場合
            if (perspective.containsPane(userLinkPane)) {
                perspective.removePane(userLinkPane);
            }
        }
    }

    /**
     * 編集ターゲットスキーマのリンクベースがすべてスキーマと同じディレクトリにあるかを判定
     * @return すべて同じディレクトリにある場合 (ターゲットがない場合も) true
     */
    private boolean isLinkbasesInSameDir() {
        // With no target schema the method returns true, so the checkboxes default to the
        // same-directory state.
        XMLSchema target = getTargetSchema();
        if (target != null) {
            // For example, schema file:/a/s.xsd and linkbase file:/a/l.xml both give file:/a/, so
            // they match; a linkbase at file:/b/l.xml makes the result false.
            String schemaBaseUri = getBaseDirectoryUri(target.getSystemId());

            // Checks the six linkbase type codes, 0 to 5, used elsewhere in this class.
            for (short type = 0; type <= 5; type++) {
                XBRLDocumentList linkbases = target.getLinkbases(type);
                for (int idx = 0, size = linkbases.size(); idx < size; idx++) {
                    Linkbase lb = (Linkbase) linkbases.get(idx);

                    // A linkbase without a system ID gives null and is skipped, so it never makes
                    // the result false.
                    String lbBaseUri = getBaseDirectoryUri(lb.getSystemId());
                    // 異なるディレクトリのものがあれば false
                    if (lbBaseUri != null && !lbBaseUri.equals(schemaBaseUri)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * SystemID を絶対URIに 変換とURLデコードを行う
     * @param uriStr uri
     * @return decode されたuri (変換できない場合は元のuri)
     */
    private String toUnescapedAbsoluteUri(String uriStr) {
        // Null or empty input returns null, which callers treat as having no location.
        if (uriStr == null || uriStr.length() == 0) {
            return null;
        }

        try {
            // If the conversion throws, the original string is returned unchanged.
            uriStr = URIUtils.toUnescapedAbsoluteURIString(uriStr);
        } catch (Exception ignored) {
            // ignored
        }

        return uriStr;
    }

    /**
     * ベースディレクトリを取得
     * @param systemId SystemID
     * @return ベースディレクトリURI
     */
    private String getBaseDirectoryUri(String systemId) {
        if (systemId == null || systemId.length() == 0) {
            // SystemIDがない場合は null
            return null;
        }

        // ファイル名を取り除く
        String uri = toUnescapedAbsoluteUri(systemId);
        // Everything after the last slash is cut off, so "file:/a/b/s.xsd" becomes "file:/a/b/"; a
        // string with no slash is kept whole.
        int idx = uri.lastIndexOf('/');
        if (idx >= 0) {
            // ディレクトリURIを取得
            uri = uri.substring(0, idx + 1);
        }
        // The directory part is passed through getUnescapedSystemId once more before it is
        // compared.
        return URIUtils.getUnescapedSystemId(uri);
    }

    /**
     * 編集ターゲットSchemaを取得する
     * @return 編集ターゲットSchema
     */
    private XMLSchema getTargetSchema() {
        TaxonomySet txs = m_taxSetModel.getTaxonomySet();
        TaxonomyEditability editability = m_editabilityModel.getTaxonomyEditability();
        // The candidate comes from XWandUtils.getFirstTargetSchema, which works from the set and
        // its editability.
        XMLSchema target = XWandUtils.getFirstTargetSchema(txs, editability);
        if (target != null) {
            // A candidate that is not yet a registered target is added and an editability event is
            // sent, so this getter can change state.
            if (!editability.getTargetSchemas().contains(target)) {
                // ターゲットに含まれていなければ追加
                editability.addTargetSchema(target);
                // 編集可能性変更通知
                getModelEventManager().dispatchModelEvent(this, m_editabilityModel,
                        TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED);
            }
        }

        // The candidate is returned only if it is now a registered target; a null candidate gives
        // null.
        return editability.getTargetSchemas().contains(target)? target: null;
    }

    /**
     * 設定ディレクトリパス取得
     * @return 設定ディレクトリパス
     */
    public String getConfigDirectoryPath() {
        // The config directory comes from the parent container, so this fails if the editor has no
        // parent.
        return getParent().getConfigDirectoryPath();
    }

    /**
     * キャッシュディレクトリのパスを取得
     * @return キャッシュディレクトリのパス
     */
    public String getCacheDirPath() {
        // The cache directory is CACHE_DIR inside the config directory, the same name passed to
        // each URIMapSupport.
        return new File(getConfigDirectoryPath(), CACHE_DIR).getAbsolutePath();
    }

    /**
     * 作業ファイル名のフルパスを取得
     * @return 作業ファイルのフルパス
     */
    public String getTmpFilePath() {
        // This is the shared work file used by serializeTaxonomy and deserializeTaxonomy.
        return new File(getConfigDirectoryPath(), TMP_FILE_NAME).getAbsolutePath();
    }

    /**
     * 既存ファイルと重ならないログファイルパスを取得する
     * @return ログファイルパス
     */
    public String getLogFilePath() {
        File logFile = null;
        // The name uses the current time in milliseconds and is rebuilt until no such file exists,
        // so two calls within the same millisecond still get different files.
        while (logFile == null || logFile.exists()) {
            String name = LOG_FILE_PREFIX + System.currentTimeMillis() + "." +
                    LOG_FILE_SUFFIX;
            logFile = new File(getConfigDirectoryPath(), name);
        }
        return logFile.getAbsolutePath();
    }

    /**
     * モデルイベント捕捉
     * @param evtSrc イベントソース
     * @param model モデルオブジェクト
     * @param evtType イベントタイプ
     */
    public void eventOccurred(Object evtSrc, Model model,
                              ModelEventType evtType) {
        // Events this editor sent itself are ignored, so its own dispatches in applyLoadedTaxonomy
        // and elsewhere do not come back and loop.
        if (evtSrc == this) {
            return;
        }

        // A file option change reapplies the auto-save, logging, save label and user link pane
        // settings.
        if (evtType.isEventTypeSupported(FileOptionModel.OPTION_FILE_CHANGED)) {
            applyFileOptions();
        } else if (evtType.isEventTypeSupported(
                TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)) {
            // 編集可能性が変更されたので状態を更新
            TaxonomyEditability editability =
                ((TaxonomyEditabilityModel) model).getTaxonomyEditability();
            // The editability object announced by another source is adopted, and both settings
            // panels are pointed at it.
            m_editabilityModel.setTaxonomyEditability(editability);

            // パネル更新
            m_taxSysIdPanel.setTaxonomyEditability(editability);
            m_taxSysIdPanelForAllEdit.setTaxonomyEditability(editability);
        } else if (evtType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
            TaxonomySet txs = ((TaxonomySetModel) model).getTaxonomySet();
            // A set loaded elsewhere is applied without asking for system IDs and without
            // announcing it again.
            needsSystemIdSetup = false;
            applyTaxonomy(txs, false);
        } else if (evtType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_CHANGED)) {
            // Another source changed the set, so the title and the undo and redo menus are
            // refreshed.
            updateDisplayName();
            updateUndoRedoMenus();
        }
    }

    /**
     * 自動保存で作業ファイルに保持するタスク
     */
    private class MyTimerTask extends TimerTask {
        /**
         * Runs on the Timer's thread, not the Swing thread, and keeps the set into the
         * per-instance work file.
         */
        private final TaxonomyEditor editor = TaxonomyEditor.this;
        public void run() {
            editor.keepEditor();
        }
    }

    /**
     * 保存状態を取得する
     * @return 保存状態
     */
    public boolean isChangedAfterSaved() {
        // For example, with the flag false and changeCount 1 after one edit, the result is true;
        // undoing that edit brings the count back to 0 and the result to false.
        return changedAfterSaved || changeCount != 0;
    }

    /**
     * 保存状態を設定する
     * @param changed 保存状態
     */
    public void setChangedAfterSaved(boolean changed) {
        // Clearing the flag always resets the command count. The title is refreshed only when the
        // flag's value actually changes.
        if (!changed) changeCount = 0;
        if (changed != changedAfterSaved) {
            changedAfterSaved = changed;
            updateDisplayName();
        }
    }

    /**
     * エディタ拡張ポイント
     */
    private class TaxonomyEditorExtensionPoint implements EditorExtensionPoint {
        /**
         * Holds a single extension slot: adding replaces the current extension, and removing
         * clears it only if it is the same instance.
         */
        private final TaxonomyEditor editor = TaxonomyEditor.this;

        public String getId() {
            // The extension point ID is this editor's ID with ".extension" appended.
            return "editor.taxeditor.extension";
        }

        public void addExtension(Object extension) {
            if (extension instanceof TaxonomyEditorExtension) {
                TaxonomyEditorExtension ext =
                    (TaxonomyEditorExtension) extension;
                editor.extension = ext;
                // initialize is called right after the extension is installed, so it can already
                // call back into the editor.
                ext.initialize(editor);
            }
        }

        public void removeExtension(Object extension) {
            // Identity comparison ensures that removing an extension that was already replaced
            // leaves the current one in place.
            if (editor.extension== extension) {
                editor.extension = null;
            }
        }

        /**
         * Returns an empty array or a one-element array, matching the single slot.
         */
        public Object[] getExtensions() {
            if (editor.extension == null) {
                return new Object[0];
            }
            return new Object[] { editor.extension };
        }
    }

    /**
     * バージョンダイアログ
     */
    private static class ToolVersionDialog extends VersionDialog {
        public ToolVersionDialog(Frame parent) {
            super(parent, new StringBuffer().append(XBRLConstants.PRODUCT_NAME)
                    .append("\n").append(NAME).append(" (")
                    .append("103").append(")")
                    .append("\n").append(XBRLConstants.COPYRIGHT)
                    .toString(), Icons.IC_48_ICON);
        }
    }

    /**
     * 保存機能登録
     */
    private class SaveFunctionImpl implements SaveFunction, FunctionProvider {
        /**
         * XBRLドキュメントを上書き確認なしで保存
         * @param doc XBRLドキュメント
         */
        public void save(XBRLDocument doc) {
            // Saves only the given document, without any overwrite confirmation.
            saveXBRLDocument(doc, false);
        }

        /**
         * 保存機能取得
         * @param type 機能タイプ
         * @return 機能オブジェクト
         */
        public Object getFunction(FunctionType type) {
            // The provider returns itself only for the save type, and null for every other type.
            return (type == SaveFunction.TYPE) ? this : null;
        }

        /**
         * 保存機能タイプサポート確認
         * @param type 機能タイプ
         * @return 機能タイプがサポートされている場合 true
         */
        public boolean isFunctionTypeSupported(FunctionType type) {
            return type == SaveFunction.TYPE;
        }
    }

    /**
     * プロパティ機能登録
     */
    private class PropertyFunctionImpl implements PropertyFunction,
                                                  FunctionProvider {
        /**
         * プロパティ機能
         * @param target 対象スキーマ
         */
        public void showProperty(XMLSchema target) {
            // Opens the single-file property dialog for the given schema, or for the target when
            // the schema is null, with the property title.
            setSystemIdsForFS(target);
        }

        /**
         * プロパティ機能取得
         * @param type 機能タイプ
         * @return 機能オブジェクト
         */
        public Object getFunction(FunctionType type) {
            // Answers only for the property function type.
            return (type == PropertyFunction.TYPE) ? this : null;
        }

        /**
         * プロパティ機能タイプサポート確認
         * @param type 機能タイプ
         * @return 機能タイプがサポートされている場合 true
         */
        public boolean isFunctionTypeSupported(FunctionType type) {
            return type == PropertyFunction.TYPE;
        }
    }

    /**
     * リンクベース削除機能登録
     */
    private class RemoveLinkbaseFunctionImpl implements RemoveLinkbaseFunction,
                                                        FunctionProvider {
        /**
         * リンクベース削除機能
         * @param primary 一次スキーマ
         * @param linkbases リンクベース配列
         */
        public void removeLinkbases(XMLSchema primary, Linkbase[] linkbases) {
            // Delegates to the editor, which ignores schemas that belong to another set.
            TaxonomyEditor.this.removeLinkbases(primary, linkbases);
        }

        /**
         * リンクベース削除機能取得
         * @param type 機能タイプ
         * @return 機能オブジェクト
         */
        public Object getFunction(FunctionType type) {
            // Answers only for the linkbase removal type.
            return (type == RemoveLinkbaseFunction.TYPE) ? this : null;
        }

        /**
         * リンクベース削除機能タイプサポート確認
         * @param type 機能タイプ
         * @return 機能タイプがサポートされている場合 true
         */
        public boolean isFunctionTypeSupported(FunctionType type) {
            return type == RemoveLinkbaseFunction.TYPE;
        }
    }

    /**
     * スキーマ削除機能登録
     */
    private class RemoveSchemaFunctionImpl implements RemoveSchemaFunction,
                                                      FunctionProvider {
        /**
         * スキーマ削除機能
         * @param primary 一次スキーマ
         * @param schemas スキーマ配列
         */
        public void removeSchemas(XMLSchema primary, XMLSchema[] schemas) {
            // Delegates to the editor with the same ownership check on the primary schema.
            TaxonomyEditor.this.removeSchemas(primary, schemas);
        }

        /**
         * スキーマ削除機能取得
         * @param type 機能タイプ
         * @return 機能オブジェクト
         */
        public Object getFunction(FunctionType type) {
            // Answers only for the schema removal type.
            return (type == RemoveSchemaFunction.TYPE) ? this : null;
        }

        /**
         * スキーマ削除機能タイプサポート確認
         * @param type 機能タイプ
         * @return 機能タイプがサポートされている場合 true
         */
        public boolean isFunctionTypeSupported(FunctionType type) {
            return type == RemoveSchemaFunction.TYPE;
        }
    }

    /**
     * スキーマ・リンクベース削除機能登録
     */
    private class RemoveSchemaLinkbaseFunctionImpl implements
            RemoveSchemaLinkbaseFunction, FunctionProvider {
        /**
         * スキーマ・リンクベース削除機能
         * @param removeMap 削除するスキーマ、リンクベースのマップ
         * @param unreferencedMap 未参照のスキーマ、リンクベースのマップ
         */
        public void removeSchemasLinkbases(Map removeMap, Map unreferencedMap) {
            // The editor finds the owner set from the first key of either map before removing
            // anything.
            TaxonomyEditor.this.removeSchemasLinkbases(removeMap, unreferencedMap);
        }

        /**
         * スキーマ・リンクベース削除機能取得
         * @param type 機能タイプ
         * @return 機能オブジェクト
         */
        public Object getFunction(FunctionType type) {
            // Answers only for the combined removal type.
            return (type == RemoveSchemaLinkbaseFunction.TYPE) ? this : null;
        }

        /**
         * スキーマ・リンクベース削除機能タイプサポート確認
         * @param type 機能タイプ
         * @return 機能タイプがサポートされている場合 true
         */
        public boolean isFunctionTypeSupported(FunctionType type) {
            return type == RemoveSchemaLinkbaseFunction.TYPE;
        }
    }

    /**
     * システムIDの配列をソースの配列にします。
     */
    private static javax.xml.transform.Source[] toSources(String[] systemIds) {
        // One StreamSource per system ID, in the same order; an empty array gives an empty array.
        javax.xml.transform.Source[] sources = new javax.xml.transform.Source[systemIds.length];
        for (int i = 0; i < systemIds.length; i++) {
            sources[i] = new javax.xml.transform.stream.StreamSource(systemIds[i]);
        }
        return sources;
    }
}
