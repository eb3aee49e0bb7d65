/*
 * Merges several selections so that a fact passes when its declaration, its parent and each filter
 * category match any of the recorded values. Each setElementDecl and setParent call adds to a set
 * rather than replacing, and filters put into the default filter set are merged per category into
 * an OR filter. matchesFact checks set membership only for sets that are not empty, then requires
 * every category's filter to accept the fact. The single-value getters return an arbitrary member,
 * since the sets are hash sets.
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

/**
 * 複数のTargetItemInfoの論理和によって構成されるORセレクタ．
 * 名前付の場合，例えば，二人の借入先（借入先が違う）から，借り入れが
 * ある場合，それらをFactの抽出時に除外しないようにするのがORの目的である．
 */
public class UnionTargetItemInfo implements TargetItemInfo {
  private Set parentElements;
  private Set elementDecls;
  private NamedFilterSet namedFilterSet;
  private boolean beginingContained = false;
  private String preferredLabel;
  public UnionTargetItemInfo() {
    parentElements = new HashSet(2);
    elementDecls = new HashSet();
    // The OR-merging behaviour lasts only until setContextFilter replaces this set.
    namedFilterSet = new OrNamedFilterSet();
  }
  public NamedFilterSet getContextFilter() {
    return namedFilterSet;
  }
  public ElementDecl getElementDecl() {
    if (elementDecls.isEmpty()) {
      return null;
    } else {
      return (ElementDecl)elementDecls.iterator().next();
    }
  }
  public InstanceElement getParent() {
    if (parentElements.isEmpty()) {
      return null;
    } else {
      return (InstanceElement)parentElements.iterator().next();
    }
  }
  public String getPreferredLabel() {
    return preferredLabel;
  }
  public boolean isBeginning() {
    // Always false here; the beginning flag only widens period filters inside acceptFilters.
    return false;
  }
  public boolean matchesFact(final Item fact) {
    // An empty set places no limit on that criterion. Unlike DefaultTargetItemInfo, parents are
    // matched by set membership, which is why setParent also adds each instance of a
    // RootInstanceElement.
    if (!elementDecls.isEmpty() && !elementDecls.contains(fact.getElementDecl())) {
      return false;
    }
    if (!parentElements.isEmpty() && !parentElements.contains(fact.getParent())) {
      return false;
    }
    if (!acceptFilters(fact)){
      return false;
    }
    return true;
  }

  private boolean acceptFilters( final Item fact ) {
    // "period"フィルタは、beginningが設定されていればbeginningでの一致も許可する
    for ( final Iterator it = namedFilterSet.getNamedFilters(); it.hasNext(); ){
      final NamedFilter filter = ( NamedFilter )it.next();
      if( "period".equals( filter.getName() ) ){
        // A filter named "period" also passes a fact that matches under "beginning" when
        // beginingContained is set; every other filter is tested only with "normal".
        if( !filter.accept( fact, "normal" ) &&
            !( beginingContained && filter.accept( fact, "beginning" ) ) ) {
          return false;
        }
      } else {
        if( !filter.accept( fact, "normal" ) ){
          return false;
        }
      }
    }
    return true;
  }

  public void setBeginning(final boolean beginning) {
    this.beginingContained = true;
  }
  public void setContextFilter(final NamedFilterSet namedFilters) {
    this.namedFilterSet = namedFilters;
  }
  public void setElementDecl(final ElementDecl elementDecl) {
    elementDecls.add(elementDecl);
  }
  public void setParent(final InstanceElement element) {
    parentElements.add(element);
    // Adding each contained instance lets matchesFact find facts whose parent is one of the root's
    // instances.
    if (element instanceof RootInstanceElement) {
      final RootInstanceElement instance = (RootInstanceElement)element;
      for (int i = 0, length = instance.getInstanceCount(); i < length; i++) {
        parentElements.add(instance.getInstance(i));
      }
    }
  }
  public void setPreferredLabel(final String preferredLabel) {
    this.preferredLabel = preferredLabel;
  }
  public Set getElementDeclSet() {
    // Returns a copy, so callers cannot change the collected declarations through it.
    return new HashSet(elementDecls);
  }
  /**
   * Turns repeated puts for one category into a single OR filter instead of replacing the earlier
   * filter.
   */
  private final static class OrNamedFilterSet extends NamedFilterSet {
    public OrNamedFilterSet() {
      super();
    }
    public void put(final String categoryName, final NamedFilter filter) {
      final NamedFilter original = getNamedFilter(categoryName);
      // Example: putting filters F1 then F2 for one category first stores F1, then replaces it
      // with an OrNamedFilter of F1 and F2; a third put adds to that same OR filter.
      if (original instanceof OrNamedFilter) {
        ((OrNamedFilter)original).add(filter);
      } else if (original == null) {
        super.put(categoryName, filter);
      } else {
        final OrNamedFilter orFilter = new OrNamedFilter();
        orFilter.add(original);
        orFilter.add(filter);
        super.put(categoryName, orFilter);
      }
    }
  };
  private final static class OrNamedFilter implements NamedFilter {
    private List namedFilters;
    public OrNamedFilter() {
      namedFilters = new ArrayList();
    }
    /**
     * Accepts if any member filter accepts; with no members it rejects everything.
     */
    public boolean accept(final Object obj, final Object categories) {
      for (int i = 0, length = namedFilters.size(); i < length; i++) {
        final NamedFilter filter = (NamedFilter)namedFilters.get(i);
        if (filter.accept(obj, categories)) {
          return true;
        }
      }
      return false;
    }
    public void add(final NamedFilter filter) {
      // Duplicates by equals are dropped, so a repeated put does not add the same filter twice.
      if (!namedFilters.contains(filter)) {
        namedFilters.add(filter);
      }
    }
    public String getName() {
      // The name is taken from the first filter added.
      if (namedFilters.isEmpty()) {
        return "Empty";
      }
      final NamedFilter filter = (NamedFilter)namedFilters.get(0);
      return filter.getName();
    }
  }
}
