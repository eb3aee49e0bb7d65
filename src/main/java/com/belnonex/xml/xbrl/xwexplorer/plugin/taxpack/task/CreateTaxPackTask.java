/*
 * Packs a target file or folder, with everything beneath it, into a new zip file while reporting
 * determinate progress. The constructor fixes the base URI as the target's parent folder, so entry
 * names come out relative to it and begin with the target's own name. performTask first lists the
 * whole tree through getAllFiles and the recursive embedAllFiles. It then writes one entry per
 * item through addToZip, updates progress after each, and logs the elapsed time.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.task;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.res.TaxPackPluginResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * タクソノミーパッケージ作成タスククラス。<br>
 */
public class CreateTaxPackTask extends Task {

	static {
		// リソースバンドルを追加する
		MessageCreator.addResourceBundle(TaxPackPluginResourceKeys.RESOURCE_NAME,
				TaxPackPluginResourceKeys.class.getClassLoader());
	}
	
	/** ターゲットのシステムID */
	private final String m_tgtSysId;
	
	/** 生成するzipファイルのシステムID */
	private final String m_zipSysId;

	/** ベースとなるシステムID */
	private final String m_baseSysId;

	/**
	 * 指定されたターゲットのシステムIDを元に
	 * zipファイルを生成するためのタクソノミーパッケージ作成タスクを構築する。<br>
	 * 
	 * @param tgtSysId ターゲットのシステムID
	 * @param zipSysId 生成するzipファイルのシステムID
	 */
	public CreateTaxPackTask(String tgtSysId,
			String zipSysId) {
		setName(MessageCreator.createMessage("xwexplorer.plugin.taxpack." +
		"msg.creatingTaxPack")); //$NON-NLS-1$
		m_tgtSysId = tgtSysId;
		m_zipSysId = zipSysId;
		// Entries are named relative to the parent folder: for a target folder pkg inside a folder
		// work, the base is the URI of work, and every entry name starts with pkg.
		File parentFile = (new File(URIUtils.getUnescapedSystemId(m_tgtSysId)))
			.getParentFile();
		// A target with no parent falls back to using its own system ID as the base.
		String baseId = (parentFile != null)
			? XWandExplorerUtils.toEscapedAbsoluteURIString(parentFile.getAbsolutePath())
			: m_tgtSysId;
		// The trailing slash makes the base read as a folder when relative names are computed
		// against it.
		if (!URIUtils.endsWithSlash(baseId)) {
			baseId = baseId + "/"; //$NON-NLS-1$
		}
		m_baseSysId = baseId;
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.util.task.Task#performTask()
	 */
	protected void performTask() throws Exception {

		long startTime = System.currentTimeMillis();
		getStatusHandler().setIndeterminate(false);
		getStatusHandler().setProgressValue(0);
		
		// The tree is listed before the output is opened, and the listing always holds at least
		// the target itself, so len below is never zero.
		File[] files = getAllFiles();
		File destZipFile = new File(URIUtils.getUnescapedSystemId(m_zipSysId));
		ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream
				(new FileOutputStream(destZipFile)));
		try {
			int len = files.length;
			for(int i = 0; i < len; i++) {
				addToZip(zos, files[i]);
				// Integer percentage after each item: with 3 items the bar reads 33, 66, then 100.
				getStatusHandler().setProgressValue((i + 1) * 100 / len);
			}
		} finally {
			// Closing in finally releases the file even when an entry fails; the exception still
			// propagates, and the partly written zip stays on disk.
			zos.close();
		}
		getStatusHandler().setProgressValue(100);
		long endTime = System.currentTimeMillis();
		Long time = new Long(endTime - startTime);
		getLogHandler().log(0, MessageCreator
			.createMessage("xwexplorer.plugin.taxpack.msg.processingTaxPacksComp",
			new Object[] {time})); //$NON-NLS-1$
	}

	/**
	 * ターゲットのシステムIDに含まれるすべてのファイルまたはフォルダを取得する。<br>
	 * 
	 * @return ターゲットのシステムIDに含まれるすべてのファイルまたはフォルダ
	 */
	private File[] getAllFiles() {
		List files = new ArrayList();
		embedAllFiles(new File(URIUtils.getUnescapedSystemId(m_tgtSysId)), files);
		return (File[]) files.toArray(new File[] {});
	}

	/**
	 * 指定されたファイルまたはフォルダを、指定されたListに格納するとともに、
	 * 自己のファイルまたはフォルダに対して本メソッドを呼び出すことにより、その下に
	 * 含まれるファイルまたはフォルダも格納する。<br>
	 * 
	 * @param f ファイルまたはフォルダ
	 * @param l 格納先のList
	 */
	private void embedAllFiles(File f, List l) {
		// Pre-order walk: a folder is added before its children, so each folder's entry precedes
		// the entries inside it. listFiles returns null for a plain file, which ends the recursion
		// there.
		l.add(f);
		File[] files = f.listFiles();
		if (files != null) {
			for(File file : files) {
				embedAllFiles(file, l);
			}
		}
	}

	/**
	 * 指定されたファイルまたはフォルダを指定されたZipOutputStreamに追加する。<br>
	 * 
	 * @param zos 追加先のZipOutputStream
	 * @param f ファイルまたはフォルダ
	 * @throws IOException
	 */
	private void addToZip(ZipOutputStream zos, File f)
	throws IOException {
		// Only regular files get an input stream, so folders become entries with no data.
		InputStream is = (f.isFile()) ? new BufferedInputStream(new FileInputStream(f)) : null;
		try {
			String esc_zipname = XWandExplorerUtils.toEscapedRelativeURIString(m_baseSysId,
									f.getAbsolutePath());
			String zipname = URIUtils.toUnescapedURIString(esc_zipname);
			// A trailing slash is what marks a zip entry as a folder, which is the test
			// ZipEntry.isDirectory applies.
			if (f.isDirectory() && !URIUtils.endsWithSlash(zipname)) {
				zipname = zipname + "/"; //$NON-NLS-1$
			}
			zos.putNextEntry(new ZipEntry(zipname));
			if (is != null) {
				byte[] bb = new byte[1024];
				// Copies in 1 KB chunks until read returns -1 at end of file.
				for(int len; (len = is.read(bb)) > 0;) {
					zos.write(bb, 0, len);
				}
			}
			zos.closeEntry();
		} finally {
			if (is != null) {
				is.close();
			}
		}
	}

}
