/*
 * Serializes SAX events into XML text, written to a named file, a caller's OutputStream or a
 * caller's Writer. startDocument picks the destination, wraps it in one of the buffered writers
 * below (Utf8Writer when the Java encoding is "UTF8", otherwise xWriter), locks the
 * OutputFormatter settings and writes the XML declaration. The element, text and PI callbacks then
 * write through m_writer, escaping markup characters, while a name stack tracks the open elements
 * and m_hasChild delays each start tag's '>' so that an element with no content becomes "name/>".
 * With validation on, names, nesting and attribute values are checked, and errors are thrown as
 * SAXException after the output so far is flushed. endDocument checks the document is complete and
 * calls finish, which flushes or closes the destination and unlocks the settings.
 */
package com.belnonex.xml.serializer;

import com.belnonex.xml.internal.FjXmlMessage;
import com.belnonex.xml.parser.lex.FiXmlStringType;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 *  SAXイベントを受け取り、XML文書として出力するシリアライザ。<p>
 */

public class XMLWriter extends DefaultHandler
{

	// 書込み中（startDocument()からfinish()まで）は設定を変更できない
	private OutputFormatter m_format = new OutputFormatter();
	// 制御文字のうちXML文書に出力できないもの（タブ・改行・復帰・空白以外）
	private static final boolean[] ERR_CHAR =
	{	true, true, true, true, true, true, true, true, true, false, false, true,
		true, false, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
		true, true, false
	};
	/**
	 * Replacements used by characters and writeAttValue; the numeric forms for newline, carriage
	 * return and tab are only written inside attribute values and text.
	 */
	private static final String CHAR_REF_n = "&#xA;";
	private static final String CHAR_REF_r = "&#xD;";
	private static final String CHAR_REF_t = "&#x9;";
	private static final String CHAR_REF_lt = "&lt;";
	private static final String CHAR_REF_gt = "&gt;";
	private static final String CHAR_REF_amp = "&amp;";
	private static final String CHAR_REF_quot = "&quot;";

	/**
	 * Each constructor sets exactly one of m_filename, m_oStream or u_writer, and startDocument
	 * uses that one to choose the destination.
	 */
	private String m_filename;
	private OutputStream m_oStream;
	/**
	 * Internal buffered writer created by startDocument; every output call goes through it, so
	 * none of them may run before startDocument.
	 */
	private Writer m_writer;
	/**
	 * Writer passed by the caller; a BufferedWriter is used as it is, any other Writer is wrapped
	 * in an xWriter.
	 */
	private Writer u_writer;

	// usual switches
	protected boolean m_namespace=true;
	/**
	 * Both switches are only changed while no document is being written; see setValidating and
	 * setNamespaceAware.
	 */
	protected boolean m_doValidate = true;

	/**
	 * Set by the first endDocument so that a repeated call skips the completeness checks and only
	 * runs finish again.
	 */
	private boolean m_bendDocument;
	private boolean m_start=false;  // startDocument()後、finish()前
	/**
	 * The stack grows by this many slots each time it fills: at depth 4 the 4-slot array is
	 * replaced by an 8-slot one.
	 */
	private static final int ENSTACK_BSIZE=4;        // 初回の要素名格納スタック領域のサイズ
	private int  m_nextENS=0;                        // 次回書込み時にstartElementで使う要素名スタック番号
	private String[] m_ENStack = new String[ENSTACK_BSIZE];  // 現在の入力要素名を積み上げるスタック
	/**
	 * True when no start tag is waiting for its '>', either because none is open or because
	 * content has already closed it; startDocument sets it true so the first start tag gets no
	 * stray '>'.
	 */
	private boolean m_hasChild; //  開始タグの'>'を出力済み
	private boolean m_rootElementFound; // ドキュメントに要素有り
	/**
	 * Locale used to look up message texts for every SAXException thrown here.
	 */
	private Locale m_locale = Locale.getDefault();

	/**
	 * 指定されたファイルにXML文書を出力する
	 *
	 * @param filename 書込み先のファイル名
	 * @exception org.xml.sax.SAXException ファイル名がnullまたは空文字列の場合
	 *
	 * @see #finish
	 */

	public XMLWriter(String filename) throws SAXException
	{
		// The file itself is not opened here but in startDocument, which creates or overwrites it.
		if(filename==null || filename.length()==0)
			throw makeSAXException((short) 5635,"XMLWriter");
		m_filename = filename;
	}

	/**
	 * OutputStreamにUnicode文字(javaの文字型UTF-16)を(エンコード方法に従って)出力する
	 * OutputStreamは正常にopenされていなくてはならない
	 *
	 * @param op_stream 書込み先のOutputStream
	 * @exception org.xml.sax.SAXException OutputStreamがnullの場合
	 *
	 * @see #finish
	 */

