/*
 * Builds undoable taxonomy edit commands from a TaxonomyEditInformation request, choosing add,
 * edit or label work by its operation type. createCommand and createElementDeclEditCommand return
 * a TaxonomyEditSequenceCommand filled with the nested command classes below. Those classes share
 * one pattern: execute runs child commands at once and records each in a list, and undo runs that
 * list backwards. Four operator objects belong to the creator and are shared by every command it
 * builds: one for labels and one each for link types 1, 2 and 3. createCommand sets their taxonomy
 * set on each call, and most nested commands set their editability when they execute.
 */
package com.belnonex.xml.xbrl.preparer.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.command.RemoveTupleCommand;
import com.belnonex.xml.xbrl.inscrt2.command.RemoveValueCommand;
import com.belnonex.xml.xbrl.preparer.control.TaxonomyEditManager;
import com.belnonex.xml.xbrl.preparer.edit.LabelLinkManipulationInformation;
import com.belnonex.xml.xbrl.preparer.edit.RelationLinkManipulationInformation;
import com.belnonex.xml.xbrl.preparer.edit.TaxonomyEditInformation;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcOrderEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ArcPrefLabelEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementBalanceEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementIdEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementNameEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementPeriodTypeEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementTypeEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkbaseAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkbaseRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.RelationLinkRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ResourceRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LabelLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LabelLinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.OperationStatus;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkbaseModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkModelListImpl;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 必要なコマンドを作成して返す。<br>
 * 
 */
public class TaxonomyEditCommandCreator {

	/**
	 * Passed to every nested command, which uses it to find an existing linkbase for a schema or
	 * the system id for a new one.
	 */
	private TaxonomyEditManager manager;
	/**
	 * Label operator; it gets no editability here, so LabelLinkManipulationCommand sets one each
	 * time it executes.
	 */
	private LabelLinkOperator labelLinkOperator = new LabelLinkOperatorImpl(this);
	/**
	 * Relation operators are fixed to link types 1, 2 and 3, matching getRelationLinkOperator and
	 * the arcroles in RoleResolveFunctionImpl: parent-child, summation-item and general-special.
	 */
	private RelationLinkOperator parentChildOperator = new RelationLinkOperatorImpl(this, (short) 1);
	private RelationLinkOperator summationOperator = new RelationLinkOperatorImpl(this, (short) 2);
	private RelationLinkOperator generalSpecialOperator = new RelationLinkOperatorImpl(this, (short) 3);

	public TaxonomyEditCommandCreator(TaxonomyEditManager manager) {
		this.manager = manager;
		// One role resolver instance is shared by all four operators, so arcrole and role choices
		// are the same whichever operator builds an arc.
		RoleResolveFunction roleFunction = new RoleResolveFunctionImpl();
		labelLinkOperator.setRoleResolver(roleFunction);
		parentChildOperator.setRoleResolver(roleFunction);
		summationOperator.setRoleResolver(roleFunction);
		generalSpecialOperator.setRoleResolver(roleFunction);

		// This shared editability is only a starting value; each relation manipulation command
		// replaces it on its operator with a fresh one scoped to the target schema and linkbase
		// when it executes.
		TaxonomyEditability editability = new TaxonomyEditability();
		parentChildOperator.setTaxonomyEditability(editability);
		summationOperator.setTaxonomyEditability(editability);
		generalSpecialOperator.setTaxonomyEditability(editability);
	}

	/**
	 * Returns null for any operation type other than 1, 10 or 20, so callers must handle a null
	 * command.
	 */
	public Command createCommand(String description, TaxonomyEditInformation info) {
		// Operators are shared, so a command created by an earlier call uses whichever taxonomy
		// set was assigned most recently.
		labelLinkOperator.setTaxonomySet(info.getTaxonomySet());
		parentChildOperator.setTaxonomySet(info.getTaxonomySet());
		summationOperator.setTaxonomySet(info.getTaxonomySet());
		generalSpecialOperator.setTaxonomySet(info.getTaxonomySet());

		if (info.getOperationType() == 1) {
			return createAddCommand(description, info);
		}
		else if (info.getOperationType() == 10) {
			return createEditCommand(description, info);
		}
		else if (info.getOperationType() == 20) {
			return createLabelCommand(description, info);
		}
		return null;
	}

	/**
	 * Adds one child command per attribute that differs, so identical declarations give an empty
	 * sequence; id and name use equals directly and need a non-null old value, while balance,
	 * period type and type use the null-safe valuesEqual.
	 */
	public Command createElementDeclEditCommand(String description, TaxonomyEditInformation info, ElementDecl oldDecl, ElementDecl newDecl) {
		TaxonomyEditInformationModel model = new TaxonomyEditInformationModel(info);
		TaxonomyEditSequenceCommand command = new TaxonomyEditSequenceCommand(this, description, model);

		// The single model wraps the old declaration, so every attribute command in this sequence
		// acts on that same declaration.
		ElementDeclModel elementDeclModel = new ElementDeclModel(oldDecl);
		if (!oldDecl.getId().equals(newDecl.getId())) {
			command.addCommand(new ElementIdEditCommand(this, elementDeclModel, newDecl.getId()));
		}
		if (!oldDecl.getName().equals(newDecl.getName())) {
			command.addCommand(new ElementNameEditCommand(this, elementDeclModel, newDecl.getName()));
		}
		if (!valuesEqual(oldDecl.getBalance(), newDecl.getBalance())) {
			command.addCommand(new ElementBalanceEditCommand(this, elementDeclModel, newDecl.getBalance()));
		}
		if (!valuesEqual(oldDecl.getPeriodType(), newDecl.getPeriodType())) {
			command.addCommand(new ElementPeriodTypeEditCommand(this, elementDeclModel, newDecl.getPeriodType()));
		}
		// A change to either the type namespace or the local name yields one command that sets
		// both, so the pair is always written together.
		if (!valuesEqual(oldDecl.getTypeNamespaceURI(), newDecl.getTypeNamespaceURI()) || !valuesEqual(oldDecl.getTypeLocalName(), newDecl.getTypeLocalName())) {
			command.addCommand(new ElementTypeEditCommand(this, elementDeclModel, newDecl.getTypeNamespaceURI(), newDecl.getTypeLocalName()));
		}
		return command;
	}

