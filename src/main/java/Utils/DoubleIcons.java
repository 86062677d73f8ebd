/*
 * Draws two icons side by side as one icon, with a 2-pixel gap and a chosen vertical alignment,
 * and can swap both halves for grayed versions. The constructor points the paint fields at the
 * normal icons. disableIcons builds and caches gray copies and repoints the paint fields at them,
 * and enableIcons points them back. Size and painting read only the paint fields, so they follow
 * whichever state was set last.
 */
package Utils;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;

public class DoubleIcons extends ImageIcon implements Cloneable {

    /**
     * Values for the verticalLineUp constructor argument; any other value makes paintIcon draw
     * nothing.
     */
    public static final int VERTICALLY_TOP_JUSTFIED = 0;
    public static final int VERTICALLY_CENTER_JUSTFIED = 1;
    public static final int VERTICALLY_BOTTOM_JUSTFIED = 2;

    /**
     * Horizontal gap in pixels between the left and right icons, also counted in the icon width.
     */
    public static final int EXTRA_PIXEL_SPACE = 2;

    /**
     * The icons actually measured and drawn; they point at either the normal pair or the disabled
     * pair.
     */
    private ImageIcon m_LeftPaintIcon;
    private ImageIcon m_RightPaintIcon;
    private ImageIcon m_LeftIcon;
    private ImageIcon m_RightIcon;
    private ImageIcon m_LeftDisabledIcon;
    private ImageIcon m_RightDisabledIcon;

    private int m_VerticalLineUp;

    public DoubleIcons(ImageIcon leftIcon, ImageIcon RightIcon, int verticalLineUp) {
        m_LeftIcon = leftIcon;
        m_RightIcon = RightIcon;
        m_LeftPaintIcon = m_LeftIcon;
        m_RightPaintIcon = m_RightIcon;

        m_VerticalLineUp = verticalLineUp;
    }

    public int getIconHeight() {
        return Math.max(m_LeftPaintIcon.getIconHeight(), m_RightPaintIcon.getIconHeight());
    }

    public int getIconWidth() {
        // Example: a 16-wide left icon and a 16-wide right icon give 16 + 16 + 2 = 34.
        return m_LeftPaintIcon.getIconWidth() + m_RightPaintIcon.getIconWidth() + EXTRA_PIXEL_SPACE;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {

        switch (m_VerticalLineUp) {
            case VERTICALLY_TOP_JUSTFIED:
                m_LeftPaintIcon.paintIcon(c, g, x, y);
                m_RightPaintIcon.paintIcon(c, g, x + m_LeftPaintIcon.getIconWidth() + EXTRA_PIXEL_SPACE, y);

                break;

            case VERTICALLY_CENTER_JUSTFIED:
                // Each icon is moved down by half its spare height. With heights 16 and 24 the
                // total is 24, so the left shifts (24 - 16) / 2 = 4 and the right shifts 0; odd
                // differences round down.
                int leftIconShift = (getIconHeight() - m_LeftPaintIcon.getIconHeight()) / 2;
                m_LeftPaintIcon.paintIcon(c, g, x, y + leftIconShift);
                int rightIconShift = (getIconHeight() - m_RightPaintIcon.getIconHeight()) / 2;
                m_RightPaintIcon.paintIcon(c, g, x + m_LeftIcon.getIconWidth() + EXTRA_PIXEL_SPACE, y + rightIconShift);
                break;

            case VERTICALLY_BOTTOM_JUSTFIED:
                // Bottom alignment shifts by the full spare height, so the same heights 16 and 24
                // give shifts of 8 and 0.
                leftIconShift = getIconHeight() - m_LeftPaintIcon.getIconHeight();
                m_LeftPaintIcon.paintIcon(c, g, x, y + leftIconShift);
                rightIconShift = getIconHeight() - m_RightPaintIcon.getIconHeight();
                m_RightPaintIcon.paintIcon(c, g, x + m_LeftPaintIcon.getIconWidth() + EXTRA_PIXEL_SPACE, y + rightIconShift);
                break;

            default:
                break;
        }
    }

    public void disableIcons() {
        // Gray copies are built once and reused; the work is redone only while either copy is
        // still null.
        if (m_LeftDisabledIcon == null || m_RightDisabledIcon == null) {
            if (m_LeftIcon instanceof DoubleIcons) {
                ((DoubleIcons) m_LeftIcon).disableIcons();
                try {
                    m_LeftDisabledIcon = (DoubleIcons) ((DoubleIcons) m_LeftIcon).clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                ((DoubleIcons) m_LeftIcon).enableIcons();
            } else if (GrayFilter.createDisabledImage(m_LeftIcon.getImage()) != null)
                m_LeftDisabledIcon = new ImageIcon(GrayFilter.createDisabledImage(m_LeftIcon.getImage()));
            else {
                m_LeftDisabledIcon = null;
            }
            if (m_RightIcon instanceof DoubleIcons) {
                ((DoubleIcons) m_RightIcon).disableIcons();
                try {
                    m_RightDisabledIcon = (DoubleIcons) ((DoubleIcons) m_RightIcon).clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                ((DoubleIcons) m_RightIcon).enableIcons();
            } else if (GrayFilter.createDisabledImage(m_RightIcon.getImage()) != null) {
                m_RightDisabledIcon = new ImageIcon(GrayFilter.createDisabledImage(m_RightIcon.getImage()));
            } else {
                m_RightDisabledIcon = null;
            }
        }

        m_LeftPaintIcon = m_LeftDisabledIcon;
        m_RightPaintIcon = m_RightDisabledIcon;
    }


    /**
     * Restores the normal pair; the cached gray copies stay for the next disableIcons.
     */
    public void enableIcons() {
        m_LeftPaintIcon = m_LeftIcon;
        m_RightPaintIcon = m_RightIcon;
    }
}
