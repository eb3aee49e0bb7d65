package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Segment;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Subclass of {@link DOMElementDimensionComponent} focused on the elements directly under the segment.
 */
public class SegmentElementDimensionComponent extends DOMElementDimensionComponent {

	/**
	 * Constructor。<br/>
	 *
	 * @param categoryName
	 *            Category name of dimension component。
	 * @param localizedName
	 *            localized item name。
	 * @param domtree
	 *            DOM tree for lower levels。
	 */
	public SegmentElementDimensionComponent(String categoryName, String localizedName, Element domtree) {
		// The category name is passed to the superclass in the position the scenario variants call
		// the code name.
		super(categoryName, localizedName, domtree);
	}

	/**
	 * Constructor。<br/>
	 *
	 * @param categoryName
	 *            Category name of dimension component。
	 * @param localizedName
	 *            localized item name。
	 * @param domtree
	 *            DOM tree for lower levels。
	 * @param onecontexttype
	 *            If only context under this node is to be judged, set it to true。
	 */
	public SegmentElementDimensionComponent(String categoryName, String localizedName, Element domtree, boolean onecontexttype) {
		// onecontexttype is forwarded unchanged. The superclass decides what it means.
		super(categoryName, localizedName, domtree, onecontexttype);
	}

	/**
	 * Implementation of {@link DOMElementDimensionComponent#getDocumentFragment(Context)}.
	 *
	 * @param context
	 *            Context。
	 * @return Document fragment under the segment, or null。
	 */
	@Override
	protected DocumentFragment getDocumentFragment(Context context) {
		// Returns null when the context has no entity, or when the entity has no segment. Callers
		// must handle both cases.
		ContextEntity ce = context.getEntity();
		if (ce != null) {
			com.belnonex.xml.xbrl.xwand.instance.Segment segment = ce.getSegment();
			if (segment != null) {
				return segment.getSegmentElements();
			}
		}
		return null;
	}

}



// SegmentElementDimensionComponent
