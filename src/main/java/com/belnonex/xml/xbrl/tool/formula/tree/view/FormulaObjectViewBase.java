package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberQNameExpression;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberQNameType;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberVariableType;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaConstants;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameVariableType;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.util.ColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.List;

import javax.swing.Icon;

/**
 * Base for formula tree node views. It joins an optional resource label with the content string
 * from the subclass, and holds shared helpers for QNames, concepts, type names and ids.
 */
public abstract class FormulaObjectViewBase implements FormulaObjectView {

	static {
		// Registers the formula editor resource bundle with this class's loader, so the
		// createMessage keys used by subclasses resolve.
		MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME, 
				FormulaObjectViewBase.class.getClassLoader());
	}
	/**
	 * Gets the icon associated with the representation of the object.
	 * 
	 * @param		obj		The source object for which an icon is obtained.
	 * @param		fov		The formula object view manager.
	 * @param		flmodel		The formula link model context
	 *                          (for use with evaluation)
	 * @param		ee		Formula resource editability extension
	 * @param		fev		The formula editor view (the parameter object).
	 * @return		The corresponding icon; null is returned if no corresponding
	 *              icon is setted.
	 */
	public Icon getIcon(Object obj, FormulaObjectViewManager fov, FormulaLinkModel flmodel, FormulaLinkbaseEditability ee, FormulaEditorView fev) {
		// Default: no icon. Subclasses override this.
		return null;
	}


	/**
	 * Gets a string representation of the object.
	 * Note, when the resource content view mode is 1 and the source object
	 * has a resource label, only its resource label is represented.
	 * 	
	 * @param		obj		The source object whose string is obtained.
	 * @param		fov		The formula object view manager.
	 * @param		flmodel		The formula link model context
	 *                          (for use with evaluation)
	 * @param		ee		Formula resource editability extension
	 * @param		fev		The formula editor view (the parameter object).
	 * @return		The object's string representation.
	 */
	public ColoredString getViewString(Object obj, FormulaObjectViewManager fov, FormulaLinkModel flmodel, FormulaLinkbaseEditability ee, FormulaEditorView fev) {
		String resourceLabel = null;
		ColoredString content = null;
		// View mode 0 never fetches a resource label. Mode 1 shows the label alone when one
		// exists. Other non-zero modes show both the label and the content.
		int viewMode = fev.getFormulaResourceContentViewMode();

		// Only link objects can carry a resource label; any other object always shows its content
		// only.
		if ((viewMode != 0) && (obj instanceof GNLLinkObject)) {
			resourceLabel = getResourceLabel((GNLLinkObject) obj, fev);
		}

		// Content is built unless mode 1 already found a label, which avoids work whose result
		// would be dropped.
		if ((resourceLabel == null) || (viewMode != 1)) {
			content = getContentString(obj, fov, flmodel, ee, fev);
		}

		// Example: label "Check A" and content "x > 0" give "Check A : x > 0". A null or empty
		// label counts as absent.
		if ((resourceLabel != null) && (resourceLabel.length() > 0) && (content != null) && (content.length() > 0)) {
			ColoredString ret = new ColoredString();
			ret.append(resourceLabel);
			ret.append(" : ");
			ret.append(content);

			return ret;
		} else if ((resourceLabel != null) && (resourceLabel.length() > 0)) {
			ColoredString ret = new ColoredString();
			ret.append(resourceLabel);

			return ret;
		} else {
			// Without a non-empty label, the content is returned unchanged.
			return content;
		}
	}

	/***
	 * Gets a basic string associated with the representation of the object.
	 * 
	 * @param		obj		The source object whose string is obtained.
	 * @param		fov		The formula object view manager.
	 * @param		flmodel		The formula link model context
	 *                          (for use with evaluation)
	 * @param		ee		Formula resource editability extension
	 * @param		fev		The formula editor view (the parameter object).
	 * @return		The object's basic string.
	 */
	protected abstract ColoredString getContentString(Object obj, FormulaObjectViewManager fov, FormulaLinkModel flmodel, FormulaLinkbaseEditability ee, FormulaEditorView fev);

	/**
	 * Writes the localized "uncovered aspects" label for the UNCOVERED_QNAME marker; otherwise
	 * writes the prefixed variable name.
	 */
	protected void appendSourceString(
			GNLResource resource, QName name, FormulaColoredString sb) {
		if (FormulaConstants.UNCOVERED_QNAME.equals(name)) {
			sb.append(MessageCreator.createMessage("formulaEditor.labelUncoveredAspects"));
		} else {
			sb.appendVariableName(FormulaResourceUtils.getQNameString(resource, name));
		}
	}

	/**
	 * Info type 0 is a literal QName, 1 an expression and 2 a variable reference. Any other type
	 * appends nothing.
	 */
	protected void appendQNameInfoString(
			GNLResource resource, FLQNameInfo qni, FormulaEditorView fev, FormulaColoredString sb) {
		if (qni.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_TYPE) {
			sb.appendQName(FormulaResourceUtils.getQNameString(resource, ((FLQNameType) qni).getQName()));
		} else if (qni.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_EXPRESSION) {
			sb.appendExpression(FormulaResourceUtils.getExpressionString((((FLQNameExpression) qni).getExpression())));
		} else if (qni.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_VARIABLE) {
			sb.appendVariableName(FormulaResourceUtils.getQNameString(resource, ((FLQNameVariableType) qni).getQName()));
		}
	}

	/**
	 * Same dispatch as appendQNameInfoString, but a literal QName goes through concept display.
	 * Unknown info types return null.
	 */
	protected String getConceptString(GNLResource resource, FLQNameInfo qni, FormulaLinkModel flmodel, FormulaEditorView fev) {
		if (qni.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_TYPE) {
			return getConceptString(resource, ((FLQNameType) qni).getQName(), flmodel, fev);
		} else if (qni.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_EXPRESSION) {
			return FormulaResourceUtils.getExpressionString((((FLQNameExpression) qni).getExpression()));
		} else if (qni.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_VARIABLE) {
			return FormulaResourceUtils.getQNameString(resource, ((FLQNameVariableType) qni).getQName());
		}

		return null;
	}

	/**
	 * Resolves literal concept names against the input taxonomy.
	 */
	protected void appendConceptQNameInfoString(
			GNLResource resource, FLQNameInfo qni, FormulaLinkModel flmodel, FormulaEditorView fev, FormulaColoredString sb) {
		appendConceptQNameInfoString(resource, qni, flmodel, fev, true, sb);
	}

	/**
	 * A null info appends nothing. isInput selects the input or output taxonomy and editor view
	 * used for literal concept names.
	 */
	protected void appendConceptQNameInfoString(GNLResource resource, FLQNameInfo qni, FormulaLinkModel flmodel, 
			FormulaEditorView fev, boolean isInput, FormulaColoredString sb) {
		if (qni == null) {
			return;
		}

		if (qni.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_TYPE) {
			sb.appendQName(getConceptString(resource, ((FLQNameType) qni).getQName(), flmodel, fev, isInput));
			return;
		} else if (qni.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_EXPRESSION) {
			sb.appendExpression(FormulaResourceUtils.getExpressionString((((FLQNameExpression) qni).getExpression())));
		} else if (qni.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_VARIABLE) {
			sb.appendVariableName(FormulaResourceUtils.getQNameString(resource, ((FLQNameVariableType) qni).getQName()));
		}
	}

	/**
	 * Appends the type label by type view mode: 0 uses the full label, 1 the short label, anything
	 * else none. Then appends the definition locator id if the id view mode enables it for this
	 * kind of resource.
	 */
	protected void appendResourceTypeName(FLResource resource, String label, String labelShorted, FormulaEditorView fev, FormulaColoredString fcs) {
		switch (fev.getFormulaResourceTypeViewMode()) {
		case 0:

			if ((label != null) && (label.length() > 0)) {
				fcs.appendFilterSubType(label);
			}

			break;

		case 1:

			if ((labelShorted != null) && (labelShorted.length() > 0)) {
				fcs.appendFilterSubType(labelShorted);
			}

			break;

		default:
			break;
		}

		// bit of the id view mode under which this kind of resource shows its id
		int type = 0;

		// Type 0 maps to bit 4, types 1 and 4 to bit 2, and types 5 to 7 to bit 1. Other types
		// keep 0 and never show an id.
		switch (resource.getFormulaResourceType()) {
		case FLResource.FORMULA_RESOURCE_TYPE_FILTER:
			type = 4;
			break;

		case FLResource.FORMULA_RESOURCE_TYPE_VARIABLE:
		case FLResource.FORMULA_RESOURCE_TYPE_PARAMETER:
			type = 2;
			break;

		case FLResource.FORMULA_RESOURCE_TYPE_VARIABLESET:
		case FLResource.FORMULA_RESOURCE_TYPE_ASSERTION:
		case FLResource.FORMULA_RESOURCE_TYPE_ASSERTIONSET:
			type = 1;
			break;

		default:
			break;
		}

		// Example: id view mode 6 (4|2) shows ids for resource types 0, 1 and 4, but not for 5 to
		// 7.
		if ((fev.getFormulaResourceIdViewMode() & type) > 0) {
			appendId(resource, fcs);
		};

	}

	/**
	 * Member info type 1 is a QName and 2 an expression. Any other type is shown as a variable
	 * reference with a leading "$".
	 */
	protected String getConceptString(GNLResource resource, FLMemberInfo fmi, FormulaLinkModel flmodel, FormulaEditorView fev) {
		if (fmi.getInfoType() == FLMemberInfo.INFO_TYPE_QNAME_TYPE) {
			return getConceptString(resource, ((FLMemberQNameType) fmi).getQName(), flmodel, fev);
		} else if (fmi.getInfoType() == FLMemberInfo.INFO_TYPE_QNAME_EXPRESSION) {
			return FormulaResourceUtils.getExpressionString((((FLMemberQNameExpression) fmi).getExpression()));
		} else {
			String qString = FormulaResourceUtils.getQNameString(resource, ((FLMemberVariableType) fmi).getQName());
			
			return ("$"+qString);
		}
	}

	protected String getResourceLabel(GNLLinkObject glo, FormulaEditorView fev) {
		EditorView ev = fev.getFormulaResourceEditorView();

		// Without a resource editor view, placeholder text is returned, so a label-enabled view
		// still shows something.
		if (ev == null) {
			return "(Editor View Not Set)";
		}
		
		List roleList = ev.getLabelRoleList();
		String role = null;

		// Only the first configured label role is used. With no roles, the role stays null.
		if ((roleList != null) && (roleList.size() > 0)) {
			role = (String) roleList.get(0);
		}

		return glo.getLabel(null, role, ev.getLanguage());
	}

	/**
	 * Resolves the name against the input taxonomy.
	 */
	protected String getConceptString(GNLResource resource, QName qname, FormulaLinkModel flmodel, FormulaEditorView fev) {
		return getConceptString(resource, qname, flmodel, fev, true);
	}

	/**
	 * Returns "(null)" for a null name. Shows the concept label only when the concept QName view
	 * mode is 1, the name has a namespace and local name, an editor view exists and the taxonomy
	 * declares the element. Otherwise returns the prefixed QName string.
	 */
	protected String getConceptString(GNLResource resource, QName qname, FormulaLinkModel flmodel, FormulaEditorView fev, boolean isInput) {
		if (qname == null) {
			return "(null)";
		}

		TaxonomySet ts;
		EditorView ev = (isInput) ? fev.getInputTaxonomyEditorView() : fev.getOutputTaxonomyEditorView();

		// Without a link model, the taxonomy set is taken from the resource itself.
		if (flmodel == null) {
			ts = FormulaResourceUtils.getTaxonomySet(resource);
		} else {
			ts = (isInput) ? flmodel.getInputTaxonomySet().getTaxonomySet() : flmodel.getOutputTaxonomySet().getTaxonomySet();
		}

		if ((qname.getNamespaceURI() == null) || (qname.getLocalName() == null) || (ev == null) || (fev.getConceptQNameViewMode() != 1)) {
			return FormulaResourceUtils.getQNameString(resource, qname);
		} else {
			ElementDecl ed = ts.getElementDecl(qname.getNamespaceURI(), qname.getLocalName());

			if (ed == null) {
				return FormulaResourceUtils.getQNameString(resource, qname);
			} else {
				return ev.getLabelString(ed);
			}
		}
	}

	/**
	 * Appends nothing when the resource has no definition locator id.
	 */
	protected void appendId(FLResource resource, FormulaColoredString fcs) {
		String id;

		id = resource.getDefinitionLocatorId();

		if (id != null) {
			fcs.appendIdString(id);
		}
	}
}
