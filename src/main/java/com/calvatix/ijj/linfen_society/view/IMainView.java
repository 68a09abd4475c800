/*
 * Main screen callback that displays one warning message.
 */
package com.calvatix.ijj.linfen_society.view;

import com.calvatix.ijj.linfen_society.bean.WarningMessage;

/**
 * 主界面
 */
public interface IMainView {
    void showWarning(WarningMessage warningMessage);
}
