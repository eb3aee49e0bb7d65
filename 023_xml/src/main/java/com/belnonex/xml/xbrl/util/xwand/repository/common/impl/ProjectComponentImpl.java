package com.belnonex.xml.xbrl.util.xwand.repository.common.impl;

import com.belnonex.xml.xbrl.util.xwand.repository.common.Project;
import com.belnonex.xml.xbrl.util.xwand.repository.common.ProjectComponent;

import java.io.IOException;

/**
 * プロジェクトコンポート抽象クラス.<br>
 */
public abstract class ProjectComponentImpl extends RepositoryComponentImpl
		 implements ProjectComponent {

	/**
	 * プロジェクト直下の branch_all.inf から指定された name の branch のパスを返します.<br>
	 * <ul>
	 * <li>[予備条件]:なし</li>
	 * <li>[fis]:インスタンスの状態を参照します。</li>
	 * </ul>
	 *
	 * @param name Branch 名
	 * @return Branch path
	 * @throws IOException 入出力エラーが生じたとき
	 */
	protected final String getBranchPathByName(String name) throws IOException {
		Project owner = getOwnerProject();
		String allPath = toPath(owner.getPath(), "branch_all.inf");
		// The prefix plus the leading "/" in endsWith anchors the match to a whole last segment.
		// "/branch_a" does not match ".../branch_ba". The first matching line wins, and null means
		// no line matched.
		name = "branch_" + name;

		String [] lines = read(allPath);
		for (int i = 0; i < lines.length; ++i) {
			String line = lines [i];
			if (line.endsWith("/" + name)) {
				return toPath(owner.getPath(), line);
			}
		}
		return null;
	}

	/**
	 * プロジェクト直下の snapshot_all.inf から，指定された name の Snapshot 情報を返します.<br>
	 * <ul>
	 * <li>[予備条件]:なし</li>
	 * <li>[fis]:インスタンスの状態を参照します。</li>
	 * </ul>
	 *
	 * @param name SnapShot 名
	 * @return SnapShot path
	 * @throws IOException 入出力エラーが生じたとき
	 */
	protected final String getSnapShotPathByName(String name) throws IOException {
		Project owner = getOwnerProject();
		String allPath = toPath(owner.getPath(), "snapshot_all.inf");
		// This uses the same whole-segment matching as getBranchPathByName, with the "snapshot_"
		// prefix.
		name = "snapshot_" + name;

		String [] lines = read(allPath);
		for (int i = 0; i < lines.length; ++i) {
			String line = lines [i];
			if (line.endsWith("/" + name)) {
				return toPath(owner.getPath(), line);
			}
		}
		return null;
	}
}
