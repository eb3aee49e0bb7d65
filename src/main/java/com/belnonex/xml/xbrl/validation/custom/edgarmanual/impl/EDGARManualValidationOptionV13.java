/*
 * Configures validation against EDGAR Filing Manual version 13 on top of
 * EDGARManualValidationOptionInternal. A static set of section IDs, built once at class load and
 * only read afterwards, provides the default targets. The constructor ensures a taxonomy list
 * location exists and then copies those IDs into the inherited target state via
 * resetTargetSections. Each instance has its own replaceable standard schema checker. The
 * catalogue of all sections for this version comes from EDGARManualValidationKeywordsV13, not from
 * a Sections class like the one the version 14 option uses.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import java.util.HashSet;
import java.util.Iterator;

/**
 * EDGARフィリングマニュアル / Ver. 13 用の EDGARManualValidationOption 実装クラスです。
 */
public class EDGARManualValidationOptionV13 extends EDGARManualValidationOptionInternal {

    /** SEC Taxonomy List Location */
    public static final String DEFAULT_TAXONOMY_FILE_LIST_LOCATION = "http://www.sec.gov/info/edgar/edgartaxonomies.xml";

    /** Ver. 13 の初期対象セクションID一覧 */
    private final static HashSet targetSectionIds = new HashSet();
    static {
        // Section IDs are stored as dotted strings, and duplicates collapse in the set. Unlike
        // EDGARManualValidationOptionV14, this list includes 6.5.31 and 6.16.2 and leaves out
        // 6.5.26.
        targetSectionIds.add("6.3.3"); targetSectionIds.add("6.3.4"); targetSectionIds.add("6.3.5"); targetSectionIds.add("6.3.6"); targetSectionIds.add("6.3.7");
        targetSectionIds.add("6.3.9"); targetSectionIds.add("6.3.10"); targetSectionIds.add("6.3.11");
        targetSectionIds.add("6.4.3");
        targetSectionIds.add("6.5.1"); targetSectionIds.add("6.5.2"); targetSectionIds.add("6.5.3");
        targetSectionIds.add("6.5.4"); targetSectionIds.add("6.5.5"); targetSectionIds.add("6.5.6"); targetSectionIds.add("6.5.7"); targetSectionIds.add("6.5.8");
        targetSectionIds.add("6.5.9"); targetSectionIds.add("6.5.10"); targetSectionIds.add("6.5.11"); targetSectionIds.add("6.5.12");
        targetSectionIds.add("6.5.14"); targetSectionIds.add("6.5.15"); targetSectionIds.add("6.5.16"); targetSectionIds.add("6.5.17");
        targetSectionIds.add("6.5.19"); targetSectionIds.add("6.5.20"); targetSectionIds.add("6.5.21");
        targetSectionIds.add("6.5.23"); targetSectionIds.add("6.5.24"); targetSectionIds.add("6.5.25");
        targetSectionIds.add("6.5.27"); targetSectionIds.add("6.5.28"); targetSectionIds.add("6.5.29"); targetSectionIds.add("6.5.30"); targetSectionIds.add("6.5.31");
        targetSectionIds.add("6.5.32"); targetSectionIds.add("6.5.33");
        targetSectionIds.add("6.5.34");
        targetSectionIds.add("6.7.1"); targetSectionIds.add("6.7.2"); targetSectionIds.add("6.7.3"); targetSectionIds.add("6.7.4");
        targetSectionIds.add("6.7.7"); targetSectionIds.add("6.7.8"); targetSectionIds.add("6.7.9"); targetSectionIds.add("6.7.10"); targetSectionIds.add("6.7.11");
        targetSectionIds.add("6.7.12"); targetSectionIds.add("6.7.13"); targetSectionIds.add("6.7.14"); targetSectionIds.add("6.7.15");
        targetSectionIds.add("6.7.16"); targetSectionIds.add("6.7.17"); targetSectionIds.add("6.7.18"); targetSectionIds.add("6.7.19");
        targetSectionIds.add("6.7.20"); targetSectionIds.add("6.7.21"); targetSectionIds.add("6.7.22"); targetSectionIds.add("6.7.23");
        targetSectionIds.add("6.7.24"); targetSectionIds.add("6.7.25"); targetSectionIds.add("6.7.26"); targetSectionIds.add("6.7.27"); targetSectionIds.add("6.7.28");
        targetSectionIds.add("6.8.5"); targetSectionIds.add("6.8.11"); targetSectionIds.add("6.8.22");
        targetSectionIds.add("6.9.1"); targetSectionIds.add("6.9.3"); targetSectionIds.add("6.9.4");
        targetSectionIds.add("6.9.5"); targetSectionIds.add("6.9.6"); targetSectionIds.add("6.9.7"); targetSectionIds.add("6.9.9");
        targetSectionIds.add("6.10.1"); targetSectionIds.add("6.10.2"); targetSectionIds.add("6.10.3"); targetSectionIds.add("6.10.4"); targetSectionIds.add("6.10.5"); targetSectionIds.add("6.10.6"); targetSectionIds.add("6.10.8");
        targetSectionIds.add("6.11.5");
        targetSectionIds.add("6.12.1"); targetSectionIds.add("6.12.2"); targetSectionIds.add("6.12.3"); targetSectionIds.add("6.12.4"); targetSectionIds.add("6.12.5");
        targetSectionIds.add("6.14.1"); targetSectionIds.add("6.14.2"); targetSectionIds.add("6.14.3"); targetSectionIds.add("6.14.4"); targetSectionIds.add("6.14.5");
        targetSectionIds.add("6.15.4");
        targetSectionIds.add("6.16.1"); targetSectionIds.add("6.16.2"); targetSectionIds.add("6.16.3"); targetSectionIds.add("6.16.4"); targetSectionIds.add("6.16.5");
        targetSectionIds.add("6.16.6"); targetSectionIds.add("6.16.7"); targetSectionIds.add("6.16.8");
        targetSectionIds.add("6.16.9");
        targetSectionIds.add("6.18.1"); targetSectionIds.add("6.18.2");
        targetSectionIds.add("6.22");
    }

