/*
 * Option model for a list of EDINET taxonomy entries, each pairing a description with a folder
 * path, held in two parallel lists that share indices. loadProperties rebuilds the lists from the
 * desc and folder string arrays and keeps only pairs whose folder exists on disk; saveProperties
 * writes them back as two arrays. add, set, remove and clear change both lists together, so index
 * i names one entry. The texts shown to the user depend on the default locale's language.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.setting;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * EDINETタクソノミのオプションモデルです。
 */
public class EdinetTaxonomyOptionModel extends OptionModel {
    /**
     * オプション設定のID。
     */
    public static final String ID = "option.edinettaxonomy";

    /**
     * モデルの型
     * 
     */
    public static final ModelType TYPE = new ModelType(OptionModel.TYPE);

    /**
     * オプション設定が変更されたことを表すモデルイベントです。
     * 
     */
    public static final ModelEventType OPTION_EDINET_TAXONOMY_CHANGED = new ModelEventType(OptionModel.OPTION_CHANGED);

    /**
     * EDINETタクソノミの説明の一覧
     * 
     */
    private List descriptions = new ArrayList(2);

    /**
     * EDINETタクソノミのフォルダーの一覧
     * 
     */
    private List folders = new ArrayList(2);

    /**
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getDescription()
     */
    public String getDescription() {
        // Japanese text is returned only when the default locale language is "ja"; every other
        // locale gets English.
        if ("ja".equals(Locale.getDefault().getLanguage())) {
            return "EDINETタクソノミの設定";
        }
        return "EDINET Taxonomy Setting";
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getOptionName()
     */
    public String getOptionName() {
        if ("ja".equals(Locale.getDefault().getLanguage())) {
            return "EDINETタクソノミ";
        }
        return "EDINET Taxonomy";
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#loadProperties(com.belnonex.xml.xbrl.util.property.ConfigProperties)
     */
    public void loadProperties(ConfigProperties prop) {
        // desc and folder are parallel arrays: entry i of each forms one taxonomy.
        String[] desc = prop.getPropertyAsStringArray("desc");
        String[] folder = prop.getPropertyAsStringArray("folder");
        // If either key is missing, both are treated as empty, and the load then just clears the
        // model.
        if (desc == null || folder == null) {
            desc = new String[0];
            folder = new String[0];
        }

        // The lists are cleared before refilling, so a load replaces the current entries instead
        // of merging with them.
        descriptions.clear();
        folders.clear();

        // The loop runs over the length of desc and reads folder at the same index, so folder
        // needs at least as many entries as desc.
        for (int i = 0; i < desc.length; i++) {
            String d = desc[i];
            String f = folder[i];
            // A pair with a null half is skipped.
            if (d == null || f == null) {
                continue;
            }

            File fld = new File(f);
            // Entries whose folder does not exist are dropped, and a later save leaves them out.
            // Example: desc [A, B] with folder [/x, /missing] loads only A with /x.
            if (!fld.exists()) {
                continue;
            }

            descriptions.add(d);
            folders.add(f);
        }
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#saveProperties(com.belnonex.xml.xbrl.util.property.ConfigProperties)
     */
    public void saveProperties(ConfigProperties prop) {
        // Both lists become arrays of equal length in the same order, which is how loadProperties
        // pairs them by index.
        String[] d = (String[]) descriptions.toArray(new String[descriptions.size()]);
        String[] f = (String[]) folders.toArray(new String[folders.size()]);
        prop.setProperty("desc", d);
        prop.setProperty("folder", f);
    }

    /**
     * タクソノミの設定の数を取得する。
     * 
     * @return タクソノミの設定の数
     */
    public int size() {
        return descriptions.size();
    }

    /**
     * タクソノミの説明を取得する。
     * 
     * @param index
     *            取得対象のタクソノミの位置
     * @return タクソノミの説明
     */
    public String getTaxonomyDescription(int index) {
        // index must be at least 0 and below size(); otherwise the list throws
        // IndexOutOfBoundsException.
        return (String) descriptions.get(index);
    }

    /**
     * タクソノミのフォルダーを取得する。
     * 
     * @param index
     *            取得対象のタクソノミの位置
     * @return タクソノミのフォルダー
     */
    public String getTaxonomyFolder(int index) {
        return (String) folders.get(index);
    }

    /**
     * クリアする。
     */
    public void clear() {
        descriptions.clear();
        folders.clear();
    }

    /**
     * タクソノミの設定を追加する。
     * 
     * @param d
     *            説明
     * @param f
     *            フォルダー
     */
    public void add(String d, String f) {
        // Both lists are appended together, so they stay the same length and aligned.
        descriptions.add(d);
        folders.add(f);
    }

    /**
     * タクソノミの設定を変更する。
     * 
     * @param index
     *            変更対象のタクソノミの位置
     * @param d
     *            説明
     * @param f
     *            フォルダー
     */
    public void set(int index, String d, String f) {
        descriptions.set(index, d);
        folders.set(index, f);
    }

    /**
     * タクソノミの設定を削除する。
     * 
     * @param index
     *            変更対象のタクソノミの位置
     */
    public void remove(int index) {
        // Removing the same position from both lists shifts later entries down by one in each, so
        // the pairs stay aligned.
        descriptions.remove(index);
        folders.remove(index);
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getChangeEventType()
     */
    public ModelEventType getChangeEventType() {
        return OPTION_EDINET_TAXONOMY_CHANGED;
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.option.OptionModel#getModelType()
     */
    public ModelType getModelType() {
        return TYPE;
    }

    public String getOptionId() {
        return ID;
    }
}
