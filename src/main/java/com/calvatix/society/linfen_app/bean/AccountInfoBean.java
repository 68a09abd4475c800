package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Account summary held by SessionManager.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountInfoBean {
}
