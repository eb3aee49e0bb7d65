/*
 * Fills the footnote column for either the old or the new side of a diff table. getModified_sub
 * gathers footnote value changes linked to the fact into one newline-separated text. It draws them
 * from direct footnote diff infos and from resource-link diff infos. getStringValue_sub shows the
 * footnote text of the first resolved fact-footnote resource.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc.column;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceLinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.FootnoteDiffInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.HashSet;
import java.util.Set;

public class FootnoteDiffColumn extends OldNewDiffColumnBase {

	public FootnoteDiffColumn(boolean isForOld) {
		super( isForOld);
	}

	public String getName_sub() {
		return MessageCreator.createMessage( "integratedviewdiff.labelFootnote");
	}

	@Override
	protected String getModified_sub( ValueHandlerManager mgr, InstanceSheetValue value) {
		UserElement instItem= value.getUserElement();
		// Facts that are themselves added or removed skip this block, so their footnotes are not
		// listed as changes.
		if( instItem != null && ! isUserElementAddedOrRemoved( mgr, value)) {
			StringBuffer sb= new StringBuffer();
			// modifiedList records each footnote diff info already written, compared by its equals
			// and hashCode. A change reached both directly and through a resource link is
			// therefore written only once.
			Set modifiedList= new HashSet();

			DiffInfo[] diffInfos= getDiffInfos( instItem, FootnoteDiffInfo.class);
			for( int i= 0; i < diffInfos.length; i++) {
				FootnoteDiffInfo diffInfo= (FootnoteDiffInfo)diffInfos[i];
				if( diffInfo != null && diffInfo.isValueModified()) {
					if( ! modifiedList.contains( diffInfo)) {
						sb.append( getModifiedString( diffInfo, "Value"));
						sb.append( '\n');
						modifiedList.add( diffInfo);
					}
				}
			}
			// check resources
			diffInfos= getDiffInfos( instItem, ResourceLinkModelDiffInfo.class);
			for( int i= 0; i < diffInfos.length; i++) {
				ResourceLinkModelDiffInfo rlmDiffInfo= (ResourceLinkModelDiffInfo)diffInfos[i];
				ResourceDiffInfo resRdiffInfo= (rlmDiffInfo != null)? rlmDiffInfo.getResourceDiffInfo(): null;
				FootnoteDiffInfo diffInfo= (resRdiffInfo instanceof FootnoteDiffInfo)? (FootnoteDiffInfo)resRdiffInfo: null;
				if( diffInfo != null && diffInfo.isValueModified()) {
					if( ! modifiedList.contains( diffInfo)) {
						sb.append( getModifiedString( diffInfo, "Value"));
						sb.append( '\n');
						modifiedList.add( diffInfo);
					}
				} else if( rlmDiffInfo != null && (rlmDiffInfo.getType() == 1 || rlmDiffInfo.getType() == 2) 
						&& ! isUserElementAddedOrRemoved( mgr, value)){
					// Link diff infos of type 1 or 2 that carry no footnote value change are
					// appended here. They are not added to modifiedList.
					sb.append( getModifiedString( rlmDiffInfo, "Value"));
					sb.append( '\n');
				}
			}
			if( sb.length() > 0) {
				// trim removes the final newline. An empty buffer means no change was found, so
				// the base class decides.
				return sb.toString().trim();	
			}
		}
		return super.getModified_sub( mgr, value);
	}

	@Override
	protected String getStringValue_sub( ValueHandlerManager mgr, InstanceSheetValue value) {
		String result= null;
		UserElement item= value.getUserElement();
		if( item != null) {
			// The links are resolved and ordered, but only the resource of the first model appears
			// in the cell. A null result means the fact has no fact-footnote link.
			LinkModelList resourceLinkModelList= item.getResourceLinkModels( (short)6, ResourceLink.FILTER_RESOLVING_AND_ORDERING, null, "http://www.xbrl.org/2003/arcrole/fact-footnote", null, null);
			if( resourceLinkModelList.size() > 0) {
				result= ((Footnote)((ResourceLinkModel)resourceLinkModelList.get( 0)).getResource()).getFootnoteElementsAsString();
			}
		}
		return result;
	}
}
