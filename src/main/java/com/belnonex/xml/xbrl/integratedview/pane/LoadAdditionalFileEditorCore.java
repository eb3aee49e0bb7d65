/*
 * Adds a File menu command that loads extra schema and linkbase files into the taxonomy set of the
 * instance currently open in the editor. Chosen system IDs, whether picked in the dialog or
 * restored from settings, are split by an ".xsd" suffix and handed to a LoadAdditionalFilesTask
 * that runs on a background thread. When it finishes, documents new to the taxonomy set are
 * announced on the Swing thread as INSTANCE_LOADED and INSTANCE_LOAD_COMPLETED events. The current
 * instance is taken from load-completed events raised by other sources. loadedFiles,
 * loadedXBRLDocuments and autoLoad are shared by the worker thread, the event handler and the
 * settings component.
 */
package com.belnonex.xml.xbrl.integratedview.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModelEx;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.integratedview.menu.LoadAdditionalFileMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.panel.AdditionalFileSelectionPanel;
import com.belnonex.xml.xbrl.integratedview.res.IntegratedViewResourceKeys;
import com.belnonex.xml.xbrl.integratedview.task.LoadAdditionalFilesTask;
import com.belnonex.xml.xbrl.swing.auth.GUIAuthenticator;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.RegisteredSystemId;
import com.belnonex.xml.xbrl.swing.file.RegisteredSystemIdList;
import com.belnonex.xml.xbrl.swing.file.filter.LinkbaseFileFilter;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.function.ConsoleFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.StatusFunction;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.io.File;
import java.net.Authenticator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * Contributes only a menu and a settings component: getComponent returns null, and init must run
 * before the menu can trigger loading.
 */
public class LoadAdditionalFileEditorCore extends AbstractEditorPane implements ModelEventListener{

	public static final String ID = "core.integratedview.loadadditionalfiles";
	
	/**
	 * Stays null until another source raises a load-completed event; while null,
	 * loadAdditionalFile does nothing and loadProperties defers its replay.
	 */
	private Instance instance;
	/**
	 * Holds the unescaped system IDs of loaded documents that matched a request; it is saved as
	 * "loadedFiles" in scope 0 and drained by eventOccurred for auto-load.
	 */
	private List loadedFiles = new ArrayList();
	/**
	 * Documents that were absent before a load; the set is never cleared here, so it accumulates
	 * across loads and is passed whole to InstanceModelEx.
	 */
	private Set loadedXBRLDocuments = new HashSet();
	/**
	 * Set by loadProperties when settings arrive before any instance, and cleared by the worker
	 * after a load finishes.
	 */
	private boolean autoLoad = false;
	/**
	 * Shared with the selection panel through its overrides; setSystemIds on the panel replaces
	 * this field.
	 */
	private RegisteredSystemIdList systemIdList = new RegisteredSystemIdList();
	
	private AdditionalFileSelectionPanel fileSelectionPanel;
	private DefaultMenuProvider menuProvider;
	private DefaultMenuItemInfo loadMenuItem;
	
	static {
		// Registers the message bundles once per class load so resource-key messages can be
		// resolved.
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(IntegratedViewResourceKeys.RESOURCE_NAME);
	}

	public LoadAdditionalFileEditorCore() {}
	
	/*
	 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#clean()
	 */
	public void clean() {
		//nothing
	}

	/*
	 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#getId()
	 */
	public String getId() {
		return ID;
	}

	/*
	 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#newInstance()
	 */
	public EditorCore newInstance() {
		return new LoadAdditionalFileEditorCore();
	}

	/*
	 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#repaint()
	 */
	public void repaint() {
		//nothing
	}

