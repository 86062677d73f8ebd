/*
 * Checks a proposed pass phrase against fixed rules: 8 to 32 characters and no spaces. It also
 * allows only characters from 0x20 to 0x7F, and needs at least one digit, one lower-case letter,
 * one upper-case letter and one other character.
 */
package Utils;

public class PassPhraseVerifier
{
	/** <b>Function:</b>
	 *	Method to verify the pass phrase being created
	 *
	 *
	 *	@param passPhrase
	 *		- The pass phrase value.
	 *
	 *	@return boolean result of password verification. 
	 *
	 */
	public static boolean isValidPassPhrase(String passPhrase)
	{
		if ((passPhrase == null) || (passPhrase.length() < 8) || (passPhrase.length() >
				32))
		{
			return false;
		}
		else
		{
			if (passPhrase.indexOf(" ") != -1)
				return false;
			
			char[] passPhraseAsCharArray = passPhrase.toCharArray();
			boolean digitPresent = false;
			boolean lowerCasePresent = false;
			boolean upperCasePresent = false;
			boolean specialPresent = false;
			for (int i = 0; i < passPhraseAsCharArray.length; i++)
			{
				// Rejects control characters below 0x20 and anything from 0x80 up, so the whole
				// phrase is seven-bit ASCII.
				if ((passPhraseAsCharArray[i] < 0x20) || (passPhraseAsCharArray[i] >=
					0x80))
				{
					return false;
				}
				if (!digitPresent && Character.isDigit(passPhraseAsCharArray[i]))
				{
					digitPresent = true;
				}
				if (!lowerCasePresent && Character.isLowerCase(passPhraseAsCharArray[i]))
				{
					lowerCasePresent = true;
				}
				if (!upperCasePresent && Character.isUpperCase(passPhraseAsCharArray[i]))
				{
					upperCasePresent = true;
				}
				if (!specialPresent && !Character.isLetterOrDigit(passPhraseAsCharArray[i]))
				{
					specialPresent = true;
				}
			}
			// For example "abc12345!A" passes, while "abcdefgh" fails for lacking a digit, an
			// upper-case letter and a special character.
			if (digitPresent && lowerCasePresent && upperCasePresent && specialPresent)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}
	
	public static void main(String []args)
	{
		String passPhrase = "abc12345!A";
		
		System.out.println("checking password"+ " "+ passPhrase + " " + isValidPassPhrase(passPhrase));
	}

}
