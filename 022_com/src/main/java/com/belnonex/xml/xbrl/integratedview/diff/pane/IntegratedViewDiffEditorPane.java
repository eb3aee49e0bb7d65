/*
 * Lets a user load a second XBRL instance and compare it with the instance shown in the integrated
 * view. The differences are then marked on the rendered report tables, shown in a
 * taxonomy-difference window, or written out as difference and fact-comparison reports. The pane
 * learns the current instance, report document, page and editor view from model events, and turns
 * its Compare menu items on as those inputs and the comparison results appear. Loading runs on a
 * background thread that holds the parent editor's lock; setDiffTargetInstance then builds an
 * XBRLDiffProcessor with mappings, compares, and passes the result to a
 * RenderingReportPageComparator. Accepting the option dialog rewrites the processor's settings and
 * runs the comparison again.
 */
package com.belnonex.xml.xbrl.integratedview.diff.pane;

import com.belnonex.xml.xbrl.diff.common.ComparisonInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.common.XBRLDiffException;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.processor.DiffInfoSorter;
import com.belnonex.xml.xbrl.diff.processor.ObjectComparator;
import com.belnonex.xml.xbrl.diff.processor.TargetClassResolver;
import com.belnonex.xml.xbrl.diff.processor.TargetDocumentResolver;
import com.belnonex.xml.xbrl.diff.processor.XBRLDiffProcessor;
import com.belnonex.xml.xbrl.diff.processor.resolver.DefaultDiffInfoSorter;
import com.belnonex.xml.xbrl.diff.processor.resolver.DefaultTargetClassResolver;
import com.belnonex.xml.xbrl.diff.processor.resolver.DefaultTargetDocumentResolver;
import com.belnonex.xml.xbrl.diff.processor.resolver.ObjectComparisonManager;
import com.belnonex.xml.xbrl.diff.processor.resolver.TargetClassManagerEx;
import com.belnonex.xml.xbrl.diff.processor.resolver.UnionObjectComparator;
import com.belnonex.xml.xbrl.diff.processor.resolver.UnionTargetClassResolverEx;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.model.ErrorUserElementMapModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.integratedview.diff.menu.CompareMenuInfo;
import com.belnonex.xml.xbrl.integratedview.diff.menu.CompareOptionSettingMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.diff.menu.LoadInstanceForComparisonMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.diff.menu.ReportDiffInfoMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.diff.menu.ReportFactComparisonMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.diff.menu.ReportFactComparisonMenuItemInfoSingle;
import com.belnonex.xml.xbrl.integratedview.diff.menu.ShowDiffInfoOnTableMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.diff.menu.ViewTaxonomyDiffInfoMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.diff.panel.DiffInstanceFilePanel;
import com.belnonex.xml.xbrl.integratedview.diff.panel.DiffReportFilePanel;
import com.belnonex.xml.xbrl.integratedview.diff.panel.FactComparisonSettingPanel;
import com.belnonex.xml.xbrl.integratedview.diff.panel.IntegratedViewDiffSettingPanel;
import com.belnonex.xml.xbrl.integratedview.diff.panel.legend.ComparisonLegendPanel;
import com.belnonex.xml.xbrl.integratedview.diff.proc.DiffMapCreator;
import com.belnonex.xml.xbrl.integratedview.diff.proc.FactComparisonReportCreator;
import com.belnonex.xml.xbrl.integratedview.diff.proc.FactComparisonSetting;
import com.belnonex.xml.xbrl.integratedview.diff.proc.RenderingReportPageComparator;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.integratedview.function.IntegratedViewStrategyFunction;
import com.belnonex.xml.xbrl.integratedview.function.IntegratedViewStrategyFunctionEx;
import com.belnonex.xml.xbrl.integratedview.model.ShowAllDimensionMembersModel;
import com.belnonex.xml.xbrl.swing.auth.GUIAuthenticator;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.DiffMapPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option.DiffOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.taxonomy.DiffPanelTax;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.tool.dimension.model.RenderingReportPageModel;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocument;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.BackupUtils;
import com.belnonex.xml.xbrl.util.xwand.task.LoadInstanceTask;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwexplorer.model.InstanceDiffInfoModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.Authenticator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * XWand EditorPane for comparing instance in Integrated view.
 */
