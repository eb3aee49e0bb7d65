/*
 * Builds, on each getIterator call, a fresh list of ElementDeclPathFilter objects by walking a
 * taxonomy's relation-link network, and registers them through the inherited addFilter.
 * updateCache first picks the starting element declarations: an explicit starting element, the
 * current element, or the network roots. A strategy object chosen by the traversal mode then walks
 * down or across the links and fills an ordered list. That list is trimmed by start index, then
 * step, then maximum size, and finally cut at an optional ending element. Each strategy keeps a
 * map from element declaration to the filter made for it, so a child's filter and ConceptInfo
 * chain to its parent's.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.AbstractCategoziedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilterIterator;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLDocumentContext;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This CategorizedFilterIteratorFactory implementation generate a CategorizedFilterIterator based on the information
 * of RelationLink about XBRL concept relation.
 * It traverses the relationship network using the methods of RelationLink and adds ElementDeclPathFilter to the iterator.
 */
public class RelationLinkCategorizedFilterIteratorFactory extends AbstractCategoziedFilterIteratorFactory{

    /**
     * Depth-first walk adding every descendant of each starting element, either before or after
     * their own children depending on reverseParentOrder.
     */
    public static final short MODE_ALL = 0;
    
    /**
     * Adds only the direct children of each starting element.
     */
    public static final short MODE_CHILDREN = 1;
    
    /**
     * Adds only elements that have no children of their own.
     */
    public static final short MODE_LEAVES = 2;

    /**
     * Adds only elements exactly depth levels below a starting element.
     */
    public static final short MODE_DETPH_DEPEND = 3;
    
    /**
     * Adds the elements that follow the starting element under each of its parents.
     */
    public static final short MODE_SIBLINGS = 4;
    
    /**
     * Adds elements whose children are all leaves.
     */
    public static final short MODE_LEAF_PARENTS = 5;
    
    /**
     * Used only in the queries made on the taxonomy and on the starting ElementDecl; deeper levels
     * are read through RelationLink.getChildModels, which does not take it.
     */
    private short linkType;
    
    private String xlinkRole;
    
    /**
     * When null, every root link's anchor becomes a starting element; otherwise only roots that
     * have no parent in xlinkRole are used.
     */
    private String arcrole;
    
    /**
     * Whether a starting element gets a filter of its own; in siblings mode it decides whether the
     * starting element's own entry is listed.
     */
    private boolean rootElementContained = true;

    /**
     * Abstract elements are still registered in the strategy's map so their descendants keep the
     * full path; only the returned filter is dropped.
     */
    private boolean abstractElementsIgnored = false;

    /**
     * Falls back to the network roots when the context has no current element.
     */
    private boolean useCurrentElementAsRoot = false;
    
    /**
     * With an ending element set, true keeps only that element's filter; false keeps everything up
     * to and including it.
     */
    private boolean includeEndingElementOnly = false;
    
    /**
     * Moves a parent's filter after its descendants in the all and children modes.
     */
    private boolean reverseParentOrder = false;
    
    private short mode = MODE_ALL;
    
    /**
     * Counted from 1 for the direct children of a starting element; any value below 1 matches no
     * level, so nothing is collected.
     */
    private int depth;
    
    /**
     * Number of leading filters dropped; zero or negative drops none.
     */
    private int startIndex = 0;
    
    /**
     * -1 means unlimited; zero yields an empty result.
     */
    private int maxSize = -1;
    
    /**
     * Keeps every step-th filter after the start index is applied; 1 or less keeps them all.
     */
    private int step = 1;
    
    private QName startingElement;
    
    private QName endingElement;
    
