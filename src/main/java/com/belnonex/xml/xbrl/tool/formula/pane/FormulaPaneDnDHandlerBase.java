package com.belnonex.xml.xbrl.tool.formula.pane;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLBooleanFilter;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.tool.formula.command.AssertionSetArcAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.BooleanFilterArcAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.ConsistencyAssertionFormulaArcAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.ConsistencyAssertionParameterArcAddCommand;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaArcRemoveCommand;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaCommandHolder;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaRelationLinkAddCommandArgumentProvider;
import com.belnonex.xml.xbrl.tool.formula.command.FormulaSequenceCommand;
import com.belnonex.xml.xbrl.tool.formula.model.DefaultVariableNameSetting;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.transfer.FormulaTransferObject;
import com.belnonex.xml.xbrl.tool.formula.tree.XLinkRole;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.validation.model.FLAssertion;
import com.belnonex.xml.xbrl.validation.model.FLAssertionSet;
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;
import com.belnonex.xml.xbrl.validation.model.FLVariableSetAssertion;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.variable.model.FLVariableFilterLinkModel;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetFilterLinkModel;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Base class of drag and drop handlers for formula panes.
 */
public class FormulaPaneDnDHandlerBase extends FormulaDnDHandlerBase{

	/**
	 * @param editor the editor pane which owns the handler
	 */
	public FormulaPaneDnDHandlerBase(EditorPane editor) {
		super(editor);
	}

