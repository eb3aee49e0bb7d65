/*
 * Reads comment data stored as XBRL tuples and items in the comments namespace into a
 * CommentDocument, writes a CommentDocument back into an XBRL instance, and imports one comment
 * document into another by merging or cloning comments. Reading walks the instance's top-level
 * children down through comments, comment and the nested pointer, action, attachment and
 * additional-comment elements. It keeps each comment's raw commentRefs text in pendingCommentRefs
 * and resolves those ids only after every comment exists. Writing looks up each element
 * declaration in the instance's taxonomy set and attaches every item to one shared instant
 * context. Problems go to the optional error handler, pointer text is translated through the
 * optional component resolver, and import summaries go to the optional result handler.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.impl;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.comment.Action;
import com.belnonex.xml.xbrl.util.xwand.comment.ActionList;
import com.belnonex.xml.xbrl.util.xwand.comment.AdditionalComment;
import com.belnonex.xml.xbrl.util.xwand.comment.AdditionalCommentList;
import com.belnonex.xml.xbrl.util.xwand.comment.Attachment;
import com.belnonex.xml.xbrl.util.xwand.comment.AttachmentList;
import com.belnonex.xml.xbrl.util.xwand.comment.Comment;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentComponent;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentDocument;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentErrorHandler;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentList;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentResultHandler;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentResultInfo;
import com.belnonex.xml.xbrl.util.xwand.comment.ComponentResolver;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.util.xwand.comment.Pointer;
import com.belnonex.xml.xbrl.util.xwand.comment.PointerList;
import com.belnonex.xml.xbrl.util.xwand.comment.UnresolvedPointer;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;

/**
 * A class for processing XBRL-comments.
 */
public class CommentProcessor implements CommentConstants {

  /**
   * Receives warnings and errors; when null, reported problems are dropped and only errors passed
   * through raiseError still stop processing, because those are thrown anyway.
   */
  private CommentErrorHandler errorHandler; 
  /**
   * Translates pointer text to model components when reading and back to text when writing; when
   * null, no pointer resolves, so read pointers survive only as unresolved text.
   */
  private ComponentResolver componentResolver;
  /**
   * Receives the summary built by importCommentDocument; when null, the summary is discarded.
   */
  private CommentResultHandler resultHandler;

  /**
   * Maps each parsed Comment to its raw commentRefs text during one read; it is non-null only
   * while process(CommentDocument, Instance) runs, which ties one processor to one read at a time.
   */
  private Map pendingCommentRefs = null;
  
  /**
   * Namespace-aware empty DOM document used only as the owner of fragments made for extension
   * tuples.
   */
  private Document domDocument;

  static {
    // Registers the message bundle once per class load, so every message key used below can be
    // looked up by MessageCreator.
    MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
  }
  
  /**
   * Only the DOM factory work happens here; handlers and resolver are supplied later through the
   * setters.
   */
  public CommentProcessor() {
    try {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(true);
      domDocument = dbf.newDocumentBuilder().newDocument();
    }
    catch (Exception ex) {
      // On failure domDocument stays null and the stack trace is printed; construction still
      // succeeds.
      ex.printStackTrace();
    }
  }
  
  /**
   * Sets an error handler.
   * @param errorHandler the error handler.
   */
  public void setErrorHandler(CommentErrorHandler errorHandler) {
    this.errorHandler = errorHandler;
  }

  /**
   * Sets the component resolver.
   * @param componentResolver the component resovler. 
   */
  public void setComponentResolver(ComponentResolver componentResolver) {
    // Takes effect for the next pointer resolved, so it should be set before either process method
    // is called.
    this.componentResolver = componentResolver;
  }
  
  /**
   * Sets the result handler.
   * @param resultHandler the result handler.
   */
  public void setResultHandler(CommentResultHandler resultHandler) {
    this.resultHandler = resultHandler;
  }
  
  /**
   * Populates the given comment document with the data in the given instance. 
   * @param commentDocument the comment document to be populated.
   * @param instance the instance.
   * @return the comment document populated.
   * @exception CommentManagerException thrown if an error occured. 
   */
  public CommentDocument process(CommentDocument commentDocument,
                                 Instance instance) throws CommentManagerException {
    // The finally block clears the map even when an error handler aborts by throwing a
    // CommentManagerException.
    try {
      // A fresh map per call keeps references from a previous read from being resolved into this
      // document.
      pendingCommentRefs = new HashMap();

      // Copying the instance's prefixes lets pointer text parsed below use the same prefixes,
      // since the comment document serves as the namespace table for resolution.
      Enumeration namespaceURIs = instance.getNamespaceURIs();
      while (namespaceURIs.hasMoreElements()) {
        String namespaceURI = (String) namespaceURIs.nextElement();
        String prefix = instance.getNamespacePrefix(namespaceURI);
        commentDocument.putNamespacePrefix(namespaceURI, prefix);
      }
    
      InstanceElementList list = instance.getChildren();
      int numOfElements = list.size();
      for (int i = 0; i < numOfElements; i++) {
        InstanceElement element = list.get(i);
        // Children that are not UserElement become null here; their null namespace and name then
        // fall into the invalid-element branch.
        UserElement el = asUserElement(element);
        String namespace = getNamespace(el);
        String localName = getLocalName(el);
      
        // Only a comments tuple in the comments namespace is parsed; every other top-level child
        // is reported and skipped, and reading continues unless the error handler throws.
        if ("http://xbrl.belnonex.com/xwand/support/comments".equals(namespace)) {
          if ("comments".equals(localName))
            parseComments(commentDocument, el);
          else {
            QName qName = new QName(namespace, localName);
            Object[] params = new Object[] { qName };
            String msg = MessageCreator.createMessage
                         ("common_xwand.repository.msgInvalidElement", params);
            CommentManagerException ex = new CommentManagerException(msg);
            reportError(ex);
            continue;
          }
        }
        else {
          QName qName = new QName(namespace, localName);
          Object[] params = new Object[] { qName };
          String msg = MessageCreator.createMessage
                       ("common_xwand.repository.msgInvalidElement", params);
          CommentManagerException ex = new CommentManagerException(msg);
          reportError(ex);
          continue;
        }
      }

      // resolve pending comment references
      resolveCommentRefs(commentDocument);
      
      // The same document object passed in is returned, now also holding the parsed comments.
      return commentDocument;
    }
    finally {
      // Resetting to null marks that no read is in progress.
      pendingCommentRefs = null;
    }
  }

