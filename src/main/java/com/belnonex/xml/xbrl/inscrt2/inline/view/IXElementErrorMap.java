/*
 * Groups inline XBRL exceptions by the inline element they point at, with errors and warnings kept
 * in separate maps. Each exception's supplement objects are scanned for DOM elements. Each element
 * is keyed by two positions: the index of the source that holds its owner document, and its index
 * among that document's inline-namespace elements. Lookups must pass the same source index that
 * was used when the exception was added.
 */
package com.belnonex.xml.xbrl.inscrt2.inline.view;

import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class classifies error information with respect to ix:element  (<ix:nonNumeric except> child) , running simultaneously on various rootDocument enable <br>
 * 
 */
public class IXElementErrorMap {
        
	/**
	 * Keys look like "1 4", meaning source 1 and the fifth inline element. Values are lists of
	 * exceptions in the order they were added.
	 */
	private Map errorMap;
        private Map warningMap;
        
        public IXElementErrorMap(){
                errorMap = new HashMap();
                warningMap = new HashMap();
        }
      
        public void addError( DOMSource[] dsrcs, InlineXBRLException exp ) {
                addException(dsrcs, errorMap, exp);
        }
        public void addWarning( DOMSource[] dsrcs, InlineXBRLException exp ){
                addException(dsrcs, warningMap, exp);
        }
        
        /**
         * Elements may be direct supplement objects, members of a List, or keys of a Map; anything
         * else is skipped. An element found twice adds the exception twice.
         */
        private void addException( DOMSource[] dsrcs, Map map, InlineXBRLException exception ) {
                Object[] objs = exception.getSupplementObjects();
		if ( objs == null || objs.length == 0 ){
			return;
                }
                
                for( int idx = 0; idx < objs.length; idx++ ) {
			Object obj = objs[idx];
			if ( obj instanceof Element ) {
				addExceptionSub( dsrcs, map, exception, (Element)obj );
			} else if ( obj instanceof List ) {
				List sublist = (List)obj;
				int ssize = sublist.size();
				for( int np = 0; np < ssize; np++ ) {
					Object o = sublist.get(np);
					if ( o instanceof Element ) {
						addExceptionSub( dsrcs, map, exception, (Element)o );
					} 
				}
			} else if ( obj instanceof Map ) {
				Set ensubs =  ((Map)obj).entrySet();
				Iterator iter = ensubs.iterator();
				while( iter.hasNext() ) {
					Map.Entry ensub = (Map.Entry)iter.next();
					Object key = ensub.getKey();
					if ( key instanceof Element ) {
						addExceptionSub( dsrcs, map, exception, (Element)key );
					}
				}
			}
		}
        }
	
	/**
	 * The owner document is matched by identity against each source's node. Elements from no
	 * source, or not found by index, are dropped without any notice.
	 */
	private void addExceptionSub( DOMSource[] dsrcs, Map map, InlineXBRLException exception, Element element ) {
		Document doc = element.getOwnerDocument();
                int docIndex = -1;
                for( int ix = 0; ix < dsrcs.length; ix++ ) {
                        Node node = dsrcs[ix].getNode();
                        if ( node == doc ) {
                                docIndex = ix;
                                break;
                        }
                }
                if ( docIndex == -1 ) return;
                
		int ixEdx = getIxElementIndex( element );
                if ( ixEdx == -1 ) return;
                
                StringBuffer sb = new StringBuffer();
		sb.append(docIndex);
		sb.append(' ');
		sb.append(ixEdx);
		String key = sb.toString();
                
                List errorList = (List)map.get(key);
		if ( errorList == null ) {
			errorList = new ArrayList(2);
			map.put(key, errorList);
		}
		errorList.add(exception);
        }
        
        //return index of  ix:element (start at 0)
	private int getIxElementIndex( Element element ) {
		// Counts all inline-namespace elements in document order, so the index holds only while
		// the document is unchanged between adding and lookup. No match gives -1.
		Document doc = element.getOwnerDocument();
                
                int result = -1;
		NodeList nlist = doc.getElementsByTagNameNS("http://www.xbrl.org/2008/inlineXBRL", "*");
		int length = nlist.getLength();
                for( int idx = 0; idx < length; idx ++ ) {
                        if ( element == nlist.item(idx) ) {
				result = idx;
			}
                }
                return result;
        }

        //  ix:element  return error info
	public InlineXBRLException[] getErrors( int dx, Element ix_element ) {
		// An unknown element yields the key "dx -1", which is never stored, so null comes back.
		// Null, not an empty array, means nothing was recorded.
		StringBuffer sb = new StringBuffer();
		sb.append(dx);
		sb.append(' ');
		sb.append(getIxElementIndex(ix_element));
		String key = sb.toString();
                
                List errorList = (List)errorMap.get(key);
                if ( errorList == null ) return null;
                return (InlineXBRLException[])errorList.toArray(new InlineXBRLException[errorList.size()]);
        }
        
        //  ix:element  return warning info
	public InlineXBRLException[] getWarnings( int dx, Element ix_element ) {
		// Same key scheme as getErrors, but read from the warning map.
		StringBuffer sb = new StringBuffer();
		sb.append(dx);
		sb.append(' ');
		sb.append(getIxElementIndex(ix_element));
		String key = sb.toString();
                
                List warningList = (List)warningMap.get(key);
                if ( warningList == null ) return null;
                return (InlineXBRLException[])warningList.toArray(new InlineXBRLException[warningList.size()]);
        }
}
