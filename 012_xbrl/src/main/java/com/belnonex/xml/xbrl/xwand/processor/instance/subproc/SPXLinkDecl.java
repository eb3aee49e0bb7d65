/*
 * Builds footnoteLink XLink declarations of an XBRL instance while it is parsed with SAX, then,
 * once the whole instance exists, turns their arcs and locators into footnote and relation links.
 * createComponent reads the role, title, id and language attributes, creates the declaration
 * through the instance and registers it there. instanceCreated then runs processLinks over every
 * registered declaration, but only when the process-footnote-link feature is enabled. processLinks
 * pairs each arc's from and to locators, resolves them to anchors through getAnchor using
 * per-declaration caches, and records link information either in the instance's footnote link or
 * as parent-child relation links. Problems go to the processor's error handler, and locator data
 * held in ProcessInformationSax is released after each declaration.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xlink.processor.XLinkException;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.SubProcessorBaseSax;
import com.belnonex.xml.xbrl.xwand.processor.util.SAXProcUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.RoleTypeInt;
import com.belnonex.xml.xbrl.xwand.util.QName;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A class for processing XLink declarations (footnote links) of an instance.
 */
public final class SPXLinkDecl extends SPLinkBase {

  /**
   * Creates an XLink declaration.
   */
  public Object createComponent(
    Object parent,
    String namespaceURI,
    String localName,
    String qName,
    Attributes attrs,
    ProcessInformationSax pis)
    throws
      XBRLProcessorException,
      UnsupportedEncodingException,
      MalformedURLException {
        
    // Only footnoteLink elements whose parent is an Instance produce a declaration; under any
    // other parent null is returned and nothing is created or reported.
    if ( !(parent instanceof Instance) ) {
      return null;
    }
    
    // Instance document.
    Instance instance = (Instance) parent;
    
    // Retrieves attribute values.
    String role  = getAttrValue(attrs, "http://www.w3.org/1999/xlink", "role", true, false, pis);
    String title = getAttrValue(attrs, "http://www.w3.org/1999/xlink", "title", true, false, pis);
    // Unlike role, title and lang, the id attribute is looked up without a namespace URI.
    String id    = getAttrValue(attrs, "id", true, false, pis);
    String lang  = getAttrValue(attrs, "http://www.w3.org/XML/1998/namespace", "lang", true, false, pis);
   
    // Whether custom element names are used.
    boolean useCustomName = SAXProcUtils.isYes(
      pis.getXBRLProcessor(), 
      "http://www.belnonex.com/xml/xwand/use-custom-name"
    );
    
    // Create an XLink declaration.
    XLinkDecl xlinkDecl = instance.createXLinkDecl();
    
    // With the use-custom-name feature on, the element's actual namespace and local name are
    // stored on the declaration; otherwise no name is set here.
    if (useCustomName) {
      ((XLinkDeclInt) xlinkDecl).setName(namespaceURI, localName);
    }
    
    ((XLinkDeclInt) xlinkDecl).setLinkType((short) 6);
    
    // Set role.
    if (!isEmpty(role)) {
      
      // A RuntimeException from setRole is reported and swallowed, so creation continues and the
      // role-type lookup below still runs on whatever state the declaration has.
      try {
        xlinkDecl.setRole(role);
      }
      catch (RuntimeException e) {
        reportError(e, pis);
      }
      
      // Check role type definition availability.
      RoleTypeInt roleType = ((XLinkDeclInt) xlinkDecl).getRoleType();
      
      // The role-reference check runs only when the declaration resolved a role type for the given
      // role; otherwise nothing more is checked for the role.
      if (roleType != null) {
        checkRoleRefAvailability(instance, roleType, pis);
      }      
    }
    else {
      // A missing or empty role is an error, but the declaration is still created, filled and
      // registered below.
      reportError_ERROR_ROLE_OF_XLINK_DECL_NOT_SPECIFIED(instance, xlinkDecl, pis);
    }
    
    // Set id.
    if (!isEmpty(id)) {
      
      // Each optional attribute is applied only when non-empty, and a failing setter is reported
      // without aborting, so one bad attribute does not stop the others from being set.
      try {
        xlinkDecl.setId(id);
      }
      catch (RuntimeException e) {
        reportError(e, pis);
      }
    }
    
    // Set language.
    if (!isEmpty(lang)) {
      
      try {
        xlinkDecl.setLanguage(lang);
      }
      catch (RuntimeException e) {
        reportError(e, pis);
      }
    }
    
    // Set title.
    if (!isEmpty(title)) {
          
      try {
        xlinkDecl.setTitle(title);
      }
      catch (RuntimeException e) {
        reportError(e, pis);
      }
    }
    
    // Register to instance document.
    instance.addXLinkDecl(xlinkDecl);
    
    // The declaration is returned already added to the instance, even when errors were reported
    // above.
    return xlinkDecl;      
  }      
  