  /**
   * Unlike the top level, children other than comment elements here are skipped silently, without
   * any error.
   */
  private void parseComments(CommentDocument commentDocument,
                             UserElement comments) throws CommentManagerException {
    InstanceElementList list = comments.getChildren();
    int numOfElements = list.size();
    for (int i = 0; i < numOfElements; i++) {
      UserElement elem0 = asUserElement(list.get(i));
      String namespace = getNamespace(elem0);
      String localName = getLocalName(elem0);

      if ("http://xbrl.belnonex.com/xwand/support/comments".equals(namespace) && 
          "comment".equals(localName))
        parseComment(commentDocument, elem0);
    }
  }
  
  private void parseComment(CommentDocument commentDocument,
                            UserElement comment) throws CommentManagerException {
    // The comment is added before its content is read, so it stays in the document even when its
    // id or children turn out to be bad.
    Comment c = commentDocument.createComment();
    commentDocument.addComment(c);
    
    // A missing or empty id is reported and null is passed to setId, which may then raise the
    // IllegalArgumentException handled below.
    String id = requireAttr(comment.getId());
    // An empty commentRefs attribute counts as absent, so no pending entry is made for it.
    String commentRefs = emptyToNull(comment.getUserAttrs().getValue("http://xbrl.belnonex.com/xwand/support/comments", "commentRefs"));
    
    try {
      c.setId(id);
    }
    catch (IllegalArgumentException ex) {
      // The rejection is reported first; if the handler throws, the comment keeps no replacement
      // id.
      CommentManagerException cmex = new CommentManagerException(ex);
      reportError(cmex);
      
      // replace the id by a unique one instead of the one specified
      c.setId(CommentUtils.createUniqueId(commentDocument, id));
    }

    // References are kept as raw text because a comment may refer to one that appears later in the
    // file.
    if (commentRefs != null)
      pendingCommentRefs.put(c, commentRefs);

    InstanceElementList list = comment.getChildren();
    int numOfElements = list.size();
    for (int i = 0; i < numOfElements; i++) {
      UserElement elem1 = asUserElement(list.get(i));
      String namespace = getNamespace(elem1);
      String localName = getLocalName(elem1);
      
      // Unknown local names and foreign namespaces are ignored. Text fields take the item's value
      // and QName fields take the name of the tuple's first child; an element of the wrong kind
      // yields null. A repeated single-valued child overwrites the earlier one, while repeated
      // pointers, actions, attachments or additionalComments keep adding entries.
      if ("http://xbrl.belnonex.com/xwand/support/comments".equals(namespace)) {
        if ("title".equals(localName))
          c.setTitle(getSpecifiedValue2(elem1));
        else if ("content".equals(localName))
          c.setContent(getSpecifiedValue2(elem1));
        else if ("type".equals(localName))
          c.setType(getTupleQName(elem1));
        else if ("subtype".equals(localName))
          c.setSubtype(getTupleQName(elem1));
        else if ("priority".equals(localName))
          c.setPriority(getTupleQName(elem1));
        else if ("severity".equals(localName))
          c.setSeverity(getTupleQName(elem1));
        else if ("status".equals(localName))
          c.setStatus(getTupleQName(elem1));
        else if ("resolution".equals(localName))
          c.setResolution(getTupleQName(elem1));
        else if ("issuer".equals(localName))
          c.setIssuer(getSpecifiedValue2(elem1));
        else if ("issueDate".equals(localName))
          c.setIssueDate(getSpecifiedValue2(elem1));
        else if ("assignedTo".equals(localName))
          c.setAssignedTo(getSpecifiedValue2(elem1));
        else if ("dueDate".equals(localName))
          c.setDueDate(getSpecifiedValue2(elem1));
        else if ("startId".equals(localName))
          c.setStartId(getSpecifiedValue2(elem1));
        else if ("endId".equals(localName))
          c.setEndId(getSpecifiedValue2(elem1));
        else if ("target".equals(localName))
          c.setTarget(getTupleQName(elem1));
        else if ("pointers".equals(localName))
          parsePointers(c, elem1);
        else if ("actions".equals(localName))
          parseActions(c, elem1);
        else if ("attachments".equals(localName))
          parseAttachments(c, elem1);
        else if ("additionalComments".equals(localName))
          parseAdditionalComments(c, elem1);
        else if ("extension".equals(localName))
          c.setExtension(createExtensionFragment(elem1));
      }
    }
  }
  
  /**
   * Each pointer item's text is resolved against the document's XBRL objects, with the document
   * itself acting as namespace table for prefixes.
   */
  private void parsePointers(Comment c, UserElement pointers) throws CommentManagerException {
    CommentDocument cd = c.getCommentDocument();
    
    InstanceElementList list = pointers.getChildren();
    int numOfElements = list.size();
    for (int i = 0; i < numOfElements; i++) {
      UserElement elem1 = asUserElement(list.get(i));
      String namespace = getNamespace(elem1);
      String localName = getLocalName(elem1);
      
      if ("http://xbrl.belnonex.com/xwand/support/comments".equals(namespace) && 
          "pointer".equals(localName)) {
        String ptr = getSpecifiedValue2(elem1);
        Object component = resolveComponent(cd.getXbrlObjects(), 
                                            ptr, 
                                            cd);
        // Unresolved text is kept as an UnresolvedPointerImpl so it can be written back unchanged;
        // a pointer with no text at all is reported and then dropped.
        if (component == null) {
          if (ptr != null)
            component = new UnresolvedPointerImpl(ptr);

          // The placeholder UNKNOWN stands in the message when the pointer element carried no
          // value.
          String ptrx = ptr != null ? ptr: "UNKNOWN";
          Object[] params = new Object[] { ptrx };
          String msg = MessageCreator.createMessage
                       ("common_xwand.repository.msgCanNotResolvePointer", params);
          CommentManagerException ex = new CommentManagerException(msg);
          reportError(ex);
        }

        // The Pointer is created only after resolution, so a dropped pointer leaves no empty entry
        // on the comment.
        if (component != null) {
          Pointer pointer = cd.createPointer();
          c.addPointer(pointer);
          pointer.setComponent(component);
        }
      }
    }
  }
  
