/*
 * Ordered list of ExprInfo cache entries, looked up by position or by key and scope together with
 * either an instance or a taxonomy set. Each keyed lookup scans from the start and returns the
 * first entry whose hasResult matches, so if the same key is added twice the earlier entry wins.
 * The contains overloads return that entry's index, or -1, for use with get or remove.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xpath2.dm.Item;

import java.util.ArrayList;
import java.util.List;

public class ExprInfoList {
	
	List<ExprInfo> infos = null;	
	
	public ExprInfoList() {
		infos = new ArrayList<ExprInfo>();
	}	

	public ExprInfo get(int position) {
		return infos.get(position);
	}
	
	public ExprInfo get(Instance instance, String key, Object scope) {
		int sz = infos.size();
		ExprInfo info;
		for(int i = 0; i < sz; i++) {
			info = (ExprInfo)infos.get(i);
			if(info.hasResult(key, instance, scope) == true) {
				return info;
			}
		}
		return null;
	}
	
  /**
   * Null here means either that no entry matched or that a matching entry was stored with a null
   * result; the two cases cannot be told apart.
   */
  public XPathResultInfo getResult(Instance instance, String key, Object scope) {
    int sz = infos.size();
    ExprInfo info;
    for(int i = 0; i < sz; i++) {
      info = (ExprInfo)infos.get(i);
      if(info.hasResult(key, instance, scope) == true) {
        return info.getResult();
      }
    }
    return null;
  }	

  public ExprInfo get(TaxonomySet taxonomySet, String key, Object scope) {
  	int sz = infos.size();
  	ExprInfo info;
  	for(int i = 0; i < sz; i++) {
  		info = (ExprInfo)infos.get(i);
  		if(info.hasResult(key, taxonomySet, scope) == true) {
        return info;
      }
    }
  	return null;
  } 	  
  
  public List<Item> getResultList(TaxonomySet taxonomySet, String key, Object scope) {
    int sz = infos.size();
    ExprInfo info;
    for(int i = 0; i < sz; i++) {
      info = (ExprInfo)infos.get(i);
      if(info.hasResult(key, taxonomySet, scope) == true) {
        // Unlike getResult, a miss here yields a new empty list rather than null, so callers can
        // iterate over the result without a check.
        return info.getResult().getItemList();
      }
    }
    return new ArrayList<Item>();
  }   	
      
	public int size() {
		return infos.size();
	}
	
	public void add(ExprInfo info) {
		infos.add(info);
	}
	
	
	/**
	 * Removing shifts every later entry down by one, so indexes taken from contains before the
	 * removal no longer point at the same entries.
	 */
	public void remove(int position) {
		infos.remove(position);
	}	
	
	public int contains(Instance instance, String key, Object scope) {
		int sz = infos.size();
		for(int i = 0; i < sz; i++) {
			if(infos.get(i).hasResult(key, instance, scope) == true) {
				return i;
			}
		}
		return -1;
	}	
	
  public int contains(TaxonomySet taxonomySet, String key, Object scope) {
    int sz = infos.size();
    for(int i = 0; i < sz; i++) {
      if(infos.get(i).hasResult(key, taxonomySet, scope) == true) {
        return i;
      }
    }
    return -1;
  }  
}