	public XMLWriter(OutputStream op_stream) throws SAXException
	{
		if(op_stream==null)
			throw makeSAXException((short) 5635,"XMLWriter");
		m_oStream = op_stream;
	}

	/**
	 * Writerにxml文字(javaの文字型UTF-16)を(エンコード方法に従って)出力する
	 * Writerは正常にopenされていなくてはならない
	 *
	 * @param op_writer 書込み先のWriter
	 * @exception org.xml.sax.SAXException Writerがnullの場合
	 *
	 * @see #finish
	 */

	public XMLWriter(Writer op_writer) throws SAXException
	{
		if(op_writer==null)
			throw makeSAXException((short) 5635,"XMLWriter");
		u_writer = op_writer;
	}

	/**
	 * validモードの選択を行う
	 * (start/endDocument() 実行中はモード切替えできない)
	 *
	 * @param mode validモードの場合はtrue nonvalidモードの場合はfalse
	 */

	public void setValidating(boolean mode)
	{
		// Ignored between startDocument and finish, so one document is checked by a single mode
		// from start to end.
		if(m_start)
			return;
		m_doValidate = mode;
	}

	/**
	 * namespaceモードの選択を行う
	 * (start/endDocument() 実行中はモード切替えできない)
	 *
	 * @param mode namespaceモードの場合はtrue non-namespaceモードの場合はfalse
	 */

	public void setNamespaceAware(boolean mode)
	{
		if(m_start)
			return;
		m_namespace = mode;
	}

	/**
	 * XML文書出力を完了させる
	 *
	 * <p>注意: ファイル名を指定した場合はファイルをcloseする。
	 *<p>OutputStream/Writerを指定した場合はflushのみ行い、closeしない。
	 *
	 * @exception org.xml.sax.SAXException XML文書出力に失敗した場合
	 *
	 * @see #XMLWriter(OutputStream stream)
	 * @see #XMLWriter(Writer stream)
	 */

	public void finish() throws SAXException
	{
		// Settles the destination: a named file is closed (which also closes the underlying
		// stream); an OutputStream or caller Writer is only flushed and left open.
		try
		{
			if(m_writer != null)
			{
				m_writer.flush();
				if(m_filename != null)
				{
					m_writer.close();   // 下位のファイルストリームもcloseされる
					m_writer = null;
				}
				else
				{
					// For an OutputStream the internal writer is dropped so the next startDocument
					// wraps the stream anew; for a caller Writer m_writer keeps its reference.
					m_writer.flush();
					if(m_oStream != null)
						m_writer = null;
				}
			}
			// Unlocks the OutputFormatter and this writer's own switches so they can be changed
			// before the next document.
			m_format.m_inUse = false;
			m_start = false;
		}
		catch(Exception e)
		{
			throw makeSAXException((short) 5634,e);
		}
	}

	/**
	 * ドキュメントの始まりを通知する。
	 * このメソッドはXML文書の最初に呼ばれることが保証される。
	 * lexical eventはこの後に続く。
	 * もし、指定されたファイルが既に存在した場合、
	 * 以前のファイルデータは上書きされる。
	 *
	 * @exception org.xml.sax.SAXException XML文書出力に失敗した場合
	 *
	 * @see #finish
	 */

	public void startDocument() throws SAXException
	{
		try
		{
			// A second startDocument before finish is rejected, as is one while the formatter is
			// still marked in use.
			if(m_start || m_format.m_inUse)
				errFound((short) 5632,"startDocument");

			if(u_writer == null)
			{
				// With a file name a new FileOutputStream is opened here on each startDocument;
				// OutputStreamWriter throws for an unknown encoding name, which surfaces as
				// SAXException 5634.
				OutputStream ostream = m_oStream==null? new FileOutputStream(m_filename):m_oStream;
				if(m_format.m_javaEncoding.equals("UTF8"))
					m_writer = new Utf8Writer(this,ostream);  // 高速
				else
					m_writer = new xWriter(this,new OutputStreamWriter(ostream,m_format.m_javaEncoding));
			}
			else
			{
				// A BufferedWriter already buffers, so it is written to directly; other Writers
				// get an xWriter for buffering.
				if(u_writer instanceof BufferedWriter)
					m_writer = u_writer;
				else
					m_writer = new xWriter(this,u_writer);
			}
			// Locks the formatter, so its setters are ignored until finish; setting m_hasChild
			// true means the first startElement writes no '>' before its '<'.
			m_format.m_inUse = m_hasChild = true;
			m_start = true;
			m_bendDocument = m_rootElementFound = false;

			m_nextENS=0;

			// The declaration is written unless omitted, but even when omitted it is still written
			// if an encoding other than "UTF-16" was set, so the reader can learn the encoding.
			if( (!m_format.m_OmitXMLDeclaration) ||
			    (m_format.m_xmlEncoding != null) && !"UTF-16".equals(m_format.m_xmlEncoding))
				writeXmlDecl();
		}
		catch(SAXException se) { throw se; }
		catch(Exception e) { throw makeSAXException((short) 5634,e); }
	}

