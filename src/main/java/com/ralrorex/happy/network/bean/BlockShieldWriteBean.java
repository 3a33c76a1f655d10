package com.ralrorex.happy.network.bean;

public class BlockShieldWriteBean {
}
