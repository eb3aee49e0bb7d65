/*
 * Builds a Swing menu bar with DefaultMenuBarCreator from one DefaultMenuInfo holding two items,
 * and checks how clicks and item state reach the JMenuItems. Each item's MenuExecutor runs an
 * AddCommand through a DefaultCommandManager, so every click lands in done and can be undone.
 * setUp adds Save before Open with orders 2 and 1, which lets the tests see the items sorted by
 * order. The tests then change enabled and visible state directly, through a
 * DefaultMenuStateController, and through an EditorPaneMenuStateController tied to a Pane's
 * selection.
 */
package com.belnonex.xml.xbrl.framework.common.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultCommandManager;
import com.belnonex.xml.xbrl.framework.common.model.DefaultModelEventManager;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.junit.Before;
import org.junit.Test;

public class DefaultMenuBarCreatorTest {

	/**
	 * Holds the ids of executed commands in order; undo removes the last copy.
	 */
	private List done = new ArrayList();

	/**
	 * Shared with the executor, so undo reverts the most recent click.
	 */
	private DefaultCommandManager commandManager = new DefaultCommandManager(new DefaultModelEventManager());

	private DefaultMenuInfo fileMenu;

	private DefaultMenuItemInfo openItem;

	private DefaultMenuItemInfo saveItem;

	/** 文字列リストに値を加えるコマンド */
	private class AddCommand implements Command {
		private String value;
		AddCommand(String value) {
			this.value = value;
		}
		public void execute() {
			done.add(value);
		}
		public void undo() {
			done.remove(done.lastIndexOf(value));
		}
		public String getDescription() {
			return value;
		}
		public Object getSource() {
			return this;
		}
		public Model getModel() {
			return null;
		}
		public ModelEventType getExecuteEventType() {
			return null;
		}
		public ModelEventType getUndoEventType() {
			return null;
		}
	}

	/** メニュ項目の ID のコマンドを実行するエグゼキュータ */
	private MenuExecutor executor = new MenuExecutor() {
		public void execute(MenuItemInfo menuItem) {
			try {
				commandManager.execute(new AddCommand(menuItem.getId()));
			} catch (Exception e) {
				// Checked failures from the manager are rethrown unchecked.
				throw new RuntimeException(e);
			}
		}
	};

	/**
	 * The smallest editor pane the controller test needs; newInstance and getComponent each return
	 * a new object.
	 */
	private static class Pane extends AbstractEditorPane {
		public String getId() {
			return "pane.test";
		}
		public EditorCore newInstance() {
			return new Pane();
		}
		public Component getComponent() {
			return new JPanel();
		}
	}

	@Before
	public void setUp() {
		fileMenu = new DefaultMenuInfo("menu.file");
		fileMenu.setMenuString("File");
		saveItem = item("menu.file.save", "Save", 2);
		openItem = item("menu.file.open", "Open", 1);
		// Save is added first but has the higher order, so Open can stand at index 0 of the built
		// menu only if items are sorted by order.
		fileMenu.addChild(saveItem);
		fileMenu.addChild(openItem);
	}

	private DefaultMenuItemInfo item(String id, String text, double order) {
		DefaultMenuItemInfo info = new DefaultMenuItemInfo(id);
		info.setMenuString(text);
		info.setMenuOrder(order);
		info.setMenuExecutor(executor);
		return info;
	}

	private JMenu createFileMenu() {
		DefaultMenuProvider provider = new DefaultMenuProvider();
		provider.addMenu(fileMenu);
		DefaultMenuBarCreator creator = new DefaultMenuBarCreator();
		creator.addMenuProvider(provider);
		JMenuBar bar = creator.createJMenuBar();
		// One provider holding one menu gives exactly one top-level menu.
		assertEquals(1, bar.getMenuCount());
		return bar.getMenu(0);
	}

	@Test
	public void menuItemsRunTheirCommandsAndFollowTheEnabledState() throws Exception {
		JMenu menu = createFileMenu();
		assertEquals("File", menu.getText());
		// メニュ順で並ぶ
		JMenuItem open = menu.getItem(0);
		JMenuItem save = menu.getItem(1);
		assertEquals("Open", open.getText());
		assertEquals("Save", save.getText());

		// doClick fires the item's action, which runs the executor and records the item id.
		save.doClick();
		open.doClick();
		assertEquals("[menu.file.save, menu.file.open]", done.toString());
		// Undo reverts only the last command, the Open click.
		commandManager.undo();
		assertEquals("[menu.file.save]", done.toString());

		// The Swing item follows the info's enabled state, and a click on a disabled item runs
		// nothing.
		saveItem.setEnabled(false);
		assertFalse(save.isEnabled());
		save.doClick();
		assertEquals("[menu.file.save]", done.toString());

		saveItem.setEnabled(true);
		assertTrue(save.isEnabled());
		// Visibility follows the info in the same way.
		saveItem.setVisible(false);
		assertFalse(save.isVisible());
	}

	@Test
	public void stateControllerOverridesTheItemState() {
		JMenu menu = createFileMenu();
		JMenuItem save = menu.getItem(1);

		// A controller built with false, false both disables and hides the item.
		saveItem.setMenuStateController(new DefaultMenuStateController(false, false));
		assertFalse(save.isEnabled());
		assertFalse(save.isVisible());
		// コントローラがある間は項目を有効にしても無効のまま
		saveItem.setEnabled(true);
		// While a controller is set, the info reports the controller's answer, not the value just
		// given.
		assertFalse(saveItem.isEnabled());

		// Removing the controller restores the item's own state, now enabled and visible.
		saveItem.setMenuStateController(null);
		assertTrue(save.isEnabled());
		assertTrue(save.isVisible());
	}

	@Test
	public void paneControllerEnablesTheItemOnlyWhileThePaneIsSelected() {
		JMenu menu = createFileMenu();
		JMenuItem save = menu.getItem(1);
		Pane pane = new Pane();

		// The item is enabled only while the pane is selected, and a new pane starts unselected.
		saveItem.setMenuStateController(new EditorPaneMenuStateController(pane, 1));
		assertFalse(save.isEnabled());
		pane.setSelected(true);
		assertTrue(save.isEnabled());
		// Once the pane is selected, the click runs and records the Save id.
		save.doClick();
		assertEquals("[menu.file.save]", done.toString());
		pane.setSelected(false);
		assertFalse(save.isEnabled());
	}
}
