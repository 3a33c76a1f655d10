package com.ralrorex.happy.activity.view;

import com.ralrorex.happy.activity.presenter.SubjectDelPresenter;
import com.ralrorex.happy.model.bean.help.SubjectType;
import com.module.uiframe.view.IViewProgress;

/**
 * The question-submission screen of one word game.
 */
public interface IViewSubjectDel extends IViewProgress<SubjectDelPresenter> {

    /**
     * The game's icon, reward tip, name and the example, label, explanation and content texts of
     * its form; null texts belong to fields the game doesn't use.
     */
    void setViewDatas(int iconResId, String tips, String name, String case_, String label, String explanation, String content);

    /** The label the question goes under until another is picked. */
    void setTypeData(SubjectType type);

    /** A question was accepted. */
    void showTips();
}
