/*
 * Copies every locator of every declaration in a dataset into one candidate list, without
 * duplicates, when it is constructed. Three independent cursors then run over that list:
 * unresolved type-1 locators, locators that start an arc in their parent's arc table, and the
 * locators named by a resource-bearing locator's first matching linkbase arc. Each next method
 * resumes from its own cursor and returns null once the list is exhausted. reset rewinds all
 * three, and locators added to the dataset later are not seen.
 */
package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.Arc;
import com.belnonex.xml.xbrl.xlink.dataset.ArcHashtable;
import com.belnonex.xml.xbrl.xlink.dataset.ArcList;
import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.LocatorList;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclarationList;
import com.belnonex.xml.xbrl.xlink.util.XLinkStringChecker;

import java.util.Enumeration;

public final class LocatorIterator
{
  private static final String STR_EMPTY = "";

  /**
   * LocatorListImpl drops repeated objects, so a locator object reachable twice is visited once
   * per cursor.
   */
  private LocatorListImpl candidateLocators;

  /**
   * One cursor per next method, so calling one method never advances the others.
   */
  private int uapos = 0;
  private int srpos = 0;
  private int lbpos = 0;

  private LocatorIterator(){}
  /** 
   * データセットに登録されている全Locatorを走査候補として保持します。<br>
   * 
   * @param dataset
   */
  LocatorIterator(XLinkDataSetImpl dataset)
  {
    this.candidateLocators = new LocatorListImpl();

        Enumeration declarations = dataset.getXLinkDeclarations().elements();
        while(declarations.hasMoreElements())
        {
            XLinkDeclarationList declarationList = (XLinkDeclarationList) declarations.nextElement();
            int dlSize = declarationList.getLength();
            for(int i=0;i<dlSize;i++)
            {
            LocatorList ll = declarationList.item(i).getLocators();
            int llSize = ll.getLength();
            for(int j=0;j<llSize;j++)
            {
                Locator locator = ll.item(j);
        this.candidateLocators.add(locator);
      }
            }
        }
  }

  public LocatorImpl nextUnAddressedLocator()
  {
      int arraySize = this.candidateLocators.getLength();
    while(uapos < arraySize)
    {
      // The cursor moves before the test, so a returned locator is not returned again before
      // reset, even if its resources stay empty.
      LocatorImpl locator = (LocatorImpl)this.candidateLocators.item(uapos++);
      //1. typeが1か
      if( (1 != locator.getType())
                || (0 != locator.getResources().getLength()) )
      {	continue;	}
      //2. 指すべきデータが存在しない
      else
      {	return locator;	}
    }

    return null;
  }

  public LocatorImpl nextStartingResourceLocator()
  {
    int arraySize = this.candidateLocators.getLength();
    while(srpos < arraySize)
    {
      LocatorImpl c = (LocatorImpl)this.candidateLocators.item(srpos++);
      //要求
      //1. Locatorと同じlabelを持つArcが存在する
      //2. labelが空でなく、label==""のArcが存在する
      //→抜ける
      ArcHashtable ht = c.getParent().getArcs();
      // With ArcHashtableImpl a null label never matches, because get(null) returns null and the
      // second branch needs a non-empty label. For example, a locator labelled "a" with no arc
      // keyed "a" but one keyed "" is still returned.
      if(null != ht.get(c.getLabel()))
      {	return c;	}
      else if( null != c.getLabel() && 0 < c.getLabel().length() && null != ht.get(STR_EMPTY) )
      {	return c;	}
    }

    return null;
  }

  public LocatorListImpl nextOnLoadLinkbaseLocators()
  {
      LocatorListImpl journal = new LocatorListImpl();

      int arraySize = this.candidateLocators.getLength();
      while(lbpos < arraySize)
      {
        Locator c = this.candidateLocators.item(lbpos++);
      //要求
      //1. resourcesが空でないこと
      //2. 起点Locatorのlabelを持つArcが存在すること
      //3. そのArcのactuateが1で、arcroleがlinkbase用であること
      //→3のArc.to値にlabelが含まれるLocatorを返す
      if( 0 == c.getResources().getLength() ) continue;

      // Unlike nextStartingResourceLocator, a null label here is looked up as "", so it finds arcs
      // registered under the empty key.
      String lbl = c.getLabel();
      if(null == lbl)
      {
            lbl = STR_EMPTY;
        }

      ArcList ar = c.getParent().getArcs().get( lbl );
      if(null == ar) 
        {
            continue;
        }
      
      int arSize = ar.getLength();
      for(int i=0; i < arSize; ++i)
          {
              Arc a = ar.item(i);
          if( ( 1 != a.getActuate() )
                    || !XLinkStringChecker.isLinkbaseArcrole(a.getArcrole()) )
          {	continue;	}

          LocatorList lc = a.getParent().getLocators();
          int locSize = lc.getLength();
          for( int j=0; j < locSize; ++j)
          {
              Locator linkLocator = lc.item(j);
            // indexOf is a substring test, so for a to value "loc10" both "loc1" and "loc10" are
            // added, and an empty label matches any to value.
            if( null != linkLocator.getLabel() && 0 <= a.getTo().indexOf( linkLocator.getLabel() ) )
            {
                  // a.getTo()にLocatorのlabelが含まれている
                  journal.add(linkLocator);
            }
        }
  
        // Returns after the first arc that passes the filter, even if journal is empty because no
        // label matched. If no arc qualifies, the outer loop moves on to the next candidate.
        return journal;
          }
    }

    return null;
  }

  void reset()
  {
    this.lbpos= this.srpos= this.uapos= 0;
  }
}
