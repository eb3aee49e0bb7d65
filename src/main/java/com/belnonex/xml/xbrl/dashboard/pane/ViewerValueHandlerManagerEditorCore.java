/*
 * Keeps the table of value filters and number-format handlers used to show instance values, shares
 * it with other parts of the editor through model events, and lets the user edit it in a dialog.
 * The manager starts with four default filter and handler pairs and is rebuilt from scratch by
 * clean. A View menu item opens the format dialog, and loadProperties and saveProperties keep the
 * formats in the configuration as a "valueFormat" child array. Loading an instance, accepting the
 * dialog and loading properties each send a VALUE_HANDLER_MANAGER_CHANGED event carrying the same
 * model object.
 */
package com.belnonex.xml.xbrl.dashboard.pane;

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
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.Component;
import java.awt.Frame;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Editor core with no visible component; it works only through the menu, model events and
 * configuration.
 */
public class ViewerValueHandlerManagerEditorCore extends AbstractEditorPane implements ModelEventListener, ConfigurableComponent {

	private DefaultMenuProvider menuProvider;

	public static final String ID = "core.viewervaluehandlermanager";

	/**
	 * Protected so subclasses can pass the same manager to their own format dialog.
	 */
	protected PredefinedValueHandlerManager valueHandlerManager;

	private ValueHandlerManagerModel handlerManagerModel;

	/**
	 * The most recently loaded instance; its taxonomy set is given to the format dialog.
	 */
	private Instance instance;


	public ViewerValueHandlerManagerEditorCore() {
	}


	/** 
	 * {@inheritDoc}
	 */
	public void clean() {
		// Throws away all loaded or edited formats and goes back to the four defaults, replacing
		// the model object as well.
		initValueHandlerManager();
	}


	/**
	 * {@inheritDoc}
	 */
	public String getId() {
		return ID;
	}


	/**
	 * {@inheritDoc}
	 */
	public EditorCore newInstance() {
		return new ViewerValueHandlerManagerEditorCore();
	}


	/**
	 * {@inheritDoc}
	 */
	public void repaint() {
	}


