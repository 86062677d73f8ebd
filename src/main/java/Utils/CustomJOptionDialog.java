package Utils;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * <p>Title: CustomJOptionDialog </p>
 * <p>Description: This class is similar to JOptionPane except for the possibility to set the Title image besides normal Icon. </p>
 *
 * 
 */
public class CustomJOptionDialog
{
    private static final long       serialVersionUID          = 1L;

    /**@MegaDoc unique options to represent a CLOSE button */
    public static final int         CLOSE_OPTION              = 99;

    private JOptionPane             jOptionPaneObj            = null;

    /// default entries
    private static final int        DEFAULT_MSG_TYPE          = JOptionPane.PLAIN_MESSAGE;
    private static final int        DEFAULT_OPTION            = JOptionPane.DEFAULT_OPTION;
    private String                  dialogMsg                 = null;
    private int                     dialogMsgType             = DEFAULT_MSG_TYPE;
    private int                     dialogOptionType          = DEFAULT_OPTION;

    private Icon                    dialogIcon                = null;

    /**
     * -1 means no explicit focus. In that case only DEFAULT_OPTION picks its Ok button as the
     * default.
     */
    private int                     dialogInitialFocus        = -1;

    private Object                  dialogOptions[]           = null;
    private String                  dialogTitle               = "";
    private Image                   dialogTitleImage          = null;

    /**
     * Constructor of CustomJOptionDialog class
     * @param dialogTitle - {@link String} object represents a Dialog Title
     */
    public CustomJOptionDialog( String dialogTitle )
    {
        this( dialogTitle, null );
    }

    /**
     * Constructor of CustomJOptionDialog class
     * @param dialogTitle - {@link String} object represents a Dialog Title
     * @param dialogTitleImage - Image object represents an Image of the Dialog Title
     */
    public CustomJOptionDialog( String dialogTitle, Image dialogTitleImage )
    {
        this( dialogTitle, dialogTitleImage, null );
    }

    /**
     * Constructor of CustomJOptionDialog class
     * @param dialogTitle - {@link String} object represents a Dialog Title
     * @param dialogTitleImage - Image object represents an Image of the Dialog Title
     * @param dialogMsg - {@link String} object represents a Dialog Message
     */
    public CustomJOptionDialog( String dialogTitle, Image dialogTitleImage, String dialogMsg )
    {
        this( dialogTitle, dialogTitleImage, dialogMsg, DEFAULT_MSG_TYPE );
    }

    /**
     * Constructor of CustomJOptionDialog class
     * @param dialogTitle - {@link String} object represents a Dialog Title
     * @param dialogTitleImage - Image object represents an Image of the Dialog Title
     * @param dialogMsg - {@link String} object represents a Dialog Message
     * @param dialogMsgType - an integer indicating predefined icon to be used in the dialog (one of the following values:
     *            <code>ERROR_MESSAGE</code>, <code>INFORMATION_MESSAGE</code>, <code>WARNING_MESSAGE</code>, <code>QUESTION_MESSAGE</code>
     *            , or <code>PLAIN_MESSAGE</code>)
     */
    public CustomJOptionDialog( String dialogTitle, Image dialogTitleImage, String dialogMsg, int dialogMsgType )
    {
        this( dialogTitle, dialogTitleImage, dialogMsg, dialogMsgType, DEFAULT_OPTION );
    }

    /**
     * Constructor of CustomJOptionDialog class
     * @param dialogTitle - {@link String} object represents a Dialog Title
     * @param dialogTitleImage - Image object represents an Image of the Dialog Title
     * @param dialogMsg - {@link String} object represents a Dialog Message
     * @param dialogMsgType - an integer indicating predefined icon to be used in the dialog (one of the following values:
     *            <code>ERROR_MESSAGE</code>, <code>INFORMATION_MESSAGE</code>, <code>WARNING_MESSAGE</code>, <code>QUESTION_MESSAGE</code>
     *            , or <code>PLAIN_MESSAGE</code>)
     * @param dialogOptionType - an integer representing the options available on this dialog (one of the following values:
     *            <code>DEFAULT_OPTION</code>, <code>YES_NO_OPTION</code>, <code>YES_NO_CANCEL_OPTION</code>,or <code>OK_CANCEL_OPTION</code>)
     */
    public CustomJOptionDialog( String dialogTitle, Image dialogTitleImage, String dialogMsg, int dialogMsgType, int dialogOptionType )
    {
        // A null Icon selects the Icon overload, which passes -1 as the initial focus.
        this( dialogTitle, dialogTitleImage, dialogMsg, dialogMsgType, dialogOptionType, null );
    }

