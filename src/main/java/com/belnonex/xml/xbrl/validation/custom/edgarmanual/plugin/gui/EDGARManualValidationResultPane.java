/*
 * Shows the results of EDGAR manual validation in an error tree, adds menu items to run that
 * validation and to save its report, and keeps the loaded instance and a validation option ready
 * for both. An INSTANCE_LOADED event records the instance and its additional documents, picks the
 * validator and option from the EDGAR add-on or from the factory, and prefills the reporting
 * period, CIK and registrant name from the instance contexts. Each menu action opens a settings
 * dialog filled by loadSettings and written back by applySettings, then builds an
 * EDGARManualValidationTask and runs it on EDGARManualValidationThread or
 * EDGARManualValidationReportThread. Those threads read results back through the package-private
 * accessors at the end of the class. Double-clicking an exception node steps through its error
 * objects, using selectedNode and selectedIndex as a cursor.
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
import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.service.validation.custom.CustomValidationModule;
import com.belnonex.xml.xbrl.service.validation.custom.CustomValidationModuleManager;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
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
import com.belnonex.xml.xbrl.util.xwand.urimap.URIMapEntityResolver;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidatorFactory;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV13;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.res.EDGARManualResourceKeys;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.service.EDGARManualValidatorAddOn;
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

/**
 * This class manages the result presentation tree pane of SEC Rule validation.
 */
