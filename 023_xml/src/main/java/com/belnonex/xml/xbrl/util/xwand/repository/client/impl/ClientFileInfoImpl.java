/*
 * Represents one local file of a checked-out project: its on-disk File, its path relative to the
 * project root, and an in-memory diff-type code. Extra data comes from an info file at the same
 * relative path under the owner project's info directory, where line index 2 holds a base revision
 * name and index 3 a previous relative path. getFileDiffInfo picks the revision to compare with
 * and computeFileDiffInfo builds the diff from it. moveTo renames the file and its info file
 * together, then refreshes name, path and diff type from the new location. The owner project is
 * cast to ClientProjectInt throughout, so it must implement that interface.
 */
package com.belnonex.xml.xbrl.util.xwand.repository.client.impl;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.file.FileUtils;
import com.belnonex.xml.xbrl.util.xwand.repository.client.ClientFileInfo;
import com.belnonex.xml.xbrl.util.xwand.repository.client.ClientProject;
import com.belnonex.xml.xbrl.util.xwand.repository.client.FileDiffInfo;
import com.belnonex.xml.xbrl.util.xwand.repository.client.internal.ClientProjectInt;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Branch;
import com.belnonex.xml.xbrl.util.xwand.repository.common.FileInfo;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Project;
import com.belnonex.xml.xbrl.util.xwand.repository.common.RepositoryException;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Revision;

import java.io.File;
import java.io.IOException;

/**
 * クライアントのファイル情報を表現します.
 */
