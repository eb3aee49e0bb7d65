/*
 * Command that repoints a part to another element declaration by rewriting the part's name.
 * execute writes the new declaration's namespace and local name into the part, and undo writes the
 * old declaration's. Both report PartModel.PART_CHANGED on the wrapped PartModel.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.PartModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * part要素の参照先要素宣言を変更するコマンド.
 *
 */
public class PartElementRefChangeCommand implements Command {
    private Object source;
    private PartModel partModel;
    private com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl oldElementDecl;
    private com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl newElementDecl;

    /**
     * コンストラクタ
     *
     * @param source コマンド実行オブジェクト
     * @param partModel ModelEventの発生源になるpartのModel
     * @param oldElementDecl 変更前の参照先要素宣言
     * @param newElementDecl 変更後の参照先要素宣言
     */
    public PartElementRefChangeCommand(Object source, PartModel partModel, ElementDecl oldElementDecl,
            ElementDecl newElementDecl) {

        this.source = source;
        this.partModel = partModel;
        this.oldElementDecl = oldElementDecl;
        this.newElementDecl = newElementDecl;
    }

    /**
     * 変更コマンドを実行する.
     *
     * @exception CommandExecutionException 実行中例外発生時
     */
    public void execute() throws CommandExecutionException {
        // Name and namespace are read from the declaration at each execute, so a redo after undo
        // uses their current values.
        partModel.getPart().setName(newElementDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(),
                newElementDecl.getName());
    }

    /**
     * 変更を取り消す.
     *
     * @exception CommandExecutionException 実行中例外発生時
     */
    public void undo() throws CommandExecutionException {
        // Restores from oldElementDecl rather than a saved copy of the part's previous name; that
        // matches the earlier value only if the part pointed at oldElementDecl before execute.
        partModel.getPart().setName(oldElementDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(),
                oldElementDecl.getName());
    }

    /**
     * コマンドの説明を返す.
     *
     * @return コマンドの説明
     */
    public String getDescription() {
        return "DUMMY";
    }

    /**
     * コマンドを発行したオブジェクトを返す.
     *
     * @return コマンドを発行したオブジェクト
     */
    public Object getSource() {
        return source;
    }

    /**
     * コマンド実行時の発生イベント種別を返す.
     *
     * @return PartModel.PART_CHANGED
     */
    public ModelEventType getExecuteEventType() {
        // Execute and undo report the same event type, so listeners handle the part the same way
        // in either direction.
        return PartModel.PART_CHANGED;
    }

    /**
     * コマンドのUndo/Redo時の発生イベント種別を返す.
     *
     * @return PartModel.PART_CHANGED
     */
    public ModelEventType getUndoEventType() {
        return PartModel.PART_CHANGED;
    }

    /**
     * コマンド対象のModelを返す.
     *
     * @return partModel
     */
    public Model getModel() {
        return partModel;
    }
}
