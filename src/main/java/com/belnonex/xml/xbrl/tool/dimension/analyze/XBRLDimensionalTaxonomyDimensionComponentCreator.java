/*
 * Builds browsable categories of dimension components for one chosen primary item from an XBRL
 * dimensional taxonomy and, when present, the contexts of an instance. setPrimaryItem first builds
 * a measure category from the primary item tree. It then keeps the contexts that validate against
 * the item's inherited hypercubes and builds one category per dimension of the item's own
 * non-notAll hypercubes, filling their members with those contexts. Finally it records per primary
 * item component the member combinations its hypercubes allow or exclude in a not-allowed manager.
 * componentMap is shared through these steps as a lookup of primary item components and as a cache
 * of explicit member components. update() refreshes the instance and repeats the whole build for
 * the stored primary item.
 */
package com.belnonex.xml.xbrl.tool.dimension.analyze;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.impl.AllHypercubesContextValidator;
import com.belnonex.xml.xbrl.dimension.instance.impl.DimensionalInstanceImpl;
import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.tool.dimension.DefaultDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DefaultStructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.NotAllowdDimensionComponentManager;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ContextSetDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ElementDeclDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ExplicitDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.TypedDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * Holds the results of the last setPrimaryItem call; the getters for categories, the not-allowed
 * manager and the fixed component return null until it has run once.
 */
public class XBRLDimensionalTaxonomyDimensionComponentCreator {

    /**
     * The instance the contexts came from; null when built from a context list or with no
     * arguments, in which case update() only rebuilds the categories without re-reading contexts.
     */
    private DimensionalInstance instance;

    /**
     * All contexts to consider; null means no instance data, which gives each typed dimension a
     * single placeholder member and gives explicit dimensions without domain members an
     * unspecified one.
     */
    private DimensionalContextList contexts;

    /**
     * Contexts that passed validation for the current primary item; refilled by each
     * setPrimaryItem and read by the typed and explicit component builders.
     */
    private List allowedDimensionalContexts;

    /**
     * Categories from the last setPrimaryItem; index 0 is always the measure category, followed by
     * one category per distinct dimension id.
     */
    private DimensionComponentCategory [] categories;

    /**
     * Replaced with a fresh manager on every setPrimaryItem, so disallowed combinations never
     * carry over from one primary item to the next.
     */
    private XBRLDimensionNotAllowedDimensionComponentManager notAllowManager;
    /**
     * Turns typed member elements into display strings; read only while typed categories are
     * built, so a new converter takes effect at the next setPrimaryItem or update.
     */
    private TypedMemberStringConverter typedMemberStringConverter;

    /**
     * Last primary item given to setPrimaryItem; update() rebuilds from it.
     */
    private PrimaryItem primaryItem;

    /**
     * Set only when no dimension category exists and validation dropped some contexts; otherwise
     * null.
     */
    private DimensionComponent fixedDimensionComponent;

    /**
     * No contexts are attached, so categories built afterwards come from the taxonomy alone.
     */
    public XBRLDimensionalTaxonomyDimensionComponentCreator(){
        allowedDimensionalContexts = new ArrayList();
        typedMemberStringConverter = new TagAndValueTypedMemberStringConverter();
    }

    public XBRLDimensionalTaxonomyDimensionComponentCreator(
            DimensionalContextList list){
        // Runs the no-argument constructor first so the allowed-context list and the default
        // converter exist before contexts is assigned.
        this();
        this.contexts = list;
    }

    public XBRLDimensionalTaxonomyDimensionComponentCreator(
            DimensionalInstance instance){
        // Reads the context list now; update() fetches it again later, after the instance has been
        // updated.
        this(instance.getDimensionalContexts());
        this.instance = instance;
    }

    public DimensionComponentCategory[] getCategories(){
        return categories;
    }

    public NotAllowdDimensionComponentManager getNotAllowedDimensionComponentManager(){
        return notAllowManager;
    }

    public DimensionComponent getFixedDimensionComponent(){
        return fixedDimensionComponent;
    }

    public void update(){
        if (instance != null){
            // Only the implementation class is asked to update itself; other DimensionalInstance
            // types are read as they are.
            if (instance instanceof DimensionalInstanceImpl){
                ((DimensionalInstanceImpl)instance).update();
            }
            // Fetched again after the instance update so the rebuild below sees the current
            // contexts.
            contexts = instance.getDimensionalContexts();
        }
        // Rebuilds every category and every disallowed combination from the previously set primary
        // item.
        setPrimaryItem(primaryItem);
    }

