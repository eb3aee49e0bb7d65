/*
 * Adds a generic arc with the variable-set-precondition arcrole from a variable set to a
 * precondition, given directly or through a CommandArgumentProvider. The base arc-add command does
 * the adding. This class sets no user attributes on the arc and only supplies its element name,
 * namespace, arcrole, description and model.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaRelationLinkModelModel;
import com.belnonex.xml.xbrl.variable.model.FLPrecondition;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

public class VariableSetPreconditionArcAddCommand extends FormulaArcAddCommandBase {

    /**
     * 変数セットプリコンディションアークを追加します。
     * 
     * @param owner コマンドオーナー
     * @param source ソースリソース。変数セットのみ受け付けます。
     * @param destination ソースリソースの変数セットにバインドするプリコンディション。
     * @param linkbase このコマンドの処理対象linkbase。
     * @param linkRole 変数セットのアークが格納されるlinkRole。
     */
	public VariableSetPreconditionArcAddCommand(Object owner, FLVariableSet source, FLPrecondition destination,
			Linkbase linkbase, String linkRole) {
		super(owner, source, destination, linkbase, linkRole);
	}

    /**
     * 変数セットプリコンディションアークを追加します。
     * 
     * @param owner コマンドオーナー
     * @param source ソースリソース。変数セットのみ受け付けます。
     * @param destinationProvider プリコンディションリソースプロバイダ。
     * @param linkbase このコマンドの処理対象linkbase。
     * @param linkrole 変数セットのアークが格納されるlinkRole。
     */
	public VariableSetPreconditionArcAddCommand(Object owner, FLVariableSet source, CommandArgumentProvider destinationProvider,
			Linkbase linkbase, String linkrole) {
		super(owner, source, destinationProvider, linkbase, linkrole);
	}

	/**
	 * Only delegates to the base add. Unlike the other arc commands here, no attribute is written
	 * afterwards.
	 */
	public void execute() throws CommandExecutionException {
		super.execute();
	}

    public String getDescription() {
        // Returns a fixed English text, not a MessageCreator key as in the sibling commands.
        return "Add Variable Set Precondition Arc";
    }

	public Model getModel() {
		// Uses relationship code 8 for precondition links.
		return new FormulaRelationLinkModelModel(
		        (RelationLinkModel)addedLinkInformation.getOwnerLinkModel(),
		        8);
	}

    protected String getArcLocalName() {
		// A plain "arc" in the generic namespace; the arcrole alone marks it as a precondition
		// link.
		return "arc";
	}

	protected String getArcNamespaceURI() {
		return "http://xbrl.org/2008/generic";
	}

	protected String getArcrole() {
		return "http://xbrl.org/arcrole/2008/variable-set-precondition";
	}

}
