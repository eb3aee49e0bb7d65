/*
 * Query table pane for the dashboard that rebuilds its SQL access layer each time a root instance
 * element is loaded. eventOccurred passes the loaded element to setRootInstanceElement and hands
 * all other events to the superclass. setRootInstanceElement gathers each instance's taxonomy set
 * and stacks table managers for the root instance, those taxonomy sets and a fresh view manager
 * into one composite. It wraps that composite in a new SQLAccessor and then replays any previously
 * loaded property sets against the new tables.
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

public class DashboardQueryTablePane extends QueryTablePane {
    public static final String ID = "pane.dashboard.querytable";
    
    public void init() {
	super.init();
    }
    
    public void setRootInstanceElement(RootInstanceElement root) {
        // Index i of the array holds the taxonomy set of instance i, and a root with no instances
        // gives an empty array.
        TaxonomySet taxonomySetArray[] = new TaxonomySet[root.getInstanceCount()];
        for(int i = 0; i < taxonomySetArray.length; i++) {
            taxonomySetArray[i] = root.getInstance(i).getTaxonomySet();
        }

        CompositeSQLTableManager tableManager1 = new CompositeSQLTableManager(new RootInstanceElementSQLTableManager(root), 
                                                  new MultipleTaxonomySetSQLTableManager(taxonomySetArray));
        // A new view manager is created on every call, so views built against an earlier root
        // instance are not part of the new composite.
        viewManager = new DefaultSQLTableManager();
        tableManager = new CompositeSQLTableManager(tableManager1, viewManager);
        sqlAccessor = new SQLAccessor(tableManager);
        // Property sets loaded earlier are replayed against the new tables, each with index 0; the
        // copy is taken before clear so its entries can still be read after the shared list is
        // emptied.
        if(loadedPropertiesList != null) {
            List list = new ArrayList(loadedPropertiesList);
            loadedPropertiesList.clear();
            int size = list.size();
            for(int i = 0; i < size; i++) {
                loadProperties(0, (ConfigProperties)list.get(i));
            }
        }
    }

    public String getId() {
        return ID;
    }
    
    public EditorCore newInstance() {
	return new DashboardQueryTablePane();
    }
    
    public void eventOccurred(Object source, Model model, ModelEventType eventType) {
        if(eventType.isEventTypeSupported(RootInstanceElementModel.ROOT_INSTANCE_ELEMENT_LOADED)) {
            setRootInstanceElement(((RootInstanceElementModel)model).getRootInstanceElement());
            // The pane is shown only after the SQL layer has been rebuilt for the new root.
            setVisible(true);
        } else {
            super.eventOccurred(source, model, eventType);
        }
    }


}
