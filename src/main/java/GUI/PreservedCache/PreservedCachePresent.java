package GUI.PreservedCache;

import GUI.VivaldiStartupDialog;

import Utils.Resource;
import Utils.VivaldiBaseOptionDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The following dialog is shown when an operation cannot be performed on the controller because it has preserved cache.
 */
public class PreservedCachePresent extends VivaldiBaseOptionDialog
{ 
  /**
   * Creates a new instance of PreservedCachePresent
  */
  public PreservedCachePresent()
  {   
    super(VivaldiStartupDialog.mainScreen);
    buildUI();
  }
    
  /** 
   * Builds the user interface of the warning dialog 
   */
  public void buildUI()
  {  
    // The -1 and 0 arguments are passed to the base dialog unchanged; their meaning is defined
    // there.
    initUI(Resource.getString("TITLE_PRESERVED_CACHE", "Cannot Perform with Preserved Cache"),
	   -1,
	   0);
    
    setModalProperty(true);    
    
    //Building panel       
    StringBuffer tmpStr = new StringBuffer();

    tmpStr.append(Resource.getString("PRESERVED_CACHE_TEXT", "Operation cannot be performed with preserved cache."));
    

    JPanel descPanel = new JPanel(new GridBagLayout());
    GridBagConstraints descPnlConst = new GridBagConstraints();

    descPnlConst.gridx = 0;
    descPnlConst.gridy = 0;    
    descPnlConst.insets = new Insets(0, 0, 0, 0);
    descPnlConst.anchor = GridBagConstraints.NORTH;   
    
    descPanel.add(new JLabel(tmpStr.toString()), descPnlConst);
    
    //Adding the message panel
    setPanel(descPanel);

    //Create the base dialog    
    super.buildUI();     
    
  }

  /** 
   * Invoked when user clicks on Ok button, by way of YES button of dialog.
  */            
  public void onOkAction() 
  {   
    // The base OK handling runs first; the dialog is then disposed so it does not stay open after
    // acknowledgement.
    super.onOkAction();
    //dispose of this dialog
    this.dispose();
  }    
}
