package com.belnonex.xml.xbrl.taxeditor2.schema.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;

/**
 * 内容モデルの追加・削除・移動を表すモデルクラスです。
 */
public final class ContentModelModificationModel extends XMLSchemaModel {
    /**
     * Parent before the change. Kept beside the new parent so a listener can see both where the
     * child was and where it now sits.
     */
    private ContentModelModel oldParent;
    private ContentModelModel parent;
    private ContentModelModel child;

    /**
     * このクラスの型を表す <code>ModelType</code> オブジェクトです。
     */
    public static final ModelType TYPE = new ModelType(XMLSchemaModel.TYPE);

    /**
     * コンテントモデルが追加されたことを表す <code>ModelEventType</code> オブジェクトです。
     */
    public static final ModelEventType CONTENT_MODEL_ADDED =
            new ModelEventType(XMLSchemaModel.XML_SCHEMA_CHANGED);

    /**
     * コンテントモデルが削除されたことを表す <code>ModelEventType</code> オブジェクトです。
     */
    public static final ModelEventType CONTENT_MODEL_REMOVED =
            new ModelEventType(XMLSchemaModel.XML_SCHEMA_CHANGED);

    /**
     * コンテントモデルが移動されたことを表す <code>ModelEventType</code> オブジェクトです。
     */
    public static final ModelEventType CONTENT_MODEL_MOVED =
            new ModelEventType(XMLSchemaModel.XML_SCHEMA_CHANGED);

    /**
     * 指定された子の親を表すオブジェクトを指す <code>ContentModelModel</code> オブジェクトを保持し、
     * このクラスの新しいインスタンスを生成します。
     *
     * @param oldParent 変更前の指定された子の親を表すオブジェクトを指す <code>ContentModelModel</code> オ
     *                  ブジェクトです。
     * @param parent    変更された指定された子の親を表すオブジェクトを指す <code>ContentModelModel</code> オブ
     *                  ジェクトです。
     * @param child     追加・削除または移動された子を表すオブジェクトを指す <code>ContentModelModel</code> オブジェクトです。
     */
    public ContentModelModificationModel(ContentModelModel oldParent,
                                         ContentModelModel parent,
                                         ContentModelModel child) {
        // The three references are stored exactly as passed, with no null checks. Callers decide
        // which of them are filled for an add, a remove or a move.
        super();
        this.oldParent = oldParent;
        this.parent = parent;
        this.child = child;
    }

    /**
     * 指定された子の変更前の親を表す <code>ContentModelModel</code> モデルを返します。
     *
     * @return 指定された子の変更前の親を表す <code>ContentModelModel</code> オブジェクトです。
     */
    public ContentModelModel getOldParent() {
        return oldParent;
    }

    /**
     * 指定された子の変更後の親を表す <code>ContentModelModel</code> モデルを返します。
     *
     * @return 指定された子の変更後の親を表す <code>ContentModelModel</code> オブジェクトです。
     */
    public ContentModelModel getParent() {
        return parent;
    }

    /**
     * 追加・削除または移動された子を表す <code>ContentModelModel</code> オブジェクトを返します。
     *
     * @return 追加・削除または移動された子を表す <code> ContentModelModel</code> オブジェクトです。
     */
    public ContentModelModel getChild() {
        return child;
    }

    /**
     * 指定された型をこのモデルがサポートしているかどうかを返します。
     *
     * @param type 指定するモデルの型
     * @return 指定された型をサポートしている場合は true、していない場合は false
     */
    public boolean isModelTypeSupported(ModelType type) {
        // Support is decided only by TYPE, which is built from XMLSchemaModel.TYPE. The answer
        // never depends on the instance fields.
        return TYPE.isModelTypeSupported(type);
    }
}
