/*
 * Loads an XBRL instance and splices definition linkbases of EDINET base taxonomies into its
 * schema. performTask temporarily replaces the processor's error handler and entity resolver with
 * wrappers, runs the parent load, then restores the originals and keeps the collected errors. When
 * the processor requests the schema whose id equals the instance's id with .xbrl changed to .xsd,
 * the resolver parses that schema into a DOM. It then adds link:linkbaseRef entries under
 * xsd:annotation/xsd:appinfo for each base taxonomy related to a schema that the document imports.
 * All other requests go to the previous resolver.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.task;

import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetBaseTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetTaxonomy;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.task.LoadInstanceTask;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class EdinetLoadInstanceTask extends LoadInstanceTask
{	private EdinetTaxonomy[] taxonomies;
	private Source source;
	private List exceptionList;

	public EdinetLoadInstanceTask(Source source, EdinetTaxonomy[] taxonomies)
	{	super(source);

		this.source = source;
		// The array is copied, so later changes to the caller's array do not affect which
		// taxonomies are matched. A null array throws a NullPointerException here.
		this.taxonomies = taxonomies.clone();

		XBRLProcessor xbrlProc = this.getXBRLProcessor();
		try
		{	// 構文解析時のチェック計算リンクベースによる数値整合性の
			// チェックをオフにする
			xbrlProc.setProperty(
				"http://www.belnonex.com/xml/xwand/check-calculation",
				"no"
			);
		}
		catch (XBRLProcessorException e)
		{	// プロパティがサポートされない場合は無視する。
		}
	}

	protected void performTask() throws Exception
	{	XBRLProcessor xbrlProc = this.getXBRLProcessor();
		XBRLErrorHandler oldHandler = xbrlProc.getErrorHandler();
		ErrorHandlerImpl myHandler = new ErrorHandlerImpl(oldHandler);
		xbrlProc.setErrorHandler(myHandler);

		XBRLEntityResolver oldResolver = xbrlProc.getEntityResolver();
		xbrlProc.setEntityResolver(
			new MyEntityResolver(oldResolver, this.source.getSystemId())
		);

		// The originals are restored only after the load, so every entity requested during loading
		// goes through the wrappers.
		super.performTask();

		xbrlProc.setEntityResolver(oldResolver);
		xbrlProc.setErrorHandler(oldHandler);

		// This stays null until a load has finished.
		this.exceptionList = myHandler.getErrors();
	}

	private class MyEntityResolver implements XBRLEntityResolver
	{	private XBRLEntityResolver delegate;
		private String schemaUrl;
		public MyEntityResolver(XBRLEntityResolver delegate, String schemaUrl)
		{	this.delegate = delegate;
			// Stored unescaped, so it can be compared with unescaped requested ids.
			this.schemaUrl = URIUtils.getUnescapedSystemId(schemaUrl);
		}
		/**
		 * Both ids are unescaped and lowercased before comparing, and the .xbrl replacement runs
		 * after lowercasing. For example, an instance file:/a/X.XBRL becomes file:/a/x.xsd, which
		 * matches a request for file:/A/x.Xsd.
		 */
		public Source resolveInputEntity(String publicId, String systemId)
		{	if (URIUtils.getUnescapedSystemId(systemId).toLowerCase().equals(this.schemaUrl.toLowerCase().replaceFirst("\\.xbrl$", ".xsd")))
			{	StreamSource streamSource = new StreamSource(URIUtils.getUnescapedSystemId(systemId));
				// A plain stream source on the requested id is the fallback; a non-null source
				// from the previous resolver takes precedence.
				Source src = streamSource;
				if (null != this.delegate)
				{	Source tmp = this.delegate.resolveInputEntity(publicId, systemId);
					if (null != tmp)
					{	src = tmp;
					}
				}

				// If parsing or editing fails, the unmodified source is returned, so the load
				// still proceeds without the added references.
				try
				{	DOMSource domSource = XMLUtils.getDOMSource(src);
					Document doc = (Document) domSource.getNode();

					addLinkbaseRefs(doc);

					// The edited in-memory DOM is returned instead of the file, so the processor
					// reads the schema with the added references.
					return domSource;
				}
				catch (Exception e)
				{	e.printStackTrace(); return src;
				}
			}
			else if (null != this.delegate)
			{	return this.delegate.resolveInputEntity(publicId, systemId);
			}
			else
			{	return null;
			}
		}
		/**
		 * Output entities are not altered; with no previous resolver, this returns null.
		 */
		public Result resolveOutputEntity(String publicId, String systemId)
		{	return null == this.delegate ? null : this.delegate.resolveOutputEntity(publicId, systemId);
		}
	}

	/**
	 * Names for a created annotation or appinfo use the root element's prefix. For example, a root
	 * xsd:schema gives xsd:annotation, and an unprefixed root gives annotation. Each new container
	 * is placed as the first child of its parent, or appended if the parent is empty. One
	 * linkbaseRef is appended per collected base taxonomy.
	 */
	private void addLinkbaseRefs(Document doc)
	{	Element docElem = doc.getDocumentElement();

		String prefix = docElem.getPrefix();

		// まず xsd:annotation 要素を取得(必要なら指定の位置に作成)
		NodeList annotationList = XMLUtils.getChildElementsByTagNameNS(docElem, "http://www.w3.org/2001/XMLSchema", "annotation");
		Element annotationElem = annotationList.getLength() > 0 ? (Element) annotationList.item(0) : null;
		if (null == annotationElem)
		{	String annotationName = null == prefix || 0 == prefix.length() ? "annotation" : prefix + ":" + "annotation";
			annotationElem = doc.createElementNS("http://www.w3.org/2001/XMLSchema", annotationName);
			if (null != docElem.getFirstChild())
			{	docElem.insertBefore(annotationElem, docElem.getFirstChild());
			}
			else
			{	docElem.appendChild(annotationElem);
			}
		}

		// さらに xsd:appinfo 要素を取得(必要なら指定の位置に作成)
		NodeList appinfoList = XMLUtils.getChildElementsByTagNameNS(annotationElem, "http://www.w3.org/2001/XMLSchema", "appinfo");
		Element appinfoElem = appinfoList.getLength() > 0 ? (Element) appinfoList.item(0) : null;
		if (null == appinfoElem)
		{	String appinfoName = null == prefix || 0 == prefix.length() ? "appinfo" : prefix + ":" + "appinfo";
			appinfoElem = doc.createElementNS("http://www.w3.org/2001/XMLSchema", appinfoName);
			if (null != annotationElem.getFirstChild())
			{	annotationElem.insertBefore(appinfoElem, annotationElem.getFirstChild());
			}
			else
			{	annotationElem.appendChild(appinfoElem);
			}
		}

		List importTaxonomyList = collectImportedBaseTaxonomies(doc);
		for (int i=0; i<importTaxonomyList.size(); i++)
		{	EdinetBaseTaxonomy taxonomy = (EdinetBaseTaxonomy) importTaxonomyList.get(i);
			String linkbaseHref = taxonomy.getDefinitionLinkFile();

			// 各ベースタクソノミの定義リンクベースへの link:linkbaseRef を appinfo 要素に追加
			Element linkbaseRefElem = doc.createElementNS("http://www.xbrl.org/2003/linkbase", "link:linkbaseRef");
			appinfoElem.appendChild(linkbaseRefElem);

			linkbaseRefElem.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:link", "http://www.xbrl.org/2003/linkbase");
			linkbaseRefElem.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xlink", "http://www.w3.org/1999/xlink");
			// The href is the base taxonomy's definition link file, used as given. The role marks
			// the reference as a definition linkbase, and the simple type and the linkbase arcrole
			// are the values XBRL prescribes for linkbaseRef.
			linkbaseRefElem.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:href", linkbaseHref);
			linkbaseRefElem.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:type", "simple");
			linkbaseRefElem.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:role", "http://www.xbrl.org/2003/role/definitionLinkbaseRef");
			linkbaseRefElem.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:arcrole", "http://www.w3.org/1999/xlink/properties/linkbase");
		}
	}

	/**
	 * Collects the unescaped schemaLocation of every xsd:import anywhere in the document. It then
	 * selects each base taxonomy, across all taxonomies, that has a relation taxonomy whose schema
	 * file is in that set. Matching uses exact strings, with no case folding and no resolution of
	 * relative locations. For example, with imports {a.xsd}, a base whose relations are [c.xsd,
	 * a.xsd] is added once.
	 */
	private List collectImportedBaseTaxonomies(Document doc)
	{	List result = new ArrayList(2);

		NodeList elemNodeList = doc.getElementsByTagNameNS("http://www.w3.org/2001/XMLSchema", "import");
		Set importedSchemaSet = new HashSet(elemNodeList.getLength());
		for (int i=0,imax=elemNodeList.getLength(); i<imax; i++)
		{	Element elem = (Element) elemNodeList.item(i);
			// An absent attribute gives an empty string, which the length check skips.
			String schemaLocation = elem.getAttributeNS(null, "schemaLocation");
			if (null != schemaLocation && 0 < schemaLocation.length())
			{	importedSchemaSet.add(URIUtils.getUnescapedSystemId(schemaLocation));
			}
		}

		for (int i=0,imax=taxonomies.length; i<imax; i++)
		{	EdinetTaxonomy edinetTaxonomy = this.taxonomies[i];
			int baseTaxonomyCount = edinetTaxonomy.getBaseTaxonomyCount();
			for (int j=0; j<baseTaxonomyCount; j++)
			{	EdinetBaseTaxonomy baseTaxonomy = edinetTaxonomy.getBaseTaxonomy(j);

				// インポートされているスキーマファイルを基に、どのベースタクソノミを追加すべきか判断
				int relTaxonomyCount = baseTaxonomy.getRelationTaxonomyCount();
				for (int relTaxonomyIndex=0; relTaxonomyIndex<relTaxonomyCount; relTaxonomyIndex++)
				{	if (importedSchemaSet.contains(baseTaxonomy.getRelationTaxonomy(relTaxonomyIndex).getSchemaFile()))
					{	result.add(baseTaxonomy);
						// Stops at the first matching relation, so one base taxonomy is not added
						// twice from its own relations.
						break;
					}
				}
			}
		}

		return result;
	}

	/**
	 * Holds the error-level XBRLProcessorException reports recorded during the last load, or null
	 * before any load.
	 */
	public List getExceptionList()
	{	return exceptionList;
	}

	/**
	 * Only error-level reports are recorded. Fatal errors, messages and warnings are passed on to
	 * the previous handler without being recorded.
	 */
	private static class ErrorHandlerImpl implements XBRLErrorHandler
	{	private XBRLErrorHandler delegate;
		private List errors = new ArrayList();
		public ErrorHandlerImpl(XBRLErrorHandler delegate)
		{	this.delegate = delegate;
		}
		public void error(XBRLProcessorException exception) throws XBRLProcessorException
		{	if (null != this.delegate)
			{	this.delegate.error(exception);
			}
			// The exception is recorded after it is forwarded, so if the previous handler throws,
			// this exception is not recorded.
			this.errors.add(exception);
		}
		public void fatalError(XBRLProcessorException exception) throws XBRLProcessorException
		{	this.delegate.fatalError(exception);
		}
		public void message(XBRLProcessorException exception) throws XBRLProcessorException
		{	this.delegate.message(exception);
		}
		public void warning(XBRLProcessorException exception) throws XBRLProcessorException
		{	this.delegate.warning(exception);
		}

		/**
		 * Returns the live list, not a copy.
		 */
		public List getErrors()
		{	return this.errors;
		}
	}
}
