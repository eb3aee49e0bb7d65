package com.belnonex.xml.xbrl.inscrt2.edgar;

/**
 * Implemented by components that can render an HTML string.
 */
public interface HTMLViewComponent {
  /**
   * HTML表示を行う.
   * @param html HTML
   */
  public void showHTML(String html);
}