    //----------------------------------------------------------------------
    //
    //  プライマリ項目の設定
    //
    //----------------------------------------------------------------------

    public void setPrimaryItem(PrimaryItem primaryItem){
        // Reset first so a value from an earlier primary item cannot survive when the condition at
        // the end of this method is false.
        this.fixedDimensionComponent = null;
        this.notAllowManager = new XBRLDimensionNotAllowedDimensionComponentManager();
        List catList = new ArrayList(5);

        // primaryでまとめた　category
        HashMap componentMap = new HashMap();
        // The measure category goes in first, so catList.size() == 1 later means no dimension
        // category was added; componentMap now maps each primary item in the tree to its
        // component.
        DimensionComponentCategory meCat = createMeasureCategory(primaryItem, componentMap);
        catList.add(meCat);

        // primaryで有効なcontext を取得
        allowedDimensionalContexts.clear();
        // Validation must run before createDimensionCategories because the typed and explicit
        // builders read only allowedDimensionalContexts.
        if (contexts != null){
            DimensionalContext context;
            // Contexts are checked against the inherited has-hypercube relationships, including
            // those from ancestors, while the categories below come only from the item's own
            // relationships.
            AllHypercubesContextValidator allHyperValidator = new AllHypercubesContextValidator(
                    primaryItem.getInheritedHasHypercubeRelationships());
            for (int i = 0, n = contexts.size(); i < n; i++){
                context = contexts.get(i);
                try {
                    // A context is kept only when validate returns normally; any
                    // XBRLDimensionException just leaves it out.
                    allHyperValidator.validate(null, context);
                    allowedDimensionalContexts.add(context);
                }catch (XBRLDimensionException ex){
                    // do nothing
                }
            }
        }

        // category の作成
        createDimensionCategories(primaryItem, catList, componentMap);

        this.primaryItem = primaryItem;
        // The array form is needed by the not-allowed update below, which looks categories up by
        // id in it.
        this.categories = (DimensionComponentCategory[])
                catList.toArray(new DimensionComponentCategory[catList.size()]);

        // Walks the primary item tree and attaches to each item component the dimension member
        // combination derived from its inherited hypercubes.
        updateNotAllowedDimensionComponentManager(
                this.notAllowManager, this.categories, primaryItem, componentMap);

        // 次元カテゴリがなく、validateの結果違うcontextのセットになったら
        // 適合したContextComponentを作成
        if (this.contexts != null &&
            catList.size() == 1 && this.allowedDimensionalContexts.size() != this.contexts.size()){
            // Example: with 10 contexts of which 7 pass validation and no dimension category, the
            // fixed component holds the underlying context objects of those 7; the set drops
            // repeats if two dimensional contexts return the same context.
            Set contextSet = new HashSet(allowedDimensionalContexts.size());
            DimensionalContext context;
            for (Iterator i = allowedDimensionalContexts.iterator(); i.hasNext(); ){
                context = (DimensionalContext)i.next();
                contextSet.add(context.getContext());
            }
            this.fixedDimensionComponent = new ContextSetDimensionComponent(contextSet);
        }
    }

    /**
     *  引数で指定したセットにpricimarで有効なcontextのセットを加える。
     */
    public void getAllowedContextSet(Set contextSet){
        // Adds to the caller's set rather than returning a new one; the result reflects the last
        // setPrimaryItem and adds nothing before the first call.
        DimensionalContext context;
        for (Iterator i = allowedDimensionalContexts.iterator(); i.hasNext(); ){
            context = (DimensionalContext)i.next();
            contextSet.add(context.getContext());
        }
    }

    public TypedMemberStringConverter getTypedMemberStringConverter(){
        return typedMemberStringConverter;
    }

    public void setTypedMemberStringConverter(TypedMemberStringConverter converter){
        this.typedMemberStringConverter = converter;
    }

    //----------------------------------------------------------------------
    //
    //  measureカテゴリの作成
    //
    //----------------------------------------------------------------------

