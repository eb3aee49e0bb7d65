/*
 * Turns the XLink data set of an XLinkProcessor into parent/child RelationLink trees keyed by
 * Anchor, plus link information stored on XLinkDecl objects. processLinks walks each owned
 * declaration from locator to arc to ending locator, and for each pair of resolved anchors it
 * links a parent RelationLink to a child. Locators that start no arc are handled afterwards by
 * checkIsolatedLocators. The root set is then recomputed and, optionally, arc cycles are checked.
 * Three OrderedHashMaps and two sets record every, appended and touched link; they persist across
 * processLinks calls until clear(). Subclasses supply anchors, the initial map, root-list
 * operations and arcrole types.
 */
package com.belnonex.xml.xbrl.xwand.processor.common;

import com.belnonex.xml.xbrl.xlink.dataset.Address;
import com.belnonex.xml.xbrl.xlink.dataset.Arc;
import com.belnonex.xml.xbrl.xlink.dataset.ArcList;
import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.LocatorList;
import com.belnonex.xml.xbrl.xlink.dataset.NodeSet;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDataSet;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclarationHashtable;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclarationList;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.ArcNetworkSet;
import com.belnonex.xml.xbrl.xwand.common.internal.RelationLinkInt;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.RoleRefChecker;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.util.OrderedHashMap;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * RelationLinkProcessor担当クラス
 */
public abstract class RelationLinkProcessorBase extends LinkProcessorBase {

  /*###################################
   Private / Protected Members
   ###################################*/
  private boolean m_checkCycles;
  /**
   * Anchor to RelationLink entries created by getRelationLink, which are links new to the
   * subclass's map. Kept across calls; only clear() empties it.
   */
  private OrderedHashMap anchorToRelLinkMapApp;
  /**
   * Anchor to RelationLink entries for every link fetched through getRelationLink, new or
   * existing. Only these links are cycle-checked.
   */
  private OrderedHashMap anchorToRelLinkMapMod;
  /**
   * Anchor to RelationLink map for all links, replaced by createAnchorToRelationLinkMap on each
   * pass and extended by getRelationLink.
   */
  private OrderedHashMap anchorToRelLinkMap;
  /**
   * Links created by getRelationLink, for constant-time membership tests. Like
   * anchorToRelLinkMapApp, it is never reset by makeAnchorToRelationLinkMap.
   */
  private Set m_relLinkSetApp;
  /**
   * Snapshot of the links in anchorToRelLinkMap when the pass starts. Links added later in the
   * pass are not put here.
   */
  private Set m_relLinkSet;

