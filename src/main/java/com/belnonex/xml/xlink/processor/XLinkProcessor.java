package com.belnonex.xml.xlink.processor;

import com.belnonex.xml.xlink.datamodel.DomBuilderForXLink;
import com.belnonex.xml.xlink.dataset.Arc;
import com.belnonex.xml.xlink.dataset.ArcList;
import com.belnonex.xml.xlink.dataset.Locator;
import com.belnonex.xml.xlink.dataset.LocatorList;
import com.belnonex.xml.xlink.dataset.NodeSet;
import com.belnonex.xml.xlink.dataset.XLinkDataSet;
import com.belnonex.xml.xlink.dataset.XLinkDeclaration;
import com.belnonex.xml.xlink.dataset.helper.ArcImpl;
import com.belnonex.xml.xlink.dataset.helper.ArcListImpl;
import com.belnonex.xml.xlink.dataset.helper.LocatorListImpl;
import com.belnonex.xml.xlink.dataset.helper.NodeSetImpl;
import com.belnonex.xml.xlink.dataset.helper.PathFormConvert;
import com.belnonex.xml.xlink.dataset.helper.XLinkBuilder;
import com.belnonex.xml.xlink.dataset.helper.XLinkDataSetImpl;
import com.belnonex.xml.xpointer.processor.XPointerException;
import com.belnonex.xml.xpointer.processor.XPointerProcessor;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The XLinkProcessor class builds a linkbase, a DOM style view of the
 * XLink data model, from one or more XML documents, and answers queries
 * about the links, arcs and resources held in it.
 *
 * Fragment identifiers are evaluated by the XPointer processor;
 * the selection of resources by XPointer is outside the scope of this class.
 */
public class XLinkProcessor
{

   // members

   /**
    * The empty string
    */
   private  static final String STR_EMPTY = "";

   /**
    * The XLinkMessageReporter object
    */
   private XLinkMessageReporter messageReporter = new XLinkMessageReporterBase();

   /**
    * The XLinkDataSetImpl object
    */
   private XLinkDataSetImpl xlinkDataSet = null;

   /**
    * The XLinkBuilder object
    */
   private XLinkBuilder xlinkBuilder;

   /**
    * The DomBuilderForXLink object
    */
   private DomBuilderForXLink xlinkDOMBuilder = new DomBuilderForXLink();

   /**
    * The XLinkProperties object
    */
   private XLinkProperties properties = new XLinkProperties();

   /**
    * The XPointerProcessor object
    */
   private XPointerProcessor xpp;


   //methods

   /**
    * Create an instance of this class.
    * The XPointerProcessor object and the XLinkBuilder object to be tools
    * for this class are made, and the properties are shared with them.
    *
    * @exception XLinkException when XLinkProcessor cannot be initialized.
    */
   public XLinkProcessor() throws XLinkException {
      // The default DocumentBuilder must be registered before any property is put, because
      // XLinkProperties falls back to it when PROPERTY_NAME_DOMBUILDER gets a value that is not a
      // DocumentBuilder.
      properties.setDefaultDocumentBuilder(
                   xlinkDOMBuilder.getDocumentBuilder());
      xlinkDOMBuilder.setProperties(properties);
      xpp = new XPointerProcessor();
      xpp.setProperties(properties);
      // The builder starts with the default reporter; a reporter set later reaches it through
      // setMessageReporter.
      xlinkBuilder = new XLinkBuilder(messageReporter, xlinkDOMBuilder);
   }


   /**
    * Set the XLinkMessageReporter instance to the XLinkProcessor.<br>
    * A null value keeps the current reporter of this processor,
    * but is still handed to the XLinkBuilder.
    *
    * @param xmlReporter The message reporter
    */
   public void setMessageReporter(XLinkMessageReporter xmlReporter) {
      if (xmlReporter != null) {
         messageReporter = xmlReporter;
      }
      xlinkBuilder.setMessageReporter(xmlReporter);
   }

