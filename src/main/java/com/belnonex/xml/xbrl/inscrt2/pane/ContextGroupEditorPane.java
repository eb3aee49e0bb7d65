/*
 * Gives the instance editor an Edit-menu item, a toolbar entry and a button that all run
 * contextGrouping, which opens a dialog for editing the context groups (named column filters) of
 * the current instance sheet view. When the dialog is accepted, the edited groups become the
 * view's selectable filters, the visible columns are recomputed and change events are dispatched
 * through the parent editor. eventOccurred keeps the state that this needs: it caches the current
 * view, passes a loaded instance to the dialog panel and tracks the calculation-tree and
 * integrated-tuple flags that decide whether the user is asked about showing all groups.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroupManager;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.MultipleContextFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterList;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterListImpl;
import com.belnonex.xml.xbrl.inscrt2.menu.ContextGroupingMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.model.ContextGroupOptionModel;
import com.belnonex.xml.xbrl.inscrt2.model.ContextModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceSheetViewModel;
import com.belnonex.xml.xbrl.inscrt2.model.TaxonomyTreeTypeModel;
import com.belnonex.xml.xbrl.inscrt2.model.TupleDisplayModeModel;
import com.belnonex.xml.xbrl.inscrt2.panel.ContextGroupDefinitionPanel;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Pane to set Context grouping
 */
