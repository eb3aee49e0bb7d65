/*
 * Builds a list simple type from an xs:list element while SAX events stream past. create checks
 * the list element's attributes, resolves the itemType QName and pushes this object onto the
 * reader's handler stack. startElement then accepts an optional leading annotation and at most one
 * anonymous simpleType child. poped runs when this handler is popped from the stack: it derives
 * the list type and hands it to the enclosing simple type factory in m_parentFactory, reading that
 * factory's name, final and annotation. An error in any stage sets m_isError, which later stages
 * check and copy to the parent factory.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

public class XSCListSimpleTypeDefinitionFactory extends StackableContentHandlerImpl
	implements XMLSchemaComponentFactory {

	// attribute名前
	private static final String 
		ITEMTYPE_ATTR = "itemType";

	// contentExist状態値
	private static final int
		CONTENT_NOT_SPECIFIED = 0,
		CONTENT_ANNOTATION = 1,
		CONTENT_SIMPLETYPE = 2;

	// インスタンス	
	private XSCSimpleTypeDefinition
		m_derived = null;
	private XMLSchemaParsingContext
		m_context = null;
	private XMLSchemaComponent
		m_parent = null;
	protected XSCSimpleTypeDefinitionFactory
		m_parentFactory = null;
	private Locator
		m_locator = null;
	/**
	 * Namespace URI at index 0 and local name at index 1 of the resolved itemType, kept for the
	 * deferred record built in poped.
	 */
	private String[]
		m_resolvedBaseName = null;
	private boolean
		m_itemExist = false;
	/**
	 * Set in create only for item types in the XML Schema namespace, or in poped from the
	 * anonymous simpleType child; while it is null, poped records an unresolved entry instead of
	 * deriving.
	 */
	protected XSCSimpleTypeDefinition
		m_itemType = null;
	private boolean
		m_simpleExist = false;
	protected int
		m_contentExist = CONTENT_NOT_SPECIFIED;
	private XSCAnnotationFactory
		m_annotationFactory = null;
	private AttributesImpl
		m_attributes = null;
	private XSCAnnotation
		m_annotation = null;
	private XSCSimpleTypeDefinitionFactory
		m_simpleFactory = null;
	/**
	 * Once set, startElement ignores further children and poped only marks the parent factory in
	 * error.
	 */
	private boolean
		m_isError = false;

	// コンストラクタ
	public XSCListSimpleTypeDefinitionFactory() {}

	/**
	 * Returns null on every path, because the derived type is delivered through m_parentFactory in
	 * poped. On an error it returns early with m_isError set, but the handler stays pushed. A
	 * missing itemType is not an error here, since a simpleType child may supply the item type.
	 */
	public final XMLSchemaComponent create(
		XMLSchemaParsingContext context,
		Attributes attrs,
		XMLSchemaComponent parent) throws SAXException {

		m_context = context;
		m_parent = parent;

		// A copy of the current locator, so later errors point at the list element rather than at
		// wherever the reader has moved on to.
		m_locator =
			new LocatorImpl(
				context.m_locator);

		// Pushed before any check, so this element's children and its end still reach this object
		// when create stops early.
		push(context.m_reader, this);
		int attrsLen = attrs.getLength();
		String itemTypeStr = null;
		for (int i=0; i<attrsLen; i++) {
			String namespace = attrs.getURI(i);
			// Attributes with no namespace URI are skipped. Those in the XML Schema namespace, and
			// unqualified ones other than id and itemType, raise warning 5929. Attributes in any
			// other namespace pass silently.
			if (namespace == null)
				continue;
			if (namespace.equals(
				"http://www.w3.org/2001/XMLSchema"))
				// 警告(不正な属性)
				context.m_parser.OnError((short) 5929, 
					new String[] {attrs.getQName(i), "list"}, 
					context.m_locator);
			else if (namespace.equals("")) {
				String localName = attrs.getLocalName(i);
				if (localName.equals("id"))
					context.checkIdAttribute(attrs.getValue(i), "list", context.namespaceNameList.idTypeInstance);
				else if (localName.equals("itemType")) {
					itemTypeStr = attrs.getValue(i);
				}
				else
					// 警告(不正な属性)
					context.m_parser.OnError((short) 5929,
						new String[] {attrs.getQName(i), "list"},
						context.m_locator);
			}
		}
		// A copy of all attributes, passed later to the annotation factory if an annotation child
		// appears.
		if (attrs.getLength() > 0)
			m_attributes = new AttributesImpl(attrs);
		if (itemTypeStr == null)
			return null;
		if (itemTypeStr.length() == 0) {
			// エラー(属性の値が非対応)
			context.m_parser.OnError((short) 5932,
				new String[] {"list", "itemType"}, m_locator);
			m_isError = true;
			return null;
		}

		try {
			// Normalises the QName text; a malformed value reports 5931 followed by the
			// exception's own code.
			itemTypeStr = context.validateQNameXMLRepresentation(itemTypeStr);
		}
		catch (XMLSchemaException exc) {
			// エラー(属性の値が非対応)
			context.m_parser.OnError((short) 5931,
				new String[] {"list", "itemType", itemTypeStr}, m_locator);
			context.m_parser.OnError(
				exc.getErrorCode(), exc.getMessage(), m_locator);
			m_isError = true;
			return null;
		}

		try {
			m_resolvedBaseName = context.resolveQName(itemTypeStr);
		}
		catch (XMLSchemaException exc) {
			m_context.m_parser.OnError(
				exc.getErrorCode(), m_locator);
			m_isError = true;
			return null;
		}
		// A null resolution of the QName is reported as 5931.
		if (m_resolvedBaseName == null) {
			// エラー(属性の値が非対応)
			m_context.m_parser.OnError((short) 5931,
				new String[] {"list", "itemType", itemTypeStr}, m_locator);
			m_isError = true;
			return null;
		}
		// Rejects an itemType that names the type being defined: the same target namespace (both
		// null, or equal strings) and the same local name as the enclosing factory. For example,
		// type price in namespace tns with itemType tns:price reports 6137.
		if (((m_resolvedBaseName[0] == null) &&
			 (m_resolvedBaseName[0] == context.m_targetNamespace) &&
			 (m_resolvedBaseName[1] != null) &&
			 (m_resolvedBaseName[1].equals(m_parentFactory.m_name)))
			||
			((m_resolvedBaseName[0] != null) &&
			 (m_resolvedBaseName[0].equals(
				context.m_targetNamespace)) &&
			 (m_resolvedBaseName[1] != null) &&
			 (m_resolvedBaseName[1].equals(m_parentFactory.m_name)))) {
			// エラー(相互定義)
			context.m_parser.OnError((short) 6137,
				m_locator);
			m_isError = true;
			return null;
		}
		// From here the itemType is valid, so startElement will refuse a simpleType child.
		m_itemExist = true;
		// Only types in the XML Schema namespace are taken directly. A user type that is found
		// leaves m_itemType null, so poped defers it through an unsolved record.
		XSCDataTypeDefinition baseType = m_context.m_root.getTypeDefinitionVector(
			m_resolvedBaseName[0], m_resolvedBaseName[1]);
		if (baseType != null) {
			if ((m_resolvedBaseName[0] != null) &&
				(m_resolvedBaseName[0].equals(
					"http://www.w3.org/2001/XMLSchema"))) {
				// anyType cannot be a list item type (5984).
				if (m_resolvedBaseName[1].equals("anyType")) {
					// エラー(不正なanyType)
					context.m_parser.OnError(
						(short) 5984, m_locator);
					m_isError = true;
					return null;
				}
				else
					m_itemType = (XSCSimpleTypeDefinition)baseType;
			}
			// A complex type found under this name cannot be the item type (6135).
			if (baseType.isComplexTypeDefinition()) {
				// エラー(complexTypeは不可)
				context.m_parser.OnError((short) 6135,
					m_locator);
				m_isError = true;
				return null;
			}
		}
		else {
			// An unknown name in the XML Schema namespace fails at once. Unknown names in other
			// namespaces are left for deferred resolution.
			if ((m_resolvedBaseName[0] != null) &&
				(m_resolvedBaseName[0].equals(
					"http://www.w3.org/2001/XMLSchema"))) {
				String[] params = new String[1];
				params[0] = m_resolvedBaseName[1];
				// エラー(未定義の組み込み型)
				context.m_parser.OnError((short) 6136,
					params, m_locator);
				m_isError = true;
				return null;
			}
		}

		return null;
	}

	/**
	 * Handles the child elements routed to this handler. Each rule violation pushes the null
	 * content handler, so the offending element's subtree is swallowed.
	 */
	public final void startElement(
		String uri,
		String lName,
		String qName,
		Attributes attrs) throws SAXException {

		// Elements outside the XML Schema namespace are ignored without error.
		if (!uri.equals("http://www.w3.org/2001/XMLSchema")) {
			return;
		}

		if (m_isError == true)
			return;

		if (lName.equals("simpleType")) {
			// An itemType attribute and an anonymous simpleType cannot both be given (6145).
			if (m_itemExist) {
				// エラー(要素位置が不正)
				m_context.m_parser.OnError((short) 6145,
					m_context.m_locator);
				setNullContentHandler();
				return;
			}
			if (m_simpleExist) {
				// エラー(重複定義)
				m_context.m_parser.OnError((short) 6148,
					m_context.m_locator);
				setNullContentHandler();
				return;
			}
			m_simpleExist = true;
			// The simpleType must not follow any content other than an annotation.
			if (m_contentExist > CONTENT_ANNOTATION) {
				// エラー(annotation以外の要素あり)
				m_context.m_parser.OnError((short) 6143,
					m_context.m_locator);
				setNullContentHandler();
				return;
			}
			m_contentExist = CONTENT_SIMPLETYPE;
			// The child factory is reused across list elements and reset instead of recreated.
			if (m_simpleFactory == null)
				m_simpleFactory = new XSCSimpleTypeDefinitionFactory();
			else
				m_simpleFactory.reset();
			// A null parent is passed; poped later reads the child factory's m_simple and
			// m_unsolved.
			m_simpleFactory.create(
				m_context, attrs, null);
		}
		else if (lName.equals("annotation")) {
			// An annotation is allowed only as the first child (5895).
			if (m_contentExist != CONTENT_NOT_SPECIFIED) {
				// エラー(annotation以外の要素あり)
				m_context.m_parser.OnError((short) 5895,
					new String[] {"list"}, m_context.m_locator);
				setNullContentHandler();
				return;
			}
			m_contentExist = CONTENT_ANNOTATION;
			if (m_annotationFactory == null)
				m_annotationFactory = new XSCAnnotationFactory();
			else
				m_annotationFactory.reset();
			// The saved list attributes, when there are any, are handed to the annotation factory
			// along with the annotation's own attributes.
			if (m_attributes == null)
				m_annotation = (XSCAnnotation)m_annotationFactory.create(
				m_context, attrs, m_parent, null);
			else
				m_annotation = (XSCAnnotation)m_annotationFactory.create(
				m_context, attrs, m_parent, m_attributes);
		}

		else {
			// エラー(スキーマ要素以外の要素あり)
			m_context.m_parser.OnError((short) 6120,
				new String[] {lName, "list"}, m_context.m_locator);
			setNullContentHandler();
			return;
		}
	}

	/**
	 * Finishes the list once its content has been read. It derives the list type at once from a
	 * known item type, or records an UnsolvedListedSimpleType for later, or reports 6147 when
	 * neither an itemType nor a simpleType was given.
	 */
	public final void poped() throws SAXException {

		// An error here or in the anonymous child only marks the parent factory; nothing is
		// derived.
		if (m_isError == true ||
			(m_simpleExist &&
			 ((XSCSimpleTypeDefinitionFactory)m_simpleFactory).m_isError == true)) {
			((XSCSimpleTypeDefinitionFactory)m_parentFactory).m_isError = true;
			return;
		}

		// The parent factory's annotation, when present, replaces the one read from this list
		// element's annotation child.
		if (m_parentFactory.m_annotation != null)
			m_annotation = m_parentFactory.m_annotation;

		// A simpleType child that resolved immediately supplies the item type. If it is still
		// unresolved, m_itemType stays as create left it and one of the deferred branches runs.
		if (m_simpleExist && m_simpleFactory.m_simple != null)
			m_itemType = m_simpleFactory.m_simple;

		// final
		if (m_itemType != null) {
			// When bit 2 of the item type's final value is set, 6140 is reported but derivation
			// continues.
			if ((m_itemType.getFinal() & 2)
				== 2) {
				m_context.m_parser.OnError((short) 6140,
					m_context.m_locator);
			}
		}

		// listコンポーネント制限
		// listコンポーネントの要素itemType または 要素simpleTypeの子simpleType
		// のvarietyがlistでないこと
		if ((m_itemType != null)) {
			// An item type of variety 3 stops derivation and marks the parent factory in error.
			if ((m_itemType.getVariety() ==
				3)) {
				m_context.m_parser.OnError((short) 6150,
					m_context.m_locator);
				((XSCSimpleTypeDefinitionFactory)m_parentFactory).m_isError = true;
				return;
			}
		}
		// unionコンポーネントの制限
		// unionコンポーネントの項目memberTypes [属性] または 子simpleType* の
		// 子(集合)のvarietyすべてがatomic
		if ((m_itemType != null)) {

			// For variety 4 the item type is treated as a union, and each member must have variety
			// 2. Only one 6151 is reported, at the first failing member, and derivation still
			// continues.
			if ((m_itemType.getVariety() == 4)) {
				XSCSimpleTypeDefinition[] childs = ((XSCUnionSimpleTypeDefinition)m_itemType).getMemberTypeDefinitions();
				for (int i = 0; i < childs.length; i++) {
					if (childs[i].getVariety() != 2) {
						m_context.m_parser.OnError((short) 6151,
							m_context.m_locator);
						break;
					}
				}
			}
		}

		XSCSimpleTypeDefinition baseType = m_itemType;

		// listコンポーネント制約(+リスティング)
		if ((m_itemType != null) &&
			baseType != null) {
			// deriveByListing returns null when the item type cannot be listed. The message names
			// the type, with a leading space under a Japanese default locale, or carries an empty
			// string for an anonymous or unknown type.
			m_derived = baseType.deriveByListing();
			if (m_derived == null) {
				if ((baseType.getName() == null) ||
					(baseType instanceof XSCUnknownSimpleTypeDefinition)) {
					m_context.m_parser.OnError(
						(short) 6149, new String[] {""}, m_locator);
				}
				else {
					String baseName = baseType.getName();
					if (Locale.getDefault().getLanguage().equals("ja"))
						baseName = " " + baseType.getName();
					m_context.m_parser.OnError(
						(short) 6149, new String[] {baseName}, m_locator);
				}
				((XSCSimpleTypeDefinitionFactory)m_parentFactory).m_isError = true;
				return;
			}
			// The derived type takes the name, final value and target namespace of the enclosing
			// simpleType, since the list element has none of its own.
			m_derived.setName(m_parentFactory.m_name);
			m_derived.setTargetNamespace(
				m_context.m_targetNamespace);
			m_derived.setFinal(m_parentFactory.m_final);
			m_derived.setAnnotation(m_annotation);
			// Published to the parent factory first, then registered on the parent component if
			// there is one. A registration failure is reported, but the parent factory keeps the
			// type.
			m_parentFactory.m_simple = m_derived;
			if (m_parent != null) {
				try {
					XSCSimpleTypeDefinitionFactory.setSimpleType(m_parent, m_derived);
				}
				catch (XMLSchemaException exc) {
					m_context.m_parser.OnError(
						exc.getErrorCode(), exc.getMessage(), m_locator);
				}
			}
		}
		else if (m_itemExist) {
			// A valid itemType that cannot be resolved yet is deferred. With a parent component
			// the record goes into the context's unsolved list; otherwise it is stored on the
			// parent factory with the schema root attached.
			String[] tmp = {m_context.m_targetNamespace, m_parentFactory.m_name};
			if (m_parent != null) {
				m_context.addUnsolved(
					new UnsolvedListedSimpleType(
						m_parent, tmp, m_resolvedBaseName,
						null, m_parentFactory.m_final, m_annotation,
						m_locator, m_context.namespaceNameList));
			}
			else {
				m_parentFactory.m_unsolved = new UnsolvedListedSimpleType(
					null, tmp, m_resolvedBaseName, null,
					m_parentFactory.m_final, m_annotation, m_locator, m_context.namespaceNameList);
				m_parentFactory.m_unsolved.
					setSchema(m_context.m_root);
			}
		}
		else if (m_simpleExist) {
			// The same deferral, but it carries the child factory's unsolved record in place of
			// the QName.
			String[] tmp = {m_context.m_targetNamespace, m_parentFactory.m_name};
			if (m_parent != null) {
				m_context.addUnsolved(
					new UnsolvedListedSimpleType(
						m_parent, tmp, null,
						m_simpleFactory.m_unsolved, m_parentFactory.m_final, m_annotation,
						m_locator, m_context.namespaceNameList));
			}
			else {
				m_parentFactory.m_unsolved =
					new UnsolvedListedSimpleType(
						null, tmp, null,
						m_simpleFactory.m_unsolved, m_parentFactory.m_final, m_annotation,
						m_locator, m_context.namespaceNameList);
				m_parentFactory.m_unsolved.setSchema(m_context.m_root);
			}
		}
		else {
			// エラー(子のあるべき要素なし)
			m_context.m_parser.OnError((short) 6147,
				m_context.m_locator);
			((XSCSimpleTypeDefinitionFactory)m_parentFactory).m_isError = true;
		}
	}

	/**
	 * Clears the per-element state so the factory can be reused. Context, parent and locator are
	 * not cleared here; create assigns them again.
	 */
	final void reset() {
		m_derived = null;
		m_itemExist = false;
		m_itemType = null;
		m_simpleExist = false;
		m_contentExist = CONTENT_NOT_SPECIFIED;
		m_attributes = null;
		m_annotation = null;
		m_isError = false;
	}

	// ERRORイベントが発生してから実行される
	private final void setNullContentHandler() {
		// The null handler, pushed over this one, absorbs the events of the element that caused
		// the error.
		push(m_context.m_reader,
			m_context.m_nullContentHandler);
	}
}
