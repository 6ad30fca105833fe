/*
 * Gson model of the home page answer. The top-level "data" list holds sections, and each section
 * has its type and its own list of entries, also under the key "data" but one level deeper.
 * Section entries can be replaced through setData, while the entry fields are all settable except
 * video, which is only filled by Gson.
 */
package com.baidu.adu.ogo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Home page content of a city: sections (video, banner, article), each with its entries.
 */
public class MainPageBean extends BaseResponse {

    /**
     * A public field, unlike the other fields here. It is null when the answer has no "data" key.
     */
    @SerializedName("data")
    public List<Item> data;

    public static class Item {
        /**
         * "video", "banner" or "article".
         */
        @SerializedName("type")
        private String type;

        /**
         * Same JSON key as the outer list; Gson resolves each by its nesting level.
         */
        @SerializedName("data")
        private List<DataInfo> data;

        public String getType() {
            return type;
        }

        public List<DataInfo> getData() {
            return data;
        }

        public void setData(List<DataInfo> data) {
            this.data = data;
        }
    }

    public static class DataInfo {
        @SerializedName("img")
        private String img;

        @SerializedName("title")
        private String title;

        @SerializedName("description")
        private String description;

        /**
         * Read from the key "url_content".
         */
        @SerializedName("url_content")
        private String urlContent;

        /**
         * Has a getter and no setter, so only parsing fills it.
         */
        @SerializedName("video")
        private String video;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUrlContent() {
            return urlContent;
        }

        public void setUrlContent(String urlContent) {
            this.urlContent = urlContent;
        }

        public String getVideo() {
            return video;
        }
    }
}
