package com.belnonex.xml.xbrl.tool.dimension.context;

import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.Set;

import org.w3c.dom.DocumentFragment;

/**
 * Used instead of the default suffix scheme when set. The creator adds the returned id to the set
 * and never checks it for conflicts.
 */
public interface DimensionContextIdGenerator {

	/**
	 * contextIdを生成する。
	 * @param instance 対象Instance
	 * @param baseId 生成元Context ID
	 * @param segFrag セグメント
	 * @param scFrag シナリオ
	 * @param vacantContextIds 使用不可能なcontext id(ユーザーが生成したcontextIdをユニークにするために利用)
	 * @return 生成context Id
	 */
	public String createContextId(Instance instance, String baseId, DocumentFragment segFrag, DocumentFragment scFrag, Set vacantContextIds);

}
