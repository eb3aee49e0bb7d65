/*
 * Makes a schema or a linkbase editable in the taxonomy editability settings, and undo makes it
 * uneditable again. execute acts only on a target that is not editable yet. Otherwise it sets the
 * matching field to null, and undo skips null fields, so undo never removes editability that
 * existed before execute. For a schema, forTaxonomy decides whether it is added as an editable
 * taxonomy or as an editable schema, and undo removes it the same way.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * ターゲットを編集可能にするための編集作業を行うコマンド。<p>
 * 
 * 全て編集可能にするための編集コマンド<br>
 * 
 */
public class EditabilityChangeToEditableCommand extends EditabilityChangeCommandBase
{
	/**
	 * Selects the taxonomy-level calls over the schema-level ones in both execute and undo; false
	 * for the linkbase constructor and for the three-argument schema constructor.
	 */
	private boolean forTaxonomy = false;
    
	/**
	 * 全ての編集可否要因を編集可能にするコマンドとして初期化を行います。
	 * @param source			コマンドの発行元
	 * @param editability		編集可否要因
	 * @param schema			編集対象のスキーマ
     * @param forTaxonomy       タクソノミ単位で編集可能にするかどうか
	 */
    public EditabilityChangeToEditableCommand(Object source, TaxonomyEditability editability, 
    										  XMLSchema schema, boolean forTaxonomy)
    {
        super(source, editability, schema);   
        this.forTaxonomy = forTaxonomy;

    }

    public EditabilityChangeToEditableCommand(Object source, TaxonomyEditability editability, 
                                              XMLSchema schema)
    {
        this(source, editability, schema, false);
    }

	/**
	 * 全ての編集可否要因を編集可能にするコマンドとして初期化を行います。
	 * @param source			コマンドの発行元
	 * @param editability		編集可否要因
	 * @param linkbase			編集対象のリンクベース
	 */
    public EditabilityChangeToEditableCommand(Object source, TaxonomyEditability editability, 
                                              Linkbase linkbase)
    {
        super(source, editability, linkbase);
    }

	/**
	 * 全ての編集可否要因を編集可能にするためのコマンドの実行です。<p>
	 * 編集可能にします。
	 * @throws CommandExecutionException			コマンドの実行に失敗した場合
	 */
    public void execute() throws CommandExecutionException
    {
        TaxonomyEditability editability =  m_model.getTaxonomyEditability();
        
        // Example: for a schema that is already editable this test fails, m_schema becomes null
        // below, and undo leaves that schema alone.
        if ((m_schema != null) && !editability.isEditable(m_schema))
        {
            if (forTaxonomy)
            {
                editability.addEditableTaxonomy(m_schema);            
            }
            else
            {
                editability.addEditableSchema(m_schema);
            }
        }
        else
        {
            // The null records that execute changed nothing for the schema, so undo must run on
            // the same instance after execute.
            m_schema = null;
        }
        if ((m_linkbase != null) && !editability.isEditable(m_linkbase))
        {
            editability.addEditableLinkbase(m_linkbase);
        }
        else
        {
            // As for the schema, the null marks the linkbase as unchanged.
            m_linkbase = null;
        }
    }

	/**
	 * 全ての編集可否要因を編集可能にするためのコマンドの取り消しです。<p>
	 * 編集不可にします。
	 * @throws CommandExecutionException			コマンドの実行に失敗した場合
	 */
    public void undo() throws CommandExecutionException
    {
        TaxonomyEditability editability = m_model.getTaxonomyEditability();

        // Only targets that execute actually changed are still non-null here.
        if (m_schema != null)
        {
            if (forTaxonomy)
            {
                editability.removeEditableTaxonomy(m_schema);            
            }
            else
            {
                editability.removeEditableSchema(m_schema);
            }
        }
        if (m_linkbase != null)
        {
            editability.removeEditableLinkbase(m_linkbase);
        }
    }
}
