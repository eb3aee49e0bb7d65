/*
 * Shows the contexts of the loaded XBRL instance in a table and lets the user add, edit, remove,
 * copy and paste them through the edit menu, a popup menu, buttons, a toolbar entry, double-click
 * and the Delete key. init builds the UI and registers the pane with the parent editor's model
 * event, selection, menu and toolbar managers. Each change is wrapped in a command and run through
 * executeCommand, which reports failures in a dialog and refreshes the table. An instance-loaded
 * model event resets the table to the new instance. The nested copy support puts selected rows on
 * the clipboard both as Context objects and as TSV text, and pastes either form back as new or
 * overwriting contexts. The editable flag, which the nested classes also read, gates editing,
 * pasting and the popup.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.EditorStateListener;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.SequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemButton;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.ToolBarGroupManager;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditToolBarGroup;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.inscrt2.command.EditContextCommand;
import com.belnonex.xml.xbrl.inscrt2.command.EditMultipleContextCommand;
import com.belnonex.xml.xbrl.inscrt2.command.NewContextCommand;
import com.belnonex.xml.xbrl.inscrt2.command.RemoveContextCommand;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.PasteException;
import com.belnonex.xml.xbrl.inscrt2.menu.AddContextMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.EditContextMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.RemoveContextMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.model.ContextModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.TableSettingModel;
import com.belnonex.xml.xbrl.inscrt2.panel.ContextPanel;
import com.belnonex.xml.xbrl.inscrt2.panel.MultiContextPanel;
import com.belnonex.xml.xbrl.inscrt2.table.ContextListTable;
import com.belnonex.xml.xbrl.inscrt2.trans.ContextTransferable;
import com.belnonex.xml.xbrl.inscrt2.trans.InstanceCreatorTransferable;
import com.belnonex.xml.xbrl.inscrt2.util.InstanceCreatorConstants;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteHandler;
import com.belnonex.xml.xbrl.swing.cutpaste.CutAndPasteSupport;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.general.PopupMenuSupport;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.util.csv.LabeledColumnSheetAdaptor;
import com.belnonex.xml.xbrl.util.csv.SequentialSheet;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetParser;
import com.belnonex.xml.xbrl.util.csv.SheetWriter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.csv.ContextImporter;
import com.belnonex.xml.xbrl.util.xwand.csv.ImportException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public class ContextListPaneOld extends AbstractEditorPane implements ModelEventListener, ModelSelectionListener,
		ListSelectionListener {
	/**
	 * Identifier returned by getId for this pane.
	 */
	public static final String ID = "inscrt.context"; //$NON-NLS-1$

	/** 名前空間とプレフィクスの対応マップ。　"http://..." --> "xbrli"というマップ。*/
	private Map prefixMap;
	/**
	 * Table of the current instance's contexts; its selection drives the edit/remove menus and the
	 * copy and paste logic.
	 */
	private ContextListTable ctxTable;
	private JPanel panel;
	private DefaultMenuItemInfo addContextMenu;
	private DefaultMenuItemInfo editContextMenu;
	private DefaultMenuItemInfo removeContextMenu;
	/**
	 * A single panel shared by the add dialog and the single-context edit dialog, so it is
	 * reloaded with setInstance or setContext before each use.
	 */
	private ContextPanel ctxPanel;
	/**
	 * Clipboard handler for the table; kept as a field but reached only through the table after
	 * construction.
	 */
	private ContextCopySupport copySupport;
	/**
	 * Set from TableSettingModel events in eventOccurred and read by createTransferable to decide
	 * whether a header row goes first in the copied TSV.
	 */
	private boolean copyWithHeader;
	/**
	 * Package-private so the nested copy and popup classes can read it directly; it blocks edit,
	 * paste, the popup and the Delete key when false.
	 */
	boolean editable = true;
	
	/**
	 * Last size of the add/single-edit dialog, reapplied on the next opening; it stays null until
	 * such a dialog has been shown once.
	 */
	private Dimension dialogSize;

	/**
	 * Creates an editable pane.
	 */
	public ContextListPaneOld() {
		this(true);
	}

	public ContextListPaneOld(boolean editable) {
		this.editable = editable;
	}
	
	/**
	 * The prefix map is rebuilt by createCopiedContext on every copy, so clearing it loses
	 * nothing.
	 */
	@Override
	public void clean() {
		prefixMap = null;
	}

	/**
	 * Returns null until init has run, because the panel is created there.
	 */
	@Override
	public Component getComponent() {
		return panel;
	}

	public void repaint() {
		panel.repaint();
	}

	@Override
	public String getId() {
		return ID;
	}

	/**
	 * Always yields an editable pane, whatever this pane's editable flag is.
	 */
	@Override
	public EditorCore newInstance() {
		return new ContextListPaneOld();
	}

	/**
	 * init must run before setEditable, updateMenus or any editing call, since all of them
	 * dereference the table and menu items created here.
	 */
	public void init() {
		super.init();
		setDisplayName(MessageCreator.createMessage("inscrt.labelContexts")); //$NON-NLS-1$
		setDescription(MessageCreator.createMessage("inscrt.tooltipContextPane")); //$NON-NLS-1$

		panel = new JPanel(new BorderLayout());

		ctxTable = new ContextListTable();
		// A double-click opens the edit dialog for the current selection; editContext itself
		// refuses when the pane is not editable.
		ctxTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// ダブルクリックしたら編集する。
				if (e.getClickCount() == 2) {
					editContext();
				}
			}
		});
		JScrollPane tableScroll = new JScrollPane(ctxTable);
		panel.add(tableScroll, BorderLayout.CENTER);

		ctxPanel = new ContextPanel(true);

		Editor editor = getParent();
		// The pane listens for model events (instance loads, context changes, table settings,
		// editor view) and for model selections, which select the matching row.
		editor.getModelEventManager().addModelEventListener(this);
		editor.getModelSelectionManager().addModelSelectionListener(this);

		// Contextメニュー(追加、編集、削除)を登録する。
		DefaultMenuProvider provider = new DefaultMenuProvider();
		DefaultMenuInfo editMenuInfo = new EditMenuInfo();
		provider.addMenu(editMenuInfo);

		addContextMenu = new AddContextMenuItemInfo();
		editMenuInfo.addChild(addContextMenu);
		// The same three item infos back the edit menu, the popup, the buttons and the toolbar, so
		// enabling or hiding one item affects every place it appears.
		addContextMenu.setMenuExecutor(new MenuExecutor() {
			@Override
			public void execute(MenuItemInfo menuItem) {
				addContext();
			}
		});

		editContextMenu = new EditContextMenuItemInfo();
		editMenuInfo.addChild(editContextMenu);
		editContextMenu.setMenuExecutor(new MenuExecutor() {
			@Override
			public void execute(MenuItemInfo menuItem) {
				editContext();
			}
		});

		removeContextMenu = new RemoveContextMenuItemInfo();
		editMenuInfo.addChild(removeContextMenu);
		removeContextMenu.setMenuExecutor(new MenuExecutor() {
			@Override
			public void execute(MenuItemInfo menuItem) {
				removeContext();
			}
		});

		editor.getMenuManager().addMenuProvider(provider);

		// Contextポップアップメニュー(追加、編集、削除)を登録する。
		DefaultPopupMenuCreator popupCreator = new DefaultPopupMenuCreator();
		popupCreator.addMenuItem(addContextMenu);
		popupCreator.addMenuItem(editContextMenu);
		popupCreator.addMenuItem(removeContextMenu);
		// One popup instance is shared by the table and by the scroll viewport, so right-clicking
		// the empty area below the rows also opens it; the separator closes the add/edit/remove
		// group before the popup is handed to the copy support.
		JPopupMenu popupMenu = popupCreator.createPopupMenu();
		popupMenu.addSeparator();
		new ContextPopupMenuSupport(this, ctxTable, popupMenu);
		new ContextPopupMenuSupport(this, tableScroll.getViewport(), popupMenu);

		// Context追加/編集/削除ボタンを登録する。
		MenuItemButton addButton = new MenuItemButton(addContextMenu, MessageCreator.createMessage("common.buttonAdd")); //$NON-NLS-1$
		MenuItemButton editButton = new MenuItemButton(editContextMenu, MessageCreator
				.createMessage("common.buttonEdit")); //$NON-NLS-1$
		MenuItemButton removeButton = new MenuItemButton(removeContextMenu, MessageCreator
				.createMessage("common.buttonDelete")); //$NON-NLS-1$
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(addButton);
		buttonPanel.add(editButton);
		buttonPanel.add(removeButton);
		panel.add(buttonPanel, BorderLayout.SOUTH);

		// Created after the popup so it can work with the same menu; it registers itself as the
		// table's cut-and-paste handler.
		copySupport = new ContextCopySupport(this, ctxTable, popupMenu);
		/*
		 * Contextの選択状態を監視して、編集／削除メニューの表示を切り替える。
		 */
		ctxTable.getSelectionModel().addListSelectionListener(this);

		/* 
		 * Contextの選択状態のときにDELキーが押下されたら、削除操作に移る。
		 */
		ctxTable.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Delete removes every selected context, but only when the pane is editable.
				if (e.getKeyCode() == KeyEvent.VK_DELETE && editable) {
					removeContext();
				}
			}
		});

		/*
		 * Context追加ボタンをツールバーに登録する。
		 */
		ToolBarGroupManager toolbarGroupManager = editor.getToolBarGroupManager();
		DefaultToolBarGroup toolBarGroup = new EditToolBarGroup();
		toolBarGroup.addMenuItem(addContextMenu);
		toolbarGroupManager.addToolBarGroup(toolBarGroup);

		// Whenever the pane loses selection, edit and remove are disabled; on regaining it they
		// are re-enabled according to how many rows are selected.
		addStateListener(new EditorStateListener() {
			public void stateChanged(EditorCore editorPane) {
				if (!isSelected()) {
					// 非選択状態の場合は、編集／削除メニューを無効にする。
					editContextMenu.setEnabled(false);
					removeContextMenu.setEnabled(false);
				} else {
					updateMenus();
				}
			}
		});
		
		// Applied last because setEditable needs the three menu items created above.
		setEditable(editable);
	}

	public boolean isEditable() {
		return editable;
	}
	
	/**
	 * Hides or shows the three context menu items; the editable field alone also controls paste,
	 * the popup and the keyboard and mouse shortcuts.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
		addContextMenu.setVisible(editable);
		editContextMenu.setVisible(editable);
		removeContextMenu.setVisible(editable);
	}
	
	/**
	 * 選択されたContextを削除する。
	 */
	protected void removeContext() {
		// Marks the pane selected first, so the state listener re-enables the menus for the
		// current row selection; with nothing selected it returns without building a command.
		setSelected(true);
		Context[] contexts = getSelectedContexts();
		if (contexts == null || contexts.length == 0) {
			return;
		}

		RemoveContextCommand cmd = new RemoveContextCommand(this, contexts);
		executeCommand(cmd);
		
		ctxTable.updateTable();
	}

	/**
	 * With one selected context this shows the full context form and replaces that context; with
	 * several it shows a bulk form that applies one identifier, scheme and date range to all of
	 * them.
	 */
	protected void editContext() {
		if (!editable) {
			return;
		}
		
		setSelected(true);
		Context[] contexts = getSelectedContexts();
		if (contexts == null || contexts.length == 0) {
			return;
		}
		if (contexts.length == 1) {
			Context target = contexts[0];
			ctxPanel.setContext(target);
			FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog((Frame) getRootWindow(),
					MessageCreator.createMessage("inscrt.labelContext"), ctxPanel, true); //$NON-NLS-1$
			dialog.setResizable(true);
			dialog.pack();
			// pack gives the preferred size; a size saved from an earlier opening then overrides
			// it, so a resize by the user carries over to the next dialog.
			if (dialogSize != null) {
				dialog.setSize(dialogSize);
			}
			SwingUtils.centeringComponent(dialog);
			dialog.show();
			// The size is saved whether the dialog was accepted or cancelled.
			dialogSize = dialog.getSize();
			dialog.dispose();
			if (dialog.isAccepted()) {
				// The panel builds a fresh Context from the form, and the command swaps it in for
				// the original target.
				Context newContext = ctxPanel.createContext();
				EditContextCommand cmd = new EditContextCommand(this, target, newContext);
				executeCommand(cmd);
			}
		} else {
			// The multi-edit dialog uses its own new panel and neither restores nor saves
			// dialogSize.
			MultiContextPanel panel = new MultiContextPanel();
			panel.setContexts(contexts);
			FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog((Frame) getRootWindow(), MessageCreator
					.createMessage("inscrt.comEditMultiContexts"), panel, true); //$NON-NLS-1$
			dialog.pack();
			SwingUtils.centeringComponent(dialog);
			dialog.show();
			dialog.dispose();
			if (dialog.isAccepted()) {
				EditMultipleContextCommand cmd = new EditMultipleContextCommand(this, contexts, panel.getNewIdentifier(),
						panel.getNewScheme(), panel.getNewStartDate(), panel.getNewEndDate());
				executeCommand(cmd);
			}

		}
	}

	/**
	 * Creates a context in the table's current instance through the shared panel; a cancelled
	 * dialog leaves the instance unchanged.
	 */
	protected void addContext() {
		setSelected(true);
		Instance instance = ctxTable.getInstance();
		ctxPanel.setInstance(instance);
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog((Frame) getRootWindow(),
				MessageCreator.createMessage("inscrt.labelContext"), ctxPanel, true); //$NON-NLS-1$
		dialog.setResizable(true);
		dialog.pack();
		if (dialogSize != null) {
			dialog.setSize(dialogSize);
		}
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		dialogSize = dialog.getSize();
		dialog.dispose();
		if (dialog.isAccepted()) {
			Context newContext = ctxPanel.createContext();
			NewContextCommand cmd = new NewContextCommand(this, instance, newContext);
			executeCommand(cmd);
		}
	}

	/**
	 * Shared by the add, edit, remove and paste paths: the parent editor runs the command, and
	 * both execution and permission failures are reported to the user instead of propagating.
	 */
	private void executeCommand(Command cmd) {
		// A paste in which every row was skipped or failed yields an empty sequence command;
		// returning here keeps it from being executed.
		if (cmd instanceof SequenceCommand && ((SequenceCommand) cmd).getCommandCount() == 0) {
			return;
		}
		try {
			getParent().executeCommand(cmd);
		} catch (CommandExecutionException e) {
			MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
		} catch (UnpermittedCommandException e) {
			MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
		// The table is refreshed after both success and failure, so it always reflects the
		// instance after the attempt.
		ctxTable.updateTable();
	}

	/**
	 * When another view selects a context model that carries a context, the matching row is
	 * selected here and the pane takes the selection.
	 */
	public void modelSelectionChanged(Object source, Model selectedModel) {
		if (selectedModel.isModelTypeSupported(ContextModel.TYPE)) {
			ContextModel ctxModel = (ContextModel) selectedModel;
			if (ctxModel.getContext() != null) {
				ctxTable.selectContext(ctxModel.getContext());
				setSelected(true);
			}
		}
	}

	/**
	 * Each check is independent, so one event can trigger more than one of these reactions.
	 */
	public void eventOccurred(Object source, Model eventSourceModel, ModelEventType eventType) {
		if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
			setInstance(((InstanceModel) eventSourceModel).getInstance());
		}
		// Context changes refresh the table only when they come from a source other than this
		// pane.
		if (eventSourceModel.isModelTypeSupported(ContextModel.TYPE) && source != this) {
			ctxTable.updateTable();
		}
		if (eventSourceModel.isModelTypeSupported(TableSettingModel.TYPE)) {
			copyWithHeader = ((TableSettingModel) eventSourceModel).getTableSetting().isCopyWithHeader();
		}
		if (eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
			ctxPanel.setEditorView(((EditorViewModel)eventSourceModel).getEditorView());
		}
	}

	/**
	 * Pointing the table at a new instance also drops the cached prefix map and recomputes menu
	 * states for the new selection.
	 */
	private void setInstance(Instance instance) {
		ctxTable.setInstance(instance);
		prefixMap = null;
		updateMenus();
	}

	/**
	 * Returns null rather than an empty array when no row is selected, so callers test for both;
	 * otherwise the contexts come back in the order of the selected row indexes.
	 */
	protected Context[] getSelectedContexts() {
		int[] selectedRows = ctxTable.getSelectedRows();
		if (selectedRows == null || selectedRows.length == 0) {
			return null;
		}
		Context[] result = new Context[selectedRows.length];
		for (int i = 0, n = selectedRows.length; i < n; ++i) {
			result[i] = ctxTable.getContextAtRow(selectedRows[i]);
		}
		return result;
	}

	/**
	 * Contextの選択状態が変わった時に呼び出される。
	 */
	public void valueChanged(ListSelectionEvent e) {
		updateMenus();
	}

	/**
	 * Edit and remove are enabled exactly when at least one row is selected; add is never touched
	 * here.
	 */
	private void updateMenus() {
		int selectedCount = ctxTable.getSelectedRowCount();
		editContextMenu.setEnabled((selectedCount > 0));
		removeContextMenu.setEnabled((selectedCount > 0));
	}

	/**
	 * コンテキストを新規コンテキストにコピーする。
	 */
	private Context createCopiedContext(Instance sourceInstance, Context source, Set tmpContextIds)
			throws ImportException {
		// Namespace URIs are mapped to the prefixes declared in the target instance, so segment
		// and scenario content can be checked for prefixes that instance does not know.
		prefixMap = new HashMap(); /* {"http://..." --> "xbrli"というマップ} */
		Enumeration e = sourceInstance.getNamespaceURIs();
		while (e.hasMoreElements()) {
			String namespace = (String) e.nextElement();
			String prefix = sourceInstance.getNamespacePrefix(namespace);
			prefixMap.put(namespace, prefix);
		}

		Context insertContext = sourceInstance.createContext();

		// The new id starts from the source id and avoids both the ids in the instance and those
		// already given out in this paste; adding it to the set keeps the next context in the same
		// batch from reusing it.
		String id = XWandUtils.createNonConflictId(sourceInstance, source.getId(), tmpContextIds);
		insertContext.setId(id);
		tmpContextIds.add(id);

		Period period = source.getPeriod();
		Period insertPeriod;
		// A period of any type other than duration or instant is copied as forever.
		if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
			Duration duration = (Duration) period;
			insertPeriod = sourceInstance.createDuration(duration.getStartDate(), duration.getEndDate());
		} else if (period.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
			insertPeriod = sourceInstance.createInstant(((Instant) period).getDate());
		} else {
			insertPeriod = sourceInstance.createForever();
		}
		insertContext.setPeriod(insertPeriod);

		ContextEntity entity = source.getEntity();
		Identifier identifier = entity.getIdentifier();
		ContextEntity insertEntity = sourceInstance.createContextEntity();
		// Only the identifier value and scheme are copied into a new entity; the segment is
		// handled below.
		insertEntity.setIdentifier(sourceInstance.createIdentifier(identifier.getValue(), identifier.getScheme()));
		insertContext.setEntity(insertEntity);

		Segment sourceSegment = entity.getSegment();
		Segment insertSegment;
		if (sourceSegment != null) {
			insertSegment = sourceInstance.createSegment();
			// An element prefix missing from the instance's namespaces aborts the copy with an
			// ImportException naming that prefix and the segment label, so no context with
			// unresolved prefixes is produced.
			String undefinedPrefix = XMLUtils.getUndefinedPrefix(sourceSegment.getSegmentElements(), prefixMap);
			if (undefinedPrefix != null) {
				String[] params = { undefinedPrefix, MessageCreator.createMessage("common_xwand.labelSegment") }; //$NON-NLS-1$
				throw new ImportException(MessageCreator.createMessage("common_xwand.errUnregisteredPrefix", params), -1, -1); //$NON-NLS-1$
			}
			insertSegment.setSegmentElements(sourceSegment.getSegmentElements());
			insertEntity.setSegment(insertSegment);
		}

		Scenario scenario = source.getScenario();
		// The scenario goes through the same prefix check as the segment, with the scenario label
		// in the error.
		if (scenario != null) {
			Scenario insertScenario = sourceInstance.createScenario();
			String undefinedPrefix = XMLUtils.getUndefinedPrefix(scenario.getScenarioElements(), prefixMap);
			if (undefinedPrefix != null) {
				String[] params = { undefinedPrefix, MessageCreator.createMessage("common_xwand.labelScenario") }; //$NON-NLS-1$//$NON-NLS-2$
				throw new ImportException(MessageCreator.createMessage("common_xwand.errUnregisteredPrefix", params), //$NON-NLS-1$
						-1, -1);
			}
			insertScenario.setScenarioElements(scenario.getScenarioElements());
			insertContext.setScenario(insertScenario);
		}

		return insertContext;
	}

	/**
	 * このクラスは{@link ContextListPaneOld}内部でのみ使用されるクラス。
	 *
	 */
	private static class ContextCopySupport extends CutAndPasteSupport implements CutAndPasteHandler {
		/**
		 * The same table that is passed to the parent support.
		 */
		ContextListTable table;
		private final ContextListPaneOld pane;

		/**
		 * The instance is both the support and its own handler, so the parent calls back into
		 * canCopy, paste and the other methods below.
		 */
		public ContextCopySupport(ContextListPaneOld pane, ContextListTable table, JPopupMenu popupMenu) {
			super(table, popupMenu);
			this.pane = pane;
			setCutAndPasteHandler(this);
			this.table = table;
		}

		/**
		 * Copy is allowed whenever at least one row is selected, even if the pane is not editable.
		 */
		@Override
		public boolean canCopy() {
			if (table == null) {
				return false;
			}
			return table.getSelectedRow() != -1;
		}

		@Override
		public boolean canCut() {
			// "cut"はサポートしない。
			return false;
		}

		/**
		 * Pasting accepts clipboard contexts from this pane's copy, or plain text that did not
		 * come from the instance-creator window; that window's transfers also carry a string
		 * flavor, so they are excluded explicitly.
		 */
		@Override
		public boolean canPaste() {
			if (!pane.editable) {
				return false;
			}
			
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Clipboard clip = toolkit.getSystemClipboard();
			Transferable content = clip.getContents(null);
			if (content == null) {
				return false;
			}
			if (content.isDataFlavorSupported(ContextTransferable.FLAVOR)) {
				return true;
			} else if (content.isDataFlavorSupported(DataFlavor.stringFlavor)
					&& !content.isDataFlavorSupported(InstanceCreatorTransferable.FLAVOR)) {
				return true;
			}
			return false;
		}

		/**
		 * Nothing is placed on the clipboard when no row is selected.
		 */
		@Override
		public void copy() {
			Transferable trans = createTransferable();
			if (trans == null) {
				return;
			}
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Clipboard clip = toolkit.getSystemClipboard();
			clip.setContents(trans, null);
		}

		@Override
		public void cut() {
			// do nothing
		}

		/**
		 * Context objects are preferred over text, so a copy from this pane is pasted as real
		 * contexts rather than re-parsed from its TSV; all additions and overwrites of one paste
		 * go into a single sequence command.
		 */
		@Override
		public void paste() {
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Clipboard clip = toolkit.getSystemClipboard();
			Transferable content = clip.getContents(null);
			if (content == null) {
				return;
			}
			if (content.isDataFlavorSupported(ContextTransferable.FLAVOR)) {
				try {
					// Ids assigned so far in this paste, so that two pasted contexts never receive
					// the same new id.
					Set tmpContextIds = new HashSet(); /* 貼り付け中に採番したIDの集合 */
					Context[] contexts = (Context[]) content.getTransferData(ContextTransferable.FLAVOR);

					DefaultSequenceCommand cmd = new DefaultSequenceCommand(this, MessageCreator
							.createMessage("inscrt.comPasteContexts")); //$NON-NLS-1$
					Instance instance = pane.ctxTable.getInstance();
					List addContexts = new ArrayList(contexts.length);
					for (int i = 0; i < contexts.length; ++i) {
						Context source = contexts[i];
						// Overwriting is only offered when the context comes from another instance
						// and an id collides; pasting inside the same instance always creates
						// copies with new ids.
						if (instance != source.getOwnerInstance() && XWandUtils.getContextById(instance, source.getId()) != null) {
							Context target = XWandUtils.getContextById(instance, source.getId());
							// A target with the same period type, or with no period, may be
							// overwritten; a type mismatch falls through and the source is added
							// as a new context under a fresh id.
							if (target.getPeriod() == null
									|| source.getPeriod().getPeriodType() == target.getPeriod().getPeriodType()) {
								if (confirmOverride(source.getId()) == JOptionPane.YES_OPTION) {
									try {
										Context insertContext = pane.createCopiedContext(instance, source, tmpContextIds);
										// The overwriting copy keeps the original id so that the
										// edit replaces the existing context in place.
										insertContext.setId(source.getId());
										cmd.addCommand(new EditContextCommand(cmd.getSource(), XWandUtils.getContextById(instance, source
												.getId()), insertContext));
									} catch (ImportException e) {
										MessageDialog.showMessageDialog(pane.getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
									}
									// On a conflict, a refusal also falls through to adding a
									// renamed copy; only an accepted overwrite, or a failed copy
									// after acceptance, skips that step.
									continue;
								}
							}
						}
						// A context whose copy fails is reported and skipped, and the remaining
						// contexts are still pasted.
						try {
							Context newContext = pane.createCopiedContext(instance, source, tmpContextIds);
							addContexts.add(newContext);
						} catch (ImportException e) {
							MessageDialog.showMessageDialog(pane.getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
						}
					}
					// All new contexts are added by one command at the end, after any overwrite
					// commands queued in the loop.
					if (addContexts.size() > 0) {
						Context[] newContexts = (Context[]) addContexts.toArray(new Context[addContexts.size()]);
						cmd.addCommand(new NewContextCommand(cmd.getSource(), instance, newContexts));
					}
					// The sequence is executed once; executeCommand silently drops it when nothing
					// was queued.
					pane.executeCommand(cmd);
				} catch (Exception e) {
					MessageDialog.showMessageDialog(pane.getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
				}
			} else if (content.isDataFlavorSupported(InstanceCreatorTransferable.FLAVOR)) {
				// Instance作成ウィンドウからのトランスファブルはサポートしない。
			} else if (content.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				// Text is parsed as tab-separated values and must have exactly as many columns as
				// the table, otherwise nothing is pasted.
				try {
					Instance instance = table.getInstance();
					String str = (String) content.getTransferData(DataFlavor.stringFlavor);
					Sheet sheet = SheetParser.parseTSV(str);
					if (sheet.getColumnCount() != table.getColumnCount()) {
						throw new PasteException(MessageCreator.createMessage("inscrt.errSheetSizeUnmatched")); //$NON-NLS-1$
					} else {
						// 1行目がヘッダかどうか判別する。
						boolean isHeaderDefined = true;
						// The first row counts as a header only if each default column name
						// matches in order; a single mismatch makes every row data, with the
						// default names supplied as labels.
						String[] columnNames = InstanceCreatorConstants.DEFAULT_CONTEXT_COLUMNS;
						for (int i = 0, n = columnNames.length; i < n; ++i) {
							if (!columnNames[i].equals(sheet.getValue(0, i))) {
								isHeaderDefined = false;
								break;
							}
						}
						LabeledColumnSheetAdaptor labeledSheet;
						if (isHeaderDefined) {
							labeledSheet = new LabeledColumnSheetAdaptor(sheet);
						} else {
							labeledSheet = new LabeledColumnSheetAdaptor(columnNames, sheet);
						}

						// The importer turns each labelled row into a Context for the table's
						// instance; a row that fails is reported and the loop moves on to the next
						// row.
						ContextImporter importer = new ContextImporter(table.getInstance(), labeledSheet);

						DefaultSequenceCommand cmd = new DefaultSequenceCommand(this, MessageCreator
								.createMessage("inscrt.comPasteContexts")); //$NON-NLS-1$
						Set tmpContextIds = new HashSet(); /* 貼り付け中に採番したIDの集合 */
						while (importer.hasNext()) {
							try {
								Context source = importer.nextContext();
								// Unlike the object path, an id already in the instance always
								// raises the overwrite question, with the same period-type
								// condition.
								if (XWandUtils.getContextById(instance, source.getId()) != null) {
									Context target = XWandUtils.getContextById(instance, source.getId());
									if (target.getPeriod() == null
											|| source.getPeriod().getPeriodType() == target.getPeriod().getPeriodType()) {
										if (confirmOverride(source.getId()) == JOptionPane.YES_OPTION) {
											cmd.addCommand(new EditContextCommand(cmd.getSource(), XWandUtils.getContextById(instance, source
													.getId()), source));
											continue;
										}
									}
								}

								// A row that is not an accepted overwrite is added under a
								// non-conflicting id, tracked in the same way as in
								// createCopiedContext.
								String id = XWandUtils.createNonConflictId(instance, source.getId(), tmpContextIds);
								source.setId(id);
								tmpContextIds.add(id);
								cmd.addCommand(new NewContextCommand(cmd.getSource(), instance, source));
							} catch (ImportException e) {
								MessageDialog.showMessageDialog(pane.getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
							}
						}

						// Parse errors, a column count mismatch and clipboard failures all land in
						// the outer catch and are shown as an error message.
						pane.executeCommand(cmd);
					}
				} catch (Exception e) {
					MessageDialog.showMessageDialog(pane.getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
				}
			}
		}

		/**
		 * Returns the JOptionPane answer; closing the dialog gives a value other than YES, which
		 * the callers treat as a refusal.
		 */
		private int confirmOverride(String contextId) {
			String message = MessageCreator.createMessage("inscrt.labelContext") + " '" + contextId + "' " //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
					+ MessageCreator.createMessage("inscrt.msgOverwrite"); //$NON-NLS-1$
			int answer = JOptionPane.showConfirmDialog(pane.getRootWindow(), message, MessageCreator
					.createMessage("common.dialogConfirm"), JOptionPane.YES_NO_OPTION, //$NON-NLS-1$
					JOptionPane.QUESTION_MESSAGE);
			return answer;
		}

		/**
		 * Builds one transferable that holds both the selected Context objects and their cell text
		 * as TSV, so a paste here can use the objects while other applications receive text; for
		 * example, two selected rows with copyWithHeader set give three TSV rows.
		 */
		private Transferable createTransferable() {
			int[] selectedRows = table.getSelectedRows();
			if (selectedRows == null || selectedRows.length == 0) {
				return null;
			}
			Context[] contexts = new Context[selectedRows.length];
			SequentialSheet sheet = new SequentialSheet();
			// Header names come from the table model, one per column, ahead of the data rows.
			if (pane.copyWithHeader) {
				// ヘッダ付きでコピーする。
				TableModel model = pane.ctxTable.getModel();
				for (int i = 0, n = model.getColumnCount(); i < n; ++i) {
					sheet.addValue(model.getColumnName(i));
				}
				sheet.nextRow();
			}
			for (int i = 0, n = selectedRows.length; i < n; ++i) {
				int row = selectedRows[i];
				contexts[i] = table.getContextAtRow(row);
				for (int j = 0, m = table.getColumnCount(); j < m; ++j) {
					sheet.addValue((String) table.getValueAt(row, j));
				}
				sheet.nextRow();
			}
			StringWriter writer = new StringWriter();
			try {
				// With a StringWriter the IOException is not expected, and the text written so far
				// is used either way.
				SheetWriter.writeTSV(sheet, writer, true);
			} catch (IOException e) {
				// ignore
			}
			String str = writer.toString();
			return new ContextTransferable(contexts, str);
		}
	}

	/**
	 * このクラスは{@link ContextListPaneOld}内部でのみ使用されるクラス。
	 *
	 */
	private static class ContextPopupMenuSupport extends PopupMenuSupport {
		private final ContextListPaneOld pane;

		/**
		 * Tracks right-clicks on the given component and opens the shared popup there.
		 */
		public ContextPopupMenuSupport(ContextListPaneOld pane, Component component, JPopupMenu popup) {
			super(component, popup);
			this.pane = pane;
		}

		/**
		 * Returns false to suppress the popup when the pane is not editable; otherwise it adjusts
		 * the selection so the menus act on what the user clicked.
		 */
		@Override
		protected boolean popupMenuShowing(MouseEvent e) {
			if (!pane.editable) {
				return false;
			}
			// 右クリックした場所にある行/要素が選択状態になっていない場合、選択状態に設定する。
			Component component = getComponent();
			// Only the table's selection is adjusted; for the viewport the selection is kept as it
			// is.
			if (component instanceof JTable) {
				JTable table = (JTable) component;
				boolean isRequiredSelected = false;
				int row = table.rowAtPoint(e.getPoint());
				int[] selectedRows = table.getSelectedRows();
				if (selectedRows == null || selectedRows.length == 0) {
					// 選択している行はないので、右クリックした行を設定する必要がある。
					isRequiredSelected = true;
				} else {
					// 右クリックした行が選択範囲に含まれているかどうか調べる。
					isRequiredSelected = true;
					for (int i = 0; i < selectedRows.length; ++i) {
						if (selectedRows[i] == row) {
							isRequiredSelected = false;
							break;
						}
					}
				}
				// Right-clicking outside the selection replaces it with the clicked row: with rows
				// 1 and 2 selected, a right-click on row 5 selects only row 5, while one on row 2
				// keeps both.
				if (isRequiredSelected) {
					table.setRowSelectionInterval(row, row);
				}
			}
			// 選択状態に応じてメニューを更新する。
			pane.updateMenus();

			// The popup is always shown once the pane is editable.
			return true;
		}
	}
}
