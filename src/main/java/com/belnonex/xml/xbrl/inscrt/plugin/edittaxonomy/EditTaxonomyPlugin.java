/*
 * Adds taxonomy editing to an InstanceCreator editor through menus, a table popup extension and
 * two single-slot extension points. initialize must run first. When the editor reports a loaded
 * instance, applyInstance records it and builds the TaxonomyEditability set shared by the edit
 * feature and the popup. Toggling the Tool-menu checkbox enables the feature and shows or hides
 * the save, save-as and property items. Saving first updates system ids through an extension or a
 * property dialog, then delegates to TaxonomyEditFeature. After extendTaxonomy, the next save asks
 * for system ids and is forced to save-as.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.edittaxonomy;

import com.belnonex.xml.xbrl.edittaxonomy.TaxonomyEditFeature;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCloseListener;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.FileMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.EditorExtensionPoint;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.panel.TaxonomySystemIdPanel;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditorExtension;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultRoleOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.FileOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import javax.swing.JOptionPane;


public class EditTaxonomyPlugin implements Plugin, ModelEventListener,
		EditorCloseListener {
	/**
	 * Its checked state decides whether editing is on; it stays disabled until applyInstance runs
	 * for a loaded instance.
	 */
	private DefaultCheckBoxMenuItemInfo editTaxonomyMenuItem;
	private InstanceCreator editor;
	private TaxonomyEditFeature feature;
	private TaxonomySetModel taxonomySetModel;
	private TablePopupExtension tablePopupExtension;
	private DefaultMenuItemInfo propertyMenuItem;
	private DefaultMenuItemInfo saveMenuItem;
	private DefaultMenuItemInfo saveAsMenuItem;
	private DefaultMenuItemInfo extendMenuItem;
	private Instance instance;
	private TaxonomyEditability editability;
	/**
	 * Static, so it is shared by every plugin instance in the JVM and the three option providers
	 * are registered only once, however many editors open.
	 */
	private static boolean optionsRegistered = false;
	private TaxonomySystemIdPanel systemIdPanel;
	public TaxonomyEditorExtension taxExtension;
	public EditTaxonomyPluginExtension pluginExtension;
	/**
	 * Set by extendTaxonomy and cleared by a successful updateTaxonomy; while true, saveTaxonomy
	 * prompts for system ids first and forces save-as.
	 */
	private boolean systemIdsPending = false;

	static {
		// Registers both bundles once per class load so the createMessage keys used below can be
		// resolved.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME,
				EditTaxonomyPlugin.class.getClassLoader());
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME,
				EditTaxonomyPlugin.class.getClassLoader());
	}

	public void initialize(EditorComponent editor) {
		this.editor = (InstanceCreator) editor;
		feature = new TaxonomyEditFeature(this.editor);

		addMenu();

		this.editor.getModelEventManager().addModelEventListener(this);

		tablePopupExtension = new TablePopupExtension(feature
				.getEditorDelegate());
		this.editor.getExtensionPointById("inscrt.basicinstancetable.popupmenu")
				.addExtension(tablePopupExtension);

		// Must follow the creation of feature and tablePopupExtension, because updateMenuState
		// dereferences both.
		updateMenuState();

		TaxonomyEditorExtensionPoint taxExtPoint = new TaxonomyEditorExtensionPoint();
		this.editor.addExtensionPoint(taxExtPoint);

		EditTaxonomyPluginExtensionPoint editTaxPlugPoint = new EditTaxonomyPluginExtensionPoint();
		this.editor.addExtensionPoint(editTaxPlugPoint);

		this.editor.addCloseListener(this);
	}

	private void addMenu() {
		DefaultMenuProvider menu = new DefaultMenuProvider();

		ToolMenuInfo toolMenu = new ToolMenuInfo();
		editTaxonomyMenuItem = new DefaultCheckBoxMenuItemInfo(
				"menu.plugin.edittaxonomy");
		editTaxonomyMenuItem.setEnabled(false);
		editTaxonomyMenuItem.setState(false);
		editTaxonomyMenuItem
				.setMenuString(MessageCreator
						.createMessage("edittax.menuEditTaxonomy"));
		editTaxonomyMenuItem.setEnabled(false);
		// Each selection re-reads the checkbox state through updateMenuState.
		editTaxonomyMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menu) {
				updateMenuState();
			}
		});

		menu.addMenu(toolMenu);
		toolMenu.addChild(editTaxonomyMenuItem);

		FileMenuInfo fileMenu = new FileMenuInfo();
		menu.addMenu(fileMenu);

		saveMenuItem = new DefaultMenuItemInfo(
				"menu.plugin.edittaxonomy.save");
		saveMenuItem.setMenuString(MessageCreator
				.createMessage("edittax.menuSaveTaxonomy"));
		saveMenuItem.setMenuIcon(Icons.SCHEMA_ICON);
		fileMenu.addChild(saveMenuItem);
		saveMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menu) {
				saveTaxonomy(false);
			}
		});

		saveAsMenuItem = new DefaultMenuItemInfo(
				"menu.plugin.edittaxonomy.saveas");
		saveAsMenuItem.setMenuString(MessageCreator
				.createMessage("edittax.menuSaveAsTaxonomy"));
		saveAsMenuItem.setMenuIcon(Icons.SCHEMA_ICON);
		fileMenu.addChild(saveAsMenuItem);
		saveAsMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menu) {
				menuSaveAs();
			}
		});

		propertyMenuItem = new DefaultMenuItemInfo(
				"menu.plugin.edittaxonomy.property");
		propertyMenuItem.setMenuString(MessageCreator
				.createMessage("edittax.menuPropertyTaxonomy"));
		propertyMenuItem.setMenuIcon(Icons.SCHEMA_ICON);
		fileMenu.addChild(propertyMenuItem);
		propertyMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menu) {
				menuProperty();
			}
		});

		extendMenuItem = new DefaultMenuItemInfo(
				"inscrt.extendtaxonomy");
		extendMenuItem.setMenuString(MessageCreator
				.createMessage("edittax.menuExtendTaxonomy"));
		extendMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menu) {
				extendTaxonomy();
			}
		});
		fileMenu.addChild(extendMenuItem);

		editor.getMenuManager().addMenuProvider(menu);
	}

	/**
	 * Checked means the options are registered once and the feature is enabled; unchecked disables
	 * it. The visibility of save, save-as, property and every table popup item then follows
	 * feature.isEnabled(), while extend stays visible in both cases.
	 */
	private void updateMenuState() {
		if (editTaxonomyMenuItem.getState()) {
			if (!optionsRegistered) {
				FileOptionProvider fileOptProvider = new FileOptionProvider();
				editor.getParent().getOptionManager().addOptionProvider(
						"editor.inscrt",
						fileOptProvider);
				DefaultRoleOptionProvider roleOptProvider = new DefaultRoleOptionProvider();
				editor.getParent().getOptionManager().addOptionProvider(
						"editor.inscrt",
						roleOptProvider);
				DefaultValueOptionProvider valueOptProvider = new DefaultValueOptionProvider();
				editor.getParent().getOptionManager().addOptionProvider(
						"editor.inscrt",
						valueOptProvider);
				optionsRegistered = true;
			}

			feature.setEnabled(true);
		} else {
			feature.setEnabled(false);
		}
		saveMenuItem.setVisible(feature.isEnabled());
		saveAsMenuItem.setVisible(feature.isEnabled());
		extendMenuItem.setVisible(true);
		propertyMenuItem.setVisible(feature.isEnabled());
		MenuItemInfo[] menus = tablePopupExtension.getMenus();
		for (int i = 0; i < menus.length; ++i) {
			menus[i].setVisible(feature.isEnabled());
		}
	}

	/**
	 * Vetoes the close by returning false only when editing is on, there are unsaved changes and
	 * the user gives any answer other than Yes. The editor is selected first so the prompt belongs
	 * to the visible editor.
	 */
	public boolean editorClosing(Editor editor) {
		if (feature.isEnabled() && feature.isModified()) {
			this.editor.setSelected(true);
			if (JOptionPane.showConfirmDialog(this.editor.getComponent(),
					MessageCreator
							.createMessage("taxeditor.msg.quitConfirmation"),
					MessageCreator
							.createMessage("common.confirmExit"),
					JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Only these three references are cleared; the other fields keep their values.
	 */
	public void dispose() {
		this.instance = null;
		this.editTaxonomyMenuItem = null;
		this.editor = null;
	}

	/**
	 * Save-as runs only if the system id update was accepted.
	 */
	protected void menuSaveAs() {
		if (updateTaxonomy()) {
			saveTaxonomy(true);
		}
	}

	/**
	 * Result ignored: cancelling the dialog just leaves the current system ids and the pending
	 * flag as they are.
	 */
	protected void menuProperty() {
		updateTaxonomy();
	}

	/**
	 * Needs applyInstance to have run, since instance and editability are dereferenced. An
	 * installed extension may take over the system id step; otherwise the property dialog is
	 * shown. On cancel it returns false without sending events or clearing the pending flag. On
	 * success it sends one TARGET_NAMESPACE_CHANGED per target schema, then a single
	 * TAXONOMY_CHANGED.
	 */
	private boolean updateTaxonomy() {
		TaxonomySet taxSet = instance.getTaxonomySet();
		if (taxExtension != null && taxExtension.overrideUpdateSystemIds()) {
			if (!taxExtension.updateSystemIds(editor, taxSet)) {
				return false;
			}
		} else {
			if (!showPropertyDialog()) {
				return false;
			}
		}
		// Once ids have been confirmed, later saves no longer force save-as.
		systemIdsPending = false;

		XBRLDocumentList list = editability.getTargetSchemas();
		int size = list.size();
		for (int i = 0; i < size; ++i) {
			XMLSchema s = (XMLSchema) list.get(i);
			// Inform listeners of target namespace change.
			XMLSchemaModel m = new XMLSchemaModel(s);
			editor.getModelEventManager().dispatchModelEvent(this, m,
					XMLSchemaModel.TARGET_NAMESPACE_CHANGED);
		}
		editor.getModelEventManager().dispatchModelEvent(this, taxonomySetModel,
				TaxonomySetModel.TAXONOMY_CHANGED);
		return true;
	}

	/**
	 * Keeps the two directory checkbox states so Cancel can put them back. get(0) needs at least
	 * one primary schema. On OK the panel writes its system ids.
	 */
	private boolean showPropertyDialog() {
		boolean sameDirForBS = systemIdPanel.isSameDirForBSCheckBoxSelected();
		boolean sameDirForLB = systemIdPanel.isSameDirForLBCheckBoxSelected();
		systemIdPanel.setSchema((XMLSchema) instance.getTaxonomySet()
				.getPrimarySchemas().get(0));

		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				SwingUtils.getFrameAncestor(editor.getComponent()),
				MessageCreator
						.createMessage("taxeditor.menu.property"),
				systemIdPanel);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		if (dialog.isAccepted()) {
			systemIdPanel.updateSystemIds();
			return true;
		}
		systemIdPanel.setSameDirForBSCheckBoxSelected(sameDirForBS);
		systemIdPanel.setSameDirForLBCheckBoxSelected(sameDirForLB);
		return false;
	}

	/**
	 * Example: right after extendTaxonomy, systemIdsPending is true, so saveTaxonomy(false) runs
	 * updateTaxonomy first. If that is accepted, saveAs becomes true and the save goes through
	 * save-as. An extension returning false from taxonomySaving stops the save silently.
	 */
	public void saveTaxonomy(boolean saveAs) {
		if (systemIdsPending) {
			if (!updateTaxonomy()) {
				return;
			}
			saveAs = true;
		}
		if (taxExtension != null) {
			if (!taxExtension.taxonomySaving(editor, instance.getTaxonomySet())) {
				return;
			}
		}
		feature.saveTaxonomy(saveAs, new TaxonomyEditFeature.SaveTaxonomyHandler() {
			public void succeeded() {

			}

			public void failed(Exception e) {
				// A cancelled task is reported as information; any other failure is reported as an
				// error.
				if (e.getCause() instanceof TaskCanceledException) {
					MessageDialog.showMessageDialog(editor
							.getRootWindow(), e.getMessage(),
							JOptionPane.INFORMATION_MESSAGE);
				} else {
					MessageDialog.showMessageDialog(editor
							.getRootWindow(), e.getMessage(),
							JOptionPane.ERROR_MESSAGE);
				}
			}
		});
	}

	/**
	 * The editor configuration is captured before extending so it can be passed to loadInstance
	 * for the new instance.
	 */
	protected void extendTaxonomy() {
		final ConfigProperties props = editor
				.saveConfigProperties(0);
		feature.extendTaxonomy(new TaxonomyEditFeature.ExtendTaxonomyHandler() {
			public void succeeded(Instance instance) {
				try {
					// With an extension that rejects the system id update, the method returns
					// quietly and the new instance is never loaded. Without an extension, the
					// instance keeps whatever system id it already has.
					if (pluginExtension != null) {
						if (!pluginExtension
								.updateExtensionTaxonomySystemIds(instance
										.getTaxonomySet())) {
							return;
						}
						// Example: a first primary schema at dir/ext.xsd gives the instance the
						// system id dir/ext.xml.
						instance.setSystemId(instance.getTaxonomySet()
								.getPrimarySchemas().get(0).getSystemId()
								.replaceAll(".xsd$", ".xml"));
					}

					editor.loadInstance(instance,
							false, props);
					editor.clearCommands();

					// Passing true also removes the primary schema's own linkbases from the
					// editable and target sets.
					applyInstance(instance, true);
					// 拡張：編集UIを有効化
					editTaxonomyMenuItem.setState(true);
					updateMenuState();
					// Set after applyInstance and updateMenuState, so the next save prompts for
					// system ids.
					systemIdsPending = true;
				} catch (Exception e) {
					// Any failure here is only printed; no dialog is shown and the steps already
					// done stay in effect.
					e.printStackTrace();
				}
			}

			public void failed(Exception e) {
				if (e.getCause() instanceof TaskCanceledException) {
					MessageDialog.showMessageDialog(editor
							.getRootWindow(), e.getMessage(),
							JOptionPane.INFORMATION_MESSAGE);
				} else {
				MessageDialog.showMessageDialog(editor
						.getRootWindow(), e.getMessage(),
						JOptionPane.ERROR_MESSAGE);
				}
			}
		});
	}

	/**
	 * Only INSTANCE_LOADED is handled. applyInstance enables the checkbox, and an installed
	 * extension may then disable it again if it reports the taxonomy set as not editable; without
	 * an extension it stays enabled.
	 */
	public void eventOccurred(Object source, Model model, ModelEventType evt) {
		if (evt.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
			Instance inst = ((InstanceModel) model).getInstance();
			applyInstance(inst, false);

			if (pluginExtension != null) {
				editTaxonomyMenuItem.setEnabled(pluginExtension
						.isEditableTaxonomy(inst.getTaxonomySet()));
			}
		}
	}

	/**
	 * Builds a fresh TaxonomySetModel each time and reuses the editability object after clearing
	 * it. If the set has no primary schema, nothing is added to editability.
	 */
	private void applyInstance(Instance instance,
			boolean removeTargetSchemaLinkbases) {
		this.instance = instance;
		editTaxonomyMenuItem.setEnabled(true);
		taxonomySetModel = new TaxonomySetModel();
		taxonomySetModel.setTaxonomySet(instance.getTaxonomySet());

		if (editability == null) {
			editability = new TaxonomyEditability();
		} else {
			editability.clear();
		}

		// Add primary schema to set of editable taxonomies
		XBRLDocumentList list = instance.getTaxonomySet().getPrimarySchemas();
		if (list.size() > 0) {
			XMLSchema schema = (XMLSchema) list.get(0);
			editability.addEditableTaxonomy(schema);
			editability.addTargetSchema(schema);

			// Linkbase types to check
			short[] types = new short[] { 1, 2, 3, 4, 5, 0 };
			for (int i = 0; i < types.length; ++i) {
				short type = types[i];
				list = instance.getTaxonomySet().getAllLinkbases(type);
				int size = list.size();
				for (int j = 0; j < size; ++j) {
					Linkbase lb = (Linkbase) list.get(j);
					String systemId = lb.getSystemId();
					if (systemId == null
							|| systemId.matches("^https?://.*")) {
						// Don't allow edit of the lbs that are not on local
						// file system
						editability.removeEditableLinkbase(lb);
						editability.removeTargetLinkbase(lb);
					}
				}
			}
			// Only the extendTaxonomy path passes true here; an ordinary instance load keeps the
			// primary schema's linkbases.
			if (removeTargetSchemaLinkbases) {
				// Exclude the linkbases referenced by the primary schema from editing.
				types = new short[] { 1, 2, 3, 4, 5, 0 };
				for (int i = 0; i < types.length; ++i) {
					short type = types[i];
					list = schema.getLinkbases(type);
					for (int j = 0; j < list.size(); ++j) {
						Linkbase lb = (Linkbase) list.get(j);
						editability.removeEditableLinkbase(lb);
						editability.removeTargetLinkbase(lb);
					}
				}
			}
		}

		// The feature and the popup share this same editability object, so later changes to it are
		// seen by both.
		feature.setInstance(instance, editability);
		tablePopupExtension.setInstance(instance, editability);

		// A new panel per instance, so the directory checkbox states start fresh after each load.
		systemIdPanel = new TaxonomySystemIdPanel();
		systemIdPanel.setTaxonomyEditability(editability);
	}

	/**
	 * Holds at most one TaxonomyEditorExtension. A new one replaces the old without removing it
	 * and is initialized with the editor. Objects of other types are ignored, and removal happens
	 * only for the identical reference.
	 */
	private class TaxonomyEditorExtensionPoint implements EditorExtensionPoint {
		private final EditTaxonomyPlugin plugin = EditTaxonomyPlugin.this;

		public String getId() {
			return "editor.taxeditor.extension";
		}

		public void addExtension(Object extension) {
			if (extension instanceof TaxonomyEditorExtension) {
				TaxonomyEditorExtension ext = (TaxonomyEditorExtension) extension;
				plugin.taxExtension = ext;
				ext.initialize(plugin.editor);
			}
		}

		public void removeExtension(Object extension) {
			if (plugin.taxExtension == extension) {
				plugin.taxExtension = null;
			}
		}

		public Object[] getExtensions() {
			if (plugin.taxExtension == null) {
				return new Object[0];
			}
			return new Object[] { plugin.taxExtension };
		}

	}

	/**
	 * Same single-slot pattern for EditTaxonomyPluginExtension, which is used by extendTaxonomy
	 * and on instance load.
	 */
	private class EditTaxonomyPluginExtensionPoint implements
			EditorExtensionPoint {
		private final EditTaxonomyPlugin plugin = EditTaxonomyPlugin.this;

		public String getId() {
			return "plugin.inscrt.edittaxonomy.extension";
		}

		public void addExtension(Object extension) {
			if (extension instanceof EditTaxonomyPluginExtension) {
				EditTaxonomyPluginExtension ext = (EditTaxonomyPluginExtension) extension;
				plugin.pluginExtension = ext;
				ext.initialize(plugin.editor);

			}
		}

		public void removeExtension(Object extension) {
			if (plugin.pluginExtension == extension) {
				plugin.pluginExtension = null;
			}
		}

		public Object[] getExtensions() {
			if (plugin.pluginExtension == null) {
				return new Object[0];
			}
			return new Object[] { plugin.pluginExtension };
		}

	}

}
