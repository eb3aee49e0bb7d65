package com.belnonex.xml.xbrl.util;

import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.nio.channels.FileLock;

public abstract class URIUtils {
  /* resource bundle */
	static {
		// Registers the message bundle when the class loads, so checkURI and the
		// FileNotFoundException helpers can build their texts.
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
	}

	public final static URL toURL(java.lang.String pathName) throws MalformedURLException {
		// java.net.URL に対応したパスに変換
		pathName = removeCurrentDirSegments(pathName);

		if (pathName.indexOf(':') > 2) return new URL(pathName); // 絶対パスの場合
		try {
			// MalformedURLException is caught first because it is itself an IOException and would
			// otherwise be rewrapped.
			return new File(pathName).getCanonicalFile().toURL(); // 相対パスの場合
		} catch (MalformedURLException ex) {
			throw ex;
		} catch (IOException ex) {
			throw new MalformedURLException(ex.getMessage());
		}
	}

	public final static URL toURL(URL context, String spec) throws MalformedURLException {
		// java.net.URL に対応したパスに変換
		spec = removeCurrentDirSegments(spec);

		// Any colon hands spec to toURL(String), which repeats the drive-letter test. So
		// "C:\a.xsd" becomes a file URL instead of resolving against context.
		if (spec.indexOf(':') > 0) return toURL(spec); // 絶対パスの場合
		return new URL(context, spec);
	}

	public final static URL toURL(String context, String spec) throws MalformedURLException {
		return toURL(toURL(context), spec);
	}

	/**
	 * URL のオブジェクトから絶対パスの String を取得.
	 */
	public final static String toAbsoluteURLString(URL url) {
		return fixFileURL(url.toString());
	}

	/**
	 * String から絶対パスの String を取得.
	 */
	public final static String toAbsoluteURLString(String urlPath)
		throws MalformedURLException {
		return Utils.toAbsoluteURLString(urlPath);
	}

	/**
	 * String から絶対パスの String を取得します。
	 *
	 * @param protocol Protocol
	 * @param urlPath URL
	 *
	 * @return 指定されたパスから生成した絶対パス
	 */
	public final static String toAbsoluteURLString(
		String protocol,
		String urlPath) {
		return Utils.toAbsoluteURLString(protocol, urlPath);
	}

	/**
	 * file スキーマの URL 文字列を補正する.
	 */
	public final static String fixFileURL(String urlString) {
		return Utils.fixFileURL(urlString);
	}

	public final static String toAbsoluteURIString(String baseURIStr, String srcURIStr) {
		return Utils.toAbsoluteURIString(baseURIStr, srcURIStr);
	}

	/**
	 * String から絶対パスの String を取得.
	 * baseURIStr 引数の無い絶対パス生成.
	 */
	public final static String toAbsoluteURIString(String urlPath) {
		return Utils.toAbsoluteURIString(urlPath);
	}

	public final static String fixFileURI(String uri) {
		return Utils.fixFileURI(uri);
	}

	/**
	 * srcURL で指定された　ファイルへの baseURL からの相対 URL を取得.
	 * @param baseURL  String 相対 URL 生成の基準
	 * @param srcURL   String (省略したい URL)
	 */
	public final static String toEscapedRelativeURLString(String baseURL, String srcURL)
		throws  MalformedURLException, UnsupportedEncodingException {
		return Utils.toEscapedRelativeURLString(baseURL, srcURL);
	}

	/**
	 * baseURI からの srcURI の相対 URI を取得.
	 */
	public final static String toEscapedRelativeURIString(String baseURI, String srcURI)
		throws  MalformedURLException, UnsupportedEncodingException {
		return Utils.toEscapedRelativeURIString(baseURI, srcURI);
	}

	/**
	 * パスから現在位置を表す "current dir" である . (dot) (A sequence of "./" in the URI path (normalization of path)) を省く.
	 * URI path 中の "\" を "/" に変換.
	 * String の先頭の "./" もカット
	 */
	private static final String removeCurrentDirSegments(String pathName) {
		// Only "./" segments are dropped; ".." is kept. Backslashes become slashes first, so
		// "a\.\b/./c" becomes "a/b/c". The search is repeated after each cut because neighbouring
		// segments such as "/././" overlap.
		if (pathName == null)
			return null;

		pathName = pathName
				.replace('\\', '/');

		int dotSlash = pathName.indexOf("/./");
		while (dotSlash >= 0) {
			pathName =
				pathName.substring(0, dotSlash) + pathName.substring(dotSlash + 2, pathName.length());
			dotSlash = pathName.indexOf("/./");
		}

		/*
		 * String の先頭の "./" もカット
		 */
		if (pathName.startsWith("./"))
			pathName = pathName.substring(2, pathName.length());

		return pathName;
	}

