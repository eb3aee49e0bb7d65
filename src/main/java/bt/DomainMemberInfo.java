package bt;

import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * Holds either a domain member or a default member's element declaration. The constructor used
 * sets the flag that decides which one getElementDecl returns.
 */
public class DomainMemberInfo {
   private boolean isDefaultMember = false;
   private DomainMember domainMember = null;
   private ElementDecl defaultMemberDecl = null;
	
   public DomainMemberInfo(DomainMember domainMember1) {
      this.domainMember = domainMember1;
   }
	
   public DomainMemberInfo(ElementDecl defaultMemberDecl1) {
      this.isDefaultMember = true;
      this.defaultMemberDecl = defaultMemberDecl1;
   }

   public boolean isDefaultDomainMember() {
      return this.isDefaultMember;
   }
	
   public DomainMember getDomainMember() {
      return this.domainMember;
   }

   public ElementDecl getDefaultDomainMemberDecl() {
      return this.defaultMemberDecl;
   }
	
   public ElementDecl getElementDecl() {
       // A default instance has no domain member, so the flag is checked first. The other branch
       // asks the domain member for its declaration.
       if(this.isDefaultMember){
           return this.defaultMemberDecl;
       }else{
       return this.domainMember.getElementDecl();
       }
   }
}
