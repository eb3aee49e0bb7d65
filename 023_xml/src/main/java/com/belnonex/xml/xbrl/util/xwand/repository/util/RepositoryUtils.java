/*
 * Static helpers for a file-backed repository. They resolve a Repository from a location, join
 * paths, turn iterators into maps and arrays, classify control files by name, and delete, move or
 * copy only inside an owner directory. They also read and write small line-based text files under
 * FileChannel locks, compare streams and read ZIP entry sizes. Reads take a shared lock and writes
 * an exclusive one, both through getLock with the class-wide TIMEOUT and SLEEP, and a lock not
 * obtained surfaces as IOException "Time out". TIMEOUT and SLEEP are public and mutable, so
 * changing them affects every later lock attempt, including createFileLock.
 */
package com.belnonex.xml.xbrl.util.xwand.repository.util;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.file.FileLockSupport;
import com.belnonex.xml.xbrl.util.file.FileUtils;
import com.belnonex.xml.xbrl.util.xwand.repository.client.ClientFileInfo;
import com.belnonex.xml.xbrl.util.xwand.repository.client.FileDiffInfo;
import com.belnonex.xml.xbrl.util.xwand.repository.client.RepositoryResolver;
import com.belnonex.xml.xbrl.util.xwand.repository.common.FileInfo;
import com.belnonex.xml.xbrl.util.xwand.repository.common.Repository;
import com.belnonex.xml.xbrl.util.xwand.repository.common.RepositoryManager;
import com.belnonex.xml.xbrl.util.xwand.repository.common.RepositoryManagerFactory;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * リポジトリ関連のユーティリティクラスです。 
 */
public abstract class RepositoryUtils {

    //------------------------------------------------------------
    // Class Variables
    //------------------------------------------------------------
	/**
	 * 制御ファイルのセットです。
	 */
    private static final Set controlFileNames = new HashSet();
    /**
     * クライアント制御ファイルのセットです。
     */
    private static final Set clientControlFileNames = new HashSet();
    
    
    static {
        for (int i = 0; i < RepositoryConstants.CONTROL_FILES.length; i++) {
            // Names are stored lowercased; isControlFile lowercases the looked-up name too, so
            // matching ignores case.
            controlFileNames.add(RepositoryConstants.CONTROL_FILES[i].toLowerCase());
        }
        for (int i = 0; i < RepositoryConstants.CLIENT_CONTROL_FILES.length; i++) {
        	clientControlFileNames.add(RepositoryConstants.CLIENT_CONTROL_FILES[i].toLowerCase());
        }
    }
    /**
     * タイムアウト値を保持します。
     */
    public static long TIMEOUT = 60000;
    
    /**
     * スリープ値を保持します。
     */
    public static long SLEEP = FileLockSupport.SLEEP;
    
    //------------------------------------------------------------
    // Methods
    //------------------------------------------------------------