    private DimensionComponentCategory createMeasureCategory(PrimaryItem primaryItem, Map componentMap){
        // The tree sits under an empty DefaultDimensionComponent root so the primary item itself
        // becomes one child; the label comes from the resource bundle registered in the static
        // block.
        DefaultStructuredDimensionComponent structuredComp = new DefaultStructuredDimensionComponent(
            new DefaultDimensionComponent());
        structuredComp.add(createMeasureDimensionComponent(primaryItem, componentMap));
        return new PrimaryItemDimensionComponentCategory(
                "primaryItem",
                MessageCreator.createMessage("dimensiontool.labelPrimaryItem"),
                primaryItem,
                structuredComp);
    }

    private DefaultStructuredDimensionComponent createMeasureDimensionComponent(
            PrimaryItem primaryItem, Map componentMap){
        ElementDecl decl = primaryItem.getElementDecl();
        ElementDeclDimensionComponent component = new ElementDeclDimensionComponent(decl);
        DefaultStructuredDimensionComponent structured = new DefaultStructuredDimensionComponent(component);

        // Recorded so updateNotAllowedDimensionComponentManagerSub can find the component of each
        // primary item; items missing from the map are skipped there.
        componentMap.put(primaryItem, component);

        // Recursion follows the child primary items, so each child item becomes a child component
        // of its parent's node.
        PrimaryItemList childItems = primaryItem.getChildPrimaryItems();
        for (int i = 0, n= childItems.size(); i < n; i++){
            structured.add(createMeasureDimensionComponent(childItems.get(i), componentMap));
        }
        return structured;
    }

    //----------------------------------------------------------------------
    //
    //  指定したプライマリ項目に対するカテゴリの作成
    //
    //----------------------------------------------------------------------

    private void createDimensionCategories(PrimaryItem primaryItem, List list, Map componentMap){
        // Only the item's own has-hypercube relationships are used here, not inherited ones.
        HasHypercubeRelationshipList hasHypers = primaryItem.getHasHypercubeRelationships();
        // Category ids are dimension element ids, so a dimension used by several hypercubes yields
        // one category built from the first relationship that reaches it; later ones are dropped
        // even if their segment or scenario side differs.
        Set catSet = new HashSet();
        for (int i = 0, n = hasHypers.size(); i < n; i++){
            HasHypercubeRelationship has = hasHypers.get(i);
            // notAllはカテゴリに出ないのでcontinueする
            if (has.getType() == HasHypercubeRelationshipType.NOT_ALL){
                continue;
            }
            HypercubeDimensionRelationshipList relList = has.getHypercube().getHypercubeDimensionRelationships();
            for (int j = 0, m = relList.size(); j < m; j++){
                // notAll hypercubes add no category but still shape the disallowed combinations
                // built later.
                DimensionComponentCategory cat = createDimensionCategory(
                        primaryItem, has, relList.get(j), componentMap);
                if (!catSet.contains(cat.getId())){
                    list.add(cat);
                    catSet.add(cat.getId());
                }
            }
        }
    }

    private void updateNotAllowedDimensionComponentManager(
            XBRLDimensionNotAllowedDimensionComponentManager manager,
            DimensionComponentCategory [] categories,
            PrimaryItem primaryItem, Map componentMap){
        // A fresh cache map per run keeps combinations built for one primary item tree out of the
        // next.
        updateNotAllowedDimensionComponentManagerSub(
                manager, categories, primaryItem, componentMap, new HashMap());
    }

    private void updateNotAllowedDimensionComponentManagerSub(
            XBRLDimensionNotAllowedDimensionComponentManager manager,
            DimensionComponentCategory [] categories,
            PrimaryItem primaryItem, Map componentMap, Map disallowedCombinationMap){
        // The cache is keyed by this inherited relationship list, so an item whose list counts as
        // equal to one already seen reuses that combination instead of computing it again.
        HasHypercubeRelationshipList relList = primaryItem.getInheritedHasHypercubeRelationships();
        DimensionComponent component = (DimensionComponent)componentMap.get(primaryItem);
        // Items with no component or no inherited hypercube get no combination, but their children
        // are still visited below.
        if (component != null &&
            relList.size() > 0){
            CategoryDimensionCombination combination = (CategoryDimensionCombination)
                    disallowedCombinationMap.get(relList);
            if (combination == null){
                combination = createCategoryDisallowedDimensionCombination(
                        categories, primaryItem, componentMap);
                // Null results are not cached, so they are computed again for each item with that
                // list.
                if (combination != null){
                    disallowedCombinationMap.put(relList, combination);
                }
            }
            if (combination != null){
                manager.addDisallowedCombination(component, combination);
            }
        }
        PrimaryItemList childItems = primaryItem.getChildPrimaryItems();
        for (int i = 0, n = childItems.size(); i < n; i++){
            updateNotAllowedDimensionComponentManagerSub(
                    manager, categories, childItems.get(i), componentMap, disallowedCombinationMap);
        }
    }