	/**
	 * Returnes a Command which adds the relation between the link object of the tree with the selected LinkModel objects.
	 * @param transferObject	TransferObject of the source's transferable
	 * @param editability	editability of the formula editor
	 * @param treeData	The treeData of the dropped node.
	 * @param dropAction the action type of dnd operation.
	 * @return A instance of <code>formulaCommandHolder</code>.
	 */
	public FormulaCommandHolder createCommand(	FormulaTransferObject transferObject,
													FormulaLinkbaseEditability editability,
													Object treeData,
													int dropAction	){
		// New arcs always go into the first editable formula linkbase. With none, no drop is
		// possible.
		Linkbase linkbase = editability.getFirstEditableFormulaLinkbase();
		if(linkbase == null){
			return null;
		}

		// A drop on a relationship node targets the resource at the end of that relationship.
		if(treeData instanceof GNLLinkModel){
			treeData = ((GNLLinkModel)treeData).getDestinationLinkObject();
		}

		// A drop on a resource that cannot be edited produces no command.
		if (treeData instanceof GNLResource) {
			if (!editability.isEditable((GNLResource)treeData)) {
				return null;
			}
		}

		if (treeData instanceof FLVariableSet) {
			FLVariableSet variableSet = (FLVariableSet)treeData;
			// New arcs use the role of the link that owns the target's definition locator, so they
			// appear under the same tree as the target.
			String role = variableSet.getDefinitionLocatorOwnerLinkDecl().getRole();

			DefaultSequenceCommand command = new FormulaSequenceCommand(
					editorPane,
					MessageCreator.createMessage("formulaEditor.comAddResourceRelationships"));

			FormulaCommandHolder holder = new FormulaCommandHolder(command);
			
			// Collected once before the loop. Each drop object's index is passed along with these
			// names.
			Set existVariableSetNameSet = FormulaResourceUtils.getVariableNameSet(variableSet);

			Object[] dropNodes = getTargetObjects(transferObject);
			for (int i=0, n=dropNodes.length; i <n; i++) {
				Command relationshipCommand = createVariableSetRelationshipCommand(
					variableSet, linkbase, role, dropNodes[i], i, existVariableSetNameSet, holder);
				// Drop objects that cannot be related yield null and are skipped, so the sequence
				// may end up empty.
				if(relationshipCommand != null){
					command.addCommand(relationshipCommand);
				}
			}
			return returnOptimizedFormulaCommandHolder(holder);
		} else if (treeData instanceof FLFactVariable) {
			FLFactVariable variable = (FLFactVariable)treeData;
			String role = variable.getDefinitionLocatorOwnerLinkDecl().getRole();

			DefaultSequenceCommand command = new FormulaSequenceCommand(
					editorPane,
					MessageCreator.createMessage("formulaEditor.comAddResourceRelationships"));

			FormulaCommandHolder holder = new FormulaCommandHolder(command);

			Object[] dropNodes = getTargetObjects(transferObject);
			for (int i = 0; i < dropNodes.length; i++) {
				Command relationshipCommand = createVariableFilterRelationshipCommand(variable, linkbase, role, dropNodes[i], holder);
				if (relationshipCommand != null) {
					command.addCommand(relationshipCommand);
				}
			}
			// Tree node objects are handled in a second pass, after the formula objects. There may
			// be none, in which case this is null.
			Object[] dropNode = transferObject.getNodeObjects();
			if(dropNode != null){
				for (int i = 0; i < dropNode.length; i++) {
					// Every node object must be a DefaultMutableTreeNode, or this cast throws.
					Command relationshipCommand = createVariableFilterRelationshipCommandForNode(
						variable, linkbase, role, (DefaultMutableTreeNode)dropNode[i], holder);
					if(relationshipCommand != null){
						command.addCommand(relationshipCommand);
					}
				}
			}
			return returnOptimizedFormulaCommandHolder(holder);
		} else if (treeData instanceof FLBooleanFilter) {
			FLBooleanFilter booleanFilter = (FLBooleanFilter)treeData;
			String role = booleanFilter.getDefinitionLocatorOwnerLinkDecl().getRole();

			DefaultSequenceCommand command = new FormulaSequenceCommand(
					editorPane,
					MessageCreator.createMessage("formulaEditor.comAddResourceRelationships"));

			FormulaCommandHolder holder = new FormulaCommandHolder(command);

			Object[] dropNodes = getTargetObjects(transferObject);
			for (int i = 0; i < dropNodes.length; i++) {
				Command relationshipCommand = createBooleanFilterRelationshipCommand(
					booleanFilter, linkbase, role, dropNodes[i], holder);
				if (relationshipCommand != null) {
					command.addCommand(relationshipCommand);
				}
			}

			Object[] dropNode = transferObject.getNodeObjects();
			if(dropNode != null){
				for (int i = 0; i < dropNode.length; i++) {
					Command relationshipCommand = createBooleanFilterRelationshipCommandForNode(
						booleanFilter, linkbase, role, (DefaultMutableTreeNode)dropNode[i], holder);
					if(relationshipCommand != null){
						command.addCommand(relationshipCommand);
					}
				}
			}
			return returnOptimizedFormulaCommandHolder(holder);
		} else if (treeData instanceof FLAssertionSet) {
			FLAssertionSet assertionSet = (FLAssertionSet)treeData;
			String role = assertionSet.getDefinitionLocatorOwnerLinkDecl().getRole();

			DefaultSequenceCommand command = new FormulaSequenceCommand(
					editorPane,
					MessageCreator.createMessage("formulaEditor.comAddResourceRelationships"));

			FormulaCommandHolder holder = new FormulaCommandHolder(command);

			Object[] dropNodes = getTargetObjects(transferObject);
			for (int i=0, n=dropNodes.length; i <n; i++) {
				Command relationshipCommand = createAssertionSetRelationshipCommand(
					assertionSet, linkbase, role, dropNodes[i], holder);
				if(relationshipCommand != null){
					command.addCommand(relationshipCommand);
				}
			}
			return returnOptimizedFormulaCommandHolder(holder);
		} else if (treeData instanceof FLConsistencyAssertion) {
			FLConsistencyAssertion consistencyAssertion = (FLConsistencyAssertion)treeData;
			String role = consistencyAssertion.getDefinitionLocatorOwnerLinkDecl().getRole();

			// Names already used by the assertion's variables, used to make new parameter names
			// unique.
			Set existVariableSetNameSet = FormulaResourceUtils.getVariableNameSet(consistencyAssertion);

			DefaultSequenceCommand command = new FormulaSequenceCommand(
					editorPane,
					MessageCreator.createMessage("formulaEditor.comAddResourceRelationships"));

			FormulaCommandHolder holder = new FormulaCommandHolder(command);

			Object[] dropNodes = getTargetObjects(transferObject);
			for (int i = 0, n = dropNodes.length; i < n; i++) {
				Command relationshipCommand = createConsistencyAssertionRelationshipCommand(
					consistencyAssertion, linkbase, role, dropNodes[i], i, existVariableSetNameSet, holder);
				if(relationshipCommand != null){
					command.addCommand(relationshipCommand);
				}
			}
			return returnOptimizedFormulaCommandHolder(holder);
		}
		// Any other drop target type is not accepted.
		return null;
	}

