package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One image of the home-page banner.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerImage {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
