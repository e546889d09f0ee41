package com.branotro.indonesiat.bean;

/**
 * Response of gettopic: the push topic the app subscribes to.
 */
public class TopicBean {
    private String status;
    private ModelBean model;

    public String getStatus() {
        return status;
    }

    public ModelBean getModel() {
        return model;
    }

    public static class ModelBean {
        private String topic;

        public String getTopic() {
            return topic;
        }
    }
}
