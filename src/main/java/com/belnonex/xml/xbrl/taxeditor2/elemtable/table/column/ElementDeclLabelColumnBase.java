/*
 * Shared base for element-table label columns. It keeps the column's language, link role, arcrole
 * and label role inside a LabelLinkResolver, so the accessors only delegate to that resolver. It
 * builds the column header and an HTML tooltip from those settings. It also holds the parent
 * component for confirmation dialogs and the LabelLinkOperator that subclasses use to build edit
 * commands. Subclasses supply the title and the getValue and setValue behaviour.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.swing.xwand.LabelLinkResolver;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LabelLinkOperator;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

public abstract class ElementDeclLabelColumnBase
    extends ElementDeclListCommandTableColumn
    implements TaxonomyEditabilityHolder
{
    /**
     * The resolver is the single store of this column's settings and also resolves labels for an
     * element.
     */
    protected LabelLinkResolver  m_llResolver = new LabelLinkResolver();
    /**
     * Supplied by the creator and used by subclasses to build add, edit and remove commands.
     */
    protected LabelLinkOperator  m_labelLinkOperator;
    protected Component          m_parent;  // parent of confirmation dialogs

    public ElementDeclLabelColumnBase(String xLinkRole,
                                      String arcrole,
                                      String labelRole,
                                      String lang,
                                      Component parent,
                                      LabelLinkOperator labelLinkOperator)
    {
        this.init();

        // Each setting is pushed into the resolver right away, so the resolver is fully configured
        // once construction ends.
        this.setLanguage(lang);
        this.setXLinkRole(xLinkRole);
        this.setArcrole(arcrole);
        this.setLabelRole(labelRole);

        this.m_parent = parent;
        this.m_labelLinkOperator = labelLinkOperator;
    }

    protected final void init()
    {
    }


    // ------------------------------
    // properties
    // ------------------------------

    public final String getLanguage()
    {
        return m_llResolver.getLanguage();
    }

    public final void setLanguage(String language)
    {
        m_llResolver.setLanguage(language);
    }

    public final String getXLinkRole()
    {
        return m_llResolver.getXLinkRole();
    }

    public final void setXLinkRole(String xlinkRole)
    {
        m_llResolver.setXLinkRole(xlinkRole);
    }

    public final String getArcrole()
    {
        return m_llResolver.getArcrole();
    }

    public final void setArcrole(String arcrole)
    {
        m_llResolver.setArcrole(arcrole);
    }

    public final String getLabelRole()
    {
        return m_llResolver.getLabelRole();
    }

    public final void setLabelRole(String labelRole)
    {
        m_llResolver.setLabelRole(labelRole);
    }


    // ------------------------------
    // column methods
    // ------------------------------

    public final String getColumnName()
    {
        // The header joins the non-empty short link role, the short label role and the language
        // after the title. For example, with only the language "ja" set, the header is "Label
        // (ja)"; with nothing set, it is just "Label".
        final String label_role = XWandUtils.getShortName(m_llResolver.getXLinkRole());
        final String lable_type = XWandUtils.getShortName(m_llResolver.getLabelRole());
        final String lang       = m_llResolver.getLanguage();

        final List param = new ArrayList();
        if (label_role != null && label_role.length() > 0)
            param.add(label_role);
        if (lable_type != null && lable_type.length() > 0)
            param.add(lable_type);
        if (lang != null && lang.length() > 0)
            param.add(lang);

        final String[] args = new String[param.size()];
        param.toArray(args);
        final String columnName = (args.length > 0)
            ? new StringBuffer()
                .append(this.getTitle()).append(" (")
                .append(StringUtils.join(args, ", "))
                .append(")").toString()
            : this.getTitle();

        return columnName;
    }

    protected abstract String getTitle();

    public final String getColumnToolTipText()
    {
        // Builds an HTML table for the Swing tooltip, with one row for each setting that is not
        // null.
        String table = "<html>";
        table += "<table border=\"1\" cellpadding=\"1\">";

        if (this.getXLinkRole() != null)
            table += "<tr><td>XLink Role</td><td>"
                  + this.getXLinkRole() + "</td></tr>";
        if (this.getArcrole()   != null)
            table += "<tr><td>Arcrole</td><td>"
                  + this.getArcrole() + "</td></tr>";
        if (this.getLabelRole() != null)
            table += "<tr><td>Label Role</td><td>"
                  + this.getLabelRole() + "</td></tr>";
        if (this.getLanguage() != null)
            table += "<tr><td>Language</td><td>"
                  + this.getLanguage() + "</td></tr>";

        table += "</table></html>";

        return table;
    }

    public final boolean hasMultipleValues(ElementDecl element)
    {
        // Editability is cleared, as in the subclass's getValue and setValue, so this count uses
        // the same resolver state as those methods.
        m_llResolver.setTaxonomyEditability(null);
        final LabelLinkResolver.LabelInfo[] labelInfos = this.m_llResolver.getLabelInfos(element);
        // True when more than one label matches this column's settings; the other methods work
        // only with the single label the resolver returns.
        return (labelInfos.length > 1);
    }
}