	public final static String getFileName(String url) {
		return Utils.getFileName(url);
	}

	public final static String getLastPath(String url) {
		return Utils.getLastPath(url);
	}

	/**
	 * URL から最後の区切り文字までの部分を抜き取る. 区切り文字が無ければそのまま返す
	 */
	public static final String getFolderPath(String url) {
		String folderPath = url;
		// Keeps the trailing separator: "a/b/c.xsd" gives "a/b/".
		int pos = Math.max(url.lastIndexOf('/'), url.lastIndexOf('\\'));
		if (pos >= 0) {
			folderPath = url.substring(0, pos + 1);
		}
		return folderPath;
	}

	/**
	 * ファイル名から拡張子を除く
	 */
	public static final String withoutExtention(String location) {
		if (location != null) {
			int extPos = location.lastIndexOf('.');
			if (extPos >= 0)
				return location.substring(0, extPos);
			else
				return location;
		}
		else
			return null;
	}

	/**
	 * Escapes the specified URI string.
	 */
	public final static String toEscapedURIString(String uri) throws MalformedURLException, UnsupportedEncodingException {
		return Utils.toEscapedURIString(uri);
	}

	/**
	 * Returns the escaped absolute uri string of the specified uri string.
	 * 
	 * @param uri Specifies the URI string to escape.
	 * @return Escaped string.
	 */
	public final static String toEscapedAbsoluteURIString(String uri)
		throws MalformedURLException, UnsupportedEncodingException {
		return Utils.toEscapedAbsoluteURIString(uri);
	}

	/**
	 * Returns the escaped absolute uri string of the specified relative uri string.
	 * 
	 * @param baseUri Specifies the base uri string.
	 * @param spec Specifies the relative uri string that will be resolved.
	 * @return Escaped absolute uri string.If any exception occurs, the unescaped absolute uri string.
	 * 
	 */
	public final static String toEscapedAbsoluteURIStringNE(String baseUri, String spec) {
		// Any exception during escaping falls back to the unescaped absolute form, so callers get
		// no checked exceptions.
		try {
			return toEscapedURIString(toAbsoluteURIString(baseUri, spec));
		}
		catch (Exception ex) {
			return toAbsoluteURIString(baseUri, spec);
		}
	}

	/**
	 * Returns the escaped absolute uri string of the specified relative uri string.
	 * 
	 * @param uri Specifies the relative uri that will be resolved.
	 * @return If succeed, escaped absolute uri string.Otherwise, the unescaped absolute uri string.
	 * 
	 */
	public final static String toEscapedAbsoluteURIStringNE(String uri) {
		try {
			return Utils.toEscapedAbsoluteURIString(uri);
		}
		catch (Exception ex) {
			return Utils.toAbsoluteURIString(uri);
		}
	}

	/**
	 * Returns the escaped relative uri string of the specified uri string.
	 * 
	 * @param relativeTo Specifies the base uri string.
	 * @param uri Specifies the uri string that will be made relative.
	 * @return Escaped relative uri string.If any exception occurs, the escaped absolute uri string of uri.
	 * 
	 */
	public final static String toEscapedRelativeURIStringNE(String relativeTo, String uri) {
		try {
			return Utils.toEscapedRelativeURIString(relativeTo, uri);
		}
		catch (Exception ex) {
			// If no relative form can be built, the escaped absolute form of uri is returned
			// instead.
			return toEscapedAbsoluteURIStringNE(uri);
		}
	}

	/**
	 * Unescaped the specified uri string.
	 */
	public final static String toUnescapedAbsoluteURIString(String absoluteURIString)
		throws MalformedURLException, UnsupportedEncodingException {
		return toUnescapedURIString(toAbsoluteURLString(absoluteURIString));
	}

