/*
 * Compares the content of two footnotes and can copy one footnote's content onto the other. Each
 * footnote reaches the resource diff base through createObjectDFH, together with its owning
 * document. The value comparison runs once in the constructor and is cached. Content is compared
 * as strings when neither footnote has elements, and as document fragments otherwise. Updates
 * under the "Value" label are handled here, other labels go to the base class, and whole footnotes
 * are not added or removed through this class.
 */
package com.belnonex.xml.xbrl.diff.instance.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.ResourceDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.instance.FootnoteDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolder;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceImporter;

import org.w3c.dom.DocumentFragment;

/**
 * 脚注差分情報の実装クラス。
 */
public final class FootnoteDiffInfoImpl extends ResourceDiffInfoImpl
		implements
		FootnoteDiffInfo {

	/**
	 * 値の差分の有無。
	 */
	Boolean valueModified;

	/**
	 * コンストラクタ。
	 * @param instanceDiffInfo Instance差分情報
	 * @param parentDiffInfo 親の差分情報
	 * @param first 第1の脚注
	 * @param second 第2の脚注
	 * @param firstDoc 第1のXBRL文書
	 * @param secondDoc 第2のXBRL文書
	 * @param information 付加情報
	 * @param option 比較オプション
	 */
	public FootnoteDiffInfoImpl(final InstanceDiffInfo instanceDiffInfo,
			final DiffInfo parentDiffInfo, final Footnote first,
			final Footnote second, final XBRLDocument firstDoc,
			final XBRLDocument secondDoc, final InnerInformation information,
			final DiffOption option) {
		super(instanceDiffInfo, parentDiffInfo, createObjectDFH(first,
				firstDoc), createObjectDFH(second, secondDoc), information,
				option);
		isValueModified();
	}

	/** {@inheritDoc} */
	public Footnote getFirstFootnote() {
		return (Footnote) getFirstObject();
	}

	/** {@inheritDoc} */
	public Footnote getSecondFootnote() {
		return (Footnote) getSecondObject();
	}

	/** {@inheritDoc} */
	public boolean isValueModified() {
		if (valueModified == null) {
			final Footnote first = getFirstFootnote();
			final Footnote second = getSecondFootnote();
			if (isTargetClass(first, second)) {
				// Strings are compared only when neither footnote has child elements. If either
				// has elements, the fragments are compared within their owner documents.
				if (!hasElements(first) && !hasElements(second)) {
					valueModified = !DiffUtils.equals(first
							.getFootnoteElementsAsString(),
							second.getFootnoteElementsAsString());
				} else {
					// 要素を比較
					valueModified = !s_equals(getFirstOwnerDocument(),
							getSecondOwnerDocument(), first
									.getFootnoteElements(), second
									.getFootnoteElements(), false);
				}
			} else {
				// When isTargetClass rejects the pair, the value is reported as unchanged.
				valueModified = Boolean.FALSE;
			}
		}
		return valueModified;
	}

	/** {@inheritDoc} */
	protected boolean canUpdateAddedRemoved() {
		// Returning false keeps whole footnotes from being added or removed, so only their values
		// change.
		return false;
	}

	/** {@inheritDoc} */
	public boolean canUpdate(final ModifiedInfo info) {
		// The "Value" label can be updated here even if the base class would refuse it.
		if ("Value".equals(info.getRawLabel())) {
			return true;
		}
		return super.canUpdate(info);
	}

	/** {@inheritDoc} */
	protected boolean init_sub(final ModifiedInfo info, final boolean toFirst) {
		final String rawLabel = info.getRawLabel();
		final Footnote first = getFirstFootnote();
		final Footnote second = getSecondFootnote();
		// With both footnotes present, the value is left as it is during initialisation and is
		// replaced in update_sub. With either footnote missing, the base class handles the label.
		if ("Value".equals(rawLabel) && first != null && second != null) {
			// 値は初期化しない
			return true;
		}
		return super.init_sub(info, toFirst);
	}

	/** {@inheritDoc} */
	protected boolean update_sub(final ModifiedInfo info, final boolean toFirst) {
		final String rawLabel = info.getRawLabel();
		final Footnote first = getFirstFootnote();
		final Footnote second = getSecondFootnote();
		if ("Value".equals(rawLabel) && first != null && second != null) {
			// Both footnotes are cast to DocumentFragmentHolder, so each must implement it. The
			// string form is used only when both hold their content as a string.
			if (((DocumentFragmentHolder)first).hasString() && ((DocumentFragmentHolder)second).hasString()) {

				final String v1 = first.getFootnoteElementsAsString();
				final String v2 = second.getFootnoteElementsAsString();
				// For example, with "A" on the first side, "B" on the second and toFirst true, the
				// first footnote is set to "B". Equal values leave both footnotes untouched but
				// still return true.
				if (!equals(v1, v2)) {
					// 値が異なっている場合
					if (toFirst) {
						// 第1の脚注を第2の脚注の値に更新
						first.setFootnoteElementsAsString(v2);
					} else {
						// 第2の脚注を第1の脚注の値に更新
						second.setFootnoteElementsAsString(v1);
					}
				}
				return true;
				
			} else {
				final DocumentFragment v1 = first.getFootnoteElements();
				final DocumentFragment v2 = second.getFootnoteElements();
				if (!equals(v1, v2)) {
					// 値が異なっている場合
					// 値をインポートするImporterを取得
					final InstanceImporter importer = getInstanceImporter(toFirst);
					if (toFirst) {
						// 第1の脚注を第2の脚注の値に更新
						first.setFootnoteElements(importer.copyNS(v2));
					} else {
						// 第2の脚注を第1の脚注の値に更新
						second.setFootnoteElements(importer.copyNS(v1));
					}
				}
				return true;
				
			}
		}
		// Other labels, or a missing footnote, fall back to the base class.
		return super.update_sub(info, toFirst);
	}

}
