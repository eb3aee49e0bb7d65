/*
 * Records and applies the differences between two XBRL context segments. A segment belongs to a
 * ContextEntity rather than to the Context itself. The constructor caches whether the segment
 * element fragments differ, checked against the owning instances. updateAddedRemoved either
 * detaches the segment from the target entity or creates a new segment that the InstanceImporter
 * fills from the other side. update_sub replaces the target's segment elements with a
 * namespace-aware copy of the other side's elements.
 */
package com.belnonex.xml.xbrl.diff.instance.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.SegmentDiffInfo;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceImporter;

import org.w3c.dom.DocumentFragment;

public final class SegmentDiffInfoImpl extends XBRLDiffInfoImpl
    implements SegmentDiffInfo 
{
    private Boolean m_modified;

    /**
     * Null until first computed; the constructor fills it, and isModified reuses it.
     */
    private Boolean m_valueModified;

    public SegmentDiffInfoImpl(InstanceDiffInfo instDiffInfo,
                               DiffInfo parentInfo,
                               Segment firstInfo,
                               Segment secondInfo, 
                               InnerInformation innerInfo,
                               DiffOption option)
    {
        super(instDiffInfo, parentInfo, firstInfo, secondInfo, innerInfo, option);
        // Computes the flag once at construction, so later changes to the segments do not alter
        // it.
        isValueModified();
    }

    public Segment getFirstSegment() 
    {
        return (Segment) getFirstObject();
    }
    
    public Segment getSecondSegment() 
    {
        return (Segment)getSecondObject();
    }
    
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
            Segment firstSegment = getFirstSegment();
            Segment secondSegment = getSecondSegment();
            // Compared only when isTargetClass accepts this pair; otherwise the flag is false.
            if (isTargetClass(firstSegment, secondSegment, "isValueModified"))
                m_valueModified = !s_equals(getFirstOwnerDocument(),
                                            getSecondOwnerDocument(),
                                            firstSegment.getSegmentElements(),
                                            secondSegment.getSegmentElements(),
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
        Segment firstSegment = getFirstSegment();
        Segment secondSegment = getSecondSegment();
        InstanceDiffInfo instDiffInfo = getInstanceDiffInfo();
        Instance firstInstance = instDiffInfo != null ? instDiffInfo.getFirstInstance() : null;
        Instance secondInstance = instDiffInfo != null ? instDiffInfo.getSecondInstance() : null;
        DiffInfo parentDiffInfo = getParentDiffInfo();
        Object firstParent = parentDiffInfo != null ? parentDiffInfo.getFirstObject() : null;
        Object secondParent = parentDiffInfo != null ? parentDiffInfo.getSecondObject() : null;
        // The parents here are entities, not contexts. The second entity is looked up only when
        // the first parent is a ContextEntity.
        ContextEntity firstEntity = getContextEntity(firstParent);
        ContextEntity secondEntity = firstEntity != null ? getContextEntity(secondParent) : null;
        // Type 1 copies the second segment to the first entity, or clears the second entity's
        // segment. Type 2 swaps the roles.
        if (getType() == 1 && secondSegment != null)
        {
            if (isUpdateToFirst && firstInstance != null && firstEntity != null)
                return setSegment(firstInstance, firstEntity, secondSegment, isUpdateToFirst);
            else if (!isUpdateToFirst && secondInstance != null && secondEntity != null)
            {
                secondEntity.setSegment(null);
                return true;
            }
        }
        else if (getType() == 2 && firstSegment != null)
        {
            if (isUpdateToFirst && firstInstance != null && firstEntity != null)
            {
                firstEntity.setSegment(null);
                return true;
            }
            else if (!isUpdateToFirst && secondInstance != null && secondEntity != null)
                return setSegment(secondInstance, secondEntity, firstSegment, isUpdateToFirst);
        }
        return false;
    }

    /**
     * Despite the "first" parameter names, the second-side branch passes the second instance and
     * entity with the first segment as the source.
     */
    private boolean setSegment(Instance firstInstance,
                               ContextEntity firstEntity,
                               Segment secondSegment,
                               boolean isUpdateToFirst)
    {
        Segment added = firstInstance.createSegment();
        // The new segment is attached and mapped before its contents are imported, so it is in
        // place even if the import throws.
        firstEntity.setSegment(added);

        InstanceImporter instImporter = getInstanceImporter(isUpdateToFirst);
        putValueIMP(secondSegment, added, isUpdateToFirst);
        try
        {
            instImporter.importSegment(added, secondSegment);
            return true;
        }
        catch (XBRLDataException e)
        {
            // After a failed import the new segment is removed only if the option allows removing
            // components that failed; the result is false either way.
            if (m_option.isRemoveErrorComponentEnabled())
                firstEntity.setSegment(null);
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
        Segment firstSegment = getFirstSegment();
        Segment secondSegment = getSecondSegment();
        // A "Value" change needs both segments; with either one missing, the superclass handles
        // the call.
        if ("Value".equals(operation)
            && firstSegment != null && secondSegment != null)
        {
            return true;
        }
        else
            return super.init_sub(modifiedInfo, isUpdateToFirst);
    }

    protected boolean update_sub(ModifiedInfo modifiedInfo, boolean isUpdateToFirst)
    {
        String operation = modifiedInfo.getRawLabel();
        Segment firstSegment = getFirstSegment();
        Segment secondSegment = getSecondSegment();
        if ("Value".equals(operation)
            && firstSegment != null && secondSegment != null)
        {
            DocumentFragment firstElements = firstSegment.getSegmentElements();
            DocumentFragment secondElements = secondSegment.getSegmentElements();
            // Equal fragments are left alone, but the method still returns true, so an update that
            // changes nothing counts as success.
            if (!equals(firstElements, secondElements))
            {
                InstanceImporter instImporter = getInstanceImporter(isUpdateToFirst);
                if (isUpdateToFirst)
                    firstSegment.setSegmentElements(instImporter.copyNS(secondElements));
                else
                    secondSegment.setSegmentElements(instImporter.copyNS(firstElements));
            }
            return true;
        }
        else
            return super.update_sub(modifiedInfo, isUpdateToFirst);
    }

    /**
     * Yields null for any parent that is not a ContextEntity, null included.
     */
    private ContextEntity getContextEntity(Object obj)
    {
        return obj instanceof ContextEntity ? (ContextEntity)obj : null;
    }
}
