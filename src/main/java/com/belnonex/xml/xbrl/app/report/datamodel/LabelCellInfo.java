/*
 * Cell info for a label cell: the element whose label is shown, the roles and language that choose
 * the label, and its place in a hierarchy.
 */
package com.belnonex.xml.xbrl.app.report.datamodel;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public interface LabelCellInfo extends ReportTableCellInfo
{
    public String getLabelXLinkRole();
    public String getLabelArcrole();
    public String getLabelRole();

    public String getLanguage();

    public ElementDecl getElementDecl();
    public ElementDecl[] getElementDeclPath();

    public int getIndent();

    /**
     * Null for a label created without a parent.
     */
    public LabelCellInfo getParent();
    
}
