/*
 * Builds footnote-link declarations while an instance is parsed and, once the instance is
 * complete, resolves their arcs into footnote and relation links. createComponent runs for each
 * footnoteLink element: it reads the xlink role and title, id and xml:lang attributes and
 * registers a new XLinkDecl on the parent Instance. Later, instanceCreated passes every registered
 * declaration to processLinks, but only when the process-footnote-link feature is set to yes.
 * processLinks pairs the source and destination locators of each arc and resolves them through
 * getAnchor to items in the same instance. It then records link information, or hands the error
 * handler from info the reason a locator could not be used.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xlink.processor.XLinkException;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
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
 * Sub-processor for footnoteLink elements.
 */
public final class SPXLinkDecl extends SPLinkBase {
  /**
   * Creates an XLinkDecl object and appends to the Instance object.
   * @param parent {@inheritDoc}
   * @param namespaceURI {@inheritDoc}
   * @param localName {@inheritDoc}
   * @param qname {@inheritDoc}
   * @param attrs {@inheritDoc}
   * @param info {@inheritDoc}
   * @return {@inheritDoc}
   * @throws XBRLProcessorException {@inheritDoc}
   */
  public Object createComponent(Object parent, String namespaceURI,
    String localName, String qname, Attributes attrs,
    ProcessInformationSax info) throws XBRLProcessorException,
    UnsupportedEncodingException, MalformedURLException {

    // A footnoteLink whose parent is not an Instance gets no declaration, and returning null
    // leaves it unprocessed.
    if (!(parent instanceof Instance)) {
      return null;
    }
    Instance instance = (Instance)parent;

    // All four attribute reads use the same trailing flags; the id attribute is looked up without
    // a namespace, while the others are namespace-qualified.
    String role = super.getAttrValue(attrs, "http://www.w3.org/1999/xlink",
      "role", true, false, info);
    String title = super.getAttrValue(attrs, "http://www.w3.org/1999/xlink",
      "title", true, false, info);
    String id = super.getAttrValue(attrs, "id", true,
      false, info);
    String lang = super.getAttrValue(attrs,
      "http://www.w3.org/XML/1998/namespace", "lang", true, false, info);

    // The declaration is built before any attribute is checked, so it is still added at the end
    // even when role is missing or a setter fails.
    XLinkDecl linkDecl = instance.createXLinkDecl();

    ((XLinkDeclInt)linkDecl).setLinkType((short)6);

    // A missing or empty role is reported, but it does not stop the rest of the attributes from
    // being applied.
    if (!super.isEmpty(role)) {
      try {
        // A RuntimeException from a setter is reported through the base class and processing goes
        // on, so one bad attribute never blocks the others.
        linkDecl.setRole(role);
      } catch (RuntimeException e) {
        super.reportError(e, info);
      }

      // If setRole failed above, the role type may stay null, and the roleRef availability check
      // is then skipped.
      RoleTypeInt roleType = ((XLinkDeclInt)linkDecl).getRoleType();
      if (roleType != null) {
        // Check that the RoleType is available
        this.checkRoleRefAvailability(instance, roleType, info);
      }
    } else {
      this.reportError_ERROR_ROLE_OF_XLINK_DECL_NOT_SPECIFIED(
        instance, linkDecl, info);
    }

    if (!super.isEmpty(id)) {
      try {
        linkDecl.setId(id);
      } catch (RuntimeException e) {
        super.reportError(e, info);
      }
    }

    if (!super.isEmpty(lang)) {
      try {
        linkDecl.setLanguage(lang);
      } catch (RuntimeException e) {
        super.reportError(e, info);
      }
    }

    if (!super.isEmpty(title)) {
      try {
        linkDecl.setTitle(title);
      } catch (RuntimeException e) {
        super.reportError(e, info);
      }
    }

    // Registration must happen here because instanceCreated later finds declarations only through
    // instance.getXLinkDecls.
    instance.addXLinkDecl(linkDecl);

    return linkDecl;
  }

