package com.belnonex.xml.xbrl.mappingeditor.datavalidator;

/**
 * composite data repairer manager
 *
 */
public class CompositeDataRepairerManager implements DataRepairerManager {

    /**
     * first takes precedence for repairers and is the only source of properties.
     */
    private DataRepairerManager first;
    private DataRepairerManager second;

    /**
     * Creates a new instance
     * 
     * @param first
     *            first repair manager
     * @param second
     *            second repair manager
     */
    public CompositeDataRepairerManager(DataRepairerManager first, DataRepairerManager second) {

        this.first = first;
        this.second = second;
    }

    /*
     * (Javadoc not required)
     * 
     * @see
     * com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataRepairerManager#getRepairers(com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataValidationResult)
     */
    public DataRepairer[] getRepairers(DataValidationResult result) {

        DataRepairer[] repairer = this.first.getRepairers(result);
        // The lists are not merged. second is consulted only when first gives null or an empty
        // array.
        if (repairer != null && repairer.length > 0) {
            return repairer;
        }
        // May return null when second has no repairers registered at all.
        return this.second.getRepairers(result);

    }

    /*
     * (Javadoc not required)
     * 
     * @see
     * com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataRepairerManager#hasRepairers(com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataValidationResult)
     */
    public boolean hasRepairers(DataValidationResult result) {

        return this.first.hasRepairers(result) || this.second.hasRepairers(result);

    }

    /*
     * (Javadoc not required)
     * 
     * @see com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataRepairerManager#getProperty(java.lang.String)
     */
    public Object getProperty(String key) {

        // Only first is read. setProperty writes both managers, so they normally agree.
        return this.first.getProperty(key);
    }

    /*
     * (Javadoc not required)
     * 
     * @see com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataRepairerManager#setProperty(java.lang.String, java.lang.Object)
     */
    public void setProperty(String key, Object value) {

        this.first.setProperty(key, value);
        // Both managers receive the value so their repairers get the same properties.
        this.second.setProperty(key, value);
    }

    /**
     * returns composite manager
     * @param first	first manager
     * @param second	second manager
     * @return depending on first or second the object is different
     */
    public static DataRepairerManager getCompositeDataRepairerManager(DataRepairerManager first, DataRepairerManager second) {
        // A null side collapses to the other manager, so no composite wraps a null. Both null
        // gives null.
        if (first == null) {
            return second;
        } else if (second == null) {
            return first;
        }

        return new CompositeDataRepairerManager(first, second);
    }
}