   /**
    * Set the value of property with the specified name.
    * If the value of property of specified name already exists,
    * the old value is overwritten.
    * The properties are passed on to the XPointer processor and the XLinkBuilder.
    *
    * @param name The property name.
    * @param value The value of property.
    */
   public void setProperty(String name, Object value) {
      // The same properties object is handed again to the XPointer processor and the XLinkBuilder
      // after each change. xlinkDOMBuilder received it once, in the constructor.
      properties.put(name, value);
      xpp.setProperties(properties);
      xlinkBuilder.setProperties(properties);
   }

   /**
    * Read an XML or XLink document by using specified URI,
    * and build data model for XLink.
    * Any fragment part of the URI is ignored.
    *
    * @param uri URI of a document
    * @return returns true if successful, false if not
    */
   public boolean createXLinkDataSet(String uri) {
      try {
         // The system ID is converted first and the fragment is cut from the result. The cut URI
         // is both parsed and recorded as the document's URI.
         uri = removeFragment(systemID2URI(uri));
         return createXLinkDataSet(xlinkDOMBuilder.build(uri), uri);
      } catch(XLinkException xe) {
         messageReporter.pushMessage(xe.getMessage(), null);
         return false;
      }
   }

   /**
    * Accept an XML document (Document) with the specified URI,
    * and build data model for XLink.
    *
    * @param doc An XML document
    * @param uri The URI allocated for the specified Document
    * @return returns true if successful, false if not
    */
   public boolean createXLinkDataSet(Document doc, String uri) {
      try {
         // Replaces any earlier data set rather than adding to it. On failure the assignment does
         // not happen and the earlier data set is kept.
         xlinkDataSet =
              (XLinkDataSetImpl) xlinkBuilder.build(doc, uri);
         return true;
      } catch(XLinkException xe) {
         messageReporter.pushMessage(xe.getMessage(), null);
         return false;
      }
   }

   /**
    * Reads an XML or XLink document specified by the URI, builds it
    * and appends it to the XLinkDataSet that has been created previously.
    * Any fragment part of the URI is ignored.
    *
    * @param uri The URI of a document.
    * @return Returns true if successful, false if not.
    */
   public boolean appendToXLinkDataSet(String uri) {
      try {
         String _uri=removeFragment(systemID2URI(uri));
         return appendToXLinkDataSet(xlinkDOMBuilder.build(_uri), _uri);

      } catch(XLinkException xe) {
         messageReporter.pushMessage(xe.getMessage(), null);
         return false;
      }

   }

   /**
    * Accepts an XML document (Document), builds it
    * and appends it to the XLinkDataSet that has been created previously.
    *
    * @param doc An XML document
    * @param uri The URI allocated for the specified Document
    * @return returns true if successful, false if not
    */
   public boolean appendToXLinkDataSet(Document doc, String uri) {
      try {
         // The current data set, which is null when none was created yet, is passed in and
         // replaced by the returned one.
         xlinkDataSet = (XLinkDataSetImpl) xlinkBuilder.appendBuild(doc, uri,xlinkDataSet);
         return true;
      } catch(XLinkException xe) {
         messageReporter.pushMessage(xe.getMessage(), null);
         return false;
      }
   }

   /**
    * Gets the XLink data set built so far.
    *
    * @return XLinkDataSet The data set, or null if none has been built
    */
   public XLinkDataSet getDataSet() {
      return xlinkDataSet;
   }

   /**
    * Gets the virtual hub document that combines the built documents.
    *
    * @return Document The virtual hub document, or null if no data set has been built
    */
   public Document getHubDocument() {
      return null == xlinkDataSet? null : xlinkDataSet.getHubDocument();
   }

   //
   // DOM oriented interface
   //

   /**
    * Checks to see if the specified Node is a resource of an XLink simple link.
    *
    * @param node The node to check.
    * @return Returns true if the specified node belongs to a simple link.
    */
   public boolean isSimpleLink(Node node) {
      if (null == node) {
         return false;
      }

      // A data set must have been built first. xlinkDataSet is dereferenced without a null check,
      // so calling this before createXLinkDataSet throws NullPointerException.
      LocatorList locatorList =
         xlinkDataSet.getResourceObjects().get(node);

      if (locatorList == null) {
         return false;
      }

      int length = locatorList.getLength();

      if (0 == length) {
         return false;
      }


      for (int i = 0; i < length; i++ ) {

         // type 1 is a simple link
         if (locatorList.item(i).getParent().getType() ==
             1) {
            return true;
         }
      }

      return false;
   }