  /**
   * Starts with empty maps and sets, and with cycle checking turned on.
   */
  public RelationLinkProcessorBase(final DocumentBuilder db
                                  ,final Transformer transformer
                                  ,final XBRLErrorHandler eh
                                  ,final XBRLEntityResolver er
                                  )
  {
    super(db, transformer, eh, er);
    anchorToRelLinkMap = new OrderedHashMap();
    anchorToRelLinkMapApp = new OrderedHashMap();
    anchorToRelLinkMapMod = new OrderedHashMap();
    m_relLinkSet = new HashSet();
    m_relLinkSetApp = new HashSet();
    m_checkCycles = true;
  }
  /**
   * Replaces all five collections with empty ones; m_checkCycles keeps its current value.
   */
  public final void clear()
  {
    super.clear();
    anchorToRelLinkMap = new OrderedHashMap();
    anchorToRelLinkMapApp = new OrderedHashMap();
    anchorToRelLinkMapMod = new OrderedHashMap();
    m_relLinkSet = new HashSet();
    m_relLinkSetApp = new HashSet();
  }
  /**
   * The working objects come from pInfo and are created here only if missing. The relation maps
   * are rebuilt once, at the first declaration whose owner XBRL document resolves. If none
   * resolves, nothing below the loops runs.
   */
  protected void processLinks(final Object linkbaseObject
                             ,final XLinkProcessor xlProc
                             ,final ProcessInformation pInfo
                             )
    throws XBRLProcessorException
         , XMLDocumentNotLoadedException
         , IOException
         , SAXException 
  {
    // With no data set there is nothing to walk, so the relation maps and roots stay untouched.
    XLinkDataSet xlinkDataSet = xlProc.getDataSet();
    if (xlinkDataSet == null) {
      return;
    }
    // These may be null in pInfo. Objects created below are held only in these local variables.
    LinkInfoMaker lik = pInfo.linkInfoMaker;
    Set locChecker = pInfo.locChecker;
    Map isoLocMap = pInfo.isoLocMap;
    Map xlDeclToArcCheckerMap = pInfo.xlDeclToArcCheckerMap;
    RoleRefChecker roleRefChecker = pInfo.roleRefChecker;

    // 最初に所属文書が見つかった時点で一度だけ作業用オブジェクトを準備する
    boolean checkedLocators = false;
    
    // A type of 0 turns off the arc and locator element-name checks further down.
    final short type = this.getLinkType();
     
    XLinkDeclarationHashtable decls = xlinkDataSet.getXLinkDeclarations();
    NodeList docList = xlProc.getDocuments();
    final int docLen = docList.getLength();
    for (int i = 0; i < docLen; ++i) {
      Node node = docList.item(i);
      // Items in the document list may be elements rather than documents, and declarations are
      // keyed by Document, so each item is normalised to its owner document.
      Document doc = (node.getNodeType() == Node.DOCUMENT_NODE
                      ? (Document)node 
                      : node.getOwnerDocument()
                      );
      XLinkDeclarationList declList = decls.get(doc);
      if (declList == null) {
        continue;
      }
      final int declLen = declList.getLength();
      for (int j = 0; j < declLen; ++j) {
        XLinkDeclaration decl = declList.item(j);
        Node declNode = decl.getDefinition();
        // A declaration whose owner XBRL document cannot be resolved is skipped entirely, together
        // with its locators and arcs.
        XBRLDocumentInt xbrlDoc = getOwnerDocument(decl, pInfo);
        if (xbrlDoc == null) {
          continue;
        } else if (!checkedLocators) {
          // Lazy set-up runs once per call. makeAnchorToRelationLinkMap must run before the first
          // getRelationLink call because it replaces anchorToRelLinkMap.
          if (lik == null) lik = new LinkInfoMaker(this, getErrorHandler(), getQNameResolver());
          if (locChecker == null) locChecker = new HashSet();
          if (isoLocMap == null) isoLocMap = new LinkedHashMap();
          if (xlDeclToArcCheckerMap == null) xlDeclToArcCheckerMap = new HashMap();
          if (roleRefChecker == null) roleRefChecker = new RoleRefChecker();
          makeAnchorToRelationLinkMap(linkbaseObject);
          checkedLocators = true;
        }

        Set curDuplicateds = pInfo.xbrlDocToDupPrefixSetMap.get(xbrlDoc);

        XLinkDecl xlDecl = lik.getXLinkDecl(decl, type, xbrlDoc, roleRefChecker, curDuplicateds);
        // Adds the declaration only once. The add locks on the document, and a runtime failure is
        // reported through dataModelCreationError instead of aborting the pass.
        if (!xbrlDoc.getXLinkDecls().contains(xlDecl)) {
          try {
            synchronized (xbrlDoc) {
              addXLinkDecl(xbrlDoc, xlDecl);
            }
          } catch (RuntimeException e) {
            dataModelCreationError(e, declNode, xbrlDoc.getSystemId());
          }
        }

        // Collect locators information for isolated locators
        LocatorList locs = decl.getLocators();
        final int locLen = locs.getLength();
        for (int k = 0; k < locLen; ++k) {
          Locator loc = locs.item(k);
          Node linkLocNode = loc.getDefinition();
          // A locator that starts no arc is remembered with its declaration and left for
          // checkIsolatedLocators.
          if (!xlProc.isStartingResourceLocator(loc)) {
            isoLocMap.put(loc, xlDecl);
            continue;
          }
          // locChecker holds locators already validated, so checkLocator is not repeated for them.
          if (!locChecker.contains(loc)) {
            checkLocator(xbrlDoc, loc);
          }
          com.belnonex.xml.xbrl.xwand.common.Locator linkLoc = lik.getLocator(loc, type, xlDecl, roleRefChecker, curDuplicateds);
          NodeSet values1 = loc.getResources();
          // Anchors and resource nodes are matched by index. The array may hold null entries for
          // resources that did not resolve.
          Anchor[] anchors1 = getAnchors(linkbaseObject, loc, pInfo);

          // retrieve document不可対策のためのWARNING発行
          if (isDocumentReloadEnabled() && anchors1.length == 0 && values1.getLength() == 0 && !isContainedInInstanceOrTaxonomySet(xbrlDoc, loc, pInfo)) {
            documentNotLoaded(xbrlDoc, loc, pInfo);
          }

          for (int l1 = 0; l1 < anchors1.length; ++l1) {
            // If there are fewer resource nodes than anchors, the extra anchors get a null value.
            Node value1 = (values1.getLength() > l1 ? values1.item(l1) : null);
            Anchor anchor1 = anchors1[l1];
            // A null anchor does not stop its arcs from being walked: destination locators are
            // still checked and marked, and only the relation is skipped at the pair check below.
            if (anchor1 == null) { 
              if (value1 == null && 
                  // 7.4.4 Referring to a Taxonomy Schema or Linkbase
                  //
                  // This specification does not define how taxonomy schema or linkbase elements 
                  // may be extracted from the targets of locator links. However there are two well-known 
                  // mechanisms that have been used by XBRL processors for this purpose - simple 
                  // links from locator links, and extended links in extended links. Any mechanism used by 
                  // an XBRL processor should be documented and shown to provide deterministic 
                  // behavior.
                  !isContainedInInstanceOrTaxonomySet(xbrlDoc, loc, pInfo)) {
                if (isDocumentReloadEnabled() && values1.getLength() == 0) {
                  documentNotLoaded(xbrlDoc, loc, pInfo); 
                }
              } else {
                // A subclass may mark the anchor as ignorable. It is then not reported, and the
                // inherited m_retXlProc flag is set instead.
                if (!isIgnorableAnchor(loc, null, null)) {
                  noAnchorsFound(xbrlDoc, loc, value1);
                } else {
                  m_retXlProc = true;
                }
              }
            }
            ArcList arcs = xlProc.getArcsByStartingResourceLocator(loc);
            final int arcLen = arcs.getLength();
            for (int k1 = 0; k1 < arcLen; ++k1) {
              Arc arc = arcs.item(k1);
              Node arcNode = arc.getDefinition();
              // Each arc element name is validated against the link type unless the type is 0. An
              // invalid name is reported, but the arc is still processed.
              if (type != 0 && !LinkbaseUtils.isArc(xbrlDoc, arcNode, type))
              {
                reportError_ERROR_INVALID_ARC_ELEMENT_NAME(xbrlDoc, arc);
              }
              com.belnonex.xml.xbrl.xwand.common.Arc linkArc =
                lik.getArc(arc, type, xlDecl, roleRefChecker, curDuplicateds);
              LocatorList destLocList = xlProc.getEndingResourceLocators(arc);
              final int destLen = destLocList.getLength();
              for (int n = 0; n < destLen; n++){
                Locator destLoc = destLocList.item(n);
                Node destLocNode = destLoc.getDefinition();

                if (!locChecker.contains(destLoc)) {
                  checkLocator(xbrlDoc, destLoc);
                }
                com.belnonex.xml.xbrl.xwand.common.Locator  endLoc = lik.getLocator(destLoc, type, xlDecl, roleRefChecker, curDuplicateds);

                NodeSet values2 = destLoc.getResources();
                Anchor[] anchors2 = getAnchors(linkbaseObject, destLoc, pInfo);
                
                // retrieve document不可対策のためのWARNING発行
                if (isDocumentReloadEnabled() && anchors2.length == 0 && values2.getLength() == 0 && !isContainedInInstanceOrTaxonomySet(xbrlDoc, destLoc, pInfo)) {
                  documentNotLoaded(xbrlDoc, destLoc, pInfo);
                }

                for (int l2 = 0; l2 < anchors2.length; ++l2) {
                  Node value2 = (values2.getLength() > l2 ? values2.item(l2) : null);
                  Anchor anchor2 = anchors2[l2];
                  if (anchor2 == null) {
                    if (value2 == null && 
                        !isContainedInInstanceOrTaxonomySet(xbrlDoc, destLoc, pInfo)) {
                      if (isDocumentReloadEnabled() && values2.getLength() == 0) {
                        documentNotLoaded(xbrlDoc, destLoc, pInfo); 
                      }
                    } else {
                      // Ignorability of the ending anchor is asked with the full starting locator,
                      // arc and ending locator, unlike the starting anchor's query.
                      if (!isIgnorableAnchor(loc, arc, destLoc)) {
                        noAnchorsFound(xbrlDoc, destLoc, value2);
                      } else {
                        m_retXlProc = true;
                      }
                    }
                  }

                  // A relation needs both ends resolved. Skipped pairs still fall through to the
                  // locChecker marking after the inner loop.
                  if (anchor1 == null || anchor2 == null) {
                    continue;
                  }
                  
                  // The ending locator is not passed to isIgnorableArc, so the decision can depend
                  // only on the starting locator and the arc.
                  if (isIgnorableArc(loc, arc, null)) {
                    m_retXlProc = true;
                    continue;
                  }

                  String src_label = linkLoc.getLabel();
                  String dest_label = endLoc.getLabel();
                  // Detects two arcs joining the same label pair within one declaration. For
                  // example, if arcs A and B both go from "a" to "b", processing B finds A stored
                  // and reports an error. The check compares references, so the same arc object
                  // met again raises nothing. The latest arc always replaces the stored one.
                  String pair_of_label = Utils.getSignature(src_label, dest_label); 
                  Map   label_to_arc_map = (Map)xlDeclToArcCheckerMap.get(xlDecl);
                  if (label_to_arc_map == null) {
                    label_to_arc_map = new HashMap();
                    xlDeclToArcCheckerMap.put(xlDecl, label_to_arc_map);
                  }
                  if (label_to_arc_map.containsKey(pair_of_label)) {
                    // チェック済みの場合
                    if (label_to_arc_map.get(pair_of_label) != linkArc) {
                      reportError_ERROR_PAIR_OF_LABEL_OF_SRC_AND_DEST_LOCATOR_DUPLICATED(xbrlDoc, arc, src_label, dest_label);
                    }
                  }
                  label_to_arc_map.put(pair_of_label, linkArc);

                  checkLinkedAnchors(xbrlDoc
                                    ,anchor1
                                    ,anchor2
                                    ,linkLoc
                                    ,endLoc
                                    ,linkArc
                                    ,value1
                                    ,value2
                                    ,arcNode
                                    ,locChecker
                                    );

                  // Both links are fetched or created on demand, and both are recorded as modified
                  // for the cycle check.
                  RelationLink par = getRelationLink(linkbaseObject, anchor1);
                  RelationLink ch = getRelationLink(linkbaseObject, anchor2);

                  // Checking the child's parents keeps a repeated pair, such as one arc seen
                  // through several anchor combinations, from inserting the child twice.
                  if (!ch.getParents().contains(par)) {
                    addChild(par, ch);
                  }

                  LinkInformation linkInfo = xlDecl.createLinkInformation(linkLoc, endLoc, linkArc);

                  // リソースのdefinitionをLocatorにregistしておく（resourceLocator機能のため)
                  if (value1 == linkLocNode) {
                    registDefinitionLocator(anchor1, linkLoc); 
                  }
                  if (value2 == destLocNode) {
                    registDefinitionLocator(anchor2, endLoc); 
                  }
                  // Both additions share one try block, so a runtime failure in the first skips
                  // the second, and the error is reported against the ending resource node.
                  try {
                    addLinkInformation(xlDecl, linkInfo);
                    addLinkInformation(par, ch, linkInfo); 
                  } catch (RuntimeException e) {
                    dataModelCreationError(e, value2, xbrlDoc.getSystemId());
                  }
                }
                // Both the model and data-set locators are marked, so checkIsolatedLocators will
                // not treat these locators as isolated.
                locChecker.add(linkLoc);
                locChecker.add(loc);
                locChecker.add(endLoc);
                locChecker.add(destLoc);
              }
            }
          }
        }
      }
    }

    if (!checkedLocators) {
      return;
    }

    checkIsolatedLocators(linkbaseObject
                         ,pInfo
                         ,locChecker
                         ,isoLocMap
                         ,lik
                         ,roleRefChecker
                         );

    // Drops the local references once isolated locators are done.
    lik = null;
    locChecker = null;
    isoLocMap = null;
    xlDeclToArcCheckerMap = null;
    roleRefChecker = null;

    // The order matters. Roots that gained an appended parent are dropped first; then parentless
    // appended links become roots; then still-unreachable appended links become roots; cycles are
    // checked last.
    removeRootLinks(linkbaseObject);

    HashSet reachableSet = new HashSet();
    detectRootLinks(linkbaseObject, reachableSet);
    processUnreachableLinks(linkbaseObject, reachableSet);

    if (m_checkCycles) {
      checkCycles(linkbaseObject);
    }
  }

