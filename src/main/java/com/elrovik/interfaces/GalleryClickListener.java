package com.elrovik.interfaces;

/**
 * Callback from the gallery grid to its hosting activity: a tap on the cell at pos.
 */
public interface GalleryClickListener {

    void onClick(int pos, int isLock);
}
