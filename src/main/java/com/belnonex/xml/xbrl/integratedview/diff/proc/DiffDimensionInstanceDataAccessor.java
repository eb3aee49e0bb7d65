/*
 * Presents two XBRL instances, an old one and a new one, through one accessor so that dimensional
 * tables can show them side by side. Element lookups go to the delegate accessor for the new
 * instance first, after the ElementDeclMap turns old-side declarations and tuples into their new
 * counterparts. Lookups then go to a private cache-backed accessor for the old instance, after
 * declarations, named filters and tuples are mapped the other way. matchesFact picks a side by the
 * item's owning instance. Instances and their titles are reported in the order old, then new.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.NamedFilterSet;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.table.DimensionInstanceDataAccessor;
import com.belnonex.xml.xbrl.tool.dimension.table.DynamicCacheDimensionInstanceDataAccessor;
import com.belnonex.xml.xbrl.tool.dimension.table.MultipleDimensionInstanceDataAccessor;
import com.belnonex.xml.xbrl.util.CompositeIterator;
import com.belnonex.xml.xbrl.util.NullIterator;
import com.belnonex.xml.xbrl.util.SingleIterator;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.Iterator;

/**
 * 差分処理用DimensionInstanceDataAccessor
 */
public class DiffDimensionInstanceDataAccessor
    implements MultipleDimensionInstanceDataAccessor {
    /** 委譲先DimensionInstanceDataAccessor */
    private DimensionInstanceDataAccessor delegate;
    /** 旧インスタンス用DimensionInstanceDataAccessor */
    private DimensionInstanceDataAccessor oldInstanceDataAccrssor;
    /** スキーマ差分情報 */
    private ElementDeclMap elementDeclMap;
    /** 旧インスタンス */
    private Instance instance;
    /** 新インスタンス（委譲先のインスタンス） */
    private Instance delegateInstance;

    /**
     * コンストラクタ
     * @param delegate 委譲先DimensionInstanceDataAccessor
     * @param instace 旧インスタンス
     * @param delegateInstance 新インスタンス
     * @param elementDeclMap スキーマ差分情報
     */
    public DiffDimensionInstanceDataAccessor(
        DimensionInstanceDataAccessor delegate,
        Instance instace,
        Instance delegateInstance,
        ElementDeclMap elementDeclMap) {

        // The old-instance accessor is created here rather than passed in, so this object owns it,
        // and clearCache empties it together with the delegate's cache.
        this.delegate = delegate;
        oldInstanceDataAccrssor = new DynamicCacheDimensionInstanceDataAccessor();
        this.instance = instace;
        this.delegateInstance = delegateInstance;
        this.elementDeclMap = elementDeclMap;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.tool.dimension.table.DimensionInstanceDataAccessor#clearCache()
     */
    public void clearCache() {
        // Both sides keep their own lookups, so both must be cleared.
        delegate.clearCache();
        oldInstanceDataAccrssor.clearCache();
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.tool.dimension.table.DimensionInstanceDataAccessor#getNamedFilterSetCopy(com.belnonex.xml.xbrl.tool.dimension.NamedFilterSet)
     */
    public NamedFilterSet getNamedFilterSetCopy(NamedFilterSet filter) {
        // Filter copies come only from the delegate; the old side instead remaps the filters of a
        // set inside getUserElement and getUserElements.
        return delegate.getNamedFilterSetCopy(filter);
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.tool.dimension.table.DimensionInstanceDataAccessor#matchesFact(com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo, com.belnonex.xml.xbrl.xwand.instance.Item)
     */
    public boolean matchesFact(TargetItemInfo targetInfo, Item item) {
        // Items from any instance other than the old one are judged entirely by the delegate, and
        // a null delegate rejects them.
        if (item.getOwnerInstance() != instance){
            if (delegate != null) {
                return delegate.matchesFact(targetInfo, item);
            } else {
                return false;
            }
        } else {
            // A tuple parent that lies outside the old instance must have a tuple mapped to it by
            // the map, otherwise the fact is rejected.
            InstanceElement parent = targetInfo.getParent();
            // 要素種別 4: タプル, 1: ルート
            if (parent != null
                && parent.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE
                && parent.getOwnerInstance() != instance
                && parent.getElementType() != InstanceElement.ELEMENT_TYPE_ROOT
                && elementDeclMap.getTuple((Tuple)parent) == null){
                return false;
            }
            // The target declaration may come from the new side; it is replaced by its old
            // counterpart when the map has one, and the item must then carry exactly that
            // declaration (identity comparison). A target without a declaration lets any
            // declaration pass.
            ElementDecl elemDecl = targetInfo.getElementDecl();
            if (elemDecl != null) {
                ElementDecl newElemDecl =
                    elementDeclMap.getOldFromNew(elemDecl);
                if (newElemDecl != null) {
                    elemDecl = newElemDecl;
                }
                if (item.getElementDecl() != elemDecl) {
                    return false;
                }
            }
            
            // The item's new-side counterpart is only available from ElementDeclMapImpl; for any
            // other map type it stays null, and only the old item is tested below.
            Item delegateItem = null;
            if (elementDeclMap instanceof ElementDeclMapImpl){
                delegateItem = (Item)((ElementDeclMapImpl)elementDeclMap).getNewFromOld(item);
            }
            
            // Each category filter, replaced by its old-side version where one exists, must accept
            // either the old item or its new counterpart; failing both in any single category
            // rejects the fact, and a null context filter accepts it.
            NamedFilterSet ctxFilter = targetInfo.getContextFilter();
            if (ctxFilter != null) {
                String catCond =
                    targetInfo.isBeginning() ? "beginning" : "normal";
                for (Iterator itCat = ctxFilter.getCategoryNames();
                    itCat.hasNext();
                    ) {
                    String cat = (String) itCat.next();
                    NamedFilter nf = ctxFilter.getNamedFilter(cat);
                    NamedFilter newNf = elementDeclMap.getOldFromNew(nf);
                    if (newNf != null) {
                        nf = newNf;
                    } 
                    if (!nf.accept(item, catCond)
                        && (delegateItem == null || !nf.accept(delegateItem, catCond))) {
                        return false;
                    }
                }
            }
        }
        // Reached either after the delegate branch was skipped and every old-side check passed.
        return true;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.tool.dimension.table.DimensionInstanceDataAccessor#getUserElement(com.belnonex.xml.xbrl.xwand.instance.InstanceElement, com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl, com.belnonex.xml.xbrl.tool.dimension.NamedFilterSet, boolean, java.lang.String)
     */
    public UserElement getUserElement(
        InstanceElement targetElement,
        ElementDecl memberDecl,
        NamedFilterSet filter,
        boolean beginning,
        String label) {
        // Abstract declarations are not looked up on either side.
        if ((memberDecl == null) || memberDecl.isAbstract()){
            return null;
        }

        // isNewMemberDecl is true when the declaration comes from the old instance's taxonomy set;
        // such a declaration is mapped to its new-side counterpart for the delegate lookup, and a
        // null mapping skips the delegate entirely.
        ElementDecl memberDecl2 = memberDecl;
        // 要素宣言が旧インスタンスのタクソノミに属するかどうか
        boolean isNewMemberDecl =
            memberDecl.getOwnerXMLSchema().getOwnerTaxonomySet() == instance.getTaxonomySet();

        if (isNewMemberDecl){
            memberDecl2 = elementDeclMap.getNewFromOld(memberDecl);
        }

        if (memberDecl2 != null) {
            InstanceElement targetElement2 = targetElement;
            // A missing target, or a root that is not the new instance, becomes the new instance
            // root; a tuple outside the new instance is replaced by its mapped tuple, which may be
            // null and then skips the delegate.
            if(targetElement2 == null
                || (targetElement2.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT
                    && targetElement2.getOwnerInstance() != delegateInstance)) {
                targetElement2 = delegateInstance;
            } else if (targetElement.getOwnerInstance() != delegateInstance
                && targetElement.getElementType() != InstanceElement.ELEMENT_TYPE_ROOT) {
                targetElement2 =
                    elementDeclMap.getTuple((Tuple) targetElement);
            }
            if (targetElement2 != null) {
                UserElement delegateUE =
                    delegate.getUserElement(
                        targetElement2,
                        memberDecl2,
                        filter,
                        beginning,
                        label);
                // A hit in the new instance wins, and the old instance is consulted only when the
                // delegate finds nothing.
                if (delegateUE != null) {
                    return delegateUE;
                }
            }
        }

        // The filter set is copied lazily, on the first category whose filter has an old-side
        // version, so the caller's set is not changed here and is reused as it is when nothing
        // needs remapping.
        NamedFilterSet filter2 = filter;
        for (Iterator itCat = filter.getCategoryNames();
            itCat.hasNext();
            ) {
            String cat = (String) itCat.next();
            NamedFilter nf = filter.getNamedFilter(cat);
            NamedFilter newNf = elementDeclMap.getOldFromNew(nf);
            if (newNf != null) {
                if (filter2 == filter) {
                    filter2 = new NamedFilterSet(filter);
                }
                filter2.put(cat, newNf);
            }
        }      

        // A declaration from outside the old taxonomy set must be mapped back; without a
        // counterpart it cannot occur in the old instance, so null is returned.
        if (!isNewMemberDecl){
            memberDecl = elementDeclMap.getOldFromNew(memberDecl);
            if (memberDecl == null){
                return null;
            }
        }

        InstanceElement targetElem = instance;
        // A missing target means the old root. Any other non-root target is treated as a Tuple.
        if (targetElement != null && targetElement.getElementType() != InstanceElement.ELEMENT_TYPE_ROOT) {
            targetElem = targetElement;
            Tuple tuple = (Tuple) targetElement;
            // A tuple from another instance is swapped for its mapped counterpart; if there is
            // none, null is returned.
            if (tuple.getOwnerInstance() != instance) {
                InstanceElement newElem = elementDeclMap.getTuple(tuple);
                if (newElem == null) {
                    return null;
                }
                targetElem = newElem;
            }
        }

        return oldInstanceDataAccrssor.getUserElement(
            targetElem,
            memberDecl,
            filter2,
            beginning,
            label);
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.tool.dimension.table.DimensionInstanceDataAccessor#getUserElements(com.belnonex.xml.xbrl.xwand.instance.InstanceElement, com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl, com.belnonex.xml.xbrl.tool.dimension.NamedFilterSet, boolean, java.lang.String)
     */
    public Iterator getUserElements(
        InstanceElement targetElement,
        ElementDecl memberDecl,
        NamedFilterSet filter,
        boolean beginning,
        String label) {

        // Unlike getUserElement, a null declaration is accepted here and passed through to both
        // accessors, and only an abstract one yields an empty iterator.
        if((memberDecl != null) && (memberDecl.isAbstract())){
            return NullIterator.INSTANCE;
        }

        // Holds the hits, with delegate results first and old-instance results appended after
        // them.
        Iterator result = NullIterator.INSTANCE;

        // 要素宣言が旧インスタンスのタクソノミに属するかどうか
        boolean isNewMemberDecl =
            memberDecl != null
            && memberDecl.getOwnerXMLSchema().getOwnerTaxonomySet() == instance.getTaxonomySet();

        ElementDecl memberDecl2 = memberDecl;
        if(memberDecl2 != null && isNewMemberDecl){
            memberDecl2 = elementDeclMap.getNewFromOld(memberDecl);
        }

        // The delegate is asked when the declaration has a new-side form, or when no declaration
        // was given at all.
        if((memberDecl2 != null) || (memberDecl == null)){
            InstanceElement targetElement2 = targetElement;
            if(targetElement2 == null
                || (targetElement2.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT
                    && targetElement2.getOwnerInstance() != delegateInstance)) {
                targetElement2 = delegateInstance;
            } else if (targetElement.getOwnerInstance() != delegateInstance
                && targetElement.getElementType() != InstanceElement.ELEMENT_TYPE_ROOT) {
                targetElement2 =
                    elementDeclMap.getTuple((Tuple) targetElement);
            }
            // A null mapped tuple gives no delegate results, and an empty delegate iterator is
            // dropped, so result stays NullIterator.INSTANCE.
            Iterator delIt = targetElement2 == null ? NullIterator.INSTANCE :
                delegate.getUserElements(
                    targetElement2, memberDecl2, filter, beginning, label);
            if (delIt.hasNext()) {
                result = delIt;
            }
        }

        NamedFilterSet filter2 = filter;
        for (Iterator itCat = filter.getCategoryNames();
            itCat.hasNext();
            ) {
            String cat = (String) itCat.next();
            NamedFilter nf = filter.getNamedFilter(cat);
            NamedFilter newNf = elementDeclMap.getOldFromNew(nf);
            if (newNf != null) {
                if (filter2 == filter) {
                    filter2 = new NamedFilterSet(filter);
                }
                filter2.put(cat, newNf);
            }
        }

        // When the declaration or the target cannot be mapped into the old instance, only the
        // delegate results are returned; getUserElement returns null in the same cases.
        if(memberDecl != null && !isNewMemberDecl){
            memberDecl = elementDeclMap.getOldFromNew(memberDecl);
            if (memberDecl == null){
                return result;
            }
        }

        InstanceElement targetElem = instance;
        if(targetElement != null && targetElement.getElementType() != InstanceElement.ELEMENT_TYPE_ROOT){
            targetElem = targetElement;
            Tuple tuple = (Tuple) targetElement;
            if(tuple.getOwnerInstance() != instance){
                InstanceElement newElem = elementDeclMap.getTuple(tuple);
                if(newElem == null){
                    return result;
                }
                targetElem = newElem;
            }
        }
        Iterator oldInstResult =
            oldInstanceDataAccrssor.getUserElements(
                targetElem, memberDecl, filter2, beginning, label);
        // The two sides are concatenated only when both have elements, with the delegate iterator
        // first; otherwise whichever side is non-empty is returned alone.
        if (oldInstResult.hasNext()) {
            if (result.hasNext()) {
                result = new CompositeIterator(result, oldInstResult);
            } else {
                result = oldInstResult;
            }
        }
        return result;
    }

    /**
     * Exposes the new-instance accessor, while the old-instance one stays private.
     */
    public DimensionInstanceDataAccessor getDelegate(){
        return delegate;
    }

    /**
     * Fixed at two: the old instance and the delegate's new instance.
     */
    public int getInstanceCount() {
        return 2;
    }

    /**
     * Old comes first, matching the order of the previous and current titles from
     * getInstanceTitles.
     */
    public Iterator getInstances() {
        return new CompositeIterator(
            new SingleIterator(instance),
            new SingleIterator(delegateInstance));
    }

    public Iterator getInstanceTitles() {
        return new CompositeIterator(
            new SingleIterator(
                MessageCreator.createMessage("integratedviewdiff.labelPrevious")),
            new SingleIterator(
                MessageCreator.createMessage("integratedviewdiff.labelCurrent")));
    }

    static {
        // Registers the integrated-view diff message bundle once, when the class loads, so the
        // title keys used in getInstanceTitles can be resolved.
        MessageCreator.addResourceBundle(
            IntegratedViewDiffResourceKeys.RESOURCE_NAME,
            DiffDimensionInstanceDataAccessor.class.getClassLoader());
    }
}