   /**
    * Returns the target resource objects of the ending resource
    * of the simple link the specified node belongs to.
    *
    * @param node_ The node to check.
    * @return The target resource objects which are ending resources of
    * the simple link. Returns the empty NodeSetImpl object when there are no valid values.
    */
   public NodeSet getSimpleLinkEndingResourceObjects(Node node_) {

      if (node_ == null) {
         return new NodeSetImpl();
      }

      LocatorList locatorList =
              xlinkDataSet.getResourceObjects().get(node_);

      if (locatorList == null) {
         return new NodeSetImpl();
      }

      int length = locatorList.getLength();

      for (int i = 0; i < length; i++ ) {

         XLinkDeclaration linkElement = locatorList.item(i).getParent();

         if (linkElement.getType() ==
             1) {


            LocatorList endingResources = linkElement.getLocators();

            //be used only for looking for an ending resource.
            for (int j = 0; j < endingResources.getLength(); j++) {

               Locator endingResource = endingResources.item(j);

               if (endingResource.getType() == Locator.TYPE_LOCATOR) {


                  // The first type-1 locator of the first simple link found decides the result;
                  // further locators and links are not examined.
                  return endingResource.getResources();
               }

            }
         }

      }
      return new NodeSetImpl();
   }

/**
 * Returns the URI locating an ending resource of the simple link
 * the specified node belongs to: the absolute URI followed by
 * '#' and the fragment identifier, if there is one.
 *
 * @param node_ The node to check.
 * @return The URI locating the ending resource of the simple link.
 *  Returns empty String when there are no valid values.
 */
   public String getSimpleLinkEndingResourceURI(Node node_) {

      if (null == node_) {
         return STR_EMPTY;
      }

      StringBuffer sb = new StringBuffer(1024);

      LocatorList locatorList = xlinkDataSet.getResourceObjects().get(node_);

      if (locatorList == null) {
         return STR_EMPTY;
      }
      int length = locatorList.getLength();

      for (int i = 0; i < length; i++ ) {

         XLinkDeclaration linkElement = locatorList.item(i).getParent();

         if (linkElement.getType() ==
             1) {


            LocatorList endingResources =
                    linkElement.getLocators();

            //be used only for looking for an ending resource.

            for (int j = 0; j < endingResources.getLength(); j++) {

               Locator endingResource =
                       endingResources.item(j);

               if (endingResource.getType() == Locator.TYPE_LOCATOR
                    && null != endingResource.getHref()) {

                  sb.append(endingResource.getHref().getEncodedAbsoluteURI());
                  String id =
                          endingResource.getHref().getFragmentIdentifier();

                  if ( id != null && id.length()!= 0 ) {

                     sb.append('#').append(id);

                  }
                  // break leaves only the inner loop, so one URI is taken per simple link. If the
                  // node starts several simple links, their URIs are appended to the same buffer
                  // with nothing between them.
                  break;
               }
            }
         }

      }

      return sb.toString();
   }

   /**
    * Returns the locator objects of ending resources of the specified arc.
    *
    * @param _arc The arc to access to an ending resources
    * @return The ending resource of the arc.
    *  Returns the empty LocatorListImpl object when the arc is null.
    */
    public LocatorList getEndingResourceLocators(Arc _arc) {

      LocatorListImpl endingResources =
              new LocatorListImpl();

      if (null == _arc) {
          return endingResources;
      }
      // Any non-null arc must be an ArcImpl, or the cast throws ClassCastException. The empty list
      // above is returned only for a null arc.
      return ((ArcImpl) _arc).getEndingResourceLocators();

   }

