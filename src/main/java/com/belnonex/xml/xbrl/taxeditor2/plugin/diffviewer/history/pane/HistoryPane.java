/*
 * Records snapshots of the document open in a taxonomy or instance editor as numbered versions,
 * lists them in a table, and lets the user compare two versions or roll the editor back to one.
 * Model events drive the flow: a load binds the document to a HistoryLocation folder and reloads
 * its table, and a save or identity change may record a new snapshot. Each snapshot is a zip file
 * named by its version number inside the location's folder. That folder also holds a "history"
 * index that stores the rows and the next version number, while a "history" index one level up
 * lists all locations. Reads and writes of these indexes run under a shared lock file in the
 * config directory. init must run once before use, and the pane keeps its state in nextVersion,
 * currentLocation, the location list and the collected command descriptions.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.pane;

import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCloseListener;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionHandler;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.dialog.ItemSelectionOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.general.ComponentPopupSupport;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionPanel;
import com.belnonex.xml.xbrl.swing.util.JTableUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.history.model.HistoryTableModel;
import com.belnonex.xml.xbrl.swing.xwand.history.panel.HistoryEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.history.panel.HistoryListEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.history.panel.SEPButtonListener;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.function.HistoryFunction;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.menu.HistoryLocationManagerMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.menu.HistoryMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.model.HistoryList;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.model.HistoryLocationTableModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.option.HistoryOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.panel.HistoryLocationEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.panel.HistoryOperationPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.serialize.InstanceSerializer;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.serialize.SerializedInstance;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.serialize.SerializedTaxonomySet;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.serialize.TaxonomySetSerializer;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.util.HistoryUtils;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.menu.VersioningMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.file.FileLockSupport;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.history.History;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwexplorer.function.XBRLDiffFunction;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

import org.xml.sax.SAXException;

/**
 * Serves four callback roles for its editor: model events (load, save, option change), the list
 * panel's add/edit/delete buttons, the close hook that records and persists on exit, and command
 * execution, which feeds the default comment of the next recording.
 */
