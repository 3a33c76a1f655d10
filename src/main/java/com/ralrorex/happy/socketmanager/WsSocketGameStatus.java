package com.ralrorex.happy.socketmanager;

/**
 * Game connection state. While it is CONNECTING, reconnect schedules nothing.
 */
public enum WsSocketGameStatus {
    //连接成功
    CONNECT_SUCCESS,
    //连接失败
    CONNECT_FAIL,
    //正在连接
    CONNECTING
}