  /**
   * Every action element becomes an Action, even one that is not an item, whose text is then null.
   */
  private void parseActions(Comment c, UserElement actions) {
    CommentDocument cd = c.getCommentDocument();

    InstanceElementList list = actions.getChildren();
    int numOfElements = list.size();
    for (int i = 0; i < numOfElements; i++) {
      UserElement elem1 = asUserElement(list.get(i));
      String namespace = getNamespace(elem1);
      String localName = getLocalName(elem1);
      
      if ("http://xbrl.belnonex.com/xwand/support/comments".equals(namespace) && 
          "action".equals(localName)) {
        Action action = cd.createAction();
        c.addAction(action);
        action.setAction(getSpecifiedValue2(elem1));
      }
    }
  }
  
  /**
   * The name, type and description attributes are required; a missing one is reported, but the
   * attachment is still created with null in that field.
   */
  private void parseAttachments(Comment c, UserElement attachments) throws CommentManagerException {
    CommentDocument cd = c.getCommentDocument();
    
    InstanceElementList list = attachments.getChildren();
    int numOfElements = list.size();
    for (int i = 0; i < numOfElements; i++) {
      UserElement elem1 = asUserElement(list.get(i));
      String namespace = getNamespace(elem1);
      String localName = getLocalName(elem1);
      
      if ("http://xbrl.belnonex.com/xwand/support/comments".equals(namespace) && 
          "attachment".equals(localName)) {
        Attachment at = cd.createAttachment();
        c.addAttachment(at);

        UserAttrList attrList= elem1.getUserAttrs();
        String name = requireAttr(attrList.getValue("http://xbrl.belnonex.com/xwand/support/comments", "name"));
        String type = requireAttr(attrList.getValue("http://xbrl.belnonex.com/xwand/support/comments", "type"));
        String description = requireAttr(attrList.getValue("http://xbrl.belnonex.com/xwand/support/comments", "description"));
        
        at.setName(name);
        at.setType(type);
        at.setDescription(description);
        // The body text is encoded with the platform default charset, matching the decoding used
        // in addAttachments, so a round trip on one platform gives back the same text.
        at.setBody(getBodyBytes(elem1));
      }
    }
  }
  
  /**
   * Only additionalComment children are parsed; anything else is skipped silently.
   */
  private void parseAdditionalComments(Comment c, UserElement ac) {
    InstanceElementList list = ac.getChildren();
    int numOfElements = list.size();
    for (int i = 0; i < numOfElements; i++) {
      UserElement elem1 = asUserElement(list.get(i));
      String namespace = getNamespace(elem1);
      String localName = getLocalName(elem1);
      
      if ("http://xbrl.belnonex.com/xwand/support/comments".equals(namespace) && 
          "additionalComment".equals(localName))
        parseAdditionalComment(c, elem1);
    }
  }
  
  /**
   * Each call appends a new AdditionalComment before reading its children, so an element with no
   * recognised children still adds an empty entry.
   */
  private void parseAdditionalComment(Comment c, UserElement ac) {
    AdditionalComment ac0 = c.getCommentDocument().createAddiftionalComment();
    c.addAdditionalComment(ac0);
    
    InstanceElementList list = ac.getChildren();
    int numOfElements = list.size();
    for (int i = 0; i < numOfElements; i++) {
      UserElement elem0 = asUserElement(list.get(i));
      String namespace = getNamespace(elem0);
      String localName = getLocalName(elem0);

      // Foreign-namespace children are skipped before the name dispatch below; a repeated content,
      // issuer or issueDate overwrites the earlier value.
      if (!"http://xbrl.belnonex.com/xwand/support/comments".equals(namespace))
        continue;

      if ("content".equals(localName))
        ac0.setContent(getSpecifiedValue2(elem0));
      else if ("issuer".equals(localName))
        ac0.setIssuer(getSpecifiedValue2(elem0));
      else if ("issueDate".equals(localName))
        ac0.setIssueDate(getSpecifiedValue2(elem0));
    }
  }


  /**
   * Runs after all comments are parsed, so forward references can be found. Ids are looked up in
   * the whole document; found ones are added in list order, and missing ones are reported and
   * skipped. For example, if the list names c1 and c2 and only c1 exists, one ref is added and one
   * error is reported. HashMap iteration makes the order across comments unspecified.
   */
  private void resolveCommentRefs(CommentDocument commentDocument) 
                           throws CommentManagerException {
    Iterator itr = pendingCommentRefs.entrySet().iterator();
    while (itr.hasNext()) {
      Map.Entry entry = (Map.Entry) itr.next();
      
      Comment c = (Comment) entry.getKey();
      String refIds = (String) entry.getValue();
      String[] idArray = StringUtils.split(refIds);
      
      for (int i = 0; i < idArray.length; i++) {
        String refId = idArray[i];
        Comment refComment = commentDocument.getCommentById(refId);
        if (refComment != null)
          c.addCommentRef(refComment);
        else {
          Object[] params = new Object[] { refId };
          String msg = MessageCreator.createMessage
                       ("common_xwand.repository.msgComNotFound", params);
          CommentManagerException ex = new CommentManagerException(msg);
          reportError(ex);
        }
      }
    }
  }
  
  
  /**
   * Returns null rather than failing, and the null-tolerant helpers below let callers treat such
   * elements as unknown.
   */
  private UserElement asUserElement(InstanceElement el) {
    return el instanceof UserElement ?
           (UserElement) el : null;
  }
  
  private String getNamespace(UserElement el) {
    return el != null ? el.getNamespace() : null;
  }
  
  private String getLocalName(UserElement el) {
    return el != null ? el.getName() : null;
  }
  
  /**
   * Only items carry a specified value; tuples and null both give null, which is how a missing or
   * wrongly shaped text field becomes null.
   */
  private String getSpecifiedValue2(UserElement el) {
    return el instanceof Item ? 
           ((Item) el).getSpecifiedValue() : null;
  }

  /**
   * A QName value is stored as a tuple whose first child's element name is the value, and that
   * child's content is unused. It mirrors createQNameTuple: a type tuple holding an item named
   * ns:x reads back as the QName of namespace ns and local name x. A non-tuple or empty tuple
   * gives null.
   */
  private QName getTupleQName(UserElement el) {
    QName qName = null;

    if (el instanceof Tuple) {
      UserElement child = asUserElement(getFirstChild(el));
      if (child != null) {
        String namespace = child.getNamespace();
        String localName = child.getName();
        qName = CommentUtils.getQName(namespace, localName);
      }
    }

    return qName;
  }
  
