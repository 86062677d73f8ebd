package Utils;

/**
 * The outcome of a confirmation with a check box: whether it was confirmed, and the force bit
 * (1 once the check box was changed). Defaults are false and 0.
 */
public class MsgBoxReturn
{
	private boolean m_result = false;
	private int m_forceBit = 0;

	public MsgBoxReturn() {}

	public void setResult(boolean result)
	{
		m_result = result;
	}

	public void setForceBit(int forceBit)
	{
		// Stored as given; the class comment expects 0 or 1.
		m_forceBit = forceBit;
	}
}