public class IntegratedViewDiffEditorPane extends AbstractEditorPane
		implements ModelEventListener {
	/** Editor pane Id. */
	public static final String ID = "core.integratedview.diff";

	/**
	 * Both names are resolved against the "config.dir" system property in loadConfigFiles; when a
	 * file is absent, the matching sorter or class resolver stays null.
	 */
	private static final String DIFF_SORT_FILE_NAME
			= "diff_sort.cfg";
	private static final String DIFF_TARGET_CLASS_FILE_NAME
			= "diff_target_class.cfg";



	/**
	 * Every item is created disabled in init and is turned on by updateMenus or eventOccurred once
	 * the data it needs exists.
	 */
	private DefaultMenuProvider menuProvider;
	private DefaultMenuItemInfo loadMenuItemInfo;
	private DefaultMenuItemInfo optionSettingMenuItemInfo;
	private DefaultCheckBoxMenuItemInfo showOnTableMenuItemInfo;
	private DefaultMenuItemInfo viewTaxDiffMenuItemInfo;
	private DefaultMenuItemInfo reportMenuItemInfo;
	private DefaultMenuItemInfo reportCompareMenuItemInfo;
	private DefaultMenuItemInfo reportCompareMenuItemInfoSingle;

	/**
	 * instance comes from INSTANCE_LOADED events; diffTargetInstance is the loaded comparison
	 * target and is always passed first to createMap and compare, so it is the "first" side of
	 * every result.
	 */
	private Instance instance;
	private Instance diffTargetInstance;
	private XBRLDiffProcessor diffProc;
	/**
	 * diffOption is the working option set that the option dialog edits; defaultDiffOption is a
	 * copy taken in init right after the initial settings and is given to the setting panel as its
	 * defaults.
	 */
	private DiffOption diffOption, defaultDiffOption;

	/**
	 * When compareExtension is true, getTargetDocumentResolver supplies a
	 * DefaultTargetDocumentResolver; defaultCompareExtension keeps the init value for the setting
	 * panel.
	 */
	private boolean compareExtension;
	private boolean defaultCompareExtension;

	/**
	 * Both are set only from config files and may stay null, in which case the processor gets no
	 * sorter and possibly no class resolver.
	 */
	private DiffInfoSorter sorter;
	private TargetClassResolver targetClassResolver;

	/**
	 * User selections of target classes and object maps; getTargetClassResolver and
	 * getObjectComparator only use them when isConsortium is true.
	 */
	private TargetClassManagerEx m_tcManager;
	private ObjectComparator m_elemComparator;
	private ObjectComparisonManager m_ocManager;

	/**
	 * Results of the last comparison; they are null before any comparison or after a failed one,
	 * and updateMenus enables the result-dependent items from them.
	 */
	private TaxonomySetDiffInfo taxonomySetDiffInfo;
	private InstanceDiffInfo instanceDiffInfo;

	/**
	 * document and page come from REPORT_PAGE_SELECTION_CHANGED; pageComparator is rebuilt on
	 * every successful comparison and cleared on failure.
	 */
	private RenderingReportDocument document;
	private RenderingReportPage page;
	private RenderingReportPageComparator pageComparator;

	/**
	 * Kept on the pane so the "only different rows" choice carries over to the next
	 * taxonomy-difference window.
	 */
	private boolean showOnlyDiffRows = false;

	private EditorView editorView;

	/**
	 * At most one taxonomy-difference window exists; the default maps are snapshots taken after
	 * automatic mapping and serve as reset values in the mapping panel.
	 */
	private JFrame taxDiffFrame;
	private URIMap defaultNSURIMap, defaultXLinkRoleMap,
			defaultArcroleMap, defaultResRoleMap;
	private SystemIdMap defaultSystemIdMap;

	/**
	 * Used only to build a dimensional view of the target instance; the constructor installs a
	 * handler that discards every message, warning and error.
	 */
	private XBRLDimensionProcessor dimProc;

	private JComponent legendPanel;

	/**
	 * There are two reporter/panel pairs: the ordinary one and the one built with true, which
	 * backs the single-report menu item that is only added when isTokutei holds.
	 */
	private FactComparisonReportCreator factComparisonReporter =
			new FactComparisonReportCreator();
	private FactComparisonSettingPanel factComparisonSettingPanel =
			new FactComparisonSettingPanel();
	private FactComparisonReportCreator factComparisonReporterSingle =
			new FactComparisonReportCreator(true);
	private FactComparisonSettingPanel factComparisonSettingPanelSingle =
			new FactComparisonSettingPanel(true);
	private DiffReportFilePanel diffReportPanel;

	/**
	 * Caches isTokutei; it stays null until the first call.
	 */
	private Boolean m_tokutei;

	static {
		// Registers both bundles once at class load so that the createMessage keys used by this
		// pane resolve.
		MessageCreator.addResourceBundle(IntegratedViewDiffResourceKeys.RESOURCE_NAME,
				IntegratedViewDiffResourceKeys.class.getClassLoader());
		MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME,
				DiffViewerResourceKeys.class.getClassLoader());
	}

	/**
	 * Creates the editor pane.
	 */
	public IntegratedViewDiffEditorPane() {
		// The legend is built here rather than in init, so getComponent has a component to return
		// before the pane is initialised.
		super();

		JPanel comparePanel = new JPanel(new BorderLayout());
		comparePanel.setOpaque(true);
		comparePanel.setBackground(Color.WHITE);
		comparePanel.add(new ComparisonLegendPanel(), BorderLayout.NORTH);
		legendPanel = new JScrollPane(comparePanel,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// The error handler has empty bodies, so dimension problems in the target instance never
		// reach the user through this processor.
		dimProc = new XBRLDimensionProcessor();
		dimProc.setErrorHandler(new XBRLDimensionErrorHandler() {
			public void message(String info) {}
			public void warning(XBRLDimensionException e) {}
			public void error(XBRLDimensionException e) {}
			public void fatalError(XBRLDimensionException e) {}
		});

		diffReportPanel = new DiffReportFilePanel();

		// Only the single-report setting gets a diff column setting from its reporter; the
		// ordinary setting keeps the FactComparisonSetting defaults.
		final FactComparisonSetting setting = new FactComparisonSetting();
		final FactComparisonSetting settingSingle = new FactComparisonSetting();
		settingSingle.setDiffColumnSetting(
				factComparisonReporterSingle.createDiffColumnSetting());
		factComparisonSettingPanel.setFactComparisonSetting(setting);
		factComparisonSettingPanelSingle.setFactComparisonSetting(settingSingle);
	}

	/**
	 * Cleans this editor.
	 */
	public void clean() {}

	/**
	 * Returns the id of this editor.
	 *
	 * @return the id of this editor
	 */
	public String getId() {
		return ID;
	}

	/**
	 * Returns a fresh pane that shares no state with this one.
	 */
	public EditorCore newInstance() {
		return new IntegratedViewDiffEditorPane();
	}

	/**
	 * Repaint.
	 */
	public void repaint() {}

	/**
	 * Must run after the pane has a parent, because it registers menus, the event listener and the
	 * option model through getParent().
	 */
	public void init() {
		setDisplayName(MessageCreator.createMessage("integratedviewdiff.labelLegend"));

		menuProvider = new DefaultMenuProvider();
		ToolMenuInfo toolMenu = new ToolMenuInfo();
		menuProvider.addMenu(toolMenu);

		CompareMenuInfo compareMenu = new CompareMenuInfo();
		toolMenu.addChild(compareMenu);

		// Loading is enabled either by a page-selection event or by updateMenus once both an
		// instance and a document exist.
		loadMenuItemInfo = new LoadInstanceForComparisonMenuItemInfo();
		loadMenuItemInfo.setEnabled(false);
		loadMenuItemInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				loadDiffTargetInstance();
			}
		});
		compareMenu.addChild(loadMenuItemInfo);

		showOnTableMenuItemInfo = new ShowDiffInfoOnTableMenuItemInfo();
		showOnTableMenuItemInfo.setEnabled(false);
		showOnTableMenuItemInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				// Passes the item's current check state, so toggling the menu embeds or clears the
				// marks on the table.
				showDiffInfomationOnTable(showOnTableMenuItemInfo.getState());
			}
		});
		compareMenu.addChild(showOnTableMenuItemInfo);

		viewTaxDiffMenuItemInfo = new ViewTaxonomyDiffInfoMenuItemInfo();
		viewTaxDiffMenuItemInfo.setEnabled(false);
		viewTaxDiffMenuItemInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				viewTaxonomyDiff();
			}
		});
		compareMenu.addChild(viewTaxDiffMenuItemInfo);

		reportMenuItemInfo = new ReportDiffInfoMenuItemInfo();
		reportMenuItemInfo.setEnabled(false);
		reportMenuItemInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				reportDiffInformation();
			}
		});
		compareMenu.addChild(reportMenuItemInfo);

		reportCompareMenuItemInfo = new ReportFactComparisonMenuItemInfo();
		reportCompareMenuItemInfo.setEnabled(false);
		reportCompareMenuItemInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				reportFactComparisonReport(
						factComparisonSettingPanel, factComparisonReporter);
			}
		});
		compareMenu.addChild(reportCompareMenuItemInfo);

		reportCompareMenuItemInfoSingle = new ReportFactComparisonMenuItemInfoSingle();
		reportCompareMenuItemInfoSingle.setEnabled(false);
		reportCompareMenuItemInfoSingle.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				reportFactComparisonReport(
						factComparisonSettingPanelSingle, factComparisonReporterSingle);
			}
		});
		// The single-report item is always created and is toggled by updateMenus, but it only
		// appears in the menu when isTokutei is true.
		if (isTokutei()) {
			compareMenu.addChild(reportCompareMenuItemInfoSingle);
		}

		optionSettingMenuItemInfo = new CompareOptionSettingMenuItemInfo();
		optionSettingMenuItemInfo.setEnabled(false);
		optionSettingMenuItemInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {diffOptionSetting();}
		});
		compareMenu.addChild(optionSettingMenuItemInfo);

		getParent().getMenuManager().addMenuProvider(menuProvider);

		getParent().getModelEventManager().addModelEventListener(this);


		// Initial comparison: the instance's taxonomy set is processed, links are resolved,
		// contexts and units compare by s-equality, and unitRef/contextRef attributes count; link
		// id, title, label and order attributes and automatic mapping are off.
		diffOption = new DiffOption();
		diffOption.setProcTaxonomySetOfInstanceEnabled(true);
		diffOption.setUseAutoMappingEnabled(false);
		diffOption.setProcIdAttrsOfLinkEnabled(false);
		diffOption.setProcTitleAttrsOfLinkEnabled(false);
		diffOption.setProcLabelAttrsOfLinkEnabled(false);
		diffOption.setProcOrderAttrsOfLinkEnabled(false);
		diffOption.setResolveLinksEnabled(true);
		diffOption.setUseContextSEqualityEnabled(true);
		diffOption.setUseUnitSEqualityEnabled(true);
		diffOption.setProcUnitRefAttrsOfItemEnabled(true);
		diffOption.setProcContextRefAttrsOfItemEnabled(true);
		// The copy is taken after the settings above, so it starts equal to diffOption.
		defaultDiffOption = new DiffOption(diffOption);

		m_tcManager = new TargetClassManagerEx();
		m_ocManager = DiffMapPanel.createObjectComparisonManagerIns();

		compareExtension = false;
		defaultCompareExtension = compareExtension;

		// The option model is shared through the option manager. If it was already marked changed,
		// this pane adopts its values; otherwise the pane writes its own values into it, marks it
		// changed and dispatches OPTION_DIFF_CHANGED.
		DiffOptionModel optionModel = (DiffOptionModel)getParent()
				.getOptionManager().getOptionModel(
						DiffOptionModel.TYPE);
		if (optionModel != null) {
			if (optionModel.isDefaultChanged()) {
				setOption(optionModel);
			} else {
				updateOption(optionModel);
				optionModel.setDefaultChanged(true);
				getParent().getModelEventManager().dispatchModelEvent(this,
						optionModel, DiffOptionModel.OPTION_DIFF_CHANGED);
			}
		}

		// Config files are read after the options are set; the sorter and resolver they yield are
		// only used later by initializeDiffProcessor.
		loadConfigFiles();

		// showOnTableMenuItemInfo is still disabled at this point, so the pane starts hidden.
		updatePaneVisibility();
	}


	/**
	 * Copies the pane's options, class selection and extension flag into the shared model;
	 * setOption below copies the other way.
	 */
	private void updateOption(DiffOptionModel optionModel) {
		optionModel.setDiffOption(diffOption);
		optionModel.setTargetClassManager(m_tcManager);
		optionModel.setProcInsAndExtTaxOnlyEnabled(compareExtension);
	}

	private void setOption(DiffOptionModel optionModel) {
		optionModel.updateDiffOption(diffOption);
		optionModel.updateTargetClassManager(m_tcManager);
		compareExtension = optionModel.isProcInsAndExtTaxOnlyEnabled();
	}

	/**
	 * The pane is visible only while the show-on-table item is both enabled and checked;
	 * setVisible enforces the same rule.
	 */
	private void updatePaneVisibility() {
		boolean visible
				= showOnTableMenuItemInfo.isEnabled()
				&& showOnTableMenuItemInfo.getState();
		if(isVisible() != visible) {
			setVisible(visible);
		}
	}

	/**
	 * Returns the panel containing comparison result information. 
	 *
	 * @return the panel containing comparison result information
	 */
	public Component getComponent() {
		// This is the scroll pane built in the constructor that holds the comparison legend.
		return legendPanel;
	}

	/* (Non Javadoc)
	 * Implementation of ModelEventListener.
	 */
	public void eventOccurred(Object observed, Model model, ModelEventType eventType) {
		// Each event type updates only the state it carries; a newly loaded instance re-evaluates
		// the menus and the pane visibility.
		if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
			InstanceModel instanceModel = (InstanceModel)model;
			this.instance = instanceModel.getInstance();

			updateMenus();
			updatePaneVisibility();
		} else if (eventType.isEventTypeSupported(
				RenderingReportPageModel.REPORT_PAGE_SELECTION_CHANGED)) {
			RenderingReportPageModel pageModel = (RenderingReportPageModel)model;
			this.document = pageModel.getReportDocument();
			this.page = pageModel.getReportPage();

			// This enables loading on a page selection alone, whereas updateMenus requires both an
			// instance and a document.
			this.loadMenuItemInfo.setEnabled(true);
		} else if (eventType.isEventTypeSupported(
				EditorViewModel.EDITORVIEW_CHANGED)) {
			EditorViewModel editorViewModel = (EditorViewModel)model;
			this.editorView = editorViewModel.getEditorView();
		}
	}

	/**
	 * Each item's enabled state follows the presence of the data it needs: the instance and
	 * document for loading, the target for options, and the comparison results for display and
	 * reports.
	 */
	private void updateMenus() {
		loadMenuItemInfo.setEnabled(
				this.instance != null && this.document != null);
		this.optionSettingMenuItemInfo.setEnabled(diffTargetInstance != null);

		this.showOnTableMenuItemInfo.setEnabled(instanceDiffInfo != null);
		this.viewTaxDiffMenuItemInfo.setEnabled(taxonomySetDiffInfo != null);
		this.reportMenuItemInfo.setEnabled(instanceDiffInfo != null);
		this.reportCompareMenuItemInfo.setEnabled(instanceDiffInfo != null);
		this.reportCompareMenuItemInfoSingle.setEnabled(instanceDiffInfo != null);
	}

	/**
	 * Asks for the comparison file, then loads it off the event thread; it returns quietly if the
	 * dialog is cancelled or the path is null or empty.
	 */
	private void loadDiffTargetInstance() {
		final DiffInstanceFilePanel panel = new DiffInstanceFilePanel();
		OKCancelDialog dialog = new FormValidationOKCancelDialog(
				(JFrame)SwingUtilities.getRoot(getParent().getComponent()),
				this.loadMenuItemInfo.getMenuString(), panel);
		dialog.pack();
		SwingUtils.centeringComponent(
				SwingUtilities.getRoot(getParent().getComponent()), dialog);
		dialog.setVisible(true);

		if (dialog.isAccepted() == false) return;

		final String xsSysId = URIUtils.getUnescapedSystemId(panel.getInstanceFile());
		if (xsSysId == null || xsSysId.length() == 0) return;

		final LoadInstanceTask loadTask = new LoadInstanceTask();
		loadTask.setXMLSchemaValidationEnabled(true);

		XBRLProcessor processor = loadTask.getXBRLProcessor();
		try {
			// Pairs the xbrldi namespace with a default schema location for the loader; if the
			// property is rejected, loading goes on without it.
			processor.setProperty(
					"http://www.belnonex.com/xml/xwand/default-schema-location",
					"http://xbrl.org/2006/xbrldi "
							+ "http://www.xbrl.org/2006/xbrldi-2006.xsd");
		} catch (XBRLProcessorException e) {}

		final URIMapSupport uriMapSupport = createURIMapSupport();
		loadTask.setEntityResolver(uriMapSupport.getEntityResolver());

		// Authenticator.setDefault is JVM-wide, so from here on every connection in the process
		// that needs credentials prompts through a GUI authenticator owned by the root frame.
		Authenticator.setDefault(
				new GUIAuthenticator((JFrame)SwingUtilities.getRoot(
						getParent().getComponent())));

		(new Thread() {
			public void run() {
				// The lock on the parent editor serialises this load with any other code that
				// synchronises on the same object.
				synchronized (getParent()) {
					try {
						// The entity resolver may redirect the system id; if it returns null, a
						// plain StreamSource is used, and the system id is reset either way so
						// relative references resolve against the chosen file.
						Source inputSource = loadTask.getEntityResolver()
								.resolveInputEntity(null, xsSysId);
						if (inputSource == null) {
							inputSource = new StreamSource(xsSysId);
						}
						inputSource.setSystemId(xsSysId);
						loadTask.setSource(inputSource);

						prepareForTask(loadTask);
						// startAndWait blocks this worker thread, not the event thread.
						loadTask.startAndWait();

						// setDiffTargetInstance runs on this worker thread, so the mapping and
						// comparison also run here; only the table update is queued to the event
						// thread.
						setDiffTargetInstance(loadTask.getInstance());
					} catch (Exception e) {
						// On failure, the dialogs and undoMap run on the event thread; undoMap is
						// only called on this error path.
						e.printStackTrace();
						final Exception taskException = e;
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								processTaskError(taskException,
										"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.failedToCompareXbrlObjects");
								uriMapSupport.undoMap();
							}
						});
					}
				}
			}
		}).start();
	}

	/**
	 * Loads the instance which is used for comparison from the specified source.
	 *
	 * @param source the source of the instance
	 */
	public void loadDiffTargetInstance(final Source source) {
		final LoadInstanceTask loadTask = new LoadInstanceTask();
		loadTask.setXMLSchemaValidationEnabled(true);

		XBRLProcessor processor = loadTask.getXBRLProcessor();
		try {
			processor.setProperty(
					"http://www.belnonex.com/xml/xwand/default-schema-location",
					"http://xbrl.org/2006/xbrldi "
							+ "http://www.xbrl.org/2006/xbrldi-2006.xsd");
		} catch (XBRLProcessorException e) {
		}

		final URIMapSupport uriMapSupport = createURIMapSupport();
		loadTask.setEntityResolver(uriMapSupport.getEntityResolver());

		Authenticator.setDefault(
				new GUIAuthenticator((JFrame) SwingUtilities.getRoot(
						getParent().getComponent())));

		(new Thread() {
			public void run() {
				synchronized (getParent()) {
					try {
						loadTask.setSource(source);

						prepareForTask(loadTask);
						loadTask.startAndWait();

						setDiffTargetInstance(loadTask.getInstance());
					} catch (Exception e) {
						e.printStackTrace();
						final Exception taskException = e;
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								processTaskError(taskException,
										"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.failedToCompareXbrlObjects");
								uriMapSupport.undoMap();
							}
						});
					}
				}
			}
		}).start();
	}

	/**
	 * Sets the instance which is used for comparison.
	 * 
	 * @param diffTargetInstance the instance which is used for comparison
	 */
	public void setDiffTargetInstance(Instance diffTargetInstance) {
		// Requires this.instance to be set, because its numeric items are reset before the
		// processor is built.
		this.diffTargetInstance = diffTargetInstance;

		// Clears the calculated values of the numeric items.
		InstanceElementList fractions = this.instance.getDescendantsAndSelf(
				(short) 2);
		int size = fractions.size();
		for (int i=0; i<size; i++) {
			NumericItem fraction = (NumericItem)fractions.get(i);
			fraction.getCalculatedValue().setValue(null);
			fraction.getCalculatedValue().setPrecision(null);
			fraction.getCalculatedValue().setDecimals(null);
		}

		// The mapping and comparison run on the caller's thread; marking the table is then queued
		// to the event thread with the show-on-table item checked.
		initializeDiffProcessor();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				showOnTableMenuItemInfo.setState(true);
				showDiffInfomationOnTable(true);
			}
		});
	}

	/**
	 * Returns quietly unless both sides are present; an open taxonomy window is closed because it
	 * shows the previous comparison.
	 */
	private void initializeDiffProcessor() {
		if (this.instance == null || this.diffTargetInstance == null) return;

		if (taxDiffFrame != null) {
			taxDiffFrame.dispose();
			taxDiffFrame = null;
		}

		// Each getter chooses which combination of config-file objects and user selections to use;
		// any of them may return null.
		DiffInfoSorter sorter = getDiffInfoSorter();
		TargetClassResolver resolver = getTargetClassResolver();
		TargetDocumentResolver docResolver = getTargetDocumentResolver();
		ObjectComparator elemComparator = getObjectComparator();

		diffProc = new XBRLDiffProcessor();
		diffProc.setDiffOption(diffOption);
		diffProc.setDiffInfoSorter(sorter);
		diffProc.setTargetClassResolver(resolver);
		diffProc.setTargetDocumentResolver(docResolver);
		diffProc.setObjectComparator(elemComparator);
		try {
			// createMap computes automatic correspondences between target and instance, and these
			// are merged into the processor's maps; any exception leaves the maps as they were and
			// processing continues.
			ComparisonInfo mapInfo
					= diffProc.createMap(diffTargetInstance, this.instance);
			diffProc.getNamespaceURIMap().addAll(
					mapInfo.getNamespaceURIMap());
			diffProc.getSystemIdMap().addAll(
					mapInfo.getSystemIdMap());
			diffProc.getXLinkRoleMap().addAll(
					mapInfo.getXLinkRoleMap());
			diffProc.getArcroleMap().addAll(
					mapInfo.getArcroleMap());
			diffProc.getResourceRoleMap().addAll(
					mapInfo.getResourceRoleMap());
		} catch (Exception e) {}

		//スキーマを比較して接尾字を編集してマッピングを行う。
		DiffMapCreator dmCreater = new DiffMapCreator();
		// Only the namespace, system id and XLink role maps are passed here; the arcrole and
		// resource role maps keep just what createMap supplied.
		dmCreater.embedMapping(this.diffTargetInstance, this.instance,
				diffProc.getNamespaceURIMap(), diffProc.getSystemIdMap(),
				diffProc.getXLinkRoleMap(),
				new DiffMapCreator.DistanceEqualityChecker());


		// Snapshots are taken after both mapping steps, so later edits in the mapping panel change
		// the live maps while these defaults stay fixed.
		defaultNSURIMap = new URIMap(diffProc.getNamespaceURIMap());
		defaultSystemIdMap = new SystemIdMap(diffProc.getSystemIdMap());
		defaultXLinkRoleMap = new URIMap(diffProc.getXLinkRoleMap());
		defaultArcroleMap = new URIMap(diffProc.getArcroleMap());
		defaultResRoleMap = new URIMap(diffProc.getResourceRoleMap());

		// updateDiffInformation already refreshes the menus; the extra call re-evaluates them once
		// more here.
		updateDiffInformation();
		updateMenus();
	}

	private DiffInfoSorter getDiffInfoSorter() {return this.sorter;}

	/**
	 * Chooses in order: config resolver combined with the user selection when the consortium
	 * function is on and not all classes are selected, otherwise the config resolver alone,
	 * otherwise the selection alone under the same conditions, otherwise null. For example, with
	 * no config file, the function on and some classes deselected, the result is m_tcManager.
	 */
	private TargetClassResolver getTargetClassResolver() {
		TargetClassResolver resolver = null;
		if (isConsortium() && (targetClassResolver != null)
				&& (m_tcManager != null)
				&& (m_tcManager.isAllSelected() == false)) {
			resolver = new UnionTargetClassResolverEx(
					targetClassResolver, m_tcManager);
		} else if (targetClassResolver != null) {
			resolver = targetClassResolver;
		} else if (isConsortium() && (m_tcManager != null)
				&& (m_tcManager.isAllSelected() == false)) {
			resolver = m_tcManager;
		}

		return resolver;
	}

	/**
	 * Follows the same order as getTargetClassResolver, with m_ocManager counting only when it is
	 * not entirely empty, and the UnionObjectComparator when both parts apply.
	 */
	private ObjectComparator getObjectComparator() {
		ObjectComparator oc = null;
		if (isConsortium() && (m_elemComparator != null)
				&& (m_ocManager != null)
				&& (m_ocManager.isAllEmpty() == false)) {
			oc = new UnionObjectComparator(
					m_elemComparator, m_ocManager);
		} else if (m_elemComparator != null) {
			oc = m_elemComparator;
		} else if (isConsortium() && (m_ocManager != null)
				&& (m_ocManager.isAllEmpty() == false)) {
			oc = m_ocManager;
		}

		return oc;
	}

	/**
	 * Builds a new resolver on each call, and only while compareExtension is true; otherwise it
	 * returns null.
	 */
	private TargetDocumentResolver getTargetDocumentResolver() {
		TargetDocumentResolver resolver = null;

		if (compareExtension) {
			resolver = new DefaultTargetDocumentResolver(
					this.diffTargetInstance, this.instance, true);
		}

		return resolver;
	}

	/**
	 * Does nothing before a processor exists. Marks from the previous comparator are cleared
	 * before it is replaced, so old differences do not stay on the tables.
	 */
	private void updateDiffInformation() {
		if (this.diffProc == null) return;

		if (pageComparator != null) {
			pageComparator.clearDiffInformation();
		}

		// Any exception in this block shows its message in an error dialog and nulls the results
		// and comparator, which disables the result-dependent menu items.
		try {
			instanceDiffInfo = diffProc.compare(
					diffTargetInstance, this.instance);
			taxonomySetDiffInfo = instanceDiffInfo.getTaxonomySetDiffInfo();
			DefaultObjectMarkManager objMarkMgr
					= new DefaultObjectMarkManager(this);
			IntegratedViewStrategyFunction func
					= (IntegratedViewStrategyFunction)
					getParent().getProperty(
							IntegratedViewStrategyFunction.TYPE);

			DimensionalInstance targetInstance =
					dimProc.createDimensionalInstance(diffTargetInstance);


			RenderingReportDocumentCreator targetInstanceReportCreator = null;
			// The extended strategy function takes an additional false flag; both calls render the
			// target instance with 0 as the second argument.
			if(func instanceof IntegratedViewStrategyFunctionEx) {
				targetInstanceReportCreator =
						((IntegratedViewStrategyFunctionEx)func)
						.createRenderingReportDocumentCreator(
								targetInstance, 0, false);
			} else {
				targetInstanceReportCreator
						= func.createRenderingReportDocumentCreator(
								targetInstance, 0);
			}

			// Pairs the target instance's report creator with the currently shown document so the
			// differences can be marked on its pages.
			pageComparator = new RenderingReportPageComparator(
					targetInstanceReportCreator, document,
					instanceDiffInfo, objMarkMgr, editorView);

			// Announces the result to other listeners with INSTANCE_COMPARED; the second
			// constructor argument is null.
			InstanceDiffInfoModel diffModel = new InstanceDiffInfoModel(
					instanceDiffInfo, null);
			getParent().getModelEventManager().dispatchModelEvent(
					this, diffModel, InstanceDiffInfoModel.INSTANCE_COMPARED);
		} catch (Exception e) {
			showErrorDialog(e.getMessage());
			this.taxonomySetDiffInfo = null;
			this.instanceDiffInfo = null;
			pageComparator = null;
		}

		updateMenus();
	}

	/**
	 * A no-op before a successful comparison. After embedding or clearing, it publishes the
	 * comparator's error-object map and re-dispatches the current page with forced table
	 * initialisation so the table redraws with or without marks.
	 */
	private void showDiffInfomationOnTable(boolean on) {
		if (pageComparator == null) return;

		if (on) {
			pageComparator.embedDiffInfomation();
		} else {
			pageComparator.clearDiffInformation();
		}

		ErrorUserElementMapModel errorUserElementMapModel
				= new ErrorUserElementMapModel();
		errorUserElementMapModel.setErrorMap(
				pageComparator.getErrorObjectMap());

		getParent().getModelEventManager().dispatchModelEvent(this,
				errorUserElementMapModel, ErrorUserElementMapModel.ERROR_MAP_UPDATED);

		RenderingReportPageModel pageModel = new RenderingReportPageModel(document, page);
		pageModel.setForceToInitializeTable(true);

		getParent().getModelEventManager().dispatchModelEvent(this,
				pageModel, RenderingReportPageModel.REPORT_PAGE_SELECTION_CHANGED);

		updatePaneVisibility();
	}

	/**
	 * Replaces any open window, so only one taxonomy-difference frame exists at a time; both sides
	 * share the same editor view.
	 */
	private void viewTaxonomyDiff() {
		if (this.taxonomySetDiffInfo == null) return;

		if (taxDiffFrame != null) {
			taxDiffFrame.dispose();
		}

		taxDiffFrame = new JFrame(MessageCreator.createMessage("integratedviewdiff.labelTaxonomyDiffInfo"));
		Frame baseFrame = SwingUtils.getFrameAncestor(getParent().getComponent());
		if (baseFrame != null) {
			taxDiffFrame.setIconImage(baseFrame.getIconImage());
		}
		taxDiffFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		final DiffPanelTax diffPanel = new DiffPanelTax(taxDiffFrame);
		diffPanel.setFirstEditorView(editorView);
		diffPanel.setSecondEditorView(editorView);

		final JCheckBox onlyCBox = new JCheckBox(
				MessageCreator.createMessage(
						"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.button.showOnlyDifferentRows"),
				this.showOnlyDiffRows);
		// Each toggle stores the choice on the pane and re-runs setDiff so that the rows are
		// rebuilt with the new filter.
		onlyCBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IntegratedViewDiffEditorPane.this.showOnlyDiffRows = onlyCBox.isSelected();
				diffPanel.setShowOnlyDifferentRowsEnabled(IntegratedViewDiffEditorPane.this.showOnlyDiffRows);
				diffPanel.setDiff(taxDiffFrame, IntegratedViewDiffEditorPane.this.taxonomySetDiffInfo.getFirstTaxonomySet(), IntegratedViewDiffEditorPane.this.taxonomySetDiffInfo.getSecondTaxonomySet(), IntegratedViewDiffEditorPane.this.taxonomySetDiffInfo);
			}
		});


		JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		northPanel.add(onlyCBox);

		taxDiffFrame.getContentPane().add(diffPanel);
		taxDiffFrame.getContentPane().add(northPanel, BorderLayout.NORTH);

		// The fixed 800 by 620 size is set before centring so the centring uses the final size.
		taxDiffFrame.setSize(800, 620);

		diffPanel.setShowOnlyDifferentRowsEnabled(this.showOnlyDiffRows);
		diffPanel.setDiff(taxDiffFrame, this.taxonomySetDiffInfo.getFirstTaxonomySet(), this.taxonomySetDiffInfo.getSecondTaxonomySet(), this.taxonomySetDiffInfo);

		SwingUtils.centeringComponent(baseFrame, taxDiffFrame);
		taxDiffFrame.setVisible(true);
	}

	/**
	 * The dialog is disposed before isAccepted is read. The output name is the instance's file
	 * name with its last extension removed: "a.b.xbrl" becomes "a.b", and with type "html" the
	 * result is "a.b_diff.html".
	 */
	private void reportDiffInformation() {
		OKCancelDialog dialog = new FormValidationOKCancelDialog(
				(JFrame)SwingUtilities.getRoot(getParent().getComponent()),
				this.reportMenuItemInfo.getMenuString(), diffReportPanel);
		dialog.pack();
		SwingUtils.centeringComponent(
				SwingUtilities.getRoot(getParent().getComponent()), dialog);
		dialog.setVisible(true);
		dialog.dispose();

		if (!dialog.isAccepted()) return;

		String outputFileName = URIUtils.getFileName(
				URIUtils.getUnescapedSystemId(instance.getSystemId()));
		outputFileName = outputFileName.replaceFirst("\\.[^.]+$", "");

		// The panel's type string selects code 1, 2 or 4 and the matching suffix; any other type
		// returns without writing.
		short fileType;
		if ("html".equalsIgnoreCase(diffReportPanel.getFileType())) {
			fileType = 1;
			outputFileName += "_diff.html";
		} else if ("excel".equalsIgnoreCase(diffReportPanel.getFileType())) {
			fileType = 2;
			outputFileName += "_diff.xml";
		} else if ("excelXlsx".equalsIgnoreCase(diffReportPanel.getFileType())) {
			fileType = 4;
			outputFileName += "_diff.xlsx";
		} else {
			return;
		}

		String outputFolder
				= URIUtils.getUnescapedSystemId(diffReportPanel.getOutputFolder());
		// A missing folder is created with its parents, and a failure to create it is reported
		// with the error code 0 used by showErrorDialog.
		if(outputFolder == null) return;

		File outputDir = new File(outputFolder);
		if (!outputDir.exists()) {
			if (!outputDir.mkdirs()) {
				MessageDialog.showMessageDialog(getParent().getComponent(),
						MessageCreator.createMessage("swing.errFailedToCreateFolder"),
						0);
				return;
			}
		}

		File outputFile = new File(outputDir, outputFileName);
		String outputFileId = outputFile.getAbsolutePath();

		// The report is written only when checkOverrideFile returns true for the target path.
		if (BackupUtils.checkOverrideFile(getParent().getComponent(),
				outputFileId, false)) {
			try {
				DiffViewerUtils.report(instanceDiffInfo,
						outputFile, false, fileType);

				MessageDialog.showMessageDialog(getParent().getComponent(),
						MessageCreator.createMessage(
								"inscrt.msgOutputCompleted"),
						1);
			} catch (XBRLDiffException e) {
				// The stack trace is printed only when the DEBUG system property is set; the
				// message is always shown.
				if (System.getProperty("DEBUG") != null) {
					e.printStackTrace();
				}
				MessageDialog.showMessageDialog(getParent().getComponent(),
						e.getMessage(), 0);
			}
		}
	}

	/**
	 * Before the dialog opens, the setting is seeded from the shared show-all-dimension-members
	 * model so the dialog reflects it. After acceptance, the chosen value is written back to that
	 * model before the report is produced.
	 */
	private void reportFactComparisonReport(FactComparisonSettingPanel panel,
			FactComparisonReportCreator reporter) {

		ShowAllDimensionMembersModel showAllModel
				= (ShowAllDimensionMembersModel)getParent().getProperty(
						ShowAllDimensionMembersModel.TYPE);
		boolean showAll = (showAllModel != null)
				&& showAllModel.isShowAllDimensionMembers();
		FactComparisonSetting setting = panel.getUpdatedFactComparisonSetting();
		setting.setShowAllDimensionMembers(showAll);
		panel.setFactComparisonSetting(setting);

		OKCancelDialog dialog = new FormValidationOKCancelDialog(
				(JFrame)SwingUtilities.getRoot(getParent().getComponent()),
				this.reportCompareMenuItemInfo.getMenuString(), panel);
		dialog.pack();
		SwingUtils.centeringComponent(
				SwingUtilities.getRoot(getParent().getComponent()), dialog);
		dialog.setVisible(true);
		dialog.dispose();

		if (!dialog.isAccepted()) return;

		FactComparisonSetting setting2 = panel.getUpdatedFactComparisonSetting();
		String outputFileName = URIUtils.getUnescapedSystemId(panel.getOutputFile());

		if (BackupUtils.checkOverrideFile(getParent().getComponent(),
				outputFileName, false)) {
			if (showAllModel != null) {
				showAllModel.setShowAllDimensionMembers(
						setting2.isShowAllDimensionMembers());
			}

			try {
				try {
					// Target-only pages are temporarily added to the shown document so the report
					// covers them; the finally block removes them even if reporting throws,
					// leaving the displayed document unchanged.
					embedDiffTargetInfo();

					reporter.reportInstanceCompareReport(instanceDiffInfo,
							this.instance, this.document, editorView,
							pageComparator.getErrorObjectMap(),
							setting2, pageComparator.getElementDeclMap(),
							pageComparator.getOrgToTgtDimCompMap(),
							outputFileName);
				} finally {
					clearDiffTargetInfo();
				}

				MessageDialog.showMessageDialog(getParent().getComponent(),
						MessageCreator.createMessage(
								"inscrt.msgOutputCompleted"),
						1);
			} catch (IOException e) {
				MessageDialog.showMessageDialog(getParent().getComponent(),
						e.getMessage(), 0);
			}
		}
	}

	/**
	 * Reverses the XLink role map, which runs from the first (target) URI to the second (instance)
	 * URI, so each instance page role can be translated to its target role. For example, with
	 * target R1 mapped to instance R2, R1 is recorded and target page R1 is skipped, while an
	 * unmatched target page R3 is appended.
	 */
	private void embedDiffTargetInfo() {
		URIMap xlinkRoleMap = instanceDiffInfo.getXLinkRoleMap();
		Map revXLinkRoleMap = new HashMap();
		for (Iterator it = xlinkRoleMap.getFirstURIs(); it.hasNext();) {
			String firstURI = (String) it.next();
			revXLinkRoleMap.put(xlinkRoleMap.getSecondURI(firstURI), firstURI);
		}

		Set ids = new HashSet();
		int size = document.getPageCount();
		for (int i=0; i<size; i++) {
			RenderingReportPage page = document.getPage(i);
			String xlinkRole = page.getXLinkRole();
			if (revXLinkRoleMap.containsKey(xlinkRole)) {
				xlinkRole = (String) revXLinkRoleMap.get(xlinkRole);
			}
			ids.add(xlinkRole);
		}

		RenderingReportDocument diffDoc
				= pageComparator.getDiffTargetDocument();
		size = diffDoc.getPageCount();
		for (int i=0; i<size; i++) {
			RenderingReportPage page = diffDoc.getPage(i);
			if (!ids.contains(page.getXLinkRole())) {
				document.addPage(page);
			}
		}
	}

	/**
	 * Removes each page of the target document from the shown document; the pages appended by
	 * embedDiffTargetInfo are among them.
	 */
	private void clearDiffTargetInfo() {
		RenderingReportDocument diffDoc =
				pageComparator.getDiffTargetDocument();
		int size = diffDoc.getPageCount();
		for (int i=0; i<size; i++) {
			RenderingReportPage page = diffDoc.getPage(i);
			document.removePage(page);
		}
	}

	/**
	 * Requires a processor. The panels show the live values with the init snapshots as defaults,
	 * and the map panel is filled from the last result if there is one, otherwise from the
	 * processor's maps.
	 */
	private void diffOptionSetting() {
		if (this.diffProc == null) return;

		final IntegratedViewDiffSettingPanel optionPanel
				= new IntegratedViewDiffSettingPanel(
						defaultDiffOption,
						defaultCompareExtension, isConsortium());
		final DiffMapPanel mapPanel = new DiffMapPanel(true, isConsortium());
		mapPanel.setDefaultMaps(defaultNSURIMap, defaultSystemIdMap,
				defaultXLinkRoleMap, defaultArcroleMap, defaultResRoleMap);

		optionPanel.setDiffOption(diffOption);
		optionPanel.setTargetClassManager(m_tcManager);
		optionPanel.setProcInsAndExtTaxOnlyEnabled(compareExtension);
		if (instanceDiffInfo != null) {
		mapPanel.updatePanels(instanceDiffInfo.getFirstObject(),
				instanceDiffInfo.getSecondObject(),
				instanceDiffInfo.getNamespaceURIMap(),
				instanceDiffInfo.getSystemIdMap(),
				instanceDiffInfo.getXLinkRoleMap(),
				instanceDiffInfo.getArcroleMap(),
				instanceDiffInfo.getResourceRoleMap(),
				m_ocManager.getObjectMaps());
		} else {
			mapPanel.updatePanels(diffTargetInstance, this.instance,
					diffProc.getNamespaceURIMap(),
					diffProc.getSystemIdMap(),
					diffProc.getXLinkRoleMap(),
					diffProc.getArcroleMap(),
					diffProc.getResourceRoleMap(),
					m_ocManager.getObjectMaps());
		}

		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.addTab(MessageCreator.createMessage("integratedviewdiff.labelDiffOption"), optionPanel);
		tabbedPane.addTab(MessageCreator.createMessage("integratedviewdiff.labelDiffMapping"), mapPanel);

		OKCancelDialog dialog = new OKCancelDialog((JFrame)SwingUtilities.getRoot(getParent().getComponent()),
				this.optionSettingMenuItemInfo.getMenuString(),
				tabbedPane);
		dialog.setResizable(true);
		// The width follows the option panel's preferred width plus 10; the height is fixed at
		// 530.
		dialog.setSize(optionPanel.getPreferredSize().width + 10, 530);
		SwingUtils.centeringComponent(SwingUtilities.getRoot(getParent().getComponent()), dialog);
		dialog.setVisible(true);

		if (dialog.isAccepted() == false) return;

		// On acceptance the live options, class selection and extension flag are updated first,
		// because the shared model, the document resolver and the resolvers chosen below all read
		// them.
		optionPanel.updateDiffOption(diffOption);
		optionPanel.updateTargetClassManager(m_tcManager);
		this.compareExtension = optionPanel.isProcInsAndExtTaxOnlyEnabled();

		DiffOptionModel optionModel
				= (DiffOptionModel)getParent().getOptionManager().getOptionModel(DiffOptionModel.TYPE);
		if (optionModel != null) {
			updateOption(optionModel);
			getParent().getModelEventManager().dispatchModelEvent(this,
					optionModel, DiffOptionModel.OPTION_DIFF_CHANGED);
		}

		if (compareExtension) {
			this.diffProc.setTargetDocumentResolver(new DefaultTargetDocumentResolver(this.diffTargetInstance, this.instance, true));
		} else {
			this.diffProc.setTargetDocumentResolver(null);
		}

		// The mapping panel is given the processor's live maps and the object maps so that the
		// user's mapping edits apply to the next comparison.
		mapPanel.updateMaps(diffProc.getNamespaceURIMap(),
				diffProc.getSystemIdMap(),
				diffProc.getXLinkRoleMap(),
				diffProc.getArcroleMap(),
				diffProc.getResourceRoleMap(),
				m_ocManager.getObjectMaps());

		// The resolver and comparator are chosen again because the class selection and object maps
		// may have just changed.
		TargetClassResolver resolver = getTargetClassResolver();
		this.diffProc.setTargetClassResolver(resolver);
		this.diffProc.setObjectComparator(getObjectComparator());

		DiffMapCreator dmCreater = new DiffMapCreator();
		// The new system id map starts with the registered mappings between the two instances, and
		// the processor's current entries are added on top before it replaces the processor's map.
		SystemIdMap map = new SystemIdMap();
		dmCreater.registerSystemIdMapping(
				this.diffTargetInstance, this.instance, map);
		map.addAll(diffProc.getSystemIdMap());
		diffProc.setSystemIdMap(map);

		// The comparison runs again, and the marks are re-embedded only if the table display is
		// switched on.
		updateDiffInformation();
		if (showOnTableMenuItemInfo.getState()) {
			showDiffInfomationOnTable(true);
		}
	}

	/**
	 * Creates and returns URIMapSupport to get EntityResolver which maps URI respectively.
	 *
	 * @return URIMapSupport to get EntityResolver which maps URI respectively
	 */
	public URIMapSupport createURIMapSupport() {
		// Each load gets a new instance tied to the parent editor and "repository"; its undoMap is
		// called on the load error path.
		URIMapSupport uriMapSupport
			= new URIMapSupport(getParent(), "repository");

		return uriMapSupport;
	}

	/**
	 * Processes error for task.
	 *
	 * @param e the error to be processed
	 * @param messageKey the message resource key
	 */
	public void processTaskError(Exception e, String messageKey) {
		// A cancellation, direct or as the cause, shows the exception message as information. Any
		// other error shows two error dialogs: the exception message, then the localised message
		// for messageKey.
		if ((e instanceof TaskCanceledException)
				|| (e.getCause() instanceof TaskCanceledException)) {
			String message = e.getMessage();
			showMessageDialog(message);
		} else {
			String message = e.getMessage();
			showErrorDialog(message);

			message = MessageCreator.createMessage(messageKey);
			showErrorDialog(message);
		}
	}

	/**
	 * Shows message dialog.
	 *
	 * @param message the message to be shown
	 */
	public void showMessageDialog(String message) {
		// Code 1 is the information style used across this pane; showErrorDialog uses 0.
		MessageDialog.showMessageDialog(getParent().getComponent(),
				message, 1);
	}
	
	/**
	 * Shows error dialog.
	 *
	 * @param message the message to be shown
	 */
	public void showErrorDialog(String message) {
		MessageDialog.showMessageDialog(getParent().getComponent(),
				message, 0);
	}

	/**
	 * Must be called before startAndWait. A single ConsoleTaskHandler receives both status and log
	 * output, and the console and status-bar functions are bound to the task only if the parent
	 * has them registered.
	 */
	private void prepareForTask(Task task) {
		Editor parent = getParent();
		ConsoleTaskHandler handler = new ConsoleTaskHandler();
		task.setStatusHandler(handler);
		task.setLogHandler(handler);

		ConsoleFunction consoleFunc
				= (ConsoleFunction)parent.getFunctionManager().findFunction(ConsoleFunction.TYPE);
		if (consoleFunc != null) {
			consoleFunc.setTask(task);
		}

		StatusFunction statusBarFunc
				= (StatusFunction)parent.getFunctionManager().findFunction(StatusFunction.TYPE);
		if (statusBarFunc != null) {
			statusBarFunc.setTask(task);
		}
	}

	/** {@inheritDoc} */
	public void setVisible(boolean visible) {
		// Repeated requests for the current state are ignored. A request to show is honoured only
		// while the show-on-table item is enabled and checked; otherwise the pane is hidden.
		if (super.isVisible() == visible) return;

		if (showOnTableMenuItemInfo.isEnabled()
				&& showOnTableMenuItemInfo.getState()) {
			super.setVisible(visible);
		} else {
			super.setVisible(false);
		}
	}


	/**
	 * Without a "config.dir" property nothing is loaded. The two files are handled independently,
	 * and an IOException leaves the corresponding field unchanged.
	 */
	private void loadConfigFiles() {
		final String configDir
				= System.getProperty("config.dir");
		if (configDir == null) return;

		try {
			Reader reader = getConfigReader(
					new File(configDir, DIFF_SORT_FILE_NAME));
			if (reader != null) {
				DefaultDiffInfoSorter sorter = new DefaultDiffInfoSorter();
				sorter.loadSortTypes(reader);
				this.sorter = sorter;
			}
		} catch (IOException e) {}

		try {
			Reader reader = getConfigReader(
					new File(configDir, DIFF_TARGET_CLASS_FILE_NAME));
			if (reader != null) {
				DefaultTargetClassResolver resolver
					= new DefaultTargetClassResolver();
				resolver.loadTargets(reader);
				this.targetClassResolver = resolver;
			}
		} catch (IOException e) {}
	}

	/**
	 * Returns null for a missing path or a directory, so callers treat both as "no config".
	 */
	private Reader getConfigReader(File configFile) throws FileNotFoundException {
		if (!configFile.exists() || !configFile.isFile()) return null;

		return new FileReader(configFile);
	}

	/**
	 * True when the consortium constant is set; otherwise the answer comes from isTokutei.
	 */
	private boolean isConsortium() {
		if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
			return true;
		} else {
			return isTokutei();
		}
	}

	/**
	 * Evaluated lazily once through TEUtils.isFunctionEnabled with the parent editor, so it needs
	 * a parent on the first call; later calls return the cached value.
	 */
	private boolean isTokutei() {
		if (m_tokutei == null) {
			m_tokutei = Boolean.valueOf(TEUtils.isFunctionEnabled(
					getParent(), "com.belnonex.xml.xbrl.diff_L2",
					"u76WVNVHAW8Ic0YTBeMstSG2L9s="));
		}
		return m_tokutei.booleanValue();
	}

}
