/*
 * Replaces the set of usedOn entries of an arcrole type as an undoable command. execute saves the
 * current entries as QNames of namespace URI and local name, then setUsedOns brings the arcrole
 * type in line with the requested names. undo calls setUsedOns with the saved names. contains
 * decides membership by comparing both namespace URI and local name with XWandUtils.s_equals.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;

public class ArcroleTypeUsedOnEditCommand extends ArcroleTypeEditCommandBase {

	private QName[] orgUsedOns;
	private QName[] newUsedOns;
	
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	/**
	 * @param source
	 * @param model
	 */
	public ArcroleTypeUsedOnEditCommand(Object source, ArcroleTypeModel model, QName[] newUsedOns) {
		super(source, model);
		this.newUsedOns = newUsedOns;
	}


	public void execute() throws CommandExecutionException {
		UsedOnList usedOns = m_model.getArcroleType().getUsedOns();
		// The entries are copied into QNames so undo depends only on names, not on UsedOn objects
		// that setUsedOns may remove.
		orgUsedOns = new QName[usedOns.size()];
		for (int i = 0, I = usedOns.size(); i < I; i++) {
			UsedOn u = usedOns.get(i);
			orgUsedOns[i] = new QName(u.getNamespaceURI(), u.getLocalName());
		}
		setUsedOns(newUsedOns);
		
	}


	public void undo() throws CommandExecutionException {
		setUsedOns(orgUsedOns);
	}
	
	private void setUsedOns(QName[] newUsedOns) {
		ArcroleType arcroleType = m_model.getArcroleType();
		UsedOnList usedOns = arcroleType.getUsedOns();

		// 指定にないusedOnを削除
		int I = usedOns.size();
		// Walks backwards so removing entry i does not shift the indexes still to be visited.
		for (int i = I-1; i >= 0; i--) {
			UsedOn u = usedOns.get(i);
			if (!contains(newUsedOns, u)) {
				arcroleType.removeUsedOn(usedOns.get(i));
			}
		}

		// usedOnを追加
		int J = newUsedOns.length;
		for (int i = 0; i < J; i++) {
			// An entry that survived removal is found by its expanded name and reused; a missing
			// one is created from the schema. For current {a, b} and requested {b, c}, a is
			// removed, b is reused and c is created, and each requested name then goes through
			// addUsedOn.
			UsedOn u = arcroleType.getUsedOnByExpandedName( newUsedOns[i].toString() );
			if (u == null) {
				u = m_model.getXMLSchema().createUsedOn();
				u.setValue(newUsedOns[i].getNamespaceURI(), newUsedOns[i].getLocalName());
			}
			arcroleType.addUsedOn(u);
		}
	}

	private boolean contains(QName[] newUsedOns, UsedOn u) {
		for (int i = 0, I = newUsedOns.length; i < I; i++) {
			QName q = newUsedOns[i];
			if (XWandUtils.s_equals(q.getLocalName(), u.getLocalName()) &&
				XWandUtils.s_equals(q.getNamespaceURI(), u.getNamespaceURI())) {
				return true;
			}
		}
		return false;
	}
	
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editArcroleTypeUsedOn");
	}
}
