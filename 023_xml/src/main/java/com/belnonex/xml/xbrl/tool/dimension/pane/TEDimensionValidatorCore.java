/*
 * Adds a dimensional-taxonomy validator to the editor: it registers a validation menu item and two
 * view menu items, listens for model events, and reacts to each loaded taxonomy set. Validation
 * runs on a worker thread, and the results go back to the Swing event thread through invokeLater.
 * The listener writes taxonomySet and editorView, and the menu actions, dialogs and tree renderers
 * read them, so those actions see whatever was loaded last. The dimension tree dialog and the
 * table preview dialog are modal, and each remembers its size between openings. A configurable
 * component stores and restores the table panel's max cell count. init needs a non-null
 * getParent().
 */
package com.belnonex.xml.xbrl.tool.dimension.pane;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemSet;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ValidationMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.TaskListFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.tool.dimension.dialog.ClosableDialog;
import com.belnonex.xml.xbrl.tool.dimension.model.DimensionTaxonomyValidationModel;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.table.DimensionTaxonomyTablePanel;
import com.belnonex.xml.xbrl.tool.dimension.task.TaskErrorHandlerImpl;
import com.belnonex.xml.xbrl.tool.dimension.task.ValidateDimensionTaxonomyTask;
import com.belnonex.xml.xbrl.tool.dimension.tree.DimensionComponentKind;
import com.belnonex.xml.xbrl.tool.dimension.tree.DimensionTreeNodeCreator;
import com.belnonex.xml.xbrl.tool.dimension.tree.ExtendedDimensionTreeCellRenderer;
import com.belnonex.xml.xbrl.tool.dimension.tree.XLinkRole;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class TEDimensionValidatorCore extends AbstractEditorPane {

	static {
		// Registering both bundles when the class loads lets every createMessage key used in init,
		// the dialogs and the tree tabs resolve before any instance exists.
		MessageCreator.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME, TEDimensionValidatorCore.class.getClassLoader());
		MessageCreator.addResourceBundle(DimensionToolResourceKeys.RESOURCE_NAME, TEDimensionValidatorCore.class.getClassLoader());
	}

	/**
	 * getId returns this value, and init also uses it as the key when registering the configurable
	 * component.
	 */
	public static final String ID = "core.taxeditor.dimensionvalidator"; //$NON-NLS-1$

	/**
	 * Built in init and handed to the parent's menu manager; until init runs it is null.
	 */
	private DefaultMenuProvider menuProvider;

	/**
	 * The three items are kept as fields so updateMenus can switch them together; each one starts
	 * disabled.
	 */
	private DefaultMenuItemInfo validateDimensionMenuItem;
	private DefaultMenuItemInfo treeViewMenuItem;
	private DefaultMenuItemInfo previewMenuItem;
	
	/**
	 * The set from the latest TAXONOMY_LOADED event, or null before the first one. The validation
	 * task, both dialogs and the tree renderers all read it.
	 */
	private TaxonomySet taxonomySet;
	
	/**
	 * Filled only by EditorViewModel events, so it may still be null when a dialog or renderer
	 * receives it.
	 */
	private EditorView editorView;
	
	/**
	 * After the dialog closes, its final size is read back into this field, so the next opening
	 * keeps the user's resize; the value lasts only as long as this instance.
	 */
	private Dimension viewTreeDialogSize = new Dimension(600, 400);

	private Dimension previewDialogSize = new Dimension(700, 500);
	
	/**
	 * A single panel is reused for every preview. It is created with the field so that
	 * loadProperties can set its max cell count before any preview is opened.
	 */
	private DimensionTaxonomyTablePanel panel = new DimensionTaxonomyTablePanel();
	
	/**
	 * Collects errors from automatic runs only. prepareForTask clears it before each such run, and
	 * the completion callback in validateDimension reads it back.
	 */
	private TaskErrorHandlerImpl errorHandler;
	
	public TEDimensionValidatorCore() {
		this.errorHandler = new TaskErrorHandlerImpl();
	}

	public void clean() {

	}

	public String getId() {
		return ID;
	}

	/**
	 * Returns a new core with fresh state; no taxonomy set, editor view or remembered dialog size
	 * is shared with this one.
	 */
	public EditorCore newInstance() {
		return new TEDimensionValidatorCore();
	}

	public void repaint() {

	}

	/**
	 * The validate item goes under Tools > Validation and the tree and table items under View.
	 * Menus are registered before the listener, so the fields that updateMenus touches already
	 * exist when the first event arrives.
	 */
	public void init() {
		menuProvider = new DefaultMenuProvider();

		ToolMenuInfo toolMenuInfo = new ToolMenuInfo();
		menuProvider.addMenu(toolMenuInfo);

		ValidationMenuInfo validationMenuInfo = new ValidationMenuInfo();
		toolMenuInfo.addChild(validationMenuInfo);

		validateDimensionMenuItem = new DefaultMenuItemInfo("menu.taxeditor.validatedimension");
		validateDimensionMenuItem.setMenuString(MessageCreator.createMessage("xbrldimension.menuValidateDimension"));
		validateDimensionMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo option) {
				// true marks a run started by the user, so results go to the task list and end
				// with a summary dialog instead of being buffered.
				validateDimension(true);
			}
		});
		// Stays disabled until updateMenus finds the dimension schema in a loaded set.
		validateDimensionMenuItem.setEnabled(false);
		validationMenuInfo.addChild(validateDimensionMenuItem);
		
		this.treeViewMenuItem = new DefaultMenuItemInfo("menu.view.dimensiontree");
		this.treeViewMenuItem.setMenuString(MessageCreator.createMessage("xbrldimension.menuViewDimensionTree"));
		this.treeViewMenuItem.setMnemonic(KeyEvent.VK_V);
		this.treeViewMenuItem.setMenuWithDialog(true);
		this.treeViewMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo option) {
				viewDimensionTree();
			}
		});
		this.treeViewMenuItem.setEnabled(false);
		
		this.previewMenuItem = new DefaultMenuItemInfo("menu.view.dimensiontable");
		this.previewMenuItem.setMenuString(MessageCreator.createMessage("xbrldimension.menuPreviewDimensionTable"));
		this.previewMenuItem.setMnemonic(KeyEvent.VK_P);
		this.previewMenuItem.setMenuWithDialog(true);
		this.previewMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo option) {
				previewDimensionTable();
			}
		});
		this.previewMenuItem.setEnabled(false);
		
		ViewMenuInfo viewMenuInfo = new ViewMenuInfo();
		viewMenuInfo.addChild(this.treeViewMenuItem);
		viewMenuInfo.addChild(this.previewMenuItem);
		
		this.menuProvider.addMenu(viewMenuInfo);
		
		// The parent owns the menus from here on; this core keeps only the item references.
		getParent().getMenuManager().addMenuProvider(menuProvider);

		// Events may arrive on any thread, so UI work and validation are deferred with
		// invokeLater.
		getParent().getModelEventManager().addModelEventListener(new ModelEventListener() {
			public void eventOccurred(Object source, Model model, ModelEventType modelEventType) {
				if (model.isModelTypeSupported(TaxonomySetModel.TYPE)) {
					if (modelEventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
						TaxonomySetModel taxonomySetModel = (TaxonomySetModel) model;
						// Identity comparison: loading the same TaxonomySet object again does not
						// start a new automatic validation.
						boolean changed = TEDimensionValidatorCore.this.taxonomySet != taxonomySetModel.getTaxonomySet();
						TEDimensionValidatorCore.this.taxonomySet = taxonomySetModel.getTaxonomySet();
						// Only a new set that DimensionalTaxonomyUtils accepts is validated
						// automatically. For any other set the else branch dispatches
						// DIMENSION_VALIDATION_FINISHED right away, so listeners waiting for that
						// event still get one.
						if (changed && DimensionalTaxonomyUtils.isDimensionalTaxonomy(TEDimensionValidatorCore.this.taxonomySet)) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									// false selects the automatic mode: errors are buffered in
									// errorHandler and no dialog is shown.
									validateDimension(false);
								}
							});
						} else {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									getParent().getModelEventManager().dispatchModelEvent(
											TEDimensionValidatorCore.this, new DimensionTaxonomyValidationModel(TEDimensionValidatorCore.this.taxonomySet),
											DimensionTaxonomyValidationModel.DIMENSION_VALIDATION_FINISHED);
								}
							});
						}
					}
					// Runs for any TaxonomySetModel event, not only TAXONOMY_LOADED, so the menu
					// state follows every change to the set.
					updateMenus();
				}
				// A separate check, so a model that supports both types updates both fields.
				if (model.isModelTypeSupported(EditorViewModel.TYPE)) {
					EditorViewModel editorViewModel = (EditorViewModel) model;
					TEDimensionValidatorCore.this.editorView = editorViewModel.getEditorView();
				}
			}
		});
		
		getParent().getConfigurableComponentManager().addConfiguableComponent(ID, new ConfiguableComponentImpl());
		
	}
	
	/**
	 * All three items are enabled only when a set is loaded and it holds the schema for the
	 * dimensions namespace string. This test is separate from the isDimensionalTaxonomy check that
	 * decides automatic validation.
	 */
	protected void updateMenus() {
		boolean enabled = false;
		if (this.taxonomySet != null) {
			if (this.taxonomySet.getXMLSchema("http://xbrl.org/2005/xbrldt") != null) {
				enabled = true;
			}
		}
		this.validateDimensionMenuItem.setEnabled(enabled);
		this.previewMenuItem.setEnabled(enabled);
		this.treeViewMenuItem.setEnabled(enabled);
	}

	/**
	 * The task takes the current taxonomySet when it is created. It is prepared on the calling
	 * thread, runs on a new thread through startAndWait, and reports back on the event thread.
	 * Example: an automatic run that buffers 3 errors hands errors 0, 1 and 2 in order to the task
	 * list, then dispatches the finished event.
	 */
	private void validateDimension(final boolean validate) {
		final ValidateDimensionTaxonomyTask task = new ValidateDimensionTaxonomyTask(this.taxonomySet);
		// Must come before the thread starts, so the status, log and error handlers are attached
		// before the task reports anything.
		prepareForTask(task, validate);
		Thread thread = new Thread() {
			public void run() {
				try {
					task.startAndWait();
					
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// Clears the status display in both modes before results are shown.
							cleanTask();
							if (!validate) {
								TaskListFunction taskListFunction = (TaskListFunction)getParent().getFunctionManager().findFunction(TaskListFunction.TYPE);
								// Errors are forwarded only when the task list function also
								// implements TaskErrorHandler; otherwise the buffered errors are
								// not passed on.
								if (taskListFunction != null && taskListFunction instanceof TaskErrorHandler) {
									TaskErrorHandler errorHandler = (TaskErrorHandler)taskListFunction;
									int errorCount = TEDimensionValidatorCore.this.errorHandler.getErrorCount();
									for (int i = 0; i < errorCount; ++i) {
										errorHandler.error(TEDimensionValidatorCore.this.errorHandler.getError(i));
									}
								}
								
								// Dispatched after the errors are forwarded, so listeners see the
								// task list already filled.
								getParent().getModelEventManager().dispatchModelEvent(
										TEDimensionValidatorCore.this, new DimensionTaxonomyValidationModel(TEDimensionValidatorCore.this.taxonomySet),
										DimensionTaxonomyValidationModel.DIMENSION_VALIDATION_FINISHED);
								
							} else {
								// hasError only decides which summary message the user sees; the
								// errors themselves already went to the task list through
								// prepareForTask.
								if (!task.hasError()) {
									MessageDialog.showMessageDialog(getRootWindow(), 
											MessageCreator.createMessage("xbrldimensionplugin.msgValidationCompletedNoErrors"), 1);
								} else {
									MessageDialog.showMessageDialog(getRootWindow(), 
											MessageCreator.createMessage("xbrldimensionplugin.msgValidationCompletedSomeErrors"), 0);
								}
							}
						}
					});
					
				} catch (final TaskException e) {
					// Only a menu run shows a dialog for a TaskException. An automatic run that
					// throws shows nothing, does not call cleanTask and dispatches no finished
					// event from here.
					if (validate) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								// A cancellation shows only the exception's message. Any other
								// cause shows that message followed by a generic validation-failed
								// message.
								if (e.getCause() instanceof TaskCanceledException) {
									MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(), 1);
								} else {
									MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(), 0);
									MessageDialog.showMessageDialog(getRootWindow(), MessageCreator.createMessage("inscrt.msgValidationFailed"), 0);
								}
							}
						});
					}
				}
			}
		};
		thread.start();
	}
	
	/**
	 * Builds the dimensional taxonomy with an error handler that drops every report. If the build
	 * throws, the stack trace is printed and no dialog opens. Each section groups its items under
	 * one node per XLink role, in order of first appearance: primaries A(r1), B(r2), C(r1) give
	 * r1[A, C] and r2[B].
	 */
	private void viewDimensionTree() {
		XBRLDimensionProcessor processor = new XBRLDimensionProcessor();
		processor.setErrorHandler(new XBRLDimensionErrorHandler() {
			public void fatalError(XBRLDimensionException exception) {
			}
			public void error(XBRLDimensionException exception) {
			}
			public void warning(XBRLDimensionException exception) {
			}
			public void message(String message) {
			}
		});
		DimensionalTaxonomy dimensionTaxonomy = null;
		try {
			dimensionTaxonomy = processor.createDimensionalTaxonomy(this.taxonomySet);
		} catch (XBRLDimensionException e) {
			e.printStackTrace();
			return;
		}
		DimensionTreeNodeCreator treeNodeCreator = new DimensionTreeNodeCreator();

		// Maps a role value to its role node. It is cleared before each section, so a role node
		// from one tree is never reused in another.
		Map tmpRoleNodeMap = new HashMap();

		JTabbedPane tabbedPane = new JTabbedPane();

		// primary item
		DefaultMutableTreeNode primaryItemTreesRootNode = 
			new DefaultMutableTreeNode(new DimensionComponentKind(MessageCreator.createMessage("xbrldimension.labelPrimaryItem")));
		
		PrimaryItemList primaryItems = dimensionTaxonomy.getRootPrimaryItems();
		int primaryItemSize = primaryItems.size();
		for (int i = 0; i < primaryItemSize; ++i) {
			PrimaryItem primary = primaryItems.get(i);
			DefaultMutableTreeNode roleNode = (DefaultMutableTreeNode)tmpRoleNodeMap.get(primary.getXLinkRole());
			if (roleNode == null) {
				roleNode = new DefaultMutableTreeNode(new XLinkRole(primary.getXLinkRole()));
				primaryItemTreesRootNode.add(roleNode);
				tmpRoleNodeMap.put(primary.getXLinkRole(), roleNode);
			}
			roleNode.add(treeNodeCreator.createPrimaryItemTreeNode(primary));
		}
		// The primary item and hypercube tabs are added only when their tree has at least one role
		// node.
		if (primaryItemTreesRootNode.getChildCount() > 0) {
			TreeCollasiblePanel treePanel = createTreePanel(MessageCreator.createMessage("xbrldimension.labelPrimaryItem"), primaryItemTreesRootNode);
			tabbedPane.addTab(treePanel.getName(), treePanel);
		}
		
		// Hypercube 
		tmpRoleNodeMap.clear();
		DefaultMutableTreeNode hypercubeTreesRootNode = 
			new DefaultMutableTreeNode(new DimensionComponentKind(MessageCreator.createMessage("xbrldimension.labelHypercube")));
		tmpRoleNodeMap.clear();
		HypercubeList hypercubes = dimensionTaxonomy.getHypercubeSet().getHypercubes();
		int hypercubeSize = hypercubes.size();
		for (int i = 0; i < hypercubeSize; ++i) {
			Hypercube hypercube = hypercubes.get(i);
			DefaultMutableTreeNode roleNode = (DefaultMutableTreeNode)tmpRoleNodeMap.get(hypercube.getXLinkRole());
			if (roleNode == null) {
				roleNode = new DefaultMutableTreeNode(new XLinkRole(hypercube.getXLinkRole()));
				hypercubeTreesRootNode.add(roleNode);
				tmpRoleNodeMap.put(hypercube.getXLinkRole(), roleNode);
			}
			roleNode.add(treeNodeCreator.createHypercubeTreeNode(hypercube));
		}
		if (hypercubeTreesRootNode.getChildCount() > 0) {
			TreeCollasiblePanel treePanel = createTreePanel(MessageCreator.createMessage("xbrldimension.labelHypercube"), hypercubeTreesRootNode);
			tabbedPane.addTab(treePanel.getName(), treePanel);
		}
		
		//Dimension 
		DefaultMutableTreeNode dimensionTreesRootNode = 
			new DefaultMutableTreeNode(new DimensionComponentKind(MessageCreator.createMessage("xbrldimension.labelDimension")));
		DimensionItemSet dimensionItemSet = dimensionTaxonomy.getDimensionItemSet();
		// Typed dimensions go straight under the root without a role node and come before the
		// explicit dimensions, which are grouped by role.
		DimensionItemList dimensionItems = dimensionItemSet.getTypedDimensionItems();
		int dimensionItemSize = dimensionItems.size();
		for (int i = 0; i < dimensionItemSize; ++i) {
			dimensionTreesRootNode.add(treeNodeCreator.createDimensionTreeNode(dimensionItems.get(i)));
		}
		tmpRoleNodeMap.clear();
		dimensionItems = dimensionItemSet.getExplicitDimensionItems();
		dimensionItemSize = dimensionItems.size();
		for (int i = 0; i < dimensionItemSize; ++i) {
			// The cast relies on getExplicitDimensionItems returning only ExplicitDimensionItem
			// entries.
			ExplicitDimensionItem dimension = (ExplicitDimensionItem)dimensionItems.get(i);
			DefaultMutableTreeNode roleNode = (DefaultMutableTreeNode)tmpRoleNodeMap.get(dimension.getXLinkRole());
			if (roleNode == null) {
				roleNode = new DefaultMutableTreeNode(new XLinkRole(dimension.getXLinkRole()));
				dimensionTreesRootNode.add(roleNode);
				tmpRoleNodeMap.put(dimension.getXLinkRole(), roleNode);
			}
			roleNode.add(treeNodeCreator.createDimensionTreeNode(dimension));
		}
		
		// Shows the tab when either typed or explicit dimensions exist.
		if (dimensionTreesRootNode.getChildCount() > 0) {
			TreeCollasiblePanel treePanel = createTreePanel(MessageCreator.createMessage("xbrldimension.labelDimension"), dimensionTreesRootNode);
			tabbedPane.addTab(treePanel.getName(), treePanel);
		}
		
		//Domain 
		tmpRoleNodeMap.clear();
		DefaultMutableTreeNode domainMemberTreesRootNode = 
			new DefaultMutableTreeNode(new DimensionComponentKind(MessageCreator.createMessage("xbrldimension.labelDomainMember")));
		
		DomainMemberList roots = dimensionTaxonomy.getRootDomainMemberSet().getRootDomainMembers();
		int rootSize = roots.size();
		for (int i = 0; i < rootSize; ++i) {
			DomainMember root = roots.get(i);
			DefaultMutableTreeNode roleNode = (DefaultMutableTreeNode)tmpRoleNodeMap.get(root.getXLinkRole());
			if (roleNode == null) {
				roleNode = new DefaultMutableTreeNode(new XLinkRole(root.getXLinkRole()));
				domainMemberTreesRootNode.add(roleNode);
				tmpRoleNodeMap.put(root.getXLinkRole(), roleNode);
			}
			roleNode.add(treeNodeCreator.createDomainMemberTreeNode(root));
		}
		
		// Unlike the other sections, the domain member tab is added even when it has no roots.
		TreeCollasiblePanel treePanel = createTreePanel(MessageCreator.createMessage("xbrldimension.labelDomainMember"), domainMemberTreesRootNode);
		tabbedPane.addTab(treePanel.getName(), treePanel);
		
		ClosableDialog dialog = new ClosableDialog((Frame)getRootWindow(), 
				MessageCreator.createMessage("xbrldimension.menuViewDimensionTree"), tabbedPane);
		// Opens at the size remembered from the last closing, or 600x400 the first time.
		dialog.setSize(this.viewTreeDialogSize);
		dialog.setResizable(true);
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		// Read after show returns, so the size the user left the dialog at carries over to the
		// next opening.
		this.viewTreeDialogSize = dialog.getSize();
		dialog.dispose();
	}
	
	private void previewDimensionTable() {
		
		// The shared panel gets the current view and set on every preview, because either may have
		// changed since the last one.
		this.panel.setEditorView(this.editorView);
		this.panel.setTaxonomySet(this.taxonomySet);
		
		ClosableDialog dialog = new ClosableDialog((Frame)getRootWindow(), 
				MessageCreator.createMessage("xbrldimension.menuPreviewDimensionTable"), this.panel);
		dialog.setSize(this.previewDialogSize);
		dialog.setResizable(true);
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		this.previewDialogSize = dialog.getSize();
		dialog.dispose();
	}

	/**
	 * Contributes no component; this core's UI is made only of menus and dialogs.
	 */
	public Component getComponent() {
		return null;
	}
	
	/**
	 * One ConsoleTaskHandler serves as both the status handler and the log handler. The console
	 * and status functions receive the task only if they are registered, and the console pane is
	 * also brought to the front.
	 */
	public void prepareForTask(Task task, boolean fromMenu) {
		Editor parent = getParent();

		ConsoleTaskHandler taskHandler = new ConsoleTaskHandler();
		task.setStatusHandler(taskHandler);
		task.setLogHandler(taskHandler);

		ConsoleFunction consoleFunction = (ConsoleFunction) parent.getFunctionManager().findFunction(ConsoleFunction.TYPE);
		if (consoleFunction != null) {
			consoleFunction.setTask(task);
			if (consoleFunction instanceof ConsoleEditorPane) {
				((ConsoleEditorPane) consoleFunction).setSelected(true);
			}
		}

		StatusFunction statusFunction = (StatusFunction) parent.getFunctionManager().findFunction(StatusFunction.TYPE);
		if (statusFunction != null) {
			statusFunction.setTask(task);
		}

		// A menu run gives the task to the task list function. An automatic run instead attaches
		// the private error buffer, which validateDimension later forwards.
		if (fromMenu) {
			TaskListFunction taskListFunction = (TaskListFunction) parent.getFunctionManager().findFunction(TaskListFunction.TYPE);
			if (taskListFunction != null) {
				taskListFunction.setTask(task);
			}
		} else {
			// Clearing before attaching keeps errors from the previous automatic run from being
			// forwarded again.
			this.errorHandler.clean();
			task.setErrorHandler(this.errorHandler);	
		}
	}

	/**
	 * Resets only the status function; the console and task list keep their content.
	 */
	public void cleanTask() {
		StatusFunction statusFunction = (StatusFunction) getParent().getFunctionManager().findFunction(StatusFunction.TYPE);
		if (statusFunction != null) {
			statusFunction.clean();
		}
	}

	/**
	 * Wraps the given root in a new tree model. The renderer gets the taxonomySet and editorView
	 * current at this moment, so later changes do not reach an open dialog.
	 */
	private TreeCollasiblePanel createTreePanel(String title, DefaultMutableTreeNode treeRootNode) {
		JTree tree = new JTree();
		TreeCollasiblePanel collasiblePanel = new TreeCollasiblePanel(title, tree);

		DefaultTreeModel treeModel = new DefaultTreeModel(treeRootNode);
		tree.setModel(treeModel);

		ExtendedDimensionTreeCellRenderer renderer = new ExtendedDimensionTreeCellRenderer();
		renderer.setTaxonomySet(this.taxonomySet);
		renderer.setEditorView(this.editorView);
		tree.setCellRenderer(renderer);

		// Preferred size only; the remembered dialog size decides the actual layout.
		collasiblePanel.setPreferredSize(new Dimension(300, 200));

		return collasiblePanel;
	}

	/**
	 * The tree sits inside a scroll pane that fills the panel. getName overrides Component.getName
	 * to return the title, which viewDimensionTree uses as the tab label.
	 */
	public static class TreeCollasiblePanel extends JPanel {
		private JTree tree;
		private String name;

		public TreeCollasiblePanel(String treeName, JTree tree) {
			this.setLayout(new BorderLayout());

			this.add(new JScrollPane(tree));

			this.tree = tree;
			this.name = treeName;
		}

		public JTree getTree() {
			return this.tree;
		}

		public String getName() {
			return this.name;
		}
	}

	/**
	 * ConfiguableComponentの実装クラスです。 プロパティの読み込みと保存を行います。
	 */
	private class ConfiguableComponentImpl implements ConfigurableComponent {
		/**
		 * Key under which the preview panel's max cell count is stored.
		 */
		private static final String PROP_MAX_CELL_COUNT = "maxCellCount"; //$NON-NLS-1$
		
		public ConfiguableComponentImpl() {
			
		}
		
		public void saveProperties(int part, ConfigProperties properties) {
			// The part argument is ignored; the panel's current count is always the value saved.
			properties.setProperty(PROP_MAX_CELL_COUNT, TEDimensionValidatorCore.this.panel.getMaxCellCount());
			
		}
		
		public void loadProperties(int part, ConfigProperties properties) {
			// A missing, non-numeric, zero or negative value leaves the panel's count as it is:
			// "0" parses but fails the > 0 test, and "abc" throws NumberFormatException, which is
			// swallowed.
			String maxCellCount = properties.getProperty(PROP_MAX_CELL_COUNT);
			if (maxCellCount != null) {
				try {
					int i = Integer.parseInt(maxCellCount);
					if (i > 0) {
						TEDimensionValidatorCore.this.panel.setMaxCellCount(i);
					}
				} catch (NumberFormatException ignore) {
					//ignore
				}
			}
		}
	}
}
