/*
 * Hosts a Swing editor for formula linkbases, or for data mappings when built with
 * EDIT_MODE_MAPPING, and wires its panes, perspective, File menu items, toolbar group, model-event
 * listener and command permitter in init. Opening starts at a dialog, an open-history entry or a
 * project file. Each path ends in loadFormulaFiles, which runs a LoadFormulaTask on a worker
 * thread and then calls formulaLoaded on the Swing thread to build the formula link model, views
 * and editability model. Saving, importing and detaching taxonomies also run tasks or command
 * sequences, and most paths then rebuild the formula link through updateFormulaLink, which also
 * reacts to model events. The newFlag, changedAfterSaved and formulaOpenHistory fields carry the
 * state that saving, closing and open-history persistence read, so init must run before any load,
 * and a successful load must come before saving or taxonomy changes.
 */
package com.belnonex.xml.xbrl.tool.formula;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.impl.FLFormulaLinkImpl;
import com.belnonex.xml.xbrl.framework.common.AbstractEditor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandPermitter;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroupManager;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelContext;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.inscrt2.panel.SchemaSelectionPanel;
import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
import com.belnonex.xml.xbrl.swing.auth.GUIAuthenticator;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.FileSummaryFileChooserAccessory;
import com.belnonex.xml.xbrl.swing.file.filter.TaxonomyFileFilter;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.file.XMLSchemaSummaryPanel;
import com.belnonex.xml.xbrl.taxeditor2.command.SchemaImportRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.SchemaIncludeRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.BindedCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.InternalCommandAdapter;
import com.belnonex.xml.xbrl.taxeditor2.menu.SystemIdMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.StatusEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.TaskListPane;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaArcRemoveCommand;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaIsolatedLinkInformationRemoveCommand;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaResourceRemoveCommand;
import com.belnonex.xml.xbrl.tool.formula.command.RemoveBaseSchemaCommand;
import com.belnonex.xml.xbrl.tool.formula.command.RemoveUnusedRoleRefCommand;
import com.belnonex.xml.xbrl.tool.formula.command.RemoveXLinkDeclCommand;
import com.belnonex.xml.xbrl.tool.formula.evaluate.InputInstanceInfoList;
import com.belnonex.xml.xbrl.tool.formula.menu.DetachFormulaTaxonomyMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.menu.FormulaSaveAsMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.menu.FormulaSaveMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.menu.ImportFormulaTaxonomyMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.model.DefaultFormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorViewModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaIsolatedLinkInformationModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditabilityModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaRelationLinkModelModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaResourceModel;
import com.belnonex.xml.xbrl.tool.formula.pane.CreationWizardEditorCore;
import com.belnonex.xml.xbrl.tool.formula.pane.DefaultValueSettingEditorCore;
import com.belnonex.xml.xbrl.tool.formula.pane.FormulaEditorViewEditorCore;
import com.belnonex.xml.xbrl.tool.formula.pane.FormulaMainPane;
import com.belnonex.xml.xbrl.tool.formula.pane.GenericLabelPane;
import com.belnonex.xml.xbrl.tool.formula.pane.InputTaxonomyPane;
import com.belnonex.xml.xbrl.tool.formula.pane.OutputTaxonomyPane;
import com.belnonex.xml.xbrl.tool.formula.pane.PrefixMapEditorCore;
import com.belnonex.xml.xbrl.tool.formula.panel.FormulaEditorViewPanel;
import com.belnonex.xml.xbrl.tool.formula.panel.file.FormulaFilePanel;
import com.belnonex.xml.xbrl.tool.formula.panel.file.FormulaFileSavePanel;
import com.belnonex.xml.xbrl.tool.formula.panel.file.OpenFileSelectionPanel;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.task.LoadFormulaTask;
import com.belnonex.xml.xbrl.tool.formula.task.SaveFormulaTask;
import com.belnonex.xml.xbrl.tool.formula.template.FormulaTemplateEntityResolver;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaEditorUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaOpenHistory;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.tool.formula.util.MappingResourceUtils;
import com.belnonex.xml.xbrl.util.OutputSetting;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.openhistory.SingleFileOpenHistory;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.FileXMLConfigPropertiesMarshaler;
import com.belnonex.xml.xbrl.util.property.MarshalException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.task.ImportTaxonomyTask;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import java.awt.Frame;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.Authenticator;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

/**
 * 
 * 数式リンクファイルを編集するためのエディタです。
 */
