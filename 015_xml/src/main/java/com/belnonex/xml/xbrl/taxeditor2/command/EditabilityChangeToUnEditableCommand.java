/*
 * Takes away editability from a schema or a linkbase in the taxonomy editability settings, and
 * undo gives it back. A schema is removed at taxonomy level or at schema level, depending on
 * forTaxonomy. execute acts only when the target is currently editable. Otherwise it sets the
 * field to null, so undo never adds editability that execute did not remove.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

public class EditabilityChangeToUnEditableCommand extends EditabilityChangeCommandBase
{
    /**
     * Chooses removeEditableTaxonomy and addEditableTaxonomy over the schema-level calls; false
     * unless the four-argument constructor sets it.
     */
    private boolean forTaxonomy = false;
    
    public EditabilityChangeToUnEditableCommand(Object source, TaxonomyEditability model, 
                                                XMLSchema schema, boolean forTaxonomy)
    {
        super(source, model, schema);
        
        this.forTaxonomy = forTaxonomy;
   }      

    public EditabilityChangeToUnEditableCommand(Object source, TaxonomyEditability model, 
                                                XMLSchema schema)
    {
        this(source, model, schema, false);
    }

    public EditabilityChangeToUnEditableCommand(Object source, TaxonomyEditability model, 
                                                Linkbase linkbase)
    {
        super(source, model, linkbase);
    }

    public void execute() throws CommandExecutionException
    {
        TaxonomyEditability model =  m_model.getTaxonomyEditability();
        
        // Example: for a schema that is not editable this test fails, m_schema becomes null, and
        // undo does nothing for it.
        if ((m_schema != null) && model.isEditable(m_schema))
        {
            if (forTaxonomy)
            {
                model.removeEditableTaxonomy(m_schema);           
            }
            else
            {
                model.removeEditableSchema(m_schema);
            }
        }
        else
        {
            m_schema = null;
        }
        if ((m_linkbase != null) && model.isEditable(m_linkbase))
        {
            model.removeEditableLinkbase(m_linkbase);
        }
        else
        {
            m_linkbase = null;
        }
    }

    public void undo() throws CommandExecutionException
    {
        TaxonomyEditability model = m_model.getTaxonomyEditability();
        // Uses the same forTaxonomy choice as execute, because the field does not change after
        // construction.
        if (m_schema != null)
        {
            if (forTaxonomy)
            {
                model.addEditableTaxonomy(m_schema);           
            }
            else
            {
                model.addEditableSchema(m_schema);
            }
        }
        if (m_linkbase != null)
        {
            model.addEditableLinkbase(m_linkbase);
        }
    }
}
