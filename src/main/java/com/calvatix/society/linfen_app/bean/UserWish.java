package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of the user-wish log.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserWish {
}
