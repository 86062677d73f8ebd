/*
 * Key strings under which the security wizard pages store and read entries in their shared
 * HashMap. The confirmation dialog reads USE_CURRENT_SECURITY_KEY_ID, ENTER_NEW_SECURITY_KEY and
 * USE_PASS_PHRASE from that map as Boolean values.
 */
package Wizard.controllerSecurityWizard;

/**
 * This interface defines the constants used in the Security Wizard
 */
public interface SecurityWizardConstants
{
	public static final String SECURITY_KEY_ID 				= "SecurityKeyID";
	public static final String SECURITY_KEY 				= "SecurityKey";
	public static final String PASS_PHRASE					= "PassPhrase";
	public static final String USE_PASS_PHRASE				= "UsePassPhrase";
	public static final String USE_CURRENT_SECURITY_KEY_ID 	= "UseCurrentSecurityKeyID";
	public static final String USE_NEW_SECURITY_KEY_ID		= "UseNewSecurityKeyID";
	public static final String USE_CURRENT_SECURITY_KEY		= "UseCurrentSecurityKey";
	public static final String ENTER_NEW_SECURITY_KEY		= "EnterNewSecurityKey";
	public static final String CURRENT_SECUIRTY_KEY			= "CurrentSecurityKey";
}
