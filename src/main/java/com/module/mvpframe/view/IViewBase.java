package com.module.mvpframe.view;

/**
 * Marks a view that a screen can register as a sub view (BaseNewActivity.registerSubView).
 */
public interface IViewBase {
}
