/*
 * Models xs:byte as a restriction of the short type, narrowing the inclusive bounds to -128..127.
 * toInt runs whitespace handling, optional pattern checks, parsing, the inherited value checks of
 * checkValidationValue and then the enumeration check. validateSimpleTypeXMLRepresentation skips
 * the value and enumeration checks when no patterns exist and returns the canonical form.
 * deriveByRestriction hands the max/min facet flags over to the new derived type.
 */
package com.belnonex.xml.xmlschema.component;

/**
 * 簡単型定義の組み込み型xs:byteを表現するクラス<br>
 */
class XSCByteTypeDefinition extends XSCShortTypeDefinition {
    protected static final XSCSimpleTypeDefinition
	m_baseTypeInstance = new XSCByteTypeDefinition();

    /**
     * xs:byteコンストラクター<br>
     * xs:byteが基本型の派生型を作成する時に用います
     */
    XSCByteTypeDefinition() {
	super();
	setName("byte");
	setTargetNamespace("http://www.w3.org/2001/XMLSchema");
	m_basetype = XSCShortTypeDefinition.m_baseTypeInstance;
	// Assigned after super() so they replace whatever bounds the short constructor chain left.
	m_maxInclusive = 127;
	m_minInclusive = -128;
    }

    /**
     * byteコンストラクター<br>
     * XSCByteTypeDefinitionを直接作成する用います<br>
     * <br>
     * @param root スキーマルートインスタンス
     */
    public XSCByteTypeDefinition(XSCSchema root) {
	this();
	m_root = root;
    }

    /**
     * 引数の値からxs:byteの正準表現を返します<br>
     * XSCDatatypeDefinition#toCanonicalRepresentation(int)
     */
    public String toCanonicalRepresentation(int m) throws XMLSchemaException {
	return super.toCanonicalRepresentation(m);
    }

    /**
     * 引数の値のxs:byteとしてのbyte型の値を返します<br>
     * XSCDatatypeDefinition#toInt(String)
     */
    public int toInt(String value) throws XMLSchemaException {
	value = applyWhiteSpaceFacet(value, 4);
	if (m_regexSupport) checkValidationString(value);
	// Parsing comes after the pattern check, so a value such as "+5" must satisfy the patterns
	// lexically before its number is range-checked.
	int retVal = toIntNoValid(value);
	checkValidationValue(retVal);
	// A value outside the enumeration fails with 6187, naming the type or "anonymous".
	if (!isInEnumeration(retVal)) {
	    String[] errStr = {getName(), "enumeration"};
	    if (errStr[0] == null) errStr[0] = "anonymous";
	    throw new XMLSchemaException((short) 6187, errStr);
	}
	return retVal;
    }

    /**
     * 引数のXMLスキーマの表現からXMLスキーマ文書中の値を返します<br>
     * XSCDatatypeDefinition#validateSimpleTypeXMLRepresentation(String)
     */
    public String validateSimpleTypeXMLRepresentation(String str)
	throws XMLSchemaException {
	if (m_pattern == null) {
	    return toCanonicalRepresentation(
	    	   toIntNoValid(applyWhiteSpaceFacet(str, 4)));
	} else {
	    // With patterns the value goes through every check, but the result keeps the lexical form
	    // rather than a canonical one.
	    toInt(str);
	    return applyWhiteSpaceFacet(str, 4);
	}
    }

    /**
     * 新規簡単型クラスの作成をします<br>
     * XSCSimpleTypeDefinition#deriveByRestriction
     */
    protected XSCSimpleTypeDefinition deriveByRestriction() {
	XSCByteTypeDefinition byteType = new XSCByteTypeDefinition();
	byteType.clone(this);	// 既定値のコピー
	byteType.m_basetype = this;
	byteType.m_primitiveTypeDefinition = m_baseTypeInstance;
	byteType.m_derivedByUser = true;
	byteType.m_maxfacetInfo = true;
	byteType.m_minfacetInfo = true;
	// The max/min facet flags move to the derived type: after the call the child has them set and
	// this type has them cleared.
	m_maxfacetInfo = false;
	m_minfacetInfo = false;
	return byteType;
    }

    /**
     * xs:byteのビルトイン型名称を返します<br>
     * XSCDatatypeDefinition#getBuiltInType()
     */
    public int getBuiltInType() {
	if (isBuiltIn()) return 39;
	else return getBaseTypeDefinition().getBuiltInType();
    }

}
