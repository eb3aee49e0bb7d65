/*
 * Collects the link models of one link type from several taxonomy sets into a list, once at
 * construction, which getIterator then walks. With resolved false, update reads the raw link
 * declarations of schemas and linkbases and visits each document system ID once across all sets.
 * With resolved true, it first finds linkbases loaded by more than one set. It then walks resolved
 * relation trees or resource links per set, skipping link models already emitted from the same
 * document. getChildModelsRecursive shares and adds to those per-document key sets during its
 * depth-first walk.
 */
package com.belnonex.xml.xbrl.dashboard.query.pane;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.internal.ArcInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class MultipleTaxonomyLinkModelListIteratorFactory {
    private TaxonomySet[] taxonomySetArray;
    private short linkType;
    /**
     * Chooses between the raw-declaration path and the resolved path in update.
     */
    private boolean resolved;
    /**
     * Filled once by the constructor, so later changes to the taxonomy sets are not reflected in
     * the iterator.
     */
    private List list;

    public MultipleTaxonomyLinkModelListIteratorFactory(TaxonomySet[] taxonomySetArray, short linkType, boolean resolved) {
        this.taxonomySetArray = taxonomySetArray;
        this.linkType = linkType;
        this.resolved = resolved;
        list = update();
    }

    private List update() {
        List list = new ArrayList();
        LinkModelList resourceModelList;
        if(!resolved) {
            // Shared by the schemas and linkbases of all sets, so a document reachable from two
            // sets is read only once; a schema used by sets 0 and 1 is read while scanning set 0
            // and skipped for set 1.
            Set schemaSystemIdSet = new HashSet();
            for(int i = 0, n = taxonomySetArray.length; i < n; i++) {
                TaxonomySet taxonomySet = taxonomySetArray[i];
                XBRLDocumentList schemaList = taxonomySet.getAllSchemas();
                for(int j = 0, length = schemaList.size(); j < length; j++) {
                    XMLSchema schema = (XMLSchema)schemaList.get(j);
                    if(schemaSystemIdSet.contains(schema.getSystemId())) {
                        continue;
                    }
                    schemaSystemIdSet.add(schema.getSystemId());
                    XLinkDeclList decls = schema.getXLinkDecls();
                    for(int k = 0, m = decls.size(); k < m; k++) {
                        LinkInformationList infoList = decls.get(k).getLinkInformationList();
                        for(int l = 0, lm = infoList.size(); l < lm; l++) {
                            LinkInformation info = infoList.get(l);
                            // Schemas can declare links of any type, so only link information
                            // whose arc type equals linkType is kept.
                            if(info.getArc().getArcType() == linkType) {
                                list.add(info.getOwnerLinkModel());
                            }
                        }
                    }
                }
                XBRLDocumentList linkbaseList = taxonomySet.getAllLinkbases(linkType);
                for(int j = 0, length = linkbaseList.size(); j < length; j++) {
                    Linkbase linkbase = (Linkbase)linkbaseList.get(j);
                    if(schemaSystemIdSet.contains(linkbase.getSystemId())) {
                        continue;
                    }
                    schemaSystemIdSet.add(linkbase.getSystemId());
                    XLinkDeclList decls = linkbase.getXLinkDecls();
                    for(int k = 0, m = decls.size(); k < m; k++) {
                        LinkInformationList infoList = decls.get(k).getLinkInformationList();
                        for(int l = 0, lm = infoList.size(); l < lm; l++) {
                            // The linkbases were already requested for linkType, so every link
                            // information they declare is added without an arc-type check.
                            list.add(infoList.get(l).getOwnerLinkModel());
                        }
                    }
                }
            }
        } else {
            Set systemIdSet = new HashSet();
            Set doubleLoadingSystemIdSet = new HashSet();

            // linkbases loaded by more than one taxonomy set are deduplicated by arc signature
            for(int i = 0, n = taxonomySetArray.length; i < n; i++) {
                XBRLDocumentList linkbases = taxonomySetArray[i].getAllLinkbases(linkType);
                for(int j = 0, m = linkbases.size(); j < m; j++) {
                    Linkbase linkbase = (Linkbase)linkbases.get(j);
                    // A system ID already seen is marked as double loaded; if sets A and B both
                    // load linkbase X, scanning A records X in systemIdSet and scanning B then
                    // adds X to doubleLoadingSystemIdSet.
                    if(systemIdSet.contains(linkbase.getSystemId())) {
                        doubleLoadingSystemIdSet.add(linkbase.getSystemId());
                    } else {
                        systemIdSet.add(linkbase.getSystemId());
                    }
                }
            }
            // Maps a document system ID to the keys already emitted from it: arc signatures for
            // double-loaded documents and LinkInformation objects otherwise. The map is shared
            // across all sets, all roles and both branches of the switch, so a key seen once is
            // skipped everywhere after.
            Map linkUniqueKeySetMap = new HashMap();

            for(int i = 0, n = taxonomySetArray.length; i < n; i++) {
                TaxonomySet taxonomySet = taxonomySetArray[i];
                String roleArray[] = XWandUtils.getXLinkRoles(taxonomySet, linkType);

                // Link types 1 to 3 are walked as relation trees for each XLink role of the set,
                // and any other type is read through the set's resource link and its anchors.
                switch(linkType) {
                case 1:
                case 2:
                case 3:
                    for(int j = 0, m = roleArray.length; j < m; j++) {
                        String role = roleArray[j];
                        LinkList rootLinkList = taxonomySet.getRootRelationLinks(linkType,
                                                  RelationLink.FILTER_RESOLVING,
                                                  role,
                                                  null);
                        for(int k = 0, kn = rootLinkList.size(); k < kn; k++) {
                            RelationLink currentLink = (RelationLink)rootLinkList.get(k);
                            // Each root link starts with an empty ancestor stack, so cycle
                            // detection covers only the path below that root, while duplicate
                            // detection spans everything through linkUniqueKeySetMap.
                            getChildModelsRecursive(list, currentLink, role, new Stack(), doubleLoadingSystemIdSet, linkUniqueKeySetMap);
                        }
                    }
                    break;
                default:
                    ResourceLink resourceLink = taxonomySet.getResourceLink(linkType);
                    AnchorList anchorList = resourceLink.getAnchors();
                    for(int m = 0, anSize = anchorList.size(); m < anSize; m++) {
                        resourceModelList = resourceLink.getResourceModels(anchorList.get(m), ResourceLink.FILTER_RESOLVING, null, null, null, null);
                        for(int p = 0, size = resourceModelList.size(); p < size; p++) {
                            LinkModel currentModel = resourceModelList.get(p);
                            String fileSystemId = currentModel.getLinkInformation().getOwnerDocument().getSystemId();
                            // The key set for a document is created lazily on the first model seen
                            // from it.
                            Set uniqueKeySet = (Set)linkUniqueKeySetMap.get(fileSystemId);
                            if(uniqueKeySet == null) {
                                uniqueKeySet = new HashSet();
                                linkUniqueKeySetMap.put(fileSystemId, uniqueKeySet);
                            }
                            if(doubleLoadingSystemIdSet.contains(fileSystemId)) {
                                Arc arc = currentModel.getLinkInformation().getArc();
                                // Only ArcInt arcs expose a signature here, so in a double-loaded
                                // document an arc of another class is added without any duplicate
                                // check.
                                if(arc instanceof ArcInt) {
                                    String signature = ((ArcInt)arc).getSignature();
                                    if(uniqueKeySet.contains(signature)) {
                                        continue;
                                    }
                                    uniqueKeySet.add(signature);
                                }
                            } else {
                                // Outside double-loaded documents the LinkInformation object
                                // itself is the key, so duplicate detection depends on its equals
                                // and hashCode.
                                if(uniqueKeySet.contains(currentModel.getLinkInformation())) {
                                    continue;
                                }
                                uniqueKeySet.add(currentModel.getLinkInformation());
                            }

                            list.add(resourceModelList.get(p));
                        }

                    }
                }
            }
        }
        return list;
    }

    /**
     * Depth-first walk that appends each new child link model of currentLink before its
     * descendants. ancestorsStack holds the anchors on the current path, and the call returns at
     * once if currentLink's anchor is already there. For a cycle a to b to a, the arc from b to a
     * is still listed, but a's children are not walked again. The anchor is popped on exit so
     * later siblings see only their own path.
     */
    private void getChildModelsRecursive(List list, RelationLink currentLink, String role, Stack ancestorsStack, Set doubleLoadingSystemIdSet, Map linkUniqueKeySetMap) {
        if(ancestorsStack.contains(currentLink.getAnchor())) {
            return;
        }
        ancestorsStack.push(currentLink.getAnchor());
        LinkModelList childModels = currentLink.getChildModels(RelationLink.FILTER_RESOLVING, role, null);
        for(int l = 0, psize = childModels.size(); l < psize; l++) {
            RelationLinkModel childLinkModel = (RelationLinkModel)childModels.get(l);
            String fileSystemId = childLinkModel.getLinkInformation().getOwnerDocument().getSystemId();
            Set uniqueKeySet = (Set)linkUniqueKeySetMap.get(fileSystemId);
            if(uniqueKeySet == null) {
                uniqueKeySet = new HashSet();
                linkUniqueKeySetMap.put(fileSystemId, uniqueKeySet);
            }
            if(doubleLoadingSystemIdSet.contains(fileSystemId)) {
                Arc arc = childLinkModel.getLinkInformation().getArc();
                if(arc instanceof ArcInt) {
                    String signature = ((ArcInt)arc).getSignature();
                    if(uniqueKeySet.contains(signature)) {
                        // A child skipped as a duplicate is not recursed into, so a subtree
                        // reached a second time through another parent is not walked again.
                        continue;
                    }
                    uniqueKeySet.add(signature);
                }
            } else {
                if(uniqueKeySet.contains(childLinkModel.getLinkInformation())) {
                    continue;
                }
                uniqueKeySet.add(childLinkModel.getLinkInformation());
            }

            list.add(childLinkModel);
            getChildModelsRecursive(list, childLinkModel.getChildRelationLink(), role, ancestorsStack, doubleLoadingSystemIdSet, linkUniqueKeySetMap);
        }
        ancestorsStack.pop();
    }
    
    /**
     * Each call returns a new iterator over the same list built by the constructor.
     */
    public Iterator getIterator() {
        return list.iterator();
    }


}
