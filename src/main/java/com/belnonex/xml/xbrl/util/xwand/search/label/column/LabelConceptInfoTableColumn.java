/*
 * Shows one concept label, chosen by extended link role, label role and language, as a text
 * column. The constructor stores the three selectors and builds two strings from them once. The
 * first is a short header that omits default roles. The second is a key that keeps the full roles,
 * so differently chosen columns never share a key. Cell values come from ConceptInfo.getLabel, and
 * equality compares the three selectors.
 */
package com.belnonex.xml.xbrl.util.xwand.search.label.column;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.search.label.ConceptInfo;

public class LabelConceptInfoTableColumn implements ConceptInfoTableColumn {

    /**
     * Extended link role that selects the label; must be non-null, since the constructor calls
     * replaceAll on it.
     */
    private String xLinkRole;

    /**
     * Label role that selects the label; must be non-null for the same reason.
     */
    private String labelRole;

    private String language;

    private String columnName;

    private String columnKey;

    /**
     * Roles must be non-null or the constructor throws NullPointerException. A null language only
     * shows up as the text "null" in the header and key.
     */
    public LabelConceptInfoTableColumn(
        String xLinkRole,
        String labelRole,
        String language)
    {
        this.xLinkRole = xLinkRole;
        this.labelRole = labelRole;
        this.language = language;

        StringBuffer sb = new StringBuffer("Label(");

        // The default link role is left out of the header. Any other role is cut to the text after
        // its last slash.
        if (!"http://www.xbrl.org/2003/role/link".equals(xLinkRole))
            sb.append(xLinkRole.replaceAll("^.*/", ""));

        if (!"http://www.xbrl.org/2003/role/label".equals(labelRole)) {
            // A comma is added only when a role part was already written after the opening
            // parenthesis.
            if (sb.charAt(sb.length() - 1) != '(')
                sb.append(", ");
            if (labelRole.indexOf("www.xbrl.org") == -1) {
                sb.append(new StringBuffer()
                    .append(labelRole.replaceAll("^.*/", ""))
                    .append("(*)")
                    .toString());
            } else {
                sb.append(labelRole.replaceAll("^.*/", ""));
            }
        }

        // Default link and label roles with language "en" give "Label(en)". Default link role, a
        // standard role ending in "/terseLabel" and "en" give "Label(terseLabel, en)".
        if (sb.charAt(sb.length() - 1) != '(')
            sb.append(", ");
        sb.append(language);
        sb.append(')');

        this.columnName = sb.toString();

        // The key joins the full, uncut roles and the language with spaces, so two roles with the
        // same last segment still get different keys.
        sb = new StringBuffer("Label ");
        sb.append(xLinkRole);
        sb.append(' ');
        sb.append(labelRole);
        sb.append(' ');
        sb.append(language);
        columnKey = sb.toString();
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
        return this.columnName;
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
        // The three selectors stored by the constructor pass unchanged to the concept info, which
        // supplies the label text.
        return conceptInfo.getLabel(xLinkRole, labelRole, language);
    }

    /**
     * Two columns are equal when all three selectors match, whatever their header or key strings.
     */
    public boolean equals(
        Object o)
    {
        if (!(o instanceof LabelConceptInfoTableColumn))
            return false;
        LabelConceptInfoTableColumn lctic =
            (LabelConceptInfoTableColumn)o;
        return (XWandUtils.s_equals(xLinkRole, lctic.xLinkRole)
            && XWandUtils.s_equals(labelRole, lctic.labelRole)
            && XWandUtils.s_equals(language, lctic.language));
    }

    /**
     * @return the labelRole
     */
    public String getLabelRole() {
        return labelRole;
    }

    /**
     * @return the language
     */
    public String getLanguage() {
        return language;
    }

    /**
     * @return the xLinkRole
     */
    public String getXLinkRole() {
        return xLinkRole;
    }

    /**
     * {@inheritDoc}
     */
    public String getColumnKey() {
        return columnKey;
    }

}
