package com.belnonex.xml.xbrl.mappingeditor.datavalidator;

/**
 * default data validation result
 *
 */
public class DefaultDataValidationResult implements DataValidationResult {

    /**
     * No setters exist, so a result keeps these values once built. Arrays are held as given, not
     * copied.
     */
    private DataValidator validator;
    private int errorLevel;
    private String message;
    private String id;
    private Object[] errorObjects;
    private Object targetData;

    /**
     * Creates DefaultDataValidationResult
     * @param validator DataValidator
     * @param targetData the errored data
     * @param id result ID
     * @param errorLevel error level
     * @param msg error message
     */
    public DefaultDataValidationResult(DataValidator validator, Object targetData, String id, int errorLevel, String msg) {

        // Leaves errorObjects null, so callers of getErrorObjects must allow for null.
        this(validator, targetData, id, errorLevel, msg, null);
    }

    /**
     * Creates DefaultDataValidationResult
     * @param validator DataValidator
     * @param targetData the errored data
     * @param id result ID
     * @param errorLevel error level
     * @param msg error message
     * @param errorObjects error objects
     */
    public DefaultDataValidationResult(DataValidator validator, Object targetData, String id, int errorLevel, String msg,
                                       Object[] errorObjects) {

        this.validator = validator;
        // This ID is the key that repairer managers use to find repair classes for this result.
        this.id = id;
        // Not checked against the LEVEL_ constants, so any int is stored as given.
        this.errorLevel = errorLevel;
        this.message = msg;
        this.errorObjects = errorObjects;
        // This is the data that failed validation and that a repairer bound to this result works
        // on.
        this.targetData = targetData;
    }

    /*
     * (Javadoc not required)
     * 
     * @see com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataValidationResult#getValidator()
     */
    public DataValidator getValidator() {

        return this.validator;
    }

    /*
     * (Javadoc not required)
     * 
     * @see com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataValidationResult#getErrorLevel()
     */
    public int getErrorLevel() {

        return this.errorLevel;
    }

    /*
     * (Javadoc not required)
     * 
     * @see com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataValidationResult#getId()
     */
    public String getId() {

        return this.id;
    }

    /*
     * (Javadoc not required)
     * 
     * @see com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataValidationResult#getMessage()
     */
    public String getMessage() {

        return this.message;
    }

    /*
     * (Javadoc not required)
     * 
     * @see com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataValidationResult#getErrorObjects()
     */
    public Object[] getErrorObjects() {

        return this.errorObjects;
    }

    /*
     * (Javadoc not required)
     * 
     * @see
     * com.belnonex.xml.xbrl.mappingeditor.datavalidator.DataValidationResult#getTargetData()
     */
    public Object getTargetData() {

        return this.targetData;
    }

}
