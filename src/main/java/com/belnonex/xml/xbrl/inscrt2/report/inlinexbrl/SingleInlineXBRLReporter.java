/*
 * Renders one report page as XHTML with Inline XBRL markup, on top of the plain HTML reporter.
 * Item values go to the shared InlineXBRLCreator, which builds the tagged fragment and records the
 * item as displayed; other values are written as text. Footnotes come from the creator when it can
 * build them, and otherwise from the footnote's own XHTML content. A footer flag, true by default,
 * lets the multi-page reporter suppress the footer on every page but the last by setting it before
 * each page.
 */
package com.belnonex.xml.xbrl.inscrt2.report.inlinexbrl;

import com.belnonex.xml.xbrl.inscrt2.inline.InlineXBRLCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ValueColumn;
import com.belnonex.xml.xbrl.inscrt2.report.DefaultInstanceReportInfo;
import com.belnonex.xml.xbrl.inscrt2.report.html.NewSingleHTMLInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.table.value.FormattedNumericValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandler;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.Iterator;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Inline XBRLのフラグメントを生成するレポーター。<br>
 *
 */
public class SingleInlineXBRLReporter extends NewSingleHTMLInstanceReporter {

	private InlineXBRLCreator creator;
	
	private boolean outputFooter=true;
	
	/**
	 * コンストラクタ。<br>
	 * @param creator Inline XBRLの要素を生成するクリエータ
	 */
	public SingleInlineXBRLReporter(InlineXBRLCreator creator) {
		super();
		this.creator=creator;
	}

	/**
	 * A report with no title gets "Inline XBRL" before super.init() runs. Afterwards the root
	 * element gains the xsi namespace and the Inline XBRL DTD version string.
	 */
	protected void init(){
		if(reportInfo.getTitle()==null&&reportInfo instanceof DefaultInstanceReportInfo){
			((DefaultInstanceReportInfo)reportInfo).setTitle("Inline XBRL");
		}
		super.init();
		Element html=htmlDoc.getDocumentElement();
		html.setAttributeNS("http://www.w3.org/2000/xmlns/","xmlns:xsi","http://www.w3.org/2001/XMLSchema-instance");
		html.setAttributeNS(null,"version","-//XBRL International//DTD XHTML Inline XBRL 1.0//EN");
	}

	protected void outputSheetValue(Element parentElem,InstanceSheetValue sheetValue,ValueColumn valueColumn){
		// A value with no user element produces nothing: its cell element is detached from its
		// parent and the method returns.
		if(sheetValue.getUserElement()==null){
			Node parent=parentElem.getParentNode();
			parent.removeChild(parentElem);
			return;
		}
		
		UserElement uelem=sheetValue.getUserElement();
		if(uelem!=null&&uelem.isNil()){
			// A nil value shows its footnotes' contents in place of a number, or the nil string if
			// it has no footnotes.
			Iterator it=getFootnotesByUserElement(uelem);
			if(!it.hasNext()){
				outputValue(parentElem,nilString);
			} else {
				while(it.hasNext()){
					Footnote footnote=(Footnote)it.next();
					outputFootnoteContents(parentElem,footnote);
				}
			}
		} else {
			String strValue=valueColumn.getStringValue(reportInfo.getValueHandlerManager(),sheetValue);
			
			// Taken together, these two tests write the footnote marker whenever footnote output
			// is on, whatever the list setting is.
			if(reportInfo.getFootnoteOption().isOutputFootnote()&&(!reportInfo.getFootnoteOption().isOutputFootnoteContentAsList())){
				outputFootnoteElement(parentElem,sheetValue);
			}
			if(reportInfo.getFootnoteOption().isOutputFootnote()&&reportInfo.getFootnoteOption().isOutputFootnoteContentAsList()){
				outputFootnoteElement(parentElem,sheetValue);
			}
			
			if(uelem instanceof Item){
				Item item=(Item)uelem;
				
				ValueHandler handler=reportInfo.getValueHandlerManager().getValueHandler(sheetValue);
				int decimal=0;
				if(handler instanceof FormattedNumericValueHandler){
					decimal=((FormattedNumericValueHandler)handler).getValueUnit();
				}

				// 表示単位の桁数（0の数）を求める
				int result=0;
				String nString=String.valueOf(decimal);
				for(int j=nString.length()-1;j>0;j--){
					if(nString.charAt(j)=='0'){
						result++;
					}
				}
				decimal=result;
				
				Node fragment=creator.createValueFragment(htmlDoc,item,strValue,decimal);
				parentElem.appendChild(fragment);
				// Records the item on the creator, which is shared with the multi-page reporter
				// that builds its header after all pages are rendered.
				creator.addDisplayedItem(item);
			} else {
				outputValue(parentElem,strValue);
			}
		}
	}
		