	/**
	 * {@inheritDoc}
	 */
	public void init() {
		setDisplayName("Value Handler Manager Setting");

		initValueHandlerManager();

		// メニューの設定
		menuProvider = new DefaultMenuProvider();

		ViewMenuInfo menuInfo = new ViewMenuInfo();
		menuProvider.addMenu(menuInfo);

		// 値表示形式設定
		DefaultMenuItemInfo formatMenuItem = new DefaultMenuItemInfo("menu.view.formatvalue");
		formatMenuItem.setMenuString(MessageCreator.createMessage("inscrt.menuValueFormatting"));
		menuInfo.addChild(formatMenuItem);
		formatMenuItem.setMnemonic('F');
		formatMenuItem.setMenuWithDialog(true);
		// The executor goes through the static helper, which calls the overridable
		// valueFormatSetting, so a subclass's dialog is the one that opens.
		formatMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo i) {
				ViewerValueHandlerManagerEditorCore.openValueFormatSetting(ViewerValueHandlerManagerEditorCore.this);
			}
		});

		Editor editor = getParent();

		editor.getModelEventManager().addModelEventListener(this);
		editor.getMenuManager().addMenuProvider(menuProvider);
		// Registering as a configurable component under this ID is what brings loadProperties and
		// saveProperties calls with the stored formats.
		editor.getConfigurableComponentManager().addConfiguableComponent(getId(), this);
	}


	private void initValueHandlerManager() {
		// 値ハンドラーマネージャの構築
		valueHandlerManager = new PredefinedValueHandlerManager();

		FormattedNumericValueHandler monetaryValueHandler = new FormattedNumericValueHandler();
		// Every handler built in this class turns on sign flipping by negated label.
		monetaryValueHandler.setSignFlipByNegatedLabelEnabled(true);
		MonetaryTypeInstanceSheetValueFilter monetaryValueFilter = new MonetaryTypeInstanceSheetValueFilter();
		valueHandlerManager.add(monetaryValueFilter, monetaryValueHandler);

		FormattedNumericValueHandler sharesValueHandler = new FormattedNumericValueHandler();
		sharesValueHandler.setSignFlipByNegatedLabelEnabled(true);
		SharesTypeInstanceSheetValueFilter sharesValueFilter = new SharesTypeInstanceSheetValueFilter();
		valueHandlerManager.add(sharesValueFilter, sharesValueHandler);

		FormattedNumericValueHandler pureValueHandler = new FormattedNumericValueHandler();
		pureValueHandler.setSignFlipByNegatedLabelEnabled(true);
		// The percent pattern shows a pure value of 0.125 as 12.5%; this handler and the plain
		// numeric one start out disabled.
		pureValueHandler.setDecimalFormat(new DecimalFormat("###.##%"));
		pureValueHandler.setEnabled(false);
		PureTypeInstanceSheetValueFilter pureValueFilter = new PureTypeInstanceSheetValueFilter();
		valueHandlerManager.add(pureValueFilter, pureValueHandler);

		FormattedNumericValueHandler numericValueHandler = new FormattedNumericValueHandler();
		numericValueHandler.setSignFlipByNegatedLabelEnabled(true);
		numericValueHandler.setEnabled(false);
		NumericTypeInstanceSheetValueFilter numericValueFilter = new NumericTypeInstanceSheetValueFilter();
		valueHandlerManager.add(numericValueFilter, numericValueHandler);

		// The model wraps the manager and is the object sent in change events; listeners get hold
		// of the manager through it.
		handlerManagerModel = new ValueHandlerManagerModel();
		handlerManagerModel.setValueHandlerManager(valueHandlerManager);
	}

	/**
	 * イベントが起きたときの各クラスのイベントを取得して実行するメソッドをオーバーライドする。
	 * 
	 * @param source 発火したコンポーネント オブジェクト
	 * @param m 対象モデル オブジェクト
	 * @param et ModelEventTypeの各ステータス
	 */
	public void eventOccurred(Object source, Model m, ModelEventType et) {
		if (et.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
			// The change event is sent before the new instance is recorded; the instance field is
			// read only when the format dialog opens.
			valueHandlerManagerChanged();
			instance = ((InstanceModel)m).getInstance();
		}
	}


	protected void valueHandlerManagerChanged() {
		// Sends the shared model, with this core as the source, to all model listeners of the
		// parent editor.
		getParent().getModelEventManager().dispatchModelEvent(this, handlerManagerModel, ValueHandlerManagerModel.VALUE_HANDLER_MANAGER_CHANGED);
	}


	public Component getComponent() {
		return null;
	}


	protected void valueFormatSetting() {
		NumericFormatSettingPanel formatPanel = new NumericFormatSettingPanel();
		formatPanel.setValueHandlerManager(valueHandlerManager);
		// Without a loaded instance the dialog opens with no taxonomy set.
		if(instance != null) {
			formatPanel.setTaxonomySet(instance.getTaxonomySet());
		}

		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog((Frame)getRootWindow(), MessageCreator.createMessage("inscrt.menuValueFormatting"), formatPanel);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();

		// On cancel the manager is left as it was; on acceptance the panel writes its edits into
		// the manager, and then the change is announced.
		if (dialog.isAccepted()) {
			formatPanel.updateValueHandlerManager();
			valueHandlerManagerChanged();
		}
	}


	/**
	 * Adds the stored entries to the manager that already holds the defaults, rather than
	 * replacing it.
	 */
	public void loadProperties(int configType, ConfigProperties configProperties) {
		try {
			ConfigProperties[] valueFormatProperties = configProperties.getChildArray("valueFormat");
			int index = 0;
			for (ConfigProperties formatProperties : valueFormatProperties) {
				String className = formatProperties.getProperty("filterClass");

				// The filter class named in the configuration is created by reflection through its
				// no-argument constructor; a missing class, a failing constructor or a class that
				// is not a filter throws, which ends the loop.
				InstanceSheetValueFilter tmpValueFilter = (InstanceSheetValueFilter)Class.forName(className).newInstance();
				if (tmpValueFilter instanceof ElementTypeInstanceSheetValueFilter) {
					// Configuration type 1 leaves element-type filters out, the same as
					// saveProperties does.
					if (configType == 1) {
						continue;
					}

					ElementTypeInstanceSheetValueFilter elementValueFilter = (ElementTypeInstanceSheetValueFilter)tmpValueFilter;

					String typeNamespaceURI = formatProperties.getProperty("typeURI");
					String typeLocalName = formatProperties.getProperty("typeName");
					String name = formatProperties.getProperty("filterName");

					// An element-type entry lacking any of the three type or name properties is
					// skipped instead of being half set up.
					if (typeNamespaceURI == null || typeLocalName == null || name == null) {
						continue;
					}

					elementValueFilter.setTypeNamespaceURI(typeNamespaceURI);
					elementValueFilter.setTypeLocalName(typeLocalName);
					elementValueFilter.setName(name);
				}

				FormattedNumericValueHandler tmpValueHandler = new FormattedNumericValueHandler();
				tmpValueHandler.setSignFlipByNegatedLabelEnabled(true);
				tmpValueHandler.setEnabled(formatProperties.getPropertyAsBoolean("formatEnabled"));
				String pattern = formatProperties.getProperty("decimalFormat");
				if (pattern != null) {
					DecimalFormat decimalFormat = new DecimalFormat(pattern);
					// Percent patterns get a multiplier of 100, so "###.##%" shows 0.125 as 12.5%.
					if (pattern.indexOf('%') != -1) {
						decimalFormat.setMultiplier(100);
					}
					tmpValueHandler.setDecimalFormat(decimalFormat);
				}
				String valueUnitStr = formatProperties.getProperty("valueUnit");
				if (valueUnitStr != null) {
					// A value unit that is not an integer throws NumberFormatException and ends
					// loading of the remaining entries.
					tmpValueHandler.setValueUnit(Integer.parseInt(valueUnitStr));
				}

				if (tmpValueFilter instanceof ElementTypeInstanceSheetValueFilter) {
					// Element-type filters go in at rising positions from 0, keeping their saved
					// order ahead of the defaults; e.g. two such entries land at 0 and 1. Other
					// filters are appended.
					valueHandlerManager.add(index++, tmpValueFilter, tmpValueHandler);
				} else {
					valueHandlerManager.add(tmpValueFilter, tmpValueHandler);
				}
			}
		} catch (Exception ex) {
			// Entries added before the failure stay in the manager; the rest are not loaded.
			ex.printStackTrace();
		}
		// The change is announced even after a failure, so listeners see whatever was loaded.
		valueHandlerManagerChanged();
	}


	public void saveProperties(int configType, ConfigProperties configProperties) {

		List<ConfigProperties> formatPropertiesList = new ArrayList<ConfigProperties>();
		for (Iterator iter = valueHandlerManager.getFilters(); iter.hasNext();) {
			InstanceSheetValueFilter tmpValueFilter = (InstanceSheetValueFilter)iter.next();
			ValueHandler tmpValueHandler = valueHandlerManager.getValueHandler(tmpValueFilter);

			// Only filters whose handler is a FormattedNumericValueHandler are written; entries
			// with any other handler type are left out.
			if (tmpValueHandler instanceof FormattedNumericValueHandler) {
				ConfigProperties formatProperties = new ConfigProperties();

				FormattedNumericValueHandler fuiValueHandler = (FormattedNumericValueHandler)tmpValueHandler;

				formatProperties.setProperty("filterClass", tmpValueFilter.getClass().getName());

				if (tmpValueFilter instanceof ElementTypeInstanceSheetValueFilter) {
					// With configuration type 1, element-type filters are skipped before the entry
					// is added, so none of their properties are stored.
					if (configType == 1) {
						continue;
					}

					ElementTypeInstanceSheetValueFilter elementValueFilter = (ElementTypeInstanceSheetValueFilter)tmpValueFilter;

					formatProperties.setProperty("typeURI", elementValueFilter.getTypeNamespaceURI());
					formatProperties.setProperty("typeName", elementValueFilter.getTypeLocalName());
					formatProperties.setProperty("filterName", elementValueFilter.getName());
				}

				formatProperties.setProperty("formatEnabled", fuiValueHandler.isEnabled());
				if (fuiValueHandler.getDecimalFormat() != null) {
					// The pattern is stored through toPattern and read back with new DecimalFormat
					// on load.
					formatProperties.setProperty("decimalFormat", fuiValueHandler.getDecimalFormat().toPattern());
				}
				// The value unit is written as an int and read back on load with Integer.parseInt.
				formatProperties.setProperty("valueUnit", fuiValueHandler.getValueUnit());

				formatPropertiesList.add(formatProperties);
			}
		}

		// Entries are written in the manager's filter order.
		configProperties.addChildArray("valueFormat", formatPropertiesList.toArray(new ConfigProperties[formatPropertiesList.size()]));
	}


	/**
	 * Package-level entry point used by the menu executor; it calls the overridable
	 * valueFormatSetting on the given core.
	 */
	static void openValueFormatSetting(ViewerValueHandlerManagerEditorCore bean) {
		bean.valueFormatSetting();
	}
}
