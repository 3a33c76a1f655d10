package com.ralrorex.happy.model.bean.room;

/**
 * One user waiting in the room's mic queue. The room screen only counts the entries.
 */
public class McQueue {
}
