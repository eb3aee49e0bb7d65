/*
 * Decides which rows of a header instance sheet get a top or bottom border line, using the
 * taxonomy's summation-item calculation links. update finds the instance behind the sheet's user
 * elements. When that instance's taxonomy set differs from the cached one, it rebuilds the root
 * anchors and the anchors that have summation children. It then marks a row for a top border when
 * it is a period-end label row, or a total whose row above is one of its items, and for a bottom
 * border when it is a root total right after one of its items. The caller-supplied element sets
 * add borders regardless of position, and showTopBorder and showBottomBorder answer from these row
 * sets until the next update or clear.
 */
package com.belnonex.xml.xbrl.app.report.runtime;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.HashSet;
import java.util.Set;

public class ReporterBorderManager {
	/**
	 * Passed as the link role to every calculation lookup; nothing in this class assigns it, so it
	 * stays null.
	 */
	private String role = null;
	/**
	 * Cache key: the anchor sets and rootCalculationLinks are rebuilt only when update sees a
	 * different taxonomy set, compared by identity.
	 */
	private TaxonomySet taxonomySet;
	private LinkList rootCalculationLinks;
	/**
	 * Boxed Integer row indexes from the last update; both sets are emptied at the start of each
	 * update.
	 */
	private Set topBorderRows = new HashSet();
	private Set bottomBorderRows = new HashSet();
	/**
	 * Elements that anchor at least one summation-item child, and elements anchoring a root
	 * calculation link; both depend only on the taxonomy set.
	 */
	private Set parentAnchors  = new HashSet();
	private Set rootAnchors = new HashSet();
  /**
   * Caller-supplied element declarations whose visible rows always get a top (or bottom) border;
   * null turns the check off.
   */
  private Set additionalTopBorderDecls;
  private Set additionalBottomBorderDecls;


	/**
	 * 内部情報をクリアします。このメソッドを呼び出した後はbottomBorders,
	 * topBordersともに空になります。
	 * update()を呼び出すと再び計算リンクに基づいたBorderが生成されます。
	 */
	public void clear() {
		// Dropping the cached taxonomy set makes the next update rebuild the anchor sets even for
		// the same taxonomy.
		taxonomySet = null;
		topBorderRows.clear();
		bottomBorderRows.clear();
	}

	public void update(InstanceSheet instanceSheet) {
		topBorderRows.clear();
		bottomBorderRows.clear();
		// Only header sheets map rows to element declarations; any other sheet leaves both border
		// sets empty.
		if (!(instanceSheet instanceof HeaderInstanceSheet)) {
			return;
		}
		HeaderInstanceSheet sheet = (HeaderInstanceSheet) instanceSheet;
    Instance instance = null;
    // The break leaves only the column loop, so scanning carries on over later rows and the
    // instance kept is the one found in the last row holding a user element.
    for (int i = 0, rowc = instanceSheet.getRowCount(); i < rowc; i++) {
      for (int j = 0, colc = instanceSheet.getColumnCount(); j < colc; j++) {
        InstanceSheetValue cell = instanceSheet.getValue(i, j);
        if (cell.getUserElement() != null) {
          instance = cell.getUserElement().getOwnerInstance();
          break;
        }
      }
    }
    // A sheet without any user element has no instance, so no borders are computed.
    if(instance == null) return;

		if (instance.getTaxonomySet() != taxonomySet) {
			taxonomySet = instance.getTaxonomySet();
			rootCalculationLinks = instance.getTaxonomySet().getRootCalculationLinks(RelationLink.FILTER_RESOLVING_AND_ORDERING, role, "http://www.xbrl.org/2003/arcrole/summation-item");
			LinkList links = rootCalculationLinks;
			parentAnchors.clear();
			rootAnchors.clear();
			for (int i = 0, isize = links.size(); i < isize; i++) {
				CalculationLink calculationLink = (CalculationLink) links.get(i);
				rootAnchors.add(calculationLink.getAnchor());
				// A fresh visited set per root, so links shared by two roots are walked under each
				// root.
				collectParentAnchors(calculationLink, parentAnchors, new HashSet());
			}
		}

		for (int i = 0, rowc = instanceSheet.getRowCount(); i < rowc; i++) {
			InstanceSheetHeader rowHeader1 = sheet.getRowHeader(i);
			if (!(rowHeader1 instanceof ElementDeclSheetHeader)) {
				continue;
			}
			ElementDeclSheetHeader rowHeader = (ElementDeclSheetHeader) rowHeader1;
			ElementDecl elmentDecl = rowHeader.getElmentDecl();

			// Rows whose header hides values or that hold no user element get no border, not even
			// from the additional sets.
			if (hasVisibleValue(instanceSheet, rowHeader,i) == false) {
				continue;
			}

      if (additionalTopBorderDecls != null && additionalTopBorderDecls.contains(elmentDecl)) {
        topBorderRows.add(new Integer(i));
      }
      if (additionalBottomBorderDecls != null && additionalBottomBorderDecls.contains(elmentDecl)) {
        bottomBorderRows.add(new Integer(i));
      }

			// Row 0 has no row above it, so only the additional borders can apply to it.
			if (i == 0) {
				continue;
			}


			InstanceSheetHeader rowHeader2 = sheet.getRowHeader(i - 1);
			if (!(rowHeader2 instanceof ElementDeclSheetHeader)) {
				continue;
			}
			ElementDeclSheetHeader upperRowHeader = (ElementDeclSheetHeader) rowHeader2;

			// The row above must also be visible with data; otherwise no positional border is
			// drawn for this row.
			if (hasVisibleValue(instanceSheet, upperRowHeader,i - 1) == false) {
				continue;
			}

			ElementDecl upperElement = upperRowHeader.getElmentDecl();

			// periodEndLabel の場合は無条件に上に線を引く
			if("http://www.xbrl.org/2003/role/periodEndLabel".equals(rowHeader.getPreferredLabel())) {
				topBorderRows.add(new Integer(i));
			} else if (parentAnchors.contains(elmentDecl) && hasRelation(elmentDecl, upperElement)) {
				// A top border marks a total: this row anchors summation children and the row
				// directly above is one of its items, as when an item row is followed by its total
				// row.
				topBorderRows.add(new Integer(i));
			}
		
			// A root total placed right after one of its items also gets a bottom border, so one
			// row may get both borders.
			if (rootAnchors.contains(elmentDecl) && hasRelation(elmentDecl, upperElement)) {
				bottomBorderRows.add(new Integer(i));
      }
		}
	}