  /**
   * A tuple gives a new empty fragment owned by domDocument; any other element gives null.
   */
  private DocumentFragment createExtensionFragment(UserElement el) {
    return el instanceof Tuple ?
           domDocument.createDocumentFragment() : null;
  }

  /**
   * Null when the element is not an item or has no value; otherwise the text is encoded with the
   * platform default charset.
   */
  private byte[] getBodyBytes(UserElement el) {
    String body = getSpecifiedValue2(el);
    return body != null ?
           body.getBytes() : null;
  }
  
  
  /**
   * Null for a null element or one with no children; only the first child is ever consulted.
   */
  private InstanceElement getFirstChild(InstanceElement el) {
    if (el != null) {
      InstanceElementList list = el.getChildren();
      if (list.size() > 0)
        return list.get(0);
    }
    return null;
  }
  
  
  /**
   * Populates the given instance with the data in the given 
   * comment document. 
   * @param instance the instance to be populated.
   * @param commentDocument the comment document.
   * @return the instance populated.
   * @exception CommentManagerException thrown if an error occured. 
   */
  public Instance process(Instance instance, 
                          CommentDocument commentDocument) throws CommentManagerException {
    // The xwc prefix for the comments namespace is registered before the document's own prefixes
    // are copied.
    instance.putNamespacePrefix("http://xbrl.belnonex.com/xwand/support/comments", "xwc");

    Iterator namespaceURIs = commentDocument.getNamespaceURIs();
    while (namespaceURIs.hasNext()) {
      String namespaceURI = (String) namespaceURIs.next();
      String prefix = commentDocument.getNamespacePrefix(namespaceURI);
      instance.putNamespacePrefix(namespaceURI, prefix);
    }

    // Every item written below points at this one context.
    Context context = getOrCreateContext(instance);
    // Each call appends a new comments tuple, so processing the same instance twice gives two
    // comments tuples.
    addComments(instance, context, commentDocument);
      
    return instance;
  }
  
  /**
   * Reuses the context with id c1 when the instance has one; otherwise it creates one identified
   * as comment under the comments-namespace scheme, with today's date as instant.
   */
  private Context getOrCreateContext(Instance instance) 
                              throws CommentManagerException {
    String contextId = "c1";
    Context context = instance.getContextById(contextId);
    
    if (context == null) {
      ContextEntity entity = instance.createContextEntity();
      entity.setIdentifier(
        instance.createIdentifier("comment",
                                  "http://xbrl.belnonex.com/xwand/support/comments"));

      // The instant is the local current date from currentDateString.
      context = instance.createContext(contextId, entity,
                                       instance.createInstant(currentDateString())); 
      instance.addContext(context);
    }
    else {
      // An existing c1 whose period is not an instant cannot hold the comments; the error is
      // reported and then thrown, so nothing is written.
      if (!(context.getPeriod() instanceof Instant)) {
        Object[] params = new Object[] { context.getId() };
        String msg = MessageCreator.createMessage
                     ("common_xwand.repository.msgInvalidContext", params);
        CommentManagerException ex = new CommentManagerException(msg);
        throw raiseError(ex);
      }
    }
    
    return context;
  }
  
  private void addComments(Instance instance,
                           Context context,
                           CommentDocument commentDocument) throws CommentManagerException {    
    // The comments tuple is attached before its children are built, so getOwnerInstance works for
    // every nested call.
    Tuple comments = createCommentTuple(instance, "comments");
    instance.addChild(comments);
    
    CommentList commentList = commentDocument.getComments();
    int n = commentList.size();

    // Comments are written in the document's list order.
    for (int i = 0; i < n; i++) {
      Comment comment = commentList.get(i);
      addComment(comments, context, comment);
    }
  }
  
  /**
   * Writes one comment tuple. The id and the required items (title, content, type, subtype,
   * priority, severity, status, issuer, issueDate) are reported when missing, but writing goes on
   * without them. resolution, assignedTo, dueDate, startId, endId and target are written only when
   * set. Children are added in the fixed order below.
   */
  private void addComment(UserElement comments,
                          Context context,
                          Comment comment) throws CommentManagerException {
    Instance instance = comments.getOwnerInstance();
    Tuple c = createCommentTuple(instance, "comment");
    comments.addChild(c);
    
    // A missing id is reported and null is then set on the tuple.
    String id = requireAttr(comment.getId());
    c.setId(id);
    
    CommentList commentRefs = comment.getCommentRefs();
    // The attribute is written only when refs exist, as the referenced ids joined by single
    // spaces; a ref without an id is reported.
    if (commentRefs.size() > 0) {
      String[] refIds = new String[commentRefs.size()];
      int n = commentRefs.size();
      for (int i = 0; i < n; i++)
        refIds[i] = requireAttr(commentRefs.get(i).getId());

      UserAttrList attrList = c.getUserAttrs();
      attrList.setAttribute("http://xbrl.belnonex.com/xwand/support/comments", "commentRefs",
                            StringUtils.join(refIds, " "));
    }

    
    // requireItem reports a missing value and returns the condition, so a null field is both
    // reported and left out.
    if (requireItem(comment.getTitle() != null))
      c.addChild(createCommentItem(instance, context, 
                                   "title", comment.getTitle()));

    if (requireItem(comment.getContent() != null))
      c.addChild(createCommentItem(instance, context,
                                   "content", comment.getContent()));

    if (requireItem(comment.getType() != null))
      c.addChild(createQNameElement(instance, context,
                                    "type", comment.getType()));

    if (requireItem(comment.getSubtype() != null))
      c.addChild(createQNameElement(instance, context,
                                    "subtype", comment.getSubtype()));
  
    if (requireItem(comment.getPriority() != null))
      c.addChild(createQNameElement(instance, context,
                                    "priority", comment.getPriority()));

    if (requireItem(comment.getSeverity() != null))
      c.addChild(createQNameElement(instance, context,
                                    "severity", comment.getSeverity()));

    if (requireItem(comment.getStatus() != null))
      c.addChild(createQNameElement(instance, context,
                                    "status", comment.getStatus()));

    // resolution is optional, so a null value is skipped without a report.
    if (comment.getResolution() != null)
      c.addChild(createQNameElement(instance, context,
                                    "resolution", comment.getResolution()));
    
    if (requireItem(comment.getIssuer() != null))
      c.addChild(createCommentItem(instance, context,
                                   "issuer", comment.getIssuer()));
    
    if (requireItem(comment.getIssueDate() != null))
      c.addChild(createCommentItem(instance, context,
                                   "issueDate", comment.getIssueDate()));
    
    if (comment.getAssignedTo() != null)
      c.addChild(createCommentItem(instance, context,
                                   "assignedTo", comment.getAssignedTo()));
    
    if (comment.getDueDate() != null)
      c.addChild(createCommentItem(instance, context,
                                   "dueDate", comment.getDueDate()));
    
    if (comment.getStartId() != null)
      c.addChild(createCommentItem(instance, context,
                                   "startId", comment.getStartId()));
    
    if (comment.getEndId() != null)
      c.addChild(createCommentItem(instance, context,
                                   "endId", comment.getEndId()));
    
    if (comment.getTarget() != null)
      c.addChild(createQNameElement(instance, context,
                                    "target", comment.getTarget()));

    // Empty lists write no wrapper tuple at all, matching the readers, which treat a missing
    // wrapper as an empty list.
    PointerList pointers = comment.getPointers();
    if (pointers.size() > 0)
      addPointers(c, context, pointers);

    ActionList actions = comment.getActions();
    if (actions.size() > 0)
      addActions(c, context, actions);

    AttachmentList attachments = comment.getAttachments();
    if (attachments.size() > 0)
      addAttachments(c, context, attachments);
    
    AdditionalCommentList additionals = comment.getAdditionalComments();
    if (additionals.size() > 0)
      addAdditionalComments(c, context, additionals);
    
    if (comment.getExtension() != null) {
      // extension elements are not written
    }
  }
    
