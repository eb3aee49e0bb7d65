/*
 * Coordinates mapping work between a source pane and a target pane. It offers menus and add, edit
 * and remove commands, validates mappings and runs the mapping over loaded data, but shows no
 * component of its own. The constructor gathers mapping creators from the manager and both panes
 * and builds one create menu item per creator. init() then builds the Edit and Tool menus and
 * registers the pane with the parent editor as function provider, selection listener and event
 * listener. Selection events store the current source and target locations, which drive menu
 * enablement and the add and remove actions, while additions, edits and removals are run as
 * commands by the parent editor.
 */
package com.belnonex.xml.xbrl.mappingeditor.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.SequenceCommand;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.mapping.common.utils.MappingCommonUtils;
import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.MappingContainer;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapping;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.processor.DefaultMappingContext;
import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.MappingErrorHandler;
import com.belnonex.xml.xbrl.mapping.processor.MappingException;
import com.belnonex.xml.xbrl.mapping.processor.MappingProcessor;
import com.belnonex.xml.xbrl.mapping.processor.MappingProcessorImpl;
import com.belnonex.xml.xbrl.mapping.processor.ReverseMappingProcessor;
import com.belnonex.xml.xbrl.mappingeditor.MappingManager;
import com.belnonex.xml.xbrl.mappingeditor.MappingManagerFunction;
import com.belnonex.xml.xbrl.mappingeditor.command.AddMappingCommand;
import com.belnonex.xml.xbrl.mappingeditor.command.EditMappingCommand;
import com.belnonex.xml.xbrl.mappingeditor.command.EditRepeatMappingCommand;
import com.belnonex.xml.xbrl.mappingeditor.command.RemoveMappingCommand;
import com.belnonex.xml.xbrl.mappingeditor.component.ApplyMappingLoadMapDataPanel;
import com.belnonex.xml.xbrl.mappingeditor.component.MapLocationEditor;
import com.belnonex.xml.xbrl.mappingeditor.component.MapValueConverterListCellRenderer;
import com.belnonex.xml.xbrl.mappingeditor.component.RepeatMapLocationEditor;
import com.belnonex.xml.xbrl.mappingeditor.component.SingleMapLocationEditor;
import com.belnonex.xml.xbrl.mappingeditor.datavalidator.CompositeDataRepairerManager;
import com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataRepairerManager;
import com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataValidationHandler;
import com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataValidationResult;
import com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataValidationResultException;
import com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataValidator;
import com.belnonex.xml.xbrl.mappingeditor.history.MapDataInfo;
import com.belnonex.xml.xbrl.mappingeditor.mapping.MappingCreator;
import com.belnonex.xml.xbrl.mappingeditor.menu.ApplyMenuItemInfo;
import com.belnonex.xml.xbrl.mappingeditor.menu.MappingCreatorMenuItemInfo;
import com.belnonex.xml.xbrl.mappingeditor.menu.RemoveMappingMenuItemInfo;
import com.belnonex.xml.xbrl.mappingeditor.menu.ValidateMenuItemInfo;
import com.belnonex.xml.xbrl.mappingeditor.model.MapLocationModel;
import com.belnonex.xml.xbrl.mappingeditor.model.MappingModel;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.OkCancelDialogResultHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationCompositePanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.error.ClassifiedErrorList;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 各マッピングエディタからの操作を共通化するためのクラスです。<br>
 * 各種機能の実装を行います。<br>
 * このクラスのUI要素は、メニューを提供するのみです。<br>
 */