	/**
	 * Retruns an array of GNLLinkModel or GNLLinkObject from the transfer object.
	 * @param transferObject the target transfer object
	 * @return an array of GNLLinkModel or GNLLinkObject
	 */
	private Object[] getTargetObjects(FormulaTransferObject transferObject){
		// Keeps the drop order while dropping duplicates, keyed on the resource a link model
		// points to. For example, if a link model ending at X and the resource X itself are both
		// dropped, only the first one is kept. When the link model comes first, it is kept rather
		// than X, so the callers still see the existing arc.
		List targetList = new ArrayList<Object>(transferObject.getFormulaObjectCount()); 
		Set targetSet = new HashSet(transferObject.getFormulaObjectCount());
		for (int i=0, n=transferObject.getFormulaObjectCount(); i<n; i++) {
			Object dropObject = transferObject.getFormulaObject(i);
			if (dropObject instanceof GNLLinkModel) {
				GNLLinkModel linkModel = (GNLLinkModel)dropObject;
				GNLLinkObject linkObject = linkModel.getDestinationLinkObject();
				if (!targetSet.contains(linkObject)) {
					targetSet.add(linkObject);
					targetList.add(linkModel);
				}
			} else {
				if (!targetSet.contains(dropObject)) {
					targetSet.add(dropObject);
					targetList.add(dropObject);
				}
			}
		}
		return targetList.toArray();
	}
	
