/*
 * Turns an XBRL instance and a list of report pages into one XHTML file carrying Inline XBRL
 * markup. outputReport saves the instance into a DOM and passes it to an InlineXBRLCreator. A
 * SingleInlineXBRLReporter uses that creator to render each page, and the pages' bodies are merged
 * into the first page's document. It then adds a meta tag, a hidden header and namespace
 * declarations, and serializes the result. The instance's default-namespace prefix and its system
 * ID are changed while this runs and restored in the finally block.
 */
package com.belnonex.xml.xbrl.inscrt2.report.inlinexbrl;

import com.belnonex.xml.xbrl.inscrt2.inline.InlineXBRLCreator;
import com.belnonex.xml.xbrl.inscrt2.report.AbstractMultipleInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.report.DefaultInstanceReportInfo;
import com.belnonex.xml.xbrl.inscrt2.report.page.PageInfo;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.DefaultTaskLogHandler;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.task.SaveInstanceTask;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;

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

/**
 * 複数のレポートページからなるHTMLファイルを出力するレポーター。<br>
 * 
 */
public class MultipleInlineXBRLReporter extends AbstractMultipleInstanceReporter{
	
	/**
	 * DTD。<br>
	 */
	private static final String DTD="<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n";
		
	static{
		MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
	}
		
	/**
	 * デフォルトコンストラクタ。<br>
	 */
	public MultipleInlineXBRLReporter() {
		super();
	}
	
	public void outputReport(List reportpageinfos) throws IOException{
		String oldSystemID=instance.getSystemId();
		String namespace=instance.getNamespaceURI("");
		try {
			// The XHTML namespace takes the default on the output root, so the instance's default
			// namespace gets a temporary prefix: xbrli for the XBRL 2003 instance namespace, dp0
			// for any other.
			if(namespace!=null){
				instance.removeNamespacePrefix(namespace);
				if("http://www.xbrl.org/2003/instance".equals(namespace)){
					instance.putNamespacePrefix(namespace,"xbrli");
				} else {
					instance.putNamespacePrefix(namespace,"dp0");
				}
			}
			String fileName=(String)properties.get("outputFile");
			DOMResult domResult=new DOMResult();
			// The system ID is changed only for the save below; the finally block puts the old one
			// back.
			instance.setSystemId(fileName+".xbrl");
			
			SaveInstanceTask task=new SaveInstanceTask(instance,domResult);
			task.setLogHandler(new DefaultTaskLogHandler());
			// Blocks until the save has finished, so domResult holds the instance document on the
			// next line.
			task.startAndWait();
			
			Document instanceDoc=(Document)domResult.getNode();
			InlineXBRLCreator creator=new InlineXBRLCreator(instance,instanceDoc);

			Transformer tf=XMLUtils.createCopyTransformer();		
			tf.setOutputProperty(OutputKeys.INDENT,"yes");
			tf.setOutputProperty(OutputKeys.METHOD,"xml");
			tf.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,"yes");
			tf.setOutputProperty(OutputKeys.ENCODING,"utf-8");

			SingleInlineXBRLReporter reporter=new SingleInlineXBRLReporter(creator);
			reporter.setOutputFooter(false);
			
			Document document=null;
			Element body=null;
			
			int size=reportpageinfos.size();
			for(int i=0;i<size;i++){
				DefaultInstanceReportInfo reportInfo=(DefaultInstanceReportInfo)createReportInfo((PageInfo)reportpageinfos.get(i));
				// Only the last page gets a footer: with three pages, i runs from 0 to 2 and the
				// footer is written only at i==2.
				reporter.setOutputFooter(i==size-1);
				reporter.outputReport(reportInfo);
				
				Document doc=reporter.getHTMLDocument();
				// The first page's document becomes the output. Each later page adds an hr rule,
				// then deep-imported copies of its body children, because nodes from another
				// document cannot be appended directly.
				if(document==null){
					document=doc;
					body=reporter.getBodyElement();
				} else {			
					Element hr=document.createElement("hr");
					body.appendChild(hr);
					
					NodeList list=reporter.getBodyElement().getChildNodes();
					int leng=list.getLength();
					for(int j=0;j<leng;j++){
						Node node=list.item(j);
						Node newNode=document.importNode(node,true);
						body.appendChild(newNode);
					}
				}
				
			}
			
			Element head=getHeadElement(document);
			
			if(head!=null){
				Element meta=document.createElement("meta");
				meta.setAttribute("http-equiv","Content-Type");
				meta.setAttribute("content","text/html; charset=utf-8");
				head.appendChild(meta);
			}
			
			
			// This is built after the page loop, so the creator has already been told of every
			// item displayed on any page. The display:none div keeps the header in the file
			// without rendering it.
			Element headerDiv=creator.createHeaderElement(document);			
			Element div=document.createElement("div");
			div.setAttribute("style","display: none");
			div.appendChild(headerDiv);
			body.appendChild(div);
			
			
			Element html=document.getDocumentElement();
			html.setAttribute("xmlns","http://www.w3.org/1999/xhtml");
			html.setAttribute("xmlns:ix","http://www.xbrl.org/2008/inlineXBRL");
			html.setAttribute("xmlns:ixt","http://www.xbrl.org/inlineXBRL/transformation/2011-07-31");
			
			// Declares every instance namespace on the root with its current prefix, including the
			// temporary prefix set above.
			Enumeration namespaces=instance.getNamespaceURIs();
			while(namespaces.hasMoreElements()){
				String namespaceURI=(String)namespaces.nextElement();
				String prefix=instance.getNamespacePrefix(namespaceURI);
				html.setAttribute("xmlns:"+prefix,namespaceURI);
			}

			try {
				OutputStream out=new BufferedOutputStream(new FileOutputStream(fileName));
				tf.transform(new DOMSource(document),new StreamResult(out));
				out.flush();
				out.close();
				
			} catch (TransformerException e) {
				// An IOException wrapped in the transformer error is rethrown as is; any other
				// transformer failure becomes an IOException with the same message.
				clear();
				if(e.getCause() instanceof IOException){
					throw (IOException)e.getCause();
				} else {
					throw new IOException(e.getMessage());
				}
			}
		} catch(IOException e){
			throw e;
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			instance.setSystemId(oldSystemID);
			if(namespace!=null){
				instance.removeNamespacePrefix(namespace);
				instance.putNamespacePrefix(namespace,"");
			}
			clear();			
		}
	}
	
	/**
	 * XHTMLのhead要素を取得する。<br>
	 * 無い場合はnullを返す。<br>
	 * @param doc XHTMLドキュメント
	 * @return head要素 ない場合はnull
	 */
	private Element getHeadElement(Document doc){
		NodeList nodelist=doc.getElementsByTagName("head");
		if(nodelist.getLength()==0){
			return null;
		}
		return (Element)nodelist.item(0);
	}
	
}
