/*
 * Merges the XSLT stylesheets that SingleXSLTInstanceReporter produces page by page into one
 * document and writes it to a file. Optionally it also saves the instance with an xml-stylesheet
 * processing instruction that points at that file. The first page's document becomes the result.
 * Each page's body content moves into a named template (table0, table1, ...), and the result's
 * body holds only xsl:call-template calls, with an hr between pages. Later pages also replace the
 * getValueString template and add namespace declarations, which are written onto the root element
 * before output; clear runs on both success and error paths.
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
 * <b>複数の</b>インスタンスからXSLT形式のスタイルシートを作成するクラスです．
 * 各ページのスタイルシートの <code>&lt;body&gt;</code> の内容は
 * <code>name=table+数字</code> のテンプレートにまとめられ，
 * <code>&lt;body&gt;</code> からは <code>&lt;xsl:call-template&gt;</code>
 * で呼び出されます．
 *  
 * @see SingleXSLTInstanceReporter
 */
public class MultipleXSLTInstanceReporter
					extends AbstractMultipleInstanceReporter{
	
	/**
	 * 新しい {@link MultipleXSLTInstanceReporter}
	 * を作成します．
	 */
	public MultipleXSLTInstanceReporter(){
		super();
	}
	
	static{
		// Registers the resource bundle for MessageCreator once, when the class loads.
		MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
	}
	
	/** 
	 * 指定された形式でレポーティングを開始します．
	 * 以下のコードが実行されます．
	 * <ol>
	 * <li>{@link SingleXSLTInstanceReporter} による
	 * スタイルシートの作成( <code>name=table+数字</code> での出力ターゲットの作成）．
	 * <li>以下の各処理.
	 * <ul>
	 * <li>スタイルシート（または作成されたテンプレート）から <code>&lt;body&gt;</code>
	 * 要素を取得し，テンプレートに入れ替える．
	 * <li><code>&lt;xsl:call-template name="table+数字"&gt;</code>で，
	 * <code>name=table+数字"</code> のテンプレートに処理を譲る．
	 * <li>2ページ目以降は <code>&lt;hr/&gt;</code>要素を <code>&lt;body&gt;</code>
	 * 要素に追加する．
	 * <li>作成されたスタイルシートの名前空間宣言を集め，
	 * <code>name=getValueString</code> のテンプレートの内容を置き換える．
	 * </ul>
	 * <li>スタイルシートを指定されたファイルに保存する．
	 * <li>インスタンスの出力が指定されている場合，
	 * <code>&lt;?xml-stylesheet type="text/xsl" href="..."?&gt;</code>
	 * を埋め込んだインスタンスを保存する．
	 * <li>{@link #clear()} を呼び出す．
	 * </ol>
	 * @param pageInfoList {@inheritDoc}
	 * @throws IOException {@inheritDoc}
	 */
	public void outputReport(final List pageInfoList) throws IOException{
		// Output paths come from the inherited properties map; the instance file is used only when
		// outputInstance is the string "true".
		final String fileName = (String) properties.get("stylesheetFile");
		String instanceFileName = null;
		
		if("true".equals(properties.get("outputInstance")))
			instanceFileName = (String) properties.get("instanceFile");
		
		// One copy transformer with indented XML output serves both the stylesheet write and the
		// instance write below.
		final Transformer transformer = XMLUtils.createCopyTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty(OutputKeys.METHOD, "xml");
		
		final SingleXSLTInstanceReporter singleReporter = new SingleXSLTInstanceReporter();
		Document document = null;
		final Map namespaceMap = new HashMap();
		final int maxIndex = pageInfoList.size();
		
		//ページごとにスタイルシートを作成して統合
		for(int count = 0; count<maxIndex; count++){
			// Only the last page gets a footer: with three pages, counts 0 and 1 pass false and
			// count 2 passes true.
			singleReporter.setOutputFooter(count == maxIndex-1 );
			// One reporter serves every page; its document and prefix declarations are read
			// straight after each outputReport call.
			singleReporter.outputReport(createReportInfo((PageInfo) pageInfoList.get(count)));
			
			final Document aDocument = singleReporter.getHTMLDocument();
			// Template names follow the page index: page 0 is table0, page 1 is table1.
			final String name = "table"+count;
			
			// The first page's document becomes the merged stylesheet, so its own templates,
			// including getValueString, start out as they are.
			if(document == null){
				document = aDocument;
				
				final Element body = getBodyElement(document);
				final Element call = aDocument.createElementNS("http://www.w3.org/1999/XSL/Transform", "xsl:call-template");
				
				call.setAttribute("name", name);
				
				// The template copies the body's children before the loop below removes them; in
				// the reverse order the template would be empty.
				final Element template = createTemplate(document, body, name);
				
				//body の内容をテンプレート呼び出しに置き換え
				while(body.getFirstChild() != null)
					body.removeChild(body.getFirstChild());

				// After this the first body holds only the call to table0, and later pages append
				// to this same body.
				body.appendChild(call);
				document.getDocumentElement().appendChild(template);
			} else {
				Element body = getBodyElement(document);
				// A plain hr element separates this page's call from the previous one; unlike the
				// XSLT elements, it is created without a namespace.
				body.appendChild(document.createElement("hr"));
				
				Element sourceBody = getBodyElement(aDocument);
				Element call = document.createElementNS("http://www.w3.org/1999/XSL/Transform", "xsl:call-template");
				call.setAttribute("name", name);
				
				// The source body lives in the page's own document, and createTemplate imports
				// deep copies of its children into the merged one.
				Element template = createTemplate(document, sourceBody, name);
				body.appendChild(call);
				document.getDocumentElement().appendChild(template);
				
				// The merged getValueString template is swapped for this page's version: imported
				// deep, inserted at the same position, and the old one removed; with two or more
				// pages it ends as the last page's version.
				Element original = getValueStringElement(document);
				Element gVS = (Element)document.importNode(getValueStringElement(aDocument), true);
				original.getParentNode().insertBefore(gVS,original);
				original.getParentNode().removeChild(original);
				// Prefix declarations are gathered only in this branch, i.e. from the second page
				// on; a later URI overwrites an earlier one for the same prefix.
				namespaceMap.putAll(singleReporter.getOutputtedPrefixDecls());
			}
		}
		
		// Each gathered prefix becomes an xmlns: attribute on the stylesheet root; e.g. prefix p
		// mapped to URI u yields xmlns:p="u".
		final Iterator itr = namespaceMap.keySet().iterator();
		while(itr.hasNext()){
			final String prefix = (String) itr.next();
			final String URI = (String) namespaceMap.get(prefix);
			document.getDocumentElement().setAttribute("xmlns:"+prefix, URI);
		}
		
		try{
			//スタイルシートの出力
			//IOExceptionが発生したらClearをしてから上位にスロー
			transformer.transform(new DOMSource(document), new StreamResult(fileName));
		}catch(TransformerException badguy){
			clear();
			if(badguy.getCause() instanceof IOException)
				throw (IOException) badguy.getCause();
			throw new IOException(badguy.getMessage());
		}
		
		//インスタンスの出力
		if(instanceFileName != null){
			// The instance's system id is saved here and restored in the finally block whether or
			// not saving succeeds.
			String oldSystemId = instance.getSystemId();
			//スタイルシートとインスタンスの関係から相対URIを算出/設定
			String href = URIUtils.getUnescapedSystemId(URIUtils.toEscapedRelativeURLString(instanceFileName, fileName));

			// The save task writes the instance into this DOMResult rather than to a file, so the
			// processing instruction can be added before the final write.
			DOMResult resultDocument = new DOMResult();
			//インスタンスを保存
			final SaveInstanceTask task = new SaveInstanceTask(instance, resultDocument);
			task.setLogHandler(new DefaultTaskLogHandler());
			task.setStatusHandler(new DefaultTaskStatusHandler());
			task.setErrorHandler(new DefaultTaskErrorHandler());

			try{
				//SystemIdを一時的に登録
				instance.setSystemId(instanceFileName);

				// Blocks until the save task ends; the DOM it produced is then read from
				// resultDocument.
				task.startAndWait();
				Document outputedDocument = (Document) resultDocument.getNode();
				
				//スタイルシートURIの設定
				embedPI(outputedDocument, href);

				//Prettyに再度変換後出力
				transformer.transform(new DOMSource(outputedDocument), new StreamResult(instanceFileName));
			}catch(Exception e){
				// Handled like the stylesheet failure above, except that any exception is caught
				// here, not only a TransformerException.
				clear();
				if(e.getCause() instanceof IOException)
					throw (IOException) e.getCause();
				throw new IOException(e.getMessage());
			}finally{
				//systemId の再設定
				instance.setSystemId(oldSystemId);
			}
		}

		// Reached only when every write succeeded; each failure path has already called clear
		// before throwing.
		clear();
	}

	/**
	 * テンプレート要素を生成します．
	 * @param doc テンプレート要素を追加する document．
	 * @param body テンプレートに変換する DOM Element(HTML).
	 * @param name テンプレートの名前（属性値として設定）．
	 * @return テンプレート要素．
	 */
	private Element createTemplate(Document doc, Element body, String name){
		final Element rtn = doc.createElementNS("http://www.w3.org/1999/XSL/Transform", "xsl:template");
		rtn.setAttribute("name", name);
		
		//xsl:template にbodyの子要素を追加．
		final NodeList list = body.getChildNodes();
		final int length = list.getLength();
		// importNode with deep set to true copies each child, so the body keeps its own children;
		// the length is read once, and the body does not change during the loop.
		for(int index = 0; index < length; index++)
			rtn.appendChild(doc.importNode(list.item(index),true));
		return rtn;
	}

	/**
	 * 指定のURIへのXSLT用PI を Document に組み込みます．
	 * 既存の PI はクリアされます．
	 * @param doc {@link Document} 
	 * @param uri PIに埋め込むURI．
	 */
	private void embedPI(Document doc, String uri){
		//既存のPI の削除
		NodeList nlist = doc.getChildNodes();
		for(int count = 0; count<nlist.getLength(); count++){
			Node node = nlist.item(count);
			if(node.getNodeType() != Node.PROCESSING_INSTRUCTION_NODE)
				continue;
			ProcessingInstruction pi = (ProcessingInstruction) node;
			if(!"xml-stylesheet".equals(pi.getTarget()))
				continue;
			doc.removeChild(pi);
			// The child list is live, so removing a node shifts later nodes left; stepping back
			// makes the loop check the same index again.
			count--;
		}

		//再設定．
		for(int count = 0; count<nlist.getLength(); count++){
			Node node = nlist.item(count);
			if(node.getNodeType() != Node.ELEMENT_NODE)
				continue;
			doc.insertBefore(doc.createProcessingInstruction(
					"xml-stylesheet",
					"type=\"text/xsl\" href=\""+uri+"\""),
				node);
			break;
		}
	}
	
	/**
	 * Document から <code>&lt;body&gt;</code>
	 * Element を取得します．
	 * @param doc document obj(html).
	 * @return Element または null.
	 */
	private Element getBodyElement(final Document doc){
		// Matches by tag name in document order, so the first body element found is returned.
		final NodeList list = doc.getElementsByTagName("body");
		
		if(list.getLength() == 0)
			return null;
		
		return (Element)list.item(0);
	}
	
	/**
	 * スタイルシートから <code>&lt;xsl:template name="getValueString"&gt;</code>要素
	 * Element を取得します．
	 * @param doc document obj.
	 * @return Element または null.
	 */
	private Element getValueStringElement(final Document doc){
		// Only template elements in the XSLT namespace are searched; the first whose name
		// attribute is getValueString is returned, and null means none exists.
		final NodeList list = doc.getElementsByTagNameNS("http://www.w3.org/1999/XSL/Transform", "template");
		final int len = list.getLength();
		
		for(int count = 0; count < len; count++){
			final Element arg = (Element)list.item(count);
			
			if("getValueString".equals(arg.getAttribute("name")))
				return arg;
		}
		
		return null;
	}
}
