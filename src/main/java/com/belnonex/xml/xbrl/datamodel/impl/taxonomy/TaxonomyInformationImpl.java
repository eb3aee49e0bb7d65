/*
 * Holds the taxonomy-level information of one XBRLDocument: its target namespace and an ordered
 * list of schema imports. The namespace setter validates the value before storing it. Imports are
 * placed in the list through insertSchemaImport, which addSchemaImport uses to append at the end.
 * createSchemaImport only builds a new import, which is not part of the list until it is added.
 */
package com.belnonex.xml.xbrl.datamodel.impl.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.DocumentInformation;
import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;
import com.belnonex.xml.xbrl.datamodel.impl.common.DocumentInformationImpl;
import com.belnonex.xml.xbrl.datamodel.taxonomy.SchemaImport;
import com.belnonex.xml.xbrl.datamodel.taxonomy.TaxonomyInformation;
import com.belnonex.xml.xbrl.processor.validator.XMLSchemaValidator;

import java.util.Vector;

/**
 * TaxonomyInformationを実装したクラスです。<br>
 * 
 */
public final class TaxonomyInformationImpl extends DocumentInformationImpl implements TaxonomyInformation{
	private String namespace;
	private Vector schemaImportList;
	private XBRLDocument xbrlDoc;
	
	/**
	 * 指定された<code>XBRLDocument</code>要素用に、<code>TaxonomyInformationImpl</code>要素を作成します。
	 * 
	 * @param xbrlDoc このインスタンスを所有する<code>XBRLDocument</code>要素
	 */
	public TaxonomyInformationImpl(XBRLDocument xbrlDoc) {
		this.xbrlDoc      = xbrlDoc;
		schemaImportList  = new Vector();
		namespace         = null;
	}

	/** {@inheritDoc} */
	public String getTargetNamespace() {
		return namespace;
	}

	/** {@inheritDoc} */
	public void setTargetNamespace(String namespace) {
		// If validation throws, the previous namespace is kept.
		XMLSchemaValidator.validateTypeDefinition(29,namespace,false);
		this.namespace = namespace;
	}

	/** {@inheritDoc} */
	public SchemaImport getSchemaImport(int index) {
		return (SchemaImport) schemaImportList.get(index);
	}

	/** {@inheritDoc} */
	public int getSchemaImportCount() {
		return schemaImportList.size();
	}

	/** {@inheritDoc} */
	public void addSchemaImport(SchemaImport si) {
		insertSchemaImport(si, null);
	}

	/** {@inheritDoc} */
	public void insertSchemaImport(SchemaImport si, SchemaImport refSi) {
		// Null imports are rejected up front, so the list never holds null.
		if (si == null) {
			throw new NullPointerException();
		}

		// An import already in the list is moved rather than duplicated; when it is its own
		// reference point, its position is kept.
		if (schemaImportList.contains(si)) {
			if (si == refSi) {
				return;
			} else {
				schemaImportList.remove(si);
			}
		}

		// The position is found after the removal above. A null refSi appends, and a refSi that is
		// not in the list raises an error naming its schema location.
		int idx = (refSi == null ? schemaImportList.size() : schemaImportList.indexOf(refSi));
		if (idx < 0) {
			// 指定した追加位置のcomponentが存在しない場合
			String[] args = { refSi.getSchemaLocation() };
			throw new XBRLDataException(XBRLDataException.ERROR_REFERENCE_IMPORT_NOT_FOUND, args, null);
		}
		
		schemaImportList.add(idx, si);
	}

	/** {@inheritDoc} */
	public boolean removeSchemaImport(SchemaImport si) {
		return schemaImportList.remove(si);
	}

	/** {@inheritDoc} */
	public boolean containsSchemaImport(SchemaImport si) {
		return schemaImportList.contains(si);
	}

	/** {@inheritDoc} */
	public SchemaImport createSchemaImport() {
		return new SchemaImportImpl();
	}

	/** {@inheritDoc} */
	public XBRLDocument getOwnerDocument() {
		return xbrlDoc;
	}

	/** ドキュメントタイプとして2を返します。 */
	public short getDocumentType() {
		return DocumentInformation.DOCUMENT_TYPE_TAXONOMY;
	}
}