    public CustomJOptionDialog( String dialogTitle, Image dialogTitleImage, String dialogMsg, int dialogMsgType, int dialogOptionType, int dialogInitialFocus )
    {
        // The null here binds to the Icon parameter, so this calls the seven-argument constructor
        // with no icon.
        this( dialogTitle, dialogTitleImage, dialogMsg, dialogMsgType, dialogOptionType, null, dialogInitialFocus );
    }

    /**
     * Constructor of CustomJOptionDialog class
     * @param dialogTitle - {@link String} object represents a Dialog Title
     * @param dialogTitleImage - Image object represents an Image of the Dialog Title
     * @param dialogMsg - {@link String} object represents a Dialog Message
     * @param dialogMsgType - an integer indicating predefined icon to be used in the dialog (one of the following values:
     *            <code>ERROR_MESSAGE</code>, <code>INFORMATION_MESSAGE</code>, <code>WARNING_MESSAGE</code>, <code>QUESTION_MESSAGE</code>
     *            , or <code>PLAIN_MESSAGE</code>)
     * @param dialogOptionType - an integer representing the options available on this dialog (one of the following values:
     *            <code>DEFAULT_OPTION</code>, <code>YES_NO_OPTION</code>, <code>YES_NO_CANCEL_OPTION</code>,or <code>OK_CANCEL_OPTION</code>)
     * @param dialogIcon - the icon to be displayed
     */
    public CustomJOptionDialog( String dialogTitle, Image dialogTitleImage, String dialogMsg, int dialogMsgType, int dialogOptionType,
            Icon dialogIcon )
    {
        this( dialogTitle, dialogTitleImage, dialogMsg, dialogMsgType, dialogOptionType, dialogIcon, -1 );
    }

    public CustomJOptionDialog( String dialogTitle, Image dialogTitleImage, String dialogMsg, int dialogMsgType, int dialogOptionType,
            Icon dialogIcon, int dialogInitialFocus )
    {
        // All constructors end here; init only stores values, and nothing is shown until
        // showDialog.
        init( dialogTitle, dialogTitleImage, dialogMsg, dialogMsgType, dialogOptionType, dialogIcon, dialogInitialFocus );
    }

    /**
     * Initialize method used to initialize the dialog properties
     * @param dialogTitle - {@link String} object represents a Dialog Title
     * @param dialogMsg - {@link String} object represents a Dialog Message
     * @param dialogMsgType - an integer indicating predefined icon to be used in the dialog (one of the following values:
     *            <code>ERROR_MESSAGE</code>, <code>INFORMATION_MESSAGE</code>, <code>WARNING_MESSAGE</code>, <code>QUESTION_MESSAGE</code>
     *            , or <code>PLAIN_MESSAGE</code>)
     * @param dialogOptionType - an integer representing the options available on this dialog (one of the following values:
     *            <code>DEFAULT_OPTION</code>, <code>YES_NO_OPTION</code>, <code>YES_NO_CANCEL_OPTION</code>,or <code>OK_CANCEL_OPTION</code>)
     * @param dialogIcon - the icon to be displayed
     * @param dialogInitialFocus - Initial focus for the dialog
     */
    private void init( String dialogTitle, Image dialogTitleImage, String dialogMsg, int dialogMsgType, int dialogOptionType, Icon dialogIcon,
            int dialogInitialFocus )
    {
        this.dialogTitleImage = dialogTitleImage;
        this.dialogMsg = dialogMsg;
        this.dialogMsgType = dialogMsgType;
        this.dialogOptionType = dialogOptionType;
        this.dialogIcon = dialogIcon;

        this.dialogInitialFocus = dialogInitialFocus;

        this.dialogTitle = dialogTitle;
    }

