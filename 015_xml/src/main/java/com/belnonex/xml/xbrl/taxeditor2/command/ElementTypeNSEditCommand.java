/*
 * Changes only the namespace part of an element declaration's type as an undoable command, keeping
 * its local name. The constructor turns an empty namespace string into null. Execute records the
 * current namespace in a field, validates the new one through CommandUtils.checkURI, then rewrites
 * the type. Undo writes the recorded namespace back with whatever local name the declaration has
 * at that moment. Both execute and undo report ELEMENT_TYPE_CHANGED, and the description text
 * comes from the resource bundle registered in the static block.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * ElementDecl 型のタイプ名前空間を Undo 対応で編集するコマンドクラスです。<P>
 *
 * コンストラクタの引数に渡された文字列を新たなタイプ名前空間とし、元のローカル名
 * は変更しません。
 *
 */
public class ElementTypeNSEditCommand extends ElementEditCommandBase {

    private String typeNamespaceURI;
    /**
     * Set by each execute and read by undo, so undo restores the namespace seen by the most recent
     * execute; it holds null when the type had no namespace.
     */
    private String oldTypeNamespaceURI;

    /**
     * メッセージリソースを登録します。
     */
    static {

        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * ElementTypeNSEditCommand オブジェクトを生成します。<P>
     *
     * @param source				このコマンドのソースオブジェクト
     * @param model					編集対象の ElementDecl
     * @param typeNamespaceURI		編集後のタイプ名前空間（空文字列は null として扱います）
     */
    public ElementTypeNSEditCommand(Object source, ElementDeclModel model, String typeNamespaceURI) {

        super(source, model);

        this.typeNamespaceURI = typeNamespaceURI;
        // Example: "" has length 0 and becomes null, so an empty entry clears the type namespace
        // rather than setting an empty one; any non-empty string is kept as given.
        if(this.typeNamespaceURI != null && this.typeNamespaceURI.length() <= 0) {
            this.typeNamespaceURI = null;
        }
    }

    /**
     * このコマンドを実行します。<P>
     * 
     * @throws CommandExecutionException	コマンドの実行に失敗したとき
     */
    public void execute() throws CommandExecutionException {

        // ElementDeclModel の ElementDecl を取得します。
        ElementDecl element = m_model.getElementDecl();

        // 変更前のタイプ名前空間を保存しておきます。
        oldTypeNamespaceURI = element.getTypeNamespaceURI();

        // ローカル名を退避しておきます。
        String typeLocalName = element.getTypeLocalName();

        // 新たなタイプ名前空間が有効かチェックします。
        CommandUtils.checkURI(this, typeNamespaceURI);

        // ElementDecl のタイプ名前空間を変更します。
        element.setType(typeNamespaceURI, typeLocalName);
    }

    /**
     * このコマンドのコマンド実行前の状態に戻します。<P>
     * 
     * @throws CommandExecutionException	コマンドの復帰に失敗したとき
     */
    public void undo() throws CommandExecutionException {

        ElementDecl element = m_model.getElementDecl();

        // The local name is read again at undo time rather than saved in execute, so a local-name
        // change made after this command's execute is kept by the undo.
        String typeLocalName = element.getTypeLocalName();
        element.setType(oldTypeNamespaceURI, typeLocalName);
    }

    /**
     * 実行時に送出するモデルイベントタイプを返します。<P>
     *
     * @return	実行時に送出するモデルイベントタイプ
     */
    public ModelEventType getExecuteEventType() {

        return ElementDeclModel.ELEMENT_TYPE_CHANGED;
    }

    /**
     * 復帰時に送出するモデルイベントタイプを返します。<P>
     *
     * @return	復帰時に送出するモデルイベントタイプ
     */
    public ModelEventType getUndoEventType() {

        return ElementDeclModel.ELEMENT_TYPE_CHANGED;
    }

    /**
     * このコマンドの説明を返します。<P>
     *
     * @return このコマンドの説明
     */
    public String getDescription() {

        return MessageCreator.createMessage("taxeditor.command.editElementType");
    }
}
