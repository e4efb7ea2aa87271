/*
 * Builds one photo page from its argument Bundle: the asset path goes to the shared image loader,
 * and the title, caption and visibility flag fill the text panel. Only the loader lives outside
 * the arguments, so a page recreated by the system uses the app-wide CaptionSettings instance.
 * setCaptionVisible writes its state into the arguments before touching the view, so a view built
 * later still starts in that state.
 */
package com.mivorio.dev623844.app760909;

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
 * One page of the photo viewer: the photo fitted inside the page, with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {

	private static final String ASSET_PATH = "assetPath";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	private static final String CAPTION_VISIBLE = "captionVisible";

	private CaptionSettings imageLoader;
	private View captionPanel;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
			boolean captionVisible, CaptionSettings imageLoader) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ASSET_PATH, assetPath);
		args.putString(TITLE, title);
		args.putString(CAPTION, caption);
		args.putBoolean(CAPTION_VISIBLE, captionVisible);
		fragment.setArguments(args);
		// Kept only in a field, not the Bundle, so it is lost when the system recreates the
		// fragment.
		fragment.imageLoader = imageLoader;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_page, container, false);
		if (imageLoader == null) {
			// Pages restored after recreation get the app's one loader.
			imageLoader = CaptionSettings.getInstance(getActivity());
		}
		String assetPath = args.getString(ASSET_PATH);
		ImageView photo = view.findViewById(R.id.photo);
		ThumbnailLoader loader = new ThumbnailLoader(photo, assetPath);
		// The tag is set before the request because ThumbnailLoader applies an image only while
		// the tag still equals the path, then clears it.
		photo.setTag(assetPath);
		// A cached image returns at once and is applied here. Otherwise null comes back and the
		// loader applies the image when Glide finishes.
		BitmapDrawable drawable = imageLoader.getThumbnail(assetPath, loader);
		if (drawable != null) {
			loader.onThumbnailLoaded(drawable);
		}
		// The photo's long-press menu goes to the hosting screen's context-menu callbacks.
		registerForContextMenu(photo);
		((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
		((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(CAPTION));
		captionPanel = view.findViewById(R.id.caption_panel);
		captionPanel.setVisibility(args.getBoolean(CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);
		return view;
	}

	/**
	 * Shows or hides the title and caption, fading them when animate is set; a page not yet built
	 * takes the state when it is.
	 */
	public void setCaptionVisible(boolean visible, boolean animate) {
		// Saved even before the view exists, so onCreateView and a recreated page read it.
		getArguments().putBoolean(CAPTION_VISIBLE, visible);
		// Skips a request that matches the current visibility, so no fade plays for it.
		if (captionPanel != null && (captionPanel.getVisibility() == View.VISIBLE) != visible) {
			if (animate) {
				captionPanel.startAnimation(AnimationUtils.loadAnimation(getActivity(),
						visible ? android.R.anim.fade_in : android.R.anim.fade_out));
			}
			captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
