/*
 * Holds an order id and a float amount, and parcels them as a string followed by a float.
 * createFromParcel must read them in that order, because Parcel values carry no names.
 * TortavioTest builds TradeInfo("o1", 6) for pay.
 */
package com.tortavio.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付订单信息
 */
public class TradeInfo implements Parcelable {
	private String orderId;
	private float amount;

	public TradeInfo(String orderId, float amount) {
		this.orderId = orderId;
		this.amount = amount;
	}

	public String getOrderId() {
		return orderId;
	}

	public float getAmount() {
		return amount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orderId);
		dest.writeFloat(amount);
	}

	public static final Parcelable.Creator<TradeInfo> CREATOR = new Parcelable.Creator<TradeInfo>() {
		public TradeInfo createFromParcel(Parcel in) {
			return new TradeInfo(in.readString(), in.readFloat());
		}

		public TradeInfo[] newArray(int size) {
			return new TradeInfo[size];
		}
	};
}