    /**
     * Each option gets its own DefaultSchemaLocationChecker after super() returns. The setter can
     * replace it with any reference, null included, and the getter returns that reference as is.
     */
    private SchemaLocationChecker schemaManager = new DefaultSchemaLocationChecker();

    /** コンストラクタ */
    public EDGARManualValidationOptionV13(){
        super();
        // A location set while super() ran is left alone; the SEC default applies only when it is
        // still null.
        if(getTaxonomyFileListLocation() == null){
            setTaxonomyFileListLocation(DEFAULT_TAXONOMY_FILE_LIST_LOCATION);
        }
        // Loads the static defaults last, so a new option's targets are exactly that set.
        resetTargetSections();
    }

    /** 初期対象セクションリストに戻します。 */
    public void resetTargetSections(){
        // Clearing first means earlier additions or removals by callers are undone rather than
        // merged with the defaults.
        removeAllTargetSections();
        // Iteration over the raw HashSet has no defined order, and each element is cast to String
        // before being added.
        for(Iterator itr = targetSectionIds.iterator(); itr.hasNext(); ){
            addTargetSection((String)itr.next());
        }
    }

    /** Standard Schema のマネージャクラスを返します。 */
    public SchemaLocationChecker getStandardSchemaManager(){
        return schemaManager;
    }

    /** Standard Schema のマネージャクラスを設定します。 */
    public void setStandardSchemaManager(SchemaLocationChecker locationManager){
        this.schemaManager = locationManager;
    }


    /**
     * Delegates to EDGARManualValidationKeywordsV13 for every section of this manual version;
     * current targets play no part in the result.
     */
    public EDGARManualValidationSectionInfo [] getAllSections(){
        return	EDGARManualValidationKeywordsV13.getAllSections();	}


}
