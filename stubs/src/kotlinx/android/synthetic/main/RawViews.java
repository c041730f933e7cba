// Stands in, with the kotlin-android-extensions accessors beside it, for the plugin's raw view types:
// Kotlin cannot spell a raw RefreshListView, and MsgFragment fills the one in fragment_msg with two item types.
package kotlinx.android.synthetic.main;

import android.view.View;

import com.sollerex.shanzhiwang.ui.view.refreshlistview.RefreshListView;

public final class RawViews {

    private RawViews() {
    }

    @SuppressWarnings("rawtypes")
    public static RefreshListView refreshListView(View parent, int id) {
        return parent.findViewById(id);
    }
}