   /**
    * Returns the locator objects of ending resources reached from the
    * starting resource at the specified node through arcs that have
    * the given show and actuate values.
    *
    * @return The ending resources of the matching arcs.
    *  Returns empty LocatorListImpl object when there are no valid values.
    * @param node_ node that has stating resources
    * @param show the value of show attribute of the arc
    * @param actuate the value of actuate attribute of the arc
    */
   public LocatorList getEndingResourceLocators(
           Node node_,
           short show,
           short actuate)
   {
      //prepare empty LocatorList.
      //if client app fails running following logic, the method returns this List.
      LocatorListImpl endingResources = new LocatorListImpl();

      if (null == node_)
         return endingResources;

      LocatorList locatorList =
              xlinkDataSet.getResourceObjects().get(node_);

      if (null == locatorList) {
         return endingResources;
      }

      final int len = locatorList.getLength();

      for (int i = 0; i < len; i++) {

         Locator startingResource = locatorList.item(i);
         XLinkDeclaration linkElement = startingResource.getParent();

         // Candidate arcs are those whose from matches the starting resource's label, plus, for a
         // labelled resource, those with no from label.
         ArcList arcList = retriveArcs(
                 linkElement,
                 startingResource.getLabel());

         LocatorList locatorList2 = linkElement.getLocators();

         final int len2 = locatorList2.getLength();

         for (int j = 0; j < len2; j++) {

            Locator endingResource = locatorList2.item(j);
            final int len3 = arcList.getLength();

            //looking for arc conformed to the constraint
            for (int k = 0; k < len3; k++) {

               Arc arc = arcList.item(k);

               if (arc.getShow() != show
                    || arc.getActuate() != actuate) {
                   continue;
               }

               // An arc with an empty to label reaches every locator of the link, the starting
               // resource included. A locator is added once per matching arc, so two matching arcs
               // put it in the list twice.
               if (arc.getTo().length() == 0
                    || arc.getTo().equals(
                         endingResource.getLabel()))
                  {
                     endingResources.add(endingResource);
                  }
            }
         }
      }

      return endingResources;
   }

/**
 * Returns the target resource objects the specified Locator indicates.
 *
 * @param locator The Locator to examine
 * @return The target resource object which specified Locator indicates.
 *   Returns empty NodeSetImpl object when the locator is null.
 */
   public NodeSet getResourceObjects(Locator locator) {

      if (null == locator)
          return new NodeSetImpl();

      return locator.getResources();

   }

/**
 * Returns the URI locating the ending resource of the Locator:
 * the absolute URI followed by '#' and the fragment identifier,
 * if there is one.
 *
 * @param _locator The Locator to examine
 * @return The URI locating the ending resource of the locator
 *  Returns empty String when there are no valid values
 */
   public String getResourceURI(Locator _locator) {

      if (null == _locator) {
          return STR_EMPTY;
      }

      StringBuffer sb = new StringBuffer(1024);

      // Only type-1 locators yield a URI here. Any other type, or a missing href, gives the empty
      // string.
      if (_locator.getType() == Locator.TYPE_LOCATOR) {

         if (null == _locator.getHref())
             return STR_EMPTY;

         sb.append(_locator.getHref().getEncodedAbsoluteURI());
         String id = _locator.getHref().getFragmentIdentifier()  ;
         // Example: absolute URI "a.xml" with fragment "p1" gives "a.xml#p1"; a null or empty
         // fragment adds no '#'.
         if ( id != null && id.length() != 0) {
             sb.append('#').append(id);
         }

      }
      else {
         return STR_EMPTY;
      }
      return sb.toString();

   }