  /**
   * Post process.
   */
  @Override
  public void instanceCreated(Instance instance, ProcessInformationSax pis)
    throws XBRLProcessorException, IOException, SAXException {
      
    // Base-class post-processing runs before any footnote link in this declaration list is
    // processed.
    super.instanceCreated(instance, pis);
    
    // Process footnote links if the feature is enabled.
    boolean processFootnoteLink = SAXProcUtils.isYes(
      pis.getXBRLProcessor(), 
      "http://www.belnonex.com/xml/xwand/process-footnote-link"
    );
           
    // With the feature off, the declarations keep no link information, and processLinks never
    // runs.
    if (processFootnoteLink) {
      XLinkDeclList xlinkDecls = instance.getXLinkDecls();
      int size = xlinkDecls.size();
          
      // Declarations are processed in the instance's list order, each with its own caches inside
      // processLinks.
      for (int i = 0; i < size; i ++) {
        processLinks(instance, xlinkDecls.get(i), pis);
      }
    }      
  }
  
  /**
   * Process locators and arcs.
   */
  private void processLinks(Instance instance, XLinkDecl xlinkDecl, ProcessInformationSax fp)
    throws XBRLProcessorException {
      
    // All declarations write into the instance's single FootnoteLink, so footnote resources from
    // several footnoteLink elements accumulate there.
    FootnoteLink footnoteLink = instance.getFootnoteLink();
    
    // Holds the signatures of from/to label pairs already seen in this declaration; an arc
    // repeating a pair is reported and skipped entirely.
    Set pairOfLabel = new HashSet();
    // Locators already diagnosed in this declaration, so a locator reached by several arcs or also
    // listed as isolated produces its error report only once.
    Set targetedLocator = new HashSet();
    // Caches getAnchor results per locator; only non-null results are stored, so unresolved
    // locators are looked up again on each use.
    Map anchorMap = new HashMap();
    
    // The id map is built lazily on the first locator pair or isolated locator, so a declaration
    // with neither never scans the instance.
    Map fragmentMap = null;
          
    // Register footnotes.
    int linkType = 6;
    
    // Each ArcInfo carries the arc together with the from and to labels collected for this
    // declaration during parsing.
    Iterator iterator = fp.getArcs(xlinkDecl).iterator();
          
    while (iterator.hasNext()) {
      
      ProcessInformationSax.ArcInfo arcInfo = (ProcessInformationSax.ArcInfo) iterator.next();
      Arc arc = arcInfo.m_arc;
      
      String fromLabel = arcInfo.m_from;
      String toLabel   = arcInfo.m_to;
      
      // Check duplicated pair of labels specified to src and dest
      // locators for arc.
      String pairLabel = Utils.getSignature(fromLabel, toLabel);
      
      // For example, two arcs both from label "fact1" to "fn1" give the same signature: the first
      // is processed, the second is reported and skipped.
      if (pairOfLabel.contains(pairLabel)) {
        reportError_ERROR_PAIR_OF_LABEL_OF_SRC_AND_DEST_LOCATOR_DUPLICATED(fromLabel, toLabel, instance, arc, fp);
        continue;
      }
      else {
        pairOfLabel.add(pairLabel);
      }
      
      // Retrieves locators.
      List fromLocators = fp.getLocators(xlinkDecl, fromLabel);
      List toLocators   = fp.getLocators(xlinkDecl, toLabel);
      
      // A label without locators is reported but not fatal; the empty list simply makes the nested
      // loops below do nothing for this arc.
      if (fromLocators.size() == 0) {
        
        XLinkException xle = new XLinkException(
          (short) 1,
          4102
        );
        
        // No source object is passed, so this report carries only the exception message and
        // position.
        reportError_ERROR_FAILED_TO_PROCESS_XLINK(xle, null, fp);
      }
      
      if (toLocators.size() == 0) {
      
        XLinkException xle = new XLinkException(
          (short) 1,
          4103
        );
        
        reportError_ERROR_FAILED_TO_PROCESS_XLINK(xle, null, fp);
      }
      
      Iterator fromIter = fromLocators.iterator();
                                 
      // Every from locator is combined with every to locator, so an arc whose labels match 2 and 3
      // locators produces 6 pairs.
      while (fromIter.hasNext()) {
        
        Locator fromLocator = (Locator) fromIter.next();        
        Iterator toIter = toLocators.iterator();          
        
        while (toIter.hasNext()) {
          
          Locator toLocator = (Locator) toIter.next();
          
          // Construct map (id of user element instance -> user element instance)
          // if necessary.
          if (fragmentMap == null) {
            fragmentMap = createIdToUserElementMap(instance);
          }
          
          // getAnchor yields an Anchor, a QName of a non-user element, an href String for an
          // unresolved fragment, or null; resources are looked up separately.
          Object     fromAnchor = getAnchor(xlinkDecl, fromLocator, anchorMap, fragmentMap, fp);
          Object       toAnchor = getAnchor(xlinkDecl, toLocator, anchorMap, fragmentMap, fp);
          Resource fromResource = fp.getResource(xlinkDecl, fromLocator);
          Resource   toResource = fp.getResource(xlinkDecl, toLocator);
          
          // Registration of footnote.
          if (fromAnchor instanceof Anchor && toResource != null) {
            
            // Footnote case: the from side is an Anchor and the to side is a resource, so the
            // resource is attached to the anchor in the shared footnote link.
            footnoteLink.addResource((Anchor) fromAnchor, toResource);
            
            LinkInformation linkInfo = xlinkDecl.createLinkInformation(
              fromLocator,
              toLocator,
              arc
            );
            
            // These locators are regarded as referenced locators.
            fp.registOkLocator(xlinkDecl, fromLocator);
            // Registering both locators as OK marks them as referenced for this declaration.
            fp.registOkLocator(xlinkDecl, toLocator);
            
            try {              
              // If either add throws, the handler below rolls back only when linkInfo is missing
              // from one of the two lists, keeping the declaration and the footnote link in step.
              xlinkDecl.addLinkInformation(linkInfo);              
              footnoteLink.addLinkInformation((Anchor) fromAnchor, toResource, linkInfo);
            }
            catch (RuntimeException e) {
              
              boolean consistent = true;
              
              if (!xlinkDecl.getLinkInformationList().contains(linkInfo) ||
                  !footnoteLink.getLinkInformationList(
                  (Anchor) fromAnchor, toResource).contains(linkInfo)) {
                consistent = false;  
              }
                  
              if (!consistent) {
                footnoteLink.removeLinkInformation((Anchor) fromAnchor, toResource, linkInfo);
                xlinkDecl.removeLinkInformation(linkInfo);
                
                // The anchor-resource pairing is dropped once its last link information is gone,
                // so no empty pairing is left behind.
                if (footnoteLink.getLinkInformationList((Anchor) fromAnchor, toResource).size() == 0) {                  
                  footnoteLink.removeResource((Anchor) fromAnchor, toResource);
                }
              }
              
              reportError(e, fp);
            }
            
            // A handled pair skips the error reporting at the bottom of the loop.
            continue;
          }
          else if (fromAnchor instanceof Anchor && toAnchor instanceof Anchor) {
            
            // An arc with the footnote arcrole must not end at an anchor.
            if (XBRLStringManager.isArcrole(arc.getArcrole(), (short) linkType)) {
              
              // An arc with the footnote arcrole that ends at an anchor is reported once per to
              // locator and the pair is skipped without creating a relation.
              if (!targetedLocator.contains(toLocator)) {
                
                targetedLocator.add(toLocator);
                
                reportError_ERROR_UNEXPECTED_RESOURCE_POINTED_BY_LOCATOR(
                  toLabel, 
                  XBRLUtils.getNamespace((Anchor) toAnchor), 
                  XBRLUtils.getName((Anchor) toAnchor),
                  instance, 
                  toLocator, 
                  fp
                );
              }
              
              continue;
            }
                                        
            // Relation links are looked up by anchor with the same link type used for declarations
            // in createComponent, so an anchor reached by several arcs shares one node.
            RelationLink parent = instance.getRelationLinkByAnchor(
              (short) linkType, (Anchor) fromAnchor);
            
            RelationLink child = instance.getRelationLinkByAnchor(
              (short) linkType, (Anchor) toAnchor);
                
            // A from anchor without a node becomes a new root; for arcs A->B then B->C, A becomes
            // a root with child B, then B's existing node gains child C.
            if (parent == null) {
              
              parent = instance.createRelationLink(
                (short) linkType, (Anchor) fromAnchor);
              
              instance.addRootRelationLink((short) linkType, parent);
            }          
                
            if (child == null) {
              child = instance.createRelationLink(
                (short) linkType, (Anchor) toAnchor);
            }
            else {
              // An existing child that was a root is demoted because it now has a parent; for arcs
              // B->C then A->B, B starts as a root and is removed from the roots by the second
              // arc.
              if (instance.getRootRelationLinks((short) linkType).contains(child)) {
                instance.removeRootRelationLink((short) linkType, child);
              }
            }
                
            // Construct parent child relationship.
            parent.addChild(child);
            
            // The link information records which locators and which arc produced this parent-child
            // edge.
            LinkInformation linkInfo = xlinkDecl.createLinkInformation(
              fromLocator,
              toLocator,
              arc
            );
              
            // These locators are regarded as referenced locators.
            fp.registOkLocator(xlinkDecl, fromLocator);
            fp.registOkLocator(xlinkDecl, toLocator);
            
            try {              
              // Same rollback rule as the footnote case: only when linkInfo is absent from the
              // declaration or the parent's list is it removed from both.
              xlinkDecl.addLinkInformation(linkInfo);              
              parent.addLinkInformation(child, linkInfo);  
            }
            catch (RuntimeException e) {
              
              boolean consistent = true;
              
              if (!xlinkDecl.getLinkInformationList().contains(linkInfo) ||
                  !parent.getLinkInformationList(child).contains(linkInfo)) {
                consistent = false;  
              }
              
              if (!consistent) {
                parent.removeLinkInformation(child, linkInfo);
                xlinkDecl.removeLinkInformation(linkInfo);
                
                // The child is detached only when no link information remains for it, so other
                // arcs joining the same two anchors are kept.
                if (parent.getLinkInformationList(child).size() == 0) {
                  parent.removeChild(child);
                }                
              }
              
              reportError(e, fp);            
            }
            
            // Success skips the error reporting below; the pairs that reach it had neither a
            // footnote resource nor two anchors.
            continue;
          }
          
          // Reports errors...
          if (!targetedLocator.contains(fromLocator)) {
            
            // The from side is diagnosed only when it did not resolve to an Anchor.
            targetedLocator.add(fromLocator);
            
            if (!(fromAnchor instanceof Anchor)) {
              
              if (fromAnchor != null) {
                // A non-null, non-Anchor from value is a QName or an href String, reported with
                // nonUserElement true.
                checkAnchorErrors(fromLocator.getLabel(), fromAnchor, true, instance, fromLocator, fp);
              }
              else if (fromResource != null) {
                
                // A from locator pointing at a resource under the footnote arcrole is reported as
                // pointing at a non-user element, with link:footnote as the element name.
                if (XBRLStringManager.isArcrole(arc.getArcrole(), (short) linkType)) {
                  reportError_ERROR_NON_USER_ELEMENT_POINTED_BY_LOCATOR(
                    fromLabel, 
                    "http://www.xbrl.org/2003/linkbase", 
                    "footnote",
                    instance, 
                    fromLocator, 
                    fp
                  );
                }            
              }
              else {
                // Neither an anchor nor a resource: falls back to document-level checks on the
                // locator's target.
                checkOtherErrors(instance, xlinkDecl, fromLocator, fp);
              }
            }
          }
          
          if (!targetedLocator.contains(toLocator)) {
          
            targetedLocator.add(toLocator);
            
            // A to Anchor is an error only for the footnote arcrole, since such an arc must end at
            // a resource.
            if (toAnchor instanceof Anchor) {
              
              // An arc with the footnote arcrole must not end at an anchor.
              if (XBRLStringManager.isArcrole(arc.getArcrole(), (short) linkType)) {
                
                reportError_ERROR_UNEXPECTED_RESOURCE_POINTED_BY_LOCATOR(
                  toLabel, 
                  XBRLUtils.getNamespace((Anchor) toAnchor), 
                  XBRLUtils.getName((Anchor) toAnchor),
                  instance, 
                  toLocator, 
                  fp
                );
              }            
            }
            else if (toAnchor != null) {
              
              // With nonUserElement false, a QName is reported as an unexpected resource rather
              // than a non-user element.
              checkAnchorErrors(toLocator.getLabel(), toAnchor, false, instance, toLocator, fp);
            }
            else if (toResource != null) {
              /* OK */
            }
            else {            
              // Neither an anchor nor a resource on the to side: the locator's target document and
              // id are checked.
              checkOtherErrors(instance, xlinkDecl, toLocator, fp);
            }
          }
        } 
      }
    }
          
    // Each locator returned by getIsolatedLocators becomes isolated link information when it
    // resolves to an Anchor or to a resource; otherwise it is diagnosed.
    Iterator iter = fp.getIsolatedLocators(xlinkDecl).iterator();
          
    while (iter.hasNext()) {
      
      Locator locator = (Locator) iter.next();
            
      // Construct map (id of user element instance -> user element instance)
      // if necessary.
      if (fragmentMap == null) {
        // Built here as well, because a declaration may have isolated locators without any arc
        // pair having built the map.
        fragmentMap = createIdToUserElementMap(instance);
      }
      
      Object     anchor = getAnchor(xlinkDecl, locator, anchorMap, fragmentMap, fp);
      Resource resource = fp.getResource(xlinkDecl, locator);
      
      if (anchor instanceof Anchor) {
        
        IsolatedLinkInformation isolatedLinkInfo = 
          xlinkDecl.createIsolatedLinkInformation(
            locator,
            (Anchor) anchor
          );
        
        try {                                      
          xlinkDecl.addIsolatedLinkInformation(isolatedLinkInfo);
        }
        catch (RuntimeException e) {
          reportError(e, fp);
        }
      }
      else if (resource != null) {
        
        // A resource has no anchor of its own, so a new ResourceAnchor wrapping it is created for
        // the isolated link information.
        ResourceAnchor resourceAnchor = instance.createResourceAnchor(
          locator);
        
        resourceAnchor.setResource(resource);
        
        IsolatedLinkInformation isolatedLinkInfo = 
          xlinkDecl.createIsolatedLinkInformation(
            locator,
            resourceAnchor
        );
        
        try {                                      
          xlinkDecl.addIsolatedLinkInformation(isolatedLinkInfo);
        }
        catch (RuntimeException e) {
          reportError(e, fp);
        }
      }
      else if (!targetedLocator.contains(locator)) {
        
        // The unresolved isolated locator is diagnosed only if the arc pass did not already report
        // it, since both passes share targetedLocator.
        targetedLocator.add(locator);
        
        if (anchor != null) {          
          checkAnchorErrors(locator.getLabel(), anchor, true, instance, locator, fp);          
        }
        else {
          checkOtherErrors(instance, xlinkDecl, locator, fp);
        }
      }
    }
    
    // At this point, link information are stored so that
    // information of locators is no longer needed.
    fp.removedLinkInfo(xlinkDecl);
  }
  