  /**
   * Components are turned back into text with a namespace table over the target instance, so the
   * prefixes in the text match the instance's declarations.
   */
  private void addPointers(UserElement c,             
                           Context context,
                           PointerList pointers) throws CommentManagerException {
    Instance instance = c.getOwnerInstance();
    Tuple p = createCommentTuple(instance, "pointers");
    c.addChild(p);
    
    for (int i = 0, n = pointers.size(); i < n; i++) {
      Pointer pointer = pointers.get(i);
      CommentDocument cd = pointer.getCommentDocument();
      Object component = pointer.getComponent();
      
      NamespaceTable nsTable = new NamespaceTableImpl(instance);
      String ptr0 = resolvePointer(cd.getXbrlObjects(), 
                                   component, 
                                   nsTable);
      // When the resolver gives nothing, text kept from reading is reused verbatim; any other
      // component is reported and omitted.
      if (ptr0 == null) {
        if (component instanceof UnresolvedPointer)
          ptr0 = ((UnresolvedPointer) component).getValue();
        else {
          // toString is used only to name the component in the message; UNKNOWN stands in for a
          // null component.
          String ptr1 = component != null ? 
                        component.toString(): "UNKNOWN";
          Object[] params = new Object[] { ptr1 };
          String msg = MessageCreator.createMessage
                       ("common_xwand.repository.msgCanNotResolvePointer", params);
          CommentManagerException ex = new CommentManagerException(msg);
          reportError(ex);
        }
      }
      
      if (ptr0 != null)
        p.addChild(createCommentItem(instance, context, 
                                     "pointer", ptr0));
    }

    // removes the pointers element if it contains no child
    if (p.getChildren().size() == 0)
      c.removeChild(p);
  }
  
  /**
   * Every action is written, including one whose text is null.
   */
  private void addActions(UserElement c,
                          Context context,
                          ActionList actions) throws CommentManagerException {
    Instance instance = c.getOwnerInstance();
    Tuple a = createCommentTuple(instance, "actions");
    c.addChild(a);
    
    for (int i = 0, n = actions.size(); i < n; i++) {
      Action action = actions.get(i);
      a.addChild(createCommentItem(instance, context,
                                   "action", action.getAction()));
    }
  }

  /**
   * Each attachment becomes an item whose value is the decoded body, with name, type and
   * description as comments-namespace attributes. Missing attributes are reported and set as null.
   */
  private void addAttachments(UserElement c, 
                              Context context, 
                              AttachmentList attachments)
                                throws CommentManagerException {
    Instance instance = c.getOwnerInstance();
    Tuple a = createCommentTuple(instance, "attachments");
    c.addChild(a);
    
    for (int i = 0, n = attachments.size(); i < n; i++) {
      Attachment attachment = attachments.get(i);
      String name = requireAttr(attachment.getName());
      String type = requireAttr(attachment.getType());
      String description = requireAttr(attachment.getDescription());

      Item item = createCommentItem(instance, context,
                                    "attachment", 
                                    attachment.getBody() != null ? new String(attachment.getBody()): null);
      a.addChild(item);
      
      UserAttrList attrList = item.getUserAttrs();
      attrList.setAttribute("http://xbrl.belnonex.com/xwand/support/comments", "name", name);
      attrList.setAttribute("http://xbrl.belnonex.com/xwand/support/comments", "type", type);
      attrList.setAttribute("http://xbrl.belnonex.com/xwand/support/comments", "description", description);
    }
  }
  
  /**
   * Called only when the list is non-empty, so the wrapper always receives at least one child.
   */
  private void addAdditionalComments(UserElement c,
                                     Context context,
                                     AdditionalCommentList ac) 
                                       throws CommentManagerException {
    Tuple acs = createCommentTuple(c.getOwnerInstance(), "additionalComments");
    c.addChild(acs);
    
    for (int i = 0, n = ac.size(); i < n; i++) {
      AdditionalComment additional = ac.get(i);
      addAdditionalComment(acs, context, additional);
    }
  }
         
  /**
   * content, issuer and issueDate are all required; a missing one is reported and left out.
   */
  private void addAdditionalComment(UserElement acs,
                                    Context context,
                                    AdditionalComment ac) throws CommentManagerException {
    Instance instance = acs.getOwnerInstance();
    Tuple c = createCommentTuple(instance, "additionalComment");
    acs.addChild(c);
    
    if (requireItem(ac.getContent() != null))
      c.addChild(createCommentItem(instance, context, 
                                   "content", ac.getContent()));
    
    if (requireItem(ac.getIssuer() != null))
      c.addChild(createCommentItem(instance, context,
                                   "issuer", ac.getIssuer()));
    
    if (requireItem(ac.getIssueDate() != null))
      c.addChild(createCommentItem(instance, context,
                                   "issueDate", ac.getIssueDate()));
  }


