/*
 * Presents an original any wildcard particle as a read-only view in the wrapper layer: each getter
 * forwards to the wrapped Any, and each setter throws UnsupportedOperationException.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.wrapper;

import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Any;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.XMLSchemaWrapper;

/**
 * Any interface for <class>WRAPPER</class> class/object.
 *
 * @see   Any
 *
 */
public final class AnyWrapper extends ParticleWrapper implements Any {

	private static final long serialVersionUID = -928603409255379528L;

	/**
	 * Typed reference to the original, used by the Any-specific getters below.
	 */
	private final Any m_orgAny;

    public AnyWrapper(	XMLSchemaWrapper wrpSchema,
    					ComplexContentWrapper wrpComplexContentWrapper,
    					Any orgAny) {

		super(wrpSchema, wrpComplexContentWrapper, orgAny);
		m_orgAny = orgAny;
	}

	/**
	 * Returns the namespace qualification for the "any" element.
	 */
	public String getNamespace() {
		return m_orgAny.getNamespace();
	}

	public void setNamespace(String namespace) {
		// Every setter here throws, so the wrapper never changes the original any element.
		throw new UnsupportedOperationException();
	}

	public boolean isNamespaceSpecified() {
		// Reports whether the namespace was given explicitly, as the original records it.
		return m_orgAny.isNamespaceSpecified();
	}

	public void setNamespaceSpecified(boolean namespaceSpecified) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the process contents ("strict", "lax", or "skip").
	 */
	public String getProcessContents() {
		return m_orgAny.getProcessContents();
	}

	public void setProcessContents(String processContents) {
		throw new UnsupportedOperationException();
	}

	public boolean isProcessContentsSpecified() {
		// Reports whether processContents was given explicitly, as the original records it.
		return m_orgAny.isProcessContentsSpecified();
	}

	public void setProcessContentsSpecified(boolean processContentsSpecified) {
		throw new UnsupportedOperationException();
	}
}
