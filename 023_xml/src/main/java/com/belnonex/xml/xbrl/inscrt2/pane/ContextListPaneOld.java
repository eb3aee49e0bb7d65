/*
 * Shows the contexts of the editor's loaded instance in a table and lets the user add, edit and
 * remove them through dialogs, the Edit menu, a popup menu, buttons, a toolbar item and the Delete
 * key. Every change is wrapped in a Command and run by the parent editor, and the table is
 * refreshed afterwards. The pane listens to model events to reload on a new instance, refresh when
 * contexts change elsewhere, follow the copy-with-header table setting and pass editor-view
 * changes to the context panel. Copy puts the selected contexts on the system clipboard both as
 * Context objects and as tab-separated text, and paste accepts either form, asking before it
 * overwrites a context with the same id. init must run before setEditable or any action, because
 * it creates the table, panels and menu items they use.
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

/**
 * An editor pane that also acts as a model event listener, a model selection listener and a list
 * selection listener for its own table's row selection.
 */
public class ContextListPaneOld extends AbstractEditorPane implements
		ModelEventListener, ModelSelectionListener, ListSelectionListener {
	/** id **/
	public static final String ID = "inscrt.context";

	/** 名前空間プレフィクス */
	private Map namespacePrefixes;
	/** 文脈一覧テーブル */
	private ContextListTable contextTable;
	/** メインパネル */
	private JPanel mainPanel;
	/** 追加メニュー情報 */
	private DefaultMenuItemInfo addMenuItemInfo;
	/** 編集メニュー情報 */
	private DefaultMenuItemInfo editMenuItemInfo;
	/** 削除メニュー情報 */
	private DefaultMenuItemInfo removeMenuItemInfo;
	/** 文脈パネル */
	private ContextPanel contextPanel;

	/**
	 * Copy and paste handler bound to the context table and to the same popup menu the edit
	 * actions use; created in init.
	 */
	private ContextCopySupport copySupport;
	
	/**
	 * Cached copy of the table setting's copy-with-header flag, set in eventOccurred from
	 * TableSettingModel events and read by buildTransferable; it stays false until such an event
	 * arrives.
	 */
	private boolean copyWithHeader;
	
	/** 編集可否 */
	private boolean editable = true;

	/**
	 * Last size of the single-context dialog, shared by add and edit so a resized dialog reopens
	 * at that size; while null the packed size is used.
	 */
	private java.awt.Dimension dialogSize;

	/**
	 * コンストラクタ（編集可）
	 *
	 */
	public ContextListPaneOld() {
		// Delegates with editable set to true.
		this(true);
	}

	/**
	 * コンストラクタ
	 *
	 * @param editable
	 *            編集可否
	 */
	public ContextListPaneOld(boolean editable) {
		// Only stores the flag; the menu items it controls exist only after init, which applies it
		// through setEditable.
		this.editable = editable;
	}

	/**
	 * 終了時の後片付け
	 */
	public void clean() {
		// Drops the prefix map; createCopiedContext builds a new one on each call, so the map is
		// never reused across calls.
		namespacePrefixes = null;
	}

	/**
	 * Null until init has built the panel.
	 */
	public Component getComponent() {
		return mainPanel;
	}
	
	public void repaint() {
		mainPanel.repaint();
	}

	public String getId() {
		return ID;
	}

	/*
	 * インスタンス生成
	 */
	public EditorCore newInstance() {
		// The new pane uses the no-argument constructor, so it starts editable whatever this
		// pane's flag is.
		return new ContextListPaneOld();
	}

	/**
	 * Builds the whole UI and registers it with the parent editor, so getParent must already
	 * return the owning editor when this runs.
	 */
	public void init() {
		super.init();
		setDisplayName(MessageCreator.createMessage("inscrt.labelContexts"));
		setDescription(MessageCreator.createMessage("inscrt.tooltipContextPane"));

		// メインパネル
		mainPanel = new JPanel(new BorderLayout());
		// 文脈一覧テーブル
		contextTable = new ContextListTable();
		// A double-click opens the edit dialog; editContext itself does nothing when the pane is
		// not editable or no row is selected.
		contextTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					editContext();
				}
			}
		});
		// The scroll pane's viewport also gets popup support below, so a right-click in the empty
		// area under the rows still shows the menu.
		JScrollPane sp = new JScrollPane(contextTable);
		mainPanel.add(sp, BorderLayout.CENTER);

		// 文脈パネル
		contextPanel = new ContextPanel(true);

		// エディタのリスナとしての登録
		Editor editor = getParent();
		// Registration makes the editor call eventOccurred and modelSelectionChanged on this pane.
		editor.getModelEventManager().addModelEventListener(this);
		editor.getModelSelectionManager().addModelSelectionListener(this);

		// ＜編集メニュー＞
		DefaultMenuProvider mp = new DefaultMenuProvider();
		// The three item infos created next are shared by the menu, popup, buttons and toolbar, so
		// enabling or hiding one of them affects every place it appears.
		DefaultMenuInfo editMenu = new EditMenuInfo();
		mp.addMenu(editMenu);
		// 追加
		addMenuItemInfo = new AddContextMenuItemInfo();
		editMenu.addChild(addMenuItemInfo);
		addMenuItemInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				addContext();
			}
		});
		// 編集
		editMenuItemInfo = new EditContextMenuItemInfo();
		editMenu.addChild(editMenuItemInfo);
		editMenuItemInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				editContext();
			}
		});
		// 削除
		removeMenuItemInfo = new RemoveContextMenuItemInfo();
		editMenu.addChild(removeMenuItemInfo);
		removeMenuItemInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				removeContext();
			}
		});
		// メニューマネージャに登録
		editor.getMenuManager().addMenuProvider(mp);

		// ポップアップメニュー
		DefaultPopupMenuCreator ppc = new DefaultPopupMenuCreator();
		ppc.addMenuItem(addMenuItemInfo);
		ppc.addMenuItem(editMenuItemInfo);
		ppc.addMenuItem(removeMenuItemInfo);
		// The popup holds the same three item infos; a separator is appended after them and the
		// same popup is then passed to the copy support.
		JPopupMenu editPopup = ppc.createPopupMenu();
		editPopup.addSeparator();
		// Popup support is attached to both the table and its viewport; popupMenuShowing adjusts
		// the row selection only for the table.
		new ContextPopupMenuSupport(contextTable, editPopup);
		new ContextPopupMenuSupport(sp.getViewport(), editPopup);

		// ボタンパネル
		MenuItemButton addButton = new MenuItemButton(addMenuItemInfo,MessageCreator.createMessage("common.buttonAdd"));
		MenuItemButton editButton = new MenuItemButton(editMenuItemInfo,MessageCreator.createMessage("common.buttonEdit"));
		MenuItemButton removeButton = new MenuItemButton(removeMenuItemInfo,MessageCreator.createMessage("common.buttonDelete"));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(addButton);
		buttonPanel.add(editButton);
		buttonPanel.add(removeButton);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		// コピペ用
		copySupport = new ContextCopySupport(contextTable,editPopup);
		// 選択リスナ
		contextTable.getSelectionModel().addListSelectionListener(this);
		// Deleteキー押下で削除
		contextTable.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// removeContext does not check the editable flag itself, so this guard is what
				// keeps the Delete key from removing contexts in a read-only pane.
				if (e.getKeyCode() == KeyEvent.VK_DELETE && isEditableOf(ContextListPaneOld.this)) {
					removeContext();
				}
			}
		});

		// ＜ツールバー＞
		ToolBarGroupManager group = editor.getToolBarGroupManager();
		// 編集
		DefaultToolBarGroup editGroup = new EditToolBarGroup();
		// Only the add item goes on the toolbar; edit and remove are reached through the menu,
		// popup, buttons or keys.
		editGroup.addMenuItem(addMenuItemInfo);
		group.addToolBarGroup(editGroup);

		// While the pane is not the selected one, edit and remove stay disabled; once it is
		// selected again their state is recomputed from the table's selected row count.
		addStateListener(new EditorStateListener() {
			public void stateChanged(EditorCore source) {
				if (!isSelected()) {
					getEditMenuItemInfo(ContextListPaneOld.this).setEnabled(false);
					getRemoveMenuItemInfo(ContextListPaneOld.this).setEnabled(false);
				} else {
					updateMenuStateFor(ContextListPaneOld.this);
				}
			}
		});

		// Applies the flag from the constructor now that the menu items it hides exist.
		setEditable(editable);
	}

	/**
	 * 編集可否を取得する。
	 *
	 * @return 編集可否
	 */
	public boolean isEditable() {
		return editable;
	}

	/**
	 * 編集可否を設定する。
	 *
	 * @param editable
	 *            編集可否
	 */
	public void setEditable(boolean editable) {
		// Changes only visibility; whether the items are enabled is still decided by
		// updateMenuState and the state listener.
		this.editable = editable;
		addMenuItemInfo.setVisible(editable);
		editMenuItemInfo.setVisible(editable);
		removeMenuItemInfo.setVisible(editable);
	}

	/**
	 * Removes every selected context with one RemoveContextCommand; with no selection it returns
	 * before building a command.
	 */
	protected void removeContext() {
		setSelected(true);
		Context[] contexts = getSelectedContexts();
		if (contexts == null || contexts.length == 0) {
			return;
		}

		RemoveContextCommand cmd = new RemoveContextCommand(this,
				contexts);
		runCommand(cmd);
		contextTable.updateTable();
	}

	/**
	 * With one selected context it shows the shared ContextPanel and replaces the old context with
	 * the one the panel builds; with several it shows a MultiContextPanel whose new identifier,
	 * scheme and dates are applied to all of them in one command.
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
		
		if(contexts.length == 1){
			// 旧文脈
			Context oldContext = contexts[0];
			// 文脈設定
			contextPanel.setContext(oldContext);
			FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog(
					(Frame) getRootWindow(),
					MessageCreator.createMessage("inscrt.labelContext"), contextPanel, true);
			dlg.setResizable(true);
			dlg.pack();
			if (dialogSize != null) {
				dlg.setSize(dialogSize);
			}
			SwingUtils.centeringComponent(dlg);
			dlg.show();
			// The size is stored before the accepted check, so a resize is remembered even when
			// the dialog is cancelled.
			dialogSize = dlg.getSize();
			dlg.dispose();
			// Only OK changes the model; Cancel leaves the context as it was.
			if (dlg.isAccepted()) {
				// 新文脈
				Context newContext = contextPanel.createContext();
				EditContextCommand cmd = new EditContextCommand(
						this, oldContext, newContext);
				runCommand(cmd);
			}
		}else{
			MultiContextPanel multiContextPanel = new MultiContextPanel();
			multiContextPanel.setContexts(contexts);
			FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog(
					(Frame) getRootWindow(),
					MessageCreator.createMessage("inscrt.comEditMultiContexts"), multiContextPanel, true);
			// The multi-context dialog is always packed to its natural size; it neither reads nor
			// stores dialogSize.
			dlg.pack();
			SwingUtils.centeringComponent(dlg);
			dlg.show();
			dlg.dispose();
			if (dlg.isAccepted()) {
				EditMultipleContextCommand cmd = new EditMultipleContextCommand(this, contexts, multiContextPanel.getNewIdentifier(), multiContextPanel.getNewScheme(),multiContextPanel.getNewStartDate(), multiContextPanel.getNewEndDate());
				runCommand(cmd);
			}
		}
		
	}

	/**
	 * Sets the current instance on the shared panel first, then on OK adds the context the panel
	 * builds to that same instance.
	 */
	protected void addContext() {
		setSelected(true);
		Instance instance = contextTable.getInstance();
		contextPanel.setInstance(instance);
		FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog(
				(Frame) getRootWindow(),
				MessageCreator.createMessage("inscrt.labelContext"), contextPanel, true);
		dlg.setResizable(true);
		dlg.pack();
		if (dialogSize != null) {
			dlg.setSize(dialogSize);
		}
		SwingUtils.centeringComponent(dlg);
		dlg.show();
		dialogSize = dlg.getSize();
		dlg.dispose();

		if (dlg.isAccepted()) {
			Context newContext = contextPanel.createContext();
			NewContextCommand cmd = new NewContextCommand(this,
					instance, newContext);
			runCommand(cmd);
		}
	}
	
	/**
	 * コマンドを実行する。
	 * 
	 * @param command
	 *            コマンド
	 */
	private void runCommand(Command command) {
		// An empty sequence is skipped instead of executed; for example a paste where every item
		// failed with an ImportException leaves a sequence with no commands.
		if (command instanceof SequenceCommand
				&& ((SequenceCommand) command).getCommandCount() == 0) {
			return;
		}
		try {
			// Execution errors are shown in a message dialog and not rethrown, and the table is
			// refreshed whether the command succeeded or not.
			getParent().executeCommand(command);
		} catch (CommandExecutionException e) {
			MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(),
					JOptionPane.ERROR_MESSAGE);
		} catch (UnpermittedCommandException e) {
			MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(),
					JOptionPane.ERROR_MESSAGE);
		}
		contextTable.updateTable();
	}

	/*********************************************************************
	 * 
	 * <b>ModelSelectionListener インタフェース</b>
	 * 
	 ********************************************************************/
	public void modelSelectionChanged(Object source, Model selModel) {
		// Reacts only to ContextModel selections that carry a context: it selects that context's
		// row and makes this pane the selected one, and a null context is ignored.
		if (selModel.isModelTypeSupported(ContextModel.TYPE)) {
			ContextModel contextModel = (ContextModel) selModel;
			Context context = contextModel.getContext();
			if (context != null) {
				contextTable.selectContext(context);
				setSelected(true);
			}
		}
	}

	/*********************************************************************
	 * 
	 * <b>ModelEventListener インタフェース</b>
	 * 
	 ********************************************************************/
	public void eventOccurred(Object source, Model model,ModelEventType modelEventType) {
		// The checks below are independent, so one event can trigger more than one of them.
		if (modelEventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
			InstanceModel instModel = (InstanceModel) model;
			loadInstance(instModel.getInstance());
		}
		// Events whose source is this pane are skipped here; runCommand already refreshes the
		// table after each of this pane's own commands.
		if (model.isModelTypeSupported(ContextModel.TYPE) && source != this) {
			contextTable.updateTable();
		}
		if(model.isModelTypeSupported(TableSettingModel.TYPE)){
			// Only cached here; it takes effect on the next copy.
			copyWithHeader = ((TableSettingModel)model).getTableSetting().isCopyWithHeader();
		}if(modelEventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)){
			// Keeps the shared context panel in step with the editor's current view.
			contextPanel.setEditorView(((EditorViewModel)model).getEditorView());
		}
	}

	/**
	 * Points the table at the new instance, discards the prefix map built for the old one and
	 * re-derives the menu state from the selection count.
	 */
	private void loadInstance(Instance instance) {
		contextTable.setInstance(instance);

		namespacePrefixes = null;

		updateMenuState();
	}

	/**
	 * 選択された文脈を取得する。
	 * 
	 * @return 選択された文脈
	 */
	protected Context[] getSelectedContexts() {
		// Returns null rather than an empty array when nothing is selected, and callers check for
		// both; the contexts follow the order of getSelectedRows.
		int[] selected = contextTable.getSelectedRows();
		if (selected == null || selected.length == 0) {
			return null;
		}
		Context[] contexts = new Context[selected.length];
		for(int i = 0, n = selected.length; i < n; i++){
			contexts[i] = contextTable.getContextAtRow(selected[i]);
		}
		return contexts;
	}

	/*********************************************************************
	 * 
	 * <b>ListSelectionListener インタフェース</b>
	 *
	 *********************************************************************/
	public void valueChanged(ListSelectionEvent e) {
		updateMenuState();
	}

	/**
	 * Edit and remove are enabled only while at least one row is selected; their visibility is
	 * left to setEditable.
	 */
	private void updateMenuState() {
		int num = contextTable.getSelectedRowCount();
		editMenuItemInfo.setEnabled(num > 0);
		removeMenuItemInfo.setEnabled(num > 0);
	}
	

	/**
	 * コピー元の文脈から新しい文脈を生成する。
	 * 
	 * @param instance
	 *            Instance文書
	 * @param src
	 *            コピー元の文脈
	 * @param sameContexts
	 *            すでに対応済みの文脈リスト
	 * @return コピーされた新しい文脈
	 */
	private Context createCopiedContext(Instance instance, Context src,
			Set sameContexts) throws ImportException {
		// 名前空間の設定
		namespacePrefixes = new HashMap();
		// The prefix map is rebuilt from the target instance on every call, so the prefix checks
		// below are made against the instance being pasted into.
		Enumeration uris = instance.getNamespaceURIs();
		while (uris.hasMoreElements()) {
			String uri = (String) uris.nextElement();
			String pre = instance.getNamespacePrefix(uri);
			namespacePrefixes.put(uri, pre);
		}

		Context dst = instance.createContext();
		// sameContexts carries the ids already given out during the current paste, and the new id
		// is added to it so later calls in the same paste treat it as taken.
		String contextId = XWandUtils.createNonConflictId(instance, src.getId(), sameContexts);
		dst.setId(contextId);
		sameContexts.add(contextId);

		Period period = src.getPeriod();
		Period p = null;
		// 3: 期間, 1: 時点, それ以外: 無期限
		if (period.getPeriodType() == 3) {
			Duration d = (Duration) period;
			// Each period kind is recreated through the target instance rather than reused from
			// the source.
			p = instance.createDuration(d.getStartDate(), d.getEndDate());
		} else if (period.getPeriodType() == 1) {
			Instant i = (Instant) period;
			p = instance.createInstant(i.getDate());
		} else {
			p = instance.createForever();
		}
		dst.setPeriod(p);

		ContextEntity srcEntity = src.getEntity();
		Identifier srcIdentifier = srcEntity.getIdentifier();
		ContextEntity cEntity = instance.createContextEntity();
		// Only the identifier's value and scheme are copied into a fresh entity; the segment is
		// copied separately below.
		Identifier cIdentifier = instance.createIdentifier(srcIdentifier
				.getValue(), srcIdentifier.getScheme());
		cEntity.setIdentifier(cIdentifier);
		dst.setEntity(cEntity);

		Segment srcSegment = srcEntity.getSegment();
		if (srcSegment != null) {
			Segment segment = instance.createSegment();
			// The first segment prefix that is not declared in the target instance stops the whole
			// copy with an ImportException naming that prefix.
			String undefinedPrefix = XMLUtils.getUndefinedPrefix(srcSegment
					.getSegmentElements(), namespacePrefixes);
			if (undefinedPrefix != null) {
				String[] args = {
						undefinedPrefix,
						com.belnonex.xml.xbrl.util.res.MessageCreator
								.createMessage("common_xwand.labelSegment") };
				throw new ImportException(
						com.belnonex.xml.xbrl.util.res.MessageCreator
								.createMessage(
										"common_xwand.errUnregisteredPrefix",
										args), -1, -1);
			}
			// The checked element list is passed to the new segment unchanged.
			segment.setSegmentElements(srcSegment.getSegmentElements());
			cEntity.setSegment(segment);
		}

		Scenario srcScenario = src.getScenario();
		if (srcScenario != null) {
			Scenario scenario = instance.createScenario();
			// Same prefix check as for the segment, using the scenario label in the message.
			String undefinedPrefix = XMLUtils.getUndefinedPrefix(srcScenario
					.getScenarioElements(), namespacePrefixes);
			if (undefinedPrefix != null) {
				String[] args = {
						undefinedPrefix,
						com.belnonex.xml.xbrl.util.res.MessageCreator
								.createMessage("common_xwand.labelScenario") };
				throw new ImportException(
						com.belnonex.xml.xbrl.util.res.MessageCreator
								.createMessage(
										"common_xwand.errUnregisteredPrefix",
										args), -1, -1);
			}
			scenario.setScenarioElements(srcScenario.getScenarioElements());
			dst.setScenario(scenario);
		}

		return dst;
	}

	/********************************************************************
	 * 
	 * <b>ポップアップメニューサポートクラス</b>
	 * 
	 *******************************************************************/
	private class ContextPopupMenuSupport extends PopupMenuSupport {
		public ContextPopupMenuSupport(Component component, JPopupMenu popup) {
			super(component, popup);
		}

		/**
		 * Returns false, so no popup appears, when the pane is not editable. A right-click on a
		 * row outside the current selection selects only that row, while a right-click inside the
		 * selection keeps it; for example with rows 2 and 4 selected, clicking row 4 keeps both
		 * and clicking row 5 selects only row 5.
		 */
		protected boolean popupMenuShowing(MouseEvent e) {
			if (!isEditableOf(ContextListPaneOld.this)) {
				return false;
			}

			Component component = getComponent();
			if (component instanceof JTable) {
				JTable table = (JTable) component;
				boolean needSelect = true;
				int row = table.rowAtPoint(e.getPoint());
				int[] selected = table.getSelectedRows();
				if (selected != null && selected.length != 0) {
					for (int currentRow : selected) {
						if (currentRow == row) {
							needSelect = false;
							break;
						}
					}
				}
				if (needSelect) {
					table.setRowSelectionInterval(row, row);
				}
			}
			// Recomputes edit and remove enablement for the selection the popup will act on.
			updateMenuState();
			return true;
		}
	}
	
	/**
	 * 文脈一覧のコピーをサポートするクラスです。
	 */
	private class ContextCopySupport extends CutAndPasteSupport implements CutAndPasteHandler {
		ContextListTable table;
		
		/**
		 * コンストラクタ
		 * 
		 * @param table 文脈一覧テーブル
		 * @param menu ポップアップメニュー
		 */
		public ContextCopySupport(ContextListTable table, JPopupMenu menu) {
			super(table, menu);
			// The support is its own handler, so canCopy, copy and paste below are the ones
			// called.
			setCutAndPasteHandler(this);
			this.table = table;
		}

		public boolean canCopy() {
			if(table == null){
				return false;
			}
			// Copy needs at least one selected row.
			return table.getSelectedRow() != -1;
		}

		public boolean canCut() {
			// Cutting is never offered, so cut() is never reached through this handler.
			return false;
		}

		/**
		 * Pasting needs an editable pane and either the context flavor or plain text that is not
		 * also the InstanceCreator flavor; for example text from another program qualifies, while
		 * InstanceCreator data qualifies only if it also carries the context flavor.
		 */
		public boolean canPaste() {
			if(!isEditableOf(ContextListPaneOld.this)){
				return false;
			}
			Toolkit t = Toolkit.getDefaultToolkit();
			Clipboard clipboard = t.getSystemClipboard();
			Transferable trans = clipboard.getContents(null);
			if(trans == null){
				return false;
			}
			if(!trans.isDataFlavorSupported(ContextTransferable.FLAVOR) &&
				(!trans.isDataFlavorSupported(DataFlavor.stringFlavor)
						|| trans.isDataFlavorSupported(InstanceCreatorTransferable.FLAVOR))){
				return false;
			}
			return true;
		}

		public void cut() {
		}
		
		/**
		 * 「コピー」を実行する。
		 */
		public void copy(){
			// With no selection nothing is built and the clipboard keeps its current contents.
			Transferable trans = buildTransferable();
			if(trans == null){
				return;
			}
			Toolkit t = Toolkit.getDefaultToolkit();
			Clipboard clipboard = t.getSystemClipboard();
			clipboard.setContents(trans,null);
		}
		
		/**
		 * 「貼付け」を実行する。
		 */
		public void paste(){
			Toolkit t = Toolkit.getDefaultToolkit();
			Clipboard clipboard = t.getSystemClipboard();
			Transferable trans = clipboard.getContents(null);
			if(trans == null){
				return;
			}
			// The context flavor is checked first, then the InstanceCreator flavor, then plain
			// text, so richer data takes priority over its text form.
			if(trans.isDataFlavorSupported(ContextTransferable.FLAVOR)){
				try {
					// One id set for the whole paste, so two sources with the same id still get
					// different new ids.
					Set sameContexts = new HashSet();
					Context[] sources = (Context[])trans.getTransferData(ContextTransferable.FLAVOR);
					DefaultSequenceCommand command = new DefaultSequenceCommand(this, MessageCreator.createMessage("inscrt.comPasteContexts"));
					Instance instance = getContextTableOf(ContextListPaneOld.this).getInstance();
					List contextsForNew = new ArrayList(sources.length);
					for(Context context : sources){
						// Only contexts owned by another instance can overwrite. If a context with
						// the same id exists and it has no period or its period type matches, the
						// user is asked; on Yes it is replaced, on No or a type mismatch the
						// source is added as a new context with a non-conflicting id.
						if(instance != context.getOwnerInstance()){
							if(XWandUtils.getContextById(instance, context.getId()) != null){
								Context oldContext = XWandUtils.getContextById(instance, context.getId());
								if(oldContext.getPeriod() == null || context.getPeriod().getPeriodType() == oldContext.getPeriod().getPeriodType()){
									if(confirmOverwrite(context.getId()) == JOptionPane.YES_OPTION){
										try {
											Context newContext = createCopiedContextFor(ContextListPaneOld.this,instance,context,sameContexts);
											// createCopiedContext may have given the copy a new
											// id, so the source id is restored because an
											// overwrite keeps the existing id.
											newContext.setId(context.getId());
											EditContextCommand cmd = new EditContextCommand(command.getSource(),XWandUtils.getContextById(instance, context.getId()),newContext);
											command.addCommand(cmd);
										} catch (ImportException e) {
											MessageDialog.showMessageDialog(ContextListPaneOld.this.getRootWindow(), e.getMessage(),JOptionPane.ERROR_MESSAGE);
										}
										// After an overwrite, or after a failed copy during one,
										// the source is not also added as a new context.
										continue;
									}
								}
							}
						}
						// Contexts from the same instance always reach this point, so pasting into
						// their own instance duplicates them under new ids.
						try {
							// 対応付け
							Context newContext = createCopiedContextFor(ContextListPaneOld.this,instance,context,sameContexts);
							contextsForNew.add(newContext);
						}catch (ImportException e) {
							MessageDialog.showMessageDialog(ContextListPaneOld.this.getRootWindow(), e.getMessage(),JOptionPane.ERROR_MESSAGE);
						}
					}
					// All new contexts go into one NewContextCommand, added after any overwrite
					// commands.
					if(contextsForNew.size() > 0){
						Context[] newContexts = (Context[]) contextsForNew.toArray(new Context[contextsForNew.size()]);
						NewContextCommand cmd = new NewContextCommand(command.getSource(), instance, newContexts);
						command.addCommand(cmd);
					}
					// The edits and additions run as one sequence; an empty sequence is skipped by
					// runCommand.
					runCommandFor(ContextListPaneOld.this, command);
				} catch (Exception e) {
					MessageDialog.showMessageDialog(ContextListPaneOld.this.getRootWindow(), e.getMessage(),JOptionPane.ERROR_MESSAGE);
				}
			}else if(trans.isDataFlavorSupported(InstanceCreatorTransferable.FLAVOR)){
				// InstanceCreator data is ignored here even though it may also carry plain text.
				return;
			}else if(trans.isDataFlavorSupported(DataFlavor.stringFlavor)){
				//クリップボードの値を文脈一覧に貼付け
				try{
					// 貼付先のインスタンス
					Instance instance = table.getInstance();
					// 貼付文字列をSheetに変換する。
					Sheet sheet = SheetParser.parseTSV((String) trans.getTransferData(DataFlavor.stringFlavor));
					// The pasted sheet must have exactly as many columns as the table shows, or
					// the whole paste stops with an error message.
					if(sheet.getColumnCount() != table.getColumnCount()){
						throw new PasteException(MessageCreator.createMessage("inscrt.errSheetSizeUnmatched"));
					}
					// ヘッダを含むか否か
					boolean containsHeader = true;
					String[] columnNames = InstanceCreatorConstants.DEFAULT_CONTEXT_COLUMNS;
					for(int c = 0; c < columnNames.length; c++){
						if(!columnNames[c].equals(sheet.getValue(0,c))){
							containsHeader = false;
							break;
						}
					}
					LabeledColumnSheetAdaptor laSheet = null;
					if(containsHeader){
						laSheet = new LabeledColumnSheetAdaptor(sheet);
					}else{
						// Without a header row the default column names label the columns, so
						// pasted columns must follow the table's column order.
						laSheet = new LabeledColumnSheetAdaptor(columnNames,sheet);
					}
					
					ContextImporter importer = new ContextImporter(table.getInstance(), laSheet);
					DefaultSequenceCommand command = new DefaultSequenceCommand(this, MessageCreator.createMessage("inscrt.comPasteContexts"));
					Set sameContexts = new HashSet();
					while(importer.hasNext()){
						try{
							Context context = importer.nextContext();
							// Same overwrite rule as for context objects, but applied to every
							// row, because text carries no owning instance.
							if(XWandUtils.getContextById(instance, context.getId())!=null){
								Context oldContext = XWandUtils.getContextById(instance, context.getId());
								if(oldContext.getPeriod() == null || context.getPeriod().getPeriodType() == oldContext.getPeriod().getPeriodType()){
									if(confirmOverwrite(context.getId()) == JOptionPane.YES_OPTION){
										EditContextCommand cmd = new EditContextCommand(command.getSource(),XWandUtils.getContextById(instance, context.getId()),context);
										command.addCommand(cmd);
										continue;
									}
								}
							}
							// Rows that are not overwrites get an id that is unique against the
							// instance and against ids already used in this paste.
							String newContextId = XWandUtils.createNonConflictId(instance,context.getId(), sameContexts);
							context.setId(newContextId);
							sameContexts.add(newContextId);
							NewContextCommand cmd = new NewContextCommand(command.getSource(), instance, context);
							command.addCommand(cmd);
						} catch (ImportException e) {
							// A failed row is reported and the loop goes on, so the remaining rows
							// can still be pasted.
							MessageDialog.showMessageDialog(ContextListPaneOld.this.getRootWindow(), e.getMessage(),JOptionPane.ERROR_MESSAGE);
						}
					}
					runCommandFor(ContextListPaneOld.this, command);
				} catch (Exception e) {
					MessageDialog.showMessageDialog(ContextListPaneOld.this.getRootWindow(), e.getMessage(),JOptionPane.ERROR_MESSAGE);
				}
			}
		}

		/**
		 * ユーザに上書き可否を確認する。
		 * 
		 * @param contextId 文脈ID
		 * @return 値
		 */
		private int confirmOverwrite(String contextId) {
			// Returns the JOptionPane result; callers act only on YES_OPTION, so No and closing
			// the dialog both mean no overwrite.
			StringBuffer sb = new StringBuffer();
			sb.append(MessageCreator.createMessage("inscrt.labelContext")).append(" ");
			sb.append("'").append(contextId).append("' ").append(MessageCreator.createMessage("inscrt.msgOverwrite"));
			int result = JOptionPane.showConfirmDialog(ContextListPaneOld.this.getRootWindow(),
					sb.toString(),MessageCreator.createMessage("common.dialogConfirm"),
					JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
			return result;
		}

		/**
		 * 選択された文脈からクリップボード用の転送データを作成する。
		 * 
		 * @return 転送データ（未選択時はnull）
		 */
		private Transferable buildTransferable() {
			// Builds both payloads at once: the selected Context objects, and the displayed cell
			// values as tab-separated text, which the plain-text branch of paste can read back
			// through ContextImporter.
			int[] selectedRows = table.getSelectedRows();
			if((selectedRows == null) || (selectedRows.length == 0)){
				return null;
			}
			Context[] result = new Context[selectedRows.length];
			SequentialSheet sheet = new SequentialSheet();

			// When the setting is on, the model's column names go first, and that header is what
			// paste detects against the default column names.
			if (isCopyWithHeaderOf(ContextListPaneOld.this)) {
				// 項目名を追加
				TableModel tableModel = getContextTableOf(ContextListPaneOld.this).getModel();
				for (int c = 0, nc = tableModel.getColumnCount(); c < nc; c++) {
					sheet.addValue(tableModel.getColumnName(c));
				}
				sheet.nextRow();
			}
			
			for(int i = 0,rowCount = selectedRows.length; i < rowCount; i++){
				int row = selectedRows[i];
				result[i] = table.getContextAtRow(row);
				for(int j = 0,colCount = table.getColumnCount(); j < colCount; j++){
					// Cell values are cast to String, so the table's columns are expected to hold
					// strings or null.
					String value = (String)table.getValueAt(row,j);
					sheet.addValue(value);
				}
				sheet.nextRow();
			}
			StringWriter tsv = new StringWriter();
			try {
				// Writing into a StringWriter, so the caught IOException is left without handling.
				SheetWriter.writeTSV(sheet, tsv, true);
			} catch (IOException e) {
				// 発生し得ない
			}
			String tsvStr = tsv.toString();
			return new ContextTransferable(result, tsvStr);
		}
	}
	/**
	 * Static accessors through which the inner classes read this pane's flags and fields and call
	 * its private methods.
	 */
	static boolean isEditableOf(ContextListPaneOld pane){
		return pane.editable;
	}
	static DefaultMenuItemInfo getEditMenuItemInfo(ContextListPaneOld pane){
		return pane.editMenuItemInfo;
	}
	static DefaultMenuItemInfo getRemoveMenuItemInfo(ContextListPaneOld pane){
		return pane.removeMenuItemInfo;
	}
	static void updateMenuStateFor(ContextListPaneOld pane){
		pane.updateMenuState();
	}

	static ContextListTable getContextTableOf(ContextListPaneOld pane) {
		return pane.contextTable;
	}

	/**
	 * Passes the call to the pane's createCopiedContext, including its ImportException.
	 */
	static Context createCopiedContextFor(ContextListPaneOld pane, Instance instance, Context src,Set sameContexts) throws ImportException {
		return pane.createCopiedContext(instance,src,sameContexts);
	}

	static void runCommandFor(ContextListPaneOld pane, Command cmd) {
		pane.runCommand(cmd);
	}

	static boolean isCopyWithHeaderOf(ContextListPaneOld pane) {
		return pane.copyWithHeader;
	}
}
