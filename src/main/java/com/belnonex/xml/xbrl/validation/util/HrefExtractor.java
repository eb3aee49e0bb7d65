package com.belnonex.xml.xbrl.validation.util;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.validation.util.res.MessageCreator;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * It is used to Extract the href attribute URIs of XHTML a elements from
 * the XML document in XML Base compatible way.
 * 
 */
public class HrefExtractor {

    static {
        // Registers the message bundle once, when the class loads, so that every
        // MessageCreator.createMessage call below can resolve the numeric keys.
        MessageCreator.addResourceBundle(
                HrefExtractorResourceKeys.RESOURCE_NAME,
                HrefExtractor.class.getClassLoader());
    }
    
    /**
     * Only a elements in the XHTML namespace are matched. Because the parser is namespace aware,
     * an a element in no namespace is skipped.
     */
    private static String NS_DEFAULT = "http://www.w3.org/1999/xhtml";
    private static String NS_XML = "http://www.w3.org/XML/1998/namespace";
    
    /**
     * This is never null, because setHandler replaces null with a new DefaultHandler. Calls on
     * handler therefore need no null check.
     */
    private HrefExtractorHandler handler = new DefaultHandler();
    
    /**
     * <P>
     * Set up the Handler with this Extractor.
     * </P>
     * <P>
     * If it is null, the DefaultHandler is used, which prints
     * the messages to System.err.
     * </P>
     * 
     * @param handler The HrefExtractorHandler implementation.
     */
     public void setHandler(HrefExtractorHandler handler) {
        if (null != handler) {
            this.handler = handler;
        } else {
            this.handler = new DefaultHandler();
        }
    }
    
    /**
     * Extracts href attribute URI from
     * the XHTML document represented by the specified
     * <code>Source</code>.
     *
     * @param source A DOMSource or SAXSource object
     * @return An HrefExtractorContainer
     * @throws HrefExtractorException HrefExtractorException
     * @throws NullPointerException NullPointerException
     */
    public HrefExtractorContainer extract(Source source) throws HrefExtractorException, NullPointerException {
        // Each XHTML a element gets one pair, in document order. The sysId is null when the href
        // is missing, malformed or empty. Fatal problems are reported to the handler first and
        // then thrown.
        if (null == source) {
            throw new NullPointerException("XHTML Source is null.");
        }
        Document doc = null;
        if (source instanceof DOMSource) {
            // A DOMSource must hold a Document node, because the cast fails for any other node
            // type.
            doc = (Document)((DOMSource)source).getNode();
        } else {
            DocumentBuilder builder = getDocumentBuilder();
            
            InputSource inSrc = SAXSource.sourceToInputSource(source);
            try {
                doc = builder.parse(inSrc);
        } catch (SAXException e){
            HrefExtractorException fatal = new HrefExtractorException(
                HrefExtractorResourceKeys.FTL_PARSE_ERR,
                MessageCreator.createMessage(
                    String.valueOf(HrefExtractorResourceKeys.FTL_PARSE_ERR)), null,
                        HrefExtractorException.FATAL, e);
                // The handler is told before the throw, so it sees the failure even if the caller
                // swallows the exception.
                handler.fatalError(fatal);
                throw fatal;
        } catch (IOException e){
            HrefExtractorException fatal = new HrefExtractorException(
                HrefExtractorResourceKeys.FTL_PARSE_IO_ERR,
                MessageCreator.createMessage (
                    String.valueOf(HrefExtractorResourceKeys.FTL_PARSE_IO_ERR)),
                        null,
                        HrefExtractorException.FATAL, e
                );
            handler.fatalError(fatal);
            throw fatal;
            }
        }
        //Now H_ATag and H_HRef have paired value.
        //that is, in [n] a [n] href exist the [href [n]]'s H_Atag is [n] a.

        //CAUTION : if H_HRef value is null, you cannot confirm that
        //the a tag has an href attribute or not.
        ArrayList H_ATag = new ArrayList();
        // Every loop pass adds exactly one entry here, including each continue path. That keeps
        // index i in H_HRef paired with index i in H_ATag.
        ArrayList H_HRef = new ArrayList();
        
        NodeList tgList = doc.getElementsByTagNameNS(NS_DEFAULT, "a");
        int lng = tgList.getLength();
        for ( int i = 0; i < lng; i++) {
            Node H_AElement = tgList.item(i);
            H_ATag.add(H_AElement);
            Node H_AHref = H_AElement.getAttributes().getNamedItem("href");
            if (null == H_AHref || Node.ATTRIBUTE_NODE != H_AHref.getNodeType()) {
                H_HRef.add(null);
                continue;
            }

            String hrefURI = getHrefURI((Attr)H_AHref, H_AElement);

            if (null == hrefURI) {
                H_HRef.add(null);
                continue;
            }

            // Query and fragment are already removed at this point. An href such as "#sec1"
            // becomes "" and is recorded as null instead of resolving to the base document.
            if (isNullOrEmpty(hrefURI)) {
                H_HRef.add(null);
                continue;
            }

            URI baseURI = null;
            String xmlbaseAttr = getBaseURI(H_AElement);
            if (null != xmlbaseAttr) {
                try {
                    baseURI = new URI(xmlbaseAttr);
                } catch (URISyntaxException e) {
                    //if URIError, fall back to the system id.
                }
            } 
            // The base is chosen in this order: the xml:base chain, then the source system id,
            // then the current directory. A relative xml:base result is resolved against the
            // system id when one is present.
            if (null == baseURI || !baseURI.isAbsolute()) {
                    String docURIStr = source.getSystemId();

                    if (!isNullOrEmpty(docURIStr)) {
                        try {
                            URI docURI = new URI(docURIStr);
                            baseURI = (null == baseURI) ? docURI : docURI.resolve(baseURI);
                        } catch (URISyntaxException e ) {
                            HrefExtractorException warning = new HrefExtractorException(
                                HrefExtractorResourceKeys.WRN_SYSID_NOT_URI,
                                MessageCreator.createMessage (
                                    String.valueOf(HrefExtractorResourceKeys.WRN_SYSID_NOT_URI)),
                                        new Object[]{H_AElement},
                                        HrefExtractorException.WARNING, e
                            );
                            // This is only a warning. baseURI stays null, so the current directory
                            // step below is used.
                            handler.warning(warning);
                        }
                    }
            } // else parsed XML Base URI

            if (null == baseURI || !baseURI.isAbsolute()) {
               // this case is, the system id is
               // null or INVALID VALUE!
               // set current directory.

               String semiAbsoluteDirURI = java.lang.System.getProperty("user.dir") + File.separator;
               // The trailing separator makes resolve treat user.dir as a directory. For example,
               // with base "/home/x/", href "a.xml" gives "/home/x/a.xml"; without the separator
               // it would give "/home/a.xml".
               try {
                   baseURI = new URI(URIUtils.toEscapedAbsoluteURIString(semiAbsoluteDirURI));
               } catch (java.lang.Exception e) {
                    HrefExtractorException fatal = new HrefExtractorException(
                        HrefExtractorResourceKeys.FTL_INTERNAL,
                        MessageCreator.createMessage (
                            String.valueOf(HrefExtractorResourceKeys.FTL_INTERNAL)),
                                new Object[]{H_AElement},
                                HrefExtractorException.FATAL,
                                e
                    );
                    handler.fatalError(fatal);
                    throw fatal;

               }
            }

            //generate sysId from href value with baseURI:
            String sysId = getStringWithoutQueryAndFragment(URIUtils.fixFileURI(baseURI.resolve(hrefURI).toString()));
            H_HRef.add(sysId);
        }

        // Both arrays have the same length, one entry per a element.
        return new HrefExtractorContainer(
                (String[])H_HRef.toArray(new String[0]),
                (Node[])(H_ATag.toArray(new Node[0]))
            );
    }
    
    
    
