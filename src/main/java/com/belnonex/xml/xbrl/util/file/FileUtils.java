/*
 * Static helpers for comparing folder and file paths given as URI strings, and for copying,
 * moving, backing up and deleting files on disk. Most path checks first run both sides through
 * URIUtils escaping to an absolute URI and append a trailing '/'. They then use prefix tests to
 * decide containment, ancestry or equality. The `_noEscaping` variants apply the same tests to the
 * strings as given. The file operations build on each other: backupFile moves a file into a folder
 * and may copy it back, move tries a rename and falls back to copy plus delete, and copy walks
 * folders and streams each file's content, optionally through a single-entry ZIP. The static
 * initializer registers the resource bundle that MessageCreator uses for the IOException messages
 * thrown here.
 */
package com.belnonex.xml.xbrl.util.file;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * ファイル操作に関するユーティリティクラス。
 */
public abstract class FileUtils {

	/** 通常のコピー */
	public static final short COPY_TYPE_NORMAL = 0;
	/** ZIPファイル作成 */
	public static final short COPY_TYPE_TO_ZIP = 1;
	/** ZIPファイル展開 */
	public static final short COPY_TYPE_FROM_ZIP = 2;

	static {
		// Runs once at class load, so the bundle is registered before any method here builds an
		// error message through MessageCreator.
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
	}

	/**
	 * フォルダのマージを行う。
	 * @param srcPaths マージを行うフォルダのパス（URI形式）
	 * @param basePaths ベースとなるフォルダのパス（URI形式）
	 * @return マージ後のフォルダのパス（URI形式）
	 */
	public static final String[] bindPaths(String[] srcPaths, String[] basePaths) {
		// Each source path is kept unless some base path is a proper ancestor of it; for example
		// src {"file:/a/b/"} with base {"file:/a/", "file:/c/"} drops "file:/a/b/" because
		// "file:/a/" contains it.
		List list = new ArrayList();
		for (int i = 0; i < srcPaths.length; i++) {
			if (!containsParentPath(basePaths, srcPaths[i])) {
				list.add(srcPaths[i]);
			}
		}
		// Then each base path is added unless it is already present, lies under a path already
		// kept, or lies under another base path; in the example both "file:/a/" and "file:/c/" are
		// added, giving {"file:/a/", "file:/c/"}.
		for (int i = 0; i < basePaths.length; i++) {
			if (!containsPath(list, basePaths[i])
					&& !containsParentPath(list, basePaths[i])
					&& !containsParentPath(basePaths, basePaths[i])) {
				list.add(basePaths[i]);
			}
		}
		String[] results = new String[list.size()];
		list.toArray(results);
		return results;
	}