	/**
	 * For a new element, the element is added first and its labels second, then relation link
	 * commands for types 3, 1 and 2 in that order; the relation commands are added even when the
	 * element already exists.
	 */
	private Command createAddCommand(String description, TaxonomyEditInformation info) {
		TaxonomyEditInformationModel model = new TaxonomyEditInformationModel(info);
		TaxonomyEditSequenceCommand command = new TaxonomyEditSequenceCommand(this, description, model);
		if (info.isNewElementDecl()) {
			ElementDeclModel elementDeclModel = new ElementDeclModel(info.getTargetElementDecl());
			// The previous-element model stays empty when the owner schema has no declarations;
			// otherwise it holds the last one, e.g. with 5 declarations it takes index 4.
			ElementDeclModel prevElementDeclModel = new ElementDeclModel();
			ElementDeclList elementDeclList = info.getTargetElementDecl().getOwnerXMLSchema().getElementDecls();
			if (elementDeclList.size() > 0) {
				prevElementDeclModel.setElementDecl(elementDeclList.get(elementDeclList.size() - 1));
			}
			command.addCommand(new ElementAddCommand(command.getSource(), elementDeclModel, prevElementDeclModel));
			addLabelLinkCommand(command, model);
		}
		addRelationLinkCommand(command, model, (short) 3);
		addRelationLinkCommand(command, model, (short) 1);
		addRelationLinkCommand(command, model, (short) 2);
		return command;
	}

	/**
	 * The empty description is passed on purpose; only the outer sequence command carries the
	 * caller's description.
	 */
	private void addLabelLinkCommand(DefaultSequenceCommand parentCommand, TaxonomyEditInformationModel model) {
		parentCommand.addCommand(new LabelLinkManipulationCommand(this, "", model, manager, labelLinkOperator));
	}

	/**
	 * The link type picks the shared operator, so a type outside 1 to 3 would hand a null operator
	 * to the command.
	 */
	private void addRelationLinkCommand(DefaultSequenceCommand parentCommand, TaxonomyEditInformationModel model, short linkType) {
		parentCommand.addCommand(new RelationLinkManipulationAddCommand(this, "", model, manager, getRelationLinkOperator(linkType)));
	}

	/**
	 * For each link type, a child command is added only if the request holds a manipulation of
	 * that kind; kinds 1 to 4 map to the add, remove, edit and prohibit commands in that order.
	 */
	private Command createEditCommand(String description, TaxonomyEditInformation info) {
		TaxonomyEditInformationModel model = new TaxonomyEditInformationModel(info);
		TaxonomyEditSequenceCommand command = new TaxonomyEditSequenceCommand(this, description, model);

		short[] linkTypes = new short[]{
			1,
			2,
			3,
		};

		for (int i = 0; i < linkTypes.length; ++i) {
			short type = linkTypes[i];

			if (info.containsRelationLinkManipulationInformation(type, 1)) {
				command.addCommand(new RelationLinkManipulationAddCommand(this, "", model, manager, getRelationLinkOperator(type)));
			}
			if (info.containsRelationLinkManipulationInformation(type, 2)) {
				command.addCommand(new RelationLinkManipulationRemoveCommand(this, "", model, manager, getRelationLinkOperator(type)));
			}
			if (info.containsRelationLinkManipulationInformation(type, 3)) {
				command.addCommand(new RelationLinkManipulationEditCommand(this, "", model, manager, getRelationLinkOperator(type)));
			}
			if (info.containsRelationLinkManipulationInformation(type, 4)) {
				command.addCommand(new RelationLinkManipulationProhibitCommand(this, "", model, manager, getRelationLinkOperator(type)));
			}
		}
		// Cleanup commands are added after every relation command, so the unused-element check and
		// the empty-linkbase scan come after the relation changes in the sequence.
		command.addCommand(new UnusedElementDeclRemoveCommand(this, "", model, manager));
		command.addCommand(new EmptyLinkbaseRemoveCommand(this, "", model, manager));
		return command;
	}

	/**
	 * Holds only the label command; no relation links, element cleanup or empty-linkbase removal
	 * are involved.
	 */
	private Command createLabelCommand(String description, TaxonomyEditInformation info) {
		TaxonomyEditInformationModel model = new TaxonomyEditInformationModel(info);
		TaxonomyEditSequenceCommand command = new TaxonomyEditSequenceCommand(this, description, model);
		addLabelLinkCommand(command, model);
		return command;
	}

	/**
	 * Maps link types 1, 2 and 3 to the operators built in the field initialisers; any other value
	 * returns null.
	 */
	private RelationLinkOperator getRelationLinkOperator(short linkType) {
		switch (linkType) {
		case 1:
			return parentChildOperator;
		case 2:
			return summationOperator;
		case 3:
			return generalSpecialOperator;
		}
		return null;
	}

	/**
	 * Null-safe equality: two nulls are equal by reference, null against "x" fails the first test
	 * and the null check, and "x" against null gives "x".equals(null), which is false.
	 */
	private boolean valuesEqual(Object o1, Object o2) {
		return o1 == o2 || (o1 != null && o1.equals(o2));
	}

	/**
	 * Handles descendant-prohibit entries by removing, through the operator, relations for this
	 * link type that belong to a linkbase other than the schema's target linkbase; relations
	 * already in the target linkbase are left untouched, the reverse of the remove command below.
	 */
	private static class RelationLinkManipulationProhibitCommand extends TaxonomyEditCommandBase {

		private List commands = new ArrayList();

		private RelationLinkOperator operator;

		public RelationLinkManipulationProhibitCommand(Object source, String description, TaxonomyEditInformationModel model, TaxonomyEditManager manager, RelationLinkOperator operator) {
			super(source, description, model, manager);
			this.operator = operator;
		}

		public void execute() throws CommandExecutionException {
			try {
				// リンクベースを準備
				XMLSchema schema = editInformation.getTargetSchema();
				// A fresh editability marks only the target schema and, if one exists, its
				// linkbase as editable; it replaces whatever the shared operator held before.
				TaxonomyEditability editability = new TaxonomyEditability();
				editability.addEditableSchema(schema);
				editability.addTargetSchema(schema);
				operator.setTaxonomyEditability(editability);
				// The null language argument asks for the relation linkbase, which is not split by
				// language; it may be null when the schema has none yet.
				Linkbase linkbase = manager.getLinkbase(schema, operator.getLinkbaseType(), null);
				if (linkbase != null) {
					editability.addEditableLinkbase(linkbase);
					editability.addTargetLinkbase(operator.getLinkbaseType(), null, linkbase);
				}

				// 編集情報の処理
				int count = editInformation.getRelationLinkManipulationCount();
				for (int i = 0; i < count; ++i) {
					RelationLinkManipulationInformation rinfo = editInformation.getRelationLinkManipulation(i);
					if (rinfo.getLinkType() == operator.getLinkbaseType()) {
						if (rinfo.getManipulationType() == RelationLinkManipulationInformation.MN_PROHIBIT_DESCENDANT) {
							// Entries without a parent are root entries and have nothing to
							// prohibit here.
							if (rinfo.getParentElementDecl() == null) {
								continue;
							}

							RelationLinkModel model = rinfo.getRelationLinkModel();
							// リレーションが追加済のものである場合
							if (model != null) {
								// A link information without an owner link model is not yet part
								// of a committed relation, so an equal relation is looked up in
								// the target linkbase and the entry is skipped when none matches.
								if (model.getLinkInformation().getOwnerLinkModel() == null) {
									// トランザクション未確定のリレーションを検索して設定
									if ((model = findMatchingLinkModel(linkbase, model)) == null) {
										continue;
									}
								}

								// 当リンクベース以外に属するリレーションのみ禁止する
								if (((Linkbase)model.getLinkInformation().getOwnerDocument()) != linkbase) {
									// The one-element list restricts removeAllRelationLinks to
									// this single relation.
									LinkModelListImpl list = new LinkModelListImpl(1);
									list.add(model);
									Command command = operator.removeAllRelationLinks(rinfo.getXLinkRole(), model.getParentRelationLink(), list, new OperationStatus(false, true), false);
									command.execute();
									commands.add(command);
								}
							}
						}
					}
				}

			} catch (CommandExecutionException e) {
				// On failure the exception is not rethrown; the commands already run are undone in
				// reverse and execute returns normally.
				undo();
			}
		}