	/**
	 * 子を持つAnchorをSetに追加します。
	 */
	private void collectParentAnchors(RelationLink links, Set anchors, Set visited) {
		// Recurses depth first down summation-item children; visited holds each arc's link
		// information, so a repeated or cyclic arc is followed once per root.
		LinkModelList childModels = links.getChildModels(RelationLink.FILTER_RESOLVING, role, "http://www.xbrl.org/2003/arcrole/summation-item");
    ElementDecl parentNode = (ElementDecl) links.getAnchor();
		// A leaf anchor returns here and is not recorded as a parent.
		if (childModels.size() == 0) {
			return;
		}

		for (int i = 0, size = childModels.size(); i < size; i++) {
			RelationLinkModel model = (RelationLinkModel) childModels.get(i);
			LinkInformation linkInformation = model.getLinkInformation();
			if (visited.contains(linkInformation)) {
				continue;
			}
			visited.add(linkInformation);
			collectParentAnchors(model.getChildRelationLink(), anchors, visited);
		}

		if (childModels.size() > 0) {
			anchors.add(parentNode);
		}
	}


	public boolean showBottomBorder(int row) {
		return bottomBorderRows.contains(new Integer(row));
	}


	public boolean showTopBorder(int row) {
		return topBorderRows.contains(new Integer(row));
	}

	/**
	 * True when some root calculation link yields a link anchored at parent and that link in turn
	 * yields one anchored at child; the first such root ends the search.
	 */
	private boolean hasRelation(ElementDecl parent, ElementDecl child) {
		LinkList links = rootCalculationLinks;
		for (int i = 0, size = links.size(); i < size; i++) {
			RelationLink link1 = ((CalculationLink) links.get(i))
				.getRelationLinkByAnchor(parent, RelationLink.FILTER_RESOLVING, role, "http://www.xbrl.org/2003/arcrole/summation-item");
			if (link1 == null) {
				continue;
			}

			if (link1.getRelationLinkByAnchor(child, RelationLink.FILTER_RESOLVING, role, "http://www.xbrl.org/2003/arcrole/summation-item") != null) {
				return true;
			}
		}
		return false;
	}


  public Set getAdditionalBottomBorderElementDecls() {
    return additionalBottomBorderDecls;
  }

  public void setAdditionalBottomBorderDecls(Set additionalBottomBorders) {
    this.additionalBottomBorderDecls = additionalBottomBorders;
  }

  public Set getAdditionalTopBorderDecls() {
    return additionalTopBorderDecls;
  }

  public void setAdditionalTopBorderDecls(Set additionalTopBorders) {
    this.additionalTopBorderDecls = additionalTopBorders;
  }

  /**
   * A row counts as visible only when its header allows values and at least one column holds a
   * user element; a sheet with no columns gives false.
   */
  private boolean hasVisibleValue(InstanceSheet sheet,
      ElementDeclSheetHeader rowHeader, int row) {
		if( rowHeader.isValueVisible() == false ) {
			return false;
		}

		for(int i = 0, size = sheet.getColumnCount(); i < size; i++) {
			if(sheet.getValue(row, i).getUserElement() != null) {
				return true;
			}
		}
		return false;
	}

}
