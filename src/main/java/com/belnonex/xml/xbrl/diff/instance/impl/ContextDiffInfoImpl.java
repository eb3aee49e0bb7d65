/*
 * Compares two XBRL contexts, one from each instance, and can copy or remove a context to bring
 * the two instances into line. The constructor runs the id check at once and builds child diffs
 * for the entity, the period and the scenario. Each child takes this object as its parent and
 * shares its instance diff, inner information and option. The getters return a child only when it
 * reports a difference, and isModified combines them once and caches the answer.
 * updateAddedRemoved works on whole contexts: it removes one from its instance, or it creates a
 * copy through addContext and the instance importer for the chosen side.
 */
package com.belnonex.xml.xbrl.diff.instance.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.instance.ContextDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.ContextEntityDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.PeriodDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.ScenarioDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceImporter;

import java.util.List;

/**
 * コンテキスト差分情報の実装クラス。
 */
public final class ContextDiffInfoImpl extends XBRLDiffInfoImpl implements
		ContextDiffInfo {
	
	/**
	 * 差分の有無。
	 */
	private Boolean modified;
	
	/**
	 * ID属性の差分の有無。
	 */
	private Boolean idModified;

	/**
	 * コンテキストエンティティ差分情報。
	 */
	private ContextEntityDiffInfo entityDiffInfo;

	/**
	 * 期間差分情報。
	 */
	private PeriodDiffInfo periodDiffInfo;

	/**
	 * シナリオ差分情報。
	 */
	private ScenarioDiffInfo scenarioDiffInfo;

	/**
	 * コンストラクタ。
	 * @param instanceDiffInfo Instance差分情報
	 * @param parentDiffInfo 親の差分情報
	 * @param first 第1のコンテキスト
	 * @param second 第2のコンテキスト
	 * @param information 付加情報
	 * @param option 比較オプション
	 */
	public ContextDiffInfoImpl(final InstanceDiffInfo instanceDiffInfo,
			final DiffInfo parentDiffInfo, final Context first, 
			final Context second, final InnerInformation information,
			final DiffOption option) {
		super(instanceDiffInfo, parentDiffInfo, first, second, information,
				option);
		// Calling every getter here fills the caches during construction, so later calls to
		// isModified and the getters read results fixed at this point.
		isIdModified();
		getEntityDiffInfo();
		getPeriodDiffInfo();
		getScenarioDiffInfo();
	}
	
	/** {@inheritDoc} */
	public Context getFirstContext() {
		return (Context) getFirstObject();
	}
	
	/** {@inheritDoc} */
	public Context getSecondContext() {
		return (Context) getSecondObject();
	}
	
	/** {@inheritDoc} */
	protected boolean isModified() {
		// Computed on the first call only. For example, equal ids and no entity or scenario
		// difference but a differing period give true through the third operand.
		if (modified == null) {
			modified = isIdModified()
					|| getEntityDiffInfo() != null
					|| getPeriodDiffInfo() != null
					|| getScenarioDiffInfo() != null;
		}
		return modified;		
	}
	
	/** {@inheritDoc} */
	public boolean isIdModified() {
		if (idModified == null) {
			Context first = getFirstContext();
			Context second = getSecondContext();
			// When isTargetClass rejects the pair, the id is reported as unchanged instead of
			// being compared.
			if (isTargetClass(first, second)) {
				idModified = !DiffUtils.equals(first.getId(), second.getId());
			} else {
				idModified = Boolean.FALSE;
			}
		}
		return idModified;		
	}

	/** {@inheritDoc} */
	public ContextEntityDiffInfo getEntityDiffInfo() {
		// The field keeps the child diff even when it found nothing, so a cached child is not
		// rebuilt. It stays null only while isTargetClass rejects the pair, and then the check
		// repeats on each call.
		if (entityDiffInfo == null) {
			Context first = getFirstContext();
			Context second = getSecondContext();
			if (isTargetClass(first, second)) {
				final ContextEntity firstEntity = first.getEntity();
				final ContextEntity secondEntity = second.getEntity();
				entityDiffInfo = new ContextEntityDiffInfoImpl(
						getInstanceDiffInfo(), this, firstEntity, secondEntity,
						m_inInfo, m_option);
			}
		}
		// Callers get null both when no comparison was possible and when the entities match, so
		// null means no reported difference.
		return entityDiffInfo != null && entityDiffInfo.isDifferent()
				? entityDiffInfo : null;
	}

	/** {@inheritDoc} */
	public PeriodDiffInfo getPeriodDiffInfo() {
		if (periodDiffInfo == null) {
			Context first = getFirstContext();
			Context second = getSecondContext();
			if (isTargetClass(first, second)) {
				Period firstPeriod = first.getPeriod();
				Period secondPeriod = second.getPeriod();
				periodDiffInfo = new PeriodDiffInfoImpl(getInstanceDiffInfo(),
						this, firstPeriod, secondPeriod, m_inInfo, m_option);
			}
		}
		// A period diff that finds the two periods equal is hidden behind null, as in the entity
		// getter.
		return periodDiffInfo != null && periodDiffInfo.isDifferent()
				? periodDiffInfo : null;
	}
	
	/** {@inheritDoc} */
	public ScenarioDiffInfo getScenarioDiffInfo() {
		if (scenarioDiffInfo == null) {
			Context first = getFirstContext();
			Context second = getSecondContext();
			if (isTargetClass(first, second)) {
				final Scenario firstScenario = first.getScenario();
				final Scenario secondScenario = second.getScenario();
				scenarioDiffInfo = new ScenarioDiffInfoImpl(
						getInstanceDiffInfo(), this, firstScenario,
						secondScenario, m_inInfo, m_option);
			}
		}
		return scenarioDiffInfo != null && scenarioDiffInfo.isDifferent()
				? scenarioDiffInfo : null;
	}

	/** {@inheritDoc} */
	protected boolean canUpdateAddedRemoved() {
		// Contexts are added to or removed from an instance as a whole, so the update is allowed
		// here.
		return true;
	}

	/** {@inheritDoc} */
	protected boolean updateAddedRemoved(final boolean toFirst)
	throws XBRLProcessorException {
		final Context first = getFirstContext();
		final Context second = getSecondContext();

		// Instanceを取得
		InstanceDiffInfo instanceDiffInfo = getInstanceDiffInfo();
		// Without an instance diff both instances are null, and every branch below falls through
		// to false.
		final Instance firstInstance = instanceDiffInfo != null
			? instanceDiffInfo.getFirstInstance() : null;
		final Instance secondInstance = instanceDiffInfo != null
			? instanceDiffInfo.getSecondInstance() : null;

		// Type 1 works from the second context and type 2 from the first. Any other type, or a
		// missing instance on the chosen side, returns false without changing anything.
		if (getType() == 1 && second != null) {
			// 追加された場合toFirstがtrueなら第1を更新し、
			// falseなら第2を更新する。
			if (toFirst && firstInstance != null) {
				// 第1のInstanceにコンテキストを追加
				return addContext(firstInstance, secondInstance, second,
						toFirst);

			} else if (!toFirst && secondInstance != null) {
				// 第2のInstanceからコンテキストを削除
				secondInstance.removeContext(second);
				return true;
			}
		} else if (getType() == 2 && first != null) {
			// 削除された場合toFirstがtrueなら第1を更新し、
			// falseなら第2を更新する。
			if (toFirst && firstInstance != null) {
				// 第1のInstanceからコンテキストを削除
				firstInstance.removeContext(first);
				return true;
			} else if (!toFirst && secondInstance != null) {
				// 第2のInstanceにコンテキストを追加
				return addContext(secondInstance, firstInstance, first,
						toFirst);
			}
		}
		return false;
	}

	/**
	 * コンテキストを追加します。
	 * @param instanceTo 追加先のInstance
	 * @param instanceFrom 追加元のInstance
	 * @param wfrom 追加元のコンテキスト
	 * @param toFirst trueの場合、第1のInstance、falseの場合第2のInstanceを更新する
	 * @return 処理に成功した場合true
	 * @throws XBRLProcessorException 処理に失敗した場合
	 */
	private boolean addContext(final Instance instanceTo,
			final Instance instanceFrom, final Context wfrom,
			final boolean toFirst) throws XBRLProcessorException {
		// コンテキストを作成
		Context wto = instanceTo.createContext();
		// 兄弟を取得
		Object sibling = getNextSibling(instanceFrom, wfrom, toFirst);
		// 兄弟が追加先のInstanceのコンテキストに含まれない場合はnullに差し替える
		if (sibling != null && !instanceTo.getContexts().contains(
				(Context) sibling)) {
			// A sibling from the source instance can serve as the insertion anchor only if the
			// target holds that same context object. Otherwise insertContext receives null.
			sibling = null;
		}
		// コンテキストを挿入
		instanceTo.insertContext(wto, (Context) sibling);
		// コンテキストをインポートするためのInstanceImporterを取得
		InstanceImporter importer = getInstanceImporter(toFirst);
		// putValueIMP gets the source context and the new context, which is already inserted but
		// still empty.
		putValueIMP(wfrom, wto, toFirst);
		try {
			// コンテキストをインポート
			importer.importContext(wto, wfrom);
			return true;
		} catch (XBRLDataException e) {
			// On a data error the new context stays in the target instance unless the option asks
			// to remove failed components. The method returns false in both cases.
			if (m_option.isRemoveErrorComponentEnabled()) {
				instanceTo.removeContext(wto);
			}
		}
		return false;
	}

	/**
	 * 子のリストを返します。親がInstanceの場合、その子のContextのリストを
	 * 返します。
	 * @param parent 親のオブジェクト
	 * @return 子のリスト
	 */
	protected final List getChildren(final Object parent) {
		// Only an Instance parent yields children, namely its contexts as a list. Any other
		// parent, including null, gives null.
		List children = null;
		if (parent instanceof Instance) {
			children = DiffUtils.asList(((Instance) parent).getContexts()); 
		}
		return children;
	}
	
}
