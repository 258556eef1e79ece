/*
 * Carries an access token and its error code as a Parcelable. writeToParcel writes the token and
 * then the code, and CREATOR reads them back in that same order into the constructor, so the two
 * must change together. isValid treats a null or empty token as invalid.
 */
package com.tortavio.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The token the Tortavio app hands back after authorization. errorCode is "success", "authorize
 * failed" or "user cancel authorized".
 */
public class AccessToken implements Parcelable {
	private String access_token;
	private String errorCode;

	public AccessToken(String access_token, String errorCode) {
		this.access_token = access_token;
		this.errorCode = errorCode;
	}

	public String getAccess_token() {
		return access_token;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public boolean isValid() {
		return access_token != null && access_token.length() > 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(access_token);
		dest.writeString(errorCode);
	}

	public static final Parcelable.Creator<AccessToken> CREATOR = new Parcelable.Creator<AccessToken>() {
		public AccessToken createFromParcel(Parcel in) {
			return new AccessToken(in.readString(), in.readString());
		}

		public AccessToken[] newArray(int size) {
			return new AccessToken[size];
		}
	};
}
