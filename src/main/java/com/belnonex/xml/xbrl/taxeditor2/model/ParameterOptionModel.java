/*
 * Holds the parameter-saving option: a ParameterSetting that maps each systemId to a parameter
 * list, plus a save-mode flag and a maximum entry count, and moves them to and from
 * ConfigProperties. loadProperties always starts from a new setting. It reads the flag and the
 * limit only when their keys exist, and it reads stored entries only when save mode is on.
 * saveProperties always writes the flag and the limit, but writes entries only in save mode and
 * stops after the first maxSaveSize of them. Each stored entry is a systemID string plus three
 * parallel string arrays (namespace URIs, local names, values) that are read and written together
 * by index.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.parameter.ParameterList;
import com.belnonex.xml.xbrl.util.parameter.ParameterSetting;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * パラメータ保存オプションを表すモデルです。<br>
 */
public class ParameterOptionModel extends OptionModel {
    /**
     * パラメータ保存オプションモデルの識別子。
     */
    public static String ID = "option.parameter";

    // パラメータ保存オプションの保存用キー群。
    private static String saveModeKey = "saveMode";
    private static String maxSaveSizeKey = "maxSaveSize";
    /**
     * Name of the child array that holds one ConfigProperties per entry; systemIdKey,
     * namespaceUriKey, localNameKey and valueKey are keys inside each child, not at the top level.
     */
    private static String parameterSetKey = "parameterSet";
    private static String systemIdKey = "systemID";
    private static String namespaceUriKey = "namespaceURI";
    private static String localNameKey = "localName";
    private static String valueKey = "value";

    /**
     * パラメータ保存オプションを表す{@link com.belnonex.xml.xbrl.framework.common.model.ModelType}オブジェクト。
     */
    public static final ModelType TYPE = new ModelType(OptionModel.TYPE);

    /**
     * パラメータ保存オプションの変更を示す{@link ModelEventType}イベント種別オブジェクト。
     */
    public static final ModelEventType OPTION_PARAMETER_CHANGED = new ModelEventType(
            OptionModel.OPTION_CHANGED);

    static {

        // Registers the tax editor resource bundle once, when the class loads, so it is in place
        // before any instance asks MessageCreator for its description or name message.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        
    }

    // XBRLファイルのURIに関連づけられたパラメータのリストを保持する設定と、その保存設定。
    private ParameterSetting parameterSetting = new ParameterSetting();
    /**
     * Caps only what buildEntryProperties writes; loadEntries and the in-memory setting are not
     * limited by it.
     */
    private int maxSaveSize;
    /**
     * When false, stored entries are neither read on load nor written on save; only this flag and
     * the limit are persisted.
     */
    private boolean saveMode;

    // パラメータ設定のデフォルト最大数。
    private static int defaultMaxSaveSize = 10;

