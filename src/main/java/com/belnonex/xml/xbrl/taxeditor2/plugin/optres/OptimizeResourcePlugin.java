/*
 * Adds two tool-menu actions that run reference tasks (integrate and divide) on the loaded
 * taxonomy set in a background thread. initialize registers the menu items and a model listener.
 * The listener stores the taxonomy set and enables both items when a taxonomy loads, and it stores
 * the latest editability. Each menu action builds a task from these stored fields and hands it to
 * runTask. runTask runs the task off the Swing thread while holding the editor's monitor, then
 * reloads the taxonomy and reports the outcome on the Swing thread; dispose clears the shared
 * fields.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.optres;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.optres.menu.DivideReferenceMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.optres.menu.IntegrateReferenceMenuInfo;
import com.belnonex.xml.xbrl.taxeditor2.plugin.optres.res.OptimizeResourceResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.optres.task.DivideReferenceTask;
import com.belnonex.xml.xbrl.taxeditor2.plugin.optres.task.IntegrateReferenceTask;
import com.belnonex.xml.xbrl.taxeditor2.plugin.optres.task.ReferenceTaskBase;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Plugin for Optimize Resources.
 * 
 */
public final class OptimizeResourcePlugin implements Plugin {

	static {
		// Resource
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		// Both bundles are registered when the class loads, before any createMessage call; this
		// plugin's own bundle is given this class's loader.
		MessageCreator.addResourceBundle(OptimizeResourceResourceKeys.RESOURCE_NAME, OptimizeResourcePlugin.class.getClassLoader());
	}

	/**
	 * Set in initialize and cleared in dispose; runTask's worker threads also use it as a lock.
	 */
	private TaxonomyEditor editor;

	/**
	 * Null until the first taxonomy-loaded event; both menu items stay disabled until that event,
	 * so a task is normally built only after this is set.
	 */
	private TaxonomySet taxonomySet;

	/**
	 * Replaced on each editability-change event, and still null if none has arrived when a task is
	 * built.
	 */
	private TaxonomyEditability editability;

	/**
	 * Constructor
	 */
	public OptimizeResourcePlugin() {
	}

	//
	// Override methods
	//
	public void initialize(EditorComponent _editor) {
		// The cast relies on the factory's isAvailable, which accepts only TaxonomyEditor
		// instances.
		editor = (TaxonomyEditor) _editor;

		final DefaultMenuProvider menuProvider = new DefaultMenuProvider();

		ToolMenuInfo toolMenuInfo = new ToolMenuInfo();

		final DefaultMenuItemInfo integrateInfo = new IntegrateReferenceMenuInfo();
		// Enabled later by the listener once a taxonomy set has loaded.
		integrateInfo.setEnabled(false);
		integrateInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				integrateReference();
			}
		});
		toolMenuInfo.addChild(integrateInfo);

		final DefaultMenuItemInfo divideInfo = new DivideReferenceMenuInfo();
		divideInfo.setEnabled(false);
		divideInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo info) {
				divideReference();
			}
		});
		toolMenuInfo.addChild(divideInfo);

		menuProvider.addMenu(toolMenuInfo);
		editor.getMenuManager().addMenuProvider(menuProvider);

		editor.getModelEventManager().addModelEventListener(new ModelEventListener() {
			public void eventOccurred(Object source, Model model, ModelEventType type) {
				// The model is cast to the model class that matches the event type, so each branch
				// reads only its own kind of model.
				if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
					TaxonomySetModel tsModel = (TaxonomySetModel) model;
					taxonomySet = tsModel.getTaxonomySet();
					integrateInfo.setEnabled(true);
					divideInfo.setEnabled(true);
				} else if (type.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)) {
					TaxonomyEditabilityModel editabilityModel = (TaxonomyEditabilityModel) model;
					editability = editabilityModel.getTaxonomyEditability();
				}
			}
		});
	}

	protected void integrateReference() {

		// Only integrate asks for confirmation; divide starts at once.
		int selectedOption = JOptionPane.showConfirmDialog(editor.getComponent(), MessageCreator
				.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.optres.msg.integrateReferenceConf"), MessageCreator.createMessage("common.dialogConfirm"),
				JOptionPane.YES_NO_OPTION);
		// Any answer other than Yes, including closing the dialog, leaves the taxonomy untouched.
		if (selectedOption != JOptionPane.YES_OPTION) {
			return;
		}

		runTask(new IntegrateReferenceTask(taxonomySet, editability));

	}

	protected void divideReference() {
		// Unlike integrate, the divide task also gets the editor's default value resolver.
		runTask(new DivideReferenceTask(taxonomySet, editability, TEUtils.getDefaultValueResolver(editor)));
	}

	/**
	 * The method lock covers only starting the thread; tasks are serialized by the lock on editor
	 * inside the thread, so a second click waits until the first task finishes.
	 */
	private synchronized void runTask(final ReferenceTaskBase task) {

		new Thread() {
			public void run() {
				synchronized (editor) {

					try {
						// Connects the editor to the task before it starts.
						editor.setHandlers(task);

						// Blocks this worker thread until the task ends; any exception skips the
						// reload and goes to the catch block.
						task.startAndWait();

						// The reload and the dialog are queued on the Swing event thread; they may
						// run after the editor lock is released.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {

								editor.loadTaxonomy(taxonomySet, false);

								String mes;

								// The result message depends on whether the task reported a
								// change.
								if (task.isModified())
									mes = MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.optres.msg.optimieResource");
								else
									mes = MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.optres.msg.optimizeNoResource");

								editor.showMessageDialog(mes);
							}
						});
					} catch (final Exception e1) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								// A cancellation, seen as a TaskCanceledException cause, gets a
								// plain message; any other failure shows its message and then a
								// generic failure error.
								if (e1.getCause() instanceof TaskCanceledException) {
									editor.showMessageDialog(e1.getMessage());
								} else {
									editor.showErrorDialog(e1.getMessage());
									editor.showErrorDialog(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.optres.msg.failedToProcessTaxonomy"));
								}
							}
						});

					}

				}

			}

		}.start();
	}

	/*
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#dispose()
	 */
	public void dispose() {
		// Drops references so the editor and taxonomy set can be released after the plugin is
		// removed.
		taxonomySet = null;
		editor = null;
		editability = null;
	}

}
