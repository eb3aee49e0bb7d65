/*
 * Parses an xs:complexContent element during SAX-driven schema reading and writes the results into
 * the complex type owned by the enclosing complexType factory, which must be stored in
 * m_complexFactory before create runs. create pushes this factory onto the reader's factory chain,
 * checks the id and mixed attributes and presets the content type to EMPTY. startElement handles
 * the child elements: it allows at most one leading annotation and one restriction or extension,
 * and dispatches that child to a reusable sub-factory. poped reports a missing derivation and
 * installs a fallback type. reset and setError manage reuse and error suppression.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.parser.XMLSchemaParsingContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * complexContent要素を解析し、親の複合型定義に設定するファクトリークラスです<br>
 *
 * @see com.belnonex.xml.xmlschema.component.XSCComplexTypeDefinitionFactory
 */
public class XSCComplexContentFactory
    extends XSCComplexTypeDefinitionFactory {
    private static final int CONTENT_NOT_SPECIFIED	= 0;
    private static final int CONTENT_ANNOTATION		= 1;
    /**
     * The states are ordered so they can be compared: a value above CONTENT_ANNOTATION means a
     * derivation child was seen.
     */
    private static final int CONTENT_DERIVE		= 2;

    XSCComplexTypeDefinitionFactory m_complexFactory = null;
    private int  	m_contentExist		= CONTENT_NOT_SPECIFIED;
    private XSCRestrictionComplexContentFactory m_restrictFactory = null;
    private XSCExtensionComplexContentFactory m_extentFactory = null;

    /**
     * Once set, startElement and poped do nothing, so one fault is not reported again.
     */
    private boolean m_isError		= false;

    /**
     * XSCComplexContentFactoryコンストラクター<br>
     */
    public XSCComplexContentFactory() {
    }

    /**
     * complexContent要素の属性を解析し、親の複合型定義に設定します<br>
     * <br>
     * @param context 字句解析コンテキスト
     * @param attributes complexContent要素のAttributesSAXパラメータ
     * @param parent 親ノード
     */
    public final XMLSchemaComponent create(XMLSchemaParsingContext context,
	   Attributes attributes, XMLSchemaComponent parent)
	throws SAXException {
	m_context = context;
	m_parent = parent;

	/* factoryの連結リストを作成 */
	push(m_context.m_reader, this);

	String mixed = null;
	for (int i = 0, n = attributes.getLength(); i < n; i++) {
	    String uri = attributes.getURI(i);
	    if (uri == null) continue;
	    // Attributes in the schema namespace are reported as invalid and skipped.
	    if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
		/* 無効属性情報エラー */
		m_context.m_parser.OnError((short) 5929,
				new String[] {attributes.getQName(i), "complexContent"},
				m_context.m_locator);
		continue;
	    }
	    if (uri.equals("")) {
		String localName = attributes.getLocalName(i);
		// Only unqualified id and mixed are recognised and other unqualified names are reported;
		// attributes in other namespaces pass without error.
		if (localName.equals("id")) {
		    m_context.checkIdAttribute(attributes.getValue(i),
					       "complexContent",
					       XSCIDTypeDefinition.m_baseTypeInstance);
		} else if (localName.equals("mixed")) {
		    mixed = attributes.getValue(i);
		} else {
		    /* 無効属性情報エラー */
		    m_context.m_parser.OnError((short) 5929,
					       new String[] {attributes.getQName(i), "complexContent"},
					       m_context.m_locator);
		    continue;
		}
	    }
	}

	m_complex = m_complexFactory.m_complex;

	// AttributesImplではなくAttributesを使用する場合はvalidateを
	// しないため保持が必要
	if (attributes.getLength() > 0) {
	    // The copy is later handed to the annotation factory when a child annotation appears.
	    m_attributes = new AttributesImpl(attributes);
	}

	// Preset that stays only when no restriction or extension child appears.
	m_complex.setContentType(XSCComplexTypeDefinition.EMPTY); /* １次プリセット */
	/* mixedの値を設定 */
	if (m_mixedExist = (mixed != null)) {
	    // An empty mixed value is reported and treated as absent, but m_mixedExist stays true.
	    if (mixed.length() == 0) {
		m_context.m_parser.OnError((short) 5932,
				     new String[] {"complexContent", "mixed"},
				     m_context.m_locator);
		mixed = null;
	    } else {
		try {
		    // Validated through the pattern-free built-in boolean instance, so a valid value comes
		    // back canonical; for example "1" becomes "true".
		    mixed = XSCBooleanTypeDefinition.m_baseTypeInstance.validateSimpleTypeXMLRepresentation(mixed);
		} catch (XMLSchemaException e) {
		    // An invalid value produces two errors, the attribute one and the boolean one, and
		    // then counts as absent.
		    m_context.m_parser.OnError((short) 5931,
			new String[] {"complexContent", "mixed", mixed}, m_context.m_locator);
		    m_context.m_parser.OnError(e.getErrorCode(),
		        e.getMessage(), m_context.m_locator);
		    mixed = null;
		}
	    }
	}
	    
	// A rejected value ends up false here. Because m_mixedExist is still true, startElement uses
	// this false rather than the enclosing complexType's mixed.
	if (mixed != null && (mixed.equals("true") || mixed.equals("1"))) {
	    m_mixed = true;
	} else {
	    m_mixed = false;
	}
	// Returns null because all results are written into the enclosing complex type.
	return null;  // XSCComplexContentDefinitionはXSCComplexTypeDefinitionに含まれる
    }

    /**
     * 字句解析イベントハンドラ<br>
     */
    public final void startElement(String namespace, String name,
	   String qName, Attributes attributes) throws SAXException {
	// Children outside the schema namespace are ignored without error.
	if (!namespace.equals("http://www.w3.org/2001/XMLSchema"))
	    return;

	if (m_isError) return;

	//now check child element
	if (name.equals("restriction")) {
	    /* childがrestrictionであった場合 */
	    if (m_contentExist > 1) {
		/* すでにcomplexContentの派生指定が行われていた場合 */
		m_context.m_parser.OnError((short) 5949,
					   m_context.m_locator);
		setNullContentHandler();
		return;
	    }
	    // Recorded so that a later annotation, restriction or extension is rejected.
	    m_contentExist = CONTENT_DERIVE;
	    // The sub-factory is created once and reset on each reuse.
	    if (m_restrictFactory == null) {
		m_restrictFactory = new XSCRestrictionComplexContentFactory();
	    } else {
		m_restrictFactory.reset();	
	    }

	    // derivationMethodを設定
	    ((XSCComplexTypeDefinition)m_parent).setDerivationMethod(XSCComplexTypeDefinition.RESTRICTION);

	    /* mixedを設定 */
	    if (m_mixedExist) {
		// Content type priority is this element's mixed, then the complexType's mixed, else
		// element-only. For example, complexType mixed="true" with no mixed here gives MIXED.
		m_complex.setContentType((m_mixed)?
			XSCComplexTypeDefinition.MIXED :
			XSCComplexTypeDefinition.ELEMENT_ONLY);
	    } else if (m_complexFactory.m_mixedExist) {
		m_complex.setContentType((m_complexFactory.m_mixed)?
			XSCComplexTypeDefinition.MIXED :
			XSCComplexTypeDefinition.ELEMENT_ONLY);
	    } else {
		m_complex.setContentType(XSCComplexTypeDefinition.ELEMENT_ONLY);
	    }

	    /* 親Factoryのインスタンスを保持させておく */
	    m_restrictFactory.m_complexFactory = m_complexFactory;

	    /* restriction部のFactoryへdispatch */
	    m_restrictFactory.create(m_context, attributes, m_complex);
	} else if (name.equals("extension")) {
	    /* childがextensionであった場合 */
	    if (m_contentExist > 1) {
		/* すでにcomplexContentの派生指定が行われていた場合 */
		m_context.m_parser.OnError((short) 5949,
					   m_context.m_locator);
		setNullContentHandler();
		return;
	    }
	    m_contentExist = CONTENT_DERIVE;
	    if (m_extentFactory == null) {
		m_extentFactory = new XSCExtensionComplexContentFactory();
	    } else {
		m_extentFactory.reset();	
	    }

	    // derivationMethodを設定
	    ((XSCComplexTypeDefinition)m_parent).setDerivationMethod(XSCComplexTypeDefinition.EXTENSION);

	    /* mixedを設定 */
	    if (m_mixedExist) {
		m_complex.setContentType((m_mixed)?
			XSCComplexTypeDefinition.MIXED :
			XSCComplexTypeDefinition.ELEMENT_ONLY);
	    } else if (m_complexFactory.m_mixedExist) {
		m_complex.setContentType((m_complexFactory.m_mixed)?
			XSCComplexTypeDefinition.MIXED :
			XSCComplexTypeDefinition.ELEMENT_ONLY);
	    } else {
		m_complex.setContentType(XSCComplexTypeDefinition.ELEMENT_ONLY);
	    }

	    /* 親Factoryのインスタンスを保持させておく */
	    m_extentFactory.m_complexFactory = m_complexFactory;

	    /* extension部のFactoryへdispatch */
	    m_extentFactory.create(m_context, attributes, m_complex);
	} else if (name.equals("annotation")) {
	    /* childがannotationであった場合 */
	    if (m_contentExist != CONTENT_NOT_SPECIFIED) {
		/* 既に子要素が登場している場合 */
		m_context.m_parser.OnError((short) 5895,
			 new String[] {"complexContent"}, m_context.m_locator);
		setNullContentHandler();
		return;
	    }
	    // An annotation is allowed only before any other child; a second annotation, or one after
	    // a derivation, fails the check with 5895.
	    m_contentExist = CONTENT_ANNOTATION;

	    if (m_annotationFactory == null) {
		m_annotationFactory = new XSCAnnotationFactory();
	    } else {
		m_annotationFactory.reset();
	    }

	    //Annotationクラスの設定
	    // complexTypeDefinitionのAnnotationとして設定
	    if (m_attributes == null) {
		// The annotation is attached to the complex type, with the stored complexContent
		// attributes passed along when there were any.
		m_complex.addAnnotation((XSCAnnotation)m_annotationFactory.create(m_context, attributes, m_complex, null));
	    } else {
		m_complex.addAnnotation((XSCAnnotation)m_annotationFactory.create(m_context, attributes, m_complex, m_attributes));
	    }
	} else {
	    /* 非プレフィックスの無効要素情報エラー */
	    m_context.m_parser.OnError((short) 6120,
	      new String[] {name, "complexContent"}, m_context.m_locator);
	    // An unknown schema element stops handling of this subtree, as the other error paths do.
	    setNullContentHandler();
	    return;
	}
    }

    /**
     * 字句解析終了ハンドラ<br>
     * 派生指定が行われていない場合はエラーとします
     */
    public final void poped() throws SAXException {
	if (m_isError) return;
	    
	// A state below CONTENT_DERIVE means neither restriction nor extension appeared, whether or
	// not an annotation did.
	if (m_contentExist < CONTENT_DERIVE) {
	    /* complexContentに無効なcontent */
	    m_context.m_parser.OnError((short) 5941, m_context.m_locator);
	    XMLSchemaComponent parent = m_complex.getParent();
	    // A top-level type is kept but re-based on a new anyType with empty content.
	    if (parent instanceof XSCSchema) {
		/* 型ごと無視 */
		m_complex.setBaseTypeDefinition(new XSCAnyType());
		m_complex.setContentModel(XSCComplexTypeDefinition.EMPTY, null);
	    } else if (parent instanceof XSCElementDeclaration) {
		// For a local type, the element instead gets a new anyType carrying the original name and
		// namespace.
		XSCComplexTypeDefinition complexType = new XSCAnyType();
		complexType.setName(m_complex.getName());
		complexType.setTargetNamespace(m_complex.getTargetNamespace());
		((XSCElementDeclaration)parent).setTypeDefinition(complexType);
	    } else {
		// Any other parent, including none, reports 5893 and empties the content.
		m_context.m_parser.OnError((short) 5893,
		    new String[] {""}, m_context.m_locator);
		m_complex.setContentModel(XSCComplexTypeDefinition.EMPTY, null);
	    }
	}
    }

    /**
     * ファクトリーの状態をリセットします<br>
     */
    final void reset() {
	// The sub-factories and the annotation factory are kept for reuse. The error flag is cleared
	// so the next complexContent is handled normally.
	super.reset();
	m_mixed			= false;
	m_contentExist		= CONTENT_NOT_SPECIFIED;

	// エラーは解除
	m_isError		= false;
    }

    void setError() {
	// エラーに設定し二度とエラーを発行させない 
	m_isError = true;
	// Also calls setNullContentHandler, as the startElement error paths do, so children of this
	// element are no longer processed.
	setNullContentHandler();
    }
}
