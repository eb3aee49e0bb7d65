/*
 * Collects exceptions reported by the inline XBRL processor into two Hashtables keyed by
 * String.valueOf of each exception's code, each key holding an ArrayList of exceptions in arrival
 * order. error, fatalError and warning all feed the error table, information feeds the information
 * table, and message keeps nothing. The query methods read these tables back by code, by system
 * identifier or as one flat list, and init empties both so one handler can serve several runs.
 */
package com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.impl;

import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLErrorHandler;
import com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class InlineXBRLValidatoionErrorHandler implements InlineXBRLErrorHandler {
    /**
     * Maps a code string such as "10301" to the list of every error, fatal error and warning
     * reported with that code since the last init.
     */
    private Hashtable errorTable = new Hashtable();
    /**
     * Same shape as errorTable, but filled only through information.
     */
    private Hashtable informationTable = new Hashtable();

    /**
     * Appends ex to the list for its code, creating and storing that list on the first exception
     * with that code; repeated reports of the same exception are all kept.
     */
    private void collectErrors(InlineXBRLException ex) {
        String id = String.valueOf(ex.getCode());
        ArrayList list;
        if (null == id || id.length() <= 0)
            return;

        if (errorTable.containsKey(id)) {
            list = (ArrayList) errorTable.get(id);
        } else {
            list = new ArrayList();
            errorTable.put(id, list);
        }

        list.add(ex);
    }

    /**
     * Mirror of collectErrors that writes into informationTable instead.
     */
    private void collectInformations(InlineXBRLException ex) {
        String id = String.valueOf(ex.getCode());
        ArrayList list;
        if (null == id || id.length() <= 0)
            return;

        if (informationTable.containsKey(id)) {
            list = (ArrayList) informationTable.get(id);
        } else {
            list = new ArrayList();
            informationTable.put(id, list);
        }

        list.add(ex);
    }

    /**
     * Warnings land in errorTable too, so this returns true after a single warning even when no
     * error was reported.
     */
    public boolean hasError() {
        return !errorTable.isEmpty();
    }

    /**
     * Converts code the same way the collectors do, so hasError(10301) matches exceptions stored
     * under the key "10301".
     */
    public boolean hasError(int code) {
        boolean find = false;

        String id = String.valueOf(code);

        if (errorTable.containsKey(id)) {
            find = true;
        }

        return find;
    }

    /**
     * Returns the stored list itself when the code is present, so changes made to it alter what
     * later queries see; an unknown code gets a new empty list that is not stored.
     */
    public ArrayList getExceptionListByCode(int code) {
        String id = String.valueOf(code);

        ArrayList list = (ArrayList) errorTable.get(id);

        if (null == list) {
            list = new ArrayList();
        }

        return list;
    }

    /**
     * Same contract as getExceptionListByCode, read from informationTable.
     */
    public ArrayList getInformationListByCode(int code) {
        String id = String.valueOf(code);

        ArrayList list = (ArrayList) informationTable.get(id);

        if (null == list) {
            list = new ArrayList();
        }

        return list;
    }

    /**
     * Regroups every collected error by its getSystemId value, building a fresh map and fresh
     * lists on each call; a null system identifier becomes its own HashMap key. For example, two
     * code 10301 errors from a.html and one code 20201 error from b.html give a.html mapped to two
     * exceptions and b.html to one.
     */
    public HashMap getExceptionTableGroupedBySysId() {
        HashMap<String, ArrayList<InlineXBRLException>> map = new HashMap();

        Set idSet = errorTable.keySet();
        Iterator idIt = idSet.iterator();
        while (idIt.hasNext()) {
            String id = (String) idIt.next();
            ArrayList list = (ArrayList) errorTable.get(id);
            Iterator listIt = list.iterator();
            while (listIt.hasNext()) {
                InlineXBRLException ex = (InlineXBRLException) listIt.next();
                String url = ex.getSystemId();

                ArrayList<InlineXBRLException> exList;
                if (map.containsKey(url)) {
                    exList = map.get(url);
                } else {
                    exList = new ArrayList();
                    map.put(url, exList);
                }
                exList.add(ex);
            }
        }

        return map;
    }

    /**
     * Concatenates the per-code lists into a new list; exceptions of one code keep their arrival
     * order, but the order of the codes follows Hashtable key iteration, which is not sorted.
     */
    public ArrayList getExceptionList() {
        ArrayList list = new ArrayList();
        Set keySet = errorTable.keySet();
        Iterator it = keySet.iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            list.addAll((ArrayList) errorTable.get(key));
        }

        return list;
    }

    /**
     * Clears the validation context
     */
    public void init() {
        // Clearing both tables lets the next run start with no errors and no information.
        errorTable.clear();
        informationTable.clear();
    }

    /**
     * An error has occurred during processing.
     *
     * @param exception The error information encapsulated in a exception object
     * @see InlineXBRLException
     */
    public void error(InlineXBRLException exception) {
        collectErrors(exception);
    }

    /**
     * A fatal error has occurred during processing.
     *
     * @param exception The error information encapsulated in a exception object
     * @see InlineXBRLException
     */
    public void fatalError(InlineXBRLException exception) {
        // Fatal errors share errorTable with ordinary errors, so only the code tells them apart.
        collectErrors(exception);
    }

    /**
     * Reports information.
     *
     * @param exception The error information encapsulated in a exception object
     * @see InlineXBRLException
     */
    public void information(InlineXBRLException exception) {
        collectInformations(exception);
    }

    /**
     * Reports a message.
     *
     * @param text The text
     */
    public void message(String text) {

    }

    /**
     * A warning has occurred during processing.
     *
     * @param exception The error information encapsulated in a exception object
     * @see InlineXBRLException
     */
    public void warning(InlineXBRLException exception) {
        // Warnings are stored as errors, which is why hasError reports them.
        collectErrors(exception);
    }
}
