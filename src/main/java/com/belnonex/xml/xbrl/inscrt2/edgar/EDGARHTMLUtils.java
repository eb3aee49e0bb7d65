/*
 * Turns HTML read from a Reader into a W3C DOM document, or into its body element, with every
 * element in a chosen namespace and optional prefix. getXHTMLBodyElement calls parseHTML.
 * parseHTML feeds Swing parser events into MyCallBack, which builds the tree by keeping the open
 * element and a stack of its ancestors. parseHTML then runs a colgroup pass over the finished
 * tree. When asked, the names of elements outside body are recorded in the normalized-information
 * object. CSSParser holds a map of inline style properties limited to those Swing's CSS class
 * defines.
 */
package com.belnonex.xml.xbrl.inscrt2.edgar;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.EDGARTextBlockNormalizedInformation;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * <p>EDGARで使用されるHTMLタクソノミのパースをするためのクラス。</p>
 * @see    com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.EDGARTextBlockNormalizedInformation
 */
public class EDGARHTMLUtils {

    private EDGARHTMLUtils() {
    }

    public static final String XHTML_NS_URI = "http://www.w3.org/1999/xhtml";

    /**
     * Returns the first body element. It returns null when parsing yields no document, when there
     * is no body, or when any exception occurs, including one raised while recording removed
     * elements with a null elementInfo.
     */
    public static Element getXHTMLBodyElement( String elementPrefix, Reader in, boolean isRemoveElementInfo,
            EDGARTextBlockNormalizedInformation elementInfo ) {
        try {

            Document doc = parseHTML( elementPrefix, XHTML_NS_URI, in );

            if ( doc == null ) {
                return null;
            }

            NodeList bodyList = doc.getElementsByTagNameNS( XHTML_NS_URI, "body" );

            if ( bodyList.getLength() == 0 ) {
                return null;
            }

            // Recording starts at the root, so html, head, everything inside head, and the body's
            // own name are recorded, but nothing inside body.
            if ( isRemoveElementInfo ) {
                EDGARHTMLUtils.addRemovedElementInfoExceptUnderBody( doc.getDocumentElement(), elementInfo );
            }
            return (Element) bodyList.item( 0 );
        }
        catch ( Exception ex ) {
            return null;
        }
    }

    /**
     * Records the given element and its descendants as removed, without descending into body.
     */
    private static void addRemovedElementInfoExceptUnderBody( Element e, EDGARTextBlockNormalizedInformation info ) {
        // Both branches record the local name; only the non-body branch visits children, so the
        // walk stops at body.
        if ( e.getLocalName().equals( "body" ) ) {
            info.addRemovedElement( e.getLocalName() );
        }
        else {
            info.addRemovedElement( e.getLocalName() );
            NodeList nl = e.getChildNodes();
            int len = nl.getLength();

            // The length is read once, which is safe because this walk only reads the tree and
            // never changes it.
            for ( int i = 0; i < len; i++ ) {
                Node n = nl.item( i );

                if ( n.getNodeType() == Node.ELEMENT_NODE ) {
                    EDGARHTMLUtils.addRemovedElementInfoExceptUnderBody( (Element) n, info );
                }
            }
        }
    }

