/*
 * Extends FileModel for a single linkbase file with a pair of description strings, the current one
 * and the one to change it to. It adds its own model type and event types for description changes.
 */
package com.belnonex.xml.xbrl.xwexplorer.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

public class LinkbaseEditModel extends FileModel {

    /**
     * Built with FileModel.TYPE as its argument. isModelTypeSupported below delegates to this TYPE
     * rather than to the one in FileModel.
     */
    public static final ModelType TYPE = new ModelType(FileModel.TYPE);

    /**
     * Each description event type takes a FileModel event constant as its argument: FILE_CHANGED,
     * FILE_CHANGE_REQUESTED_EXEC or FILE_CHANGE_REQUESTED_UNDO.
     */
    public static final ModelEventType DESCRIPTION_CHANGED = new ModelEventType(FILE_CHANGED);
    public static final ModelEventType DESCRIPTION_CHANGE_REQUESTED_EXEC =
        new ModelEventType(FILE_CHANGE_REQUESTED_EXEC);
    public static final ModelEventType DESCRIPTION_CHANGE_REQUESTED_UNDO =
        new ModelEventType(FILE_CHANGE_REQUESTED_UNDO);

    private String description;
    private String descriptionNew;


    /**
     * コンストラクタ
     * @param file linkbaseEdit対象のファイル
     */
    public LinkbaseEditModel(String file) {
        // A null file leaves the inherited files array empty.
        super(file);
    }

    /**
     * ラベルの設定
     * @param desc 設定するラベルの名前
     * @param newDesc 名前を変更後のラベルの名前
     */
    public void setDescription(String desc, String newDesc) {
        // Both descriptions are replaced together. Until this is called, both getters return null.
        description = desc;
        descriptionNew = newDesc;
    }

    /**
     * ラベル名称の取得
     * @return ラベル名称
     */
    public String getDescription() {
        return description;
    }

    /**
     * 変更後のラベル名称の取得
     * @return 変更後のラベル名称
     */
    public String getDescriptionNew() {
        return descriptionNew;
    }

    /**
     * isModelTypeSupported(ModelType)
     */
    public boolean isModelTypeSupported(ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }

    /**
     * ラベル名を変更する必要がある場合の情報の取得
     * @param modelEventType モデルイベント
     * @return ラベル名を変更する場合は`true`
     */
    public static final boolean isDescriptionChangeRequested(ModelEventType modelEventType) {
        // True when the event type passes the check for either the EXEC or the UNDO description
        // request.
        return modelEventType.isEventTypeSupported(LinkbaseEditModel.DESCRIPTION_CHANGE_REQUESTED_EXEC) ||
            modelEventType.isEventTypeSupported(LinkbaseEditModel.DESCRIPTION_CHANGE_REQUESTED_UNDO);
    }
}
// vim:set expandtab tabstop=4 shiftwidth=4:
