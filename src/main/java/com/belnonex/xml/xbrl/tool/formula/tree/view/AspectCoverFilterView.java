/*
 * Supplies the tree icon and the colored one-line description of an aspect cover filter. The
 * description begins with the resource type name, then lists the covered aspects, replacing each
 * known aspect name with its localized label. It ends with the included and excluded dimensions,
 * and each of these two sections appears only when it is not empty. The icon is grayed when the
 * editability rules report the resource as not editable, and it gets an isolated overlay when the
 * resource is isolated.
 */
package com.belnonex.xml.xbrl.tool.formula.tree.view;

import com.belnonex.xml.xbrl.filter.model.aspectcover.FLACFAspectList;
import com.belnonex.xml.xbrl.filter.model.aspectcover.FLACFDimensionList;
import com.belnonex.xml.xbrl.filter.model.aspectcover.FLACFExcludeDimensionList;
import com.belnonex.xml.xbrl.filter.model.aspectcover.FLAspectCoverFilter;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.tool.formula.image.FormulaIcons;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.util.ColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaColoredString;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

public class AspectCoverFilterView extends FormulaObjectViewBase {
	/**
	 * Aspect names as they are written in the filter. Position i pairs with ASPECT_LABELS[i], so
	 * both arrays must keep the same order and length.
	 */
	private static final String[] ASPECT_NAMES = {
		"all", "concept", "entity-identifier", 
		"location", "period", "unit", 
		"complete-segment", "complete-scenario", 
		"non-XDT-segment", "non-XDT-scenario", 
		"dimensions"
	};
	private static final List ASPECT_NAME_LIST = Arrays.asList(ASPECT_NAMES);
	/**
	 * Labels are resolved once, when the class is initialized, and then reused for every
	 * description.
	 */
	private static final String[] ASPECT_LABELS = {
		MessageCreator.createMessage("formulaEditor.labelAllAspects"),
		MessageCreator.createMessage("formulaEditor.labelConceptAspect"),
		MessageCreator.createMessage("formulaEditor.labelEntityIdentifierAspect"),
		MessageCreator.createMessage("formulaEditor.labelLocationAspect"),
		MessageCreator.createMessage("formulaEditor.labelPeriodAspect"),
		MessageCreator.createMessage("formulaEditor.labelUnitAspect"),
		MessageCreator.createMessage("formulaEditor.labelCompleteSegmentAspects"),
		MessageCreator.createMessage("formulaEditor.labelCompleteScenarioAspects"),
		MessageCreator.createMessage("formulaEditor.labelNonDimensionalSegmentAspects"),
		MessageCreator.createMessage("formulaEditor.labelNonDimensionalScenarioAspects"),
		MessageCreator.createMessage("formulaEditor.labelAllDimensionsAspects")
	};
	private static final List ASPECT_LABEL_LIST = Arrays.asList(ASPECT_LABELS);
	
	public AspectCoverFilterView() {}

	/**
	 * The user object must be an FLResource. A null editability skips the gray-out check entirely.
	 */
	public Icon getIcon(Object userObject, FormulaObjectViewManager viewManager,
			FormulaLinkModel formulaLinkModel, FormulaLinkbaseEditability editability, FormulaEditorView view) {
		FLResource resource = (FLResource)userObject;
		Icon icon = FormulaIcons.ASPECT_COVER_FILTER_ICON;
		if (editability != null) {
			if (!editability.isEditable(resource)) {
				icon = FormulaIcons.getGrayIcon(icon);
			}
		}
		if (FormulaResourceUtils.isIsolated(resource)) {
			icon = Icons.getUnionIcon(icon, FormulaIcons.ISOLATED_ICON);
		}
		return icon;
	}

	public ColoredString getContentString(Object userObject, FormulaObjectViewManager viewManager,
			FormulaLinkModel formulaLinkModel, FormulaLinkbaseEditability editability, FormulaEditorView view) {
		FLAspectCoverFilter filter = (FLAspectCoverFilter)userObject;
		FormulaColoredString colored = new FormulaColoredString();
		{
			String filterName = MessageCreator.createMessage("formulaEditor.labelAspectCoverFilter");
			// Passes both the localized filter name and the fixed name to the base helper, which
			// writes the type heading.
			appendResourceTypeName(filter, filterName, "Aspect Cover", view, colored);
		}
		{
			// The target aspects heading is always written, even when the aspect list is empty,
			// unlike the two dimension sections below.
			colored.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelTargetAspects"));
			FLACFAspectList aspectList = filter.getAspectList();
			for (int i = 0, size = aspectList.size(); i < size; i++) {
				String aspectName = aspectList.get(i).getAspect();
				// For example, "period" sits at index 4, so the label at index 4 is shown instead.
				// A name not in the list is shown exactly as written.
				synchronized (ASPECT_NAME_LIST) {
					int pos = ASPECT_NAME_LIST.indexOf(aspectName);
					if (pos != -1) {
						aspectName = (String)ASPECT_LABEL_LIST.get(pos);
					}	
				}
				// A comma separator precedes every entry except the first.
				if (i > 0) colored.append(", ");
				colored.append(aspectName);
			}
		}
		{
			FLACFDimensionList dimensionList = filter.getDimensionList();
			int size = dimensionList.size();
			if (size > 0) {
				colored.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelIncludeDimensionAspect"));
				for (int i = 0; i < size; i++) {
					FLQNameModel dimension = dimensionList.get(i).getDimension();
					if (i > 0) colored.append(", ");
					// Dimension QNames are rendered by the concept QName helper against the
					// formula link model, separated by commas like the aspects.
					appendConceptQNameInfoString(filter, dimension.getQNameInfo(), formulaLinkModel, view, colored);
				}
			}
		}
		{
			FLACFExcludeDimensionList excludeDimensionList = filter.getExcludeDimensionList();
			int size = excludeDimensionList.size();
			if (size > 0) {
				colored.appendPropertyName(MessageCreator.createMessage("formulaEditor.labelExcludeDimensionAspect"));
				for (int i = 0; i < size; i++) {
					FLQNameModel excludeDimension = excludeDimensionList.get(i).getExcludeDimension();
					if (i > 0) colored.append(", ");
					// Excluded dimensions use the same rendering as the included ones, under their
					// own heading.
					appendConceptQNameInfoString(filter, excludeDimension.getQNameInfo(), formulaLinkModel, view, colored);
				}
			}
		}
		return colored;
	}
}
