/*
 * Swaps each user element of an instance for a new item of the same declaration and puts it in the
 * user element's old slot under its parent. removeUserElements must run first: it records every
 * element's parent and child index and detaches it. After that, replaceUserElements builds and
 * inserts the replacement items and remembers them so removeReplacedUserElements can take them out
 * again. restoreUserElements and restoreNonNilUserElements instead reinsert the originals at the
 * recorded slots. A context or unit is kept only when it fits the declaration; otherwise it comes
 * from the attribute provider or XWandUtils. Creation failures go to the optional error handler.
 */
package com.belnonex.xml.xbrl.edittaxonomy.command;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ItemAttributeProvider;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceElementListImpl;
import com.belnonex.xml.xbrl.xwand.instance.impl.UnitImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

/**
 * ユーザ要素を、コンセプトに差し替えるのみを行うクラスである。
 *
 */
public class UserElementReplacer {
    /**
     * ユーザ要素のリスト。
     */
    protected InstanceElementList list;

    /**
     * 親に対するユーザ要素の位置。
     */
    protected int[] indexes;

    /**
     * 置き換え対象ユーザ要素の親。
     */
    protected InstanceElement[] parents;

    /**
     * 置換されたユーザ要素のリスト。
     */
    protected List replacedList;

    /**
     * ユーザ拡張インスタンス/
     */
    protected Instance instance;

    /**
     * インスタンス要素の属性を指定するクラス。
     */
    protected ItemAttributeProvider attrProvider;

    /**
     * エラー発生時に通知するエラーハンドラである。
     */
    protected UserElementReplacerErrorHandler errorHandler;
    /**
     * コンストラクタ。
     * @param instance
     */
    public UserElementReplacer(ItemAttributeProvider attrProvider,
                               Instance instance,
                               InstanceElementList list) {
        this.attrProvider = attrProvider;
        this.instance = instance;
        this.list = list;
        // Both arrays follow the list's order and stay null or zero until removeUserElements fills
        // them, so any replace or restore call before it fails on a null parent.
        indexes = new int[list.size()];
        parents = new InstanceElement[list.size()];
    }

    /**
     * ユーザ要素をインスタンスから抹消する。
     */
    public void removeUserElements() {
        // All parents and indexes are recorded before anything is removed. Removing inside this
        // loop would shift the positions of later siblings under the same parent.
        final int size1 = list.size();
        for (int index = 0; index < size1; index++) {
            final InstanceElement e = list.get(index);
            final InstanceElement parent = e.getParent();
            parents[index] = parent;
            indexes[index] = XWandUtils.getIndexOfInstanceElement(e);
        }

        final int size2 = list.size();
        for (int index = 0; index < size2; index++) {
            final InstanceElement e = list.get(index);
            final InstanceElement parent = e.getParent();
            parent.removeChild(e);
        }
    }

    /**
     * ユーザ要素を元の位置に復元する。
     */
    public void restoreUserElements() {
        // Reinserting in list order rebuilds the tree. For example, with children [A,U1,B,U2], the
        // indexes are 1 and 3 and removal leaves [A,B]; U1 goes before children.get(1)=B, giving
        // [A,U1,B], then size 3 <= 3 appends U2.
        final int size = list.size();
        for (int index = 0; index < size; index++) {
            final InstanceElement e = list.get(index);
            final InstanceElement parent = parents[index];
            final InstanceElementList children = parent.getChildren();
            final int i = indexes[index];
            // A recorded index at or past the current end means the element was last, so it is
            // appended.
            if (children.size() <= i) {
                parent.addChild(e);
            } else {
                parent.insertChild(e, children.get(i));
            }
        }
    }