    public static Document parseHTML( String elementPrefix, String elementNamespaceURI, Reader in ) throws IOException {

        ParserDelegator pd = new ParserDelegator();

        Document doc = XMLUtils.createDocumentBuilder().newDocument();

        HTMLEditorKit.ParserCallback callback = new MyCallBack( doc, elementPrefix, elementNamespaceURI );

        // The true argument tells the Swing parser to ignore charset directives in the markup, so
        // the Reader's own decoding stands.
        pd.parse( in, callback, true );

        // colgrouptag Workaround code
        NodeList colgroupList = doc.getElementsByTagName( "colgroup" );
        // getElementsByTagName returns a live list and the loop below removes colgroups, so the
        // elements are copied into a fixed snapshot first. Matching uses the qualified name, so
        // this pass only applies when no prefix was given.
        List tmpList = new ArrayList();
        Set alreadyConvertedColgroupSet = new HashSet();
        int len = colgroupList.getLength();
        List colgroupSnapshot = new ArrayList( len );

        for ( int i = 0; i < len; i++ ) {
            colgroupSnapshot.add( colgroupList.item( i ) );
        }

        // Example: the siblings are colgroup A, whitespace, col, col, colgroup B. tmpList becomes
        // [whitespace, col, col] and B is found. B is removed with its whole subtree, and the
        // three collected nodes move into A. If any other element is met first, nothing changes.
        for ( int i = 0; i < len; i++ ) {
            Element currentColgroup = (Element) colgroupSnapshot.get( i );

            if ( alreadyConvertedColgroupSet.contains( currentColgroup ) ) {
                continue;
            }

            // The list is reused for each colgroup, so it must be emptied before collecting.
            tmpList.clear();

            Node nextSibling = currentColgroup.getNextSibling();
            boolean isNestedColgroup = false;

            while ( nextSibling != null ) {

                if ( nextSibling.getNodeType() == Node.ELEMENT_NODE ) {
                    Element nextElem = (Element) nextSibling;

                    if ( "colgroup".equals( nextElem.getNodeName() ) ) {
                        isNestedColgroup = true;

                        break;
                    }
                    else if ( "col".equals( nextElem.getNodeName() ) ) {
                        tmpList.add( nextElem );
                    }
                    else {

                        break; //isNestedColgroup == false
                    }
                }
                else {
                    // Text and comment nodes are collected too, so whitespace between cols moves
                    // along with them.
                    tmpList.add( nextSibling );
                }

                nextSibling = nextSibling.getNextSibling();
            }

            // B is marked as converted so that, when the snapshot reaches it, the detached node is
            // skipped.
            if ( isNestedColgroup ) // marged colgroup tag founded case.
            {
                // secondColgroupのみ変換済み。
                alreadyConvertedColgroupSet.add( nextSibling );

                Node parent = nextSibling.getParentNode();
                parent.removeChild( nextSibling );

                int size = tmpList.size();

                for ( int j = 0; j < size; j++ ) {
                    Node current = (Node) tmpList.get( j );
                    // Each node's parent is looked up again before it is detached, then the node
                    // is appended to the first colgroup in the original order.
                    parent = current.getParentNode();
                    parent.removeChild( current );
                    currentColgroup.appendChild( current );
                }
            }
        }

        // colgrouptag Workaround code end.
        return doc;
    }// end parseHTML

    /**
     * Builds the DOM from parser callbacks: curElement is the open element and elementStack holds
     * its ancestors, innermost on top.
     */
    private static final class MyCallBack extends HTMLEditorKit.ParserCallback {

        Document doc;
        /**
         * Null means no element is open; the next start tag then becomes the document root.
         */
        Element curElement;
        Stack elementStack;
        String elementPrefix;
        String elementNamespaceURI;
        CSSParser cssParser = new CSSParser();

        public MyCallBack( Document doc, String elementPrefix, String elementNamespaceURI ) {
            this.doc = doc;
            this.elementPrefix = elementPrefix;
            this.elementNamespaceURI = elementNamespaceURI;
            this.elementStack = new Stack();
        }

        public void handleStartTag( HTML.Tag tag, MutableAttributeSet a, int pos ) {

            // Builds the qualified name from the lower-cased tag, e.g. prefix "x" with TABLE gives
            // "x:table"; a null or empty prefix gives just "table".
            String qname = ( ( elementPrefix != null ) && ( elementPrefix.length() != 0 ) ) ? new StringBuffer()
                    .append( elementPrefix ).append( ':' ).append( tag.toString().toLowerCase() ).toString() : tag
                    .toString().toLowerCase();
            Element newElement = doc.createElementNS( elementNamespaceURI, qname );

            // A document holds one root, so any earlier root is removed first. Content that starts
            // after the root has closed therefore replaces the whole earlier tree.
            if ( curElement == null ) {

                if ( doc.getDocumentElement() != null ) {
                    doc.removeChild( doc.getDocumentElement() );
                }

                doc.appendChild( newElement );

                // The namespace declaration is written as an ordinary attribute on the root, so
                // serializing the tree declares the namespace.
                if ( elementNamespaceURI != null ) {
                    if ( ( elementPrefix == null ) || ( elementPrefix.length() == 0 ) ) {
                        newElement.setAttribute( "xmlns", elementNamespaceURI );
                    }
                    else {
                        newElement.setAttribute( new StringBuffer().append( "xmlns:" ).append( elementPrefix )
                                .toString(), elementNamespaceURI );
                    }
                }
            }
            else {
                curElement.appendChild( newElement );
                // The parent is pushed before curElement moves down, so the matching end tag can
                // restore it.
                elementStack.push( curElement );
            }

            curElement = newElement;

            Enumeration enumerator = a.getAttributeNames();

            while ( enumerator.hasMoreElements() ) {
                Object attrName = enumerator.nextElement();
                Object attrValue = a.getAttribute( attrName );

                // Skips the parser's implied-tag marker, null values and the end-tag flag; names
                // are lower-cased.
                if ( ( attrName != javax.swing.text.html.HTMLEditorKit.ParserCallback.IMPLIED ) && ( attrValue != null )
                        && ( !HTML.Attribute.ENDTAG.equals( attrName ) ) ) {
                    String name = attrName.toString().toLowerCase();
                    String value = attrValue.toString();

                    // Attributes whose value string is empty are not copied.
                    if ( value.length() > 0 ) {
                        curElement.setAttribute( name, value );
                    }
                }
            }
        }