public class ClientFileInfoImpl extends ClientProjectComponentImpl
		implements ClientFileInfo {
	///////////////////////////////////////////////////////////////////////
	/* メンバ定義 */
	///////////////////////////////////////////////////////////////////////

	/** 所有プロジェクト */
	private final ClientProject ownerProject;

	/** ファイルオブジェクト */
	private File file;

	/** 相対パス */
	private String relativePath;

	/** 差分種別 */
	private short diffType;

	///////////////////////////////////////////////////////////////////////
	/* コンストラクタ */
	///////////////////////////////////////////////////////////////////////

	public ClientFileInfoImpl(ClientProject ownerProject, File file,
			String relativePath) {
		// All three are required because the name and absolute path are derived from them at once
		// and later methods use them without null checks.
		if (ownerProject == null || file == null || relativePath == null) {
			throw new NullPointerException();
		}

		this.ownerProject = ownerProject;
		this.file = file;
		this.relativePath = relativePath;
		// Starts as 0, the "no change" code of getDiffType; it changes only through setDiffType,
		// which moveTo calls after a successful move.
		this.diffType = 0;
		setName(URIUtils.getLastPath(relativePath));
		setPath(getFile().getAbsolutePath());
	}

	///////////////////////////////////////////////////////////////////////
	/* 外部メソッド(取得系) */
	///////////////////////////////////////////////////////////////////////

	public ClientProject getOwnerProject() {
		return ownerProject;
	}

	public String getRelativePath() {
		return relativePath;
	}

	public File getFile() {
		return file;
	}

	/**
	 * このファイルのベースリビジョンを取得します.
	 * @return リビジョン名。情報ファイルに記録されていない場合はnull
	 */
	public String getBaseRevision() throws IOException {
		// The info file mirrors this file's relative path under the owner project's info
		// directory.
		String infoPath = toPath(
				((ClientProjectInt)getOwnerProject()).getInfoDirPath(),
				getRelativePath());
		String[] lines = read(infoPath);
		if (lines.length > 2) {
			return lines[2];
		} else {
			return null;
		}
	}

	/**
	 * このファイルの移動前の相対パスを取得します.
	 * 差分種別が1で、情報ファイルに移動前の相対パスが記録されている場合のみ返します.
	 * @return 相対パス。該当しない場合はnull
	 */
	public String getPreviousRelativePath() throws IOException {
		// Only diff type 1 is checked, so for any other type null is returned without reading the
		// info file.
		if (getDiffType() == 1) {
			String infoPath = toPath(
					((ClientProjectInt)getOwnerProject()).getInfoDirPath(),
					getRelativePath());
			String[] lines = read(infoPath);
			// A fourth line exists only when moveTo has recorded the path the file was moved from.
			if (lines.length > 3) {
				return lines[3];
			}
		}
		return null;
	}

	/**
	 * ファイルオペレーションインフォメーションを取得します.
	 * 最新のリビジョンとの比較を行います.
	 * @return ファイルオペレーションインフォメーション
	 */
	public FileDiffInfo getFileDiffInfo() throws IOException {
		return getFileDiffInfo(null);
	}

	/**
	 * ファイルオペレーションインフォメーションを取得します.
	 * @param baseRevName 比較するリビジョン名。nullの場合は最新リビジョン
	 * @return ファイルオペレーションインフォメーション
	 */
	public FileDiffInfo getFileDiffInfo(String baseRevName) throws IOException {
		// The comparison revision is taken from the branch of the owner project's current
		// revision; a null name picks that branch's latest revision, while a given name is looked
		// up across the whole project.
		Branch branch = ((ClientProjectInt)getOwnerProject()).
								getRevision().getOwnerBranch();
		Project proj = branch.getOwnerProject();
		Revision rev = (baseRevName != null)
					? proj.getRevision(baseRevName)
					: branch.getLatestRevision();
		if (rev == null) {
			throw new RepositoryException(
					"リビジョンが見つかりません: " + baseRevName);
		}
		return computeFileDiffInfo(rev);
	}

	/**
	 * FileDiffInfoを計算します.
	 * 以下の情報を元に、比較を行います。
	 * <li/>現状のリビジョンを取得
	 * <li/>このファイル（古いリビジョンを含む）を取得
	 * <li/>現状のリビジョンから見た、このファイルの差分種別を取得
	 * @param rev 比較リビジョン
	 * @return FileDiffInfo。差分が無い場合はnull
	 */
	private FileDiffInfo computeFileDiffInfo(Revision rev) throws IOException {
		ClientProjectInt cproj = (ClientProjectInt) getOwnerProject();
		Revision basisRevision = cproj.getRevision();

		Project proj = basisRevision.getOwnerProject();

		String relativePath = getRelativePath();
		// The file's own base revision can differ from the project's revision once
		// changeFileRevision has updated this file alone.
		String baseRevisionName = getBaseRevision();

		FileInfo basisFileInfo;
		// With no recorded base revision, or one equal to the project's revision, the lookup is
		// made from the project revision; otherwise it is made from the file's own base revision.
		if (baseRevisionName == null
				|| baseRevisionName.equals(basisRevision.getName())) {
			//プロジェクトのリビジョンを基準にする
			basisFileInfo = rev.getFileInfo(basisRevision, relativePath);
		} else {
			//ファイルのベースリビジョンを基準にする
			basisFileInfo = rev.getFileInfo(
					proj.getRevision(baseRevisionName), relativePath);
		}

		//見つからない場合は、同じ相対パスのファイルを取得する
		if (basisFileInfo == null) {
			// Fallback: the file at the same relative path in the comparison revision.
			basisFileInfo = rev.getFileInfo(relativePath);
		}

		FileDiffInfo rtn = new FileDiffInfoImpl(
				cproj, rev, this, basisFileInfo);

		FileDiffInfoImpl diffInfo = null;
		// Only a nonzero diff type is returned; with zero the result is null and, if the project
		// allows it, rev is recorded as this file's revision so later comparisons start from rev.
		if (rtn.getDiffType() != 0) {
			diffInfo = (FileDiffInfoImpl) rtn;
		} else if (cproj.canChangeFileRevision(rtn, this, basisFileInfo)) {
			//差分が無い場合は、ファイルのリビジョンを比較リビジョンに更新する
			cproj.changeFileRevision(rev, relativePath, true);
		}

		return diffInfo;
	}

	/**
	 * ファイルの移動を行います.
	 * @param targetRelativePath 移動先の相対パス
	 * @return 移動が成功した場合、真を返す
	 * @exception IOException ファイルアクセスに失敗した場合
	 */
	public boolean moveTo(String targetRelativePath) throws IOException {
		if (targetRelativePath == null) {
			throw new NullPointerException();
		}

		ClientProjectInt cproj = (ClientProjectInt) getOwnerProject();
		String rootPath = cproj.getPath();
		String infoRootPath = cproj.getInfoDirPath();
		String srcRelativePath = getRelativePath();
		String srcFilePath = toPath(rootPath, srcRelativePath);
		String destFilePath = toPath(rootPath, targetRelativePath);
		String srcInfoFilePath = toPath(infoRootPath, srcRelativePath);
		String destInfoFilePath = toPath(infoRootPath, targetRelativePath);
		// Both destination paths must stay under their roots, so a target such as "../x.xml" is
		// rejected before any file is touched.
		if (!FileUtils.isDescendantOrSelf(rootPath, destFilePath)
				|| !FileUtils.isDescendantOrSelf(infoRootPath, destInfoFilePath)) {
			throw new RepositoryException(
					"プロジェクト外部には移動できません");
		}

		File srcFile      = new File(srcFilePath);
		File destFile     = new File(destFilePath);
		File srcInfoFile  = new File(srcInfoFilePath);
		File destInfoFile = new File(destInfoFilePath);

		if (!srcFile.exists()) {
			throw new RepositoryException(
					"変更前のパスはローカルで削除されています: " + destFilePath);
		}
		if (destFile.exists()) {
			throw new RepositoryException(
					"変更後のパスは既に存在します: " + destFilePath);
		}
		// With no working file at the destination, an info file there means the destination was
		// deleted locally but not committed, and moving onto it would overwrite that record.
		if (destInfoFile.exists()) {
			throw new RepositoryException(
					"変更後のパスのファイルはローカルで削除されています。先にコミットを実行して下さい: "
					+ destFilePath);
		}

		// Only single files move; a folder's files must be moved one by one.
		if (srcFile.isDirectory()) {
			//移動できない
			throw new RepositoryException(
					"フォルダの移動は出来ません。フォルダ配下のファイル毎の移動は可能です: "
					+ destFilePath);
		}

		//移動前の相対パス(情報ファイルの移動前に取得しておく)
		String previousRelativePath = getPreviousRelativePath();

		//ファイルの移動
		boolean moved = move(srcFile, destFile);

		//移動前分のインフォメーションファイルの移動をして、移動先に
		//その相対パスを設定しておく
		if (moved) {
			// A file with no info file is moved alone. The previous relative path was read before
			// this point because reading it uses the info file at the current relative path.
			if (srcInfoFile.exists()) {
				moved = move(srcInfoFile, destInfoFile);
				if (!moved) {
					//異常
					throw new RepositoryException(
							"INTERNAL-ERROR: 情報ファイルが移動出来ません: " + destInfoFilePath);
				}
				if (previousRelativePath == null) {
					// First move of this file: the original relative path is written to the moved
					// info file so the move can be traced back.
					write(destInfoFilePath, srcRelativePath, true);
				} else {
					String previousAbsolutePath =
							toPath(rootPath, previousRelativePath);
					// Moving back to the recorded original location keeps only the first three
					// lines, dropping the previous-path line so getDiffType stops reporting 1 for
					// this move.
					if (isSameURL(previousAbsolutePath, destFilePath)) {
						String[] lines = read(destInfoFilePath);
						if (lines.length > 3) {
							//元のパスに戻った場合は、移動前の相対パスを削除
							//ベースリビジョンまで残す
							write(destInfoFilePath, new String[] {
								lines[0], lines[1], lines[2]
							}, false);
						}
					}
				}
			}
		}

		//メンバ変数の更新
		if (moved) {
			// Fields change only after a successful move; the relative path is recomputed from the
			// root rather than taken from targetRelativePath as given, and the diff type is then
			// reread from the new location.
			String destRelativePath = toRelativePath(rootPath, destFilePath);

			this.file = destFile;
			this.relativePath = destRelativePath;
			setName(URIUtils.getLastPath(destRelativePath));
			setPath(destFile.getAbsolutePath());
			//差分種別を再取得
			setDiffType(getDiffType(this));
		}

		// False when moving the working file fails, in which case the info file and fields are
		// left as they were.
		return moved;
	}

	/**
	 * ファイル差分種別を取得します.
	 * @return ファイル差分種別
	 */
	public short getDiffType() {
		return diffType;
	}

	///////////////////////////////////////////////////////////////////////
	/* 外部メソッド(内部使用) */
	///////////////////////////////////////////////////////////////////////

	public void setDiffType(short newDiffType) {
		this.diffType = newDiffType;
	}

}
