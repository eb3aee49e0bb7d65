/*
 * Answers fact lookups over a chain of XBRL instances, where each link owns one instance and hands
 * anything it cannot resolve to its delegate. A lookup first swaps each named filter for the
 * combined filter registered through putNamedFilterMap. It then translates the parent: tuples from
 * other instances go through the tuple map filled by putTupleMap, and root parents become this
 * link's instance. The element declaration is translated through the component map and the
 * internal accessor is queried, with the delegate consulted when that yields nothing (single
 * lookups) or always (multi lookups). Tuple and filter mappings take effect only for lookups made
 * after they are registered.
 */
package com.belnonex.xml.xbrl.tool.dimension.page;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.tool.dimension.DefaultTargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.NamedFilterSet;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.table.DimensionInstanceDataAccessor;
import com.belnonex.xml.xbrl.tool.dimension.table.DynamicCacheDimensionInstanceDataAccessor;
import com.belnonex.xml.xbrl.tool.dimension.table.MultipleDimensionInstanceDataAccessor;
import com.belnonex.xml.xbrl.util.CompositeIterator;
import com.belnonex.xml.xbrl.util.NullIterator;
import com.belnonex.xml.xbrl.util.SingleIterator;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CompositeDimensionInstanceDataAccessor implements MultipleDimensionInstanceDataAccessor{

    /**
     * Next accessor in the chain; may be null, and every method that forwards to it checks for
     * that first.
     */
    private DimensionInstanceDataAccessor delegate;
    /**
     * Accessor created here for looking up facts of this link's own instance; parents are
     * translated before it is queried.
     */
    private DimensionInstanceDataAccessor oldInstanceDataAccrssor;
    /**
     * Translates element declarations from other documents into this instance's taxonomy set; a
     * null answer means no mapping, and the original declaration is then used.
     */
    private XBRLDocumentComponentMap compMap;
    /**
     * Maps each registered named filter, old or new, to the shared OrNamedFilter that accepts
     * whatever any of its members accepts.
     */
    private Map namedFilterMap;
    /**
     * Maps tuples of other instances to their counterparts in this instance; filled only by
     * putTupleMap.
     */
    private Map tupleMap;
    private Instance instance;
    /**
     * Scratch target reused by matchesFact to pass rewritten filters to the delegate; each
     * forwarding call overwrites it, so its contents hold only during that call.
     */
    private DefaultTargetItemInfo tmpTargetItemInfo = new DefaultTargetItemInfo();

    public CompositeDimensionInstanceDataAccessor(DimensionInstanceDataAccessor delegate, Instance newInstance,
                                                  XBRLDocumentComponentMap compMap) {
        this.delegate = delegate;
        oldInstanceDataAccrssor = new DynamicCacheDimensionInstanceDataAccessor();
        this.instance = newInstance;
        this.compMap = compMap;
        this.namedFilterMap = new HashMap();
        this.tupleMap = new HashMap();
    }

    /**
     * Clears the delegate chain and the internal accessor; the tuple and filter maps are kept.
     */
    public void clearCache() {
        if(this.delegate != null){
            this.delegate.clearCache();
        }
        this.oldInstanceDataAccrssor.clearCache();
    }

    public NamedFilterSet getNamedFilterSetCopy(NamedFilterSet nfs) {
        return this.oldInstanceDataAccrssor.getNamedFilterSetCopy(nfs);
    }

    /**
     * Returns one fact, preferring this link's instance. The fallback goes to the delegate with
     * the caller's original parent and declaration but with the rewritten filters. Null or
     * abstract declarations return null at once.
     */
    public UserElement getUserElement(InstanceElement parent, ElementDecl nd,
                                      NamedFilterSet nfs, boolean isBeginning, String order) {
        if(nd == null || nd.isAbstract()){
            return null;
        }
        ElementDecl oNd = nd;
        NamedFilterSet oNfs = nfs;
        //マッピング設定された名前付きフィルタを解決
        if(!this.namedFilterMap.isEmpty()){
            // The iterator comes from the caller's set, and the copy is made before the first put,
            // so no put ever goes to the caller's set.
            Iterator catNameItr = oNfs.getCategoryNames();
            while(catNameItr.hasNext()){
                String catName = (String)catNameItr.next();
                NamedFilter filter = oNfs.getNamedFilter(catName);
                NamedFilter delegationFilter = (NamedFilter)this.namedFilterMap.get(filter);
                if(delegationFilter != null){
                    if(oNfs == nfs){
                        //コピーがなければ作成
                        oNfs = new NamedFilterSet(nfs);
                    }
                    oNfs.put(catName, delegationFilter);
                }
            }
        }
        //マッピング
        InstanceElement oParent = parent;
        // A parent already in this instance is used as is; only foreign parents need translating.
        if(oParent.getOwnerInstance() != this.instance){
            if(oParent.getElementType() != InstanceElement.ELEMENT_TYPE_ROOT){
                //マップから取得した親に対して再度処理
                oParent = (Tuple)this.tupleMap.get(oParent);
                // A foreign tuple with no counterpart here goes to the delegate with the
                // untranslated parent; with no delegate, the lookup continues with a null parent.
                if(oParent == null && this.delegate != null){
                    //デリゲートに任せる
                    return this.delegate.getUserElement(parent, oNd, oNfs, isBeginning, order);
                }
            }else{
                //ダミー親が設定される場合
                //インスタンスに対してはアイテムを親としてみるのでインスタンスに設定
                oParent = this.instance;
            }
        }

        // oNd still holds the untranslated declaration, so the delegate fallback below receives
        // the caller's declaration rather than this mapping.
        ElementDecl map = this.compMap.getElementDecl(nd, this.instance.getTaxonomySet());
        if(map != null){
            nd = map;
        }
        if(nd != null){
            //マッピング結果からアイテム取得
            UserElement ret = this.oldInstanceDataAccrssor.getUserElement(
                oParent, nd, oNfs, isBeginning, order);
            if(ret != null){
                return ret;
            }
        }

        //デリゲート
        if(this.delegate != null){
            return this.delegate.getUserElement(parent, oNd, oNfs, isBeginning, order);
        }

        return null;
    }

    /**
     * Like getUserElement, but collects facts from this instance and from the delegate. A null
     * declaration is passed on rather than rejected, but this instance is queried with it only
     * when the parent resolves to the instance itself. Example: two facts here and three from the
     * delegate yield one iterator of five, with this instance's facts first.
     */
    public Iterator getUserElements(InstanceElement parent, ElementDecl nd,
                                    NamedFilterSet nfs, boolean isBeginning, String order) {
        if(nd != null && nd.isAbstract()){
            return NullIterator.INSTANCE;
        }
        ElementDecl oNd = nd;
        NamedFilterSet oNfs = nfs;
        //マッピング設定された名前付きフィルタを解決
        if(!this.namedFilterMap.isEmpty()){
            Iterator catNameItr = oNfs.getCategoryNames();
            while(catNameItr.hasNext()){
                String catName = (String)catNameItr.next();
                NamedFilter filter = oNfs.getNamedFilter(catName);
                NamedFilter delegationFilter = (NamedFilter)this.namedFilterMap.get(filter);
                if(delegationFilter != null){
                    if(oNfs == nfs){
                        //コピーがなければ作成
                        oNfs = new NamedFilterSet(nfs);
                    }
                    oNfs.put(catName, delegationFilter);
                }
            }
        }
        // Starts empty, so if neither source has elements the caller receives
        // NullIterator.INSTANCE.
        Iterator retItr = NullIterator.INSTANCE;
        //マッピング
        InstanceElement oParent = parent;
        // A null parent means the root, which for this link is its own instance.
        if(parent == null){
            //ルートの場合
            oParent = this.instance;
        }else if(oParent.getOwnerInstance() != this.instance){
            if(oParent.getElementType() != InstanceElement.ELEMENT_TYPE_ROOT){
                //マップから取得した親に対して再度処理
                oParent = (Tuple)this.tupleMap.get(oParent);
                if(oParent == null && this.delegate != null){
                    //デリゲートに任せる
                    return this.delegate.getUserElements(parent, oNd, oNfs, isBeginning, order);
                }
            }else{
                //ダミー親が設定される場合
                //インスタンスに対してはアイテムを親としてみるのでインスタンスに設定
                oParent = this.instance;
            }
        }
        if(nd != null){
            //ターゲット要素が存在しない場合、旧のインスタンスは処理から除外
            ElementDecl map = this.compMap.getElementDecl(nd, this.instance.getTaxonomySet());
            if(map != null){
                nd = map;
            }
        }
        if(nd != null || oParent == this.instance){
            //マッピング結果からアイテム取得
            Iterator tmpItr = oldInstanceDataAccrssor.getUserElements(oParent, nd, oNfs, isBeginning, order);
            // Iterators are joined only when both have elements, so no composite is built around
            // an empty iterator.
            if(tmpItr.hasNext()){
                if(retItr.hasNext()){
                    retItr = new CompositeIterator(retItr, tmpItr);
                }else{
                    retItr = tmpItr;
                }
            }
        }

        //デリゲート
        if(this.delegate != null){
            // The delegate always gets the caller's original parent and declaration, so it applies
            // its own translation, if any.
            Iterator tmpItr = this.delegate.getUserElements(parent, oNd, oNfs, isBeginning, order);
            if(tmpItr.hasNext()){
                if(retItr.hasNext()){
                    retItr = new CompositeIterator(retItr, tmpItr);
                }else{
                    retItr = tmpItr;
                }
            }
        }
        return retItr;
    }

    public DimensionInstanceDataAccessor getDelegate() {
        return this.delegate;
    }

    /**
     * Records that oldTuple corresponds to newTuple. Only pairs whose new tuple belongs to this
     * instance are stored here. Other pairs are passed down the chain of composite links until one
     * owning that instance takes them, and are dropped if none does.
     */
    public void putTupleMap(Tuple oldTuple, Tuple newTuple){
        if(newTuple.getOwnerInstance() == this.instance){
            this.tupleMap.put(oldTuple, newTuple);
            // With the DEBUG system property set, this checks that no two old tuples from the same
            // instance map to the same new tuple, throwing IllegalStateException on a second one.
            // The scan visits every entry on each call.
            if(System.getProperty("DEBUG") != null){
                Set owners = new HashSet();
                Set entries = this.tupleMap.keySet();
                Iterator itr = entries.iterator();
                while(itr.hasNext()){
                    Tuple tmpTuple = (Tuple)itr.next();
                    if(this.tupleMap.get(tmpTuple) == newTuple){
                        if(owners.contains(tmpTuple.getOwnerInstance())){
                            //同一のインスタンス内の同一のタプルから２つ以上のタプルに対して作成されることはない
                            throw new IllegalStateException();
                        }else{
                            owners.add(tmpTuple.getOwnerInstance());
                        }
                    }
                }
            }
        }else{
            if(this.delegate instanceof CompositeDimensionInstanceDataAccessor){
                ((CompositeDimensionInstanceDataAccessor)this.delegate).putTupleMap(oldTuple, newTuple);
            }
        }
    }

    /**
     * Makes old and newF interchangeable by pointing both keys at one OrNamedFilter holding both.
     * Example: after (A,B), A and B map to Or[A,B]. A later (A,C) extends that same object to
     * Or[A,B,C] and adds C as a key, so B sees C too because the object is shared.
     */
    public void putNamedFilterMap(NamedFilter old, NamedFilter newF){
        OrNamedFilter filter = (OrNamedFilter)this.namedFilterMap.get(old);
        if(filter != null){
            filter.add(newF);
        }else{
            filter = new OrNamedFilter();
            filter.add(old);
            filter.add(newF);
        }
        this.namedFilterMap.put(old, filter);
        this.namedFilterMap.put(newF, filter);
    }

    /**
     * Decides whether fact satisfies item. Facts from other instances go to the delegate after
     * their filters are rewritten, and never match when there is no delegate. Facts from this
     * instance are checked here against the parent, the mapped declaration and every context
     * filter, failing on the first mismatch.
     */
    public boolean matchesFact(TargetItemInfo item, Item fact) {
        if(fact.getOwnerInstance() != this.instance){
            //デリゲートで処理
            if(this.delegate != null){
                this.tmpTargetItemInfo.setElementDecl(item.getElementDecl());
                this.tmpTargetItemInfo.setParent(item.getParent());
                this.tmpTargetItemInfo.getContextFilter().clear();
                this.tmpTargetItemInfo.setPreferredLabel(item.getPreferredLabel());
                this.tmpTargetItemInfo.setBeginning(item.isBeginning());
                NamedFilterSet nfs = item.getContextFilter();

                //名前付きフィルタを修正
                if(nfs != null){
                    Iterator catNameItr = nfs.getCategoryNames();
                    while(catNameItr.hasNext()){
                        String name = (String)catNameItr.next();
                        NamedFilter filter = nfs.getNamedFilter(name);
                        //マッピング設定された名前付きフィルタを解決
                        NamedFilter f = (NamedFilter)this.namedFilterMap.get(filter);
                        if(f != null){
                            filter = f;
                        }
                        // The rewritten filter is keyed by its own name; for an OrNamedFilter,
                        // that is the name of its first member.
                        this.tmpTargetItemInfo.getContextFilter().put(filter.getName(), filter);
                    }
                }

                return this.delegate.matchesFact(this.tmpTargetItemInfo, fact);
            }
            return false;
        }
        //自分
        InstanceElement map = item.getParent();
        // A foreign non-root parent passes only if the tuple map has an entry for it; the mapped
        // tuple itself is not compared with the fact.
        if(map != null){
            if(map.getOwnerInstance() != this.instance){
                if(map.getElementType() != InstanceElement.ELEMENT_TYPE_ROOT &&
                        this.tupleMap.get(map) == null){
                    return false;
                }
            }
        }
        ElementDecl decl = item.getElementDecl();
        if(decl != null){
            // The declaration is translated into the fact's taxonomy set and compared by identity,
            // so an unmapped declaration must be the very object the fact uses.
            ElementDecl mapDecl = this.compMap.getElementDecl(decl, fact.getOwnerInstance().getTaxonomySet());
            if(mapDecl != null){
                decl = mapDecl;
            }
            if(fact.getElementDecl() != decl){
                return false;
            }
        }
        NamedFilterSet filters = item.getContextFilter();
        if(filters != null){
            // Filters receive the order as the string beginning or normal, depending on
            // item.isBeginning().
            String order = item.isBeginning() ? "beginning" : "normal";
            //マッピング設定された名前付きフィルタを考慮
            Iterator catNameItr = filters.getCategoryNames();
            while(catNameItr.hasNext()){
                String name = (String)catNameItr.next();
                NamedFilter filter = filters.getNamedFilter(name);
                //マッピング設定された名前付きフィルタを解決
                NamedFilter f = (NamedFilter)this.namedFilterMap.get(filter);
                if(f != null){
                    filter = f;
                }
                if(!filter.accept(fact, order)){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Named filter that accepts an item when any member accepts it. Members are tried in insertion
     * order, and the first acceptance ends the scan; with no members it accepts nothing.
     */
    private static final class OrNamedFilter implements NamedFilter{
        private List namedFilters = new ArrayList();
        public OrNamedFilter(){
        }

        public boolean accept(Object item, Object order) {
            int size = this.namedFilters.size();
            for(int i=0; i<size; i++){
                NamedFilter filter = (NamedFilter)this.namedFilters.get(i);
                if(filter.accept(item, order)){
                    return true;
                }
            }
            return false;
        }

        public void add(NamedFilter filter){
            // Duplicates are skipped by equals, so registering the same pair twice does not grow
            // the list.
            if(!this.namedFilters.contains(filter)){
                this.namedFilters.add(filter);
            }
        }

        /**
         * Reports the first member's name, which for filters built by putNamedFilterMap is the old
         * filter's name.
         */
        public String getName() {
            if(this.namedFilters.isEmpty()){
                return "Empty";
            }
            return ((NamedFilter)this.namedFilters.get(0)).getName();
        }
    }

    /**
     * Counts this link plus whatever its delegate reports. Example: a composite with a null
     * delegate returns 1, and a composite delegating to it returns 1 + 1 = 2.
     */
    public int getInstanceCount(){
        int count = 1;
        if(this.delegate instanceof MultipleDimensionInstanceDataAccessor){
            count += ((MultipleDimensionInstanceDataAccessor)this.delegate).getInstanceCount();
        }
        return count;
    }

    /**
     * Lists the delegate chain's instances first and this instance last, the same order
     * getInstanceTitles uses.
     */
    public Iterator getInstances(){
        if(this.delegate instanceof MultipleDimensionInstanceDataAccessor){
            return new CompositeIterator(((MultipleDimensionInstanceDataAccessor)this.delegate).getInstances(),
                                         new SingleIterator(this.instance));
        }
        return new SingleIterator(this.instance);
    }

    public Iterator getInstanceTitles(){
        // Each title is the file name taken from the instance's system id.
        String title = URIUtils.getFileName(this.instance.getSystemId());
        if(this.delegate instanceof MultipleDimensionInstanceDataAccessor){
            return new CompositeIterator(((MultipleDimensionInstanceDataAccessor)this.delegate).getInstanceTitles(),
                                         new SingleIterator(title));
        }
        return new SingleIterator(title);
    }
}
