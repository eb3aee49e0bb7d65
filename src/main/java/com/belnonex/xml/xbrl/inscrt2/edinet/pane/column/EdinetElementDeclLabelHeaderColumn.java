/*
 * Provides the element column of an instance sheet: each header cell shows the element's label,
 * indented by its depth and coloured by its kind and by its edit state in the presentation link.
 * Most column methods delegate to one inner renderer. That renderer reuses a single MyEmptyBorder
 * whose left inset grows 8 pixels per depth level, and it can paint that inset white. Because
 * Swing reuses the renderer for every cell, each call first resets the indent, icon and painting
 * state before applying the current header's values.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.pane.column;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.MultiLineHeaderColumn;
import com.belnonex.xml.xbrl.inscrt2.table.renderer.SheetValueTableCellRenderer;
import com.belnonex.xml.xbrl.inscrt2.util.InstanceCreatorConstants;
import com.belnonex.xml.xbrl.preparer.edit.RelationLinkEditManager;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

public class EdinetElementDeclLabelHeaderColumn
    implements MultiLineHeaderColumn {

  public static final String NAME = "要素";

  private MyElementDeclTableCellRenderer renderer =
      new MyElementDeclTableCellRenderer();

  private RelationLinkEditManager relationLinkEditManager;

  /**
   * The manager is queried on every render of an unselected header that has a parent, so it must
   * be set by then.
   */
  public EdinetElementDeclLabelHeaderColumn(RelationLinkEditManager manager) {
    relationLinkEditManager = manager;
  }

  public TableCellRenderer getRenderer() {
    return renderer;
  }

  public String getName() {
    return this.NAME;
  }

  public String getStringValue(InstanceSheetHeader header) {
    return renderer.getStringValue(header);
  }

  /**
   * Every instance of this exact class compares equal, and hashCode uses the class hash to match,
   * whichever manager an instance holds.
   */
  public boolean equals(Object obj) {
    if(obj == null) {
      return false;
    }
    return this.getClass().equals(obj.getClass());
  }

  public int hashCode() {
    return this.getClass().hashCode();
  }

  /**
   * Transfers the raw object the header carries instead of its display text.
   */
  public Object getTransferValue(InstanceSheetHeader header) {
    return header.getHeaderObject();
  }

  public void setEditorView(EditorView view) {
    renderer.setEditorView(view);
  }

  public EditorView getEditorView() {
    return renderer.getEditorView();
  }

  /**
   * インデントの設定を得ます。
   */
  public boolean isIndent() {
    return renderer.isIndent();
  }

  /**
   * インデントの設定をします。
   */
  public void setIndent(boolean isIndent) {
    renderer.setIndent(isIndent);
  }

  public int getPreferredWidth() {
    return 100;
  }

  public boolean isFixedWidth() {
    return false;
  }

  public int getPreferredRowHeight(InstanceSheetHeader header, int rowHeight) {
    return renderer.getPreferredRowHeight(header, rowHeight);
  }

  /**
   * Multi-line view is always reported as off, and setMultiLineView does not change it.
   */
  public boolean isMultiLineView() {
    return false;
  }

  public void setMultiLineView(boolean flag) {
    return;
  }

  public class MyElementDeclTableCellRenderer
      extends SheetValueTableCellRenderer {

    private Color ADDED_BACKGROUND = new Color(220, 255, 255);
    private Color MOVED_BACKGROUND = new Color(220, 255, 220);
    private Color ADDED_FOREGROUND = new Color(0, 0, 255);

    private EditorView nodeView;

    private String indentStr = "   ";

    /** インデントの設定 */
    private boolean isIndent = true;

    /**
     * One reused list that briefly replaces the view's label roles in getHeaderLabel; it is
     * cleared before each use so it holds exactly one role.
     */
    private List prefLabelRoleList = new ArrayList(1);

    /**
     * The same border instance is used for every cell this renderer paints, so its indent and
     * painting state are reset at the start of each render.
     */
    private MyEmptyBorder border = new MyEmptyBorder();

    public MyElementDeclTableCellRenderer() {
      super();
      setBorder(border);
    }

    public EditorView getEditorView() {
      return nodeView;
    }

    public void setEditorView(EditorView view) {
      this.nodeView = view;
    }

    public Component getTableCellRendererComponent(
        JTable table
        , Object value
        , boolean isSelected
        , boolean hasFocus
        , int row
        , int column) {
      super.getTableCellRendererComponent(
          table, value, isSelected, hasFocus, row, column);

      // Clears the indent, icon and painting state left over from the previous cell that this
      // reused renderer drew.
      border.setIndentLevel(0);
      this.setIcon(null);

      // Text is taken without leading spaces because on screen the border inset does the
      // indenting.
      String label = getStringValue(value, false);

      setTextWithTooltip(label);

      border.setPainting(false);

      // Values that are not element headers keep the defaults just reset: no indent and no inset
      // painting.
      if (value instanceof ElementDeclSheetHeader) {
        ElementDeclSheetHeader elementDeclHeader = (ElementDeclSheetHeader) value;

        if (isIndent) {
          // At depth 2 the left inset becomes 2 × 8 = 16 pixels.
          border.setIndentLevel(elementDeclHeader.getDepth());
        }

        ElementDecl elementDecl = elementDeclHeader.getElmentDecl();

        // 以下の処理では背景・前景色を設定するので選択されている場合は何もしない。
        if (!isSelected) {
          // Sets a white base for unselected cells; the added or moved states below may replace
          // it.
          this.setBackground(Color.WHITE);

          ElementDeclSheetHeader parentHeader = elementDeclHeader.getParent();
          if (elementDecl.isTupleDecl()) {
            this.setForeground(InstanceCreatorConstants.FGCOLOR_TUPLE);
          } else if (elementDecl.isItemDecl()) {
            if (elementDecl.isAbstract()) {
              this.setForeground(InstanceCreatorConstants.FGCOLOR_ABSTRACT);
            } else {
              this.setForeground(Color.black);
            }
          }

          if (elementDecl.isTupleDecl()) {
            this.setForeground(InstanceCreatorConstants.FGCOLOR_TUPLE);
          } else if (elementDecl.isItemDecl()) {
            if (elementDecl.isAbstract()) {
              this.setForeground(InstanceCreatorConstants.FGCOLOR_ABSTRACT);
            } else {
              this.setForeground(Color.black);
            }
          }

          // The link state needs a parent element, so top-level headers keep the white background
          // and the kind-based foreground.
          if (parentHeader != null) {
            ElementDecl parentElmentDecl = parentHeader.getElmentDecl();

            String prefLabel = elementDeclHeader.getPreferredLabel();

            int status = relationLinkEditManager.getPresentationLinkState(
                elementDeclHeader.getXLinkRole(),
                parentElmentDecl, elementDecl, prefLabel);
            // 1:追加、2:移動
            if (status == 1) {
              this.setBackground(ADDED_BACKGROUND);
              // Painting fills the indent strip white, so the state colour starts at the text
              // rather than at the cell edge.
              border.setPainting(true);
            } else if (status == 2) {
              this.setBackground(MOVED_BACKGROUND);
              border.setPainting(true);
            }

            // Checked last, so the added-element foreground overrides the tuple, abstract or black
            // colour chosen above.
            if (relationLinkEditManager.isAddedElementDecl(elementDecl)) {
              this.setForeground(ADDED_FOREGROUND);
            }

          }

        }
      }
      // Reapplies the shared border so the indent and painting set for this cell take effect.
      this.setBorder(border);
      return this;
    }

    /**
     * This form adds leading spaces for depth and is used for text such as the column's
     * getStringValue(header), not for drawing.
     */
    public String getStringValue(Object value) {
      return getStringValue(value, true);
    }

    public String getStringValue(Object value, boolean isNeedIndent) {
      String indent = "";
      Object target = value;

      if (target instanceof ElementDeclSheetHeader) {
        ElementDeclSheetHeader elementDeclHeader = (ElementDeclSheetHeader) target;
        // 最上位の項目はインデントのネストが解除されます。
        if (isIndent && isNeedIndent && elementDeclHeader.getDepth() > 0) {
          StringBuffer indents = new StringBuffer();
          int depth = elementDeclHeader.getDepth();
          for (int i = 0; i < depth; ++i) {
            indents.append(indentStr);
          }
          indent = indents.toString();
        }
        // Unwraps the header so the checks below apply to the object it carries.
        target = elementDeclHeader.getHeaderObject();
      }

      if (target instanceof ElementDecl) {
        ElementDecl elementDecl = (ElementDecl) target;
        // Without an editor view, the element's name is shown in place of a label.
        if (nodeView != null) {
          String label;
          // Headers go through getHeaderLabel so their preferred label role and label type apply;
          // a bare ElementDecl uses the view's current roles.
          if (value instanceof ElementDeclSheetHeader) {
            label = getHeaderLabel((ElementDeclSheetHeader) value);
          } else {
            label = nodeView.getLabelString(elementDecl);
          }
          return new StringBuffer().append(
              indent).append(label).toString();
        } else {
          return new StringBuffer().append(indent).append(
              elementDecl.getName()).toString();
        }
      }
      if (target instanceof String) {
        return new StringBuffer().append(indent).append(target.
            toString()).toString();
      }
      // Anything other than an ElementDecl or a String, including null, gives an empty string.
      return "";
    }

    private String getHeaderLabel(ElementDeclSheetHeader elementDeclHeader) {

      String prefLabel = elementDeclHeader.getPreferredLabel();
      // Label type 0 takes the normal label path, and any other value asks the view for the total
      // label.
      if (elementDeclHeader.getLabelType() == 0) {
        if (prefLabel != null) {
          prefLabelRoleList.clear();
          prefLabelRoleList.add(prefLabel);

          // The view's role list is swapped for the preferred role only during this lookup and
          // then put back, so other users of the view keep the original roles.
          List savedLabelRoleList = nodeView.getLabelRoleList();
          nodeView.setLabelRoleList(prefLabelRoleList);

          String label = nodeView.getLabelString(elementDeclHeader.
              getElmentDecl());

          nodeView.setLabelRoleList(savedLabelRoleList);

          return label;
        } else {
          return nodeView.getLabelString(elementDeclHeader.getElmentDecl());
        }
      } else {
        return nodeView.getTotalLabelString(elementDeclHeader.
                                            getElmentDecl());
      }
    }

    /**
     * インデントの設定を得ます。
     */
    public boolean isIndent() {
      return isIndent;
    }

    /**
     * インデントの設定をします。
     */
    public void setIndent(boolean isIndent) {
        this.isIndent = isIndent;
    }

    public String getStringValue(InstanceSheetValue sheetValue) {
      return null;
    }

    public int getPreferredRowHeight(
        InstanceSheetHeader header
        , int columnIndex) {
      return 15;
    }
  }

  /**
   * インデント用ボーダー
   */
  private static class MyEmptyBorder implements Border {

    /** インデント幅(1段階単位) */
    private static final int INDENT_WIDTH = 8;

    /** 背景を塗りつぶすための領域 */
    Insets insets = new Insets(0, 0, 0, 0);

    boolean painting = false;

    /**
     * インデントレベル設定
     * @param indentLevel インデントレベル
     */
    public void setIndentLevel(int indentLevel) {
      // At level 3 the left inset becomes 24 pixels.
      insets.left = indentLevel * INDENT_WIDTH;
    }

    public Insets getBorderInsets(Component c) {
      // Returns the live Insets object, so later setIndentLevel calls change what the component
      // receives.
      return insets;
    }

    public boolean isBorderOpaque() {
      return false;
    }

    public void setPainting(boolean painting) {
      this.painting = painting;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width,
                            int height) {
      if (painting) {
        g.setColor(Color.WHITE);
        // Only the left inset strip is filled; the rest of the cell keeps the component's own
        // background.
        g.fillRect(x, y, insets.left, height);
      }
    }

  }

}