    /**
     * 指定されたベースとなるリポジトリと location から<code>Repository</code> を解決します。<br>
     * 引数 resolver は<code>RepositoryResolver</code> のインスタンスです。<br>
     * 引数 resolver が null でない場合は、この resolver を使用して<code>Repository</code> を取得します。<br>
     * 引数 resolver で解決できなかった場合は、自分でローカルな<code>Repository</code> を取得します。<br>
     * @param location <code>Repository</code> のパス
     * @param resolver 変換に使用する<code>RepositoryResolver</code> のインスタンス
     * @param create 存在しない場合に作る場合は true
     * @return <code>Repository</code>
     * @throws IOException IO 例外が発生した場合
     */
    public static final Repository resolve(String location, RepositoryResolver resolver, boolean create) throws IOException {
        // <code>RepositoryResolver</code> が指定されている場合は、
        // これを使用して<code>Repository</code> の解決を試みます。

        Repository repository = null;

        if (resolver != null) {
            // The resolver may return null, in which case the local fallback below is tried.
            repository = resolver.resolve(location, create);
        }

        if (repository == null) {
            // A location that is not local and was not resolved ends in
            // UnsupportedOperationException.
            if (FileUtils.isLocalFile(location)) {
                // 自分でリポジトリの読み込みを行います。
            	location = URIUtils.getUnescapedSystemId(location);
            	String name = URIUtils.getLastPath(location);
            	// With name as the last segment from getLastPath, index is the position of the
            	// separator before it. For "/data/repo", index = 10 - 4 - 1 = 5, giving basePath
            	// "/data".
            	int index = location.length() - name.length() - 1;
            	// A bare name such as "repo" gives index -1, and "/repo" gives index 0; both fall
            	// back to ".".
            	String basePath = (index > 0) ? location.substring(0, index) : ".";
            	
                RepositoryManagerFactory f = RepositoryManagerFactory.newInstance();
                f.setBasePath(basePath);
                RepositoryManager manager = f.newRepositoryManager();
                
                if (create) {
                    repository = manager.createRepository(name);
                    // Every repository created through this path gets the same fixed description.
                    repository.setDescription("テストレポジトリ");
                } else {
                    repository = manager.getRepository(name);
                }
            } else {
                // 取得出来なかったので例外を発生させます。
                // TODO 適切なメッセージを設定する。
                throw new UnsupportedOperationException("現在はローカルレポジトリのみサポート");
            }
        }

        return repository;
    }
    
    /**
     * Joins with "/" unless parent already ends in "/" or "\": toPath("a/b", "c") and
     * toPath("a/b/", "c") both give "a/b/c". The child is appended unchanged.
     */
    public static final String toPath(String parent, String child) {
        if (parent == null || child == null) throw new NullPointerException();
		String path = null;
		if (parent.endsWith("/") || parent.endsWith("\\")) {
			path = parent + child;
		} else {
			path = parent + "/" + child;	
		}
        return path;
    }

    public static final Map getFileInfoMap(Iterator fileInfos) {
        Map map = new HashMap();
        while (fileInfos.hasNext()) {
            FileInfo fileInfo = (FileInfo)fileInfos.next();
            // Keyed by relative path; if two entries share one, the later replaces the earlier in
            // the map.
            map.put(fileInfo.getRelativePath(), fileInfo);
        }
        return map;
    }

    public static final Map getClientFileInfoMap(Iterator clientFileInfos) {
        Map map = new HashMap();
        while (clientFileInfos.hasNext()) {
            ClientFileInfo cInfo = (ClientFileInfo)clientFileInfos.next();
            map.put(cInfo.getRelativePath(), cInfo);
        }
        return map;
    }

    /**
     * Drains the iterator; an empty iterator gives a zero-length array, and a non-FileInfo element
     * throws ClassCastException.
     */
    public static final FileInfo[] toFileInfoArray(Iterator itr) {
        List list = new ArrayList();
        while (itr.hasNext()) {
            FileInfo fileInfo = (FileInfo)itr.next();
            list.add(fileInfo);
        }
        FileInfo[] ret = new FileInfo[list.size()];
        list.toArray(ret);
        return ret;
    }
    
    public static final ClientFileInfo[] toClientFileInfoArray(Iterator itr) {
        List list = new ArrayList();
        while (itr.hasNext()) {
            list.add((ClientFileInfo)itr.next());
        }
        ClientFileInfo[] ret = new ClientFileInfo[list.size()];
        list.toArray(ret);
        return ret;
    }

    public static final FileDiffInfo[] toFileDiffInfoArray(Iterator itr) {
        List list = new ArrayList();
        while (itr.hasNext()) {
        	FileDiffInfo fileInfo = (FileDiffInfo)itr.next();
            list.add(fileInfo);
        }
        FileDiffInfo[] ret = new FileDiffInfo[list.size()];
        list.toArray(ret);
        return ret;
    }
    /**
     * <code>String</code>の<code>Iterator</code>を<code>String</code>配列に変換します。
     * @param itr Iterator
     * @return <code>String</code>配列
     */
    public static final String[] toStringArray(Iterator itr) {
        List list = new ArrayList();
        while (itr.hasNext()) {
            String str = (String)itr.next();
            list.add(str);
        }
        // Collects into a list first because the final array size is only known once the iterator
        // is exhausted.
        return toStringArray(list);
    }