   /**
    * Checks to see if the specified Node is a starting resource
    * of an arc with the linkbase arcrole.
    *
    * @param node_ The node to examine
    * @return Returns true when the specified node starts a linkbase arc.
    */
   public boolean isLinkBaseStartingResource(Node node_) {

      if (null == node_) {
          return false;
      }

      LocatorList locatorList = xlinkDataSet.getResourceObjects().get(
                                 node_);

      if (locatorList == null) {
          return false;
      }

      int length = locatorList.getLength();

      for (int i = 0; i < length; i++ ) {

         Locator startingResource = locatorList.item(i);
         ArcList arcList = retriveArcs(
                            startingResource.getParent(),
                            startingResource.getLabel());

         int len = arcList.getLength();

         for (int j = 0; j < len; j++) {

            // Exact, case-sensitive match against the XLink linkbase arcrole URI; an arc with a
            // null arcrole would throw here.
            if (arcList.item(j).getArcrole().equals(
                  "http://www.w3.org/1999/xlink/properties/linkbase")) {
               return true;
            }
         }
      }
      return false;
   }

/**
 * Requests linkbase processing.
 * Every ending resource reached from the specified node through an arc
 * with the linkbase arcrole is loaded and appended to the data set.
 *
 * @param node_ The node to execute linkbase
 */
   public void processLinkBase(Node node_) {

      if (null == node_) {
          return;
      }

      LocatorList locatorList =
              xlinkDataSet.getResourceObjects().get(node_);

      if (locatorList == null) {
          return;
      }

      int length = locatorList.getLength();

      for (int i = 0; i < length; i++ ) {

         Locator startingResource = locatorList.item(i);
         ArcList arcList = retriveArcs(
                            startingResource.getParent(),
                            startingResource.getLabel());

         final int len = arcList.getLength();

         LocatorList endingResources =
                    startingResource.getParent().getLocators();

         final int len2 = endingResources.getLength();

         for (int j = 0; j < len; j++) {
            Arc arc = arcList.item(j);

            if (arc.getArcrole().equals("http://www.w3.org/1999/xlink/properties/linkbase")) {

               for (int k = 0; k < len2; k++) {

                  Locator endingResource =
                          endingResources.item(k);

                  if ((arc.getTo().length() == 0
                       || arc.getTo().equals(
                           endingResource.getLabel()))
                       && null != endingResource.getHref())
                     {

                        // A linkbase whose document is already in scope is not read again. The
                        // return value is ignored, so failures show only through the message
                        // reporter.
                        processOnRequestLinkbase(
                                endingResource.getHref()
                                        .getEncodedAbsoluteURI());

                     }
               }
            }
         }
      }
   }

   /**
    * Checks to see if the specified Node is a starting resource
    * in the data set.
    *
    * @param node_ The node to examine
    * @return Returns true when the specified node is a starting resource.
    */
   public boolean isStartingResource(Node node_) {

      if (null == node_)
          return false;

      return xlinkDataSet.getResourceObjects().get(node_) !=
       null;
   }

   /**
    * Checks to see if the specified Node or one of its ancestors
    * is a starting resource.
    * @param node_ node to examine
    * @return Returns true when the node or some ancestor of it is a starting resource.
    */
   public boolean hasStartingResourceAncestor(Node node_) {

      // Walks up through getParentNode until it returns null, which stops the loop after the
      // document node. In DOM an attribute's parent is null, so for an attribute only the
      // attribute itself is checked.
      while (null != node_) {

         if (null !=
                 (xlinkDataSet.getResourceObjects().get(node_))) {
            return true;
         }
         node_ = node_.getParentNode();
      }

      return false;
   }

   /**
    * Returns an arc of a simple link that starts at the specified node.
    * Arcs with actuate="onRequest" are searched first, then arcs with
    * actuate="onLoad", then the remaining actuate values.
    *
    * @param _locator The node from which arcs are obtained.
    * @return The arc defined as a simple link.
    *    Returns null when there are no valid values
    */
   public Arc getSingleSimpleLinkArc(Node _locator) {

      // Search order by actuate code is 2 (onRequest), then 1 (onLoad), then 3, 4 and 0; the first
      // simple-link arc found wins.
      Arc simpleArc = retrieveSimpleLinkArc(_locator,
              (short) 2);

      if (null != simpleArc) {
         return simpleArc;
      }

      simpleArc = retrieveSimpleLinkArc(_locator, (short) 1);

      if (null != simpleArc) {
         return simpleArc;
      }

      simpleArc = retrieveSimpleLinkArc(_locator, (short) 3);
      if (null != simpleArc) {
         return simpleArc;
      }

      simpleArc = retrieveSimpleLinkArc(_locator, (short) 4);

      if (null != simpleArc) {
         return simpleArc;
      }

      return retrieveSimpleLinkArc(_locator, (short) 0);
   }


   /**
    * Returns the arcs starting at the specified node
    * that have actuate="onLoad".
    *
    * @param node_ The node to examine
    * @return The matching arcs; the list is empty if there are none
    */
   public ArcList getOnLoadArcs(Node node_) {

      return getArcs(node_, (short) 1);
   }