public class FormulaEditor extends AbstractEditor implements
		ModelEventListener {

	/**
	 * 通常の数式リンクを編集するエディタ用の編集モードです。
	 */
	public static final int EDIT_MODE_FORMULA = 0;
	/**
	 * データマッピングを編集するエディタ用の編集モードです。
	 */
	public static final int EDIT_MODE_MAPPING = 1;

	/**
	 * エディタのIDを表す定数です。
	 */
	public static final String ID = "editor.formula";

	static {
		// Runs once when the class is initialised, so MessageCreator can look up both the
		// taxonomy-editor keys and the formula-editor keys used throughout this class before any
		// instance exists.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * 数式リンクモデルです。
	 */
	protected FormulaLinkModel formulaLinkModel;

	/**
	 * 数式リンク編集可能情報モデルです。
	 */
	protected FormulaLinkbaseEditabilityModel editabilityModel;

	/**
	 * 数式ビューです。
	 */
	protected FormulaEditorView formulaEditorView = new FormulaEditorView();

	/**
	 * 新規のファイルかどうかを表します。
	 */
	private boolean newFlag;

	/**
	 * 保存した後で変更されたかどうかを表します。
	 */
	private boolean changedAfterSaved = false;

	/**
	 * 最後にオープンした数式ファイルに関する情報を保持します。
	 */
	private FormulaOpenHistory formulaOpenHistory;

	/** 編集モードを表します。 */
	private int editMode = EDIT_MODE_FORMULA;

	/**
	 * パースペクティブです。
	 */
	private FormulaEditorPerspective m_perspective;

	/**
	 * Created in init and shared by the File menu and the file toolbar group; its executor calls
	 * menuSave.
	 */
	private DefaultMenuItemInfo saveMenuItemInfo;
	/**
	 * Created in init and shared by the File menu and the file toolbar group; its executor calls
	 * menuSaveAs, which always asks for file names.
	 */
	private DefaultMenuItemInfo saveAsMenuItemInfo;
	/**
	 * Starts disabled in init. updateMenus enables it only when a formula is loaded, the formula
	 * type is not 1, and the first primary schema has at least one base schema that
	 * getDetachableSchemas accepts.
	 */
	private DefaultMenuItemInfo detachTaxonomyMenuItem;
	/**
	 * The capitalised name is used as it stands. updateMenus enables this item only when both
	 * models exist and the formula type is not 1.
	 */
	private DefaultMenuItemInfo ImportTaxonomyMenuItem;

	/**
	 * Only stores the mode, and panes and models are built later in init. Any value other than the
	 * two constants gets the mapping label in updateDisplayName, matches no project extension in
	 * openHistory_sub, and takes the formula-only branches in loadFormulaFiles and saveFormula.
	 */
	public FormulaEditor(int editMode) {
		super();
		this.editMode = editMode;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#getId()
	 */
	public String getId() {
		return ID;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#newInstance()
	 */
	public EditorCore newInstance() {
		// Returns a fresh, uninitialised editor with the same edit mode, and carries over no
		// models, history or flags.
		return new FormulaEditor(editMode);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.AbstractEditor#dispose()
	 */
	public void dispose() {
		super.dispose();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#init()
	 */
	public void init() {
		// formulaOpenHistory is still null here, so the title is only the mode label until a file
		// is loaded.
		updateDisplayName();
		// The model gets the edit mode now, but its formula link stays unset until formulaLoaded
		// supplies one.
		formulaLinkModel = new FormulaLinkModel();
		formulaLinkModel.setEditMode(editMode);
		// Wraps the initial formulaEditorView so the property exists before any load.
		// formulaLoaded later replaces both the view and this property.
		FormulaEditorViewModel formulaEditorViewModel = new FormulaEditorViewModel(
				formulaEditorView);
		setProperty(FormulaEditorViewModel.TYPE, formulaEditorViewModel);

		/* ペインの追加  */
		addPane(new FormulaEditorViewEditorCore());
		// The panes kept in locals are the ones the perspective arranges below. The status,
		// prefix-map, default-value and creation-wizard panes are registered but not placed by
		// these perspective calls.
		FormulaMainPane formulaMainPane = new FormulaMainPane();
		addPane(formulaMainPane);
		InputTaxonomyPane formulaTaxonomyPane = new InputTaxonomyPane();
		addPane(formulaTaxonomyPane);
		OutputTaxonomyPane outputTaxonomyPane = new OutputTaxonomyPane();
		addPane(outputTaxonomyPane);
		ConsoleEditorPane consolePane = new ConsoleEditorPane();
		addPane(consolePane);
		TaskListPane taskListPane = new TaskListPane();
		addPane(taskListPane);
		GenericLabelPane genericLabelPane = new GenericLabelPane();
		addPane(genericLabelPane);
		addPane(new StatusEditorPane());
		addPane(new PrefixMapEditorCore());
		addPane(new DefaultValueSettingEditorCore());
		addPane(new CreationWizardEditorCore());


		/* パースペクティブの配置設定 */
		m_perspective = new FormulaEditorPerspective();
		addPerspective(m_perspective);

		// The input taxonomy pane is added first as the anchor. The main pane is placed against
		// it, and the output pane against the main pane. The numeric arguments are passed to
		// FormulaEditorPerspective as they stand.
		m_perspective.addPane(formulaTaxonomyPane);
		m_perspective.addPane(formulaTaxonomyPane, 3,
				formulaMainPane, 1.5f);
		m_perspective.addPane(formulaMainPane, 3,
				outputTaxonomyPane);

		// Console, task list and generic label panes go to the bottom area in this order.
		m_perspective.addBottomPane(consolePane);
		m_perspective.addBottomPane(taskListPane);
		m_perspective.addBottomPane(genericLabelPane);

		m_perspective.setBottomPaneDividerLocation(470);

		// Selection is set after every pane is placed, and the default layout is recorded only
		// after that.
		m_perspective.setSelected(true);
		formulaMainPane.setSelected(true);

		m_perspective.setCurrentLayoutAsDefault();

		/*
		 * メニューの設定
		 */
		DefaultMenuProvider menuProvider = new DefaultMenuProvider();

		// File
		FileMenuInfo fileMenu = new FileMenuInfo();
		// File - Save
		menuProvider.addMenu(fileMenu);
		// menuSave asks for names only while newFlag is set, and otherwise saves directly.
		saveMenuItemInfo = new FormulaSaveMenuItemInfo();
		saveMenuItemInfo
				.setMenuExecutor(new MenuExecutor() {
					public void execute(MenuItemInfo clickedInfo) {
						menuSave();
					}
				});
		fileMenu.addChild(saveMenuItemInfo);

		saveAsMenuItemInfo = new FormulaSaveAsMenuItemInfo();
		saveAsMenuItemInfo
				.setMenuExecutor(new MenuExecutor() {
					public void execute(MenuItemInfo clickedInfo) {
						menuSaveAs();
					}
				});
		fileMenu.addChild(saveAsMenuItemInfo);

		// Opens the same file-name dialog that save-as uses, but does not save afterwards.
		DefaultMenuItemInfo setSystemIdMenu = new SystemIdMenuItemInfo();
		setSystemIdMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo clickedInfo) {
				setSystemId();
			}
		});
		fileMenu.addChild(setSystemIdMenu);

		// With no argument, the import entry point first shows a file chooser and then imports the
		// one chosen schema.
		ImportTaxonomyMenuItem = new ImportFormulaTaxonomyMenuItemInfo();

		fileMenu.addChild(ImportTaxonomyMenuItem);
		
		ImportTaxonomyMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo clickedInfo) {
				importFormulaTaxonomy();
			}
		});
		
		// Disabled until a formula is loaded, because there is no primary schema to inspect yet.
		// updateMenus recomputes it after load, save, import and detach.
		detachTaxonomyMenuItem = new DetachFormulaTaxonomyMenuItemInfo();
		detachTaxonomyMenuItem.setEnabled(false);
		fileMenu.addChild(detachTaxonomyMenuItem);

		detachTaxonomyMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo clickedInfo) {
				detachFormulaTaxonomy();
			}
		});

		// The provider is registered only after every File child has been added to it.
		getMenuManager().addMenuProvider(menuProvider);

		/*
		 * ツールバーの設定
		 */
		ToolBarGroupManager toolBarGroupManager = getToolBarGroupManager();
		// The toolbar reuses the same item objects as the menu, so toolbar buttons run the same
		// executors.
		DefaultToolBarGroup theFileToolBarGroup = new FileToolBarGroup();
		theFileToolBarGroup.addMenuItem(saveMenuItemInfo);
		theFileToolBarGroup.addMenuItem(saveAsMenuItemInfo);
		toolBarGroupManager.addToolBarGroup(theFileToolBarGroup);

		// The editor listens to its own model events too. eventOccurred filters out the
		// FORMULA_LINK_CHANGED events this editor dispatches, which stops updateFormulaLink from
		// triggering itself again.
		getModelEventManager().addModelEventListener(this);

		/*
		 * CommandPermitterの追加
		 */
		addCommandPermitter(new CommandPermitter() {
			// Never refuses a command. It serves only to mark the editor dirty whenever a command
			// is checked. isDisposable reads that mark, and formulaLoaded and a successful save
			// clear it.
			public boolean isPermitted(Command command) {
				changedAfterSaved = true;
				return true;
			}
		});
	}

	/**
	 * 新規ファイルを作成します。
	 * 新規ファイルとは、名前を付けて保存をまだ1回も行っていないものを指します。
	 */
	public void newFormulaLink() {
		// Built with false here and with true in openFormulaLink, which also accepts project
		// files.
		FormulaFilePanel filePanel = new FormulaFilePanel(false, editMode);

		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				(JFrame) SwingUtilities.getRoot(getComponent()), MessageCreator
						.createMessage("formulaEditor.menuNew"), filePanel);

		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.setVisible(true);
		// A cancelled New dialog removes this editor from its parent, so no editor without a
		// history stays open. The return is needed because nothing would be loaded.
		if (!dialog.isAccepted()) {
			// キャンセルされたので自殺
			getParent().removeEditor(this);
			return;
		}
		// The accepted history takes the same path as a history entry, so it can still be a
		// project file or a single file.
		openHistory_sub(filePanel.getFormulaOpenHistory());
	}

	/**
	 * 既存のファイルを開きます。
	 * 既存ファイルとは、フォーミュラーテンプレートと変数セット、名前付き出力ターゲットが存在している場合に、
	 * 保存したことがある数式リンクのファイルを指します。
	 */
	public void openFormulaLink() {
		FormulaFilePanel filePanel = new FormulaFilePanel(true, editMode);

		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				(JFrame) SwingUtilities.getRoot(getComponent()), MessageCreator
						.createMessage("formulaEditor.menuOpen"), filePanel);

		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.setVisible(true);
		if (!dialog.isAccepted()) {
			// キャンセルされたので自殺
			getParent().removeEditor(this);
			return;
		}
		// A chosen project file takes precedence, and the panel's history is used only when no
		// project file was picked.
		if (filePanel.getProjectFile() != null) {
			openProjectFile(filePanel.getProjectFile());
		} else {
			openHistory_sub(filePanel.getFormulaOpenHistory());
		}
	}

	/**
	 * オープン履歴から数式ファイルを開きます。
	 * @param history 数式ファイルや、データマッピングファイル、プロジェクトファイルを表すオープン履歴を指定します。
	 */
	private void openHistory_sub(OpenHistory history) {
		// A single-file entry is escaped and then routed by extension. Because && binds tighter
		// than ||, mapping mode opens ".xwmprj" files as projects and formula mode opens ".xwfprj"
		// files. For example, "a.XWFPRJ" lowercases to a match in formula mode, but in mapping
		// mode it is loaded as a formula file.
		if (history instanceof SingleFileOpenHistory) {
			String fullText = ((SingleFileOpenHistory) history).getFullText();
			final String systemId = URIUtils.getEscapedSystemId(fullText);
			if (editMode == EDIT_MODE_MAPPING
					&& systemId.toLowerCase().matches(".*\\.xwmprj$")
					|| editMode == EDIT_MODE_FORMULA
					&& systemId.toLowerCase().matches(".*\\.xwfprj$")) {
				openProjectFile(systemId);
			} else {
				// Any other single file becomes a new FormulaOpenHistory that uses the same system
				// id for its first three arguments.
				loadFormulaFiles(new FormulaOpenHistory(systemId, systemId,
						systemId, null, 1, 1));
			}
		} else if (history instanceof FormulaOpenHistory) {
			// A new FormulaOpenHistory is built from the given one and becomes formulaOpenHistory.
			// Any other history type matches neither branch and is ignored.
			loadFormulaFiles(new FormulaOpenHistory(
					(FormulaOpenHistory) history));
		}
	}

	/**
	 * プロパティファイルから表示し、
	 * 管理の対象とします。
	 */
	public void openProjectFile(String projectFile) {
		// Reads the project XML. If it has any of the top-level keys instanceFile,
		// csvDefinitionFile or instanceFileList, the method copies them into a new
		// componentProperties/evaluationSetting child with paths made absolute against the project
		// file, and then builds the history from the adjusted properties.
		FileXMLConfigPropertiesMarshaler marshaler = new FileXMLConfigPropertiesMarshaler(
				projectFile);
		try {
			ConfigProperties configProperties = marshaler.unmarshal();
			String instanceFilePath = configProperties
					.getProperty("instanceFile");
			String definitionFilePath = configProperties
					.getProperty("csvDefinitionFile");
			ConfigProperties instanceFileListProperties = configProperties
					.getChild("instanceFileList");

			if (instanceFilePath != null || definitionFilePath != null
					|| instanceFileListProperties != null) {
				ConfigProperties evaluationSetting;
				ConfigProperties componentProperties = new ConfigProperties();
				configProperties.addChild("componentProperties",
						componentProperties);
				evaluationSetting = new ConfigProperties();
				componentProperties.addChild(
						"evaluationSetting", evaluationSetting);
				if (instanceFilePath != null) {
					evaluationSetting.setProperty("instanceFile",
							FormulaOpenHistory.getFilePathAsAbsolute(
									projectFile, instanceFilePath));
				}
				if (definitionFilePath != null) {
					evaluationSetting.setProperty("csvDefinitionFile",
							FormulaOpenHistory.getFilePathAsAbsolute(
									projectFile, definitionFilePath));
				}
				if (instanceFileListProperties != null) {
					InputInstanceInfoList instanceList = new InputInstanceInfoList();
					// Entries are read from index 0. Only entries with a non-null system id are
					// rewritten to absolute paths, and null ones are kept as they are.
					instanceList.loadProperties(0,
							instanceFileListProperties);
					for (int i = 0, l = instanceList.size(); i < l; ++i) {
						InputInstanceInfoList.InputInstanceInfo instanceInfo = instanceList
								.get(i);
						if (instanceInfo.getSystemId() != null) {
							instanceInfo
									.setSystemId(FormulaOpenHistory
											.getFilePathAsAbsolute(
													projectFile,
													instanceInfo
															.getSystemId()));
						}
					}
					// The adjusted list is written into a new properties node under
					// evaluationSetting, while the top-level instanceFileList node itself is left
					// in place.
					ConfigProperties newInstanceFileList = new ConfigProperties();
					instanceList.saveProperties(0, newInstanceFileList);
					evaluationSetting.setProperty("instanceFileList",
							newInstanceFileList);
				}
			}

			// The history is loaded from the adjusted properties, tied to this project file, and
			// then has all its paths made absolute against it. This mirrors saveFormula, which
			// makes paths relative again before writing.
			FormulaOpenHistory formulaOpenHistory = new FormulaOpenHistory();
			formulaOpenHistory.loadProperties(configProperties);
			formulaOpenHistory.setProjectFile(projectFile);
			formulaOpenHistory.setFilePathToAbsolute(projectFile);

			loadFormulaFiles(formulaOpenHistory);
		} catch (MarshalException e) {
			MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(),
					JOptionPane.ERROR_MESSAGE);
			getParent().removeEditor(FormulaEditor.this);
		}
	}

	/**
	 * 数式ファイルをロードします。
	 */
	private void loadFormulaFiles(final FormulaOpenHistory history) {
		// The history and newFlag are set before the task starts, so the title and saveOpenHistory
		// reflect this file from now on. The new-file branch below may set newFlag to true again.
		formulaOpenHistory = history;
		newFlag = false;
		// データロードのTaskを準備
		final LoadFormulaTask loadTask = new LoadFormulaTask(history, editMode);
		// One URIMapSupport serves this whole load. Its resolver feeds both formula and taxonomy
		// loading, checkAppliedURIMap runs after success, and undoMap runs on failure.
		final URIMapSupport uriMapSupport = createURIMapSupport();
		// LoadFormulaTaskのEntityResolver設定
		XBRLEntityResolver resolver = uriMapSupport.getEntityResolver();
		loadTask.setFormulaEntityResolver(resolver);
		loadTask.setTaxonomyEntityResolver(resolver);
		loadTask.setXMLSchemaValidationEnabled(true);

		// Authenticator.setDefault is process-wide, so any later authentication prompt is parented
		// to the window of whichever editor last loaded or saved.
		Authenticator.setDefault(new GUIAuthenticator(
				(JFrame) SwingUtilities.getRoot(getComponent())));

		/* 新規ファイルを開く場合 */
		if (history.getFormulaType() == 2
				&& history.getFormulaFile() == null) {
			// Marks the file as new, so menuSave asks for names first and saveOpenHistory returns
			// null until a save succeeds.
			newFlag = true;
			String parentPath = null;
			// In this branch the formula file is null, so the schema name falls back to
			// "default.xsd" beside the input taxonomy.
			String systemIdFile = "default.xsd";
			String fileName = null;
			String mappingFileName = null;
			String taxonomySystemId = history.getInputTaxonomyFile();
			if (history.getFormulaFile() != null) {
				File file = new File(history.getFormulaFile())
						.getAbsoluteFile();
				parentPath = file.getParent();
				systemIdFile = file.getName();
			}
			// For an http or https taxonomy the chooser's initial path is used. Otherwise the
			// taxonomy's own directory is used. For example, "C:\tax\in.xsd" gives
			// "C:\tax\default.xsd".
			if (parentPath == null) {
				if (taxonomySystemId.matches("^https?://.*$")) {
					parentPath = FileSelectionPanel.getInitPath();
				} else {
					parentPath = new File(taxonomySystemId).getParent();
				}
			}
			// Both modes derive the formula file name from the schema path. Only mapping mode also
			// derives a mapping file name, and formula mode passes null for it.
			if (editMode == EDIT_MODE_MAPPING) {
				systemIdFile = parentPath + File.separator + systemIdFile;
				fileName = FormulaEditorUtils
						.getDefaultFormulaFilename(systemIdFile);
				mappingFileName = FormulaEditorUtils
						.getDefaultMappingFilename(systemIdFile);
			} else {
				systemIdFile = parentPath + File.separator + systemIdFile;
				fileName = FormulaEditorUtils
						.getDefaultFormulaFilename(systemIdFile);
			}
			// Recording the generated schema path lets setSystemId, the title and later saves
			// refer to the new file.
			history.setFormulaFile(systemIdFile);
			// Only the formula resolver is replaced by the template resolver. The taxonomy
			// resolver keeps the plain URI-map resolver.
			loadTask
					.setFormulaEntityResolver(new FormulaTemplateEntityResolver(
							resolver, systemIdFile, fileName, mappingFileName));
		}
		// 別スレッドを作成
		Thread loadThread = new Thread() {
			public void run() {
				// Locking the editor makes this load wait for, or hold off, save threads, which
				// lock the same object. Import threads lock the parent instead.
				synchronized (FormulaEditor.this) {
					try {
						// ハンドラー設定
						setHandlers(loadTask);

						// Blocks only this worker thread until the task finishes or throws.
						loadTask.startAndWait();

						// swing threadに遷移
						SwingUtilities.invokeLater(new Runnable() {
							// formulaLoaded builds panels and dispatches model events, so it is
							// handed to the Swing thread. On failure it has already shown the
							// error and removed the editor.
							public void run() {
								// 読み込んだ数式リンクのセット
								boolean isSuccess = formulaLoaded(
										loadTask.getFormulaTaxonomySet(), loadTask
												.getInputTaxonomySet(), loadTask.getOutputTaxonomySet(), true);
								// Component properties from the history are restored only after
								// the models exist, followed by the URI-map check and the menu
								// refresh.
								if (isSuccess) {
									
									if (history.getComponentProperties() != null) {
										loadConfigProperties(0, history.getComponentProperties());
									}
									
									
									uriMapSupport.checkAppliedURIMap();
									updateMenus();
									// newFlag is read when this Runnable runs. Only a new file
									// imports the formula taxonomies named in its history, and an
									// empty or null list imports nothing.
									if (newFlag) {
										String[] formulaTaxonomyFiles = history.getImportFormulaTaxonomyFiles();
										if (formulaTaxonomyFiles != null && formulaTaxonomyFiles.length > 0) {
											importFormulaTaxonomy(formulaTaxonomyFiles);
										}
									}
								}
							}
						});
					} catch (final Exception e) {
						// Errors from the handler setup or the task are logged, then reported on
						// the Swing thread.
						FormulaEditorUtils.printStackTraceInDebugMode(e);
						if (getLogger() != null) {
							getLogger().throwing("FormulaEditor",
									"loadFormulaFiles", e);
						}
						// swing threadに遷移
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								// The error is shown first. The history entry is invalidated only
								// when the exception or its direct cause is a
								// FileNotFoundException. The editor is then removed and the URI
								// mapping rolled back.
								processTaskError(e,
										"formulaEditor.errLoadFailed");
								if (e instanceof FileNotFoundException
										|| e.getCause() instanceof FileNotFoundException) {
									// 履歴からこのファイルを無効化する
									getParent().invalidateOpenHistory(history);
								}
								getParent().removeEditor(FormulaEditor.this);
								uriMapSupport.undoMap();
							}
						});
					}
				}
			}
		};
		loadThread.start();
	}


	/**
	 * メニュー：名前を付けて保存を実行します。
	 */
	protected void menuSaveAs() {
		// Saves only if the file-name dialog was accepted, so a cancel leaves the files untouched.
		if (setSystemId())
			saveFormula();
	}

	/**
	 * メニュー：保存を実行します。
	 */
	protected void menuSave() {
		// An already-named file saves directly. A new file must get names first, and cancelling
		// that dialog aborts the save.
		if (newFlag && !setSystemId())
			return;
		saveFormula();
	}

	/**
	 * ファイル名設定ダイアログを開きます。
	 */
	public boolean setSystemId() {
		// Reads editabilityModel, so it needs a successful formulaLoaded first.
		FormulaFileSavePanel filePanel = new FormulaFileSavePanel(editMode);
		filePanel.setFormulaOpenHistory(formulaOpenHistory, formulaLinkModel,
				editabilityModel.getFormulaLinkbaseEditability());
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				(JFrame) SwingUtilities.getRoot(getComponent()), MessageCreator
						.createMessage("common.menuProperty"), filePanel);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.setVisible(true);
		if (!dialog.isAccepted()) {
			return false;
		}
		// Names and the project file are applied only after OK, and a cancel leaves
		// formulaOpenHistory unchanged. The project file is replaced even when the panel returns
		// null.
		filePanel.updateFormulaFilenames();
		formulaOpenHistory.setProjectFile(filePanel.getProjectFile());
		// For formula type 2, the history's formula file follows the unescaped system id of the
		// first primary schema, so the title and later history match the renamed schema.
		if (formulaOpenHistory.getFormulaType() == 2) {
			formulaOpenHistory.setFormulaFile(URIUtils
					.getUnescapedSystemId(editabilityModel
							.getFormulaLinkbaseEditability()
							.getFormulaTaxonomySet().getPrimarySchemas().get(0)
							.getSystemId()));
		}
		updateDisplayName();
		return true;
	}

	/**
	 * 数式リンクを保存します。
	 */
	public void saveFormula() {
		// Collects every editable user linkbase. The primary formula schema is kept only if one of
		// those linkbases has it among its parent schemas, and otherwise SaveFormulaTask receives
		// null for the schema.
		final List editableFormulaLinkbases = new ArrayList();
		FormulaLinkbaseEditability formulaLinkbaseEditability = editabilityModel
				.getFormulaLinkbaseEditability();
		boolean isPrimary = false;
		XMLSchema primaryFormulaSchema = (XMLSchema) formulaLinkbaseEditability
				.getFormulaTaxonomySet().getPrimarySchemas().get(0);

		XBRLDocumentList userLinkbases = formulaLinkbaseEditability
				.getUserLinkbases();
		for (int i = 0, l = userLinkbases.size(); i < l; ++i) {
			Linkbase linkbase = (Linkbase) userLinkbases.get(i);
			if (formulaLinkbaseEditability.isEditable(linkbase)) {
				editableFormulaLinkbases.add(linkbase);

				XBRLDocumentList parents = XWandUtils.getParentSchemas(linkbase);
				if (parents.contains(primaryFormulaSchema)) {
					isPrimary = true;
				}
			}
		}
		String primaryMappingSystemId = null;
		// Mapping mode adds a path with a fixed schema file name in the primary schema's
		// directory. For example, "C:\f\default.xsd" gives "C:\f\" followed by that name.
		if (editMode == EDIT_MODE_MAPPING) {
			File baseFile = new File(URIUtils
					.getUnescapedSystemId(primaryFormulaSchema.getSystemId()));
			primaryMappingSystemId = baseFile.getParent() + File.separator
					+ "fjxbrl-mapping-2008-11-05.xsd";
		}
		if (!isPrimary)
			primaryFormulaSchema = null;
		final SaveFormulaTask saveTask = new SaveFormulaTask(primaryFormulaSchema,
				(Linkbase[]) editableFormulaLinkbases
						.toArray(new Linkbase[editableFormulaLinkbases.size()]),
				primaryMappingSystemId);
		OutputSetting st = TEUtils.getOutputSetting(this);
		// The output setting is applied only when TEUtils supplies one, and otherwise the task
		// keeps its own.
		if (st != null) {
			saveTask.setOutputSetting(st);
		}
		Authenticator.setDefault(new GUIAuthenticator(
				(JFrame) SwingUtilities.getRoot(getComponent())));
		Thread saveThread = new Thread() {
			public void run() {
				// Shares the editor lock with load threads, so a save never overlaps a load.
				synchronized (FormulaEditor.this) {
					try {
						setHandlers(saveTask);
						saveTask.startAndWait();
						// Runs only after the task succeeds. A copy of the history gets the
						// current component properties and paths relative to the project file,
						// then is written over that file. openProjectFile reverses this
						// relative-path step.
						if (formulaOpenHistory.getProjectFile() != null) {
							String projectFile = formulaOpenHistory
									.getProjectFile();
							FormulaOpenHistory projectHistory = new FormulaOpenHistory(
									formulaOpenHistory);
							ConfigProperties p = saveConfigProperties(0);
							projectHistory.setComponentProperties(p);

							projectHistory.setFilePathToRelative(projectFile);
							FileXMLConfigPropertiesMarshaler marshaler = new FileXMLConfigPropertiesMarshaler(
									projectFile);
							ConfigProperties configProperties = new ConfigProperties();
							projectHistory.saveProperties(configProperties);
							marshaler.marshal(configProperties);
						}

						// Both flags are cleared on the worker thread. The title and menus are
						// refreshed on the Swing thread.
						newFlag = false;
						changedAfterSaved = false;
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								updateDisplayName();
								updateMenus();
							}
						});
					} catch (final Exception e) {
						// After a failure newFlag is true, so the next Save asks for file names
						// again. changedAfterSaved is left as it was.
						newFlag = true;
						FormulaEditorUtils.printStackTraceInDebugMode(e);
						if (getLogger() != null) {
							getLogger().throwing("FormulaEditor", "saveFormula", e);
						}
						// swing threadに遷移
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								processTaskError(e, "formulaEditor.errSaveFailed");
							}
						});
					}
				}
			}
		};
		saveThread.start();
	}

	/**
	 * Covers three cases: models missing, formula type 1, or an editable formula. It relies on
	 * init having created both menu items.
	 */
	protected void updateMenus() {
		
		if (formulaLinkModel == null || editabilityModel == null) {
			ImportTaxonomyMenuItem.setEnabled(false);
			detachTaxonomyMenuItem.setEnabled(false);
		} else if (formulaOpenHistory.getFormulaType() == 1) {
			ImportTaxonomyMenuItem.setEnabled(false);
			detachTaxonomyMenuItem.setEnabled(false);
		} else {
			XMLSchema baseSchema = (XMLSchema) editabilityModel.getFormulaLinkbaseEditability().getFormulaTaxonomySet().getPrimarySchemas().get(0);
			ImportTaxonomyMenuItem.setEnabled(true);
			detachTaxonomyMenuItem.setEnabled(getDetachableSchemas(baseSchema).size() > 0);
		}
	}
	
	/**
	 * 数式リンクベースファイルからタクソノミを削除します。
	 */
	public void detachFormulaTaxonomy() {
		// Offers the detachable base schemas of the first primary schema. It removes everything
		// the chosen one brings in as one command sequence, clears undo history, re-finalises the
		// taxonomy set and rebuilds the formula link.
		final TaxonomySet ts = editabilityModel
				.getFormulaLinkbaseEditability().getFormulaTaxonomySet();
		final XMLSchema primarySchema = (XMLSchema) ts
				.getPrimarySchemas().get(0);
		
		final List detachableSchemas = getDetachableSchemas(primarySchema);
		// Names are built in the same order as detachableSchemas, so the panel's selected index
		// maps straight back to a schema.
		String[] filenames = new String[detachableSchemas.size()];
		for (int i = 0, l = filenames.length; i < l; ++i) {
			filenames[i] = URIUtils
					.getUnescapedSystemId(URIUtils
							.getFileName(((XMLSchema) detachableSchemas.get(i))
									.getSystemId()));
		}
		
		final SchemaSelectionPanel panel = new SchemaSelectionPanel(filenames);
		final OKCancelDialog dialog = new OKCancelDialog(
				(Frame) getRootWindow(), MessageCreator
						.createMessage("formulaEditor.menuDetachFormulaSchema"), panel);
		dialog.pack();
		// Widens a narrow dialog to at least 400 pixels and keeps the packed height.
		if (dialog.getWidth() < 400) {
			dialog.setSize(400, dialog.getHeight());
		}
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		if (!dialog.isAccepted()) {
			return;
		}
		// Asks again because the command history is cleared after execution, so the detach cannot
		// be undone.
		if (JOptionPane.showConfirmDialog(getComponent(), MessageCreator
				.createMessage("taxeditor.msg.canNotUndoOperationOkOrNot", new Object[0]),
				MessageCreator.createMessage("taxeditor.panel.confirmation"),
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		
		final XMLSchema boundDetachSchema = (XMLSchema) detachableSchemas.get(panel.getSelectedIndex());
		// The chosen schema together with every schema below it defines what is being removed.
		final XBRLDocumentList documentList = boundDetachSchema.getDescendantAndSelfSchemas();
		final Set allLinkbases = new HashSet();
		
		// 対象となるリンクベースを抽出
		for (int j = 0, m = documentList.size(); j < m; ++j) {
			XBRLDocumentList linkbaseList = ((XMLSchema) documentList.get(j)).getLinkbases((short) 0);
			for (int k = 0, l = linkbaseList.size(); k < l; ++k) {
				allLinkbases.add(linkbaseList.get(k));
			}
		}
		// Linkbases also reachable from any other detachable schema are taken out again, so shared
		// ones survive. For example, if base schemas A and B both include C, detaching A keeps C's
		// linkbases and the arcs into them.
		for (int i = 0, n = detachableSchemas.size(); i < n; ++i) {
			XMLSchema baseSchema = (XMLSchema) detachableSchemas.get(i);
			if (baseSchema != boundDetachSchema) {
				XBRLDocumentList docList = baseSchema.getDescendantAndSelfSchemas();
				for (int j = 0, m = docList.size(); j < m; ++j) {
					XBRLDocumentList linkbaseList = ((XMLSchema) docList.get(j)).getLinkbases((short) 0);
					for (int k = 0, l = linkbaseList.size(); k < l; ++k) {
						allLinkbases.remove(linkbaseList.get(k));
					}
				}
			}
		}
		
		// The mapping linkbase may be null outside mapping mode, and the skip-formula cleanup
		// below runs only when it exists.
		final Linkbase formulaLinkbase = editabilityModel.getFormulaLinkbaseEditability().getFirstEditableFormulaLinkbase();
		final Linkbase mappingLinkbase = editabilityModel.getFormulaLinkbaseEditability().getFirstEditableMappingLinkbase();
		
		// Created first only to lend its description to the sequence, and added last so the schema
		// goes after everything that refers to it.
		final Command schemaRemoveCommand = new RemoveBaseSchemaCommand(this, primarySchema, boundDetachSchema);
		final DefaultSequenceCommand removeCommands = new DefaultSequenceCommand(this, schemaRemoveCommand.getDescription());
		final XLinkDeclList declList = formulaLinkbase.getXLinkDecls();
		// 対象となるXLinkDecl(xlink:arcとxlink:locator/xlink:resource)を削除対象とする。
		for (int i = 0, n = declList.size(); i < n; ++i) {
			XLinkDecl decl = declList.get(i);
			boolean roleIsToBeRemoved = false;
			String roleURI = decl.getRole();
			// A role is flagged only when it is non-null, differs from the one excluded URI, and
			// has a role type owned by a schema in the detached set.
			if (roleURI != null && !"http://www.xbrl.org/2008/role/link".equals(roleURI)) {
				RoleType roleType = XWandUtils.getRoleTypeByRoleURI(ts, roleURI);
				if (roleType != null && documentList.contains(roleType.getOwnerXMLSchema())) {
					roleIsToBeRemoved = true;
				}
			}
			LinkInformationList linkList = decl.getLinkInformationList();
			
			// Each arc owned by a RelationLinkModel is removed when its extended link's role is
			// flagged or either end resolves into a dropped linkbase. setCreateIsolatedLink(false)
			// stops the removal from leaving isolated entries behind.
			for (int j = 0, k = linkList.size(); j < k; ++j) {
				LinkInformation linkInfo = linkList.get(j);
				Locator source = linkInfo.getSrcLocator();
				Locator dest = linkInfo.getDestLocator();
				Object model = linkInfo.getOwnerLinkModel();
				if (model instanceof RelationLinkModel) {
					if (roleIsToBeRemoved
							|| allLinkbases.contains(getLinkbaseForLocatorPointingResource(source))
							|| allLinkbases.contains(getLinkbaseForLocatorPointingResource(dest))) {
						FormulaArcRemoveCommand removeCommand = new FormulaArcRemoveCommand(this, (RelationLinkModel) model);
						removeCommand.setCreateIsolatedLink(false);
						removeCommands.addCommand(removeCommand);
					}
				}
			}
			// Only for flagged roles are the remaining resources and then the extended link itself
			// queued, after its arcs, so each removal finds its parts already gone.
			if (roleIsToBeRemoved) {
				// xlink:locator/xlink:resourceの削除。
				IsolatedLinkInformationList isolatedInfoList = decl.getIsolatedLinkInformationList();
				for (int k = 0, l = isolatedInfoList.size(); k < l; ++k) {
					IsolatedLinkInformation isolatedInfo = isolatedInfoList.get(k);
					ResourceAnchor anchor = (ResourceAnchor) isolatedInfo.getLocator().getReferencedAnchor();
					removeCommands.addCommand(new FormulaResourceRemoveCommand(this, anchor, ""));
				}
				// xlink:extended内のxlink:arcとxlink:locator/xlink:resourceの削除後に、xlink:extended自体を削除。
				removeCommands.addCommand(new RemoveXLinkDeclCommand(this, formulaLinkbase, decl));
			}
		}
		
		// Unused roleRefs are cleaned after every removal above has been queued, so roles freed by
		// those removals are included.
		removeCommands.addCommand(new RemoveUnusedRoleRefCommand(this, formulaLinkbase));
		
		// For each formula whose resource sits in a dropped linkbase, its skip-formula entry is
		// queued only when that entry lives in the first editable mapping linkbase.
		if (mappingLinkbase != null) {
			GNLLinkObjectList formulaList = formulaLinkModel.getFormulaLink().getFormulas();
			for (int i = 0, l = formulaList.size(); i < l; ++i) {
				final FLFormula formula = (FLFormula) formulaList.get(i);
				final XBRLDocument linkbase = FormulaResourceUtils.getXBRLDocument(formula);
				if (allLinkbases.contains(linkbase)) {
					final IsolatedLinkInformation skipFormulaInfo = MappingResourceUtils.getSkipFormulaIsolatedLinkInformation(ts, FormulaResourceUtils.getAnchor(formula));
					if (skipFormulaInfo != null && skipFormulaInfo.getOwnerDocument() == mappingLinkbase) {
						removeCommands.addCommand(new FormulaIsolatedLinkInformationRemoveCommand(this,
								skipFormulaInfo, ""));
					}
				}
					
			}
		}
		
		// Relation links and the import or include go after the linkbase cleanups, and the schema
		// removal goes last.
		final Command detachCommand = getDetachSchemaCommand(primarySchema, boundDetachSchema);
		if (detachCommand != null) {
			removeCommands.addCommand(detachCommand);
		}
		
		removeCommands.addCommand(schemaRemoveCommand);
		
		
		try {
			// The whole sequence runs through executeCommand, and then the command history is
			// cleared. Errors from re-finalising the taxonomy set are discarded by the empty
			// handler before the link is rebuilt and the DTS event dispatched.
			executeCommand(removeCommands);
			clearCommands();
			final XBRLProcessor proc = XWandUtils.createXBRLProcessor();
			proc.setErrorHandler(new XBRLErrorHandler() {
				public void error(XBRLProcessorException arg0) throws XBRLProcessorException {}
				public void fatalError(XBRLProcessorException arg0) throws XBRLProcessorException {}
				public void message(XBRLProcessorException arg0) throws XBRLProcessorException {}
				public void warning(XBRLProcessorException arg0) throws XBRLProcessorException {}
			});
			proc.finalizeTaxonomySet(ts, false);
			updateFormulaLink();
			getModelEventManager().dispatchModelEvent(this, formulaLinkModel, FormulaLinkModel.FORMULA_LINK_DTS_CHANGED);
			updateMenus();
			
		} catch (Exception e) {
			// Any exception here shows its message, and the menus are not refreshed.
			FormulaEditorUtils.printStackTraceInDebugMode(e);
			MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
		
	}
	
	/**
	 * rootSchema のベーススキーマのうち、標準ベーススキーマ
	 * （名前空間が http://www.xbrl.org/ で始まるもの）以外を削除可能とします。
	 * @return rootSchema のベーススキーマの内、削除可能なベーススキーマの一覧を取得します。
	 */
	private List getDetachableSchemas(XMLSchema rootSchema) {
		// Keeps base schemas in their original order and drops those whose target namespace starts
		// with the prefix checked below. An empty result disables the detach menu item.
		final XBRLDocumentList baseSchemas = rootSchema.getBaseSchemas();
		final List detachableSchemas = new ArrayList(baseSchemas.size());
		for (int i = 0, l = baseSchemas.size(); i < l; ++i) {
			final XMLSchema baseSchema = (XMLSchema) baseSchemas.get(i);
			// 標準ベーススキーマではないこと。
			if (!baseSchema.getTargetNamespace().startsWith("http://www.xbrl.org/") ) {
				detachableSchemas.add(baseSchema);
			}
		}
		return detachableSchemas;
	}
	
	/**
	 * Follows the locator to its resource anchor, then to that anchor's definition locator, and
	 * returns the document that owns it. The cast requires the locator to reference a
	 * ResourceAnchor.
	 */
	private XBRLDocument getLinkbaseForLocatorPointingResource(Locator locator) {
		return ((ResourceAnchor) locator.getReferencedAnchor()).getDefinitionLocator().getOwnerDocument();
	}

	
	/**
	 * メニュー：数式リンクベースファイルに基づくタクソノミを追加します。
	 */
	public void importFormulaTaxonomy() {
		// The chooser gets a taxonomy filter and a schema summary preview. Only one file is taken,
		// and an empty or null choice imports nothing.
		FileSelectionPanel fileSelectionPanel = new OpenFileSelectionPanel();
		fileSelectionPanel.addChoosableFileFilter(new TaxonomyFileFilter());
		final XMLSchemaSummaryPanel previewPanel = new XMLSchemaSummaryPanel();
		FileSummaryFileChooserAccessory.addFileSummaryPanelToFileChooser(fileSelectionPanel.getFileChooser(), previewPanel);
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				(JFrame) SwingUtilities.getRoot(getComponent()), MessageCreator
						.createMessage("formulaEditor.menuImportFormulaSchema"), fileSelectionPanel);
		dialog.pack();

		
		SwingUtils.centeringComponent(dialog);
		dialog.show();	
		
		if (!dialog.isAccepted()) {
			return;
		}
		final String taxonomyFile = URIUtils
				.getEscapedSystemId(fileSelectionPanel.getFileString());
		if (taxonomyFile == null || taxonomyFile.length() == 0)
			return;

		importFormulaTaxonomy(new String[] {taxonomyFile});
	}

	/**
	 * メニュー：数式リンクベースファイルに基づくタクソノミを追加します。
	 * @param systemIds XMLSchemaのsystemIdを指定します。
	 */
	public void importFormulaTaxonomy(final String[] systemIds) {

		// Imports into the formula taxonomy set beneath its first primary schema, with a fresh
		// URIMapSupport for this import alone.
		final TaxonomySet ts = editabilityModel
				.getFormulaLinkbaseEditability().getFormulaTaxonomySet();

		final ImportTaxonomyTask importTask = new ImportTaxonomyTask(ts,
				(XMLSchema) ts.getPrimarySchemas().get(0));

		final URIMapSupport uriMapSupport = createURIMapSupport();
		importTask.setEntityResolver(uriMapSupport.getEntityResolver());

		Source[] sources = new Source[systemIds.length];
		try {
			// Each id is resolved through the URI-map resolver, falling back to a plain
			// StreamSource, and then parsed to DOM with the original id as its system id. On
			// FileNotFoundException the exception goes to URIUtils.fixException and sources[i] is
			// not assigned.
			for (int i = 0; i < systemIds.length; ++i) {
				String taxonomyFile = systemIds[i];
				Source source = importTask.getEntityResolver().resolveInputEntity(
						null, taxonomyFile);
				if (source == null) {
					source = new StreamSource(taxonomyFile);
				}
				try {
					DOMSource dSource = XMLUtils
							.getDOMSource(source);
					dSource.setSystemId(taxonomyFile);
					sources[i] = dSource;
				} catch (FileNotFoundException e) {
					URIUtils.fixException(e);
				}
			}
		} catch (Exception e1) {
			MessageDialog.showMessageDialog(getRootWindow(), e1.getMessage(),
					JOptionPane.ERROR_MESSAGE);
			uriMapSupport.undoMap();
			return;
		}
		importTask.setSchemaSources(sources);

		Thread importThread = new Thread() {
			public void run() {
				// Locks the parent rather than this editor, so it does not wait on this editor's
				// load or save lock.
				synchronized (getParent()) {
					// Prepares the task for this editor before it starts. cleanTask is called only
					// on the failure path shown below.
					TaskUtils.prepareForTask(FormulaEditor.this, importTask);
					try {
						importTask.startAndWait();
						XBRLProcessor proc = XWandUtils.createXBRLProcessor();
						proc.setErrorHandler(new XBRLErrorHandler() {
							public void error(XBRLProcessorException arg0) throws XBRLProcessorException {}
							public void fatalError(XBRLProcessorException arg0) throws XBRLProcessorException {}
							public void message(XBRLProcessorException arg0) throws XBRLProcessorException {}
							public void warning(XBRLProcessorException arg0) throws XBRLProcessorException {}
						});
						// Re-finalises the enlarged set with every error discarded, then rebuilds
						// the link, dispatches the DTS event and refreshes menus on the Swing
						// thread.
						proc.finalizeTaxonomySet(importTask.getTaxonomySet(), false);
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								updateFormulaLink();
								getModelEventManager().dispatchModelEvent(
										FormulaEditor.this,
										formulaLinkModel,
										FormulaLinkModel.FORMULA_LINK_DTS_CHANGED);
								updateMenus();
							}
						});
					} catch (final Exception e) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								// A cancellation cause gives an information message, and any other
								// error gives an error message. Both undo the URI mapping.
								if (e.getCause() instanceof TaskCanceledException) {
									MessageDialog.showMessageDialog(
											getRootWindow(), e.getMessage(),
											JOptionPane.INFORMATION_MESSAGE);
								} else {
									MessageDialog.showMessageDialog(
											getRootWindow(), e.getMessage(),
											JOptionPane.ERROR_MESSAGE);
								} 
								uriMapSupport.undoMap();
							}
						});
						TaskUtils.cleanTask(FormulaEditor.this);
					}
				}
			}
		};
		importThread.start();
	}

	/**
	 * Builds the mode label, adding " - " and the history's display text when a history exists.
	 * For example, formula mode with a history reads as the formula label, then " - ", then that
	 * text.
	 */
	protected void updateDisplayName() {
		String suffix;
		if (editMode == EDIT_MODE_FORMULA) {
			suffix = MessageCreator.createMessage("formulaEditor.labelFormulaEditor");
		} else {
			suffix = MessageCreator.createMessage("formulaEditor.labelDataMappingTool");
		}
		if (formulaOpenHistory != null) {
			suffix = suffix + " - " + formulaOpenHistory.getDisplayText();
		}
		setDisplayName(suffix);
	}
	
	/**
	 * Installs this editor's handlers on a task through TEUtils. Load and save call this before
	 * starting their tasks.
	 */
	public void setHandlers(Task task) {
		TEUtils.setHandlers(this, task);
	}

	/**
	 * Lets callers hand over taxonomy sets they have already loaded. It sets newFlag and runs the
	 * full init path, but ignores whether that succeeded.
	 */
	public void loadFormula(TaxonomySet formulaTaxonomySet,
			DimensionalTaxonomy inputTaxonomySet,
			DimensionalTaxonomy outputTaxonomySet, boolean newFlag) {
		this.newFlag = newFlag;
		formulaLoaded(formulaTaxonomySet, inputTaxonomySet, outputTaxonomySet, true);
	}

	/**
	 * Builds a new formula link and sets it and both taxonomies on the model, then clears undo
	 * history and the dirty flag. With init true it also replaces the views, view model and
	 * editability model. Any exception, including the two checks below, shows an error, removes
	 * the editor and returns false.
	 */
	private boolean formulaLoaded(TaxonomySet ts,
			DimensionalTaxonomy inputDTS, DimensionalTaxonomy outputDTS,
			boolean init) {
		// データモデルをセット
		GNLDataModelContext context = new GNLDataModelContext();
		FLFormulaLinkImpl formulaLink = null;

		try {
			formulaLink = new FLFormulaLinkImpl(ts, context);
			formulaLinkModel.setFormulaLink(formulaLink);
			formulaLinkModel.setInputTaxonomySet(inputDTS);
			formulaLinkModel.setOutputTaxonomySet(outputDTS);
			updateDisplayName();
			getCommandManager().clear();
			updateUndoRedoMenus();
			changedAfterSaved = false;
			if (init) {
				getModelEventManager().dispatchModelEvent(this, formulaLinkModel,
						FormulaLinkModel.FORMULA_LINK_LOADED);
				// The formula view sorts roles. The input and output views also use the definition
				// role view.
				EditorView formulaEditorView = new EditorView();
				formulaEditorView.setSortXLinkRoles(true);
				EditorView inputTaxonomyEditorView = new EditorView();
				inputTaxonomyEditorView.setSortXLinkRoles(true);
				inputTaxonomyEditorView.setXLinkRoleViewType(EditorView.XLINK_ROLE_VIEW_DEFINITION);
				EditorView outputTaxonomyEditorView = new EditorView();
				outputTaxonomyEditorView.setSortXLinkRoles(true);
				outputTaxonomyEditorView.setXLinkRoleViewType(EditorView.XLINK_ROLE_VIEW_DEFINITION);

				this.formulaEditorView.setFormulaResourceEditorView(formulaEditorView);
				this.formulaEditorView.setInputTaxonomyEditorView(inputTaxonomyEditorView);
				this.formulaEditorView.setOutputTaxonomyEditorView(outputTaxonomyEditorView);
				this.formulaEditorView.getConceptStatusManager().update(formulaLink);

				FormulaEditorViewPanel pane = new FormulaEditorViewPanel();
				pane.setFormulaLinkModel(formulaLinkModel);
				pane.setFormulaEditorView(this.formulaEditorView);
				// The panel returns the view it works with, and that object replaces the field, so
				// later updates go to the panel's view.
				this.formulaEditorView = pane.getFormulaEditorView();
				FormulaEditorViewModel formulaEditorViewModel = new FormulaEditorViewModel(
						this.formulaEditorView);
				getModelEventManager().dispatchModelEvent(this,
						formulaEditorViewModel,
						FormulaEditorViewModel.FORMULA_EDITOR_VIEW_CHANGED);
				// The model property is published before the linkbase checks, so the property can
				// be set even when the load then fails.
				setProperty(FormulaLinkModel.TYPE, formulaLinkModel);
				setProperty(FormulaEditorViewModel.TYPE,
						formulaEditorViewModel);

				FormulaLinkbaseEditability formulaLinkbaseEditability = new DefaultFormulaLinkbaseEditability(
						formulaLinkModel);
				// Requires an editable formula linkbase, and in mapping mode an editable mapping
				// linkbase too. Otherwise the load ends through the catch below.
				if (formulaLinkbaseEditability.getFirstEditableFormulaLinkbase() == null) {
					throw new RuntimeException(MessageCreator
							.createMessage("formulaEditor.errFormulaLinkbaseNotFound"));
				}
				if (editMode == EDIT_MODE_MAPPING
						&& formulaLinkbaseEditability
								.getFirstEditableMappingLinkbase() == null) {
					throw new RuntimeException(
							MessageCreator
									.createMessage("formulaEditor.errMappingInformationNotFound"));
				}
				// Isolated locators are removed before the editability model is published and
				// announced.
				FormulaResourceUtils
						.removeIsolatedLocators(formulaLinkbaseEditability);
				editabilityModel = new FormulaLinkbaseEditabilityModel(
						formulaLinkbaseEditability);
				getModelEventManager()
						.dispatchModelEvent(this, editabilityModel,
								FormulaLinkbaseEditabilityModel.FORMULA_EDITBILITY_CHANGED);
				updateDisplayName();
			}
			return true;
		} catch (Exception e) {
			FormulaEditorUtils.printStackTraceInDebugMode(e);
			if (getLogger() != null) {
				getLogger().throwing("FormulaEditor", "formulaLoaded", e);
			}
			showErrorDialog(e.getMessage());
			getParent().removeEditor(FormulaEditor.this);
			return false;
		}
	}

	public int getEditMode() {
		return editMode;
	}

	/**
	 * URIMapSupportを生成して返します。
	 */
	public URIMapSupport createURIMapSupport() {
		return new URIMapSupport(this);
	}

	/**
	 * A cancellation, direct or as a cause, shows one information dialog. Any other error shows
	 * two error dialogs: the exception's message, then the message for messageKey.
	 */
	public void processTaskError(Exception e, String messageKey) {
		if (e instanceof TaskCanceledException
				|| e.getCause() instanceof TaskCanceledException) {
			// キャンセルの場合
			showMessageDialog(e.getMessage());
		} else {
			// キャンセル以外のエラー
			showErrorDialog(e.getMessage());
			showErrorDialog(MessageCreator.createMessage(messageKey));
		}
	}

	public void loadOpenHistory(OpenHistory history)
			throws UnmatchedOpenHistoryException {
		// Delegates to openHistory_sub, so history types it does not recognise are ignored rather
		// than rejected.
		openHistory_sub(history);
	}

	public OpenHistory saveOpenHistory() {
		// Returns nothing to persist until the file has a saved name.
		if (formulaOpenHistory == null || newFlag) {
			return null;
		}
		if (formulaOpenHistory.getProjectFile() != null) {
			// A project file that no longer exists is dropped from the history before it is
			// stored.
			if (!new File(formulaOpenHistory.getProjectFile()).exists()) {
				formulaOpenHistory.setProjectFile(null);
			}
		}
		// Stores the current component properties into formulaOpenHistory itself and returns that
		// same object.
		ConfigProperties componentProperties = saveConfigProperties(0);
		formulaOpenHistory.setComponentProperties(componentProperties);
		return formulaOpenHistory;
	}


	public URIMap getURIMap() {
		return TEUtils.getURIMap(this);
	}

	public boolean isClosable() {
		// Confirms closing with the shared exit title and the formula-editor close message.
		return isDisposable(MessageCreator
				.createMessage("common.confirmExit"), MessageCreator
				.createMessage("formulaEditor.confirmClose"));
	}

	public boolean isDisposable(String text, String message) {
		// Prompts only when changes are unsaved, selecting the editor first. Only an explicit Yes
		// allows disposal.
		if (changedAfterSaved) {
			setSelected(true);
			if (JOptionPane.showConfirmDialog(getComponent(), message, text,
					JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				return false;
			}
		}
		return true;
	}

	protected boolean isResetPerspectiveEnabled() {
		// Always disables resetting the perspective for this editor.
		return false;
	}

	public void showMessageDialog(String string) {
		MessageDialog.showMessageDialog(getComponent(), string,
				JOptionPane.INFORMATION_MESSAGE);
	}

	public void showErrorDialog(String string) {
		MessageDialog.showMessageDialog(getComponent(), string,
				JOptionPane.ERROR_MESSAGE);
	}

	public String getConfigDirectoryPath() {
		return getParent().getConfigDirectoryPath();
	}

	/**
	 *数式リンク等がかわったときに、解析処理を行う。
	 */
	public void eventOccurred(Object src, Model model, ModelEventType type) {
		// Rebuilds when the event's model supports any of the three formula resource types, or
		// when another source reports FORMULA_LINK_CHANGED. Ignoring this editor's own change
		// events prevents an endless rebuild loop.
		if (model.isModelTypeSupported(FormulaRelationLinkModelModel.TYPE)
				|| model.isModelTypeSupported(FormulaIsolatedLinkInformationModel.TYPE)
				|| model.isModelTypeSupported(FormulaResourceModel.TYPE)
				|| (src != this
						&& type.isEventTypeSupported(FormulaLinkModel.FORMULA_LINK_CHANGED))) {
			updateFormulaLink();
		}
	}

	/**
	 * The method is synchronized on the editor, so a call waits while a load or save thread holds
	 * that lock.
	 */
	private synchronized void updateFormulaLink() {
		Runnable runnable = new Runnable() {
			public void run() {
				try {
					// Rebuilds the link from the current link's taxonomy set with a new context.
					// It sets the link on both this model and the editability model's own model,
					// then announces the change with this editor as source.
					TaxonomySet ts = FormulaResourceUtils.getTaxonomySet(formulaLinkModel.getFormulaLink());
					FLFormulaLinkImpl formulaLink = new FLFormulaLinkImpl(ts, new GNLDataModelContext());
					formulaLinkModel.setFormulaLink(formulaLink);
					formulaEditorView.getConceptStatusManager().update(formulaLink);
					editabilityModel.getFormulaLinkbaseEditability().getFormulaLinkModel().setFormulaLink(formulaLink);
					getModelEventManager().dispatchModelEvent(
							FormulaEditor.this, formulaLinkModel,
							FormulaLinkModel.FORMULA_LINK_CHANGED);
				} catch (GNLDataModelException e) {
					// A failed rebuild is only printed, and the previous link stays in place.
					e.printStackTrace();
				}
			}
		};
		// Runs inline on the event thread and is queued otherwise, so models and views are always
		// updated on the Swing thread.
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}
	}

	/**
	 * 保存したあとに変更されたかどうかを取得します。
	 * @return 保存したあとに変更された場合は、true、それ以外は、falseを返します。
	 */
	public boolean isChangedAfterSaved() {
		return changedAfterSaved;
	}

	/**
	 * 保存したあとに、変更された場合は、trueを、それ以外はfalseを指定します。
	 * @param changedAfterSaved 保存したあとに、変更された場合は、trueを、それ以外はfalseを指定します。
	 */
	public void setChangedAfterSaved(boolean changedAfterSaved) {
		// Lets other components mark the editor dirty or clean. isDisposable and the close prompt
		// then follow that value.
		this.changedAfterSaved = changedAfterSaved;
	}
	
	/**
	 * Always returns a command. It reports TAXONOMY_IMPORTED on both execute and undo for the
	 * child schema's model, and runs the root relation-link removal before the import or include
	 * removal.
	 */
	private Command getDetachSchemaCommand(XMLSchema rootSchema, final XMLSchema childSchema) {
		BindedCommand command = new BindedCommand(this) {
			private Model m_model = new XMLSchemaModel(childSchema);
			public Model getModel() {
				return m_model;
			}

			public ModelEventType getExecuteEventType() {
				return TaxonomySetModel.TAXONOMY_IMPORTED;
			}

			public ModelEventType getUndoEventType() {
				return TaxonomySetModel.TAXONOMY_IMPORTED;
			}

			public String getDescription() {
				return MessageCreator.createMessage("taxeditor.command.detachSchema");
			}
		};
		Command subCommand = getRemoveRootRelationLinkCommand(rootSchema, childSchema);
		if (subCommand != null) {
			command.addCommand(new InternalCommandAdapter(subCommand));
		}
		subCommand = null;
		XBRLDocumentList baseSchemas = rootSchema.getBaseSchemas();
		// A child listed among the root's base schemas is removed as an import, and any other
		// child is removed as an include.
		if (baseSchemas.contains(childSchema)) {
			subCommand = new SchemaImportRemoveCommand(this, new XMLSchemaModel(rootSchema), new XMLSchemaModel(childSchema));
		} else {
			subCommand = new SchemaIncludeRemoveCommand(this, new XMLSchemaModel(rootSchema), new XMLSchemaModel(childSchema));
		}
		command.addCommand(new InternalCommandAdapter(subCommand));
		
		return command;
	}
	
	private Command getRemoveRootRelationLinkCommand(XMLSchema rootSchema, XMLSchema childSchema) {
		// The sequence stops at its first failing sub-command. The loop below runs once, with type
		// 0.
		DefaultSequenceCommand command = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.detachSchemaLinkbase"));
		command.setAbortWhenErrorOccurred(true);
		TaxonomySet taxonomySet = childSchema.getOwnerTaxonomySet();
		for (short type = 0; type <= 0; ++type) {
			LinkList rootLinkList = XWandUtils.getRootRelationLinks(taxonomySet, type);
			for (int i = 0, l = rootLinkList.size(); i < l; ++i) {
				RelationLink rootLink = (RelationLink) rootLinkList.get(i);
				// Queues every root relation link with at least one child arc defined in the child
				// schema or one of its descendants.
				if (isRelationLinkToBeRemoved(childSchema, rootLink)) {
					RemoveRootRelationLinkCommand sub = new RemoveRootRelationLinkCommand(this, taxonomySet, rootLink);
					if (sub != null) {
						command.addCommand(sub);
					}
				}
			}
		}		
		return command;
	}
	
	/**
	 * Returns true at the first arc whose defining schema lies in or below targetSchema. An arc in
	 * a linkbase is traced to that linkbase's parent schema. A root with no children returns
	 * false.
	 */
	private boolean isRelationLinkToBeRemoved(XMLSchema targetSchema, RelationLink rootLink) {
		LinkList childList = rootLink.getChildren();
		for (int i = 0, l = childList.size(); i < l; ++i) {
			LinkInformationList links = rootLink.getLinkInformationList((RelationLink) childList.get(i));
			for (int j = 0, k = links.size(); j < k; ++j) {
				LinkInformation info = links.get(j);
				XBRLDocument document = info.getArc().getOwnerXLinkDecl().getOwnerDocument();
				XMLSchema schema;
				if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
					schema = (XMLSchema) document;
				} else {
					schema = XWandUtils.getParentSchema(document);
				}
				if (XWandUtils.isDescendantOrSelfSchema(targetSchema, schema)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Removes one root relation link from the taxonomy set on execute and adds it back on undo,
	 * reporting relation-link removed and added events respectively.
	 */
	private static class RemoveRootRelationLinkCommand implements Command {
		private Object m_src;
		private TaxonomySet m_taxonomySet;
		private RelationLink m_rootRelLink;
		private RelationLinkModificationModel m_model;

		public RemoveRootRelationLinkCommand(Object src, TaxonomySet taxonomy, RelationLink rootRels) {
			m_src = src;
			m_taxonomySet = taxonomy;
			m_rootRelLink = rootRels;
			// The modification model is given only the root link, and its other four arguments are
			// null.
			m_model = new RelationLinkModificationModel(null, null, null, null,  rootRels); 
		}

		public Object getSource() {
			return m_src;
		}

		public ModelEventType getExecuteEventType() {
			return RelationLinkModificationModel.RELATION_LINK_REMOVED;
		}

		public ModelEventType getUndoEventType() {
			return RelationLinkModificationModel.RELATION_LINK_ADDED;
		}

		public Model getModel() {
			return m_model;
		}
		
		public void execute() throws CommandExecutionException {
			XWandUtils.removeRootRelationLink(m_taxonomySet, m_rootRelLink);
		}

		public void undo() throws CommandExecutionException {
			XWandUtils.addRootRelationLink(m_taxonomySet, m_rootRelLink);
		}

		public String getDescription() {
			// Returns no description, so the enclosing sequence's description is the only one this
			// removal has.
			return null;
		}
		
	}
}
