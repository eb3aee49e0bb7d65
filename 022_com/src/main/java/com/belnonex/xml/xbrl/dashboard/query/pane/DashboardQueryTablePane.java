/*
 * Dashboard query table pane that rebuilds its SQL access layer each time a root instance element
 * is loaded. eventOccurred catches the load event and calls setRootInstanceElement. That method
 * collects one taxonomy set per instance and chains table managers for the instance data, the
 * taxonomy sets and a new view manager into one composite. It wraps the composite in a new
 * SQLAccessor, then re-registers any properties loaded before. All other events go to the
 * superclass.
 */
package com.belnonex.xml.xbrl.dashboard.query.pane;

import com.belnonex.xml.xbrl.access.sql.CompositeSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.DefaultSQLTableManager;
import com.belnonex.xml.xbrl.access.sql.SQLAccessor;
import com.belnonex.xml.xbrl.dashboard.model.RootInstanceElementModel;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.query.pane.QueryTablePane;
import com.belnonex.xml.xbrl.tool.dimension.instance.RootInstanceElement;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>DashboardQueryTablePane</code>.
 */
public class DashboardQueryTablePane extends QueryTablePane {
	/**
	 * Pane identifier returned by getId.
	 */
	public static final String ID = "pane.dashboard.querytable";
	
	/* 
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.query.pane.QueryTablePane#init()
	 */
	public void init() {
		super.init();
	}
	
	public void setRootInstanceElement(RootInstanceElement rootInstanceElement) {
		// Index i of this array holds the taxonomy set of instance i; a root element with no
		// instances gives an empty array.
		TaxonomySet[] taxonomySets =
			new TaxonomySet[rootInstanceElement.getInstanceCount()];
		for (int i = 0; i < taxonomySets.length; i++) {
			taxonomySets[i] = rootInstanceElement.getInstance(i).getTaxonomySet();
		}
		
		CompositeSQLTableManager tempTableManager =
			new CompositeSQLTableManager(
				new RootInstanceElementSQLTableManager(rootInstanceElement),
				new MultipleTaxonomySetSQLTableManager(taxonomySets));
		
		// A new view manager replaces the old one on every call, so views registered before are
		// not reachable through the new tableManager.
		viewManager = new DefaultSQLTableManager();
		tableManager = new CompositeSQLTableManager(tempTableManager, viewManager);
		sqlAccessor = new SQLAccessor(tableManager);
		
		// ロード済みのプロパティがあれば再登録
		if (loadedPropertiesList != null) {
			// Entries are replayed from a copy, so the loop does not depend on any changes
			// loadProperties makes to loadedPropertiesList while it runs.
			List list = new ArrayList(loadedPropertiesList);
			loadedPropertiesList.clear();
			int listCount = list.size();
			for (int i = 0; i < listCount; i++) {
				loadProperties(0, (ConfigProperties) list.get(i));
			}
		}
	}
	
	/* 
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#getId()
	 */
	public String getId() {
		return ID;
	}

	/* 
	 * (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#newInstance()
	 */
	public EditorCore newInstance() {
		return new DashboardQueryTablePane();
	}

	public void eventOccurred(Object source, Model model, ModelEventType eventType) {
		if (eventType.isEventTypeSupported(RootInstanceElementModel.ROOT_INSTANCE_ELEMENT_LOADED)) {
			setRootInstanceElement(
				((RootInstanceElementModel) model).getRootInstanceElement());
			// The pane is made visible only after the managers for the new root element are in
			// place.
			setVisible(true);
		} else {
			super.eventOccurred(source, model, eventType);
		}
	}
}
