/*
 * Drives a question submission screen for three word games, with the intent's "type" choosing the
 * game. onStart first fills the screen's fixed texts and sets gameCode, then fetches the label
 * list for that game code. One of the three submit methods sends the user's question with a label
 * code. On success the view shows its tips; on failure the error appears as a toast.
 */
package com.ralrorex.happy.activity.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.view.IViewSubjectDel;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.help.SubjectType;
import com.ralrorex.happy.model.bean.help.response.HttpResponseSubjectType;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

import java.util.List;

public class SubjectDelPresenter extends ProgressPresenter<IViewSubjectDel> {
    public SubjectDelPresenter(AppCompatActivity context, IViewSubjectDel iView) {
        super(context, iView);
    }

    /**
     * Game choice from the intent: 1, 2 or 3, or -1 when absent.
     */
    public int type;
    /**
     * Set only by getData and read by getTypes, so getData must run first.
     */
    public int gameCode;
    /**
     * Latest label list from the server, null until getTypes succeeds.
     */
    public List<SubjectType> dataBean;

    @Override
    public void doGetArgsFromIntent(Intent intent) {
        type = intent.getIntExtra("type", -1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
    }

    @Override
    public void onStart() {
        // Order matters: getTypes posts gameCode, which keeps its previous value (0 at first)
        // until getData sets it.
        getData();
        getTypes();
    }

    public void getData() {
        int iconResId = 0;
        String tips = null;
        String name = null;
        String case_ = null;
        String label = null;
        String explanation = null;
        String content = null;
        // Type 1 or 2 gives the view its icon and six non-null texts. Type 3 gives only the icon,
        // name and tips, with the other four texts null. Any other type leaves gameCode unchanged
        // and passes icon 0 with all texts null.
        switch (type) {
            case 1:
                gameCode = 30061;
                iconResId = R.drawable.help_bg_1;
                name = "你说我猜";
                case_ = "例：苹果(1-6个字)";
                label = "词汇";
                explanation = "例：一种水果(1-10个字)";
                content = "提示内容";
                tips = "征题奖励：每贡献一题奖励30金币";
                break;
            case 2:
                gameCode = 30051;
                iconResId = R.drawable.help_bg_2;
                name = "谁是卧底";
                case_ = "例：苹果(1-5个字)";
                label = "平民词汇";
                explanation = "例：蛇果(1-5个字)";
                content = "卧底内容";
                tips = "征题奖励：每贡献一题奖励50金币";
                break;
            case 3:
                gameCode = 30071;
                iconResId = R.drawable.help_bg_3;
                name = "一站到底";
                case_ = null;
                label = null;
                explanation = null;
                content = null;
                tips = "征题奖励：每贡献一题奖励100金币";
                break;
        }
        getView().setViewDatas(iconResId, tips, name, case_, label, explanation, content);
    }

    public void getTypes() {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("gameCode", gameCode);
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://api.example/gameApi/questions/getQuestionsLabel", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseSubjectType httpResponseSubjectType = (HttpResponseSubjectType) JsonUtil.getBean(result, HttpResponseSubjectType.class);
                        // The full label list is kept in dataBean, but only the first entry goes
                        // to the view. An empty list sends nothing to the view.
                        dataBean = httpResponseSubjectType.getDataBean();
                        if (!dataBean.isEmpty())
                            getView().setTypeData(dataBean.get(0));
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(error);
                    }
                });
            }
        });
    }

    /**
     * labelCode comes from type.toString(), so an Integer 12 and the string "12" both send 12.
     * Non-numeric text makes Integer.parseInt throw before anything is posted.
     */
    public void sendHua(Object type, String word, String des) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("labelCode", Integer.parseInt(type.toString()));
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("newWords", word);
        jsonObject.addProperty("wordsHint", des);
        HttpUtil.doPost("https://api.example/gameApi/questions/submitDrawingQuestions", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showTips();
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(error);
                    }
                });
            }
        });
    }

    /**
     * Uses the same label parsing as sendHua, and sends normalContent as massWords and
     * dispatchContent as spyWords.
     */
    public void sendWoDi(Object type, String normalContent, String dispatchContent) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("labelCode", Integer.parseInt(type.toString()));
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("massWords", normalContent);
        jsonObject.addProperty("spyWords", dispatchContent);
        HttpUtil.doPost("https://api.example/gameApi/questions/submitWhoIsSpyQuestions", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showTips();
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(error);
                    }
                });
            }
        });
    }

    /**
     * The question, its answer and the first wrong answer are always sent.
     */
    public void sendYiZhan(Object type, String newProblem, String problemAnswer, String wrongOne, String wrongTwo, String wrongThree) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("labelCode", Integer.parseInt(type.toString()));
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("newProblem", newProblem);
        jsonObject.addProperty("problemAnswer", problemAnswer);
        jsonObject.addProperty("wrongOne", wrongOne);
        // wrongTwo and wrongThree are left out of the JSON when null or empty, so a question
        // carries one to three wrong answers.
        if (!TextUtils.isEmpty(wrongTwo))
            jsonObject.addProperty("wrongTwo", wrongTwo);
        if (!TextUtils.isEmpty(wrongThree))
            jsonObject.addProperty("wrongThree", wrongThree);
        HttpUtil.doPost("https://api.example/gameApi/questions/submitMustStandQuestions", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showTips();
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(error);
                    }
                });
            }
        });
    }
}