		/**
		 * Reverses the recorded commands last-first, e.g. A, B, C is undone as C, B, A, then
		 * clears the list so a second undo does nothing.
		 */
		public void undo() throws CommandExecutionException {
			int size = commands.size();
			for (int i = 0; i < size; ++i) {
				Command command = (Command)commands.get(size - i - 1);
				command.undo();
			}
			commands.clear();
		}
	}

	/**
	 * Reuses the add command with its two directions swapped, so removing a root and undoing the
	 * removal stay exact mirrors of adding one.
	 */
	private static class RootRelationLinkRemoveCommand extends RootRelationLinkAddCommand {
		public RootRelationLinkRemoveCommand(Object source, String description, TaxonomyEditInformationModel model, TaxonomyEditManager manager, short linkType, String xLinkRole, ElementDecl elementDecl) {
			super(source, description, model, manager, linkType, xLinkRole, elementDecl);
		}

		/**
		 * Removes the root element record, because the parent undo calls removeRootElementDecl.
		 */
		public void execute() throws CommandExecutionException {
			super.undo();
		}

		/**
		 * Restores the root record by running the parent's addRootElementDecl.
		 */
		public void undo() throws CommandExecutionException {
			super.execute();
		}
	}

	/**
	 * Records an element as a root for one link type and link role in the edit information's
	 * relation link edit manager; it changes only that record, not any linkbase.
	 */
	private static class RootRelationLinkAddCommand implements Command {

		private Object source;

		private String description;

		private TaxonomyEditInformationModel model;

		/**
		 * Read from the model once at construction, so later changes to the model's edit
		 * information are not seen by this command.
		 */
		protected TaxonomyEditInformation editInformation;
		protected TaxonomyEditManager manager;
		private short linkType;
		private String xLinkRole;
		private ElementDecl elementDecl;

		public RootRelationLinkAddCommand(Object source, String description, TaxonomyEditInformationModel model, TaxonomyEditManager manager, short linkType, String xLinkRole, ElementDecl elementDecl) {
			this.model = model;
			this.source = source;
			this.description = description;
			this.editInformation = model.getEditInformation();
			this.manager = manager;
			this.linkType = linkType;
			this.xLinkRole = xLinkRole;
			this.elementDecl = elementDecl;
		}

		public String getDescription() {
			return description;
		}

		public ModelEventType getExecuteEventType() {
			return TaxonomyEditInformationModel.EVENT_EDITED;
		}

		public Model getModel() {
			return model;
		}

		public Object getSource() {
			return source;
		}

		public ModelEventType getUndoEventType() {
			return TaxonomyEditInformationModel.EVENT_EDITED;
		}

		/**
		 * The link type, role and element captured at construction are all used as the key of the
		 * root record.
		 */
		public void execute() throws CommandExecutionException {
			editInformation.getRelationLinkEditManager().addRootElementDecl(linkType, xLinkRole, elementDecl);
		}

		public void undo() throws CommandExecutionException {
			editInformation.getRelationLinkEditManager().removeRootElementDecl(linkType, xLinkRole, elementDecl);
		}
	}

	/**
	 * Supplies arcroles and roles when the operators build arcs; the link role and the anchors
	 * passed in are ignored.
	 */
	private static class RoleResolveFunctionImpl implements RoleResolveFunction {
		private RoleResolveFunctionImpl() {
		}

		public String resolveArcrole(short linkType, String xLinkRole, Anchor from, Anchor to) {
			return arcroleOf(linkType);
		}

		/**
		 * Link types 1 to 4 map to the standard parent-child, summation-item, general-special and
		 * concept-label arcroles; any other type yields null.
		 */
		private String arcroleOf(short linkType) {
			switch (linkType) {
			case 1:
				return "http://www.xbrl.org/2003/arcrole/parent-child";
			case 2:
				return "http://www.xbrl.org/2003/arcrole/summation-item";
			case 3:
				return "http://www.xbrl.org/2003/arcrole/general-special";
			case 4:
				return "http://www.xbrl.org/2003/arcrole/concept-label";
			}
			return null;
		}

		public String resolveArcrole(short linkType, String xLinkRole, Anchor from, Resource to) {
			return arcroleOf(linkType);
		}

		/**
		 * Every label resource gets the standard label role, whatever link type, link role or
		 * anchor is passed.
		 */
		public String resolveRole(short linkType, String xLinkRole, Anchor from, Resource to) {
			return "http://www.xbrl.org/2003/role/label";
		}
	}

	/**
	 * Removes every linkbase of the target schema that holds no link information, across linkbase
	 * types 1 to 5, and keeps the removals for undo.
	 */
	private static class EmptyLinkbaseRemoveCommand extends TaxonomyEditCommandBase {

		private List commands = new ArrayList();

		/**
		 * Static and shared by all instances; the types are scanned in this order.
		 */
		private static short[] linkbaseTypes = {
			1,
			2,
			3,
			4,
			5,
		};

		public EmptyLinkbaseRemoveCommand(Object source, String description, TaxonomyEditInformationModel model, TaxonomyEditManager manager) {
			super(source, description, model, manager);
		}