public class MappingManagerPane extends AbstractEditorPane implements MappingManagerFunction, FunctionProvider,
		ModelSelectionListener, ModelEventListener {

	public static final String ID = "mapping.manager";

	/**
	 * Supplies the creators, availability checks and root mapping that the operations here work
	 * on.
	 */
	private MappingManager mappingManager;

	/**
	 * Holds the string properties entered in the apply dialog. applyMapping prefills the next
	 * dialog from it, then clears and refills it before each run, so values carry over from one
	 * run to the next.
	 */
	private DefaultMappingContext mappingContext;

	/**
	 * Currently selected source location, set by modelSelectionChanged or setSelectedLocation and
	 * read by menu states, add and remove; it is null until a source location is selected.
	 */
	private SingleMapLocation fromLocation;

	/**
	 * Currently selected target location, kept the same way as fromLocation.
	 */
	private SingleMapLocation toLocation;

	/**
	 * Enabled only while the manager reports removable mappings for the current selection pair. It
	 * is created in init, so refreshMenuStates depends on init having run.
	 */
	private DefaultMenuItemInfo removeMenuItem;

	/**
	 * Starts disabled and is enabled by mapping-model events; nothing shown here disables it
	 * again.
	 */
	private DefaultMenuItemInfo applyMenuItem;

	/**
	 * Added to the Tool menu but hidden when created.
	 */
	private DefaultMenuItemInfo validateMenuItem;

	/**
	 * One item per creator, in the same order as mappingCreators, so index i of both arrays refers
	 * to the same creator.
	 */
	private MappingCreatorMenuItemInfo[] createMenuItems;

	private MappingCreator[] mappingCreators;

	private MapDataPane fromMapDataPane;

	private MapDataPane toMapDataPane;

	private SingleMappingEditPanel singleMappingEditPanel;

	private RepeatMappingEditPanel repeatMappingEditPanel;

	/**
	 * True while an edit dialog is open. editMappings refuses to open a second one, and the
	 * dialog's accept and cancel handlers reset it.
	 */
	private boolean editing;

	/**
	 * コンストラクタです。
	 * 
	 * @param mappingManager
	 *            実装するマッピング機能
	 * @param fromMapDataPane
	 *            関連マッピング元ペイン
	 * @param toMapDataPane
	 *            関連マッピング先ペイン
	 */
	public MappingManagerPane(MappingManager mappingManager,
			MapDataPane fromMapDataPane, MapDataPane toMapDataPane) {
		this.mappingManager = mappingManager;
		this.fromMapDataPane = fromMapDataPane;
		this.toMapDataPane = toMapDataPane;
		this.mappingContext = new DefaultMappingContext();
		// Both edit panels are built once here and reinitialised for every edit dialog, so each
		// dialog reuses the same instance.
		singleMappingEditPanel=new SingleMappingEditPanel();
		repeatMappingEditPanel=new RepeatMappingEditPanel();
		
		// Creators are collected in a fixed order: the manager's own first, then those of the
		// source pane, then those of the target pane, and a pane returning null adds nothing. For
		// example, three manager creators, two source creators and a null target result give five
		// creators and five menu items.
		List list = new ArrayList();
		list.addAll(Arrays.asList(mappingManager.getMappingCreatorProvider()
				.getAvailableMappingCreators()));
		MappingCreator[] creators = fromMapDataPane
				.getAvailableMappingCreators();
		if (creators != null) {
			list.addAll(Arrays.asList(creators));
		}
		creators = toMapDataPane.getAvailableMappingCreators();
		if (creators != null) {
			list.addAll(Arrays.asList(creators));
		}
		this.mappingCreators = (MappingCreator[]) list
				.toArray(new MappingCreator[list.size()]);
		this.createMenuItems = new MappingCreatorMenuItemInfo[list.size()];
		for (int i = 0; i < list.size(); i++) {
			MappingCreator creator = (MappingCreator) list.get(i);
			MappingCreatorMenuItemInfo menuItem = new MappingCreatorMenuItemInfo(
					creator);
			createMenuItems[i] = menuItem;
			// Each item's executor adds a mapping with the creator carried by the item itself,
			// between the currently selected locations.
			menuItem.setMenuExecutor(new MenuExecutor() {
				public void execute(MenuItemInfo menu) {
					addMapping(((MappingCreatorMenuItemInfo) menu)
							.getMappingCreator());
				}
			});
		}
	}

	/**
	 * Must run before the pane receives selection or model events, because it creates the remove,
	 * apply and validate items that refreshMenuStates and eventOccurred use.
	 */
	public void init() {
		super.init();
		Editor editor = getParent();
		// メニューの生成
		EditMenuInfo menu = new EditMenuInfo();
		DefaultMenuProvider menuProvider = new DefaultMenuProvider();
		menuProvider.addMenu(menu);

		// The create items come first in the Edit menu, followed by the remove item.
		for (int i = 0; i < createMenuItems.length; i++) {
			menu.addChild(createMenuItems[i]);
		}
		removeMenuItem = new RemoveMappingMenuItemInfo();
		menu.addChild(removeMenuItem);
		removeMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menu) {
				removeSelectedMappings();
			}
		});

		ToolMenuInfo menu2 = new ToolMenuInfo();
		menuProvider.addMenu(menu2);

		this.applyMenuItem = new ApplyMenuItemInfo();
		applyMenuItem.setEnabled(false);
		menu2.addChild(applyMenuItem);
		this.applyMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menu) {
				applyMapping();
			}
		});
		this.validateMenuItem = new ValidateMenuItemInfo();
		menu2.addChild(validateMenuItem);
		validateMenuItem.setVisible(false);
		validateMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menu) {
				validateMapping();
				
				// タスクリストを表示する
				MappingEditorTaskListFunction function=(MappingEditorTaskListFunction)getParent().getFunctionManager().findFunction(MappingEditorTaskListFunction.TYPE);
				// After validation the task list function is looked up again and selected when it
				// is also an editor pane, so the reported results come into view.
				if(function instanceof EditorPane){
					((EditorPane)function).setSelected(true);
				}
			}
		});
		// Registration happens only after all menu items exist, so any later selection or event
		// callback finds them set.
		editor.getMenuManager().addMenuProvider(menuProvider);

		editor.getFunctionManager().addFunctionProvider(this);
		editor.getModelSelectionManager().addModelSelectionListener(this);
		editor.getModelEventManager().addModelEventListener(this);
		// メニューの状態を設定
		refreshMenuStates();
	}

	/**
	 * Filters the collected creators against the given locations rather than the current
	 * selection, keeping their collection order; it returns an empty array when none qualify.
	 */
	public MappingCreator[] getAvailableMappingCreators(
			SingleMapLocation fromLocation, SingleMapLocation toLocation) {
		List list = new ArrayList(5);
		for (int i = 0; i < this.mappingCreators.length; i++) {
			MappingCreator creator = this.mappingCreators[i];
			if (this.mappingManager.isAvailableToAddMapping(creator,
					fromLocation, toLocation)) {
				list.add(creator);
			}
		}
		return (MappingCreator[]) list.toArray(new MappingCreator[list.size()]);
	}

	/**
	 * Removes whatever the manager reports as removable for the current selection pair, as one
	 * command.
	 */
	protected void removeSelectedMappings() {
		Mapping[] mappings = this.mappingManager.getRemovableMappings(
				this.fromLocation, this.toLocation);
		removeMappings(mappings);
	}

	// ************* FunctionProvider 実装 *************

	public Object getFunction(FunctionType functionType) {
		// Matches by identity, so only the exact FUNCTION_TYPE instance yields this pane; any
		// other type gives null.
		if (MappingManagerFunction.FUNCTION_TYPE == functionType) {
			return this;
		}
		return null;
	}

	public boolean isFunctionTypeSupported(FunctionType functionType) {
		return MappingManagerFunction.FUNCTION_TYPE == functionType;
	}

	// ************* MappingManagerFunction 実装 *************

	public SingleMapLocation getSelectedLocation(boolean isFrom) {
		if (isFrom)
			return this.fromLocation;
		else
			return this.toLocation;
	}

	/**
	 * Only stores the location; unlike modelSelectionChanged, it does not refresh the menu states.
	 */
	public void setSelectedLocation(boolean isFrom, SingleMapLocation location) {
		if (isFrom)
			this.fromLocation = location;
		else
			this.toLocation = location;
	}

	/**
	 * Editing is possible when the manager finds editable mappings for the current source and
	 * target selection; without a manager the answer is false.
	 */
	public boolean isAvailableToEdit() {
		if (this.mappingManager == null)
			return false;

		return this.mappingManager.existsEditableMappings(this.fromLocation,
				this.toLocation);
	}

	public boolean isAvailableToRemove() {
		// Removal availability reuses the edit check, whereas the remove menu item is enabled from
		// existsRemovableMappings.
		return isAvailableToEdit();
	}

	public boolean isAvailableToAdd(MappingCreator creator) {
		if (this.mappingManager == null)
			return false;

		return this.mappingManager.isAvailableToAddMapping(creator,
				this.fromLocation, this.toLocation);
	}

	public boolean addMapping(MappingCreator creator) {
		if (this.mappingManager == null)
			return false;

		// Uses the currently selected locations; the three-argument form does the work.
		return addMapping(creator, this.fromLocation, this.toLocation);
	}

	public boolean addMapping(MappingCreator creator, SingleMapLocation fromLocation,
			SingleMapLocation toLocation) {
		// The new mappings and their parent container are resolved before any edit dialog opens.
		// When the creator asks for editing, the mappings go through editMappings first, and a
		// cancel returns false with no command. Otherwise an AddMappingCommand is run and its
		// outcome is returned.
		Mapping[] mappings = this.mappingManager.createMapping(creator, fromLocation,
				toLocation);
		MappingContainer parentMapping = this.mappingManager
				.getParentMapping(fromLocation, toLocation);
		// マッピング作成後に編集を行う場合は編集のダイアログを開く
		if (creator.needToEditWhenCreated() && !editMappings(mappings)) {
			// 編集のダイアログでキャンセルされた場合はコマンドを生成しない
			return false;
		}
		AddMappingCommand addCommand = new AddMappingCommand(this,
				parentMapping, mappings);
		return runCommand(addCommand);
	}

	public boolean addMappings(MappingCreator creator, SingleMapLocation[] fromMapLocations,
			SingleMapLocation[] toMapLocations) {
		
		// All additions are gathered into one sequence command so that they run as a single
		// command, with the locations paired by index. A cancel in any edit dialog returns false
		// at once and runs none of the additions gathered so far. With empty arrays the sequence
		// stays empty and runCommand returns false.
		DefaultSequenceCommand seqcommand=new DefaultSequenceCommand(this, MessageCreator.createMessage("mappingeditor.menuAddMapping"));
		
		for(int i=0;i<fromMapLocations.length;i++){
			SingleMapLocation fromMapLocation = fromMapLocations[i];
			SingleMapLocation toMapLocation = toMapLocations[i];
			
			Mapping[] mappings = this.mappingManager.createMapping(creator, fromMapLocation,
					toMapLocation);
			MappingContainer parentMapping = this.mappingManager
					.getParentMapping(fromMapLocation, toMapLocation);
			// マッピング作成後に編集を行う場合は編集のダイアログを開く
			if (creator.needToEditWhenCreated() && !editMappings(mappings)) {
				// 編集のダイアログでキャンセルされた場合はコマンドを生成しない
				return false;
			}
		
			AddMappingCommand addCommand = new AddMappingCommand(this,
					parentMapping, mappings);
			seqcommand.addCommand(addCommand);
		}
		return runCommand(seqcommand);
	}

	public boolean editMappings(boolean isFrom, SingleMapLocation mapLocation) {
		// Looks up the editable mappings at one side's location and opens the edit dialog for
		// them.
		Mapping[] editMappings = this.mappingManager.getEditableMappings(
				isFrom, mapLocation);
		return editMappings(editMappings);
	}

	public boolean editMappings(final Mapping[] mappings) {
		// Guards against re-entry: while a dialog from an earlier call is still open, further
		// calls return false without opening another.
		if (editing)
			return false;

		// 編集対象が未選択の場合は何もしない
		final MapLocationEditor fromEditor = fromMapDataPane
				.getMapLocationEditor(mappings);
		final MapLocationEditor toEditor = toMapDataPane
				.getMapLocationEditor(mappings);

		// Each pane picks an editor for the mappings; if either side has none, nothing is edited
		// and false is returned.
		if (fromEditor == null || toEditor == null) {
			return false;
		}

		// The source editor's kind decides the branch. A single-location editor needs every
		// mapping to be a SingleMapping, and a repeat editor needs every mapping to be a
		// RepeatMapping. A mix, or any other editor kind, returns false before a dialog opens.
		if (fromEditor instanceof SingleMapLocationEditor) {
			SingleMapping[] singleMappings = new SingleMapping[mappings.length];
			for (int i = 0, length = mappings.length; i < length; i++) {
				Mapping mapping = mappings[i];
				if (mapping instanceof SingleMapping) {
					singleMappings[i] = (SingleMapping) mapping;
				} else {
					// TOOD RepeatとSingleのMappingが混ざっている場合は未実装
					return false;
				}
			}
			// 編集画面パネルの初期化
			Component fromLocationEditerComponent = fromEditor
					.getEditorComponent(fromMapDataPane, mappings, true);
			FormValidator fromFormValidator = fromEditor
					.getEditorFormValidator(fromMapDataPane, mappings, true);
			Component toLocationEditerComponent = toEditor
					.getEditorComponent(toMapDataPane, mappings, false);
			FormValidator toFormValidator = toEditor
					.getEditorFormValidator(toMapDataPane, mappings, false);
			// The shared panel is refilled with both side editors and their validators, plus the
			// converter choice for these mappings.
			singleMappingEditPanel.init(mappingManager.getRootMapping(),
					singleMappings, fromLocationEditerComponent,
					fromFormValidator, toLocationEditerComponent,
					toFormValidator);
			// ダイアログを表示
			FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
					(Frame) getRootWindow(), MessageCreator
							.createMessage("mappingeditor.menuEditMapping"),
					singleMappingEditPanel);
			// Only the single-mapping dialog is made resizable.
			dialog.setResizable(true);
			dialog.pack();

			// 親ウィンドウの中心の配置
			SwingUtils.centeringComponent(dialog);

			// 編集中のステータスを設定
			this.editing = true;
			// Command生成
			dialog.setResultHandler(new OkCancelDialogResultHandler() {
				// On OK, the edited locations are read from both editors and the converter from
				// the panel. When the panel shows a mixed selection, the converter is null and the
				// command is built with needToSetConverter false.
				public void accepted(OKCancelDialog dialog) {
					editing = false;
					// OKを押した場合はコマンドを生成
					// mapping自体の変更
					SingleMapLocation[] fromMapLocations = ((SingleMapLocationEditor) fromEditor)
							.getEditedMapLocations();
					SingleMapLocation[] toMapLocations = ((SingleMapLocationEditor) toEditor)
							.getEditedMapLocations();
					MapValueConverter converter = singleMappingEditPanel
							.getConverter();
					boolean needToSetConverter = !singleMappingEditPanel
							.isMixedConverter();

					EditMappingCommand command = new EditMappingCommand(this,
							mappings, fromMapLocations, toMapLocations,
							converter, needToSetConverter);
					runCommand(command);
				}

				public void canceled(OKCancelDialog dialog) {
					editing = false;
				}
			});
			dialog.show();
			// The result is read from isAccepted after show() returns; true means the dialog was
			// accepted and the command was built in the handler.
			if (dialog.isAccepted()) {
				return true;
			} else {
				return false;
			}
		} else if (fromEditor instanceof RepeatMapLocationEditor) {
			// Repeatの編集
			RepeatMapping[] repeatMappings = new RepeatMapping[mappings.length];
			for (int i = 0, length = mappings.length; i < length; i++) {
				Mapping mapping = mappings[i];
				if (mapping instanceof RepeatMapping) {
					repeatMappings[i] = (RepeatMapping) mapping;
				} else {
					// TOOD RepeatとSingleのMappingが混ざっている場合は未実装
					return false;
				}
			}
			// Kept in a final local so that the accept handler can pass the typed array to
			// EditRepeatMappingCommand.
			final RepeatMapping[] editMappings = repeatMappings;
			// 編集画面パネルの初期化
			Component fromLocationEditerComponent = fromEditor
					.getEditorComponent(fromMapDataPane, mappings, true);
			FormValidator fromFormValidator = fromEditor
					.getEditorFormValidator(fromMapDataPane, mappings, true);
			Component toLocationEditerComponent = toEditor
					.getEditorComponent(toMapDataPane, mappings, false);
			FormValidator toFormValidator = toEditor
					.getEditorFormValidator(toMapDataPane, mappings, false);
			// The repeat panel holds only the two side editors, with no converter choice.
			repeatMappingEditPanel.init(mappingManager.getRootMapping(),
					repeatMappings, fromLocationEditerComponent,
					fromFormValidator, toLocationEditerComponent,
					toFormValidator);
			// ダイアログを表示
			FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
					(Frame) getRootWindow(), MessageCreator
							.createMessage("mappingeditor.menuEditMapping"),
					repeatMappingEditPanel);
			dialog.pack();

			// 親ウィンドウの中心の配置
			SwingUtils.centeringComponent(dialog);
			// 編集中のステータスを設定
			this.editing = true;
			// Command生成
			dialog.setResultHandler(new OkCancelDialogResultHandler() {
				// On OK, only the edited repeat locations of both sides go into the command.
				public void accepted(OKCancelDialog dialog) {
					editing = false;
					// OKを押した場合はコマンドを生成
					// mapping自体の変更
					RepeatMapLocation[] fromMapLocations = ((RepeatMapLocationEditor) fromEditor)
							.getEditedMapLocations();
					RepeatMapLocation[] toMapLocations = ((RepeatMapLocationEditor) toEditor)
							.getEditedMapLocations();
					EditRepeatMappingCommand command = new EditRepeatMappingCommand(
							this, editMappings, fromMapLocations, toMapLocations);
					runCommand(command);
				}

				public void canceled(OKCancelDialog dialog) {
					editing = false;
				}
			});
			dialog.show();
			if (dialog.isAccepted()) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Removes all mappings that the manager reports as removable at one side's location.
	 */
	public boolean removeMappings(boolean isFrom, SingleMapLocation mapLocation) {
		Mapping[] removeMappings = this.mappingManager.getRemovableMappings(
				isFrom, mapLocation);
		return removeMappings(removeMappings);
	}

	/**
	 * Wraps the given mappings in one RemoveMappingCommand and returns runCommand's outcome.
	 */
	public boolean removeMappings(Mapping[] mappings) {
		RemoveMappingCommand removeCommand = new RemoveMappingCommand(this,
				mappings);
		return runCommand(removeCommand);
	}

	/**
	 * Returns the same editable set that editMappings(boolean, SingleMapLocation) would open.
	 */
	public Mapping[] getMappings(boolean isFrom, SingleMapLocation mapLocation) {
		return this.mappingManager.getEditableMappings(isFrom, mapLocation);
	}

	public MenuItemInfo[] getCreateMenuItems() {
		return this.createMenuItems;
	}

	public void applyMapping() {
		// Each name from the root mapping's property names gets a field in the apply dialog, and
		// names already set in the context are prefilled. For example, with names a and b where
		// only a was set on the last run, the dialog opens with a filled and b empty.
		String[] propertyNames = MappingCommonUtils
				.getPropertyNames(this.mappingManager.getRootMapping());
		Map initialMap = new HashMap();
		for (int i = 0; i < propertyNames.length; i++) {
			String name = propertyNames[i];
			String value = this.mappingContext.getStringProperty(name);
			if (value != null) {
				initialMap.put(name, value);
			}
		}
		ApplyMappingLoadMapDataPanel applyMappingPanel = new ApplyMappingLoadMapDataPanel(this.fromMapDataPane
				.getLoadComponent(), this.toMapDataPane.getLoadComponent(),
				propertyNames, initialMap);

		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				(Frame) getRootWindow(), MessageCreator
						.createMessage("mappingeditor.menuApplyMapping"),
				applyMappingPanel);
		dialog.pack();

		SwingUtils.centeringComponent(dialog);

		dialog.show();
		if (dialog.isAccepted()) {
			// マップデータのロード
			this.mappingContext.clear();
			// The context was cleared just before this refill, so properties missing from the
			// panel's map do not survive from an earlier run.
			Map map = applyMappingPanel.getPropertyMap();
			for (Iterator nameIter = map.keySet().iterator(); nameIter
					.hasNext();) {
				String name = (String) nameIter.next();
				String value = (String) map.get(name);
				this.mappingContext.setStringProperty(name, value);
			}
			// For each side, a MapDataInfo from the panel selects an accessor for that data; when
			// it is null, the pane's current accessor is used instead.
			MapDataInfo fromMapDataInfo = applyMappingPanel.getFromMapDataInfo();
			MapDataInfo toMapDataInfo = applyMappingPanel.getToMapDataInfo();
			
			// 通常の場合は、入力されたコンポーネントから値を取得する
			MapValueAccessor fromMapDataValueAccessor=null;
			if(fromMapDataInfo!=null){
				fromMapDataValueAccessor=this.fromMapDataPane.getMapValueAccessor(fromMapDataInfo);
			}else{
				fromMapDataValueAccessor=this.fromMapDataPane.getCurrentMapValueAccessor();
			}
			MapValueAccessor toMapDataValueAccessor=null;
			if(toMapDataInfo!=null){
				toMapDataValueAccessor=this.toMapDataPane.getMapValueAccessor(toMapDataInfo);
			}else{
				toMapDataValueAccessor=this.toMapDataPane.getCurrentMapValueAccessor();
			}
			// マッピングの実行
			MappingProcessor processor=null;
			
			// Both processor kinds receive the same root mapping and the accessors in the same
			// order; the panel's reverse flag picks which one runs.
			if(!applyMappingPanel.isReverseMapping()){
				processor = new MappingProcessorImpl(
						this.mappingManager.getRootMapping(), fromMapDataValueAccessor,
						toMapDataValueAccessor);
			}else{
				processor = new ReverseMappingProcessor(
						this.mappingManager.getRootMapping(), fromMapDataValueAccessor,
						toMapDataValueAccessor);
			}
			// Warnings and errors raised during apply are collected here and passed to the result
			// view; plain messages are dropped.
			MappingErrorHandlerImpl errorHandler = new MappingErrorHandlerImpl();
			processor.setErrorHandler(errorHandler);
			processor.apply(this.mappingContext);

			// マッピングで生成された値の表示
			MessageDialog.showMessageDialog(
					getRootWindow(),
					MessageCreator
							.createMessage("mappingeditor.msgMappingCompleted"),
					JOptionPane.INFORMATION_MESSAGE);
			// After the completion message, the written side shows its result: the target pane for
			// a forward run, the source pane for a reverse run.
			if(!applyMappingPanel.isReverseMapping()){
				this.toMapDataPane.showMapResult(toMapDataValueAccessor, errorHandler.getErrors());
			}else{
				this.fromMapDataPane.showMapResult(fromMapDataValueAccessor, errorHandler.getErrors());
			}
		}
	}

	/**
	 * Collects the validators of both panes, skipping null ones, then runs each over the root
	 * mapping, source before target, routing every result through one handler.
	 */
	public void validateMapping() {
		List dataValidators = new ArrayList(2);
		DataValidator fromDataValidator = this.fromMapDataPane
				.getDataValidator();
		if (fromDataValidator != null) {
			dataValidators.add(fromDataValidator);
		}
		DataValidator toDataValidator = this.toMapDataPane.getDataValidator();
		if (toDataValidator != null) {
			dataValidators.add(toDataValidator);
		}
		// The repairer managers of both panes are combined into one and handed to the task list.
		DataRepairerManager dataRepairerManager = CompositeDataRepairerManager
				.getCompositeDataRepairerManager(this.fromMapDataPane
						.getDataRepairerManager(), this.toMapDataPane
						.getDataRepairerManager());
		// タスクリストに表示
		final MappingEditorTaskListFunction taskListFunction=(MappingEditorTaskListFunction)this.getParent().getFunctionManager().findFunction(MappingEditorTaskListFunction.TYPE);
		if(taskListFunction!=null){
			taskListFunction.setDataRepairerManager(dataRepairerManager);
		
			// The task list is cleared before validation, so it shows only the results of this
			// run.
			taskListFunction.clear();
		}
		
		// DataValidationHandler implementation
		DataValidationHandler handler = new DataValidationHandler() {
			// Each result becomes an error-level entry in the task list; without a task list, the
			// message goes to standard error.
			public void notifyValidationResult(DataValidationResult result) {
				if(taskListFunction!=null){
					taskListFunction.addError(new ClassifiedError(
							ClassifiedError.LEVEL_ERROR,
							new DataValidationResultException(result)));
				}else{
					System.err.println(result.getMessage());
				}
			}
		};
		for (int i = 0; i < dataValidators.size(); i++) {
			DataValidator validator = (DataValidator) dataValidators.get(i);
			validator.validate(mappingManager.getRootMapping(), handler);
		}
	}

	// ************* ModelSelectionListener 実装 *************

	public void modelSelectionChanged(Object caller, Model model) {
		// Only location models matter. The model's side flag decides whether the source or the
		// target selection is replaced, and then the menu states are recomputed.
		if (model.isModelTypeSupported(MapLocationModel.TYPE)) {
			MapLocationModel locationModel = (MapLocationModel) model;
			if (locationModel.isFromLocation()) {
				this.fromLocation = locationModel.getMapLocation();
			} else {
				this.toLocation = locationModel.getMapLocation();
			}
			refreshMenuStates();
		}
	}

	// ************* ModelEventListener 実装 *************

	public void eventOccurred(Object caller, Model model, ModelEventType event) {
		// Any event on a mapping model enables the apply item, whatever the event type.
		if (model.isModelTypeSupported(MappingModel.TYPE)) {
			// マッピングの変更イベント
			applyMenuItem.setEnabled(true);
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					// 処理なし
				}});
		}
	}

	/**
	 * The remove item follows existsRemovableMappings, and each create item follows whether its
	 * creator may add a mapping between the current selections.
	 */
	private void refreshMenuStates() {
		removeMenuItem.setEnabled(this.mappingManager
				.existsRemovableMappings(this.fromLocation, this.toLocation));
		for (int i = 0; i < this.createMenuItems.length; i++) {
			MappingCreatorMenuItemInfo item = createMenuItems[i];
			MappingCreator creator = item.getMappingCreator();
			item.setEnabled(this.mappingManager.isAvailableToAddMapping(
					creator, this.fromLocation, this.toLocation));
		}
	}

	public MappingManager getMappingManager() {
		return mappingManager;
	}

	// ************* EditorCore 実装 *************

	public Component getComponent() {
		// This pane adds no component of its own; its UI consists of the menus built in init.
		return null;
	}

	public void repaint() {
	}

	public String getId() {
		return ID;
	}

	public EditorCore newInstance() {
		// The new instance shares the manager and both panes, but it starts with a fresh context
		// and no selection, and its menus exist only after its own init.
		return new MappingManagerPane(this.mappingManager, this.fromMapDataPane,this.toMapDataPane);
	}
	
	/**
	 * true returns the source pane, false the target pane.
	 */
	public MapDataPane getMapDataPane(boolean isFrame) {
		if(isFrame){
			return this.fromMapDataPane;
		}else{
			return this.toMapDataPane;
		}
	}

	private boolean runCommand(Command command) {
		// An empty sequence command is not executed and counts as failure, as when addMappings
		// gets zero location pairs.
		if (command instanceof SequenceCommand
				&& ((SequenceCommand) command).getCommandCount() == 0) {
			return false;
		}
		// Both execution failures are handled alike: the stack trace is printed, the message is
		// shown in an error dialog, and false is returned.
		try {
			getParent().executeCommand(command);
			return true;
		} catch (CommandExecutionException e) {
			e.printStackTrace();
			MessageDialog.showMessageDialog(getRootWindow(), e
					.getMessage(), JOptionPane.ERROR_MESSAGE);
			return false;
		} catch (UnpermittedCommandException e) {
			e.printStackTrace();
			MessageDialog.showMessageDialog(getRootWindow(), e
					.getMessage(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
	
	/**
	 * Collects the warnings and errors raised during one mapping run, in call order, for later
	 * display.
	 */
	private static final class MappingErrorHandlerImpl implements MappingErrorHandler{
		
		private ClassifiedErrorList errors=new ClassifiedErrorList();
		
		public ClassifiedErrorList getErrors(){
			return this.errors;
		}

		public void message(Mapping mapping, MappingException e) {
			// do nothing
		}

		public void warning(Mapping mapping, MappingException e) {
			errors.add(new ClassifiedError(ClassifiedError.LEVEL_WARNING,e));			
		}

		public void error(Mapping mapping, MappingException e) {
			errors.add(new ClassifiedError(ClassifiedError.LEVEL_ERROR,e));
		}
	}
	
	/**
	 * Edit form for single mappings, with the source editor at the top, the target editor in the
	 * middle and the converter choice at the bottom.
	 */
	private class SingleMappingEditPanel extends FormValidationCompositePanel {

		JPanel fromPanel;

		JPanel toPanel;

		DefaultComboBoxModel converterComboBoxModel;

		JComboBox converterComboBox;

		public SingleMappingEditPanel() {
			this.setLayout(new BorderLayout(5, 5));

			this.fromPanel = new JPanel(new BorderLayout());
			fromPanel.setBorder(BorderFactory.createTitledBorder("From"));
			add(fromPanel, BorderLayout.NORTH);

			this.toPanel = new JPanel(new BorderLayout());
			toPanel.setBorder(BorderFactory.createTitledBorder("To"));
			add(toPanel, BorderLayout.CENTER);

			converterComboBoxModel = new DefaultComboBoxModel();
			converterComboBox = new JComboBox(converterComboBoxModel);
			converterComboBox
					.setRenderer(new MapValueConverterListCellRenderer());
			JPanel tailPanel = new JPanel(new BorderLayout());
			tailPanel.add(converterComboBox, BorderLayout.CENTER);
			tailPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator
					.createMessage("mappingeditor.labelConverter")));
			converterComboBox.setPreferredSize(new Dimension(400, 20));

			add(tailPanel, BorderLayout.SOUTH);
		}

		/**
		 * Called before each dialog because the panel is reused; clear() and removeAll() drop the
		 * previous edit's components and validators before the new ones are added.
		 */
		public void init(RootMapping rootMapping, SingleMapping[] singleMappings,
				Component fromLocationEditerComponent,
				FormValidator fromFormValidator,
				Component toLocationEditerComponent,
				FormValidator toFormValidator) {
			clear();
			fromPanel.removeAll();
			fromPanel.add(fromLocationEditerComponent, BorderLayout.CENTER);
			toPanel.removeAll();
			toPanel.add(toLocationEditerComponent, BorderLayout.CENTER);
			addComponent(fromLocationEditerComponent, fromFormValidator);
			addComponent(toLocationEditerComponent, toFormValidator);

			// コンバータコンボボックスの選択肢を設定
			converterComboBoxModel.removeAllElements();
			// The leading null entry stands for no converter, followed by each converter of the
			// root mapping in index order.
			converterComboBoxModel.addElement(null);
			SingleMapping mapping = singleMappings[0];
			for (int i = 0, imax = rootMapping.getConverterCount(); i < imax; i++) {
				converterComboBoxModel.addElement(rootMapping
						.getConverter(i));
			}
			// 複数が選択されているときに混在かチェック
			MapValueConverter converter0 = null;
			// Converters are compared by identity with the first mapping's converter. For example,
			// with converters A, A and B, the third differs and the selection is mixed; with A and
			// A it is not, and A is selected.
			boolean mixedConverter = false;
			for (int i = 0; i < singleMappings.length; i++) {
				SingleMapping singleMapping = singleMappings[i];
				if (i == 0) {
					converter0 = singleMapping.getConverter();
				} else {
					if (converter0 != singleMapping.getConverter()) {
						mixedConverter = true;
						break;
					}
				}
			}
			if (mixedConverter) {
				// A mixed selection adds an extra (Mixed) entry and selects it, so the differing
				// converters are not shown as one value.
				converterComboBoxModel.addElement("(Mixed)");
				converterComboBox.setSelectedItem("(Mixed)");
			} else {
				converterComboBox.setSelectedItem(converter0);
			}
		}

		public boolean isMixedConverter() {
			// Compares the selected item by identity with the (Mixed) literal, which is the same
			// interned string object that init adds.
			return (converterComboBox.getSelectedItem() == "(Mixed)") ? true
					: false;
		}

		/**
		 * Returns null both for the mixed entry and for the leading no-converter entry; callers
		 * tell the two apart with isMixedConverter.
		 */
		public MapValueConverter getConverter() {
			if (isMixedConverter())
				return null;
			else
				return (MapValueConverter) converterComboBox.getSelectedItem();
		}
	}

	/**
	 * Edit form for repeat mappings, holding only the source and target editors, with no converter
	 * choice.
	 */
	private class RepeatMappingEditPanel extends FormValidationCompositePanel {

		JPanel fromPanel;

		JPanel toPanel;

		public RepeatMappingEditPanel() {
			this.setLayout(new BorderLayout(5, 5));

			this.fromPanel = new JPanel(new BorderLayout());
			fromPanel.setBorder(BorderFactory.createTitledBorder("From"));
			add(fromPanel, BorderLayout.NORTH);

			this.toPanel = new JPanel(new BorderLayout());
			toPanel.setBorder(BorderFactory.createTitledBorder("To"));
			add(toPanel, BorderLayout.CENTER);
		}

		public void init(RootMapping rootMapping, RepeatMapping[] repeatMappings,
				Component fromLocationEditerComponent,
				FormValidator fromFormValidator,
				Component toLocationEditerComponent,
				FormValidator toFormValidator) {
			// Resets and refills the panel in the same way as the single-mapping panel, before
			// each repeat edit dialog.
			clear();
			fromPanel.removeAll();
			fromPanel.add(fromLocationEditerComponent, BorderLayout.CENTER);
			toPanel.removeAll();
			toPanel.add(toLocationEditerComponent, BorderLayout.CENTER);
			addComponent(fromLocationEditerComponent, fromFormValidator);
			addComponent(toLocationEditerComponent, toFormValidator);
		}
	}
}
