/*
 * Searches the tree that the owning TaxonomyPanel currently shows for a node whose element matches
 * the search keyword, then selects that node and scrolls to it. find walks the nodes in preorder,
 * forward or backward, starting after the selection (or after the root), and wraps around the ends
 * until it finds a match or comes back to where it started. matchesElement unwraps each node's
 * user object to an ElementDecl and matches either its EditorView label or its plain name. A
 * single RegexpMatcher is shared by every call, and setUseRegexp decides its mode.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component.aspect;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationship;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.search.RegexpMatcher;
import com.belnonex.xml.xbrl.util.search.SearchInfo;
import com.belnonex.xml.xbrl.util.search.Searcher;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Search an ElementDecl into a XBRL taxonomy tree.
 */
public class TaxonomyTreeSearcher implements Searcher{

    private TaxonomyPanel panel;
    /**
     * matchesElement resets the word and case flag before every comparison, but the mode stays as
     * setUseRegexp last left it.
     */
    private RegexpMatcher regexpMatcher = new RegexpMatcher();

    /**
     * Create an instance with a specified TaxonomyPanel.
     * @param panel TaxonomyPanel.
     */
    public TaxonomyTreeSearcher(TaxonomyPanel panel) {
        this.panel = panel;
    }


    /**
     * @see com.belnonex.xml.xbrl.util.search.Searcher#find(SearchInfo)
     */
    public boolean find(SearchInfo info){
        // The tree is looked up on each call, so the search follows whichever tree type the panel
        // shows at that moment.
        JTree tree = getTree();
        TreePath path = tree.getSelectionPath();
        DefaultMutableTreeNode sNode = null;
        if(path == null){
            sNode = (DefaultMutableTreeNode)tree.getModel().getRoot();
        }else{
            sNode = (DefaultMutableTreeNode)path.getLastPathComponent();
        }
        DefaultMutableTreeNode startNode = sNode;
        // The start node is skipped at first and tested last, so a repeated find moves past the
        // current match. For example, with nodes root, A, B and A selected going forward, the
        // order checked is B, root, A.
        sNode = findAdjacentNode(sNode,info.doGoForward());
        if(sNode == null) return false;
        do{
            Object elem = sNode.getUserObject();
            if(matchesElement(info,elem,info.getKeyword())){
                TreePath p = new TreePath(sNode.getPath());
                tree.setSelectionPath(p);
                tree.scrollPathToVisible(p);
                return true;
            }
            // Coming back to the start ends the loop, so each node is tested at most once per
            // call.
            if(sNode == startNode){
                return false;
            }
            sNode = findAdjacentNode(sNode,info.doGoForward());
        }while(true);
    }

    /**
     * Going forward, the walk wraps from the last preorder node to the root. Going backward,
     * getPreviousNode is null only at the root, and the walk wraps from there to the last node in
     * preorder.
     */
    private DefaultMutableTreeNode findAdjacentNode(DefaultMutableTreeNode node,boolean forward){
        DefaultMutableTreeNode next = null;
        if(forward){
            next = node.getNextNode();
            if(next == null){
                next = (DefaultMutableTreeNode)node.getRoot();
            }
        }else{
            next = node.getPreviousNode();
            if(next == null){
                // The node here is the root, so keeping the final element of its preorder
                // enumeration gives the last node of the whole tree.
                Enumeration enm = node.preorderEnumeration();
                while(enm.hasMoreElements()){
                    next = (DefaultMutableTreeNode)enm.nextElement();
                }
            }
        }
        return next;
    }

    /**
     * @see com.belnonex.xml.xbrl.util.search.Searcher#matchesCurrently(SearchInfo)
     */
    public boolean matchesCurrently(SearchInfo info){
        // Only the selected node is tested, and the result is false when nothing is selected.
        TreePath path = getTree().getSelectionPath();
        if(path == null) return false;
        Object elem = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
        return matchesElement(info,elem,info.getKeyword());
    }
    
    private JTree getTree(){
        return panel.getCurrentTree();
    }

    /**
     * Each step turns the object into the next type, so the order matters. A
     * DimensionDomainRelationship becomes a DomainMember, and the later DomainMember check then
     * turns that into its ElementDecl. The preferred label is read from the presentation arc
     * before the LinkModel is replaced by its link.
     */
    private boolean matchesElement(SearchInfo info,Object elem,String word){
        String label = null;
        if(elem instanceof LinkModel){
            LinkInformation info2 = ((LinkModel)elem).getLinkInformation();
            if(info2 != null){
                Arc arc = info2.getArc();
                if(arc instanceof PresentationArc){
                    label = ((PresentationArc)arc).getPreferredLabel();
                }
            }
            elem = ((LinkModel)elem).getLink();
        }
        if(elem instanceof RelationLink){
            elem = ((RelationLink)elem).getAnchor();
        }
        if(elem instanceof HasHypercubeRelationship){
            HasHypercubeRelationship rel = (HasHypercubeRelationship)elem;
            elem = rel.getHypercube().getElementDecl();
        }
        if(elem instanceof HypercubeDimensionRelationship){
            HypercubeDimensionRelationship rel = (HypercubeDimensionRelationship)elem;
            elem = rel.getDimensionItem().getElementDecl();
        }
        if(elem instanceof DimensionDomainRelationship){
            DimensionDomainRelationship rel = (DimensionDomainRelationship)elem;
            elem = rel.getDomainMember();
        }
        if(elem instanceof Hypercube){
            elem = ((Hypercube)elem).getElementDecl();
        }
        if(elem instanceof DimensionItem){
            elem = ((DimensionItem)elem).getElementDecl();
        }
        if(elem instanceof DomainMember){
            elem = ((DomainMember)elem).getElementDecl();
        }
        if(!(elem instanceof ElementDecl)){
            return false;
        }
        ElementDecl edecl = (ElementDecl)elem;
        
        String target = info.getKeyword(); 
        this.regexpMatcher.setWord(target);
        // When case does not matter, the matcher is set to ignore case and the text being tested
        // is also lowercased.
        this.regexpMatcher.setCaseInsensitive(!info.doMatchCase());
        EditorView editor = panel.getEditorView();
        if(editor != null){
            // A preferred label role from a presentation arc is passed to the editor when there is
            // one. A null label from the editor counts as no match.
            if(label == null){
                label = editor.getLabelString(edecl);
            }else{
                label = editor.getLabelString(edecl,label);
            }
            if(label == null) return false;
            if(!info.doMatchCase()){
                label = label.toLowerCase();
            }
            if(regexpMatcher.matches(label)){
                return true;
            }
        }else{
            // Without an EditorView, the element's name is matched instead of a label.
            String targetStr = edecl.getName();
            if(!info.doMatchCase()) targetStr = targetStr.toLowerCase();
            if(regexpMatcher.matches(targetStr)){
                return true;
            }
        }
        return false;
    }
    public boolean isUseRegexp(){
        return regexpMatcher.getMode() == RegexpMatcher.MODE_REGEXP;
    }
    
    /**
     * Passing false selects wildcard matching rather than regular expressions.
     */
    public void setUseRegexp(boolean regexp){
        if(regexp){
            regexpMatcher.setMode(RegexpMatcher.MODE_REGEXP);
        }else{
            regexpMatcher.setMode(RegexpMatcher.MODE_WILDCARD);
        }
    }
}
