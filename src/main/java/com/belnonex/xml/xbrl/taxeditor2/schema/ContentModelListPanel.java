/*
 * Shows a tree of content-model building blocks for a schema editor: element definitions and
 * references, derived types, model groups, facets, attributes, attribute groups and groups. myInit
 * builds every category node and its fixed template children once, under a hidden root.
 * setContentModelModel refills the schema-derived lists only when the model's root object changes.
 * It then attaches to the root just the categories whose bits are set in the value from
 * CMUtils.getChildTypeDnD. initTree detaches those categories, and clearCache forces the next call
 * to rebuild. The EditorView passed to setEditorView is shared with the cell renderer and the
 * transfer handler.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema;

import com.belnonex.xml.xbrl.swing.general.MSTree;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AllModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AnyAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AnyModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ChoiceModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.EnumerationModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.FractionDigitsModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupRefModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.LengthModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.MaxExclusiveModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.MaxInclusiveModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.MaxLengthModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.MinExclusiveModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.MinInclusiveModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.MinLengthModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.PatternModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SequenceModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.TotalDigitsModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.WhiteSpaceModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.renderer.ContentModelTreeCellRenderer;
import com.belnonex.xml.xbrl.taxeditor2.schema.transfer.ContentModelTreeTransferHandler;
import com.belnonex.xml.xbrl.taxeditor2.schema.util.CMUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.DType;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class ContentModelListPanel extends JPanel implements EditorViewHolder
{
	/**
	 * Registers the resource bundle when the class loads, so the MessageCreator.createMessage keys
	 * used for category labels in myInit can resolve before any instance exists.
	 */
	static
	{
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
    
	/**
	 * Hidden root of the tree. Its direct children are only ever category nodes, which
	 * setContentModelModel adds and initTree removes.
	 */
	private DefaultMutableTreeNode m_rootTreeNode;
	/**
	 * Category nodes are created once in myInit and detached and re-attached, never recreated.
	 * Some keep fixed template children, while others have their children refilled from the
	 * schema.
	 */
	private DefaultMutableTreeNode m_elemTreeNode;
	private DefaultMutableTreeNode m_elemRefTreeNode;
	private DefaultMutableTreeNode m_elemDTypeTreeNode;
	private DefaultMutableTreeNode m_attrDTypeTreeNode;
	private DefaultMutableTreeNode m_modelGroupTreeNode;
	private DefaultMutableTreeNode m_facetTreeNode;
	private DefaultMutableTreeNode m_attrTreeNode;
	private DefaultMutableTreeNode m_attrRefTreeNode;
	private DefaultMutableTreeNode m_attrGroupTreeNode;
	private DefaultMutableTreeNode m_groupTreeNode;

	/**
	 * Template entries for choice, sequence and all, built from models given null arguments. They
	 * stay as fixed children of m_modelGroupTreeNode.
	 */
	private DefaultMutableTreeNode m_mgChoiceTreeNode;
	private DefaultMutableTreeNode m_mgSequenceTreeNode;
	private DefaultMutableTreeNode m_mgAllTreeNode;

	/**
	 * Twelve facet template entries, fixed children of m_facetTreeNode in the order they are added
	 * in myInit.
	 */
	private DefaultMutableTreeNode m_facetMinExclusiveTreeNode;
	private DefaultMutableTreeNode m_facetMinInclusiveTreeNode;
	private DefaultMutableTreeNode m_facetMaxExclusiveTreeNode;
	private DefaultMutableTreeNode m_facetMaxInclusiveTreeNode;
	private DefaultMutableTreeNode m_facetTotalDigitsTreeNode;
	private DefaultMutableTreeNode m_facetFractionDigitsTreeNode;
	private DefaultMutableTreeNode m_facetLengthTreeNode;
	private DefaultMutableTreeNode m_facetMaxLengthTreeNode;
	private DefaultMutableTreeNode m_facetMinLengthTreeNode;
	private DefaultMutableTreeNode m_facetWhiteSpaceTreeNode;
	private DefaultMutableTreeNode m_facetPatternTreeNode;
	private DefaultMutableTreeNode m_facetEnumerationTreeNode;

	/**
	 * Fixed template children of the element-definition and attribute-definition categories.
	 */
	private DefaultMutableTreeNode m_elemAnyTreeNode;
	private DefaultMutableTreeNode m_elemElemDeclTreeNode;
	private DefaultMutableTreeNode m_attrAnyAttrTreeNode;
	private DefaultMutableTreeNode m_attrAttrDeclTreeNode;
	/**
	 * Added to m_elemRefTreeNode in myInit. They are present until the first list rebuild in
	 * setContentModelModel, which calls removeAllChildren on that category.
	 */
	private DefaultMutableTreeNode m_anyTreeNode;

	private DefaultMutableTreeNode m_groupRefTreeNode;
    
	private ContentModelTreeCellRenderer m_cmTreeRenderer;

	/**
	 * The last model and its root that the tree was built for. setContentModelModel compares
	 * against them to decide whether to rebuild the lists, the tree, or nothing.
	 */
	private ContentModelModel m_currentCMModel;
	private Object m_currentRoot;


	private JTree m_tree;
	private EditorView m_editorView;
	/**
	 * Installed on the tree in myInit. It receives the same EditorView as the renderer.
	 */
	private ContentModelTreeTransferHandler m_transHandler;

 
    /**
     * All tree state is built in myInit, so every field is non-null once the constructor returns.
     */
    public ContentModelListPanel()
    {
        super();
        myInit();
    }


    /**
     * ルート直下のTreeNodeを削除
     */
    public void initTree()
	{
        // Each category is removed only if it is currently a child of the root, because
        // DefaultMutableTreeNode.remove throws IllegalArgumentException for a non-child.
        // Categories keep their own children, so they can be re-attached later without being
        // rebuilt.
        if (m_rootTreeNode.isNodeChild(m_elemTreeNode))
        {
            m_rootTreeNode.remove(m_elemTreeNode);
        }
        if (m_rootTreeNode.isNodeChild(m_elemRefTreeNode))
        {
            m_rootTreeNode.remove(m_elemRefTreeNode);
        }
        if (m_rootTreeNode.isNodeChild(m_elemDTypeTreeNode))
        {
            m_rootTreeNode.remove(m_elemDTypeTreeNode);
        }
        if (m_rootTreeNode.isNodeChild(m_attrDTypeTreeNode))
        {
            m_rootTreeNode.remove(m_attrDTypeTreeNode);
        }
        if (m_rootTreeNode.isNodeChild(m_modelGroupTreeNode))
        {
            m_rootTreeNode.remove(m_modelGroupTreeNode);
        }
        if (m_rootTreeNode.isNodeChild(m_facetTreeNode))
        {
            m_rootTreeNode.remove(m_facetTreeNode);
        }
        if (m_rootTreeNode.isNodeChild(m_attrTreeNode))
        {
            m_rootTreeNode.remove(m_attrTreeNode);
        }
        if (m_rootTreeNode.isNodeChild(m_attrRefTreeNode))
        {
            m_rootTreeNode.remove(m_attrRefTreeNode);
        }
        if (m_rootTreeNode.isNodeChild(m_attrGroupTreeNode))
        {
            m_rootTreeNode.remove(m_attrGroupTreeNode);
        }
        if (m_rootTreeNode.isNodeChild(m_groupTreeNode))
        {
            m_rootTreeNode.remove(m_groupTreeNode);
        }
        
        ((DefaultTreeModel)m_tree.getModel()).nodeStructureChanged(m_rootTreeNode);
    }
    
    /**
     * Rebuilds the tree for a content model in up to three levels. It returns early when nothing
     * relevant changed, refills the schema lists only on a new root, and otherwise just
     * re-attaches categories by bit. It then tries to keep the user's selection.
     */
    public void setContentModelModel(ContentModelModel cm)
    {
        // A null model or a model without a user object clears both cache fields and leaves an
        // empty tree. The next non-null call is then treated as a new root.
        if (cm == null || cm.getUserObject() == null)
        {
            m_currentRoot = null;
            m_currentCMModel = null;
            initTree();
            return;
        }
        Object root = cm.getRoot();
        // Only an ElementDecl root can be an item, tuple or part. Any other root leaves all three
        // flags false and takes the generic branches below.
        ElementDecl ed = (root instanceof ElementDecl) ? (ElementDecl)root : null;
        XMLSchema xs = cm.getXMLSchema();
        
        // A new root discards the cached model. That makes the early-return test below fail, so a
        // change of root always leads to a rebuild.
        if (m_currentRoot == null || root != m_currentRoot)
        {
            m_currentCMModel = null;
        }
        // When m_currentCMModel is null, before is whatever getChildTypeDnD returns for null. The
        // early return still cannot happen then, because it also requires a cached model.
        int before = CMUtils.getChildTypeDnD(m_currentCMModel);
        int after = CMUtils.getChildTypeDnD(cm);
        // For the same root, the tree is rebuilt only when the drag-and-drop bit set changes. With
        // equal bits the tree and its schema lists stay as they are, even when the model object
        // differs.
        if(after == before && m_currentCMModel != null)
        {
        	m_currentRoot = root;
        	m_currentCMModel = cm;
        	return;
        }
        //選択していたノードを保持しておく
        TreeNode[] selected = JTreeUtils.getSelectedTreeNodes(m_tree);
        //TreeNode構築準備
        initTree();
        
        // With no schema the tree stays empty after initTree. The cache fields are still updated
        // below, so the same root and bits will return early next time.
        if(xs != null)
        {
        	
        	// The schema-derived lists are rebuilt only when the root object changes. For the same
        	// root with new bits, the existing lists are just re-attached.
        	if (m_currentRoot == null || root != m_currentRoot)
        	{
        		boolean isItem  = (ed != null) && ed.isItemDecl();
        		boolean isTuple = (ed != null) && ed.isTupleDecl();
        		boolean isPart  = (ed != null) && ed.isPartDecl();
        		
        		//以下、リストの更新
        		m_elemRefTreeNode.removeAllChildren();
        		m_elemDTypeTreeNode.removeAllChildren();
        		m_attrDTypeTreeNode.removeAllChildren();
        		m_attrRefTreeNode.removeAllChildren();
        		m_attrGroupTreeNode.removeAllChildren();
        		m_groupTreeNode.removeAllChildren();
        		
        		//タクソノミーセット単位でリストをつくる
        		String targNs1 = xs.getTargetNamespaceOfIncludingSchema();
        		// If the schema reports a target namespace of an including schema, the lists come
        		// from that namespace's schema in the owning taxonomy set. Otherwise they come
        		// from xs itself.
        		XMLSchema targetSchema = xs;
        		if(targNs1 != null)
        		{
        			//参照系のTargetNamespaceが設定されている場合
        			targetSchema = xs.getOwnerTaxonomySet().getXMLSchema(targNs1);
        		}
        		
        		//ElementDeclRef
        		ElementDecl[] ed1 = XWandUtils.getElementDecls(targetSchema);
        		// Item and tuple declarations are always listed. Any other declaration is listed
        		// only when the root is neither item nor tuple. Example: with an item root and
        		// declarations A (item) and B (neither), only A is listed.
        		for(int i = 0; i < ed1.length; i++)
        		{
        			ElementDecl e = ed1[i];
        			//itemまたはtuple
        			if(e.isItemDecl() || e.isTupleDecl())
        			{
        				ElementDeclModel edm = new ElementDeclModel(e);
        				m_elemRefTreeNode.add(new DefaultMutableTreeNode(edm));
        			}
        			else if( isItem || isTuple ) //なにものかからのelemRef参照の場合
        			{
        				//何もしない。ネストとか考えられていないので。
        			}
        			else
        			{
        				//見つけた
        				ElementDeclModel edm = new ElementDeclModel(e);
        				m_elemRefTreeNode.add(new DefaultMutableTreeNode(edm));
        			}
        		}
        		//xbri.xsdのitemとtupleを追加する
        		
        		XMLSchema xbriSchema = xs.getOwnerTaxonomySet().getXMLSchema("http://www.xbrl.org/2003/instance");
        		// Appends the item and tuple declarations of the XBRL instance namespace after the
        		// schema's own entries. This happens only if that schema is loaded in the taxonomy
        		// set and declares them.
        		if(xbriSchema != null)
        		{
        			ElementDecl ie = xbriSchema.getElementDeclByName("item");
        			ElementDecl te = xbriSchema.getElementDeclByName("tuple");
        			if(ie != null)
        			{
        				ElementDeclModel ime = new ElementDeclModel(ie);
        				m_elemRefTreeNode.add(new DefaultMutableTreeNode(ime));
        			}
        			if(te != null)
        			{
        				ElementDeclModel tme = new ElementDeclModel(te);
        				m_elemRefTreeNode.add(new DefaultMutableTreeNode(tme));
        			}
        		}
        		
        		// The linkbase part declaration is offered only to roots that are not item or
        		// tuple. That includes part roots and non-element roots.
        		if(!isItem && !isTuple)
        		{
        			//linkbase.xsdのpartを追加する
        			
        			XMLSchema lbSchema = xs.getOwnerTaxonomySet().getXMLSchema("http://www.xbrl.org/2003/linkbase");
        			if(lbSchema != null)
        			{
        				ElementDecl pe = lbSchema.getElementDeclByName("part");
        				if(pe != null)
        				{
        					ElementDeclModel pe1 = new ElementDeclModel(pe);
        					m_elemRefTreeNode.add(new DefaultMutableTreeNode(pe1));
        				}
        			}
        		}
        		
        		
        		//ElementDerivedType
        		if(isItem)
        		{
        			DType[] dt1 = XWandUtils.getSimpleContents(targetSchema);
        			for(int i = 0; i < dt1.length; i++)
        			{
        				DType dt = dt1[i];
        				m_elemDTypeTreeNode.add(new DefaultMutableTreeNode(dt));
        			}
        			//impliedな型、complexTypeは入らない。
        		}
        		else if(isTuple)
        		{
        			// A DType built with null arguments is the implied-type entry, as the comment
        			// in the generic branch notes. For tuples it comes first in the list.
        			m_elemDTypeTreeNode.add(new DefaultMutableTreeNode(new DType((String)null,null)));
        			
        			//complexTypeしか入らない
        			DType[] dt2 = XWandUtils.getComplexContents(targetSchema);
        			for(int i = 0; i < dt2.length; i++)
        			{
        				DType dt = dt2[i];
        				m_elemDTypeTreeNode.add(new DefaultMutableTreeNode(dt));
        			}
        		}
        		else if(isPart)
        		{
        			//simpleTypeしか入らない
        			DType[] dt1 = XWandUtils.getSimpleTypes(targetSchema);
        			for(int i = 0; i < dt1.length; i++)
        			{
        				DType dt = dt1[i];
        				m_elemDTypeTreeNode.add(new DefaultMutableTreeNode(dt));
        			}
        			//impliedな型、complexTypeは入らない。
        		}
        		else
        		{
        			//simpleTypeを全部入れる
        			DType[] dt1 = XWandUtils.getSimpleTypes(targetSchema);
        			for(int i = 0; i < dt1.length; i++)
        			{
        				DType dt = dt1[i];
        				m_elemDTypeTreeNode.add(new DefaultMutableTreeNode(dt));
        			}
        			
        			//impliedな型
        			m_elemDTypeTreeNode.add(new DefaultMutableTreeNode(new DType((String)null,null)));
        			
        			//simpleContentを全部入れる
        			DType[] dt2 = XWandUtils.getSimpleContents(targetSchema);
        			for(int i = 0; i < dt2.length; i++)
        			{
        				DType dt = dt2[i];
        				m_elemDTypeTreeNode.add(new DefaultMutableTreeNode(dt));
        			}
        			//complexContentを全部入れる
        			DType[] dt3 = XWandUtils.getComplexContents(targetSchema);
        			for(int i = 0; i < dt3.length; i++)
        			{
        				DType dt = dt3[i];
        				m_elemDTypeTreeNode.add(new DefaultMutableTreeNode(dt));
        			}
        		}
        		
        		//AttrDerivedType
        		
        		DType[] dt3 = XWandUtils.getSimpleTypes(targetSchema);
        		// Attribute derived types are always the simple types of the target schema,
        		// whatever kind of root it is.
        		for(int i = 0; i < dt3.length; i++)
        		{
        			DType dt = dt3[i];
        			m_attrDTypeTreeNode.add(new DefaultMutableTreeNode(dt));
        		}
        		
        		//AttrDeclRef
        		AttrDecl[] ad1 = XWandUtils.getAttrDecls(targetSchema);
        		for(int i = 0; i < ad1.length; i++)
        		{
        			AttrDecl ad = ad1[i];
        			AttrDeclModel adm = new AttrDeclModel(ad);
        			m_attrRefTreeNode.add(new DefaultMutableTreeNode(adm));
        		}
        		//AttrGroupRef
        		AttrGroupDecl[] agd1 = XWandUtils.getAttrGroupDecls(targetSchema);
        		for(int i = 0; i < agd1.length; i++)
        		{
        			AttrGroupDecl agd = agd1[i];
        			AttrGroupDeclModel agdm = new AttrGroupDeclModel(agd);
        			m_attrGroupTreeNode.add(new DefaultMutableTreeNode(agdm));
        		}
        		
        		//GroupRef
        		GroupDecl[] gd1 = XWandUtils.getGroupDecls(targetSchema);
        		for(int i = 0; i < gd1.length; i++)
        		{
        			GroupDecl gd = gd1[i];
        			GroupDeclModel gdm = new GroupDeclModel(gd);
        			m_groupTreeNode.add(new DefaultMutableTreeNode(gdm));
        		}
        	
        	}
        	
        	
        	//以下、ツリーの構成（DnD可能な子の種別ビットに応じて追加する）
        	if ((after & 0x10) > 0 && (after & 0x20) > 0 && (after & 0x40) > 0)
        	{
        		// Each category is attached only if it has children, so an empty list never
        		// appears as a bare heading. The order of these add calls is the display order.
        		if (m_elemDTypeTreeNode.getChildCount() > 0)
                {
                    m_rootTreeNode.add(m_elemDTypeTreeNode);
                }
        	}
        	else if ((after & 0x10) > 0 && m_attrDTypeTreeNode.getChildCount() > 0)
        	{
        		m_rootTreeNode.add(m_attrDTypeTreeNode);
        	}
        	
        	// Bit 0x80 shows the model-group templates. That category always has its three fixed
        	// children, so the child-count check never hides it.
        	if ((after & 0x80) > 0 && m_modelGroupTreeNode.getChildCount() > 0)
        	{
        		m_rootTreeNode.add(m_modelGroupTreeNode);
        	}
        	
        	// Bit 2 shows both element definitions and element references.
        	if ((after & 2) > 0)
        	{
        		if (m_elemTreeNode.getChildCount() > 0)
                {
                    m_rootTreeNode.add(m_elemTreeNode);
                }
        		if (m_elemRefTreeNode.getChildCount() > 0)
                {
                    m_rootTreeNode.add(m_elemRefTreeNode);
                }
        	}
        	
        	// Bit 0x1000 shows group references. That list is empty, and so hidden, when the
        	// target schema declares no groups.
        	if ((after & 0x1000) > 0 && m_groupTreeNode.getChildCount() > 0)
        	{
        		m_rootTreeNode.add(m_groupTreeNode);
        	}
        	
        	// Bit 0x100 shows the facet templates.
        	if ((after & 0x100) > 0 && m_facetTreeNode.getChildCount() > 0)
        	{
        		m_rootTreeNode.add(m_facetTreeNode);
        	}
        	
        	// Attribute definitions and references need both bit 8 and bit 4. Either bit alone
        	// shows neither category.
        	if ((after & 8) > 0 && (after & 4) > 0)
        	{
        		if (m_attrTreeNode.getChildCount() > 0)
                {
                    m_rootTreeNode.add(m_attrTreeNode);
                }
        		if (m_attrRefTreeNode.getChildCount() > 0)
                {
                    m_rootTreeNode.add(m_attrRefTreeNode);
                }
        	}
        	
        	// Bit 0x2000 shows the attribute groups of the target schema, if it declares any.
        	if ((after & 0x2000) > 0 && m_attrGroupTreeNode.getChildCount() > 0)
        	{
        		m_rootTreeNode.add(m_attrGroupTreeNode);
        	}
        	
        	
        }
        
        // The cache is updated on every path past the early returns, including when xs is null.
        m_currentRoot = root;
        m_currentCMModel = cm;
        DefaultTreeModel mtm = (DefaultTreeModel)m_tree.getModel();
        // The categories were attached and detached directly on the nodes, which fires no model
        // events. This call makes the JTree reload everything under the root.
        mtm.nodeStructureChanged(m_rootTreeNode);
        //ツリーを展開する
        JTreeUtils.expandAllTreeNode(m_tree);
        
        
        //選択を元にもどす
        List selList = new ArrayList();
        // Previously selected nodes are kept only if the rebuilt model still contains them. Nodes
        // from a discarded list, or from a category that is no longer attached, are dropped.
        for(int i = 0; i < selected.length; i++)
        {
        	if (JTreeUtils.containsTreeNode(mtm, selected[i]))
        	{
        		selList.add(selected[i]);
        	}
        }
        
        TreeNode[] newSelectedNodes = new TreeNode[selList.size()];
        selList.toArray(newSelectedNodes);
        
        JTreeUtils.select(m_tree, newSelectedNodes);
    }

    /**
     * Forgets the cached model and root. The next setContentModelModel call then refills the lists
     * and rebuilds the tree, even for the same model.
     */
    public void clearCache()
    {
        m_currentCMModel = null;
        m_currentRoot = null;
    }

    public JTree getTree()
    {
        return m_tree;
    }

    /**
     * Returns the selected nodes, which may be category headings as well as leaf entries.
     */
    public TreeNode[] getSelectedContentModelListNodes()
    {
        return JTreeUtils.getSelectedTreeNodes(m_tree);
    }

    /**
     * Returns a single selected node as given by JTreeUtils.getSelectedTreeNode.
     */
    public TreeNode getSelectedContentModelListNode()
    {
        return JTreeUtils.getSelectedTreeNode(m_tree);
    }

    /**
     * {@link EditorView}を設定します．
     */
    public void setEditorView(EditorView view)
    {
        // The view is passed to both the renderer and the transfer handler before the repaint, so
        // redrawn cells use the new view.
        m_editorView = view; 
    		
        m_cmTreeRenderer.setEditorView(m_editorView);
        m_transHandler.setEditorView(m_editorView);
    		
        editorViewChanged();
    }
	
    /**
     * 現在の{@link EditorView}を返します．
     */
    public EditorView getEditorView()
    {
        return m_editorView;
    }
	
    /**
     * 現在使用している{@link EditorView}を元に再描画を行います．
     */
    protected void editorViewChanged()
    {
    	// Marks every node as changed so the renderer redraws each cell with the current view.
    	JTreeUtils.allNodesChanged(m_tree);
    }

    /**
     * Builds the category nodes and their fixed templates, then the tree, renderer, transfer
     * handler and scroll pane. The template entries here are model objects built with null
     * arguments, unlike the schema-derived entries added in setContentModelModel.
     */
    private void myInit()
    {
        /** ツリーノードの設定 */
        m_rootTreeNode = new DefaultMutableTreeNode();

        // Both derived-type categories use the same label key. At most one of the two is attached
        // at a time, because of the if/else on the bits in setContentModelModel.
        m_elemTreeNode = new DefaultMutableTreeNode(MessageCreator.createMessage("taxeditor.tree.cmElemDef"));
        m_elemRefTreeNode = new DefaultMutableTreeNode(MessageCreator.createMessage("taxeditor.tree.cmElemRef"));
        m_elemDTypeTreeNode = new DefaultMutableTreeNode(MessageCreator.createMessage("taxeditor.tree.cmDerivedType"));
        m_attrDTypeTreeNode = new DefaultMutableTreeNode(MessageCreator.createMessage("taxeditor.tree.cmDerivedType"));
        m_modelGroupTreeNode = new DefaultMutableTreeNode(MessageCreator.createMessage("taxeditor.tree.cmModelGroup"));
        m_facetTreeNode = new DefaultMutableTreeNode(MessageCreator.createMessage("taxeditor.tree.cmFacet"));
        m_attrTreeNode = new DefaultMutableTreeNode(MessageCreator.createMessage("taxeditor.tree.cmAttrDef"));
        m_attrRefTreeNode = new DefaultMutableTreeNode(MessageCreator.createMessage("taxeditor.tree.cmAttrRef"));
        m_attrGroupTreeNode = new DefaultMutableTreeNode(MessageCreator.createMessage("taxeditor.tree.cmAttrGroup"));
        m_groupTreeNode = new DefaultMutableTreeNode(MessageCreator.createMessage("taxeditor.tree.cmGroup"));

        m_mgChoiceTreeNode = new DefaultMutableTreeNode(new ChoiceModel(null,null,null));
        m_mgSequenceTreeNode= new DefaultMutableTreeNode(new SequenceModel(null,null,null));
        m_mgAllTreeNode= new DefaultMutableTreeNode(new AllModel(null,null,null));
        m_modelGroupTreeNode.add(m_mgChoiceTreeNode);
        m_modelGroupTreeNode.add(m_mgSequenceTreeNode);
        m_modelGroupTreeNode.add(m_mgAllTreeNode);

        m_facetMinExclusiveTreeNode = new DefaultMutableTreeNode(new MinExclusiveModel(null,null,null));
        m_facetMinInclusiveTreeNode = new DefaultMutableTreeNode(new MinInclusiveModel(null,null,null));
        m_facetMaxExclusiveTreeNode = new DefaultMutableTreeNode(new MaxExclusiveModel(null,null,null));
        m_facetMaxInclusiveTreeNode = new DefaultMutableTreeNode(new MaxInclusiveModel(null,null,null));
        m_facetTotalDigitsTreeNode = new DefaultMutableTreeNode(new TotalDigitsModel(null,null,null));
        m_facetFractionDigitsTreeNode = new DefaultMutableTreeNode(new FractionDigitsModel(null,null,null));
        m_facetLengthTreeNode = new DefaultMutableTreeNode(new LengthModel(null,null,null));
        m_facetMaxLengthTreeNode = new DefaultMutableTreeNode(new MaxLengthModel(null,null,null));
        m_facetMinLengthTreeNode = new DefaultMutableTreeNode(new MinLengthModel(null,null,null));
        m_facetWhiteSpaceTreeNode = new DefaultMutableTreeNode(new WhiteSpaceModel(null,null,null));
        m_facetPatternTreeNode = new DefaultMutableTreeNode(new PatternModel(null,null,null));
        m_facetEnumerationTreeNode = new DefaultMutableTreeNode(new EnumerationModel(null,null,null));
        m_facetTreeNode.add(m_facetMinExclusiveTreeNode);
        m_facetTreeNode.add(m_facetMinInclusiveTreeNode);
        m_facetTreeNode.add(m_facetMaxExclusiveTreeNode);
        m_facetTreeNode.add(m_facetMaxInclusiveTreeNode);
        m_facetTreeNode.add(m_facetTotalDigitsTreeNode);
        m_facetTreeNode.add(m_facetFractionDigitsTreeNode);
        m_facetTreeNode.add(m_facetLengthTreeNode);
        m_facetTreeNode.add(m_facetMaxLengthTreeNode);
        m_facetTreeNode.add(m_facetMinLengthTreeNode);
        m_facetTreeNode.add(m_facetWhiteSpaceTreeNode);
        m_facetTreeNode.add(m_facetPatternTreeNode);
        m_facetTreeNode.add(m_facetEnumerationTreeNode);

        m_elemAnyTreeNode = new DefaultMutableTreeNode(new AnyModel(null,null,null));
        // This template ElementDeclModel uses the three-argument constructor with nulls. The
        // reference list instead wraps real declarations with the one-argument constructor.
        m_elemElemDeclTreeNode = new DefaultMutableTreeNode(new ElementDeclModel(null,null,null));
        m_elemTreeNode.add(m_elemAnyTreeNode);
        m_elemTreeNode.add(m_elemElemDeclTreeNode);

        m_attrAnyAttrTreeNode = new DefaultMutableTreeNode(new AnyAttrModel(null,null,null));
        m_attrAttrDeclTreeNode = new DefaultMutableTreeNode(new AttrDeclModel(null,null,null));
        m_attrTreeNode.add(m_attrAnyAttrTreeNode);
        m_attrTreeNode.add(m_attrAttrDeclTreeNode);

        m_anyTreeNode = new DefaultMutableTreeNode(new AnyModel(null,null,null));
        m_groupRefTreeNode = new DefaultMutableTreeNode(new GroupRefModel(null,null,null));
        m_elemRefTreeNode.add(m_anyTreeNode);
        m_elemRefTreeNode.add(m_groupRefTreeNode);

        m_cmTreeRenderer = new ContentModelTreeCellRenderer();
        
        // The tree is built on the hidden root, so only category nodes and their children are
        // visible.
        m_tree = new MSTree(m_rootTreeNode);
        m_tree.putClientProperty("JTree.lineStyle", "Angled");

        //ルートの表示をOFFにして隠蔽する．
        m_tree.setRootVisible(false);

        //ツリーセルレンダラー
        m_tree.setCellRenderer(m_cmTreeRenderer);
        
        m_transHandler = new ContentModelTreeTransferHandler();
        m_tree.setTransferHandler(m_transHandler);
        
        JScrollPane pane = new JScrollPane(m_tree);
        
        //ツールチップを可能にする
        ToolTipManager.sharedInstance().registerComponent(m_tree);
        
        // The scroll pane fills the whole panel.
        this.setLayout(new BorderLayout());
        this.add(pane, BorderLayout.CENTER);
    }
}
