package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A child entry of a SocialCardMenu.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SocialCardSubMenu {
}
