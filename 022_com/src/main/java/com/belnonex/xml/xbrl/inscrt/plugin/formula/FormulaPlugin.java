/*
 * Adds a tool menu entry for choosing a formula file and an output taxonomy file, and shows a
 * formula result pane in the instance perspective. eventOccurred reacts to instance loads by
 * creating or updating one shared execution model. loadFormula loads the chosen files on a worker
 * thread, then on the Swing event thread stores the loaded taxonomy sets in that model. Both paths
 * end in updateResults, which builds a formula link from the model's formula taxonomy, creates the
 * result pane once and dispatches a change event. initialize must run first, since the other
 * methods use the editor it stores.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.formula;

import com.belnonex.xml.xbrl.formula.FormulaLinkErrorHandler;
import com.belnonex.xml.xbrl.formula.FormulaLinkException;
import com.belnonex.xml.xbrl.formula.FormulaLinkProcessorFactory;
import com.belnonex.xml.xbrl.formula.model.impl.FLFormulaLinkImpl;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.Perspective;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelContext;
import com.belnonex.xml.xbrl.inscrt.formula.FormulaResultPane;
import com.belnonex.xml.xbrl.inscrt.formula.dialog.FormulaFilePanel;
import com.belnonex.xml.xbrl.inscrt.formula.menu.FormulaSettingMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt.formula.model.FormulaLinkExecModel;
import com.belnonex.xml.xbrl.inscrt.formula.res.FormulaEvalResourceKeys;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
import com.belnonex.xml.xbrl.swing.auth.GUIAuthenticator;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.net.Authenticator;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.transform.stream.StreamSource;

public class FormulaPlugin implements Plugin, ModelEventListener {

	private Editor editor = null;
	private Instance instance;
	private EditorPane resultPane;
	private FormulaLinkExecModel execModel;
	private DefaultMenuItemInfo settingMenuItem;
	/**
	 * Reset to false whenever results update, and set to true only after an update succeeds.
	 */
	private boolean formulaLoaded = false;
	/**
	 * Paths last accepted in the dialog; if they are set before any instance loads, the first
	 * instance load loads them.
	 */
	private String formulaFile;
	private String outputTaxonomyFile;
	
	/**
	 * Cached class that the static initializer uses to reach the class loader for the resource
	 * bundle.
	 */
	static Class formulaPluginClass;
	
	static {
		Class cl;
		if ((cl=formulaPluginClass) == null) {
			cl = formulaPluginClass = classForName("com.belnonex.xml.xbrl.inscrt.plugin.formula.FormulaPlugin");
		}
		// Registers the plugin's message bundle with this class's loader, so its resource keys
		// resolve once the class is loaded.
		MessageCreator.addResourceBundle(FormulaEvalResourceKeys.RESOURCE_NAME, cl.getClassLoader());
	}
	
	/**
	 * Adds a tool menu holding the settings item, whose action opens the file dialog, and
	 * subscribes to model events.
	 */
	public void initialize(EditorComponent editor) {
		this.editor = (Editor)editor;
		DefaultMenuProvider provider = new DefaultMenuProvider();
		ToolMenuInfo info = new ToolMenuInfo();
		provider.addMenu(info);
		settingMenuItem = new FormulaSettingMenuItemInfo();
		settingMenuItem.setMenuExecutor(new MenuExecutor() {

			public void execute(MenuItemInfo info) {
				chooseFormulaFiles();
			}});
		info.addChild(settingMenuItem);
		this.editor.getMenuManager().addMenuProvider(provider);
		
		this.editor.getModelEventManager().addModelEventListener(this);
	}

	/**
	 * Clears the editor, instance and pane references; execModel and the chosen file paths are
	 * kept.
	 */
	public void dispose() {
		this.editor = null;
		this.instance = null;
		this.resultPane = null;
	}

	public void eventOccurred(Object source, Model model, ModelEventType type) {
		if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
			// Only the first loaded instance creates the execution model. Later loads set the new
			// instance as input and replace taxonomies that defaulted to the previous instance's set.
			Instance previous = this.instance;
			this.instance = ((InstanceModel)model).getInstance();
			if (execModel != null) {
				execModel.setInputInstance(this.instance);
				// Identity comparison: a taxonomy is replaced only if it is the same set object as
				// the previous instance's, so one loaded from a chosen file is kept.
				if (previous != null && execModel.getFormulaTaxonomy() == previous.getTaxonomySet()) {
					execModel.setFormulaTaxonomy(this.instance.getTaxonomySet());
				}
				if (previous != null && execModel.getOutputTaxonomy() == previous.getTaxonomySet()) {
					execModel.setOutputTaxonomy(this.instance.getTaxonomySet());
				}
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						updateResults(true);
					}});
			} else {
				execModel = new FormulaLinkExecModel();
				execModel.setInputInstance(this.instance);
				execModel.setFormulaTaxonomy(this.instance.getTaxonomySet());
				execModel.setOutputTaxonomy(this.instance.getTaxonomySet());
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						// Runs later on the event thread with checkFormula true, so the pane
						// appears only if that taxonomy actually contains formulas or assertions.
						// Files chosen before any instance existed are loaded now instead.
						if (formulaFile != null || outputTaxonomyFile != null) {
							loadFormula(formulaFile, outputTaxonomyFile);
							return;
						}
						updateResults(true);
					}});
			}
		}
	}
	
	private void chooseFormulaFiles() {
		FormulaFilePanel panel = new FormulaFilePanel();
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(editor.getComponent()), 
				settingMenuItem.getMenuString(), 
				panel);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		panel.setFormulaFile(formulaFile);
		panel.setOutputTaxonomyFile(outputTaxonomyFile);
		dialog.setVisible(true);
		dialog.dispose();
		// On cancel the stored paths stay as they were and nothing is reloaded.
		if (!dialog.isAccepted()) {
			return;
		}
        // Paths are stored before loading, so a later first instance load can reuse them.
        formulaFile = panel.getFormulaFile();
        outputTaxonomyFile = panel.getOutputTaxonomyFile();
        loadFormula(formulaFile,outputTaxonomyFile);
	}

	private void loadFormula(String formulaFile,String outputTaxonomyFile) {
		formulaLoaded = false;
		// With no files chosen, the model keeps its taxonomies and results are refreshed without
		// the formula check.
		if (formulaFile == null && outputTaxonomyFile == null) {
			updateResults(false);
			return;
		}
		StreamSource formulaInput = (formulaFile!=null)?new StreamSource(formulaFile):null;
		StreamSource outputTaxonomyInput = (outputTaxonomyFile!=null)?new StreamSource(outputTaxonomyFile):null;
		// Either input may be null when only one file was chosen.
		final LoadFormulaTask task = new LoadFormulaTask(formulaInput,outputTaxonomyInput);
		final URIMapSupport support = new URIMapSupport(editor);
		task.setEntityResolver(support.getEntityResolver());
		// Installs a process-wide default authenticator that prompts over the editor's root frame;
		// the cast requires that root to be a JFrame.
		Authenticator.setDefault(new GUIAuthenticator(
				(JFrame)SwingUtilities.getRoot(editor.getComponent())));

        // use a thread not to block GUI
        new Thread() {
        	public void run() {
        		// Locking on the editor makes two loads from this plugin run one at a time.
        		synchronized (editor) {
    	        	try {
    	                TaskUtils.prepareForTask(editor, task);
    	        		task.startAndWait();
    	        		// back to GUI thread
    	        		SwingUtilities.invokeLater(new Runnable() {
    	        			public void run() {
    	        				// A null set from the task leaves the model's current taxonomy
    	        				// unchanged; if no instance has loaded yet, execModel is null and
    	        				// nothing is stored.
    	        				if (execModel != null && task.getFormulaTaxonomySet() != null) {
    	        					execModel.setFormulaTaxonomy(task.getFormulaTaxonomySet());
    	        				}
    	        				if (execModel != null && task.getOutputTaxonomySet() != null) {
    	        					execModel.setOutputTaxonomy(task.getOutputTaxonomySet());
    	        				}
    		        			support.checkAppliedURIMap();    		        			
    		        			// false skips the formula-content check, so choosing files brings
    		        			// up the pane even if the formula taxonomy defines nothing.
    		        			updateResults(false);
    		        		}});
    	        		
    	        	} catch (final Exception e) {
    	        		// back to GUI thread
    					SwingUtilities.invokeLater(new Runnable() {
    						public void run() {
    							MessageDialog.showMessageDialog(editor.getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
    							// On failure, the URI map support undoes its mapping after the
    							// error is shown.
    							support.undoMap();
    						}});
    				} finally {
    					// Runs on the worker thread whether the load succeeded or failed.
    					TaskUtils.cleanTask(editor);
    				}
        		}}}.start();
	}
	
	/**
	 * Returns the first perspective whose id is "perspective.inscrt", or null when the editor has
	 * none.
	 */
	private Perspective findInscrtPerspective() {
		Perspective result = null;
		int count = editor.getPerspectiveCount();
		for (int i=0;i<count;i++) {
			Perspective p = editor.getPerspective(i);
			if ("perspective.inscrt".equals(p.getId())) {
				result = p;
				break;
			}
		}
		return result;
	}
	
	private void updateResults(boolean checkFormula) {
		formulaLoaded = false;
		// Stops early if there is no execution model, no instance perspective or no formula
		// taxonomy; formulaLoaded stays false in each case.
		if (execModel == null) {
			return;
		}
		Perspective inscrtPers = findInscrtPerspective();
		if (inscrtPers == null) {
			return ;
		}
		if (execModel.getFormulaTaxonomy() == null) {
			return;
		}

		FormulaLinkProcessorFactory factory = FormulaLinkProcessorFactory.newInstance();
		factory.setProperty("http://www.belnonex.com/xml/xbrl/formula/check_formula_with_input_taxonomy_when_load", "no");
		factory.setErrorHandler(new MyErrorHandler());
		try {
			// check if formula link contains any assertions or formulas
			FLFormulaLinkImpl fl = new FLFormulaLinkImpl(execModel.getFormulaTaxonomy(),new GNLDataModelContext());
			// test if there is actual formula link or not
			if (checkFormula == false || fl.getAssertionSets().size() > 0 || 
					fl.getConsistencyAssertions().size() > 0 ||
					fl.getExistenceAssertions().size() > 0 || 
					fl.getFormulas().size() > 0 ||
					fl.getValueAssertions().size() > 0) {
				// ok - we can go 
				factory.createFormulaLinkProcessor(execModel.getFormulaTaxonomy());
			} else {
				// no formula
				return;
			}
			// The pane is created and laid out only once; later updates only dispatch the change
			// event.
			if (resultPane == null) {
				// create formula result editor pane
				resultPane = new FormulaResultPane();
				// find appropriate context pane to add our pane
				EditorPane inputPane = null;
				int count = editor.getPaneCount();
				for (int i=0;i<count;i++) {
					EditorPane pane = editor.getPane(i);
					if ("inscrt.context".equals(pane.getId())) {
						inputPane = pane;
						break;
					}
					// Falls back to the last pane when no pane has the id "inscrt.context"; with
					// zero panes, inputPane stays null.
					if (i==count-1) {
						inputPane = pane;
					}
				}
				// add pane 
				editor.addPane(resultPane);
				// layout
				inscrtPers.addPane(inputPane, 5, resultPane);
				// save as a default perspective
				inscrtPers.setCurrentLayoutAsDefault();
			}
			// notify listeners that the execution model changed
			editor.getModelEventManager().dispatchModelEvent(this, execModel, FormulaLinkExecModel.CHANGED);
			// set indicator
			formulaLoaded = true;
		} catch (Exception ex) {
			// Any exception, including one from building the formula link or creating the
			// processor, is shown in an error dialog and leaves formulaLoaded false.
			MessageDialog.showMessageDialog(editor.getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Logs to the console pane at level 0 for messages, rising to 3 for fatal errors. The pane is
	 * looked up once when the handler is built, and without it every message is dropped.
	 */
	private class MyErrorHandler implements FormulaLinkErrorHandler {
		ConsoleEditorPane consolePane;

		MyErrorHandler() {
			consolePane = (ConsoleEditorPane)FrameworkUtils.getEditorPaneById(editor, "pane.console");
		}
		public void message(String message) {
			if (consolePane != null) {
				consolePane.log(0, message);
			}
		}

		public void warning(FormulaLinkException exception) {
			if (consolePane != null) {
				consolePane.log(1, exception.getMessage());
			}
		}

		public void error(FormulaLinkException exception) {
			if (consolePane != null) {
				consolePane.log(2, exception.getMessage());
			}
		}

		public void fatalError(FormulaLinkException exception) {
			if (consolePane != null) {
				consolePane.log(3, exception.getMessage());
			}
		}
	}
	// loads a class by name, rethrowing a missing class as NoClassDefFoundError
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(ex);
		}
	}
	
}