  /**
   * Handles locators that started no arc in their declaration and were never met as a start or end
   * of any processed arc. Each one becomes an IsolatedLinkInformation on its declaration.
   */
  private void checkIsolatedLocators(final Object linkbaseObject
                                    ,final ProcessInformation pInfo
                                    ,final Set locChecker
                                    ,final Map isoLocMap
                                    ,final LinkInfoMaker lik
                                    ,final RoleRefChecker roleRefChecker
                                    )
    throws UnsupportedEncodingException
         , XBRLProcessorException
         , XMLDocumentNotLoadedException
  {
    final short type = this.getLinkType();

    // Takes a snapshot first because the loop below adds to locChecker. The order follows
    // isoLocMap's iteration order, which is insertion order when the map was created by
    // processLinks.
    List tmpList = new ArrayList();
    for (Iterator i = isoLocMap.keySet().iterator(); i.hasNext(); ) {
      Locator locator = (Locator)i.next();
      if (!locChecker.contains(locator)) {
        tmpList.add(locator);
      }
    }
    Locator[] isolatedLocators = new Locator[tmpList.size()];
    tmpList.toArray(isolatedLocators);
    tmpList = null;

    // Process isolated locators
    final int len = isolatedLocators.length;
    for (int i = 0; i < len; ++i) {
      Locator loc = isolatedLocators[i];
      Node locNode = loc.getDefinition();
      // The owner document is found through the schema and linkbase maps in pInfo rather than
      // getOwnerDocument, and locators without one are skipped.
      XBRLDocument xbrlDoc = getXBRLDocument(locNode
                                            ,pInfo.docToSchemaMap
                                            ,pInfo.docToLinkbaseMap
                                            ); 
      if (xbrlDoc == null) {
        continue;
      }
      
      Set curDuplicateds = pInfo.xbrlDocToDupPrefixSetMap.get(xbrlDoc);

      XLinkDecl xlDecl = (XLinkDecl)isoLocMap.get(loc);
      // Always validated here, since the snapshot holds only unchecked locators.
      checkLocator(xbrlDoc, loc);

      NodeSet values1 = loc.getResources();
      Anchor[] anchors1 = getAnchors(linkbaseObject, loc, pInfo);
            
      // retrieve内容存在対策のためのWARNING発行 
      if (isDocumentReloadEnabled() && anchors1.length == 0 && values1.getLength() == 0 && !isContainedInInstanceOrTaxonomySet(xbrlDoc, loc, pInfo)) {
        documentNotLoaded(xbrlDoc, loc, pInfo); 
      }
            
      for (int j = 0; j < anchors1.length; ++j) {
        Node value = (values1.getLength() > j
                      ? values1.item(j)
                      : null
                      );
        Anchor anchor = anchors1[j];

        if (anchor == null) {
          if (value == null && 
              !isContainedInInstanceOrTaxonomySet(xbrlDoc, loc, pInfo)) {
            if (isDocumentReloadEnabled() && values1.getLength() == 0) {
              documentNotLoaded(xbrlDoc, loc, pInfo);  
            }
          } else {
            // Unlike the arc paths, isIgnorableAnchor is not consulted, so a null anchor with a
            // resource node is always reported.
            noAnchorsFound(xbrlDoc, loc, value);
          }
        } else {
          com.belnonex.xml.xbrl.xwand.common.Locator isoLocator = lik.getLocator(loc
                                                                               ,type
                                                                               ,xlDecl
                                                                               ,roleRefChecker
                                                                               ,curDuplicateds
                                                                               );

          // リソースのdefinitionをLocatorにregistしておく（resourceLocator機能のため)
          if (value == locNode) {
            registDefinitionLocator(anchor, isoLocator); 
          }
          IsolatedLinkInformation isoInfo = xlDecl.createIsolatedLinkInformation(isoLocator, anchor);
          // A runtime failure while storing is reported against the locator node, and the loop
          // continues with the next anchor.
          try {
            addIsolatedLinkInformation(xlDecl, isoInfo);
          } catch (RuntimeException e) { // put
            dataModelCreationError(e, locNode, xbrlDoc.getSystemId());
          }
        }
      }
      locChecker.add(loc);
    }
  }

