/*
 * Describes one related taxonomy: a name, a type code, a consolidated flag, a schema file path and
 * an ordered list of statement linkbase pattern sets. Base taxonomies find entries by matching
 * type and flag.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.analyze;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 関連タクソノミークラスです。
 */
public class EdinetRelationTaxonomy implements Serializable {
    /**
     * These are the type codes that getRelationTaxonomyByType compares against; setType does not
     * check that a value is one of them.
     */
    public static final int ANNUAL    = 0;
    public static final int INTERIM   = 1;
    public static final int QUARTERLY = 2;

    private String name;
    private int type;
    private boolean consolidated;
    private String schemaFile;
    private List statementLinkbasePatternSetList;

    /**
     * Leaves every other field at its default, so a new instance has type 0 (ANNUAL), is not
     * consolidated, and has null name and schema until set.
     */
    public EdinetRelationTaxonomy() {
        statementLinkbasePatternSetList = new ArrayList();
    }

    public EdinetRelationTaxonomy(String name, int type, boolean consolidated, String schemaFile) {
        this();
        this.name = name;
        this.type = type;
        this.consolidated = consolidated;
        this.schemaFile = schemaFile;
    }

    /**
     * 連結かどうかを判定します。
     * @return 連結なら true
     */
    public boolean isConsolidated() {
        return consolidated;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getSchemaFile() {
        return schemaFile;
    }

    public void addStatementLinkbasePatternSet(EdinetStatementLinkbasePattenSet patternSet) {
        // Kept in insertion order with no duplicate check; the index passed to
        // getStatementLinkbasePatternSet follows that order.
        statementLinkbasePatternSetList.add(patternSet);
    }

    public int getStatementLinkbasePatternSetCount() {
        return statementLinkbasePatternSetList.size();
    }

    public EdinetStatementLinkbasePattenSet getStatementLinkbasePatternSet(int index) {
        return (EdinetStatementLinkbasePattenSet) statementLinkbasePatternSetList.get(index);
    }

    public void setConsolidated(boolean consolidated) {
        this.consolidated = consolidated;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSchemaFile(String schemaFile) {
        this.schemaFile = schemaFile;
    }

    public void setType(int type) {
        this.type = type;
    }
}
