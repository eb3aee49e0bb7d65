/*
 * Supplies the shared state and Command plumbing for the commands that add or remove imported
 * schemas. It stores the issuing object and a model wrapping the imported schema, and by default
 * reports a schema-changed event for both execute and undo.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * インポートエレメントを編集するコマンドクラスの抽象基底クラスです。
 */
public abstract class SchemaImportEditCommandBase
    implements
        Command
{

    protected Object m_source;
    protected XMLSchemaModel m_model;

    static
    {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * <code>SchemaImportEditCommandBase</code> クラスのインスタンスを生成します。
     * @param source コマンドオブジェクトの送信元オブジェクト
     * @param model インポートエレメントを含むモデルクラス
     */
    public SchemaImportEditCommandBase(Object source, XMLSchemaModel model)
    {
        m_source = source;
        // A null model throws NullPointerException here, while the subclasses guard their own
        // optional schema arguments.
        m_model = new XMLSchemaModel(model.getXMLSchema());
    }

    public Object getSource()
    {
        return m_source;
    }

    public ModelEventType getExecuteEventType()
    {
        // Subclasses may override these; the add and remove commands report added and removed
        // events instead.
        return XMLSchemaModel.XML_SCHEMA_CHANGED;
    }

    public ModelEventType getUndoEventType()
    {
        return XMLSchemaModel.XML_SCHEMA_CHANGED;
    }

    public Model getModel()
    {
        return m_model;
    }
}