    /**
     * このクラスの新しいインスタンスを生成します。
     */
    public ParameterOptionModel() {
        // Defaults: a limit of 10 entries, save mode off, and the empty setting from the field
        // initializer.
        setMaxSaveSize(defaultMaxSaveSize);
        setSaveMode(false);
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getDescription()
     */
    public String getDescription() {
        return MessageCreator
                .createMessage("taxeditor.option.parameterDesc");
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getOptionName()
     */
    public String getOptionName() {
        return MessageCreator
                .createMessage("taxeditor.option.parameterName");
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#loadProperties(com.belnonex.xml.xbrl.util.property.ConfigProperties)
     */
    public void loadProperties(ConfigProperties configProperties) {
        // Replaces the setting object rather than clearing it, so repeated loads never append to
        // older entries; a reference obtained earlier through getParameterSetting still points to
        // the old object.
        parameterSetting = new ParameterSetting();
        // An absent key leaves the current value unchanged (10 and false after construction), so a
        // config written without these keys still loads.
        if (configProperties.getProperty(saveModeKey) != null) {
            saveMode = configProperties.getPropertyAsBoolean(saveModeKey);
        }
        if (configProperties.getProperty(maxSaveSizeKey) != null) {
            maxSaveSize = configProperties.getPropertyAsInt(maxSaveSizeKey);
        }
        // Uses the flag value just read; with save mode off, the stored entries are ignored and
        // the new setting stays empty.
        if (saveMode) {
            ConfigProperties[] entries = configProperties
                    .getChildArray(parameterSetKey);
            // No child array means nothing to load; the setting stays empty.
            if (entries == null) {
                return;
            }
            loadEntries(entries);
        }
    }

    /**
     * エントリープロパティー群からエントリーを読み込みます。
     * 
     * @param entries
     *            エントリープロパティー群
     */
    private void loadEntries(ConfigProperties[] entries) {
        for (ConfigProperties entry : entries) {
            String systemId = entry.getProperty(systemIdKey);
            String[] namespaceUriArray = entry
                    .getPropertyAsStringArray(namespaceUriKey);
            String[] localNameArray = entry
                    .getPropertyAsStringArray(localNameKey);
            String[] valueArray = entry.getPropertyAsStringArray(valueKey);
            // Drops a malformed entry and goes on with the next one: a missing systemID, any
            // missing array, or arrays of unequal length. For example, 2 URIs, 2 names and 1 value
            // skips that entry, because the arrays are paired by index.
            if (systemId == null || namespaceUriArray == null
                    || localNameArray == null || valueArray == null
                    || namespaceUriArray.length != localNameArray.length
                    || localNameArray.length != valueArray.length) {
                continue;
            }
            ParameterList parameterList = new ParameterList();
            int parameterCount = namespaceUriArray.length;
            for (int j = 0; j < parameterCount; j++) {
                // Pairs the j-th namespace URI, local name and value into one parameter.
                parameterList.setParameter(namespaceUriArray[j],
                        localNameArray[j], valueArray[j]);
            }
            // Adds at the current end index, so entries keep the order in which they were stored.
            parameterSetting.addEntry(parameterSetting.getEntryCount(),
                    systemId, parameterList);
        }
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#saveProperties(com.belnonex.xml.xbrl.util.property.ConfigProperties)
     */
    public void saveProperties(ConfigProperties configProperties) {
        // The flag and the limit are written whether or not save mode is on.
        configProperties.setProperty(saveModeKey, saveMode);
        configProperties.setProperty(maxSaveSizeKey, maxSaveSize);
        if (saveMode) {
            // fixEntries runs only in save mode, just before the entries are read out for writing.
            parameterSetting.fixEntries();
            ConfigProperties[] entries = buildEntryProperties();
            configProperties.addChildArray(parameterSetKey, entries);
        }
    }

    /**
     * エントリーからプロパティー群を構築します。
     * 
     * @return プロパティー群
     */
    private ConfigProperties[] buildEntryProperties() {
        List properties = new ArrayList();
        int entryCount = parameterSetting.getEntryCount();
        // Takes the first entries by index, up to maxSaveSize. For example, 15 entries with a
        // limit of 10 writes indexes 0–9 and leaves 10–14 out of the saved data, though they stay
        // in memory. A limit of zero or less writes nothing.
        for (int i = 0; i < entryCount && i < maxSaveSize; i++) {
            // 各エントリーの登録パラメータセットの全パラメータを収集。
            String systemId = parameterSetting.getSystemId(i);
            ParameterList parameterList = parameterSetting
                    .getParameterList(i);
            List namespaceUriList = new ArrayList();
            List localNameList = new ArrayList();
            List valueList = new ArrayList();
            int parameterCount = parameterList.getLength();
            // Splits each parameter into three arrays of equal length, which is the shape
            // loadEntries checks for when reading back.
            for (int j = 0; j < parameterCount; j++) {
                namespaceUriList.add(parameterList.getNamespaceURI(j));
                localNameList.add(parameterList.getLocalName(j));
                valueList.add(parameterList.getValue(j));
            }
            String[] namespaceUriArray = (String[]) namespaceUriList
                    .toArray(new String[namespaceUriList.size()]);
            String[] localNameArray = (String[]) localNameList
                    .toArray(new String[localNameList.size()]);
            String[] valueArray = (String[]) valueList
                    .toArray(new String[valueList.size()]);
            // エントリーのプロパティーを構築。
            ConfigProperties entryProperties = new ConfigProperties();
            entryProperties.setProperty(systemIdKey, systemId);
            entryProperties.setProperty(namespaceUriKey, namespaceUriArray);
            entryProperties.setProperty(localNameKey, localNameArray);
            entryProperties.setProperty(valueKey, valueArray);
            properties.add(entryProperties);
        }
        // Converts to a typed array for addChildArray; an empty setting gives a zero-length array.
        ConfigProperties[] propertiesArray = new ConfigProperties[properties
                .size()];
        properties.toArray(propertiesArray);
        return propertiesArray;
    }

    /**
     * パラメータ設定モデルを返します。
     * 
     * @return パラメータ設定モデル
     */
    public ParameterSetting getParameterSetting() {
        // Returns the held object itself; ParameterOptionProvider clears and refills it in place
        // through this getter.
        return parameterSetting;
    }

    /**
     * パラメータ設定モデルを設定します。
     * 
     * @param parameterSetting
     *            パラメータ設定モデル
     */
    public void setParameterSetting(ParameterSetting parameterSetting) {
        // Replaces the held reference; the next loadProperties replaces it again with a new
        // setting.
        this.parameterSetting = parameterSetting;
    }

    /**
     * パラメータ設定保持最大数を取得します。
     * 
     * @return パラメータ設定保持最大数
     */
    public int getMaxSaveSize() {
        return maxSaveSize;
    }

    /**
     * パラメータ設定保持最大数を設定します。
     * 
     * @param maxSaveSize
     *            パラメータ設定保持最大数
     */
    public void setMaxSaveSize(int maxSaveSize) {
        // No range check here; the value is used only as the loop cap in buildEntryProperties.
        this.maxSaveSize = maxSaveSize;
    }

    /**
     * パラメータ永続保持モードの有効無効を取得します。
     * 
     * @return パラメータ永続保持モード。有効の場合はtrue、無効の場合はfalse
     */
    public boolean isSaveMode() {
        return saveMode;
    }

    /**
     * パラメータ永続保持モードの有効無効を設定します。
     * 
     * @param saveMode
     *            パラメータ永続保持モード。有効の場合はtrue、無効の場合はfalse
     */
    public void setSaveMode(boolean saveMode) {
        this.saveMode = saveMode;
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getChangeEventType()
     */
    public ModelEventType getChangeEventType() {
        // The event type was created with OptionModel.OPTION_CHANGED as its parent.
        return OPTION_PARAMETER_CHANGED;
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
