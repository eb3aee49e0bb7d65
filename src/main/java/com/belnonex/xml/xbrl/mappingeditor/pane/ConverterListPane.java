/*
 * Shows the value converters of the current root mapping in a table with add, edit and remove
 * buttons, and keeps that table in step with the document through model events. A
 * ROOT_MAPPING_CHANGED event loads the local converter list from the root mapping. Each button
 * changes that list, refreshes the table and runs an add, edit or remove converter command through
 * the parent editor. Converter change events from other sources rebuild the list. Before init,
 * edit and remove return early because mappingManagerFunction is null, and add returns early until
 * a root mapping has been set.
 */
package com.belnonex.xml.xbrl.mappingeditor.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.SequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemButton;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.mapping.common.table.GeneralTableTransferHandler;
import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mappingeditor.MappingManager;
import com.belnonex.xml.xbrl.mappingeditor.MappingManagerFunction;
import com.belnonex.xml.xbrl.mappingeditor.command.AddConverterCommand;
import com.belnonex.xml.xbrl.mappingeditor.command.EditConverterCommand;
import com.belnonex.xml.xbrl.mappingeditor.command.RemoveConverterCommand;
import com.belnonex.xml.xbrl.mappingeditor.component.MapValueConverterEditPanel;
import com.belnonex.xml.xbrl.mappingeditor.component.MapValueConverterTable;
import com.belnonex.xml.xbrl.mappingeditor.menu.AddConverterMenuItemInfo;
import com.belnonex.xml.xbrl.mappingeditor.menu.EditConverterMenuItemInfo;
import com.belnonex.xml.xbrl.mappingeditor.menu.RemoveConverterMenuItemInfo;
import com.belnonex.xml.xbrl.mappingeditor.model.MapValueConverterModel;
import com.belnonex.xml.xbrl.mappingeditor.model.MappingModel;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * コンバータリストペイン。
 */
public class ConverterListPane extends AbstractEditorPane implements ModelEventListener {
	/**
	 * 当ペイン種別。
	 */
	public static final String ID = "mapping.converterlist";
	/**
	 * Set in init; edit and remove treat a non-null value as the sign that init has run.
	 */
	private MappingManagerFunction mappingManagerFunction;
	private MappingManager mappingManager;

	private MapValueConverterTable converterTable;
	private MapValueConverterEditPanel editPanel;

	private RootMapping rootMapping;
	/**
	 * Local list of the root mapping's converters, in converter order, which the table displays.
	 * It is rebuilt by setRootMapping and by converter events from other sources, and the buttons
	 * change it directly.
	 */
	private List converterList;		// of MapValueConverter

	/**
	 * The table sits in the center and the button column on the east; getComponent returns this
	 * panel.
	 */
	private JPanel mainPanel = new JPanel(new BorderLayout());
	private DefaultMenuItemInfo addMenuItemInfo;
	private DefaultMenuItemInfo editMenuItemInfo;
	private DefaultMenuItemInfo removeMenuItemInfo;

