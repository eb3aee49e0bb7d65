/*
 * Shows and edits the item attribute settings held in one map data of a loaded mapping. The pane
 * listens on the parent's model event manager and reacts to three kinds of event. An
 * instance-loaded event passes the instance to the setting model and the list panel. A
 * root-mapping change copies the settings from the map data into the shared list and announces
 * them. A settings-changed event from any other source reloads the list. Adds, edits and removes
 * made in the list panel become commands that the parent runs against the map data's own setting
 * list. init must run before any event arrives, because it creates the list and the setting model
 * these handlers use.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.SequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSetting;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSettingList;
import com.belnonex.xml.xbrl.mapping.model.xbrl.XBRLMapDataInformation;
import com.belnonex.xml.xbrl.mappingeditor.model.MappingModel;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.command.AddItemAttributeSettingCommand;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.command.EditItemAttributeSettingCommand;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.command.RemoveItemAttributeSettingCommand;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.component.ItemAttributeSettingListPanel;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.model.ItemAttributeSettingModel;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ItemAttributeSettingPane extends AbstractEditorPane implements
		ModelEventListener, ConfigurableComponent {

	public static final String ID = "mapping.xbrl.factattribute";

	/**
	 * Passed to getMapDataInformation to choose which map data of the root mapping this pane
	 * edits, and carried over to the copy made by newInstance.
	 */
	private boolean mapDataFlag;

	private Instance instance;

	private ItemAttributeSettingListPanel listPanel;

	/**
	 * The list the panel shows. init creates it, and loadMapping and refreshSettings clear and
	 * refill it from the map data.
	 */
	private List itemAttributeSettings;

	private ItemAttributeSettingModel settingModel;

	private RootMapping rootMapping;

	private XBRLMapDataInformation mapDataInformation;

	public ItemAttributeSettingPane(boolean mapDataFlag) {
		this.mapDataFlag = mapDataFlag;
		listPanel = new MyItemAttributeSettingListPanel();
		listPanel.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// After this replacement, the clear-and-refill in loadMapping and refreshSettings
				// works on whichever list the panel returned.
				itemAttributeSettings = listPanel.getItemAttributeSettingList();
			}
		});
	}

	public void clean() {
	}

	public Component getComponent() {
		return this.listPanel;
	}

	public void repaint() {
		this.listPanel.revalidate();
		this.listPanel.repaint();
	}

	public String getId() {
		return ID;
	}

	public EditorCore newInstance() {
		return new ItemAttributeSettingPane(mapDataFlag);
	}

	// 初期化処理
	public void init() {
		super.init();
		setDisplayName(MessageCreator
				.createMessage("mappingeditor.labelFactAttributes"));
		getParent().getModelEventManager().addModelEventListener(this);

		// loadMapping and refreshSettings clear this list, so it has to exist before the first
		// mapping event.
		itemAttributeSettings = new ArrayList();

		this.listPanel.setItemAttributeSettingList(itemAttributeSettings);

		this.settingModel = new ItemAttributeSettingModel();
	}

	/**
	 * An event type may support several kinds, so each check is a separate if and more than one
	 * branch can run for one event.
	 */
	public void eventOccurred(Object source, Model model, ModelEventType event) {
		if (event.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
			updateInstance(((InstanceModel) model).getInstance());
		}

		if (event.isEventTypeSupported(MappingModel.ROOT_MAPPING_CHANGED)) {
			loadMapping((RootMapping) ((MappingModel) model).getMapping());
		}

		// Settings change events sent by this pane are ignored here. A change from any other
		// source reloads the list once this pane has map data.
		if (source != this && mapDataInformation != null) {
			if (event
					.isEventTypeSupported(ItemAttributeSettingModel.ITEM_ATTRIBUTE_SETTING_CHANGED)) {
				refreshSettings();
			}
		}
	}

	private void loadMapping(RootMapping rootMapping) {
		this.rootMapping = rootMapping;

		// This also sets the map data that the command handlers below read, so those handlers
		// depend on a mapping having been loaded first.
		this.mapDataInformation = ((XBRLMapDataInformation) rootMapping
				.getMapDataInformation(mapDataFlag));
		itemAttributeSettings.clear();
		ItemAttributeSettingList paramList = mapDataInformation
				.getItemAttributeSettings();

		int size = paramList.size();
		for (int i = 0; i < size; i++)
			itemAttributeSettings.add(paramList.get(i));

		// refreshSettings repeats the copy and then hands the list to the panel, which is the step
		// that makes the panel show the loaded mapping.
		refreshSettings();

		// Built from an array snapshot of the list plus the current instance, which is still null
		// if no instance-loaded event has come yet.
		ItemAttributeSettingModel libraryInformation = new ItemAttributeSettingModel(
				instance, (ItemAttributeSetting[]) itemAttributeSettings
						.toArray(new ItemAttributeSetting[itemAttributeSettings
								.size()]));

		// This announces the loaded settings as ADDED with this pane as source. By the check in
		// eventOccurred, the event does not loop back into a refresh of this pane.
		getParent().getModelEventManager().dispatchModelEvent(this,
				libraryInformation,
				ItemAttributeSettingModel.ITEM_ATTRIBUTE_SETTING_ADDED);
	}

	private void updateInstance(Instance instance) {
		this.instance = instance;
		// settingModel is created in init, so an instance event before init would fail here.
		this.settingModel.setTarget(instance);
		this.listPanel.setInstance(instance);
	}

	private void refreshSettings() {
		ItemAttributeSettingList paramList = mapDataInformation
				.getItemAttributeSettings();
		itemAttributeSettings.clear();

		int size = paramList.size();
		for (int i = 0; i < size; i++)
			itemAttributeSettings.add(paramList.get(i));
		listPanel.setItemAttributeSettingList(itemAttributeSettings);
	}

	public void loadProperties(int counter, ConfigProperties properties) {
	}

	public void saveProperties(int counter, ConfigProperties properties) {
	}

	/**
	 * An empty SequenceCommand is not run and gives false. Otherwise the parent runs the command.
	 * Either failure kind prints the stack trace, shows the message in an error dialog on the root
	 * window and gives false. The panel handlers ignore the result.
	 */
	private boolean executeCommand3(Command command) {
		if ((command instanceof SequenceCommand)
				&& (((SequenceCommand) command).getCommandCount() == 0))
			return false;
		try {
			getParent().executeCommand(command);
			return true;
		} catch (CommandExecutionException e) {
			e.printStackTrace();
			MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
		} catch (UnpermittedCommandException e) {
			e.printStackTrace();
			MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}

	private class MyItemAttributeSettingListPanel extends
			ItemAttributeSettingListPanel {
		public MyItemAttributeSettingListPanel() {
		}

		/**
		 * Each handler passes the pane, the current instance and the map data's live setting list,
		 * so the command changes the model rather than the panel's copy.
		 */
		protected void itemAttributeSettingAdded(ItemAttributeSetting setting) {
			AddItemAttributeSettingCommand command = new AddItemAttributeSettingCommand(
					ItemAttributeSettingPane.this, instance,
					mapDataInformation.getItemAttributeSettings(), setting);

			ItemAttributeSettingPane.this.executeCommand3(command);
		}

		protected void itemAttributeSettingEdited(ItemAttributeSetting oldSetting,
				ItemAttributeSetting newSetting) {
			EditItemAttributeSettingCommand command = new EditItemAttributeSettingCommand(
					ItemAttributeSettingPane.this, instance,
					mapDataInformation.getItemAttributeSettings(), oldSetting,
					newSetting);

			ItemAttributeSettingPane.this.executeCommand3(command);
		}

		protected void itemAttributeSettingRemoved(
				ItemAttributeSetting removedItems[]) {

			RemoveItemAttributeSettingCommand command = new RemoveItemAttributeSettingCommand(
					ItemAttributeSettingPane.this,
					instance,
					mapDataInformation.getItemAttributeSettings(),
					removedItems);

			ItemAttributeSettingPane.this.executeCommand3(command);
		}
	}
}