	public final static String toUnescapedURIString(String uri)
		throws NullPointerException, IndexOutOfBoundsException, NumberFormatException, UnsupportedEncodingException {

		return Utils.toUnescapedURIString(uri);
	}

	/**
	 * 同じ URI かチェックする.
	 */
	public final static boolean isSameURL(String uri1, String uri2) {
		return Utils.isSameURL(uri1, uri2);
	}

	/**
	 * file スキーマの URI をシステムのファイルパスに変換する
	 */
	public final static String toSystemId(String uri) {
		if (uri == null)
			return null;
		String uri2 = fixFileURI(uri);
		String url_1 = null, url_2 = uri2;
		if (uri2.startsWith("file:///")) {
			url_1 = uri2.substring(7).replace('/', File.separatorChar);
			if (url_1.length() > 2 && url_1.charAt(2) == ':') {
				String header = url_1.substring(1, 2).toUpperCase();
				url_1 = header + url_1.substring(2);
			}
		}
		else if (uri2.startsWith("file://")) {
			url_1 = uri2.substring(5).replace('/', File.separatorChar);
		}
		return url_1 != null ? url_1 : url_2;
	}

	public final static String getUnescapedSystemId(String uri) {
		if (uri == null)
			return null;

		// Failures are ignored. The result is whatever uri held when the exception came: either
		// the input or its unescaped form.
		try {
			uri = toUnescapedURIString(uri);
			uri = toSystemId(uri);
		}
		catch (Exception e) {
		}
		return uri;
	}

	public final static String[] getUnescapedSystemIds(String[] srcUris) {
		if (srcUris == null)
			return null;

		String[] dstUris = new String[srcUris.length];
		for (int i = 0; i < srcUris.length; i++) {
			dstUris[i] = getUnescapedSystemId(srcUris[i]);
		}
		return dstUris;
	}

	public final static boolean isLocalFile(String uri) {
		// A colon at index 0 or 1, or no colon at all, means a plain path, for example "C:\a.xsd"
		// or "a.xsd".
		return uri != null && (uri.startsWith("file:") || uri.indexOf(':') < 2);
	}

	public final static boolean isHttpFile(String uri) {
		return uri != null && (uri.startsWith("http:") || uri.startsWith("https:"));
	}
	
	/**
	 * Returns escaped system id of the specified uri string.
	 */
	public final static String getEscapedSystemId(String uri) {
		if (uri == null)
			return null;

		try {
			uri = toSystemId(uri);
			// A colon at index 2 or later means a scheme is still present, so the string is
			// escaped. Plain paths are unescaped instead.
			if (uri.indexOf(':') >= 2)
				uri = toEscapedURIString(uri);
			else
				uri = toUnescapedURIString(uri);
		}
		catch (Exception e) {
		}
		return uri;
	}

	/**
	 * Strings under 60 characters, or without any separator, are returned unchanged. Otherwise a
	 * folder part under 50 characters is kept whole. A longer one shrinks to the text up to the
	 * last colon, "..." and the last folder, and that folder is dropped if it is 30 or more
	 * characters. File names over 60 characters are cut to 60 plus "...".
	 */
	public final static String getURIForDisplay(String uri) {
		if (uri == null || uri.length() < 60) {
			return uri;
		}
		else {
			String uri_1 = "";
			int pos1 = uri.lastIndexOf(':');
			int pos2 = Math.max(uri.lastIndexOf('/'), uri.lastIndexOf('\\'));
			if (pos2 == -1)
				return uri;
			char separator = uri.charAt(pos2);
			String path = uri.substring(0, pos2);
			String file = uri.substring(pos2 + 1);
			int pos3 = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
			String path_1 = null;
			if (path.length() < 50) {
				path_1 = uri_1 + path + separator;
			}
			else {
				path = path.substring(Math.max(pos3, 0));
				if (path.length() < 30) {
					path_1 =
						uri_1
							+ uri.substring(0, pos1 + 1)
							+ separator
							+ "..."
							+ path
							+ separator;
				}
				else {
					path_1 = uri_1 + uri.substring(0, pos1 + 1) + separator + "..." + separator;
				}
			}
			if (file.length() > 60) {
				file =
					file.substring(0, 60) + "...";
			}
			return path_1 + file;
		}
	}