  /**
   * Constructs a map id of user element instance with user element instance.
   */
  private Map createIdToUserElementMap(Instance instance) {
  
    // Maps the id of each user element in the instance to that element; with duplicate ids, the
    // element later in getDescendantsAndSelf order wins.
    Map idToUserElement = new HashMap();
  
    InstanceElementFilter filter = new InstanceElementFilter() {
      public boolean accept(InstanceElement instanceElement) {
        
        // Only user elements that have an id are collected, so every map key is non-null.
        if (instanceElement instanceof UserElement &&
            ((UserElement) instanceElement).getId() != null) {
          return true;
        }
        
        return false;
      }
    };
    
    InstanceElementList elems = instance.getDescendantsAndSelf(filter);
    
    int size = elems.size();
    
    for (int i = 0; i < size; i ++) {
      
      // The cast holds because the filter admits only UserElement instances.
      UserElement instanceElement = (UserElement) elems.get(i);
      idToUserElement.put(instanceElement.getId(), instanceElement);
    }
    
    return idToUserElement;
  }
  
  /**
   * Retrieve a relation anchor indicated by a locator.
   */  
  private Object getAnchor(
    XLinkDecl                   xlinkDecl,
    Locator                     locator,
    Map                         anchorMap,
    Map                         fragmentMap,
    ProcessInformationSax pip )
    throws XBRLProcessorException {
      
    // Cache hit: the same locator resolves identically for both ends of every pair it takes part
    // in.
    Object anchor = anchorMap.get(locator);
    
    if (anchor != null) {
      return anchor;
    }
    
    SubProcessorBaseSax.XBRLDocumentAndFid doc = pip.getAnchorInfo(xlinkDecl, locator);
    
    // Without anchor info, null is returned uncached, and later callers use checkOtherErrors to
    // explain the failure.
    if (doc == null) {
      return null;
    }
    
    Instance instance = pip.getInstance();
    
    XBRLDocument xbrlDocument = doc.getXBRLDocument();
    String id = doc.getId();
    
    // Only fragments of this same instance that carry an id resolve; an external document or an
    // id-less pointer gives null, left to checkOtherErrors.
    if (xbrlDocument == instance && id != null) {
      
      UserElement userElement = ((UserElement)
        fragmentMap.get(id));
      
      // Resolution order: user element by id, then the element name known to the processor, then a
      // context, then a unit, and finally the raw href.
      if (userElement != null) {
        anchor = userElement;          
      }
      else {
        // A non-null name here stands for an element that is not a user element; checkAnchorErrors
        // reports it by its QName.
        Object elementName = pip.getElementName(id);
        
        if (elementName != null) {
          anchor = elementName;
        }
        else {
          
          // Contexts and units are reported by their element names, so a footnote pointing at them
          // yields a non-user-element or unexpected-resource error.
          if (instance.getContextById(id) != null) {
            anchor = new QName(
              "http://www.xbrl.org/2003/instance", 
              "context"
            );
          }
          else {
            
            if (instance.getUnitById(id) != null) {
              anchor = new QName(
                "http://www.xbrl.org/2003/instance",
                "unit"
              );
            }
            else {
              // A String anchor means nothing with that id exists, which checkAnchorErrors reports
              // as anchor not found with this href.
              anchor = doc.getHref();             
            }
          }
        }
      }          
      
      // Only resolved values reach the cache; the early returns above store nothing.
      anchorMap.put(locator, anchor);          
      return anchor;
    }
    
    return null;
  }    
          
