/*
 * Shows a room ranking popup with two ranking kinds and four periods, and fills it with rows
 * handed in through freshRank. Clicking a tab restyles the tabs and updates the type or rankType
 * field. roomContribute then asks the RoomActivity presenter for the matching list. freshRank
 * stops the refresh spinner, hides the progress shown by the constructor, and splits the list
 * between the header view and the recycler adapter. The click handler, the setters and the request
 * method share type and rankType, so a setter must run before the request reads them.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.custom_view.ContributeHeadView;
import com.ralrorex.happy.module.room.RoomActivity;
import com.ralrorex.happy.module.room.adapter.RoomContributeAdapter;
import com.ralrorex.happy.network.bean.RoomContributeBean;
import com.lxj.xpopup.util.XPopupUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class RoomRankPopup extends BasePopupWindow implements View.OnClickListener {
    private RoomContributeAdapter mAdapter;
    /**
     * Backing list handed to the adapter once; freshRank clears and refills this same instance so
     * notifyDataSetChanged sees the new rows.
     */
    private List<RoomContributeBean.DataBean> mBeanList = new ArrayList<>();
    /**
     * Period tab: 1 day, 2 week, 3 month, 4 total, as set by setType and matched in onClick.
     */
    int type = 1;
    /**
     * Ranking kind: 1 for the tv_meiLi tab, which requests getCharm, and 2 for tv_contribute,
     * which requests getRank.
     */
    int rankType = 1;

    /**
     * Field initializers run in declaration order after super(context) returns and before the
     * constructor body, so each lookup happens once the superclass constructor has finished.
     */
    private TextView tv_meiLi = findViewById(R.id.tv_meiLi);
    private TextView tv_contribute = findViewById(R.id.tv_contribute);
    private View vv_meiLi_line = findViewById(R.id.vv_meiLi_line);
    private SmartRefreshLayout page_refreshLayout = findViewById(R.id.page_refreshLayout);
    private View vv_contribute_line = findViewById(R.id.vv_contribute_line);
    private RecyclerView mRvItem = findViewById(R.id.rv_item);
    private NestedScrollView ntc = findViewById(R.id.ntc);
    private RelativeLayout empty = findViewById(R.id.empty);
    private LinearLayout ll_content = findViewById(R.id.ll_content);
    private ImageView iv_blank = findViewById(R.id.iv_blank);
    private ContributeHeadView contributeHeadView = findViewById(R.id.contributeHeadView);
    private LinearLayout ll_day = findViewById(R.id.ll_day);
    private LinearLayout ll_week = findViewById(R.id.ll_week);
    private LinearLayout ll_month = findViewById(R.id.ll_month);
    private LinearLayout ll_total = findViewById(R.id.ll_total);
    private TextView tv_week = findViewById(R.id.tv_week);
    private TextView tv_day = findViewById(R.id.tv_day);
    private TextView tv_month = findViewById(R.id.tv_month);
    private TextView tv_total = findViewById(R.id.tv_total);

    public RoomRankPopup(Context context) {
        super(context);
        iv_blank.setOnClickListener(view -> dismiss());
        ll_day.setOnClickListener(this);
        ll_week.setOnClickListener(this);
        ll_month.setOnClickListener(this);
        ll_total.setOnClickListener(this);
        tv_meiLi.setOnClickListener(this);
        tv_contribute.setOnClickListener(this);
        ((RoomActivity) getContext()).showProgress();
        mAdapter = new RoomContributeAdapter(getContext(), mBeanList);
        mRvItem.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvItem.setAdapter(mAdapter);
        // Applies the initial tab styling and field values before the request at the end of the
        // constructor reads them.
        setType(1);
        setRankType(1);
        page_refreshLayout.setEnableHeaderTranslationContent(true);
        page_refreshLayout.setEnableLoadMore(false);
        page_refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull to refresh repeats the request for the current type and rankType; loading
                // more is disabled, so this is the only gesture that reloads.
                roomContribute();
            }
        });
        roomContribute();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_room_rank);
    }

    /**
     * Returns 70% of the screen height, truncated; for a 2000 px screen this gives 1400.
     */
    public int getMaxHeight() {
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .7f);
    }

    @Override
    public BasePopupWindow setMaxHeight(int maxHeight) {
        return super.setMaxHeight(getMaxHeight());
    }

    /**
     * 贡献排行榜
     */
    private void roomContribute() {
        // The total tab is stored as 4 but requested as 0, and the field keeps 4 after this.
        int requestType = type;
        if (type == 4) {
            requestType = 0;
        }
        // Any rankType other than 2, including the initial 1, goes to getCharm.
        if (rankType == 2) {
            ((RoomActivity) getContext()).getPresenter().getRank(requestType);
        } else {
            ((RoomActivity) getContext()).getPresenter().getCharm(requestType);
        }
    }

    //排行刷新
    public void freshRank(List<RoomContributeBean.DataBean> list) {
        // A null list throws at list.size(); the null check on the layout only guards a failed
        // findViewById lookup.
        if (page_refreshLayout != null) {
            page_refreshLayout.finishRefresh();
        }
        ((RoomActivity) getContext()).hideProgress();
        // An empty list shows the empty view and returns before touching the header or the adapter
        // list.
        if (list.size() == 0) {
            empty.setVisibility(View.VISIBLE);
            ntc.setVisibility(View.GONE);
            return;
        } else {
            empty.setVisibility(View.GONE);
            ntc.setVisibility(View.VISIBLE);
        }
        // The header view receives the whole list, while the adapter gets only entries from index
        // 3 on; with 5 entries, items 3 and 4 go to the recycler, and with 3 or fewer it is left
        // empty after clear().
        contributeHeadView.setViewData(list);
        mBeanList.clear();
        if (list.size() > 3) {
            for (int i = 3; i < list.size(); i++) {
                mBeanList.add(list.get(i));
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicking the tab that is already selected does nothing, so no duplicate request is sent;
        // otherwise the setter runs first so roomContribute reads the new value.
        switch (view.getId()) {
            case R.id.ll_day:
                if (type != 1) {
                    setType(1);
                    roomContribute();
                }
                break;
            case R.id.ll_week:
                if (type != 2) {
                    setType(2);
                    roomContribute();
                }
                break;
            case R.id.ll_month:
                if (type != 3) {
                    setType(3);
                    roomContribute();
                }
                break;
            case R.id.ll_total:
                if (type != 4) {
                    setType(4);
                    roomContribute();
                }
                break;
            case R.id.tv_meiLi:
                if (rankType != 1) {
                    setRankType(1);

                    roomContribute();
                }
                break;
            case R.id.tv_contribute:
                if (rankType != 2) {
                    setRankType(2);

                    roomContribute();
                }
                break;
        }
    }

    private void setRankType(int rankType) {
        this.tv_meiLi.setSelected(rankType == 1);
        // getDimensionPixelSize already returns pixels, so the size is applied with
        // COMPLEX_UNIT_PX to avoid scaling it twice; the selected kind uses 17sp, the other 15sp.
        tv_meiLi.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(rankType == 1 ? R.dimen.text_size_17sp : R.dimen.text_size_15sp));
        vv_meiLi_line.setVisibility(rankType == 1 ? View.VISIBLE : View.INVISIBLE);
        this.tv_contribute.setSelected(rankType == 2);
        tv_contribute.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(rankType == 2 ? R.dimen.text_size_17sp : R.dimen.text_size_15sp));
        vv_contribute_line.setVisibility(rankType == 2 ? View.VISIBLE : View.INVISIBLE);
        this.rankType = rankType;
    }

    private void setType(int type) {
        this.tv_day.setSelected(type == 1);
        // The selected period uses 15sp and the others 14sp; the same pattern repeats for each of
        // the four period tabs.
        tv_day.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(type == 1 ? R.dimen.text_size_15sp : R.dimen.text_size_14sp));
        this.tv_week.setSelected(type == 2);
        tv_week.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(type == 2 ? R.dimen.text_size_15sp : R.dimen.text_size_14sp));
        this.tv_month.setSelected(type == 3);
        tv_month.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(type == 3 ? R.dimen.text_size_15sp : R.dimen.text_size_14sp));
        this.tv_total.setSelected(type == 4);
        tv_total.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(type == 4 ? R.dimen.text_size_15sp : R.dimen.text_size_14sp));
        // Apart from its initial value, type is written only here, so onClick's equality checks
        // and roomContribute see the tab that was last styled.
        this.type = type;

    }
}
