/*
 * Removes one user attribute, named by local name and namespace, from a user element, and restores
 * it on undo. The constructor reads the attribute's current value at once, so the command must be
 * built before the attribute changes. execute looks up the attribute's position and removes it by
 * that index. undo sets the same name, namespace and saved value back. Both directions report
 * ITEM_EDITED on the user element model.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * ユーザ属性を削除するコマンドクラスです。
 */
public class RemoveUserAttrCommand extends UserAttrCommandBase {

    /** 削除するユーザ属性の名前です。 */
    private String attrName;
    /** 削除するユーザ属性のネームスペースURIです。 */
    private String attrNamespace;
    /** 変更前のユーザ属性値です。 */
    private String oldValue;

    /**
     * ユーザ属性を削除するコマンドを作成します。
     *
     * @param src このコマンドを起動したオブジェクト
     * @param userElem 対象となるユーザ要素
     * @param name 削除されるユーザ属性の名前
     * @param namespace 属性のネームスペース。ネームスペースがない場合は<code>null</code>を指定します。
     */
    public RemoveUserAttrCommand(Object src, UserElement userElem, String name, String namespace) {
        super(src, userElem);
        attrName = name;
        attrNamespace = namespace;
        // The old value is captured at construction rather than in execute, so undo writes back
        // whatever the attribute held when the command was built, even after several execute and
        // undo rounds.
        oldValue = XWandUtils.getUserAttrValue(userElement.getUserAttrs(), attrName, attrNamespace);
    }

    /**
     * このコマンドが<code>execute</code>されたときに発生するモデルイベントのタイプを取得します。
     *
     * <p>このコマンドが<code>execute</code>されたときに発生するモデルイベントタイプは、
     * <code>UserElementModel</code>の
     * <code>ITEM_EDITED</code>です。
     * @return モデルイベントタイプを返します。
     */
    @Override
    public ModelEventType getExecuteEventType() {
        return UserElementModel.ITEM_EDITED;
    }

    /**
     * このコマンドが<code>undo</code>されたときに発生するモデルイベントのタイプを取得します。
     *
     * <p>このコマンドが<code>undo</code>されたときに発生するモデルイベントタイプは、
     * <code>UserElementModel</code>の
     * <code>ITEM_EDITED</code>です。
     * @return モデルイベントタイプを返します。
     */
    @Override
    public ModelEventType getUndoEventType() {
        return UserElementModel.ITEM_EDITED;
    }

    /**
     * ユーザ要素から属性を削除します。
     *
     * @throws CommandExecutionException ユーザ要素からの属性の削除に失敗した場合
     */
    @Override
    public void execute() throws CommandExecutionException {
        // 属性リストを取得します。
        UserAttrList userAttrs = userElement.getUserAttrs();
        // 属性を削除します。
        int index = XWandUtils.getIndexOfUserAttr(userAttrs, attrName, attrNamespace);
        // The position is looked up again on every execute, so a redo after undo finds the
        // attribute wherever setAttribute placed it rather than relying on an earlier index.
        userAttrs.removeAttribute(index);
    }

    /**
     * ユーザ要素への属性の復元を行います。
     *
     * @throws CommandExecutionException ユーザ要素への属性の復元に失敗した場合
     */
    @Override
    public void undo() throws CommandExecutionException {
        // 属性を復元します。
        userElement.getUserAttrs().setAttribute(attrName, attrNamespace, oldValue);
    }

    /**
     * このコマンドの簡略な説明を取得します。
     *
     * @return コマンドの説明文字列を返します。
     */
    @Override
    public String getDescription() {
        return MessageCreator.createMessage("inscrt.comRemoveUserAttr");
    }
}
