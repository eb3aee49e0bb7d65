package com.belnonex.xml.xbrl.taxpack.processor.tpproc;

import com.belnonex.xml.xbrl.taxpack.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.taxpack.processor.TaxPackErrorHandler;
import com.belnonex.xml.xbrl.taxpack.processor.TaxPackProcessorException;
import com.belnonex.xml.xbrl.taxpack.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.taxpack.tpmodel.MultiLingElem;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackAttr;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackAttrList;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElem;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElemList;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNode;
import com.belnonex.xml.xbrl.taxpack.tpmodel.impl.DescriptionImpl;
import com.belnonex.xml.xbrl.taxpack.tpmodel.impl.EntryPointDocumentImpl;
import com.belnonex.xml.xbrl.taxpack.tpmodel.impl.EntryPointImpl;
import com.belnonex.xml.xbrl.taxpack.tpmodel.impl.IdentifierImpl;
import com.belnonex.xml.xbrl.taxpack.tpmodel.impl.LanguageImpl;
import com.belnonex.xml.xbrl.taxpack.tpmodel.impl.LicenseImpl;
import com.belnonex.xml.xbrl.taxpack.tpmodel.impl.NameImpl;
import com.belnonex.xml.xbrl.taxpack.tpmodel.impl.PublicationDateImpl;
import com.belnonex.xml.xbrl.taxpack.tpmodel.impl.PublisherCountryImpl;
import com.belnonex.xml.xbrl.taxpack.tpmodel.impl.PublisherImpl;
import com.belnonex.xml.xbrl.taxpack.tpmodel.impl.PublisherURLImpl;
import com.belnonex.xml.xbrl.taxpack.tpmodel.impl.RemappingImpl;
import com.belnonex.xml.xbrl.taxpack.tpmodel.impl.SupTaxPackImpl;
import com.belnonex.xml.xbrl.taxpack.tpmodel.impl.TaxPackElemImpl;
import com.belnonex.xml.xbrl.taxpack.tpmodel.impl.TaxPackImpl;
import com.belnonex.xml.xbrl.taxpack.tpmodel.impl.VersionImpl;
import com.belnonex.xml.xbrl.taxpack.tpmodel.impl.VersioningReportImpl;
import com.belnonex.xml.xbrl.taxpack.util.ErrorHandlerWrapper;
import com.belnonex.xml.xbrl.taxpack.util.StringUtils;
import com.belnonex.xml.xbrl.taxpack.util.TaxPackUtils;
import com.belnonex.xml.xbrl.taxpack.util.XMLUtils;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.util.URIUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 税務パック処理ライブラリ実装クラス.
 */
public class TaxPackProcessorSub
{

	// インスタンス変数 -----------------------------------------------
	/** 解析プロセッサ */
	private DocumentBuilder m_parser = createDocumentBuilder();
	/** 変換プロセッサ */
	private Transformer m_transformer = createTransformer();
	/** エラーハンドララッパー */
	private ErrorHandlerWrapper m_errHandlerWrapper = new ErrorHandlerWrapper();
	/** CDFへの対応 */
    private boolean m_supportCF = false;

	/** URIキャッシュ辞書 */
    private Map m_uriCache;


	// メソッド -----------------------------------------------
	/**
	 * 指定したシステム識別子から新しく税務パックオブジェクトを作成します.
	 *
	 * @param p_systemId システム識別子 (URI)
	 *
	 * @return 新しく作成した税務パックオブジェクト
	 */
	public TaxPack create(final String p_systemId)
	{
		// A newly created package always gets the fixed namespace and an InnerInformation without
		// the processor's URI cache.
		TaxPack rt_taxPack = null;

		rt_taxPack = new TaxPackImpl(p_systemId
				, "http://xbrl.org/2016/taxonomy-package"
				, new InnerInformation());

		return rt_taxPack;
	}

	/**
	 * 指定された拡張税務パックメタデータファイルを読み取ります。<br>
	 *
	 * 第二引数 throwException に {@code false} を指定した場合、障害が発生した時は、エラーハンドラに通知し {@code null} を返します。<br>
	 * {@code true} を指定した場合、例外を発行します。<br>
	 *
	 * @param p_systemId システム識別子 (URI)
	 * @param p_throwException 障害時に例外を発行する。
	 *
	 * @return 処理した拡張税務パックオブジェクト
	 *
	 * @throws TaxPackProcessorException 税務パック例外
	 * @throws IOException 入出力例外が発生した場合
	 * @throws SAXException SAX 例外が発生した場合
	 */
	public TaxPack process(final String p_systemId, final boolean p_throwException)
		throws TaxPackProcessorException, IOException, SAXException
	{
		// システム識別子チェック
		if (p_systemId == null)
		{
			throw new NullPointerException();
		}

		// システム識別子から入力ソースストリームオブジェクトを取得します。
		FileInputStream inStream = new FileInputStream(p_systemId);

		// 解析処理に委譲します。
		try
		{
			return process(inStream, p_systemId, p_throwException);
		}
		finally
		{
			// The stream is closed here even when parsing or error reporting throws, because the
			// delegate does not close it.
			inStream.close();
		}
	}

	/**
	 * 指定されたストリームから拡張税務パックメタデータファイルを読み取ります。<br>
	 *
	 * 第三引数 throwException に {@code false} を指定した場合、障害が発生した時は、エラーハンドラに通知し {@code null} を返します。<br>
	 * {@code true} を指定した場合、例外を発行します。<br>
	 *
	 * @param p_in 処理する入力ソースストリーム
	 * @param p_systemId システム識別子 (URI)
	 * @param p_throwException 障害時に例外を発行する。
	 *
	 * @return 処理した拡張税務パックオブジェクト
	 *
	 * @throws TaxPackProcessorException 税務パック例外
	 * @throws IOException 入出力例外が発生した場合
	 * @throws SAXException SAX 例外が発生した場合
	 */
	public synchronized TaxPack process(
			final InputStream p_in
			, final String p_systemId
			, final boolean p_throwException)
	throws
		TaxPackProcessorException
		, IOException
		, SAXException
	{
		// パラメータチェック
		if ((p_in == null) || (p_systemId == null))
		{
			throw new NullPointerException();
		}

		// 処理情報の準備
		ProcessInformation prInfo = createProcessInformation(p_systemId);

		// 入力ストリームから DOM Document を構築します。
		Document dom = null;
		try
		{
			// A malformed document leaves dom null. It is then reported below as an invalid
			// metadata file, so callers never see the parser's SAXException from this call.
			dom = m_parser.parse(p_in);
		}
		catch (SAXException e)
		{
			// nop
			// 不正
		}

		// 解析します。
		TaxPackElem rt_elem = null;
		// The root element is processed with a null parent. Only taxonomyPackage can produce a
		// root node this way.
		if ((dom != null) && (dom.getDocumentElement() != null))
		{
			rt_elem = process(null, dom.getDocumentElement(), prInfo);
		}

		// taxonomyPackage 要素ではない場合
		if (!(rt_elem instanceof TaxPack))
		{
			if (p_throwException)
			{
				// The fatal-error call lets the handler throw first. If the handler returns
				// normally, the exception it was given is thrown here instead.
				throw reportFatalError_ERROR_INVALID_META_DATA_FILE(p_systemId, null);
			}

			// The handler may throw from here. If it does not, the method returns null and does
			// not throw.
			reportError_ERROR_INVALID_META_DATA_FILE(p_systemId, null);

			// 本メソッドの異常時には null を返すこととしているので null を返します。
			return null;
		}

		return (TaxPack)rt_elem;
	}

