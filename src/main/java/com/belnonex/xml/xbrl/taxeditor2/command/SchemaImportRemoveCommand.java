/*
 * Detaches an imported schema as an undoable command and can put it back at the same position.
 * execute finds the schema's successor in the parent's base-schema list, or among the taxonomy
 * set's primary schemas when there is no parent, and removes the schema. It then records every
 * schema location in the taxonomy set before XWandUtils strips the removed schema's locations.
 * undo reinserts the schema before the recorded successor and writes the recorded locations back,
 * so it relies on state that only execute fills.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * インポートスキーマを削除するコマンドクラスです。
 */
public class SchemaImportRemoveCommand
    extends
        SchemaImportEditCommandBase
{

    protected XMLSchemaModel m_schemaModel;
    /**
     * Successor captured by execute; null means the removed schema was last or not found, and undo
     * passes it as the insertion point.
     */
    protected XMLSchema m_nextSibling;
    /**
     * コマンド実行前の各文書のスキーマロケーションを保持するマップです。
     * アンドゥ時にこの値を文書に戻します。
     */
    private Map m_xbrlDocToSLMap = new HashMap();

    static
    {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * <code>SchemaImportRemoveCommand</code> クラスのインスタンスを生成します。
     * 
     * @param source コマンドオブジェクトの送信元オブジェクト
     * @param schemaModel 削除するインポートスキーマを含むスキーマ
     * @param model 削除するインポートエレメント
     */

    public SchemaImportRemoveCommand(Object source,
        XMLSchemaModel schemaModel,
        XMLSchemaModel model)
    {
        super(source, model);
        m_schemaModel = new XMLSchemaModel(
            schemaModel != null ? schemaModel.getXMLSchema() : null);
    }

    public void execute() throws CommandExecutionException
    {
        XMLSchema schema       = m_schemaModel.getXMLSchema();
        XMLSchema impSch       = m_model.getXMLSchema();
        TaxonomySet taxoSet    = impSch.getOwnerTaxonomySet();

        XBRLDocumentList list = schema != null ? schema.getBaseSchemas() : taxoSet.getPrimarySchemas();
        int idx = XWandUtils.indexOf(list,impSch);
        // Example: for the list A, B, C, removing B gives index 1 and successor C, while removing
        // C gives index 2, equal to size minus 1, and no successor.
        if (idx < 0 || idx >= list.size()-1)
        {
            m_nextSibling = null;
        }
        else{
            m_nextSibling = (XMLSchema)list.get(idx +1);
        }

        // The locations are recorded after the schema leaves the list but before
        // removeSchemaLocations runs; reversing those two steps would save values that were
        // already stripped.
        if (schema != null)
        {
            schema.removeBaseSchema(impSch);
            XWandUtils.removePrefix(schema, impSch);
        }
        else
        {
            taxoSet.removePrimarySchema(impSch);
        }
        
        // タクソノミセット内の文書のスキーマロケーションを保存します。
        storeSchemaLoctions();
        // そして、スキーマをインポートしている全ての文書からロケーションを削除します。
        XWandUtils.removeSchemaLocations(taxoSet, impSch);
    }

    public void undo() throws CommandExecutionException
    {
        XMLSchema schema       = m_schemaModel.getXMLSchema();
        XMLSchema impSch       = m_model.getXMLSchema();
        TaxonomySet taxoSet    = impSch.getOwnerTaxonomySet();

        if (schema != null)
        {
            schema.insertBaseSchema(impSch, m_nextSibling);
            XWandUtils.setPrefix(schema, impSch);
        }
        else
        {
            taxoSet.insertPrimarySchema(impSch,m_nextSibling);
        }
        // 事前に削除していたスキーマロケーションを復活させます。
        restoreSchemaLoctions();
    }

    /** タクソノミセットに属する文書のスキーマロケーションを保存します。*/
    private void storeSchemaLoctions()
    {
        // Cleared first so that a repeated execute records only the current values.
        m_xbrlDocToSLMap.clear();
        TaxonomySet taxonomySet   = m_model.getXMLSchema().getOwnerTaxonomySet();
        XBRLDocumentList all      ;
        // スキーマ文書の状態を格納します。
        all = taxonomySet.getAllSchemas();
        for (int i = 0, count = all.size(); i < count; i++)
        {
            XBRLDocument schema = all.get(i);
            // スキーマロケーション属性値が設定されていれば格納します。
            String sl = schema.getSchemaLocation();
            // Documents whose location is null are not recorded, so undo leaves them untouched.
            if (sl != null)
            {
                m_xbrlDocToSLMap.put(schema, sl);
            }
        }
        // リンクベース文書の状態を格納します。
        for (short ltype = 0;
            ltype <= 5; ltype++)
        {
            // Reads the linkbase lists for type codes 0 through 5 inclusive.
            all = taxonomySet.getAllLinkbases(ltype);
            for (int i = 0, count = all.size(); i < count; i++)
            {
                XBRLDocument xbrlDoc = all.get(i);
                String sl = xbrlDoc.getSchemaLocation();
                if (sl != null)
                {
                    m_xbrlDocToSLMap.put(xbrlDoc, sl);
                }
            }
        }
    }
    /** 保存しておいたスキーマロケーションを各文書に戻します。*/
    private void restoreSchemaLoctions()
    {
        Iterator keys;
        XBRLDocument xbrlDoc;
        keys = m_xbrlDocToSLMap.keySet().iterator();
        // Writes each recorded value back to its document; the map is not cleared, so a later undo
        // writes the same values again.
        while (keys.hasNext())
        {
            xbrlDoc = (XBRLDocument)keys.next();

            xbrlDoc.setSchemaLocation((String)m_xbrlDocToSLMap.get(xbrlDoc));
        }
    }

    public ModelEventType getExecuteEventType()
    {
        return XMLSchemaModel.XML_SCHEMA_REMOVED;
    }

    public ModelEventType getUndoEventType()
    {
        return XMLSchemaModel.XML_SCHEMA_ADDED;
    }

    public String getDescription()
    {
        return MessageCreator.createMessage(
            "taxeditor.command.detachSchema");
    }

}