	/**
	 * ドキュメントの終了を受け取る。
	 * このメソッドはXML文書の最後呼ばれることが保証される。
	 *
	 * @exception org.xml.sax.SAXException XML文書出力に失敗した場合
	 *
	 * @see #startDocument
	 * @see Attributes
	 * @see #finish
	 */

	public void endDocument() throws SAXException
	{
		try
		{
			// On the first call only: it is an error to end a document never started, and with
			// validation it is an error to end one with no root element or with elements still
			// open (m_nextENS > 0).
			if(!m_bendDocument)  // ２重呼出し時はチェックしない
			{
				m_bendDocument = true;
				if(!m_start) errFound((short) 5632,"endDocument");
				if(m_doValidate)
					if(!m_rootElementFound || m_nextENS > 0) errFound((short) 5632,"endDocument");
			}
			finish();
		}
		catch(SAXException se) { throw se; }
		catch(Exception e) { throw makeSAXException((short) 5634,e); }
	}

	/**
	 * 要素の作成開始を受け取る。
	 * このメソッドは要素の開始時に呼ばれる。
	 * 作成したエレメントはendElementで閉じられる。
	 *
	 * "element_name"は正しいXMLタグである必要がある。
	 *
	 * @param namespaceURI 名前空間URI
	 * @param localName ローカル名
	 * @param element_name 要素名
	 * @param attlist SAXのAttributesインタフェース
	 * @exception org.xml.sax.SAXException XML文書出力に失敗した場合
	 *
	 * @see org.xml.sax.Attributes
	 * @see #startDocument
	 * @see #endElement
	 * @see #characters(char[] buf, int offset, int len)
	 */

	public void startElement(String namespaceURI, String localName, String element_name, Attributes attlist)
		throws SAXException
	{
		try
		{
			// All checks in this block run only with validation on; with it off the name is
			// written as given and nesting is still recorded on the stack.
			if(m_doValidate)  // 省略可能処理のみ
			{
				if(!m_start) errFound((short) 5632,"startElement");
				if(element_name == null)
					errFound((short) 5,element_name);
				else if(m_namespace)
				{
					if(!FiXmlStringType.isQName(element_name))
						errFound((short) 5,element_name);
				}
				else if(!FiXmlStringType.isName(element_name))
					errFound((short) 5,element_name);
				// An empty stack means this element is at top level, so it is the root; a second
				// top-level element is reported as error 5187.
				if(m_nextENS <= 0)  // Document Root Element
				{
					if(m_rootElementFound)
						errFound((short) 5187,element_name);
					m_rootElementFound=true;
				}
			}

			// Closes the parent's start tag only now that it has a child; e.g. for <a><b/></a>,
			// startElement("b") writes '>' after "<a".
			if(!m_hasChild) //　"MYBook" -> hasChild, "title" -> !hasChild
				m_writer.write('>');
			// The new start tag is left open without '>' so endElement can still turn it into an
			// empty-element tag.
			m_hasChild = false;
			m_writer.write('<');
			m_writer.write(element_name);

			boolean idChecked = false;
			int i,n;
			if(attlist != null && ((n=attlist.getLength())>0))
			{
				for(i=0;i<n;i++)
				{
					if(m_doValidate)  // 省略可能処理のみ
					{
						String name = attlist.getQName(i);
						if(name == null)
							errFound((short) 5,name);
						else
						{
							// Compares each attribute's QName with every earlier one, so any
							// duplicate name in the list is reported with error 4867.
							for(int k=0;k<i;k++)
							{
								if(name.equals(attlist.getQName(k)))
									errFound((short) 4867,name);
							}
							if(m_namespace)
							{
								if(!FiXmlStringType.isQName(name))
									errFound((short) 5,name);
							}
							else if(!FiXmlStringType.isName(name))
								errFound((short) 5,name);
						}
						// CDATA values are not checked; every other type must match its lexical
						// rule, and a type not listed here is error 5435.
						String attType = attlist.getType(i);
						if(!"CDATA".equals(attType))
						{
							String attv = attlist.getValue(i);
							if("ID".equals(attType))
							{
								if(!FiXmlStringType.isName(attv))
									errFound((short) 4624,attv);
								// idChecked allows one ID attribute per start tag; a second one
								// gives error 4625.
								if(idChecked)
									errFound((short) 4625,element_name);
								idChecked = true;
							}
							else if("IDREF".equals(attType))
							{
								if(!FiXmlStringType.isName(attv))
									errFound((short) 4628,attv);
							}
							else if("IDREFS".equals(attType))
							{
								if(!FiXmlStringType.isNames(attv))
									errFound((short) 4628,attv);
							}
							else if("NMTOKEN".equals(attType))
							{
								if(!FiXmlStringType.isNmtoken(attv))
									errFound((short) 4631,attv);
							}
							else if("NMTOKENS".equals(attType))
							{
								if(!FiXmlStringType.isNmtokens(attv))
									errFound((short) 4631,attv);
							}
							else if("ENTITY".equals(attType))
							{
								if(!FiXmlStringType.isName(attv))
									errFound((short) 4630,attv);
							}
							else if("ENTITIES".equals(attType))
							{
								if(!FiXmlStringType.isNames(attv))
									errFound((short) 4630,attv);
							}
							else if("NOTATION".equals(attType))
							{
								if(!FiXmlStringType.isName(attv))
									errFound((short) 4633,attv);
							}
							else
								errFound((short) 5435,attType);
						}
					}
				}
				// Attributes are written in the list's order as name="value"; writeAttValue
				// supplies the quotes and escaping.
				for(i=0;i<n;i++)
				{
					m_writer.write(' ');
					m_writer.write(attlist.getQName(i));
					m_writer.write('=');
					writeAttValue(attlist.getValue(i));
				}
			}
			// スタックサイズを超える数の入れ子を検知すれば、その分拡張する
			if(m_nextENS >= m_ENStack.length)
			{
				// Copies the m_nextENS names already stacked into an array ENSTACK_BSIZE slots
				// longer.
				String[] xENStack = new String[m_nextENS + ENSTACK_BSIZE];
				System.arraycopy(m_ENStack,0,xENStack,0,m_nextENS);
				m_ENStack = xENStack;
			}
			// Pushes the name so endElement can compare its argument with the open element and so
			// endDocument can see unclosed elements.
			m_ENStack[m_nextENS++] = element_name;
		}
		catch(SAXException se) { throw se; }
		catch(Exception e) { throw makeSAXException((short) 5634,e); }
	}