		public void execute() throws CommandExecutionException {
			try {
				XMLSchema schema = editInformation.getTargetSchema();
				// One editability is built for the whole scan; each empty linkbase is added to it
				// just before its removal command is built.
				TaxonomyEditability editability = new TaxonomyEditability();
				editability.addEditableSchema(schema);
				editability.addTargetSchema(schema);

				int size = linkbaseTypes.length;
				for (int i = 0; i < size; ++i) {
					short type = linkbaseTypes[i];
					// The list is fetched once per type, and the inner loop reads its size on
					// every pass so it follows changes made by the removals.
					XBRLDocumentList linkbases = schema.getLinkbases(type);
					for (int j = 0; j < linkbases.size(); ++j) {
						Linkbase linkbase = (Linkbase)linkbases.get(j);
						if (isEmptyLinkbase(linkbase)) {
							editability.addEditableLinkbase(linkbase);
							editability.addTargetLinkbase(type, null, linkbase);

							XMLSchemaModel schemaModel = new XMLSchemaModel(schema);
							LinkbaseModel linkbaseModel = new LinkbaseModel(linkbase);
							// The command gets the shared editability, which at this point also
							// lists every empty linkbase removed earlier in the scan.
							LinkbaseRemoveCommand command = new LinkbaseRemoveCommand(this, schemaModel, type, linkbaseModel, editability);

							command.execute();
							commands.add(command);
							// Stepping j back makes the next pass test the same index again, so if
							// the removal shortens the list the linkbase that moves into this slot
							// is not skipped.
							--j;
						}
					}
				}
			} catch (CommandExecutionException e) {
				undo();
			}
		}

		/**
		 * A linkbase counts as empty when none of its extended links holds any link information;
		 * one with no extended links at all is also empty.
		 */
		private boolean isEmptyLinkbase(Linkbase linkbase) {
			XLinkDeclList xlinkList = linkbase.getXLinkDecls();
			int size = xlinkList.size();
			for (int i = 0; i < size; ++i) {
				LinkInformationList linkInformationList = xlinkList.get(i).getLinkInformationList();
				if (linkInformationList.size() > 0) {
					return false;
				}
			}
			return true;
		}

		/**
		 * Undoes the removals last-first, so linkbases come back in the reverse of the order they
		 * were removed.
		 */
		public void undo() throws CommandExecutionException {
			int size = commands.size();
			for (int i = 0; i < size; ++i) {
				Command command = (Command)commands.get(size - i - 1);
				command.undo();
			}
			commands.clear();
		}
	}

	/**
	 * Deletes the target element when no relation of link type 1, 2 or 3 has it as a child,
	 * together with its label resources and any matching instance elements.
	 */
	private static class UnusedElementDeclRemoveCommand extends TaxonomyEditCommandBase {

		private List commands = new ArrayList();

		public UnusedElementDeclRemoveCommand(Object source, String description, TaxonomyEditInformationModel model, TaxonomyEditManager manager) {
			super(source, description, model, manager);
		}

		public void execute() throws CommandExecutionException {
			try {
				XMLSchema schema = editInformation.getTargetSchema();
				ElementDecl elementDecl = editInformation.getTargetElementDecl();
				// Without a target element there is nothing to check or remove.
				if (elementDecl == null) {
					return;
				}

				// 繋がったリレーションがないことを確認し、なければ要素自体削除する。
				if (hasParentRelationLink((short) 1, elementDecl) ||
					hasParentRelationLink((short) 3, elementDecl) ||
					hasParentRelationLink((short) 2, elementDecl)) {
					return;
				}

				// 要素削除の前にラベルリンクを削除
				LinkModelList linkModelList = elementDecl.getResourceLinkModels((short) 4, ResourceLink.FILTER_DO_NOTHING, null, null);
				// Each label resource is removed through the taxonomy set's label link, which must
				// exist when the element has labels.
				int count = linkModelList.size();
				for (int i = 0; i < count; ++i) {
					ResourceLinkModel model = (ResourceLinkModel)linkModelList.get(i);
					Command command = new ResourceRemoveCommand(getSource(), schema.getOwnerTaxonomySet().getLabelLink(), elementDecl, model.getResource(), model.getLinkInformation());
					command.execute();
					commands.add(command);
				}

				// Runs only after the label resources have been removed and recorded, so undo
				// restores the element before its labels.
				ElementRemoveCommand command = new ElementRemoveCommand(getSource(), new ElementDeclModel(elementDecl));
				command.execute();
				commands.add(command);

				// Instance cleanup is optional: with no instance only taxonomy objects are
				// removed.
				Instance instance = editInformation.getInstance();
				if (instance != null) {
					// The list includes the element's own instance elements and their descendants;
					// the count is taken once, before any removal.
					InstanceElementList elemList = instance.getDescendantsAndSelf(elementDecl);
					count = elemList.size();
					for (int i = 0; i < count; ++i) {
						UserElement elem = (UserElement)elemList.get(i);
						// Tuples are removed as tuples and every other user element is treated as
						// an item whose value is removed.
						if (elem.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
							RemoveTupleCommand removeCommand = new RemoveTupleCommand(getSource(), (Tuple)elem);
							removeCommand.execute();
							commands.add(removeCommand);
						} else {
							RemoveValueCommand removeCommand = new RemoveValueCommand(getSource(), (Item)elem);
							removeCommand.execute();
							commands.add(removeCommand);
						}
					}
				}
			} catch (CommandExecutionException e) {
				// The exception is not rethrown; removals already run are reversed, so the
				// element, its labels and instance data come back together.
				undo();
			}
		}

		public void undo() throws CommandExecutionException {
			int size = commands.size();
			for (int i = 0; i < size; ++i) {
				Command command = (Command)commands.get(size - i - 1);
				command.undo();
			}
			commands.clear();
		}

		/**
		 * True as soon as one parent relation link model exists for the given link type, with no
		 * filtering applied.
		 */
		private boolean hasParentRelationLink(short linkType, ElementDecl elementDecl) {
			LinkModelList models = elementDecl.getParentRelationLinkModels(linkType, RelationLink.FILTER_DO_NOTHING, null, null);
			if (models.size() > 0) return true;
			return false;
		}
	}

	/**
	 * Handles remove entries for this link type: root entries drop their root record, and other
	 * entries remove the relation only when it lives in the target linkbase.
	 */
	private static class RelationLinkManipulationRemoveCommand extends TaxonomyEditCommandBase {

		private List commands = new ArrayList();

		private RelationLinkOperator operator;

		public RelationLinkManipulationRemoveCommand(Object source, String description, TaxonomyEditInformationModel model, TaxonomyEditManager manager, RelationLinkOperator operator) {
			super(source, description, model, manager);
			this.operator = operator;
		}