    /**
     * Folds every inherited has-hypercube relationship into one combination: per relationship it
     * collects, for each dimension of the hypercube, that dimension's member components, files
     * them as allowed or disallowed on the segment or scenario side, and layers both sides onto
     * the result so far. Example: an all hypercube on segment dimension D, then a notAll hypercube
     * on D, give a composite of an allowing part and a disallowing part for D.
     */
    private CategoryDimensionCombination createCategoryDisallowedDimensionCombination(
            DimensionComponentCategory [] categories,
            PrimaryItem primaryItem, Map componentMap){
        // Items without a component produce no combination at all.
        if ((DimensionComponent)componentMap.get(primaryItem) == null){
            return null;
        }
        Map segmentHyperManagers = new HashMap();
        Map scenarioHyperManagers = new HashMap();
        // Reused for each dimension; the managers copy its contents, so clearing it per dimension
        // is harmless and lets a dimension without a category contribute an empty set.
        Set dCompSet = new HashSet();
        HasHypercubeRelationshipList relList = primaryItem.getInheritedHasHypercubeRelationships();
        CategoryDimensionCombination combination = null;
        for (int i = 0, n = relList.size(); i < n; i++){
            // Both side maps are cleared per relationship, so each relationship adds its own layer
            // onto combination.
            segmentHyperManagers.clear();
            scenarioHyperManagers.clear();
            HasHypercubeRelationship has = relList.get(i);
            HypercubeDimensionRelationshipList dRelList = has.getHypercube().getHypercubeDimensionRelationships();
            for (int j = 0, m = dRelList.size(); j < m; j++){
                HypercubeDimensionRelationship dRel = dRelList.get(j);
                dCompSet.clear();
                ElementDecl decl = dRel.getDimensionItem().getElementDecl();
                String dimensionItemId = decl.getId();
                DimensionComponentCategory cat =
                        getDimensionComponentCategoryById(categories, dimensionItemId);
                // A dimension absent from the categories, such as one reached only through a
                // notAll or an inherited hypercube, leaves the set empty.
                if (cat != null){
                    // categoryからdimension項目で有効なDimensionComponentを取得する
                    if (dRel.getDimensionItem().getType() != DimensionItemType.EXPLICIT){
                        for (int k = 0; k < categories.length; k++){
                            if (decl.getId().equals(categories[k].getId())){
                                cat = categories[k];
                                break;
                            }
                        }
                    }else{
                        cat = createDimensionCategory(primaryItem, has, dRel, componentMap);
                    }
                    getDimensionComponentSet(dCompSet, (DefaultStructuredDimensionComponent)
                            cat.getRootStructuredDimensionComponent());
                }

                // dimension項目でallyなのかnot allなのかを出す
                Map hyperManagers =
                    has.getContextElement() == ContextElementType.SEGMENT ? segmentHyperManagers : scenarioHyperManagers;
                // Managers are kept per dimension id within one side, created on first use.
                DisallowedMemberManager dManager = (DisallowedMemberManager)hyperManagers.get(dimensionItemId);
                if (dManager == null){
                    dManager = new DisallowedMemberManager();
                    hyperManagers.put(dimensionItemId, dManager);
                }
                if (has.getType() == HasHypercubeRelationshipType.NOT_ALL){
                    dManager.addDisallowedMembers(dCompSet);
                }else{
                    dManager.addAllowedMembers(dCompSet);
                }
            }
            // Segment first, then scenario, each layered onto the running combination; an empty
            // side leaves it unchanged.
            CategoryDimensionCombination segmentCombi = createCategoryDimensionCombination(combination, segmentHyperManagers);
            combination = createCategoryDimensionCombination(segmentCombi, scenarioHyperManagers);
        }
        return combination;
    }