  /**
   * Drops each current root that has at least one appended parent, because that root now hangs
   * under a link created in this pass. Walking from the end keeps unvisited indexes valid if
   * removal shrinks the returned list.
   */
  private void removeRootLinks(final Object linkbaseObject) {
    LinkList roots = getRootRelationLinks(linkbaseObject);
    for (int i = roots.size() - 1; i >= 0; --i) {
      RelationLink root = (RelationLink)roots.get(i);
      LinkList parents = root.getParents();
      final int parentLen = parents.size();
      for (int m = 0; m < parentLen; ++m) {
        RelationLink par = (RelationLink)parents.get(m);
        if (isAppendedRelationLink(par)) {
          removeRootRelationLink(linkbaseObject, root);
          break;
        }
      }
    }
  }

  /**
   * Makes parentless appended links roots and marks their subtrees reachable. It also marks the
   * subtree of any appended link with a parent from the starting snapshot. Appended links whose
   * parents are all appended stay unmarked unless a subtree walk reaches them.
   */
  private void detectRootLinks(final Object linkbaseObject
                              ,final HashSet reachableSet
                              )
  {
    for (Iterator s = getAppendedRelationLinks(); s.hasNext(); ) {
      RelationLinkInt cur = (RelationLinkInt)s.next();
      LinkList pars = cur.getParents();
      if (pars.size() == 0) {
        addRootRelationLink(linkbaseObject, cur);
        embedReachableLinks(cur, reachableSet);
        continue;
      }

      final int len = pars.size();
      for (int i = 0; i < len; ++i) {
        RelationLink par = (RelationLink)pars.get(i);
        if (isExistingRelationLink(par)) {
          embedReachableLinks(cur, reachableSet);
          break;
        }
      }
    }
  }

