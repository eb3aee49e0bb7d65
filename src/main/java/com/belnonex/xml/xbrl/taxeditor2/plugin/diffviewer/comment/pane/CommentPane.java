/*
 * Shows, edits and stores change-request comments attached to taxonomy or instance objects inside
 * a host editor pane. Comments live in one document per edited file, saved under a directory
 * beside the editor's config directory, with an index of CommentLocation entries mapping each file
 * system ID to its comment file. Model load and save events switch or refresh the current
 * location, saving the previous document before loading the next. Table selection and editor model
 * selection are kept in step in both directions, with a suppression flag to stop echoes. Start and
 * end actions record history IDs through a HistoryFunction. Menus add import, export, migration of
 * the old storage format, and repository upload, download, compare and login.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.pane;

import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCloseListener;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.framework.common.res.FrameworkCommonResourceKeys;
import com.belnonex.xml.xbrl.inscrt2.model.ContextModel;
import com.belnonex.xml.xbrl.inscrt2.model.FootnoteLinkModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.TupleModel;
import com.belnonex.xml.xbrl.inscrt2.model.UnitModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.ItemSelectionOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.general.ComponentPopupSupport;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionPanel;
import com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel;
import com.belnonex.xml.xbrl.swing.table.TableSorter;
import com.belnonex.xml.xbrl.swing.util.JTableUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.comment.model.CommentTableModel;
import com.belnonex.xml.xbrl.swing.xwand.comment.panel.CommentListEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.comment.panel.CommentTargetPanel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.find.TableCellFinder;
import com.belnonex.xml.xbrl.taxeditor2.function.CommentResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LabelLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LabelLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkbaseModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ResourceLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.panel.SearchBoxPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.manager.CommentUpdator;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.menu.CommentLocationManagerMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.menu.CommentMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.menu.ExportCommentsMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.menu.ImportCommentsMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.model.CommentLocationTableModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.model.HistoryInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.panel.CommentFileSelectionPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.panel.CommentLocationEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.panel.CommentOperationPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.repository.EntryInformation;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.repository.RepositoryAccess;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.repository.fla.FLARepositoryAccess;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.util.CommentUtils;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.function.HistoryFunction;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.serialize.SerializedTaxonomySet;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.serialize.TaxonomySetSerializer;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.VersioningMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ComplexContentModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleContentModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.file.FileLockSupport;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.EmptyErrorHandler;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.comment.Comment;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentComponent;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentDocument;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentErrorHandler;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentList;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentManager;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentResultHandler;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentResultInfo;
import com.belnonex.xml.xbrl.util.xwand.comment.ImportCommentResultInfo;
import com.belnonex.xml.xbrl.util.xwand.comment.PointerList;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwexplorer.function.XBRLDiffFunction;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

/**
 * 内部変更要求のペインクラス。
 * 
 */
