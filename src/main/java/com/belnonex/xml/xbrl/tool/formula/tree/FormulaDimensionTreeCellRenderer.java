/*
 * Renders the nodes of the formula editor's dimension tree on top of the dimension renderer,
 * adding formula-specific status marks. For each cell it first lets the superclass configure the
 * label. It then resolves the node's user object to an element declaration. If one is found, it
 * tints the background by the owning schema, stacks status icons, and may flag the cell as
 * translucent or highlighted. Those per-cell flags are read back in paintComponent, which draws
 * the label through an alpha composite and may add a red border; a null filter, status manager or
 * editor view just skips its part.
 */
package com.belnonex.xml.xbrl.tool.formula.tree;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclFilter;
import com.belnonex.xml.xbrl.inscrt2.util.InstanceCreatorConstants;
import com.belnonex.xml.xbrl.swing.image.CompositeIcon;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.tree.ExtendedDimensionTreeCellRenderer;
import com.belnonex.xml.xbrl.tool.formula.image.FormulaIcons;
import com.belnonex.xml.xbrl.tool.formula.util.ConceptStatusManager;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 式エディタのディメンション名前空間のビュー用のノードレンダラ.
 */
public class FormulaDimensionTreeCellRenderer
          extends ExtendedDimensionTreeCellRenderer {

  /**
   * Darker green that replaces the abstract-concept foreground chosen by the dimension renderer.
   */
  private static final Color FG_COLOR_ABSTRACT = new Color(0,80,0);

  /**
   * Source-over composite at 0.6 opacity, so faded cells show 60% of their normal strength.
   */
  private Composite alphaComp =
    AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f);

  /**
   * Set during getTreeCellRendererComponent and read by paintComponent for the same cell, because
   * one renderer instance paints every row in turn.
   */
  private boolean paintAlpha;
  /**
   * Selects whether status queries use the input or the output side of the status manager, and
   * which of the skip and required marks can appear.
   */
  private boolean isInputTaxonoomy;
  /**
   * When null every declaration counts as a target, and abstract primary items are faded instead.
   */
  private ElementDeclFilter targetElementDeclFilter;
  private ConceptStatusManager conceptStatusManager;
  private EditorView editorView;

  /**
   * Like paintAlpha, it carries state from configuration to painting: it selects the red border
   * drawn in paintComponent.
   */
  private boolean isUsedInSelectedFormula;

  public FormulaDimensionTreeCellRenderer(boolean isInputTaxonoomy){
    this.isInputTaxonoomy=isInputTaxonoomy;
  }

  public Component getTreeCellRendererComponent(
      JTree tree,
      Object value,
      boolean selected,
      boolean expanded,
      boolean leaf,
      int row,
      boolean hasFocus
      ){
    super.getTreeCellRendererComponent(
      tree,
      value,
      selected,
      expanded,
      leaf,
      row,
      hasFocus
    );

    // ディメンション版のレンダラで設定された前景色を修正
    if(getForeground() == InstanceCreatorConstants.FGCOLOR_ABSTRACT){
      // The test above compares by reference, so the colour is swapped only when the superclass
      // assigned that exact constant instance.
      setForeground(FG_COLOR_ABSTRACT);
    }

    // Both flags are reset on every call; otherwise a faded or bordered row would pass its state
    // to the next row painted.
    paintAlpha=false;
    isUsedInSelectedFormula=false;

    if(value instanceof DefaultMutableTreeNode){
      Object userObject =
        ((DefaultMutableTreeNode)value).getUserObject();
      // Relationship nodes resolve to their target side (domain member, hypercube or dimension
      // item); any other user object leaves this null and the cell keeps the superclass rendering.
      ElementDecl elementDecl=null;

      if(userObject instanceof PrimaryItem){
        elementDecl=((PrimaryItem)userObject).getElementDecl();
      }else if(userObject instanceof DimensionDomainRelationship){
        elementDecl=
          ((DimensionDomainRelationship)userObject)
            .getDomainMember().getElementDecl();
      }else if(userObject instanceof DomainMember){
        elementDecl=
          ((DomainMember)userObject).getElementDecl();
      }else if(userObject instanceof HasHypercubeRelationship){
        elementDecl=
          ((HasHypercubeRelationship)userObject)
            .getHypercube().getElementDecl();
      }else if(userObject instanceof HypercubeDimensionRelationship){
        elementDecl=
          ((HypercubeDimensionRelationship)userObject)
            .getDimensionItem().getElementDecl();
      }else if(userObject instanceof Hypercube){
        elementDecl=
          ((Hypercube)userObject).getElementDecl();
      }else if(userObject instanceof DimensionItem){
        elementDecl=
          ((DimensionItem)userObject).getElementDecl();
      }

      if(elementDecl!=null){
        if(editorView!=null){
          // The background comes from the editor view's colour for the declaration's owning
          // schema, so concepts from the same schema share a tint.
          super.setBackgroundNonSelectionColor(
            editorView.getColor(elementDecl.getOwnerXMLSchema())
          );
        }
        // 非対象の場合は半透明で描画
        if(targetElementDeclFilter!=null &&
          !targetElementDeclFilter.accept(elementDecl)){
          paintAlpha=true;
        }

        if(conceptStatusManager!=null){
          // Example: in an input tree a concept already used by a formula gets the used-concept
          // badge over its current icon.
          boolean used=isInputTaxonoomy?
            conceptStatusManager.isElementDeclUsedForInput(elementDecl):
            conceptStatusManager.isElementDeclUsedForOutput(elementDecl);

          if(used){
            setIcon(
              new CompositeIcon(
                getIcon(),
                FormulaIcons.USED_CONCEPT_ICON
              )
            );
          }

          // Icons are layered in order, each wrapping the previous result. An input concept that
          // is both used and skipped ends up as the skip-styled version of the used composite plus
          // the skip badge. The skip mark is only possible for input trees and the required mark
          // only for output trees.
          boolean skip=isInputTaxonoomy?
            conceptStatusManager.isMappingSkipElementDecl(elementDecl):
            false;

          if(skip){
            setIcon(
              new CompositeIcon(
                FormulaIcons.getSkipIcon(getIcon()),
                FormulaIcons.SKIP_CONCEPT_ICON
              )
            );
          }

          boolean required = isInputTaxonoomy ? false :
            conceptStatusManager.isMappingRequiredElementDecl(elementDecl);

          if(required){
            setIcon(
              new CompositeIcon(
                getIcon(),
                FormulaIcons.REQUIRED_CONCEPT_ICON
              )
            );
          }

          // 対象コンセプトでない場合は薄く描画
          if(userObject instanceof PrimaryItem &&
             ((targetElementDeclFilter==null &&
              elementDecl.isAbstract()) ||
              skip || used)
            ){
            // Primary items are faded when they are used, skipped, or abstract while no filter is
            // set.
            paintAlpha=true;
          }

          isUsedInSelectedFormula=
            isInputTaxonoomy?
              conceptStatusManager.isSelectedElementDeclForInput(elementDecl):
              conceptStatusManager.isSelectedElementDeclForOutput(elementDecl);
          if(isUsedInSelectedFormula &&
             !selected){
            // Blue is applied only to unselected rows, so a selected row keeps the selection
            // foreground set by the superclass.
            setForeground(Color.BLUE);
          }
        }
      }
    }
    // The same component is returned for every cell, which is why all per-cell state above is
    // overwritten on each call.
    return this;
  }

  public ElementDeclFilter getTargetElementDeclFilter(){
    return targetElementDeclFilter;
  }

  public void setTargetElementDeclFilter(ElementDeclFilter elementDeclFilter){
    targetElementDeclFilter=elementDeclFilter;
  }

  public ConceptStatusManager getConceptStatusManager(){
    return conceptStatusManager;
  }

  public void setConceptStatusManager(ConceptStatusManager manager){
    conceptStatusManager=manager;
  }

  protected void paintComponent(Graphics g){
    // The previous composite is saved and restored after painting, so the alpha never leaks into
    // later drawing done with the same Graphics.
    Graphics2D g2 = (Graphics2D)g;
    Composite preComp = g2.getComposite();
    if(paintAlpha){
      g2.setComposite(alphaComp);
    }

    super.paintComponent(g);

    g2.setComposite(preComp);
    // The border is drawn after the composite is restored, so it is opaque even on faded cells;
    // width-1 and height-1 keep the rectangle inside the component bounds.
    if(isUsedInSelectedFormula){
      g.setColor(Color.RED);
      g.drawRect(0,0,getWidth()-1,getHeight()-1);
    }
  }

  /**
   * {@inheritDoc}.
   */
  public void setEditorView(EditorView editorView){
    // Kept locally for the background colour lookup and also passed on, so the dimension renderer
    // gets the same view.
    this.editorView=editorView;
    super.setEditorView(editorView);
  }
}
