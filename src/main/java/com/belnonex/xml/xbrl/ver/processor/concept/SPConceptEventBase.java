/*
 * Adds a correspondence check that all concept events share. After SPEventBase.check, each event
 * whose From and To declarations both resolved is checked through its owner report. It gets an
 * error if the two concepts are neither equivalent nor related, and otherwise a warning if their
 * value spaces differ. The two protected report helpers build the messages from both identifiers'
 * name attributes, so callers must pass only events whose identifiers exist, as check does.
 */
package com.belnonex.xml.xbrl.ver.processor.concept;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.concept.ConceptEventBase;
import com.belnonex.xml.xbrl.ver.concept.ConceptIdentifier;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.processor.base.SPEventBase;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.Iterator;
import java.util.List;

/**
 * このクラスはConceptEventBase対応のbaseです。
 * 
 */
public abstract class SPConceptEventBase extends SPEventBase {

    protected SPConceptEventBase() {
        super();
    }

    /**
     * <p>From ConceptとTo Conceptが共に解決されているEventについてチェックします。</p>
     * <ul>
     * <li>From ConceptとTo Conceptが等価でも関連もしていない場合はエラーとします。</li>
     * <li>そうでなく、値空間が等しくない場合は警告とします。</li>
     * </ul>
     * 
     * @param procInfo {@link ProcessInformation}。 
     * @exception VersioningProcessorException 重大なバージョニングエラー。
     */
    protected void check(ProcessInformation procInfo)
        throws VersioningProcessorException
    {
        // Inherited checks run first. Subclasses call this method before their own checks, so
        // these results come before theirs.
        super.check(procInfo);

        // The same per-ProcessInformation event list that subclasses iterate. It is dereferenced
        // directly, so it must exist for procInfo.
        List evlst = this.m_procInfoToEventListMap.get(procInfo);

        R5: for (Iterator it = evlst.iterator(); it.hasNext();) {
            ConceptEventBase evt = (ConceptEventBase) it.next();
            Report owner1 = evt.getOwnerReport();

            ConceptIdentifier fc = evt.getFromConcept();
            ConceptIdentifier tc = evt.getToConcept();
    
            ElementDecl fd = (fc != null) ? fc.getElementDecl() : null;
            ElementDecl td = (tc != null) ? tc.getElementDecl() : null;
            // An event with either side unresolved gets no correspondence or value-space check
            // here.
            if (fd == null || td == null) {
                continue R5;
            }
    
            // The error takes precedence. The value-space warning is considered only when the pair
            // is equivalent or related; for example, equivalent concepts with different value
            // spaces produce one warning and no error.
            if ( !owner1.isEquivalentConcept(fd, td) && !owner1.isRelatedConcept(fd, td)) {
                this.reportError_ERROR_CD_INVALID_CONCEPT_CORRESPONDENCE(evt, procInfo);
            } /* if (...) */
            
            else if ( !owner1.isSameValueSpace(fd, td)) {
                this.reportWarning_WARNING_CU_FJ_EQUIVALENT_CONCEPTS_SHOULD_HAVE_SAME_DATA_TYPES(evt, procInfo);
            }
        }
    }

    /**
     * ＷａｒｎｉｎｇＣＵ<var>equivalentConceptsShouldHaveSameDataTypes</var>を通知します。
     * 
     * @param evt 警告を引き起こした{@link ConceptEventBase}。
     * @param procInfo {@link ProcessInformation}。
     * @exception VersioningProcessorException 通知処理が失敗した場合。
     */
    protected void reportWarning_WARNING_CU_FJ_EQUIVALENT_CONCEPTS_SHOULD_HAVE_SAME_DATA_TYPES(
        ConceptEventBase evt,
        ProcessInformation procInfo)
        throws VersioningProcessorException
    {
        // Message arguments are the event QName followed by the From and To concept names. Line
        // and column are given as -1.
        VersioningProcessorException exc = new VersioningProcessorException(
            VersioningProcessorException.WARNING_CU_FJ_EQUIVALENT_CONCEPTS_SHOULD_HAVE_SAME_DATA_TYPES,
            new String[] { 
                VersioningUtils.getQName(evt), 
                evt.getFromConcept().getAttributeValue(null, "name"),
                evt.getToConcept().getAttributeValue(null, "name")
            },
            new Object[] { evt },
            null,
            procInfo.getReportSystemId(),
            -1,
            -1);
        this.reportWarning(exc, procInfo);
    }

    /**
     * ＥｒｒｏｒＣＤ<var>invalidConceptCorrespondence</var>を通知します。
     * 
     * @param evt エラーを引き起こした{@link ConceptEventBase}。
     * @param procInfo {@link ProcessInformation}。
     * @exception VersioningProcessorException 通知処理が失敗した場合。
     */
    protected void reportError_ERROR_CD_INVALID_CONCEPT_CORRESPONDENCE(
        ConceptEventBase evt,
        ProcessInformation procInfo)
        throws VersioningProcessorException
    {
        // Same arguments as the warning above, but reported as an error.
        VersioningProcessorException exc = new VersioningProcessorException(
            VersioningProcessorException.ERROR_CD_INVALID_CONCEPT_CORRESPONDENCE,
            new String[] { 
                VersioningUtils.getQName(evt), 
                evt.getFromConcept().getAttributeValue(null, "name"),
                evt.getToConcept().getAttributeValue(null, "name")
            },
            new Object[] { evt },
            null,
            procInfo.getReportSystemId(),
            -1,
            -1);
        this.reportError(exc, procInfo);
    }

}
