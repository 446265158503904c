/*
 * Plain mutable holder of four player settings, with a getter and setter for each and no checks.
 * The fields start false or 0 until set.
 */
package com.easy.customlibrary.record;

/**
 * Saved player settings: first-start flag, lock-screen player switch, play mode and the position
 * in the play queue.
 */
public class ContactRecord {
    private boolean open;
    private boolean enableLockedPlayer;
    /**
     * Play mode as a plain int; no range is enforced here.
     */
    private int musicType;
    /**
     * Index into the play queue; it is not checked against the queue size here.
     */
    private int musicPosition;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean enableLockedPlayer() {
        return enableLockedPlayer;
    }

    public void setEnableLockedPlayer(boolean enableLockedPlayer) {
        this.enableLockedPlayer = enableLockedPlayer;
    }

    public int getMusicType() {
        return musicType;
    }

    public void setMusicType(int musicType) {
        this.musicType = musicType;
    }

    public int getMusicPosition() {
        return musicPosition;
    }

    public void setMusicPosition(int musicPosition) {
        this.musicPosition = musicPosition;
    }
}