  /**
   * Every appended link still unreachable becomes a root and its subtree is marked. For example,
   * if B was made a root and a later appended link A locates B's anchor through
   * getRelationLinkByAnchor, B stops being a root, leaving A as the single root for that group.
   */
  private void processUnreachableLinks(final Object linkbaseObject
                                      ,final HashSet reachableSet
                                      )
  {
    List justAddedRoots = new ArrayList();
    for (Iterator s = getAppendedRelationLinks(); s.hasNext(); ) {
      RelationLinkInt appended = (RelationLinkInt)s.next();
      if (!reachableSet.contains(appended)) {
        addRootRelationLink(linkbaseObject, appended);
        embedReachableLinks(appended, reachableSet);

        // justAddedRootsを調べてこれからつながるものがないかどうかチェック
        for (int i = justAddedRoots.size() - 1; i >= 0; --i) {
          RelationLink prevJust = (RelationLink)justAddedRoots.get(i);
          if (appended.getRelationLinkByAnchor(prevJust.getAnchor()) != null)
          {
            // つながるのがある
            removeRootRelationLink(linkbaseObject, prevJust);
            justAddedRoots.remove(prevJust);
          }
        }
        justAddedRoots.add(appended);
      }
    }
  }

  /**
   * Only links touched in this pass are checked. One linkSet is shared across all calls to
   * checkArcLoop, and each loop error is reported through dataModelCreationError without stopping
   * the remaining checks.
   */
  private void checkCycles(final Object linkbaseObject)
    throws XBRLProcessorException  
  {
    ArcroleType[] arcroleTypes = getArcroleTypes(linkbaseObject);
    ArcNetworkSet networkSet = new ArcNetworkSet(arcroleTypes);
    HashSet linkSet = new HashSet();
    for (Iterator i = getModifiedRelationLinks(); i.hasNext(); ) {
      RelationLinkInt link = (RelationLinkInt)i.next();
      try {
        link.checkArcLoop(linkSet, networkSet);
      } catch (XBRLDataException e) {
        dataModelCreationError(e, null);
      }
    }
  }

