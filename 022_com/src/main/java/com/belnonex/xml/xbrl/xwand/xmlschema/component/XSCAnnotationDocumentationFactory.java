/*
 * Checks the attributes of a schema documentation element and then captures its content as text.
 * The constructor hands the buffer to the inherited appinfo handler, whose SAX callbacks serialize
 * child markup into that buffer. create pushes this handler on the reader so those callbacks
 * receive the element's content. Unlike the appinfo variant, source and xml:lang are first
 * collected across the whole attribute list and checked only after the loop.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * XSCAnnotation に含まれる documentation ノードの構造を検査し、解析するためのクラスです。
 * 
 * スキーマドキュメントのパースツリーから取得します。
 * 
 */
public class XSCAnnotationDocumentationFactory extends XSCAnnotationAppinfoFactory
{
	/**
	 * 本クラスを初期化します。
	 * 
	 * @param logbuf
	 *                ドキュメントを書き込むためのバッファ
	 */
	XSCAnnotationDocumentationFactory(StringBuffer logbuf)
	{
		super(logbuf);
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
	 * @return 処理されたコンポーネント
	 * @throws SAXException
	 *                 処理時に重篤なエラーが発生したとき
	 */
	public XMLSchemaComponent create(
		XMLSchemaParsingContext parentcontext,
		Attributes atts,
		XMLSchemaComponent parentcomponent)
		throws SAXException
	{
		// Pushing first means the element's later SAX events reach the inherited serializing
		// callbacks, whatever errors the attribute checks report.
		this.push(parentcontext.m_reader, this);
		String uri;
		String source = null;
		String lang = null;
		int length = atts.getLength();
		for (int i = 0; i < length; i++)
		{
			uri = atts.getURI(i);
			// Attributes whose URI is null are skipped without any check.
			if (uri != null)
			{
				if (uri.equals(""))
				{
					if (atts.getLocalName(i).equals("source"))
					{
						//URIReference型のチェック
						source = atts.getValue(i);
					}
					else
					{
						parentcontext.m_parser.OnError(
							(short) 5929,
							new String[] { atts.getQName(i), "documentation" },
							parentcontext.m_locator);
					}
				}
				else if (uri.equals("http://www.w3.org/XML/1998/namespace"))
				{
					if (atts.getLocalName(i).equals("lang"))
					{
						lang = atts.getValue(i);
					}
					else
					{
						parentcontext.m_parser.OnError(
							(short) 5929,
							new String[] { atts.getQName(i), "documentation" },
							parentcontext.m_locator);
					}
				}
				else
				{
					// Any other namespace, the XML Schema namespace included, is reported with
					// error 5929 and the attribute's qualified name.
					parentcontext.m_parser.OnError(
						(short) 5929,
						new String[] { atts.getQName(i), "documentation" },
						parentcontext.m_locator);
				}
			}
		}
		// Only a value that is present but empty, such as source="", gives error 5932; leaving the
		// attribute out is not an error.
		if (source != null)
		{
			if (source.length() == 0)
			{
				parentcontext.m_parser.OnError(
					(short) 5932,
					new String[] { "documentation", "source" },
					parentcontext.m_locator);
			}
			else
			{
				XSCAbstractSimpleTypeDefinition.applyWhiteSpaceFacet(
					source,
					4);
			}
		}
		if (lang != null)
		{
			//token型のチェック
			if (lang.length() == 0)
			{
				// The qualified name is looked up again because the loop kept only the value, so
				// the message shows the prefix as written in the document.
				String qname = atts.getQName(atts.getIndex("http://www.w3.org/XML/1998/namespace", "lang"));
				parentcontext.m_parser.OnError(
					(short) 5932,
					new String[] { "documentation", qname },
					parentcontext.m_locator);
			}
			else
			{
				try
				{
					lang = parentcontext.validateTokenXMLRepresentation(lang);
				}
				catch (XMLSchemaException e)
				{
					String qname = atts.getQName(atts.getIndex("http://www.w3.org/XML/1998/namespace", "lang"));
					parentcontext.m_parser.OnError(
						(short) 5931,
						new String[] { "documentation", qname, lang },
						parentcontext.m_locator);
				}
			}
		}
		// Always null: the documentation text reaches its owner through the shared buffer, not
		// through a returned component.
		return null;
	}
}
