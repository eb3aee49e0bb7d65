/*
 * Editor pane that adds a menu item under the tool and validation menus, runs the US GAAP table
 * structure validator on a background thread, and shows the results in an error tree. The menu
 * item starts disabled. init registers this pane as a model event listener, and the item is
 * enabled when an event supporting the taxonomy-loaded type gives it a taxonomy set. A
 * double-click on an exception leaf turns the exception's supplement objects into model selection
 * events. Repeated double-clicks on the same leaf move through those objects one by one.
 */
package com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.plugin.gui;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ValidationMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceCreatorModelUtils;
import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.USGAAPTableStructureValidationException;
import com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.USGAAPTableStructureValidator;
import com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.res.USGAAPTableStructureValidationResourceKeys;
import com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.util.USGAAPTableStructureValidationExceptionList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This class is the panel which displays the result of the US GAAP table structure validation.
 */
public class USGAAPTableStructureValidationResultPane extends AbstractEditorPane implements ModelEventListener {

	/**
	 * Built in the constructor and refilled on the event thread after each validation run.
	 */
	private JTreeUSGAAPTableStructureValidationErrors usgaapRuleErrorTree;
	
	static {
		// Runs once when the class loads, so that the "ustbl.*" and "taxeditor.msg.*" message keys
		// used below can be resolved.
		MessageCreator.addResourceBundle(
				USGAAPTableStructureValidationResourceKeys.RESOURCE_NAME,
				USGAAPTableStructureValidationResourceKeys.class.getClassLoader());
		
		MessageCreator.addResourceBundle(
				TaxEditorResourceKeys.RESOURCE_NAME,
				TaxEditorResourceKeys.class.getClassLoader());

	}
	
	
	/**
	 * The pane is not itself a Swing component; this panel, holding the scrolled tree, is what
	 * getComponent hands to the editor.
	 */
	private JPanel panel = new JPanel(new BorderLayout());
	public static final String ID = "taxeditor.pane.ustbl";
	private TaxonomySet taxonomySet ;

	/**
	 * Creates a new editor instance.
	 *
	 * @return EditorCore
	 */
	public EditorCore newInstance() {
		return new USGAAPTableStructureValidationResultPane();
	}


	public void repaint() {
		panel.revalidate();
		panel.repaint();
	}
	
	/**
	 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#isVisible()
	 */
	public boolean isVisible() {
		// The pane counts as visible only while it is also enabled.
		return super.isVisible() && isEnabled();
	}
	
	/**
	 * @see com.belnonex.xml.xbrl.framework.common.Pane#getComponent()
	 */
	public Component getComponent() {
		return panel;
	}
	

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#getId()
	 */
	public String getId() {
		return ID;
	}
	
