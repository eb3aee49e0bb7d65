package com.belnonex.xml.xbrl.mapping.util;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.dimension.util.DimensionalInstanceUtils;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolder;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * xBRL Context のチェックおよび生成を行う。
 */
public class ContextManager {
    public static interface ContextAspectInformation {


        /** Period Start を返す。 */
        public abstract String getPeriodStart();


        /** Period End を返す。 */
        public abstract String getPeriodEnd();


        /** Identifier を返す。 */
        public abstract String getIdentifier();


        /** Scheme を返す。 */
        public abstract String getScheme();


        /** Explicit Dimension を返す。 */
        public abstract ElementDecl getExplicitMember(
            ElementDecl dimension);


        /** Simple Typed Dimension を返す。 */
        public abstract String getTypedMemberString(
            ElementDecl dimension);


        /** Period Start を設定する。 */
        public abstract void setPeriodStart(String start);


        /** Period End を設定する。 */
        public abstract void setPeriodEnd(String end);


        /** Identifier を設定する。 */
        public abstract void setIdentifier(String id);


        /** Scheme を設定する。 */
        public abstract void setScheme(String scheme);


        /** Explicit Dimension を設定する。 */
        public abstract void setExplicitMember(ElementDecl dimension,
                                               ElementDecl member);


        /** Simple Typed Dimension を設定する。 */
        public abstract void setTypedMemberString(ElementDecl dimension,
                                                  String member);


        /** すべての Explicit Member のリストを返す。 */
        public abstract Iterator<Map.Entry<ElementDecl, ElementDecl>> getExplicitMembers();


        /** すべての Typed Member のリストを返す。 */
        public abstract Iterator<Map.Entry<ElementDecl, String>> getTypedMemberStrings();
    }

    public static class ContextAspectInformationImpl
            implements ContextAspectInformation {
        /** Map.Entry をキーの文字列表現で比較するクラス */
        private static class Comparator1
                implements Comparator<Map.Entry<ElementDecl, ElementDecl>> {
            public int compare(Map.Entry<ElementDecl, ElementDecl> e1,
                               Map.Entry<ElementDecl, ElementDecl> e2) {
                ElementDecl d1 = e1.getKey();
                ElementDecl d2 = e2.getKey();

                return d1.toString().compareTo(d2.toString());
            }
        }


        /** Map.Entry をキーの文字列表現で比較するクラス */
        private static class Comparator2
                implements Comparator<Map.Entry<ElementDecl, String>> {
            public int compare(Map.Entry<ElementDecl, String> e1,
                               Map.Entry<ElementDecl, String> e2) {
                ElementDecl d1 = e1.getKey();
                ElementDecl d2 = e2.getKey();

                return d1.toString().compareTo(d2.toString());
            }
        }

        public ContextAspectInformationImpl() {
        }


        /** Period Start を返す。 */
        public String getPeriodStart() {
            return (periodStart);
        }


        /** Period End を返す。 */
        public String getPeriodEnd() {
            return (periodEnd);
        }


        /** Identifier を返す。 */
        public String getIdentifier() {
            return (identifier);
        }


        /** Scheme を返す。 */
        public String getScheme() {
            return (scheme);
        }


        /** Explicit Dimension を返す。 */
        public ElementDecl getExplicitMember(ElementDecl dimension) {
            return (explicitDimensionMap.get(dimension));
        }


        /** Simple Typed Dimension を返す。 */
        public String getTypedMemberString(ElementDecl dimension) {
            return (simpleTypedDimensionMap.get(dimension));
        }


        /** Period Start を設定する。 */
        public void setPeriodStart(String start) {
            this.periodStart = start;
        }


        /** Period End を設定する。 */
        public void setPeriodEnd(String end) {
            this.periodEnd = end;
        }


        /** Identifier を設定する。 */
        public void setIdentifier(String id) {
            this.identifier = id;
        }


        /** Scheme を設定する。 */
        public void setScheme(String scheme) {
            this.scheme = scheme;
        }


        /** Explicit Dimension を設定する。 */
        public void setExplicitMember(ElementDecl dimension,
                                      ElementDecl member) {
            explicitDimensionMap.put(dimension, member);
        }


        /** Simple Typed Dimension を設定する。 */
        public void setTypedMemberString(ElementDecl dimension, String value) {
            simpleTypedDimensionMap.put(dimension, value);
        }


        /** すべての Explicit Member のリストを返す。 */
        public Iterator<Map.Entry<ElementDecl, ElementDecl>> getExplicitMembers() {
            List<Map.Entry<ElementDecl, ElementDecl>> list = new ArrayList<>(explicitDimensionMap.entrySet());

            Collections.sort(list, comparator1);

            return list.iterator();
        }


        /** すべての Typed Member のリストを返す。 */
        public Iterator<Map.Entry<ElementDecl, String>> getTypedMemberStrings() {
            List<Map.Entry<ElementDecl, String>> list = new ArrayList<>(simpleTypedDimensionMap.entrySet());

            Collections.sort(list, comparator2);

            return list.iterator();
        }


        /**
         * インスタンスの再利用のためメンバを初期化する。
         */
        public void clear() {
            this.periodStart = null;
            this.periodEnd = null;
            this.identifier = null;
            this.scheme = null;

            explicitDimensionMap.clear();
            simpleTypedDimensionMap.clear();
        }

        private String periodStart;
        private String periodEnd;
        private String identifier;
        private String scheme;

        private Map<ElementDecl, ElementDecl> explicitDimensionMap = new HashMap<>();
        private Map<ElementDecl, String> simpleTypedDimensionMap = new HashMap<>();

        private Comparator1 comparator1 = new Comparator1();
        private Comparator2 comparator2 = new Comparator2();
    }