  /**
   * Depth-first marking of cur and all descendants. The early return on an already-marked link
   * prevents endless recursion on cyclic links. Recursion depth grows with the length of a
   * parent/child chain.
   */
  private void embedReachableLinks(final RelationLink cur
                                  ,final HashSet reachableSet
                                  )
  {
    if (reachableSet.contains(cur)) {
      return;
    }
    
    reachableSet.add(cur);
    LinkList children = cur.getChildren();
    final int len = children.size();
    for (int i = 0; i < len; ++i) {
      RelationLink child = (RelationLink)children.get(i);
      embedReachableLinks(child, reachableSet);
    }
  }

  /**
   * プロセスに必要なloc要素のチェック
   */
  protected void checkLocator(final XBRLDocument xbrlDoc
                             ,final Locator loc
                             )
    throws NumberFormatException
         , NullPointerException
         , IndexOutOfBoundsException
         , UnsupportedEncodingException
         , XBRLProcessorException  
  {
    // The element-name check applies only to real locator elements, never to resources, and is
    // skipped when the type is 0.
    final short type = this.getLinkType();

    Node locDef = loc.getDefinition(); 

    if (type != 0 && loc.getType() == Locator.TYPE_LOCATOR) {
      if (!LinkbaseUtils.isLocator(xbrlDoc, locDef, type)) {
        reportError_ERROR_INVALID_LOCATOR_ELEMENT_NAME(xbrlDoc, loc);
      }
    }
    // Without an href there is nothing to check. With one, any fragment identifier must be an
    // XBRL-permitted form, or an error is reported.
    Address href = loc.getHref();
    if (href != null) {
      if (href.getFragmentIdentifier() != null && !LinkbaseUtils.isXBRLFragmentIdentifier(href.getFragmentIdentifier()))
      {
        reportError_ERROR_FRAGMENT_ID_MUST_USE_SHORTHAND_POINTER_OR_ELEMENT_SCHEME(xbrlDoc, loc);
      }
    }
  }

