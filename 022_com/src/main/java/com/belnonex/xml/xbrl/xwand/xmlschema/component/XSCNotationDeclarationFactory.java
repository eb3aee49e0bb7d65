/*
 * Builds an XSCNotationDeclaration from an xs:notation element and then handles that element's
 * children. create stores the parsing context and pushes this handler onto the reader. It then
 * sorts the attributes, validates name, public and system, and returns the declaration, or null
 * after reporting an error through the parser's OnError. While this handler receives events,
 * startElement accepts at most one xs:annotation and hands it to a reused XSCAnnotationFactory. A
 * second annotation or any other schema-namespace child reports an error and pushes the context's
 * null content handler. reset clears the annotation state and saved attributes, and setError
 * discards the notation.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Schema Document の中の xs:notation 要素に対応する XSCNotationDeclaration の
 * インスタンスを生成するための Content Handler が実装されているクラスです。
 */
public class XSCNotationDeclarationFactory
extends StackableContentHandlerImpl
implements XMLSchemaComponentFactory
{
	/** system 属性の localName */
	private static final String	SYSTEM_ATTR				= "system";
	/** public 属性の localName */
	private static final String	PUBLIC_ATTR				= "public";
	
	/** xs:annotation 要素が許可されていることを示す Flag */
	private static final int	CONTENT_NOT_SPECIFIED	= 0;
	/** xs:annotation 要素が既に出現したことを示す Flag */
	private static final int	CONTENT_ANNOTATION		= 1;
	
	/** 生成された XSCNotationDeclaration のインスタンス */
	private XSCNotationDeclaration	m_notation				= null;
	
	/** XMLSchema の parsing Context */
	private XMLSchemaParsingContext	m_context;
	/** xs:annotation 要素が許可されているかを示す Flag */
	private int						m_contentExist = CONTENT_NOT_SPECIFIED;
	/** 解析している xs:notation 要素に含まれる属性 */
	private AttributesImpl			m_attributes = null;

	/** XSCAnnotationFactory のインスタンス */
	private XSCAnnotationFactory	m_annotationFactory = null;
	
	/**
	 * コンストラクタです。
	 */
	public XSCNotationDeclarationFactory() {}

	// [ XMLSchemaComponentFactory ]

	/**
	 * XMLSchemaComponent のインスタンスを生成します。
	 */
	public final XMLSchemaComponent create(
		XMLSchemaParsingContext context,
		Attributes attributes,
		XMLSchemaComponent parent)
	throws SAXException{
		// Context を保存する。
		m_context = context;
		// 自分を Content Handler とする。
		push(m_context.m_reader, this);

		// 属性値の解析
		int attrLength = attributes.getLength();
		// Filled by the attribute loop below; a value that stays null means that attribute was
		// absent.
		String name = null;
		String publicId = null;
		String systemId = null;
		String id = null;
		String uri, localName;
		// Created only when a foreign-namespace attribute appears, so it stays null for an element
		// carrying only schema attributes.
		AttributesImpl nonSchemaNsAttributes =  null;
		
		for ( int i = 0; i < attrLength; i++ ) {
			uri = attributes.getURI(i);
			// An attribute whose URI is null is skipped without any error.
			if ( uri == null )
				continue;
			// A schema-namespace-qualified attribute is reported as error 5929, and parsing goes
			// on with the next attribute.
			if ( uri.equals("http://www.w3.org/2001/XMLSchema") ) {
				// 名前空間 "http://www.w3.org/2001/XMLSchema" の属性は認識するが、処理しない。
				m_context.m_parser.OnError(
					(short) 5929,
					new String[] {attributes.getQName(i), "notation"},
					m_context.m_locator);
				continue;
			} else if ( uri.equals("") ) {
				// Among unqualified attributes only id, name, public and system are kept; any
				// other local name also gets error 5929.
				localName = attributes.getLocalName(i);
				if ( localName.equals("id") ) {
					// id
					id = m_context.checkIdAttribute(
						attributes.getValue(i),
						"notation",
						m_context.namespaceNameList.idTypeInstance);
				} else if ( localName.equals("name") ) {
					// name
					name = attributes.getValue(i);
				} else if ( localName.equals(PUBLIC_ATTR ) ) {
					// public
					publicId = attributes.getValue(i);
				} else if ( localName.equals(SYSTEM_ATTR) ) {
					// system
					systemId = attributes.getValue(i);
				} else {
					// それ以外は認識できないのでエラーを通知する。
					m_context.m_parser.OnError(
						(short) 5929,
						new String[] {attributes.getQName(i), "notation"},
						m_context.m_locator);
				}
			} else {
				// XMLSchema 以外の名前空間の属性は、属性情報アイテムに保存する。
				if ( nonSchemaNsAttributes == null ) {
					nonSchemaNsAttributes = new AttributesImpl();
				}
				// Type and qualified name are copied along with the value, so the stored foreign
				// attribute keeps all its SAX details.
				nonSchemaNsAttributes.addAttribute(
					uri,
					attributes.getLocalName(i),
					attributes.getQName(i),
					attributes.getType(i),
					attributes.getValue(i));
			}
		}
		
		// 属性情報アイテムに属性を登録する
		if ( attributes.getLength() > 0 )
			m_attributes = new AttributesImpl(attributes);
		
		// A missing name (5930) and an empty name (5932) both return null before any declaration
		// exists; this handler stays pushed on the reader either way.
		if ( name == null ) {
			// name は必須
			m_context.m_parser.OnError(
				(short) 5930,
				new String[] {"notation", "name"},
				m_context.m_locator);
			return null;
		} else if ( name.length() == 0 ) {
			// name の値が空文字列の場合
			m_context.m_parser.OnError(
				(short) 5932,
				new String[] {"notation", "name"},
				m_context.m_locator);
			return null;
		}
		// name が xmlRepresentation かどうかチェック
		try {
			// The returned value replaces the raw name. On failure two errors are raised: 5931
			// with the raw name, then the exception's own code and message.
			name = m_context.validateNCNameXMLRepresentation(name);
		} catch ( XMLSchemaException e ) {
			m_context.m_parser.OnError(
				(short) 5931,
				new String[] {"notation", "name", name},
				m_context.m_locator);
			m_context.m_parser.OnError(
				e.getErrorCode(),
				e.getMessage(),
				m_context.m_locator);
			return null;
		}

		// NotationDeclaration を生成して、値を設定する。
		m_notation = new XSCNotationDeclaration(
			m_context.m_root, parent, m_context.namespaceNameList);
		m_notation.setName(name);
		// The target namespace always comes from the context, not from the element.
		m_notation.setTargetNamespace(m_context.m_targetNamespace);
		if ( publicId != null ) {
			// An empty public value is reported with 5932 and then treated as absent, so it counts
			// toward the both-missing check below.
			if ( publicId.length() == 0 ) {
				// public の値が空文字列
				m_context.m_parser.OnError(
					(short) 5932,
					new String[] {"notation", "public"},
					m_context.m_locator);
					publicId = null;
			} else {
				// A non-empty value is normalized with applyWhiteSpaceFacet before it is stored;
				// system is handled the same way.
				publicId = XSCAbstractSimpleTypeDefinition.applyWhiteSpaceFacet(
						publicId, 4);
			}
		}
		if ( publicId != null )
			m_notation.setPublicIdentifier(publicId);
		if ( systemId != null ) {
			if ( systemId.length() == 0 ) {
				// system の値が空文字列
				m_context.m_parser.OnError(
					(short) 5932,
					new String[] {"notation", "system"},
					m_context.m_locator);
					systemId = null;
			} else {
				systemId = XSCAbstractSimpleTypeDefinition.applyWhiteSpaceFacet(
						systemId, 4);
			}
		}
		if ( systemId != null )
			m_notation.setSystemIdentifier(systemId);
		
		// public, system 共に指定されていない場合
		if ( systemId == null && publicId == null ) {
			// For example, public="" with no system attribute gives error 5932 and then 6090.
			// m_notation is cleared, so startElement then ignores the element's children.
			m_context.m_parser.OnError(
				(short) 6090,
				m_context.m_locator);
			m_notation = null;
			return null;
		}
		
		// id holds whatever checkIdAttribute returned for the raw value.
		if ( id != null )
			m_notation.setId(id);
			
		// XMLSchema 以外の名前空間の属性を登録する
		if ( nonSchemaNsAttributes != null )
			m_notation.setNonSchemaNsAttributes(nonSchemaNsAttributes);
		
		// 生成した NotationDeclaration を返す
		return m_notation;
	}


	// [ StackableContentHandlerImpl ]
	
	/**
	 * xs:annotation 要素に対応する XSCAnnotation を生成します。
	 * @param uri Namespace URI
	 * @param localName Local name
	 * @param qName QName
	 * @param attributes 属性値
	 * @exception org.xml.sax.SAXException SAX 関連の例外
	 */
	public final void startElement(String uri, String localName, String qName, Attributes attributes)
	throws SAXException
	{
		// XMLSchema 要素以外はここでは処理しない。
		if ( !uri.equals("http://www.w3.org/2001/XMLSchema") ) return;
		
		// xs:notation 要素の解析中でなければ何もしない。
		if ( m_notation == null )
			return;
		
		// m_contentExist moves from CONTENT_NOT_SPECIFIED to CONTENT_ANNOTATION on the first
		// annotation, so a second one takes the 5896 branch.
		if ( localName.equals("annotation") ) {
			// xs:annotation 要素

			// 許可されているか確認する
			if ( m_contentExist != CONTENT_NOT_SPECIFIED ) {
				// 許可されていない場合
				m_context.m_parser.OnError(
					(short) 5896,
					new String[]{"notation"},
					m_context.m_locator);
					setNullContentHandler();
				return;
			} else {
				// 許可する
				m_contentExist = CONTENT_ANNOTATION;
				if ( m_annotationFactory == null ) {
					// The factory is created on the first annotation and reset on each later reuse
					// instead of being rebuilt.
					m_annotationFactory = new XSCAnnotationFactory();
				} else {
					m_annotationFactory.reset();
				}
				// 登録された属性を全部渡して Annotation を生成する。
				if ( m_attributes == null ) {
					// The notation's saved attributes, or null when it had none, are passed to the
					// annotation factory along with the annotation's own attributes.
					m_notation.setAnnotation(
						(XSCAnnotation)m_annotationFactory.create(
							m_context, attributes, m_notation, null));
				} else {
					m_notation.setAnnotation(
						(XSCAnnotation)m_annotationFactory.create(
							m_context, attributes, m_notation, m_attributes));
				}
			}
		} else {
			// 禁止された子要素を見つけた
			m_context.m_parser.OnError(
				(short) 6120,
				new String[] {localName, "notation"},
				m_context.m_locator);
			// Any schema child other than annotation reports 6120, and the null content handler is
			// pushed onto the reader.
			setNullContentHandler();
		}
	}


	// [privates]

	/**
	 * 解析に必要な情報を初期化します。
	 */
	final void reset() {
		// m_notation and m_annotationFactory are not touched here.
		m_contentExist = CONTENT_NOT_SPECIFIED;
		m_attributes = null;
	}

	/**
	 * Null Content Handler へ切り替えます。
	 */
	private final void setNullContentHandler() {
		push(m_context.m_reader, m_context.m_nullContentHandler);
	}
	
	/**
	 * エラーが発生したことを設定します。
	 */
	final void setError() {
		// With m_notation null, startElement returns early for any later schema child that reaches
		// this handler.
		m_notation = null;
		setNullContentHandler();
	}
}