	/*
	 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#init()
	 */
	public void init() {
		// The overrides read the fields on each call, so the panel sees later changes to instance
		// and systemIdList.
		fileSelectionPanel = new AdditionalFileSelectionPanel() {
			private static final long serialVersionUID = -4933753282469816940L;
			public Instance getInstance() {
				return instance;
			}
			public RegisteredSystemIdList getSystemIds() {
				return systemIdList;
			}
			public void setSystemIds(RegisteredSystemIdList systemIds) {
				systemIdList = systemIds;
			}
		};

		
		Editor editor = getParent();
		// Registers this core so eventOccurred can capture the instance that other components
		// load.
		editor.getModelEventManager().addModelEventListener(this);
		
		menuProvider = new DefaultMenuProvider();
		FileMenuInfo fileMenu = new FileMenuInfo();
		menuProvider.addMenu(fileMenu);
		
		loadMenuItem = new LoadAdditionalFileMenuItemInfo();
		fileMenu.addChild(loadMenuItem);
		loadMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				loadAdditionalFile();
			}
		});

		// The menu string doubles as the display name, which loadAdditionalFile uses as the dialog
		// title.
		setDisplayName(loadMenuItem.getMenuString());
		
		editor.getMenuManager().addMenuProvider(menuProvider);
		
		// add setting component
		editor.getConfigurableComponentManager().addConfiguableComponent(ID, new ConfigurableComponentImpl());
	}

	/**
	 * Returns without loading when there is no instance or when the dialog is not accepted.
	 */
	public void loadAdditionalFile(){
		if (instance == null) {
			return;
		}
		
		// Refreshes the panel from the current instance and system IDs before the dialog shows it.
		fileSelectionPanel.updateSelectionPanel();
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog((Frame)getRootWindow(), getDisplayName(), fileSelectionPanel);
		dialog.setResizable(true);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		if (!dialog.isAccepted()) {
			return;
		}
		
		RegisteredSystemId[] systemIds = fileSelectionPanel.getSelectedSystemIds();
		// divide into schema and linkbase
		List schemaSystemIds = new ArrayList(5);
		List linkbaseSystemIds = new ArrayList(5);
		for (int i = 0; i < systemIds.length; i++) {
			RegisteredSystemId systemId = systemIds[i];
			String systemIdString = systemId.getSystemId();
			// The suffix test ignores case: "Foo.XSD" counts as a schema, while "bar.xml" or any
			// other name goes to the linkbase list.
			if (systemIdString.toLowerCase().endsWith(".xsd")) {
				schemaSystemIds.add(systemId.getSystemId());
			} else {
				linkbaseSystemIds.add(systemId.getSystemId());
			}
		}
		// An empty selection still reaches loadFiles, with two empty arrays.
		loadFiles((String[])schemaSystemIds.toArray(new String[schemaSystemIds.size()]),(String[])linkbaseSystemIds.toArray(new String[linkbaseSystemIds.size()]));
	}
	
	/**
	 * Performs the same suffix split on plain strings; the persisted-file replay paths use it.
	 */
	private void loadFiles(String[] systemIds){
		List schemaSystemIds = new ArrayList(5);
		List linkbaseSystemIds = new ArrayList(5);
		for (int i = 0; i < systemIds.length; i++) {
			String systemIdString = systemIds[i];
			if (systemIdString.toLowerCase().endsWith(".xsd")) {
				schemaSystemIds.add(systemIdString);
			} else {
				linkbaseSystemIds.add(systemIdString);
			}
		}
		loadFiles((String[])schemaSystemIds.toArray(new String[schemaSystemIds.size()]),(String[])linkbaseSystemIds.toArray(new String[linkbaseSystemIds.size()]));
	}
	/**
	 * Needs a non-null instance; the worker thread reads and updates the shared fields, and UI
	 * work is posted with invokeLater.
	 */
	private void loadFiles(final String[] schemaSystemIds, final String[] linkbaseSystemIds){
		final LoadAdditionalFilesTask loadTask = new LoadAdditionalFilesTask(instance.getTaxonomySet(), schemaSystemIds, linkbaseSystemIds);
		loadTask.setThreadPriority(Thread.MIN_PRIORITY);
		// Wires the task to the console and status functions; cleanTask later resets the status
		// function.
		prepareForTask(loadTask);
		// entity mapping
		final URIMapSupport mapSupport = new URIMapSupport(getParent());
		// Mappings from URIMapSupport resolve entities during the load; both failure paths undo
		// them, while a successful load keeps them.
		loadTask.setEntityResolver(mapSupport.getEntityResolver());
		
		// Replaces the JVM-wide default Authenticator, so HTTP authentication anywhere in the
		// process prompts with this GUI dialog.
		Authenticator.setDefault(new GUIAuthenticator((JFrame)getRootWindow()));
		
        (new Thread() {
        	public void run() {
				try {
					// Snapshot taken before loading; each document after the load is checked
					// against it to find the new ones.
					final XBRLDocumentList oldXBRLDocuments = XWandUtils.getAllDocuments(instance.getTaxonomySet());
					// Blocks this worker thread until the task ends; failures surface as
					// TaskException.
					loadTask.startAndWait();
					
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// The wait cursor is queued before the finally block's default cursor,
							// so invokeLater ordering restores the default afterwards.
							getParent().getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						}
					});
					
					getParent().clearCommands();
					// Requested IDs are compared with each document's system ID after URIUtils
					// unescaping, so a request is recorded only when its text equals that
					// unescaped form.
					Set currentUris = new HashSet();
					currentUris.addAll(Arrays.asList(schemaSystemIds));
					currentUris.addAll(Arrays.asList(linkbaseSystemIds));

					final XBRLDocumentList currentDocuments = XWandUtils.getAllDocuments(instance.getTaxonomySet());
					int currentDocumentCount = currentDocuments.size();
					for (int docIdx = 0; docIdx < currentDocumentCount; docIdx++) {
						XBRLDocument document = currentDocuments.get(docIdx);
						String systemId = document.getSystemId();
						if(systemId != null){
							systemId = URIUtils.getUnescapedSystemId(systemId);
							if(currentUris.contains(systemId)){
								loadedFiles.add(systemId);
							}
						}
						// collect documents that were not present before loading
						if(!oldXBRLDocuments.contains(document)){
							loadedXBRLDocuments.add(document);
						}
					}					
					// Cleared so that later load-completed events do not replay files that have
					// just been loaded.
					autoLoad = false;
					
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							cleanTask();
							// Selection events are off while both events dispatch; with this core
							// as the source, its own eventOccurred ignores them.
							InstanceModelEx im = new InstanceModelEx(instance,loadedXBRLDocuments);
							getParent().getModelSelectionManager().setSelectionEventEnabled(false);
							getParent().getModelEventManager().dispatchModelEvent(LoadAdditionalFileEditorCore.this, im, InstanceModel.INSTANCE_LOADED);
							getParent().getModelEventManager().dispatchModelEvent(LoadAdditionalFileEditorCore.this, im, InstanceModel.INSTANCE_LOAD_COMPLETED);
							getParent().getModelSelectionManager().setSelectionEventEnabled(true);

						}
					});
					
				} catch (TaskException e) {
					final String message; 
					final int type;
					// A cancellation uses type 1, which equals JOptionPane.INFORMATION_MESSAGE,
					// and other task failures use 0, which equals ERROR_MESSAGE.
					if (e.getCause() instanceof TaskCanceledException) {
						message = e.getMessage();
						type = 1;
					} else {
						// display message
						message = e.getMessage();
						type = 0;
					}
					
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							MessageDialog.showMessageDialog(getRootWindow(), message, type);
							cleanTask();
							// Reverts the entity mappings added for this load, since the load
							// failed.
							mapSupport.undoMap();
						}
					});
				} catch (final Exception e) {
					// display message
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
							cleanTask();
							mapSupport.undoMap();
						}
					});
				} finally {
					// Runs on success and failure alike, restoring the default cursor after any
					// queued wait cursor.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							getParent().getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						}
					});
				}
			}
        }).start();
	}

	/*
	 * @see com.belnonex.xml.xbrl.framework.common.model.ModelEventListener#eventOccurred(java.lang.Object, com.belnonex.xml.xbrl.framework.common.model.Model, com.belnonex.xml.xbrl.framework.common.model.ModelEventType)
	 */
	public void eventOccurred(Object source, Model model, ModelEventType type) {
		// Skips this core's own events, so its loads neither reset the instance nor trigger
		// replays.
		if (source != this && type.isEventTypeSupported(InstanceModel.INSTANCE_LOAD_COMPLETED)) {
			InstanceModel instanceModel = (InstanceModel)model; 
			instance = instanceModel.getInstance();
			if (autoLoad && !loadedFiles.isEmpty()) {
				// The list is copied and cleared before the replay; a successful loadFiles refills
				// it with the IDs that match, and invokeLater defers the replay until this
				// dispatch completes.
				final String[] autoLoadFiles = (String[])loadedFiles.toArray(new String[loadedFiles.size()]);
				loadedFiles.clear();
				
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						loadFiles(autoLoadFiles);
					}
				});
			}
		}
	}

	/*
	 * @see com.belnonex.xml.xbrl.framework.common.Editor#getComponent()
	 */
	public Component getComponent() {
		// Returns null because this core has no visible pane.
		return null;
	}

	private class ConfigurableComponentImpl implements ConfigurableComponent {
		private static final String PROP_LOADED_FILES = "loadedFiles"; 
		private static final String PROP_REGISTERED_FILES = "registeredFiles";
		/**
		 * Persit loaded files
		 * 
		 * @see com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent#loadProperties(int, com.belnonex.xml.xbrl.util.property.ConfigProperties)
		 */
		public void loadProperties(int scope, ConfigProperties p) {
			// Scope 0 carries the loaded-file list and scope 1 the registered system IDs; any
			// other scope is ignored.
			if (scope == 0) {
				String[] files = p.getPropertyAsStringArray(PROP_LOADED_FILES);
				if (files != null) {
					if (instance != null) {
						// With an instance present, the files load at once; otherwise they wait in
						// loadedFiles for the next load-completed event.
						loadFiles(files);
					} else {
						loadedFiles.clear();
						loadedFiles.addAll(Arrays.asList(files));
						autoLoad = true;
					}
				}
			} else if (scope == 1) {
				ConfigProperties registeredFiles = p.getChild(PROP_REGISTERED_FILES);
				if (registeredFiles != null) {
					// When "customDefaultFlag" is set, every loaded entry is marked not editable;
					// otherwise the two-argument overload is used with true.
					if (p.getPropertyAsBoolean("customDefaultFlag")) {
						systemIdList.loadProperties(registeredFiles);
						int size = systemIdList.size();
						for (int i = 0; i < size; i++) {
							systemIdList.get(i).setEditable(false);
						}
					} else {
						systemIdList.loadProperties(registeredFiles, true);
					}
				}
			}
		}
		
		/**
		 * @see com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent#saveProperties(int, com.belnonex.xml.xbrl.util.property.ConfigProperties)
		 */
		public void saveProperties(int scope, ConfigProperties p) {
			if (scope == 0) {
				// Saves the accumulated loaded IDs so that loadProperties can replay them in scope
				// 0.
				p.setProperty(PROP_LOADED_FILES, (String[])loadedFiles.toArray(new String[loadedFiles.size()]));
			} else if (scope == 1) {
				ConfigProperties registeredFiles = new ConfigProperties();
				systemIdList.saveProperties(registeredFiles);
				// Registered IDs are written into a child node, which the loading side reads back
				// under the same key.
				p.addChild(PROP_REGISTERED_FILES, registeredFiles);
			}
		}
	}
	
	/**
	 * Accepts directories so the chooser can browse, accepts any name ending in ".xsd" regardless
	 * of case, and leaves everything else to LinkbaseFileFilter.
	 */
	public static final class SchemaOrLinkbaseFileFilter extends FileFilter {
		LinkbaseFileFilter linkbaseFilter = new LinkbaseFileFilter();
		public boolean accept(File f) {
			if (f.isDirectory()) {
				return true;
			}
			String fileName = f.getName().toLowerCase();
			// matches needs the whole lowercased name to fit, so "a.xsd" passes but "a.xsd.bak"
			// falls through to the linkbase filter.
			if (fileName.matches(".*\\.xsd")) {
				return true;
			}
			return linkbaseFilter.accept(f);
		}
		public String getDescription() {
			return "Schema (*.xsd), Linkbase (*.xml)";
		}
	}

	/**
	 * A single ConsoleTaskHandler serves as both status and log handler; the console and status
	 * functions are attached only if the editor provides them.
	 */
	private void prepareForTask(Task task) {
		ConsoleTaskHandler taskHandler = new ConsoleTaskHandler();
		task.setStatusHandler(taskHandler);
		task.setLogHandler(taskHandler);
		
		ConsoleFunction consoleFunc = (ConsoleFunction)getParent().getFunctionManager().findFunction(ConsoleFunction.TYPE);
		if (consoleFunc != null) {
			consoleFunc.setTask(task);
		}
		StatusFunction statusFunc = (StatusFunction)getParent().getFunctionManager().findFunction(StatusFunction.TYPE);
		if (statusFunc != null) {
			statusFunc.setTask(task);
		}
	}
	
	/**
	 * Resets only the status function; the console keeps the task's output.
	 */
	public void cleanTask() {
		StatusFunction statusFunc = (StatusFunction)getParent().getFunctionManager().findFunction(StatusFunction.TYPE);
		if (statusFunc != null) {
			statusFunc.clean();
		}
	}

}