public class EDGARManualValidationResultPane extends AbstractEditorPane
    implements ModelEventListener {
  /**
   * Receives the exception list from EDGARManualValidationThread through getErrorTree once a
   * validation finishes.
   */
  private JTreeEDGARManualValidationErrors errorTree;
  private JPanel panel;
  private DefaultMenuItemInfo validationMenuItem;
  private DefaultMenuItemInfo reportMenuItem;
  /**
   * Replaced on every INSTANCE_LOADED event, including the one that follows an inline XBRL load,
   * and handed to each new validation task; null until the first load.
   */
  private Instance instance;
  // Additional XBRL documents of the loaded instance
  private Set additionalDocuments;

  public static final String ID = "inscreator.pane.edgarmanual";

  /**
   * Set by the inline XBRL event and consumed by the next INSTANCE_LOADED event, which then
   * returns before enabling the menus.
   */
  private boolean inlineLoaded=false;
  
  /**
   * Cursor for double-click navigation: the node whose error objects are being cycled and the
   * index of the last object that could be selected. A null node makes the next double-click start
   * from the first object.
   */
  private TreeNode selectedNode;
  private int selectedIndex;
  
  /**
   * Assigned while an instance load is handled. The enabled add-on's validator replaces it on
   * every load, and the factory supplies one only while it is still null.
   */
  private EDGARManualValidator validator;
  private EDGARManualValidationOption validationOption;  
  /**
   * Path last accepted in the report dialog; both settings dialogs are prefilled with it.
   */
  private String outputDestination;

  // Constructor
  public EDGARManualValidationResultPane() {
    // Apply layout
    panel = new JPanel(new BorderLayout());
    
    // Add the SEC Rule Validation Error list tree
    errorTree = new JTreeEDGARManualValidationErrors();
    JScrollPane scrollPane = new JScrollPane(errorTree);
    panel.add(scrollPane);
    
    // On the event at selected by click once
    errorTree.addTreeSelectionListener(new TreeSelectionListener() {
      // Moving the selection to any other node drops the cursor, so returning to an earlier node
      // restarts at its first error object.
      public void valueChanged(TreeSelectionEvent e) {
        TreePath selPath = errorTree.getSelectionPath();
        if (selPath == null || selPath.getLastPathComponent() != selectedNode) {
          selectedNode = null;
        }
      }
    });
    
    // On the event at selected by double-click
    errorTree.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // Single clicks are left to the selection listener; only a double-click navigates.
        if (e.getClickCount() != 2) {
          return;
        }
        TreePath selPath = errorTree.getSelectionPath();
        if (selPath == null) {
          return;
        }
        Object pathComponent = selPath.getLastPathComponent();
        if (pathComponent instanceof EDGARManualValidationExceptionNode) {
          EDGARManualValidationExceptionNode exceptionNode = (EDGARManualValidationExceptionNode)pathComponent;
          EDGARManualValidationException exception = exceptionNode.getException();
          // Exceptions that carry no error objects have nothing to jump to, so the click is
          // ignored.
          if (exception.getErrorObjects() != null) {
            errorDataDoubleClicked(exceptionNode, exception.getErrorObjects());
          }
        }
      }
    });
  }

  @Override
  public void init() {
    // Builds a Tool > Validation menu holding both items, adds it through the editor's menu
    // manager, and subscribes this pane to model events.
    setDisplayName(MessageCreator.createMessage("edgarManual.labelPane"));
    setDescription(MessageCreator.createMessage("edgarManual.labelPaneDesc"));

    Editor editor = getParent();

    // Generate menu
    DefaultMenuProvider menuProvider = new DefaultMenuProvider();

    ToolMenuInfo toolMenu = new ToolMenuInfo();
    ValidationMenuInfo validationMenu = new ValidationMenuInfo();
    toolMenu.addChild(validationMenu);

    validationMenuItem = new DefaultMenuItemInfo("menu.plugin.inscrt.edgarmanualvalidation");
    validationMenuItem.setMenuString(MessageCreator.createMessage("edgarManual.menuValidation"));
    // Both items stay disabled until eventOccurred sees an ordinary instance load.
    validationMenuItem.setEnabled(false);
    // Orders 60 and 61 place the report item directly after the run item.
    validationMenuItem.setMenuOrder(60.00d);
    validationMenuItem.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo mi) {
        edgarManualValidation();
      }
    });
    validationMenu.addChild(validationMenuItem);

    reportMenuItem = new DefaultMenuItemInfo("menu.plugin.inscrt.edgarmanualvalidationreport");
    reportMenuItem.setMenuString(MessageCreator.createMessage("edgarManual.menuSaveValidationResult"));
    reportMenuItem.setEnabled(false);
    reportMenuItem.setMenuWithDialog(true);
    reportMenuItem.setMenuOrder(61.00d);
    reportMenuItem.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo mi) {
        reportValidationResult();
      }
    });
    validationMenu.addChild(reportMenuItem);

    menuProvider.addMenu(toolMenu);

    editor.getMenuManager().addMenuProvider(menuProvider);

    // Add the model event listener
    editor.getModelEventManager().addModelEventListener(this);
    
    // Applies the option that already exists at init time, so the pane's visibility matches it
    // before any option-change event arrives.
    ValidationOption option = (ValidationOption)getParent().getProperty(ValidationOption.class);
    if (option != null) {
      applyValidationOption(option);
    }
  }

  /**
   * The inline check and the instance check are separate ifs, so an event type that supports both
   * is handled by both branches. Option changes are handled only when the event is not an instance
   * load.
   */
  public void eventOccurred(Object source, Model model, ModelEventType eventType) {
    // This flag is cleared by the instance load that follows, so a later ordinary instance load
    // enables the menus again.
    if (eventType.isEventTypeSupported(InlineXBRLModel.INLINE_XBRL_LOADED)) {
      // Flag the inline XBRL loaded flag on the inline XBRL proessing start  
      inlineLoaded = true;
      // If the XBRL inline processed, disable menu items
      validationMenuItem.setEnabled(false);
      reportMenuItem.setEnabled(false);
    }
    if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
      InstanceModel iModel = (InstanceModel) model;
      // The instance is stored even on the inline path that returns next, so the field always
      // holds the latest loaded instance while the menus stay disabled.
      instance = iModel.getInstance();
      
      if (inlineLoaded) {
        inlineLoaded = false;
        return;
      }
      
      // The additional documents are copied into a new HashSet, so later changes to the model's
      // own set do not reach the tasks. A null set stays null.
      if (iModel instanceof InstanceModelEx) {
        Set addDoc = ((InstanceModelEx)iModel).getAdditionalXBRLDocuments();
        additionalDocuments = addDoc == null ? 
            addDoc : new HashSet(addDoc);
      }
      else {
        additionalDocuments = null;
      }
      
      // If the instance loaded, enable menu items
      validationMenuItem.setEnabled(true);
      reportMenuItem.setEnabled(true);
      
      // Scans the custom modules for the EDGAR add-on. The first match either hides the menus and
      // pane and ends the handling when it is disabled, or supplies the validator and option and
      // stops the scan.
      ValidationOption option = (ValidationOption) getParent().getProperty(ValidationOption.class);
      if (option != null) {
        CustomValidationModuleManager cvmm = option.getCustomValidationModuleManager();
        int cnt = cvmm.getCustomValidationModuleCount();
        for (int i = 0; i < cnt; i++) {
          CustomValidationModule cvm = cvmm.getCustomValidationModule(i);
          if (cvm instanceof EDGARManualValidatorAddOn) {
            if (!cvm.isEnabled()) {
              SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  validationMenuItem.setVisible(false);
                  reportMenuItem.setVisible(false);
                  EDGARManualValidationResultPane.this.setVisible(false);
                  EDGARManualValidationResultPane.this.setEnabled(false);
                }
              });
              return;
            }
            validator = ((EDGARManualValidatorAddOn)cvm).getValidator();
            validationOption = ((EDGARManualValidatorAddOn)cvm).getOption();
            break;
          }
        }
      }
      
      // Used when no enabled add-on was found; the option then comes from the new validator
      // itself.
      if (validator == null) {
        validator = EDGARManualValidatorFactory.newInstance().newValidator();
        validationOption = validator.getValidationOption();
      }

      // Get registrant name   
      
      Context requiredContext;
      // Context choice: the required context, then the same lookup with false, then the first
      // duration context in document order. Example: contexts [instant c1, duration c2, duration
      // c3] with no required context give c2.
      requiredContext = EDGARManualValidatorV13.getRequiredContext(instance);
      if (requiredContext == null) {
        requiredContext = EDGARManualValidatorV13.getRequiredContext(instance, false);
      }
      Context context = requiredContext;
      
      if (context == null) {
        // Use the first context with a duration period
        ContextList contextList = instance.getContexts();
        int cnt = contextList.size();
        for (int i = 0; i < cnt; i++) {
          Context ctx = contextList.get(i);
          Period period = ctx.getPeriod();
          if (period != null) {
            if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
              context = ctx;
              break;
            }
          }
        }
      }
      
      if (context != null) {
        Period period = context.getPeriod();
        if (period != null) {
          if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
            Duration duration = (Duration)period;
            // A period that setReportingPeriod rejects is ignored, and handling goes on to the CIK
            // step.
            try {
              validationOption.setReportingPeriod(duration.getStartDate(),duration.getEndDate());
            }
            catch (IllegalArgumentException e) {
            }
          }
        }
        
        try {
          // The CIK comes from the chosen context's entity identifier value. A rejected value is
          // ignored in the same way.
          validationOption.setCIKCode(context.getEntity().getIdentifier().getValue());
        }
        catch (IllegalArgumentException e) {
        }
        // Registrant name fallbacks: the required context, then no context, then the CIK code. The
        // option is changed only when one of them yields a value. When the context came from the
        // duration scan, requiredContext is null, so the first two calls are the same.
        String registrantName = 
            EDGARManualValidatorV13.getRegistrantName(instance, requiredContext);
        if (registrantName == null) {
          // Get registrant name (if context is not defined)
          registrantName = 
              EDGARManualValidatorV13.getRegistrantName(instance, null);
        }
        if (registrantName == null) {
          registrantName = validationOption.getCIKCode();
        }
        if (registrantName != null) {
          validationOption.setOfficialRegistrantName(registrantName);
        }
          
      }

      // Show this plugin
      SwingUtilities.invokeLater(new Runnable() {
        // Runs on the event thread. The pane is re-shown, and every perspective's default layout
        // refreshed, only when it is currently hidden or disabled.
        public void run() {
          if (!EDGARManualValidationResultPane.this.isVisible() ||
              !EDGARManualValidationResultPane.this.isEnabled()) {
            EDGARManualValidationResultPane.this.setVisible(true);
            EDGARManualValidationResultPane.this.setEnabled(true);
            int perspectiveCount = getParent().getPerspectiveCount();
            for (int i = 0; i < perspectiveCount; i++) {
              getParent().getPerspective(i).updatePaneVisibilityOfDefaultLayout();
            }
          }
        }
      });
    }
    else if (ValidationOptionModel.VALIDATION_OPTION_CHANGED.isEventTypeSupported(eventType)) {
      // A changed option only toggles visibility; the validator and validationOption fields are
      // kept.
      applyValidationOption(((ValidationOptionModel)model).getValidationOption());
    }
  }
  
  /**
   * Looks the add-on up by the id "EDGAR_Manual_Validation". When it is missing or disabled, both
   * menu items and the pane are hidden. When it is enabled, they are shown and each perspective's
   * default layout visibility is refreshed.
   */
  private void applyValidationOption(ValidationOption option) {
    CustomValidationModuleManager cvmm = option.getCustomValidationModuleManager();
    EDGARManualValidatorAddOn cvm = (EDGARManualValidatorAddOn) cvmm.getCustomValidationModuleById("EDGAR_Manual_Validation");
    if (cvm != null && cvm.isEnabled()) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          validationMenuItem.setVisible(true);
          reportMenuItem.setVisible(true);
          EDGARManualValidationResultPane.this.setVisible(true);
          EDGARManualValidationResultPane.this.setEnabled(true);
          int perspectiveCount = getParent().getPerspectiveCount();
          for (int i = 0; i < perspectiveCount; i++) {
            getParent().getPerspective(i).updatePaneVisibilityOfDefaultLayout();
          }
        }
      });
    }
    else {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          validationMenuItem.setVisible(false);
          reportMenuItem.setVisible(false);
          EDGARManualValidationResultPane.this.setVisible(false);
          EDGARManualValidationResultPane.this.setEnabled(false);
        }
      });
    }
  }
  
  public Component getComponent() {
    return panel;
  }

  public void repaint() {
    panel.revalidate();
    panel.repaint();
  }

  public String getId() {
    return ID;
  }

  public EditorCore newInstance() {
    return new EDGARManualValidationResultPane();
  }

  /**
   * Visibility also requires the enabled flag, so setEnabled(false) hides the pane even if its
   * visible flag is set. The check in the instance-load handler relies on this.
   */
  public boolean isVisible() {
    return super.isVisible() && isEnabled();
  }
  
  /**
   * On the double click event on the error tree.
   * 
   * @param inNode Tree node in error tree.
   * @param errorObjs XBRL Data objects
   */
  protected void errorDataDoubleClicked(TreeNode inNode,Object[] errorObjs) {
    // Repeated double-clicks on the same node move past the last selected index. Example: objects
    // [a, b, c] where b has no model. The first click selects a (index 0), the second skips b and
    // selects c (index 2), and the third finds nothing after 2 and starts over at a.
    if (selectedNode == inNode) {
      for (int i = selectedIndex + 1; i < errorObjs.length; i++) {
        if (selectObjectModel(errorObjs[i])) {
          selectedIndex = i;
          return;
        }
      }
    }
    // Starts a new cycle from the first object. If none of the objects yields a model, the node is
    // still recorded with index 0.
    selectedNode = inNode;
    selectedIndex = 0;
    for (int i = 0; i < errorObjs.length; i++) {
      if (selectObjectModel(errorObjs[i])) {
        selectedIndex = i;
        return;
      }
    }
  }
  
  /** 
   * Select the object (of Model Manager).
   * 
   * @param obj Model object
   * @return true if object selected
   */
  private boolean selectObjectModel(Object obj) {
    // An object for which no model can be created is reported as not selectable, so the caller
    // tries the next one.
    Model model = InstanceCreatorModelUtils.createModelFromObject(obj);
    if (model != null) {
      getParent().getModelSelectionManager().fireModelSelectionChanged(this, model);
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Execute the SEC Rule Validation.
   */
  protected void edgarManualValidation() {
    // Configure the SEC Rule Validation the settings
    EDGARManualValidationSettingPanel panel =
        new EDGARManualValidationSettingPanel(false);
    // Prefills the dialog from the current validationOption and any saved output destination.
    loadSettings(panel);

    // Create the dialog
    FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
        SwingUtils.getFrameAncestor(getComponent()),
        validationMenuItem.getMenuString()+" (Version "+validator.getVersion()+")",
            panel);
    dialog.pack();
    SwingUtils.centeringComponent(
        SwingUtils.getFrameAncestor(getComponent()), dialog);
    dialog.setVisible(true);
    // If the dialog is cancelled, cancel the processing
    if (!dialog.isAccepted()) {
      return;
    }
    
    // Dialog values are written into validationOption, the option obtained together with the
    // validator when the instance was loaded.
    applySettings(panel);
    
    // Create the SEC Rule Validation by the instance data
    EDGARManualValidationTask task = new EDGARManualValidationTask(instance,
        additionalDocuments, validator);
    URIMapSupport uriMap = new URIMapSupport(getParent());
    URIMapEntityResolver resolver = uriMap.getURIMapEntityResolver();
    // Clears the recovery resolver before the task gets this resolver. A null resolver is passed
    // to the task as it is.
    if (resolver != null) {
      resolver.setURIResolverForRecovery(null);
    }
    task.setEntityResolver(resolver);
    
    // The SEC Rule validation is executed by the child thread
    configureTask(task);
    // configureTask runs before start, so the console and status handlers are attached before the
    // thread calls startAndWait.
    new EDGARManualValidationThread(this, task).start();
  }
  
  private void loadSettings(EDGARManualValidationSettingPanel panel) {
    panel.setStartDate(validationOption.getReportingPeriodStart());
    panel.setEndDate(validationOption.getReportingPeriodEnd());
    panel.setCIK(validationOption.getCIKCode());
    panel.setRegistrantName(validationOption.getOfficialRegistrantName());
    // Without a saved destination, the panel keeps its own default.
    if (outputDestination != null) {
      panel.setOutputDestination(outputDestination);
    }
  }
  
  private void applySettings(EDGARManualValidationSettingPanel panel) {
    // Start date, end date and CIK pass through StringUtils.getNonEmptyString, while the
    // registrant name is stored exactly as entered.
    validationOption.setReportingPeriod(
        StringUtils.getNonEmptyString(panel.getStartDate()),
        StringUtils.getNonEmptyString(panel.getEndDate()));
    validationOption.setCIKCode(
        StringUtils.getNonEmptyString(panel.getCIK()));
    validationOption.setOfficialRegistrantName(
        panel.getRegistrantName());
  }

  /**
   * Execute the report of SEC Rule Validation result.
   */
  protected void reportValidationResult() {
    EDGARManualValidationSettingPanel panel = 
        new EDGARManualValidationSettingPanel(true);
    loadSettings(panel);
    panel.getOutputDestinationPanel().addChoosableFileFilter(
        new GeneralFileFilter("XML Spreadsheet(*.xml)","xml"));
    FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
        SwingUtils.getFrameAncestor(getComponent()),
        reportMenuItem.getMenuString(),
        panel);
    dialog.pack();
    SwingUtils.centeringComponent(SwingUtils.getFrameAncestor(getComponent()), dialog);
    dialog.show();
    // If the dialog is cancelled, cancel the processing
    if (!dialog.isAccepted()) {
      return;
    }
    
    applySettings(panel);
    
    // Save the output destination
    outputDestination = panel.getOutputDestination();
    
    String fileName = panel.getOutputDestination();
    
    // Create the SEC Rule Validation writing the result of the Validation to the file
    EDGARManualValidationTask task = new EDGARManualValidationTask(
        instance, additionalDocuments, validator);
    task.setName(reportMenuItem.getMenuString());
    URIMapSupport uriMap = new URIMapSupport(getParent());
    URIMapEntityResolver resolver = uriMap.getURIMapEntityResolver();
    if (resolver != null) {
      resolver.setURIResolverForRecovery(null);
    }
    task.setEntityResolver(resolver);
    // Set the status function to the task
    StatusFunction statusFunction = (StatusFunction)
        getParent().getFunctionManager().findFunction(StatusFunction.TYPE);
    if (statusFunction != null) {
      statusFunction.setTask(task);
    }
    // Setup the console log writer
    DefaultTaskLogHandler logHandler = new DefaultTaskLogHandler();
    task.setLogHandler(logHandler);

    // Execute the generation process of the report file with the child thread
    new EDGARManualValidationReportThread(this, task, fileName).start();
  }
  
  /**
   * Set the status handler and log handler.
   * @param task SEC Rule validation task
   */
  private void configureTask(Task task) {
    // One ConsoleTaskHandler serves as both the status and the log handler. The console and status
    // functions are bound to the task only when the function manager finds them.
    ConsoleTaskHandler handler = new ConsoleTaskHandler();
    task.setStatusHandler(handler);
    task.setLogHandler(handler);
    ConsoleFunction the_function = (ConsoleFunction)
        getParent().getFunctionManager().findFunction(ConsoleFunction.TYPE);
    if (the_function != null) {
      the_function.setTask(task);
    }
    StatusFunction statusFunction = (StatusFunction)
        getParent().getFunctionManager().findFunction(StatusFunction.TYPE);
    if (statusFunction != null) {
      statusFunction.setTask(task);
    }
  }

  // Accessors used by the validation threads
  JTreeEDGARManualValidationErrors getErrorTree() {
    // These accessors are package-private so the validation and report threads in this package can
    // read results and state back.
    return errorTree;
  }

  void setSelectedNode(TreeNode node) {
    // The validation thread sets this to null after loading new results, so the next double-click
    // starts at the first error object.
    selectedNode = node;
  }

  Instance getInstance() {
    return instance;
  }

  EDGARManualValidationOption getValidationOption() {
    return validationOption;
  }

  // The resource file for the SEC Rule Validation (For Resource Bundle)
  
  static {
    // Runs when the class loads, before any instance exists, so the resource bundle is registered
    // before init asks MessageCreator for the edgarManual message keys.
    MessageCreator.addResourceBundle(EDGARManualResourceKeys.RESOURCE_NAME, 
        com.belnonex.xml.xbrl.validation.custom.edgarmanual.res.EDGARManualResourceKeys.class.getClassLoader());
  }
}
