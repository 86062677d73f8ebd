package Utils;

/**
 * A window or panel that has a help page.
 */
public interface HelpInterface
{
	/**
	 * The name of the page, as HelpContextResourse.getHelpPageName gives it.
	 */
	public String getHelpPage();
}
