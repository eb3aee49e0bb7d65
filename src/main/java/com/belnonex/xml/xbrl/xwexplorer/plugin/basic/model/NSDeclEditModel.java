/*
 * Defines the model and event types for removing unused namespace declarations, each derived from
 * the matching FileModel type. The file operator dispatches NS_DECL_CHANGED once a removal has
 * been handed off, and it recognises the execute and undo request events through
 * isNamespaceDeclarationRemoveRequested.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.basic.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwexplorer.model.FileModel;

/** XBRLファイルビューおよびツリービューの中のアクティブファイルの未使用名前空間宣言削除を行う編集モデルクラス。<br>
 *
 */
public class NSDeclEditModel extends FileModel
{
    /**
     * 名前空間宣言用のモデルタイプ。<br>
     * <br>
     */
    static public final ModelType   TYPE
        = new ModelType(FileModel.TYPE);

    /**
     *  未使用名前空間が削除されたことを表すイベントタイプ。<br>
     * <br>
     */
    static public final ModelEventType  NS_DECL_CHANGED
        = new ModelEventType(FILE_CHANGED);

    /**
     *  未使用名前空間宣言の削除を要求するイベントタイプ（実行）。<br>
     * <br>
     */
    static public final ModelEventType  NS_DECL_REMOVE_REQUESTED_EXEC
        = new ModelEventType(FILE_CHANGE_REQUESTED_EXEC);

    /**
     *  未使用名前空間宣言の削除を要求するイベントタイプ（アンドゥ）。<br>
     * <br>
     */
    static public final ModelEventType  NS_DECL_REMOVE_REQUESTED_UNDO
        = new ModelEventType(FILE_CHANGE_REQUESTED_UNDO);

    /**
     * コンストラクタ。<br>
     *
     * @param pathArray　パスの配列
     */
    public NSDeclEditModel(String[] pathArray)
    {
        super(pathArray);
    }

    /**
     * Support is decided by TYPE, which is built with FileModel.TYPE as its parent, rather than by
     * the inherited check.
     */
    public boolean  isModelTypeSupported(ModelType type){
        return TYPE.isModelTypeSupported(type);
    }

    public static final boolean isNamespaceDeclarationRemoveRequested(ModelEventType type)
    {
        // This returns true for both execute and undo requests. The receiver tells them apart
        // separately with FileModel.isRequestedUndo, as eventOccurred in the file operator does.
        return ((type.isEventTypeSupported(NS_DECL_REMOVE_REQUESTED_EXEC))
            || (type.isEventTypeSupported(NS_DECL_REMOVE_REQUESTED_UNDO)));
    }
}
