/*
 * Keeps the registered taxonomy packages as a TaxPackInfo built from the path given at
 * construction, plus a flag for whether name resolution through them is on, and moves both to and
 * from ConfigProperties. Packages are stored as two parallel string arrays of zip names and
 * descriptions. loadProperties rebuilds the TaxPackInfo from the same path, adds each name and
 * description pair, then calls fixEntries once. getTaxPackIfEnabled returns the package info only
 * while the mapping flag is set, and null otherwise.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.taxpack.TaxPackInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * タクソノミパッケージの登録情報を表すモデルです。<br>
 */
public class TaxPackOptionModel extends OptionModel {

    /**
     * タクソノミパッケージの登録情報モデルの識別子。
     */
    public static String ID = "option.taxpack";

    // タクソノミパッケージ保存用キー群。
    private static String zipNameKey = "zipName";
    private static String zipDescKey = "zipDesc";
    private static String mappingEnabledKey = "mappingEnabled";

    /**
     * タクソノミパッケージの登録情報を表す{@link com.belnonex.xml.xbrl.framework.common.model.ModelType}オブジェクト。
     */
    public static final ModelType TYPE = new ModelType(OptionModel.TYPE);

    /**
     * タクソノミパッケージの登録情報の変更を示す{@link ModelEventType}イベント種別オブジェクト。
     */
    public static final ModelEventType OPTION_TAX_PACK_CHANGED = new ModelEventType(
            OptionModel.OPTION_CHANGED);

    static {

        // Registers the tax editor resource bundle once, when the class loads, before any instance
        // asks MessageCreator for its messages.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        
    }

    // タクソノミパッケージの登録情報。
    private TaxPackInfo taxPack;

    // タクソノミパッケージの名前解決設定が有効か否か。
    private boolean mappingEnabled;

    /**
     * Kept so that loadProperties can rebuild the TaxPackInfo from the same path on every load.
     */
    private String taxPackPath;

    /**
     * このクラスの新しいインスタンスを生成します。
     */
    public TaxPackOptionModel(String taxPackPath) {
        this.taxPackPath = taxPackPath;
        taxPack = new TaxPackInfo(taxPackPath, false);
        // Mapping starts enabled; loadProperties changes it only when the key is present.
        setMappingEnabled(true);
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getDescription()
     */
    public String getDescription() {
        return MessageCreator
                .createMessage("taxeditor.option.taxPackDesc");
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getOptionName()
     */
    public String getOptionName() {
        return MessageCreator
                .createMessage("taxeditor.option.taxPackName");
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#loadProperties(com.belnonex.xml.xbrl.util.property.ConfigProperties)
     */
    public void loadProperties(ConfigProperties configProperties) {
        // タクソノミパッケージ情報を初期化。
        taxPack = new TaxPackInfo(taxPackPath, false);

        // zipファイル名と説明文からタクソノミパッケージ情報をロード。
        String[] zipNames = configProperties
                .getPropertyAsStringArray(zipNameKey);
        String[] zipDescs = configProperties
                .getPropertyAsStringArray(zipDescKey);

        // If either array is missing, both are treated as empty, so no package is added even when
        // names alone are stored; fixEntries still runs on the empty info.
        if (zipNames == null || zipDescs == null) {
            zipNames = new String[0];
            zipDescs = new String[0];
        }
        for (int i = 0; i < zipNames.length; i++) {
            String zipName = zipNames[i];
            // There may be fewer descriptions than names; the missing ones become null. For
            // example, 3 names and 1 description gives packages 1 and 2 a null description.
            // Descriptions beyond the name count are ignored.
            String zipDesc = (i < zipDescs.length) ? zipDescs[i] : null;
            taxPack.addTaxPack(zipName, zipDesc);
        }
        // Runs once, after all pairs have been added.
        taxPack.fixEntries();
        // MappingEnabledProperty有無確認
        if (configProperties.getProperty(mappingEnabledKey) != null) {
            // An absent key keeps the current flag, which is true after construction.
            mappingEnabled = configProperties
                    .getPropertyAsBoolean(mappingEnabledKey);
        }
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#saveProperties(com.belnonex.xml.xbrl.util.property.ConfigProperties)
     */
    public void saveProperties(ConfigProperties configProperties) {
        // タクソノミパッケージ情報（zipファイル名・説明文）を保存。
        List zipNameList = new ArrayList();
        List zipDescList = new ArrayList();
        // Writes names and descriptions as equal-length arrays in the info's index order, matching
        // the pairwise read in loadProperties.
        int taxPackCount = taxPack.getTaxPackCount();
        for (int i = 0; i < taxPackCount; i++) {
            zipNameList.add(taxPack.getName(i));
            zipDescList.add(taxPack.getDescription(i));
        }
        String[] zipNames = (String[]) zipNameList
                .toArray(new String[zipNameList.size()]);
        String[] zipDescs = (String[]) zipDescList
                .toArray(new String[zipDescList.size()]);

        configProperties.setProperty(zipNameKey, zipNames);
        configProperties.setProperty(zipDescKey, zipDescs);
        // MappingEnabledProperty永続化実行
        configProperties.setProperty(mappingEnabledKey, mappingEnabled);
    }

    /**
     * タクソノミパッケージの登録情報を取得します。
     * 
     * @return タクソノミパッケージの登録情報
     */
    public TaxPackInfo getTaxPack() {
        return taxPack;
    }
    
    /**
     * Callers using this must handle null when mapping is off; the package info itself is kept
     * either way.
     */
    public TaxPackInfo getTaxPackIfEnabled() {
    	return isMappingEnabled() ? getTaxPack() : null;
    }

    /**
     * タクソノミパッケージの登録情報を設定します。
     * 
     * @param taxPack
     *            タクソノミパッケージの登録情報
     */
    public void setTaxPack(TaxPackInfo taxPack) {
        // Replaces the reference; the next loadProperties discards it and builds a new one from
        // taxPackPath.
        this.taxPack = taxPack;
    }

    /**
     * タクソノミパッケージの名前解決設定の有効無効を取得します。
     * 
     * @return タクソノミパッケージの名前解決設定が有効の場合はtrue、無効の場合はfalse
     */
    public boolean isMappingEnabled() {
        return mappingEnabled;
    }

    /**
     * タクソノミパッケージの名前解決設定の有効無効を設定します。
     * 
     * @param mappingEnabled
     *            タクソノミパッケージの名前解決設定が有効の場合はtrue、無効の場合はfalse
     */
    public void setMappingEnabled(boolean mappingEnabled) {
        this.mappingEnabled = mappingEnabled;
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getChangeEventType()
     */
    public ModelEventType getChangeEventType() {
        // The event type was created with OptionModel.OPTION_CHANGED as its parent.
        return OPTION_TAX_PACK_CHANGED;
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getModelType()
     */
    public ModelType getModelType() {
        return TYPE;
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getOptionId()
     */
    public String getOptionId() {
        return ID;
    }

}
