/*
 * Represents an appinfo annotation belonging to a schema, and checks its child elements with the
 * schema's validator only while the related taxonomy set exists and reports itself unmodified.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.helper.ValidationUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Annotation;
import com.belnonex.xml.xbrl.xwand.taxonomy.Appinfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import org.w3c.dom.DocumentFragment;

public final class AppinfoImpl extends AnnotationImpl implements Appinfo {
	private static final long serialVersionUID = 8729281327881020267L;

	public AppinfoImpl(XMLSchema schema) {
		super(schema);
	}

	// continued from the implementation of the Annotation interface
	//
	protected void checkChildren(DocumentFragment elements) {
		TaxonomySetImpl t = XBRLUtils.getRelatedTaxonomySet(m_schema);
		XBRLValidator v = getValidator();
		// The fragment is validated only if both the validator and the taxonomy set are present
		// and the set is unmodified; otherwise nothing is checked.
		if (v != null && t != null && !t.isModified()) {
			ValidationUtils.validateAppinfo(m_schema, elements, v);
		}
	}

	// implementation of the Annotation interface
	//
	public short getAnnotationType() {
		return Annotation.ANNOTATION_TYPE_APPINFO;
	}
}

// end of AppinfoImpl.java
