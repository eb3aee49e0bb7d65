/*
 * Hosts the editor that creates, opens, edits, saves, reloads, serializes and validates XBRL
 * instances. init builds the menus, toolbar group, panes and perspective. It also registers
 * listeners that count commands and cache the current Calculator, plus an extension point that
 * holds one InstanceCreatorExtension at a time. Loading runs on background threads (taxonomy load,
 * instance load, or deserialization of .sid files) and ends in loadInstance, which stores the
 * shared InstanceModel and fires the load events on the event dispatch thread. The unsaved state
 * is the changed flag together with commandCount, and it drives the title marker, the reload
 * prompt and the close prompt.
 */
package com.belnonex.xml.xbrl.inscrt2;

import com.belnonex.xml.xbrl.framework.common.AbstractEditor;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandListener;
import com.belnonex.xml.xbrl.framework.common.conf.SimpleEditorOpenHistory;
import com.belnonex.xml.xbrl.framework.common.file.EditorFileSelectionPanel;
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
import com.belnonex.xml.xbrl.inscrt2.filefilter.SerializedInstanceFileFilter;
import com.belnonex.xml.xbrl.inscrt2.function.DocumentInformationFunction;
import com.belnonex.xml.xbrl.inscrt2.function.ModifyOpenHistoryFunction;
import com.belnonex.xml.xbrl.inscrt2.menu.ReloadInstanceMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.SerializeMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.ValidateInstanceMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.model.CalculatorModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.pane.CalculationDetailPane;
import com.belnonex.xml.xbrl.inscrt2.pane.CalculationEditorCore;
import com.belnonex.xml.xbrl.inscrt2.pane.CalculationRelationshipCore;
import com.belnonex.xml.xbrl.inscrt2.pane.ContentModelPane;
import com.belnonex.xml.xbrl.inscrt2.pane.ContextListPane;
import com.belnonex.xml.xbrl.inscrt2.pane.ContextListPaneNew;
import com.belnonex.xml.xbrl.inscrt2.pane.CustomReportEditorCore;
import com.belnonex.xml.xbrl.inscrt2.pane.DocumentationPane;
import com.belnonex.xml.xbrl.inscrt2.pane.FootnoteListPane;
import com.belnonex.xml.xbrl.inscrt2.pane.GridTablePane;
import com.belnonex.xml.xbrl.inscrt2.pane.ImportEditorCore;
import com.belnonex.xml.xbrl.inscrt2.pane.InstanceCreatorDTSEditorPane;
import com.belnonex.xml.xbrl.inscrt2.pane.InstanceCreatorEditorViewEditorCore;
import com.belnonex.xml.xbrl.inscrt2.pane.InstanceCreatorTaskListPane;
import com.belnonex.xml.xbrl.inscrt2.pane.InstanceItemCreatorEditorCore;
import com.belnonex.xml.xbrl.inscrt2.pane.InstanceTablePanelPane;
import com.belnonex.xml.xbrl.inscrt2.pane.OptimizeEditorCore;
import com.belnonex.xml.xbrl.inscrt2.pane.PrefixMapEditorCore;
import com.belnonex.xml.xbrl.inscrt2.pane.PresentationRelationshipCore;
import com.belnonex.xml.xbrl.inscrt2.pane.TableSettingEditorCore;
import com.belnonex.xml.xbrl.inscrt2.pane.TaxonomyTreePane;
import com.belnonex.xml.xbrl.inscrt2.pane.TupleTreePane;
import com.belnonex.xml.xbrl.inscrt2.pane.UnitListPane;
import com.belnonex.xml.xbrl.inscrt2.pane.UserAttrListPane;
import com.belnonex.xml.xbrl.inscrt2.pane.ValueDetailPane;
import com.belnonex.xml.xbrl.inscrt2.pane.ValueHandlerManagerEditorCore;
import com.belnonex.xml.xbrl.inscrt2.pane.ViewConfigManagerEditorCore;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.inscrt2.util.InstanceCreatorConstants;
import com.belnonex.xml.xbrl.inscrt2.util.NamespacePrexiesCopy;
import com.belnonex.xml.xbrl.swing.auth.GUIAuthenticator;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.VersionDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.FileSummaryFileChooserAccessory;
import com.belnonex.xml.xbrl.swing.file.filter.InstanceFileFilter;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.file.InstanceSummaryPanel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.menu.SaveAsMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SaveMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.SystemIdMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.ValidationOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.ElementDeclSummaryPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.StatusEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.WebBrowserPane;
import com.belnonex.xml.xbrl.taxeditor2.panel.SchemaAndLinkbasePanel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.openhistory.SingleFileOpenHistory;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.Calculator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.relationship.SequenceXLinkRoleContextRelationship;
import com.belnonex.xml.xbrl.util.xwand.relationship.SequenceXLinkRoleContextRelationshipCalculationFilter;
import com.belnonex.xml.xbrl.util.xwand.task.DeserializeInstanceTask;
import com.belnonex.xml.xbrl.util.xwand.task.LoadInstanceTask;
import com.belnonex.xml.xbrl.util.xwand.task.LoadTaxonomyTask;
import com.belnonex.xml.xbrl.util.xwand.task.SerializeInstanceTask;
import com.belnonex.xml.xbrl.util.xwand.task.ValidateInstanceTask;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.Authenticator;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

/**
 * インスタンス作成ツールのメインエディタです。
 */
public class InstanceCreator extends AbstractEditor  {

	/**
	 * Identifier returned by getId and written into every open history that saveOpenHistory
	 * builds.
	 */
	public static final String ID = "editor.inscrt";
	/**
	 * Localized editor name, set in the static block after the resource bundles are registered;
	 * every display name built by updateDisplayName starts with it.
	 */
	public static final String NAME;

	/**
	 * XBRLプロセッサ。
	 */
	private XBRLProcessor xbrlProcessor;

	/**
	 * 保存する。
	 *
	 */
	private SaveMenuItemInfo saveMenuItem;

	/**
	 * 作成したファイルを再読込する。
	 */
	private ReloadInstanceMenuItemInfo reloadMenuItem;

	/**
	 * Helper created near the end of init with this editor as its owner; it prepares each
	 * background task and carries out saving and system-id editing, so it stays null until init
	 * has run.
	 */
	private InstanceEditFeature editFeature;

	/**
	 * インスタンスモデル。
	 */
	private InstanceModel instanceModel;

	/**
	 * 新規作成したインスタンスかを保持するためのフラグ。
	 */
	private boolean createdNew;

	/**
	 * 保存後にインスタンスが変更されたか否かを保持するフラグ。
	 */
	private boolean changed = false;

	/**
	 * 直近の保存からのコマンド数。
	 */
	private int commandCount = 0;

	/**
	 * 現在作業中のインスタンスファイルのパス。
	 */
	private String currentFilePath;

	/**
	 * 現在のインスタンスに対する計算オプション。
	 */
	private Calculator calculator;

	/**
	 * The single installed extension, set only through InstanceCreatorExtensionPoint; a later
	 * addExtension replaces the earlier one, so every hook call below first checks it for null.
	 */
	public InstanceCreatorExtension extension;

	static {
		// The bundles are registered before NAME is built so the label key passed to createMessage
		// can be resolved from them.
		MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
		NAME = MessageCreator.createMessage("inscrt.labelInstanceCreator");
	}

	/**
	 * コンストラクタ。
	 */
	public InstanceCreator() {
		super();
	}

	/**
	 * このコアを識別するIDを返します。
	 *
	 * @return コアを識別するID
	 */
	public String getId() {
		return ID;
	}

	/**
	 * このコアと同一種別のコアを返します。
	 *
	 * @return このコアと同一種別のコア
	 */
	public EditorCore newInstance() {
		return new InstanceCreator();
	}

	/**
	 * このコアの使用終了時に呼び出されます。<P>
	 * このメソッドの呼び出しによって、コアはそれが使用していたリソースを解放します。
	 */
	public void dispose() {
		super.dispose();
		// The save item's executor is an anonymous class that refers back to this editor, so it is
		// detached before the fields are dropped.
		saveMenuItem.setMenuExecutor(null);
		saveMenuItem = null;
		xbrlProcessor = null;
		instanceModel = null;
	}

	/**
	 * 関連付けられたインスタンスを解放します。<br>
	 * このメソッドはこのコアでインスタンスが不要になった時に呼び出されます。
	 */
	public void clean() {
		// Resets the per-instance state; with currentFilePath null, isClosable no longer checks
		// whether a file exists on disk.
		instanceModel.setInstance(null);
		createdNew = false;
		changed = false;
		currentFilePath = null;
		super.clean();
	}