@SuppressWarnings("serial")
public class HistoryPane extends AbstractEditorPane implements ModelEventListener,
		SEPButtonListener, EditorCloseListener, CommandExecutionHandler {

	/**
	 * Identifier returned by getId; the editor framework uses it to tell this pane apart from
	 * other panes.
	 */
	public static final String ID = "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history";

	static {
		// Registers the resource bundles whose keys are used with MessageCreator throughout the
		// pane; the diff viewer bundle is looked up through the plugin's own class loader instead
		// of the default one.
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME,
				XBRLDiffViewerPlugin.class.getClassLoader());
	}

	/**
	 * Pattern for naming a new location folder in bindCurrentLocation; it yields an all-digit name
	 * down to milliseconds, formatted with a fixed locale so the digits do not depend on the
	 * user's locale.
	 */
	private static String timestampPattern = "yyyyMMddHHmmssSSS";

	/**
	 * Root folder under the editor's config directory for the current storage layout; the older
	 * folder name is read only once, by loadHistoryData, to copy and migrate legacy taxonomy
	 * history.
	 */
	public static final String HISTORY_BASE_DIR = "history2";
	public static final String HISTORY_BASE_DIR_OLD = "history";

	/**
	 * Name of both index files: the locations index in the base folder and the histories index in
	 * each location folder. Folder scans skip this name so it is never mistaken for a snapshot or
	 * a location folder.
	 */
	public static final String HISTORY_NAME = "history";
	/**
	 * The type folder under the root separates taxonomy history from instance history, so the two
	 * editor kinds never share location folders.
	 */
	public static final String HISTORY_TAX_SUFFIX = "taxonomy";
	public static final String HISTORY_INS_SUFFIX = "instance";

	/**
	 * Returns the id of this pane.
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#getId()
	 */
	public String getId() {
		// Same constant for every instance, so all panes of this kind share one identifier.
		return ID;
	}

	/**
	 * @return HistoryPane
	 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#newInstance()
	 */
	public EditorCore newInstance() {
		// Returns a fresh pane with no components; the framework must call init on it before it is
		// shown.
		return new HistoryPane();
	}

	// //////////////////////////////////////////////////////////////
	// fields
	// //////////////////////////////////////////////////////////////
	private Editor editor;
	/**
	 * Set once in createComponents from the parent editor's type; it selects which serializer
	 * exists and which load, save and diff paths run.
	 */
	private boolean instanceMode;

	// gui components
	private HistoryListEditPanel listPanel;
	/**
	 * Holds the compare, rollback and record buttons and the auto-record check box; it is placed
	 * at the top of the list panel.
	 */
	private HistoryOperationPanel operationPanel;
	/**
	 * The table owned by listPanel; its model is cast to HistoryTableModel, whose rows are History
	 * objects, the last being an empty placeholder that the next recording fills.
	 */
	private JTable historyTable;
	/**
	 * Cached model of historyTable, used for all row lookups by view index, version and latest
	 * row.
	 */
	private HistoryTableModel tableModel;

	// popup menu items
	private JMenuItem compareMenuItem, rollbackMenuItem;
	/**
	 * Shows short-lived messages anchored to the table header, always for 3000 ms in this class.
	 */
	private ComponentPopupSupport popupSupport;

	/**
	 * Only the serializer for the current mode is created; the other stays null, so any path that
	 * runs in the wrong mode would fail.
	 */
	private TaxonomySetSerializer taxonomySerializer;
	private InstanceSerializer instanceSerializer;

	// taxonomy / instance
	private TaxonomySet currentTaxonomySet;
	/**
	 * The live model object last announced by a load event. It is compared by identity to notice
	 * reloads, and loading version null or 0 returns it as the current edition.
	 */
	private Instance currentInstance;

	/**
	 * Number the next snapshot file will get; nextVersion - 1 is the latest recorded version. It
	 * is restored from the location's index on reload and reset to 1 when there is none.
	 */
	private int nextVersion = 1;

	/**
	 * Location bound to the open document; its folder receives snapshots and its index receives
	 * the table. It stays null until the first successful bindCurrentLocation.
	 */
	private HistoryLocation currentLocation;
	// persistent
	private List historyLocations = new ArrayList();
	// transient
	private List commandDescriptions = new ArrayList();

	// //////////////////////////////////////////////////////////////
	// properties
	// //////////////////////////////////////////////////////////////

	private String baseDirOverride;

	// //////////////////////////////////////////////////////////////
	// public methods
	// //////////////////////////////////////////////////////////////

	public void repaint() {
		// Only the list panel is repainted; the operation panel sits inside it.
		listPanel.repaint();
	}

	/**
	 * @see EditorCore#init()
	 */
	public void init() {
		// Order matters: components must exist before listeners and menus attach to them, and the
		// locations index is loaded last. No location is bound here; that waits for the first load
		// event.
		this.setDisplayName(MessageCreator.createMessage("xwand.swing.pane.historyName"));
		this.setDescription(MessageCreator.createMessage("xwand.swing.pane.historyDesc"));

		createComponents();
		registerFunctions();
		addListeners();
		installMenus();
		loadHistoryData();
	}

	// //////////////////////////////////////////////////////////////
	// protected methods
	// //////////////////////////////////////////////////////////////

	private void createComponents() {
		// editor
		Editor parent = getParent();
		// If the parent is neither editor kind, editor stays null and instanceMode false;
		// rollbackSelected checks editor for null and does nothing in that case.
		if (DiffViewerUtils.isTaxonomyEditor(parent)) {
			this.editor = parent;
			this.instanceMode = false;
		}
		else if (DiffViewerUtils.isInstanceCreator(parent)) {
			this.editor = parent;
			this.instanceMode = true;
		}

		// create components
		this.listPanel = new HistoryListEditPanel(
				SwingUtils.getFrameAncestor(parent.getComponent()));
		this.operationPanel = new HistoryOperationPanel();
		this.historyTable = listPanel.getTable();
		// The cast assumes the list panel's table was built with a HistoryTableModel.
		this.tableModel = (HistoryTableModel) historyTable.getModel();

		// set buttons
		listPanel.setEditButtonEnabled( false );
		// Every action starts disabled; updateActionStates enables them once the selection and the
		// loaded model allow it.
		listPanel.setDelButtonEnabled( false );
		listPanel.setDoubleClickEditEnabled( false );
		
		operationPanel.getCompareButton().setEnabled(false);
		operationPanel.getRollBackButton().setEnabled(false);
		operationPanel.getRecordButton().setEnabled( false );

		// The check box mirrors the shared option model; onAutoRecordToggled and
		// onAutoRecordOptionChanged keep the two in step afterwards.
		operationPanel.getAutoRecordCheckBox().setSelected( isAutoRecordEnabled() );
		
		// Placed in the north slot so the buttons sit above the table.
		listPanel.add(operationPanel, BorderLayout.NORTH);

		// context menu
		JPopupMenu popupMenu = listPanel.getPopupMenu();
		// Both items are appended after a separator to the list panel's own popup menu. The
		// compare item's label and tooltip are rewritten later, depending on whether one or two
		// rows are selected.
		compareMenuItem = new JMenuItem(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.compareToEditing"));
		rollbackMenuItem = new JMenuItem(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.rollbackToVersion"));
		compareMenuItem.setToolTipText(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.compareToEditingDesc"));
		rollbackMenuItem.setToolTipText(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.rollbackToVersionDesc"));
		compareMenuItem.setEnabled(false);
		rollbackMenuItem.setEnabled(false);
		popupMenu.addSeparator();
		popupMenu.add(this.compareMenuItem);
		popupMenu.add(this.rollbackMenuItem);

		// popup support
		this.popupSupport = new ComponentPopupSupport(historyTable.getTableHeader());

		// create serializer
		if (instanceMode) {
			// Only the serializer for the active mode is built; the other field stays null.
			this.instanceSerializer = new InstanceSerializer();
		}
		else {
			this.taxonomySerializer = new TaxonomySetSerializer();
		}
	}

	private void registerFunctions() {
		// Exposes HistoryFunctionImpl through the editor's function manager, so other code can
		// record and compare versions without the buttons.
		getParent().getFunctionManager().addFunctionProvider(new HistoryFunctionImpl());
	}

	private void addListeners() {
		// Every listener attached here goes to objects created in createComponents, so this must
		// run after it.
		Editor parent = getParent();
		// edit model listener
		parent.getModelEventManager().addModelEventListener(this);

		// button listeners
		listPanel.setSEPButtonListener(this); // for add / edit / delete buttons
		// Compare and rollback read the table selection when clicked; their enabled state comes
		// from updateActionStates.
		operationPanel.getCompareButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				compareSelected();
			}
		});
		operationPanel.getRollBackButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rollbackSelected();
			}
		});
		// A null comment with showDialog true opens the comment dialog, prefilled with the
		// collected command summary, and shows the "already recorded" popup when nothing changed.
		operationPanel.getRecordButton().addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// perform recording
				recordVersion(null /* ask comment */, null, true, false);
				refreshActions();
			}
		});
		// The check box writes the shared option; the resulting model event comes back with this
		// pane as source and is ignored by eventOccurred.
		operationPanel.getAutoRecordCheckBox().addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// enable / disable auto record function
				onAutoRecordToggled();
			}
		});		

		// table selection listener
		historyTable.addMouseListener(new MouseAdapter() {
			// A double click compares only if the compare button is enabled at that moment, so it
			// follows the same one- or two-row rules as the button.
			public void mouseClicked(MouseEvent e) {
				// show Diff on double click
				if (e.getClickCount() == 2 && operationPanel.getCompareButton().isEnabled()) {
					compareSelected();
				}
			}
			// The popup trigger is checked on both press and release because Swing platforms
			// differ on which of the two mouse events reports it.
			public void mousePressed(MouseEvent e) {
				// show popup
				showPopupIfTriggered(e);
			}
			// Same check on release, for platforms that report the popup trigger there.
			public void mouseReleased(MouseEvent e) {
				// show popup
				showPopupIfTriggered(e);
			}
		});
		
		// Row selection changes re-evaluate which buttons and menu items are enabled.
		ListSelectionListener listSelectionListener
			= new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// enable / disable compare & rollback buttons
					refreshActions();
				}		
		};
		
		// Column selection changes also refresh the actions; the other column events are ignored.
		TableColumnModelListener tableColumnModelListener 
			= new TableColumnModelListener() {
						public void columnSelectionChanged(ListSelectionEvent e) {
							refreshActions();
						}	  
						public void columnAdded( TableColumnModelEvent evt ) {}
						public void columnMoved(TableColumnModelEvent evt) {}
						public void columnRemoved(TableColumnModelEvent evt) {}
						public void columnMarginChanged(ChangeEvent evt) {}
		};

		// Listening on both the row and the column selection models covers every selection path
		// the table offers.
		historyTable.getSelectionModel().addListSelectionListener( listSelectionListener );	
		// Only columnSelectionChanged in this listener does any work.
		historyTable.getColumnModel().addColumnModelListener( tableColumnModelListener );	

		// context menu listener
		compareMenuItem.addActionListener( new ActionListener() {
			// Same handler as the compare button, so menu and button behave identically.
			public void actionPerformed(ActionEvent e) {
				// compare to current edition
				compareSelected();
			}
		});
		rollbackMenuItem.addActionListener( new ActionListener() {
			// Same handler as the rollback button.
			public void actionPerformed(ActionEvent e) {
				// roll back to
				rollbackSelected();
			}
		});

		// close listener
		parent.addCloseListener(this);
		// Registered as a command handler so executeCommand sees every executed command and can
		// record its description.
		parent.addCommandExecutionHandler(this);
	}

	/**
	 * Builds a Versioning menu containing a History submenu whose only item opens the location
	 * manager, then hands it to the editor's menu manager.
	 */
	private void installMenus() {
		Editor parent = getParent();
		DefaultMenuProvider provider = new DefaultMenuProvider();

		// history menu
		DefaultMenuInfo historyMenuInfo = new HistoryMenuInfo();
		HistoryLocationManagerMenuItemInfo item1 
			= new HistoryLocationManagerMenuItemInfo();
		item1.setMenuExecutor( new MenuExecutor() {
			// Runs the location manager dialog, which may delete the folders of locations the user
			// removed.
			public void execute( MenuItemInfo item ) {
				// show location manager
				showLocationManager();
			}
		});
		// The history submenu is nested in the versioning menu below rather than added to the
		// provider directly.
		historyMenuInfo.addChild(item1);

		// Versioning menu
		VersioningMenuInfo versioningMenuInfo 
			= new VersioningMenuInfo();
		// Only the top-level versioning menu is added to the provider; the history submenu hangs
		// off it.
		provider.addMenu(versioningMenuInfo);
		
		// Attaching the child after addMenu still works because the provider holds the same menu
		// object.
		versioningMenuInfo.addChild(historyMenuInfo);
		
		// The provider is handed over only after the full menu tree is assembled.
		parent.getMenuManager().addMenuProvider(provider);
	}
	
	public Component getComponent() {
		// The list panel, which already contains the operation panel, is the whole visible
		// component.
		return listPanel;
	}

	/**
	 * Returns the override when set, otherwise the "history2" folder inside the application's
	 * config directory.
	 */
	private String getHistoryRootPath() {
		// A non-null override replaces the whole root, so both type folders then live under it.
		if (baseDirOverride != null) {
			return baseDirOverride;
		}
		else {
			Editor parent = getParent();
			return new File(parent.getParent().getConfigDirectoryPath(),
					HISTORY_BASE_DIR).getAbsolutePath();
		}
	}
	
	private String getHistoryTypeFolderName() {
		// Instance editors use the "instance" folder and taxonomy editors the "taxonomy" folder.
		return instanceMode ? HISTORY_INS_SUFFIX : HISTORY_TAX_SUFFIX;
	}

	/**
	 * Yields root/taxonomy or root/instance; the locations index and all location folders live
	 * directly in it.
	 */
	public String getHistoryBasePath() {
		String rootPath = getHistoryRootPath();
		String suffix = getHistoryTypeFolderName();
		return new File( rootPath, suffix ).getAbsolutePath();
	}	
	
	/**
	 * Always under the config directory, ignoring any override; the old layout had no type folder,
	 * so this path is used only by taxonomy migration.
	 */
	public String getHistoryBasePathOld() {
		Editor parent = getParent();
		return new File(parent.getParent().getConfigDirectoryPath(),
							HISTORY_BASE_DIR_OLD).getAbsolutePath();
	}	
	
	public String getHistoryDirPath() {
		// Requires a bound location; before the first bindCurrentLocation currentLocation is null
		// and this call would fail.
		return getHistoryDirPath( currentLocation );
	}
	
	public String getHistoryDirPath( HistoryLocation location ) {
		String basePath = getHistoryBasePath();
		// For a location with folder name F in taxonomy mode this yields root/taxonomy/F, where
		// its snapshots and histories index live.
		return new File( basePath, location.m_folderName ).getAbsolutePath();
	}
	
	/**
	 * One lock file serves both modes and every location, and it stays in the config directory
	 * even when the history root is overridden.
	 */
	public String getHistoryLockPath() {
		Editor parent = getParent();
		return new File(parent.getParent().getConfigDirectoryPath(),
							"history.lock").getAbsolutePath();
	}
	
	/**
	 * Records the last version and saves the histories when the editor closes.
	 */
	public boolean editorClosing(Editor editor) {
		// record last and save histories
		if ( isAutoRecordEnabled() ) {
			// add recording
			recordWithComment( MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.beforeExit") );
		}
		// The histories index is written only when a location is bound; the locations index is
		// always written, then the close is allowed by returning true.
		if ( currentLocation != null ) {
			saveHistories();
		}
		saveLocations();
		return true;
	}

	//////////////////////////////////////////////////////////////
	///// fires each time a command is executed
	//////////////////////////////////////////////////////////////
	
	public Command executeCommand(Command command)
		throws UnpermittedCommandException
	{
		// record command execution
		String desc = command.getDescription();
		// Keeps distinct, non-null descriptions in first-seen order, so repeating a command does
		// not repeat it in the summary; the command itself is returned unchanged.
		if ( desc != null && !commandDescriptions.contains( desc ) ) {
			commandDescriptions.add( desc );
		}
		return command;
	}
	
	/**
	 * Redo and undo pass through untouched and leave the collected descriptions as they are.
	 */
	public Command redoCommand(Command command) {
		// do nothing
		return command;
	}
	
	public Command undoCommand(Command command) {
		// do nothing
		return command;
	}

	//////////////////////////////////////////////////////////////
	///// fires on model events
	//////////////////////////////////////////////////////////////

	public void eventOccurred(Object source, Model model,
			ModelEventType eventType) {
		// event from this pane?
		if ( source != this && eventType.isEventTypeSupported( 
									InstanceModel.INSTANCE_LOADED ) ) {
			// get/set instance
			Instance instance = ( (InstanceModel) model ).getInstance();
			// Identity check: a load event carrying the same object again does not rebind or
			// reload the table.
			if ( instance != currentInstance ) {
				currentInstance = instance;
				// bind model with location data
				bindCurrentLocation();
				ensureTrailingHistoryRow();
				// Button states depend on both the new selection and the now-loaded model.
				refreshActions();
			}
		}
		else 
		if ( source != this && eventType.isEventTypeSupported(
									TaxonomySetModel.TAXONOMY_LOADED ) ) {
			// get/set taxonomy
			TaxonomySet taxonomySet = ( (TaxonomySetModel) model ).getTaxonomySet();
			// Same identity guard as the instance branch, applied to the taxonomy set.
			if ( taxonomySet != currentTaxonomySet ) {
				currentTaxonomySet = taxonomySet;
				// bind model with location data
				bindCurrentLocation();
				// Same order as above: bind first, then add the trailing row, then refresh.
				ensureTrailingHistoryRow();				
				refreshActions();
			}
		}
		else 
		if ( source != this && ( eventType.isEventTypeSupported(
									InstanceModel.INSTANCE_SAVED )
				 || eventType.isEventTypeSupported(
									InstanceModel.INSTANCE_SYSTEMID_CHANGED ) ) ) {
			// record saved
			updateCurrentLocation();
			// The location is updated before recording, so a snapshot taken after a save or
			// identity change goes to the folder matching the document's new system ID.
			if ( isAutoRecordEnabled() ) {
				// add recording
				recordWithComment( MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.afterSave") );
			}
			refreshActions();
		}
		else
		if ( source != this && ( eventType.isEventTypeSupported(
									TaxonomySetModel.TAXONOMY_SAVED )
				 || eventType.isEventTypeSupported(
									TaxonomySetModel.TAXONOMY_INFORMATION_CHANGED ) ) ) {
			// record saved
			// taxonomy / instance
			updateCurrentLocation();
			// Taxonomy counterpart of the instance save branch, with the same order of location
			// update then recording.
			if ( isAutoRecordEnabled() ) {
				// add recording
				recordWithComment( MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.afterSave") );
			}
			refreshActions();
		}
		else 
		if ( source != this && eventType.isEventTypeSupported( 
						HistoryOptionModel.OPTION_HISTORY_CHANGED ) ) {
			// history auto record option changed
			onAutoRecordOptionChanged();
		}
	}

	//////////////////////////////////////////////////////////////
	///// Implementation of SEPButtonListener
	//////////////////////////////////////////////////////////////

	public void add() {
		// perform recording
		recordVersion(null /* ask comment */, null, true, false);
		// Same as the record button: prompts for a comment and reports when nothing changed.
		refreshActions();
	}

	public void delete() {
		// Deletion proceeds only after the user confirms in a yes/no dialog.
		if ( JOptionPane.showConfirmDialog( SwingUtilities.getRoot( getParent().getComponent() ),
				MessageCreator.createMessage( "xwand.swing.msg.canDeleteItems" ),
				MessageCreator.createMessage( "panel.title.confirmation" ),
				JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION ) {
			// Sorted and walked from the highest index down so removing a row never shifts indices
			// still waiting to be processed; for selections 2 and 5, row 5 goes first.
			int ssels[] = historyTable.getSelectedRows();
			Arrays.sort( ssels );
			for (int i = ssels.length - 1; i >= 0; i--) {
				int sel = ssels[ i ];
				History history = tableModel.getHistory(sel);
				// Only rows with a version and no tags are removed; the placeholder row and tagged
				// versions are skipped silently.
				if (history.getVersion() != null
						&& (history.getTags() == null || history.getTags().length <= 0)) {
					tableModel.removeHistory(history);
					// Keeps a selection after removal: the same index if rows remain below it,
					// else the new last row.
					if (sel < tableModel.getRowCount()) {
						JTableUtils.select(historyTable, sel);
					} else if (tableModel.getRowCount() > 0) {
						JTableUtils.select(historyTable, tableModel.getRowCount() - 1);
					}
					Integer version = history.getVersion();
					if (version != null) {
						// The snapshot file has the version number as its name; if the file cannot
						// be deleted now it is scheduled for deletion at exit.
						File file = new File(getHistoryDirPath(), version.toString() );
						if ( !file.delete() ) {
							file.deleteOnExit();
						}
					}
				}
			}
		}
	}

	public void edit() {
		// Only a single selected row that holds a version can be edited.
		int sel = getSelectedVersionRow();
		if (sel >= 0 && sel < tableModel.getRowCount()) {
			// Only the comment can be changed; version, tags, time and user stay as recorded.
			HistoryEditPanel panel = new HistoryEditPanel();
			panel.setComment(tableModel.getHistory(sel).getComment());

			// show confirmation dialog
			if (showEditDialog(panel)) {
				// The comment is written to the same History object, then updateHistory tells the
				// model that row changed.
				tableModel.getHistory(sel).setComment(panel.getComment());
				tableModel.updateHistory(sel);
			}
		}
	}

	//////////////////////////////////////////////////////////////	
	/// popup menu listeners
	//////////////////////////////////////////////////////////////	

	private void showPopupIfTriggered(MouseEvent e) {
		// show popup
		if ( !e.isPopupTrigger() ) return; // supports only "isPopupTrigger()"
		// rowAtPoint returns -1 when the click is below the last row.
		int row = historyTable.rowAtPoint( e.getPoint() );
		
		// select popup trigger row
		if ( !containsRow( historyTable.getSelectedRows(), row ) ) {
			// Right-clicking outside the current selection moves the selection to that row, while
			// right-clicking inside a multi-row selection keeps it for mutual comparison.
			JTableUtils.select( historyTable, row );
		}
		
		// enable / disable compare & rollback buttons
		updateActionStates();
	}
	
	private void refreshActions() {
		// Single indirection kept so every caller goes through one place.
		updateActionStates();
	}
	
	/**
	 * Derives all enabled states from the selection. One versioned row enables edit, compare and
	 * rollback; exactly two rows of any kind enable compare only; recording needs a loaded
	 * taxonomy set or instance.
	 */
	private void updateActionStates() {
		// enable / disable buttons
		int sel = getSelectedVersionRow();
		int ssels[] = historyTable.getSelectedRows();
		boolean enabled1 = ( sel != -1 );
		// Two rows count even if one is the placeholder; compareSelected then loads the current
		// edition for it only in the one-row case.
		boolean enabled2 = ( ssels.length == 2 );
		boolean enabledDel = canDeleteSelection();
		listPanel.setEditButtonEnabled( enabled1 );
		listPanel.setDelButtonEnabled( enabledDel );
		operationPanel.getCompareButton()
						.setEnabled( enabled1 || enabled2 );		
		operationPanel.getRollBackButton()
						.setEnabled( enabled1 );		
		
		operationPanel.getRecordButton().setEnabled( 
						currentTaxonomySet != null || currentInstance != null );
		
		compareMenuItem.setEnabled( enabled1 || enabled2 );
		rollbackMenuItem.setEnabled( enabled1 );
		// With two rows selected, compare means comparing the two versions, so the compare button
		// and menu item switch to the mutual-comparison wording; otherwise they compare against
		// the edition being edited.
		if ( enabled2 ) {
			operationPanel.getCompareButton().setToolTipText( 
					MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.mutualComparisonDesc") );
			compareMenuItem.setText(
					MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.mutualComparison") );
			compareMenuItem.setToolTipText( 
					MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.mutualComparisonDesc") );
		}
		else {
			operationPanel.getCompareButton().setToolTipText( 
							MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.compareToEditingDesc") );
			compareMenuItem.setText(
					MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.compareToEditing") );
			compareMenuItem.setToolTipText( 
					MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.compareToEditingDesc") );
		}
	}
	
	/**
	 * Returns true only if at least one row is selected and every selected row has a version and
	 * no tags; the same rule delete applies row by row.
	 */
	private boolean canDeleteSelection() {
		int ssels[] = historyTable.getSelectedRows();
		if ( ssels.length == 0 ) return false;
		else {
			for ( int i = 0; i < ssels.length; i++ ) {
				int sel = ssels[ i ];
				History row = tableModel.getHistory( sel );
				if ( row.getVersion() == null
					|| ( row.getTags() != null 
					     && row.getTags().length > 0 ) ) {
					return false;
				}
			}
			return true;
		}
	}
	
	/**
	 * Stores the check box state in the shared option, then may add the first-edition record when
	 * the table holds only the placeholder row.
	 */
	private void onAutoRecordToggled() {
		setAutoRecordEnabled( operationPanel.getAutoRecordCheckBox().isSelected() );
		ensureTrailingHistoryRow();
		refreshActions();
	}
	
	/**
	 * Reacts to the option being changed from outside the pane by re-syncing the check box and
	 * trailing row.
	 */
	private void onAutoRecordOptionChanged() {
		operationPanel.getAutoRecordCheckBox().setSelected( isAutoRecordEnabled() );
		ensureTrailingHistoryRow();
		refreshActions();
	}
	
	/**
	 * Ensures the table ends in an empty placeholder row and, with auto-record on, fills that lone
	 * row with a first-edition snapshot so there is a baseline to compare against.
	 */
	private void ensureTrailingHistoryRow() {
		// add an empty last element
		if ( tableModel.getRowCount() == 0 ) {
			// After recordVersion fills this row, it appends another empty one, so the placeholder
			// is always last.
			tableModel.addHistory( new History() );
		}
		
		// add an init record
		if ( tableModel.getRowCount() == 1 && isAutoRecordEnabled() ) {
			// Runs only when the placeholder is the sole row; with two or more rows at least one
			// version already exists.
			recordWithComment( MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.firstEdition") );		
		}			
	}	
	
	//////////////////////////////////////////////////////////////	
	/// diff
	//////////////////////////////////////////////////////////////	

	private void compareSelected() {
		// Takes one or two selected rows; anything else, or an index outside the table, makes this
		// return without action.
		int sels[] = historyTable.getSelectedRows();
		if ( sels.length < 1 || sels.length > 2 ) return;
		for ( int i = 0; i < sels.length; i++ ) {
			if (sels[i] < 0 || sels[ i ] >= historyTable.getRowCount() ) return;
		}
		// get sorted order
		Arrays.sort( sels );
		
		// get diff function
		XBRLDiffFunction function = findDiffFunction();
		// Without a registered diff function nothing is compared and no message is shown.
		if ( function == null ) return; // not installed

		if ( instanceMode ) {
			diffInstanceVersions( sels, function );
		}
		else {
			diffTaxonomyVersions( sels, function );
		}
	}

	private void diffTaxonomyVersions( int sels[], 
				XBRLDiffFunction function ) {
		TaxonomySet oldTaxonomySet = null;
		TaxonomySet newTaxonomySet = null;
		// compare to current version
		if (sels.length == 1) {
			// One row compares its snapshot, the old side, with the live taxonomy set, since
			// version null loads the current edition. A placeholder row has no version, so both
			// stay null and the error popup appears.
			Integer version = tableModel.getHistory(sels[ 0 ]).getVersion();
			if (version != null) {
				oldTaxonomySet = loadTaxonomyVersion( version );
				newTaxonomySet = loadTaxonomyVersion( ( Integer ) null );
			}
		} else if (sels.length == 2) {
			// order the two versions by the table's sort direction
			Integer version = tableModel.getHistory( sels[ 0 ] ).getVersion();
			Integer version2 = tableModel.getHistory( sels[ 1 ] ).getVersion();
			// When isUpSideDown is true, the lower of the two selected rows supplies the old side,
			// so the diff still runs from old to new whatever the display order.
			if ( tableModel.isUpSideDown() ) {
				oldTaxonomySet = loadTaxonomyVersion( version2 );
				newTaxonomySet = loadTaxonomyVersion( version );
			}
			else {
				oldTaxonomySet = loadTaxonomyVersion( version );
				newTaxonomySet = loadTaxonomyVersion( version2 );
			}
		}
		// perform diff
		if ( oldTaxonomySet != null && newTaxonomySet != null ) {
			// The update merge type is set only when the new side is the live model object itself,
			// by identity, not when two stored snapshots are compared.
			if ( newTaxonomySet == currentTaxonomySet ) {
				function.setProperty( "com.belnonex.xml.xbrl.xwexplorer.function.mergeType",
									  XBRLDiffFunction.MERGE_TYPE_UPDATE );
			}

			// Both sides were loaded fresh from disk unless one is the live set, which is passed
			// as it is.
			function.showTaxonomyDiff( oldTaxonomySet, newTaxonomySet );
		} else {
			// should not occur
			popupSupport.showPopup( "Unknown error: 1", 3000 );
		}		
	}

	private void diffInstanceVersions( int sels[], 
				XBRLDiffFunction function ) {
		Instance oldInstance = null;
		Instance newInstance = null;
		// compare to current version
		if (sels.length == 1) {
			// Instance counterpart: one row compares the stored version with the live instance.
			Integer version = tableModel.getHistory(sels[ 0 ]).getVersion();
			if (version != null) {
				oldInstance = loadInstanceVersion( version );
				newInstance = loadInstanceVersion( ( Integer ) null );
			}
		} else if (sels.length == 2) {
			// order the two versions by the table's sort direction
			Integer version = tableModel.getHistory( sels[ 0 ] ).getVersion();
			Integer version2 = tableModel.getHistory( sels[ 1 ] ).getVersion();
			// Same ordering rule as for taxonomies, driven by isUpSideDown.
			if ( tableModel.isUpSideDown() ) {
				oldInstance = loadInstanceVersion( version2 );
				newInstance = loadInstanceVersion( version );
			}
			else {
				oldInstance = loadInstanceVersion( version );
				newInstance = loadInstanceVersion( version2 );
			}
		}
		// perform diff
		if ( oldInstance != null && newInstance != null ) {
			// Marks the diff as an update of the live instance only when the new side is that same
			// object.
			if ( newInstance == currentInstance ) {
				function.setProperty( "com.belnonex.xml.xbrl.xwexplorer.function.mergeType",
									  XBRLDiffFunction.MERGE_TYPE_UPDATE );
			}

			function.showInstanceDiff( oldInstance, newInstance );
		} else {
			// should not occur
			popupSupport.showPopup( "Unknown error: 1", 3000 );
		}		
	}
	
	//////////////////////////////////////////////////////////////	
	/// rollback
	//////////////////////////////////////////////////////////////	

	private void rollbackSelected() {
		// Rollback needs a bound editor and exactly one versioned row.
		int sel = getSelectedVersionRow();
		if ( editor == null || sel < 0 || sel >= tableModel.getRowCount() ) return;
		
		Integer version = tableModel.getHistory( sel ).getVersion();
		if ( version == null ) return;
			
		// Only the loader for the current mode runs; the other result stays null.
		TaxonomySet taxonomySet = instanceMode ? null : loadTaxonomyVersion( version );
		Instance instance = instanceMode ? loadInstanceVersion( version ) : null;
		
		// Both null means the snapshot file is missing or could not be read.
		if ( taxonomySet == null && instance == null ) {
			// should not occur
			popupSupport.showPopup( "Unknown error: 2", 3000 );
		}
		else {
			// perform load
			if ( JOptionPane.showConfirmDialog( getParent().getComponent(),				
					MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.rollbackToVersionDesc")
						+ "\n" +
							MessageCreator.createMessage( "taxeditor.msg.canNotUndoOperationOkOrNot", new Object[0] ) ,
							MessageCreator.createMessage( "taxeditor.panel.confirmation" ),
							JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION ) {
				// With auto-record on, the current state is recorded before loading the old one,
				// so the rollback itself can be undone through the history.
				if ( isAutoRecordEnabled() ) {
					// add recording
					recordWithComment( MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.beforeRollback") );
				}
				// The loaded snapshot is handed to the editor with its force flag set, replacing
				// what is open.
				if ( instance != null ) {
					// force update
					( ( InstanceCreator ) editor ).loadInstance( instance, true );
				}
				else if ( taxonomySet != null ) {
					// force update
					( ( TaxonomyEditor ) editor ).loadTaxonomy( taxonomySet, true );
				}
			}
		}
		
	}
	
	//////////////////////////////////////////////////////////////	
	/// Taxonomy save/load
	//////////////////////////////////////////////////////////////	

	private int recordWithComment( String comment ) {
		// Records silently: no dialog, no tag and no merging into an unchanged latest version.
		return recordVersion( comment, null, false, false );
	}
	
	/**
	 * Status 1 means serialization or validation failed: a popup appears and -1 is returned.
	 * Status 2 means the snapshot equals the latest: nextVersion - 1 is returned, optionally
	 * merged. Status 0 means the file was written: the placeholder row is filled and the new
	 * version is returned. showDialog affects only the status-2 popup; the comment dialog opens
	 * whenever comment is null.
	 */
	private int recordVersion(String comment, String tag, boolean showDialog,
			boolean merge ) {
		// return values:
		//	-1	failed to record
		//  otherwise the recorded version
		int response = instanceMode ? saveInstanceVersion( currentInstance )
									: saveTaxonomyVersion( currentTaxonomySet );

		// 保存に失敗
		if ( response == 1 ) {
			// The message differs by mode but both report errors in the edited document.
			if ( instanceMode ) {
				popupSupport.showPopup(
						MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.instanceHasErrors"), 3000);
			}
			else {
				popupSupport.showPopup(
						MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.taxonomyHasErrors"), 3000);
			}
		}

		// すでに保存されている場合はその旨を出して終了
		else if ( response == 2 ) {
			// Silent recordings such as auto-record skip the popup.
			if ( showDialog ) {
				popupSupport.showPopup(
						MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.alreadyRecorded"), 3000);
			}
			if (merge) {
				// With nextVersion 4 the latest version is 3, and the row holding version 3
				// receives the merge.
				Integer latestVersion = new Integer(nextVersion - 1);
				int sel = tableModel.getRowByVersion(latestVersion);
				if (sel >= 0 && sel < tableModel.getRowCount()) {
					String existingComment = tableModel.getHistory(sel).getComment();
					// A blank existing comment is replaced by the new one; otherwise the new one
					// is appended after a comma, so "saved" plus "tagged" becomes "saved, tagged".
					if (existingComment == null || existingComment.trim().length() == 0) {
						existingComment = comment;
					} else if (comment != null ) {
						existingComment += ", " + comment;
					}
					String existingTags[] = tableModel.getHistory(sel).getTags();
					// Tags are added the same way: a new single-element array when there were
					// none, else the tag is appended.
					if (existingTags == null) {
						existingTags = tag != null ? new String[] { tag } : null;
					} else if (tag != null) {
						existingTags = appendTag(existingTags, tag);
					}
					tableModel.getHistory(sel).setComment(existingComment);
					tableModel.getHistory(sel).setTags(existingTags);
					tableModel.updateHistory(sel);
				}
			}
			// Returns the existing latest version; with nothing recorded yet, nextVersion is 1, so
			// this returns 0.
			return nextVersion - 1;
		}

		// 保存に成功したので versionに記録
		else if ( response == 0 ) {
			// Without a given comment the user is asked, with the distinct command descriptions
			// since the last recording as the default text.
			if ( comment == null ) {
				HistoryEditPanel panel = new HistoryEditPanel();
				panel.setComment( buildCommandSummary() );

				// get comment
				if ( showEditDialog(panel) ) {
					comment = panel.getComment();
				}
			}

			// A cancelled dialog returns -1. The snapshot file just written stays on disk until
			// deleteOrphanedFiles removes it during the next saveHistories.
			if ( comment == null ) return -1;			

			// add record
			Integer version = new Integer(nextVersion);
			String[] tags = tag != null ? new String[] { tag } : null;
			java.util.Date time = new java.util.Date();
			// The OS user name from the system property is stored with the row; a localized
			// "unknown" is used when it is absent.
			String userName = System.getProperty("user.name");
			if (userName == null) {
				userName = MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.word.unknown");
			}
			// Fills the trailing placeholder row with the new version, then appends a fresh
			// placeholder so the table keeps ending in an empty row.
			tableModel.getLatestHistory().setAll(version, tags, time, userName, comment );
			tableModel.addHistory( new History() ); // add empty row
			// Selects the new row by version, since its view index depends on the table's
			// ordering.
			int nSel = tableModel.getRowByVersion( version );
			if (nSel >= 0) {
				JTableUtils.select( historyTable, nSel );
			}
			
			// Cleared only after a successful recording, so commands from an aborted attempt still
			// appear in the next summary.
			commandDescriptions.clear();

			// increment version
			return nextVersion++;
		}
		
		// Reached for status 1 and for any other status code.
		return -1;
	}
	
	/**
	 * Prefixes each collected description with "- " and joins them with newlines; two commands A
	 * and B give "- A" and "- B" on two lines.
	 */
	private String buildCommandSummary() {
		String[] commandHints = new String[ commandDescriptions.size() ];
		for ( int i = 0; i < commandHints.length; i++ ) {
			String desc = (String) commandDescriptions.get( i );
			commandHints[ i ] = "- " + desc;
		}
		return StringUtils.join( commandHints, "\n" );
	}

	/**
	 * Returns a new array one longer than the input, with the tag last; ["a"] plus "b" gives ["a",
	 * "b"].
	 */
	private String[] appendTag(String[] pTags, String tag) {
		String[] tags = new String[pTags.length + 1];
		System.arraycopy(pTags, 0, tags, 0, pTags.length);
		tags[ tags.length-1 ] = tag;
		return tags;
	}
	
	/**
	 * Returns 0 when a new snapshot was written, 1 on serialization or validation errors or a
	 * write failure, and 2 when the snapshot equals the latest stored one. The file is named by
	 * nextVersion, but the counter itself is advanced only by recordVersion.
	 */
	private int saveTaxonomyVersion(TaxonomySet taxonomySet) {
		// hasError starts true, so an exception thrown before the handler is read still counts as
		// an error.
		boolean hasError = true;
		SerializedTaxonomySet serialized = null;
		try {
			// serialize the TaxonomySet
			MyErrorHandler errorHandler = new MyErrorHandler();
			// A new handler for each call, so errors from earlier runs cannot leak into this
			// result.
			taxonomySerializer.setErrorHandler( errorHandler );
			serialized = taxonomySerializer.serialize( taxonomySet );
			// validation check
			hasError = errorHandler.hasErrors();
		} catch (Exception pException) {
			hasError = true;
		}

		// A null serialization or any counted error blocks recording.
		if (serialized == null || hasError) {
			// serialize エラー発生
			return 1;
		}

		// check duplication
		SerializedTaxonomySet previousSnapShot = loadPreviousTaxonomySnapshot();
		// Compares the serialized forms, not the live objects, against the file of version
		// nextVersion - 1; a missing or unreadable previous file always counts as different.
		if (previousSnapShot != null && previousSnapShot.equals(serialized)) {
			return 2;
		}

		// the snapshot dif from the previous one
		Integer version = new Integer(nextVersion);
		// With nextVersion 7 the file is location-folder/7; openBufferedOutput creates the folder
		// if this is the location's first snapshot.
		File outputFile = new File(getHistoryDirPath(), version.toString() );
		try {
			// write zip
			OutputStream out = openBufferedOutput( outputFile );
			// The zip stream is copied in 2048-byte chunks; the loop ends when read returns 0 or
			// -1.
			InputStream zipIn = taxonomySerializer.convertToZip(serialized, null);
			byte[] b = new byte[2048];
			for (int length = 0; (length = zipIn.read(b)) > 0;) {
				out.write(b, 0, length);
			}
			out.close();
			zipIn.close();
			return 0;
		} catch (Exception ex) {
			// Any write failure is reported as status 1, the same as a validation failure.
			ex.printStackTrace();
			return 1;
		}
	}

	/**
	 * Instance counterpart of saveTaxonomyVersion, with the same 0/1/2 status codes and file
	 * naming.
	 */
	private int saveInstanceVersion(Instance targetInstance) {
		boolean hasError = true;
		SerializedInstance serialized = null;
		try {
			// serialize the Instance
			MyErrorHandler errorHandler = new MyErrorHandler();
			// A fresh handler per call keeps validation results separate.
			instanceSerializer.setErrorHandler( errorHandler );
			serialized = instanceSerializer.serialize( targetInstance );
			// validation check
			hasError = errorHandler.hasErrors();
		} catch (Exception pException) {
			hasError = true;
		}

		if (serialized == null || hasError) {
			// serialize エラー発生
			return 1;
		}

		// check duplication
		SerializedInstance previousSnapShot = loadPreviousInstanceSnapshot();
		// Equality of serialized forms decides whether the instance changed since the latest
		// version.
		if (previousSnapShot != null && previousSnapShot.equals(serialized)) {
			return 2;
		}

		// the snapshot dif from the previous one
		Integer version = new Integer(nextVersion);
		// Named by nextVersion, the same as taxonomy snapshots, inside the current location
		// folder.
		File outputFile = new File(getHistoryDirPath(),  version.toString() );
		try {
			// write zip
			OutputStream out = openBufferedOutput( outputFile );
			InputStream zipIn = instanceSerializer.convertToZip(serialized, null);
			byte[] b = new byte[2048];
			for (int length = 0; (length = zipIn.read(b)) > 0;) {
				out.write(b, 0, length);
			}
			out.close();
			zipIn.close();
			return 0;
		} catch (Exception ex) {
			ex.printStackTrace();
			return 1;
		}
	}
	
	/**
	 * Version null or not positive returns the live taxonomy set itself, not a copy. A missing
	 * file returns null, as does any exception while reading, deserializing or remapping.
	 */
	private TaxonomySet loadTaxonomyVersion(Integer version) {
		if ( version == null || version.intValue() <= 0 ) {
			return currentTaxonomySet;
		}
		
		TaxonomySet taxonomySet = null;
		boolean hasError = false;
		File inputFile = new File(getHistoryDirPath(),  version.toString() );

		if (!inputFile.exists()) {
			return null;
		}

		try {
			// read from zip
			InputStream in = openBufferedInput( inputFile );
			SerializedTaxonomySet serialized 
							= taxonomySerializer.convertFromZip(in, null, null);
			in.close();
			MyErrorHandler errorHandler = new MyErrorHandler();
			taxonomySerializer.setErrorHandler( errorHandler );
			taxonomySet = taxonomySerializer.deserialize(serialized);
			// Stored snapshots keep the system IDs they had when recorded; remapping moves them
			// under the current document's folder before the diff.
			remapTaxonomyLocations( taxonomySet );
		} catch (Exception pException) {
			hasError = true;
		}

		return hasError ? null : taxonomySet;
	}

	/**
	 * Uses the first primary schema of the snapshot and of the live set as the two anchors; if
	 * either set has none, no IDs are changed. Needs a loaded current taxonomy set.
	 */
	private void remapTaxonomyLocations( TaxonomySet taxonomySet ) {
		// remap system ID
		if ( taxonomySet.getPrimarySchemas().size() > 0
				 && currentTaxonomySet.getPrimarySchemas().size() > 0 ) {
			XMLSchema oldPrimarySchema 
								= (XMLSchema) taxonomySet.getPrimarySchemas().get( 0 );
			XMLSchema newPrimarySchema 
								= (XMLSchema) currentTaxonomySet.getPrimarySchemas().get( 0 );
			remapDocumentUris( oldPrimarySchema.getSystemId(), 
							newPrimarySchema.getSystemId(),
							XBRLUtils.getAllDocuments( taxonomySet ));
		}
	}
	
	/**
	 * Like loadTaxonomyVersion, but deserializes against the live instance's taxonomy set, so the
	 * current instance must already be loaded.
	 */
	private Instance loadInstanceVersion(Integer version) {
		if ( version == null || version.intValue() <= 0 ) {
			return currentInstance;
		}

		Instance instance = null;
		boolean hasError = false;
		File inputFile = new File(getHistoryDirPath(), version.toString() );

		if (!inputFile.exists()) {
			return null;
		}

		try {
			// read from zip
			InputStream in = openBufferedInput( inputFile );
			SerializedInstance serialized 
							= instanceSerializer.convertFromZip(in, null, null);
			in.close();
			MyErrorHandler errorHandler = new MyErrorHandler();
			instanceSerializer.setErrorHandler( errorHandler );
			// Resolving against the current taxonomy set means older instance snapshots are read
			// with today's taxonomy.
			instance = instanceSerializer.deserialize(serialized, currentInstance.getTaxonomySet() );
			remapInstanceLocations(instance);
		} catch (Exception pException) {
			hasError = true;
		}

		return hasError ? null : instance;
	}

	/**
	 * Rebases all documents of the stored instance from its recorded folder to the live instance's
	 * folder.
	 */
	private void remapInstanceLocations(Instance instance) {
		// remap system ID
		remapDocumentUris( instance.getSystemId(),
						currentInstance.getSystemId(),
						XBRLUtils.getAllDocuments(instance));
	}

	/**
	 * Rebases documents under the old folder onto the new one. With old folder .../old/ and new
	 * folder .../new/, a document at .../old/sub/z.xml becomes .../new/sub/z.xml. Documents
	 * outside the old folder keep their IDs, and nothing changes when both folders are the same
	 * URL.
	 */
	private void remapDocumentUris(String baseUri, String targetBaseUri,
						XBRLDocumentList documentList ) {
		// remap system ID
		String oldDocBase = URIUtils.toEscapedAbsoluteURIStringNE( URIUtils.getFolderPath(
														baseUri ) );
		String newDocBase = URIUtils.toEscapedAbsoluteURIStringNE( URIUtils.getFolderPath(
														targetBaseUri ) );
		if ( URIUtils.isSameURL( oldDocBase, newDocBase ) ) return;
		
		int size = documentList.size();
		for ( int i = 0; i < size; i++ ) {
			XBRLDocument item = documentList.get( i );
			String oldSysId = URIUtils.toEscapedAbsoluteURIStringNE( item.getSystemId() );
			// A plain prefix test on the escaped absolute forms decides whether a document lies
			// under the old folder.
			if ( oldSysId.startsWith( oldDocBase ) ) {
				String relPath = URIUtils.toEscapedRelativeURIStringNE( oldDocBase, oldSysId );
				item.setSystemId( URIUtils.toEscapedAbsoluteURIStringNE( newDocBase, relPath ) );
			}
		}
	}
	
	//////////////////////////////////////////////////////////////	
	///// private methods
	//////////////////////////////////////////////////////////////	

	private int getSelectedVersionRow() {
		// returns the selected table model row
		int selections[] = historyTable.getSelectedRows();
		if ( selections.length != 1 ) return -1;
		else {
			int sel = selections[ 0 ];
			return tableModel.getHistory( sel ).getVersion() != null ? sel : -1;
		}
	}
	
	/**
	 * Linear scan; selections are small.
	 */
	private boolean containsRow( int selections[], int sel ) {
		for ( int i = 0; i < selections.length; i++ ) {
			if ( selections[ i ] == sel ) return true;
		}
		return false;
	}
	
	/**
	 * Reads the serialized form of version nextVersion - 1 without deserializing it, for the
	 * duplicate check. Returns null when nothing is recorded yet, the file is missing or reading
	 * fails.
	 */
	private SerializedTaxonomySet loadPreviousTaxonomySnapshot() {
		SerializedTaxonomySet previousSnapShot = null;
		int nVer = nextVersion - 1;
		if (nVer > 0) {
			Integer version = new Integer(nVer);
			File inputFile = new File(getHistoryDirPath(), version.toString() );
			if (inputFile.exists()) {
				try {
					// read from zip
					InputStream in = openBufferedInput( inputFile );
					previousSnapShot = taxonomySerializer.convertFromZip(in, null, null);
					in.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		
		return previousSnapShot;
	}

	/**
	 * Instance counterpart; the same null cases apply.
	 */
	private SerializedInstance loadPreviousInstanceSnapshot() {
		SerializedInstance previousSnapShot = null;
		int nVer = nextVersion - 1;
		if (nVer > 0) {
			Integer version = new Integer(nVer);
			File inputFile = new File(getHistoryDirPath(), version.toString() );
			if (inputFile.exists()) {
				try {
					// read from zip
					InputStream in = openBufferedInput( inputFile );
					previousSnapShot = instanceSerializer.convertFromZip(in, null, null);
					in.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		
		return previousSnapShot;
	}	
	
	private XBRLDiffFunction findDiffFunction() {
		// Returns null when no diff function is registered; callers then skip the comparison.
		return (XBRLDiffFunction) getParent().getFunctionManager().findFunction( 
								XBRLDiffFunction.TYPE );
	}
	
	private boolean isAutoRecordEnabled() {
		HistoryOptionModel option = 
			(HistoryOptionModel) getParent().getOptionManager().getOptionModel(
										HistoryOptionModel.TYPE );
		
		// Without a registered option model, auto-recording counts as off.
		return option != null ? option.isAutoRecordEnabled() : false;
	}
	
	private void setAutoRecordEnabled( boolean enable ) {
		Editor parent = getParent();
		HistoryOptionModel option = 
			(HistoryOptionModel) parent.getOptionManager().getOptionModel(
										HistoryOptionModel.TYPE );
		
		// Writes and dispatches only on a real change, and dispatches with this pane as source so
		// eventOccurred ignores its own event.
		if ( option != null && enable != option.isAutoRecordEnabled() ) {
			option.setAutoRecordEnabled( enable );
			
			// dispatch model event
			parent.getModelEventManager().dispatchModelEvent(
						this, option, HistoryOptionModel.OPTION_HISTORY_CHANGED );
		}		
	}
	
	/**
	 * Shows the comment editor in an OK/Cancel dialog centered on the frame and returns whether
	 * the user accepted; the result is read as soon as setVisible returns.
	 */
	private boolean showEditDialog(HistoryEditPanel panel) {
		Frame frame = SwingUtils.getFrameAncestor(getComponent());
		OKCancelDialog dlg = new OKCancelDialog(frame, MessageCreator.createMessage("xwand.swing.pane.historyName"), panel);
		dlg.setResizable(true);
		dlg.pack();
		SwingUtils.centeringComponent(frame, dlg);
		dlg.setVisible(true);

		return dlg.isAccepted();	
	}
	
	//////////////////////////////////////////////////////////////	
	///// methods for taxonomy location data
	//////////////////////////////////////////////////////////////	
	
	private void bindCurrentLocation() {
		// No document means there is nothing to bind, and the current location and table stay as
		// they are.
		XBRLDocument document = getCurrentDocument();
		if ( document == null ) return;
		
		// sync previous ones
		if ( currentLocation != null ) {
			// The old location's table is saved before currentLocation changes, because
			// getHistoryDirPath follows currentLocation.
			saveHistories();
		}

		// find location tab to bind the current schema
		String currentSysId = StringUtils.toEscapedAbsoluteURIString( document.getSystemId() );
		// Null for documents other than schemas, which makes the matching below fall back to file
		// names.
		String currentNsUri = getDocumentNamespace( document );
		// Taken from the normalized system ID, so file-name matching compares like with like.
		String currentFileName = URIUtils.getFileName( currentSysId );
		
		// Matching order: exact system ID first; otherwise by target namespace when the document
		// has one, else by file name. The fallbacks only offer locations whose recorded local file
		// no longer exists, as for a moved document.
		HistoryLocation newLocation = findLocationBySystemId( currentSysId );
		if ( newLocation == null ) {
			// a) by targetNamespace
			if ( currentNsUri != null ) {
				HistoryLocation[] found = findLocationsByNamespace( currentNsUri );
				if ( found.length > 0 ) {
					// check existence of the current file
					boolean ask = true;
					if ( currentSysId != null && URIUtils.isLocalFile( currentSysId ) ) {
						// if the document doesn't exist locally, do not ask
						File file = new File( URIUtils.getUnescapedSystemId( currentSysId ) );
						// When the current file itself is not on local disk, the user is not asked
						// and a new location is created.
						if ( !file.exists() ) {
							ask = false;
						}
					}
					// ask
					if ( ask ) {
						// ask the file
						String selItems[] = getLocationLabels( found );
						
						// show choice panel
						ItemSelectionPanel choicePanel = new ItemSelectionPanel();
						choicePanel.setItems( selItems );
						JPanel wrapperPanel = new JPanel( new BorderLayout() );
						wrapperPanel.setBorder( BorderFactory.createEtchedBorder() );
						JLabel label = new JLabel( MessageCreator.createMessage( 					 
								"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.fixHistoryLocation"));
						wrapperPanel.add( label, BorderLayout.CENTER );
						choicePanel.add( wrapperPanel, BorderLayout.NORTH );
						
						String title = instanceMode ? 
									MessageCreator.createMessage( "inscrt.labelChooseInstance" )
									: MessageCreator.createMessage( "taxeditor.panel.chooseTaxonomy" );
						title += " (" + MessageCreator.createMessage( "xwand.swing.pane.historyName" ) + ")";
						
						// ok / cancel
						OKCancelDialog dlg = new ItemSelectionOKCancelDialog(
												(JFrame) SwingUtilities.getRoot( getComponent() ),
												title,
												choicePanel );
						dlg.setVisible( true );
						if ( dlg.isAccepted() ) {
							// The chosen label's index maps straight to the candidate array, since
							// the labels were built in the same order.
							newLocation = found[ choicePanel.getSelectedIndex() ];
						}
					}
				}
			}
			else {
				// b) by file name
				HistoryLocation[] found = findLocationsByFileName( currentFileName );
				// File-name fallback, used only for documents without a target namespace.
				if ( found.length > 0 ) {
					// check existence of the current file
					boolean ask = true;
					if ( currentSysId != null && URIUtils.isLocalFile( currentSysId ) ) {
						// if the document doesn't exist locally, do not ask
						File file = new File( URIUtils.getUnescapedSystemId( currentSysId ) );
						// Same rule as the namespace branch: a missing current file skips the
						// question.
						if ( !file.exists() ) {
							ask = false;
						}
					}
					// ask
					if ( ask ) {					
						// ask the file
						String selItems[] = getLocationLabels( found );
						
						// show choice panel
						ItemSelectionPanel choicePanel = new ItemSelectionPanel();
						choicePanel.setItems( selItems );
						JPanel wrapperPanel = new JPanel( new BorderLayout() );
						wrapperPanel.setBorder( BorderFactory.createEtchedBorder() );
						JLabel label = new JLabel( MessageCreator.createMessage( 					 
								"com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.fixHistoryLocation"));
						wrapperPanel.add( label, BorderLayout.CENTER );
						choicePanel.add( wrapperPanel, BorderLayout.NORTH );
						
						String title = instanceMode ? 
									MessageCreator.createMessage( "inscrt.labelChooseInstance" )
									: MessageCreator.createMessage( "taxeditor.panel.chooseTaxonomy" );
						title += " (" + MessageCreator.createMessage( "xwand.swing.pane.historyName" ) + ")";
						
						// ok / cancel
						OKCancelDialog dlg = new ItemSelectionOKCancelDialog(
												(JFrame) SwingUtilities.getRoot( getComponent() ),
												title,
												choicePanel );
						dlg.setVisible( true );
						if ( dlg.isAccepted() ) {
							// Accepting binds the document to the chosen old location, keeping its
							// history.
							newLocation = found[ choicePanel.getSelectedIndex() ];
						}
					}
				}
				
			}
		}
		
		// bind the found location or create a new one
		if ( newLocation != null ) {
			// A reused location is updated to the document's present system ID and namespace, so
			// the next exact lookup finds it directly.
			currentLocation = newLocation;
			currentLocation.m_sysId = currentSysId;
			currentLocation.m_nsURI = currentNsUri;
		}
		else {
			// No match or the user declined: a new location gets a timestamp folder name. The
			// folder appears on disk only when its first file is written.
			currentLocation = new HistoryLocation();
			// create a new directory location
			java.text.SimpleDateFormat formatter
			 = new java.text.SimpleDateFormat(timestampPattern, Locale.UK);
			currentLocation.m_folderName = formatter.format( new java.util.Date() );
			currentLocation.m_sysId = currentSysId;
			currentLocation.m_nsURI = currentNsUri;
			// add to histories
			historyLocations.add( currentLocation );
		}
		
		// sync
		reloadHistories();		
	}
	
	/**
	 * Returns the first location whose stored system ID equals the given one; a null ID never
	 * matches.
	 */
	private HistoryLocation findLocationBySystemId( String currentSysId ) {
		// 1) find by system ID
		for ( int i = 0, size = historyLocations.size(); i < size; i++ ) {
			HistoryLocation location = (HistoryLocation) historyLocations.get( i );
			if ( currentSysId != null
					 && currentSysId.equals( location.m_sysId ) ) {
				// match
				return location;
			}
		}	
		return null;
	}
	
	/**
	 * Collects locations with the given namespace whose stored system ID is a local file that no
	 * longer exists; locations with non-local IDs are never offered.
	 */
	private HistoryLocation[] findLocationsByNamespace( String currentNsUri ) {
		List list = new ArrayList();
		// 2) sorry, try again using targetNamespace
		for ( int i = 0, size = historyLocations.size(); i < size; i++ ) {
			HistoryLocation location = (HistoryLocation) historyLocations.get( i );
			if ( currentNsUri != null
				 && currentNsUri.equals( location.m_nsURI ) ) {
				// match
				// check that the system ID of this is invalid
				String locSysId = location.m_sysId;
				// Only local files can be checked for existence, so only they qualify as moved
				// candidates.
				if ( locSysId != null && URIUtils.isLocalFile( locSysId ) ) {
					File file = new File( URIUtils.getUnescapedSystemId( locSysId ) );
					if ( !file.exists() ) {
						// ok not found. add to list
						list.add( location );
					}
				}
			}			
		}
		// list
		HistoryLocation[] found = new HistoryLocation[ list.size() ];
		list.toArray( found );
		return found;
	}
	
	/**
	 * Same rule as findLocationsByNamespace, matching on the file-name part of each stored system
	 * ID instead.
	 */
	private HistoryLocation[] findLocationsByFileName( String fileName ) {
		List list = new ArrayList();
		// 2) sorry, try again using file name
		for ( int i = 0, size = historyLocations.size(); i < size; i++ ) {
			HistoryLocation location = (HistoryLocation) historyLocations.get( i );
			if ( fileName != null
				 && fileName.equals( URIUtils.getFileName( location.m_sysId ) ) ) {
				// match
				// check that the system ID of this is invalid
				String locSysId = location.m_sysId;
				if ( locSysId != null && URIUtils.isLocalFile( locSysId ) ) {
					File file = new File( URIUtils.getUnescapedSystemId( locSysId ) );
					if ( !file.exists() ) {
						// ok not found. add to list
						list.add( location );
					}
				}
			}			
		}
		// list
		HistoryLocation[] found = new HistoryLocation[ list.size() ];
		list.toArray( found );
		return found;		
	}
	
	/**
	 * Labels are the unescaped system IDs, in the same order as the array, for the choice dialog.
	 */
	private String[] getLocationLabels( HistoryLocation found[] ) {
		String[] labels = new String[found.length];
		for ( int i = 0; i < labels.length; i++ ) {
			labels[ i ] = URIUtils.getUnescapedSystemId( found[ i ].m_sysId );
		}
		return labels;
	}
	
	/**
	 * After a save or an identity change: if another known location already has the new system ID,
	 * switch to it, saving the old table and loading the new one. Otherwise update the bound
	 * location in place so its history follows the document.
	 */
	private void updateCurrentLocation() {
		XBRLDocument document = getCurrentDocument();
		if ( document == null ) return;
		
		// find location tab to bind the current schema
		String currentSysId = StringUtils.toEscapedAbsoluteURIString( document.getSystemId() );
		String currentNsUri = getDocumentNamespace( document );

		// Only an exact system ID match is used here; namespace and file-name matching happen only
		// on load.
		HistoryLocation newLocation = findLocationBySystemId( currentSysId );
		
		// switch to another known location, or update the current one
		if ( newLocation != null && newLocation != currentLocation ) {
			// sync previous ones
			if ( currentLocation != null ) {
				saveHistories();
			}
			currentLocation = newLocation;
			// sync
			reloadHistories();
		}
		else {
			// The branch also runs when the match is the current location, which then simply has
			// its values refreshed.
			currentLocation.m_sysId = currentSysId;
			currentLocation.m_nsURI = currentNsUri;
		}
	}	
	
	/**
	 * Loads the bound location's index into the table and restores nextVersion from it. A missing
	 * index or a read failure gives an empty table and nextVersion 1; if the lock cannot be taken,
	 * the table is left as it was.
	 */
	private void reloadHistories() {
		File file = new File(getHistoryDirPath(), HISTORY_NAME);

		if ( !file.exists() ) {
			// if not exists, reset histories
			nextVersion = 1;
			tableModel.removeAllHistories();
		}
		else {
			FileLockSupport lock = new FileLockSupport( getHistoryLockPath() );
			try {
				// Reads take the lock with the true argument and writes with false; nothing is
				// read when tryLock fails.
				if ( lock.tryLock( true ) ) {
					InputStream in = openBufferedInput( file );
					HistoryList list = HistoryUtils.loadHistories( in );
					// reload version
					nextVersion = list.getVersion();	
					List histories = list.getHistoryList();
					
					in.close();
					// clear all and sync
					tableModel.removeAllHistories();
					for ( int i = 0, size = histories.size(); i < size; i++ ) {
						// Rows are added in stored order; a placeholder row saved with the table
						// comes back with it.
						tableModel.addHistory( (History) histories.get( i ) );
					}
				}
			}
			catch ( Exception e ) {
				e.printStackTrace();
				// reset histories
				nextVersion = 1;
				tableModel.removeAllHistories();
			}
			finally {
				// Closed in finally so the lock file is released even when reading fails.
				lock.close();
			}
		}

		// also remove histories whose snapshot files are missing
		removeStaleHistories();
	}	
	
	/**
	 * Writes the bound location's rows and nextVersion under the lock, then deletes files no
	 * recorded version refers to. A table holding only the placeholder is not written, so a
	 * location with no versions gets no index file.
	 */
	private void saveHistories() {
		File file = new File(getHistoryDirPath(), HISTORY_NAME);
		
		FileLockSupport lock = new FileLockSupport( getHistoryLockPath() );
		try {
			if ( lock.tryLock( false ) ) {
				// prepare descriptors list
				List histories = new ArrayList();
				for ( int i = 0, size = tableModel.getRowCount(); i < size; i++ ) {
					// Each index is mapped through getViewRow before fetching, so the saved order
					// comes from the model's view mapping.
					histories.add( tableModel.getHistory( tableModel.getViewRow( i ) ) );
				}
				// write unless only the empty row exists
				if ( histories.size() > 1 ) {
					OutputStream out = openBufferedOutput( file );
					HistoryUtils.saveHistories( new HistoryList( nextVersion, histories ),
							out );
					out.close();
				}
			}
		}
		catch ( Exception e ) {
			e.printStackTrace();
			// failed
		}
		finally {
			// Released in finally whether or not writing succeeded.
			lock.close();
		}

		// also delete temporary snapshot files
		// which are created but never recorded
		deleteOrphanedFiles();
	}
	
	/**
	 * Loads the locations index. When it is missing in taxonomy mode, the legacy tree is first
	 * copied into place; in instance mode, or with no legacy index either, it returns early with
	 * the list empty and skips pruning. Taxonomy mode then migrates old-format files before
	 * reading.
	 */
	private void loadHistoryData() {
		File file = new File( getHistoryBasePath(), HISTORY_NAME);

		boolean supportCopy = false;
		// if missing, the old history folder must be copied
		if ( !file.exists() ) {			
			// The legacy index lives at the old path, which had no type folder.
			File oldFile = new File( getHistoryBasePathOld(), HISTORY_NAME );
			// ignore instance
			if ( instanceMode || !oldFile.exists() ) return;
			else {
				// Marks that the new tree must be copied from the old one under the lock.
				supportCopy = true;
			}
		}
		
		FileLockSupport lock = new FileLockSupport( getHistoryLockPath() );		
		try {
			if ( lock.tryLock( true ) ) {
				// Copying happens under the lock so another pane cannot read a half-copied tree.
				if ( supportCopy ) {
					// copy directory
					copyLegacyHistoryDir();
				}

				// Migration is checked on every taxonomy load; it rewrites files only if the index
				// cannot be read in the current format.
				if ( !instanceMode ) {
					// upgrade old format files, with a backup unless copied
					migrateLegacyHistory( file, !supportCopy );
				}

				InputStream in = openBufferedInput( file );
				// Replaces the whole list; any exception leaves it as a new empty list.
				historyLocations = HistoryUtils.loadHistoryLocations( in );
				in.close();
			}
		}
		catch ( Exception e ) {
			e.printStackTrace();
			// reset histories
			historyLocations = new ArrayList();
		}
		finally {
			// Released in finally so a failed load does not block later reads.
			lock.close();
		}
		
		// 保存されているfolderがない場合はlocationから除く
		pruneMissingLocations();
	}
	
	/**
	 * Persists the locations index under the lock, dropping the current location when its table
	 * holds at most the placeholder row. Afterwards, base-folder entries that belong to no listed
	 * location are deleted.
	 */
	private void saveLocations() {
		File file = new File( getHistoryBasePath(), HISTORY_NAME);		

		FileLockSupport lock = new FileLockSupport( getHistoryLockPath() );
		try {
			if ( lock.tryLock( false ) ) {
				// remove currently unused location data itself
				if ( tableModel.getRowCount() <= 1 ) {
					// empty -> forget
					historyLocations.remove( currentLocation );
				}
				// write
				OutputStream out = openBufferedOutput( file );
				HistoryUtils.saveHistoryLocations( historyLocations, out );
				out.close();
			}
		}
		catch ( Exception e ) {
			e.printStackTrace();
		}
		finally {
			// Released before the folder cleanup, which needs no lock.
			lock.close();
		}
		
		// delete folders which are not assigned to any item ( previously deleted )
		deleteUnusedLocationFolders();
	}

	/**
	 * Copies the old tree to the new base path only when the new base folder does not exist yet,
	 * so existing data is never overwritten.
	 */
	private void copyLegacyHistoryDir() 
				throws FileNotFoundException, IOException, 
						ClassNotFoundException, SAXException {
		// copy directory
		File newFile = new File( getHistoryBasePath() );
		if ( !newFile.exists() ) {
			XWandExplorerUtils.copy( new File( getHistoryBasePathOld() ), 
						newFile );			
		}		
	}
	
	/**
	 * Tries to read the index in the current format and returns if it succeeds. On failure it
	 * tells the user, optionally copies the base folder to a "_bak0" sibling once, then rewrites
	 * the locations index, each location's histories index and each version snapshot in the new
	 * format.
	 */
	private void migrateLegacyHistory( File file, boolean backup )
				throws FileNotFoundException, IOException, 
						ClassNotFoundException, SAXException {
		try {
			InputStream in = openBufferedInput( file );
			// test loading
			HistoryUtils.loadHistoryLocations( in );
			in.close();
		}
		catch ( Exception e ) {
			// upgrade necessary / possible

			// show message
			MessageDialog.showMessageDialog( 
								SwingUtils.getFrameAncestor( getComponent() ),
								MessageCreator.createMessage( "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.upgradeHistory" ),
								JOptionPane.INFORMATION_MESSAGE );
			
			if ( backup ) {
				// make backup files
				File destFile = new File( getHistoryBasePath() + "_bak0" );			
				if ( !destFile.exists() ) {
					XWandExplorerUtils.copy( new File( getHistoryBasePath() ), destFile );			
				}
			}			
			
			// read objects and convert
			List oldLocations = readLegacyHistoryLocations( file );
			// convert histories file and snapshot files
			for ( int i = 0, sizeLoc = oldLocations.size(); i < sizeLoc; i++ ) {
				HistoryLocation oldLoc = (HistoryLocation) oldLocations.get( i );
				
				// load histories
				File histFile = new File( getHistoryBasePath(),
									oldLoc.m_folderName 
												+ File.separator + HISTORY_NAME);
				// Locations without a histories index have nothing to convert.
				if ( !histFile.exists() ) continue;
				
				try {
					List oldList = readLegacyHistories( histFile );
					
					for ( int j = 0, sizeHis = oldList.size(); j < sizeHis; j++ ) {
						History history = (History) oldList.get( j );
						Integer version = history.getVersion();
						// Versions that are missing or not positive have no snapshot file.
						if ( version == null || version.intValue() <= 0 ) continue;							
						
						// convert version file
						File verFile = new File( getHistoryBasePath(),
											oldLoc.m_folderName 
												+ File.separator 
												+ version.toString() );
						if ( !verFile.exists() ) continue;
						// update
						try {
							// A snapshot that fails to convert is reported and skipped; the rest
							// continue.
							convertLegacySnapshot( verFile );
						}
						catch ( Exception ex ) {
							ex.printStackTrace();
						}
					}				
				}
				catch ( Exception ex ) {
					// A failure in one location's index is reported and the remaining locations
					// are still converted.
					ex.printStackTrace();
				}
			}
			
		}
	}
	
	/**
	 * Reads the legacy locations index, a deflate-compressed Java-serialized List, and rewrites
	 * the same file in the current format before returning the list.
	 */
	private List readLegacyHistoryLocations( File file )
				throws FileNotFoundException, IOException, 
								ClassNotFoundException, SAXException {
		ObjectInputStream in = openCompressedObjectInput( file );
		List list = (List) in.readObject();
		in.close();

		// replace with new
		OutputStream out = openBufferedOutput( file );
		HistoryUtils.saveHistoryLocations( list, out );
		out.close();

		return list;
	}	
	
	/**
	 * The legacy histories index holds an int next-version number followed by the serialized list
	 * of History rows; both are written back in the current format.
	 */
	private List readLegacyHistories( File file )
			throws FileNotFoundException, IOException, ClassNotFoundException,
			SAXException {
		
		ObjectInputStream in = openCompressedObjectInput( file );
		
		int version = in.readInt();
		List histories = (List) in.readObject();
		in.close();
		
		// save in new format
		OutputStream out = openBufferedOutput( file );
		HistoryUtils.saveHistories( 
				new HistoryList( version, histories ), out );
		out.close();
		
		return histories;
	}
	
	/**
	 * Reads one legacy snapshot, a deflate-compressed serialized SerializedTaxonomySet, and
	 * overwrites the same file with the zip form used by saveTaxonomyVersion.
	 */
	private SerializedTaxonomySet convertLegacySnapshot( File file )
			throws FileNotFoundException, IOException, ClassNotFoundException,
			SAXException {
		
		ObjectInputStream in = openCompressedObjectInput( file );
		
		SerializedTaxonomySet serialized = 
				 ( SerializedTaxonomySet ) in.readObject();
		in.close();
		
		// save in new format
		OutputStream out = openBufferedOutput( file );
		InputStream zipIn = taxonomySerializer.convertToZip( 
				serialized, null );
		byte[] b = new byte[2048];
		for ( int length = 0; ( length = zipIn.read( b ) ) > 0; ) {
			out.write( b, 0, length );
		}
		out.close();
		zipIn.close();
		
		return serialized;
	}

	
	/**
	 * Collects the file names in the bound location's folder, except the index, and removes every
	 * row whose version has no file of that name. Placeholder rows have no version and are kept.
	 */
	private void removeStaleHistories() {
		// remove histories which don't have actual data
		Set filenames = new HashSet();
		File[] files = new File( getHistoryDirPath() ).listFiles();
		if ( files != null ) {
			for ( int i = 0; i < files.length; i++ ) {
				String name = files[ i ].getName();
				if ( !HISTORY_NAME.equals( name ) ) {
					filenames.add( name );
				}
			}
		}
		// Walked from the last row down so removals do not shift the rows still to be checked.
		for ( int i = tableModel.getRowCount() - 1; i >= 0; i-- ) {
			History history = tableModel.getHistory( i );
			if ( history.getVersion() != null
					&& !filenames.contains( history.getVersion().toString() ) ) {
				// delete from history
				tableModel.removeHistory( history );
			}
		}		
	}
	
	/**
	 * The reverse of removeStaleHistories: any file in the location folder, except the index,
	 * whose name is no recorded version is deleted.
	 */
	private void deleteOrphanedFiles() {
		// delete all files and folders which were created but never recorded
		Set filenames = new HashSet();
		for ( int i = tableModel.getRowCount() - 1; i >= 0; i-- ) {
			History history = tableModel.getHistory( i );
			if ( history.getVersion() != null ) {
				filenames.add( history.getVersion().toString() );
			}
		}
		File[] files = new File( getHistoryDirPath() ).listFiles();
		if ( files != null ) {
			for ( int i = 0; i < files.length; i++ ) {
				File file2 = files[ i ];
				String name = file2.getName();
				if ( !HISTORY_NAME.equals( name ) 
						&& !filenames.contains( name ) ) {
					// delete unused file
					DiffViewerUtils.delete( file2 );
				}
			}
		}
	}	
	
	/**
	 * Keeps only locations whose folder exists in the base folder, and replaces the list only when
	 * something was removed.
	 */
	private void pruneMissingLocations() {
		// remove unresolved location settings
		Set dirs = new HashSet();
		File[] files = new File( getHistoryBasePath() ).listFiles();
		if ( files != null ) {
			for ( int i = 0; i < files.length; i++ ) {
				String foldername = files[ i ].getName();
				if ( !HISTORY_NAME.equals( foldername ) ) {
					dirs.add( foldername );
				}
			}
		}
		List histories = new ArrayList();
		for ( int i = 0, size = historyLocations.size(); i < size; i++ ) {
			HistoryLocation location = (HistoryLocation) historyLocations.get( i );
			if ( dirs.contains( location.m_folderName ) ) {
				// valid
				histories.add( location );
			}
		}
		if ( histories.size() != historyLocations.size() ) {
			// move valid folders
			historyLocations = histories;
		}		
	}	
	
	/**
	 * The reverse of pruneMissingLocations: base-folder entries other than the index that no
	 * listed location owns are deleted.
	 */
	private void deleteUnusedLocationFolders() {
		Set dirs = new HashSet();
		for ( int i = 0, size = historyLocations.size(); i < size; i++ ) {
			dirs.add( ( (HistoryLocation) historyLocations.get( i ) ).m_folderName );
		}
		File[] files = new File( getHistoryBasePath() ).listFiles();
		if ( files != null ) {
			for ( int i = 0; i < files.length; i++ ) {
				File file = files[ i ];
				String foldername = file.getName();
				if ( !HISTORY_NAME.equals( foldername ) ) {
					if ( !dirs.contains( foldername ) ) {
						// delete the folder
						DiffViewerUtils.delete( file );
					}
				}
			}
		}
	}
	
	/**
	 * Lists every location with its system ID, latest version, size and status. After OK, if the
	 * row count differs from the list size, locations whose normalized system ID is no longer
	 * listed have their folders deleted. The current location is always kept, and with equal
	 * counts nothing is applied.
	 */
	private void showLocationManager() {
		Frame frame = SwingUtils.getFrameAncestor(getComponent());
		HistoryLocationEditPanel editPanel = new HistoryLocationEditPanel(frame);
		for ( int i = 0, size = historyLocations.size(); i < size; i++ ) {
			HistoryLocation location = (HistoryLocation) historyLocations.get( i );
			editPanel.addHistoryLocation( URIUtils.getUnescapedSystemId( location.m_sysId ),
											getLocationVersionLabel( location ),
											getLocationSizeKb( location ),
											getLocationStatus( location ) );
		}
		editPanel.getTable().clearSelection(); // select none
		
		OKCancelDialog dlg 
			= new OKCancelDialog(frame, 
					MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.historyLocationManager"), 
					editPanel);
		dlg.setResizable(true);
		dlg.setSize( 600, 400 );
		SwingUtils.centeringComponent(frame, dlg);
		dlg.setVisible(true);

		if ( !dlg.isAccepted() ) return;
		else {
			// save accepted result
			if ( editPanel.getRowCount() != historyLocations.size() ) {
				
				Set dirs = new HashSet();
				for ( int i = editPanel.getRowCount() - 1; i >= 0; i-- ) {
					String sysId = editPanel.getSystemId( i );
					// normalize the sysID
					sysId = StringUtils.toEscapedAbsoluteURIString( sysId );
					dirs.add( sysId );
				}
					
				List histories = new ArrayList();
				for ( int i = 0, size = historyLocations.size(); i < size; i++ ) {
					HistoryLocation location = (HistoryLocation) historyLocations.get( i );
					// The bound location survives even when removed in the dialog, because its
					// folder is in use.
					if ( location != currentLocation && !dirs.contains( location.m_sysId ) ) {
						// delete physically
						DiffViewerUtils.delete( new File( getHistoryBasePath(),
															location.m_folderName ) );
					}
					else {
						// valid
						histories.add( location );
					}
				}
			
				if ( histories.size() != historyLocations.size() ) {
					// move valid folders
					historyLocations = histories;
				}
				
			}
		}
	}
	
	/**
	 * Shows the latest version as the stored next-version number minus one; an index storing 6
	 * shows "5". The bound location without an index uses the in-memory counter, and other
	 * locations without one, a failed read or an untaken lock show null.
	 */
	private String getLocationVersionLabel( HistoryLocation location ) {
		File file = new File( getHistoryDirPath( location ), HISTORY_NAME);
		if ( !file.exists() ) {
			if ( location == currentLocation ) {
				// current edition
				return String.valueOf( nextVersion - 1 ); // version - 1
			}
			else {
				return null;
			}
		}
		else {
			FileLockSupport lock = new FileLockSupport( getHistoryLockPath() );
			try {
				if ( lock.tryLock( true ) ) {
					// get version
					InputStream in = openBufferedInput( file );
					int version = HistoryUtils.loadHistories( in ).getVersion();
	
					in.close();
					return version > 0 ? String.valueOf( version - 1 ) : null;
				}
				else {
					return null;
				}
			}
			catch ( Exception e ) {
				e.printStackTrace();
				return null;
			}
			finally {
				lock.close();
			}
		}
	}
	
	/**
	 * Whole kilobytes by integer division, so 1536 bytes show as 1; a missing folder gives null.
	 */
	private Long getLocationSizeKb( HistoryLocation location ) {
		File dir = new File( getHistoryBasePath(), location.m_folderName );
		if ( !dir.exists() ) return null;
		
		long size = computeDirectorySize( dir );
		return new Long( size / 1024 );
	}
	
	/**
	 * Sums file lengths recursively; anything that is neither file nor directory adds 0.
	 */
	private long computeDirectorySize( File dir ) {
		long size = 0L;
		if ( dir.isFile() ) {
			size += dir.length();
		}
		else if ( dir.isDirectory() ) {
			File[] files = dir.listFiles();
			if ( files != null ) {
				for ( int i = 0; i < files.length; i++ ) {
					size += computeDirectorySize( files[ i ] );
				}
			}
		}
		return size;
	}	
	
	/**
	 * The bound location is "editing"; a local system ID is "not found" when its file is gone;
	 * non-local IDs are always reported OK.
	 */
	private Short getLocationStatus( HistoryLocation location ) {
		if ( location == currentLocation ) {
			return HistoryLocationTableModel.STATUS_EDITING;
		}
		else if ( URIUtils.isLocalFile( location.m_sysId ) ) {
			// check existence
			File sysFile = new File( URIUtils.getUnescapedSystemId( location.m_sysId ) );
			return sysFile.exists() ? HistoryLocationTableModel.STATUS_OK
									: HistoryLocationTableModel.STATUS_NOT_FOUND;
		}
		else {
			return HistoryLocationTableModel.STATUS_OK;
		}
	}
		
	//////////////////////////////////////////////////////////////	
	///// IO methods
	//////////////////////////////////////////////////////////////	

	private InputStream openBufferedInput( File inputFile )
			throws FileNotFoundException, IOException {
		// Plain buffered read of a whole file; the caller closes it.
		return new BufferedInputStream( new FileInputStream( inputFile ) );
	}

	/**
	 * Creating missing parent folders here is what brings a new location folder into existence on
	 * its first snapshot or index write.
	 */
	private OutputStream openBufferedOutput( File outputFile )
			throws FileNotFoundException, IOException {
		// make sure the directory exists
		File dir = outputFile.getParentFile();
		if ( dir != null && !dir.exists() ) {
			dir.mkdirs();
		}
		return new BufferedOutputStream( new FileOutputStream( outputFile ) );
	}

	/**
	 * Legacy files were deflate-compressed Java object streams; this undoes the compression before
	 * deserializing.
	 */
	private ObjectInputStream openCompressedObjectInput( File inputFile )
			throws FileNotFoundException, IOException {
		Inflater inflater = new Inflater();
		InflaterInputStream inStream = new InflaterInputStream(
				new BufferedInputStream( new FileInputStream( inputFile ) ),
				inflater);

		return new ObjectInputStream(inStream);
	}	
	
	//////////////////////////////////////////////////////////////	
	///// utility methods
	//////////////////////////////////////////////////////////////	
	
	private XBRLDocument getCurrentDocument() {
		// Instance mode uses the instance itself; taxonomy mode uses the first schema of the set,
		// or null when there is none. Taxonomy mode needs a loaded set.
		XBRLDocument document;
		if ( instanceMode ) {
			document = currentInstance;
		}
		else {
			// get the first schema
			XBRLDocumentList documentList = currentTaxonomySet.getAllSchemas();
			document = documentList.size() > 0 ? documentList.get( 0 ) : null;
		}
		
		return document;
	}
	
	/**
	 * Only schema documents have a target namespace; every other document type yields null.
	 */
	private String getDocumentNamespace( XBRLDocument document ) {
		// document type 2 is an XML schema
		return document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA
				 ? ( (XMLSchema) document ).getTargetNamespace()
				 : null;	
	}
	
	//////////////////////////////////////////////////////////////
	///// convenient class for binding current document and the tab location
	////////////////////////////////////////////////////////////////
	
	public static class HistoryLocation implements Serializable {

		/**
		 * Legacy index files hold Java-serialized HistoryLocation objects, so this ID must stay
		 * fixed for them to deserialize.
		 */
		private static final long serialVersionUID = 6668867777049611976L;
		
		/**
		 * Folder name under the type folder, set once when the location is created.
		 */
		public String m_folderName;
		/**
		 * Escaped absolute system ID of the bound document, updated whenever the document is
		 * rebound or saved elsewhere.
		 */
		public String m_sysId;
		/**
		 * Target namespace of the bound schema, or null for instances and for taxonomies without
		 * one.
		 */
		public String m_nsURI;		
	}
	
	/**
	 * Records whether serialization reported an error. Fatal errors and errors count, except the
	 * calculated-item mismatch code, so calculation inconsistencies alone do not block recording;
	 * warnings and messages are ignored.
	 */
	private static class MyErrorHandler implements XBRLErrorHandler {
		
		private boolean errorOccurred = false;
		
		public boolean hasErrors() {
			return errorOccurred;
		}

		public void error(XBRLProcessorException exception) throws XBRLProcessorException {
			// error code 12420 is not counted as an error
			if ( exception.getCode() != XBRLProcessorException.ERROR_CALCULATED_ITEM_NOT_EQUAL_TO_SPECIFIED_ITEM ) {
				errorOccurred = true;
			}
		}

		public void fatalError(XBRLProcessorException exception) throws XBRLProcessorException {
			// Any fatal error blocks recording.
			errorOccurred = true;
		}

		public void message(XBRLProcessorException exception) throws XBRLProcessorException {
		}

		public void warning(XBRLProcessorException exception) throws XBRLProcessorException {
		}
		
	}
	
	private class HistoryFunctionImpl implements HistoryFunction, FunctionProvider {
		
		/**
		 * Records without a dialog and merges into the latest version when nothing changed, so a
		 * tag is attached to that version instead of being lost. Returns the version or -1.
		 */
		public int record( String comment, String tag ) {
			return recordVersion( comment, tag, false, true );
		}
		
		public void show( int version1, int version2 ){
			// Overload without reporter options.
			show( version1, version2, null, null, null );
		}
		
		public void show( int version1, int version2, String match, 
								String columns[], String language ) {	
			XBRLDiffFunction function = findDiffFunction();
			// Version 0 or less stands for the live edition, so at most one side may be live; both
			// live is rejected.
			if ( function == null || ( version1 <= 0 && version2 <= 0 ) ) return;
			
			if ( instanceMode ) {
				showInstanceDiffWithOptions( version1, version2, 
										match, columns, language, function );
			}
			else {
				showTaxonomyDiffWithOptions( version1, version2, 
										match, columns, language, function );
			}			
		}
		
		private void showTaxonomyDiffWithOptions( int version1, int version2, String match, 
				String columns[], String language, XBRLDiffFunction function ) {

			// backward direction compare
			TaxonomySet oldTaxonomySet = null;
			TaxonomySet newTaxonomySet = null;
				
			// Puts the smaller positive version first. show(5, 3) compares 3 with 5; show(3, 0)
			// compares 3 with the live set; show(0, 3) fails the test and compares the live set as
			// old with 3 as new.
			if ( version2 > 0 && version2 < version1 ) {
				// older version is 2
				oldTaxonomySet = loadTaxonomyVersion( new Integer( version2 ) );
				newTaxonomySet = loadTaxonomyVersion( new Integer( version1 ) );
			}
			else {
				oldTaxonomySet = loadTaxonomyVersion( new Integer( version1 ) );
				newTaxonomySet = loadTaxonomyVersion( new Integer( version2 ) );
			}

			// perform diff
			if ( oldTaxonomySet != null && newTaxonomySet != null ) {
				// Reporter options are passed to the diff function only when given and not empty.
				if ( match != null && match.length() > 0 ) {
					function.setProperty( "com.belnonex.xml.xbrl.diff.reporter.VersioningReporter.CATEGORY", match );
				}
				if ( columns != null && columns.length > 0 ) {
					function.setProperty( "com.belnonex.xml.xbrl.diff.reporter.VersioningReporter.LABELS", columns );
				}
				if ( language != null && language.length() > 0 ) {
					function.setProperty( "com.belnonex.xml.xbrl.diff.reporter.VersioningReporter.LANGUAGE", language );
				}
				// As in the table comparison, the update merge type is set only when the new side
				// is the live taxonomy set.
				if ( newTaxonomySet == currentTaxonomySet ) {
					function.setProperty( "com.belnonex.xml.xbrl.xwexplorer.function.mergeType",
										  XBRLDiffFunction.MERGE_TYPE_UPDATE );
				}			
				
				function.showTaxonomyDiff( oldTaxonomySet, newTaxonomySet );
			} else {
				// should not occur
				popupSupport.showPopup( "Unknown error: 3", 3000 );
			}		
		
		}
		
		private void showInstanceDiffWithOptions( int version1, int version2, String match, 
				String columns[], String language, XBRLDiffFunction function ) {
		
			// backward direction compare
			Instance oldInstance = null;
			Instance newInstance = null;
		
			// Same ordering rule as the taxonomy path.
			if ( version2 > 0 && version2 < version1 ) {
				// older version is 2
					oldInstance = loadInstanceVersion( new Integer( version2 ) );
					newInstance = loadInstanceVersion( new Integer( version1 ) );
			}
			else {
					oldInstance = loadInstanceVersion( new Integer( version1 ) );
					newInstance = loadInstanceVersion( new Integer( version2 ) );
			}
		
			// perform diff
			if ( oldInstance != null && newInstance != null ) {
				// Same optional reporter options as for taxonomies; no merge type is set in the
				// instance path.
				if ( match != null && match.length() > 0 ) {
					function.setProperty( "com.belnonex.xml.xbrl.diff.reporter.VersioningReporter.CATEGORY", match );
				}
				if ( columns != null && columns.length > 0 ) {
					function.setProperty( "com.belnonex.xml.xbrl.diff.reporter.VersioningReporter.LABELS", columns );
				}
				if ( language != null && language.length() > 0 ) {
					function.setProperty( "com.belnonex.xml.xbrl.diff.reporter.VersioningReporter.LANGUAGE", language );
				}			
				
				function.showInstanceDiff( oldInstance, newInstance );
			} else {
				// should not occur
				popupSupport.showPopup( "Unknown error: 3", 3000 );
			}		
        
		}

		public Object getFunction(FunctionType type) {
			// Returns this provider only for the history function type, and null for any other
			// type.
			return isFunctionTypeSupported( type ) ? this : null;
		}

		public boolean isFunctionTypeSupported(FunctionType type) {
			// Identity comparison against the single type constant.
			return type == HistoryFunction.TYPE;
		}
	}	
	
}
