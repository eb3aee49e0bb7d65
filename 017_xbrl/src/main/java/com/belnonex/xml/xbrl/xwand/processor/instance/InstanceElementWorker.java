/*
 * Splits the child nodes of an instance DOM into fixed-width slices that several workers process
 * in parallel. Each worker keeps claiming the next slice index from a shared counter and computes
 * that slice's node range. It stores a fresh result list in the shared tmpLists slot for that
 * index and has the processor build instance elements for the range into that list. A worker stops
 * once the counter reaches subProcessCount, or when a slice throws, in which case the exception is
 * added to the shared error list.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.NodeList;

/**
 * A worker thread creating instance elements from ranges of child nodes
 * of an XBRL Instance DOM.
 */
class InstanceElementWorker extends Thread {

  private final int width;
  private final int subProcessCount;
  private final NodeList children;
  private final List[] tmpLists;
  private final Instance instance;
  private final InstanceElement root;
  private final Map elemDeclMap;
  private final Map idToContextMap;
  private final Map idToUnitMap;
  private final Map nodeToUserElemMap;
  private final Set dupPrefixSet;
  private final Map compCache;
  private final List errorList;
  private final InstanceProcessor.SubProcessIndex subProcIndex;
  private final InstanceProcessor processor;

  /**
   * Constructs a new worker object.
   */
  InstanceElementWorker(
    InstanceProcessor processor,
    int width,
    int subProcessCount,
    NodeList children,
    List[] tmpLists,
    Instance instance, 
    InstanceElement root,
    Map elemDeclMap,
    Map idToContextMap,
    Map idToUnitMap,
    Map nodeToUserElemMap,
    Set dupPrefixSet,
    Map compCache,
    List errorList,
    InstanceProcessor.SubProcessIndex subProcIndex) {
    this.processor = processor;
    this.width = width;
    this.subProcessCount = subProcessCount;
    this.children = children;
    this.tmpLists = tmpLists;
    this.instance = instance;
    this.root = root;
    this.elemDeclMap = elemDeclMap;
    this.idToContextMap = idToContextMap;
    this.idToUnitMap = idToUnitMap;
    this.nodeToUserElemMap = nodeToUserElemMap;
    this.dupPrefixSet = dupPrefixSet;
    this.compCache = compCache;
    this.errorList = errorList;
    this.subProcIndex = subProcIndex;
  }

  public void run( ) {
    try {
      for (int subProcIdx=getSubProcessIndex();
           subProcIdx>=0; subProcIdx=getSubProcessIndex()) {
        int start = width * subProcIdx;
        // The last slice takes the remainder: with width 10, subProcessCount 3 and 25 children,
        // the slices are 0..10, 10..20 and 20..25.
        int end = (subProcIdx < subProcessCount - 1) ? width * (subProcIdx+1) : children.getLength();
        List tmpList = new ArrayList((width+subProcessCount)*2);
        // Each index is claimed by only one worker, so no two workers write the same slot.
        tmpLists[subProcIdx] = tmpList;
        processor.createInstanceElements_sub_single(
          instance, root, children, tmpList,
          elemDeclMap,idToContextMap,
          idToUnitMap,nodeToUserElemMap,dupPrefixSet,
          compCache,start,end);
      }
    } catch(Exception e) {
      // errorList is shared by all workers. An exception ends only this worker's loop; the other
      // workers keep claiming slices.
      synchronized(errorList) {
        errorList.add(e);
      }
    }
  }

  private int getSubProcessIndex( ) {
    synchronized(subProcIndex) {
      // The post-increment happens under the lock, so each index below subProcessCount goes to
      // exactly one caller. The counter keeps growing past that limit, and every later call gets
      // -1.
      int idx = subProcIndex.m_index++;
      return ((idx<subProcessCount)?idx:-1);
    }
  }
}
