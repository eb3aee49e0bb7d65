/*
 * Shared row-filter instances offered for the input table. As interface fields they are implicitly
 * public static final singletons, so every user gets the same objects and they must not hold
 * per-use state.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.filter;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * 入力表で選択できる行フィルタです。
 */
public interface FilterConstants {

    /** すべての行を表示します。 */
    InstanceSheetFilter ROW_FILTER_NONE =
        new AbstractSimpleInstanceSheetFilter(null) {
            // Passes a null name to the superclass and builds the label on every call instead. It
            // registers the bundle first so the lookup works even if no other class has registered
            // it. toString follows this label too.
            public String getName() {
                MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
                return MessageCreator.createMessage("inscrt.labelAll");
            }

            public boolean accept(InstanceSheetValue value) {
                return true;
            }
        };

    /** 値が入力されている行を表示します。 */
    InstanceSheetFilter ROW_FILTER_INPUTTED_VALUES =
        new AbstractSimpleInstanceSheetFilter("Inputted values") {
            public boolean accept(InstanceSheetValue value) {
                return value != null && !value.isEmpty();
            }
        };

    /** 数値アイテムの行を表示します。 */
    InstanceSheetFilter ROW_FILTER_NUMERIC_ITEMS =
        new AbstractSimpleInstanceSheetFilter("Numeric items") {
            public boolean accept(InstanceSheetValue value) {
                // A null value yields a null declaration, which fails the test. Emptiness is not
                // checked, so empty numeric rows pass.
                ElementDecl decl = (value == null) ? null : value.getElementDecl();
                return decl != null && decl.isNumericItemDecl();
            }
        };

    /** 数値以外の値が入力されている行を表示します。 */
    InstanceSheetFilter ROW_FILTER_NON_NUMERIC_VALUES =
        new AbstractSimpleInstanceSheetFilter("Non-numeric values") {
            public boolean accept(InstanceSheetValue value) {
                ElementDecl decl = (value == null) ? null : value.getElementDecl();
                // A non-null decl implies a non-null value, so isEmpty is only called on a real
                // value. The row must be a non-empty item whose declaration is not numeric, so
                // tuple declarations fail.
                return decl != null && !value.isEmpty() && decl.isItemDecl() && !decl.isNumericItemDecl();
            }
        };

    /** 計算エラーのある行を表示します。 */
    InstanceSheetFilter ROW_FILTER_CALC_ERROR = new CalculationErrorFilter();

    /** 報告用の行を表示します。 */
    InstanceSheetFilter ROW_FILTER_FOR_REPORT = new ForReportFilter();
}
