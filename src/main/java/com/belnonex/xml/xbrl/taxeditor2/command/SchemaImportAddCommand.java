/*
 * Attaches an existing schema to the taxonomy as an undoable command. When a parent schema is
 * given, the schema is inserted among the parent's base schemas and a prefix is set on the parent
 * through XWandUtils; otherwise it is inserted among the primary schemas of its own taxonomy set.
 * The insertion point is the given sibling, and undo removes the schema by the same route.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * インポートスキーマを追加するためのコマンドクラスです。
 */
public class SchemaImportAddCommand
    extends
        SchemaImportEditCommandBase
{

    /**
     * Parent schema that receives the import; wraps null when there is no parent.
     */
    protected XMLSchemaModel m_schemaModel;
    /**
     * Schema before which the import is inserted.
     */
    protected XMLSchemaModel m_nextSibling;

    static
    {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * <code>SchemaImportAddCommand</code> クラスのインスタンスを生成します。
     * 
     * @param source コマンドオブジェクトの送信元オブジェクト
     * @param schemaModel 対象となるスキーマを含むインポートエレメントが属するスキーマ
     * @param model 追加するインポートスキーマ
     * @param nextSibling スキーマ内でのインポートスキーマの挿入位置
     */
    public SchemaImportAddCommand(Object source,
        XMLSchemaModel schemaModel,
        XMLSchemaModel model, XMLSchemaModel nextSibling)
    {
        super(source, model);
        // Null arguments are still wrapped in a new model, so these fields are never null and
        // execute and undo call getXMLSchema on them directly.
        m_schemaModel = new XMLSchemaModel(
            schemaModel != null ? schemaModel.getXMLSchema() : null);
        m_nextSibling = new XMLSchemaModel(
            nextSibling != null ? nextSibling.getXMLSchema() : null);
    }

    public void execute() throws CommandExecutionException
    {
        XMLSchema schema       = m_schemaModel.getXMLSchema();
        XMLSchema impSch       = m_model.getXMLSchema();
        // The taxonomy set comes from the imported schema itself and is used only in the branch
        // without a parent schema.
        TaxonomySet taxoSet    = impSch.getOwnerTaxonomySet();
        XMLSchema nextImpSch   = m_nextSibling.getXMLSchema();
        if (schema != null)
        {
            schema.insertBaseSchema(impSch, nextImpSch);
            
            XWandUtils.setPrefix(schema, impSch);
            
        }
        else
        {
            taxoSet.insertPrimarySchema(impSch, nextImpSch);
        }
    }

    /**
     * Picks its branch from the same parent schema as execute, so it reverses the insertion made
     * there, including the prefix.
     */
    public void undo() throws CommandExecutionException
    {
        XMLSchema schema       = m_schemaModel.getXMLSchema();
        XMLSchema impSch       = m_model.getXMLSchema();
        TaxonomySet taxoSet    = impSch.getOwnerTaxonomySet();

        if (schema != null)
        {
            schema.removeBaseSchema(impSch);
            
            XWandUtils.removePrefix(schema, impSch);
        }
        else
        {
            taxoSet.removePrimarySchema(impSch);
        }
    }

    public ModelEventType getExecuteEventType()
    {
        return XMLSchemaModel.XML_SCHEMA_ADDED;
    }

    public ModelEventType getUndoEventType()
    {
        return XMLSchemaModel.XML_SCHEMA_REMOVED;
    }

    public String getDescription()
    {
        return MessageCreator.createMessage(
            "taxeditor.command.importSchema");
    }

}
