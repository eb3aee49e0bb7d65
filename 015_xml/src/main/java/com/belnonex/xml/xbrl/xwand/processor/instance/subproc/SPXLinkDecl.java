/*
 * Builds a declaration object for each footnoteLink element found directly under an instance
 * during SAX parsing. Once the instance is complete, it walks the arcs recorded for each
 * declaration and turns them into footnote resource links, anchor-to-anchor relation trees or
 * error reports. createComponent runs per element, copies xlink:role, xlink:title, id and xml:lang
 * onto a new declaration and adds it to the instance. instanceCreated runs afterwards and passes
 * each declaration to processDecl, but only when the process-footnote-link feature is on.
 * processDecl gets arcs, locators, resources and anchor info for a declaration from
 * ProcessInformationSax, and every problem it finds goes to the error handler rather than ending
 * the walk.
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SP for link:footnoteLink.
 */
public final class SPXLinkDecl extends SPLinkBase {

  /**
   * Returns null, creating nothing, when the parent is not an Instance, so a footnoteLink anywhere
   * else is ignored here; otherwise it returns the new declaration.
   */
  public Object createComponent(Object content_parent_obj, String namespaceURI,
                                String localName, String qName, Attributes attrs,
                                ProcessInformationSax pi) throws
      XBRLProcessorException, UnsupportedEncodingException,
      MalformedURLException {
    if (!(content_parent_obj instanceof Instance)) {
      return null;
    }
    Instance instance   = (Instance)content_parent_obj;
    String role         = this.getAttrValue(attrs, "http://www.w3.org/1999/xlink",
                                            "role", true, false,
                                            pi);
    String title        = this.getAttrValue(attrs,
                                            "http://www.w3.org/1999/xlink",
                                            "title", true, false,
                                            pi);
    String id           = this.getAttrValue(attrs, "id", true, false, pi);
    String xmllang      = this.getAttrValue(attrs, "http://www.w3.org/XML/1998/namespace",
                                            "lang", true, false,
                                            pi);
    // This flag only decides whether the element's namespace and local name are stored on the
    // declaration; nothing else below depends on it.
    boolean save_custom_name
        = SAXProcUtils.isYes(pi.getXBRLProcessor(),
                             "http://www.belnonex.com/xml/xwand/use-custom-name");
    XLinkDecl decl = instance.createXLinkDecl();
    if (save_custom_name) {
      //Save element name
      ( (XLinkDeclInt)decl).setName(namespaceURI, localName);
    }
    // リンク アトリビュート
    ( (XLinkDeclInt)decl).setLinkType((short) 6);
    // A missing or empty role is reported as a declaration error, but the declaration is still
    // built and added to the instance below.
    if (!isEmpty(role)) {
      try {
        decl.setRole(role);
      }
      catch (RuntimeException e) {
        reportError(e, pi);
      }
      // The roleRef check runs only when the role resolved to a role type; if setRole failed, its
      // exception has already been reported.
      RoleTypeInt roleType = ((XLinkDeclInt) decl).getRoleType();
      if (roleType != null) {
        checkRoleRefAvailability(instance, roleType, pi);
      }
    }
    else {
      reportDeclError(instance, decl, pi);
    }
    // Each optional attribute is set in its own try block, so a RuntimeException from one setter
    // is reported and the remaining attributes are still applied.
    if (!isEmpty(id)) {
      try {
        decl.setId(id);
      }
      catch (RuntimeException e) {
        reportError(e, pi);
      }
    }
    if (!isEmpty(xmllang)) {
      try {
        decl.setLanguage(xmllang);
      }
      catch (RuntimeException e) {
        reportError(e, pi);
      }
    }
    if (!isEmpty(title)) {
      try {
        decl.setTitle(title);
      }
      catch (RuntimeException e) {
        reportError(e, pi);
      }
    }
    // instance に追加
    instance.addXLinkDecl(decl);
    return decl;
  }

