/*
 * Carries a vocabulary taxonomy's name and schema file as a serializable value object; both
 * strings are stored and returned unchanged, with no checks, and stay null until set.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.analyze;

import java.io.Serializable;

/**
 * 語彙タクソノミークラスです。
 */
public class EdinetVocabularyTaxonomy implements Serializable {
    private String name;
    private String schemaFile;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSchemaFile() {
        return schemaFile;
    }

    public void setSchemaFile(String schemaFile) {
        this.schemaFile = schemaFile;
    }
}
