/*
 * Holds a minimum and a maximum size, both counted in blocks, as two independent values that start
 * at zero unless given to the constructor, and that the setters can replace at any time.
 */
package GUI.venus.configuration.advanced;

public class Capacity {
	private long m_lMinSizeInBlocks = 0;
	private long m_lMaxSizeInBlocks = 0;
	
	public Capacity() {
		;
	}
	
	public Capacity(long minSize, long maxSize) {
		m_lMinSizeInBlocks = minSize;
		m_lMaxSizeInBlocks = maxSize;
	}
	
	public long getMinSizeInBlocks() {
		return m_lMinSizeInBlocks;
	}
	public void setMinSizeInBlocks(long minSize) {
		m_lMinSizeInBlocks = minSize;
	}
	public long getMaxSizeInBlocks() {
		return m_lMaxSizeInBlocks;
	}
	public void setMaxSizeInBlocks(long maxSize) {
		m_lMaxSizeInBlocks = maxSize;
	}

}
