/*
 * Builds a new, unattached item for an empty input-table cell, and can report beforehand whether
 * that is possible. The candidate contexts are the instance's contexts that the cell's column
 * filter accepts. The most recently added ItemAttributeProvider then picks the context, the unit
 * for numeric items, and precision or decimals. getItemCreatable returns one of the status
 * constants, so a caller can tell why a cell cannot be filled. createDefaultItem returns null when
 * no context fits.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

/**
 * 入力表の空のセルに値を入れるときに、新しいアイテムを作ります。
 * コンテキストはセルの列フィルタが受け付けるコンテキストから、単位とdecimalsは属性の提供者から決めます。
 */
public class DefaultInstanceItemCreator implements InstanceItemCreator {

    /** 作成できる */
    public static final int CREATABLE = 0;
    /** 要素の期間種別に合うコンテキストがない */
    public static final int UNMATCHED_PERIOD_TYPE = 1;
    /** 数値アイテムの単位がない */
    public static final int NO_UNITS = 3;
    /** 列フィルタが受け付けるコンテキストがない */
    public static final int NO_CONTEXTS = 4;

    /** 属性の提供者です。最後に加えたものを使います。 */
    private List providers = new ArrayList();

    /**
     * The default provider is always the first entry, so the list is never empty and getProvider
     * always has an entry to return.
     */
    public DefaultInstanceItemCreator() {
        providers.add(DefaultItemAttributeProvider.INSTANCE);
    }

    /**
     * Earlier providers stay in the list but are not consulted again.
     */
    public void addItemAttributeProvider(ItemAttributeProvider provider) {
        providers.add(provider);
    }

    private ItemAttributeProvider getProvider() {
        // With only the default registered, this returns DefaultItemAttributeProvider.INSTANCE.
        return (ItemAttributeProvider) providers.get(providers.size() - 1);
    }

    /**
     * 列フィルタが受け付ける、インスタンスのコンテキストを返します。
     */
    private List getAcceptedContexts(Instance instance, NamedFilter filter, Object condition) {
        List result = new ArrayList();
        ContextList contexts = instance.getContexts();
        for (int i = 0; i < contexts.size(); i++) {
            Context context = contexts.get(i);
            // A null filter accepts every context, so the result is then all of the instance's
            // contexts in list order.
            if (filter == null || filter.accept(context, condition)) {
                result.add(context);
            }
        }
        return result;
    }

    public int getItemCreatable(InstanceElement node, ElementDecl elemDecl, NamedFilter filter, Object condition) {
        Instance instance = node.getOwnerInstance();
        List contexts = getAcceptedContexts(instance, filter, condition);
        // Checks run from broadest to narrowest. Having no accepted context at all is reported
        // before a period-type mismatch, and the unit is checked only once a context exists. For
        // example, a numeric element with a fitting context but no unit gives NO_UNITS (3).
        if (contexts.isEmpty()) {
            return NO_CONTEXTS;
        }
        if (getProvider().getContext(elemDecl, contexts) == null) {
            return UNMATCHED_PERIOD_TYPE;
        }
        // Non-numeric declarations skip the unit check entirely.
        if (elemDecl.isNumericItemDecl() && getProvider().getUnit(instance, elemDecl) == null) {
            return NO_UNITS;
        }
        return CREATABLE;
    }

    /**
     * 親要素に加える前のアイテムを作ります。作れない場合はnullを返します。
     */
    public Item createDefaultItem(InstanceElement node, ElementDecl elemDecl, NamedFilter filter, Object condition, String value) {
        Instance instance = node.getOwnerInstance();
        ItemAttributeProvider provider = getProvider();
        // The provider chooses among the filtered contexts only, so the column filter limits which
        // context the new item can get.
        Context context = provider.getContext(elemDecl, getAcceptedContexts(instance, filter, condition));
        if (context == null) {
            return null;
        }
        if (elemDecl.isNumericItemDecl()) {
            Unit unit = provider.getUnit(instance, elemDecl);
            // The value argument is not stored in the item here; it only feeds the precision or
            // decimals calculation below.
            NumericItem item = instance.createNumericItem(elemDecl, context, unit, null);
            // Precision takes priority when a provider offers both. With the default provider only
            // decimals is set, derived from the scale of value.
            if (provider.isPrecisionProvided()) {
                item.setPrecision(provider.getPrecision(elemDecl, value));
            } else if (provider.isDecimalsProvided()) {
                item.setDecimals(provider.getDecimals(elemDecl, value));
            }
            return item;
        }
        // Non-numeric items get neither a unit nor decimals.
        return instance.createNonNumericItem(elemDecl, context, null);
    }
}
