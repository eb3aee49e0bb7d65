/*
 * Builds concept-event components from versioning XML and checks them. createComponent turns a
 * concept-use add, delete or rename element, or one of the concept-details attribute-change
 * elements, into a ConceptEventImpl with an event type and a [Modified Attribute] code. The nested
 * factory rebuilds the same pairs from a single packed short. validateComponent checks each change
 * event on its own: it looks for an attribute omitted on both sides, or for item-only attributes
 * used on non-item concepts. check runs after the base-class checks over the event list kept for
 * each ProcessInformation, and flags add/delete events whose physical flag and status disagree and
 * change events that repeat a substitution-group change.
 */
package com.belnonex.xml.xbrl.ver.processor.concept;

import com.belnonex.xml.xbrl.ver.base.Event;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.concept.ConceptEvent;
import com.belnonex.xml.xbrl.ver.concept.ConceptIdentifier;
import com.belnonex.xml.xbrl.ver.concept.impl.ConceptEventImpl;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * このクラスは[Concept Use]の[Concept Event]を処理します。
 * 
 */
public final class SPConceptEvent extends SPConceptEventBase {

    /** {@link ConceptEvent}のタイプ。 */
    public static final VersioningComponent.VersioningComponentType TYPE
        = VersioningComponent.COMPONENT_TYPE_CONCEPT_EVENT;

    /** [Concept Details]の属性変更要素のローカル名。 */
    private static final String[] detailNames = {
        "conceptIDChange",
        "conceptTypeChange",
        "conceptSubstitutionGroupChange",
        "conceptDefaultChange",
        "conceptNillableChange",
        "conceptAbstractChange",
        "conceptBlockChange",
        "conceptFixedChange",
        "conceptFinalChange",
        "conceptPeriodTypeChange",
        "conceptBalanceChange",
    };

    /** {@link #detailNames}に対応する[Modified Attribute]の値。 */
    private static final short[] detailCodes = {
        2,
        3,
        4,
        5,
        6,
        7,
        8,
        9,
        10,
        11,
        12,
    };

    /** {@link SPConceptEvent}を生成します。 */
    public SPConceptEvent() {
        super();
    }

    /** {@link ConceptEvent}インスタンスを新規に生成します。 
     *  XMLフラグメントのデータからオブジェクトが生成される場合に呼び出されます。 */
    public VersioningComponentInt createComponent(
        VersioningComponent parentComponent,
        Node startNode,
        int depth,
        boolean isReference,
        ProcessInformation procInfo
    ) {
        // Stays null when the start node matches none of the elements below, so the caller
        // receives null for an unrecognized element.
        VersioningComponentInt component = null;
        InnerInformation iinf = procInfo.getInnerInformation();
        VersioningOption versopt = procInfo.getVersioningOption();

        // 開始ノードは<conceptAdd>/<conceptDelete>/<conceptRename>のいずれか。
        if (this.isElement(
                startNode, 
                depth, 
                "http://xbrl.org/2013/versioning-concept-use", 
                "conceptAdd", 
                isReference, 
                procInfo)
        ) {
            // Add event: event type 1 with [Modified Attribute] 0, meaning no attribute is
            // involved.
            component = new ConceptEventImpl(
                parentComponent.getOwnerReport(),
                startNode.getNamespaceURI(), 
                startNode.getLocalName(), 
                depth, 
                (short) 1, 
                (short) 0, 
                iinf, 
                versopt);
        } else if (this.isElement(
                startNode, 
                depth, 
                "http://xbrl.org/2013/versioning-concept-use", 
                "conceptDelete", 
                isReference, 
                procInfo)
        ) {
            // Delete event: event type 2, again with [Modified Attribute] 0.
            component = new ConceptEventImpl(
                parentComponent.getOwnerReport(),
                startNode.getNamespaceURI(), 
                startNode.getLocalName(), 
                depth, 
                (short) 2, 
                (short) 0, 
                iinf, 
                versopt);
        } else if (this.isElement(
                startNode, 
                depth, 
                "http://xbrl.org/2013/versioning-concept-use", 
                "conceptRename", 
                isReference, 
                procInfo)
        ) {
            // A rename is stored as a change event (type 3) with [Modified Attribute] 1. No detail
            // element uses code 1, so validateComponent's per-attribute checks pass over renames.
            component = new ConceptEventImpl(
                parentComponent.getOwnerReport(),
                startNode.getNamespaceURI(), 
                startNode.getLocalName(), 
                depth, 
                (short) 3, 
                (short) 1, 
                iinf, 
                versopt);
        } else {
            // それ以外は{@link #detailNames}のいずれかの属性変更要素になる。
            for (int i = 0, n = detailNames.length; i < n; ++i) {
                // detailNames and detailCodes are parallel arrays, and index i links a name to its
                // code. For example, "conceptPeriodTypeChange" at index 9 yields change event (3,
                // 11). The loop does not break, but the names are distinct, so at most one
                // iteration assigns component.
                if (this.isElement(
                        startNode, 
                        depth, 
                        "http://xbrl.org/2013/versioning-concept-details", 
                        detailNames[i], 
                        isReference, 
                        procInfo)
                ) {
                    component = new ConceptEventImpl(
                        parentComponent.getOwnerReport(),
                        startNode.getNamespaceURI(), 
                        startNode.getLocalName(), 
                        depth, 
                        (short) 3, 
                        detailCodes[i], 
                        iinf, 
                        versopt);
                }
            }
        }

        return component;
    }

