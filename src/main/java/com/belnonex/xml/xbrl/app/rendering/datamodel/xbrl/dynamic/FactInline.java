/*
 * Turns a template inline into the values of the XBRL facts that the current filter selects.
 * resolve leaves the inline unresolved until an instance is loaded and the low three resolve-level
 * bits are set, then fetches the matching facts from XBRLDynamicElementUtils. One fact becomes a
 * single field: a DynamicFactField, or a StaticFactField when bit 8 is set, with its formatter
 * picked through formatName. Zero or several facts become a DynamicElementGroup of fields
 * separated by commas. The other properties are only stored and exposed through accessors here.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementGroup;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.Formatter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticInlineImpl;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.UserAttrsImpl;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactInfo;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.XPath2FactFilter;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;

/**
 * タグの値を出力するインライン
 * 
 */
public class FactInline extends DynamicElementBase {
	/** フォーマッターを使用しない場合のフォーマット名 */
	public final static String NO_FORMAT = "#noFormat";

	private String emptyString;
	private String nilString;

	private String prefix;

	private String suffix;

	private String formatName;
	/**
	 * XPath 2 expression added as an extra fact filter, but only when exactly one fact resolves at
	 * the static level.
	 */
	private String predicate;
	
	private boolean outputDuplicates;
	
	/**
	 * Prefix bindings for the predicate, used only when building the XPath2FactFilter.
	 */
	private ExprNamespacePrefixMap namespacePrefixMap;

	/**
	 * コンストラクタ
	 * 
	 * @param namespacePrefixMap predicate 属性で使用する名前空間プレフィックスのマッピング
	 */
	public FactInline(ExprNamespacePrefixMap namespacePrefixMap) {
		// Defaults are no empty-value text, a dash for nil values, empty prefix and suffix,
		// automatic formatter choice, no predicate and duplicates excluded.
		emptyString = null;
		nilString = "-";
		prefix = "";
		suffix = "";
		formatName = null;
		predicate = null;
		outputDuplicates = false;
		this.namespacePrefixMap = namespacePrefixMap;
	}

	/**
	 * The document context is cast without a check, so callers must pass an XBRLDocumentContext.
	 */
	public DynamicElement resolve(DocumentContext documentContext, CategorizedFilter categorizedFilter, FormatterManager formatterManager) {
		XBRLDocumentContext docContext = (XBRLDocumentContext) documentContext;
		// Bits 1, 2 and 4 must all be set: level 3 or 5 returns this unchanged, 7 resolves to
		// DynamicFactField objects, and 15, which adds bit 8, resolves to StaticFactField objects.
		if (docContext.getInstance() == null || (docContext.getResolveLevel() & 7) != 7)
			return this;
		
		String pref = prefix;
		int finalResolveLevel = docContext.getResolveLevel();
		// 0x8 が立っていれば静的な要素に解決する
		boolean staticLevel = (finalResolveLevel & 8) != 0; 
				
		// An empty array skips the single-fact branch and yields an empty group.
		FactInfo[] factInfos = XBRLDynamicElementUtils.getFactInfos(
			documentContext,
			categorizedFilter,
			outputDuplicates
		);
		if (factInfos.length == 1) {
			FactInfo fi = factInfos[0];
			Formatter formatter = null;
			// NO_FORMAT leaves the formatter null; a non-null name is looked up first, and when
			// there is no name or the lookup returns null, the formatter is chosen from the fact
			// itself.
			if (!NO_FORMAT.equals(formatName)) {
				if (formatName != null)
					formatter = formatterManager.getFormatterByName(formatName);
				if (formatter == null)
					formatter = formatterManager.getFormatterByObject(fi);
			}
			if (staticLevel == false) {
				DynamicFactField dyFactField = new DynamicFactField(
					this,
					fi,
					formatter
				);
				dyFactField.copyResolvedUserAttributes(this, documentContext, categorizedFilter, formatterManager);
				return dyFactField;
			} else {
				// When dimension checking is configured, a fact that lacks an element declaration
				// or a context, or whose pair the context does not allow, renders as empty static
				// text.
				if (docContext.getNotAllowdDimensionComponentManager() != null && docContext.getDimensionalInstance() != null) {
					ElementDecl elementDecl = fi.getElementDecl();
					Context context = fi.getContext();
					if (elementDecl == null || context == null || !docContext.isDimensionAllowedCombination(elementDecl, context))
						return new StaticInlineImpl("");
				}
				// categorizedFilter is reassigned, so both the static field and
				// copyResolvedUserAttributes below receive the narrowed filter.
				if (predicate != null) {
					categorizedFilter = categorizedFilter.setFilter(
						new XPath2FactFilter(
							"xpath2fact",
							predicate,
							namespacePrefixMap
						)
					);
				}
				StaticFactField staticFactField = new StaticFactField(
					documentContext,
					categorizedFilter,
					this,
					fi,
					formatter,
					formatterManager
				);
				staticFactField.copyResolvedUserAttributes(this, documentContext, categorizedFilter, formatterManager);
				// Runs after the copy because the composite is built from the field's user
				// attributes as they stand at this point.
				if (formatter != null && formatter.getUserAttrs() != null) {
					staticFactField.setUserAttrs(
						UserAttrsImpl.createCompositeUserAttrs(staticFactField.getUserAttrs(), formatter.getUserAttrs())
					);
				}
				return staticFactField;
			}
		}
		// 複数の場合の処理
		DynamicElementGroup result = new DynamicElementGroup();
		for (int i = 0; i < factInfos.length; i++) {
			FactInfo factInfo = factInfos[i];
			Formatter formatter = formatterManager.getFormatterByObject(factInfo);
			if (staticLevel == false) {
				DynamicFactField dyFactField = new DynamicFactField(
					this,
					factInfo,
					formatter
				);
				result.addChild(dyFactField);
			} else {
				StaticFactField staticFactField = new StaticFactField(
					documentContext,
					categorizedFilter,
					this,
					factInfo,
					formatter,
					formatterManager
				);
				result.addChild(staticFactField);
			}
			if (i < factInfos.length -1) {
				result.addChild(new StaticInlineImpl(", "));
			}
		}
		// User attributes go on the group as a whole, not on each child.
		result.copyResolvedUserAttributes(this, documentContext, categorizedFilter, formatterManager);
		return result;
	}