        public void handleText( char[] data, int pos ) {
            // Text arriving while no element is open, before the first tag or after the root
            // closes, is dropped.
            if ( curElement == null ) {
                return;
            }

            Text text = doc.createTextNode( String.valueOf( data ) );
            curElement.appendChild( text );
        }

        public void handleComment( char[] data, int pos ) {
            // Comments with no open element are dropped, like text.
            if ( curElement == null ) {
                return;
            }

            Comment comment = doc.createComment( String.valueOf( data ) );
            curElement.appendChild( comment );
        }

        /**
         * Simple tags are opened and closed at once, so they become childless elements.
         */
        public void handleSimpleTag( HTML.Tag tag, MutableAttributeSet a, int pos ) {
            handleStartTag( tag, a, pos );
            handleEndTag( tag, pos );
        }

        /**
         * End tags are not matched by name: any end tag closes the current element. When the stack
         * is empty, closing the root leaves no element open.
         */
        public void handleEndTag( HTML.Tag tag, int pos ) {

            if ( elementStack.isEmpty() ) {
                curElement = null;
            }
            else {
                curElement = (Element) elementStack.pop();
            }
        }

        /**
         * Parser errors are ignored, and parsing goes on with whatever events follow.
         */
        public void handleError( String errMsg, int pos ) {
        }
    }// end MyCallBack

    /**
     * Parses an inline style string into a map from lower-cased property name to trimmed value.
     */
    private static class CSSParser {

        private Map paramMap = new HashMap();
        /**
         * Lower-cased names of every CSS attribute key Swing defines; properties outside this set
         * are dropped.
         */
        private static final Set AVAILABLE_PARAM_SET;
        static {
            Set s = new HashSet();
            CSS.Attribute[] att = CSS.getAllAttributeKeys();

            for ( int i = 0; i < att.length; i++ ) {
                s.add( att[i].toString().toLowerCase() );
            }

            AVAILABLE_PARAM_SET = Collections.unmodifiableSet( s );
        }

        public void clear() {
            paramMap.clear();
        }

        /**
         * Each call replaces earlier results. Example: "color: red; foo: 1; width:" stores only
         * color→red, because foo is unknown and "width:" ends with a colon. " width: " still
         * stores an empty value. A repeated property keeps its last value.
         */
        public void parse( String styleStr ) {
            clear();

            StringTokenizer st = new StringTokenizer( styleStr, ";" );

            while ( st.hasMoreTokens() ) {
                String expr = st.nextToken();

                int colIndex = expr.indexOf( ':' );
                if ( colIndex == -1 ) {
                    continue;
                }

                if ( expr.endsWith( ":" ) ) {
                    continue;
                }

                String paramName = expr.substring( 0, colIndex ).trim().toLowerCase();
                String paramValue = expr.substring( colIndex + 1 ).trim();

                if ( AVAILABLE_PARAM_SET.contains( paramName ) ) {
                    paramMap.put( paramName, paramValue );
                }
            }
        }

        public Iterator getParameterNames() {
            return paramMap.keySet().iterator();
        }

        public String getParameterValue( String key ) {
            return (String) paramMap.get( key );
        }

        /**
         * Joins entries as "name : value;" separated by single spaces, in HashMap iteration order,
         * which is unspecified; an empty map gives an empty string.
         */
        public String getAllCSSString() {
            StringBuffer sb = new StringBuffer();

            Iterator iter = getParameterNames();

            while ( iter.hasNext() ) {
                String paramName = (String) iter.next();
                String paramValue = getParameterValue( paramName );
                sb.append( paramName ).append( " : " ).append( paramValue ).append( ";" );
                if ( iter.hasNext() ) {
                    sb.append( ' ' );
                }
            }

            return sb.toString();
        }
    }// end CSSParser
}
