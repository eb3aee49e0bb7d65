/*
 * Builds a Swing panel in which the user checks explicit dimension members and adds typed
 * dimension members in a tree, then turns those choices into DOM fragments for a context's segment
 * and scenario. The tree's change listener and the four button actions all rerun validateForms.
 * validateForms reports the first explicit dimension with no checked member, or the first typed
 * dimension with no member child, and otherwise signals the form valid. Typed members are edited
 * in a dialog, and the node tree of the resulting fragment is grafted under the selected typed
 * dimension node. docFragNodeMap keeps the link from each grafted node to its fragment, which
 * createContextElementInfos reads later. setInstance and setEditorView should be called before
 * validating, adding members or building fragments, because those paths use the instance and the
 * editor view.
 */
package com.belnonex.xml.xbrl.tool.dimension.context;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.dimension.util.DimensionalInstanceUtils;
import com.belnonex.xml.xbrl.inscrt2.tree.DocumentFragmentTree;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.swing.layout.CheckBoxTreeNode;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * A tree of dimensions, members and typed members for context creation.
 */
public class DimensionContextTreePanel extends FormValidationPanel
{
    /**
     * Holds the dimensions of the current primary item; every change event it fires leads to a
     * full revalidation through the listener registered in the constructor.
     */
    private DimensionContextTree tree = new DimensionContextTree();
    /**
     * Helper tree used only to convert an edited typed member fragment into tree nodes; the node
     * under its root is detached and moved into the main tree.
     */
    private DocumentFragmentTree docFragTree;
    /**
     * Package-private; read by the typed member dialog, by the namespace prefix lookup in
     * AddTypedMemberAction and by the element factory calls in createDocumentFragment.
     */
    Instance instance;
    private JButton selectSubtreeButton;
    private JButton deselectSubtreeButton;
    private JButton addTypedMemberButton;
    private JButton removeTypedMemberButton;
    /**
     * Maps each typed member node, which is a direct child of a typed dimension node, to the
     * fragment it was built from; entries are added by AddTypedMemberAction and removed by
     * RemoveTypedMemberAction, and createContextElementInfos expects an entry for every such
     * child.
     */
    private Map docFragNodeMap;
    /**
     * Owner document for every fragment and element this panel creates; it is made once in the
     * constructor, so all returned fragments share it.
     */
    private Document document;
    
    static
    {
        // Registers both bundles once per class load so that MessageCreator can resolve the label
        // and error keys used by the actions and by validateForms.
        MessageCreator.addResourceBundle( XBRLDimensionPluginResourceKeys.RESOURCE_NAME );
        MessageCreator.addResourceBundle( DimensionToolResourceKeys.RESOURCE_NAME );
    }
    
    public DimensionContextTreePanel()
    {
        tree.addChangeListener( new ChangeListener()
        {
            public void stateChanged( ChangeEvent e )
            {
                DimensionContextTreePanel.this.validateForms();
            }
        });
        
        JScrollPane scrollPane = new JScrollPane( tree );
        
        // Zero rows with one column stacks the buttons vertically with 2-pixel gaps; wrapping
        // buttonPanel in a default FlowLayout panel keeps the buttons at their preferred size
        // instead of stretching them to the height of the EAST region.
        JPanel buttonPanel = new JPanel( new GridLayout( 0, 1, 2, 2 ));
        selectSubtreeButton = new JButton( new SelectSubTreeAction());
        deselectSubtreeButton = new JButton( new DeselectSubTreeAction());
        addTypedMemberButton = new JButton( new AddTypedMemberAction());
        removeTypedMemberButton = new JButton( new RemoveTypedMemberAction());
        buttonPanel.add( selectSubtreeButton );
        buttonPanel.add( deselectSubtreeButton );
        buttonPanel.add( addTypedMemberButton );
        buttonPanel.add( removeTypedMemberButton );
        
        JPanel panel = new JPanel();
        panel.add( buttonPanel );
        
        setLayout( new BorderLayout());
        add( scrollPane, BorderLayout.CENTER );
        add( panel, BorderLayout.EAST );
        
        // Registered after the four buttons exist, because treeSelectionChanged dereferences all
        // of them.
        tree.addTreeSelectionListener( new TreeSelectionListener()
        {
            public void valueChanged( TreeSelectionEvent e )
            {
                treeSelectionChanged();
            }
        });
        
        docFragTree = new DocumentFragmentTree( "Root" );
        docFragNodeMap = new HashMap();
        document = XMLUtils.createDocumentBuilder().newDocument();
    }
    
