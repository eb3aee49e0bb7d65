package com.belnonex.xml.xbrl.taxeditor2.linkbase.operator;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkInfoRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.XLinkDeclRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.UserLinkNameResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.AddIsolatedLinkCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.AddRelationLinkCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.AddRootRelationLinkCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.AddXLinkRoleMapCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.BindedCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.BindedInternalCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.CopyRelationLinkCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.InternalCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.InternalCommandAdapter;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.MoveRelationLinkCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.NormalizeRelationLinkCashInternalCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.ProhibitLinkInformationCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.RemoveChildRelationLinkInternalCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.RemoveRelationLinkCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.RemoveRelationXLinkRoleCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.RemoveRootRelationLinkCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.RemoveRootRelationLinkRecursiveInternalCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.RemoveXLinkRoleMapCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkListImpl;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;

/**
 * Relies on members it does not declare itself and so inherits from LinkOperatorImpl: the
 * taxonomySet field, the role map accessors, getXLinkRoles, getXLinkDecls, isEditable,
 * getAddLinkbaseAndXLinkDeclCommand, the resolvers, m_defRoleOptionl and m_editability.
 */
public class RelationLinkOperatorImpl extends LinkOperatorImpl implements RelationLinkOperator {
    
    static {
        // Static initializers run in textual order, so both bundles are registered here before the
        // linkTypeNames initializer below calls createMessage for its keys.
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

	// link type names, indexed by link type
	private final static String[] linkTypeNames = new String[]{
			MessageCreator.createMessage("link.user"),
			MessageCreator.createMessage("link.presentation"),
			MessageCreator.createMessage("link.calculation"),
			MessageCreator.createMessage("link.definition"),
			MessageCreator.createMessage("link.label"),
			MessageCreator.createMessage("link.reference"),
			MessageCreator.createMessage("link.footnote")
	};

    /**
     * Creates a new instance of RelationLinkOperatorImpl
     */
    public RelationLinkOperatorImpl(Object source, short linkType) {
        // The source given here is what getSource() later returns, and it becomes the source of
        // the sequence and removal commands built by this class.
        super(source, linkType);
        clearCash();
    }

    /**
     * Only roles that have no map entry yet are filled, each with a fresh ArrayList copy of its
     * taxonomy roots in LinkList order; a role that already has a list keeps it untouched,
     * including its order and any extra roots.
     */
    protected void normalizeCash() {
		short linkbaseType = this.getLinkbaseType();
		RelationLinkMap map = XWandUtils.getRootRelationLinksMap(
				taxonomySet, linkbaseType, null, null);

		// get role set.
		Set roleSet = map.roleSet();
		Iterator it = roleSet.iterator();

		while (it.hasNext()) {
			String role = (String) it.next();
			if (!containsXLinkRole(role)) {
				LinkList rootRelationLinks = map.getRootRelationLinks(role);  
				// create list.
				ArrayList rootList = new ArrayList();  // roots in role.

				for (int i = 0; i < rootRelationLinks.size(); i++) {
					rootList.add(rootRelationLinks.get(i));
				}
				
				// containsXLinkRole was false just before, so a non-null previous value means the
				// map gained this role between the check and the put, which is treated as an
				// internal error.
				Object old = putMapXLinkRole(role, rootList);

				if (old != null) {
					throw new TERuntimeException(
							"Internal Error: duplicated roles. (2004.09.01)"); 
				}
			}
		}
    }

	/**
	 * Worked example: old list [A, B, C], where A and C have children in the role and B has none,
	 * and the taxonomy now reports roots [C, D]. deleted starts as {A, C}; C is taken out of
	 * deleted because it is still a taxonomy root, D is appended, then A is removed, giving [B, C,
	 * D].
	 */
	public void normalizeRelationLinkCash(String role) {
		// If roleURI is new, add map entry for xlink:role.
		if (!containsXLinkRole(role)) {
			// A new role gets an empty list first, so the merge below always works on a non-null
			// list stored in the map and changes it in place.
			if (putMapXLinkRole(role, new ArrayList()) != null) {
				throw new TERuntimeException(
					"Internal Error: duplicated roles. (2004.09.01_01)");
			}
		}
        
		// Now, role exists. Then, rebuild the roots of the role and get
		// the set of deleted roots for roleURI.

		ArrayList rootList = getRoleRootList(role); // roots in role.
		Set deleted = new HashSet();
		// generate deleted role set:
		// is contained in old rootList and has children.
		Iterator it = rootList.iterator();

		while (it.hasNext()) {
			RelationLink next = (RelationLink) it.next();

			// Only roots with at least one child in this role become candidates for dropping; a
			// childless root is never dropped here, even if the taxonomy no longer reports it as a
			// root.
			if (next.getChildModels(RelationLink.FILTER_DO_NOTHING, role, null)
					.size() > 0) {
				deleted.add(next);
			}
		}

		// generate new roots in roleURI:
		// is contained in new rootList and not contained in old rootList.
		LinkList newRootList = XWandUtils.getRootRelationLinks(getTaxonomySet(),
				getLinkbaseType(), role, null);

		for (int i = 0; i < newRootList.size(); i++) {
			RelationLink link = (RelationLink) newRootList.get(i);

			// New taxonomy roots are appended at the end in the taxonomy's order, while roots
			// already listed keep their position.
			if (!rootList.contains(link)) {
				rootList.add(link);
			}

			// Any link the taxonomy still reports as a root survives, whether or not it has
			// children.
			deleted.remove(link);
		}

		// remove deleted roots.
		it = deleted.iterator();

		while (it.hasNext()) {
			Object rmLink = it.next();			
			rootList.remove(rmLink);
		}
	}

    protected Command addXLinkRoleImpl(String role) {
        return new AddXLinkRoleMapCommand(this, role);
    }

    protected Command removeXLinkRoleImpl(String role) {
        // Children run in the order added: first the role's content (roots with descendants, then
        // xlink declarations), and last the removal of the role's map entry, so the entry is still
        // present while the content commands are built and bound.
        BindedCommand command = new RemoveRelationXLinkRoleCommand(this, role);
        
        InternalCommand removeRoleCommand = createRemoveRoleContentCommand(role);
        
        if(removeRoleCommand != null) {
            command.addCommand(removeRoleCommand);
        }

        command.addCommand(new InternalCommandAdapter(new RemoveXLinkRoleMapCommand(
                this, role)));

        return command;
    }
    
    /**
     * All roots share one OperationStatus, so processed-link sets gathered while removing one root
     * carry over to the next. The result is never null, even when the role has no roots and no
     * declarations.
     */
    private InternalCommand createRemoveRoleContentCommand(String role) {

    	BindedInternalCommand biCommand = new BindedInternalCommand();

    	// This is the merged list (role list plus taxonomy roots), so roots known only to the
    	// taxonomy are removed too.
    	LinkList rootRelationLinks = getRootRelationLinks(null, role, null);
    	OperationStatus opStatus = new OperationStatus(true, true);
        
        for(int i = 0 ; i < rootRelationLinks.size(); i++) {
        	
        	Command deleteAllSubLinkBelowRoot = 
        		removeRootAndDescendantsRelationLink(role, (RelationLink)rootRelationLinks.get(i), opStatus, false);
        	
        	if(deleteAllSubLinkBelowRoot != null) {
        		biCommand.addCommand(new InternalCommandAdapter(deleteAllSubLinkBelowRoot));
        	}
        }
        
        Iterator xLinkDecls = getXLinkDecls(role); 
        
        // Each XLinkDecl of the role gets its own removal command, wrapped with a document model
        // built from the document that owns that declaration.
        while(xLinkDecls.hasNext()) {
        	XLinkDecl xLinkDecl = (XLinkDecl) xLinkDecls.next();

        	XBRLDocumentModel documentModel = new XBRLDocumentModel(xLinkDecl.getOwnerDocument());
        	
        	XLinkDeclModel xLinkDeclModelremove = null;
        	
        	xLinkDeclModelremove = new XLinkDeclModel(null, null, xLinkDecl);
       	    	
        	XLinkDeclRemoveCommand commandXDecl = new XLinkDeclRemoveCommand(
        			getSource(), documentModel, xLinkDeclModelremove);
        	
        	biCommand.addCommand(new InternalCommandAdapter(commandXDecl));
            
        }
        
        return biCommand;
    	
    }    

    private ArrayList getRoleRootList(String role) {
		// Returns null when the role has no map entry; each caller in this class checks for that
		// or first makes sure the entry exists.
		return (ArrayList) getMapXLinkRoleValue(role);
	}

    public LinkList getRootRelationLinks(RelationLinkFilter filter, String role, String arcrole) {
        // The filter and arcrole narrow only the taxonomy part; entries from the role's own list
        // are merged in unfiltered.
        return getRootRelationLinks(role, XWandUtils.getRootRelationLinks(taxonomySet, getLinkbaseType(), filter, role, arcrole));
    }
    
    public LinkList getRootRelationLinks(String role, LinkList rlListBase) {
        // Worked example: role list [B, A] and base list [A, C] give [B, A, C]: the role list
        // first in its order, then base links not yet present. With a null role only the base list
        // is used, and duplicates in the base list are dropped by the contains check.
        LinkListImpl linklist = new LinkListImpl();
    	if (role != null) {
	        ArrayList roots = getRoleRootList(role);
	
	        if (roots != null) {
		        Iterator it = roots.iterator();
		        while (it.hasNext()) {
		            Link link = (Link) it.next();
		            linklist.add(link);
		        }
	        }
    	}
              
        int countOfRootLinks = rlListBase.size();

        for (int i = 0; i < countOfRootLinks; i++) {
            Link link = rlListBase.get(i);
            if (!linklist.contains(link)) {
                linklist.add(link);
            }      		        	
        }
        return linklist; 
    }

    public LinkModelList getChildModels(RelationLink link, RelationLinkFilter filter, String role, String arcrole) {
        return link.getChildModels(filter, role, arcrole);
    }

    public boolean containsRootRelationLink(String role, RelationLink rl) {
        // Checks only the role's own list, not the taxonomy roots, unlike the anchor variant
        // below, which searches the merged list.
        ArrayList roots = getRoleRootList(role);
        if (roots == null) {
            return false;
        } else {
            return roots.contains(rl);
        }
    }

    public boolean containsRootRelationLink(String role, Anchor anchor) {
        // Anchors are matched by identity, so an equal but distinct Anchor object is not found.
        return (getRootRelationLinkByAnchor(role, anchor) != null);
    }

    public RelationLink getRootRelationLinkByAnchor(String role, Anchor anchor) {
        return getRelationLinkByAnchor(role, anchor,false);
    }

    public RelationLink getRelationLinkByAnchor(String role, Anchor anchor,boolean searchDescendants) {
        // With a null role the role list is skipped and only the taxonomy's roots (and, if asked,
        // their descendants) are searched, which is how callers look an anchor up across the whole
        // taxonomy set.
        return findRelationLinkInList(role, getRootRelationLinks(null, role, null), anchor,searchDescendants);
    }

    // compares only the roots, or also searches below them when searchDescendants is set
    private RelationLink findRelationLinkInList(String role, LinkList list, Anchor anchor,boolean searchDescendants) {
        // The roots are tried in list order and the first match wins; in descendant mode each
        // root's own getRelationLinkByAnchor is asked in turn with an unfiltered search.
        for (int i = 0; i < list.size(); i++) {
            RelationLink rl = (RelationLink) list.get(i);
			if (!searchDescendants) {
				if (rl.getAnchor() == anchor) { 
					return rl;
				} 
			} else {
				rl = rl.getRelationLinkByAnchor(anchor, RelationLink.FILTER_DO_NOTHING, role, null);
				
				if ( rl != null) {
					return rl;
				} 			
			}
        }

        return null;
    }

    public void addRootRelationLinkImpl(String role, RelationLink rl) {
        // previous is null, so the link is appended at the end of the role list.
        insertRootRelationLinkImpl(role, rl, null, null);
    }

    public void insertRootRelationLinkImpl(String role, RelationLink rl, RelationLink previous, RelationLink next) {
		// Two layers are updated. The taxonomy set gets the link only if its anchor is not linked
		// anywhere yet and it is not already a taxonomy root, with next used as the placement
		// there. The role list gets it at the position of previous.
		Anchor anchor = rl.getAnchor();
		
        // The null-role search with descendants also covers the case where the anchor already sits
        // below some root, in which case no second taxonomy root is made for it.
        if(getRelationLinkByAnchor((String) null, anchor, true) == null && !XWandUtils.containsRootRelationLink(taxonomySet,rl)){			
        	XWandUtils.insertRootRelationLink(taxonomySet, rl, next);
        }

        // If roleURI is new, add map entry for xlink:role.
        if (!containsXLinkRole(role)) {
			if (putMapXLinkRole(role, new ArrayList()) != null) {
                throw new TERuntimeException("Internal Error: duplicated roles. (2004.09.01_02)"); 
            }
        }

        // Now, role exists. Then, get rootList and add root to it.
        ArrayList rootList = getRoleRootList(role);

        // A link already in the role list is neither moved nor duplicated.
        if (!rootList.contains(rl)) {
            // Worked example: list [A, B, C] with previous = B gives index 1, so the result is [A,
            // rl, B, C] and rl ends up before previous. A previous that is null or not in the list
            // appends rl at the end.
            int index = (previous != null) ? rootList.indexOf(previous) : rootList
                    .size();
            if (index < 0) {
                index = rootList.size();
            }
            
            rootList.add(index, rl);
        }
    }
   
    public RelationLink removeRootRelationLinkImpl(String role, RelationLink rl) {
        // A root that still has children is kept in the taxonomy set; the same happens for a
        // childless root that another role still reports as a root, so only the role list loses
        // it.
        if (rl.getChildren().size() <= 0) {
            if(XWandUtils.containsRootRelationLink(taxonomySet, rl) && ! isRootInOtherRole(role, rl)) {				
				XWandUtils.removeRootRelationLink(taxonomySet, rl);
			} 
        }

        ArrayList rootList = getRoleRootList(role);

        if (rootList != null) {
            // The link that followed rl is returned so the removal can be reversed at the same
            // place; the method returns null when the role has no list.
            int index = rootList.indexOf(rl);
            RelationLink next = null;

            if (index + 1 < rootList.size()) {
                next = (RelationLink) rootList.get(index + 1);
            }

            if (index >= 0) {
                rootList.remove(index);
            }

            return next;
        }

        return null;
    }

    /**
     * Removes a root relation link for cut'N'paste only:
     * model relations are neither edited nor removed.
     */
    protected RelationLink removeRootRelationLinkForMovingImpl(String role, RelationLink rl) {
    	
    	// Unlike removeRootRelationLinkImpl there is no check for children here: the link is being
    	// moved, so its taxonomy root entry is dropped even while it still has children.
    	if(XWandUtils.containsRootRelationLink(taxonomySet, rl) && ! isRootInOtherRole(role, rl)) {
		
    		XWandUtils.removeRootRelationLink(taxonomySet, rl);
		} 

        ArrayList rootList = getRoleRootList(role);

        if (rootList != null) {

            int index = rootList.indexOf(rl);
            RelationLink next = null;

            // next is read only when rl is actually in the list, so an absent rl leaves the list
            // unchanged and yields null.
            if (index >= 0) {
                if (index + 1 < rootList.size()) {
                    next = (RelationLink) rootList.get(index + 1);
                }
                rootList.remove(index);
            }

            return next;
        }

        return null; 
    }
 
	private boolean isRootInOtherRole(String role, RelationLink rl) {

		// Makes one taxonomy root query per other known role and stops at the first role that
		// lists rl as a root; roles are compared with equals.
		for (Iterator it = getXLinkRoles(); it.hasNext();) {
			String nextRole = (String) it.next();

			if (!nextRole.equals(role)) {
				LinkList linkList = XWandUtils.getRootRelationLinks(
						getTaxonomySet(), getLinkbaseType(), nextRole, null);

				if (linkList.contains(rl)) {
					return true;
				}
			}
		}

		return false;
	}

    private RelationLink createRelationLinkForAnchor(Anchor anchor) {
        // The local taxonomySet hides the field of the same name, so the new link belongs to the
        // anchor's own taxonomy set, not to the operator's. Anchor types 1 and 2 are cast to
        // ElementDecl and UserElement; the other kinds are told apart by instanceof. An anchor
        // that matches none of them leaves the set null when passed on.
        TaxonomySet taxonomySet = null;

        if (anchor.getAnchorType() == 1) {            
            taxonomySet = ((ElementDecl) anchor).getOwnerXMLSchema().getOwnerTaxonomySet();
        } else if (anchor.getAnchorType() == 2) {
        	taxonomySet = ((UserElement) anchor).getOwnerInstance().getTaxonomySet();
        } else if (anchor instanceof ResourceAnchor) {
            taxonomySet = XWandUtils.getRelatedTaxonomySet(((ResourceAnchor) anchor).getOwnerDocument());
        } else if (anchor instanceof UserNode) {
            taxonomySet = XWandUtils.getRelatedTaxonomySet(((UserNode) anchor).getOwnerDocument());
        } else if (anchor instanceof UnresolvedAnchor) {
            taxonomySet = ((UnresolvedAnchor) anchor).getOwnerTaxonomySet();
        }

        return XWandUtils.createRelationLink(taxonomySet, getLinkbaseType(),
                anchor);
    }

    public synchronized Command addRootRelationLink(String role, ElementDecl anchor, RelationLink previous, RelationLink next) {
        // Reuses a link already present for the anchor anywhere in the taxonomy; only when none
        // exists is a new one created.
        return addRootRelationLink(role, getOrCreateRelationLink(anchor),
                previous, next);
    }
    
    private RelationLink getOrCreateRelationLink(Anchor anchor) {
        // The returned link may be an existing object, so the same RelationLink can end up under
        // several roles or parents.
        RelationLink link = getRelationLinkByAnchor((String) null, anchor, true);

        //If there is no such link in taxomony set, create a new one.
        if (link == null) {
            link = createRelationLinkForAnchor(anchor);
        }
    	
        return link;    	
    }

    public Command addRootRelationLink(String role, RelationLink rl, RelationLink previous, RelationLink next) {
        // Builds the command only and passes false as its notification argument; the role list and
        // taxonomy change only when the command runs.
        return createAddRootRelationLinkCommand(role, rl, previous, next, false);
    }

    private Command createAddRootRelationLinkCommand(String role, RelationLink rl,
        RelationLink previous, RelationLink next, boolean notification) {
        return new AddRootRelationLinkCommand(this, role, rl, previous, next, notification);
    }

    /**
     * Creates a command adding a root relation link, only for cut'N'paste.
     */
    private Command createAddRootRelationLinkForMovingCommand(String role, RelationLink rl,
    		RelationLink previous, RelationLink next, boolean notification) {
    	// Its undo goes through removeRootRelationLinkForMovingImpl, so undoing removes the root
    	// even when it has children.
    	return new AddRootRelationLinkForMovingCommand(this, role, rl, previous, next, notification);
    }

    public synchronized Command addRelationLink(String role, RelationLink parent, ElementDecl anchor, RelationLink previous, OperationStatus opstatus) {
        RelationLink rl = getOrCreateRelationLink(anchor);

        if (rl == null) {
        	rl = createRelationLinkForAnchor(anchor);
        }else{
			// The link must not be the parent itself, and the anchor must not belong to the parent
			// or to any of its ancestors in the role, compared through anchors by
			// isNotLoopingToDecl.
			if(parent == rl || !isNotLoopingToDecl(role,parent,anchor)){  // find link loop
				String errorMsg = MessageCreator.createMessage("taxeditor.msg.linkLoops");
				throw new TERuntimeException(errorMsg);
			}
        }
        // Passes null link information, so AddRelationLinkCommand receives none for the new arc.
        return addRelationLink(role, parent, rl, null, previous, opstatus);
    }
    
    public Command addRelationLink(String role, RelationLink parent, RelationLink child, LinkInformation information, RelationLink previous,OperationStatus opstatus) {
    	// The public path always runs the loop check (fromMoving false).
    	return addRelationLinkChecked(role, parent, child, information, previous,opstatus,false);
    }
    
	private Command addRelationLinkChecked(String role, RelationLink parent, 
			RelationLink child, LinkInformation information, RelationLink previous,OperationStatus opstatus,boolean fromMoving) {
		// getLinkType() values index linkTypeNames for the message, so they have to lie in 0 to 6
		// for this check to report properly.
		if (child.getLinkType() != parent.getLinkType()) {
			throw new TERuntimeException(MessageCreator.createMessage(
					"taxeditor.msg.linkTypeMismatch", 
					new Object[] {linkTypeNames[child.getLinkType()],
								linkTypeNames[parent.getLinkType()]}));
		}
            
		Anchor anchor = child.getAnchor();
        // An anchor that is already a root of the role (merged list) cannot also be added as a
        // child in that role.
        if (this.containsRootRelationLink(role, anchor)) {
            String errmsg = MessageCreator.createMessage(
                "taxeditor.msg.relationLinkAlreadyExistsAsRoot", 
                new Object[]{LinkbaseUtils.getAnchorName(anchor)});
            throw new TERuntimeException(errmsg);
        }

        // not looping
        if(!fromMoving && !isNotLooping(role, child, parent)) {
			String errorMsg = MessageCreator.createMessage("taxeditor.msg.linkLoops");
			throw new TERuntimeException(errorMsg);
		} 
        
        return addRelationLinkImpl(role, parent, child, information, previous,opstatus);
    }

    protected Command addRelationLinkImpl(String role, RelationLink parent, RelationLink child, LinkInformation information, RelationLink previous,OperationStatus opstatus) {
        DefaultSequenceCommand command = new DefaultSequenceCommand(getSource(), MessageCreator.createMessage("taxeditor.command.addRelLink"));
        // With abort on error, AddRelationLinkCommand does not run if the preceding linkbase and
        // xlink declaration command fails.
        command.setAbortWhenErrorOccurred(true);
                
        // A null result means no declaration command is needed, and then the sequence holds only
        // the add.
        Command addLinkbaseAndXLinkDeclCommand = getAddLinkbaseAndXLinkDeclCommand(role,null,null,opstatus);
		if (addLinkbaseAndXLinkDeclCommand != null) {
			command.addCommand(addLinkbaseAndXLinkDeclCommand);
		} 
		
        command.addCommand(new AddRelationLinkCommand(this, role, parent, child, information, previous));
        return command;
    }

    public Command addIsolatedLink(String role, RelationLink link, IsolatedLinkInformation information, RelationLink previous,OperationStatus opstatus) {
        return addIsolatedLinkChecked(role, link, information, previous,opstatus,false);
    }
	
    private Command addIsolatedLinkChecked(String role, RelationLink link, IsolatedLinkInformation information, RelationLink previous,OperationStatus opstatus,boolean fromMoving) {
		// An isolated link has no parent, so only the duplicate-root check applies; link type and
		// loop checks are not needed.
		Anchor anchor = link.getAnchor();
		
		if (this.containsRootRelationLink(role, anchor)) {
			String errmsg = MessageCreator.createMessage(
				"taxeditor.msg.relationLinkAlreadyExistsAsRoot", 
				new Object[]{LinkbaseUtils.getAnchorName(anchor)});
			throw new TERuntimeException(errmsg);
		}

		return addIsolatedLinkImpl(role, link, information, previous,opstatus);
    }
    
    protected Command addIsolatedLinkImpl(String role, RelationLink link, IsolatedLinkInformation information, RelationLink previous,OperationStatus opstatus) {
		DefaultSequenceCommand command = new DefaultSequenceCommand(getSource(), 
			MessageCreator.createMessage("taxeditor.command.addIsolatedLink"));
		// Same shape as addRelationLinkImpl: the optional declaration command first, then the add,
		// with the whole sequence aborting on the first error.
		command.setAbortWhenErrorOccurred(true);
                
		Command addLinkbaseAndXLinkDeclCommand = getAddLinkbaseAndXLinkDeclCommand(role,null,null,opstatus);
		if (addLinkbaseAndXLinkDeclCommand != null) {
			command.addCommand(addLinkbaseAndXLinkDeclCommand);
		} 

		command.addCommand(new AddIsolatedLinkCommand(this,  role,  link,  information,  previous));
        
        return command;
    }
    
	public Command removeRootAndDescendantsRelationLink(String role,
			RelationLink rl, OperationStatus opstatus, boolean doAfterDialog) {
		BindedCommand controlCommand =
			new RemoveRootRelationLinkCommand(getSource(), role, rl);
		
		// children is null, so the children are read from rl in this role when the tree is built.
		Command deleteAllSubLinkBelowRoot = 
			removeAllRelationLinks(role, rl, null, opstatus,doAfterDialog);
		
		if(deleteAllSubLinkBelowRoot != null) {
			controlCommand.addCommand(new InternalCommandAdapter(deleteAllSubLinkBelowRoot));
		}
		
		// The steps run in order: descendants first, then the root itself, and last the role list
		// is reconciled so that links the taxonomy now reports as roots of the role are appended.
		controlCommand.addCommand(
			new RemoveRootRelationLinkRecursiveInternalCommand(
				this, role, rl));
				
		controlCommand.addCommand(new NormalizeRelationLinkCashInternalCommand(this, role));
		
		return controlCommand;    	
	}

	public Command removeRootRelationLink(String role, RelationLink rl) {
		BindedCommand controlCommand =
			new RemoveRootRelationLinkCommand(getSource(), role, rl);
				
		// No descendant removal here: the root's children stay in the taxonomy, and the
		// normalization that follows appends to the role list any links the taxonomy now reports
		// as roots.
		controlCommand.addCommand(
			new RemoveRootRelationLinkRecursiveInternalCommand(
				this, role, rl));
				
		controlCommand.addCommand(new NormalizeRelationLinkCashInternalCommand(this, role));
		
		return controlCommand;
		
	}

	public Command removeAllRelationLinks(String role, RelationLink rl, LinkModelList children,OperationStatus opstatus,boolean doAfterDialog) {
		// The base list holds only the taxonomy's roots of the role, not the role list, and a
		// fresh visited set starts the recursion.
		return removeAllRelationLinks(role, rl, children, opstatus, doAfterDialog, XWandUtils.getRootRelationLinks(getTaxonomySet(), getLinkbaseType(), role, null),new HashSet());
	}

	protected Command removeAllRelationLinks(String role, RelationLink rl, LinkModelList children,OperationStatus opstatus,boolean doAfterDialog,LinkList rootRelationLinkList,Set procRlSet) {
		// Each link is expanded at most once per call tree, so cycles and children shared between
		// parents do not cause endless recursion or duplicate commands.
		if(procRlSet.contains(rl)) { return null; }
		procRlSet.add(rl);
		
        if (children == null) {
            children = rl.getChildModels(RelationLink.FILTER_DO_NOTHING, role, null);
        }

        // Returns null both for a leaf and for a link that was already visited, so callers add
        // nothing in these cases.
        if (children.size() == 0) {
            return null;
        }

		LinkListImpl linkListImpl = new LinkListImpl();
		
		for(int i = 0, l = children.size(); i < l; i++) {
			linkListImpl.add(children.get(i).getLink());
		}

        BindedCommand command = 
        	new RemoveRelationLinkCommand(this, role, rl, linkListImpl);
 
        for (int i = 0, l = children.size(); i < l; i++) {
            RelationLinkModel model = (RelationLinkModel) children.get(i);
            RelationLink childmost = model.getChildRelationLink();
            
			LinkInformation info = model.getLinkInformation();
            LinkInformationList infoList =
                rl.getLinkInformationList(childmost, role, null).getEquivalentLinkInformationList(info);

            // remove the descendants of children that are not roots themselves
            if(!rootRelationLinkList.contains(childmost)){
            	Command subController = removeAllRelationLinks(role, childmost, null,opstatus,doAfterDialog,rootRelationLinkList,procRlSet);
            	
            	if(subController != null) {
            		command.addCommand(new InternalCommandAdapter(subController));
            	}                
            } 

			LinkInformation removableMinPriorityInfo = null;
			// Each editable equivalent link information gets its own removal. Among the
			// non-editable ones a single item is kept: the one whose arc has the strictly highest
			// priority, with the first seen winning a tie. Example: non-editable priorities 0, 2,
			// 1 lead to one prohibition, for the one with priority 2.
			for(int i2 = 0, l2 = infoList.size(); i2 < l2; i2++) {
				LinkInformation information2 = infoList.get(i2);

				if (!isEditable(information2)) {

					if (removableMinPriorityInfo == null 
					|| information2.getArc().getPriority() 
						> removableMinPriorityInfo.getArc().getPriority()) {
						
						removableMinPriorityInfo = information2;
					} 							
				} else {
					// this is editable case
	                Command deleteCommand  = removeRelationLink(role, rl, childmost, information2,opstatus,doAfterDialog);
	                if(deleteCommand != null){
	                	command.addCommand(new InternalCommandAdapter(deleteCommand));
	                }
				}
			}

			// the non-editable link with the highest priority is removed as well.
			if(removableMinPriorityInfo != null) {
				Command deleteLinkCommand = 
					removeRelationLink(role, rl, childmost, 
					removableMinPriorityInfo, opstatus, doAfterDialog);
				if(deleteLinkCommand != null) {
					command.addCommand(
						new InternalCommandAdapter(deleteLinkCommand));
				}
			}
		}

        // Returns null when nothing was scheduled, for instance when every child was already
        // visited and had no arcs to remove.
        if (command.getCommandCount() > 0) {
            return command;
		} else {
			return null;
		}
	}

	public Command removeRelationLink(String fromRole, RelationLink parent, 
		RelationLink child, LinkInformation info, OperationStatus opstatus, boolean doAfterDialog) {
		
		// Editable information is deleted outright, together with the parent-child link.
		// Non-editable information is prohibited instead, after the optional declaration command,
		// inside a sequence that aborts on the first error.
		if(isEditable(info)) {
			LinkModel model = LinkModel.createLinkModel(parent, child, fromRole, null, info);
			
			BindedCommand command = new RemoveRelationLinkCommand(this, fromRole, parent, child);
	        command.addCommand(new InternalCommandAdapter(new LinkInfoRemoveCommand(
	                getSource(), new LinkInformationModel(model, info), parent, child)));
	        // The child link is removed after its link information, within the same bound command.
	        command.addCommand(new RemoveChildRelationLinkInternalCommand(this, parent,
	                child));
	
			return command;
		} else {
			DefaultSequenceCommand command = new DefaultSequenceCommand(getSource(), 
					MessageCreator.createMessage("taxeditor.command.removeRelLink"));
			command.setAbortWhenErrorOccurred(true);
					
			Command addLinkbaseAndXLinkDeclCommand = getAddLinkbaseAndXLinkDeclCommand(fromRole,null,null,opstatus);
			if (addLinkbaseAndXLinkDeclCommand != null) {
				command.addCommand(addLinkbaseAndXLinkDeclCommand);
			} 

			command.addCommand(new ProhibitLinkInformationCommand(this, fromRole, parent, child,
		            info, getDefaultValueResolver()));
			
			return command;
		}
	}

	private class AddRootRelationLinkForMovingCommand extends AddRootRelationLinkCommand {
		
		AddRootRelationLinkForMovingCommand(RelationLinkOperatorImpl impl, 
			String role, RelationLink rl, 
	            RelationLink previous, RelationLink next, boolean notification) {
			super(impl, role, rl, previous, next, notification);
		}

		public void undo() {
			// Undo only takes the root out again through the moving variant, without the children
			// check of removeRootRelationLinkImpl.
			removeRootRelationLinkForMovingImpl(m_role, m_link);
		}
	}
 
	private class RemoveRootRelationLinkForMovingCommand extends RemoveRootRelationLinkRecursiveInternalCommand {
		RemoveRootRelationLinkForMovingCommand(String role, RelationLink link) {
			super(RelationLinkOperatorImpl.this, role, link);
		}

		public void execute(){
			// Skips the children check and keeps the link that followed in the role list in
			// m_nextSiblingOfXLinkRole.
			m_nextSiblingOfXLinkRole = removeRootRelationLinkForMovingImpl(m_role, m_link);
		}
	}

	public Command moveRootRelationLinkToRoot(String fromRole, RelationLink relationLink,String toRole, RelationLink previous, RelationLink next, OperationStatus opstatus, short moveToOtherLbAction) {

		// When this condition holds the move stays within the same place (action 2, or action 0
		// with the same role), and a root moved to root there needs no command, so null is
		// returned.
		if ((moveToOtherLbAction == 2
		&& relationLink.getLinkType() == getLinkbaseType())
		|| (moveToOtherLbAction == 0
		&& relationLink.getLinkType() == getLinkbaseType()
		&& TaxonomyUtils.isSameRole(fromRole, toRole))) {
			return null;
		}
				
		Anchor anchor = relationLink.getAnchor();
		
		// The copy is refused when the anchor is linked anywhere in the target role, as a root or
		// below one.
		if (this.getRelationLinkByAnchor(toRole, anchor, true) != null) {
			String errmsg = MessageCreator.createMessage("taxeditor.msg.relationLinkAlreadyExists",  
					new Object[]{LinkbaseUtils.getAnchorName(anchor)});
			throw new TERuntimeException(errmsg);
		}
		
		RelationLink newRL = getOrCreateRelationLink(anchor);
    
		// The copy is built as one bound command: first the new root in the target role, then
		// moved copies of the source's non-prohibited children, kept in FILTER_ORDERING order.
		BindedCommand controlCommand = new CopyRelationLinkCommand(this, 
			fromRole, null, toRole, null, newRL);

		Command addRoot = createAddRootRelationLinkCommand(toRole, newRL, previous, next, false);
		if (addRoot != null) {
			controlCommand.addCommand(new InternalCommandAdapter(addRoot));
		}

		
		// Evaluated while the commands are being built, before any of them has run, so it sees the
		// target role as it is now.
		RelationLink foundRL = getRelationLinkByAnchor(toRole, anchor, true);
		// copy the children only if the target link has none yet and the source was not processed before
		if(foundRL == null || foundRL.getChildModels(RelationLink.FILTER_DO_NOTHING, toRole, null).size() == 0){
			// Marking the source in the shared OperationStatus means its children are copied only
			// once per operation, even if it is reached again through another path.
			if(! opstatus.procSrcCRLDSet.contains(relationLink)){
				opstatus.procSrcCRLDSet.add(relationLink);
				
				LinkModelList children = relationLink.getChildModels(RelationLink.FILTER_ORDERING, fromRole, null);
		
				for (int i = 0, end = children.size(); i < end; i ++) {
					RelationLinkModel model = (RelationLinkModel) children.get(i);
					RelationLink child = model.getChildRelationLink();
					
					LinkInformation info = model.getLinkInformation();
					if (!(TaxonomyUtils.isProhibited(info))) {
						Command moveRelationLink =
							moveRelationLink(fromRole, relationLink, child, toRole, newRL, info, previous, opstatus, moveToOtherLbAction);
						if (moveRelationLink != null) {
							controlCommand.addCommand(new InternalCommandAdapter(moveRelationLink));
						}
					}
				}
			}
		}
		
		return controlCommand;
	}
	
	public Command moveRootRelationLink(String fromRole, RelationLink relationLink,String toRole, RelationLink parent, RelationLink next, OperationStatus opstatus, short moveToOtherLbAction) {

		BindedCommand controlCommand = null;
		
		// Same-place case: the root is turned into a child of parent within the role, with no new
		// link object.
		if ((moveToOtherLbAction == 2
			&& relationLink.getLinkType() == getLinkbaseType())
			|| (moveToOtherLbAction == 0
			&& relationLink.getLinkType() == getLinkbaseType()
			&& TaxonomyUtils.isSameRole(fromRole, toRole))) {
    		
        	// the link must not become its own ancestor.
            if(! isNotLooping(fromRole, relationLink, parent)){
    			String errorMsg = MessageCreator.createMessage("taxeditor.msg.linkLoops");
    			throw new TERuntimeException(errorMsg);
    		} 
    		
            
            controlCommand = new MoveRelationLinkCommand(this, fromRole, null, toRole, parent, relationLink);

            // The root entry is removed first, using the moving variant, then the link is re-added
            // under parent through addRelationLinkImpl, which runs no further checks.
            controlCommand.addCommand(new RemoveRootRelationLinkForMovingCommand(fromRole, relationLink));

			Command add = addRelationLinkImpl(toRole, parent, relationLink,
				null, next, opstatus);
				
			if (add != null) {
				controlCommand.addCommand(new InternalCommandAdapter(add));
			}
			
		} else{
			
			Anchor anchor = relationLink.getAnchor();
			
			// Copy case: the target gets an existing or new link for the same anchor, and the loop
			// and duplicate-root checks are done against toRole.
			RelationLink newRL = getOrCreateRelationLink(anchor);

			// the link must not become its own ancestor.
			if(! isNotLooping(toRole, newRL, parent)){				
				String errorMsg = MessageCreator.createMessage("taxeditor.msg.linkLoops");
				throw new TERuntimeException(errorMsg);
			}

			if(this.containsRootRelationLink(toRole,anchor)){
				String errmsg = MessageCreator.createMessage(
					"taxeditor.msg.relationLinkAlreadyExistsAsRoot", 
					new Object[]{LinkbaseUtils.getAnchorName(anchor)});
				throw new TERuntimeException(errmsg);
			} 
			
				
			controlCommand = new CopyRelationLinkCommand(this, 
				fromRole, null, toRole, parent, newRL);
				
			// Goes through the public addRelationLink, so type, root and loop checks run again on
			// the copy.
			Command command = addRelationLink(
				toRole, parent, newRL, null, next, opstatus);
			
			if (command != null) {
				controlCommand.addCommand(new InternalCommandAdapter(command));
			}
			
			RelationLink foundRL = getRelationLinkByAnchor(toRole, anchor, true);
			// copy the children only if the target link has none yet and the source was not processed before
			if(foundRL == null || foundRL.getChildModels(RelationLink.FILTER_DO_NOTHING, toRole, null).size() == 0){
				if(! opstatus.procSrcCRLDSet.contains(relationLink)){
					opstatus.procSrcCRLDSet.add(relationLink);
					
					LinkModelList children = relationLink.getChildModels(RelationLink.FILTER_ORDERING, fromRole, null);

					for (int i = 0, end = children.size(); i < end; i ++) {
						RelationLinkModel model = (RelationLinkModel) children.get(i);
						RelationLink child = model.getChildRelationLink();
						LinkInformation info = model.getLinkInformation();
						if (!(TaxonomyUtils.isProhibited(info))) {
							Command moveRelationLink =
								moveRelationLink(fromRole, relationLink, child, toRole, newRL, info, next, opstatus, moveToOtherLbAction);
							if (moveRelationLink != null) {
								controlCommand.addCommand(new InternalCommandAdapter(moveRelationLink));
							}
						}
					}
				}
			}
		}
			
		return controlCommand;
	}



	public Command moveRelationLinkToRoot(String fromRole, RelationLink parent, RelationLink relationLink,
			String toRole, LinkInformation info, RelationLink previous, RelationLink next,
			OperationStatus opstatus, short moveToOtherLbAction) {

		BindedCommand controlCommand = null;

		if ((moveToOtherLbAction == 2
		&& relationLink.getLinkType() == getLinkbaseType())
		|| (moveToOtherLbAction == 0
		&& relationLink.getLinkType() == getLinkbaseType()
		&& TaxonomyUtils.isSameRole(fromRole, toRole))) {
			
			// The outer sequence runs any declaration and prohibition commands first and the bound
			// move command last, aborting on the first error.
			DefaultSequenceCommand controlCommandSequence = new DefaultSequenceCommand(
					getSource(),
					MessageCreator.createMessage("taxeditor.command.moveRelLink"));
			controlCommandSequence.setAbortWhenErrorOccurred(true);
		
			controlCommand = new MoveRelationLinkCommand(this, fromRole, parent, toRole, null, relationLink);

			LinkModel model = LinkModel.createLinkModel(parent, relationLink, fromRole, null, info);
			
			boolean isRemovable = true;
			
			// Editable case: the arc information and the child link are removed. The count is
			// taken while building, so two or more link informations between parent and link (the
			// one being removed included) mean another still connects them, and the flag becomes
			// false.
			if(isEditable(info)) { 
				controlCommand.addCommand(new InternalCommandAdapter(new LinkInfoRemoveCommand(getSource(), new LinkInformationModel(
					model, info), parent, relationLink)));
					
				controlCommand.addCommand(new RemoveChildRelationLinkInternalCommand(this, parent, relationLink));
				
				// not removable while other link information still connects parent and link.
				isRemovable = ! (parent.getLinkInformationList(relationLink, fromRole, null).size() >= 2);
				
			} else { 
				Command addLinkbaseAndXLinkDeclCommand = getAddLinkbaseAndXLinkDeclCommand(fromRole,null,null,opstatus);
				if (addLinkbaseAndXLinkDeclCommand != null) {
					controlCommandSequence.addCommand(addLinkbaseAndXLinkDeclCommand);
				} 
				
				controlCommandSequence.addCommand(new ProhibitLinkInformationCommand(this, fromRole, parent, relationLink,
								info, getDefaultValueResolver()));
				// A prohibited arc leaves the original link information in place, so the flag is
				// always false here.
				isRemovable = false;
			}

			// isRemovable is passed as the notification argument of the moving add command, which
			// places relationLink as a root of toRole.
			Command addRootRelationLink = createAddRootRelationLinkForMovingCommand(toRole, relationLink,previous,next, isRemovable);
			if(addRootRelationLink != null) {
                controlCommand.addCommand(new InternalCommandAdapter(addRootRelationLink));
			}
			
			controlCommandSequence.addCommand(controlCommand);
			
			return controlCommandSequence;
			
		} else{
			
			// Copy case: refused when the anchor already appears anywhere in toRole; otherwise a
			// root for it is added there and its non-prohibited children are copied under it.
			Anchor anchor = relationLink.getAnchor();
			
			if (this.getRelationLinkByAnchor(toRole, anchor, true) != null) {
				String errmsg = MessageCreator.createMessage("taxeditor.msg.relationLinkAlreadyExists",  
						new Object[]{LinkbaseUtils.getAnchorName(anchor)});
				throw new TERuntimeException(errmsg);
			}
		
			
			RelationLink newRL = getOrCreateRelationLink(anchor);
		    
			controlCommand = new CopyRelationLinkCommand(this, 
				fromRole, parent, toRole, null, newRL);

			// Uses the public addRootRelationLink, so the root is added with notification false
			// and with a regular undo.
			Command addRoot = addRootRelationLink(toRole, newRL, previous, next);
			if (addRoot != null) {
				controlCommand.addCommand(new InternalCommandAdapter(addRoot));
			}

				
			
			RelationLink foundRL = getRelationLinkByAnchor(toRole, anchor, true);
			// copy the children only if the target link has none yet and the source was not processed before
			if(foundRL == null || foundRL.getChildModels(RelationLink.FILTER_DO_NOTHING, toRole, null).size() == 0){
				if(! opstatus.procSrcCRLDSet.contains(relationLink)){
					opstatus.procSrcCRLDSet.add(relationLink);
				
					LinkModelList children = relationLink.getChildModels(RelationLink.FILTER_ORDERING, fromRole, null);
			
					for (int i = 0, end = children.size(); i < end; i ++) {
						RelationLinkModel model = (RelationLinkModel) children.get(i);
						RelationLink child = model.getChildRelationLink();
						
						LinkInformation inf = model.getLinkInformation();
						if (!(TaxonomyUtils.isProhibited(inf))) {
							Command moveRelationLink =
								moveRelationLink(fromRole, relationLink, child, toRole, newRL, inf, previous, opstatus, moveToOtherLbAction);
							if (moveRelationLink != null) {
								controlCommand.addCommand(new InternalCommandAdapter(moveRelationLink));
							}
						}
					}
				}
			}
		}
		
		return controlCommand;
	}
    
	public Command moveRelationLink(String fromRole, RelationLink oldParent, RelationLink relationLink,
            String toRole, RelationLink newParent, LinkInformation linkInfo, RelationLink next,
            OperationStatus opstatus, short moveToOtherLbAction) {
    
        // Each top-level move starts with an empty stack of old parents.
        return moveRelationLinkRecursive(fromRole, oldParent, relationLink,
            toRole, newParent, linkInfo, next, opstatus, moveToOtherLbAction, new Stack());
    }
    
	// visitedStack holds the old parents being processed, so cycles end the recursion.
	private Command moveRelationLinkRecursive(String fromRole, RelationLink oldParent, RelationLink relationLink,
            String toRole, RelationLink newParent, LinkInformation linkInfo, RelationLink next, 
            OperationStatus opstatus, short moveToOtherLbAction, Stack visitedStack) {
        // The stack holds only the old parents on the current path and is popped in finally, even
        // when a check throws. A parent met again on another branch is processed again; copying
        // the same source's children twice is stopped by procSrcCRLDSet instead.
        if(visitedStack.contains(oldParent)){ return null; }
		visitedStack.push(oldParent);
		try {
			BindedCommand controlCommand = null;
		
			if ((moveToOtherLbAction == 2
				&& relationLink.getLinkType() == getLinkbaseType())
				|| (moveToOtherLbAction == 0
				&& relationLink.getLinkType() == getLinkbaseType()
				&& TaxonomyUtils.isSameRole(fromRole, toRole))) {
		        	
				DefaultSequenceCommand controlCommandSequence = new DefaultSequenceCommand(
					getSource(),
					MessageCreator.createMessage("taxeditor.command.moveRelLink"));
				controlCommandSequence.setAbortWhenErrorOccurred(true);

				controlCommand =
					new MoveRelationLinkCommand(this, fromRole, oldParent, toRole, newParent, relationLink);
				
				// loop check
				if( ! isNotLooping(fromRole, relationLink, newParent)){    				
					String errorMsg = MessageCreator.createMessage("taxeditor.msg.linkLoops");
					throw new TERuntimeException(errorMsg);
				}
	
				LinkModel model =  LinkModel.createLinkModel(oldParent, relationLink, fromRole, null, linkInfo);
				
				// Editable information is removed together with the old child link inside the move
				// command; non-editable information is prohibited in the outer sequence, which
				// runs before the move command.
				if(isEditable(linkInfo)) {			
					controlCommand.addCommand(new InternalCommandAdapter(new LinkInfoRemoveCommand(getSource(), new LinkInformationModel(
						model, linkInfo), oldParent, relationLink)));
				
					controlCommand.addCommand(new RemoveChildRelationLinkInternalCommand(this, oldParent, relationLink));
				
				} else { 
					Command addLinkbaseAndXLinkDeclCommand = getAddLinkbaseAndXLinkDeclCommand(fromRole,null,null,opstatus);
					if (addLinkbaseAndXLinkDeclCommand != null) {
						controlCommandSequence.addCommand(addLinkbaseAndXLinkDeclCommand);
					} 
					
					controlCommandSequence.addCommand(new ProhibitLinkInformationCommand(this, fromRole, oldParent, relationLink,
									linkInfo, getDefaultValueResolver()));
				}
				 
				// fromMoving is true because the loop check was just done; the type and
				// duplicate-root checks in addRelationLinkChecked still apply, and the original
				// link information is reused for the new arc.
				Command add = addRelationLinkChecked(toRole, newParent, relationLink,
					linkInfo, next, opstatus, true);
					
				if (add != null) {
					controlCommand.addCommand(new InternalCommandAdapter(add));
				}
				
				controlCommandSequence.addCommand(controlCommand);
				
				return controlCommandSequence;
	
			} else{
				
				Anchor anchor = relationLink.getAnchor();
				
				
				RelationLink newRL = getOrCreateRelationLink(anchor);
			
				// the link must not become its own ancestor.
				if(! isNotLooping(toRole, newRL, newParent)){				
					String errorMsg = MessageCreator.createMessage("taxeditor.msg.linkLoops");
					throw new TERuntimeException(errorMsg);
				}
				
				if(this.containsRootRelationLink(toRole,anchor)){
					String errmsg = MessageCreator.createMessage(
						"taxeditor.msg.relationLinkAlreadyExistsAsRoot", 
						new Object[]{LinkbaseUtils.getAnchorName(anchor)});
					throw new TERuntimeException(errmsg);
				} 
					
				controlCommand = new CopyRelationLinkCommand(this, 
					fromRole, oldParent, toRole, newParent, newRL);
					
				// The copy goes through the public addRelationLink with the same link information,
				// so it is checked again, loop check included.
				Command command = addRelationLink(
					toRole, newParent, newRL, linkInfo, next, opstatus);
				
				if (command != null) {
					controlCommand.addCommand(new InternalCommandAdapter(command));
				}
				
				
				RelationLink foundRL = getRelationLinkByAnchor(toRole, anchor, true);
				// copy the children only if the target link has none yet and the source was not processed before
				if(foundRL == null || foundRL.getChildModels(RelationLink.FILTER_DO_NOTHING, toRole, null).size() == 0){
					if(! opstatus.procSrcCRLDSet.contains(relationLink)){
						opstatus.procSrcCRLDSet.add(relationLink);
					
						LinkModelList children = relationLink.getChildModels(RelationLink.FILTER_ORDERING, fromRole, null);
				
						for (int i = 0, end = children.size(); i < end; i ++) {
							RelationLinkModel model = (RelationLinkModel) children.get(i);
							RelationLink child = model.getChildRelationLink();
							LinkInformation info = model.getLinkInformation();
							if (!(TaxonomyUtils.isProhibited(info))) {
								Command moveRelationLink =
									moveRelationLinkRecursive(fromRole, relationLink, child, toRole, newRL, info, next, opstatus, moveToOtherLbAction, visitedStack);
								if (moveRelationLink != null) {
									controlCommand.addCommand(new InternalCommandAdapter(moveRelationLink));
								}
							}
						}
					}
				}
			}
			
			return controlCommand;
		} finally {
			visitedStack.pop();
		}
	}
    
	// false if oldParent is newParent or one of its ancestors
	private boolean isNotLooping(String fromRole, RelationLink oldParent, RelationLink newParent) {

		// The parameter named oldParent is the link being placed. Example: with A parent of B and
		// B parent of C in the role, placing A under C walks C's parents to B and then B's parents
		// to A, finds A and returns false.
		if(oldParent == newParent) {
			return false;
		} else {
			LinkModelList parents = newParent.getParentModels(RelationLink.FILTER_DO_NOTHING, fromRole, null);
			return isNotLoopingInParents(fromRole, oldParent, parents,new HashSet());
		}
	}

    private boolean isNotLoopingInParents(String fromRole, 
        RelationLink oldParent, LinkModelList parents,Set procParents) {

			// A depth-first walk up the parent models of the role; procParents keeps each parent
			// from being expanded twice, so diamond shapes and existing cycles end.
			for(int i =0, pl = parents.size(); i < pl; i++){
				RelationLink parent = ((RelationLinkModel)(parents.get(i))).getParentRelationLink();
				
				if(parent == oldParent){
					return false;
				} else if(!procParents.contains(parent)) {
					procParents.add(parent);
					if(!isNotLoopingInParents(fromRole,oldParent,parent.getParentModels(RelationLink.FILTER_DO_NOTHING, fromRole, null),procParents)){
						return false;					
					} 				
				}
			}
			
			return true;
    }
    
    private boolean isNotLoopingToDecl(String fromRole, RelationLink newParent, ElementDecl anchor){

		// Compares anchors by identity instead of links, for callers that hold only an ElementDecl
		// and not yet a RelationLink for it.
		if(newParent.getAnchor() == anchor) {
			return false;
		} else {
			LinkModelList parents = newParent.getParentModels(RelationLink.FILTER_DO_NOTHING, fromRole, null);

			return isNotLoopingInParentsToDecl(fromRole,parents,anchor,new HashSet());
		}
    }

	private boolean isNotLoopingInParentsToDecl(
		String fromRole,
		LinkModelList parents,
		ElementDecl anchor, Set procParents) {

		// The same upward walk as isNotLoopingInParents, but it stops when any ancestor's anchor
		// is the given declaration.
		for(int i =0, pl = parents.size(); i < pl; i++){
			RelationLink parent = ((RelationLinkModel)(parents.get(i))).getParentRelationLink();
			
			if(parent.getAnchor() == anchor){
				return false;
			} else if(!procParents.contains(parent)) {
				procParents.add(parent);
				if(!isNotLoopingInParentsToDecl(fromRole,parent.getParentModels(RelationLink.FILTER_DO_NOTHING, fromRole, null),anchor,procParents)){
					return false;					
				}
			}
		}
		
		return true;
	}

    public void setTaxonomySet(TaxonomySet ts) {
        super.setTaxonomySet(ts);

        // Runs after the superclass has stored the new set, so rebuildCash works on the new
        // taxonomy.
        rebuildCash();
    }
    
    public LinkInformation createLinkInformation(String role, RelationLink parent, RelationLink child, XBRLDocument instance) {
        // Passes a null creation status.
        return createLinkInformation(role, parent, child, instance, null);
    }
    
    public LinkInformation createLinkInformation(String role, RelationLink parent, RelationLink child, XBRLDocument instance, LinkbaseUtils.LinkInformationCreationStatus status) {
    	// userArcName comes from the user link name resolver when one is set; arcName stays null
    	// and is passed on as such.
    	UserLinkNameResolveFunction nameResolver = this.getUserLinkNameResolver();
    	
    	QName userArcName = null;
    	QName arcName = null;
        
     	if(nameResolver != null) {
    		userArcName = nameResolver.resolveArcName(
								getLinkbaseType(), role, 
								parent.getAnchor(), child.getAnchor());
    	} 
    	
    	RoleResolveFunction roleResolver = getRoleResolver();
    	String arcrole = null;

		// Resolution order for the arcrole: the role resolver first, and if it gives null or is
		// absent, the application default from m_defRoleOptionl for this taxonomy set and linkbase
		// type.
		if (roleResolver != null) {
            arcrole = roleResolver.resolveArcrole(
                    getLinkbaseType(), role, parent.getAnchor(), child.getAnchor());
		}

        
        // application default arcrole
        if (arcrole == null) {
            arcrole = m_defRoleOptionl.getDefaultArcrole(getTaxonomySet(), getLinkbaseType());
        }
    	
        // The inherited editability, the language splitting options and the default value resolver
        // are all passed to LinkbaseUtils, which builds the arc and its locators.
        LinkInformation linkInformation= LinkbaseUtils.createLinkInformation(
            arcName, role, userArcName, arcrole, 
            parent, child, m_editability, instance, this.isDivLbByLang(), this.isDefLangToDefLb() , 
            this.getDefaultValueResolver(), status);
            
        // If the destination is a ResourceAnchor, then set resolved role which specified by roleResolver.
        if ((roleResolver != null) && (child.getAnchor() instanceof ResourceAnchor)) {
			ResourceAnchor resourceAnchor = (ResourceAnchor)child.getAnchor();
			Resource resource = resourceAnchor.getResource();
			
			if (resource != null) {
				String resRole = roleResolver.resolveRole(
					getLinkbaseType(), role, parent.getAnchor(), resource);
					
				// A resource anchor that has no definition locator gets the new destination
				// locator as its own, and that locator's user name is updated from the anchor.
				if (!resourceAnchor.isDefinitionLocatorRegistered()) {
					resourceAnchor.setDefinitionLocator(linkInformation.getDestLocator());
					LinkbaseUtils.updateUserLocatorName(
						linkInformation.getDestLocator(), child.getAnchor());
				} 
					
				if (resRole != null) {
					try{
						linkInformation.getDestLocator().setRole(resRole);
					}catch(XBRLIllegalArgumentException e){
						// a rejected role leaves the locator's role unchanged
					}
				} 
			}
		}
		return linkInformation;
	}

    public IsolatedLinkInformation createIsolatedLinkInformation(String role, RelationLink link, Linkbase lb) {
        return createIsolatedLinkInformation(role, link, lb, null);
    }
    
    public IsolatedLinkInformation createIsolatedLinkInformation(String role, RelationLink link, Linkbase lb, LinkbaseUtils.LinkInformationCreationStatus status) {
        
        this.getUserLinkNameResolver();
        
        QName arcName = null;
        
        getRoleResolver();
        
        // Passes a null arc name together with the inherited editability and the language options.
        return LinkbaseUtils.createIsolatedLinkInformation(arcName,
                role, link, m_editability, lb, isDivLbByLang(), isDefLangToDefLb(),
                this.getDefaultValueResolver(),status);
	}
		
    public Command copyRelationLink(short copySource, short copyTarget) {
        return null;
    }

}