    /** 
     * ＜ファイル(ルート)＞においてconceptEventを処理します。
     *  <ol>
     *  <li> 追加・削除のEventで、[Physicalな]と[Event Status]の組合せが(true, 1)/(false, 3)以外の場合、
     *       必要なConcept識別子が無ければ無効なEventとしてエラー、
     *       あれば物理属性の不整合としてエラーを報告します。</li>
     *  <li> [Modified Attribute]が4の変更Eventと同じFrom/To Conceptを持つ、
     *       [Modified Attribute]が11または12の変更Eventを重複Eventとして警告を報告します。</li>
     *  </ol>
     * 
     * @param procInfo {@link ProcessInformation}。 
     * @exception VersioningProcessorException 重大なバージョニングエラー。
     */
    protected void check(ProcessInformation procInfo)
        throws VersioningProcessorException
    {
        // The base-class correspondence and value-space checks run first, over the same event
        // list.
        super.check(procInfo);

        // The list is iterated without a null check, so an entry must already exist for this
        // procInfo when check is called.
        List evlst = this.m_procInfoToEventListMap.get(procInfo);

        R3: for (Iterator it = evlst.iterator(); it.hasNext();) {
            ConceptEvent evt = (ConceptEvent) it.next();
            // 追加(1)・削除(2)のEvent
            if (evt.getEventType() == Event.EVENT_TYPE_ADDED || 
                evt.getEventType() == Event.EVENT_TYPE_DELETED) {
                short cserev1 = evt.getEventStatus();
                ConceptIdentifier fc = evt.getFromConcept();
                ConceptIdentifier tc = evt.getToConcept();
                ElementDecl fd = (fc != null) ? fc.getElementDecl() : null;
                ElementDecl td = (tc != null) ? tc.getElementDecl() : null;
                // Only two pairs are accepted: physical with status VALID, or non-physical with
                // AVAILABILITY_CHANGED. For example, a physical add whose status is
                // AVAILABILITY_CHANGED falls through to the error reporting below.
                if ((evt.isPhysical() && cserev1 == Event.EVENT_STATUS_VALID) ||
                    (!evt.isPhysical() && cserev1 == Event.EVENT_STATUS_AVAILABILITY_CHANGED)) {
                    continue R3;
                }
                // 追加ではTo Concept、削除ではFrom Conceptが解決できていなければ無効なEvent。
                if ((evt.getEventType() == Event.EVENT_TYPE_ADDED && td == null) ||
                    (evt.getEventType() == Event.EVENT_TYPE_DELETED && fd == null)) {
                    this.reportError_ERROR_INVALID_EVENT(evt, procInfo);
                    continue R3;
                }
                // Reached only when the required declaration resolved, so the remaining problem is
                // the mismatch between the physical flag and the status.
                this.reportInconsistentPhysicalAttribute(evt, procInfo);
            }
            // 変更(3)のEvent
            else if (evt.getEventType() == Event.EVENT_TYPE_CHANGED) {
                // Code 4 is conceptSubstitutionGroupChange, the fourth entry of detailNames.
                if (evt.getModifiedAttribute() == 4) {
                    ConceptIdentifier fc1 = evt.getFromConcept();
                    ConceptIdentifier tc1 = evt.getToConcept();
                    ElementDecl fd1 = (fc1 != null) ? fc1.getElementDecl() : null;
                    ElementDecl td1 = (tc1 != null) ? tc1.getElementDecl() : null;

                    // This plain continue advances the outer loop, so a code-4 event with either
                    // side unresolved never reaches the inner scan. Without it, two null
                    // declarations would match unresolved 11/12 events through the == comparison
                    // below.
                    if (fd1 == null || td1 == null) continue;

                    // 同じFrom/To Conceptを持つ[Modified Attribute]が11または12のEventを重複として警告する。
                    R4: for (Iterator it2 = evlst.iterator(); it2.hasNext();) {
                        ConceptEvent evt2 = (ConceptEvent) it2.next();

                        if (evt2.getEventType() == Event.EVENT_TYPE_CHANGED) {
                            if (evt2.getModifiedAttribute() == 11 ||
                                evt2.getModifiedAttribute() == 12    ) {
                                ConceptIdentifier fc2 = evt2.getFromConcept();
                                ConceptIdentifier tc2 = evt2.getToConcept();
                                ElementDecl fd2 = (fc2 != null) ? fc2.getElementDecl() : null;
                                ElementDecl td2 = (tc2 != null) ? tc2.getElementDecl() : null;
                                // Compares ElementDecl objects by reference, so only the very same
                                // resolved declarations count as a match, not merely equal names.
                                if ((fd2 == fd1) && (td2 == td1)) {
                                    this.reportRedundantEvent(evt2, procInfo);
                                    continue R4;
                                } /* if */
                            }
                        } /* if */
                   }
                }
            }
        }
    }