	/**
	 * ファイルが lock 可能かどうかチェックします. !!!WARNING!!!
	 * LOCK できるかどうかは「環境」に大きく依存します : file system 環境、
	 * リモートファイル、JVM 仕様 etc.
	 * 
	 * Usage:
	 * if ( URIUtils.canLock(filePath) ) {  // 確認したい filePath は存在しないとき
	 *     return true;
	 * }
	 * return false;
	 * 
	 * if ( (new File(filePath).exists()) && !URIUtils.canLock(filePath) ) // 確認したい filePath は存在するとき
	 *     return false;
	 */
	public final static boolean canLock(String filePath) throws IOException {
		// RandomAccessFile で、ファイル存在しなくてもファイルが作成される
		RandomAccessFile randomAccessFile = new RandomAccessFile(filePath, "rw");
		try {
			// This requests an exclusive lock over the whole file. null means another process
			// holds it. A lock already held inside this JVM throws OverlappingFileLockException
			// instead. The finally block closes the file on every path.
			FileLock fileLock = randomAccessFile.getChannel().tryLock(0, Long.MAX_VALUE, false);
			if (fileLock == null) {
				//ファイルが lock 出来ない場合 (そのファイルを他のものが既に lock している)
				return false;
			}
			fileLock.release();
		}
		finally {
			randomAccessFile.close();
		}
		return true;
	}

	/**
	 * Returns whether the specified string is valid representation of the RFC2396 URI.
	 * 
	 * @param uri Specifies the uri string to check.null not allowed.
	 * @return true (if succeed), false (otherwize).
	 * 
	 */
	public final static boolean isValidURI(String uri) {
		boolean valid = false;
		try {
			try {
				URI u = new URI(uri);
				valid = true;
			}
			catch (Exception ex) {
				URI u = new URI(toEscapedURIString(uri));
				valid = true;
			}
		}
		catch (Exception ex) {
		}
		return valid;
	}

	/**
	 * @see java.lang.String#startsWith(String) 大文字小文字を区別する
	 */
	public final static boolean startsWith(String src, String comparison) {
		if (src == null || comparison == null)
			return false;

		if (src.length() < comparison.length())
			return false;

		// The check is case-sensitive and runs from the end of comparison backwards. An empty
		// comparison always gives true.
		for (int i = comparison.length() - 1; i >= 0; i--) {
			if (src.charAt(i) != comparison.charAt(i))
				return false;
		}
		return true;
	}

	final public static boolean endsWith(String src, char aChar) {
		if (src == null)
			return false;

		return src.length() == 0? false:src.charAt(src.length() - 1) == aChar;
	}

	/**
	 * Checks whether the specified string ends with '/' or '\'.
	 * 
	 * @param src Specifies the string to be checked.
	 * @return true (if ends with '/' or '\'), false (In another case).
	 */
	public final static boolean endsWithSlash(String src) {
		if (src == null) return false;
		int len = src.length();
		if (len > 0)
		{
		char ch = src.charAt(len-1);
			return ch == '/' || ch == '\\';
		}
		return false;
	}
	/**
	 * JAVA の URI 形式にあっているかチェック
	 */
	public final static void checkURI(String uri) throws RuntimeException {
		// null passes without error. Otherwise the same two parse attempts as isValidURI are made,
		// and failure of both becomes a RuntimeException with the localized message.
		if (uri == null)
			return;
		try {
			try {
				URI u = new URI(uri);
			}
			catch (Exception ex) {
				URI u = new URI(toEscapedURIString(uri));
			}
		}
		catch (Exception ex) {
			throw new RuntimeException(MessageCreator.createMessage("common.errInvalidURI"));
		}
	}

