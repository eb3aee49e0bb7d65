package com.belnonex.xml.xbrl.util.xwand.repository.client.impl;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.repository.client.ClientFileInfo;
import com.belnonex.xml.xbrl.util.xwand.repository.client.ClientProjectComponent;
import com.belnonex.xml.xbrl.util.xwand.repository.client.FileDiffInfo;
import com.belnonex.xml.xbrl.util.xwand.repository.client.internal.ClientProjectInt;
import com.belnonex.xml.xbrl.util.xwand.repository.util.RepositoryConstants;
import com.belnonex.xml.xbrl.util.xwand.repository.util.RepositoryUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * クライアントのプロジェクトコンポーネントの抽象的な実装を提供します.
 */
public abstract class ClientProjectComponentImpl
		implements ClientProjectComponent, RepositoryConstants {
	static {
		//リソース名を追加しておく
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
	}

	///////////////////////////////////////////////////////////////////////
	/* メンバ変数定義 */
	///////////////////////////////////////////////////////////////////////

	/** コンポーネント名 */
	private String name;

	/** パス */
	private String path;

	///////////////////////////////////////////////////////////////////////
	/* 外部メソッド */
	///////////////////////////////////////////////////////////////////////

	public final String getName() {
		return name;
	}

	protected final void setName(String newName) {
		this.name = newName;
	}

	public final String getPath() {
		return path;
	}

	protected final void setPath(String newPath) {
		this.path = newPath;
	}

	///////////////////////////////////////////////////////////////////////
	/* ユーティリティメソッド(RepositoryUtilsへ委譲) */
	///////////////////////////////////////////////////////////////////////

	protected final Map getFileInfoMap(Iterator fileInfos) {
		return RepositoryUtils.getFileInfoMap(fileInfos);
	}

	protected final Map getClientFileInfoMap(Iterator fileInfos) {
		return RepositoryUtils.getClientFileInfoMap(fileInfos);
	}

	protected final FileDiffInfo[] toFileDiffInfoArray(Iterator iter) {
		return RepositoryUtils.toFileDiffInfoArray(iter);
	}

	protected final String[] toStringArray(List list) {
		return RepositoryUtils.toStringArray(list);
	}

	/**
	 * ローカルファイルと情報ファイルを比較し、ファイル差分種別を取得します.
	 * @param fi クライアントファイル情報
	 * @return 0:変更なし 1:情報ファイルが無い、または移動前のパスが記録されている
	 *         2:ファイルが無い 3:変更あり
	 */
	protected final short getDiffType(ClientFileInfo fi)
			throws IOException {
		// Same info-file location as the one ClientFileInfoImpl reads: the info directory plus the
		// file's relative path.
		String infoPath = toPath(
				((ClientProjectInt)fi.getOwnerProject()).getInfoDirPath(),
				fi.getRelativePath());
		File absFile = fi.getFile();
		File infoFile = new File(infoPath);

		// Check order sets precedence: a missing working file gives 2 even if the info file is
		// also missing, and a missing info file gives 1 before the directory check.
		if (!absFile.exists()) {
			return 2;
		}
		if (!infoFile.exists()) {
			return 1;
		}
		if (absFile.isDirectory()) {
			//ディレクトリの場合は、変更チェックしない(存在チェックのみ)
			return 0;
		}

		String[] lines = read(infoPath);
		// A recorded move outranks any content change.
		if (lines.length > 3) {
			//移動前の相対パスが記録されている
			return 1;
		}

		// Example: info lines "1000" and "512" against a file with lastModified 1000 and length
		// 600 pass the time check and fail the length check, giving 3. Long.parseLong throws
		// NumberFormatException on a non-numeric line.
		if (lines.length > 0) {
			long absLastModified = absFile.lastModified();
			long infoFileLastModified = Long.parseLong(lines[0]);
			if (absLastModified != infoFileLastModified) {
				return 3;
			}
		}
		if (lines.length > 1) {
			long absFileLength = absFile.length();
			long infoFileLength = Long.parseLong(lines[1]);
			if (absFileLength != infoFileLength) {
				return 3;
			}
		}

		// An empty info file skips both checks and also gives 0.
		return 0;
	}

	protected final void checkEmpty(Object[] ary) {
		// A zero-length array is rejected; entries are not checked here, which checkNullEntry
		// does.
		if (ary.length == 0) {
			throw new IllegalArgumentException();
		}
	}

	protected final void checkNullEntry(Object[] ary) {
		for (int i = 0; i < ary.length; i++) {
			if (ary[i] == null) {
				throw new IllegalArgumentException();
			}
		}
	}

	protected final boolean equals(String target1, String target2) {
		return XWandUtils.s_equals(target1, target2);
	}

	protected final boolean isSameURL(String uri1, String uri2) {
		return URIUtils.isSameURL(uri1, uri2);
	}

	protected final String toPath(String parent, String child) {
		return RepositoryUtils.toPath(parent, child);
	}

	protected final boolean isControlFile(String name) {
		return RepositoryUtils.isClientControlFile(name);
	}

	protected final String toUnescapedPath(String path) throws IOException {
		return URIUtils.toUnescapedURIString(path);
	}

	/**
	 * The relative URL is built in escaped form and then unescaped, so callers get a plain path
	 * instead of a percent-encoded one.
	 */
	protected final String toRelativePath(String path1, String path2)
			throws IOException {
		//path1を基準としたpath2の相対パス
		return toUnescapedPath(URIUtils.toEscapedRelativeURLString(path1, path2));
	}

	protected final boolean mkdirs(String sourceDirPath) throws IOException {
		return RepositoryUtils.mkdirs(sourceDirPath);
	}

	protected final boolean existsFile(String filePath) {
		return RepositoryUtils.existsFile(filePath);
	}

	protected final boolean existsDir(String dirPath) {
		return RepositoryUtils.existsDir(dirPath);
	}

	protected final boolean rmdir(String dirPath) throws IOException {
		// The owner project's path is passed along with the target directory.
		return RepositoryUtils.rmdir(getOwnerProject().getPath(), dirPath);
	}

	protected final boolean move(File sourceFile, File targetFile)
								throws IOException {
		return RepositoryUtils.move(this.getOwnerProject().getPath(),
				 sourceFile, targetFile);
	}

	protected final boolean copy(File sourceFile, File targetFile,
			short procType, boolean delSource) throws IOException {
		return RepositoryUtils.copy(sourceFile, targetFile, procType, delSource);
	}

	protected final String readFirst(String path) throws IOException {
		return RepositoryUtils.readFirst(path, false);
	}

	/**
	 * Every read and write helper here passes false as the last RepositoryUtils argument.
	 */
	protected final String[] read(String path) throws IOException {
		return RepositoryUtils.read(path, false);
	}

	protected final void write(String path, String element, boolean createDir)
			throws IOException {
		RepositoryUtils.write(path, element, createDir, false);
	}

	protected final void write(String path, String[] contents, boolean createDir)
			throws IOException {
		RepositoryUtils.write(path, contents, createDir, false);
	}

	public String toString() {
		String rst = getName();
		// Falls back to Object.toString when no name has been set.
		return rst != null ? rst: super.toString();
	}
}
