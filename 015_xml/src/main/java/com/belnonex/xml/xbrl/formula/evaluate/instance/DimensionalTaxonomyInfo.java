/*
 * Precomputes, from a dimensional taxonomy, the lookup tables that formula evaluation needs about
 * its dimensions. The constructor runs initialize once: it walks the typed and explicit dimension
 * items, and afterwards the getters only read the resulting arrays and maps. Typed dimensions map
 * to the QName of their domain element, and explicit dimensions that have a default member map to
 * that member. Valid domain members of an explicit dimension are instead computed lazily and kept
 * in a cache guarded by its own lock.
 */
package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemSet;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DimensionalTaxonomyInfo {

    private DimensionalTaxonomy taxonomy = null;
    /**
     * Every typed and every explicit dimension declaration, without duplicates; the order comes
     * from a HashSet and is not stable between runs.
     */
    private ElementDecl[] dtsDimensions = null;
    /**
     * Typed dimension to domain QName; stays null when the taxonomy has no typed dimensions, which
     * getTypedDomainQName checks before reading it.
     */
    private Map<ElementDecl,QName> typedDomainQNames = null;

    /**
     * Stays null when the taxonomy has no explicit dimensions, so callers of getDTSExpDims must
     * handle null.
     */
    private ElementDecl[] explicitDimensions = null;
    /**
     * Starts as an empty array so that getDTSExpDimsHaveDefault never returns null, even when
     * there are no explicit dimensions.
     */
    private ElementDecl[] explicitDimensionsHaveDefault = new ElementDecl[0];
    /**
     * Explicit dimension to its default member; null when there are no explicit dimensions.
     */
    private Map<ElementDecl,ElementDecl> dimensionDefaultMap = null;

    // 有効ドメインメンバのキャッシュ
    private Map<ElementDecl,ElementDecl[]> validDomainMemberCache = new HashMap<>();


    public DimensionalTaxonomyInfo(DimensionalTaxonomy taxonomy) {
        this.taxonomy = taxonomy;
        this.initialize();
    }

    private void initialize() {
        //---------------------------
        // TypedDimension情報設定
        //---------------------------
        Set typedDecls = new HashSet();
        DimensionItemSet dimItemSet = this.taxonomy.getDimensionItemSet();
        DimensionItemList typeds = dimItemSet.getTypedDimensionItems();

        // The typed part runs only when typed items exist, which leaves typedDomainQNames null
        // otherwise.
        if (typeds.size() > 0) {
            this.typedDomainQNames = new HashMap<ElementDecl,QName>();

            ElementDecl ed;
            ElementDecl domainEd;

            int len = typeds.size();
            for (int i=0; i<len; i++) {
                TypedDimensionItem typed = (TypedDimensionItem)typeds.get(i);

                ed = typed.getElementDecl();
                typedDecls.add(ed);

                domainEd = typed.getDomainElementDecl();
                // The domain is kept as a QName built from the namespace and name of the domain
                // declaration.
                QName domainQName = new QName(domainEd.getNamespace(), domainEd.getName());
                this.typedDomainQNames.put(ed, domainQName);
            }
        }

        //---------------------------
        // ExplicitDimension情報設定
        //---------------------------
        DimensionItemList exps = dimItemSet.getExplicitDimensionItems();

        if (exps.size() > 0) {
            Map dimensionDefaultMap = new HashMap();

            Set expdecls     = new HashSet();
            Set expDefdecls  = new HashSet();

            int len = exps.size();
            for (int i=0; i<len; i++) {

                ExplicitDimensionItem exp = (ExplicitDimensionItem)exps.get(i);

                ElementDecl ed = exp.getElementDecl();
                expdecls.add(ed);
                // Explicit dimensions go into the same set as typed ones, so dtsDimensions ends up
                // holding both kinds.
                typedDecls.add(ed);

                ElementDecl defaultM = exp.getDefaultDomainMemberDecl();
                // A null default means the dimension has none; such a dimension appears in
                // explicitDimensions but in neither the default array nor the default map.
                if (defaultM != null) {
                    ElementDecl dimEl = exp.getElementDecl();

                    // Defaultを持つDimension
                    expDefdecls.add(dimEl);

                    // Dimension/Default マップ
                    dimensionDefaultMap.put(dimEl, defaultM);
                }
            }

            this.explicitDimensions = (ElementDecl[])expdecls.toArray(new ElementDecl[0]);
            this.explicitDimensionsHaveDefault = (ElementDecl[])expDefdecls.toArray(new ElementDecl[0]);
            this.dimensionDefaultMap = dimensionDefaultMap;

        }

        // Built outside both branches, so it is a non-null array, empty when the taxonomy has no
        // dimensions at all.
        this.dtsDimensions = (ElementDecl[])typedDecls.toArray(new ElementDecl[0]);
    }

    public DimensionalTaxonomy getDimensionalTaxonomy()  {
        return this.taxonomy;
    }

    protected ElementDecl[] getDTSDimEds() {
        return this.dtsDimensions;
    }

    protected ElementDecl[] getDTSExpDims() {
        return this.explicitDimensions;
    }

    /**
     * Returns null both when there are no typed dimensions and when the declaration is not a typed
     * dimension.
     */
    protected QName getTypedDomainQName(ElementDecl eled) {
        if (this.typedDomainQNames == null) {
            return null;
        }
        return (QName)typedDomainQNames.get(eled);
    }

    protected ElementDecl[] getDTSExpDimsHaveDefault() {
        return this.explicitDimensionsHaveDefault;
    }


    /**
     * Hands out the live map itself, which is null when there are no explicit dimensions.
     */
    protected Map<ElementDecl,ElementDecl> getDTSDimDefaultMap() {
        return this.dimensionDefaultMap;
    }

    public ElementDecl getExplicitDimensionsDefault(ElementDecl ed) {
        if (this.dimensionDefaultMap == null) {
            return null;
        }
        return (ElementDecl)this.dimensionDefaultMap.get(ed);
    }

    public ElementDecl[] getValidDomainMembers(ElementDecl dimEd) {
        // Lookup and computation both run under the cache lock, so a non-null result is computed
        // at most once per dimension, and callers asking about different dimensions wait on each
        // other.
        synchronized(this.validDomainMemberCache) {
            ElementDecl[] ret = this.validDomainMemberCache.get(dimEd);
            if (ret == null) {
                ret = FLXWandUtils.getExplicitDomainMemberEds(this.taxonomy, dimEd);
                this.validDomainMemberCache.put(dimEd, ret);
            }
            return ret;
        }
    }

    /**
     * A null namespace or an undeclared name gives a new empty array rather than null, and that
     * result is not cached.
     */
    public ElementDecl[] getValidDomainMembers(String ns, String ln) {
        ElementDecl ed = null;
        if (ns != null) {
            ed = this.taxonomy.getTaxonomySet().getElementDecl(ns, ln);
        }

        if (ed == null) {
            return new ElementDecl[0];
        }
        return this.getValidDomainMembers(ed);
    }
}