  /**
   * Replaces the working map with the subclass's current one and snapshots its links into
   * m_relLinkSet. Links created later in the pass are therefore not counted as existing.
   */
  private void makeAnchorToRelationLinkMap(final Object linkbaseObject) {
    anchorToRelLinkMap = createAnchorToRelationLinkMap(linkbaseObject);

    this.m_relLinkSet.clear();
    for (Iterator i = this.anchorToRelLinkMap.values(); i.hasNext(); ) {
      Object relLink = i.next();
      this.m_relLinkSet.add(relLink);
    }
  }

  private final RelationLink getRelationLink(final Object linkbaseObject
                                            ,final Anchor anchor
                                            )
  {
    // On a miss, a new link is created for the anchor and recorded in the full map, the appended
    // map and the appended set. Every call also records it in the modified map.
    RelationLink rl = (RelationLink)anchorToRelLinkMap.get(anchor);
    if (rl == null) {
      rl = createRelationLink(linkbaseObject);
      rl.setAnchor(anchor);
      anchorToRelLinkMap.put(anchor, rl);
      anchorToRelLinkMapApp.put(anchor, rl);
      this.m_relLinkSetApp.add(rl);
    }

    anchorToRelLinkMapMod.put(anchor, rl);
    return rl;
  }

  private final Iterator getModifiedRelationLinks() {
    return anchorToRelLinkMapMod.values();
  }

  private final Iterator getAppendedRelationLinks() {
    return anchorToRelLinkMapApp.values();
  }

  private final boolean isAppendedRelationLink(final RelationLink cand) {
    return this.m_relLinkSetApp.contains(cand);
  }

  /**
   * True only for links in the starting snapshot that were never created by getRelationLink.
   * Because m_relLinkSetApp is kept across calls, links appended in an earlier call are still
   * treated as not existing.
   */
  private final boolean isExistingRelationLink(final RelationLink cand) {
    return this.m_relLinkSet.contains(cand) && !isAppendedRelationLink(cand);
  }

