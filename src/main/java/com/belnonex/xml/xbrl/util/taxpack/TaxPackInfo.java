/*
 * Keeps an ordered list of taxonomy package ZIP names and descriptions whose files live in one
 * folder, and resolves XML entities by reading them out of those archives. Names become files
 * through getZipFile, under the zip folder or the current directory when the folder is null.
 * getInputStream tries the listed archives in order and returns the first stream found; when
 * closeAfterUse is false, opened archives stay in m_archiveMap until close. getTaxPackMetaInfos
 * lazily builds a map from remote system ids to archives from each package's catalog rewrites and
 * remappings; close and fixEntries discard or rebuild that map.
 */
package com.belnonex.xml.xbrl.util.taxpack;

import com.belnonex.xml.xbrl.taxpack.catmodel.Catalog;
import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogElemList;
import com.belnonex.xml.xbrl.taxpack.catmodel.RewriteSystem;
import com.belnonex.xml.xbrl.taxpack.catmodel.RewriteURI;
import com.belnonex.xml.xbrl.taxpack.common.MetaInfo;
import com.belnonex.xml.xbrl.taxpack.common.TaxPackArchive;
import com.belnonex.xml.xbrl.taxpack.processor.TaxPackProcessor;
import com.belnonex.xml.xbrl.taxpack.processor.TaxPackProcessorException;
import com.belnonex.xml.xbrl.taxpack.tpmodel.Description;
import com.belnonex.xml.xbrl.taxpack.tpmodel.Name;
import com.belnonex.xml.xbrl.taxpack.tpmodel.Remapping;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElemList;
import com.belnonex.xml.xbrl.taxpack.util.EmptyErrorHandler;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.file.FileUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.zip.ZipUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

public final class TaxPackInfo implements XBRLEntityResolver, Serializable {

	private static final long serialVersionUID = -6773314757373481366L;

	private static final MetaInfo[] EMPTY_META_INFOS = new MetaInfo[0];

	/**
	 * Set by the static block; stays null when TaxPackProcessor has no public setUriCache(Map).
	 */
	private static Method METHOD_TPP_SET_URI_CACHE;
	  
	private final TaxPackProcessor m_taxPackProc;
	private final List m_nameList = new ArrayList();
	private final List m_descList = new ArrayList();
	private final String m_zipFolder;
	/**
	 * Null when closeAfterUse is true; otherwise maps an absolute ZIP path to its open archive, in
	 * insertion order.
	 */
	private final Map m_archiveMap;
	/**
	 * Null means stale: the next getTaxPackMetaInfos call rebuilds it.
	 */
	private Map m_metaInfoMap;
	private final Map m_uriCache;
	
	private TaxPackInfo() {
		this(null, true);
	}

	public TaxPackInfo(String zipFolder) {
		this(zipFolder, true);
	}

	public TaxPackInfo(String zipFolder, boolean closeAfterUse) {
		m_zipFolder = zipFolder;
		// A null archive map makes getInputStream close each archive after every lookup instead of
		// keeping it open.
		m_archiveMap = (closeAfterUse ? null : new LinkedHashMap());
		m_metaInfoMap = null;
		m_uriCache = new HashMap();

		m_taxPackProc = new TaxPackProcessor();
		m_taxPackProc.setErrorHandler(new EmptyErrorHandler());
		m_taxPackProc.setZipValidationEnabled(false);
		// Any reflection failure is ignored, so the processor then runs without the shared URI
		// cache.
		try {
			if (METHOD_TPP_SET_URI_CACHE != null) {
				METHOD_TPP_SET_URI_CACHE.invoke(m_taxPackProc, m_uriCache);
			}
		} catch (Throwable t) {
		}
	}

	/**
	 * Copies the folder and the name/description pairs only; the copy always closes archives after
	 * use and starts with empty caches.
	 */
	public TaxPackInfo(TaxPackInfo info) {
		this((info != null ? info.m_zipFolder : null), true);
		if (info != null) {
			for (int i = 0, nInfo = info.getTaxPackCount(); i < nInfo; i++) {
				addTaxPack(info.getName(i), info.getDescription(i));
			}
		}
	}

	public String getZipFolder() {
		return m_zipFolder;
	}

	public synchronized int getTaxPackCount() {
		return m_nameList.size();
	}

