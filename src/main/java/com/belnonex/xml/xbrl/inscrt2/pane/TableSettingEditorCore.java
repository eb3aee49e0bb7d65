/*
 * Keeps one TableSetting inside a TableSettingModel, shows its flags as Edit and View menu items
 * and two OK/Cancel dialogs, and stores them in ConfigProperties. Each change ends in
 * tableSettingChanged, whether it comes from a menu executor, an accepted dialog, a property load
 * or an instance-loaded event. tableSettingChanged sends TABLE_SETTING_CHANGED through the parent
 * editor's model event manager, so listeners can read the new setting. init must run before
 * loadProperties, updateMenus or any menu executor, because it creates the menu items and
 * registers this object with the parent's event, menu and configurable-component managers.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.CheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.menu.AutoColumnResizeMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.CalcValueViewMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.CopyWithHeaderMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.DisplayPartOfLongTextMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.HideEmptyColumnsMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.IndentMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.PresentationParentViewMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.ShowElementDeclAttributesMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.TableSettingModel;
import com.belnonex.xml.xbrl.inscrt2.panel.CalculatedValueViewTypePanel;
import com.belnonex.xml.xbrl.inscrt2.panel.PresentationParentViewPanel;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;
import java.awt.Frame;

/**
 * An editor pane with no Swing component of its own; it exists to own the table setting and
 * announce changes to it as model events.
 */