	/**
	 * このオブジェクトが示す拡張税務パックメタデータファイルを上書き保存します。
	 *
	 * @param p_tm タックスモデル。
	 *
	 * @throws TaxPackProcessorException 税務パック例外
	 * @throws IOException 入出力例外が発生した場合
	 * @throws SAXException SAX 例外が発生した場合
	 */
	public void save(final TaxPack p_tm)
	throws TaxPackProcessorException, IOException, SAXException
	{
		save(p_tm, null);
	}

	/**
	 * このオブジェクトが示す拡張税務パックメタデータファイルを指定リソースに保存します。
	 *
	 * 第二引数に指定した出力ソースストリームはクローズしません。
	 *
	 * @param p_tm タックスモデル。
	 * @param p_out 出力ストリーム (null 可)。
	 *
	 * @throws TaxPackProcessorException 税務パック例外。
	 * @throws IOException 入出力例外が発生した場合。
	 * @throws SAXException SAX 例外が発生した場合。
	 */
	public void save(final TaxPack p_tm, final OutputStream p_out)
	throws TaxPackProcessorException, IOException, SAXException
	{
		Document doc = toDocument(p_tm);

			// 出力ストリームをこれから詰め替えるかもしれないのでローカル変数に保持しておきます
			OutputStream out = p_out;

			// 出力ストリームが null の場合、タックスモデルのシステム識別子をもとに作成し、
			// 詰め替えるフラグを立てます。
			boolean isConvert = false;
			// Only a stream this method opens itself is closed below. A stream passed in by the
			// caller stays open.
			if (out == null)
			{
				isConvert = true;
				// The target is the model's unescaped system id used as a file path. Opening it
				// truncates the file before the transform runs.
				out = new FileOutputStream(URIUtils.getUnescapedSystemId(p_tm.getSystemId()));
			}

			try
			{
				// 変換して出力します。
				m_transformer.transform(new DOMSource(doc), new StreamResult(out));
			}
			catch (TransformerException e)
			{
				// IO 例外を再利用します。
				if (e.getException() instanceof IOException)
				{
					throw (IOException)e.getException();
				}
				else if (e.getException() instanceof SAXException)
				{
					throw (SAXException)e.getException();
				}
				else
				{
					throw new SAXException(e);
				}
			}
			finally
			{
				// 出力ストリームを詰め替えていれば確実にクローズします。
				if (isConvert)
				{
					out.close();
				}
			}
	}

	/**
	 * このプロセッサに登録されたエラーハンドラを取得します。
	 *
	 * @return エラーハンドラ
	 *
	 * @see TaxPackErrorHandler
	 */
	public synchronized TaxPackErrorHandler getErrorHandler()
	{
		return m_errHandlerWrapper.getErrorHandler();
	}

	/**
	 * このプロセッサにエラーハンドラを登録します。
	 *
	 * p_eh に null が指定された場合は、登録していたエラーハンドラが初期化されます。
	 *
	 * @param p_EH エラーハンドラ (null 可)。
	 *
	 * @see TaxPackErrorHandler
	 */
	public synchronized void setErrorHandler(final TaxPackErrorHandler p_EH)
	{
		m_errHandlerWrapper.setErrorHandler(p_EH);
	}

	/**
	 * このプロセッサが処理対象に CDF を含むかどうかを示します。
	 *
	 * @return CDFをサポートする場合は true、そうではない場合は false
	 */

	public synchronized boolean isSupportCFEnabled()
	{
		return m_supportCF;
	}

	/**
	 * このプロセッサが処理対象に CDF を含むかどうかを指定します。
	 *
	 * @param p_supportCF CDFをサポートする場合は true、しない場合は false
	 */
	public synchronized void setSupportCFEnabled(final boolean p_supportCF)
	{
		m_supportCF = p_supportCF;
	}

	/**
	 * このプロセッサのURIキャッシュ辞書を取得します。
	 *
	 * @return URIキャッシュ辞書
	 *
	 * @see java.util.Map
	 */

	public synchronized Map getUriCache()
	{
		return m_uriCache;
	}

	/**
	 * このプロセッサのURIキャッシュ辞書を設定します。
	 *
	 * @param p_uriCache URIキャッシュ辞書
	 * 
	 * @see java.util.Map
	 */
	public synchronized void setUriCache(final Map p_uriCache)
	{
		m_uriCache = p_uriCache;
	}
	
	/**
	 * このプロセッサの解析プロセッサを取得します。
	 *
	 * @return 解析プロセッサ
	 *
	 * @see DocumentBuilder
	 */
	public synchronized DocumentBuilder getParser()
	{
		return m_parser;
	}

	/**
	 * このプロセッサの解析プロセッサを設定します。
	 *
	 * 本メソッドで解析プロセッサを設定しない場合でも、
	 * 利用者がNullPointerExceptionを考慮する必要はありません。
	 *
	 * @param p_parser 解析プロセッサ
	 *
	 * @see DocumentBuilder
	 */
	public synchronized void setParser(DocumentBuilder p_parser)
	{
		if (p_parser == null)
		{
			// null が指定された場合は新しく作成します。
			p_parser = XMLUtils.createDocumentBuilder(false);			
		}
		m_parser = p_parser;
	}

	/**
	 * このプロセッサの変換プロセッサを取得します。
	 *
	 * @return 変換プロセッサ
	 */
	public synchronized Transformer getTransformer()
	{
		return m_transformer;
	}

	/**
	 * このプロセッサの変換プロセッサを設定します。
	 *
	 * <p>本メソッドで変換プロセッサを設定しない場合でも、<br>
	 * 利用者がNullPointerExceptionを考慮する必要はありません。</p>
	 *
	 * @param p_transformer 変換プロセッサ
	 */
	public synchronized void setTransformer(Transformer p_transformer)
	{
		if (p_transformer == null)
		{
			// null が指定された場合は新しく作成します。
			p_transformer = XMLUtils.createTransformer();			
		}
		m_transformer = p_transformer;
	}



