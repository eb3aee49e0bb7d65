package com.belnonex.xml.xbrl.xwand.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.Resource;

/**
 * Referenceインターフェース
 */
public interface Reference extends Resource {
	/**
	 * パート群を取得する。
	 * @return パート群
	 */
	public PartList getParts();

	/**
	 * パートを追加する。
	 * @param part パート
	 */
	public void addPart(Part part);
	
	/**
	 * 指定する位置にパートを挿入する。
	 * @param part パート
	 * @param insertBefore 挿入位置とするパート
	 */
	public void insertPart(Part part, Part insertBefore);
	
	/**
	 * パートを除去する。
	 * @param part パート
	 * @return 除去に成功した場合はtrue
	 */
	public boolean removePart(Part part);
}
