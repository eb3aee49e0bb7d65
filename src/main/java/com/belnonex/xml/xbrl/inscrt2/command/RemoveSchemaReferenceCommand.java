/*
 * Removes one schema from an instance's primary schemas as an undoable command and puts it back on
 * undo. execute first finds the schema in the primary schema list by reference and records the
 * schema that follows it. undo then inserts the schema in front of that neighbour, or appends it
 * when the schema was last or was not found. The command also carries an XMLSchemaModel built from
 * the schema and the caller's source object. Execute reports removal and undo reports addition.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * インスタンスからスキーマへの参照を削除するコマンドクラスです。
 */
public class RemoveSchemaReferenceCommand implements Command {

    /** コマンドを起動したオブジェクトです。 */
    private Object source;
    /** コマンドに関連するモデルです。 */
    private XMLSchemaModel model;
    /** スキーマが削除されるインスタンスです。 */
    private Instance instance;
    /** 削除されるスキーマへの参照です。 */
    private XMLSchema schema;
    /** 削除されるスキーマの次に位置するスキーマです。 */
    private XMLSchema nextSchema;

    /**
     * スキーマへの参照を削除するコマンドを作成します。
     *
     * @param src このコマンドを起動したオブジェクト
     * @param inst スキーマが削除されるインスタンス
     * @param schema 削除されるスキーマ
     */
    public RemoveSchemaReferenceCommand(Object src, Instance inst, XMLSchema schema) {
        source = src;
        instance = inst;
        this.schema = schema;
        // The model is built once from the schema passed in, and getModel returns it unchanged for
        // both execute and undo.
        model = new XMLSchemaModel(schema);
    }

    /**
     * インスタンスからスキーマへの参照を削除します。
     *
     * @throws CommandExecutionException インスタンスからの参照の削除に失敗した場合
     */
    @Override
    public void execute() throws CommandExecutionException {
        TaxonomySet taxSet = instance.getTaxonomySet();
        XBRLDocumentList schemas = taxSet.getPrimarySchemas();
        // indexOfDocument compares by reference, so a distinct schema object that merely describes
        // the same document yields -1 and no neighbour is recorded.
        int index = indexOfDocument(schemas, schema);
        // A neighbour is taken only when the schema was found and is not the last entry. For
        // example, in a list of three with the schema at index 1, nextSchema is the entry at index
        // 2. At index 2 the test 2 < 2 fails and nextSchema is null.
        if (index != -1 && index < schemas.size() - 1) {
            nextSchema = (XMLSchema)schemas.get(index + 1);
        } else {
            nextSchema = null;
        }
        // The neighbour must be read before this removal, because afterwards the schema has no
        // position left to look from.
        taxSet.removePrimarySchema(schema);
    }

    /**
     * インスタンスへのスキーマの参照を復旧します。
     *
     * @throws CommandExecutionException インスタンスへの参照の復旧に失敗した場合
     */
    @Override
    public void undo() throws CommandExecutionException {
        TaxonomySet taxSet = instance.getTaxonomySet();
        // Inserting in front of the recorded neighbour restores the original order. With no
        // neighbour, appending gives the same order when the schema had been last.
        if (nextSchema != null) {
            taxSet.insertPrimarySchema(schema, nextSchema);
        } else {
            taxSet.addPrimarySchema(schema);
        }
    }

    /* 指定されたドキュメントのインデックスを返します。
       @param docs ドキュメントリスト
       @param doc ドキュメント @return インデックス */
    private int indexOfDocument(XBRLDocumentList docs, XBRLDocument doc) {
        // Linear scan using == rather than equals; it returns the first matching position, or -1
        // when the list does not hold that object.
        int len = docs.size();
        for (int i = 0; i < len; i++) {
            if (docs.get(i) == doc) return i;
        }
        return -1;
    }

    /**
     * このコマンドの簡略な説明を取得します。
     *
     * @return コマンドの説明文字列を返します。
     */
    @Override
    public String getDescription() {
        return MessageCreator.createMessage("inscrt.menuRemoveSchemaReference");
    }

    /**
     * このコマンドが<code>execute</code>されたときに発生するモデルイベントのタイプを取得します。
     *
     * <p>このコマンドが<code>execute</code>されたときに発生するモデルイベントタイプは、
     * <code>XMLSchemaModel</code>の<code>XML_SCHEMA_REMOVED</code>です。
     * @return モデルイベントタイプを返します。
     */
    @Override
    public ModelEventType getExecuteEventType() {
        return XMLSchemaModel.XML_SCHEMA_REMOVED;
    }

    /**
     * このコマンドが<code>undo</code>されたときに発生するモデルイベントのタイプを取得します。
     *
     * <p>このコマンドが<code>undo</code>されたときに発生するモデルイベントタイプは、
     * <code>XMLSchemaModel</code>の<code>XML_SCHEMA_ADDED</code>です。
     * @return モデルイベントタイプを返します。
     */
    @Override
    public ModelEventType getUndoEventType() {
        return XMLSchemaModel.XML_SCHEMA_ADDED;
    }

    /**
     * このコマンドに関連するモデルを取得します。
     *
     * @return 当コマンドに関連するモデルを返します。
     */
    @Override
    public Model getModel() {
        return model;
    }

    /**
     * このコマンドを起動したオブジェクトを取得します。
     *
     * @return 当コマンドを起動したオブジェクトを返します。
     */
    @Override
    public Object getSource() {
        return source;
    }

}
