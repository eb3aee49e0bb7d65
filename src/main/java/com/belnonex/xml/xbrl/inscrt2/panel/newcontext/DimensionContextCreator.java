package com.belnonex.xml.xbrl.inscrt2.panel.newcontext;

import com.belnonex.xml.xbrl.tool.dimension.context.DimensionContextCreatorStateHandler;
import com.belnonex.xml.xbrl.tool.dimension.context.DimensionContextIdGenerator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Forever;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * インスタンスのコンテキストをプログラムにより生成するためのヘルパー。
 *
 */
public class DimensionContextCreator
{
    private Instance instance;
    private DimensionContextCreatorStateHandler stateHandler;
    /**
     * When null, ids are built from the base id plus a suffix taken from the member elements.
     */
    private DimensionContextIdGenerator contextIdGenerator;

    /**
     * インスタンスを構築します。
     */
    public DimensionContextCreator(Instance instance)
    {
        this.instance = instance;
    }

    /**
     * 引数に指定された情報に基づいてコンテキストを作成します。<br>
     */
    public Context[] createContexts(PeriodCreationInformation[] periodCreationInformations,
                                         String entityId,
                                         String schemeId,
                                         ContextSegmentScenario[] contextSegmentScenarios)
    {
        // The result holds only new contexts whose content matches no context already in the
        // instance. Progress still counts the skipped ones.
        List createdContexts = new ArrayList();

        // The number of handler callbacks equals the selected period types times the
        // segment/scenario combinations. Two entries with instant and duration, plus one with
        // forever, over 4 combinations give (2+2+1)*4 = 20.
        int maxContexts = 0;
        for (int i = 0; i < periodCreationInformations.length; i++) {
            PeriodCreationInformation pi = periodCreationInformations[i];
            if (pi.isInstantSelected())
                maxContexts++;
            if (pi.isDurationSelected())
                maxContexts++;
            if (pi.isForeverSelected())
                maxContexts++;
        }
        maxContexts *= contextSegmentScenarios.length;
        int contextNum = 0;

        // コンテキストIDがぶつからないように注意しながら、コンテキストを作成する。
        Set usedIds = new HashSet();
        {
            // Seeded with the existing ids. Each new id is added as it is made, so ids created in
            // this call do not collide with each other either.
            ContextList contexts = instance.getContexts();
            int len = contexts.size();
            for (int i = 0; i < len; i++) {
                Context c = contexts.get(i);
                usedIds.add(c.getId());
            }
        }

        for (int i = 0; i < periodCreationInformations.length; i++) {
            PeriodCreationInformation pi = periodCreationInformations[i];
            // instant
            if (pi.isInstantSelected()) {
                Instant instant = instance.createInstant(pi.getEndDate());
                String contextId = pi.getContextId();
                if (pi.isMultiplePeriodTypeSelected())
                    contextId += "Instant";    //周期が複数ある場合は、idが重複しないようにサフィックスをつける。
                // contextNum is passed along so progress keeps counting across all periods and
                // period types.
                contextNum = createContextsForPeriod(
                        contextId,
                        instant,
                        entityId,
                        schemeId,
                        contextSegmentScenarios,
                        createdContexts,
                        usedIds,
                        contextNum, maxContexts);
            }

            // duration
            if (pi.isDurationSelected()) {
                Duration duration = instance.createDuration(pi.getStartDate(), pi.getEndDate());
                String contextId = pi.getContextId();
                if (pi.isMultiplePeriodTypeSelected())
                    contextId += "Duration";    //周期が複数ある場合は、idが重複しないようにサフィックスをつける。
                contextNum = createContextsForPeriod(
                        contextId,
                        duration,
                        entityId,
                        schemeId,
                        contextSegmentScenarios,
                        createdContexts,
                        usedIds,
                        contextNum,
                        maxContexts);
            }

            // forever
            if (pi.isForeverSelected()) {
                Forever forever = instance.createForever();
                String contextId = pi.getContextId();
                if (pi.isMultiplePeriodTypeSelected())
                    contextId += "Forever";    //周期が複数ある場合は、idが重複しないようにサフィックスをつける。
                contextNum = createContextsForPeriod(
                        contextId,
                        forever,
                        entityId,
                        schemeId,
                        contextSegmentScenarios,
                        createdContexts,
                        usedIds,
                        contextNum,
                        maxContexts);
            }
        }

        return (Context[])createdContexts.toArray(new Context[createdContexts.size()]);
    }