    /**
     * <code>String</code>のリストを<code>String</code>配列に変換します。
     * @param list リスト
     * @return <code>String</code>配列
     */
    public static final String[] toStringArray(List list) {
        String[] ret = new String[list.size()];
        list.toArray(ret);
        return ret;
    }
    /**
     * True when the last path segment, ignoring case, is a listed control file or ends in
     * ".lock_s" or ".lock_m"; SnapShotImpl names its lock files with the ".lock_m" suffix.
     */
    public static final boolean isControlFile(String relativePath) {
        String name = URIUtils.getLastPath(relativePath).toLowerCase();
        return controlFileNames.contains(name)
        	|| name.endsWith(".lock_s")
        	|| name.endsWith(".lock_m");
    }    
    /**
     * Same test as isControlFile, but against the client control-file set.
     */
    public static final boolean isClientControlFile(String relativePath) {
        String name = URIUtils.getLastPath(relativePath).toLowerCase();
        return clientControlFileNames.contains(name)
        	|| name.endsWith(".lock_s")
        	|| name.endsWith(".lock_m");
    }    
    public static final boolean isRelativePath(String path) {
        return FileUtils.isRelativePath(path);
    }

	/**
	 * 指定されたパス名のディレクトリを作ります。
	 * @param path ディレクトリ名
 	* @return 正常に作成された場合は true（ディレクトリが既に存在する場合は false )
 	* @throws IOException IO 例外が発生した場合
	 */
    public static final boolean mkdirs(String path) throws IOException {
        // The result tells the caller whether the directory was newly made.
        // SnapShotImpl.initialize uses a true result to run first-time setup. An existing path
        // gives false even if it is a file, and a failed creation throws.
        File f = new File(path);
        if (!f.exists()) {
            if (!f.mkdirs()) {
                throw new IOException("Can't make the directory \"" + f.getAbsolutePath() + "\"");
            }
            return true;
        }
        return false;
    }
    /**
     * 指定されたファイルが存在するかどうかを返します。
     * @param path ファイルパス
     * @return 存在する場合 true、しない場合 false
     */
    public static final boolean existsFile(String path) {
        File f = new File(path);
        // A directory at the path gives false; StatusHolderImpl relies on this to return null when
        // status.inf is missing.
        return f.exists() && f.isFile();
    }
    /**
     * 指定されたフォルダが存在するかどうかを返します。
     * @param path フォルダパス
     * @return 存在する場合 true、しない場合 false
     */
    public static final boolean existsDir(String path) {
        File f = new File(path);
        return f.exists() && f.isDirectory();
    }
    /**
     * システムで rmdir 呼び出しに相当する処理を行います。<br>
     * ファイルの場合は削除します。<br>
     * フォルダの場合は再帰呼び出しで再帰的に削除します。<br>
     * @param ownerPath 所属するパス
     * @param fullPath フルパス
     * @return 正常に削除できた場合は true
     * @throws IOException IO 例外が発生した場合
     */
    public static final boolean rmdir(String ownerPath, String fullPath) throws IOException {
    	// Deletion only happens when fullPath is the owner path or lies beneath it; anything else
    	// throws IllegalArgumentException instead of touching the file system.
    	boolean inDir = FileUtils.isDescendantOrSelf(ownerPath, fullPath);
        if (inDir) {
        	return FileUtils.delete(new File(fullPath));
        }else{
        	throw new IllegalArgumentException("INTERNAL ERROR: The path \"" + fullPath + "\" is not in the repository.");
        }
    }
    /**
     * システムで move 呼び出しに相当する処理を行います。<br>
     * ファイルの場合は移動します。<br>
     * フォルダの場合は再帰呼び出しで再帰的に移動する。<br>
     * @param ownerPath 所属するパス
     * @param oldPath 移動前のフルパス
     * @param newPath 移動後のフルパス
     * @return 正常に移動できた場合は true
     * @throws IOException IO 例外が発生した場合
     */
    public static final boolean move(String ownerPath, File oldPath, File newPath) throws IOException {
    	// Both ends must lie inside ownerPath. When neither does, the old path is the one named in
    	// the exception, because it is tested first.
    	boolean oldInDir = FileUtils.isDescendantOrSelf(ownerPath, oldPath.getAbsolutePath());
    	boolean newInDir = FileUtils.isDescendantOrSelf(ownerPath, newPath.getAbsolutePath());
        if (oldInDir && newInDir) {
        	return FileUtils.move(oldPath, newPath);
        } else if (!oldInDir) {
        	throw new IllegalArgumentException("INTERNAL ERROR: The path \"" + oldPath.getAbsolutePath() + "\" is not in the repository.");
        } else {
        	throw new IllegalArgumentException("INTERNAL ERROR: The path \"" + newPath.getAbsolutePath() + "\" is not in the repository.");
        }
    }
    