  /**
   * The superclass work runs first; after it, declarations are processed in the order they appear
   * in the instance's declaration list.
   */
  @Override
  public void instanceCreated(Instance instance, ProcessInformationSax pi
  		) throws XBRLProcessorException, IOException, SAXException {
    super.instanceCreated(instance, pi);
    
    if (SAXProcUtils.isYes(pi.getXBRLProcessor(), "http://www.belnonex.com/xml/xwand/process-footnote-link")) {
        XLinkDeclList declList = instance.getXLinkDecls();
        for (int i = 0, size = declList.size(); i < size; i++) {
          processDecl(instance, declList.get(i), pi);
        }
    }
  }

  /**
   * Handles the arcs of one declaration and then its isolated locators. The done set, the
   * usedLocators set and the resolution cache live only for this call, so duplicates and one-time
   * reports are tracked per declaration.
   */
  private void processDecl(Instance instance, XLinkDecl decl, ProcessInformationSax pi) throws
      XBRLProcessorException {
    FootnoteLink fl = instance.getFootnoteLink();
    Set<String> done = new HashSet<String>();
    Set<Locator> usedLocators = new HashSet<Locator>();
    Map<Locator, Object> cache = new HashMap<Locator, Object>();
    Map<String, UserElement> userElementsById = null;
    short linkType = 6;
    List<ProcessInformationSax.ArcInfo> arcInfos = pi.getArcs(decl);
	for (ProcessInformationSax.ArcInfo arcInfo : arcInfos) {
		Arc arc = arcInfo.m_arc;
        final String fromLabel = arcInfo.m_from;
        final String toLabel = arcInfo.m_to;
        // The signature of the from and to labels detects repeats. If two arcs both go from "f1"
        // to "n1", the second is reported as a duplicate and skipped, even when its arcrole
        // differs.
        String fromTo = Utils.getSignature(fromLabel, toLabel);
        if (done.contains(fromTo)) {
          reportDuplicateArc(instance, arc, fromLabel, toLabel, pi);
          continue;
        }
        done.add(fromTo);
        final List<Locator> fromLocators = pi.getLocators(decl, fromLabel);
        final List<Locator> toLocators = pi.getLocators(decl, toLabel);
        // An empty locator list is reported but does not stop the arc; the nested loops below
        // simply run zero times for it.
        if (fromLocators.size() == 0) {
          this.reportXLinkError(new XLinkException(
              (short) 1, 4102), null, pi);
        }
        if (toLocators.size() == 0) {
          this.reportXLinkError(new XLinkException(
              (short) 1, 4103), null, pi);
        }

        // Every from locator is paired with every to locator, so 2 from locators and 3 to locators
        // give 6 pairs, each handled separately.
        for (Locator fl2 : fromLocators) {
          for (Locator tl : toLocators) {
            
            // userElementsById が null ならば、1回だけ collect を行う。
            if (userElementsById == null) {
            	// The id map is built at most once per declaration, and only when some pair or
            	// isolated locator actually needs it.
            	userElementsById = collectUserElementsById(instance);
            }
             
            // アンカーの復元を行う
            Object fa = resolveAnchor(decl, fl2, cache, userElementsById, pi);
            Object ta = resolveAnchor(decl, tl, cache, userElementsById, pi);
            
            // リソースオブジェクトの復元を行う
            Resource fromResource = pi.getResource(decl, fl2);
            Resource toResource = pi.getResource(decl, tl);
            // An anchor pointing at a resource becomes a footnote-link entry; both locators are
            // registered as successfully used before the link information is added.
            if (fa instanceof Anchor && toResource != null) {
              fl.addResource((Anchor)fa, toResource);
              LinkInformation info = decl.createLinkInformation(fl2, tl, arc);
              pi.registOkLocator(decl, fl2);
              pi.registOkLocator(decl, tl);
              try {
            	  decl.addLinkInformation(info);
            	  fl.addLinkInformation((Anchor) fa, toResource, info);
              } catch (RuntimeException e) {
            	  // On a failure, the link information is rolled back from both the declaration
            	  // and the footnote link, unless both already hold it. If no information is left
            	  // for the anchor and resource pair, the pair itself is removed so the two
            	  // structures stay consistent.
            	  boolean infoIsOk = decl.getLinkInformationList().contains(info);
            	  boolean infoIsOk2 = fl.getLinkInformationList((Anchor) fa, toResource).contains(info);
            	  if (!infoIsOk || !infoIsOk2) {
            		  fl.removeLinkInformation((Anchor) fa, toResource, info);
            		  decl.removeLinkInformation(info);
            		  if (fl.getLinkInformationList((Anchor) fa, toResource).size() == 0) {
            			  fl.removeResource((Anchor) fa, toResource);
            		  }
            	  }
            	  reportError(e, pi);
              }
            }
            else if (fa instanceof Anchor && ta instanceof Anchor) {
              // 非最終系ターゲットアークロールは、拡張リンクでは処理しない
              if (XBRLStringManager.isArcrole(arc.getArcrole(), linkType)) {
                if (!usedLocators.contains(tl)) {
                  usedLocators.add(tl);
                  this.reportUnresolvedName(instance, tl, toLabel,
                         XBRLUtils.getNamespace( (Anchor)ta),
                         XBRLUtils.getName( (Anchor)ta), pi);
                }
              }
              else {
                // A from node that is new becomes a root of the relation tree for this link type.
                // A to node that was a root stops being one, because it now has a parent.
                RelationLink from = instance.getRelationLinkByAnchor(
                    linkType, (Anchor)fa);
                RelationLink to = instance.getRelationLinkByAnchor(linkType,
                    (Anchor)ta);
                if (from == null) {
                  from = instance.createRelationLink(
                      linkType, (Anchor)fa);
                  instance.addRootRelationLink(linkType, from);
                }
                if (to == null) {
                  to = instance.createRelationLink(linkType,
                                                (Anchor)ta);
                }
                else {
                  if (instance.getRootRelationLinks(linkType).contains(to)) {
                  instance.removeRootRelationLink(linkType, to);
                  }
                }
                from.addChild(to);
                LinkInformation info = decl.createLinkInformation(fl2, tl, arc);
                pi.registOkLocator(decl, fl2);
                pi.registOkLocator(decl, tl);
                try {
                	decl.addLinkInformation(info);
                	from.addLinkInformation(to, info);
                } catch (RuntimeException e) {
              	  // Same rollback as above: information present on only one side is removed, and
              	  // the child edge is dropped when no information remains for it.
              	  boolean infoIsOk = decl.getLinkInformationList().contains(info);
              	  boolean infoIsOk2 = from.getLinkInformationList(to).contains(info);
              	  if (!infoIsOk || !infoIsOk2) {
              		  from.removeLinkInformation(to, info);
              		  decl.removeLinkInformation(info);
              		  if (from.getLinkInformationList(to).size() == 0) {
              			  from.removeChild(to);
              		  }
              	  }
              	  reportError(e, pi);
                }
              }
            }
            else {
              // Each locator is diagnosed at most once per declaration, however many arcs use it.
              // A from-side anchor needs no report, because the arc failed on its target.
              if (!usedLocators.contains(fl2)) {
                usedLocators.add(fl2);
                if (fa instanceof Anchor) {
                  ;
                }
                else if (fa != null) {
                  // A non-Anchor value here is a QName or href String from resolveAnchor;
                  // linkLocatorTarget turns it into a from-side error.
                  this.linkLocatorTarget(instance, fl2, fa, true, pi);
                }
                else if (fromResource != null) {
                  // 非最終系ターゲットアークロールは、拡張リンクでは処理しない
                  if (XBRLStringManager.isArcrole(arc.getArcrole(), linkType)) {
                    // A footnote resource used as the source of an arc is reported as an invalid
                    // footnote, but only when isArcrole accepts the arcrole.
                    reportInvalidFootnote(instance, fl2, fromLabel, "http://www.xbrl.org/2003/linkbase",
                           "footnote", pi);
                  }
                }
                else {
                  // Null target and no resource: resolveLocator decides whether the href points
                  // outside the instance or lacks a fragment id.
                  this.resolveLocator(instance, decl, fl2, pi);
                }
              }
              if (!usedLocators.contains(tl)) {
                usedLocators.add(tl);
                if (ta instanceof Anchor) {
                  // 非最終系ターゲットアークロールは、拡張リンクでは処理しない
                  if (XBRLStringManager.isArcrole(arc.getArcrole(), linkType)) {
                    this.reportUnresolvedName(instance, tl, toLabel,
                           XBRLUtils.getNamespace( (Anchor)ta),
                           XBRLUtils.getName( (Anchor)ta), pi);
                  }
                }
                else if (ta != null) {
                  this.linkLocatorTarget(instance, tl, ta, false, pi);
                }
                else if (toResource != null) {
                  // A to-side resource needs no report here; pairing it with a non-anchor source
                  // was already diagnosed on the from side.
                  ;
                }
                else {
                  this.resolveLocator(instance, decl, tl, pi);
                }
              }
            }
          }
        }
      }
      // 孤立ロケータ登録
      for (Locator il : pi.getIsolatedLocators(decl)) {
    	
        // Isolated locators also need the id map, which may still be null if the declaration had
        // no arc pairs.
        if (userElementsById == null) {
        	userElementsById = collectUserElementsById(instance);
        }

    	Object tans = resolveAnchor(decl, il, cache, userElementsById, pi);
        Resource tres = pi.getResource(decl, il);
        // An isolated locator that resolves to an anchor, or to a resource wrapped in a new
        // ResourceAnchor, becomes isolated link information. Otherwise it is diagnosed once, like
        // an arc endpoint.
        if (tans instanceof Anchor) {
          IsolatedLinkInformation info = decl.createIsolatedLinkInformation(il,
              (Anchor)tans);
          try {
        	  decl.addIsolatedLinkInformation(info);
          } catch (RuntimeException e) {
        	  reportError(e, pi);
          }
        }
        else if (tres != null) {
          ResourceAnchor ra = instance.createResourceAnchor(il);
          ra.setResource(tres);
          IsolatedLinkInformation info = decl.createIsolatedLinkInformation(il, ra);
          try {
        	  decl.addIsolatedLinkInformation(info);
          } catch (RuntimeException e) {
        	  reportError(e, pi);
          }
        }
        else if (tans != null) {
          if (!usedLocators.contains(il)) {
            usedLocators.add(il);
            this.linkLocatorTarget(instance, il, tans, true, pi);
          }
        }
        else {
          if (!usedLocators.contains(il)) {
            usedLocators.add(il);
            this.resolveLocator(instance, decl, il, pi);
          }
        }
      }
      // Called last, after every arc and isolated locator of this declaration has been handled.
      pi.removedLinkInfo(decl);
  }
  
