/*
 * Hosts an editor that builds a new mapping between a source and a target data set, or opens an
 * existing one, and saves it as an XML mapping definition. openMapping (or loadOpenHistory for a
 * saved history entry) creates a mapping manager and a source pane, a target pane and their
 * companion panes, and lays them out in the single perspective. It then loads the source data, the
 * target data and finally the mapping, in that order, through task callbacks. The resulting
 * RootMapping is kept in a field, handed to the mapping manager and broadcast as a
 * ROOT_MAPPING_CHANGED event, and root mappings announced by other event sources replace it the
 * same way. The modified flag is raised by every command this editor's permitter is asked about
 * and cleared on open and on a successful save, and isClosable asks for confirmation while it is
 * set. openMapping dereferences saveMenuItem, which only init assigns, so init must run first.
 */
package com.belnonex.xml.xbrl.mappingeditor;

import com.belnonex.xml.xbrl.framework.common.AbstractEditor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.Perspective;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandPermitter;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.pane.InstanceCreatorTaskListPane;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.parse.DefaultMappingParser;
import com.belnonex.xml.xbrl.mapping.parse.MappingParseException;
import com.belnonex.xml.xbrl.mapping.parse.MappingParser;
import com.belnonex.xml.xbrl.mappingeditor.component.LoadMapDataPanel;
import com.belnonex.xml.xbrl.mappingeditor.component.LoadMappingPanel;
import com.belnonex.xml.xbrl.mappingeditor.history.MapDataInfo;
import com.belnonex.xml.xbrl.mappingeditor.history.MappingOpenHistory;
import com.belnonex.xml.xbrl.mappingeditor.mappingmanager.DefaultMappingManagerFactory;
import com.belnonex.xml.xbrl.mappingeditor.mappingmanager.Sheet2XBRLMappingManager;
import com.belnonex.xml.xbrl.mappingeditor.menu.SaveAsMenuItemInfo;
import com.belnonex.xml.xbrl.mappingeditor.menu.SaveMenuItemInfo;
import com.belnonex.xml.xbrl.mappingeditor.model.MappingModel;
import com.belnonex.xml.xbrl.mappingeditor.pane.ConverterListPane;
import com.belnonex.xml.xbrl.mappingeditor.pane.MapDataPane;
import com.belnonex.xml.xbrl.mappingeditor.pane.MappingEditorTaskListPane;
import com.belnonex.xml.xbrl.mappingeditor.pane.MappingListPane;
import com.belnonex.xml.xbrl.mappingeditor.pane.MappingManagerPane;
import com.belnonex.xml.xbrl.mappingeditor.pane.PrintCore;
import com.belnonex.xml.xbrl.mappingeditor.pane.RepeatMappingListPane;
import com.belnonex.xml.xbrl.mappingeditor.res.MappingEditorResourceKeys;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.TaskListFunction;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.pane.EditorViewEditorCore;
import com.belnonex.xml.xbrl.taxeditor2.pane.StatusEditorPane;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskResultHandler;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

public class MappingEditor extends AbstractEditor implements ModelEventListener {
	/**
	 * Identifier returned by getId.
	 */
	public static final String ID = "editor.mapping";

	/**
	 * Display name loaded from the resource bundle in the static block; used as the base of the
	 * title and as the history prefix.
	 */
	public static final String NAME;

	static {
		// The bundle must be registered before the next line resolves its key, so the order inside
		// this block matters.
		MessageCreator.addResourceBundle(MappingEditorResourceKeys.RESOURCE_NAME, MappingEditorResourceKeys.class.getClassLoader());
		NAME = MessageCreator.createMessage("mappingeditor.labelMappingTool");
	}

	/**
	 * True once a command has been permitted and until the next open or successful save;
	 * isClosable reads it.
	 */
	private boolean modified = false;
	
	private DefaultMenuItemInfo saveMenuItem;
	private DefaultMenuItemInfo saveAsMenuItem;
	
	/**
	 * Shared by the load callbacks, eventOccurred and saveMapping; replaced whenever a mapping is
	 * loaded, created or received through an event.
	 */
	private RootMapping rootMapping;
	private MappingManagerPane mappingManagerPane;
	private MapDataPane fromPane;
	private MapDataPane toPane;
	
	/**
	 * Null until a mapping file is loaded or Save As picks one; while null, saveOpenHistory
	 * returns null and the title carries no path.
	 */
	private String mappingFilePath;