    /**
     * システムで copy 呼び出しに相当する処理を行います。<br>
     * ファイルの場合はコピーします。<br>
     * フォルダの場合は再帰呼び出しで再帰的にコピーします。<br>
     * @param sourceItem コピー元のパス
     * @param targetItem コピー先のパス
     * @param relPathLevel コピー元の基準ディレクトリからコピー先の基準ディレクトリへの相対距離
     * @param overwrite ファイルを上書きする場合は true としてください
     * @return 正常にコピーできた場合は true
     * @throws IOException IO 例外が発生した場合
     */
	public static final boolean copy(File sourceItem, File targetItem, short relPathLevel, boolean overwrite) throws IOException {
    	return FileUtils.copy(sourceItem, targetItem, relPathLevel, overwrite);
    }
    /**
     * 指定されたパスのファイルの 1 行目の内容を読み込み、返します。
     * @param path ファイルパス
     * @param shared 共有ロックを用いる場合 true
     * @return 1 行目の内容
     * @throws IOException IO 例外が発生した場合
     */
    public static final String readFirst(String path, boolean shared) throws IOException {
        String[] ret = read(path, shared);
        // read gives an empty array for a missing or empty file, so both cases give null here.
        return (ret.length > 0) ? ret[0] : null;
    }

    /**
     * 指定されたパスのファイルの内容を読み込み、行ごとの配列で返します。
     * @param path ファイルパス
     * @param shared 共有ロックを用いる場合 true
     * @return 各行の内容
     * @throws IOException IO 例外が発生した場合
     */
    public static final String[] read(String path, boolean shared) throws IOException {
        List ret = new ArrayList();
        
        //ファイルパスです。
        File file = new File(path);
        // A missing path or a directory yields an empty array rather than an exception.
        if (file.exists() && file.isFile()) {
        	BufferedReader reader = null;
        	FileInputStream input = null;
            FileChannel channel = null;
            FileLock lock = null;
            try {
        	    input = new FileInputStream(file);
        	    if (shared) {
                    channel = input.getChannel();
                    lock = getLock(channel, true);
        		}
        	    //ロックが取得できなかった場合はタイムアウトとします。
        	    if(!shared || (lock != null && lock.isValid())){
          	    // InputStreamReader without a charset decodes with the platform default encoding.
          	    reader = new BufferedReader(new InputStreamReader(input));
        	    String line;
        		while ((line = reader.readLine()) != null) {
	                ret.add(line);
        		}
        	    } else {
                throw new IOException("Time out");
        	    }
            } finally {
            	// Closing the reader also closes input and its channel. That invalidates the lock,
            	// so the release and channel close below only act when closing has not already
            	// done so.
            	if (reader != null) {
            		reader.close();
            	} else if (input != null) {
	            	input.close();
            	}
            	if (lock != null && lock.isValid()) {
                    lock.release();
            	}
	            if (channel != null && channel.isOpen()) {
                    channel.close();
	            }
            }
        }
        return toStringArray(ret);
    }

