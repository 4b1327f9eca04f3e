/*
 * One pager page showing a photo with its title and caption. newInstance stores the path, texts
 * and caption visibility in the arguments and hands over the loader as a plain field. onCreateView
 * reads the arguments, binds the texts, then asks the loader for the photo, setting a drawable
 * returned at once and otherwise waiting for the callback. setCaptionsVisible writes the flag back
 * into the arguments before touching views, so a later view creation shows the last choice.
 * onDestroyView clears the view fields, which the callback and setCaptionsVisible check before
 * use.
 */
package com.mivorio.dev705718.app742361;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    private ImageLoader imageLoader;
    private ImageView photoView;
    private TextView titleView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsVisible, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // The loader is not part of the arguments, so a fragment recreated by the system comes
        // back without it.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        photoView = (ImageView) view.findViewById(R.id.photo);
        titleView = (TextView) view.findViewById(R.id.title);
        captionView = (TextView) view.findViewById(R.id.caption);

        Bundle args = getArguments();
        titleView.setText(args.getString(ARG_TITLE));
        captionView.setText(args.getString(ARG_CAPTION));
        // Defaults to shown when the flag is missing; force is false so building the view never
        // animates.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE, true), false);

        // A page restored after the activity is recreated has lost its loader.
        if (imageLoader == null) {
            imageLoader = ImageLoader.create(getActivity());
        }
        BitmapDrawable drawable = imageLoader.load(args.getString(ARG_PATH), new ImageLoader.Callback() {
            @Override
            public void onLoaded(BitmapDrawable loaded) {
                // The load may finish after onDestroyView has nulled the view, and the result is
                // then dropped.
                if (photoView != null) {
                    photoView.setImageDrawable(loaded);
                }
            }
        });
        // A drawable returned at once is set right away; otherwise the photo appears when the
        // callback fires.
        if (drawable != null) {
            photoView.setImageDrawable(drawable);
        }

        // Registered with the activity so a long press on the photo opens the activity's context
        // menu.
        getActivity().registerForContextMenu(photoView);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        photoView = null;
        titleView = null;
        captionView = null;
    }

    /**
     * Shows or hides the title and caption; with force, shown captions fade in.
     */
    public void setCaptionsVisible(boolean visible, boolean force) {
        // The flag is saved even when there is no view yet, so onCreateView applies it later.
        if (getArguments() != null) {
            getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        }
        if (titleView == null || captionView == null) {
            return;
        }
        int visibility = visible ? View.VISIBLE : View.GONE;
        titleView.setVisibility(visibility);
        captionView.setVisibility(visibility);
        if (visible && force) {
            // Posted to each view's queue, so the fade starts on a later main-looper pass after
            // the visibility change.
            titleView.post(new StartAnimationTask(titleView, AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in)));
            captionView.post(new StartAnimationTask(captionView, AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in)));
        }
    }
}
