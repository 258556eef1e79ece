/*
 * Receives the init and billing outcomes that IAPListener derives from SDK codes.
 */
package com.valtaren.paysdk.mm;

public interface IDispatcherCallback {

    void initSuccess();
    void initFail();

    void paySuccess(String des, String ptp);
    void payFail();
    void paySendMsgTimeOut();

}
