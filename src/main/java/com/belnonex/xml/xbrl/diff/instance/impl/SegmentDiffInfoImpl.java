/*
 * Compares the segment content of a context entity across two XBRL instances and can copy or
 * remove it in either direction. The constructor computes the value flag at once and caches it in
 * a Boolean field where null means not yet computed; isModified returns the same value. The
 * owner-document overrides give s_equals the two instances for that comparison. The segment sits
 * on a ContextEntity parent, so updateAddedRemoved attaches or clears a whole segment there
 * through addSegment. update_sub, for the Value label, swaps the element content of an existing
 * segment.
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

/**
 * Segment差分情報の実装クラス
 */
public final class SegmentDiffInfoImpl extends XBRLDiffInfoImpl implements SegmentDiffInfo {

    /**
     * 差分の有無
     */
    private Boolean modified;

    /**
     * Segmentのコンテンツ情報の差分の有無
     */
    private Boolean valueModified;

    /**
     * <p>コンストラクタ。</p>
     * @param instanceInfo Instance差分情報
     * @param parentInfo 親差分情報
     * @param firstSegment 第1文書のSegment
     * @param secondSegment 第2文書のSegment
     * @param innerInfo 内部情報
     * @param option 差分オプション
     */
    public SegmentDiffInfoImpl(InstanceDiffInfo instanceInfo, DiffInfo parentInfo, Segment firstSegment, Segment secondSegment, InnerInformation innerInfo, DiffOption option) {
        super(instanceInfo, parentInfo, firstSegment, secondSegment, innerInfo, option);
        // Computing the flag here fixes it from the segments at construction; later edits to
        // either segment do not refresh it.
        isValueModified();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Segment getFirstSegment() {
        return (Segment) getFirstObject();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Segment getSecondSegment() {
        return (Segment) getSecondObject();
    }

    /**
     * Returns the first instance from the instance diff info, or null when that info is absent.
     */
    @Override
    protected XBRLDocument getFirstOwnerDocument() {
        InstanceDiffInfo instanceInfo = getInstanceDiffInfo();
        return (instanceInfo != null) ? instanceInfo.getFirstInstance() : null;
    }

    /**
     * Same as getFirstOwnerDocument, but for the second instance.
     */
    @Override
    protected XBRLDocument getSecondOwnerDocument() {
        InstanceDiffInfo instanceInfo = getInstanceDiffInfo();
        return (instanceInfo != null) ? instanceInfo.getSecondInstance() : null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isModified() {

        if (this.modified == null) {
            // The value flag is the only flag, so modified simply copies it.
            this.modified = isValueModified();
        }
        return this.modified;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isValueModified() {
        if (this.valueModified == null) {
            Segment firstSegment = getFirstSegment();
            Segment secondSegment = getSecondSegment();
            // The segment elements are compared with s_equals, along with both owner documents,
            // only when the pair passes the inherited isTargetClass check; otherwise the flag is
            // false.
            if (isTargetClass(firstSegment, secondSegment)) {
                this.valueModified = !s_equals(getFirstOwnerDocument(), getSecondOwnerDocument(),
                        firstSegment.getSegmentElements(), secondSegment.getSegmentElements(), true);
            } else {
                this.valueModified = Boolean.FALSE;
            }
        }
        return this.valueModified;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean canUpdateAddedRemoved() {
        // Always reports support; updateAddedRemoved then checks each case.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean updateAddedRemoved(boolean toFirst) throws XBRLProcessorException {

        Segment firstSegment = getFirstSegment();
        Segment secondSegment = getSecondSegment();

        InstanceDiffInfo instanceInfo = getInstanceDiffInfo();
        Instance firstInstance = (instanceInfo != null) ? instanceInfo.getFirstInstance() : null;
        Instance secondInstance = (instanceInfo != null) ? instanceInfo.getSecondInstance() : null;

        DiffInfo parent = getParentDiffInfo();
        Object firstParent = (parent != null) ? parent.getFirstObject() : null;
        Object secondParent = (parent != null) ? parent.getSecondObject() : null;

        // The second entity is resolved only when the first parent is a ContextEntity. Otherwise
        // both entities stay null and no branch below can act.
        ContextEntity firstEntity = toContextEntity(firstParent);
        ContextEntity secondEntity = (firstEntity != null) ? toContextEntity(secondParent) : null;

        // When getType() is 1 and the second segment exists, the first direction adds a copy of it
        // to the first entity. The second direction clears the second entity's segment.
        if (getType() == 1 && secondSegment != null) {
            if (toFirst && firstInstance != null && firstEntity != null) {
                return addSegment(firstInstance, firstEntity, secondSegment, toFirst);
            } else if (!toFirst && secondInstance != null && secondEntity != null) {
                secondEntity.setSegment(null);
                return true;
            }

        } else if (getType() == 2 && firstSegment != null) {
            // When getType() is 2 and the first segment exists, the first direction clears the
            // first entity's segment. The second direction adds a copy of the first segment to the
            // second entity.
            if (toFirst && firstInstance != null && firstEntity != null) {
                firstEntity.setSegment(null);
                return true;
            } else if (!toFirst && secondInstance != null && secondEntity != null) {
                return addSegment(secondInstance, secondEntity, firstSegment, toFirst);
            }
        }
        // Reached when getType() is neither 1 nor 2, when the needed segment is null, or when the
        // target instance or entity is missing.
        return false;
    }

    /**
     * Segmentをエンティティに複写する
     *
     * @param instance 複写先のインスタンス
     * @param entity 複写先のエンティティ
     * @param segment 複写元のセグメント
     * @param toFirst データ移送方向
     * @return 複写に成功した場合はtrue
     */
    private boolean addSegment(Instance instance, ContextEntity entity, Segment segment, boolean toFirst) {

        // The target instance creates the new segment, and it is attached to the entity before
        // importSegment fills it.
        Segment newSegment = instance.createSegment();
        entity.setSegment(newSegment);

        InstanceImporter instanceImporter = getInstanceImporter(toFirst);
        // putValueIMP is called ahead of the import, so it has already run when the import fails.
        putValueIMP(segment, newSegment, toFirst);

        try {
            instanceImporter.importSegment(newSegment, segment);
            return true;

        } catch (XBRLDataException e) {
            // After an XBRLDataException, the entity's segment is cleared only if the option
            // enables removing error components; otherwise the new segment stays. false is
            // returned in both cases.
            if (m_option.isRemoveErrorComponentEnabled()) {
                entity.setSegment(null);
            }
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canUpdate(ModifiedInfo modifiedInfo) {
        String rawLabel = modifiedInfo.getRawLabel();
        // A Value change is always accepted; all other labels go to the superclass.
        if ("Value".equals(rawLabel)) {
            return true;
        } else {
            return super.canUpdate(modifiedInfo);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean init_sub(ModifiedInfo modifiedInfo, boolean toFirst) {

        String rawLabel = modifiedInfo.getRawLabel();
        Segment firstSegment = getFirstSegment();
        Segment secondSegment = getSecondSegment();

        // Both segments must exist for a Value update; otherwise the superclass handles the call.
        if ("Value".equals(rawLabel) && firstSegment != null && secondSegment != null) {
            return true;
        } else {
            return super.init_sub(modifiedInfo, toFirst);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean update_sub(ModifiedInfo modifiedInfo, boolean toFirst) {

        String rawLabel = modifiedInfo.getRawLabel();
        Segment firstSegment = getFirstSegment();
        Segment secondSegment = getSecondSegment();

        if ("Value".equals(rawLabel) && firstSegment != null && secondSegment != null) {
            DocumentFragment firstElements = firstSegment.getSegmentElements();
            DocumentFragment secondElements = secondSegment.getSegmentElements();
            // Uses the two-argument equals on the fragments; when they are equal, no write
            // happens.
            if (!equals(firstElements, secondElements)) {
                InstanceImporter instanceImporter = getInstanceImporter(toFirst);
                // The direction picks both the importer and which segment gets copyNS of the other
                // segment's fragment.
                if (toFirst) {
                    firstSegment.setSegmentElements(instanceImporter.copyNS(secondElements));
                } else {
                    secondSegment.setSegmentElements(instanceImporter.copyNS(firstElements));
                }
            }
            // Returns true even when the fragments already matched.
            return true;
        } else {
            return super.update_sub(modifiedInfo, toFirst);
        }
    }

    /**
     * ContextEntityに型変換する
     *
     * @param obj オブジェクト
     * @return ContextEntityへ型変換したオブジェクト
     */
    private ContextEntity toContextEntity(Object obj) {
        // Any object that is not a ContextEntity, including null, gives null, and the callers then
        // have no target.
        return (obj instanceof ContextEntity) ? (ContextEntity) obj : null;
    }
}
