package com.ralrorex.happy.network.bean;

import java.io.Serializable;

/**
 * Request body of a QQ login. It travels between screens in an Intent (extra "qqLogin"), so it
 * is Serializable. No field of it is read or written in the app code.
 */
public class QQInfoWriteBean implements Serializable {
}
