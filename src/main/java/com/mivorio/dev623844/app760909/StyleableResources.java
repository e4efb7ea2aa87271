package com.mivorio.dev623844.app760909;

public final class StyleableResources {
	public static final class Styleable {
		public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

		private Styleable() {
		}
	}

	private StyleableResources() {
	}
}
