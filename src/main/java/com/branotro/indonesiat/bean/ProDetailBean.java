package com.branotro.indonesiat.bean;

/**
 * Response of GetProductItemsById. The model is also what the favourites and history lists store.
 */
public class ProDetailBean {
    public String status;
    public ModelBean model;

    public static class ModelBean {
        public String id;
        public String name;
        public String icon;
        public String min_rp;
        public String max_rp;
        public String min_hari;
        public String max_hari;
        public String rate;
        public String jump_mode;
        public String url;

        public String getId() {
            return id;
        }
    }
}
