// Stand-in for GuideView's GuideViewFragment (not served by any registry): a guide dialog fragment; onNext ends its one page.
package easily.tech.guideview.lib;

import android.support.v4.app.DialogFragment;

public class GuideViewFragment extends DialogFragment {

    /** 下一步：只有一页，关闭引导 */
    public void onNext() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
