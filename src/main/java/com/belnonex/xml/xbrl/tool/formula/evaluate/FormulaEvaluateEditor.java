/*
 * Runs a formula link's formulas or assertions, or a data mapping, against loaded XBRL input
 * instances in a Swing editor and shows what comes out. The outer class lays out one view per
 * input instance, an optional area of output instance views, and console, task list, status and
 * result panes, and wires the Tool and File menus to the result pane. FormulaResultPane holds the
 * processors: evaluateFormula does nothing until setFormulaLinkModel has built one, and it also
 * needs setInputInstances first. A run executes as a task on a background thread, collects results
 * through FormulaResultHandlerImpl and problems through MyErrorHandler, and posts output instances
 * and results back to the Swing event thread. Selecting a result marks the facts bound by it in
 * the input views and selects the matching resource in an attached formula editor.
 */
package com.belnonex.xml.xbrl.tool.formula.evaluate;

import com.belnonex.xml.xbrl.dm.MappingErrorHandler;
import com.belnonex.xml.xbrl.dm.MappingProcessor;
import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.formula.AssertionContext;
import com.belnonex.xml.xbrl.formula.BoundVariable;
import com.belnonex.xml.xbrl.formula.FormulaContext;
import com.belnonex.xml.xbrl.formula.FormulaLinkErrorHandler;
import com.belnonex.xml.xbrl.formula.FormulaLinkException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.formula.FormulaLinkProcessor;
import com.belnonex.xml.xbrl.formula.FormulaLinkProcessorFactory;
import com.belnonex.xml.xbrl.formula.FormulaLinkResultHandlerEx;
import com.belnonex.xml.xbrl.formula.InstanceResourceInformation;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.framework.common.AbstractEditor;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.ErrorModel;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionManager;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.inscrt.formula.FormulaResult;
import com.belnonex.xml.xbrl.inscrt.formula.FormulaResultSelectionHandler;
import com.belnonex.xml.xbrl.inscrt.formula.ItemSelectHandler;
import com.belnonex.xml.xbrl.inscrt.formula.dialog.FormulaParameterSettingPanel;
import com.belnonex.xml.xbrl.inscrt.formula.res.FormulaEvalResourceKeys;
import com.belnonex.xml.xbrl.inscrt.formula.table.FormulaResultDetailPanel;
import com.belnonex.xml.xbrl.inscrt.formula.util.FormulaEvalUtils;
import com.belnonex.xml.xbrl.inscrt2.InstanceEditFeature;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultObjectMark;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.model.ElementDeclPathModel;
import com.belnonex.xml.xbrl.inscrt2.model.ErrorUserElementMapModel;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.swing.csv.SheetTable;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.InstanceFileFilter;
import com.belnonex.xml.xbrl.swing.layout.EditorLayout;
import com.belnonex.xml.xbrl.swing.layout.FloatablePaneManager;
import com.belnonex.xml.xbrl.swing.panel.TaskListPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.TaskListFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FindOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.StatusEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.TaskListPane;
import com.belnonex.xml.xbrl.tool.formula.evaluate.InputInstanceInfoList.InputInstanceInfo;
import com.belnonex.xml.xbrl.tool.formula.evaluate.menu.SaveOutputInstanceMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.model.ConceptModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaObjectSelectionModel;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaEditorUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetParser;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskStatusHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

/**
 * Registers itself with its own model event manager in init, so error models and find-option
 * changes raised by the instance views arrive in eventOccurred.
 */
public class FormulaEvaluateEditor extends AbstractEditor implements ModelEventListener {

	/**
	 * Returned by getId so the framework can find this editor by identifier.
	 */
	public static final String ID = "editor.formula.evaluate";

