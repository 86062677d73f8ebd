/*
 * Pairs an int id with display text; toString returns the text, so list views show it while getId
 * returns the id.
 */
package GUI.PreservedCache;

public class ListItemData {

    private int    m_id;
    private String m_text;

    public ListItemData(int id, String text){
        m_id = id;
        m_text = text;
    }

    public int getId() {
        return m_id;
    }

    @Override
    public String toString() {
        return m_text;
    }
}
