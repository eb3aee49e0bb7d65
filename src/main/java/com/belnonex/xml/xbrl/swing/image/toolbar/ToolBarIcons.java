/*
 * Builds a fixed set of toolbar icons in small and large sizes as static constants when the class
 * is first initialized. Each plain icon comes from loadIcon, which reads the bytes from a stream
 * that openImageStream supplies. That stream is a file under the directory named by the image.dir
 * system property if one exists there, otherwise a classpath resource next to this class. The
 * combined "add" icons pass an icon that is already loaded, plus the create icon, to
 * Icons.getUnionIcon. Static fields are assigned from top to bottom, so CREATE_ICON and
 * CREATE_ICON_LARGE must stay above every line that uses them. An icon whose image cannot be found
 * or read is null.
 */
package com.belnonex.xml.xbrl.swing.image.toolbar;

import com.belnonex.xml.xbrl.swing.image.Icons;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A common icon repository.
 *
 */
public class ToolBarIcons {

  /**
   * This is read once during class initialization and is null when the property is unset, which
   * leaves only the classpath lookup. It must stay above the icon fields, because loadIcon reads
   * it while they are being assigned.
   */
  public static final String IMAGE_DIR = System.getProperty("image.dir");

  /**
   * The private constructor stops instantiation, since the class only holds constants.
   */
  private ToolBarIcons() {
  }
  //------------------------------------------------------------------------

  // file
  public final static Icon NEW_TAXONOMY_ICON       = loadIcon("small/new_taxonomy.png");
  /**
   * Names are relative paths into the small and large subfolders, resolved against IMAGE_DIR or
   * against this class's package.
   */
  public final static Icon NEW_TAXONOMY_ICON_LARGE = loadIcon("large/new_taxonomy.png");

  public final static Icon OPEN_TAXONOMY_ICON       = loadIcon("small/open_taxonomy.png");
  public final static Icon OPEN_TAXONOMY_ICON_LARGE = loadIcon("large/open_taxonomy.png");

  public final static Icon NEW_INSTANCE_ICON       = loadIcon("small/new_instance.png");
  public final static Icon NEW_INSTANCE_ICON_LARGE = loadIcon("large/new_instance.png");

  public final static Icon OPEN_INSTANCE_ICON       = loadIcon("small/open_instance.png");
  public final static Icon OPEN_INSTANCE_ICON_LARGE = loadIcon("large/open_instance.png");

  public final static Icon OPTION_ICON       = loadIcon("small/option.png");
  public final static Icon OPTION_ICON_LARGE = loadIcon("large/option.png");

  public final static Icon SAVE_ICON       = loadIcon("small/save.png");
  public final static Icon SAVE_ICON_LARGE = loadIcon("large/save.png");

  public final static Icon SAVE_AS_ICON       = loadIcon("small/saveas.png");
  public final static Icon SAVE_AS_ICON_LARGE = loadIcon("large/saveas.png");

  // edit
  public final static Icon UNDO_ICON       = loadIcon("small/undo.png");
  public final static Icon UNDO_ICON_LARGE = loadIcon("large/undo.png");

  public final static Icon REDO_ICON       = loadIcon("small/redo.png");
  public final static Icon REDO_ICON_LARGE = loadIcon("large/redo.png");


  // common
  public final static Icon EDITOR_VIEW_ICON       = loadIcon("small/nodeview.png");
  public final static Icon EDITOR_VIEW_ICON_LARGE = loadIcon("large/nodeview.png");

  public final static Icon QUICK_REPORT_ICON       = loadIcon("small/quick_report.png");
  public final static Icon QUICK_REPORT_ICON_LARGE = loadIcon("large/quick_report.png");

  public final static Icon CUSTOM_REPORT_ICON       = loadIcon("small/custom_report.png");
  public final static Icon CUSTOM_REPORT_ICON_LARGE = loadIcon("large/custom_report.png");

  public final static Icon VALIDATE_ICON       = loadIcon("small/validate.png");
  public final static Icon VALIDATE_ICON_LARGE = loadIcon("large/validate.png");

  public final static Icon CREATE_ICON = loadIcon("small/create.png");
  public final static Icon CREATE_ICON_LARGE = loadIcon("large/create.png");

  public final static Icon ADD_ITEM_ICON = Icons.getUnionIcon(Icons.ITEM_ICON, CREATE_ICON);
  public final static Icon ADD_TUPLE_ICON = Icons.getUnionIcon(Icons.TUPLE_ICON, CREATE_ICON);
  public final static Icon ADD_PART_ICON = Icons.getUnionIcon(Icons.PART_ICON, CREATE_ICON);
  public final static Icon ADD_OTHER_ELEMENT_ICON = Icons.getUnionIcon(Icons.OTHER_ICON, CREATE_ICON);
  public final static Icon ADD_GROUP_ICON = Icons.getUnionIcon(Icons.GROUP_ICON, CREATE_ICON);
  public final static Icon ADD_ATTR_ICON = Icons.getUnionIcon(Icons.ATTRIBUTE_ICON, CREATE_ICON);
  public final static Icon ADD_ATTR_GROUP_ICON = Icons.getUnionIcon(Icons.ATTR_GROUP_ICON, CREATE_ICON);
  public final static Icon ADD_SIMPLE_TYPE_ICON = Icons.getUnionIcon(Icons.TYPE_DEFINITION_ICON_ST, CREATE_ICON);
  public final static Icon ADD_SIMPLE_CONTENT_ICON = Icons.getUnionIcon(Icons.TYPE_DEFINITION_ICON_SC, CREATE_ICON);
  public final static Icon ADD_COMPLEX_CONTENT_ICON = Icons.getUnionIcon(Icons.TYPE_DEFINITION_ICON_CC, CREATE_ICON);

