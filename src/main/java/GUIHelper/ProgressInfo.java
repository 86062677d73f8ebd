package GUIHelper;

//Used to update the Progress details of the operation
public class ProgressInfo {
    /**
     * Filled by drive helpers; value is a percentage from 0 to 100.
     */
    public int opCode;
    public int abortOpCode;
    public double value;
    public String text;
    public String desc;
    public int elapsedSecs;
    public int estimatedSecs;
}
