package com.belnonex.xml.xbrl.tool.dimension.context;

/**
 * Called once per combination, duplicates included. Throwing an unchecked exception aborts
 * creation.
 */
public interface DimensionContextCreatorStateHandler {
	/**
	 * 1つContext作成されたときにコールされる。
	 * @param countOfCreated 現時点で作成したContext数
	 * @param totalCount 作成する予定のContext数
	 */
	public void contextCreated(int countOfCreated, int totalCount);
}