	/**
	 * 指定されたパスリスト中に指定されたパスと同一のものがあるかを調べる。<br>
	 * なお、フォルダのパスは必ずセパレータで終了していることを前提とする。
	 * @param paths パスリスト
	 * @param path 指定されたパス
	 * @return true：含んでいる、false：含んでいない
	 */
	public static final boolean containsPath(String[] paths, String path) {
		// パスの末尾調整
		if (!URIUtils.endsWith(path, '/') && !URIUtils.endsWith(path, '\\')) {
			// A path that already ends in either '/' or '\\' is left alone, so "x/y" and "x/y/"
			// both compare as "x/y/" in isSameURL.
			path += "/";
		}
		for (int i = 0; i < paths.length; i++) {
			String other_path = paths[i];
			// パスの末尾調整
			if (!URIUtils.endsWith(other_path, '/') && !URIUtils.endsWith(other_path, '\\')) {
				other_path += "/";
			}
			// The first entry that isSameURL accepts ends the search; an empty array gives false.
			if (URIUtils.isSameURL(other_path, path)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 指定されたパスリスト中に指定されたパスと同一のものがあるかを調べる。<br>
	 * なお、フォルダのパスは必ずセパレータで終了していることを前提とする。
	 * @param pathList パスリスト
	 * @param path 指定されたパス
	 * @return true：含んでいる、false：含んでいない
	 */
	public static final boolean containsPath(List pathList, String path) {
		// パスの末尾調整
		if (!URIUtils.endsWith(path, '/') && !URIUtils.endsWith(path, '\\')) {
			// Same trailing-separator normalization as the array overload; every list element must
			// be a String, or the cast throws ClassCastException.
			path += "/";
		}
		for (int i = 0; i < pathList.size(); i++) {
			String other_path = (String)pathList.get(i);
			// パスの末尾調整
			if (!URIUtils.endsWith(other_path, '/') && !URIUtils.endsWith(other_path, '\\')) {
				other_path += "/";
			}
			if (URIUtils.isSameURL(other_path, path)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 指定されたパスリスト中に指定されたパスまたはパスの祖先と同一のものがあるかを調べる。<br>
	 * @param paths パスリスト
	 * @param path 指定されたパス
	 * @return true：含んでいる、false：含んでいない
	 */
	public static final boolean containsParentPath(String[] paths, String path) {
		// True as soon as one entry is a proper ancestor of path; an entry equal to path does not
		// count, because isParentPath excludes identical paths.
		for (int i = 0; i < paths.length; i++) {
			if (isParentPath(paths[i], path)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 指定されたパスリスト中に指定されたパスまたはパスの祖先と同一のものがあるかを調べる。<br>
	 * @param pathList パスリスト
	 * @param path 指定されたパス
	 * @return true：含んでいる、false：含んでいない
	 */
	public static final boolean containsParentPath(List pathList, String path) {
		// List form of the check above; elements are cast to String one by one.
		for (int i = 0; i < pathList.size(); i++) {
			if (isParentPath((String)pathList.get(i), path)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 指定されたパスが親パスであるかを調べる。
	 * @param parentPath 親パス
	 * @param path パス
	 * @return true：親パスである、false：親パスではない
	 */
	public static final boolean isParentPath(String parentPath, String path) {
		// Both sides are converted and given a trailing '/', and either may come back null, which
		// makes the result false.
		String p = URIUtils.toEscapedAbsoluteURIStringNE(parentPath);
		String ep = URIUtils.toEscapedAbsoluteURIStringNE(path);
		if ((p != null) && !URIUtils.endsWith(p, '/')) {
			p += "/";
		}
		// The trailing '/' makes the prefix test work on whole segments: "file:/a/" is a parent of
		// "file:/a/b/", but not of "file:/ab/". Requiring that p does not start with ep rules out
		// equal paths.
		if ((ep != null) && !URIUtils.endsWith(ep, '/')) {
			ep += "/";
		}
		// 同じパスは含まない
		return ((p != null) && (ep != null) && !URIUtils.startsWith(p, ep) && URIUtils.startsWith(ep, p));
	}

	/**
	 * XBRLインスタンスの対象判定を行う。
	 * @param systemId システムID（URI形式）
	 * @param uri ネームスペースURI
	 * @param name ルート要素ノード名
	 * @return true：対象である、false：対象ではない
	 */
	public static final boolean isTarget(String systemId, String uri, String name) {
		return isTarget(systemId, uri, name, null);
	}
	/**
	 * XBRLインスタンスの対象判定を行う。
	 * @param systemId システムID（URI形式）
	 * @param uri ネームスペースURI
	 * @param name ルート要素ノード名
	 * @param resolver ルート要素名を解決するオブジェクト
	 *            （なければnullをセットする）
	 * @return true：対象である、false：対象ではない
	 */
	public static final boolean isTarget(String systemId, String uri,
		String name, OtherSystemIdResolver resolver)
	{
		// A resolver that knows the root element decides alone, and a null name or uri acts as a
		// wildcard. For example, name "xbrl" with uri null matches any namespace.
		if (resolver != null) {
			QName qname = resolver.getRootElementName(systemId);
			if (qname != null) {
				return (((name == null)
					|| name.equals(qname.getLocalName()))
					&& ((uri == null)
					|| uri.equals(qname.getNamespaceURI())));
			}
		}
		// Reached when there is no resolver or the resolver returns null for this systemId.
		return XMLUtils.isTarget(systemId, uri, name);
	}

	/**
	 * ファイルがパス配下にあるか調べる。
	 * @param path ファイルのパス（URI形式）
	 * @param paths パスのリスト（URI形式）
	 * @return true : パス配下にある、false : パス配下にない
	 */
	public static final boolean isProjectMember(String path, String[] paths) {
		// Both sides get a trailing '/', so a project path "file:/p" matches "file:/p" itself and
		// "file:/p/x.xml", but not "file:/px.xml". The first matching project path returns true.
		if ((path == null) || (paths == null)) {
			return false;
		}
		String _path = URIUtils.toEscapedAbsoluteURIStringNE(path);
		if (!URIUtils.endsWith(_path, '/')) {
			_path = _path + "/";
		}
		for (int i = 0; i < paths.length; i++) {
			String _p = URIUtils.toEscapedAbsoluteURIStringNE(paths[i]);
			if (!URIUtils.endsWith(_p, '/')) {
				_p = _p + "/";
			}
			if (URIUtils.startsWith(_path, _p)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * ファイルがプロジェクトに属しているか調べる。
	 * @param path ファイルのパス（URI形式）
	 * @param paths パスのリスト（URI形式）
	 * @return true : プロジェクトに属している、false : プロジェクトに属していない
	 */
	public static final boolean isProjectMember_noEscaping(String path, String[] paths) {
		// Same prefix test without escaping, so two spellings of one location (escaped and
		// unescaped, relative and absolute) do not match.
		if ((path == null) || (paths == null)) {
			return false;
		}
		String _path = path;
		if (!URIUtils.endsWith(_path, '/')) {
			_path = _path + "/";
		}
		for (int i = 0; i < paths.length; i++) {
			String _p = paths[i];
			if (!URIUtils.endsWith(_p, '/')) {
				_p = _p + "/";
			}
			if (URIUtils.startsWith(_path, _p)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * ファイルが全てプロジェクトに属しているか調べる。
	 * @param paths ファイルのパス（URI形式）の配列
	 * @param projectPaths プロジェクトのパス（URI形式）の配列
	 * @return true : 全てプロジェクトに属している、false : プロジェクトに属していないものがある
	 */
	public static final boolean isProjectMembers(
		String[] paths, String[] projectPaths)
	{
		// An empty paths array yields false rather than true; otherwise every path must pass
		// isProjectMember, and the first failure returns false.
		if (paths.length > 0) {
			for (int i = 0; i < paths.length; i++) {
				if (!isProjectMember(paths[i], projectPaths)) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * ファイルが全てプロジェクトに属しているか調べる。
	 * @param paths ファイルのパス（URI形式）の配列
	 * @param projectPaths プロジェクトのパス（URI形式）の配列
	 * @return true : 全てプロジェクトに属している、false : プロジェクトに属していないものがある
	 */
	public static final boolean isProjectMembers_noEscaping(
		String[] paths, String[] projectPaths)
	{
		// Same rule as isProjectMembers, using the unescaped membership test.
		if (paths.length > 0) {
			for (int i = 0; i < paths.length; i++) {
				if (!isProjectMember_noEscaping(paths[i], projectPaths)) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * フォルダがプロジェクト直下のフォルダであるか調べる。
	 * @param path フォルダのパス
	 * @param paths パスの配列
	 * @return true : プロジェクト直下のフォルダである、false : プロジェクト直下のフォルダではない
	 */
	public static final boolean isProjectFolder(String path, String[] paths) {
		// Exact string equality after escaping, with no trailing-slash normalization, so "file:/p"
		// and "file:/p/" count as different folders here.
		if ((path == null) || (paths == null)) {
			return false;
		}
		String _path = URIUtils.toEscapedAbsoluteURIStringNE(path);
		for (int i = 0; i < paths.length; i++) {
			String _p = URIUtils.toEscapedAbsoluteURIStringNE(paths[i]);
			if (_path.equals(_p)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * フォルダがプロジェクト直下のフォルダであるか調べる。
	 * @param path フォルダのパス
	 * @param paths パスの配列
	 * @return true : プロジェクト直下のフォルダである、false : プロジェクト直下のフォルダではない
	 */
	public static final boolean isProjectFolder_noEscaping(String path, String[] paths) {
		// Raw string equality with no escaping or slash handling.
		if ((path == null) || (paths == null)) {
			return false;
		}
		String _path = path;
		for (int i = 0; i < paths.length; i++) {
			String _p = paths[i];
			if (_path.equals(_p)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * フォルダがプロジェクトの上位フォルダであるか調べる。
	 * @param path フォルダのパス
	 * @param paths パスの配列
	 * @return true : プロジェクトの上位フォルダである、false : プロジェクトの上位フォルダではない
	 */
	public static final boolean isProjectAncestor(String path, String[] paths) {
		// True when path is a proper ancestor of some project path. With path "file:/a", the
		// project path "file:/a/b" gives true, while "file:/a/" gives false, because after
		// normalization it equals path.
		if ((path == null) || (paths == null)) {
			return false;
		}
		String _path = URIUtils.toEscapedAbsoluteURIStringNE(path);
		if (!URIUtils.endsWith(_path, '/')) {
			_path = _path + "/";
		}
		for (int i = 0; i < paths.length; i++) {
			String _p = URIUtils.toEscapedAbsoluteURIStringNE(paths[i]);
			if (!URIUtils.endsWith(_p, '/')) {
				_p = _p + "/";
			}
			if (URIUtils.startsWith(_p, _path) && !_p.equals(_path)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * フォルダがプロジェクトの上位フォルダであるか調べる。
	 * @param path フォルダのパス
	 * @param paths パスの配列
	 * @return true : プロジェクトの上位フォルダである、false : プロジェクトの上位フォルダではない
	 */
	public static final boolean isProjectAncestor_noEscaping(String path, String[] paths){
		// Same ancestor test as isProjectAncestor, on the strings as given.
		if ((path == null) || (paths == null)) {
			return false;
		}
		String _path = path;
		if (!URIUtils.endsWith(_path, '/')) {
			_path = _path + "/";
		}
		for (int i = 0; i < paths.length; i++) {
			String _p = paths[i];
			if (!URIUtils.endsWith(_p, '/')) {
				_p = _p + "/";
			}
			if (URIUtils.startsWith(_p, _path) && !_p.equals(_path)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * ファイル（フォルダ）しか持たないSystemIdの配列を生成する。
	 * @param systemIds SystemIdの配列
	 * @return ファイル（フォルダ）しか持たないSystemIdの配列
	 */
	public static final String[] getSingleSystemIds(String[] systemIds) {
		// SystemIdをEscapeする
		String[] escapedIds = new String[systemIds.length];
		// Every id is escaped first, so the descendant and duplicate checks compare escaped forms,
		// while the result holds the caller's original strings.
		for (int i = 0; i < systemIds.length; i++) {
			escapedIds[i] = URIUtils.toEscapedAbsoluteURIStringNE(systemIds[i]);
		}
		List list = new ArrayList();
		Set escapedIdSet = new HashSet();
		for (int i = 0; i < systemIds.length; i++) {
			String systemId = systemIds[i];
			String escapedId = escapedIds[i];
			// An id is kept only if it is not strictly under another id in the input and its
			// escaped form has not been kept already. Input order decides which of several
			// duplicates survives: the first one.
			if(!isDescendantOfAnyPath(escapedId, escapedIds) && !escapedIdSet.contains(escapedId)) {
				list.add(systemId);
				escapedIdSet.add(escapedId);
			}
		}
		String[] singles = new String[list.size()];
		list.toArray(singles);
		return singles;
	}
	/**
	 * Entries equal to path after slash normalization, including path itself, are skipped, so only
	 * strict ancestors count. No escaping is done here, and the caller passes strings that are
	 * already escaped.
	 */
	private static final boolean isDescendantOfAnyPath(String path, String[] paths){
		String _path = path;
		if (!URIUtils.endsWith(_path, '/')) {
			_path = _path + "/";
		}
		for (int i = 0; i < paths.length; i++) {
			String _p = paths[i];
			if (!URIUtils.endsWith(_p, '/')) {
				_p = _p + "/";
			}
			if (_path.equals(_p))
				continue;
			if (URIUtils.startsWith(_path, _p))
				return true;
		}
		return false;
	}

	/**
	 * ファイル名からサフィックスを取得する。
	 * @param fileName ファイル名
	 * @return 指定されたファイル名中、最後の「.」以降の部分
	 */
	public static final String getSuffix(String fileName) {
		// Takes the text after the last '.'. "a.tar.gz" gives "gz", "name." gives "", and a name
		// with no dot gives "".
		int tail = fileName.lastIndexOf('.');
		return ((tail >= 0) ? fileName.substring(tail + 1) : "");
	}

	/**
	 * 指定されたファイル名がサフィックスを持っているかを調べる。
	 * @param fileName 指定されたファイル名
	 * @param suffix サフィックス
	 * @return true：指定されたサフィックスを持っている、false：指定されたサフィックスを持っていない
	 */
	public static final boolean hasSuffix(String fileName, String suffix) {
		return URIUtils.hasSuffix(fileName, suffix);
	}

	/**
	 * ローカルファイルかをチェックする。
	 * @param systemId システムID
	 * @return true：ローカルファイル、false：ローカルファイルではない
	 */
	public static final boolean isLocalFile(String systemId) {
		return URIUtils.isLocalFile(systemId);
	}

	/**
	 * HTTPファイルかをチェックする。
	 * @param systemId システムID
	 * @return true：HTTPファイル、false：HTTPファイルではない
	 */
	public static final boolean isHttpFile(String systemId) {
		return URIUtils.isHttpFile(systemId);
	}

	/**
	 * XBRL準拠ファイルか（URIがhttp://www.xbrl.org/ から始まっているもの）をチェックする。<br>
	 * @param systemId SystemId
	 * @return true：XBRL準拠ファイル、false：XBRL準拠ファイルではない
	 */
	public static final boolean isXbrlStdFile(String systemId) {
		// Plain case-sensitive prefix test on the raw string, so an https form or different letter
		// case does not match.
		return (systemId != null) && systemId.startsWith("http://www.xbrl.org/");
	}

	/**
	 * 存在しないローカルファイルであるかを調べる。
	 * @param systemId システムID（URI形式）
	 * @param systemIds 存在するSystemIdのリスト
	 * @return true：壊れているリンク、false：壊れているリンクではない
	 */
	public static final boolean isBrokenLink(String systemId, Set systemIds) {
		// A null set always yields false. Membership is exact string equality, so the set must
		// hold ids in the same form as systemId.
		return ((systemIds != null)
			&& !systemIds.contains(systemId)
			&& isLocalFile(systemId));
	}

	/**
	 * 指定された各々のファイル／フォルダとその先祖のファイル／フォルダをプロジェクトに含める。
	 * @param file 指定されたファイル／フォルダ
	 * @param systemIds プロジェクトに属するファイルのSystemIdリスト
	 * @param endsWithSeparator 末尾にセパレータを付加するか
	 */
	public static final void embedAncestorAndSelfPaths(File file, Set systemIds,
		boolean endsWithSeparator)
	{
		// Recursion reaches the root first, so ancestors are added before the file. Ancestors
		// always get a trailing '/', and only the given file follows endsWithSeparator.
		File parent = file.getParentFile();
		if (parent != null) {
			embedAncestorAndSelfPaths(parent, systemIds, true);
		}
		String systemId = toEscapedAbsoluteURIString(file, endsWithSeparator);
		if (!systemIds.contains(systemId)) {
			systemIds.add(systemId);
		}
	}

	/**
	 * 指定されたファイル／フォルダをエスケープした絶対URIに変換する。
	 * @param file 指定されたファイル／フォルダ
	 * @param endsWithSeparator 末尾にセパレータを付加するか
	 * @return SystemId文字列
	 */
	public static final String toEscapedAbsoluteURIString(File file,
		boolean endsWithSeparator)
	{
		// The absolute path is taken first, so a relative File is resolved against the working
		// directory before escaping.
		String systemId =
			URIUtils.toEscapedAbsoluteURIStringNE(file.getAbsolutePath());
		if (endsWithSeparator && !URIUtils.endsWith(systemId, '/')) {
			systemId += "/";
		}
		return systemId;
	}

	/**
	 * ファイルを指定フォルダにバックアップする。（フォルダ指定の場合は不可）<br>
	 * コピーバック機能が有効となる。
	 * @param fileSystemId バックアップするファイルのSystemId
	 * @param targetSystemId バックアップ先のフォルダのSystemId
	 * @return バックアップ後のファイル
	 * @throws IOException ファイルバックアップ失敗
	 */
	public static final File backupFile(String fileSystemId,
		String targetSystemId) throws IOException
	{
		return backupFile(fileSystemId, targetSystemId, true);
	}
	/**
	 * ファイルを指定フォルダにバックアップする。（フォルダ指定の場合は不可）
	 * @param fileSystemId バックアップするファイルのSystemId
	 * @param targetSystemId バックアップ先のフォルダのSystemId
	 * @param copyBack コピーバック機能を有効とするか
	 * （有効にする場合はtrue）
	 * @return バックアップ後のファイル
	 * @throws IOException ファイルバックアップ失敗
	 */
	public static final File backupFile(String fileSystemId,
		String targetSystemId, boolean copyBack) throws IOException
	{
		// Null is returned when either id is null or not local, when the source does not exist,
		// when the target exists but is not a folder, or when the target cannot be created.
		if ((fileSystemId != null) && (targetSystemId != null)
			&& isLocalFile(fileSystemId) && isLocalFile(targetSystemId))
		{
			File file = new File(
				URIUtils.getUnescapedSystemId(fileSystemId));
			File target = new File(
				URIUtils.getUnescapedSystemId(targetSystemId));
			if (!file.exists()) {
				// 存在確認
				return null;
			}
			// フォルダ無ければ作成
			if (target.exists()) {
				if (!target.isDirectory()) {
					// フォルダ以外は不可
					return null;
				}
			} else {
				if (!target.mkdirs()) {
					// 作成失敗
					return null;
				}
			}
			// Reached only with an existing source and an existing target folder.
			return backupIntoFolder(file, target, copyBack);
		}
		return null;
	}
	private static final File backupIntoFolder(File file, File targetFolder,
		boolean copyBack) throws IOException
	{
		// If a backup with the same flattened name already exists, nothing is moved and that
		// earlier file is returned. A repeated backup of one source therefore keeps the first
		// copy.
		String targetName = toFlatFileName(file);
		File targetFile = new File(targetFolder, targetName);
		if (!targetFile.exists()) {
			// The source is moved first. With copyBack, it is then copied back, so the original
			// path is restored with the same content and modification time.
			if (!move(file, targetFile)) {
				return null;
			}
			if (copyBack && !copy(targetFile, file)) {
				return null;
			}
		}
		return targetFile;
	}

	// 絶対パスをファイル名として文字列化する
	// （SystemIdのセパレータを手動でFile.sepratorに変換）
	private static final String toFlatFileName(File file) {
		// The absolute path is cut at every '/', ':' and '\\', and the pieces are joined with
		// File.separator. The backup therefore lands in subfolders of the target that follow the
		// source's path, and move creates those subfolders through mkdirs.
		return StringUtils.join(StringUtils.split(
			file.getAbsolutePath(), "/:\\"), File.separator);
	}

	/**
	 * ファイルコピー<br>
	 * @param file ファイルオブジェクト
	 * @param target コピー先のデータを格納するファイルのオブジェクト
	 * @return true：コピー成功、false：コピー失敗
	 * @throws IOException コピーできない場合
	 */
	public static final boolean copy(File file, File target) throws IOException {
		// Plain byte copy that descends into subfolders.
		return copy(file, target, COPY_TYPE_NORMAL, true);
	}

	/**
	 * ファイルコピー<br>
	 * @param file ファイルオブジェクト
	 * @param target コピー先のデータを格納するファイルのオブジェクト
	 * @param copy_type コピー種別（COPY_TYPE_NORMAL，COPY_TYPE_TO_ZIP，COPY_TYPE_FROM_ZIP）
	 * @param copy_recursively 再帰呼び出しフラグ（フォルダ配下のサブフォルダもコピーする場合はtrue，しない場合はfalse）
	 * @return true：コピー成功、false：コピー失敗
	 * @throws IOException コピーできない場合
	 */
	public static final boolean copy(File file, File target, short copy_type,
		boolean copy_recursively) throws IOException
	{
		// Copying a folder into itself or into its own subtree would keep finding new children to
		// copy, so it is rejected before anything is written. An existing read-only target throws
		// instead of returning false.
		if ( isDescendantOrSelfFile(file, target) ) {
			throw new IOException(MessageCreator.createMessage("common.err.canNotCopyFolderToDescendant", new Object[] { file.getName() }));
		}
		if (target.exists() && !target.canWrite() ) {
			throw new IOException(MessageCreator.createMessage("common.err.canNotOperateReadOnlyFileOrFolder", new Object[] { target.getName() }));
		}
		// The folder is created even when copy_recursively is false, but then nothing inside it is
		// copied, not even plain files.
		if (file.isDirectory()) {
			// target未生成時は生成
			if (!target.exists()) {
				if (!target.mkdirs()) {
					return false;
				}
			}
			if ( copy_recursively ) {
				File[] children = file.listFiles();
				// Each child is copied under the same name. The first child that returns false
				// stops the loop, and what was already copied stays in place.
				for(int i = 0; i < children.length; i++) {
					File src = children[i];
					File dst = new File(target, src.getName());
					if (!copy(src, dst, copy_type, copy_recursively)) {
						return false;
					}
				}
			}
			return true;
		} else if (file.isFile()) {
			// target未生成時は生成
			File targetParent = target.getParentFile();
			// The target's parent folders are created, so copying to a new nested path works
			// without setup.
			if ((targetParent != null) && !targetParent.exists()) {
				if (!targetParent.mkdirs()) {
					return false;
				}
			}
			return copyFileContent(file, target, copy_type);
		}
		// Reached when the source is neither a file nor a folder, for example when it does not
		// exist.
		return false;
	}

	private static final boolean copyFileContent(File file, File target,
		short copy_type) throws IOException
	{ 
		// copy_type decides the stream wrapping: FROM_ZIP reads only the first entry of the source
		// archive, and TO_ZIP writes a one-entry archive named after the target file.
		InputStream in = null;
		OutputStream out = null;
		try {
			// 入力ストリームと出力ストリームを生成する
			in = getInputStream(file, copy_type);
			out = getOutputStream(target, file.length(), file.lastModified(), copy_type);
			// バッファを生成する
			byte[] buffer = new byte[4096];
			// The buffer size only affects how many reads are made, not the copied bytes.
			int size = 0;
			// バッファ単位でコピーする
			while ((size = in.read(buffer)) > 0) {
				out.write(buffer, 0, size);
			}
		}
		finally {
			// 入出力ストリームをクローズする
			if (out != null) {
				// A ZIP entry is finished with closeEntry before the stream is closed. The output
				// is closed before the input.
				if (out instanceof ZipOutputStream) {
					((ZipOutputStream)out).closeEntry();
				}
				out.close();
			}
			if (in != null) {
				if (in instanceof ZipInputStream) {
					((ZipInputStream)in).closeEntry();
				}
				in.close();
			}
		}
		// 最終更新日時を設定する
		target.setLastModified(file.lastModified());
		return true;
	}

	/**
	 * 入力ストリームを生成する。
	 * @param file ファイル
	 * @param type 入力ファイルタイプ（COPY_TYPE_xxx）
	 * @return 入力ストリーム
	 * @throws IOException エラーが発生した場合
	 */
	public static final InputStream getInputStream(File file, short type) throws IOException {
		// For FROM_ZIP the stream is positioned at the first entry. If the archive has no entries,
		// reads return -1 at once and the copy is empty.
		InputStream in = new BufferedInputStream(new FileInputStream(file));
		if (type == COPY_TYPE_FROM_ZIP) {
			ZipInputStream zin = new ZipInputStream(in);
			// 先頭のエントリを取得する
			zin.getNextEntry();
			in = zin;
		}
		return in;
	}

	/**
	 * 出力ストリームを生成する。
	 * @param file ファイル
	 * @param length ファイルサイズ
	 * @param time 最終更新日時
	 * @param type 出力ファイルタイプ（COPY_TYPE_xxx）
	 * @return 出力ストリーム
	 * @throws IOException エラーが発生した場合
	 */
	public static OutputStream getOutputStream(File file, long length, long time, short type) throws IOException {
		// The file is created or truncated here. For TO_ZIP the entry gets the output file's own
		// name, so target "out.zip" holds one entry "out.zip". length must equal the bytes later
		// written, or closing the entry throws ZipException.
		OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
		if (type == COPY_TYPE_TO_ZIP) {
			ZipOutputStream zout = new ZipOutputStream(out);
			// エントリを追加する
			ZipEntry entry = new ZipEntry(file.getName());
			entry.setSize(length);
			entry.setTime(time);
			zout.putNextEntry(entry);
			out = zout;
		}
		return out;
	}

	/**
	 * ファイル（もしくはフォルダ）を再帰的に削除する。<br>
	 * @param file ファイルオブジェクト
	 * @return true：削除成功、false：削除失敗
	 * @throws IOException 削除できない場合
	 */
	public static final boolean delete(File file) throws IOException {
		// Default deletion: a read-only file throws, and a file that cannot be deleted returns
		// false without scheduling deleteOnExit.
		return delete(file, false, false);
	}

	/**
	 * ファイル（フォルダ）を削除する場合の親フォルダロック機能付。
	 * @param file ファイルオブジェクト
	 * @param parent_lock_function trueなら親フォルダロック機能付（このオプションをtrueにした場合、
	 * ファイル（フォルダ）が開かれているとマーキング（delete on exit）だけして削除はしない）
	 * @param ignore_readonly trueなら読み取り専用のファイルでも削除できる（ただしファイルにアクセス権限が無いと削除できない）
	 * @return true：削除成功、false：削除失敗
	 * @throws IOException 削除できない場合
	 */

	public static final boolean delete(File file, boolean parent_lock_function, boolean ignore_readonly) throws IOException {
		// A missing file returns false. The read-only check is applied again at every level of the
		// recursion, so a read-only child throws partway through.
		if (file.exists()) {
			if ( (!ignore_readonly) && (!file.canWrite()) ) {
				throw new IOException(MessageCreator.createMessage("common.err.canNotOperateReadOnlyFileOrFolder", new Object[] { file.getName() }));
			}
			if (file.isFile()) {
				boolean result = file.delete();
				if (!result) {
					if (parent_lock_function == false) {
						return false;
					}
					else {
						//削除失敗。JVM終了時に削除するよう登録する
						file.deleteOnExit();
					}
				}
			}
			else if (file.isDirectory()) {
				// 配下のファイルも削除する
				File[] children = file.listFiles();
				// Results of the child deletions are not checked. A folder with a child that could
				// not be removed then fails on its own delete.
				for(int i = 0; i < children.length; i++) {
					delete(children[i], parent_lock_function, ignore_readonly);
				}
				boolean result = file.delete();
				if (!result) {
					if (parent_lock_function == false) {
						return false;
					}
					else {
						//削除失敗。JVM終了時に削除するよう登録する
						file.deleteOnExit();
					}
				}
			}
			// True also when deletion was only scheduled with deleteOnExit, and when the entry
			// exists but is neither a file nor a folder.
			return true;
		}
		return false;
	}

	/**
	 * ファイル（もしくはフォルダ）を移動する。
	 * @param file ファイルオブジェクト
	 * @param target 移動後のファイルオブジェクト
	 * @return true：移動成功、false：移動失敗
	 * @throws IOException 移動できない場合
	 */
	public static final boolean move(File file, File target) throws IOException {
		// A source that is not writable and a read-only existing target both throw before any
		// change is made. Moving a folder into its own subtree is rejected as in copy.
		if ( isDescendantOrSelfFile(file, target) ) {
			throw new IOException(MessageCreator.createMessage("common.err.canNotMoveFolderToDescendant", new Object[] { file.getName() }));
		}
		if (file.exists() && !file.canWrite() ) {
			throw new IOException(MessageCreator.createMessage("common.err.canNotOperateReadOnlyFileOrFolder", new Object[] { file.getName() }));
		}
		if (target.exists() && !target.canWrite() ) {
			throw new IOException(MessageCreator.createMessage("common.err.canNotOperateReadOnlyFileOrFolder", new Object[] { target.getName() }));
		}

		// target未生成時は生成
		File targetParent = target.getParentFile();
		// Missing parent folders of the target are created first, so that renameTo has a folder to
		// move into.
		if ((targetParent != null) && !targetParent.exists()) {
			if (!targetParent.mkdirs()) {
				return false;
			}
		}
		// 同一デバイス内での移動
		boolean result = file.renameTo(target);
		// A failed rename falls back to copy and delete. If the copy fails, the source stays where
		// it was. If the delete then fails, false is returned even though the target was already
		// written.
		if (!result) {
			// デバイス間の移動は不可の場合がある
			result = copy(file, target);
			if (result) {
				result = delete(file);
			}
		}
		return result;
	}
	/**
	 * Compares absolute paths, so relative Files are resolved against the working directory first.
	 */
	private static final boolean isDescendantOrSelfFile(File ancestor, File descendant){
		String parentpath = ancestor.getAbsolutePath();
		String childpath  = descendant.getAbsolutePath();
		return isDescendantOrSelf(parentpath, childpath);
	}
	/**
	 * Both sides get a trailing '/' and a prefix test. "/a" against "/a/b" is true, "/a" against
	 * "/a" is true, and "/a" against "/ab" is false.
	 */
	public static boolean isDescendantOrSelf(String parentpath, String childpath) {
		String ep = URIUtils.toEscapedAbsoluteURIStringNE(parentpath);
		String ec = URIUtils.toEscapedAbsoluteURIStringNE(childpath);
		if (!URIUtils.endsWith(ep, '/')) {
			ep += "/";
		}
		if (!URIUtils.endsWith(ec, '/')) {
			ec += "/";
		}
		return URIUtils.startsWith(ec, ep);
	}
	/**
	 * path is resolved against "." and made relative to "." again. The result is true only when
	 * this round trip reproduces the escaped input exactly, and an IOException from URIUtils
	 * yields false.
	 */
	public static final boolean isRelativePath(String path){
		try{
			return URIUtils.toEscapedURIString(path).equals(
					URIUtils.toEscapedRelativeURIStringNE(
						".",
						URIUtils.toEscapedAbsoluteURIStringNE(".", path)));
		}catch(IOException e){
			return false;
		}
	}

	//ファイルユーティリティ系
	/**
	 * 日付文字列取得。
	 * @return 日付文字列
	 */
	public static final String getDateString() {
		// A null time means the current time of the default time zone.
		return getDateString(null);
	}
	/**
	 * Calendar.MONTH counts from 0, so 1 is added: month index 2 becomes "03". The result is eight
	 * digits, year then month then day.
	 */
	public static final String getDateString(Long time){
		Calendar now = new GregorianCalendar();
		if(time != null)
			now.setTimeInMillis(time.longValue());
		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH) + 1;
		int day = now.get(Calendar.DAY_OF_MONTH);
		return formatZeroPadded(year, 4) + formatZeroPadded(month, 2) +
		formatZeroPadded(day, 2);
	}

	/**
	 * 時間文字列取得。
	 * @return　時間文字列
	 */
	public static final String getTimeString() {
		return getTimeString(null);
	}
	/**
	 * Uses the 24-hour field, so 9:05:07 in the evening gives "210507".
	 */
	public static final String getTimeString(Long time) {
		Calendar now = new GregorianCalendar();
		if(time != null)
			now.setTimeInMillis(time.longValue());
		int hour = now.get(Calendar.HOUR_OF_DAY);
		int minute = now.get(Calendar.MINUTE);
		int second = now.get(Calendar.SECOND);
		return formatZeroPadded(hour, 2) + formatZeroPadded(minute, 2) +
			formatZeroPadded(second, 2);
	}

	/**
	 * 日付時間文字列取得。
	 * @return 日付時間文字列
	 */
	public static final String getDateTimeString() {
		return getDateTimeString(null);
	}
	/**
	 * Fourteen digits: the date part of getDateString followed by the time part of getTimeString,
	 * for the same instant.
	 */
	public static final String getDateTimeString(Long time){
		Calendar now = new GregorianCalendar();
		if(time != null)
			now.setTimeInMillis(time.longValue());
		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH) + 1;
		int day = now.get(Calendar.DAY_OF_MONTH);
		int hour = now.get(Calendar.HOUR_OF_DAY);
		int minute = now.get(Calendar.MINUTE);
		int second = now.get(Calendar.SECOND);
		return formatZeroPadded(year, 4) + formatZeroPadded(month, 2) +
		formatZeroPadded(day, 2) + formatZeroPadded(hour, 2) +
		formatZeroPadded(minute, 2) + formatZeroPadded(second, 2);
	}


	/**
	 * A pattern of N zeros sets a minimum width and does not truncate: 7 with 2 gives "07", and
	 * 123 with 2 gives "123". Locale.UK symbols keep ASCII digits whatever the default locale is.
	 */
	private static final String formatZeroPadded(int num, int zeros) {
		return new DecimalFormat(zeros(zeros),
			new DecimalFormatSymbols(Locale.UK)).format(num);
	}

	/**
	 * Builds the DecimalFormat pattern used above; num 4 gives "0000".
	 */
	private static final String zeros(int num) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < num; i++) {
			buf.append('0');
		}
		return buf.toString();
	}


}
