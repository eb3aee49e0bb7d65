/*
 * Shows the relation links of one link type from a taxonomy set as a tree, with a link-role combo
 * box above it that narrows the tree to one role or, when enabled, to all roles. setTaxonomySet
 * builds and configures the node creator that feeds the tree, so roleChanged, updateTree and the
 * other rebuild paths need it to have run first. Tree nodes are laid out as root, then link-role
 * nodes holding role strings, then nodes holding LinkModel objects. Tree selections, and
 * double-clicks, become events to three listener lists, and the select methods map element
 * declarations back onto tree paths.
 */
package com.belnonex.xml.xbrl.inscrt2.tree;

import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.RelationLinkDefultMutableTreeNodeCreator;
import com.belnonex.xml.xbrl.swing.xwand.RelationLinkTree;
import com.belnonex.xml.xbrl.swing.xwand.RelationLinkTreeTransferHandler;
import com.belnonex.xml.xbrl.swing.xwand.XLinkRoleComboBox;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.RelationLinkInformationTreeCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Panel which displays relation links as a tree.
 */
public class RelationLinkTreePanel extends JPanel implements TreeSelectionListener{

	/**
	 * Passed to the tree creator in setTaxonomySet; changing it later rebuilds the tree only once
	 * a creator exists.
	 */
	private boolean treatPrefLabelAsSpecial;
	
	/**
	 * Kept in a field so updateRoleComboBox can detach and reattach it while it repopulates the
	 * combo box.
	 */
	private ActionListener roleActionListener;
	
	private RelationLinkTree tree;
	
	private RoleDefRelationLinkTreeCellRenderer renderer;
	
	private RelationLinkDefultMutableTreeNodeCreator creator;
	
	private TaxonomySet taxonomySet;
	
	private XLinkRoleComboBox roleComboBox;
	
	private short linkType;
	
	/**
	 * Plain lists, notified in insertion order; a listener added twice is called twice.
	 */
	private List linkRoleListenerList,elemDeclListenerList,linkListenerList;
	
	/**
	 * Reused for every selection event and cleared at the start of each pass, so their contents
	 * are only valid during valueChanged.
	 */
	private List tmpSelectedElems,tmpSelectedLinks;
	
	/**
	 * Last node of the most recent path that reached below a role node; used only to decide
	 * whether an empty selection must also send a cleared path event.
	 */
	private DefaultMutableTreeNode firstSelectedNode;
	
	/**
	 * When true, combo index 0 is an extra "all roles" entry, which getXLinkRole reports as a null
	 * role.
	 */
	private boolean isAllRoleEnabled=true;
	
	/**
	 * Whether the link roles in the combo box are sorted.
	 */
	private boolean sortXLinkRoles = false;
	
	/**
	 * Set from the editor view; when role sorting is on, it selects definition-based (or
	 * GNL-based) ordering instead of plain string order.
	 */
	private boolean showXLinkRoleDefinition=false;
	
	private String lang;
	