    /**
     * 追加・削除のEventは[Event Validation]の対象外とし、
     * それ以外はスーパークラスの判定に従います。
     */
    protected boolean isEventValidation(Event evt1) {
        boolean result = true;
        short et1 = evt1.getEventType();
        // Add and delete events are always excluded from [Event Validation]; every other event
        // type uses the inherited decision.
        if (et1 == Event.EVENT_TYPE_ADDED || et1 == Event.EVENT_TYPE_DELETED) {
            result = false;
        } else {
            result = super.isEventValidation(evt1);
        }
        return result;
    }

    /**
     * {@inheritDoc }
     * 
     *<p>{@link ConceptEventImpl}の属性情報をチェックします。</p>
     * 
     * <ul>
     * <li>[Modified Attribute]が11, 12以外の場合、
     *   id, type, substitutionGroup, default, nillable, abstract, block, fixed, final について，
     *   変更前Conceptと変更後Conceptの両方でその属性が省略されている場合エラーとします。</li>
     * <li>[Modified Attribute]が11, 12の場合、変更前・変更後ConceptがItem要素であることを確認します。</li>
     * </ul>
     * 
     * @param myComponent 自コンポーネント。
     * @param startNode 開始ノード。
     * @param procInfo {@link ProcessInformation}。
     */
    public void validateComponent(VersioningComponent myComponent, Node startNode, ProcessInformation procInfo)
        throws VersioningProcessorException, IOException, org.xml.sax.SAXException
    {
        // Base validation runs before the concept-specific checks below.
        super.validateComponent(myComponent, startNode, procInfo);

        ConceptEvent mycpn = (ConceptEvent) myComponent;
        int et1 = mycpn.getEventType();
        // Only change events (type 3) are checked here; add and delete events return without
        // further checks.
        if (et1 == Event.EVENT_TYPE_CHANGED) {

            ConceptIdentifier fc = mycpn.getFromConcept();
            ConceptIdentifier tc = mycpn.getToConcept();
            short modAttr = mycpn.getModifiedAttribute();

            // Codes 1 to 10 take this branch. Code 1 (rename) matches none of the attribute tests,
            // so id1 stays null and nothing is reported for it.
            if (modAttr != 11 && modAttr != 12) {
                ElementDecl fd = (fc != null) ? fc.getElementDecl() : null;
                ElementDecl td = (tc != null) ? tc.getElementDecl() : null;
                // Both declarations must have resolved. If either side is unresolved, no attribute
                // comparison is made.
                if (fd != null && td != null) {
                    String id1 = null;
                    // name is never assigned, so the namespace passed to
                    // reportIllegalSchemaAttributeChange is always null.
                    String name = null;
        
                    // ＜conceptIDChange＞
                    if (modAttr == 2) {
                        if (fd.getId() == null && td.getId() == null) {
                            id1 = "id";
                        }
                    }   // ＜conceptTypeChange＞
                    else if (modAttr == 3) {
                        if (fd.getTypeLocalName() == null && td.getTypeLocalName() == null) {
                            id1 = "type";
                        }
                    }   // ＜conceptSubstitutionGroupChange＞
                    else if (modAttr == 4) {
                        if (fd.getSubstitutionGroupLocalName() == null && td.getSubstitutionGroupLocalName() == null) {
                            id1 = "substitutionGroup";
                        }
                    }   // ＜conceptDefaultChange＞
                    else if (modAttr == 5) {
                        if (fd.getDefault() == null && td.getDefault() == null) {
                            id1 = "default";
                        }
                    }   // ＜conceptNillableChange＞
                    else if (modAttr == 6) {
                        // For nillable and abstract, the test is whether the attribute was
                        // specified at all rather than a null value. An attribute written on
                        // either side is enough to avoid the error.
                        if (!fd.isNillableSpecified() && !td.isNillableSpecified()) {
                            id1 = "nillable";
                        }
                    }   // ＜conceptAbstractChange＞
                    else if (modAttr == 7) {
                        if (!fd.isAbstractSpecified() && !td.isAbstractSpecified()) {
                            id1 = "abstract";
                        }
                    }   // ＜conceptBlockChange＞
                    else if (modAttr == 8) {
                        if (fd.getBlock() == null && td.getBlock() == null) {
                            id1 = "block";
                        }
                    }   // ＜conceptFixedChange＞
                    else if (modAttr == 9) {
                        if (fd.getFixed() == null && td.getFixed() == null) {
                            id1 = "fixed";
                        }
                    }   // ＜conceptFinalChange＞
                    else if (modAttr == 10) {
                        if (fd.getFinal() == null && td.getFinal() == null) {
                            id1 = "final";
                        }
                    }
        
                    // 変更前・変更後の両方で属性が省略されている場合はエラー。
                    if (id1 != null) {
                        this.reportIllegalSchemaAttributeChange(mycpn, name, id1, procInfo);
                    }

                } /* if (fd != null && td != null) */ 
            } else {
                // Codes 11 and 12 (period type and balance) apply only to item concepts. Each side
                // is checked separately, so a single event can produce two errors.
                checkNonItemConcept(fc, procInfo);
                checkNonItemConcept(tc, procInfo);
            }

        } /* if (et1 == 3) */
    }