	/**
	 * Creates a command which adds a relationship between A property and B property when A property is a consistency assertion.
	 * When the A property is a consistency assertion, it returns a command which adds a relationship between the consistency assertion and a formula or a parameter.
	 * @param consistencyAssertion the A property
	 * @param linkbase Linkbase which should contain the added xlink arcs
	 * @param role the xlink role which should contain the added xlink arcs
	 * @param dropObject the B property
	 * @param index drop object's index
	 * @param exitVariableSetNameSet set which contains already exist variable name
	 * @param holder the holder of formula command
	 * @return an instance of <code>Command</code>
	 */
	private Command createConsistencyAssertionRelationshipCommand(
			FLConsistencyAssertion consistencyAssertion,
			Linkbase linkbase,
			String role,
			Object dropObject,
			int index,
			Set exitVariableSetNameSet,
			FormulaCommandHolder holder) {
		// A link model that ends at a formula is treated as the formula itself. Link models to
		// parameters stay as they are and go to the link-model branch.
		if(dropObject instanceof GNLLinkModel){
			GNLLinkModel linkModel = (GNLLinkModel)dropObject;
			Object sourceObject = linkModel.getDestinationLinkObject(); 
			if(sourceObject instanceof FLFormula){
				dropObject = sourceObject;
			}
		}

		if(dropObject instanceof FLFormula){
			FLFormula formula = (FLFormula)dropObject;
			GNLLinkModel linkModel = getChildLinkModel(
				consistencyAssertion.getFormulaLinkModels(GNLLinkObject.FILTER_RESOLVING, null), formula);
			if(linkModel == null){
				ConsistencyAssertionFormulaArcAddCommand command =
					new ConsistencyAssertionFormulaArcAddCommand(editorPane, consistencyAssertion, formula, linkbase, role);
				holder.addSelectionTarget(new FormulaRelationLinkAddCommandArgumentProvider(command));
				return command;
			}else{
				ConsistencyAssertionFormulaArcAddCommand command =
					new ConsistencyAssertionFormulaArcAddCommand(editorPane, consistencyAssertion, formula, linkbase, role);

				// An arc to this formula already exists. Any existing arc that starts at this
				// assertion is removed first and then added again, so the relationship is not
				// duplicated. An arc that starts at another resource is left in place.
				DefaultSequenceCommand sequenceCommand = new DefaultSequenceCommand(editorPane, command.getDescription());

				if (linkModel.getSourceLinkObject() == consistencyAssertion) {
					sequenceCommand.addCommand(new FormulaArcRemoveCommand(editorPane, linkModel));
				}

				sequenceCommand.addCommand(command);

				// The add command is registered for selection, not the sequence, so the new arc is
				// what gets selected.
				holder.addSelectionTarget(new FormulaRelationLinkAddCommandArgumentProvider(command));
				return sequenceCommand;
			}
		}else if(dropObject instanceof FLParameter){
			FLParameter parameter = (FLParameter)dropObject;
			GNLLinkModel linkModel = getChildLinkModel(consistencyAssertion.getParameterLinkModels(GNLLinkObject.FILTER_RESOLVING, null), parameter);
			if(linkModel == null){
				DefaultVariableNameSetting defaultPattern = getFormulaEditorView().getDefaults().getDefaultVariableNameSetting();
				QName parameterQName = new QName(null, defaultPattern.getParameterName());
				// The default parameter name pattern is made unique against the variable names the
				// assertion already has, starting from 1.
				parameterQName = FormulaResourceUtils.getDefaultVariableName(parameterQName, 1, exitVariableSetNameSet);
				ConsistencyAssertionParameterArcAddCommand command =
					new ConsistencyAssertionParameterArcAddCommand(editorPane, consistencyAssertion, parameter, parameterQName, linkbase, role);
				holder.addSelectionTarget(new FormulaRelationLinkAddCommandArgumentProvider(command));
				return command;
			}
			// The parameter is already linked, so it is handled as a drop of that link model
			// below, which removes and re-adds the arc.
			dropObject = linkModel;
		}

		// Only link models that end at a parameter are handled here. Any other drop object reaches
		// the final null.
		if(dropObject instanceof FLVariableSetLinkModel){
			FLVariableSetLinkModel variableSetLinkModel= (FLVariableSetLinkModel)dropObject;
			if(variableSetLinkModel.getDestinationLinkObject() instanceof FLParameter){
				ConsistencyAssertionParameterArcAddCommand command =
					new ConsistencyAssertionParameterArcAddCommand(editorPane, consistencyAssertion, variableSetLinkModel, linkbase, role);

				DefaultSequenceCommand sequenceCommand = new DefaultSequenceCommand(editorPane, command.getDescription());
				GNLLinkModel linkModel = getChildLinkModel(
					consistencyAssertion.getParameterLinkModels(GNLLinkObject.FILTER_RESOLVING, null),
					variableSetLinkModel.getDestinationLinkObject());

				if (linkModel != null) {
					if (linkModel.getSourceLinkObject() == consistencyAssertion) {
						sequenceCommand.addCommand(new FormulaArcRemoveCommand(editorPane, linkModel));
					}
				}

				sequenceCommand.addCommand(command);

				holder.addSelectionTarget(new FormulaRelationLinkAddCommandArgumentProvider(command));
				return sequenceCommand;
			}
		}
		return null;
	}