    /**
     * ユーザ要素を元の位置に復元する。但し、nillであるユーザ要素は復元しない。
     * 本メソッドが呼び出された後は、 restoreUserElements を呼び出しても、意味のある復元は行われない。
     */
    public void restoreNonNilUserElements() {
        final InstanceElementListImpl newList = new InstanceElementListImpl();
        final int size = list.size();
        for (int index = 0; index < size; index++) {
            final InstanceElement e = list.get(index);
            if (e instanceof UserElement) {
                final UserElement u = (UserElement) e;
                // Nil user elements stay detached and are collected so the field can be repointed
                // at them below.
                if (u.isNil()) {
                    newList.add(u);
                    continue;
                }
            }
            final InstanceElement parent = parents[index];
            final InstanceElementList children = parent.getChildren();
            final int i = indexes[index];
            if (children.size() <= i) {
                parent.addChild(e);
            } else {
                parent.insertChild(e, children.get(i));
            }
        }
        // From here the list holds only the nil elements left out, while parents and indexes still
        // follow the old order, which is why a later restoreUserElements no longer lines up.
        this.list = newList;
    }

    /**
     * 置換により追加されたユーザ要素を抹消する。
     */
    public void removeReplacedUserElements() {
        // The list is null until replaceUserElements has run, so there is nothing to take out.
        if (replacedList == null) {
            return;
        }

        final int size = replacedList.size();
        for (int index = 0; index < size; index++) {
            final InstanceElement e = (InstanceElement) replacedList.get(index);
            final InstanceElement parent = e.getParent();
            parent.removeChild(e);
        }
    }

