// Stand-in for org.videolan.libvlc.VLCEvent (libvlc 3 Java API): the base of the player events.
package org.videolan.libvlc;

public abstract class VLCEvent {

    /** The event code, one of the MediaPlayer.Event constants. */
    public final int type;

    protected VLCEvent(int type) {
        this.type = type;
    }
}