    /**
     * The cache is rebuilt on every call, so changed settings or a different current element take
     * effect at once.
     */
    public CategorizedFilterIterator getIterator(DocumentContext context, CategorizedFilter filter){
        updateCache(context, filter);
        return super.getIterator(context, filter);
    }
    
    
    /**
     * Trims in a fixed order. Example: 10 filters f0..f9, startIndex 2, step 3, maxSize 2: the
     * offset leaves f2..f9, the step keeps positions 0, 3 and 6 (f2, f5, f8), and the size limit
     * leaves f2 and f5.
     */
    protected void updateCache(DocumentContext context, CategorizedFilter filter){
        clear();
        // The cast requires an XBRLDocumentContext; isResolvable reports false for any other kind.
        List startingElementDecls = getStartingElementDecls((XBRLDocumentContext)context, filter);
        List filterList = new ArrayList();
        AddFilterStrategy strategy = null;
        // An unknown mode leaves strategy null, so nothing is added. A new strategy is made per
        // call, so its declaration map always starts empty.
        switch(mode){
        case MODE_ALL:
            strategy = new AllStrategy();
            break;
        case MODE_CHILDREN:
            strategy = new ChildrenStrategy();
            break;
        case MODE_LEAVES:
            strategy = new LeavesStrategy();
            break;
        case MODE_DETPH_DEPEND:
            strategy = new DepthDependStrategy();
            break;
        case MODE_LEAF_PARENTS:
            strategy = new LeafParentsStrategy();
            break;
        case MODE_SIBLINGS:
            strategy = new SiblingsStrategy();
            break;
        }
        if (strategy != null){
            strategy.addFilters(filterList, startingElementDecls);
        }
        if (startIndex > 0){
            int counter = 0;
            for (Iterator itr = filterList.iterator(); itr.hasNext(); ){
                ElementDeclPathFilter ingoreFilter = (ElementDeclPathFilter)itr.next();
                if (counter < startIndex){
                    itr.remove();
                }
                counter++;
            }
        
        }
        // Counting starts again at the first filter kept after the offset, so that filter is
        // always kept.
        if (step > 1){
            int counter = 0;
            for (Iterator itr = filterList.iterator(); itr.hasNext(); ){
                ElementDeclPathFilter stepIgnoreFilter = (ElementDeclPathFilter)itr.next();
                if ((counter % step) != 0){
                    itr.remove();
                }
                counter++;
            }
        }
        if (maxSize >= 0){
            // Removes from the end, keeping the earliest filters.
            while (filterList.size() > maxSize){
                filterList.remove(filterList.size() - 1);
            }
        }
        // The ending element is matched by namespace URI and local name; once it is found, later
        // filters are never added.
        for (Iterator itr = filterList.iterator(); itr.hasNext(); ){
            ElementDeclPathFilter addFilter = (ElementDeclPathFilter)itr.next();
            if (endingElement == null){
                addFilter(addFilter);
            } else if (endingElement.getNamespaceURI().equals(addFilter.getElementNamespaceURI())
                    && endingElement.getLocalName().equals(addFilter.getElementName())){
                addFilter(addFilter);
                break;
            } else if (!includeEndingElementOnly){
                addFilter(addFilter);
            }
        
        }
    }
    
    /**
     * Precedence is starting element, then the current element, then the roots. A starting element
     * missing from the taxonomy returns an empty list instead of falling back.
     */
    private List getStartingElementDecls(XBRLDocumentContext context, CategorizedFilter filter){
        List eDecls = new ArrayList(2);
        TaxonomySet taxonomySet = context.getTaxonomySet();
        if (startingElement != null){
            ElementDecl sElement = taxonomySet.getElementDecl(startingElement.getNamespaceURI(), startingElement.getLocalName());
            if (sElement != null){
                eDecls.add(sElement);
            }
            return eDecls;
        }
        if (useCurrentElementAsRoot){
            ElementDecl current = context.getCurrentElementDecl(filter); 
            if (current != null){
                eDecls.add(current);
                return eDecls;
            }
        }
        LinkList roots = taxonomySet.getRootRelationLinks(linkType, RelationLink.FILTER_RESOLVING_AND_ORDERING, xlinkRole, arcrole);
        int rootSize = roots.size();
        for (int i = 0; i < rootSize; i++){
            RelationLink link = (RelationLink)roots.get(i);
            if (arcrole == null){
                eDecls.add(link.getAnchor());
            } else {
                // The arcrole argument is null here, so a parent under any arcrole in the role
                // keeps this root from being a starting element.
                LinkModelList parentModels = link.getParentModels(RelationLink.FILTER_RESOLVING, xlinkRole, null);
                if (parentModels.size() <= 0){
                    eDecls.add(link.getAnchor());
                }
            }
        }
        return eDecls;
    }
    