	protected void outputFootnoteList(Element body){
		// With no footnotes on the page, nothing is written, not even the title.
		if(!getFootnotes().hasNext()){
			return;
		}
		
		EditorView ev=reportInfo.getEditorView();
		
		Element div=htmlDoc.createElement("div");
		outputStyle(div,"footnote_title");
		body.appendChild(div);
		div.appendChild(htmlDoc.createTextNode(MessageCreator.createMessage("inscrt.labelFootnotes")+":"));
		
		Element table=htmlDoc.createElement("table");
		body.appendChild(table);
		outputStyle(table,"footnote");
		
		Iterator it=getFootnotes();
		while(it.hasNext()){
			Footnote footnote=(Footnote)it.next();
			int index=getFootnoteIndex(footnote);
			
			Element tr=htmlDoc.createElement("tr");
			table.appendChild(tr);

			Element td=htmlDoc.createElement("td");
			outputStyle(td,"footnote_no");
			tr.appendChild(td);
			Element a=htmlDoc.createElement("a");
			td.appendChild(a);
			a.setAttribute("name",("footnote"+htmlDoc.hashCode()+"_"+index));
			// Footnote numbers are shown one-based: index 0 appears as *1.
			td.appendChild(htmlDoc.createTextNode("*"+(index+1)));

			td=htmlDoc.createElement("td");
			outputStyle(td,"footnote_content");
			tr.appendChild(td);
			
			outputFootnoteContents(td,footnote);
			
			tr=htmlDoc.createElement("tr");
			table.appendChild(tr);
			
			td=htmlDoc.createElement("td");
			tr.appendChild(td);
			Element br=htmlDoc.createElement("br");
			td.appendChild(br);
			
			td=htmlDoc.createElement("td");
			outputStyle(td,"footnote_link");
			tr.appendChild(td);

			td.appendChild(htmlDoc.createTextNode("(Link to: "));
			
			// For each sheet value bound to this footnote, adds a link labelled with the element's
			// label; the links are separated by commas.
			Iterator it2=getSheetValuesByFootnote(footnote);
			while(it2.hasNext()){
				InstanceSheetValue value=(InstanceSheetValue)it2.next();				
				a=htmlDoc.createElement("a");
				outputStyle(a,"link_footnote_value");
				td.appendChild(a);
				a.setAttribute("href",("#footnote"+index+"_"+value.hashCode()));
				a.appendChild(htmlDoc.createTextNode(ev.getLabelString(value.getElementDecl())));
				if(it2.hasNext()){
					td.appendChild(htmlDoc.createTextNode(", "));					
				}
			}
			td.appendChild(htmlDoc.createTextNode(")"));
		}		
	}
	
	private void outputFootnoteContents(Element elem,Footnote footnote){
		// The creator's output takes priority. The footnote's own XHTML nodes are used only when
		// the creator returns null, and a footnote with neither adds nothing.
		Element fragment=creator.createFootnoteElement(htmlDoc,null,footnote);
		if(fragment!=null){
			elem.appendChild(fragment);
		} else {
			DocumentFragment footnoteDoc=footnote.getFootnoteElements();
			if(footnoteDoc==null){
				return;
			}
			NodeList nodelist=footnoteDoc.getChildNodes();
			outputXHTMLContent(elem,nodelist);			
		}
	}

	protected void outputFooter() {
		// The flag defaults to true, so the footer is written unless a caller turns it off.
		if(outputFooter){
			super.outputFooter();
		}
	}

	/**
	 * フッタを出力するか否かを返す。<br>
	 * @return フッタを出力するならtrue、出力しないならfalse
	 */
	public boolean isOutputFooter() {
		return outputFooter;
	}

	/**
	 * フッタを出力するか否かを設定する。<br>
	 * @param outputFooter フッタを出力するならtrue、出力しないならfalse
	 */
	public void setOutputFooter(boolean outputFooter) {
		this.outputFooter = outputFooter;
	}

}