	/**
	 * 要素の作成終了を受け取る。
	 * このメソッドはstartElementで指定された要素の終わりに呼ばれる。
	 * "element_name"は対応するstartElementの要素名と一致する必要がある。
	 *
	 * @param namespaceURI 名前空間URI
	 * @param localName ローカル名
	 * @param element_name 要素名
	 *
	 * @exception org.xml.sax.SAXException XML文書出力に失敗した場合
	 *
	 * @see #startElement
	 * @see #startDocument
	 */

	public void endElement(String namespaceURI, String localName, String element_name)
		throws SAXException
	{
		try
		{
			if(m_doValidate)
			{
				// With validation, an end tag with no open element, or one whose name differs from
				// the top of the stack, is an error.
				if(m_nextENS <= 0) errFound((short) 5632,"endElement");

				if(!m_ENStack[m_nextENS - 1].equals(element_name))       // m_ENStack[]はstartElement()で設定される
					errFound((short) 4866,element_name);
			}
			// "MYBook" -> hasChild, "title" -> !hasChild
			if(m_hasChild)
			{
				// Content was written since the start tag, so a full end tag is needed.
				m_writer.write('<');
				m_writer.write('/');
				m_writer.write(element_name);
				m_writer.write('>');
			}
			else
			{
				// 空要素タグとして閉じる
				m_writer.write('/');
				m_writer.write('>');
				// After "/>" the tag is complete, so the next sibling's startElement must not
				// write another '>'.
				m_hasChild  = true;
			}
			// Pops the stack; when the root closes (depth back to 0) a newline follows it.
			m_nextENS--;
			if(m_nextENS <= 0)
				m_writer.write('\n');
		}
		catch(SAXException se) { throw se; }
		catch(Exception e) { throw makeSAXException((short) 5634,e); }
	}

	/**
	 * 要素のテキストデータを受け取る。
	 * データはエレメントのとじタグの前に書かれる。
	 * 文字 <, >, & は文字参照(&amp;lt;, &amp;gt;, &amp;amp;)に、
	 * 復帰文字は&amp;#xD;に自動的に置き換えられる。
	 *
	 * @param chars テキストデータ
	 * @param offset 開始位置
	 * @param length 文字数
	 * @exception org.xml.sax.SAXException XML文書出力に失敗した場合
	 *
	 * @see #startElement
	 * @see #startDocument
	 * @see #ignorableWhitespace(char[] ch, int start, int length)
	 */

