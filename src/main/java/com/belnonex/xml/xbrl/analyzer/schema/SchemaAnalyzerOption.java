/*
 * Holds mutable settings for schema analysis: three flags choosing whether concepts, role types
 * and arcrole types are analyzed, plus the label role and label language used for labels.
 * QueryButlerFileOperator overwrites the label settings from the explorer's editor view after it
 * creates an editor.
 */
package com.belnonex.xml.xbrl.analyzer.schema;

import java.util.Locale;

/**
 * スキーマ解析情報の出力などに関するオプションを定義している。<br>
 * 
 */
public class SchemaAnalyzerOption {
    
    private boolean analyzeConcepts = true;
    private boolean analyzeRoleTypes = true;
    private boolean analyzeArcroleTypes = true;
    
    private String labelRole = "http://www.xbrl.org/2003/role/label";
    /**
     * Taken from the JVM default locale when the option object is created; later changes to the
     * default locale do not affect an existing instance.
     */
    private String labelLanguage = Locale.getDefault().getLanguage();
    
    public boolean isAnalyzeConcepts() {
        return analyzeConcepts;
    }
    public void setAnalyzeConcepts(boolean analyzeConcepts) {
        this.analyzeConcepts = analyzeConcepts;
    }
    public boolean isAnalyzeRoleTypes() {
        return analyzeRoleTypes;
    }
    public void setAnalyzeRoleTypes(boolean analyzeRoleTypes) {
        this.analyzeRoleTypes = analyzeRoleTypes;
    }
    public boolean isAnalyzeArcroleTypes() {
        return analyzeArcroleTypes;
    }
    public void setAnalyzeArcroleTypes(boolean analyzeArcroleTypes) {
        this.analyzeArcroleTypes = analyzeArcroleTypes;
    }
    /**
     * True only when all three flags are true; a single disabled flag makes it false.
     */
    public boolean isAnalyzeSchema() {
        return analyzeArcroleTypes && analyzeConcepts && analyzeRoleTypes;
    }
    public void setAnalyzeSchema(boolean analyze) {
        setAnalyzeArcroleTypes(analyze);
        setAnalyzeRoleTypes(analyze);
        setAnalyzeConcepts(analyze);
    }
    public String getLabelRole() {
        return labelRole;
    }
    public void setLabelRole(String labelRole) {
        this.labelRole = labelRole;
    }
    public String getLabelLanguage() {
        return labelLanguage;
    }
    public void setLabelLanguage(String labelLanguage) {
        this.labelLanguage = labelLanguage;
    }
}
