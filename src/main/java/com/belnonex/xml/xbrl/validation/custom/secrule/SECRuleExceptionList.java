/*
 * Collects SEC rule exceptions into three buckets chosen by type: error, warning and message.
 * Inside a bucket, exceptions that share a key are grouped into one list in the order they were
 * added. Each bucket also keeps a counter of every addition, so a count can be larger than its
 * number of keys. Callers read a bucket's keys in sorted order and then fetch the list for each
 * key, and clear resets tables and counters together.
 */
package com.belnonex.xml.xbrl.validation.custom.secrule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SECRuleExceptionList {
	private Hashtable errorTable=new Hashtable();
	private Hashtable warningTable=new Hashtable();
	private Hashtable messageTable=new Hashtable();
	
	private int errorCount=0;
	private int warningCount=0;
	private int messageCount=0;
	
	public void clear(){
		errorTable.clear();
		warningTable.clear();
		messageTable.clear();
		
		errorCount=0;
		warningCount=0;
		messageCount=0;
	}
	
	public void addException(SECRuleException exception){
		Hashtable table=null;
		
		// Types 0 and 1 both go to errors and 2 to warnings; any other value, negative ones
		// included, becomes a message.
		switch(exception.getType()){
		case 0:
		case 1:
			table=errorTable;
			errorCount++;
			break;
		case 2:
			table=warningTable;
			warningCount++;
			break;
		default:
			table=messageTable;
			messageCount++;
			break;
		}
		
		String key=exception.getKey();
		// The first exception with key "A" creates the list, and a second "A" is appended to it,
		// so the error count is 2 with one key.
		ArrayList list=(ArrayList)table.get(key);
		if(list==null){
			list=new ArrayList();
			table.put(key,list);
		}
		list.add(exception);
	}
	
	public int getErrorCount(){
		return errorCount;
	}
	
	public int getWarningCount(){
		return warningCount;
	}
	
	public int getMessageCount(){
		return messageCount;
	}
	
	public Enumeration getErrorKeys(){
		return createSortedEnumeration(errorTable.keySet());
	}
	
	public final ArrayList getErrorExcepitons(String key){
		// Returns null for a key that was never added, otherwise the stored list itself.
		return (ArrayList)errorTable.get(key);
	}
	
	public Enumeration getWarningKeys(){
		return createSortedEnumeration(warningTable.keySet());
	}
	
	public final ArrayList getWarningExceptions(String key){
		return (ArrayList)warningTable.get(key);
	}
	
	public Enumeration getMessageKeys(){
		return createSortedEnumeration(messageTable.keySet());
	}
	
	public final ArrayList getMessages(String key){
		return (ArrayList)messageTable.get(key);
	}
	
	private Enumeration createSortedEnumeration(Collection values){
		Vector vector=new Vector(values);
		// Keys come from getKey as Strings, so they sort in natural String order.
		Collections.sort(vector);
		return vector.elements();
	}
}