  private String currentDateString() {
    // Locale.UK fixes the output as a four-digit year, month and day in the default time zone, the
    // form an XBRL instant date takes.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
    return sdf.format(new Date());
  }
  
  /**
   * Every written element must be declared in the instance's taxonomy set; a missing declaration
   * is reported and then thrown. The cast also requires the taxonomy's internal declaration
   * implementation.
   */
  private ElementDecl getElementDecl2(Instance instance,
                                      String namespace, String localName) throws CommentManagerException {
    ElementDeclInt decl = (ElementDeclInt)
                          instance.getTaxonomySet().getElementDecl(namespace, localName);
    if (decl == null) {
      QName qName = new QName(namespace, localName);
      Object[] objects = new Object[] { qName };
      String msg = MessageCreator.createMessage
                   ("common_xwand.repository.msgElemNotFound", objects);
      CommentManagerException ex = new CommentManagerException(msg);
      throw raiseError(ex);
    }
    return decl;
  }

  /**
   * Items written here always live in the comments namespace.
   */
  private Item createCommentItem(Instance instance,
                                 Context context,
                                 String localName,
                                 String value) throws CommentManagerException {
    return createItem(instance, context, "http://xbrl.belnonex.com/xwand/support/comments", localName, value);
  }

  /**
   * Builds a non-numeric item with the given value and context; it is also used for the
   * empty-valued QName carrier item.
   */
  private Item createItem(Instance instance, 
                          Context context,
                          String namespace, String localName,
                          String value) throws CommentManagerException {
    ElementDecl decl = getElementDecl2(instance, namespace, localName);
    Item item = instance.createNonNumericItem(decl);
    item.setSpecifiedValue(value);
    item.setContext(context);
    return item;
  }

  private Tuple createCommentTuple(Instance instance,
                                   String localName) throws CommentManagerException {
    return createTuple(instance, "http://xbrl.belnonex.com/xwand/support/comments", localName);
  }
  
  /**
   * Tuples carry no context; only their items are tied to the context.
   */
  private Tuple createTuple(Instance instance,
                            String namespace,
                            String localName) throws CommentManagerException {
    ElementDecl decl = getElementDecl2(instance, namespace, localName);
    return instance.createTuple(decl);
  }
  
  /**
   * The QName's own element must also be declared in the taxonomy, since it becomes a real item.
   */
  private Tuple createQNameElement(Instance instance,
                                   Context context,
                                   String localName,
                                   QName qName) throws CommentManagerException {
    return createQNameTuple(instance, context, "http://xbrl.belnonex.com/xwand/support/comments", localName, qName);
  }
  
  /**
   * Writes a wrapper tuple named localName holding one empty-valued item whose element name is the
   * QName. For example, a type of ns:x gives a type tuple containing an ns:x item, which
   * getTupleQName reads back.
   */
  private Tuple createQNameTuple(Instance instance,
                                 Context context,
                                 String namespace,
                                 String localName,
                                 QName qName) throws CommentManagerException {
    Tuple tuple = createTuple(instance, namespace, localName);
    Item item = createItem(instance, context, 
                           qName.getNamespaceURI(), qName.getLocalName(),
                           "");
    tuple.addChild(item);                     
    return tuple;                     
  }


  // import/merge
  
  public void importCommentDocument(CommentDocument target,
                                    CommentDocument source) throws CommentManagerException {
    // Each source comment is classified by importComment into this result, which is handed to the
    // result handler once at the end.
    ImportCommentResultInfoImpl result = new ImportCommentResultInfoImpl();

    // copy namespace/prefix definitions from source to target
    copyNamespacePrefixes(target, source);
    
    // Comments are imported in source order, so a reference merged later can only find comments
    // already present in target.
    for (int i = 0, n = source.getComments().size(); i < n; i++) {
      Comment comment = source.getComments().get(i);
      importComment(target, comment, result);
    }
      
    reportResult(result);
  }
  
  /**
   * Adds only namespaces that target lacks; a namespace already mapped in target keeps its prefix
   * even when the source uses another.
   */
  private void copyNamespacePrefixes(CommentDocument target, CommentDocument source) {
    Iterator namespaceItr = source.getNamespaceURIs();
    while (namespaceItr.hasNext()) {
      String namespace = (String) namespaceItr.next();
      String prefix = source.getNamespacePrefix(namespace);

      String currentPrefix = target.getNamespacePrefix(namespace);
      if (currentPrefix == null)  // current prefix has precedence 
        target.putNamespacePrefix(namespace, prefix);
    }
  }
  
  private void importComment(CommentDocument target,
                             Comment comment, 
                             ImportCommentResultInfoImpl result) throws CommentManagerException {
    // Result codes: 0 imported as new, 1 identical comment already present, 2 merged into the
    // existing one, 3 id clash with a different comment, imported as a copy under a new id.
    String commentId = comment.getId();
    
    if (commentId != null) {
      Comment comment0 = target.getCommentById(commentId);
      
      if (comment0 != null) {
        // Object equality is tested first; isSameComment then decides between merging and
        // importing a separate copy.
        if (!comment0.equals(comment)) {
          if (!isSameComment(comment0, comment)) {
            // give a new unique id and import the comment
            result.addComment((short) 3, 
                              comment, cloneIntoDocument(target, comment));
          }
          else {
            // merge
            result.addComment((short) 2, 
                              comment, mergeComment(comment0, comment));
          }
        }
        else {
          // no change because the comment with the given id already exists,
          // and is identical to the given comment
          result.addComment((short) 1, 
                            comment, comment0);
        }
      }
      else {
        // import the comment as a new one
        result.addComment((short) 0, 
                          comment, cloneIntoDocument(target, comment));
      }
    }
    else {
      // import the comment as a new one
      result.addComment((short) 0, 
                        comment, cloneIntoDocument(target, comment));
    }
  }
  
  /**
   * The copy is owned by target, and CommentUtils.changeToUniqueId adjusts its id against target
   * before it is added, so the clone and an existing comment do not share one id.
   */
  private Comment cloneIntoDocument(CommentDocument target,
                                    Comment source) {
    Comment comment = (Comment) source.cloneCommentComponent(target);
    
    CommentUtils.changeToUniqueId(target, comment);

    target.addComment(comment);
    return comment;
  }