    /**
     * Dialog creation & displays through this method
     * @return - an integer value represents this dialog selection action
     */
    public int showDialog()
    {
        JDialog dialogObj = null;
        JButton buttons[];
        // Starts as a button that is never added. When no case picks a default, the initial value
        // given to JOptionPane is not one of the shown buttons.
        JButton defaultBtn = new JButton();

        // Every button stores a JOptionPane constant as the pane value. The dialog from
        // createDialog closes when that value changes, and getValue reads it afterwards.
        switch( dialogOptionType )
        {
        case JOptionPane.DEFAULT_OPTION:
        {
            buttons = new JButton[1];

            final JButton okBtn = new JButton( "Ok" );
            okBtn.setMnemonic( java.awt.event.KeyEvent.VK_O );
            okBtn.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    jOptionPaneObj.setValue( new Integer( JOptionPane.YES_OPTION ) );
                }
            } );
            buttons[0] = okBtn;
            if( dialogInitialFocus == -1 )
                defaultBtn = okBtn;
            break;
        }
        case JOptionPane.OK_CANCEL_OPTION:
        {
            buttons = new JButton[2];

            final JButton okBtn = new JButton( "Ok" );
            okBtn.setMnemonic( java.awt.event.KeyEvent.VK_O );
            okBtn.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    jOptionPaneObj.setValue( new Integer( JOptionPane.YES_OPTION ) );
                }
            } );
            buttons[0] = okBtn;
            // OK counts as YES_OPTION here, because the two constants have the same value, 0.
            if( dialogInitialFocus == JOptionPane.YES_OPTION )
                defaultBtn = okBtn;

            final JButton cancelBtn = new JButton( "Cancel" );
            cancelBtn.setMnemonic( java.awt.event.KeyEvent.VK_C );
            cancelBtn.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    jOptionPaneObj.setValue( new Integer( JOptionPane.CANCEL_OPTION ) );
                }
            } );
            buttons[1] = cancelBtn;
            if( dialogInitialFocus == JOptionPane.CANCEL_OPTION )
                defaultBtn = cancelBtn;

            break;
        }
        case JOptionPane.YES_NO_OPTION:
        {
            buttons = new JButton[2];

            // Yes and No labels come from resources, and a mnemonic is set only when the resource
            // marks one. The keys used for Yes and No are not spelled alike.
            String str[] = Resource.getResourceMnemonic( Resource.getString( "BUTTON_LABEL_YES", "Yes" ) );
             final JButton yesBtn = new JButton( str[0] );
             if( str.length == 2 )
                 yesBtn.setMnemonic( str[1].charAt( 0 ) );
            yesBtn.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    jOptionPaneObj.setValue( new Integer( JOptionPane.YES_OPTION ) );
                }
            } );
            buttons[0] = yesBtn;
            if( dialogInitialFocus == JOptionPane.YES_OPTION )
                defaultBtn = yesBtn;

             str = Resource.getResourceMnemonic( Resource.getString( "BUTON_LABEL_NO", "No" ) );
             final JButton noBtn = new JButton( str[0] );
             if( str.length == 2 )
                 noBtn.setMnemonic( str[1].charAt( 0 ) );
            noBtn.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    jOptionPaneObj.setValue( new Integer( JOptionPane.NO_OPTION ) );
                }
            } );
            buttons[1] = noBtn;
            if( dialogInitialFocus == JOptionPane.NO_OPTION )
                defaultBtn = noBtn;
            break;
        }
        case JOptionPane.YES_NO_CANCEL_OPTION:
        {
            buttons = new JButton[3];

            final JButton yesBtn = new JButton( "Yes" );
            final  JButton yesBtn1 = new JButton( "Yes" );
            
             String str[] = Resource.getResourceMnemonic( Resource.getString( "BUTTON_LABEL_YES", "Yes" ) );
             yesBtn1.setText( str[0] );
             if( str.length == 2 )
                 yesBtn1.setMnemonic( str[1].charAt( 0 ) );
            
            yesBtn1.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    jOptionPaneObj.setValue( new Integer( JOptionPane.YES_OPTION ) );
                }
            } );
            buttons[0] = yesBtn1;
            if( dialogInitialFocus == JOptionPane.YES_OPTION )
                defaultBtn = yesBtn1;

            str = Resource.getResourceMnemonic( Resource.getString( "BUTON_LABEL_NO", "No" ) );
             final JButton noBtn = new JButton( str[0] );
             if( str.length == 2 )
                 noBtn.setMnemonic( str[1].charAt( 0 ) );
            noBtn.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    jOptionPaneObj.setValue( new Integer( JOptionPane.NO_OPTION ) );
                }
            } );
            buttons[1] = noBtn;
            if( dialogInitialFocus == JOptionPane.NO_OPTION )
                defaultBtn = noBtn;

            final JButton cancelBtn = new JButton( "Cancel" );
            cancelBtn.setMnemonic( java.awt.event.KeyEvent.VK_C );
            cancelBtn.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    jOptionPaneObj.setValue( new Integer( JOptionPane.CANCEL_OPTION ) );
                }
            } );
            buttons[2] = cancelBtn;
            if( dialogInitialFocus == JOptionPane.CANCEL_OPTION )
                defaultBtn = cancelBtn;

            break;
        }
        case CLOSE_OPTION:
        {
            // JOptionPane rejects an option type it does not know, so CLOSE_OPTION is replaced
            // before the pane is built. The field keeps YES_NO_OPTION after this, and a second
            // showDialog call on the same object builds the Yes/No buttons. No default button is
            // picked for Close.
            dialogOptionType = JOptionPane.YES_NO_OPTION;
            
            String sa[] = Resource.getResourceMnemonic(Resource.getString("BUTTON_CLOSE_TEXT_WITH_MNEMONIC", "Close"));
            buttons = new JButton[1];
            JButton jbuttonObj = new JButton(sa[0]);
            if (sa.length == 2)
               jbuttonObj.setMnemonic(sa[1].charAt(0));
             jbuttonObj.addActionListener( new ActionListener()
               {
                  public void actionPerformed( ActionEvent e )
                  {
                     jOptionPaneObj.setValue( new Integer( JOptionPane.YES_OPTION ) );
                  }
               } );
            buttons[0] = jbuttonObj;
            break;
        }
        default:
        {
            buttons = new JButton[1];

            final JButton okBtn = new JButton( "Ok" );
            okBtn.setMnemonic( java.awt.event.KeyEvent.VK_O );
            okBtn.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    jOptionPaneObj.setValue( new Integer( JOptionPane.YES_OPTION ) );
                }
            } );
            buttons[0] = okBtn;

            if( dialogInitialFocus == JOptionPane.CANCEL_OPTION )
                defaultBtn = okBtn;
            break;
        }
        }
        // The custom buttons replace the buttons JOptionPane would create for the option type.
        dialogOptions = buttons;

        // The option type is still passed because JOptionPane checks it, even though the buttons
        // come from the options array.
        jOptionPaneObj = new JOptionPane( dialogMsg, dialogMsgType, dialogOptionType, dialogIcon, buttons, defaultBtn );

        dialogObj = jOptionPaneObj.createDialog( dialogTitle );

        /**@MegaDoc if title image is given then it will replace he default images. */
        if( dialogTitleImage != null )
        {
            dialogObj.setIconImage( dialogTitleImage );
        }

        // The dialog from createDialog is modal, so this call blocks until a button or the window
        // close ends it.
        dialogObj.setVisible( true );

        return this.getValue();
    }

    /**
     * Gets the selected option for this dialog by user
     * @return - an integer value represents the selected option from dialog
     */
    private int getValue()
    {
        Object result = jOptionPaneObj.getValue();

        // The value is null when the window is closed without pressing a button. -1 matches
        // JOptionPane.CLOSED_OPTION.
        if( result == null )
            return -1;

        Integer returns = (Integer)result;

        return returns.intValue();
    }

    /**
     * Builds the dialog, blocks while it is shown, and returns the selected constant or -1.
     */
    public static int showDialog( String title, Image titleImage, String message, int msgType, int optionType,
            Icon icon, int initialFocus )
    {
        CustomJOptionDialog cjso = new CustomJOptionDialog( title, titleImage, message, msgType, optionType, icon,
                                                            initialFocus );
        cjso.showDialog();
        return cjso.getValue();
    }

    /**
     * Creates and display the dialog with the given options
     * @param title - {@link String} object represents a Dialog Title
     * @param titleImage - Image object represents an Image of the Dialog Title
     * @param message - {@link String} object represents a Dialog Message
     * @param msgType - an integer indicating predefined icon to be used in the dialog (one of the following values:
     *            <code>ERROR_MESSAGE</code>, <code>INFORMATION_MESSAGE</code>, <code>WARNING_MESSAGE</code>, <code>QUESTION_MESSAGE</code>
     *            , or <code>PLAIN_MESSAGE</code>)
     * @param optionType - an integer representing the options available on this dialog (one of the following values:
     *            <code>DEFAULT_OPTION</code>, <code>YES_NO_OPTION</code>, <code>YES_NO_CANCEL_OPTION</code>,or <code>OK_CANCEL_OPTION</code>)
     * @param initialFocus - Initial focus for the dialog
     * @return - a return value as an <code>int</code>
     */
    public static int showDialog( String title, Image titleImage, String message, int msgType, int optionType,
            int initialFocus )
    {
        CustomJOptionDialog cjso = new CustomJOptionDialog( title, titleImage, message, msgType, optionType,
                                                            initialFocus );
        cjso.showDialog();
        return cjso.getValue();
    }

    /**
     * Creates and display the dialog with the given options
     * @param title - {@link String} object represents a Dialog Title
     * @param titleImage - Image object represents an Image of the Dialog Title
     * @param message - {@link String} object represents a Dialog Message
     * @param msgType - an integer indicating predefined icon to be used in the dialog (one of the following values:
     *            <code>ERROR_MESSAGE</code>, <code>INFORMATION_MESSAGE</code>, <code>WARNING_MESSAGE</code>, <code>QUESTION_MESSAGE</code>
     *            , or <code>PLAIN_MESSAGE</code>)
     * @param optionType - an integer representing the options available on this dialog (one of the following values:
     *            <code>DEFAULT_OPTION</code>, <code>YES_NO_OPTION</code>, <code>YES_NO_CANCEL_OPTION</code>,or <code>OK_CANCEL_OPTION</code>)
     * @return - a return value as an <code>int</code>
     */
    public static int showDialog( String title, Image titleImage, String message, int msgType, int optionType )
    {
        CustomJOptionDialog cjso = new CustomJOptionDialog( title, titleImage, message, msgType, optionType );
        cjso.showDialog();
        return cjso.getValue();
    }

    /**
     * Creates and display the dialog with the given options
     * @param title - {@link String} object represents a Dialog Title
     * @param titleImage - Image object represents an Image of the Dialog Title
     * @param message - {@link String} object represents a Dialog Message
     * @param msgType - an integer indicating predefined icon to be used in the dialog (one of the following values:
     *            <code>ERROR_MESSAGE</code>, <code>INFORMATION_MESSAGE</code>, <code>WARNING_MESSAGE</code>, <code>QUESTION_MESSAGE</code>
     *            , or <code>PLAIN_MESSAGE</code>)
     * @param options - an array of <code>Object</code>s, not used for the buttons shown
     * @param optionType - an integer representing the options available on this dialog (one of the following values:
     *            <code>DEFAULT_OPTION</code>, <code>YES_NO_OPTION</code>, <code>YES_NO_CANCEL_OPTION</code>,or <code>OK_CANCEL_OPTION</code>)
     * @return - a return value as an <code>int</code>
     */
    public static int showDialog( String title, Image titleImage, String message, int msgType, Object options[],
            int optionType )
    {
        CustomJOptionDialog cjso = new CustomJOptionDialog( title, titleImage, message, msgType, optionType );
        cjso.showDialog();
        return cjso.getValue();
    }
}
