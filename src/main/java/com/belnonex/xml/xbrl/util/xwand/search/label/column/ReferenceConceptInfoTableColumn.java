/*
 * Shows a concept's references for one link role and resource role as a multi-line text column.
 * The constructor cuts both roles to their last path segment for the header and keeps them whole
 * in the key. For an element declaration, each cell gathers the reference links reached by the
 * concept-reference arcrole and writes every part of every reference as text. equals compares the
 * two roles, so columns built from the same roles match.
 */
package com.belnonex.xml.xbrl.util.xwand.search.label.column;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.search.label.ConceptInfo;
import com.belnonex.xml.xbrl.util.xwand.search.label.ElementDeclConceptInfo;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;

public class ReferenceConceptInfoTableColumn implements ConceptInfoTableColumn {

    /**
     * Link role for the reference lookup; must be non-null, since the constructor calls replaceAll
     * on it.
     */
    private String linkRole;
    /**
     * Resource role for the reference lookup; must be non-null for the same reason.
     */
    private String resourceRole;
    private String columnName;
    private String columnKey;

    public ReferenceConceptInfoTableColumn(
        String linkRole,
        String resourceRole)
    {
        this.linkRole = linkRole;
        this.resourceRole = resourceRole;

        StringBuffer sb = new StringBuffer("Reference(");

        // Unlike the label column, the link role is always shown, even when it is the default
        // role.
        sb.append(linkRole.replaceAll("^.*/", ""));

        // The comma is skipped only when the link role ends in a slash, which cuts it to nothing.
        // Roles ending "/link" and "/reference" give "Reference(link, reference)".
        if (sb.charAt(sb.length() - 1) != '(')
            sb.append(", ");

        sb.append(this.resourceRole.replaceAll("^.*/", ""));
        sb.append(')');

        this.columnName = sb.toString();

        // The key keeps both full roles separated by a space, so roles that share a last segment
        // still differ.
        sb = new StringBuffer("Reference ");
        sb.append(linkRole);
        sb.append(' ');
        sb.append(resourceRole);
        columnKey =sb.toString();
    }

    /**
     * {@inheritDoc}
     */
    public String getColumnName() {
        return this.columnName;
    }

    /**
     * {@inheritDoc}
     */
    public Class getColumnClass() {
        return String.class;
    }

    /**
     * {@inheritDoc}
     */
    public String getColumnToolTipText() {
        return this.getColumnName();
    }

    /**
     * {@inheritDoc}
     */
    public int getMaxWidth() {
        return -1;
    }

    /**
     * {@inheritDoc}
     */
    public int getMinWidth() {
        return -1;
    }

    /**
     * {@inheritDoc}
     */
    public int getPreferredWidth() {
        return -1;
    }

    /**
     * {@inheritDoc}
     */
    public Object getValue(
        ConceptInfo conceptInfo)
    {
        return getValueAsString(conceptInfo);
    }

    /**
     * {@inheritDoc}
     */
    public String getValueAsString(
        ConceptInfo conceptInfo)
    {
        String value = "";

        if (conceptInfo instanceof ElementDeclConceptInfo) {
            ElementDecl elementDecl =
                ((ElementDeclConceptInfo)conceptInfo).getElementDecl();
            // Only arcs of the concept-reference arcrole, together with this column's link and
            // resource roles, select the references.
            LinkModelList resourceLinks = elementDecl.getResourceLinkModels(
                (short)5,
                ResourceLink.FILTER_RESOLVING,
                linkRole,
                "http://www.xbrl.org/2003/arcrole/concept-reference",
                resourceRole,
                null);

            // When no reference matches, the cell keeps the empty string.
            if (resourceLinks.size() > 0) {
                StringBuffer sb = new StringBuffer();
                int linkCount = resourceLinks.size();
                for (int i = 0; i < linkCount; i++) {
                    // Each linked resource is cast to Reference, so this code depends on this
                    // arcrole yielding only reference resources.
                    Reference reference = (Reference)((ResourceLinkModel)resourceLinks.get(i)).getResource();
                    PartList parts = reference.getParts();
                    int partCount = parts.size();
                    for (int j = 0; j < partCount; j++) {
                        Part part = parts.get(j);
                        // Each part is written as "localName : value". Parts are joined by two
                        // spaces, so a reference with parts Name "IAS" and Paragraph "12" gives
                        // "Name : IAS  Paragraph : 12".
                        sb.append(part.getLocalName())
                          .append(" : ")
                          .append(part.getValue());
                        if (j < partCount - 1)
                            sb.append("  ");
                    }
                    // References are separated by a newline, with none after the last, so two
                    // references make two lines.
                    if (i < linkCount - 1)
                        sb.append('\n');
                }
                value = sb.toString();
            }
        }

        return value;
    }

    /**
     * Equality depends only on the two roles, matching how the constructor derives the header and
     * key from them.
     */
    public boolean equals(
        Object o)
    {
        if (!(o instanceof ReferenceConceptInfoTableColumn))
            return false;
        ReferenceConceptInfoTableColumn rctic =
            (ReferenceConceptInfoTableColumn)o;
        return (XWandUtils.s_equals(linkRole, rctic.linkRole)
            && XWandUtils.s_equals(resourceRole, rctic.resourceRole));
    }

    /**
     * {@inheritDoc}
     */
    public String getColumnKey() {
        return columnKey;
    }

}