    /** 参照先がItem要素でなければERROR_CD_INVALID_ITEM_CONCEPT_IDENTIFIERを通知します。 */
    private void checkNonItemConcept(ConceptIdentifier conceptId, ProcessInformation procInfo)
        throws VersioningProcessorException
    {
        // A null identifier or an unresolved declaration is skipped without any report.
        ElementDecl ed1 = conceptId != null ? conceptId.getElementDecl() : null;
        if (ed1 != null && ed1.isItemDecl() == false) {
            this.reportInvalidItemConceptIdentifier(conceptId, procInfo);
        } /* if (ed1 != null) */
    }

    /**  {@inheritDoc} */
    public VersioningComponent.VersioningComponentType getComponentType() {
        return TYPE;
    }

    /**  {@inheritDoc} */
    public VersioningComponentFactory newComponentFactory() {
        // Each call returns a new factory instance.
        return new ComponentFactoryImpl();
    }

    /**
     * 重複Eventの検出を通知します。
     * 
     * @param event 重複Event
     * @param procInfo {@link ProcessInformation}。
     * @exception VersioningProcessorException 通知処理が失敗した場合。
     */
    private void reportRedundantEvent(ConceptEvent event, ProcessInformation procInfo)
        throws VersioningProcessorException
    {
        // Reported as a warning rather than an error. The exception carries the event's QName and
        // the report's system id, with line and column both given as -1.
        VersioningProcessorException exc = new VersioningProcessorException(
            VersioningProcessorException.WARNING_CD_FJ_REDUNDANT_EVENT_SHOULD_NOT_BE_REPORTED, 
            new String[] { VersioningUtils.getQName(event) }, 
            new Object[] { event }, 
            null, 
            procInfo.getReportSystemId(), 
            -1, 
            -1);
        this.reportWarning(exc, procInfo);
    }

