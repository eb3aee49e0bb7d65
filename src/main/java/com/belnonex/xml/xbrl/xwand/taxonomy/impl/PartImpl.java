/*
 * Holds one part of a taxonomy set: a namespace and local name pair plus a string value, each
 * checked through the set's validator and element declarations when it is set. setName validates
 * the name and, if enabled, normalizes it. It requires any declaration the name matches to be a
 * part declaration unless the set is changing, then revalidates the current value under the new
 * name and restores the old name if that fails. setValue validates the value against the
 * declaration its current name resolves to, so a value set before any name is stored unchecked and
 * is checked when setName later runs.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.Serializable;

/**
 * XBRL Extensible Cube Taxonomy Partインスタンスのクラスです。
 *
 * ({@link Part Part})
 */
public final class PartImpl
		implements Part, Serializable
{

    private String namespaceURI;

    private String localName;

    private String value;

    private TaxonomySet m_taxonomySet;

    private static final long serialVersionUID = 8601975165992312533L;

    public PartImpl(TaxonomySet taxonomySet)
    {
        // A null set is rejected at once, because every later lookup, validator read and
        // data-property read goes through it.
        if (null == taxonomySet)
            throw new NullPointerException();
        m_taxonomySet = taxonomySet;
    }


    public void setName(String namespaceURI, String localName)
    {
        // A namespace for which XBRLStringManager.isPhNsURI is true is refused with message 4118
        // before any other check; a null namespace skips this test.
        if (null != namespaceURI && XBRLStringManager.isPhNsURI(namespaceURI))
        {
            String[] msgArg = {namespaceURI};
            throw new XBRLIllegalArgumentException(4118, msgArg);
        }

        XBRLValidator w_validator = getValidator();
        XBRLDataProperties dp = getDataProperties();

        // With no validator, the name is used as passed, with no anyURI or NCName check and no
        // normalization.
        if (w_validator != null)
        {
            String wk_str;

            // Namespace name validation
            wk_str = w_validator.validate(namespaceURI,
                                          "http://www.w3.org/2001/XMLSchema",
                                          "anyURI");
            // A non-null validation result replaces the argument only when normalization is
            // enabled; a null result leaves the argument as passed.
            if (wk_str != null && dp.isNormalizeValueEnabled())
            {
                // Set normalized value
                namespaceURI = Utils.intern(wk_str);
            }

            // local name validation
            wk_str = w_validator.validateNCName(localName);
            if (wk_str != null && dp.isNormalizeValueEnabled())
            {
                // Set normalized value
                localName = Utils.intern(wk_str);
            }
        }


        // 指定された名前の要素宣言を取得し、partDeclかどうか確認します。
        ElementDecl decl
            = (namespaceURI != null && localName != null)
                ? m_taxonomySet.getElementDecl(namespaceURI, localName)
                : null;

        // A name that matches no declaration, or has a null part, is accepted. A matching
        // declaration that is not a part declaration is refused, except while the set reports it
        // is changing.
        if (decl != null && ! isChanging() && ! decl.isPartDecl())
        {
            String[] msgArg = {namespaceURI, localName};
            throw new XBRLDataException (XBRLDataException.ERROR_ELEMENT_DECL_NOT_DEFINED_AS_PART, msgArg, null);
        }

        // The new name is assigned before the value is checked against it. If that check throws,
        // the previous name is restored.
        String oldNamespaceURI = this.namespaceURI;
        String oldLocalName = this.localName;
        this.namespaceURI = namespaceURI;
        this.localName = localName;

        // With no value stored, there is nothing to revalidate and the new name simply stays.
        if (getValue() != null)
        {
            try
            {
                // validate and set normalized value
                setValue(getValue());
            }
            catch (RuntimeException e)
            {
                // setValue assigns its field only after validation passes, so after a failure the
                // value is untouched and restoring the two name fields brings back the earlier
                // state.
                this.namespaceURI = oldNamespaceURI;
                this.localName = oldLocalName;
                throw e;
            }
        }
    }

    public String getNamespaceURI()
    {
        return namespaceURI;
    }

    public String getLocalName()
    {
        return localName;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        XBRLValidator w_validator = getValidator();
        XBRLDataProperties dp = getDataProperties();

        if (w_validator != null)
        {
            ElementDeclInt wrpDecl = null;
            String namespaceURI = getNamespaceURI();
            XMLSchema eqNsSchema = null;
            // Validation happens only when the namespace maps to a schema in the set and that
            // schema declares the local name; in every other case, including a missing name, the
            // value is stored as passed.
            if (namespaceURI != null)
                eqNsSchema = m_taxonomySet.getXMLSchema(namespaceURI);

            if (eqNsSchema != null)
            {
                String localName = getLocalName();
                wrpDecl = localName != null
                    ? (ElementDeclInt)eqNsSchema.getElementDeclByName(localName)
                    : null;
            }
            if (wrpDecl != null)
            {
                String wk_str;

                // value validation
                wk_str = wrpDecl.validate(value, null);
                // Same rule as in setName: a non-null result replaces the value only when
                // normalization is on, and here it goes through intern2 rather than intern.
                if (wk_str != null && dp.isNormalizeValueEnabled())
                {
                    // Set normalized value
                    value = Utils.intern2(wk_str);
                }
            }
        }

        this.value = value;
    }

    private boolean isChanging()
    {
        // The owner set must be a TaxonomySetImpl; with any other TaxonomySet implementation this
        // cast throws ClassCastException.
        return ((TaxonomySetImpl)m_taxonomySet).isChanging();
    }
    /**
     * validatorを返します。
     * ({@link XBRLUtils XBRLUtils})
     *
     * @return {@link XBRLValidator XBRLValidator}
     */
    protected final XBRLValidator getValidator()
    {
        return XBRLUtils.getValidator(m_taxonomySet);
    }

    /**
     * このコンポーネントが保持するDataPropertiesを返す便利メソッドです。
     * ({@link XBRLUtils XBRLUtils})
     *
     * @return {@link XBRLDataProperties XBRLDataProperties}
     */
    protected final XBRLDataProperties getDataProperties()
    {
        return XBRLUtils.getDataProperties(m_taxonomySet);
    }



}