		/**
		 * Unlike the add command, the target linkbase is looked up once before the loop and never
		 * created here.
		 */
		public void execute() throws CommandExecutionException {
			try {
				// リンクベースを準備
				XMLSchema schema = editInformation.getTargetSchema();
				TaxonomyEditability editability = new TaxonomyEditability();
				editability.addEditableSchema(schema);
				editability.addTargetSchema(schema);
				operator.setTaxonomyEditability(editability);
				Linkbase linkbase = manager.getLinkbase(schema, operator.getLinkbaseType(), null);
				if (linkbase != null) {
					editability.addEditableLinkbase(linkbase);
					editability.addTargetLinkbase(operator.getLinkbaseType(), null, linkbase);
				}

				// 編集情報の処理
				int count = editInformation.getRelationLinkManipulationCount();
				for (int i = 0; i < count; ++i) {
					RelationLinkManipulationInformation rinfo = editInformation.getRelationLinkManipulation(i);
					if (rinfo.getLinkType() == operator.getLinkbaseType()) {
						if (rinfo.getManipulationType() == RelationLinkManipulationInformation.MN_REMOVE) {
							// A remove entry without a parent is a root entry, so only the root
							// record is removed and the loop moves on.
							if (rinfo.getParentElementDecl() == null) {
								// ルート要素を削除
								RootRelationLinkRemoveCommand command = new RootRelationLinkRemoveCommand(operator.getSource(), "", (TaxonomyEditInformationModel)getModel(),
										    manager, rinfo.getLinkType(), rinfo.getXLinkRole(), rinfo.getChildElementDecl());
								command.execute();
								commands.add(command);
								continue;
							}

							// Entries without a relation model name nothing to remove and fall
							// through without any command.
							RelationLinkModel model = rinfo.getRelationLinkModel();
							// リレーションが追加済のものである場合
							if (model != null) {
								// Same lookup as in the prohibit command; an entry whose relation
								// cannot be found in the target linkbase is skipped.
								if (model.getLinkInformation().getOwnerLinkModel() == null) {
									// トランザクション未確定のリレーションを検索して設定
									if ((model = findMatchingLinkModel(linkbase, model)) == null) {
										continue;
									}
								}

								LinkInformation linkInformation = model.getLinkInformation();
								// 当リンクベース以外に属するリレーションは除外
								if (((Linkbase)model.getLinkInformation().getOwnerDocument()) == linkbase) {
									// The removal uses the parent and child relation links and
									// link information of the resolved model, not those of the
									// original entry.
									Command command = new RelationLinkRemoveCommand(this, model.getParentRelationLink(), model.getChildRelationLink(), linkInformation);
									command.execute();
									commands.add(command);
								}
							}
						}
					}
				}

			} catch (CommandExecutionException e) {
				// The exception is not rethrown; root-record changes and relation removals already
				// run are reversed.
				undo();
			}
		}

		/**
		 * Reversal order matters because root changes and relation removals are interleaved in the
		 * list.
		 */
		public void undo() throws CommandExecutionException {
			int size = commands.size();
			for (int i = 0; i < size; ++i) {
				Command command = (Command)commands.get(size - i - 1);
				command.undo();
			}
			commands.clear();
		}
	}

	/**
	 * Applies edit entries to existing relations: a relation outside the target linkbase is
	 * removed and added again there, while one already inside it only gets its order and, for link
	 * type 1, its preferred label updated.
	 */
	private static class RelationLinkManipulationEditCommand extends TaxonomyEditCommandBase {

		private List commands = new ArrayList();

		private RelationLinkOperator operator;

		public RelationLinkManipulationEditCommand(Object source, String description, TaxonomyEditInformationModel model, TaxonomyEditManager manager, RelationLinkOperator operator) {
			super(source, description, model, manager);
			this.operator = operator;
		}

		/**
		 * The target linkbase may be missing at first; it is then created and added inside the
		 * loop and reused for later entries.
		 */
		public void execute() throws CommandExecutionException {
			try {
				// リンクベースを準備
				XMLSchema schema = editInformation.getTargetSchema();
				TaxonomyEditability editability = new TaxonomyEditability();
				editability.addEditableSchema(schema);
				editability.addTargetSchema(schema);
				operator.setTaxonomyEditability(editability);
				Linkbase linkbase = manager.getLinkbase(schema, operator.getLinkbaseType(), null);
				if (linkbase != null) {
					editability.addEditableLinkbase(linkbase);
					editability.addTargetLinkbase(operator.getLinkbaseType(), null, linkbase);
				}

				// 編集情報の処理
				int count = editInformation.getRelationLinkManipulationCount();
				for (int i = 0; i < count; ++i) {
					RelationLinkManipulationInformation rinfo = editInformation.getRelationLinkManipulation(i);
					if (rinfo.getLinkType() == operator.getLinkbaseType()) {
						if (rinfo.getManipulationType() == RelationLinkManipulationInformation.MN_EDIT) {
							// Entries without a relation model are ignored, since there is nothing
							// to edit.
							RelationLinkModel model = rinfo.getRelationLinkModel();
							// リレーションが追加済のものである場合
							if (model != null) {
								// 編集対象のリンクベースでない場合は削除して追加し直す
								if (((Linkbase)model.getLinkInformation().getOwnerDocument()) != linkbase) {
									// リンクベースを用意
									if (linkbase == null) {
										// Creating the linkbase also records a LinkbaseAddCommand
										// and marks the new linkbase as editable and a target, so
										// the later add goes into it and undo removes it last.
										linkbase = schema.getOwnerTaxonomySet().createLinkbase(manager.getLinkbaseSystemId(schema, rinfo.getLinkType(), null));
										LinkbaseAddCommand command = new LinkbaseAddCommand(getSource(), new XMLSchemaModel(schema), rinfo.getLinkType(), new LinkbaseModel(linkbase), new LinkbaseModel(), null);
										command.execute();
										commands.add(command);
										editability.addEditableLinkbase(linkbase);
										editability.addTargetLinkbase(rinfo.getLinkType(), null, linkbase);
									}

									// 削除
									LinkModelListImpl list = new LinkModelListImpl();
									list.add(model);
									// Removes the relation using the model held by the entry
									// itself, not one looked up in the target linkbase.
									Command command = operator.removeRelationLink(rinfo.getXLinkRole(), rinfo.getRelationLinkModel().getParentRelationLink(), rinfo.getRelationLinkModel().getChildRelationLink(), rinfo.getRelationLinkModel().getLinkInformation(), new OperationStatus(false, true), false);
									command.execute();
									commands.add(command);

									// 追加
									RelationLink parentLink = getOrCreateRelationLink(rinfo.getLinkType(), rinfo.getParentElementDecl());
									// Relation links are found or created by anchor in the child
									// element's own taxonomy set, so the new relation links the
									// entry's parent and child declarations.
									RelationLink childLink = getOrCreateRelationLink(rinfo.getLinkType(), rinfo.getChildElementDecl());
									command = operator.addRelationLink(rinfo.getXLinkRole(), parentLink, childLink, null, null, new OperationStatus(false, true));
									command.execute();
									commands.add(command);

									// Order, preferred label and weight from the entry are copied
									// onto the arc just added, since addRelationLink was given no
									// arc settings.
									applyArcSettings(rinfo, linkbase);
								}
								else {
									// A command is added only when the order differs, so editing
									// an unchanged relation leaves its list empty.
									if (model.getLinkInformation().getArc().getOrder() != rinfo.getOrder()) {
										LinkModel linkModel = LinkModel.createLinkModel(model);
										ArcModel arcModel = new ArcModel(linkModel, model.getLinkInformation(), model.getLinkInformation().getArc());
										Command command = new ArcOrderEditCommand(getSource(), arcModel, rinfo.getOrder());
										command.execute();
										commands.add(command);
									}
									if (rinfo.getLinkType() == 1) {
										String prefLabel = ((PresentationArc)model.getLinkInformation().getArc()).getPreferredLabel();
										String newPrefLabel = rinfo.getPreferredLabel();
										// Null-safe change test: null to "x" and "x" to null both
										// count as changes, while two nulls or two equal strings
										// do not.
										if (prefLabel == null && newPrefLabel != null || prefLabel != null && !prefLabel.equals(newPrefLabel)) {
											LinkModel linkModel = LinkModel.createLinkModel(model);
											ArcModel arcModel = new ArcModel(linkModel, model.getLinkInformation(), model.getLinkInformation().getArc());
											Command command = new ArcPrefLabelEditCommand(getSource(), arcModel, newPrefLabel);
											command.execute();
											commands.add(command);
										}
									}
								}
							}
						}
					}
				}

			} catch (CommandExecutionException e) {
				// The exception is not rethrown; any linkbase creation, removal, re-add and arc
				// edit already run are reversed.
				undo();
			}
		}