	/**
	 * 解析プロセッサを作成します。
	 *
	 * @return 解析プロセッサ
	 */
	private DocumentBuilder createDocumentBuilder()
	{
		return XMLUtils.createDocumentBuilder(false);
	}



	/**
	 * 変換プロセッサを作成します。
	 *
	 * @return 変換プロセッサ
	 */
	private Transformer createTransformer()
	{
		return XMLUtils.createTransformer();
	}

	/**
	 * 処理情報を作成します。
	 *
	 * @param p_systemId システム識別子 (URL)
	 *
	 * @return 処理情報
	 */
	private ProcessInformation createProcessInformation
		(final String p_systemId)
	{
		// The processing information shares the current URI cache, which may be null until
		// setUriCache is called, and the same error handler wrapper. Handler changes made later
		// are therefore seen on the next call.
		ProcessInformation prInfo = new ProcessInformation(m_uriCache);
		prInfo.m_sysId = p_systemId;
		prInfo.m_errHandler = m_errHandlerWrapper;
		return prInfo;
	}

	// 要素解析
	/**
	 * 指定された要素を再帰的に解析します。
	 *
	 * @param p_parent 親 (null 可)。
	 * @param p_elem DOM 要素
	 * @param p_prInfo 処理情報
	 *
	 * @return 解析した結果
	 *
	 * @throws TaxPackProcessorException TaxPack 例外
	 */
	private TaxPackElem process(
			final TaxPackElem p_parent
			, final Element p_elem
			, final ProcessInformation p_prInfo)
	throws
		TaxPackProcessorException
	{
		TaxPackElemImpl rt_telem = null;
		// Elements outside an accepted namespace, and unknown local names inside it, leave
		// rt_telem null. The element and its whole subtree are then ignored without any report.
		String nsURI = p_elem.getNamespaceURI();
		String local = p_elem.getLocalName();

		// 税務パック名前空間であることを確認します。
		if (isTaxPackNsURI(nsURI))
		{
			if ("taxonomyPackage".equals(local))
			{
				// A taxonomyPackage nested inside a package is read as a superseded package
				// reference, not as a second root. Only a taxonomyPackage with no TaxPack parent
				// creates a new TaxPackImpl.
				if (p_parent instanceof TaxPack)
				{
					rt_telem = (TaxPackElemImpl)process_supTaxPack(p_parent, p_elem, p_prInfo);
				}
				else
				{
					rt_telem = (TaxPackElemImpl)process_taxPack(p_elem, p_prInfo);
				}
			}
			else if ("remappings".equals(local))
			{
				rt_telem = (TaxPackElemImpl)process_remappings(p_parent, p_elem, p_prInfo);
			}
			else if ("remapping".equals(local))
			{
				rt_telem = (TaxPackElemImpl)process_remapping(p_parent, p_elem, p_prInfo);
			}
			else if ("entryPoints".equals(local))
			{
				rt_telem = (TaxPackElemImpl)process_entryPoints(p_parent, p_elem, p_prInfo);
			}
			else if ("entryPoint".equals(local))
			{
				rt_telem = (TaxPackElemImpl)process_entryPoint(p_parent, p_elem, p_prInfo);
			}
			else if ("name".equals(local))
			{
				rt_telem = (TaxPackElemImpl)process_name(p_parent, p_elem, p_prInfo);
			}
			else if ("description".equals(local))
			{
				rt_telem = (TaxPackElemImpl)process_description(p_parent, p_elem, p_prInfo);
			}
			else if ("version".equals(local))
			{
				rt_telem = (TaxPackElemImpl)process_version(p_parent, p_elem, p_prInfo);
			}
			else if ("entryPointDocument".equals(local))
			{
				rt_telem = (TaxPackElemImpl)process_entryPointDocument(p_parent, p_elem, p_prInfo);
			}
			else if ("identifier".equals(local))
			{
				rt_telem = (TaxPackElemImpl)process_identifier(p_parent, p_elem, p_prInfo);
			}
			else if ("publisher".equals(local))
			{
				rt_telem = (TaxPackElemImpl)process_publisher(p_parent, p_elem, p_prInfo);
			}
			else if ("publisherCountry".equals(local))
			{
				rt_telem = (TaxPackElemImpl)process_publisherCountry(p_parent, p_elem, p_prInfo);
			}
			else if ("publisherURL".equals(local))
			{
				rt_telem = (TaxPackElemImpl)process_publisherURL(p_parent, p_elem, p_prInfo);
			}
			else if ("publicationDate".equals(local))
			{
				rt_telem = (TaxPackElemImpl)process_publicationDate(p_parent, p_elem, p_prInfo);
			}
			else if ("supersededTaxonomyPackages".equals(local))
			{
				rt_telem = (TaxPackElemImpl)process_supTaxPacks(p_parent, p_elem, p_prInfo);
			}
			else if ("taxonomyPackageRef".equals(local) || "supersededTaxonomyPackage".equals(local))
			{
				rt_telem = (TaxPackElemImpl)process_supTaxPack(p_parent, p_elem, p_prInfo);
			}
			else if ("versioningReports".equals(local))
			{
				rt_telem = (TaxPackElemImpl)process_versioningReports(p_parent, p_elem, p_prInfo);
			}
			else if ("versioningReport".equals(local))
			{
				rt_telem = (TaxPackElemImpl)process_versioningReport(p_parent, p_elem, p_prInfo);
			}
			else if ("license".equals(local))
			{
				rt_telem = (TaxPackElemImpl)process_license(p_parent, p_elem, p_prInfo);
			}
			else if ("languages".equals(local))
			{
				rt_telem = (TaxPackElemImpl)process_languages(p_parent, p_elem, p_prInfo);
			}
			else if ("language".equals(local))
			{
				rt_telem = (TaxPackElemImpl)process_language(p_parent, p_elem, p_prInfo);
			}
		}

		// 解析したとき
		if (rt_telem != null)
		{
			// 親のaddChild
			if ((p_parent instanceof TaxPackElemImpl) && (rt_telem != p_parent))
			{
				TaxPackElemImpl telem = (TaxPackElemImpl)p_parent;
				// A rejected child is reported against the parent, but processing goes on. Its
				// attributes and subtree are still read into the rejected node.
				if (!telem.addChild(rt_telem))
				{
					reportError_ERROR_INVALID_META_DATA_FILE( p_prInfo.m_sysId, p_parent);
				}
			}

			// 属性取得
			NamedNodeMap attrs = p_elem.getAttributes();
			int attrLen = attrs.getLength();

			for (int i = 0; i < attrLen; i++)
			{
				Attr attr = (Attr)attrs.item(i);
				String atnsURI = attr.getNamespaceURI();

				// Namespace declarations are not stored as model attributes. Only ordinary
				// attributes are kept.
				if (!"http://www.w3.org/2000/xmlns/".equals(atnsURI))
				{
					// DOM 要素と解析結果のノードが同じ要素を表す場合のみ属性を登録します。
					if (Utils.equals(p_elem.getLocalName(), rt_telem.getLocalName()) 
							&& Utils.equals(p_elem.getNamespaceURI(), rt_telem.getNamespaceURI()))
					{
						rt_telem.addAttribute(attr.getNamespaceURI(), attr.getLocalName(), attr.getValue());
					}
				}
			}

			// 子要素の解析
			NodeList childList = p_elem.getChildNodes();
			int childLen = childList.getLength();
			for (int i = 0; i < childLen; i++)
			{
				Node child = childList.item(i);
				if (child.getNodeType() == Node.ELEMENT_NODE)
				{
					// The recursive call's result is not needed here, because each child links
					// itself to rt_telem through addChild above.
					process(rt_telem, (Element)child, p_prInfo);
				}
			}

			// 子要素を解析後に行うべき検証
			validateElement(p_prInfo, rt_telem);
		}

		return rt_telem;
	}


