// Stand-in for GuideView's Utils (not served by any registry): dp to px.
package easily.tech.guideview.lib;

import android.content.Context;

public class Utils {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
