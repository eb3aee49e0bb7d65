/*
 * Immutable holder for one validation result. It exposes exactly the values given to its
 * constructor.
 */
package com.belnonex.xml.xbrl.validate;

/**
 * DataValidationResultのデフォールト実装
 */
public class DefaultDataValidationResult 
    implements DataValidationResult
{

    private DataValidator validator;

    /**
     * Expected to be one of the LEVEL_NO_ERROR, LEVEL_WARNING or LEVEL_ERROR constants, but any
     * int is accepted as given.
     */
    private int errorLevel;

    private String message;

    /**
     * AbstractDataRepaierManager uses this ID as the key when it looks up repairer classes.
     */
    private String id;

    private Object[] errorObjects;

    private Object targetData;

    /**
     * コンストラクタ。
     */
    public DefaultDataValidationResult(
            DataValidator validator,
            Object targetData,
            String id,
            int errorLevel,
            String message) 
    {
        // With this constructor getErrorObjects returns null, not an empty array.
        this(validator, targetData, id, errorLevel, message, null);
    }

    /**
     * コンストラクタ。
     */
    public DefaultDataValidationResult(
            DataValidator validator,
            Object targetData,
            String id,
            int errorLevel,
            String message,
            Object[] errorObjects)
    {
        this.validator = validator;
        this.id = id;
        this.errorLevel = errorLevel;
        this.message = message;
        // The array reference is stored as given, and getErrorObjects returns that same reference.
        // Changes the caller makes to the array later are visible through this result.
        this.errorObjects = errorObjects;
        this.targetData = targetData;
    }

    /**
     * {@inheritDoc}
     */
    public DataValidator getValidator() {
        return this.validator;
    }

    /**
     * {@inheritDoc}
     */
    public int getErrorLevel() {
        return this.errorLevel;
    }

    /**
     * {@inheritDoc}
     */
    public String getId() {
        return this.id;
    }

    /**
     * {@inheritDoc}
     */
    public String getMessage() {
        return this.message;
    }

    /**
     * {@inheritDoc}
     */
    public Object[] getErrorObjects() {
        return this.errorObjects;
    }

    /**
     * {@inheritDoc}
     */
    public Object getTargetData() {
        return this.targetData;
    }

}
