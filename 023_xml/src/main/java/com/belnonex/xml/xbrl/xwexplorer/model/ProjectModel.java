package com.belnonex.xml.xbrl.xwexplorer.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

/**
 * プロジェクトを表すModel．
 */
public class ProjectModel implements Model {

    /**
     * プロジェクトを表すModel．
     */
    public static final ModelType TYPE = new ModelType();

    /**
     * プロジェクトのnameが変更されたときのEvent．
     */
    public static final ModelEventType PROJECT_NAME_CHANGED = new ModelEventType();

    /**
     * プロジェクトが変更されたときのEvent．
     */
    public static final ModelEventType PROJECT_CHANGED = new ModelEventType();

    /**
     * プロジェクトがロードされたときのEvent．
     */
    public static final ModelEventType PROJECT_LOADED = new ModelEventType();

    /**
     * プロジェクトが追加されたときのEvent．
     */
    public static final ModelEventType PROJECT_ADDED = new ModelEventType();

    /**
     * プロジェクトが削除されたときのEvent．
     */
    public static final ModelEventType PROJECT_REMOVED = new ModelEventType();

    /**
     * フォルダが変更されたときのEvent．
     */
    public static final ModelEventType FOLDER_CHANGED = new ModelEventType();

    /**
     * フォルダが追加されたときのEvent．
     */
    public static final ModelEventType FOLDER_ADDED = new ModelEventType();

    /**
     * フォルダが削除されたときのEvent．
     */
    public static final ModelEventType FOLDER_REMOVED = new ModelEventType();

    /** プロジェクトの名前 */
    private String name;

    /** プロジェクトの元の名前 */
    private String oldName;

    /** プロジェクトの配下のフォルダ */
    private String[] folders;

    /** プロジェクトのRSSファイル */
    private String[] rssFiles;

    /** 連続的に処理するか否か */
    private boolean continuous;


    /**
     * プロジェクトの追加．
     * @param name プロジェクトの名前
     * @param folders プロジェクトの配下のフォルダ
     * @param rssFiles プロジェクトのRSSファイル
     */
    public ProjectModel(String name, String[] folders, String[] rssFiles) {
        // Used when adding a project; the old name is null.
        this(name, null, folders, rssFiles);
    }

    /**
     * プロジェクトの変更．
     * @param name プロジェクトの名前
     * @param oldName プロジェクトの元の名前
     */
    public ProjectModel(String name, String oldName) {
        // Used when renaming a project; folders and RSS files are empty arrays.
        this(name, oldName, null, null);
    }

    /**
     * ProjectModelの作成．
     * @param name プロジェクトの名前
     * @param oldName プロジェクトの元の名前
     * @param folders プロジェクトの配下のフォルダ
     * @param rssFiles プロジェクトの配下のRSSファイル
     */
    private ProjectModel(String name, String oldName, String[] folders, String[] rssFiles) {
        // Null arrays become empty arrays, so getFolders and getRSSFiles never return null.
        if (folders == null) {
            folders = new String[0];
        }
        if (rssFiles == null) {
            rssFiles = new String[0];
        }
        this.name = name;
        this.oldName = oldName;
        this.folders = folders;
        this.rssFiles = rssFiles;
        // Every constructor starts with continuous false; only setContinuous changes it.
        continuous = false;
    }

    /**
     * プロジェクトの名前を取得．
     * @return プロジェクトの名前
     */
    public String getName() {
        return name;
    }

    /**
     * プロジェクトの元の名前を取得．
     * @return プロジェクトの元の名前
     */
    public String getOldName() {
        return oldName;
    }

    /**
     * プロジェクトの配下のフォルダを取得．
     * @return プロジェクトの配下のフォルダ
     */
    public String[] getFolders() {
        // Returns the array given to the constructor, not a copy.
        return folders;
    }

    /**
     * プロジェクトのRSSファイルを取得．
     * @return プロジェクトのRSSファイル
     */
    public String[] getRSSFiles() {
        // Returns the array given to the constructor, not a copy.
        return rssFiles;
    }

    /**
     * 連続的に処理するか否かを取得
     * @return 連続的に処理する場合は`true`
     */
    public boolean isContinuous() {
        return continuous;
    }

    /**
     * 連続的に処理するか否かの設定
     * @param continuous 連続的に処理する場合は`true`
     */
    public void setContinuous(boolean continuous) {
        this.continuous = continuous;
    }

    /** 
     * isModelTypeSupported
     * @param type モデル型
     * @return 使用されるモデルは真，使用されないモデルは偽
     */
    public boolean isModelTypeSupported(ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }
}
// vim:set expandtab tabstop=4 shiftwidth=4:
