/*
 * Element-table column for the xs:documentation of an element declaration in one language.
 * Documentations are matched by comparing their normalized language with the column's, and only
 * the first match is shown or edited. setValue turns the entered text into one of three commands:
 * add a new documentation, remove the existing one, or edit its text. hasMultipleValues reports
 * when more than one documentation shares the language.
 */
package com.belnonex.xml.xbrl.taxeditor2.elemtable.table.column;

import com.belnonex.xml.xbrl.taxeditor2.command.XSDocumentationAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.XSDocumentationRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.XSDocumentationTextEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XSDocumentationModel;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList;

import java.util.ArrayList;
import java.util.List;

public final class ElementDeclDocColumn
    extends ElementDeclListCommandTableColumn
    implements TaxonomyEditabilityHolder
{
    /**
     * Column language, normalized the same way as each documentation's language in
     * getTargetDocumentations, so the two compare consistently.
     */
    private String  m_lang;

    public ElementDeclDocColumn(String lang)
    {
        m_lang = StringUtils.getNonEmptyString(lang);
    }

    public String getColumnName()
    {
        // With a language the header reads, for example, "Doc. (en)"; without one it is just
        // "Doc.".
        String columnName = "Doc.";
        if (m_lang != null) {
            columnName = new StringBuffer()
                .append(columnName)
                .append(" (").append(m_lang).append(")")
                .toString();
        }
        return columnName;
    }

    public String getLanguage()
    {
        return this.m_lang;
    }

    public Class getColumnClass()
    {
        return String.class;
    }

    public int getPreferredWidth()
    {
        return 128;
    }

    public Object getValue(ElementDecl element)
    {
        final XSDocumentation documentation = getTargetDocumentation(element);
        return (documentation != null)
            ? documentation.getAnnotationElementsAsString() : null;
    }


    private XSDocumentation getTargetDocumentation(ElementDecl element)
    {
        final List docs = this.getTargetDocumentations(element);
        // Picks the first match in the element's documentation order, so with duplicates later
        // ones are neither shown nor edited.
        return (docs.size() > 0)
            ? (XSDocumentation)docs.get(0) : null;
    }

    private List getTargetDocumentations(ElementDecl element)
    {
        final List docs = new ArrayList();
        final XSDocumentationList documentations = element.getDocumentations();
        for (int i = 0, n = documentations.size(); i < n; i++) {
            final XSDocumentation docu = documentations.get(i);
            final String lang = StringUtils.getNonEmptyString(docu.getLanguage());
            // Filters the element's documentations down to those in this column's language,
            // keeping their order.
            if (XWandUtils.s_equals(lang, this.m_lang)) {
                docs.add(docu);
            }
        }
        return docs;
    }


    /**
     * Three cases. With no documentation and non-empty text, an add command is fired. With a
     * documentation and cleared text, a remove command is fired. Otherwise an edit command is
     * fired only if the text changed. For example, clearing the cell of an element whose English
     * documentation reads "Sales" requests removal of that documentation.
     */
    public void setValue(Object value, ElementDecl element)
    {
        final XSDocumentation targetDoc = getTargetDocumentation(element);

        final String old = (targetDoc != null)
            ? targetDoc.getAnnotationElementsAsString()
            : null;

        // Normalizing here lets an empty entry count as cleared text in the branches below.
        final String current = StringUtils.getNonEmptyString(getValueAsString(value));

        if (targetDoc == null && current != null) {
            // The new documentation is created from the owner schema and handed to the add
            // command, not attached to the element here.
            final XSDocumentation documentation = element.getOwnerXMLSchema().createXSDocumentation();
            // TODO There is no check as if current is correct
            documentation.setAnnotationElementsAsString(current);
            documentation.setLanguage(this.m_lang);

            final XSDocumentationAddCommand command
                = new XSDocumentationAddCommand(this,
                                                new ElementDeclModel(element),
                                                new XSDocumentationModel(element, documentation),
                                                new XSDocumentationModel(element, null));
            fireExecutionRequested(this, command);
        } else if (targetDoc != null && current == null) {
            final XSDocumentationRemoveCommand command
                = new XSDocumentationRemoveCommand(this,
                                                   new ElementDeclModel(element),
                                                   new XSDocumentationModel(element, targetDoc));
            fireExecutionRequested(this, command);
        } else if (!XWandUtils.s_equals(old, current)) {
            final XSDocumentationTextEditCommand command
                = new XSDocumentationTextEditCommand(this,
                                                     new XSDocumentationModel(element, targetDoc),
                                                     current);
            fireExecutionRequested(this, command);
        }
    }

    public boolean hasMultipleValues(ElementDecl element)
    {
        // True when more than one documentation matches this column's language; only the first of
        // them is used by getValue and setValue.
        return (getTargetDocumentations(element).size() > 1);
    }
}