    /**
     * Creates one context per ContextSegmentScenario, in array order, for the given period.
     * Returns the updated progress counter.
     */
    private int createContextsForPeriod(String baseId,
                                        Period period,
                                        String entityId,
                                        String schemeId,
                                        ContextSegmentScenario[] contextSegmentScenarios,
                                        List createdContexts,
                                        Set usedIds,
                                        int nCreatedContexts,
                                        int maxContexts)
    {
        int len = contextSegmentScenarios.length;
        for (int i = 0; i < len; i++) {
            Context c = instance.createContext();
            ContextSegmentScenario cs = contextSegmentScenarios[i];

            // id
            String id;
            DocumentFragment segFrag = cs.getSegmentDocumentFragment();
            DocumentFragment scenarioFrag = cs.getScenarioDocumentFragment();
            // Default id is the base id plus "_"-joined member parts. Base "Prior" with explicit
            // member "ns:Sales" gives "Prior_Sales" before XWandUtils.createNonConflictId checks
            // it against usedIds.
            if (contextIdGenerator == null) {
                String suffix = "";
                String testid = buildIdSuffix(segFrag, scenarioFrag);
                suffix += testid;

                testid = baseId + suffix;
                id = XWandUtils.createNonConflictId(instance, testid, usedIds);
            } else {
                id = contextIdGenerator.createContextId(instance, baseId, segFrag, scenarioFrag, usedIds);
            }
            // Reserved even when the context is later dropped as a duplicate.
            usedIds.add(id);
            c.setId(id);

            // scenario
            Scenario s = instance.createScenario();
            c.setScenario(s);
            // A null or childless fragment leaves the context with no scenario, rather than an
            // empty one.
            if (scenarioFrag != null && scenarioFrag.hasChildNodes())
                s.setScenarioElements(scenarioFrag);
            else
                c.setScenario(null);

            // period
            c.setPeriod(copyPeriod(period));

            // entity
            Identifier identifier = instance.createIdentifier(entityId, schemeId);
            ContextEntity ce = instance.createContextEntity();
            c.setEntity(ce);
            ce.setIdentifier(identifier);
            Segment segment = instance.createSegment();
            ce.setSegment(segment);
            // Same rule as for the scenario: no segment is kept unless the fragment has child
            // nodes.
            if (segFrag != null && segFrag.hasChildNodes())
                segment.setSegmentElements(segFrag);
            else
                ce.setSegment(null);

            // 既存のコンテキストと同じ内容のものは結果に加えない。
            boolean duplicated = false;
            {
                // Content comparison against the contexts already in the instance. Ids differ by
                // construction, so s_equals is what finds the match.
                ContextList contexts = instance.getContexts();
                int len2 = contexts.size();
                for (int j = 0; j < len2; j++) {
                    Context c2 = contexts.get(j);
                    if (c.s_equals(c2)) {
                        duplicated = true;
                        break;
                    }
                }
            }

            if (!duplicated)
                createdContexts.add(c);

            // Advances for duplicates too, so the count reaches maxContexts.
            if (stateHandler != null)
                stateHandler.contextCreated(++nCreatedContexts, maxContexts);
        }
        return nCreatedContexts;
    }