	/**
	 * タグの値が空文字列の場合に出力する文字列を返す。
	 * @return emptyString
	 */
	public String getEmptyString() {
		return emptyString;
	}

	/**
	 * タグの値が空文字列の場合に出力する文字列を設定する。
	 * @param emptyString 設定する emptyString
	 */
	public void setEmptyString(String emptyString) {
		this.emptyString = emptyString;
	}

	/**
	 * タグの値が null の場合に出力する文字列を返す。
	 * @return nilString
	 */
	public String getNilString() {
		return nilString;
	}

	/**
	 * タグの値が null の場合に出力する文字列を設定する。
	 * @param nilString 設定する nilString
	 */
	public void setNilString(String nilString) {
		this.nilString = nilString;
	}

	/**
	 * タグの接頭辞を返す。
	 * @return prefix
	 */
	public String getPrefix() {
		return prefix;
	}

	/**
	 * タグの接頭辞を設定する。
	 * @param prefix 設定する prefix
	 */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * タグの接尾辞を返す。
	 * @return suffix
	 */
	public String getSuffix() {
		return suffix;
	}

	/**
	 * タグの接尾辞を設定する。
	 * @param suffix 設定する suffix
	 */
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	/**
	 * 使用するフォーマッター名を返す。
	 * @return formatName
	 */
	public String getFormatName() {
		return formatName;
	}

	/**
	 * 使用するフォーマッター名を設定する。null であれば自動採用から選択される。
	 * @param formatName 設定する formatName
	 */
	public void setFormatName(String formatName) {
		this.formatName = formatName;
	}
	/**
	 * 明示的に所有するタグを返す場合に、重複するタグを含めるかを返す。
	 * @return 重複するタグを含めるかを返す。
	 */
	public boolean isOutputDuplicates() {
		return outputDuplicates;
	}
	/**
	 * 明示的に所有するタグを返す場合に、重複するタグを含めるかを設定する。
	 * @param outputDuplicates 重複するタグを含めるか否か
	 */
	public void setOutputDuplicates(boolean outputDuplicates) {
		this.outputDuplicates = outputDuplicates;
	}
	/**
	 * 出力対象となるタグの抽出に使用する xpath2 の predicate を返す。
	 * @return predicate を返す。
	 */
	public String getPredicate() {
		return predicate;
	}
	/**
	 * 出力対象となるタグの抽出に使用する xpath2 の predicate を設定する。
	 * @param predicate 使用する predicate
	 */
	public void setPredicate(String predicate) {
		this.predicate = predicate;
	}
}
