/*
 * Provides an editor pane that runs EDGAR manual validation on the loaded XBRL instance or inline
 * XBRL source and shows the resulting exceptions in a tree. init adds two menu items under a
 * validation menu and registers the pane as a model listener. eventOccurred records the instance,
 * source and extra documents, picks the validator, prefills the option from the instance's
 * contexts, and shows or hides the pane and items depending on whether the EDGAR add-on module is
 * enabled. Both menu actions open a settings dialog seeded from the shared option, write the
 * edited values back, and run an EDGARManualValidationTask on a worker thread. Validation loads
 * the result into the tree, where double-clicks step through each exception's error objects by
 * firing model selection events; reporting writes the result to an XML spreadsheet file instead.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.plugin.gui;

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
import com.belnonex.xml.xbrl.inscrt2.model.InlineXBRLModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceCreatorModelUtils;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModelEx;
import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
import com.belnonex.xml.xbrl.service.conf.PropertyOrganizer;
import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.service.validation.custom.CustomValidationModule;
import com.belnonex.xml.xbrl.service.validation.custom.CustomValidationModuleManager;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.tool.service.plugin.ValidationOptionModel;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskLogHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.xwand.urimap.URIMapEntityResolver;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidatorFactory;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidationOptionInternal;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidationSectionInfo;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV13;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.res.EDGARManualResourceKeys;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.service.EDGARManualValidationExceptionListLogWriter;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.service.EDGARManualValidatorAddOn;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.EDGARManualValidationExceptionList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Period;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.xml.transform.Source;

/**
 * This pane displays the EDGAR manual validation result.
 * 
 */
public class EDGARManualValidationResultPane extends AbstractEditorPane implements ModelEventListener {
	/** The ID of this pane */
	public static final String ID = "inscreator.pane.edgarmanual";

	static {
		// Registers the plugin's message bundle once at class load, before any instance exists, so
		// the MessageCreator keys used by init and the dialogs can be resolved.
		MessageCreator.addResourceBundle(
				EDGARManualResourceKeys.RESOURCE_NAME,
				EDGARManualResourceKeys.class.getClassLoader());
	}

		
	/**
	 * Shows the exception list of the last validation run; its nodes drive the double-click
	 * navigation.
	 */
	private JTreeEDGARManualValidationErrors secRuleErrorTree;
		
	/**
	 * Root component returned by getComponent; it holds the tree inside a scroll pane.
	 */
	private JPanel panel;
	
	/** EDGAR manual validation menu item */
	private DefaultMenuItemInfo secValidationItemInfo;
	/** Save validation result menu item */
	private DefaultMenuItemInfo validationReportItemInfo;
	

	/** The current target instance */
	private Instance instance;
	/** Current inline XBRL source. It is set when only the inline XBRL document was loaded. */
	private Source source;
	/** XBRL Documents with the external reference. It is null if not external reference. */
	private Set ignoreXBRLDocuments;

	/** The recent TreeNode that makes XBRL errors,
	 * which is selected by users.
	 * It is used for distinguish whether users click
	 * the same TreeNode twice. If users clicks the same TreeNode twice,
	 * the selection moves to the next error object of the node.
	 * @see #recentErrorObjectIndex
	 */
	private TreeNode recentDoubleClickedNode;

	/** It represents the index of error objects of the TreeNode.
	 * Therefore, the current selection status corresponds
	 * to errorObjects[recentErrorObjectIndex].
	 * @see #recentDoubleClickedNode
	 */
	private int recentErrorObjectIndex;
	
	/** EDGAR manual validator */
	private EDGARManualValidator validator;
	/** EDGAR manual validation option */
	private EDGARManualValidationOption validationOption;

	/** Recent report destination */
	private String outputDestination;
	
	private boolean inlineXBRLContent = false;
	