public class ContextGroupEditorPane extends AbstractEditorPane
  implements ModelEventListener {

  public static final String ID = "inscrt.contextgroup";
  private InstanceSheetView view;
  /**
   * Owned by this pane and used as the payload of every event it dispatches; contextGrouping
   * points it at the cached view before dispatching.
   */
  private InstanceSheetViewModel model;
  /**
   * One panel is reused for every opening of the dialog, so it keeps the instance and period
   * format set on it earlier.
   */
  private ContextGroupDefinitionPanel groupPanel = new ContextGroupDefinitionPanel();
  private JButton button;

  /**
   * Together with integratedMode, this decides in contextGrouping whether the confirmation
   * question is skipped when the edited groups include a MultipleContextFilter.
   */
  private boolean calculationMode;
  private boolean integratedMode;

  private DefaultMenuProvider menuProvider;

  /**
   * constructor
   */
  public ContextGroupEditorPane() {
    super();
    model = new InstanceSheetViewModel();
  }

  /**
   * Do cleanup process of EditorCore
   */
  public void clean() {

    // Without a view, contextGrouping returns at once until an INSTANCE_SHEET_VIEW_CHANGED event
    // brings a new one.
    this.view = null;
    model.setInstanceSheetView(null);

    calculationMode = false;
    integratedMode = false;
  }

  /**
   * Get an associated element of the core
   * @return a UI element of the core
   */
  public Component getComponent() {
    // The button is created only in init, so this is null before init runs.
    return button;
  }

  /**
   * Do repaint process of the core
   */
  public void repaint() {
  }

  /**
   * Get an ID of the core
   * @return an ID of the core
   */
  public String getId() {
    return ID;
  }

  /**
   * Get new instance of the core
   * @return new instance of the core
   */
  public EditorCore newInstance() {
    return new ContextGroupEditorPane();
  }

  /**
   * Do initialization process of the core
   */
  public void init() {

    super.init();

    this.setDisplayName(MessageCreator.createMessage("inscrt.menuContextGrouping"));

    /* Set as listener */
    Editor parent = this.getParent();
    parent.getModelEventManager().addModelEventListener(this);

    //-----MenuProvider-----
    this.menuProvider = new DefaultMenuProvider();

    EditMenuInfo info = new EditMenuInfo();
    this.menuProvider.addMenu(info);

    // Declared final because the two anonymous listeners below use it, so the menu, toolbar and
    // button all go through one executor.
    final ContextGroupingMenuItemInfo menuItem = new ContextGroupingMenuItemInfo();

    info.addChild(menuItem);

    menuItem.setMenuExecutor(new MenuExecutor() {

      public void execute(MenuItemInfo info) {
        contextGrouping();
      }});

    parent.getMenuManager().addMenuProvider(this.menuProvider);

    ToolBarGroupManager toolBarGroupManager = parent.getToolBarGroupManager();

    DefaultToolBarGroup toolBarGroup = new EditToolBarGroup();
    toolBarGroup.addMenuItem(menuItem);
    toolBarGroupManager.addToolBarGroup(toolBarGroup);

    this.button = new JButton(menuItem.getMenuString());

    this.button.addActionListener(new ActionListener(){

      public void actionPerformed(ActionEvent e) {
        menuItem.getMenuExecutor().execute(menuItem);
      }});

  }

  /**
   * Do Context grouping process
   */
  protected void contextGrouping() {

    if(view == null) return;

    Editor parent = getParent();
    // If no option model is registered, the panel keeps whatever period format it was given last
    // time.
    ContextGroupOptionModel groupOptionModel = (ContextGroupOptionModel)parent.getOptionManager().getOptionModel(ContextGroupOptionModel.TYPE);
    if(groupOptionModel != null){
      this.groupPanel.setPeriodFormatType(groupOptionModel.getPeriodFormatType());
    }

    OKCancelDialog dialog = new OKCancelDialog((Frame)getRootWindow(), getDisplayName(), groupPanel);
    dialog.setResizable(true);
    // The dialog starts from the view's current selectable filters; isAccepted is read as soon as
    // show returns.
    NamedFilterList groups = this.view.getSelectableColumnFilters();
    this.groupPanel.setNamedFilterList(groups);
    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.show();
    if(dialog.isAccepted()){

      NamedFilterList newGroups = this.groupPanel.getNamedFilterList();
      NamedFilterList selectedGroups = new NamedFilterListImpl();

      this.view.setSelectableColumnFilters(newGroups);
      this.model.setInstanceSheetView(this.view);

      /* Is MultipleContextFilter contained ? */
      boolean isMultipleContextFilterContained = false;
      // Records whether any edited group is a MultipleContextFilter, which later decides whether
      // the user is asked a question.
      int length = newGroups.size();
      for(int i = 0; i < length; i++){
        if(newGroups.get(i) instanceof MultipleContextFilter)
          isMultipleContextFilterContained = true;
      }

      // Keeps, in current column order, each displayed filter that is still in the edited list;
      // for example, columns [A, B] and edited list [A, C] give [A].
      length = this.view.getColumnFilterSize();
      for(int i = 0; i < length; i++){
        NamedFilter n = this.view.getCurrentColumnFilter(i);
          if(newGroups.contains(n))
          selectedGroups.add(n);
      }

      // If no displayed filter survived, the last entry of the edited list becomes the only
      // column.
      if(selectedGroups.size() == 0){
        selectedGroups.add(newGroups.get(newGroups.size()-1));
      }

      // No question is asked when there are no MultipleContextFilters, or when the calculation
      // tree and integrated mode are both active.
      if(!isMultipleContextFilterContained || (calculationMode && integratedMode)){
        parent.getModelEventManager().dispatchModelEvent(this,
            model, InstanceSheetViewModel.INSTANCE_SHEET_VIEW_SELECTABLE_CONTEXT_GROUP_CHANGED);
        // selectedGroups is drawn from the current columns, so an equal count means every column
        // survived and the view needs no update.
        if(selectedGroups.size() != this.view.getColumnFilterSize()){
          this.view.setCurrentColumnFilters(selectedGroups);
          parent.getModelEventManager().dispatchModelEvent(
              this, model, InstanceSheetViewModel.INSTANCE_SHEET_VIEW_CHANGED);
        }

        return;
      }

      // Only an explicit NO keeps the surviving columns; YES or closing the dialog both take the
      // else branch.
      int answer = JOptionPane.showConfirmDialog(null,
             MessageCreator.createMessage("inscrt.msgShowAllContextGroups"),
             "",
             JOptionPane.YES_NO_OPTION);
      // Here the view-changed event is dispatched before the selectable-group event, which is the
      // reverse of the order in the branch above.
      if(answer == JOptionPane.NO_OPTION){
        if(selectedGroups.size() != this.view.getColumnFilterSize()){
          this.view.setCurrentColumnFilters(selectedGroups);
          parent.getModelEventManager().dispatchModelEvent(
               this, model, InstanceSheetViewModel.INSTANCE_SHEET_VIEW_CHANGED);
        }

        parent.getModelEventManager().dispatchModelEvent(this,
            model, InstanceSheetViewModel.INSTANCE_SHEET_VIEW_SELECTABLE_CONTEXT_GROUP_CHANGED);

      }else{

        // Shows only the MultipleContextFilters from the edited list, in their list order, and
        // always dispatches both events.
        NamedFilterList list = new NamedFilterListImpl();

        int size = newGroups.size();
        for(int i = 0; i < size; i++){
          NamedFilter n = newGroups.get(i);
          if(n instanceof MultipleContextFilter){
            list.add(n);
          }
        }
        this.view.setCurrentColumnFilters(list);
        parent.getModelEventManager().dispatchModelEvent(this,
            model, InstanceSheetViewModel.INSTANCE_SHEET_VIEW_SELECTABLE_CONTEXT_GROUP_CHANGED);
        parent.getModelEventManager().dispatchModelEvent(
             this, model, InstanceSheetViewModel.INSTANCE_SHEET_VIEW_CHANGED);
      }
    }
  }

  /**
   * Occured event recording process, implementation of ModelEventListener
   * @param source Occured source object
   * @param model Subjected model
   * @param type Occured event type
   */
  public void eventOccurred(Object source, Model model, ModelEventType type) {

    // Assumes the model of an INSTANCE_LOADED event is an InstanceModel; the instance goes to the
    // dialog panel.
    if(type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)){
      Instance instance = ((InstanceModel)model).getInstance();
      this.setInstance(instance);
    }
    if(model.isModelTypeSupported(ContextModel.TYPE)){

    }
    // The view is replaced only when the reference differs, so this pane's own
    // INSTANCE_SHEET_VIEW_CHANGED events, which carry the cached view, leave it unchanged.
    if(type.isEventTypeSupported(InstanceSheetViewModel.INSTANCE_SHEET_VIEW_CHANGED)){

      InstanceSheetViewModel m = (InstanceSheetViewModel)model;
      if(this.view != m.getInstanceSheetView())
        viewChanged(m.getInstanceSheetView());
    }
    // The flags set here and below are read only by the prompt check in contextGrouping.
    if(type.isEventTypeSupported(TaxonomyTreeTypeModel.TREE_TYPE_CHANGED)){

      /* tree type 3 is the calculation tree */
      this.calculationMode = ((TaxonomyTreeTypeModel)model).getTreeType() == TaxonomyTreeTypeModel.TYPE_CALCULATION_LINK;
    }
    if(type.isEventTypeSupported(TupleDisplayModeModel.MODE_CHANGED)){

      /* mode 0 is the integrated display mode */
      this.integratedMode = ((TupleDisplayModeModel)model).getMode() == TupleDisplayModeModel.MODE_INTEGRATED;
    }

  }

  /**
   * Keep the view that is referenced by the model
   * @param view View that referenced by model
   */
  private void viewChanged(InstanceSheetView view) {
    this.view = view;
  }

  /**
   * Set an Instance object to the Pane
   * @param instance An Instance object
   */
  private void setInstance(Instance instance) {
    this.groupPanel.setInstance(instance);
  }

}
