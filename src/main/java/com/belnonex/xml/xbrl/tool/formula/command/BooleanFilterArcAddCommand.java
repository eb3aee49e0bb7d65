/*
 * Command that adds a variableFilterArc with the boolean-filter arcrole from a boolean filter to
 * another filter, then writes cover and complement attributes onto the new arc. The two values
 * come from the caller or, with the third constructor, are copied from an existing filter link
 * model. During execute the base class runs first and the two attributes are filled in afterwards.
 * This class also supplies the arc's local name, namespace, arcrole and model.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLBooleanFilter;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaRelationLinkModelModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.variable.model.FLVariableFilterLinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

/**
 * boolean filterアークを追加するコマンドです。
 */
public class BooleanFilterArcAddCommand extends FormulaArcAddCommandBase {
    /** アークのcoverの値 */
    protected boolean cover;
    /** アークのcomplementの値 */
    protected boolean complement;

    /**
     * 指定された条件で、コマンドを生成します。
     * 
     * @param owner 追加先デフォルトリンクを持つエディタ
     * @param fromFilter アークソースのfilter
     * @param toFilter アークデスティネイションのfilter
     * @param cover coverの値
     * @param complement complementの値
     * @param defaultLinkbase 追加先デフォルトリンク
     * @param arcRole アークロール
     */
    public BooleanFilterArcAddCommand(Object owner, FLBooleanFilter fromFilter, FLFilter toFilter,
            boolean cover, boolean complement, Linkbase defaultLinkbase, String arcRole) {
        super(owner, fromFilter, toFilter, defaultLinkbase, arcRole);

        this.cover = cover;
        this.complement = complement;
    }

    /**
     * 指定された条件で、コマンドを生成します。
     * 
     * @param owner 追加先デフォルトリンクを持つエディタ
     * @param fromFilter アークソースのfilter
     * @param provider アークデスティネイションを提供するプロバイダ
     * @param cover coverの値
     * @param complement complementの値
     * @param defaultLinkbase 追加先デフォルトリンク
     * @param arcRole アークロール
     */
    public BooleanFilterArcAddCommand(Object owner, FLBooleanFilter fromFilter, CommandArgumentProvider provider,
            boolean cover, boolean complement, Linkbase defaultLinkbase, String arcRole) {
        super(owner, fromFilter, provider, defaultLinkbase, arcRole);

        this.cover = cover;
        this.complement = complement;
    }

    /**
     * コマンドを生成します。
     * 
     * @param owner 追加先デフォルトリンクを持つエディタ
     * @param fromFilter アークソースのfilter
     * @param filterLinkModel 追加基準となるfilterLinkModel
     * @param defaultLinkbase 追加先デフォルトリンク
     * @param arcRole アークロール
     */
    public BooleanFilterArcAddCommand(Object owner, FLBooleanFilter fromFilter,
            FLVariableFilterLinkModel filterLinkModel, Linkbase defaultLinkbase, String arcRole) {
        // The destination of the given link model becomes the new arc's destination, so it must be
        // an FLResource or the cast throws ClassCastException.
        super(owner, fromFilter, (FLResource) filterLinkModel.getDestinationLinkObject(), defaultLinkbase, arcRole);

        // coverのセット
        if (filterLinkModel.getCover() != null) {
            // An absent cover on the source link defaults to true and an absent complement
            // defaults to false; for example, a link with cover unset and complement FALSE gives
            // cover true and complement false.
            this.cover = filterLinkModel.getCover().booleanValue();
        } else {
            this.cover = true;
        }

        // complementのセット
        if (filterLinkModel.getComplement() != null) {
            this.complement = filterLinkModel.getComplement().booleanValue();
        } else {
            this.complement = false;
        }
    }

    /**
     * {@inheritDoc}
     */
    public void execute() throws CommandExecutionException {
        // super.execute() runs before addedLinkInformation is read, and the two attributes are
        // then written on that arc.
        super.execute();

        // Both attributes are set with no namespace through String.valueOf, so each holds the text
        // "true" or "false".
        UserAttrList attrs = addedLinkInformation.getArc().getUserAttrs();

        // @coverのセット
        attrs.setAttribute(null, "cover", String.valueOf(cover));

        // @complementのセット
        attrs.setAttribute(null, "complement", String.valueOf(complement));
    }

    /**
     * {@inheritDoc}
     */
    public String getDescription() {
        return MessageCreator.createMessage("formulaEditor.comAddBooleanFilterArc");
    }

    /**
     * RelationLinkModelModelを生成して返します。
     * 
     * @return RelationLinkModelModel
     */
    public Model getModel() {
        // Relationship type 2 is the same value ComplementAttributeEditCommand uses when a
        // relation's source is a boolean filter.
        return new FormulaRelationLinkModelModel((RelationLinkModel) addedLinkInformation.getOwnerLinkModel(), 2);
    }

    /**
     * アーク要素のローカル名を取得します。
     * 
     * @return アーク要素のローカル名
     */
    protected String getArcLocalName() {
        return "variableFilterArc";
    }

    /**
     * アーク要素の名前空間URIを取得します。
     * 
     * @return アーク要素の名前空間URI
     */
    protected String getArcNamespaceURI() {
        return "http://xbrl.org/2008/variable";
    }

    /**
     * アークロールを取得します。
     * 
     * @return アークロール
     */
    protected String getArcrole() {
        return "http://xbrl.org/arcrole/2008/boolean-filter";
    }
}