		/**
		 * Reverse order undoes a re-add before its removal and both before any linkbase creation.
		 */
		public void undo() throws CommandExecutionException {
			int size = commands.size();
			for (int i = 0; i < size; ++i) {
				Command command = (Command)commands.get(size - i - 1);
				command.undo();
			}
			commands.clear();
		}
	}

	/**
	 * Handles add entries for this link type: entries without a parent become root records, and
	 * other entries become relations in the target linkbase.
	 */
	private static class RelationLinkManipulationAddCommand extends TaxonomyEditCommandBase {

		private List commands = new ArrayList();

		private RelationLinkOperator operator;

		public RelationLinkManipulationAddCommand(Object source, String description, TaxonomyEditInformationModel model, TaxonomyEditManager manager, RelationLinkOperator operator) {
			super(source, description, model, manager);
			this.operator = operator;
		}

		public void execute() throws CommandExecutionException {
			try {
				// リンクベースを準備
				Linkbase linkbase = null;
				// Editability starts with the schema only; the linkbase is added to it when the
				// first non-root entry needs one.
				XMLSchema schema = editInformation.getTargetSchema();
				TaxonomyEditability editability = new TaxonomyEditability();
				editability.addEditableSchema(schema);
				editability.addTargetSchema(schema);
				operator.setTaxonomyEditability(editability);

				// 編集情報の処理
				int count = editInformation.getRelationLinkManipulationCount();
				// Entries are handled in request order, so an earlier entry can make a parent a
				// root that a later entry then clears.
				for (int i = 0; i < count; ++i) {
					RelationLinkManipulationInformation rinfo = editInformation.getRelationLinkManipulation(i);
					if (rinfo.getLinkType() == operator.getLinkbaseType()) {
						if (rinfo.getManipulationType() == RelationLinkManipulationInformation.MN_ADD) {
							// An add entry without a parent only records its child as a root; no
							// linkbase is needed.
							if (rinfo.getParentElementDecl() == null) {
								// ルート要素を追加
								RootRelationLinkAddCommand command = new RootRelationLinkAddCommand(operator.getSource(), "", (TaxonomyEditInformationModel)getModel(),
										manager, rinfo.getLinkType(), rinfo.getXLinkRole(), rinfo.getChildElementDecl());
								command.execute();
								commands.add(command);
								continue;
							}

							// リンクベースを用意
							if (linkbase == null) {
								// The linkbase is resolved at most once per execute: an existing
								// one is reused, otherwise one is created and its creation
								// recorded for undo.
								linkbase = manager.getLinkbase(schema, rinfo.getLinkType(), null);
								if (linkbase == null) {
									linkbase = schema.getOwnerTaxonomySet().createLinkbase(manager.getLinkbaseSystemId(schema, rinfo.getLinkType(), null));
									LinkbaseAddCommand command = new LinkbaseAddCommand(getSource(), new XMLSchemaModel(schema), rinfo.getLinkType(), new LinkbaseModel(linkbase), new LinkbaseModel(), null);
									command.execute();
									commands.add(command);
								}
								// Both the found and the new linkbase must be registered, or the
								// operator could not write the relation into it.
								editability.addEditableLinkbase(linkbase);
								editability.addTargetLinkbase(rinfo.getLinkType(), null, linkbase);
							}

							// A missing relation link for either declaration is created rather
							// than treated as an error.
							RelationLink parentLink = getOrCreateRelationLink(rinfo.getLinkType(), rinfo.getParentElementDecl());
							RelationLink childLink = getOrCreateRelationLink(rinfo.getLinkType(), rinfo.getChildElementDecl());

							// The arc is created without order or other settings; applyArcSettings
							// fills them in just after.
							Command command = operator.addRelationLink(rinfo.getXLinkRole(), parentLink, childLink, null, null, new OperationStatus(false, true));
							command.execute();
							commands.add(command);

							// Must run right after addRelationLink, because applyArcSettings looks
							// only at the last link information of each extended link with the
							// entry's role.
							applyArcSettings(rinfo, linkbase);

							// ルート要素となっている場合は削除する
							if (editInformation.getRelationLinkEditManager().getRootElementDecls(rinfo.getLinkType(), rinfo.getXLinkRole()).contains(rinfo.getParentElementDecl())) {
								// Clearing the root record through a recorded command means undo
								// restores the parent as a root after the relation is taken away.
								command = new RootRelationLinkRemoveCommand(operator.getSource(), "", (TaxonomyEditInformationModel)getModel(),
										manager, rinfo.getLinkType(), rinfo.getXLinkRole(), rinfo.getParentElementDecl());
								command.execute();
								commands.add(command);
							}
						}
					}
				}

			} catch (CommandExecutionException e) {
				// The exception is not rethrown; linkbase creation, relations and root-record
				// changes already run are reversed.
				undo();
			}
		}