	/**
	 * Copied in from the factory; when true, saved history entries get the tool name as a display
	 * prefix.
	 */
	private boolean addToolNameToHistory = false;
	
	public String getId() {
		return ID;
	}

	public EditorCore newInstance() {
		return new MappingEditor();
	}

	public void dispose() {
		super.dispose();
	}

	public void init() {
		setDisplayName(NAME);

		addPane(new StatusEditorPane());
		EditorViewEditorCore editorViewCore = new EditorViewEditorCore();
		addPane(editorViewCore);
		editorViewCore.setXLinkRoleViewEnabled(true);
		
		addPane(new PrintCore());
		MappingEditorPerspective perspective = new MappingEditorPerspective();
		addPerspective(perspective);
		perspective.setCurrentLayoutAsDefault();
		perspective.setSelected(true);	
	
		DefaultMenuProvider menuProvider = new DefaultMenuProvider();
		DefaultMenuInfo fileMenu = new FileMenuInfo();
		menuProvider.addMenu(fileMenu);

		// Held in a field because openMapping and saveAsMapping change whether Save is enabled.
		saveMenuItem = new SaveMenuItemInfo();
		fileMenu.addChild(saveMenuItem);
		saveMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				saveMapping();
			}
		});
		
		saveAsMenuItem = new SaveAsMenuItemInfo();
		fileMenu.addChild(saveAsMenuItem);
		saveAsMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				saveAsMapping();
			}
		});
		
		getMenuManager().addMenuProvider(menuProvider);

		getModelEventManager().addModelEventListener(this);
		
		// any permitted command marks the mapping as modified
		addCommandPermitter(new CommandPermitter() {
			// Returning true means this permitter never blocks a command; its only effect is to
			// raise the modified flag.
			public boolean isPermitted(Command command) {
				modified = true;
				return true;
			}
		});

		// Hide the "hide prohibited" view menu item
		MenuItemInfo hideProhibitedMenuItem = getMenuManager().getMenuItemInfoById("menu.view.hideprohibited");
		// The lookup can yield null when no item has this id, in which case nothing is hidden.
		if (hideProhibitedMenuItem != null) {
			hideProhibitedMenuItem.setVisible(false);
		}

		
	}


	/**
	 * Overrides the inherited hook with no action.
	 */
	protected void menuProperty() {
	}
	
	/**
	 * loadFile true opens an existing mapping file; false starts a new mapping. Save is enabled
	 * only when a file path will exist, so a new mapping has to go through Save As first.
	 */
	public void openMapping(boolean loadFile) {
		modified = false;
		saveMenuItem.setEnabled(loadFile);

		// This path always uses the sheet mapping manager, whereas loadFromHistory chooses one
		// from the stored data ids.
		MappingManager mappingManager = new Sheet2XBRLMappingManager();
		// The boolean selects the side: true is the source, false is the target. The same
		// convention is used for the panes below.
		MapDataTypeManager fromTypeManager = mappingManager.getMapDataTypeManager(true);
		MapDataTypeManager toTypeManager = mappingManager.getMapDataTypeManager(false);

		fromPane = fromTypeManager.createMapDataPane(true);
		toPane = toTypeManager.createMapDataPane(false);

		// mapping manager pane
		mappingManagerPane = new MappingManagerPane(mappingManager, fromPane, toPane);
		addPane(mappingManagerPane);

		// arrange panes
		arrangePanes(fromPane, fromTypeManager.createOtherPanes(true),
				toPane, toTypeManager.createOtherPanes(false));
		
		LoadMapDataPanel panel;
		String titleMessageKey;
		
		if (loadFile) {
			panel = new LoadMappingPanel(fromPane.getLoadComponent(), toPane.getLoadComponent());
			titleMessageKey = "mappingeditor.menuOpenMapping";
		}
		else {
			panel = new LoadMapDataPanel(fromPane.getLoadComponent(), toPane.getLoadComponent());
			titleMessageKey = "mappingeditor.menuNewMapping";
		}
		
		// show parameter dialog.
		OKCancelDialog dialog = new OKCancelDialog((JFrame)SwingUtilities.getRoot(getComponent()),
				MessageCreator.createMessage(titleMessageKey),
				panel);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		// canceled
		if (!dialog.isAccepted()) {
			getParent().removeEditor(this);
			return;
		}
		
		// Runs only after both data sets have loaded, and on the Swing event thread because
		// TaskResultHandlerImpl uses invokeLater.
		Runnable callback = new Runnable() {
			public void run() {
				// set mapping to mapping manager
				if (loadFile) {
					// The cast holds because loadFile true built a LoadMappingPanel above.
					mappingFilePath = ((LoadMappingPanel) panel).getMappingFile();
					try {
						loadMapping(mappingFilePath);
					} catch (MappingParseException ex) {
						// A parse error shows a message and closes the editor; the return skips
						// setRootMapping, so no change event is fired.
						MessageDialog.showMessageDialog(getRootWindow(), MessageCreator.createMessage("mappingeditor.errLoadMapping") + " : " + ex.getMessage(), JOptionPane.ERROR_MESSAGE);
						getParent().removeEditor(MappingEditor.this);
						return;
					}
				} else {
					rootMapping = mappingManager.createRootMapping();
				}					
				mappingManager.setRootMapping(rootMapping);
				fireRootMappingChanged();
			}
		};
		
		loadMapData(panel.getFromMapDataInfo(), panel.getToMapDataInfo(), callback);
	}
	
	/**
	 * The path and title are set before parsing, so the field keeps the path even when parsing
	 * then throws.
	 */
	private void loadMapping(String mappingFilePath) throws MappingParseException {
		
		this.mappingFilePath = mappingFilePath;
		updateDisplayName();
		
		MappingParser mappingParser = new DefaultMappingParser();
		try {
			// The file path string is passed to StreamSource as its system id.
			rootMapping = mappingParser.loadMappingDefinition(new StreamSource(this.mappingFilePath));
		} catch (MappingParseException ex) {
			throw ex;
		}
	}

	/**
	 * Registers the two data panes and every companion pane with the editor. It then rebuilds
	 * perspective 0 around the source pane; the integer in each perspective.addPane call places
	 * the new pane relative to its anchor pane.
	 */
	private void arrangePanes(MapDataPane fromPane, EditorPane[] fromOtherPanes,
			MapDataPane toPane, EditorPane[] toOtherPanes) { 
		
		addPane(fromPane);
		addPane(toPane);
		
		// construct layout
		Perspective perspective = getPerspective(0);
		// Clears any previous layout, so both open paths start from an empty perspective.
		perspective.clean();

		// from
		perspective.addPane(fromPane);
		// A null array is allowed; a companion pane whose component is null is registered but left
		// out of the layout.
		if (fromOtherPanes != null) {
			for (int i = 0; i < fromOtherPanes.length; i++) {
				EditorPane otherPane = fromOtherPanes[i];
				addPane(otherPane);
				if (otherPane.getComponent() != null) {
					perspective.addPane(fromPane, 5, otherPane);
				}
			}
		}
		fromPane.setSelected(true);
		
		// to
		perspective.addPane(fromPane, 3, toPane);
		if (toOtherPanes != null) {
			for (int i = 0; i < toOtherPanes.length; i++) {
				EditorPane otherPane = toOtherPanes[i];
				addPane(otherPane);
				if (otherPane.getComponent() != null) {
					perspective.addPane(toPane, 5, otherPane);
				}
			}
		}
		toPane.setSelected(true);
		
		// console
		ConsoleEditorPane consolePane = new ConsoleEditorPane();
		// The console hangs off the source pane, and the task, mapping, repeat mapping and
		// converter lists are all attached to the console with the same code 5. The console is
		// selected last.
		addPane(consolePane);
		perspective.addPane(fromPane, 4, consolePane, 0.3f);
		
		// task list
		MappingEditorTaskListPane taskPane = new MappingEditorTaskListPane();
		addPane(taskPane);
		perspective.addPane(consolePane, 5, taskPane);

		// mapping list
		MappingListPane mappingListPane = new MappingListPane();
		addPane(mappingListPane);
		perspective.addPane(consolePane, 5, mappingListPane);
		
		// repeat mapping list
		RepeatMappingListPane totalListPane = new RepeatMappingListPane();
		addPane(totalListPane);
		perspective.addPane(consolePane, 5, totalListPane);
		
		// converter list
		ConverterListPane converterListPane = new ConverterListPane();
		addPane(converterListPane);
		perspective.addPane(consolePane, 5, converterListPane);
		
		consolePane.setSelected(true);
	}
	

	/**
	 * The editor itself is the event source, so its own eventOccurred ignores this event.
	 */
	protected void fireRootMappingChanged() {
		MappingModel model = new MappingModel(rootMapping);
		getModelEventManager().dispatchModelEvent(this, model, MappingModel.ROOT_MAPPING_CHANGED);		
	}
	
	/**
	 * Turns rootMapping into a DOM document, then writes it to mappingFilePath through a copy
	 * transformer, indented by 2 spaces. Any exception is only printed; the flag stays set, so
	 * isClosable will still ask before closing.
	 */
	public void saveMapping() {
		try {
			MappingParser mappingParser = new DefaultMappingParser();
			Document mappingDocument = mappingParser.saveMappingDefinition(rootMapping);
			Transformer transformer = XMLUtils.createCopyTransformer();
			// Each output property is set in its own try because a transformer that rejects a
			// property throws IllegalArgumentException; the file is then written without that
			// formatting.
			try {
				transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			} catch (IllegalArgumentException e) {
			}
			try {
				transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", String.valueOf(2));
			} catch (IllegalArgumentException e) {
			}
			transformer.transform(new DOMSource(mappingDocument), new StreamResult(mappingFilePath));
			updateDisplayName();
			modified = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The file dialog is prefilled with the current path, if any. Cancel leaves the path and the
	 * modified flag unchanged. Accept replaces the path, saves, and enables Save even if the save
	 * printed an exception.
	 */
	public void saveAsMapping() {
		FileSelectionPanel panel = new FileSelectionPanel();
		panel.setOpenFlag(false);
		panel.addChoosableFileFilter(new GeneralFileFilter("Mapping definition (*.xml)", "xml"));
		if (mappingFilePath != null) {
			panel.setFileString(mappingFilePath);
		}
		OKCancelDialog dialog = new OKCancelDialog((JFrame)SwingUtilities.getRoot(getComponent()),
			MessageCreator.createMessage("mappingeditor.labelSaveMappingFile"), panel);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		
		if (!dialog.isAccepted()) {
			return;
		}
		
		mappingFilePath = panel.getFileString();
		saveMapping();

		saveMenuItem.setEnabled(true);
	}
	
	/**
	 * Works like openMapping without a dialog: the mapping manager comes from the factory using
	 * the ids of the stored source and target data. A null mapping file in the history means a
	 * fresh root mapping.
	 */
	private void loadFromHistory(final MappingOpenHistory history) {

		MappingManager mappingManager = new DefaultMappingManagerFactory().createMappingManager(
				history.getFromMapDataInfo().getId(), history.getToMapDataInfo().getId());
		MapDataTypeManager fromTypeManager = mappingManager.getMapDataTypeManager(true);
		MapDataTypeManager toTypeManager = mappingManager.getMapDataTypeManager(false);

		fromPane = fromTypeManager.createMapDataPane(true);
		toPane = toTypeManager.createMapDataPane(false);

		// mapping manager pane
		mappingManagerPane = new MappingManagerPane(mappingManager, fromPane, toPane);
		addPane(mappingManagerPane);

		// arrange panes
		arrangePanes(fromPane, fromTypeManager.createOtherPanes(true),
				toPane, toTypeManager.createOtherPanes(false));
		
		Runnable callback = new Runnable() {
			public void run() {

				// set mapping to mapping manager
				if (history.getMappingFile() != null) {
					try {
						loadMapping(history.getMappingFile());
					} catch (MappingParseException ex) {
						MessageDialog.showMessageDialog(getRootWindow(), MessageCreator.createMessage("mappingeditor.errLoadMapping") + " : " + ex.getMessage(), JOptionPane.ERROR_MESSAGE);
						getParent().removeEditor(MappingEditor.this);
						return;
					}
				} else {
					rootMapping = mappingManager.createRootMapping();					
				}
				mappingManager.setRootMapping(rootMapping);
				fireRootMappingChanged();

				// Needed for the new-mapping branch; loadMapping already updates the title when a
				// file is loaded.
				updateDisplayName();
			}
		};
		
		loadMapData(history.getFromMapDataInfo(), history.getToMapDataInfo(), callback);
		
	}
	
	// loads the source data first, then the target data, then runs the callback
	private void loadMapData(MapDataInfo fromInfo, final MapDataInfo toInfo, final Runnable callback) {
		TaskResultHandlerImpl fromHandler = new TaskResultHandlerImpl(new Runnable() {
			public void run() {
				// This runs on the event thread after the source load completes, and only then
				// starts loading the target.
				toPane.loadMapData(toInfo, new TaskResultHandlerImpl(callback));
			}
		});
		fromPane.loadMapData(fromInfo, fromHandler);
	}
	
	/**
	 * Ignores events this editor fired itself. A root mapping change from any other source
	 * replaces rootMapping and is passed on to the mapping manager.
	 */
	public void eventOccurred(Object source, Model model, ModelEventType eventType) {
		if (source == this) {
			return;
		}
		if (eventType.isEventTypeSupported(MappingModel.ROOT_MAPPING_CHANGED)) {
			rootMapping = (RootMapping) ((MappingModel) model).getMapping();
			mappingManagerPane.getMappingManager().setRootMapping(rootMapping);
		}
	}
	
	/**
	 * Example: NAME followed by " - /data/map.xml" when that path is set; NAME alone while the
	 * path is null.
	 */
	protected void updateDisplayName() {
		String displayName = NAME;
		if (mappingFilePath != null) {
			displayName += " - " + mappingFilePath;
		}
		setDisplayName(displayName);
	}
	
	public boolean isAddToolNameToHistory() {
		return addToolNameToHistory;
	}

	public void setAddToolNameToHistory(boolean addToolNameToHistory) {
		this.addToolNameToHistory = addToolNameToHistory;
	}
	
	public void loadOpenHistory(OpenHistory history)
			throws UnmatchedOpenHistoryException {
		// Only MappingOpenHistory entries carry the source data, the target data and the mapping
		// file needed here.
		if (!(history instanceof MappingOpenHistory)) {
			throw new UnmatchedOpenHistoryException();
		}
		loadFromHistory((MappingOpenHistory) history);
	}

	public OpenHistory saveOpenHistory() {
		// Returns null for a mapping never saved to or loaded from a file, or for an editor whose
		// panes were never built.
		if (mappingFilePath == null || fromPane == null || toPane == null) {
			return null;
		}
		MappingOpenHistory history = new MappingOpenHistory(mappingFilePath, fromPane.getMapDataInfo(), toPane.getMapDataInfo());
		if (addToolNameToHistory) {
			// The prefix is the tool name in parentheses.
			history.setDisplayPrefix("(" + NAME + ")");
		}
		return history;
	}
	
	public boolean isClosable() {
		if (modified) {
			// The editor is selected before the confirmation so the question appears over the
			// editor it concerns; any answer other than Yes keeps it open.
			setSelected(true);
			if (JOptionPane.showConfirmDialog(getComponent(),
					MessageCreator.createMessage("mappingeditor.labelConfirmExit"),
					MessageCreator.createMessage("common.confirmExit"),
					JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reports that resetting the perspective is not enabled for this editor.
	 */
	protected boolean isResetPerspectiveEnabled() {
		return false;
	}

	/**
	 * Adapts task results to the editor: completion schedules the given callback, while cancel or
	 * failure reports it and closes the editor. Everything is posted through invokeLater, whatever
	 * thread reports the result.
	 */
	private class TaskResultHandlerImpl implements TaskResultHandler {
		
		Runnable callback;
		
		public TaskResultHandlerImpl(Runnable callback) {
			this.callback = callback;
		}
		
		public void completed(Task task) {
			SwingUtilities.invokeLater(callback);
		}
		public void canceled(Task task) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// The shown text is the message of a new TaskCanceledException.
					TaskCanceledException ex = new TaskCanceledException();
					MessageDialog.showMessageDialog(getRootWindow(), ex.getMessage(), JOptionPane.INFORMATION_MESSAGE);
					refreshStatusPanes();
					getParent().removeEditor(MappingEditor.this);
				}
			});
		}
		public void exceptionOccurred(Task task, final Throwable throwable) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					MessageDialog.showMessageDialog(getRootWindow(), throwable.getMessage(), JOptionPane.ERROR_MESSAGE);
					refreshStatusPanes();
					getParent().removeEditor(MappingEditor.this);
				}
			});
		}
	}

	private void refreshStatusPanes() {
        // clear the status and select the task list if it has errors.
        StatusFunction status = (StatusFunction) getFunctionManager().findFunction(StatusFunction.TYPE);
        if (status != null) {
            status.clean();
        }
        TaskListFunction taskList = (TaskListFunction) getFunctionManager().findFunction(TaskListFunction.TYPE);
        // Only an InstanceCreatorTaskListPane is brought forward, and only when it reports at
        // least one error.
        if (taskList != null && taskList instanceof InstanceCreatorTaskListPane) {
        	InstanceCreatorTaskListPane icTaskList = (InstanceCreatorTaskListPane) taskList;
            if (icTaskList.getErrorCount() > 0) {
            	icTaskList.setSelected(true);
            }
        }
    }

}