	public synchronized String getName(int index) {
		return (String)m_nameList.get(index);
	}

	public synchronized String getDescription(int index) {
		return (String)m_descList.get(index);
	}

	/**
	 * Returns the index of the first name equal to the argument, or -1.
	 */
	public synchronized int indexOf(String name) {
		for (int i = 0, nTaxPack = getTaxPackCount(); i < nTaxPack; i++) {
			if (XBRLUtils.equals(name, getName(i))) {
				return i;
			}
		}
		return -1;
	}

	public synchronized void addTaxPack(String name, String description) {
		addTaxPack(getTaxPackCount(), name, description);
	}

	public synchronized void addTaxPack(int index, String name, String description) {
		// Rejects a name containing '/' anywhere or '\' after its first character, throwing
		// IllegalArgumentException.
		if ((name.indexOf('/') >= 0) || (name.indexOf('\\') > 0)) throw new IllegalArgumentException();

		// A duplicate is inserted first and the old entry removed afterwards: with [A,B,C],
		// addTaxPack(0,"C") finds i=2, inserts to get [C,A,B,C], then removes i+1=3 giving
		// [C,A,B]; addTaxPack(3,"A") finds i=0, gets [A,B,C,A], removes 0 giving [B,C,A].
		int i = indexOf(name);
		m_nameList.add(index, name);
		m_descList.add(index, description);
		if (i >= 0) {
			if (i < index) removeTaxPack(i); else removeTaxPack(i+1);
		}
	}

	/**
	 * Closes cached archives, loads the file to check it is a taxonomy package, then copies it
	 * into the zip folder under its own file name. The list is not changed; the result joins the
	 * package's name and description.
	 */
	public synchronized String registTaxPack(File zipFile) throws TaxPackProcessorException, IOException, SAXException {
		close();
		TaxPackArchive zip = getTaxonomyPackageZIP(zipFile);
		zip.close();
		// Copying only after a successful load means a file that fails to load is never placed in
		// the folder.
		FileUtils.copy(zipFile, getZipFile(zipFile.getName()));
		Name name = zip.getName();
		Description desc = zip.getDescription();
		return StringUtils.getNonEmptyString(XWandUtils.getNameAndDescription(((name != null) ? name.getValue() : null), ((desc != null) ? desc.getValue() : null)));
	}

	public synchronized void removeTaxPack(int index) {
		m_nameList.remove(index);
		m_descList.remove(index);
	}

	public synchronized void unregistTaxPack(File zipFile) {
		close();
		if (! zipFile.delete()) {
			// When deletion fails, removal is deferred to JVM exit.
			zipFile.deleteOnExit();
		}
	}

	public synchronized void clear() {
		m_nameList.clear();
		m_descList.clear();
	}

	/**
	 * Brings list and folder into line: entries whose file is missing are dropped, unlisted files
	 * that load as taxonomy packages are deleted, and the metadata map is rebuilt.
	 */
	public synchronized void fixEntries() {
		close();
		// Walking backwards keeps removals from shifting indices not yet visited.
		for (int i = (getTaxPackCount() - 1); i >= 0; i--) {
			if (! getZipFile(getName(i)).exists()) {
				removeTaxPack(i);
			}
		}
		File[] zips = getZipFiles();
		for (int i = 0, nZips = zips.length; i < nZips; i++) {
			File zip = zips[i];
			if (indexOf(zip.getName()) < 0) {
				try {
					// Loading serves as the package test; an exception skips the delete, so files
					// that are not packages stay.
					getTaxonomyPackageZIP(zip).close();
					if (! zip.delete()) {
						zip.deleteOnExit();
					}
				} catch (TaxPackProcessorException tppe) {
				} catch (IOException ioe) {
				} catch (SAXException se) {
				}
			}
		}
		prepareMetaInfoMap();
	}

	public boolean isMapped(String publicId, String systemId) {
		return (getTaxPackMetaInfo(publicId, systemId) != null);
	}

	public synchronized MetaInfo getTaxPackMetaInfo(String publicId, String systemId) {
		MetaInfo[] metaInfos = getTaxPackMetaInfos(publicId, systemId);
		return ((metaInfos.length > 0) ? metaInfos[0] : null);
	}

