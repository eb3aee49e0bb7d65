/*
 * Holds one detected difference: a label, a raw label that the diff classes match against keys
 * such as "SystemId", "Position" and "Role", each side's value as a string and as an object with
 * its class, and an optional ModifiedInfoUpdater. Every InfoUpdaterInt call is forwarded to the
 * updater with this object as the argument, so the updater can read the raw label and values. When
 * no updater is set, each call returns false, or 0 for getUpdateTargetUBI.
 */
package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;

public final class ModifiedInfoImpl implements ModifiedInfo, InfoUpdaterInt
{
    //==========================================================
    // Instance variables
    //==========================================================
    private String label;
    /**
     * The key that canUpdate, init_sub and update_sub compare against, kept apart from label.
     */
    private String rawLabel;
    private String firstValue;
    private String secondValue;
    private Object firstValueObject;
    private Object secondValueObject;
    private Class firstValueClass;
    private Class secondValueClass;
    /**
     * Receives every InfoUpdaterInt call; null turns all of them into no-ops.
     */
    private ModifiedInfoUpdater updater;

    //==========================================================
    // Constructors
    //==========================================================
    public ModifiedInfoImpl()
    {
        //empty
    }

    /**
     * Stores all nine values as given without checks; any of them may be null.
     */
    public ModifiedInfoImpl(String label, String rawLabel, String firstValue, String secondValue, Object firstValueObject, Object secondValueObject, Class firstValueClass, Class secondValueClass, ModifiedInfoUpdater updater)
    {
        this.label = label;
        this.rawLabel = rawLabel;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.firstValueObject = firstValueObject;
        this.secondValueObject = secondValueObject;
        this.firstValueClass = firstValueClass;
        this.secondValueClass = secondValueClass;
        this.updater = updater;
    }

    //==========================================================
    // Methods for ModifiedInfo

    public String getLabel()
    {
        return label;
    }

    public String getRawLabel() {
        return rawLabel;
    }

    public String getFirstValue()
    {
        return firstValue;
    }

    public String getSecondValue()
    {
        return secondValue;
    }

    public Object getFirstValueObject()
    {
        return firstValueObject;
    }

    public Object getSecondValueObject()
    {
        return secondValueObject;
    }

    public Class getFirstValueClass()
    {
        return firstValueClass;
    }

    public Class getSecondValueClass()
    {
        return secondValueClass;
    }

    //==========================================================

    //==========================================================
    // Methods for InfoUpdaterInt

    public boolean canUpdate() {
        // Passing this lets the updater dispatch on getRawLabel and read both values.
        return (updater != null ? updater.canUpdate(this) : false);
    }

    public boolean initFirst()
    {
        return (updater != null ? updater.initFirst(this) : false);
    }

    public boolean initSecond()
    {
        return (updater != null ? updater.initSecond(this) : false);
    }

    public boolean updateFirst()
    {
        return (updater != null ? updater.updateFirst(this) : false);
    }

    public boolean updateSecond()
    {
        return (updater != null ? updater.updateSecond(this) : false);
    }

    public boolean hasBaseInfo() {
        return (updater != null ? updater.hasBaseInfo(this) : false);
    }

    /**
     * Returns 0 without an updater, the counterpart of false in the other methods.
     */
    public short getUpdateTargetUBI() {
        return (updater != null ? updater.getUpdateTargetUBI(this) : 0);
    }

    public boolean initFirstUBI()
    {
        return (updater != null ? updater.initFirstUBI(this) : false);
    }

    public boolean initSecondUBI()
    {
        return (updater != null ? updater.initSecondUBI(this) : false);
    }

    public boolean updateFirstUBI()
    {
        return (updater != null ? updater.updateFirstUBI(this) : false);
    }

    public boolean updateSecondUBI()
    {
        return (updater != null ? updater.updateSecondUBI(this) : false);
    }

    /**
     * Conflict checks also report false when no updater is attached.
     */
    public boolean isConflictingUBI() {
        return (updater != null ? updater.isConflictingUBI(this) : false);
    }

    public boolean isConflictingOfSelfUBI() {
        return (updater != null ? updater.isConflictingOfSelfUBI(this) : false);
    }

    //==========================================================

}
