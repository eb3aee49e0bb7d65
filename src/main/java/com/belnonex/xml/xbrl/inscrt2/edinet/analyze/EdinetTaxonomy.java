/*
 * Root object that the cache serializes, holding a name, a domain, the folder it was analysed
 * from, and lists of base taxonomies, vocabulary taxonomies and required schema paths. The cache
 * compares the folder with the configured folder to decide whether a stored copy is still valid,
 * and treats a taxonomy with no base taxonomies as no taxonomy at all.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.analyze;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * EDINETタクソノミーを表すクラスです。
 */
public class EdinetTaxonomy implements Serializable {
    private List baseTaxonomies;
    private List vocabularyTaxonomies;
    private String domain;
    /**
     * Must be set for cached copies to be reused: a null folder never equals the configured
     * folder, so the copy would be deleted and rebuilt on every lookup.
     */
    private String folder;
    private String name;
    private List requiredSchemas;

    /**
     * Leaves the name null while still creating all lists, so every count starts at zero.
     */
    public EdinetTaxonomy() {
        this(null);
    }

    /**
     * All three lists are created here so that adders, counters and getters never meet null.
     */
    public EdinetTaxonomy(String name) {
        this.name = name;
        baseTaxonomies = new ArrayList();
        vocabularyTaxonomies = new ArrayList();
        requiredSchemas = new ArrayList();
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * ベースタクソノミーを追加します。
     * @param baseTaxonomy ベースタクソノミー
     */
    public void addBaseTaxonomy(EdinetBaseTaxonomy baseTaxonomy) {
        baseTaxonomies.add(baseTaxonomy);
    }

    /**
     * ボキャブラリタクソノミーを追加します。
     * @param vocabularyTaxonomy ボキャブラリタクソノミー
     */
    public void addVocabularyTaxonomy(EdinetVocabularyTaxonomy vocabularyTaxonomy) {
        vocabularyTaxonomies.add(vocabularyTaxonomy);
    }

    /**
     * ベースタクソノミー数を返します。
     * @return ベースタクソノミー数
     */
    public int getBaseTaxonomyCount() {
        return baseTaxonomies.size();
    }

    /**
     * 指定したインデックスのベースタクソノミーを返します。
     * @param index インデックス
     * @return ベースタクソノミー
     */
    public EdinetBaseTaxonomy getBaseTaxonomy(int index) {
        // The index must lie between 0 and getBaseTaxonomyCount minus 1, otherwise the list throws
        // IndexOutOfBoundsException.
        return (EdinetBaseTaxonomy) baseTaxonomies.get(index);
    }

    /**
     * ボキャブラリタクソノミー数を返します。
     * @return ボキャブラリタクソノミー数
     */
    public int getVocabularyTaxonomyCount() {
        return vocabularyTaxonomies.size();
    }

    /**
     * 指定したインデックスのボキャブラリタクソノミーを返します。
     * @param index インデックス
     * @return ボキャブラリタクソノミー
     */
    public EdinetVocabularyTaxonomy getVocabularyTaxonomy(int index) {
        return (EdinetVocabularyTaxonomy) vocabularyTaxonomies.get(index);
    }

    public String getRequiredSchema(int index) {
        return (String) requiredSchemas.get(index);
    }

    public int getRequiredSchemaCount() {
        return requiredSchemas.size();
    }

    public void addRequiredSchema(String requiredSchema) {
        // Allows duplicates; removeRequiredSchema then removes only the first equal string, so one
        // copy of a repeated path remains.
        requiredSchemas.add(requiredSchema);
    }

    public void removeRequiredSchema(String requiredSchema) {
        requiredSchemas.remove(requiredSchema);
    }
}