	// taxonomyPackage要素
	/**
	 * taxonomyPackage要素 を解釈します。
	 *
	 * @param p_elem DOM要素
	 * @param p_prInfo 処理情報
	 *
	 * @return 解釈した結果
	 */
	private TaxPackElem process_taxPack(
			final Element p_elem
			, final ProcessInformation p_prInfo)
	{
		TaxPackElem rt_telem = null;

		String nsURI = p_elem.getNamespaceURI();
		String local = p_elem.getLocalName();

		// taxonomyPackage要素であるかを確認します。
		if (isTaxPackNsURI(nsURI) && "taxonomyPackage".equals(local))
		{
			// システム識別子を取得
			String sysId = p_prInfo.m_sysId;
			// The package keeps the namespace actually found in the document, unlike create(),
			// which always uses the fixed one. It also shares the processor's URI cache through
			// prInfo.
			rt_telem = new TaxPackImpl(sysId, nsURI, new InnerInformation(p_prInfo.getUriCache()));
		}

		return rt_telem;
	}

	// remappings要素
	/**
	 * remappings要素 を解釈します。
	 *
	 * @param p_parent 親要素 (null 可)。
	 * @param p_elem DOM要素
	 * @param p_prInfo 処理情報
	 *
	 * @return 解釈した結果
	 */
	private TaxPackElem process_remappings(
			final TaxPackElem p_parent
			, final Element p_elem
			, final ProcessInformation p_prInfo)
	{
		TaxPackElem rt_telem = null;

		String nsURI = p_elem.getNamespaceURI();
		String local = p_elem.getLocalName();

		// remappings要素であるかを確認します。
		if (isTaxPackNsURI(nsURI) && "remappings".equals(local))
		{
			// Returning the parent makes this element transparent, and with a null parent the
			// whole subtree is dropped.
			rt_telem = p_parent;
		}

		return rt_telem;
	}

	// remapping要素
	/**
	 * remapping要素 を解釈します。
	 *
	 * @param p_parent 親要素 (null 可)。
	 * @param p_elem DOM要素
	 * @param p_prInfo 処理情報
	 *
	 * @return 解釈した結果
	 */
	private TaxPackElem process_remapping(
			final TaxPackElem p_parent
			, final Element p_elem
			, final ProcessInformation p_prInfo)
	{
		TaxPackElem rt_telem = null;

		String nsURI = p_elem.getNamespaceURI();
		String local = p_elem.getLocalName();

		// remapping要素であるかを確認します。
		if (isTaxPackNsURI(nsURI) && "remapping".equals(local))
		{
			// タックスモデルを取得
			TaxPack tm = (p_parent != null) ? p_parent.getRoot() : null;

			// ノードを作成
			rt_telem = new RemappingImpl(tm, p_parent);
		}

		return rt_telem;
	}


	// entryPoints要素
	/**
	 * entryPoints要素 を解釈します。
	 *
	 * @param p_parent 親要素 (null 可)。
	 * @param p_elem DOM要素
	 * @param p_prInfo 処理情報
	 *
	 * @return 解釈した結果
	 */
	private TaxPackElem process_entryPoints(
			final TaxPackElem p_parent
			, final Element p_elem
			, final ProcessInformation p_prInfo)
	{
		TaxPackElem rt_telem = null;

		String nsURI = p_elem.getNamespaceURI();
		String local = p_elem.getLocalName();

		// entryPoints要素であるかを確認します。
		if (isTaxPackNsURI(nsURI) && "entryPoints".equals(local))
		{
			rt_telem = p_parent;
		}

		return rt_telem;
	}

	// entryPoint要素を処理します。
	/**
	 * entryPoint要素 を解釈します。
	 *
	 * @param p_parent 親要素 (null 可)。
	 * @param p_elem DOM要素
	 * @param p_prInfo 処理情報
	 *
	 * @return 解釈した結果
	 */
	private TaxPackElem process_entryPoint(
			final TaxPackElem p_parent
			, final Element p_elem
			, final ProcessInformation p_prInfo)
	{
		TaxPackElem rt_telem = null;

		String nsURI = p_elem.getNamespaceURI();
		String local = p_elem.getLocalName();

		// entryPoint要素であるかを確認します。
		if (isTaxPackNsURI(nsURI) && "entryPoint".equals(local))
		{
			// タックスモデルを取得
			TaxPack tm = (p_parent != null) ? p_parent.getRoot() : null;

			// ノードを作成
			rt_telem = new EntryPointImpl(tm, p_parent);
		}

		return rt_telem;
	}


	// name要素
	/**
	 * name要素 を解釈します。
	 *
	 * @param p_parent 親要素 (null 可)。
	 * @param p_elem DOM要素
	 * @param p_prInfo 処理情報
	 *
	 * @return 解釈した結果
	 */
	private TaxPackElem process_name(
			final TaxPackElem p_parent
			, final Element p_elem
			, final ProcessInformation p_prInfo)
	{
		TaxPackElem rt_telem = null;

		String nsURI = p_elem.getNamespaceURI();
		String local = p_elem.getLocalName();

		// name要素であるかを確認します。
		if (isTaxPackNsURI(nsURI) && "name".equals(local))
		{
			// タックスモデルを取得
			TaxPack tm = (p_parent != null) ? p_parent.getRoot() : null;

			// name要素を作成
			NameImpl tde = new NameImpl(tm, p_parent);

			// テキスト抽出
			String text = XMLUtils.getElementContent(p_elem);

			// テキストがあった場合の処理
			if (!StringUtils.isEmpty(text))
			{
				// 値を設定
				tde.setValue(text);
			}

			rt_telem = tde;
		}

		return rt_telem;
	}

