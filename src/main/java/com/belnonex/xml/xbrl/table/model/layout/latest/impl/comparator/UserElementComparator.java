/*
 * Orders user elements by their position in a reference list given at construction, so sorting
 * with it reproduces that list's order.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.comparator;

import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.Comparator;
import java.util.List;

/**
 * オリジナル要素同士の比較を行う。 
 *
 */
public class UserElementComparator implements Comparator<UserElement>{
	
	private List<UserElement> allElemList;
	
	public UserElementComparator(List<UserElement> allElemList){
		this.allElemList = allElemList;
	}

	/**
	 * Positions come from indexOf, so matching uses equals. An element missing from the list has
	 * index -1, so it sorts before every listed element, and two missing ones compare equal.
	 */
	public int compare(UserElement element1, UserElement element2) {
		if(allElemList.indexOf(element1) < allElemList.indexOf(element2)){
			return -1;
		}else if(allElemList.indexOf(element1) > allElemList.indexOf(element2)){
			return 1;
		}else{
			return 0;
		}
	}

}