	public void characters(char[] chars, int offset, int length) throws SAXException
	{
		try
		{
			int k, businessPoint;
			char c;
			if(m_doValidate)
			{
				if(!m_start)
					errFound((short) 5632,"characters");
				if(chars == null)
					throw new NullPointerException();
				if(offset < 0 || length < 0 || offset + length > chars.length)
					throw new IndexOutOfBoundsException();
			}
			else
			{
				if(chars == null)
					return;
			}

			if(!m_hasChild)
			{
				// 開始タグを閉じる
				m_writer.write('>');
				m_hasChild=true;
			}

			// businessPoint is the end index (exclusive) of the range; offset is then moved
			// forward past each run already written.
			businessPoint = offset + length;
			if(m_nextENS <= 0)  // どの要素の子でもないのでエラー扱い
			{
				if(m_doValidate)
				{
					// 空白以外の文字と出力できない制御文字をエラーにする
					for(k = businessPoint; --k >= offset;)
					{
						// Text outside every element is never written; with validation, a
						// non-space character is error 5186 once the root has been written (text
						// after it) and error 5 before it.
						c = chars[k];
						if(c > (char)0x20)
						{
							errFound(m_rootElementFound?(short) 5186:(short) 5,
							         new String(chars,offset,length));
						}
						else if(ERR_CHAR[c])
							errFound((short) 5);
					}
				}
			}
			else
			{
				// Writes runs of ordinary characters in one call and stops only at characters
				// needing a reference; e.g. "a<b" writes "a", then "&lt;", then "b" after the
				// loop.
				for(k = offset;k < businessPoint;k++)
				{
					if(chars[k] <= (char)0x20)
					{
						// A carriage return is written as &#xD; so line-end normalization on
						// reading does not turn it into a newline.
						if(ERR_CHAR[chars[k]] || chars[k]=='\r')
						{
							// The run before a carriage return or forbidden control character is
							// written first, so earlier text is kept when error 5130 is thrown.
							if(k > offset)
								m_writer.write(chars,offset,k-offset);
							if(chars[k]!='\r')
								errFound((short) 5130);
							m_writer.write(CHAR_REF_r);
							offset = k + 1;
						}
					}
					else if(chars[k]=='<')
					{
						if(k > offset)
							m_writer.write(chars,offset,k-offset);
						m_writer.write(CHAR_REF_lt);
						offset = k + 1;
					}
					else if(chars[k]=='>')
					{
						if(k > offset)
							m_writer.write(chars,offset,k-offset);
						m_writer.write(CHAR_REF_gt);
						offset = k + 1;
					}
					else if(chars[k]=='&')
					{
						if(k > offset)
							m_writer.write(chars,offset,k-offset);
						m_writer.write(CHAR_REF_amp);
						offset = k + 1;
					}
				}
				// Writes the tail after the last replaced character, or the whole range if nothing
				// needed replacing.
				if(offset < businessPoint)
					m_writer.write(chars,offset,businessPoint-offset);
			}
		}
		catch(SAXException se) { throw se; }
		catch(Exception e) { throw makeSAXException((short) 5634,e); }
	}

	/**
	 * 無視できる空白を受け取る。
	 * 要素の内部であれば、空白はそのまま書き出される。
	 *
	 * @param chars 空白データ
	 * @param offset 開始位置
	 * @param length 文字数
	 * @exception org.xml.sax.SAXException XML文書出力に失敗した場合
	 *
	 * @see #startDocument
	 * @see #characters(char[] ch, int start, int length)
	 */

	public void ignorableWhitespace(char[] chars, int offset, int length) throws SAXException
	{
		try
		{
			int k,businessPoint;
			char c;
			if(m_doValidate)
			{
				if(!m_start)
					errFound((short) 5632,"ignorableWhitespace");
				if(chars == null)
					throw new NullPointerException();
				if(offset < 0 || length < 0 || offset + length > chars.length)
					throw new IndexOutOfBoundsException();
			}
			else
			{
				if(chars == null)
					return;
			}

			if(!m_hasChild)
			{
				m_writer.write('>');
				m_hasChild=true;
			}

			if(m_doValidate)  // 省略可
			{
				businessPoint = offset + length;
				// 空白以外の文字と出力できない制御文字をエラーにする
				for(k = businessPoint; --k >= offset;)
				{
					c = chars[k];
					if(c > (char)0x20)
						errFound((short) 5,new String(chars,offset,length));
					else if(ERR_CHAR[c])
						errFound((short) 5);
				}
			}
			// Whitespace is written unchanged, and only inside an element; at top level it is
			// dropped.
			if(length > 0 && m_nextENS > 0)
				m_writer.write(chars,offset,length);
		}
		catch(SAXException se) { throw se; }
		catch(Exception e) { throw makeSAXException((short) 5634,e); }
	}

