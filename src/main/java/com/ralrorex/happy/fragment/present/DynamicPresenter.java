/*
 * Loads and changes the posts shown by a dynamic feed view, sending JSON to the server and
 * delivering each result on the view's activity UI thread. getData pages through posts of the kind
 * held in type. For the first page of type 3 it also fetches topics and nearby people.
 * combinedData then merges the three into one list, with a topic card at the top and a nearby card
 * after the fourth entry. The other methods send likes, hides, blocks, friend requests and
 * deletions and report back to the view, most with the affected list position; squareTopOne
 * fetches only the first post.
 */
package com.ralrorex.happy.fragment.present;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.fragment.view.IViewDynamic;
import com.ralrorex.happy.network.bean.AddFriendWriteBean;
import com.ralrorex.happy.network.bean.BlockShieldWriteBean;
import com.ralrorex.happy.network.bean.DynamicBean;
import com.ralrorex.happy.network.bean.LikeWriteBean;
import com.ralrorex.happy.network.bean.PeopleNearbyBean;
import com.ralrorex.happy.network.bean.TopicListBean;
import com.ralrorex.happy.network.bean.home.SquareResponse;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

import java.util.ArrayList;
import java.util.List;

public class DynamicPresenter extends ProgressPresenter<IViewDynamic> {

    /**
     * Posts per page for getDynamic; squareTopOne asks for 1 instead.
     */
    private final int pageSize = 15;
    /**
     * Sent as "moments"; 0 also adds toUserId to the request, and 3 turns on the merged first
     * page.
     */
    public int type;
    public int toUserId;
    /**
     * Both are set from each page response: mAllSquarePages from getPages and mAllPages from
     * getTotal.
     */
    public int mAllSquarePages;
    public int mAllPages;

    /**
     * 话题数据
     * */
    public List<TopicListBean.DataBean> mTopicListBean;
    /**
     * Holds the parsed nearby reply and stays null until it arrives; the two flags mark a failed
     * topic or nearby request, so combinedData stops waiting for that part.
     */
    private PeopleNearbyBean peopleNearbyBean;
    private boolean topicFailed;
    private boolean nearbyFailed;
    /**
     * Posts of the last page received; the type-3 first-page request sets it to null until the
     * reply comes.
     */
    List<DynamicBean> list = new ArrayList<>();

    public DynamicPresenter(AppCompatActivity activity, IViewDynamic view) {
        super(activity, view);
    }