  /**
   * Check the anchor error.
   */
  private void checkAnchorErrors(
    String                      fromLabel,
    Object                      fromAnchor,
    boolean                     nonUserElement,
    Instance                    instance,
    Locator                     locator,
    ProcessInformationSax pip )
    throws XBRLProcessorException {
      
    // Check the anchor errors.
    if (fromAnchor instanceof QName) {
      
      // nonUserElement selects the message: true for the from side, false for the to side where
      // the element counts as an unexpected resource.
      QName fromElementName = (QName) fromAnchor;
      
      if (nonUserElement) {
        
        reportError_ERROR_NON_USER_ELEMENT_POINTED_BY_LOCATOR(
          fromLabel, 
          fromElementName.getNamespaceURI(),
          fromElementName.getLocalName(),
          instance, 
          locator, 
          pip
        );
      }
      else {
        
        reportError_ERROR_UNEXPECTED_RESOURCE_POINTED_BY_LOCATOR(
          fromLabel, 
          fromElementName.getNamespaceURI(), 
          fromElementName.getLocalName(),
          instance, 
          locator, 
          pip
        );          
      }
    }
    else if (fromAnchor instanceof String) {
            
      // Any other anchor type passed here produces no report.
      reportError_ERROR_ANCHOR_NOT_FOUND(fromLabel, (String) fromAnchor, instance, locator, pip);            
    }        
  }
  
