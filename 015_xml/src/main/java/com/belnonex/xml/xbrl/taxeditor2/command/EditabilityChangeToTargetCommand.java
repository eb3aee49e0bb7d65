/*
 * Makes a schema or a linkbase the only target document for a target class in the taxonomy
 * editability settings; for a linkbase the key also includes a link type and a link role. execute
 * removes every document currently set as a target under that key, keeps those documents in
 * replacedDocuments, and then adds the new one. undo removes the new document and adds the saved
 * ones back. A document that is already a target is left as it is, and its field is set to null so
 * that undo skips it.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.List;

public class EditabilityChangeToTargetCommand extends EditabilityChangeCommandBase
{
    /**
     * Key under which targets are stored; the shorter constructors set it to Object.class.
     */
    private Class targetClass;

    /**
     * Set only by the linkbase constructors; the two-document form derives it from the linkbase
     * with XWandUtils.getLinkType and passes a null link role.
     */
    private short linkType;

    private String linkRole;
    
    /**
     * Documents that execute displaced, added from the last to the first of the previous target
     * list; undo adds them back in that order and then clears the list.
     */
    private List replacedDocuments = new ArrayList();
    
    public EditabilityChangeToTargetCommand(Object source, TaxonomyEditability model, 
                                            XMLSchema schema)
    {
        this(source, model, schema, Object.class);
    }

    public EditabilityChangeToTargetCommand(Object source, TaxonomyEditability model, 
                                            XMLSchema schema, Class targetClass)
    {
        super(source, model, schema);
        this.targetClass = targetClass;
    }

    public EditabilityChangeToTargetCommand(Object source, TaxonomyEditability model, 
                                            Linkbase linkbase)
    {
        this(source, model, linkbase, Object.class, XWandUtils.getLinkType(linkbase), null);
    }
        
    public EditabilityChangeToTargetCommand(Object source, TaxonomyEditability model, 
                                            Linkbase linkbase, Class targetClass, 
                                            short linkType, String linkRole)
    {
        super(source, model, linkbase);
        this.targetClass = targetClass;
        this.linkType = linkType;
        this.linkRole = linkRole;
    }
        
    public void execute() throws CommandExecutionException
    {
        TaxonomyEditability model =  m_model.getTaxonomyEditability();
        
        if ((m_schema != null) && 
            !model.getTargetSchemas(targetClass).contains(m_schema))
        {
            // The list is read again after the contains test and walked from the end, so removals
            // cannot shift entries not yet visited if the list reflects them.
            XBRLDocumentList replacedSchemas = model.getTargetSchemas(targetClass);
            for(int i = (replacedSchemas.size()-1); i >= 0 ; i--)
            {
                XMLSchema replacedSchema = (XMLSchema) replacedSchemas.get(i);
                // 対象となっているスキーマをクリアする。
                model.removeTargetSchema(targetClass, replacedSchema);
                // Undoした場合に戻すために一時保存する。
                this.replacedDocuments.add(replacedSchema);
            }
            // Example: with targets [A, B] and new schema C, execute removes B and then A, saves
            // [B, A], and leaves [C]; undo removes C and adds B and then A.
            model.addTargetSchema(targetClass, m_schema);
        }
        else
        {
            // Null tells undo that execute made no change for the schema.
            m_schema = null;
        }
        if ((m_linkbase != null) && 
            !model.getTargetLinkbases(targetClass, linkType, linkRole).contains(m_linkbase))
        {
            XBRLDocumentList replacedLinkbases = 
                                model.getTargetLinkbases(targetClass, linkType, linkRole);
            for(int i = (replacedLinkbases.size()-1); i >= 0 ; i--)
            {
                Linkbase replacedLinkbase = (Linkbase) replacedLinkbases.get(i);
                // 対象となっているリンクベースをクリアする。
                model.removeTargetLinkbase(targetClass, linkType, linkRole, replacedLinkbase);
                // Undoした場合に戻すために一時保存する。
                this.replacedDocuments.add(replacedLinkbase);
            }
            // Link type and link role form part of the key, so only targets with the same class,
            // type and role are replaced.
            model.addTargetLinkbase(targetClass, linkType, linkRole, m_linkbase);
        }
        else
        {
            m_linkbase = null;
        }
    }

    public void undo() throws CommandExecutionException
    {
        TaxonomyEditability model = m_model.getTaxonomyEditability();

        if (m_schema != null)
        {
            model.removeTargetSchema(targetClass, m_schema);
            // 実行時に消したスキーマたちを再設定する。
            for(int i = 0, size = this.replacedDocuments.size(); i < size; i++)
            {
                XMLSchema replacedSchema = (XMLSchema) this.replacedDocuments.get(i);
                model.addTargetSchema(targetClass, replacedSchema);
            }
            // Cleared after restoring, so a later execute starts with an empty list of displaced
            // documents.
            this.replacedDocuments.clear();
        }
        if (m_linkbase != null)
        {
            model.removeTargetLinkbase(targetClass, linkType, linkRole, m_linkbase);
            for(int i = 0, size = this.replacedDocuments.size(); i < size; i++)
            {
                Linkbase replacedLinkbase = (Linkbase) this.replacedDocuments.get(i);
                model.addTargetLinkbase(targetClass, linkType, linkRole, replacedLinkbase);
            }
            this.replacedDocuments.clear();
        }
    }

    public String getDescription()
    {
        return MessageCreator.createMessage("taxeditor.command.changeTarget");
    }
}