    /**
     * 指定されたパスのファイルに文字列を書き込みます。
     * @param path ファイルパス
     * @param content 内容
     * @param append 追記モードで書き込む場合 true
     * @param exclusived 排他ロックを用いる場合 true
     * @throws IOException IO 例外が発生した場合
     */
    public static final void write(String path, String content, boolean append, boolean exclusived) throws IOException {
        // Wraps the single string so it follows the same lock, trim and newline rules as an array
        // write.
        write(path, new String[]{content}, append, exclusived);
    }

    /**
     * 指定されたパスのファイルに配列で渡された内容を書き込みます。
     * 又、指定されたパスの親ディレクトリが存在していない場合、再帰的にディレクトリを作成します。<br>
     * 各行は前後の空白を除いて書き込まれます。<br>
     * コンテンツを空にしたい場合は、空の配列を指定してください。<br>
     * <pre>
     * String[] lines = new String[0];
     * RepositoryUtils.write(statusFile, lines, false, true);
     * </pre>
     * @param path ファイルパス
     * @param contents 内容の配列
     * @param append 追記モードで書き込む場合 true
     * @param exclusived 排他ロックを用いる場合 true
     * @throws IOException IO 例外が発生した場合
     */
    public static final void write(String path, String[] contents, boolean append, boolean exclusived) throws IOException {
        //ファイルパスです。
        File file = new File(path);
        // A path that exists but is a directory is silently skipped.
        if (!file.exists() || file.isFile()) {
        	BufferedWriter writer = null;
        	FileOutputStream output = null;
            FileChannel channel = null;
            FileLock lock = null;
            try {
        	//親ディレクトリの再帰的な作成です。
	        File parent = file.getParentFile();
	        // Missing parent directories are created before the stream opens, so writing into a
	        // new subfolder works.
	        if (parent != null && !parent.exists()) mkdirs(parent.getAbsolutePath());
        	    // When exclusive, the stream opens in append mode even for an overwrite, so
        	    // nothing is truncated before the lock is held. A non-exclusive overwrite
        	    // truncates at open.
        	    output = new FileOutputStream(file, append || exclusived);
                if (exclusived) {
                    channel = output.getChannel();
                    lock = getLock(channel, false);
        		}
        	    //ロックが取得できなかった場合はタイムアウトとします。
        	    if(!exclusived || (lock != null && lock.isValid())){
          	    	// The deferred truncation for an exclusive overwrite, done only once the lock
          	    	// is held.
          	    	if (exclusived && !append) channel.truncate(0);
          	    	writer = new BufferedWriter(new OutputStreamWriter(output));
        	        for (int i = 0; i < contents.length; i++) {
	    	        	// Each element is trimmed and ended with '\n' whatever the platform; an
	    	        	// empty array leaves the file empty after truncation, or unchanged when
	    	        	// appending.
	    	        	writer.write(contents[i].trim());
	    	        	writer.write('\n');
        	        }
        	        writer.flush();
	        	} else {
            	throw new IOException("Time out");
	        	}
            } finally {
            	if (writer != null) {
            		writer.close();
            	} else if (output != null) {
	            	output.close();
            	}
            	if (lock != null && lock.isValid()) {
                    lock.release();
            	}
	            if (channel != null && channel.isOpen()) {
                    channel.close();
	            }
            }
        }
    }
    