	/**
	 * PI（処理命令）を書き込む.
	 *
	 * @param targetName PIのターゲット名
	 * @param data PIの内容
	 * @exception org.xml.sax.SAXException XML文書出力に失敗した場合
	 *
	 * @see #startElement
	 * @see #characters(char[] ch, int start, int length)
	 */

	public void processingInstruction(final String targetName,String data) throws SAXException
	{
		try
		{
			if(m_doValidate)
			{
				if(!m_start)
					errFound((short) 5632,"processingInstruction");
				// The target must be a Name and not "xml" in any case, since that spelling is
				// reserved for the XML declaration.
				if(targetName == null || !FiXmlStringType.isName(targetName)
				        || targetName.equalsIgnoreCase("xml"))
					errFound((short) 5,targetName);
				// Data containing "?>" would end the instruction early, so it is rejected when
				// validating.
				if(data != null && data.indexOf("?>") >= 0)
					errFound((short) 5,data);
			}

			if(!m_hasChild)
			{
				m_writer.write('>');
				m_hasChild=true;
			}

			m_writer.write('<');
			m_writer.write('?');
			m_writer.write(targetName);
			if(data != null)
			{
				m_writer.write(' ');
				m_writer.write(data);
			}
			m_writer.write('?');
			m_writer.write('>');
			// A PI at top level, before or after the root, is followed by a newline like the
			// declaration and the root end tag.
			if(m_nextENS <= 0)
				m_writer.write('\n');
		}
		catch(SAXException se) { throw se; }
		catch(Exception e) { throw makeSAXException((short) 5634,e); }
	}

	/**
	 * OutputFormatterオブジェクトを取得して、書込み形式を参照あるいは設定する。<p>
	 *
	 * @see OutputFormatter
	 */

	public OutputFormatter getOutputFormatter()
	{
		return m_format;
	}

	/**
	 * Builds a message from the id and locale with the argument in parentheses; used where nothing
	 * has been written yet, so no flush is needed.
	 */
	private SAXException makeSAXException(short msgId,String arg)
	{
		return new SAXException(FjXmlMessage.getMessage(msgId,m_locale) +"("+ arg+ ")");
	}

	private SAXException makeSAXException(short msgId,Exception e)
	{
		return new SAXException(FjXmlMessage.getMessage(msgId,m_locale),e);
	}

	/**
	 * Every errFound goes through here, so output written before the failure reaches the
	 * destination.
	 */
	private void errThrow(SAXException se) throws SAXException, IOException
	{
		// 例外を投げる前に、それまでの出力を書き出す
		if(m_writer != null) m_writer.flush();
		throw se;
	}

	private void errFound(short msgId) throws SAXException, IOException
	{
		errThrow(new SAXException(FjXmlMessage.getMessage(msgId,m_locale)));
	}

	private void errFound(short msgId, String arg) throws SAXException, IOException
	{
		errThrow(new SAXException(FjXmlMessage.getMessage(msgId,m_locale) +"("+ arg+ ")"));
	}

	/**
	 * Writes e.g. <?xml version="1.0" encoding="Shift_JIS"?> followed by a newline; the encoding
	 * attribute appears only when setEncoding was given a non-empty name.
	 */
	private void writeXmlDecl() throws IOException
	{
		m_writer.write("<?xml version=\"");
		m_writer.write(m_format.m_version);
		m_writer.write('"');

		if(m_format.m_xmlEncoding != null)
		{
			m_writer.write(" encoding=\"");
			m_writer.write(m_format.m_xmlEncoding);
			m_writer.write('"');
		}

		m_writer.write("?>\n");
	}

	private void writeAttValue(String val) throws SAXException, IOException
	{
		// A null value writes nothing, not even the quotes.
		if(val == null)
			return;
		char c;
		int val_length = val.length();
		m_writer.write('"');
		for(int j = 0;j < val_length;j++)
		{
			c = val.charAt(j);
			// Newline, carriage return and tab become character references so that attribute value
			// normalization on reading does not turn them into spaces; any other control character
			// is error 5124.
			if(c <= (char)0x20)
			{
				if(c == '\n')
					m_writer.write(CHAR_REF_n);
				else if(c == '\r')
					m_writer.write(CHAR_REF_r);
				else if(c == '\t')
					m_writer.write(CHAR_REF_t);
				else if(c==' ')
					m_writer.write(' ');
				else
					errFound((short) 5124,val);
			}
			else if(c == '<') m_writer.write(CHAR_REF_lt);
			else if(c == '&') m_writer.write(CHAR_REF_amp);
			else if(c == '"') m_writer.write(CHAR_REF_quot);
			else
			{
				// Written as a char array instead of write(int), because Utf8Writer.write(int)
				// would keep only the low byte of a non-ASCII char. A surrogate pair is written
				// in one array so it is encoded as one character.
				char[] bo = (Character.isHighSurrogate(c) && j + 1 < val_length
				             && Character.isLowSurrogate(val.charAt(j + 1)))
				            ? new char[]{c, val.charAt(++j)} : new char[]{c};
				m_writer.write(bo,0,bo.length);
			}
		}
		m_writer.write('"');
	}

