package com.module.uiframe.presenter;

/**
 * A presenter that loaders report to.
 */
public interface IPresenterProgress {
}
