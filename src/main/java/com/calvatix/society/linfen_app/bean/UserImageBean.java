package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One certification image of MineDbInfo.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserImageBean {
}
