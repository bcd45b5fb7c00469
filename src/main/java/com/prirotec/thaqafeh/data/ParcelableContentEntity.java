/*
 * Wraps a ContentEntity so it can be passed between Android components. writeToParcel writes the
 * id, text, category and score, and CREATOR rebuilds a new ContentEntity from them through the
 * private Parcel constructor.
 */
package com.prirotec.thaqafeh.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirotec.thaqafeh.fragment.ContentEntity;

/*
 * this is parcelable entity for post data
 */
public class ParcelableContentEntity implements Parcelable {
	private ContentEntity entity;

	public ParcelableContentEntity(ContentEntity entity) {
		this.entity = entity;
	}

	public ContentEntity getEntity() {
		return entity;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// This write order must match the read order in the Parcel constructor exactly. Reordering
		// either side mixes up the ints.
		out.writeInt(entity.getId());
		out.writeString(entity.getText());
		out.writeInt(entity.getCategory());
		out.writeInt(entity.getScore());
		
	}

	public static final Parcelable.Creator<ParcelableContentEntity> CREATOR = new Parcelable.Creator<ParcelableContentEntity>() {
		public ParcelableContentEntity createFromParcel(Parcel in) {
			return new ParcelableContentEntity(in);
		}

		public ParcelableContentEntity[] newArray(int size) {
			return new ParcelableContentEntity[size];
		}
	};

	private ParcelableContentEntity(Parcel in) {
		int id = in.readInt();
		String text = in.readString();
		int category = in.readInt();
		int score = in.readInt();
		entity = new ContentEntity(id, text, category, score);
	}
}
