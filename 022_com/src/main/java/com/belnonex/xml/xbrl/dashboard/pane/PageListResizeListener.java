/*
 * Listens for resizes of the strategy's page list and, on the Swing event thread after the current
 * event finishes, calls updateUI on that list so it redoes its cell layout for the new size;
 * hidden, moved and shown events are ignored.
 */
package com.belnonex.xml.xbrl.dashboard.pane;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.SwingUtilities;

  class PageListResizeListener implements ComponentListener {
    final DashboardPageListPane pane;
    final DashboardPageListPane.DimensionInstanceDimensionAnalyzeStrategy strategy;
    
    PageListResizeListener(DashboardPageListPane.DimensionInstanceDimensionAnalyzeStrategy strategy, DashboardPageListPane pane) {
      super();
      this.strategy = strategy;
      this.pane = pane;
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent event) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          PageListResizeListener.this.strategy.reportPageList.updateUI();
        }
      });
    }

    public void componentShown(ComponentEvent e) {
    }
  }
