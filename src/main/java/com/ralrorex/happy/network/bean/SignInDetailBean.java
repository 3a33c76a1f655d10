/*
 * Holds a sign-in detail response as plain JavaBean fields, with nested classes for each calendar
 * day, each sign task and each reward inside a task. Data flows top-down: the outer bean owns the
 * calendar list and the task list, each task owns its own reward list, and every level is filled
 * through setters and read through getters with no checks or conversion. A field that is never set
 * keeps its Java default, which is null for strings and lists and 0 for ints. Callers must
 * therefore check each list for null before iterating it.
 */
package com.ralrorex.happy.network.bean;

import java.util.List;

/**
 * <p>签到详情
 */
public class SignInDetailBean {

    /**
     * backgroundUrl : string
     * constellation : string
     * signCount : string
     * iconUrl : string
     * calendar : [{
     *                 "date": "2020-05-01",
     *                 "signType": 3,
     *                 "isThisWeek": 0,
     *                 "isSign": 0
     *             }]
     * signTaskList : [{
     *             "count": 0,
     *             "isGot": 0,
     *             "signRewardList": [{
     *                 "rewardName": "string",
     *                 "number": "string",
     *                 "rewardCode": "string",
     *                 "url": "string",
     *                 "life": 0,
     *                 "description": "string",
     *                 "categoryId": 0
     *             }]
     * }]
     * templateCode : string
     */

    private String backgroundUrl;
    private String constellation;
    /**
     * Kept as a String even though it reads as a count, so any arithmetic needs parsing by the
     * caller, and a non-numeric value is stored unchanged.
     */
    private String signCount;
    private String iconUrl;
    /**
     * One entry per calendar day. The getter and setter pass the list reference straight through,
     * so a caller that edits the returned list edits this bean's list.
     */
    private List<CalendarBean> calendar;
    /**
     * Tasks in the order supplied, each carrying its own reward list, which gives a two-level
     * nesting that callers walk task by task.
     */
    private List<SignTaskListBean> signTaskList;
    private String templateCode;


    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getSignCount() {
        return signCount;
    }

    public void setSignCount(String signCount) {
        this.signCount = signCount;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Returns the stored list itself, or null if none was ever set.
     */
    public List<CalendarBean> getCalendar() {
        return calendar;
    }

    public void setCalendar(List<CalendarBean> calendar) {
        this.calendar = calendar;
    }

    public List<SignTaskListBean> getSignTaskList() {
        return signTaskList;
    }

    public void setSignTaskList(List<SignTaskListBean> signTaskList) {
        this.signTaskList = signTaskList;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    /**
     * One calendar day. The date stays a String with no parsing or format check here, so comparing
     * or sorting days is left to callers.
     */
    public static class CalendarBean {
        /**
         * date : 2020-05-01
         * signType : 3
         * isThisWeek : 0
         * isSign : 0
         */

        private String date;
        /**
         * A plain int with no range check; the doc example above shows 3, and no value is
         * interpreted in this class.
         */
        private int signType;
        /**
         * isThisWeek and isSign are int flags rather than booleans, so 0 is both the example value
         * and the default when never set.
         */
        private int isThisWeek;
        private int isSign;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getSignType() {
            return signType;
        }

        public void setSignType(int signType) {
            this.signType = signType;
        }

        public int getIsThisWeek() {
            return isThisWeek;
        }

        public void setIsThisWeek(int isThisWeek) {
            this.isThisWeek = isThisWeek;
        }

        public int getIsSign() {
            return isSign;
        }

        public void setIsSign(int isSign) {
            this.isSign = isSign;
        }
    }


    /**
     * One sign task and its rewards. signContinueType is declared between the accessors below
     * rather than with the other fields, and it is stored and read the same way as they are.
     */
    public static class SignTaskListBean {
        /**
         * count : 0
         * isGot : 0
         * signRewardList : [{
         *                 "rewardName": "string",
         *                 "number": "string",
         *                 "rewardCode": "string",
         *                 "url": "string",
         *                 "life": 0,
         *                 "description": "string",
         *                 "categoryId": 0
         *             }]
         * code : B1
         */

        private String signContinueType;

        public String getSignContinueType() {
            return signContinueType;
        }

        public void setSignContinueType(String signContinueType) {
            this.signContinueType = signContinueType;
        }

        /**
         * count and isGot default to 0, and nothing here ties them to each other or to the size of
         * signRewardList.
         */
        private int count;
        private int isGot;
        private List<SignRewardListBean> signRewardList;
        /**
         * A String code per task; the doc example shows a short letter-digit form, but any string
         * is accepted.
         */
        private String code;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getIsGot() {
            return isGot;
        }

        public void setIsGot(int isGot) {
            this.isGot = isGot;
        }

        public List<SignRewardListBean> getSignRewardList() {
            return signRewardList;
        }

        public void setSignRewardList(List<SignRewardListBean> signRewardList) {
            this.signRewardList = signRewardList;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * One reward entry. Its quantity is the String field number, while life and categoryId are
         * ints, so numeric handling differs between these fields.
         */
        public static class SignRewardListBean {
            /**
             * rewardName : string
             * number : string
             * rewardCode : string
             * url : string
             * life : 0
             * description : string
             * categoryId : 0
             */

            private String rewardName;
            private String number;
            private String rewardCode;
            private String url;
            private int life;
            private String description;
            private int categoryId;

            public String getRewardName() {
                return rewardName;
            }

            public void setRewardName(String rewardName) {
                this.rewardName = rewardName;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getRewardCode() {
                return rewardCode;
            }

            public void setRewardCode(String rewardCode) {
                this.rewardCode = rewardCode;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getLife() {
                return life;
            }

            public void setLife(int life) {
                this.life = life;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public int getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(int categoryId) {
                this.categoryId = categoryId;
            }
        }
    }
}