	/**
	 * Called when user double-clicked the error item. 
	 * 
	 * @param item the error data
	 */
	protected void errorDataDoubleClicked(Object item) {
		// Sends one object as the selection source, with the parent editor and this pane passed
		// along.
		InstanceCreatorModelUtils.fireModelSelectionEvent(getParent(), this, item);
	}

	
	public USGAAPTableStructureValidationResultPane() {

		usgaapRuleErrorTree = new JTreeUSGAAPTableStructureValidationErrors();
	
		JScrollPane scrollPane = new JScrollPane(usgaapRuleErrorTree);

		panel.add(scrollPane);

		usgaapRuleErrorTree.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent evt) {
				// Single clicks only change selection; only a double-click navigates.
				if (evt.getClickCount() != 2) {
					return;
				}

				TreePath selectedPath = usgaapRuleErrorTree.getSelectionPath();

				if (selectedPath == null) {
					return;
				}

				// The root, the two branch nodes and the code group nodes are plain nodes, so a
				// double-click on them does nothing.
				if (!(selectedPath.getLastPathComponent()  instanceof USGAAPTableStructureValidationExceptionNode)) {
					return;
				}

				USGAAPTableStructureValidationExceptionNode node  = (USGAAPTableStructureValidationExceptionNode)selectedPath.getLastPathComponent();
				USGAAPTableStructureValidationException e = node.getException();
				// Exceptions with a null message are skipped and never navigated to.
				if (e.getMessage() == null) {
					return;
				}
				
				// The node is passed so that a repeated double-click on the same leaf can be
				// detected.
				errorDataDoubleClicked(node, e.getSupplementObjects());				
			}

		});

	}

	/**
	 * Initializes the pane. 
	 * This method must be called after the parent has been set.
	 */
	public void init() {
		setDisplayName(MessageCreator.createMessage("ustbl.labelPane"));
		setDescription(MessageCreator.createMessage("ustbl.labelPaneDesc"));

		Editor editor = getParent();

		// The menu chain built here is the tool menu, then the validation menu, then this item.
		DefaultMenuProvider provider = new DefaultMenuProvider();
		ToolMenuInfo tool = new ToolMenuInfo();
		ValidationMenuInfo secValidation = new ValidationMenuInfo();

		tool.addChild(secValidation);

		this.usgaapValidationItemInfo = new DefaultMenuItemInfo("menu.plugin.taxedit.tablestructurevalidationreport");
		this.usgaapValidationItemInfo.setMenuString(
				MessageCreator.createMessage("ustbl.menuValidation"));
		// Stays disabled until eventOccurred has supplied a taxonomy set, which
		// tableStructureValidation needs.
		this.usgaapValidationItemInfo.setEnabled(false);
		this.usgaapValidationItemInfo.setMenuOrder(70.0);
		this.usgaapValidationItemInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo item) {
				tableStructureValidation();
			}});

		secValidation.addChild(this.usgaapValidationItemInfo);

		provider.addMenu(tool);
		editor.getMenuManager().addMenuProvider(provider);
		// This registration is the only path by which taxonomySet gets set.
		editor.getModelEventManager().addModelEventListener(this);
	}
	
	private DefaultMenuItemInfo usgaapValidationItemInfo;

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.model.ModelEventListener#eventOccurred(java.lang.Object, com.belnonex.xml.xbrl.framework.common.model.Model, com.belnonex.xml.xbrl.framework.common.model.ModelEventType)
	 */
	public void eventOccurred(Object source, Model model,
			ModelEventType type) {
		// The model is cast to TaxonomySetModel whenever the event type supports a taxonomy load;
		// each new load replaces taxonomySet, and the item stays enabled after that.
		if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
			taxonomySet = ((TaxonomySetModel)model).getTaxonomySet();
			usgaapValidationItemInfo.setEnabled(true);
		}

	}

	/**
	 * Together with the index below, this remembers which leaf was last double-clicked and which
	 * of its objects was last selected.
	 */
	private TreeNode recentDoubleClickedNode;
	private int recentErrorObjectIndex;


	/**
	 * Called when user double-clicked the error item. 
	 * 
	 * @param sourceNode the TreeNode of the error
	 * @param items the error data
	 */
	protected void errorDataDoubleClicked( TreeNode sourceNode ,
			Object[] items) {
		// user double-clicked the error the source is. If he clicks again,
		// shift to next error source.
		
		if (recentDoubleClickedNode == sourceNode) {
			// Example with objects [a, b, c], where only a and c produce models: the first
			// double-click selects a at index 0, the second skips b and selects c at index 2, and
			// the third finds nothing after 2, falls through and starts again at a.
			for (int i = recentErrorObjectIndex + 1; i < items.length; i++) {
				if (fireModelSelectionEvent(items[i])) {
					recentErrorObjectIndex = i;
					return;
				}
			}
		}

		recentDoubleClickedNode = sourceNode;
		// If no object yields a model, nothing is fired and the index stays 0.
		recentErrorObjectIndex = 0;

		for (int i = 0; i < items.length; i++) {
			if (fireModelSelectionEvent(items[i])) {
				recentErrorObjectIndex = i;
				return;
			}
		}
	}

	/**
	 * Fires the model selection event.
	 * 
	 * @param item the source object of the error.
	 * @return true if the model event could be fired.
	 */
	private boolean fireModelSelectionEvent(Object item) {
		// A null model means this object cannot be selected, and returning false lets the caller
		// try the next one.
		Model model = InstanceCreatorModelUtils.createModelFromObject(item);		
		if (model != null) {
			getParent().getModelSelectionManager().
                     fireModelSelectionChanged(this, model);				
			return true;
		}
		
		return false;
	}

	
	protected void tableStructureValidation() {
		// Each run gets a fresh validator and task, built from the taxonomy set held at this
		// moment.
		USGAAPTableStructureValidator usgaapValidator = new USGAAPTableStructureValidator();
		
		final USGAAPTableStructureValidationTask task
		= new USGAAPTableStructureValidationTask(taxonomySet, usgaapValidator);
		
		// The console and status functions are attached before the task starts, so they receive
		// its output from the beginning.
		prepareForTask(task);
	
		// start validation in another thread
		new Thread() {
			public void run() {
				try {
					// This blocks the worker thread, not the event thread, until validation ends.
					task.startAndWait();
					
					// The tree and the dialogs are touched only on the event thread, through
					// invokeLater.
					SwingUtilities.invokeLater(new Runnable() {
						public void run () {
							USGAAPTableStructureValidationExceptionList exceptions = task.getSECRuleExceptionList();
							usgaapRuleErrorTree.setExceptionList(exceptions);
							setSelected(true);
							if (exceptions.getErrorCount() == 0
									&& exceptions.getWarningCount() == 0) {
								MessageDialog.showMessageDialog(getRootWindow(),
								MessageCreator.createMessage("taxeditor.msg.validationCompletedNoErrors"), JOptionPane.INFORMATION_MESSAGE);
							} else {
								MessageDialog.showMessageDialog(getRootWindow(),
								MessageCreator.createMessage("taxeditor.msg.validationFinishedSomeErrors"), JOptionPane.ERROR_MESSAGE);
							}							
						}
					});
						
				} catch (final TaskException e) {
					// 1 when the task was cancelled and 0 otherwise, the same values as
					// JOptionPane.INFORMATION_MESSAGE and ERROR_MESSAGE.
					final int messageType = (e.getCause() instanceof TaskCanceledException)?
							  1 : 0;						

					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							String message = e.getMessage();
						
							// With no usable message, the text falls back to the cause, or else
							// the exception itself, followed by " was thrown.".
							if (message == null || message.length() < 1) {
								if (e.getCause() != null) {
									message = e.getCause().toString() + " was thrown.";  
								} else {
									message = e.toString() + " was thrown.";  
								}
							}
								
							MessageDialog.showMessageDialog(getRootWindow(),
													message, messageType);																	
							}});
				} finally {
					// This runs on the worker thread right after the UI work has been queued, so
					// it may run before the results are shown.
					TaskUtils.cleanTask(getParent());
				}
			};
			
		}.start();

	}

	private void prepareForTask(Task task) {
		// One handler receives both the status updates and the log output of the task.
		ConsoleTaskHandler consoleTaskHandler = new ConsoleTaskHandler();
		
		task.setStatusHandler(consoleTaskHandler);
		task.setLogHandler(consoleTaskHandler);
		
		ConsoleFunction log =
            (ConsoleFunction)getParent().getFunctionManager()
                    .findFunction(ConsoleFunction.TYPE);
        // Either function may be absent from the parent editor; in that case the task's output
        // goes only to the handler.
        if (log != null) {
            log.setTask(task);
        }
		
        StatusFunction status =
            (StatusFunction)getParent().getFunctionManager()
                    .findFunction(StatusFunction.TYPE);
        if (status != null) {
            status.setTask(task);
        }
        
		
	}
}