	// OutputStreamへUTF-8で書き出すバッファ付きWriter
	static class Utf8Writer extends Writer
	{
		/**
		 * Bytes are gathered in m_buf, 32768 bytes at first, and pos is the number of bytes not
		 * yet passed to m_oStream.
		 */
		private OutputStream m_oStream;
		private byte[] m_buf;
		private int pos;
		private final XMLWriter owner;

		Utf8Writer(XMLWriter writer, OutputStream ostream)
		{
			super();
			pos = 0;
			m_oStream=ostream;
			m_buf = new byte[32768];
			this.owner = writer;
		}

		public void close() throws IOException
		{
			flush();
			m_oStream.close();
		}
		public void flush() throws IOException
		{
			if(pos > 0)
			{
				m_oStream.write(m_buf,0,pos);
				pos=0;
			}
			m_oStream.flush();
		}
		/**
		 * Stores a single byte, so only ASCII characters can be written through this method.
		 */
		public void write(int a) throws IOException
		{
			if(pos >= m_buf.length)
			{
				m_oStream.write(m_buf,0,pos);
				pos=0;
			}
			m_buf[pos++] = (byte)a;
		}
		public void write(String str) throws IOException
		{
			int k,src,wlen = str.length();
			// UTF-8では1文字あたり最大3バイト（サロゲートペアは2文字で4バイト）
			int bSize = (wlen << 2) - wlen;

			// Reserves 3 bytes per char before encoding; if the rest of the buffer is too small it
			// is flushed, and if even an empty buffer is too small it is replaced by a larger one,
			// e.g. 20000 chars need 60000 bytes.
			if((bSize + pos) > m_buf.length)
			{
				if(pos > 0)
				{
					m_oStream.write(m_buf,0,pos);
					pos=0;
				}
				if(bSize > m_buf.length)
					m_buf = new byte[bSize];
			}

			// Surrogate range bounds: high surrogates start at 0xd800, low surrogates at 0xdc00,
			// and both end at 0xdfff.
			int S_BEG=0xd800, E_BEG=0xdc00, LAST=0xdfff;

			for(src=0;src < wlen;src++)
			{
				char ch = str.charAt(src);
				if(ch < 0x80)
					m_buf[pos++] = (byte) ch;
				else if(ch < 0x800)
				{
					m_buf[pos++] = (byte)(0xc0 | (ch >>> 6));
					m_buf[pos++] = (byte)(0x80 | (ch & 0x3f));
				}
				else if(ch >= S_BEG && ch <= LAST)
				{
					if(ch < E_BEG && ((src+1) < wlen))
					{
						char ch2 = str.charAt(src+1);
						if(ch2 >= E_BEG && ch2 < 0xe000)
						{
							src++;
							// Joins a surrogate pair into one code point: 0xD83D,0xDE00 gives
							// 0x10000 + 0x3D*0x400 + 0x200 = 0x1F600, written as F0 9F 98 80.
							k = 0x10000 + ((ch<<10) + ch2 - ((S_BEG<<10) + E_BEG));
							m_buf[pos++] = (byte)(0xf0 | (k >>> 18));
							m_buf[pos++] = (byte)(0x80 | ((k >>> 12) & 0x3f));
							m_buf[pos++] = (byte)(0x80 | ((k >>> 6) & 0x3f));
							m_buf[pos++] = (byte)(0x80 | (k & 0x3f));
							continue;
						}
					}
					// 対になっていないサロゲートは'?'として出力
					m_buf[pos++] = (byte) '?';
				}
				else
				{
					m_buf[pos++] = (byte)(0xe0 | (ch >>> 12));
					m_buf[pos++] = (byte)(0x80 | ((ch >>> 6) & 0x3f));
					m_buf[pos++] = (byte)(0x80 | (ch & 0x3f));
				}
			}
		}
		public void write(char[] src,int off,int len) throws IOException
		{
			int k;
			// UTF-8では1文字あたり最大3バイト（サロゲートペアは2文字で4バイト）
			int bSize = (len << 2) - len;

			if((bSize + pos) > m_buf.length)
			{
				if(pos > 0)
				{
					m_oStream.write(m_buf,0,pos);
					pos=0;
				}
				if(bSize > m_buf.length)
					m_buf = new byte[bSize];
			}

			int S_BEG=0xd800, E_BEG=0xdc00, LAST=0xdfff;
			char ch;

			// Same encoding as write(String) over src[off..off+len); len is turned into the end
			// index and off is the cursor.
			for(len+=off;off<len;off++)
			{
				ch = src[off];
				if(ch < 0x80)
					m_buf[pos++] = (byte) ch;
				else if(ch < 0x800)
				{
					m_buf[pos++] = (byte)(0xc0 | (ch >>> 6));
					m_buf[pos++] = (byte)(0x80 | (ch & 0x3f));
				}
				else if(ch >= S_BEG && ch <= LAST)
				{
					// A high surrogate is paired only if its low half lies inside this call's
					// range; a pair split across two calls is written as two '?' bytes.
					if(ch < E_BEG && (off+1) < len)
					{
						char ch2 = src[off+1];
						if(ch2 >= E_BEG && ch2 < 0xe000)
						{
							off++;
							k = 0x10000 + ((ch<<10) + ch2 - ((S_BEG<<10) + E_BEG));
							m_buf[pos++] = (byte)(0xf0 | (k >>> 18));
							m_buf[pos++] = (byte)(0x80 | ((k >>> 12) & 0x3f));
							m_buf[pos++] = (byte)(0x80 | ((k >>> 6) & 0x3f));
							m_buf[pos++] = (byte)(0x80 | (k & 0x3f));
							continue;
						}
					}
					// 対になっていないサロゲートは'?'として出力
					m_buf[pos++] = (byte) '?';
				}
				else
				{
					m_buf[pos++] = (byte)(0xe0 | (ch >>> 12));
					m_buf[pos++] = (byte)(0x80 | ((ch >>> 6) & 0x3f));
					m_buf[pos++] = (byte)(0x80 | (ch & 0x3f));
				}
			}
		}
	}
	// for Writer-based streams, for instance, Writers for EUC_JP, Shift_JIS etc.
	static class xWriter extends Writer
	{
		/**
		 * Buffers up to 8192 chars before passing them to the wrapped Writer, which does the
		 * character encoding.
		 */
		private Writer m_writer;
		private char[] m_buf;
		private int pos;
		private final XMLWriter owner;

