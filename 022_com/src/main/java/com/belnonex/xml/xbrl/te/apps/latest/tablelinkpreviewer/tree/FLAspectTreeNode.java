/*
 * Turns one formula aspect rule into a small display tree for the table link previewer.
 * getTreeNode reads the rule's type code, casts the aspect to the class that code is handled as,
 * and builds a rule node labelled with the rule kind. The children of that node show the rule's
 * values as key="value" text. Two private helpers format QName information and unit measures, and
 * the inherited getQNameString turns QNameValues into text. Each call builds a fresh tree from the
 * aspect given at construction.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameVariableType;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectExplicitDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectTypedDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleMember;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleValue;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.entity.FLAspectEntityIdentifier;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOcc;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccFragments;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLAspectPeriod;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleDuration;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleInstant;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLAspectUnit;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleDivide;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleMultiply;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public class FLAspectTreeNode extends AbstractTableTreeNode {
  /**
   * The rule being shown. Its type code must match its runtime class, because getTreeNode casts it
   * on that code alone.
   */
  private FLAspect aspect;

  public FLAspectTreeNode(AbstractTableTreeNode parent, FLAspect aspect, TaxonomySet taxonomySet, EditorView editorView) {
    super(parent, taxonomySet, editorView);
    this.aspect = aspect;
  }

  /**
   * Builds the rule node and its value children anew on each call. Codes 0 to 6 each pick a
   * branch, and any other code leaves child null, so the caller gets null back. Child order
   * follows the branch; for example, a duration period rule yields start before end.
   */
  public ExtendedMutableTreeNode getTreeNode() {
    ExtendedMutableTreeNode child = null;
    
    if (aspect.getAspectRuleType() == 0) {
      child = new ExtendedMutableTreeNode("Concept Rule", TreeNodeType.ASPECTRULE);

      FLAspectConcept aspectConcept = (FLAspectConcept)aspect;
      FLQNameInfo qnameInfo = aspectConcept.getQNameInfo();

      // Concept rules name the concept by QName, expression or variable, and getQNameInfoStr picks
      // the text form.
      String sMsg = this.getQNameInfoStr(qnameInfo);
      ExtendedMutableTreeNode c1 = new ExtendedMutableTreeNode(sMsg, TreeNodeType.ASPECTVALUE);
      child.add(c1);

    } else if (aspect.getAspectRuleType() == 5) {
      FLAspectDimension aspectDimension = (FLAspectDimension)aspect;
      QNameValue dimensionQname = aspectDimension.getDimensionQNameValue();
      // The dimension QName, when present, is appended to the label. For example, a dimension
      // rendered as p:D gives "Explicit Dimension Rule [p:D]"; with no QName the label stands
      // alone.
      String suffix = "";
      if (dimensionQname != null) {
        String dimensionStr = getQNameString(dimensionQname);
        suffix = " [" + dimensionStr + "]";
      }

      // Dimension type 0 is handled as explicit. Every other code falls through to the typed
      // branch and its cast.
      if (aspectDimension.getDimensionType() == 0) {
        String msg = "Explicit Dimension Rule" + suffix;
        child = new ExtendedMutableTreeNode(msg, TreeNodeType.ASPECTRULE);

        FLAspectExplicitDimension aspectExplicitDimension = (FLAspectExplicitDimension)aspect;
        FLExplicitDimensionRule dimensionRule = aspectExplicitDimension.getDimensionRule();

        // Member code 0 shows the member's QName info and code 1 shows omit. Any other code leaves
        // the rule node with no child.
        if (dimensionRule.getDimensionRuleType() == 0) {
          String sMsg = this.getQNameInfoStr(((FLExplicitDimensionRuleMember)dimensionRule).getQNameInfo());
          ExtendedMutableTreeNode c1 = new ExtendedMutableTreeNode(sMsg, TreeNodeType.ASPECTVALUE);
          child.add(c1);
        } else if (dimensionRule.getDimensionRuleType() == 1) {
          String sMsg = "omit";
          ExtendedMutableTreeNode c1 = new ExtendedMutableTreeNode(sMsg, TreeNodeType.ASPECTVALUE);
          child.add(c1);
        }
      } else {
        String msg = "Typed Dimension Rule" + suffix;
        child = new ExtendedMutableTreeNode(msg, TreeNodeType.ASPECTRULE);

        FLAspectTypedDimension aspectTypedDimension = (FLAspectTypedDimension)aspect;
        FLTypedDimensionRule dimensionRule = aspectTypedDimension.getDimensionRule();

        // Typed codes differ from explicit ones: here 1 is a literal value, 0 an XPath and 2 omit.
        // The value branch serializes the child nodes of the value element, so the text shows the
        // XML inside it rather than the wrapper.
        if (dimensionRule.getDimensionRuleType() == 1) {
          String nodeListString = XMLUtils.nodeListToString(
              ((FLTypedDimensionRuleValue)dimensionRule).getChildElements().getChildNodes());

          ExtendedMutableTreeNode c1 = new ExtendedMutableTreeNode("value=\"" + nodeListString + "\"", TreeNodeType.ASPECTVALUE);
          child.add(c1);
        } else if (dimensionRule.getDimensionRuleType() == 0) {
          String xpath = ((FLTypedDimensionRuleXpath)dimensionRule).getValue();
          
          ExtendedMutableTreeNode c1 = new ExtendedMutableTreeNode("xpath=\"" + xpath + "\"", TreeNodeType.ASPECTVALUE);
          child.add(c1);
        } else if (dimensionRule.getDimensionRuleType() == 2) {
          String sMsg = "omit";
          ExtendedMutableTreeNode c1 = new ExtendedMutableTreeNode(sMsg, TreeNodeType.ASPECTVALUE);
          child.add(c1);
        }
      }

    } else if (aspect.getAspectRuleType() == 1) {
      child = new ExtendedMutableTreeNode("Entity Identifier Rule", TreeNodeType.ASPECTRULE);

      FLAspectEntityIdentifier aspectEntityIdentifier = (FLAspectEntityIdentifier)aspect;

      // Scheme and value each get a child only when specified, so this node can have zero, one or
      // two children, with scheme first.
      if (aspectEntityIdentifier.isSchemeSpecified()) {
        String scheme = aspectEntityIdentifier.getScheme();
        ExtendedMutableTreeNode c1 = new ExtendedMutableTreeNode("scheme=\"" + scheme + "\"", TreeNodeType.ASPECTVALUE);
        child.add(c1);
      }

      if (aspectEntityIdentifier.isValueSpecified()) {
        String value = aspectEntityIdentifier.getValue();
        ExtendedMutableTreeNode c2 = new ExtendedMutableTreeNode("value=\"" + value + "\"", TreeNodeType.ASPECTVALUE);
        child.add(c2);
      }

    } else if (aspect.getAspectRuleType() == 6) {
      // Location rules show only their label, with no value children.
      child = new ExtendedMutableTreeNode("Location Rule", TreeNodeType.ASPECTRULE);

    } else if (aspect.getAspectRuleType() == 3) {
      FLAspectOcc aspectOcc = (FLAspectOcc)aspect;
      String occ = aspectOcc.getOcc();
      // The occ string goes into the label; for example, an occ of "segment" gives "OCC Rule
      // [segment]".
      String msg = "OCC Rule [" + occ + "]";
      child = new ExtendedMutableTreeNode(msg, TreeNodeType.ASPECTRULE);

      // OCC sub-codes: 0 is fragments, 1 is XPath and 2 is empty. Any other code leaves only the
      // label.
      if (aspectOcc.getOccRuleType() == 0) {
        // Fragments are serialized as one XML string from the rule's child element container.
        String occFragmentsStr = XMLUtils.nodeToString(((FLAspectOccFragments)aspectOcc).getChildElements());
        ExtendedMutableTreeNode c1 = new ExtendedMutableTreeNode("value=\"" + occFragmentsStr + "\"", TreeNodeType.ASPECTVALUE);
        child.add(c1);
      } else if (aspectOcc.getOccRuleType() == 1) {
        FLAspectOccXpath aspectOccXpath = (FLAspectOccXpath)aspectOcc;
        // An unset select still yields a value child, shown as value="".
        String occXpathStr = "";
        if (aspectOccXpath.isSelectSpecified()) {
          occXpathStr = aspectOccXpath.getSelect();
        }
        String node1Msg = "value=\"" + occXpathStr + "\"";
        ExtendedMutableTreeNode c1 = new ExtendedMutableTreeNode(node1Msg, TreeNodeType.ASPECTVALUE);
        child.add(c1);
      } else if (aspectOcc.getOccRuleType() == 2) {
        String node1Msg = "empty";
        ExtendedMutableTreeNode c1 = new ExtendedMutableTreeNode(node1Msg, TreeNodeType.ASPECTVALUE);
        child.add(c1);
      }

    } else if (aspect.getAspectRuleType() == 2) {
      FLAspectPeriod aspectPeriod = (FLAspectPeriod)aspect;
      FLPeriodRule periodRule = aspectPeriod.getPeriodRule();

      // Period code 2 is an instant and 0 a duration. Every other code is labelled forever and
      // gets no children.
      if (periodRule.getPeriodRuleType() == 2) {
        child = new ExtendedMutableTreeNode("Period Instant Rule", TreeNodeType.ASPECTRULE);

        FLPeriodRuleInstant periodRuleInstant = (FLPeriodRuleInstant)periodRule;
        String temp = periodRuleInstant.getValue();
        String sMsg = "value=\"" + temp + "\"";
        ExtendedMutableTreeNode c1 = new ExtendedMutableTreeNode(sMsg, TreeNodeType.ASPECTVALUE);
        child.add(c1);
      } else if (periodRule.getPeriodRuleType() == 0) {
        child = new ExtendedMutableTreeNode("Period Duration Rule", TreeNodeType.ASPECTRULE);

        FLPeriodRuleDuration periodRuleDuration = (FLPeriodRuleDuration)periodRule;
        String start = periodRuleDuration.getStart();
        String end = periodRuleDuration.getEnd();
        ExtendedMutableTreeNode c1 = new ExtendedMutableTreeNode("start=\"" + start + "\"", TreeNodeType.ASPECTVALUE);
        ExtendedMutableTreeNode c2 = new ExtendedMutableTreeNode("end=\"" + end + "\"", TreeNodeType.ASPECTVALUE);
        child.add(c1);
        child.add(c2);
      } else {
        child = new ExtendedMutableTreeNode("Period Forever Rule", TreeNodeType.ASPECTRULE);
      }

    } else if (aspect.getAspectRuleType() == 4) {
      child = new ExtendedMutableTreeNode("Unit Rule", TreeNodeType.ASPECTRULE);

      FLAspectUnit aspectUnit = (FLAspectUnit)aspect;
      // The argument is shown first, ahead of any measures.
      String argument = aspectUnit.getArgument().toString();
      ExtendedMutableTreeNode c = new ExtendedMutableTreeNode("augment=\"" + argument + "\"", TreeNodeType.ASPECTVALUE);
      child.add(c);

      // Divide-by measures are added before multiply-by ones. An absent or empty list adds
      // nothing.
      FLUnitRuleList divideByList = aspectUnit.getDivideByList();
      if (divideByList != null && divideByList.size() != 0) {
        addUnitChildNode(divideByList, child);
      }
      FLUnitRuleList multiplyByList = aspectUnit.getMultiplyByList();
      if (multiplyByList != null && multiplyByList.size() != 0) {
        addUnitChildNode(multiplyByList, child);
      }
    }
    
    return child;
  }
  
  /**
   * Appends one value node per unit rule, in list order. Each label comes from the rule's own type
   * code (0 for divide, anything else for multiply), not from which list was passed in. For
   * example, a multiply rule found in the divide-by list still reads multiplyBy="...".
   */
  private void addUnitChildNode(FLUnitRuleList unitRuleList, ExtendedMutableTreeNode parent) {
    int size = unitRuleList.size();

    for (int i = 0; i < size; i++) {
      FLUnitRule rule = unitRuleList.get(i);
      String sMsg = null;

      ExtendedMutableTreeNode newNode = null;
      if (rule.getUnitRuleType() == 0) {
        FLUnitRuleDivide ruleDivide = (FLUnitRuleDivide)rule;
        sMsg = "divideBy=\"" + ruleDivide.getMeasure() + "\"";
        newNode = new ExtendedMutableTreeNode(sMsg, TreeNodeType.ASPECTVALUE);
      } else {
        FLUnitRuleMultiply ruleMultiply = (FLUnitRuleMultiply)rule;
        sMsg = "multiplyBy=\"" + ruleMultiply.getMeasure() + "\"";
        newNode = new ExtendedMutableTreeNode(sMsg, TreeNodeType.ASPECTVALUE);
      }
      parent.add(newNode);
    }
  }

  /**
   * Formats QName info as display text. Codes 0 and 2 both show QName="..." through
   * getQNameString, and code 1 shows the raw expression. Any other code returns an empty string.
   */
  private String getQNameInfoStr(FLQNameInfo qnameInfo) {
    String sMsg = "";
    if (qnameInfo.getInfoType() == 0) {
      FLQNameType flqnameType = (FLQNameType)qnameInfo;
      String qnameStr = this.getQNameString(flqnameType.getQNameValue());
      sMsg = "QName=\"" + qnameStr + "\"";
    } else if (qnameInfo.getInfoType() == 1) {
      FLQNameExpression flqnameExpression = (FLQNameExpression)qnameInfo;
      String expression = flqnameExpression.getExpression();
      sMsg = "Expression=\"" + expression + "\"";
    } else if (qnameInfo.getInfoType() == 2) {
      FLQNameVariableType flqnameVariable = (FLQNameVariableType)qnameInfo;
      QNameValue qName = flqnameVariable.getQNameValue();
      String qNameStr = this.getQNameString(qName);
      sMsg = "QName=\"" + qNameStr + "\"";
    }
    return sMsg;
  }
  
  /**
   * Reports this wrapper as an aspect rule node, the same type the built rule node carries.
   */
  public TreeNodeType getTreeNodeType() {
    return TreeNodeType.ASPECTRULE;
  }
}