  /**
   * Check the other errors.
   */
  private void checkOtherErrors(
    Instance                    instance,
    XLinkDecl                   xlinkDecl,
    Locator                     locator,
    ProcessInformationSax pip )
    throws XBRLProcessorException {
      
    // A null anchor info produces no report here.
    SubProcessorBaseSax.XBRLDocumentAndFid doc = pip.getAnchorInfo(xlinkDecl, locator);
    
    if (doc != null) {
      
      XBRLDocument xbrlDocument = doc.getXBRLDocument();
      String id = doc.getId();
      
      // A locator whose target is outside the instance is reported with the target's URI.
      if (xbrlDocument != instance) {
        
        reportError_ERROR_EXTERNAL_DOCUMENT_POINTED_BY_FOOTNOTE_LINK(
          instance, 
          locator, 
          doc.getUri(), 
          pip
        );
      }
      else if (id == null) {
        
        // A same-document target without an id is reported as an unsupported element scheme
        // pointer, quoting the href.
        reportError_ERROR_ELEMENT_SCHEME_NOT_SUPPORTED(
          instance, 
          locator, 
          doc.getHref(),
          pip
        );
      }
    }
  }
  
  /**
   * {@inheritDoc}
   */
  public String getTargetNamespaceURI() {
    // Together with the local name below, selects link:footnoteLink in the 2003 linkbase namespace
    // as the element this sub-processor handles.
    return "http://www.xbrl.org/2003/linkbase";
  }
  