	/**
	 * Creates a command which adds a relationship between A property and B property when A property is an assertion set.
	 * When the A property is a assertion set, it returns a command which adds a relationship between the assertion set and an assertion.
	 * @param assertionSet the A property
	 * @param linkbase Linkbase which should contain the added xlink arcs
	 * @param role the xlink role which should contain the added xlink arcs
	 * @param dropObject the B property
	 * @param holder the holder of formula command
	 * @return an instance of <code>Command</code>
	 */
	private Command createAssertionSetRelationshipCommand(
			FLAssertionSet assertionSet,
			Linkbase linkbase,
			String role,
			Object dropObject,
			FormulaCommandHolder holder) {
		// If A property is an assertion set, then it will return a command which adds relation between assertion set and assertions.
		if(dropObject instanceof FLAssertion || dropObject instanceof FLVariableSetAssertion) {
			FLResource assertion = (FLResource)dropObject;
			GNLLinkModel linkModel = getChildLinkModel(assertionSet.getAssertionLinkModels(
					GNLLinkObject.FILTER_RESOLVING, null), assertion);
			if(linkModel == null) {
				AssertionSetArcAddCommand command =
					new AssertionSetArcAddCommand(editorPane, assertionSet, assertion, linkbase, role);
				holder.addSelectionTarget(new FormulaRelationLinkAddCommandArgumentProvider(command));
				return command;
			} else {
				// The assertion is already in the set, so it is handled as a drop of that arc
				// below.
				dropObject = linkModel;
			}
		}

		if (dropObject instanceof GNLLinkModel) {
			GNLLinkModel linkModel = (GNLLinkModel)dropObject;
			GNLLinkObject sourceObject = linkModel.getDestinationLinkObject();
			if (sourceObject instanceof FLAssertion || sourceObject instanceof FLVariableSetAssertion) {
				AssertionSetArcAddCommand command =
					new AssertionSetArcAddCommand(editorPane, assertionSet, (FLResource)sourceObject, linkbase, role);

				DefaultSequenceCommand sequenceCommand = new DefaultSequenceCommand(editorPane, command.getDescription());
				GNLLinkModel childLinkModel = getChildLinkModel(assertionSet.getAssertionLinkModels(
					GNLLinkObject.FILTER_RESOLVING, null), sourceObject);

				// An existing arc is removed only when it starts at this assertion set, before the
				// new one is added.
				if (childLinkModel != null) {
					if (childLinkModel.getSourceLinkObject() == assertionSet) {
						sequenceCommand.addCommand(new FormulaArcRemoveCommand(editorPane, childLinkModel));
					}
				}

				sequenceCommand.addCommand(command);

				holder.addSelectionTarget(new FormulaRelationLinkAddCommandArgumentProvider(command));
				return sequenceCommand;
			}
		}

		return null;
	}

	
	/**
	 * Creates a command which adds a relationship between A property and B property when A property is a Boolean filter.
	 * When A property is a Boolean filter, it returns a command which adds a relationship between the Boolean filter and a sub filter.
	 * @param booleanFilter the A property
	 * @param linkbase Linkbase which should contain the added xlink arcs
	 * @param role the xlink role which should contain the added xlink arcs
	 * @param dropObject the B property
	 * @param holder the holder of formula command
	 * @return an instance of <code>Command</code>
	 */
	private Command createBooleanFilterRelationshipCommand(
			FLBooleanFilter booleanFilter,
			Linkbase linkbase,
			String role,
			Object dropObject,
			FormulaCommandHolder holder) {

		if (dropObject instanceof FLVariableSetFilterLinkModel) {
			dropObject = ((FLVariableSetFilterLinkModel)dropObject).getDestinationLinkObject();
		}

		if (dropObject instanceof FLFilter) {
			FLFilter subFiler = (FLFilter)dropObject;
			// Rejects the drop when the boolean filter is the dropped filter itself or lies
			// beneath it through boolean-filter arcs. Adding that arc would make a cycle.
			if(isAncestorOrSelf(subFiler, booleanFilter)){
				return null;
			}
			GNLLinkModel linkModel =
					getChildLinkModel(booleanFilter.getSubFilterLinkModels(GNLLinkObject.FILTER_RESOLVING, null), subFiler);
			if (linkModel == null) {
				BooleanFilterArcAddCommand command =
					new BooleanFilterArcAddCommand(editorPane, booleanFilter, subFiler, true, false, linkbase, role);
				holder.addSelectionTarget(new FormulaRelationLinkAddCommandArgumentProvider(command));
				return command;
			}else{
				dropObject = linkModel;
			}
		}

		// Always builds a sequence. It holds a removal only when an arc to this filter already
		// starts at the boolean filter.
		if(dropObject instanceof FLVariableFilterLinkModel){
			FLVariableFilterLinkModel filterLinkModel = (FLVariableFilterLinkModel)dropObject;
			if(isAncestorOrSelf(filterLinkModel.getDestinationLinkObject(), booleanFilter)){
				return null;
			}
			// The cast relies on a variable filter link model always ending at a filter.
			FLFilter filter = (FLFilter)filterLinkModel.getDestinationLinkObject();
			GNLLinkModel linkModel = getChildLinkModel(
				booleanFilter.getSubFilterLinkModels(GNLLinkObject.FILTER_RESOLVING, null), filter);

			BooleanFilterArcAddCommand command =
				new BooleanFilterArcAddCommand(editorPane, booleanFilter, filterLinkModel, linkbase, role);

			DefaultSequenceCommand sequenceCommand = new DefaultSequenceCommand(editorPane, command.getDescription());

			if (linkModel != null) {
				if (linkModel.getSourceLinkObject() == booleanFilter) {
					sequenceCommand.addCommand(new FormulaArcRemoveCommand(editorPane, linkModel));
				}
			}

			sequenceCommand.addCommand(command);

			holder.addSelectionTarget(new FormulaRelationLinkAddCommandArgumentProvider(command));
			return sequenceCommand;
		}

		// Any other drop object is tried as an element declaration, which becomes a concept-name
		// or tuple sub filter.
		ElementDecl elementDecl = getElementDeclFromFormulaObject(dropObject, false, true, true, false);
		if (elementDecl != null) {
			return createRelationshipBetweenBooleanFilterAndConceptNameOrTupleFilterCommand(
				holder, editability, booleanFilter, linkbase, role, elementDecl);
		}

		return null;
	}
	