    public String getArcrole() {
        return arcrole;
    }

    public String getXLinkRole() {
        return xlinkRole;
    }

    public short getLinkType() {
        return linkType;
    }

    public void setArcrole(String string) {
        arcrole = string;
    }

    public void setXLinkRole(String string) {
        xlinkRole = string;
    }

    public void setLinkType(short sh) {
        linkType = sh;
    }

    public QName getStartingElement() {
        return startingElement;
    }

    public void setStartingElement(QName name) {
        startingElement = name;
    }

    public boolean isRootElementContained() {
        return rootElementContained;
    }

    public void setRootElementContained(boolean b) {
        rootElementContained = b;
    }

    public boolean isAbstractElementsIgnored() {
        return abstractElementsIgnored;
    }

    public void setAbstractElementsIgnored(boolean b) {
        abstractElementsIgnored = b;
    }

    public boolean isUseCurrentElementDeclAsRoot() {
        return useCurrentElementAsRoot;
    }

    public void setUseCurrentElementDeclAsRoot(boolean b) {
        useCurrentElementAsRoot = b;
    }

    public int getTraversalDepth() {
        return depth;
    }

    public void setTraversalDepth(int i) {
        depth = i;
    }

    public short getTraversalMode() {
        return mode;
    }

    public void setTraversalMode(short s) {
        mode = s;
    }

    public int getMaxSize() {
        return maxSize;
    }

    /**
     * A negative value becomes -1, which updateCache reads as no limit through its maxSize >= 0
     * test.
     */
    public void setMaxSize(int i) {
        if (i < 0){
            i = -1;
        }
        maxSize = i;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int i) {
        startIndex = i;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int i) {
        step = i;
    }

    public QName getEndingElement() {
        return endingElement;
    }

    public void setEndingElement(QName name) {
        endingElement = name;
    }

    public boolean isIncludeEndingElementOnly() {
        return includeEndingElementOnly;
    }

    public void setIncludeEndingElementOnly(boolean b) {
        includeEndingElementOnly = b;
    }

    public boolean isReverseParentOrder() {
        return reverseParentOrder;
    }

    public void setReverseParentOrder(boolean b) {
        reverseParentOrder = b;
    }
    /**
     * Returns false for any context that is not an XBRLDocumentContext, so updateCache's cast is
     * only reached for resolvable contexts.
     */
    public boolean isResolvable(DocumentContext context){
        if (context instanceof XBRLDocumentContext){
            XBRLDocumentContext xContext = (XBRLDocumentContext)context;
            // requires a taxonomy set and the lowest resolve level bit
            return xContext.getTaxonomySet() != null && (xContext.getResolveLevel() & 1) != 0;
        }
        return false;
    }
    
    /**
     * Appends filters to filterList in output order, starting from each declaration in
     * startingElementDecls.
     */
    private interface AddFilterStrategy {
        
