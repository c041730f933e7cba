// Stand-in for MagicIndicator's LinePagerIndicator: a line in the first of its colours.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * Ignores setMode; the first colour fills the whole view.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_WRAP_CONTENT = 1;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
    }

    public void setColors(Integer... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
    }
}
