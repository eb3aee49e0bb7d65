/*
 * Shows the context id of a fact on either the old or the new side and flags a change of that id.
 * The cell text comes straight from the item's context. The change text comes from a
 * ContextDiffInfo found between this side's context and the other side's context.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.diff.instance.ContextDiffInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 *コンテキストIDに対するDiffColumn
 */
public class ContextIdDiffColumn extends OldNewDiffColumnBase {
	/**
	 * コンストラクタ
	 * @param isOld 新旧判別子
	 */
	public ContextIdDiffColumn(boolean isOld) {
		super(isOld);
	}

	/**
	 * 名前の取得　
	 * @return カラムの名称
	 */
	public String getName_sub() {
		return MessageCreator.createMessage("integratedviewdiff.labelContextId");
	}

	/**
	 * 変更文字列の取得　
	 * @param manager ValueHandlerManager
	 * @param value シートの値
	 * @return 変更文字列のペア
	 */
	protected String getModified_sub(ValueHandlerManager manager, InstanceSheetValue value) {
		UserElement elem = value.getUserElement();
		if ((elem instanceof Item) && ((Item)elem).getContext() != null) {
			// Pairs this item's context with the context on the opposite side (!isOld()) and takes
			// the first ContextDiffInfo recorded between the two.
			ContextDiffInfo df = (ContextDiffInfo)(getFirstDiffInfo(((Item)elem).getContext(), getContext(value, !isOld()), ContextDiffInfo.class));

			// An id change is reported only when the element itself was not added or removed;
			// otherwise the superclass result is used.
			if (df != null && df.isIdModified() && !isUserElementAddedOrRemoved(manager, value))
				return getModifiedString(df, "Id");
		}

		return super.getModified_sub(manager, value);
	}

	/**
	 * 値の文字列表現の取得　
	 * @param manager ValueHandlerManager
	 * @param value シートの値
	 * @return 文字列表現
	 */
	protected String getStringValue_sub(ValueHandlerManager manager, InstanceSheetValue value) {
		String cid = null;
		UserElement elem = value.getUserElement();
		if ((elem instanceof Item) && ((Item)elem).getContext() != null)
			cid = ((Item)elem).getContext().getId();
		
		// Null for non-items or for items without a context; getStringValue shows that as a blank
		// cell.
		return cid;
	}

}
