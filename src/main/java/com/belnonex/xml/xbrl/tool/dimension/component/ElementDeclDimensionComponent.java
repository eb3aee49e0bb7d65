/*
 * Represents one concept declaration as a dimension component. updateTargetItemInfo copies the
 * declaration, the beginning flag and the label role into the target item info, while
 * getObjectForEquality wraps this component so that equality covers declaration, beginning,
 * enabled and label role. The declaration must be non-null for naming, hashing and isAbstract.
 */
package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * ElementDeclに対応する次元コンポーネント
 */
public class ElementDeclDimensionComponent implements ConceptDimensionComponent
{
    private ElementDecl elementDecl;

    private boolean beginning;

    private boolean enabled;

    /**
     * ラベル情報。nullの場合はその他のラベル。
     */
    private String labelRole;

    /**
     * @param elementDecl
     */
    public ElementDeclDimensionComponent(ElementDecl elementDecl)
    {
        // Defaults beginning to false.
        this(elementDecl, false);
    }

    /**
     * @param elementDecl
     * @param beginning
     */
    public ElementDeclDimensionComponent(ElementDecl elementDecl, boolean beginning)
    {
        // Defaults to enabled with a null label role.
        this(elementDecl, beginning, true, null);
    }

    /**
     * @param elementDecl
     * @param beginning
     * @param enabled
     * @param labelRole
     */
    public ElementDeclDimensionComponent(ElementDecl elementDecl, boolean beginning, boolean enabled, String labelRole)
    {
        this.elementDecl = elementDecl;
        this.beginning = beginning;
        this.enabled = enabled;
        this.labelRole = labelRole;
    }

    public String getName()
    {
        return elementDecl.getName();
    }

    /**
     * @return elementDecl を戻します。
     */
    public ElementDecl getElementDecl()
    {
        return elementDecl;
    }

    /**
     * @param elementDecl
     *            elementDecl を設定。
     */
    public void setElementDecl(ElementDecl elementDecl)
    {
        this.elementDecl = elementDecl;
    }

    /**
     * @return beginningを戻します。
     */
    public boolean isBeginning()
    {
        return beginning;
    }

    /**
     * @param beginning
     *            beginningを設定。
     */
    public void setBeginning(boolean beginning)
    {
        this.beginning = beginning;
    }

    public Object getHeaderObject()
    {
        return this;
    }

    public Comparable getComparableObject()
    {
        // Sorting uses the declaration's name only.
        return getName();
    }

    public Object getObjectForEquality()
    {
        // A fresh wrapper on each call; two wrappers are equal when their components' fields
        // match, not only when they wrap the same component.
        return new ObjectForEquality(this);
    }

    public void updateTargetItemInfo(TargetItemInfo targetItemInfo)
    {
        // Only the declaration, beginning flag and label role reach the target; the enabled flag
        // does not.
        targetItemInfo.setElementDecl(elementDecl);
        targetItemInfo.setBeginning(beginning);
        targetItemInfo.setPreferredLabel(labelRole);
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * ラベルの種類
     *
     * @return
     */
    public String getLabelRole()
    {
        return labelRole;
    }

    public boolean isAbstract()
    {
        // Tuple declarations are reported as abstract as well as abstract concepts.
        return elementDecl.isAbstract() || elementDecl.isTupleDecl();
    }

    public String toString()
    {
        return new StringBuffer().append("Elem : ").append(elementDecl.getName()).toString();
    }


    /**
     * Equality key that reads the component's fields at comparison time, so later setter calls
     * change its result and hash.
     */
    private static class ObjectForEquality
    {
        private ElementDeclDimensionComponent c;

        private ObjectForEquality(ElementDeclDimensionComponent c)
        {
            this.c = c;
        }

        public boolean equals(Object obj)
        {
            if(obj instanceof ObjectForEquality)
            {
                ObjectForEquality o = (ObjectForEquality)obj;
                // Declarations are compared by identity, label roles by equals, with both null
                // counting as equal.
                return c.elementDecl == o.c.elementDecl && c.beginning == o.c.beginning && c.enabled == o.c.enabled
                    && (c.labelRole == o.c.labelRole || (c.labelRole != null && c.labelRole.equals(o.c.labelRole)));
            }
            return false;
        }

        public int hashCode()
        {
            // Hash uses declaration and label role only; leaving out beginning and enabled still
            // keeps equal keys on equal hashes.
            int r = c.elementDecl.hashCode();
            if(c.labelRole != null)
                r += c.labelRole.hashCode();
            return r;
        }
    }
}
