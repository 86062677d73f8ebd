/*
 * Menu item built from an OperationDetails, taking its label, mnemonic, tooltip and enabled state
 * once at construction. The details and a caller-set dialog flag stay available to code that
 * handles the item.
 */
package Utils;

import RalviNex.Operations.OperationDetails;

import javax.swing.JMenuItem;

public class OperationMenuItem extends JMenuItem
{
    private OperationDetails opDetails = null;
    private boolean dialogFlag = false;
    
    public OperationMenuItem(OperationDetails opDetails)
    {
        super(opDetails.getName());
        this.setMnemonic(opDetails.getMnemonics());
        this.opDetails = opDetails;        
        this.setToolTipText(opDetails.getDescription());
        this.setEnabled(!opDetails.isDisabled());
    }
    
    public OperationDetails getOpDetails()
    {
        return opDetails;
    }
    
    public boolean isDialogFlag()
    {
        return dialogFlag;
    }
    
    public void setDialogFlag(boolean b)
    {
        dialogFlag = b;            
    }    
}