    /**
     * Turns one side's managers into a combination: dimensions with a non-empty notAll set go into
     * a disallowing combination, dimensions with any all set into an allowing one, and the present
     * parts are composed after current. A null or empty map returns current as is.
     */
    private CategoryDimensionCombination createCategoryDimensionCombination(
            CategoryDimensionCombination current, Map hyperManagers){

        if (hyperManagers == null ||
            hyperManagers.isEmpty()){
            return current;
        }
        boolean disallowFound = false;
        boolean allowedFound = false;
        //disallow があるか allowがあるか
        DefaultCategoryDimensionCombination allowedCombi = new DefaultCategoryDimensionCombination(true);
        DefaultCategoryDimensionCombination disallowedCombi = new DefaultCategoryDimensionCombination(false);
        for (Iterator i = hyperManagers.keySet().iterator(); i.hasNext(); ){
            String dimensionItemId = (String)i.next();
            DisallowedMemberManager dManager = (DisallowedMemberManager)hyperManagers.get(dimensionItemId);
            // A dimension can land in both combinations when its manager received both all and
            // notAll sets.
            if (dManager.hasNotAll()){
                disallowFound = true;
                disallowedCombi.setDimensionComponents(dimensionItemId, dManager.getDisallowedMembers());
            }
            if (dManager.hasAll()){
                allowedFound = true;
                allowedCombi.setDimensionComponents(dimensionItemId, dManager.getAllowedMembers());
            }
        }
        CategoryDimensionCombination combination = current;
        // When both parts exist, the allowing part comes before the disallowing part inside the
        // composite.
        if (disallowFound){
            if (allowedFound){
                combination = createCompositeCombination(
                        current, createCompositeCombination(allowedCombi, disallowedCombi));
            }else{
                combination = createCompositeCombination(current, disallowedCombi);
            }
        }else if (allowedFound){
            combination = createCompositeCombination(current, allowedCombi);
        }
        return combination;
    }

    /**
     * When either argument is null the other is returned unchanged, so folding onto a null start
     * needs no special case; two non-null parts become a composite in argument order.
     */
    private CategoryDimensionCombination createCompositeCombination(
            CategoryDimensionCombination segmentDisallowed, CategoryDimensionCombination scenarioDisallowed){
        if (segmentDisallowed == null){
            return scenarioDisallowed;
        }else if (scenarioDisallowed == null){
            return segmentDisallowed;
        }else {
            return new CompositeCategoryDimensionCombination(segmentDisallowed, scenarioDisallowed);
        }
    }

    /**
     * Linear search by dimension id; returns null when no category matches.
     */
    private DimensionComponentCategory getDimensionComponentCategoryById(DimensionComponentCategory [] categories, String id){
        for (int i = 0; i < categories.length; i++){
            if (id.equals(categories[i].getId())){
                return categories[i];
            }
        }
        return null;
    }

    /**
     * Collects only domain member components, typed or explicit, from the whole tree; the root
     * element-declaration component is skipped while its children are still searched. Children are
     * cast to DefaultStructuredDimensionComponent, which is what every builder here adds.
     */
    private void getDimensionComponentSet(Set compSet, DefaultStructuredDimensionComponent structured){
        DimensionComponent parent = structured.getDimensionComponent();
        if (parent instanceof ExplicitDomainMemberDimensionComponent ||
            parent instanceof TypedDomainMemberDimensionComponent){
            compSet.add(parent);
        }
        for (int i = 0, n = structured.getChildCount(); i < n; i++){
            getDimensionComponentSet(compSet, (DefaultStructuredDimensionComponent)structured.getChild(i));
        }
    }

    private DimensionComponentCategory createDimensionCategory(
            PrimaryItem primaryItem, HasHypercubeRelationship hasHypercube, HypercubeDimensionRelationship rel, Map componentMap){

        DimensionItem item = rel.getDimensionItem();
        ElementDecl dimDecl = item.getElementDecl();
        // The local name serves as the display label, while the element id becomes the category id
        // used for deduplication and lookup.
        String label = dimDecl.getName();
        StructuredDimensionComponent structuredComp = null;
        if (item.getType() == DimensionItemType.TYPED){
            structuredComp = createTypedDimensionComponent(label, hasHypercube, (TypedDimensionItem)item);
        }else{
            structuredComp = createExplicitDimensionComponent(label, hasHypercube, (ExplicitDimensionItem)item, componentMap);
        }
        return new XBRLDimensionsDimensionComponentCategory(dimDecl.getId(), label, item, structuredComp);
    }