  /**
   * Collects every UserElement with a non-null id from the instance and its descendants. If two
   * elements share an id, the later one in the list replaces the earlier in the map.
   */
  private Map<String, UserElement> collectUserElementsById(Instance instance) {
	  final Map<String, UserElement> result = new HashMap<String, UserElement>();
	  InstanceElementList elementList = instance.getDescendantsAndSelf(
              new InstanceElementFilter() {
                @Override
                public boolean accept(InstanceElement e) {
                  return (e instanceof UserElement)
                      && (( (UserElement)e).getId() != null);
                }
              });
	  final int elementListSize = elementList.size();
	  for (int j = 0; j < elementListSize; j++) {
		  UserElement ue = (UserElement) elementList.get(j);
		  result.put(ue.getId(), ue);
	  }
	  return result;
  }
  /**
   * Only non-null results are cached, so a locator that resolves to null is looked up again each
   * time it is met. Null is returned when there is no anchor info, the target document is not this
   * same instance object, or the href has no fragment id.
   */
  private Object resolveAnchor(XLinkDecl decl, Locator locator, Map<Locator, Object> cache, Map<String, UserElement> userElementsById,
		  ProcessInformationSax pi) throws XBRLProcessorException {
	Object anchor = cache.get(locator);
	if (anchor != null) {
		return anchor;
	}
    SubProcessorBaseSax.XBRLDocumentAndFid ai = pi.getAnchorInfo(decl, locator);
    if (ai == null) {
      return null;
    }
    final Instance instance = pi.getInstance();
    XBRLDocument xd = ai.getXBRLDocument();
    String fragmentId = ai.getId();
    if ((xd != instance) || (fragmentId == null)) {
      return null;
    }
    // Lookups go in priority order: user element, then element name recorded in pi, then context,
    // then unit, then the raw href. For example, an id "c1" that matches only a context yields the
    // instance-namespace QName "context".
    final UserElement found = userElementsById.get(fragmentId);
    Object result;
    if (found != null) {
      result = found;
    }
    else if (pi.getElementName(fragmentId) != null) {
      result = pi.getElementName(fragmentId);
    }
    else if (instance.getContextById(fragmentId) != null) {
      result = new QName("http://www.xbrl.org/2003/instance", "context");
    }
    else if (instance.getUnitById(fragmentId) != null) {
      result = new QName("http://www.xbrl.org/2003/instance", "unit");
    }
    else {
      result = ai.getHref();
    }
    cache.put(locator, result);
    return result;
  }

