/*
 * Validates XBRL values, elements and instance documents by combining two schema-backed Validator
 * objects with an XSCValidator. One Validator holds the built-in XBRL schema corpus chosen by spec
 * version, and the other holds a user corpus; the XSCValidator validates whole documents and
 * updates the corpus. Value and type queries go to the user validator first. They consult the
 * standard one only when the user corpus lacks the XBRL instance namespace, and the user answer
 * wins. xsd:anyURI and systemId values are checked locally; accepted URIs and NCName results are
 * cached in synchronized collections that are cleared whenever the user corpus changes. When
 * validation is disabled, the validating methods return null, an empty list or a shared empty
 * element list instead of doing any work.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceElementListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xsc.ExiElement;
import com.belnonex.xml.xsc.NamespacePrefixMap;
import com.belnonex.xml.xsc.SchemaCompiler;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;
import com.belnonex.xml.xsc.XBRLSchema;
import com.belnonex.xml.xsc.XMLSchemaPool;

import java.io.File;
import java.net.URI;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Facade class of the XBRL based schema validation.
 */
public final class XBRLValidator implements java.io.Serializable
    {
	private static final long serialVersionUID = 8189061746914149970L;
    public static final String XML_SCHEMA_NS_URI
            = "http://www.w3.org/2001/XMLSchema";

    public static final String XBRL_INSTANCE_NS_URI
            = "http://www.xbrl.org/2003/instance";

    /**
     * Namespace under which validate recognises the systemId type and under which
     * validateWhiteSpace asks the standard validator for whiteSpaceValueType.
     */
    public static final String FUJ_XBRL_URI
            = "urn:com.belnonex.xml.xsc.XBRLSchema";

    /**
     * Local names of XML Schema built-in types; of these, only TYPE_ANYURI is read in this class,
     * through ANYURI_SET.
     */
    public static final String TYPE_ANYSIMPLE
            = "anySimpleType";

    public static final String TYPE_STRING
            = "string";

    public static final String TYPE_BOOLEAN
            = "boolean";

    public static final String TYPE_DECIMAL
            = "decimal";

    public static final String TYPE_FLOAT
            = "float";

    public static final String TYPE_DOUBLE
            = "double";

    public static final String TYPE_INTEGER
            = "integer";

    public static final String TYPE_NONPOSITIVEINTEGER
            = "nonPositiveInteger";

    public static final String TYPE_NEGATIVEINTEGER
            = "negativeInteger";

    public static final String TYPE_LONG
            = "long";

    public static final String TYPE_INT
            = "int";

    public static final String TYPE_SHORT
            = "short";

    public static final String TYPE_BYTE
            = "byte";

    public static final String TYPE_NONNEGATIVEINTEGER
            = "nonNegativeInteger";

    public static final String TYPE_UNSIGNEDLONG
            = "unsignedLong";

    public static final String TYPE_UNSIGNEDINT
            = "unsignedInt";

    public static final String TYPE_UNSIGNEDSHORT
            = "unsignedShort";

    public static final String TYPE_UNSIGNEDBYTE
            = "unsignedByte";

    public static final String TYPE_POSITIVEINTEGER
            = "positiveInteger";

    public static final String TYPE_NORMALIZEDSTRING
            = "normalizedString";

    public static final String TYPE_TOKEN
            = "token";

    public static final String TYPE_LANGUAGE
            = "language";

    public static final String TYPE_NAME
            = "Name";

    public static final String TYPE_NCNAME
            = "NCName";

    public static final String TYPE_NMTOKEN
            = "NMTOKEN";

    public static final String TYPE_NMTOKENS
            = "NMTOKENS";

    public static final String TYPE_ID
            = "ID";

    public static final String TYPE_IDREF
            = "IDREF";

    public static final String TYPE_IDREFS
            = "IDREFS";

    public static final String TYPE_ANYURI
            = "anyURI";

    public static final String TYPE_QNAME
            = "QName";

    public static final String TYPE_DURATION
            = "duration";

    public static final String TYPE_DATETIME
            = "dateTime";

    public static final String TYPE_TIME
            = "time";

    public static final String TYPE_DATE
            = "date";

    public static final String TYPE_GYEARMONTH
            = "gYearMonth";

    public static final String TYPE_GYEAR
            = "gYear";

    public static final String TYPE_GMONTHDAY
            = "gMonthDay";

    public static final String TYPE_GDAY
            = "gDay";

    public static final String TYPE_GMONTH
            = "gMonth";

    public static final String TYPE_HEXBINARY
            = "hexBinary";

    public static final String TYPE_BASE64BINARY
            = "base64Binary";

    public static final String TYPE_NOTATION
            = "NOTATION";

    public static final String TYPE_ENTITY
            = "ENTITY";

    public static final String TYPE_ENTITIES
            = "ENTITIES";

    public static final String TYPE_DATEUNION
            = "dateUnion";

    /**
     * Type names looked up in the FUJ_XBRL_URI namespace: whiteSpaceValueType goes to the standard
     * validator in validateWhiteSpace, while systemId is checked locally by validate.
     */
    public static final String TYPE_WHITE_SPACE_VALUE
            = "whiteSpaceValueType";

    public static final String TYPE_SYSTEM_ID
            = "systemId";

    /**
     * Primitive type codes run from -1 to 6 so that code plus one indexes
     * IS_LITERAL_PRIMITIVE_TYPE; note that DOUBLE is 2 and FLOAT is 3.
     */
    public static final short PRIMITIVE_TYPE_UNKNOWN
            = -1;

    public static final short PRIMITIVE_TYPE_OTHER
            = 0;

    public static final short PRIMITIVE_TYPE_DECIMAL
            = 1;

    public static final short PRIMITIVE_TYPE_FLOAT
            = 3;

    public static final short PRIMITIVE_TYPE_DOUBLE
            = 2;

    public static final short PRIMITIVE_TYPE_BOOLEAN
            = 4;

    public static final short PRIMITIVE_TYPE_QNAME
            = 5;

    public static final short PRIMITIVE_TYPE_ID
            = 6;

    /**
     * Indexed by primitive code plus one: UNKNOWN (-1) and OTHER (0) are true, DECIMAL, DOUBLE,
     * FLOAT, BOOLEAN and QNAME (1 to 5) are false, and ID (6) is true.
     */
    private static final boolean[] IS_LITERAL_PRIMITIVE_TYPE
            = new boolean[]
              {
                true,
                true,
                false,
                false,
                false,
                false,
                false,
                true
              };

    /**
     * Single-element sets are used for membership tests because HashSet.contains accepts null, so
     * a null type name or namespace simply fails the test instead of throwing.
     */
    private static final Set FUJ_XBRL_URI_SET
            = new java.util.HashSet();

    private static final Set ANYURI_SET
            = new java.util.HashSet();

    private static final Set SYSTEM_ID_SET
            = new java.util.HashSet();

    /**
     * Namespace URIs accepted as anyURI or URL systemId values without being parsed or cached.
     */
    private static final Set KNOWN_URI_SET
            = new java.util.HashSet();

    static
        {
        FUJ_XBRL_URI_SET.add(FUJ_XBRL_URI);
        ANYURI_SET.add(TYPE_ANYURI);
        SYSTEM_ID_SET.add(TYPE_SYSTEM_ID);
        KNOWN_URI_SET.add("http://www.w3.org/XML/1998/namespace");
        KNOWN_URI_SET.add("http://www.w3.org/1999/xlink");
        KNOWN_URI_SET.add("http://www.w3.org/2001/XMLSchema");
        KNOWN_URI_SET.add("http://www.w3.org/2001/XMLSchema-instance");
        KNOWN_URI_SET.add("http://www.w3.org/1999/xhtml");
        KNOWN_URI_SET.add("http://www.xbrl.org/2003/instance");
        KNOWN_URI_SET.add("http://www.xbrl.org/2003/linkbase");
        KNOWN_URI_SET.add("http://www.xbrl.org/2003/XLink");
        KNOWN_URI_SET.add("http://www.xbrl.org/2004/ref");
        KNOWN_URI_SET.add("http://www.xbrl.org/2006/ref");
        KNOWN_URI_SET.add("http://www.xbrl.org/2003/iso4217");
        }

    /**
     * Shared instance returned by validateChildren when validation is disabled, so every caller
     * receives the same object.
     */
    private static final InstanceElementList EMPTY_INS_ELEM_LIST
            = new InstanceElementListImpl(1);

    /**
     * Shared list returned by the List-returning validate overloads when validation is disabled;
     * callers must treat it as read-only, since adding to it would leak into every later disabled
     * call.
     */
    private static final java.util.List EMPTY_LIST
            = new java.util.ArrayList(1);

    /**
     * Validator over the built-in XBRL corpus; it may be the same object as another
     * XBRLValidator's when this one was built from it with a matching spec version.
     */
    private final Validator m_stdValidator;

    /**
     * Validator over the user corpus; it is always created fresh per instance and consulted first
     * by every query.
     */
    private final Validator m_usrValidator;

    /**
     * Document validator that also owns the current corpus and spec version; it may be shared with
     * the source validator passed to the constructor.
     */
    private final XSCValidator m_xscv;

    /**
     * True when some schema of the user corpus declares the XBRL instance namespace; in that case
     * the standard validator is never consulted as a fallback.
     */
    private boolean m_containsXbrlInsNs
            = false;

    /**
     * Per-instance switch; it is copied from a source validator only at construction time.
     */
    private boolean m_validationEnabled
            = true;

    /**
     * Cache of anyURI values that passed URI parsing; access is synchronized on the set itself.
     */
    private Set m_okURISet;

    /**
     * Cache from raw NCName input to its validated (trimmed) result; access is synchronized on the
     * map itself.
     */
    private java.util.Map m_okNCNameMap;

    /**
     * Builds a validator either from scratch or derived from a_validator. When a_sc is null, it
     * inherits the source's user corpus, or the standard corpus when there is no source.
     */
    public XBRLValidator(XBRLValidator a_validator, SchemaCorpus a_sc, String spec_version)
        {
        m_okURISet = new HashSet();
        m_okNCNameMap = new java.util.HashMap();
        
        if (a_validator != null)
            {
        	// Fresh standard objects are built only when a non-null spec version differs from the
        	// source's; a null spec_version always shares the source's m_stdValidator and m_xscv.
        	if (spec_version != null && !spec_version.equals(a_validator.getSpecVersion()))
        		{
                m_stdValidator = new Validator();
                m_stdValidator.setSchemaCorpus(getXBRLSchemaCorpus(spec_version));
                m_xscv = new XSCValidator(spec_version);
        		}
        	else
        		{
        		m_stdValidator = a_validator.m_stdValidator;
                m_xscv = a_validator.m_xscv;
        		}
            m_validationEnabled = a_validator.m_validationEnabled;
            if (a_sc == null)
                a_sc = a_validator.getUsrSchemaCorpus();
            }
        else
            {
            m_stdValidator = new Validator();
            m_stdValidator.setSchemaCorpus(getXBRLSchemaCorpus(spec_version));
            m_xscv = new XSCValidator(spec_version);
            }
        // With no corpus given and none inherited, the user validator runs over the standard
        // corpus.
        if (a_sc == null)
            a_sc = m_stdValidator.getSchemaCorpus();
        m_usrValidator = new Validator();
        // This must run after m_xscv is assigned, because it also pushes the corpus into m_xscv;
        // when m_xscv is shared, the source validator's document validator sees the new corpus as
        // well.
        setUsrSchemaCorpus(a_sc);
        }

    /**
     * Scans the schemas in order and resolves the type only in the first schema that knows the
     * namespace; it returns -1 when no schema knows it, and otherwise whatever getTypeOfNamespace
     * gives for that namespace.
     */
    public static final int getBaseType(String type_ns_uri, String type_lname, SchemaCorpus sc)
        {
        for (int i = 0, sz = sc.getSchemaCount(); i < sz; ++i)
            {
            int ns = sc.getNamespaceOfSchema(sc.getSchema(i), Utils.nullifyWithoutIntern(type_ns_uri));
            if (ns != -1)
                return sc.getTypeOfNamespace(ns, type_lname);
            }
        return -1;
        }

    /**
     * Only a spec version equal to "2005-11-07" under XBRLUtils.equals selects the dated corpus;
     * null or any other value gives the default corpus.
     */
    public static final SchemaCorpus getXBRLSchemaCorpus(String spec_version)
    	{
        if (spec_version == null || !XBRLUtils.equals(spec_version, "2005-11-07"))
    		return XBRLSchema.getSchemaCorpus();
    	else
    		{
    		try
    			{
    			return XBRLSchema.getSchemaCorpus_20051107();
    			}
    		catch(Throwable t)
    			{
    			// Any Throwable while loading the dated corpus, including errors, falls back to
    			// the default corpus instead of propagating.
    			return XBRLSchema.getSchemaCorpus();
    			}
    		}
    	}
    
    /**
     * Shifts the code by one to index the table: for example, PRIMITIVE_TYPE_DECIMAL (1) reads
     * index 2 and gives false, while PRIMITIVE_TYPE_ID (6) reads index 7 and gives true. A code
     * outside -1..6, such as 7, gives true.
     */
    public static final boolean isLiteralPrimitiveType(short a_primitive_type)
        {
        int index = a_primitive_type + 1;
        if (index >= 0 && index < IS_LITERAL_PRIMITIVE_TYPE.length)
            return IS_LITERAL_PRIMITIVE_TYPE[index];
        return true;
        }

    /**
     * Installs a user corpus into both the user validator and m_xscv and recomputes
     * m_containsXbrlInsNs; the constructor is the only shown caller.
     */
    private void setUsrSchemaCorpus(SchemaCorpus a_sc)
        {
        // Identity comparison: re-setting the same corpus object keeps both caches and the
        // namespace flag as they are.
        if (a_sc == m_usrValidator.getSchemaCorpus())
            return;

        // Cached URI and NCName results depend on the corpus, so they are discarded before
        // switching.
        m_okURISet.clear();
        m_okNCNameMap.clear();
        
        m_usrValidator.setSchemaCorpus(a_sc);
        m_xscv.setSchemaCorpus(a_sc);

        if (a_sc != null)
            {
            int xbrl_ins_ns = -1;
            // Stops at the first schema that declares the XBRL instance namespace, since one is
            // enough to set the flag.
            for (int i = 0, sz = a_sc.getSchemaCount(); i < sz && xbrl_ins_ns == -1; ++i)
                xbrl_ins_ns = a_sc.getNamespaceOfSchema(a_sc.getSchema(i), XBRL_INSTANCE_NS_URI);
            m_containsXbrlInsNs = (xbrl_ins_ns != -1);
            }
        else
            {
            m_containsXbrlInsNs = false;
            }
        
        }

    public SchemaCorpus getUsrSchemaCorpus()
        {
        return m_usrValidator.getSchemaCorpus();
        }

    public SchemaCorpus getStdSchemaCorpus()
        {
        return m_stdValidator.getSchemaCorpus();
        }

    /**
     * Changes the compiler on m_xscv, which may be shared with the validator this one was derived
     * from or with validators derived from it.
     */
    public void setSchemaCompiler(SchemaCompiler a_sc)
        {
        m_xscv.setSchemaCompiler(a_sc);
        }

    public SchemaCompiler getSchemaCompiler()
        {
        return m_xscv.getSchemaCompiler();
        }

    public void setSchemaPool(XMLSchemaPool a_pool)
        {
        m_xscv.setSchemaPool(a_pool);
        }

    public XMLSchemaPool getSchemaPool()
        {
        return m_xscv.getSchemaPool();
        }
    
    public boolean isValidationEnabled()
        {
        return m_validationEnabled;
        }

    public void setValidationEnabled(boolean a_validation_flag)
        {
        m_validationEnabled = a_validation_flag;
        }

    /**
     * The spec version is held by m_xscv, so derived validators that share it report the same
     * version.
     */
    public String getSpecVersion()
        {
        return m_xscv.getSpecVersion();
        }
    
    /**
     * A null type-validation info and prefix map are passed, so resolution relies on the given
     * namespace and type name alone.
     */
    public String validate(String a_value, String a_namesapce, String a_typename)
            throws XBRLDataException
        {
        return (m_validationEnabled) ? validate(a_value, a_namesapce, a_typename, null, null) : null;
        }

    public String validateNCName(String a_value) throws XBRLDataException
        {
        return validateNCName(a_value, true);
        }

    /**
     * With cache true, a previous result for the identical raw string is returned without
     * validating again; only non-null results are stored, so null outcomes are recomputed each
     * time.
     */
    public String validateNCName(String a_value, boolean cache) throws XBRLDataException
        {
        String result = null;
        if (!m_validationEnabled || a_value == null)
            return result;
        
        if (cache)
            result = getNCName(a_value);
        if (result == null)
            {
            result = validateNCName_sub(a_value);
            if (cache)
                {
                if (result != null)
                    putNCName(a_value, result);
                }
            }
        return result;
        }

    private String getNCName(String xName)
        {
        synchronized(m_okNCNameMap)
            {
            return (String)m_okNCNameMap.get(xName);
            }
        }

    private void putNCName(String xName, String retval)
        {
        synchronized(m_okNCNameMap)
            {
            m_okNCNameMap.put(xName, retval);
            }
        }

    /**
     * Values that Utils.isNCName accepts are returned trimmed without any schema lookup;
     * everything else goes through the schema-based validateNCName, which may throw or return a
     * normalised value.
     */
    private String validateNCName_sub(String a_value) throws XBRLDataException
        {
        if (!Utils.isNCName(a_value))
            return validateNCName(a_value, null, null);
        
        // ok
        return a_value.trim();
        }

    /**
     * Same fast path as validateNCName, but results are never cached.
     */
    public String validateID(String a_value)
            throws XBRLDataException
        {
        String result = null;
        if (m_validationEnabled && a_value != null)
            result = validateID_sub(a_value);
        return result; 
        }

    private String validateID_sub(String a_value)
            throws XBRLDataException
        {
        if (!Utils.isNCName(a_value))
        	return validateID(a_value, null, null);
        
    	// ok
    	return a_value.trim();
        }

    /**
     * Delegates with null validation info and prefix map; the check is done by the standard
     * validator only.
     */
    public String validateWhiteSpace(String a_value) throws XBRLDataException
        {
        return (m_validationEnabled) ? validateWhiteSpace(a_value, null, null) : null;
        }

    /**
     * Chooses one of three paths by type: xsd:anyURI in the XML Schema namespace, systemId in
     * FUJ_XBRL_URI, or schema validation through both validators. It returns null when disabled or
     * when the value is null.
     */
    public String validate(String a_value, String a_namesapce, String a_typename, SimpleTypeValidationInfo a_stvi, NamespacePrefixMap nsPrefixMap) throws XBRLDataException
        {
        String result = null;
        if (!m_validationEnabled || a_value == null)
            return result;

        // For the anyURI path, an empty string is accepted as-is and returned unchanged, as are
        // all accepted values, without trimming.
        if (ANYURI_SET.contains(a_typename)
            && XBRLStringManager.isXmlSchemaNsURI(a_namesapce))
            {
        	// xsd:anyURI validation
            if (a_value.length() > 0)
                {
            	// Known namespace URIs and previously accepted values skip parsing entirely.
            	if (!KNOWN_URI_SET.contains(a_value))
            		{
            		if (!containsURI(a_value))
            			{
            			try
            				{
            				try
            					{
            				    // A value that java.net.URI rejects gets a second chance in its
            				    // escaped form; for example, a value containing a space would fail
            				    // the first parse, and its escaped form is then tried.
            				    new URI(a_value); // valid URI
            					}
            				catch(Exception ex1)
            					{
            					// invalid URI
            				    new URI(Utils.toEscapedURIString(a_value)); // valid escaped URI
            					}
            				}
            			catch(Exception ex)
            				{
            			    // The message reported comes from the escaped attempt, because only
            			    // that failure reaches the outer catch.
            			    final String[] arg_list = new String[] {ex.getMessage()};
            				throw new XBRLDataException(XBRLDataException.ERROR_INVALID_STRING, arg_list, null);
            				}
            		    // Only values that parsed are cached, so invalid values are parsed again
            		    // on every call.
            		    putURI(a_value);
            			}
            		}
                }
            
            // ok
            result = a_value;
            }
        else if (SYSTEM_ID_SET.contains(a_typename) 
                 && FUJ_XBRL_URI_SET.contains(a_namesapce))
            {
            try 
            	{
	            if (a_value.indexOf(':') > 2) // URL
	            	{
	            	if (a_value.length() > 0)
	            		{
	            		// Accepted URL values are not added to m_okURISet, so each call parses
	            		// them again.
	            		if (!KNOWN_URI_SET.contains(a_value))
		            		{
		            		try
		            			{
		            			try
		            				{
		            			    new URI(a_value); // valid URI
		            				}
		            			catch(Exception ex1)
		            				{
		            				// invalid URI
		            			    new URI(Utils.toEscapedURIString(a_value)); // valid escaped URI
		            				}
		            			}
		            		catch(Exception ex)
		            			{
		            		    final String[] arg_list = new String[] {ex.getMessage()};
		            			throw new XBRLDataException(XBRLDataException.ERROR_INVALID_STRING, arg_list, null);
		            			}
		            		}
	            		}
	            	}
	            else if (a_value.length() > 0) // filename
	            	{
	            	// Canonicalising the path only tests that the file name can be resolved; the
	            	// result is discarded, and an IOException becomes an invalid-string error.
	            	new File(a_value).getCanonicalPath(); // dummy
	            	// ok
	            	}
            	}
            catch(Exception ex)
    			{
    		    // Any failure in the systemId path, including the XBRLDataException thrown for a
    		    // bad URL, is rewrapped as ERROR_INVALID_STRING carrying the caught exception's
    		    // message.
    		    final String[] arg_list = new String[] {ex.getMessage()};
    			throw new XBRLDataException(XBRLDataException.ERROR_INVALID_STRING, arg_list, null);
    			}
            
            result = a_value;
            }
        else
            {
            // The user validator answers first; an exception from either validator propagates to
            // the caller.
            result = m_usrValidator.validate(a_value, a_namesapce, a_typename, a_stvi, nsPrefixMap);
            if (!m_containsXbrlInsNs)
                {
                // The standard validator still runs when the user result is non-null, so its
                // exceptions can reject a value; its result is used only when the user validator
                // returned null.
                String std_result = m_stdValidator.validate(a_value, a_namesapce, a_typename, a_stvi, nsPrefixMap);
                if (result == null) // avoid overwriting result
                    result = std_result;
                }
            }

        return result;
        }

    /**
     * Synchronized lookup, so concurrent validate calls can share the URI cache.
     */
    private boolean containsURI(String a_value)
        {
        synchronized(m_okURISet)
            {
            return m_okURISet.contains(a_value);
            }
        }

    private void putURI(String a_value)
        {
        synchronized(m_okURISet)
            {
            m_okURISet.add(a_value);
            }
        }

    
    /**
     * Schema-based NCName check using the same user-first, standard-fallback rule as validate.
     */
    public String validateNCName(String a_value, SimpleTypeValidationInfo a_stvi, NamespacePrefixMap nsPrefixMap) throws XBRLDataException
        {
        String result = null;
        if (!m_validationEnabled || a_value == null)
            return result;

        result = m_usrValidator.validateNCName(a_value, a_stvi, nsPrefixMap);
        if (!m_containsXbrlInsNs)
            {
            String std_result = m_stdValidator.validateNCName(a_value, a_stvi, nsPrefixMap);
            if (result == null) // avoid overwriting result
                result = std_result;
            }
        return result;
        }


    /**
     * Schema-based ID check following the same user-first, standard-fallback rule, with no
     * caching.
     */
    public String validateID(String a_value, SimpleTypeValidationInfo a_stvi, NamespacePrefixMap nsPrefixMap)
            throws XBRLDataException
        {
        String result = null;
        if (!m_validationEnabled || a_value == null)
            return result;

        result = m_usrValidator.validateID(a_value, a_stvi, nsPrefixMap);
        if (!m_containsXbrlInsNs)
            {
            String std_result = m_stdValidator.validateID(a_value, a_stvi, nsPrefixMap);
            if (result == null) // avoid overwriting result
                result = std_result;
            }
        return result; 
        }

    /**
     * Only the standard validator is used, whatever the user corpus contains.
     */
    public String validateWhiteSpace(String a_value, SimpleTypeValidationInfo a_stvi, NamespacePrefixMap nsPrefixMap)
    		throws XBRLDataException
        {
        String result = null;
        if (!m_validationEnabled || a_value == null)
            return result;

        result = m_stdValidator.validate(a_value, FUJ_XBRL_URI, TYPE_WHITE_SPACE_VALUE, a_stvi, nsPrefixMap);
        return result;
        }

    public String validateElement(String a_value, int a_elem)
            throws XBRLDataException
        {
        return (m_validationEnabled) ? validateElement(a_value, a_elem, null, null) : null;
        }

    /**
     * The int handle is resolved by the user validator only; there is no standard fallback.
     */
    public String validateElement(String a_value, int a_elem, SimpleTypeValidationInfo a_stvi, NamespacePrefixMap nsPrefixMap)
                throws XBRLDataException
        {
        if (!m_validationEnabled || a_value == null)
            return null;

        return m_usrValidator.validateElement(a_value, a_elem, a_stvi, nsPrefixMap);
        }

    public String validateAttribute(String a_value, int a_attr)
            throws XBRLDataException
        {
        return (m_validationEnabled) ? validateAttribute(a_value, a_attr, null, null) : null;
        }

    /**
     * Like validateElement, the attribute handle is checked by the user validator alone.
     */
    public String validateAttribute(String a_value, int a_attr, SimpleTypeValidationInfo a_stvi, NamespacePrefixMap nsPrefixMap)
                throws XBRLDataException
        {
        if (!m_validationEnabled || a_value == null)
            return null;

        return m_usrValidator.validateAttribute(a_value, a_attr, a_stvi, nsPrefixMap);
        }

    /**
     * Runs even when validation is disabled. Calls are serialised on the lock tied to the
     * instance's taxonomy set, when one exists, so validators sharing that set do not run this
     * check concurrently.
     */
    public boolean canAddAsChild(UserElement a_ue, ElementDecl a_elem_decl)
    	{
    	Object lock = XBRLUtils.getValidatorLock(a_ue.getOwnerInstance().getTaxonomySet());
    	if (lock != null)
            {
	    	synchronized(lock)
	        	{
	        	return m_usrValidator.canAddAsChild(a_ue, a_elem_decl);
	        	}
            }
    	else
    		return m_usrValidator.canAddAsChild(a_ue, a_elem_decl);
    	}

    /**
     * Returns the shared empty list when disabled; otherwise it uses the same taxonomy-set lock as
     * canAddAsChild around the user validator's child check.
     */
    public InstanceElementList validateChildren(UserElement a_ue)
        {
    	if (m_validationEnabled)
            {
	    	Object lock = XBRLUtils.getValidatorLock(a_ue.getOwnerInstance().getTaxonomySet());
	    	if (lock != null)
	            {
		    	synchronized(lock)
		        	{
		        	return m_usrValidator.validateChildren(a_ue);
		        	}
	            }
	    	else
		        return m_usrValidator.validateChildren(a_ue);
            }
    	else
        	return EMPTY_INS_ELEM_LIST;
        }

    /**
     * Each item-type predicate below is true when the user validator says so, or, when the user
     * corpus lacks the XBRL instance namespace, when the standard validator says so.
     */
    public boolean isMonetaryItemType(String namespaceUri, String localName)
        {
        return m_usrValidator.isMonetaryItemType(namespaceUri, localName)
                || (!m_containsXbrlInsNs && m_stdValidator.isMonetaryItemType(namespaceUri, localName));
        }

    public boolean isSharesItemType(String namespaceUri, String localName)
        {
        return m_usrValidator.isSharesItemType(namespaceUri, localName)
                || (!m_containsXbrlInsNs && m_stdValidator.isSharesItemType(namespaceUri, localName));
        }

    public boolean isPureItemType(String namespaceUri, String localName)
        {
        return m_usrValidator.isPureItemType(namespaceUri, localName)
                || (!m_containsXbrlInsNs && m_stdValidator.isPureItemType(namespaceUri, localName));
        }

    public boolean isFractionItemType(String namespaceUri, String localName)
        {
        return m_usrValidator.isFractionItemType(namespaceUri, localName)
                || (!m_containsXbrlInsNs && m_stdValidator.isFractionItemType(namespaceUri, localName));
        }

    public boolean isNumericItemType(String namespaceUri, String localName)
        {
        return m_usrValidator.isNumericItemType(namespaceUri, localName)
                || (!m_containsXbrlInsNs && m_stdValidator.isNumericItemType(namespaceUri, localName));
        }

    public boolean isNonNumericItemType(String namespaceUri, String localName)
        {
        return m_usrValidator.isNonNumericItemType(namespaceUri, localName)
                || (!m_containsXbrlInsNs && m_stdValidator.isNonNumericItemType(namespaceUri, localName));
        }

    public boolean isItemType(String namespaceUri, String localName)
        {
        return m_usrValidator.isItemType(namespaceUri, localName)
                || (!m_containsXbrlInsNs && m_stdValidator.isItemType(namespaceUri, localName));
        }

    public boolean isQNameItemType(String namespaceUri, String localName)
        {
        return m_usrValidator.isQNameItemType(namespaceUri, localName)
                || (!m_containsXbrlInsNs && m_stdValidator.isQNameItemType(namespaceUri, localName));
        }

    /**
     * Handle lookups return values from the user corpus only; an int obtained here should be
     * passed back only to methods that also consult the user validator.
     */
    public int getNamespace(String namespaceUri)
        {
        return m_usrValidator.getNamespace(namespaceUri);
        }

    public int getType(String namespaceUri, String localName)
        {
        return m_usrValidator.getType(namespaceUri, localName);
        }

    public int getAttr(String namespaceUri, String localName)
        {
        return m_usrValidator.getAttr(namespaceUri, localName);
        }

    public int getAttrOfElem(int elem, String attNamespaceUri, String attlocalName)
        {
        return m_usrValidator.getAttrOfElem(elem, attNamespaceUri, attlocalName);
        }

    public int getAttrUseOrAttrOfElem(int elem, String attNamespaceUri, String attlocalName)
        {
        return m_usrValidator.getAttrUseOrAttrOfElem(elem, attNamespaceUri, attlocalName);
        }

    public int getElem(String namespaceUri, String localName)
        {
        return m_usrValidator.getElem(namespaceUri, localName);
        }

    public int getElemOfElem(int elem, String eNamespaceUri, String eLocalName)
        {
        return m_usrValidator.getElemOfElem(elem, eNamespaceUri, eLocalName);
        }


    /**
     * The standard validator is asked only when the user validator reports PRIMITIVE_TYPE_UNKNOWN
     * and the user corpus lacks the XBRL instance namespace.
     */
    public short getPrimitiveType(String namespaceUri, String localName)
        {
        short t = m_usrValidator.getPrimitiveType(namespaceUri, localName);
        if (t == Validator.PRIMITIVE_TYPE_UNKNOWN && !m_containsXbrlInsNs)
            t = m_stdValidator.getPrimitiveType(namespaceUri, localName);
        return t;
        }

    public short getPrimitiveType(int simple_type)
        {
        return m_usrValidator.getPrimitiveType(simple_type);
        }

    /**
     * -1 equals PRIMITIVE_TYPE_UNKNOWN; the same fallback rule applies to the element and
     * attribute lookups below that take names or DOM nodes.
     */
    public short getPrimitiveTypeOfElem(Element e)
        {
        short t = m_usrValidator.getPrimitiveTypeOfElem(e);
        if (t == -1 && !m_containsXbrlInsNs)
            t = m_stdValidator.getPrimitiveTypeOfElem(e);
        return t;
        }

    public short getPrimitiveTypeOfElem(String namespaceUri, String localName)
        {
        short t = m_usrValidator.getPrimitiveTypeOfElem(namespaceUri, localName);
        if (t == -1 && !m_containsXbrlInsNs)
            t = m_stdValidator.getPrimitiveTypeOfElem(namespaceUri, localName);
        return t;
        }

    /**
     * Handle-based overloads consult only the user validator, with no fallback.
     */
    public short getPrimitiveTypeOfElem(int elem)
        {
        return m_usrValidator.getPrimitiveTypeOfElem(elem);
        }

    public short getPrimitiveTypeOfAttr(Attr a)
        {
        short t = m_usrValidator.getPrimitiveTypeOfAttr(a);
        if (t == -1 && !m_containsXbrlInsNs)
            t = m_stdValidator.getPrimitiveTypeOfAttr(a);
        return t;
        }

    public short getPrimitiveTypeOfAttr(String namespaceUri, String localName)
        {
        short t = m_usrValidator.getPrimitiveTypeOfAttr(namespaceUri, localName);
        if (t == -1 && !m_containsXbrlInsNs)
            t = m_stdValidator.getPrimitiveTypeOfAttr(namespaceUri, localName);
        return t;
        }

    public short getPrimitiveTypeOfAttr(int attr)
        {
        return m_usrValidator.getPrimitiveTypeOfAttr(attr);
        }

    /**
     * Content-model checks by element handle use the user validator alone.
     */
    public boolean isSimpleContentElement(int elem)
        {
        return m_usrValidator.isSimpleContentElement(elem);
        }

    public boolean isElementContentElement(int elem)
        {
        return m_usrValidator.isElementContentElement(elem);
        }

    public boolean isMixedContentElement(int elem)
        {
        return m_usrValidator.isMixedContentElement(elem);
        }

    /**
     * Name-based content and definition checks OR the user result with the standard result under
     * the same namespace rule as the item-type predicates.
     */
    public boolean isSimpleContent(String namespaceUri, String localName)
        {
        return m_usrValidator.isSimpleContent(namespaceUri, localName)
                || (!m_containsXbrlInsNs && m_stdValidator.isSimpleContent(namespaceUri, localName));
        }

    public boolean isComplexContent(String namespaceUri, String localName)
        {
        return m_usrValidator.isComplexContent(namespaceUri, localName)
                || (!m_containsXbrlInsNs && m_stdValidator.isComplexContent(namespaceUri, localName));
        }

    public boolean isDefinedAsGlobalElem(String namespaceUri, String localName)
        {
        return m_usrValidator.isDefinedAsGlobalElem(namespaceUri, localName)
                || (!m_containsXbrlInsNs && m_stdValidator.isDefinedAsGlobalElem(namespaceUri, localName));
        }

    public boolean isDefinedAsGlobalAttr(String namespaceUri, String localName)
        {
        return m_usrValidator.isDefinedAsGlobalAttr(namespaceUri, localName)
                || (!m_containsXbrlInsNs && m_stdValidator.isDefinedAsGlobalAttr(namespaceUri, localName));
        }

    public boolean isDefinedAsType(String namespaceUri, String localName)
        {
        return m_usrValidator.isDefinedAsType(namespaceUri, localName)
                || (!m_containsXbrlInsNs && m_stdValidator.isDefinedAsType(namespaceUri, localName));
        }

    public boolean isDefinedAsItemSubstitutable(String namespaceUri, String localName)
        {
        return m_usrValidator.isDefinedAsItemSubstitutable(namespaceUri, localName)
                || (!m_containsXbrlInsNs && m_stdValidator.isDefinedAsItemSubstitutable(namespaceUri, localName));
        }

    /**
     * Handle-based substitution and settable checks use only the user validator.
     */
    public boolean isDefinedAsItemSubstitutable(int elem)
        {
        return m_usrValidator.isDefinedAsItemSubstitutable(elem);
        }

    public boolean isDefinedAsTupleSubstitutable(String namespaceUri, String localName)
        {
        return m_usrValidator.isDefinedAsTupleSubstitutable(namespaceUri, localName)
                || (!m_containsXbrlInsNs && m_stdValidator.isDefinedAsTupleSubstitutable(namespaceUri, localName));
        }

    public boolean isDefinedAsTupleSubstitutable(int elem)
        {
        return m_usrValidator.isDefinedAsTupleSubstitutable(elem);
        }

    public boolean isDefinedAsPartSubstitutable(String namespaceUri, String localName)
        {
        return m_usrValidator.isDefinedAsPartSubstitutable(namespaceUri, localName)
                || (!m_containsXbrlInsNs && m_stdValidator.isDefinedAsPartSubstitutable(namespaceUri, localName));
        }

    public boolean isDefinedAsPartSubstitutable(int elem)
        {
        return m_usrValidator.isDefinedAsPartSubstitutable(elem);
        }

    public boolean isDefinedAsSubstitutable(String namespaceUri, String localName,
        String base_ns, String base_lname)
        {
        return m_usrValidator.isDefinedAsSubstitutable(namespaceUri, localName, base_ns, base_lname)
                || (!m_containsXbrlInsNs && m_stdValidator.isDefinedAsSubstitutable(namespaceUri, localName, base_ns, base_lname));
        }

    public boolean isDefinedAsSubstitutable(int elem, String base_ns, String base_lname)
        {
        return m_usrValidator.isDefinedAsSubstitutable(elem, base_ns, base_lname);
        }

    public boolean isDefinedAsSettable(String namespaceUri, String localName,
        String setter_ns, String setter_lname)
        {
        return m_usrValidator.isDefinedAsSettable(namespaceUri, localName, setter_ns, setter_lname)
                || (!m_containsXbrlInsNs && m_stdValidator.isDefinedAsSettable(namespaceUri, localName, setter_ns, setter_lname));
        }

    public boolean isDefinedAsSettable(int elem, String setter_ns, String setter_lname)
        {
        return m_usrValidator.isDefinedAsSettable(elem, setter_ns, setter_lname);
        }

    public boolean isDefinedAsDescendantOrSelfType(String namespaceUri, String localName,
        String base_ns, String base_lname)
        {
        return m_usrValidator.isDefinedAsDescendantOrSelfType(namespaceUri, localName, base_ns, base_lname)
                || (!m_containsXbrlInsNs && m_stdValidator.isDefinedAsDescendantOrSelfType(namespaceUri, localName, base_ns, base_lname));
        }

    public boolean isDefinedAsInsElemSubstitutable(String namespaceUri, String localName)
        {
        return m_usrValidator.isDefinedAsInsElemSubstitutable(namespaceUri, localName)
                || (!m_containsXbrlInsNs && m_stdValidator.isDefinedAsInsElemSubstitutable(namespaceUri, localName));
        }

    /**
     * Appends m_xscv's errors to a_error_list. It returns the new corpus only if validation
     * changed it, and returns null when disabled or when the corpus is unchanged.
     */
    public SchemaCorpus validate(Document a_doc, String a_base_uri, java.util.List a_error_list)
        {
        if (m_validationEnabled)
	        {
	        a_error_list.addAll(m_xscv.validate(a_doc, a_base_uri));
	        return getUpdatedSchemaCorpus();
	        }
        else
        	return null;
        }    

    /**
     * Returns m_xscv's error list directly; when disabled, it returns the shared EMPTY_LIST.
     */
    public java.util.List validate(Document a_doc, String a_base_uri)
	    {
	    if (m_validationEnabled)
	        return m_xscv.validate(a_doc, a_base_uri);
	    else
	    	return EMPTY_LIST;
	    }    

    /**
     * The option map is passed to m_xscv untouched; the return rule matches the Document overload.
     */
    public SchemaCorpus validate(Element a_start_elem, String a_base_uri, Map a_option, java.util.List a_error_list)
	    {
	    if (m_validationEnabled)
		    {
	    	a_error_list.addAll(m_xscv.validate(a_start_elem, a_base_uri, a_option));
	        return getUpdatedSchemaCorpus();
		    }
	    else
	    	return null;
	    }    

    public java.util.List validate(Element a_start_elem, String a_base_uri, Map a_option)
	    {
	    if (m_validationEnabled)
	        return m_xscv.validate(a_start_elem, a_base_uri, a_option);
	    else
	    	return EMPTY_LIST;
	    }    

    /**
     * Variant that also passes a document fragment to m_xscv; errors are appended and the return
     * rule is the same as above.
     */
    public SchemaCorpus validate(Element a_start_elem, DocumentFragment a_start_df, String a_base_uri, Map a_option, java.util.List a_error_list)
	    {
	    if (m_validationEnabled)
		    {
	    	a_error_list.addAll(m_xscv.validate(a_start_elem, a_start_df, a_base_uri, a_option));
	        return getUpdatedSchemaCorpus();
		    }
	    else
	    	return null;
	    }    

    public java.util.List validate(Element a_start_elem, DocumentFragment a_start_df, String a_base_uri, Map a_option)
	    {
	    if (m_validationEnabled)
	        return m_xscv.validate(a_start_elem, a_start_df, a_base_uri, a_option);
	    else
	    	return EMPTY_LIST;
	    }    


    /**
     * Runs even when validation is disabled; keep_cache is passed straight to m_xscv.
     */
    public SchemaCorpus updateSchemaCorpus(Document a_doc, String a_base_uri, boolean keep_cache)
        {
        m_xscv.updateSchemaCorpus(a_doc, a_base_uri, keep_cache);
        return getUpdatedSchemaCorpus();
        }
    
    /**
     * Compares m_xscv's corpus with the user corpus by identity and returns m_xscv's corpus only
     * when they differ. It does not install that corpus here; the constructor taking a source
     * validator and a corpus is the only shown path that does.
     */
    private SchemaCorpus getUpdatedSchemaCorpus()
        {
        // changed ?
        if (m_xscv.getSchemaCorpus() == getUsrSchemaCorpus())
            return null; // nope
        return m_xscv.getSchemaCorpus();
        }

    /**
     * ExiElement lookups use the user validator only, with no standard fallback.
     */
    public ExiElement getExiElement(String namespaceUri, String localName, int ns)
        {
        return m_usrValidator.getExiElement(namespaceUri, localName, ns);
        }
    
    public ExiElement getExiElement(Element elem)
        {
        return m_usrValidator.getExiElement(elem);
        }
    
    }
