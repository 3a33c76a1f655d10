package com.module.tools.network.bean;

/**
 * A page of a list, as decoded from a response's data; subclasses add the list itself.
 */
public class BaseHttpPageResponse {
    public int pages;
    public int total;
}
