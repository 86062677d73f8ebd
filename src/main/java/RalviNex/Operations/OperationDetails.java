package RalviNex.Operations;

/**
 * One operation on a device object: its opcode, menu name, description and mnemonic, and the
 * parameter that carries the input and receives the result. Name and parameter are kept as the
 * very references passed in.
 */
public class OperationDetails
{
	private int m_opcode = 0;
	private String m_name = null;
	private String m_description = null;
	private Object m_param = null;
	private char m_mnemonics = 0;
	private boolean m_disabled = false;
	private boolean m_dummyCmd = false;

	/**
	 * With this constructor, name and description stay null.
	 */
	public OperationDetails(int opcode, Object param)
	{
		m_opcode = opcode;
		m_param = param;
	}

	public OperationDetails(int opcode, String name, String description, Object param)
	{
		m_opcode = opcode;
		m_name = name;
		m_description = description;
		m_param = param;
	}

	public int getOpcode()
	{
		return m_opcode;
	}

	public void setOpcode(int opcode)
	{
		m_opcode = opcode;
	}

	public Object getParam()
	{
		return m_param;
	}

	/**
	 * Operations also return their result through this call, so callers read getParam after
	 * firing.
	 */
	public void setParameter(Object param)
	{
		m_param = param;
	}

	public String getName()
	{
		return m_name;
	}

	public String getDescription()
	{
		return m_description;
	}

	public char getMnemonics()
	{
		return m_mnemonics;
	}

	public void setMnemonics(char mnemonics)
	{
		m_mnemonics = mnemonics;
	}

	public boolean isDisabled()
	{
		return m_disabled;
	}

	public void setDisabled(boolean disabled)
	{
		m_disabled = disabled;
	}

	public boolean isDummyCmd()
	{
		return m_dummyCmd;
	}

	public void setDummyCmd(boolean dummyCmd)
	{
		m_dummyCmd = dummyCmd;
	}
}