    /**
     * Add is enabled only when exactly one typed dimension node is selected. Select and deselect
     * are enabled only if every selected node is a domain member or an explicit dimension. Remove
     * is enabled only if every selected node's parent is a typed dimension. For example, selecting
     * an explicit dimension together with one of its members enables select and deselect and
     * disables add and remove.
     */
    private void treeSelectionChanged()
    {
        TreePath[] paths = tree.getSelectionPaths();
        
        if( paths == null || paths.length == 0 )
        {
            addTypedMemberButton.setEnabled( false );
            removeTypedMemberButton.setEnabled( false );
            selectSubtreeButton.setEnabled( false );
            deselectSubtreeButton.setEnabled( false );
            return;
        }
        
        if( paths.length == 1 )
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[0].getLastPathComponent();
            Object userObject = node.getUserObject();
            addTypedMemberButton.setEnabled( userObject instanceof TypedDimensionItem );
        }
        else
        {
            addTypedMemberButton.setEnabled( false );
        }
        
        selectSubtreeButton.setEnabled( true );
        deselectSubtreeButton.setEnabled( true );
        for( int i = 0; i < paths.length; i++ )
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
            Object userObject = node.getUserObject();
            if (( userObject instanceof DomainMember ) || ( userObject instanceof ExplicitDimensionItem ))
                continue;
            selectSubtreeButton.setEnabled( false );
            deselectSubtreeButton.setEnabled( false );
            break;
        }
        
        removeTypedMemberButton.setEnabled( true );
        for( int i = 0; i < paths.length; i++ )
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
            if(( parent != null ) && ( parent.getUserObject() instanceof TypedDimensionItem ))
                continue;
            removeTypedMemberButton.setEnabled( false );
            break;
        }
    }
    
    public void validateForms()
    {
        //
        // explicit dimension のメンバーが選択されているかチェックする。
        //
        DefaultMutableTreeNode[] explicitNodes = tree.getExplicteDimensionItemNodes();
        for( int i = 0; i < explicitNodes.length; i++ )
        {
            boolean memberSelected = false;
            DefaultMutableTreeNode node = explicitNodes[i];
            // breadthFirstEnumeration starts with the node itself, so a checked dimension node
            // counts as well when it is a CheckBoxTreeNode.
            for( Enumeration e = node.breadthFirstEnumeration(); e.hasMoreElements(); )
            {
                DefaultMutableTreeNode n = (DefaultMutableTreeNode)e.nextElement();
                if(( n instanceof CheckBoxTreeNode ) && (( (CheckBoxTreeNode)n ).isSelected()))
                {
                    memberSelected = true;
                    break;
                }
            }
            // Returns at the first failing dimension, so only one error message is sent and the
            // typed checks are skipped.
            if( !memberSelected )
            {
                EditorView view = getEditorView();
                String label = view.getLabelString((( DimensionItem )node.getUserObject()).getElementDecl());
                String msg =MessageCreator.createMessage( "xbrldimension.errNoMembersSelected", new String[]{ label } );
                notifyValidationResult( new FormValidationEvent( this, 0, msg ));
                return;
            }
        }
        
        //
        // typed dimensions のメンバーが作成されているかチェックする。
        //
        DefaultMutableTreeNode[] typedDimNodes = tree.getTypedDimensionItemNodes();
        for( int i = 0; i < typedDimNodes.length; i++ )
        {
            DefaultMutableTreeNode node = typedDimNodes[i];
            // A typed dimension is satisfied by having at least one child, which is at least one
            // member added through AddTypedMemberAction.
            if( node.getChildCount() == 0 )
            {
                EditorView view = getEditorView();
                String label = view.getLabelString((( DimensionItem )node.getUserObject()).getElementDecl());
                String msg = MessageCreator.createMessage( "xbrldimension.errNoMembersCreated", new String[]{ label } );
                notifyValidationResult( new FormValidationEvent( this, 0, msg ));
                return;
            }
        }
        
        // Reached only when every explicit and typed dimension passed its check.
        notifyValid();
    }
    
    public void setPrimaryItem( PrimaryItem item )
    {
        tree.setPrimaryItem( item );
        // Expands the rebuilt tree and then recomputes the button states for whatever selection
        // remains.
        JTreeUtils.expandAllTreeNode( tree );
        treeSelectionChanged();
    }
    
    public Instance getInstance()
    {
        return instance;
    }
    
    public void setInstance( Instance instance )
    {
        this.instance = instance;
    }
    
    public EditorView getEditorView()
    {
        return tree.getEditorView();
    }
    
    public void setEditorView( EditorView view )
    {
        tree.setEditorView( view );
    }
    
    private TypedDimensionItem getSelectedTypedDimensionItem()
    {
        return getTypedDimensionItemFromNode(getSelectedNode());
    }
    
    /**
     * Uses the first selected path; callers rely on the button states so that this is only reached
     * with a selection present.
     */
    private DefaultMutableTreeNode getSelectedNode()
    {
        return (DefaultMutableTreeNode)tree.getSelectionPath().getLastPathComponent();
    }
    
    /**
     * Returns null for any other node, which AddTypedMemberAction treats as a reason to do
     * nothing.
     */
    private TypedDimensionItem getTypedDimensionItemFromNode( DefaultMutableTreeNode node )
    {
        Object userObject = node.getUserObject();
        if( userObject instanceof TypedDimensionItem )
            return (TypedDimensionItem)userObject;
        else
            return null;
    }
    
    /**
     * Returns null when the dialog is not accepted; otherwise it returns the fragment read back
     * from the panel after editing. The dialog is disposed in both branches.
     */
    private DocumentFragment editDocumentFragment( ElementDecl decl, DocumentFragment org )
    {
        TypedDimensionDocumentFragmentTreePanel panel = new TypedDimensionDocumentFragmentTreePanel( instance, tree.getEditorView());
        // This preferred size is what dlg.pack uses to size the dialog.
        panel.setPreferredSize( new Dimension( 400, 300 ));
        panel.setDimensionItemDecl(decl);
        panel.setDocumentFragment(org);
        // Selects the second visible row so that the panel opens with a node already selected.
        panel.getTree().setSelectionRow(1);
        
        FormValidationOKCancelDialog dlg
            = new FormValidationOKCancelDialog(
                SwingUtils.getFrameAncestor( this ),
                MessageCreator.createMessage( "xbrldimension.labelTypedMember" ),
                panel );
        dlg.pack();
        SwingUtils.centeringComponent( dlg );
        dlg.show();
        if( !dlg.isAccepted())
        {
            dlg.dispose();
            return null;
        }
        org = panel.getDocumentFragment();
        dlg.dispose();
        return org;
    }
    
    /**
     * Produces one fragment for each array the join iterator yields over the scenario node's
     * dimension children.
     */
    public DocumentFragment[] getScenarioDocumentFragments()
    {
        DefaultMutableTreeNode node = tree.getScenarioNode();
        return createDocumentFragments(node);
    }
    
    /**
     * Same as getScenarioDocumentFragments, but over the segment node's dimension children.
     */
    public DocumentFragment[] getSegmentDocumentFragments()
    {
        DefaultMutableTreeNode node = tree.getSegmentNode();
        return createDocumentFragments(node);
    }
    
    private DocumentFragment[] createDocumentFragments( DefaultMutableTreeNode parent )
    {
        //
        // ディメンション毎に要素情報を収集し、全組み合わせを作成する。
        //
        Object[][] infos = new Object[parent.getChildCount()][];
        // Each child of parent is treated as a dimension node; infos[i] holds its typed member
        // infos or its checked explicit member infos. For example, an explicit dimension with two
        // checked members gives an array of length 2.
        for( int i = 0, count = parent.getChildCount(); i < count; i++ )
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)parent.getChildAt(i);
            infos[i] = createContextElementInfos(node);
        }
        JoinIterator iterator = new ArrayJoinIterator(infos);
        
        List results = new ArrayList();
        while(iterator.hasNext())
        {
            Object[] targets = iterator.next();
            results.add(createDocumentFragment(targets));
        }
        return (DocumentFragment[])results.toArray( new DocumentFragment[results.size()] );
    }
    
    /**
     * Explicit infos whose member decl is identical (by reference) to the dimension's default
     * domain member decl produce no element, so a fragment can end up empty when every target is a
     * default member; typed infos always produce an element.
     */
    private DocumentFragment createDocumentFragment( Object[] targets )
    {
        DocumentFragment docFrag = document.createDocumentFragment();
        
        List contextElments = new ArrayList(targets.length);
        for( int i = 0; i < targets.length; i++ )
        {
            Object target = targets[i];
            if( target instanceof ExplicitDimensionElementCreationInfo )
            {
                ExplicitDimensionElementCreationInfo info = (ExplicitDimensionElementCreationInfo)target;
                
                //
                // Check if the member is the default domain member.
                //
                if((( ExplicitDimensionItem )info.getDimensionItem()).getDefaultDomainMemberDecl() != info.getMemberElementDecl() )
                {
                    Element element
                        = DimensionalInstanceUtils.createExplicitMemberElement(
                            document,
                            instance,
                            info.getDimensionItem().getElementDecl(),
                            info.getMemberElementDecl());
                    contextElments.add(element);
                }
            }
            else if( target instanceof TypedDimensionElementCreationInfo )
            {
                TypedDimensionElementCreationInfo info = (TypedDimensionElementCreationInfo)target;
                Element element = DimensionalInstanceUtils.createTypedMemberElement(
                        document,
                        instance,
                        info.getDimensionItem().getElementDecl(),
                        info.getElement());
                contextElments.add(element);
            }
        }
        
        //
        // Sort by element name and dimension attribute.
        //
        Collections.sort(
            contextElments,
            new Comparator()
            {
                public int compare( Object o1, Object o2 )
                {
                    Element e1 = (Element)o1;
                    Element e2 = (Element)o2;
                    int result = e1.getNodeName().compareTo( e2.getNodeName());
                    if( result != 0 )
                        return result;
                    
                    return e1.getAttribute( "dimension" ).compareTo( e2.getAttribute( "dimension" ));
                }
            });
        
        //
        // 要素を DocumentFragment へ追加する。
        //
        for( int i = 0; i < contextElments.size(); i++ )
        {
            // Each element was created with the panel's document, so it can be appended to a
            // fragment of that same document.
            docFrag.appendChild((Element)contextElments.get(i));
        }
        
        return docFrag;
    }
    
    private Object[] createContextElementInfos( DefaultMutableTreeNode node )
    {
        DimensionItem item = (DimensionItem)node.getUserObject();
        // For a typed dimension, each child node yields one info whose element is the first child
        // of the fragment mapped to that node.
        if( item.getType() == DimensionItemType.TYPED )
        {
            TypedDimensionItem typedItem = (TypedDimensionItem)item;
            Object[] results = new Object[node.getChildCount()];
            for( int j = 0; j < results.length; j++ )
            {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(j);
                DocumentFragment docFrag = (DocumentFragment)docFragNodeMap.get(child);
                Element element = (Element)docFrag.getFirstChild();
                results[j] = new TypedDimensionElementCreationInfo(typedItem, element);
            }
            return results;
        }
        else
        {
            // For other dimensions, checked CheckBoxTreeNodes are collected in breadth-first
            // order, including the dimension node itself, and each one's user object is cast to
            // DomainMember.
            List acquiredMembers = new ArrayList();
            
            Enumeration ne = node.breadthFirstEnumeration();
            while( ne.hasMoreElements())
            {
                DefaultMutableTreeNode n = (DefaultMutableTreeNode)ne.nextElement();
                if( n instanceof CheckBoxTreeNode
                    && ((CheckBoxTreeNode)n).isSelected())
                {
                    DomainMember member = (DomainMember)n.getUserObject();
                    acquiredMembers
                        .add(
                            new ExplicitDimensionElementCreationInfo(
                                item, member.getElementDecl()));
                }
            }
            
            return acquiredMembers.toArray( new Object[acquiredMembers.size()] );
        }
    }
    
    private class SelectSubTreeAction extends AbstractAction
    {
        SelectSubTreeAction()
        {
            super( MessageCreator.createMessage( "dimensiontool.labelSelectSubtree" ));
        }
        
        public void actionPerformed( ActionEvent e )
        {
            // Checks every subtree under the selected nodes and then revalidates once all of them
            // are set.
            TreePath[] paths = tree.getSelectionPaths();
            for( int i = 0; i < paths.length; i++ )
            {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
                tree.setSubtreeChecked( node, true );
            }
            validateForms();
        }
    }
    
    private class DeselectSubTreeAction extends AbstractAction
    {
        DeselectSubTreeAction()
        {
            super( MessageCreator.createMessage( "dimensiontool.labelDeselectSubtree" ));
        }
        
        public void actionPerformed( ActionEvent e )
        {
            // Clears the checks on every subtree under the selected nodes and then revalidates.
            TreePath[] paths = tree.getSelectionPaths();
            for( int i = 0; i < paths.length; i++ )
            {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
                tree.setSubtreeChecked( node, false );
            }
            validateForms();
        }
    }
    
    private class AddTypedMemberAction extends AbstractAction
    {
        AddTypedMemberAction()
        {
            super( MessageCreator.createMessage( "xbrldimension.labelAddTypedMember" ));
        }
        
        public void actionPerformed(ActionEvent e)
        {
            DocumentFragment docFrag = document.createDocumentFragment();
            
            TypedDimensionItem item = getSelectedTypedDimensionItem();
            if( item == null )
                return;
            
            // The starting element is named after the typed dimension's domain element, in the
            // target namespace of its including schema. It uses the instance's prefix for that
            // namespace, falls back to "d0" when none is registered, and drops the colon for an
            // empty prefix. For example, prefix "d0" with local name "X" gives "d0:X".
            ElementDecl elemDecl = item.getDomainElementDecl();
            String targetNS = elemDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
            String prefix = instance.getNamespacePrefix(targetNS);
            if( prefix == null )
                prefix = "d0";
            String name;
            if( prefix.length() > 0 )
                name = prefix + ":" + elemDecl.getName();
            else
                name = elemDecl.getName();
            docFrag.appendChild(document.createElementNS( targetNS, name ));
            
            // The dialog receives the dimension's own decl, while the initial element uses the
            // domain decl.
            DocumentFragment newDocFrag = editDocumentFragment( item.getElementDecl(), docFrag );
            if( newDocFrag == null )
                return;
            
            // Loads the edited fragment into the helper tree and takes the first child of its
            // root, which is the subtree that will represent the new member.
            docFragTree.setDocumentFragment(newDocFrag);
            DefaultMutableTreeNode rootNode = docFragTree.getRootNode();
            DefaultMutableTreeNode docFragNode = (DefaultMutableTreeNode)rootNode.getChildAt(0);
            rootNode.remove(docFragNode);
            
            // The selected node is the typed dimension node, because the action returned earlier
            // for anything else.
            DefaultMutableTreeNode parentNode = getSelectedNode();
            parentNode.add(docFragNode);
            
            // マップへ突っ込む
            docFragNodeMap.put(docFragNode, newDocFrag);
            
            // Reloads the model from the parent so the new child appears, then expands the parent
            // and the new member's node.
            JTreeUtils.reload(tree, parentNode);
            JTreeUtils.expandTreeNode( tree, parentNode, false );
            JTreeUtils.expandTreeNode( tree, docFragNode, true );
            
            validateForms();
        }
    }
    
    private class RemoveTypedMemberAction extends AbstractAction
    {
        RemoveTypedMemberAction()
        {
            super( MessageCreator.createMessage( "xbrldimension.labelRemoveTypedMember" ));
        }
        
        public void actionPerformed(ActionEvent e)
        {
            DefaultMutableTreeNode node = getSelectedNode();
            // The guard makes the action a no-op for any node that was not added by
            // AddTypedMemberAction.
            if( docFragNodeMap.containsKey(node) )
            {
                DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)node.getParent();
                parentNode.remove(node);
                // Dropping the map entry together with the node keeps the map aligned with the
                // typed dimension's remaining children.
                docFragNodeMap.remove(node);
                JTreeUtils.reload(tree, parentNode);
                validateForms();
            }
        }
    }
}
