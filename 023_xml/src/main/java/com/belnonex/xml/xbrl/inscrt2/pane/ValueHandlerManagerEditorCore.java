/*
 * Keeps a PredefinedValueHandlerManager that pairs instance-sheet value filters with
 * FormattedNumericValueHandlers, and tells the other model listeners each time it changes by
 * dispatching a ValueHandlerManagerModel event. It starts with four built-in pairs: monetary,
 * shares, pure and numeric. loadProperties adds formats read from a "valueFormat" child array, and
 * saveProperties writes them back in the same shape. A View menu entry opens a settings dialog
 * that edits the manager in place. Unit settings are stored as strings and can only be matched
 * against the units of a loaded instance, so names read before any instance loads wait in
 * pendingUnitNames until INSTANCE_LOADED arrives.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.menu.ValueFormatSettingMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.ValueHandlerManagerModel;
import com.belnonex.xml.xbrl.inscrt2.table.value.FormattedNumericValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.InstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.PredefinedValueHandlerManager;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.conf.NumericFormatSettingPanel;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.ElementTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.MonetaryTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.NumericTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.PureTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.SharesTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;

import java.awt.Component;
import java.awt.Frame;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Editor core which manages the instance sheet value filters and their value handlers.
 *
 */
public class ValueHandlerManagerEditorCore
    extends AbstractEditorPane
    implements ModelEventListener, ConfigurableComponent {

  public static final String ID = "core.valuehandlermanager";

  /**
   * Created in init and registered with the parent's menu manager; it holds only the View menu
   * with the value-format entry.
   */
  private DefaultMenuProvider menuProvider;

  /**
   * Both this field and the model below are replaced with new objects on every initValueHandlers
   * call, so clean and init each start from a fresh manager.
   */
  protected PredefinedValueHandlerManager valueHandlerManager;
  private ValueHandlerManagerModel valueHandlerManagerModel;

  /**
   * Null until the first INSTANCE_LOADED event; used to resolve unit strings and handed to the
   * settings panel when present.
   */
  private Instance instance;

  /**
   * Maps each handler to the unit string read from configuration while no instance was loaded;
   * emptied at the start of each loadProperties and after each instance load.
   */
  private Map pendingUnitNames = new HashMap();

  /**
   * The constructor.
   */
  public ValueHandlerManagerEditorCore() {
  }

  /**
   * Clean this EditorCore.
   */
  public void clean() {
    // Resets to the four default pairs and drops anything loaded or set in the dialog; no change
    // event is dispatched here, unlike loadProperties.
    this.initValueHandlers();
  }

  /**
   * Get the EditorCore Id.
   *
   * @return the EditorCore Id.
   */
  public String getId() {
    return ID;
  }

  /**
   * Create a new instance of this editorcore.
   *
   * @return a new instance of this editorcore.
   */
  public EditorCore newInstance() {
    return new ValueHandlerManagerEditorCore();
  }

  public void repaint() {
  }

  /**
   * Initialize this editorcore.
   */
  public void init() {
    setDisplayName("Value Handler Manager Setting"); // TODO hard-coded
    // The manager and its model must exist before the listener and menu registrations below,
    // because events and the menu action both use them.
    initValueHandlers();

    menuProvider = new DefaultMenuProvider();

    ViewMenuInfo v = new ViewMenuInfo();
    menuProvider.addMenu(v);

    // Value format setting
    DefaultMenuItemInfo menuItem =
        new ValueFormatSettingMenuItemInfo();
    v.addChild(menuItem);
    menuItem.setMenuString(MessageCreator.createMessage(
        "inscrt.menuValueFormattingAndInputSettings"));
    // Choosing the menu entry opens the value-format dialog.
    menuItem.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo mii) {
        valueFormatSetting();
      }
    });

    Editor parent = getParent();

    parent.getModelEventManager().addModelEventListener(this);
    parent.getMenuManager().addMenuProvider(menuProvider);
    // Registers under ID, the same key as getId returns.
    parent.getConfigurableComponentManager().addConfiguableComponent(getId(),
        this);
  }

  /**
   * Initialize the ValueHandlerManager.
   */
  private void initValueHandlers() {
    // Defaults are added in the order monetary, shares, pure, numeric.
    valueHandlerManager = new PredefinedValueHandlerManager();

    FormattedNumericValueHandler monetaryValueHandler =
        new FormattedNumericValueHandler();
    MonetaryTypeInstanceSheetValueFilter monetaryFilter =
        new MonetaryTypeInstanceSheetValueFilter();
    valueHandlerManager.add(monetaryFilter, monetaryValueHandler);

    FormattedNumericValueHandler sharesValueHandler =
        new FormattedNumericValueHandler();
    SharesTypeInstanceSheetValueFilter sharesFilter =
        new SharesTypeInstanceSheetValueFilter();
    valueHandlerManager.add(sharesFilter, sharesValueHandler);

    FormattedNumericValueHandler pureValueHandler =
        new FormattedNumericValueHandler();
    // With this pattern a pure value of 0.1234 is shown as 12.34%, because the percent sign scales
    // by 100.
    pureValueHandler.setDecimalFormat(new DecimalFormat("###.##%"));
    // Pure and numeric handlers are explicitly turned off; monetary and shares keep the handler's
    // own setting.
    pureValueHandler.setEnabled(false);
    PureTypeInstanceSheetValueFilter pureFilter =
        new PureTypeInstanceSheetValueFilter();
    valueHandlerManager.add(pureFilter, pureValueHandler);

    FormattedNumericValueHandler numericValueHandler =
        new FormattedNumericValueHandler();
    numericValueHandler.setEnabled(false);
    NumericTypeInstanceSheetValueFilter numericFilter =
        new NumericTypeInstanceSheetValueFilter();
    valueHandlerManager.add(numericFilter, numericValueHandler);

    // The model wraps the manager so that it can travel in model events.
    this.valueHandlerManagerModel = new ValueHandlerManagerModel();
    this.valueHandlerManagerModel.setValueHandlerManager(valueHandlerManager);
  }

  /**
   * This method is called when an event occurs.
   *
   * @param source Source
   * @param model Model
   * @param eventType eventType
   */
  public void eventOccurred(Object source, Model model,
                            ModelEventType eventType) {

    // The change event goes out before the instance field is updated, and pending units are
    // resolved only after that.
    if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
      // update the value handler infos.
      valueHandlerManagerChanged();

      // reflect pending unit settings if any.
      instance = ( (InstanceModel) model).getInstance();
      if (!pendingUnitNames.isEmpty()) {
        for (Iterator i = pendingUnitNames.keySet().iterator(); i.hasNext(); ) {
          // Keys are the handlers and values are their unit strings; a name that matches no unit
          // of the instance leaves that handler without a unit.
          FormattedNumericValueHandler h = (FormattedNumericValueHandler) i.
              next();
          String name = (String) pendingUnitNames.get(h);
          Unit u = findUnit(instance, name);
          if (u != null) {
            h.setUnit(u);
          }
        }
        // Cleared even when some names did not resolve, so those names are lost for this session.
        pendingUnitNames.clear();
      }
    }
  }

  /**
   * Sends the model to every model listener with this core as the source.
   */
  protected void valueHandlerManagerChanged() {
    Editor editor = getParent();

    editor.getModelEventManager().dispatchModelEvent(this,
        valueHandlerManagerModel,
        ValueHandlerManagerModel.VALUE_HANDLER_MANAGER_CHANGED);
  }

  public Component getComponent() {
    // This core has no visible component; it works only through its menu, configuration and
    // events.
    return null;
  }

  protected void valueFormatSetting() {

    NumericFormatSettingPanel panel = new NumericFormatSettingPanel(true);

    // Without a loaded instance the panel gets no instance at all.
    if (instance != null) {
      panel.setInstance(instance);
    }
    panel.setValueHandlerManager(valueHandlerManager);
    FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
        (Frame) getRootWindow(),
        MessageCreator.createMessage(
        "inscrt.menuValueFormattingAndInputSettings"),
        panel);

    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.show();

    // The panel's edits are written into the manager, and the event dispatched, only when the
    // dialog is accepted.
    if (dialog.isAccepted()) {
      panel.updateValueHandlerManager();
      valueHandlerManagerChanged();
    }

  }

  public void loadProperties(int version, ConfigProperties properties) {
    try {
      // Discards unit names left over from an earlier load that never saw an instance.
      this.pendingUnitNames.clear();

      ConfigProperties[] valueFormats = properties.getChildArray("valueFormat");
      // Element-type filters are added at the increasing indexes 0, 1, 2 and so on in file order,
      // while all other filters use the plain add.
      int insertCounter = 0;
      for (int i = 0; i < valueFormats.length; i++) {
        ConfigProperties valueFormat = valueFormats[i];

        // The class is created by reflection with its no-argument constructor. Any failure here or
        // later in the loop jumps to the outer catch, which stops the remaining entries; entries
        // already added stay in the manager.
        InstanceSheetValueFilter filter =
            (InstanceSheetValueFilter) Class.forName(valueFormat.getProperty(
            "filterClass")).newInstance();

        if (filter instanceof ElementTypeInstanceSheetValueFilter) {
          ElementTypeInstanceSheetValueFilter typeFilter =
              (ElementTypeInstanceSheetValueFilter) filter;
          String typeURI = valueFormat.getProperty("typeURI");
          String typeName = valueFormat.getProperty("typeName");
          String filterName = valueFormat.getProperty("filterName");
          // An element-type entry that lacks any of the three names is skipped before its handler
          // is built.
          if (typeURI == null || typeName == null || filterName == null) {
            continue;
          }

          typeFilter.setTypeNamespaceURI(typeURI);
          typeFilter.setTypeLocalName(typeName);
          typeFilter.setName(filterName);
        }

        FormattedNumericValueHandler valueHandler =
            new FormattedNumericValueHandler();

        valueHandler.setEnabled(valueFormat.getPropertyAsBoolean("formatEnabled"));

        String decimalFormat = valueFormat.getProperty("decimalFormat");
        if (decimalFormat != null) {
          DecimalFormat df = new DecimalFormat(decimalFormat);
          // Any pattern containing '%' gets a multiplier of 100 set explicitly.
          if (decimalFormat.indexOf('%') != -1) {
            df.setMultiplier(100);
          }

          valueHandler.setDecimalFormat(df);
        }

        String valueUnit = valueFormat.getProperty("valueUnit");
        if (valueUnit != null) {
          // A non-numeric value throws NumberFormatException into the outer catch and ends the
          // whole load, unlike inputScale below, which is caught per entry.
          valueHandler.setValueUnit(Integer.parseInt(valueUnit));
        }

        // Only the exact string "true" turns this on; a missing value turns it off.
        valueHandler.setUseDecimalsAsScale("true".equals(valueFormat.getProperty(
            "useDecimalsAsScale")));

        if (filter instanceof ElementTypeInstanceSheetValueFilter) {
          valueHandlerManager.add(insertCounter++, filter, valueHandler);
        }
        else {
          valueHandlerManager.add(filter, valueHandler);
        }

        String unitString = valueFormat.getProperty("unit");
        // With no instance yet, the name is deferred; with an instance, a name that matches no
        // unit leaves the unit unset.
        if (unitString != null) {
          // instance was not loaded ?
          if (instance == null) {
            pendingUnitNames.put(valueHandler, unitString);
          }
          else {
            Unit unit = findUnit(instance, unitString);
            if (unit != null) {
              valueHandler.setUnit(unit);
            }
          }
        } 

        String inputScale = valueFormat.getProperty("inputScale");
        if (inputScale != null) {
          try {
            int i1 = Integer.parseInt(inputScale);
            valueHandler.setInputScale(i1);
          }
          catch (NumberFormatException e) {
            // ignore
          }
        }
        
        // Stored as a string and may be null when the entry has no decimals.
        valueHandler.setDecimals(valueFormat.getProperty("decimals"));
      }

    }
    catch (Exception e) {
      // skip
      e.printStackTrace();
    }

    // Dispatched even after an exception, so listeners see whatever part of the file was loaded.
    valueHandlerManagerChanged();
  }

  public void saveProperties(int version, ConfigProperties properties) {
    List valueFormats = new ArrayList();

    // Only pairs whose handler is a FormattedNumericValueHandler are written; other handlers are
    // not saved.
    for (Iterator i = valueHandlerManager.getFilters(); i.hasNext(); ) {
      InstanceSheetValueFilter filter = (InstanceSheetValueFilter) (i.next());
      ValueHandler valueHandler = valueHandlerManager.getValueHandler(filter);
      if (valueHandler instanceof FormattedNumericValueHandler) {
        ConfigProperties props = new ConfigProperties();
        FormattedNumericValueHandler formattedNumericValueHandler =
            (FormattedNumericValueHandler) valueHandler;

        props.setProperty("filterClass", filter.getClass().getName());
        if (filter instanceof ElementTypeInstanceSheetValueFilter) {
          ElementTypeInstanceSheetValueFilter elementTypeInstanceSheetValueFilter =
              (ElementTypeInstanceSheetValueFilter) filter;
          props.setProperty("typeURI",
                            elementTypeInstanceSheetValueFilter.
                            getTypeNamespaceURI());
          props.setProperty("typeName",
                            elementTypeInstanceSheetValueFilter.
                            getTypeLocalName());
          props.setProperty("filterName",
                            elementTypeInstanceSheetValueFilter.getName());
        }

        props.setProperty("formatEnabled",
                          formattedNumericValueHandler.isEnabled());
        if (formattedNumericValueHandler.getDecimalFormat() != null) {
          props.setProperty("decimalFormat",
                            formattedNumericValueHandler.getDecimalFormat().
                            toPattern());
        }
        // valueUnit and useDecimalsAsScale are always written, but inputScale only when nonzero
        // and decimals only when non-null; when those two are missing, loadProperties leaves the
        // handler's own values.
        props.setProperty("valueUnit",
                          formattedNumericValueHandler.getValueUnit());
        props.setProperty("useDecimalsAsScale",
                          formattedNumericValueHandler.isUseDecimalsAsScale());

        if (formattedNumericValueHandler.getUnit() != null) {
          // Uses the same string form that findUnit compares against, so a saved unit can be found
          // again in an instance that has an equal unit.
          props.setProperty("unit",
                            XWandUtils.convertUnitToString(
              formattedNumericValueHandler.getUnit()));
        }
        
        if(formattedNumericValueHandler.getInputScale() != 0) {
          props.setProperty("inputScale", formattedNumericValueHandler.getInputScale());
        }
        
        if(formattedNumericValueHandler.getDecimals() != null) {
          props.setProperty("decimals", formattedNumericValueHandler.getDecimals());
        }
        valueFormats.add(props);
      }
    }

    properties.addChildArray("valueFormat",
                             (ConfigProperties[]) valueFormats.toArray(new
        ConfigProperties[valueFormats.size()]));
  }

  /**
   * Scans the instance's units in order and returns the first one whose string form equals
   * unitString, or null if none does; unitString must not be null.
   */
  private Unit findUnit(Instance instance, String unitString) {
    UnitList list = instance.getUnits();

    int len = list.size();

    for (int i = 0; i < len; i++) {
      Unit unit = list.get(i);
      if (unitString.equals(XWandUtils.convertUnitToString(unit))) {
        return unit;
      }
    }

    return null;
  }

}
