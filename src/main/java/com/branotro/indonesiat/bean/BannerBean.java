package com.branotro.indonesiat.bean;

import java.util.List;

/**
 * Response of the lender API: a status ("success" when it worked) and the model it carries.
 */
public class BannerBean {
    public String status;
    public List<ModelBean> model;

    public static class ModelBean {
        public String id;
        public String picture;
        public String url;
        public String isjump;
    }
}