	// description要素
	/**
	 * description要素 を解釈します。
	 *
	 * @param p_parent 親要素 (null 可)。
	 * @param p_elem DOM要素
	 * @param p_prInfo 処理情報
	 *
	 * @return 解釈した結果
	 */
	private TaxPackElem process_description(
			final TaxPackElem p_parent
			, final Element p_elem
			, final ProcessInformation p_prInfo)
	{
		TaxPackElem rt_telem = null;

		String nsURI = p_elem.getNamespaceURI();
		String local = p_elem.getLocalName();

		// description要素であるかを確認します。
		if (isTaxPackNsURI(nsURI) && "description".equals(local))
		{
			// タックスモデルを取得
			TaxPack tm = (p_parent != null) ? p_parent.getRoot() : null;

			// description要素を作成
			DescriptionImpl tde = new DescriptionImpl(tm, p_parent);

			// テキスト抽出
			String text = XMLUtils.getElementContent(p_elem);

			// テキストがあった場合の処理
			if (!StringUtils.isEmpty(text))
			{
				// 値を設定
				tde.setValue(text);
			}

			rt_telem = tde;
		}

		return rt_telem;
	}

	// version要素
	/**
	 * version要素 を解釈します。
	 *
	 * @param p_parent 親要素 (null 可)。
	 * @param p_elem DOM要素
	 * @param p_prInfo 処理情報
	 *
	 * @return 解釈した結果
	 */
	private TaxPackElem process_version(
			final TaxPackElem p_parent
			, final Element p_elem
			, final ProcessInformation p_prInfo)
	{
		TaxPackElem rt_telem = null;

		String nsURI = p_elem.getNamespaceURI();
		String local = p_elem.getLocalName();

		// version要素であるかを確認します。
		if (isTaxPackNsURI(nsURI) && "version".equals(local))
		{
			// タックスモデルを取得
			TaxPack tm = (p_parent != null) ? p_parent.getRoot() : null;

			// version要素を作成
			VersionImpl tde = new VersionImpl(tm, p_parent);

			// テキスト抽出
			String text = XMLUtils.getElementContent(p_elem);

			// テキストがあった場合の処理
			if (!StringUtils.isEmpty(text))
			{
				// 値を設定
				tde.setValue(text);
			}

			rt_telem = tde;
		}

		return rt_telem;
	}

	// entryPointDocument要素
	/**
	 * entryPointDocument要素 を解釈します。
	 *
	 * @param p_parent 親要素 (null 可)。
	 * @param p_elem DOM要素
	 * @param p_prInfo 処理情報
	 *
	 * @return 解釈した結果
	 */
	private TaxPackElem process_entryPointDocument(
			final TaxPackElem p_parent
			, final Element p_elem
			, final ProcessInformation p_prInfo)
	{
		TaxPackElem rt_telem = null;

		String nsURI = p_elem.getNamespaceURI();
		String local = p_elem.getLocalName();

		// entryPointDocument要素であるかを確認します。
		if (isTaxPackNsURI(nsURI) && "entryPointDocument".equals(local))
		{
			// タックスモデルを取得
			TaxPack tm = (p_parent != null) ? p_parent.getRoot() : null;

			// ノードを作成
			rt_telem = new EntryPointDocumentImpl(tm, p_parent);
		}

		return rt_telem;
	}


	// identifier要素
	/**
	 * identifier要素 を解釈します。
	 *
	 * @param p_parent 親要素 (null 可)。
	 * @param p_elem DOM要素
	 * @param p_prInfo 処理情報
	 *
	 * @return 解釈した結果
	 */
	private TaxPackElem process_identifier(
			final TaxPackElem p_parent
			, final Element p_elem
			, final ProcessInformation p_prInfo)
	{
		TaxPackElem rt_telem = null;

		String nsURI = p_elem.getNamespaceURI();
		String local = p_elem.getLocalName();

		// identifier要素であるかを確認します。
		if (isTaxPackNsURI(nsURI) && "identifier".equals(local))
		{
			// タックスモデルを取得
			TaxPack tm = (p_parent != null) ? p_parent.getRoot() : null;

			// identifier要素を作成
			IdentifierImpl tde = new IdentifierImpl(tm, p_parent);

			// テキスト抽出
			String text = XMLUtils.getElementContent(p_elem);

			// テキストがあった場合の処理
			if (!StringUtils.isEmpty(text))
			{
				// 値を設定
				tde.setValue(text);
			}

			rt_telem = tde;
		}

		return rt_telem;
	}

	// publisher要素
	/**
	 * publisher要素 を解釈します。
	 *
	 * @param p_parent 親要素 (null 可)。
	 * @param p_elem DOM要素
	 * @param p_prInfo 処理情報
	 *
	 * @return 解釈した結果
	 */
	private TaxPackElem process_publisher(
			final TaxPackElem p_parent
			, final Element p_elem
			, final ProcessInformation p_prInfo)
	{
		TaxPackElem rt_telem = null;

		String nsURI = p_elem.getNamespaceURI();
		String local = p_elem.getLocalName();

		// publisher要素であるかを確認します。
		if (isTaxPackNsURI(nsURI) && "publisher".equals(local))
		{
			// タックスモデルを取得
			TaxPack tm = (p_parent != null) ? p_parent.getRoot() : null;

			// publisher要素を作成
			PublisherImpl tde = new PublisherImpl(tm, p_parent);

			// テキスト抽出
			String text = XMLUtils.getElementContent(p_elem);

			// テキストがあった場合の処理
			if (!StringUtils.isEmpty(text))
			{
				// 値を設定
				tde.setValue(text);
			}

			rt_telem = tde;
		}

		return rt_telem;
	}

	// publisherCountry要素
	/**
	 * publisherCountry要素 を解釈します。
	 *
	 * @param p_parent 親要素 (null 可)。
	 * @param p_elem DOM要素
	 * @param p_prInfo 処理情報
	 *
	 * @return 解釈した結果
	 */
	private TaxPackElem process_publisherCountry(
			final TaxPackElem p_parent
			, final Element p_elem
			, final ProcessInformation p_prInfo)
	{
		TaxPackElem rt_telem = null;

		String nsURI = p_elem.getNamespaceURI();
		String local = p_elem.getLocalName();

		// publisherCountry要素であるかを確認します。
		if (isTaxPackNsURI(nsURI) && "publisherCountry".equals(local))
		{
			// タックスモデルを取得
			TaxPack tm = (p_parent != null) ? p_parent.getRoot() : null;

			// publisherCountry要素を作成
			PublisherCountryImpl tde = new PublisherCountryImpl(tm, p_parent);

			// テキスト抽出
			String text = XMLUtils.getElementContent(p_elem);

			// テキストがあった場合の処理
			if (!StringUtils.isEmpty(text))
			{
				// 値を設定
				tde.setValue(text);
			}

			rt_telem = tde;
		}

		return rt_telem;
	}

