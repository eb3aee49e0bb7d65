/*
 * Maps validation result IDs to repairer classes and builds fresh repairer objects on demand.
 * registerRepairerClass stores a single Class for an ID and switches to a List once a second
 * distinct class arrives. getRepairers creates one instance per registered class through its
 * no-argument constructor, points it at the result, and copies in every shared property.
 * Properties set with setProperty only reach repairers created after that call.
 */
package com.belnonex.xml.xbrl.mappingeditor.datavalidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * abstract data repair manager
 *
 */
public abstract class AbstractDataRepaierManager implements DataRepairerManager {

    /**
     * Each value is either a single Class or a List of Class objects, and both forms are handled
     * by getRepairers.
     */
    private Map repairerMap;
    private Map properties;
    /**
     * empty data repair array
     */
    private static final DataRepairer[] EMPTY_REPAIRERS = new DataRepairer[0];

    /**
     * Creates a new instance
     * 
     */
    public AbstractDataRepaierManager() {}

    /*
     * (Javadoc not required)
     * 
     * @see
     * com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataRepairerManager#getRepairers(com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataValidationResult)
     */
    public DataRepairer[] getRepairers(DataValidationResult result) {

        if (this.repairerMap == null) {
            // Before any class is registered this returns null. Once the map exists, an unknown ID
            // returns the empty array instead.
            return null;
        }

        Object v = this.repairerMap.get(result.getId());

        if (v instanceof Class) {

            // A new instance is made on every call, so repairers are never cached or shared
            // between calls.
            DataRepairer repairer = createRepairer((Class)v, result);
            return new DataRepairer[] { repairer };

        } else if (v instanceof List) {

            List list = (List)v;
            DataRepairer[] repairers = new DataRepairer[list.size()];
            for (int i = 0, size = list.size(); i < size; ++i) {

                // Instances come back in the order their classes were registered.
                repairers[i] = createRepairer((Class)list.get(i), result);
            }
            return repairers;

        }

        // Reached when the ID has no entry in the map.
        return EMPTY_REPAIRERS;

    }

    /*
     * (Javadoc not required)
     * 
     * @see
     * com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataRepairerManager#hasRepairers(com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataValidationResult)
     */
    public boolean hasRepairers(DataValidationResult result) {

        if (this.repairerMap == null) {
            return false;
        }

        // True means at least one class is registered for this ID.
        return this.repairerMap.get(result.getId()) != null;

    }

    /**
     * creates data repairer
     * @param clazz	repairer class
     * @param target	data validation result
     * @return	repair object
     */
    private DataRepairer createRepairer(Class clazz, DataValidationResult target) {

        DataRepairer repairer;
        try {
            // The class needs an accessible no-argument constructor; any failure is rethrown
            // unchecked, with the original exception as its cause.
            repairer = (DataRepairer)clazz.newInstance();
        } catch (Exception e) {

            throw new RuntimeException("Internal error", e);
        }

        // The target is set before the properties are copied in.
        repairer.setTarget(target);

        if (this.properties != null) {

            for (Iterator it = this.properties.keySet().iterator(); it.hasNext();) {

                String key = (String)it.next();
                // Copies each current property, so the manager and every repairer share the same
                // value objects.
                repairer.setProperty(key, this.properties.get(key));
            }
        }

        return repairer;
    }

    /**
     * registers repairer class
     * @param id	result ID
     * @param clazz	repairer class
     */
    public void registerRepairerClass(String id, Class clazz) {

        if (this.repairerMap == null) {
            this.repairerMap = new HashMap();
        }

        Object o = this.repairerMap.get(id);

        if (o == null) {
            // The first class for an ID is stored bare, not wrapped in a list.
            this.repairerMap.put(id, clazz);
        } else if (o instanceof Class) {

            // Registering the same class again is ignored, while a different class turns the entry
            // into a two-element list in registration order.
            if (o != clazz) {
                List list = new ArrayList(2);
                list.add(o);
                list.add(clazz);
                this.repairerMap.put(id, list);
            }
        } else if (o instanceof List) {

            List list = (List)o;
            // Duplicate classes are skipped, so each class appears at most once per ID.
            if (!list.contains(clazz)) {
                list.add(clazz);
            }
        }
    }

    /*
     * (Javadoc not required)
     * 
     * @see com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataRepairerManager#getProperty(java.lang.String)
     */
    public Object getProperty(String key) {

        if (this.properties == null) {
            return null;
        }

        return this.properties.get(key);
    }

    /*
     * (Javadoc not required)
     * 
     * @see
     * com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataRepairerManager#setProperty(java.lang.String,
     *      java.lang.Object)
     */
    public void setProperty(String key, Object value) {

        if (this.properties == null) {
            // The map is created on first use, so getProperty returns null until a property is
            // set.
            this.properties = new HashMap(2);
        }

        this.properties.put(key, value);

    }
}
