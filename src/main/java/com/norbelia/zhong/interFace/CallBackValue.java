package com.norbelia.zhong.interFace;

/**
 * Hands the tag picked in a key fragment to its activity.
 */
public interface CallBackValue {
    void SendMessageValue(String strValue, int picRes);
}