    @Override
    public void doGetArgsFromIntent(@NonNull Intent intent) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
    }

    @Override
    public void onStart() {
    }

    public void getData(int pageNum) {
        // The first page of type 3 needs three responses. combinedData builds the list once all
        // three have arrived or failed, in any order.
        if (type == 3 && pageNum == 1) {
            getTopicData();
            getNearby();
            getDynamic(pageNum);
            // mTopicListBean is not cleared here, so on a refresh, topics from an earlier load
            // already meet combinedData's topic condition.
            list = null;
            peopleNearbyBean = null;
            topicFailed = false;
            nearbyFailed = false;
        }else {
            getDynamic(pageNum);
        }
    }

    public void getTopicData() {
        JsonObject bean = new JsonObject();
        bean.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://api.example/postApi/topic/list", bean.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String s) {
                getView().getActivity_().runOnUiThread(() -> {
                    TopicListBean topicListBean = (TopicListBean) HttpUtil.parseData(s, TopicListBean.class);

                    // When there is no parsed data, neither mTopicListBean nor topicFailed
                    // changes, and combinedData is not called for this reply.
                    if(!(topicListBean != null && topicListBean.getData() != null)) return;

                    mTopicListBean = new ArrayList<>();
                    List<TopicListBean.DataBean> listBeanData = topicListBean.getData();

                    // Entry 0 is a local "all topics" entry with no URL; DynamicTopicAdapter shows
                    // its icon and sends a click on position 0 to the full topic list.
                    TopicListBean.DataBean dataBean = new TopicListBean.DataBean();
                    dataBean.setTopicName(getView().getActivity_().getResources().getString(R.string.topic_all));
                    dataBean.setLocationIcon(R.mipmap.ic_topic_bg);

                    mTopicListBean.add(dataBean);
                    mTopicListBean.addAll(listBeanData);

                    combinedData();
                });
            }

            @Override
            public void onFailure(String s) {
                getView().getActivity_().runOnUiThread(()->{
                    ToastUtil.show(s);
                    getView().finishLoading();
                    // Marks topics as settled, so combinedData can build the list without a topic
                    // card.
                    topicFailed = true;
                    combinedData();
                });
            }
        });
    }

    private void getDynamic(int pageNum){
        JsonObject bean = new JsonObject();
        bean.addProperty("userId", UserCache.userId);
        bean.addProperty("pageNum", pageNum);
        bean.addProperty("pageSize", pageSize);
        bean.addProperty("moments", type);
        // toUserId is sent only for type 0.
        if(type == 0){
            bean.addProperty("toUserId", toUserId);
        }
        HttpUtil.doPost("https://api.example/postApi/post/getMoments", bean.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {

                getView().getActivity_().runOnUiThread(()->{
                    SquareResponse squareResponse = (SquareResponse) HttpUtil.parseData(result, SquareResponse.class);
                    list = squareResponse.getData().getList();
                    mAllSquarePages = squareResponse.getData().getPages();
                    mAllPages = squareResponse.getData().getTotal();
                    // Page 1 replaces the view's list, for type 3 only by way of combinedData;
                    // later pages are appended through addDynimic.
                    if(pageNum == 1){
                        if(type == 3){
                            combinedData();
                        }else {
                            getView().refreshDynamic(list, peopleNearbyBean);
                        }
                    }else {
                        getView().addDynimic(list);
                    }
                });
            }

            @Override
            public void onFailure(int stateCode, String message) {
                getView().getActivity_().runOnUiThread(()->{
                    ToastUtil.show(message);
                    getView().finishLoading();
                    // Only state code 10000 on the first page switches to the empty view; other
                    // failures just show a toast and end loading.
                    if(stateCode == 10000 && pageNum == 1){
                        getView().showNetEmptyView();
                    }
                });
            }
        });
    }

    /**
     * Called from each of the three type-3 callbacks. It returns early until list is present and
     * nearby data and topics have each arrived or failed; without topics no topic card is added.
     */
    private void combinedData() {
        //判断所有数据是否都请求到
        if (!(list != null && (peopleNearbyBean != null || nearbyFailed)
                    && (mTopicListBean != null || topicFailed)
                    && type == 3)) return;

        List<DynamicBean> dataList = new ArrayList<>();

        //判断动态是否有话题卡片
        if (list.size() > 0) {
            // A topic item at the head of the server list is dropped so only one topic card
            // appears. The card is then re-added only if topics loaded, and this edits list in
            // place, so list keeps the card afterwards.
            if (list.get(0).isTopicItem()) list.remove(0);
        }
        DynamicBean listBeanTopic = new DynamicBean();
        listBeanTopic.setTopicItem(true);
        if (mTopicListBean != null) list.add(0, listBeanTopic);

        //插入附近的人卡片
        DynamicBean listBeanNearby = new DynamicBean();
        listBeanNearby.setNearbyItem(true);

        // The nearby card needs non-empty nearby data and at least four entries, counting the
        // topic card; otherwise the list goes out as is. For example, a topic card plus 2 posts
        // makes 3 entries and gets no nearby card.
        if (!(peopleNearbyBean != null && peopleNearbyBean.getData().size() > 0) || list.size() < 4) {
            dataList.addAll(list);
            getView().refreshDynamic(dataList, peopleNearbyBean);
            return;
        }

        //构建最终的动态列表数据
        dataList.add(list.get(0));
        dataList.add(list.get(1));
        dataList.add(list.get(2));
        dataList.add(list.get(3));
        dataList.add(listBeanNearby);
        for (int i = 4; i < list.size(); i++) {
            dataList.add(list.get(i));
        }

        getView().refreshDynamic(dataList, peopleNearbyBean);
    }

    private void getNearby(){
        JsonObject bean = new JsonObject();
        bean.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://api.example/userApi/user/nearbyList", bean.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String s) {
                getView().getActivity_().runOnUiThread(()->{
                    // The parsed result is stored as is, and combinedData checks it together with
                    // the other two inputs.
                    peopleNearbyBean = (PeopleNearbyBean)HttpUtil.parseData(s, PeopleNearbyBean.class);
                    combinedData();
                });
            }

            @Override
            public void onFailure(String s) {
                getView().getActivity_().runOnUiThread(()->{
                    ToastUtil.show(s);
                    getView().finishLoading();
                    // Posts already received are shown on their own, and combinedData no longer
                    // waits for nearby data.
                    nearbyFailed = true;
                    // Only a non-empty list is shown; list is still null if the posts reply has
                    // not arrived yet.
                    if(list != null && list.size() > 0){
                        getView().refreshDynamic(list, peopleNearbyBean);
                    }
                });
            }
        });
    }

    /**
     * On success the view refreshes the praise state at position.
     */
    public void likeOperator(int position, LikeWriteBean bean){
        HttpUtil.doPost("https://api.example/postApi/post/giveOrCancelPraise", JsonUtil.getJson(bean), new BaseCallback() {
            @Override
            public void onSuccess(String s) {
                getView().getActivity_().runOnUiThread(() -> {
                    getView().refreshPraise(position);
                });
            }

            @Override
            public void onFailure(String s) {
                getView().getActivity_().runOnUiThread(()->{
                    ToastUtil.show(s);
                    // A failure message containing 不存在 is handled like a successful hide, so the
                    // view gets hideOrBlockSuccess for that position.
                    if(s.contains("不存在")){
                        getView().hideOrBlockSuccess(position);
                    }
                });
            }
        });
    }

    public void hideOrBlock(int position, String userId, String postId){
        JsonObject bean = new JsonObject();
        // Integer.parseInt throws NumberFormatException for a non-numeric userId before the
        // request is sent; deleteDynamic does the same.
        bean.addProperty("userId", Integer.parseInt(userId));
        bean.addProperty("postId", postId);
        HttpUtil.doPost("https://api.example/postApi/post/shield", bean.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getView().getActivity_().runOnUiThread(() -> getView().hideOrBlockSuccess(position));
            }

            @Override
            public void onFailure(String message) {
                getView().getActivity_().runOnUiThread(()->ToastUtil.show(message));
            }
        });
    }

    /**
     * Posts the bean as JSON; success only notifies the view, without a position.
     */
    public void blockOrShield(BlockShieldWriteBean bean){
        HttpUtil.doPost("https://api.example/userApi/blacklist/pullBlack", JsonUtil.getJson(bean), new BaseCallback() {
            @Override
            public void onSuccess(String s) {
                getView().getActivity_().runOnUiThread(() -> {
                    getView().blockOrShieldSuccess();
                });
            }

            @Override
            public void onFailure(String s) {
                getView().getActivity_().runOnUiThread(()->{
                    ToastUtil.show(s);
                });
            }
        });
    }

    /**
     * pos is passed back unchanged to addFriendSuccess on success; a failure only shows the
     * message.
     */
    public void addFriend(AddFriendWriteBean bean, int pos) {
        HttpUtil.doPost("https://api.example/userApi/friend/makeFriend", JsonUtil.getJson(bean), new BaseCallback() {
            @Override
            public void onSuccess(String s) {
                getView().getActivity_().runOnUiThread(() -> {
                    getView().addFriendSuccess(pos);
                });
            }

            @Override
            public void onFailure(String s) {
                getView().getActivity_().runOnUiThread(()->{
                    ToastUtil.show(s);
                });
            }
        });
    }

    public void deleteDynamic(int position, String userId, String postId) {
        JsonObject bean = new JsonObject();
        bean.addProperty("userId", Integer.parseInt(userId));
        // The post id goes under "id" here, while hideOrBlock sends it as "postId".
        bean.addProperty("id", postId);
        HttpUtil.doPost("https://api.example/postApi/post/deletePost", bean.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getView().getActivity_().runOnUiThread(() -> getView().deleteDynamicSuccess(position));
            }

            @Override
            public void onFailure(String message) {
                getView().getActivity_().runOnUiThread(()->{
                    ToastUtil.show(message);
                    // As with likes, a failure containing 不存在 goes to hideOrBlockSuccess for the
                    // position.
                    if(message.contains("不存在")){
                        getView().hideOrBlockSuccess(position);
                    }
                });
            }
        });
    }

    /**
     * Requests page 1 with a single item, using the same type and toUserId rules as getDynamic,
     * and hands that post to squareSuccessOne. An empty page does nothing, and the result goes
     * into a local variable, so the field list is left as it was.
     */
    public void squareTopOne() {
        JsonObject bean = new JsonObject();
        bean.addProperty("userId", UserCache.userId);
        bean.addProperty("pageNum", 1);
        bean.addProperty("pageSize", 1);
        bean.addProperty("moments", type);
        if(type == 0){
            bean.addProperty("toUserId", toUserId);
        }
        // This uses BaseCallback, so a failure carries no state code and never switches to the
        // empty view.
        HttpUtil.doPost("https://api.example/postApi/post/getMoments", bean.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String s) {
                getView().getActivity_().runOnUiThread(() -> {
                    SquareResponse squareResponse = (SquareResponse)HttpUtil.parseData(s, SquareResponse.class);
                    List<DynamicBean> list = squareResponse.getData().getList();
                    if (!list.isEmpty()) {
                        getView().squareSuccessOne(list.get(0));
                    }
                });
            }

            @Override
            public void onFailure(String s) {
                getView().getActivity_().runOnUiThread(()->ToastUtil.show(s));
            }
        });
    }
}
