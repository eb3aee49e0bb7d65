/*
 * Builds a sheet whose rows come from a CalculationMergeStrategy over every calculation link role
 * of the instance. It records each distinct combination of role, context and unit found on the
 * sheet's numeric rows. All the work runs in the constructor, so the sheet and the combinations
 * are ready once it returns; the getters only read them.
 */
package com.belnonex.xml.xbrl.inscrt2.report;

import com.belnonex.xml.xbrl.inscrt2.inputtable.CalculationMergeStrategy;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetImpl;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.RelationLinkOrderIteratorFactory;
import com.belnonex.xml.xbrl.util.xwand.Calculator;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.RelationLinkInformationTreeCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.ArrayList;
import java.util.List;

/**
 * インスタンスのすべての計算リンクのロールについて、要素ごと・コンテキストと単位ごとの行を持つシートを作り、
 * その行に現れるロール・コンテキスト・単位の組 ({@link CalculationAttr}) を、シートの順 (ロールごとにまとまる) に集めます。
 */
public class CalculationInstanceSheetCreator {

    private InstanceSheetImpl sheet;

    /**
     * Holds CalculationAttr values in first-seen sheet order; duplicates, judged by equals, are
     * kept once.
     */
    private List calculationAttrs = new ArrayList();

    /**
     * @param sortXLinkRoles 拡張リンクロールを並べ替えるかどうか
     */
    public CalculationInstanceSheetCreator(Instance instance, Calculator calculator, boolean sortXLinkRoles) {
        RelationLinkInformationTreeCreator treeCreator = new RelationLinkInformationTreeCreator(instance.getTaxonomySet());
        // リンク種別 2: 計算リンク。ロールを指定せず、すべてのロールを対象にする
        treeCreator.setLinkType((short) 2);
        treeCreator.setAllRoleEnabled(true);
        treeCreator.setContainProhibitedLinks(false);
        treeCreator.setSortXLinkRoles(sortXLinkRoles);
        RelationLinkOrderIteratorFactory iteratorFactory = new RelationLinkOrderIteratorFactory(treeCreator);

        // The calculator is handed to the strategy before initialize, which builds from the
        // iterator factory and the instance.
        CalculationMergeStrategy mergeStrategy = new CalculationMergeStrategy();
        mergeStrategy.setCalculator(calculator);
        mergeStrategy.initialize(iteratorFactory, instance);

        sheet = new InstanceSheetImpl();
        sheet.setMergeStrategy(mergeStrategy);

        // Only column 0 is read, and its value gives the row's element. Rows without a numeric
        // item, or whose header has no link role, are skipped.
        for (int i = 0, rows = sheet.getRowCount(); i < rows; i++) {
            InstanceSheetValue value = sheet.getValue(i, 0);
            UserElement element = value.getUserElement();
            if (!(element instanceof NumericItem))
                continue;
            // Every numeric row's header must be an ElementDeclSheetHeader, or this cast throws
            // ClassCastException.
            String role = ((ElementDeclSheetHeader) sheet.getRowHeader(i)).getXLinkRole();
            if (role == null)
                continue;
            CalculationAttr attr = new CalculationAttr(role, ((Item) element).getContext(), ((NumericItem) element).getUnit());
            // For example, two rows of the same role with equal context and unit add a single
            // entry.
            if (!calculationAttrs.contains(attr))
                calculationAttrs.add(attr);
        }
    }

    public InstanceSheet getInstanceSheet() {
        return sheet;
    }

    public int getCalculationAttrCount() {
        return calculationAttrs.size();
    }

    /**
     * index must lie from 0 to getCalculationAttrCount() minus one, or the list throws
     * IndexOutOfBoundsException.
     */
    public CalculationAttr getCalculationAttr(int index) {
        return (CalculationAttr) calculationAttrs.get(index);
    }
}
