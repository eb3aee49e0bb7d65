/*
 * Carries a taxonomy either as a loaded TaxonomySet or as schema and linkbase Sources. After
 * construction, either the set is non-null and both arrays are empty, or the set is null and at
 * least one Source is present with no null element. The single-Source constructor delegates to the
 * array constructor, which does all the checks.
 */
package com.belnonex.xml.xbrl.dm.source;

import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.xml.transform.Source;

/**
 * Mapping Processorでコンテンツ変換を行う際にコンテンツを指定するためのクラス<br/>
 * TaxonomySetオブジェクトもしくはSourceオブジェクトを保持します
 */
public class TaxonomySetSource {
    private final TaxonomySet m_taxonomySet;
    /**
     * Never null; empty when the object was built from a TaxonomySet.
     */
    private final Source[] m_xsSources;
    private final Source[] m_lbSources;

    /**
     * タクソノミ・セットを指定してTaxonomySetSourceオブジェクトを構築します
     * @param taxonomySet コンテンツを指定します
     * @throws java.lang.NullPointerException taxonomySetに<code>null</code>が指定された場合
     */
    public TaxonomySetSource(TaxonomySet taxonomySet) {
        if (taxonomySet == null) {
            throw new NullPointerException();
        }
        this.m_taxonomySet = taxonomySet;
        // Empty arrays rather than null let callers loop over the getters without a null check.
        this.m_xsSources = new Source[0];
        this.m_lbSources = new Source[0];
    }

    /**
     * タクソノミ・スキーマのソースを指定してTaxonomySetSourceオブジェクトを構築します
     * @param source コンテンツを指定します
     */
    public TaxonomySetSource(Source source) {
        // A null source becomes a null array, so the delegated constructor throws
        // NullPointerException rather than IllegalArgumentException.
        this((source != null)? new Source[]{ source } : null, new Source[0]);
    }

    /**
     * スキーマとリンクベースのソースを指定してTaxonomySetSourceオブジェクトを構築します
     * @param xsSources コンテンツを指定します
     * @param lbSources コンテンツを指定します
     * @throws java.lang.NullPointerException xsSourcesまたはlbSourcesに<code>null</code>が指定された場合
     * @throws java.lang.IllegalArgumentException xsSourcesとlbSourcesの長さがともに0である場合、または要素に<code>null</code>が含まれる場合
     */
    public TaxonomySetSource(Source[] xsSources, Source[] lbSources) {
        if (xsSources == null || lbSources == null) {
            throw new NullPointerException();
        }
        // Two empty arrays would describe no taxonomy at all, so at least one Source is required.
        // One empty array is allowed, for example schemas with no linkbases.
        if (xsSources.length == 0 && lbSources.length == 0) {
            throw new IllegalArgumentException();
        }
        for (int i=0; i<xsSources.length; i++) {
            if (xsSources[i] == null) {
                throw new IllegalArgumentException();
            }
        }

        for (int i=0; i<lbSources.length; i++) {
            if (lbSources[i] == null) {
                throw new IllegalArgumentException();
            }
        }
        this.m_taxonomySet = null;
        // The arrays are stored as passed, not copied, so the getters return the caller's own
        // arrays.
        this.m_xsSources = xsSources;
        this.m_lbSources = lbSources;
    }

    /**
     * タクソノミ・セットを取得します
     * @return タクソノミ・セットを返します
     */
    public TaxonomySet getTaxonomySet() {
        // Null when the object was built from Sources.
        return m_taxonomySet;
    }

    /**
     * タクソノミ・スキーマ用のSourceを取得します
     * @return タクソノミ・スキーマ用のSourceを返します
     */
    public Source[] getSchemaSources() {
        return m_xsSources;
    }

    /**
     * タクソノミ・リンクベース用のSourceを取得します
     * @return タクソノミ・リンクベース用のSourceを返します
     */
    public Source[] getLinkbaseSources() {
        return m_lbSources;
    }
}
