/*
 * Provides the menu item that selects the concept referenced by a formula element. Both methods
 * first unwrap a GNLLinkModel to its destination object. Both then accept three cases: a concept
 * name filter with exactly one QName-type concept, an explicit dimension filter with exactly one
 * QName-type member, or an aspect node with a concept aspect rule and QName info. createCommand
 * builds no undoable command. Instead it fires a model selection change carrying a ConceptModel
 * and returns null, so its tests must stay in step with those in updateStatus.
 */
package com.belnonex.xml.xbrl.tool.formula.menu.impl;

import com.belnonex.xml.xbrl.filter.model.concept.FLConceptNameFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLExplicitDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModelList;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberQNameType;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModelList;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.menu.DefaultFormulaEditorMenuItemInfo;
import com.belnonex.xml.xbrl.tool.formula.model.ConceptModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.tree.FormulaAspectNode;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import javax.swing.tree.DefaultMutableTreeNode;

public class FindConceptMenuItemInfo extends DefaultFormulaEditorMenuItemInfo {

	public FindConceptMenuItemInfo() {
		super("menu.formula.edit.findConcept");
		
		setMenuString(
				MessageCreator.createMessage("formulaEditor.menuFindConcept"));
	}

	/**
	 * Sets the enabled state from the single selected node; any other selection count disables the
	 * item.
	 */
	@Override
	public void updateStatus(EditorPane pane, FormulaLinkbaseEditability linkbaseEditability, DefaultMutableTreeNode[] selectedNodes) {
		if (selectedNodes.length == 1) {
			Object userObject = selectedNodes[0].getUserObject();

			// Relationship nodes are judged by the object they point to rather than by the link
			// itself.
			if (userObject instanceof GNLLinkModel) {
				userObject = ((GNLLinkModel)userObject).getDestinationLinkObject();
			}
			if (userObject instanceof FLConceptNameFilter) { 
				FLQNameModelList concepts =
					((FLConceptNameFilter)userObject).getConcepts();
				// Exactly one entry is required, so a list with zero or several concepts, or a
				// non-QName entry, disables the item.
				if (concepts.size() == 1 &&
						concepts.get(0).getQNameInfo().getInfoType() 
						== FLQNameInfo.INFO_TYPE_QNAME_TYPE) {
					setEnabled(true);
				} else {
					setEnabled(false);
				}
	
			} else if (userObject instanceof FLExplicitDimensionFilter) { 
				FLMemberModelList members =
					((FLExplicitDimensionFilter)userObject).getMembers();
				if (members.size() == 1 &&
						members.get(0).getMemberInfo().getInfoType() 
						== FLMemberInfo.INFO_TYPE_QNAME_TYPE) {
					setEnabled(true);
				} else {
					setEnabled(false);
				}

			} else if (userObject instanceof FormulaAspectNode) { 
				// The rule type is checked before the cast below, which would fail for other
				// aspect kinds.
				if (((FormulaAspectNode)userObject).getAspect().getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_CONCEPT ) {
					FLAspectConcept conceptaspect =
						(FLAspectConcept)((FormulaAspectNode)userObject).getAspect();
					// Missing QName info disables the item instead of causing a null dereference.
					setEnabled(conceptaspect.getQNameInfo() != null && 
							conceptaspect.getQNameInfo().getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_TYPE);
				}
				else {
					setEnabled(false);
				}

			} else {
				setEnabled(false);
			}
		} else {
			setEnabled(false);
		}
		
	}

	/**
	 * Repeats the updateStatus tests, because it cannot rely on being called only when the item is
	 * enabled.
	 */
	public FormulaCommandHolder createCommand(EditorPane pane,
								FormulaLinkbaseEditability linkbaseEditability,
								DefaultMutableTreeNode[] selectedNodes) {

		if (selectedNodes.length != 1) {
			return null;
		}

		Object userObject = selectedNodes[0].getUserObject();

		if (userObject instanceof GNLLinkModel) {
			userObject = ((GNLLinkModel)userObject).getDestinationLinkObject();
		}
		if (userObject instanceof FLConceptNameFilter) { 
			FLQNameModelList concepts =
				((FLConceptNameFilter)userObject).getConcepts();
			if (concepts.size() == 1 &&
					concepts.get(0).getQNameInfo().getInfoType() 
					== FLQNameInfo.INFO_TYPE_QNAME_TYPE) {
				FLQNameType qName = 
					(FLQNameType)concepts.get(0).getQNameInfo();
				// A QName-type entry with a null QName produces no selection event.
				if (qName.getQName() != null) {
					// Filter entries build the ConceptModel with true, while the concept aspect
					// further down passes false.
					ConceptModel conceptModel = 
						new ConceptModel(qName.getQName(), true);
					// Announces the concept through the parent's model selection manager, with
					// this pane as the source.
					pane.getParent().getModelSelectionManager().
							fireModelSelectionChanged(pane, conceptModel);
				}
			}

		} else if (userObject instanceof FLExplicitDimensionFilter) { 
			FLMemberModelList members =
				((FLExplicitDimensionFilter)userObject).getMembers();
			if (members.size() == 1 &&
					members.get(0).getMemberInfo().getInfoType() 
					== FLMemberInfo.INFO_TYPE_QNAME_TYPE) {
				FLMemberQNameType qName = 
					(FLMemberQNameType)members.get(0).getMemberInfo();
				if (qName.getQName() != null) {
					ConceptModel conceptModel = 
						new ConceptModel(qName.getQName(), true);
					pane.getParent().getModelSelectionManager().
							fireModelSelectionChanged(pane, conceptModel);
				}
			}
		} else if (userObject instanceof FormulaAspectNode) { 
			if (((FormulaAspectNode)userObject).getAspect().getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_CONCEPT ) {
				FLAspectConcept conceptaspect =
					(FLAspectConcept)((FormulaAspectNode)userObject).getAspect();
				if ( conceptaspect.getQNameInfo() != null &&  
						conceptaspect.getQNameInfo().getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_TYPE) {
					FLQNameType qName = 
						(FLQNameType)conceptaspect.getQNameInfo();
					if (qName.getQName() != null) {
						ConceptModel conceptModel = 
							new ConceptModel(qName.getQName(), false);
						pane.getParent().getModelSelectionManager().
								fireModelSelectionChanged(pane, conceptModel);
					}
				}
			}
		}
		// Always null, because the action is only a selection change and leaves nothing to undo.
		return null;		
	}

	/**
	 * Same string the constructor passes to the superclass.
	 */
	public static final String ID =  "menu.formula.edit.findConcept";

}
