package com.ralrorex.happy.network.bean;

/**
 * Reply with a topic's details. The topic screen receives the reply as a whole.
 */
public class TopicDetailBean {
}
