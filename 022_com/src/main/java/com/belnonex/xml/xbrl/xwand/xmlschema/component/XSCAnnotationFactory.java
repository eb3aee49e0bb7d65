/*
 * Checks an annotation element, builds its component and collects the serialized text of its
 * appinfo and documentation children. The four-argument create checks attributes, builds the
 * XSCAnnotation and pushes this handler so that child start tags arrive at startElement.
 * startElement hands each appinfo or documentation child to a reused factory bound to the matching
 * buffer. When the handler is popped, poped copies any collected text into the annotation. reset
 * gives fresh buffers, and because startElement rebinds the child factories on every child, later
 * content lands in the new buffers.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * スキーマドキュメントにて与えられたAnnotationコンポーネントの妥当性を検証するクラスです。
 * 
 * 子要素である appinfoと documentation要素の内容は、それぞれのファクトリを通じて保持コンポーネントに格納されます。
 * 
 */
public class XSCAnnotationFactory extends StackableContentHandlerImpl implements XMLSchemaComponentFactory
{
	/**
	 * Set by the four-argument create and read by the SAX callbacks, so create must run before any
	 * child event arrives.
	 */
	private XMLSchemaParsingContext m_context;
	private XSCAnnotation m_annotation = null;
	private XSCAnnotationAppinfoFactory m_appFactory = null;
	private XSCAnnotationDocumentationFactory m_docFactory = null;
	/**
	 * Shared with the appinfo factory, so the text of every appinfo child of one annotation is
	 * appended to the same buffer one after another.
	 */
	private StringBuffer m_appinfo = new StringBuffer();
	private StringBuffer m_userinfo = new StringBuffer();

	/**
	 * 初期化処理を行います。
	 * 
	 * @param parentcontext
	 *                スキーマ文書の解析に使用するContextクラスです
	 * @param atts
	 *                このXMLノードに含まれるattributeを格納したクラスです
	 * @param parentcomponent
	 *                このコンポーネントを直接含む親コンポーネントを渡します
	 * @return 処理されたコンポーネント
	 * @throws SAXException
	 *                 処理時に重篤なエラーが発生したとき
	 */
	public final XMLSchemaComponent create(
		XMLSchemaParsingContext parentcontext,
		Attributes atts,
		XMLSchemaComponent parentcomponent)
		throws SAXException
	{
		// This entry point only reports error 5893 and builds nothing; annotations are built
		// through the overload that also takes the parent's attributes.
		parentcontext.m_parser.OnError(
			(short) 5893,
			new String[] { "" },
			parentcontext.m_locator);
		return null;
	}

	/**
	 * 初期化処理を行います。
	 * 
	 * @param parentcontext
	 *                スキーマ文書の解析に使用するContextクラスです
	 * @param atts
	 *                このXMLノードに含まれるattributeを格納したクラスです
	 * @param parentcomponent
	 *                このコンポーネントを直接含む親コンポーネントを渡します
	 * @param parentAtts
	 *                親XMLノードのattributeを格納したクラスです
	 * @return 処理されたコンポーネント
	 * @throws SAXException
	 *                 処理時に重篤なエラーが発生したとき
	 */
	final XMLSchemaComponent create(
		XMLSchemaParsingContext parentcontext,
		Attributes atts,
		XMLSchemaComponent parentcomponent,
		Attributes parentAtts)
		throws SAXException
	{
		m_context = parentcontext;
		this.push(m_context.m_reader, this);
		String uri;
		int length = atts.getLength();
		String id = null;
		AttributesImpl nsAtts = null;
		for (int i = 0; i < length; i++)
		{
			uri = atts.getURI(i);
			if (uri != null)
			{
				if (uri.equals("http://www.w3.org/2001/XMLSchema"))
				{
					m_context.m_parser.OnError(
						(short) 5929,
						new String[] { atts.getQName(i), "annotation" },
						m_context.m_locator);
				}
				else if (uri.equals(""))
				{
					if (atts.getLocalName(i).equals("id"))
					{
						//ID型のチェック
						id = m_context.checkIdAttribute(
							atts.getValue(i),
							"annotation",
							m_context.namespaceNameList.idTypeInstance);
					}
					else
					{
						m_context.m_parser.OnError(
							(short) 5929,
							new String[] { atts.getQName(i), "annotation" },
							m_context.m_locator);
					}
				}
				else
				{
					// Attributes outside both the empty namespace and the XML Schema namespace are
					// kept; the list is created lazily, so an annotation without such attributes
					// never gets setNonSchemaNsAttributes called.
					if (nsAtts == null)
						nsAtts = new AttributesImpl();
					nsAtts.addAttribute(
						uri,
						atts.getLocalName(i),
						atts.getQName(i),
						atts.getType(i),
						atts.getValue(i));
				}
			}
		}
		m_annotation = new XSCAnnotation(m_context.m_root, parentcomponent);
		// Gathers every namespace-qualified attribute of the parent element, followed by those of
		// this element, e.g. a parent's xml:lang then the annotation's own foo:bar; unlike nsAtts
		// this list also takes XML Schema namespace attributes.
		AttributesImpl validatingatts = new AttributesImpl();
		if (parentAtts != null)
		{
			int parLen = parentAtts.getLength();
			for (int cnt = 0; cnt < parLen; cnt++)
			{
				uri = parentAtts.getURI(cnt);
				if (uri != null)
				{
					if (!uri.equals(""))
					{
						validatingatts.addAttribute(
							uri,
							parentAtts.getLocalName(cnt),
							parentAtts.getQName(cnt),
							parentAtts.getType(cnt),
							parentAtts.getValue(cnt));
					}
				}
			}
		}
		length = atts.getLength();
		for (int i = 0; i < length; i++)
		{
			uri = atts.getURI(i);
			if (uri != null && (!uri.equals("")))
			{
				validatingatts.addAttribute(
					uri,
					atts.getLocalName(i),
					atts.getQName(i),
					atts.getType(i),
					atts.getValue(i));
			}
		}
		// Attributes, id and foreign attributes are each passed on only when present.
		if (validatingatts.getLength() > 0)
			m_annotation.setAttributes(validatingatts);
		if (id != null)
			m_annotation.setId(id);
		if (nsAtts != null)
			m_annotation.setNonSchemaNsAttributes(nsAtts);
		return m_annotation;
	}

