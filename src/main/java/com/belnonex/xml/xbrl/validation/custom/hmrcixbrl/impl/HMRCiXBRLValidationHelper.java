package com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.impl;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.HMRCiXBRLValidationException;
import com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.HMRCiXBRLValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.HMRCiXBRLValidationHandlerEx;
import com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.res.MessageCreator;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * This class HMRCiXBRLValidationHelper provides various util functions for HMRC Validation lib
 */
public class HMRCiXBRLValidationHelper {

    /** HMRCiXBRLValidationHandler object */
    private HMRCiXBRLValidationHandler handler  = null;

    /** Constructor with HMRCiXBRLValidationHandler parameter, your can provide a own implementation to this instance */
    public HMRCiXBRLValidationHelper(HMRCiXBRLValidationHandler handler){
        // The handler receives every report from reportError and reportMessage, so it must not be
        // null once reporting starts.
        this.handler = handler;
    }

    /**
     * Get a DOM ducumentBuilder from DocumentBuilderFactory
     *
     * @return DocumentBuilder Object.
     */
    public DocumentBuilder getDocumentBuilder() throws HMRCiXBRLValidationException{
        // A new factory is made on each call, so every builder gets these settings. Namespace
        // awareness is on, and XInclude, entity expansion and external entity and DTD loading are
        // off, so parsing reads only the given document.
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        documentBuilderFactory.setNamespaceAware(true);
        documentBuilderFactory.setXIncludeAware(false);
        documentBuilderFactory.setExpandEntityReferences(false);
        DocumentBuilder documentBuilder = null;

        try {
            // A parser that does not support one of these features throws
            // ParserConfigurationException. That becomes a fatal 5998 report, and the returned
            // exception is then thrown.
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw reportError(5998, new String[]{e.getMessage()}, new Object[] { e }, null, 5);
        }

        return documentBuilder;
    }

    /**
     * Normalize a URI string and return a URI object.
     *
     * @param relative or an absolute URI.
     * @return normalized URI object.
     */
    public URI getNormalizedURI(String str) throws URISyntaxException{
        // Resolves "." and ".." segments, e.g. "a/./b/../c" becomes "a/c". A malformed string
        // throws URISyntaxException.
        return new URI(str).normalize();
    }

    /**
     * Report an error to HMRCiXBRLValidationHandler
     *
     * @param the specification section in HSG.
     * @param the error title refer to  section in HSG.
     * @param the error message.
     * @param optional parameters passed to indicate the string objects which nesting the error, not always need.
     * @param the relative or absolute URI string might nesting the error, might be null.
     * @param error item type (1 error, 2 warning, 3 information, 4 message, 5 fatal).
     * @return the error object
     */
    public HMRCiXBRLValidationException reportError(int errorCode, String section, String title, String errorMessage, Object[] sourceObject, String sourceResource, int errorItem){
        // If unescaping fails, e.g. for a null or malformed resource, the raw string is kept and
        // the exception is dropped.
        String sourceResourceUnescaped = sourceResource;
        try{
            // it's ok even if no escaped character
            sourceResourceUnescaped = URIUtils.toUnescapedURIString(sourceResource);
        }catch(Exception e){}

        HMRCiXBRLValidationException hMRCiXBRLValidationException = new HMRCiXBRLValidationException(errorCode, section, title, errorMessage, sourceObject, sourceResourceUnescaped, errorItem);
        // Dispatches by item type. Type 4 goes to message(String), and also to message(exception)
        // when the handler is an HMRCiXBRLValidationHandlerEx. Unknown types notify no one, but
        // the exception is still returned.
        switch (errorItem) {
            case 1:
                handler.error(hMRCiXBRLValidationException);
                break;
            case 5:
                handler.fatalError(hMRCiXBRLValidationException);
                break;
            case 3:
                handler.information(hMRCiXBRLValidationException);
                break;
            case 4:
                reportMessage(errorMessage);
                if(this.handler instanceof HMRCiXBRLValidationHandlerEx){
                    ((HMRCiXBRLValidationHandlerEx)this.handler).message(hMRCiXBRLValidationException);
                }
                break;
            case 2:
                handler.warning(hMRCiXBRLValidationException);
                break;
            default:
                break;
        }

        return hMRCiXBRLValidationException;
    }