	static {
		// Registers both message bundles through the plugin's class loader, so every
		// MessageCreator.createMessage key used by the menus and panes below resolves.
		MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME, FormulaEvaluatePlugin.class.getClassLoader());
		MessageCreator.addResourceBundle(FormulaEvalResourceKeys.RESOURCE_NAME, FormulaEvaluatePlugin.class.getClassLoader());
	}

	/**
	 * Index i holds the view for inputInstanceList.get(i), and its card in inputInstanceCardPanel
	 * is named String.valueOf(i), so all three must stay in the same order.
	 */
	private List inputInstanceCreatorList = new ArrayList(5);
	/**
	 * Output counterpart of inputInstanceCreatorList, matched by index to outputInstanceList; it
	 * stays empty when showOutputInstance is false.
	 */
	private List outputInstanceCreatorList = new ArrayList(5);

	// 0: formula evaluation, 1: data mapping
	private int editMode;

	/**
	 * Root component returned by getComponent; it holds the pane manager.
	 */
	private JPanel panel;

	/**
	 * Shared with the result pane, which reads this outer field to look up parameters; the
	 * update-formula-processor menu reloads from it.
	 */
	private FormulaLinkModel formulaLinkModel;

	/**
	 * Set by setInputInstances; evaluation always takes element 0 as the main input instance.
	 */
	private InputInstanceInfoList inputInstanceList;
	/**
	 * Replaced after each successful run and read by saveOutputInstance through the output combo's
	 * selected index.
	 */
	private InputInstanceInfoList outputInstanceList;

	/**
	 * Owns the processors and the result table; every evaluation menu delegates to it.
	 */
	private FormulaResultPane resultPane;

	/**
	 * Created only when showOutputInstance is true, so setDataMappingDefinitions and
	 * evaluateMapping depend on that flag.
	 */
	private CSVResultPane csvPane;

	/**
	 * Shows one card per input view; the combo box above it picks the card.
	 */
	private JPanel inputInstanceCardPanel;
	private CardLayout inputInstanceCardLayout;
	private JComboBox inputInstanceComboBox;

	private JPanel outputInstanceCardPanel;
	private CardLayout outputInstanceCardLayout;
	private JComboBox outputInstanceComboBox;

	/**
	 * Exists only in formula mode, like assertionMenu; executeMappingMenu exists only in mapping
	 * mode, so code touching these must check editMode first.
	 */
	private DefaultMenuItemInfo applyFormulaMenu;

	private DefaultMenuItemInfo assertionMenu;

	private DefaultMenuItemInfo executeMappingMenu;

	/**
	 * Disabled at the start of every run and enabled once output instances exist, so saving never
	 * picks up a half-finished result.
	 */
	private DefaultMenuItemInfo saveOutputInstanceMenu;

	private boolean showOutputInstance;

	/**
	 * Optional; receives selections of formula resources from resultSelected and supplies the find
	 * options copied by delegateFindOption.
	 */
	private Editor formulaEditor;

	private DefaultMenuItemInfo updateFormulaProcMenu;

	private FloatablePaneManager paneManager;

	/**
	 * Optional; when set, eventOccurred forwards a ConceptModel selection for the element involved
	 * in a mapping error.
	 */
	private ModelSelectionManager additionalModelSelectionManager;

	/**
	 * Kept here so setInputInstances and setOutputInstances can send each new view the taxonomy
	 * editor view it should use.
	 */
	private FormulaEditorView formulaEditorView;

	/**
	 * Used by saveOutputInstance to write the chosen output instance.
	 */
	private InstanceEditFeature instanceEditFeature;

	/**
	 * Toolbar and undo are switched off because the editor only views and evaluates instances.
	 */
	public FormulaEvaluateEditor(int editMode,boolean showOutputInstance) {
		this.editMode = editMode;
		this.showOutputInstance = showOutputInstance;
		this.setToolBarVisible(false);
		this.setUndoEnabled(false);
	}

	public String getId() {
		return ID;
	}

	/**
	 * Overrides the setting made in the constructor so the toolbar stays hidden whatever the
	 * superclass stores.
	 */
	public boolean isToolBarVisible() {
		return false;
	}

	/**
	 * Builds all panes and menus; it calls getParent().updateMenuBar, so the parent editor must be
	 * set before this runs.
	 */
	public void init() {
		super.init();

		panel = new JPanel(new BorderLayout());

		// Panes are laid out side by side and cannot be moved by the user.
		paneManager = new FloatablePaneManager(false);
		paneManager.setVerticalLayout(false);
		paneManager.setMovePaneEnabled(false);
		EditorLayout editorLayout = new EditorLayout();
		paneManager.setEditorLayout(editorLayout);

		// One input view is created up front so the input area shows an empty view, labelled
		// "Instance0", before setInputInstances is called.
		CompactInstanceCreator inputCompInstCreator = createCompactInstanceCreator(true);
		inputInstanceCreatorList.add(inputCompInstCreator);
		JPanel inputPanel = new JPanel(new BorderLayout());
		inputPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("formulaEditor.labelInputData")));

		inputInstanceComboBox = new JComboBox();
		inputPanel.add(BorderLayout.NORTH, inputInstanceComboBox);
		inputInstanceCardLayout = new CardLayout();
		inputInstanceCardPanel = new JPanel(inputInstanceCardLayout);
		inputPanel.add(inputInstanceCardPanel);
		// Filled before the listener is attached; updateInputInstancePanel shows the first card
		// itself.
		updateInputInstancePanel();
		inputInstanceComboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				inputInstanceSelectionChanged();
			}
		});
		editorLayout.add(inputPanel, "Input Instance");

		JPanel outputPanel = null;
		// The output area, its combo and the CSV pane only exist when output instances are to be
		// shown.
		if (showOutputInstance) {
			CompactInstanceCreator outputCompInstCreator = createCompactInstanceCreator(false);
			outputInstanceCreatorList.add(outputCompInstCreator);

			csvPane = new CSVResultPane();

			// The CSV pane is registered with the first output view and placed next to its compact
			// table pane, then hidden until mapping definitions with a CSV file are set.
			outputCompInstCreator.addPane(csvPane);
			outputCompInstCreator.getPerspective(0).addPane(FrameworkUtils.getEditorPaneById(outputCompInstCreator,"inscrt.instancecompacttablepanel"), 5, csvPane);
			csvPane.setVisible(false);

			outputPanel = new JPanel(new BorderLayout());
			outputPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("formulaEditor.labelOutputData")));
			outputInstanceComboBox = new JComboBox();
			outputPanel.add(BorderLayout.NORTH, outputInstanceComboBox);
			outputInstanceCardLayout = new CardLayout();
			outputInstanceCardPanel = new JPanel(outputInstanceCardLayout);
			outputPanel.add(outputInstanceCardPanel);
			updateOutputInstancePanel();
			outputInstanceComboBox.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					outputInstanceSelectionChanged();
				}
			});
			// The output area is placed in relation to the input area, sharing space with it.
			editorLayout.add(inputPanel, 3, outputPanel, "Output Instance", 1f);
		}

		// Console, task list and status panes are added to this editor so later lookups by
		// "pane.console" and "pane.tasklist" can find them.
		final ConsoleEditorPane consolePane = new ConsoleEditorPane();
		addPane(consolePane);

		final TaskListPane taskListPane = new TaskListPane();
		addPane(taskListPane);

		StatusEditorPane statusPane = new StatusEditorPane();
		addPane(statusPane);

		this.resultPane = new FormulaResultPane();
		addPane(resultPane);
		// The console sits in relation to the input area, and the task list and result panes are
		// placed in relation to the console.
		editorLayout.add(inputPanel, 4, consolePane.getComponent(), consolePane.getDisplayName(), 0.4f);
		editorLayout.add(consolePane.getComponent(), 5, taskListPane.getComponent(), taskListPane.getDisplayName());
		editorLayout.add(consolePane.getComponent(), 5, resultPane.getComponent(), resultPane.getDisplayName());

		this.panel.add(paneManager);

		final DefaultMenuProvider menuProvider = new DefaultMenuProvider();

		final FileMenuInfo fileMenuInfo = new FileMenuInfo();
		menuProvider.addMenu(fileMenuInfo);
		this.saveOutputInstanceMenu = new SaveOutputInstanceMenuItemInfo();
		fileMenuInfo.addChild(saveOutputInstanceMenu);
		// Saving works on whichever output instance the output combo currently shows.
		saveOutputInstanceMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				saveOutputInstance();
			}
		});

		final ToolMenuInfo toolMenuInfo = new ToolMenuInfo();
		menuProvider.addMenu(toolMenuInfo);
		this.updateFormulaProcMenu = new DefaultMenuItemInfo("inscrt.menu.formula.updateformulaproc");
		toolMenuInfo.addChild(updateFormulaProcMenu);
		updateFormulaProcMenu.setMenuString(MessageCreator.createMessage("formulaEditor.menuUpdateFormulaProc"));
		// Calls setFormulaLinkModel again with the current model, rebuilding the processor and
		// parameter panels from its current state.
		updateFormulaProcMenu.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				if (formulaLinkModel != null) {
					setFormulaLinkModel(formulaLinkModel);
				}
			}
		}
		);

		// Formula mode gets two menus that run the same processor with a different flag: true
		// collects formula facts, false collects assertion results.
		if (this.editMode == 0) {
			this.applyFormulaMenu = new ApplyFormulaMenuItemInfo();
			toolMenuInfo.addChild(applyFormulaMenu);
			applyFormulaMenu.setMenuExecutor(new MenuExecutor() {
				public void execute(MenuItemInfo menuItemInfo) {
					resultPane.evaluateFormula(true);
				}
			});

			this.assertionMenu = new ValidationFormulaMenuItemInfo();
			toolMenuInfo.addChild(assertionMenu);
			assertionMenu.setMenuExecutor(new MenuExecutor() {
				public void execute(MenuItemInfo menuItemInfo) {
					resultPane.evaluateFormula(false);
				}
			});
		} else {
			// Any other mode gets a single menu that runs the mapping processor.
			this.executeMappingMenu = new ExecuteMappingMenuItemInfo();
			toolMenuInfo.addChild(executeMappingMenu);
			executeMappingMenu.setMenuExecutor(new MenuExecutor() {
				public void execute(MenuItemInfo menuItemInfo) {
					resultPane.evaluateMapping();
				}
			});
		}

		// The provider is registered before the menu bar refresh so the new menus appear at once.
		getMenuManager().addMenuProvider(menuProvider);
		getParent().updateMenuBar();

		getModelEventManager().addModelEventListener(this);

		// Created last, once the editor's panes and menus exist.
		this.instanceEditFeature = new InstanceEditFeature(this);
	}

	/**
	 * Creates one compact instance view; input selects an input or output view. The parent is set
	 * before init, and the root gets a 200 by 200 minimum size so the surrounding layout cannot
	 * shrink it below that.
	 */
	private CompactInstanceCreator createCompactInstanceCreator(boolean input) {
	    final CompactInstanceCreator inputCompInstCreator = new CompactInstanceCreator(input);
		inputCompInstCreator.setParent(getParent());
		inputCompInstCreator.init();
		JComponent root = (JComponent) inputCompInstCreator.getComponent();
		root.setMinimumSize(new Dimension(200, 200));
	    return inputCompInstCreator;
    }

	private static class ValidationFormulaMenuItemInfo extends DefaultMenuItemInfo {
		public static final String ID = "menu.tool.evaluateassertions";
		public ValidationFormulaMenuItemInfo() {
			super(ID);
			setMenuString(MessageCreator.createMessage("formulaEditor.menuEvaluateAssertion"));
		}
	}

	private static class ExecuteMappingMenuItemInfo extends DefaultMenuItemInfo {
		public static final String ID = "menu.tool.executemapping";
		public ExecuteMappingMenuItemInfo() {
			super(ID);
			setMenuString(MessageCreator.createMessage("formulaEditor.menuExecuteMapping"));
		}
	}

	private static class ApplyFormulaMenuItemInfo extends DefaultMenuItemInfo {
		public static final String ID = "menu.tool.evaluateformula";
		public ApplyFormulaMenuItemInfo() {
			super(ID);
			setMenuString(MessageCreator.createMessage("formulaEditor.menuEvaluateFormulae"));
		}
	}

	/**
	 * Receives problems from both the formula processor and the mapping processor and routes them
	 * to the console at levels 0 to 3 and, for warnings and worse, to the task list. Only error
	 * and fatal error set hasError, which callers read after a load or run to decide whether it
	 * failed.
	 */
	private class MyErrorHandler implements FormulaLinkErrorHandler,MappingErrorHandler {

		ConsoleEditorPane console;
		TaskListPane taskListPane;

		/**
		 * The panes are looked up once, here; if there is no parent or a pane is missing, that
		 * output is dropped while hasError still gets set.
		 */
		MyErrorHandler() {
			console = (getParent() != null)?(ConsoleEditorPane)FrameworkUtils.getEditorPaneById(FormulaEvaluateEditor.this, "pane.console"):null;
			taskListPane = (getParent() != null)?(TaskListPane)FrameworkUtils.getEditorPaneById(FormulaEvaluateEditor.this, "pane.tasklist"):null;
		}

		/**
		 * Reset before each load or run so hasError reflects only the latest one.
		 */
		public void clear() {
			hasError = false;
		}

		private boolean hasError;
		public boolean hasError() {
			return hasError;
		}

		public void message(String message) {
			if (console != null) {
				console.log(0, message);
			}
		}

		/**
		 * Warnings go to the console at level 1 and the task list as LEVEL_WARNING but leave
		 * hasError unchanged.
		 */
		public void warning(FormulaLinkException ex) {
			if (console != null) {
				console.log(1, ex.getMessage());
			}
			if (taskListPane != null) {
				taskListPane.error(new ClassifiedError(ClassifiedError.LEVEL_WARNING, ex));
			}
		}

		public void error(FormulaLinkException ex) {
			hasError = true;
			if (console != null) {
				console.log(2, ex.getMessage());
			}
			if (taskListPane != null) {
				taskListPane.error(new ClassifiedError(ClassifiedError.LEVEL_ERROR, ex));
			}
		}

		public void fatalError(FormulaLinkException ex) {
			hasError = true;
			if (console != null) {
				console.log(3, ex.getMessage());
			}
			if (taskListPane != null) {
				taskListPane.error(new ClassifiedError(ClassifiedError.LEVEL_FATAL_ERROR, ex));
			}
		}

		/**
		 * The mapping callbacks mirror the formula ones; none of them rethrows, so processing goes
		 * on after each reported problem.
		 */
		public void error(MappingProcessorException ex) throws MappingProcessorException {
			hasError = true;
			if (console != null) {
				console.log(2, ex.getMessage());
			}
			if (taskListPane != null) {
				taskListPane.error(new ClassifiedError(ClassifiedError.LEVEL_ERROR, ex));
			}
		}

		public void fatalError(MappingProcessorException ex) throws MappingProcessorException {
			hasError = true;
			if (console != null) {
				console.log(3, ex.getMessage());
			}
			if (taskListPane != null) {
				taskListPane.error(new ClassifiedError(ClassifiedError.LEVEL_FATAL_ERROR, ex));
			}
		}

		/**
		 * Plain messages reach the console only, never the task list.
		 */
		public void message(MappingProcessorException ex) throws MappingProcessorException {
			if (console != null) {
				console.log(0, ex.getMessage());
			}
		}

		public void warning(MappingProcessorException ex) throws MappingProcessorException {
			if (console != null) {
				console.log(1, ex.getMessage());
			}
			if (taskListPane != null) {
				taskListPane.error(new ClassifiedError(ClassifiedError.LEVEL_WARNING, ex));
			}
		}

	}

	/**
	 * Collects FormulaResult objects during one run. The evaluateFormula flag picks which
	 * callbacks record: formula facts when true, assertion results when false, so one run's table
	 * never mixes the two. Final-result callbacks are ignored, and one instance is reused across
	 * runs, so clear must come first.
	 */
	private static class FormulaResultHandlerImpl implements FormulaLinkResultHandlerEx {

		private List resultList = new ArrayList();
		private boolean evaluateFormula;

		public FormulaResultHandlerImpl() {
			super();
		}

		public void clear() {
			resultList.clear();
		}

		public boolean isEvaluateFormula() {
			return evaluateFormula;
		}

		public void setEvaluateFormula(boolean evaluateFormula) {
			this.evaluateFormula = evaluateFormula;
		}

		/**
		 * Returns a new array of the results collected so far; it is empty when nothing was
		 * recorded.
		 */
		public FormulaResult[] getValidationResults() {
			return (FormulaResult[])resultList.toArray(new FormulaResult[resultList.size()]);
		}

		/**
		 * Both formulaResult overloads record the same way; the resource information argument of
		 * the other one is not kept.
		 */
		public void formulaResult(Item factItem, FormulaContext formulaContext) {
			if (evaluateFormula) {
				FormulaResult result = new FormulaResult(factItem,formulaContext);
				resultList.add(result);
			}
		}

		public void formulaFinalResult(Instance outputInstance) {
		}

		public void assertionFinalResult(boolean assertionSatisfied) {
		}

		/**
		 * Stores the pass or fail outcome together with its context so the result table and
		 * resultSelected can colour failed assertions.
		 */
		public void assertionResult(boolean assertionResult, AssertionContext assertionContext) {
			if (!evaluateFormula) {
				FormulaResult result = new FormulaResult(assertionResult, assertionContext);
				resultList.add(result);
			}
		}

		public void formulaFinalResult(Instance outputInstance, InstanceResourceInformation resourceInformation) {
		}

		public void formulaResult(Item outputFact, FormulaContext formulaContext, InstanceResourceInformation resourceInformation) {

			if (evaluateFormula) {
				FormulaResult result = new FormulaResult(outputFact,formulaContext);
				resultList.add(result);
			}

		}

	}

	/**
	 * Drives evaluation and result display. It keeps the formula or mapping processor, the
	 * parameter panels and the marks shown in the input views, and reacts to selections made in
	 * the result detail panel.
	 */
	public class FormulaResultPane extends AbstractEditorPane implements ModelEventListener,ItemSelectHandler,FormulaResultSelectionHandler {

		public static final String ID = "formula.evaluate.result";

		/**
		 * Highlight for facts bound by a selected result; failed assertions use
		 * ASSERTION_ERROR_COLOR instead.
		 */
		private final Color BOUNDVALUE_COLOR = new Color(200, 255, 255);

		private final Color ASSERTION_ERROR_COLOR = Color.PINK;

		/**
		 * Made only by setDataMappingDefinitions in mapping mode; formulaProc is kept only in
		 * formula mode.
		 */
		private MappingProcessor mappingProc;
		private FormulaLinkProcessor formulaProc;


		/**
		 * When not null, evaluateMapping collects CSV output and shows it in the CSV pane.
		 */
		private String csvDefFile;
		private String groupDefFile;

		/**
		 * Marks for the facts bound by the selected result; inputFactMapModel wraps them for
		 * dispatch to the input views.
		 */
		private DefaultObjectMarkManager inputFactMap;
		private ErrorUserElementMapModel inputFactMapModel;

		private FormulaResultHandlerImpl resultHandler = new FormulaResultHandlerImpl();

		private FormulaResultDetailPanel detailPanel;

		private JScrollPane scPane;
		private MyErrorHandler errorHandler;

		private FormulaEditorView formulaEditorView;

		/**
		 * Null when the formula link has no parameters for that kind of run, in which case no
		 * parameter dialog appears.
		 */
		private FormulaParameterSettingPanel formulaParameterPanel;
		private FormulaParameterSettingPanel assertionParameterPanel;

		public FormulaResultPane() {

		}

		/**
		 * Null until init has run.
		 */
		public Component getComponent() {
			return scPane;
		}

		public void repaint() {
		}

		public String getId() {
			return ID;
		}

		public EditorCore newInstance() {
			return new FormulaResultPane();
		}

		/**
		 * Creates the detail panel, the marks and the error handler; evaluation and
		 * setFormulaEditorView need this to have run.
		 */
		public void init() {
			setDisplayName(MessageCreator.createMessage("formulaeval.evalresult"));
			detailPanel = new FormulaResultDetailPanel(this,MessageCreator.createMessage("formulaeval.evalresult"),MessageCreator.createMessage("formulaeval.variableinfo"), editMode == 1);
			detailPanel.setFormulaResultSelectionHandler(this);
			scPane = new JScrollPane(detailPanel);

			inputFactMap = new DefaultObjectMarkManager(this);
			inputFactMapModel = new ErrorUserElementMapModel();
			errorHandler = new MyErrorHandler();
		}

		/**
		 * Runs formulas when formula is true and assertions when false, on a background thread; it
		 * returns at once if no processor was built.
		 */
		public void evaluateFormula(boolean formula) {

			if (formulaProc == null) {
				return;
			}

			// The handlers are shared between runs, so their state is reset and reattached before
			// each one.
			resultHandler.clear();
			resultHandler.setEvaluateFormula(formula);
			errorHandler.clear();
			formulaProc.setResultHandler(resultHandler);
			formulaProc.setErrorHandler(errorHandler);

			saveOutputInstanceMenu.setEnabled(false);

			// Cancelling the parameter dialog ends the call before any task is created.
			FormulaParameterSettingPanel parameterPanel = formula ? formulaParameterPanel : assertionParameterPanel;
			if (parameterPanel != null) {
				if (!parameterSetting(parameterPanel)) {
					return;
				}
			}

			// The first input instance is the main input; other input instances only reach the
			// processor as named parameters below.
			Instance inputInstance = inputInstanceList.get(0).getInstance();
			TaxonomySet outputTaxonomySet = formulaLinkModel.getOutputTaxonomySet().getTaxonomySet();
			// Identity check: if the model's input and output taxonomy sets are the same object,
			// output facts use the input instance's own taxonomy set.
			if (isSameTaxonomySet(formulaLinkModel.getInputTaxonomySet().getTaxonomySet(), outputTaxonomySet)) {
				outputTaxonomySet = inputInstance.getTaxonomySet();
			}

			FormulaLinkParameterList parameterList = (parameterPanel != null) ? parameterPanel.createParameterList() : null;
			// Each instance name in the formula link is bound to the loaded instance with that
			// QName; failing that, a declared output instance is bound to the output taxonomy set,
			// and any other name is left unset.
			QName[] instanceNames = FormulaResourceUtils.getInstanceQNames(formulaLinkModel.getFormulaLink(),false,false);
			if (instanceNames.length > 0) {
				if (parameterList == null) {
					parameterList = new FormulaLinkParameterList();
				}
				for (int i = 0; i < instanceNames.length; i++) {
					QName instanceName = instanceNames[i];
					InputInstanceInfo info = inputInstanceList.getInstanceInfoByQName(instanceName);
					if (info != null && info.getInstance() != null) {
						Instance in = info.getInstance();
						parameterList.setParameter(instanceName.getNamespaceURI(), instanceName.getLocalName(), in);
						continue;
					}
					FLInstance fis = FormulaResourceUtils.getInstanceByQName(formulaLinkModel.getFormulaLink(), instanceName);
					if (fis != null && FormulaResourceUtils.isOutputInstance(fis)) {
						parameterList.setParameter(instanceName.getNamespaceURI(), instanceName.getLocalName(), formulaLinkModel.getOutputTaxonomySet().getTaxonomySet());
					}
				}
			}

			final ApplyFormulaTask task = new ApplyFormulaTask(inputInstance, formulaProc, formula, outputTaxonomySet, parameterList);
			// The menu text doubles as the task name shown in the console and status panes.
			task.setName((formula) ? applyFormulaMenu.getMenuString() : assertionMenu.getMenuString());

			// The task runs off the event thread to keep the UI responsive; all UI changes are
			// posted back with invokeLater.
			final Thread thread = new Thread() {
				public void run() {
					try {
						// Console, status and task list are attached to the task before it starts,
						// so they see its whole log.
						prepareForTask(task);
						task.startAndWait();

						outputInstanceList = task.getResultInstanceList();
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								cleanTask();
								// Output views are replaced only when the run produced at least
								// one instance; otherwise the previous outputs stay visible.
								if (outputInstanceList.size() > 0) {
									setOutputInstances(outputInstanceList);
									saveOutputInstanceMenu.setEnabled(true);
								}
								FormulaResult[] results = resultHandler.getValidationResults();
								detailPanel.setValidationResult(results);
								// When the task reported errors, the task list is brought to the
								// front so they are seen.
								if (task.isErrorOccurred()) {
									EditorPane pane = FrameworkUtils.getEditorPaneById(getParent(), "pane.tasklist");
									if (pane != null) {
										paneManager.selectSinglePaneByComponent(pane.getComponent());
									}
								}
							}
						});

					} catch (final TaskException e) {
						final String message;
						int messageType;
						// A cancelled task and any other task failure show the same message text,
						// differing only in the message type given to the dialog; either way the
						// results are cleared.
						Throwable t = e.getCause();
						FormulaEditorUtils.printStackTraceInDebugMode(t);
						if (t instanceof TaskCanceledException) {
							message = e.getMessage();
							messageType = 1;
						} else {
							message = e.getMessage();
							messageType = 0;
						}
						final int mt = messageType;
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								MessageDialog.showMessageDialog(getParent().getComponent(), message, mt);
								cleanTask();
								detailPanel.clear();
							}
						});
						return;
					} catch(final Exception e) {
						FormulaEditorUtils.printStackTraceInDebugMode(e);
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								MessageDialog.showMessageDialog(getParent().getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
								cleanTask();
								detailPanel.clear();
							}
						});
					}
				}
			};
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();
		}

		/**
		 * Compares by reference only: two sets with the same content count as different, and two
		 * nulls count as the same.
		 */
		private boolean isSameTaxonomySet(TaxonomySet ts1,TaxonomySet ts2) {
			if (ts1 == ts2) {
				return  true;
			}
			return false;
		}
		/**
		 * Runs the mapping processor on a background thread; the enabled state of the
		 * execute-mapping menu, cleared by a failed load, decides whether it may run. It needs the
		 * processor built by setDataMappingDefinitions.
		 */
		public void evaluateMapping() {

			if (!executeMappingMenu.isEnabled()) {
				return;
			}

			// A null buffer means no CSV was asked for, and the CSV pane is hidden after the run.
			StringWriter csvBuffer = null;
			if (csvDefFile != null) {
				csvBuffer = new StringWriter();
			}

			resultHandler.clear();
			// Mapping results are recorded as formula facts, so the flag is always true here.
			resultHandler.setEvaluateFormula(true);
			errorHandler.clear();
			mappingProc.setFormulaLinkResultHandler(resultHandler);
			mappingProc.setErrorHandler(errorHandler);

			saveOutputInstanceMenu.setEnabled(false);

			final Instance inputInstance = inputInstanceList.get(0).getInstance();
			TaxonomySet formulaTaxonomySet = FormulaResourceUtils.getTaxonomySet(formulaLinkModel.getFormulaLink());
			TaxonomySet outputTaxonomySet = formulaLinkModel.getOutputTaxonomySet().getTaxonomySet();

			final ApplyMappingTask task = new ApplyMappingTask(inputInstance, mappingProc, true, formulaTaxonomySet, outputTaxonomySet, csvBuffer);
			task.setName(executeMappingMenu.getMenuString());

			final StringWriter csv = csvBuffer;
			final Thread thread = new Thread() {
				public void run() {
					try {
						prepareForTask(task);
						task.startAndWait();

						final Instance result = task.getResultInstance();
						outputInstanceList = new InputInstanceInfoList();
						if (result != null) {
							// Derives a name for the result from the input's system id by
							// replacing the text from the last dot onward, e.g. "report.xbrl"
							// becomes "report_result_xbrl".
							result.setSystemId(inputInstance.getSystemId().replaceAll("\\.[^.]+$", "_result_xbrl"));
							// A mapping yields at most one output instance, listed under the
							// standard output instance QName.
							outputInstanceList.add(new InputInstanceInfo(FormulaResourceUtils.QNAME_STANDARD_OUTPUT_INSTANCE, result.getSystemId(), result));
							saveOutputInstanceMenu.setEnabled(true);
						}
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								cleanTask();
								if (result != null) {
									setOutputInstances(outputInstanceList);
								}
								FormulaResult[] results = resultHandler.getValidationResults();
								detailPanel.setValidationResult(results);
								// csv is the same buffer the task wrote into, so its text is
								// complete once the task has finished.
								if (csv != null) {
									csvPane.setCSV(csv.toString());
								} else {
									csvPane.clearCSV();
								}

								if (task.isErrorOccurred()) {
									EditorPane pane = FrameworkUtils.getEditorPaneById(getParent(), "pane.tasklist");
									if (pane != null) {
										paneManager.selectSinglePaneByComponent(pane.getComponent());
									}
								}
							}
						});

					} catch (final TaskException e) {
						final String message;
						int messageType;
						Throwable t = e.getCause();
						FormulaEditorUtils.printStackTraceInDebugMode(t);
						if (t instanceof TaskCanceledException) {
							message = e.getMessage();
							messageType = 1;
						} else {
							message = e.getMessage();
							messageType = 0;
						}
						final int mt = messageType;
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								MessageDialog.showMessageDialog(getParent().getComponent(), message, mt);
								cleanTask();
								detailPanel.clear();
							}
						});
						return;
					} catch(final Exception e) {
						FormulaEditorUtils.printStackTraceInDebugMode(e);
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								MessageDialog.showMessageDialog(getParent().getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
								cleanTask();
								detailPanel.clear();
							}
						});
					}
				}
			};
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();
		}

		/**
		 * Rebuilds the formula processor and the parameter panels for a new or reloaded model.
		 * Menus are enabled first and disabled again if loading fails. The parameter lookup reads
		 * the outer formulaLinkModel field, which the outer setFormulaLinkModel sets to this same
		 * model first.
		 */
		public void setFormulaLinkModel(FormulaLinkModel formulaLinkModel) {

			formulaParameterPanel = null;
			assertionParameterPanel = null;

			detailPanel.clear();

			FormulaLinkProcessorFactory formulaProcFactory;

			EditorPane pane = FrameworkUtils.getEditorPaneById(getParent(), "pane.tasklist");
			// The task list panel is reinitialized before loading, since the load reports its
			// problems there.
			if (pane != null && (pane.getComponent() instanceof TaskListPanel)) {
				((TaskListPanel)pane.getComponent()).init();
			}

			boolean error = false;
			try {
				if (editMode != 1) {
					applyFormulaMenu.setEnabled(true);
					assertionMenu.setEnabled(true);
				} else {
					executeMappingMenu.setEnabled(true);
				}
				detailPanel.setMessageTabVisible(true);
				formulaProcFactory = FormulaLinkProcessorFactory.newInstance();
				formulaProcFactory.setProperty("http://www.belnonex.com/xml/xbrl/formula/check_formula_with_input_taxonomy_when_load", "no");

				// Load problems go to errorHandler; its hasError is read afterwards, so a load
				// that reports errors without throwing still counts as failed.
				errorHandler.clear();
				formulaProcFactory.setErrorHandler(errorHandler);

				formulaProc = formulaProcFactory.createFormulaLinkProcessor(FormulaResourceUtils.getTaxonomySet(formulaLinkModel.getFormulaLink()));
				formulaProc.setProperty("http://www.belnonex.com/xml/xbrl/formula/output-formula-facts-under-assetion", "yes");
				// In mapping mode the processor is only built to check the definitions and is then
				// dropped, so evaluateFormula returns at once in that mode.
				if (editMode == 1) {
					formulaProc = null;
				}

				error = errorHandler.hasError();
			} catch (FormulaLinkLoadException e) {
				FormulaEditorUtils.printStackTraceInDebugMode(e);
				error = true;
			}
			// On failure the evaluation menus are disabled until a later load succeeds, and the
			// task list is shown next to an error dialog.
			if (error) {
				formulaProc = null;
				saveOutputInstanceMenu.setEnabled(false);
				if (editMode != 1) {
					applyFormulaMenu.setEnabled(false);
					assertionMenu.setEnabled(false);
				} else {
					executeMappingMenu.setEnabled(false);
				}
				if (pane != null) {
					paneManager.selectSinglePaneByComponent(pane.getComponent());
				}

				MessageDialog.showMessageDialog(getComponent(),
						MessageCreator.createMessage("formulaEditor.errFormulaDefinitionErrorFound"),
						JOptionPane.ERROR_MESSAGE);
			} else {
				EditorView resourceView = null;
				if (formulaEditorView != null) {
					resourceView = formulaEditorView.getFormulaResourceEditorView();
				}

				// The first lookup fills the panel used by formula runs and the second the one
				// used by assertion runs; labels use the resource view's language, or the default
				// locale without one.
				FLParameter[] parameterList = FormulaEvalUtils.getParameters(FormulaEvaluateEditor.this.formulaLinkModel.getFormulaLink(), true, false);
				if (parameterList.length > 0) {
					FormulaParameterSettingPanel panel;
					String lang = (resourceView != null) ? resourceView.getLanguage() : Locale.getDefault().getLanguage();
					panel = new FormulaParameterSettingPanel(parameterList, lang);
					formulaParameterPanel = panel;
				}
				parameterList = FormulaEvalUtils.getParameters(FormulaEvaluateEditor.this.formulaLinkModel.getFormulaLink(), true, true);
				if (parameterList.length > 0) {
					FormulaParameterSettingPanel panel;
					String lang = (resourceView != null) ? resourceView.getLanguage() : Locale.getDefault().getLanguage();
					panel = new FormulaParameterSettingPanel(parameterList, lang);
					assertionParameterPanel = panel;
				}
			}

			// The result table is cleared again so no stale rows remain once loading is done.
			detailPanel.clear();
		}

		/**
		 * Shows the parameter panel in a dialog and returns true only when it was accepted; the
		 * result is read after setVisible returns. The height is capped at 500 pixels, e.g. a
		 * packed height of 720 becomes 500 with the width kept.
		 */
		private boolean parameterSetting(FormulaParameterSettingPanel panel) {
			if (panel == null) {
				return false;
			}
			FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
					SwingUtils.getFrameAncestor(getComponent()),
					MessageCreator.createMessage("formulaeval.labelParameterSetting"),
					panel);
			dialog.setResizable(true);
			dialog.pack();
			if (dialog.getHeight() > 500) {
				dialog.setSize(dialog.getWidth(), 500);
			}
			SwingUtils.centeringComponent(SwingUtils.getFrameAncestor(getComponent()), dialog);
			dialog.setVisible(true);
			dialog.dispose();
			if (!dialog.isAccepted()) {
				return false;
			}
			return true;
		}

		/**
		 * Only acts in mapping mode. Each call makes a new mapping processor with a handler that
		 * ignores every callback during loading; evaluateMapping later swaps in MyErrorHandler.
		 * The file names are stored only after both loads succeed, so an exception leaves the
		 * previous names.
		 */
		public void setDataMappingDefinitions(String csvDefFile,String groupDefFile) throws IOException, MappingProcessorException, SAXException {

			if (editMode == 1) {

				mappingProc = new MappingProcessor();
				MappingErrorHandler errorHandler = new MappingErrorHandler() {
					public void warning(MappingProcessorException ex) throws MappingProcessorException {
					}

					public void message(MappingProcessorException ex) throws MappingProcessorException {
					}

					public void fatalError(MappingProcessorException ex) throws MappingProcessorException {
					}

					public void error(MappingProcessorException ex) throws MappingProcessorException {
					}

				};
				mappingProc.setErrorHandler(errorHandler);

				if (csvDefFile != null) {
					mappingProc.loadColumnListSettings(new FileReader(csvDefFile));
				}
				if (groupDefFile != null) {
					mappingProc.loadGroupListSettings(new StreamSource(groupDefFile));
				}
				this.csvDefFile = csvDefFile;
				this.groupDefFile = groupDefFile;
			}
		}

		/**
		 * Drops all marks on input facts; used on dispose.
		 */
		private void clear() {
			inputFactMap.clear();
		}

		/**
		 * Restores the normal cursor; reached only from runnables posted to the event thread.
		 */
		private void cleanTask() {
			getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		/**
		 * Connects the parent's console, status and task list functions, where present, to the
		 * task and shows a wait cursor until cleanTask runs.
		 */
		private void prepareForTask(Task task) {
			ConsoleTaskHandler logHandler = new ConsoleTaskHandler();
			task.setStatusHandler(new DefaultTaskStatusHandler());
			task.setLogHandler(logHandler);

			Editor parent = getParent();
			ConsoleFunction consoleFunction = (ConsoleFunction)parent.getFunctionManager().findFunction(ConsoleFunction.TYPE);
			if (consoleFunction != null) {
				consoleFunction.setTask(task);
				if (consoleFunction instanceof EditorPane) {
					((EditorPane)consoleFunction).setSelected(true);
				}
			}
			StatusFunction statusFunction = (StatusFunction)parent.getFunctionManager().findFunction(StatusFunction.TYPE);
			if (statusFunction != null) {
				statusFunction.setTask(task);
			}
			TaskListFunction tlf = (TaskListFunction)parent.getFunctionManager().findFunction(TaskListFunction.TYPE);
			if (tlf != null) {
				tlf.setTask(task);
			}
			getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}

		/**
		 * Rebuilds the marks from the chosen result, selects its output fact and its formula
		 * resource, then sends the marks to every input view. A null result clears all marks.
		 */
		public void resultSelected(FormulaResult result) {
			inputFactMap.clear();
			if (result != null) {
				BoundVariable[] vars = result.getBoundVariables();
				if (vars != null) {
					for (int i = 0; i < vars.length; i++) {
						// A bound variable can hold several values and only UserElement values get
						// a mark named after the variable, e.g. three values of which two are
						// facts give two marks.
						int len = vars[i].getBoundSize();
						for (int j = 0; j < len; j++) {
							if (vars[i].getValue(j) instanceof UserElement) {
								Color color = BOUNDVALUE_COLOR;
								if (result.isAssertion() && !result.getAssertionResult()) {
									color = ASSERTION_ERROR_COLOR;
								}
								DefaultObjectMark om = new DefaultObjectMark(vars[i].getValue(j), vars[i].getLocalName(), color);
								inputFactMap.addObjectMark(om);
							}
						}
					}
				}
				// resource type 1: consistency assertion
				if (result.isAssertion() && result.getResourceInformation().getResourceType() == ResourceInformation.RESOURCE_TYPE_CONSISTENCY_ASSERTION) {
					// For this kind of assertion the matched fact is marked too, with its own
					// label and the same colour rule.
					Item item = result.getMatchedFact();
					if (item != null) {
						Color color = BOUNDVALUE_COLOR;
						if (result.isAssertion() && !result.getAssertionResult()) {
							color = ASSERTION_ERROR_COLOR;
						}
						DefaultObjectMark om = new DefaultObjectMark(item, MessageCreator.createMessage("formulaeval.AspectMatchingFact"), color);
						inputFactMap.addObjectMark(om);
					}
				}

				// The output fact is searched only among the output views, never the inputs.
				if (!outputInstanceCreatorList.isEmpty() && result.getFormulaResult() != null) {
					resultPane.selectItem(result.getFormulaResult(), false, true);
				}

				// The resource is found by its locator id and owning linkbase system id, and the
				// first match is selected in the formula editor; an assertion of any other type
				// leaves the list null and selects nothing.
				if (formulaEditor != null) {
					String resourceSystemId = null;
					String resourceId = null;
					GNLLinkObjectList resourceList = null;
					if (result.isAssertion()) {
						ResourceInformation ri = result.getResourceInformation();
						resourceSystemId = ri.getSystemId();
						resourceId = ri.getId();
						switch(ri.getResourceType()) {
						case ResourceInformation.RESOURCE_TYPE_CONSISTENCY_ASSERTION:
							resourceList = formulaLinkModel.getFormulaLink().getConsistencyAssertions();
							break;
						case ResourceInformation.RESOURCE_TYPE_EXISTENCE_ASSERTION:
							resourceList = formulaLinkModel.getFormulaLink().getExistenceAssertions();
							break;
						case ResourceInformation.RESOURCE_TYPE_VALUE_ASSERTION:
							resourceList = formulaLinkModel.getFormulaLink().getValueAssertions();
							break;
						default:
							break;
						}
					} else {
						ResourceInformation ri = result.getResourceInformation();
						resourceSystemId = ri.getSystemId();
						resourceId  = ri.getId();
						resourceList = formulaLinkModel.getFormulaLink().getFormulas();
					}
					if (resourceSystemId != null && resourceId!= null && resourceList != null) {
						for (int i = 0, len = resourceList.size(); i < len; i++) {
							GNLResource resource = (GNLResource)resourceList.get(i);
							if (resourceId.equals(resource.getDefinitionLocatorId()) && resourceSystemId.equals(resource.getOwnerLinkbase().getSystemId())) {
								FormulaObjectSelectionModel selectionModel = new FormulaObjectSelectionModel(resource);
								formulaEditor.getModelSelectionManager().fireModelSelectionChanged(this, selectionModel);
								break;
							}
						}
					}
				}
			}
			// Dispatched even for a null result, so the input views drop marks from the previous
			// selection.
			inputFactMapModel.setErrorMap(inputFactMap);

			for (int i = 0, len = inputInstanceCreatorList.size(); i < len; i++) {
				((CompactInstanceCreator)inputInstanceCreatorList.get(i)).getModelEventManager().dispatchModelEvent(this, inputFactMapModel, ErrorUserElementMapModel.ERROR_MAP_UPDATED);
			}
		}

		/**
		 * Selects the element in every input view whose taxonomy set owns it; it does not stop at
		 * the first match, so the last matching view ends up shown.
		 */
		public void selectElementDecl(ElementDecl elementDecl) {
			if (elementDecl == null) {
				return;
			}
			ElementDeclPathModel model = new ElementDeclPathModel();
			model.setElementDeclPath(new ElementDecl[]{elementDecl});
			for (int i = 0, len = inputInstanceCreatorList.size(); i < len;i++) {
				if (inputInstanceList.get(i).getInstance().getOwnerInstance().getTaxonomySet() == elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet()) {
					((CompactInstanceCreator)inputInstanceCreatorList.get(i)).getModelSelectionManager().fireModelSelectionChanged(this, model);
					inputInstanceComboBox.setSelectedIndex(i);
					inputInstanceSelectionChanged();
				}
			}
		}

		public void selectItem(UserElement userElement) {
			selectItem(userElement, true, true);
		}

		/**
		 * Finds the view whose instance owns the element, comparing by reference, fires the
		 * selection there and shows that view; inputs are searched before outputs and the first
		 * match ends the search.
		 */
		public void selectItem(UserElement userElement, boolean searchInputInstance, boolean searchOutputInstance) {
			if (userElement == null) {
				return;
			}
			UserElementModel model = new UserElementModel();
			model.setUserElement(userElement);
			if (searchInputInstance) {
				for (int i = 0, len = inputInstanceCreatorList.size(); i < len;i++) {
					Instance inputInstance = inputInstanceList.get(i).getInstance();
					if (userElement.getOwnerInstance() == inputInstance) {
						((CompactInstanceCreator)inputInstanceCreatorList.get(i)).getModelSelectionManager().fireModelSelectionChanged(this, model);
						inputInstanceComboBox.setSelectedIndex(i);
						inputInstanceSelectionChanged();
						return;
					}
				}
			}
			if (searchOutputInstance) {
				for (int i = 0, len = outputInstanceCreatorList.size(); i < len;i++) {
					Instance outputInstance = outputInstanceList.get(i).getInstance();
					if (userElement.getOwnerInstance() == outputInstance) {
						((CompactInstanceCreator)outputInstanceCreatorList.get(i)).getModelSelectionManager().fireModelSelectionChanged(this, model);
						outputInstanceComboBox.setSelectedIndex(i);
						outputInstanceSelectionChanged();
						return;
					}
				}
			}
		}

		public void eventOccurred(Object sender, Model model, ModelEventType eventType) {
		}

		/**
		 * Needs init to have run, and the view must not be null; the detail panel is given the
		 * input and output taxonomy views.
		 */
		public void setFormulaEditorView(FormulaEditorView formulaEditorView) {
			this.formulaEditorView = formulaEditorView;
			detailPanel.setInputEditorView(formulaEditorView.getInputTaxonomyEditorView());
			detailPanel.setResultEditorView(formulaEditorView.getOutputTaxonomyEditorView());
			scPane.revalidate();
			scPane.repaint();
		}

		/**
		 * Detaches from the parent's event manager before the superclass dispose, then drops the
		 * marks.
		 */
		public void dispose() {
			if (getParent() != null) {
				getParent().getModelEventManager().removeModelEventListener(this);
			}
			super.dispose();
			clear();
			detailPanel = null;
		}

		public void loadProperties(int no, ConfigProperties properties) {
		}
		public void saveProperties(int no, ConfigProperties properties) {
		}

	}

	/**
	 * Copies both construction flags so a new editor has the same mode and layout.
	 */
	public EditorCore newInstance() {
		return new FormulaEvaluateEditor(editMode,showOutputInstance);
	}

	/**
	 * The field is stored before the pane reloads because the pane reads it to find parameters.
	 */
	public void setFormulaLinkModel(FormulaLinkModel formulaLinkModel) {
		this.formulaLinkModel = formulaLinkModel;

		resultPane.setFormulaLinkModel(this.formulaLinkModel);
	}

	/**
	 * Reuses views by index, creates more when needed and removes extras from the end after
	 * detaching them. For example, three views and one instance leave view 0 reloaded and views 2
	 * and 1 removed; the panel and combo are rebuilt afterwards.
	 */
	public void setInputInstances(InputInstanceInfoList inputInstances) {
		this.inputInstanceList = inputInstances;

		for (int i = 0, len = inputInstances.size(); i < len; i++) {
			CompactInstanceCreator creator = null;
			if (i < inputInstanceCreatorList.size()) {
				creator = (CompactInstanceCreator)inputInstanceCreatorList.get(i);
			} else {
				creator = createCompactInstanceCreator(true);
				inputInstanceCreatorList.add(creator);
			}
			creator.loadInstance(inputInstances.get(i).getInstance(), false);

			// Each view gets the input taxonomy editor view, when one is known, so it displays
			// facts the same way as the formula editor.
			if (formulaEditorView != null) {
				creator.getModelEventManager().dispatchModelEvent(this, new EditorViewModel(formulaEditorView.getInputTaxonomyEditorView()), EditorViewModel.EDITORVIEW_CHANGED);
			}
		}
		while(inputInstanceCreatorList.size() > inputInstances.size()) {
			CompactInstanceCreator creator = (CompactInstanceCreator)inputInstanceCreatorList.get(inputInstanceCreatorList.size() - 1);
			creator.setParent(null);
			inputInstanceCreatorList.remove(creator);
		}

		updateInputInstancePanel();
	}

	/**
	 * Same reuse, create and trim steps as setInputInstances, using the output taxonomy editor
	 * view; runs call it from the event thread.
	 */
	public void setOutputInstances(InputInstanceInfoList outputInstances) {
		this.outputInstanceList = outputInstances;
		for (int i = 0, len = outputInstances.size(); i < len; i++) {
			CompactInstanceCreator creator = null;
			if (i < outputInstanceCreatorList.size()) {
				creator = (CompactInstanceCreator)outputInstanceCreatorList.get(i);
			} else {
				creator = createCompactInstanceCreator(false);
				outputInstanceCreatorList.add(creator);
			}
			creator.loadInstance(outputInstances.get(i).getInstance(), false);

			if (formulaEditorView != null) {
				creator.getModelEventManager().dispatchModelEvent(this, new EditorViewModel(formulaEditorView.getOutputTaxonomyEditorView()), EditorViewModel.EDITORVIEW_CHANGED);
			}
		}
		while(outputInstanceCreatorList.size() > outputInstances.size()) {
			CompactInstanceCreator creator = (CompactInstanceCreator)outputInstanceCreatorList.get(outputInstanceCreatorList.size() - 1);
			creator.setParent(null);
			outputInstanceCreatorList.remove(creator);
		}
		updateOutputInstancePanel();
	}

	/**
	 * Rebuilds the cards and combo entries from the current views. A label is the localized
	 * standard-input text or the instance name's local part, then " - " and the file name from the
	 * system id; a view without a matching entry is labelled "Instance" plus its index.
	 */
	private void updateInputInstancePanel() {
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		inputInstanceCardPanel.removeAll();
		for (int i = 0, len = inputInstanceCreatorList.size(); i < len; i++) {
			CompactInstanceCreator cic = (CompactInstanceCreator)inputInstanceCreatorList.get(i);
			inputInstanceCardPanel.add(cic.getComponent(),String.valueOf(i));

			if (inputInstanceList != null && i < inputInstanceList.size()) {
				InputInstanceInfo info = inputInstanceList.get(i);
				StringBuffer nameBuf = new StringBuffer();
				if (FormulaResourceUtils.isStandardInputInstance(info.getName())) {
					nameBuf.append(MessageCreator.createMessage("formulaEditor.labelStandardInputInstance"));
				} else {
					nameBuf.append(info.getName().getLocalName());
				}
				nameBuf.append(" - ");
				nameBuf.append(URIUtils.getFileName(info.getSystemId()));
				model.addElement(nameBuf.toString());
			} else {
				model.addElement("Instance" + i);
			}
		}
		inputInstanceComboBox.setModel(model);
		if (model.getSize() > 0) {
			inputInstanceComboBox.setSelectedIndex(0);
		}
		// The combo is only shown when there is more than one view to pick from.
		inputInstanceComboBox.setVisible(inputInstanceCreatorList.size() > 1);
		inputInstanceSelectionChanged();

	}

	/**
	 * Like updateInputInstancePanel but labels carry no file name; it expects at least one output
	 * view, since index 0 is selected without a size check.
	 */
	private void updateOutputInstancePanel() {
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		outputInstanceCardPanel.removeAll();
		for (int i = 0, len = outputInstanceCreatorList.size(); i < len; i++) {
			CompactInstanceCreator cic = (CompactInstanceCreator)outputInstanceCreatorList.get(i);
			outputInstanceCardPanel.add(cic.getComponent(),String.valueOf(i));

			if (outputInstanceList != null && i < outputInstanceList.size()) {
				InputInstanceInfo info = outputInstanceList.get(i);
				StringBuffer nameBuf = new StringBuffer();
				if (FormulaResourceUtils.isStandardOutputInstance(info.getName())) {
					nameBuf.append(MessageCreator.createMessage("formulaEditor.labelStandardOutputInstance"));
				} else {
					nameBuf.append(info.getName().getLocalName());
				}
				model.addElement(nameBuf.toString());
			} else {
				model.addElement("Instance" + i);
			}
		}
		outputInstanceComboBox.setModel(model);
		outputInstanceComboBox.setSelectedIndex(0);
		outputInstanceComboBox.setVisible(outputInstanceCreatorList.size() > 1);
		outputInstanceSelectionChanged();

	}

	/**
	 * Shows the card named after the selected index; -1 means nothing is selected and the current
	 * card stays.
	 */
	private void inputInstanceSelectionChanged() {
		int index = inputInstanceComboBox.getSelectedIndex();
		if (index != -1) {
			inputInstanceCardLayout.show(inputInstanceCardPanel, String.valueOf(index));
		}
	}
	private void outputInstanceSelectionChanged() {
		int index = outputInstanceComboBox.getSelectedIndex();
		if (index != -1) {
			outputInstanceCardLayout.show(outputInstanceCardPanel, String.valueOf(index));
		}
	}

	/**
	 * Stored for later instance loads and passed to the result pane, which must already be
	 * initialized.
	 */
	public void setFormulaEditorView(FormulaEditorView formulaEditorView) {
		this.formulaEditorView = formulaEditorView;

		resultPane.setFormulaEditorView(this.formulaEditorView);
	}


	/**
	 * The CSV pane is shown only when a CSV definition file is given; this needs the output area,
	 * since the pane exists only there.
	 */
	public void setDataMappingDefinitions(String csvDefFile,String groupDefFile) throws IOException,MappingProcessorException,SAXException {
		resultPane.setDataMappingDefinitions(csvDefFile,groupDefFile);
		csvPane.setVisible((csvDefFile != null));
	}

	public void evaluateFormula(boolean formula) {
		resultPane.evaluateFormula(formula);
	}

	public void evaluateMapping() {
		resultPane.evaluateMapping();
	}

	/**
	 * Saves the output instance shown in the output combo. The chosen path replaces the instance's
	 * system id before the save, so the in-memory instance keeps the new location; a cancelled
	 * dialog changes nothing.
	 */
	public void saveOutputInstance() {
		if (outputInstanceList.size() == 0) {
			return;
		}
		Instance outputInstance = outputInstanceList.get(outputInstanceComboBox.getSelectedIndex()).getInstance();
		FileSelectionPanel panel = new FileSelectionPanel(false);
		panel.setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FILE);
		panel.addChoosableFileFilter(new InstanceFileFilter());
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(getComponent()), saveOutputInstanceMenu.getMenuString(), panel);
		dialog.pack();
		SwingUtils.centeringComponent(getRootWindow(),dialog);
		dialog.setVisible(true);
		dialog.dispose();
		if (!dialog.isAccepted()) {
			return;
		}
		outputInstance.setSystemId(panel.getFileString());
		instanceEditFeature.saveInstance(outputInstance, true, true, null);
	}


	/**
	 * Find options are copied to the instance views straight away, not only on the next change
	 * event.
	 */
	public void setFormulaEditor(Editor editor) {
		this.formulaEditor = editor;
		delegateFindOption();
	}

	protected boolean isResetPerspectiveEnabled() {
		return false;
	}

	/**
	 * Open history is not kept: loading ignores the history and saving returns null.
	 */
	public void loadOpenHistory(OpenHistory history) throws UnmatchedOpenHistoryException {
	}

	public OpenHistory saveOpenHistory() {
		return null;
	}
	public Component getComponent() {
		return panel;
	}

	/**
	 * Handles mapping errors raised in the instance views: the first supplement object names the
	 * element to show, and the error code decides whether it is a fact or a declaration. A
	 * find-option change from the formula editor is copied to all views.
	 */
	public void eventOccurred(Object sender, Model model, ModelEventType eventType) {
		if (model.isModelTypeSupported(ErrorModel.TYPE)) {
			Throwable t = ((ErrorModel)model).getError().getError();

			if (t instanceof MappingProcessorException) {
				MappingProcessorException me = (MappingProcessorException)t;
				Object[] parameters = me.getSupplementObjects();
				// An error without supplement objects has nothing to select and is ignored.
				if (parameters.length <= 0) {
					return;
				}

				Object param = parameters[0];

				switch(me.getCode()) {
				// stored output user element
				case 8193 :
					// Only input views are searched for this fact.
					UserElement userElement = (UserElement)param;
					resultPane.selectItem(userElement, true, false);
					if (additionalModelSelectionManager != null) {
						ElementDecl elementDecl = userElement.getElementDecl();
						ConceptModel cModel = new ConceptModel(new QName(elementDecl.getNamespace(),elementDecl.getName()),true);
						additionalModelSelectionManager.fireModelSelectionChanged(this, cModel);
					}
					break;
				// output element declaration
				case 12289 :
					ElementDecl elementDecl = (ElementDecl)param;
					ElementDeclModel elementModel = new ElementDeclModel(elementDecl);
					// The first output view whose taxonomy set owns the declaration is selected
					// and shown.
					for (int i = 0, len = outputInstanceCreatorList.size(); i < len; i++) {
						if (outputInstanceList.get(i).getInstance().getOwnerInstance().getTaxonomySet() == elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet()) {
							((CompactInstanceCreator)outputInstanceCreatorList.get(i)).getModelSelectionManager().fireModelSelectionChanged(this, elementModel);
							outputInstanceComboBox.setSelectedIndex(i);
							outputInstanceSelectionChanged();
							break;
						}
					}
					if (additionalModelSelectionManager != null) {
						ConceptModel cModel = new ConceptModel(new QName(elementDecl.getNamespace(),elementDecl.getName()),false);
						additionalModelSelectionManager.fireModelSelectionChanged(this, cModel);
					}

					break;
				default :
					break;
				}
			}
		} else if (eventType.isEventTypeSupported(FindOptionModel.FIND_OPTION_CHANGED)) {
			delegateFindOption();
		}

	}

	/**
	 * Copies the formula editor's find option model to every input and output view; it does
	 * nothing without a formula editor or option model.
	 */
	private void delegateFindOption() {
		if (formulaEditor == null) {
			return;
		}
		FindOptionModel fom = (FindOptionModel)formulaEditor.getOptionManager().getOptionModel(FindOptionModel.TYPE);
		if (fom != null) {
			for (int i = 0, len = inputInstanceCreatorList.size(); i < len; i++) {
				((CompactInstanceCreator)inputInstanceCreatorList.get(i)).getModelEventManager().dispatchModelEvent(this, fom, FindOptionModel.FIND_OPTION_CHANGED);
			}
			for (int i = 0, len = outputInstanceCreatorList.size(); i < len; i++) {
				((CompactInstanceCreator)outputInstanceCreatorList.get(i)).getModelEventManager().dispatchModelEvent(this, fom, FindOptionModel.FIND_OPTION_CHANGED);
			}
		}
	}

	public ModelSelectionManager getAdditionalModelSelectionManager() {
		return additionalModelSelectionManager;
	}

	public void setAdditionalModelSelectionManager(ModelSelectionManager additionalModelSelectionManager) {
		this.additionalModelSelectionManager = additionalModelSelectionManager;
	}
	
	/**
	 * Shows the CSV text written by a mapping run as a table with a row count underneath.
	 */
	public class CSVResultPane extends AbstractEditorPane {
		
		private SheetTable sheetTable;
		
		private JPanel panel;
		
		private JLabel rowCountLabel;
		
		public static final String ID = "formula.evaluate.csvresult"; 

		public CSVResultPane() {
			this.panel = new JPanel(new BorderLayout());
			
			this.sheetTable = new SheetTable();
			this.panel.add(new JScrollPane(this.sheetTable));
			this.rowCountLabel = new JLabel();
			JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
			p.add(this.rowCountLabel);
			this.panel.add(p,BorderLayout.SOUTH);
		}
		
		public Component getComponent() {
			return this.panel;
		}
		
		public void repaint() {
			this.panel.revalidate();
			this.panel.repaint();
		}
		
		public void init() {
			super.init();
			setDisplayName("CSV");
		}

		public String getId() {
			return ID;
		}

		public EditorCore newInstance() {
			return new CSVResultPane();
		}
		
		/**
		 * Hides the whole pane rather than emptying the table, so the last sheet comes back on the
		 * next setCSV.
		 */
		public void clearCSV() {
			this.panel.setVisible(false);
		}
		
		/**
		 * Parses the text and shows it with a label such as "3 Rows" for a sheet of three rows; a
		 * parse failure hides the pane instead.
		 */
		public void setCSV(String csvText) {
			try {
				this.panel.setVisible(true);
				Sheet csv = SheetParser.parseCSV(csvText);
				this.sheetTable.setSheet(csv);
				this.rowCountLabel.setText(new StringBuffer().append(csv.getRowCount()).append(" Rows").toString());
			} catch (IOException e) {
				FormulaEditorUtils.printStackTraceInDebugMode(e);
				clearCSV();
			}
		}

	}
}