  /**
   * Merges into the existing target comment in place: single-valued fields first, then the lists;
   * the same target object is returned.
   */
  private Comment mergeComment(Comment target, Comment source) throws CommentManagerException {
    target = mergeSingleTuple(target, source);
    target = mergeMultiTuple(target, source);

    return target;
  }

  /**
   * Most fields are filled only where target is null. Priority, severity and status take the
   * source value when CommentUtils ranks it higher or later. Type and subtype are left alone
   * because isSameComment already required them to be equal.
   */
  private Comment mergeSingleTuple(Comment target, Comment source) throws CommentManagerException {
    if (target.getTitle() == null)
      target.setTitle(source.getTitle());
    if (target.getContent() == null)
      target.setContent(source.getContent());
    if (CommentUtils.isHigherPriority(source.getPriority(), target.getPriority()))
      target.setPriority(source.getPriority());
    if (CommentUtils.isHigherSeverity(source.getSeverity(), target.getSeverity()))
      target.setSeverity(source.getSeverity());
    if (CommentUtils.isLaterStatus(source.getStatus(), target.getStatus()))
      target.setStatus(source.getStatus());
    if (target.getResolution() == null)
      target.setResolution(source.getResolution());
    if (target.getIssuer() == null)
      target.setIssuer(source.getIssuer());
    if (target.getIssueDate() == null)
      target.setIssueDate(source.getIssueDate());
    if (target.getAssignedTo() == null)
      target.setAssignedTo(source.getAssignedTo());
    if (target.getDueDate() == null)
      target.setDueDate(source.getDueDate());
    if (target.getStartId() == null)
      target.setStartId(source.getStartId());
    if (target.getEndId() == null)
      target.setEndId(source.getEndId());
    if (target.getTarget() == null)
      target.setTarget(source.getTarget());
    if (target.getExtension() == null)
      target.setExtension(source.getExtension());

    return target;
  }

  /**
   * Each list is merged only when the two differ, which avoids needless clones when they already
   * match.
   */
  private Comment mergeMultiTuple(Comment target, Comment source) throws CommentManagerException {
    if (!sameCommentRefs(source.getCommentRefs(), target.getCommentRefs()))
      mergeCommentRefs(target, source);
    if (!XWandUtils.equals(source.getPointers(), target.getPointers()))
      mergePointers(target, source);
    if (!XWandUtils.equals(source.getActions(), target.getActions()))
      mergeActions(target, source);
    if (!XWandUtils.equals(source.getAttachments(), target.getAttachments()))
      mergeAttachments(target, source);
    if (!XWandUtils.equals(source.getAdditionalComments(), target.getAdditionalComments()))
      mergeAdditionalComments(target, source);

    return target;
  }

  /**
   * Source refs are matched by id against target's comments, so a ref names whatever target
   * comment now holds that id. Refs already present are skipped; an unknown id or a ref without an
   * id only raises a warning, not an error.
   */
  private void mergeCommentRefs(Comment target, Comment source) throws CommentManagerException {
    CommentDocument targetDoc = target.getCommentDocument();
    CommentList targetRefs = target.getCommentRefs();
    CommentList sourceRefs = source.getCommentRefs();

    for (int i = 0, n = sourceRefs.size(); i < n; i++) {
      Comment ref = sourceRefs.get(i);
      String refId = ref.getId();
      if (refId != null) {
        ref = targetDoc.getCommentById(refId);
        if (ref != null) {
          if (!targetRefs.contains(ref))
            target.addCommentRef(ref);
        }
        else {
          Object[] params = new Object[] { refId };
          String msg = MessageCreator.createMessage
                       ("common_xwand.repository.msgRelatedCommentNotFound", params);
          CommentManagerException exx = new CommentManagerException(msg);
          reportWarning(exx);
        }
      }
      else {
        Object[] params = new Object[] { "(no id)" };
        String msg = MessageCreator.createMessage
                     ("common_xwand.repository.msgRelatedCommentNotFound", params);
        CommentManagerException exx = new CommentManagerException(msg);
        reportWarning(exx);
      }
    }
  }

  /**
   * Pointers missing from target are cloned into the target document and appended in source order;
   * equality is whatever contains uses.
   */
  private void mergePointers(Comment target, Comment source) {
    CommentDocument targetDoc = target.getCommentDocument();
    PointerList targetPointers = target.getPointers();
    PointerList sourcePointers = source.getPointers();

    for (int i = 0, n = sourcePointers.size(); i < n; i++) {
      Pointer pointer = sourcePointers.get(i);
      if (!targetPointers.contains(pointer)) {
        pointer = (Pointer) pointer.cloneCommentComponent(targetDoc);
        target.addPointer(pointer);
      }
    }
  }

  /**
   * Same rule as pointers: absent actions are cloned and appended.
   */
  private void mergeActions(Comment target, Comment source) {
    CommentDocument targetDoc = target.getCommentDocument();
    ActionList targetActions = target.getActions();
    ActionList sourceActions = source.getActions();

    for (int i = 0, n = sourceActions.size(); i < n; i++) {
      Action action = sourceActions.get(i);
      if (!targetActions.contains(action)) {
        action = (Action) action.cloneCommentComponent(targetDoc);
        target.addAction(action);
      }
    }
  }

  /**
   * Same rule as pointers: absent attachments are cloned and appended.
   */
  private void mergeAttachments(Comment target, Comment source) {
    CommentDocument targetDoc = target.getCommentDocument();
    AttachmentList targetAttachments = target.getAttachments();
    AttachmentList sourceAttachments = source.getAttachments();

    for (int i = 0, n = sourceAttachments.size(); i < n; i++) {
      Attachment attachment = sourceAttachments.get(i);
      if (!targetAttachments.contains(attachment)) {
        attachment = (Attachment) attachment.cloneCommentComponent(targetDoc);
        target.addAttachment(attachment);
      }
    }
  }

