/*
 * Records and applies the differences between two XBRL context scenarios. The constructor caches
 * one flag, which says whether the scenario element fragments differ when checked against the two
 * owning instances. updateAddedRemoved works on the parent Context of the target side. It either
 * detaches the scenario or builds a new one that the InstanceImporter fills from the other side.
 * update_sub overwrites the target scenario's elements with a namespace-aware copy of the other
 * side's elements.
 */
package com.belnonex.xml.xbrl.diff.instance.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.ScenarioDiffInfo;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceImporter;

import org.w3c.dom.DocumentFragment;

public final class ScenarioDiffInfoImpl extends XBRLDiffInfoImpl
    implements ScenarioDiffInfo
{
    private Boolean m_modified;

    /**
     * Null until first computed; the constructor fills it, and isModified reuses it.
     */
    private Boolean m_valueModified;

    public ScenarioDiffInfoImpl(InstanceDiffInfo instDiffInfo,
                                DiffInfo parentInfo,
                                Scenario firstInfo,
                                Scenario secondInfo,
                                InnerInformation innerInfo,
                                DiffOption option)
    {
        super(instDiffInfo, parentInfo, firstInfo, secondInfo, innerInfo, option);
        // Fills the value cache at construction, so later calls return this result even after the
        // scenarios are changed.
        isValueModified();
    }

    public Scenario getFirstScenario()
    {
        return (Scenario) getFirstObject();
    }

    public Scenario getSecondScenario()
    {
        return (Scenario) getSecondObject();
    }

    /**
     * Supplies the first instance as the owner document for the element comparison in
     * isValueModified; null when there is no instance diff.
     */
    protected XBRLDocument getFirstOwnerDocument()
    {
        InstanceDiffInfo instDiffInfo = getInstanceDiffInfo();
        return instDiffInfo != null ? instDiffInfo.getFirstInstance() : null;
    }

    protected XBRLDocument getSecondOwnerDocument()
    {
        InstanceDiffInfo instDiffInfo = getInstanceDiffInfo();
        return instDiffInfo != null ? instDiffInfo.getSecondInstance() : null;
    }

    protected boolean isModified()
    {
        if (m_modified == null)
            m_modified = isValueModified();
        return m_modified.booleanValue();
    }

    public boolean isValueModified()
    {
        if (m_valueModified == null)
        {
            Scenario firstScenario = getFirstScenario();
            Scenario secondScenario = getSecondScenario();

            // The fragment comparison runs only when isTargetClass accepts this pair. The owner
            // documents are passed along with the two fragments, and the true argument is passed
            // as given.
            if (isTargetClass(firstScenario, secondScenario, "isValueModified"))
                m_valueModified = !s_equals(getFirstOwnerDocument(),
                                            getSecondOwnerDocument(),
                                            firstScenario.getScenarioElements(),
                                            secondScenario.getScenarioElements(),
                                            true);
            else
                m_valueModified = Boolean.FALSE;
        }
        return m_valueModified.booleanValue();
    }

    protected boolean canUpdateAddedRemoved()
    {
        return true;
    }

    protected boolean updateAddedRemoved(boolean isUpdateToFirst)
        throws XBRLProcessorException
    {
        Scenario firstScenario = getFirstScenario();
        Scenario secondScenario = getSecondScenario();
        InstanceDiffInfo instDiffInfo = getInstanceDiffInfo();
        Instance firstInstance = instDiffInfo != null ? instDiffInfo.getFirstInstance() : null;
        Instance secondInstance = instDiffInfo != null ? instDiffInfo.getSecondInstance() : null;
        DiffInfo parentDiffInfo = getParentDiffInfo();
        Object firstParent = parentDiffInfo != null ? parentDiffInfo.getFirstObject() : null;
        Object secondParent = parentDiffInfo != null ? parentDiffInfo.getSecondObject() : null;
        Context firstContext = getContext(firstParent);
        // The second context is resolved only when the first parent is a Context, so a non-Context
        // first parent also blocks the second-side branches.
        Context secondContext = firstContext != null ? getContext(secondParent) : null;
        // Type 1 copies the second scenario into the first context, or detaches the scenario from
        // the second context. Type 2 does the reverse.
        if (getType() == 1 && secondScenario != null)
        {
            if (isUpdateToFirst && firstInstance != null && firstContext != null)
                return setScenario(firstInstance,
                                   firstContext,
                                   secondScenario,
                                   isUpdateToFirst);
            else if (!isUpdateToFirst && secondInstance != null && secondContext != null)
            {
                secondContext.setScenario(null);
                return true;
            }
        }
        else if (getType() == 2 && firstScenario != null)
        {
            if (isUpdateToFirst && firstInstance != null && firstContext != null)
            {
                firstContext.setScenario(null);
                return true;
            }
            else if (!isUpdateToFirst && secondInstance != null && secondContext != null)
            {
                return setScenario(secondInstance,
                                   secondContext,
                                   firstScenario,
                                   isUpdateToFirst);
            }
        }
        return false;
    }

    /**
     * The parameter names say "first", but the arguments are the target side's instance and
     * context and the source scenario; the second-side branch passes the second instance and
     * context.
     */
    private boolean setScenario(Instance firstInstance,
                                Context firstContext,
                                Scenario secondScenario,
                                boolean isUpdateToFirst)
    {
        Scenario added = firstInstance.createScenario();
        // The empty scenario is attached and mapped before the import runs, so the context holds a
        // scenario even while the import fails.
        firstContext.setScenario(added);

        InstanceImporter instImporter = getInstanceImporter(isUpdateToFirst);
        // Records the source-to-new pairing for the target side before its contents are filled.
        putValueIMP(secondScenario, added, isUpdateToFirst);
        try
        {
            instImporter.importScenario(added, secondScenario);
            return true;
        }
        catch (XBRLDataException e)
        {
            // On an XBRLDataException the new scenario is detached only when the option allows
            // removing components that failed. Otherwise the partly imported scenario stays and
            // false is returned.
            if (m_option.isRemoveErrorComponentEnabled())
                firstContext.setScenario(null);
            return false;
        }
    }

    public boolean canUpdate(ModifiedInfo modifiedInfo)
    {
        String operation = modifiedInfo.getRawLabel();
        if ("Value".equals(operation))
            return true;
        else
            return super.canUpdate(modifiedInfo);
    }

    protected boolean init_sub(ModifiedInfo modifiedInfo, boolean isUpdateToFirst)
    {
        String operation = modifiedInfo.getRawLabel();
        Scenario firstScenario = getFirstScenario();
        Scenario secondScenario = getSecondScenario();
        // A "Value" change needs both scenarios to exist; otherwise the superclass decides.
        if ("Value".equals(operation)
            && firstScenario != null && secondScenario != null)
        {
            return true;
        }
        else
            return super.init_sub(modifiedInfo, isUpdateToFirst);
    }

    protected boolean update_sub(ModifiedInfo modifiedInfo, boolean isUpdateToFirst)
    {
        String operation = modifiedInfo.getRawLabel();
        Scenario firstScenario = getFirstScenario();
        Scenario secondScenario = getSecondScenario();
        if ("Value".equals(operation)
            && firstScenario != null && secondScenario != null)
        {
            DocumentFragment firstScenarioElements = firstScenario.getScenarioElements();
            DocumentFragment secondScenarioElements = secondScenario.getScenarioElements();
            // The elements are copied only when the fragments differ. The method still reports
            // success when they are already equal.
            if (!equals(firstScenarioElements, secondScenarioElements))
            {
                InstanceImporter instImporter = getInstanceImporter(isUpdateToFirst);
                if (isUpdateToFirst)
                    firstScenario.setScenarioElements(instImporter.copyNS(secondScenarioElements));
                else
                    secondScenario.setScenarioElements(instImporter.copyNS(firstScenarioElements));
            }
            return true;
        }
        else
            return super.update_sub(modifiedInfo, isUpdateToFirst);
    }

    /**
     * Yields null for any parent that is not a Context, null included.
     */
    private Context getContext(Object obj)
    {
        return obj instanceof Context ? (Context)obj : null;
    }
}