    /**
     * Report an error to HMRCiXBRLValidationHandler
     * this is shorter way to create HMRCiXBRLValidationException object - text of error message, and error title section number.
     *
     * @param error code.
     * @param the args to create error message by format, must send with the parameter of error code.
     * @param optional parameters passed to indicate the string objects which nesting the error, not always need.
     * @param the relative or absolute URI string might nesting the error, might be null.
     * @param error item type (1 error, 2 warning, 3 information, 4 message, 5 fatal).
     * @return the error object
     */
    public HMRCiXBRLValidationException reportError(int errorCode, String[] messageFormatArg, Object[] sourceObject, String sourceResource, int errorItem){
        String errorMessage = null;
        if(null != messageFormatArg){
            errorMessage = MessageCreator.createMessage(String.valueOf(errorCode), messageFormatArg);
        }else{
            errorMessage = MessageCreator.createMessage(String.valueOf(errorCode));
        }

        // Section and title stay null when the code has no row in the keywords table. The message
        // text is built either way.
        Object[] messageArg = HMRCiXBRLValidationKeywordsV1_2.getSectionContent(String.valueOf(errorCode));
        String section = null;
        String title = null;
        // Only a three-entry row {code, section, title} is read. Any other shape leaves section
        // and title null.
        if(null != messageArg && messageArg.length == 3){
            section = (String)messageArg[1];
            title = (String)messageArg[2];
        }

        return reportError(errorCode, section, title, errorMessage, sourceObject, sourceResource, errorItem);
    }

    /**
     * Report an error SKIP message to the HMRCiXBRLValidationHandler.
     * this is shorter way too cut the size of sources when you create argument. the size would be large sometimes. but handler should never stroe all the
     * error and sources in the memory.
     *
     * @param error code.
     * @param the relative or absolute URI string might nesting the error, might be null.
     */
    public void reportSkipMessage(int errorCode, String sourceResource){
        Object[] messageArg = HMRCiXBRLValidationKeywordsV1_2.getSectionContent(String.valueOf(errorCode));
        String section = null;
        String title = null;
        if(null != messageArg && messageArg.length == 3){
            section = (String)messageArg[1];
            title = (String)messageArg[2];
        }

        // The skip notice is always reported as code 40001, type 4. The original code, section,
        // title and resource go in as format arguments, and section and title may be null.
        String errorMessage = MessageCreator.createMessage(String.valueOf(40001),new String[]{String.valueOf(errorCode), section, title, sourceResource});

        reportError(40001, section, title, errorMessage, null, sourceResource, 4);

    }

    /**
     * Report an information message to handler
     *
     * @param the information content.
     */
    private void reportMessage(String errorMessage){
        this.handler.message(errorMessage);
    }

    /**
     * True for null and for "".
     */
    public boolean isNullOrEmpty(String string) {
        if(null != string && string.length() != 0) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isSameURI(String systemId1, String systemId2){
        // Reference equality covers the same string and the both-null case before any URI work.
        if(systemId1 == systemId2){
            return true;
        }
        if(systemId1 == null || systemId2 == null){
            return false;
        }

        // File.separatorChar is turned into '/' on both sides, so a path written with platform
        // separators can match its '/' form.
        return URIUtils.isSameURL(URIUtils.toSystemId(systemId1).replace(File.separatorChar, '/'), URIUtils.toSystemId(systemId2).replace(File.separatorChar, '/'));
    }

    public String reEscapeURIString(String systemId) throws NumberFormatException, NullPointerException, IndexOutOfBoundsException, UnsupportedEncodingException, MalformedURLException{
        String escapedSystemId = systemId;
        // A null systemId throws NullPointerException here. Unescaping before escaping means the
        // escape step always starts from unescaped text.
        escapedSystemId = systemId.replace(File.separatorChar, '/');
        escapedSystemId = URIUtils.toUnescapedURIString(escapedSystemId);
        escapedSystemId = URIUtils.toEscapedURIString(escapedSystemId);
        return escapedSystemId;
    }

    /**
     * Joins the text and CDATA of all descendants in document order. Comments, processing
     * instructions, attributes and entity reference nodes add nothing.
     */
    public String getElementContent(Element element){
        StringBuffer xsl = new StringBuffer();
        getElementContentSub(element, xsl);
        return xsl.toString();
    }

    private void getElementContentSub(Node node, StringBuffer sb){
        NodeList nodeList;
        Node    childNode;
        switch(node.getNodeType()){
        case Node.ELEMENT_NODE:
            nodeList = node.getChildNodes();
            int length = nodeList.getLength();
            for(int i = 0; i < length; i++){
                childNode = nodeList.item(i);
                getElementContentSub(childNode, sb);
             }
            break;
        case Node.CDATA_SECTION_NODE:
        case Node.TEXT_NODE:
            sb.append(node.getNodeValue());
        }
    }

    /**
     * Returns the input unchanged if unescaping throws anything, including for null.
     */
    public String unescapedURI(String uri){
        try{
            uri = URIUtils.toUnescapedURIString(uri);
        }catch(Throwable t){
            // do nothing
        }
        return uri;
    }
}
