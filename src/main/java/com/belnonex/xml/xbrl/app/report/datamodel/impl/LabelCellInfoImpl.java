/*
 * Label cell info: the path of element declarations that ends at the labelled element, the xlink
 * role, arcrole, label role and language that pick the label text, an indent level and an optional
 * parent label. The seven-argument constructor sets every field; the six-argument one passes a
 * null parent to it. Setters can change the label selection fields and the indent after
 * construction; the path and the parent stay as constructed.
 */
package com.belnonex.xml.xbrl.app.report.datamodel.impl;

import com.belnonex.xml.xbrl.app.report.datamodel.LabelCellInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class LabelCellInfoImpl implements LabelCellInfo 
{
    /**
     * Ordered path whose last entry is the labelled declaration; getElementDecl reads that last
     * entry.
     */
    private ElementDecl[] elementDeclPath;
    private String labelXLinkRole;
    private String labelArcrole;
    private String labelRole;
    private String language;
    private int indent;

    private LabelCellInfo parent;

    public LabelCellInfoImpl(ElementDecl[] elementDeclPath,
                             String labelXLinkRole,
                             String labelArcrole,
                             String labelRole, 
                             String language, int indent)
    {
        // Top-level label, so the parent is null.
        this(null, elementDeclPath, labelXLinkRole, labelArcrole, labelRole, 
             language, indent);
    }

    public LabelCellInfoImpl(LabelCellInfo parent,
                             ElementDecl[] elementDeclPath,
                             String labelXLinkRole,
                             String labelArcrole,
                             String labelRole, 
                             String language, int indent)
    {
        this.parent = parent;
        this.elementDeclPath = elementDeclPath;
        this.labelXLinkRole = labelXLinkRole;
        this.labelRole = labelRole;
        this.labelArcrole = labelArcrole;
        this.language = language;
        this.indent = indent;
    }

    public String getLabelXLinkRole()
    {
        return this.labelXLinkRole;
    }

    public String getLabelArcrole()
    {
        return this.labelArcrole;
    }

    public String getLabelRole()
    {
        return this.labelRole;
    }

    public String getLanguage()
    {
        return this.language;
    }

    public ElementDecl getElementDecl()
    {
        // For a path {a, b, c} this returns c. An empty path gives index -1 and throws
        // ArrayIndexOutOfBoundsException; a null path throws NullPointerException.
        return elementDeclPath[elementDeclPath.length - 1];
    }

    public ElementDecl[] getElementDeclPath()
    {
        // Returns the stored array itself, so a caller who changes its entries also changes what
        // getElementDecl returns.
        return elementDeclPath;
    }

    public int getIndent()
    {
        return indent;
    }
    
    public LabelCellInfo getParent()
    {
        return parent;
    }

    public int getType()
    {
        return TYPE_LABEL;
    }

    

    /**
     * Setter names differ from the getter names: setArcrole changes what getLabelArcrole returns,
     * and setXLinkRole changes what getLabelXLinkRole returns.
     */
    public void setArcrole(String arcrole)
    {
        this.labelArcrole = arcrole;
    }
    public void setIndent(int indent)
    {
        this.indent = indent;
    }
    public void setLabelRole(String role)
    {
        this.labelRole = role;
    }
    public void setLanguage(String language)
    {
        this.language = language;
    }
    public void setXLinkRole(String xlinkRole)
    {
        this.labelXLinkRole = xlinkRole;
    }
    
}
