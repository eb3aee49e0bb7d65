/*
 * Replaces the set of usedOn entries of a role type as an undoable command. Execute snapshots the
 * current entries as qualified names, then applies the requested names, and undo applies the
 * snapshot the same way. Applying removes each current entry whose namespace and local name are
 * not in the target array. It then adds an entry for each target name, reusing an existing UsedOn
 * that matches by expanded name and creating one from the schema otherwise.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;

/**
 * ロールタイプのusedOnを変更するためのコマンド
 *
 */
public class RoleTypeUsedOnEditCommand extends RoleTypeEditCommandBase
{
    private QName[] oldUsedOns;
    private QName[] newUsedOns;

    static
    {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public RoleTypeUsedOnEditCommand(Object source, RoleTypeModel model, QName[] newUsedOns)
    {
        super(source,model);
        this.newUsedOns = newUsedOns;
    }

    public void execute() throws CommandExecutionException
    {
        UsedOnList usedOns = m_model.getRoleType().getUsedOns();
        // The snapshot is taken on every execute, so a redo records the state just before it runs.
        oldUsedOns = new QName[usedOns.size()];
        int size=usedOns.size();
        for ( int i=0 ; i<size ; i++ )
        {
            UsedOn usedOn = usedOns.get(i);
            oldUsedOns[i] = new QName(usedOn.getNamespaceURI(),usedOn.getLocalName());
        }
        applyUsedOns(newUsedOns);
    }

    public void undo() throws CommandExecutionException
    {
        applyUsedOns(oldUsedOns);
    }

    private void applyUsedOns(QName[] usedOns)
    {
        RoleType roleType = m_model.getRoleType();
        UsedOnList currUsedOns = roleType.getUsedOns();
        // 指定に含まれないusedOnは削除
        for ( int i=currUsedOns.size()-1 ; i>=0 ; i-- )
        {
            // Walking from the last index down keeps the indexes of unvisited entries valid if the
            // list shrinks as removeUsedOn takes entries out.
            if ( !containsUsedOn(usedOns,currUsedOns.get(i)) )
            {
                roleType.removeUsedOn(currUsedOns.get(i));
            }
        }
        // usedOnsを設定
        for ( int i=0 ; i<usedOns.length ; i++ )
        {
            UsedOn usedOn = roleType.getUsedOnByExpandedName(usedOns[i].toString());
            if ( usedOn==null )
            {
                usedOn = m_model.getXMLSchema().createUsedOn();
                usedOn.setValue(usedOns[i].getNamespaceURI(),usedOns[i].getLocalName());
            }
            // addUsedOn is called for reused entries too. A null array would fail here and in
            // containsUsedOn, so callers must pass an array, possibly empty, and an empty array
            // removes every entry.
            roleType.addUsedOn(usedOn);
        }
    }
    
    private boolean containsUsedOn(QName[] usedOns, UsedOn usedOn)
    {
        for ( int i=0 ; i<usedOns.length ; i++ )
        {
            QName qname = usedOns[i];
            if ( XWandUtils.s_equals(qname.getLocalName(),usedOn.getLocalName())
                    && XWandUtils.s_equals(qname.getNamespaceURI(),usedOn.getNamespaceURI()))
            {
                return true;
            }
        }
        return false;
    }
    
    public String getDescription()
    {
        return MessageCreator.createMessage("taxeditor.command.editRoleTypeUsedOn");
    }
}