		xWriter(XMLWriter writer, Writer writerOut)
		{
			super();
			pos = 0;
			m_writer=writerOut;
			m_buf = new char[8192];
			this.owner = writer;
		}

		public void close() throws IOException
		{
			flush();
			m_writer.close();
		}
		public void flush() throws IOException
		{
			if(pos > 0)
			{
				m_writer.write(m_buf,0,pos);
				pos=0;
			}
			m_writer.flush();
		}
		public void write(int a) throws IOException
		{
			if(pos >= m_buf.length)
			{
				m_writer.write(m_buf,0,pos);
				pos=0;
			}
			m_buf[pos++] = (char)a;
		}
		public void write(String str) throws IOException
		{
			int k,len = str.length();

			// When the text does not fit, the buffer is flushed; text longer than half the buffer
			// (4096 chars) then goes straight to the wrapped Writer, and shorter text is buffered
			// from position 0.
			if((len + pos) > m_buf.length)
			{
				if(pos > 0)
				{
					m_writer.write(m_buf,0,pos);
					pos=0;
				}
				if(len > (m_buf.length >> 1))
				{
					m_writer.write(str);  // 直接転送
					return;
				}
			}
			// Strings of up to 4 chars are copied one char at a time rather than through getChars.
			if(len <= 4)
			{
				for(k = 0;k < len;k++)
					m_buf[pos++] = str.charAt(k);
			}
			else
			{
				str.getChars(0, len,m_buf,pos);
				pos += len;
			}
		}
		public void write(char[] src,int off,int len) throws IOException
		{
			if((len + pos) > m_buf.length)
			{
				if(pos > 0)
				{
					m_writer.write(m_buf,0,pos);
					pos=0;
				}
				// Same rule as write(String): a range over 4096 chars that does not fit is passed
				// on directly after the buffered chars, so output order is kept.
				if(len > (m_buf.length >> 1))
				{
					m_writer.write(src,off,len);  // 直接転送
					return;
				}
			}
			if(len <= 4)
			{
				while(len-- > 0)
					m_buf[pos++] = src[off++];
			}
			else
			{
				System.arraycopy(src,off,m_buf,pos,len);
				pos += len;
			}
		}
	}
}
