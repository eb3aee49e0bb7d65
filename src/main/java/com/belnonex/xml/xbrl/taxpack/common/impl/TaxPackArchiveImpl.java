/*
 * Shared base for taxonomy package archives. It holds a package document and a catalog that
 * callers set, and maps a requested system ID to an entry name inside the archive. contains and
 * getInputStream both go through getEntryName. getEntryName resolves the ID and then strips the
 * archive's own system ID prefix. Subclasses supply the system ID and the raw entry lookup and
 * read.
 */
package com.belnonex.xml.xbrl.taxpack.common.impl;

import com.belnonex.xml.xbrl.taxpack.catmodel.Catalog;
import com.belnonex.xml.xbrl.taxpack.common.TaxPackArchive;
import com.belnonex.xml.xbrl.taxpack.tpmodel.Description;
import com.belnonex.xml.xbrl.taxpack.tpmodel.Name;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElemList;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.IOException;
import java.io.InputStream;

public abstract class TaxPackArchiveImpl implements TaxPackArchive {
	//Taxonomy Package名
	private String m_taxPackName;
	//Catalog名
	private String m_catalogName;
	//Taxonomy Package
	private TaxPack m_taxPack;
	//Catalog
	private Catalog m_catalog;
	//引数
	protected final InnerInformation m_inInfo;

	/**
	 * The InnerInformation is required, because subclasses read its URI cache while building their
	 * system IDs.
	 */
	public TaxPackArchiveImpl(InnerInformation inInfo) {
		if (inInfo == null) {
			throw new NullPointerException();
		}
		m_inInfo = inInfo;
	}

	/**
	 * Returns the first Name of the package document, or null when no document is set or it has no
	 * names.
	 */
	public final Name getName() {
		final TaxPack taxPack = getTaxonomyPackage();
		if (taxPack != null) {
			final TaxPackElemList names= taxPack.getNames();
			if (names.size() > 0)
				return (Name)names.get(0);
		}
		return null;
	}

	public final Description getDescription() {
		final TaxPack taxPack = getTaxonomyPackage();
		if (taxPack != null) {
			final TaxPackElemList descriptions = taxPack.getDescriptions();
			if (descriptions.size() > 0) {
				return (Description)descriptions.get(0);
			}
		}
		return null;
	}

	public final String getTaxonomyPackageName() {
		return m_taxPackName;
	}

	public final void setTaxonomyPackageName(String taxPackName) {
		m_taxPackName = taxPackName;
	}

	public final String getCatalogName() {
		return m_catalogName;
	}

	public final void setCatalogName(String catName) {
		m_catalogName = catName;
	}

	public final TaxPack getTaxonomyPackage() {
		return m_taxPack;
	}

	public final void setTaxonomyPackage(TaxPack taxPack) {
		m_taxPack = taxPack;
	}

	public final Catalog getCatalog() {
		return m_catalog;
	}

	public final void setCatalog(Catalog catalog) {
		m_catalog = catalog;
	}

	public abstract InputStream getInputStreamByName(String entryName)
			throws IOException;

	protected abstract Object getEntry(String entryName) throws IOException;

	/**
	 * Returns false when the ID does not map into this archive, and also when the mapped entry is
	 * absent.
	 */
	public final boolean contains(String fileName) throws IOException {
		final String entryName = getEntryName(fileName);
		return (entryName != null) && (getEntry(entryName) != null);
	}

	public final InputStream getInputStream(String fileName) throws IOException {
		final String entryName = getEntryName(fileName);
		return (entryName != null) ? getInputStreamByName(entryName) : null;
	}

	/**
	 * Example: the base file:/tp becomes file:/tp/. If the catalog resolves the request to
	 * file:/tp/META-INF/a.xml, the remainder META-INF/a.xml is passed through
	 * Utils.toUnescapedURIString. The package document is asked only when the catalog gives null.
	 * The result is null when nothing resolves or the resolved URI lies outside the base.
	 */
	protected final String getEntryName(String systemId) throws IOException {
		if (systemId == null) {
			throw new NullPointerException();
		}

		final TaxPack taxPack = getTaxonomyPackage();
		final Catalog catalog = getCatalog();
		String baseUri = getSystemId();
		String newUri = null;

		// The trailing slash makes the prefix test and the cut fall on a path boundary.
		if ((baseUri != null) && (baseUri.endsWith("/") == false)) {
			baseUri = new StringBuffer().append(baseUri).append("/")
					.toString();
		}
		if (catalog != null) {
			newUri = catalog.resolveSystemId(systemId);
		}
		if ((newUri == null) && (taxPack != null)) {
			newUri = taxPack.resolveSystemId(systemId);
		}
		String entryName = null;
		if ((baseUri != null) && (newUri != null)
				&& (newUri.startsWith(baseUri) == true)) {
			entryName = Utils.toUnescapedURIString(
					newUri.substring(baseUri.length()));
		}
		return entryName;
	}
}
