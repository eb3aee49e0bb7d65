/*
 * Changes the id of a role type as an undoable command and rewrites the generic label link
 * references that point at the old id. Execute records the old id and looks up the generic label
 * models once, on the first run where an old id exists. It refuses to clear an id that such links
 * reference, then sets the new id and updates those references. Undo reverses both steps with the
 * ids swapped.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

/**
 * ロールタイプのID(idプロパティ)を変更するためのコマンド<br>
 * IDを参照する汎用リンクについても併せて変更する
 *
 */
public class RoleTypeIdEditCommand extends RoleTypeEditCommandBase
{
    private String oldId;
    private String newId;
    /**
     * Cached after the first lookup and reused on redo and undo; stays null when the role type had
     * no id at that time.
     */
    private LinkModelList genericLabelModels;

    static
    {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public RoleTypeIdEditCommand(Object source, RoleTypeModel model, String newId)
    {
        super(source,model);
        this.newId = newId;
    }

    public void execute() throws CommandExecutionException
    {
        RoleType role = m_model.getRoleType();
        oldId = role.getId();
        if ( genericLabelModels==null && oldId!=null )
        {
            // oldIdがnullの場合は取得しない
            genericLabelModels = LinkbaseUtils.getGenericLabelModels(role,null,null,null,null,null);
        }

        // Setting a null id is rejected before any change when at least one generic label model
        // was found for the role type; for example, an existing id, a null new id and one model
        // give the exception.
        if ( oldId != null && newId==null && genericLabelModels!=null && genericLabelModels.size()>0 )
        {
            throw new CommandExecutionException(this,MessageCreator.createMessage("taxeditor.msg.canNotDeleteIdOfGnl",new Object[]{"roleType"}));
        }
        
        role.setId(newId);

        // XLinkが参照している場合、併せて変更
        if ( genericLabelModels != null )
        {
            changeIdReferences(genericLabelModels,oldId,newId);
        }
    }

    public void undo() throws CommandExecutionException
    {
        m_model.getRoleType().setId(oldId);
        // XLinkの参照を元に戻す
        if ( genericLabelModels != null )
        {
            changeIdReferences(genericLabelModels,newId,oldId);
        }
    }

    private void changeIdReferences(LinkModelList models, String oldId, String newId)
    {
        //xlinkの参照を変更
        LinkbaseUtils.changeIdReferencesOfGNL(models,oldId,newId);
    }
    
    public String getDescription()
    {
        return MessageCreator.createMessage("taxeditor.command.editRoleTypeId");
    }

    public ModelEventType getExecuteEventType()
    {
        return RoleTypeModel.ROLE_TYPE_ID_CHANGED;
    }
    
    public ModelEventType getUndoEventType()
    {
        return RoleTypeModel.ROLE_TYPE_ID_CHANGED;
    }
}
