package com.branotro.indonesiat.bean;

/**
 * Response of the lender API: a status ("success" when it worked) and the model it carries.
 */
public class ContenBean {
    public String status;
    public ModelBean model;

    public static class ModelBean {
        public String title;
        public String author_avatar;
        public String content;
    }
}
