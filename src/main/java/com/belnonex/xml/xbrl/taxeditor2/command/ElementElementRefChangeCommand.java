/*
 * Replaces one element declaration with another inside a given declaration. It rewrites the
 * substitution group if it names the old declaration, and the element references in its complex
 * content model. undo runs the same replacement with the two declarations swapped. The recursion
 * goes from the declaration to its complex content, then to the model group, and down through
 * nested model groups.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;

/**
 * @clsdoc	<b>ElementDecl の SubstitutionGroup およびそのcontentmodel のElementRef の変更</b><br>
 * 
 */
public class ElementElementRefChangeCommand extends ElementEditCommandBase {
	/**
	 * Declaration being edited, captured from the model at construction.
	 */
	private ElementDecl m_elemDecl;
	private ElementDecl m_oldElemDecl;
	private ElementDecl m_newElemDecl;

	/**
	 * コンストラクタ
	 */
	public ElementElementRefChangeCommand(
		Object source,
		ElementDeclModel model,
		ElementDecl oldElemDecl,
		ElementDecl newElemDecl) {
		super(source, model);

		m_elemDecl = model.getElementDecl();
		m_oldElemDecl = oldElemDecl;
		m_newElemDecl = newElemDecl;
	}

	/*
	 *  Command interface methods 
	 */
	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException {
		change(m_elemDecl, m_oldElemDecl, m_newElemDecl);
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException {
		// The same walk as execute, with old and new swapped.
		change(m_elemDecl, m_newElemDecl, m_oldElemDecl);
	}

	private void change(
		ElementDecl elem,
		ElementDecl oldElem,
		ElementDecl newElem) {
		// Substitution groups are matched by namespace and local name; the namespace comes from
		// the including schema's target namespace.
		String oldNs = oldElem.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
		String oldLocalName = oldElem.getName();
		String newNs = newElem.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
		String newLocalName = newElem.getName();

		// Only a substitution group that names the old declaration is rewritten; any other value
		// is kept.
		if (XWandUtils.s_equals(elem.getSubstitutionGroupNamespaceURI(), oldNs)
			&&
			XWandUtils.s_equals(elem.getSubstitutionGroupLocalName(), oldLocalName)) {
			elem.setSubstitutionGroup(newNs, newLocalName);
		}
		ContentType ct = elem.getContentType();
		// 2: complex content
		if (ct != null
			&& ct.getContentType() == ContentType.CONTENT_TYPE_COMPLEX) {
			change((ComplexContent) ct, oldElem, newElem);
		}
	}

	private void change(
		ComplexContent content,
		ElementDecl oldElem,
		ElementDecl newElem) {

		ModelGroup mg = content.getModelGroup();
		if (mg != null) {
			change(mg, oldElem, newElem);
		}
	}

	private void change(
		ModelGroup mg,
		ElementDecl oldElem,
		ElementDecl newElem) {

		ParticleList particles = mg.getParticlesEx();
		int size = particles.size();
		for (int i = 0; i < size; i++) {
			Particle p = particles.get(i);
			// 4: element reference
			if (p.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_REF) {
				ElementRef er = (ElementRef) p;
				// References are compared with oldElem by object identity, not by name.
				if (er.getElementDecl() == oldElem) {
					er.setElementDecl(newElem);
				}
			} else if (p instanceof ModelGroup) {
				change((ModelGroup) p, oldElem, newElem);
			}
		}
	}

	public String getDescription() {
		// A fixed string rather than a resource message.
		return "DUMMY";
	}
}
