/*
 * Replaces the set of usedOn element names on a role type with a given array of qualified names,
 * and restores the earlier set on undo. Execute snapshots the current usedOns as QName values and
 * then calls setUsedOns. setUsedOns drops entries whose name is not in the target array. It then
 * adds an entry for each target name, reusing a UsedOn found by expanded name or creating one from
 * the schema. The contains helper matches names by local name and namespace URI.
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
 * usedOn を編集するコマンド
 */
public class RoleTypeUsedOnEditCommand extends RoleTypeEditCommandBase
{
	private QName[] orgUsedOns;
	/**
	 * Must be non-null, because both loops in setUsedOns read its length.
	 */
	private QName[] newUsedOns;

	public RoleTypeUsedOnEditCommand(Object source, RoleTypeModel model, QName[] usedOns)
	{
		super(source, model);
		newUsedOns = usedOns;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException
	{
		UsedOnList list = m_model.getRoleType().getUsedOns();
		// The snapshot is taken again on each execute, so undo restores the state from just before
		// the latest run.
		orgUsedOns = new QName[list.size()];
		for (int i = 0, size = list.size(); i < size; i++)
		{
			UsedOn usedOn = list.get(i);
			// Copies the namespace and local name into new QNames, so undo does not depend on
			// UsedOn objects that setUsedOns may remove.
			orgUsedOns[i] = new QName(usedOn.getNamespaceURI(), usedOn.getLocalName());
		}
		setUsedOns(newUsedOns);
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException
	{
		setUsedOns(orgUsedOns);
	}

	/**
	 * usedOn をセットする
	 * @param usedOns 変更後の usedOn の要素名
	 */
	private void setUsedOns(QName[] usedOns)
	{
		RoleType roleType = m_model.getRoleType();

		//利用されていない要素名のusedOnを削除する
		UsedOnList list = roleType.getUsedOns();
		// Walks from the end, so if the list reflects removals, the indexes still to be visited
		// stay valid.
		for (int i = list.size()-1; i>=0; i--)
		{
			// Example: with current names {a, b} and a target of {b, c}, a is removed here, b is
			// kept and later re-added, and c is created below.
			if (!contains(usedOns, list.get(i)))
			{
				roleType.removeUsedOn(list.get(i));
			}
		}
		//各要素名のusedOnを追加する
		for (int i = 0; i < usedOns.length; i++)
		{
			// The lookup uses QName.toString() as the expanded name, so that string form must
			// match what getUsedOnByExpandedName expects.
			UsedOn usedOn = roleType.getUsedOnByExpandedName(usedOns[i].toString());
			if (usedOn == null)
			{
				// New entries come from the role type's schema, which is reached through m_model.
				usedOn = m_model.getXMLSchema().createUsedOn();
				usedOn.setValue(usedOns[i].getNamespaceURI(), usedOns[i].getLocalName()); 
			}
			// Called for every target name, whether its UsedOn was found on the role type or newly
			// created.
			roleType.addUsedOn(usedOn);
		}
	}

	/**
	 * Linear scan over the target names, returning on the first match.
	 */
	private boolean contains(QName[] names, UsedOn element)
	{
		for (int i = 0; i < names.length; i++)
		{
			QName name = names[i];
			// Both the local name and the namespace URI must match through XWandUtils.s_equals for
			// an entry to count as kept.
			if (XWandUtils.s_equals(name.getLocalName(), element.getLocalName()) 
					&& XWandUtils.s_equals(name.getNamespaceURI(), element.getNamespaceURI()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.command.editRoleTypeUsedOn");
	}

	static {
			MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
		}
}
