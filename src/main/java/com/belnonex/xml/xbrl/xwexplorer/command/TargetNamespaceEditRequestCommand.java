/*
 * Carries a request to change the target namespace of one or more schemas without doing the change
 * itself. execute and undo are empty, so all work is left to whoever handles the two request event
 * types this command returns. The schema locations with their old and new values travel in an
 * XMLSchemaEditModel available through getModel. The static block registers the resource bundle
 * that getDescription reads its text from.
 */
package com.belnonex.xml.xbrl.xwexplorer.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.model.XMLSchemaEditModel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

/**
 * ターゲットネームスペース編集要求コマンドです。
 * 
 */
public class TargetNamespaceEditRequestCommand implements Command {

    static {
        // Runs once when the class loads, so the message key used in getDescription can be
        // resolved even if nothing else registered this bundle first.
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /** コマンド発行者 */
    private Object m_src;

    /** モデル */
    private XMLSchemaEditModel m_model;

    /**
     * コンストラクタです。 スキーマが単一の場合はこちらを使って下さい。
     * 
     * @param src コマンド発行者
     * @param schemaLocation スキーマの所在
     * @param oldValue 編集前の値
     * @param newValue 編集後の値
     */
    public TargetNamespaceEditRequestCommand(Object src,
            String schemaLocation, String oldValue, String newValue) {
        m_src = src;
        // Unlike the array form, this constructor checks nothing, so null arguments go straight
        // into the model.
        m_model = new XMLSchemaEditModel(schemaLocation, oldValue, newValue);
    }

    /**
     * コンストラクタです。
     * 
     * @param src コマンド発行者
     * @param schemaLocations スキーマの所在（複数可）
     * @param oldValues 編集前の値（schemaLocations に対応）
     * @param newValues 編集後の値（schemaLocations に対応）
     */
    public TargetNamespaceEditRequestCommand(
            Object src,
            String[] schemaLocations,
            String[] oldValues,
            String[] newValues
    ) {

        // The three arrays are parallel: oldValues[i] and newValues[i] belong to
        // schemaLocations[i]. Checks run in order: any null argument gives NullPointerException,
        // then any empty array or length mismatch gives IllegalArgumentException.
        if (src == null || schemaLocations == null || oldValues == null
                || newValues == null)
            throw new NullPointerException();
        // Any empty array is rejected, so a request always names at least one schema.
        if (schemaLocations.length == 0 || oldValues.length == 0 || newValues.length == 0)
            throw new IllegalArgumentException();

        // Example: two locations with two old values but only one new value pass the empty check
        // and fail here.
        if (schemaLocations.length != oldValues.length || schemaLocations.length != newValues.length)
            throw new IllegalArgumentException();

        m_src = src;
        m_model = new XMLSchemaEditModel(schemaLocations, oldValues, newValues);
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
     */
    public String getDescription() {
        return MessageCreator.createMessage("xwexplorer.panel.editTargetNamespace");
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
     */
    public void execute() throws CommandExecutionException {
        // 処理なし（要求イベントの通知のみ）
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
     */
    public void undo() throws CommandExecutionException {
        // 処理なし（要求イベントの通知のみ）
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
     */
    public ModelEventType getExecuteEventType() {
        // Because execute and undo do nothing, these event types are the only way a handler can
        // tell a forward request from its undo.
        return XMLSchemaEditModel.TARGET_NAMESPACE_CHANGE_REQUESTED_EXEC;
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
     */
    public ModelEventType getUndoEventType() {
        return XMLSchemaEditModel.TARGET_NAMESPACE_CHANGE_REQUESTED_UNDO;
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getModel()
     */
    public Model getModel() {
        return m_model;
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getSource()
     */
    public Object getSource() {
        return m_src;
    }

}
