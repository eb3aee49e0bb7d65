/*
 * Keeps a mapping from presentation-link XLink roles to lists of column filters, lets the user
 * edit it in a dialog, and applies the list for the current role to the instance sheet view's
 * column filters. Model events drive the state: instance and sheet view events record the instance
 * and view, load completion applies staged configuration, and context or selectable-filter changes
 * prune stale filters. An iterator factory change records the current presentation role and
 * enables the select menu. Settings are saved as indexes into the view's selectable column
 * filters, so loading needs the view to be set already. Each applied change is broadcast as a
 * relationship model-changed event.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigImportException;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigImporterExporter;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultXLinkRoleColumnFilterRelationship;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetView;
import com.belnonex.xml.xbrl.inscrt2.inputtable.IteratorFactory;
import com.belnonex.xml.xbrl.inscrt2.inputtable.RelationLinkOrderIteratorFactory;
import com.belnonex.xml.xbrl.inscrt2.inputtable.XLinkRoleColumnFilterRelationship;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterList;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilterListImpl;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.SingleContextFilter;
import com.belnonex.xml.xbrl.inscrt2.menu.PresentationXLinkRoleColumnFilterRelationshipMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.menu.SelectColumnFilterForXLinkRoleMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.model.ContextModel;
import com.belnonex.xml.xbrl.inscrt2.model.ElementDeclIteratorFactoryModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceSheetViewModel;
import com.belnonex.xml.xbrl.inscrt2.model.XLinkRoleColumnFilterRelationshipModel;
import com.belnonex.xml.xbrl.inscrt2.panel.relationship.XLinkRoleColumnFilterRelationshipPanel;
import com.belnonex.xml.xbrl.inscrt2.panel.relationship.res.ICCalculationResourceKeys;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PresentationRelationshipCore extends AbstractEditorPane
    implements ModelEventListener{

	public void clean() {}
	public static final String ID = "inscrt.presentationviewsetting";
	/**
	 * Key of the child array that holds one entry per XLink role in saved settings.
	 */
	public static final String CONFIG_PROP_NAME = "presentationXLinkRoleColumnFilterRelationship";
	/**
	 * Holds the current role-to-filters relationship and the column-fixed flag; it is also the
	 * model dispatched with change events.
	 */
	private XLinkRoleColumnFilterRelationshipModel relationshipModel =
			new XLinkRoleColumnFilterRelationshipModel();

	/**
	 * Set on INSTANCE_LOADED and used to check whether a single-context filter's context still
	 * exists.
	 */
	private Instance instance;
	private InstanceSheetView view;
	/**
	 * Remembers the dialog size between openings; null until the dialog has been shown once.
	 */
	private Dimension dialogSize;


	/**
	 * Built once and reinitialized with current state each time the settings dialog opens.
	 */
	private XLinkRoleColumnFilterRelationshipPanel relationshipPanel =
			new XLinkRoleColumnFilterRelationshipPanel((short) 1);
	/**
	 * Role of the current presentation-link ordering; null whenever the current ordering is not a
	 * presentation link.
	 */
	private String presXLinkRole;
	/**
	 * Enabled by updateMenus only when the current role maps to at least one filter.
	 */
	private SelectColumnFilterForXLinkRoleMenuItemInfo selectMenuItemInfo;
    private ConfigurableComponentImpl confComp;
    private EditorView editorView;


    static {
    	// Registers the resource bundle so the "iccalc." message keys used by the dialog and
    	// importer resolve.
    	MessageCreator.addResourceBundle(ICCalculationResourceKeys.RESOURCE_NAME, ICCalculationResourceKeys.class.getClassLoader());
    }



	public void repaint() {
	}
	public void dispose(){

	}
	/**
	 * Registers two View menu items, this listener, the configurable component and the
	 * importer/exporter with the parent editor.
	 */
	public void init() {
		setDisplayName("Presentation");
		DefaultMenuProvider menuProvider = new DefaultMenuProvider();
		ViewMenuInfo viewMenuInfo = new ViewMenuInfo();
		menuProvider.addMenu(viewMenuInfo);
		PresentationXLinkRoleColumnFilterRelationshipMenuItemInfo rfMenuInfo =
			new PresentationXLinkRoleColumnFilterRelationshipMenuItemInfo();
		viewMenuInfo.addChild(rfMenuInfo);
		rfMenuInfo.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo menuItemInfo) {
				presentationSetting();
			}
		});

		selectMenuItemInfo = new SelectColumnFilterForXLinkRoleMenuItemInfo();
		// Starts disabled; updateMenus enables it once a filter list exists for the current role.
		selectMenuItemInfo.setEnabled(false);
		viewMenuInfo.addChild(selectMenuItemInfo);
		selectMenuItemInfo.setMenuExecutor(new MenuExecutor(){
			public void execute(MenuItemInfo menuItemInfo) {
				selectContextsForCurrentXLinkRole();
			}
		});

		this.getParent().getMenuManager()
				.addMenuProvider(menuProvider);
		this.getParent().getModelEventManager().addModelEventListener(this);

		// Kept in a field because eventOccurred and the importer call loadPropertiesImpl on it
		// directly.
		confComp = new ConfigurableComponentImpl();
		this.getParent().getConfigurableComponentManager()
				.addConfiguableComponent(ID, confComp);

		this.getParent().getConfigurableComponentManager()
				.addConfigImporterExporter(new ConfigImporterExporterImpl());
	}

	public Component getComponent() {return null;}

	public String getId() {return ID;}
	public EditorCore newInstance() {
		return new PresentationRelationshipCore();
	}
	/**
	 * Each event type is tested independently, so a single event can run several of the branches
	 * below.
	 */
	public void eventOccurred(Object source, Model model,
							  ModelEventType modelEventType) {
		if (modelEventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED))
			instance = ((InstanceModel)model).getInstance();


		if (modelEventType.isEventTypeSupported(InstanceModel.INSTANCE_LOAD_COMPLETED)) {
			// loadProperties only stages saved settings; they are turned into a relationship here,
			// after the instance has finished loading.
			confComp.loadPropertiesImpl();
		}

		if (modelEventType.isEventTypeSupported(InstanceSheetViewModel.INSTANCE_SHEET_VIEW_CHANGED)) {
			view = ((InstanceSheetViewModel)model).getInstanceSheetView();
		}
		// Refreshes the view before pruning, because pruning compares against this view's
		// selectable filters.
		if(modelEventType.isEventTypeSupported(InstanceSheetViewModel.INSTANCE_SHEET_VIEW_SELECTABLE_CONTEXT_GROUP_CHANGED)) {
			view = ((InstanceSheetViewModel)model).getInstanceSheetView();
			selectableContextFilterChanged();
		}
		if(modelEventType.isEventTypeSupported(ContextModel.CONTEXT_REMOVED)) {
			selectableContextFilterChanged();
		}

		if (modelEventType.isEventTypeSupported(ElementDeclIteratorFactoryModel.ELEMENTDECL_ITERATOR_FACTORY_CHANGED)) {
			// Reset first so that any non-presentation ordering leaves the role null and the
			// select menu disabled.
			presXLinkRole = null;
			selectMenuItemInfo.setEnabled(false);
			IteratorFactory iteratorFactory = ((ElementDeclIteratorFactoryModel)model).getIteratorFactory();
			if (iteratorFactory instanceof RelationLinkOrderIteratorFactory) {
				RelationLinkOrderIteratorFactory rloFactory = (RelationLinkOrderIteratorFactory)iteratorFactory;
				// link type 1: presentation link
				if (rloFactory.getLinkType() == 1) {
					presXLinkRole = rloFactory.getXLinkRole();
					updateMenus();
				}
			}
		}
		if (modelEventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED))
			editorView = ((EditorViewModel)model).getEditorView();
	}
	/**
	 * For every role, drops filters that are no longer among the view's selectable filters, and
	 * single-context filters whose context is no longer in the instance. It fires no event and
	 * does not update the menus.
	 */
	private void selectableContextFilterChanged() {
		XLinkRoleColumnFilterRelationship relationship = relationshipModel.getRelationship();
		if (relationship == null) return;
		NamedFilterList selectableList = view.getSelectableColumnFilters();
		Iterator it = relationship.getXLinkRoles();
		while (it.hasNext()) {
			String xLinkRole = (String)it.next();
			NamedFilterList filterList = relationship.getColumnFilters(xLinkRole);
			if (filterList != null) {
				for (int i = 0; i < filterList.size(); i++) {
					NamedFilter filter = filterList.get(i);
					if (!(selectableList.contains(filter))) {
						filterList.remove(i);
						// After a removal the next filter shifts into index i; decrementing keeps
						// it from being skipped. Example: for [A, B, C] with B removed at i = 1, i
						// drops to 0 and the next pass checks C at index 1.
						i--;
						// A removed filter must not reach the context check, which would remove a
						// second element at the same index.
						continue;
					}
					if (filter instanceof SingleContextFilter) {
						SingleContextFilter cFilter = (SingleContextFilter)filter;
						if (!instance.getContexts().contains(cFilter.getContext())) {
							filterList.remove(i);
							i--;
						}
					}
				}
				// Puts the pruned list back under the same role when the relationship is the
				// default implementation.
				if (relationship instanceof DefaultXLinkRoleColumnFilterRelationship)
					((DefaultXLinkRoleColumnFilterRelationship)relationship).
						add(xLinkRole, filterList);
			}
		}
	}

	/**
	 * Enables the select item only if a role is known, a relationship exists and that role has a
	 * non-empty filter list.
	 */
	private void updateMenus() {
		XLinkRoleColumnFilterRelationship relationship = relationshipModel.getRelationship();
		if ((presXLinkRole != null) && (relationship != null) && (relationship.getColumnFilters(presXLinkRole) != null) &&
		   (relationship.getColumnFilters(presXLinkRole).size() > 0))
			selectMenuItemInfo.setEnabled(true);
		else
			selectMenuItemInfo.setEnabled(false);
	}
	/**
	 * Notifies listeners with this core as source and relationshipModel as the changed model.
	 */
	private void fireXLinkRoleColumnFilterRelationshipChanged(){
		getParent().getModelEventManager().dispatchModelEvent(this,
				relationshipModel, XLinkRoleColumnFilterRelationshipModel.MODEL_CHANGED);
	}
	/**
	 * Opens the settings dialog prefilled with the current relationship and flag; the cast expects
	 * the stored relationship to be the default implementation or null.
	 */
	private void presentationSetting(){
		relationshipPanel.initialize(instance, view, editorView, (DefaultXLinkRoleColumnFilterRelationship)relationshipModel.getRelationship(), relationshipModel.isColumnFixed());
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(SwingUtils.getFrameAncestor(getRootWindow()),
				MessageCreator.createMessage("iccalc.menuPresentationLinkViewSetting"), relationshipPanel);
		dialog.setResizable(true);
		if (dialogSize != null)
			dialog.setSize(dialogSize);
		else {
			dialog.pack();
			// On the first opening the packed size is widened by 100 pixels; later openings reuse
			// the stored size.
			dialog.setSize(dialog.getWidth() + 100, dialog.getHeight());
		}
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		// The size is read before dispose so the next opening restores any resizing by the user.
		dialogSize = dialog.getSize();
		dialog.dispose();
		// Only an accepted dialog changes the model, the menus and listeners; cancelling leaves
		// everything as it was.
		if (dialog.isAccepted()) {
			relationshipModel.setRelationship(relationshipPanel.getRelationship());
			// The column-fixed flag is taken from the panel's relationship-enabled state.
			relationshipModel.setColumnFixed(relationshipPanel.isRelationshipEnabled());
			updateMenus();
			fireXLinkRoleColumnFilterRelationshipChanged();
		}
	}
	/**
	 * Sets the view's current column filters to the list for the current role, doing nothing when
	 * there is no relationship, no role or an empty list.
	 */
	private void selectContextsForCurrentXLinkRole(){
		XLinkRoleColumnFilterRelationship relationship =
			relationshipModel.getRelationship();
		if (relationship == null || presXLinkRole == null) return;
		NamedFilterList filterList =
			relationship.getColumnFilters(presXLinkRole);
		if (filterList == null || filterList.size() <= 0) return;
		view.setCurrentColumnFilters(filterList);
	}


	/**
	 * Bundles the instance sheet view's settings, under a child keyed "inscrt.instancesheetview",
	 * with this component's own settings.
	 */
	private class ConfigImporterExporterImpl implements
			ConfigImporterExporter {

		public String getDescription() {

			return MessageCreator.createMessage("iccalc.menuPresentationLinkViewSetting");
		}

		public String getId() {

			return ID;
		}

		public String getName() {

			return MessageCreator.createMessage("iccalc.menuPresentationLinkViewSetting");
		}

		private ConfigurableComponent getInstanceSheetViewConfigurableComponent() {
			ConfigurableComponent comp =
					getParent().getConfigurableComponentManager().getConfigurableComponent(
							"inscrt.instancesheetview");
			return comp;
		}

		/**
		 * Hands the sheet view its child settings first, then stages and applies this component's
		 * settings at once rather than waiting for a load-completed event.
		 */
		public void importProperties(final ConfigProperties cProps) throws ConfigImportException {
			ConfigurableComponent instanceSheetViewComp = getInstanceSheetViewConfigurableComponent();
			instanceSheetViewComp.loadProperties(0,
					cProps.getChild("inscrt.instancesheetview"));
			confComp.loadProperties(0, cProps);
			confComp.loadPropertiesImpl();
		}

		/**
		 * Mirrors importProperties: the sheet view settings go into a child under the same key,
		 * and this component's settings are written at the top level of cProps.
		 */
		public void exportProperties(final ConfigProperties cProps) {
			ConfigurableComponent instanceSheetViewComp = getInstanceSheetViewConfigurableComponent();
			ConfigProperties instanceSheetViewProps = new ConfigProperties();
			instanceSheetViewComp.saveProperties(0, instanceSheetViewProps);
			cProps.addChild("inscrt.instancesheetview", instanceSheetViewProps);
	        confComp.saveProperties(0, cProps);
		}

	}

	/**
	 * Loads in two steps: loadProperties stages the properties and loadPropertiesImpl builds the
	 * relationship from them later.
	 */
	private class ConfigurableComponentImpl implements ConfigurableComponent {

        private static final String RELATIONSHIPS = CONFIG_PROP_NAME;
        private static final String XLINK_ROLE = "xlinkRole";
        private static final String COLUMN_FILTER_INDEXES = "columnFilterIndexes";
        private static final String AUTOMATICALLY_CHANGING_CONTEXTS_ENABLED =
            "autoChangingContextsEnabled";
        private ConfigProperties propertiesOnLoad;
		/**
		 * Only mode 0 stages properties; other modes are ignored.
		 */
		public void loadProperties(int mode, ConfigProperties cProps) {
            switch (mode) {
            case 0:
                propertiesOnLoad = cProps;
                break;
			}
		}
        /**
         * Returns at once when nothing is staged; otherwise it rebuilds the relationship,
         * resolving each saved index against the view's selectable filters. Example: with 5
         * selectable filters and indexes ["2", "x", "7"], only the filter at 2 is added; "x" fails
         * to parse and 7 is out of range.
         */
        public void loadPropertiesImpl() {
            if (propertiesOnLoad == null)
                return;
            relationshipModel.setColumnFixed(propertiesOnLoad.getPropertyAsBoolean(
                    AUTOMATICALLY_CHANGING_CONTEXTS_ENABLED));
            // Cleared first so a missing or empty relationship array leaves no relationship at
            // all.
            relationshipModel.setRelationship(null);
            ConfigProperties[] children = propertiesOnLoad.getChildArray(RELATIONSHIPS);
            if (children != null && children.length > 0) {
            	DefaultXLinkRoleColumnFilterRelationship relationship =
            			new DefaultXLinkRoleColumnFilterRelationship();
                NamedFilterList allColumnFilters = view.getSelectableColumnFilters();
                for (int i = 0; i < children.length; i++) {
                    ConfigProperties cProps = children[i];
                    String xLinkRole = cProps.getProperty(XLINK_ROLE);
                    String[] strIndexes =
                        cProps.getPropertyAsStringArray(COLUMN_FILTER_INDEXES);
                    NamedFilterList columnFilters =
                        new NamedFilterListImpl(strIndexes.length);
                    for (int j = 0; j < strIndexes.length; j++) {
                    	String strIndex = strIndexes[j];
                        try {
                            int index = Integer.parseInt(strIndex);
                            if (index < allColumnFilters.size())
								columnFilters.add(allColumnFilters.get(index));
                        } catch (NumberFormatException e) {
                        }
                    }
                    relationship.add(xLinkRole, columnFilters);
                }
                relationshipModel.setRelationship(relationship);
            }
            // Staged properties are cleared so a repeated call does not apply them again.
            propertiesOnLoad = null;
            updateMenus();
            fireXLinkRoleColumnFilterRelationshipChanged();
        }
		/**
		 * Writes the flag, then one entry per role holding the indexes of its filters in the
		 * view's selectable list. Example: filters at selectable positions 3 and 0 are saved as
		 * ["3", "0"]. Filters not found are omitted, roles with a null list are skipped, and a
		 * null relationship writes no array.
		 */
		public void saveProperties(int mode, ConfigProperties cProps) {
			if (mode != 0)
				return;
			cProps.setProperty(AUTOMATICALLY_CHANGING_CONTEXTS_ENABLED,
					relationshipModel.isColumnFixed());
			DefaultXLinkRoleColumnFilterRelationship relationship =
				(DefaultXLinkRoleColumnFilterRelationship)relationshipModel.getRelationship();
			String xRole, strIndex;
			NamedFilterList columnFilters;
			int index;
			if (relationship != null) {
				NamedFilterList allColumnFilters = view.getSelectableColumnFilters();
				List propertiesList = new ArrayList();
				List indexList = new ArrayList();
				for (Iterator it = relationship.getXLinkRoles(); it.hasNext();) {
					xRole = (String)it.next();
					columnFilters = relationship.getColumnFilters(xRole);
					if (columnFilters == null) continue;
					// The same list is reused for every role; it is cleared here and copied into
					// an array before the next role.
					indexList.clear();
					for (int i = 0, cnt = columnFilters.size(); i < cnt; i++) {
						index = allColumnFilters.indexOf(columnFilters.get(i));
						if (index != -1) {
	                        strIndex = String.valueOf(index);
	                        indexList.add(strIndex);
	                    }
	                }
	                String[] strIndexes = (String[])indexList.toArray(new String[indexList.size()]);
	                ConfigProperties props = new ConfigProperties();
	                props.setProperty(XLINK_ROLE, xRole);
					props.setProperty(COLUMN_FILTER_INDEXES, strIndexes);
					propertiesList.add(props);
				}
				ConfigProperties[] relationshipsProps = (ConfigProperties[])
					propertiesList.toArray(new ConfigProperties[propertiesList.size()]);
				cProps.addChildArray(RELATIONSHIPS, relationshipsProps);
			}
		}
	}
}