  /**
   * Takes effect at the end of the next processLinks call.
   */
  public final void setCheckCycles(final boolean check) {
    this.m_checkCycles = check;
  }

  /**
   * Called for every pair where both anchors resolved, before the relation is built. It receives
   * the shared locChecker.
   */
  protected abstract void checkLinkedAnchors(final XBRLDocument xbrlDoc
                                            ,final Anchor anchor1
                                            ,final Anchor anchor2
                                            ,final com.belnonex.xml.xbrl.xwand.common.Locator linkLoc1
                                            ,final  com.belnonex.xml.xbrl.xwand.common.Locator linkLoc2
                                            ,final  com.belnonex.xml.xbrl.xwand.common.Arc linkArc
                                            ,final Node value1
                                            ,final Node value2
                                            ,final Node arcNode
                                            ,final Set locChecker
                                            )
    throws XBRLProcessorException
  ;

  /**
   * The returned entries must line up by index with the locator's resource nodes. Null entries
   * mark resources that did not resolve.
   */
  protected abstract Anchor[] getAnchors(final Object linkbaseObject
                                        ,final Locator loc
                                        ,final ProcessInformation pInfo
                                        )
    throws XBRLProcessorException 
  ;
  /**
   * Called once per processLinks run, when the first declaration's owner document resolves.
   */
  protected abstract OrderedHashMap createAnchorToRelationLinkMap(final Object linkbaseObject);
  protected abstract RelationLink createRelationLink(final Object linkbaseObject);

  protected abstract void noAnchorsFound(final XBRLDocument xbrlDoc
                                        ,final Locator locator
                                        ,final Node e
                                        )
    throws XBRLProcessorException 
  ;
  /**
   * Called with only the starting locator, or with the starting locator, arc and ending locator.
   * Returning false by default means every unresolved anchor with a resource node is reported.
   */
  protected boolean isIgnorableAnchor(final Locator locOfParent
                                     ,final Arc linkArc
                                     ,final Locator locOfChild
                                     )
  {
    return false;
  }

  /**
   * Returning false by default keeps every arc whose anchors resolved.
   */
  protected boolean isIgnorableArc(final Locator loc
                                  ,final Arc a1
                                  ,final Locator loc2
                                  )
  {
    return false;
  }

  /**
   * Root-list operations used when recomputing roots. removeRootLinks reads the returned list by
   * index from its end.
   */
  protected abstract LinkList getRootRelationLinks(final Object linkbaseObject);
  protected abstract void addRootRelationLink(final Object linkbaseObject, final RelationLink cur);
  protected abstract void removeRootRelationLink(final Object linkbaseObject, final RelationLink rl);
  protected abstract ArcroleType[] getArcroleTypes(final Object linkbaseObject);

  /**
   * Hook used only when the child does not already list this parent. The position argument is
   * passed as null.
   */
  protected void addChild(final RelationLink parent, final RelationLink child) {
    parent.insertChild(child, null);
  }

  /**
   * Hook that stores the link information on the parent link under the child. Overrides run inside
   * processLinks' runtime-exception handling.
   */
  protected void addLinkInformation(final RelationLink par, final RelationLink ch, final LinkInformation linkInfo) {
    par.addLinkInformation(ch, linkInfo);
  }

  protected void addLinkInformation(final XLinkDecl xlDecl, final LinkInformation linkInfo) {
    xlDecl.addLinkInformation(linkInfo);
  }

  /**
   * Called while the document is locked, and only if the document does not already hold the
   * declaration.
   */
  protected void addXLinkDecl(final XBRLDocumentInt xbrlDoc, final XLinkDecl xlDecl)  {
    xbrlDoc.addXLinkDecl(xlDecl);
  }

  /**
   * Hook for isolated locators. Runtime exceptions thrown here are reported against the locator
   * node.
   */
  protected void addIsolatedLinkInformation(final XLinkDecl xlDecl, final IsolatedLinkInformation isoInfo) {
    xlDecl.addIsolatedLinkInformation(isoInfo);
  }

}
