/*
 * Collects the leading processing instructions of a file's DOM as text. It takes those before the
 * root element, then those inside the root before its first child element, serializes each with
 * XMLUtils.nodeToString and joins them with newlines. Only documents backed by XBRLDocumentImpl
 * with a DOM are read; anything else, or finding none, gives null.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.impl.XBRLFile;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDocumentImpl;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XBRLファイルの処理命令を表します。
 */
public class XBRLFilePIColumn extends XBRLFileColumnBase {
    public static final String NAME = "ProcessingInstruction";
    
    public String convertXBRLFileToString(
        XBRLQueryContext context, XBRLFile xbrlFile){
        XBRLDocument d = xbrlFile.getDocument();
        // XBRLDocumentImplでなければ変換できない
        if(d instanceof XBRLDocumentImpl){
            Document doc = ((XBRLDocumentImpl)d).getDocument();
            if(doc!=null){
                StringBuffer pis = new StringBuffer();
                appendPIs(doc.getChildNodes(), pis);
                // Skipped when the document has no root element.
                if(doc.getDocumentElement()!=null){
                    appendPIs(doc.getDocumentElement().getChildNodes(), pis);
                }
                if(pis.length()>0){
                    String s = pis.toString().trim();
                    // Trimmed text that is empty gives null, never an empty string.
                    if(s.length()>0){
                        return s;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Works like the comment scan: the loop breaks at the first element, so with
     * <?a?><root><?b?><x/><?c?></root> only a and b are kept. The newline is added only when the
     * buffer already holds text, so the result has no leading separator.
     */
    private void appendPIs(NodeList nl, StringBuffer sb){
        for(int ix=0, len=nl.getLength(); ix<len; ++ix){
            Node n = nl.item(ix);
            if(n.getNodeType()==Node.PROCESSING_INSTRUCTION_NODE){
                if(sb.length()>0){
                    sb.append("\n");
                }
                sb.append(XMLUtils.nodeToString(n));
            }else if(n.getNodeType()==Node.ELEMENT_NODE){
                break;
            }
        }
    }

    public String getName(){
        return NAME;
    }
    
    public String getDescription(){
        return "Processing Instruction";
    }
}