  /**
   * {@inheritDoc}
   */
  public String getTargetLocalName() {
    return "footnoteLink";
  }

  
  /**
   * Failed to process XLink.
   */
  private void reportError_ERROR_FAILED_TO_PROCESS_XLINK(
    XLinkException linkException, 
    Object srcObject,
    ProcessInformationSax fp)
    throws XBRLProcessorException {
      
    XBRLErrorHandler eh = fp.getErrorHandler();

    // Unlike the other reporters, the system id comes from the processing information and is
    // escaped and made absolute, not taken from the instance.
    String systemId = SAXProcUtils.toEscapedAbsoluteURIString(
      fp.getInstanceSystemId()
    );
    
    int lineNum = getLineNumber(fp);
    int columnNum = getColumnNumber(fp);
    
    // The XLinkException is not thrown; its message is passed on as the only string parameter of
    // the report.
    String[] stringParams = new String[] {
      linkException.getMessage()
    };
    
    Object[] objectParams = new Object[] {
      srcObject
    };
    
    eh.error(
      new XBRLProcessorException(
        13056,
        stringParams,
        objectParams, 
        null,
        systemId,
        lineNum,
        columnNum
      )
    );    
  }
  
/**
  * Role of XLink declaration must be specified.
  */
  private void reportError_ERROR_ROLE_OF_XLINK_DECL_NOT_SPECIFIED(
    Instance                    srcDocument,
    Object                      srcObject,
    ProcessInformationSax pip)
    throws XBRLProcessorException {
    
    XBRLErrorHandler eh = pip.getErrorHandler();
    
    // Position comes from the processing information, while the system id is the instance's own.
    String systemId = srcDocument.getSystemId();
    int lineNum = getLineNumber(pip);
    int columnNum = getColumnNumber(pip);
    
    // This error takes no string parameters; the declaration itself is the source object.
    String[] stringParams = 
    new String[] { };
    
    Object[] objectParams = new Object[] { srcObject };
    
    eh.error(
      new XBRLProcessorException(
        12384,
        stringParams,
        objectParams, 
        null,
        systemId,
        lineNum,
        columnNum
      )
    );
  }
  
  
  /**
  * Unexpected resource pointed by locator.
  */
  private void reportError_ERROR_UNEXPECTED_RESOURCE_POINTED_BY_LOCATOR(
    String               label,
    String               namespaceURI,
    String               localName,
    Instance                    srcDocument,
    Object                      srcObject,
    ProcessInformationSax pip)
    throws XBRLProcessorException {
      
    XBRLErrorHandler eh = pip.getErrorHandler();
    
    String systemId = srcDocument.getSystemId();
    int lineNum = getLineNumber(pip);
    int columnNum = getColumnNumber(pip);
    
    // Parameters go in the order label, namespace, local name, whereas the non-user-element report
    // uses namespace, local name, label.
    String[] stringParams = new String[] {
      label,
      namespaceURI,
      localName
    };
    
    Object[] objectParams = new Object[] {
      srcObject
    };
    
    eh.error(
      new XBRLProcessorException(
        12564,
        stringParams,
        objectParams, 
        null,
        systemId,
        lineNum,
        columnNum
      )
    );
  }
  