	/**
	 * コンストラクタ。
	 */
	public ConverterListPane() {
		converterTable = new MapValueConverterTable();
		converterTable.setTransferHandler(new GeneralTableTransferHandler());

		JScrollPane scrollPane = new JScrollPane(converterTable);
		mainPanel.add(scrollPane, BorderLayout.CENTER);

		// A GridLayout with zero rows and one column stacks the three buttons vertically. Wrapping
		// it in largeButtonPanel, which uses JPanel's default FlowLayout, keeps the buttons at
		// their preferred height instead of stretching them to fill the east region.
		JPanel buttonPanel = new JPanel(new GridLayout(0, 1));
		this.addMenuItemInfo = new AddConverterMenuItemInfo();
		addMenuItemInfo.setMenuExecutor(new MenuExecutor(){
			public void execute(MenuItemInfo menuItemInfo) {
				addConverter();
			}
		});
		buttonPanel.add(new MenuItemButton(addMenuItemInfo));
		this.editMenuItemInfo = new EditConverterMenuItemInfo();
		editMenuItemInfo.setMenuExecutor(new MenuExecutor(){
			public void execute(MenuItemInfo menuItemInfo) {
				editSelectedConverter();
			}
		});
		buttonPanel.add(new MenuItemButton(editMenuItemInfo));
		this.removeMenuItemInfo = new RemoveConverterMenuItemInfo();
		removeMenuItemInfo.setMenuExecutor(new MenuExecutor(){
			public void execute(MenuItemInfo menuItemInfo) {
				removeSelectedConverters();
			}
		});
		buttonPanel.add(new MenuItemButton(removeMenuItemInfo));

		JPanel largeButtonPanel = new JPanel();
		largeButtonPanel.add(buttonPanel);
		mainPanel.add(largeButtonPanel, BorderLayout.EAST);

		// Every selection change recomputes which buttons are enabled.
		converterTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				updateMenus();
			}
		});

		// A single edit panel is shared by every dialog; createConverterDialog loads the converter
		// to edit into it before each dialog is shown.
		editPanel = new MapValueConverterEditPanel();
		editPanel.setPreferredSize(new Dimension(400, 300));
	}

	/**
	 * コンバータを追加する。
	 */
	protected void addConverter() {
		// Without a root mapping there is no list to add to.
		if(this.converterList == null)
		{
			return;
		}
		FormValidationOKCancelDialog okcancel = createConverterDialog((MapValueConverter)null);
		okcancel.setTitle(MessageCreator.createMessage("mappingeditor.menuAddConverter"));
		okcancel.show();
		if(!okcancel.isAccepted()) {
			return;
		}
		// The new converter is read back from the shared panel after the dialog is accepted. The
		// local list and the table are updated before the command runs.
		MapValueConverter convert = editPanel.getMapValueConverter();
		this.converterList.add(convert);
		converterTable.setConverterList(this.converterList);

		runCommand(new AddConverterCommand(this, this.rootMapping, convert));
	}

	/**
	 * 選択されたコンバータを削除する。
	 */
	protected void removeSelectedConverters() {
		if(mappingManagerFunction == null)
		{
			return;
		}

		// Each selected converter is removed from the local list first, then a single command
		// removes them all from the root mapping.
		MapValueConverter[] removeConverters = converterTable.getSelectedConverters();
		for (int i = 0; i < removeConverters.length; i++) {
			MapValueConverter removeConverter = removeConverters[i];
			this.converterList.remove(removeConverter);
		}
		runCommand(new RemoveConverterCommand(this, this.rootMapping, removeConverters));
		converterTable.setConverterList(this.converterList);
	}

	/**
	 * 選択されたコンバータを編集する。
	 */
	protected void editSelectedConverter() {
		if(mappingManagerFunction == null)
		{
			return;
		}
		MapValueConverter[] editConverters = converterTable.getSelectedConverters();
		// Editing needs exactly one selected row; zero or several rows do nothing. This matches
		// updateMenus, which enables edit only for a single row.
		if (editConverters.length != 1) {
			return;
		}
		MapValueConverter pre = editConverters[0];
		FormValidationOKCancelDialog okcancel = createConverterDialog(pre);
		okcancel.setTitle(MessageCreator.createMessage("mappingeditor.menuEditConverter"));
		okcancel.show();
		if(!okcancel.isAccepted()) {
		    return;
		}
		MapValueConverter alt = editPanel.getMapValueConverter();
		// The new converter takes the old one's position, so the converter order is kept; e.g.
		// editing the second of three replaces index 1.
		int index = this.converterList.indexOf(pre);
		this.converterList.set(index, alt);
		converterTable.setConverterList(this.converterList);

		runCommand(new EditConverterCommand(this, this.rootMapping, pre, alt));
	}

	/**
	 * コンバータ編集ダイアログを生成する。
	 *
	 * @param convertStep 値変換
	 * @return 新規ダイアログ
	 */
	private FormValidationOKCancelDialog createConverterDialog(MapValueConverter convertStep) {
		editPanel.setMapValueConverter(convertStep);
		// The title given here is the edit label; addConverter replaces it with its own title
		// after the dialog is created.
		FormValidationOKCancelDialog okcancel = new FormValidationOKCancelDialog((Frame) getRootWindow(), MessageCreator.createMessage("mappingeditor.menuEditConverter"), editPanel);
		okcancel.pack();
		// Calling setSize after pack fixes the dialog at 500 by 300 whatever the packed size was,
		// and the dialog is then centered.
		okcancel.setSize(500, 300);
		SwingUtils.centeringComponent(okcancel);
		return okcancel;
	}

	/**
	 * メニューを更新する。
	 */
	protected void updateMenus() {
		// No selection disables edit and remove, and one row enables both; e.g. three selected
		// rows enable remove only.
		if (converterTable.getSelectedRowCount() == 0) {
			editMenuItemInfo.setEnabled(false);
			removeMenuItemInfo.setEnabled(false);
		} else {
			editMenuItemInfo.setEnabled(converterTable.getSelectedRowCount() == 1);
			removeMenuItemInfo.setEnabled(true);
		}
	}

	@Override
	public void clean() {
	}

	public Component getComponent() {
		return mainPanel;
	}

	public void repaint() {
		// revalidate comes before repaint so that layout changes are recomputed before the panel
		// is redrawn.
		mainPanel.revalidate();
		mainPanel.repaint();
	}

	public String getId() {
		return  ID;
	}

	public EditorCore newInstance() {
		return new ConverterListPane();
	}

	@Override
	public void init() {
		super.init();
		setDisplayName(MessageCreator.createMessage("mappingeditor.labelConverterList"));

		Editor editor = getParent();
		// This registration is what delivers the root mapping and converter events handled in
		// eventOccurred.
		editor.getModelEventManager().addModelEventListener(this);

		// The mapping manager supplies the converter descriptors that the edit panel offers.
		this.mappingManagerFunction = (MappingManagerFunction)editor.getFunctionManager().findFunction(MappingManagerFunction.FUNCTION_TYPE);
		mappingManager = mappingManagerFunction.getMappingManager();
		this.editPanel.setMapValueConverterDescriptors(mappingManager.getAvailableMapValueConverterDescriptors());

		updateMenus();
	}

	// @@@@@  ModelEventListener

	public void eventOccurred(Object source, Model model, ModelEventType type) {
		// A root mapping change reloads the whole list from the new root mapping, taking the
		// model's first Mapping as a RootMapping.
		if (type.isEventTypeSupported(MappingModel.ROOT_MAPPING_CHANGED)) {
			setRootMapping((RootMapping)((MappingModel)model).getMapping());
		}

		if (type.isEventTypeSupported(MapValueConverterModel.MAPPING_CHANGED)) {
			// Events whose source is this pane are skipped, because the buttons already changed
			// converterList before running the command. For any other source, the list is cleared
			// and refilled from rootMapping by index, from 0 to count-1.
			if (source != this) {
				this.converterList.clear();
				int count = this.rootMapping.getConverterCount();
				for (int i=0; i<count; i++) {
					this.converterList.add(this.rootMapping.getConverter(i));
				}
				converterTable.setConverterList(this.converterList);
			}
		}
	}

	/**
	 * ルートマッピングを設定する。
	 *
	 * @param rootMapping ルートマッピング
	 */
	private void setRootMapping(RootMapping rootMapping) {
		this.rootMapping = rootMapping;
		// A new ArrayList replaces the old one instead of clearing it, and is then filled in
		// converter order.
		this.converterList = new ArrayList();
		int count = rootMapping.getConverterCount();
		for (int i=0; i<count; i++) {
			this.converterList.add(this.rootMapping.getConverter(i));
		}
		converterTable.setConverterList(this.converterList);
	}

	public void modelSelectionChanged(Object source, Model selectedModel) {
	}

	public void loadProperties(int version, ConfigProperties properties) {
	}

	public void saveProperties(int version, ConfigProperties properties) {
	}

	/**
	 * @param command コマンド
	 * @return コマンドを実行できる場合は true
	 */
	private boolean runCommand(Command command) {
		// 空のシーケンスコマンドは実行しない。
		if ((command instanceof SequenceCommand) && (((SequenceCommand) command).getCommandCount() == 0)) {
			return false;
		}
		try {
			// The parent editor executes the command. Either exception type is printed, shown to
			// the user in an error dialog, and turned into a false result.
			getParent().executeCommand(command);
			return true;
		} catch (CommandExecutionException ex) {
			ex.printStackTrace();
			MessageDialog.showMessageDialog(getRootWindow(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
			return false;
		} catch (UnpermittedCommandException ex) {
			ex.printStackTrace();
			MessageDialog.showMessageDialog(getRootWindow(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
}