    /**
     * Groups the allowed contexts by the typed value they give this dimension and makes one sorted
     * child per distinct value, each holding the contexts that use it.
     */
    private StructuredDimensionComponent createTypedDimensionComponent(
            String label, HasHypercubeRelationship has, TypedDimensionItem item){
        ElementDeclDimensionComponent rootComp = new ElementDeclDimensionComponent(item.getElementDecl());
        DefaultStructuredDimensionComponent structured = new DefaultStructuredDimensionComponent(rootComp);
        Map tags = new HashMap(5);
        // Without contexts, the else branch emits a single placeholder member instead.
        if (contexts != null){
            // Only contexts that passed validation are scanned, and only on the side named by the
            // relationship.
            for (int i = 0, n = allowedDimensionalContexts.size(); i < n; i++){
                DimensionalContext context = (DimensionalContext)allowedDimensionalContexts.get(i);
                ContextSubElementList subList;
                if (has.getContextElement() == ContextElementType.SEGMENT){
                    subList = context.getSegmentElements();
                }else{
                    subList = context.getScenarioElements();
                }
                for (int j = 0, m = subList.size(); j < m; j++){
                    ContextSubElement sub = subList.get(j);
                    if (sub.getType() == ContextSubElementType.TYPED_MEMBER){
                        TypedMemberElement tag = (TypedMemberElement)sub;
                        // Matched by object identity of the dimension declaration.
                        if (tag.getDimensionItemDecl() == item.getElementDecl()){
                            Element dElement = tag.getTypedDomainElement();

                            Element keyNode = null;
                            boolean exists = false;
                            // Elements from different contexts are distinct objects, so an
                            // existing key is found with XMLUtils.equalsNode instead of a map
                            // lookup, and the first element seen for a value stays the key.
                            // Example: if c1 and c2 carry elements equalsNode treats as equal and
                            // c3 another value, two keys result, mapping to {c1, c2} and {c3}.
                            for (Iterator it = tags.keySet().iterator(); it.hasNext(); ){
                                Element memberKey = (Element)it.next();
                                if (XMLUtils.equalsNode(dElement, memberKey)){
                                    exists = true;
                                    keyNode = memberKey;
                                    break;
                                }
                            }
                            Set tagSet = null;
                            if (exists){
                                tagSet = (Set)tags.get(keyNode);
                                tagSet.add(context.getContext());
                            }else{
                                tagSet = new HashSet(5);
                                tagSet.add(context.getContext());
                                tags.put(dElement, tagSet);
                            }
                        }
                    }
                }
            }

            List rootList = new ArrayList(tags.size());
            for (Iterator i = tags.keySet().iterator(); i.hasNext(); ){
                Element element = (Element)i.next();
                Set contextSet = (Set)tags.get(element);
                // The display string comes from the converter; the last argument tells whether the
                // domain element declaration is numeric according to OtherElementUtils.
                TypedDomainMemberDimensionComponent dComp = new TypedDomainMemberDimensionComponent(
                        label,
                        typedMemberStringConverter.convertToString(item, element),
                        item, element, contextSet,
                        OtherElementUtils.isNumericType(item.getDomainElementDecl()));
                StructuredDimensionComponent child = new DefaultStructuredDimensionComponent(dComp);
                rootList.add(child);
            }
            // Sorted by each component's comparable object so member order does not follow HashMap
            // iteration.
            Collections.sort(rootList, new Comparator(){
                public int compare(Object o1, Object o2) {
                    StructuredDimensionComponent comp1 = (StructuredDimensionComponent)o1;
                    StructuredDimensionComponent comp2 = (StructuredDimensionComponent)o2;
                    Comparable c1 = comp1.getComparableObject();
                    Comparable c2 = comp2.getComparableObject();
                    return c1.compareTo(c2);
                }
            });

            for (int i = 0, n = rootList.size(); i < n; i++){
                structured.add((DefaultStructuredDimensionComponent)rootList.get(i));
            }
        }else{
            // The placeholder name is prefix:name of the domain element declaration, just its name
            // when the prefix is null or empty, or the dimension label when the declaration is
            // null.
            String dimName = label;
            ElementDecl decl = item.getDomainElementDecl();
            if (decl != null){
                String prefix = decl.getPrefix();
                if (prefix != null && prefix.length() > 0){
                    dimName = "" + prefix + ":" + decl.getName();
                }else{
                    dimName = decl.getName();
                }
            }
            // The placeholder carries no element and no context set.
            TypedDomainMemberDimensionComponent dComp = new TypedDomainMemberDimensionComponent(
                    label,
                    dimName,
                    item, null, null,
                    OtherElementUtils.isNumericType(item.getDomainElementDecl()));
            StructuredDimensionComponent child = new DefaultStructuredDimensionComponent(dComp);
            structured.add((DefaultStructuredDimensionComponent)child);
        }
        return structured;
    }

