/*
 * Lists the single mappings under the current root mapping in a table and lets the user edit,
 * remove and reorder them. init looks up the mapping manager function and registers for model
 * events and model selection; edit and remove delegate to that function, while the up and down
 * buttons build a MoveMappingCommand that runs through the parent editor. Model events replace the
 * root mapping, refresh the table and reselect moved mappings, and selections published by other
 * components select the matching rows. A double click publishes this table's selection outward,
 * and button states follow the table selection and the manager's editable flag.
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
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.mapping.common.table.GeneralTableTransferHandler;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.MappingContainer;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mappingeditor.MappingManager;
import com.belnonex.xml.xbrl.mappingeditor.MappingManagerFunction;
import com.belnonex.xml.xbrl.mappingeditor.command.MoveMappingCommand;
import com.belnonex.xml.xbrl.mappingeditor.component.SingleMappingTable;
import com.belnonex.xml.xbrl.mappingeditor.menu.EditMappingMenuItemInfo;
import com.belnonex.xml.xbrl.mappingeditor.menu.RemoveMappingMenuItemInfo;
import com.belnonex.xml.xbrl.mappingeditor.model.MapValueConverterModel;
import com.belnonex.xml.xbrl.mappingeditor.model.MappingModel;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *	マッピング一覧ペイン
 */
