/*
 * Merges the pages of a multi-page report into one XSLT stylesheet and, when asked, also writes
 * the instance with an xml-stylesheet instruction that points at it. outputReport runs a
 * SingleXSLTInstanceReporter for each page and keeps the first page's document as the result. Each
 * page's body becomes a named template ("table0", "table1", ...) called from one shared body, with
 * hr elements between pages. The getValueString template is replaced by the latest page's copy,
 * and prefixes declared on later pages are added to the root before the stylesheet is written.
 * Settings come from the inherited properties map and instance field.
 */
package com.belnonex.xml.xbrl.inscrt2.report.xslt;

import com.belnonex.xml.xbrl.inscrt2.report.AbstractMultipleInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.report.page.PageInfo;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.DefaultTaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskLogHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskStatusHandler;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.task.SaveInstanceTask;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;

/**
 * ページ毎にXSLTで処理される文書を出力するクラスです。
 */
public class MultipleXSLTInstanceReporter extends
		AbstractMultipleInstanceReporter {

	static {
		// リソースバンドルを追加
		MessageCreator
				.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
	}
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.inscrt2.report.AbstractMultipleInstanceReporter#outputReport(java.util.List)
	 */
	public void outputReport(List reportInfoList) throws IOException {
		// The instance file is written only when "outputInstance" is exactly "true", and its
		// stylesheet reference is then made relative to this path.
		String stylesheet = (String) properties.get("stylesheetFile");
		String instanceFile = null;
		if ("true".equals(properties.get("outputInstance"))) {
			instanceFile = (String) properties.get("instanceFile");
		}
		// Identity transformer used for both outputs, writing the DOM as indented XML.
		Transformer copier = XMLUtils.createCopyTransformer();
		copier.setOutputProperty(OutputKeys.INDENT,"yes");
		copier.setOutputProperty(OutputKeys.METHOD,"xml");
		SingleXSLTInstanceReporter singleReporter = 
			new SingleXSLTInstanceReporter();
		Document doc = null;
		Map allPrefixDecls = new HashMap();
		int size = reportInfoList.size();
		for (int i = 0; i < size; i ++) {
			// Only the last page gets the full footer; earlier pages get only instance
			// information.
			singleReporter.setOutputFooter(i == size - 1);
			PageInfo info = (PageInfo) reportInfoList.get(i);
			singleReporter.outputReport(createReportInfo(info));
			Document document = singleReporter.getHTMLDocument();
			// The loop index names the page template, so page 0 calls "table0" and page 2 calls
			// "table2".
			String templateName = "table" + i;
			// The first page's document becomes the merged stylesheet itself, so its own namespace
			// declarations are already on the root.
			if (doc == null) {
				// 最初のページの場合
				doc = document;
				// body要素
				Element body = getBodyElement(doc);
				// 呼び出し要素
				Element callTemplate =
					document.createElementNS(
							SingleXSLTInstanceReporter.XSLT_NAMESPACE_URI, 
							"xsl:call-template");
				callTemplate.setAttribute("name",templateName);
				// テンプレート
				Element template = 
					createTemplate(doc,body,templateName);
				// bodyの内容を削除
				while (body.getFirstChild() != null) {
					// The template holds imported copies, so the original body children are
					// removed and replaced by the single call.
					body.removeChild(body.getFirstChild());
				}
				// bodyにcall-templateを追加
				body.appendChild(callTemplate);
				// テンプレートを追加
				doc.getDocumentElement().appendChild(template);
			} else {
				// 既存のbody
				Element body = getBodyElement(doc);
				// body要素に水平罫線を付加
				body.appendChild(doc.createElement("hr")); 
				// 新ドキュメントのbody
				Element body1 = getBodyElement(document);
				// Created through doc rather than document so that it can be appended to the
				// merged body.
				Element callTemplate =
					doc.createElementNS(
							SingleXSLTInstanceReporter.XSLT_NAMESPACE_URI, 
							"xsl:call-template");
				callTemplate.setAttribute("name",templateName);
				// テンプレート
				Element template = 
					createTemplate(doc,body1,templateName);
				// 呼び出し要素をbodyに追加
				body.appendChild(callTemplate);
				// テンプレートを追加
				doc.getDocumentElement().appendChild(template);
				// スタイルを取り出す
				Element oldStyle = findValueStringTemplate(doc);
				// The newest page's getValueString is imported and takes the old one's place, so
				// the merged stylesheet keeps one definition of that template.
				Element newStyle = findValueStringTemplate(document);
				Element importedStyle = 
					(Element) doc.importNode(newStyle,true);
				// oldStyleを取り替える
				oldStyle.getParentNode().insertBefore(importedStyle, oldStyle);
				oldStyle.getParentNode().removeChild(oldStyle);
				// Collects the prefixes this page declared; the single reporter's init resets them
				// for every page.
				allPrefixDecls.putAll(singleReporter.getOutputtedPrefixDecls());
			}
		}
		// 名前空間宣言を追加
		Iterator iter = allPrefixDecls.keySet().iterator();
		// Each collected prefix becomes an xmlns attribute on the merged root; a prefix seen on
		// several pages keeps the URI from the latest page.
		while (iter.hasNext()) {
			String key = (String) iter.next();
			String value = (String) allPrefixDecls.get(key);
			doc.getDocumentElement().
				setAttribute("xmlns:" + key,value);
		}
		// A TransformerException that wraps an IOException is rethrown as that IOException; any
		// other becomes an IOException with the same message.
		try {
			copier.transform(
				new DOMSource(doc),
				new StreamResult(stylesheet));
		} catch (TransformerException e) {
			clear();
			if (e.getCause() instanceof IOException) {
				throw (IOException) e.getCause();
			} 
			throw new IOException(e.getMessage());
		}
		if (instanceFile != null) {
			// The instance's system ID is set to the output file while saving and restored in the
			// finally block, so the instance is left pointing where it was.
			String oldInstanceFile = instance.getSystemId();
			// The href is the stylesheet path relative to the instance file, unescaped.
			String rel = URIUtils.getUnescapedSystemId(
				URIUtils.toEscapedRelativeURLString(
					instanceFile, 
					stylesheet));
			DOMResult result = null;
			SaveInstanceTask task = 
				new SaveInstanceTask(instance, 
						(result = new DOMResult()));
			task.setLogHandler(new DefaultTaskLogHandler());
			task.setStatusHandler(new DefaultTaskStatusHandler());
			task.setErrorHandler(new DefaultTaskErrorHandler());
			try {
				instance.setSystemId(instanceFile);
				task.startAndWait();
				// The saved instance arrives as a DOM document, which is edited before it is
				// written.
				doc = (Document) result.getNode();
				// xml-stylesheet処理命令を差し替える
				insertStylesheetInstruction(doc,rel);
				copier.transform(
					new DOMSource(doc),
					new StreamResult(instanceFile));
			} catch (Exception e) {
				clear();
				if (e.getCause() instanceof IOException) {
					throw (IOException) e.getCause();
				} 
				throw new IOException(e.getMessage());
			} finally {
				instance.setSystemId(oldInstanceFile);
			}
		}
		clear();
	}
	/**
	 * Builds an xsl:template named name in doc that holds deep copies of every child of body; body
	 * may belong to another document and is left unchanged.
	 */
	private Element createTemplate(Document doc,Element body,String name) {
		Element template = 
			doc.createElementNS(
					SingleXSLTInstanceReporter.XSLT_NAMESPACE_URI, 
					"xsl:template");
		template.setAttribute("name", name);
		NodeList children = body.getChildNodes();
		int len = children.getLength();
		for (int i = 0; i < len; i ++) {
			template.appendChild(doc.importNode(children.item(i), true));
		}
		return template;
	}
	/**
	 * xml-stylesheetを挿入します。
	 * @param doc 挿入先
	 * @param stylesheet 外部変換仕様書のURI
	 */
	private void insertStylesheetInstruction(Document doc,String stylesheet) {
		NodeList children = doc.getChildNodes();
		// Removes every xml-stylesheet instruction at document level; the node list is live, so i
		// steps back after each removal to avoid skipping the next node.
		for (int i = 0; i < children.getLength(); i ++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.PROCESSING_INSTRUCTION_NODE) {
				ProcessingInstruction pi = (ProcessingInstruction) child;
				if ("xml-stylesheet".equals(
						pi.getTarget())) {
					doc.removeChild(pi);
					i --;
				}
			}
		}
		// Inserts the new instruction just before the first element child, which is the document
		// element.
		for (int i = 0; i < children.getLength(); i ++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				Node pi = doc.createProcessingInstruction(
					"xml-stylesheet", 
						"type=\"text/xsl\" href=\"" + stylesheet + "\"");
				doc.insertBefore(pi,child);
				break;
			}
		}
	}
	private Element getBodyElement(Document doc) {
		// Returns the first element named body in document order, or null when there is none.
		NodeList bodyNodeList = doc.getElementsByTagName("body");
		if (bodyNodeList.getLength() == 0) {
			return null;
		} else {
			return (Element) bodyNodeList.item(0);
		}
	}
	/**
	 * Namespace-aware lookup of the xsl:template whose name attribute is "getValueString"; returns
	 * null if there is none.
	 */
	private Element findValueStringTemplate(Document doc) {
		NodeList templateElements = 
			doc.getElementsByTagNameNS(
					SingleXSLTInstanceReporter.XSLT_NAMESPACE_URI, 
					"template");
		int size = templateElements.getLength();
		for (int i = 0; i < size; i ++) {
			Element template = (Element) templateElements.item(i);
		
			if ("getValueString".equals(
					template.getAttribute("name"))) {
				return template;
			}
		}
		return null;
	}
}