        public void addFilters(List filterList, List startingElementDecls);
    }
    private abstract class AddFilterStrategyBase implements AddFilterStrategy{
        /**
         * Keyed by ElementDecl; reaching a declaration again replaces its entry, so later children
         * chain to the newest filter.
         */
        private Map map = new HashMap();
        /**
         * True also for abstract declarations whose filter was created but not returned.
         */
        protected boolean isFilterCreated(ElementDecl child){
            return map.containsKey(child); 
        }
        protected ElementDeclPathFilter createFilter(RelationLinkModel model){
            return createFilter((ElementDecl)model.getParentRelationLink().getAnchor(), 
                    (ElementDecl)model.getChildRelationLink().getAnchor(), model.getLinkInformation());
        }
        /**
         * A null or unregistered parent gives a filter with no parent. The preferred label comes
         * only from presentation arcs. The entry goes into the map before the abstract check, so
         * children of an ignored abstract element still chain through it.
         */
        protected ElementDeclPathFilter createFilter(ElementDecl parentEDecl, ElementDecl childEDecl, LinkInformation linkInformation){
            ElementDeclPathFilter parentFilter = ((parentEDecl != null) ? (ElementDeclPathFilter)map.get(parentEDecl) : null);
            String preferredLabel = null;
            if (linkInformation != null && (linkInformation.getArc() instanceof PresentationArc)){
                PresentationArc pArc = (PresentationArc)linkInformation.getArc();
                preferredLabel = pArc.getPreferredLabel(); 
            }
            ConceptInfo info = new ConceptInfo((parentFilter != null ? parentFilter.getConceptInfo() : null), childEDecl.getNamespace(), childEDecl.getName(), preferredLabel, childEDecl.isAbstract());
            ElementDeclPathFilter result = new ElementDeclPathFilter(parentFilter, info);
            map.put(childEDecl, result);
            if (abstractElementsIgnored && childEDecl.isAbstract()){
                return null;
            }
            return result;
        }
    }
    /**
     * Example: root R with children A (child a1) and B gives R, A, a1, B, or a1, A, B, R when
     * reverseParentOrder is set.
     */
    private class AllStrategy extends AddFilterStrategyBase{
        