  /**
   * Unlike the other lists, new additional comments are inserted by issue date rather than
   * appended.
   */
  private void mergeAdditionalComments(Comment target, Comment source) {
    CommentDocument targetDoc = target.getCommentDocument();
    AdditionalCommentList targetAdditionalComments = target.getAdditionalComments();
    AdditionalCommentList sourceAdditionalComments = source.getAdditionalComments();

    for (int i = 0, n = sourceAdditionalComments.size(); i < n; i++) {
      AdditionalComment additionalComment = sourceAdditionalComments.get(i);
      if (!targetAdditionalComments.contains(additionalComment)) {
        additionalComment = (AdditionalComment) 
                            additionalComment.cloneCommentComponent(targetDoc);
        AdditionalComment beforeThis = findInsertionPoint(targetAdditionalComments,
                                                          additionalComment);
        target.insertAdditionalComment(additionalComment, beforeThis);
      }
    }
  }

  /**
   * Returns the first target entry dated strictly after the source, or null when the source has no
   * date object or nothing is later. With target entries on days 1 and 3 and a source on day 2,
   * the day-3 entry is returned; a source dated the same as an entry lands after it.
   */
  private AdditionalComment findInsertionPoint(AdditionalCommentList targetAdditionalComments,
                                               AdditionalComment sourceAdditionalComment) {
    Date issueDate = sourceAdditionalComment.getIssueDateAsDateObject();

    if (issueDate != null) {
      for (int i = 0, n = targetAdditionalComments.size(); i < n; i++) {
        AdditionalComment target = targetAdditionalComments.get(i);
        Date d = target.getIssueDateAsDateObject();
        if (d != null && d.after(issueDate))
          return target;
      }
    }

    return null;
  }

  /**
   * Id, type and subtype must match exactly. For the other fields a null in the existing comment
   * c0 matches anything, while a set value must equal c1's, so the test is one-sided: a null title
   * in c0 against "X" in c1 matches, but the reverse does not. Status must match only when either
   * side is REOPENED, and extensions are compared by their serialised text.
   */
  private boolean isSameComment(Comment c0, Comment c1) {
    return (XWandUtils.equals(c1.getId(), c0.getId()) &&
            (c0.getTitle() == null || XWandUtils.equals(c1.getTitle(), c0.getTitle())) &&
            (c0.getContent() == null || XWandUtils.equals(c1.getContent(), c0.getContent())) &&
            XWandUtils.equals(c1.getType(), c0.getType()) &&
            XWandUtils.equals(c1.getSubtype(), c0.getSubtype()) &&
            (!(c0.getStatus() == CommentComponent.STATUS_REOPENED ||
               c1.getStatus() == CommentComponent.STATUS_REOPENED) ||
             XWandUtils.equals(c1.getStatus(), c0.getStatus())) &&
            (c0.getResolution() == null || XWandUtils.equals(c1.getResolution(), c0.getResolution())) &&
            (c0.getIssuer() == null || XWandUtils.equals(c1.getIssuer(), c0.getIssuer())) &&
            (c0.getIssueDate() == null || XWandUtils.equals(c1.getIssueDate(), c0.getIssueDate())) &&
            (c0.getAssignedTo() == null || XWandUtils.equals(c1.getAssignedTo(), c0.getAssignedTo())) &&
            (c0.getDueDate() == null || XWandUtils.equals(c1.getDueDate(), c0.getDueDate())) &&
            (c0.getStartId() == null || XWandUtils.equals(c1.getStartId(), c0.getStartId())) &&
            (c0.getEndId() == null || XWandUtils.equals(c1.getEndId(), c0.getEndId())) &&
            (c0.getTarget() == null || XWandUtils.equals(c1.getTarget(), c0.getTarget())) &&
            (c0.getExtension() == null || XWandUtils.equals(XMLUtils.documentFragmentToString(c1.getExtension(), true),
                                                            XMLUtils.documentFragmentToString(c0.getExtension(), true))));
  }

  /**
   * Delegates to CommentUtils.equalsRef, whose definition of equal references decides whether refs
   * get merged.
   */
  private boolean sameCommentRefs(CommentList target, CommentList source) {
    return CommentUtils.equalsRef(target, source);
  }

  
  private String emptyToNull(String s) {
    // Only the empty string becomes null; whitespace-only text is returned unchanged.
    return s != null && s.length() == 0 ?
           null : s;
  }
  
  /**
   * Reports a missing value but returns null instead of throwing, so callers go on with null
   * unless the handler throws.
   */
  private String requireAttr(String value) throws CommentManagerException {
    String s = emptyToNull(value);
    if (s == null) {
      String msg = MessageCreator.createMessage
                   ("common_xwand.repository.msgNoAttr");
      CommentManagerException ex = new CommentManagerException(msg);
      reportError(ex);
    }
    return s;
  }
  
  /**
   * Returns the condition unchanged so it can sit inside an if, reporting only when it is false.
   */
  private boolean requireItem(boolean cond) throws CommentManagerException {
    if (!cond) {
      String msg = MessageCreator.createMessage
                   ("common_xwand.repository.msgNoItem");
      CommentManagerException ex = new CommentManagerException(msg);
      reportError(ex);
    }
    return cond;
  }
  
  
  /**
   * Warnings go only to the handler; with no handler they vanish.
   */
  private void reportWarning(CommentManagerException ex) throws CommentManagerException {
    if (errorHandler != null) 
      errorHandler.warning(ex);
  }

  /**
   * The handler alone decides whether processing stops, by throwing from error.
   */
  private void reportError(CommentManagerException ex) throws CommentManagerException {
    if (errorHandler != null)
      errorHandler.error(ex);
  }
  
  /**
   * Returns the exception so callers write throw raiseError(ex); it is thrown even when no handler
   * is set.
   */
  private CommentManagerException raiseError(CommentManagerException ex) throws CommentManagerException {
    if (errorHandler != null)
      errorHandler.error(ex);
    return ex;
  }
  
  private Object resolveComponent(Object[] objects, 
                                  String value, 
                                  NamespaceTable nsTable) throws CommentManagerException {
    // Without a resolver every pointer counts as unresolved.
    return componentResolver != null ?
           componentResolver.resolveComponent(objects, value, nsTable): null;
  }
                                                                
  private String resolvePointer(Object[] objects, 
                                Object component, 
                                NamespaceTable nsTable) throws CommentManagerException {
    // Without a resolver every component counts as unresolvable, so only UnresolvedPointer text
    // can be written.
    return componentResolver != null ?
           componentResolver.resolvePointer(objects, component, nsTable): null;
  }
  
  private void reportResult(CommentResultInfo result) {
    // A summary with no handler is silently dropped.
    if (resultHandler != null)
      resultHandler.result(result);
  }
  
}
