/*
 * Loads the integrated view's icons once, at class initialization. It prefers an image file in the
 * directory named by the renderingimage.dir system property and falls back to a resource packaged
 * beside this class. An image found in neither place, or one that cannot be read, gives a null
 * icon instead of an exception. getVersionIcon chooses between a product icon and the shared logo
 * from Icons on each call.
 */
package com.belnonex.xml.xbrl.integratedview.image;

import com.belnonex.xml.xbrl.swing.image.Icons;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IntegratedViewIcons {

  /**
   * This must stay declared before the icon fields. Static initializers run in text order and
   * createIcon reads this value, so moving it lower would leave it null and skip the directory
   * lookup.
   */
  public static final String IMAGE_DIR = System.getProperty("renderingimage.dir");
  public static final Icon INSTANCE_EDIT_ICON = createIcon("instanceedit.png");
  private static Icon versionIcon = Icons.FJ_LARGE_LOGO_ICON;
  private static final Icon PRODUCT_VERSION_ICON = createIcon("inscrt_48.png");

  private IntegratedViewIcons() {
  }

  private static Icon createIcon(String imageFileName) {
    InputStream inputStream = null;
    try {
      inputStream = getInputStream(imageFileName);
      if (inputStream == null) {
        return null;
      }
      byte[] imageBytes = new byte[inputStream.available()];
      (new DataInputStream(inputStream)).readFully(imageBytes);
      return new ImageIcon(imageBytes);
    } catch (IOException exception) {
      return null;
    } finally {
      try {
        if (inputStream != null) {
          inputStream.close();
        }
      } catch (IOException ex) {
      }
    }
  }

  /**
   *
   * @param imageFileName String
   * @throws FileNotFoundException
   * @return InputStream
   */
  private static InputStream getInputStream(String imageFileName) throws
      FileNotFoundException {
    java.io.InputStream inputStream = null;
    if (IMAGE_DIR != null) {
      java.io.File imageDir = new java.io.File(IMAGE_DIR);
      if (imageDir.exists()) {
        java.io.File imageFile = new java.io.File(imageDir, imageFileName);
        if (imageFile.exists()) {
          inputStream = new java.io.FileInputStream(imageFile);
        }
      }
    }
    if(inputStream==null){
      // fall back to the image bundled next to this class
      inputStream = IntegratedViewIcons.class.getResourceAsStream(imageFileName);
    }
    return inputStream;
  }

  public static Icon getVersionIcon() {
    // Only the property's presence matters, so any value, even an empty one, selects the product
    // icon.
    if (System.getProperty("XWAND_VIEWER_PRODUCT") != null) {
      return PRODUCT_VERSION_ICON;
    } else {
      return versionIcon;
    }
  }

}