		/**
		 * Last-first undo removes relations before the linkbase that may have been created to hold
		 * them.
		 */
		public void undo() throws CommandExecutionException {
			int size = commands.size();
			for (int i = 0; i < size; ++i) {
				Command command = (Command)commands.get(size - i - 1);
				command.undo();
			}
			commands.clear();
		}
	}

	/**
	 * Syncs the target element's labels with the request: labels whose link role, label role and
	 * language match an entry get new text, entries with no match become new labels, and existing
	 * labels that no entry matched are removed.
	 */
	private static class LabelLinkManipulationCommand extends TaxonomyEditCommandBase {

		private List commands = new ArrayList();

		private LabelLinkOperator operator;

		public LabelLinkManipulationCommand(Object source, String description, TaxonomyEditInformationModel model, TaxonomyEditManager manager, LabelLinkOperator operator) {
			super(source, description, model, manager);
			this.operator = operator;
		}

		/**
		 * The target element must be non-null here, because its existing label links are read
		 * first.
		 */
		public void execute() throws CommandExecutionException {
			try {
				// Caches the label linkbase chosen for each language so each language is looked up
				// or created only once per execute.
				Map linkbases = new HashMap();
				XMLSchema schema = editInformation.getTargetSchema();
				TaxonomySet taxonomySet = schema.getOwnerTaxonomySet();
				ElementDecl elementDecl = editInformation.getTargetElementDecl();

				// Only concept-label resources of link type 4, gathered with the resolving filter,
				// are candidates for editing or removal.
				LinkModelList resourceLinkList = elementDecl.getResourceLinkModels((short) 4, ResourceLink.FILTER_RESOLVING, null, "http://www.xbrl.org/2003/arcrole/concept-label");
				Map labelMap = new HashMap();
				int count = resourceLinkList.size();
				for (int i = 0; i < count; ++i) {
					ResourceLinkModel linkModel = (ResourceLinkModel)resourceLinkList.get(i);
					// Two existing labels with the same key share one map slot, and the later one
					// replaces the earlier, so only the last can be edited or removed.
					labelMap.put(labelKey(linkModel.getLinkInformation().getOwnerXLinkDecl().getRole(),
									      linkModel.getLinkInformation().getDestLocator().getRole(),
									      ((Label)linkModel.getResource()).getLanguage()), linkModel);
				}

				// This editability lists only the schema and, later, each label linkbase as
				// targets; no schema or linkbase is added as editable.
				TaxonomyEditability editability = new TaxonomyEditability();
				editability.addTargetSchema(schema);
				operator.setTaxonomyEditability(editability);

				int size = editInformation.getLabelLinkManipulationCount();
				for (int i = 0; i < size; ++i) {
					LabelLinkManipulationInformation info = editInformation.getLabelLinkManipulation(i);
					String language = info.getLanguage();
					String xLinkRole = info.getXLinkRole();
					String labelRole = info.getLabelRole();
					// Example key: link role R, label role L and language "ja" give "R L ja"; a
					// null part is written as "null" by StringBuffer.
					ResourceLinkModel labelLinkModel = (ResourceLinkModel)labelMap.get(labelKey(xLinkRole, labelRole, language));
					if (labelLinkModel != null) {
						// Removing the key stops the label being deleted later, and sends a second
						// entry with the same key to the add path.
						labelMap.remove(labelKey(xLinkRole, labelRole, language));

						// 編集処理
						Label label = (Label)labelLinkModel.getResource();
						// Only the text changes; the label keeps its resource, language and label
						// role.
						Command command = operator.editLabelText(xLinkRole, elementDecl, label, info.getLabel());
						command.execute();
						commands.add(command);
					}
					else {
						// 追加処理
						Linkbase linkbase = (Linkbase)linkbases.get(language);
						if (linkbase == null) {
							linkbase = manager.getLinkbase(schema, (short) 4, language);
							if (linkbase == null) {
								// A missing linkbase for this language is created and recorded, so
								// undo removes it after the labels added to it.
								linkbase = schema.getOwnerTaxonomySet().createLinkbase(manager.getLinkbaseSystemId(schema, (short) 4, language));
								LinkbaseAddCommand command = new LinkbaseAddCommand(getSource(), new XMLSchemaModel(schema), (short) 4, new LinkbaseModel(linkbase), new LinkbaseModel(), null);
								command.execute();
								commands.add(command);
							}
							// Cached whether found or created, and registered as the target label
							// linkbase for this language.
							linkbases.put(language, linkbase);
							editability.addTargetLinkbase((short) 4, language, linkbase);
						}

						// The new label takes its language and text from the entry; its role is
						// passed separately as labelRole to addResource.
						Label label = taxonomySet.createLabel();
						label.setLanguage(language);
						label.setLabelElementsAsString(info.getLabel());

						// The label is linked with the concept-label arcrole into the language's
						// linkbase; the null argument leaves the arc without any extra setting.
						Command command = operator.addResource(xLinkRole, elementDecl, label, null, "http://www.xbrl.org/2003/arcrole/concept-label", labelRole, linkbase, new OperationStatus(false, true));
						command.execute();
						commands.add(command);
					}
				}

				// 削除したラベルを削除する
				for (ResourceLinkModel deletedModel : (Collection<ResourceLinkModel>)labelMap.values()) {
					// Every entry left in the map matched no request entry, so its label is
					// removed from the link with the same link role.
					String xLinkRole = deletedModel.getLinkInformation().getOwnerXLinkDecl().getRole();

					Command command = operator.removeResource(xLinkRole, deletedModel.getAnchor(), deletedModel.getResource(), new OperationStatus(false, false));
					command.execute();
					commands.add(command);
				}
			} catch (CommandExecutionException e) {
				// The exception is not rethrown; edits, additions, removals and linkbase creation
				// already run are reversed.
				undo();
			}
		}

		/**
		 * Joins the three parts with single spaces; values that contain spaces could give the same
		 * key for different triples.
		 */
		private String labelKey(String xLinkRole, String labelRole, String language) {
			return new StringBuffer().append(xLinkRole).append(" ").append(labelRole).append(" ").append(language).toString();
		}

		/**
		 * Reverses the recorded label edits, additions and removals last-first, then empties the
		 * list.
		 */
		public void undo() throws CommandExecutionException {
			int size = commands.size();
			for (int i = 0; i < size; ++i) {
				Command command = (Command)commands.get(size - i - 1);
				command.undo();
			}
			commands.clear();
		}
	}

	/**
	 * Base for the relation, label and cleanup commands: it supplies the command metadata and
	 * three helpers for finding or creating relation links, setting arc attributes and finding an
	 * equal relation in a linkbase.
	 */
	abstract static class TaxonomyEditCommandBase implements Command {

