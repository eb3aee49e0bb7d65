/*
 * Command that adds a generic arc with the assertion-set arcrole from an assertionSet to an
 * assertion in a default link. One constructor takes the destination directly and checks that it
 * is a consistency or variable-set assertion; the other takes a CommandArgumentProvider and makes
 * no such check. The base class performs the addition, and this class supplies the arc's local
 * name, namespace and arcrole, plus a model built from the added link.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaRelationLinkModelModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.model.FLAssertionSet;
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;
import com.belnonex.xml.xbrl.validation.model.FLVariableSetAssertion;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

/**
 * assertion-setアークを追加するコマンドです。
 */
public class AssertionSetArcAddCommand extends FormulaArcAddCommandBase {

    /**
     * 指定された条件で、コマンドを生成します。
     * 
     * @param owner 追加先デフォルトリンクを含むエディタ
     * @param fromAssertionSet アークソースのassertionSet
     * @param toAssertion アークデスティネイションのassertion
     * @param defaultLinkbase 追加先デフォルトリンクを持つリンクベース
     * @param arcRole アークロール
     */
    public AssertionSetArcAddCommand(Object owner, FLAssertionSet fromAssertionSet, FLResource toAssertion,
            Linkbase defaultLinkbase, String arcRole) {
        super(owner, fromAssertionSet, toAssertion, defaultLinkbase, arcRole);

        // 引数をチェック
        if (!(toAssertion instanceof FLConsistencyAssertion) && !(toAssertion instanceof FLVariableSetAssertion)) {
            // The check runs after the superclass constructor, so any other resource type is
            // rejected with IllegalArgumentException only after the base setup has run.
            throw new IllegalArgumentException("Illegal resource specified. assertion must be an assertion : " + toAssertion);
        }
    }

    /**
     * 指定された条件で、コマンドを生成します。
     * 
     * @param owner 追加先デフォルトリンクを含むエディタ
     * @param fromAssertionSet アークソースのassertionSet
     * @param provider アークデスティネイション
     * @param defaultLinkbase 追加先デフォルトリンクを持つリンクベース
     * @param arcRole アークロール
     */
    public AssertionSetArcAddCommand(Object owner, FLAssertionSet fromAssertionSet,
            CommandArgumentProvider provider, Linkbase defaultLinkbase, String arcRole) {
        // With a provider the destination is not known yet, so no type check happens here.
        super(owner, fromAssertionSet, provider, defaultLinkbase, arcRole);
    }

    /**
     * {@inheritDoc}
     */
    public void execute() throws CommandExecutionException {
        // This adds nothing to the base behavior.
        super.execute();
    }

    /**
     * {@inheritDoc}
     */
    public String getDescription() {
        return MessageCreator.createMessage("formulaEditor.comAddAssertionSetArc");
    }

    /**
     * RelationLinkModelModelを生成して返します。
     * 
     * @return RelationLinkModelModel
     */
    public Model getModel() {
        // Relationship type 1 is passed together with the owning link model of the added arc,
        // which must be a RelationLinkModel or the cast throws.
        return new FormulaRelationLinkModelModel((RelationLinkModel) addedLinkInformation.getOwnerLinkModel(), 1);
    }


    /**
     * アーク要素のローカル名を取得します。
     * 
     * @return アーク要素のローカル名
     */
    protected String getArcLocalName() {
        return "arc";
    }

    /**
     * アーク要素の名前空間URIを取得します。
     * 
     * @return アーク要素の名前空間URI
     */
    protected String getArcNamespaceURI() {
        return "http://xbrl.org/2008/generic";
    }

    /**
     * 追加アークのアークロールを取得します。
     * 
     * @return アークロール
     */
    protected String getArcrole() {
        // getArcrole reports this fixed arcrole whatever arcRole was passed to the constructors.
        return "http://xbrl.org/arcrole/2008/assertion-set";
    }
}