public class CommentPane 
	extends AbstractEditorPane
	implements ModelEventListener, ModelSelectionListener, EditorCloseListener {
	
	/** 
	 * このペインのID文字列。 
	 */
	public static final String						ID = 
		"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment";

	/**
	 * 日付フォーマットのパターン。
	 */
	private static String dateFormatPattern = "yyyyMMddHHmmssSSS";

	/**
	 * 内部変更要求ファイルの格納ディレクトリ名(編集対象単位)。
	 */
	public static final String COMMENT_DIR = "comment2";

	/**
	 * 旧形式の内部変更要求ファイルの格納ディレクトリ名。
	 */
	public static final String COMMENT_DIR_OLD = "comment";


	/**
	 * 内部変更要求はデフォルトで指定日数以内（残り一週間）の物が対象となる
	 */
	public static final long REMAINING_TIME = 7 * 24 * 60 * 60 * 1000L;

	/**
	 * 変更要求保存場所情報のファイル名。
	 */
	public static final String COMMENT_NAME = "comment";

	/**
	 * タクソノミ編集の場合のサブフォルダ
	 */
	public static final String COMMENT_TAX_SUFFIX = "taxonomy";

	/**
	 * インスタンス編集の場合のサブフォルダ
	 */
	public static final String COMMENT_INS_SUFFIX = "instance";

	/** 
	 * 変更要求を一覧表示するリストパネル。 
	 */
	private CommentListEditPanel listPanel;
		
	/** 
	 * 評価対象を表示するパネル。 
	 */
	private CommentTargetPanel targetPanel;
	
	/** 
	 * 内部変更要求の操作用パネル。 
	 */
	private CommentOperationPanel operationPanel;
		
	/** 
	 * コメントテキストを検索するパネル。 
	 */
	private SearchBoxPanel searchBoxPanel;
	
	/** 
	 * 変更要求を表形式で表示するテーブル。 
	 */
	private JTable table;
	
	/** 
	 * テーブルソータ。 
	 */
	private TableSorter tableSorter;
	
	/** 
	 * テーブルソータから呼ばれるテーブルモデル。 
	 */
	private CommentTableModel tableModel;
	
	/** 
	 * ポップアップメニュー「作業開始」。 
	 */
	private JMenuItem startWorkItem;

	/** 
	 * ポップアップメニュー「作業終了」。 
	 */
	private JMenuItem endWorkItem;

	/** 
	 * ポップアップメニュー「ファイルの変更」。 
	 */
	private JMenuItem checkChangesItem;

	/** 
	 * ヘッダーポップアップメニュー用のサポート。 
	 */
	private ComponentPopupSupport headerPopupSupport;
	
	/** 
	 * テーブルの選択を監視するリスナー。 
	 */
	private ListSelectionListener selectionListener;
	
	/** 
	 * メニュー等についてインスタンス編集専用とするかを示すフラグ。
	 */
	private boolean instanceMode;
	
	/** 
	 * 変更期限に関するダイアログ表示済フラグ。
	 */
	private boolean overdueNotified;
	
	/**
	 * 現在のタクソノミセット。
	 */
	private TaxonomySet taxonomySet;
	
	/** 
	 * 現在のインスタンス。 
	 */
	private Instance instance;

	/** 
	 * 変更要求IDの次回シーケンス番号。 
	 */
	private int nextCommentIndex = 1;

	/**
	 * 現在の変更要求保存場所。
	 */
	private CommentLocation currentLocation;
	
	/**
	 * 変更要求保存場所の一覧。
	 */
	private List locations = new ArrayList();
	
	/**
	 * タクソノミのファイル編集許可情報。
	 */
	private TaxonomyEditability editability;
	
	/**
	 * リポジトリへのアクセス処理を実装したオブジェクト。
	 */
	private RepositoryAccess repositoryAccess;

	/**
	 * タクソノミのシリアライズ処理を実装したオブジェクト。
	 */
	private TaxonomySetSerializer serializer;
	
	/**
	 * 内部変更要求の読み込み/格納処理を実装したオブジェクト。
	 */
	private CommentManager commentManager;
	
	/**
	 * 作成場所ディレクトリパス。
	 */
	private String baseDirOverride;
    
    /**
     * 選択処理を抑止するフラグ。
     */
    private boolean selectionSuppressed = false;

	
	/**
	 * 初期化。
	 */
	static {
		// Registers every resource bundle whose keys are used by MessageCreator calls in the pane,
		// once per class load. The diff viewer bundle is loaded through the plugin's class loader,
		// so its keys resolve even when that bundle is not visible to the default loader.
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(FrameworkCommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME, 
				XBRLDiffViewerPlugin.class.getClassLoader());
	}
	
	
	/**
	 * 内部変更要求ペインを作成します。
	 */
	public CommentPane() {
		super();
	}
	
	
	/**
	 * ペインのIDを取得します。
	 * @return ペインのID文字列
	 */
	public String getId() {
		return ID;
	}
	
	/**
	 * 新規インスタンスを作成します。
	 */
	public EditorCore newInstance() {
		// Returns a fresh, uninitialised pane instead of this one, so no table, location list or
		// document state is shared between copies; the host is expected to call init on the
		// result.
		return new CommentPane();
	}

	
	/**
	 * リストパネルを再描画します。
	 */
	public void repaint() {
		// Only the list panel is repainted, because getComponent returns it as the whole visible
		// pane; the north panel with target, operation and search boxes is nested inside it.
		listPanel.repaint();
	}

	
	/**
	 * 初期化処理を行います。
	 */
	public void init() {
		// The order below matters. createPanels builds the table, search box, popup items and
		// instanceMode, which every later step uses. loadCommentLocations runs last because
		// getCommentDirPath depends on instanceMode choosing the taxonomy or instance
		// subdirectory.
		setDisplayName(
			MessageCreator.createMessage("xwand.swing.pane.commentName")
		);
		setDescription(
			MessageCreator.createMessage("xwand.swing.pane.commentDesc")
		);
		
		createPanels();
		initFindOptions();
		registerFunctionProvider();
		addListeners();
		initMenus();
		loadCommentLocations();
	}
	
	/**
	 * パネルを構築します。
	 */
	private void createPanels() {
		Editor editor = getParent();
		
		/* インスタンスモードか否かを判定 */
		if (DiffViewerUtils.isTaxonomyEditor(editor) || DiffViewerUtils.isIntegratedViewTax(editor)) {
			instanceMode = false;
		} else if (DiffViewerUtils.isInstanceCreator(editor) || DiffViewerUtils.isIntegratedViewIns(editor)) {
			instanceMode = true;
		}
		
		// The work-tracking controls (start, end, check changes) are offered only when the
		// consortium flag is set and the host is a plain taxonomy editor or instance creator, not
		// an integrated view.
		boolean shows 
			= (CommonConstants.CONSORTIUM_FUNCTION_ENABLED
				&& (DiffViewerUtils.isTaxonomyEditor(editor) || DiffViewerUtils.isInstanceCreator(editor)));
		
		if (shows) {
			// Both branches build the same panel with the same remaining-time window of
			// 604,800,000 ms (seven days); only the last argument differs, carrying the shows flag
			// into the panel.
			listPanel = new CommentListEditPanel(
				SwingUtils.getFrameAncestor(editor.getComponent()),
				REMAINING_TIME, true);
		} else {
			listPanel = new CommentListEditPanel(
					SwingUtils.getFrameAncestor(editor.getComponent()),
					REMAINING_TIME, false);
		}
		targetPanel = new CommentTargetPanel();
		operationPanel = new CommentOperationPanel(shows);
	
		// The table's model is a TableSorter wrapping the CommentTableModel. Row numbers read from
		// the table are view indices and must go through tableSorter.modelIndex before reaching
		// the comment model, as getCommentAtRow and start/end do.
		table = listPanel.getTable();
		tableSorter = (TableSorter)table.getModel();
		tableModel = (CommentTableModel)tableSorter.getTableModel();

		// Initial state with nothing selected: adding is always allowed, editing and deleting wait
		// for a selection, and updateButtonsAndMenus later recomputes all of these.
		listPanel.setAddButtonEnabled(true);
		listPanel.setEditButtonEnabled(false);
		listPanel.setDelButtonEnabled(false);
		
		operationPanel.getStartButton().setEnabled(false);
		operationPanel.getEndButton().setEnabled(false);
		operationPanel.getHistoryButton().setEnabled(false);

		// Fixes only the preferred width at 120 pixels; the height is whatever the panel reports
		// now, so the border layout can still stretch it vertically.
		targetPanel.setPreferredSize(new Dimension(120, targetPanel.getHeight()));
		
		// The finder searches cells of the comment table; the search box opens its dialog on
		// Ctrl+F, wired up in addListeners.
		TableCellFinder finder = new TableCellFinder(table, null);
		searchBoxPanel = new SearchBoxPanel(finder);
		
		JPanel searchPanel = new JPanel();
		searchPanel.add(searchBoxPanel);
		JPanel optionsPanel = new JPanel(new BorderLayout());
		optionsPanel.add(operationPanel, BorderLayout.CENTER);
		optionsPanel.add(searchPanel, BorderLayout.EAST);
		JPanel northPanel = new JPanel(new BorderLayout());
		northPanel.add(targetPanel, BorderLayout.CENTER);
		northPanel.add(optionsPanel, BorderLayout.EAST);
		// The combined north panel puts the target display in the centre and the operation buttons
		// plus search box at the east edge, above the list panel's own table.
		listPanel.add(northPanel, BorderLayout.NORTH);
		
		//ポップアップメニューに追加
		JPopupMenu popup = listPanel.getPopupMenu();
		// The three popup items are always created and get listeners, even when they are not added
		// to the menu, because updateButtonsAndMenus sets their enabled state unconditionally.
		startWorkItem = new JMenuItem(
			MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin."
				+ "diffviewer.label.startWork")
		);
		endWorkItem = new JMenuItem(
			MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin."
				+ "diffviewer.label.endWork")
		);
		checkChangesItem = new JMenuItem(
			MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin."
				+ "diffviewer.label.checkChanges")
		);
		startWorkItem.setToolTipText(
			MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin."
				+ "diffviewer.label.startWorkDesc")
		);
		endWorkItem.setToolTipText(
			MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin."
				+ "diffviewer.label.endWorkDesc")
		);
		checkChangesItem.setToolTipText(
			MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin."
				+ "diffviewer.label.checkChangesDesc")
		);
		startWorkItem.setEnabled(false);
		endWorkItem.setEnabled(false);
		checkChangesItem.setEnabled(false);
		// Only in work-tracking mode are the items actually shown, after a separator that divides
		// them from the list panel's own popup entries.
		if (shows) {
			popup.addSeparator();
			popup.add(startWorkItem);
			popup.add(endWorkItem);
			popup.add(checkChangesItem);
		}
		
		// Support object for a popup on the table header; it is stored but not used elsewhere in
		// the pane.
		headerPopupSupport = new ComponentPopupSupport(table.getTableHeader());

		// The serializer is only built in taxonomy mode; the repository taxonomy menus that use it
		// are also only added when instanceMode is false.
		if (!instanceMode) {
			serializer = new TaxonomySetSerializer(editor);
			serializer.setErrorHandler(new EmptyErrorHandler());
		}
		
		// Every load, save and import goes through this manager; its error handler silently drops
		// all four kinds of reported problems, so only thrown exceptions reach the user.
		commentManager = new CommentManager();
		commentManager.setErrorHandler(new MyCommentErrorHandler());
		
		// Reset so the first successful comment load after init shows the overdue warning once.
		overdueNotified = false;
	}
	
	/**
	 * 検索オプションパネルを初期化します。
	 */
	private void initFindOptions() {
		Editor parent = getParent();
		// Takes the initial regexp setting from the editor; later changes arrive as
		// FindOptionModel events in eventOccurred.
		searchBoxPanel.getFinder().getWordFindOption().setUseRegexp(
			TEUtils.isUseRegexpEnabled(parent));
	}
	
	
	/**
	 * ペインの処理を行う関数を登録します。
	 */
	private void registerFunctionProvider() {
		Editor parent = getParent();
		// Makes this pane's current comment document reachable by other components that ask the
		// function manager for CommentResolveFunction.TYPE.
		parent.getFunctionManager().addFunctionProvider(
			new CommentResolveFunctionImpl());
	}
	
	
	/**
	 * リスナを登録します。
	 */
	private void addListeners() {
		Editor parent = getParent();
		// The pane receives model events (loads, saves, option changes) and model selection
		// changes from the whole editor.
		parent.getModelEventManager().addModelEventListener(this);
		parent.getModelSelectionManager().addModelSelectionListener(this);
		
		// The operation buttons and the popup items call the same start, end and history methods,
		// so both routes behave identically.
		operationPanel.getStartButton().addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					start();
				}
			}
		);
		operationPanel.getEndButton().addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					end();
				}
			}
		);
		operationPanel.getHistoryButton().addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					history();
				}
			}
		);
		
		table.addMouseListener(
			new MouseAdapter() {
				 /**
				 * クリックに対しモデル上も選択します。
				 */
				public void mouseClicked(MouseEvent me) {
					// A single click also pushes the target into the model, because clicking an
					// already selected row does not fire the selection listener.
					if (me.getClickCount() == 1) {
						selectTargetInModel();
					}
				}
				
				// The popup check runs on both press and release because Swing platforms differ on
				// which of these events reports isPopupTrigger.
				public void mousePressed(MouseEvent me) {
					handleTablePopup(me);
				}
				
				public void mouseReleased(MouseEvent me) {
					handleTablePopup(me);
				}
			}
		);
		// Kept in a field so setDocument can detach and reattach exactly this listener while the
		// document is swapped.
		selectionListener 
			= new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent lse) {
					updateButtons();
					selectTargetInModel();
				}
			};
		table.getSelectionModel().addListSelectionListener(selectionListener);
		
		table.addKeyListener(
			new KeyAdapter() {
				public void keyPressed(KeyEvent ke) {
					// Only plain Ctrl+F opens the search dialog; any extra Alt, Meta or Shift
					// modifier is ignored.
					if (ke.isControlDown() && !ke.isAltDown()
						&& !ke.isMetaDown() && !ke.isShiftDown()
						&& ke.getKeyCode() == KeyEvent.VK_F) {
						searchBoxPanel.openDialog();
					}
				}
			}
		);
		
		startWorkItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					start();
				}
			}
		);
		endWorkItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					end();
				}
			}
		);
		checkChangesItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					history();
				}
			}
		);

		// After an add, edit or delete in the list panel the buttons are recomputed and the target
		// display follows the newly selected comment's first pointer.
		listPanel.addTableOperationListener(
			new ScalableEditPanel.TableOperationListener() {
				public void operated(short operation) {
					updateButtons();
					setCurrentTarget(getSelectedTargetObject());
				}
			}
		);
		
		// Registers for the close request so editorClosing can write the current comments and the
		// location index.
		parent.addCloseListener(this);
	}
	

	/**
	 * 選択監視リスナーを一時的に解除します。
	 */
	private void removeTableSelectionListener() {
		// Paired with addTableSelectionListener; used only around document replacement in
		// setDocument.
		table.getSelectionModel().removeListSelectionListener(selectionListener);
	}
	
	
	/**
	 * 選択監視リスナーを復帰します。
	 */
	private void addTableSelectionListener() {
		table.getSelectionModel().addListSelectionListener(selectionListener);
	}
	

	/**
	 * メニューを構築します。
	 */
	private void initMenus() {
		// Builds three versioning menus, each holding one submenu: comments, taxonomy management
		// and user management.
		Editor parent = getParent();
		DefaultMenuProvider provider = new DefaultMenuProvider();
		
		DefaultMenuInfo commentMenu = new CommentMenuInfo();
		DefaultMenuItemInfo commentLocMgrItem 
			= new CommentLocationManagerMenuItemInfo();
		commentLocMgrItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				showLocationManager();
			}
		});
		DefaultMenuItemInfo commentLoadItem = new ImportCommentsMenuItemInfo();
		commentLoadItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				importComments();
			}
		});
		DefaultMenuItemInfo commentSaveItem = new ExportCommentsMenuItemInfo();
		commentSaveItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				exportComments();
			}
		});
		// All repository items are created and wired here, but they are only added to menus below
		// when the internal flag is set and the pane is in taxonomy mode.
		DefaultMenuItemInfo commentLoadRepItem 
		= new DefaultMenuItemInfo("menu.loadRep");
		commentLoadRepItem.setMenuString(
			"Load Change Requests from Repository");
		commentLoadRepItem.setMenuWithDialog(true);
		commentLoadRepItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				loadCommentsFromRepository();
			}
		});
		DefaultMenuItemInfo commentSaveRepItem = new
		DefaultMenuItemInfo("menu.saveRep");
		commentSaveRepItem.setMenuString(
			"Save Change Requests to Repository");
		commentSaveRepItem.setMenuWithDialog(true);
		commentSaveRepItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				saveCommentsToRepository();
			}
		});
		// The location manager entry appears only in consortium mode; import and export are always
		// present.
		if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
			commentMenu.addChild(commentLocMgrItem);
		}
		commentMenu.addChild(commentLoadItem);
		commentMenu.addChild(commentSaveItem);
		if (CommonConstants.INTERNAL_FUNCTION_ENABLED && !instanceMode) {			
			commentMenu.addChild(commentLoadRepItem);
			commentMenu.addChild(commentSaveRepItem);
		}
		
		// Each VersioningMenuInfo is added to the provider even when its child menu received no
		// items, as happens for the taxonomy and user menus in instance mode.
		VersioningMenuInfo commentVerMenu = new VersioningMenuInfo();
		provider.addMenu(commentVerMenu);
		commentVerMenu.addChild(commentMenu);	
		
		DefaultMenuInfo taxMenu = new DefaultMenuInfo("menu.taxRep");
		taxMenu.setMenuString("Taxonomy Management");
		
		DefaultMenuItemInfo loadTaxItem = new DefaultMenuItemInfo("menu.loadTax");
		loadTaxItem.setMenuString("Load Taxonomy from Repository");
		loadTaxItem.setMenuWithDialog(true);
		loadTaxItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				downloadTaxonomyFromRepository();
			}
		});

		DefaultMenuItemInfo saveTaxItem = new DefaultMenuItemInfo("menu.saveTax");
		saveTaxItem.setMenuString("Save Taxonomy to Repository");
		saveTaxItem.setMenuWithDialog(true);
		saveTaxItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				uploadTaxonomyToRepository();
			}
		});
		DefaultMenuItemInfo compareTaxItem = new DefaultMenuItemInfo("menu.compTax");
		compareTaxItem.setMenuString("Compare Taxonomy to Repository");
		compareTaxItem.setMenuWithDialog(true);
		compareTaxItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				compareWithRepository();
			}
		});
		if (CommonConstants.INTERNAL_FUNCTION_ENABLED && !instanceMode) {			
			taxMenu.addChild(loadTaxItem);
			taxMenu.addChild(saveTaxItem);
			taxMenu.addChild(compareTaxItem);
		}
		
		VersioningMenuInfo taxVerMenu = new VersioningMenuInfo();
		provider.addMenu(taxVerMenu);
		taxVerMenu.addChild(taxMenu);	

		DefaultMenuInfo userMenu 
			= new DefaultMenuInfo("menu.user");
		userMenu.setMenuString("User Management");
		
		DefaultMenuItemInfo loginItem = new DefaultMenuItemInfo("menu.login");
		loginItem.setMenuString("Login to Repository");
		loginItem.setMenuWithDialog(true);
		loginItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				loginToRepository();
			}
		});

		DefaultMenuItemInfo logoutItem = new DefaultMenuItemInfo("menu.logout");
		logoutItem.setMenuString("Logout from Repository");
		logoutItem.setMenuWithDialog(true);
		logoutItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				logoutFromRepository();
			}
		});
		
		if (CommonConstants.INTERNAL_FUNCTION_ENABLED && !instanceMode) {			
			userMenu.addChild(loginItem);
			userMenu.addChild(logoutItem);
		}

		VersioningMenuInfo userVerMenu = new VersioningMenuInfo();
		provider.addMenu(userVerMenu);
		userVerMenu.addChild(userMenu);	

		// All three menus reach the editor through one provider.
		parent.getMenuManager().addMenuProvider(provider);	
	}

	
	
	/**
	 * エディタViewに表示するGUIコンポーネントを取得します。
	 */
	public Component getComponent() {
		return listPanel;
	}
	
	
	/**
	 * 変更要求を保存する場所のルートディレクトリ("comment2")への絶対パスを返します。
	 * 
	 * @return コメントファイルを格納する場所のパス
	 */
	private String getBaseDirPath() {
		//注意点として、ここで返すパスはまだタクソノミ要求と内部要求で分けられていない。
		
		String basePath;
		//パスが指定されていたらそれを使う
		if (baseDirOverride != null) {
			// When an override path is set it is used as-is for the base directory; nothing in the
			// pane assigns it, so normally the config-based path is used.
			basePath = baseDirOverride;
		} else { 
			//なければコンフィグディレクトリの位置を元にする
			Editor parent = getParent();

			// The base sits next to the application's config directory; for a config directory of
			// /cfg the result is /cfg/comment2, not yet split into taxonomy and instance parts.
			File parentOfBase = new File(parent.getParent().getConfigDirectoryPath());
			File determined = new File(parentOfBase, COMMENT_DIR);
			basePath = determined.getAbsolutePath();
		}
		return basePath;
	}
	
	/**
	 * 変更要求を保存するサブディレクトリをインスタンス用コメントとスキーマ用コメントとで切り替えて名前を返す  
	 * 
	 * @return インスタンス用または、スキーマ用の名前のどちらか 
	 */
	private String getCommentSubDirName() {
		//モードによってサブパスを変える
		String subPath = instanceMode ? COMMENT_INS_SUFFIX : COMMENT_TAX_SUFFIX;
		// Instance mode uses the instance subfolder, every other case the taxonomy subfolder.
		return subPath;
	}
	
	/**
	 * 変更要求を保存する場所のディレクトリを取得します。
	 * 
	 * @return コメントファイルを格納する場所のパス
	 */
	public String getCommentDirPath() {
		// Combines base and mode subfolder, for example /cfg/comment2 plus taxonomy gives
		// /cfg/comment2/taxonomy. The location index and every comment file live directly inside
		// this directory.
		String basePath = getBaseDirPath();
		
		//モードによってサブパスを変える
		String subPath = getCommentSubDirName();
		
		File parentOfBase = new File(basePath);
		File determined = new File(parentOfBase, subPath);
		return determined.getAbsolutePath();
	}


	/**
	 * 旧形式の変更要求を保存するディレクトリのパスを取得します。
	 * 
	 * @return コメントファイルを格納する場所のパス
	 */
	public String getCommentDirPathOld() {
		// The old layout had one comment directory beside the config directory without the mode
		// subfolder, for example /cfg/comment; it is only read during migration.
		Editor parent = getParent();
		File parentOfBase = new File(parent.getParent().getConfigDirectoryPath());
		File determined = new File(parentOfBase, COMMENT_DIR_OLD);
		return determined.getAbsolutePath();
	}
	

    /**
     * ロックを保持する場所のパスを取得します。ロックオブジェクトの排他制御のため
     * 同じファイルを使用します。
     */
    public String getCommentLockPath() {
        // One lock file, for example /cfg/comment.lock, guards every read and write of the index
        // and comment files in both modes, since all of them use this same path.
        Editor parent = getParent();
        File parentOfBase = new File(parent.getParent().getConfigDirectoryPath());
        File determined = new File(parentOfBase, COMMENT_NAME + ".lock"); //$NON-NLS-1$
        return determined.getAbsolutePath();
    }

    
	/**
	 * 終了要求を受信します。
	 */
	public boolean editorClosing(Editor editor) {
		
		// Comments are written first so the current file exists on disk, then the index is saved;
		// the index save also removes the current entry when the table is empty and deletes files
		// the index no longer names.
		if (currentLocation != null) {
			saveCommentsToFile();
		}

		saveLocationList();

		// Always returns true, so this pane never vetoes closing the editor.
		return true;
	}
		
	
	/**
	 * 必要なModelイベントを受信します。
	 */
	public void eventOccurred(Object source, Model model, ModelEventType eventType) {
		
		// Events fired by this pane itself are ignored. A load only switches location when the
		// loaded instance differs by reference from the held one; updateCurrentLocation then
		// stores the old document and loads or creates the new one.
		if (source != this 
			&& eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
			Instance ins = ((InstanceModel)model).getInstance();
			if(ins != instance){
				instance = ins;
				updateCurrentLocation();
				updateButtons();
			}
			// The target display is refreshed on every load event, even when the document object
			// did not change.
			targetPanel.updateView();  
		} else if (source != this 
			&& eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
			TaxonomySet ts = ((TaxonomySetModel)model).getTaxonomySet();
			if(ts != taxonomySet){
				taxonomySet = ts;
				updateCurrentLocation();
				updateButtons();
			}
			targetPanel.updateView();
		} else if (source != this && (eventType.isEventTypeSupported(InstanceModel.INSTANCE_SAVED)
				|| eventType.isEventTypeSupported(InstanceModel.INSTANCE_SYSTEMID_CHANGED))) {
			// After a save or system ID change the document may carry a new URI;
			// refreshCurrentLocation either moves to an existing entry for that URI or updates the
			// current entry's URI and namespace.
			refreshCurrentLocation();
			updateButtons();
		} else if (source != this
				&& (eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_SAVED)
						|| eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_INFORMATION_CHANGED))) {
			refreshCurrentLocation();
			updateButtons();
		} else if (model.isModelTypeSupported(FindOptionModel.TYPE)) {
			FindOptionModel foModel = (FindOptionModel)model;
			searchBoxPanel.getFinder().getWordFindOption().setUseRegexp(foModel.isUseRegexp());
		} else if (model.isModelTypeSupported(TaxonomyEditabilityModel.TYPE)) {
			this.editability = ((TaxonomyEditabilityModel)model).getTaxonomyEditability();
		} else if (model.isModelTypeSupported(EditorViewModel.TYPE)) {
			EditorView view = ((EditorViewModel)model).getEditorView();
			targetPanel.setEditorView(view);
			targetPanel.updateView();
			listPanel.setEditorView(view);
		} else if (model.isModelTypeSupported(LabelLinkModel.TYPE)
			|| model.isModelTypeSupported(LabelLinkModificationModel.TYPE)) {
			targetPanel.updateView();
		}
	}
	
	
	/**
	 * モデルの選択を監視します。
	 */
	public void modelSelectionChanged(Object source, Model model) {
		// While selectTargetInModel fires its own selection change, selectionSuppressed is true,
		// so the event it triggers is not fed back into the target display.
		if (source != this && !selectionSuppressed){
			Object target = toTargetObject(model);
			// Outside consortium mode only element declarations, user elements, role and arcrole
			// types, link models, contexts and units can be targets; any other selected object
			// clears the target to null.
			if (!CommonConstants.CONSORTIUM_FUNCTION_ENABLED
					&& !(target instanceof ElementDecl)
					&& !(target instanceof UserElement)
					&& !(target instanceof RoleType)
					&& !(target instanceof ArcroleType)
					&& !(target instanceof LinkModel)
					&& !(target instanceof Context)
					&& !(target instanceof Unit)) {
				target = null;
			}
			setCurrentTarget(target);
		}
	}
	
	
	/**
	 * モデルから評価対象オブジェクトを取得します。
	 */
	private Object toTargetObject(Model model) {
		// Unwraps a selection model into the underlying object that comments point at. Link-based
		// models resolve to their owner link model, and stay null when the link information cannot
		// be resolved.
		if (model == null) {
			return null;
		}
		
		Object target = null;
		
		if (model.isModelTypeSupported(ArcroleTypeModel.TYPE)) {
			target = ((ArcroleTypeModel)model).getArcroleType();
		} else if (model.isModelTypeSupported(AttrDeclModel.TYPE)) {
			target = ((AttrDeclModel)model).getAttrDecl();
		} else if (model.isModelTypeSupported(ContentTypeModel.TYPE)) {
			target = ((ContentTypeModel)model).getContentType();
		} else if (model.isModelTypeSupported(ContextModel.TYPE)) {
			target = ((ContextModel)model).getContext();
		} else if (model.isModelTypeSupported(ElementDeclModel.TYPE)) {
			target = ((ElementDeclModel)model).getElementDecl();
		} else if (model.isModelTypeSupported(GroupDeclModel.TYPE)) {
			target = ((GroupDeclModel)model).getGroupDecl();
		} else if (model.isModelTypeSupported(AttrGroupDeclModel.TYPE)) {
			target = ((AttrGroupDeclModel)model).getAttrGroupDecl();
		} else if (model.isModelTypeSupported(UserElementModel.TYPE)) {
			target = ((UserElementModel)model).getUserElement();
		} else if (model.isModelTypeSupported(FootnoteLinkModel.TYPE)) {
			// Footnote, relation and resource links all become the same kind of target, the owning
			// LinkModel, so comments attach to the link rather than to the editor's wrapper.
			LinkInformation linkInfo = ((FootnoteLinkModel)model).getResolvedLinkInformation();
			if(linkInfo != null)
				target = linkInfo.getOwnerLinkModel();
		} else if (model.isModelTypeSupported(RelationLinkModel.TYPE)) {
			LinkInformation linkInfo = ((RelationLinkModel)model).getResolvedLinkInformation();
			if(linkInfo != null)
				target = linkInfo.getOwnerLinkModel();
		} else if (model.isModelTypeSupported(ResourceLinkModel.TYPE)) {
			LinkInformation linkInfo = ((ResourceLinkModel)model).getResolvedLinkInformation();
			if(linkInfo != null)
				target = linkInfo.getOwnerLinkModel();
		} else if (model.isModelTypeSupported(RoleTypeModel.TYPE)) {
			target = ((RoleTypeModel)model).getRoleType();
		} else if (model.isModelTypeSupported(SimpleTypeModel.TYPE)) {
			target = ((SimpleTypeModel)model).getSimpleType();
		} else if (model.isModelTypeSupported(TupleModel.TYPE)) {
			target = ((TupleModel)model).getTuple();
		} else if (model.isModelTypeSupported(UnitModel.TYPE)) {
			target = ((UnitModel)model).getUnit();
		} else if (model.isModelTypeSupported(InstanceModel.TYPE)) {
			target = ((InstanceModel)model).getInstance();
		} else if (model.isModelTypeSupported(XBRLDocumentModel.TYPE)) {
			target = ((XBRLDocumentModel)model).getDocument();
		}
		return target;
	}
		
	
	/**
	 * 評価対象オブジェクトを取得します。
	 */
	private Object getCurrentTarget() {
		// The target panel holds the current target; the pane keeps no separate copy.
		return targetPanel.getTargetComponent();
	}
	
	
	/**
	 * 評価対象オブジェクトを設定します。
	 */
	private void setCurrentTarget(Object obj) {
		// The list panel is given whatever the target panel holds after the update, keeping both
		// panels in agreement.
		targetPanel.setTargetComponent(obj);
		listPanel.setTargetComponent(
			targetPanel.getTargetComponent());
	}


	/**
	 * テーブルのポップアップメニュー表示を処理します。
	 */
	private void handleTablePopup(MouseEvent me) {
		// Mouse events that are not popup triggers are ignored.
		if (!me.isPopupTrigger()) {
			return;
		}

		Point p = me.getPoint();
		// ソートされている行インデックスを取得
		int row = table.rowAtPoint(p);

		// もし右クリック箇所の行が選択されていなければ選択
		// もし既に選択されていれば、選択状態を解除する必要なし
		int[] selRows = table.getSelectedRows();
		// Right-clicking a row outside the selection replaces the selection with that row;
		// right-clicking inside an existing multi-row selection keeps it, so popup actions apply
		// to all selected rows.
		if (!containsRow(selRows, row)) {
			JTableUtils.select(table, row);
		}

		// Recomputed here because the selection may have just changed and the popup is about to
		// show its items.
		updateButtonsAndMenus();
	}
	
	/**
	 * 各コンポーネントの表示・選択状態を更新します。
	 */
	protected void updateButtons() {
		updateButtonsAndMenus();
	}

	/**
	 * 各コンポーネントの表示・選択状態を更新します。
	 */
	protected void updateButtonsAndMenus() {
		
		// getSelectedRow is -1 unless exactly one row is selected, so edit, start and end need a
		// single selection while delete accepts any non-empty selection.
		int selectedRow = getSelectedRow();
		int[] selectedRows = table.getSelectedRows();
		boolean isSelected = (selectedRow != -1);
		
		Comment comment = getCommentAtRow(selectedRow);
		QName status 
			= ((comment != null) ? comment.getStatus() : null);
		
		HistoryInfo info = getHistoryInfoForRow(selectedRow);
		HistoryInfo infoForRows = getHistoryInfoForRows(selectedRows);
		boolean enableRemove = hasSelectedRow();

		listPanel.setEditButtonEnabled(isSelected);
		listPanel.setDelButtonEnabled(enableRemove);
		
		// Statuses are compared by reference against the Comment constants: start is possible only
		// for a NEW comment, end only for an ASSIGNED one.
		operationPanel.getStartButton().setEnabled(
			(isSelected && (status == Comment.STATUS_NEW)));		
		operationPanel.getEndButton().setEnabled(
			(isSelected && (status == Comment.STATUS_ASSIGNED)));	
		// Change history is available for one non-NEW comment whose start version is positive, or
		// for several rows whose version ranges merge without a gap, for example rows (3,5) and
		// (5,8) together give (3,8).
		operationPanel.getHistoryButton().setEnabled(
			(isSelected && (status != Comment.STATUS_NEW)
			 && (info != null) && (info.getVersion1() > 0)) || infoForRows != null);	
		// The popup items skip the isSelected test; with no single selection the status is null,
		// so start and end stay disabled and check changes depends on the multi-row range alone.
		startWorkItem.setEnabled(status == Comment.STATUS_NEW);
		endWorkItem.setEnabled(status == Comment.STATUS_ASSIGNED);
		checkChangesItem.setEnabled(
			(status != Comment.STATUS_NEW) && (info != null) && (info.getVersion1() > 0) 
			|| infoForRows != null);		
	}

	/**
	 * セレクトされた行が存在するかどうかを返します。
	 */
	private boolean hasSelectedRow() {
		// True for one or more selected rows, unlike getSelectedRow which demands exactly one.
		int[] rows = table.getSelectedRows();
		if (rows.length == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 複数行をまとめた履歴情報を返します。
	 * 指定された行数が二つ未満の場合、
	 * 履歴情報がない又はバージョンが抜け落ちている場合
	 * 履歴情報はないと判定されます。
	 * 
	 * @param rows
	 *            行数の配列
	 * 
	 * @return 履歴情報
	 */
	private HistoryInfo getHistoryInfoForRows(int[] rows) {
		// Merges the version ranges of all selected rows into one range, but only when every row
		// has both versions and the ranges together cover the span without a gap.
		int fromVersion = -1; 
		int toVersion = -1; 
		
		List historyInfoList = new ArrayList();
		
		// With fewer than two rows both bounds stay -1 and the method ends by returning null.
		if (rows.length >= 2) {
			for (int i = 0; i < rows.length; i++) {
				HistoryInfo historyInfo = getHistoryInfoForRow(rows[i]);
				
				// Any row without a history, or with a missing start or end version (-1 from
				// createHistoryInfo), makes the whole selection unusable.
				if (historyInfo == null || historyInfo.getVersion1() <= 0  
						|| historyInfo.getVersion2() <= 0) {
					return null;
				}
				
				// fromVersion tracks the smallest start and toVersion the largest end among the
				// rows.
				if (fromVersion <= 0 || fromVersion > historyInfo.getVersion1()) {
					fromVersion = historyInfo.getVersion1();
				}
				if (toVersion < historyInfo.getVersion2()) {
					toVersion = historyInfo.getVersion2();
				}
				
				historyInfoList.add(historyInfo);
			}
		}
		
		if (fromVersion > 0 && toVersion > 0) {
			// Versions are doubled so touching ranges can be told from ranges with a hole. Rows
			// (3,5) and (5,8) mark slots 6..10 and 10..16, covering 6..16. Rows (3,4) and (5,6)
			// mark 6..8 and 10..12, leaving slot 9 empty, so they do not merge.
			boolean[] timepointVersions = new boolean[toVersion * 2 + 1];
			int historyInfoListSize = historyInfoList.size();
			for (int i = 0; i < historyInfoListSize; i++) {
				HistoryInfo historyInfo = (HistoryInfo)historyInfoList.get(i);
				for (int j = historyInfo.getVersion1() * 2; j <= historyInfo.getVersion2() * 2; j++) {
					timepointVersions[j] = true;
				}
			}
			
			// Any unmarked slot between the merged bounds means the ranges do not join, and no
			// combined history is offered.
			for (int i = fromVersion * 2; i <= toVersion * 2; i++) {
				if (!timepointVersions[i]) {
					return null;
				}
			}
			
			// The result is a new HistoryInfo holding only the merged bounds, for example 3 and 8.
			HistoryInfo returnHistoryInfo = new HistoryInfo(); 
			returnHistoryInfo.setVersion1(fromVersion);
			returnHistoryInfo.setVersion2(toVersion);
			
			return returnHistoryInfo;
		}
		
		return null;
	}


	/**
	 * 指定された行のコメントを返します。
	 * <p>
	 * ソート後の行を想定します。
	 * 
	 * @param row 行
	 * @return コメントオブジェクト
	 */
	private Comment getCommentAtRow(int row) {
		// The row is a view index; it is bounds-checked against the row count, then mapped through
		// the sorter, and -1 or any out-of-range value gives null.
		if (row >= 0 && row < tableModel.getRowCount()) {
			return tableModel.getComment(tableSorter.modelIndex(row));
		} else {
			return null;
		}
	}

	/**
	 * 指定された行のコメント配列を返します。
	 * <p>
	 * ソート後の行を想定します。
	 * @param rows 行の配列
	 * @return コメントオブジェクト配列
	 */
	private Comment[] getCommentsForRows(int[] rows) {
		// The array has one slot per row and keeps a null for any row that maps to no comment.
		Comment[] commentArray = new Comment[rows.length];
		for (int i = 0; i < rows.length; i++) {
			commentArray[i] = getCommentAtRow(rows[i]);
		}
		return commentArray;
	}
	/**
	 * 指定された行のバージョン情報を返します。
	 * <p>
	 * ソート後の行を想定します。
	 * @param row 行
	 * @return 履歴情報
	 */
	private HistoryInfo getHistoryInfoForRow(int row) {
		// Null when the row has no comment or the comment has neither start nor end ID.
		Comment comment = getCommentAtRow(row);
		return createHistoryInfo(comment);
	}

	
	/**
	 * モデル上での選択を変更します。
	 */
	private void selectTargetInModel(){
		// Only a target different by reference from the current one is pushed to the model, so
		// repeated clicks on the same row fire nothing.
		Object selectedTarget = getSelectedTargetObject();
		Object current = getCurrentTarget();
		if (selectedTarget != current) {
			Model model = toModel(selectedTarget);
			if (model != null) {
                // For taxonomy-set models the editor is asked to force the selection and move
                // focus to the selected object.
                if (model instanceof TaxonomySetModel) {
                    TaxonomySetModel tsModel = (TaxonomySetModel)model;
                    tsModel.setForceSelectEnabled(true);
                    tsModel.setFocusRequested(true);
                }
                // The flag is cleared in finally so an exception in a listener cannot leave model
                // selection updates blocked for good.
                selectionSuppressed = true;
                try {
                    getParent().getModelSelectionManager().
                        fireModelSelectionChanged(this, model);
                } finally {
                    selectionSuppressed = false;
                }
			}
			// The target panel is updated even when the object could not be turned into a model.
			setCurrentTarget(selectedTarget);
		}
	}
	
	
	/**
	 * 選択されている評価対象オブジェクトを取得します。
	 */
	private Object getSelectedTargetObject() {
		// A comment's target is the component of its first pointer; comments without pointers, or
		// no single selected row, give null.
		Comment comment = getCommentAtRow(getSelectedRow());
		PointerList pointers = (comment != null) ? comment.getPointers() : null;
		return (pointers != null && pointers.size() > 0)
			? pointers.get(0).getComponent() : null;
	}
	
	
	/**
	 * オブジェクトをモデルに変換します。
	 */
	private Model toModel(Object obj) {
		// Wraps a comment target in the editor model type that can be fired as a selection,
		// roughly the reverse of toTargetObject; unknown types give null.
		if (obj == null) {
			return null;
		}
		
		Model model = null;
		if (obj instanceof ArcroleType) {
			model = new ArcroleTypeModel((ArcroleType)obj);
		} else if (obj instanceof AttrDecl) {
			model = new AttrDeclModel((AttrDecl)obj);
		} else if (obj instanceof ContentType) {
			// Any content type that is not SimpleContent is treated as ComplexContent.
			if (obj instanceof SimpleContent) {
				model = new SimpleContentModel((SimpleContent)obj);
			} else {
				model = new ComplexContentModel((ComplexContent)obj);
			}
		} else if (obj instanceof Context) {
			model = new ContextModel((Context)obj);
		} else if (obj instanceof XBRLDocument) {
			XBRLDocument document = (XBRLDocument)obj;
			// Documents that are neither instances nor XML schemas are treated as linkbases.
			if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_INSTANCE) {
				model = new InstanceModel((Instance)obj);
			} else if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
				model = new XMLSchemaModel((XMLSchema)obj);
			} else {
				model = new LinkbaseModel((Linkbase)obj);
			}
		} else if (obj instanceof ElementDecl) {
			model = new ElementDeclModel((ElementDecl)obj);
		} else if (obj instanceof GroupDecl) {
			model = new GroupDeclModel((GroupDecl)obj);
		} else if (obj instanceof AttrGroupDecl) {
			model = new AttrGroupDeclModel((AttrGroupDecl)obj);
		} else if (obj instanceof UserElement) {
			UserElementModel uModel = new UserElementModel();
			uModel.setUserElement((UserElement)obj);
			model = uModel;
		} else if (obj instanceof com.belnonex.xml.xbrl.xwand.common.RelationLinkModel) {
			// The fully qualified names separate the processor's link model types from the editor
			// model classes of the same simple name.
			model = com.belnonex.xml.xbrl.taxeditor2.model.LinkModel.createLinkModel(
				(com.belnonex.xml.xbrl.xwand.common.RelationLinkModel)obj);
		} else if (obj instanceof com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel) {
			com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel linkModel
				= (com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel)obj;
			// リンク種別 6 は脚注リンク
			if (linkModel.getLink().getLinkType() == Link.LINK_TYPE_FOOTNOTE) {
				model = new FootnoteLinkModel((FootnoteLink)linkModel.getLink(),
					(UserElement)linkModel.getAnchor(), (Footnote)linkModel.getResource());
			} else {
				model = com.belnonex.xml.xbrl.taxeditor2.model.LinkModel.createLinkModel(linkModel);
			}
		} else if(obj instanceof RoleType) {
			model = new RoleTypeModel((RoleType)obj);
		} else if(obj instanceof SimpleType) {
			model = new SimpleTypeModel((SimpleType)obj);
		} else if (obj instanceof Unit) {
			UnitModel uModel = new UnitModel();
			uModel.setUnit((Unit)obj);
			model = uModel;
		}
		
		return model;
	}
	
	

	/**
	 * 作業を開始します。
	 */
	public void start() {
		// Starting work needs a history function, exactly one selected comment and a non-empty
		// assignee; otherwise nothing changes, and a missing assignee is reported in an error
		// dialog.
		HistoryFunction historyFunc = getHistoryFunction();
		if (historyFunc == null) {
			return;
		}
		
		int row = getSelectedRow();
		Comment comment = getCommentAtRow(row);
		if (comment == null) {
			return;
		}
		
		String assignedTo = comment.getAssignedTo();
		if (assignedTo == null || assignedTo.length() == 0) {
			MessageDialog.showMessageDialog(
				SwingUtils.getFrameAncestor(getComponent()),
				MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin."
					+ "diffviewer.msg.canNotStartNoAssigned"),
				JOptionPane.ERROR_MESSAGE
			);
			return;
		}
		
		// The history function records a checkpoint under the key s_ plus the comment ID and
		// returns its number; only a positive number counts as success, and it is stored as the
		// start ID that createHistoryInfo later parses back.
		int id = historyFunc.record(
			MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin."
				+ "diffviewer.msg.startEditing", new Object[]{comment.getId()}),
			"s_" + comment.getId());
		if (id > 0) {
			comment.setStartId(String.valueOf(id));
			comment.setStatus(Comment.STATUS_ASSIGNED);
			// The sorter maps the view row to the model index so the model refreshes the comment's
			// row.
			tableModel.updateComment(tableSorter.modelIndex(row));
			updateButtons();
		}
	}

	/**
	 * 作業を終了します。
	 */
	public void end() {
		HistoryFunction historyFunc = getHistoryFunction();
		if (historyFunc == null) {
			return;
		}
		
		int row = getSelectedRow();
		Comment comment = getCommentAtRow(row);
		if (comment == null) {
			return;
		}
		
		// Ending mirrors start with the key e_ plus the comment ID, but it does not check the
		// assignee; success stores the end ID and marks the comment RESOLVED.
		int id = historyFunc.record(
			MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin."
				+ "diffviewer.msg.endEditing", new Object[]{comment.getId()}),
			"e_" + comment.getId());
		if (id > 0) {
			comment.setEndId(String.valueOf(id));
			comment.setStatus(Comment.STATUS_RESOLVED);
			tableModel.updateComment(tableSorter.modelIndex(row));
			updateButtons();
		}
	}

	/**
	 * 変更点を表示します。
	 */
	public void history() {
		HistoryFunction historyFunc = getHistoryFunction();
		if (historyFunc == null) {
			return;
		}
		
		int row = getSelectedRow();
		int[] rows = table.getSelectedRows();
		
		// A single selected comment with start or end IDs is used first; otherwise the merged
		// range of all selected rows is tried, and if both are null nothing is shown.
		HistoryInfo historyInfo = getHistoryInfoForRow(row);
		if (historyInfo == null) {
			historyInfo = getHistoryInfoForRows(rows);
		}
		
		if (historyInfo != null) {
			int fromVersion = historyInfo.getVersion1();
			int toVersion = historyInfo.getVersion2();
			// The texts of all selected comments are passed along with the versions, in the
			// default locale's language; with no selected rows only the two versions are passed.
			Comment[] commentArray = getCommentsForRows(rows);
			if (commentArray != null && commentArray.length > 0) {
				String[] commentTextArray = getCommentTexts(commentArray);
				historyFunc.show(fromVersion, toVersion, 
				        null, commentTextArray, Locale.getDefault().getLanguage());
			} else {
				historyFunc.show(fromVersion, toVersion);
			}
		}
	}

	/**
	 * コメント文字列を返します。
	 * 
	 * @param commentArray
	 *            コメント配列
	 * @return コメント文字列配列
	 */
	private String[] getCommentTexts(Comment[] commentArray) {
		// One text per comment, in the order of the selected rows.
		String[] stringArray = new String[commentArray.length];
		for (int i = 0; i < commentArray.length; i++) {
			stringArray[i] = getCommentText(commentArray[i]);
		}
		return stringArray;
	}

	/**
	 * コメントテキストを返します。
	 * 
	 * @param comment
	 *            コメント
	 * @return コメントテキスト
	 */
	private String getCommentText(Comment comment) {
		
		// Falls back to the title when a comment has no content.
		return comment.getContent() != null ? comment.getContent() : comment.getTitle();
	}
	

	/**
	 * 選択されている行を取得します。
	 * 1つでない場合は-1を返します。
	 */
	private int getSelectedRow() {
		int[] rows = table.getSelectedRows();
		// Returns the view index for exactly one selected row, else -1; for example, two selected
		// rows give -1.
		return (rows.length != 1) ? -1 : rows[0];
	}
	
	
	/**
	 * 配列に指定の値が含まれるかを取得します。
	 */
	private boolean containsRow(int[] rows, int row) {
		// A linear scan; selections are small, so no sorting is needed.
		for (int i = 0; i < rows.length; i++) {
			if (rows[i] == row) {
				return true;
			}
		}
		return false;
	}
	
	
	 /**
	 * 履歴ファンクションを取得します。
	 * @return {@link HistoryFunction}, or null
	 */
	private HistoryFunction getHistoryFunction() {
		Editor editor = getParent();
		// Null when no history function is registered, which makes start, end and history return
		// without action.
		return (HistoryFunction)editor
				.getFunctionManager().findFunction(HistoryFunction.TYPE);
	}

	/**
	 * 変更要求保存場所の表示・入力状態を更新します。
	 */
	private void updateCurrentLocation() {
		//コメント入出力先ファイル情報を取得		
		XBRLDocument document = getCurrentDocument();
		// Nothing happens until a document is available: an instance in instance mode, or at least
		// one schema in taxonomy mode.
		if (document == null) {
			return;
		}
		
		//コメントをディスクに保存
		if (currentLocation != null) {
			// The old document is written before currentLocation changes, otherwise its edits
			// would be saved to the new file or lost.
			saveCommentsToFile();
		}
		
		// The system ID is normalised to an escaped absolute URI so lookups compare the same form
		// that was stored; the namespace is only set for schema documents.
		String sysId = StringUtils.toEscapedAbsoluteURIString(document.getSystemId());
		String namespace = getTargetNamespace2(document);
		String fileName = URIUtils.getFileName(sysId);
		
		//既に存在するか？
		CommentLocation location = findLocationBySysId(sysId);
		if (location == null) {
			// Without an exact match, candidates are entries with the same namespace, or for
			// non-schema documents the same file name, whose own local file no longer exists,
			// which suggests the document was moved.
			CommentLocation[] nsLocations = 
				(namespace != null)	? findLocationsByNamespace(namespace)
									: findLocationsByFileName(fileName);
			if (nsLocations.length > 0) {
				//ユーザに保存場所を選択させる
				boolean confirm = true;
				// If the current document's own local file does not exist, the dialog is skipped
				// and a new location is created.
				if (sysId != null && URIUtils.isLocalFile(sysId)) {
					String path = URIUtils.getUnescapedSystemId(sysId);
					File file = new File(path);
					if (!file.exists()) {
						//存在しない場合には確認を省く
						confirm = false;
					}
				}
					
				// The user picks which old entry to take over; the list shows each candidate's
				// unescaped path.
				if (confirm) {
					String[] nsFileNames = getLocationNames(nsLocations);
					ItemSelectionPanel panel = new ItemSelectionPanel();
					panel.setItems(nsFileNames);
					JPanel noticePanel = new JPanel(new BorderLayout());
					noticePanel.setBorder(BorderFactory.createEtchedBorder());
					noticePanel.add(			
						new JLabel(MessageCreator.createMessage(
							"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer."
							+ "msg.fixCommentLocation")),
						BorderLayout.CENTER);
					panel.add(noticePanel, BorderLayout.NORTH);
					
					String titleBase 
						= (instanceMode)
							? MessageCreator.createMessage("inscrt.labelChooseInstance")
							: MessageCreator.createMessage("taxeditor.panel.chooseTaxonomy");
					String title = titleBase + " (" + 
						MessageCreator.createMessage("xwand.swing.pane.commentName") + ")";
					OKCancelDialog dialog = new ItemSelectionOKCancelDialog((JFrame)SwingUtilities
						.getRoot(getComponent()), title, panel);
					dialog.setVisible(true);
				
					// Cancelling leaves location null, which creates a fresh entry below instead
					// of reusing a candidate.
					if (dialog.isAccepted()) {
						location = nsLocations[panel.getSelectedIndex()];
					}
				}
			}
		}
		
		if (location != null) {
			// A reused entry keeps its comment file name but now points at the current URI and
			// namespace.
			currentLocation = location;
			currentLocation.m_sysId = sysId;
			currentLocation.m_nsURI = namespace;
		} else {
			//新規ファイル作成
			currentLocation = new CommentLocation();
			// The new file name is a 17-digit timestamp down to milliseconds, for example
			// yyyyMMddHHmmssSSS in digits; Locale.UK fixes the digit form regardless of the
			// default locale.
			SimpleDateFormat formatter = new SimpleDateFormat(dateFormatPattern, Locale.UK);
			String newFileName = formatter.format(new Date());
			
			currentLocation.m_fileName = newFileName;
			currentLocation.m_sysId = sysId;
			currentLocation.m_nsURI = namespace;
			
			// The entry is added to the index immediately, but its comment file only appears once
			// saveCommentsToFile writes a non-empty document.
			locations.add(currentLocation);
		}
		
		loadCommentsForLocation();
	}


	/**
	 * システムID一致のコメント保存場所情報を返します。
	 * 
	 * @param sysId システムID
	 * @return 保存場所情報
	 */
	private CommentLocation findLocationBySysId(String sysId) {
		// Returns the first entry whose stored system ID equals the given one; a null system ID
		// never matches.
		for (int i = 0, size = locations.size(); i < size; i++) {
			CommentLocation location = (CommentLocation)locations.get(i);
			
			if (sysId == null || !sysId.equals(location.m_sysId)) {
				continue;
			}
			
			return location;
		}
		
		return null;
	}


	/**
	 * 名前空間URI一致のコメント保存場所情報の配列を返します。
	 * 
	 * @param namespace 名前空間URI
	 * @return 保存場所情報
	 */
	private CommentLocation[] findLocationsByNamespace(String namespace) {
		// Collects namespace matches whose recorded file is local and missing; entries for remote
		// URIs or files that still exist are skipped, since they still belong to another document.
		List list = new ArrayList();
		for (int i = 0, size = locations.size(); i < size; i++) {
			CommentLocation location = (CommentLocation)locations.get(i);
			
			if (namespace == null || !namespace.equals(location.m_nsURI)) {
				continue;
			}
			
			String otherSysId = location.m_sysId;
			if (otherSysId == null || !URIUtils.isLocalFile(otherSysId)) {
				continue;
			}
			
			String filePath = URIUtils.getUnescapedSystemId(otherSysId);
			File otherFile = new File(filePath);
			if (otherFile.exists()) {
				continue;
			}
			
			list.add(location);
		}
		
		CommentLocation[] array = new CommentLocation[list.size()];
		list.toArray(array);
		return array;
	}


	/**
	 * ファイル名一致のコメント保存場所情報の配列を返します。
	 * 
	 * @param fileName ファイル名
	 * @return 保存場所情報
	 */
	private CommentLocation[] findLocationsByFileName(String fileName) {
		// Same filter as findLocationsByNamespace, but matching on the bare file name taken from
		// each entry's system ID.
		List list = new ArrayList();
		for (int i = 0, size = locations.size(); i < size; i++) {
			CommentLocation location = (CommentLocation)locations.get(i);
			
			if (fileName == null
				|| !fileName.equals(URIUtils.getFileName(location.m_sysId))) {
				continue;
			}
			
			String otherSysId = location.m_sysId;
			if (otherSysId == null || !URIUtils.isLocalFile(otherSysId)) {
				continue;
			}
			
			String filePath = URIUtils.getUnescapedSystemId(otherSysId);
			File otherFile = new File(filePath);
			if (otherFile.exists()) {
				continue;
			}
			
			list.add(location);
		}
		
		CommentLocation[] array = new CommentLocation[list.size()];
		list.toArray(array);
		return array;
	}


	/**
	 * コメント保存場所情報配列から名前配列を返します。
	 * 
	 * @param locations 保存場所情報配列
	 * @return 対応する名前の配列
	 */
	private String[] getLocationNames(CommentLocation[] locations) {
		// Names are index-aligned with the input, so the dialog's selected index picks the
		// matching entry.
		String[] names = new String[locations.length];
		for (int i = 0; i < locations.length; i++) {
			CommentLocation location = locations[i];
			names[i] = URIUtils.getUnescapedSystemId(location.m_sysId);
		}
		return names;
	}

	
	/**
	 * 保存後に現在の変更要求保存場所を更新します。
	 */
	private void refreshCurrentLocation() {
		//コメント入出力先ファイル情報を取得		
		XBRLDocument document = getCurrentDocument();
		// No document means nothing to refresh.
		if (document == null) {
			return;
		}
		
		String sysId = StringUtils.toEscapedAbsoluteURIString(document.getSystemId());
		String namespace = getTargetNamespace2(document);
		
		//既に存在するか？
		CommentLocation location = findLocationBySysId(sysId);
		// If the saved document's new URI already belongs to another entry, the pane stores the
		// current document and switches to that entry's comments.
		if (location != null && location != currentLocation) {
			if (currentLocation != null) {
				saveCommentsToFile();
			}
			currentLocation = location;
			loadCommentsForLocation();
		}
		else {
			//情報を更新
			currentLocation.m_sysId = sysId;
			currentLocation.m_nsURI = namespace;
		}
		
	}

	/**
	 * 現在のデータを読み込み直します。
	 */
	private void loadCommentsForLocation() {
		// The comment file sits in the mode directory under the entry's generated file name.
		File file = new File(getCommentDirPath(), currentLocation.m_fileName);
		CommentDocument doc = null;
		
		// A missing file is normal for a new entry; an empty document is created in memory and
		// numbering starts at 1.
		if (!file.exists()) {
			//新規ファイルの場合、メモリ上で作成
			doc = commentManager.newCommentDocument(getContextArgs());
			nextCommentIndex = 1;
			setDocument(doc);
		} else {
			FileLockSupport support = new FileLockSupport(getCommentLockPath());
			try {
				// If the lock is not obtained, nothing is loaded and setDocument is not called, so
				// the previously shown document stays in the table.
				if (support.tryLock(true)) {
				    InputStream in = openInputStream(file);
				    doc = commentManager.loadCommentDocument(getContextArgs(), 
				    	new StreamSource(in, file.getAbsolutePath()));
					in.close();

					// Numbering continues after the loaded comments, for example four stored
					// comments give 5 as the next index.
					nextCommentIndex = doc.getComments().size() + 1;
					
					setDocument(doc);
				}
			} catch (Exception e) {
				// On any read or parse error the user sees the message and an empty document
				// replaces the display, so a broken file does not block the pane.
				MessageDialog.showMessageDialog(
					SwingUtils.getFrameAncestor(getComponent()),
					"Failed to restore comments: " + e.getMessage(),
					JOptionPane.ERROR_MESSAGE);
				//コメント復帰失敗=コメント読み込み無し
				//メモリ上で新規に作成
				doc = commentManager.newCommentDocument(getContextArgs());
				nextCommentIndex = 1;
				setDocument(doc);
			} finally {
				// The lock is released in finally on both paths.
				support.close();
			}
		}
		
		// The overdue warning runs after each load, but showOverdueNotice lets it appear only once
		// per pane.
		onCommentsLoaded();
		
		//期限切れがあればポップアップで警告（初回のみ）
		showOverdueNotice();
	}


	/**
	 * 現在のコメントドキュメントを返します。
	 */
	private CommentDocument currentCommentDocument() {
		// The list panel owns the current document; the pane reads it from there each time.
		return listPanel.getCommentDocument();
	}
	
	
	/**
	 * 現在のコメントドキュメントを設定します。
	 */
	private void setDocument(CommentDocument newDocument) {
		// Both new-row selection and the selection listener are turned off during the swap so
		// filling the table does not fire updateButtons and selectTargetInModel for rows of a
		// document that is only half set; both are restored in finally.
		boolean newRowSelectionEnabled = listPanel.isNewRowSelectionEnabled();
		listPanel.setNewRowSelectionEnabled(false);
		removeTableSelectionListener();
		try {
			listPanel.setCommentDocument(newDocument);
		} finally {
			addTableSelectionListener();
			listPanel.setNewRowSelectionEnabled(newRowSelectionEnabled);
		}
	}
	

	/**
	 * 期限切れ警告を表示します。
	 */
	private void showOverdueNotice() {
		// Guards the warning so it appears once per pane lifetime; importComments calls
		// showOverdueDialog directly to warn again after an import.
		if (!overdueNotified) {
			overdueNotified = true;
			showOverdueDialog();
		}
	}


	/**
	 * 期限切れ警告を表示します。
	 */
	private void showOverdueDialog() {
		// Counts comments past their deadline and those due within seven days, and builds one
		// message from both counts.
		CommentDocument doc = listPanel.getCommentDocument();
		List overdues = getOverdues(doc);
		List remainingTimes = getRemainingTimes(doc);
		int overdueCount = overdues.size();
		int remainingTimeCount = remainingTimes.size();
		StringBuffer buf = new StringBuffer();
		// Separate message keys for exactly one comment and for several; zero adds nothing.
		if (overdueCount == 1) {
			buf.append(MessageCreator.createMessage(
				"msg.comment.overdueCountOne"));
		} else if (overdueCount > 0) {
			buf.append(MessageCreator.createMessage(
				"msg.comment.overdueCount", new Object[]{String.valueOf(overdueCount)}));
		}
		if (remainingTimeCount == 1) {
			String msg = MessageCreator.createMessage(
					"msg.comment.remainingTimeCountOne"); 
			// A newline separates the second message only when the first was written.
			if (buf.length() > 0) {
			buf.append('\n');
			}
			buf.append(msg);
		} else if (remainingTimeCount > 0) {
			String msg = MessageCreator.createMessage(
					"msg.comment.remainingTimeCount", new Object[]{String.valueOf(remainingTimeCount)}); 
			if (buf.length() > 0) {
			buf.append('\n');
			}
			buf.append(msg);
		}
		// No dialog when both counts are zero; otherwise the pane is also selected so the list
		// becomes visible beside the warning.
		if (buf.length() > 0) {
			String str = buf.toString();
			Component parent = getComponent();
			MessageDialog.showMessageDialog(
				parent,
				str,
				JOptionPane.ERROR_MESSAGE);
			if (!isSelected()) {
				setSelected(true);
			}
		}
	}
	
	/**
	 * 変更期限が切れているコメントを取得します。
	 * @return 変更期限切れのコメントのリスト
	 */
	public List getOverdues(CommentDocument document) {
		// Collects comments whose own isOverdue test holds, in document order.
		List result = new ArrayList();
		
		CommentList list = document.getComments();
		for (int i = 0, size = list.size(); i < size; i++) {
			Comment comment = list.get(i);
			
			if (comment.isOverdue()) {
				result.add(comment);
			}
		}
		return result;	
	}
	
	/**
	 * 変更期限が指定時間より短いコメントを取得します。
	 * @return 変更期限が切れそうなコメントのリスト
	 */
	public List getRemainingTimes(CommentDocument document) {
		List result = new ArrayList();
		
		CommentList list = document.getComments();
		for (int i = 0, size = list.size(); i < size; i++) {
			Comment comment = list.get(i);
			
			// Only strictly positive remaining times under 604,800,000 ms count, so three days
			// (259,200,000 ms) is included while zero, negative or eight days are not.
			long rem = comment.getRemainingTime();
			if (rem > 0 && rem  < REMAINING_TIME) {
				result.add(comment);
			}
		}
		return result;	
	}

	/**
	 * 現在のデータをディスクに保存します。
	 */
	private void saveCommentsToFile() {
		// Writes to the current entry's file in the mode directory; callers check that
		// currentLocation is set first.
		File file = new File(getCommentDirPath(), currentLocation.m_fileName);

		FileLockSupport support = new FileLockSupport(getCommentLockPath());
		try {
			// If the lock is not obtained the write is skipped.
			if (support.tryLock(false)) {
				CommentDocument doc = listPanel.getCommentDocument();
				// An empty document is not written. Its old file, if any, is removed here.
				if (doc.getComments().size() > 0) {
					OutputStream out = openOutputStream(file);
					commentManager.saveCommentDocument(doc, new StreamResult(out));
					out.close();
				} else if (file.exists()) {
					DiffViewerUtils.delete(file);
				}
			}
		} catch (Exception e) {
			// Any failure is reported in a dialog and not rethrown, so closing or switching
			// documents carries on.
			MessageDialog.showMessageDialog(
				SwingUtils.getFrameAncestor(getComponent()),
				"Failed to store comments: " + e.getMessage(),
				JOptionPane.ERROR_MESSAGE);
		} finally {
			support.close();
		}

		// The stored hook runs after every attempt, including failed or skipped writes.
		onCommentsStored();
	}
		

	/**
	 * 現在のコメント保存場所の一覧を読み込みます。
     */
    private void loadCommentLocations() {
    	// The index file is named comment and sits in the mode directory beside the comment files.
    	File file = new File(getCommentDirPath(), COMMENT_NAME);
    	boolean newDirectory = false;
    	// With no new index, old data is migrated only in taxonomy mode and only when the old
    	// index exists; otherwise the pane starts with an empty location list.
    	if (!file.exists()) {
			File oldFile = new File(getCommentDirPathOld(), COMMENT_NAME);
    		if (!instanceMode && oldFile.exists()) {
    			newDirectory = true;
    		} else {
    			//読み込むファイルなし
    			return;
    		}
    	}
    	
		FileLockSupport support = new FileLockSupport(getCommentLockPath());
        try {
            // Migration and reading happen under one lock so no other pane writes the files in
            // between.
            if (support.tryLock(true)) {
        		if (newDirectory) {
            		// A freshly found old directory is copied to the new location first, so the
            		// new index path read below exists.
            		migrateLegacyDirectory();
        		}
        		if (!instanceMode) {
					// Taxonomy mode checks the index format on every load; saveMigrated is true
					// only when the directory was not just copied, so only then is a backup of the
					// existing new directory made.
					migrateLegacyComments(file, !newDirectory);
        		}
			    InputStream in = openInputStream(file);
    			// The loaded list replaces the initial empty list.
    			locations = CommentUtils.loadCommentLocations(in);
                in.close();
            }
        } catch (Exception e) {
			MessageDialog.showMessageDialog(
				SwingUtils.getFrameAncestor(getComponent()),
				"Failed to load comment location information: " + e.getMessage(),
				JOptionPane.ERROR_MESSAGE);
			// Any failure leaves an empty index, so the pane still works and creates new
			// locations.
			locations =  new ArrayList();
        } finally {
            support.close();
        }
        
        //ファイルが存在しないものは保存しない
        pruneMissingLocations();
    }
    
    
    /**
	 * 現在のコメント保存場所の一覧を保存します。
	 */
	private void saveLocationList() {
		// The index is written under the write lock to the same file it is read from.
		File file = new File(getCommentDirPath(), COMMENT_NAME);

		FileLockSupport support = new FileLockSupport(getCommentLockPath());
		try {
			if (support.tryLock(false)) {
				//変更要求が無ければ現在の保存場所を一覧から除く
				if (tableModel.getRowCount() == 0) {
					locations.remove(currentLocation);
				}
				
				OutputStream out = openOutputStream(file);
				CommentUtils.saveCommentLocations(locations, out);
				out.close();
			}
		} catch (Exception e) {
			MessageDialog.showMessageDialog(
				SwingUtils.getFrameAncestor(getComponent()),
				"Failed to save comment location information: " + e.getMessage(),
				JOptionPane.ERROR_MESSAGE);
		} finally {
			support.close();
		}
		
		// Runs after the lock is released and deletes every file in the mode directory, other than
		// the index, that no entry names.
		deleteUnusedCommentFiles();
	}


	/**
	 * 旧 comment ディレクトリと情報ファイルをインポートするための処理です。
	 * 
     * @see #loadCommentLocations()
	 * @throws SAXException 
	 * @throws ClassNotFoundException 
	 * @throws FileNotFoundException 
	 * @throws IOException 
	 */
    private void migrateLegacyDirectory() throws FileNotFoundException, IOException, ClassNotFoundException, SAXException {
    	// The old directory is copied only when the new mode directory does not exist yet, so
    	// existing new data is never overwritten.
    	File newDir = new File(getCommentDirPath());
    	if (!newDir.exists()) {
        	XWandExplorerUtils.copy(new File(getCommentDirPathOld()), newDir);
    	}
	}
    
    
    /**
	 * 旧 comment ファイルをインポートするための処理です。
     * @see #loadCommentLocations()
	 * @throws SAXException 
	 * @throws ClassNotFoundException 
	 * @throws IOException 
	 * @throws FileNotFoundException 
	 */
	private void migrateLegacyComments(File file, boolean saveMigrated) throws FileNotFoundException, IOException, ClassNotFoundException, SAXException {
		try {
		    // First tries to read the index in the current format; if that works, no migration is
		    // needed and the result is discarded.
		    InputStream in = openInputStream(file);
			CommentUtils.loadCommentLocations(in);
			in.close();
		} catch (Exception e) {
			// Reaching here means the index is in the old serialized format; the user is told an
			// upgrade is taking place.
			MessageDialog.showMessageDialog(
				SwingUtils.getFrameAncestor(getComponent()),
				MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.upgradeComment"),
				JOptionPane.INFORMATION_MESSAGE);
			
			if (saveMigrated) {
				// The backup goes to the mode directory path with _bak0 appended and is made only
				// once.
				File backup = new File(getCommentDirPath() + "_bak0");
				if (!backup.exists()) {
					XWandExplorerUtils.copy(new File(getCommentDirPath()), backup);
				}
			}
			
			// Reads the old index and rewrites it in the new format before the comment files are
			// converted.
			List locationList = readLocationList(file);
			
			for (int i = 0, size = locationList.size(); i < size; i++) {
				CommentLocation location = (CommentLocation)locationList.get(i);
				File commentFile = new File(getCommentDirPath(), location.m_fileName);
				
				if (commentFile.exists()) {
					try {
						// Each comment file is converted in place; a file that cannot be converted
						// is left unchanged and only its stack trace is printed.
						convertLegacyComments(commentFile);
					} catch (Exception e2) {
						//変換できないものは破棄
						e2.printStackTrace();
					}
				}
			}
		}
	}


	/**
     * 旧形式の保存場所一覧を読み込み、新形式で保存し直します。
	 * @throws SAXException 
	 * @throws ClassNotFoundException 
	 * @throws IOException 
	 * @throws FileNotFoundException 
     */
    private List readLocationList(File file) throws FileNotFoundException, IOException, ClassNotFoundException, SAXException {
    	// The old index is a compressed serialized List of CommentLocation objects; after reading,
    	// the same file is overwritten in the new format and the list is returned for converting
    	// the comment files.
    	ObjectInputStream in = openObjectInputStream(file);
    	List value = (List)in.readObject();
    	in.close();
    	
    	OutputStream out = openOutputStream(file);
    	CommentUtils.saveCommentLocations(value, out);
    	out.close();
    	
		return value;
	}


	/**
     * 旧形式のコメントファイルを読み込み、新形式に変換。
     * @return 古い形式のコメントデータ
	 * @throws SAXException 
	 * @throws ClassNotFoundException 
	 * @throws IOException 
	 * @throws FileNotFoundException 
     */
    private List convertLegacyComments(File file) throws FileNotFoundException, IOException, ClassNotFoundException, SAXException, CommentManagerException {
    	// The old comment file holds, after an ignored integer header, a map from old comment
    	// objects to their history info, then the list of old comments, all in one compressed
    	// object stream.
    	ObjectInputStream in = openObjectInputStream(file);
    	
    	in.readInt(); // ignore
    	
    	//Map<model.Comment,HistoryInfo> ver 
		Map ver = (Map) in.readObject();
		
		//List<model.Comment> comments 
		List comments = (List) in.readObject();
		in.close();
    	
    	//新形式への変換
    	CommentDocument doc = commentManager.newCommentDocument(getContextArgs());
    	
    	for (int i = 0, size = comments.size(); i < size; i++) {
			com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.model.Comment c1
				= (com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.model.Comment)comments.get(i);
			
			// Each old comment is turned into a new one, gets start and end IDs from its history
			// entry if one exists, and receives an ID unique within the new document before being
			// added.
			Comment c2 = CommentUpdator.toNewComment(commentManager, doc, c1);
			
			HistoryInfo historyInfo = (HistoryInfo)ver.get(c1);
			if (historyInfo != null) {
				applyHistory(c2, historyInfo);
			}
			
    		com.belnonex.xml.xbrl.util.xwand.comment.impl.CommentUtils.changeToUniqueId(doc, c2);
			
			doc.addComment(c2);
		}
		// The converted document overwrites the same file, and the stream is closed in finally
		// even when saving fails.
		OutputStream out = openOutputStream(file);
		try {
			commentManager.saveCommentDocument(doc, new StreamResult(out));
		} finally {
			out.close();
		}
		
		return comments;
	}


	/**
	 * コメント読み込み完了後に呼び出されます。
	 */
	private void onCommentsLoaded(){
		
	}
	
	/**
	 * コメント保存完了後に呼び出されます。
	 */
	private void onCommentsStored(){
		
	}
	
	/**
	 * ファイルが存在しない変更要求保存場所情報は除去します。
	 */
	private void pruneMissingLocations() {
		//ディレクトリ内のファイル名
		Set pp = new HashSet();
		// Builds the set of file names currently in the mode directory, excluding the index file
		// itself.
		File commentDir = new File(getCommentDirPath());
        File[] files = commentDir.listFiles();
        if (files != null) {
        	for (int i = 0; i < files.length; i++) {
        		File file = files[i];
        		String name = file.getName();
        		// 情報ファイル COMMENT_NAME は除く
       			if (!COMMENT_NAME.equals(name)) {
        			pp.add(name);
       			}
        	}
        }
        
		List newLocations = new ArrayList();
		for (int i = 0, size = locations.size(); i < size; i++) {
			CommentLocation comment = (CommentLocation)locations.get(i);
			// Keeps only entries whose comment file is present, so entries whose files were
			// removed or never written drop out when the index is loaded.
			if (pp.contains(comment.m_fileName)) {
				//存在するので追加
				newLocations.add(comment);
			} 
		}
		
		//全部あれば変更しない
		if (newLocations.size() != locations.size()) {
			// The list object is replaced only when something was dropped.
			locations = newLocations;
		}
	}
	
	/**
	 * 使用されていないコメント結果ファイルを削除します。
	 * @see #pruneMissingLocations()
	 */
	private void deleteUnusedCommentFiles() {
		// The keep set is every file name the index refers to.
		Set pp = new HashSet();
		for (int i = 0, size = locations.size(); i < size; i++) {
			CommentLocation comment = (CommentLocation)locations.get(i);
			pp.add(comment.m_fileName);
		}
		
		//一覧に無いファイルは削除する
		File commentDir = new File(getCommentDirPath());
        File[] files = commentDir.listFiles();
        if (files != null) {
        	for (int i = 0; i < files.length; i++) {
        		File file = files[i];
        		String name = file.getName();
        		// 情報ファイル COMMENT_NAME は除く
       			if (!COMMENT_NAME.equals(name) && !pp.contains(name)) {
       				// Any other file except the index is deleted, including comment files of
       				// entries removed from the index.
       				DiffViewerUtils.delete(file);
       			}
        	}
        }
	}
	
	/**
	 * 保存場所の一覧ダイアログを表示します。
	 */
	private void showLocationManager() {
		// Lists every index entry with its path, its comment count and whether the document is
		// being edited, still exists or is missing, then applies deletions made in the dialog.
		Frame frame = SwingUtils.getFrameAncestor(getComponent());
		CommentLocationEditPanel panel = new CommentLocationEditPanel(frame);
		for (int i = 0, size = locations.size(); i < size; i++) {
			CommentLocation location = (CommentLocation)locations.get(i);
			String fileName = URIUtils.getUnescapedSystemId(location.m_sysId);
			String statusText = getLocationStatusText(location);
			Short status = getLocationStatus(location);
			panel.addCommentLocation(fileName, statusText, status);
		}
		// Starts with no row selected so no entry is removed by accident.
		panel.getTable().clearSelection();
		OKCancelDialog dialog = new OKCancelDialog(frame,
			MessageCreator.createMessage(
				"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel."
				+ "commentLocationManager"),
			panel);
		
		dialog.setResizable(true);
		dialog.setSize(600, 400);
		SwingUtils.centeringComponent(frame, dialog);
		dialog.setVisible(true);
		
		// Cancel, or an unchanged row count, means nothing to do; the panel is only checked for
		// deleted rows.
		if (!dialog.isAccepted() || panel.getRowCount() == locations.size()) {
			return;
		}
		
		// Remaining paths are normalised to escaped absolute URIs so they compare with the stored
		// system IDs.
		Set urisToKeep = new HashSet();
		for (int i = 0, size = panel.getRowCount(); i < size; i++) {
			String path = panel.getSystemId(i);
			String sysId = StringUtils.toEscapedAbsoluteURIString(path);
			urisToKeep.add(sysId);
		}
		//不要なものを除く（ただし、現在編集中のものは除かない）
		List newLocations = new ArrayList();
		for (int i = 0, size = locations.size(); i < size; i++) {
			CommentLocation location = (CommentLocation)locations.get(i);
			
			// The entry being edited is always kept, even if its row was removed in the dialog.
			if (location == currentLocation
				|| urisToKeep.contains(location.m_sysId)) {
				newLocations.add(location);
			} else {
				// Dropped entries lose their comment file at once rather than at the next index
				// save.
				File file = new File(getCommentDirPath(), location.m_fileName);
				DiffViewerUtils.delete(file);
			}
		}
		locations = newLocations;
	}
	
	
	/**
	 * コメント保存場所の件数表示を取得します。
	 */
	private String getLocationStatusText(CommentLocation loc) {
		// For an entry whose file was never written, the current entry shows its in-memory count,
		// nextCommentIndex minus one, and any other entry shows no count.
		File file = new File(getCommentDirPath(), loc.m_fileName);
		boolean isNewFile = !file.exists();
		if (isNewFile) {
			if (loc == currentLocation) {
				return String.valueOf(nextCommentIndex - 1);
			} else {
				return null;
			}
		}
		
		FileLockSupport support = new FileLockSupport(getCommentLockPath());
		try {
			// Counts by loading the stored file under the read lock, for example a file with 3
			// comments gives 3.
			if (support.tryLock(true)) {
				InputStream in = openInputStream(file);
				CommentDocument doc 
					= commentManager.loadCommentDocument(getContextArgs(),
						new StreamSource(in, file.getAbsolutePath()));
				in.close();
				
				//次の順序番号から1を引いた値（件数）を表示する
				int nextIndex = doc.getComments().size() + 1;
				return (nextIndex > 0) 
					? String.valueOf(nextIndex - 1) : null;
			}
		} catch (Exception e) {
			// A failed read shows no count instead of an error dialog.
			e.printStackTrace();
		} finally {
			support.close();
		}
		
		return null;
	}
	
	
	/**
	 * コメント保存場所の状態を取得します。
	 */
	private Short getLocationStatus(CommentLocation loc) {
		// The current entry is marked as editing; other local entries are OK or not found
		// depending on whether their file exists, and non-local URIs are always shown as OK.
		if (loc == currentLocation) {
			return CommentLocationTableModel.STATUS_EDITING;
		} else {
			String sysId = loc.m_sysId;
			if (URIUtils.isLocalFile(sysId)) {
				String path = URIUtils.getUnescapedSystemId(sysId);
				File f = new File(path);
				return (f.exists()) 
					? CommentLocationTableModel.STATUS_OK
					: CommentLocationTableModel.STATUS_NOT_FOUND;
			} else {
				return CommentLocationTableModel.STATUS_OK;
			}
		}
	}
	
	
	/**
	 * コメントドキュメントの入力ストリームを開きます。
	 */
	private InputStream openInputStream(File file) 
		throws FileNotFoundException, IOException {
	    // Plain buffered file input for the XML comment and index files.
	    return new BufferedInputStream(new FileInputStream(file));
	}
	
	
	/**
	 * コメントドキュメントの出力ストリームを開きます。
	 */
	private OutputStream openOutputStream(File file) 
		throws FileNotFoundException, IOException {
		// Creates any missing parent directories first, so the first save into a new mode
		// directory succeeds.
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		return new BufferedOutputStream(
			new FileOutputStream(file));
	}
	
	
	/**
	 * コメントドキュメントの圧縮復帰用オブジェクト入力ストリームを開きます。
	 */
	private ObjectInputStream openObjectInputStream(File file) 
		throws FileNotFoundException, IOException {
        // Old-format files are zlib-compressed Java serialization, so the stream is inflated
        // before object reading.
        Inflater inflater = new Inflater();
		InflaterInputStream iis = new InflaterInputStream(
			new BufferedInputStream(new FileInputStream(file)),
			inflater);
		return new ObjectInputStream(iis);
	}
	
	
	/**
	 * コメントを読み込みます。
	 */
	private void importComments() {
		// Asks for a file and whether to replace the current comments or merge into them.
		JFrame frame = (JFrame)SwingUtilities.getRoot(getComponent());
		CommentFileSelectionPanel panel = new CommentFileSelectionPanel();
		OKCancelDialog dialog = new FormValidationOKCancelDialog(
			frame,
			MessageCreator.createMessage(
				"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu."
				+ "importComments"),
			panel);
		dialog.pack();
		SwingUtils.centeringComponent(frame, dialog);
		dialog.setVisible(true);
		if (dialog.isAccepted()) {
			String file = panel.getFileString();
			CommentDocument doc = null;
			try {
				String report = "";
				// Replace loads the file as a new document; merge imports into the current
				// document in place, with a result handler capturing the outcome for the report.
				if (panel.isOverride()) {
					doc = commentManager.loadCommentDocument(getContextArgs(), 
						new StreamSource(file));
				} else if (panel.isMerge()) {
					doc = listPanel.getCommentDocument();
					MyCommentResultHandler handler = new MyCommentResultHandler();
					commentManager.addResultHandler(handler);
					commentManager.importCommentDocument(doc, new StreamSource(file));
					commentManager.removeResultHandler(handler);
					
					ImportCommentResultInfo importResult = handler.getImportResult();
					report = describeImportResult(importResult);
				}
				// The completion message carries the merge report, which is empty in replace mode.
				MessageDialog.showMessageDialog(
					getParent().getComponent(),
					MessageCreator.createMessage("framework.msgImportCompleted") + report,
					JOptionPane.INFORMATION_MESSAGE);
			} catch (Exception e) {
				MessageDialog.showMessageDialog(
					SwingUtils.getFrameAncestor(getComponent()),
					MessageCreator.createMessage("framework.errImportFailed")
						+ ": " + e.getMessage(),
					JOptionPane.ERROR_MESSAGE);
			}
			// In both modes the resulting document is handed to the list panel, numbering restarts
			// after the table's row count, and the overdue warning is shown again.
			if (doc != null) {
				setDocument(doc);
				nextCommentIndex = tableModel.getRowCount() + 1;
				
				//最後に期限切れ警報を出す
				showOverdueDialog();
			}
		}
	}
	

	/**
	 * 変更要求の取込み結果表示を行います。
	 */
	private String describeImportResult(ImportCommentResultInfo importResult) {
		// Builds one line per non-empty result kind, for example 2 new and 1 skipped comments give
		// two lines, each with its count.
		StringBuffer buf = new StringBuffer();
		
		// 取込み結果の種別 0:新規 1:スキップ 2:競合マージ 3:競合追加
		CommentList newComments 
			= importResult.getSourceComments((short) 0);
		
		CommentList skippings
			= importResult.getSourceComments((short) 1);
		
		CommentList conflictsMerged
			= importResult.getSourceComments((short) 2);
		
		CommentList conflictsAdded
			= importResult.getSourceComments((short) 3);
		
		if (newComments.size() > 0) {
			buf.append("\n" + MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2."
					+ "plugin.diffviewer.msg.newCommentsAdded", new Object[]{String.valueOf(newComments.size())}));
		}
		if (skippings.size() > 0) {
			buf.append("\n" + MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2."
					+ "plugin.diffviewer.msg.commentsSkipped", new Object[]{String.valueOf(skippings.size())}));
		}
		if (conflictsMerged.size() > 0) {
			buf.append("\n" + MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2."
					+ "plugin.diffviewer.msg.commentsConflictedMerged", new Object[]{String.valueOf(conflictsMerged.size())}));
		}
		if (conflictsAdded.size() > 0) {
			buf.append("\n" + MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2."
					+ "plugin.diffviewer.msg.commentsConflictedAdded", new Object[]{String.valueOf(conflictsAdded.size())}));
		}
		return buf.toString();
	}
	
	
	/**
	 * コメントを書き出します。
	 */
	private void exportComments() {
		// Writes the current document as it stands to the chosen file; failures are reported in a
		// dialog.
		JFrame frame = (JFrame)SwingUtilities.getRoot(getComponent());
		FileSelectionPanel panel = new FileSelectionPanel(false);
		OKCancelDialog dialog = new FormValidationOKCancelDialog(
			frame,
			MessageCreator.createMessage(
				"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu."
				+ "exportComments"),
			panel);
		dialog.pack();
		SwingUtils.centeringComponent(frame, dialog);
		dialog.setVisible(true);
		if (dialog.isAccepted()) {
			String file = panel.getFileString();
			CommentDocument doc = listPanel.getCommentDocument();
			try {
				commentManager.saveCommentDocument(doc, new StreamResult(file));
				MessageDialog.showMessageDialog(
					getParent().getComponent(),
					MessageCreator.createMessage("framework.msgExportCompleted"),
					JOptionPane.INFORMATION_MESSAGE);
			} catch (Exception e) {
				MessageDialog.showMessageDialog(
					SwingUtils.getFrameAncestor(getComponent()),
					MessageCreator.createMessage("framework.errExportFailed")
						+ ": " + e.getMessage(),
					JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	
	/**
	 * リポジトリからコメントを取り込みます。
	 */
	private void loadCommentsFromRepository() {
		// The repository access object is created on first use by any repository action and shared
		// by all of them.
		if (repositoryAccess == null) {
			repositoryAccess = new FLARepositoryAccess(SwingUtils.getFrameAncestor(getComponent()));
		}
		
		// A null result means nothing was loaded and the table is left untouched.
		Comment[] commentArray = repositoryAccess.load();
		if (commentArray == null) {
			return;
		}
		
		loadCommentArray(commentArray);
	}

	
	/**
	 * コメント配列をテーブルに取り込みます。
	 * 
	 * @param commentArray 取り込み対象のコメント配列
	 */
	private void loadCommentArray(Comment[] commentArray) {
		// Replaces every row with the given comments, selects the first row when there is one, and
		// sets numbering to continue after them, for example 4 comments give 5.
		tableModel.removeAllComments();
		for (Comment comment : commentArray) {
			tableModel.addComment(comment);
		}
		
		if (table.getRowCount() > 0) {
			JTableUtils.select(table, 0);
		}

		nextCommentIndex = tableModel.getRowCount() + 1;
	}
	/**
	 * コメントの履歴情報を返します。
	 * 開始IDと終了IDがともに無い場合、または数値に変換できない場合にはnullを返します。
	 * 
	 * @param comment
	 *            コメント
	 * 
	 * @return 履歴情報
	 */
	private HistoryInfo createHistoryInfo(Comment comment) {
		// Builds a version range from the comment's stored IDs. Start 12 with no end gives (12,
		// -1); both IDs missing gives null; a non-numeric ID such as abc throws inside the try, is
		// printed, and also gives null.
		if (comment != null) {
			String startId = comment.getStartId();
			String endId = comment.getEndId();
			
			if (startId != null || endId != null) {
				try {
					int startVersion = -1;
					if (startId != null) {
						startVersion = Integer.parseInt(startId);
					}
					
					int endVersion = -1;
					if (endId != null) {
						endVersion = Integer.parseInt(endId);
					}
					
					HistoryInfo historyInfo = new HistoryInfo(); 
						historyInfo.setVersion1(startVersion);
						historyInfo.setVersion2(endVersion);
						
					return historyInfo;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}	
		}
		
		return null;
	}


	/**
	 * リポジトリにコメントを格納します。
	 */
	private void saveCommentsToRepository() {
		if (repositoryAccess == null) {
			repositoryAccess = new FLARepositoryAccess(SwingUtils.getFrameAncestor(getComponent()));
		}
		
		// All comments in the table are uploaded, not only the selected ones.
		Comment[] array = collectAllComments();
		repositoryAccess.save(array);
	}


	/**
	 * テーブル上に表示されている全コメントを配列にして返します。
	 */
	private Comment[] collectAllComments() {
		// Walks the model order, not the sorted view order, so the result does not depend on how
		// the table is sorted.
		List list = new ArrayList();
		for (int i = 0, size = tableModel.getRowCount(); i < size; i++) {
			Comment comment = tableModel.getComment(i);
			list.add(comment);
		}
		Comment[] array = new Comment[list.size()];
		list.toArray(array);
		return array;
	}
	
	
	/**
	 * コメントに履歴情報を適用します。
	 * 
	 * @param comment  コメント
	 * @param info 履歴情報
	 */
	private void applyHistory(Comment comment, HistoryInfo info) {
		// Only positive versions are written; zero or negative ones leave the existing IDs
		// unchanged.
		int v1 = info.getVersion1();
		int v2 = info.getVersion2();
		if (v1 > 0) {
			comment.setStartId(String.valueOf(v1));
		}
		if (v2 > 0) {
			comment.setEndId(String.valueOf(v2));
		}
		
	}

	/**
	 * リポジトリからスキーマファイルをダウンロードします。
	 */
	private void downloadTaxonomyFromRepository() {
		// The download fills the entry information with the entry name and its comments. The
		// taxonomy is loaded only in a plain taxonomy editor, but any comments returned replace
		// the table even when no taxonomy stream came back.
		if (repositoryAccess == null) {
			repositoryAccess = new FLARepositoryAccess(SwingUtils.getFrameAncestor(getComponent()));
		}
		
		try {
			Editor parent = getParent();
			EntryInformation info = new EntryInformation();
			
			InputStream in = repositoryAccess.download(info);
			if (in != null) {
				TaxonomySet ts = convertZipToTaxonomy(in, info.getEntryName());
				if (DiffViewerUtils.isTaxonomyEditor(parent) && ts != null) {
					((TaxonomyEditor)parent).loadTaxonomy(ts, true);
				}
			}
			
			Comment[] commentArray = info.getComments();
			if (commentArray != null) {
				loadCommentArray(commentArray);
			}
		} catch (Exception e) {
			MessageDialog.showMessageDialog(
				SwingUtils.getFrameAncestor(getComponent()),
				"Failed to download the taxonomy: " + e.getMessage(),
				JOptionPane.ERROR_MESSAGE);
		}
	}
	

	/**
	 * リポジトリにスキーマファイルを格納します。
	 */
	private void uploadTaxonomyToRepository() {
		if (repositoryAccess == null) {
			repositoryAccess = new FLARepositoryAccess(SwingUtils.getFrameAncestor(getComponent()));
		}
		
		try {
			// The taxonomy and all table comments go up together; the entry name is the main
			// schema's path relative to the shared base, so download can place files under the
			// same base.
			InputStream in = serializeTaxonomyToZip();
			Comment[] comments = collectAllComments();
			
			EntryInformation info = new EntryInformation();
			info.setEntryName(URIUtils.toEscapedRelativeURIStringNE(getRepositoryBasePath(), getMainSchemaSystemId()));
			info.setComments(comments);
			
			repositoryAccess.upload(in, info);
			in.close();
		} catch (Exception e) {
			MessageDialog.showMessageDialog(
				SwingUtils.getFrameAncestor(getComponent()),
				"Failed to upload the taxonomy: " + e.getMessage(),
				JOptionPane.ERROR_MESSAGE);
		}
	}
	

	/**
	 * リポジトリのタクソノミと現在のタクソノミを比較します。
	 */
	private void compareWithRepository() {
		// Downloads the repository copy and shows its differences against the loaded taxonomy
		// instead of loading it.
		if (repositoryAccess == null) {
			repositoryAccess = new FLARepositoryAccess(SwingUtils.getFrameAncestor(getComponent()));
		}
		
		try {
			EntryInformation info = new EntryInformation();
			
			InputStream in = repositoryAccess.download(info);
			if (in != null) {
		    	TaxonomySet ts = convertZipToTaxonomy(in, info.getEntryName());
		    	if (ts != null) {
		    		showTaxonomyDiffs(ts);
		    	}
			}
		} catch (Exception e) {
			MessageDialog.showMessageDialog(
				SwingUtils.getFrameAncestor(getComponent()),
				"Failed to download the taxonomy: " + e.getMessage(),
				JOptionPane.ERROR_MESSAGE);
		}
	}	


	/**
	 * リポジトリにログインします。
	 */
	private void loginToRepository() {
		if (repositoryAccess == null) {
			repositoryAccess = new FLARepositoryAccess(SwingUtils.getFrameAncestor(getComponent()));
		}
		
		try {
			// Failures are shown in a dialog; the access object keeps whatever session state it
			// manages.
			repositoryAccess.login();
		} catch (Exception e) {
			MessageDialog.showMessageDialog(
				SwingUtils.getFrameAncestor(getComponent()),
				"Failed to login to the repository: " + e.getMessage(),
				JOptionPane.ERROR_MESSAGE);
		}
	}	


	/**
	 * リポジトリからログアウトします。
	 */
	private void logoutFromRepository() {
		if (repositoryAccess == null) {
			repositoryAccess = new FLARepositoryAccess(SwingUtils.getFrameAncestor(getComponent()));
		}
		
		try {
			// Logout reuses the same access object created for the other repository actions.
			repositoryAccess.logout();
		} catch (Exception e) {
			MessageDialog.showMessageDialog(
				SwingUtils.getFrameAncestor(getComponent()),
				"Failed to logout from the repository: " + e.getMessage(),
				JOptionPane.ERROR_MESSAGE);
		}
	}

	
	/**
	 * タクソノミの比較結果を表示します。
	 */
	private void showTaxonomyDiffs(TaxonomySet ts) {
		XBRLDiffFunction f = getXBRLDiffFunction();
		if (f != null) { 
			// The merge type is set to update before the downloaded taxonomy is compared with the
			// current one; without a diff function nothing happens.
			f.setProperty("com.belnonex.xml.xbrl.xwexplorer.function.mergeType", XBRLDiffFunction.MERGE_TYPE_UPDATE);
			f.showTaxonomyDiff(ts, this.taxonomySet);
		}
	}

	
	/**
	 * リポジトリ格納用のZIPファイルのストリームを作成します。
	 */
	private InputStream serializeTaxonomyToZip() throws IOException, SAXException, XBRLProcessorException {
		// Paths inside the zip are taken relative to the shared base folder of the editable
		// documents.
		String base = getRepositoryBasePath();
		
		SerializedTaxonomySet ts = serializer.serialize(taxonomySet, editability);
		return serializer.convertToZip(ts, base);
	}

	
	/**
	 * リポジトリから取得したZIPファイルをタクソノミに変換します。
	 */
	private TaxonomySet convertZipToTaxonomy(InputStream zippedIn, String entryName) throws IOException, XBRLProcessorException, SAXException {
		String base = getRepositoryBasePath();
		
    	// A null unpacked result, such as no usable entry in the zip, gives null instead of an
    	// empty taxonomy.
    	SerializedTaxonomySet ts = serializer.convertFromZip(zippedIn, base, entryName);
    	if (ts != null) {
    		return serializer.deserialize(ts);
    	} else {
    		return null;
    	}
	}


	
	/**
	 * 編集対象の第一スキーマファイルのシステムIDを取得します。
	 */
	private String getMainSchemaSystemId() {
		// Prefers the first target schema of the editability settings, and falls back to the first
		// schema of the set when there are no settings or no system ID.
		String systemId = null;
		if (editability != null) {
			systemId = editability.getFirstTargetSchema().getSystemId();
		}
		if (systemId == null && taxonomySet.getAllSchemas().size() > 0) {
			systemId = ((XMLSchema)taxonomySet.getAllSchemas().get(0)).getSystemId();
		}

		return systemId;
	}
	

	/**
	 * リポジトリのルートパスを取得します。
	 */
	private String getRepositoryBasePath() {
		String base = null;
		// Starts from the main schema's folder and narrows it to the longest shared folder prefix
		// of every editable document; a document that shares no usable prefix leaves the base
		// unchanged.
		base = URIUtils.toEscapedAbsoluteURIStringNE(URIUtils.getFolderPath(getMainSchemaSystemId()));
			
		XBRLDocumentList docs = XWandUtils.getAllDocuments(taxonomySet);
		for (int i = 0, size = docs.size(); i < size; i++) {
			XBRLDocument doc = docs.get(i);
			if (editability != null && !editability.isEditable(doc)) {
				continue;
			}
			String docPath = URIUtils.toEscapedAbsoluteURIStringNE(doc.getSystemId());
			String other = commonPrefixBase(base, docPath);
			base = other != null ? other : base;
		}
		return base;
	}


	/**
	 * ２つのURIについて最低限一致しているベースとなるパスを取得します。
	 */
	private String commonPrefixBase(String path1, String path2) {
		String prefix = null;
		

		// Finds the longest common leading substring and cuts it back to the last slash.
		// file:/tax/core/a.xsd and file:/tax/core2/b.xsd share file:/tax/core, cut to file:/tax/;
		// a prefix of 8 characters or fewer, such as file:/a/, gives null.
		int length = Math.min(path1.length(), path2.length());
		int r = length;
		for (int i = 0; i < length; i++) {
			if (path1.charAt(i) != path2.charAt(i)) {
				r = i;
				break;
			}
		}
		prefix = path1.substring(0, r);
		
		//8文字以下の共通部分はベースとして扱わない
		if (prefix != null && prefix.length() > 8) {
			// The prefix is cut at its last slash only when that slash lies beyond position 8;
			// otherwise the longer prefix is kept as it is.
			if (!prefix.endsWith("/")) {
				r = prefix.lastIndexOf('/');
				//最後の / まで含める
				if (r > 8) {
					prefix = prefix.substring(0, r + 1);
				}
			}  
		} else {
			prefix = null;
		}

		return prefix;
    }


	/**
	 * 比較ファンクションを取得します。
	 */
	private XBRLDiffFunction getXBRLDiffFunction() {
		Editor editor = getParent();
		// Null when no diff function is registered, which makes the compare action do nothing.
		return (XBRLDiffFunction)
			editor.getFunctionManager().findFunction(XBRLDiffFunction.TYPE);
	}
	
	/**
	 * {@link CommentDocument} を取得する前にセットする ContextArgs を返します。
	 */
	private Object[] getContextArgs() {
		// The context for creating or loading a comment document is the current instance in
		// instance mode or the taxonomy set otherwise, and an empty array when that is not loaded
		// yet.
		if (instanceMode) {
			return instance != null ? new Object[]{instance} : new Object[]{};
		}
		return taxonomySet != null ? new Object[]{taxonomySet} : new Object[]{};
	}
	
	
	/**
	 * 現在のXSD、或いはインスタンス文書を取得します。
	 */
	private XBRLDocument getCurrentDocument(){
		XBRLDocument doc = null;
		// In taxonomy mode the first schema of the set stands for the whole taxonomy when looking
		// up comment locations.
		if (instanceMode) {
			doc = this.instance;
		} else {
			XBRLDocumentList list = taxonomySet.getAllSchemas(); 
			doc = (list.size() > 0) ? list.get(0) : null;
		}
		return doc;
	}
	
	
	/**
	 * スキーマ文書の場合はターゲット名前空間を返します。それ以外は null を返します。
	 */
	private String getTargetNamespace2(XBRLDocument doc) {
		
		// 文書種別 2 はスキーマ
		String namespace = (doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA)
			? ((XMLSchema)doc).getTargetNamespace()
					: null;
        return namespace;
    }
	
	
	
	/**
	 * 内部変更要求ファンクションを提供します。
	 */
	private class CommentResolveFunctionImpl 
		implements CommentResolveFunction, FunctionProvider {
	 
		/**
		 * Exposes the list panel's document to other components, and replacing it goes through
		 * setDocument with its listener handling.
		 */
		public CommentDocument getCommentDocument() {
			return currentCommentDocument();
		}
		
		public void setCommentDocument(CommentDocument doc) {
			setDocument(doc);
		}

		/**
		 * Every component must be non-null and belong to the current document; otherwise an
		 * exception is thrown and nothing changes. The current document is then set again so the
		 * table shows the updated components.
		 */
		public void fireCommentComponentUpdated(CommentComponent[] comps) {
			CommentDocument doc = getCommentDocument();
			if (comps == null) {
				throw new NullPointerException();
			}
			for (int i = 0; i < comps.length; i++) {
				if (comps[i] == null || comps[i].getCommentDocument() != doc) {
					throw new IllegalArgumentException();
				}
			}
			setCommentDocument(doc);
		}
		
		/**
		 * CommentResolveFunction 以外の場合は null を返します。
		 * 
		 * @param type FunctionType
		 * @return CommentResolveFunction, or null
		 */
		public Object getFunction(FunctionType type) {
			// Returns itself only for CommentResolveFunction.TYPE, the single type it supports.
			return isFunctionTypeSupported(type) ? this : null;
		}

		/**
		 * CommentResolveFunction 以外の場合は false を返します。
		 * 
		 * @param type FunctionType
		 * @return CommentResolveFunction: true
		 */
		public boolean isFunctionTypeSupported(FunctionType type) {
			return type == CommentResolveFunction.TYPE;
		}
	}
	
	/**
	 * Keeps the last result reported by the comment manager; getImportResult returns null when
	 * that result is not an import result.
	 */
	private static class MyCommentResultHandler 
		implements CommentResultHandler {
		
		private CommentResultInfo resultInfo;
		
		public void result(CommentResultInfo info) {
			resultInfo = info;
		}
		
		public ImportCommentResultInfo getImportResult() {
			return (resultInfo instanceof ImportCommentResultInfo)
				?  (ImportCommentResultInfo)resultInfo
				: null;
		}
	}
	
	/**
	 * All four levels are empty, so problems the manager reports through this handler are dropped
	 * and only thrown exceptions reach the user.
	 */
	private static class MyCommentErrorHandler implements CommentErrorHandler {

		public void fatalError(CommentManagerException e) throws CommentManagerException {
		}
		public void error(CommentManagerException e) throws CommentManagerException {
		}
		public void warning(CommentManagerException e) throws CommentManagerException {
		}
		public void message(CommentManagerException e) throws CommentManagerException {
		}
	}
	
	
	/**
	 * コメント保存場所を表すクラスです。
	 */
	public static class CommentLocation implements Serializable {
		/**
		 * Fixed so the old compressed index, a serialized list of these objects, can still be read
		 * by readLocationList.
		 */
		private static final long serialVersionUID = -6509279807001228913L;
		
		/** コメントファイル名 */		
		public String m_fileName;
		
		/** システムID */
		public String m_sysId;
		
		/** 名前空間URI */
		public String m_nsURI;
	}
}