  /**
   * QName targets become an invalid-footnote report on the from side and an unresolved-name report
   * on the to side. String targets are reported as bad locator targets, and any other type
   * produces no report.
   */
  private void linkLocatorTarget(Instance instance, Locator loc, Object dest,
		  boolean from, ProcessInformationSax pi) throws
      XBRLProcessorException {
    final String label = loc.getLabel();
    if (dest instanceof QName) {
      QName qname = (QName) dest; 
      if (from) {
        this.reportInvalidFootnote(instance, loc, label, qname.getNamespaceURI(), qname.getLocalName(), pi);
      }
      else {
        this.reportUnresolvedName(instance, loc, label, qname.getNamespaceURI(), qname.getLocalName(), pi);
      }
    }
    else if (dest instanceof String) {
      this.reportBadLocatorTarget(instance, loc, label, (String)dest, pi);
    }
  }

  /**
   * Locatorを解決し、エラーを判定する。
   * @param instance Instance
   * @param decl XLinkDecl
   * @param loc Locator
   * @throws XBRLProcessorException
   */
  private void resolveLocator(Instance instance,
		  XLinkDecl decl, Locator loc, ProcessInformationSax pi) throws XBRLProcessorException {
    // No anchor info means no report. A target in the same instance with a fragment id is also
    // left unreported, because resolveAnchor handles those.
    SubProcessorBaseSax.XBRLDocumentAndFid ai = pi.getAnchorInfo(decl, loc);
    if (ai == null) {
      return;
    }
    XBRLDocument xd = ai.getXBRLDocument();
    String fragmentId = ai.getId();
    if (xd != instance) {
      this.reportUnescapedUri(instance, loc, ai.getUri(), pi);
    }
    else if (fragmentId == null) {
      this.reportError_ERROR_ELEMENT_SCHEME_NOT_SUPPORTED(instance, loc, ai.getHref(), pi);
    }
  }
  /**
   * Together with getTargetLocalName, names the footnoteLink element in the 2003 linkbase
   * namespace.
   */
  public String getTargetNamespaceURI() {
    return "http://www.xbrl.org/2003/linkbase";
  }
  public String getTargetLocalName() {
    return "footnoteLink";
  }
  
