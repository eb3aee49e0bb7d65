/*
 * Stores one XML attribute of a versioning component: its name, raw value, cached schema
 * declaration node and an optional AttributeListener. Name and value are checked against the
 * schema through the owner's SchemaValidator when the owner's VersioningOption enables schema
 * validation. Reads pass the stored value through the listener and fall back to the schema
 * default. Writes validate the value, let the listener rewrite it, store it, then notify the
 * listener. The schema node is cached in m_attr; -1 means not yet resolved, and it is then looked
 * up lazily under the owner's element node.
 */
package com.belnonex.xml.xbrl.ver.common.impl;

import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.internal.AttributeInt;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.util.SchemaValidator;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningIllegalArgumentException;
import com.belnonex.xml.xbrl.ver.util.VersioningSchemaValidatorException;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xsc.NamespacePrefixMap;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaCorpusRuntimeException;
import com.belnonex.xml.xsc.SchemaValidatorException;

import java.io.Serializable;

/**
 * 属性の操作を行います。
 * 属性値の内部実装クラスです。
 *
 */
public final class AttributeImpl implements AttributeInt, Serializable {

    /** シリアルバージョンUID */
    private static final long serialVersionUID = -4468967224655315637L;

    /** 所有者です。 */
    private final VersioningComponent m_owner;

    /** 属性の名前空間URIです。 */
    private final String m_namespaceURI;

    /** 属性のローカル 名です。 */
    private final String m_localName;

    /**
     * 属性の値です。
     * 属性が未指定の場合、nullです。
     * 属性値が文字列として取得される、もとの属性値です
     */
    private String m_value;

    /** 属性のスキーマ上のノードです。 */
    private int m_attr;

    /** 属性リスナーです。 */
    private AttributeListener m_listener;

    /**
     * コンストラクタです。
     * @param owner 所有者
     * @param namespaceURI 属性の名前空間URI
     * @param localName 属性のローカル名
     * @param value 属性値
     * @param attr 属性のノード
     * @param listener リスナー
     */
    public AttributeImpl(VersioningComponent owner, String namespaceURI,
            String localName, String value, int attr, AttributeListener listener) {

        // The owner is checked first because validation, schema lookup and the exception builders
        // all reach the schema and options through it.
        if (owner == null) {
            throw new NullPointerException();
        }

        if (localName == null) {
            throw new NullPointerException();
        }

        // An empty namespace is normalized to null, the same convention
        // AttributeListImpl.getAttribute uses, so a no-namespace attribute is stored and matched
        // as null.
        if (StringUtils.isEmpty(namespaceURI)) {
            namespaceURI = null;
        }

        // 所有者を設定します。
        m_owner = owner;

        // 属性のノードを設定します。
        m_attr = attr;

        // リスナーを設定します。
        m_listener = listener;

        // 属性の名前空間URIがxmlnsの名前空間URIの場合、例外を発行します。
        if (StringUtils.isXmlnsNsURI(namespaceURI)) {
            VersioningIllegalArgumentException cause = new VersioningIllegalArgumentException("ERROR_XMLNS_NOT_ALLOWED", null);
            // This exception is built from the raw uri and name arguments, because m_namespaceURI
            // and m_localName are not assigned yet.
            throw newInvalidNameException(namespaceURI, localName, cause);
        }

        // 属性のローカル名が"xml"、"xmlns"の場合、例外を発行します。
        if ("xml".equals(localName) || "xmlns".equals(localName)) {
            VersioningIllegalArgumentException cause = new VersioningIllegalArgumentException("ERROR_XML_OR_XMLNS_NOT_ALLOWED", null);
            throw newInvalidNameException(namespaceURI, localName, cause);
        }

        // 属性の名前空間URIを設定します。
        try {
            // The XML Schema namespace, in which the built-in types anyURI and NCName are looked
            // up.
            final String nsAnyURI = "http://www.w3.org/2001/XMLSchema";
            // With schema validation off, both names pass through unchanged, and a null namespace
            // stays null. The validator's normalized form is kept only when isNormalizeValue is
            // set.
            m_namespaceURI = StringUtils.intern(validateValue(nsAnyURI, "anyURI", namespaceURI));
            m_localName = StringUtils.intern(validateValue(nsAnyURI, "NCName", localName));
        } catch (SchemaCorpusRuntimeException e) {
            throw newInvalidNameException(namespaceURI, localName, e);
        } catch (SchemaValidatorException e) {
            throw newInvalidNameException(namespaceURI, localName, e);
        } catch (VersioningSchemaValidatorException e) {
            throw newInvalidNameException(namespaceURI, localName, e);
        }

        // 属性の値を設定します。
        m_value = validateValue(value);

    }