    public ContextManager() {
        DocumentBuilderFactory factory =
            DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);

        try {
            DocumentBuilder builder = factory.newDocumentBuilder();

            document = builder.newDocument();
        } catch (ParserConfigurationException e) {
        }
    }


    /**
     * インスタンスを構築する。
     *
     * @param dimInstance DimensionalInstance オブジェクト。
     */
    public ContextManager(DimensionalInstance dimInstance) {
        this();

        setDimensionalInstance(dimInstance);
    }


    /** DimensionalInstance を返す。 */
    public DimensionalInstance getDimensionalInstance() {
        return (dimInstance);
    }


    /** DimensionalInstance を設定する。 */
    public void setDimensionalInstance(DimensionalInstance inst) {
        this.dimInstance = inst;

        clearMaps();

        XMLSchema targetTax = (XMLSchema) inst.getDimensionalTaxonomy().
                getTaxonomySet().getPrimarySchemas().get(0);
        emptyElementDecl = targetTax.createElementDecl();

        PrimaryItemList primaryItems = inst.getDimensionalTaxonomy().
                getRootPrimaryItems();

// create map from dimension to context element type
        for (int i = 0, max = primaryItems.size(); i < max; i++) {
            HasHypercubeRelationshipList hhrList = primaryItems.get(i).
                    getHasHypercubeRelationships();

            for (int j = 0, max1 = hhrList.size(); j < max1; j++) {
                HasHypercubeRelationship hhr = hhrList.get(j);
                ContextElementType contextElementType = hhr.
                        getContextElement();
                HypercubeDimensionRelationshipList hdrList = hhr.
                        getHypercube().getHypercubeDimensionRelationships();

                for (int k = 0, max2 = hdrList.size(); k < max2; k++) {
                    DimensionItem di = hdrList.get(k).getDimensionItem();

                    dimensionContextElementMap.put(di.getElementDecl(),
                                                   contextElementType);
                }
            }
        }

// regist Context to Map
        DimensionalContextList dimContexts = dimInstance.
                getDimensionalContexts();
        Set<ElementDecl> explicitDimensions = new HashSet<>();
        Set<ElementDecl> simpleTypedDimensions = new HashSet<>();
        Set<ElementDecl> newDims = new HashSet<>();

        for (int i = 0, max = dimContexts.size(); i < max; i++) {
            explicitDimensions.clear();
            simpleTypedDimensions.clear();
            newDims.clear();

            DimensionalContext dimContext = dimContexts.get(i);
            Context context = dimContext.getContext();

            getOrRegisterContextForSigature(context);

            Period period = context.getPeriod();

            if (period == null)
                continue;

            // period type 3: duration, 1: instant
            if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
                Duration duration = (Duration) period;
                String periodStart = duration.getStartDate();

                if (periodStart == null)
                    continue;

                String periodEnd = duration.getEndDate();

                if (periodEnd == null)
                    continue;

                registerContextForPeriodStart(periodStart, context);
                registerContextForPeriodEnd(periodEnd, context);
            } else if (period.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
                Instant instant = (Instant) period;
                String periodEnd = instant.getDate();

                if (periodEnd == null)
                    continue;

                registerContextForPeriodStart("", context);
                registerContextForPeriodEnd(periodEnd, context);
            }

            ContextEntity entity = context.getEntity();

            if (entity == null)
                continue;

            Identifier identifier = entity.getIdentifier();

            if (identifier == null)
                continue;

            String idValue = identifier.getValue();

            if (idValue == null)
                continue;

            registerContextForIdentifier(idValue, context);

            String schemeValue = identifier.getScheme();

            if (schemeValue == null)
                continue;

            registerContextForScheme(schemeValue, context);

            updateDimensionMap(dimContext, dimContext.getSegmentElements(),
                               explicitDimensions, simpleTypedDimensions,
                               newDims);
            updateDimensionMap(dimContext, dimContext.getScenarioElements(),
                               explicitDimensions, simpleTypedDimensions,
                               newDims);

            for (Iterator<ElementDecl> it = explicitDimensionMap.keySet().iterator();
                 it.hasNext(); ) {
                ElementDecl dimension = it.next();

                if (!explicitDimensions.contains(dimension)) {
                    registerContextForExplicitDimension(dimension,
                            emptyElementDecl, context, null);
                }
            }

            for (Iterator<ElementDecl> it = simpleTypedDimensionMap.keySet().iterator();
                 it.hasNext(); ) {
                ElementDecl dimension = it.next();

                if (!simpleTypedDimensions.contains(dimension)) {
                    registerContextForSimpleTypedDimension(dimension,
                            emptyTypedValue, context, null);
                }
            }

            for (Iterator<ElementDecl> it = newDims.iterator(); it.hasNext(); ) {
                ElementDecl dimension = it.next();

                for (int j = 0; j < i; j++) {
                    DimensionalContext prevDimContext = dimContexts.get(j);
                    Context prevContext = prevDimContext.getContext();

                    if (DimensionalTaxonomyUtils.isExplicitDimensionItem(dimension))
                        registerContextForExplicitDimension(dimension,
                                emptyElementDecl, prevContext, null);
                    else
                        registerContextForSimpleTypedDimension(dimension,
                                emptyTypedValue, prevContext, null);
                }
            }
        }
    }


    private Set<Context> registerContextForScheme(String scheme, Context context) {
        Set<Context> contexts = schemeMap.get(scheme);

        if (contexts == null) {
            contexts = new HashSet<>();
            schemeMap.put(scheme, contexts);
        }

        contexts.add(context);

        return (contexts);
    }


    private Set<Context> registerContextForIdentifier(String identifier, Context context) {
        Set<Context> contexts = identifierMap.get(identifier);

        if (contexts == null) {
            contexts = new HashSet<>();
            identifierMap.put(identifier, contexts);
        }

        contexts.add(context);

        return (contexts);
    }


    private Set<Context> registerContextForPeriodEnd(String periodEnd, Context context) {
        Set<Context> contexts = periodEndMap.get(periodEnd);

        if (contexts == null) {
            contexts = new HashSet<>();
            periodEndMap.put(periodEnd, contexts);
        }

        contexts.add(context);

        return (contexts);
    }


    private Set<Context> registerContextForPeriodStart(String periodStart, Context context) {
        Set<Context> contexts = periodStartMap.get(periodStart);

        if (contexts == null) {
            contexts = new HashSet<>();
            periodStartMap.put(periodStart, contexts);
        }

        contexts.add(context);

        return (contexts);
    }


    private void updateDimensionMap(DimensionalContext context,
                                    ContextSubElementList contextSubElements,
                                    Set<ElementDecl> explicitDimensions,
                                    Set<ElementDecl> simpleTypedDimensions,
                                    Set<ElementDecl> newDims) {
        Context instanceContext = context.getContext();

        for (int j = 0, max1 = contextSubElements.size(); j < max1; j++) {
            ContextSubElement cse = contextSubElements.get(j);

            if (cse.getType() == ContextSubElementType.EXPLICIT_MEMBER) {
                ExplicitMemberElement eme = (ExplicitMemberElement) cse;
                ElementDecl dimensionItem = eme.getDimensionItemDecl();

                registerContextForExplicitDimension(dimensionItem,
                        eme.getDomainMemberDecl(), instanceContext, newDims);
                explicitDimensions.add(dimensionItem);
            } else if (cse.getType() == ContextSubElementType.TYPED_MEMBER) {
                TypedMemberElement tme = (TypedMemberElement) cse;
                ElementDecl dimensionItem = tme.getDimensionItemDecl();

                registerContextForSimpleTypedDimension(dimensionItem,
                                                       XMLUtils.getElementContent(
                        tme.
                        getTypedDomainElement()).trim(),
                                                       instanceContext,
                                                       newDims);
                simpleTypedDimensions.add(dimensionItem);
            } else {
                throw new IllegalArgumentException(
                        "non-dimensional element is not supported");
            }
        }
    }


    private void registerContextForSimpleTypedDimension(ElementDecl dimension,
                                                        String value,
                                                        Context context,
                                                        Set<ElementDecl> newDims) {
        Map<String, Set<Context>> simpleTypedDimensionMap1 = simpleTypedDimensionMap.get(dimension);

        if (simpleTypedDimensionMap1 == null) {
            simpleTypedDimensionMap1 = new HashMap<>();
            simpleTypedDimensionMap.put(dimension, simpleTypedDimensionMap1);

            if (newDims != null)
                newDims.add(dimension);
        }

        Set<Context> contexts = simpleTypedDimensionMap1.get(value);

        if (contexts == null) {
            contexts = new HashSet<>();
            simpleTypedDimensionMap1.put(value, contexts);
        }

        contexts.add(context);
    }


    private void registerContextForExplicitDimension(ElementDecl dimension,
                                                     ElementDecl member,
                                                     Context context,
                                                     Set<ElementDecl> newDims) {
        Map<ElementDecl, Set<Context>> explicitDimensionMap1 = explicitDimensionMap.get(dimension);

        if (explicitDimensionMap1 == null) {
            explicitDimensionMap1 = new HashMap<>();
            explicitDimensionMap.put(dimension, explicitDimensionMap1);

            if (newDims != null)
                newDims.add(dimension);
        }

        Set<Context> contexts = explicitDimensionMap1.get(member);

        if (contexts == null) {
            contexts = new HashSet<>();
            explicitDimensionMap1.put(member, contexts);
        }

        contexts.add(context);
    }


    /**
     * Context Aspect の一時保存用 ContextAspectInformation を取得する。
     * 返されるオブジェクトは共有されており、呼び出しごとに初期化される。
     *
     * @return 一時保存用 ContextAspectInformation。
     */
    public ContextAspectInformation getContextAspectInformation() {
        aspectInfo.clear();
        return aspectInfo;
    }


    /**
     * ContextAspectInformation を渡し、既存のコンテキストを検索し、なければ新規作成する。
     */
    public Context getOrCreateContext(ContextAspectInformation info) {
        Context context = getDefinedContext(info);

        if (context != null)
            return context;

        return createContext(info);
    }


    public Context getOrCreateContextEx(ContextAspectInformation info) {
        Context context = createContextEx(info);
        Context definedContext = getOrRegisterContextForSigature(context);

        if (definedContext == null)
            addContext(context, dimInstance.getInstance());
        else {
            unregisterContext(context);
            context = definedContext;
        }

        return context;
    }


    private void unregisterContext(Context context) {
        for (Set<Context> s : periodStartMap.values())
            s.remove(context);
        for (Set<Context> s : periodEndMap.values())
            s.remove(context);
        for (Set<Context> s : identifierMap.values())
            s.remove(context);
        for (Set<Context> s : schemeMap.values())
            s.remove(context);
        for (Map<ElementDecl, Set<Context>> m : explicitDimensionMap.values())
            for (Set<Context> s : m.values())
                s.remove(context);
        for (Map<String, Set<Context>> m : simpleTypedDimensionMap.values())
            for (Set<Context> s : m.values())
                s.remove(context);
    }


    private Context getOrRegisterContextForSigature(Context context) {
        String sig = getContextSignature(context);

        Context definedContext = sigContextMap.get(sig);

        if (definedContext == null) {
            sigContextMap.put(sig, context);
        }

        return definedContext;
    }


    public static String getContextSignature(Context context) {
        return ((SignatureHolder) context).getSignature();
    }


    /**
     * ContextAspectInformation から新規なコンテキストを作成する。
     * Context Aspect に不備があれば IllegalArgumentException がスローされる。
     */
    public Context createContextEx(ContextAspectInformation info) {
        return createContextSub(info, false);
    }


    public Context createContext(ContextAspectInformation info) {
        return createContextSub(info, true);
    }


    public Context createContextSub(ContextAspectInformation info,
                                   boolean createDefinedContext) {
        Instance xwandInstance = dimInstance.getInstance();
        Context newContext = xwandInstance.createContext();
        String periodStart = info.getPeriodStart();

        if (periodStart == null) {
            Instant instant = xwandInstance.createInstant(info.getPeriodEnd());

            newContext.setPeriod(instant);
            registerContextForPeriodStart("", newContext);
            registerContextForPeriodEnd(info.getPeriodEnd(), newContext);
        } else {
            Duration duration = xwandInstance.createDuration(info.
                    getPeriodStart(), info.getPeriodEnd());

            newContext.setPeriod(duration);
            registerContextForPeriodStart(info.getPeriodStart(), newContext);
            registerContextForPeriodEnd(info.getPeriodEnd(), newContext);
        }

        ContextEntity entity = xwandInstance.createContextEntity();

        newContext.setEntity(entity);

        Identifier identifier = xwandInstance.createIdentifier(info.getIdentifier(),
                info.getScheme());

        entity.setIdentifier(identifier);

        registerContextForIdentifier(info.getIdentifier(), newContext);
        registerContextForScheme(info.getScheme(), newContext);

        DocumentFragment segElements = null;
        DocumentFragment secElements = null;
        Set<ElementDecl> newDims = new HashSet<>();

        for (Iterator<Map.Entry<ElementDecl, ElementDecl>> it = info.getExplicitMembers();
             it.hasNext(); ) {
            Map.Entry<ElementDecl, ElementDecl> entry = it.next();
            ElementDecl dimensionItemDecl = entry.getKey();
            ElementDecl memberDecl = entry.getValue();
            ContextElementType contextElementType = dimensionContextElementMap.
                    get(dimensionItemDecl);

            if (contextElementType == null)
                throw new IllegalArgumentException(
                        "Unavailable dimension specified: {" +
                        dimensionItemDecl.getNamespace() + "}" +
                        dimensionItemDecl.getName());

            registerContextForExplicitDimension(dimensionItemDecl, memberDecl,
                                                newContext, newDims);

            Element eme = createExplicitMemberElement(document, xwandInstance,
                    dimensionItemDecl, memberDecl);

            if (contextElementType == ContextElementType.SEGMENT) {
                if (segElements == null)
                    segElements = document.createDocumentFragment();

                segElements.appendChild(eme);
            } else {
                if (secElements == null)
                    secElements = document.createDocumentFragment();

                secElements.appendChild(eme);
            }
        }

        for (Iterator<ElementDecl> it = explicitDimensionMap.keySet().iterator();
             it.hasNext(); ) {
            ElementDecl dimension = it.next();

            if (info.getExplicitMember(dimension) == null) {
                registerContextForExplicitDimension(dimension,
                        emptyElementDecl, newContext, null);
            }
        }

        for (Iterator<Map.Entry<ElementDecl, String>> it = info.getTypedMemberStrings();
             it.hasNext(); ) {
            Map.Entry<ElementDecl, String> entry = it.next();
            ElementDecl dimensionItemDecl = entry.getKey();
            String v = entry.getValue();
            ContextElementType contextElementType = dimensionContextElementMap.
                    get(dimensionItemDecl);

            if (contextElementType == null)
                throw new IllegalArgumentException(
                        "Unavailable dimension specified: {" +
                        dimensionItemDecl.getNamespace() + "}" +
                        dimensionItemDecl.getName());

            registerContextForSimpleTypedDimension(dimensionItemDecl, v,
                    newContext, newDims);

            ElementDecl domainEditDecl = dimInstance.getDimensionalTaxonomy().
                    getDimensionItemSet().
                    getTypedDimensionItem(dimensionItemDecl).
                    getDomainElementDecl();
            Element domainElement = document.createElementNS(domainEditDecl.
                    getNamespace(),
                    domainEditDecl.getPrefix() + ":" +
                    domainEditDecl.getName());

            domainElement.appendChild(document.createTextNode(v));

            Element tme = DimensionalInstanceUtils.createTypedMemberElement(document,
                    xwandInstance, dimensionItemDecl, domainElement);

            if (contextElementType == ContextElementType.SEGMENT) {
                if (segElements == null)
                    segElements = document.createDocumentFragment();

                segElements.appendChild(tme);
            } else {
                if (secElements == null)
                    secElements = document.createDocumentFragment();

                secElements.appendChild(tme);
            }
        }

        for (Iterator<ElementDecl> it = simpleTypedDimensionMap.keySet().iterator();
             it.hasNext(); ) {
            ElementDecl dimension = it.next();

            if (info.getTypedMemberString(dimension) == null) {
                registerContextForSimpleTypedDimension(dimension,
                        emptyTypedValue, newContext, null);
            }
        }

        if (segElements != null) {
            Segment xwandSegment = xwandInstance.createSegment();

            entity.setSegment(xwandSegment);
            xwandSegment.setSegmentElements(segElements);
        }

        if (secElements != null) {
            Scenario xwandScenario = xwandInstance.createScenario();

            newContext.setScenario(xwandScenario);
            xwandScenario.setScenarioElements(secElements);
        }

        ContextList contexts = xwandInstance.getContexts();

        for (Iterator<ElementDecl> it = newDims.iterator(); it.hasNext(); ) {
            ElementDecl dimension = it.next();

            for (int i = 0; i < contexts.size(); i++) {
                Context context = contexts.get(i);

                if (DimensionalTaxonomyUtils.isExplicitDimensionItem(dimension))
                    registerContextForExplicitDimension(dimension,
                            emptyElementDecl, context, null);
                else
                    registerContextForSimpleTypedDimension(dimension,
                            emptyTypedValue, context, null);
            }
        }

        if (createDefinedContext) {
            addContext(newContext, xwandInstance);
        }

        return newContext;
    }


    public Context addContext(Context ctx, Instance instance) {
        String base = "Context";
        int idx = instance.getContexts().size();

        base += (idx + 1);
        base = XWandUtils.createNonConflictId(instance, base);
        ctx.setId(base);

        instance.addContext(ctx);

        return ctx;
    }


    /**
     * ContextAspectInformation を渡し、指定された Context Aspect をもつコンテキストを返す。
     * 存在しない場合は、null を返す。
     */
    public Context getDefinedContext(ContextAspectInformation info) {
        tmpContextSet.clear();

        Iterator<Map.Entry<ElementDecl, ElementDecl>> it;
        boolean first = false;

        for (it = info.getExplicitMembers(); it.hasNext(); ) {
            Map.Entry<ElementDecl, ElementDecl> entry = it.next();
            ElementDecl dimension = entry.getKey();
            ElementDecl member = entry.getValue();
            Map<ElementDecl, Set<Context>> memberMap = explicitDimensionMap.get(dimension);

            if (memberMap == null)
                return (null);

            Set<Context> contexts = memberMap.get(member);

            if (contexts == null || contexts.isEmpty())
                return (null);

            if (!first) {
                first = true;
                tmpContextSet.addAll(contexts);
            } else {
                tmpContextSet.retainAll(contexts);

                if (tmpContextSet.isEmpty())
                    return (null);
            }
        }

        for (Iterator<ElementDecl> it1 = explicitDimensionMap.keySet().iterator();
             it1.hasNext(); ) {
            ElementDecl dimension = it1.next();

            if (info.getExplicitMember(dimension) == null) {
                Set<Context> contexts = explicitDimensionMap.get(dimension).
                        get(emptyElementDecl);

                if (contexts == null || contexts.isEmpty())
                    return (null);

                if (!first) {
                    first = true;
                    tmpContextSet.addAll(contexts);
                } else {
                    tmpContextSet.retainAll(contexts);

                    if (tmpContextSet.isEmpty())
                        return (null);
                }
            }
        }

        for (Iterator<Map.Entry<ElementDecl, String>> typedIt = info.getTypedMemberStrings();
             typedIt.hasNext(); ) {
            Map.Entry<ElementDecl, String> entry = typedIt.next();
            ElementDecl dimension = entry.getKey();
            String member = entry.getValue();
            Map<String, Set<Context>> memberMap = simpleTypedDimensionMap.get(dimension);

            if (memberMap == null)
                return (null);

            Set<Context> contexts = memberMap.get(member);

            if (contexts == null || contexts.isEmpty())
                return (null);

            if (!first) {
                first = true;
                tmpContextSet.addAll(contexts);
            } else {
                tmpContextSet.retainAll(contexts);

                if (tmpContextSet.isEmpty())
                    return (null);
            }
        }

        for (Iterator<ElementDecl> it1 = simpleTypedDimensionMap.keySet().iterator();
             it1.hasNext(); ) {
            ElementDecl dimension = it1.next();

            if (info.getTypedMemberString(dimension) == null) {
                Set<Context> contexts = simpleTypedDimensionMap.get(dimension).
                        get(emptyTypedValue);

                if (contexts == null || contexts.isEmpty())
                    return (null);

                if (!first) {
                    first = true;
                    tmpContextSet.addAll(contexts);
                } else {
                    tmpContextSet.retainAll(contexts);

                    if (tmpContextSet.isEmpty())
                        return (null);
                }
            }
        }

        String identifier = info.getIdentifier();

        if (identifier == null)
            throw new IllegalArgumentException("identifier is null");

        if (identifierMap.size() > 1) {
            Set<Context> contexts = identifierMap.get(identifier);

            if (contexts == null || contexts.isEmpty())
                return (null);

            if (!first) {
                first = true;
                tmpContextSet.addAll(contexts);
            } else {
                tmpContextSet.retainAll(contexts);

                if (tmpContextSet.isEmpty())
                    return (null);
            }
        } else {
            if (!identifierMap.containsKey(identifier))
                return (null);
        }

        String scheme = info.getScheme();

        if (scheme == null)
            throw new IllegalArgumentException("scheme is null");

        if (schemeMap.size() > 1) {
            Set<Context> contexts = schemeMap.get(scheme);

            if (contexts == null || contexts.isEmpty())
                return (null);

            if (!first) {
                first = true;
                tmpContextSet.addAll(contexts);
            } else {
                tmpContextSet.retainAll(contexts);

                if (tmpContextSet.isEmpty())
                    return (null);
            }
        } else {
            if (!schemeMap.containsKey(scheme))
                return (null);
        }

        String periodStart = info.getPeriodStart();

        if (periodStart == null)
            periodStart = "";

        Set<Context> periodStartContexts = periodStartMap.get(periodStart);

        if (periodStartContexts == null || periodStartContexts.isEmpty())
            return (null);

        if (!first) {
            first = true;
            tmpContextSet.addAll(periodStartContexts);
        } else {
            tmpContextSet.retainAll(periodStartContexts);

            if (tmpContextSet.isEmpty())
                return (null);
        }

        String periodEnd = info.getPeriodEnd();

        if (periodEnd == null)
            throw new IllegalArgumentException("period end is null");

        Set<Context> periodEndContexts = periodEndMap.get(periodEnd);

        if (periodEndContexts == null || periodEndContexts.isEmpty())
            return (null);

        if (!first) {
            first = true;
            tmpContextSet.addAll(periodEndContexts);
        } else {
            tmpContextSet.retainAll(periodEndContexts);

            if (tmpContextSet.isEmpty())
                return (null);
        }

        if (tmpContextSet.isEmpty())
            return (null);

        return (tmpContextSet.iterator().next());
    }


    private void clearMaps() {
        periodStartMap.clear();
        periodEndMap.clear();
        identifierMap.clear();
        schemeMap.clear();
        explicitDimensionMap.clear();
        simpleTypedDimensionMap.clear();
        dimensionContextElementMap.clear();
        sigContextMap.clear();
    }


    public ContextAspectInformation createContextAspectInformation(DimensionalContext context) {
        ContextAspectInformationImpl info = new ContextAspectInformationImpl();
        Context instanceContext = context.getContext();
        Period period = instanceContext.getPeriod();

        // period type 3: duration, 1: instant
        if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
            Duration duration = (Duration) period;
            String periodStart = duration.getStartDate();
            String periodEnd = duration.getEndDate();

            info.setPeriodStart(periodStart);
            info.setPeriodEnd(periodEnd);
        } else if (period.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
            Instant instant = (Instant) period;

            info.setPeriodEnd(instant.getDate());
        }

        ContextEntity entity = instanceContext.getEntity();
        Identifier identifier = entity.getIdentifier();

        info.setIdentifier(identifier.getValue());
        info.setScheme(identifier.getScheme());

        updateDimensionInfo(info, context, context.getSegmentElements());
        updateDimensionInfo(info, context, context.getScenarioElements());

        return (info);
    }


    private void updateDimensionInfo(ContextAspectInformation info,
                                     DimensionalContext context,
                                     ContextSubElementList contextSubElements) {
        Context instanceContext = context.getContext();

        for (int j = 0, max1 = contextSubElements.size(); j < max1; j++) {
            ContextSubElement cse = contextSubElements.get(j);

            if (cse.getType() == ContextSubElementType.EXPLICIT_MEMBER) {
                ExplicitMemberElement eme = (ExplicitMemberElement) cse;
                ElementDecl dimensionItem = eme.getDimensionItemDecl();

                info.setExplicitMember(dimensionItem, eme.getDomainMemberDecl());
            } else if (cse.getType() == ContextSubElementType.TYPED_MEMBER) {
                TypedMemberElement tme = (TypedMemberElement) cse;
                ElementDecl dimensionItem = tme.getDimensionItemDecl();

                info.setTypedMemberString(dimensionItem,
                                          XMLUtils.getElementContent(
                        tme.
                        getTypedDomainElement()).trim());
            } else {
                throw new IllegalArgumentException(
                        "non-dimensional element is not supported");
            }
        }
    }


    /**
     * Explicit Member 用 DOM Element を生成する。
     *
     * @param document Document
     * @param instance Instance オブジェクト
     * @param dimensionName ディメンションの要素宣言
     * @param memberName メンバの要素宣言
     */
    public static Element createExplicitMemberElement(Document document,
            Instance instance, ElementDecl dimensionName,
            ElementDecl memberName) {
        final String XBRLDI_NS_URI =
                "http://xbrl.org/2006/xbrldi";
        String prefix = instance.getNamespacePrefix(XBRLDI_NS_URI);

        if (prefix == null) {
            prefix = "xbrldi";
            instance.putNamespacePrefix(XBRLDI_NS_URI, prefix);
        }

        String name = "explicitMember";
        String qName;

        if (prefix.length() == 0)
            qName = name;
        else
            qName = prefix + ":" + name;

        Element element = document.createElementNS(XBRLDI_NS_URI, qName);

        setDimensionAttribute(element, instance, dimensionName);
        element.appendChild(document.createTextNode(
                getElementDeclPrefix(instance, memberName) + ":" +
                memberName.getName()));

        return element;
    }


    private static void setDimensionAttribute(Element element,
                                              Instance instance,
                                              ElementDecl dimension) {
        String prefix = getElementDeclPrefix(instance, dimension);

        element.setAttributeNS(null, "dimension",
                               prefix + ":" + dimension.getName());
    }


    private static String getElementDeclPrefix(Instance instance,
                                               ElementDecl decl) {
        String ns = decl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
        String prefix = instance.getNamespacePrefix(ns);

        if (prefix == null) {
            XMLSchema xs = decl.getOwnerXMLSchema();
            String defaultPrefix = xs.getNamespacePrefix(xs.
                    getTargetNamespaceOfIncludingSchema());
            int counter = 2;

            prefix = defaultPrefix;

            while (instance.getNamespaceURI(prefix) != null)
                prefix = defaultPrefix + "_" + (counter++);

            instance.putNamespacePrefix(xs.getTargetNamespaceOfIncludingSchema(),
                                        prefix);
        }

        return (prefix);
    }

    private Map<String, Set<Context>> periodStartMap = new HashMap<>();
    private Map<String, Set<Context>> periodEndMap = new HashMap<>();
    private Map<String, Set<Context>> identifierMap = new HashMap<>();
    private Map<String, Set<Context>> schemeMap = new HashMap<>();

    private Map<ElementDecl, Map<ElementDecl, Set<Context>>> explicitDimensionMap =
            new HashMap<>();
    private Map<ElementDecl, Map<String,
            Set<Context>>> simpleTypedDimensionMap = new HashMap<>();

    private Map<String, Context> sigContextMap = new HashMap<>();
    private ContextAspectInformationImpl aspectInfo = new ContextAspectInformationImpl();

    private Set<Context> tmpContextSet = new HashSet<>();

    private Document document;
    private DimensionalInstance dimInstance;
    private Map<ElementDecl, ContextElementType> dimensionContextElementMap =
            new HashMap<>();
    private ElementDecl emptyElementDecl;
    private String emptyTypedValue =
            "\u0000";

}