  /**
  * Non user element specified by locator.
  */
  private void reportError_ERROR_NON_USER_ELEMENT_POINTED_BY_LOCATOR(
    String               label,
    String               namespaceURI,
    String               localName,
    Instance                    srcDocument,
    Object                      srcObject,
    ProcessInformationSax pip)
    throws XBRLProcessorException {
    
    XBRLErrorHandler eh = pip.getErrorHandler();
    
    String systemId = srcDocument.getSystemId();
    int lineNum = getLineNumber(pip);
    int columnNum = getColumnNumber(pip);
    
    // This order differs from the unexpected-resource report; the error message is built from
    // these positions.
    String[] stringParams = new String[] {
      namespaceURI,
      localName,
      label
    };
    
    Object[] objectParams = new Object[] {
      srcObject
    };
    
    eh.error(
      new XBRLProcessorException(
        12442,
        stringParams,
        objectParams, 
        null,
        systemId,
        lineNum,
        columnNum
      )
    );
  }
  
  /**
  * Anchor not found.
  */
  private void reportError_ERROR_ANCHOR_NOT_FOUND(
    String               label,
    String               href,
    Instance                    srcDocument,
    Object                      srcObject,
    ProcessInformationSax pip)
    throws XBRLProcessorException {
    
    XBRLErrorHandler eh = pip.getErrorHandler();
    
    String systemId = srcDocument.getSystemId();
    int lineNum = getLineNumber(pip);
    int columnNum = getColumnNumber(pip);
    
    // The href is the unresolved locator target returned by getAnchor.
    String[] stringParams = new String[] {
      label,
      href
    };
    
    Object[] objectParams = new Object[] {
      srcObject
    };
    
    eh.error(
      new XBRLProcessorException(
        12444,
        stringParams,
        objectParams, 
        null,
        systemId,
        lineNum,
        columnNum
      )
    );
  }
  
