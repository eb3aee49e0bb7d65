/*
 * Base for leaf elements whose content is a single string. The value sits in a field set through
 * setValue, since these nodes take no child elements, and toString shows it together with the
 * attributes when there are any.
 */
package com.belnonex.xml.xbrl.util.taxpack.model.impl;

import com.belnonex.xml.xbrl.util.taxpack.model.SimConElem;
import com.belnonex.xml.xbrl.util.taxpack.model.TaxPack;
import com.belnonex.xml.xbrl.util.taxpack.model.TaxPackElem;

/**
 * 値に string 型をもつ要素のノードを扱う。
 * <ul>
 *   <li>name</li>
 *   <li>description</li>
 *   <li>publisher</li>
 *   <li>supersededTaxonomyPackage</li>
 * </ul>
 */
public abstract class SimConElemImpl extends TaxPackElemImpl implements SimConElem
{
    /**
     * Text content of the element; null until setValue is called.
     */
    private String m_value;

    /**
     * コンストラクタ
     *
     * @param root ルート要素のノードオブジェクト
     * @param parent 親要素のノードオブジェクトあるいはルート要素のノードオブジェクト
     */
    public SimConElemImpl(TaxPack root, TaxPackElem parent)
    {
        super(root, parent);
    }

    public final String getValue()
    {
        return m_value;
    }

    public final void setValue(String value)
    {
        m_value = value;
    }

    protected final boolean isValidChild(TaxPackElem elem)
    {
        return false;
    }

    public final String toString()
    {
        String value = getValue();

        // A name node with the value Sample and one attribute prints as name : Sample followed by
        // the attribute list in parentheses. Without attributes, the part in parentheses is left
        // out.
        if (getAttributes().size()>0)
        {
            String attr = getAttributes().toString();

            return super.toString() + " : " + value + " (" + attr + ")";
        }
        else
        {
            return super.toString() + " : " + value;
        }
    }
}