	/**
	 * Looks up by systemId only; publicId is ignored. Archives in the returned array follow list
	 * order.
	 */
	public synchronized MetaInfo[] getTaxPackMetaInfos(String publicId, String systemId) {
		if (m_metaInfoMap == null) {
			prepareMetaInfoMap();
		}
		MetaInfo[] metaInfos = (MetaInfo[])m_metaInfoMap.get(systemId);
		return ((metaInfos != null) ? metaInfos : EMPTY_META_INFOS);
	}

	/**
	 * Each listed package is loaded for its catalog and metadata, and its ZIP is opened separately
	 * to enumerate entries; any exception skips that whole package.
	 */
	private void prepareMetaInfoMap() {
		m_metaInfoMap = new HashMap();
		for (int i = 0, nTaxPack = getTaxPackCount(); i < nTaxPack; i ++) {
			File zipFile = getZipFile(getName(i));
			try {
				TaxPackArchive zip = getTaxonomyPackageZIP(zipFile);
				zip.close();
				ZipFile zf = null;
				try {
					zf = ZipUtils.createZipFile(zipFile);
					for (Enumeration en = zf.entries(); en.hasMoreElements(); ) {
						ZipEntry ze;
						try {
							// An entry that fails to enumerate is skipped rather than ending the
							// scan.
							ze = (ZipEntry)en.nextElement();
						} catch (Exception e) {
							continue;
						}
						if (! ze.isDirectory()) {
							String[] remoteSystemIds = getRemoteSystemIds(zip, ze.getName());
							for (int j = 0; j < remoteSystemIds.length; j++) {
								String remoteSystemId = remoteSystemIds[j];
								// The array grows by one per hit, so a system id served by two
								// packages maps to [first, second] in list order.
								MetaInfo[] metaInfos = increase((MetaInfo[])m_metaInfoMap.get(remoteSystemId));
								metaInfos[metaInfos.length - 1] = zip;
								m_metaInfoMap.put(remoteSystemId, metaInfos);
							}
						}
					}
				} finally {
					if (zf != null) {
						zf.close();
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Gathers remote ids for one ZIP entry from rewriteURI, rewriteSystem and remapping rules,
	 * without duplicates.
	 */
	private String[] getRemoteSystemIds(TaxPackArchive zip, String name) {
		List ids = new ArrayList();
		Catalog catalog = null;

		TaxPack taxPack = zip.getTaxonomyPackage();
		catalog = zip.getCatalog();

		String location = zip.getSystemId();
		if (catalog != null) {
			CatalogElemList ruris = catalog.getRewriteURIs();
			for (int i = 0, nruris = ruris.size(); i < nruris; i++) {
				RewriteURI ruri = (RewriteURI)ruris.get(i);
				embedRemoteSystemId(name, location, normalize(ruri.getAbsoluteURIStartString()), normalize(ruri.getAbsoluteRewritePrefix()), ids);
			}
			CatalogElemList rsystems = catalog.getRewriteSystems();
			for (int i = 0, nrsystems = rsystems.size(); i < nrsystems; i++) {
				RewriteSystem rsystem = (RewriteSystem)rsystems.get(i);
				embedRemoteSystemId(name, location, normalize(rsystem.getAbsoluteSystemIdStartString()), normalize(rsystem.getAbsoluteRewritePrefix()), ids);
			}
		}
		if (taxPack != null) {
			TaxPackElemList remappings = taxPack.getRemappings();
			for (int i = 0, nrempas = remappings.size(); i < nrempas; i++) {
				Remapping rempa = (Remapping)remappings.get(i);
				embedRemoteSystemId(name, location, normalize(rempa.getAbsolutePrefix()), normalize(rempa.getAbsoluteReplaceWith()), ids);
			}
		}

		String[] arr = new String[ids.size()];
		ids.toArray(arr);
		return arr;
	}

	/**
	 * Assumes replaceWith starts with the archive location plus one separator; the rest is the
	 * in-ZIP prefix. With location "L", replaceWith "L/tax/", prefix "P/" and entry "tax/a.xsd",
	 * rewritePrefix is "tax/" and the id is "P/a.xsd".
	 */
	private void embedRemoteSystemId(String name, String location, String prefix, String replaceWith, List ids) {
		String rewritePrefix = replaceWith.substring(location.length() + 1);
		if (name.startsWith(rewritePrefix)) {
			String remainingRemoteSystemId = name.substring(rewritePrefix.length());
			String remoteSystemId = (prefix + remainingRemoteSystemId);
			if (! ids.contains(remoteSystemId)) {
				ids.add(remoteSystemId);
			}
		}
	}

	private String normalize(String absoluteURIString) {
		return URIUtils.toEscapedAbsoluteURIStringNE(absoluteURIString);
	}

	/**
	 * Returns a copy one slot longer, with the new last slot null for the caller to fill.
	 */
	private MetaInfo[] increase(MetaInfo[] old) {
		if (old == null) {
			return new MetaInfo[1];
		} else {
			MetaInfo[] metaInfos = new MetaInfo[old.length + 1];
			System.arraycopy(old, 0, metaInfos, 0, old.length);
			return metaInfos;
		}
	}

	/**
	 * Tries each listed package in order and returns the first non-null stream, or null when none
	 * holds systemId.
	 */
	public synchronized InputStream getInputStream(String publicId, String systemId) throws TaxPackProcessorException, IOException, SAXException {
		for (int i = 0, nTaxPack = getTaxPackCount(); i < nTaxPack; i ++) {
			File zipFile = getZipFile(getName(i));
			String zipPath = zipFile.getAbsolutePath();
			TaxPackArchive zip = null;
			if (m_archiveMap != null) {
				zip = (TaxPackArchive)m_archiveMap.get(zipPath);
			}
			if (zip == null) {
				zip = getTaxonomyPackageZIP(zipFile);
			}
			// Caches a newly loaded archive only once per path.
			if ((m_archiveMap != null) && (! m_archiveMap.containsKey(zipPath))) {
				m_archiveMap.put(zipPath, zip);
			}
			try {
				InputStream ret = zip.getInputStream(systemId);
				if (ret != null) {
					return ret;
				}
			} finally {
				// Without an archive map, every archive is closed after its attempt, including
				// when a stream is returned.
				if (m_archiveMap == null) {
					zip.close();
				}
			}
		}
		return null;
	}

	/**
	 * Any failure yields null, so resolution falls through to whatever resolver comes next.
	 */
	public Source resolveInputEntity(String publicId, String systemId) {
		try {
			InputStream ret = getInputStream(publicId, systemId);
			return ((ret != null) ? new StreamSource(ret, systemId) : null);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Output entities are never resolved here.
	 */
	public Result resolveOutputEntity(String publicId, String systemId) {
		return null;
	}

	/**
	 * Closes kept archives, ignoring IO errors, and drops the metadata map so it is rebuilt on
	 * next use.
	 */
	public synchronized void close() {
		if (m_archiveMap != null) {
			TaxPackArchive zip;
			for (Iterator it = m_archiveMap.values().iterator(); it.hasNext(); ) {
				zip = (TaxPackArchive)it.next();
				try {
					zip.close();
				} catch (IOException ioe) {
				}
			}
			m_archiveMap.clear();
		}
		m_metaInfoMap = null;
	}

	private File[] getZipFiles() {
		String zipFolder = getZipFolder();
		File zipFiles = ((zipFolder != null) ? new File(zipFolder) : new File("."));
		File[] files = zipFiles.listFiles();
		// An unreadable or missing folder gives an empty array; directories are included.
		return ((files != null) ? files : new File[0]);
	}

	private File getZipFile(String fileName) {
		String zipFolder = getZipFolder();
		return ((zipFolder != null) ? new File(zipFolder, fileName) : new File(fileName));
	}

	private TaxPackArchive getTaxonomyPackageZIP(File zipFile) throws TaxPackProcessorException, IOException, SAXException {
		return m_taxPackProc.loadTaxonomyPackageZIP(zipFile.getAbsolutePath());
	}

	/**
	 * True when the file loads as a taxonomy package; any exception gives false.
	 */
	public static final boolean isTaxPack(File f) {
		try {
			new TaxPackInfo().getTaxonomyPackageZIP(f).close();
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	// setUriCache is looked up reflectively; the method stays null when it cannot be found
	static {
		try {
			METHOD_TPP_SET_URI_CACHE = TaxPackProcessor.class.getMethod("setUriCache", new Class[]{Map.class});
		} catch (Throwable t) {
		}
	}

}
