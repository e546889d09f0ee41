package com.branotro.indonesiat.bean;

/**
 * Response of the lender API: a status ("success" when it worked) and the model it carries.
 */
public class PushProBean {
    public String status;
    public ModelBean model;

    public static class ModelBean {
        public String picture;
        public String url;
    }
}
