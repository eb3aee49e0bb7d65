package bt;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * Picks the element declaration for one dimension member from three sources, chosen by the member
 * and dimension ids.
 */
public class DimensionMemberInfo{
   public String dimId = null;
   public String memId = null;

   public DimensionItemInfo dimItemInfo = null;
   public DomainMemberInfo domMemInfo = null;
   public BaseItemInfo baseItemInfo = null;

   public DimensionMemberInfo(String dimId1, String memId1){
      this.dimId = dimId1;
      this.memId = memId1;
   }

   public boolean isAvailable(){
   	 // A null or empty memId counts as no member.
   	 if(this.memId==null || this.memId.equals("")){
   	 	return false;
   	 }else{
       return true;
     }
   }

   public boolean isBaseItem(){
   	 if("Base".equals(this.dimId)){
            return true;
      }else{
      	return false;
      }
   }

   /**
    * For ("Base", "x") it returns baseItemInfo's declaration. For ("d", "") it returns the
    * dimension default from dimItemInfo. Otherwise it returns domMemInfo's declaration. The
    * matching field must be set before the call.
    */
   public ElementDecl getMember(){
      if(this.isAvailable()){
            if(this.isBaseItem()){
               return this.baseItemInfo.elemDecl;
            }else{
            	return this.domMemInfo.getElementDecl();
            }
      }else{
        return this.dimItemInfo.getDimensionDefault();
      }
   }

   public ElementDecl getDimension(){
      return this.dimItemInfo.getDimension();
   }
}