	/**
	 * Return <code>true</code> if <code>target</code> is <code>source</code> or is included
	 * in the subtree of boolean filter link models under <code>source</code>.
	 * @param source the root of the searched subtree
	 * @param target the object which should be contained or not
	 * @return <code>true</code> if <code>target</code> is <code>source</code> or is included
	 *         in the subtree of boolean filter link models
	 */
	protected boolean isAncestorOrSelf(
			GNLLinkObject source, GNLLinkObject target){

		// Identity check, so a resource counts as its own ancestor.
		if(source == target){
			return true;
		}

		// Descends only through boolean-filter arcs. The recursion ends only if those arcs form no
		// cycle, which the checks before each boolean-filter drop help preserve.
		GNLLinkModelList subLinkList = source.getChildLinkModels(
			null, null, "http://xbrl.org/arcrole/2008/boolean-filter", false);
		int subLinkCount = subLinkList.size();
		for (int i = 0; i < subLinkCount; i++) {
			GNLLinkModel subLinkModel = subLinkList.get(i);
			if(isAncestorOrSelf(subLinkModel.getDestinationLinkObject(), target)){
				return true;
			}
		}

		return false;
	}

	/**
	 * Retruns the xlink role of target object.
	 * @param targetObject an target object
	 * @return the xlink role of target object
	 */
	protected String getTargetXLinkRole(Object targetObject){
		// Used when the target is null or of any other type.
		String xlinkRole = "http://www.xbrl.org/2008/role/link";
		if(targetObject != null){
			if(targetObject instanceof XLinkRole){
				xlinkRole = ((XLinkRole)targetObject).getXLinkRole();
			}else if(targetObject instanceof GNLResource){
				xlinkRole = ((GNLResource)targetObject).getDefinitionLocatorOwnerLinkDecl().getRole();
			}else if(targetObject instanceof GNLLinkModel){
				// For a link model, the role of the link that declares the arc is used, not the
				// role of either end.
				xlinkRole = ((GNLLinkModel)targetObject).getOwnerXLinkDecl().getRole();
			}
		}
		return xlinkRole;
	}
}