    /**
     * Does nothing; the attribute is fully set up by its constructor.
     */
    @Override
    public void init() {
    }

    public String getNamespaceURI() {
        return m_namespaceURI;
    }

    public String getLocalName() {
        return m_localName;
    }

    /**
     * このコンポーネント又は先祖を使用して、この属性の名前空間接頭辞を取得します。
     * 接頭辞は、所有者の名前空間接頭辞マップによって指定されます。
     *
     *
     * @return 接頭辞
     */
    public String getPrefix() {
        // The prefix is looked up on the owner component by this attribute's namespace URI.
        return getOwnerComponent().getPrefixByNamespaceURIFromAncestorOrSelf(getNamespaceURI());
    }

    public String getValue() {
        // The listener-adjusted value comes first, and the schema default applies only when that
        // is null. For example, an unspecified attribute whose declaration has default false
        // returns false here, while isSpecified stays false.
        String value = getValue_int();
        if (value != null) {
            return value;
        } else {
            return getDefaultValue();
        }
    }

    public void setValue(String value) {

        VersioningComponent oc = getOwnerComponent();
        // Only an attribute still held in its owner's attribute list can be written. A detached
        // one fails with ERROR_UNAVAILABLE_ATTRIBUTE.
        if (!oc.getAttributes().contains(this)) {
            throw newUnavailableException();
        }

        // Validation runs before the listener sees the value. The string returned by
        // beforeValueChanged is stored as it is, without a second validation.
        String newValue = validateValue(value);
        String oldValue = m_value;

        if (m_listener != null) {
            newValue = m_listener.beforeValueChanged(this, oldValue, newValue);
        }

        m_value = newValue;

        if (m_listener != null) {
            // The listener is notified only after m_value holds the new value, so getValue called
            // from valueChanged already sees it.
            m_listener.valueChanged(this, oldValue, newValue);
        }
    }

    public String getDefaultValue() {
        SchemaValidator validator = getSchemaValidator();
        VersioningComponentInt owner = (VersioningComponentInt) getOwnerComponent();
        int oe = owner.getSchemaNode();
        int attr = getSchemaNode();
        // The default is resolved for this attribute's declaration within the owner's element
        // declaration.
        return validator.getDefaultAttributeValue(oe, attr);
    }

    /**
     * 属性値をスキーマで検証します。
     * @param value 属性値
     * @return 検証後の属性値
     */
    public String validateValue(String value) {
        if (value == null) {
            return null;
        }

        // With validation disabled, any non-null string is accepted unchanged.
        if (!getVersioningOption().isSchemaValidation()) {
            return value;
        }

        SchemaValidator schemaValidator = getSchemaValidator();
        int attr = getSchemaNode();
        NamespacePrefixMap namespacePrefixMap = getNamespacePrefixMap();

        try {
            // The owner's namespace prefix map is passed along with the value to the validator.
            String result = schemaValidator.validateAttributeValue(value, attr, null, namespacePrefixMap);
            // After passing validation, the caller's original string is returned unless
            // normalization is enabled.
            return getVersioningOption().isNormalizeValue()?result:value;
        } catch (SchemaCorpusRuntimeException e) {
            throw newInvalidValueException(value, e);
        } catch (SchemaValidatorException e) {
            throw newInvalidValueException(value, e);
        } catch (VersioningSchemaValidatorException e) {
            throw newInvalidValueException(value, e);
        }
    }

    public boolean isCustom() {
        // An attribute without a listener counts as custom.
        return m_listener == null;
    }

    public boolean isSpecified() {
        // This uses the listener-adjusted value, so an attribute whose listener computes a value
        // counts as specified even when m_value is null.
        return getValue_int() != null;
    }

