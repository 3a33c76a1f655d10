/*
 * Feeds the achievement and badge screen with pages of items and a counter, and handles claiming
 * an achievement and wearing a badge. The public type field picks the mode, and getData fires one
 * list request and one count request for it. List results go to refreshData and counts go to
 * refreshNum. A successful claim or wear updates the touched item and then reloads the matching
 * counter. Every result is posted to the UI thread through getView().getActivity_(), and failures
 * show the server message as a toast.
 */
package com.ralrorex.happy.module.mine.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseBageNum;
import com.ralrorex.happy.module.mine.view.IViewAchievementList;
import com.ralrorex.happy.network.bean.AchievementFinishNumBean;
import com.ralrorex.happy.network.bean.AchievementListBean;
import com.ralrorex.happy.network.bean.AchievementWearWriteBean;
import com.ralrorex.happy.network.bean.GetAchievementWriteBean;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class AchievementListPresenter extends ProgressPresenter<IViewAchievementList> {

    //0 成就   1徽章
    public int type = 0;

    public AchievementListPresenter(AppCompatActivity context, IViewAchievementList iViewAchievementList) {
        super(context, iViewAchievementList);
    }



    /**
     * Nothing loads on start; data only arrives when getData or one of the request methods is
     * called.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
    }

    /**
     * Requests one page of achievements for the cached user. pageNum goes to the server unchanged,
     * and the page size is fixed at 30.
     */
    public void getAchievement(int pageNum) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("pageNum",pageNum);
        jsonObject.addProperty("pageSize",30);
        HttpUtil.doPost("https://app.example/userApi/achievement/list", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String json) {
                // getView() is resolved when the Runnable runs on the UI thread, not when the
                // request is sent. Parsing also happens there.
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AchievementListBean bean = HttpUtil.parseData(json, AchievementListBean.class);
                        getView().refreshData(bean.getData());
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }

    /**
     * Reads the finished-achievement count, taking the number from getData().getNum() of the
     * parsed bean.
     */
    public void getAchievementNum() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://app.example/userApi/achievement/num", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String json) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AchievementFinishNumBean bean = HttpUtil.parseData(json, AchievementFinishNumBean.class);
                        getView().refreshNum(bean.getData().getNum());
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }

    //领取成就
    public void getAchievementData(GetAchievementWriteBean bean, final int pos, final int parentPos) {
        // The bean alone forms the body. pos and parentPos are never sent; they are only carried
        // to AchievementSuccess so the view can find the claimed item. Afterwards
        // getAchievementNum reloads the counter so it matches the claim.
        HttpUtil.doPost("https://app.example/userApi/achievement/toGet", JsonUtil.getJson(bean), new BaseStringCallback() {
            @Override
            public void onSuccess(String json) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().AchievementSuccess(pos,parentPos);
                        getAchievementNum();
                    }
                });
            }

            @Override
            public void onFailure(int code, final String message) {
                // Only the failure path calls hideProgress here, and it does so before the toast.
                // The success path leaves the view's progress state to AchievementSuccess.
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //领取失败
                        getView().hideProgress();
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }

    //佩戴徽章
    public void getAchievementWear(AchievementWearWriteBean bean, final int pos, final int parentPos) {
        // Same flow as claiming, but the item is located through pos and parentPos and the badge
        // counter is refreshed through getHuizhangNum instead of the achievement counter.
        HttpUtil.doPost("https://app.example/userApi/badge/wear", JsonUtil.getJson(bean), new BaseStringCallback() {
            @Override
            public void onSuccess(String  json) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().AchievementSuccess(pos,parentPos);
                        getHuizhangNum();
                    }
                });
            }

            @Override
            public void onFailure(int code, final String message) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }
    /**
     * Uses the same body shape and page size as getAchievement. The reply is mapped with
     * JsonUtil.getBean into AchievementListBean, so badges and achievements share refreshData.
     */
    public void getHuizhang(int pageNum) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("pageNum",pageNum);
        jsonObject.addProperty("pageSize",30);
        HttpUtil.doPost("https://app.example/userApi/badge/list", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String json) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AchievementListBean bean = JsonUtil.getBean(json, AchievementListBean.class);
                        getView().refreshData(bean.getData());
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }

    /**
     * The count comes from the public num field of getDataBean() on HttpResponseBageNum.
     */
    public void getHuizhangNum() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://app.example/userApi/badge/num", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String json) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseBageNum bean = JsonUtil.getBean(json, HttpResponseBageNum.class);
                        getView().refreshNum(bean.getDataBean().num);
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }

    /**
     * Worked case: with type 1, getData(2) posts badge/list with pageNum 2 and pageSize 30, and
     * also posts badge/num. Any type other than 0 takes the badge branch. The two requests run
     * concurrently and may answer in either order, so refreshData and refreshNum must not depend
     * on each other.
     */
    public void getData(int pageNum) {
        if (type==0){
            getAchievement(pageNum);
            getAchievementNum();
        }else {
            getHuizhang(pageNum);
            getHuizhangNum();
        }
    }

    /**
     * Nothing is read from the Intent; type has to be assigned on the field directly before
     * getData is called.
     */
    @Override
    public void doGetArgsFromIntent(Intent intent) {

    }

}