	private boolean useGNL;
	/**
	 * Constructor.
	 * 
	 * @param linkType of RelationLink
	 */
	public RelationLinkTreePanel(short linkType){
		super();
		this.linkType=linkType;
		// Built through an overridable factory that also assigns renderer as a side effect.
		tree=createRelationLinkTree();
		tree.addTreeSelectionListener(this);
		tree.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
				// A double-click re-sends the selection events for the current selection even
				// though it did not change.
				if(e.getClickCount()==2)
					valueChanged(null);
			}
		});
		roleComboBox=new XLinkRoleComboBox();
		roleComboBox.setMaximumRowCount(20);
		roleActionListener=new ActionListener(){
			public void actionPerformed(ActionEvent e){
				roleChanged();
			}
		};
		roleComboBox.addActionListener(roleActionListener);
		setLayout(new BorderLayout());
		add(roleComboBox,BorderLayout.NORTH);
		add(new JScrollPane(tree),BorderLayout.CENTER);
		elemDeclListenerList=new ArrayList(1);
		linkRoleListenerList=new ArrayList(1);
		linkListenerList=new ArrayList(1);
		tmpSelectedElems=new ArrayList(2);
		tmpSelectedLinks=new ArrayList(2);
	}

	/**
	 * A subclass override may leave renderer null; setTaxonomySet and setEditorView check it
	 * before use.
	 */
	protected RelationLinkTree createRelationLinkTree(){
		renderer=new RoleDefRelationLinkTreeCellRenderer();
		RelationLinkTree tree=new RelationLinkTree();
		tree.setTransferHandler(new RelationLinkTreeTransferHandler());
		tree.setCellRenderer(renderer);
		return tree;
	}
	
	public RelationLinkTree getRelationLinkTree(){
		return tree;
	}
	
	/**
	 * The role is set on the creator before the tree is refreshed so the rebuild uses it, and
	 * top-level expansion runs afterwards so it applies to the new nodes.
	 */
	protected void roleChanged(){
		String xLinkRole=getXLinkRole();
		creator.getTreeCreator().setLinkRole(xLinkRole);
		tree.updateTree();
		expandTopLevelPaths();
		fireLinkRoleChanged(xLinkRole);
	}

	/**
	 * Expands every child of the root, that is, each link-role node, which reveals its first level
	 * of link nodes.
	 */
	private void expandTopLevelPaths(){
		DefaultMutableTreeNode rootNode=(DefaultMutableTreeNode)tree.getModel().getRoot();
		TreeNode linkRoleNode;
		Object[] nodes;
		TreePath path;
		int childCount=rootNode.getChildCount();
		for(int i=0;i<childCount;++i){
			linkRoleNode=rootNode.getChildAt(i);
			nodes=new Object[]{rootNode,linkRoleNode};
			path=new TreePath(nodes);
			tree.expandPath(path);
		}
	}
	
	public TaxonomySet getTaxonomySet(){
		return taxonomySet;
	}
	
	/**
	 * A new creator is made on every call and given all of the panel's current settings, so
	 * settings stored earlier take effect here.
	 */
	public void setTaxonomySet(TaxonomySet taxonomySet){
		this.taxonomySet=taxonomySet;
		roleComboBox.setTaxonomySet(taxonomySet);
		if(renderer!=null)
			renderer.setTaxonomySet(this.taxonomySet);
		creator=new RelationLinkDefultMutableTreeNodeCreator(this.taxonomySet,false);
		RelationLinkInformationTreeCreator treeCreator=creator.getTreeCreator();
		treeCreator.setSortXLinkRoles(isSortXLinkRoles());
		treeCreator.setSortByXLinkRoleDefinition(showXLinkRoleDefinition);
		treeCreator.setTreatPreferredLabelAsSpecial(treatPrefLabelAsSpecial);
		treeCreator.setLinkType(linkType);
		treeCreator.setContainProhibitedLinks(false);
		treeCreator.setAllRoleEnabled(isAllRoleEnabled);
		treeCreator.setLanguage(lang);
		treeCreator.setUseGNL(useGNL);
		// The combo box is repopulated before the role is read, so getXLinkRole sees the new
		// taxonomy's roles; the tree gets the creator only after it is fully configured.
		updateRoleComboBox();
		treeCreator.setLinkRole(getXLinkRole());
		tree.setTreeNodeCreator(creator);
		expandTopLevelPaths();
	}
	
	/**
	 * Returns null for "all roles"; with the all-roles entry disabled, index 0 is an ordinary role
	 * string. An empty combo box also yields null, since no item is selected.
	 */
	public String getXLinkRole(){
		if(isAllRoleEnabled&&roleComboBox.getSelectedIndex()==0)
			return null;
		else
			return (String)roleComboBox.getSelectedItem();
	}
	
	/**
	 * A null role selects the all-roles entry only when it exists; otherwise the value goes to
	 * setSelectedItem unchanged.
	 */
	public void setXLinkRole(String role){
		if(role==null&&isAllRoleEnabled){
			roleComboBox.setSelectedIndex(0);			
		}
		else{
			roleComboBox.setSelectedItem(role);	
		}
	}

	public void setEditorView(EditorView ev){
		if(renderer!=null)
			renderer.setEditorView(ev);
		tree.setEditorView(ev);
		// Role definitions count as shown for both the definition view and the definition-and-role
		// view.
		showXLinkRoleDefinition=(ev.getXLinkRoleViewType()==EditorView.XLINK_ROLE_VIEW_DEFINITION||ev.getXLinkRoleViewType()==EditorView.XLINK_ROLE_VIEW_DEFINITION_AND_ROLE);
	    lang = ev.getLanguage();
	    useGNL = ev.isUseGNL();
		updateRoleComboBox();
		roleComboBox.setEditorView(ev);
		roleComboBox.revalidate();
		roleComboBox.repaint();
		// Rebuilds only when sorting mode, language or GNL use differ from what the creator
		// already has.
		if(creator!=null&&(showXLinkRoleDefinition!=creator.getTreeCreator().isSortByXLinkRoleDefinition()||
					  !XWandUtils.s_equals(creator.getTreeCreator().getLanguage(),lang)|| creator.getTreeCreator().isUseGNL() != useGNL)){
				creator.getTreeCreator().setSortByXLinkRoleDefinition(showXLinkRoleDefinition);
				creator.getTreeCreator().setLanguage(lang);
				creator.getTreeCreator().setUseGNL(useGNL);
				updateTree();
		}
		// Runs on every call, so all rows are repainted for the new view settings even when no
		// rebuild happened.
		JTreeUtils.allNodesChanged(tree);
	}
	
	public void addElementDeclSelectionListener(ElementDeclSelectionListener listener){
		elemDeclListenerList.add(listener);
	}
	
	public void removeElementDeclSelectionListener(ElementDeclSelectionListener listener){
		elemDeclListenerList.remove(listener);
	}
	
	public void addRelationLinkSelectionListener(RelationLinkSelectionListener listener){
		linkListenerList.add(listener);
	}
	
	public void removeRelationLinkSelectionListener(RelationLinkSelectionListener listener){
		linkListenerList.remove(listener);
	}
	
	public void addLinkRoleChangeListener(LinkRoleChangeListener listener){
		linkRoleListenerList.add(listener);
	}
	
	public void removeLinkRoleChangeListener(LinkRoleChangeListener listener){
		linkRoleListenerList.remove(listener);
	}
	
	/**
	 * A null array means that no element declaration is selected.
	 */
	protected void fireElementDeclSelectionChanged(ElementDecl[] decls){
		int size=elemDeclListenerList.size();
		for(int i=0;i<size;++i){
			((ElementDeclSelectionListener)elemDeclListenerList.get(i)).elementDeclSelectionChanged(this,decls);
		}
	}
	
	/**
	 * decls holds the anchors from the node under the role node down to the selected node; all
	 * three arguments are null when the path is cleared.
	 */
	protected void fireElementDeclPathChanged(String role,String prefLabel,ElementDecl[] decls){
		int size=elemDeclListenerList.size();
		for(int i=0;i<size;++i){
			((ElementDeclSelectionListener)elemDeclListenerList.get(i)).elementDeclPathChanged(this,role,prefLabel,decls);
		}
	}
	
	protected void fireRelationLinkSelectionChanged(RelationLink[] links){
		int size=linkListenerList.size();
		for(int i=0;i<size;++i){
			((RelationLinkSelectionListener)linkListenerList.get(i)).relationLinkSelectionChanged(this,links);
		}
	}
	
	protected void fireLinkRoleChanged(String role){
		int size=linkRoleListenerList.size();
		for(int i=0;i<size;++i){
			((LinkRoleChangeListener)linkRoleListenerList.get(i)).linkRoleChanged(this,role);
		}
	}

	/**
	 * Also called with a null event on double-click; the event argument is never read.
	 */
	public void valueChanged(TreeSelectionEvent e){
		TreePath[] paths=tree.getSelectionPaths();
		// The cleared path event is sent only on the transition away from a selected path, which
		// firstSelectedNode tracks.
		if(paths==null||paths.length==0){
			fireElementDeclSelectionChanged(null);
			if(firstSelectedNode!=null){
				firstSelectedNode=null;
				fireElementDeclPathChanged(null,null,null);
			}
			return;
		}
		TreePath path=paths[0];
		// Only the first selected path feeds the path event, and only if it goes below a role
		// node. Example: root, role, A, B has count 4, giving decls [A, B] and the role from
		// component 1.
		if(path.getPathCount()>2){
			DefaultMutableTreeNode node=(DefaultMutableTreeNode)path.getPathComponent(1);
			String role=(String)node.getUserObject();
			ElementDecl[] decls=new ElementDecl[path.getPathCount()-2];
			String prefRole=null;
			LinkModel model;
			RelationLink link;
			LinkInformation linkInfo;
			int count=path.getPathCount();
			for(int i=2;i<count;++i){
				node=(DefaultMutableTreeNode)path.getPathComponent(i);
				model=(LinkModel)node.getUserObject();
				link=(RelationLink)model.getLink();
				decls[i-2]=(ElementDecl)link.getAnchor();
				// The preferred label comes only from the last node and only for presentation
				// links that carry link information.
				if(i==count-1&&link instanceof PresentationLink){
					linkInfo=model.getLinkInformation();
					if(linkInfo!=null){
						prefRole=((PresentationArc)linkInfo.getArc()).getPreferredLabel();
					}
				}
			}
			firstSelectedNode=(DefaultMutableTreeNode)path.getLastPathComponent();
			fireElementDeclPathChanged(role,prefRole,decls);
		}
		tmpSelectedElems.clear();
		tmpSelectedLinks.clear();
		Object obj;
		// Every selected path ending on a LinkModel node adds its link and anchor; selecting only
		// role nodes or the root leads to a null selection event.
		for(TreePath aPath:paths){
			obj=aPath.getLastPathComponent();
			if(obj instanceof DefaultMutableTreeNode){
				obj=((DefaultMutableTreeNode)obj).getUserObject();
				if(obj instanceof LinkModel){
					RelationLink link=(RelationLink)((LinkModel)obj).getLink();
					tmpSelectedLinks.add(link);
					tmpSelectedElems.add(link.getAnchor());
				}
			}
		}
		if(tmpSelectedElems.isEmpty()){
			fireElementDeclSelectionChanged(null);
		}
		else{
			ElementDecl[] decls=new ElementDecl[tmpSelectedElems.size()];
			fireElementDeclSelectionChanged((ElementDecl[])tmpSelectedElems.toArray(decls));
		}
	}
	
	/**
	 * Returns early when the current selection already has ed as its anchor, compared by identity,
	 * which keeps the selection and scroll position.
	 */
	public void selectElementDecl(ElementDecl ed){
		TreePath path=tree.getSelectionPath();
		if(path!=null){
			DefaultMutableTreeNode node=(DefaultMutableTreeNode)path.getLastPathComponent();
			Object userObject=node.getUserObject();
			if(userObject instanceof LinkModel){
				RelationLink link=(RelationLink)((LinkModel)userObject).getLink();
				if(link.getAnchor()==ed) return;
			}
		}
		tree.clearSelection();
		DefaultMutableTreeNode rootNode=(DefaultMutableTreeNode)tree.getModel().getRoot();
		if(rootNode!=null)
			selectNodesForDecl(rootNode,ed);
	}
	
	/**
	 * Depth-first walk over the whole tree. Each match replaces the selection, so the last match
	 * in pre-order stays selected, and each match is scrolled into view.
	 */
	private void selectNodesForDecl(DefaultMutableTreeNode currentNode,ElementDecl ed){
		
		Object userObject=currentNode.getUserObject();
		if(userObject instanceof LinkModel){
			RelationLink link=(RelationLink)((LinkModel)userObject).getLink();
			if(link.getAnchor()==ed){
				TreePath path=new TreePath(currentNode.getPath());
				tree.setSelectionPath(path);
				tree.scrollPathToVisible(path);
			}
		}
		int count=currentNode.getChildCount();
		for(int i=0;i<count;++i){
			selectNodesForDecl((DefaultMutableTreeNode)currentNode.getChildAt(i),ed);
		}
	}
	
	/**
	 * roleChanged at the end rebuilds the tree and notifies role listeners even when the role did
	 * not change.
	 */
	public void updateTree(){
		creator.getTreeCreator().update();
		updateRoleComboBox();
		roleChanged();
	}

	/**
	 * Keeps the creator's current role when possible; the action listener is detached during
	 * repopulation so that clearing and adding items does not trigger roleChanged partway through.
	 */
	protected void updateRoleComboBox(){
		if(taxonomySet==null) return;
		String s=null;
		int selIdx=roleComboBox.getSelectedIndex();
		if(creator!=null&&creator.getTreeCreator()!=null)
			s=creator.getTreeCreator().getLinkRole();
		List xLinkRoleList=XWandUtils.getXLinkRolesAsList(taxonomySet,linkType);
		// Roles are sorted only when sortXLinkRoles is set: by GNL in lang, by definition, or by
		// natural string order.
		if(isSortXLinkRoles()){
			if(showXLinkRoleDefinition){
				if(useGNL){
					XWandUtils.sortXLinkRolesByGNL(taxonomySet,xLinkRoleList,lang);
				}
				else{
					XWandUtils.sortXLinkRolesByDefinition(taxonomySet,xLinkRoleList);
				}
			}
			else
				Collections.sort(xLinkRoleList);
		}
		roleComboBox.removeActionListener(roleActionListener);
		roleComboBox.removeAllItems();
		if(isAllRoleEnabled){
			roleComboBox.addItem(MessageCreator.createMessage("inscrt.labelAllRoles"));
		}
		int size=xLinkRoleList.size();
		for(int i=0;i<size;++i){
			roleComboBox.addItem(xLinkRoleList.get(i));
		}
		if(s!=null&&xLinkRoleList.size()>0){
			roleComboBox.setSelectedItem(s);
		}
		else if(isAllRoleEnabled&&xLinkRoleList.size()>1){
			if(selIdx==0) roleComboBox.setSelectedIndex(0);
			else roleComboBox.setSelectedIndex(1);
		}
		else if(xLinkRoleList.size()>0){
			roleComboBox.setSelectedIndex(0);
		}
		roleComboBox.addActionListener(roleActionListener);
	}
	
	/**
	 * Takes the values sent by fireElementDeclPathChanged; a null role falls back to selecting the
	 * last declaration anywhere in the tree.
	 */
	public void selectElementDeclPath(String linkRole,String prefLabel,ElementDecl[] decls){
		
		if(decls==null||decls.length==0)
			return;
		if(linkRole==null){
			selectElementDecl(decls[decls.length-1]);
			return;
		}
		DefaultMutableTreeNode rootNode=(DefaultMutableTreeNode)tree.getModel().getRoot();
		int childCount=rootNode.getChildCount();
		DefaultMutableTreeNode linkRoleNode;
		for(int i=0;i<childCount;++i){
			linkRoleNode=(DefaultMutableTreeNode)rootNode.getChildAt(i);
			// Only the first role node whose string equals linkRole is searched; if none matches,
			// the selection is left as it is.
			if(linkRole!=null&&linkRole.equals(linkRoleNode.getUserObject())){
				DefaultMutableTreeNode node=findNodeForPathIndex(linkRoleNode,prefLabel,decls,0);
				if(node!=null){
					TreePath path=new TreePath(node.getPath());
					tree.setSelectionPath(path);
					tree.scrollPathToVisible(path);
				}
				return;
			}
		}
	}
	
	/**
	 * At depth idx, searches children whose anchor equals decls[idx], using equals rather than
	 * identity. At the last index the preferred label must also match, with both null or equal. On
	 * failure it goes back to try later siblings. Example: [A, B] with label L takes the first A
	 * that has a child B labelled L.
	 */
	private DefaultMutableTreeNode findNodeForPathIndex(DefaultMutableTreeNode currentNode,String prefLabel,ElementDecl[] decls,int idx){
		if(idx>=decls.length)
			return null;
		ElementDecl ed=decls[idx];
		DefaultMutableTreeNode child,tmpNode;
		LinkModel model;
		RelationLink link;
		LinkInformation linkInfo;
		int childCount=currentNode.getChildCount();
		for(int i=0;i<childCount;++i){
			child=(DefaultMutableTreeNode)currentNode.getChildAt(i);
			model=(LinkModel)child.getUserObject();
			link=(RelationLink)model.getLink();
			if(ed.equals(link.getAnchor())){
				if(idx==decls.length-1){
					String pLabel=null;
					if(link instanceof PresentationLink){
						linkInfo=model.getLinkInformation();
						if(linkInfo!=null){
							pLabel=((PresentationArc)linkInfo.getArc()).getPreferredLabel();
						}
					}
					if((prefLabel==null&&pLabel==null)||(prefLabel!=null&&prefLabel.equals(pLabel))){
						return child;
					}
				}
				// When the last entry's label does not match, this call returns null immediately
				// because idx+1 is past the end, and the loop goes on.
				tmpNode=findNodeForPathIndex(child,prefLabel,decls,idx+1);
				if(tmpNode!=null)
					return tmpNode;
			}
		}
		return null;
	}
	
	public boolean isTreatPreferredLabelAsSpecial() {
		return treatPrefLabelAsSpecial;
	}

	/**
	 * Before setTaxonomySet the value is only stored, and the next creator picks it up.
	 */
	public void setTreatPreferredLabelAsSpecial(boolean treatPreferredLabelAsSpecial) {
		if(this.treatPrefLabelAsSpecial!=treatPreferredLabelAsSpecial&&creator!=null){
			creator.getTreeCreator().setTreatPreferredLabelAsSpecial(treatPreferredLabelAsSpecial);
			tree.updateTree();
			expandTopLevelPaths();
		}
		this.treatPrefLabelAsSpecial = treatPreferredLabelAsSpecial;
	}
	
	public Set getRootElementSet(){
		if(creator==null) return null;
		return creator.getTreeCreator().getRootElementDecls();
	}
	
	/**
	 * The set is not stored by the panel, so a call made before setTaxonomySet has no lasting
	 * effect.
	 */
	public void setRootElementSet(Set rootElements){
		if(creator!=null){
			creator.getTreeCreator().setRootElementDecls(rootElements);
			tree.updateTree();
			expandTopLevelPaths();
		}
	}
	
	public void setRoleComboBoxVisible(boolean b){
		roleComboBox.setVisible(b);
	}
	
	public boolean isRoleComboBoxVisible(){
		return roleComboBox.isVisible();
	}

	public boolean isAllRoleEnabled() {
		return isAllRoleEnabled;
	}

	/**
	 * The combo box items are left unchanged here; the all-roles entry is added or dropped the
	 * next time updateRoleComboBox runs.
	 */
	public void setAllRoleEnabeld(boolean isAllRoleEnabled) {
		this.isAllRoleEnabled = isAllRoleEnabled;
		if(creator!=null){
			creator.getTreeCreator().setAllRoleEnabled(isAllRoleEnabled);
		}
	}
	
	public boolean isDraggable(){
		return tree.isDraggable();
	}
	
	public void setDraggable(boolean b){
		tree.setDraggable(b);
	}

	/**
	 * @return sortXLinkRoles
	 */
	public boolean isSortXLinkRoles() {
		return sortXLinkRoles;
	}

	/**
	 * @param sortXLinkRoles セットする sortXLinkRoles
	 */
	public void setSortXLinkRoles(boolean sortXLinkRoles) {
		this.sortXLinkRoles = sortXLinkRoles;
		// The role is read before updateTree repopulates the combo box, then reselected by its
		// string so the view stays on the same role under the new order.
		if(creator!=null&&creator.getTreeCreator().isSortXLinkRoles()!=sortXLinkRoles){
			creator.getTreeCreator().setSortXLinkRoles(isSortXLinkRoles());
		    String role=getXLinkRole();
		    updateTree();
			setXLinkRole(role);
		}
	}

}