public class MappingListPane
	extends AbstractEditorPane
	implements ModelEventListener,
	ModelSelectionListener {

 	/** マッピング一覧ペインの識別ID */
	public static final String ID = "mapping.mappinglist";

	/**
	 * Looked up in init and null until then, which the edit and remove actions check before use.
	 */
	private MappingManagerFunction mappingManagerFunction;

	/**
	 * Its editable flag decides in updateMenus whether any action is enabled; while it is null the
	 * list is treated as editable.
	 */
	private MappingManager mappingManager;

	/** マッピング一覧テーブル */
	private SingleMappingTable mappingTable;

	/** テーブルパネル */
	private JPanel tablePanel = new JPanel(new BorderLayout());

	/**
	 * One model is reused for each outgoing selection; fireMappingSelected overwrites its mappings
	 * every time.
	 */
	private MappingModel mappingModel;

	private DefaultMenuItemInfo editMenuItemInfo;

	private DefaultMenuItemInfo removeMenuItemInfo;

	private JButton upButton;

	private JButton downButton;

	/** コンストラクタ */
	public MappingListPane() {

		mappingTable = new SingleMappingTable();
		mappingTable.setTransferHandler(new GeneralTableTransferHandler()); 
		JScrollPane sp = new JScrollPane(mappingTable);
		tablePanel.add(sp, BorderLayout.CENTER);

		// A one-column grid stacks the edit, remove, up and down buttons vertically.
		JPanel pp = new JPanel(new GridLayout(0, 1));
		editMenuItemInfo = new EditMappingMenuItemInfo();
		editMenuItemInfo.setMenuExecutor(new MenuExecutor() {
				public void execute(MenuItemInfo menuItemInfo) {
					editSelectedMappings();
				}
			});
		pp.add(new MenuItemButton(editMenuItemInfo));

		removeMenuItemInfo = new RemoveMappingMenuItemInfo();
		removeMenuItemInfo.setMenuExecutor(new MenuExecutor() {
				public void execute(MenuItemInfo menuItemInfo) {
					removeSelectedMappings();
				}
			});
		pp.add(new MenuItemButton(removeMenuItemInfo));

		// 上ボタン
		upButton = new JButton(Icons.UP_ICON);
		upButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					moveSelectionUp();
				}
			});
		pp.add(upButton);

		// 下ボタン
		downButton = new JButton(Icons.DOWN_ICON);
		downButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					moveSelectionDown();
				}
			});
		pp.add(downButton);

		// Wrapping the grid in a default flow-layout panel keeps the buttons at their preferred
		// size instead of stretching over the EAST region.
		JPanel iCenter = new JPanel();
		iCenter.add(pp);
		tablePanel.add(iCenter, BorderLayout.EAST);

		mappingTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					updateMenus();
				}
			});

		mappingTable.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// Only double clicks publish the selection to other components; single clicks
					// just change the selected rows.
					if (e.getClickCount() == 2) {
						fireMappingSelected();
					}
				}
			});

		mappingModel = new MappingModel();
	}

	protected void fireMappingSelected() {
		Mapping[] mappings = mappingTable.getSelectedMappings();
		mappingModel.setMappings(mappings);
		// Passing this as the source lets modelSelectionChanged here ignore the echo of its own
		// selection.
		getParent().getModelSelectionManager().fireModelSelectionChanged(this, mappingModel);
	}

	protected void removeSelectedMappings() {
		if (mappingManagerFunction == null)
			return;
		Mapping[] mappings = mappingTable.getSelectedMappings();
		mappingManagerFunction.removeMappings(mappings);
	}

	protected void editSelectedMappings() {
		if (mappingManagerFunction == null)
			return;
		Mapping[] mappings = mappingTable.getSelectedMappings();
		mappingManagerFunction.editMappings(mappings);
	}

	protected void updateMenus() {
		// With no selection every action is disabled.
		if (mappingTable.getSelectedRowCount() == 0) {
			editMenuItemInfo.setEnabled(false);
			removeMenuItemInfo.setEnabled(false);
			upButton.setEnabled(false);
			downButton.setEnabled(false);
		} else {
			if (mappingManager != null && !mappingManager.isEditable()) {
				editMenuItemInfo.setEnabled(false);
				removeMenuItemInfo.setEnabled(false);
				upButton.setEnabled(false);
				downButton.setEnabled(false);
			} else {
				editMenuItemInfo.setEnabled(true);
				removeMenuItemInfo.setEnabled(true);

				int[] indexArray = mappingTable.getSelectedRows();
				// Selected rows come back in ascending order, so up needs the first above row 0
				// and down needs the last above the final row; with five rows, selection [1, 3]
				// enables both, and [3, 4] disables down.
				upButton.setEnabled(indexArray[0] > 0);
				downButton.setEnabled(indexArray[indexArray.length - 1] < mappingTable.getRowCount() - 1);
			}
		}
	}

	public void clean() {
	}

	public Component getComponent() {
		return tablePanel;
	}

	/** 再表示 */
	public void repaint() {
		tablePanel.revalidate();
		tablePanel.repaint();
	}

	public String getId() { return ID; }

	public EditorCore newInstance() {
		return new MappingListPane();
	}

	public Component getPrintComponent() {
		return mappingTable;
	}

	public void init() {
		// Runs the inherited initialisation before registering this pane's own listeners.
		super.init();
		setDisplayName(MessageCreator.createMessage("mappingeditor.labelMappingList"));
		// モデルリスナに登録する
		Editor editor = getParent();
		editor.getModelEventManager().addModelEventListener(this);
		editor.getModelSelectionManager().addModelSelectionListener(this);

		// The function is looked up once here; the cast assumes the editor provides it.
		mappingManagerFunction = (MappingManagerFunction)editor.getFunctionManager().findFunction(MappingManagerFunction.FUNCTION_TYPE);
		mappingManager = mappingManagerFunction.getMappingManager();
		mappingTable.setMappingManager(mappingManager);

		// Sets the initial button states, all disabled while nothing is selected.
		updateMenus();
	}

	public void eventOccurred(Object source, Model model, ModelEventType eventType) {
		// A root change replaces the whole table content and takes priority over the refresh
		// branch below.
		if (eventType.isEventTypeSupported(MappingModel.ROOT_MAPPING_CHANGED)) {
			MappingModel mappingModel = (MappingModel)model;

			RootMapping root = (RootMapping)mappingModel.getMapping();
			mappingTable.setRootMapping(root);

		} else if (model.isModelTypeSupported(MappingModel.TYPE)) {
			mappingTable.updateTable();

			// After a move, the moved mappings are reselected and the first one scrolled into
			// view, so repeated up or down clicks keep acting on the same mappings.
			if (eventType.isEventTypeSupported(MappingModel.MAPPING_MOVED)) {
				MappingModel mappingModel = (MappingModel)model;
				Mapping[] mappings = mappingModel.getMappings();
				if (mappings != null && mappings.length > 0) {
					mappingTable.clearSelection();
					for (int i = 0; i < mappings.length; i++) {
						Mapping mapping = mappings[i];
						int index = mappingTable.getMappingIndex(mapping);
						// Mappings no longer in the table give -1 and are skipped.
						if (index != -1) {
							mappingTable.addRowSelectionInterval(index, index);
							if (i == 0) {
								Rectangle bounds = mappingTable.getCellRect(index, 0, true);
								mappingTable.scrollRectToVisible(bounds);
							}
						}
					}
				}
			}
		}

		// These checks run independently of the branches above and only repaint.
		if (eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED))
			repaint();

		if (model.isModelTypeSupported(MapValueConverterModel.TYPE)) {
			repaint();
		}
	}

	public void loadProperties(int version, ConfigProperties properties) {
	}

	public void saveProperties(int version, ConfigProperties properties) {
	}

	public void modelSelectionChanged(Object source, Model model) {
		// Selections published by this pane are ignored; others are mirrored into the table.
		if (source != this && model.isModelTypeSupported(MappingModel.TYPE)) {
			MappingModel mappingModel = (MappingModel)model;
			selectMappings(mappingModel.getMappings());
		}
	}

	private void selectMappings(Mapping[] mappings) {
		mappingTable.clearSelection();
		// Clears the selection, then adds each mapping found; scrolling happens only if the first
		// mapping is in the table.
		for (int i = 0; i < mappings.length; i++) {
			Mapping mapping = mappings[i];
			int index = mappingTable.getMappingIndex(mapping);
			if (index != -1) {
				mappingTable.getSelectionModel().addSelectionInterval(index, index);
				if (i == 0) {
					Rectangle bounds = mappingTable.getCellRect(index, 0, true);
					mappingTable.scrollRectToVisible(bounds);
				}
			}
		}
	}

	private void moveSelectionUp() {
		int[] indices = mappingTable.getSelectedRows();
		if (indices.length == 0)
			return;
		// The target is the row above the first selected one; selection [2, 3] gives 1, so the
		// mappings are placed before the mapping in row 1, and a selection starting at row 0 does
		// nothing.
		int index =indices[0];
		index--;

		if (index < 0)
			return;

		moveMappings(index, indices);
	}

	private void moveSelectionDown() {
		int[] indices = mappingTable.getSelectedRows();
		if (indices.length == 0)
			return;
		// The target is two past the last selected row, i.e. the row after the one that follows
		// the selection; with five rows, selection [1, 2] gives 4, so the mappings land after row
		// 3, last row 3 gives 5, which equals the row count and means append, and last row 4 gives
		// 6 and does nothing.
		int index = indices[indices.length - 1];
		index += 2;

		if (index  > mappingTable.getRowCount())
			return;

		moveMappings(index, indices);
	}

	/**
	 *  選択した複数のマッピングを指定の位置に移動するコマンドを実行する。
	 *  @param index marget Mappingのインデックス（選択されたMappintの前に表示されるマッピングのインデックス）
	 */
	private void moveMappings(int index, int[] indices) {
		int childIndex = -1;
		SingleMapping margetMapping = null;
		MappingContainer parent = null;
		// Below the row count, the target mapping's position among its parent's children is found
		// by identity; at the row count, the mappings are appended after the last child of the
		// last row's parent.
		if (index < mappingTable.getRowCount()) {
			margetMapping = mappingTable.getSingleMapping(index);
			parent = margetMapping.getParent();
			int count = parent.getChildCount();
			for (int i = 0; i < count; i++) {
				if (margetMapping == parent.getChild(i)) {
					childIndex = i;
					break;
				}
			}
		} else {
			parent = mappingTable.getSingleMapping(mappingTable.getRowCount() - 1).getParent();
			childIndex = parent.getChildCount();
		}

		// childIndex stays -1 when the target is not found among its parent's children, and then
		// nothing is moved.
		if (childIndex < 0)
			return;

		List mappings = new ArrayList(indices.length);
		for (int i = 0; i < indices.length; i++) {
			int rowIndex = indices[i];
			SingleMapping mapping = mappingTable.getSingleMapping(rowIndex);
			// Only selected mappings under the same parent as the target, and never the target
			// itself, are moved; others keep their place.
			if (parent == mapping.getParent() && mapping != margetMapping)
				mappings.add(mapping);
		}
		if (mappings.isEmpty())
			return;

		Mapping[] movedMappings = (Mapping[])mappings.toArray(new Mapping[mappings.size()]);
		// The command carries the parent, the insert position and the mappings to move, with this
		// pane as its source.
		runCommand(new MoveMappingCommand(this, parent, childIndex, movedMappings));
	}

	/**
	 *	コマンドを実行する。
	 */
	private boolean runCommand (Command command) {
		// An empty sequence command is skipped and reported as not run.
		if (command instanceof SequenceCommand && ((SequenceCommand)command).getCommandCount() == 0)
			return false;

		try {
			// Both failure types print the stack trace and show the message in an error dialog;
			// true is returned only when execution succeeds.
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

}
