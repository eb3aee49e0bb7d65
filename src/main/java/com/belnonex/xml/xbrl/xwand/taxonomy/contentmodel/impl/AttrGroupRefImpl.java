/*
 * Represents a schema's reference to an attribute group declaration and keeps a modified flag for
 * it. Setting a different group, compared by identity, marks it modified. isModified reads false
 * whenever the owning taxonomy set is unmodified. setModified does nothing while the set is
 * loading, and it sends only a true value up to the owner schema.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.ModificationStatus;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;

import java.io.Serializable;
import java.util.Set;

/** attributeGroupの参照用コンポーネント
 */
public final class AttrGroupRefImpl
   implements AttrGroupRef
             , Serializable 
             , ModificationStatus 
{
    /** Serial ID */
    private static final long serialVersionUID = -8736528116718537830L;

    private XMLSchema         m_schema;
    private AttrGroupDecl      m_attrGroup;
        // ロード時は変更状態の判別、ファイルへの書き込みだと書き込み状態の判別
    private boolean            m_modified;

    public AttrGroupRefImpl( XMLSchema xmlSchema)
    {
        m_schema  = xmlSchema;
        m_modified = false;
    }

    public void setAttrGroupDecl( AttrGroupDecl a)
    {
        if ( m_attrGroup != a)
            setModified( true);
        m_attrGroup = a;
    }

    public AttrGroupDecl getAttrGroupDecl()
    {
        return m_attrGroup;
    }

    public XMLSchema getOwnerXMLSchema()
    {
        return m_schema;
    }

    // ModificationStatueの実装

    public final boolean isModified()
    {
        return isModified( null);
    }

    /**
     * The local flag counts only while the taxonomy set itself reports modified.
     */
    public final boolean isModified( Set checked)
    {
        // 整合性：親が変更なし状態なら、子も変更なし。
        //         親がロード状態なら、親は変更なし。
        if ( !((TaxonomySetImpl)getOwnerXMLSchema().getOwnerTaxonomySet()).isModified( checked))
            return false;
        if  ( m_modified)
            return true;
        return false;
    }

    public final void setModified( boolean modifiedFlag)
    {
        setModified( modifiedFlag, null);
    }

    public final void setModified( boolean modifiedFlag, Set checked)
    {
        // 整合性：親がFalse状態なら、子もFalseでなくてはならない
        // 親はTrue状態の時だけ変更可
        if ( modifiedFlag == m_modified)
                return;

        XMLSchema xmlSchema = getOwnerXMLSchema();
        // While the taxonomy set is loading, no change is recorded.
        if (((TaxonomySetImpl)xmlSchema.getOwnerTaxonomySet()).isLoading())
            return;

        m_modified      = modifiedFlag;

        // Only a change to true is sent to the schema; clearing resets the local flag alone.
        if ( m_modified)
        {   // スキーマのModified状態を通知
            XMLSchemaUtils.setModified( xmlSchema, true, checked);
        }
    }
}
