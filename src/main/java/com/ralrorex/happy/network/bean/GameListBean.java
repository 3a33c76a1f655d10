package com.ralrorex.happy.network.bean;

import java.util.List;

public class GameListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
    }
}
