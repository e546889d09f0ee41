package com.branotro.indonesiat.bean;

import java.util.List;

/**
 * Response of the lender API: a status ("success" when it worked) and the model it carries.
 */
public class POpBean {
    public String status;
    public List<ModelBean> model;

    public static class ModelBean {
        public String id;
        public String name;
        public String icon;
        public String picture;
        public String position;
        public String brief_intro;
        public String classify_str;
        public String min_rp;
        public String max_rp;
        public String min_hari;
        public String max_hari;
        public String rate;
    }
}
