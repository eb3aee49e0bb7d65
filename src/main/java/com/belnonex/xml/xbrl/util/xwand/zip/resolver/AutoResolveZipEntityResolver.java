/*
 * Resolves input documents for a parser, first through XBRLFilesNC and then by reading an entry
 * out of a local ZIP archive named inside the system id. resolveInputEntity calls
 * getInputZipFileStream, which uses ZipUtils to find the archive and entry and copies the entry
 * into memory with createByteArray. Output resolution always yields null.
 */
package com.belnonex.xml.xbrl.util.xwand.zip.resolver;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.zip.ZipUtils;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * <p>ZIP内部を自動探索して文書を取り出すEntityResolver</p>
 * 
 * <p>スキーマはまずXBRLFilesNCから取得し、取得できない場合はZIPファイル内を探索する。</p>
 */
public class AutoResolveZipEntityResolver extends ZipEntityResolver {

	public Source resolveInputEntity(String publicId, String systemId) {

		Source source = XBRLFilesNC.getSchemaSource(publicId, systemId);
		if (source != null) {
			return source;
		}
		try {
			// A null stream or an IOException from the ZIP lookup both make the resolver return
			// null.
			InputStream in = getInputZipFileStream(systemId);
			if (in == null) {
				return null;
			}
			return new StreamSource(in, systemId);
		} catch (IOException e) {
			return null;
		}


	}

	public Result resolveOutputEntity(String publicId, String systemId) {
		// 利用しない。
		return  null;
	}

	/**
	 * Reads the stream to its end in 1024-byte chunks; any exception during reading yields null
	 * instead of a partial array.
	 */
	private byte[] createByteArray(InputStream in) {
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			int length;
			byte buf[] = new byte[1024];
			while ((length = in.read(buf)) != -1) {
				bout.write(buf, 0, length);
			}
			bout.close();
			return bout.toByteArray();
		} catch (Exception e) {
			return  null;
		}
	}

	/**
	 * アプリが動作しているZIPファイル内のload対象のストリームを取り出す
	 * @param sysID システムID(escape処理された。)
	 * @return ストリーム
	 */
	public InputStream getInputZipFileStream(String sysID) throws IOException {
		// zipファイルの中の場合
		ZipFile zipFile;
		String entryName;
		ZipEntry ze;
		InputStream content;

		// ファイルオープン時にUnescapeを行う
		sysID = URIUtils.getUnescapedSystemId(sysID);

		// ローカルファイルでない場合は対象外
		if (!URIUtils.isLocalFile(URIUtils.getEscapedSystemId(sysID))) {
			return null;
		}

		String pathName = ZipUtils.getZipPath(sysID,false);
		if (null==pathName) {
			return null;
		}

		// Strips the archive path and the separator after it, then normalises backslashes: with
		// pathName C:\d\a.zip, the id C:\d\a.zip\dir\x.xsd gives dir/x.xsd.
		entryName = sysID.substring(pathName.length()+1).replace('\\', '/');

		zipFile = null;
		content = null;
		try {
			zipFile = ZipUtils.createZipFile(pathName);
			ze = zipFile.getEntry(entryName);
			if (null!= ze) {
				// zipファイル内にあり
				content = zipFile.getInputStream(ze);
				if (null!=content) {
					// The entry is copied into memory so the returned stream stays readable after
					// the finally block closes the archive.
					byte[] buf = createByteArray(content);
					content.close();
					if (null!=buf) {
						return new ByteArrayInputStream(buf);
					}
				}
			}
		} finally {
			if (zipFile!=null) {
				zipFile.close();
			}
			if (content!=null) {
				content.close();
			}
		}
		return null;
	}
}
