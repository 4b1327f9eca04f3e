/*
 * Callback interface that receives the position of the clicked photo.
 */
package com.mivorio.dev705718.app742361;

public interface OnPhotoClickListener {
    void onPhotoClick(int position);
}
