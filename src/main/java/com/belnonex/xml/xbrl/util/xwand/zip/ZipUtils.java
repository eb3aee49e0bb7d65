/*
 * Lists and locates entries in ZIP archives and opens archives with an optional charset. The four
 * listing methods collect matching entry names into a list and return them as a String array.
 * Their source is either a ZipFile opened by createZipFile or a caller's stream read through
 * ZipInputStream. getZipPath splits a path that runs through an archive into the archive's own
 * path.
 */
package com.belnonex.xml.xbrl.util.xwand.zip;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * 
 * ZIPファイルに関する機能
 * 
 *
 */
public class ZipUtils {

	/**
	 * Charset name for entry names, read once at class load; when the property is unset, both
	 * createZipFile overloads use the plain ZipFile constructor.
	 */
	private static final String ZIP_ENCODING = System.getProperty("com.belnonex.xml.xbrl.xwand.processor.zipEncoding");
	
	/**
	 * サフィックスから該当するzip圧縮ファイル内のエントリ(相対パス)の配列を返す。
	 * @param zipFileSystemId ZIPファイルのシステムID
	 * @param suffix サフィックス
	 * @return システムIDの配列
	 * @throws IOException zipファイルにアクセスする際の例外
	 */
	public static final String[] getEntrySystemIDsBySuffix(String zipFileSystemId, String suffix) throws IOException {
        Enumeration entries;
        ZipFile zipFile;
        ArrayList systemIds = new ArrayList();
        String systemId;
        String entryName;
        ZipEntry entry;

        // The archive is opened here and closed in the finally block even when iteration throws;
        // the name list survives the close because only strings are kept.
        zipFile = ZipUtils.createZipFile(zipFileSystemId);
        try {
        entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            entry = (ZipEntry)entries.nextElement();
            if (entry.isDirectory()) {
                continue;
            }
            entryName = entry.getName();
            systemId = entryName;
            // A plain string suffix test on the full entry path: suffix "xsd" accepts both
            // "dir/a.xsd" and "dir/axsd", and an empty suffix accepts every file entry.
            if (systemId.endsWith(suffix)) {
                systemIds.add(entryName);
            }
        }
        } finally {
            zipFile.close();
        }
        String[] values = new String[systemIds.size()];
        systemIds.toArray(values);
        return values;
    }

	/**
	 * サフィックスから該当するzip圧縮ストリーム内のエントリ(相対パス)の配列を返す。
	 * @param inStream InputStream
	 * @param suffix サフィックス
	 * @return システムIDの配列
	 * @throws IOException zipファイルにアクセスする際の例外
	 */
	public static final String[] getEntrySystemIDsBySuffix(InputStream inStream, String suffix) throws IOException {
        ArrayList systemIds = new ArrayList();
        ZipInputStream zipInputStream;
        String entryName;
        String systemId;
        ZipEntry entry;

        // Entries are read in stream order and directory entries are not filtered, so a suffix
        // ending in "/" can return them.
        zipInputStream = new ZipInputStream(inStream);
        while ((entry = zipInputStream.getNextEntry()) != null) {
            entryName = entry.getName();
            systemId = entryName;
            if (systemId.endsWith(suffix)) {
                systemIds.add(entryName);
            }
            zipInputStream.closeEntry();
        }
        // Closing the ZipInputStream also closes the caller's stream, so it cannot be reused after
        // this returns.
        zipInputStream.close();
        String[] values = new String[systemIds.size()];
        systemIds.toArray(values);
        return values;
    }

	/**
	 * 正規表現に一致するzip圧縮ファイル内のエントリ(相対パス)の配列を返す。
	 * @param zipFileSystemId ZIPファイルのシステムID
	 * @param regex 正規表現
	 * @return システムIDの配列
	 * @throws IOException zipファイルにアクセスする際の例外
	 */
	public static final String[] getEntrySystemIDsByRegularExpression(String zipFileSystemId, String regex) throws IOException {
        Enumeration entries;
        ZipFile zipFile;
        ArrayList systemIds;
        String systemId;
        Pattern pattern = Pattern.compile(regex);
        String entryName;
        ZipEntry entry;

        systemIds = new ArrayList();
        zipFile = ZipUtils.createZipFile(zipFileSystemId);
        try {
        entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            entry = (ZipEntry)entries.nextElement();
            if (entry.isDirectory()) {
                continue;
            }
            entryName = entry.getName();
            systemId = entryName;
            // matches() needs the whole entry name to match: the pattern .*\.xsd accepts
            // dir/a.xsd, while \.xsd alone accepts only an entry named exactly .xsd.
            if (pattern.matcher(systemId).matches()) {
                systemIds.add(entryName);
            }
        }
        } finally {
            zipFile.close();
        }
        String[] sa = new String[systemIds.size()];
        systemIds.toArray(sa);
        return sa;
    }

	/**
	 * 正規表現に一致するzip圧縮ストリーム内のエントリ(相対パス)の配列を返す。
	 * @param inStream InputStream
	 * @param regex 正規表現
	 * @return システムIDの配列
	 * @throws IOException zipファイルにアクセスする際の例外
	 */
	public static final String[] getEntrySystemIDsByRegularExpression(InputStream inStream, String regex) throws IOException {
        ArrayList systemIds;
        ZipInputStream zipInputStream;
        String systemId;
        Pattern pattern = Pattern.compile(regex);
        String entryName;
        ZipEntry entry;

        systemIds = new ArrayList();
        zipInputStream = new ZipInputStream(inStream);
        while ((entry = zipInputStream.getNextEntry()) != null) {
            entryName = entry.getName();
            systemId = entryName;
            if (pattern.matcher(systemId).matches()) {
                systemIds.add(entryName);
            }
            zipInputStream.closeEntry();
        }
        zipInputStream.close();
        String[] sa = new String[systemIds.size()];
        systemIds.toArray(sa);
        return sa;
    }

	/**
	 * システムIDからZIPファイルのパスを取り出す
	 * @param sysID システムID
	 * @param allowRoot trueの場合、ZIPファイル内にエントリが存在しなければnullを返す
	 * @return ZIPファイルのパス
	 */
	public static String getZipPath(String sysID, boolean allowRoot) {
        File file;
        String documentPathName;
        ZipFile zipFile;
        StringBuffer entryName;

        // An existing path is an ordinary file or directory, not a location inside an archive, so
        // that case falls through to the final null.
        file = new File(sysID);

        entryName = new StringBuffer();
        if (!file.exists()) {
            // 実ファイルが存在しない場合、エントリ名を作成する。
            while (file != null && !file.exists()) {
                if (entryName.length()>0) {
                    entryName.insert(0, '/');
                }
                entryName.insert(0, file.getName());
                file = file.getParentFile();
            }
            // No existing ancestor, or a first existing ancestor that is a directory, means the
            // path cannot lie inside an archive.
            if (file == null || !file.isFile()) {
                return null;
            }
            
            // ZipFileオブジェクトの取得を試みる、zipファイルじゃない場合は、nullが戻る。
            zipFile = null;
            try {
            	// Opening doubles as the archive test: any exception, such as a ZipException for a
            	// non-ZIP file, lands in the catch and yields null.
            	zipFile = ZipUtils.createZipFile(file);
                // The entry check runs only when allowRoot is true; with false, any path under a
                // readable archive returns the archive path even if the entry is absent.
                if (allowRoot && zipFile.getEntry(entryName.toString()) == null) {
                    return null;
                }
                documentPathName = file.getAbsolutePath();
            } catch (Exception e) {
                // Zipファイルでない場合はnullを返す。
                return null;
            } finally {
            	try {
                    if (zipFile != null) {
                    	zipFile.close();
                    }
                } catch (IOException e) {
                }
            }
            // Returned after the finally has closed the archive; the result is the absolute path
            // of the existing ancestor, not of sysID.
            return documentPathName;
        }
        return null;
    }


	/**
	 * ZipFileを作成します.エンコーディングはシステムプロパティから動的に設定します.
	 * @param systemID システムIDあるいはURI
	 * @throws IOException
	 */
	public static final ZipFile createZipFile(String systemID) throws IOException {
		// Builds ZipFile(String, Charset) through reflection; any failure, including an unknown
		// charset name or an IOException raised while opening, is swallowed and the plain
		// constructor below runs instead.
		if (ZIP_ENCODING != null) {
			try {
				Class<?> zipFileClass = Class.forName("java.util.zip.ZipFile");
				Charset charset = Charset.forName(ZIP_ENCODING);
				Constructor<?> constructor = zipFileClass.getConstructor(new Class[]{String.class,Charset.class});
				return (ZipFile) constructor.newInstance(new Object[]{systemID,charset});
			} catch (Exception e) {
				//ignore
			}
		}
		// Reached when no charset is configured or the charset attempt failed; its IOException
		// propagates to the caller.
		ZipFile zipFile = new ZipFile(systemID);
		return zipFile;
	}
	
	/**
	 * ZipFileを作成します.エンコーディングはシステムプロパティから動的に設定します.
	 * @param systemIDFile ZIPファイル
	 * @throws IOException
	 */
	public static final ZipFile createZipFile(File systemIDFile) throws IOException {
		// Same reflective charset attempt as the String overload, using the File constructor and
		// the same fallback.
		if (ZIP_ENCODING != null) {
			try {
				Class<?> zipFileClass = Class.forName("java.util.zip.ZipFile");
				Charset charset = Charset.forName(ZIP_ENCODING);
				Constructor<?> constructor = zipFileClass.getConstructor(new Class[]{File.class,Charset.class});
				return (ZipFile) constructor.newInstance(new Object[]{systemIDFile,charset});
			} catch (Exception e) {
				//ignore
			}
		}
		return new ZipFile(systemIDFile);
	}
}