    /**
     * Counts, per member, the allowed contexts that name it on the relationship's side, collects
     * contexts that fall back to the default member, then builds the member tree from the
     * taxonomy's domain relationships.
     */
    private StructuredDimensionComponent createExplicitDimensionComponent(
            String label, HasHypercubeRelationship has, ExplicitDimensionItem item, Map componentMap){
        ElementDeclDimensionComponent rootComp = new ElementDeclDimensionComponent(
                item.getElementDecl());
        DefaultStructuredDimensionComponent structured = new DefaultStructuredDimensionComponent(rootComp);
        Map map = new HashMap(5);
        Set defaultContexts = new HashSet(5);
        if (contexts != null){
            for (int i = 0, n = allowedDimensionalContexts.size(); i < n; i++){
                DimensionalContext context = (DimensionalContext)allowedDimensionalContexts.get(i);
                ContextSubElementList subList;
                if (has.getContextElement() == ContextElementType.SEGMENT){
                    subList = context.getSegmentElements();
                }else{
                    subList = context.getScenarioElements();
                }
                // Records whether this context names the dimension at all on that side, for the
                // default-member rule below.
                boolean memberfound = false;
                for (int j = 0, m = subList.size(); j < m; j++){
                    ContextSubElement sub = subList.get(j);
                    if (sub.getType() == ContextSubElementType.EXPLICIT_MEMBER){
                        ExplicitMemberElement dElement = (ExplicitMemberElement)sub;
                        if (dElement.getDimensionItemDecl() == item.getElementDecl()){
                            memberfound = true;
                            ElementDecl domainMemberDecl = dElement.getDomainMemberDecl();
                            // Keys pair the dimension and member declarations so they match the
                            // keys built later for the domain tree.
                            DimensionAndMember dm = new DimensionAndMember(item.getElementDecl(), domainMemberDecl);
                            Set contextSet = (Set)map.get(dm);
                            if (contextSet == null){
                                contextSet = new HashSet(5);
                                map.put(dm, contextSet);
                            }
                            contextSet.add(context.getContext());
                        }
                    }
                }
                // A context that omits the dimension falls to its default member, so it is counted
                // only when the dimension declares one.
                if (!memberfound && item.getDefaultDomainMemberDecl() != null){
                    defaultContexts.add(context.getContext());
                }
            }
        }
        // The tree follows the taxonomy, so members used by no context still appear, with a null
        // context set.
        DimensionDomainRelationshipList list = item.getDimensionDomainRelationships();
        for (int i = 0, n = list.size(); i < n; i++){
            DimensionDomainRelationship rel = list.get(i);
            DefaultStructuredDimensionComponent component =
                createExplicitDomainDimensionComponent(
                    label, item, rel.getDomainMember(), rel.isUsable(), map, defaultContexts, componentMap);
            if (component != null){
                structured.add(component);
            }
        }

        //context がない（xbrl instance）の時はitemにdomain要素がない場合は
        //unspecified タグのcomponent を作る
        if (contexts == null && structured.getChildCount() == 0){
            ExplicitDomainMemberDimensionComponent dComp = new ExplicitDomainMemberDimensionComponent(
                label, item, null, null);
            StructuredDimensionComponent child = new DefaultStructuredDimensionComponent(dComp);
            structured.add((DefaultStructuredDimensionComponent)child);
        }
        return structured;
    }

