package com.ralrorex.happy.base;

/**
 * Root of every contract Presenter. Each contract declares the presenter's own methods.
 */
public interface IBasePresenter {
}
