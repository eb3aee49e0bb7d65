/*
 * Models one XML Schema attribute declaration that belongs to a schema. It holds either a name
 * with a named type or an inline simple type, or a reference to a global attribute, plus default,
 * fixed, use, form and id values. Each setter first checks that mutually exclusive fields stay
 * exclusive. It then uses the owner schema's validator, if there is one, to check the value and
 * optionally normalize it, and marks the declaration modified only when the value really changes.
 * The modified flag follows the owning taxonomy set, and changes to the name or id are
 * re-registered in the schema's lookup indexes.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.ModificationStatus;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalStateException;
import com.belnonex.xml.xbrl.xwand.helper.NSChanger;
import com.belnonex.xml.xbrl.xwand.helper.NamespacePrefixMapImpl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.Annotation;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationHolder;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.AnnotationHolderImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.AttrDeclInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xsc.NamespacePrefixMap;

import java.io.Serializable;
import java.util.Set;

/** XML Schemaの属性のグローバル宣言のコンポーネント
 */
public final class AttrDeclImpl
    implements AttrDeclInt
             , XBRLWords
             , Serializable 
             , ModificationStatus 
{
    /** Serial ID */
    private static final long serialVersionUID = -1085061550195813681L;

    /**
     * Holds the annotations; the four annotation methods below only forward to it.
     */
    private AnnotationHolder m_annHolder;

    private String    def;
    private String    fixed;
    /**
     * Never null: the constructor sets "optional" and setUse maps null to "optional", which lets
     * setDefault call use.equals without a null check.
     */
    private String    use;  // required/optional/prohibited
    /**
     * Set to true by every setUse call, including setUse(null); only setUseSpecified can clear it,
     * so it tells an explicit use from the constructor default.
     */
    private boolean   m_isUseSpecified;
    private String    form;
    private String    name;
    private String    m_id;
    /**
     * A non-null refLocalName makes this a reference declaration, and the setters then refuse a
     * name, form, type or simple type.
     */
    private String    refNamespaceURI;
    private String    refLocalName;
    private String    typeNamespaceURI;
    private String    typeLocalName;
    private SimpleType simpleType;

        // このAttributeDeclのOwnerなスキーマ
    private XMLSchema m_schema;

        // ロード時は変更状態の判別、ファイルへの書き込みだと書き込み状態の判別
    private boolean   m_modified;

    public AttrDeclImpl ( XMLSchema xmlSchema)
    {
        // The schema is required because almost every method reaches through it for the validator,
        // data properties or taxonomy set.
        if ( xmlSchema == null)
            throw new NullPointerException();
        m_schema = xmlSchema;
        use      = "optional";
        m_modified = false;
        m_annHolder = new AnnotationHolderImpl();
    }

    //アノテーション
    public AnnotationList getAnnotations(){
        return m_annHolder.getAnnotations();
    }
    public void addAnnotation( Annotation ann){
        m_annHolder.addAnnotation( ann);
    }
    public void insertAnnotation( Annotation target, Annotation posTarget){
        m_annHolder.insertAnnotation( target, posTarget);
    }
    public boolean removeAnnotation( Annotation ann){
        return m_annHolder.removeAnnotation( ann);
    }
    //!! アノテーション

    public void setDefault( String str)
    {
        // The checks apply only when a value is set, so clearing the default is always allowed; a
        // default excludes fixed and needs use "optional".
        if ( str != null)
        {
            if ( fixed != null)
                throw new XBRLIllegalStateException( 4097, null);
            if ( !use.equals( "optional"))
                throw new XBRLIllegalStateException( 4098, null);
        }
        // 正規化?
        XBRLValidator v = getValidator();
        XBRLDataProperties p = getDataProperties();
        if ( v != null)
        {
            // validate returns null when there is no validator or validation is off, and str then
            // stays as given; a normalized form replaces it only when normalization is enabled.
            String normalized = validate( str, new NamespacePrefixMapImpl( getOwnerXMLSchema()));
            if ( normalized != null && p.isNormalizeValueEnabled())
                str = normalized;
        }
        // Only a real change marks the declaration modified, so setting the same value again
        // leaves the flag alone.
        if ( !XBRLUtils.equals( this.def, str))
            setModified( true);
        this.def = str;
    }

    public String getDefault()
    {
        return def;
    }

    public void setFixed( String str)
    {
        // Mirrors setDefault's exclusivity check, but fixed does not depend on the use value.
        if ( str != null && def != null)
            throw new XBRLIllegalStateException( 4099, null);
        // 正規化?
        XBRLValidator v = getValidator();
        XBRLDataProperties p = getDataProperties();
        if ( v != null)
        {
            String normalized = validate( str, new NamespacePrefixMapImpl( getOwnerXMLSchema()));
            if ( normalized != null && p.isNormalizeValueEnabled())
                str = normalized;
        }
        
        if ( !XBRLUtils.equals( this.fixed, str))
            setModified( true);
        this.fixed = str;
    }

    public String getFixed()
    {
        return fixed;
    }

    public void setForm( String form)
    {
        if  ( form != null)
        {
            // A non-null form must be a value accepted by XBRLStringManager and is forbidden on a
            // reference declaration.
            if ( !XBRLStringManager.isFormAttr( form))
                throw new XBRLIllegalArgumentException( 4113,
                                                        new String[]{ form});
            if ( refLocalName != null) 
                throw new XBRLIllegalStateException( 4100, null);
        }
        if ( !XBRLUtils.equals( this.form, form))
            setModified( true);
        this.form = form;
    }

    public String getForm()
    {
        return form;
    }

    public void setName( String name)
    {
        if ( name != null && refLocalName != null)
            throw new XBRLIllegalStateException( 4101, null);
        
        // 正規化
        XBRLValidator v = getValidator();
        XBRLDataProperties p = getDataProperties();
        if ( v != null)
        {
            String normalized = v.validateNCName( name, false);
            if ( normalized != null && p.isNormalizeValueEnabled())
                name = normalized;
        }
        // The old name is kept because the namespace correction below rewrites uses of it across
        // the taxonomy set.
        String oldName = this.name;
        boolean modified = !XBRLUtils.equals( oldName, name);

        XMLSchemaInt xmlSchemaInt = (XMLSchemaInt) m_schema;

        // The schema indexes declarations by name. So for a registered declaration, a clash is
        // checked first (it may throw before anything changes), then the entry is removed under
        // the old name and added back under the new one. Assigning the name before the removal
        // would leave the index under a stale key.
        if ( m_schema.getAttrDecls().contains( this))
            { // リストに入っていたらいったんコレクションから外して、入れなおし
            xmlSchemaInt.checkAttrDeclName( this, name);
            xmlSchemaInt.removeAttrDeclName( this);
            if ( modified)
                setModified( true);
            this.name = name;
            xmlSchemaInt.addAttrDeclName( this);
        }
            else
        {
            if ( modified)
                setModified( true);
            this.name = name;
        }
        // This runs whenever the declaration reports modified, not only when this call changed the
        // name, and only for declarations registered in the schema.
        if (p.isAutoNSCorrectionEnabled() && isModified() && 
            getOwnerXMLSchema().getAttrDecls().contains( this))
        {
            NSChanger.changeAttributeNamesOfTaxonomySet( 
                            getOwnerXMLSchema().getOwnerTaxonomySet(),
                            getNamespace(),
                            oldName, name);
        }
    }

    /** 属性のnamespaceを取得する。 */
    public String getNamespace()
    {
        // The namespace is not stored; it is the target namespace of the including schema, read
        // each time, so it follows changes to the schema.
        return getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
    }

    public String getPrefix()
    {
        String prefix = null;
        // Null when the namespace is null or when the schema has no prefix bound to it.
        String namespaceURI = getNamespace();
        if ( namespaceURI != null)
            prefix = getOwnerXMLSchema().getNamespacePrefix( namespaceURI);
        return prefix;
    }

    public String getName()
    {
        return name;
    }

    public String getId()
    {
        return m_id;
    }

    public void setId( String id)
    {
        XBRLValidator v = getValidator();
        XBRLDataProperties p = getDataProperties();
        // 正規化
        if ( v != null)
        {
            String normalized = v.validateID( id);
            if ( normalized != null && p.isNormalizeValueEnabled())
                id = normalized;
        }
        
        XMLSchemaInt xmlSchemaInt = (XMLSchemaInt) m_schema;

        // Same remove-then-re-add sequence as setName, for the schema's id index; checkAttrDeclId
        // runs before the entry is removed.
        if ( xmlSchemaInt.contains( this))
        {
                     // 入っていたらいったんコレクションから外して、入れなおし
            xmlSchemaInt.checkAttrDeclId( this, id);
           
            xmlSchemaInt.removeAttrDeclId( this);
            if ( !XBRLUtils.equals( this.m_id, id))
                setModified( true);
            this.m_id = id;

            xmlSchemaInt.addAttrDeclId( this);
        }
            else
        {
            if ( !XBRLUtils.equals( this.m_id, id))
                setModified( true);
            this.m_id = id;
        }
    }

    public void setRef( String ns, String local)
    {
        if ( ns!= null && XBRLStringManager.isXmlnsNsURI( ns))
            throw new XBRLIllegalArgumentException( 4118,
                                                    new String[]{ ns});
        // Setting a reference excludes a name, an inline simple type, a form and a named type; a
        // null local name clears the reference without these checks.
        if ( local != null)
        {
            if ( name != null) 
                throw new XBRLIllegalStateException( 4102, null);
            if ( simpleType != null)
                throw new XBRLIllegalStateException( 4103, null);
            if ( form != null)
                throw new XBRLIllegalStateException( 4104, null);
            if ( typeLocalName != null)
                throw new XBRLIllegalStateException( 4105, null);
        }
        //参照先のattributeが存在することを検査

        XBRLValidator v = getValidator();
        XBRLDataProperties p = getDataProperties();
        if ( v != null)
        {
            // The namespace is checked as xs:anyURI and the local part as an NCName; normalized
            // forms are interned before being stored.
            String normalized = v.validate( ns, "http://www.w3.org/2001/XMLSchema", "anyURI");
            if ( normalized != null && p.isNormalizeValueEnabled()) 
                ns = Utils.intern( normalized);
            normalized = v.validateNCName( local);
            if ( normalized != null && p.isNormalizeValueEnabled()) 
                local = Utils.intern( normalized);

            // The target must exist only when a validator is present; with no validator any
            // reference is stored unchecked.
            checkRefAttribute( ns, local);
        }
        
        if ( !XBRLUtils.equals( this.refNamespaceURI, ns) ||
             !XBRLUtils.equals( this.refLocalName, local))
            setModified( true);
        this.refNamespaceURI = ns;
        this.refLocalName = local;
    }

    private void checkRefAttribute( String ns, String local)
    {
        // Converts a null namespace to a non-null string so that no-namespace references can still
        // be looked up.
        String namespaceURI = Utils.getNonNullString( ns);
        XBRLValidator v = getValidator();
        
        // 参照先のAttributeDeclが存在することを検査
        if ( local != null && !isChanging() && 
             ! ( v.isDefinedAsGlobalAttr( namespaceURI, local) ||
                 isDefinedAsGlobalAttr( namespaceURI, local)))
        {
            throw new XBRLDataException( XBRLDataException.ERROR_ATTRIBUTE_NOT_DEFINED_AS_GLOBAL,
                                         new String[]{ ns, local}, null);
        }
        // 参照先の名前空間がスコープ外ならXBRLDataExceptionにする
        if ( local != null && !isChanging() && 
             ! XBRLStringManager.isXbrlStdNsURI( namespaceURI) &&
               XMLSchemaUtils.isOutOfScope( getOwnerXMLSchema(), namespaceURI))
        {
            throw new XBRLDataException( XBRLDataException.ERROR_ATTRIBUTE_NOT_DEFINED_AS_GLOBAL,
                                         new String[]{ ns, local}, null);
        }
    }

    private boolean isDefinedAsGlobalAttr( String ns, String local)
    {
        XMLSchema  s;
        boolean    isDefined = false;
        TaxonomySet g = getOwnerXMLSchema().getOwnerTaxonomySet();

        // False when the namespace is null, when no schema in the set has that namespace, or when
        // that schema has no declaration with that name.
        s = (ns != null) ? g.getXMLSchema( ns) : null;
        if ( s != null)
        {
            isDefined = ( local != null &&
                          s.getAttrDeclByName( local) != null);
        }
        return isDefined;
    }

        
    public String getRefLocalName()
    {
        return refLocalName;
    }

    public String getRefNamespaceURI()
    {
        return refNamespaceURI;
    }

    public void setType( String ns, String local)
    {
        if ( ns != null && XBRLStringManager.isPhNsURI( ns))
            throw new XBRLIllegalArgumentException( 4118,
                                                    new String[]{ ns});
        // A named type excludes an inline simple type and a reference; a null local name clears
        // the type without these checks.
        if ( local != null)
        {
            if ( simpleType != null) 
                throw new XBRLIllegalStateException( 4112, null);
            if ( refLocalName != null)
                throw new XBRLIllegalStateException( 4113, null);
        }
        XBRLValidator v = getValidator();
        XBRLDataProperties p = getDataProperties();
        if ( v != null)
        {
            String normalized = v.validate( ns, "http://www.w3.org/2001/XMLSchema", "anyURI");
            if ( normalized != null && p.isNormalizeValueEnabled()) 
                ns = Utils.intern( normalized);
            normalized = v.validateNCName( local);
            if ( normalized != null && p.isNormalizeValueEnabled()) 
                local = Utils.intern( normalized);
            String namespaceURI = Utils.getNonNullString( ns);
            // The same pair of checks as for references, existence then scope, both skipped while
            // the taxonomy set is changing.
            if ( local != null && !isChanging() && !isDefinedAsType( namespaceURI, local))
            {
                throw new XBRLDataException( XBRLDataException.ERROR_TYPE_NOT_DEFINED,
                                             new String[]{ ns, local}, null);
            }
            if ( local != null && !isChanging() && !XBRLStringManager.isXbrlStdNsURI( namespaceURI)
               && XMLSchemaUtils.isOutOfScope( getOwnerXMLSchema(), namespaceURI))
            {
                throw new XBRLDataException( XBRLDataException.ERROR_TYPE_NOT_DEFINED,
                                             new String[]{ ns, local}, null);
            }
        }
            
        if ( !XBRLUtils.equals( this.typeNamespaceURI, ns) ||
             !XBRLUtils.equals( this.typeLocalName, local))
            setModified( true);
        this.typeNamespaceURI = ns;
        this.typeLocalName    = local;
    }

    private boolean isDefinedAsType( String ns, String local)
    {
        // Asks the validator first, then the taxonomy set's schema for the namespace. If no such
        // schema is found and the owner schema is not yet among the set's schemas, it searches the
        // owner's own descendant-or-self schemas. A merged simple type or content type with that
        // name counts as defined.
        if  ( ns == null || local == null)
            return false;
        XBRLValidator v = getValidator();

        if ( v != null)
        {
            if ( v.isDefinedAsType( ns, local))
                return true;
        }
        XMLSchema          x = getOwnerXMLSchema();
        TaxonomySet g = x.getOwnerTaxonomySet();
        XMLSchema          t = g.getXMLSchema( ns);
        if ( t == null && !g.getAllSchemas().contains( x))
            t = x.getDescendantOrSelfSchema( ns);
    
        if ( t != null)
        {
            if ( XMLSchemaUtils.getMergedSimpleTypeByName( t, local) != null ||
                 XMLSchemaUtils.getMergedContentTypeByName( t, local) != null)
                return true;
        }
        return false;
    }

    private boolean isChanging()
    {
        // While the taxonomy set reports changing, the reference and type existence checks are
        // suspended.
        return ((TaxonomySetImpl)getOwnerXMLSchema().getOwnerTaxonomySet()).isChanging();
    }
    public String getTypeLocalName()
    {
        return typeLocalName;
    }

    public String getTypeNamespaceURI()
    {
        return typeNamespaceURI;
    }

    public void setUse( String str)
    {
        // Null resets use to "optional". Any other value must be a valid use value, and a default
        // requires "optional".
        if  ( str == null)
            str = "optional";
        else
        {
            if  ( !XBRLStringManager.isAttrUseAttr( str))
                throw new XBRLIllegalArgumentException( 4104,
                                                        new String[]{ str});
            if  ( def != null && !str.equals( "optional"))
                throw new XBRLIllegalStateException( 4114, null);
        }
        if ( !XBRLUtils.equals( this.use, str))
            setModified( true);
        this.use = str;

        m_isUseSpecified = true;
    }

    public String getUse()
    {
        return use;
    }

    public boolean isUseSpecified()
    {
        return m_isUseSpecified;
    }

    public void setUseSpecified( boolean isSpecified)
    {
        m_isUseSpecified = isSpecified;
    }
    
    public void setSimpleType( SimpleType t)
    {
        if ( t != null)
        {
            // An inline simple type must belong to this declaration's own schema and excludes a
            // named type and a reference.
            if ( t.getOwnerXMLSchema() != getOwnerXMLSchema())
              throw new XBRLDataException( XBRLDataException.ERROR_OWNER_XML_SCHEMAS_ARE_NOT_IDENTICAL, null, null);
            if ( typeLocalName != null)
                throw new XBRLIllegalStateException( 4115, null);
            if ( refLocalName != null)
                throw new XBRLIllegalStateException( 4116, null);
        }
        // Uses identity, so a different but equal SimpleType instance still marks the declaration
        // modified.
        if ( simpleType != t)
            setModified( true);
        this.simpleType = t;
    }

    public SimpleType getSimpleType()
    {
        return simpleType;
    }

    public XMLSchema getOwnerXMLSchema()
    {
        return m_schema;
    }

    /** TypeとFixedとDefaultの値の検査 */
    public final String validate( String  value
                                , NamespacePrefixMap   prefixMap)
    {
        // Returns the normalized value, or null when nothing was checked; callers keep their own
        // value on null.
        String normalized = null; 
        XBRLValidator v = getValidator();
        if ( v == null || !v.isValidationEnabled())
            return null;
            
        String  tNS  = getTypeNamespaceURI();
        String  tLN  = getTypeLocalName();
        String  rNS  = getRefNamespaceURI();
        String  rLN  = getRefLocalName();

        // If the validator already knows this attribute and the declaration is unmodified, its
        // compiled definition is used. Otherwise the named type is tried first, then the
        // reference. A declaration with only an inline simple type gets null.
        int vAttr = v.getAttr( getNamespace(), getName());
        if ( vAttr != -1 && !isModified())
        {
            normalized = v.validateAttribute( value, vAttr, null, prefixMap);
        }
            else
        {
            if ( tNS != null && tLN != null)
            {
                // A type marked modified in the taxonomy set is not checked, and the result stays
                // null.
                if (! XMLSchemaUtils.isTypeModified( getOwnerXMLSchema().getOwnerTaxonomySet(), tNS, tLN))
                {
                    normalized = v.validate( value, tNS, tLN, null, prefixMap);
                }
            }
            else
            if ( rNS != null && rLN != null)
            {
                XMLSchema s = getOwnerXMLSchema().getOwnerTaxonomySet().getXMLSchema( rNS);
                boolean found = false;
                if ( s != null)
                {
                    AttrDecl attrDecl = s.getAttrDeclByName( rLN);
                    if ( attrDecl != null)
                    {
                        // Delegates to the referenced declaration, which may itself follow its own
                        // reference; the validator's definition is the fallback when the set has
                        // no such declaration.
                        normalized = ((AttrDeclInt)attrDecl).validate( value, prefixMap);
                        found = true;
                    }
                }
                if ( !found)
                {
                    vAttr = v.getAttr( rNS, rLN);
                    if ( vAttr != -1)
                        normalized = v.validateAttribute( value, vAttr, null, prefixMap);
                }
            }
        }
        return normalized;
    }

    protected final XBRLValidator       getValidator()
    {
        // The validator may be null, and every caller checks it before use.
        return ((XMLSchemaInt)m_schema).getValidator();
    }

    protected final XBRLDataProperties getDataProperties()
    {
        return ((XMLSchemaInt)m_schema).getDataProperties();
    }

    // ModificationStatueの実装

    public final boolean isModified()
    {
        return isModified( null);
    }

    public final boolean isModified( Set checked)
    {
        // 整合性：親が変更なし状態なら、子も変更なし。
        //         親がロード状態なら、親は変更なし。
        if ( !((TaxonomySetImpl)getOwnerXMLSchema().getOwnerTaxonomySet()).isModified( checked))
            return false;

        if  ( m_modified)
            return true;

        // A modified inline simple type makes this declaration modified, and the flag is latched
        // to true so later calls return early.
        if ( XMLSchemaUtils.isModified( getSimpleType(), checked))
        {
            setModified( true);
            return true;
        }
        return false;
    }

    public final void setModified( boolean modifiedFlag)
    {
        setModified( modifiedFlag, null);
    }

    public final void setModified( boolean modifiedFlag, Set checked)
    {
        // 整合性：親がTrue状態なら、子もTrueでなくてはならない
        // (子がTrueで親がFalseは可)
        // 親がFalseなら、子はFalseだから変更なし。
        // 子がFalseにされる前に親もFalseになっている必要がある。
        if ( modifiedFlag && modifiedFlag == m_modified)
            return;

        XMLSchema xmlSchema = getOwnerXMLSchema();

        // Nothing is recorded while the taxonomy set is loading, so building the model from a file
        // leaves every flag false.
        if (((TaxonomySetImpl)xmlSchema.getOwnerTaxonomySet()).isLoading())
            return;

        m_modified = modifiedFlag;

        // 波及方法
        // スキーマはTrueの波及、
        // 属性:aDeclは型がTrueならTrue、Falseの波及のみ


        if ( m_modified)
        {   // スキーマのModified状態を通知
            XMLSchemaUtils.setModified( xmlSchema, true, checked);
        }
        else 
        { // 属性は型の状態を親に返す
            XMLSchemaUtils.setModified( getSimpleType(), false, checked);
        }
    }
    public String toString()
    {
        // For namespace N and name "amount" this gives "{N}amount"; with no name it falls back to
        // Object's form.
        String uri = Utils.getNonNullString( getNamespace());
        String name = Utils.getNonNullString( getName());
        String tstr;
        if ( name.length() > 0)
            tstr = new StringBuffer().append("{").append( uri).append("}").append( name).toString();
        else 
            tstr = super.toString();
        return tstr;
    }
}
