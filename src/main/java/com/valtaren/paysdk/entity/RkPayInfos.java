/*
 * Mutable holder for one carrier payment request, with every field a string. PaymentUni.unipay
 * rejects it when the order id, pay code, name or price is null, or when the price is empty.
 */
package com.valtaren.paysdk.entity;

/**
 * 联通支付信息
 */
public class RkPayInfos {
	/** 订单号 */
	private String _orderId;
	/** 商品价格 */
	private String _proPrice;
	/** 商品名称 */
	private String _proName;
	/** 支付代码 */
	private String _payCode;
	/** 第三方支付代码 */
	private String _thirdPayCode;
	
	public String get_orderId() {
		return _orderId;
	}
	public void set_orderId(String _orderId) {
		this._orderId = _orderId;
	}
	public String get_proPrice() {
		return _proPrice;
	}
	public void set_proPrice(String _proPrice) {
		this._proPrice = _proPrice;
	}
	public String get_proName() {
		return _proName;
	}
	public void set_proName(String _proName) {
		this._proName = _proName;
	}
	public String get_payCode() {
		return _payCode;
	}
	public void set_payCode(String _payCode) {
		this._payCode = _payCode;
	}
	/**
	 * The third-party code is never validated, so it reaches the pay call even when null.
	 */
	public String get_thirdPayCode() {
		return _thirdPayCode;
	}
	public void set_thirdPayCode(String _thirdPayCode) {
		this._thirdPayCode = _thirdPayCode;
	}
}