public class TableSettingEditorCore extends AbstractEditorPane
  implements ModelEventListener, ConfigurableComponent {

  /**
   * getId returns this, and init uses it as the key when it registers this object with the
   * configurable-component manager.
   */
  public static final String ID = "core.tablesetting";
  
  /**
   * Keys that saveProperties writes and loadProperties reads; if a key is renamed, values saved
   * under the old name are no longer read.
   */
  private static final String PROP_INDENT = "indent";
  private static final String PROP_COPY_WITH_HEADER = "copyWithHeader";
  private static final String PROP_PRESENTATION_PARENT_VIEW_TYPE = "presentationParentViewType";
  private static final String PROP_TREAT_PREF_LABEL_AS_SPECIAL = "treatPreferredLabelAsSpecial";
  private static final String PROP_SHOW_ELEMENT_DECL_ATTRIBUTES = "showElementDeclAttributes";
  private static final String PROP_CALC_VALUE_VIEW_TYPE = "calcValueViewType";
  private static final String PROP_HIDE_EMPTY_COLUMNS = "hideEmptyColumns";
  private static final String PROP_AUTO_RESIZE_COLUMNS = "autoColumnResize";
  private static final String PROP_DISPLAY_PART_OF_LONG_TEXT = "displayPartOfLongText";
  
  /**
   * The one mutable setting object: menu executors, dialogs and loadProperties write to it, and
   * clean and init replace it with a new instance.
   */
  private TableSetting tableSetting;
  /**
   * Wraps tableSetting and is passed as the source model in every TABLE_SETTING_CHANGED event.
   */
  private TableSettingModel tableSettingModel;
  /**
   * Both panels are created once in init and reused each time their dialog opens, so they are
   * refilled from tableSetting before every showing.
   */
  private PresentationParentViewPanel parentViewPanel;
  private CalculatedValueViewTypePanel calcViewPanel;

  private DefaultMenuProvider menuProvider;

  private CopyWithHeaderMenuItemInfo copyHeaderMenu;
  private IndentMenuItemInfo indentMenu;
  private ShowElementDeclAttributesMenuItemInfo showAttrMenu;
  private CalcValueViewMenuItemInfo calcViewMenu;
  private HideEmptyColumnsMenuItemInfo hideEmptyColumnsMenu;
  private DisplayPartOfLongTextMenuItemInfo displayPartOfLongTextMenu;

  /**
   * When false, empty columns start hidden in clean and init, and loadProperties forces them
   * hidden in any mode other than 0.
   */
  private boolean editable;

  private AutoColumnResizeMenuItemInfo resizeMenu;
  /**
   * Defaults to an editable pane.
   */
  public TableSettingEditorCore() {
    this(true);
  }
  
  public TableSettingEditorCore(boolean editable) {
    this.editable = editable;
  }
  
  /**
   * Replaces the setting and its model with new ones that have copy-with-header and
   * treat-preferred-label on; unlike init, it does not set display-part-of-long-text, refresh the
   * menus or send an event.
   */
  public void clean(){
    tableSetting = new TableSetting();
    tableSetting.setCopyWithHeader(true);
    tableSetting.setTreatPreferredLabelAsSpecial(true);
    tableSetting.setEmptyColumnsHidden(!editable);
    tableSettingModel = new TableSettingModel();
    tableSettingModel.setTableSetting(tableSetting);
  }

  public String getId() {
    return ID;
  }

  /**
   * Always creates an editable instance, whatever this instance's flag is.
   */
  public EditorCore newInstance() {
    return new TableSettingEditorCore();
  }

  public void repaint() {

  }

  /**
   * Builds the setting first, because every menu executor and updateMenus read tableSetting.
   */
  public void init() {

    setDisplayName("Table Setting");
    
    tableSetting = new TableSetting();
    tableSetting.setCopyWithHeader(true);
    tableSetting.setTreatPreferredLabelAsSpecial(true);
    tableSetting.setEmptyColumnsHidden(!editable);
    tableSetting.setDisplayPartOfLongText(true);
    tableSettingModel = new TableSettingModel();
    tableSettingModel.setTableSetting(tableSetting);
    
    parentViewPanel = new PresentationParentViewPanel();
    calcViewPanel = new CalculatedValueViewTypePanel();
    
    // getParent must already return the owning editor; the listener registration is what makes
    // eventOccurred receive events.
    Editor parent = getParent();
    parent.getModelEventManager().addModelEventListener(this);

    menuProvider = new DefaultMenuProvider();
    
    EditMenuInfo editMenu = new EditMenuInfo();
    menuProvider.addMenu(editMenu);
    
    copyHeaderMenu = new CopyWithHeaderMenuItemInfo();
    editMenu.addChild(copyHeaderMenu);
    copyHeaderMenu.setMenuExecutor(new MenuExecutor(){
      
      public void execute(MenuItemInfo item) {
        // Casting to CheckBoxMenuItemInfo assumes this executor is attached only to a check-box
        // item; unlike the other check-box executors, this one does not check tableSetting for
        // null.
        tableSetting.setCopyWithHeader(((CheckBoxMenuItemInfo)item).getState());
        tableSettingChanged();
      }});
    
    ViewMenuInfo viewMenu = new ViewMenuInfo();
    menuProvider.addMenu(viewMenu);
    
    PresentationParentViewMenuItemInfo presentationParentViewMenu
      = new PresentationParentViewMenuItemInfo();
    viewMenu.addChild(presentationParentViewMenu);
    // Opens the presentation-parent dialog instead of toggling a flag, so this item has no check
    // state for updateMenus to set.
    presentationParentViewMenu.setMenuExecutor(new MenuExecutor(){
      
      public void execute(MenuItemInfo item) {
        presentationParentViewSetting();
      }});

    calcViewMenu = new CalcValueViewMenuItemInfo();
    viewMenu.addChild(calcViewMenu);
    calcViewMenu.setMenuExecutor(new MenuExecutor(){
      
      public void execute(MenuItemInfo item) {
        calcValueViewSetting();
      }});
    
    indentMenu = new IndentMenuItemInfo();
    viewMenu.addChild(indentMenu);
    indentMenu.setMenuExecutor(new MenuExecutor(){

      public void execute(MenuItemInfo item) {
        boolean state = ((CheckBoxMenuItemInfo)item).getState();
        if (tableSetting != null) {
          tableSetting.setIndent(state);
        }
        tableSettingChanged();
      }});
    
    resizeMenu = new AutoColumnResizeMenuItemInfo();
    viewMenu.addChild(resizeMenu);
    resizeMenu.setMenuExecutor(new MenuExecutor(){
      
      public void execute(MenuItemInfo item) {
        boolean state = ((CheckBoxMenuItemInfo)item).getState();
        if (tableSetting != null) {
          tableSetting.setAutoColumnResize(state);
        }
        tableSettingChanged();
      }});

    showAttrMenu = new ShowElementDeclAttributesMenuItemInfo();
    viewMenu.addChild(showAttrMenu);
    showAttrMenu.setMenuExecutor(new MenuExecutor(){
      
      public void execute(MenuItemInfo item) {
        boolean state = ((CheckBoxMenuItemInfo)item).getState();
        if (tableSetting != null) {
          tableSetting.setShowElementDeclAttributes(state);
        }
        tableSettingChanged();
      }});
    
    hideEmptyColumnsMenu = new HideEmptyColumnsMenuItemInfo();
    viewMenu.addChild(hideEmptyColumnsMenu);
    hideEmptyColumnsMenu.setMenuExecutor(new MenuExecutor(){
      
      public void execute(MenuItemInfo item) {
        boolean state = ((CheckBoxMenuItemInfo)item).getState();
        if (tableSetting != null) {
          tableSetting.setEmptyColumnsHidden(state);
        }
        tableSettingChanged();
      }});
    
    displayPartOfLongTextMenu = new DisplayPartOfLongTextMenuItemInfo();
    viewMenu.addChild(displayPartOfLongTextMenu);
    displayPartOfLongTextMenu.setMenuExecutor(new MenuExecutor() {
      
      public void execute(MenuItemInfo item) {
        boolean state = ((CheckBoxMenuItemInfo)item).getState();
        if (tableSetting != null) {
          tableSetting.setDisplayPartOfLongText(state);
        }
        tableSettingChanged();
      }});

    // Registered after all children are added, so the provider is complete when the menu manager
    // receives it.
    parent.getMenuManager().addMenuProvider(menuProvider);

    parent.getConfigurableComponentManager().addConfiguableComponent(getId(), this);
    
    // Sets the check boxes from the new setting; for example, with editable false the
    // hide-empty-columns item starts checked.
    updateMenus();
    
  }
  
  /**
   * Fills the panel from the current setting, shows the dialog and reads isAccepted as soon as
   * show returns; the root window must be a Frame, or the cast throws ClassCastException.
   */
  protected void presentationParentViewSetting() {
    parentViewPanel.setViewType(tableSetting.getPresentationParentViewType());
    parentViewPanel.setTreatPreferredLabelAsSpecial(tableSetting.isTreatPreferredLabelAsSpecial());
    OKCancelDialog dialog = new OKCancelDialog((Frame)getRootWindow(),
        MessageCreator.createMessage("inscrt.menuPresentationParentView"),
        parentViewPanel);
    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.show();
    
    // On cancel the setting is left as it was and no event is sent; on OK both values are copied
    // back and an event is always sent, even if nothing changed.
    if (dialog.isAccepted()) {
      tableSetting.setPresentationParentViewType(parentViewPanel.getViewType());
      tableSetting.setTreatPreferredLabelAsSpecial(parentViewPanel.isTreatPreferredLabelAsSpecial());
      tableSettingChanged();
    }
  }
  
  protected void calcValueViewSetting() {
    calcViewPanel.setCalcValueViewType(tableSetting.getCalcValueViewType());
   OKCancelDialog dialog = new OKCancelDialog((Frame)getRootWindow(),
        MessageCreator.createMessage("inscrt.menuCalcValueViewTypeSetting"),
        calcViewPanel);
    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.show();
    
    // Unlike the presentation dialog, this one sends an event only when the view type actually
    // differs; pressing OK without changing anything sends nothing.
    if (dialog.isAccepted()) {
      if (calcViewPanel.getCalcValueViewType() != tableSetting.getCalcValueViewType()) {
        tableSetting.setCalcValueViewType(calcViewPanel.getCalcValueViewType());
        tableSettingChanged();
      }
    }
  }

  /**
   * Reacts only to event types that support INSTANCE_LOADED, and sends the current setting again
   * so listeners can apply it to the newly loaded instance.
   */
  public void eventOccurred(Object source, Model sourceModel, ModelEventType type) {
    if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED))  {
      tableSettingChanged();
    }

  }

  /**
   * This object is the event source and tableSettingModel the source model, so listeners can read
   * the setting from the event.
   */
  private void tableSettingChanged() {
    getParent().getModelEventManager().dispatchModelEvent(this,
        tableSettingModel, TableSettingModel.TABLE_SETTING_CHANGED);
  }

  /**
   * Returns null, which matches the empty repaint: this pane shows nothing itself.
   */
  public Component getComponent() {
    return null;
  }

  /**
   * Overwrites the setting from the properties, then refreshes the menus and sends one change
   * event; it needs init to have run first.
   */
  public void loadProperties(int mode, ConfigProperties properties) {
    tableSetting.setIndent(properties.getPropertyAsBoolean(PROP_INDENT));
    tableSetting.setCopyWithHeader(properties.getPropertyAsBoolean(PROP_COPY_WITH_HEADER));
    // If the stored value cannot be parsed as an int, the current view type is kept.
    try {
      tableSetting.setPresentationParentViewType
      (properties.getPropertyAsInt(PROP_PRESENTATION_PARENT_VIEW_TYPE));
    }
    catch (NumberFormatException ignored) {}
    
    try {
      tableSetting.setCalcValueViewType
      (properties.getPropertyAsInt(PROP_CALC_VALUE_VIEW_TYPE));
    }
    catch (NumberFormatException ignored) {}

    tableSetting.setTreatPreferredLabelAsSpecial
      (properties.getPropertyAsBoolean(PROP_TREAT_PREF_LABEL_AS_SPECIAL));
    tableSetting.setShowElementDeclAttributes
      (properties.getPropertyAsBoolean(PROP_SHOW_ELEMENT_DECL_ATTRIBUTES));
    // Only mode 0 restores the saved hide-empty-columns flag; any other mode uses !editable, so a
    // read-only pane always hides empty columns.
    if (mode == 0) {
      tableSetting.setEmptyColumnsHidden(properties.getPropertyAsBoolean(PROP_HIDE_EMPTY_COLUMNS));
    } else {
      tableSetting.setEmptyColumnsHidden(!editable);
    }
    
    // A missing key means auto-resize is on, so settings saved before this key existed still
    // resize columns.
    if (properties.getProperty(PROP_AUTO_RESIZE_COLUMNS) == null) {
      tableSetting.setAutoColumnResize(true);
    }
    else {
      tableSetting.setAutoColumnResize(properties.getPropertyAsBoolean(PROP_AUTO_RESIZE_COLUMNS));
    }
    // A missing key turns display-part-of-long-text off, even though init set it on.
    if (properties.getProperty(PROP_DISPLAY_PART_OF_LONG_TEXT) == null) {
      tableSetting.setDisplayPartOfLongText(false);
    } else {
      tableSetting.setDisplayPartOfLongText(properties.getPropertyAsBoolean(PROP_DISPLAY_PART_OF_LONG_TEXT));
    }
    
    updateMenus();
    tableSettingChanged();
  }

  /**
   * Updates only the six check-box items; the two dialog items carry no state.
   */
  private void updateMenus() {
    indentMenu.setState(tableSetting.isIndent());
    copyHeaderMenu.setState(tableSetting.isCopyWithHeader());
    showAttrMenu.setState(tableSetting.isShowElementDeclAttributes());
    hideEmptyColumnsMenu.setState(tableSetting.isEmptyColumnsHidden());
    resizeMenu.setState(tableSetting.isAutoColumnResize());
    displayPartOfLongTextMenu.setState(tableSetting.isDisplayPartOfLongText());
  }

  /**
   * Writes all nine keys whatever the mode, so a later mode-0 load finds every value, including
   * hide-empty-columns.
   */
  public void saveProperties(int mode, ConfigProperties properties) {
    properties.setProperty(PROP_INDENT, tableSetting.isIndent());
    properties.setProperty(PROP_COPY_WITH_HEADER, tableSetting.isCopyWithHeader());
    properties.setProperty(PROP_PRESENTATION_PARENT_VIEW_TYPE, 
        tableSetting.getPresentationParentViewType());
    properties.setProperty(PROP_TREAT_PREF_LABEL_AS_SPECIAL, 
        tableSetting.isTreatPreferredLabelAsSpecial());
    properties.setProperty(PROP_SHOW_ELEMENT_DECL_ATTRIBUTES, 
        tableSetting.isShowElementDeclAttributes());
    properties.setProperty(PROP_CALC_VALUE_VIEW_TYPE, 
        tableSetting.getCalcValueViewType());
    properties.setProperty(PROP_HIDE_EMPTY_COLUMNS, 
        tableSetting.isEmptyColumnsHidden());
    properties.setProperty(PROP_AUTO_RESIZE_COLUMNS,
        tableSetting.isAutoColumnResize());
    properties.setProperty(PROP_DISPLAY_PART_OF_LONG_TEXT, tableSetting.isDisplayPartOfLongText());
  }

}