    public boolean isRequired() {
    	VersioningComponentInt comp = getOwnerComponent_int();
        return getSchemaValidator().isRequiredAttribute(comp.getSchemaNode(), getSchemaNode());
    }

    public boolean isEditable() {
        if (m_listener != null) {
            return m_listener.isEditable(this);
        } else {
            return true;
        }
    }

    public String getBuiltInTypeLocalName() {
        return getSchemaValidator().getAttributeBuiltInTypeLocalName(getSchemaNode());
    }

    public VersioningComponent getOwnerComponent() {
        return m_owner;
    }

    public InnerInformation getInnerInformation() {
        return getOwnerComponent_int().getInnerInformation();
    }

    public VersioningOption getVersioningOption() {
        return getOwnerComponent_int().getVersioningOption();
    }

    public SchemaCorpus getSchemaCorpus() {
        return getInnerInformation().getSchemaCorpus();
    }

    public SchemaCorpus getFromSchemaCorpus() {
        return getSchemaValidator().getFromSchemaCorpus();
    }

    public SchemaCorpus getToSchemaCorpus() {
        return getSchemaValidator().getToSchemaCorpus();
    }

    public synchronized int getSchemaNode() {
        // The node is resolved on first use. If the lookup still yields -1, each later call
        // retries it.
        if (m_attr == -1) {
            updateSchemaNode();
        }
        return m_attr;
    }

    public synchronized void updateSchemaNode() {
        SchemaValidator sv = getSchemaValidator();
        VersioningComponentInt oc = getOwnerComponent_int();
        // A null owner makes the lookup run with element node -1.
        int elem = (oc != null) ? oc.getSchemaNode() : -1;
        m_attr = sv.getAttributeOfElement(elem, getNamespaceURI(), getLocalName());
    }

    public synchronized void setSchemaNode(int schemaNode) {
        // Setting -1 forces a fresh lookup on the next getSchemaNode call.
        m_attr = schemaNode;
    }

	public NamespacePrefixMap getNamespacePrefixMap() {
	    return getOwnerComponent_int().getNamespacePrefixMap();
	}

    public String[] getNamespaceBindings() {
        return getOwnerComponent_int().getNamespaceBindings();
    }

    /**
     * 指定された属性の値を取得します。
     * @return 属性値
     */
    public String getSpecifiedValue() {
        // The raw stored value, bypassing both the listener and the schema default.
        return m_value;
    }

    /**
     * 属性リスナーを設定します。
     * @param listener リスナー
     */
    public void setAttributeListener(AttributeListener listener) {
        m_listener = listener;
    }

    /**
     * 属性値の名前空間URIを返します。
     * ただし、属性の型はQNameである必要があります。
     * 型がQName以外の属性については、nullを返します。
     * 属性の値が接頭辞を含まない場合は
     * 名前空間URIもnullとなります。
     *
     * @return 名前空間URI
     */
    public String getValueNamespaceURI() {

        // Only QName-typed attributes have a value namespace. Any other type returns null.
        if (!"QName".equals(getBuiltInTypeLocalName())) {
            return null;
        }

        // The prefix comes from the raw specified value. For p:name, prefix p is resolved through
        // the owner and its ancestors, and a value without a prefix yields a null URI. The
        // listener then gets the final say.
        String value = getSpecifiedValue();
        String prefix = (value != null) ? StringUtils.getPrefix(value) : null;
        VersioningComponent c = getOwnerComponent();
        String uri = (prefix != null) ?
                c.getNamespaceURIByPrefixFromAncestorOrSelf(prefix) : null;

        if (m_listener != null) {
            uri = m_listener.getValueNamespaceURI(this, uri);
        }
        return uri;
    }

    /**
     * 属性値のローカル名を返します。
     * ただし、属性の型はQNameである必要があります。
     * 型がQName以外の属性については、nullを返します。
     *
     * @return ローカル名
     */
    public String getValueLocalName() {

        if (!"QName".equals(getBuiltInTypeLocalName())) {
            return null;
        }

        String value = getSpecifiedValue();
        // As in getValueNamespaceURI, the name is split from the raw specified value and then
        // offered to the listener.
        String localName = (value != null) ? StringUtils.getLocalName(value) : null;

        if (m_listener != null) {
            localName = m_listener.getValueLocalName(this, localName);
        }
        return localName;
    }

