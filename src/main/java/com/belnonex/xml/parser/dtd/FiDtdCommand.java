package com.belnonex.xml.parser.dtd;

/* class FiDtdCommand
    xml command interface
*/
public class FiDtdCommand extends FiDtdNode{
    /* Constructor  */
    public FiDtdCommand(){      	
    }
    
    
    /************************************
    *                                   *
    * produced command string from node *
    *                                   *
    ************************************/
    /*******
        <method> composeString         *
        */
    public String composeString(FiDtdTree docTree,FiDtdNode thisNode)
    {
        // Serialization of the node within the tree goes to a new composer on each call, so the
        // calls share no composer state.
        FiDtdCommandComposer composer = new FiDtdCommandComposer();
        return composer.ComposeString(docTree, thisNode);
    }
    
    
}