    /**
     * ユーザ定義要素の置換を行う。
     */
    public void replaceUserElements() {

        // A fresh list on each call, so only the replacements made by the latest run are tracked
        // for removal.
        replacedList = new ArrayList(list.size());

        // Marks the elements skipped so far, either for lack of a usable context or after an
        // XBRLDataException.
        final boolean[] skipped = new boolean[list.size()];
        final int size1 = list.size();
        for (int index = 0; index < size1; index++) {
            final InstanceElement v = list.get(index);
            final InstanceElement parent = parents[index];
            final InstanceElementList children = parent.getChildren();
            // The indexes were taken with all user elements present. For example, with [A,B] left
            // and slots 1 and 3, if the first is skipped then i becomes 3-1=2, size 2 <= 2
            // appends, and the result is [A,B,U2'].
            int i = indexes[index];
            // Each earlier skipped sibling under the same parent is missing before this position.
            for (int k = 0; k < index; k++) {
                if (skipped[k] && parents[k] == parent) {
                    i--;
                }
            }

            // Every element of the list must be an Item; anything else fails the cast.
            final Item item = (Item) v;
            final NonNumericItem nonNumericItem;
            final NumericItem numItem;
            Unit u = null;

            final ElementDecl element = item.getElementDecl();
            Context context = item.getContext();
            // The item's own context is kept if its period fits the declaration's period type.
            // Otherwise a provider, when set, picks one from all of the instance's contexts; with
            // no provider the unfitting context is used as is.
            if (! isSpecifiableContext(element, context) && attrProvider != null) {
                // The instance's ContextList is copied into a plain List, which is what the
                // provider takes.
                final List contextList = new ArrayList();
                final ContextList contexts = instance.getContexts();
                for (int cnt=0 ; cnt<contexts.size() ; cnt++) {
                    contextList.add(contexts.get(cnt));
                }
                context = attrProvider.getContext(element, contextList);
                // With no usable context the element gets no replacement, and marking it skipped
                // lowers the slots of later siblings.
                if (context == null) {
                    skipped[index] = true;
                    continue;
                }
            }
            try {
                final InstanceElement newElement;
                // 3 は非数値アイテム
                if (item.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
                    nonNumericItem = (NonNumericItem) item;
                    // A non-numeric value going into a numeric declaration gets its unit from
                    // XWandUtils for the declaration, and its decimals or precision from the
                    // provider based on the value text; this path needs a non-null attrProvider.
                    if (! element.isNumericItemDecl()) {
                        final NonNumericItem newItem = instance.createNonNumericItem(element);
                        newItem.setContext(context);
                        newItem.setLanguage(nonNumericItem.getLanguage());
                        newItem.setSpecifiedValue(nonNumericItem.getSpecifiedValue());
                        newElement = newItem;
                    } else {
                        final NumericItem newNumItem = instance.createNumericItem(element);
                        newNumItem.setContext(context);
                        u = XWandUtils.getUnit(instance, element);
                        newNumItem.setUnit(u);
                        // Decimals win when both are provided; if neither is, neither attribute is
                        // set.
                        if (attrProvider.isDecimalsProvided()) {
                            final String value = nonNumericItem.getSpecifiedValue();
                            final String decimals = attrProvider.getDecimals(element, value);
                            newNumItem.setDecimals(decimals);
                        } else if (attrProvider.isPrecisionProvided()) {
                            final String value = nonNumericItem.getSpecifiedValue();
                            final String precision = attrProvider.getPrecision(element, value);
                            newNumItem.setPrecision(precision);
                        }
                        newNumItem.setSpecifiedValue(item.getSpecifiedValue());
                        newElement = newNumItem;
                    }
                } else {
                    numItem = (NumericItem) item;
                    // A numeric value going into a non-numeric declaration carries over only its
                    // context and value; unit, decimals and precision are dropped.
                    if (! element.isNumericItemDecl()) {
                        final NonNumericItem newItem = instance.createNonNumericItem(element);
                        newItem.setContext(context);
                        newItem.setSpecifiedValue(numItem.getSpecifiedValue());
                        newElement = newItem;
                    } else {
                        final NumericItem newNumItem = instance.createNumericItem(element);
                        newNumItem.setContext(context);
                        // The source unit is kept only if it fits the declaration's kind;
                        // otherwise the unit XWandUtils finds for the declaration is used.
                        if (isSpecifiableUnit(element, numItem.getUnit())) {
                            u = numItem.getUnit();
                            newNumItem.setUnit(u);
                        } else {
                            u = XWandUtils.getUnit(instance, element);
                            newNumItem.setUnit(u);
                        }
                        newNumItem.setDecimals(numItem.getDecimals());
                        newNumItem.setPrecision(numItem.getPrecision());
                        newNumItem.setSpecifiedValue(item.getSpecifiedValue());
                        newElement = newNumItem;
                    }
                }
                // Same slot rule as the restore methods, but using the position adjusted for
                // skipped siblings.
                if (children.size() <= i) {
                    parent.addChild(newElement);
                } else {
                    parent.insertChild(newElement, children.get(i));
                }
                // Only inserted replacements are recorded, so removeReplacedUserElements never
                // touches failed ones.
                replacedList.add(newElement);
            } catch (XBRLDataException e) {
                // A failed element counts as skipped for the slot shifts of later siblings; with
                // no handler set, the error is not reported.
                skipped[index] = true;
                if (errorHandler != null) {
                    errorHandler.error(e);
                }
            }
        }
    }
    /**
     * Returns true only when the context has a period and it matches the declaration. "instant"
     * needs an instant period, and "duration" accepts any period that is not instant; any other
     * period type string, null included, gives false.
     */
    protected boolean isSpecifiableContext(ElementDecl element, Context context) {
        if (context.getPeriod() == null) {
            return false;
        }

        // ピリオドタイプ 1 は instant
        if(("instant".equals(element.getPeriodType())
                        && context.getPeriod().getPeriodType() == Period.PERIOD_TYPE_INSTANT)
                || ("duration".equals(element.getPeriodType())
                     && context.getPeriod().getPeriodType() != Period.PERIOD_TYPE_INSTANT)) {
            return true;
        }
        return false;
    }

    /**
     * A null unit or one that is not a UnitImpl never fits. Monetary declarations need a currency
     * unit and shares declarations a shares unit, while any other numeric declaration accepts any
     * UnitImpl.
     */
    protected boolean isSpecifiableUnit(ElementDecl element, Unit unit) {
        if (unit == null || ! (unit instanceof UnitImpl)) {
            return false;
        }
        final UnitImpl uni = (UnitImpl) unit;
        if (element.isMonetaryItemDecl()) {
            return uni.isCurrency();
        } else if (element.isSharesItemDecl()) {
            return uni.isShares();
        }
        return true;
    }

    /**
     * @return エラーハンドラを返す。
     */
    public UserElementReplacerErrorHandler getErrorHandler() {
        return errorHandler;
    }

    /**
     * @param handler 設定するエラーハンドラ。
     */
    public void setErrorHandler(UserElementReplacerErrorHandler handler) {
        // Null is allowed; replaceUserElements then skips failed elements without reporting them.
        errorHandler = handler;
    }

}
