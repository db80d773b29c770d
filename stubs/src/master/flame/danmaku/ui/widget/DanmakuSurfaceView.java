// Stand-in for DanmakuFlameMaster's renderer view (master.flame.danmaku.ui.widget.DanmakuSurfaceView):
// a plain view. The app's own com.lorririo.danmaku.DanmakuController draws the danmaku on it.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Unlike the library's SurfaceView-based class, this has no surface.
 */
public class DanmakuSurfaceView extends View {

    public DanmakuSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
