package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Segment;

import org.w3c.dom.DocumentFragment;

/**
 * Subclass of {@link DocumentFragmentDimensionComponent}
 * focused on the elements directly under the segment.
 *
 */
public class SegmentDocumentFragmentDimensionComponent extends DocumentFragmentDimensionComponent {
	/**
	 * Constructor 。
	 *
	 * @param categoryName
	 *            Category name。
	 * @param localizedName
	 *            localized item name。
	 * @param df
	 *            Document fragment。
	 */
	public SegmentDocumentFragmentDimensionComponent(String categoryName, String localizedName, DocumentFragment df) {
		super(categoryName, localizedName, df);
	}

	/**
	 * Implementation of {@link DocumentFragmentDimensionComponent#getDocumentFragment(Context)}.
	 *
	 * @param context
	 *            Context。
	 * @return Document fragment under the segment, or null。
	 */
	@Override
	protected DocumentFragment getDocumentFragment(Context context) {
		// The segment is reached through the entity. Returns null when either the entity or its
		// segment is missing.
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