	/**
	 * コンテンツハンドラの startElementイベント を代行します。
	 * 
	 * @param namespaceURI
	 *                StartTagに与えられた<code>名前空間URI</code>です
	 * @param localName
	 *                StartTagに与えられた<code>ローカル名</code>です
	 * @param qName
	 *                StartTagに与えられた <code>修飾名</code>です
	 * @param atts
	 *                StartTagに含まれる属性群を保持している<code>Attributes</code>
	 *                を渡します
	 * @exception SAXException
	 *                    ハンドラ関数が<code>SAX例外</code>を投げたとき、それを包含した例外です
	 */
	public final void startElement(
		String namespaceURI,
		String localName,
		String qName,
		Attributes atts)
		throws SAXException
	{
		// Children outside the XML Schema namespace are ignored here, with no error and no handler
		// pushed.
		if (!namespaceURI.equals("http://www.w3.org/2001/XMLSchema"))
			return;
		if (localName.equals("appinfo"))
		{
			if (m_appFactory == null)
				m_appFactory = new XSCAnnotationAppinfoFactory(m_appinfo);
			else
				m_appFactory.setStringBuffer(m_appinfo);
			m_appFactory.create(m_context, atts, m_annotation);
		}
		else if (localName.equals("documentation"))
		{
			if (m_docFactory == null)
				m_docFactory = new XSCAnnotationDocumentationFactory(m_userinfo);
			else
				m_docFactory.setStringBuffer(m_userinfo);
			m_docFactory.create(m_context, atts, m_annotation);
		}
		else
		{
			// Any other schema child, e.g. xs:element inside an annotation, gives error 6120, and
			// a null handler is pushed so its content is skipped instead of being read as children
			// of this annotation.
			m_context.m_parser.OnError(
				(short) 6120,
				new String[] { localName, "annotation" },
				m_context.m_locator);
			setNullContentHandler();
		}
		return;
	}

	/**
	 * コンポーネント解析終了処理が行われます。
	 * 
	 * 格納された appinfo及び documentation情報は、このメソッドで保持コンポーネントにまとめてセットされます。
	 */
	public final void poped()
	{
		// Empty buffers are not passed on, so an annotation with no appinfo or documentation text
		// gets neither setter called.
		if (m_appinfo.length() > 0)
			m_annotation.setApplicationInformation(m_appinfo.toString());
		if (m_userinfo.length() > 0)
			m_annotation.setUserInformation(m_userinfo.toString());
		return;
	}

	/**
	 * 本コンポーネントの保持領域をクリアし、次回の処理実行時に新たな情報として保持できるようにします。
	 */
	final void reset()
	{
		m_appinfo = new StringBuffer();
		m_userinfo = new StringBuffer();
		return;
	}

	/**
	 * 不正な子要素の内容を読み飛ばすため、nullコンテンツハンドラをプッシュします。
	 */
	private final void setNullContentHandler()
	{
		this.push(m_context.m_reader, m_context.m_nullContentHandler);
	}
	
	/**
	 * 与えられたAnnotationクラスのインスタンスを複製します。
	 * 
	 * @param baseann
	 *                複製元のAnnotation
	 * @return 複製されたAnnotation
	 */
	final static XSCAnnotation makeClone(XSCAnnotation baseann)
	{
		// The clone takes the base's state; only its attribute list is then replaced by a fresh
		// copy.
		XSCAnnotation cloned = new XSCAnnotation();
		cloned.clone(baseann);
		if(cloned.getAttributes() != null)	//属性は複製元と共有しないよう新しいインスタンスにコピーする
			cloned.setAttributes(new AttributesImpl(cloned.getAttributes()));
		return cloned;
	}
}