	private void reportXLinkError(XLinkException e, Object specific, ProcessInformationSax pi) throws XBRLProcessorException {
		XBRLErrorHandler eh = pi.getErrorHandler();

		// Unlike the other reporters, the source URI comes from the instance system id held by pi,
		// converted to an escaped absolute URI string, and the only message parameter is the
		// exception's message.
		String srcuri = SAXProcUtils.toEscapedAbsoluteURIString(pi.getInstanceSystemId());
		int line = getLineNumber(pi);
		int column = getColumnNumber(pi);
		String[] msgParams = {e.getMessage()};
		Object[] specificMessages = {specific};
		eh.error(new XBRLProcessorException(13056,
		                                   msgParams, specificMessages,
		                                   null, srcuri, line, column));
	}
  
  
	/**
	 * Has no message parameters; the declaration is passed as the specific object and the
	 * instance's own system id is used as the source.
	 */
	private void reportDeclError(Instance instance, Object specific, ProcessInformationSax pi) throws XBRLProcessorException {
		XBRLErrorHandler eh = pi.getErrorHandler();

		String srcuri = instance.getSystemId();
		int line = getLineNumber(pi);
		int column = getColumnNumber(pi);
		String[] msgParams = new String[0];
		Object[] specificMessages = {specific};
		eh.error(new XBRLProcessorException(12384,
		        msgParams, specificMessages,
		        null, srcuri, line, column));
	}
  
