/*
 * Parcelable with no state: writeToParcel writes nothing and CREATOR returns a fresh instance
 * without reading the parcel, so a round trip keeps only the type.
 */
package com.mivorio.dev623844.app760909;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

	public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {

		@Override
		public final AudioItem createFromParcel(Parcel source) {
			return new AudioItem();
		}

		@Override
		public final AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};

	/**
	 * Private, so only CREATOR makes instances.
	 */
	private AudioItem() {
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {

	}
}
