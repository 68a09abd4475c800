package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One pension payment of MineDbInfo.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPayPension {
}