    /**
     * Namespace awareness is required for getElementsByTagNameNS and for the xml:base lookup.
     * External entities, the external DTD and XInclude are switched off, so only the given input
     * is read. A parser that rejects one of these features throws ParserConfigurationException,
     * which is reported as fatal.
     */
    private DocumentBuilder getDocumentBuilder() throws HrefExtractorException {
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();

        builderFactory.setNamespaceAware(true);
        builderFactory.setXIncludeAware(false);
        builderFactory.setExpandEntityReferences(false);
        DocumentBuilder builder = null;
        try {
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            builder = builderFactory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            //Internal Error : Cannot build DocumentBuilder.
            HrefExtractorException fatal = new HrefExtractorException(
                HrefExtractorResourceKeys.FTL_INTERNAL,
                MessageCreator.createMessage (
                    String.valueOf(HrefExtractorResourceKeys.FTL_INTERNAL),
                    new String[]{e.getClass().getName()}),
                        null,
                        HrefExtractorException.FATAL, e
            );
            handler.fatalError(fatal);
            throw fatal;
        }
        return builder;
    }



    
    /**
     * Returns the href with query and fragment removed, for example "doc.xsd?x=1#f" gives
     * "doc.xsd". It returns null when the value is not a URI. That case is reported as an error
     * but not thrown, so the other a elements are still processed.
     */
    private String getHrefURI(Attr hrefAttr, Node atag) throws HrefExtractorException {
        URI hrefURI = null;
        String sysId = null;

        String hrefValue = hrefAttr.getNodeValue();

        try {
            // eliminate Query and Fragment from SystemId.
            hrefURI = new URI(hrefValue);
            sysId = getStringWithoutQueryAndFragment(hrefURI.toString());
        } catch (URISyntaxException e) {
            HrefExtractorException error = new HrefExtractorException(
                HrefExtractorResourceKeys.ERR_HREF_NOT_URI,
                MessageCreator.createMessage (
                    String.valueOf(HrefExtractorResourceKeys.ERR_HREF_NOT_URI)),
                new Object[]{atag},
                HrefExtractorException.ERROR,
                e
            );
            handler.error(error);
        }
        return sysId;
    }
    
    
    private String getBaseURI(Node e) throws HrefExtractorException {
        ArrayList baseURIList = new ArrayList();

        try {
            getBaseURIList(e, baseURIList);
        } catch (HrefExtractorException exception) {
            //this case, the exception was already reported
            //in getBaseURIList. so returns null.
            return null;
        }
        
        URI baseURI = null;
        String resultURI = null;
        if (baseURIList.size() <= 0) {
            // no Base attribute.
            resultURI = null;
        } else {
            int lngB = baseURIList.size();
            for ( int i = 0; i < lngB; i++) {
                if (i == 0) {
                    try {
                        // The outermost value is used as it is and may be relative. The caller
                        // checks isAbsolute.
                        baseURI = new URI((String)baseURIList.get(0));
                        resultURI = getStringWithoutQueryAndFragment(baseURI.toString());
                    } catch (java.net.URISyntaxException excep) {
                        // Internal Error. XML Base Must be sanctioned as a URI*checked above*
                        HrefExtractorException fatal = new HrefExtractorException(
                            HrefExtractorResourceKeys.FTL_INTERNAL,
                            MessageCreator.createMessage (
                                String.valueOf(HrefExtractorResourceKeys.FTL_INTERNAL),
                                    new String[]{excep.getClass().getName()}),
                                null,
                                HrefExtractorException.FATAL, excep
                        );
                        handler.fatalError(fatal);
                        throw fatal;
                    }
                } else {
                    baseURI = baseURI.resolve((String)baseURIList.get(i));
                    resultURI = getStringWithoutQueryAndFragment(baseURI.toString());
                }


            }
        } 
        return resultURI;
    }

    
    private void getBaseURIList(Node thisNode, ArrayList baseList) throws HrefExtractorException {
       getBaseURIList(thisNode, thisNode, baseList);
    }

