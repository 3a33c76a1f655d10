/*
 * Sends the topic detail screen's network requests and turns each reply into a call on the
 * contract view. Each method builds a JSON body, either by hand with JsonObject or from a write
 * bean through JsonUtil, and posts it with HttpUtil. On success it parses the reply string and
 * passes the result to the view on the UI thread, using the view's activity. Every callback first
 * checks that the view and its activity are still present, so a reply that arrives after the
 * screen is gone is dropped. The presenter keeps no state beyond the view reference given at
 * construction.
 */
package com.ralrorex.happy.module.voice.presenter;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.voice.contract.TopicDetailContract;
import com.ralrorex.happy.network.bean.BlockShieldWriteBean;
import com.ralrorex.happy.network.bean.DynamicBean;
import com.ralrorex.happy.network.bean.DynamicWriteBean;
import com.ralrorex.happy.network.bean.LikeWriteBean;
import com.ralrorex.happy.network.bean.home.SquareResponse;
import com.ralrorex.happy.network.bean.home.TopicDetailResponse;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;

import java.util.List;

public class TopicDetailPresenter implements TopicDetailContract.Presenter {
    /**
     * Receives every reply. It is assigned only in the constructor, so a null passed in there
     * makes every callback skip its view update.
     */
    private TopicDetailContract.View mView;

    public TopicDetailPresenter(TopicDetailContract.View view) {
        mView = view;
    }

    @Override
    public void topicDetail(String tag, String topicId) {
        JsonObject jsonObject = new JsonObject();
        // topicId is sent as a JSON string, exactly as passed in.
        jsonObject.addProperty("topicId", topicId);
        HttpUtil.doPost("https://api.app.example/postApi/topic/info", jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                if (mView != null && mView.getActivity() != null) {
                    // Parsing happens inside the Runnable, so both the parse and the view update
                    // run on the UI thread after the activity check.
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TopicDetailResponse response = HttpUtil.parseData(result, TopicDetailResponse.class);
                            mView.topicDetailSuccess(response.getData());
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mView != null && mView.getActivity() != null) {
                    mView.topicDetailFail(msg);
                }
            }
        });
    }

    @Override
    public void square(String tag, String userId, int pageNum, int pageSize, int moments, String toUserId, String topicId) {
        // All six filter and paging values are copied into the write bean, which JsonUtil
        // serialises as the body. squareTopOne calls the same endpoint with fixed values instead.
        DynamicWriteBean dynamicWriteBean = new DynamicWriteBean();
        dynamicWriteBean.setUserId(userId);
        dynamicWriteBean.setPageNum(pageNum);
        dynamicWriteBean.setPageSize(pageSize);
        dynamicWriteBean.setMoments(moments);
        dynamicWriteBean.setToUserId(toUserId);
        dynamicWriteBean.setTopicId(topicId);
        HttpUtil.doPost("https://api.app.example/postApi/post/getMoments", JsonUtil.getJson(dynamicWriteBean), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                if (mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The whole data object of the response goes to the view, not a single
                            // item.
                            SquareResponse response = HttpUtil.parseData(result, SquareResponse.class);
                            mView.squareSuccess(response.getData());
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mView != null && mView.getActivity() != null) {
                    mView.squareFail(msg);
                }
            }
        });
    }

    @Override
    public void likeOperator(int position, String tag, LikeWriteBean bean) {
        // The bean is sent as given. position is never sent; the callback captures it and hands it
        // back to likeOperatorSuccess to say which item the result belongs to.
        HttpUtil.doPost("https://api.app.example/postApi/post/giveOrCancelPraise", JsonUtil.getJson(bean), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                // The same view and activity check guards both outcomes, and failure is also
                // posted to the UI thread.
                if (mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.likeOperatorSuccess(position);
                        }
                    });
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.likeOperatorFail(msg);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void deleteDynamic(String tag, String userId, String id) {
        JsonObject jsonObject = new JsonObject();
        // userId must be a decimal integer string. For example, "42" is sent as the number 42. A
        // non-numeric value makes parseInt throw NumberFormatException here, before any request is
        // sent, and nothing in this method catches it. The post id goes out as a string.
        jsonObject.addProperty("userId", Integer.parseInt(userId));
        jsonObject.addProperty("id", id);
        HttpUtil.doPost("https://api.app.example/postApi/post/deletePost", jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                if (mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Success carries no data; the reply body is not parsed.
                            mView.deleteDynamicSuccess();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.deleteDynamicFail(msg);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void hideOrBlock(String tag, String userId, String postId) {
        JsonObject jsonObject = new JsonObject();
        // Same body shape as deleteDynamic, with userId converted to a number and postId kept as a
        // string. The same parseInt precondition applies.
        jsonObject.addProperty("userId", Integer.parseInt(userId));
        jsonObject.addProperty("postId", postId);
        HttpUtil.doPost("https://api.app.example/postApi/post/shield", jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                if (mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.hideOrBlockSuccess();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.hideOrBlockFail(msg);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void blockOrShield(String tag, BlockShieldWriteBean bean) {
        // The block request is built entirely from the caller's bean, so the bean decides every
        // field sent.
        HttpUtil.doPost("https://api.app.example/userApi/blacklist/pullBlack", JsonUtil.getJson(bean), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                if (mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.blockOrShieldSuccess();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.blockOrShieldFail(msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches only the first post of a topic from the moments endpoint that square also uses. The
     * request is fixed to pageNum 1, pageSize 1, moments 4, an empty toUserId and the cached user
     * id, so at most one item is expected back.
     */
    public void squareTopOne(String topicId) {
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("pageNum", 1);
        jsonObject.addProperty("pageSize", 1);
        jsonObject.addProperty("moments", 4);
        jsonObject.addProperty("toUserId", "");
        jsonObject.addProperty("topicId", topicId);
        HttpUtil.doPost("https://api.app.example/postApi/post/getMoments", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                if (mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(()->{
                        SquareResponse response=HttpUtil.parseData(result,SquareResponse.class);
                        // An empty list leaves the view untouched. Otherwise only element 0 goes
                        // to squareSuccessOne.
                        List<DynamicBean> list=response.getData().getList();
                        if (!list.isEmpty()) {
                            mView.squareSuccessOne(list.get(0));
                        }
                    });
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(()->{
                        // Failure here only shows a toast; the view itself is not told.
                        ToastUtil.show(msg);
                    });
                }
            }
        });
    }

}
