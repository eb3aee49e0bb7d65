/*
 * List of ExpDimElemsInfo entries keyed by a dimension declaration and a member declaration. It
 * holds at most one entry per pair, since add skips pairs already present. Each lookup scans the
 * list from the start and uses the first entry whose same check matches; get returns that entry's
 * dimensional context list and isDefault its default flag. clear replaces the backing list, and
 * the constructor calls it to create the first empty list.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.aspectmap.ExpDimElemsInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

public class ExpDimElemsInfoList {

	private List<ExpDimElemsInfo> infos;
	
	public ExpDimElemsInfoList() {
		clear();
	}

	public void add(ElementDecl dimDecl, ElementDecl memDecl, DimensionalInstance instance) {

    // On a duplicate pair the original entry and its instance stay in place, so a later add with a
    // different instance is ignored.
    if(contains(dimDecl, memDecl) == true) {
      return;
    }
    
		ExpDimElemsInfo info = new ExpDimElemsInfo(dimDecl, memDecl, instance);
		infos.add(info);
	}
	
	public boolean contains(ElementDecl dimDecl, ElementDecl memDecl) {
		int size = infos.size();
		ExpDimElemsInfo info;
		for(int i = 0; i < size; i++) {
			info = infos.get(i);
			if(info.same(dimDecl, memDecl) == true) {
				return true;
			}
		}
		return false;
	}
	
    public DimensionalContextList get(ElementDecl dimDecl, ElementDecl memDecl, DimensionalInstance instance) {
        
        int size = infos.size();
        ExpDimElemsInfo info;
        for(int i = 0; i < size; i++) {
            info = (ExpDimElemsInfo)infos.get(i);
            // A null member declaration never matches here, so get returns null for it even if
            // such a pair was added.
            if(memDecl != null && info.same(dimDecl, memDecl) == true) {
                return info.getDimensionalContextList();
            }
        }
        return null;
    }
	
	public boolean isDefault(ElementDecl dimDecl, ElementDecl memDecl) {
		int size = infos.size();
		ExpDimElemsInfo info;
		for(int i = 0; i < size; i++) {
			info = (ExpDimElemsInfo)infos.get(i);
			if(info.same(dimDecl, memDecl) == true) {
				return info.isDimensionDefault();
			}
		}
		// A pair with no entry counts as not default.
		return false;
	}
		
	public void clear() {
		infos = new ArrayList<ExpDimElemsInfo>();
	}
}