	/**
	 * このメソッドは、コアの使用開始時に呼び出されます。<br>
	 * メニュー、ツールバー、ペインおよびパースペクティブを構成し、コマンドとモデルイベントの
	 * リスナーおよびエクステンションポイントを登録します。
	 */
	public void init() {
		// Initial title before any instance exists; updateDisplayName replaces it once an instance
		// is loaded.
		setDisplayName(NAME);

		// Processor used only by createInstanceFromTaxonomy to build new instances; load,
		// validation and serialization tasks use their own processors. The four handler callbacks
		// have empty bodies, so reports from this processor are neither shown nor rethrown.
		this.xbrlProcessor = XWandUtils.createXBRLProcessor();
		this.xbrlProcessor.setErrorHandler(new XBRLErrorHandler() {

			public void fatalError(XBRLProcessorException exception) throws XBRLProcessorException {
			}

			public void error(XBRLProcessorException exception) throws XBRLProcessorException {
			}

			public void warning(XBRLProcessorException exception) throws XBRLProcessorException {
			}

			public void message(XBRLProcessorException exception) throws XBRLProcessorException {
			}

		});
		// Shared model that panes receive through model events; it holds the current Instance,
		// which stays null until a load or creation finishes.
		this.instanceModel = new InstanceModel();

		DefaultMenuProvider menuProvider = new DefaultMenuProvider();

		///////////////////////////////////////////////////////////////////////////////////////
		// Fileメニュー
		///////////////////////////////////////////////////////////////////////////////////////
		DefaultMenuInfo menuInfo = new FileMenuInfo();
		menuProvider.addMenu(menuInfo);

		// 保存
		saveMenuItem = new SaveMenuItemInfo();
		menuInfo.addChild(saveMenuItem);
		// Every save path goes through menuSave and then saveInstance(false), which asks for a
		// system id first when the instance was created new.
		saveMenuItem.setMenuExecutor(new MenuExecutor() {

			public void execute(MenuItemInfo menu) {
				menuSave();
			}

		});

		// 「名前をつけて保存」
		DefaultMenuItemInfo saveAsMenuItem = new SaveAsMenuItemInfo();
		menuInfo.addChild(saveAsMenuItem);
		saveAsMenuItem.setMenuExecutor(new MenuExecutor() {

			public void execute(MenuItemInfo menu) {
				menuSaveAs();
			}

		});

		// 「インスタンスを圧縮」(XML保存)
		DefaultMenuItemInfo compressMenuItem = new SerializeMenuItemInfo();
		compressMenuItem.setMenuIcon(Icons.INSTANCE_ICON);
		compressMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menu) {
				menuSerialize();
			}
		});

		// Opens the system-id editing flow through menuProperty, which calls setSystemId without
		// an overwrite check.
		DefaultMenuItemInfo systemIdMenuItem = new SystemIdMenuItemInfo();
		menuInfo.addChild(systemIdMenuItem);
		systemIdMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menou) {
				menuProperty();
			}
		});

		// 「再読込」
		reloadMenuItem = new ReloadInstanceMenuItemInfo();
		// Kept as a field because its enabled state follows createdNew: it is disabled for new
		// instances and enabled after a load from file or a successful save.
		menuInfo.addChild(reloadMenuItem);
		reloadMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menou) {
				menuReload();
			}
		});

		///////////////////////////////////////////////////////////////////////////////////////
		// Toolメニュー
		///////////////////////////////////////////////////////////////////////////////////////
		ToolMenuInfo toolMenu = new ToolMenuInfo();

		// 妥当性(バリデーション)メニュー
		ValidationMenuInfo validationMenuInfo = new ValidationMenuInfo();
		toolMenu.addChild(validationMenuInfo);

		// 「XBRLインスタンスのチェック」(バリデーション)メニュー
		DefaultMenuItemInfo validateMenu = new ValidateInstanceMenuItemInfo();
		// Validation runs asynchronously on its own thread; see validateInstance.
		validateMenu.setMenuExecutor(new MenuExecutor() {

			public void execute(MenuItemInfo menouIinfo) {
				validateInstance();
			}

		});
		validationMenuInfo.addChild(validateMenu);

		menuProvider.addMenu(toolMenu);

		toolMenu.addChild(new ReportMenuInfo());

		///////////////////////////////////////////////////////////////////////////////////////
		// Helpメニュー
		///////////////////////////////////////////////////////////////////////////////////////
		HelpMenuInfo helpMenuInfo = new HelpMenuInfo();
		menuProvider.addMenu(helpMenuInfo);

		// 「このツールについて」(ヘルプメニュー)
		VersionInfoMenuItemInfo versionInfo = new VersionInfoMenuItemInfo();
		helpMenuInfo.addChild(versionInfo);
		versionInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItem) {
				// The dialog is owned by the root window, which must be a Frame for this cast to
				// succeed.
				VersionDialog dialog = new ToolVersionDialog((Frame)(getRootWindow()));
				dialog.pack();
				SwingUtils.centeringComponent(dialog);
				dialog.show();
			}
		});

		getMenuManager().addMenuProvider(menuProvider);

		ToolBarGroupManager toolBarGroupManager = getToolBarGroupManager();
		{
			DefaultToolBarGroup fileToolBarGroup = new FileToolBarGroup();

			// The toolbar reuses the same item objects as the menus, so a toolbar button runs the
			// same executor and shares the enabled state.
			fileToolBarGroup.addMenuItem(saveMenuItem);
			fileToolBarGroup.addMenuItem(saveAsMenuItem);
			fileToolBarGroup.addMenuItem(validateMenu);

			toolBarGroupManager.addToolBarGroup(fileToolBarGroup);
		}

		InstanceCreatorEditorViewEditorCore editorViewEditor = new InstanceCreatorEditorViewEditorCore();
		// Panes are registered first; the perspective below arranges only some of them, and the
		// rest are created but not placed in this layout.
		addPane(editorViewEditor);
		editorViewEditor.setTotalLabelRoleEnabled(true);
		addPane(new PrefixMapEditorCore());
		addPane(new ImportEditorCore());
		addPane(new OptimizeEditorCore());
		addPane(new WebBrowserPane());
		addPane(new InstanceItemCreatorEditorCore());
		addPane(new PresentationRelationshipCore());
		addPane(new TableSettingEditorCore());
		addPane(new ValueHandlerManagerEditorCore());
		addPane(new CalculationEditorCore());
		addPane(new CalculationRelationshipCore());

		InstanceTablePanelPane instanceTablePanelPane = new InstanceTablePanelPane();
		addPane(instanceTablePanelPane);

		// The grid pane exists only when the system property SHOW_GRID_TABLE equals "true" in any
		// letter case; otherwise it stays null and the layout step for it is skipped.
		GridTablePane gridTablePane = null;
		if ("true".equalsIgnoreCase(System.getProperty("SHOW_GRID_TABLE"))) {
			gridTablePane = new GridTablePane();
			addPane(gridTablePane);
		}

		InstanceCreatorDTSEditorPane dtsEditorPane = new InstanceCreatorDTSEditorPane();
		addPane(dtsEditorPane);
		TaxonomyTreePane taxonomyTree = new TaxonomyTreePane();
		addPane(taxonomyTree);
		ElementDeclSummaryPane elementDeclSummary = new ElementDeclSummaryPane();
		addPane(elementDeclSummary);

		TupleTreePane tupleTree = new TupleTreePane();
		addPane(tupleTree);

		ValueDetailPane detail = new ValueDetailPane();
		addPane(detail);

		DocumentationPane documentation = new DocumentationPane();
		addPane(documentation);

		AbstractEditorPane contextList;
		// The NEW_CONTEXT_PANE_ENABLED property chooses which context list implementation is
		// created; both go into the same variable, so the layout below places whichever one was
		// built.
		if ("true".equalsIgnoreCase(System.getProperty("NEW_CONTEXT_PANE_ENABLED"))) {
			contextList = new ContextListPaneNew();
			addPane(contextList);
		} else {
			contextList = new ContextListPane();
			addPane(contextList);
		}

		UnitListPane unitList = new UnitListPane();
		addPane(unitList);

		FootnoteListPane footnoteList = new FootnoteListPane();
		addPane(footnoteList);

		UserAttrListPane userAttrList = new UserAttrListPane();
		addPane(userAttrList);

		ContentModelPane contentModel = new ContentModelPane();
		addPane(contentModel);

		ConsoleEditorPane console = new ConsoleEditorPane();
		addPane(console);

		addPane(new StatusEditorPane());

		InstanceCreatorTaskListPane taskList = new InstanceCreatorTaskListPane();
		addPane(taskList);

		addPane(new ViewConfigManagerEditorCore());

		addPane(new CustomReportEditorCore());

		CalculationDetailPane calcDetail = new CalculationDetailPane();
		addPane(calcDetail);

		InstanceCreatorPerspective perspective = new InstanceCreatorPerspective();
		// Each pane used as an anchor in a later addPane call is placed earlier in this sequence,
		// starting from the DTS pane; keep that order when adding or moving panes.
		addPerspective(perspective);
		perspective.addPane(dtsEditorPane);
		perspective.addPane(dtsEditorPane, 5, taxonomyTree);
		perspective.addPane(taxonomyTree, 5, tupleTree);
		perspective.addPane(taxonomyTree, 4, elementDeclSummary, 0.40f);
		perspective.addPane(taxonomyTree, 3, instanceTablePanelPane, 2.5f);
		if (gridTablePane != null) {
			perspective.addPane(instanceTablePanelPane, 5, gridTablePane);
		}
		perspective.addPane(instanceTablePanelPane, 4, console, 0.57f);

		perspective.addPane(console, 5, taskList);
		perspective.addPane(console, 5, detail);
		perspective.addPane(console, 5, documentation);
		perspective.addPane(console, 5, contextList);
		perspective.addPane(console, 5, unitList);
		perspective.addPane(console, 5, footnoteList);
		perspective.addPane(console, 5, userAttrList);
		perspective.addPane(console, 5, calcDetail);
		perspective.addPane(console, 5, contentModel);
		perspective.setSelected(true);

		// The tab selections are made before setCurrentLayoutAsDefault so that the stored default
		// layout includes which pane is showing in each area.
		console.setSelected(true);
		taxonomyTree.setSelected(true);
		instanceTablePanelPane.setSelected(true);
		perspective.setCurrentLayoutAsDefault();


		// commandCount holds the net number of edits since the last save: execute and redo add
		// one, undo subtracts one. Undoing past the save point makes it negative, which
		// isChangedAfterSaved also treats as unsaved.
		addCommandListener(new CommandListener() {

			public void commandExecuted(Command cmd) {
				commandCount++;
				refreshDisplayName();
			}

			public void commandRedone(Command cmd) {
				commandCount++;
				refreshDisplayName();
			}

			public void commandUndone(Command cmd) {
				commandCount--;
				refreshDisplayName();
			}

			private void refreshDisplayName() {
				// The title only needs to change when the count moves to or from zero, and every
				// such move ends inside -1..1. For example, 0→1 adds the "(*)" marker, 1→0 removes
				// it and 0→-1 adds it again, while 5→6 skips the refresh.
				if (-1 <= commandCount && commandCount <= 1) {
					updateDisplayName();
				}
			}

		});

		// Caches the calculator from any model event whose model supports CalculatorModel.TYPE;
		// saveInstance and validateInstance read this field, and it stays null until such an event
		// arrives.
		getModelEventManager().addModelEventListener(new ModelEventListener() {
			public void eventOccurred(Object source, Model model, ModelEventType type) {
				if (model.isModelTypeSupported(CalculatorModel.TYPE)) {
					calculator = ((CalculatorModel)model).getCalculator();
				}
			}
		});

		// Created after all panes and listeners are registered, because prepareForTask and the
		// save helpers work through this editor.
		editFeature = new InstanceEditFeature(this);

		// Registered last so that an extension's initialize call sees an editor that is already
		// fully built.
		addExtensionPoint(new InstanceCreatorExtensionPoint());
	}

	/**
	 * 新規作成メニューの実行時に呼び出されます。<br>
	 * ここでは「タクソノミ選択」画面を表示し、タクソノミが選択された後、新規の
	 * インスタンスを作成します。
	 */
	public void menuNew() {
		// Default empty selections; the extension path below fills only schemas, so linkbases
		// stays empty there.
		String schemas[] = new String[] {};
		String linkbases[] = new String[] {};

		// An extension can replace the taxonomy dialog; a null system id from it means the user
		// cancelled, so the still-empty editor is removed.
		if (this.extension != null && this.extension.overrideSelectTaxonomy()) {
			String taxonomySystemId = this.extension.selectTaxonomy(this);
			if (taxonomySystemId == null) {
				getParent().removeEditor(this);
				return;
			}
			schemas = new String[] {taxonomySystemId};
		} else {
			// タクソノミ選択画面を表示
			SchemaAndLinkbasePanel schemaAndLinkbasePanel = new SchemaAndLinkbasePanel();
			FormValidationOKCancelDialog taxonomyDlg =
				new FormValidationOKCancelDialog(
					(JFrame)SwingUtilities.getRoot(this.getComponent()),
					MessageCreator.createMessage("inscrt.labelChooseTaxonomy"),
					schemaAndLinkbasePanel);
			taxonomyDlg.setErrorMessageVisible(false);
			taxonomyDlg.setResizable(true);

			taxonomyDlg.pack();
			SwingUtils.centeringComponent(taxonomyDlg);
			taxonomyDlg.show();
			// Cancelling the dialog removes the editor, which holds no instance yet.
			if (!taxonomyDlg.isAccepted()) {
				getParent().removeEditor(this);
				return;
			}

			schemas = schemaAndLinkbasePanel.getSchemaFiles();
			linkbases = schemaAndLinkbasePanel.getLinkbaseFiles();
			// Accepting with no schema and no linkbase also removes the editor; one non-empty
			// array is enough to continue.
			if((schemas == null || schemas.length == 0) &&
					(linkbases == null || linkbases.length == 0)) {
				getParent().removeEditor(this);
				return;
			}
		}

		// タクソノミ読み込み処理
		loadTaxonomy(schemas, linkbases);
		// This runs as soon as the loading thread has started, not after the instance exists;
		// loadInstance later clears the command history again.
		setChangedAfterSaved(false);
	}

	/**
	 * 「保存」メニューの実行時に呼び出されます。<br>
	 * ここでは{@link #saveInstance(boolean)}を呼び出します。
	 */
	public void menuSave() {
		saveInstance(false);
	}

	/**
	 * 「XBRLインスタンスを圧縮」メニューの実行時に呼び出されます。<br>
	 */
	public void menuSerialize() {
		Instance instance = instanceModel.getInstance();

		// ファイル選択ダイアログを表示
		String systemId = URIUtils.getUnescapedSystemId(instance.getSystemId());
		// Builds the suggested file name by replacing the extension with "sid". The dot must come
		// after the last separator, so "C:\data\report.xml" becomes "C:\data\report.sid", while
		// "/a.b/report" has its dot before the slash and stays unchanged. A backslash is searched
		// only when the name contains no forward slash.
		int pos = systemId.lastIndexOf('/');
		if(pos == -1) {
			pos = systemId.lastIndexOf('\\');
		}
		int dot = systemId.lastIndexOf('.');
		if(dot != -1 && dot > pos) {
			systemId = systemId.substring(0, dot + 1) + "sid";
		}

		FileSelectionPanel fileSelection = new FileSelectionPanel();
		fileSelection.setFileString(systemId);
		fileSelection.addChoosableFileFilter(new SerializedInstanceFileFilter());

		FormValidationOKCancelDialog dialog =
			new FormValidationOKCancelDialog(
				(JFrame)SwingUtilities.getRoot(this.getComponent()),
				MessageCreator.createMessage("inscrt.menuSaveSerialize"),
				fileSelection);

		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		// A cancelled dialog writes nothing.
		if(! dialog.isAccepted()) {
			return;
		}

		String fileString = fileSelection.getFileString();
		// The chosen path goes to serializeInstance unchanged; that method opens the file and
		// serializes on a background thread.
		serializeInstance(fileString);
	}

	/**
	 * 「開く」メニューの実行時に呼び出されます。<br>
	 * ここではまず開くインスタンスファイルを選択する画面を表示した後、
	 * 選択されたファイルを非同期に読み込みます。
	 */
	public void menuOpen() {
		EditorFileSelectionPanel fileSelection = new EditorFileSelectionPanel(this);
		fileSelection.setDocumentType(4);

		fileSelection.addChoosableFileFilter(new InstanceFileFilter());

		InstanceSummaryPanel instanceSummaryPanel = new InstanceSummaryPanel();
		// Attaches an instance summary panel to the file chooser, so a summary of the highlighted
		// file is shown while the user browses.
		FileSummaryFileChooserAccessory.addFileSummaryPanelToFileChooser(fileSelection.getFileChooser(), instanceSummaryPanel);

		FormValidationOKCancelDialog dialog =
			new FormValidationOKCancelDialog(
				(JFrame)SwingUtilities.getRoot(this.getComponent()),
				MessageCreator.createMessage("inscrt.labelChooseInstance"),
				fileSelection);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		// Cancelling here removes the editor, because menuOpen is the first thing a freshly
		// opened, still-empty editor does.
		if(! dialog.isAccepted()) {
			getParent().removeEditor(this);
			return;
		}

		String fileString = fileSelection.getFileString();
		// The path is unescaped before the blank check, so an empty or whitespace-only entry also
		// removes the editor.
		fileString = URIUtils.getUnescapedSystemId(fileString);
		if(fileString == null || fileString.trim().length() == 0) {
			getParent().removeEditor(this);
			return;
		}
		// Passing false keeps the loaded instance in this editor instead of creating a new one; no
		// handler is given, so failures are reported only by dialogs.
		loadFromOpenHistory(new SingleFileOpenHistory(fileString), false, null);
		// Like menuNew, this runs right after the loading thread starts.
		setChangedAfterSaved(false);
	}

	/**
	 * 開く履歴に基づき、インスタンスを開きます。<br>
	 * コンポーネント構成プロパティが指定されている場合は、コンポーネント構成プロパティに
	 * 従い、読み込み完了後にコンポーネントを復旧します。
	 *
	 * @param openHistory インスタンスを開く履歴
	 * @param createNewEditorOnFailed タクソノミの読み込みに失敗した場合に新規のエディタ
	 * を生成するか否か
	 * @param statusHandler 処理の完了を受け取るハンドラ
	 */
	private void loadFromOpenHistory(
			OpenHistory openHistory,
			boolean createNewEditorOnFailed,
			StatusHandler statusHandler) {
		// Any history passed in must be a SingleFileOpenHistory; any other type makes this cast
		// throw ClassCastException.
		final SingleFileOpenHistory singleFileOpenHistory = (SingleFileOpenHistory)openHistory;
		// The loader receives the escaped form of the full path text; the .sid branch converts it
		// back to the unescaped form because it opens the file with FileInputStream.
		String systemId = URIUtils.getEscapedSystemId(singleFileOpenHistory.getFullText());
		ConfigProperties componentProperties = null;
		// Only a SimpleEditorOpenHistory carries component properties, so the plain history built
		// by menuOpen leads to null and no pane state is restored.
		if (openHistory instanceof SimpleEditorOpenHistory) {
			componentProperties = ((SimpleEditorOpenHistory)openHistory).getComponentProperties();
		}

		// 圧縮XML保存か否かの判定
		if (systemId.endsWith(".sid")) {
			loadSerializedInstance(URIUtils.getUnescapedSystemId(systemId), componentProperties, createNewEditorOnFailed, statusHandler);
			return;
		}

		// Final copy so the anonymous loading thread can pass the properties on to loadInstance.
		final ConfigProperties finalComponentProperties = componentProperties;

		// インスタンスの読み込み
		URIMapSupport uriMapSupport = createURIMapSupport();
		XBRLEntityResolver entityResolver = uriMapSupport.getEntityResolver();

		// インスタンス読み込み中のスレッドを定義
		final LoadInstanceTask loadInstanceTask = new LoadInstanceTask();
		// XML Schema validation follows the option model (off when no such model exists), and the
		// load runs at minimum thread priority.
		loadInstanceTask.setXMLSchemaValidationEnabled(isSchemaValidationEnabled());
		loadInstanceTask.setThreadPriority(Thread.MIN_PRIORITY);

		// 計算オプションをセット
		if (componentProperties != null) {
			// Calculation options are built only when the saved properties contain at least one of
			// these two children.
			ConfigProperties calculationProperties = componentProperties.getChild("core.calculation");
			ConfigProperties calculationRelationshipProperties = componentProperties.getChild("calculationXLinkRoleContextRelationship");
			if ((calculationProperties != null) || (calculationRelationshipProperties != null)) {
				XBRLProcessor xbrlProcessor = loadInstanceTask.getXBRLProcessor();
				try {
					CalculationOption calculationOption = new CalculationOption();

					if (calculationProperties != null) {
						// Only the values 0, 1 and 2 are copied as the contributing item type; any
						// other value leaves the option's default in place.
						switch (calculationProperties.getPropertyAsInt("calculationMode")) {
						case 0:
							calculationOption.setContributingItemType((short) 0);
							break;
						case 1:
							calculationOption.setContributingItemType((short) 1);
							break;
						case 2:
							calculationOption.setContributingItemType((short) 2);
							break;
						default:
							break;
						}
						// The flags are applied only when present and non-empty: "TRUE" in any
						// case gives true, any other text such as "no" gives false, and a missing
						// key leaves the default.
						String incompleteIgnore = calculationProperties.getProperty("incompleteCalculationIgnored");
						if (incompleteIgnore != null && incompleteIgnore.length() > 0) {
							calculationOption.setIncompleteCalculationIgnored("true".equalsIgnoreCase(incompleteIgnore));
						}
						String computationError = calculationProperties.getProperty("computationErrorAllowed");
						if (computationError != null && computationError.length() > 0) {
							calculationOption.setComputationErrorAllowed("true".equalsIgnoreCase(computationError));
						}
					}

					if (calculationRelationshipProperties != null) {
						// Rebuilds the saved relationship sequence and, when that succeeds, uses
						// it to limit which calculations are checked.
						SequenceXLinkRoleContextRelationship filterRelationship = CalculationRelationshipCore.loadRelationship(calculationRelationshipProperties);
						if (filterRelationship != null) {
							calculationOption.setCalculationFilter(new SequenceXLinkRoleContextRelationshipCalculationFilter(filterRelationship));
						}
					}

					// The option is set on the task's own processor. If building or setting it
					// throws, the load still goes ahead without it.
					xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/calculation-option", calculationOption);
				} catch (Exception e) {
				}
			}
		}

		// The task is prepared on the calling thread, before the worker thread starts.
		editFeature.prepareForTask(loadInstanceTask);
		loadInstanceTask.setEntityResolver(entityResolver);

		// Authenticator.setDefault affects the whole JVM, so from now on any HTTP authentication
		// request, from any editor, prompts through this editor's window.
		Authenticator.setDefault(new GUIAuthenticator((JFrame)SwingUtilities.getRoot(this.getComponent())));

		new Thread("InstanceCreator.loadInstance") {

			public void run() {
				LoadInstanceTask task = loadInstanceTask;
				Instance instance = null;

				try {
					instance = task.load(systemId);
					// createNewEditorOnFailed is true for reload and restore from history; only
					// then are the legacy namespace prefixes dropped. Whitespace cleaning applies
					// to every instance loaded here.
					if (createNewEditorOnFailed) {
						removeLegacyNamespacePrefixes(instance);
					}
					cleanInstanceWhitespace(instance);

				} catch (Exception e) {
					e.printStackTrace();
					String labelKey;
					if (createNewEditorOnFailed) {
						labelKey = InstanceCreatorResourceKeys.STATUS_LOADING_FAILED_CREATE_NEW_EDITOR;
					} else {
						labelKey = InstanceCreatorResourceKeys.STATUS_LOADING_FAILED;
					}
					processTaskError(e, labelKey);
					if (statusHandler != null) {
						statusHandler.completed(false);
					}
					return;
				}

				try {
					if (extension != null) {
						// The extension sees the instance before any model holds it.
						extension.preLoadInstance(InstanceCreator.this, instance);
					}

					// In this mode the instance goes to a brand-new editor that takes the old
					// window bounds; the old window is hidden when the two editors use different
					// windows. With a handler, the handler decides which editor to keep and the
					// new editor is marked changed; without one, this editor is removed at once.
					if (createNewEditorOnFailed) {
						InstanceCreator newEditor = new InstanceCreator();
						getParent().addEditor(newEditor);
						Frame oldWindow = (Frame)getRootWindow();
						Frame newWindow = (Frame)newEditor.getRootWindow();
						newWindow.setBounds(oldWindow.getBounds());
						if (oldWindow != newWindow) {
							oldWindow.setVisible(false);
						}
						newEditor.loadInstance(instance, finalComponentProperties);
						if (statusHandler != null) {
							statusHandler.completed(true);
							newEditor.setChangedAfterSaved(true);
						} else {
							getParent().removeEditor(InstanceCreator.this);
							newEditor.setSelected(true);
						}
					} else {
						// Without the new-editor mode, the instance replaces the content of this
						// editor.
						loadInstance(instance, finalComponentProperties);
						if (statusHandler != null) {
							statusHandler.completed(true);
						}
					}
				} catch (Exception e) {
					// Failures in this second phase are printed to standard error only; the
					// handler is not called from this catch.
					e.printStackTrace();
				}
			}

		}.start();
	}

	/**
	 * A cancellation, thrown directly or as the cause, shows the exception message as information.
	 * Any other failure shows two error dialogs: the exception message first, then the localized
	 * text for labelKey.
	 */
	public void processTaskError(Exception e, String labelKey) {
		if (!(e instanceof TaskCanceledException) && !(e.getCause() instanceof TaskCanceledException)) {
			showErrorMessage(e.getMessage());
			showErrorMessage(MessageCreator.createMessage(labelKey));
		} else {
			showInfoMessage(e.getMessage());
		}
	}

	/**
	 * Counterpart of the instance loader for .sid files; the file is opened on the calling thread
	 * so that a missing file is reported before any thread starts.
	 */
	private void loadSerializedInstance(String deserializeTarget, ConfigProperties componentProperties, final boolean createNewEditorOnFailed, StatusHandler statusHandler) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(deserializeTarget);
		} catch(FileNotFoundException fnfe) {
			MessageDialog.showMessageDialog(getRootWindow(),
					MessageCreator.createMessage("inscrt.msgFileNotFound", new Object[] {deserializeTarget}),
					0);
			if(statusHandler != null) {
				statusHandler.completed(false);
			} else {
				// With no handler the editor itself is removed, which closes an empty editor
				// opened from history.
				getParent().removeEditor(this);
			}
			return;
		}

		final DeserializeInstanceTask task = new DeserializeInstanceTask(fis, deserializeTarget);
		task.setThreadPriority(Thread.MIN_PRIORITY);
		editFeature.prepareForTask(task);
		final String systemId = deserializeTarget;

		new Thread("InstanceCreator.deserializeInstance") {

			@SuppressWarnings("unchecked")
			public void run() {
				try {
					// Cancellation is checked after deserialize returns and is turned into
					// TaskCanceledException, so it goes through the same catch and
					// processTaskError shows it as information.
					Instance instance = task.deserialize();
					if(createNewEditorOnFailed) {
						removeLegacyNamespacePrefixes(instance);
					}
					if(task.isCanceled()) {
						throw new TaskCanceledException();
					}

					// インスタンス・ファイルがフラグメント識別子を含む場合
					// （アーカイブ内のXBRLインスタンス・ファイルを指定していた場合）に
					// Instance中のシステムIDをフラグメント識別子付きのものに修正する。
					String fullText = URIUtils.replaceFragment(instance.getSystemId(), systemId);
					instance.setSystemId(fullText);

					if(extension != null) {
						extension.preLoadInstance(InstanceCreator.this, instance);
					}

					// Same editor handoff as in loadFromOpenHistory: new editor with copied
					// bounds, old window hidden, and the handler or an immediate removal decides
					// which editor stays.
					if(createNewEditorOnFailed) {
						// 新しいエディタを起動
						InstanceCreator newEditor = new InstanceCreator();
						InstanceCreator.this.getParent().addEditor(newEditor);
						Frame oldWindow = (Frame)getRootWindow();
						Frame newWindow = (Frame)newEditor.getRootWindow();
						newWindow.setBounds(oldWindow.getBounds());
						if(oldWindow != newWindow) {
							oldWindow.setVisible(false);
						}

						newEditor.loadInstance(instance, componentProperties);
						if(statusHandler != null) {
							statusHandler.completed(true);
							newEditor.setChangedAfterSaved(true);
						} else {
							getParent().removeEditor(InstanceCreator.this);
							newEditor.setSelected(true);
						}
					} else {
						loadInstance(instance, componentProperties);
						if(statusHandler != null) {
							statusHandler.completed(true);
						}
					}
				} catch(Exception e) {
					// Unlike the instance loader, any failure here, including one after
					// deserialization, reaches processTaskError and tells the handler false.
					e.printStackTrace();
					String labelKey;
					if (createNewEditorOnFailed) {
						labelKey = InstanceCreatorResourceKeys.STATUS_LOADING_FAILED_CREATE_NEW_EDITOR;
					} else {
						labelKey = InstanceCreatorResourceKeys.STATUS_LOADING_FAILED;
					}
					processTaskError(e, labelKey);
					if(statusHandler != null) {
						statusHandler.completed(false);
					}
				}
			}

		}.start();
	}


	/**
	 * 選択されたタクソノミから新規の空のインスタンスを作成し、エディタに読み込みます。<br>
	 * 作成に失敗した場合はエディタを閉じます。
	 *
	 * @param ts インスタンスに組み込むべきタクソノミ
	 */
	public void createInstance(TaxonomySet ts) {
		try {
			// Runs on the calling thread; any failure, including an empty primary schema list,
			// removes this editor.
			loadInstance(createInstanceFromTaxonomy(ts), true);
		} catch (Exception e) {
			getParent().removeEditor(this);
		}
	}

	/**
	 * 指定されたインスタンスをエディタに読み込みます。<br>
	 * ロードされたインスタンスをインスタンスモデルにセットし、エディタのタイトルバーを変更します。

	 * @param instance 読み込み済みのインスタンス
	 * @param createdNew インスタンスが新規作成であるか否か、true=新規作成、false=開くで作成
	 */
	public void loadInstance(Instance instance, boolean createdNew) {
		loadInstance(instance, createdNew, null);
	}

	/**
	 * Instanceの読み込み後に呼び出されます。新規作成か否かを保持し、再読込メニューの
	 * 有効・無効を切り替えます。
	 *
	 * @param instance インスタンス
	 * @param createdNew インスタンスが作成されたものか、あるいは読み込まれたものかを指定します。
	 * createdがtrueの場合、インスタンスを保存する際、保存ファイルダイアログが開きます。
	 * @param componentProperties コンポーネント設定プロパティ
	 */
	public void loadInstance(Instance instance, boolean createdNew, ConfigProperties componentProperties) {
		// The flag is stored before loading because the event task in loadInstance reads it to
		// choose which extension hook to call.
		this.createdNew = createdNew;
		reloadMenuItem.setEnabled(! createdNew);
		loadInstance(instance, componentProperties);
	}

	/**
	 * Instanceの読み込み後に呼び出されます。エクステンションへの通知と、
	 * インスタンスのロードのイベントを発行します。
	 *
	 * @param instance インスタンス
	 * @param componentProperties コンポーネント設定プロパティ
	 */
	public void loadInstance(Instance instance, ConfigProperties componentProperties) {
		// The command history is cleared first so undo and redo from a previous instance do not
		// carry over to the new one.
		clearCommands();

		instanceModel.setInstance(instance);

		// currentFilePath follows the instance's unescaped system id; save, reload and isClosable
		// all read it.
		currentFilePath = URIUtils.getUnescapedSystemId(instance.getSystemId());
		// Called on whatever thread is loading, before the model events below are dispatched.
		updateDisplayName();

		// Instanceの変更通知をEventDispatchThread上で行うためのRunnableタスク
		Runnable instanceLoadedTask = new Runnable() {

			// Reads the createdNew field when it runs, not at the time of the call. The order is:
			// extension hook, INSTANCE_LOADED_FROM_OPEN_MENU, restored pane properties,
			// INSTANCE_LOAD_COMPLETED, so panes see the instance before their settings come back
			// and get a final event afterward.
			public void run() {
				if (extension != null) {
					if (createdNew) {
						extension.newInstanceCreated(InstanceCreator.this, instance);
					} else {
						extension.instanceLoaded(InstanceCreator.this, instance);
					}
				}
				getModelEventManager().dispatchModelEvent(InstanceCreator.this, instanceModel, InstanceModel.INSTANCE_LOADED_FROM_OPEN_MENU);

				if (componentProperties != null) {
					loadConfigProperties(0, componentProperties);
				}
				getModelEventManager().dispatchModelEvent(InstanceCreator.this, instanceModel, InstanceModel.INSTANCE_LOAD_COMPLETED);
			}

		};

		// Called from the event dispatch thread, the events fire before this method returns; from
		// a loading thread they are queued and fire later.
		if (SwingUtilities.isEventDispatchThread()) {
			instanceLoadedTask.run();
		} else {
			SwingUtilities.invokeLater(instanceLoadedTask);
		}
	}

	/**
	 * 指定されたスキーマファイルおよびリンクベースファイルからTaxonomySetオブジェクトを
	 * 構築します。
	 *
	 * @param schemas スキーマのISO-8859-1形式のシステム識別子
	 * @param linkbases リンクベースのISO-8859-1形式のシステム識別子
	 */
	private void loadTaxonomy(String[] schemas, String[] linkbases) {
		// タクソノミへのスキーマの追加タスクの起動
		LoadTaxonomyTask loadTaxonomyTask = new LoadTaxonomyTask();
		// Taxonomy loading runs on its own low-priority thread and turns the result into a new
		// instance; any failure removes this editor.
		loadTaxonomyTask.setThreadPriority(Thread.MIN_PRIORITY);
		editFeature.prepareForTask(loadTaxonomyTask);

		URIMapSupport uriMapSupport = this.createURIMapSupport();
		loadTaxonomyTask.setEntityResolver(uriMapSupport.getEntityResolver());

		Authenticator.setDefault(new GUIAuthenticator((JFrame)SwingUtilities.getRoot(this.getComponent())));

		new Thread("InstanceCreator.loadTaxonomy") {

			public void run() {
				try {
					TaxonomySet ts = loadTaxonomyTask.load(schemas, linkbases);
					// Cancellation is turned into TaskCanceledException so that processTaskError
					// shows an information message instead of errors.
					if (loadTaxonomyTask.isCanceled()) {
						throw new TaskCanceledException();
					}
					Instance instance = createInstanceFromTaxonomy(ts);
					loadInstance(instance, true);
				} catch (Exception e) {
					e.printStackTrace();
					processTaskError(e, InstanceCreatorResourceKeys.STATUS_LOADING_FAILED);
					getParent().removeEditor(InstanceCreator.this);
				}
			}

		}.start();
	}

	/**
	 * 選択されたタクソノミから新規の空のインスタンス（Instance）を生成します。
	 * また、Instanceのシステム識別子を選択された1番目のスキーマファイルと同一の
	 * ディレクトリ（URLの場合は初期パス）の"instance.xml"に設定します。
	 * @param ts インスタンスに組み込むべきタクソノミ
	 * @return 空のインスタンス
	 * @throws XBRLProcessorException 新規のインスタンスの作成に失敗した場合
	 */
	private Instance createInstanceFromTaxonomy(TaxonomySet ts) throws XBRLProcessorException {
		Instance i = null;

		// Requires at least one primary schema; its location decides where the new instance will
		// be saved by default.
		String primarySchemaPath = ts.getPrimarySchemas().get(0).getSystemId();
		String instanceSystemId;
		// Remote schemas cannot give a local folder, so the chooser's last path is used, or the
		// working directory when none is set. A local schema "/tax/abc.xsd" gives
		// "/tax/instance.xml" on a system where the separator is "/".
		if (primarySchemaPath.matches("^https?://.*$")) {
			String initPath = FileSelectionPanel.getInitPath();
			if (initPath == null) {
				initPath = System.getProperty("user.dir");
			}
			instanceSystemId = initPath + File.separator + "instance.xml";
		} else {
			File fullPath = new File(URIUtils.getUnescapedSystemId(primarySchemaPath));
			String dir = fullPath.getParent();
			instanceSystemId = dir + File.separator + "instance.xml";
		}

		try {
			XBRLDocumentList primarySchemas = ts.getPrimarySchemas();
			// If the first primary schema is not yet referenced by a schemaRef, it is passed to
			// addPrimarySchema before the instance is built.
			if(primarySchemas.size() > 0) {
				XMLSchema primarySchema = (XMLSchema)primarySchemas.get(0);
				if(! ts.isReferencedBySchemaRef(primarySchema)) {
					ts.addPrimarySchema(primarySchema);
				}
			}

			i = xbrlProcessor.newInstance(ts, instanceSystemId);
		} catch (XBRLProcessorException exc) {
			throw exc;
		}

		// Completes the instance's linkbase references from the taxonomy set.
		XWandUtils.completeLinkbaseRef(i, ts);

		// 名前空間プレフィックスをコピーする。
		(new NamespacePrexiesCopy()).copyNamespacePrefixes(i);

		// 旧名前空間を削除する。
		removeLegacyNamespacePrefixes(i);

		// 主要な名前空間プレフィックスをセットする。
		i.putNamespacePrefix("http://www.xbrl.org/2003/iso4217", "iso4217");
		i.putNamespacePrefix("http://www.xbrl.org/2003/instance", "xbrli");
		i.putNamespacePrefix("http://www.xbrl.org/2003/linkbase", "link");

		// Also set here, so when loadInstance(..., true) follows, it only repeats the same state.
		createdNew = true;
		// 新規インスタンスでは再読み込みを無効にする。
		reloadMenuItem.setEnabled(false);

		return i;
	}

	/**
	 * 「再読み込み」メニューの実行時に呼び出されます。<br>
	 * 新規に作成したインスタンス、または保存後に変更されたインスタンスの場合は、再読込の前に
	 * 保存するか否かを確認します。
	 */
	protected void menuReload() {
		// 新規・編集後に保存されていない場合は、保存を促すダイアログを表示
		if (createdNew || isChangedAfterSaved()) {
			// CANCEL, or closing the dialog, aborts. NO reloads without saving. YES saves first and
			// reloads only if the save succeeded.
			int answer =
				JOptionPane.showConfirmDialog(
					getComponent(),
					MessageCreator.createMessage("inscrt.msgSaveBeforeReloading"),
					MessageCreator.createMessage("common.dialogConfirm"),
					JOptionPane.YES_NO_CANCEL_OPTION);
			// Cancel or closing the dialog leaves everything unchanged.
			if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION) {
				return;
			}
			if (answer == JOptionPane.NO_OPTION) {
				// 保存なしで再読込
				reloadInstance();
			} else {
				// 保存してから再読込
				saveInstance(false, new StatusHandler() {
					// Runs when the save finishes; a failed or cancelled save leaves the editor
					// without a reload.
					public void completed(boolean ok) {
						if (ok) {
							reloadInstance();
						}
					}
				});
			}
		} else {
			// 再読込
			reloadInstance();
		}
	}

	/**
	 * 再読込を行います。既存のインスタンスエディタは閉じ、再読込の結果を新規のエディタに
	 * 表示します。保存後にインスタンスファイルが削除されている、あるいはインスタンスファ
	 * イル自体の読込に失敗した場合は再読み込みに失敗し、元のエディタはそのまま残ります。
	 */
	public void reloadInstance() {
		// A new instance has no file to reload from, and an empty editor has nothing to reload.
		if(createdNew || instanceModel.getInstance() == null) {
			return;
		}
		instanceModel.getInstance();
		// Uses the current pane settings and path as the history. It is null when the local file
		// no longer exists and no ModifyOpenHistoryFunction is present, and in that case the
		// reload stops before any new editor is created.
		SimpleEditorOpenHistory openHistory = (SimpleEditorOpenHistory)saveOpenHistory();
		if (openHistory == null) {
			return;
		}
		// The new editor appears in place of the old one, which is only hidden; the handler below
		// either restores it or removes it.
		InstanceCreator newEditor = new InstanceCreator();
		getParent().addEditor(newEditor);
		final Frame newWindow = (Frame)newEditor.getRootWindow();
		final Frame oldWindow = (Frame)getRootWindow();
		newWindow.setBounds(oldWindow.getBounds());
		if (oldWindow != newWindow) {
			oldWindow.setVisible(false);
		}
		final InstanceCreator oldEditor = this;
		final InstanceCreator newCreator = newEditor;
		newEditor.loadFromOpenHistory(openHistory, true, new StatusHandler() {
			public void completed(boolean ok) {
				// On failure the old window is shown again, the new editor removed and the old one
				// reselected; on success the old editor is removed and the new one selected.
				if (! ok) {
					oldWindow.setVisible(true);
					oldEditor.getParent().removeEditor(newCreator);
					oldEditor.setSelected(true);
				} else {
					oldEditor.getParent().removeEditor(oldEditor);
					newCreator.setSelected(true);
				}
			}
		});
	}

	/**
	 * インスタンスの名前空間プレフィックスから、レガシー名前空間URI（2001年版XBRL）を削除します。
	 * @param i レガシー名前空間URIが含まれたインスタンス
	 */
	private void removeLegacyNamespacePrefixes(Instance i) {
		// Drops the legacy XBRL instance and linkbase namespace mappings so they are not written
		// back out.
		i.removeNamespacePrefix("http://www.xbrl.org/2001/instance");
		i.removeNamespacePrefix("http://www.xbrl.org/2001/XLink/xbrllinkbase");
	}

	/**
	 * 「保存」、および「名前をつけて保存」メニューの実行時に呼び出されます。<br>
	 * {@link #saveInstance(boolean, StatusHandler)}をハンドラなしで呼び出します。
	 * @param saveAs 「名前をつけて保存」の場合はtrue
	 */
	public void saveInstance(boolean saveAs) {
		saveInstance(saveAs, null);
	}

	/**
	 * 「保存」、および「名前をつけて保存」メニューの実行時に呼び出されます。<br>
	 * エディタ上で新規作成されたインスタンスの場合は、先にシステム識別子を設定させます。
	 * エクステンションが保存を拒否した場合は保存しません。
	 *
	 * @param saveAs 「名前をつけて保存」の場合はtrue
	 * @param statusHandler 処理の完了を受け取るハンドラ
	 */
	public void saveInstance(boolean saveAs, final StatusHandler statusHandler) {
		// A new instance must first get a system id, with an overwrite check; cancelling that step
		// reports false and saves nothing.
		if (createdNew && !setSystemId(true)) {
			if (statusHandler != null) {
				statusHandler.completed(false);
			}
			return;
		}
		// The extension can veto the save; the handler then also gets false.
		if (extension != null && !extension.instanceSaving(this, instanceModel.getInstance())) {
			if (statusHandler != null) {
				statusHandler.completed(false);
			}
			return;
		}

		// On success, the path, the createdNew flag, the reload item and the unsaved state are all
		// updated before the caller's handler runs, so a reload started from that handler sees the
		// saved state.
		StatusHandler handler = new StatusHandler() {
			public void completed(boolean ok) {
				if (ok) {
					currentFilePath = URIUtils.getUnescapedSystemId(instanceModel.getInstance().getSystemId());
					createdNew = false;
					reloadMenuItem.setEnabled(true);
					setChangedAfterSaved(false);
				}
				if (statusHandler != null) {
					statusHandler.completed(ok);
				}
			}
		};

		// The cached calculator is passed on and may be null when no calculator model event has
		// arrived yet.
		editFeature.saveInstance(instanceModel.getInstance(), saveAs, true, handler, calculator);
	}

	/**
	 * 設定値からXMLスキーマ妥当性検証を有効にするか否かを取得します。
	 *
	 * @return XMLスキーマ妥当性検証を有効にする場合はtrue
	 */
	private boolean isSchemaValidationEnabled() {
		ValidationOptionModel model = (ValidationOptionModel)getParent().getOptionManager().getOptionModel(ValidationOptionModel.TYPE);

		// With no validation option model registered, schema validation stays off.
		return (model != null) ? model.isXMLSchemaValidationEnabled() : false;
	}

	/**
	 * インスタンスをシリアライズして指定されたファイルに出力します。
	 *
	 * @param outputFile 出力ファイル
	 */
	public void serializeInstance(String outputFile) {
		Instance instance = instanceModel.getInstance();

		FileOutputStream fos = null;
		try {
			// FileOutputStream creates or truncates the file on the calling thread; if it cannot
			// be opened, the error is printed and nothing else happens.
			fos = new FileOutputStream(outputFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}

		// Captures the current pane settings so they are written together with the instance.
		ConfigProperties componentProperties = saveConfigProperties(0);
		SerializeInstanceTask task = new SerializeInstanceTask(instance, componentProperties, fos);
		editFeature.prepareForTask(task);
		Thread thread = new Thread("InstanceCreator.serializeInstance") {
			public void run() {
				try {
					task.serialize();
					if (extension != null) {
						extension.instanceSerialized(InstanceCreator.this, task.getOutputFile(), task.getInstance());
					}
				} catch (Exception e) {
					showErrorMessage(e.getMessage());
					e.printStackTrace();
				}
				// Checked after the try block, so a cancellation reports the interruption whether
				// or not serialize threw.
				if(task.isCanceled()) {
					showInfoMessage(MessageCreator.createMessage(InstanceCreatorResourceKeys.STATUS_INTERRUPTED));
				}
			}
		};
		thread.start();

	}

	/**
	 * 「妥当性チェック」メニューの実行時に呼び出されます。<br>
	 * インスタンスの妥当性検証タスクを生成し、計算オプションを設定して非同期に実行します。
	 */
	public void validateInstance() {

		ValidateInstanceTask task = new ValidateInstanceTask(instanceModel.getInstance());
		task.setXMLSchemaValidationEnabled(isSchemaValidationEnabled());
		task.setThreadPriority(Thread.MIN_PRIORITY);

		// Without a cached calculator, the task's processor keeps its default calculation
		// settings.
		if (calculator != null) {
			XBRLProcessor xbrlProcessor = task.getXBRLProcessor();
			try {
				// Modes 0, 1 and 2 map to the three contributing-item-type strings shown; any
				// other mode sets nothing. The two flags below are written as "yes" or "no".
				switch (calculator.getCalculationMode()) {
				case 0:
					xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/contributing-item-type", "specified-only");
					break;
				case 1:
					xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/contributing-item-type", "specified-then-calculated");
					break;
				case 2:
					xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/contributing-item-type", "calculated-then-specified");
					break;
				default:
					break;
				}

				xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/ignore-incomplete-calculation",
						(calculator.isIncompleteCalculationIgnored() ? "yes" : "no"));
				xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/allow-computation-error",
						(calculator.isComputationErrorAllowed() ? "yes" : "no"));
			} catch (XBRLProcessorException e) {
			}
		}

		// The extension receives the validation result only when validateInstance returns
		// normally; exceptions go to an error dialog.
		Thread validateThread = new Thread("InstanceCreator.validateInstance") {
			public void run() {
				try {
					task.validateInstance();
					if (extension != null) {
						extension.instanceValidated(InstanceCreator.this, task.getValidationResult());
					}
				} catch (Exception e) {
					showErrorMessage(e.getMessage());
					e.printStackTrace();
				}
			}
		};

		validateThread.start();
	}

	/**
	 * 「名前をつけて保存」メニューの実行時に呼び出されます。<br>
	 * ここでは{@link #saveInstance(boolean)}を呼び出します。
	 */
	protected void menuSaveAs() {
		// For an instance opened from a file, the user first picks the new system id (with an
		// overwrite check) and cancelling stops there; a new instance skips this because
		// saveInstance asks for it itself.
		if (createdNew || setSystemId(true)) {
			saveInstance(true);
		}
	}

	/**
	 * XBRLファイルのプロパティ情報編集メニューの実行時に呼び出されます。
	 * setSystemId()メソッドの呼び出しとXBRLファイルのプロパティ情報編集を行う。
	 */
	protected void menuProperty() {
		// Opens the same system-id flow without the overwrite check; a change counts as an unsaved
		// edit.
		setSystemId();
	}

	public boolean setSystemId() {
		return setSystemId(false);
	}

	/**
	 * An extension that overrides system-id updates takes over completely; otherwise editFeature
	 * asks the user. In either case a success refreshes the title, marks the editor changed and
	 * fires INSTANCE_SYSTEMID_CHANGED.
	 */
	public boolean setSystemId(boolean checkOverwrite) {
		if (extension != null && extension.overrideUpdateSystemIds()) {
			if (!extension.updateSystemIds(this, instanceModel.getInstance())) {
				return false;
			}
			updateDisplayName();
			setChangedAfterSaved(true);
			getModelEventManager().dispatchModelEvent(this, instanceModel, InstanceModel.INSTANCE_SYSTEMID_CHANGED);
			return true;
		} else if (editFeature.setSystemId(instanceModel.getInstance(), checkOverwrite)) {
			updateDisplayName();
			setChangedAfterSaved(true);
			getModelEventManager().dispatchModelEvent(this, instanceModel, InstanceModel.INSTANCE_SYSTEMID_CHANGED);
			return true;
		}
		return false;
	}

	private void updateDisplayName() {
		// The title is NAME followed by " - " and either the display form of the system id or,
		// when a function supplies it, the document information; " (*)" is appended when there are
		// unsaved changes. For example, with document information "Q1 report" and an undone edit,
		// the title reads NAME + " - Q1 report (*)".
		String displayName = NAME;
		Instance instance = instanceModel.getInstance();
		if (instance != null) {
			String systemId = URIUtils.getUnescapedSystemId(instance.getSystemId());
			int slash1 = systemId.lastIndexOf('/');
			int slash2 = systemId.lastIndexOf('\\');
			int slash = (slash2 > slash1) ? slash2 : slash1;
			String shortFilename = URIUtils.getURIForDisplay(systemId);
			displayName += " - " + shortFilename;
			String documentInformation = findDocumentInformation(instance);
			if (documentInformation != null) {
				displayName = NAME + " - " + documentInformation;
			}
		}
		if (isChangedAfterSaved()) {
			displayName += " (*)";
		}
		setDisplayName(displayName);
	}

	private String findDocumentInformation(Instance instance) {
		// The first function that returns non-null wins, in the order the function manager lists
		// them; with none, the caller falls back to the path.
		Object[] finders = getFunctionManager().findFunctions(DocumentInformationFunction.TYPE);
		for (int i = 0; i < finders.length; i++) {
			String documentInfo = ((DocumentInformationFunction)finders[i]).getDocumentInformation(instance);
			if (documentInfo != null) {
				return documentInfo;
			}
		}
		return null;
	}

	/**
	 * 開く履歴を元にエディタを復旧します。<br>
	 * 読み込み完了後、コンポーネント構成プロパティに従い、エディタを復旧します。
	 *
	 * @param openHistory 開く履歴
	 *
	 * @throws UnmatchedOpenHistoryException 指定された開く履歴がこのエディタの開く履歴ではない場合
	 */
	public void loadOpenHistory(OpenHistory openHistory) throws UnmatchedOpenHistoryException {
		// Restoring from history always loads into a new editor and, with no handler, removes this
		// one as soon as the load succeeds.
		loadFromOpenHistory(openHistory, true, null);
	}

	/**
	 * エディタの履歴情報を保存します。<br>
	 * 履歴情報にはエディタの状態をコンポーネント設定プロパティとして保存する他、
	 * 開いたファイルの完全パスの情報を含みます。
	 *
	 * @return 履歴情報を格納したOpenHistoryオブジェクト
	 */
	public OpenHistory saveOpenHistory() {
		// There is no history for a new instance or an empty editor, so reload and history saving
		// skip those cases.
		if(createdNew || instanceModel.getInstance() == null) {
			return null;
		}
		ConfigProperties componentProperties = saveConfigProperties(0);
		OpenHistory history = new SimpleEditorOpenHistory(
				InstanceCreator.ID,
				InstanceCreator.NAME,
				currentFilePath,
				findDocumentInformation(instanceModel.getInstance()),
				componentProperties);

		// A ModifyOpenHistoryFunction may replace the history and also skips the existence check.
		// Otherwise a local path that no longer exists gives null, while an http or https path is
		// accepted without any check.
		ModifyOpenHistoryFunction function = (ModifyOpenHistoryFunction)getFunctionManager().findFunction(ModifyOpenHistoryFunction.TYPE);
		if (function != null) {
			history = function.modifyOpenHistory(history);
		} else {
			File file = new File(currentFilePath);
			if (! currentFilePath.matches("https?://.*") && !file.exists()) {
				return null;
			}
		}

		return history;
	}

	/**
	 * 保存後にインスタンスが変更されたか否かを返します。
	 *
	 * @return 変更フラグが立っているか、保存後のコマンド数が0でない場合はtrue
	 */
	public boolean isChangedAfterSaved() {
		// Either source counts: with changed false and commandCount -1 after an undo, this still
		// returns true.
		return changed || commandCount != 0;
	}

	/**
	 * 保存後に変更されたか否かを設定し、変化があればエディタの表示名を更新します。<br>
	 * falseを指定した場合は、保存後のコマンド数もリセットします。
	 *
	 * @param changed 保存後や新規作成時はfalse、編集時はtrue
	 */
	public void setChangedAfterSaved(boolean changed) {
		// Passing false also zeroes the command count; the title is refreshed only when the flag
		// itself flips.
		if (! changed) {
			commandCount = 0;
		}
		if (this.changed != changed) {
			this.changed = changed;
			updateDisplayName();
		}
	}

	/**
	 * 閉じることが可能か否かを判定します。<P>
	 * 保存されていない変更がある場合は、利用者に確認します。
	 *
	 * @return 閉じることが可能な場合はtrue
	 */
	public boolean isClosable() {
		if (currentFilePath != null) {
			// If the local file has disappeared since it was loaded or saved, the editor is marked
			// changed so the close prompt appears even without edits.
			if (!((currentFilePath.toLowerCase().startsWith("http://") || currentFilePath.toLowerCase().startsWith("https://")) || new File(currentFilePath).exists())) {
				setChangedAfterSaved(true);
			}
		}
		if (isChangedAfterSaved()) {
			// Selects this editor before the dialog so the user can see which instance the
			// question is about; any answer other than YES keeps it open.
			setSelected(true);
			int answer =
				JOptionPane.showConfirmDialog(
					getComponent(),
					MessageCreator.createMessage("inscrt.msgInstanceNotSaved"),
					MessageCreator.createMessage("common.confirmExit"),
					JOptionPane.YES_NO_OPTION);
			if (answer != JOptionPane.YES_OPTION) {
				return false;
			}
		}
		return true;
	}

	/**
	 * URI制約のためのURIMapSupportクラスのインスタンスを生成します。
	 */
	public URIMapSupport createURIMapSupport() {
		// Every load path takes its entity resolver from this support object.
		return new URIMapSupport(this, "repository");
	}

	/**
	 * Called from background threads as well as from the event dispatch thread.
	 */
	private void showErrorMessage(String message) {
		MessageDialog.showMessageDialog(getComponent(),
				message,
				0);
	}

	private void showInfoMessage(String message) {
		MessageDialog.showMessageDialog(getComponent(),
				message,
				1);
	}

	/**
	 * Instanceのコンテキスト（segment、scenario）と脚注から、空白のみからなるテキストを削除します。
	 * 子要素のないsegment、scenarioは削除します。
	 * @param instance クリーン対象のインスタンス
	 */
	private void cleanInstanceWhitespace(Instance instance) {
		// context、footnoteの二箇所に存在する。
		ContextList contextList = instance.getContexts();
		// Empty segment and scenario wrappers are removed, and non-empty ones lose their
		// whitespace-only text at the top level only, because removeWhitespaceChildren does not
		// descend into child elements.
		int len = contextList.size();
		for (int i = 0; i < len; i++) {
			Context context = (Context)contextList.get(i);
			ContextEntity entity = context.getEntity();
			if (entity != null) {
				Segment segment = entity.getSegment();
				if (segment != null) {
					DocumentFragment segementElements = segment.getSegmentElements();
					if (segementElements != null && segementElements.hasChildNodes()) {
						removeWhitespaceChildren(segementElements);
					} else {
						entity.setSegment(null);
					}
				}
			}
			Scenario scenario = context.getScenario();
			if (scenario != null) {
				DocumentFragment scenarioElements = scenario.getScenarioElements();
				if (scenarioElements != null && scenarioElements.hasChildNodes()) {
					removeWhitespaceChildren(scenarioElements);
				} else {
					context.setScenario(null);
				}
			}
		}
		// Footnotes are reached through the link's anchors; footnotes that are not linked from any
		// anchor are not visited.
		FootnoteLink footnoteLink = instance.getFootnoteLink();
		AnchorList anchorList = footnoteLink.getAnchors();
		Set referencedFootnotes = new HashSet();
		for (int i = 0, anchorListLen = anchorList.size(); i < anchorListLen; i++) {
			ResourceList fnList = footnoteLink.getResources(anchorList.get(i));
			for (int j = 0, fnListLen = fnList.size(); j < fnListLen; j++) {
				Footnote fn = (Footnote)fnList.get(j);
				// One footnote can be linked from several anchors, so the set makes sure each
				// footnote is cleaned only once.
				if (referencedFootnotes.contains(fn)) {
					continue;
				}
				referencedFootnotes.add(fn);
				DocumentFragment fnEl = fn.getFootnoteElements();
				if (fnEl != null) {
					fn.setFootnoteElements(XMLUtils.removeIgnorableWhitespace(fnEl));
				}
			}
		}
	}

	/**
	 * Removes the direct text and CDATA children of node that are empty or contain only
	 * whitespace. The next sibling is read before the removal, because a removed DOM node no
	 * longer has siblings and the loop would stop early.
	 */
	private void removeWhitespaceChildren(Node node) {
		Node child = node.getFirstChild();
		while (child != null) {
			Node next = child.getNextSibling();
			if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				String text = child.getNodeValue();
				if (text == null || text.trim().length() == 0) {
					node.removeChild(child);
				}
			}
			child = next;
		}
	}

	/**
	 * Exposes the extension field under this editor's extension point id and holds zero or one
	 * extension.
	 */
	private class InstanceCreatorExtensionPoint implements EditorExtensionPoint {

		public String getId() {
			return "editor.inscrt.extension";
		}

		public void addExtension(Object extensionObject) {
			// Objects of any other type are ignored. initialize runs after the field is set, so
			// the extension is already installed when its setup code runs.
			if (extensionObject instanceof InstanceCreatorExtension) {
				InstanceCreatorExtension extension = (InstanceCreatorExtension)extensionObject;
				InstanceCreator.this.extension = extension;
				extension.initialize(InstanceCreator.this);
			}
		}

		public void removeExtension(Object extension) {
			// Clears the field only when the same object is passed, so removing a stale extension
			// leaves the current one in place.
			if (InstanceCreator.this.extension == extension) {
				InstanceCreator.this.extension = null;
			}
		}

		public Object[] getExtensions() {
			if (InstanceCreator.this.extension == null) {
				return new Object[] {};
			} else {
				return new Object[] {InstanceCreator.this.extension};
			}
		}

	}

	private static class ToolVersionDialog extends VersionDialog {

		public ToolVersionDialog(Frame parent) {
			super(
					parent,
					InstanceCreatorConstants.PRODUCT_NAME + "\n" +
					InstanceCreator.NAME + "(" + "104" + ")" + "\n" +
					InstanceCreatorConstants.COPYRIGHT,
					Icons.IC_48_ICON);

		}

	}

	/**
	 * Callback that receives whether a save or load finished successfully; for loads it runs on
	 * the loading thread, so code in it that touches the UI runs off the event dispatch thread.
	 */
	public interface StatusHandler {
		public void completed(boolean ok);
	}

}