    /**
     * ＥｒｒｏｒＣＵ<var>inconsistentPhysicalAttribute</var>を通知します。
     * 
     * @param event エラーを引き起こした{@link ConceptEvent}。
     * @param procInfo {@link ProcessInformation}。
     * @exception VersioningProcessorException 通知処理が失敗した場合。
     */
    private void reportInconsistentPhysicalAttribute(ConceptEvent event, ProcessInformation procInfo)
        throws VersioningProcessorException
    {
        // Same shape as the redundant-event report, but raised through reportError.
        VersioningProcessorException exc = new VersioningProcessorException(
            VersioningProcessorException.ERROR_CU_INCONSISTENT_PHYSICAL_ATTRIBUTE, 
            new String[] { 
                VersioningUtils.getQName(event)
            },
            new Object[] { event },
            null,
            procInfo.getReportSystemId(),
            -1,
            -1);
        this.reportError(exc, procInfo);
    }

    /**
     * ＥｒｒｏｒＣＤ<var>illegalSchemaAttributeChange</var>を通知します。
     * 
     * @param evt エラーを引き起こした{@link ConceptEvent}。
     * @param query 属性の名前空間。
     * @param attrName 属性のローカル名。
     * @param procInfo {@link ProcessInformation}。
     * @exception VersioningProcessorException 通知処理が失敗した場合。
     */
    private void reportIllegalSchemaAttributeChange(
        ConceptEvent evt,
        String query,
        String attrName,
        ProcessInformation procInfo)
        throws VersioningProcessorException
    {
        // Called only after both declarations resolved, which requires both identifiers to exist,
        // so getFromConcept and getToConcept are non-null here. The message arguments are the
        // event QName, both concept names, and the attribute QName.
        VersioningProcessorException exc = new VersioningProcessorException(
            VersioningProcessorException.ERROR_CD_ILLEGAL_SCHEMA_ATTRIBUTE_CHANGE_EVENT,
            new String[] { 
                VersioningUtils.getQName(evt), 
                evt.getFromConcept().getAttributeValue(null, "name"),
                evt.getToConcept().getAttributeValue(null, "name"),
                VersioningUtils.getQName(evt, query, attrName)
            },
            new Object[] { evt, query, attrName },
            null,
            procInfo.getReportSystemId(),
            -1,
            -1);
        this.reportError(exc, procInfo);
    }

    /**
     * ＥｒｒｏｒＣＤ<var>invalidItemConceptSpecified</var>を通知します。
     * 
     * @param cpn エラーを引き起こした{@link ConceptEvent}の構成要素。
     * @param procInfo {@link ProcessInformation}。
     * @exception VersioningProcessorException 通知処理が失敗した場合。
     */
    private void reportInvalidItemConceptIdentifier(
        ConceptIdentifier cpn,
        ProcessInformation procInfo)
        throws VersioningProcessorException
    {
        // cpn is non-null here because checkNonItemConcept calls this only after its declaration
        // resolved.
        VersioningProcessorException exc = new VersioningProcessorException(
            VersioningProcessorException.ERROR_CD_INVALID_ITEM_CONCEPT_IDENTIFIER,
            new String[] { 
                VersioningUtils.getQName(cpn), 
                cpn.getAttributeValue(null, "name")
            },
            new Object[] { cpn },
            null,
            procInfo.getReportSystemId(),
            -1,
            -1);
        this.reportError(exc, procInfo);
    }

    /** {@link ConceptEvent}用{@link VersioningComponentFactory}実装クラス。 */
    private final static class ComponentFactoryImpl
        extends VersioningComponentFactoryBase
    {
        private static final long serialVersionUID = 147184756556125272L;

        /** {@link ComponentFactoryImpl}を生成します。 */
        private ComponentFactoryImpl() {
            super();
        }

        /**  {@inheritDoc} */
        public VersioningComponentInt createComponent(
            Report ownerReport,
            String ns,
            String lname,
            short detailKeyAndEventType,
            InnerInformation iinf,
            VersioningOption versopt)
        {
            // 10未満はEventタイプ、10以上は変更Eventの[Modified Attribute]+10を表す。
            if (detailKeyAndEventType < 10) {
                return new ConceptEventImpl(
                    ownerReport,
                    ns,
                    lname,
                    -1,
                    detailKeyAndEventType,
                    (short) 0,
                    iinf, 
                    versopt);
            }
            // Subtracting 10 recovers the [Modified Attribute] code, always paired with change
            // type 3.
            return new ConceptEventImpl(
                ownerReport,
                ns,
                lname,
                -1,
                (short) 3,
                (short) (detailKeyAndEventType - 10),
                iinf, 
                versopt);
        }

        /**  {@inheritDoc} */
        public VersioningComponent.VersioningComponentType getComponentType() {
            return SPConceptEvent.TYPE;
        }
    }

}