  /**
   * Create LinkInformation objects and add them.
   * @param parent       Instance Object
   * @param info         ProcessInformation
   * @throws XBRLProcessorException Exceptions that occurred in the
   * processing
   */
  @Override
  public void instanceCreated(Instance parent,
    ProcessInformationSax info) throws
    XBRLProcessorException, IOException, SAXException {
    // Base processing
    super.instanceCreated(parent, info);

    // Arc resolution runs only when this processor feature is yes; otherwise the declarations are
    // kept without any link information.
    boolean processFootnote = SAXProcUtils.isYes(info.getXBRLProcessor(),
      "http://www.belnonex.com/xml/xwand/process-footnote-link");
    if (processFootnote) {
      // create linkinfo and set
      XLinkDeclList links = parent.getXLinkDecls();
      // The size is read once before the loop, so the loop expects processLinks not to add
      // declarations to the instance.
      for (int i = 0, count = links.size(); i < count; ++i) {
        this.processLinks(parent, links.get(i), info);
      }
    }
  }

  /**
   * Each arc goes to exactly one outcome: a source anchor with a destination resource becomes a
   * footnote link, two anchors become a relation-link edge, and anything else is reported.
   * Isolated locators are then resolved the same way, and the state shared by these loops is
   * scoped to this one declaration.
   */
  private void processLinks(Instance instance, XLinkDecl linkDecl,
    ProcessInformationSax info) throws XBRLProcessorException {
    FootnoteLink footnoteLink = instance.getFootnoteLink();
    // Holds the from/to signature of every arc seen, so only the first arc with a given label pair
    // is processed.
    Set arcSet = new HashSet();
    // Shared by the arc loop and the isolated-locator loop, so any locator is reported at most
    // once for this declaration, however many arcs name its label.
    Set reportedLocators = new HashSet();
    // Caches getAnchor results per locator for this declaration; null results are not stored, so
    // they are resolved again on each use.
    Map anchorMap = new HashMap();
    // Built lazily, so a declaration with no locator pairs and no isolated locators never scans
    // the instance for ids.
    Map idMap = null;

    // The same link type value that createComponent sets on the declaration; it selects the
    // arcrole test and the relation-link tree used below.
    short xlinkType = 6;

    for (Iterator ite = info.getArcs(linkDecl).iterator();
      ite.hasNext();) {
      ProcessInformationSax.ArcInfo ai =
        (ProcessInformationSax.ArcInfo)ite.next();

      Arc arc = ai.m_arc;
      String src = ai.m_from;
      String dest = ai.m_to;
      String sig = Utils.getSignature(src, dest);
      // A repeated pair is reported and its arc skipped entirely, so no links are created for the
      // duplicate.
      if (arcSet.contains(sig)) {
        // Duplicate pair of source and destination labels
        this.reportError_ERROR_PAIR_OF_LABEL_OF_SRC_AND_DEST_LOCATOR_DUPLICATED(
          instance, arc, src, dest, info);
      } else {
        arcSet.add(sig);
        List srcLocs = info.getLocators(linkDecl, src);
        List destLocs = info.getLocators(linkDecl, dest);
        // An empty source or destination list is reported without a component, but the loops still
        // run; with an empty list they simply do nothing.
        if (srcLocs.size() == 0) {
          XLinkException e = new XLinkException((short)1, 4102);
          this.reportError_ERROR_FAILED_TO_PROCESS_XLINK(e,
            null, info);
        }
        if (destLocs.size() == 0) {
          XLinkException e = new XLinkException((short)1, 4103);
          this.reportError_ERROR_FAILED_TO_PROCESS_XLINK(e,
            null, info);
        }
        // Every source locator is paired with every destination locator, so a label shared by 2
        // source locators and 3 destination locators yields 6 pairs for one arc.
        for (Iterator siter = srcLocs.iterator(); siter.hasNext();) {
          Locator srcMloc = (Locator)siter.next();

          for (Iterator diter = destLocs.iterator(); diter.hasNext();) {
            Locator destMloc = (Locator)diter.next();

            if (idMap == null) {
              idMap = this.createIdToUserElementMap(instance);
            }
            Object anchorS = this.getAnchor(linkDecl,
              srcMloc, anchorMap, idMap, info);
            Object anchorD = this.getAnchor(linkDecl,
              destMloc, anchorMap, idMap, info);
            Resource srcRes = info.getResource(linkDecl, srcMloc);
            Resource destRes = info.getResource(linkDecl, destMloc);
            // The resource test on the destination comes first, so a destination that has a
            // resource is treated as a footnote even if it also resolves to an anchor.
            if (anchorS instanceof Anchor && destRes != null) {
              footnoteLink.addResource((Anchor)anchorS, destRes);

              // The same LinkInformation is stored on both the declaration and the footnote link,
              // so both views describe the same arc.
              LinkInformation linkInfo =
                linkDecl.createLinkInformation(srcMloc, destMloc, arc);

              linkDecl.addLinkInformation(linkInfo);
              footnoteLink.addLinkInformation((Anchor)anchorS, destRes,
                linkInfo);

              // Both locators are marked usable only when a link was actually built from them.
              info.registOkLocator(linkDecl, srcMloc);
              info.registOkLocator(linkDecl, destMloc);
            } else if (anchorS instanceof Anchor &&
              anchorD instanceof Anchor) {
              // If the arcrole passes the isArcrole test for this link type, the destination was
              // expected to be a resource, so an anchor there is reported once per destination
              // locator.
              if (XBRLStringManager.isArcrole(arc.getArcrole(), xlinkType)) {
                // Report only once
                if (!reportedLocators.contains(destMloc)) {
                  reportedLocators.add(destMloc);

                  this.reportError_ERROR_UNEXPECTED_RESOURCE_POINTED_BY_LOCATOR(
                    instance, destMloc, dest, XBRLUtils.getNamespace(
                    (Anchor)anchorD), XBRLUtils.getName((Anchor)anchorD), info);
                }
              } else {
                // Relation links form a forest per link type: a newly created source link becomes
                // a root.
                RelationLink srcLink =
                  instance.getRelationLinkByAnchor(xlinkType, (Anchor)anchorS);
                RelationLink destLink =
                  instance.getRelationLinkByAnchor(xlinkType, (Anchor)anchorD);
                if (srcLink == null) {
                  srcLink = instance.createRelationLink(xlinkType,
                    (Anchor)anchorS);
                  instance.addRootRelationLink(xlinkType, srcLink);
                }
                // An existing destination link that is still a root gets a parent now and leaves
                // the roots; a new destination link is never added as a root.
                if (destLink == null) {
                  destLink = instance.createRelationLink(xlinkType,
                    (Anchor)anchorD);
                } else {  // The destination already exists; it is no longer a root
                  if (instance.getRootRelationLinks(xlinkType).contains(
                    destLink)) {
                    instance.removeRootRelationLink(xlinkType, destLink);
                  }
                }
                // The arc is stored both on the declaration and on the parent link keyed by the
                // child, matching the footnote branch above.
                srcLink.addChild(destLink);

                LinkInformation linkInfo =
                  linkDecl.createLinkInformation(srcMloc, destMloc, arc);

                linkDecl.addLinkInformation(linkInfo);
                srcLink.addLinkInformation(destLink, linkInfo);

                info.registOkLocator(linkDecl, srcMloc);
                info.registOkLocator(linkDecl, destMloc);
              }
            } else {
              // Report only the reason why the anchor could not be resolved
              if (!reportedLocators.contains(srcMloc)) {
                reportedLocators.add(srcMloc);
                if (!(anchorS instanceof Anchor)) {
                  // Locator errors
                  if (anchorS != null) {  // Not available
                    this.checkAnchorErrors(instance, srcMloc,
                      anchorS, true, info);
                  } else if (srcRes != null) {  // This locator points only
                    // to a Resource.
                    if (XBRLStringManager.isArcrole(arc.getArcrole(),
                      xlinkType)) {
                      this.reportError_ERROR_NON_USER_ELEMENT_POINTED_BY_LOCATOR(
                        instance, srcMloc, src,
                        "http://www.xbrl.org/2003/linkbase", "footnote",
                        info);
                    }
                  } else {
                    // Here getAnchor returned null, so checkOtherErrors re-reads the anchor
                    // information to tell an external document from an unsupported element scheme.
                    this.checkOtherErrors(instance, linkDecl, srcMloc, info);
                  }
                }
              }
              if (!reportedLocators.contains(destMloc)) {
                reportedLocators.add(destMloc);
                // A destination anchor reaches this branch only when the source failed, and it is
                // reported only under the arcrole test, as at the both-anchors branch.
                if (anchorD instanceof Anchor) {
                  if (XBRLStringManager.isArcrole(arc.getArcrole(),
                    xlinkType)) {
                    this.reportError_ERROR_UNEXPECTED_RESOURCE_POINTED_BY_LOCATOR(
                      instance, destMloc, dest,
                      XBRLUtils.getNamespace((Anchor)anchorD), XBRLUtils.getName(
                      (Anchor)anchorD), info);
                  }
                } else {
                  // Locator errors
                  if (anchorD != null) {
                    this.checkAnchorErrors(instance, destMloc, anchorD,
                      false, info);
                  } else {
                    if (destRes != null) {
                      // This locator refers only to a Resource. It will be ignored.
                    } else {
                      this.checkOtherErrors(instance, linkDecl, destMloc,
                        info);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    // Locators that no arc uses are still resolved, so they appear as isolated link information on
    // the declaration.
    List isolLocs = info.getIsolatedLocators(linkDecl);
    for (Iterator lite = isolLocs.iterator(); lite.hasNext();) {
      Locator loc = (Locator)lite.next();

      if (idMap == null) {
        idMap = this.createIdToUserElementMap(instance);
      }
      Object anchor = this.getAnchor(linkDecl, loc, anchorMap, idMap, info);
      Resource res = info.getResource(linkDecl, loc);

      // An anchor takes precedence; a locator with only a resource is wrapped in a ResourceAnchor
      // so both cases share one kind of isolated entry.
      if (anchor instanceof Anchor) {
        linkDecl.addIsolatedLinkInformation(
          linkDecl.createIsolatedLinkInformation(loc, (Anchor)anchor));
      } else if (res != null) {
        ResourceAnchor resAnchor = instance.createResourceAnchor(loc);
        resAnchor.setResource(res);
        linkDecl.addIsolatedLinkInformation(
          linkDecl.createIsolatedLinkInformation(loc, resAnchor));
      } else {
        // Report only once
        if (!reportedLocators.contains(loc)) {
          reportedLocators.add(loc);

          // Return only the reason why the anchor cannot be found
          if (anchor != null) {  // Not available
            // Locator errors
            this.checkAnchorErrors(instance, loc, anchor, true, info);
          } else {
            this.checkOtherErrors(instance, linkDecl, loc, info);
          }
        }
      }
    }

    // Kept last, after every read from info for this declaration made by the loops above.
    info.removedLinkInfo(linkDecl);
  }

  /**
   * Maps each user element id in the instance, including the instance itself, to its element; if
   * two elements share an id, the later one in list order wins.
   */
  private Map<String,UserElement> createIdToUserElementMap(Instance instance) {
    Map<String,UserElement> ret = new HashMap<String,UserElement>();

    InstanceElementList userElements =
      instance.getDescendantsAndSelf(new InstanceElementFilter() {
        public boolean accept(InstanceElement elem) {
          if (elem instanceof UserElement && ((UserElement)elem).getId() !=
            null) {
            return true;
          }
          return false;
        }
      });

    for (int i = 0, count = userElements.size(); i < count; ++i) {
      UserElement elem = (UserElement)userElements.get(i);
      ret.put(elem.getId(), elem);
    }

    return ret;
  }

  // Resolves what the locator points to, caching the result per locator.
  private Object getAnchor(XLinkDecl linkDecl, Locator loc,
    Map<Locator,Object> anchors, Map<String,UserElement> allUserElements,
    ProcessInformationSax info) throws XBRLProcessorException {
    // A cache hit skips the lookups below; null results are never stored, so failures are
    // recomputed.
    Object ret = anchors.get(loc);
    if (ret != null) {  // This locator is already processed.
      return ret;
    }

    // Retrieve information.
    SubProcessorBaseSax.XBRLDocumentAndFid xbrlDocAndFid =
      info.getAnchorInfo(linkDecl, loc);
    // No anchor information means the locator cannot be resolved at all; callers then fall back to
    // resource or checkOtherErrors handling.
    if (xbrlDocAndFid == null) {
      return null;
    }

    Instance instance = info.getInstance();

    XBRLDocument xbrlDoc = xbrlDocAndFid.getXBRLDocument();
    String id = xbrlDocAndFid.getId();

    // Only locators that point into this same instance by id are resolved; external documents and
    // element-scheme pointers return null and are diagnosed by checkOtherErrors.
    if (xbrlDoc != instance || id == null) {
      return null;
    }

    // Else the anchor refers to an element in the same document.

    UserElement elem = allUserElements.get(id);
    // The id is tried in this order: user element, an element name known to info, context, unit.
    // So an id matching a context, such as one named c1, yields the QName instance:context, which
    // callers then report as not a user element.
    Object anchor;
    if (elem != null) {
      anchor = elem;
    } else if (info.getElementName(id) != null) {
      anchor = info.getElementName(id);
    } else if (instance.getContextById(id) != null) {
      anchor = new QName("http://www.xbrl.org/2003/instance",
        "context");
    } else if (instance.getUnitById(id) != null) {
      anchor = new QName("http://www.xbrl.org/2003/instance",
        "unit");
    } else {
      // href string.
      anchor = xbrlDocAndFid.getHref();
    }
    anchors.put(loc, anchor);

    return anchor;
  }

  /**
   * Values that are neither QName nor String lead to no report here.
   */
  private void checkAnchorErrors(Instance instance, Locator loc, Object anchor,
    boolean isSrc, ProcessInformationSax info) throws XBRLProcessorException {
    String label = loc.getLabel();

    if (anchor instanceof QName) {
      QName qname = (QName)anchor;

      // A source locator points to a non user element; a destination
      // locator points to an unexpected resource.
      if (isSrc) {
        this.reportError_ERROR_NON_USER_ELEMENT_POINTED_BY_LOCATOR(instance, loc,
          label, qname.getNamespaceURI(), qname.getLocalName(), info);
      } else {
        this.reportError_ERROR_UNEXPECTED_RESOURCE_POINTED_BY_LOCATOR(
          instance, loc, label,
          qname.getNamespaceURI(), qname.getLocalName(), info);

      }
    } else if (anchor instanceof String) {
      this.reportError_ERROR_ANCHOR_NOT_FOUND(instance, loc, label,
        (String)anchor, info);
    }
  }

  /**
   * If the anchor information is null, or the same document with an id, nothing is reported.
   */
  private void checkOtherErrors(Instance instance,
    XLinkDecl linkDecl, Locator loc,
    ProcessInformationSax info) throws XBRLProcessorException {
    SubProcessorBaseSax.XBRLDocumentAndFid xbrlDocAndFid =
      info.getAnchorInfo(linkDecl, loc);

    if (xbrlDocAndFid != null) {
      XBRLDocument xbrlDoc = xbrlDocAndFid.getXBRLDocument();
      String id = xbrlDocAndFid.getId();
      if (xbrlDoc != instance) {
        // Points to a document outside the instance
        this.reportError_ERROR_EXTERNAL_DOCUMENT_POINTED_BY_FOOTNOTE_LINK(
          instance, loc, xbrlDocAndFid.getUri(), info);
      } else if (id == null) {
        // Element scheme is not supported
        this.reportError_ERROR_ELEMENT_SCHEME_NOT_SUPPORTED(instance, loc,
          xbrlDocAndFid.getHref(), info);
      }
    }
  }

  /**
   * Together with getTargetLocalName, names the footnoteLink element in the linkbase namespace
   * that this sub-processor is matched against.
   */
  public String getTargetNamespaceURI() {
    return "http://www.xbrl.org/2003/linkbase";
  }

  public String getTargetLocalName() {
    return "footnoteLink";
  }

  /**
   * Unlike the other reporters, this one takes the escaped absolute system id of the instance from
   * info instead of a document's system id.
   */
  private void reportError_ERROR_FAILED_TO_PROCESS_XLINK(XLinkException e,
    Object alloyComp, ProcessInformationSax info
    ) throws XBRLProcessorException {
    XBRLErrorHandler errH = info.getErrorHandler();

    String instanceURI = SAXProcUtils.toEscapedAbsoluteURIString(
      info.getInstanceSystemId());
    // Line and column come from the current parse position, so every report from instanceCreated
    // carries the same location rather than that of the offending locator.
    int lineNo = super.getLineNumber(info);
    int colNo = super.getColumnNumber(info);

    String[] args = new String[]{e.getMessage()};
    Object[] comps = new Object[]{alloyComp};
    errH.error(new XBRLProcessorException(XBRLProcessorException.ERROR_FAILED_TO_PROCESS_XLINK,
      args, comps, null, instanceURI, lineNo, colNo));
  }

  private void reportError_ERROR_ROLE_OF_XLINK_DECL_NOT_SPECIFIED(
    Instance instance, Object linkDecl,
    ProcessInformationSax info
    ) throws XBRLProcessorException {
    XBRLErrorHandler errH = info.getErrorHandler();

    String instanceURI = instance.getSystemId();
    int lineNo = super.getLineNumber(info);
    int colNo = super.getColumnNumber(info);

    String[] args = new String[0];
    Object[] comps = new Object[]{linkDecl};
    errH.error(new XBRLProcessorException(XBRLProcessorException.ERROR_ROLE_OF_XLINK_DECL_NOT_SPECIFIED,
      args, comps, null, instanceURI, lineNo, colNo));
  }

  private void reportError_ERROR_UNEXPECTED_RESOURCE_POINTED_BY_LOCATOR(
    XBRLDocument xdoc,
    Object alloyComp, String label, String nsURI, String localName,
    ProcessInformationSax info) throws XBRLProcessorException {
    XBRLErrorHandler errH = info.getErrorHandler();

    String instanceURI = xdoc.getSystemId();
    int lineNo = super.getLineNumber(info);
    int colNo = super.getColumnNumber(info);

    // The arguments are in label, namespace, local-name order, while the non-user-element report
    // below passes them as namespace, local name, label.
    String[] args = new String[]{label, nsURI, localName};
    Object[] comps = new Object[]{alloyComp};
    errH.error(new XBRLProcessorException(XBRLProcessorException.ERROR_UNEXPECTED_RESOURCE_POINTED_BY_LOCATOR,
      args, comps, null, instanceURI, lineNo, colNo));
  }

  private void reportError_ERROR_NON_USER_ELEMENT_POINTED_BY_LOCATOR(
    XBRLDocument xdoc, Object alloyComp,
    String label, String nsURI, String localName, ProcessInformationSax info
    ) throws XBRLProcessorException {
    XBRLErrorHandler errH = info.getErrorHandler();

    String instanceURI = xdoc.getSystemId();
    int lineNo = super.getLineNumber(info);
    int colNo = super.getColumnNumber(info);

    String[] args = new String[]{nsURI, localName, label};
    Object[] comps = new Object[]{alloyComp};
    errH.error(new XBRLProcessorException(XBRLProcessorException.ERROR_NON_USER_ELEMENT_POINTED_BY_LOCATOR,
      args, comps, null, instanceURI, lineNo, colNo));
  }

  private void reportError_ERROR_ANCHOR_NOT_FOUND(
    XBRLDocument xdoc,
    Object alloyComp, String label, String href,
    ProcessInformationSax info) throws XBRLProcessorException {
    XBRLErrorHandler errH = info.getErrorHandler();

    String instanceURI = xdoc.getSystemId();
    int lineNo = super.getLineNumber(info);
    int colNo = super.getColumnNumber(info);

    String[] args = new String[]{label, href};
    Object[] comps = new Object[]{alloyComp};
    errH.error(new XBRLProcessorException(XBRLProcessorException.ERROR_ANCHOR_NOT_FOUND,
      args, comps, null, instanceURI, lineNo, colNo));
  }

  private void reportError_ERROR_EXTERNAL_DOCUMENT_POINTED_BY_FOOTNOTE_LINK(
    XBRLDocument xdoc,
    Object alloyComp, String uri,
    ProcessInformationSax info) throws XBRLProcessorException {
    XBRLErrorHandler errH = info.getErrorHandler();

    String instanceURI = xdoc.getSystemId();
    int lineNo = super.getLineNumber(info);
    int colNo = super.getColumnNumber(info);

    // The URI is unescaped before it becomes a message argument.
    String[] args = new String[]{SAXProcUtils.toUnescapedURIString(uri)};
    Object[] comps = new Object[]{alloyComp};
    errH.error(new XBRLProcessorException(XBRLProcessorException.ERROR_EXTERNAL_DOCUMENT_POINTED_BY_FOOTNOTE_LINK,
      args, comps, null, instanceURI, lineNo, colNo));
  }

  private void reportError_ERROR_PAIR_OF_LABEL_OF_SRC_AND_DEST_LOCATOR_DUPLICATED(
    XBRLDocument xdoc,
    Object alloyComp, String labelSrc, String labelDest,
    ProcessInformationSax info) throws XBRLProcessorException {
    XBRLErrorHandler errH = info.getErrorHandler();

    String instanceURI = xdoc.getSystemId();
    int lineNo = super.getLineNumber(info);
    int colNo = super.getColumnNumber(info);

    // Both labels are passed so the message names the duplicated from/to pair; the component is
    // the arc that repeated it.
    String[] args = new String[]{labelSrc, labelDest};
    Object[] comps = new Object[]{alloyComp};
    errH.error(new XBRLProcessorException(XBRLProcessorException.ERROR_PAIR_OF_LABEL_OF_SRC_AND_DEST_LOCATOR_DUPLICATED,
      args, comps, null, instanceURI, lineNo, colNo));
  }
}