  public final static Icon CONTEXT_ICON       = loadIcon("small/context.png");
  public final static Icon CONTEXT_ICON_LARGE = loadIcon("large/context.png");
  public final static Icon ADD_CONTEXT_ICON = Icons.getUnionIcon(CONTEXT_ICON, CREATE_ICON);
  /**
   * Large composites pair large images with the large create icon so both layers come from the
   * large set.
   */
  public final static Icon ADD_CONTEXT_ICON_LARGE = Icons.getUnionIcon(CONTEXT_ICON_LARGE, CREATE_ICON_LARGE);

  public final static Icon UNIT_ICON       = loadIcon("small/unit.png");
  public final static Icon UNIT_ICON_LARGE = loadIcon("large/unit.png");
  public final static Icon ADD_UNIT_ICON = Icons.getUnionIcon(UNIT_ICON, CREATE_ICON);
  public final static Icon ADD_UNIT_ICON_LARGE = Icons.getUnionIcon(UNIT_ICON_LARGE, CREATE_ICON_LARGE);

  public final static Icon CONTEXT_GROUPING_ICON = Icons.getUnionIcon(Icons.CONTEXT_GROUP_ICON, CREATE_ICON);

  public final static Icon CONTEXT_GROUP_ICON_LARGE       = loadIcon("large/contextgroup.png");
  public final static Icon ITEM_ICON_LARGE       = loadIcon("large/item.png");
  public final static Icon TUPLE_ICON_LARGE       = loadIcon("large/tuple.png");
  public final static Icon PART_ICON_LARGE       = loadIcon("large/part.png");
  public final static Icon OTHER_ELEMENT_ICON_LARGE       = loadIcon("large/otherelem.png");
  public final static Icon ADD_ITEM_ICON_LARGE = Icons.getUnionIcon(ITEM_ICON_LARGE, CREATE_ICON_LARGE);
  public final static Icon ADD_TUPLE_ICON_LARGE = Icons.getUnionIcon(TUPLE_ICON_LARGE, CREATE_ICON_LARGE);
  public final static Icon ADD_PART_ICON_LARGE = Icons.getUnionIcon(PART_ICON_LARGE, CREATE_ICON_LARGE);
  /**
   * The large grouping icon uses the locally loaded large image, while the small one above uses
   * the image from Icons.
   */
  public final static Icon CONTEXT_GROUPING_ICON_LARGE = Icons.getUnionIcon(CONTEXT_GROUP_ICON_LARGE, CREATE_ICON_LARGE);
  public final static Icon ADD_OTHER_ELEMENT_ICON_LARGE = Icons.getUnionIcon(OTHER_ELEMENT_ICON_LARGE, CREATE_ICON_LARGE);


  /**
   * These names end in upper-case .PNG, so the file or resource name must match that case wherever
   * lookup is case-sensitive, such as in a jar.
   */
  public final static Icon IMPORT_TAXONOMY_ICON       = loadIcon("small/import_taxonomy_s.PNG");
  public final static Icon IMPORT_TAXONOMY_ICON_LARGE = loadIcon("large/import_taxonomy_b.PNG");
  public final static Icon VALIDATE_DIMENSION_ICON1       = loadIcon("small/validate_dim1_s.PNG");
  public final static Icon VALIDATE_DIMENSION_ICON1_LARGE = loadIcon("large/validate_dim1_b.PNG");
  public final static Icon VALIDATE_DIMENSION_ICON2       = loadIcon("small/validate_dim2_s.PNG");
  public final static Icon VALIDATE_DIMENSION_ICON2_LARGE = loadIcon("large/validate_dim2_b.PNG");
  public final static Icon EXPLORER_ICON       = loadIcon("small/explorer_small.png");
  public final static Icon EXPLORER_ICON_LARGE = loadIcon("large/explorer_large.png");



  /**
   * Returns null when no stream is found or reading fails, so callers and the composite icons can
   * receive null.
   */
  private static Icon loadIcon(String name) {
    InputStream in = null;
    try {
      in = openImageStream(name);
      if (in == null) {
        return null;
      }

      // The buffer is sized from available(), and readFully either fills exactly that many bytes
      // or throws EOFException if the stream ends first. The EOFException is an IOException, so it
      // yields null; the bytes are then decoded by ImageIcon.
      byte[] image = new byte[in.available()];
      new DataInputStream(in).readFully(image);

      return new ImageIcon(image);
    } catch (IOException ioe) {
      return null;
    } finally {
      // Closing runs on every path except the early null return, where there is nothing to close.
      // A failed close is ignored so that an icon which was already decoded is still returned.
      if (in != null) {
        try {
          in.close();
        } catch (IOException ignored) {
        }
      }
    }
  }

  /**
   * The file system is tried first, so a directory given by image.dir can replace individual
   * bundled images. For example, small/save.png is looked up as the small/save.png file inside
   * that directory. FileNotFoundException can still occur if the file exists but cannot be opened,
   * and loadIcon catches it as an IOException.
   */
  private static InputStream openImageStream (String name) throws FileNotFoundException {
    InputStream in = null;
    if (IMAGE_DIR != null) {
      File f = new File(IMAGE_DIR);
      if (f.exists()) {
        File img = new File(f, name);
        if (img.exists()) {
          in = new FileInputStream(img);
        }
      }
    }

    // The fallback runs when IMAGE_DIR is unset or the directory or file is absent. A relative
    // resource name resolves against this class's package path, and the call returns null if the
    // resource is absent.
    if (in == null) {
      in = ToolBarIcons.class.getResourceAsStream(name);
    }
    return in;
  }
}
