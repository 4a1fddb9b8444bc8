/*
 * A plain data holder: the nested JsonInputBean carries every field of the feedback, each read and
 * written through its own getter and setter with no checks or conversions.
 */
package com.tuya.smart.deviceconfig.base.bean;

import java.util.List;

/**
 * The body of a pairing feedback sent to the cloud.
 */
public class FeedbackRequest {

    /**
     * Static nested, so it can be built without a FeedbackRequest instance; its six fields stay
     * null, 0 or 0L until set.
     */
    public static class JsonInputBean {
        private String hdId;
        private int hdType;
        private List<Integer> fbCategoryIds;
        private String content;
        private String contact;
        private long occurTime;

        public String getHdId() {
            return hdId;
        }

        public void setHdId(String hdId) {
            this.hdId = hdId;
        }

        public int getHdType() {
            return hdType;
        }

        public void setHdType(int hdType) {
            this.hdType = hdType;
        }

        public List<Integer> getFbCategoryIds() {
            return fbCategoryIds;
        }

        public void setFbCategoryIds(List<Integer> fbCategoryIds) {
            // Keeps the list reference it is given, so later changes the caller makes to that list
            // show through the bean.
            this.fbCategoryIds = fbCategoryIds;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public long getOccurTime() {
            return occurTime;
        }

        public void setOccurTime(long occurTime) {
            this.occurTime = occurTime;
        }
    }
}