	// publisherURL要素
	/**
	 * publisherURL要素 を解釈します。
	 *
	 * @param p_parent 親要素 (null 可)。
	 * @param p_elem DOM要素
	 * @param p_prInfo 処理情報
	 *
	 * @return 解釈した結果
	 */
	private TaxPackElem process_publisherURL(
			final TaxPackElem p_parent
			, final Element p_elem
			, final ProcessInformation p_prInfo)
	{
		TaxPackElem rt_telem = null;

		String nsURI = p_elem.getNamespaceURI();
		String local = p_elem.getLocalName();

		// publisherURL要素であるかを確認します。
		if (isTaxPackNsURI(nsURI) && "publisherURL".equals(local))
		{
			// タックスモデルを取得
			TaxPack tm = (p_parent != null) ? p_parent.getRoot() : null;

			// publisherURL要素を作成
			PublisherURLImpl tde = new PublisherURLImpl(tm, p_parent);

			// テキスト抽出
			String text = XMLUtils.getElementContent(p_elem);

			// テキストがあった場合の処理
			if (!StringUtils.isEmpty(text))
			{
				// 値を設定
				tde.setValue(text);
			}

			rt_telem = tde;
		}

		return rt_telem;
	}


	// publicationDate要素
	/**
	 * publicationDate要素 を解釈します。
	 *
	 * @param p_parent 親要素 (null 可)。
	 * @param p_elem DOM要素
	 * @param p_prInfo 処理情報
	 *
	 * @return 解釈した結果
	 */
	private TaxPackElem process_publicationDate(
			final TaxPackElem p_parent
			, final Element p_elem
			, final ProcessInformation p_prInfo)
	{
		TaxPackElem rt_telem = null;

		String nsURI = p_elem.getNamespaceURI();
		String local = p_elem.getLocalName();

		// publicationDate要素であるかを確認します。
		if (isTaxPackNsURI(nsURI) && "publicationDate".equals(local))
		{
			// タックスモデルを取得
			TaxPack tm = (p_parent != null) ? p_parent.getRoot() : null;

			// publicationDate要素を作成
			PublicationDateImpl tde = new PublicationDateImpl(tm, p_parent);

			// テキスト抽出
			String text = XMLUtils.getElementContent(p_elem);

			// テキストがあった場合の処理
			if (!StringUtils.isEmpty(text))
			{
				// 値を設定
				tde.setValue(text);
			}

			rt_telem = tde;
		}

		return rt_telem;
	}


	// supersededTaxonomyPackages要素
	/**
	 * supersededTaxonomyPackages要素 を解釈します。
	 *
	 * @param p_parent 親要素 (null 可)。
	 * @param p_elem DOM要素
	 * @param p_prInfo 処理情報
	 *
	 * @return 解釈した結果
	 */
	private TaxPackElem process_supTaxPacks(
			final TaxPackElem p_parent
			, final Element p_elem
			, final ProcessInformation p_prInfo)
	{
		TaxPackElem rt_telem = null;

		String nsURI = p_elem.getNamespaceURI();
		String local = p_elem.getLocalName();

		// supersededTaxonomyPackages要素であるかを確認します。
		if (isTaxPackNsURI(nsURI) && "supersededTaxonomyPackages".equals(local))
		{
			rt_telem = p_parent;
		}

		return rt_telem;
	}

	// taxonomyPackageRef/supersededTaxonomyPackage要素
	/**
	 * taxonomyPackageRef/supersededTaxonomyPackage要素 を解釈します。
	 *
	 * <p>入れ子の taxonomyPackage要素も同様に解釈します。</p>
	 *
	 * @param p_parent 親要素 (null 可)。
	 * @param p_elem DOM要素
	 * @param p_prInfo 処理情報
	 *
	 * @return 解釈した結果
	 */
	private TaxPackElem process_supTaxPack(
			final TaxPackElem p_parent
			, final Element p_elem
			, final ProcessInformation p_prInfo)
	{
		TaxPackElem rettelem = null;

		String nsuri = p_elem.getNamespaceURI();
		String local = p_elem.getLocalName();

		// taxonomyPackageRef、supersededTaxonomyPackage、taxonomyPackage要素のいずれかであるかを確認します。
		if (isTaxPackNsURI(nsuri) && ("taxonomyPackageRef".equals(local) || "supersededTaxonomyPackage".equals(local) || "taxonomyPackage".equals(local)))
		{
			// タックスモデルを取得
			TaxPack tm = (p_parent != null) ? p_parent.getRoot() : null;

			// supTaxPackを作成
			SupTaxPackImpl tde = new SupTaxPackImpl(tm, p_parent);

			// テキスト抽出
			String text = XMLUtils.getElementContent(p_elem);

			// テキストがあった場合の処理
			if (!StringUtils.isEmpty(text))
			{
				// 値を設定
				tde.setValue(text);
			}

			rettelem = tde;
		}

		return rettelem;
	}


	// versioningReports要素
	/**
	 * versioningReports要素 を解釈します。
	 *
	 * @param p_parent 親要素 (null 可)。
	 * @param p_elem DOM要素
	 * @param p_prInfo 処理情報
	 *
	 * @return 解釈した結果
	 */
	private TaxPackElem process_versioningReports(
			final TaxPackElem p_parent
			, final Element p_elem
			, final ProcessInformation p_prInfo)
	{
		TaxPackElem rt_telem = null;

		String nsURI = p_elem.getNamespaceURI();
		String local = p_elem.getLocalName();

		// versioningReports要素であるかを確認します。
		if (isTaxPackNsURI(nsURI) && "versioningReports".equals(local))
		{
			rt_telem = p_parent;
		}

		return rt_telem;
	}

	// versioningReport要素
	/**
	 * versioningReport要素 を解釈します。
	 *
	 * @param p_parent 親要素 (null 可)。
	 * @param p_elem DOM要素
	 * @param p_prInfo 処理情報
	 *
	 * @return 解釈した結果
	 */
	private TaxPackElem process_versioningReport(
			final TaxPackElem p_parent
			, final Element p_elem
			, final ProcessInformation p_prInfo)
	{
		TaxPackElem rt_telem = null;

		String nsURI = p_elem.getNamespaceURI();
		String local = p_elem.getLocalName();

		// versioningReport要素であるかを確認します。
		if (isTaxPackNsURI(nsURI) && "versioningReport".equals(local))
		{
			// タックスモデルを取得
			TaxPack tm = (p_parent != null) ? p_parent.getRoot() : null;

			// versioningReportを作成
			rt_telem = new VersioningReportImpl(tm, p_parent);
		}

		return rt_telem;
	}


