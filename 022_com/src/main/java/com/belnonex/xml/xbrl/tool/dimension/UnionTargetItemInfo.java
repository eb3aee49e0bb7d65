/*
 * Decides whether an item fact matches a target that may list several element declarations,
 * parents and context filters. Each setter adds to a set rather than replacing, so repeated calls
 * widen the target, and an empty set applies no restriction. matchesFact needs the fact's
 * declaration and parent to be in their sets and every named filter to accept it. Filters put
 * under one name are merged into an OrNamedFilter, so within a name any one filter is enough.
 */
package com.belnonex.xml.xbrl.tool.dimension;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.tool.dimension.instance.RootInstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** TargetItemInfoの複合の実装 
 */
public class UnionTargetItemInfo implements TargetItemInfo {
    
    public UnionTargetItemInfo() {
    }
    
    /**
     * Accepted parents, where an empty set means any parent; setParent also adds a root element's
     * instances here.
     */
    private Set parents = new HashSet(2);
    
    private Set elementDecls = new HashSet();
    
    /**
     * Starts as an OrNamedFilterSet, so repeated puts under one name are OR-ed together instead of
     * overwriting.
     */
    private NamedFilterSet contextFilter = new OrNamedFilterSet();
    
    /**
     * Read only by matchesFilters, where it lets a period filter also match in the beginning mode.
     */
    private boolean beginning = false;

    private String preferredLabel;
    
    public NamedFilterSet getContextFilter() {
        return contextFilter;
    }
    
    /**
     * 要素宣言が指定されている場合、そのうちの一つを返す。
     * 指定がない場合は<code>null</code>
     *
     * @return 要素宣言
     */
    public ElementDecl getElementDecl() {
        // With several declarations the one returned is whichever the HashSet iterator yields
        // first, which is not a fixed order.
        if (elementDecls.isEmpty())
            return null;
        else 
            return (ElementDecl) elementDecls.iterator().next();
    }
    
    /**
     * 親が指定されている場合はそのうちの一つを返す。指定されていない場合は
     * <code>null</code>
     *
     * @return 親
     */
    public InstanceElement getParent() {
        if (parents.isEmpty())
            return null;
        else
            return (InstanceElement) parents.iterator().next();
    }
    
    public String getPreferredLabel() {
        return preferredLabel;
    }
    
    public boolean isBeginning() {
        return false;
    }

    public boolean matchesFact(Item item) {
        // An empty declaration or parent set skips that check, so with nothing set only the
        // filters decide.
        if (!elementDecls.isEmpty() && !elementDecls.contains(item.getElementDecl()))
            return false;
        if (!parents.isEmpty() && !parents.contains(item.getParent()))
            return false;
        if (!matchesFilters(item))
            return false;
        
        return true;
    }
    
    private boolean matchesFilters(Item item) {
        Iterator it = contextFilter.getNamedFilters();
        while(it.hasNext()) {
            NamedFilter f = (NamedFilter) it.next();
            // A period filter rejects only if the normal check fails and beginning is off or the
            // beginning check fails too; any other filter must accept in normal mode, and the
            // first rejection ends the loop.
            if ("period".equals(f.getName())) {
                // 始点指定がある場合は期首としての一致も認める
                if (!f.accept(item, "normal") && !(beginning && f.accept(item, "beginning"))) {
                    return false;
                }
            } else {
                if (!f.accept(item, "normal"))
                    return false;
            }
        }
        return true;
    }

    /**
     * 始点の指定を行います。
     * 引数にかかわらず始点を含む扱いとなり、期間フィルタの判定に始点での一致が加わります。
     *
     * @param flag 始点が含まれる場合true
     */
    public void setBeginning(boolean flag) {
        beginning = true;
    }
    
    /**
     * <code>contextFilter</code> を設定します。
     *
     * @param contextFilter コンテキストフィルタ
     */
    public void setContextFilter(NamedFilterSet contextFilter) {
        this.contextFilter = contextFilter;
    }
    
    public void setElementDecl(ElementDecl decl) {
        // Calling this twice makes a fact with either declaration match.
        elementDecls.add(decl);
    }
    
    public void setParent(InstanceElement parent) {
        parents.add(parent);
        // A root element stands for its instances, so each of them also counts as a fact's parent;
        // a root with getInstanceCount 2 puts three entries into the set.
        if (parent instanceof RootInstanceElement) {
            RootInstanceElement root = (RootInstanceElement) parent;
            int c = root.getInstanceCount();
            for(int i = 0; i < c; i++) {
                parents.add(root.getInstance(i));
            }
        }
    }
    
    public void setPreferredLabel(String l) {
        preferredLabel = l;
    }
    
    public Set getElementDeclSet() {
        // Returns a copy, so changing it leaves the set used by matchesFact as it was.
        return new HashSet(elementDecls);
    }
    
    /**
     * 複数のフィルタのOr条件
     */
    private static final class OrNamedFilter implements NamedFilter {
        public OrNamedFilter() {
        }

        private List filters = new ArrayList();

        /**
         * True at the first wrapped filter that accepts, in the order added; with no filters it
         * returns false.
         */
        public boolean accept(Object item, Object nameFiltered) {
            int s = filters.size();
            for (int i = 0; i < s; i++) {
                NamedFilter f = (NamedFilter) filters.get(i);
                if (f.accept(item, nameFiltered))
                    return true;
            }
            return false;
        }

        public void addFilter(NamedFilter f) {
            // Filters equal to one already held are skipped.
            if (!filters.contains(f)) {
                filters.add(f);
            }
        }

        public String getName() {
            if (filters.isEmpty())
                return "Empty";
            else
                return ((NamedFilter) filters.get(0)).getName();
        }
    }
    
    /**
     * 複数のフィルタを収めるフィルタセット
     */
    private static final class OrNamedFilterSet extends NamedFilterSet {
        private OrNamedFilterSet() {
            super();
        }
        
        public void put(String name, NamedFilter f) {
            // If the name holds an OrNamedFilter the new filter joins it; if nothing is stored it
            // goes in as is; if a plain filter is there it is replaced by an OrNamedFilter holding
            // the old one and then the new one.
            NamedFilter old = getNamedFilter(name);
            if (old instanceof OrNamedFilter) {
                ((OrNamedFilter) old).addFilter(f);
            } else if (old == null) {
                super.put(name, f);
            } else {
                OrNamedFilter of = new OrNamedFilter();
                of.addFilter(old);
                of.addFilter(f);
                super.put(name, of);
            }
        }
    }
}
