/*
 * Builds a context set list from an instance and keeps only the sets tied to a relation link tree.
 * createContextSetList first groups the instance's contexts through InstanceContextSetListCreator
 * with the stored creator. filterByRelatedContexts then walks the tree to collect anchors, walks
 * the instance to collect the contexts of items whose element declaration is one of those anchors,
 * and drops every set that holds none of those contexts.
 */
package com.belnonex.xml.xbrl.util.xwand.context;

import com.belnonex.xml.xbrl.util.modelcreate.TreeCreateHandler;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.RelationLinkTreeCreator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class RelationLinkContextSetListCreator {

    private Instance instance;
    private ContextSetListCreator contextSetListCreator;
    private RelationLinkTreeCreator treeCreator;

    /**
     * With this constructor the context set list creator field stays null and is passed on as
     * null.
     */
    public RelationLinkContextSetListCreator(
        Instance instance, 
        RelationLinkTreeCreator treeCreator)
    {
        this.instance = instance;
        this.treeCreator = treeCreator;
    }

    public RelationLinkContextSetListCreator(
        Instance instance, 
        RelationLinkTreeCreator treeCreator,
        ContextSetListCreator contextSetListCreator)
    {
        this.instance = instance;
        this.treeCreator = treeCreator;
        this.contextSetListCreator = contextSetListCreator;
    }

    /**
     * Each call rebuilds both the grouping and the anchor set; nothing is cached between calls.
     */
    public ContextSetList createContextSetList() {
        return filterByRelatedContexts(
                new InstanceContextSetListCreator(
                    instance, 
                    contextSetListCreator)
                .createContextSetList());
    }
    
    // Keeps only the context sets that contain a context of an item
    // whose element is an anchor of the relation link tree.
    private ContextSetList filterByRelatedContexts(ContextSetList src) {
        final Set linkAnchors = new HashSet();
        // The handler builds no tree: createNode only records the anchor of each RelationLink node
        // and returns the node unchanged, so the tree creator's output is not used.
        TreeCreateHandler handler = new TreeCreateHandler() {
            public boolean isLeaf(Object node) { return false; }
            public void addChild(Object  parent, Object child) {}
            public Object createNode(Object obj) {
                if(obj instanceof RelationLink) {
                    linkAnchors.add(((RelationLink)obj).getAnchor());
                }
                return obj;
            }
        };
        treeCreator.createTreeNode(handler);
        final Set relatedContexts = new HashSet();
        // The call's result is discarded; the filter serves only as a visitor, returning false for
        // every element while it gathers the contexts of items that have a context and whose
        // element declaration is a collected anchor.
        instance.getDescendantsAndSelf(
            new InstanceElementFilter() {
                public boolean accept(InstanceElement ie) {
                    if(ie instanceof Item) {
                        Item item = (Item)ie;
                        if(    item.getContext() != null )
                        {
                            if(linkAnchors.contains(item.getElementDecl())) {
                                relatedContexts.add(item.getContext());
                            }
                        }
                    }
                    return false;
                }
            });
        ContextSetList result = new ContextSetList();
        Set csSet = new HashSet();
        // A set is kept as soon as it contains one related context; kept sets stay in their source
        // order, and if no item matched an anchor the result is empty.
        for(int csIndex = 0, csCount = src.size(); csIndex < csCount; ++csIndex) {
            ContextSet cs = src.get(csIndex);
            boolean contained = false;
            for(Iterator contextIter = relatedContexts.iterator(); contextIter.hasNext();)
            {
                if(cs.contains((Context)contextIter.next())) {
                    contained = true;
                    break;
                }
            }
            if(contained) {
                result.add(cs);
            }
        }
        return result;
    }
}
