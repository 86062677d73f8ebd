package Utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules a security key or pass phrase typed into the drive security wizard must meet.
 */
public class PassPhraseVerifierTest
{
	@Test
	public void aKeyNeedsEightToThirtyTwoCharactersOfEveryKindAndNoSpace()
	{
		assertTrue(PassPhraseVerifier.isValidPassPhrase("Vault#Key2011"));
		// Only 7 characters: too short.
		assertFalse(PassPhraseVerifier.isValidPassPhrase("Va#Ke11"));
		// 34 characters: one more than the 32 allowed... too long.
		assertFalse(PassPhraseVerifier.isValidPassPhrase("Vault#Key2011Vault#Key2011Vault#Ke"));
		// Lacks a digit; the next three lack an upper-case letter, a special character, and
		// contain a space.
		assertFalse(PassPhraseVerifier.isValidPassPhrase("Vault#KeyNoDigit"));
		assertFalse(PassPhraseVerifier.isValidPassPhrase("vault#key2011"));
		assertFalse(PassPhraseVerifier.isValidPassPhrase("VaultKey2011"));
		assertFalse(PassPhraseVerifier.isValidPassPhrase("Vault# Key2011"));
	}
}
