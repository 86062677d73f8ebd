package RalviNex.LibraryAPI.StoreLib;

/**
 * Configuration of one logical drive, 256 bytes: properties (32) at 0, parameters (32) at 32 and
 * eight spans of 24 bytes from 64. The nested objects are created once and refreshed in place.
 */
public class MR_LD_CONFIG {
	/**
	 * 32 + 32 + 8 × 24 = 256.
	 */
	public static final int MR_LD_CONFIG_SIZE = 256;
	public static final int MAX_SPAN_DEPTH = 8;
	private MR_LD_PROPERTIES properties;
	private MR_LD_PARAMETERS params;
	private MR_SPAN[] span = new MR_SPAN[MAX_SPAN_DEPTH];

	/**
	 * An empty configuration with default properties, parameters and eight empty spans, ready to
	 * be filled in.
	 */
	public MR_LD_CONFIG(){
		// Every nested object is set, so getByteArray works before any update.
		properties = new MR_LD_PROPERTIES();
		params = new MR_LD_PARAMETERS();
		for(int i = 0; i < span.length; i++){
			span[i] = new MR_SPAN();
		}
	}

	public MR_LD_CONFIG(byte[] array, int index){
		update(array, index);
	}

	/**
	 * Nested objects are built on the first call and refreshed afterwards, so references from the
	 * getters stay current. Objects passed to the setters are the ones refreshed on the next call.
	 */
	public void update(byte[] array, int index){
		int i = index;
		if(properties == null){
			properties = new MR_LD_PROPERTIES(array, i);
		}else{
			properties.update(array, i);
		}i += 32;
		if(params == null){
			params = new MR_LD_PARAMETERS(array, i);
		}else{
			params.update(array, i);
		}i += 32;
		// All eight spans are read whatever the span depth in the parameters says.
		for(int j = 0; j < span.length; j++){
			if(span[j] == null){
				span[j] = new MR_SPAN(array, i);
			}else{
				span[j].update(array, i);
			}i += MR_SPAN.MR_SPAN_SIZE;
		}
	}

	public byte[] getByteArray(){
		byte[] array = new byte[MR_LD_CONFIG_SIZE];
		int i = 0;
		System.arraycopy(getproperties().getByteArray(), 0, array, i, 32); i += 32;
		System.arraycopy(getparams().getByteArray(), 0, array, i, 32); i += 32;
		for(int j = 0; j < span.length; j++){
			System.arraycopy(span[j].getByteArray(), 0, array, i, MR_SPAN.MR_SPAN_SIZE); i += MR_SPAN.MR_SPAN_SIZE;
		}
		return array;
	}

	public MR_LD_PROPERTIES getproperties() {
		return properties;
	}

	public MR_LD_PARAMETERS getparams() {
		return params;
	}

	/**
	 * Returns the internal array of eight spans; the span depth in the parameters says how many
	 * are in use.
	 */
	public MR_SPAN[] getspan() {
		return span;
	}

	public void setproperties(MR_LD_PROPERTIES properties) {
		this.properties = properties;
	}

	public void setparams(MR_LD_PARAMETERS params) {
		this.params = params;
	}
}