	// license要素
	/**
	 * license要素 を解釈します。
	 *
	 * @param p_parent 親要素 (null 可)。
	 * @param p_elem DOM要素
	 * @param p_prInfo 処理情報
	 *
	 * @return 解釈した結果
	 */
	private TaxPackElem process_license(
			final TaxPackElem p_parent
			, final Element p_elem
			, final ProcessInformation p_prInfo)
	{
		TaxPackElem rt_telem = null;

		String nsURI = p_elem.getNamespaceURI();
		String local = p_elem.getLocalName();

		// license要素であるかを確認します。
		if (isTaxPackNsURI(nsURI) && "license".equals(local))
		{
			// タックスモデルを取得
			TaxPack tm = (p_parent != null) ? p_parent.getRoot() : null;

			// licenseを作成
			rt_telem = new LicenseImpl(tm, p_parent);
		}

		return rt_telem;
	}


	// languages要素
	/**
	 * languages要素 を解釈します。
	 *
	 * @param p_parent 親要素 (null 可)。
	 * @param p_elem DOM要素
	 * @param p_prInfo 処理情報
	 *
	 * @return 解釈した結果
	 */
	private TaxPackElem process_languages(
			final TaxPackElem p_parent
			, final Element p_elem
			, final ProcessInformation p_prInfo)
	{
		TaxPackElem rt_telem = null;

		String nsURI = p_elem.getNamespaceURI();
		String local = p_elem.getLocalName();

		// languages要素であるかを確認します。
		if (isTaxPackNsURI(nsURI) && "languages".equals(local))
		{
			rt_telem = p_parent;
		}

		return rt_telem;
	}

	// language要素
	/**
	 * language要素 を解釈します。
	 *
	 * @param p_parent 親要素 (null 可)。
	 * @param p_elem DOM要素
	 * @param p_prInfo 処理情報
	 *
	 * @return 解釈した結果
	 */
	private TaxPackElem process_language(
			final TaxPackElem p_parent
			, final Element p_elem
			, final ProcessInformation p_prInfo)
	{
		TaxPackElem rt_telem = null;

		String nsURI = p_elem.getNamespaceURI();
		String local = p_elem.getLocalName();

		// language要素であるかを確認します。
		if (isTaxPackNsURI(nsURI) && "language".equals(local))
		{
			// タックスモデルを取得
			TaxPack tm = (p_parent != null) ? p_parent.getRoot() : null;

			// languageを作成
			LanguageImpl cd = new LanguageImpl(tm, p_parent);

			// テキスト抽出
			String text = XMLUtils.getElementContent(p_elem);

			// テキストがあった場合の処理
			if (!StringUtils.isEmpty(text))
			{
				// 値を設定
				cd.setValue(text);
			}

			rt_telem = cd;
		}

		return rt_telem;
	}

	/**
	 * 指定された要素に対し、解釈直後に行う検証処理を行います。
	 *
	 * @param p_prInfo 処理情報
	 * @param p_elem 要素
	 *
	 * @throws TaxPackProcessorException 税務パック例外
	 */
	private void validateElement(ProcessInformation p_prInfo, TaxPackElem p_elem) 
			throws TaxPackProcessorException
	{
		// ERROR_MISSING_LANGUAGE_ATTRIBUTE：xml:lang属性が設定されていない。
		if ((p_elem instanceof MultiLingElem) 
				&& (TaxPackUtils.getLanguage(p_elem) == null))
		{
			reportError_ERROR_MISSING_LANGUAGE_ATTRIBUTE(p_prInfo.m_sysId, p_elem);
		}
		
		// ERROR_DUPLICATE_LANGUAGES_FOR_ELEMENT：重複する言語が記述されている。
		Map mapElems = null;
		TaxPackElemList children = p_elem.getChildren();
		int len = children.size();
		for (int i = 0; i < len; i++)
		{
			// 子要素が多言語対応要素かつ言語を持つ要素の場合
			TaxPackElem child = children.get(i);
			if (child instanceof MultiLingElem)
			{
				String language = TaxPackUtils.getLanguage(child);
				// Children with a null or empty language are left out of the duplicate check. A
				// null language was already reported as missing when that child was validated.
				if (!StringUtils.isNullOrEmpty(language))
				{
					// Languages are grouped by local name. Two name children both tagged "en"
					// report the second one, while a name and a description both tagged "en"
					// report nothing.
					String elemName = child.getLocalName();
					if (mapElems == null)
					{
						// The map is created only when a child actually has a language, so
						// elements without such children allocate nothing.
						mapElems = new HashMap();
					}
					Set langs = (Set)mapElems.get(elemName);
					if (langs == null)
					{
						langs = new HashSet();
						mapElems.put(elemName, langs);
					}
					else if (langs.contains(language))
					{
						// 重複する言語を保持していた場合はエラー
						reportError_ERROR_DUPLICATE_LANGUAGES_FOR_ELEMENT(p_prInfo.m_sysId, child);
					}
					// The language is added even after a duplicate, so a third copy is reported
					// again.
					langs.add(language);
				}
			}
		}
	}


	/**
	 * 指定されたバインディングの名前空間が
	 * 拡張タクソノミコンテントモデルの名前空間であるかを調べます。
	 *
	 * @param p_ns バインディングの名前空間。
	 *
	 * @return 拡張タクソノミコンテントモデルの名前空間であれば true, 他は false。
	 */
	private boolean isTaxPackNsURI(final String p_ns)
	{
		// Which namespaces are accepted depends on m_supportCF. Changing that flag between calls
		// changes which documents parse to a TaxPack at all.
		return StringUtils.isTaxPackNsURI(p_ns, m_supportCF);
	}

	// toDocument
	/**
	 * 指定されたタックスモデルから DOM Document を構築します。
	 *
	 * @param p_tm タックスモデル
	 *
	 * @return DOM Document
	 */
	private Document toDocument(final TaxPack p_tm)
	{
		// DOM Documentをまっさらから作成します。
		Document doc = m_parser.newDocument();

		// The document node serves as the first parent. Since it is not an Element, the root never
		// gets a wrapper.
		embedElements(doc, doc, p_tm);

		return doc;
	}

