/*
 * Collects the leading XML comments of a file's DOM into one string. It takes the comments before
 * the root element, then those inside the root before its first child element, joins them with a
 * space and newline, and trims the result. Only documents backed by XBRLDocumentImpl with a DOM
 * are read; anything else, or finding no comments, gives null.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.impl.XBRLFile;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDocumentImpl;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XBRLファイルのコメントを表します。
 */
public class XBRLFileCommentColumn extends XBRLFileColumnBase {
    public static final String NAME = "Comment";
    
    public String convertXBRLFileToString(
        XBRLQueryContext context, XBRLFile xbrlFile){
        XBRLDocument d = xbrlFile.getDocument();
        // XBRLDocumentImplでなければ変換できない
        if(d instanceof XBRLDocumentImpl){
            Document doc = ((XBRLDocumentImpl)d).getDocument();
            if(doc!=null){
                StringBuffer comments = new StringBuffer();
                appendComments(doc.getChildNodes(), comments);
                // A document may have no root element, in which case the inner scan is skipped.
                if(doc.getDocumentElement()!=null){
                    appendComments(doc.getDocumentElement().getChildNodes(),
                       comments);
                }
                if(comments.length()>0){
                    String s = comments.toString().trim();
                    // Comments holding only whitespace trim to empty and give null, not an empty
                    // string.
                    if(s.length()>0){
                        return s;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * The scan stops at the first element, so later comments are ignored: for
     * <!--a--><root><!--b--><x/><!--c--></root> the result is "a \nb". The shared buffer's length
     * decides when to add the separator, so one is also placed between the two scans.
     */
    private void appendComments(NodeList nl, StringBuffer sb){
        for(int ix=0, len=nl.getLength(); ix<len; ++ix){
            Node n = nl.item(ix);
            if(n.getNodeType()==Node.COMMENT_NODE){
                if(sb.length()>0){
                    sb.append(" \n");
                }
                sb.append(n.getNodeValue());
            }else if(n.getNodeType()==Node.ELEMENT_NODE){
                break;
            }
        }
    }

    public String getName(){
        return NAME;
    }
    
    public String getDescription(){
        return "Comment";
    }
}