  /**
  * External document pointed by footnote link.
  */
  private void reportError_ERROR_EXTERNAL_DOCUMENT_POINTED_BY_FOOTNOTE_LINK(
    Instance                    srcDocument,
    Object                      srcObject,
    String               uri,
    ProcessInformationSax pip)
    throws XBRLProcessorException {
    
    XBRLErrorHandler eh = pip.getErrorHandler();
    
    String systemId = srcDocument.getSystemId();
    int lineNum = getLineNumber(pip);
    int columnNum = getColumnNumber(pip);
    
    // The URI is unescaped before it goes into the message.
    String[] stringParams = new String[] {
      SAXProcUtils.toUnescapedURIString(uri)
    };
    
    Object[] objectParams = new Object[] {
      srcObject
    };
    
    eh.error(
      new XBRLProcessorException(
        12565,
        stringParams,
        objectParams, 
        null,
        systemId,
        lineNum,
        columnNum
      )
    );
  } 
  
  /**
   * Pair of label of src and dest locator for arc duplicated.
  */
  private void reportError_ERROR_PAIR_OF_LABEL_OF_SRC_AND_DEST_LOCATOR_DUPLICATED(
     String     srcLabel,
     String     destLabel,
     Instance              srcDocument,
     Object                srcObject,
     ProcessInformationSax pis)
   throws XBRLProcessorException {
      
    XBRLErrorHandler eh = pis.getErrorHandler();
    
    String systemId = srcDocument.getSystemId();
    int lineNum = getLineNumber(pis);
    int columnNum = getColumnNumber(pis);
    
    // Both labels of the repeated pair are passed so the report names the duplicated arc ends; the
    // arc is the source object.
    String[] stringParams = new String[] {
      srcLabel,
      destLabel
    };
    
    Object[] objectParams = new Object[] {
      srcObject
    };
    
    eh.error(
      new XBRLProcessorException(
        12392,
        stringParams,
        objectParams, 
        null,
        systemId,
        lineNum,
        columnNum
      )
    );
  }  
}