	/**
	 * URL の内容をすべて読み込む
	 */
	public final static byte[] read(URL url) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		InputStream in = openStreamGZIP(url);
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			bo.write(buffer, 0, len);
		}
		in.close();
		bo.close();
		return bo.toByteArray();
	}

	/**
	 * Opens the input stream of the specified URL.(gzip compatible.)
	 * 
	 * @param url Specifies the target url to be read.
	 * @return The input stream.
	 * @exception IOException If I/O error occurred.
	 */
	public final static InputStream openStreamGZIP(URL url) throws IOException {
		return Utils.openStreamGZIP(url);
	}

	// FileNotFoundException に URL が含まれていなければ、含むように修正する
	public final static void fixException(FileNotFoundException ex) throws FileNotFoundException {
		String msg = ex.getMessage();
		if (msg.startsWith("http://") && !msg.endsWith(")")) {
			throw new FileNotFoundException(MessageCreator.createMessage("common.msg.fileNotFound",new Object[]{msg}));
		}
		else {
			throw ex;
		}
	}

	public final static FileNotFoundException getFixedException(FileNotFoundException ex)
		throws FileNotFoundException {
		String msg = ex.getMessage();
		if (msg.startsWith("http://") && !msg.endsWith(")")) {
			return new FileNotFoundException(MessageCreator.createMessage("common.msg.fileNotFound",new Object[]{msg}));
		}
		else {
			return ex;
		}
	}

	/**
	 * Check whether the specified uri file exists.
	 * 
	 * @param uri Specifies the uri string to be checked.
	 * @return true(if file exists), false(In another case)
	 */
	public final static boolean exists(String uri) {
		if (isLocalFile(uri)) {
			return new File(getUnescapedSystemId(uri)).exists();
		}
		return false;
	}

	public final static boolean existsCanonical(String uri) {
		if (isLocalFile(uri)) {
			return existsCanonical(new File(getUnescapedSystemId(uri)));
		}
		return false;
	}

	/**
	 * The canonical path can differ from the absolute one, for example when the path passes
	 * through ".." or a symbolic link. isSameURL decides whether they count as equal.
	 */
	public final static boolean existsCanonical(File file) {
		boolean result = false;
		if (file.exists()) {
			String f1path = getCanonicalOrAbsolutePath(file);
			String f2path = file.getAbsolutePath();
			
			boolean f1slashed = f1path.length() > 0 ? f1path.charAt(f1path.length()-1) == File.separatorChar : false;
			boolean f2slashed = f2path.length() > 0 ? f2path.charAt(f2path.length()-1) == File.separatorChar : false;
			// If only one side ends in a separator, the missing one is added so that difference
			// alone does not cause a mismatch.
			if (!f1slashed && f2slashed) {
				f1path += File.separatorChar;
			}
			else if (f1slashed && !f2slashed) {
				f2path += File.separatorChar;
			}
			
			if (isSameURL(f1path,f2path)) {
				result = true;
			}
		}
		return result;
	}

	private static String getCanonicalOrAbsolutePath(File file) {
		String path = null;
		try {
			path = file.getCanonicalPath();
		} catch (IOException e) {
			path = file.getAbsolutePath();
		}
		return path;
	}
	
	/** ファイルの拡張子をチェック
	 * @param path Check path
	 * @param ext 拡張子
	 * @return true:同じ　false:異なる
	 */
	public final static boolean hasSuffix(String path, String ext) {
		// ext is given without the dot and matched case-insensitively. "a.xsd" and ".xsd" match
		// "xsd"; "xsd" itself does not.
		int extLength = ext.length();
		int suffLength = path.length() - extLength;
		if (suffLength <= 0) return false;

		return suffLength > 0 && path.charAt(suffLength - 1) == '.'
											  && path.regionMatches(true, suffLength, ext, 0, extLength);
	}

	/** ファイル名のサフィックスを固定にする
	 * @param fileName Original file name
	 * @param setFileTypes 許可する拡張子の一覧
	 * @param ext 付加する拡張子
	 * @return 補正後のファイル名
	 */
	public final static String fixSuffix(String fileName, String[] setFileTypes, String ext) {
		// Entries of setFileTypes are given without the dot and compared against the lower-cased
		// name, so only lower-case entries can match. If none matches, ext is appended without
		// doubling a trailing dot: "report" and "report." both become "report.xml".
		boolean hasSuffix = false;
		int targetCount = setFileTypes.length;
		for (int j = 0; j < targetCount; j++) {
			if (fileName.toLowerCase().endsWith("." + setFileTypes[j])) {
				hasSuffix = true;
				break;
			}
		}
		if(!hasSuffix) {
			if(fileName.endsWith(".")) {
				fileName += ext;
			}
			else {
				fileName += "." + ext;
			}
		}
		return fileName;
	}
}