    /**
     * Segment parts come first, then scenario parts, each prefixed with "_". Non-element nodes and
     * empty parts are skipped. Segment member "ns:A" plus a typed value "12" gives "_A_12".
     */
    private static String buildIdSuffix(DocumentFragment segFrag,
                                        DocumentFragment scenarioFrag)
    {
        StringBuffer buf = new StringBuffer();
        if (segFrag != null) {
            NodeList children = segFrag.getChildNodes();
            int len = children.getLength();
            for (int i = 0; i < len; i++) {
                Node child = children.item(i);
                if (child.getNodeType() != Node.ELEMENT_NODE)
                    continue;
                Element el = (Element)child;
                String elid = elementIdPart(el);
                if (elid == null || elid.length() <= 0)
                    continue;
                buf.append("_");
                buf.append(elid);
            }
        }
        if (scenarioFrag != null) {
            NodeList children = scenarioFrag.getChildNodes();
            int len = children.getLength();
            for (int i = 0; i < len; i++) {
                Node child = children.item(i);
                if (child.getNodeType() != Node.ELEMENT_NODE)
                    continue;
                Element el = (Element)child;
                String elid = elementIdPart(el);
                if (elid == null || elid.length() <= 0)
                    continue;
                buf.append("_");
                buf.append(elid);
            }
        }
        return buf.toString();
    }

    /**
     * May return an empty string; the caller then skips that element.
     */
    private static String elementIdPart(Element el)
    {
        String elid;
        if ("explicitMember".equals(el.getLocalName())) {
            // 内容の QName の接頭辞部分は使わない
            String name = XMLUtils.getElementContent(el);
            // The greedy match removes everything up to the last colon: "a:b:C" becomes "C". The
            // remaining text is not filtered to word characters.
            elid = name.replaceAll("^.*:", "");
        } else if ("typedMember".equals(el.getLocalName())) {
            // 最初の子要素だけ参照する。
            Element firstchild = null;
            {
                NodeList children = el.getChildNodes();
                int len = children.getLength();
                for (int i = 0; i < len; i++) {
                    Node child = children.item(i);
                    if (child.getNodeType() != Node.ELEMENT_NODE)
                        continue;
                    Element e = (Element)child;
                    firstchild = e;
                    break;
                }
            }
            if (firstchild == null) {
                elid = "";
            } else {
                elid = XMLUtils.getElementContent(firstchild);
                // Keeps only ASCII letters, digits and underscore: "12.5 kg" becomes "125kg".
                elid = elid.replaceAll(
                    "[^A-Za-z0-9_]", "");
                // If the text had no allowed characters, the names of the child elements are used
                // instead, filtered the same way.
                if (elid.length() == 0)
                    elid = XMLUtils.getElementNameJoinedString(firstchild.getChildNodes())
                        .replaceAll(
                            "[^A-Za-z0-9_]", "");
            }
        } else {
            elid = XMLUtils.getElementContent(el);
            elid = elid.replaceAll(
                "[^A-Za-z0-9_]", "");
            if (elid.length() == 0)
                elid = XMLUtils.getElementNameJoinedString(el.getChildNodes())
                    .replaceAll(
                        "[^A-Za-z0-9_]", "");
        }
        return elid;
    }

    /**
     * 指定された周期と同じ内容の新しい周期オブジェクトを構築します。
     */
    private Period copyPeriod(Period period)
    {
        // A new object is made for each context, so contexts never share one period instance. Any
        // type other than 3 or 1 becomes forever.
        Period newPeriod;
        // 3: duration, 1: instant
        if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
            Duration duration = (Duration)period;
            newPeriod = instance.createDuration(duration.getStartDate(),
                                                duration.getEndDate());
        } else if (period.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
            Instant instant = (Instant)period;
            newPeriod = instance.createInstant(instant.getDate());
        } else {
            newPeriod = instance.createForever();
        }

        return newPeriod;
    }

    /**
     * コンテキストの作成の進行状況を処理するハンドラを取得します。
     */
    public DimensionContextCreatorStateHandler getStateHandler()
    {
        return stateHandler;
    }

    /**
     * コンテキストの作成の進行状況を処理するハンドラを設定します。
     */
    public void setStateHandler(DimensionContextCreatorStateHandler stateHandler)
    {
        this.stateHandler = stateHandler;
    }

    public DimensionContextIdGenerator getContextIdGenerator()
    {
        return contextIdGenerator;
    }

    public void setContextIdGenerator(DimensionContextIdGenerator contextIdGenerator)
    {
        this.contextIdGenerator = contextIdGenerator;
    }
}
