/*
 * Resolves to a field for the period of the contexts that match the current filter. resolve waits
 * until an instance is present and bit 2 of the resolve level is set. It then collects the
 * matching contexts and wraps them, with this inline, in a ContextPeriodFieldImpl that carries
 * this inline's user attributes. endDate and dateFormat are only stored here and exposed through
 * the accessors.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.RenderingContextSet;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.ContextFilterCondition;

/**
 * コンテキストの期間の日付を表示するためのインライン
 * 開始日付のみや、終了日付のみを出力する。
 * 
 */
public class PeriodDateInline extends DynamicElementBase {

	private boolean endDate;
	private String dateFormat;

	/**
	 * デフォルトコンストラクタ
	 * endDate 属性値は true
	 * dateFormat は "yyyy-MM-dd"で指定される
	 */
	public PeriodDateInline() {
		super();
		this.endDate = true;
		this.dateFormat = "yyyy-MM-dd";
	}
	/**
	 * 既定のコンストラクタ
	 */
	public PeriodDateInline(boolean endDate, String dateFormat) {
		super();
		this.endDate = endDate;
		this.dateFormat = dateFormat;
	}
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement#resolve(com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext, com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter, com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager)
	 */
	public DynamicElement resolve(DocumentContext documentContext, CategorizedFilter categorizedFilter, FormatterManager formatterManager) {
		XBRLDocumentContext docContext = (XBRLDocumentContext) documentContext;
		// Only bit 2 matters here, unlike FactInline, which needs bits 1, 2 and 4: level 2 or 6
		// resolves, while level 1 or 5 returns this unchanged.
		if (docContext.getInstance() == null || (docContext.getResolveLevel() & 2) == 0)
			return this;
		// Contexts are matched with the NORMAL condition, ExceptElementDeclFilterFilter.INSTANCE
		// and false. The set is handed on even when it is empty.
		RenderingContextSet contexts = docContext.getMatchedContexts(
			categorizedFilter,
			ContextFilterCondition.NORMAL,
			ExceptElementDeclFilterFilter.INSTANCE,
			false
		);
			ContextPeriodFieldImpl contextPeriodField = new ContextPeriodFieldImpl(this, contexts); 
			contextPeriodField.copyResolvedUserAttributes(this, documentContext, categorizedFilter, formatterManager);
			return contextPeriodField;
	}
	/**
	 * 期間の表記形式を返す。
	 */
	public String getDateFormat() {
		return dateFormat;
	}
	/**
	 * 期間の表記形式を設定する。
	 */
	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}
	/**
	 * 期間の終了日を出力する場合には true を返す。期間の開始日を出力する場合には false を返す。 
	 * @return 期間の終了日を出力する場合には true を返す。
	 */
	public boolean isEndDate() {
		return endDate;
	}
	/**
	 * 期間の終了日を出力する場合には true を指定する。期間の開始日を出力する場合には false を指定する。
	 */
	public void setEndDate(boolean endDate) {
		this.endDate = endDate;
	}
}
