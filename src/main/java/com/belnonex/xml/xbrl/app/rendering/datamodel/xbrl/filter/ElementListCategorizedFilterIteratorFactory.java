/*
 * Builds a categorized set of filters from an ordered list of ConceptInfo entries, turning each
 * entry into an ElementDeclPathFilter linked to filters for its parent concepts. The filters are
 * built lazily. The first getIterator call made while the cache is invalid casts the context to
 * XBRLDocumentContext, rebuilds the filters from the concept list, and marks the cache valid.
 * Later calls reuse those filters until clearCache is called. Editing the concept list does not
 * reset the flag, so clearCache must follow any edit for the change to reach the iterator.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.AbstractCategoziedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilterIterator;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLDocumentContext;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElementListCategorizedFilterIteratorFactory
    extends AbstractCategoziedFilterIteratorFactory {
  /**
   * Order is the order in which filters are added. Duplicates are allowed, and removeConcept
   * removes only the first equal entry.
   */
  private List conceptList = new ArrayList(5);
  private boolean cached = false;

  public ElementListCategorizedFilterIteratorFactory() {
  }

  public void addConcept(ConceptInfo conceptInfo) {
    conceptList.add(conceptInfo);
  }

  public void addConcept(int index, ConceptInfo conceptInfo) {
    conceptList.add(index, conceptInfo);
  }

  public void removeConcept(ConceptInfo conceptInfo) {
    conceptList.remove(conceptInfo);
  }

  public int getConceptCount() {
    return conceptList.size();
  }

  public ConceptInfo getConcept(int index) {
    return (ConceptInfo) conceptList.get(index);
  }

  public void removeAllConcepts() {
    conceptList.clear();
  }

  public void clearCache() {
    super.clearCache();
    cached = false;
  }

  protected void updateCache(TaxonomySet taxonomySet) {
    // Drops the previously added filters, so a rebuild replaces them instead of appending to them.
    this.clear();
    // Lives for one rebuild only. Concepts whose parents are equal ConceptInfo objects therefore
    // share one parent filter object within the pass, and a concept listed twice adds the same
    // filter twice.
    Map conceptInfoFilterMap = new HashMap();
    for (int i = 0, size = getConceptCount(); i < size; i++) {
      ElementDeclPathFilter filter = createElementDeclPathFilter(taxonomySet,
          getConcept(i), conceptInfoFilterMap);
      this.addFilter(filter);
    }
    cached = true;
  }

  /**
   * Memoized recursion. It returns the filter already built for this concept. Otherwise it first
   * builds the parent chain so the new filter can link to it, then records the new filter. A
   * concept with no parent gets a null parent filter. Example: for C with parent B with parent A
   * and an empty map, it creates A, then B linked to A, then C linked to B, and stores all three.
   */
  private ElementDeclPathFilter createElementDeclPathFilter(TaxonomySet taxonomySet,
      ConceptInfo conceptInfo, Map conceptInfoFilterMap) {
    ElementDeclPathFilter filter = (ElementDeclPathFilter)
        conceptInfoFilterMap.get(conceptInfo);
    if (filter != null) {
      return filter;
    }
    ConceptInfo parentConceptInfo = conceptInfo.getParent();

    ElementDeclPathFilter parentFilter = null;
    if (parentConceptInfo != null) {
      parentFilter = createElementDeclPathFilter(taxonomySet, parentConceptInfo,
                                                 conceptInfoFilterMap);
    }
    filter = new ElementDeclPathFilter(parentFilter, conceptInfo);
    conceptInfoFilterMap.put(conceptInfo, filter);
    return filter;
  }

  public CategorizedFilterIterator getIterator(DocumentContext context,
                                               CategorizedFilter baseFilter) {
    if (!cached) {
      // Throws ClassCastException unless the context is an XBRLDocumentContext.
      XBRLDocumentContext xbrlContext = (XBRLDocumentContext) context;
      updateCache(xbrlContext.getTaxonomySet());
    }

    return super.getIterator(context, baseFilter);
  }

/**
 * 常にtrueを返す
 */
  public boolean isResolvable(DocumentContext context) {
	  return true;
  }
}