    /**
     * 2 つのストリームの内容が等しいかどうかを判定します。
     * @param in1 ストリーム１
     * @param in2 ストリーム２
     * @return 等しい場合に true
     * @throws IOException IO 例外が発生した場合
     */
    public static final boolean isSame(InputStream in1, InputStream in2) throws IOException {
        // バッファードでラッピング
        in1 = new BufferedInputStream(in1);
        // Both the caller's streams are consumed and closed by this method through these wrappers.
        in2 = new BufferedInputStream(in2);

        // バッファと対応する読み込み長
        byte[] buf1 = new byte[4096];
        // Both buffers are 4096 bytes, and each pass compares at most one buffer's worth.
        byte[] buf2 = new byte[4096];
        int len1 = 0, len2 = 0;
        
        try {
            // The non-short-circuit & makes both reads run every pass. When in1 ends, in2 is still
            // probed for one byte. Example: 5000 vs 5000 bytes runs 4096/4096, then 904/904, then
            // 0/0, giving true. With 5001 bytes in in2, the last pass gives 0/1, giving false.
            while (true
                & ((len1 = readFully(in1, buf1, buf1.length)) > 0)
                & ((len2 = readFully(in2, buf2, Math.max(len1, 1))) > 0)
                ) {
                // 読み込み長が異なる場合は不一致と判断します。
                if (len1 != len2) return false;
                
                // Only the first len1 bytes hold fresh data; the rest of each buffer may be left
                // from the previous pass.
                for(int i=0; i<len1; i++){
                	if(buf1[i] != buf2[i]){
                        // 不一致
                        return false;
                	}
                }
            }

            // 読み終えた時点で両方の読み込み長が等しければ一致とします。
            return len1 == len2;
        } finally {
            // クローズ
            if (in1 != null) in1.close();
            // Runs even on an early false return, so neither stream is left open.
            if (in2 != null) in2.close();
        }
    }

    /**
     * Repeats read until len bytes are filled or the stream ends, so a short return happens only
     * at end of stream. This lets isSame compare block lengths directly.
     */
    private static int readFully(InputStream in, byte[] buf, int len) throws IOException {
        int total = 0;
        while (total < len) {
            int n = in.read(buf, total, len - total);
            if (n <= 0) break;
            total += n;
        }
        return total;
    }
    /**
     * ファイルの最終更新日時を返します。
     * @param file ファイル
     * @return ファイルの最終更新日時
     * @throws IOException
     */
    public static final long getLastModifiedInZip(File file) throws IOException {
    	// Both branches return File.lastModified, which is 0 for a path that does not exist.
    	if (file.isFile()) {
    		// TODO 本来は ZIP ファイルに含まれるファイルの更新日時でそろえるのが正しい動作です。
    		// TODO 今現在は、実際のファイルの最終更新日時を返却する動作となります。
    		return file.lastModified();
    	} else {
    		return file.lastModified();
    	}
    }

    /**
     * ZIP ファイルの最初のエントリのサイズを返します。
     * ファイルでない場合は、その長さを返します。
     * @param file ファイル
     * @return 最初のエントリのサイズ（エントリが無い場合は -1）
     * @throws IOException
     */
    public static final long getLengthInZip(File file) throws IOException {
    	// A regular file is opened as a ZIP archive, so a file that is not one throws from the
    	// ZipFile constructor.
    	if (file.isFile()) {
    		ZipFile zip = new ZipFile(file);
    		try {
    			Enumeration e = zip.entries();
    			if (e.hasMoreElements()) {
    				ZipEntry entry = (ZipEntry)e.nextElement();
    				// getSize is the uncompressed size and can be -1 when the entry does not
    				// record it.
    				return entry.getSize();
    			} else {
    				return -1;
    			}
    		} finally {
    			zip.close();
    		}
    	} else {
    		// Directories and missing paths reach this branch; a missing path gives 0.
    		return file.length();
    	}
    }

    /**
     * 指定されたパスのロックファイルに対してタイムアウトを持ったロック機能を提供する
     * <code>FileLockSupport</code> のインスタンスを返します。
     * @param path ロックファイルのパス
     * @return <code>FileLockSupport</code> クラスのインスタンス
     */
    public static final FileLockSupport createFileLock(String path) {
        // Uses TIMEOUT and SLEEP as they stand at the time of the call.
        return new FileLockSupport(path, TIMEOUT, SLEEP);
    }

    public static final FileLock getLock(FileChannel channel, boolean shared) {
        FileLock lock = null;
        try {
			// Any IOException or InterruptedException leaves lock null. read and write both treat
			// null as a timeout and throw IOException "Time out".
			lock = FileLockSupport.getLock(channel, shared, TIMEOUT, SLEEP);
		} catch (IOException ignore) {
			// エラー発生時は null を返します。
		} catch (InterruptedException ignore) {
			// エラー発生時は null を返します。
		}
		return lock;
    }
}
