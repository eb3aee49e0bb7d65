/*
 * Represents the from-side or to-side custom attribute of a concept change, storing the attribute
 * name as a namespace URI plus a local name. The constructor fixes the identifier type to 1 or 2,
 * and that type picks the element local name. init() then caches the "name" attribute object,
 * which the value accessors recognise by identity. setName validates and interns the pair, and
 * setAttrDecl and cloneComponent both go through it. getAttrDecl resolves the stored name back
 * against the report's taxonomy set, and the name attribute cannot be edited directly; its value,
 * namespace, local name and prefix come from the stored fields.
 */
package com.belnonex.xml.xbrl.ver.concept.impl;

import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.Attribute;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentIDAttributeImpl;
import com.belnonex.xml.xbrl.ver.concept.CustomAttributeIdentifier;
import com.belnonex.xml.xbrl.ver.util.ComponentNameUtils;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningIllegalArgumentException;
import com.belnonex.xml.xbrl.ver.util.VersioningSchemaValidatorException;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xsc.SchemaCorpusRuntimeException;
import com.belnonex.xml.xsc.SchemaValidatorException;

/**
 * カスタム属性識別子データクラスの実装クラスです。
 */
public final class CustomAttributeIdentifierImpl
        extends VersioningComponentIDAttributeImpl
        implements CustomAttributeIdentifier
{
    private static final long serialVersionUID = -9204260144317783123L;

    /**
     * Namespace URI of the custom attribute name, written only by setName and stored interned.
     */
    private String m_nameNsURI;
    /**
     * Local name of the custom attribute, written together with m_nameNsURI in setName.
     */
    private String m_nameLName;
    /**
     * Attribute object for "name", cached in init(); until init() runs it is null, so the
     * overridden accessors fall through to the base class.
     */
    private Attribute m_nameAttr;

    /**
     * Side of the identifier, limited to 1 or 2 by the constructor and compared with
     * IDENTIFIER_TYPE_FROM to choose the element name.
     */
    private final short m_idType; // id属性は基底クラスで定義済み


    /**
     * コンストラクタです。
     *
     * @param ownerReport 本オブジェクトの親レポートオブジェクト
     * @param id XMLドキュメント中のID属性値
     * @param originSystemId 起源となるスキーマドキュメントのシステムID(URI)
     * @param schemaNode 起源となるスキーマドキュメント中のノード番号
     * @param idType id属性のタイプ
     * @param internalAccess 内部管理情報
     * @param options バージョニングオプション
     */
    public CustomAttributeIdentifierImpl(Report ownerReport, String id, String originSystemId,
                                   int schemaNode, short idType,
                                   InnerInformation internalAccess,
                                   VersioningOption options)
    {
        super(ownerReport, id, originSystemId, schemaNode, internalAccess, options);

        // idTypeのチェック
        if (idType < 1 || idType > 2) {
            throw createError_ERROR_INVALID_TYPE(idType);
        }

        m_idType = idType;
    }


    /* 基底クラスの処理をオーバーライド ------------------------------------------------ */

    public void init() {
        super.init();

        // A null namespace looks up an unqualified attribute named name.
        m_nameAttr = getAttribute(null, "name");

        // The missing attribute is only logged when getSchemaNode() is not -1.
        if (m_nameAttr == null && this.getSchemaNode() != -1) {
            VersioningUtils.debug("m_nameAttrfがnull", this);
        }
    }

    protected String getComponentNamespaceURI_int() {
        return "http://xbrl.org/2013/versioning-concept-details";
    }

    protected String getComponentLocalName_int() {
        // Any identifier type other than IDENTIFIER_TYPE_FROM gives toCustomAttribute.
        if (getIdentifierType() == Identifier.IDENTIFIER_TYPE_FROM) {
            return "fromCustomAttribute";
        } else {
            return "toCustomAttribute";
        }
    }

    /* CustomAttributeIdentifierインターフェースメソッド ------------------------------- */

    /**
     * {@inheritDoc}
     */
    public String getNameNamespaceURI() {
        return m_nameNsURI;
    }

    /**
     * {@inheritDoc}
     */
    public String getNameLocalName() {
        return m_nameLName;
    }

    /**
     * 名前空間名とローカル名を設定します。
     *
     * @param nsURI 名前空間名
     * @param lName ローカル名
     */
    public void setName(final String nsURI, final String lName) {

        // With a non-null local name, the namespace must not be null or empty, nor the XBRL
        // instance, XML Schema or XBRL dimensions 2005 namespace; this runs before the pairing
        // check, so (null, "x") raises the custom attribute event error rather than the
        // null-argument error.
        if (lName != null
                && (StringUtils.isNullOrEmpty(nsURI) || StringUtils.isXbrlInstanceNsURI(nsURI) ||
                        StringUtils.isXmlSchemaNsURI(nsURI) || StringUtils.isXbrlDt2005NsURI(nsURI))) {
            throw createIllegalCustomAttributeEventError(nsURI);
        }

        // Exactly one null argument is rejected; (null, null) passes this check and goes on to
        // validation.
        if ((nsURI != null && lName == null) || (nsURI == null && lName != null)) {
            throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(m_nameAttr, nsURI, lName,
                    new VersioningIllegalArgumentException("ERROR_NAMESPACE_URI_OR_LOCAL_NAME_IS_NULL", null));
        }

        try {
            // Validated as XML Schema anyURI and then NCName; the namespace field is assigned
            // before the local name is validated, so a failure on the local name leaves the new
            // namespace stored.
            m_nameNsURI = StringUtils.intern(
                    validateValue("http://www.w3.org/2001/XMLSchema", "anyURI", nsURI));
            m_nameLName = StringUtils.intern(
                    validateValue("http://www.w3.org/2001/XMLSchema", "NCName", lName));
        }
        catch (SchemaCorpusRuntimeException e) {
            // All three validation failures are wrapped in the same invalid-attribute-value error
            // tied to m_nameAttr, keeping the original exception as the cause.
            throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(m_nameAttr, nsURI, lName, e);
        }
        catch (SchemaValidatorException e) {
            throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(m_nameAttr, nsURI, lName, e);
        }
        catch (VersioningSchemaValidatorException e) {
            throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(m_nameAttr, nsURI, lName, e);
        }

        // Reached only after both fields are stored, so a rejected name adds no namespace
        // declaration.
        addNamespaceDeclarationIfAccessible(nsURI, lName);
    }

    /**
     * 属性宣言を取得します。
     */
    public AttrDecl getAttrDecl() {

        TaxonomySet tSet = VersioningUtils.getTaxonomySet(this);

        String nsURI = getNameNamespaceURI();
        String lName = getNameLocalName();

        // Returns null when no taxonomy set is available or the name has not been set, so the
        // lookup never runs with a partial key.
        if (tSet == null || nsURI == null || lName == null) {
            return null;
        }

        return VersioningUtils.getAttrDecl(tSet, nsURI, lName);
    }

    /**
     * 属性宣言を設定します。
     * <p/>
     * paramAttrDeclがnullの場合は、引数が二つともnullのsetName()が呼び出されます。
     * paramAttrDeclが非nullの場合は、paramAttrDeclから取得した名前空間名とローカル名でsetName()が呼び出されます。
     * @param paramAttrDecl 属性宣言
     */
    public void setAttrDecl(final AttrDecl paramAttrDecl) {

        if (paramAttrDecl != null) {
            // Because this goes through setName, a declaration in a reserved namespace is rejected
            // just as a direct setName call would be.
            setName(paramAttrDecl.getNamespace(), paramAttrDecl.getName());
        } else {
            setName(null, null);
        }
    }

    /**
     * {@inheritDoc}
     */
    public String getTargetName() {
        return ComponentNameUtils.getName(this);
    }

    /**
     * {@inheritDoc}
     */
    public String getRawTargetName() {
        return ComponentNameUtils.getRawName(this);
    }

    /**
     * {@inheritDoc}
     */
    public short getIdentifierType() {
        return m_idType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public VersioningComponent cloneComponent(Report ownerReport, VersioningComponent originComp) {
        CustomAttributeIdentifier comp = (CustomAttributeIdentifier) super.cloneComponent(ownerReport, originComp);
        // The base clone carries the common state, and the name is then applied through the copy's
        // setName, so it is validated again and its namespace declaration is added on the copy.
        comp.setName(this.getNameNamespaceURI(), this.getNameLocalName());

        return comp;
    }


    /* VersioningComponentインターフェースメソッド ------------------------------------- */

    public VersioningComponentType getComponentType() {
        return COMPONENT_TYPE_CUSTOM_ATTRIBUTE_IDENTIFIER;
    }

    public short getComponentSubType() {
        // The sub type is the identifier side, which separates from and to identifiers of the same
        // component type.
        return getIdentifierType();
    }

    @Override
    public boolean isEditable(Attribute attr) {
        // Identity comparison with the cached attribute; the name can only be changed through
        // setName.
        if (attr == m_nameAttr) {
            return false;
        }
        return super.isEditable(attr);
    }

    @Override
    public String getValue(final Attribute attr, final String defaultNsURI) {
        if (attr == m_nameAttr) {
            // The QName is built from the stored fields, so it reflects the latest setName call.
            return getQName(m_nameNsURI, m_nameLName);
        }
        return super.getValue(attr, defaultNsURI);
    }

    @Override
    public String getValueNamespaceURI(final Attribute attr, final String defaultNsURI) {
        if (attr == m_nameAttr) {
            return m_nameNsURI;
        }
        return super.getValueNamespaceURI(attr, defaultNsURI);
    }

    @Override
    public String getValueLocalName(Attribute attr, String defaultNsURI) {
        if (attr == m_nameAttr) {
            return m_nameLName;
        }
        return super.getValueLocalName(attr, defaultNsURI);
    }

    @Override
    public String getValuePrefix(final Attribute attr, final String defaultNsURI) {
        if (attr == m_nameAttr) {
            // prefixを取得
            return (m_nameNsURI != null ? getPrefixByNamespaceURIFromAncestorOrSelf(m_nameNsURI) : null);
        }
        return super.getValuePrefix(attr, defaultNsURI);
    }



    /* 内部処理 ------------------------------------------------------------------------ */

    /**
     * カスタム属性名変更エラーオブジェクトを作成します。
     */
    private VersioningDataException createIllegalCustomAttributeEventError(String nsURI)
    {
        // The message arguments carry this component's QName and the rejected namespace, and the
        // object array repeats the namespace alongside this component.
        return new VersioningDataException(
                VersioningDataException.ERROR_CD_ILLEGAL_CUSTOM_ATTRIBUTE_EVENT,
                new String[] {VersioningUtils.getQName(this), nsURI},
                new Object[] {this, nsURI});
    }
}