    /**
     * The method recurses to the parent first and then reads its own attribute, so the list runs
     * root first. Only element nodes contribute. nodeElementName stays the original a element, so
     * the warning can name it.
     */
    private void getBaseURIList(Node thisNode, Node nodeElementName, ArrayList baseList) throws HrefExtractorException {
        Node parentNode = thisNode.getParentNode();
        if (null != parentNode) {
            // Document Node always not has parent node
            if (Node.ELEMENT_NODE == thisNode.getNodeType()) {
            // Get Base from parents if exist.
                getBaseURIList(parentNode, nodeElementName, baseList);
                Node xmlbaseNode = thisNode.getAttributes()
                            .getNamedItemNS(NS_XML, "base");
                if (null != xmlbaseNode && Node.ATTRIBUTE_NODE == xmlbaseNode.getNodeType()) {
                    String baseStr = ((Attr)xmlbaseNode).getNodeValue();
                    try {
                      // check that the XML Base is a URI
                      new URI(baseStr);
                      baseList.add(baseStr);
                    } catch (URISyntaxException e) {
                        HrefExtractorException warning = new HrefExtractorException(
                            HrefExtractorResourceKeys.WRN_BASE_NOT_URI,
                            MessageCreator.createMessage (
                                String.valueOf(HrefExtractorResourceKeys.WRN_BASE_NOT_URI)),
                            new Object[]{nodeElementName, thisNode},
                            HrefExtractorException.WARNING,
                            e
                        );
                        handler.warning(warning);
                        // Throwing abandons the whole chain. getBaseURI catches this and returns
                        // null without reporting it again.
                        throw warning;

                    }
                }
            }
        }
    }




    private String getStringWithoutQueryAndFragment(URI uriObj) {
        String str = uriObj.toString();

        String query = uriObj.getQuery();
        String frag = uriObj.getFragment();

        if (!isNullOrEmpty(query)) {
            str = str.replaceAll("\\?" + query, "");
        }

        if (!isNullOrEmpty(frag)) {
            str = str.replaceAll("#" + frag, "");
        }
        // if both of query and frag is null (0-length), this return to Input Parameter
        return str;
    }
    
    
    
    /**
     * Cuts at the first "?" or "#", whichever comes first. For example, "a.xml#x?y" gives "a.xml".
     * A null or empty input is returned as it is.
     */
    private String getStringWithoutQueryAndFragment(String uriStr) {
        if (null == uriStr || "" == uriStr) return uriStr;
        String str = uriStr;
        int qidx = uriStr.indexOf("?");
        int fidx = uriStr.indexOf("#");

        if (qidx == -1 && fidx == -1) {
            return str; //not exist both #, ? 
        } else if (fidx == -1) {
            return str.substring(0, qidx); //not exist #. 
        } else if (qidx == -1) {
            return str.substring(0, fidx); //not exist ?.
        } else if (qidx < fidx) {
            return str.substring(0, qidx); // exist both # and ?. ? is foremost 
        } else {
            return str.substring(0, fidx); // exist both # and ?. # is foremost
        }
    }
    
    
    private boolean isNullOrEmpty(String str) {
        if (null == str || str.length() == 0) {
            return true;
        } else {
            return false;
        }
    }
}
