/*
 * Serializable holder of the inputs for publishing a dynamic: topic id and name, text content, the
 * ids of the dynamic and its user, the publisher name, a root flag, a list of forward ids, and two
 * ForwardMapBean wrappers for forward and at data. Every accessor reads or writes one field
 * directly, so the list and map references it stores and returns are the same objects the caller
 * passed in, with no copying.
 */
package com.ralrorex.happy.network.location;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DynamicPublishBundle implements Serializable {
    private String topicId;
    private String topicName;
    private String content;
    private ForwardMapBean forwardMap;
    /**
     * Because the getter returns the stored list itself, changes made through it alter this
     * bundle.
     */
    private List<String> forwardIdList;
    private String dynamicId;
    private String dynamicUserId;
    private String dynamicPublisherName;
    /**
     * Exposed through isRootDynamic and setRootDynamic, the bean-style names for a boolean field.
     */
    private boolean isRootDynamic;
    /**
     * Uses the same ForwardMapBean type as forwardMap, so each of them carries both a forwardMap
     * and an atMap map.
     */
    private ForwardMapBean atMap;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ForwardMapBean getForwardMap() {
        return forwardMap;
    }

    public void setForwardMap(ForwardMapBean forwardMap) {
        this.forwardMap = forwardMap;
    }

    public List<String> getForwardIdList() {
        return forwardIdList;
    }

    public void setForwardIdList(List<String> forwardIdList) {
        this.forwardIdList = forwardIdList;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getDynamicUserId() {
        return dynamicUserId;
    }

    public void setDynamicUserId(String dynamicUserId) {
        this.dynamicUserId = dynamicUserId;
    }

    public String getDynamicPublisherName() {
        return dynamicPublisherName;
    }

    public void setDynamicPublisherName(String dynamicPublisherName) {
        this.dynamicPublisherName = dynamicPublisherName;
    }

    public boolean isRootDynamic() {
        return isRootDynamic;
    }

    public void setRootDynamic(boolean rootDynamic) {
        isRootDynamic = rootDynamic;
    }

    public ForwardMapBean getAtMap() {
        return atMap;
    }

    public void setAtMap(ForwardMapBean atMap) {
        this.atMap = atMap;
    }

    /**
     * Wraps two string-keyed maps of Object values; because the values are typed as Object, Java
     * serialization throws NotSerializableException if any value held is not Serializable.
     */
    public static class ForwardMapBean implements Serializable{
        private Map<String, Object> forwardMap;
        private Map<String, Object> atMap;

        public Map<String, Object> getForwardMap() {
            return forwardMap;
        }

        public void setForwardMap(Map<String, Object> forwardMap) {
            this.forwardMap = forwardMap;
        }

        public Map<String, Object> getAtMap() {
            return atMap;
        }

        public void setAtMap(Map<String, Object> atMap) {
            this.atMap = atMap;
        }
    }
}