    /**
     * 属性値の接頭辞を返します。
     * ただし、属性の型はQNameである必要があります。
     * 型がQName以外の属性については、nullを返します。

     * @return 接頭辞
     */
    public String getValuePrefix() {

        if (!"QName".equals(getBuiltInTypeLocalName())) {
            return null;
        }

        String value = getSpecifiedValue();
        String prefix = (value != null) ? StringUtils.getPrefix(value) : null;

        if (m_listener != null) {
            prefix = m_listener.getValuePrefix(this, prefix);
        }
        return prefix;
    }

    /**
     * 指定された値を返します。リスナーがある場合は、リスナーの返す値です。
     * @return 属性値
     */
    protected String getValue_int() {
        // Shared by getValue and isSpecified, so a listener override affects both.
        String value = getSpecifiedValue();
        if (m_listener != null) {
            value = m_listener.getValue(this, value);
        }
        return value;
    }

    /**
     * 指定した型で値を検証します。
     * @param typeNsUri 型の名前空間URI
     * @param typeLocalName 型のローカル名
     * @param value 値
     * @return 検証後の値
     * @throws SchemaCorpusRuntimeException
     * @throws SchemaValidatorException
     * @throws VersioningSchemaValidatorException
     */
    protected String validateValue(String typeNsUri, String typeLocalName, String value)
            throws SchemaCorpusRuntimeException, SchemaValidatorException, VersioningSchemaValidatorException {

        if (value == null) {
            return null;
        }
        // Uses the same gates as validateValue(String), but checks against a named XML Schema type
        // without a prefix map. Exceptions propagate so the constructor can wrap them.
        if (!getVersioningOption().isSchemaValidation()) {
            return value;
        }

            SchemaValidator sv = getSchemaValidator();
            String result = sv.validateValue(value, typeNsUri, typeLocalName, null, null);
            return getVersioningOption().isNormalizeValue()?result:value;
    }

    protected VersioningComponentInt getOwnerComponent_int() {
        return (VersioningComponentInt) getOwnerComponent();
    }

    protected SchemaValidator getSchemaValidator() {
        return getInnerInformation().getSchemaValidator();
    }

    //
    // Private methods.
    //

    private VersioningDataException newUnavailableException() {

        VersioningDataException.VersioningDataExceptionCode c = VersioningDataException.ERROR_UNAVAILABLE_ATTRIBUTE;
        String[] args = { VersioningUtils.getQName(this) };
        Object[] o = { getOwnerComponent(), this };
        return new VersioningDataException(c, args, o);
    }

    private VersioningDataException newInvalidNameException(String uri, String name, Exception e) {

        VersioningDataException.VersioningDataExceptionCode c = VersioningDataException.ERROR_INVALID_ATTRIBUTE_NAME;
        String qname = StringUtils.getQName(uri, name, null);
        // The owner's qualified name is listed first in the message arguments, followed by the
        // attribute name and the cause's message.
        String oqname = VersioningUtils.getQName(getOwnerComponent());
        String[] args = { oqname, qname, e.getMessage() };
        Object[] o = { getOwnerComponent(), uri, name };
        return new VersioningDataException(c, args, o);
    }

    private VersioningDataException newInvalidValueException(String value, Exception e) {

        VersioningDataException.VersioningDataExceptionCode c = VersioningDataException.ERROR_INVALID_ATTRIBUTE_VALUE;
        String oqname = VersioningUtils.getQName(getOwnerComponent());
        String[] args = { oqname, VersioningUtils.getQName(this), e.getMessage() };
        // The rejected value travels with the exception objects, since it was never stored.
        Object[] o = { getOwnerComponent(), this, value };
        return new VersioningDataException(c, args, o);
    }

    /**
     * デバッグのための文字列を出力します。
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Prints the form name="value" using getValue, so defaults and listener values appear and
        // a null value prints as empty quotes. Without a qualified name, it falls back to
        // Object.toString.
        String attrName = VersioningUtils.getQName(this);
        if(attrName!=null){
            sb.append(attrName);
            String attrValue = getValue();
            sb.append("=\"").append((attrValue!=null)?attrValue:"").append("\"");
            return sb.toString();
        }
        return super.toString();
    }

}