   /**
    * Returns the arcs starting at the specified node
    * that have actuate="onRequest".
    *
    * @param node_ The node to examine
    * @return The matching arcs; the list is empty if there are none
    */
   public ArcList getOnRequestArcs(Node node_) {

      return getArcs(node_, (short) 2);
   }

   /**
    * Obtains the nodes of the document at the specified URI that are
    * selected by the fragment, evaluated as an XPointer.
    * A document already in the data set is reused; otherwise it is read.
    *
    * @param systemId URI to the document to get
    * @param fragment fragment for specifying the part of document
    * @return The nodes that satisfy both the uri and the fragment
    */
   public NodeSet getFragments(String systemId, String fragment) {

      try {
         // Before any data set is built the document is read. A
         // document already in scope is reused; if the stored node is not a Document, its owner
         // document is used.
         String uri = removeFragment(systemID2URI(systemId));
         Node documentsOnScope = (null == xlinkDataSet) ? null :
                 xlinkDataSet.getDocumentsOnScope().get(uri);

         // 9 is the DOM document node type
         return getFragments(null == documentsOnScope?
                              xlinkDOMBuilder.build(uri):
                              9 == documentsOnScope.getNodeType()?
                              (Document)documentsOnScope:
                              documentsOnScope.getOwnerDocument(),
                              fragment);
      }
      catch(XLinkException xe) {
         messageReporter.pushMessage(xe.getMessage(), null);
         return new NodeSetImpl();
      }
   }

   /**
    * Obtains the nodes of the specified document that are
    * selected by the fragment, evaluated as an XPointer.
    * If the fragment is null or empty, the document itself is returned.
    * If the XPointer cannot be evaluated, a message is reported
    * and the document itself is returned.
    *
    * @param doc The document to examine
    * @param fragment fragment for specifying the part of document
    * @return The nodes that satisfy the fragment
    */
   public NodeSet getFragments(Document doc, String fragment) {
      NodeSetImpl nl = new NodeSetImpl();

      // A null document yields an empty set. An empty fragment, by contrast, yields the document
      // itself.
      if (null == doc) {
         XLinkException xe = new XLinkException(
                                  (short) 2
                                  ,8194);
         messageReporter.pushMessage(xe.getMessage(), null);
         return nl;
      }

      if (fragment==null || fragment.length()==0) {

         nl.add(doc);
         //if fragid is null, return just a(!) whole document.
      }
      else {

         try {
            fragment = XLinkBuilder.fromEscapedURI(fragment);
         }
         catch (Exception e) {
            // the fragment is used as it is when it cannot be unescaped.
         }
         try {
            NodeSet endingResources = xpp.retrieveNodes(
                                       fragment,
                                       doc, null,
                                       null);

            int len = endingResources.getLength();
            for (int i = 0; i < len; i++) {
               nl.add(endingResources.item(i));
            }
         }

         catch(XPointerException xe) {
            // An XPointer that cannot be evaluated does not fail the call. Both messages are
            // reported against the document, and the whole document is returned, as for an empty
            // fragment.
            StringBuffer sb = new StringBuffer(xe.getMessage());
            XLinkException xe2 =
                           new XLinkException(
                    (short) 4
                    , 16387);
            sb.append("\n").append(xe2.getMessage());
            messageReporter.pushMessage(sb.toString(), doc);
            nl.add(doc);
         }

      }
      return nl;
   }

   /**
    * Reads the linkbase document at the specified URL and appends it
    * to the data set, unless it is already there.
    *
    * @param url URL to the document to get
    * @return true if the specified linkbase document is
    * properly processed. false if it has already been processed
    * or could not be processed.
    */
   public boolean processOnRequestLinkbase(String url) {

      Document doc = null;
      String uri = null;

      try {
         uri = systemID2URI(url);
         uri = removeFragment(uri);

         // The key is compared after the fragment is removed, so "a.xml#x" and "a.xml#y" name the
         // same document and the second is not read again. A null data set is allowed here and
         // means nothing has been built yet.
         if (null != xlinkDataSet
             && null
              != (xlinkDataSet.getDocumentsOnScope().get(uri))) {
            return false;
         }

         doc = xlinkDOMBuilder.build(uri);
         // If building or appending fails, the XLinkException is caught below and xlinkDataSet
         // keeps its earlier value.
         xlinkDataSet = (XLinkDataSetImpl) xlinkBuilder.appendBuild(doc, uri,xlinkDataSet);

         return true;
      } catch(XLinkException xe) {
         messageReporter.pushMessage(xe.getMessage(), null);

         return false;
      }

   }