		private Object source;

		private String description;

		private TaxonomyEditInformationModel model;

		protected TaxonomyEditInformation editInformation;
		protected TaxonomyEditManager manager;

		List commands = new ArrayList();

		/**
		 * Caches the model's edit information, which the subclasses read as editInformation when
		 * they execute.
		 */
		public TaxonomyEditCommandBase(Object source, String description, TaxonomyEditInformationModel model, TaxonomyEditManager manager) {
			this.model = model;
			this.source = source;
			this.description = description;
			this.editInformation = model.getEditInformation();
			this.manager = manager;
		}

		public String getDescription() {
			return description;
		}

		public ModelEventType getExecuteEventType() {
			return TaxonomyEditInformationModel.EVENT_EDITED;
		}

		public Model getModel() {
			return model;
		}

		public Object getSource() {
			return source;
		}

		public ModelEventType getUndoEventType() {
			return TaxonomyEditInformationModel.EVENT_EDITED;
		}

		/**
		 * Looks the relation link up by anchor in the element's own taxonomy set and creates one
		 * only when none exists yet.
		 */
		protected RelationLink getOrCreateRelationLink(short linkType, ElementDecl elementDecl) {
			TaxonomySet taxonomySet = elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
			RelationLink link = taxonomySet.getRelationLinkByAnchor(linkType, elementDecl);
			if (link == null) {
				link = taxonomySet.createRelationLink(linkType, elementDecl);
			}
			return link;
		}

		/**
		 * Looks only at the last link information of each extended link with the entry's role, and
		 * sets order plus preferred label for link type 1 or weight for link type 2 on the first
		 * arc whose parent and child anchors are the entry's declarations.
		 */
		protected void applyArcSettings(RelationLinkManipulationInformation rinfo, Linkbase linkbase) {
			XLinkDeclList xlinkList = linkbase.getXLinkDeclsByRole(rinfo.getXLinkRole());
			ElementDecl parent = rinfo.getParentElementDecl();
			ElementDecl child = rinfo.getChildElementDecl();
			int size = xlinkList.size();
			for (int i = 0; i < size; ++i) {
				LinkInformationList list = xlinkList.get(i).getLinkInformationList();
				// 最後に作られたものを参照
				if (list.size() == 0) {
					// An extended link with no link information has no last arc to check.
					continue;
				}
				LinkInformation linkInformation = list.get(list.size() - 1);
				RelationLinkModel model = (RelationLinkModel)linkInformation.getOwnerLinkModel();
				// Anchors are compared by identity, so the arc must link the very same declaration
				// objects as the entry.
				if (model.getParentRelationLink().getAnchor() == parent && model.getChildRelationLink().getAnchor() == child) {
					Arc arc = linkInformation.getArc();
					// Order is set for every link type; the branches below add only the attribute
					// for that type, and each path stops at the first match.
					arc.setOrder(rinfo.getOrder());
					if (rinfo.getLinkType() == 1) {
						((PresentationArc)arc).setPreferredLabel(rinfo.getPreferredLabel());
						break;
					}
					else if (rinfo.getLinkType() == 2) {
						((CalculationArc)arc).setWeight(rinfo.getWeight());
						break;
					}
					break;
				}
			}
		}

		/**
		 * Finds a relation in the given linkbase equal to the given model: same link role, parent
		 * and child anchors, arcrole, use, order and priority, plus preferred label for
		 * presentation or weight for calculation; returns the first match or null.
		 */
		protected RelationLinkModel findMatchingLinkModel(Linkbase linkbase, RelationLinkModel model) {
			LinkInformation info = model.getLinkInformation();
			Arc arc = info.getArc();

			// 条件：xLinkRole, from, to, arcrole, use, priority, order, preferredLabel(weight)
			XLinkDeclList xlinkList = linkbase.getXLinkDeclsByRole(info.getOwnerXLinkDecl().getRole());
			// Only extended links with the same role as the model's own extended link are
			// searched.
			int xlinkCount = xlinkList.size();
			for (int i = 0; i < xlinkCount; ++i) {
				LinkInformationList infoList = xlinkList.get(i).getLinkInformationList();
				int infoCount = infoList.size();
				for (int j = 0; j < infoCount; ++j) {
					LinkInformation linkInformation = infoList.get(j);
					RelationLinkModel candidateModel = (RelationLinkModel)linkInformation.getOwnerLinkModel();
					// Link information not yet owned by a link model cannot be the committed
					// relation being looked for.
					if (candidateModel == null) {
						continue;
					}

					// Identity comparison: both anchors must be the same declaration objects, not
					// just equal names.
					if (model.getParentRelationLink().getAnchor() != candidateModel.getParentRelationLink().getAnchor() ||
						model.getChildRelationLink().getAnchor() != candidateModel.getChildRelationLink().getAnchor()) {
						continue;
					}

					Arc candidateArc = linkInformation.getArc();
					// Arcrole and use need non-null values on the model's arc because equals is
					// called on them; order and priority must be exactly equal.
					if (!arc.getArcrole().equals(candidateArc.getArcrole()) ||
						!arc.getUse().equals(candidateArc.getUse()) ||
						arc.getOrder() != candidateArc.getOrder() ||
						arc.getPriority() != candidateArc.getPriority()) {
						continue;
					}

					// Starts as a match; only the attribute that depends on the link type can
					// still turn it down.
					boolean match = true;
					if (model.getParentRelationLink().getLinkType() == Link.LINK_TYPE_PRESENTATION) {
						String preferredLabel = ((PresentationArc)arc).getPreferredLabel();
						String candidatePreferredLabel = ((PresentationArc)candidateArc).getPreferredLabel();
						// Two nulls match by reference; null against "x" fails; "x" against null
						// fails through equals.
						if (preferredLabel != candidatePreferredLabel && (preferredLabel == null || !preferredLabel.equals(candidatePreferredLabel))) {
							match = false;
						}
					}
					else if (model.getParentRelationLink().getLinkType() == Link.LINK_TYPE_CALCULATION) {
						BigDecimal weight = ((CalculationArc)arc).getWeight();
						BigDecimal candidateWeight = ((CalculationArc)candidateArc).getWeight();
						// compareTo ignores scale, so 1.0 and 1.00 match, which BigDecimal.equals
						// would reject; two null weights match by reference.
						if (weight != candidateWeight && (weight == null || weight.compareTo(candidateWeight) != 0)) {
							match = false;
						}
					}

					if (match) {
						return candidateModel;
					}
				}
			}
			// Null tells the prohibit and remove commands to skip the entry.
			return null;
		}
	}
}
