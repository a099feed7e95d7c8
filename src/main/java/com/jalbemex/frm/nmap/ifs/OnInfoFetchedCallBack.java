/*
 * Generic callback that hands one fetched value of type T to the receiver.
 */
package com.jalbemex.frm.nmap.ifs;

/**
 * 通用的信息回调接口
 * 
 */
public interface OnInfoFetchedCallBack<T> {
	void onInfoFetch(T data);
}
