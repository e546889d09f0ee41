package com.branotro.indonesiat.bean;

import java.util.List;

/**
 * Response of the lender API: a status ("success" when it worked) and the model it carries.
 */
public class NewsBean {
    public String status;
    public List<ModelBean> model;

    public static class ModelBean {
        public String id;
        public String title;
        public String summary;
        public String content;
        public String author_avatar;
        public int count;
    }
}
