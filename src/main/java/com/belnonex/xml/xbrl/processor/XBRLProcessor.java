/*
 * Builds one namespace-aware DOM parser and one transformer, hands both to a taxonomy processor
 * and an instance processor, and links the instance processor to the taxonomy processor so that
 * loading an instance also loads its taxonomies. Property and error-handler setters are applied to
 * both processors, and the load and save methods delegate to one of them.
 */
package com.belnonex.xml.xbrl.processor;

import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.processor.instance.InstanceProcessor;
import com.belnonex.xml.xbrl.processor.taxonomy.TaxonomyProcessor;

import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;

import org.xml.sax.SAXException;

/**
 * XBRL 2.0 世代のデータモデル ({@link XBRLDocument}) を読む処理系の窓口。
 * タクソノミ処理系とインスタンス処理系を同じパーサ・変換器・エラーハンドラでつなぐ。
 * プロパティは {@link XBRLProperties} の名前で設定する。
 */
public class XBRLProcessor implements XBRLProperties {

	private TaxonomyProcessor taxonomyProcessor = new TaxonomyProcessor();

	private InstanceProcessor instanceProcessor = new InstanceProcessor();

	public XBRLProcessor() {
		// 製品のライセンス検査はこの窓口にも掛かる (ライセンスがなければ LicenseException)
		new com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// The instance processor matches elements by namespace URI and local name, which a
			// parser without namespace awareness leaves null.
			factory.setNamespaceAware(true);
			DocumentBuilder parser = factory.newDocumentBuilder();
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// Both processors get the same parser and transformer objects.
			taxonomyProcessor.setParser(parser);
			taxonomyProcessor.setTransformer(transformer);
			instanceProcessor.setParser(parser);
			instanceProcessor.setTransformer(transformer);
		} catch (ParserConfigurationException e) {
			// Configuration failures are rethrown unchecked, so the constructor declares no
			// checked exception.
			throw new IllegalStateException(e.getMessage());
		} catch (TransformerConfigurationException e) {
			throw new IllegalStateException(e.getMessage());
		}
		// loadInstance(Source) uses this link to load the schemas listed in xsi:schemaLocation.
		instanceProcessor.setTaxonomyProcessor(taxonomyProcessor);
	}

	/**
	 * プロパティを設定する。SKIP_FILES (Vector), PARSER, TRANSFORMER,
	 * INSTANCE_DOCUMENT_ELEMENT を扱い、それ以外の名前は IllegalArgumentException。
	 */
	public void setProperty(String name, Object value) {
		if (SKIP_FILES.equals(name)) {
			// The value is cast to Vector, so any other type fails with ClassCastException.
			taxonomyProcessor.setSkipFileList((Vector) value);
		} else if (PARSER.equals(name)) {
			// A replacement parser, like a replacement transformer, goes to both processors.
			taxonomyProcessor.setParser((DocumentBuilder) value);
			instanceProcessor.setParser((DocumentBuilder) value);
		} else if (TRANSFORMER.equals(name)) {
			taxonomyProcessor.setTransformer((Transformer) value);
			instanceProcessor.setTransformer((Transformer) value);
		} else if (INSTANCE_DOCUMENT_ELEMENT.equals(name)) {
			// A null value falls back to the "group" element name.
			instanceProcessor.setDocumentElementName((String) value);
		} else {
			throw new IllegalArgumentException("Unknown property : " + name);
		}
	}

	/**
	 * Set this before any load or save, because the instance processor calls the handler
	 * unconditionally.
	 */
	public void setErrorHandler(XBRLErrorHandler errorHandler) {
		taxonomyProcessor.setErrorHandler(errorHandler);
		instanceProcessor.setErrorHandler(errorHandler);
	}

	/**
	 * インスタンスと、それが参照するタクソノミを読む。
	 */
	public XBRLDocument loadInstance(Source source)
		throws IOException, SAXException, TransformerException, XBRLProcessorException {
		return instanceProcessor.loadInstance(source);
	}

	public XBRLDocument loadTaxonomy(Source source)
		throws IOException, SAXException, TransformerException, XBRLProcessorException {
		// A single source is wrapped in a one-element array.
		return taxonomyProcessor.loadTaxonomy(new Source[] {source});
	}

	public XBRLDocument loadTaxonomy(Source[] sources)
		throws IOException, SAXException, TransformerException, XBRLProcessorException {
		return taxonomyProcessor.loadTaxonomy(sources);
	}

	/**
	 * 読み込み済みのタクソノミ (xbrlDocument) にインスタンスを読む。
	 */
	public XBRLDocument loadInstance(XBRLDocument xbrlDocument, Source source)
		throws IOException, SAXException, TransformerException, XBRLProcessorException {
		// Any instance data already held by xbrlDocument is cleared before the merge.
		return instanceProcessor.loadInstance(xbrlDocument, source);
	}

	public void saveInstance(XBRLDocument xbrlDocument, Result result)
		throws IOException, SAXException, TransformerException, XBRLProcessorException {
		// A null result writes the document to the instance's own system id.
		instanceProcessor.saveInstance(xbrlDocument, result);
	}
}