	/**
	 * Constructor for this pane
	 */
	public EDGARManualValidationResultPane() {
		panel = new JPanel(new BorderLayout());
		secRuleErrorTree = new JTreeEDGARManualValidationErrors();
		JScrollPane scroll = new JScrollPane(secRuleErrorTree);
		panel.add(scroll);
		
		// This selection listener and the double-click listener together keep
		// recentDoubleClickedNode valid: moving the selection to any other node, or clearing it,
		// forgets the node, so a later double-click on that node starts again at its first error
		// object.
		secRuleErrorTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				// Reset the double click information if the selected node is not the target node
				TreePath treePath = secRuleErrorTree.getSelectionPath();
				if(treePath == null || (treePath.getLastPathComponent() != recentDoubleClickedNode)){
					recentDoubleClickedNode = null;
				}
			}
		});
		
		// Double-clicks act on the current selection path rather than the mouse location. Single
		// clicks, nodes that are not exception nodes, and exceptions without error objects are
		// ignored.
		secRuleErrorTree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if(e.getClickCount() != 2){ return; }
				TreePath treePath = secRuleErrorTree.getSelectionPath();
				if(treePath == null){ return; }
				Object node = treePath.getLastPathComponent();
				if(node instanceof EDGARManualValidationExceptionNode) {
					EDGARManualValidationExceptionNode exeptionNode = 
							(EDGARManualValidationExceptionNode)node;
					EDGARManualValidationException ve = exeptionNode.getException();
					Object[] errorObjects = ve.getErrorObjects();
					if(errorObjects != null){ errorDataDoubleClicked(exeptionNode, errorObjects); }
				}
			}
		});
	}

	/*-----------------------------------------------------------------------
	_/
	_/  EditorCore Interface Methods
	_/
	-----------------------------------------------------------------------*/	

	/**
	 * Initializes the menus and listeners of this pane.
	 */
	public void init() {
		setDisplayName(MessageCreator.createMessage("edgarManual.labelPane"));
		setDescription(MessageCreator.createMessage("edgarManual.labelPaneDesc"));

		Editor editor = getParent();

		DefaultMenuProvider menuProvider = new DefaultMenuProvider();
		ToolMenuInfo toolMenuInfo = new ToolMenuInfo();
		ValidationMenuInfo validationMenuInfo = new ValidationMenuInfo();
		toolMenuInfo.addChild(validationMenuInfo);

		// init starts with no inline source; only an INLINE_XBRL_LOADED event sets one.
		this.source = null;

		// EDGAR manual validation menu
		secValidationItemInfo = new DefaultMenuItemInfo("menu.plugin.inscrt.edgarmanualvalidation");
		secValidationItemInfo.setMenuString(MessageCreator.createMessage("edgarManual.menuValidation"));
		// Both items stay disabled until eventOccurred sees an instance or inline XBRL load,
		// because the validation task is built from the loaded document.
		secValidationItemInfo.setEnabled(false);
		// Setup menu location
		secValidationItemInfo.setMenuOrder(60.0);
		// Setup menu executor
		secValidationItemInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				edgarManualValidation();
			}
		});
		validationMenuInfo.addChild(secValidationItemInfo);

		// Save validation result menu
		validationReportItemInfo = new DefaultMenuItemInfo("menu.plugin.inscrt.edgarmanualvalidationreport");
		validationReportItemInfo.setMenuString(MessageCreator.createMessage("edgarManual.menuSaveValidationResult"));
		validationReportItemInfo.setEnabled(false);
		validationReportItemInfo.setMenuWithDialog(true);
		// Setup menu location
		validationReportItemInfo.setMenuOrder(61.0);
		// Setup menu executor
		validationReportItemInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				reportValidationResult();
			}
		});
		validationMenuInfo.addChild(validationReportItemInfo);

		menuProvider.addMenu(toolMenuInfo);
		editor.getMenuManager().addMenuProvider(menuProvider);

		// Registering the listener here means events fired before init are not seen, so the
		// current validation option is applied directly below.
		editor.getModelEventManager().addModelEventListener(this);
		
		ValidationOption validationOption = 
			(ValidationOption)this.getParent().getProperty(ValidationOption.class);
		// If there is no option property, visibility stays as it is until a
		// VALIDATION_OPTION_CHANGED event arrives.
		if(validationOption != null) {
			validationOptionChanged(validationOption);
		}

	}

	/*-----------------------------------------------------------------------
	_/
	_/  Model Listener Methods
	_/
	-----------------------------------------------------------------------*/

	/**
	 * A model event occurred.
	 */
	public void eventOccurred(Object source, Model model, ModelEventType event) {
		
		// The inline and instance checks are separate ifs, so an event type that supports both
		// runs both branches. Only the first inline source is kept, and a null or empty array
		// leaves the previous source in place.
		if(event.isEventTypeSupported(InlineXBRLModel.INLINE_XBRL_LOADED)){
			// Save Inline XBRL to access inline XBRL in validation task
			this.inlineXBRLContent = true;
			secValidationItemInfo.setEnabled(true);
			validationReportItemInfo.setEnabled(true);
			Source[] sources = ((InlineXBRLModel)model).getInlineXBRLSources();
			if(sources != null && sources.length > 0){
				this.source = sources[0];
			}
		}
		
		// Handling of a loaded instance always ends with a return, so the
		// VALIDATION_OPTION_CHANGED check below is never reached for an event that also reports an
		// instance load.
		if(event.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
			InstanceModel instanceModel = (InstanceModel)model;
			// Save Instance to access the document in validation task
			this.instance = instanceModel.getInstance();
			
			if(instanceModel instanceof InstanceModelEx){
				Set ignoreXBRLDocuments = ((InstanceModelEx)instanceModel).getAdditionalXBRLDocuments();
				// The set is copied so that later changes to the model's set do not alter what the
				// next validation task ignores; null stays null, meaning there are no external
				// references.
				this.ignoreXBRLDocuments = (ignoreXBRLDocuments != null) 
					? new HashSet(ignoreXBRLDocuments) : ignoreXBRLDocuments;
			} else {
				this.ignoreXBRLDocuments = null;
			}
			
			secValidationItemInfo.setEnabled(true);
			validationReportItemInfo.setEnabled(true);
			
			ValidationOption validationOption = 
				(ValidationOption)this.getParent().getProperty(ValidationOption.class);
			// Scans the custom modules in order and uses the first EDGARManualValidatorAddOn; its
			// validator and option replace any kept from a previous load.
			if(validationOption != null){
				CustomValidationModuleManager customValidatorManager =
					validationOption.getCustomValidationModuleManager();
				int moduleCount = customValidatorManager.getCustomValidationModuleCount();
				for (int cvmIdx = 0; cvmIdx < moduleCount; cvmIdx++) {
					CustomValidationModule module =
						customValidatorManager.getCustomValidationModule(cvmIdx);
					if (module instanceof EDGARManualValidatorAddOn) {
						if (!module.isEnabled()){
							SwingUtilities.invokeLater(new Runnable(){
								public void run(){
									secValidationItemInfo.setVisible(false);
									validationReportItemInfo.setVisible(false);
									setVisible(false);
									setEnabled(false);
								}
							});
							// A disabled add-on hides the pane and menus and returns at once, so
							// the reporting period, CIK and registrant name are not prefilled for
							// this instance.
							return;
						}
						EDGARManualValidatorAddOn addOn = (EDGARManualValidatorAddOn) module;
						this.validator = addOn.getValidator();
						this.validationOption = addOn.getOption();
						break;
					}
				}
			}
			
			// The factory creates a validator only when no add-on supplied one and none is left
			// from an earlier load; that validator's own option becomes the option the dialogs
			// edit.
			if(this.validator == null){
				this.validator = EDGARManualValidatorFactory.newInstance().newValidator();
				this.validationOption = this.validator.getValidationOption();
			}
			
			// Looks for the required context in two passes, the second with the extra false
			// argument. If both fail, the loop below falls back to the first context with a
			// duration period; for example, contexts [instant, durationA, durationB] give
			// durationA.
			Context requiredContext = EDGARManualValidatorV13.getRequiredContext(instance);
			if(requiredContext == null){
				requiredContext = EDGARManualValidatorV13.getRequiredContext(instance, false);
			}
			Context context = requiredContext;
			
			if(requiredContext == null){
				ContextList contexts = instance.getContexts();
				int count = contexts.size();
				for(int i = 0 ; i < count ; i++){
					Context cx = contexts.get(i);
					Period period = cx.getPeriod();
					// 3 is the duration period type
					if((period != null) && (period.getPeriodType() == 3)){
						context = cx;
						break;
					}
				}
			}
			
			// If no context is found at all, nothing is prefilled and the option keeps its
			// previous values.
			if(context != null){
				Period period = context.getPeriod();
				// The required context may not be a duration, so the reporting period is set only
				// from a duration. A value the option rejects with IllegalArgumentException is
				// skipped, and the remaining fields are still filled.
				if(period != null && period.getPeriodType() == 3){
					Duration duration = (Duration)period;
					try{
						validationOption.setReportingPeriod(
								duration.getStartDate(), duration.getEndDate());
					}catch(IllegalArgumentException ignored){
						// Ignore this exception
					}
				}
				
				try{
					// The entity identifier value of the chosen context becomes the CIK code.
					validationOption.setCIKCode(context.getEntity().getIdentifier().getValue());
				}catch(IllegalArgumentException ignored){}
				
				// The registrant name falls back in three steps: a lookup with the required
				// context, then a lookup with no context, then the CIK code just set. If all three
				// are null, the option's name is left unchanged.
				String registrantName =
					EDGARManualValidatorV13.getRegistrantName(instance, requiredContext);
				
				if(registrantName == null) {
					registrantName =
						EDGARManualValidatorV13.getRegistrantName(instance, null);
				}				
				
				if(registrantName == null){
					registrantName = validationOption.getCIKCode();
				}
				
				if(registrantName != null){
					validationOption.setOfficialRegistrantName(registrantName);
				}

			}
			
			// Swing state is changed only through invokeLater. Perspectives refresh their default
			// layout only when the pane was hidden or disabled before.
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					if(!isVisible() || !isEnabled()){
						setVisible(true);
						setEnabled(true);
						for(int i = 0, count = getParent().getPerspectiveCount();i < count;i++){
							getParent().getPerspective(i).updatePaneVisibilityOfDefaultLayout();
						}
					}
				}
			});			
			return;
		}
		
		// Reached only for events that are not instance loads; it re-evaluates whether the add-on
		// is enabled.
		if(ValidationOptionModel.VALIDATION_OPTION_CHANGED.isEventTypeSupported(event)){
			validationOptionChanged(((ValidationOptionModel) model).getValidationOption());
		}
	}
	
	/**
	 * Finds the add-on by its module id and shows or hides the pane and both menu items to match.
	 * A missing or disabled module hides all of them and skips the layout refresh.
	 */
	private void validationOptionChanged(ValidationOption validationOption) {
		EDGARManualValidatorAddOn module = (EDGARManualValidatorAddOn) validationOption
				.getCustomValidationModuleManager().getCustomValidationModuleById("EDGAR_Manual_Validation");
		if (module == null || !module.isEnabled()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					secValidationItemInfo.setVisible(false);
					validationReportItemInfo.setVisible(false);
					setVisible(false);
					setEnabled(false);
				}
			});
			return; //module disabled		
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				secValidationItemInfo.setVisible(true);
				validationReportItemInfo.setVisible(true);
				setVisible(true);
				setEnabled(true);
				// Each perspective is asked to recompute pane visibility so the newly shown pane
				// appears in its default layout.
				for (int i = 0, count = getParent().getPerspectiveCount(); i < count; i++) {
					getParent().getPerspective(i).updatePaneVisibilityOfDefaultLayout();
				}
			} // end run
		}); //end SwingUtilities.invokeLater(new Runnable()

	} //end validationOptionChanged(ValidationOption validationOption)

	
	/*-----------------------------------------------------------------------
	_/
	_/  EditorPart Interface Methods
	_/
	-----------------------------------------------------------------------*/

	/** 
	 * Get the component of this pane.
	 */
	public Component getComponent() {
		return this.panel;
	}

	/**
	 * Repaint component.
	 */
	public void repaint() {
		this.panel.revalidate();
		this.panel.repaint();
	}

	/**
	 * Pane ID
	 */
	public String getId() {
		return ID;
	}

	/**
	 * Factory method
	 */
	public EditorCore newInstance() {
		return new EDGARManualValidationResultPane();
	}

	/**
	 * Returns <code>true</code> if this pane is visible 
	 * using {@link Component#isVisible()} and 
	 * it is enabled according to {@link #isEnabled()}.
	 */
	public boolean isVisible(){
		// Because this combines the component's visibility with isEnabled, a disabled pane reports
		// itself as hidden even when it is shown.
		return (super.isVisible() && this.isEnabled());
	}
		
	/**
	 * Called when the data of the error tree node was doubled clicked.
	 */
	protected void errorDataDoubleClicked(final TreeNode secExceptionNode, 
			Object[] errorObjects) {
		
		// Repeated double-clicks on the same node advance to the next error object that yields a
		// model. When none is left after the current index, control falls through and starts again
		// from index 0. Example: for objects [a, b, c] where b yields no model, successive
		// double-clicks select a, then c, then a again.
		if(recentDoubleClickedNode == secExceptionNode){
			// Select the next error object of the same node
			for(int i = recentErrorObjectIndex + 1 ; i < errorObjects.length; i++){
				if(fireModelSelectionEvent(errorObjects[i])){
					recentErrorObjectIndex = i;
					return;
				}
			}
		}

		// A new node, or a wrap-around, records the node and selects the first object that yields
		// a model; if none does, the index stays 0 and nothing is selected.
		recentDoubleClickedNode = secExceptionNode;
		recentErrorObjectIndex = 0;
		// Fire only the first model
		for(int i = 0 ; i < errorObjects.length; i++){
			if(fireModelSelectionEvent(errorObjects[i])){
				recentErrorObjectIndex = i;
				return;
			}
		}
	}
	
	/**
	 * Fires the selection event using {@link ModelSelectionManager#fireModelSelectionChanged}.
	 * Creates the model using {@link InstanceCreatorModelUtils#createModelFromObject}.
	 * @param errorObject the error object that has the selection information 
	 * @return true if the model is created and the selection event firing is succeeded.
	 */
	private boolean fireModelSelectionEvent(Object errorObject){
		
		// Error objects for which no model can be created return false, so callers skip them and
		// try the next one.
		Model model = InstanceCreatorModelUtils.createModelFromObject(errorObject);
		if(model != null){
			getParent().getModelSelectionManager().fireModelSelectionChanged(this, model);
			return true;
		}
		return false;
	}
	
	/**
	 * Asks for the validation settings, then validates on a worker thread and loads the exceptions
	 * into the tree. The dialog title uses validator.getVersion() and the seeding uses
	 * validationOption; both fields are set when an instance load is handled.
	 */
	protected void edgarManualValidation(){
		
		EDGARManualValidationSettingPanel formPanel = 
			new EDGARManualValidationSettingPanel(false);
		initializeSettingPanel(formPanel);
		
		FormValidationOKCancelDialog dialog =
			new FormValidationOKCancelDialog(
					SwingUtils.getFrameAncestor(getComponent()),
					secValidationItemInfo.getMenuString() + " (Version " + 
						validator.getVersion() + ")",
					formPanel);
		
		dialog.pack();
		SwingUtils.centeringComponent(
				SwingUtils.getFrameAncestor(getComponent()), dialog);
		dialog.setVisible(true);
		
		// A canceled dialog returns before the option is touched, so edits made in it are
		// discarded.
		if(!dialog.isAccepted()){ return; }
		
		updateValidationOption(formPanel);
		
		final EDGARManualValidationTask task = 
			new EDGARManualValidationTask(instance, ignoreXBRLDocuments, validator, source);
		
		URIMapEntityResolver uriMapEntityResolver =
			new URIMapSupport(getParent()).getURIMapEntityResolver();
		if (uriMapEntityResolver != null) {
			uriMapEntityResolver.setURIResolverForRecovery(null);
		}

		task.setEntityResolver(uriMapEntityResolver);
		// The console and status functions are attached to the task so its progress and log appear
		// there.
		prepareForTask(task);
		
		// The task runs on its own thread so the event dispatch thread stays responsive;
		// startAndWait blocks only this worker until the task ends.
		new Thread(){
			public void run(){
				try{
					task.startAndWait();
					// Show the result on the event dispatch thread
					SwingUtilities.invokeLater(new Runnable(){
						public void run(){
							EDGARManualValidationExceptionList errorList = task.getSECRuleExceptionList();
							// The double-click memory is cleared along with the new list, so the
							// next double-click starts at the first error object.
							secRuleErrorTree.setExceptionList(errorList);
							recentDoubleClickedNode = null;
							setSelected(true);
							// The no-errors message is shown only when both the error count and
							// the warning count are zero.
							if(errorList.getErrorCount() == 0 && errorList.getWarningCount() == 0) {
								MessageDialog.showMessageDialog(
										getRootWindow(),
										MessageCreator.createMessage("taxeditor.msg.validationCompletedNoErrors"),
										1);
							} else {
								MessageDialog.showMessageDialog(
										getRootWindow(),
										MessageCreator.createMessage("taxeditor.msg.validationFinishedSomeErrors"),
										0);
							}
						}
					});
				}catch(TaskException e){
					// Print the stack trace only in debug mode
					if(System.getProperty("DEBUG") != null){ e.printStackTrace(); }
					// A cancellation, detected through the exception's cause, is reported with
					// level 1 and any other task failure with level 0, the same levels used for
					// the two result messages above.
					final int errorLevel =
						(e.getCause() instanceof TaskCanceledException) 
							? 1 : 0;
					SwingUtilities.invokeLater(new Runnable(){
						public void run(){
							MessageDialog.showMessageDialog(
									getRootWindow(),
									e.getMessage(),
									errorLevel);
						}
					});
				}finally{
					// cleanTask runs on the worker thread as soon as the task ends, whether it
					// succeeded or not, and may run before the queued tree update.
					TaskUtils.cleanTask(getParent());
				}
			}
		}.start();
	}

	/** Initialize the setting panel using the current {@link #validationOption} information */
	private void initializeSettingPanel(EDGARManualValidationSettingPanel settingPanel) {
		// Seeds the dialog from the shared option, so values prefilled on instance load or entered
		// in an earlier dialog reappear. The output destination is filled only after a report has
		// been saved once.
		settingPanel.setStartDate(validationOption.getReportingPeriodStart());
		settingPanel.setEndDate(validationOption.getReportingPeriodEnd());
		settingPanel.setCIK(validationOption.getCIKCode());
		settingPanel.setRegistrantName(validationOption.getOfficialRegistrantName());

		if(outputDestination != null){
			settingPanel.setOutputDestination(outputDestination);
		}
	}
	
	/** 
	 * Update the {@link EDGARManualValidationOption} using the current
	 * setting panel values 
	 */
	private void updateValidationOption(EDGARManualValidationSettingPanel settingPanel){
		// The start date, end date and CIK go through getNonEmptyString before being stored; the
		// registrant name is stored as entered.
		validationOption.setReportingPeriod(
				StringUtils.getNonEmptyString(settingPanel.getStartDate()),
				StringUtils.getNonEmptyString(settingPanel.getEndDate()));
		validationOption.setCIKCode(
				StringUtils.getNonEmptyString(settingPanel.getCIK())
				);
		validationOption.setOfficialRegistrantName(settingPanel.getRegistrantName());
	}
	
	/**
	 * Save the EDGAR manual validation result.
	 */
	protected void reportValidationResult(){
		
		// Unlike validation, the panel is built with true, and its output destination panel is
		// given an XML Spreadsheet filter.
		EDGARManualValidationSettingPanel formPanel = new EDGARManualValidationSettingPanel(true);
		initializeSettingPanel(formPanel);
		formPanel.getOutputDestinationPanel().addChoosableFileFilter(
				new GeneralFileFilter("XML Spreadsheet(*.xml)", "xml"));
		
		FormValidationOKCancelDialog dialog =
			new FormValidationOKCancelDialog(
					SwingUtils.getFrameAncestor(getComponent()),
					validationReportItemInfo.getMenuString(),
					formPanel);
		
		dialog.pack();
		SwingUtils.centeringComponent(
				SwingUtils.getFrameAncestor(getComponent()), dialog);
		// Uses show rather than setVisible; isAccepted is read once it returns.
		dialog.show();
		
		if(!dialog.isAccepted()){ return; }
		
		updateValidationOption(formPanel);
		
		// The chosen destination is kept in outputDestination for the next dialog and also
		// captured in a final local for use inside the worker thread.
		outputDestination = formPanel.getOutputDestination();
		final String outputSysId = formPanel.getOutputDestination();
		final EDGARManualValidationTask task = 
			new EDGARManualValidationTask(instance, ignoreXBRLDocuments, validator, source);

		task.setName(validationReportItemInfo.getMenuString());
		
		URIMapEntityResolver uriMapEntityResolver =
			new URIMapSupport(getParent()).getURIMapEntityResolver();
		if (uriMapEntityResolver != null) {
			uriMapEntityResolver.setURIResolverForRecovery(null);
		}

		task.setEntityResolver(uriMapEntityResolver);

		// Only the status function is attached and a DefaultTaskLogHandler is installed;
		// prepareForTask is not used here, so the console function is not given this task.
		StatusFunction statusFunction = 
			(StatusFunction)this.getParent().getFunctionManager().findFunction(
					StatusFunction.TYPE);
		if(statusFunction != null) {
			statusFunction.setTask(task);
		}
		
		task.setLogHandler(new DefaultTaskLogHandler());
		

		new Thread(){
			public void run(){
				try{
					task.startAndWait();
					// Write the report on the event dispatch thread
					SwingUtilities.invokeLater(new Runnable(){
						public void run(){
							// The report is written on the event dispatch thread after the task
							// finishes; the configuration file is loaded to supply the message map
							// the log writer uses.
							PropertyOrganizer organizer = new PropertyOrganizer();
							organizer.loadConfigFile();
							
							EDGARManualValidationExceptionList errorList = task.getSECRuleExceptionList();
							// The instance's system id names the validated document in the report.
							String xmlFileName = instance.getSystemId(); 
							EDGARManualValidationSectionInfo[] sectionInfos = null;
							// Section information is available only from the internal option type;
							// otherwise null is passed to the writer.
							if(validationOption instanceof EDGARManualValidationOptionInternal){
								sectionInfos = ((EDGARManualValidationOptionInternal)validationOption).getAllSections();
							}
							
							EDGARManualValidationExceptionListLogWriter logWriter = 
								new EDGARManualValidationExceptionListLogWriter(
										xmlFileName, sectionInfos, errorList, organizer.getMessageMap());
							// Any exception from writing the report is shown with its message
							// instead of propagating out of the event dispatch thread.
							try{
								logWriter.createXMLSSReport(outputSysId);
								MessageDialog.showMessageDialog(
										getRootWindow(),
										MessageCreator.createMessage("common.message.msgCompleted"),
										1);
							}catch (Exception e){
								MessageDialog.showMessageDialog(
										getRootWindow(),
										e.getMessage(),
										0);
							}
						}
					});
				}catch(TaskException e){
					// Cancellation is handled the same way as in validation, but no debug stack
					// trace is printed.
					final int errorLevel =
						(e.getCause() instanceof TaskCanceledException) 
							? 1 : 0;
					SwingUtilities.invokeLater(new Runnable(){
						public void run(){
							MessageDialog.showMessageDialog(
									getRootWindow(),
									e.getMessage(),
									errorLevel);
						}
					});
				}finally{
					TaskUtils.cleanTask(getParent());
				}
			}
		}.start();
	}
	
	/** Prepares for the task using current information */
	private void prepareForTask(Task task){
		// A single ConsoleTaskHandler receives both the status output and the log output of the
		// task; each function is attached only when the editor provides it.
		ConsoleTaskHandler taskHandler = new ConsoleTaskHandler();
		task.setStatusHandler(taskHandler);
		task.setLogHandler(taskHandler);
		ConsoleFunction consoleFunction = 
			(ConsoleFunction)getParent().getFunctionManager().findFunction(ConsoleFunction.TYPE);
		if(consoleFunction != null){
			consoleFunction.setTask(task); 
		}
		StatusFunction statusFunction = 
			(StatusFunction)this.getParent().getFunctionManager().findFunction(StatusFunction.TYPE);
		if(statusFunction != null) {
			statusFunction.setTask(task);
		}
	}
	
}
