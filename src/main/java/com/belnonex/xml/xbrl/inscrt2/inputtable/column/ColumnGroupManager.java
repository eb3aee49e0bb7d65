/*
 * Builds, once per instance, the fixed set of column layouts offered for the input table and a
 * separate layout for export. The constructor records the sign-flip flag, creates the list and
 * then calls buildColumnGroups. That method creates header groups and instance element groups,
 * pairs them into DefaultColumnGroup objects and appends eight display layouts to the list in a
 * set order. The export layout is kept only in its own field, so it is reached through
 * getExportColumnGroup and not through getColumnGroups. Every ValueColumn comes from
 * createValueColumn, which stores the inverse of the constructor flag in it.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.column;

import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * アプリケーション全体のカラムグループを提供するクラス.
 */
public class ColumnGroupManager {

    /** カラムグループのリスト([ColumnGroup]のリスト) */
    protected List groupList;
    
    /** コンストラクタで指定されたフラグ(ValueColumnには反転して設定される) */
    private boolean signFlipByNegatedLabelEnabled;
    
    /** エクスポート用のカラムグループ */
    private DefaultColumnGroup exportColumnGroup;

    static {
        // Registers the resource bundle when the class loads, before any constructor runs, so the
        // MessageCreator lookups in buildColumnGroups can resolve the inscrt keys.
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME,
                ColumnGroupManager.class.getClassLoader());
    }

    /**
     * デフォルトのコンストラクタ.
     */
    public ColumnGroupManager() {
        // The no-argument form passes true, so createValueColumn gives each of its ValueColumns
        // false.
        this(true);
    }
    
    /**
     * コンストラクタ.
     */
    public ColumnGroupManager(boolean enableSignFlipByNegatedLabel) {
        // The flag must be set and the list created before buildColumnGroups runs, because
        // createValueColumn reads the flag and the build appends to the list.
        signFlipByNegatedLabelEnabled = enableSignFlipByNegatedLabel;
        groupList = new ArrayList();
        buildColumnGroups();
    }

    /**
     * カラムグループのリストを取得します。
     *
     * @return カラムグループのIterator
     */
    public Iterator getColumnGroups() {
        // The iterator walks the internal list directly and yields the groups in the order they
        // were added, value-only first.
        return groupList.iterator();
    }

    /** カラムグループを生成する */
    private void buildColumnGroups() {
        
        // 見出しカラム(ヘッダカラム)
        //　ラベル
        DefaultHeaderColumnGroup labelHeaderCloumnGroup = new DefaultHeaderColumnGroup();
        // This one header group object is shared by all eight display layouts built below, so a
        // change to it shows in each of them.
        labelHeaderCloumnGroup.add(new ElementDeclLabelHeaderColumn());
        labelHeaderCloumnGroup.add(new ElementDeclAttributeHeaderColumn());
        // 名前
        DefaultHeaderColumnGroup nameHeaderCloumnGroup = new DefaultHeaderColumnGroup();
        // Used only by the export layout; it pairs the label header column with namespace-URI and
        // name header columns.
        nameHeaderCloumnGroup.add(new ElementDeclLabelHeaderColumn());
        nameHeaderCloumnGroup.add(new ElementDeclNamespaceURIHeaderColumn());
        nameHeaderCloumnGroup.add(new ElementDeclNameHeaderColumn());
        
        // 項目カラム
        //　値のみ
        DefaultInstanceElementColumnGroup valueCloumnGroup = new DefaultInstanceElementColumnGroup();
        //　計算値あり
        DefaultInstanceElementColumnGroup calcValueCloumnGroup = new DefaultInstanceElementColumnGroup();
        //　項目＋UNIT
        DefaultInstanceElementColumnGroup unitCloumnGroup =new DefaultInstanceElementColumnGroup();
        //　項目＋言語
        DefaultInstanceElementColumnGroup langCloumnGroup = new DefaultInstanceElementColumnGroup();
        //　項目＋コンテキスト
        DefaultInstanceElementColumnGroup contextCloumnGroup =new DefaultInstanceElementColumnGroup();
        //　項目＋コンテキスト+UNIT
        DefaultInstanceElementColumnGroup contextUnitCloumnGroup = new DefaultInstanceElementColumnGroup();
        //　項目＋コンテキスト+Lang
        DefaultInstanceElementColumnGroup contextLangCloumnGroup = new DefaultInstanceElementColumnGroup();
        // すべて
        DefaultInstanceElementColumnGroup allCloumnGroup = new DefaultInstanceElementColumnGroup();
        //　エクスポート用
        DefaultInstanceElementColumnGroup exportCloumnGroup = new DefaultInstanceElementColumnGroup();
        
        // Each element group below gets its own new column objects, including a fresh ValueColumn,
        // so no column instance is shared between groups. Each group takes the same message key as
        // the layout that wraps it.
        valueCloumnGroup.setName(MessageCreator.createMessage("inscrt.labelValueOnly"));
        valueCloumnGroup.add(createValueColumn());
        
        calcValueCloumnGroup.setName(MessageCreator.createMessage("inscrt.labelValueCalcValue"));
        calcValueCloumnGroup.add(createValueColumn());
        calcValueCloumnGroup.add(new CalculatedValueColumn());
        
        unitCloumnGroup.setName(MessageCreator.createMessage("inscrt.labelValueUnit"));
        unitCloumnGroup.add(createValueColumn());
        unitCloumnGroup.add(new UnitColumn());

        langCloumnGroup.setName(MessageCreator.createMessage("inscrt.labelValueLang"));
        langCloumnGroup.add(createValueColumn());
        langCloumnGroup.add(new LanguageColumn());

        contextCloumnGroup.setName(MessageCreator.createMessage("inscrt.labelValueContext"));
        contextCloumnGroup.add(createValueColumn());
        contextCloumnGroup.add(new ContextColumn());
        
        contextUnitCloumnGroup.setName(MessageCreator.createMessage("inscrt.labelValueContextUnit"));
        contextUnitCloumnGroup.add(createValueColumn());
        contextUnitCloumnGroup.add(new ContextColumn());
        contextUnitCloumnGroup.add(new UnitColumn());

        contextLangCloumnGroup.setName(MessageCreator.createMessage("inscrt.labelValueContextLang"));
        contextLangCloumnGroup.add(createValueColumn());
        contextLangCloumnGroup.add(new ContextColumn());
        contextLangCloumnGroup.add(new LanguageColumn());
        
        allCloumnGroup.setName(MessageCreator.createMessage("inscrt.labelAll"));
        allCloumnGroup.add(createValueColumn());
        allCloumnGroup.add(new ContextColumn());
        allCloumnGroup.add(new UnitColumn());
        allCloumnGroup.add(new PrecisionColumn());
        allCloumnGroup.add(new DecimalsColumn());
        allCloumnGroup.add(new LanguageColumn());

        // Only the export group holds NilColumn and TupleColumn, and its layout pairs it with the
        // name header group instead of the label one.
        exportCloumnGroup.setName(MessageCreator.createMessage("inscrt.menuExport"));
        exportCloumnGroup.add(createValueColumn());
        exportCloumnGroup.add(new NilColumn());
        exportCloumnGroup.add(new ContextColumn());
        exportCloumnGroup.add(new UnitColumn());
        exportCloumnGroup.add(new TupleColumn());
        exportCloumnGroup.add(new PrecisionColumn());
        exportCloumnGroup.add(new DecimalsColumn());
        exportCloumnGroup.add(new LanguageColumn());

        // カラムグループ
        //　値のみ
        DefaultColumnGroup valueOnlyGroup =
            new DefaultColumnGroup(
                MessageCreator.createMessage("inscrt.labelValueOnly"),
                labelHeaderCloumnGroup,
                valueCloumnGroup);
        //　計算値あり
        DefaultColumnGroup valueCalcValueGroup =
            new DefaultColumnGroup(
                MessageCreator.createMessage("inscrt.labelValueCalcValue"),
                labelHeaderCloumnGroup,
                calcValueCloumnGroup);
        //　値＋UNIT
        DefaultColumnGroup valueUnitGroup =
            new DefaultColumnGroup(
                MessageCreator.createMessage("inscrt.labelValueUnit"),
                labelHeaderCloumnGroup,
                unitCloumnGroup);
        
        //　値＋言語
        DefaultColumnGroup valueLanguageGroup = 
            new DefaultColumnGroup(
                MessageCreator.createMessage("inscrt.labelValueLang"),
                labelHeaderCloumnGroup, 
                langCloumnGroup);

        //　値＋コンテキスト
        DefaultColumnGroup valueContextGroup =
            new DefaultColumnGroup(
                MessageCreator.createMessage("inscrt.labelValueContext"),
                labelHeaderCloumnGroup,
                contextCloumnGroup);
        //　値＋コンテキスト+UNIT
        DefaultColumnGroup valueContextUnitGroup =
            new DefaultColumnGroup(
                MessageCreator.createMessage("inscrt.labelValueContextUnit"),
                labelHeaderCloumnGroup,
                contextUnitCloumnGroup);

        //　値＋コンテキスト+言語
        DefaultColumnGroup valueContextLangGroup =
            new DefaultColumnGroup(
                MessageCreator.createMessage("inscrt.labelValueContextLang"),
                labelHeaderCloumnGroup,
                contextLangCloumnGroup);
        
        // すべて
        DefaultColumnGroup valueAllGroup =
            new DefaultColumnGroup(
                MessageCreator.createMessage("inscrt.labelAll"),
                labelHeaderCloumnGroup,
                allCloumnGroup);
                
        // エクスポート
        exportColumnGroup =
            new DefaultColumnGroup(
                MessageCreator.createMessage("inscrt.menuExport"),
                nameHeaderCloumnGroup,
                exportCloumnGroup);

        // カラムグループのリスト
        groupList.add(valueOnlyGroup);
        // The order of these adds fixes the order getColumnGroups returns; the export layout is
        // not added.
        groupList.add(valueCalcValueGroup);
        groupList.add(valueUnitGroup);
        groupList.add(valueLanguageGroup);
        groupList.add(valueContextGroup);
        groupList.add(valueContextUnitGroup);
        groupList.add(valueContextLangGroup);
        groupList.add(valueAllGroup);
    }
    
    /**
     * エクスポート用のカラムグループを取得します。
     * 
     * @return エクスポート用のカラムグループ
     */
    public ColumnGroup getExportColumnGroup() {
        // Assigned during construction, so it is non-null for any constructed manager.
        return exportColumnGroup;
    }

    /** ValueColumnを生成します。 */
    private ValueColumn createValueColumn() {
        ValueColumn valueColumn = new ValueColumn();
        // フラグを反転して設定する
        valueColumn.setSignFlipByNegatedLabelEnabled(!signFlipByNegatedLabelEnabled);
        return valueColumn;
    }
}
