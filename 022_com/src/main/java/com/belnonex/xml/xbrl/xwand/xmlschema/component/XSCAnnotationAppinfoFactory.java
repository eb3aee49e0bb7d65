package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * XSCAnnotationに付随するappinfoノードのコンポーネントをチェックするためのクラスです。
 * 
 */
public class XSCAnnotationAppinfoFactory
	extends StackableContentHandlerImpl
	implements XMLSchemaComponentFactory
{
	/**
	 * Receives the rewritten appinfo markup. The buffer is the caller's, so everything appended
	 * here lands directly in the caller's buffer.
	 */
	protected StringBuffer m_log;

	/**
	 * Leaves m_log null. setStringBuffer must run before any content event, or the handlers below
	 * fail on the first append.
	 */
	protected XSCAnnotationAppinfoFactory()
	{
	}

	XSCAnnotationAppinfoFactory(StringBuffer log)
	{
		m_log = log;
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
		// This handler is pushed before the attributes are checked, so the element's content
		// reaches it even when an attribute is reported.
		this.push(parentcontext.m_reader, this);
		String uri;
		int length = atts.getLength();
		for (int i = 0; i < length; i++)
		{
			uri = atts.getURI(i);
			// Attributes with a null URI are skipped without any check.
			if (uri != null)
			{
				if (uri.equals("http://www.w3.org/2001/XMLSchema"))
				{
					parentcontext.m_parser.OnError (
						(short) 5929,
						new String[] { atts.getQName(i), "annotation" },
						parentcontext.m_locator);
				}
				else if (uri.equals(""))
				{
					if (atts.getLocalName(i).equals("source"))
					{
						//URIReference型のチェック
						String str = atts.getValue(i);
						// An empty source is reported. A non-empty one goes through the whitespace
						// facet as the URI-reference check.
						if (str.length() == 0)
						{
							parentcontext.m_parser.OnError(
								(short) 5932,
								new String[] { "appinfo", "source" },
								parentcontext.m_locator);
						}
						else
						{
							XSCAbstractSimpleTypeDefinition.applyWhiteSpaceFacet(
								str,
								4);
						}
					}
					else
					{
						parentcontext.m_parser.OnError(
							(short) 5929,
							new String[] { atts.getQName(i), "appinfo" },
							parentcontext.m_locator);
					}
				}
			}
		}
		// Appinfo yields no component of its own; its only output is the text written to m_log.
		return null;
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
		// A null Attributes gives a bare start tag. Only the local name is written, so prefixes
		// and namespace declarations are not carried over.
		int length = atts == null ? 0 : atts.getLength();
		m_log.append("<" + localName);
		for (int i = 0; i < length; ++i)
		{
			// Values are quoted with '"' and escaped for attribute context, e.g. a"b&c becomes
			// a&quot;b&amp;c.
			m_log.append( " " + atts.getLocalName(i) + "=\"");
			String value = atts.getValue(i);
			int vallength = value.length();
			for (int idx = 0; idx < vallength; ++idx)
				appendEscaped(value.charAt(idx), true);
			m_log.append("\"");
		}
		m_log.append(">");
	}

	/**
	 * コンテンツハンドラの endElementイベント を代行します。
	 * 
	 * @param namespaceURI
	 *                エレメントのEnd
	 *                Tagに与えられた<code>名前空間URI</code>です
	 * @param localName
	 *                エレメントのEnd
	 *                Tagに与えられた<code>ローカル名</code>です
	 * @param qName
	 *                エレメントのEnd Tagに与えられた <code>修飾名</code>です
	 * @exception SAXException
	 *                    ハンドラ関数が<code>SAX例外</code>を投げたとき、それを包含した例外です
	 */
	public final void endElement(String namespaceURI, String localName, String qName)
		throws SAXException
	{
		// Uses the local name only, to match the tags written by startElement.
		m_log.append("</" + localName + ">");
	}

	/**
	 * コンテンツハンドラの characters イベント を代行します。
	 * 
	 * @param ch
	 *                ドキュメントから抽出された文字配列です
	 * @param start
	 *                配列の開始位置を示します
	 * @param length
	 *                配列から抽出される文字の長さを示します
	 * @exception SAXException
	 *                    ハンドラ関数が<code>SAX例外</code>を投げたとき、それを包含した例外です
	 */
	public final void characters(char ch[], int start, int length) throws SAXException
	{
		// Text escapes '&' and '<' but leaves '"' as is, e.g. x<"y" becomes x&lt;"y".
		int idx = 0;
		for (idx = 0; idx < length; ++idx)
			appendEscaped(ch[start + idx], false);
	}

	/**
	 * コンテンツハンドラの ignorableWhitespace イベント を代行します。
	 * 
	 * @param ch
	 *                ドキュメントから抽出された文字配列です
	 * @param start
	 *                配列の開始位置を示します
	 * @param length
	 *                配列から抽出される文字の長さを示します
	 * @exception SAXException
	 *                    ハンドラ関数が<code>SAX例外</code>を投げたとき、それを包含した例外です
	 */
	public final void ignorableWhitespace(char ch[], int start, int length)
		throws SAXException
	{
		// Whitespace is appended unescaped because it contains neither '&' nor '<'.
		m_log.append(ch, start, length);
	}

	/**
	 * コンテンツハンドラの processingInstruction イベント を代行します。
	 * 
	 * @param target
	 *                プロセッシング指示のターゲット名です
	 * @param data
	 *                プロセッシング指示のデータ部分です
	 * @exception SAXException
	 *                    ハンドラ関数が<code>SAX例外</code>を投げたとき、それを包含した例外です
	 */
	public final void processingInstruction(java.lang.String target, java.lang.String data)
		throws org.xml.sax.SAXException
	{
		// A space is always written between target and data, so empty data gives "<?t ?>".
		m_log.append("<?" + target + " " + data + "?>");
	}

	/**
	 * コンテンツハンドラの skippedEntity イベント を代行します。
	 * 
	 * @param name
	 *                解決できなったエンティティのエンティティ名です
	 * @exception SAXException
	 *                    ハンドラ関数が<code>SAX例外</code>を投げたとき、それを包含した例外です
	 */
	public final void skippedEntity(String name) throws SAXException
	{
		// The skipped entity is written back as a reference so the text keeps its place.
		m_log.append("&" + name + ";");
	}

	/**
	 * このappinfo要素の内容を格納するためのStringBuffer を与えます。
	 * 
	 * @param log
	 *                内容を書き込むためのStringBuffer
	 */
	final void setStringBuffer(StringBuffer log)
	{
		// Lets one factory instance be reused with a different buffer for each appinfo element.
		m_log = log;
	}

	/**
	 * 記号のエスケープ文字列への変換を行ないます
	 * 
	 * @param ch
	 *                処理する文字
	 * @param isAttribute
	 *                属性値の文字変換か否かの指標
	 */
	private void appendEscaped(char ch, boolean isAttribute)
	{
		// Only '&', '<' and, inside attributes, '"' are escaped; '>' and every other character
		// pass unchanged.
		if (ch == '&')
			m_log.append("&amp;");
		else if (ch == '<')
			m_log.append("&lt;");
		else if (isAttribute && ch == '"')
			m_log.append("&quot;");
		else
			m_log.append(ch);
	}
}