   /*------------------------------------------------------------*
    *
    *   private methods
    *
    *------------------------------------------------------------*/
   private final String systemID2URI(String systemId) throws XLinkException {

      String uri = PathFormConvert.systemidToURI(systemId);
      // A system ID that cannot be converted becomes an XLinkException, which each public caller
      // catches and reports through the message reporter.
      if (null == uri) {
         throw new XLinkException(
                    (short) 2
                    ,8195);
      }
      return uri;
   }

   // cuts the URI at the first '#' that follows the query part, if any
   private final String removeFragment(String uri) {

      int pos = uri.indexOf('?');

      // For example "a.xml?q=1#f" gives "a.xml?q=1", and "a.xml#f" gives "a.xml". The argument
      // must be non-null; callers pass the result of systemID2URI, which never returns null.
      pos =  -1== pos?uri.indexOf('#'):uri.indexOf('#',pos);
      if(-1 != pos)
        uri = uri.substring(0, pos);
      return uri;

   }


   private final ArcList retriveArcs(XLinkDeclaration linkElement, String from) {

      ArcListImpl arcList = new ArcListImpl();

      if (null == linkElement || null == from)
          return arcList;

      //looking for arcs.
      ArcList arcList2 =  (linkElement.getArcs().get(from));

      if (null != arcList2) {
         final int len = arcList2.getLength();

         for (int i = 0; i < len; i++) {
            arcList.add(arcList2.item(i));
         }
      }

      // for a labelled starting resource, arcs without a from label apply too.
      if (0 == from.length()
           || null
            == (arcList2 = linkElement.getArcs().get(STR_EMPTY))) {
         return arcList;
      }

      // Reached only for a non-empty from label when unlabelled arcs exist. For an empty label
      // those arcs were already copied above and would otherwise appear twice.
      final int len = arcList2.getLength();

      for (int i = 0; i < len; i++) {
         arcList.add(arcList2.item(i));
      }
      return arcList;
   }

   private final ArcList getArcs(Node node_, short type) {

      ArcListImpl arcList = new ArcListImpl();

      // Any exception ends the search and returns what was collected so far. With no data set
      // built, or a node that is not a starting resource (no entry, so locatorList is null), the
      // result is an empty list.
      try {
         //look for a starting resource
         LocatorList locatorList   ;
         locatorList = xlinkDataSet.getResourceObjects().get(node_);

         int len = locatorList.getLength();

         for (int i = 0; i < len; i++) {
            ArcList list ;

            // get starting node
            Locator cur = locatorList.item(i);

            //extract parent
            XLinkDeclaration parentLink = cur.getParent();

            // arcs whose from is the label of the starting resource
            list = parentLink.getArcs().get(cur.getLabel());

            if (null != list) {
               final int len2 = list.getLength();
               for (int j = 0; j < len2; j++) {

                  Arc arc = list.item(j);
                  if (arc.getActuate() == type) {
                     arcList.add(arc);
                  }
               }
            }

            // arcs without a from label apply to labelled starting resources too
            if (0 == cur.getLabel().length())
               continue;

            list = parentLink.getArcs().get(STR_EMPTY);

            if (null == list)
               continue;

            final int len2 = list.getLength();
            for (int j = 0; j < len2; j++) {
               Arc arc = list.item(j);
               if (arc.getActuate() == type) {
                  arcList.add(arc);
               }
            }
         }
      } catch(Exception dead_through) {}
      return arcList;
   }

   private final Arc retrieveSimpleLinkArc(Node _locator, short type) {
      ArcList arcList = getArcs(_locator, type);


      int len = arcList.getLength();

      for (int i = 0; i < len; i++) {


         // Only arcs whose link is of type 1, a simple link, qualify; the first in list order is
         // returned.
         if (arcList.item(i).getParent().getType()
              == 1){
            return arcList.item(i);
         }
      }

      return null;
   }

}
