/*
 * Records and applies the differences between two XBRL context periods. The constructor fills four
 * cached flags: the instant date, the duration start date, the duration end date, and the period
 * type. isModified ORs those flags together. updateAddedRemoved and update_sub change the parent
 * Context on one side. They either clear its period or import the other side's period through the
 * InstanceImporter, and then record the old-to-new pairing with putValueIMP. The two instances and
 * the parent contexts come from the instance-level diff and the parent diff.
 */
package com.belnonex.xml.xbrl.diff.instance.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.PeriodDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceImporter;

public final class PeriodDiffInfoImpl extends XBRLDiffInfoImpl
    implements PeriodDiffInfo
{
    /**
     * Null until first computed; then holds the OR of the four detail flags.
     */
    private Boolean m_modified;

    private Boolean m_dateModified;

    private Boolean m_sDateModified;

    private Boolean m_eDateModified;

    private Boolean m_periodTypeModified;

    public PeriodDiffInfoImpl(InstanceDiffInfo instDiffInfo,
                              DiffInfo parentInfo,
                              Period firstInfo,
                              Period secondInfo,
                              InnerInformation innerInfo,
                              DiffOption option)
    {
        super(instDiffInfo, parentInfo, firstInfo, secondInfo, innerInfo, option);
        // Fills every flag cache once, at construction. No shown code resets the private caches,
        // so later calls return these values even after an update has changed the periods.
        isDateModified();
        isStartDateModified();
        isEndDateModified();
        isPeriodTypeModified();
    }

    public Period getFirstPeriod()
    {
        return (Period) getFirstObject();
    }

    public Period getSecondPeriod()
    {
        return (Period) getSecondObject();
    }

    protected boolean isModified()
    {
        // The detail flags are already cached by the constructor, so this OR only reads them.
        if (m_modified == null)
            m_modified = isDateModified() || isStartDateModified()
                         || isEndDateModified() || isPeriodTypeModified();
        return m_modified.booleanValue();
    }

    public boolean isDateModified()
    {
        if (m_dateModified == null)
        {
            Period firstPeriod = getFirstPeriod();
            Period secondPeriod = getSecondPeriod();
            // A date difference is counted only when both periods are instants. For example, an
            // Instant paired with a Duration leaves this flag false, as it does the start-date and
            // end-date flags.
            if ((firstPeriod instanceof Instant)
                && (secondPeriod instanceof Instant)
                && isTargetClass("isDateModified"))
            {
                // DiffUtils.equals compares the two dates; the flag is its negation.
                m_dateModified = !DiffUtils.equals(((Instant)firstPeriod).getDate(),
                                                   ((Instant)secondPeriod).getDate());
            }
            else
                m_dateModified = Boolean.FALSE;
        }
        return m_dateModified.booleanValue();
    }

    public boolean isStartDateModified()
    {
        if (m_sDateModified == null)
        {
            Period firstPeriod = getFirstPeriod();
            Period secondPeriod = getSecondPeriod();
            // Only a Duration on both sides is compared; any other pairing, including nulls,
            // caches false.
            if ((firstPeriod instanceof Duration)
                && (secondPeriod instanceof Duration)
                && isTargetClass("isStartDateModified"))
            {
                m_sDateModified = !DiffUtils.equals(((Duration)firstPeriod).getStartDate(),
                                                    ((Duration)secondPeriod).getStartDate());
            }
            else
                m_sDateModified = Boolean.FALSE;
        }
        return m_sDateModified.booleanValue();
    }

    public boolean isEndDateModified()
    {
        if (m_eDateModified == null)
        {
            Period firstPeriod = getFirstPeriod();
            Period secondPeriod = getSecondPeriod();
            // Guarded the same way as the start date: both periods must be durations, and the
            // "isEndDateModified" target check must pass.
            if ((firstPeriod instanceof Duration)
                && (secondPeriod instanceof Duration)
                && isTargetClass("isEndDateModified"))
            {
                m_eDateModified = !DiffUtils.equals(((Duration)firstPeriod).getEndDate(),
                                                    ((Duration)secondPeriod).getEndDate());
            }
            else
                m_eDateModified = Boolean.FALSE;
        }
        return m_eDateModified.booleanValue();
    }

    public boolean isPeriodTypeModified()
    {
        if (m_periodTypeModified == null)
        {
            Period firstPeriod = getFirstPeriod();
            Period secondPeriod = getSecondPeriod();
            // The three-argument isTargetClass receives both periods, and it alone decides whether
            // the period types are compared. The flag is false when it declines.
            if (isTargetClass(firstPeriod, secondPeriod, "isPeriodTypeModified"))
            {
                // Compares the two getPeriodType results with the != operator.
                m_periodTypeModified = firstPeriod.getPeriodType() != secondPeriod.getPeriodType();
            }
            else
                m_periodTypeModified = Boolean.FALSE;
        }
        return m_periodTypeModified.booleanValue();
    }

    protected boolean canUpdateAddedRemoved()
    {
        return true;
    }

    protected boolean updateAddedRemoved(boolean isUpdateToFirst)
        throws XBRLProcessorException
    {
        // The target side is chosen by isUpdateToFirst. Each branch then needs that side's
        // instance and parent context to be non-null, otherwise it falls through to false.
        Period firstPeriod = getFirstPeriod();
        Period secondPeriod = getSecondPeriod();
        InstanceDiffInfo instDiffInfo = getInstanceDiffInfo();
        Instance firstInstance = instDiffInfo != null ? instDiffInfo.getFirstInstance() : null;
        Instance secondInstance = instDiffInfo != null ? instDiffInfo.getSecondInstance() : null;
        DiffInfo parentDiffInfo = getParentDiffInfo();
        Object firstParent = parentDiffInfo != null ? parentDiffInfo.getFirstObject() : null;
        Object secondParent = parentDiffInfo != null ? parentDiffInfo.getSecondObject() : null;
        Context firstContext = getContext(firstParent);
        // The second context is looked up only when the first parent is a Context. If the first
        // parent is not a Context, neither branch can act on the second side either.
        Context secondContext = firstContext != null ? getContext(secondParent) : null;
        // With type 1 and a second period present, the first side gets a copy of the second
        // period, or the second side has its period cleared.
        if (getType() == 1 && secondPeriod != null)
        {
            if (isUpdateToFirst && firstInstance != null && firstContext != null)
                return addPeriod(firstContext, secondPeriod, isUpdateToFirst);
            else if (!isUpdateToFirst && secondInstance != null && secondContext != null)
            {
                secondContext.setPeriod(null);
                return true;
            }
        }
        else if (getType() == 2 && firstPeriod != null)
        {
            if (isUpdateToFirst && firstInstance != null && firstContext != null)
            {
                firstContext.setPeriod(null);
                return true;
            }
            else if (!isUpdateToFirst && secondInstance != null && secondContext != null)
                return addPeriod(secondContext, firstPeriod, isUpdateToFirst);
        }
        return false;
    }

    /**
     * Imports toImport into the given context with the importer for the target side. On success it
     * maps the source period to the new one through putValueIMP. A null result from the importer
     * is returned as false and leaves no mapping.
     */
    private boolean addPeriod(Context context, Period toImport, boolean isUpdateToFirst)
        throws XBRLProcessorException
    {
        InstanceImporter instImporter = getInstanceImporter(isUpdateToFirst);
        Period addedPeriod = instImporter.addPeriod(context, toImport);
        if (addedPeriod != null)
        {
            putValueIMP(toImport, addedPeriod, isUpdateToFirst);
            return true;
        }
        return false;
    }

    public boolean canUpdate(ModifiedInfo modifiedInfo)
    {
        String tag = modifiedInfo.getRawLabel();
        // "PeriodType" is handled here; every other label goes to the superclass.
        if ("PeriodType".equals(tag))
            return true;
        else
            return super.canUpdate(modifiedInfo);
    }

    protected boolean init_sub(ModifiedInfo modifiedInfo, boolean isUpdateToFirst)
    {
        String tag = modifiedInfo.getRawLabel();
        Period firstPeriod = getFirstPeriod();
        Period secondPeriod = getSecondPeriod();

        // A period-type change is applied only when both periods exist; otherwise the superclass
        // decides.
        if ("PeriodType".equals(tag)
            && firstPeriod != null && secondPeriod != null)
        {
            return true;
        }
        else
            return super.init_sub(modifiedInfo, isUpdateToFirst);
    }

    protected boolean update_sub(ModifiedInfo modifiedInfo, boolean isUpdateToFirst)
    {
        String tag = modifiedInfo.getRawLabel();
        Period firstPeriod = getFirstPeriod();
        Period secondPeriod = getSecondPeriod();
        InstanceDiffInfo instDiffInfo = getInstanceDiffInfo();
        Instance firstInstance = instDiffInfo != null ? instDiffInfo.getFirstInstance() : null;
        Instance secondInstance = instDiffInfo != null ? instDiffInfo.getSecondInstance() : null;
        DiffInfo parentDiffInfo = getParentDiffInfo();
        Object firstParent = parentDiffInfo != null ? parentDiffInfo.getFirstObject() : null;
        Object secondParent = parentDiffInfo != null ? parentDiffInfo.getSecondObject() : null;
        Context firstContext = getContext(firstParent);
        Context secondContext = firstContext != null ? getContext(secondParent) : null;

        // A period-type change replaces the whole period on the target side. The period is cleared
        // first, and then the other side's period is imported into the same context.
        if ("PeriodType".equals(tag)
            && firstPeriod != null && secondPeriod != null)
        {
            if (isUpdateToFirst && firstInstance != null && firstContext != null)
            {
                try
                {
                    firstContext.setPeriod(null);
                    return addPeriod(firstContext, secondPeriod, isUpdateToFirst);
                }
                catch (XBRLProcessorException e)
                {
                    DiffUtils.reportError(e);
                    return false;
                }
            }
            else if (!isUpdateToFirst && secondInstance != null && secondContext != null)
            {
                try
                {
                    secondContext.setPeriod(null);
                    return addPeriod(secondContext, firstPeriod, isUpdateToFirst);
                }
                catch (XBRLProcessorException e)
                {
                    DiffUtils.reportError(e);
                    return false;
                }
            }
            else
                return false;
        }
        else
            return super.update_sub(modifiedInfo, isUpdateToFirst);
    }

    /**
     * Yields null for any parent that is not a Context, null included.
     */
    private Context getContext(Object obj)
    {
        return (obj instanceof Context) ? (Context)obj : null;
    }
}
