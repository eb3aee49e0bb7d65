package bt;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * Carries a dimension id plus the dimension and default-member declarations, which callers fill in
 * after construction.
 */
public class DimensionItemInfo{
   public String dimId = null;
   public ElementDecl dimElemDecl = null;
   public ElementDecl defElemDecl = null;

   public DimensionItemInfo(String dimId1){
      this.dimId = dimId1;
   }
    
   public boolean isBaseItem(){
      // Comparing from the literal makes a null dimId yield false instead of throwing.
      if("Base".equals(this.dimId)){
            return true;
      }else{
      	return false;
      }
   }
    
   public ElementDecl getDimension(){
      return this.dimElemDecl;
   }
    
   public ElementDecl getDimensionDefault(){
      return this.defElemDecl;
   }
}
