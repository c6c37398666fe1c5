// Stand-in for the B4A runtime's SimpleExoPlayerViewWrapper (anywheresoftware.b4a.objects.SimpleExoPlayerViewWrapper).
package anywheresoftware.b4a.objects;

import android.view.View;

public class SimpleExoPlayerViewWrapper extends ViewWrapper<View> {
    private SimpleExoPlayerWrapper player;

    /**
     * Only keeps the player, unlike B4A's player view, which shows the player's video and
     * controls; this stub shows neither.
     */
    public void setPlayer(SimpleExoPlayerWrapper player) {
        this.player = player;
    }
}