	  private void reportUnresolvedName(XBRLDocument source,
			  Object specific, String label, String namespaceURI, String localName
			  , ProcessInformationSax pi) throws XBRLProcessorException {
		    XBRLErrorHandler eh = pi.getErrorHandler();
		    String srcuri = source.getSystemId();
		    int line = getLineNumber(pi);
		    int column = getColumnNumber(pi);
		    // Parameters are label, namespace and local name, in that order; reportInvalidFootnote
		    // puts the label last instead.
		    String[] msgParams = new String[]{
		                         label,
		                         namespaceURI,
		                         localName
		    };
		    Object[] specificMessages = new Object[]{
		                                specific
		    };
		    eh.error(new XBRLProcessorException(12564,
		             msgParams, specificMessages,
		             null, srcuri, line, column));
	  }
	  
	  private void reportInvalidFootnote(XBRLDocument source,
			  Object specific, String label, String namespaceURI, String localName
			  , ProcessInformationSax pi) throws XBRLProcessorException {
		    XBRLErrorHandler eh = pi.getErrorHandler();
		    String srcuri = source.getSystemId();
		    int line = getLineNumber(pi);
		    int column = getColumnNumber(pi);
		    // Parameter order is namespace, local name, label, which differs from
		    // reportUnresolvedName even though both take the same arguments.
		    String[] msgParams = new String[]{
		                         namespaceURI,
		                         localName,
		                         label
		    };
		    Object[] specificMessages = new Object[]{
		                                specific
		    };
		    eh.error(new XBRLProcessorException(12442,
		             msgParams, specificMessages,
		             null, srcuri, line, column));
	  }
	  
	  private void reportBadLocatorTarget(XBRLDocument source,
			  Object specific, String label, String href
			  , ProcessInformationSax pi) throws XBRLProcessorException {
		    XBRLErrorHandler eh = pi.getErrorHandler();
		    String srcuri = source.getSystemId();
		    int line = getLineNumber(pi);
		    int column = getColumnNumber(pi);
		    // Parameters are the locator label and the unresolved href String returned by
		    // resolveAnchor.
		    String[] msgParams = new String[]{
		                         label,
		                         href
		    };
		    Object[] specificMessages = new Object[]{
		                                specific
		    };
		    eh.error(new XBRLProcessorException(12444,
		             msgParams, specificMessages,
		             null, srcuri, line, column));
	  }
  
	  
	  /**
	   * ロケータが参照するインスタンス外のURIを、エスケープを解除して報告します。
	   *
	   * @param source XBRLドキュメント
	   * @param specific エラー固有のメッセージ
	   * @param escaped XPointerやスキーマのURI
	   * @param pi ドキュメントの解析情報
	   * @throws com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException エラー報告に失敗した場合
	   */
	  private void reportUnescapedUri(XBRLDocument source,
	                                 Object specific, String escaped, ProcessInformationSax pi) throws XBRLProcessorException {
	    XBRLErrorHandler eh = pi.getErrorHandler();
	    String srcuri = source.getSystemId();
	    int line = getLineNumber(pi);
	    int column = getColumnNumber(pi);
	    String[] msgParams = new String[]{
	                         SAXProcUtils.toUnescapedURIString(escaped)
	    };
	    Object[] specificMessages = new Object[]{
	                                specific
	    };
	    eh.error(new XBRLProcessorException(12565,
	                                        msgParams, specificMessages,
	                                        null, srcuri, line, column));
	  }
	  
		private void reportDuplicateArc(
			XBRLDocument source,
			Object specific,
			String fromLabel,
			String toLabel,
			ProcessInformationSax pi)
			throws XBRLProcessorException {
			XBRLErrorHandler eh = pi.getErrorHandler();
			String srcuri = source.getSystemId();
			int line = getLineNumber(pi);
			int column = getColumnNumber(pi);
			// Parameters are the from and to labels of the repeated pair, and the specific object
			// is the arc that was skipped.
			String[] msgParams = new String[]{
				fromLabel,
				toLabel};
			Object[] specificMessages = new Object[] { specific };
			eh.error(
				new XBRLProcessorException(
					12392,
					msgParams,
					specificMessages,
					null,
					srcuri,
					line,
					column));
		}
  
}
