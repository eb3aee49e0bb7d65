/*
 * Compares the entity parts of two contexts and can add or clear an entity on one side to bring
 * them into line. The constructor builds child diffs for the identifier and the segment, each
 * taking this object as its parent. The getters return a child only when it reports a difference,
 * and isModified ORs the two once and caches the result. updateAddedRemoved reaches the owning
 * contexts through the first and second objects of the parent diff. It then either clears the
 * entity on the chosen side, or creates a new entity there and fills it through addEntity and the
 * instance importer.
 */
package com.belnonex.xml.xbrl.diff.instance.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.instance.ContextEntityDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.IdentifierDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.SegmentDiffInfo;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceImporter;

/**
 * コンテキストエンティティ差分情報の実装クラス。
 */
public final class ContextEntityDiffInfoImpl extends XBRLDiffInfoImpl implements
		ContextEntityDiffInfo {
	
	/**
	 * 差分の有無。
	 */
	private Boolean modified;
	
	/**
	 * 識別子差分情報。
	 */
	private IdentifierDiffInfo identifierDiffInfo;
	
	/**
	 * セグメント差分情報。
	 */
	private SegmentDiffInfo segmentDiffInfo;


	/**
	 * コンストラクタ。
	 * @param instanceDiffInfo Instance差分情報
	 * @param parentDiffInfo 親の差分情報
	 * @param first 第1のコンテキストエンティティ
	 * @param second 第2のコンテキストエンティティ
	 * @param information 付加情報
	 * @param option 比較オプション
	 */
	public ContextEntityDiffInfoImpl(final InstanceDiffInfo instanceDiffInfo,
			final DiffInfo parentDiffInfo, final ContextEntity first, 
			final ContextEntity second, final InnerInformation information,
			final DiffOption option) {
		super(instanceDiffInfo, parentDiffInfo, first, second, information,
				option);
		// Calling both getters fills the child caches now, so isModified later works from these
		// results.
		getIdentifierDiffInfo();
		getSegmentDiffInfo();
	}
	
	/** {@inheritDoc} */
	public ContextEntity getFirstContextEntity() {
		return (ContextEntity) getFirstObject();
	}
	
	/** {@inheritDoc} */
	public ContextEntity getSecondContextEntity() {
		return (ContextEntity) getSecondObject();
	}
	
	/** {@inheritDoc} */
	protected boolean isModified() {
		if (modified == null) {
			// Cached after the first call. A differing segment alone makes it true even when the
			// identifiers match.
			modified = getIdentifierDiffInfo() != null
					|| getSegmentDiffInfo() != null;
		}
		return modified;		
	}
	
	/** {@inheritDoc} */
	public IdentifierDiffInfo getIdentifierDiffInfo() {
		// A child diff is kept once made, even when it found no difference. The field stays null
		// only while isTargetClass rejects the pair.
		if (identifierDiffInfo == null) {
			ContextEntity first = getFirstContextEntity();
			ContextEntity second = getSecondContextEntity();
			if (isTargetClass(first, second)) {
				Identifier firstId = first.getIdentifier();
				Identifier secondId = second.getIdentifier();
				identifierDiffInfo = 
					new IdentifierDiffInfoImpl(getInstanceDiffInfo(), this,
							firstId, secondId, m_inInfo, m_option);
			}
		}
		// Returns null both when no comparison happened and when the identifiers match.
		return identifierDiffInfo != null && identifierDiffInfo.isDifferent()
				? identifierDiffInfo : null;
	}

	/** {@inheritDoc} */
	public SegmentDiffInfo getSegmentDiffInfo() {
		if (segmentDiffInfo == null) {
			ContextEntity first = getFirstContextEntity();
			ContextEntity second = getSecondContextEntity();
			if (isTargetClass(first, second)) {
				Segment firstSeg = first.getSegment();
				Segment secondSeg = second.getSegment();
				segmentDiffInfo = 
					new SegmentDiffInfoImpl(getInstanceDiffInfo(), this,
							firstSeg, secondSeg, m_inInfo, m_option);
			}
		}
		return segmentDiffInfo != null && segmentDiffInfo.isDifferent()
				? segmentDiffInfo : null;
	}

	/** {@inheritDoc} */
	protected boolean canUpdateAddedRemoved() {
		// Entities can be set on or cleared from their context, so the update is allowed here.
		return true;
	}

	/** {@inheritDoc} */
	protected boolean updateAddedRemoved(final boolean toFirst)
	throws XBRLProcessorException {
		final ContextEntity first = getFirstContextEntity();
		final ContextEntity second = getSecondContextEntity();

		// Instanceを取得
		InstanceDiffInfo instanceDiffInfo = getInstanceDiffInfo();
		final Instance firstInstance = instanceDiffInfo != null
			? instanceDiffInfo.getFirstInstance() : null;
		final Instance secondInstance = instanceDiffInfo != null
			? instanceDiffInfo.getSecondInstance() : null;
			
		// 親を取得
		final DiffInfo parentDiffInfo = getParentDiffInfo();
		// The first and second objects of the parent diff are the contexts whose entity slot this
		// method changes.
		final Object parentFirst = parentDiffInfo != null
			? parentDiffInfo.getFirstObject() : null;
		final Object parentSecond = parentDiffInfo != null
			? parentDiffInfo.getSecondObject() : null;

		// 親をContextに変換
		final Context firstWC = toContext(parentFirst);
		// secondWC is resolved only when the first parent is a Context. A first parent of any
		// other kind leaves both null, and every branch below then returns false.
		final Context secondWC = firstWC != null ? toContext(parentSecond)
				: null;
		
		// A removal clears the entity slot of the parent context through setEntity(null) and
		// deletes nothing from the instance. Type 1 works from the second entity and type 2 from
		// the first; any other case returns false.
		if (getType() == 1 && second != null) {
			// 追加された場合toFirstがtrueなら第1を更新し、
			// falseなら第2を更新する。
			if (toFirst && firstInstance != null && firstWC != null) {
				// 第1のInstanceにコンテキストエンティティを追加
				return addEntity(firstInstance, firstWC, second, toFirst);

			} else if (!toFirst && secondInstance != null && secondWC != null) {
				// 第2のInstanceからコンテキストエンティティを削除
				secondWC.setEntity(null);
				return true;
			}
		} else if (getType() == 2 && first != null) {
			// 削除された場合toFirstがtrueなら第1を更新し、
			// falseなら第2を更新する。
			if (toFirst && firstInstance != null && firstWC != null) {
				// 第1のInstanceからコンテキストエンティティを削除
				firstWC.setEntity(null);
				return true;
			} else if (!toFirst && secondInstance != null && secondWC != null) {
				// 第2のInstanceにコンテキストエンティティを追加
				return addEntity(secondInstance, secondWC, first,
						toFirst);
			}
		}
		return false;
	}

	/**
	 * コンテキストエンティティを追加します。
	 * @param instanceTo 追加先のInstance
	 * @param wto 追加先のコンテキスト
	 * @param wfrom 追加元のコンテキストエンティティ
	 * @param toFirst trueの場合、第1のInstance、falseの場合第2のInstanceを更新する
	 * @return 処理に成功した場合true
	 */
	private boolean addEntity(final Instance instanceTo, 
			final Context wto, final ContextEntity wfrom,
			final boolean toFirst) {
		// コンテキストエンティティを作成
		ContextEntity eto = instanceTo.createContextEntity();
		// コンテキストにコンテキストエンティティを設定
		wto.setEntity(eto);
		// コンテキストエンティティをインポートするためのInstanceImporterを取得
		InstanceImporter importer = getInstanceImporter(toFirst);
		// The new entity is already attached to the context and still empty when putValueIMP
		// receives it with its source.
		putValueIMP(wfrom, eto, toFirst);
		try {
			// コンテキストエンティティをインポート
			importer.importContextEntity(instanceTo, eto, wfrom);
			return true;
		} catch (XBRLDataException e) {
			// On a data error the new entity stays attached unless the option asks to remove
			// failed components, in which case the slot is cleared again. The method returns false
			// in both cases.
			if (m_option.isRemoveErrorComponentEnabled()) {
				wto.setEntity(null);
			}
		}
		return false;
	}

	/**
	 * コンテキストに変換して返します。
	 * @param obj 変換対象
	 * @return コンテキスト、変換できない場合はnullを返す
	 */
	private Context toContext(Object obj) {
		// Any object that is not a Context, including null, gives null.
		if (obj instanceof Context) {
			return (Context) obj;
		}
		return null;
	}

}
