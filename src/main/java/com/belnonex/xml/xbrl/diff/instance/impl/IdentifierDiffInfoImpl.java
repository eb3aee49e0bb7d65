/*
 * Compares the identifiers of two context entities by scheme and by value, and can add or clear an
 * identifier on one side. Both comparisons run in the constructor and are cached, and isModified
 * is true when either of them differs. updateAddedRemoved finds the owning entities through the
 * parent diff. It then clears the identifier slot on the chosen side, or creates a new identifier
 * there and fills it from the other side through addIdentifier and the instance importer.
 */
package com.belnonex.xml.xbrl.diff.instance.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.instance.IdentifierDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceImporter;

/**
 * 識別子差分情報の実装クラス。
 */
public final class IdentifierDiffInfoImpl extends XBRLDiffInfoImpl implements
		IdentifierDiffInfo {
	
	/**
	 * 差分の有無。
	 */
	private Boolean modified;
	
	/**
	 * スキーム差分の有無。
	 */
	private Boolean schemeModified;
	
	/**
	 * 値の差分の有無。
	 */
	private Boolean valueModified;

	/**
	 * コンストラクタ。
	 * @param instanceDiffInfo Instance差分情報
	 * @param parentDiffInfo 親の差分情報
	 * @param first 第1の識別子
	 * @param second 第2の識別子
	 * @param information 付加情報
	 * @param option 比較オプション
	 */
	public IdentifierDiffInfoImpl(final InstanceDiffInfo instanceDiffInfo,
			final DiffInfo parentDiffInfo, final Identifier first, 
			final Identifier second, final InnerInformation information,
			final DiffOption option) {
		super(instanceDiffInfo, parentDiffInfo, first, second, information,
				option);
		// Both checks run now, so their cached results are ready for isModified.
		isSchemeModified();
		isValueModified();
	}
	
	/** {@inheritDoc} */
	public Identifier getFirstIdentifier() {
		return (Identifier) getFirstObject();
	}
	
	/** {@inheritDoc} */
	public Identifier getSecondIdentifier() {
		return (Identifier) getSecondObject();
	}
	
	/** {@inheritDoc} */
	protected boolean isModified() {
		if (modified == null) {
			// For example, identical schemes with values "A" and "B" give true through the value
			// check.
			modified = isSchemeModified() || isValueModified();
		}
		return modified;		
	}
	
	/** {@inheritDoc} */
	public boolean isSchemeModified() {
		if (schemeModified == null) {
			Identifier first = getFirstIdentifier();
			Identifier second = getSecondIdentifier();
			// If isTargetClass rejects the pair, both the scheme and the value are reported
			// unchanged, so isModified is false.
			if (isTargetClass(first, second)) {
				schemeModified = !DiffUtils.equals(first.getScheme(), second.getScheme());
			} else {
				schemeModified = Boolean.FALSE;
			}
		}
		return schemeModified;		
	}
	
	/** {@inheritDoc} */
	public boolean isValueModified() {
		if (valueModified == null) {
			Identifier first = getFirstIdentifier();
			Identifier second = getSecondIdentifier();
			if (isTargetClass(first, second)) {
				valueModified = !DiffUtils.equals(first.getValue(), second.getValue());
			} else {
				valueModified = Boolean.FALSE;
			}
		}
		return valueModified;		
	}

	/** {@inheritDoc} */
	protected boolean canUpdateAddedRemoved() {
		// Identifiers can be set on or cleared from their entity, so the update is allowed here.
		return true;
	}

	/** {@inheritDoc} */
	protected boolean updateAddedRemoved(final boolean toFirst)
	throws XBRLProcessorException {
		final Identifier first = getFirstIdentifier();
		final Identifier second = getSecondIdentifier();

		// Instanceを取得
		InstanceDiffInfo instanceDiffInfo = getInstanceDiffInfo();
		final Instance firstInstance = instanceDiffInfo != null
			? instanceDiffInfo.getFirstInstance() : null;
		final Instance secondInstance = instanceDiffInfo != null
			? instanceDiffInfo.getSecondInstance() : null;
			
		// 親を取得
		final DiffInfo parentDiffInfo = getParentDiffInfo();
		// The first and second objects of the parent diff are the context entities whose
		// identifier slot changes here.
		final Object parentFirst = parentDiffInfo != null
			? parentDiffInfo.getFirstObject() : null;
		final Object parentSecond = parentDiffInfo != null
			? parentDiffInfo.getSecondObject() : null;

		// 親をContextEntityに変換
		final ContextEntity firstWC = toContextEntity(parentFirst);
		// secondWC is looked up only when the first parent is a ContextEntity. Otherwise both stay
		// null, and no branch below takes effect.
		final ContextEntity secondWC = firstWC != null
			? toContextEntity(parentSecond) : null;
		
		// Type 1 works from the second identifier and type 2 from the first. A removal clears the
		// entity's identifier slot, and an addition builds a new identifier in the chosen
		// instance. Any other combination returns false.
		if (getType() == 1 && second != null) {
			// 追加された場合toFirstがtrueなら第1を更新し、
			// falseなら第2を更新する。
			if (toFirst && firstInstance != null && firstWC != null) {
				// 第1のInstanceにコンテキストエンティティに識別子を追加
				return addIdentifier(firstInstance, firstWC, second, toFirst);

			} else if (!toFirst && secondInstance != null && secondWC != null) {
				// 第2のInstanceからコンテキストエンティティから識別子を削除
				secondWC.setIdentifier(null);
				return true;
			}
		} else if (getType() == 2 && first != null) {
			// 削除された場合toFirstがtrueなら第1を更新し、
			// falseなら第2を更新する。
			if (toFirst && firstInstance != null && firstWC != null) {
				// 第1のInstanceからコンテキストエンティティから識別子を削除
				firstWC.setIdentifier(null);
				return true;
			} else if (!toFirst && secondInstance != null && secondWC != null) {
				// 第2のInstanceにコンテキストエンティティに識別子を追加
				return addIdentifier(secondInstance, secondWC, first,
						toFirst);
			}
		}
		return false;
	}

	/**
	 * 識別子を追加します。
	 * @param instanceTo 追加先のInstance
	 * @param wto 追加先のコンテキストエンティティ
	 * @param wfrom 追加元の識別子
	 * @param toFirst trueの場合、第1のInstance、falseの場合第2のInstanceを更新する
	 * @return 処理に成功した場合true
	 */
	private boolean addIdentifier(final Instance instanceTo, 
			final ContextEntity wto, final Identifier wfrom,
			final boolean toFirst) {
		// 識別子を作成
		Identifier ito = instanceTo.createIdentifier();
		// コンテキストエンティティに識別子を設定
		wto.setIdentifier(ito);
		// 識別子をインポートするためのInstanceImporterを取得
		InstanceImporter importer = getInstanceImporter(toFirst);
		// The new identifier is already attached and still empty when putValueIMP receives it with
		// its source.
		putValueIMP(wfrom, ito, toFirst);
		try {
			// 識別子をインポート
			importer.importIdentifier(ito, wfrom);
			return true;
		} catch (XBRLDataException e) {
			// On a data error the new identifier stays attached unless the option asks to remove
			// failed components. The method returns false in both cases.
			if (m_option.isRemoveErrorComponentEnabled()) {
				wto.setIdentifier(null);
			}
		}
		return false;
	}

	/**
	 * コンテキストエンティティに変換して返します。
	 * @param obj 変換対象
	 * @return コンテキストエンティティ、変換できない場合はnullを返す
	 */
	private ContextEntity toContextEntity(Object obj) {
		// Input that is not a ContextEntity, including null, gives null.
		if (obj instanceof ContextEntity) {
			return (ContextEntity) obj;
		}
		return null;
	}

}
