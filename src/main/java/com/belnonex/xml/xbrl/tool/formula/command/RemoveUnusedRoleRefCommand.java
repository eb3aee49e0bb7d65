/*
 * Removes role and arcrole type references that no extended link in a linkbase uses. execute first
 * collects the role URIs of links that hold link information and the arcrole URIs of their arcs.
 * It then lists each referenced type whose URI is not in those sets, and removes them all. The
 * removed types are kept so that undo can add them back, so undo needs execute to have run first.
 * Both directions report the same linkbase-information-changed event.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkbaseModel;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RemoveUnusedRoleRefCommand  extends FormulaCommandBase {

    protected Linkbase linkbase;
    /**
     * Holds RoleType and ArcroleType objects in the order they were removed. It stays null until
     * execute runs, and each call to execute replaces it with a new list.
     */
    protected List removedRoleRefs;
    
    public RemoveUnusedRoleRefCommand(Object source, 
                                      Linkbase linkbase)
    {
        super(source);
        this.linkbase = linkbase;
    }

    public ModelEventType getExecuteEventType() {
        return LinkbaseModel.LINKBASE_INFORMATION_CHANGED;
    }

    public ModelEventType getUndoEventType() {
        return LinkbaseModel.LINKBASE_INFORMATION_CHANGED;
    }

    /**
     * Re-adds each collected reference through the add method that matches its runtime type. The
     * list is only created in execute, so execute must have run before this.
     */
    public void undo() throws CommandExecutionException {
        int size = removedRoleRefs.size();
        for (int i = 0; i < size; i++) {
            Object removed = removedRoleRefs.get(i);
            if (removed instanceof RoleType) {
                linkbase.addReferencedRoleType((RoleType)removed);
            } else if (removed instanceof ArcroleType) {
                linkbase.addReferencedArcroleType((ArcroleType)removed);
            }
        }
    }

    public void execute() throws CommandExecutionException {
        // The sets drop duplicate URIs, so several links that share a role give a single entry.
        // The later scans test membership by string equality.
        Set roleURIs = new HashSet();
        Set arcroleURIs = new HashSet();
        XLinkDeclList links = linkbase.getXLinkDecls();
        int size1 = links.size();
        for (int i1 = 0; i1 < size1; i1++) {
            XLinkDecl xlinkDecl = links.get(i1);
            String role = xlinkDecl.getRole();
            
            LinkInformationList linkList = xlinkDecl.getLinkInformationList();
            IsolatedLinkInformationList ilinkList = 
                                      xlinkDecl.getIsolatedLinkInformationList(); 
            int linkCount = linkList.size();
            int ilinkCount = ilinkList.size();
            
            // A link that has either kind of link information keeps its role
            // in use.
            if ((linkCount > 0 || ilinkCount > 0) && role != null) {
                //if the arcs or resources are not empty 
                //then the role is necessary.    
                roleURIs.add(role);
            }
            
            //add all existing arcroles.
            for (int i2 = 0; i2 < linkCount; i2++) {
                // Arcroles are only collected from the link information list. Isolated link
                // information keeps a link's role in use but adds no arcroles.
                String arcrole = linkList.get(i2).getArc().getArcrole();
                if (arcrole != null) {
                    arcroleURIs.add(arcrole);
                }
            }
        }
        // Built fresh on each execute, so undo only restores what the latest run removed.
        removedRoleRefs = new ArrayList();
        RoleTypeList roleTypes = linkbase.getReferencedRoleTypes();
        int size2 = roleTypes.size();
        for (int i1 = 0; i1 < size2; i1++) {
            RoleType roleType = roleTypes.get(i1); 
            // Any referenced role type whose URI was never collected is scheduled for removal.
            // This includes one with a null URI, because null roles are never added to the set.
            // Example: with role types A and B referenced, and only links with role A holding
            // information, B is removed.
            if (!roleURIs.contains(roleType.getRoleURI())) {
                removedRoleRefs.add(roleType);
            }
        }

        ArcroleTypeList arcroleTypes = linkbase.getReferencedArcroleTypes();
        int size3 = arcroleTypes.size();
        for (int i1 = 0; i1  < size3; i1++) {
            ArcroleType arcroleType = arcroleTypes.get(i1); 
            // The same rule applies to arcrole types, checked against the URIs gathered from arcs.
            if (!arcroleURIs.contains(arcroleType.getArcroleURI())) {
                removedRoleRefs.add(arcroleType);
            }
        }
        
        // Removal runs as a separate pass after both scans, so the referenced lists are not
        // changed while they are being iterated.
        int size4 = removedRoleRefs.size();
        for (int i4 = 0; i4 < size4; i4++) {
            Object removed = removedRoleRefs.get(i4); 
            if (removed instanceof RoleType) {
                linkbase.removeReferencedRoleType((RoleType)removed);
            } else if (removed instanceof ArcroleType) {
                linkbase.removeReferencedArcroleType((ArcroleType)removed);
            }
        }
    }

    public String getDescription() {
        return "Remove Unused roleRefs/arcroleRefs";
    }

    /**
     * A new LinkbaseModel wraps the linkbase on every call.
     */
    public Model getModel() {
        return new LinkbaseModel(linkbase);
    }
    


}