    private DefaultStructuredDimensionComponent createExplicitDomainDimensionComponent(String label,
            ExplicitDimensionItem item, DomainMember domainMember, boolean usable, Map memberContextsMap, Set defaultContexts, Map componentCacheMap) {
        // Cache key in componentMap; a member reached again through another parent or another
        // hypercube reuses the same component object, which keeps its first context set and
        // abstract flag.
        DimensionAndMember dm = new DimensionAndMember(item.getElementDecl(), domainMember.getElementDecl());
        ExplicitDomainMemberDimensionComponent dComp = (ExplicitDomainMemberDimensionComponent)componentCacheMap.get(dm);
        if (dComp == null){
            // The default member takes the contexts that omit the dimension, not any explicit
            // usages recorded in the map.
            if (item.getDefaultDomainMemberDecl() == domainMember.getElementDecl()){
                dComp = new ExplicitDomainMemberDimensionComponent(
                        label, item, domainMember.getElementDecl(), defaultContexts);
            }else{
                // Null when no allowed context uses this member.
                Set contextSet = (Set)memberContextsMap.get(dm);
                dComp = new ExplicitDomainMemberDimensionComponent(
                    label, item, domainMember.getElementDecl(), contextSet);
            }
            componentCacheMap.put(dm, dComp);
            // Non-usable members are marked abstract; this is set only when the component is first
            // created.
            dComp.setAbstract(!usable);
        }
        // A new wrapper is built on every call, so one cached component can sit in several trees.
        DefaultStructuredDimensionComponent component = new DefaultStructuredDimensionComponent(dComp);
        DomainMemberList list = domainMember.getChildren();
        int n = list.size();
        for (int i = 0; i < n; i++){
            DomainMember member = list.get(i);
            StructuredDimensionComponent child = createExplicitDomainDimensionComponent(label, item, member, member.isUsable(), memberContextsMap, defaultContexts, componentCacheMap);
            if (child != null){
                component.add((DefaultStructuredDimensionComponent)child);
            }
        }
        return component;
    }

    /**
     * Map key pairing a dimension declaration with a member declaration; equals compares both with
     * equals and the hash adds both hash codes, so the two agree. Both methods dereference both
     * fields, so neither may be null.
     */
    private static class DimensionAndMember {

        private ElementDecl dimension;
        private ElementDecl member;

        DimensionAndMember(ElementDecl dimension, ElementDecl member){
            this.dimension = dimension;
            this.member = member;
        }

        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DimensionAndMember)){
                return false;
            }
            DimensionAndMember value = (DimensionAndMember)o;
            return dimension.equals(value.dimension) &&
                   member.equals(value.member);
        }

        public int hashCode() {
            return dimension.hashCode() + member.hashCode();
        }
    }

    /**
     * Per-dimension tally for one side of one has-hypercube relationship: allowed members narrow
     * by intersection across all sets, disallowed members grow by union across notAll sets.
     */
    private final static class DisallowedMemberManager {
        private Set allMembers;
        private Set allowedMembers;
        private Set disallowedMembers;

        private boolean hasAll;
        private boolean hasNotAll;

        public DisallowedMemberManager(){
            this.allMembers = new HashSet();
            this.allowedMembers = new HashSet();
            this.hasAll = false;
            this.hasNotAll = false;
        }

        /**
         * The first set fills allowedMembers; once allMembers is non-empty, including through
         * addDisallowedMembers, later sets narrow it with retainAll. Example: {A,B} then {B,C}
         * leaves {B}. An empty first set leaves allMembers empty, so the next set counts as the
         * first.
         */
        public void addAllowedMembers(Set mems){
            this.hasAll = true;
            if (allMembers.isEmpty()){
                allowedMembers.addAll(mems);
            }else{
                allowedMembers.retainAll(mems);
            }
            allMembers.addAll(mems);
        }

        public void addDisallowedMembers(Set mems){
            hasNotAll = true;
            allMembers.addAll(mems);
            // Created lazily, so getDisallowedMembers returns null until a notAll set arrives.
            if (disallowedMembers == null){
                disallowedMembers = new HashSet();
            }
            disallowedMembers.addAll(mems);
        }

        public Set getDisallowedMembers(){
            return disallowedMembers;
        }

        public Set getAllowedMembers(){
            return allowedMembers;
        }

        /**
         * True only after a notAll set with at least one member; empty notAll sets alone do not
         * count.
         */
        public boolean hasNotAll(){
            return hasNotAll && !disallowedMembers.isEmpty();
        }

        /**
         * True after any all call, even with an empty set, so an allowing entry without members
         * can be produced.
         */
        public boolean hasAll(){
            return hasAll;
        }
    }

    static {
        // Runs once at class load, before any instance can ask createMessage for the primary item
        // label.
        MessageCreator.addResourceBundle(DimensionToolResourceKeys.RESOURCE_NAME);
    }
}