        private AllStrategy(){
            super();
        }
        public void addFilters(List filterList, List startingElementDecls) {
            int size = startingElementDecls.size();
            for (int i = 0; i < size; i++){
                ElementDecl start = (ElementDecl)startingElementDecls.get(i);
                ElementDeclPathFilter addFilter = null;
                if (rootElementContained) {
                    addFilter = createFilter(null, start, null);
                }
                if (addFilter != null && !reverseParentOrder){
                    filterList.add(addFilter);
                }
                LinkModelList arcModels = start.getChildRelationLinkModels(linkType, RelationLink.FILTER_RESOLVING_AND_ORDERING, xlinkRole, arcrole);
                addFiltersSub(filterList, arcModels);
                if (addFilter != null && reverseParentOrder){
                    filterList.add(addFilter);
                }
            }
        }
        /**
         * Recurses into every child link, so the whole subtree under each model is listed in arc
         * order.
         */
        public void addFiltersSub(List filterList, LinkModelList arcModels) {
            int modelSize = arcModels.size();
            
            for (int j = 0; j < modelSize; j++){
                RelationLinkModel model = (RelationLinkModel)arcModels.get(j);
                ElementDeclPathFilter subFilter = createFilter(model);
                if (subFilter != null && !reverseParentOrder){
                    filterList.add(subFilter);
                }
                RelationLink childRelationLink = model.getChildRelationLink();
                LinkModelList childArcModels = childRelationLink.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, xlinkRole, arcrole);
                addFiltersSub(filterList, childArcModels);
                if (subFilter != null && reverseParentOrder){
                    filterList.add(subFilter);
                }
            }
        }
        
    } 
    /**
     * reverseParentOrder only moves the starting element's filter after its children; the children
     * always stay in arc order.
     */
    private class ChildrenStrategy extends AddFilterStrategyBase{
        
        private ChildrenStrategy(){
            super();
        }
        public void addFilters(List filterList, List startingElementDecls) {
            int size = startingElementDecls.size();
            for (int i = 0; i < size; i++){
                ElementDecl start = (ElementDecl)startingElementDecls.get(i);
                ElementDeclPathFilter addFilter = null;
                if (rootElementContained) {
                    addFilter = createFilter(null, start, null);
                }
                if (addFilter != null && !reverseParentOrder){
                    filterList.add(addFilter);
                }
                LinkModelList arcModels = start.getChildRelationLinkModels(linkType, RelationLink.FILTER_RESOLVING_AND_ORDERING, xlinkRole, arcrole);
                addFiltersSub(filterList, arcModels);
                if (addFilter != null && reverseParentOrder){
                    filterList.add(addFilter);
                }
            }
        }
        
        /**
         * Does not recurse, so grandchildren are never visited.
         */
        public void addFiltersSub(List filterList, LinkModelList arcModels){
            int modelSize = arcModels.size();
            for (int j = 0; j < modelSize; j++){
                RelationLinkModel model = (RelationLinkModel)arcModels.get(j);
                ElementDeclPathFilter filter = createFilter(model);
                if (filter != null){
                    filterList.add(filter);
                }
            }
        }
    }
    /**
     * Intermediate filters are created and registered but not listed, so each leaf filter still
     * carries its path from the start.
     */
    private class LeavesStrategy extends AddFilterStrategyBase {
        private LeavesStrategy(){
            super();
        }
        public void addFilters(List filterList, List startingElementDecls) {
            int size = startingElementDecls.size();
            for (int i = 0; i < size; i++){
                ElementDecl start = (ElementDecl)startingElementDecls.get(i);
                ElementDeclPathFilter addFilter = null;
                if (rootElementContained) {
                    addFilter = createFilter(null, start, null);
                }
                LinkModelList arcModels = start.getChildRelationLinkModels(linkType, RelationLink.FILTER_RESOLVING_AND_ORDERING, xlinkRole, arcrole);
                // A starting element with no children counts as a leaf itself, if
                // rootElementContained is set.
                if (arcModels.size() == 0){
                    if (addFilter != null){
                        filterList.add(addFilter);
                    }
                } else {
                    addFiltersSub(filterList, arcModels);
                }
            }
        }
        public void addFiltersSub(List filterList, LinkModelList arcModels){
            int modelSize = arcModels.size();
            for (int j = 0; j < modelSize; j++){
                RelationLinkModel model = (RelationLinkModel)arcModels.get(j);
                ElementDeclPathFilter filter = createFilter(model);
                RelationLink childRelationLink = model.getChildRelationLink();
                
                LinkModelList childArcModels = childRelationLink.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, xlinkRole, arcrole);
                if (childArcModels.size() == 0){
                    if (filter != null){
                        filterList.add(filter);
                    }
                } else {
                    addFiltersSub(filterList, childArcModels);
                }
            }
        }
    }
    
    private class LeafParentsStrategy extends AddFilterStrategyBase{
        private LeafParentsStrategy(){
            super();
        }

        public void addFilters(List filterList, List startingElementDecls) {
            int size = startingElementDecls.size();
            for (int i = 0; i < size; i++){
                ElementDecl start = (ElementDecl)startingElementDecls.get(i);
                ElementDeclPathFilter parent = null;
                if (rootElementContained) {
                    parent =  createFilter(null, start, null);
                }
                LinkModelList models = start.getChildRelationLinkModels(linkType, RelationLink.FILTER_RESOLVING_AND_ORDERING, xlinkRole, arcrole);
                addFiltersSub(filterList, models, parent);
            }
        }

        /**
         * Adds parent when no child has children of its own; otherwise it recurses only into the
         * children that do. Example: R with children A (child a1) and B: R has a non-leaf child,
         * so recursion goes to A, which has only leaves and is added, and B is skipped. The result
         * is A alone.
         */
        public void addFiltersSub(List filterList, LinkModelList arcModels, ElementDeclPathFilter parent) {
            boolean hasNoChild = true;
            int modelSize = arcModels.size();
            for (int j = 0; j < modelSize; j++){
                RelationLinkModel model = (RelationLinkModel)arcModels.get(j);
                RelationLink childRelationLink = model.getChildRelationLink();
                LinkModelList childArcModels = childRelationLink.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, xlinkRole, arcrole);
                if (childArcModels.size() > 0){
                    hasNoChild = false;
                    break;
                }
            }
            if (hasNoChild){
                // A null parent (root excluded or abstract ignored) adds nothing here.
                if (parent != null){
                    filterList.add(parent);
                }
                return;
            }
            int modelSizeAgain = arcModels.size();
            for (int j = 0; j < modelSizeAgain; j++){
                RelationLinkModel model = (RelationLinkModel)arcModels.get(j);
                // Also made for leaf children, which registers them in the map though they are not
                // listed.
                ElementDeclPathFilter subFilter = createFilter(model);
                RelationLink childRelationLink = model.getChildRelationLink();
                LinkModelList childArcModels = childRelationLink.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, xlinkRole, arcrole);
                if (childArcModels.size() > 0){
                    addFiltersSub(filterList, childArcModels, subFilter);
                }
            }
            
        }
    }
    
    /**
     * The method parameter depth shadows the field, so the target level is read as the outer
     * instance's depth.
     */
    private class DepthDependStrategy extends AddFilterStrategyBase{
        private DepthDependStrategy(){
            super();
        }

        public void addFilters(List filterList, List startingElementDecls) {
            int size = startingElementDecls.size();
            for (int i = 0; i < size; i++){
                ElementDecl start = (ElementDecl)startingElementDecls.get(i);
                LinkModelList models = start.getChildRelationLinkModels(linkType, RelationLink.FILTER_RESOLVING_AND_ORDERING, xlinkRole, arcrole);
                int depth = 1;
                addFiltersSub(filterList, models, depth);
            }        
        }

        /**
         * At the target level the filter is added and its children are not visited; above it the
         * walk goes one level deeper. Example: with depth 2, level-1 children recurse and their
         * own children are added.
         */
        public void addFiltersSub(List filterList, LinkModelList arcModels, int depth) {
            int modelSizeAgain = arcModels.size();
            for (int j = 0; j < modelSizeAgain; j++){
                RelationLinkModel model = (RelationLinkModel)arcModels.get(j);
                ElementDeclPathFilter subFilter = createFilter(model);
                if (RelationLinkCategorizedFilterIteratorFactory.this.depth == depth){
                    if (subFilter != null){
                        filterList.add(subFilter);
                    }
                } else {
                    int nextDepth = depth + 1;
                    RelationLink childRelationLink = model.getChildRelationLink();
                    LinkModelList childArcModels = childRelationLink.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, xlinkRole, arcrole);
                    addFiltersSub(filterList, childArcModels, nextDepth);
                }
            }            
        }
        
    }
    
    /**
     * For each parent link of the starting element, scans that parent's ordered children: entries
     * before the starting element are skipped, its own entry is listed only if
     * rootElementContained, and every later entry is listed.
     */
    private class SiblingsStrategy extends AddFilterStrategyBase{
        private SiblingsStrategy(){
            super();
        }

        public void addFilters(List filterList, List startingElementDecls) {
            int size = startingElementDecls.size();
            for (int i = 0; i < size; i++){
                ElementDecl start = (ElementDecl)startingElementDecls.get(i);
                LinkModelList parentModels = start.getParentRelationLinkModels(linkType, RelationLink.FILTER_RESOLVING_AND_ORDERING, xlinkRole, arcrole);
                int parentModelSize = parentModels.size();
                for (int j = 0; j < parentModelSize; j++){
                    RelationLinkModel model = (RelationLinkModel)parentModels.get(j);
                    RelationLink parentRelationLink = model.getParentRelationLink();
                    LinkModelList arcModels = parentRelationLink.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, xlinkRole, arcrole);
                    boolean found = false;
                    int arcModelSize = arcModels.size();
                    for (int k = 0; k < arcModelSize; k++){
                        RelationLinkModel sModel = (RelationLinkModel)arcModels.get(k);
                        if (found){
                            ElementDeclPathFilter subFilter = createFilter(sModel);
                            if (subFilter != null){
                                filterList.add(subFilter);
                            }
                        } else if (start == sModel.getChildRelationLink().getAnchor()){
                            found = true;
                            if (rootElementContained){
                                ElementDeclPathFilter subFilter = createFilter(sModel);
                                if (subFilter != null){
                                    filterList.add(subFilter);
                                }
                            }
                        }
                    }
                }
            }
        }
        
    } 
}