	// embedElements
	/**
	 * 指定された Document から再帰的にすべての子要素を探し、<br>
	 * 指定された DOM Node から再帰的にすべての子 Element を構築します。
	 *
	 * 必要であれば名前空間付きの親要素を作成します。
	 * 指定された Document の上に Element を追加する処理しか行いません。
	 *
	 * @param p_doc 作成した Element を追加する Document
	 * @param p_parent 作成した Element を追加する親 Node
	 * @param p_tde 構築する子要素
	 */
	private void embedElements(
			final Document p_doc
			, final Node p_parent
			, final TaxPackNode p_tde)
	{
		// タックスモデルノードではないなら無視
		if (!(p_tde instanceof TaxPackElemImpl))
		{
			// Nodes that are not TaxPackElemImpl are skipped. Skip elements are dropped together
			// with their whole subtree.
			return;
		}

		TaxPackElemImpl telem = (TaxPackElemImpl)p_tde;

		// スキップ要素の場合は処理しない
		if (telem.isSkipElem())
		{
			return;
		}

		String elName = telem.getLocalName();
		String nsURI = telem.getNamespaceURI();
		String parName = telem.getParentLocalName();

		Element cEl = (p_parent instanceof Element) ? (Element)p_parent : null;

		// 要素を作成します。
		Element el = XMLUtils.createElementNS(p_doc, (cEl != null) ? cEl : null, nsURI, elName, "tp");

		// 親がnull[parName=null]でなければ、parNameですべてのchildを取得し、
		// parNameがなければそれを作ります
		Node parent = p_parent;
		// This rebuilds wrapper elements that parsing flattened away. If the node names a parent
		// local name that differs from the current DOM parent, the first matching child of that
		// parent is reused, or a new one is created. For instance, two nodes naming the same
		// wrapper end up under one shared wrapper element, not two. No wrapper is made at document
		// level, where cEl is null.
		if ((nsURI != null) && (parName != null) && (cEl != null))
		{
			if ((!parName.equals(cEl.getLocalName())) || (!nsURI.equals(cEl.getNamespaceURI())))
			{
				//parNameがなければ
				NodeList subElList = null;
				subElList = XMLUtils.getChildElementsByTagNameNS(cEl, nsURI, parName);
				if (subElList.getLength() > 0)
				{
					parent = subElList.item(0);
				}
				else
				{
					// 親要素を新しく作成します。
					Element newParent = XMLUtils.createElementNS(p_doc, (cEl != null) ? cEl : null, nsURI, parName, "tp");
					p_parent.appendChild(newParent);
					parent = newParent;
				}
			}
		}

		// 作成した要素を追加します。
		parent.appendChild(el);

		// telem の属性をすべて el に登録します。
		TaxPackAttrList attrs = telem.getAttributes();
		int len1 = attrs.size();
		for (int i = 0; i < len1; i++)
		{
			TaxPackAttr attr = attrs.get(i);
			String atnsURI = attr.getNamespaceURI();

			el.setAttributeNS(atnsURI, XMLUtils.getQName(el, atnsURI, attr.getLocalName()), attr.getValue());
		}

		// 要素にテキスト情報を付与します。
		String text = telem.getValue();

		// 「テキスト情報を付与」というより「テキストをそのまま追加」ね。
		if ((text != null) && (text.length() > 0))
		{
			el.appendChild(p_doc.createTextNode(text));
		}

		// telem のすべての子要素について再帰的に同じことをします。
		TaxPackElemList children = telem.getChildren();
		int len = children.size();
		for (int i = 0; i < len; i++)
		{
			TaxPackElem child = children.get(i);
			// Children are appended under el in list order, which fixes the order of elements in
			// the output.
			embedElements(p_doc, el, child);
		}
	}


	/**
	 * エラーを報告します。
	 *
	 * @param p_tpe エラー
	 *
	 * @throws TaxPackProcessorException 再発行する場合
	 */
	private void reportError(final TaxPackProcessorException p_tpe)
		throws TaxPackProcessorException
	{
		// Whether this call throws depends on the registered handler. Callers must allow for both
		// returning and throwing.
		m_errHandlerWrapper.error(p_tpe);
	}

	/**
	 * 致命的エラーを報告します。
	 *
	 * @param p_tpe エラー
	 *
	 * @throws TaxPackProcessorException 再発行する場合
	 */
	private void reportFatalError(final TaxPackProcessorException p_tpe)
		throws TaxPackProcessorException
	{
		m_errHandlerWrapper.fatalError(p_tpe);
	}

	// ERROR_DUPLICATE_LANGUAGES_FOR_ELEMENT
	/**
	 * ERROR_DUPLICATE_LANGUAGES_FOR_ELEMENTエラーを報告します。
	 *
	 * @param p_sysId システム識別子
	 * @param p_tdElem 対象ノード
	 *
	 * @throws TaxPackProcessorException 再発行する場合
	 */
	private void reportError_ERROR_DUPLICATE_LANGUAGES_FOR_ELEMENT(
			final String p_sysId, final TaxPackNode p_tdElem)
		throws TaxPackProcessorException
	{
		Object[] objs = {p_tdElem};
		TaxPackProcessorException tpe = new TaxPackProcessorException(
				TaxPackProcessorException.ERROR_DUPLICATE_LANGUAGES_FOR_ELEMENT
				, null
				, objs
				, null
				, p_sysId
				, -1
				, -1);
		reportError(tpe);
	}
	// ERROR_INVALID_META_DATA_FILE
	/**
	 * ERROR_INVALID_META_DATA_FILEエラーを報告します。
	 *
	 * @param p_sysId システム識別子
	 * @param p_tdElem 対象ノード
	 *
	 * @throws TaxPackProcessorException 再発行する場合
	 */
	private void reportError_ERROR_INVALID_META_DATA_FILE(
			final String p_sysId, final TaxPackNode p_tdElem)
		throws TaxPackProcessorException
	{
		Object[] objs = {p_tdElem};
		TaxPackProcessorException tpe = new TaxPackProcessorException(
				TaxPackProcessorException.ERROR_INVALID_META_DATA_FILE
				, null
				, objs
				, null
				, p_sysId
				, -1
				, -1);
		reportError(tpe);
	}

	/**
	 * 致命的エラーを発行します。
	 *
	 * @param p_sysId システム識別子
	 * @param p_tdElem 対象ノード
	 *
	 * @return 発行した例外
	 *
	 * @throws TaxPackProcessorException 再発行する場合
	 */
	private TaxPackProcessorException reportFatalError_ERROR_INVALID_META_DATA_FILE(
			final String p_sysId, final TaxPackNode p_tdElem)
		throws TaxPackProcessorException
	{
		Object[] objs = {p_tdElem};
		TaxPackProcessorException rt_tpe = new TaxPackProcessorException(
				TaxPackProcessorException.ERROR_INVALID_META_DATA_FILE
				, null
				, objs
				, null
				, p_sysId
				, -1
				, -1);
		reportFatalError(rt_tpe);
		// The exception is returned so that process() can throw it when the handler does not.
		return rt_tpe;
	}

	// ERROR_MISSING_LANGUAGE_ATTRIBUTE
	/**
	 * ERROR_MISSING_LANGUAGE_ATTRIBUTEエラーを報告します。
	 *
	 * @param p_sysId システム識別子
	 * @param p_tdElem 対象ノード
	 *
	 * @throws TaxPackProcessorException 再発行する場合
	 */
	private void reportError_ERROR_MISSING_LANGUAGE_ATTRIBUTE(
			final String p_sysId, final TaxPackNode p_tdElem)
		throws TaxPackProcessorException
	{
		Object[] objs = {p_tdElem};
		TaxPackProcessorException tpe = new TaxPackProcessorException(
				TaxPackProcessorException.ERROR_MISSING_LANGUAGE_ATTRIBUTE
				, null
				, objs
				, null
				, p_sysId
				, -1
				, -1);
		reportError(tpe);
	}
}
