/*
 * Holds one base taxonomy: a name, a definition link file path and an ordered list of related
 * taxonomies, each tagged with a type and a consolidated flag. Lookups scan that list in insertion
 * order, so when several entries share both type and flag, the first one added wins. Instances are
 * serialized as part of a cached EdinetTaxonomy.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.analyze;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * EDINETベースタクソノミークラスです。
 */
public class EdinetBaseTaxonomy implements Serializable {
    private String name;
    private String definitionLinkFile;
    /**
     * Raw list that must hold only EdinetRelationTaxonomy objects, because getRelationTaxonomy
     * casts each element it reads.
     */
    private List relationTaxonomyList;

    public EdinetBaseTaxonomy() {
        relationTaxonomyList = new ArrayList();
    }

    public String getDefinitionLinkFile() {
        return definitionLinkFile;
    }

    public void setDefinitionLinkFile(String definitionLinkFile) {
        this.definitionLinkFile = definitionLinkFile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 関連タクソノミーを追加します。
     * @param taxonomy 関連タクソノミー
     */
    public void addRelationTaxonomy(EdinetRelationTaxonomy taxonomy) {
        // No duplicate check, so the same object or another with the same type and flag can be
        // added twice.
        relationTaxonomyList.add(taxonomy);
    }

    /**
     * 関連タクソノミー数を返します。
     * @return 関連タクソノミー数
     */
    public int getRelationTaxonomyCount() {
        return relationTaxonomyList.size();
    }

    /**
     * 指定したインデックスの関連タクソノミーを返します。
     * @param index インデックス
     * @return 関連タクソノミー
     */
    public EdinetRelationTaxonomy getRelationTaxonomy(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to count minus 1.
        return (EdinetRelationTaxonomy) relationTaxonomyList.get(index);
    }

    /**
     * 指定した種別、連結かどうかの値に該当する関連タクソノミーを返します。
     * @param type 種別
     * @param consolidated 連結なら true
     * @return 関連タクソノミー
     */
    public EdinetRelationTaxonomy getRelationTaxonomyByType(int type, boolean consolidated) {
        // Linear scan that returns null when nothing matches; for example, asking for QUARTERLY
        // and consolidated when only ANNUAL entries exist gives null.
        int count = getRelationTaxonomyCount();
        for (int i = 0; i < count; i++) {
            EdinetRelationTaxonomy rt = getRelationTaxonomy(i);
            if (rt.getType() == type && rt.isConsolidated() == consolidated) {
                return rt;
            }
        }
        return null;
    }

    /**
     * 連結の関連タクソノミーが存在する場合に true を返します。
     * @return 存在すれば true
     */
    public boolean containsConsolidatedRelationTaxonomies() {
        // Returns true as soon as any entry is consolidated, whatever its type; an empty list
        // gives false.
        int count = getRelationTaxonomyCount();
        for (int i = 0; i < count; i++) {
            EdinetRelationTaxonomy rt = getRelationTaxonomy(i);
            if (rt.isConsolidated()) {
                return true;
            }
        }
        return false;
    }
}
